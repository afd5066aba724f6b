/*
 * Shows the event list screen with two tabs, ongoing and ended, each backed by an
 * EventListFragment placed in the event_list_ll_fragment container. The start tab comes from an
 * optional intent extra that loadLaunchParam reads, and doCreate applies it through initView.
 * initView clears any fragments the fragment manager already holds, inflates the layout, wires the
 * action bar and tab buttons, highlights the start tab and installs its fragment. A tab button
 * click logs an analytics event, highlights that tab and swaps in a new fragment whose arguments
 * carry the same tab index.
 */
package com.braretra.zenlaro.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class EventListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab indices shared with EventListFragment and EventListHeaderView; the same value travels as
     * the intent extra, the fragment argument and the header's event type.
     */
    public static final int TAB_ING_EVENT_IDX = 1;
    public static final int TAB_END_EVENT_IDX = 2;

    /**
     * Key used both for the launch intent extra and for the fragment argument bundle built in
     * createFragment.
     */
    public static final String GET_INTENT_SELECT_TAB_INDEX = "GET_INTENT_SELECT_TAB_INDEX";

    private Button ingEventButton = null;
	private Button endEventButton = null;
	private RelativeLayout ingEventPick = null;
	private RelativeLayout endEventPick = null;

    private int currentTab = TAB_ING_EVENT_IDX;

    /**
     * Tab shown first; it stays TAB_ING_EVENT_IDX unless loadLaunchParam finds the extra.
     */
    private int initialTab = TAB_ING_EVENT_IDX;

    /**
     * Only the slide-menu and back buttons act; home and exit clicks are ignored. The slide button
     * does nothing while the inherited mSlideMenuView is null.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {
            if(mSlideMenuView != null) {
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
     * Builds a launch intent without the tab extra, so the ongoing tab opens.
     */
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, EventListActivity.class);
    }

    /**
     * Any int is stored as is; a value matching neither tab index sets no highlight in selectTab
     * and makes createFragment return null.
     */
    public static Intent getLocalIntent(Context context, int selectTabIndex) {
        Intent intent = new Intent(context, EventListActivity.class);
        intent.putExtra(GET_INTENT_SELECT_TAB_INDEX, selectTabIndex);
        return intent;
    }

	@Override
	protected void loadLaunchParam(Intent intent) {
        // Falls back to the ongoing tab when the extra is absent.
        initialTab = intent.getIntExtra(GET_INTENT_SELECT_TAB_INDEX, TAB_ING_EVENT_IDX);
	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
        // Sends one screen-view hit per creation, before the view is built.
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName("이벤트 전체보기");
        t.send(new HitBuilders.AppViewBuilder().build());
        initView();
	}

    private void initView() {
        // Drops fragments the support fragment manager already holds, such as ones it restored
        // after the activity was recreated, so the container ends up with only the fragment that
        // fragmentReplace adds below.
        removeAllFragments();
        setContentView(R.layout.activity_event_list_layout);

        CommonActionBarView actionBarView = (CommonActionBarView)findViewById(R.id.action_bar_view);
        actionBarView.initialize(getResources().getString(R.string.label_all_event),
                CommonActionBarView.LeftButtonType.BACK,
                CommonActionBarView.RightButtonType.MENU);
        actionBarView.setOnActionbarViewClickListener(actionBarListener);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        ingEventButton = (Button) findViewById(R.id.event_list_ing_event_btn);
        ingEventButton.setOnClickListener(this);
        endEventButton = (Button) findViewById(R.id.event_list_end_event_btn);
        endEventButton.setOnClickListener(this);

        ingEventPick = (RelativeLayout) findViewById(R.id.ing_event_pick);
        endEventPick = (RelativeLayout) findViewById(R.id.end_event_pick);
        // selectTab needs the buttons and pick views found above, so it has to run after them; it
        // also sends a tab analytics event for the start tab even though nothing was clicked.
        selectTab(initialTab);
        fragmentReplace(initialTab);
    }

    /**
     * Sets the selected state of the two buttons, shows the indicator under the chosen one and
     * logs a tab event. For an index matching neither case, only the content descriptions below
     * are refreshed.
     */
    private void selectTab(int index) {
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        switch (index) {
            case TAB_ING_EVENT_IDX:
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/이벤트 전체보기/진행 이벤트")
                        .build());
                ingEventButton.setSelected(true);
                endEventButton.setSelected(false);
                ingEventPick.setVisibility(View.VISIBLE);
                endEventPick.setVisibility(View.INVISIBLE);
                break;
            case TAB_END_EVENT_IDX:
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/이벤트 전체보기/종료 이벤트")
                        .build());
                endEventButton.setSelected(true);
                ingEventButton.setSelected(false);
                endEventPick.setVisibility(View.VISIBLE);
                ingEventPick.setVisibility(View.INVISIBLE);
                break;
        }

        // Both descriptions are refreshed on every call, after the selected flags have been set.
        AppUtil.setSelectButtonContentDescription(getApplicationContext(), ingEventButton, getResources().getString(R.string.talkback_event_ing));
        AppUtil.setSelectButtonContentDescription(getApplicationContext(), endEventButton, getResources().getString(R.string.talkback_event_end));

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

    /**
     * The null list and null entries are skipped. Each remaining fragment is removed in its own
     * committed transaction.
     */
    private void removeAllFragments() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if(fragmentList == null) {
            return;
        }

        for(Fragment fragment : fragmentList) {
            if(fragment == null) {
                continue;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment).commit();
        }
    }

    /**
     * Always builds a new fragment, even when the same tab is tapped again, and replaces whatever
     * the container holds, using a fade transition.
     */
    public void fragmentReplace(int index) {
        Fragment fragment = createFragment(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.event_list_ll_fragment, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * Both tabs use EventListFragment and differ only in the index stored under
     * GET_INTENT_SELECT_TAB_INDEX, which the fragment reads back as its event type. Any other
     * index leaves frag null.
     */
    private Fragment createFragment(int index) {
        Fragment frag = null;
        Bundle bundle = new Bundle();
        switch(index) {
            case TAB_ING_EVENT_IDX:
                frag = new EventListFragment();
                bundle.putInt(GET_INTENT_SELECT_TAB_INDEX, index);
                frag.setArguments(bundle);
                break;
            case TAB_END_EVENT_IDX:
                frag = new EventListFragment();
                bundle.putInt(GET_INTENT_SELECT_TAB_INDEX, index);
                frag.setArguments(bundle);
                break;
        }
        return frag;
    }

    @Override
    public void onClick(View v) {
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        // Each branch logs a click event labelled with the button text, and then selectTab logs a
        // second tab event, so one tap sends two hits before the fragment is rebuilt.
        switch(v.getId()) {
            case R.id.event_list_ing_event_btn :
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/혜택/이벤트/이벤트 전체보기/" + ((Button)v).getText().toString())
                        .build());
                selectTab(TAB_ING_EVENT_IDX);
                currentTab = TAB_ING_EVENT_IDX;
                fragmentReplace(currentTab);
                break;
            case R.id.event_list_end_event_btn :
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/혜택/이벤트/이벤트 전체보기/" + ((Button)v).getText().toString())
                        .build());
                selectTab(TAB_END_EVENT_IDX);
                currentTab = TAB_END_EVENT_IDX;
                fragmentReplace(currentTab);
                break;
        }
    }

	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}
}
