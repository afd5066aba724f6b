/*
 * Shows a static information screen. doCreate logs the screen view, inflates a fixed layout and
 * sets up the action bar with a back button on the left and a menu button on the right. Back
 * finishes the activity and the menu button opens the slide menu, while home and exit do nothing.
 * The screen takes no launch parameters.
 */
package com.braretra.zenlaro.onester;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OnesterDetailInfoActivity extends BaseActivity {

    /**
     * No extras are added, which matches loadLaunchParam reading nothing.
     */
    public static Intent getLocalIntent(Context context) {
        Intent detailInfoIntent = new Intent(context, OnesterDetailInfoActivity.class);
        return detailInfoIntent;
    }

    @Override
    protected void checkLaunchCondition() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("원스터/원스터란?");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        setContentView(R.layout.activity_onester_detail_info_layout);
        initActionBar();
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
    }

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickSlidingButton() {
            // The slide menu comes from the base activity and may be absent, so the layer is
            // opened only when it exists.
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
     * Must run after setContentView, because the action bar view is looked up in the inflated
     * layout. The title, black bar background and white title colour are set before the click
     * listener is attached.
     */
    private void initActionBar() {
        CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBarView.initialize(getResources().getString(R.string.msg_onester_what), CommonActionBarView.LeftButtonType.BACK,
                CommonActionBarView.RightButtonType.MENU);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        actionBarView.setOnActionbarViewClickListener(actionBarListener);
    }
}
