/*
 * Collects an id and a password, plus a captcha answer when the server asks for one, and starts
 * the login through UserManager with the password passed through EncodingUtil.getSha25Pwd. A
 * captcha lookup starts with the screen; a non-empty URL reveals the captcha row and switches
 * login to the overload that also sends the URL and the answer. The result comes back through the
 * base class's onLoginComplete, which stores the auto-login choice, may reopen the main screen and
 * finishes. The action bar back button and system back both end in onBackPressed.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.join.JoinTermsActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.EncodingUtil;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Member login. A caller that asked for a result gets RESULT_OK after a login; from the menu the
 * main screen opens instead.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by getLocalIntent(Context, boolean); read as false when absent.
     */
    private static final String EXTRA_FROM_MENU = "FROM_MENU";

    private boolean fromMenu = false;
    private EditText idEdit = null;
    private EditText pwEdit = null;
    private CheckBox autoLoginCheck = null;
    private NetworkImageView captchaImg = null;
    private EditText captchaEdit = null;
    /**
     * Null until the server returns a non-empty URL; once set it stays for the activity's life,
     * and every later login needs an answer.
     */
    private String captchaUrl = null;

    public static Intent getLocalIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent getLocalIntent(Context context, boolean fromMenu) {
        return getLocalIntent(context).putExtra(EXTRA_FROM_MENU, fromMenu);
    }

    @Override
    protected void loadLaunchParam(Intent intent) {
        fromMenu = intent.getBooleanExtra(EXTRA_FROM_MENU, false);
    }

    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.initialize(getString(R.string.label_login), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(new CommonActionBarView.OnActionbarViewClickListener() {
            @Override
            public void onClickBackButton() {
                onBackPressed();
            }

            @Override
            public void onClickSlidingButton() {
            }

            @Override
            public void onClickHomeButton() {
            }

            @Override
            public void onClickExitButton() {
            }
        });

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        idEdit = (EditText) findViewById(R.id.login_id_edit);
        pwEdit = (EditText) findViewById(R.id.login_pw_edit);
        autoLoginCheck = (CheckBox) findViewById(R.id.login_auto_check);
        // The preference is written back only on a successful login, so changing the box and
        // leaving keeps the stored value.
        autoLoginCheck.setChecked(SharedPreferencesApi.getInstance().getAutoLogin());
        captchaImg = (NetworkImageView) findViewById(R.id.login_captcha_img);
        captchaEdit = (EditText) findViewById(R.id.login_captcha_edit);

        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_find_id_btn).setOnClickListener(this);
        findViewById(R.id.login_find_pw_btn).setOnClickListener(this);
        findViewById(R.id.login_join_btn).setOnClickListener(this);

        // Only onDataChanged does anything, so a failed or unchanged lookup leaves the captcha
        // hidden and login uses the plain overload.
        UserManager.getInstance().loadCaptchaInfo(captchaInfoDcl);
    }

    /**
     * Asks the server before login whether this device must answer a captcha (after repeated failures).
     */
    private UserManagerAuth.CaptchInfoDcl captchaInfoDcl = new UserManagerAuth.CaptchInfoDcl(mBaseCommonDataLoaderwithoutPopup) {
        @Override
        public void onDataChanged(Object data) {
            showCaptchaView((String) data);
        }

        @Override
        public void onDataNotChanged() {
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_find_id_btn:
                startActivity(FindIdActivity.getLocalIntent(this));
                break;
            case R.id.login_find_pw_btn:
                startActivity(FindPasswordActivity.getLocalIntent(this));
                break;
            case R.id.login_join_btn:
                startActivity(JoinTermsActivity.getLocalIntent(this));
                break;
        }
    }

    private void login() {
        // Only the id is trimmed; the password is hashed exactly as typed, so leading and trailing
        // spaces count.
        String id = idEdit.getText().toString().trim();
        String pw = pwEdit.getText().toString();
        // Checks run as id, then password, then captcha; the first one that fails shows a popup
        // and nothing is sent.
        if (TextUtils.isEmpty(id)) {
            showCommonAlertPopup("", getString(R.string.msg_login_input_id), null);
        } else if (TextUtils.isEmpty(pw)) {
            showCommonAlertPopup("", getString(R.string.msg_popup_common_password_empty), null);
        } else if (captchaUrl != null && TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
            showCommonAlertPopup("", getString(R.string.msg_login_input_captcha), null);
        } else if (captchaUrl != null) {
            startLoadingAnimation(CMD_LOADING, true);
            UserManager.getInstance().loadLoginIdp(mBaseLoginDcl, id, EncodingUtil.getSha25Pwd(pw), captchaUrl, captchaEdit.getText().toString().trim(), "N");
        } else {
            startLoadingAnimation(CMD_LOADING, true);
            UserManager.getInstance().loadLoginIdp(mBaseLoginDcl, id, EncodingUtil.getSha25Pwd(pw), "N");
        }
    }

    @Override
    protected void showCaptchaView(String captchaUrl) {
        // An empty or null URL is ignored, so a captcha already shown stays. Each new image clears
        // the old answer.
        if (!TextUtils.isEmpty(captchaUrl)) {
            this.captchaUrl = captchaUrl;
            findViewById(R.id.login_captcha_layout).setVisibility(View.VISIBLE);
            captchaImg.setImageUrl(captchaUrl, getApp().getNetworkImageLoader());
            captchaEdit.setText("");
        }
    }

    @Override
    protected void onLoginComplete() {
        SharedPreferencesApi.getInstance().setAutoLogin(autoLoginCheck.isChecked());
        // Applies only when opened from the menu with startActivity rather than for a result.
        // CLEAR_TOP with SINGLE_TOP returns to the existing main screen, whose onNewIntent sees
        // IS_LOGIN_INIT and runs its own onLoginComplete.
        if (fromMenu && getCallingActivity() == null) {
            startActivity(MainActivity.getLocalIntent(this, 0).putExtra("IS_LOGIN_INIT", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Set on both paths; only a caller that started this for a result reads it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void doDestroy() {
    }
}
