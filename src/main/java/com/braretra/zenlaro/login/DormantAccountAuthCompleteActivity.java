/*
 * Shows the masked ID and name of a verified dormant account and asks the server to lift the
 * dormant state. Launch data arrives as extras written by getLocalIntent and checked in
 * loadLaunchParam. The unlock button calls UserManager.unlockSleepUser with userNo, and the answer
 * comes back through unlockListener into onUnlockResult. A true answer logs an event, finishes
 * this screen and opens DormantAccountUnlockActivity. When AppEnvironment.THREAD_POOL_CLEAR_MODE
 * is set, doDestroy releases the listener from UserManager.
 */
package com.braretra.zenlaro.login;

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
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class DormantAccountAuthCompleteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by loadLaunchParam. userNo is sent with the unlock request and forwarded, userId is
     * shown and forwarded, and userName is only shown.
     */
    private String userNo = null;
    private String userId = null;
    private String userName = null;
    /**
     * Chooses which of two description strings initViews displays.
     */
    private boolean simpleAuth = false;

    /**
     * 휴면 계정 본인 인증 완료 화면 실행.
     *
     * @param c          The context.
     * @param userId     사용자 ID.
     * @param simpleAuth 간편인증 여부
     */
    public static Intent getLocalIntent(Context c, String userNo, String userId, String userName, boolean simpleAuth) {
        // The extra keys here must match the ones read in loadLaunchParam.
        Intent intent = new Intent(c, DormantAccountAuthCompleteActivity.class);
        intent.putExtra("GET_INTENT_USER_NO", userNo);
        intent.putExtra("GET_INTENT_USER_ID", userId);
        intent.putExtra("GET_INTENT_USER_NAME", userName);
        intent.putExtra("GET_INTENT_SIMPLE_AUTH", simpleAuth);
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
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        // With no extras at all, nothing is thrown and the fields keep their null and false
        // defaults.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userNo = bundle.getString("GET_INTENT_USER_NO");
            // TextUtils.isEmpty treats null and "" alike, so a missing or empty value aborts the
            // launch. The checks run in order, so a missing userNo is reported first.
            if (TextUtils.isEmpty(userNo)) {
                throw new InvalidLaunchParamException("UserNo is missing.");
            }

            userId = bundle.getString("GET_INTENT_USER_ID");
            if (TextUtils.isEmpty(userId)) {
                throw new InvalidLaunchParamException("UserId is missing.");
            }

            userName = bundle.getString("GET_INTENT_USER_NAME");
            if (TextUtils.isEmpty(userName)) {
                throw new InvalidLaunchParamException("UserName is missing.");
            }

            // Defaults to false when the extra is absent, which selects the regular description.
            simpleAuth = bundle.getBoolean("GET_INTENT_SIMPLE_AUTH");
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
        // The listener is released only when this flag is set; otherwise it is left registered
        // with UserManager.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(unlockListener);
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
        tracker.setScreenName("휴면 계정/휴면계정 안내");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        initViews();
    }

    private void initViews() {
        // The layout must be inflated before the view lookups that follow.
        setContentView(R.layout.activity_dormant_account_auth_complete_layout);

        CommonActionBarView actionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionbarView.initialize(getResources().getString(R.string.label_dormant_account), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionbarView.setOnActionbarViewClickListener(actionBarListener);
        actionbarView.setActionBarBG(R.drawable.bar_black);
        actionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        TextView descTv = (TextView) findViewById(R.id.dormant_account_auth_complete_desc);
        TextView userInfoIdTv = (TextView) findViewById(R.id.dormant_account_auth_complete_user_info_id);
        TextView userInfoNameTv = (TextView) findViewById(R.id.dormant_account_auth_complete_user_info_name);
        findViewById(R.id.dormant_account_unlock_btn).setOnClickListener(this);
        // simpleAuth chooses desc2 over the regular description; both are HTML resources.
        if (simpleAuth) {
            descTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_auth_complete_desc2)));
        } else {
            descTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_auth_complete_desc)));
        }
        // Each format string takes one argument, into which the masked ID or name is placed.
        userInfoIdTv.setText(getString(R.string.msg_dormant_account_auth_complete_user_info_id, userId));
        userInfoNameTv.setText(getString(R.string.msg_dormant_account_auth_complete_user_info_name, userName));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ActionChecker rejects are ignored, so unlockUser does not run for them.
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.dormant_account_unlock_btn:
                    unlockUser();
                    break;
            }
        }
    }

    private void unlockUser() {
        // Nothing is returned here. The outcome reaches unlockListener, whose success,
        // business-error and no-change callbacks decide what happens next.
        UserManager.getInstance().unlockSleepUser(unlockListener, userNo);
    }

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener =
            new CommonActionBarView.OnActionbarViewClickListener() {
                @Override
                public void onClickSlidingButton() {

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
     * Built with the base exception handler. onDataChanged casts the payload to Boolean, so the
     * loader must deliver a Boolean. Business errors are shown as a popup with an empty title.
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

                // A no-change response does nothing, leaving the screen open.
                @Override
                public void onDataNotChanged() {

                }
            };

    private void onUnlockResult(Boolean result) {
        // A false result leaves the user on this screen without any message.
        if (result) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                    .send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/휴면 계정/휴면 계정 안내/휴면 해제 확인")
                            .build());
            // Finishing first removes this screen, so pressing back on the unlock screen does not
            // return here.
            finish();
            startActivity(DormantAccountUnlockActivity.getLocalIntent(this, userNo, userId));
        }
    }
}
