/*
 * Screen for looking up an address with a road tab and a jibun tab, each backed by its own
 * fragment in one shared container. doCreate plays the slide-up animation and runs initViews.
 * initViews drops fragments left in the manager, sets the layout and action bar, and opens the
 * road tab. Tapping a tab button hides the keyboard, updates selection and markers through
 * updateTabs, records tabType and swaps the fragment through fragmentReplace. Leaving through the
 * exit button or back key finishes with RESULT_CANCELED and a slide-down animation.
 */
package com.braretra.zenlaro.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.util.common.CommonUtil;

import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class FindAddressActivity extends BaseActivity implements
		View.OnClickListener {


	private Button roadButton, jibunButton;
	private RelativeLayout roadPick, jibunPick;
	
	/**
	 * Last tab chosen in onClick; starts on the road tab.
	 */
	private int tabType = SEL_ROAD_ADDR_TAB_TYPE;
	
	/**
	 * Tab ids shared by updateTabs, fragmentReplace and createFragment.
	 */
	public final static int SEL_ROAD_ADDR_TAB_TYPE = 0;
	public final static int SEL_JB_ADDR_TAB_TYPE = 1;
	
	/**
	 * Builds an explicit intent for this activity with no extras.
	 */
	public static Intent getLocalIntent(Context context) {
		Intent intent = new Intent(context, FindAddressActivity.class);
		
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
		
	}

	@Override
	protected void checkLaunchCondition() {
		
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		
		// Slide-up enter animation with no exit animation for the previous screen; onBackPressed
		// plays the matching slide-down.
		overridePendingTransition(R.anim.dialog_slide_up, 0);
		
		initViews();
	}
	
	/**
	 * 액션바 클릭 리스너 
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
		}
		
		@Override
		public void onClickHomeButton() {
		}
		
		// Only the exit button acts, and it goes through onBackPressed so the result and animation
		// match the back key.
		@Override
		public void onClickExitButton() {
			onBackPressed();
		}
		
		@Override
		public void onClickBackButton() {
		}
	};

	private void initViews() {
		// Runs before the layout is set, so fragments already held by the manager don't stay
		// alongside the one added below.
		removeFragments();
		setContentView(R.layout.activity_find_address_layout);
		
		CommonActionBarView actionBarView = (CommonActionBarView)findViewById(R.id.action_bar_view);
		actionBarView.initialize(
				getResources().getString(R.string.label_find_zip_code),
				CommonActionBarView.LeftButtonType.NONE,
				CommonActionBarView.RightButtonType.EXIT);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		
		// Hands the full-screen animation view to the base class for its loading display.
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		roadButton = (Button) findViewById(R.id.find_address_road_btn);
		roadButton.setOnClickListener(this); 
		
		jibunButton = (Button) findViewById(R.id.find_address_jb_btn);
		jibunButton.setOnClickListener(this);
		
		roadPick = (RelativeLayout) findViewById(R.id.road_pick);
		jibunPick = (RelativeLayout) findViewById(R.id.jb_pick);
		
		// Opens on the road tab together with its fragment.
		updateTabs(SEL_ROAD_ADDR_TAB_TYPE);
		fragmentReplace(SEL_ROAD_ADDR_TAB_TYPE);
	}
	
	/**
	 * Marks the chosen button selected and shows only its marker. The other marker is INVISIBLE,
	 * so it keeps its space in the layout. Both buttons get their content description refreshed so
	 * accessibility reflects the new selection. An unknown type changes nothing.
	 */
	private void updateTabs(int type) {
		
		switch(type) {
		case SEL_ROAD_ADDR_TAB_TYPE:
			roadButton.setSelected(true);
			jibunButton.setSelected(false);
			roadPick.setVisibility(View.VISIBLE);
			jibunPick.setVisibility(View.INVISIBLE);
			
			AppUtil.setSelectButtonContentDescription(this,
					roadButton,
					getString(R.string.label_ship_address_load));
			
			AppUtil.setSelectButtonContentDescription(this,
					jibunButton,
					getString(R.string.label_ship_address_lot_number));
			
			break;
		case SEL_JB_ADDR_TAB_TYPE:
			jibunButton.setSelected(true);
			roadButton.setSelected(false);
			jibunPick.setVisibility(View.VISIBLE);
			roadPick.setVisibility(View.INVISIBLE);
			
			AppUtil.setSelectButtonContentDescription(this,
					roadButton,
					getString(R.string.label_ship_address_load));
			
			AppUtil.setSelectButtonContentDescription(this,
					jibunButton,
					getString(R.string.label_ship_address_lot_number));
			
			break;
		}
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
	 * Each removal is its own committed transaction; null entries in the manager's list are
	 * skipped.
	 */
	private void removeFragments() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		if(fragments != null) {
			for(Fragment f : fragments) {
				if(f == null) continue;

				getSupportFragmentManager().beginTransaction().remove(f).commit();
			}
		}
	}
	
	/**
	 * Replaces the container's fragment with a new instance for type, using a fade. Because a
	 * fresh fragment is built on every call, the previous tab's fragment state is not kept.
	 */
	public void fragmentReplace(int type) {

		Fragment f = createFragment(type);
		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.find_address_ll_fragment, f);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Each fragment gets an empty argument bundle; an unknown type returns null.
	 */
	private Fragment createFragment(int type) {

		Fragment f = null;
		Bundle args = new Bundle();
		
		switch(type) {
		case SEL_ROAD_ADDR_TAB_TYPE:
			f = new FindRoadAddrFragment();
			f.setArguments(args);
			break;
		case SEL_JB_ADDR_TAB_TYPE:
			f = new FindJibunAddrFragment();
			f.setArguments(args);
			break;
		}

		return f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_address_road_btn:
			// The keyboard is hidden first so it does not stay open over the new tab's fragment.
			CommonUtil.hideKeyboard(this, v);
			updateTabs(SEL_ROAD_ADDR_TAB_TYPE);
			tabType = SEL_ROAD_ADDR_TAB_TYPE;
			fragmentReplace(tabType);
			break;
		case R.id.find_address_jb_btn:
			CommonUtil.hideKeyboard(this, v);
			updateTabs(SEL_JB_ADDR_TAB_TYPE);
			tabType = SEL_JB_ADDR_TAB_TYPE;
			fragmentReplace(tabType);
			break;
		}
	}
	
	/**
	 * Always reports cancelled; the exit animation is set after finish so it applies to this
	 * activity closing.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.dialog_slide_down);
	}

}
