/*
 * Shows the logged-in member's ID and lets the user log out, open the password change screen, or
 * turn auto login on and off. doCreate logs a screen view, builds the views and then calls
 * loadMemberId, which reads the ID from UserManager's login context. If no one is logged in, a
 * popup offers the login screen; its result comes back through onLoginResult, which reloads the ID
 * on success and closes the screen otherwise. The auto login button's selected state mirrors the
 * flag kept in SharedPreferencesApi, and each toggle writes it back. The launch flag fromMenu is
 * read from the intent and handed on to PasswordChangeActivity.
 */
package com.braretra.zenlaro.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class LoginInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled by loadMemberId once the login context yields an ID; initViews must run first or this
	 * is still null.
	 */
	private TextView accountIdView = null;
	
	private Button autoLoginButton = null;
	/**
	 * Set by loadLaunchParam from the "GET_INTENT_FROM_MENU" extra and only used when opening the
	 * password change screen.
	 */
	private boolean fromMenu = false ; // 메뉴로 부터 진입인지 ?

	private CommonAlarmPopup.UserActionListener alarmPopupListener = new CommonAlarmPopup.UserActionListener() {
		
		@Override
		public void onClickConfirmBtn() {
			finish();
		}

		
	};

	/**
	 * 타이틀바 콜백 - 액션바 클릭 관련 이벤트 처리
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener()
	{
		@Override
		public void onClickSlidingButton()
		{
		}

		@Override
		public void onClickBackButton()
		{
			finish();
		}

		@Override
		public void onClickHomeButton()
		{

		}

		@Override
		public void onClickExitButton()
		{
		}
	};

	/**
	 * The extra key here must match the one read in loadLaunchParam, or fromMenu silently falls
	 * back to false.
	 */
	public static Intent getLocalIntent(Context context , boolean fromMenu) {
		Intent localIntent = new Intent(context, LoginInfoActivity.class);
		localIntent.putExtra("GET_INTENT_FROM_MENU", fromMenu) ;
		return localIntent;
	}

	@Override
	protected void loadLaunchParam(Intent launchIntent) {
		// A launch intent without the extra gives false.
		fromMenu = launchIntent.getBooleanExtra("GET_INTENT_FROM_MENU", false) ;
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		
		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("로그인 정보");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
		// initViews has to come before loadMemberId, because loadMemberId writes into
		// accountIdView and autoLoginButton.
		initViews();
		
		loadMemberId() ;
	}

	private void initViews() {
		setContentView(R.layout.activity_login_info_layout);

		CommonActionBarView mActionBarView = (CommonActionBarView)findViewById(R.id.action_bar_view);
		// Only a back button is shown on the left and nothing on the right, so onClickBackButton
		// is the only action bar callback that does anything here.
		mActionBarView.initialize(getResources().getString(R.string.label_login_info), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE); 
		mActionBarView.setOnActionbarViewClickListener(actionBarListener);
		mActionBarView.setActionBarBG(R.drawable.bar_black);
		mActionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		accountIdView = (TextView)findViewById(R.id.login_info_account_id_tv);
		
		autoLoginButton = (Button)findViewById(R.id.login_info_login_setting_auto_login_btn);
		// This activity is the single click listener; onClick tells the views apart by ID.
		autoLoginButton.setOnClickListener(this);
		
		findViewById(R.id.login_info_account_logout_btn).setOnClickListener(this);
		findViewById(R.id.login_info_account_change_password_layout).setOnClickListener(this);
		findViewById(R.id.login_info_login_setting_auto_login_btn).setOnClickListener(this);
	}

	private void loadMemberId() {
		// Starts empty and is only replaced when the login context is available.
		String loginId = "";
		try {
			BrareTraLoginContext loginContext = UserManager.getInstance().getLoginContext();
			loginId = loginContext.getMemberId();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// When not logged in, confirm starts LoginActivity with request code 152, whose result
			// reaches onLoginResult; cancel closes this screen.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(LoginActivity.getLocalIntent(LoginInfoActivity.this), 152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
			// Returning here leaves the ID and auto login views as the layout defines them until a
			// login succeeds.
			return;
		}

		accountIdView.setText(loginId);
		// The talkback string is formatted with the ID, so screen readers announce the value, not
		// just the label.
		accountIdView.setContentDescription(getResources().getString(R.string.talkback_logininfo_id, loginId));
				 
		boolean isAutoLogin = SharedPreferencesApi.getInstance().getAutoLogin();
		// Syncing the button with the stored flag means it reflects the saved choice each time the
		// ID is loaded.
		if(autoLoginButton != null)	{
			autoLoginButton.setSelected(isAutoLogin);
			AppUtil.setSelectButtonContentDescription(this, autoLoginButton, this.getString(R.string.label_auto_login));
		}
	}

	private void saveAutoLogin(boolean isAutoLogin) {
		SharedPreferencesApi.getInstance().setAutoLogin(isAutoLogin);
	}

	@Override
	public void onClick(View v)	{
		// A click is handled only when ActionChecker accepts the view; otherwise it is ignored.
		if(ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.login_info_account_logout_btn:
				// Logs out through BaseActivity and then closes this screen, since it has nothing
				// to show without a login.
				onLogout(true, false);
				finish();
				break;
				
				
			case R.id.login_info_account_change_password_layout:
				openPasswordChange();
				break;

			case R.id.login_info_login_setting_auto_login_btn:
				// Flips the selected state, e.g. selected true becomes false; the new state is
				// then saved and the accessibility text refreshed to match.
				v.setSelected(v.isSelected() ? false : true);
				saveAutoLogin(v.isSelected());
				AppUtil.setSelectButtonContentDescription(this, (Button)v, this.getString(R.string.label_auto_login));
				break;
				
			default:
				break;
			}
		}
	}
	
	
	private void openPasswordChange() {
		Tracker tracker = getApp().getTracker(
				BrareTraApp.TrackerName.APP_TRACKER);
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("클릭현황").setAction("링크")
				.setLabel("/로그인 정보/비밀번호 변경").build());
		// Passes on the same fromMenu value this screen was launched with.
		startActivity(PasswordChangeActivity.getLocalIntent(this, fromMenu));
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
	
	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK re-runs the status check and reloads the ID; any other result, including a
		// cancelled login, closes the screen.
		if (resultCode == RESULT_OK) {
			checkStatus();
			loadMemberId() ;
		} else {
			finish();
		}
	}
}
