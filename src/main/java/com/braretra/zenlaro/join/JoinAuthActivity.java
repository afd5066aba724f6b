/*
 * Runs the membership sign-up screen where a user proves their identity and enters account details
 * before joining. Identity comes from either a mobile text-message code or an i-PIN web page
 * opened for a result. Callbacks from CertificationView and UserInputView write into one shared
 * JoinAuthDto, which holds a cert part and a user part. Server requests go through
 * BrareTraDataManager and UserManager, and each reports back to a listener field that updates that
 * DTO and the views. The under-14 flag and the terms package come from the launch intent and steer
 * tracking labels, the age-mode UI and the next screen; the final join is sent only after
 * validateJoinInput passes and the user confirms in a popup.
 */
package com.braretra.zenlaro.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CertificationView;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.SmsAuthNumberReceiver;
import com.braretra.zenlaro.common.UserInputView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.DormantAccountCorrectActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.util.PasswordUtil;
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.parser.model.AuthConfirm;
import com.braretra.manager.dto.AuthConfirmDto;
import com.braretra.manager.dto.BaseAuthDto;
import com.braretra.manager.dto.CommonCodeListDto;
import com.braretra.manager.dto.JoinAuthDto;
import com.braretra.manager.dto.JoinTermsItemDto;
import com.braretra.manager.dto.JoinTermsListPackageDto;
import com.braretra.manager.dto.KmcAuthDto;
import com.braretra.manager.dto.NiceAuthDto;
import com.braretra.manager.dto.RecommendDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Activity holding the whole join-authentication flow; every listener below is an anonymous field,
 * so all of them share this instance's authDto, views and flags.
 */
public class JoinAuthActivity extends BaseActivity {

    /**
     * Request code used when the i-PIN web view is opened in onMoveIPin; onActivityResult matches
     * on it before reading the web view's result extras.
     */
    public static final int REQUEST_CODE_IPIN_AUTH_FINISH = 0x99;
    /**
     * Terms package from the launch intent; the agree popups below set item flags inside it, and
     * the same object is passed on to requestJoin and to the parent-consent screen, so those edits
     * travel with it.
     */
    private JoinTermsListPackageDto termsListPackage = null;
    /**
     * Read from the intent in loadLaunchParam; drives the tracking prefix, the action bar title,
     * the age mode of the input view, the i-PIN "age" parameter and the under-14 flag sent on auth
     * confirm.
     */
    private boolean isUnder14 = false;
    private CertificationView certificationView = null;
    private UserInputView userInputView = null;
    /**
     * Single source of form state: the cert part collects identity and agreement data plus server
     * auth results, and the user part collects ID, password, email, referee and marketing
     * agreements. It is created in initViews.
     */
    private JoinAuthDto authDto = null;
    /**
     * Authority code remembered when the i-PIN page is opened, so the result handled later in
     * onActivityResult can be stored with the authority that produced it.
     */
    private String authCorpCode = null;
    /**
     * Prefix for every analytics screen name and event label on this screen; it is chosen once in
     * doCreate from isUnder14.
     */
    private String trackPrefix = null;
    /**
     * Receiver that reads incoming auth-code messages; it is registered in doCreate, its prefix
     * changes when the authority changes, and it is unregistered and nulled in doDestroy.
     */
    private SmsAuthNumberReceiver smsReceiver = null;

    /**
     * Builds the launch intent; the two extra keys must match the ones read in loadLaunchParam,
     * and the DTO is cast to Parcelable so it can travel in the bundle.
     */
    public static Intent getLocalIntent(Context context, JoinTermsListPackageDto result, boolean isUnder14) {
        Intent intent = new Intent(context, JoinAuthActivity.class);
        intent.putExtra("GET_INTENT_TERMS_LIST", (Parcelable) result);
        intent.putExtra("GET_INTENT_IS_UNDER_FOURTEEN", isUnder14);
        return intent;
    }

