/*
 * Runs a password-recovery screen with three routes. A plain form sends the user ID, a six-digit
 * birthday and the phone digits to UserManager to get a temporary password. A CertificationView
 * collects identity data into the shared certDto, requests an SMS auth number, confirms it and,
 * with the returned AuthConfirmDto, opens PasswordResetActivity. An i-PIN web page reports back
 * through onActivityResult and a CI lookup. Each server request is answered by a loader callback
 * object that decides between a result screen, an alert and a dormant-account screen. doCreate
 * must build the views before it registers the SMS receiver, because the receiver's prefix is read
 * from certificationView.
 */
package com.braretra.zenlaro.login;

import android.app.Activity;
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
import com.braretra.zenlaro.customui.CommonEditFieldPopup;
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
 * Implements View.OnClickListener only for the simple-form submit button. All certification events
 * arrive through userActionListener instead.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three simple-form inputs. clearInputs empties them together with the certification
     * state.
     */
    private EditText userIdEt                   = null;
    private EditText birthdayEt                 = null;
    private EditText phoneNumberEt              = null;
    /**
     * The phone-certification widget. Its current authority code, "10" or "30", decides the SMS
     * prefix and is copied into certDto before each auth request.
     */
    private CertificationView certificationView = null;
    /**
     * Holds everything the certification flow needs between callbacks: identity fields, the four
     * agreement flags, the sequence values from the auth-number response, the expiry and request
     * flags, and the failure count. It is created once in initViews and never reassigned; later
     * calls only clear its contents in place.
     */
    private CertDto certDto                     = null;
    /**
     * Set only by onAuthConfirmed after a successful confirmation, and reset to null at the start
     * of each requestAuth. moveToPasswordReset therefore refuses to proceed until the current
     * request has been confirmed.
     */
    private AuthConfirmDto authConfirmDto       = null;
    /**
     * Fills in the auth number from incoming SMS. It is registered in doCreate and unregistered in
     * doDestroy.
     */
    private SmsAuthNumberReceiver smsReceiver   = null;
    /**
     * Request code for the i-PIN web view started in onMoveIPin. onActivityResult acts only on
     * results that carry this code.
     */
    public static final int REQUEST_CODE_IPIN_AUTH_FINISH = 153;

    /**
     * Builds a plain launch intent with no extras, which matches loadLaunchParam and
     * checkLaunchCondition doing nothing.
     */
    public static Intent getLocalIntent(Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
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
        tracker.setScreenName("비밀번호 찾기");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // The order matters: registerSmsReceiver calls getSmsPrefix, which reads
        // certificationView, so it would fail if initViews had not run first.
        initViews();
        registerSmsReceiver();
        requestCarrierList();
    }

    private void initViews() {
        setContentView(R.layout.activity_find_password_layout);

        CommonActionBarView aBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        aBar.initialize(getResources().getString(R.string.label_find_password)
                , CommonActionBarView.LeftButtonType.BACK
                , CommonActionBarView.RightButtonType.MENU);

        aBar.setOnActionbarViewClickListener(actionBarListener);
        aBar.setActionBarBG(R.drawable.bar_black);
        aBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        userIdEt = (EditText) findViewById(R.id.find_pw_inpup_id_et);
        userIdEt.setFilters(new InputFilter[]{CommonUtil.filterEngNum});

        birthdayEt = (EditText) findViewById(R.id.find_pw_simple_birthday_et);
        // Allows digits only, at most six. submitTemporaryPasswordRequest rejects fewer than six,
        // so only exactly six digits pass.
        birthdayEt.setFilters(new InputFilter[]{new NumberInputFilter(), new InputFilter.LengthFilter(6)});

        phoneNumberEt = (EditText) findViewById(R.id.find_pw_simple_phone_number_et);
        phoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's Done action on the last field submits the form, the same
                // as the execute button. Returning false leaves the action unconsumed, so the
                // default Done handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    submitTemporaryPasswordRequest();
                }
                return false;
            }
        });
        // Caps the phone field at eight digits. With the minimum of seven in
        // submitTemporaryPasswordRequest, only seven or eight digits pass.
        phoneNumberEt.setFilters(new InputFilter[]{new NumberInputFilter(), new InputFilter.LengthFilter(8)});


        findViewById(R.id.find_pw_simple_execute_btn).setOnClickListener(this);

        certificationView = (CertificationView) findViewById(R.id.find_pw_certification_layout);
        // Starts on authority code "10". onChangeCertificateAuthority later toggles between "10"
        // and "30".
        certificationView.setCertAuth("10");
        certificationView.setAccessType(CertificationView.AccessType.PW_FIND);
        // Routes every certification widget event to userActionListener, which writes into
        // certDto.
        certificationView.setUserAction(userActionListener);

        certDto = new CertDto();
    }

    private void registerSmsReceiver() {
        // Passes the current prefix and 6 to SmsAuthNumberReceiver. Each number it reports is
        // written into the certification view.
        smsReceiver = new SmsAuthNumberReceiver(getSmsPrefix(), 6, new SmsAuthNumberReceiver.ReceiveListener() {
            @Override
            public void onReceived(String authNumber) {
                try {
                    if (certificationView != null) {
                        certificationView.setCertificateNumber(authNumber);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Registers the receiver with its own filter. doDestroy must unregister it so the
        // registration does not outlive the activity.
        registerReceiver(smsReceiver, smsReceiver.getFilter());
    }

    private void requestCarrierList() {
        // Fetches carrier codes asynchronously. commonCodeListDcl hands them to certificationView
        // when they arrive.
        BrareTraDataManager.getInstance().loadCarrierList(commonCodeListDcl);
    }

    private String getSmsPrefix() {
        // Chooses between two fixed SMS prefixes by the view's authority code. "30" selects the
        // first; any other code, including the initial "10", selects the second. After each
        // toggle, onChangeCertificateAuthority pushes the new result into smsReceiver.
        return "30".equals(certificationView.getCertAuth()) ? "[한국모바일인증(주)]본인인증번호는" : "[NICEID본인확인]인증번호[";
    }

    private void applyAgreements() {
        // Copies the four agreement flags from certDto back into the view, so after each checkbox
        // callback the view and certDto match.
        if (certificationView != null && certDto != null) {
            certificationView.setServiceAgree(certDto.isServiceAgree);
            certificationView.setCarrierAgree(certDto.isCarriersAgree);
            certificationView.setPrivacyAgree(certDto.isPrivateAgree);
            certificationView.setUniqueAgree(certDto.isUniqueAgree);
        }
    }

    private void setAllAgreed(boolean agree) {
        if (certificationView != null && certDto != null) {
            // Sets all four flags in certDto and in the view together. requestAuth needs all four
            // to be true before it sends a request.
            certDto.isCarriersAgree = agree;
            certDto.isUniqueAgree = agree;
            certDto.isPrivateAgree = agree;
            certDto.isServiceAgree = agree;
            certificationView.setAllAgree(agree);
        }
    }

    /**
     * Only the back and sliding-menu buttons do anything here; the home and exit callbacks are
     * empty.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {
            // mSlideMenuView is inherited from BaseActivity and may be null, hence the check.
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

    /**
     * Resets both routes at once: the three simple-form fields, the certification widget and the
     * contents of certDto. Callers run it before leaving for another screen, so coming back shows
     * an empty form.
     */
    private void clearInputs() {
        userIdEt.setText("");
        birthdayEt.setText("");
        phoneNumberEt.setText("");
        certificationView.clear();
        certDto.clear();
    }

    @Override
    public void onClick(final View view) {
        // Drops the click when ActionChecker reports the action is not possible for this view;
        // nothing else happens in that case.
        if(!ActionChecker.getInstance().isPossibleAction(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.find_pw_simple_execute_btn: {
                submitTemporaryPasswordRequest();
                break;
            }
        }
    }

    /**
     * Validates the ID, then the birthday, then the phone, and shows only the first failing
     * message; after that it logs the click and starts the request. Example: ID "user1", birthday
     * "123456" and phone "1234567" all pass, while phone "123456" stops at the third check.
     */
    private void submitTemporaryPasswordRequest() {
        String userId      = userIdEt.getText().toString().trim();
        String birthday    = birthdayEt.getText().toString().trim();
        String phoneNumber = phoneNumberEt.getText().toString().trim();

        if (TextUtils.isEmpty(userId)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_user_id), null);
            return;
        }

        if (TextUtils.isEmpty(birthday) || birthday.length() < 6) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_birthday), null);
            return;
        }

        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 7) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_phone_number), null);
            return;
        }

        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("클릭현황")
                .setAction("링크")
                .setLabel("/비밀번호 찾기/임시비밀번호 찾기")
                .build());

        // Shows loading animation 241. The callbacks in temporaryPasswordDcl stop it using the
        // same id 241, so the two must stay matched.
        startLoadingAnimation(241, true);
        UserManager.getInstance().requestTemporaryPassword(temporaryPasswordDcl, userId, birthday, phoneNumber);
    }

    /**
     * Without a confirmed AuthConfirmDto this only shows an alert. Otherwise it clears the screen
     * and opens the reset screen with userNoEnc and userId from the confirmation.
     */
    private void moveToPasswordReset() {
        if (null == authConfirmDto) {
            showCommonAlertPopup("", getString(R.string.msg_user_input_user_not_auth), null);
        } else {
            clearInputs();
            startActivity(PasswordResetActivity.getLocalIntent(this, authConfirmDto.userNoEnc, authConfirmDto.userId, false));
        }
    }

    /**
     * Called after a successful auth-number request. It starts the resend and remaining-time
     * timers, then copies the response's sequence values into certDto so they travel with the
     * later confirmation. Setting isRequestAuthFlag is what lets requestAuthNumberConfirm proceed.
     * The cast relies on baseAuthDcl having routed a NiceAuthDto here.
     */
    private void onNiceAuthSent(BaseAuthDto authDto) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();

        if (certDto != null) {
            certDto.resSeq = ((NiceAuthDto)authDto).resSeq;
            certDto.ioAuthSeq = authDto.ioAuthSeq;
            certDto.ioAuthDate = authDto.ioAuthDate;
            certDto.isRequestAuthFlag = true;
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
        }
    }

    /**
     * Works like onNiceAuthSent, except the KmcAuthDto response also carries resCheck1 to
     * resCheck3, which are stored too.
     */
    private void onKmcAuthSent(BaseAuthDto authDto) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();

        if (certDto != null) {
            certDto.resSeq = ((KmcAuthDto)authDto).resSeq;
            certDto.resCheck1 = ((KmcAuthDto)authDto).resCheck1;
            certDto.resCheck2 = ((KmcAuthDto)authDto).resCheck2;
            certDto.resCheck3 = ((KmcAuthDto)authDto).resCheck3;
            certDto.ioAuthSeq = authDto.ioAuthSeq;
            certDto.ioAuthDate = authDto.ioAuthDate;
            certDto.isRequestAuthFlag = true;
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
        }
    }

    private void onAuthConfirmed(AuthConfirmDto authConfirmDto) {
        // Stores the confirmation before navigating, because moveToPasswordReset reads the field,
        // not the argument.
        this.authConfirmDto = authConfirmDto;
        moveToPasswordReset();
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {
        // Nulls the receiver after unregistering it, so a second call skips unregisterReceiver,
        // which throws for a receiver that is not registered.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        // Releases each of the five loader callbacks only when THREAD_POOL_CLEAR_MODE is on; with
        // the flag off they are left as they are.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(temporaryPasswordDcl);
            UserManager.getInstance().release(baseAuthDcl);
            UserManager.getInstance().release(authConfirmDcl);
            UserManager.getInstance().release(userIpinCiDcl);
            BrareTraDataManager.getInstance().release(commonCodeListDcl);
        }
    }

    private void requestAuth() {
        // Clears any earlier confirmation first, so each new request drops a previous
        // authConfirmDto even if the checks below stop it.
        authConfirmDto = null;

        if (certDto != null) {
            if (TextUtils.isEmpty(certDto.userId)) {
                showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_user_id), null);
                return;
            }

            if (TextUtils.isEmpty(certDto.fullPhoneNumber)) {
                showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_number), null);
                return;
            }

            if (TextUtils.isEmpty(certDto.name)) {
                showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_name), null);
                return;
            }

            if (TextUtils.isEmpty(certDto.birthDay)) {
                showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_birthday), null);
                return;
            }

            // Requires all four agreements, after the user ID, phone, name and birthday have been
            // checked in that order.
            if (!certDto.isCarriersAgree || !certDto.isServiceAgree || !certDto.isUniqueAgree || !certDto.isPrivateAgree) {
                showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_terms_agree), null);
                return;
            }

            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/비밀번호 찾기//인증번호 요청")
                    .build());

            certificationView.setAuthButtonText(getString(R.string.action_auth_number_request_retry));
            // A fresh request clears the expiry set by onAuthTimeExpired; otherwise
            // requestAuthNumberConfirm would keep refusing.
            certDto.isExpired = false;

            startLoadingAnimation(241, true);
            // The result arrives in baseAuthDcl, which dispatches to onSuccessNice or
            // onSuccessKmc.
            UserManager.getInstance().requestAuth(baseAuthDcl, certDto, "03");
        }
    }

    private void moveToCompleteScreen() {
        clearInputs();
        // Opens the completion screen with a null password and false, the form used whenever no
        // temporary password is shown.
        startActivity(FindPasswordCompleteActivity.getLocalIntent(this, null, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the i-PIN page is handled; any other result, or missing
        // data or extras, leaves the screen unchanged. A result_code of "1" goes straight to the
        // completion screen. Any other value looks the user up by the returned ipin_ci, and
        // userIpinCiDcl answers.
        switch(requestCode) {
            case REQUEST_CODE_IPIN_AUTH_FINISH: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                String response        = extras.getString("result_code");
                                String ciValue = extras.getString("ipin_ci");

                                if ("1".equals(response)) {
                                    moveToCompleteScreen();
                                } else {
                                    UserManager.getInstance().loadUserByIPinCi(userIpinCiDcl, ciValue, null, "1");
                                }
                            }
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives every event from the certification widget. Input callbacks write into certDto,
     * request callbacks validate certDto and call UserManager, and the terms callbacks only open
     * web views.
     */
    private CertificationView.UserAction userActionListener = new CertificationView.UserAction() {
        @Override
        public void onInputName(String name) {
            if (certDto != null) {
                certDto.name = name;
            }
        }

        @Override
        public void onInputPhoneNumber(String phoneNumber) {
            if (certDto != null) {
                certDto.fullPhoneNumber = phoneNumber;
            }
        }

        @Override
        public void onMoveIPin(final String userId) {
            // Asks for the member ID in a popup first, because the page URL needs both the userId
            // from the widget and the typed ID.
            if (!isFinishing()) {
                final CommonEditFieldPopup commonEditFieldPopup = new CommonEditFieldPopup(FindPasswordActivity.this
                        , 0
                        , getString(R.string.msg_certificate_password_change_with_ipin)
                        , getString(R.string.msg_find_pw_input_id_hint)
                        , getString(R.string.common_decision_popup_left_button)
                        , getString(R.string.common_decision_popup_right_button)
                        , new CommonEditFieldPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn(String input) {
                        if (!TextUtils.isEmpty(input)) {
                            String url = UrlUtil.getIpinUrl(userId, "03");
                            // Example: if getIpinUrl returns U and the user types "abc1", the page
                            // opened is U followed by "&mbr_id=abc1", appended as typed. An empty
                            // entry only shows the ID alert.
                            url = url + "&mbr_id=" + input;
                            // Started for a result with REQUEST_CODE_IPIN_AUTH_FINISH so that
                            // onActivityResult can pick up the outcome.
                            startActivityForResult(CommonWebViewActivity.getLocalIntent(FindPasswordActivity.this
                                    , getString(R.string.label_certificate_ipin)
                                    , url
                                    , false
                                    , true), REQUEST_CODE_IPIN_AUTH_FINISH);
                        } else {
                            showCommonAlertPopup("", getString(R.string.msg_login_input_id), null);
                        }
                    }

                    @Override
                    public void onClickCancelBtn() {

                    }

                });
                commonEditFieldPopup.show();
            }
        }

        @Override
        public void onAllAgree(boolean agree) {
            setAllAgreed(agree);
        }

        @Override
        public void onMoveServiceTerms(String url, int agencyCode) {
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/비밀번호 찾기//서비스 이용약관 전문보기")
                    .build());
            // All four terms handlers log their own label and open the same kind of web view. They
            // differ only in the title and the last argument to getNiceAuthTermsUrl: 4 here for
            // service, 2 for unique, 3 for carrier and 1 for privacy.
            String strUrl = UrlUtil.getNiceAuthTermsUrl(url, agencyCode, 4);
            startActivity(CommonWebViewActivity.getLocalIntent(FindPasswordActivity.this
                    , getString(R.string.label_certificate_service_terms)
                    , strUrl
                    , false
                    , true
                    , false));
        }

        @Override
        public void onMoveUniqueTerms(String url, int agencyCode) {
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/비밀번호 찾기//고유식별정보 처리 동의 전문보기")
                    .build());
            String strUrl = UrlUtil.getNiceAuthTermsUrl(url, agencyCode, 2);
            startActivity(CommonWebViewActivity.getLocalIntent(FindPasswordActivity.this
                    , getString(R.string.label_certificate_unique_terms)
                    , strUrl
                    , false
                    , true
                    , false));
        }

        @Override
        public void onMoveCarrierTerms(String url, int agencyCode) {
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/비밀번호 찾기//통신사 이용약관 동의 전문보기")
                    .build());
            String strUrl = UrlUtil.getNiceAuthTermsUrl(url, agencyCode, 3);
            startActivity(CommonWebViewActivity.getLocalIntent(FindPasswordActivity.this
                    , getString(R.string.label_certificate_carrier_terms)
                    , strUrl
                    , false
                    , true
                    , false));
        }

        @Override
        public void onMovePrivacyTerms(String url, int agencyCode) {
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/비밀번호 찾기//개인정보 수집_이용 동의 전문보기")
                    .build());
            String strUrl = UrlUtil.getNiceAuthTermsUrl(url, agencyCode, 1);
            startActivity(CommonWebViewActivity.getLocalIntent(FindPasswordActivity.this
                    , getString(R.string.label_certificate_privacy_terms)
                    , strUrl
                    , false
                    , true
                    , false));
        }

        @Override
        public void onCheckServiceAgree(boolean serviceAgree) {
            // Each of the four checkbox callbacks sets one flag, then pushes all four back through
            // applyAgreements.
            if (certDto != null) {
                certDto.isServiceAgree = serviceAgree;
                applyAgreements();
            }
        }

        @Override
        public void onCheckUniqueAgree(boolean uniqueAgree) {
            if (certDto != null) {
                certDto.isUniqueAgree = uniqueAgree;
                applyAgreements();
            }
        }

        @Override
        public void onCheckCarrierAgree(boolean carrierAgree) {
            if (certDto != null) {
                certDto.isCarriersAgree = carrierAgree;
                applyAgreements();
            }
        }

        @Override
        public void onCheckPrivacyAgree(boolean privacyAgree) {
            if (certDto != null) {
                certDto.isPrivateAgree = privacyAgree;
                applyAgreements();
            }
        }

        @Override
        public void requestAuthNumber(String userId, int carrier, String phoneNumber, String userName, int sex, int nation, String birthday) {
            // Copies every field from the widget into certDto and takes the authority code from
            // the view. It blanks the previous auth number in certDto and the view so an old
            // number is not confirmed against the new request, then lets requestAuth validate and
            // send.
            if (certDto != null) {
                certDto.userId = userId;
                certDto.carrier = carrier;
                certDto.fullPhoneNumber = phoneNumber;
                certDto.name = userName;
                certDto.sex = sex;
                certDto.nation = nation;
                certDto.birthDay = birthday;
                certDto.authCorpCode = certificationView.getCertAuth();
                certDto.authNumber = "";
                certificationView.setCertificateNumber("");
                requestAuth();
            }
        }

        @Override
        public void requestAuthNumberConfirm(String authNumber) {
            CommonUtil.hideKeyboard(FindPasswordActivity.this, certificationView);
            if (certDto != null) {
                // The checks run in order: empty number, expired window, no request sent. The
                // first failure shows its alert and nothing is sent. isRequestAuthFlag is set by
                // onNiceAuthSent or onKmcAuthSent, and isExpired is set by onAuthTimeExpired.
                if (TextUtils.isEmpty(authNumber)) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_empty_auth_number), null);
                    return;
                }

                if (certDto.isExpired) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time), null);
                    return;
                }

                if (!certDto.isRequestAuthFlag) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_no_auth_request), null);
                    return;
                }

                Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/비밀번호 찾기//인증번호 확인")
                        .build());

                // requestAuthConfirm receives the typed number inside certDto, together with the
                // sequence values saved when the number was sent.
                certDto.authNumber = authNumber;
                startLoadingAnimation(241, true);
                UserManager.getInstance().requestAuthConfirm(authConfirmDcl, certDto, false, "03");
            }
        }

        @Override
        public void onRemainTimeExtend() {
            if (certDto != null) {
                // Restarts the remaining-time timer only while the window has not expired; once it
                // has expired, a new request is needed.
                if (!certDto.isExpired) {
                    certDto.isExpired = false;
                    certificationView.startAuthRemainTimer();
                }
            }
        }

        @Override
        public void onAuthTimeExpired() {
            if (certDto != null) {
                // Marks the request expired so requestAuthNumberConfirm refuses it. When the user
                // dismisses the alert, the widget and certDto are wiped so the flow starts over.
                certDto.isExpired = true;
                showCommonAlertPopup("",getString(R.string.msg_certificate_expired_auth_time), new CommonAlarmPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        certificationView.clear();
                        certDto.clear();
                    }
                });
            }
        }

        @Override
        public void onChangeCertificateAuthority(String certificateAuth) {
            if (certDto != null) {
                Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/비밀번호 찾기//휴대전화 인증 (기관 변경)")
                        .build());

                // Nice -> KMC
                if ("10".equals(certificateAuth)) {
                    certificationView.setCertAuth("30");
                } else {
                    certificationView.setCertAuth("10");
                }

                // Runs after the view's code has changed, so getCertAuth and getSmsPrefix below
                // both see the new value. The SMS receiver then matches later messages against the
                // new prefix.
                certDto.certificateChangeClear();
                certificationView.changeCertification();
                certDto.authCorpCode = certificationView.getCertAuth();
                smsReceiver.setPrefix(getSmsPrefix());
                showCommonAlertPopup("",getString(R.string.msg_certificate_change_auth_company), null);
            }
        }

        @Override
        public void onChangeDateSettingDialog(int year, int month, int day) {
            // Stores the picked date as eight zero-padded digits: year 1990, month 3, day 7 gives
            // "19900307".
            certDto.birthDay = String.format("%04d%02d%02d",year, month, day);
        }
    };

    /**
     * Answers the temporary-password request. A returned password opens the completion screen
     * showing it. A missing member or no change opens the completion screen without one. Business
     * errors and duplicate phone numbers show the server message after clearing the form. A
     * dormant account opens the dormant-account screen with 2 and the message.
     */
    private UserManagerAuth.TemporaryPasswordDcl temporaryPasswordDcl = new UserManagerAuth.TemporaryPasswordDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            handleTemporaryPassword((String)object);
        }

        @Override
        public void onServerResponseBizError(String errorMessage) {
            stopLoadingAnimation(241);
            clearInputs();
            showCommonAlertPopup("", errorMessage, null);
        }

        @Override
        public void onDormantAccountError(String errorMessage) {
            stopLoadingAnimation(241);
            clearInputs();
            startActivity(DormantAccountCorrectActivity.getLocalIntent(FindPasswordActivity.this, 2, errorMessage));
        }

        @Override
        public void onDuplicatePhoneNumber(String errorMessage) {
            stopLoadingAnimation(241);
            clearInputs();
            showCommonAlertPopup("", errorMessage, null);
        }

        @Override
        public void onMemberNotFound(String errorMessage) {
            stopLoadingAnimation(241);
            clearInputs();
            moveToCompleteScreen();
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
            moveToCompleteScreen();
        }

        public void handleTemporaryPassword(String temporaryPassword) {
            // Ignores a null password and responses that arrive while the activity is finishing.
            if (temporaryPassword == null || isFinishing()) {
                return;
            }

            stopLoadingAnimation(241);
            clearInputs();
            startActivity(FindPasswordCompleteActivity.getLocalIntent(FindPasswordActivity.this
                    , temporaryPassword
                    , true));
        }
    };

    /**
     * Answers requestAuth. Each callback stops animation 241. onSuccessNice and onSuccessKmc hand
     * the response to their matching store method. A business error shows a fixed failure message
     * instead of the server text, and onDataNotChanged only stops the animation.
     */
    private UserManagerAuth.BaseAuthDcl baseAuthDcl = new UserManagerAuth.BaseAuthDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onServerResponseBizError(String errorMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail), null);
        }

        @Override
        public void onSuccessNice(BaseAuthDto authDto) {
            stopLoadingAnimation(241);
            onNiceAuthSent(authDto);
        }

        @Override
        public void onSuccessKmc(BaseAuthDto authDto) {
            stopLoadingAnimation(241);
            onKmcAuthSent(authDto);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    private UserManagerAuth.AuthConfirmDcl authConfirmDcl = new UserManagerAuth.AuthConfirmDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            handleAuthConfirm((AuthConfirmDto)object);
        }

        @Override
        public void onServerResponseBizError(String errorMessage) {
            stopLoadingAnimation(241);
            String message;
            // Counts failed confirmations in certDto. The first and second failures each get their
            // own message. When the count reaches 3 or more, the third message is shown and both
            // certDto and the view reset their failure state.
            certDto.authFailCount += 1;
            if (certDto.authFailCount == 1) {
                message = getString(R.string.msg_certification_fail_count_1);
            } else if (certDto.authFailCount == 2) {
                message = getString(R.string.msg_certification_fail_count_2);
            } else {
                message = getString(R.string.msg_certification_fail_count_3);
                certDto.authFailClear();
                certificationView.authFailClear();
            }
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onJoinAlreadyMember(String errorMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("",errorMessage, null);
        }

        @Override
        public void onJoinImpossible(String errorMessage) {
            stopLoadingAnimation(241);
            // Clears the remaining time in the view before showing the server message; the alert's
            // confirm action adds nothing.
            certificationView.clearRemainTime();
            showCommonAlertPopup("", errorMessage, new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {

                }
            });
        }

        @Override
        public void onMove14UnderJoin(String errorMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorMessage, null);
        }
        @Override
        public void onMove14OverJoin(String errorMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorMessage, null);
        }
        @Override
        public void onWrongAuth(String errorMessage) {
            stopLoadingAnimation(241);
            // A wrong-auth response also ends on the completion screen, as does onDataNotChanged
            // below.
            moveToCompleteScreen();
        }

        @Override
        public void onDormantAccountError(AuthConfirm authConfirm) {
            stopLoadingAnimation(241);
            clearInputs();
            // Opens the dormant-account screen with getMbr_no_enc, getMbIdMask and getHg_nm_mask
            // from the raw AuthConfirm response, after clearing this form.
            startActivity(DormantAccountAuthCompleteActivity.getLocalIntent(FindPasswordActivity.this, authConfirm.getMbr_no_enc(), authConfirm.getMbIdMask(), authConfirm.getHg_nm_mask(), false));
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
            moveToCompleteScreen();
        }

        public void handleAuthConfirm(AuthConfirmDto authConfirmDto) {
            if (authConfirmDto == null || isFinishing()) {
                return;
            }

            // On success this stops the animation and the timer display, marks the widget complete
            // and stores the result. moveToPasswordReset then opens PasswordResetActivity.
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();
            certificationView.mobileAuthComplete();
            onAuthConfirmed(authConfirmDto);
        }
    };

    /**
     * Answers the CI lookup from onActivityResult. A found user opens PasswordResetActivity
     * directly, without authConfirmDto. Errors and wrong auth go to the completion screen, and no
     * change only clears the form. None of these callbacks touch animation 241.
     */
    private UserManagerAuth.UserIpinCiDcl userIpinCiDcl = new UserManagerAuth.UserIpinCiDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            handleIpinCi((UserInpinCiDto)object);
        }

        @Override
        public void onServerResponseBizError(String errorMessage) {
            moveToCompleteScreen();
        }

        @Override
        public void onDormantAccountError(String errorMessage) {
            startActivity(DormantAccountCorrectActivity.getLocalIntent(FindPasswordActivity.this, 2, errorMessage));
        }

        @Override
        public void onWrongAuth(String errorMessage) {
            moveToCompleteScreen();
        }

        @Override
        public void onDataNotChanged() {
            clearInputs();
        }

        public void handleIpinCi(UserInpinCiDto data) {
            if (data != null) {
                clearInputs();
                startActivity(PasswordResetActivity.getLocalIntent(FindPasswordActivity.this, data.userNoEnc, data.userId, false));
            }
        }
    };

    /**
     * Answers requestCarrierList. The code list goes to the widget when both it and the widget
     * exist, a business error shows its message, and no change is ignored.
     */
    private BrareTraDataManager.CommonCodeListDcl commonCodeListDcl = new BrareTraDataManager.CommonCodeListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            handleCarrierList((CommonCodeListDto)object);
        }

        @Override
        public void onServerResponseBizError(String errorMessage) {
            showCommonAlertPopup("", errorMessage, null);
        }

        @Override
        public void onDataNotChanged() {

        }

        public void handleCarrierList(CommonCodeListDto commonCodeListDto) {
            if (commonCodeListDto != null && certificationView != null) {
                certificationView.setCarrierList(commonCodeListDto.getCodeList());
            }
        }
    };
}
