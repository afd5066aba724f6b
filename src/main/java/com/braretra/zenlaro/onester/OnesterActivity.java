/*
 * Shows the signed-in member's monthly attendance and mission progress and lets them check in,
 * apply for the benefit, share their level and view last month's figures. Every resume reloads
 * through loadMyOnester2. Its listener either binds the current month through bindOnester or,
 * while prevMonthShown is set, fills the previous-month panel. A check-in goes through
 * requestCheckin to a popup activity, and that popup's result under REQUEST_CODE_ATTD_SUC updates
 * attdCount and the button locally. The load and result paths write attdCount, succCount,
 * attendedToday, attdInProgress and onesterLevel, and onClick reads them to decide which actions
 * to allow.
 */
package com.braretra.zenlaro.onester;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.CommonTypeImg;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.sns.SnsManager;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.MyOnesterAttdDto;
import com.braretra.manager.dto.MyOnesterBnfAplyDto;
import com.braretra.manager.dto.MyOnesterDto;
import com.braretra.manager.dto.MyOnesterMissionDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CompatibilitySupport;
import com.braretra.util.common.Quiet;
import com.braretra.util.common.StringUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OnesterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the attendance popup; onActivityResult matches it to clear attdInProgress
     * and apply the popup's outcome.
     */
    public static final int REQUEST_CODE_ATTD_SUC = 153;

    private TextView levelResetMsgText;
    private TextView benefitMsgText;
    private TextView curCheckNumberText;
    private TextView totalCheckNumberText;
    private TextView curMissionNumberText;
    private TextView totalMissionNumberText;
    private TextView missionOneText;
    private TextView missionTwoText;
    private TextView missionThreeText;
    private TextView missionFourText;
    private TextView prevMonthTitleText;
    private TextView prevCheckNumberText;
    private TextView prevMissionNumberText;
    private TextView prevTotalMissionText;

    private ImageView missionOneClear;
    private ImageView missionTwoClear;
    private ImageView missionThreeClear;
    private ImageView missionFourClear;
    private ImageView levelBarImg;
    private ImageView onesterImg;
    private ImageView levelNumberImg;

    private RelativeLayout levelBarLayout;
    private RelativeLayout checkinLayout;
    private RelativeLayout missionPerformLayout;
    private RelativeLayout prevMonthProcess;
    private RelativeLayout prevCheckinLayout;
    private RelativeLayout prevMissionLayout;

    private Button checkinButton;
    private SnsManager snsManager;
    private Context context;
    private AnimationDrawable levelAnimation;
    private CommonTypeImg typeImg;
    /**
     * Written only by updateCheckinButton; while true, onClick ignores taps on the check-in
     * button.
     */
    private boolean attendedToday = false;
    /**
     * Serves both as the request mode and as the panel-open state: reloadOnester sends "Y" while
     * it is set, and handleOnester then routes the response to the previous-month panel instead of
     * the main views.
     */
    private boolean prevMonthShown = false;
    /**
     * Set when the attendance popup is launched and cleared in onActivityResult for
     * REQUEST_CODE_ATTD_SUC, so a second tap cannot start another check-in while the popup is
     * open.
     */
    private boolean attdInProgress = false;
    /**
     * Clamped to 28 in bindOnester and incremented locally after a successful check-in; onClick
     * needs it below 28 for a check-in and exactly 28 for a benefit request.
     */
    private int attdCount = 0;
    /**
     * Level as a string; startLevelAnimation maps "1" to "4" to frame animations, and bindOnester
     * turns an empty or "0" value into "1".
     */
    private String onesterLevel = "";
    /**
     * Parsed mission success count from the last current-month bind; a benefit request needs it to
     * equal 4.
     */
    private int succCount = 0;
    /**
     * Kept from the last bind so the attendance popup can be given the benefit amount without
     * another request.
     */
    private String benefitPoint = "";
    /**
     * Created lazily by startLevelAnimation and set to null by releaseAnimation, so each start
     * after a pause gets a new Handler.
     */
    Handler handler = null;

    /**
     * Builds a plain explicit intent with no extras, which matches loadLaunchParam reading
     * nothing.
     */
    public static Intent getLocalIntent(Context context) {
        Intent intent = new Intent(context, OnesterActivity.class);
        return intent;
    }

    @Override
    protected void checkLaunchCondition() {
        // The page starts with the error view shown; only a successful load in handleOnester or
        // handleBnfAply hides it.
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        // Sends the screen-view hit and builds the views, but loads no data; doResume does the
        // first load.
        super.doCreate(savedInstanceState);
        // Tracker의 트래킹값 보내기
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("원스터");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_onester_layout);
        context = OnesterActivity.this;
        typeImg = new CommonTypeImg();
        // Must run before any listener fires, because the binding methods write straight into the
        // view fields found here.
        initViews();

    }

    private void initViews() {

        CommonActionBarView actionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionbarView.initialize(getResources().getString(R.string.label_onester), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        actionbarView.setActionBarBG(R.drawable.bar_black);
        actionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        actionbarView.setOnActionbarViewClickListener(actionBarListener);

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(retryAction);

        // 원스터 혜택
        benefitMsgText = (TextView) findViewById(R.id.onester_benefit_msg);
        // Placeholder benefit text with zero values until bindOnester replaces it with server
        // data.
        benefitMsgText.setText(getString(R.string.msg_onester_benefit_conditional, "0", "", "0"));

        // 레벨 초기화 메시지
        levelResetMsgText = (TextView) findViewById(R.id.onester_level_reset_msg);

        // 레벨바
        levelBarLayout = (RelativeLayout) findViewById(R.id.level_bar);
        levelBarImg = (ImageView) findViewById(R.id.level_bar_img);
        levelNumberImg = (ImageView) findViewById(R.id.level_number_img);

        // 레벨에 따른 레스타 애니메이션
        onesterImg = (ImageView) findViewById(R.id.onester_img);

        // 공유하기
        findViewById(R.id.onester_share_btn).setOnClickListener(this);

        // 출석현황 (텍스트 처리)
        checkinLayout = (RelativeLayout) findViewById(R.id.checkin_layout);
        curCheckNumberText = (TextView) findViewById(R.id.cur_check_number_text);
        totalCheckNumberText = (TextView) findViewById(R.id.total_check_number_text);

        // 미션현황 (텍스트 처리)
        missionPerformLayout = (RelativeLayout) findViewById(R.id.mission_perform_layout);
        curMissionNumberText = (TextView) findViewById(R.id.cur_mission_number_text);
        totalMissionNumberText = (TextView) findViewById(R.id.total_mission_number_text);

        // 출석버튼 (클릭)
        checkinButton = (Button) findViewById(R.id.checkin_btn);
        checkinButton.setOnClickListener(this);

        // 원스터란 버튼 (클릭)
        findViewById(R.id.onester_info_btn).setOnClickListener(this);

        // 미션 텍스트 및 클리어 이미지
        missionOneText = (TextView) findViewById(R.id.mission_one_text);
        missionTwoText = (TextView) findViewById(R.id.mission_two_text);
        missionThreeText = (TextView) findViewById(R.id.mission_three_text);
        missionFourText = (TextView) findViewById(R.id.mission_four_text);
        missionOneClear = (ImageView) findViewById(R.id.mission_one_clear);
        missionTwoClear = (ImageView) findViewById(R.id.mission_two_clear);
        missionThreeClear = (ImageView) findViewById(R.id.mission_three_clear);
        missionFourClear = (ImageView) findViewById(R.id.mission_four_clear);

        // 원스터혜택 신청하기
        findViewById(R.id.request_onester_benefit_btn).setOnClickListener(this);

        // 원스터란 버튼 (클릭)
        findViewById(R.id.onester_info_btn).setOnClickListener(this);

        // 지난달 진행현황 보기
        findViewById(R.id.pre_month_show_btn).setOnClickListener(this);

        // 지난달 진행현황 관련
        prevMonthProcess = (RelativeLayout) findViewById(R.id.prev_month_process);
        // The previous-month panel starts hidden; only showPrevMonthProcess with a nonzero
        // attendance count makes it visible.
        prevMonthProcess.setVisibility(View.GONE);
        prevMonthTitleText = (TextView) findViewById(R.id.prev_month_process_title);
        prevCheckinLayout = (RelativeLayout) findViewById(R.id.prev_checkin_layout);
        prevCheckNumberText = (TextView) findViewById(R.id.prev_check_number_text);
        prevMissionLayout = (RelativeLayout) findViewById(R.id.prev_mission_perform_layout);
        prevMissionNumberText = (TextView) findViewById(R.id.prev_mission_number_text);
        prevTotalMissionText = (TextView) findViewById(R.id.prev_total_mission_number_text);
        findViewById(R.id.prev_month_process_ok_btn).setOnClickListener(this);
        findViewById(R.id.prev_month_process_close_btn).setOnClickListener(this);
    }

    /**
     * The error view's retry reloads in whatever mode prevMonthShown currently selects.
     */
    private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {

        @Override
        public void onRetry() {
            reloadOnester();
        }
    };

    private void reloadOnester() {
        // "Y" asks for previous-month data and "N" for the current month; both go to the same
        // listener, which branches on prevMonthShown rather than on the response.
        loadMyOnester2(prevMonthShown ? "Y" : "N");
    }

    /**
     * Needs the encrypted member number. When nobody is logged in, it shows a login prompt:
     * confirm opens LoginActivity for a result, and onLoginResult reloads on success or finishes
     * otherwise; cancel finishes the page. The loading animation starts only after this check
     * passes, so each stop in myOnesterListener pairs with a start made here.
     */
    private void loadMyOnester2(String attdYn) {
        String memberNoEncStr = null;
        try {
            memberNoEncStr = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(OnesterActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
            return;
        }

        startLoadingAnimation(241, true);

        BrareTraDataManager.getInstance().loadMyOnester(myOnesterListener, memberNoEncStr, attdYn);
    }

    /**
     * Each callback stops the loading animation with the same id 241 that loadMyOnester2 started
     * it with, so the overlay is cleared on no-change, business-error and data responses alike.
     */
    private BrareTraDataManager.MyOnesterDcl myOnesterListener = new BrareTraDataManager.MyOnesterDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        @Override
        public void onServerResponseBizError(String resultMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", resultMessage, null);
        }

        @Override
        public void onDataChanged(Object data) {
            MyOnesterDto oDto = (MyOnesterDto) data;
            handleOnester(oDto);
        }

        private void handleOnester(MyOnesterDto oDto) {
            // Stopping before the null check clears the overlay even when the response is thrown
            // away.
            stopLoadingAnimation(241);

            // A null response or a finishing activity skips binding and leaves the error view as
            // it was.
            if (oDto == null || isFinishing()) {
                return;
            }
            // The branch follows the flag at the moment the response arrives, not at the moment
            // the request was sent.
            if (prevMonthShown) {
                showPrevMonthProcess(oDto);
                // The flag stays set only while the panel is visible, so back and the toggle close
                // it. With no previous-month progress the panel stays hidden and the flag is cleared.
                prevMonthShown = prevMonthProcess.getVisibility() == View.VISIBLE;
                // doPause released the animation and this branch does not call bindOnester, the
                // other place that starts it, so the stored level is replayed here.
                startLevelAnimation(onesterLevel);
            } else {
                bindOnester(oDto);
            }
            // 로딩에 성공했으니 에러 메시지 제거
            hideErrorView();
        }
    };

    /**
     * Copies a current-month response into the main views and into the shared fields onesterLevel,
     * attdCount, benefitPoint, succCount and attendedToday. attdCount is clamped before the step
     * is computed and before updateCheckinButton reads it, so the count shown, the gauge and the
     * button state all use the clamped value.
     */
    private void bindOnester(MyOnesterDto oDto) {
        onesterLevel = oDto.onesterLvl;

        // Falls back to level "1" so the animation and the share action always get a level from
        // "1" to "4"; the level-number image below still uses the raw server value.
        if (TextUtils.isEmpty(onesterLevel) || "0".equals(onesterLevel)) {
            onesterLevel = "1";
        }

        // Writing "0" back into the DTO also lets the later length check on attdCnt run on a
        // non-null string.
        if (TextUtils.isEmpty(oDto.attdCnt)) {
            oDto.attdCnt = "0";
        }

        attdCount = Quiet.parseInt(oDto.attdCnt);

        // 레벨 게이지 표시 (출석 회차 증가)
        int step = 0;

        // A count above 28 is shown, gated and announced as 28.
        if (attdCount > 28) {
            attdCount = 28;
        }

        // Splits the count into blocks of seven and takes the position within the block. For
        // example, 7 gives step 7, 8 gives 1, 10 gives 10 - 7 = 3, 21 gives 7 and 28 gives 7, so
        // the gauge refills every seven check-ins.
        if (attdCount == 0) {
            step = 0;
        } else if (attdCount > 0 && attdCount < 8) {
            step = attdCount;
        } else if (8 <= attdCount && attdCount < 15) {
            step = attdCount - 7;
        } else if (15 <= attdCount && attdCount < 22) {
            step = attdCount - 14;
        } else {
            step = attdCount - 21;
        }

        if (step > 7) {
            step = 7;
        }

        // Turns step 1–7 into image index 0–6. With attdCount 0 the step is 0, and the bar image
        // is not set, leaving the layout's default.
        int level = step - 1;
        if (attdCount != 0) {
            levelBarImg.setImageResource(typeImg.getOnesterLevelBarImg(level));
        }

        benefitPoint = oDto.benefitPoint;

        // Unlimited members get a message without the person count; the other message also formats
        // benefitPerson.
        if(oDto.isUnlimitedPersonFlag){
            benefitMsgText.setText(getString(R.string.msg_onester_benefit_conditional_unlimited,
                    StringUtil.numberFormat(oDto.benefitPoint),
                    StringUtil.DateToFormat(oDto.benefitDate)));
        }else{
            benefitMsgText.setText(getString(R.string.msg_onester_benefit_conditional,
                    StringUtil.numberFormat(oDto.benefitPoint),
                    StringUtil.DateToFormat(oDto.benefitDate),
                    oDto.benefitPerson));
        }

        levelResetMsgText.setText(oDto.onester_initmsg);

        // 원스터 레벨 숫자
        levelNumberImg.setImageResource(typeImg.getOnesterLevelNumberImg(Quiet.parseInt(oDto.onesterLvl)));

        // 원스터 레벨바 talkback
        String talkBackLv = getResources().getString(R.string.talkback_onester_level_gage, oDto.onesterLvl, String.valueOf(step));
        levelBarLayout.setContentDescription(talkBackLv);

        // 출석현황 (텍스트 처리)
        if (oDto.attdCnt.length() == 1) {
            curCheckNumberText.setText(getResources().getString(R.string.msg_onester_check_count_format, String.valueOf(attdCount)));
        } else {
            curCheckNumberText.setText(String.valueOf(attdCount));
        }
        totalCheckNumberText.setText(getResources().getString(R.string.msg_onester_total_attd_count));

        String attdTalkBack = getResources().getString(R.string.talkback_onester_attd_count, getResources().getString(R.string.msg_onester_total_attd_count), String.valueOf(attdCount));
        checkinLayout.setContentDescription(attdTalkBack);

        // 미션현황 (텍스트 처리)
        if (oDto.succCnt.length() == 1) {
            curMissionNumberText.setText(getResources().getString(R.string.msg_onester_check_count_format, oDto.succCnt));

        } else {
            curMissionNumberText.setText(oDto.succCnt);
        }
        totalMissionNumberText.setText(getResources().getString(R.string.msg_onester_total_mission_count));

        // The spoken mission total is fixed at 4, matching the four mission slots in the layout.
        String missionTalkBack = getResources().getString(R.string.talkback_onester_mission_count, 4, oDto.succCnt);
        missionPerformLayout.setContentDescription(missionTalkBack);

        succCount = Quiet.parseInt(oDto.succCnt);

        // The list position i picks the clear-icon slot (0–3), while mstSeq 1–4 picks the title
        // slot, so a list not ordered by mstSeq puts icons and titles on different rows. Positions
        // past 3 and sequence numbers outside 1–4 fall through their switch defaults.
        if (oDto.getMstList() != null) {
            ArrayList<MyOnesterMissionDto> mstList = oDto.getMstList();
            if (mstList != null) {
                for (int i = 0; i < mstList.size(); i++) {
                    MyOnesterMissionDto dto = mstList.get(i);
                    if (dto != null) {
                        // A mission counts as cleared only when succYn is exactly "Y".
                        updateMissionClear(i, dto.succYn.equals("Y") ? true : false);

                        if (!TextUtils.isEmpty(dto.mstSeq)) {
                            switch (Quiet.parseInt(dto.mstSeq)) {
                            case 1:
                                missionOneText.setText(dto.mstTitle);
                                break;
                            case 2:
                                missionTwoText.setText(dto.mstTitle);
                                break;
                            case 3:
                                missionThreeText.setText(dto.mstTitle);
                                break;
                            case 4:
                                missionFourText.setText(dto.mstTitle);
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Runs after the clamp so that a count of 28 shows the cleared button, whatever attdYn
        // says.
        updateCheckinButton(oDto.attdYn);
        startLevelAnimation(onesterLevel);
    }

    /**
     * 출석체크 이벤트
     */
    private void requestCheckin() {
        // Starts the loading overlay, then sends the attendance request; attdListener stops the
        // overlay when the response arrives. Without a login it shows an alert and the same login
        // prompt as loadMyOnester2.
        startLoadingAnimation(241, true);
        String memberNoEncStr = null;

        try {
            memberNoEncStr = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showCommonAlertPopup("", getString(R.string.msg_request_login), null);
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(OnesterActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
            return;
        }

        BrareTraDataManager.getInstance().loadMyOnesterAttd(attdListener, memberNoEncStr);
    }

    /**
     * On data, opens OnesterAttdCheckPopup with the new attendance count and the stored
     * benefitPoint. The local count and the button change only when that popup returns through
     * onActivityResult.
     */
    private BrareTraDataManager.MyOnesterAttdDcl attdListener = new BrareTraDataManager.MyOnesterAttdDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        @Override
        public void onServerResponseBizError(String resultMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", resultMessage, null);
        }

        @Override
        public void onDataChanged(Object data) {
            MyOnesterAttdDto oDto = (MyOnesterAttdDto) data;
            handleAttd(oDto);
        }

        private void handleAttd(MyOnesterAttdDto oDto) {
            if (oDto == null || isFinishing()) {
                return;
            }

            // Set before launching so that further check-in taps are ignored until
            // onActivityResult clears the flag.
            attdInProgress = true;
            startActivityForResult(OnesterAttdCheckPopup.getLocalIntent(context, oDto.attdCnt, benefitPoint), REQUEST_CODE_ATTD_SUC);

            stopLoadingAnimation(241);
        }

    };

    /**
     * At 28 or more the button shows the cleared look, whatever isCheckin says; below that it
     * shows the after or before look. attendedToday follows isCheckin either way. For example, a
     * check-in that takes attdCount from 27 to 28 switches the button to the cleared look.
     */
    private void updateCheckinButton(boolean isCheckin) {
        attendedToday = isCheckin;
        if (attdCount >= 28) {
            checkinButton.setBackgroundResource(R.drawable.btn_check_clear);
            checkinButton.setContentDescription(getResources().getString(R.string.talkback_onester_attd_clear));
        } else {
            checkinButton.setBackgroundResource(isCheckin ? R.drawable.btn_check_after : R.drawable.btn_check_before);
            checkinButton.setContentDescription(isCheckin ? getResources().getString(R.string.talkback_onester_attd_after) : getResources().getString(R.string.talkback_onester_attd_before));
        }
    }

    // 미션 클리어 이미지 처리
    private void updateMissionClear(int index, boolean isCheck) {
        switch (index) {
        case 0:
            missionOneClear.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            missionOneClear.setImageResource(R.drawable.img_mission_clear);
            missionOneText.setFocusable(isCheck ? false : true);
            break;
        case 1:
            missionTwoClear.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            missionTwoClear.setImageResource(R.drawable.img_mission_clear);
            missionTwoText.setFocusable(isCheck ? false : true);
            break;
        case 2:
            missionThreeClear.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            missionThreeClear.setImageResource(R.drawable.img_mission_clear);
            missionThreeText.setFocusable(isCheck ? false : true);
            break;
        case 3:
            missionFourClear.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            missionFourClear.setImageResource(R.drawable.img_mission_clear);
            missionFourText.setFocusable(isCheck ? false : true);
            break;
        default:
            break;
        }
    }

    // 지난달 진행현황 보기
    private void showPrevMonthProcess(MyOnesterDto oDto) {
        // 지난달 진행현황이 없을 경우
        if (Quiet.parseInt(oDto.attdCnt) == 0) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_onester_prev_month_no_process), confirmListener);
        } else {
            prevMonthProcess.setVisibility(View.VISIBLE);
            prevMonthProcess.setFocusable(true);
            prevMonthProcess.setClickable(true);
            // The title uses the device clock, not the response. Calendar.MONTH is zero-based,
            // hence the + 1; in January, adding -1 rolls back to December, giving MONTH 11 and the
            // label "12".
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -1);
            String prevMonth = String.valueOf(c.get(Calendar.MONTH) + 1);

            prevMonthTitleText.setText(getResources().getString(R.string.msg_onester_prev_month_process, prevMonth));
            prevMonthTitleText.setContentDescription(getResources().getString(R.string.talkback_onester_prev_month_process_title, prevMonth));

            // 출석현황
            prevCheckinLayout.setContentDescription(getResources().getString(R.string.talkback_onester_attd_count, getResources().getString(R.string.msg_onester_total_attd_count),
                    oDto.attdCnt));
            // Uses the same one-character formatting rule as the current-month counts, applied to
            // the raw strings.
            prevCheckNumberText.setText(oDto.attdCnt.length() == 1 ? getResources().getString(R.string.msg_onester_check_count_format, oDto.attdCnt) : oDto.attdCnt);

            // 미션현황
            prevMissionLayout.setContentDescription(getResources().getString(R.string.talkback_onester_mission_cleaer_count,
                    getResources().getString(R.string.msg_onester_total_mission_count), oDto.succCnt));
            prevMissionNumberText.setText(oDto.succCnt.length() == 1 ? getResources().getString(R.string.msg_onester_check_count_format, oDto.succCnt) : oDto.succCnt);
            if (oDto.getMstList() != null) {
                // The total mission count shown is the size of the returned list, or 0 when there
                // is no list.
                prevTotalMissionText.setText(getResources().getString(R.string.msg_onester_check_count_format, oDto.getMstList().size()));

            } else {
                prevTotalMissionText.setText(getResources().getString(R.string.msg_onester_check_count_format, 0));
            }
        }
    }

    @Override
    protected void doPause() {
        // Frees the animation frames while the page is hidden; doResume reloads, and the load
        // starts the animation again.
        releaseAnimation();
    }

    @Override
    protected void doResume() {
        // Every resume reloads from the server, including returns from the login screen and the
        // attendance popup. onActivityResult runs before this, so its local update is soon
        // replaced by server data.
        reloadOnester();
    }

    @Override
    protected void doDestroy() {
        releaseAnimation();
        // The data manager releases the three listeners only when this environment flag is on.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(myOnesterListener);
            BrareTraDataManager.getInstance().release(retryBnfAplyListener);
            BrareTraDataManager.getInstance().release(attdListener);
        }
    }

    @Override
    protected void loadLaunchParam(Intent intent) {
    }

    /**
     * A no-op confirm handler for popups that need a listener but nothing to do afterwards.
     */
    CommonAlarmPopup.UserActionListener confirmListener = new CommonAlarmPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {

        }
    };

    /**
     * The menu button opens the slide menu and back finishes the page; the exit and home callbacks
     * do nothing.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickSlidingButton() {
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        @Override
        public void onClickExitButton() {
        }

        @Override
        public void onClickBackButton() {
            finish();
        }

        @Override
        public void onClickHomeButton() {
        }
    };

    // 레벨에 맞는 원스터 애니메이션을 잠시 후 시작
    private void startLevelAnimation(final String level) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (level.equals("1")) {
                    levelAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.onester_level_one_ani);
                } else if (level.equals("2")) {
                    levelAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.onestar_level_two_ani);
                } else if (level.equals("3")) {
                    levelAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.onestar_level_three_ani);
                } else if (level.equals("4")) {
                    levelAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.onestar_level_four_ani);
                }
                if (levelAnimation != null) {
                    CompatibilitySupport.setViewBackground(onesterImg, levelAnimation);
                    levelAnimation.start();
                }
            }
        }, 500L);
    }

    // recycle previous frames
    private void releaseAnimation() {
        if (levelAnimation != null && levelAnimation.isRunning()) {
            levelAnimation.stop();

        }
        CompatibilitySupport.setViewBackground(onesterImg, null);

        if (levelAnimation != null) {
            levelAnimation.setCallback(null);
            levelAnimation = null;
        }

        recycleFrames(levelAnimation);

        handler = null;

    }

    /**
     * Recycles the bitmap of every BitmapDrawable frame. A failure on one frame is swallowed so
     * the loop still reaches the rest; the drawable's callback is cleared afterwards.
     */
    private void recycleFrames(AnimationDrawable frameAnim) {
        if (frameAnim != null) {
            for (int index = 0; index < frameAnim.getNumberOfFrames(); index++) {
                Drawable d = frameAnim.getFrame(index);

                if (d instanceof BitmapDrawable) {
                    // recycle the bitmap
                    try {
                        ((BitmapDrawable) d).getBitmap().recycle();
                    } catch (Exception e) {

                    }
                }
            }
            frameAnim.setCallback(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever ActionChecker rejects this view, before any tracking or handling.
        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        // Tracker의 트래킹값 보내기
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        switch (v.getId()) {
        case R.id.checkin_btn: // 출석버튼 클릭
            // A check-in needs no attendance today, fewer than 28 check-ins and no popup open. For
            // example, at attdCount 28 the tap is ignored.
            if (!attendedToday && attdCount < 28 && !attdInProgress) {
                try {
                    // The member number is read only to confirm a login before tracking and
                    // requesting; its value is not used here.
                    String memberNoEncStr = UserManager.getInstance().getLoginContext().getMemberNoEnc();

                    // Tracker의 트래킹값 보내기
                    tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/원스터/출석체크").build());

                    requestCheckin();
                } catch (BrareTraLoginContext.NotLoggedInException e) {

                    showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                            startActivityForResult(LoginActivity.getLocalIntent(OnesterActivity.this), 152);
                        }

                        @Override
                        public void onClickCancelBtn() {
                            finish();
                        }
                    });
                    return;
                }
            } else {
                return;
            }
            break;
        case R.id.onester_info_btn: // 원스터란 버튼 클릭
            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/원스터/원스터란?").build());

            startActivity(OnesterDetailInfoActivity.getLocalIntent(context));
            break;
        case R.id.request_onester_benefit_btn: // 혜택 신청하기 버튼 클릭
            // The benefit needs exactly 28 check-ins and 4 cleared missions; because bindOnester
            // clamps the count, a server count above 28 also qualifies.
            if (attdCount == 28 && succCount == 4) {

                // Tracker의 트래킹값 보내기
                tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/원스터/원스터 혜택 신청").build());

                requestBenefit(); // 원스터 혜택 신청 로직
            } else {
                showCommonAlertPopup("", getResources().getString(R.string.msg_onester_bnfaply_no_condition), confirmListener);
            }
            break;
        case R.id.onester_share_btn: // 공유하기
            // Tracker의 트래킹값 보내기
            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/원스터/공유하기").build());

            // A new SnsManager is built on every share tap and given the level, with empty treated
            // as "1".
            snsManager = new SnsManager(context, 1); // 공유하기
            if (TextUtils.isEmpty(onesterLevel)) {
                onesterLevel = "1";
            }

            snsManager.setShareOnesterLevelData(Quiet.parseInt(onesterLevel)); // 원스터 레벨 전달
            snsManager.showShareSnsPopup();// 호출
            break;
        case R.id.pre_month_show_btn: // 지난달 진행현황 보기
            // Acts as a toggle: the first tap sets the flag and loads "Y" data, and handleOnester
            // fills the panel; the second tap only hides the panel, without a request.
            if (!prevMonthShown) {
                // Tracker의 트래킹값 보내기
                tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/원스터/지난달 진행 현황 보기").build());

                prevMonthShown = true;
                loadMyOnester2("Y");
            } else {
                prevMonthShown = false;
                prevMonthProcess.setVisibility(View.GONE);
            }
            break;
        case R.id.prev_month_process_close_btn: // 지난달 진행현황 닫기
        case R.id.prev_month_process_ok_btn: // 지난달 진행현황 확인
            // Both panel buttons only hide it and clear the flag; no reload is made.
            prevMonthShown = false;
            prevMonthProcess.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            checkStatus();

            reloadOnester();

            break;
        case RESULT_CANCELED:
            finish();
            return;

        default:
            finish();
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_CODE_ATTD_SUC:
            attdInProgress = false;
            switch (resultCode) {
            case RESULT_OK:
                // The local increment and button update show the check-in at once, before the
                // reload on resume brings the server's count. Result codes other than OK and
                // CANCELED leave the button unchanged.
                attdCount++;
                updateCheckinButton(true); // 체크를 true
                Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/원스터/출석 완료").build());
                break;
            case RESULT_CANCELED:
                updateCheckinButton(false); // 체크를 false
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mSlideMenuView != null && mSlideMenuView.isOpened()) {
            mSlideMenuView.closeLayer(true);
        } else if (prevMonthShown) {
            prevMonthProcess.setVisibility(View.GONE);
            prevMonthShown = false;
        } else {
            finish();
        }
    }

    // 보상지급 신청 전송
    private RequestBenefit retryBnfAplyListener = new RequestBenefit();

    private class RequestBenefit extends BrareTraDataManager.MyOnesterBnfAplyDcl {
        public RequestBenefit() {
            super(mBaseCommonDataLoaderExceptionHandler);
        }

        @Override
        public void onDataChanged(Object data) {
            MyOnesterBnfAplyDto dto = (MyOnesterBnfAplyDto) data;
            handleBnfAply(dto);
        }

        /**
         * Stops the overlay first, then drops null or late responses; only a shown result hides
         * the error view.
         */
        public void handleBnfAply(MyOnesterBnfAplyDto oDto) {
            stopLoadingAnimation(241);

            if (oDto == null || isFinishing()) {
                return;
            }

            showBnfAplyResult(oDto);

            hideErrorView();
        }

        @Override
        public void onServerResponseBizError(String resultMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", resultMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /**
     * The loading overlay starts only after the login check passes, and RequestBenefit stops it in
     * each of its callbacks.
     */
    private void requestBenefit() {
        String memberNoEncStr = null;
        try {
            memberNoEncStr = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showCommonAlertPopup("", getString(R.string.msg_request_login), null);
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(OnesterActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
            return;
        }

        startLoadingAnimation(241, true);

        BrareTraDataManager.getInstance().loadMyOnesterBnfAply(retryBnfAplyListener, memberNoEncStr);
    }

    /**
     * Result 0 builds a success message with bnf_amt plus a postscript, and result 2 a failure
     * message with bnf_max. For any other code msgStr stays null when it is passed to the popup.
     */
    private void showBnfAplyResult(MyOnesterBnfAplyDto oDto) {
        String msgStr = null;
        if (oDto.result == 0) {
            msgStr = getResources().getString(R.string.msg_onester_bnfaply_success, oDto.bnf_amt);
            msgStr += "\n\n" + getResources().getString(R.string.msg_onester_bnfaply_success_ps);
        } else if (oDto.result == 2) {
            msgStr = getResources().getString(R.string.msg_onester_bnfaply_fail);
            msgStr += "\n\n" + getResources().getString(R.string.msg_onester_bnfaply_fail_ps, oDto.bnf_max);
        }
        showCommonAlertPopup("", msgStr, null);
    }
}
