/*
 * Drives the screen where a parent or legal guardian verifies identity and consents so that an
 * underage applicant can finish joining. The child's terms package, certificate and user info
 * arrive as Parcelable extras and are held unchanged until the final join request. The parent is
 * verified in one of two ways: mobile SMS (request a number, then confirm it through UserManager),
 * or an IPIN web flow whose result comes back in onActivityResult. Either path must pass a 15-year
 * birth-year gap check against the child before it fills ipinCi. The join button only calls
 * UserManager.requestJoin once ipinCi is set and the consent toggle is on.
 */
package com.braretra.zenlaro.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CertificationView;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.SmsAuthNumberReceiver;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.login.FindIdCompleteActivity;
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.parser.model.AuthConfirm;
import com.braretra.manager.dto.AuthConfirmDto;
import com.braretra.manager.dto.BaseAuthDto;
import com.braretra.manager.dto.CertDto;
import com.braretra.manager.dto.CommonCodeListDto;
import com.braretra.manager.dto.JoinParentAuthDto;
import com.braretra.manager.dto.JoinTermsListPackageDto;
import com.braretra.manager.dto.JoinUserInfoDto;
import com.braretra.manager.dto.KmcAuthDto;
import com.braretra.manager.dto.NiceAuthDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;
import com.braretra.util.common.Quiet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * [회원]법정대리인(부모) 동의
 */
public class JoinChildParentCertificateActivity extends BaseActivity implements View.OnClickListener{

    /** request code for ipin */
    public static final int REQUEST_CODE_IPIN_AUTH_FINISH = 153;

    /**
     * The shared verification widget; it is assigned in initViews, and most callbacks and
     * getSmsAuthPrefix read it, so they assume initViews has already run.
     */
    private CertificationView certificationView = null;

    /**
     * The child's join data, read from the launch extras in loadLaunchParam and passed unchanged
     * to requestJoin; this screen never changes it.
     */
    private JoinTermsListPackageDto termsListPackage = null;
    /**
     * Its birthDay is compared with the parent's birth year in both verification paths, and its
     * name is shown in the header text.
     */
    private CertDto childCert = null;
    /**
     * Passed to the join request and then to JoinCompleteActivity once the join succeeds.
     */
    private JoinUserInfoDto childInfo = null;

    /**
     * Holds the parent's entries, the verification results and the consent flag. It is created at
     * the end of initViews, so user-action callbacks that come before then hit their null checks
     * and do nothing.
     */
    private JoinParentAuthDto parentAuth = null;

    private TextView parentCertificateDescView = null;
    private TextView childNameView = null;

    /**
     * Remembers the authority code used to open the IPIN page; onActivityResult copies it into
     * parentAuthCert when that flow succeeds.
     */
    private String ipinAuthCert = null;

    /** [SMS]SMS 수신 브로드캐스트 수신자 */
    private SmsAuthNumberReceiver smsReceiver = null;

    /** [ActionBar]ActionBar 이벤트 리스너 */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        // Opens the slide menu layer if the base activity has one; otherwise nothing happens.
        @Override
        public void onClickSlidingButton() {
            if (mSlideMenuView == null) {
                return;
            }

            mSlideMenuView.openLayer();
        }

        @Override
        public void onClickHomeButton() {
        }

        @Override
        public void onClickExitButton() {
        }

