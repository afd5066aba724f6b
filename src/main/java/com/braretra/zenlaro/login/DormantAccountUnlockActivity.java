/*
 * Lets a user whose dormant account has been unlocked set a new password, then sends them through
 * login to the main screen. The launching intent must carry the user number and ID: the ID feeds
 * the password rules and the number goes into the reset request. Execute trims and validates both
 * fields, then requestReset hashes the password into hashedPassword and asks UserManager to reset
 * it. passwordResetDcl gets the answer, stores the encrypted hash in shared preferences and opens
 * login, after which onLoginResult finishes this screen and starts the main activity.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.util.PasswordUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.EncodingUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * <pre>
 * 휴면 계정 해제 완료 화면.
 * 새 비밀번호를 입력받아 비밀번호를 재설정한다.
 * </pre>
 */
public class DormantAccountUnlockActivity extends BaseActivity implements View.OnClickListener {

    // data
    private static final String GET_INTENT_USER_NO = "GET_INTENT_USER_NO";
    /**
     * Extra keys written by getLocalIntent and read back by loadLaunchParam; both sides must use
     * these same constants.
     */
    private static final String GET_INTENT_USER_ID = "GET_INTENT_USER_ID";

    // ui
    private EditText    newPasswordEdit             = null;
    private EditText    confirmPasswordEdit         = null;
    private TextView    strengthView                = null;
    private Button      executeButton               = null;
    private Button      cancelButton                = null;

    // values
    private String      hashedPassword              = null;
    /**
     * userNo and userId are set in loadLaunchParam; userNo is sent with the reset request and
     * userId is checked against the new password. hashedPassword above is written by requestReset
     * and read by the reset callback, so it holds the hash of the last submitted password.
     */
    private String      userNo                      = null;
    private String      userId                      = null;