    @Override
    protected void checkLaunchCondition() {
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        // The steps below depend on isUnder14, which only loadLaunchParam sets, so the launch
        // parameters must already be loaded when this runs.
        super.doCreate(savedInstanceState);
        if (isUnder14) {
            trackPrefix = "회원가입/약관동의(만 14세 미만)";
        } else {
            trackPrefix = "회원가입/약관동의(만 14세 이상)";
        }
        Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        mTracker.setScreenName(trackPrefix + "/본인인증_회원정보 입력");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // initViews must come before registerSmsReceiver, because the receiver's prefix is read
        // from certificationView, which is looked up in initViews.
        initViews();
        registerSmsReceiver();
        loadCarrierList();
    }

    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        Bundle data = intent.getExtras();
        if (data != null) {
            termsListPackage = data.getParcelable("GET_INTENT_TERMS_LIST");
            if (termsListPackage == null) {
                throw new InvalidLaunchParamException("mJoinTermsListPackageDto is missing");
            }
            isUnder14 = data.getBoolean("GET_INTENT_IS_UNDER_FOURTEEN", false);
        }
    }

    @SuppressLint("NewApi")
	private void initViews() {
        // Inflates the layout and wires the action bar, loading overlay, certification view and
        // user input view to this activity's listeners, then starts loading the email domain list.
        setContentView(R.layout.activity_join_auth_layout);
        // ActionBar
        CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        if (isUnder14) {
            actionBarView.initialize(getResources().getString(R.string.label_under_join), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        } else {
            actionBarView.initialize(getResources().getString(R.string.label_join), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        }
        actionBarView.setOnActionbarViewClickListener(actionBarListener);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        // AnimationView Initialize
        CommonAnimationFullScreen loadingView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        setLoadingView(loadingView);

        // 인증부 레이아웃
        certificationView = (CertificationView) findViewById(R.id.join_auth_certification_layout);
        // The certification view starts on authority "30"; getSmsAuthPrefix and requestAuthNumber
        // read this value back, so it sets the first SMS prefix and the first request's authority
        // code.
        certificationView.setCertAuth("30");
        certificationView.setAccessType(CertificationView.AccessType.JOIN);
        certificationView.setUserAction(certificationUserAction);

        // 유저 입력 정보 레이아웃
        userInputView = (UserInputView) findViewById(R.id.join_auth_user_input_layout);
        userInputView.setUserAction(userInputAction);
        // The referee ID row is shown or hidden from a flag carried in the terms package, not from
        // local state.
        userInputView.setRefereeIdVisible(termsListPackage.isRefereeIdVisible ? View.VISIBLE : View.GONE);
        userInputView.setUnder14AgeMode(isUnder14);

        // Created after both views have their listeners set; any callback arriving before this
        // point finds authDto null, which is why several callbacks check it first.
        authDto = new JoinAuthDto();

        // Asynchronous; the result arrives in emailDomainListener, which fills the domain picker
        // only if userInputView already exists.
        loadEmailDomainList();
    }

    private void loadEmailDomainList() {
        BrareTraDataManager.getInstance().loadEmailDomain(emailDomainListener);
    }

    private void registerSmsReceiver() {
        // The receiver matches messages by the prefix of the current authority; when a code is
        // found it is typed into the certification view, and any exception raised while doing so
        // is swallowed so a bad message cannot crash the screen.
        smsReceiver = new SmsAuthNumberReceiver(getSmsAuthPrefix(), 6, new SmsAuthNumberReceiver.ReceiveListener() {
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
        // Registered with the receiver's own filter; doDestroy unregisters it, so each create
        // pairs with exactly one unregister.
        registerReceiver(smsReceiver, smsReceiver.getFilter());
    }

    private void loadCarrierList() {
        BrareTraDataManager.getInstance().loadCarrierList(carrierListListener);
    }

    // SMS prefix of the currently selected certification authority
    private String getSmsAuthPrefix() {
        // Authority "30" selects the first prefix and every other authority code selects the
        // second; onChangeCertificateAuthority calls this again after switching so the receiver
        // keeps matching the active authority's messages.
        return "30".equals(certificationView.getCertAuth())
                ? "[한국모바일인증(주)]본인인증번호는"
                : "[NICEID본인확인]인증번호[";
    }

    /**
     * Opens the main screen and closes this one; used when the server or the i-PIN result says
     * joining is not possible.
     */
    private void goToMain() {
        startActivity(MainActivity.getLocalIntent(JoinAuthActivity.this));
        finish();
    }

    /**
     * Returns true as soon as any terms item with type code "30" has isUserAgreeFlag equal to 1,
     * and false when there is no package or no such agreed item. The user-input agree callbacks
     * use it to decide whether to show the consent popup first.
     */
    private boolean isTermsAllAgreed() {
        if (termsListPackage == null) {
            return false;
        }

        for (JoinTermsItemDto item : termsListPackage.getJoinTermsList()) {
            if ("30".equals(item.termsTypeCode) && item.isUserAgreeFlag == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins ID and domain with "@" only when both are non-empty; if either is empty the result is
     * "", which CommonUtil.isValidEmail then judges in validateJoinInput.
     */
    private String buildEmail(String emailId, String emailDomail) {
        String result = "";
        if (!TextUtils.isEmpty(emailId) && !TextUtils.isEmpty(emailDomail)) {
            result = emailId + "@" + emailDomail;
        }
        return result;
    }

    /**
     * Checks the join form in a fixed order and stops at the first failure, showing one popup for
     * it: authentication done, phone, ID, duplicate check, both passwords, match, email domain,
     * email format, referee check, then password strength. Returns true only when every step
     * passes.
     */
    private boolean validateJoinInput() {
        boolean isValid = true;
        // An empty ipinCi means neither mobile nor i-PIN authentication has completed, since both
        // success paths store it.
        if (TextUtils.isEmpty(authDto.getCertDto().ipinCi)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_user_not_auth), null);
            isValid = false;
        } else if (TextUtils.isEmpty(authDto.getCertDto().fullPhoneNumber) || authDto.getCertDto().fullPhoneNumber.length() < 10) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_empty_mobile_number), null);
            isValid = false;
        } else if (TextUtils.isEmpty(authDto.getUserDto().joinId)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_empty_user_id), null);
            isValid = false;
        } else if (!authDto.getUserDto().isCheckDuplicateId) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_duplicate_check_user_id), null);
            isValid = false;
        } else if (TextUtils.isEmpty(authDto.getUserDto().joinPassword)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_empty_user_password), null);
            isValid = false;
        } else if (TextUtils.isEmpty(authDto.getUserDto().joinPasswordConfirm)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_empty_user_password_confirm), null);
            isValid = false;
        } else if (!authDto.getUserDto().joinPassword.equals(authDto.getUserDto().joinPasswordConfirm)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_confirm_not_maching), null);
            isValid = false;
        } else if (TextUtils.isEmpty(authDto.getUserDto().joinEmailDomail)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_self_email_input), null);
            isValid = false;
        } else if (!CommonUtil.isValidEmail(authDto.getUserDto().joinEmail)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_email_form_wrong), null);
            isValid = false;
        } else if (!TextUtils.isEmpty(authDto.getUserDto().joinRefereeId) && !authDto.getUserDto().isCheckRefereeId) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_referee_id_not_check), null);
            isValid = false;
        } else {
            // Reached only after the equality check above has passed, so this condition always
            // holds here; the password is then judged against the ID by PasswordUtil.
            if (authDto.getUserDto().joinPassword.equals(authDto.getUserDto().joinPasswordConfirm)) {
                PasswordUtil.Code mCode = null;
                try {
                    mCode = PasswordUtil.checkPassword(authDto.getUserDto().joinPassword, authDto.getUserDto().joinId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Only these five codes reject the password; any other returned code falls through
                // to return isValid, which is still true.
                if (PasswordUtil.Code.NO_DIGIT == mCode) {
                    showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_not_condition_password), null);
                    return false;
                }
                if (PasswordUtil.Code.DIGIT_4_SAME == mCode) {
                    showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_same_4_digits_more), null);
                    return false;
                }
                if (PasswordUtil.Code.DIGIT_4_REPEAT == mCode) {
                    showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_repeat_4_digits_more), null);
                    return false;
                }
                if (PasswordUtil.Code.DIGIT_4_ID == mCode) {
                    showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_maching_id), null);
                    return false;
                }
                if (PasswordUtil.Code.SPECIFIED_DIGIT == mCode) {
                    showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_available_special_character), null);
                    return false;
                }
            }
        }
        return isValid;
    }

    /**
     * Skips the popup while the activity is finishing; the join request is sent only from the
     * confirm button, and cancel does nothing.
     */
    private void showJoinConfirmPopup() {
        if (!isFinishing()) {
            new CommonDecisionPopup(this, getResources().getString(R.string.msg_user_input_request_join_process), getResources().getString(R.string.common_decision_popup_left_button), getResources().getString(R.string.common_decision_popup_right_button), new CommonDecisionPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                            requestJoin();
                        }

                        @Override
                        public void onClickCancelBtn() {
                        }
                    }).show();
        }
    }

    /**
     * Shows the blocking loading overlay, then sends the terms package and both DTO parts; the
     * result comes back to joinListener, which stops the overlay.
     */
    private void requestJoin() {
        startLoadingAnimation(241, true);

        UserManager.getInstance().requestJoin(joinListener, termsListPackage, authDto.getCertDto(), authDto.getUserDto(), null);
    }

    /**
     * Pushes the four cert agreement flags from the DTO into the view, so the view always shows
     * what the DTO holds after a single checkbox changes.
     */
    private void refreshCertificationAgree() {
        if (certificationView == null || authDto.getCertDto() == null) {
            return;
        }

        certificationView.setServiceAgree(authDto.getCertDto().isServiceAgree);
        certificationView.setCarrierAgree(authDto.getCertDto().isCarriersAgree);
        certificationView.setPrivacyAgree(authDto.getCertDto().isPrivateAgree);
        certificationView.setUniqueAgree(authDto.getCertDto().isUniqueAgree);

    }

    /**
     * Sets all four cert agreements to the same value in the DTO, then lets the view update all of
     * its checkboxes at once.
     */
    private void applyCertificationAllAgree(boolean isCheck) {
        if (certificationView == null || authDto.getCertDto() == null) {
            return;
        }

        authDto.getCertDto().isCarriersAgree = isCheck;
        authDto.getCertDto().isUniqueAgree = isCheck;
        authDto.getCertDto().isPrivateAgree = isCheck;
        authDto.getCertDto().isServiceAgree = isCheck;

        certificationView.setAllAgree(isCheck);
    }

    /**
     * Mirrors the four marketing agreement flags from the user DTO back into the input view.
     */
    private void refreshUserInputAgree() {
        if (userInputView == null || authDto.getUserDto() == null) {
            return;
        }
        userInputView.setPushAgree(authDto.getUserDto().isPushAgree);
        userInputView.setSmsAgree(authDto.getUserDto().isSmsAgree);
        userInputView.setEmailAgree(authDto.getUserDto().isEmailAgree);
        userInputView.setPhoneAgree(authDto.getUserDto().isPhoneAgree);
    }

    /**
     * Sets every marketing agreement in the user DTO to one value and updates the view to match.
     */
    private void applyUserInputAllAgree(boolean isCheck) {
        if ((userInputView == null) || (authDto.getUserDto() == null)) {
            return;
        }

        authDto.getUserDto().isPushAgree = isCheck;
        authDto.getUserDto().isSmsAgree = isCheck;
        authDto.getUserDto().isEmailAgree = isCheck;
        authDto.getUserDto().isPhoneAgree = isCheck;
        userInputView.setAllAgree(isCheck);
    }

    /**
     * Validates the cert fields in order (phone, name, birthday, all four agreements), showing one
     * popup for the first gap; only when all pass does it record the event, reset expiry and send
     * the auth-number request.
     */
    private void requestAuth() {
        if (authDto.getCertDto() == null) {
            return;
        }

        // Validation
        if (TextUtils.isEmpty(authDto.getCertDto().fullPhoneNumber)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_number), null);
        } else if (TextUtils.isEmpty(authDto.getCertDto().name)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_name), null);
        } else if (TextUtils.isEmpty(authDto.getCertDto().birthDay)) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_birthday), null);
        } else if (!authDto.getCertDto().isCarriersAgree || !authDto.getCertDto().isServiceAgree || !authDto.getCertDto().isUniqueAgree || !authDto.getCertDto().isPrivateAgree) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_empty_terms_agree), null);
        } else {
            // Request Auth Number
            Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/본인인증_회원정보 입력/인증번호 요청").build());

            // The button text switches to the retry label once a request goes out, and isExpired
            // is reset so requestAuthNumberConfirm does not reject a code from this new request.
            certificationView.setAuthButtonText(getString(R.string.action_auth_number_request_retry));
            authDto.getCertDto().isExpired = false;

            startLoadingAnimation(241, true);
            // The response goes to baseAuthListener, which calls onSuccessNice or onSuccessKmc
            // depending on the result type.
            UserManager.getInstance().requestAuth(baseAuthListener, authDto.getCertDto(), "01");
        }
    }

    /**
     * Called from onSuccessNice, so the cast to NiceAuthDto matches that path. It starts the
     * resend and remaining-time timers, then stores the sequence values needed by the later
     * confirm request and sets isRequestAuthFlag, which requestAuthNumberConfirm requires.
     */
    private void applyNiceAuthResult(BaseAuthDto result) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();
        if (authDto != null) {
            authDto.getCertDto().resSeq = ((NiceAuthDto) result).resSeq;
            authDto.getCertDto().ioAuthSeq = result.ioAuthSeq;
            authDto.getCertDto().ioAuthDate = result.ioAuthDate;
            authDto.getCertDto().isRequestAuthFlag = true;
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
        }
    }

    /**
     * Same as applyNiceAuthResult, but for the onSuccessKmc path; it also keeps the three check
     * values from KmcAuthDto for the later confirm request.
     */
    private void applyKmcAuthResult(BaseAuthDto result) {
        certificationView.startResendButtonTimer();
        certificationView.startAuthRemainTimer();
        if (authDto != null) {
            authDto.getCertDto().resSeq = ((KmcAuthDto) result).resSeq;
            authDto.getCertDto().resCheck1 = ((KmcAuthDto) result).resCheck1;
            authDto.getCertDto().resCheck2 = ((KmcAuthDto) result).resCheck2;
            authDto.getCertDto().resCheck3 = ((KmcAuthDto) result).resCheck3;
            authDto.getCertDto().ioAuthSeq = result.ioAuthSeq;
            authDto.getCertDto().ioAuthDate = result.ioAuthDate;
            authDto.getCertDto().isRequestAuthFlag = true;
            showCommonAlertPopup("", getResources().getString(R.string.msg_certificate_send_auth_number), null);
        }
    }

    /**
     * Marks mobile authentication as done and stores the identity values from the confirm result;
     * ipinCi set here is what validateJoinInput and onDuplicateIdCheck test.
     */
    private void applyAuthConfirmResult(AuthConfirmDto result) {
        if (authDto != null) {
            authDto.getCertDto().isMobileAuthFlag = true;
            authDto.getCertDto().ipinCi = result.ipinCi;
            authDto.getCertDto().ipinDi = result.ipinDi;
            authDto.getCertDto().mbr_no = result.userNoEnc;
        }
    }

    @Override
    protected void doPause() {
    }

    @Override
    protected void doResume() {
    }

    /**
     * The receiver must be unregistered here because it was registered in doCreate; nulling it
     * keeps a second call from unregistering twice.
     */
    @Override
    protected void doDestroy() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        // Listeners are released from the managers only when this app-wide mode is on; otherwise
        // they stay with the managers after the activity is gone.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(carrierListListener);
            BrareTraDataManager.getInstance().release(emailDomainListener);
            UserManager.getInstance().release(baseAuthListener);
            UserManager.getInstance().release(authConfirmListener);
            UserManager.getInstance().release(duplicateIdListener);
            UserManager.getInstance().release(recommendInfoListener);
            UserManager.getInstance().release(joinListener);
        }
    }

    /**
     * Receives the email domain code list; a business error is shown as its message, and an
     * unchanged result is ignored.
     */
    private BrareTraDataManager.CommonCodeListDcl emailDomainListener = new BrareTraDataManager.CommonCodeListDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object dataObject) {
            applyEmailDomainList((CommonCodeListDto) dataObject);
        }

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        public void applyEmailDomainList(CommonCodeListDto result) {
            if ((result != null) && (userInputView != null)) {
                userInputView.setDomainList(result.getCodeList());
            }
        }
    };

    /**
     * Menu opens the slide menu if the base class created one, back closes the screen, and home
     * and exit do nothing here.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickSlidingButton() {
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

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

    /**
     * Callbacks from the certification view; they copy its input into the cert DTO and start the
     * auth, i-PIN and terms-page flows.
     */
    private CertificationView.UserAction certificationUserAction = new CertificationView.UserAction() {
        @Override
        public void onInputName(String name) {
            if (authDto != null) {
                authDto.getCertDto().name = name;
            }
        }

        @Override
        public void onInputPhoneNumber(String fullPhoneNumber) {
            if (authDto != null) {
                authDto.getCertDto().fullPhoneNumber = fullPhoneNumber;
            }
        }

        // Records the event (with an extra label when the authority is "20"), remembers the
        // authority for onActivityResult, and opens the i-PIN page for a result under
        // REQUEST_CODE_IPIN_AUTH_FINISH.
        @Override
        public void onMoveIPin(String certAuth) {
            Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            String certAuthName = "아이핀인증";
            if ("20".equals(certAuth)) {
                certAuthName += " (기관 변경)";
            }
            mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/" + certAuthName).build());

            authCorpCode = certAuth;
            String url = UrlUtil.getIpinUrl(certAuth, "01");
            // The page is told the age band: "Y" for under 14, "N" otherwise; the result codes 6
            // and 7 in onActivityResult cover a mismatch.
            url += "&age=" + (isUnder14 ? "Y" : "N");
            startActivityForResult(CommonWebViewActivity.getLocalIntent(JoinAuthActivity.this, getString(R.string.label_certificate_ipin), url, false, true), REQUEST_CODE_IPIN_AUTH_FINISH);
        }

        @Override
        public void onAllAgree(boolean isChecked) {
            applyCertificationAllAgree(isChecked);
        }

        // Each of the four terms-page callbacks records its own event and opens a web view; they
        // differ only in the label, the title string and the fixed document number passed to
        // UrlUtil.getNiceAuthTermsUrl.
        @Override
        public void onMoveServiceTerms(String certAuth, int userNation) {
            Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/본인인증_회원정보 입력/서비스 이용약관 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, userNation, 4);
            startActivity(CommonWebViewActivity.getLocalIntent(JoinAuthActivity.this, getString(R.string.label_certificate_service_terms), url, false, true, false));
        }

        @Override
        public void onMoveUniqueTerms(String certAuth, int userNation) {
            Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/본인인증_회원정보 입력/고유식별정보 처리 동의 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, userNation, 2);
            startActivity(CommonWebViewActivity.getLocalIntent(JoinAuthActivity.this, getString(R.string.label_certificate_unique_terms), url, false, true, false));
        }

        @Override
        public void onMoveCarrierTerms(String certAuth, int userNation) {
            Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/본인인증_회원정보 입력/통신사 이용약관 동의 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, userNation, 3);
            startActivity(CommonWebViewActivity.getLocalIntent(JoinAuthActivity.this, getString(R.string.label_certificate_carrier_terms), url, false, true, false));
        }

        @Override
        public void onMovePrivacyTerms(String certAuth, int userNation) {
            Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/본인인증_회원정보 입력/개인정보 수집_이용 동의 전문보기").build());
            String url = UrlUtil.getNiceAuthTermsUrl(certAuth, userNation, 1);
            startActivity(CommonWebViewActivity.getLocalIntent(JoinAuthActivity.this, getString(R.string.label_certificate_privacy_terms), url, false, true, false));
        }

        // Each single-agreement callback updates one flag in the cert DTO and then refreshes all
        // four checkboxes from the DTO.
        @Override
        public void onCheckServiceAgree(boolean isCheck) {
            if (authDto.getCertDto() != null) {
                authDto.getCertDto().isServiceAgree = isCheck;
                refreshCertificationAgree();
            }
        }

        @Override
        public void onCheckUniqueAgree(boolean isCheck) {
            if (authDto.getCertDto() != null) {
                authDto.getCertDto().isUniqueAgree = isCheck;
                refreshCertificationAgree();
            }
        }

        @Override
        public void onCheckCarrierAgree(boolean isCheck) {
            if (authDto.getCertDto() != null) {
                authDto.getCertDto().isCarriersAgree = isCheck;
                refreshCertificationAgree();
            }
        }

        @Override
        public void onCheckPrivacyAgree(boolean isCheck) {
            if (authDto.getCertDto() != null) {
                authDto.getCertDto().isPrivateAgree = isCheck;
                refreshCertificationAgree();
            }
        }

        // Copies every field from the view into the cert DTO, takes the authority from the view,
        // and clears any previously entered code in both DTO and view, so a new request never
        // reuses an old code; requestAuth then validates and sends.
        @Override
        public void requestAuthNumber(String userId, int carrier, String fullPhoneNumber, String name, int sex, int nation, String birthDay) {
            if (authDto.getCertDto() != null) {
                authDto.getCertDto().userId = userId;
                authDto.getCertDto().carrier = carrier;
                authDto.getCertDto().fullPhoneNumber = fullPhoneNumber;
                authDto.getCertDto().name = name;
                authDto.getCertDto().sex = sex;
                authDto.getCertDto().nation = nation;
                authDto.getCertDto().birthDay = birthDay;

                authDto.getCertDto().authCorpCode = certificationView.getCertAuth();
                authDto.getCertDto().authNumber = "";
                certificationView.setCertificateNumber("");
                // Request Auth Number
                requestAuth();
            }
        }

        // Hides the keyboard, then rejects an empty code, an expired timer, or a code entered
        // before any successful request, in that order; otherwise it records the event and sends
        // the code for confirmation.
        @Override
        public void requestAuthNumberConfirm(String authNumber) {
            CommonUtil.hideKeyboard(JoinAuthActivity.this, certificationView);
            if (authDto.getCertDto() != null) {
                if (TextUtils.isEmpty(authNumber)) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_empty_auth_number), null);
                } else if (authDto.getCertDto().isExpired) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time), null);
                } else if (!authDto.getCertDto().isRequestAuthFlag) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_no_auth_request), null);
                } else {
                    Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/본인인증_회원정보 입력/인증번호 확인").build());

                    authDto.getCertDto().authNumber = authNumber;
                    // The age flag is copied to the user DTO here so it is set before the confirm
                    // request, the same way the i-PIN path does in onActivityResult.
                    authDto.getUserDto().isUnder14Age = isUnder14;

                    startLoadingAnimation(241, true);
                    UserManager.getInstance().requestAuthConfirm(authConfirmListener, authDto.getCertDto(), isUnder14, "01");
                }
            }
        }

        // Restarts the remaining-time timer only while the request has not expired; an expired
        // request needs a new auth-number request instead.
        @Override
        public void onRemainTimeExtend() {
            if (authDto.getCertDto() != null && !authDto.getCertDto().isExpired) {
                authDto.getCertDto().isExpired = false;
                certificationView.startAuthRemainTimer();
            }
        }

        // After the expiry popup is confirmed, both the view and the cert DTO are cleared, so the
        // user must request a new code.
        @Override
        public void onAuthTimeExpired() {
            if (authDto.getCertDto() != null) {
                showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time), new CommonAlarmPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        certificationView.clear();
                        authDto.getCertDto().clear();
                    }
                });
            }
        }

        // Toggles the authority between "10" and "30" (any value other than "10" becomes "10"),
        // clears the authority-specific DTO fields, resets the view, then stores the new authority
        // and retargets the SMS receiver.
        @Override
        public void onChangeCertificateAuthority(String certAuth) {
            if (authDto.getCertDto() != null) {
                Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                String label = "휴대전화 인증";
                mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/" + label + " (기관 변경)").build());

                if ("10".equals(certAuth)) {
                    certificationView.setCertAuth("30");
                } else {
                    certificationView.setCertAuth("10");
                }
                authDto.getCertDto().certificateChangeClear();
                certificationView.changeCertification();
                authDto.getCertDto().authCorpCode = certificationView.getCertAuth();
                // SMS Receiver Prefix Change
                smsReceiver.setPrefix(getSmsAuthPrefix());
                showCommonAlertPopup("", getString(R.string.msg_certificate_change_auth_company), null);
            }
        }

        // Formats the picked date as eight digits into the user DTO; for example year 12, month 3,
        // day 4 gives "00120304".
        @Override
        public void onChangeDateSettingDialog(int year, int month, int day) {
            authDto.getUserDto().birthDay = String.format("%04d%02d%02d", year, month, day);
        }
    };

    /**
     * Callbacks from the user input view for marketing agreements, ID and referee checks, and the
     * two submit paths.
     */
    private UserInputView.UserAction userInputAction = new UserInputView.UserAction() {
        @Override
        public void onCheckAllAgree(final boolean isChecked) {
            if (isTermsAllAgreed()) {
                applyUserInputAllAgree(isChecked);
            } else {
                if ((isFinishing()) && (isPause())) {
                    return;
                }
                new CommonDecisionPopup(JoinAuthActivity.this, getUserInputPrivacyPopupView(), getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {

                    @Override
                    public void onClickConfirmBtn() {
                        // Marking the terms item makes isTermsAllAgreed return true from now on,
                        // so later checkbox changes skip the popup.
                        if (termsListPackage != null) {
                            for (JoinTermsItemDto item : termsListPackage.getJoinTermsList()) {
                                if ("30".equals(item.termsTypeCode)) {
                                    item.isUserAgreeFlag = 1;
                                }
                            }
                        }
                        applyUserInputAllAgree(isChecked);
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                }).show();
            }
        }

        @Override
        public void onCheckPushAgree(final boolean isChecked) {
            if (isTermsAllAgreed()) {
                authDto.getUserDto().isPushAgree = isChecked;
                refreshUserInputAgree();
            } else {
                if ((isFinishing()) && (isPause())) {
                    return;
                }
                new CommonDecisionPopup(JoinAuthActivity.this, getUserInputPrivacyPopupView(), getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {

                    @Override
                    public void onClickConfirmBtn() {
                        if (termsListPackage != null) {
                            for (JoinTermsItemDto item : termsListPackage.getJoinTermsList()) {
                                if ("30".equals(item.termsTypeCode)) {
                                    item.isUserAgreeFlag = 1;
                                }
                            }
                        }
                        authDto.getUserDto().isPushAgree = isChecked;
                        refreshUserInputAgree();
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                }).show();
            }
        }

        // Same popup-then-apply flow as onCheckPushAgree, applied to the SMS flag.
        @Override
        public void onCheckSmsAgree(final boolean isChecked) {
            if (isTermsAllAgreed()) {
                authDto.getUserDto().isSmsAgree = isChecked;
                refreshUserInputAgree();
            } else {
                new CommonDecisionPopup(JoinAuthActivity.this, getUserInputPrivacyPopupView(), getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {

                    @Override
                    public void onClickConfirmBtn() {
                        if (termsListPackage != null) {
                            for (JoinTermsItemDto item : termsListPackage.getJoinTermsList()) {
                                if ("30".equals(item.termsTypeCode)) {
                                    item.isUserAgreeFlag = 1;
                                }
                            }
                        }
                        authDto.getUserDto().isSmsAgree = isChecked;
                        refreshUserInputAgree();
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                }).show();
            }
        }

        // Same popup-then-apply flow as onCheckPushAgree, applied to the email flag.
        @Override
        public void onCheckEmailAgree(final boolean isChecked) {
            if (isTermsAllAgreed()) {
                authDto.getUserDto().isEmailAgree = isChecked;
                refreshUserInputAgree();
            } else {
                new CommonDecisionPopup(JoinAuthActivity.this, getUserInputPrivacyPopupView(), getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {

                    @Override
                    public void onClickConfirmBtn() {
                        if (termsListPackage != null) {
                            for (JoinTermsItemDto item : termsListPackage.getJoinTermsList()) {
                                if ("30".equals(item.termsTypeCode)) {
                                    item.isUserAgreeFlag = 1;
                                }
                            }
                        }
                        authDto.getUserDto().isEmailAgree = isChecked;
                        refreshUserInputAgree();
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                }).show();
            }
        }

        // Same popup-then-apply flow as onCheckPushAgree, applied to the phone flag.
        @Override
        public void onCheckPhoneAgree(final boolean isChecked) {
            if (isTermsAllAgreed()) {
                authDto.getUserDto().isPhoneAgree = isChecked;
                refreshUserInputAgree();
            } else {
                new CommonDecisionPopup(JoinAuthActivity.this, getUserInputPrivacyPopupView(), getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {

                    @Override
                    public void onClickConfirmBtn() {
                        if (termsListPackage != null) {
                            for (JoinTermsItemDto item : termsListPackage.getJoinTermsList()) {
                                if ("30".equals(item.termsTypeCode)) {
                                    item.isUserAgreeFlag = 1;
                                }
                            }
                        }
                        authDto.getUserDto().isPhoneAgree = isChecked;
                        refreshUserInputAgree();
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                }).show();
            }
        }

        // The duplicate check needs a completed authentication, because ipinCi is sent with the
        // ID; an ID rejected by CommonUtil.isValidId shows the empty-ID message.
        @Override
        public void onDuplicateIdCheck(String userId) {
            if (TextUtils.isEmpty(authDto.getCertDto().ipinCi)) {
                showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_user_not_auth), null);
            } else if (!CommonUtil.isValidId(userId)) {
                showCommonAlertPopup("", getString(R.string.msg_user_input_empty_user_id), null);
            } else {
                startLoadingAnimation(241, true);
                UserManager.getInstance().checkDuplicateIdLoad(duplicateIdListener, userId, authDto.getCertDto().ipinCi);
            }
        }

        // Only an empty referee ID is rejected locally; everything else goes to the server, and
        // the result arrives in recommendInfoListener.
        @Override
        public void onRefereeIdCheck(String refereeId) {
            if (TextUtils.isEmpty(refereeId)) {
                showCommonAlertPopup("", getString(R.string.msg_user_input_referee_id_empty), null);
            } else {
                startLoadingAnimation(241, true);
                UserManager.getInstance().checkRecommendLoad(recommendInfoListener, refereeId);
            }
        }

        // Stores the submitted form in the user DTO and, when it validates, asks for confirmation
        // before requestJoin.
        @Override
        public void onRequestJoin(String userId, String userPassword, String userPasswordConfirm, String userEmailId, String userEmailDomail, String userRefereeId) {
            authDto.getUserDto().joinId = userId;
            authDto.getUserDto().joinPassword = userPassword;
            authDto.getUserDto().joinPasswordConfirm = userPasswordConfirm;
            authDto.getUserDto().joinEmail = buildEmail(userEmailId, userEmailDomail);
            authDto.getUserDto().joinEmailDomail = userEmailDomail;
            // Unlike onMoveParentAuth, the referee ID is stored as typed and isCheckRefereeId is
            // left as is; onChangedRefereeId is what clears that flag when the text changes.
            authDto.getUserDto().joinRefereeId = userRefereeId;
            if (validateJoinInput()) {
                showJoinConfirmPopup();
            }
        }

        // Used on the under-14 path: same storing and validation as onRequestJoin, but success
        // opens the parent-consent screen with the terms package and both DTO parts instead of
        // sending the join.
        @Override
        public void onMoveParentAuth(String userId, String userPassword, String userPasswordConfirm, String userEmailId, String userEmailDomail, String userRefereeId) {

            authDto.getUserDto().joinId = userId;
            authDto.getUserDto().joinPassword = userPassword;
            authDto.getUserDto().joinPasswordConfirm = userPasswordConfirm;
            authDto.getUserDto().joinEmail = buildEmail(userEmailId, userEmailDomail);
            authDto.getUserDto().joinEmailDomail = userEmailDomail;
            // When no referee ID is stored yet, or the new text differs, the new ID is stored
            // and its confirmed flag is cleared, so it must be checked again.
            if (TextUtils.isEmpty(authDto.getUserDto().joinRefereeId) || !authDto.getUserDto().joinRefereeId.equals(userRefereeId)) {
                authDto.getUserDto().joinRefereeId = userRefereeId;
                authDto.getUserDto().isCheckRefereeId = false;
            }

            if (validateJoinInput()) {
                Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/법정대리인(부모) 동의").build());
                startActivity(JoinChildParentCertificateActivity.getLocalIntent(JoinAuthActivity.this, termsListPackage, authDto.getCertDto(), authDto.getUserDto()));
            }
        }

        // Any edit to the ID clears the duplicate-check flag, so validateJoinInput demands a new
        // check.
        @Override
        public void onChangedUserId(String userId) {
            if (authDto != null) {
                authDto.getUserDto().isCheckDuplicateId = false;
            }
        }

        // Any edit to the referee ID clears its confirmed flag in the same way.
        @Override
        public void onChangedRefereeId(String refereeId) {
            if (authDto != null) {
                authDto.getUserDto().isCheckRefereeId = false;
            }
        }
    };

    /**
     * Response to the auth-number request; each outcome stops the overlay started in requestAuth,
     * and any business error shows a fixed failure text instead of the server message.
     */
    private UserManagerAuth.BaseAuthDcl baseAuthListener = new UserManagerAuth.BaseAuthDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail), null);
        }

        @Override
        public void onSuccessNice(BaseAuthDto mBaseAuthDto) {
            stopLoadingAnimation(241);
            applyNiceAuthResult(mBaseAuthDto);
        }

        @Override
        public void onSuccessKmc(BaseAuthDto mBaseAuthDto) {
            stopLoadingAnimation(241);
            applyKmcAuthResult(mBaseAuthDto);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /**
     * Response to the auth-number confirm; besides success it routes already-member, impossible,
     * age-mismatch, wrong-code and dormant-account outcomes to their own screens or popups.
     */
    private UserManagerAuth.AuthConfirmDcl authConfirmListener = new UserManagerAuth.AuthConfirmDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object dataObject) {
            // The overlay is stopped inside applyAuthConfirm, after its null and finishing checks.
            applyAuthConfirm((AuthConfirmDto) dataObject);
        }

        // Counts failures: 1 and 2 each show their own message, and 3 or more show the third
        // message and call authFailClear on both the DTO and the view. onWrongAuth also increments
        // this count, so one wrong code followed by a business error counts as 2.
        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            authDto.getCertDto().authFailCount++;
            String msg = "";
            if (authDto.getCertDto().authFailCount == 1) {
                msg = getString(R.string.msg_certification_fail_count_1);
            } else if (authDto.getCertDto().authFailCount == 2) {
                msg = getString(R.string.msg_certification_fail_count_2);
            } else {
                msg = getString(R.string.msg_certification_fail_count_3);
                authDto.getCertDto().authFailClear();
                certificationView.authFailClear();
            }
            showCommonAlertPopup("", msg, null);
        }

        // An existing member is sent to the join-fail screen; this activity stays open.
        @Override
        public void onJoinAlreadyMember(String message) {
            stopLoadingAnimation(241);
            startActivity(JoinFailActivity.getLocalIntent(JoinAuthActivity.this));
        }

        // Stops the remaining-time timer, and after the message is confirmed leaves for the main
        // screen.
        @Override
        public void onJoinImpossible(String message) {
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();
            showCommonAlertPopup("", message, new CommonAlarmPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    goToMain();
                }
            });
        }

        // The certified age is under 14 while this flow was over 14; confirming closes this screen
        // and reopens the terms screen in mode 1.
        @Override
        public void onMove14UnderJoin(String message) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail_under_fourteen), new CommonAlarmPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    finish();
                    startActivity(JoinTermsActivity.getLocalIntent(JoinAuthActivity.this, 1));
                }
            });
        }

        // The reverse case: confirming closes this screen and reopens the terms screen in mode 0.
        @Override
        public void onMove14OverJoin(String message) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail_over_fourteen), new CommonAlarmPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    finish();
                    startActivity(JoinTermsActivity.getLocalIntent(JoinAuthActivity.this, 0));
                }
            });
        }

        // Shows the server text and counts the failure, without the clearing done at the third
        // business error.
        @Override
        public void onWrongAuth(String message) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", message, null);
            authDto.getCertDto().authFailCount++;
        }

        // Stops the timer and opens the dormant-account screen with the masked account data from
        // the result.
        @Override
        public void onDormantAccountError(AuthConfirm result) {
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();
            startActivity(DormantAccountCorrectActivity.getLocalIntent(JoinAuthActivity.this, 0, result.getMbr_no_enc(), result.getMbIdMask(), result.getHg_nm_mask()));
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Ignores a null result or a finishing activity; otherwise it stops the timer, marks the
        // view complete, shows the data the user entered, and stores the identity values through
        // applyAuthConfirmResult.
        public void applyAuthConfirm(AuthConfirmDto result) {
            if ((result == null) || (isFinishing())) {
                return;
            }
            stopLoadingAnimation(241);
            certificationView.clearRemainTime();
            certificationView.mobileAuthComplete();
            certificationView.setAuthCompleteUserData(authDto.getCertDto().name, authDto.getCertDto().sex, authDto.getCertDto().nation, authDto.getCertDto().birthDay);
            applyAuthConfirmResult(result);
            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_success_and_next), null);
        }
    };

    /**
     * Response to the duplicate-ID check; a taken ID arrives through onDuplicateID, and a free one
     * through onDataChanged with true.
     */
    private UserManagerAuth.DuplicateIdDcl duplicateIdListener = new UserManagerAuth.DuplicateIdDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object dataObject) {
            applyDuplicateIdResult((Boolean) dataObject);
        }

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
        public void onDuplicateID() {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_user_input_duplicate_user_id), null);
        }

        // Only true sets isCheckDuplicateId; false leaves the flag unchanged and shows nothing.
        public void applyDuplicateIdResult(Boolean result) {
            if ((result == null) || (isFinishing())) {
                return;
            }
            stopLoadingAnimation(241);
            if (result) {
                authDto.getUserDto().isCheckDuplicateId = true;
                showCommonAlertPopup("", getString(R.string.msg_user_input_available_user_id), null);
            }
        }
    };

    /**
     * Response to the referee check; a server business error shows a fixed wrong-referee text.
     */
    private UserManagerAuth.RecommendInfoDcl recommendInfoListener = new UserManagerAuth.RecommendInfoDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object dataObject) {
            applyRecommendResult((RecommendDto) dataObject);
        }

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_certificate_check_referee_wrong), null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Marks the referee confirmed and replaces the stored referee ID with the server's userId;
        // onMoveParentAuth later compares the typed text against this stored value.
        public void applyRecommendResult(RecommendDto result) {
            if ((result == null) || (isFinishing())) {
                return;
            }
            stopLoadingAnimation(241);

            if (authDto.getUserDto() != null) {
                authDto.getUserDto().isCheckRefereeId = true;
                authDto.getUserDto().joinRefereeId = result.userId;
            }
            // The confirm message is built from the referee's name and masked ID and parsed as
            // HTML, so markup in the string resource is rendered in the popup.
            Spanned message = Html.fromHtml(getString(R.string.msg_user_input_referee_id_confirm, result.userName, result.userIdMask));
            showCommonAlertPopup("", message, null);
        }
    };

    /**
     * Response to the final join request; a business error shows the server message and keeps the
     * user on this screen.
     */
    private UserManagerAuth.JoinDcl joinListener = new UserManagerAuth.JoinDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object dataObject) {
            applyJoinResult((Boolean) dataObject);
        }

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // On true it records completion and opens the completion screen with the user DTO; false
        // only stops the overlay.
        public void applyJoinResult(Boolean result) {
            if ((result == null) || (isFinishing())) {
                return;
            }
            stopLoadingAnimation(241);
            if (result) {
                Tracker mTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel(trackPrefix + "/회원가입 완료").build());

                startActivity(JoinCompleteActivity.getLocalIntent(JoinAuthActivity.this, authDto.getUserDto()));
            }
        }
    };

    /**
     * Receives the carrier code list requested in doCreate and gives it to the certification
     * view's carrier picker.
     */
    private BrareTraDataManager.CommonCodeListDcl carrierListListener = new BrareTraDataManager.CommonCodeListDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object dataObject) {
            applyCarrierList((CommonCodeListDto) dataObject);
        }

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        public void applyCarrierList(CommonCodeListDto result) {
            if ((result != null) && (certificationView != null)) {
                certificationView.setCarrierList(result.getCodeList());
            }
        }
    };

    /**
     * Handles the i-PIN web view result: the result_code string either shows a popup or screen and
     * stops, or is treated as success and the identity extras are copied into the cert DTO and
     * both views; a cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_IPIN_AUTH_FINISH:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            Bundle mBundle = data.getExtras();
                            if (mBundle != null) {
                                String resultCodeValue = mBundle.getString("result_code");
                                // The web view returns a string result_code. Codes 1, 3, 4, 5, 6, 7 and
                                // 19 show their popup or screen and break out before the identity
                                // fields are read.
                                if ("1".equals(resultCodeValue)) {
                                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong), null);
                                    break;
                                } else if ("3".equals(resultCodeValue)) {
                                    startActivity(JoinFailActivity.getLocalIntent(JoinAuthActivity.this));
                                    break;
                                } else if ("4".equals(resultCodeValue)) {
                                    showCommonAlertPopup("", getString(R.string.msg_no_reactivation), new CommonAlarmPopup.UserActionListener() {

                                        @Override
                                        public void onClickConfirmBtn() {
                                            goToMain();
                                        }
                                    });
                                    break;
                                } else if ("5".equals(resultCodeValue)) {
                                    showCommonAlertPopup("", getString(R.string.msg_no_reactivation_30days_withdrawal), new CommonAlarmPopup.UserActionListener() {

                                        @Override
                                        public void onClickConfirmBtn() {
                                            goToMain();
                                        }
                                    });
                                    break;
                                } else if ("6".equals(resultCodeValue)) {
                                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail_under_fourteen), new CommonAlarmPopup.UserActionListener() {
                                        @Override
                                        public void onClickConfirmBtn() {
                                            finish();
                                            startActivity(JoinTermsActivity.getLocalIntent(JoinAuthActivity.this, 1));
                                        }
                                    });
                                    break;
                                } else if ("7".equals(resultCodeValue)) {
                                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_fail_over_fourteen), new CommonAlarmPopup.UserActionListener() {
                                        @Override
                                        public void onClickConfirmBtn() {
                                            finish();
                                            startActivity(JoinTermsActivity.getLocalIntent(JoinAuthActivity.this, 0));
                                        }
                                    });
                                    break;
                                } else if ("19".equals(resultCodeValue)) {
                                    startActivity(DormantAccountCorrectActivity.getLocalIntent(JoinAuthActivity.this, 1, mBundle.getString("mbr_no")));
                                    break;
                                } else {
                                    // Any result_code not listed above, including a missing one,
                                    // counts as success.
                                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_success_and_next), null);
                                }
                                String ipinCi = mBundle.getString("ipin_ci");
                                String ipinDi = mBundle.getString("ipin_di");
                                String authName = mBundle.getString("name");
                                String authBirth = mBundle.getString("birth_dy");
                                String authSex = mBundle.getString("gender");
                                String authNation = mBundle.getString("fgn_yn");

                                // The phone number is taken from the view because i-PIN does not
                                // return it, and validateJoinInput still requires one of at least
                                // 10 characters.
                                authDto.getCertDto().fullPhoneNumber = certificationView.getPhoneNumber(); // 휴대폰번호
                                authDto.getCertDto().ipinCi = ipinCi;
                                authDto.getCertDto().ipinDi = ipinDi;
                                authDto.getCertDto().authCorpCode = authCorpCode;
                                authDto.getCertDto().birthDay = authBirth;
                                authDto.getCertDto().isIpinUse = true;
                                // isIpinUse is set and isMobileAuthFlag cleared, so the stored
                                // result reflects an i-PIN authentication even if a mobile one
                                // finished earlier.
                                authDto.getCertDto().isMobileAuthFlag = false;
                                // A gender value of "0" is stored as 1, and any other value, null
                                // included, as 0.
                                int sex = "0".equalsIgnoreCase(authSex) ? 1 : 0;
                                authDto.getCertDto().sex = sex;
                                // The DTO always stores nation 0 on this path, while the view is
                                // shown 0 for "N" and 1 for any other fgn_yn value.
                                authDto.getCertDto().nation = 0;
                                authDto.getUserDto().isUnder14Age = isUnder14;
                                certificationView.iPinAuthComplete();
                                certificationView.setAuthCompleteUserData(authName, sex, "N".equalsIgnoreCase(authNation) ? 0 : 1, authBirth);
                                userInputView.onIpinAuthComplete();
                            }
                        }
                        break;
                    case RESULT_CANCELED:
                        break;
                }
                break;
        }
    }
}
