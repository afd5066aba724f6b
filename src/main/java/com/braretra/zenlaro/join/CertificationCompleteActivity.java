/*
 * Shows the screen reached after a locked login is released, letting the user either log in again
 * or go to the main screen, depending on why the lock happened. A caller builds the launch intent
 * with getLocalIntent, and loadLaunchParam reads the lock type, ID and password back from its
 * extras. initViews then uses the lock type to show exactly one of two buttons. The retry button
 * opens the login screen for a result that onLoginResult turns into a main-screen launch. The main
 * button, system back and action-bar back either launch main directly or first attempt a login
 * with the stored ID and password through goMainAfterLogin, and every route ends in moveToMain,
 * whose flag tells main whether a login just succeeded.
 */
package com.braretra.zenlaro.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 로그인 잠금 해제 완료 페이지
 */
public class CertificationCompleteActivity extends BaseActivity implements View.OnClickListener {

	/** 로그인 제한 타입 */
	public final static int ACCOUNT_LOCK_TYPE = 0;
	/**
	 * Any value other than ACCOUNT_LOCK_TYPE takes the same branches as this one, because the code
	 * only ever compares against ACCOUNT_LOCK_TYPE.
	 */
	public final static int INTERNATIONAL_IP_CONNENCT_TYPE = 1;

	private CommonActionBarView actionBarView = null;

	/**
	 * Extra keys shared by getLocalIntent and loadLaunchParam; both sides must use the same
	 * strings or the values come back as defaults or null.
	 */
	private final static String GET_INTENT_AUTH_ENTER_TYPE = "GET_INTENT_AUTH_ENTER_TYPE";
	private final static String GET_INTENT_USER_ID = "GET_INTENT_USER_ID";
	private final static String GET_INTENT_USER_PW = "GET_INTENT_USER_PW";

	/**
	 * Stays ACCOUNT_LOCK_TYPE (0) when the intent carries no extras at all, so the retry-login
	 * layout is shown.
	 */
	private int authEnterType = 0;
	/**
	 * Kept only to be handed to loadLoginIdp in goMainAfterLogin; both stay null when the intent
	 * had no extras.
	 */
	private String userId = null;
	private String userPw = null;

	public static Intent getLocalIntent(Context context, int authEnterType, String userId,
			String userPw) {
		Intent intent = new Intent(context, CertificationCompleteActivity.class);
		intent.putExtra(GET_INTENT_AUTH_ENTER_TYPE, authEnterType);
		intent.putExtra(GET_INTENT_USER_ID, userId);
		intent.putExtra(GET_INTENT_USER_PW, userPw);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
		Bundle b = intent.getExtras();
		if (b != null) {
			// A missing type extra falls back to ACCOUNT_LOCK_TYPE, the same as a bundle-less
			// intent.
			this.authEnterType = b.getInt(GET_INTENT_AUTH_ENTER_TYPE,
					CertificationCompleteActivity.ACCOUNT_LOCK_TYPE);
			this.userId = b.getString(GET_INTENT_USER_ID);
			this.userPw = b.getString(GET_INTENT_USER_PW);
		}
	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("잠금 해제 완료");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_certification_complete_layout);

		actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.initialize(
				getResources().getString(R.string.label_account_unlock_complete),
				CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
		actionBarView.setOnActionbarViewClickListener(actionBarClickListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		// Registered during creation, before any button can reach startLoadingAnimation in
		// goMainAfterLogin.
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		TextView titleTv = (TextView) findViewById(R.id.certification_complete_title_tv);
		// The string resource is parsed as HTML, so markup inside it is rendered as styling rather
		// than shown as text.
		titleTv.setText(Html.fromHtml(getString(R.string.msg_certification_complete_title)));

		Button retryLoginBtn = (Button) findViewById(R.id.certification_complete_retry_login_btn);
		retryLoginBtn.setOnClickListener(this);

		Button goMainBtn = (Button) findViewById(R.id.certification_complete_go_main_btn);
		goMainBtn.setOnClickListener(this);

		// Exactly one of the two buttons is visible, chosen by the lock type read in
		// loadLaunchParam.
		if (this.authEnterType == ACCOUNT_LOCK_TYPE) {
			// 계정 잠금 - 다시로그인하기 버튼 표시
			retryLoginBtn.setVisibility(View.VISIBLE);
			goMainBtn.setVisibility(View.GONE);
		} else {
			// 해외 IP 접속차단으로 인한 잠금시 - 메인으로 태그
			retryLoginBtn.setVisibility(View.GONE);
			goMainBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both outcomes of the base class's login handling end on the main screen; only the login flag
	 * passed to moveToMain differs.
	 */
	@Override
	protected void onLoginComplete() {
		moveToMain(true);
	}

	@Override
	protected void onLoginFail() {
		moveToMain(false);
	}

	/**
	 * With an existing session it skips the network call. Otherwise it starts the loading
	 * animation and asks UserManager to log in with the launch ID and password, using the base
	 * class's mAutoLoginDcl as the callback.
	 */
	private void goMainAfterLogin() {
		if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
			// 이미 로그인이 되어있다면 메인화면으로 이동
			moveToMain(true);
		} else {
			// 자동 로그인 시도
			startLoadingAnimation(241, true);
			UserManager.getInstance().loadLoginIdp(mAutoLoginDcl, userId, userPw, "Y");
		}
	}

	/**
	 * IS_LOGIN_INIT is added only when isLogin is true, so a false call sends no flag at all
	 * rather than an explicit false.
	 */
	private void moveToMain(boolean isLogin) {
		Intent intent = MainActivity.getLocalIntent(this, 0);
		if (isLogin) {
			intent.putExtra("IS_LOGIN_INIT", true);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// ActionChecker gates every click, so a rejected click sends no analytics hit and starts
		// nothing.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			switch (v.getId()) {
			case R.id.certification_complete_retry_login_btn:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크").setLabel("/잠금 해제 완료/다시 로그인 하기").build());

				// 다시 로그인 하기
				Intent intent = LoginActivity.getLocalIntent(this);
				// The login result comes back through onLoginResult with this request code.
				startActivityForResult(intent, 152);
				break;
			case R.id.certification_complete_go_main_btn:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크").setLabel("/잠금 해제 완료/CJ ONE 메인").build());

				goMainAfterLogin();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Any result other than RESULT_OK, a cancelled login included, still goes to main, just
	 * without the login flag.
	 */
	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			moveToMain(true);
		} else {
			moveToMain(false);
		}
	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {

	}

	/**
	 * Mirrors the action-bar back button. Account-lock entries leave for main without logging in,
	 * while other entries try the stored-credential login first.
	 */
	@Override
	public void onBackPressed() {
		if (this.authEnterType == ACCOUNT_LOCK_TYPE) {
			moveToMain(false);
		} else {
			goMainAfterLogin();
		}
	}

	/**
	 * Only the back button reacts here; sliding, home and exit clicks are ignored on this screen.
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickSlidingButton() {
		}

		@Override
		public void onClickHomeButton() {

		}

		@Override
		public void onClickExitButton() {

		}

		@Override
		public void onClickBackButton() {
			if (authEnterType == ACCOUNT_LOCK_TYPE) {
				moveToMain(false);
			} else {
				goMainAfterLogin();
			}
		}
	};

}
