/*
 * Shows the signed-in user's brand coupons by sending six brand coupon requests at once and
 * merging whatever comes back into one list. requestCoupons resets the shared state
 * (couponListData, loadedCouponCount, pendingRequestCount), shows the footer loading view and
 * starts every load. Each listener appends any list it receives and then calls
 * onCouponRequestDone, which counts down; at zero it chooses between the list and the empty
 * message, updates the count text and stops the animation. Failures reported through
 * mExceptionHandler count down the same way. Without a login context a popup offers login, and
 * onActivityResult then either reloads or closes the activity.
 */
package com.braretra.zenlaro.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.BrandCouponDto;
import com.braretra.manager.dto.BrandCouponListDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BrandCouponFragment extends BaseFragment {

	private BrandCouponListView couponListView;
	private TextView ownCouponCountText;
	private TextView noCouponText;
	/**
	 * Brand responses still awaited in the current round. onCouponRequestDone decrements it once
	 * per finished request, and the final UI state is applied only when it reaches zero.
	 */
	private int pendingRequestCount = 6;
	private int maxItemCount = 1000;
	/**
	 * Sum of totalCount over every list received since the last requestCoupons. For example, lists
	 * reporting 2 and 3 give 5. It drives the empty message, the list visibility and the count
	 * text.
	 */
	private int loadedCouponCount = 0;
	private BrandCouponLoadingView loadingView2 = null;
	/**
	 * Merged result of the current round. The first list received becomes the container and later
	 * lists append to its inner list. That inner list is also what the list view shows, so click
	 * positions index the same rows.
	 */
	private BrandCouponListDto couponListData = null;
	/**
	 * The error view's retry button reruns the whole six-request load.
	 */
	private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {
		@Override
		public void onRetry() {
			requestCoupons();
		}
	};

	public BrandCouponFragment() {
		super();
	}

	@Override
	protected void checkLaunchCondition() {
		showErrorView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// The screen hit is sent only while a CouponActivity is attached and not finishing,
		// because getCouponActivity returns null once the fragment is detached.
		if (!isActivityFinishing()) {
			Tracker tracker = getCouponActivity().getApp().getTracker(
					BrareTraApp.TrackerName.APP_TRACKER);
			tracker.setScreenName("쿠폰함/브랜드 쿠폰");
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
		// couponListView was set in onCreateView, which runs before this method, so it is non-null
		// here.
		couponListView.setOnItemClickListener(itemClickListener);
		requestCoupons();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_brand_coupont_layout, null);

		ownCouponCountText = (TextView) rootView
				.findViewById(R.id.own_coupon_count_text);
		couponListView = (BrandCouponListView) rootView
				.findViewById(R.id.bran_coupon_list);
		noCouponText = (TextView) rootView
				.findViewById(R.id.no_coupon_text);
		
		// The loading view is a footer, so the animation sits below the coupon rows and gets the
		// last list position.
		loadingView2 = new BrandCouponLoadingView(getCouponActivity());
		couponListView.addFooterView(loadingView2);

		CommonErrorView errorLayout = (CommonErrorView) rootView
				.findViewById(R.id.layout_error_view);
		setErrorView(errorLayout);
		// Retry from the error view goes through retryAction, which calls requestCoupons.
		errorLayout.setUserAction(retryAction);

		return rootView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions past the merged list are ignored. With 3 coupons the footer is at position
			// 3, and 3 <= size 3 returns here.
			if (couponListData == null
					|| couponListData.getBrandCouponList().size() <= position)
				return;
			BrandCouponDto couponDto = couponListData.getBrandCouponList()
					.get(position);
			if (couponDto == null)
				return;

			if (!isActivityFinishing()) {
				Tracker tracker = getCouponActivity().getApp().getTracker(
						BrareTraApp.TrackerName.APP_TRACKER);
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크").setLabel("/쿠폰함/브랜드 쿠폰/브랜드 쿠폰 상세/" + couponDto.brandName).build());
			}

			// The detail screen is opened with the tapped coupon's brand code and coupon id.
			startActivity(BrandCouponDetailActivity.getLocalIntent(
					getActivity(), couponDto.brandCode, couponDto.couponId));
		}
	};

	private void requestCoupons() {
		String memberNo = "";

		try {
			memberNo = UserManager.getInstance().getLoginContext()
					.getMemberNoEnc();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// When not logged in, nothing is reset or loaded. Confirm starts login with request
			// code 152, which onActivityResult handles, and cancel closes the activity.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

				@Override
				public void onClickConfirmBtn() {
					if (!isActivityFinishing()) {
						startActivityForResult(
								LoginActivity
										.getLocalIntent(getCouponActivity()),
								152);
					}
				}

				@Override
				public void onClickCancelBtn() {
					if (!isActivityFinishing()) {
						getCouponActivity().finish();
					}
				}
			});
			return;
		}

		// Clearing before the requests keeps a retry or a reload after login from appending onto
		// the previous round's list and count.
		couponListData = null;
		loadedCouponCount = 0;
		// one pending response per brand request below
		pendingRequestCount = 6;

		// forceVisible true shows the animation at once instead of after the loading view's 100 ms
		// delay.
		showLoading();
		BrareTraDataManager.getInstance().loadBrandCouponCgv(mCgvCouponListener,
				memberNo);
		BrareTraDataManager.getInstance().loadBrandCouponMnet(mMnetCouponListener,
				memberNo);
		BrareTraDataManager.getInstance().loadBrandCouponVingo(
				mVingoCouponListener, memberNo);
		BrareTraDataManager.getInstance().loadBrandCouponTving(
				mTvingCouponListener, memberNo);
		BrareTraDataManager.getInstance().loadBrandCouponFoodvill(
				mFoodvillCouponListener, memberNo);
		BrareTraDataManager.getInstance().loadBrandCouponOShopping(
				mOShopingCouponListener, memberNo);
	}
	
	private void showLoading() {
		loadingView2.startLoadingAnimation(BrandCouponLoadingView.CMD_LOADING,
				true);
	}

	private void onCouponRequestDone() {
		// With six requests, the first five calls leave 5 down to 1 and only keep the list
		// visible; the sixth reaches 0 and applies the final state.
		pendingRequestCount--;

		if (pendingRequestCount > 0) {
			couponListView.setVisibility(View.VISIBLE);
			return;
		}

		// With 0 coupons the message is shown and the list hidden; otherwise the reverse.
		noCouponText.setVisibility(loadedCouponCount == 0 ? View.VISIBLE
				: View.GONE);
		updateCountText();
		loadingView2.stopLoadingAnimation(BrandCouponLoadingView.CMD_LOADING);
		couponListView.setVisibility(loadedCouponCount == 0 ? View.GONE
				: View.VISIBLE);
	}
	

	private boolean isActivityFinishing() {
		// A detached fragment counts as finishing, so callbacks that arrive after detach skip
		// their UI work.
		return getCouponActivity() == null || getCouponActivity().isFinishing();
	}

	private CouponActivity getCouponActivity() {
		// The cast requires the host activity to be a CouponActivity.
		return getActivity() == null ? null : (CouponActivity) getActivity();
	}

	private void appendCoupons(BrandCouponListDto nextList) {
		if (couponListData == null) {
			couponListData = nextList;
		} else {
			// Both branches append in arrival order, so rows follow the order in which responses
			// come back, not the order of the requests.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				couponListData.getBrandCouponList().addAll(
						nextList.getBrandCouponList());
			else {
				for (BrandCouponDto item : nextList.getBrandCouponList()) {
					couponListData.getBrandCouponList().add(item);
				}
			}
		}

		// The count adds the totalCount each list reports, not the number of rows appended.
		loadedCouponCount += nextList.totalCount;
		applyCouponList(couponListData.getBrandCouponList());
	}

	private void updateCountText() {
		// Skipped when detached, since getResources needs an attached fragment.
		if (getCouponActivity() != null) {
			String name = "";
			// If logged out, the name stays empty and the exception is only printed.
			try {
				name = UserManager.getInstance().getLoginContext()
						.getMemberName();
			} catch (BrareTraLoginContext.NotLoggedInException e) {
				e.printStackTrace();
			}
			String text = getResources()
					.getString(
							R.string.msg_brand_coupon_own_count,
							name,
							Integer.valueOf(loadedCouponCount));
			ownCouponCountText.setText(text);
		}
	}

	/**
	 * The list passed in is couponListData's own list, so the view and itemClickListener read the
	 * same ArrayList.
	 */
	private synchronized void applyCouponList(
			ArrayList<BrandCouponDto> couponList) {
		if (isActivityFinishing()) {
			return;
		}
		if (couponListView != null) {
			couponListView.setData(couponList, getCouponActivity().getApp()
					.getNetworkImageLoader());
		}
		updateCountText();
	}

	/**
	 * Every failure counts as one finished request, so the countdown still reaches zero when some
	 * brands fail. A duplicate account also shows the logout popup after counting down.
	 */
	protected BrareTraDataChangeListener.CommonDataLoaderExceptionHandler mExceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {

		@Override
		public void onDataSrcAccessFailException(BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType type, String errMsg) {
			onCouponRequestDone();
		}

		@Override
		public void onInterrupted() {
			onCouponRequestDone();
		}

		@Override
		public void onTimeout() {
			onCouponRequestDone();
		}

		@Override
		public void onServerError() {
			onCouponRequestDone();
		}

		@Override
		public void onAccountDuplicateException() {
			onCouponRequestDone();
			showNeedLogoutPopup();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			// 각 listener들 전부 release
			BrareTraDataManager.getInstance().release(mCgvCouponListener);
			BrareTraDataManager.getInstance().release(mMnetCouponListener);
			BrareTraDataManager.getInstance().release(mVingoCouponListener);
			BrareTraDataManager.getInstance().release(mTvingCouponListener);
			BrareTraDataManager.getInstance().release(mFoodvillCouponListener);
			BrareTraDataManager.getInstance().release(mOShopingCouponListener);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 152 is the request code used for login in requestCoupons.
		switch (requestCode) {
		case 152:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// After a successful login the activity refreshes its status first, then the
				// coupons are reloaded.
				getCouponActivity().checkStatus();
				requestCoupons();
				break;
			case Activity.RESULT_CANCELED:
				getCouponActivity().finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One listener per brand load, all sharing mExceptionHandler. onDataChanged casts the result
	 * to BrandCouponListDto. A business error or unchanged data only counts the request as done.
	 */
	private BrareTraDataManager.MyBrandCouponDcl mCgvCouponListener = new BrareTraDataManager.MyBrandCouponDcl(
			mExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			handleCouponList((BrandCouponListDto) resultData);
		}

		@Override
		public void onServerResponseBizError(String reason) {
			onCouponRequestDone();
		}

		@Override
		public void onDataNotChanged() {
			onCouponRequestDone();
		}

		public void handleCouponList(BrandCouponListDto newList) {
			// A null list or a finishing activity skips the merge but still counts down, so the
			// round can complete.
			if (newList != null && !isActivityFinishing()) {
				appendCoupons(newList);
				hideErrorView();
			}
			onCouponRequestDone();
		}

	};

	/**
	 * Same handling as the listener above, for the second brand load.
	 */
	private BrareTraDataManager.MyBrandCouponDcl mMnetCouponListener = new BrareTraDataManager.MyBrandCouponDcl(
			mExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			handleCouponList((BrandCouponListDto) resultData);
		}

		@Override
		public void onServerResponseBizError(String reason) {
			onCouponRequestDone();
		}

		@Override
		public void onDataNotChanged() {
			onCouponRequestDone();
		}

		public void handleCouponList(BrandCouponListDto newList) {
			if (newList != null && !isActivityFinishing()) {
				appendCoupons(newList);
				hideErrorView();
			}
			onCouponRequestDone();
		}

	};

	/**
	 * Same handling, for the third brand load.
	 */
	private BrareTraDataManager.MyBrandCouponDcl mVingoCouponListener = new BrareTraDataManager.MyBrandCouponDcl(
			mExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			handleCouponList((BrandCouponListDto) resultData);
		}

		@Override
		public void onServerResponseBizError(String reason) {
			onCouponRequestDone();
		}

		@Override
		public void onDataNotChanged() {
			onCouponRequestDone();
		}

		public void handleCouponList(BrandCouponListDto newList) {
			if (newList != null && !isActivityFinishing()) {
				appendCoupons(newList);
				hideErrorView();
			}
			onCouponRequestDone();
		}
	};

	/**
	 * Same handling, for the fourth brand load.
	 */
	private BrareTraDataManager.MyBrandCouponDcl mTvingCouponListener = new BrareTraDataManager.MyBrandCouponDcl(
			mExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			handleCouponList((BrandCouponListDto) resultData);
		}

		@Override
		public void onServerResponseBizError(String reason) {
			onCouponRequestDone();
		}

		@Override
		public void onDataNotChanged() {
			onCouponRequestDone();
		}

		public void handleCouponList(BrandCouponListDto newList) {
			if (newList != null && !isActivityFinishing()) {
				appendCoupons(newList);
				hideErrorView();
			}
			onCouponRequestDone();
		}
	};

	/**
	 * Same handling, for the fifth brand load.
	 */
	private BrareTraDataManager.MyBrandCouponDcl mFoodvillCouponListener = new BrareTraDataManager.MyBrandCouponDcl(
			mExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			handleCouponList((BrandCouponListDto) resultData);
		}

		@Override
		public void onServerResponseBizError(String reason) {
			onCouponRequestDone();
		}

		@Override
		public void onDataNotChanged() {
			onCouponRequestDone();
		}

		public void handleCouponList(BrandCouponListDto newList) {
			if (newList != null && !isActivityFinishing()) {
				appendCoupons(newList);
				hideErrorView();
			}
			onCouponRequestDone();
		}
	};

	/**
	 * Same handling, for the last brand load; its completion may be the one that brings the count
	 * to zero.
	 */
	private BrareTraDataManager.MyBrandCouponDcl mOShopingCouponListener = new BrareTraDataManager.MyBrandCouponDcl(
			mExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			handleCouponList((BrandCouponListDto) resultData);
		}

		@Override
		public void onServerResponseBizError(String reason) {
			onCouponRequestDone();
		}

		@Override
		public void onDataNotChanged() {
			onCouponRequestDone();
		}

		public void handleCouponList(BrandCouponListDto newList) {
			if (newList != null && !isActivityFinishing()) {
				appendCoupons(newList);
				hideErrorView();
			}
			onCouponRequestDone();
		}
	};

}
