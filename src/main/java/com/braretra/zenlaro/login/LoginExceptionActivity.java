/*
 * Shows the screen for a blocked login and sends the user through identity verification.
 * exceptionType picks between ACCOUNT_LOCK_TYPE and INTERNATIONAL_IP_CONNENCT_TYPE. getLocalIntent
 * packs the launch values and loadLaunchParam reads them back; doCreate then picks an analytics
 * screen name and initView shows the matching layout. The self-auth button starts
 * CertificationActivity for a result. onActivityResult either looks up the user by i-PIN CI
 * through ipinCiDcl or opens CertificationCompleteActivity. A matching CI on a locked account
 * first unlocks it through unlockAccountDcl.
 */
package com.braretra.zenlaro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.join.CertificationActivity;
import com.braretra.zenlaro.join.CertificationCompleteActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.dto.UserInpinCiDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class LoginExceptionActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Any other exceptionType value gets the third screen name in doCreate, auth type "07" in
	 * onClick, and no layout or title change in initView.
	 */
	public static final int ACCOUNT_LOCK_TYPE = 0;
	public static final int INTERNATIONAL_IP_CONNENCT_TYPE = 1;
	
	/**
	 * onActivityResult only reacts to results that carry this request code.
	 */
	public static final int REQUEST_CODE_LOGIN_EXCEPTION_AUTH_FINISH = 153; 
	
	private CommonActionBarView actionBarView = null;

	/**
	 * Stays ACCOUNT_LOCK_TYPE (0) when the launch intent has no extras.
	 */
	private int exceptionType = 0;
	private String userNo = null;
	private String userId = null;
	/**
	 * userId and userPw are not used by this class except to pass them on to
	 * CertificationCompleteActivity.
	 */
	private String userPw = null;
	
	/**
	 * doCreate sets this, and onClick reuses it in the event label, so clicks depend on doCreate
	 * having run first.
	 */
	private String screenName = null;
	
	/**
	 * The extra keys must match the ones loadLaunchParam reads.
	 */
	public static Intent getLocalIntent(Context context, int exceptionType, String userNo, String userId, String userPw){
		Intent intent = new Intent(context, LoginExceptionActivity.class);
		intent.putExtra("GET_INTENT_EXCEPTION_TYPE", exceptionType);
		intent.putExtra("GET_INTENT_USER_NO", userNo);
		intent.putExtra("GET_INTENT_USER_ID", userId);
		intent.putExtra("GET_INTENT_USER_PW", userPw);
		return intent;
	}
	
	@Override
	protected void loadLaunchParam(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// Without a bundle the fields keep their defaults: type 0 and null strings.
			exceptionType = bundle.getInt("GET_INTENT_EXCEPTION_TYPE", ACCOUNT_LOCK_TYPE);
			userNo = bundle.getString("GET_INTENT_USER_NO");
			userId = bundle.getString("GET_INTENT_USER_ID");
			userPw = bundle.getString("GET_INTENT_USER_PW");
		}
	}

	@Override
	protected void checkLaunchCondition() {
		
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		
		// For example, exceptionType 1 selects the second name, and 2 falls through to the third.
		if(exceptionType == ACCOUNT_LOCK_TYPE) {
			screenName = "계정 잠금";
		} else if(exceptionType == INTERNATIONAL_IP_CONNENCT_TYPE) {
			screenName = "해외 IP 접속";
		} else {
			screenName = "휴면 잠금";
		}
		
		Tracker imTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		imTracker.setScreenName(screenName);
		imTracker.send(new HitBuilders.AppViewBuilder().build());
		
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_login_exception_layout);
		
		actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.initialize("", CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		
		// Both layouts are looked up and only the one for the current type is shown. For an
		// unknown type the title stays the empty string passed to initialize.
		View accountLockView = findViewById(R.id.account_lock_layout);
		View internationalIpConnectView = findViewById(R.id.international_ip_connect_layout);
		
		if(exceptionType == ACCOUNT_LOCK_TYPE) {
			accountLockView.setVisibility(View.VISIBLE);
			internationalIpConnectView.setVisibility(View.GONE);
			actionBarView.setTitle(getResources().getString(R.string.label_account_lock));
			
			((TextView) findViewById(R.id.account_lock_title_tv)).setText(Html.fromHtml(getString(R.string.msg_login_account_lock_title)));
		} else if(exceptionType == INTERNATIONAL_IP_CONNENCT_TYPE) {
			accountLockView.setVisibility(View.GONE);
			internationalIpConnectView.setVisibility(View.VISIBLE);
			actionBarView.setTitle(getResources().getString(R.string.label_international_ip_connect));
			
			((TextView) findViewById(R.id.international_ip_connect_title_tv)).setText(Html.fromHtml(getString(R.string.msg_login_international_ip_connect_title)));
		}
		
		findViewById(R.id.login_exception_self_auth_btn).setOnClickListener(this);
		
	}
	
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
		
		@Override
		public void onClickSlidingButton() {
			//do nothing
		}

		@Override
		public void onClickBackButton() {
			// Delegates to the onBackPressed override, which logs out rather than going back to
			// the previous screen.
			onBackPressed();
		}

		@Override
		public void onClickHomeButton() {
			//do nothing
		}

		@Override
		public void onClickExitButton() {
			//do nothing
		}
	};
	
	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {
		// The two data loaders are released only when this flag is set.
		if(AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			UserManager.getInstance().release(ipinCiDcl) ;
			UserManager.getInstance().release(unlockAccountDcl);
		}
	}

	@Override
	public void onClick(View v) {
		// isPossibleAction decides whether the click goes ahead.
		if(ActionChecker.getInstance().isPossibleAction(v)) {
			switch(v.getId()) {
			case R.id.login_exception_self_auth_btn:
				// "07" also covers unknown types; only INTERNATIONAL_IP_CONNENCT_TYPE switches it
				// to "13".
				String authType = "07";
				
				if(exceptionType == ACCOUNT_LOCK_TYPE) {
					authType = "07";
				} else if(exceptionType == INTERNATIONAL_IP_CONNENCT_TYPE) {
					authType = "13";
				}
				
				getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(
						new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/"+screenName+"/본인인증").build());
				// The result comes back to onActivityResult under
				// REQUEST_CODE_LOGIN_EXCEPTION_AUTH_FINISH.
				startActivityForResult(CertificationActivity.getLocalIntent(this, userNo, authType),REQUEST_CODE_LOGIN_EXCEPTION_AUTH_FINISH);
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_EXCEPTION_AUTH_FINISH:
			// Stays false unless the result extras set isIpinAuth.
			boolean isIpinAuth = false;
			switch (resultCode) {
			// Results other than RESULT_OK, such as a cancel, do nothing.
			case Activity.RESULT_OK:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						isIpinAuth = bundle.getBoolean("isIpinAuth", false);
						String ipinCi = bundle.getString("ipin_ci");
						// The i-PIN path continues asynchronously in ipinCiDcl.onDataChanged, so
						// the return skips the direct completion handling below.
						if (isIpinAuth) {
							UserManager.getInstance().loadUserByIPinCi(
									ipinCiDcl, ipinCi,
									null, "1");
							return;
						}
					}
				}
					
					// Results that did not take the i-PIN path end here and open the completion
					// screen with the launch values.
					if(exceptionType == ACCOUNT_LOCK_TYPE){
						if (isIpinAuth) {
							// 계정잠금 해제 확인
							UserManager.getInstance().unlockAccount(
									unlockAccountDcl, userNo);
						} else {
							startActivity(CertificationCompleteActivity
									.getLocalIntent(this, exceptionType,
											userId, userPw));
						}
					} else {
						startActivity(CertificationCompleteActivity.getLocalIntent(this, exceptionType, userId, userPw));
					}

			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * The lookup result goes to verifyIpinCi. Business errors show their error code as the popup
	 * message.
	 */
	private UserManagerAuth.UserIpinCiDcl ipinCiDcl = new UserManagerAuth.UserIpinCiDcl(
			mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object data) {
			verifyIpinCi((UserInpinCiDto) data);
		}

		@Override
		public void onServerResponseBizError(String errCd) {
			showCommonAlertPopup("", errCd, null);
		}

		@Override
		public void onDormantAccountError(String userNo) {
			// A dormant account found during the lookup opens DormantAccountCorrectActivity for
			// that userNo.
			startActivity(DormantAccountCorrectActivity
					.getLocalIntent(LoginExceptionActivity.this, 2, userNo));
		}

		@Override
		public void onWrongAuth(String errCd) {

		}

		@Override
		public void onDataNotChanged() {
		}

		private void verifyIpinCi(UserInpinCiDto userInpinCiDto) {
			if (userInpinCiDto != null) {
				// The CI lookup must return the same userNo this screen was launched with. A null
				// or empty value on either side counts as a mismatch and shows the wrong-member
				// popup. A null DTO does nothing.
				if (!TextUtils.isEmpty(userNo)
						&& !TextUtils.isEmpty(userInpinCiDto.userNoEnc)
						&& userNo.equals(userInpinCiDto.userNoEnc)) {
					// A locked account is unlocked on the server first, and the completion screen
					// opens from onAccountUnlocked. Other types go straight to completion.
					if (exceptionType == ACCOUNT_LOCK_TYPE) {
						// 계정잠금 해제 확인
						UserManager.getInstance().unlockAccount(
								unlockAccountDcl, userNo);
					} else {
						startActivity(CertificationCompleteActivity
								.getLocalIntent(LoginExceptionActivity.this,
										exceptionType, userId, userPw));
					}
				} else {
					showCommonAlertPopup("",
							getString(R.string.msg_account_lock_wrong_member),
							null);
				}

			}
		}
	};

	/**
	 * Receives the server's Boolean answer to unlockAccount.
	 */
	private UserManagerAuth.UnlockAccountDcl unlockAccountDcl = new UserManagerAuth.UnlockAccountDcl(
			mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object data) {
			onAccountUnlocked((Boolean) data);

		}

		@Override
		public void onServerResponseBizError(String errCd) {
			showCommonAlertPopup("", errCd, null);
		}

		@Override
		public void onDataNotChanged() {
		}

		private void onAccountUnlocked(Boolean result) {
			// true opens the completion screen; false shows the unlock-failure popup.
			if (result) {
				startActivity(CertificationCompleteActivity.getLocalIntent(
						LoginExceptionActivity.this, exceptionType, userId,
						userPw));
			} else {
				showCommonAlertPopup("",
						getString(R.string.msg_account_lock_fail), null);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Leaving this screen logs the user out through onLogout(true, false).
		onLogout(true, false);
	}

}
