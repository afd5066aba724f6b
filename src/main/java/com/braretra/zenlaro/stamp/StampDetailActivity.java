/*
 * Shows the detail screen for one stamp card: its title, period, benefit, stamp grid and the
 * brands or stores where stamps are earned. The launch intent supplies the stamp number and flags,
 * doCreate builds the views, and loadStampDetail fetches data through BrareTraDataManager, using
 * the ongoing-stamp or ended-stamp request according to isEndStamp. The loader callback hands the
 * result to onStampDetailLoaded, which binds the header, lays stamp images into up to four rows,
 * and switches between the store-search button and up to five brand buttons. stampItems,
 * brandItems and stampDetail are shared state that the click handlers read after each load.
 * Without a login, a popup offers login, and a successful login result reloads the data.
 */
package com.braretra.zenlaro.stamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BaseMapActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.CommonTypeImg;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.store.FindStoreBrandListActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.MyStampDetailBrandItemDto;
import com.braretra.manager.dto.MyStampDetailDto;
import com.braretra.manager.dto.MyStampDetailItemDto;
import com.braretra.manager.dto.MyStampDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Handles clicks on the store-search button and the five brand buttons itself. Stamp images get
 * their own listeners in bindStampDetail.
 */
public class StampDetailActivity extends BaseActivity implements
		View.OnClickListener {

	
	/**
	 * Request code for the login screen opened from the need-login popup. onLoginResult reacts to
	 * that screen's result.
	 */
	private static final int REQUEST_CODE_LOGIN = 152;
	public static final String GET_INTENT_STAMP_NO = "GET_INTENT_STAMP_NO";
	public static final String GET_INTENT_IS_END_STAMP = "GET_INTENT_IS_END_STAMP";
	public static final String GET_INTENT_IS_COMPLETE = "GET_INTENT_IS_COMPLETE";
	/**
	 * Private, so only the five-argument getLocalIntent sets it. Launches made with the short
	 * factory read it as false.
	 */
	private static final String GET_INTENT_IS_RECEIVE_BENEFIT = "GET_INTENT_IS_RECEIVE_BENEFIT";
	/**
	 * One id is used for starting and stopping the loading animation, so every load path must stop
	 * with this same value.
	 */
	private static final int LOADER_ID_STAMP_DETAIL = 241;


	/**
	 * Chooses between the ended-stamp and ongoing-stamp load request and the analytics path
	 * prefix. Read from the intent before doCreate runs.
	 */
	private boolean isEndStamp;

	/**
	 * Last loaded detail, kept so the store-search click can read offlineStoreNo. Stays null until
	 * the first successful load.
	 */
	private MyStampDetailDto stampDetail;
	private ImageView biImage;
	private TextView descriptionText;
	private TextView pointText;
	private TextView dateText;
	private TextView benefitPaydayText;

	private TextView stampCountText;

	/**
	 * Held so doDestroy can dismiss a dialog that is still showing. Each stamp tap replaces it
	 * with a new dialog.
	 */
	private StampInfoDialog infoDialog;
	/**
	 * Analytics label prefix, set once in doCreate. The click events append a segment and the
	 * brand name to it.
	 */
	private String screenPath = null;
	private TextView msgStampAutoAdjustText;

	private TextView savingPlaceText;

	private Button searchStoreButton;

	/**
	 * The same list bindStampDetail lays out. A stamp image's tag is its index here, so
	 * showStampInfoDialog can look up the tapped item.
	 */
	private ArrayList<MyStampDetailItemDto> stampItems;

	/**
	 * Required launch value. loadLaunchParam throws when it is empty, and every load request sends
	 * it.
	 */
	private String stampNo;

	/**
	 * The error view calls this on retry. It runs the full load again, including the login check.
	 */
	private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {

		@Override
		public void onRetry() {
			loadStampDetail();
		}
	};

	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickSlidingButton() {
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		// Left empty. The bar is set up with a BACK left button and a MENU right button, so only
		// the back and sliding-menu callbacks do anything.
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
	private LinearLayout stampOneAddViewLayout;
	private LinearLayout stampTwoAddViewLayout;
	private LinearLayout stampThreeAddViewLayout;
	private LinearLayout stampFourAddViewLayout;
	private View oneBottomTransView;
	private View twoBottomTransView;
	private View threeBottomTransView;
	private View fourBottomTransView;
	private TextView stampSavingGuideText;
	/**
	 * Replaced on each load. Index 0 to 4 maps to brand buttons one to five, both for labels and
	 * for clicks.
	 */
	private ArrayList<MyStampDetailBrandItemDto> brandItems;
	private LinearLayout brandButtonLayout;
	private Button brandOneButton;
	private Button brandTwoButton;
	private Button brandThreeButton;
	private Button brandFourButton;
	private Button brandFiveButton;
	private boolean isComplete;
	private boolean isReceiveBenefit;
	private LinearLayout brandButtonBottomLayout;

	/**
	 * Leaves the complete and receive-benefit extras unset, so both read as false in
	 * loadLaunchParam.
	 */
	public static Intent getLocalIntent(Context context, boolean isEndStamp,
			String stampNo) {
		Intent intent = new Intent(context, StampDetailActivity.class);
		intent.putExtra(GET_INTENT_IS_END_STAMP, isEndStamp);
		intent.putExtra(GET_INTENT_STAMP_NO, stampNo);
		return intent;
	}

	/**
	 * The complete and receive-benefit flags only matter when isEndStamp is true; loadStampDetail
	 * passes them only to the ended-stamp request.
	 */
	public static Intent getLocalIntent(Context context, boolean isEndStamp,
			String stampNo, boolean isComplete, boolean isReceiveBenefit) {
		Intent intent = new Intent(context, StampDetailActivity.class);
		intent.putExtra(GET_INTENT_IS_END_STAMP, isEndStamp);
		intent.putExtra(GET_INTENT_STAMP_NO, stampNo);
		intent.putExtra(GET_INTENT_IS_COMPLETE, isComplete);
		intent.putExtra(GET_INTENT_IS_RECEIVE_BENEFIT, isReceiveBenefit);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
		// A null intent skips every read, leaving stampNo null and all flags false without
		// throwing.
		if (intent != null) {
			stampNo = intent.getStringExtra(GET_INTENT_STAMP_NO);
			// Catches both null and "", so an intent without the stamp-number extra is rejected
			// before anything loads.
			if (TextUtils.isEmpty(stampNo)) {
				throw new InvalidLaunchParamException("Stamp No is missing");
			}
			
			isEndStamp = intent.getBooleanExtra(GET_INTENT_IS_END_STAMP, false);
			isComplete = intent.getBooleanExtra(GET_INTENT_IS_COMPLETE, false);
			isReceiveBenefit = intent.getBooleanExtra(GET_INTENT_IS_RECEIVE_BENEFIT, false);

		}
	}

	@Override
	protected void checkLaunchCondition() {
		// Shows the error view at launch. It stays up until onStampDetailLoaded hides it, so a
		// failed or business-error load leaves it in place with its retry action.
		showErrorView();
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("스탬프 상세");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// Chosen here, after loadLaunchParam has set isEndStamp, so later analytics labels carry
		// the right prefix.
		if (isEndStamp) {
			screenPath = "/스탬프/종료된 스탬프 내역/스탬프 상세";
		}else{
			screenPath = "/스탬프/진행중인 스탬프/스탬프 상세";
		}
		
		// initViews must run first: it registers the loading and error views that loadStampDetail
		// and its callbacks use.
		initViews();
		loadStampDetail();

	}

	private void initViews() {

		setContentView(R.layout.activity_stamp_detail_layout);

		CommonActionBarView actionBarVw = (CommonActionBarView) this
				.findViewById(R.id.action_bar_view);
		actionBarVw.initialize(getResources().getString(R.string.label_stamp), CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.MENU);
		actionBarVw.setActionBarBG(R.drawable.bar_black);
		actionBarVw.setAcationBarTitleColor(getResources().getColor(
				R.color.color_ffffff));
		actionBarVw.setOnActionbarViewClickListener(actionBarClickListener);

		// set loading view
		CommonAnimationFullScreen loadingView = (CommonAnimationFullScreen) this
				.findViewById(R.id.layout_animation_frame);
		// Registered with the base activity so startLoadingAnimation and stopLoadingAnimation can
		// drive it.
		setLoadingView(loadingView);

		// set Error view
		CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
		setErrorView(errorView);
		errorView.setUserAction(retryAction);

		biImage = (ImageView) findViewById(R.id.bi_img);
		descriptionText = (TextView) this.findViewById(R.id.description_text);
		pointText = (TextView) findViewById(R.id.point_text);
		dateText = (TextView) findViewById(R.id.date_text);
		benefitPaydayText = (TextView) findViewById(R.id.benefit_payday_text);
		stampCountText = (TextView) findViewById(R.id.stamp_count_text);

		stampOneAddViewLayout = (LinearLayout) findViewById(R.id.stamp_one_add_view_layout);
		stampTwoAddViewLayout = (LinearLayout) findViewById(R.id.stamp_two_add_view_layout);
		stampThreeAddViewLayout = (LinearLayout) findViewById(R.id.stamp_three_add_view_layout);
		stampFourAddViewLayout = (LinearLayout) findViewById(R.id.stamp_four_add_view_layout);

		// All rows start hidden; showStampRows reveals only the rows a given stamp total needs.
		stampOneAddViewLayout.setVisibility(View.GONE);
		stampTwoAddViewLayout.setVisibility(View.GONE);
		stampThreeAddViewLayout.setVisibility(View.GONE);
		stampFourAddViewLayout.setVisibility(View.GONE);

		oneBottomTransView = (View) findViewById(R.id.one_bottom_trans_view);
		twoBottomTransView = (View) findViewById(R.id.two_bottom_trans_view);
		threeBottomTransView = (View) findViewById(R.id.three_bottom_trans_view);
		fourBottomTransView = (View) findViewById(R.id.four_bottom_trans_view);

		oneBottomTransView.setVisibility(View.GONE);
		twoBottomTransView.setVisibility(View.GONE);
		threeBottomTransView.setVisibility(View.GONE);
		fourBottomTransView.setVisibility(View.GONE);

		msgStampAutoAdjustText = (TextView) findViewById(R.id.msg_stamp_auto_adjust_text);
		savingPlaceText = (TextView) findViewById(R.id.saving_place_text);

		searchStoreButton = (Button) findViewById(R.id.search_store_btn);
		searchStoreButton.setOnClickListener(this);

		brandButtonLayout = (LinearLayout) findViewById(R.id.brand_button_layout);
		brandButtonBottomLayout = (LinearLayout) findViewById(R.id.brand_button_bottom_layout);
		brandOneButton = (Button) findViewById(R.id.brnad_one_button);
		brandOneButton.setOnClickListener(this);
		brandTwoButton = (Button) findViewById(R.id.brnad_two_button);
		brandTwoButton.setOnClickListener(this);

		brandThreeButton = (Button) findViewById(R.id.brnad_three_button);
		brandThreeButton.setOnClickListener(this);

		brandFourButton = (Button) findViewById(R.id.brnad_four_button);
		brandFourButton.setOnClickListener(this);

		brandFiveButton = (Button) findViewById(R.id.brnad_five_button);
		brandFiveButton.setOnClickListener(this);
		
		stampSavingGuideText = (TextView) findViewById(R.id.stamp_saving_guide_text);
		
		// brandItems is still null at this point, so the call returns without touching any button,
		// and the layout's own visibility stays until data arrives.
		updateBrandButtons(true);

	}

	private void loadStampDetail() {
		// Reading the login context throws when no one is logged in. That case shows the popup and
		// returns before any loading animation starts.
		String memberNoEnc = null;
		try {
			memberNoEnc = UserManager.getInstance().getLoginContext()
					.getMemberNoEnc();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// Confirm opens the login screen for a result, which onLoginResult handles; cancel
			// closes this screen, because the detail can't be shown without a login.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(
							LoginActivity.getLocalIntent(StampDetailActivity.this),
							REQUEST_CODE_LOGIN);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
			return;
		}

		startLoadingAnimation(LOADER_ID_STAMP_DETAIL, true);

		// Ongoing stamps need only the member value and stamp number. Ended stamps also send the
		// complete and receive-benefit flags taken from the intent.
		if (!isEndStamp) {
			BrareTraDataManager.getInstance().loadIngStampDetail(
					stampDetailLoader, memberNoEnc, stampNo);
		} else {
			BrareTraDataManager.getInstance().loadEndStampDetail(stampDetailLoader,
					memberNoEnc, stampNo, isComplete, isReceiveBenefit);
		}

	}

	/**
	 * Receives the load outcome. A business error shows the server message in a popup, and "not
	 * changed" only stops the animation; in both cases the error view stays as it was.
	 */
	private BrareTraDataManager.MyStampDetailDcl stampDetailLoader = new BrareTraDataManager.MyStampDetailDcl(
			mBaseCommonDataLoaderwithoutPopup) {

		@Override
		public void onDataChanged(Object data) {
			onStampDetailLoaded((MyStampDetailDto) data);
		}

		@Override
		public void onServerResponseBizError(String errorMsg) {
			showCommonAlertPopup("", errorMsg, null);
			stopLoadingAnimation(LOADER_ID_STAMP_DETAIL);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(LOADER_ID_STAMP_DETAIL);
		}
		

	};

	protected void onStampDetailLoaded(MyStampDetailDto stampDetail) {
		// A null result or a closing activity skips all binding. The views are then left as they
		// were before this load.
		if (stampDetail == null || isFinishing()) {
			return;
		}
		
		this.stampDetail = stampDetail;
		// Assumes getStampDto is non-null, since bindStampInfo reads its fields straight away.
		bindStampInfo(stampDetail.getStampDto());
		stampItems = stampDetail.getStampList();
		
		bindStampDetail(stampDetail);

		brandItems = stampDetail.getBrandList();
		// true puts the single store-search button in place; false shows individual brand buttons.
		boolean hasOfflineStore = stampDetail.hasOfflineStore;
		updateBrandButtons(hasOfflineStore);

		stopLoadingAnimation(LOADER_ID_STAMP_DETAIL);
		// Hidden only here, after binding succeeds, so the error view shown at launch disappears
		// only once real data is on screen.
		hideErrorView();
	}

	private void updateBrandButtons(boolean hasOfflineStore) {
		// A null brand list changes nothing: buttons and layouts keep their current visibility.
		if (brandItems != null) {
			int brandCount = brandItems.size();
			if (hasOfflineStore) {
				searchStoreButton.setVisibility(View.VISIBLE);
				brandButtonLayout.setVisibility(View.GONE);
				brandButtonBottomLayout.setVisibility(View.GONE);
				
			} else {
				brandButtonLayout.setVisibility(View.VISIBLE);
				brandButtonBottomLayout.setVisibility(View.GONE);

				// The bottom row holds buttons four and five, so it appears only for more than
				// three brands. Example: 4 brands shows it, 3 keeps it hidden.
				if (brandCount > 3) {
					//three<
					brandButtonBottomLayout.setVisibility(View.VISIBLE);
				}

				searchStoreButton.setVisibility(View.GONE);
				// All five start INVISIBLE, not GONE, so unused slots keep their space in the row,
				// and the loop reveals only the filled ones.
				brandOneButton.setVisibility(View.INVISIBLE);
				brandTwoButton.setVisibility(View.INVISIBLE);
				brandThreeButton.setVisibility(View.INVISIBLE);
				brandFourButton.setVisibility(View.INVISIBLE);
				brandFiveButton.setVisibility(View.INVISIBLE);
				// Brands past index 4 match no case and are skipped. A null entry leaves its slot
				// invisible, and an empty name keeps the button's current text.
				for (int i = 0; i < brandCount; i++) {
					
					MyStampDetailBrandItemDto item = brandItems.get(i);
					if (item != null) {
						String brandName = item.brandName;
						switch (i) {
						case 0:
							brandOneButton.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(brandName)) {
								brandOneButton.setText(brandName);
							}
							break;
						case 1:
							brandTwoButton.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(brandName)) {
								brandTwoButton.setText(brandName);
							}
							break;
						case 2:
							brandThreeButton.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(brandName)) {
								brandThreeButton.setText(brandName);
							}
							break;
						case 3:
							brandFourButton.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(brandName)) {
								brandFourButton.setText(brandName);
							}
							break;
						case 4:
							brandFiveButton.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(brandName)) {
								brandFiveButton.setText(brandName);
							}
							break;
						}
					}

				}

			}
		}
	}

	private void bindStampInfo(MyStampDto stampDto) {

		// Always asks for type 0, so the brand image is the same whatever stamp is loaded.
		biImage.setImageResource(new CommonTypeImg().getStampBiImg(0));
		descriptionText.setText(stampDto.title);
		pointText.setText(stampDto.benefitTitle);
		// Both dates go into a resource format string, so their order must match the placeholders
		// in msg_stamp_peroid.
		dateText.setText(getResources().getString(R.string.msg_stamp_peroid,
				stampDto.stampStartDate, stampDto.stampEndDate));
		benefitPaydayText.setText(getResources().getString(R.string.label_benefit_payday,
														   stampDto.benefitPayday));
		
		msgStampAutoAdjustText.setText(stampDto.contents);
		savingPlaceText.setText(stampDto.saveStoreInfo);
		
		stampSavingGuideText.setText(stampDto.saveInfo);

	}

	private void bindStampDetail(MyStampDetailDto stampDetailDto) {

		// Clears the four rows first on every call, so a reload replaces the grid rather than
		// adding a second set of images.
		if (stampDetailDto == null) {
			return;
		}

		if (stampOneAddViewLayout != null) {
			stampOneAddViewLayout.removeAllViews();
		}
		if (stampTwoAddViewLayout != null) {
			stampTwoAddViewLayout.removeAllViews();
		}
		if (stampThreeAddViewLayout != null) {
			stampThreeAddViewLayout.removeAllViews();
		}
		if (stampFourAddViewLayout != null) {
			stampFourAddViewLayout.removeAllViews();
		}

		stampCountText.setText(getResources().getString(
				R.string.msg_stamp_count, stampDetailDto.stampCount,
				stampDetailDto.stampTotalCount));
		
		// The spoken text passes the total first and the earned count second, the reverse of the
		// visible text's argument order, so the talkback string's placeholders must follow that
		// order.
		stampCountText.setContentDescription(getResources().getString(
				R.string.talkback_stamp_total_count, 
				String.valueOf(stampDetailDto.stampTotalCount), String.valueOf(stampDetailDto.stampCount)));

		NetworkImageView imageView = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		CommonTypeImg commonTypeImg = new CommonTypeImg();
		// The index i is kept even when a null item is skipped. It drives the number background,
		// the click tag and the row choice, so row splits follow list positions, not the number of
		// images drawn.
		for (int i = 0; i < stampDetailDto.getStampList().size(); i++) {
			MyStampDetailItemDto stampDetailItemDto = stampDetailDto.getStampList().get(i);
			if (stampDetailItemDto == null) {
				continue;
			}
			imageView = (NetworkImageView) inflater.inflate(
					R.layout.view_stamp_item, null);
			if (imageView != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Clicks the ActionChecker rejects are dropped before any dialog opens.
						if (!ActionChecker.getInstance().isPossibleAction(view)) {
							return;
						}
						
						// Only active stamps get a tag below, so tapping an empty stamp does
						// nothing.
						if (view.getTag() == null) {
							return;
						}
						
						int position = (Integer) view.getTag();
						showStampInfoDialog(position);
					}
				});

				// Single-brand cards use bundled drawables and load nothing over the network;
				// multi-brand cards load each stamp's on or off image URL, showing the default
				// resource until the image arrives.
				if (stampDetailDto.isSingleBrandStamp) {
					if (stampDetailItemDto.isActiveStamp) {
						imageView.setDefaultImageResId(R.drawable.img_stamp_on);
						imageView.setImageResource(R.drawable.img_stamp_on);
						imageView.setContentDescription(getResources().getString(
								R.string.talkback_stmap_on, stampDetailItemDto.brandName));
					} else {
						// An inactive slot shows a background chosen by position i, so each empty
						// slot shows its own index-based image.
						imageView.setDefaultImageResId(commonTypeImg
								.getStampNumberBgImg(i));
						imageView.setImageResource(commonTypeImg
								.getStampNumberBgImg(i));
						imageView.setContentDescription(getResources().getString(
								R.string.talkback_stamp_off, stampDetailItemDto.brandName));
					}
				} else {
					if (stampDetailItemDto.isActiveStamp) {
						imageView.setDefaultImageResId(R.drawable.img_stamp_on);
						imageView.setImageUrl(stampDetailItemDto.stampOnImg,
								getApp().getNetworkImageLoader());
						// Multi-brand images get a fixed size from the stamp_width and
						// stamp_height dimensions. Single-brand images keep the size from
						// view_stamp_item.
						imageView
								.setLayoutParams(new RelativeLayout.LayoutParams(
										(int) getResources().getDimension(
												R.dimen.stamp_width),
										(int) getResources().getDimension(
												R.dimen.stamp_height)));
						imageView.setContentDescription(getResources().getString(
								R.string.talkback_stmap_on, stampDetailItemDto.brandName));
					} else {
						imageView.setDefaultImageResId(commonTypeImg
								.getStampNumberBgImg(i));
						imageView.setImageUrl(stampDetailItemDto.stampOffImg,
								getApp().getNetworkImageLoader());
						imageView
								.setLayoutParams(new RelativeLayout.LayoutParams(
										(int) getResources().getDimension(
												R.dimen.stamp_width),
										(int) getResources().getDimension(
												R.dimen.stamp_height)));
						imageView.setContentDescription(getResources().getString(
								R.string.talkback_stamp_off, stampDetailItemDto.brandName));
					}
				}
				
				// The tag is the list index that showStampInfoDialog uses to find the deal details
				// for this stamp.
				if (stampDetailItemDto.isActiveStamp) {
					imageView.setTag(i);
				}

				// 1줄
				if (stampDetailDto.stampTotalCount < 6) {
					stampOneAddViewLayout.addView(imageView);
					showStampRows(1);
				} else if (5 < stampDetailDto.stampTotalCount
						&& stampDetailDto.stampTotalCount < 9) {

					// 2줄
					if (0 <= i && i < 4) {
						stampOneAddViewLayout.addView(imageView);
					} else {
						stampTwoAddViewLayout.addView(imageView);
					}
					
					showStampRows(2);

				} else if (8 < stampDetailDto.stampTotalCount
						&& stampDetailDto.stampTotalCount <= 10) {
					
					// 2줄
					if (0 <= i && i < 5) {
						stampOneAddViewLayout.addView(imageView);
					} else {
						stampTwoAddViewLayout.addView(imageView);
					}
					showStampRows(2);

				} else if (stampDetailDto.stampTotalCount == 12
						|| stampDetailDto.stampTotalCount == 16) {
					// 4줄
					if (0 <= i && i < 4) {
						stampOneAddViewLayout.addView(imageView);
					} else if (4 <= i && i < 8) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (8 <= i && i < 12) {
						stampThreeAddViewLayout.addView(imageView);
					} else if (12 <= i && i < 16) {
						stampFourAddViewLayout.addView(imageView);
					}

					showStampRows(4);

				} else if (stampDetailDto.stampTotalCount == 14
						|| stampDetailDto.stampTotalCount == 19) {
					if (0 <= i && i < 4) {
						stampOneAddViewLayout.addView(imageView);
					} else if (4 <= i && i < 9) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (9 <= i && i < 14) {
						stampThreeAddViewLayout.addView(imageView);
					} else if (14 <= i && i < 19) {
						stampFourAddViewLayout.addView(imageView);
					}

					showStampRows(4);

				} else if (stampDetailDto.stampTotalCount == 15
						|| stampDetailDto.stampTotalCount == 20) {

					if (0 <= i && i < 5) {
						stampOneAddViewLayout.addView(imageView);
					} else if (5 <= i && i < 10) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (10 <= i && i < 15) {
						stampThreeAddViewLayout.addView(imageView);
					} else if (15 <= i && i < 20) {
						stampFourAddViewLayout.addView(imageView);
					}

					showStampRows(4);

				}else if (stampDetailDto.stampTotalCount == 11) {
					// 3줄
					if (0 <= i && i < 3) {
						stampOneAddViewLayout.addView(imageView);
					} else if (3 <= i && i < 7) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (7 <= i && i < 11) {
						stampThreeAddViewLayout.addView(imageView);
					}

					showStampRows(3);

				}else if (stampDetailDto.stampTotalCount == 13) {
					// 3줄
					if (0 <= i && i < 4) {
						stampOneAddViewLayout.addView(imageView);
					} else if (4 <= i && i < 8) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (8 <= i && i < 13) {
						stampThreeAddViewLayout.addView(imageView);
					}

					showStampRows(3);

				}else if (stampDetailDto.stampTotalCount == 17) {
					// 4줄
					if (0 <= i && i < 3) {
						stampOneAddViewLayout.addView(imageView);
					} else if (3 <= i && i < 7) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (7 <= i && i < 12) {
						stampThreeAddViewLayout.addView(imageView);
					} else if (12 <= i && i < 17) {
						stampFourAddViewLayout.addView(imageView);
					}

					showStampRows(4);
				}else if (stampDetailDto.stampTotalCount == 18) {
					// 4줄
					if (0 <= i && i < 3) {
						stampOneAddViewLayout.addView(imageView);
					} else if (3 <= i && i < 8) {
						stampTwoAddViewLayout.addView(imageView);
					} else if (8 <= i && i < 13) {
						stampThreeAddViewLayout.addView(imageView);
					} else if (13 <= i && i < 18) {
						stampFourAddViewLayout.addView(imageView);
					}

					showStampRows(4);

				}
			}
		}

	}

	/**
	 * Hides every row and its bottom view, then shows the first type rows. Example: 3 shows rows
	 * one to three. A value outside 1 to 4 leaves everything hidden.
	 */
	private void showStampRows(int type) {

		stampOneAddViewLayout.setVisibility(View.GONE);
		oneBottomTransView.setVisibility(View.GONE);
		stampTwoAddViewLayout.setVisibility(View.GONE);
		twoBottomTransView.setVisibility(View.GONE);
		stampThreeAddViewLayout.setVisibility(View.GONE);
		threeBottomTransView.setVisibility(View.GONE);
		stampFourAddViewLayout.setVisibility(View.GONE);
		fourBottomTransView.setVisibility(View.GONE);

		switch (type) {
		case 1:
			//1st
			stampOneAddViewLayout.setVisibility(View.VISIBLE);
			oneBottomTransView.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			//2nd
			stampOneAddViewLayout.setVisibility(View.VISIBLE);
			oneBottomTransView.setVisibility(View.VISIBLE);
			stampTwoAddViewLayout.setVisibility(View.VISIBLE);
			twoBottomTransView.setVisibility(View.VISIBLE);
			break;

		case 3:
			stampOneAddViewLayout.setVisibility(View.VISIBLE);
			oneBottomTransView.setVisibility(View.VISIBLE);
			stampTwoAddViewLayout.setVisibility(View.VISIBLE);
			twoBottomTransView.setVisibility(View.VISIBLE);
			stampThreeAddViewLayout.setVisibility(View.VISIBLE);
			threeBottomTransView.setVisibility(View.VISIBLE);
			
			break;

		case 4:
			stampOneAddViewLayout.setVisibility(View.VISIBLE);
			oneBottomTransView.setVisibility(View.VISIBLE);
			stampTwoAddViewLayout.setVisibility(View.VISIBLE);
			twoBottomTransView.setVisibility(View.VISIBLE);
			stampThreeAddViewLayout.setVisibility(View.VISIBLE);
			threeBottomTransView.setVisibility(View.VISIBLE);
			stampFourAddViewLayout.setVisibility(View.VISIBLE);
			fourBottomTransView.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

	private void showStampInfoDialog(int position) {
		
		// If the position is outside the current list, the dialog still opens, with empty content.
		String dialogContent = "";
		if (stampItems != null && stampItems.size() > position) {
			MyStampDetailItemDto item = stampItems.get(position);
			// Builds the deal date, a line break, the brand in parentheses, then the store name.
			// Null fields become the text null through string concatenation.
			dialogContent = item.dealDate + "\n(" + item.brandName + ")" + item.storeName;
		}

		// The reference is replaced on every tap, so doDestroy can dismiss only the most recently
		// opened dialog.
		infoDialog = new StampInfoDialog(this, dialogContent);
		infoDialog.show();
	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {
		// Any exception from dismissing is swallowed so teardown always goes on to the loader
		// release below.
		try {
			if (infoDialog != null) {
				infoDialog.dismiss();
			}
		} catch (Exception e) {
		}

		// Releases the loader from the data manager only when THREAD_POOL_CLEAR_MODE is set.
		// Otherwise the loader stays registered after destroy.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(stampDetailLoader);
		}

	}

	@Override
	public void onClick(View v) {
		
		// Clicks the ActionChecker rejects are dropped before any tracking or navigation.
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}
		
		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		switch (v.getId()) {
		case R.id.brnad_one_button:
			// The size check keeps a click on button one from reading past the list. Each brand
			// case sends an analytics event, then opens a deep link built from that brand's codes.
			if (brandItems != null && brandItems.size() > 0) {
				MyStampDetailBrandItemDto item = brandItems.get(0);
				if (item != null) {
					t.send(new HitBuilders.EventBuilder()
							.setCategory("클릭현황").setAction("링크")
							.setLabel(screenPath + "/적립처/"+item.brandName).build());
					
					DeepLinkInfoDto params = new DeepLinkInfoDto();
					params.setParam("coopco_cd", item.coopcoCode);
					params.setParam("brnd_cd", item.brandCode);
					// mcht_no carries the same brandCode value as brnd_cd.
					params.setParam("mcht_no", item.brandCode);
					startActivity(DeepLink.getIntent(this, "M030200", params));
				}
			}
			break;
		case R.id.brnad_two_button:
			// Same flow as button one, for index 1; the size check guards a list shorter than two.
			if (brandItems != null && brandItems.size() > 1) {
				MyStampDetailBrandItemDto item = brandItems.get(1);
				if (item != null) {
					t.send(new HitBuilders.EventBuilder()
							.setCategory("클릭현황").setAction("링크")
							.setLabel(screenPath + "/적립처/"+item.brandName).build());
					DeepLinkInfoDto params = new DeepLinkInfoDto();
					params.setParam("coopco_cd", item.coopcoCode);
					params.setParam("brnd_cd", item.brandCode);
					params.setParam("mcht_no", item.brandCode);
					startActivity(DeepLink.getIntent(this, "M030200", params));
				}
			}
			break;
		case R.id.brnad_three_button:
			// Same flow as button one, for index 2.
			if (brandItems != null && brandItems.size() > 2) {
				MyStampDetailBrandItemDto item = brandItems.get(2);
				if (item != null) {
					t.send(new HitBuilders.EventBuilder()
							.setCategory("클릭현황").setAction("링크")
							.setLabel(screenPath + "/적립처/"+item.brandName).build());
					DeepLinkInfoDto params = new DeepLinkInfoDto();
					params.setParam("coopco_cd", item.coopcoCode);
					params.setParam("brnd_cd", item.brandCode);
					params.setParam("mcht_no", item.brandCode);
					startActivity(DeepLink.getIntent(this, "M030200", params));
				}
			}
			break;
		case R.id.brnad_four_button:
			// Same flow as button one, for index 3; this button sits in the bottom row, shown only
			// when there are more than three brands.
			if (brandItems != null && brandItems.size() > 3) {
				MyStampDetailBrandItemDto item = brandItems.get(3);
				if (item != null) {
					t.send(new HitBuilders.EventBuilder()
							.setCategory("클릭현황").setAction("링크")
							.setLabel(screenPath + "/적립처/"+item.brandName).build());
					DeepLinkInfoDto params = new DeepLinkInfoDto();
					params.setParam("coopco_cd", item.coopcoCode);
					params.setParam("brnd_cd", item.brandCode);
					params.setParam("mcht_no", item.brandCode);
					startActivity(DeepLink.getIntent(this, "M030200", params));
				}
			}
			break;
		case R.id.brnad_five_button:
			// Same flow as button one, for index 4, the last brand that has a button.
			if (brandItems != null && brandItems.size() > 4) {
				MyStampDetailBrandItemDto item = brandItems.get(4);
				if (item != null) {
					t.send(new HitBuilders.EventBuilder()
							.setCategory("클릭현황").setAction("링크")
							.setLabel(screenPath + "/적립처/"+item.brandName).build());
					DeepLinkInfoDto params = new DeepLinkInfoDto();
					params.setParam("coopco_cd", item.coopcoCode);
					params.setParam("brnd_cd", item.brandCode);
					params.setParam("mcht_no", item.brandCode);
					startActivity(DeepLink.getIntent(this, "M030200", params));
				}
			}
			break;
		case R.id.search_store_btn:
			String botCodes = "";
			String brandNames = "";
			if (brandItems != null) {
				
				int size = brandItems.size();
				// Joins brand codes and names with commas and no comma after the last index.
				// Example: codes A, B, C give "A,B,C". Null entries are skipped.
				for (int i = 0; i < size; i++) {
					MyStampDetailBrandItemDto item = brandItems.get(i);
					if (item == null) {
						continue;
					}
					
					if (i == size - 1) {
						botCodes = botCodes + item.brandCode;
						brandNames = brandNames + item.brandName;
					}else{
						botCodes = botCodes + item.brandCode + ",";
						brandNames = brandNames + item.brandName + ",";
					}

				}
				
				// Checks the list size, not the joined string, so a list of only null entries
				// still sends the event and opens the search with empty codes.
				if (size > 0) {
					t.send(new HitBuilders.EventBuilder()
					.setCategory("클릭현황").setAction("링크")
					.setLabel(screenPath + "/매장찾기/"+brandNames).build());
					
					String offlineStoreNo = null;
					if (stampDetail != null) {
						// Null when no detail has loaded yet, and then passed as-is to the store
						// search.
						offlineStoreNo = stampDetail.offlineStoreNo;
					}
					// Opens the store search with the joined brand codes and the offline store
					// number, using the application context for the intent and the screen title.
					startActivity(FindStoreBrandListActivity
							.getLocalIntent(
									getApplicationContext(),
									getApplicationContext()
											.getResources()
											.getString(
													R.string.label_search_shop),
									botCodes, "", offlineStoreNo, false, null, null, null, null, null, false));
					
				}
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onLoginResult(int reqeustCode, int loginResult, Intent data) {
		// On success the login check runs, then the data loads again through the normal path. Any
		// other result closes this screen, matching the popup's cancel.
		if (loginResult == RESULT_OK) {
			checkStatus();
			loadStampDetail();
		} else {
			finish();
		}
	}

}
