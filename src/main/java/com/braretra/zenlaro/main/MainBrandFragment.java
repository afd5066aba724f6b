/*
 * Shows brands in an expandable list, with an optional favorites group above the full brand list.
 * A child tap deep-links to the brand screen with partner, brand and store parameters, and the
 * settings icon opens favorite editing or, for guests, a login prompt. onCreateView binds the
 * views and sets isViewCreated; onViewCreated attaches the listeners, header, footer and adapter.
 * onResume, login completion and retry call loadData, which does nothing until the view exists.
 * The loader passes new data to showBrandMain, which chooses the groups, header visibility and a
 * construct mode from the favorites and stored preferences, then fills the list and expands
 * groups.
 */
package com.braretra.zenlaro.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.brand.BrandMainListView;
import com.braretra.zenlaro.brand.FavoriteBrandEditActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BrandItemDto;
import com.braretra.manager.dto.BrandMainDto;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.common.CommonUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainBrandFragment extends BaseFragment {
	private BrandMainListView listView;

	/**
	 * groupTitles and groupChildren run in parallel: the title at index i names the brand list
	 * held at index i.
	 */
	private ArrayList<String> groupTitles = null;
	private ArrayList<Object> groupChildren = new ArrayList<Object>();

	/**
	 * Set by showBrandMain to whether the last load returned any favorite brands.
	 */
	private boolean hasFavoriteBrands = true;
	/**
	 * Only ever set to true, in onCreateView; until then loadData skips the request.
	 */
	private boolean isViewCreated = false;
	/**
	 * Kept so that a later loader error can tell whether anything has been shown.
	 */
	private BrandMainDto brandMain = null;

	private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {
		@Override
		public void onRetry() {
			loadData();
		}
	};

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning true consumes group taps, so the user cannot collapse or expand groups by
			// tapping their headers.
			return true;
		}
	};

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

			// Uses the activity without a null check, so it assumes a child tap only happens while
			// attached.
			Tracker tracker = getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			BrandItemDto brand = null;

			// Only groups 0 and 1 open a brand; other group positions fall through and just return
			// false.
			switch (groupPosition) {
			case 1:
			case 0:

				if (hasFavoriteBrands && groupPosition == 0) {
					brand = (BrandItemDto) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				} else {
					brand = (BrandItemDto) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				}

				if (brand != null) {
					tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
							.setLabel("/브랜드/" + "브랜드 리스트" + "/" + brand.brandName).build());

					DeepLinkInfoDto deepLinkInfo = new DeepLinkInfoDto();

					deepLinkInfo.setParam("coopco_cd", brand.partnerCode);
					deepLinkInfo.setParam("brnd_cd", brand.brandCode);

					// Brand codes "4070" and "5000" send storeNo as mcht_no when it is non-empty,
					// else the brand code; for example brandCode "4070" with an empty storeNo
					// sends "4070". Every other brand sends its brand code.
					if ("4070".equalsIgnoreCase(brand.brandCode) || "5000".equalsIgnoreCase(brand.brandCode)) {

						String storeNo = brand.brandCode;
						if (!TextUtils.isEmpty(brand.storeNo)) {
							storeNo = brand.storeNo;
						}

						deepLinkInfo.setParam("mcht_no", storeNo);

					} else {
						deepLinkInfo.setParam("mcht_no", brand.brandCode);

					}

					startActivity(DeepLink.getIntent(getMainActivity(), "M030200", deepLinkInfo));

				}
				break;
			}

			// Returning false leaves the child tap unconsumed, so the list's default handling
			// still runs after navigation.
			return false;
		}
	};

	private BrareTraDataManager.BrandMainDcl brandMainLoader = new BrareTraDataManager.BrandMainDcl(
			mBaseCommonDataLoaderExceptionHandler) {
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
			// The cast assumes this loader always delivers a BrandMainDto.
			handleBrandMain((BrandMainDto) data);
		}

		public void handleBrandMain(BrandMainDto data) {
			// A null result or a finishing activity returns before the animation is stopped or the
			// error view hidden.
			if (data == null || isActivityUnavailable()) {
				return;
			}

			showBrandMain(data);
			stopLoadingAnimation(241);
			hideErrorView();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_brand_layout, null);

		listView = (BrandMainListView) rootView.findViewById(R.id.elv_list);

		setLoadingView((CommonAnimationFullScreen) rootView.findViewById(R.id.layout_animation_frame));

		CommonErrorView errorView = (CommonErrorView) rootView.findViewById(R.id.layout_error_view);
		setErrorView(errorView);

		if (!isActivityUnavailable()) {
			errorView.setBottomPadding(CommonUtil.pixelToDip(getMainActivity(), 130));
		}

		errorView.setUserAction(retryAction);

		isViewCreated = true;

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so favorite changes made elsewhere appear when the user returns.
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	protected void actionAfterCommonDataLoaderException() {
		// Shows the error view when nothing has loaded yet or both brand lists came back empty;
		// the getters assume both packages are non-null.
		if (this.brandMain == null
				|| (this.brandMain != null
						&& (this.brandMain.getFavoriteBrandListPackage().getBrandList().size() == 0 && this.brandMain
								.getBrandListPackage().getBrandList().size() == 0))) {
			showErrorView();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);

		listView.setSettingIconClickListener(new BrandMainListView.OnSettingIconClickListener() {

			@Override
			public void onSettingIconClick(int groupPosition, int childPosition) {

				// In group 1 the icon requires login: guests get a prompt that starts
				// LoginActivity with request code 152, handled in onActivityResult. In other
				// groups only the first child's icon opens favorite editing.
				if (groupPosition == 1) {

					if (!UserManager.getInstance().getLoginContext().isLoggedIn()) {

						showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

							@Override
							public void onClickConfirmBtn() {
								if (!isActivityUnavailable()) {
									startActivityForResult(
											LoginActivity.getLocalIntent(getMainActivity()), 152);
								}
							}

							@Override
							public void onClickCancelBtn() {

							}
						});
					} else {

						getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
								.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
										.setLabel("/브랜드/관심브랜드 설정").build());

						Intent intent = FavoriteBrandEditActivity.getLocalIntent(getActivity());
						getActivity().startActivity(intent);
					}

				} else if (childPosition == 0) {

					getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
							.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
									.setLabel("/브랜드/관심브랜드 설정").build());

					Intent intent = FavoriteBrandEditActivity.getLocalIntent(getActivity());
					getActivity().startActivity(intent);
				}
			}
		});

		listView.showHeaderView(true);

		// The footer is added before setAdapter, which older Android versions require for list
		// footers to appear.
		View listFooter = getMainActivity().getLayoutInflater().inflate(R.layout.view_brand_list_footer, null, false);
		listView.addFooterView(listFooter);

		listView.setAdapter();
		listView.setExtendLayout(false);
	}

	//<editor-fold desc="Callback">
	@Override
	protected void checkLaunchCondition() {
		showErrorView();
	}

	@Override
	public void onLoginComplete() {
		loadData();
	}

	@Override
	public void onLoginFail() {

	}

	//</editor-fold>

	//<editor-fold desc="Helper">
	private boolean isActivityUnavailable() {
		return (getMainActivity() == null || getMainActivity().isFinishing());
	}

	private MainActivity getMainActivity() {
		return (getActivity() == null) ? null : (MainActivity) getActivity();
	}

	private void setHeaderVisible(boolean visible) {
		if (visible) {
			listView.showHeaderView(true);

		} else {
			listView.showHeaderView(false);

		}
	}

	private void showBrandMain(BrandMainDto data) {

		// Stored before the empty check, so the error handler can see an empty result.
		brandMain = data;
		ArrayList<BrandItemDto> favoriteBrandListDto = data.getFavoriteBrandListPackage().getBrandList();
		ArrayList<BrandItemDto> brandListDto = data.getBrandListPackage().getBrandList();

		int consturctMode = 0;
		// With both lists empty the method returns early and the list keeps whatever it showed
		// before.
		if (favoriteBrandListDto.size() == 0 && brandListDto.size() == 0) {
			return;
		}

		if (favoriteBrandListDto.size() > 0) {

			hasFavoriteBrands = true;

			// When likeYn is false and the stored edit flag for this user is set, only the full
			// brand group is shown; otherwise both groups are shown and the header follows the
			// stored popup flag. Both cases use mode 2.
			if (!data.getFavoriteBrandListPackage().likeYn) {
				final String userId = SharedPreferencesApi.getInstance().getUserId();
				if (SharedPreferencesApi.getInstance().getLoginEditBrand(userId)) {

					setHeaderVisible(false);

					groupTitles = new ArrayList<String>();
					groupTitles.add(getResources().getString(R.string.label_brand));

					groupChildren = new ArrayList<Object>();
					groupChildren.add(brandListDto);

					consturctMode = 2;

				} else {

					if (SharedPreferencesApi.getInstance().getLoginBrandPopupDisplay(userId)) {
						setHeaderVisible(true);
					} else {
						setHeaderVisible(false);
					}

					groupTitles = new ArrayList<String>();
					groupTitles.add(getResources().getString(R.string.label_interest_brand));
					groupTitles.add(getResources().getString(R.string.label_brand));

					groupChildren = new ArrayList<Object>();
					groupChildren.add(favoriteBrandListDto);
					groupChildren.add(brandListDto);

					consturctMode = 2;
				}

				// Trims favorites from the end down to five; for 8 favorites it removes indices 7,
				// 6 and 5, and later iterations do nothing. groupChildren holds this same list
				// object, so the trimmed list is what gets displayed.
				for (int i = favoriteBrandListDto.size() - 1; i >= 0; i--) {
					if (favoriteBrandListDto.size() > 5) {
						favoriteBrandListDto.remove(i);
					}
				}

			} else {

				// When likeYn is true, both groups are shown with no header and no trimming, in
				// mode 0.
				setHeaderVisible(false);

				groupTitles = new ArrayList<String>();
				groupTitles.add(getResources().getString(R.string.label_interest_brand));
				groupTitles.add(getResources().getString(R.string.label_brand));

				groupChildren = new ArrayList<Object>();
				groupChildren.add(favoriteBrandListDto);
				groupChildren.add(brandListDto);

				consturctMode = 0;
			}

		} else {

			// With no favorites, the header follows the logged-in user's stored popup flag or the
			// logged-out flag, and only the full brand group is shown, in mode 1.
			hasFavoriteBrands = false;

			if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
				if (SharedPreferencesApi.getInstance().getLoginBrandPopupDisplay(
						SharedPreferencesApi.getInstance().getUserId())) {
					setHeaderVisible(true);
				} else {
					setHeaderVisible(false);
				}

			} else {
				if (SharedPreferencesApi.getInstance().getLogoutBrandPopupDisplay()) {
					setHeaderVisible(true);
				} else {
					setHeaderVisible(false);
				}
			}

			groupTitles = new ArrayList<String>();
			groupTitles.add(getResources().getString(R.string.label_brand));

			groupChildren = new ArrayList<Object>();
			groupChildren.add(brandListDto);

			consturctMode = 1;
		}

		// Needs the activity to be attached for its image loader, and passes the construct mode
		// chosen above.
		listView.setData(groupTitles, groupChildren, getMainActivity().getApp().getNetworkImageLoader(), consturctMode);
		// Group 0 is always expanded; a logged-in user with favorites also gets group 1 expanded
		// when two groups exist.
		listView.expandGroup(0);

		if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
			if (hasFavoriteBrands) {
				if (groupTitles.size() == 2) {
					listView.expandGroup(1);
				} else {
					listView.expandGroup(0);
				}
			}
		}
	}

	public void loadData() {
		if (isViewCreated) {
			String encMbrNo = null;
			try {
				// Guests throw NotLoggedInException here, leaving encMbrNo null, so the brand list
				// is requested without a member number.
				encMbrNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
			} catch (BrareTraLoginContext.NotLoggedInException ignore) {
			}
			startLoadingAnimation(241, true);
			BrareTraDataManager.getInstance().loadBrandMain(brandMainLoader, encMbrNo);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 152 is the login started from the settings icon; a successful login asks
		// MainActivity to check its status again.
		case 152:
			switch (resultCode) {
			case Activity.RESULT_OK:
				getMainActivity().checkStatus();
				break;

			case Activity.RESULT_CANCELED:
			default:
				break;
			}
			break;
		}
	}

	@Override
	public void setScrollTop() {
		// Guards against a call before the view exists or after the fragment is detached.
		if (getActivity() == null || listView == null) {
			return;
		}
		listView.setSelection(0);
	}

	//</editor-fold>
}
