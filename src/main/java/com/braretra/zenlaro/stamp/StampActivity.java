/*
 * Shows a user's stamps in two tabs, ongoing (type 1) and ended (type 2), by hosting one
 * StampFragment at a time in the ll_fragment container. loadLaunchParam takes the starting tab
 * from the intent. doCreate then builds the views, marks that tab and installs its fragment. A tap
 * on either tab button repeats the same two steps, updateTabs and then fragmentReplace, with the
 * new type. The type reaches the fragment as an argument under GET_INTENT_STAMP_TYPE, the same key
 * the launch intent uses.
 */
package com.braretra.zenlaro.stamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StampActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key shared by the launch intent extra and the fragment arguments bundle; its value is one of
     * the two type constants below.
     */
    public static final String GET_INTENT_STAMP_TYPE = "GET_INTENT_STAMP_TYPE";
    public static final int PROCESSING_STAMP_TYPE = 1;
    public static final int END_STAMP_TYPE = 2;

    private Button ongoingStampButton;
    private Button endStampButton;
    private LinearLayout ongoingStampPick;
    private LinearLayout endStampPick;
    /**
     * selectedStampType records the tab last tapped; stampType holds the tab chosen at launch,
     * which doCreate shows first.
     */
    private int selectedStampType = 1;
    private int stampType = 1;

    /**
     * Without the extra, loadLaunchParam falls back to 1, so this opens on the ongoing tab.
     */
    public static Intent getLocalIntent(Context context) {
        Intent intent = new Intent(context, StampActivity.class);
        return intent;
    }

    public static Intent getLocalIntent(Context context, int stampType) {
        Intent intent = new Intent(context, StampActivity.class);
        intent.putExtra(GET_INTENT_STAMP_TYPE, stampType);
        return intent;
    }

    @Override
    protected void checkLaunchCondition() {
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        // Logs one screen view for the activity itself; each tab change also logs a click event in
        // updateTabs.
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("스탬프");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // initViews must run first, because updateTabs dereferences the buttons and indicator
        // layouts that initViews looks up.
        initViews();
        updateTabs(stampType);
        fragmentReplace(stampType);
    }

    /**
     * Each fragment is removed in its own committed transaction, and null entries in the manager's
     * list are skipped.
     */
    private void clearFragments() {
        List<android.support.v4.app.Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    private void initViews() {
        // Clearing happens before setContentView so that fragments the manager already holds do
        // not sit alongside the one fragmentReplace adds next.
        clearFragments();
        setContentView(R.layout.activity_stamp_layout);

        CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBarView.initialize(getResources().getString(R.string.label_stamp),
                CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        actionBarView.setOnActionbarViewClickListener(actionBarListener);

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        ongoingStampButton = (Button) findViewById(R.id.ongoing_stamp_btn);
        endStampButton = (Button) findViewById(R.id.end_stamp_btn);

        ongoingStampButton.setOnClickListener(this);
        endStampButton.setOnClickListener(this);

        ongoingStampPick = (LinearLayout) findViewById(R.id.ongoing_stamp_pick);
        endStampPick = (LinearLayout) findViewById(R.id.end_stamp_pick);
    }

    private void updateTabs(int type) {
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        // Only the two type constants change the tab state; any other value leaves the buttons and
        // indicators as they are.
        switch(type) {
            case PROCESSING_STAMP_TYPE:
                tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/스탬프/진행중인 스탬프").build());

                ongoingStampButton.setSelected(true);
                endStampButton.setSelected(false);

                ongoingStampPick.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab row
                // does not shift when the selection moves.
                endStampPick.setVisibility(View.INVISIBLE);

                // Both buttons are passed to the helper on every switch, after their selected
                // states have been set above.
                AppUtil.setSelectButtonContentDescription(this, ongoingStampButton, getString(R.string.label_ongoing_stamp));
                AppUtil.setSelectButtonContentDescription(this, endStampButton, getString(R.string.label_end_stamp));
                break;

            case END_STAMP_TYPE:
                tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/스탬프/종료된 스탬프 내역").build());

                ongoingStampButton.setSelected(false);
                endStampButton.setSelected(true);

                ongoingStampPick.setVisibility(View.INVISIBLE);
                endStampPick.setVisibility(View.VISIBLE);

                AppUtil.setSelectButtonContentDescription(this, ongoingStampButton, getString(R.string.label_ongoing_stamp));
                AppUtil.setSelectButtonContentDescription(this, endStampButton, getString(R.string.label_end_stamp));
                break;
        }
    }

    /**
     * Replace swaps out whatever fragment sits in ll_fragment, so tapping the tab already shown
     * still builds a new StampFragment, whose empty list makes it request page 1 again.
     */
    public void fragmentReplace(int fragment) {
        Fragment newFragment = createFragment(fragment);
        final FragmentManager ft = getSupportFragmentManager();
        final FragmentTransaction tt = ft.beginTransaction();

        tt.replace(R.id.ll_fragment, newFragment);
        tt.commit();
    }

    /**
     * Both cases build the same fragment class; only the type in its arguments differs, and
     * StampFragment uses it to pick the empty-list text, the tracking names and the request type.
     */
    private Fragment createFragment(int type) {
        Fragment f = null;
        Bundle bnd = new Bundle();
        switch (type) {
            case PROCESSING_STAMP_TYPE:
                f = new StampFragment();
                bnd.putInt(GET_INTENT_STAMP_TYPE, type);
                f.setArguments(bnd);
                break;

            case END_STAMP_TYPE:
                f = new StampFragment();
                bnd.putInt(GET_INTENT_STAMP_TYPE, type);
                f.setArguments(bnd);
                break;
        }
        return f;
    }

    @Override
    protected void loadLaunchParam(Intent launchParam) {
        // A missing extra defaults to 1, the ongoing tab.
        this.stampType = launchParam.getIntExtra(GET_INTENT_STAMP_TYPE, 1);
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
    public void onClick(View view) {
        // Same sequence as doCreate: indicator state first, then the fragment for the new type.
        switch (view.getId()) {
            case R.id.ongoing_stamp_btn:
                selectedStampType = PROCESSING_STAMP_TYPE;
                updateTabs(selectedStampType);
                fragmentReplace(selectedStampType);
                break;

            case R.id.end_stamp_btn:
                selectedStampType = END_STAMP_TYPE;
                updateTabs(selectedStampType);
                fragmentReplace(selectedStampType);
                break;
        }
    }

    /**
     * Back closes the activity; the menu button opens the slide menu only when mSlideMenuView is
     * set; exit and home do nothing here.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickBackButton() {
            finish();
        }

        @Override
        public void onClickSlidingButton() {
            if(mSlideMenuView != null) mSlideMenuView.openLayer();
        }

        @Override
        public void onClickExitButton() {
        }

        @Override
        public void onClickHomeButton() {
        }
    };
}
