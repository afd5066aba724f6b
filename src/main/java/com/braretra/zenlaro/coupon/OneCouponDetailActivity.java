/*
 * Shows the details of one coupon, identified by a sequence number passed in the launch intent.
 * The error view is shown at launch, and doCreate binds the views and calls requestDetail.
 * requestDetail needs a logged-in user: if there is none, it asks the user to log in, and the
 * login result either reloads or closes the screen. When the loader returns data, detailDcl stores
 * the coupon, fills the views and hides the error view. The store button opens a store list for
 * offline coupons or a browser link for others, and the brand button opens a deep link.
 * bookmarkEdited comes back from the store list and is returned to the caller when the user
 * leaves.
 */
package com.braretra.zenlaro.coupon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseActivity;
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
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.OneCouponDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.Quiet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneCouponDetailActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String GET_INTENT_CPN_SEQ = "GET_INTENT_CPN_SEQ";

	/**
	 * Same value as the literal 0x99 used for the store list request and checked in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_FINISH_ONE = 0x99;

	/**
	 * With no extra, loadLaunchParam sets couponSeq to null, because getStringExtra returns null
	 * for a missing key.
	 */
	public static Intent getLocalIntent(Context context) {
		return new Intent(context, OneCouponDetailActivity.class);
	}

	public static Intent getLocalIntent(Context context, String seq) {
		Intent intent = new Intent(context, OneCouponDetailActivity.class);
		intent.putExtra(GET_INTENT_CPN_SEQ, seq);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
		couponSeq = intent.getStringExtra(GET_INTENT_CPN_SEQ);
	}

	@Override
	protected void checkLaunchCondition() {
		// The error view stays shown until onCouponLoaded hides it after a successful bind; the
		// retry action reloads from it.
		showErrorView();
	}

	private Context context;

	/** 쿠폰 타입 */
	private TextView couponTypeView;
	/** 쿠폰 명 */
	private TextView msgView;
	/** 쿠폰 사용 기간 */
	private TextView dateView;

	/** 브랜드 이미지 */
	private NetworkImageView brandImage;
	/** 쿠폰 상세 설명 */
	private TextView couponMsgView;

	/** 쿠폰 사용 일자 */
	private TextView expirationDateView;
	/** 쿠폰 사용 브랜드 */
	private TextView useBrandView;
	/** 쿠폰 사용 방법 */
	private TextView useWayView;
	/** 쿠폰 사용 가능점포 */
	private TextView usePlaceView;

	/** 쿠폰 사용처찾기 버튼 */
	private Button searchStoreButton;

	private OneCouponDto coupon;

	/**
	 * The empty default is replaced in loadLaunchParam.
	 */
	private String couponSeq = "";

	private CommonActionBarView actionBar = null;

	/**
	 * Updated only from the store list's cancelled result, and sent back as the "bookmarkEdit"
	 * extra on back.
	 */
	private boolean bookmarkEdited = false;


	private CommonErrorView.UserAction userAction = new CommonErrorView.UserAction() {

		@Override
		public void onRetry() {
			requestDetail();
		}

	};

	/**
	 * 쿠폰 상세
	 */
	private BrareTraDataManager.MyOneCouponDetailDcl detailDcl = new BrareTraDataManager.MyOneCouponDetailDcl(
			mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onServerResponseBizError(String errorMsg) {
			// 241 is the same animation id that requestDetail starts, so this stops that
			// animation.
			stopLoadingAnimation(241);
			showCommonAlertPopup("", errorMsg, null);
		}

		@Override
		public void onDataChanged(Object data) {
			onCouponLoaded((OneCouponDto) data);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		// Binding is skipped when the response is null or the activity is finishing, and the error
		// view then stays as it was.
		public void onCouponLoaded(OneCouponDto response) {
			if (response != null) {
				if (!isFinishing()) {
					coupon = response;
					bindCoupon(response);
					stopLoadingAnimation(241);
					hideErrorView();
				}
			}
		}
	};

	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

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
			Intent intent = new Intent();
			intent.putExtra("bookmarkEdit", bookmarkEdited);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	};

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("쿠폰함/ONE 쿠폰/ONE 쿠폰 상세");
		t.send(new HitBuilders.AppViewBuilder().build());

		setContentView(R.layout.activity_one_coupon_detail_layout);
		// Must be set before initViews and any load, because bindCoupon and onClick pass this
		// field as the context.
		context = this;
		initViews();
		requestDetail();
	}

	private void initViews() {

		// 액션바
		actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);

		// Starts with an empty title; bindCoupon replaces it with the brand name.
		actionBar.initialize("", CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.MENU);
		actionBar.setActionBarBG(R.drawable.bar_black);
		actionBar.setAcationBarTitleColor(getResources().getColor(
				R.color.color_ffffff));
		actionBar.setOnActionbarViewClickListener(actionBarListener);

		// 로딩 뷰
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
		CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
		setErrorView(errorView);
		errorView.setUserAction(userAction);

		// 쿠폰 그룹명
		couponTypeView = (TextView) findViewById(R.id.coupon_type_img);
		// 쿠폰명
		msgView = (TextView) findViewById(R.id.msg_text);
		// Two lines while loading; bindCoupon raises the limit to three.
		msgView.setMaxLines(2);
		msgView.setEllipsize(TextUtils.TruncateAt.END);
		// 쿠폰 사용 기간
		dateView = (TextView) findViewById(R.id.date_text);
		// Always hidden here, because the usage period is shown in expirationDateView.
		dateView.setVisibility(View.GONE);

		// 브랜드 이미지
		brandImage = (NetworkImageView) findViewById(R.id.brand_img);
		// 쿠폰 설명
		couponMsgView = (TextView) findViewById(R.id.coupon_msg_text);

		// 사용처
		searchStoreButton = (Button) findViewById(R.id.search_store_btn);
		searchStoreButton.setOnClickListener(this);

		// 브랜드 정보
		findViewById(R.id.brand_guide_btn).setOnClickListener(this);

		// 이용내용 사용기간
		expirationDateView = (TextView) findViewById(R.id.expiration_date_text);
		// 이용 내용 사용방법
		useWayView = (TextView) findViewById(R.id.use_way_text);
		// 이용 내용 사용 가능 점포
		usePlaceView = (TextView) findViewById(R.id.use_place_text);
		// 이용 내용 브랜드
		useBrandView = (TextView) findViewById(R.id.use_brand_text);
	}

	private void requestDetail() {
		// The member number is read first, so the loading animation starts only for a logged-in
		// user. Without a login, nothing is requested.
		try {
			String memberNo = UserManager.getInstance().getLoginContext()
					.getMemberNoEnc();

			startLoadingAnimation(241, true);

			BrareTraDataManager.getInstance().loadOneCouponDetail(detailDcl,
					memberNo, couponSeq);

		} catch (BrareTraLoginContext.NotLoggedInException e) {
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					// Request code 152 marks the login screen; onLoginResult then reloads on
					// success or finishes otherwise.
					startActivityForResult(LoginActivity
							.getLocalIntent(OneCouponDetailActivity.this),
							152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}
	}

	private void bindCoupon(OneCouponDto coupon) {

		actionBar.setTitle(coupon.cpnBrandName);

		// With an empty campaign code, the type view keeps whatever visibility the layout gives
		// it.
		if (!TextUtils.isEmpty(coupon.cpnCampTypCd)) {
			int couponType = Quiet.parseInt(coupon.cpnCampTypCd);
			if (couponType == 10 || couponType == 15 || couponType == 16
					|| couponType == 17) {
				
				// Codes 16 and 17 become the member level, so cases 11, 13 and 14 are reached only
				// through this step. For example, code "16" with level "11" gives the VIP
				// description. Without a login, the value stays 16 or 17, no case matches and the
				// view is still made visible.
				if (couponType == 16 || couponType == 17) {
					try {
						couponType = Quiet.parseInt(UserManager
								.getInstance().getLoginContext()
								.getMemberLevel());
					} catch (BrareTraLoginContext.NotLoggedInException e) {
						e.printStackTrace();
					}
				}
				
				couponTypeView.setText(new CommonTypeImg().getCouponTypeStr(
						context, couponType));
				
				switch (couponType) {
				case 10:
				case 15:
					if (coupon.cpnIsNew) {
						couponTypeView.setContentDescription(getResources()
								.getString(
										R.string.talkback_coupon_new_coupon,
										couponTypeView.getText().toString()));
					} else {
						couponTypeView.setContentDescription(couponTypeView
								.getText().toString()
								+ getResources().getString(
										R.string.label_coupon));
					}
					break;
				case 11:
					// For new coupons, these grade cases use the label's own text in the spoken
					// description. Otherwise they use the grade string plus the coupon label.
					if (coupon.cpnIsNew) {
						couponTypeView.setContentDescription(getResources()
								.getString(
										R.string.talkback_coupon_new_coupon,
										couponTypeView.getText().toString()));
					} else {
						couponTypeView.setContentDescription(getResources()
								.getString(R.string.talkback_coupon_grade_vip)
								+ getResources().getString(
										R.string.label_coupon));
					}
					break;
				case 13:
					if (coupon.cpnIsNew) {
						couponTypeView.setContentDescription(getResources()
								.getString(
										R.string.talkback_coupon_new_coupon,
										couponTypeView.getText().toString()));
					} else {
						couponTypeView.setContentDescription(getResources()
								.getString(R.string.talkback_coupon_grade_vvip)
								+ getResources().getString(
										R.string.label_coupon));
					}
					break;
				case 14:
					if (coupon.cpnIsNew) {
						couponTypeView.setContentDescription(getResources()
								.getString(
										R.string.talkback_coupon_new_coupon,
										couponTypeView.getText().toString()));
					} else {
						couponTypeView.setContentDescription(getResources()
								.getString(R.string.talkback_coupon_grade_svip)
								+ getResources().getString(
										R.string.label_coupon));
					}
					break;
				}
				couponTypeView.setVisibility(View.VISIBLE);
			} else {
				couponTypeView.setVisibility(View.GONE);
			}
		}

		msgView.setText(coupon.cpnName);
		// Both branches set the drawables, so a reload never keeps a stale "new" icon.
		if (coupon.cpnIsNew) {
			msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_new, 0);
		} else {
			msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Raises the two-line limit set in initViews.
		msgView.setMaxLines(3);

		// The format string takes the start date first, then the end date.
		expirationDateView.setText(getResources().getString(
				R.string.label_use_date_format, coupon.cpnUseStart,
				coupon.cpnUseEnd));
		useWayView.setText(coupon.useCond);
		usePlaceView.setText(coupon.cpnExcStore);
		useBrandView.setText(coupon.cpnUseBrand);

		// The default image shows while the brand image URL loads through the app's shared loader.
		brandImage.setDefaultImageResId(R.drawable.bi_c_one);
		brandImage.setImageUrl(
				coupon.cpnBrandBi,
				getApp().getNetworkImageLoader());
		brandImage.setContentDescription(getResources().getString(
				R.string.talkback_coupon_name,
				coupon.cpnBrandName));

		// "Y" marks a coupon used in stores, so the button offers store search; any other value
		// offers a link to the place of use, which onClick follows.
		if (coupon.offYn.equals("Y")) {
			searchStoreButton.setText(getResources().getString(
					R.string.label_search_shop));
		} else {
			searchStoreButton.setText(getResources().getString(
					R.string.action_go_to_use_store));
		}

		couponMsgView.setText(coupon.useMsg);
	}

	@Override
	protected void doPause() {
	}

	@Override
	protected void doResume() {
	}

	@Override
	protected void doDestroy() {
		// The loader is released only when the environment flag asks for it.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(detailDcl);
		}
	}

	@Override
	public void onClick(final View v) {
		// Clicks that ActionChecker rejects for this view are ignored completely.
		if (ActionChecker.getInstance().isPossibleAction(v)) {

			Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			switch (v.getId()) {
			case R.id.search_store_btn: {
				// Nothing happens until a coupon has loaded.
				if (coupon != null) {
					if (coupon.offYn.equals("Y")) { // 매장찾기
						t.send(new HitBuilders.EventBuilder()
								.setCategory("클릭현황").setAction("링크")
								.setLabel("/쿠폰함/ONE 쿠폰/ONE 쿠폰 상세/매장찾기/"
										+ coupon.cpnBrandName).build());
						// Uses request code 0x99, so onActivityResult can read the bookmark flag
						// back from the store list.
						startActivityForResult(
								FindStoreBrandListActivity.getLocalIntent(
										context, coupon.cpnBrandName,
										coupon.cpnBrandCd, coupon.coopcoCd,
										coupon.offMchtNo, false, null, null,
										null, null, null, false), 0x99);
					} else {
						// Coupons not used in stores need a link URL; with an empty one, the click
						// does nothing.
						if (!TextUtils.isEmpty(coupon.linkUrl)) { // 바로가기
							t.send(new HitBuilders.EventBuilder()
									.setCategory("클릭현황")
									.setAction("링크")
									.setLabel(
											"/쿠폰함/ONE 쿠폰/ONE 쿠폰 상세/사용처 바로가기")
									.build());
							try {
								String url = UrlUtil.getUrl(coupon.linkUrl);
								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(url));
								if (intent != null) {
									// Marks the view intent as browsable; if no app can handle it,
									// the catch below shows a "no browser" alert.
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									startActivity(intent);
								}
							} catch (ActivityNotFoundException e) {
								showCommonAlertPopup(
										"",
										getString(R.string.msg_no_browser_app),
										null);
							}
						}
					}
				}
			}
				break;

			case R.id.brand_guide_btn: // 브랜드 안내
				openBrandGuide();
				break;
			}
		}
	}

	/**
	 * Does nothing before the coupon has loaded.
	 */
	private void openBrandGuide() {
		if (coupon != null) {

			Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
					.setAction("링크")
					.setLabel("/쿠폰함/브랜드 쿠폰/브랜드 쿠폰 상세/브랜드 안내/"
							+ coupon.cpnBrandName).build());

			DeepLinkInfoDto deepLinkInfo = new DeepLinkInfoDto();

			deepLinkInfo.setParam("coopco_cd",
					coupon.coopcoCd);
			deepLinkInfo.setParam("brnd_cd",
					coupon.cpnBrandCd);
			// When the coupon has no merchant number, the brand code is sent in its place.
			deepLinkInfo.setParam("mcht_no",
					TextUtils.isEmpty(coupon.mchtNo) ? coupon.cpnBrandCd
							: coupon.mchtNo);

			// Passes the fixed screen code and the three parameters to DeepLink to build the
			// launch intent.
			Intent intent = DeepLink.getIntent(this, "M030200",
					deepLinkInfo);

			startActivity(intent);
		}
	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// On success, the status is checked before the reload; any other result closes the screen.
		switch (resultCode) {
		case RESULT_OK:
			checkStatus();
			requestDetail();
			break;

		case RESULT_CANCELED:
		default:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Always returns RESULT_CANCELED, with the bookmark flag in the data.
		Intent intent = new Intent();
		intent.putExtra("bookmarkEdit", bookmarkEdited);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0x99: {
			switch (resultCode) {
			case RESULT_OK:
				break;
			case RESULT_CANCELED:
				// Only a cancelled store-list result with data updates the flag; otherwise the
				// last value is kept.
				if (data != null) {
					bookmarkEdited = data.getBooleanExtra(
							"bookmarkEdit", false);
				}
				break;
			}
			break;
		}
		}
	}
}
