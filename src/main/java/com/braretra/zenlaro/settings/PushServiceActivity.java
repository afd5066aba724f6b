/*
 * Shows the signed-in user's push notification settings and lets the user switch each category on
 * or off. doCreate builds the views, then loadPushSettings fetches a PushInfoDto through
 * UserManager. pushInfoListener stores that DTO in the shared pushInfo field and redraws the
 * buttons with applyPushInfo. Each toggle flips a flag on pushInfo and sends the whole object back
 * with requestPushSettings, and the reply returns through the same listener. Coupon, event and
 * nearby-benefit toggles may first need marketing agreement, sent via requestMarketingAgree, and
 * location terms go through requestLocationAgree. When no login context exists, a popup offers
 * LoginActivity, and onLoginResult then reloads the screen or closes it.
 */
package com.braretra.zenlaro.settings;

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
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.AppUtil;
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

public class PushServiceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the per-category rows. applyPushInfo shows it only while main push is on.
     */
    private RelativeLayout subLayout = null;

    private Button mainOnOffButton = null;
    private Button noticeOnOffButton = null;
    private Button pointOnOffButton = null;
    private Button couponOnOffButton = null;
    private Button eventOnOffButton = null;
    private Button aroundBenefitOnOffButton = null;

    private TextView aroundBenefitTermsDescView = null;

    /**
     * Stays null until the first successful load, and onClick ignores every click while it is
     * null. Click handlers change this object in place before requestPushSettings sends it, so it
     * always carries the pending choice.
     */
    private PushInfoDto pushInfo = null;

    /**
     * Builds an explicit intent with no extras, which matches loadLaunchParam reading nothing.
     */
    public static Intent getLocalIntent(final Context context){
        final Intent intent = new Intent(context, PushServiceActivity.class);
        return intent;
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

        // Sends one screen-view hit to the app tracker each time the activity is created.
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("PUSH 알림");
        tracker.send(new HitBuilders.AppViewBuilder().build());


        // initViews must run first, because the load's callback calls applyPushInfo, and
        // applyPushInfo dereferences the button fields set here.
        initViews();
        loadPushSettings();
    }

    private void initViews() {
        setContentView(R.layout.activity_push_service_layout);

        final CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBarView.initialize(getResources().getString(R.string.label_push_noti), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);

        actionBarView.setOnActionbarViewClickListener(actionBarClickListener);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        final CommonAnimationFullScreen animationFullScreen = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        // Registers the frame that startLoadingAnimation and stopLoadingAnimation drive for the
        // whole screen.
        setLoadingView(animationFullScreen);

        subLayout = (RelativeLayout) findViewById(R.id.push_service_sub_layout);

        mainOnOffButton = (Button) findViewById(R.id.push_service_main_onoff_btn);
        noticeOnOffButton = (Button) findViewById(R.id.push_service_notice_onoff_btn);
        pointOnOffButton = (Button) findViewById(R.id.push_service_point_onoff_btn);
        couponOnOffButton = (Button) findViewById(R.id.push_service_coupon_onoff_btn);
        eventOnOffButton = (Button) findViewById(R.id.push_service_event_onoff_btn);
        aroundBenefitOnOffButton = (Button) findViewById(R.id.push_service_around_benefit_onoff_btn);

        aroundBenefitTermsDescView =  (TextView) findViewById(R.id.push_service_around_benefit_terms_agree_cb_desc_tv);

        mainOnOffButton.setOnClickListener(this);
        noticeOnOffButton.setOnClickListener(this);
        pointOnOffButton.setOnClickListener(this);
        couponOnOffButton.setOnClickListener(this);
        eventOnOffButton.setOnClickListener(this);
        aroundBenefitOnOffButton.setOnClickListener(this);
        // This description text acts as the location-terms checkbox. onClick toggles
        // isLocationTermsAgree when it is clicked.
        aroundBenefitTermsDescView.setOnClickListener(this);

        // This button only opens the full location terms in a web view. It changes no flag.
        findViewById(R.id.push_service_around_benefit_terms_agree_btn).setOnClickListener(this);


        // Sets the accessibility description before any data exists. applyPushInfo sets it again
        // after the selected states change.
        AppUtil.setSelectButtonContentDescription(this, aroundBenefitTermsDescView, getResources().getString(R.string.talkback_certification_agree));
    }

    /**
     * Fetches the current settings for the encoded member number. Without a login, confirming the
     * popup starts LoginActivity with request code 152, which onLoginResult handles, and
     * cancelling closes the screen.
     */
    private void loadPushSettings() {

        String memberNoEnc = null;
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(PushServiceActivity.this),
                            152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });

            // Returning here keeps the request from being sent with a null member number.
            return;
        }
        // The id 241 is the same one that every listener callback passes to stopLoadingAnimation.
        startLoadingAnimation(241, true);
        UserManager.getInstance().loadPushSettingInfo(pushInfoListener, memberNoEnc);
    }

    /**
     * Sends all of pushInfo, which the caller has already changed, as the new settings. The reply
     * reaches pushInfoListener, which replaces pushInfo and redraws every button.
     */
    private void requestPushSettings() {
        try {
            String memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
            startLoadingAnimation(241, true);
            UserManager.getInstance().requestPushSettingInfo(pushInfoListener, memberNoEnc, pushInfo);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(PushServiceActivity.this),
                            152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
        }
    }

    /**
     * The null check covers any call made before initViews has assigned subLayout.
     */
    private void setSubLayoutVisibility(int visibility) {
        if(subLayout != null) {
            subLayout.setVisibility(visibility);
        }
    }

    /**
     * Mirrors each flag into a button's selected state and hides the category rows while main push
     * is off.
     */
    private void applyPushInfo (PushInfoDto pushInfoDto) {
        setSubLayoutVisibility(pushInfoDto.isMainPushOn ? View.VISIBLE : View.GONE);

        mainOnOffButton.setSelected(pushInfoDto.isMainPushOn);
        noticeOnOffButton.setSelected(pushInfoDto.isNotiPushAgree);
        pointOnOffButton.setSelected(pushInfoDto.isPointPushAgree);
        couponOnOffButton.setSelected(pushInfoDto.isCouponPushAgree);
        eventOnOffButton.setSelected(pushInfoDto.isEventPushAgree);

        // Location push cannot be on without location terms. The DTO itself is changed, so the
        // forced value is also what later requests send. For example, if the server returns terms
        // false and location push true, the button shows unselected and
        // pushInfo.isLocationPushAgree becomes false.
        if (!pushInfoDto.isLocationTermsAgree) {
            pushInfoDto.isLocationPushAgree = false;
        }

        aroundBenefitOnOffButton.setSelected(pushInfoDto.isLocationPushAgree);
        aroundBenefitTermsDescView.setSelected(pushInfoDto.isLocationTermsAgree);

        AppUtil.setSelectButtonContentDescription(this, aroundBenefitTermsDescView, getResources().getString(R.string.talkback_certification_agree));

        AppUtil.setSelectButtonContentDescription(this, mainOnOffButton, getString(R.string.label_push_main_content_title));
        AppUtil.setSelectButtonContentDescription(this, noticeOnOffButton, getString(R.string.label_push_notice_content_title));
        AppUtil.setSelectButtonContentDescription(this, pointOnOffButton, getString(R.string.label_push_point_content_title));
        AppUtil.setSelectButtonContentDescription(this, couponOnOffButton, getString(R.string.label_push_coupon_content_title));
        AppUtil.setSelectButtonContentDescription(this, eventOnOffButton, getString(R.string.label_push_event_content_title));
        AppUtil.setSelectButtonContentDescription(this, aroundBenefitOnOffButton, getString(R.string.label_push_around_benefit_content_title));
    }

    // True when push info is not loaded yet or both marketing terms and push receipt are agreed
    private boolean isAllAgreed () {
        // onClick returns early while pushInfo is null, so for its callers the result depends only
        // on the two agreement flags.
        return pushInfo == null || ( pushInfo.isMarketingTermsAgree && pushInfo.isPushReceiveAgree );
    }

    /**
     * Only the back button acts, and it closes the screen.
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
            finish();
        }

    };

    @Override
    public void onClick(View v) {
        // A click is handled only when ActionChecker.isPossibleAction accepts the view.
        if(ActionChecker.getInstance().isPossibleAction(v)) {
            if (pushInfo == null) return;
            switch(v.getId()) {
            case R.id.push_service_main_onoff_btn :
                if (pushInfo != null) {
                    // The new main value comes from the stored preference, not from pushInfo. It
                    // is saved locally and passed to the push client and geofence registration
                    // rather than sent with requestPushSettings. For example, if the preference is
                    // true, isMainPushOn becomes false and the category rows hide.
                    pushInfo.isMainPushOn = !SharedPreferencesApi.getInstance().getAllowPush();
                    SharedPreferencesApi.getInstance().setAllowPush(pushInfo.isMainPushOn);
                    applyPushInfo(pushInfo);
                    registerNotification( pushInfo.isMainPushOn );
                    geofenceRegistration();
                }
            break;
            case R.id.push_service_notice_onoff_btn :
                // Notice and point toggles need no marketing agreement, so they flip the flag and
                // resend right away.
                pushInfo.isNotiPushAgree = pushInfo.isNotiPushAgree ? false : true;
                requestPushSettings();
            break;
            case R.id.push_service_point_onoff_btn :
                pushInfo.isPointPushAgree = pushInfo.isPointPushAgree ? false : true;
                requestPushSettings();
            break;
            case R.id.push_service_coupon_onoff_btn :
                // The flag flips directly when both agreements exist, or when coupon push is
                // currently on, because turning it off needs no consent. Otherwise a consent popup
                // appears. Confirming flips the flag, and the settings are resent only after
                // marketingAgreeListener reports success.
                if ( isAllAgreed() || pushInfo.isCouponPushAgree ) {
                    pushInfo.isCouponPushAgree = pushInfo.isCouponPushAgree ? false : true;
                    requestPushSettings();
                } else {
                    // No popup is shown when the activity is both finishing and paused.
                    if ( isFinishing() && isPause() ) return;
                    new CommonDecisionPopup(this, getPrivacyPopupView(), getString(R.string.action_do_not_agree)
                            , getString(R.string.action_agree)
                            , new CommonDecisionPopup.UserActionListener() {

                        @Override
                        public void onClickConfirmBtn() {
                            // The flag is flipped before the agreement request, so the later
                            // requestPushSettings sends it without a second click.
                            pushInfo.isCouponPushAgree = !pushInfo.isCouponPushAgree;
                            requestMarketingAgree();
                        }

                        @Override
                        public void onClickCancelBtn() {
                        }
                    }).show();
                }
            break;
            case R.id.push_service_event_onoff_btn :
                // Follows the same consent rule as the coupon toggle, this time for event push.
                if ( isAllAgreed() || pushInfo.isEventPushAgree ) {
                    pushInfo.isEventPushAgree = pushInfo.isEventPushAgree ? false : true;
                    requestPushSettings();
                } else {
                    if ( isFinishing() && isPause() ) return;
                    new CommonDecisionPopup(this, getPrivacyPopupView(), getString(R.string.action_do_not_agree)
                            , getString(R.string.action_agree)
                            , new CommonDecisionPopup.UserActionListener() {

                        @Override
                        public void onClickConfirmBtn() {
                            pushInfo.isEventPushAgree = !pushInfo.isEventPushAgree;
                            requestMarketingAgree();
                        }

                        @Override
                        public void onClickCancelBtn() {
                        }
                    }).show();
                }
            break;
            case R.id.push_service_around_benefit_onoff_btn :
                // Nearby-benefit push needs location terms first. Without them, the click only
                // shows an explanatory alert.
                if ( pushInfo.isLocationTermsAgree ) {
                    // Once terms exist, this follows the same marketing-consent rule as the coupon
                    // and event toggles.
                    if ( isAllAgreed() || pushInfo.isLocationPushAgree ) {
                        pushInfo.isLocationPushAgree = pushInfo.isLocationPushAgree ? false : true;
                        requestPushSettings();
                    } else {
                        if ( isFinishing() && isPause() ) return;
                        new CommonDecisionPopup(this, getPrivacyPopupView(), getString(R.string.action_do_not_agree)
                                , getString(R.string.action_agree)
                                , new CommonDecisionPopup.UserActionListener() {

                            @Override
                            public void onClickConfirmBtn() {
                                pushInfo.isLocationPushAgree = !pushInfo.isLocationPushAgree;
                                requestMarketingAgree();
                            }

                            @Override
                            public void onClickCancelBtn() {
                            }
                        }).show();
                    }
                } else {
                    showCommonAlertPopup("", getString(R.string.msg_push_around_benefit_content_desc), null);
                }
            break;
            case R.id.push_service_around_benefit_terms_agree_btn :
                if(pushInfo != null) {
                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).
                    send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/PUSH 알림/위치정보 이용 동의(선택) 전문보기").build());

                    // The address comes from OneWebUrlSet under the locationTerms key.
                    startActivity(CommonWebViewActivity.getLocalIntent(this, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.locationTerms), false, true));
                }
            break;
            case R.id.push_service_around_benefit_terms_agree_cb_desc_tv :
                if(pushInfo != null) {
                    try {
                        // This call only checks for a login, and its value is unused. On failure,
                        // the break below leaves the switch without flipping the terms flag.
                        UserManager.getInstance().getLoginContext().getMemberNoEnc();
                    } catch (BrareTraLoginContext.NotLoggedInException e) {
                        showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

                            @Override
                            public void onClickConfirmBtn() {
                                startActivityForResult(LoginActivity.getLocalIntent(PushServiceActivity.this),
                                        152);
                            }

                            @Override
                            public void onClickCancelBtn() {
                                finish();
                            }
                        });
                        break;
                    }
                    // Flips the terms choice, then requestLocationAgree sends it to the server as
                    // "Y" or "N".
                    pushInfo.isLocationTermsAgree = pushInfo.isLocationTermsAgree ? false : true;
                    requestLocationAgree();
                }
            break;

            }
        }
    }

    /**
     * Uses the plain member number rather than the encoded one used elsewhere. A missing login is
     * only printed.
     */
    private void registerNotification(boolean useNotification) {
        try {
            String memberNo = UserManager.getInstance().getLoginContext().getMemberNo();
            getApp().getSafeOnPushClient().regNotification(memberNo, useNotification);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends a "Y" agreement with the marketing type code and version carried in the loaded
     * pushInfo. The category flag flipped by the caller is sent later, when marketingAgreeListener
     * calls requestPushSettings. Without a login, this path shows an alert and closes the screen
     * instead of offering login.
     */
    private void requestMarketingAgree() {
        String memberNoEnc = null;
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

            ArrayList<ServiceTerms> termsList = new ArrayList<ServiceTerms>();

            ServiceTerms terms = new ServiceTerms();
            terms.setAgr_typ_cd(pushInfo.marketingTermsTypeCode);
            terms.setAgr_yn("Y");
            terms.setAgr_ver_no(pushInfo.marketingTermsVersionNo);
            termsList.add(terms);

            startLoadingAnimation(241, true);
            UserManager.getInstance().requestEditSvcUserAgree(marketingAgreeListener, memberNoEnc, termsList);
        } catch (BrareTraLoginContext.NotLoggedInException e) {

            showCommonAlertPopup("", getString(R.string.msg_request_login), new CommonAlarmPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    finish();
                }
            });
        }
    }

    /**
     * Sends "Y" or "N" according to the current isLocationTermsAgree, using the location type code
     * and version from pushInfo. The reply goes to locationAgreeListener.
     */
    private void requestLocationAgree() {
        String memberNoEnc = null;
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

            ArrayList<ServiceTerms> termsList = new ArrayList<ServiceTerms>();

            ServiceTerms terms = new ServiceTerms();
            terms.setAgr_typ_cd(pushInfo.locationTermsTypeCode);
            terms.setAgr_yn(pushInfo.isLocationTermsAgree ? "Y" : "N");
            terms.setAgr_ver_no(pushInfo.locationTermsVersionNo);
            termsList.add(terms);

            startLoadingAnimation(241, true);
            UserManager.getInstance().requestEditSvcUserAgree(locationAgreeListener, memberNoEnc, termsList);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(PushServiceActivity.this),
                            152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void doPause() {
    }

    @Override
    protected void doResume() {
    }

    /**
     * The three listeners are released from UserManager only when THREAD_POOL_CLEAR_MODE is set.
     */
    @Override
    protected void doDestroy() {
        if(AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(pushInfoListener);
            UserManager.getInstance().release(marketingAgreeListener);
            UserManager.getInstance().release(locationAgreeListener);
        }
    }

    /**
     * requestCode is not checked. On success, checkStatus runs and the settings reload; on any
     * other result, the screen closes.
     */
    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            checkStatus();
            loadPushSettings();
        } else {
            finish();
        }
    }

    /**
     * One listener serves both the initial load and every save, since both return a full
     * PushInfoDto.
     */
    private UserManagerAuth.PushInfoDcl pushInfoListener = new UserManagerAuth.PushInfoDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object data) {
            onPushInfoLoaded((PushInfoDto)data);
        }

        @Override
        public void onServerResponseBizError(String errMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMessage, null);
        }

        // The spinner stops and the current pushInfo is kept.
        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Ignores results that arrive while the activity is finishing. Otherwise it adopts the DTO
        // as pushInfo, redraws, copies the location push flag into the login context and refreshes
        // geofence registration.
        public void onPushInfoLoaded(PushInfoDto pushInfoDto) {
            if(pushInfoDto != null) {
                if(isFinishing()) return;
                stopLoadingAnimation(241);
                pushInfo = pushInfoDto;
                applyPushInfo(pushInfoDto);

                try {
                    // After applyPushInfo has run, the value copied here already reflects the rule
                    // that location push is off without location terms.
                    UserManager.getInstance().getLoginContext().setLocationPushAgree(pushInfoDto.isLocationPushAgree);
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                }

                geofenceRegistration();
            }
        }
    };

    /**
     * Receives the reply to requestMarketingAgree, which carries a Boolean success value.
     */
    private UserManagerAuth.EditSvcUserAgrDcl marketingAgreeListener = new UserManagerAuth.EditSvcUserAgrDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object data) {
            onAgreeResult((Boolean)data);
        }

        @Override
        public void onServerResponseBizError(String errMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void onAgreeResult(Boolean result) {
            if(result != null) {
                if(isFinishing()) return;
                stopLoadingAnimation(241);
                // On success, both agreement flags are set locally and mirrored into the login
                // context. The category change still waiting in pushInfo is then sent. A false
                // result sends nothing further.
                if(result && pushInfo != null) {
                    pushInfo.isMarketingTermsAgree = true;
                    pushInfo.isPushReceiveAgree = true;

                    try {
                        UserManager.getInstance().getLoginContext().setMarketingAgree(pushInfo.isMarketingTermsAgree);
                        UserManager.getInstance().getLoginContext().setPushRcvAgree(pushInfo.isPushReceiveAgree);
                    } catch (BrareTraLoginContext.NotLoggedInException e) {
                        e.printStackTrace();
                    }

                    requestPushSettings();
                }
            }
        }
    };


    /**
     * Receives the reply to requestLocationAgree, which carries a Boolean success value.
     */
    private UserManagerAuth.EditSvcUserAgrDcl locationAgreeListener = new UserManagerAuth.EditSvcUserAgrDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object data) {
            onAgreeResult((Boolean)data);
        }

        @Override
        public void onServerResponseBizError(String errMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void onAgreeResult(Boolean result) {
            if(result != null) {
                if(isFinishing()) return;
                stopLoadingAnimation(241);
                if(result && pushInfo != null) {
                    // Withdrawing the terms forces location push off and resends the settings. For
                    // example, with terms and push both on, unchecking leads to a "N" request,
                    // then true, then push false, then requestPushSettings. Granting terms only
                    // redraws, so location push stays off until the user turns it on.
                    if (!pushInfo.isLocationTermsAgree) {
                        pushInfo.isLocationPushAgree = false;
                        requestPushSettings();
                    } else {
                        applyPushInfo(pushInfo);
                    }

                    try {
                        // The login context receives the new terms value in both branches.
                        UserManager.getInstance().getLoginContext().setLocationAgree(pushInfo.isLocationTermsAgree);
                    } catch (BrareTraLoginContext.NotLoggedInException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
