/*
 * Shows the sign-up terms screen with two tabs, one for users aged 14 or over and one for those
 * under 14. Each tab is backed by a JoinTermsListFragment. The tab index arrives as an intent
 * extra: loadLaunchParam reads it at launch, and onNewIntent reads it when a single-top intent
 * reaches a running instance. Taps on the two tab buttons change it afterwards. Every tab change
 * makes the same pair of calls: updateTabState sends an analytics event and updates the buttons
 * and indicators, then fragmentReplace swaps the fragment in the list container. The field
 * tabIndex carries the current tab between these paths.
 */
package com.braretra.zenlaro.join;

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

public class JoinTermsActivity extends BaseActivity implements View.OnClickListener {

    
    private RelativeLayout over14Pick;
    private RelativeLayout under14Pick;
    
 	public static final String GET_INTENT_TAB_INDEX = "GET_INTENT_TAB_INDEX";
 	public static final int SEL_OVER_14_JOIN_TAB_TYPE = 0;
 	public static final int SEL_UNDER_14_JOIN_TAB_TYPE = 1;
 	/**
 	 * Current tab, 0 for 14 or over and 1 for under 14. It stays at the over-14 tab when the
 	 * launch intent carries no extras.
 	 */
 	private int tabIndex = 0;
 	
    private Button joinOver14Button;
    private Button joinUnder14Button;

    /**
     * Action bar callbacks: the menu button opens the slide menu kept by BaseActivity when it is
     * non-null, back closes the screen, and home and exit do nothing.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener =
            new CommonActionBarView.OnActionbarViewClickListener() {

                @Override
                public void onClickSlidingButton() {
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
   
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, JoinTermsActivity.class);
    }
    
    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes Android deliver this intent to onNewIntent when the screen is
     * already on top, so the open screen switches tabs instead of stacking a second copy.
     */
    public static Intent getLocalIntent(Context context,int tabIndex) {
		Intent localIntent = new Intent(context,
				JoinTermsActivity.class);
		localIntent.putExtra(GET_INTENT_TAB_INDEX, tabIndex);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return localIntent;
	}
    
