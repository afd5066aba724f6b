/*
 * Holds the behaviour shared by the app's screens: launch-parameter checks, a delayed loading view
 * driven by one handler message, error popups for data-loader failures, manual and automatic login
 * callbacks, logout teardown and the service registration that follows a login. checkStatus starts
 * a chain of popups (service settings, then password, then the main event popup) that continues
 * through onActivityResult. Each step moves on only when the previous one launched nothing or has
 * returned. The static appExiting flag, set by exit(), makes every screen finish on its next
 * resume until the task root is destroyed.
 */
package com.braretra.zenlaro;

import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braretra.zenlaro.benefit.EventListActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.TermsPopupView;
import com.braretra.zenlaro.coupon.CouponActivity;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.customui.SlideMenuView;
import com.braretra.zenlaro.facebook.login.LoginManager;
import com.braretra.zenlaro.geofence.GeofenceManager;
import com.braretra.zenlaro.geofence.GeofenceRegisterCallbacks;
import com.braretra.zenlaro.join.JoinTermsActivity;
import com.braretra.zenlaro.kakao.APIErrorResult;
import com.braretra.zenlaro.kakao.LogoutResponseCallback;
import com.braretra.zenlaro.kakao.UserManagement;
import com.braretra.zenlaro.login.DormantAccountCorrectActivity;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.login.LoginExceptionActivity;
import com.braretra.zenlaro.login.PasswordChangeInfoActivity;
import com.braretra.zenlaro.login.PasswordResetActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.myone.CardPasswordActivity;
import com.braretra.zenlaro.myone.MyCardActivity;
import com.braretra.zenlaro.myone.MyPushBoxActivity;
import com.braretra.zenlaro.onester.OnesterActivity;
import com.braretra.zenlaro.settings.BeaconActivePopupActivity;
import com.braretra.zenlaro.settings.BeaconServiceActivity;
import com.braretra.zenlaro.settings.BeaconServicePopupActivity;
import com.braretra.zenlaro.settings.LocationServiceActivity;
import com.braretra.zenlaro.settings.LoginInfoActivity;
import com.braretra.zenlaro.settings.MemberInfoActivity;
import com.braretra.zenlaro.settings.PasswordChangeActivity;
import com.braretra.zenlaro.settings.PushServiceActivity;
import com.braretra.zenlaro.settings.PushServicePopupActivity;
import com.braretra.zenlaro.settings.SnsAccountManageActivity;
import com.braretra.zenlaro.settings.TermsPolicyActivity;
import com.braretra.zenlaro.stamp.StampActivity;
import com.braretra.zenlaro.store.StoreInfoActivity;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.SystemBroadcastReceiver;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.zenlaro.widget.WidgetFourByOne;
import com.braretra.zenlaro.widget.WidgetFourByTwo;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.CompatibilitySupport;
import com.braretra.util.common.DateUtil;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.common.Quiet;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.veltania.pushlib.PushEventListener;

import kr.co.ivlog.mobile.app.zenlaro.R;

import org.json.JSONObject;