    /** start :: listener */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickSlidingButton() {}
        @Override
        public void onClickBackButton() {
            finish();
        }
        @Override
        public void onClickHomeButton() {}
        @Override
        public void onClickExitButton() {}
    };
    /**
     * Callback for the reset request, built with the base activity's exception handler; doDestroy
     * releases it from UserManager when thread-pool clear mode is on.
     */
    private UserManagerAuth.PasswordResetDcl passwordResetDcl = new UserManagerAuth.PasswordResetDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object o) {
            handlePasswordResetResult((Boolean) o);
        }

        @Override
        public void onDataNotChanged() {
            // A no-change answer only clears the loading animation started under key 241, leaving
            // the inputs in place so the user can retry.
            stopLoadingAnimation(241);
        }

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            // A business error from the server is shown as is in an alert, and the user stays here
            // to edit and submit again.
            showCommonAlertPopup("", message, null);
        }

        private void handlePasswordResetResult(Boolean result) {
            // A null result or a finishing activity returns early, before any UI work.
            if (result == null || isFinishing()) {
                return;
            }
            stopLoadingAnimation(241);
            // 성공이면 쉐어드에 저장하고 재로그인으로 보내줌.
            if (result && !TextUtils.isEmpty(hashedPassword)) {
                try {
                    // The SHA hash is encrypted with the key from EncodingUtil.getNewKey before
                    // storage; only when setUserPassword reports success does the flow go on to
                    // login, so a failed save keeps the user on this screen.
                    if(SharedPreferencesApi.getInstance().setUserPassword(EncodingUtil.encrypt(EncodingUtil.getNewKey(), hashedPassword))) {
                        // 저장에 성공했으면 로그인화면으로 이동
                        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                        tracker.setScreenName("/휴면 계정 해제/휴면 해제 완료/비밀번호 변경");
                        tracker.send(new HitBuilders.AppViewBuilder().build());

                        Intent intent = LoginActivity.getLocalIntent(DormantAccountUnlockActivity.this);
                        startActivityForResult(intent, 152);
                    }
                } catch (Exception e) {
                    // An exception from encryption or storage is only printed; no alert is shown
                    // and the user stays here.
                    e.printStackTrace();
                }
            }
        }
    };
    /** end :: listener */

    public static Intent getLocalIntent(Context context, String userNo, String userId) {
        // Both the user number and the ID go into extras; loadLaunchParam rejects the launch if
        // either one is empty.
        Intent intent = new Intent(context, DormantAccountUnlockActivity.class);
        intent.putExtra(GET_INTENT_USER_NO, userNo);
        intent.putExtra(GET_INTENT_USER_ID, userId);
        return intent;
    }

    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        // userNo is checked first, so when both values are empty the exception names userNo; an
        // empty string counts as missing.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userNo = bundle.getString(GET_INTENT_USER_NO);
            if (TextUtils.isEmpty(userNo)) {
                throw new InvalidLaunchParamException("userNo is missing.");
            }
            userId = bundle.getString(GET_INTENT_USER_ID);
            if (TextUtils.isEmpty(userId)) {
                throw new InvalidLaunchParamException("userId is missing.");
            }
        }
    }

    @Override
    protected void checkLaunchCondition() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("휴면 계정 해제/휴면 해제 완료");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        initViews();
    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doDestroy() {
        // The callback is released only in thread-pool clear mode; otherwise it stays registered
        // with UserManager.
        if(AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(passwordResetDcl);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_dormant_account_unlock_layout);
        CommonActionBarView actionBarView = (CommonActionBarView)findViewById(R.id.action_bar_view);
        actionBarView.initialize(getResources().getString(R.string.label_dormant_account_unlock_complete), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionBarView.setOnActionbarViewClickListener(actionBarListener);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        strengthView = (TextView) findViewById(R.id.password_reset_new_password_strength_tv);
        // The label starts at the very-weak level because the field is empty until the first edit.
        strengthView.setText(getResources().getString(R.string.msg_password_strength, getString(R.string.label_strength_very_weak)));

        newPasswordEdit = (EditText) findViewById(R.id.password_reset_new_password_et);
        // Both password fields accept at most 12 characters, so strength and validation only ever
        // work on text up to that length.
        newPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, deletions included, so the label follows the current
                // text; clearing the field brings back the very-weak label.
                updateStrengthText(editable);
            }
        });

        confirmPasswordEdit = (EditText) findViewById(R.id.password_reset_new_password_confirm_et);
        confirmPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        executeButton = (Button) findViewById(R.id.password_reset_execute_btn);
        cancelButton = (Button) findViewById(R.id.password_reset_cancel_btn);
        executeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.password_reset_execute_btn: {// 재설정 버튼
                    // Both values are trimmed, so outer spaces are neither compared nor hashed; a
                    // field of only spaces counts as empty.
                    String newPassword = newPasswordEdit.getText().toString().trim();
                    String newPasswordConfirm = confirmPasswordEdit.getText().toString().trim();
                    if (validatePasswordInput(userId, newPassword, newPasswordConfirm)) {
                        requestReset(newPassword);
                    }
                }
                break;
                case R.id.password_reset_cancel_btn: // 로그인화면으로 이동.
                    // confirm한다.
                    new CommonDecisionPopup(DormantAccountUnlockActivity.this, getString(R.string.msg_password_reset_cancel),
                            getString(R.string.action_common_no), getString(R.string.action_common_yes), new CommonDecisionPopup.UserActionListener() {
                        // Confirming the cancel opens login for a result without finishing this
                        // screen; onLoginResult then closes it and opens the main screen.
                        @Override
                        public void onClickConfirmBtn() {
                            // 로그인화면으로 이동.
                            Intent intent = LoginActivity.getLocalIntent(DormantAccountUnlockActivity.this);
                            startActivityForResult(intent, 152);
                        }

                        @Override
                        public void onClickCancelBtn() {
                            // 아무것도 안함.
                        }
                    }).show();
                    break;
            }
        }
    }

    /**
     * Acts the same for any result code: this screen finishes and the main activity starts,
     * whether login followed a successful reset or a confirmed cancel.
     */
    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // 재로그인이후에 메인으로 이동.
        finish();
        startActivity(MainActivity.getLocalIntent(this));
    }

    /**
     * 입력값 체크 메소드 (비번상태 체크까지)
     * @param id 사용자 아이디
     * @param newPassword  신규비밀번호
     * @param newPasswordConfirm 신규 비밀번호 확인 문자
     * @return boolean (true:입력값 OK)
     */
    private boolean validatePasswordInput(final String id, final String newPassword, final String newPasswordConfirm) {
        // 입력값 체크 (제약조건 체크)
        if (TextUtils.isEmpty(newPassword)) {// 신규 비밀번호를 입력해 주세요.
            // Checks run in a fixed order and stop at the first failure, so each attempt shows at
            // most one alert: empty new password, empty confirmation, mismatch, then the
            // PasswordUtil rules.
            showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_new_password), null);
            return false;
        }
        if (TextUtils.isEmpty(newPasswordConfirm)) {// 신규 비밀번호 확인 문자열이 없음.
            showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_new_password_confirm), null);
            return false;
        }
        // The comparison is exact and case-sensitive; for example "Abc12345!" against "abc12345!"
        // fails here.
        if (!newPassword.equals(newPasswordConfirm)) {// 신규 비밀번호와 신규 비밀번호 확인 값이 일치하지 않습니다.
            showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_new_password_not_matching), null);
            return false;
        }
        // 신규비밀번호 및 신규비밀번호 확인의 조건이 맞는지 체크
        PasswordUtil.Code code = null;
        try {
            // The user ID is passed so PasswordUtil can flag a password that contains a part
            // matching the ID.
            code = PasswordUtil.checkPassword(newPassword, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each rule code has its own message; codes not listed here let the input through.
        if (PasswordUtil.Code.NO_DIGIT == code) {// 비밀번호 조합 조건 불충족
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_not_condition_password), null);
            return false;
        } else if (PasswordUtil.Code.DIGIT_4_SAME == code) {// 동일 문자 4자리 이상
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_same_4_digits_more), null);
            return false;
        } else if (PasswordUtil.Code.DIGIT_4_REPEAT == code) {// 반복 문자 4자리 이상
            showCommonAlertPopup("",getResources().getString(R.string.msg_user_input_password_repeat_4_digits_more), null);
            return false;
        } else if (PasswordUtil.Code.DIGIT_4_ID == code) {// 아이디와 일치하는 부분 포함
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_maching_id), null);
            return false;
        } else if (PasswordUtil.Code.SPECIFIED_DIGIT == code) {// 특수문자 조건 불충족
            showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_available_special_character), null);
            return false;
        }
        return true;
    }

    /**
     * 비밀번호 초기화
     * @param password 입력받은 비밀번호
     */
    private void requestReset(String password) {
        // Only the hash is sent; it is kept in the field so the success callback can encrypt and
        // store it.
        hashedPassword = EncodingUtil.getSha25Pwd(password);
        // The same key 241 is used by passwordResetDcl to stop this animation on no-change, error
        // and result answers.
        startLoadingAnimation(241, true);
        UserManager.getInstance().requestPasswordReset(passwordResetDcl, userNo, hashedPassword);
    }

    /**
     * 비밀번호 강도 표시
     */
    private void updateStrengthText(Editable s) {
        // Empty text shows the very-weak label without calling PasswordUtil.
        if (s == null | TextUtils.isEmpty(s.toString())) {
            strengthView.setText(getResources().getString(R.string.msg_password_strength, getString(R.string.label_strength_very_weak)));
        } else {
            // Defaults to very weak, so a strength value other than the four checked below still
            // shows a label.
            String strengthStr = getString(R.string.label_strength_very_weak);
            PasswordUtil.Strength strength = PasswordUtil.getStrength(s.toString());

            if (strength == PasswordUtil.Strength.VERY_WEEK) {
                strengthStr =getString(R.string.label_strength_very_weak);
            } else if (strength == PasswordUtil.Strength.WEEK) {
                strengthStr = getString(R.string.label_strength_weak);
            } else if (strength == PasswordUtil.Strength.NORMAL) {
                strengthStr = getString(R.string.label_strength_normal);
            } else if (strength == PasswordUtil.Strength.STRONG) {
                strengthStr = getString(R.string.label_strength_strong);
            }
            strengthView.setText(getResources().getString(R.string.msg_password_strength, strengthStr));
        }
    }
}