    @Override
	protected void loadLaunchParam(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			// A bundle without this key falls back to the over-14 tab.
			tabIndex = bundle.getInt(GET_INTENT_TAB_INDEX, SEL_OVER_14_JOIN_TAB_TYPE);
		}
	}

	@Override
	protected void checkLaunchCondition() {
		
	}
	
    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // Records a screen view with the app tracker before the views are built.
        BrareTraApp app = (BrareTraApp) getApp();
        Tracker tracker = app.getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("회원가입");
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

    }
    
    /**
     * Removes every fragment the support manager already holds, each in its own committed
     * transaction. This stops a fragment held from before, such as one the framework restored from
     * saved state, from staying beside the one fragmentReplace adds.
     */
    private void removeAllFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) getSupportFragmentManager().beginTransaction().remove(f).commit();
            }
        }
    }
    
    private void initViews() {
    	removeAllFragments();
        setContentView(R.layout.activity_join_terms_layout);

        CommonActionBarView commonActionbarView =
                (CommonActionBarView) findViewById(R.id.action_bar_view);
        commonActionbarView.initialize(getResources().getString(R.string.label_join),
                CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        commonActionbarView.setOnActionbarViewClickListener(actionBarListener);

        commonActionbarView.setActionBarBG(R.drawable.bar_black);
        commonActionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        
        joinOver14Button = (Button)findViewById(R.id.join_terms_list_over_14_join_terms_btn);
        joinOver14Button.setOnClickListener(this);
        joinUnder14Button = (Button)findViewById(R.id.join_terms_list_under_14_join_terms_btn);
        joinUnder14Button.setOnClickListener(this);
        
        over14Pick =(RelativeLayout)findViewById(R.id.over_14_join_terms_pick);
        under14Pick =(RelativeLayout)findViewById(R.id.under_14_join_terms_pick);
        
        // Both calls use the buttons and indicators looked up above, so they must come last;
        // together they show the tab chosen by the launch intent.
        updateTabState(tabIndex);
        fragmentReplace(tabIndex);
    }
    
    /**
     * Marks one tab as chosen. It sends a click event to the tracker and selects that tab's button
     * while deselecting the other. It shows only that tab's pick indicator; the other becomes
     * INVISIBLE and keeps its space. It also refreshes both buttons' content descriptions. An
     * index other than the two tab constants changes nothing.
     */
    private void updateTabState(int index) {
    	
    	BrareTraApp app = (BrareTraApp) getApp();
		Tracker tracker = app.getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        switch (index) {
            case SEL_OVER_14_JOIN_TAB_TYPE:
            	tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
            	    .setLabel("/회원가입/약관동의(만14세 이상)").build());
            	
            	joinOver14Button.setSelected(true);
                joinUnder14Button.setSelected(false);
                
                over14Pick.setVisibility(View.VISIBLE);
                under14Pick.setVisibility(View.INVISIBLE);

                AppUtil.setSelectButtonContentDescription(JoinTermsActivity.this, joinOver14Button, getString(R.string.label_join_over_age_14_title));
                AppUtil.setSelectButtonContentDescription(JoinTermsActivity.this, joinUnder14Button, getString(R.string.label_join_under_age_14_title));
                break;
            case SEL_UNDER_14_JOIN_TAB_TYPE:
            	tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
            	    .setAction("링크")
            	    .setLabel("/회원가입/약관동의(만14세 미만)").build());
            	
            	joinUnder14Button.setSelected(true);
                joinOver14Button.setSelected(false);
                
                under14Pick.setVisibility(View.VISIBLE);
                over14Pick.setVisibility(View.INVISIBLE);
                
                AppUtil.setSelectButtonContentDescription(JoinTermsActivity.this, joinOver14Button, getString(R.string.label_join_over_age_14_title));
                AppUtil.setSelectButtonContentDescription(JoinTermsActivity.this, joinUnder14Button, getString(R.string.label_join_under_age_14_title));
                break;
        }
    }
    
    /**
     * Builds the fragment for the tab and replaces whatever sits in the list container, with a
     * fade. commit only schedules the transaction, so the swap happens on a later pass of the main
     * thread.
     */
    public void fragmentReplace(int index) {
        Fragment fragment = createFragment(index);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.join_terms_list_ll_fragment, fragment);
        
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }
    
    @Override
  	protected void onNewIntent(Intent intent) {
  	    super.onNewIntent(intent);
  	    // Unlike loadLaunchParam, a missing extra here falls back to the under-14 tab.
  	    tabIndex = intent.getIntExtra(GET_INTENT_TAB_INDEX, SEL_UNDER_14_JOIN_TAB_TYPE);
  	    updateTabState(tabIndex);
        fragmentReplace(tabIndex);
  	}
    
    /**
     * Both tabs get a new JoinTermsListFragment; only the isUnder14 argument differs, false for
     * index 0 and true for index 1. Any other index returns null.
     */
    private Fragment createFragment(int index) {  	
    	Bundle args;    	
    	Fragment frg = null;
    	args = new Bundle();
    	switch (index) {
            case SEL_OVER_14_JOIN_TAB_TYPE:
            	frg = new JoinTermsListFragment();
            	args.putBoolean("isUnder14", false);
                frg.setArguments(args);
            	break;
            case SEL_UNDER_14_JOIN_TAB_TYPE:
            	frg = new JoinTermsListFragment();
            	args.putBoolean("isUnder14", true);
                frg.setArguments(args);
            	break;
            }
        return frg;
    }
    
    @Override
    public void onClick(View v) {
        // Every tap, even on the tab already shown, sends a tracker event and replaces the
        // fragment with a new instance.
        switch(v.getId()) {
            case R.id.join_terms_list_over_14_join_terms_btn:
            	updateTabState(SEL_OVER_14_JOIN_TAB_TYPE);
            	tabIndex = SEL_OVER_14_JOIN_TAB_TYPE;
            	fragmentReplace(tabIndex);
                break;
            case R.id.join_terms_list_under_14_join_terms_btn:
            	updateTabState(SEL_UNDER_14_JOIN_TAB_TYPE);
            	tabIndex = SEL_UNDER_14_JOIN_TAB_TYPE;
            	fragmentReplace(tabIndex);
                break;
        }
    }
}
