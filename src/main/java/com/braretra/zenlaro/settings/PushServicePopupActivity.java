/*
 * Shows a popup where a logged-in user gives the required push-notification consent plus optional
 * marketing and location consents, then saves them through two chained server calls. doCreate
 * reads the stored consents from the login context, builds the views and preselects them. Toggling
 * the push view enables or clears the optional views. Confirm first sends the optional consents
 * with requestEditSvcUserAgree, and only a true result stores them locally and calls
 * requestPushSetting, whose result records push agreement and closes the popup. Both requests
 * share loading-animation id 241, and the result code handed back follows the login context's
 * isConditionService.
 */
package com.braretra.zenlaro.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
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

public class PushServicePopupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds a plain explicit intent with no extras; loadLaunchParam reads nothing from the
     * intent, so none are needed.
     */
    public static Intent getLocalIntent(Context context) {
        Intent intent = new Intent(context, PushServicePopupActivity.class);
        return intent;
    }

    // 푸쉬 서비스 수신 레이아웃
    private RelativeLayout pushAgreeLayout = null;

    // 푸쉬 마케팅활용 동의(선택)
    private RelativeLayout privacyAgreeLayout = null;

    // 푸쉬 위치 정보 이용 동의(선택)
    private RelativeLayout locationAgreeLayout = null;

    protected TextView mPushAgreeTv = null;
    protected TextView mPrivacyAgreeTv = null;
    protected TextView mLocationAgreeTv = null;

    private Button allAgreeButton = null;

    private Button cancelButton = null;
    private Button confirmButton = null;

    /**
     * Encrypted member number read once in loadAgreeStatus and later sent by requestPushSetting;
     * it stays null if the user is not logged in.
     */
    private String memberNo = null;
    /**
     * These three flags are a snapshot taken at creation and are only read by restoreAgreeStates
     * to preselect the views; clicks never update them.
     */
    private boolean pushReceiveAgreed = false;
    private boolean marketingAgreed = false;
    private boolean locationAgreed = false;

    /**
     * Handles the first request of the confirm chain; the loader's changed-data value is cast to
     * Boolean.
     */
    private UserManagerAuth.EditSvcUserAgrDcl editSvcUserAgreeCallback =
            new UserManagerAuth.EditSvcUserAgrDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            handleEditAgreeResult((Boolean) object);
        }

        @Override
        public void onServerResponseBizError(String errorMnsg) {
            PushServicePopupActivity.this.stopLoadingAnimation(241);
            PushServicePopupActivity.this.showCommonAlertPopup("", errorMnsg, null);
        }

        @Override
        public void onDataNotChanged() {
            PushServicePopupActivity.this.stopLoadingAnimation(241);
        }

        // 서비스 약관 동의 결과 처리
        public void handleEditAgreeResult(Boolean result) {
            // A null result or a finishing activity ends handling here, so no push request
            // follows.
            if (result == null || PushServicePopupActivity.this.isFinishing()) {
                return;
            }

            PushServicePopupActivity.this.stopLoadingAnimation(241);
            // A false result only stops the animation and leaves the popup open for another try.
            if (!result) {
                return;
            }

            // The local consents are copied from the current view selections, matching what was
            // just sent; a NotLoggedInException is swallowed so the push request still runs.
            try {
                UserManager.getInstance().getLoginContext().setMarketingAgree(mPrivacyAgreeTv.isSelected());
                UserManager.getInstance().getLoginContext().setLocationAgree(mLocationAgreeTv.isSelected());
            } catch (BrareTraLoginContext.NotLoggedInException e) {
            }

            // Second step of the chain, started only after the consent update succeeded.
            requestPushSetting();
        }
    };

    // PUSH 알림 서비스 호출
    private UserManagerAuth.PushInfoDcl pushInfoCallback =
            new UserManagerAuth.PushInfoDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            handlePushInfoResult((PushInfoDto) object);
        }

        @Override
        public void onServerResponseBizError(String errorMnsg) {
            PushServicePopupActivity.this.stopLoadingAnimation(241);
            PushServicePopupActivity.this.showCommonAlertPopup("", errorMnsg, null);
        }

        @Override
        public void onDataNotChanged() {
            PushServicePopupActivity.this.stopLoadingAnimation(241);
        }

        // 푸시 서비스 상태 처리
        public void handlePushInfoResult(PushInfoDto result) {
            if (result == null) {
                return;
            }
            PushServicePopupActivity.this.stopLoadingAnimation(241);
            try {
                // Push agreement is recorded both in the login context and in shared preferences
                // before closing.
                UserManager.getInstance().getLoginContext().setPushRcvAgree(true);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
            SharedPreferencesApi.getInstance().setAllowPush(true);
            closePopup();
        }
    };

    @Override
    protected void loadLaunchParam(Intent intent) {
    }

    @Override
    protected void checkLaunchCondition() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        // Reports a screen view to the app tracker each time the popup is created.
        Tracker t = ((BrareTraApp) getApplication()).getTracker(
                BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName("PUSH 알림 설정 팝업");
        t.send(new HitBuilders.AppViewBuilder().build());

        // Slide-up enter animation, paired with the slide-down exit used when the popup finishes.
        overridePendingTransition(R.anim.dialog_slide_up, 0);

        // Must run before initViews, because initViews ends with restoreAgreeStates, which reads
        // the flags set here.
        loadAgreeStatus();
        initViews();
    }

    /**
     * 사용자 동의 상태 정보 읽기.
     */
    private void loadAgreeStatus() {
        try {
            memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
            marketingAgreed = UserManager.getInstance().getLoginContext().isMarketingAgree();
            locationAgreed = UserManager.getInstance().getLoginContext().isLocationAgree();
            pushReceiveAgreed = UserManager.getInstance().getLoginContext().isPushRcvAgree();
        } catch (BrareTraLoginContext.NotLoggedInException nLIEx) {
            nLIEx.printStackTrace();
        }
    }

    /**
     * PUSH 알림 상태 기본 정보 초기화.
     */
    private void initViews() {
        setContentView(R.layout.activity_push_service_setting_popup);

        // Registers the full-screen animation frame so startLoadingAnimation and
        // stopLoadingAnimation have a view to show.
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        findViewById(R.id.close_btn).setOnClickListener(this);

        pushAgreeLayout = (RelativeLayout) findViewById(R.id.push_service_push_layout);
        privacyAgreeLayout = (RelativeLayout) findViewById(R.id.push_service_privacy_layout);
        locationAgreeLayout = (RelativeLayout) findViewById(R.id.push_service_location_layout);

        mPushAgreeTv = (TextView) findViewById(R.id.push_service_push_tv);
        mPushAgreeTv.setOnClickListener(this);
        mPrivacyAgreeTv = (TextView) findViewById(R.id.push_service_push_privacy_agree_tv);
        mPrivacyAgreeTv.setOnClickListener(this);
        mLocationAgreeTv = (TextView) findViewById(R.id.push_service_push_location_agree_tv);
        mLocationAgreeTv.setOnClickListener(this);

        TextView desc1Tv = (TextView) findViewById(R.id.push_setting_popup_desc_1);
        // The description string is parsed as HTML so markup inside the resource is rendered
        // rather than shown as text.
        desc1Tv.setText(Html.fromHtml(getResources().getString(R.string.msg_push_setting_desc_1)));

        findViewById(R.id.push_service_privacy_see_btn).setOnClickListener(this);
        findViewById(R.id.push_service_location_see_btn).setOnClickListener(this);

        allAgreeButton = (Button) findViewById(R.id.push_setting_popup_all_agree_btn);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);

        allAgreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        restoreAgreeStates();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ActionChecker rejects for this view are dropped entirely, including close
        // and confirm.
        if (ActionChecker.getInstance().isPossibleAction(view)) {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            switch (view.getId()) {
                case R.id.close_btn:
                case R.id.buttonCancel: // 취소
                    closePopup();
                    break;
                case R.id.buttonConfirm: // 확인
                    handleConfirm();
                    break;
                case R.id.push_service_push_tv: // PUSH 알림 수신 동의(필수)
                    // Toggles the required consent, then enables or clears the optional views to
                    // match.
                    view.setSelected(!view.isSelected());
                    updateDependentAgreeViews();
                    break;
                case R.id.push_service_privacy_see_btn: // 수집 동의 보기 클릭
                    t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                            .setLabel("PUSH 알림 설정 팝업/개인정보 수집 및 활용 동의(선택) 전문보기").build());
                    // Opens the full terms in a web view using the URL looked up in the
                    // OneWebUrlSet map.
                    startActivity(CommonWebViewActivity.getLocalIntent(this, "",
                            OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privactCollectAgreeOpt), false, true));
                    break;
                case R.id.push_service_push_privacy_agree_tv: // 개인정보 수집 및 활용 동의(선택)
                    view.setSelected(!view.isSelected());
                    break;
                case R.id.push_service_location_see_btn: // 위치정보 이용 동의 보기 클릭
                    t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                            .setLabel("PUSH 알림 설정 팝업/위치정보 이용 동의(선택) 전문보기").build());
                    startActivity(CommonWebViewActivity.getLocalIntent(this, "",
                            OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.locationTerms), false, true));
                    break;
                case R.id.push_service_push_location_agree_tv: // 위치정보 이용 동의(선택)
                    view.setSelected(!view.isSelected());
                    break;
                case R.id.push_setting_popup_all_agree_btn: // 모두 동의
                    // Only views whose row layout is visible get selected; unlike toggling the
                    // push view, this does not call updateDependentAgreeViews, so enabled states
                    // are left as they are.
                    if (pushAgreeLayout.getVisibility() == View.VISIBLE) {
                        mPushAgreeTv.setSelected(true);
                    }
                    if (privacyAgreeLayout.getVisibility() == View.VISIBLE) {
                        mPrivacyAgreeTv.setSelected(true);
                    }
                    if (locationAgreeLayout.getVisibility() == View.VISIBLE) {
                        mLocationAgreeTv.setSelected(true);
                    }
                    break;
            }
        }
    }

    /**
     * 확인 버튼 눌렀을 때 처리 루틴.
     * 1. 필수 동의가 체크 되어 있는지 확인.
     * 2. 필수 동의가 체크되어 있으면 서비스 약관 정보 업데이트.
     * 3. 필수 동의가 체크 되어 있지 않으면 경고.
     */
    private void handleConfirm() {
        // Only the push view decides whether the server is called; otherwise the user gets a
        // warning and the popup stays open.
        if (isRequiredAgreed()) {
            requestServiceTermsUpdate();
        } else {
            showCommonAlertPopup("", getString(R.string.msg_push_service_need_agree_desc), null);
        }
    }

    // 기본 필수 체크사항이 체크되었는지 체크.
    private boolean isRequiredAgreed() {
        // Confirm proceeds only when the push view is selected. The optional privacy and location
        // views do not affect this.
        if (mPushAgreeTv.isSelected()) {
            return true;
        }
        return false;
    }

    // 서비스 약관 업데이트 호출.
    private void requestServiceTermsUpdate() {
        try {
            String memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();

            // Builds one entry per optional consent with its type code, a Y or N flag from the
            // view selection and the agreed version from the login context; with privacy selected
            // and location not, the list is type 30 with Y, then type 31 with N.
            ArrayList<ServiceTerms> termsList = new ArrayList<>();
            // 마케팅 활용 동의(선택)
            if (mPrivacyAgreeTv != null) {
                ServiceTerms term = new ServiceTerms();
                term.setAgr_typ_cd("30");
                term.setAgr_yn(mPrivacyAgreeTv.isSelected() ? "Y" : "N");
                term.setAgr_ver_no(UserManager.getInstance().getLoginContext().getMarketingAgrVerNo());
                termsList.add(term);
            }

            // 위치정보 이용 동의(선택)
            if (mLocationAgreeTv != null) {
                ServiceTerms term = new ServiceTerms();
                term.setAgr_typ_cd("31");
                term.setAgr_yn(mLocationAgreeTv.isSelected() ? "Y" : "N");
                term.setAgr_ver_no(UserManager.getInstance().getLoginContext().getLocationAgrVerNo());
                termsList.add(term);
            }

            // Started before the request and stopped by the callback; the same id is reused by
            // requestPushSetting.
            startLoadingAnimation(241, true);
            // If getMemberNoEnc or a version getter throws NotLoggedInException, nothing is sent
            // and no animation starts.
            UserManager.getInstance().requestEditSvcUserAgree(editSvcUserAgreeCallback, memberNo, termsList);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
    }

    /**
     * PUSH 알림 정보 업데이트 요청.
     */
    private void requestPushSetting() {
        PushInfoDto obj = new PushInfoDto();
        // Notice and point pushes are sent as agreed; coupon, event and location pushes need the
        // marketing consent, and location also the location consent.
        obj.isPushReceiveAgree = true;
        obj.isNotiPushAgree = true;
        obj.isPointPushAgree = true; // 포인트 발생 알림
        obj.isCouponPushAgree = mPrivacyAgreeTv.isSelected(); // 쿠폰 알림
        obj.isEventPushAgree = mPrivacyAgreeTv.isSelected(); // 이벤트 알림
        // With location selected but privacy not, this evaluates to false, while coupon and event
        // are false as well.
        obj.isLocationPushAgree = mLocationAgreeTv.isSelected() && mPrivacyAgreeTv.isSelected(); // 위치서비스 알림
        startLoadingAnimation(241, true);
        // Uses the member number cached at creation rather than re-reading it from the login
        // context.
        UserManager.getInstance().requestPushSettingInfo(pushInfoCallback, memberNo, obj);
    }

    // 푸쉬 서비스 정보 상태 복원.
    private void restoreAgreeStates() {
        // The optional views are only enabled here when push was already agreed; otherwise they
        // keep whatever enabled state the layout gives them, and no selection is ever cleared
        // here.
        if (pushReceiveAgreed) {
            mPushAgreeTv.setSelected(true);
            mPrivacyAgreeTv.setEnabled(true);
            mLocationAgreeTv.setEnabled(true);
        }
        if (marketingAgreed) {
            mPrivacyAgreeTv.setSelected(true);
        }

        if (locationAgreed) {
            mLocationAgreeTv.setSelected(true);
        }
    }

    private void closePopup() {
        try {
            // The result code depends only on isConditionService, so cancel and a successful save
            // return the same code; if not logged in, the exception is printed and the popup stays
            // open.
            if (UserManager.getInstance().getLoginContext().isConditionService()) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.dialog_slide_down);
            } else {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, R.anim.dialog_slide_down);
            }
        } catch (BrareTraLoginContext.NotLoggedInException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request 110 the child's OK or CANCELED result is passed on and the popup closes
            // with the slide-down exit; other codes and results are ignored.
            case 110:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(0, R.anim.dialog_slide_down);
                        break;
                    case RESULT_CANCELED:
                        setResult(RESULT_CANCELED);
                        overridePendingTransition(0, R.anim.dialog_slide_down);
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /*
     * 필수 동의가 아닌 선택 사항에 대한 선택 알림 설정.
     * 이용동의가 True이면 선택사항은 모두 활성화 되고 이용동의가 false이면 선택사항은 비활성화 되고 체크가 해제된다.
     */
    private void updateDependentAgreeViews() {
        // Example: unselecting push disables both optional views and clears their selection, so a
        // later confirm cannot send them as Y.
        if (mPushAgreeTv != null) {
            mPrivacyAgreeTv.setEnabled(mPushAgreeTv.isSelected());
            mLocationAgreeTv.setEnabled(mPushAgreeTv.isSelected());
            if (!mPushAgreeTv.isSelected()) {
                mPrivacyAgreeTv.setSelected(false);
                mLocationAgreeTv.setSelected(false);
            }
        }
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {
    }

    @Override
    protected void doDestroy() {
        // Callbacks are released from UserManager only when the thread-pool clear mode is on,
        // dropping any pending responses for this activity.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(pushInfoCallback);
            UserManager.getInstance().release(editSvcUserAgreeCallback);
        }
    }

}
