/*
 * Shows the attendance check-in result as a popup activity. The caller builds the launch intent
 * with getLocalIntent, and loadLaunchParam reads the attendance count and benefit point back out
 * of it. doCreate then logs the screen view, inflates the layout, binds the views and fills them
 * in updateViews. The same count is handed to SnsManager so the share buttons can post it, and the
 * close button ends the activity with a result code.
 */
package com.braretra.zenlaro.onester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.settings.SnsAccountManageActivity;
import com.braretra.zenlaro.sns.SnsManager;
import com.braretra.util.common.Quiet;
import com.braretra.util.common.StringUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OnesterAttdCheckPopup extends BaseActivity implements View.OnClickListener {
    private Context context;

    private SnsManager snsManager; // sns공유하기 위한 클래스.

    // UI
    private TextView checkinText;
    private TextView benefitMsgText;

    private RelativeLayout attdCountLayout;
    private TextView curCheckNumberText;
    private TextView totalCheckNumberText;

    // receive
    private boolean checkInSuccess = false;
    private String attdCount = null;
    private String benefitPoint = null;

    /**
     * Confirm on the decision popup opens the SNS account settings screen; cancel does nothing,
     * which leaves the user on this popup.
     */
    CommonDecisionPopup.UserActionListener decisionPopupListener = new CommonDecisionPopup.UserActionListener() {

        @Override
        public void onClickConfirmBtn() {
            // SNS 설정 화면으로
            startActivity(new Intent(OnesterAttdCheckPopup.this, SnsAccountManageActivity.class));
        }

        @Override
        public void onClickCancelBtn() {
        }
    };

    /**
     * The extra keys written here must match the ones read in loadLaunchParam exactly. Both values
     * travel as strings, not numbers, so callers pass them already as text.
     */
    public static Intent getLocalIntent(Context context, String attdCount, String benefitPoint) {
        Intent startIntent = new Intent(context, OnesterAttdCheckPopup.class);
        startIntent.putExtra("GET_INTENT_ATTD_COUNT", attdCount);
        startIntent.putExtra("GET_INTENT_ATTD_BNF_POINT", benefitPoint);
        return startIntent;
    }
    
    @Override
    protected void checkLaunchCondition() {
        
    }
    
    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // The screen view is reported before the layout is inflated, so it is logged even if later
        // setup fails.
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("원스터/출석체크");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        setContentView(R.layout.activity_onester_attd_check_popup_layout);
        context = this;
        
        // Built from the activity context, so it must come after context is assigned, and before
        // updateViews, which hands it the count.
        snsManager = new SnsManager(context, 2);
        
        initViews();
        updateViews();
    }
    
    private void initViews() {
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame)); // full animation
        checkinText = (TextView) findViewById(R.id.checkin_text);
        benefitMsgText = (TextView) findViewById(R.id.benefit_mgs);
        
        attdCountLayout = (RelativeLayout) findViewById(R.id.attd_count_layout);
        curCheckNumberText = (TextView)findViewById(R.id.cur_check_number_text);
        totalCheckNumberText = (TextView)findViewById(R.id.total_check_number_text);
        
        findViewById(R.id.facebook_btn).setOnClickListener(this);
        findViewById(R.id.kakaotalk_btn).setOnClickListener(this);
        findViewById(R.id.kakaostory_btn).setOnClickListener(this);
        findViewById(R.id.googleplus_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    /**
     * Relies on attdCount and benefitPoint having been filled by loadLaunchParam. The count is
     * used both parsed as a number and as the raw string.
     */
    private void updateViews() {
        // 다음 보상까지 남은 출석 횟수 (7회 단위)
        int index = Quiet.parseInt(attdCount);
        // Stays 0 when the parsed count falls outside 0 to 28. Each band counts down to its next
        // boundary: 3 gives 8-3=5, 7 gives 1, 8 gives 15-8=7, 22 gives 7 and 28 gives 1.
        int checkInNumber = 0;

        if (index >= 0 && index <= 7) {
            checkInNumber = 8 - index;
        } else if (index >= 8 && index <= 14) {
            checkInNumber = 15 - index;
        } else if (index >= 15 && index <= 21) {
            checkInNumber = 22 - index;
        } else if (index >= 22 && index <= 28) {
            checkInNumber = 29 - index;
        }

        // The completed message is chosen only when the count string equals the total attendance
        // count resource text exactly. Any other count shows the remaining check-ins message built
        // from checkInNumber.
        if (attdCount.equals(getResources().getString(R.string.msg_onester_total_attd_count))) {
            checkinText.setText(getResources().getString(R.string.label_check_in_success_msg));
            benefitMsgText.setText(getResources()
                    .getString(R.string.label_check_in_success_point_msg, StringUtil.numberFormat(benefitPoint)));
        } else {
            checkinText.setText(getResources().getString(R.string.label_check_in_msg, String.valueOf(checkInNumber)));
            benefitMsgText.setText(getResources().getString(R.string.msg_onester_attd_check,
                    StringUtil.numberFormat(benefitPoint)));
        }

        // A single-character count such as "5" is run through the count format resource, while
        // longer counts such as "12" are shown as they arrived.
        curCheckNumberText.setText((attdCount.length() == 1 ?  getResources().getString(R.string.msg_onester_check_count_format, attdCount) : attdCount));
        totalCheckNumberText.setText(getResources().getString(R.string.msg_onester_total_attd_count));

        // Screen readers announce the total and the current count together on the layout rather
        // than reading the separate text views.
        attdCountLayout.setContentDescription(getResources().getString(R.string.talkback_onester_attd_popup_count,
                getResources().getString(R.string.msg_onester_total_attd_count), attdCount));

        // The share content gets the raw count string, not the parsed number.
        snsManager.setShareOnesterAttdData(attdCount);
    }
    
    @Override
    protected void doPause() {
        
    }
    
    @Override
    protected void doResume() {
        
    }
    
    @Override
    protected void doDestroy() {
        
    }
    
    @Override
    protected void loadLaunchParam(Intent startIntent) {
        attdCount = startIntent.getStringExtra("GET_INTENT_ATTD_COUNT");
        benefitPoint = startIntent.getStringExtra("GET_INTENT_ATTD_BNF_POINT");
        
    }
    
    @Override
    public void onClick(View v) {
        // Clicks are handled only when ActionChecker accepts the view. Each share button passes
        // its own code to requestPost.
        if(ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.facebook_btn:
                    snsManager.requestPost(2);
                    break;
                case R.id.kakaotalk_btn:
                    snsManager.requestPost(1);
                    break;
                case R.id.kakaostory_btn:
                    snsManager.requestPost(3);
                    break;
                case R.id.googleplus_btn:
                    snsManager.requestPost(4);
                    break;
                case R.id.close_btn:
                    // The caller receives RESULT_OK only when checkInSuccess is true, and
                    // RESULT_CANCELED otherwise.
                    setResult(checkInSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    finish();
                    
                    break;
                default:
                    break;
            }
        }
        
    }

}
