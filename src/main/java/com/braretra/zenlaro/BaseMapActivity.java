/*
 * A base activity for map screens that turns the Android lifecycle into template hooks, handles
 * the loading indicator and data-load error popups in one place, and runs the work that follows
 * login and logout. onCreate parses the launch intent, then runs doCreate, and calls
 * checkLaunchCondition only when no network is reported; doResume, doPause and doDestroy run only
 * after onCreate has finished without a launch-parameter error. A successful login through
 * mBaseLoginDcl registers push, widget, geofence, beacon and badge services, then calls
 * onLoginComplete. checkStatus chains the service-setting popups, the password checks and the main
 * event popup, and onActivityResult continues that chain by request code. The static appExiting
 * flag, shared by every subclass instance, makes each activity finish on its next resume after
 * exit().
 */
package com.braretra.zenlaro;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.TermsPopupView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.facebook.login.LoginManager;
import com.braretra.zenlaro.geofence.GeofenceManager;
import com.braretra.zenlaro.geofence.GeofenceRegisterCallbacks;
import com.braretra.zenlaro.kakao.APIErrorResult;
import com.braretra.zenlaro.kakao.LogoutResponseCallback;
import com.braretra.zenlaro.kakao.UserManagement;
import com.braretra.zenlaro.login.DormantAccountCorrectActivity;
import com.braretra.zenlaro.login.LoginExceptionActivity;
import com.braretra.zenlaro.login.PasswordChangeInfoActivity;
import com.braretra.zenlaro.login.PasswordResetActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.settings.BeaconActivePopupActivity;
import com.braretra.zenlaro.settings.BeaconServicePopupActivity;
import com.braretra.zenlaro.settings.PasswordChangeActivity;
import com.braretra.zenlaro.settings.PushServicePopupActivity;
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
import com.braretra.util.common.Quiet;
import com.braretra.util.log.CJLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.nhn.android.maps.NMapActivity;
import com.veltania.pushlib.PushEventListener;

import kr.co.ivlog.mobile.app.zenlaro.R;

import org.json.JSONObject;

/**
 * The lifecycle callbacks onStart, onResume, onPause, onStop and onDestroy are final, so
 * subclasses plug in through doStart, doResume, doPause, doStop and doDestroy and cannot skip the
 * base bookkeeping.
 */
public abstract class BaseMapActivity extends NMapActivity {
    private static final String logTag = BaseMapActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances of all subclasses; exit() sets it, onResume
     * finishes any activity that sees it, and onDestroy clears it only when the task root is
     * destroyed.
     */
    private static boolean appExiting = false;
    /**
     * Request code for the password screens started by checkPasswordStatus; its result leads to
     * showMainEventPopup in onActivityResult.
     */
    protected static final int REQEUST_CHECK_PASSWORD = 151;
    /**
     * Request code whose result onActivityResult passes to the onLoginResult hook.
     */
    protected static final int REQEUST_NEED_LOGIN = 152;

    /**
     * Request codes for the push and beacon setting popups; onActivityResult uses them to decide
     * the next step of the post-login popup chain.
     */
    protected static final int REQEUST_PUSH_SETTING_POPUP = 4096;
    protected static final int REQEUST_BEACON_SETTING_POPUP = 4097;

    /**
     * Becomes true only when onCreate finishes without InvalidLaunchParamException, so the
     * subclass hooks never run on an activity whose launch intent was rejected.
     */
    private boolean initialized = false;
    private boolean paused;

    /**
     * Holds the one data-loader error popup while it is showing; its dismiss listener resets it to
     * null, which lets a later error show a new popup.
     */
    private CommonAlarmPopup dataLoaderPopup = null;
    /**
     * Created when the activity is constructed, so the delayed startActivityForResult calls posted
     * through it run on that thread's looper.
     */
    private Handler uiHandler = new Handler();

    /**
     * Non-null only while the duplicate-login popup is showing; showNeedLogoutPopup uses it to
     * avoid stacking a second one.
     */
    private CommonAlarmPopup logoutPopup = null;

    /**
     * Read by unregisterSns during logout; when it is null the Google sign-out step is skipped.
     */
    public GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Runs before doCreate so subclasses can rely on parsed launch values in doCreate; if
            // it throws, doCreate is skipped and initialized stays false.
            loadLaunchParam(getIntent());
            doCreate(savedInstanceState);

            // checkLaunchCondition runs only when the network check returns false; the connected
            // branch does nothing here.
            if (checkConnectedNetwork()) {
                // Main
            } else {
                checkLaunchCondition();
            }

