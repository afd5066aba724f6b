/*
 * Settings screen with a single button that turns the beacon feature on or off. Every resume calls
 * refreshBeaconStatus, which reconciles the stored beacon preference with the login context's
 * consent flag, updates the button, and either calls checkBeaconSevice or unRegisterBeacon.
 * Turning the feature on without consent opens BeaconAgreePopupActivity instead, and the next
 * resume applies whatever that popup stored. A user who is not logged in is offered the login
 * screen, and onLoginResult then either refreshes or closes the screen.
 */
package com.braretra.zenlaro.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 비콘서비스 설정
 */
public class BeaconServiceActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Its selected state mirrors the stored beacon preference after each refresh.
     */
    private Button onOffButton = null;
    private String memberNo = null;

    public static Intent getLocalIntent(Context context) {
        return new Intent(context, BeaconServiceActivity.class);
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

        Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        mTracker.setScreenName("블루투스 허용 및 주변혜택 알림");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        initViews();
    }

    private void initViews() {

        setContentView(R.layout.activity_beacon_service_layout);

        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);

        actionBar.initialize(getResources().getString(R.string.label_beacon_noti),
                CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(actionBarListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar
                .setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        onOffButton = (Button) findViewById(R.id.beacon_service_on_off_btn);
        onOffButton.setOnClickListener(this);
    }

    /**
     * The stored value counts only when isConditionService is true; otherwise it is forced to
     * false and written back. For example, a stored true with no consent gives false, a deselected
     * button and unRegisterBeacon. The preference is written on every call, even when it is
     * unchanged.
     */
    private void refreshBeaconStatus() {

        try {
            memberNo = UserManager.getInstance().getLoginContext()
                    .getMemberNoEnc();
            boolean isBeaconActive = SharedPreferencesApi.getInstance()
                    .getBeaconUse();
            boolean isAgreeState = UserManager.getInstance().getLoginContext().isConditionService();

            if(!isAgreeState) {
                isBeaconActive = false;
            }

            SharedPreferencesApi.getInstance().setBeaconUse(isBeaconActive);
            onOffButton.setSelected(isBeaconActive);

            if (isBeaconActive) {
                checkBeaconSevice();
            } else {
                unRegisterBeacon();
            }

            AppUtil.setSelectButtonContentDescription(BeaconServiceActivity.this, onOffButton,
                    getString(R.string.label_beacon_noti));
        } catch (BrareTraLoginContext.NotLoggedInException e) {

            // Confirming opens the login screen with request code 152, and its result reaches
            // onLoginResult; cancelling closes this screen.
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(BeaconServiceActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        switch (v.getId()) {

            case R.id.beacon_service_on_off_btn:

                // The content description is reset after every toggle, including the path that
                // only opens the agreement popup and does not refresh.
                toggleBeacon();

                AppUtil.setSelectButtonContentDescription(BeaconServiceActivity.this, onOffButton,
                        getString(R.string.label_beacon_noti));
                break;

            default:
                break;
        }
    }

    /**
     * Reads the stored preference rather than the button state. Turning off needs no consent
     * check: false is written and the refresh unregisters. Turning on depends on
     * isConditionService.
     */
    private void toggleBeacon() {

        final boolean isActive = SharedPreferencesApi.getInstance().getBeaconUse();

        if (isActive) {

            SharedPreferencesApi.getInstance().setBeaconUse(!isActive);
            refreshBeaconStatus();

        } else {

            try {
                boolean isAgreeState = UserManager.getInstance().getLoginContext().isConditionService();

                if(!isAgreeState) {

                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/블루투스 허용 및 주변혜택 알림/약관동의 팝업")
                            .build());
                    // Started without a result. The popup's own changes are picked up by
                    // refreshBeaconStatus when this screen resumes.
                    startActivity(BeaconAgreePopupActivity.getLocalIntent(this));
                } else {

                    SharedPreferencesApi.getInstance().setBeaconUse(
                            !isActive);
                    // BluetoothAdapter.enable() returns before the radio is on, so the refresh
                    // that follows may call checkBeaconSevice while Bluetooth is still starting.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                            .getDefaultAdapter();
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                    }
                    refreshBeaconStatus();
                }
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        startActivityForResult(LoginActivity.getLocalIntent(BeaconServiceActivity.this), 152);
                    }

                    @Override
                    public void onClickCancelBtn() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode,
                                 Intent intent) {

        // A successful login re-runs checkStatus and refreshes the button. Any other result closes
        // the screen, since every path here needs the login context.
        if (resultCode == RESULT_OK) {
            checkStatus();
            refreshBeaconStatus();
        } else {
            finish();
        }
    }

    @Override
    protected void doPause() {

    }

    /**
     * Runs on each return to this screen, including after BeaconAgreePopupActivity closes, so the
     * button reflects consent given there.
     */
    @Override
    protected void doResume() {

        refreshBeaconStatus();
    }

    @Override
    protected void doDestroy() {

    }

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {

        }

        // Back is the only action bar button with any behaviour; it closes the screen.
        @Override
        public void onClickBackButton() {

            finish();
        }

        @Override
        public void onClickHomeButton() {

        }

        @Override
        public void onClickExitButton() {

        }
    };
}
