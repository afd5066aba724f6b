/*
 * Shows the dormant-account notice for a user who is not dormant, and records a screen view with
 * the app tracker once on creation. doCreate sends that view hit and then initViews inflates the
 * layout, sets up a back-only action bar and registers this activity as click listener for the
 * phone number, login and find-ID views. onClick, gated by ActionChecker, either opens the dialer,
 * opens login for a result, or opens find ID. onLoginResult moves on to the main screen only when
 * login came back with RESULT_OK.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.main.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * <pre>
 * 휴면회원이 아닌 경우
 * </pre>
 */
public class DormantAccountNotActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 액션바 클릭이벤트<br>
	 * implements CommonActionBarView.OnActionbarViewClickListener
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
		}

		@Override
		public void onClickBackButton() {
			// Back in the action bar just finishes this screen, the same as the hardware back key
			// in onBackPressed.
			finish();
		}

		@Override
		public void onClickHomeButton() {
		}

		@Override
		public void onClickExitButton() {
		}
	};

	/**
	 * Builds an explicit intent with no extras, which fits loadLaunchParam reading nothing from
	 * the launching intent.
	 */
	public static Intent getLocalIntent(Context context) {
		return new Intent(context, DormantAccountNotActivity.class);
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
		tracker.setScreenName("휴면 계정/휴면 계정 안내/휴면회원이 아닌 경우");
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
		// setContentView must run before the findViewById calls below, otherwise they return null
		// and the cast and listener calls fail.
		setContentView(R.layout.activity_dormant_account_not);
		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.initialize(getResources().getString(
				R.string.label_dormant_account),
				CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.NONE);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(
				R.color.color_ffffff));
		findViewById(R.id.dormant_account_not_desc_2_tel_tv)
				.setOnClickListener(this);// 하단 전화번호 tel
		findViewById(R.id.dormant_account_not_login_btn).setOnClickListener(
				this);// 로그인 하기
		findViewById(R.id.dormant_account_not_find_id_btn).setOnClickListener(
				this);// 아이디 찾기
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// When ActionChecker refuses the click, it is dropped entirely, with no tracking event and
		// no navigation.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			Tracker tracker = getApp().getTracker(
					BrareTraApp.TrackerName.APP_TRACKER);
			switch (v.getId()) {
			case R.id.dormant_account_not_desc_2_tel_tv: {
				// tel
				StringBuilder sb = new StringBuilder();
				// The dial URI is the string resource prefix followed by the literal number;
				// ACTION_DIAL only opens the dialer with it filled in and places no call.
				sb.append(getResources().getString(R.string.label_tell_str));
				sb.append("1234-5678");
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(sb
						.toString())));// intent startActivity 호출
			}
				break;
			case R.id.dormant_account_not_login_btn:
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("클릭현황").setAction("링크")
						.setLabel("/휴면 계정/휴면 계정 안내/휴면회원이 아닌 경우/로그인")
						.build());

				Intent loginIntent = LoginActivity.getLocalIntent(this);
				// Started for a result with request code 152 so that the login outcome can come
				// back to this activity.
				startActivityForResult(loginIntent,
						152);
				break;
			case R.id.dormant_account_not_find_id_btn:
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("클릭현황").setAction("링크")
						.setLabel("/휴면 계정/휴면 계정 안내/휴면회원이 아닌 경우/아이디 찾기")
						.build());

				Intent findIdIntent = FindIdActivity.getLocalIntent(this);
				startActivity(findIdIntent);
				break;
			}
		}
	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, for example a cancelled login, leaves the user on this screen
		// with nothing else done.
		if (resultCode == RESULT_OK) {

			startActivity(MainActivity.getLocalIntent(this));
			checkStatus();
		}
	}
}
