/*
 * Lets the user link or unlink Facebook, Google+ and Kakao accounts for sharing, and keeps each
 * button's selected state in step with an on/off flag in SharedPreferencesApi. Creation restores
 * each service's state. A click then either starts that service's login, or, when the button is
 * already selected, opens a confirm popup whose confirm action clears the flag and logs out the
 * service named by selectedSnsType. Login outcomes arrive through the Facebook callback, the
 * Google connection callbacks and the Kakao session callback, and each of these sets both the flag
 * and the button. onActivityResult passes every result to all three SDKs, and the Google client
 * connects in doStart and disconnects in doStop.
 */
package com.braretra.zenlaro.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.facebook.AccessToken;
import com.braretra.zenlaro.facebook.AccessTokenTracker;
import com.braretra.zenlaro.facebook.CallbackManager;
import com.braretra.zenlaro.facebook.FacebookCallback;
import com.braretra.zenlaro.facebook.FacebookException;
import com.braretra.zenlaro.facebook.login.LoginManager;
import com.braretra.zenlaro.facebook.login.LoginResult;
import com.braretra.zenlaro.kakao.Session;
import com.braretra.zenlaro.kakao.SessionCallback;
import com.braretra.zenlaro.kakao.exception.KakaoException;
import com.braretra.zenlaro.kakao.widget.LoginButton;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class SnsAccountManageActivity extends BaseActivity implements View.OnClickListener {

	private static final String logTag = SnsAccountManageActivity.class.getSimpleName();

	/**
	 * Passed to every publish-permission login request in this class; Arrays.asList gives a
	 * fixed-size list.
	 */
	private static final List<String> publishPermissions = Arrays.asList("publish_actions"); // FB

	private Context context;

	/**
	 * Set by onClick before any popup opens, so showDisconnectPopup and the confirm listener know
	 * which service to act on; the initial 0 matches no case and gives an empty title.
	 */
	private int selectedSnsType = 0; // 2: 페북, 3: 카카오, 4: 구글

	private Button facebookButton = null;
	private Button googleButton = null;
	private Button kakaoButton = null;

	/**
	 * True only from a user's Google button click until the next onConnected. It lets onConnected
	 * turn sharing on rather than just mirror the stored flag, and it gates the update-required
	 * alert.
	 */
	private boolean googleUserRequested = false;

	/**
	 * Last Google failure that had a resolution, kept so resolveGoogleConnection can start that
	 * resolution when the user clicks.
	 */
	private ConnectionResult connectionResult;
	/**
	 * Set when the user asks to connect and cleared in onConnected; while true, a resolvable
	 * failure is resolved at once instead of only being stored.
	 */
	private boolean connectPending;
	/**
	 * True while a resolution activity started with request code 0 is showing; it stops
	 * onConnectionFailed from replacing connectionResult or starting a second resolution.
	 */
	private boolean resolutionInProgress;

	/**
	 * Set after a resolution returns OK and the client reconnects; it lets one later sign-in
	 * failure replay the Google button click, then it is cleared.
	 */
	boolean retryGoogleClick = false;

	private Session kakaoSession;
	/**
	 * Hidden Kakao login widget; onClick performs a click on it so the visible kakaoButton can
	 * start Kakao login.
	 */
	private LoginButton kakaoLoginButton;

	/**
	 * Created once with the activity, so the same instance that initKakaoSession adds can be
	 * removed in doDestroy.
	 */
	private final SessionCallback kakaoSessionCallback = new KakaoSessionCallback();
	/**
	 * Recreated before each Facebook login; onActivityResult forwards to it only when it is
	 * non-null, that is, after a login has been started.
	 */
	private CallbackManager callbackManager; // FB

	/**
	 * Builds an explicit intent for this screen and sets no extras.
	 */
	public static Intent getLocalIntent(Context paramContext) {
		return new Intent(paramContext, SnsAccountManageActivity.class);
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle paramBundle) {
		super.doCreate(paramBundle);
		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("SNS 계정 관리");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		context = this;

		// initViews must run first, because initButtonStates and the restore methods read the
		// button fields it fills.
		initViews();
		initButtonStates();
	}

	private void initViews() {
		setContentView(R.layout.activity_sns_account_manage_layout);

		final CommonActionBarView actionbar = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionbar.initialize(getResources().getString(R.string.label_sns_account_manage), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
		actionbar.setOnActionbarViewClickListener(actionBarListener);

		actionbar.setActionBarBG(R.drawable.bar_black);
		actionbar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		facebookButton = (Button) findViewById(R.id.sns_account_facebook_btn);
		googleButton = (Button) findViewById(R.id.sns_account_google_btn);
		kakaoButton = (Button) findViewById(R.id.sns_account_kakao_btn);

		facebookButton.setOnClickListener(this);
		googleButton.setOnClickListener(this);
		kakaoButton.setOnClickListener(this);

		// KS
		kakaoLoginButton = (LoginButton) findViewById(R.id.kakaostory_login_button);
		// Never shown; it exists only as a target for performClick in onClick.
		kakaoLoginButton.setVisibility(View.GONE);

		kakaoLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initButtonStates() {

		// Restoring Facebook may start a login at once. The Google client is only built here and
		// connects later in doStart, and the Kakao callback is registered before doResume checks
		// the session.
		restoreFacebookState();
		buildGoogleClient();
		initKakaoSession();

		AppUtil.setSelectButtonContentDescription(this, facebookButton, getString(R.string.talkback_snsaccountmanage_facebook));
		AppUtil.setSelectButtonContentDescription(this, googleButton, getString(R.string.talkback_snsaccountmanage_googleplus));
		AppUtil.setSelectButtonContentDescription(this, kakaoButton, getString(R.string.talkback_snsaccountmanage_kakao));
	}

	/**
	 * FB 버튼 초기 상태 결정(로그인/접근 토큰 여부에 따라)<br>
	 */
	private void restoreFacebookState() {

		// The stored flag decides the outcome. If it is on and a token exists, the button shows
		// selected. If it is on but there is no token, a publish-permission login starts at once
		// and reports through facebookCallback. If it is off, the button is cleared.
		if (SharedPreferencesApi.getInstance().getShareFacebookOnOff()) {
			if (AccessToken.getCurrentAccessToken() != null) {
				CJLog.d(logTag, "FB acessToken present");

				SharedPreferencesApi.getInstance().setShareFacebookOnOff(true);
				if (facebookButton != null) {
					facebookButton.setSelected(true);
					AppUtil.setSelectButtonContentDescription(getApplicationContext(), facebookButton, getString(R.string.talkback_snsaccountmanage_facebook));
				}
			} else {
				CJLog.e(logTag, "FB acessToken null");

				callbackManager = CallbackManager.Factory.create();
				LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
				LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
			}

			AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
				@Override
				protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
					if (oldAccessToken != null) {
						CJLog.i(logTag, "FB accessToken changed");
					} else {
						CJLog.i(logTag, "FB accessToken is null!!!!! ");
					}
				};
			};

		} else {

			if (facebookButton != null) {
				facebookButton.setSelected(false);
			}
		}
	}

	/**
	 * FB 키 발급을 위해서
	 */
	public void getFBHashKey() {
		// Logs a Base64-encoded SHA digest of each signing certificate of the hard-coded package;
		// a missing package or algorithm is only printed.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("kr.co.ivlog.mobile.app.zenlaro", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				CJLog.d(logTag, "FB KEY HASH : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * GS
	 */
	private void buildGoogleClient() {

		// Requests the Plus login scope and two activity types; connection outcomes reach
		// googleConnectionCallbacks and googleConnectionFailedListener.
		Plus.PlusOptions plusOptions = new Plus.PlusOptions.Builder().addActivityTypes("http://schemas.google.com/AddActivity", "http://schemas.google.com/ReviewActivity").build();

		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(googleConnectionCallbacks)
				.addOnConnectionFailedListener(googleConnectionFailedListener).addApi(Plus.API, plusOptions).addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	@Override
	protected void doStart() {

		// Connects on every start; with googleUserRequested false, the callbacks only restore the
		// stored Google state.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void doStop() {

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	private void requestGoogleConnect() {
		// Skipped while a connect is already running, so repeated clicks don't stack attempts;
		// connectPending makes the next resolvable failure resolve at once.
		if (!mGoogleApiClient.isConnecting()) {
			connectPending = true;
			resolveGoogleConnection();
		}
	}

	private void resolveGoogleConnection() {

		// With a stored failure, its resolution starts with request code 0, which onActivityResult
		// checks; if the intent can't be sent, it falls back to a plain connect. Without one,
		// reconnect forces a fresh attempt whose failure gets resolved because connectPending is
		// set.
		if (connectionResult != null) {
			if (connectionResult.hasResolution()) {
				try {
					resolutionInProgress = true;
					connectionResult.startResolutionForResult(this, 0);

				} catch (IntentSender.SendIntentException e) {
					resolutionInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		} else {
			mGoogleApiClient.reconnect();
		}
	}

	/**
	 * KS
	 */
	private void initKakaoSession() {

		if (kakaoSession != null) {
			CJLog.d(logTag, "mKakaoStorySession has access token : " + (kakaoSession.getAccessToken() != null));
		}

		// Uses the current Kakao session; the callback added here is removed in doDestroy.
		kakaoSession = Session.getCurrentSession();
		kakaoSession.addCallback(kakaoSessionCallback);

		// Only clears the button here; doResume selects it for an open session.
		if (SharedPreferencesApi.getInstance().getShareKakaoOnOff() == false) {
			if (kakaoButton != null) {
				kakaoButton.setSelected(false);
			}
		}
	}

	/**
	 * True when any device account has type com.google, compared ignoring case; with no accounts
	 * it is false.
	 */
	private boolean hasGoogleAccount() {
		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();
		boolean result = false;
		for (Account account : accounts) {
			if ("com.google".equalsIgnoreCase(account.type)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {

		// Clicks that ActionChecker rejects are dropped before any state changes.
		if (ActionChecker.getInstance().isPossibleAction(v) == false) {
			return;
		}

		switch (v.getId()) {
		case R.id.sns_account_facebook_btn:
			selectedSnsType = 2;
			// The selected state doubles as the linked state, so a selected button offers to
			// unlink instead of logging in again.
			if (v.isSelected()) {
				showDisconnectPopup();
			} else {
				callbackManager = CallbackManager.Factory.create();
				LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
				LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
			}
			break;

		case R.id.sns_account_google_btn:
			selectedSnsType = 4;
			// With no Google account on the device, the system add-account screen opens instead;
			// if no activity handles it, the error is only printed.
			if (hasGoogleAccount()) {
				if (v.isSelected()) {
					showDisconnectPopup();
				} else {

					// Already connected, so sharing turns on directly without waiting for a
					// callback.
					if (mGoogleApiClient.isConnected()) {
						v.setSelected(true);
						SharedPreferencesApi.getInstance().setShareGoogleOnOff(true);

					} else {
						googleUserRequested = true;
						requestGoogleConnect();
					}
				}
			} else {
				try {
					startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.sns_account_kakao_btn:
			selectedSnsType = 3;
			if (v.isSelected()) {
				showDisconnectPopup();
			} else {
				// With an empty token, the hidden login button is clicked with sound effects off,
				// which avoids a second click sound. Otherwise the session already holds a token,
				// so the opened callback is called directly to mark Kakao linked.
				if (kakaoSession.getAccessToken().isEmpty()) {
					kakaoLoginButton.setSoundEffectsEnabled(false);
					kakaoLoginButton.performClick();
					kakaoLoginButton.setSoundEffectsEnabled(true);
				} else {
					kakaoSessionCallback.onSessionOpened();
				}
			}
			break;

		default:
			break;
		}
	}

	private void showDisconnectPopup() {

		String snsTitle;

		// For example, selectedSnsType 3 picks the Kakao label, which is inserted into
		// msg_sns_account_non_connect.
		switch (selectedSnsType) {
		case 2:
			snsTitle = getResources().getString(R.string.label_facebook);
			break;
		case 3:
			snsTitle = getResources().getString(R.string.label_kakao);
			break;
		case 4:
			snsTitle = getResources().getString(R.string.label_google_plus);
			break;
		default:
			snsTitle = "";
			break;
		}

		CommonDecisionPopup commonAlarmPopup = new CommonDecisionPopup(context, getResources().getString(R.string.msg_sns_account_non_connect, snsTitle), getResources()
				.getString(R.string.common_decision_popup_left_button), getResources().getString(R.string.common_decision_popup_right_button), decisionPopupListener);
		commonAlarmPopup.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void doPause() {
	}

	@Override
	protected void doResume() {

		// KS
		if (kakaoSession != null) {

			// Resyncs on every resume. A closed session forces the Kakao flag off. An open one
			// selects the button only when the flag is on, and an openable session tries an
			// implicit open whose result comes through kakaoSessionCallback.
			if (kakaoSession.isClosed()) {
				CJLog.d(logTag, "KS isClosed");
				SharedPreferencesApi.getInstance().setShareKakaoOnOff(false);
				if (kakaoButton != null) {
					kakaoButton.setSelected(false);
				}
			} else {
				CJLog.d(logTag, "KS isOpen");
				if (SharedPreferencesApi.getInstance().getShareKakaoOnOff() == true) {
					if (kakaoButton != null) {
						kakaoButton.setSelected(true);
					}
				}
				if (kakaoSession.isOpenable()) {
					kakaoSession.implicitOpen();
				}
			}
			if (kakaoButton != null) {
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), kakaoButton, getString(R.string.talkback_snsaccountmanage_kakao));
			}
		}
	}

	@Override
	protected void doDestroy() {
		// Removing the callbacks keeps the Kakao session and the Google client from calling back
		// into a destroyed activity.
		if (kakaoSession != null) {
			kakaoSession.removeCallback(kakaoSessionCallback);
		}
		if (mGoogleApiClient != null) {
			mGoogleApiClient.unregisterConnectionCallbacks(googleConnectionCallbacks);
			mGoogleApiClient.unregisterConnectionFailedListener(googleConnectionFailedListener);
		}
	}

	@Override
	protected void loadLaunchParam(Intent paramIntent) {
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// FB
		if (callbackManager != null) {
			// Each result is offered to Facebook, Google and Kakao in turn.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		// GS
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (requestCode != RESULT_OK) {
				connectPending = false;
			}
			resolutionInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
				retryGoogleClick = true;
			}
		}

		// KS
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
		}
	}

	@Override
	public void onBackPressed() {
		// Every back press, including the action bar's back button, returns RESULT_OK to the
		// caller.
		setResult(RESULT_OK); // FB
		finish();
	}

	private CommonDecisionPopup.UserActionListener decisionPopupListener = new CommonDecisionPopup.UserActionListener() {

		@Override
		public void onClickConfirmBtn() {

			// Each case clears the flag first, then the button and its TalkBack description, then
			// logs out that service; an unset type 0 does nothing.
			switch (selectedSnsType) {
			case 2:
				SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);

				if (facebookButton != null) {
					facebookButton.setSelected(false);
					AppUtil.setSelectButtonContentDescription(getApplicationContext(), facebookButton, getString(R.string.talkback_snsaccountmanage_facebook));
				}
				logoutFB();
				break;

			case 3:
				SharedPreferencesApi.getInstance().setShareKakaoOnOff(false);
				if (kakaoButton != null) {
					kakaoButton.setSelected(false);
					AppUtil.setSelectButtonContentDescription(getApplicationContext(), kakaoButton, getString(R.string.talkback_snsaccountmanage_kakao));
				}
				logoutKS();

				break;

			case 4:
				SharedPreferencesApi.getInstance().setShareGoogleOnOff(false);
				if (googleButton != null) {
					googleButton.setSelected(false);
					AppUtil.setSelectButtonContentDescription(getApplicationContext(), googleButton, getString(R.string.talkback_snsaccountmanage_googleplus));
				}
				logoutGP(mGoogleApiClient);

				break;
			}
		}

		@Override
		public void onClickCancelBtn() {

		}
	};

	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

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
			SnsAccountManageActivity.this.onBackPressed();
		}
	};

	private com.braretra.zenlaro.facebook.FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			CJLog.d(logTag, "FB Login onSuccess");

			// Success, cancel and error each set both the flag and the button, so the stored flag
			// always matches the latest Facebook login result.
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(true);
			if (facebookButton != null) {
				facebookButton.setSelected(true);
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), facebookButton, getString(R.string.talkback_snsaccountmanage_facebook));
			}
		}

		@Override
		public void onCancel() {
			CJLog.d(logTag, "FB Login onCancel");
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);
			if (facebookButton != null) {
				facebookButton.setSelected(false);
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), facebookButton, getString(R.string.talkback_snsaccountmanage_facebook));
			}
		}

		@Override
		public void onError(FacebookException error) {

			CJLog.e(logTag, "FB Login onError");
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);

			if (facebookButton != null) {
				facebookButton.setSelected(false);
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), facebookButton, getString(R.string.talkback_snsaccountmanage_facebook));
			}
		}
	};

	private GoogleApiClient.ConnectionCallbacks googleConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnected(Bundle arg0) {
			CJLog.d(logTag, "GS onConnected");

			connectPending = false;

			// A connection from doStart only mirrors the stored flag, while a user-requested one
			// turns sharing on. For example, with the flag stored false, a click followed by a
			// successful connect sets the flag true and selects the button.
			if (!googleUserRequested) {
				if (SharedPreferencesApi.getInstance().getShareGoogleOnOff()) {
					if (googleButton != null) {
						googleButton.setSelected(true);
					}
				} else {
					SharedPreferencesApi.getInstance().setShareGoogleOnOff(false);
					if (googleButton != null) {
						googleButton.setSelected(false);
					}
				}
			} else {
				SharedPreferencesApi.getInstance().setShareGoogleOnOff(true);
				if (googleButton != null) {
					googleButton.setSelected(true);
				}
			}
			if (googleButton != null) {
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), googleButton, getString(R.string.talkback_snsaccountmanage_googleplus));
			}
			// Reset so later automatic reconnects go back to mirroring the stored flag.
			googleUserRequested = false;
		}

		@Override
		public void onConnectionSuspended(int arg0) {
			CJLog.e(logTag, "GS onConnectionSuspended");

			// Reconnects right away and marks Google off until onConnected reports again.
			mGoogleApiClient.connect();

			SharedPreferencesApi.getInstance().setShareGoogleOnOff(false);

			if (googleButton != null) {
				googleButton.setSelected(false);
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), googleButton, getString(R.string.talkback_snsaccountmanage_googleplus));
			}
		}
	};

	private GoogleApiClient.OnConnectionFailedListener googleConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			CJLog.e(logTag, "GS onConnectionFailed");
			CJLog.e(logTag, "connectionResult.getErrorCode() : " + result.getErrorCode());

			// Unresolvable failures stop here; an alert appears only for
			// SERVICE_VERSION_UPDATE_REQUIRED, and only after a user click.
			if (!result.hasResolution()) {
				if (result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
					if (googleUserRequested) {
						showCommonAlertPopup("", getString(R.string.msg_google_service_update), new CommonAlarmPopup.UserActionListener() {
							@Override
							public void onClickConfirmBtn() {
							}
						});
					}
				}
				return;
			}

			// For example, if the first connect from doStart fails with SIGN_IN_REQUIRED while
			// connectPending is false, the result is only stored. A later click calls
			// requestGoogleConnect, which starts that stored resolution.
			if (!resolutionInProgress) {
				connectionResult = result;
				if (connectPending) {
					resolveGoogleConnection();
				} else if (result.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED || result.getErrorCode() == ConnectionResult.RESOLUTION_REQUIRED) {
					// After a resolution has returned, one more sign-in failure silently replays
					// the button click, so the user doesn't have to click again.
					if (retryGoogleClick) {
						if (googleButton != null) {
							googleButton.setSoundEffectsEnabled(false);
							googleButton.performClick();
							googleButton.setSoundEffectsEnabled(true);
						}
						retryGoogleClick = false;
					}
				}
			}
		}
	};

	/**
	 * Opened and closed events set the Kakao flag and button together; onClick also calls
	 * onSessionOpened directly when a token already exists.
	 */
	class KakaoSessionCallback implements SessionCallback {

		@Override
		public void onSessionOpened() { // 카카오연결 성공
			CJLog.d(logTag, "KS onSessionOpened");

			SharedPreferencesApi.getInstance().setShareKakaoOnOff(true);

			if (kakaoButton != null) {
				kakaoButton.setSelected(true);
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), kakaoButton, getString(R.string.talkback_snsaccountmanage_kakao));
			}
		}

		@Override
		public void onSessionClosed(KakaoException exception) { // 카카오연결 종료
			CJLog.d(logTag, "KS onSessionClosed");

			SharedPreferencesApi.getInstance().setShareKakaoOnOff(false);

			if (kakaoButton != null) {
				kakaoButton.setSelected(false);
				AppUtil.setSelectButtonContentDescription(getApplicationContext(), kakaoButton, getString(R.string.talkback_snsaccountmanage_kakao));
			}
		}

		@Override
		public void onSessionOpening() {
			CJLog.d(logTag, "KS onSessionOpening");

		}
	}

}
