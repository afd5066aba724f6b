/*
 * Runs the find-ID screen, which offers three ways to reach a user's ID: a quick lookup by
 * birthday and phone digits, a phone SMS certification through the embedded CertificationView, and
 * an i-PIN web certification whose result comes back through onActivityResult. certDto is the
 * shared state: CertificationView callbacks write name, phone, birthday, carrier and agreement
 * flags into it, the auth-request response adds sequence fields, and the confirm call sends it
 * back with the typed code. The quick lookup, the auth request and the auth confirm each start the
 * loading overlay with id 241, and their listeners stop it before opening FindIdCompleteActivity
 * or a dormant-account screen.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CertificationView;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.NumberInputFilter;
import com.braretra.zenlaro.common.SmsAuthNumberReceiver;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.main.MainActivity;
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
import com.braretra.manager.dto.KmcAuthDto;
import com.braretra.manager.dto.NiceAuthDto;
import com.braretra.manager.dto.UserInpinCiDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 아이디 찾기 화면
 */
public class FindIdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the i-PIN web view started in onMoveIPin to the branch that reads its
     * result in onActivityResult.
     */
    public static final int REQUEST_CODE_IPIN_AUTH_FINISH = 153;

    /**
     * Builds a plain explicit intent with no extras, which matches loadLaunchParam reading nothing
     * from the launch intent.
     */
    public static Intent getLocalIntent(Context context) {
        Intent intent = new Intent(context, FindIdActivity.class);
        return intent;
    }

    /**
     * These views are looked up in initViews and are null before it runs, so every method that
     * touches them depends on doCreate having built the layout.
     */
    private EditText birthDayEdit = null;
    private EditText phoneNumberEdit = null;
    private CertificationView certificationView = null;

    /**
     * Accumulates every certification input and server response between the auth-number request
     * and its confirmation; it is created in initViews and reset through clear,
     * certificateChangeClear or authFailClear.
     */
    private CertDto certDto = null;

    /**
     * Receives incoming SMS and pushes a six-digit code into certificationView; it is registered
     * in doCreate, re-prefixed on authority change and unregistered in doDestroy.
     */
    private SmsAuthNumberReceiver smsAuthReceiver = null;

    @Override
    protected void loadLaunchParam(Intent intent) {

    }

    @Override
    protected void checkLaunchCondition() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("아이디 찾기");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // initViews must run before registerSmsReceiver and loadCarrierList, because getSmsPrefix
        // dereferences certificationView and the carrier callback fills that same view.
        initViews();

        registerSmsReceiver();

        loadCarrierList();
    }

    private void initViews() {
        setContentView(R.layout.activity_find_id_layout);

        final CommonActionBarView actionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionbarView.initialize(getResources().getString(R.string.label_find_id), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        actionbarView.setOnActionbarViewClickListener(actionBarListener);
        actionbarView.setActionBarBG(R.drawable.bar_black);
        actionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        birthDayEdit = (EditText) findViewById(R.id.find_id_simple_birthday_et);
        // NumberInputFilter plus a six-character cap; combined with the minimum of six in
        // requestSimpleFindId, only exactly six characters reach the server.
        birthDayEdit.setFilters(new InputFilter[]{new NumberInputFilter(), new InputFilter.LengthFilter(6)});

        phoneNumberEdit = (EditText) findViewById(R.id.find_id_simple_phone_number_et);
        phoneNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The IME Done key runs the same lookup as the execute button; returning false
                // leaves the event unconsumed so the system still applies its default Done action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    requestSimpleFindId();
                }
                return false;
            }
        });

        // Capped at eight characters while requestSimpleFindId requires at least seven, so only
        // lengths seven and eight are sent.
        phoneNumberEdit.setFilters(new InputFilter[]{new NumberInputFilter(), new InputFilter.LengthFilter(8)});

        findViewById(R.id.find_id_simple_execute_btn).setOnClickListener(this);

        certificationView = (CertificationView) findViewById(R.id.find_id_certification_layout);
        // The view starts on authority "10"; getSmsPrefix and onChangeCertificateAuthority switch
        // between "10" and "30" from this starting value.
        certificationView.setCertAuth("10");
        certificationView.setAccessType(CertificationView.AccessType.ID_FIND);
        certificationView.setUserAction(certificationUserAction);

        // certDto is created after the user action is attached, which is one reason the callbacks
        // check it for null before writing.
        certDto = new CertDto();
    }

    /**
     * Only the back and menu buttons act: back finishes this activity and menu opens the slide
     * menu, while home and exit do nothing.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {
            // mSlideMenuView comes from BaseActivity and may be null, in which case the menu tap
            // is ignored.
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
            finish();
        }
    };

    private void registerSmsReceiver() {
        // The prefix picks out certification texts and 6 is the code length given to the receiver;
        // any exception while filling the view is swallowed so it cannot escape the receive
        // callback.
        smsAuthReceiver = new SmsAuthNumberReceiver(getSmsPrefix(), 6, new SmsAuthNumberReceiver.ReceiveListener() {
            @Override
            public void onReceived(String code) {
                try {
                    if (certificationView != null) {
                        certificationView.setCertificateNumber(code);
                    }

                } catch (Exception ignored) {

                }
            }
        });
        // Registered with the receiver's own filter and paired with unregisterReceiver in
        // doDestroy.
        registerReceiver(smsAuthReceiver, smsAuthReceiver.getFilter());
    }

    private void loadCarrierList() {
        // Loads carrier codes asynchronously; the list arrives in commonCodeListDcl and is handed
        // to certificationView.
        BrareTraDataManager.getInstance().loadCarrierList(commonCodeListDcl);
    }

    /**
     * A business error is shown as a popup and an unchanged result is ignored, so the view keeps
     * whatever carrier list it already has.
     */
    private BrareTraDataManager.CommonCodeListDcl commonCodeListDcl = new BrareTraDataManager.CommonCodeListDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object object) {
            handleCodeList((CommonCodeListDto) object);
        }

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {

        }

        public void handleCodeList(CommonCodeListDto dto) {
            if (dto != null && certificationView != null) {
                certificationView.setCarrierList(dto.getCodeList());
            }
        }
    };

    // SMS 문구 앞부분으로 인증번호 문자를 가려낸다
    private String getSmsPrefix() {
        // Compares with the view's current authority: "30" selects one prefix and every other
        // value, including "10", selects the other. Called at registration and again after each
        // authority switch.
        if ("30".equals(certificationView.getCertAuth())) {
            return "[한국모바일인증(주)]본인인증번호는";

        } else {
            return "[NICEID본인확인]인증번호[";
        }
    }

    /**
     * Bridges CertificationView input into certDto: field callbacks copy values, agreement
     * callbacks copy a flag and then redraw all four checkboxes, and the request and confirm
     * callbacks start the two server steps.
     */
    private CertificationView.UserAction certificationUserAction = new CertificationView.UserAction() {

        @Override
        public void onInputName(String userName) {
            if (certDto != null) {
                certDto.name = userName;
            }
        }

        @Override
        public void onInputPhoneNumber(String phoneNumber) {
            if (certDto != null) {
                certDto.fullPhoneNumber = phoneNumber;
            }
        }

        @Override
        public void onAllAgree(boolean isAllAgree) {
            // Sets all four agreement flags to one value, so true here alone satisfies the
            // agreement check in requestAuthNumberIfValid.
            setAllAgree(isAllAgree);
        }

        @Override
        public void onCheckUniqueAgree(boolean isUniqueAgree) {
            if (certDto != null) {
                certDto.isUniqueAgree = isUniqueAgree;
                // refreshAgreeStates pushes all four flags back to the view, so the checkboxes
                // always mirror certDto rather than their own state.
                refreshAgreeStates();
            }
        }

        @Override
        public void onCheckServiceAgree(boolean isServiceAgree) {
            if (certDto != null) {
                certDto.isServiceAgree = isServiceAgree;
                refreshAgreeStates();
            }
        }

        @Override
        public void onCheckPrivacyAgree(boolean isPrivateAgree) {
            if (certDto != null) {
                certDto.isPrivateAgree = isPrivateAgree;
                refreshAgreeStates();
            }
        }

        @Override
        public void onCheckCarrierAgree(boolean isCarriersAgree) {
            if (certDto != null) {
                certDto.isCarriersAgree = isCarriersAgree;
                refreshAgreeStates();
            }
        }

        @Override
        public void onMovePrivacyTerms(String certAuth, int certCode) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//개인정보 수집_이용 동의 전문보기").build());
            // Page selector 1 picks the privacy terms; the sibling handlers pass 2 for
            // unique-identifier terms, 3 for carrier terms and 4 for service terms, each with the
            // current authority and certCode.
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, certCode, 1);

            Intent intent = CommonWebViewActivity.getLocalIntent(FindIdActivity.this, getString(R.string.label_certificate_privacy_terms), url, false, true, false);
            startActivity(intent);
        }

        @Override
        public void onMoveUniqueTerms(String certAuth, int certCode) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//고유식별정보 처리 동의 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, certCode, 2);

            Intent intent = CommonWebViewActivity.getLocalIntent(FindIdActivity.this, getString(R.string.label_certificate_unique_terms), url, false, true, false);
            startActivity(intent);
        }

        @Override
        public void onMoveCarrierTerms(String certAuth, int certCode) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//통신사 이용약관 동의 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, certCode, 3);

            Intent intent = CommonWebViewActivity.getLocalIntent(FindIdActivity.this, getString(R.string.label_certificate_carrier_terms), url, false, true, false);
            startActivity(intent);
        }

        @Override
        public void onMoveServiceTerms(String certAuth, int certCode) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//서비스 이용약관 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, certCode, 4);

            Intent intent = CommonWebViewActivity.getLocalIntent(FindIdActivity.this, getString(R.string.label_certificate_service_terms), url, false, true, false);
            startActivity(intent);
        }

        @Override
        public void onMoveIPin(String ipinAgency) {
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            String label;
            // Only the tracking label depends on "20"; the agency code goes to getIpinUrl
            // unchanged.
            if ("20".equals(ipinAgency)) {
                label = "/아이디 찾기/아이핀인증" + " (기관 변경)";
            } else {
                label = "/아이디 찾기/아이핀인증";
            }
            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(label).build());

            String url = UrlUtil.getIpinUrl(ipinAgency, "02");
            // Started for a result so onActivityResult can read result_code and ipin_ci under
            // REQUEST_CODE_IPIN_AUTH_FINISH.
            startActivityForResult(CommonWebViewActivity.getLocalIntent(FindIdActivity.this, getString(R.string.label_certificate_ipin), url, false, true), REQUEST_CODE_IPIN_AUTH_FINISH);
        }

        @Override
        public void requestAuthNumber(String certAuth, int carrier, String phoneNumber, String name, int sex, int foreinder, String birthDay) {
            // Stores every field from the view and takes the authority from the view rather than
            // the certAuth argument; the earlier code is blanked in certDto and the view so a new
            // request starts with no stale number.
            if (certDto != null) {
                certDto.carrier = carrier;
                certDto.fullPhoneNumber = phoneNumber;
                certDto.name = name;
                certDto.sex = sex;
                certDto.nation = foreinder;
                certDto.birthDay = birthDay;
                certDto.authCorpCode = certificationView.getCertAuth();
                certDto.authNumber = "";

                certificationView.setCertificateNumber("");
                requestAuthNumberIfValid();
            }
        }

        @Override
        public void requestAuthNumberConfirm(String authNumber) {
            // The keyboard is hidden before any alert or loading overlay appears.
            CommonUtil.hideKeyboard(FindIdActivity.this, certificationView);

            if (certDto != null) {
                // Checks run in order: empty code, expired timer, then whether a code was
                // requested. isRequestAuthFlag is set only by handleNiceAuthSent or
                // handleKmcAuthSent, so a confirm before a successful request is refused.
                if (TextUtils.isEmpty(authNumber)) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_empty_auth_number), null);

                } else if (certDto.isExpired) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time), null);

                } else if (!certDto.isRequestAuthFlag) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_no_auth_request), null);

                } else {
                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//인증번호 확인").build());
                    certDto.authNumber = authNumber;
                    startLoadingAnimation(241, true);

                    // Sends the whole certDto, including the sequence fields saved from the
                    // request response, with the same "02" that requestAuth and getIpinUrl receive
                    // on this screen; the result goes to authConfirmDcl.
                    UserManager.getInstance().requestAuthConfirm(authConfirmDcl, certDto, false, "02");
                }
            }
        }

        @Override
        public void onRemainTimeExtend() {
            // The countdown restarts only while the code has not expired; after expiry the user
            // must request a new number.
            if (certDto != null) {
                if (!certDto.isExpired) {
                    certDto.isExpired = false;
                    certificationView.startAuthRemainTimer();
                }
            }
        }

        @Override
        public void onAuthTimeExpired() {
            if (certDto != null) {
                // Expiry is marked at once, so requestAuthNumberConfirm refuses the code even
                // before the popup is dismissed; confirming the popup wipes both the view and
                // certDto.
                certDto.isExpired = true;

                showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time), new CommonAlarmPopup.UserActionListener() {

                    @Override
                    public void onClickConfirmBtn() {
                        certificationView.clear();
                        certDto.clear();
                    }
                });
            }
        }

        @Override
        public void onChangeDateSettingDialog(int year, int month, int day) {
            // Stores the birthday as eight digits, e.g. year 1990, month 5, day 7 becomes
            // "19900507"; month is written exactly as the view reports it, with nothing added.
            certDto.birthDay = String.format("%04d%02d%02d", year, month, day);
        }

        @Override
        public void onChangeCertificateAuthority(String certAuth) {
            if (certDto != null) {
                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//휴대전화 인증 (기관 변경)").build());

                // Toggles the authority: "10" becomes "30" and any other value becomes "10". Old
                // request data is then cleared and the view reset before the new authority is
                // copied into certDto.
                if ("10".equals(certAuth)) {
                    certificationView.setCertAuth("30");
                } else {
                    certificationView.setCertAuth("10");
                }

                certDto.certificateChangeClear();
                certificationView.changeCertification();

                certDto.authCorpCode = certificationView.getCertAuth();

                // 인증기관이 바뀌면 SMS 문구 앞부분도 바뀐다
                smsAuthReceiver.setPrefix(getSmsPrefix());

                showCommonAlertPopup("", getString(R.string.msg_certificate_change_auth_company), null);
            }
        }
    };

    /**
     * Copies the four agreement flags from certDto to the view, keeping certDto the single source
     * of these states.
     */
    private void refreshAgreeStates() {
        if (certificationView != null && certDto != null) {
            certificationView.setServiceAgree(certDto.isServiceAgree);
            certificationView.setCarrierAgree(certDto.isCarriersAgree);
            certificationView.setPrivacyAgree(certDto.isPrivateAgree);
            certificationView.setUniqueAgree(certDto.isUniqueAgree);
        }
    }

    /**
     * Despite the parameter name, the value sets all four agreement flags and then the view's
     * combined checkbox.
     */
    private void setAllAgree(boolean isCarriersAgree) {
        if (certificationView != null && certDto != null) {
            certDto.isCarriersAgree = isCarriersAgree;
            certDto.isUniqueAgree = isCarriersAgree;
            certDto.isPrivateAgree = isCarriersAgree;
            certDto.isServiceAgree = isCarriersAgree;

            certificationView.setAllAgree(isCarriersAgree);
        }
    }

    /**
     * Opens the main screen and closes this one; used when auth confirm reports that the flow
     * cannot continue.
     */
    private void goToMainAndFinish() {
        startActivity(MainActivity.getLocalIntent(FindIdActivity.this));
        finish();
    }

    /**
     * Quick lookup that skips SMS certification: birthday needs at least six characters and phone
     * at least seven. For example "900101" with "12345678" passes, while a five-character birthday
     * shows the birthday alert. Only valid input starts loading id 241 and the request.
     */
    private void requestSimpleFindId() {
        String birthDay = birthDayEdit.getText().toString().trim();
        String phoneNumber = phoneNumberEdit.getText().toString().trim();

        if (TextUtils.isEmpty(birthDay) || birthDay.length() < 6) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_birthday), null);

        } else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 7) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_phone_number), null);

        } else {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기/간편찾기").build());
            startLoadingAnimation(241, true);
            UserManager.getInstance().requestSimpleFindId(simpleFindIdDcl, birthDay, phoneNumber);
        }
    }

    /**
     * Validation order decides which alert appears first: phone, name, birthday, then the
     * agreements, where any of the four flags being false shows the terms alert.
     */
    private void requestAuthNumberIfValid() {

        if (TextUtils.isEmpty(certDto.fullPhoneNumber)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_number), null);

        } else if (TextUtils.isEmpty(certDto.name)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_name), null);

        } else if (TextUtils.isEmpty(certDto.birthDay)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_birthday), null);

        } else if (!certDto.isCarriersAgree | !certDto.isServiceAgree | !certDto.isUniqueAgree | !certDto.isPrivateAgree) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_terms_agree), null);

        } else {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/아이디 찾기//인증번호 요청").build());
            // The button switches to its retry label and isExpired is reset, so a code from this
            // new request can be confirmed.
            certificationView.setAuthButtonText(getString(R.string.action_auth_number_request_retry));
            certDto.isExpired = false;
            startLoadingAnimation(241, true);
            UserManager.getInstance().requestAuth(baseAuthDcl, certDto, "02");
        }
    }

    /**
     * Outcomes of the quick lookup: error paths stop loading and clear inputs, a found ID opens
     * FindIdCompleteActivity as success, dormant accounts go to DormantAccountCorrectActivity with
     * 2 and the server data, and not-found or unchanged results open the completion screen without
     * an ID.
     */
    private UserManagerAuth.SimpleFindIdDcl simpleFindIdDcl = new UserManagerAuth.SimpleFindIdDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);

            clearInputs();
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDormantAccountError(String data) {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(DormantAccountCorrectActivity.getLocalIntent(FindIdActivity.this, 2, data));
        }

        @Override
        public void onDuplicatePhoneNumber(String message) {
            stopLoadingAnimation(241);

            clearInputs();
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onMemberNotFound(String data) {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));
        }

        @Override
        public void onDataChanged(Object object) {
            handleFindIdResult((String) object);
        }

        public void handleFindIdResult(String userId) {
            // Returns before any UI work when the result is null or the activity is finishing; an
            // empty string after that is handled like not found.
            if (userId == null || isFinishing()) {
                return;
            }
            stopLoadingAnimation(241);

            clearInputs();
            if (!TextUtils.isEmpty(userId)) {
                startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, userId, true));

            } else {
                startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));
            }
        }
    };

    /**
     * Result of the auth-number request; on success, which callback fires decides which handler
     * copies the response's sequence fields into certDto.
     */
    private UserManagerAuth.BaseAuthDcl baseAuthDcl = new UserManagerAuth.BaseAuthDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);

            // The server message is replaced with a fixed failure text.
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail), null);
        }

        @Override
        public void onSuccessKmc(BaseAuthDto dto) {
            stopLoadingAnimation(241);

            handleKmcAuthSent(dto);
        }

        @Override
        public void onSuccessNice(BaseAuthDto dto) {
            stopLoadingAnimation(241);

            handleNiceAuthSent(dto);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /**
     * Both timers start before certDto is updated, and the cast relies on onSuccessNice delivering
     * a NiceAuthDto. Setting isRequestAuthFlag is what later lets requestAuthNumberConfirm
     * proceed.
     */
    private void handleNiceAuthSent(BaseAuthDto dto) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();

        if (certDto != null) {
            certDto.resSeq = ((NiceAuthDto) dto).resSeq;
            certDto.ioAuthSeq = dto.ioAuthSeq;
            certDto.ioAuthDate = dto.ioAuthDate;
            certDto.isRequestAuthFlag = true;

            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
        }
    }

    /**
     * Like handleNiceAuthSent but also keeps the three resCheck values from KmcAuthDto, so they
     * travel inside certDto to requestAuthConfirm.
     */
    private void handleKmcAuthSent(BaseAuthDto dto) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();

        if (certDto != null) {
            certDto.resSeq = ((KmcAuthDto) dto).resSeq;
            certDto.resCheck1 = ((KmcAuthDto) dto).resCheck1;
            certDto.resCheck2 = ((KmcAuthDto) dto).resCheck2;
            certDto.resCheck3 = ((KmcAuthDto) dto).resCheck3;
            certDto.ioAuthSeq = dto.ioAuthSeq;
            certDto.ioAuthDate = dto.ioAuthDate;
            certDto.isRequestAuthFlag = true;

            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
        }
    }

    private UserManagerAuth.AuthConfirmDcl authConfirmDcl = new UserManagerAuth.AuthConfirmDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            // authFailCount picks the message: 1 and 2 each have their own text, and at 3 or more
            // the third text shows while authFailClear resets both certDto and the view.
            certDto.authFailCount++;
            String finalMessage;
            if (certDto.authFailCount == 1) {
                finalMessage = getString(R.string.msg_certification_fail_count_1);
            } else if (certDto.authFailCount == 2) {
                finalMessage = getString(R.string.msg_certification_fail_count_2);
            } else {
                finalMessage = getString(R.string.msg_certification_fail_count_3);
                certDto.authFailClear();
                certificationView.authFailClear();
            }
            showCommonAlertPopup("", finalMessage, null);
        }

        @Override
        public void onDataChanged(Object object) {
            handleAuthConfirmData((AuthConfirmDto) object);
        }

        @Override
        public void onJoinAlreadyMember(String data) {
            stopLoadingAnimation(241);
        }

        // The countdown is cleared and confirming the popup leaves for the main screen, ending the
        // flow.
        @Override
        public void onJoinImpossible(String message) {
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();

            showCommonAlertPopup("", message, new CommonAlarmPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    goToMainAndFinish();
                }
            });
        }

        // Join-related outcomes, like the wrong-auth and unchanged cases below, all open the
        // completion screen without an ID after clearing inputs.
        @Override
        public void onMove14UnderJoin(String data) {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));

        }

        @Override
        public void onMove14OverJoin(String data) {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));
        }

        @Override
        public void onWrongAuth(String message) {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));
        }

        @Override
        public void onDormantAccountError(AuthConfirm data) {
            stopLoadingAnimation(241);

            clearInputs();
            // The dormant screen receives the masked member number, ID and name from the server
            // response, with false as its last argument.
            startActivity(DormantAccountAuthCompleteActivity.getLocalIntent(FindIdActivity.this, data.getMbr_no_enc(), data.getMbIdMask(), data.getHg_nm_mask(), false));
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);

            clearInputs();
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, null, false));
        }

        public void handleAuthConfirmData(AuthConfirmDto data) {
            // Ignored when null or when the activity is finishing; otherwise the timers are
            // cleared and the view marked complete before the ID result is opened.
            if (data == null || isFinishing()) {
                return;
            }
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();
            certificationView.mobileAuthComplete();

            handleAuthConfirmed(data);
        }
    };

    private void handleAuthConfirmed(AuthConfirmDto data) {
        // Inputs are cleared before leaving, so returning to this screen shows an empty form.
        clearInputs();
        startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, data.userId, true));
    }

    private void clearInputs() {
        birthDayEdit.setText("");
        phoneNumberEdit.setText("");
        certificationView.clear();
    }

    @Override
    public void onClick(View view) {

        // Clicks reach the switch only when ActionChecker allows the action for this view.
        if (ActionChecker.getInstance().isPossibleAction(view)) {
            switch (view.getId()) {
                case R.id.find_id_simple_execute_btn:
                    requestSimpleFindId();
                    break;

                default:
                    break;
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

        // Unregisters the receiver from doCreate and nulls the field so a second pass does not
        // unregister it again.
        if (smsAuthReceiver != null) {
            unregisterReceiver(smsAuthReceiver);
            smsAuthReceiver = null;
        }

        // When THREAD_POOL_CLEAR_MODE is set, each of the five data listeners is released from its
        // manager.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(simpleFindIdDcl);
            UserManager.getInstance().release(baseAuthDcl);
            UserManager.getInstance().release(authConfirmDcl);
            UserManager.getInstance().release(userIpinCiDcl);
            BrareTraDataManager.getInstance().release(commonCodeListDcl);
        }
    }

    /**
     * Result of the i-PIN CI lookup: errors and wrong auth open the completion screen with an
     * empty ID and failure, dormant accounts go to DormantAccountCorrectActivity, and a non-null
     * DTO opens it with the user's ID. No loading overlay is involved on this path.
     */
    private UserManagerAuth.UserIpinCiDcl userIpinCiDcl = new UserManagerAuth.UserIpinCiDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onServerResponseBizError(String message) {
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, "", false));
        }

        @Override
        public void onDormantAccountError(String data) {
            startActivity(DormantAccountCorrectActivity.getLocalIntent(FindIdActivity.this, 2, data));
        }

        @Override
        public void onWrongAuth(String data) {
            startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, "", false));
        }

        @Override
        public void onDataNotChanged() {

        }

        @Override
        public void onDataChanged(Object object) {
            handleUserIpinCi((UserInpinCiDto) object);
        }

        public void handleUserIpinCi(UserInpinCiDto data) {
            if (data != null) {
                startActivity(FindIdCompleteActivity.getLocalIntent(FindIdActivity.this, data.userId, true));
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_IPIN_AUTH_FINISH with RESULT_OK is handled; any other result code, or
        // missing extras, does nothing.
        switch (requestCode) {
            case REQUEST_CODE_IPIN_AUTH_FINISH:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            Bundle bundle = data.getExtras();

                            if (bundle != null) {
                                String isSuccess = bundle.getString("result_code");
                                String ipinCi = bundle.getString("ipin_ci");

                                // result_code "1" shows the wrong-auth alert; any other value,
                                // including null, passes ipin_ci to loadUserByIPinCi with "1", and
                                // the answer goes to userIpinCiDcl.
                                if ("1".equals(isSuccess)) {
                                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong), null);
                                } else {
                                    UserManager.getInstance().loadUserByIPinCi(userIpinCiDcl, ipinCi, null, "1");
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
