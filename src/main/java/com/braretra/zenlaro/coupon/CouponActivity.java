/*
 * Hosts the coupon box screen, which has three tabs (ONE, brand and shopping coupons) that swap
 * fragments in one container. Launch extras set the first tab, coupon type and sort type. doCreate
 * builds the views, highlights the tab and shows its fragment, in that order, because
 * updateTabState touches views that initViews looks up. A tab click updates the same fields,
 * re-marks the tab buttons and indicators, sends an analytics event and replaces the fragment.
 * Only the ONE coupon fragment receives coupon and sort arguments, and the shopping fragment can
 * send the user on to the main screen's tab 3.
 */
package com.braretra.zenlaro.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CouponActivity extends BaseActivity implements
		View.OnClickListener, ShoppingCouponFragment.OnGoShoppingClickListener {

	/** 코드값 * */
	public static final String GET_INTENT_TAB_TYPE = "GET_INTENT_TAB_TYPE";
	public static final String GET_INTENT_COUPON_TYPE = "GET_INTENT_COUPON_TYPE";
	public static final String GET_INTENT_SORT_TYPE = "GET_INTENT_SORT_TYPE";
	public static final String ARGS_COUPON_TYPE = "ARGS_COUPON_TYPE";
	public static final String ARGS_SORT_TYPE = "ARGS_SORT_TYPE";

	public static final int BRAND_SORT_TYPE = 2;

	/** 디폴트값 * */
	public static final int ONE_COUPON_TYPE = 0;
	public static final int USE_ABLE_COUPON_TYPE = 0;
	public static final int NEWEST_SORT_TYPE = 0;

	/** 탭명 * */
	public static final int SHOPPING_COUPON_TYPE = 2;

	/** 사용 가능/사용한 쿠폰 구분자 * */
	public static final int USED_COUPON_TYPE = 1;

	/**
	 * ONE_COUPON_TYPE, BRAND_COUPON_TYPE and SHOPPING_COUPON_TYPE equal 0, 1 and 2, the same tab
	 * indices that the switches in updateTabState, createFragment and onClick test as literals.
	 */
	public static final int BRAND_COUPON_TYPE = 1;

	/** 최신순/만료일순 정렬 구분자 * */
	public static final int DEADLINE_SORT_TYPE = 1;

	/** 정렬 없음 구분자 * */
	public static final int NONE_SORT_TYPE = 3;

	/**
	 * All three defaults are 0, meaning the ONE tab with usable coupons sorted newest first;
	 * loadLaunchParam overwrites them, and a missing extra also yields 0.
	 */
	private int tabType = ONE_COUPON_TYPE;
	private int couponType = USE_ABLE_COUPON_TYPE;
	private int sortType = NEWEST_SORT_TYPE;

	/**
	 * Tab buttons and their indicator layouts; they stay null until initViews assigns them.
	 */
	private TextView oneCouponBtn;
	private TextView brandCouponBtn;
	private TextView shoppingCouponBtn;

	private LinearLayout oneCouponPick;
	private LinearLayout brandCouponPick;
	private LinearLayout shoppingCouponPick;

	public static Intent getLocalIntent(final Context context) {
		Intent mIntent = new Intent(context, CouponActivity.class);
		return mIntent;
	}
	
	/**
	 * Builds an intent that opens a given tab; couponType and sortType only reach the screen when
	 * tabType is 0, since only the ONE fragment receives them.
	 */
	public static Intent getLocalIntent(final Context context, final int tabType, final int couponType, final int sortType) {
		Intent mIntent = new Intent(context, CouponActivity.class);
		mIntent.putExtra(GET_INTENT_TAB_TYPE, tabType);
		mIntent.putExtra(GET_INTENT_COUPON_TYPE, couponType);
		mIntent.putExtra(GET_INTENT_SORT_TYPE, sortType);
		return mIntent;
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		// 구글 애널리틱스
		Tracker mTracker = getApp().getTracker(
				BrareTraApp.TrackerName.APP_TRACKER);
		// Reports one screen view each time the activity is created.
		mTracker.setScreenName("쿠폰함");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// initViews must run first, because updateTabState dereferences the button and indicator
		// fields that it assigns.
		initViews();

		updateTabState(tabType);

		fragmentReplace(tabType);
	}

	/**
	 * Removes every non-null fragment the support FragmentManager still lists, each in its own
	 * committed transaction, so that fragments restored with a recreated activity do not stay
	 * beside the one fragmentReplace adds.
	 */
	private void clearFragments() {
		List<Fragment> frags = getSupportFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment frag : frags) {
				if (frag != null) {
					getSupportFragmentManager().beginTransaction()
							.remove(frag).commit();
				}
			}
		}
	}

	private void initViews() {
		
		// Fragments are cleared before the layout is set and before doCreate adds the tab
		// fragment.
		clearFragments();

		setContentView(R.layout.activity_coupon_layout);

		CommonActionBarView mActionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
		mActionBar.initialize(
				getResources().getString(R.string.label_coupon_box),
				CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		mActionBar.setActionBarBG(R.drawable.bar_black);
		mActionBar.setAcationBarTitleColor(getResources().getColor(
				R.color.color_ffffff));
		mActionBar.setOnActionbarViewClickListener(actionBarListener);

		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		oneCouponBtn = (TextView) findViewById(R.id.one_coupon_btn);
		brandCouponBtn = (TextView) findViewById(R.id.brand_coupon_btn);
		shoppingCouponBtn = (TextView) findViewById(R.id.shopping_coupon_btn);

		oneCouponBtn.setOnClickListener(this);
		brandCouponBtn.setOnClickListener(this);
		shoppingCouponBtn.setOnClickListener(this);

		oneCouponPick = (LinearLayout) findViewById(R.id.one_coupon_pick);
		brandCouponPick = (LinearLayout) findViewById(R.id.brand_coupon_pick);
		shoppingCouponPick = (LinearLayout) findViewById(R.id.shopping_coupon_pick);
	}

	@Override
	protected void doPause() {
	}

	@Override
	protected void doResume() {

		// The slide menu belongs to the base class and may be absent; when it is present, its
		// adapters are refreshed on every resume.
		if (null != mSlideMenuView) {
			mSlideMenuView.updateAllMenuAdapter();
		}
	}

	@Override
	protected void doDestroy() {
	}
	
	@Override
	protected void loadLaunchParam(Intent intent) {
		// Each missing extra falls back to 0, so a plain getLocalIntent(context) opens the ONE tab
		// with usable coupons, newest first.
		tabType = intent.getIntExtra(GET_INTENT_TAB_TYPE, 0);
		couponType = intent.getIntExtra(GET_INTENT_COUPON_TYPE, 0);
		sortType = intent.getIntExtra(GET_INTENT_SORT_TYPE, 0);
	}

	/**
	 * Only the sliding and back buttons do anything: the first opens the slide menu if it exists
	 * and the second closes this screen; home and exit clicks are ignored.
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
			if (null != mSlideMenuView) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton() {
		}

		/** 액션바 뒤로가기 버튼 클릭시 처리 * */
		@Override
		public void onClickBackButton() {
			finish();
		}

		@Override
		public void onClickExitButton() {
		}
	};

	/**
	 * Sends one click event per call, marks only the chosen button as selected and shows only its
	 * indicator; a value other than 0, 1 or 2 sends nothing and leaves the selection as it was.
	 */
	private void updateTabState(int tabType) {
		Tracker mTracker = getApp().getTracker(
				BrareTraApp.TrackerName.APP_TRACKER);
		switch (tabType) {
		case 0:
			mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
					.setAction("링크").setLabel("/쿠폰함/ONE 쿠폰").build());
			oneCouponBtn.setSelected(true);
			brandCouponBtn.setSelected(false);
			shoppingCouponBtn.setSelected(false);
			oneCouponPick.setVisibility(View.VISIBLE);
			brandCouponPick.setVisibility(View.INVISIBLE);
			shoppingCouponPick.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
					.setAction("링크").setLabel("/쿠폰함/브랜드 쿠폰").build());
			oneCouponBtn.setSelected(false);
			brandCouponBtn.setSelected(true);
			shoppingCouponBtn.setSelected(false);
			oneCouponPick.setVisibility(View.INVISIBLE);
			brandCouponPick.setVisibility(View.VISIBLE);
			shoppingCouponPick.setVisibility(View.INVISIBLE);
			break;
		case 2:
			mTracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
					.setAction("링크").setLabel("/쿠폰함/쇼핑 쿠폰").build());
			oneCouponBtn.setSelected(false);
			brandCouponBtn.setSelected(false);
			shoppingCouponBtn.setSelected(true);
			oneCouponPick.setVisibility(View.INVISIBLE);
			brandCouponPick.setVisibility(View.INVISIBLE);
			shoppingCouponPick.setVisibility(View.VISIBLE);
			break;
		}
		// These three calls run for every tabType, after the selected flags above have been set.
		AppUtil.setSelectButtonContentDescription(getApplicationContext(),
				oneCouponBtn,
				getResources()
						.getString(R.string.talkback_coupon_one_coupon_sel_tab));
		AppUtil.setSelectButtonContentDescription(getApplicationContext(),
				brandCouponBtn,
				getResources()
						.getString(
								R.string.talkback_coupon_brand_coupon_sel_tab));
		AppUtil.setSelectButtonContentDescription(getApplicationContext(),
				shoppingCouponBtn, getResources().getString(
						R.string.talkback_coupon_shopping_coupon_sel_tab));
	}

	/**
	 * FragmentManager 를 통해 현재 화면에 띄울 Fragment 를 replace 한다.
	 */
	public void fragmentReplace(int tabType) {
		// Swaps the fragment in R.id.ll_fragment for a new one; the FragmentManager applies
		// commit() asynchronously, so the switch appears after this call returns.
		Fragment newFragment = null;
		newFragment = createFragment(tabType);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.ll_fragment, newFragment);
		transaction.commit();
	}

	/**
	 * {@link #fragmentReplace(int)} 메소드를 통해 교체될 Fragment 를 생성함.
	 */
	private Fragment createFragment(int tabType) {
		// Each call creates a new fragment instance; for tab 0 the current couponType and sortType
		// go into its arguments, so the ONE fragment sees the launch values first and 0 after any
		// later click on its tab.
		Fragment result = null;

		switch (tabType) {
		case 0:
			result = new OneCouponFragment();
			Bundle args = new Bundle();
			args.putInt(ARGS_COUPON_TYPE, couponType);
			args.putInt(ARGS_SORT_TYPE, sortType);
			result.setArguments(args);
			break;
		case 1:
			result = new BrandCouponFragment();
			break;
		case 2:
			result = new ShoppingCouponFragment();
			break;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		// A click on the tab already shown does nothing, so its fragment is not rebuilt. Choosing
		// the ONE tab resets couponType and sortType to 0, so the values from the launch intent
		// apply only to the first display; the brand and shopping tabs leave them unchanged.
		switch (v.getId()) {
		case R.id.one_coupon_btn:
			if (tabType != 0) {
				couponType = ONE_COUPON_TYPE;
				sortType = NEWEST_SORT_TYPE;
				tabType = ONE_COUPON_TYPE;
				updateTabState(tabType);
				fragmentReplace(tabType);
			}
			break;
		case R.id.brand_coupon_btn:
			if (tabType != 1) {
				tabType = 1;
				updateTabState(tabType);
				fragmentReplace(tabType);
			}
			break;
		case R.id.shopping_coupon_btn:
			if (tabType != 2) {
				tabType = 2;
				updateTabState(tabType);
				fragmentReplace(tabType);
			}
			break;
		}

	}

	@Override
	public void onGoShopping() {
		// Opens the main activity on tab 3 through the base class, then finishes this activity so
		// that back does not return to the coupon box.
		startMainActivityTab(3);
		finish();
	}
}
