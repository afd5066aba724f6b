/*
 * Presents the consent popup that must be accepted before the beacon feature can run. On creation
 * it reads the member number and the marketing, location and push consent flags from the login
 * context, then hides each row whose consent is already on record. Tapping a row's text toggles
 * its selection, the all-agree button selects every visible row, and each change restyles the two
 * main buttons. Once every visible row is selected, confirm sends the missing terms and then the
 * push settings, each step started from the previous server callback. A successful chain and
 * cancel both end in finishWithBeaconEnable.
 */
package com.braretra.zenlaro.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.PushInfoDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BeaconAgreePopupActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Row containers. A row counts as required only while it is VISIBLE, and hideAgreedLayouts
     * decides that once at creation.
     */
    private RelativeLayout privacyAgreeLayout = null;
    private RelativeLayout locationAgreeLayout = null;
    private RelativeLayout beaconAgreeLayout = null;

    protected TextView mLocationAgreeTv = null;
    protected TextView mPrivacyAgreeTv = null;
    protected TextView mPushAgreeTv = null;

    private Button allAgreeButton = null;
    private Button cancelButton = null;
    private Button confirmButton = null;

    /**
     * Value of getMemberNoEnc read in loadLoginInfo and sent with the push settings request; it
     * stays null when no user is logged in.
     */
    private String memberNo = null;

    /**
     * Consent flags copied from the login context at creation. They stay false when no user is
     * logged in, so every row is then shown and both terms are sent.
     */
    private boolean isMarketingAgreed = false;
    private boolean isLocationAgreed = false;
    private boolean isPushRcvAgreed = false;

    public static Intent getLocalIntent(Context context) {
        return new Intent(context, BeaconAgreePopupActivity.class);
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

        loadLoginInfo();
        initViews();
    }

    /**
     * All four values come from the same login context. If the user is not logged in, the
     * exception is swallowed and the fields keep their defaults.
     */
    private void loadLoginInfo() {

        try {
            memberNo = UserManager.getInstance().getLoginContext()
                    .getMemberNoEnc();
            isMarketingAgreed = UserManager.getInstance().getLoginContext().isMarketingAgree();
            isLocationAgreed = UserManager.getInstance().getLoginContext().isLocationAgree();
            isPushRcvAgreed = UserManager.getInstance().getLoginContext().isPushRcvAgree();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }
    }

    private void initViews() {

        setContentView(R.layout.activity_beacon_setting_agree_popup);
        privacyAgreeLayout = (RelativeLayout) findViewById(R.id.beacon_service_privacy_layout);
        locationAgreeLayout = (RelativeLayout) findViewById(R.id.beacon_service_location_layout);
        beaconAgreeLayout = (RelativeLayout) findViewById(R.id.beacon_service_beacon_layout);

        mPrivacyAgreeTv = (TextView) findViewById(R.id.beacon_service_privacy_tv);
        mPrivacyAgreeTv.setOnClickListener(this);
        mLocationAgreeTv = (TextView) findViewById(R.id.beacon_service_location_tv);
        mLocationAgreeTv.setOnClickListener(this);
        mPushAgreeTv = (TextView) findViewById(R.id.beacon_service_beacon_tv);
        mPushAgreeTv.setOnClickListener(this);

        findViewById(R.id.beacon_service_privacy_see_btn).setOnClickListener(this);
        findViewById(R.id.beacon_service_location_see_btn).setOnClickListener(this);

        allAgreeButton = (Button) findViewById(R.id.beacon_setting_popup_all_agree_btn);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);

        allAgreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Hiding must come after the lookups above, because isAllAgreed and the all-agree button
        // treat a GONE row as already accepted.
        hideAgreedLayouts();
    }

    @Override
    public void onClick(View view) {

        if (!ActionChecker.getInstance().isPossibleAction(view)) {
            return;
        }

        // Fetched on every click, though only the two full-text buttons send events with it.
        Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        switch (view.getId()) {

            case R.id.buttonCancel:
                setResult(RESULT_CANCELED);
                // Cancel still goes through finishWithBeaconEnable, so a user whose consent is
                // already on record gets beacon use turned on even when closing the popup.
                finishWithBeaconEnable();
                break;

            case R.id.buttonConfirm:
                onConfirmClicked();
                break;

            case R.id.beacon_service_privacy_tv:
                view.setSelected(!view.isSelected());

                updateButtonColors();
                break;

            case R.id.beacon_service_privacy_see_btn:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/블루투스 허용 및 주변혜택 알림/개인정보 수집 및 활용 동의(선택) 전문보기")
                        .build());

                // Opens the full privacy text in the shared web view, with the URL looked up in
                // OneWebUrlSet.urlInfo.
                startActivity(CommonWebViewActivity.getLocalIntent(
                        this,
                        "개인정보 수집 및 활용",
                        OneWebUrlSet.urlInfo
                                .get(OneWebUrlSet.UrlName.privactCollectAgreeOpt),
                        false, true));
                break;

            case R.id.beacon_service_location_tv:
                view.setSelected(view.isSelected() ? false : true);

                updateButtonColors();
                break;

            case R.id.beacon_service_location_see_btn:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/블루투스 허용 및 주변혜택 알림/위치정보 이용(선택) 전문보기")
                        .build());

                startActivity(CommonWebViewActivity.getLocalIntent(
                        this,
                        "위치정보 이용 동의",
                        OneWebUrlSet.urlInfo
                                .get(OneWebUrlSet.UrlName.locationTerms),
                        false, true));
                break;

            case R.id.beacon_service_beacon_tv:
                view.setSelected(view.isSelected() ? false : true);
                updateButtonColors();
                break;

            // Selects only rows that are still shown and never clears a selection, so tapping it
            // twice leaves the state unchanged.
            case R.id.beacon_setting_popup_all_agree_btn:
                if (privacyAgreeLayout.getVisibility() == View.VISIBLE) {
                    mPrivacyAgreeTv.setSelected(true);
                }
                if (locationAgreeLayout.getVisibility() == View.VISIBLE) {
                    mLocationAgreeTv.setSelected(true);
                }
                if (beaconAgreeLayout.getVisibility() == View.VISIBLE) {
                    mPushAgreeTv.setSelected(true);
                }
                updateButtonColors();
                break;
        }
    }

    /**
     * When a visible row is still unselected, an alert asks for agreement, nothing is sent and the
     * popup stays open.
     */
    private void onConfirmClicked() {

        if(isAllRequiredAgreed()) {
            requestServiceTermsAgree();
        } else {
            showCommonAlertPopup("",
                    getString(R.string.msg_beacon_service_need_agree_desc),
                    null);
        }
    }

    /**
     * A hidden row counts as satisfied. With the location row GONE and the privacy and beacon rows
     * selected, the result is true. With all three rows GONE, it is true with nothing selected.
     */
    private boolean isAllRequiredAgreed() {
        return (privacyAgreeLayout.getVisibility() != View.VISIBLE || mPrivacyAgreeTv.isSelected()) &&
                (locationAgreeLayout.getVisibility() != View.VISIBLE || mLocationAgreeTv.isSelected()) &&
                (beaconAgreeLayout.getVisibility() != View.VISIBLE || mPushAgreeTv.isSelected());
    }

    /**
     * Builds one ServiceTerms entry for each consent not yet on record, each with agreement Y and
     * the version number held by the login context. With marketing agreed and location not, the
     * list holds only the entry with type code 31. An empty list skips the server call and goes
     * straight to requestPushSettings; otherwise editSvcUserAgreeListener continues the chain. If
     * the user is not logged in, nothing is sent and the popup stays open.
     */
    private void requestServiceTermsAgree() {

        try {
            String memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();

            ArrayList<ServiceTerms> termsList = new ArrayList<ServiceTerms>();

            if(!isMarketingAgreed) {

                ServiceTerms marketingTerms = new ServiceTerms();
                marketingTerms.setAgr_typ_cd("30");
                marketingTerms.setAgr_yn("Y");
                marketingTerms.setAgr_ver_no(UserManager.getInstance().getLoginContext().getMarketingAgrVerNo());

                termsList.add(marketingTerms);
            }

            if(!isLocationAgreed) {

                ServiceTerms locationTerms = new ServiceTerms();
                locationTerms.setAgr_typ_cd("31");
                locationTerms.setAgr_yn("Y");
                locationTerms.setAgr_ver_no(UserManager.getInstance().getLoginContext().getLocationAgrVerNo());

                termsList.add(locationTerms);
            }

            if(termsList.isEmpty()) {
                requestPushSettings();
            } else {
                UserManager.getInstance().requestEditSvcUserAgree(
                        editSvcUserAgreeListener,
                        memberNo,
                        termsList);
            }

        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns on receipt and all five push categories at once, whichever rows were selected, and
     * sends them with the memberNo field read at creation. pushInfoListener handles the reply.
     */
    private void requestPushSettings() {

        PushInfoDto info = new PushInfoDto();

        info.isPushReceiveAgree = true;
        info.isNotiPushAgree = true;
        info.isPointPushAgree = true;
        info.isCouponPushAgree = true;
        info.isEventPushAgree = true;
        info.isLocationPushAgree = true;

        UserManager.getInstance().requestPushSettingInfo(pushInfoListener, memberNo, info);
    }

    /**
     * The privacy row follows marketing consent, the location row follows location consent, and
     * the beacon row follows push consent.
     */
    private void hideAgreedLayouts() {

        if(isMarketingAgreed) {
            privacyAgreeLayout.setVisibility(View.GONE);
        }

        if(isLocationAgreed) {
            locationAgreeLayout.setVisibility(View.GONE);
        }

        if(isPushRcvAgreed) {
            beaconAgreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Beacon use is stored and Bluetooth is asked to start only when the login context reports
     * isConditionService; otherwise the popup just closes. A NotLoggedInException skips finish(),
     * so the popup then stays open.
     */
    private void finishWithBeaconEnable() {

        try {
            if(UserManager.getInstance().getLoginContext().isConditionService()) {
                SharedPreferencesApi.getInstance().setBeaconUse(true);

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if(!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
            }
            finish();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps the two button styles. Once every visible row is selected, confirm takes the yellow
     * selector with color_391900 text and all-agree takes the dark one with color_ffffff text;
     * otherwise the styles are reversed.
     */
    private void updateButtonColors() {

        if(isAllAgreed()) {

            allAgreeButton.setBackgroundResource(R.drawable.btn_dark_selector);
            allAgreeButton.setTextColor(getResources().getColor(R.color.color_ffffff));

            confirmButton.setBackgroundResource(R.drawable.btn_yellow_selector);
            confirmButton.setTextColor(getResources().getColor(R.color.color_391900));
        } else {

            allAgreeButton.setBackgroundResource(R.drawable.btn_yellow_selector);
            allAgreeButton.setTextColor(getResources().getColor(R.color.color_391900));

            confirmButton.setBackgroundResource(R.drawable.btn_dark_selector);
            confirmButton.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    /**
     * Applies the same visibility-aware test as isAllRequiredAgreed, used here only for styling.
     */
    private boolean isAllAgreed() {

        return  (privacyAgreeLayout.getVisibility() != View.VISIBLE || mPrivacyAgreeTv.isSelected()) &&
                (locationAgreeLayout.getVisibility() != View.VISIBLE || mLocationAgreeTv.isSelected()) &&
                (beaconAgreeLayout.getVisibility() != View.VISIBLE || mPushAgreeTv.isSelected());
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

        if(AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(editSvcUserAgreeListener);
            UserManager.getInstance().release(pushInfoListener);
        }
    }

    /**
     * Receives the reply to the terms request. A business error shows the server message and
     * leaves the popup open, and an unchanged reply does nothing.
     */
    private UserManagerAuth.EditSvcUserAgrDcl editSvcUserAgreeListener = new UserManagerAuth.EditSvcUserAgrDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {

        }

        @Override
        public void onDataChanged(Object result) {
            handleAgreeResult ((Boolean) result);
        }

        // A null or false result, or a popup that is already finishing, ends the chain here.
        // Otherwise the local login context is marked as having location and marketing consent
        // before the push settings are requested. If that update fails because the user is not
        // logged in, it is skipped and the push request is still sent.
        public void handleAgreeResult (Boolean result) {
            if(result == null || !result || isFinishing()) {
                return;
            }

            try {
                UserManager.getInstance().getLoginContext().setLocationAgree(true);
                UserManager.getInstance().getLoginContext().setMarketingAgree(true);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
            }

            requestPushSettings();
        }
    };

    /**
     * Final step of the confirm chain. Business errors and unchanged replies stop loading
     * animation 241; business errors also show the server message and keep the popup open.
     */
    private UserManagerAuth.PushInfoDcl pushInfoListener = new UserManagerAuth.PushInfoDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onServerResponseBizError(String message) {

            stopLoadingAnimation(241);
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {

            stopLoadingAnimation(241);
        }

        @Override
        public void onDataChanged(Object result) {

            handlePushInfoResult ((PushInfoDto) result);
        }

        // A non-null result marks push consent in the login context, sets RESULT_OK and finishes
        // through finishWithBeaconEnable, so beacon use is turned on if the login context then
        // reports isConditionService. A null result does nothing.
        public void handlePushInfoResult (PushInfoDto result) {
            if(result == null) {
                return;
            }

            stopLoadingAnimation(241);

            try {
                UserManager.getInstance().getLoginContext().setPushRcvAgree(true);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }

            setResult(RESULT_OK);
            finishWithBeaconEnable();
        }
    };
}
