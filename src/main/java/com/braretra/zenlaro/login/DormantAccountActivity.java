/*
 * Shows the dormant-account notice and sends the user to identity verification, then picks the
 * next screen from the verification result. A click on the verify button starts
 * CertificationActivity for a result under REQUEST_CODE_AUTH_FINISH. onActivityResult reads the
 * returned extras and sends the user to one of three screens. Those are the not-a-member screen,
 * the auth-complete screen or the not-dormant screen, and this screen finishes after each. A
 * screen view is sent to the analytics tracker on creation.
 */
package com.braretra.zenlaro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.join.CertificationActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class DormantAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult in onClick and compared in onActivityResult; it only has to
     * match within this activity.
     */
    public static final int REQUEST_CODE_AUTH_FINISH = 0x99;

    /**
     * 휴면 계정 안내 화면 실행.
     * @param context The context.
     */
    public static Intent getLocalIntent(Context context) {
        // Carries no extras, which matches the empty loadLaunchParam: this screen needs no launch
        // input.
        Intent intent = new Intent(context, DormantAccountActivity.class);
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

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doDestroy() {

    }

    /**
     * 화면이 생성되었다.
     *
     * @param state 상태 번들
     */
    @Override
    protected void doCreate(Bundle state) {
        // The base doCreate runs first, before tracking and view setup.
        super.doCreate(state);
        // Sends one screen-view hit each time doCreate runs, so a re-created activity is counted
        // again.
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("휴면 해제");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        initViews();
    }

    private void initViews() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_dormant_account_layout);

        CommonActionBarView actionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        // Only a back button is shown; actionBarListener handles it by finishing.
        actionbarView.initialize(getResources().getString(R.string.label_dormant_account), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionbarView.setOnActionbarViewClickListener(actionBarListener);
        actionbarView.setActionBarBG(R.drawable.bar_black);
        actionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        TextView titleTv = (TextView) findViewById(R.id.dormant_account_need_auth_title);
        TextView descTv = (TextView) findViewById(R.id.dormant_account_need_auth_title_desc);
        findViewById(R.id.dormant_account_need_auth_btn).setOnClickListener(this);

        // Both strings are HTML-formatted resources, so Html.fromHtml turns their markup into
        // styled text.
        titleTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_auth_title)));
        descTv.setText(Html.fromHtml(getString(R.string.msg_dormant_account_self_auth_desc)));
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so a caller that started this screen for a result
        // receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ActionChecker rejects for this view are dropped without any feedback.
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.dormant_account_need_auth_btn:
                    // The click event is logged before the verification screen is launched.
                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder()
                                    .setCategory("클릭현황")
                                    .setAction("링크")
                                    .setLabel("/휴면 계정 해제/본인인증 하기")
                                    .build());
                    // Passes null as the user number, unlike DormantAccountCorrectActivity, which
                    // passes its userNo; "97" is passed as given.
                    Intent intent = CertificationActivity.getLocalIntent(this, null, "97");
                    startActivityForResult(intent, REQUEST_CODE_AUTH_FINISH);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTH_FINISH) {
            // Only RESULT_OK is handled; a cancelled or other result leaves this screen open and
            // unchanged.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // A null intent or null extras also leave the screen open, with no message.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // getBoolean returns false when the key is absent, so a missing flag
                            // falls through to the sleep_yn check.
                            boolean wrongAuth = extras.getBoolean("wrong_auth");
                            if (wrongAuth) {
                                startActivity(DormantAccountNotMemberActivity.getLocalIntent(this));
                                finish();
                            } else {
                                // Example: wrong_auth false and sleep_yn true leads to the
                                // auth-complete screen; sleep_yn false or absent leads to
                                // DormantAccountNotActivity.
                                boolean sleepYn = extras.getBoolean("sleep_yn");
                                String userId = extras.getString("mbr_id_mask");
                                String userName = extras.getString("name_mask");
                                String userNo = extras.getString("mbr_no");
                                if (sleepYn) {
                                    // DormantAccountAuthCompleteActivity.loadLaunchParam throws if
                                    // userNo, the masked ID or the masked name is empty, so all
                                    // three must come back from verification.
                                    startActivity(DormantAccountAuthCompleteActivity.getLocalIntent(this, userNo, userId, userName, true));
                                    finish();
                                } else {
                                    startActivity(DormantAccountNotActivity.getLocalIntent(this));
                                    finish();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only the back callback acts; it finishes just as onBackPressed does.
     */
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
}