            initialized = true;
        } catch (InvalidLaunchParamException ilpe) {
            // The title argument is not used by showCommonAlertPopup, so only the exception
            // message is shown, and confirming closes the activity.
            showCommonAlertPopup("", ilpe.getMessage(), new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    finish();
                }
            });
        }
    }

    /**
     * Subclasses read their launch intent here and throw with a user-facing message when it is
     * unusable; that message becomes the alert text.
     */
    abstract protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException;

    protected void doCreate(Bundle savedInstanceState) {
    }

    abstract protected void doResume();

    abstract protected void doPause();

    abstract protected void doDestroy();

    abstract protected void checkLaunchCondition();

    protected void doStart() {
    }

    protected void doStop() {

    }

    protected void beforeCreate() {

    }

    /**
     * Overridable, for example to force the checkLaunchCondition branch in onCreate.
     */
    protected boolean checkConnectedNetwork() {
        return DeviceWrapper.getInstance().IsConnectedToNetwork();
    }

    /**
     * Called from the data-loader popup's dismiss listener, after the field has been reset, so a
     * subclass can retry or leave the screen.
     */
    protected void actionAfterCommonDataLoaderExceptionPopup() {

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
        // Cleared before the exit check so that isPause reports false for any resumed activity.
        paused = false;
        CJLog.d(logTag, "Life onResume() " + this.getClass().getSimpleName());

        // After exit(), every activity that comes back to the foreground finishes at once instead
        // of resuming, which closes the back stack one screen at a time.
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

        // The error popup is dismissed when the screen is no longer visible so it does not stay
        // attached to a stopped window.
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
        // Removes any pending delayed start message, so the loading view cannot be shown after the
        // activity is gone.
        stopLoadingAnimation(CMD_LOADING);

        // Runs before super.onDestroy while the view tree is still attached, dropping backgrounds,
        // image drawables and child views.
        recursiveRecycle(getWindow().getDecorView());

        super.onDestroy();
        CJLog.d(logTag, "Life onDestroy() " + this.getClass().getSimpleName());

        // Only the task root resets the exit flag, so the next fresh launch of the app is not
        // finished on its first resume.
        if (isTaskLastActivity())
            appExiting = false;

        if (dataLoaderPopup != null) {
            dataLoaderPopup.dismiss();
        }
        // Mirrors the initialized gate used in onResume and onPause.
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
        // The cast assumes the application class is BrareTraApp; any other Application subclass
        // would throw ClassCastException here.
        return (BrareTraApp) getApplication();
    }

    /**
     * finish, finishActivity, all activities...
     */
    public final void exit() {
        // Data managers are released first, then the static flag is set, and this activity
        // finishes; other activities in the stack finish when they next resume.
        releaseDataManagers();
        appExiting = true;
        finish();
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * Walks the view tree depth-first from root; a null root is ignored.
     */
    public void recursiveRecycle(View root) {
        if (root == null)
            return;

        CompatibilitySupport.setViewBackground(root, null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            // The child count is read once before the loop, and children are removed only after
            // all of them have been visited, so indexes stay valid during the walk.
            for (int index = 0; index < count; index++) {
                recursiveRecycle(group.getChildAt(index));
            }

            // AdapterView rejects removeAllViews with UnsupportedOperationException, so its
            // children are visited but left attached.
            if (!(root instanceof AdapterView))
                group.removeAllViews();
        }

        // Checked separately from ViewGroup because ImageView is a leaf view.
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    private void releaseDataManagers() {
        BrareTraDataManager.getInstance().release();
        UserManager.getInstance().release();
    }

    /**
     * Thrown by loadLaunchParam; the message is shown directly to the user by onCreate.
     */
    static public class InvalidLaunchParamException extends Exception {
        private static final long serialVersionUID = -7127633030021329103L;

        public InvalidLaunchParamException(String message) {
            super(message);
        }
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a closing window;
     * the listener may be null, as several callers pass null.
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

        // A back-press cancel is forwarded to onClickCancelBtn, so dismissing the dialog that way
        // acts like the left button.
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
        // A second duplicate-login event while the popup is up is ignored instead of opening
        // another popup.
        if (isFinishing() || logoutPopup != null) return;

        logoutPopup = new CommonAlarmPopup(this, getString(R.string.msg_popup_common_data_loader_account_duplicate_exception), getResources().getString(R.string.common_alarm_popup_button), new CommonAlarmPopup.UserActionListener() {
            @Override
            public void onClickConfirmBtn() {
                // Passes isDuplicated true, so push unregistration is skipped, and noSendHome
                // false, so the user is sent to MainActivity.
                onLogout(false, true);
            }
        });

        logoutPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss lets a later duplicate-login event show the popup
                // again.
                logoutPopup = null;
            }
        });

        logoutPopup.show();
    }

    /**
     * Used by onDestroy to decide whether to reset the static exit flag.
     */
    protected boolean isTaskLastActivity() {
        return isTaskRoot();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Main event popup related methods
    ////////////////////////////////////////////////////////////////////////////////
    protected void showMainEventPopup() { // it would be overrided
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////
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
                // If the user is no longer logged in, the stack trace is printed and consent is
                // not registered.
                String member_no = UserManager.getInstance().getLoginContext().getMemberNo();
                getApp().getSafeOnPushClient().regNotification(member_no, SharedPreferencesApi.getInstance().getAllowPush());
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every failure stops the loading view before showing a popup; a timeout reuses the
     * data-source access-fail message, and an account duplicate opens the forced-logout popup
     * instead.
     */
    public BrareTraDataChangeListener.CommonDataLoaderExceptionHandler mBaseCommonDataLoaderExceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {
        @Override
        public void onDataSrcAccessFailException(BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType src, String exceptionMessage) {
            stopLoadingAnimation(CMD_LOADING);

            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
        }

        @Override
        public void onInterrupted() {
            stopLoadingAnimation(CMD_LOADING);

            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_interrupted));
        }

        @Override
        public void onTimeout() {
            stopLoadingAnimation(CMD_LOADING);

            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
        }

        @Override
        public void onServerError() {
            stopLoadingAnimation(CMD_LOADING);

            showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_server_error));
        }

        @Override
        public void onAccountDuplicateException() {
            stopLoadingAnimation(CMD_LOADING);

            showNeedLogoutPopup();
        }
    };

    //popup 없는 exception handler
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

    ////////////////////////////////////////////////////////////////////////////////
    // Login related methods
    ////////////////////////////////////////////////////////////////////////////////
    protected UserManagerAuth.LoginDcl mBaseLoginDcl = new UserManagerAuth.LoginDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object obj) {
            // The result is unboxed at the check in handleLoginResult, so a null object here would
            // throw NullPointerException.
            handleLoginResult((Boolean) obj);
        }

        public void handleLoginResult(Boolean isLoggedIn) {
            stopLoadingAnimation(CMD_LOADING);

            // Only a true result registers services and calls onLoginComplete; false just stops
            // the loading view.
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

            // Opens LoginExceptionActivity in mode 0 with the server message.
            startActivity(LoginExceptionActivity.getLocalIntent(getApplicationContext(), 0, rspMsg, null, null));
        }

        @Override
        public void onInvalidPasswordBizError(String rspCode, String rspMsg) {
            stopLoadingAnimation(CMD_LOADING);

            String popupMsg;
            // The server message carries the failure count; for "6" the count is above 5 and the
            // captcha-fail text is formatted with "6", for "3" the password-fail text is formatted
            // with "3".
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

            // The subclass shows its captcha UI first, then the generic lock message is shown on
            // top.
            showCaptchaView(rspMsg);
            String msg = getResources().getString(R.string.msg_login_password_fail_5_or_more_times);
            showCommonAlertPopup("", msg, null);
        }

        @Override
        public void onInternationalIpConnect(String authType, String ci, String validClendarDatetime) {
            stopLoadingAnimation(CMD_LOADING);

            // Mode 1 passes the auth type and the two identity values through to
            // LoginExceptionActivity.
            startActivity(LoginExceptionActivity.getLocalIntent(getApplicationContext(), 1, authType, ci, validClendarDatetime));
        }

        @Override
        public void onDormantAccountError(String authType, String ci, String validClendarDatetime) {
            stopLoadingAnimation(CMD_LOADING);

            // Mode 2 passes only the auth type to the dormant-account screen.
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

            // The server's own message is shown as it is.
            showCommonAlertPopup("", rspMsg, null);
        }

    };

    /**
     * The message code that loadingHandler and applyLoadingState act on; no other code has an
     * effect there.
     */
    public static final int CMD_LOADING = 241;

    /**
     * noSendHome false sends the user to MainActivity afterwards; isDuplicated true skips push
     * unregistration.
     */
    public void onLogout(boolean noSendHome, boolean isDuplicated) {
        CJLog.d(logTag, "onLogout()");

        // Runs before the login context is reset because pushUnregstration reads the member number
        // from that context.
        if (!isDuplicated) {
            pushUnregstration();
        }

        // context clear
        UserManager.getInstance().initContext();
        SharedPreferencesApi.getInstance().initUserData();

        // widget
        updateWidget();

        // geofence
        GeofenceManager.getInstance().unRegisterGeofence();

        // beacon
        unRegisterBeacon();

        // pushcount
        resetBadgeCount();

        //SNS 로그아웃
        unregisterSns();

        // When noSendHome is false, MainActivity is started with mode 0 after all cleanup steps
        // have run.
        if (noSendHome == false) {
            // go home
            startActivity(MainActivity.getLocalIntent(getApplicationContext(), 0));
        }
    }

    public void pushClientRegstration() {
        // The listener is set before registering so that onRegPushServiceResult reaches
        // pushListener; a user who is not logged in is skipped silently.
        getApp().getSafeOnPushClient().setPushEventListener(pushListener);
        try {
            String memberNo = UserManager.getInstance().getLoginContext().getMemberNo();
            getApp().getSafeOnPushClient().regPushService(memberNo);
        } catch (BrareTraLoginContext.NotLoggedInException nlie) {
        }
    }

    /**
     * Each check returns true when it has scheduled a popup or screen; in that case the rest of
     * the chain continues from onActivityResult, otherwise the next check runs here.
     */
    public void checkStatus() {
        if (!checkServiceSettingPopup()) {
            if (!checkPasswordStatus()) {
                showMainEventPopup();
            }
        }
    }

    public void pushUnregstration() {
        try {
            String member_no = UserManager.getInstance().getLoginContext().getMemberNo();
            // Notifications are turned off for the member by registering consent as false.
            getApp().getSafeOnPushClient().regNotification(member_no, false);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked in order: temporary password, then easy password, then a required password change;
     * returns true when a screen was scheduled 250 ms later, false when none applies or the user
     * is not logged in.
     */
    protected boolean checkPasswordStatus() {
        try {
            if (UserManager.getInstance().getLoginContext().isLoginWithTempPassword()) {
                showCommonAlertPopup("", getString(R.string.msg_login_temp_password_use), new CommonAlarmPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        // Started only after the user confirms the alert, with the flag false.
                        startActivityForResult(PasswordChangeActivity.getLocalIntent(getApplicationContext(), false), REQEUST_CHECK_PASSWORD);
                    }
                });
            } else if (UserManager.getInstance().getLoginContext().isMemberEasyPasswordYn()) {
                // a failure while reading the member data still counts as handled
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
     * Returns true only when a setting popup was scheduled. On first login the flag is consumed at
     * once, so that branch runs once; for example, push already agreed, condition service on and
     * beacon term set opens the beacon-active popup, while beacon term unset returns false.
     */
    protected boolean checkServiceSettingPopup() {
        CJLog.d(logTag, "checkServiceSettingPopup");
        try {
            if (SharedPreferencesApi.getInstance().isFirstLogin()) {
                SharedPreferencesApi.getInstance().setFirstLogin();
                if (!UserManager.getInstance().getLoginContext().isPushRcvAgree()) { // 푸시
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(PushServicePopupActivity.getLocalIntent(getApplicationContext()), REQEUST_PUSH_SETTING_POPUP);
                        }
                    }, 250);
                } else { // 비콘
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

    /**
     * Continues the post-login chain: the push popup may lead to a beacon popup, the beacon popup
     * leads to the password check, and the password screen leads to the main event popup.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQEUST_PUSH_SETTING_POPUP) {
            // Without the beacon term the beacon popups are skipped and the chain jumps to the
            // password check.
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
                            // If the user is not logged in, no later popup runs and the chain
                            // stops here.
                            e.printStackTrace();
                        }
                        break;
                    // A declined push popup always goes to the beacon-service popup, whatever the
                    // condition service state is.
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
            // OK and cancel are treated alike; any other result code ends the chain.
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    if (!checkPasswordStatus()) {
                        showMainEventPopup();
                    }
                    break;
            }
        } else if (requestCode == REQEUST_CHECK_PASSWORD) {
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    showMainEventPopup();
                    break;
            }
        } else if (requestCode == REQEUST_NEED_LOGIN) {
            onLoginResult(requestCode, resultCode, data);
        }
    }

    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
    }

    ////////////////////////////////////////////////////////////////////////////////
    // etc methods
    ////////////////////////////////////////////////////////////////////////////////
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

    /**
     * The callbacks are set before registering so geofence results reach geofenceCallbacks; if the
     * user is not logged in, geofences are neither registered nor unregistered.
     */
    protected void geofenceRegistration() {
        // geofence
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
        // Sends an implicit broadcast with the start action; any receiver registered for that
        // action starts the beacon work.
        Intent intent = new Intent("kr.co.ivlog.mobile.app.zenlaro.start");
        sendBroadcast(intent);
    }

    private void updateBadge2() {
        CJLog.b(logTag, "**updateBadge()**");
        try {
            // Badge data is refreshed for the logged-in member id; a user who is not logged in is
            // skipped silently.
            String member_id = UserManager.getInstance().getLoginContext().getMemberId();
            BrareTraDataManager.getInstance().updatePush(member_id, getApp());
        } catch (BrareTraLoginContext.NotLoggedInException e1) {
        }
    }

    /**
     * Sends an explicit update broadcast to each of the two widget providers with all their placed
     * widget ids; with none placed, the id array is empty.
     */
    protected void updateWidget() {
        //Widget Update
        CJLog.d(logTag, "updateWidget()");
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
        // The stop counterpart of checkBeaconSevice, sent during logout.
        Intent intent = new Intent("kr.co.ivlog.mobile.app.zenlaro.stop");
        sendBroadcast(intent);
    }

    private void resetBadgeCount() {
        CJLog.b(logTag, "**unRegisterBadgeCount**");
        // The badge count is kept on the application object, so setting it to zero affects all
        // screens.
        getApp().setPushCount(0);
    }

    private void unregisterSns() {
        CJLog.b(logTag, "**unregisterSns**");

        // The three social sign-outs run one after another; each handles its own result.
        logoutFB();
        logoutGP(mGoogleApiClient);
        logoutKS();
    }

    public void logoutFB() {
        LoginManager.getInstance().logOut();
    }

    public void logoutGP(GoogleApiClient googleApiClient) {

        if (googleApiClient != null) {
            // The default account is cleared while the client is still connected, then the client
            // is disconnected.
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
        }
    }

    public void logoutKS() {
        // Every callback is empty, so the sign-out result is ignored and logout goes on either
        // way.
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

    public static final String API_KEY = "YOUR_NMAP_API_KEY";

    /**
     * Shows at most one popup at a time; a message that arrives while one is showing is dropped,
     * and nothing is shown once the activity is finishing.
     */
    protected void showPopupCommonDataLoaderException(String message) {
        if (isFinishing())
            return;
        // Only a pending delayed start counts here, so the loading view is stopped before the
        // popup so it cannot appear over it.
        if (isLoadingAnimation()) {
            stopLoadingAnimation(CMD_LOADING);
        }

        if (dataLoaderPopup == null) {
            dataLoaderPopup = new CommonAlarmPopup(this, message, getResources().getString(R.string.action_common_confirm), null);
            dataLoaderPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dataLoaderPopup = null;

                    // The subclass hook runs after the field is reset, so it may trigger another
                    // error popup.
                    actionAfterCommonDataLoaderExceptionPopup();
                }
            });

            dataLoaderPopup.show();
        }
    }

    private CommonErrorView errorView = null;

    /**
     * Error views are supplied by subclasses; show and hide do nothing until one is set.
     */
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
     * When a delayed CMD_LOADING message fires, the loading view is shown; the message code picks
     * which view.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            applyLoadingState(msg.what, true);
        }
    };

    private CommonAnimationFullScreen loadingView = null;

    /**
     * Until a view is set, start and stop calls only change the pending messages.
     */
    public void setLoadingView(CommonAnimationFullScreen loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Only CMD_LOADING is acted on; other codes and a missing loading view are ignored.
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
     * True only while a delayed start is pending, not while the view is visible: after
     * startLoadingAnimation(CMD_LOADING, false) this returns true for about 100 ms, then false
     * once the view is shown.
     */
    public boolean isLoadingAnimation() {
        return loadingHandler.hasMessages(CMD_LOADING);
    }

    public void startLoadingAnimation(int id, boolean immediately) {
        // Removing the pending message first means repeated starts restart the 100 ms delay
        // instead of queueing several shows.
        loadingHandler.removeMessages(id);

        if (!immediately) {
            // If stopLoadingAnimation runs within 100 ms, the message is removed and the view
            // never appears, so fast responses cause no flicker.
            loadingHandler.sendEmptyMessageDelayed(id, 100); // 일정 시간동안 응답대기시에만 애니메이션 처리
        } else {
            applyLoadingState(id, true);
        }
    }

    public void stopLoadingAnimation(int id) {
        // Cancels a pending delayed show and then hides the view, so stop works both before and
        // after the view has appeared.
        loadingHandler.removeMessages(id);
        applyLoadingState(id, false);
    }

    /**
     * Builds the marketing consent view; its detail action opens the privacy collection terms in
     * the in-app web view.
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
     * Same layout as the privacy view, but with the location-service texts and the location terms
     * page.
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
     * Connection, suspension and registration events are only logged; a connection failure may
     * show a toast asking for a Google services update.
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
}