/**
 * Base of the app's screens (BaseMapActivity is its sibling for the map screens). The lifecycle
 * callbacks are final and forward to the do* hooks, which run only after onCreate finished without
 * an InvalidLaunchParamException.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String logTag = BaseActivity.class.getSimpleName();

    /**
     * Static, so one exit() reaches every screen: each one finishes in onResume while this is
     * true, and onDestroy clears it when the task's root screen goes away.
     */
    private static boolean appExiting = false;

    /**
     * Password screens are started with this code, and their result leads straight to
     * showMainEventPopup.
     */
    protected static final int REQEUST_CHECK_PASSWORD = 151;
    /**
     * A result for this code goes to onLoginResult; the settings menu's LOGIN_PAGE branch passes
     * the literal 152, which equals it.
     */
    protected static final int REQEUST_NEED_LOGIN = 152;

    /**
     * Request codes of the push and beacon setting popups, whose results drive the popup chain in
     * onActivityResult.
     */
    protected static final int REQEUST_PUSH_SETTING_POPUP = 4096;
    protected static final int REQEUST_BEACON_SETTING_POPUP = 4097;

    /**
     * Stays false when loadLaunchParam threw, so networkStatus also ignores such a screen.
     */
    private boolean initialized = false;
    /**
     * Tracks whether the screen is between onPause and onResume; it is read through isPause.
     */
    private boolean paused;

    /**
     * Holds the single data-loader error popup; its dismiss listener sets it back to null, which
     * lets the next error show again.
     */
    private CommonAlarmPopup dataLoaderPopup = null;
    /**
     * Created along with the Activity on the main thread, so the 250 ms delayed launches below run
     * there.
     */
    private Handler uiHandler = new Handler();

    /**
     * Non-null while the duplicate-login popup is up, so repeated duplicate-account errors raise
     * only one popup.
     */
    private CommonAlarmPopup logoutPopup = null;

    /**
     * Not assigned anywhere in this class; logoutGP does nothing while it is null.
     */
    public GoogleApiClient mGoogleApiClient;

    /**
     * Made after doCreate for screens whose layout holds the action bar; null on the others.
     */
    protected SlideMenuView mSlideMenuView = null;

    /**
     * Registered in onCreate, then unregistered and cleared in onDestroy. It stays null when
     * loadLaunchParam threw, so onDestroy skips it.
     */
    private SystemBroadcastReceiver systemReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The intent is checked before doCreate, so a rejected launch never builds the layout.
            loadLaunchParam(getIntent());
            doCreate(savedInstanceState);
            // Must follow doCreate, because initSlidingMenu looks for action_bar_view in the
            // layout that doCreate set.
            initSlidingMenu();
            registerSystemReceiver();

            // With no network, the screen's own launch condition applies right away; later
            // disconnections come through networkStatus.
            if (!checkConnectedNetwork()) {
                checkLaunchCondition();
            }

            initialized = true;
        } catch (InvalidLaunchParamException ilpe) {
            // Only loadLaunchParam can throw this checked exception, since doCreate declares none.
            // The message is shown, and confirming it closes the screen.
            showCommonAlertPopup("", ilpe.getMessage(), new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    finish();
                }
            });
        }
    }

    /**
     * Reads and validates the launch intent; throwing InvalidLaunchParamException with a
     * user-facing message stops the rest of onCreate.
     */
    abstract protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException;

    protected void doCreate(Bundle savedInstanceState) {
    }

    protected void doResume() {
    }

    protected void doPause() {
    }

    /**
     * Runs last in onDestroy, after the base class has already unregistered its receiver and
     * cleared the view tree.
     */
    abstract protected void doDestroy();

    /**
     * Runs when the screen is created without a connection, and again whenever networkStatus
     * reports a loss.
     */
    abstract protected void checkLaunchCondition();

    protected void doStart() {
    }

    protected void doStop() {
    }

    /**
     * Overriding this to return true skips the launch-condition check in onCreate.
     */
    protected boolean checkConnectedNetwork() {
        return DeviceWrapper.getInstance().IsConnectedToNetwork();
    }

    /**
     * Runs when the data-loader error popup is dismissed.
     */
    protected void actionAfterCommonDataLoaderExceptionPopup() {
    }

    /**
     * Runs before the error popup is shown, and only from mBaseCommonDataLoaderExceptionHandler;
     * the duplicate-account case skips it.
     */
    protected void actionAfterCommonDataLoaderException() {
    }

    private void initSlidingMenu() {
        if (findViewById(R.id.action_bar_view) == null)
            return;
        mSlideMenuView = new SlideMenuView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // addContentView places the menu on top of the existing layout at full size rather than
        // replacing it.
        addContentView(mSlideMenuView, param);
        mSlideMenuView.setOnSlidingMenuClickListener(slidingMenuListener, settingEventListener);
    }

    private void registerSystemReceiver() {
        systemReceiver = new SystemBroadcastReceiver(this);
        // The receiver hears connectivity, time-zone and clock changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(systemReceiver, filter);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        CJLog.d(logTag, "Life onStart() " + this.getClass().getSimpleName());
        doStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        paused = false;
        CJLog.d(logTag, "Life onResume() " + this.getClass().getSimpleName());

        // While an exit is under way, every screen that comes back to the foreground closes
        // itself, so the back stack unwinds one screen at a time.
        if (appExiting)
            finish();
        else {
            if (initialized) {
                doResume();
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        CJLog.d(logTag, "Life onStop() " + this.getClass().getSimpleName());

        // The error popup is closed before the screen stops, so it does not stay attached to a
        // hidden window.
        if (dataLoaderPopup != null) {
            dataLoaderPopup.dismiss();
        }
        doStop();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        paused = true;
        CJLog.d(logTag, "Life onPause() " + this.getClass().getSimpleName());

        if (initialized)
            doPause();
    }

    @Override
    protected final void onDestroy() {
        // Removing the pending loading message first keeps it from firing on a destroyed screen.
        stopLoadingAnimation(CMD_LOADING);

        if (systemReceiver != null) {
            unregisterReceiver(systemReceiver);
            systemReceiver = null;
        }

        // Clears the backgrounds and image drawables of the whole view tree before the Activity
        // goes, so the views no longer reference them.
        recursiveRecycle(getWindow().getDecorView());

        super.onDestroy();
        CJLog.d(logTag, "Life onDestroy() " + this.getClass().getSimpleName());

        // The exit ends only when the task's root screen is destroyed, so the next launch starts
        // normally.
        if (isTaskLastActivity())
            appExiting = false;

        if (dataLoaderPopup != null) {
            dataLoaderPopup.dismiss();
        }
        if (initialized)
            doDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public BrareTraApp getApp() {
        return (BrareTraApp) getApplication();
    }

    /**
     * Releases the shared data managers, then sets the static flag so every other screen finishes
     * on its next onResume, and closes this one.
     */
    public final void exit() {
        releaseDataManagers();
        appExiting = true;
        finish();
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * Walks the tree depth first: each view's background is cleared, then its children are cleared
     * before the parent removes them.
     */
    public void recursiveRecycle(View root) {
        if (root == null)
            return;

        CompatibilitySupport.setViewBackground(root, null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int index = 0; index < count; index++) {
                recursiveRecycle(group.getChildAt(index));
            }

            // AdapterView is skipped because its removeAllViews throws
            // UnsupportedOperationException, so its children are cleared but not detached.
            if (!(root instanceof AdapterView))
                group.removeAllViews();
        }

        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    private void releaseDataManagers() {
        BrareTraDataManager.getInstance().release();
        UserManager.getInstance().release();
    }

    static public class InvalidLaunchParamException extends Exception {
        private static final long serialVersionUID = -7127633030021329103L;

        public InvalidLaunchParamException(String message) {
            super(message);
        }
    }

    /**
     * Shows nothing once the screen is finishing, so no dialog is attached to a closing window;
     * the listener may be null, as several callers pass.
     */
    public void showCommonAlertPopup(String title, CharSequence msg, final CommonAlarmPopup.UserActionListener userActionListener) {
        if (isFinishing())
            return;

        new CommonAlarmPopup(this, msg, getResources().getString(R.string.common_alarm_popup_button), userActionListener).show();
    }

    public void showNeedLoginPopup(final CommonDecisionPopup.UserActionListener userActionListener) {

        if (isFinishing())
            return;

        CommonDecisionPopup popup = new CommonDecisionPopup(this
                , getString(R.string.msg_need_login)
                , getString(R.string.common_decision_popup_left_button)
                , getString(R.string.action_login)
                , userActionListener);

        // Cancelling the popup, for example with back, is reported through the listener's
        // onClickCancelBtn.
        popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (userActionListener != null)
                    userActionListener.onClickCancelBtn();
            }
        });

        popup.show();
    }

    /**
     * 중복로그인시 로그아웃 알림
     */
    public void showNeedLogoutPopup() {
        // Only one popup at a time: the field stays set until the popup's dismiss listener clears
        // it.
        if (isFinishing() || logoutPopup != null) return;

        logoutPopup = new CommonAlarmPopup(this, getString(R.string.msg_popup_common_data_loader_account_duplicate_exception), getResources().getString(R.string.common_alarm_popup_button), new CommonAlarmPopup.UserActionListener() {
            @Override
            public void onClickConfirmBtn() {
                // isDuplicated is true here, so onLogout skips push unregistration; noSendHome is
                // false, so the user is sent to MainActivity.
                onLogout(false, true);
            }
        });

        logoutPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                logoutPopup = null;
            }
        });

        logoutPopup.show();
    }

    /**
     * Overridable; by default only the task's root screen counts as last.
     */
    protected boolean isTaskLastActivity() {
        return isTaskRoot();
    }

    /**
     * The final step of the checkStatus chain; it does nothing here.
     */
    protected void showMainEventPopup() { // it would be overrided
    }

    /**
     * Registered by pushClientRegstration. When push-service registration reports back, it
     * registers notifications for the member with the stored push setting, which defaults to
     * allowed. With no login, only a stack trace is printed.
     */
    private PushEventListener pushListener = new PushEventListener() {

        @Override
        public void onRegNotificationAgreeResult(String resultCode, String resultMessage, JSONObject dataObject) {
            CJLog.d(logTag, "onRegNotificationAgreeResult");
        }

        @Override
        public void onRegNotificationResult(String resultCode, JSONObject dataObject) {
            CJLog.d(logTag, "onRegNotificationResult");
        }

        @Override
        public void onRegPushServiceResult(String resultCode, JSONObject dataObject) {
            try {
                CJLog.d(logTag, "onRegPushServiceResult");
                String member_no = UserManager.getInstance().getLoginContext().getMemberNo();
                getApp().getSafeOnPushClient().regNotification(member_no, SharedPreferencesApi.getInstance().getAllowPush());
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Used for data loads that report errors to the user. Each failure stops the loading view,
     * runs actionAfterCommonDataLoaderException and shows one error popup. A timeout uses the same
     * text as an access failure. A duplicate account shows the logout popup instead, without the
     * hook.
     */
    public BrareTraDataChangeListener.CommonDataLoaderExceptionHandler mBaseCommonDataLoaderExceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {
        @Override
        public void onDataSrcAccessFailException(BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType src, String exceptionMessage) {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
        }

        @Override
        public void onInterrupted() {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_interrupted));
        }

        @Override
        public void onTimeout() {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
        }

        @Override
        public void onServerError() {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_server_error));
        }

        @Override
        public void onAccountDuplicateException() {
            stopLoadingAnimation(CMD_LOADING);

            showNeedLogoutPopup();
        }
    };

    /**
     * Handles the same failures but only stops the loading view, with no popup and no hook; a
     * duplicate account still raises the logout popup.
     */
    public BrareTraDataChangeListener.CommonDataLoaderExceptionHandler mBaseCommonDataLoaderwithoutPopup = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {

        @Override
        public void onDataSrcAccessFailException(BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType src, String exceptionMessage) {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onInterrupted() {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onTimeout() {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onServerError() {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onAccountDuplicateException() {
            stopLoadingAnimation(CMD_LOADING);

            showNeedLogoutPopup();
        }
    };

    /**
     * Login callbacks for a login the user started: business errors open the matching screen or
     * show an alert, while data-loader failures go to mBaseCommonDataLoaderExceptionHandler.
     */
    protected UserManagerAuth.LoginDcl mBaseLoginDcl = new UserManagerAuth.LoginDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object obj) {
            handleLoginResult((Boolean) obj);
        }

        public void handleLoginResult(Boolean isLoggedIn) {
            stopLoadingAnimation(CMD_LOADING);

            // Only a true result registers the services and calls onLoginComplete; false just
            // leaves the loading view stopped.
            if (isLoggedIn) {
                registrationService();
                onLoginComplete();
            }
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onNotMemberBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onLockMemberBizError(String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);

            startActivity(LoginExceptionActivity.getLocalIntent(getApplicationContext(), 0, rspMsg, null, null));
        }

        @Override
        public void onInvalidPasswordBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);

            String popupMsg;
            // The response message is read as the failure count, and text that does not parse
            // gives 0. With "6" the captcha message is used, with "3" the password message, and
            // each has the original text filled in.
            int failCount = Quiet.parseInt(rspMsg);

            if (failCount > 5) {
                popupMsg = getResources().getString(R.string.msg_login_captcha_fail, rspMsg);
            } else {
                popupMsg = getResources().getString(R.string.msg_login_password_fail, rspMsg);
            }

            showCommonAlertPopup("", popupMsg, null);
        }

        @Override
        public void onInvalidPasswordLockBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);

            // showCaptchaView is a hook that does nothing here; it runs before the alert appears.
            showCaptchaView(rspMsg);
            String msg = getResources().getString(R.string.msg_login_password_fail_5_or_more_times);
            showCommonAlertPopup("", msg, null);
        }

        @Override
        public void onInternationalIpConnect(String authType, String ci, String validClendarDatetime) {
            stopLoadingAnimation(CMD_LOADING);

            startActivity(LoginExceptionActivity.getLocalIntent(getApplicationContext(), 1, authType, ci, validClendarDatetime));
        }

        @Override
        public void onDormantAccountError(String authType, String ci, String validClendarDatetime) {
            stopLoadingAnimation(CMD_LOADING);

            startActivity(DormantAccountCorrectActivity.getLocalIntent(getApplicationContext(), 2, authType));
        }

        @Override
        public void onInvalidCaptchaAuthBizError() {
            stopLoadingAnimation(CMD_LOADING);

            showCommonAlertPopup("", getResources().getString(R.string.msg_login_captcha_fail), null);
        }

        @Override
        public void onServerResponseBizError(String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);

            showCommonAlertPopup("", rspMsg, null);
        }

    };

    // The shared handler's handling, then onLoginFail, so that an auto-login ends in one of its callbacks.
    private BrareTraDataChangeListener.CommonDataLoaderExceptionHandler mAutoLoginExceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {

        @Override
        public void onDataSrcAccessFailException(BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType src, String exceptionMessage) {
            mBaseCommonDataLoaderwithoutPopup.onDataSrcAccessFailException(src, exceptionMessage);
            onLoginFail();
        }

        @Override
        public void onInterrupted() {
            mBaseCommonDataLoaderwithoutPopup.onInterrupted();
            onLoginFail();
        }

        @Override
        public void onTimeout() {
            mBaseCommonDataLoaderwithoutPopup.onTimeout();
            onLoginFail();
        }

        @Override
        public void onServerError() {
            mBaseCommonDataLoaderwithoutPopup.onServerError();
            onLoginFail();
        }

        @Override
        public void onAccountDuplicateException() {
            // The no-popup handler still shows the logout popup for a duplicate account, and
            // onLoginFail follows anyway.
            mBaseCommonDataLoaderwithoutPopup.onAccountDuplicateException();
            onLoginFail();
        }
    };

    /**
     * Login with the stored id and password. It ends in onLoginComplete or onLoginFail.
     */
    protected UserManagerAuth.LoginDcl mAutoLoginDcl = new UserManagerAuth.LoginDcl(mAutoLoginExceptionHandler) {
        @Override
        public void onDataChanged(Object obj) {
            stopLoadingAnimation(CMD_LOADING);
            // A null or false result counts as a failure, just like an error.
            if (Boolean.TRUE.equals(obj)) {
                registrationService();
                onLoginComplete();
            } else {
                onLoginFail();
            }
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        // Every business error here only stops loading and calls onLoginFail, with no popup or
        // screen change, so the screen's onLoginFail decides what follows.
        @Override
        public void onNotMemberBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onLockMemberBizError(String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onInvalidPasswordBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onInvalidPasswordLockBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onInternationalIpConnect(String authType, String ci, String validClendarDatetime) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onDormantAccountError(String authType, String ci, String validClendarDatetime) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onInvalidCaptchaAuthBizError() {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }

        @Override
        public void onServerResponseBizError(String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);
            onLoginFail();
        }
    };

    /**
     * Logs in with the id and password stored for auto-login. Returns false when there is none.
     */
    protected boolean autoLogin() {
        // Returns false without sending a request when someone is already logged in, auto-login is
        // off, or either stored value is empty. It reads the user id and password keys that
        // initUserData removes, so after onLogout it returns false until they are stored again.
        if (UserManager.getInstance().getLoginContext().isLoggedIn() || !SharedPreferencesApi.getInstance().getAutoLogin()
                || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))
            return false;
        try {
            // Both stored values are decrypted first; any exception here returns false before the
            // loading view is started.
            String id = EncodingUtil.decrypt(EncodingUtil.getNewKey(), SharedPreferencesApi.getInstance().getUserId());
            String pw = EncodingUtil.decrypt(EncodingUtil.getNewKey(), SharedPreferencesApi.getInstance().getUserPassword());
            // Uses the delayed start, so a fast response never shows the loading view.
            startLoadingAnimation(CMD_LOADING, false);
            UserManager.getInstance().loadLoginIdp(mAutoLoginDcl, id, pw, "N");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The message code of the loading view; it is the only value applyLoadingState acts on.
     */
    public static final int CMD_LOADING = 241;

    /**
     * Tears down in order: push notifications off (unless the login was duplicated), login context
     * reset, stored profile removed, widgets refreshed, geofences and beacon stopped, badge count
     * zeroed and social accounts signed out, then optionally back to main.
     */
    public void onLogout(boolean noSendHome, boolean isDuplicated) {
        CJLog.d(logTag, "onLogout()");

        // Must come before initContext, because pushUnregstration reads the member number from the
        // current login context.
        if (!isDuplicated) {
            pushUnregstration();
        }

        UserManager.getInstance().initContext();
        SharedPreferencesApi.getInstance().initUserData();

        updateWidget();

        GeofenceManager.getInstance().unRegisterGeofence();

        unRegisterBeacon();

        resetBadgeCount();

        unregisterSns();

        // With noSendHome false, the user goes to MainActivity, with 0 passed to getLocalIntent.
        if (noSendHome == false) {
            // go home
            startActivity(MainActivity.getLocalIntent(getApplicationContext(), 0));
        }
    }

    public void pushClientRegstration() {
        // The listener is set before regPushService so the result reaches pushListener; without a
        // login nothing is registered, but the listener stays set.
        getApp().getSafeOnPushClient().setPushEventListener(pushListener);
        try {
            String memberNo = UserManager.getInstance().getLoginContext().getMemberNo();
            getApp().getSafeOnPushClient().regPushService(memberNo);
        } catch (BrareTraLoginContext.NotLoggedInException nlie) {
        }
    }

    /**
     * Each check returns true when it launched a screen; the chain then continues from
     * onActivityResult, otherwise the next check runs here. With no setting popup due and no
     * password issue, showMainEventPopup runs at once.
     */
    public void checkStatus() {
        if (!checkServiceSettingPopup()) {
            if (!checkPasswordStatus()) {
                showMainEventPopup();
            }
        }
    }

    /**
     * Turns notifications off for the current member; without a login it only prints a stack
     * trace.
     */
    public void pushUnregstration() {
        try {
            String member_no = UserManager.getInstance().getLoginContext().getMemberNo();
            getApp().getSafeOnPushClient().regNotification(member_no, false);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a password screen is opening. The checks run in order: temporary password
     * (after the user confirms an alert), then the easy-password flag, then a required change. The
     * last two launch after 250 ms. All use REQEUST_CHECK_PASSWORD, whose result shows the main
     * event popup, and without a login it returns false.
     */
    protected boolean checkPasswordStatus() {
        try {
            if (UserManager.getInstance().getLoginContext().isLoginWithTempPassword()) {
                showCommonAlertPopup("", getString(R.string.msg_login_temp_password_use), new CommonAlarmPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        startActivityForResult(PasswordChangeActivity.getLocalIntent(getApplicationContext(), false), REQEUST_CHECK_PASSWORD);
                    }
                });
            } else if (UserManager.getInstance().getLoginContext().isMemberEasyPasswordYn()) {
                try {
                    final String member_no = UserManager.getInstance().getLoginContext().getMemberNoEnc();
                    final String username = UserManager.getInstance().getLoginContext().getMemberId();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(PasswordResetActivity.getLocalIntent(getApplicationContext(), member_no, username, true), REQEUST_CHECK_PASSWORD);
                        }
                    }, 250);
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                    return true;
                }
            } else if (UserManager.getInstance().getLoginContext().isNeedPasswordChange()) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(PasswordChangeInfoActivity.getLocalIntent(getApplicationContext()), REQEUST_CHECK_PASSWORD);
                    }
                }, 250);
            } else {
                return false;
            }
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when a setting popup is about to open, and false to let checkStatus move on.
     */
    protected boolean checkServiceSettingPopup() {
        CJLog.d(logTag, "checkServiceSettingPopup");
        try {
            if (SharedPreferencesApi.getInstance().isFirstLogin()) {
                // The flag is cleared before any popup is chosen, and it is not a profile key, so
                // this first-login path runs once per install whatever happens next.
                SharedPreferencesApi.getInstance().setFirstLogin();
                // When push consent is missing, only the push popup opens now; the beacon popup
                // follows from its result in onActivityResult.
                if (!UserManager.getInstance().getLoginContext().isPushRcvAgree()) { // 푸시
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(PushServicePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_PUSH_SETTING_POPUP);
                        }
                    }, 250);
                } else { // 비콘
                    // Push is already agreed here. With getCJBeaconTerm true, isConditionService
                    // picks BeaconActivePopupActivity, otherwise BeaconServicePopupActivity.
                    // Without the term nothing opens, and false lets the chain continue.
                    if (UserManager.getInstance().getLoginContext().isConditionService()) {
                        if (SharedPreferencesApi.getInstance().getCJBeaconTerm()) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivityForResult(BeaconActivePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_BEACON_SETTING_POPUP);
                                }
                            }, 250);
                        } else {
                            return false;
                        }
                    } else {
                        if (SharedPreferencesApi.getInstance().getCJBeaconTerm()) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivityForResult(BeaconServicePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_BEACON_SETTING_POPUP);
                                }
                            }, 250);
                        } else {
                            return false;
                        }
                    }
                }
            } else if (SharedPreferencesApi.getInstance().getCJBeaconTerm() && DateUtil.compareCurrentTime(SharedPreferencesApi.getInstance().getBeaconSettingPopupDisplay())) {
                // Reached on later logins when getCJBeaconTerm is true and
                // DateUtil.compareCurrentTime accepts the stored display time; the popup opens
                // only if isConditionService is false.
                if (UserManager.getInstance().getLoginContext().isConditionService()) {
                    return false;
                } else {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(BeaconServicePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_BEACON_SETTING_POPUP);
                        }
                    }, 250);
                }
            } else {
                return false;
            }
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the push popup result with getCJBeaconTerm true, OK leads to the beacon popup that
        // matches isConditionService, and CANCELED always leads to BeaconServicePopupActivity.
        // Other result codes end the chain. Without the term, the chain skips to the password
        // check.
        if (requestCode == REQEUST_PUSH_SETTING_POPUP) {
            if (SharedPreferencesApi.getInstance().getCJBeaconTerm()) {
                switch (resultCode) {
                    case RESULT_OK:
                        try {
                            if (UserManager.getInstance().getLoginContext().isConditionService()) {
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivityForResult(BeaconActivePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_BEACON_SETTING_POPUP);
                                    }
                                }, 250);
                            } else {
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivityForResult(BeaconServicePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_BEACON_SETTING_POPUP);
                                    }
                                }, 250);
                            }
                        } catch (BrareTraLoginContext.NotLoggedInException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RESULT_CANCELED:
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(BeaconServicePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_BEACON_SETTING_POPUP);
                            }
                        }, 250);
                        break;
                }
            } else {
                if (!checkPasswordStatus()) {
                    showMainEventPopup();
                }
            }
        } else if (requestCode == REQEUST_BEACON_SETTING_POPUP) {
            // Both outcomes of the beacon popup go on to the password check and then, if nothing
            // opened, the main event popup.
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    if (!checkPasswordStatus()) {
                        showMainEventPopup();
                    }
                    break;
            }
        } else if (requestCode == REQEUST_CHECK_PASSWORD) {
            // After a password screen, the chain ends with the main event popup for OK and
            // CANCELED alike.
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    showMainEventPopup();
                    break;
            }
        } else if (requestCode == REQEUST_NEED_LOGIN) {
            // onLoginResult is an empty hook here.
            onLoginResult(requestCode, resultCode, data);
        }
    }

    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called after every successful login from both login callbacks: push, then widgets,
     * geofences, the beacon start broadcast and the badge.
     */
    protected void registrationService() {
        pushClientRegstration(); // push
        updateWidget(); // widget
        geofenceRegistration(); // geofence
        checkBeaconSevice(); // beacon
        updateBadge2(); // badge
    }

    protected void showCaptchaView(String rspMsg) {
    }

    protected void onLoginComplete() {
    }

    protected void onLoginFail() {
    }

    protected void geofenceRegistration() {
        // The callbacks are set before registering so results reach geofenceCallbacks. The login
        // context's geofence setting chooses register or unregister, and without a login neither
        // runs.
        GeofenceManager.getInstance().setGeofenceCallback(geofenceCallbacks);
        try {
            if (UserManager.getInstance().getLoginContext().isConditionGeofenceService()) {
                GeofenceManager.getInstance().registerGeofence();
            } else {
                GeofenceManager.getInstance().unRegisterGeofence();
            }
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }
    }

    protected void checkBeaconSevice() {
        CJLog.b(logTag, "**checkBeaconSevice**");
        // Sends an implicit broadcast with a fixed action; unRegisterBeacon sends the matching
        // stop action.
        Intent intent = new Intent("kr.co.ivlog.mobile.app.zenlaro.start");
        sendBroadcast(intent);
    }

    private void updateBadge2() {
        CJLog.b(logTag, "**updateBadge()**");
        try {
            String member_id = UserManager.getInstance().getLoginContext().getMemberId();
            // Updates the push badge for the member id; without a login nothing happens.
            BrareTraDataManager.getInstance().updatePush(member_id, getApp());
        } catch (BrareTraLoginContext.NotLoggedInException e1) {
        }
    }

    protected void updateWidget() {
        CJLog.d(logTag, "updateWidget()");
        // Each widget provider is sent APPWIDGET_UPDATE with the ids of all its placed widgets, so
        // every instance refreshes; with none placed, the id array is empty.
        Intent intent = new Intent(this, WidgetFourByTwo.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetFourByTwo.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);

        Intent intent1 = new Intent(this, WidgetFourByOne.class);
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids1 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetFourByOne.class));
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids1);
        sendBroadcast(intent1);
    }

    protected void unRegisterBeacon() {
        CJLog.b(logTag, "**unRegisterBeacon**");
        Intent intent = new Intent("kr.co.ivlog.mobile.app.zenlaro.stop");
        sendBroadcast(intent);
    }

    private void resetBadgeCount() {
        CJLog.b(logTag, "**unRegisterBadgeCount**");
        // Zeroes the app's push count on logout.
        getApp().setPushCount(0);
    }

    private void unregisterSns() {
        CJLog.b(logTag, "**unregisterSns**");

        // The three sign-outs are independent; logoutKS ignores its outcome, since all its
        // callbacks are empty.
        logoutFB();
        logoutGP(mGoogleApiClient);
        logoutKS();
    }

    public void logoutFB() {
        LoginManager.getInstance().logOut();
    }

    public void logoutGP(GoogleApiClient googleApiClient) {

        // Clears the default account, then disconnects; a null client skips both.
        if (googleApiClient != null) {
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
        }
    }

    public void logoutKS() {
        UserManagement.requestLogout(new LogoutResponseCallback() {

            @Override
            protected void onSuccess(long userId) {
            }

            @Override
            protected void onHttpFailure(APIErrorResult apiErrorResult) {
            }

            @Override
            protected void onFailure(APIErrorResult apiErrorResult) {
            }
        });
    }

    protected void showPopupCommonDataLoaderException(String message) {
        // Nothing is shown once the screen is finishing.
        if (isFinishing())
            return;
        // This only catches a still-queued delayed start; see isLoadingAnimation.
        if (isLoadingAnimation()) {
            stopLoadingAnimation(CMD_LOADING);
        }

        // While one popup is up, later messages are dropped, so a burst of errors shows only the
        // first.
        if (dataLoaderPopup == null) {
            dataLoaderPopup = new CommonAlarmPopup(this, message, getResources().getString(R.string.action_common_confirm), null);
            dataLoaderPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The field is cleared before the hook runs, so the hook can raise a new error
                    // popup.
                    dataLoaderPopup = null;

                    actionAfterCommonDataLoaderExceptionPopup();
                }
            });

            dataLoaderPopup.show();
        }
    }

    /**
     * Optional; showErrorView and hideErrorView do nothing until a view is set.
     */
    private CommonErrorView errorView = null;

    public void setErrorView(CommonErrorView errorView) {
        this.errorView = errorView;
    }

    public void showErrorView() {
        if (errorView != null)
            errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

    /**
     * Created on the main thread with the Activity; a delivered CMD_LOADING message shows the
     * loading view.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            applyLoadingState(msg.what, true);
        }
    };

    private CommonAnimationFullScreen loadingView = null;

    protected void setLoadingView(CommonAnimationFullScreen loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Only CMD_LOADING is handled, and only when a loading view is set; other codes or a missing
     * view leave the screen unchanged.
     */
    private void applyLoadingState(int what, boolean loading) {
        switch (what) {
            case CMD_LOADING:
                if (loadingView != null) {
                    if (loading) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startAnimation(true);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopAnimation();
                    }
                }
                break;
        }
    }

    /**
     * True only while the delayed start is still queued; once the view is showing, the message is
     * gone and this returns false.
     */
    public boolean isLoadingAnimation() {
        return loadingHandler.hasMessages(CMD_LOADING);
    }

    public void startLoadingAnimation(int id, boolean immediately) {
        // Any queued start is removed first, so repeated calls keep a single pending message and
        // the 100 ms delay restarts.
        loadingHandler.removeMessages(id);

        if (!immediately) {
            // For example, a response after 60 ms calls stopLoadingAnimation before the message
            // fires, and nothing is shown; after 300 ms, the view shows for about 200 ms.
            loadingHandler.sendEmptyMessageDelayed(id, 100); // 일정 시간동안 응답대기시에만 애니메이션 처리
        } else {
            applyLoadingState(id, true);
        }
    }

    /**
     * Removes a queued start and hides the view at once; without a prior start it just hides an
     * already hidden view.
     */
    public void stopLoadingAnimation(int id) {
        loadingHandler.removeMessages(id);
        applyLoadingState(id, false);
    }

    /**
     * Builds the marketing-consent terms view without showing it; its detail action opens the
     * privactCollectAgreeOpt page in CommonWebViewActivity.
     */
    protected View getPrivacyPopupView() {
        final TermsPopupView dialogView = new TermsPopupView(this);

        dialogView.setText1(getString(R.string.msg_push_marketing_agr_desc));
        dialogView.setText2(getString(R.string.msg_service_terms_agree_yn));
        dialogView.setText3(getString(R.string.msg_marketing_terms_see));
        dialogView.setUserAction(new TermsPopupView.UserAction() {

            @Override
            public void onDetail() {
                String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privactCollectAgreeOpt);
                startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "", url, false, true));
            }
        });

        return dialogView;
    }

    /**
     * Same layout for the location terms, with the locationTerms page as the detail.
     */
    public View getLocationPopupView() {
        final TermsPopupView dialogView = new TermsPopupView(this);

        dialogView.setText1(getString(R.string.msg_location_service_location_agree_desc));
        dialogView.setText2(getString(R.string.msg_service_terms_agree_yn));
        dialogView.setText3(getString(R.string.msg_location_service_location_terms_see));
        dialogView.setUserAction(new TermsPopupView.UserAction() {

            @Override
            public void onDetail() {
                String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.locationTerms);
                startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "", url, false, true));
            }
        });

        return dialogView;
    }

    /**
     * Differs from getPrivacyPopupView only in its first text.
     */
    protected View getUserInputPrivacyPopupView() {
        final TermsPopupView dialogView = new TermsPopupView(this);

        dialogView.setText1(getString(R.string.msg_user_input_marketing_agr_desc));
        dialogView.setText2(getString(R.string.msg_service_terms_agree_yn));
        dialogView.setText3(getString(R.string.msg_marketing_terms_see));
        dialogView.setUserAction(new TermsPopupView.UserAction() {

            @Override
            public void onDetail() {
                String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privactCollectAgreeOpt);
                startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "", url, false, true));
            }
        });

        return dialogView;
    }

    /**
     * Called by SystemBroadcastReceiver. Without a connection the screen's launch condition
     * applies, as at start.
     */
    public void networkStatus(boolean connected) {
        // Regaining a connection does nothing here, and initialized keeps a screen whose launch
        // was rejected from running its check.
        if (!connected && initialized)
            checkLaunchCondition();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses the MainActivity in the task; the tab comes through
     * onNewIntent.
     */
    public void startMainActivityTab(int tabIdx) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("GET_NEW_INTENT_TAB_IDX", tabIdx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * These callbacks only log, except for a connection failure whose result string equals "2",
     * which shows the msg_google_service_update toast.
     */
    private GeofenceRegisterCallbacks geofenceCallbacks = new GeofenceRegisterCallbacks() {

        @Override
        public void onApiClientConnected() {
            CJLog.d(logTag, "onApiClientConnected()");
        }

        @Override
        public void onApiClientSuspended() {
            CJLog.d(logTag, "onApiClientSuspended()");
        }

        @Override
        public void onApiClientConnectionFailed(ConnectionResult result) {
            if ("2".equals(result.toString()))
                Toast.makeText(getApplicationContext(), getString(R.string.msg_google_service_update), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onGeofencesRegisteredSuccessful() {
            CJLog.d(logTag, "onGeofencesRegisteredSuccessful()");
        }

        @Override
        public void onGeofencesUnRegisteredSuccessful() {
            CJLog.d(logTag, "onGeofencesUnRegisteredSuccessful()");
        }
    };

    private SlideMenuView.OnMenuClickListener slidingMenuListener = new SlideMenuView.OnMenuClickListener() {

        @Override
        public void onClickStartActivity(int kind, String title) {
            // The menu closes first, then kind picks the destination. Some kinds switch
            // MainActivity tabs through startMainActivityTab, some resolve a deep-link code with
            // DeepLink.getIntent, and the rest open a screen directly. Kind 1, for example, opens
            // tab 4, and kinds without a case, such as 21, do nothing.
            mSlideMenuView.closeLayer(false);

            switch (kind) {
                case 0:
                    startMainActivityTab(0);
                    break;
                case 1:
                    startMainActivityTab(4);
                    break;
                case 2:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050200"));
                    break;
                case 3:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050300"));
                    break;
                case 4:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050401"));
                    break;
                case 5:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050500"));
                    break;
                case 6:
                    startActivity(MyCardActivity.getLocalIntent(getApplicationContext()));
                    break;

                case 7:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050702"));
                    break;

                case 8:
                    startActivity(CardPasswordActivity.getLocalIntent(getApplicationContext(), 1));
                    break;

                case 9:
                    startActivity(CouponActivity.getLocalIntent(getApplicationContext()));
                    break;

                case 10:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M051100"));
                    break;

                case 11:
                    startActivity(StampActivity.getLocalIntent(getApplicationContext()));
                    break;
                case 12:
                    // The OnesterActivity screen needs getCJOnesterTerm; without it, an alert is
                    // shown instead.
                    if (SharedPreferencesApi.getInstance().getCJOnesterTerm())
                        startActivity(OnesterActivity.getLocalIntent(getApplicationContext()));
                    else
                        showCommonAlertPopup("", getResources()
                                .getString(R.string.msg_cj_terms_no_use_onester), null);
                    break;
                case 13:
                    startActivity(MyPushBoxActivity.getLocalIntent(getApplicationContext()));
                    break;

                case 14:
                    startMainActivityTab(1);
                    break;
                case 15:
                    startActivity(EventListActivity.getLocalIntent(getApplicationContext()));
                    break;
                case 16:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M020200"));
                    break;
                case 17:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M020500"));
                    break;
                case 18:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M020400"));
                    break;
                case 19:
                    startMainActivityTab(2);
                    break;
                case 20:
                    startMainActivityTab(3);
                    break;

                case 22:
                    startActivity(StoreInfoActivity.getLocalIntent(getApplicationContext(), 0));

                    break;
                case 23:
                    startActivity(StoreInfoActivity.getLocalIntent(getApplicationContext(), 1));

                    break;

                case 24:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M080700"));
                    break;
                case 25:
                    String consultUrl = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.consultRegist);
                    startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "고객센터", consultUrl));
                    break;
                case 26:
                    String listUrl = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.gongjiList);
                    startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "고객센터", listUrl));
                    break;

                case 27:
                    startActivity(LoginActivity.getLocalIntent(getApplicationContext(), true));
                    break;
                case 28:
                    startActivity(JoinTermsActivity.getLocalIntent(getApplicationContext()));
                    break;
                case 29:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M080601"));
                    break;
                case 30:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M080602"));
                    break;
            }
        }

        @Override
        public void onClickMenuBtn() {
            // Sends a screen-view hit to the app tracker when the menu button is tapped.
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.setScreenName("전체메뉴");
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    };

    private SlideMenuView.OnSettingsClickListener settingEventListener = new SlideMenuView.OnSettingsClickListener() {

        @Override
        public void onClickStartActivity(String newActivityName, String from) {

            // intent stays null for branches that start or show something themselves and for empty
            // or unknown names, so the final check opens nothing.
            Intent intent = null;

            if (!newActivityName.equals("")) {
                if (newActivityName.equals("LOGIN_PAGE")) {
                    mSlideMenuView.closeLayer(false);
                    // Started for a result with 152, which equals REQEUST_NEED_LOGIN, so
                    // onActivityResult passes the outcome to onLoginResult; the early return skips
                    // the shared start below.
                    startActivityForResult(LoginActivity.getLocalIntent(getApplicationContext(), true), 152);
                    return;
                } else if (newActivityName.equals("JOIN_TERMS_PAGE")) {
                    intent = JoinTermsActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("LOGIN_INFO_PAGE")) {
                    intent = LoginInfoActivity.getLocalIntent(getApplicationContext(), true);
                } else if (newActivityName.equals("MY_CARD_PAGE")) {
                    mSlideMenuView.closeLayer(false);
                    intent = MyCardActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("MEMBER_INFO_PAGE")) {
                    intent = MemberInfoActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("SNS_ACCOUNT_MANAGE_PAGE")) {
                    intent = new Intent(getApplicationContext(), SnsAccountManageActivity.class);
                } else if (newActivityName.equals("LOCATION_SERVICE_PAGE")) {
                    intent = LocationServiceActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("PUSH_SERVICE_PAGE")) {
                    intent = PushServiceActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("BEACON_SERVICE_PAGE")) {
                    // Without getCJBeaconTerm, an alert is shown and the menu stays open.
                    if (SharedPreferencesApi.getInstance().getCJBeaconTerm()) {
                        intent = BeaconServiceActivity.getLocalIntent(getApplicationContext());
                    } else {
                        showCommonAlertPopup("", getResources().getString(R.string.msg_cj_terms_no_use_beacon), null);
                        return;
                    }
                } else if (newActivityName.equals("TERMS_POLICY_PAGE")) {
                    intent = TermsPolicyActivity.getLocalIntent(getApplicationContext());
                    mSlideMenuView.closeLayer(false);
                } else if (newActivityName.equals("CUSTOMER_CENTER_PAGE")) {
                    intent = DeepLink.getIntent(getApplicationContext(), "M080700");
                    mSlideMenuView.closeLayer(false);
                } else if (newActivityName.equals("APP_UPDATE")) {
                    String packageName = getPackageName();
                    try {
                        // When no app can handle AppUtil.getMarket's intent, the store page is
                        // opened as a web address instead.
                        startActivity(AppUtil.getMarket(packageName));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    mSlideMenuView.closeLayer(false);
                }
            }

            if (intent != null)
                startActivity(intent);
        }

        @Override
        public void onClickSettingBtn() {
            // Sends the same kind of tracker hit for the settings button.
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.setScreenName("설정");
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    };
}
