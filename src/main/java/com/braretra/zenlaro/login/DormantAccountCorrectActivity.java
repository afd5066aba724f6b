/*
 * Shows the dormant-account notice for a user number, with a layout chosen by the launch
 * enterType. ENTER_JOIN shows the masked ID and name with an unlock button, which calls
 * UserManager.unlockSleepUser; a true answer opens DormantAccountUnlockActivity. Every other
 * enterType shows a self-verification section that starts CertificationActivity for a result. That
 * result leads to one of three outcomes. One is an IPIN lookup by CI, whose member number must
 * equal userNo. Another is a direct jump to DormantAccountAuthCompleteActivity. The third is an
 * error popup. Both data listeners are released in doDestroy when
 * AppEnvironment.THREAD_POOL_CLEAR_MODE is set.
 */
package com.braretra.zenlaro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.join.CertificationActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.dto.UserInpinCiDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class DormantAccountCorrectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ENTER_JOIN alone shows the user-info block. ENTER_JOIN_IPIN and any other value show the
     * self-verification block. ENTER_JOIN and ENTER_JOIN_IPIN share the join title.
     */
    public static final int ENTER_JOIN = 0;
    public static final int ENTER_JOIN_IPIN = 1;
    public static final int ENTER_OTHER = 2;

    /**
     * Passed to startActivityForResult in onClick and compared in onActivityResult.
     */
    public static final int REQUEST_CODE_AUTH_FINISH = 0x99;

    private CommonActionBarView actionBar = null;

    /**
     * Stays ENTER_JOIN when the intent has no extras or no enter-type extra.
     */
    private int enterType = ENTER_JOIN;
    private String userNo = null;
    private String userId = null;
    private String userNm = null;
    private String userName = null;

    /**
     * 휴면 계정 안내 화면.
     *
     * @param context     The context.
     * @param userNo      사용자 번호
     */
    public static Intent getLocalIntent(Context context, int enterType, String userNo) {
        // This overload writes no ID or name, so userId and userNm stay null in the launched
        // activity.
        Intent intent = new Intent(context, DormantAccountCorrectActivity.class);
        intent.putExtra("GET_INTENT_ENTER_TYPE", enterType);
        intent.putExtra("GET_INTENT_USER_NO", userNo);
        return intent;

    }

    /**
     * 휴면 계정 안내 화면.
     *
     * @param context     The context.
     * @param userNo      사용자 번호
     * @param userId      사용자 아이디
     * @param userNm      사용자 이름
     */
    public static Intent getLocalIntent(Context context, int enterType, String userNo, String userId, String userNm) {
        Intent intent = new Intent(context, DormantAccountCorrectActivity.class);
        intent.putExtra("GET_INTENT_ENTER_TYPE", enterType);
        intent.putExtra("GET_INTENT_USER_NO", userNo);
        intent.putExtra("GET_INTENT_USER_ID", userId);
        intent.putExtra("GET_INTENT_USER_NM", userNm);
        return intent;

    }

    /**
     * 필수 조건 확인.
     */
    @Override
    protected void checkLaunchCondition() {

    }

    /**
     * 입력 파라메타 처리.
     *
     * @param intent 인텐트.
     */
    @Override
    protected void loadLaunchParam(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt falls back to ENTER_JOIN when the key is missing.
            enterType = bundle.getInt("GET_INTENT_ENTER_TYPE", ENTER_JOIN);
            userNo = bundle.getString("GET_INTENT_USER_NO");
            // Unlike DormantAccountAuthCompleteActivity, none of these values is checked for
            // emptiness here.
            userId = bundle.getString("GET_INTENT_USER_ID");
            userNm = bundle.getString("GET_INTENT_USER_NM");
        }
    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doDestroy() {
        // Releases both listeners, the unlock one and the IPIN lookup one, under the same flag.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(unlockListener);
            UserManager.getInstance().release(ipinListener);
        }
    }

    /**
     * 화면이 생성되었다.
     *
     * @param state 상태 번들
     */
    @Override
    protected void doCreate(Bundle state) {
        super.doCreate(state);
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("휴면 계정/휴면 해제/휴면 계정 안내/");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_dormant_account_correct_layout);

        actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.initialize(getString(R.string.label_dormant_account),
                CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(actionBarListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        TextView titleTv = (TextView) findViewById(R.id.dormant_account_correct_title_tv);
        TextView descTv = (TextView) findViewById(R.id.dormant_account_need_auth_title_desc);

        View userInfoLayout = findViewById(R.id.dormant_account_user_info);
        TextView userInfoIdTv = (TextView) findViewById(R.id.dormant_account_auth_complete_user_info_id);
        TextView userInfoNameTv = (TextView) findViewById(R.id.dormant_account_auth_complete_user_info_name);

        View selfAuthLayout = findViewById(R.id.dormant_account_correct_self_auth_layout);
        findViewById(R.id.dormant_account_unlock_btn).setOnClickListener(this);


        // Example: enterType 2 takes this branch with the correct title, value 1 gets the join
        // title with self-verification, and value 0 gets the join title with user info.
        if (enterType != ENTER_JOIN && enterType != ENTER_JOIN_IPIN) {
            userInfoLayout.setVisibility(View.GONE);
            selfAuthLayout.setVisibility(View.VISIBLE);
            titleTv.setText(getString(R.string.msg_dormant_account_correct_title));
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_self_auth_desc)));
        } else {
            titleTv.setText(getString(R.string.msg_dormant_account_correct_join_title));
            if (enterType == ENTER_JOIN_IPIN) {
                userInfoLayout.setVisibility(View.GONE);
                selfAuthLayout.setVisibility(View.VISIBLE);
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_self_auth_desc)));
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                selfAuthLayout.setVisibility(View.GONE);
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_unlock_desc)));
                // The ID and name are formatted only on this branch; the other branches hide the
                // user-info block.
                userInfoIdTv.setText(getString(R.string.msg_dormant_account_auth_complete_user_info_id, userId));
                userInfoNameTv.setText(getString(R.string.msg_dormant_account_auth_complete_user_info_name, userNm));
            }
        }
        // Set whatever the enterType is. The button only takes clicks when its layout is visible,
        // because a GONE view cannot be clicked.
        findViewById(R.id.dormant_account_correct_self_auth_btn).setOnClickListener(this);
    }

    private void unlockUser() {
        // The outcome is delivered to unlockListener, not returned.
        UserManager.getInstance().unlockSleepUser(unlockListener, userNo);
    }

    @Override
    public void onClick(View v) {
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.dormant_account_unlock_btn:
                    unlockUser();
                    break;
                // Logs the click, then starts verification for a result.
                case R.id.dormant_account_correct_self_auth_btn:
                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder()
                                    .setCategory("클릭현황")
                                    .setAction("링크")
                                    .setLabel("/휴면 계정/본인인증")
                                    .build());
                    // Passes this screen's userNo along with "15", unchanged.
                    Intent intent = CertificationActivity.getLocalIntent(this, this.userNo, "15");
                    startActivityForResult(intent, REQUEST_CODE_AUTH_FINISH);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTH_FINISH) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // These locals shadow the userId and userName fields, so the fields keep their
                    // launch values. The empty defaults stand when data is null.
                    String userId = "";
                    String userName = "";
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        boolean wrongAuth = extras.getBoolean("wrong_auth");
                        // A wrong-verification result shows an alert, and break leaves this screen
                        // open.
                        if (wrongAuth) {
                            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong), null);
                            break;
                        }
                        // Missing flags read as false, so a missing isIpinAuth flag goes straight
                        // to the auth-complete screen.
                        boolean isIpinAuth = extras.getBoolean("isIpinAuth", false);
                        String ci = extras.getString("ipin_ci");// 인증 VALUE
                        userId = extras.getString("mbr_id_mask");
                        userName = extras.getString("name_mask");
                        if (isIpinAuth) {
                            // Returns without finishing. The lookup result arrives in
                            // ipinListener, which calls onIpinResult; "2" is passed unchanged.
                            UserManager.getInstance().loadUserByIPinCi(ipinListener, ci, null, "2");
                            return;
                        }
                    }
                    // Opens the auth-complete screen with the masked ID and name from verification
                    // and simpleAuth set to true, then finishes.
                    startActivity(DormantAccountAuthCompleteActivity.getLocalIntent(this, this.userNo, userId, userName, true));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener =
            new CommonActionBarView.OnActionbarViewClickListener() {
                @Override
                public void onClickSlidingButton() {

                }

                @Override
                public void onClickBackButton() {
                    // Delegates to onBackPressed, so the bar's back button and the system back key
                    // both finish.
                    onBackPressed();
                }

                @Override
                public void onClickHomeButton() {

                }

                @Override
                public void onClickExitButton() {

                }
            };

    /**
     * Built with the base exception handler. onDataChanged casts the payload to Boolean, and
     * business errors show their message with an empty title.
     */
    private UserManagerAuth.UnlockSleepMbrDcl unlockListener =
            new UserManagerAuth.UnlockSleepMbrDcl(mBaseCommonDataLoaderExceptionHandler) {
                @Override
                public void onDataChanged(Object data) {
                    Boolean result = (Boolean) data;
                    onUnlockResult(result);
                }

                @Override
                public void onServerResponseBizError(String errorMsg) {
                    showCommonAlertPopup("", errorMsg, null);
                }

                @Override
                public void onDataNotChanged() {

                }
            };

    private void onUnlockResult(Boolean result) {
        // A false result leaves the screen open with no message.
        if (result) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                    .send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/휴면 계정/휴면 계정 안내/휴면 해제 확인")
                            .build());
            finish();
            // Forwards the userId field from the launch intent, not a value from verification.
            startActivity(DormantAccountUnlockActivity.getLocalIntent(this, userNo, userId));
        }
    }

    /**
     * A business error and a wrong-auth answer show the same wrong-member message. Dormant-account
     * errors and no-change answers do nothing.
     */
    private UserManagerAuth.UserIpinCiDcl ipinListener = new
            UserManagerAuth.UserIpinCiDcl(mBaseCommonDataLoaderExceptionHandler) {
                @Override
                public void onDataChanged(Object data) {
                    UserInpinCiDto dto = (UserInpinCiDto) data;
                    onIpinResult(dto);
                }

                @Override
                public void onServerResponseBizError(String bizErrorMsg) {
                    showCommonAlertPopup("",
                            getString(R.string.msg_account_lock_wrong_member), null);
                }

                @Override
                public void onDormantAccountError(String errorMsg) {

                }

                @Override
                public void onWrongAuth(String errorMsg) {
                    showCommonAlertPopup("",
                            getString(R.string.msg_account_lock_wrong_member), null);
                }

                @Override
                public void onDataNotChanged() {

                }
            };

    private void onIpinResult(UserInpinCiDto dto) {
        // A null DTO is ignored, leaving the screen as it is.
        if (dto != null) {
            // Both values must be non-empty and exactly equal. For example, userNo "A1" with
            // userNoEnc "A1" proceeds, while "A1" with "B2", or either value empty, shows the
            // wrong-verification popup.
            if (!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(dto.userNoEnc) && userNo.equals(dto.userNoEnc)) {
                // The screen that follows gets the masked ID and name from the lookup result, not
                // from the launch intent.
                startActivity(DormantAccountAuthCompleteActivity.getLocalIntent(this, userNo, dto.userIdMask, dto.userNameMask, true));
                finish();
            } else {
                showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong), null);
            }
        }
    }
}
