/*
 * Shows the notice for someone who tried to sign up but is already a member, offering to dial a
 * support number, find the ID or log in. The screen takes no launch parameters, so its lifecycle
 * hooks are empty and all its work happens in initViews and onClick. Login is started for a
 * result, and onLoginResult opens main and calls checkStatus only on RESULT_OK. Both back routes
 * finish this screen and open main.
 */
package com.braretra.zenlaro.join;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.login.FindIdActivity;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 회원가입 가입 회원 안내
 */
public class JoinFailActivity extends BaseActivity implements View.OnClickListener {

	public static Intent getLocalIntent(Context context) {
		Intent intent = new Intent(context, JoinFailActivity.class);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
		// do nothing
	}

	@Override
	protected void checkLaunchCondition() {
		// do nothing
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("회원가입/기존 가입 회원 안내");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();
	}

	@Override
	protected void doPause() {
		// do nothing
	}

	@Override
	protected void doResume() {
		// do nothing
	}

	@Override
	protected void doDestroy() {
		// do nothing
	}

	private void initViews() {
		setContentView(R.layout.activity_join_fail_layout);

		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.initialize(
				getResources().getString(R.string.label_join), CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.MENU);
		actionBarView.setOnActionbarViewClickListener(this.actionBarClickListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		// The phone text view is clickable too and shares onClick with the two buttons.
		findViewById(R.id.join_fail_desc_2_tel_tv).setOnClickListener(this);
		findViewById(R.id.join_fail_login_btn).setOnClickListener(this);
		findViewById(R.id.join_fail_find_id_btn).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(MainActivity.getLocalIntent(this));
	}

	@Override
	public void onClick(View v) {
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			switch (v.getId()) {
			case R.id.join_fail_desc_2_tel_tv:
				// The dial URI is the label_tell_str resource followed by the fixed number.
				// ACTION_DIAL only opens the dialer with that number, and this case sends no
				// analytics event.
				String tellStr = getResources().getString(R.string.label_tell_str) + "0000-0000";
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tellStr));
				startActivity(intent);
				break;

			case R.id.join_fail_find_id_btn:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크")
						.setLabel("/회원가입/기존 가입 회원 안내/아이디 찾기").build());
				// This reuses the intent local declared in the first case, because all cases of a
				// Java switch share one scope.
				intent = FindIdActivity.getLocalIntent(this);
				startActivity(intent);
				break;

			case R.id.join_fail_login_btn:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크")
						.setLabel("/회원가입/기존 가입 회원 안내/로그인").build());

				intent = LoginActivity.getLocalIntent(this);
				// The result is delivered to onLoginResult below.
				startActivityForResult(intent, 152);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Back here matches onBackPressed, and the slide button opens the base class's menu only if it
	 * exists.
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton() {
		}

		@Override
		public void onClickExitButton() {
		}

		@Override
		public void onClickBackButton() {
			finish();
			startActivity(MainActivity.getLocalIntent(
					JoinFailActivity.this));
		}
	};

	/**
	 * A cancelled or failed login does nothing, and this screen stays open.
	 */
	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			startActivity(MainActivity.getLocalIntent(
					JoinFailActivity.this));
			checkStatus();
		}
	}
}
