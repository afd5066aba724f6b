/*
 * Shows the logged-in member's favorite stores in a paged list, fetching 10 items per request and
 * appending more as the user scrolls. loadStoreList needs the login context and sends each
 * request. Its reply goes to likeStoreListLoader, which keeps the package, fills the view and sets
 * the view's loading status; that status decides whether scrolling asks for more. A bookmark tap
 * removes the store through likeStoreLoader, using pendingLikeItem to find the row when the reply
 * arrives. A row tap opens store detail; on return, this screen either finishes or reloads from
 * the start if bookmarks changed.
 */
package com.braretra.zenlaro.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.StoreItemDto;
import com.braretra.manager.dto.StoreListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class FavoriteStoreListActivity extends BaseActivity {

	/**
	 * Request code for the store detail screen; onActivityResult uses it to tell detail results
	 * apart from other results.
	 */
	public static final int REQUEST_CODE_FINISH_ONE = 153;

	private FavoriteStoreListView listView;

	/**
	 * Last list package received, passed back to loadLikeStoreList for the next page; set to null
	 * on a fresh load so the request starts over.
	 */
	private StoreListPackageDto storePackage = null;

	/** 다른화면에서 넘어왔는지 처리 */
	private boolean fromOtherScreen = false;

	/**
	 * Copied from the detail screen's result and returned under "bookmarkEdit" when the user backs
	 * out, so the caller knows to refresh.
	 */
	private boolean bookmarkEdited = false;

	private LoadScrollListener.OnActionListener loadScrollAction = new LoadScrollListener.OnActionListener() {

		@Override
		public void loadUpData() {

		}

		@Override
		public void loadBottomData() {

			// Only LOADING means the server reported more items than are shown; LAST and NONE both
			// stop paging here.
			if (listView.getLoadingStatus() == FavoriteStoreListView.LoadingStatus.LOADING) {

				loadStoreList(false);

			}
		}

		@Override
		public void showTopView(boolean isShow) {

		}

	};

	private LoadScrollListener loadScrollListener = new LoadScrollListener(loadScrollAction, 5);

	private CommonErrorView.UserAction errorViewAction = new CommonErrorView.UserAction() {

		@Override
		public void onRetry() {

			// Retry always starts over from the first item rather than continuing a partial list.
			loadStoreList(true);

		}

	};

	private StoreItemDto pendingLikeItem = null;

	private FavoriteStoreListView.UserActionListener listViewAction = new FavoriteStoreListView.UserActionListener() {

		@Override
		public void onClickLike(int position, boolean isLike) {

			if (listView == null) {

				return;

			}

			StoreItemDto item = listView.getItem(position);

			if (item == null) {

				return;

			}

			// Saved before the async request because likeStoreLoader only receives a Boolean and
			// must know which row to drop.
			pendingLikeItem = item;

			final String memberNoEnc;

			try {

				memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

			}
			catch (BrareTraLoginContext.NotLoggedInException e) {

				showCommonAlertPopup("", "로그인이 되지 않았습니다.", null);

				return;

			}

			startLoadingAnimation(241, true);

			// The reply arrives in likeStoreLoader, which stops the same loading animation started
			// just above.
			BrareTraDataManager.getInstance().removeLikeStore(likeStoreLoader, memberNoEnc, item.partnerCode, item.brandCode, item.storeId);

		}

		@Override
		public void onClickItem(int position) {

			StoreItemDto item = listView.getItem(position);

			if (item == null) {

				return;

			}

			// Analytics label is the fixed screen path followed by the store name.
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/자주가는 매장/매장 상세/" + item.storeName);

			getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(eventBuilder.build());

			// The two branches differ only in the fifth argument to getLocalIntent, which equals
			// fromOtherScreen.
			if (fromOtherScreen == true) {

				Intent intent = StoreDetailActivity.getLocalIntent(FavoriteStoreListActivity.this, item.storeId, item.brandCode, item.partnerCode, true, isBenefitItem(item));

				startActivityForResult(intent, REQUEST_CODE_FINISH_ONE);

			}
			else {

				Intent intent = StoreDetailActivity.getLocalIntent(FavoriteStoreListActivity.this, item.storeId, item.brandCode, item.partnerCode, false, isBenefitItem(item));

				startActivityForResult(intent, REQUEST_CODE_FINISH_ONE);

			}

		}

	};

	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {

			if (mSlideMenuView != null) {

				mSlideMenuView.openLayer();

			}
		}

		@Override
		public void onClickBackButton() {

			// Back returns RESULT_CANCELED with the edit flag; the system back key in
			// onBackPressed builds the same result.
			Intent data = new Intent();
			data.putExtra("bookmarkEdit", bookmarkEdited);

			setResult(RESULT_CANCELED, data);

			finish();

		}

		@Override
		public void onClickHomeButton() {

		}

		@Override
		public void onClickExitButton() {

			// RESULT_OK tells the caller to close as well; a RESULT_OK from the detail screen in
			// onActivityResult passes through here the same way.
			setResult(RESULT_OK);

			finish();

		}

	};

	private BrareTraDataManager.LikeStoreListDcl likeStoreListLoader = new BrareTraDataManager.LikeStoreListDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onServerResponseBizError(String message) {

			stopLoadingAnimation(241);

			showCommonAlertPopup("", message, null);

		}

		@Override
		public void onDataNotChanged() {

			stopLoadingAnimation(241);

		}

		@Override
		public void onDataChanged(Object data) {

			StoreListPackageDto dto = (StoreListPackageDto) data;

			// A null reply or a finishing activity returns before stopLoadingAnimation, so the
			// animation is left as is in those cases.
			if (dto == null) {

				return;

			}

			if (FavoriteStoreListActivity.this.isFinishing() == true) {

				return;

			}

			stopLoadingAnimation(241);

			hideErrorView();

			// No favorites at all: after the user confirms the popup, the screen closes with
			// RESULT_CANCELED and no bookmarkEdit extra.
			if (dto.totalCount == 0) {
				showCommonAlertPopup("", getString(R.string.msg_favorite_store_empty), new CommonAlarmPopup.UserActionListener() {
					@Override
					public void onClickConfirmBtn() {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
			}
			else {
				storePackage = dto;
				listView.setData(dto.getStoreList(), getApp().getNetworkImageLoader());

				// Example: 10 shown of 23 total gives LOADING and scrolling fetches more; 23 of 23
				// gives LAST; more items than the total gives NONE, which also stops paging.
				if (dto.getStoreList().size() == dto.totalCount) {
					listView.setLoadingStatus(FavoriteStoreListView.LoadingStatus.LAST);
				}
				else if (dto.getStoreList().size() < dto.totalCount) {
					listView.setLoadingStatus(FavoriteStoreListView.LoadingStatus.LOADING);
				}
				else {
					listView.setLoadingStatus(FavoriteStoreListView.LoadingStatus.NONE);
				}
			}

		}
	};

	private BrareTraDataManager.LikeStoreDcl likeStoreLoader = new BrareTraDataManager.LikeStoreDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object data) {

			Boolean result = (Boolean) data;

			if (result == null) {

				return;

			}

			if (isFinishing() == true) {

				return;

			}

			// The row is removed only when the server reports success and the saved item is still
			// in the current package's list.
			if (result.booleanValue() == true && pendingLikeItem != null && storePackage != null && storePackage.getStoreList().contains(pendingLikeItem) == true) {

				storePackage.getStoreList().remove(pendingLikeItem);

				listView.notifyDataSetChanged();

				showCommonAlertPopup("", getString(R.string.msg_store_delete_favorite_store), new CommonAlarmPopup.UserActionListener() {
					@Override
					public void onClickConfirmBtn() {
						// The screen closes only after the user confirms and the removed item was
						// the last one shown.
						if(listView.getRealCount() == 0) {
							finish();
						}
					}
				});

			}

			// Stops the animation whether or not a row was removed, but only when the reply is
			// non-null and the activity is not finishing.
			stopLoadingAnimation(241);

		}

		@Override
		public void onDataNotChanged() {

			stopLoadingAnimation(241);

		}

		@Override
		public void onServerResponseBizError(String message) {

			stopLoadingAnimation(241);

			showCommonAlertPopup("", message, null);

		}

	};

	@Override
	protected void checkLaunchCondition() {

		// The error view stays up until a list response reaches hideErrorView in
		// likeStoreListLoader.
		showErrorView();

	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {

		super.doCreate(savedInstanceState);

		setContentView(R.layout.activity_favorite_store_list_layout);

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

		tracker.setScreenName("자주가는 매장");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();

		loadStoreList(true);

	}

	private void loadStoreList(boolean isInitData) {

		String memberNoEnc = null;

		try {

			memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

		}
		catch (BrareTraLoginContext.NotLoggedInException e) {

			// Without a login the list is not requested; confirming opens login with request code
			// 152, and cancelling closes this screen.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {

					startActivityForResult(LoginActivity.getLocalIntent(FavoriteStoreListActivity.this), 152);

				}

				@Override
				public void onClickCancelBtn() {

					finish();

				}
			});

			return;

		}

		startLoadingAnimation(241, true);

		if (isInitData) {

			// A fresh load empties the view, resets the scroll listener and drops the package, so
			// the next index below starts at 1.
			listView.clear();
			loadScrollListener.initialization();

			storePackage = null;

		}

		// One-based position of the next item rather than a page number: 0 rows shown gives 1, and
		// after a first batch of 10 it gives 11.
		int pageIndex = listView.getRealCount() + 1;

		BrareTraDataManager.getInstance().loadLikeStoreList(likeStoreListLoader, storePackage, memberNoEnc, null, null, pageIndex, 10, 2);

	}

	private void initViews() {

		CommonActionBarView actionBarView;

		actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);

		// Reads fromOtherScreen, so loadLaunchParam must already have set it; when it is false the
		// right button is the menu, and when true it is exit.
		if (this.fromOtherScreen == false) {

			actionBarView.initialize(getResources().getString(R.string.label_repeatedly_shop), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);

		}
		else {

			actionBarView.initialize(getResources().getString(R.string.label_repeatedly_shop), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.EXIT);

		}

		actionBarView.setOnActionbarViewClickListener(actionBarClickListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		// Registers the loading and error views with the base activity; start/stopLoadingAnimation
		// and show/hideErrorView act on these.
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);

		setErrorView(errorView);

		errorView.setUserAction(errorViewAction);

		listView = (FavoriteStoreListView) findViewById(R.id.list);

		// The scroll listener calls loadScrollAction.loadBottomData, which is how later pages are
		// requested.
		listView.setOnScrollListener(loadScrollListener);

		listView.setUserAction(listViewAction);

	}

	/**
	 * Decides whether the detail screen is opened as a benefit store. Coupons count only when
	 * logged in: a coupon-only item gives true when logged in and false when logged out. The list
	 * view uses the same rule for its icons.
	 */
	private boolean isBenefitItem(StoreItemDto item) {

		boolean isBenefit = false;

		UserManager um = UserManager.getInstance();

		BrareTraLoginContext ctx = um.getLoginContext();

		if (ctx.isLoggedIn() == true) {

			if (item.isEvent || item.isCoupon || item.isStamp) {

				isBenefit = true;

			}

		}

		else {

			if (item.isEvent || item.isStamp) {

				isBenefit = true;

			}

		}

		return isBenefit;

	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {

		// Loaders are handed back to the data manager only when this environment flag is set.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {

			BrareTraDataManager.getInstance().release(likeStoreListLoader);

			BrareTraDataManager.getInstance().release(likeStoreLoader);

		}

	}

	@Override
	protected void loadLaunchParam(Intent intent) {

		/** 다른화면에서 넘어왔는지 여부를 받는다. */
		this.fromOtherScreen = intent.getBooleanExtra("GET_INTENT_FROM_CLASS", false);

	}

	/**
	 * Builds the launch intent; the extra key must match the one read in loadLaunchParam.
	 */
	public static Intent getLocalIntent(Context context, boolean fromOtherScreen) {

		Intent intent = new Intent(context, FavoriteStoreListActivity.class);

		intent.putExtra("GET_INTENT_FROM_CLASS", fromOtherScreen);

		return intent;

	}

	@Override
	public void onBackPressed() {

		// An open slide menu is closed first; only a second back press leaves the screen.
		if (mSlideMenuView != null && mSlideMenuView.isOpened() == true) {

			mSlideMenuView.closeLayer(true);

		}
		else {

			Intent data = new Intent();
			data.putExtra("bookmarkEdit", bookmarkEdited);

			setResult(RESULT_CANCELED, data);

			finish();

		}

	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {

		// After a successful login the base state is refreshed before the list is reloaded from
		// the start; a failed or cancelled login closes the screen.
		if (resultCode == RESULT_OK) {

			checkStatus();

			loadStoreList(true);

		}
		else {

			finish();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case REQUEST_CODE_FINISH_ONE:
				switch (resultCode) {

					case RESULT_OK:

						setResult(RESULT_OK);

						finish();

						break;

					case RESULT_CANCELED:

						// Each detail result replaces the flag, and only a true value triggers a
						// full reload.
						if (data != null) {

							bookmarkEdited = data.getBooleanExtra("bookmarkEdit", false);

							if (bookmarkEdited) {

								loadStoreList(true);

							}
						}

						break;

				}
				break;

		}

	}

}