        // Back leaves this screen without saving any parent state; the home and exit callbacks do
        // nothing.
        @Override
        public void onClickBackButton() {
            finish();
        }
    };

    /** [인증]인증 사용자 액션 컨트롤러 */
    private CertificationView.UserAction certificationUserAction = new CertificationView.UserAction() {

        // Each name and phone edit is written straight into the cert DTO, so the DTO always holds
        // the latest typed values when requestAuth3 validates them.
        @Override
        public void onInputName(String name) {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().name = name;
        }

        @Override
        public void onInputPhoneNumber(String fullPhoneNumber) {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().fullPhoneNumber = fullPhoneNumber;
        }

        // Opens the IPIN page for a result. The authority code is stored in ipinAuthCert first,
        // because onActivityResult needs it once the page returns.
        @Override
        public void onMoveIPin(String certAuth) {
            String mEventLabel = "/회원가입/법정대리인(부모) 동의/아이핀 인증";
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            // When the authority is "20", the analytics label gets a suffix; any other code keeps
            // the plain label.
            if ("20".equals(certAuth)) {
                mEventLabel += " (기관 변경)";
            }
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel(mEventLabel)
                            .build()
            );

            ipinAuthCert = certAuth;

            // The base IPIN URL is built from the chosen authority, and then a parent flag is
            // added as an extra query parameter so the page knows the parent flow is in use.
            String url = UrlUtil.getIpinUrl(ipinAuthCert, "01");
            // added for parent request
            url += "&isparent=Y";
            startActivityForResult(CommonWebViewActivity.getLocalIntent(
                            JoinChildParentCertificateActivity.this,
                            getString(R.string.label_certificate_ipin),
                            url,
                            false, true
                    ),
                    REQUEST_CODE_IPIN_AUTH_FINISH);
        }

        // Sets all four agreement flags at once through applyAllAgree.
        @Override
        public void onAllAgree(boolean isAllAgree) {
            applyAllAgree(isAllAgree);
        }

        // Each terms link sends its own analytics label and opens the matching full text in a web
        // view. The URL is built from the current authority and auth type, and all four links pass
        // the same third argument.
        @Override
        public void onMoveServiceTerms(String certAuth, int authType) {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/회원가입/법정대리인(부모) 동의/서비스 이용약관 전문보기")
                            .build()
            );

            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, authType, 4);
            startActivity(CommonWebViewActivity.getLocalIntent(
                            JoinChildParentCertificateActivity.this,
                            getString(R.string.label_certificate_service_terms),
                            url,
                            false, true, false
                    )
            );
        }

        @Override
        public void onMoveUniqueTerms(String certAuth, int authType) {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/회원가입/법정대리인(부모) 동의/고유식별정보 처리 동의 전문보기")
                            .build()
            );

            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, authType, 4);
            startActivity(CommonWebViewActivity.getLocalIntent(
                            JoinChildParentCertificateActivity.this,
                            getString(R.string.label_certificate_unique_terms),
                            url,
                            false, true, false
                    )
            );
        }

        @Override
        public void onMoveCarrierTerms(String certAuth, int authType) {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/회원가입/법정대리인(부모) 동의/통신사 이용약관 동의 전문보기")
                            .build()
            );

            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, authType, 4);

            startActivity(CommonWebViewActivity.getLocalIntent(
                            JoinChildParentCertificateActivity.this,
                            getString(R.string.label_certificate_carrier_terms),
                            url,
                            false, true, false
                    )
            );
        }

        @Override
        public void onMovePrivacyTerms(String certAuth, int authType) {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/회원가입/법정대리인(부모) 동의/개인정보 수집_이용 동의 전문보기")
                            .build()
            );

            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, authType, 4);
            startActivity(CommonWebViewActivity.getLocalIntent(
                            JoinChildParentCertificateActivity.this,
                            getString(R.string.label_certificate_privacy_terms),
                            url,
                            false, true, false
                    )
            );
        }

        // Each single agreement checkbox updates its own flag in the DTO, then refreshAgreeViews
        // pushes all four flags back to the view. This keeps the view's checkboxes in step with
        // the DTO, which requestAuth3 checks.
        @Override
        public void onCheckServiceAgree(boolean isAgree) {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().isServiceAgree = isAgree;

            refreshAgreeViews();
        }

        @Override
        public void onCheckUniqueAgree(boolean isAgree) {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().isUniqueAgree = isAgree;

            refreshAgreeViews();
        }

        @Override
        public void onCheckCarrierAgree(boolean isAgree) {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().isCarriersAgree = isAgree;

            refreshAgreeViews();
        }

        @Override
        public void onCheckPrivacyAgree(boolean isAgree) {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().isPrivateAgree = isAgree;

            refreshAgreeViews();
        }

        // Copies every field the widget reports into the cert DTO, taking the authority code from
        // the view. It clears any earlier code in both the DTO and the view before requestAuth3
        // validates the input and sends it.
        @Override
        public void requestAuthNumber(String userId, int carrier, String fullPhoneNumber,
                                      String name, int sex, int nation, String birthDay) {
            if (parentAuth == null) {
                return;
            }

            // DTO 데이터설정
            parentAuth.getCertDto().userId = userId;
            parentAuth.getCertDto().carrier = carrier;
            parentAuth.getCertDto().fullPhoneNumber = fullPhoneNumber;
            parentAuth.getCertDto().name = name;
            parentAuth.getCertDto().sex = sex;
            parentAuth.getCertDto().nation = nation;
            parentAuth.getCertDto().birthDay = birthDay;
            parentAuth.getCertDto().authCorpCode = certificationView.getCertAuth();
            parentAuth.getCertDto().authNumber = "";

            // 인증번호 초기화
            certificationView.setCertificateNumber("");

            requestAuth3();
        }

        // The keyboard is hidden before any check, so it closes even when the confirm attempt is
        // rejected.
        @Override
        public void requestAuthNumberConfirm(String authNumber) {
            // 키패드 감춤
            CommonUtil.hideKeyboard(JoinChildParentCertificateActivity.this, certificationView);

            if (parentAuth == null) {
                return;
            }

            // The checks run in order: an empty code, then an expired timer, then whether a number
            // was ever requested. isRequestAuthFlag only becomes true in applyNiceAuthResult or
            // applyKmcAuthResult, so confirming before a successful request is always refused.
            if (TextUtils.isEmpty(authNumber)) {
                showCommonAlertPopup("", getString(R.string.msg_certificate_empty_auth_number), null);
                return;
            }

            if (parentAuth.getCertDto().isExpired) {
                showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time),
                        null);
                return;
            }

            if (!parentAuth.getCertDto().isRequestAuthFlag) {
                showCommonAlertPopup("", getString(R.string.msg_certificate_no_auth_request),
                        null);
                return;
            }
            String mEventLabel ="/회원가입/법정대리인(부모) 동의/인증번호 확인";
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel(mEventLabel)
                            .build()
            );
            // The typed code is stored in the DTO, which is sent whole to requestAuthConfirm. The
            // reply arrives in authConfirmListener, which stops the same loading animation id
            // started here.
            parentAuth.getCertDto().authNumber = authNumber;

            startLoadingAnimation(241, true);
            UserManager.getInstance().requestAuthConfirm(authConfirmListener, parentAuth.getCertDto(), false, "98");
        }

        // The timer is only restarted while the session has not expired. An expired session must
        // be requested again through requestAuthNumber, which resets isExpired.
        @Override
        public void onRemainTimeExtend() {
            if (parentAuth == null) {
                return;
            }

            if (parentAuth.getCertDto().isExpired) {
                return;
            }

            parentAuth.getCertDto().isExpired = false;
            certificationView.startAuthRemainTimer();
        }

        // Marks the session expired so that requestAuthNumberConfirm refuses it. When the user
        // confirms the popup, both the widget and the DTO are cleared, so the parent starts over.
        @Override
        public void onAuthTimeExpired() {
            if (parentAuth == null) {
                return;
            }

            parentAuth.getCertDto().isExpired = true;
            showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time),
                    new CommonAlarmPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                            certificationView.clear();
                            parentAuth.getCertDto().clear();
                        }
                    }
            );
        }

        // Switches between the two mobile authorities: "10" becomes "30", and any other value
        // becomes "10".
        @Override
        public void onChangeCertificateAuthority(String currentCertAuth) {
            if (parentAuth == null) {
                return;
            }

            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/회원가입/법정대리인(부모) 동의/휴대전화 인증 (기관 변경)")
                            .build()
            );

            if ("10".equals(currentCertAuth)) {
                certificationView.setCertAuth("30");
            } else {
                certificationView.setCertAuth("10");
            }

            // After the switch, request-specific state is cleared and authCorpCode is synced to
            // the new authority. The SMS receiver's prefix is also refreshed, because
            // getSmsAuthPrefix depends on the authority now set on the view.
            parentAuth.getCertDto().certificateChangeClear();
            certificationView.changeCertification();
            parentAuth.getCertDto().authCorpCode = certificationView.getCertAuth();
            smsReceiver.setPrefix(getSmsAuthPrefix());

            showCommonAlertPopup("", getString(R.string.msg_certificate_change_auth_company),
                    null);
        }

        @Override
        public void onChangeDateSettingDialog(int initYear, int initMonth, int initDay) {
        }
    };

    /**
     * [BASE]본인인증 요청
     */
    private UserManagerAuth.BaseAuthDcl baseAuthListener = new UserManagerAuth.BaseAuthDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        // Any business error from the send request shows one generic failure message and stops the
        // loading animation started in requestAuth3.
        @Override
        public void onServerResponseBizError(String errMsg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail), null);
        }

        // The listener picks the success callback by result type. Each apply method casts to its
        // own DTO type to read the extra response fields.
        @Override
        public void onSuccessNice(BaseAuthDto result) {
            stopLoadingAnimation(241);
            applyNiceAuthResult(result);
        }

        @Override
        public void onSuccessKmc(BaseAuthDto result) {
            stopLoadingAnimation(241);
            applyKmcAuthResult(result);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /**
     * [BASE]인증확인
     */
    private UserManagerAuth.AuthConfirmDcl authConfirmListener = new UserManagerAuth.AuthConfirmDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        // A successful confirm reply is handled in handleAuthConfirm, which does the age check.
        @Override
        public void onDataChanged(Object result) {
            handleAuthConfirm((AuthConfirmDto) result);
        }

        // Counts failed confirmations on the DTO. Worked through: the first failure shows message
        // 1, the second shows message 2, and the third or any later one shows message 3 and clears
        // fail-related state in both the DTO and the widget.
        @Override
        public void onServerResponseBizError(String errMsg) {
            stopLoadingAnimation(241);

            parentAuth.getCertDto().authFailCount++;

            String alarmMessage = "";
            if (parentAuth.getCertDto().authFailCount == 1) {
                alarmMessage = getString(R.string.msg_certification_fail_count_1);
            } else if (parentAuth.getCertDto().authFailCount == 2) {
                alarmMessage = getString(R.string.msg_certification_fail_count_2);
            } else {
                alarmMessage = getString(R.string.msg_certification_fail_count_3);
                parentAuth.getCertDto().authFailClear();
                certificationView.authFailClear();
            }
            showCommonAlertPopup("", alarmMessage, null);
        }

        @Override
        public void onJoinAlreadyMember(String errMsg) {
            stopLoadingAnimation(241);
        }

        // The remaining-time display is cleared so the expired-session timer does not keep running
        // after a refusal; confirming the popup does nothing more.
        @Override
        public void onJoinImpossible(String errMsg) {
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();
            showCommonAlertPopup("", errMsg,
                    new CommonAlarmPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                        }
                    }
            );
        }

        @Override
        public void onMove14UnderJoin(String errMsg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onMove14OverJoin(String errMsg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDormantAccountError(AuthConfirm errData) {
            stopLoadingAnimation(241);
        }

        @Override
        public void onWrongAuth(String errMsg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Returns early on a null result or a finishing activity, so no popup or view work reaches
        // a screen that is closing.
        public void handleAuthConfirm(AuthConfirmDto result) {
            if (result == null) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            stopLoadingAnimation(241);
            certificationView.clearRemainTime();

            // 입력받은 법정대리인의 생년월일과 가입자의 나이가 15세 이상 차이가 나는지 확인하고 적용한다
            if (childCert != null &&
                    !TextUtils.isEmpty(childCert.birthDay) &&
                    parentAuth != null &&
                    !TextUtils.isEmpty(parentAuth.getCertDto().birthDay) &&
                    childCert.birthDay.length() == 8 &&
                    parentAuth.getCertDto().birthDay.length() == 8 &&
                    Quiet.parseInt(childCert.birthDay.substring(0, 4)) -
                            Quiet.parseInt(parentAuth.getCertDto().birthDay.substring(0, 4)) >= 15) {
                // ipinCi is filled only when the check passes, and isParentAgreeValid needs it. A
                // parent who fails this check therefore cannot reach the join request.
                applyAuthConfirmResult(result);
                showCommonAlertPopup("", getString(R.string.msg_certificate_auth_success), null);
            } else {
                showCommonAlertPopup("", getString(R.string.msg_join_parent_not_join), null);
            }
        }
    };

    /**
     * [BASE]회원가입
     */
    private UserManagerAuth.JoinDcl joinListener = new UserManagerAuth.JoinDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object result) {
            handleJoinResult((Boolean) result);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }

        // After the null and finishing checks, a true result logs the completion event and opens
        // JoinCompleteActivity with the child's info. A false result only stops the loading
        // animation.
        public void handleJoinResult(Boolean result) {
            if (result == null) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            stopLoadingAnimation(241);

            if (result) {
                // 회원가입 완료 시 이벤트 처리
                String mEventLabel = "/회원가입/법정대리인(부모) 동의/회원가입 완료";
                Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel(mEventLabel)
                        .build()
                );

                startActivity(JoinCompleteActivity.getLocalIntent(JoinChildParentCertificateActivity.this, childInfo));
            }
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /** [BASE]통신사 리스트 목록 */
    private BrareTraDataManager.CommonCodeListDcl carrierListListener = new BrareTraDataManager.CommonCodeListDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object result) {
            handleCarrierList((CommonCodeListDto) result);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        // The carrier list goes to the widget only when both the reply and the view exist. An
        // empty reply from onDataNotChanged leaves the widget as it was.
        public void handleCarrierList(CommonCodeListDto result) {
            if (result != null) {
                if (certificationView != null) {
                    certificationView.setCarrierList(result.getCodeList());
                }
            }
        }
    };


    /**
     * The three extra keys here must match the ones loadLaunchParam reads. Each DTO is cast to
     * Parcelable so that putExtra keeps it as a Parcelable.
     */
    public static Intent getLocalIntent(Context from,
                                        JoinTermsListPackageDto mChildTermsDto,
                                        CertDto mChildCertDto,
                                        JoinUserInfoDto mChildInfoDto) {
        Intent intent = new Intent(
                from,
                JoinChildParentCertificateActivity.class
        );

        intent.putExtra("GET_INTENT_TERMS_LIST", (Parcelable)mChildTermsDto);
        intent.putExtra("GET_INTENT_CHILD_CERT", (Parcelable)mChildCertDto);
        intent.putExtra("GET_INTENT_CHILD_INFO", (Parcelable)mChildInfoDto);

        return intent;
    }

    @Override
    protected void checkLaunchCondition() {

    }

    /**
     * The order matters: initViews creates certificationView and parentAuth before
     * registerSmsReceiver calls getSmsAuthPrefix, which reads the view's authority. The carrier
     * list is requested last, so its reply has a view to fill.
     */
    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        String mName = "회원가입/법정대리인(부모) 동의";
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName(mName);
        t.send(new HitBuilders.AppViewBuilder().build());

        initViews();
        registerSmsReceiver();

        loadCarrierList3();
    }

    /**
     * If the intent has no extras at all, the method returns quietly and leaves all three DTOs
     * null. If extras exist, each missing DTO throws InvalidLaunchParamException, checked in the
     * order terms, cert, then info.
     */
    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        Bundle b = intent.getExtras();
        if (b == null) {
            return;
        }

        termsListPackage = b.getParcelable("GET_INTENT_TERMS_LIST");

        if (termsListPackage == null) {
            throw new InvalidLaunchParamException(
                    "mChildTermsDto is missing"
            );
        }

        childCert = b.getParcelable("GET_INTENT_CHILD_CERT");

        if (childCert == null) {
            throw new InvalidLaunchParamException(
                    "mChildCertDto is missing"
            );
        }

        childInfo = b.getParcelable("GET_INTENT_CHILD_INFO");

        if (childInfo == null) {
            throw new InvalidLaunchParamException(
                    "mChildInfoDto is missing"
            );
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_join_child_parent_certificate_layout);
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.initialize(getResources().getString(R.string.label_join_under_age_14),
                CommonActionBarView.LeftButtonType.BACK,
                CommonActionBarView.RightButtonType.MENU);
        actionBar.setOnActionbarViewClickListener(actionBarListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        // 로딩화면 설정
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        // 인증View 설정
        certificationView = (CertificationView) findViewById(R.id.certification_layout);
        // The screen starts on authority "30". onChangeCertificateAuthority later switches between
        // it and "10".
        certificationView.setCertAuth("30");
        certificationView.setAccessType(CertificationView.AccessType.JOIN_PARENT_AGREE);
        certificationView.setUserAction(certificationUserAction);

        parentCertificateDescView = (TextView) findViewById(R.id.parent_certificate_desc_tv);
        parentCertificateDescView.setText(Html.fromHtml(getResources().getString(R.string.msg_join_parent_auth_desc)));

        childNameView = (TextView) findViewById(R.id.parent_certificate_input_child_name_tv);

        // childCert can be null only when the launch extras were absent; in that case the header
        // is left without the child's name.
        if (childCert != null) {
            childNameView.setText(getResources().getString(R.string.label_join_parent_auth_child_name, childCert.name));
        }

        // The consent toggle and the join button are the only views whose clicks reach onClick.
        findViewById(R.id.parent_certificate_agree_confirm_tv).setOnClickListener(this);
        findViewById(R.id.parent_certificate_request_join_btn).setOnClickListener(this);

        // A fresh DTO is created on every initViews, so no parent verification survives into a new
        // screen.
        parentAuth = new JoinParentAuthDto();
    }

    /**
     * The receiver gets the prefix for the current authority. Each matching SMS fills the code
     * field; any exception thrown while filling it is swallowed so a bad message does not crash
     * the screen. It stays registered until doDestroy.
     */
    private void registerSmsReceiver() {
        smsReceiver = new SmsAuthNumberReceiver(
                getSmsAuthPrefix(),
                6,
                new SmsAuthNumberReceiver.ReceiveListener() {
                    @Override
                    public void onReceived(String smsContent) {
                        try {
                            if (certificationView != null) {
                                certificationView.setCertificateNumber(smsContent);
                            }
                        } catch (Exception ex) {
                        }

                    }
                }
        );
        // 전송된 SMS를 필터링하기 위하여 리시버에 등록
        registerReceiver(smsReceiver, smsReceiver.getFilter());
    }

    private void loadCarrierList3() {
        BrareTraDataManager.getInstance().loadCarrierList(carrierListListener);
    }

    /**
     * 현재 인증기관("30"이면 KMC, 그 외 NICE)에 맞는 인증 SMS 접두어를 반환한다
     *
     * @return SMS 접두어
     */
    private String getSmsAuthPrefix() {
        // Returns one fixed prefix for authority "30" and the other for any other value, including
        // null.
        return ("30".equals(certificationView.getCertAuth())) ?
                "[한국모바일인증(주)]본인인증번호는" : "[NICEID본인확인]인증번호[";
    }

    /**
     * Copies the four agreement flags from the DTO to the widget; it does nothing until both
     * exist.
     */
    private void refreshAgreeViews() {
        if (certificationView == null
                || parentAuth == null) {
            return;
        }

        certificationView.setServiceAgree(parentAuth.getCertDto().isServiceAgree);
        certificationView.setCarrierAgree(parentAuth.getCertDto().isCarriersAgree);
        certificationView.setPrivacyAgree(parentAuth.getCertDto().isPrivateAgree);
        certificationView.setUniqueAgree(parentAuth.getCertDto().isUniqueAgree);
    }

    /**
     * 약관 전체 동의 상태를 적용한다
     * @param isAgree true/false
     */
    private void applyAllAgree(boolean isAgree) {
        // The DTO flags are set before the view, so a later requestAuth3 sees all four in the same
        // state as the "agree all" box.
        if (certificationView == null ||
                parentAuth == null) {
            return;
        }

        parentAuth.getCertDto().isCarriersAgree = isAgree;
        parentAuth.getCertDto().isUniqueAgree = isAgree;
        parentAuth.getCertDto().isPrivateAgree = isAgree;
        parentAuth.getCertDto().isServiceAgree = isAgree;

        certificationView.setAllAgree(isAgree);
    }

    /**
     * Validation stops at the first problem and shows only its message, in this order: phone,
     * name, birthday, then all four agreements together. For example, if the name and the
     * agreements are both missing, only the name message appears.
     */
    private void requestAuth3() {
        if (parentAuth.getCertDto() == null) {
            return;
        }

        if (TextUtils.isEmpty(parentAuth.getCertDto().fullPhoneNumber)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_number), null);
            return;
        }

        if (TextUtils.isEmpty(parentAuth.getCertDto().name)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_name), null);
            return;
        }

        if (TextUtils.isEmpty(parentAuth.getCertDto().birthDay)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_birthday), null);
            return;
        }

        if (!(parentAuth.getCertDto().isCarriersAgree &&
                parentAuth.getCertDto().isServiceAgree &&
                parentAuth.getCertDto().isUniqueAgree &&
                parentAuth.getCertDto().isPrivateAgree)
                ) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_terms_agree), null);
            return;
        }
        String mEventLabel = "/회원가입/법정대리인(부모) 동의/인증번호 요청";
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("클릭현황")
                .setAction("링크")
                .setLabel(mEventLabel)
                .build());

        // Once validation passes, the button becomes a retry button and isExpired is reset, so a
        // new number can be confirmed even after an earlier timeout.
        certificationView.setAuthButtonText(getString(R.string.action_auth_number_request_retry));
        parentAuth.getCertDto().isExpired = false;

        startLoadingAnimation(241, true);
        UserManager.getInstance().requestAuth(baseAuthListener,
                parentAuth.getCertDto(), "98");
    }

    @Override
    public void onClick(View v) {
        // ActionChecker can reject a click on this view; in that case the click is ignored
        // entirely.
        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.parent_certificate_agree_confirm_tv:
                // The view's selected state and parentAuth.isParentAgree are flipped together, so
                // the toggle shown always matches the flag that isParentAgreeValid reads.
                boolean isSelected = v.isSelected();

                parentAuth.isParentAgree = !isSelected;
                v.setSelected(!isSelected);
                break;
            case R.id.parent_certificate_request_join_btn:
                if (!isParentAgreeValid()) {
                    return;
                }

                requestJoin2();
                break;
        }
    }

    /**
     * 법정대리인 인증 및 동의 여부를 확인한다
     * @return isParentAgreeValid
     */
    private boolean isParentAgreeValid() {
        boolean isValid = true;

        if (TextUtils.isEmpty(parentAuth.getCertDto().ipinCi)) {
            isValid = false;
            showCommonAlertPopup("", getResources().getString(R.string.msg_join_parent_not_auth), null);
        } else if (!parentAuth.isParentAgree) {
            isValid = false;
            showCommonAlertPopup("", getResources().getString(R.string.msg_join_parent_not_agree), null);
        }

        return isValid;
    }

    /**
     * Sends all four DTOs together; the reply arrives in joinListener, which stops the loading
     * animation.
     */
    private void requestJoin2() {
        startLoadingAnimation(241, true);
        UserManager.getInstance().requestJoin(
                joinListener,
                termsListPackage, childCert, childInfo, parentAuth
        );
    }

    /**
     * The resend and remaining-time timers start even when parentAuth is null. Only after the null
     * check are the sequence values stored and isRequestAuthFlag set, which
     * requestAuthNumberConfirm requires.
     */
    private void applyNiceAuthResult(BaseAuthDto result) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();

        if (parentAuth == null) {
            return;
        }

        parentAuth.getCertDto().resSeq = ((NiceAuthDto) result).resSeq;
        parentAuth.getCertDto().ioAuthSeq = result.ioAuthSeq;
        parentAuth.getCertDto().ioAuthDate = result.ioAuthDate;
        parentAuth.getCertDto().isRequestAuthFlag = true;

        showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
    }

    /**
     * Works like applyNiceAuthResult, but also keeps the three check values that only KmcAuthDto
     * carries.
     */
    private void applyKmcAuthResult(BaseAuthDto result) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();

        if (parentAuth == null) {
            return;
        }

        parentAuth.getCertDto().resSeq = ((KmcAuthDto) result).resSeq;
        parentAuth.getCertDto().resCheck1 = ((KmcAuthDto) result).resCheck1;
        parentAuth.getCertDto().resCheck2 = ((KmcAuthDto) result).resCheck2;
        parentAuth.getCertDto().resCheck3 = ((KmcAuthDto) result).resCheck3;
        parentAuth.getCertDto().ioAuthSeq = result.ioAuthSeq;
        parentAuth.getCertDto().ioAuthDate = result.ioAuthDate;
        parentAuth.getCertDto().isRequestAuthFlag = true;

        showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
    }

    /**
     * Marks the parent as verified by the mobile path. The authority comes from the view, the type
     * is "02" (the IPIN path uses "01"), and the reply's identifiers fill ipinCi, ipinDi and
     * mbr_no.
     */
    private void applyAuthConfirmResult(AuthConfirmDto result) {
        if (parentAuth == null) {
            return;
        }

        parentAuth.parentAuthCert = certificationView.getCertAuth();
        parentAuth.parentAuthType = "02";
        parentAuth.getCertDto().isMobileAuthFlag = true;
        parentAuth.getCertDto().ipinCi = result.ipinCi;
        parentAuth.getCertDto().ipinDi = result.ipinDi;
        parentAuth.getCertDto().mbr_no = result.userNoEnc;
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    /**
     * The SMS receiver is unregistered and set to null so it is never unregistered twice. The four
     * loader listeners are released only when THREAD_POOL_CLEAR_MODE is on.
     */
    @Override
    protected void doDestroy() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(carrierListListener);
            UserManager.getInstance().release(baseAuthListener);
            UserManager.getInstance().release(authConfirmListener);
            UserManager.getInstance().release(joinListener);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_IPIN_AUTH_FINISH:
                switch (resultCode) {
                    case RESULT_OK:
                        // A null data intent is ignored with no popup. A missing extras bundle
                        // shows the "not join" message instead.
                        if (data != null) {
                            Bundle b = data.getExtras();

                            if (b != null) {
                                String mIpinAuthResultCode = b.getString("result_code");
                                String mIpinCi = b.getString("ipin_ci");
                                String mMbrNo = b.getString("mbr_no");
                                String mName = b.getString("name");
                                String mBirth = b.getString("birth_dy");

                                // Result code "1" shows the wrong-auth message, and "8" opens the
                                // find-ID completion screen. Both return before any parent state
                                // is touched.
                                if ("1".equals(mIpinAuthResultCode)) {
                                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong), null);
                                    return;
                                }

                                if ("8".equals(mIpinAuthResultCode)) {
                                    // 아이디찾기 화면으로 이동
                                    startActivity(FindIdCompleteActivity.getLocalIntent(this, "", false));
                                    return;
                                }

                                if (parentAuth == null) {
                                    return;
                                }

                                // 입력받은 법정대리인의 생년월일과 가입자의 나이가 15세 이상 차이가 나는지 확인하고 적용한다
                                if (childCert != null &&
                                        !TextUtils.isEmpty(childCert.birthDay) &&
                                        !TextUtils.isEmpty(mBirth) &&
                                        childCert.birthDay.length() == 8 &&
                                        mBirth.length() == 8 &&
                                        Quiet.parseInt(childCert.birthDay.substring(0, 4)) -
                                                Quiet.parseInt(mBirth.substring(0, 4)) >= 15) {
                                    // On success the mobile widget is hidden, and the parent is
                                    // recorded as verified by IPIN: type "01", with the authority
                                    // saved in onMoveIPin and the returned name, CI, member number
                                    // and birth date.
                                    certificationView.setVisibility(View.GONE);

                                    parentAuth.parentAuthCert = ipinAuthCert;
                                    parentAuth.parentAuthType = "01";
                                    parentAuth.getCertDto().name = mName;
                                    parentAuth.getCertDto().isMobileAuthFlag = true;
                                    parentAuth.getCertDto().ipinCi = mIpinCi;
                                    parentAuth.getCertDto().mbr_no = mMbrNo;
                                    parentAuth.getCertDto().birthDay = mBirth;
                                } else {
                                    showCommonAlertPopup("", getString(R.string.msg_join_parent_not_join), null);
                                }

                            } else {
                                showCommonAlertPopup("", getString(R.string.msg_join_parent_not_join), null);
                            }
                        }

                        break;
                    // A cancelled IPIN page changes nothing; the parent can try again or switch to
                    // mobile verification.
                    case RESULT_CANCELED:
                        break;
                }
                break;
        }
    }
}
