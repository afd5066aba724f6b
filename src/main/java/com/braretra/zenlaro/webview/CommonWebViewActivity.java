/*
 * Hosts a web page in an activity and turns the page's app-scheme deep links into native actions.
 * The getLocalIntent overloads build launch intents carrying a title, a URL and flags.
 * loadLaunchParam reads these into inherited fields, doCreate builds the views and loadData loads
 * the URL, and onNewIntent repeats the read and the load for a reused instance. The base class
 * passes each deep link to loadScheme, and handleDeepLink dispatches its parameters by their
 * "action" value to result delivery, browser or app launches, logout, SNS sharing and connection,
 * and other screens. One SnsManager serves all SNS work and pushes results back into the page
 * through JavaScript; selectedSnsType and deepLinkInfo carry state from a request to its later
 * activity result or login callback.
 */
package com.braretra.zenlaro.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.facebook.CallbackManager;
import com.braretra.zenlaro.facebook.FacebookCallback;
import com.braretra.zenlaro.facebook.FacebookException;
import com.braretra.zenlaro.facebook.login.LoginManager;
import com.braretra.zenlaro.facebook.login.LoginResult;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.sns.SnsManager;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.util.CardIssuanceUtil;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.log.CJLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonWebViewActivity extends WebBaseActivity {
	private final static String logTag2 = CommonWebViewActivity.class.getSimpleName();

	/**
	 * Public extra key for a message id; loadLaunchParam reads it into mMessageId, which joinEvent
	 * uses once.
	 */
	public static final String GET_INTENT_MESSAGE_ID = "GET_INTENT_MESSAGE_ID";
	private CommonActionBarView actionBarView = null;
	private SnsManager snsManager = null;
	/**
	 * snsType of the last sns_connect request, kept so the request-144 branch of onActivityResult
	 * knows which account's info to fetch.
	 */
	private String selectedSnsType = null;
	
	/**
	 * Permissions requested when a "facebook" reply needs a fresh login because snsManager flags
	 * its token invalid.
	 */
	private static final List<String> publishPermissions = Arrays.asList("publish_actions");
	/* facebook */
	private CallbackManager callbackManager;
	/**
	 * Deep link of the latest "facebook" reply, stored so facebookLoginCallback.onSuccess can send
	 * it after a re-login.
	 */
	private DeepLinkInfoDto deepLinkInfo;

    
	/**
	 * Carries only title and URL, so loadLaunchParam falls back to no login needed, not modal, and
	 * wide viewport on.
	 */
	public static Intent getLocalIntent(Context packageContext, String title, String url) {
		Intent intent = new Intent(packageContext, CommonWebViewActivity.class);
		intent.putExtra("GET_INTENT_TITLE", title);
		intent.putExtra("GET_INTENT_URL", url);
		return intent;
	}
	
	public static Intent getLocalIntent(Context packageContext, String title, String url, boolean mNeedLogin) {
		Intent intent = new Intent(packageContext, CommonWebViewActivity.class);
		intent.putExtra("GET_INTENT_TITLE", title);
		intent.putExtra("GET_INTENT_URL", url);
		intent.putExtra("GET_INTENT_NEED_LOGIN", mNeedLogin);
		
		return intent;
	}
		
	/**
	 * Delegates with wide viewport on, the same value loadLaunchParam assumes when the extra is
	 * absent.
	 */
	public static Intent getLocalIntent(Context packageContext, String title, String url, boolean mNeedLogin, boolean mIsModal) {
		return getLocalIntent(packageContext, title, url, mNeedLogin, mIsModal, true);
	}
	
	public static Intent getLocalIntent(Context packageContext, String title, String url, boolean mNeedLogin, boolean mIsModal, boolean mIsSupportWideView) {
		Intent intent = new Intent(packageContext, CommonWebViewActivity.class);
		intent.putExtra("GET_INTENT_TITLE", title);
		intent.putExtra("GET_INTENT_URL", url);
		intent.putExtra("GET_INTENT_NEED_LOGIN", mNeedLogin);
		intent.putExtra("GET_INTENT_IS_MODAL", mIsModal);
		intent.putExtra("GET_INTENT_IS_SUPPORT_WIDE_VIEWPORT", mIsSupportWideView);
		
		return intent;
	}
	
	@Override
	protected void loadLaunchParam(Intent intent) throws BaseActivity.InvalidLaunchParamException {
		// The title may be null; only the URL is required. mTitle and mUrl are assigned before the
		// check, so a failed call still overwrites both.
		mTitle = intent.getStringExtra("GET_INTENT_TITLE");
		mUrl = intent.getStringExtra("GET_INTENT_URL");
		
		if(TextUtils.isEmpty(mUrl)) {
			throw new BaseActivity.InvalidLaunchParamException("URL is missing");
		}
		
		mNeedLogin = intent.getBooleanExtra("GET_INTENT_NEED_LOGIN", false);
		mIsModal = intent.getBooleanExtra("GET_INTENT_IS_MODAL", false);
		// Wide viewport defaults to true, unlike the other flags, so intents from the shorter
		// overloads keep it on.
		mIsSupportWideView = intent.getBooleanExtra("GET_INTENT_IS_SUPPORT_WIDE_VIEWPORT", true);
		
		// May be null, in which case joinEvent does nothing.
		mMessageId = intent.getStringExtra(GET_INTENT_MESSAGE_ID);
	}
	
	@Override
	protected void checkLaunchCondition() {
		showErrorView();
	}
	
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		// The order matters: initView assigns mWebView, which loadData needs for loadUrl.
		pickContact();
		
		initView();
		loadData();
		
	}

	
	private void pickContact() {
	}

	private void initView() {
		// The content view must be set before any findViewById. mIsModal is read here, so launch
		// params must already be loaded.
		setContentView(R.layout.activity_main_commonwebview);
		
		if (mIsModal) {
			// Modal screens slide up on open; onClickExitButton plays the matching slide-down on
			// close.
			overridePendingTransition(R.anim.dialog_slide_up, 0);
		}
		
		actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		initActionBar();
		
		actionBarView.setOnActionbarViewClickListener(actionBarClickListener);
		
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
		CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
		setErrorView(errorView);
		errorView.setUserAction(errorViewUserAction);
		
		mWebView = (ObservableWebView) findViewById(R.id.webview);
		// initWebView comes from the base class and prepares the page view before loadData uses
		// it.
		initWebView(mWebView);
		
		// A single SnsManager is shared by all share, connect and reply actions and by the login
		// and activity-result callbacks.
		snsManager = new SnsManager(this, 4);
		snsManager.setSnsCallback(snsCallback);
	}
	
	private void initActionBar() {
		// Modal screens get no left button and an exit button on the right; others get back and
		// menu.
		if (mIsModal) {
			actionBarView.initialize(mTitle,
					CommonActionBarView.LeftButtonType.NONE,
					CommonActionBarView.RightButtonType.EXIT);
		} else {
			actionBarView.initialize(mTitle, 
					CommonActionBarView.LeftButtonType.BACK, 
					CommonActionBarView.RightButtonType.MENU);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A bad intent is only logged. Because loadLaunchParam has already set mUrl to the empty
		// value, the loadData call below skips loading and the old page stays shown.
		try {
			loadLaunchParam(intent);
		} catch (BaseActivity.InvalidLaunchParamException e) {
			e.printStackTrace();
		}
		
		loadData();
	}

	@Override
	protected void loadData() {
		// Loads only when the base class's userInfoAddUrl(false) returns true and a URL is
		// present; the empty check covers the failed onNewIntent case.
		if(userInfoAddUrl(false) && !TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
			CJLog.d(logTag2, "loadUrl = " + mUrl);
		}
	}

	@Override
	protected void loadScheme(String deepLink) {
		// Every app-scheme link from the page enters here, parsed into a DeepLinkInfoDto and then
		// dispatched by handleDeepLink.
		handleDeepLink(DeepLink.getParams(deepLink));
	}
	
	private CommonErrorView.UserAction errorViewUserAction = new CommonErrorView.UserAction() {

		@Override
		public void onRetry() {
			// Retry reloads whatever the web view currently holds.
			if (mWebView != null) {
				mWebView.reload();
			}
		}
	};
	
	private void setActionBarTitle(String title) {
		if (actionBarView != null) {
			if (!TextUtils.isEmpty(title)) {
				try {
					// Deep-link titles arrive URL-encoded; for example "My%20Page" becomes "My
					// Page". If decoding fails, the raw text is shown, and an empty title leaves
					// the current one in place.
					title = URLDecoder.decode(title, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				actionBarView.setTitle(title);
			}
		}
	}
	
	private void startCardIssuance() {
		new CardIssuanceUtil(this).cardIssueProcess();
	}
	
	/**
	 * A null param is ignored. return_url is stored for every action, even unknown ones, and
	 * actions matching no branch do nothing. Earlier actions are compared exactly; those from
	 * "logout" on are compared ignoring case.
	 */
	private void handleDeepLink(DeepLinkInfoDto param) {
		if (param != null) {
			String action = param.getParam("action");

			mReturnUrl = param.getParam("return_url");
			
			// Copies the result fields into a result intent and finishes, so whoever started this
			// screen for a result receives them. Note that the "fgn" param is stored under the key
			// "fgn_yn".
			if(TextUtils.equals(action, "ipin")) {
				String result_code = param.getParam("result_code");
				String ipin_ci = param.getParam("ipin_ci");
				String ipin_di = param.getParam("ipin_di");
				String mbr_no = param.getParam("mbr_no");
				String mbr_id = param.getParam("mbr_id");
				String name = param.getParam("name");
				String birth_dy = param.getParam("birth_dy");
				String gender = param.getParam("gender");
				String fgn_yn = param.getParam("fgn");
				
				Intent intent = new Intent();
				intent.putExtra("result_code", result_code);
				intent.putExtra("ipin_ci", ipin_ci);
				intent.putExtra("ipin_di", ipin_di);
				intent.putExtra("mbr_no", mbr_no);
				intent.putExtra("mbr_id", mbr_id);
				intent.putExtra("name", name);
				intent.putExtra("birth_dy", birth_dy);
				intent.putExtra("gender", gender);
				intent.putExtra("fgn_yn", fgn_yn);
				
				setResult(RESULT_OK, intent);
				finish();
				
			} else if (TextUtils.equals(action, "external_browser")) {
				String url = param.getParam("url");
				
				if (!TextUtils.isEmpty(url)){
					try{
					boolean isCard = false;
					String cardYn = param.getParam("cjssoq_yn");
					// cjssoq_yn of "y" or "Y" counts only while the current page is on the app's
					// own host; UrlUtil.getUrl builds the final address from that flag.
					if (cardYn != null && cardYn.equalsIgnoreCase("y") && isOwnPage()) {
						isCard = true;
					}
					String resultUrl = UrlUtil.getUrl(url, isCard);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultUrl));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Reached when no activity can handle the browsable intent, so the user
						// gets an alert instead of a crash.
						showCommonAlertPopup("", getString(R.string.msg_no_browser_app), null);
					}
				}
			} else if (TextUtils.equals(action, "view")) {
				// Besides setting the decoded title, "view" starts a device id check for a
				// logged-in member.
				setActionBarTitle(param.getParam("title"));
				checkMemberDeviceId();
			} else if (TextUtils.equals(action, "close")) {
				finish();
			} else if (TextUtils.equals(action, "newwindow")) {
				// Opens another instance of this screen as a modal with an empty title and no
				// login; wide viewport comes from the five-argument overload's default.
				startActivity(getLocalIntent(CommonWebViewActivity.this, "", param.getParam("url"), false, true));
			} else if (TextUtils.equals(action, "user_info_edit")) {
				String edit_yn = param.getParam("edit_yn");
				// SSO login is reloaded only when edit_yn is "y" or "Y" and a token is already
				// held.
				if (edit_yn != null && edit_yn.equalsIgnoreCase("y")) {
					if (!TextUtils.isEmpty(mSSOToken))
						UserManager.getInstance().loadLoginSSO(null, mSSOToken);
				}
			} else if (TextUtils.equals(action, "execute_app")) {
				// The login token is attached only for pages on the app's own host; other pages
				// get an empty token.
				String token = isOwnPage() ? UserManager.getInstance().getLoginContext().getLoginToken().toString() : "";
				String package_name = param.getParam("package_name");
				String uriId = param.getParam("scheme");
				if (!TextUtils.isEmpty(uriId)) {
					try {
						Uri uri;
						if (!uriId.contains("://"))
							uriId += "://cjonetoken";
						
						if (!TextUtils.isEmpty(token))
							uriId += "?cjssoq=" + token;
						
						uri = Uri.parse(uriId);
						
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						// If nothing handles the scheme URI, the code falls back in order: the
						// package's launch intent, then AppUtil's market intent, then the Play
						// Store web page for the package.
						try {
							Intent intent = AppUtil.getAppLaunch(CommonWebViewActivity.this, package_name);
							// The launch intent may carry a "cjssoq" extra, which is removed when
							// the current page is not on the app's own host.
							if (intent != null && !isOwnPage())
								intent.removeExtra("cjssoq");
							if (intent != null) {
								startActivity(intent);
							} else {
								try {
									startActivity(AppUtil.getMarket(package_name));
								} catch (ActivityNotFoundException e2) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+package_name)));  
								}
							}
						} catch (ActivityNotFoundException e4) {
							try {
								startActivity(AppUtil.getMarket(package_name));
							} catch (ActivityNotFoundException e6) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+package_name)));  
							}
						}
					}
				} else {
					// Without a scheme, the same fallback chain runs on the package name alone;
					// with neither, an alert is shown.
					if (!TextUtils.isEmpty(package_name)) {
						try { 
							Intent intent = AppUtil.getAppLaunch(CommonWebViewActivity.this, package_name);
							if (intent != null && !isOwnPage())
								intent.removeExtra("cjssoq");
							if (intent != null) {
								startActivity(intent);
							} else {
								try {
									startActivity(AppUtil.getMarket(package_name));
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+package_name)));  
								}
							}
						} catch (ActivityNotFoundException e) {
							try {
								startActivity(AppUtil.getMarket(package_name));
							} catch (ActivityNotFoundException e2) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+package_name)));  
							}
						}								
					} else {
						showCommonAlertPopup("", "App 바로가기 정보가 없습니다.", null);
					}
				}
			} else if ("logout".equalsIgnoreCase(action)) {
				String logoutType = param.getParam("logoutType");
				String memberLeaveUrl = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.memberLeave);
				// A logoutType of "leave" logs out and then opens the member-leave page if one is
				// configured. Any other non-empty type does nothing, and a missing type asks for
				// logout through a popup.
				if (!TextUtils.isEmpty(logoutType)) {
					if(logoutType.equalsIgnoreCase("leave")){
						 onLogout(false, false);
						 if(!TextUtils.isEmpty(memberLeaveUrl)) {
							 mWebView.loadUrl(memberLeaveUrl);
						 }
					 }
				} else {
					showNeedLogoutPopup();
				}
			} else if ("sns_share".equalsIgnoreCase(action)) {
				shareSns(param);
			} else if ("sns_share_facebook".equalsIgnoreCase(action)) {
				// Each sns_share_* action passes its own fixed type number to doShareSns, skipping
				// the choice popup that plain sns_share shows.
				shareSnsWithType(param, 2);
			} else if ("sns_share_kakaoTalk".equalsIgnoreCase(action)) {
				shareSnsWithType(param, 1);
			} else if ("sns_share_kakaoStory".equalsIgnoreCase(action)) {
				shareSnsWithType(param, 3);
			} else if ("sns_share_googlePlus".equalsIgnoreCase(action)) {
				shareSnsWithType(param, 4);
			} else if ("sns_connect".equalsIgnoreCase(action)) {
				connectSns(param);
			} else if ("sns_share_reply".equalsIgnoreCase(action)) {
				replySnsShare(param);
			} else if ("event_join".equalsIgnoreCase(action)) {
				joinEvent(param);
			} else if (!TextUtils.isEmpty(action) && (action.startsWith("M") || action.startsWith("E"))) {
				if (TextUtils.equals("M050701", action)) {
					startCardIssuance();
				} else {
					Intent intent = DeepLink.getIntent(CommonWebViewActivity.this, action, param);
					if(TextUtils.equals("M110000",action)){
						if(!UserManager.getInstance().getLoginContext().isLoggedIn() && intent != null) {
							startActivityForResult(intent, 152);
						}
					} else {
						if(intent != null) {
							startActivityForResult(intent, 257);
						}
					}
				}
			}
		}
	}
	
	/**
	 * NotLoggedInException is swallowed, so logged-out users skip the check without any message.
	 */
	private void checkMemberDeviceId()
	{
		try
		{
			String memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
			UserManager.getInstance().checkDeviceId(checkDeviceIdCallback, memberNoEnc);
		}catch(BrareTraLoginContext.NotLoggedInException e){}
		
	}

	/**
	 * Only onDataChanged acts, casting its data to Boolean for checkDeviceIdResult; the
	 * business-error and unchanged outcomes are ignored.
	 */
	UserManagerAuth.CheckDeviceIdDcl checkDeviceIdCallback = new UserManagerAuth.CheckDeviceIdDcl(mBaseCommonDataLoaderExceptionHandler) {

		public void checkDeviceIdResult(Boolean isSuccess) {
			
		}

		@Override
		public void onServerResponseBizError(String summaryMessage) {
			
		}

		@Override
		public void onDataNotChanged() {
			
		}

		@Override
		public void onDataChanged(Object data) {
			checkDeviceIdResult((Boolean)data);
		}
	};
	
	/**
	 * Logged-in users get the share data and a popup to pick a service. Otherwise a login popup is
	 * shown, whose confirm button opens LoginActivity under request 152.
	 */
	private void shareSns(DeepLinkInfoDto dli) {
		if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
			snsManager.setShareEventData(dli);						
			snsManager.showShareSnsPopup();
		} else {
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(LoginActivity.getLocalIntent(CommonWebViewActivity.this), 152);
				}
				
				@Override
				public void onClickCancelBtn() {
					
				}
			});
		}
	}
	
	/**
	 * Same login gate as shareSns, but it shares straight to the given type number instead of
	 * showing the choice popup.
	 */
	private void shareSnsWithType(DeepLinkInfoDto dli, int snsType) {
		if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
			snsManager.setShareEventData(dli);						
			snsManager.doShareSns(snsType);
		} else {
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(LoginActivity.getLocalIntent(CommonWebViewActivity.this), 152);
				}
				
				@Override
				public void onClickCancelBtn() {
					
				}
			});
		}
	}
	
	/**
	 * Records the snsType first. If sharing for that account is off in preferences, a connection
	 * popup is shown and onActivityResult request 144 continues later. If it is on, user info is
	 * fetched directly and arrives in snsCallback.getSnsInfo. An unknown type is only recorded.
	 */
	private void connectSns(DeepLinkInfoDto dli) {
		if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
			if (dli != null) {
				String snsType = dli.getParam("snsType");
				selectedSnsType = snsType;
				if ("kakao".equals(snsType)) {
					if (!SharedPreferencesApi.getInstance().getShareKakaoOnOff()) {
						// 카카오 로그인
						snsManager.showCommonDecisionPopup(3);
					} else {
						snsManager.getUserInfoKakaostory();	
					}					
				} else if ("facebook".equals(snsType)) {
					if (!SharedPreferencesApi.getInstance().getShareFacebookOnOff()) {
						// 페이스북 로그인
						snsManager.showCommonDecisionPopup(2);
					} else {
						snsManager.getUserInfoFacebook();
					}					
				} else if ("googlePlus".equals(snsType)) {
					if (!SharedPreferencesApi.getInstance().getShareGoogleOnOff()) {
						// Google+ 로그인
						snsManager.showCommonDecisionPopup(4);
					} else {
						snsManager.getUserInfoGooglePlus();
					}					
				}
			}
		} else {
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(LoginActivity.getLocalIntent(CommonWebViewActivity.this), 152);
				}
				
				@Override
				public void onClickCancelBtn() {
					
				}
			});
		}
	}
	
	/**
	 * For "facebook", an invalid token starts a publish-permission login whose result goes to
	 * facebookLoginCallback; otherwise the reply is sent at once. deepLinkInfo is stored on both
	 * paths.
	 */
	private void replySnsShare(DeepLinkInfoDto dli) {
		if (dli != null && snsManager != null) {
			String snsType = dli.getParam("snsType");
			if ("kakao".equals(snsType)) {
				snsManager.sendEventCommentKakaoStoryMessage(dli);
			} else if ("facebook".equals(snsType)) {
				if (snsManager.mIsInvalidToken) {					
					callbackManager = CallbackManager.Factory.create();
					LoginManager.getInstance().registerCallback(callbackManager, facebookLoginCallback);
					LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
				} else {
					snsManager.sendEventCommentFacebookMessage(dli);
				}
				deepLinkInfo = dli;
			} else if ("googlePlus".equals(snsType)) {
				snsManager.sendEventCommentGooglePlusMessage(dli);
			}
		}
	}
	
	/**
	 * Registers the event once per message id with code "001" and then clears the id, so a
	 * repeated event_join does nothing until onNewIntent supplies a new id. The dli argument is
	 * not read.
	 */
	private void joinEvent(DeepLinkInfoDto dli) {
		if(!TextUtils.isEmpty(mMessageId)) {
			getApp().getSafeOnPushClient().regEvent(mMessageId, "001");
			mMessageId = null;
		}
	}
	
	// True when the page shown now comes from the app's own web host, the only one given the login token.
	private boolean isOwnPage() {
		// Hosts are compared ignoring case, so scheme, port and path differences don't matter. A
		// null current URL, or a configured URL without a host, gives false.
		String page = mWebView != null ? mWebView.getUrl() : null;
		String host = Uri.parse(OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.memberInfolist)).getHost();
		return page != null && host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
	}
	
	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJs(String value) {
		// String.valueOf turns null into the text "null". Backslashes are escaped first so the
		// ones added for quotes aren't doubled again; for example a'b becomes a\'b.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	private SnsManager.SnsCallback snsCallback = new SnsManager.SnsCallback() {
		
		@Override
		public void getSnsInfo(String snsId, String snsNick, String snsImageURL,
				String snsEmail, boolean isSns) {
			// When isSns is true, the four escaped values go to the page's appProfileSet;
			// otherwise empty strings are sent with "N".
			String isSnsYn = isSns ? "Y" : "N";
			
			if ("Y".equals(isSnsYn)) {
				mWebView.loadUrl("javascript:appProfileSet('" + escapeJs(snsId) + "','" + escapeJs(snsNick) + "','" + escapeJs(snsImageURL) + "','" + escapeJs(snsEmail) + "','" + isSnsYn + "')");
			} else {
				mWebView.loadUrl("javascript:appProfileSet('','','','','" + isSnsYn + "')");
			}
		}
		
		@Override
		public void snsConnectFail() {
			// Connection failures only show an alert; the page receives no appProfileSet call.
			showCommonAlertPopup("", "SNS 연결에 실패하였습니다", null);
		}
	};
	
	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickSlidingButton() {
			// The slide menu may be absent, so the button does nothing then.
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickBackButton() {
			onBackPressed();
		}

		@Override
		public void onClickHomeButton() {
			
		}

		@Override
		public void onClickExitButton() {
			// Exit reports a cancelled result; the slide-down matches the slide-up played by
			// initView for modal screens.
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0, R.anim.dialog_slide_down);
		}
	};

	// Facebook
	private FacebookCallback<LoginResult> facebookLoginCallback = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			Log.e(logTag2, "FB Login onSuccess");
			// Success marks sharing on and clears the invalid-token flag, so later replies skip
			// login, then sends the stored deepLinkInfo reply.
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(true);
			snsManager.mIsInvalidToken = false;
			snsManager.sendEventCommentFacebookMessage(deepLinkInfo);
		}

		@Override
		public void onCancel() {
			Log.e(logTag2, "FB Login onCancel");
			// Cancel marks sharing off and the token invalid, so the next "facebook" reply starts
			// the login again.
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);
			snsManager.mIsInvalidToken = true;
		}

		@Override
		public void onError(FacebookException exception) {
			Log.e(logTag2, "FB Login onError");
			// Errors reset the same two flags as onCancel.
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);
			snsManager.mIsInvalidToken = true;
		}
	};

	@Override
	protected void doDestroy() {
		super.doDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 144 returns from the connection flow. Info is fetched only if the preference for
		// selectedSnsType is now on, so a declined connection fetches nothing; other request codes
		// go only to super.
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 144 :
				if ("kakao".equals(selectedSnsType) && SharedPreferencesApi.getInstance().getShareKakaoOnOff()) {
					snsManager.getUserInfoKakaostory();	
				} else if ("facebook".equals(selectedSnsType) && SharedPreferencesApi.getInstance().getShareFacebookOnOff()) {
					snsManager.getUserInfoFacebook();
				} else if ("googlePlus".equals(selectedSnsType) && SharedPreferencesApi.getInstance().getShareGoogleOnOff()) {
					snsManager.getUserInfoGooglePlus();
				}
				break;
		}
	}
}
