/*
 * Shows the dormant-account notice for someone who is not a member, and records a screen view once
 * on creation. initViews inflates the layout, sets up the back-only action bar, renders the
 * HTML-formatted title message and wires the home and join buttons to onClick. Each button click,
 * if ActionChecker allows it, first sends a tracking event and then navigates: home opens the
 * login screen for a result, join opens the join terms.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.join.JoinTermsActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 휴면 계정 안내 - 회원이 아닌 경우
 */
public class DormantAccountNotMemberActivity extends BaseActivity implements
		View.OnClickListener {

	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
		}

		@Override
		public void onClickBackButton() {
			// Routes through onBackPressed so that action-bar back and hardware back share one
			// exit path, which here only finishes the activity.
			onBackPressed();
		}

		@Override
		public void onClickHomeButton() {
		}

		@Override
		public void onClickExitButton() {
		}
	};

	/**
	 * No extras are put on the intent, and loadLaunchParam reads none.
	 */
	public static Intent getLocalIntent(Context context) {
		return new Intent(context, DormantAccountNotMemberActivity.class);
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("휴면 계정/휴면 계정 안내/회원이 아닌 경우");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		initViews();
	}

	@Override
	protected void doResume() {
	}

	@Override
	protected void doPause() {
	}

	@Override
	protected void doDestroy() {
	}

	private void initViews() {
		setContentView(R.layout.activity_dormant_account_not_member);
		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.initialize(getResources().getString(
				R.string.label_dormant_account),
				CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.NONE);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(
				R.color.color_ffffff));

		TextView titleTv = (TextView) findViewById(R.id.dormant_account_not_member_title_tv);
		// The message resource is parsed with Html.fromHtml so its markup is rendered as
		// formatting instead of shown as raw tags.
		titleTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_not_member)));// Html용

		findViewById(R.id.dormant_account_not_member_home_btn)
				.setOnClickListener(this);
		findViewById(R.id.dormant_account_not_member_join_btn)
				.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks that ActionChecker refuses are ignored entirely, so no event is sent for them
		// either.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			Tracker tracker = getApp().getTracker(
					BrareTraApp.TrackerName.APP_TRACKER);
			switch (v.getId()) {
			case R.id.dormant_account_not_member_home_btn:
				// Category and action are the same for both buttons and the other dormant screens;
				// only the label path tells the home and join clicks apart.
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("클릭현황").setAction("링크")
						.setLabel("/휴면 계정/휴면 계정 안내/회원이 아닌 경우/홈으로")
						.build());

				// The home button leads to login with request code 152; this class defines no
				// onLoginResult of its own.
				startActivityForResult(LoginActivity.getLocalIntent(this),
						152);
				break;
			case R.id.dormant_account_not_member_join_btn:
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("클릭현황").setAction("링크")
						.setLabel("/휴면 계정/휴면 계정 안내/회원이 아닌 경우/회원가입")
						.build());

				// Opens the join terms with no result, and this screen stays on the stack.
				startActivity(JoinTermsActivity.getLocalIntent(this));
				break;
			}
		}
	}

}
