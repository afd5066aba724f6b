/*
 * Shows the current beacon's event page in a full-screen popup web view. doCreate sets up the
 * window and the layout, reacts to beacon extras on the launch intent with a wake lock and
 * vibration, then loadData builds and loads the event URL. If the user is not logged in, login is
 * started for a result, and onActivityResult either sends the beacon statistic or closes the
 * popup. Closing and destruction clear the web history and later reset the web view on a timer
 * thread. Several methods read the current beacon again from BeaconManager rather than keeping a
 * copy.
 */
package com.braretra.zenlaro.beacon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.webview.ObservableWebView;
import com.braretra.zenlaro.webview.WebBaseActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BeaconDto;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.common.DateUtil;
import com.braretra.util.log.CJLog;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BeaconEventPopupActivity extends WebBaseActivity implements View.OnClickListener {

    private static final String TAG = BeaconEventPopupActivity.class.getSimpleName();

    /**
     * onActivityResult matches this code to recognise the login screen's result.
     */
    private final int loginRequestCode = 153;
    /**
     * Passed to requestLogin as its delay argument.
     */
    private final int popupDelay = 1000;
    private final int reloadDelay = 2000;

    private String menuId;
    private String beaconUrl;
    /**
     * Holds the intent returned by beaconService for the beacon menu; openBeaconMenu fills and
     * starts it.
     */
    private Intent beaconMenuIntent;

    private BrareTraBeaconService beaconService = null;

    public static Intent getLocalIntent(final Context context) {
        return new Intent(context, BeaconEventPopupActivity.class);
    }

    @Override
    protected void loadLaunchParam(Intent intent) {
        // Do nothing
    }

    /**
     * Shows the error view at once; retryAction hides it and reloads when a network connection is
     * present.
     */
    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        overridePendingTransition(R.anim.dialog_slide_up, 0);
        // Requests the no-title feature, which Android allows only before setContentView, so this
        // must run before pickContact.
        scheduleLoadTimeout();
        pickContact();
        // Runs after pickContact because loadData needs the mWebView that pickContact assigns.
        handleBeaconIntent(getIntent());
        loadData();
    }

    private void scheduleLoadTimeout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void pickContact() {
        setContentView(R.layout.activity_beacon_event_popup);

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);

        errorView.setUserAction(retryAction);

        mWebView = (ObservableWebView) findViewById(R.id.event_webview);
        initWebView(mWebView);

        findViewById(R.id.btn_event_close).setOnClickListener(this);

        // openBeaconMenu relies on this service to build and start the menu intent.
        beaconService = new BrareTraBeaconService(this);
    }

    @Override
    protected void loadData() {
        // With no current beacon, nothing loads and no visit date is saved.
        final BeaconDto beaconDto = BeaconManager.getInstance().getCurrentBeaconDto();

        if (beaconDto != null) {
            // If getMemberNo throws NotLoggedInException, mbr_no stays empty and the URL carries
            // an empty mbr_no value.
            String mbr_no = "";
            try {
                mbr_no = UserManager.getInstance().getLoginContext().getMemberNo();
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
            beaconUrl = beaconDto.beaconUrl;
            String evt_seq = beaconDto.event_seq;
            // Base "B", member "M" and sequence "S" give "B?mbr_no=M&event_seq=S"; "?" is appended
            // directly, so the base is expected to have no query string.
            beaconUrl += "?mbr_no=";
            beaconUrl += mbr_no;
            beaconUrl += "&event_seq=";
            beaconUrl += evt_seq;

            mWebView.loadUrl(beaconUrl);

            if (UserManager.getInstance().getLoginContext().isLoggedIn()) {

                // The action passed here does not match the one recordBeaconAction checks, so this
                // only sends the statistic.
                recordBeaconAction("그린비콘", false);

            } else {

                requestLogin(popupDelay);
            }

            // Saved whenever a beacon exists, logged in or not; the date is beaconDto.after run
            // through DateUtil.getAfter.
            SharedPreferencesApi.getInstance().saveBeaconVisitDate(
                    DateUtil.getAfter(beaconDto.after));
        }
    }

    @Override
    protected void loadScheme(String url) {

        DeepLinkInfoDto info = DeepLink.getParams(url);
        startDeepLink(info);
    }

    private void startDeepLink(final DeepLinkInfoDto info) {

        if (info != null) {
            // The "action" parameter chooses the target screen, and the popup closes once it is
            // launched.
            startActivity(DeepLink.getIntent(BeaconEventPopupActivity.this, info.getParam("action"), info));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            CJLog.d(TAG, "mWebview.canGoBack = " + mWebView.canGoBack());
            // Web history is unwound before the popup itself closes.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
        }

        // doDestroy calls this again, so two reset timers can be scheduled for one close.
        scheduleWebViewReset();
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.dialog_slide_down);
    }

    @Override
    protected void doDestroy() {
        super.doDestroy();

        scheduleWebViewReset();
    }

    @Override
    public void onClick(final View view) {
        ActionChecker actionChecker = ActionChecker.getInstance();
        // The close button acts only when ActionChecker permits an action on this view.
        if (actionChecker.isPossibleAction(view)) {
            switch (view.getId()) {
                case R.id.btn_event_close:
                    overridePendingTransition(0, R.anim.dialog_slide_down);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // RESULT_OK only sends the statistic and does not reload the page loaded earlier;
            // RESULT_CANCELED closes the popup; any other result is ignored.
            case loginRequestCode:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        recordBeaconAction("그린비콘", false);
                        break;
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        CJLog.b(TAG, "*onNewIntent beaconEvent*" + intent.getBooleanExtra("beaconEvent", false));

        handleBeaconIntent(intent);

        if (intent != null) {
            // Clears the flag on this intent object after handling.
            intent.removeExtra("beaconEvent");
        }
    }

    private void handleBeaconIntent(Intent intent) {

        if (intent != null) {
            // Both extras default to false when absent.
            boolean beaconEvent = intent.getBooleanExtra("beaconEvent", false);
            boolean beaconPush = intent.getBooleanExtra("beaconPush", false);

            CJLog.b("BeaconEvent", "*handleIntent* " + beaconEvent);

            if (beaconEvent) {
                // The wake lock is taken only when the screen is off.
                if (!BrareTraWakeLock.isScreenOn(this)) {
                    BrareTraWakeLock.acquireWakeLock(this);
                }

                if (!beaconPush) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // A pattern of 500 ms delay, 500 ms vibration and 500 ms pause, played once
                    // because the repeat index is -1; beacon push launches skip it.
                    vibrator.vibrate(new long[]{500, 500, 500}, -1);
                }

                // Released in the same call, whether or not it was acquired here.
                BrareTraWakeLock.releaseWakeLock();
            }
        }
    }

    private void requestLogin(final int delay) {
        // The login result returns through onActivityResult under loginRequestCode.
        startActivityForResult(LoginActivity.getLocalIntent(this), loginRequestCode);
    }

    private void recordBeaconAction(final String pushAction, final boolean pushBeacon) {
        // Does nothing unless the user is logged in and a current beacon exists.
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            final BeaconDto beaconDto = BeaconManager.getInstance().getCurrentBeaconDto();

            if (beaconDto != null) {
                try {
                    String mbr_no_enc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
                    // Sends the getMemberNoEnc value, the beacon's uuid, and major and minor
                    // converted to strings; the last argument is null.
                    BrareTraDataManager.getInstance().sendBeaconStat(mbr_no_enc, beaconDto.uuid, String.valueOf(beaconDto.major),
                            String.valueOf(beaconDto.minor), null);
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                    e.printStackTrace();
                }

                // Case-insensitive match; on a match, pushBeacon false reloads the event page and
                // true opens the beacon menu, while any other action only sends the statistic.
                if ("이벤트팝업".equalsIgnoreCase(pushAction)) {
                    if (!pushBeacon) {
                        finishWithResult();
                    } else {
                        openBeaconMenu();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the same URL as loadData and loads it again, without finishing the activity.
     */
    private void finishWithResult() {
        final BeaconDto beaconDto = BeaconManager.getInstance().getCurrentBeaconDto();

        if (beaconDto != null) {
            String mbr_no = "";
            try {
                mbr_no = UserManager.getInstance().getLoginContext().getMemberNo();
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
            beaconUrl = beaconDto.beaconUrl;
            String event_seq = beaconDto.event_seq;
            beaconUrl += "?mbr_no=";
            beaconUrl += mbr_no;
            beaconUrl += "&event_seq=";
            beaconUrl += event_seq;

            mWebView.loadUrl(beaconUrl);
        }
    }

    private void openBeaconMenu() {
        if (menuId == null) {
            // Default menu id used when none was set.
            menuId = "E020106";
        }

        beaconMenuIntent = beaconService.MoveBeaconMenu(menuId);

        // A null intent from MoveBeaconMenu means nothing else happens; otherwise a second
        // statistic is sent before the menu starts.
        if (beaconMenuIntent != null) {
            recordBeaconAction("2", false);
            beaconService.startBeaconActivity(beaconMenuIntent);
        }
    }

    private void scheduleWebViewReset() {

        if (mWebView != null) {
            // History is cleared on the UI thread now; after getZoomControlsTimeout() milliseconds
            // a Timer thread calls destroyWebView.
            clearWebHistory2();
            final long timeout = ViewConfiguration.getZoomControlsTimeout();
            // Each call creates its own Timer with its own background thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    destroyWebView();
                }
            }, timeout);

        }
    }

    private void clearWebHistory2() {
        if (mWebView != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.clearHistory();

                }
            });

        }
    }

    private void destroyWebView() {
        if (mWebView != null) {
            try {
                if (mWebView != null) {
                    // The work is posted to the UI thread because the Timer thread calls this and
                    // WebView methods must run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload();
                            mWebView.stopLoading();
                            mWebView.removeAllViews();
                            // Passing true also clears the cache files on disk.
                            mWebView.clearCache(true);
                            mWebView.destroyDrawingCache();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {

        @Override
        public void onRetry() {
            // Without a connection the error view stays and nothing reloads.
            if (checkConnectedNetwork()) {
                hideErrorView();
                loadData();
            }
        }
    };
}
