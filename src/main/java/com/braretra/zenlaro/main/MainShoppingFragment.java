/*
 * Shows the shopping tab: a header with banners, brands and search, above a product list that is
 * paged ten rows at a time. onCreateView builds the list and error views and sets dataReady, and
 * onViewCreated then attaches the header, footer and adapter. onResume, login completion and the
 * error retry button call loadData, which requests banners, brands and products from the shared
 * data manager, and each request answers through its own callback object that fills the header or
 * list. Scrolling to the bottom, sort changes and forced reloads all go through loadProducts,
 * which keeps productListPackage and the sort key and order as shared paging state.
 */
package com.braretra.zenlaro.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.dto.BannerItemDto;
import com.braretra.manager.dto.BannerListPackageDto;
import com.braretra.manager.dto.BrandListPackageDto;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.ProductItemDto;
import com.braretra.manager.dto.ProductListPackageDto;
import com.braretra.util.common.CommonUtil;
import com.google.android.gms.analytics.HitBuilders;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainShoppingFragment extends BaseFragment {

    private ShoppingHeaderView headerView = null;

    private MainShoppingListView listView = null;

    /**
     * Sort key and order passed with every product request; both stay null until the header
     * reports a sort change.
     */
    private String sortKey = null;

    private String sortOrder = null;

    /**
     * Last non-empty product page received; it is passed back with the next request and reset to
     * null whenever paging restarts.
     */
    private ProductListPackageDto productListPackage = null;

    /**
     * Set once the views exist in onCreateView; until then loadData does nothing, because
     * loadProducts dereferences listView.
     */
    private boolean dataReady = false;

    private CommonErrorView.UserAction errorRetryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            // Retry restarts from the first page and clears any rows already shown.
            loadData(true);
        }
    };

    private LoadScrollListener.OnScrollChangeListener scrollChangeListener = new LoadScrollListener.OnScrollChangeListener() {
        public void scrollChange() {
            if (!isActivityInvalid()) {
                getMainActivity().hideSoftKeyboard(getMainActivity());
            }
        }

        public void loadUpData() {
        }

        // Only asks for the next page while showProducts has marked rows as remaining; LAST and
        // NONE stop further paging.
        public void loadBottomData() {
            if (listView.getLoadingStatus() == MainShoppingListView.LoadingStatus.LOADING) {
                loadProducts(false);
            }
        }

        @Override
        public void showTopView(boolean isShow) {
        }
    };

    private LoadScrollListener loadScrollListener = new LoadScrollListener(scrollChangeListener, 5);

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            // Because the list has a header and footer, parent's adapter is the wrapping one,
            // whose positions include them; header and footer rows give null and are ignored.
            ProductItemDto itemDto = (ProductItemDto) parent.getAdapter().getItem(position);
            if (itemDto != null) {

                // Analytics are sent only while the activity is attached and not finishing; the
                // navigation below runs either way.
                if (!isActivityInvalid()) {
                    getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/쇼핑/상품 상세/" + itemDto.productName).build());
                }

                startActivity(DeepLink.getIntent(getMainActivity(), "M040100", itemDto.productId));
            }
        }
    };

    private ShoppingHeaderView.UserActionListener headerActionListener = new ShoppingHeaderView.UserActionListener() {

        @Override
        public void onShoppingSearch(String keyword) {
            // A null, empty or whitespace-only keyword shows an alert instead of searching; when a
            // search runs, the untrimmed keyword is what gets tracked and sent.
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showCommonAlertPopup("",
                        getString(R.string.msg_search_product_empty), null);
            } else {
                if (!isActivityInvalid()) {
                    getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/쇼핑/검색 결과/" + keyword).build());
                }

                DeepLinkInfoDto dto = new DeepLinkInfoDto();
                dto.setParam("keyword", keyword);
                startActivity(DeepLink.getIntent(getMainActivity(), "M040201", dto));
            }
        }

        @Override
        public void movePurchaseList() {
            if (!isActivityInvalid()) {
                getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                    .send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/쇼핑/구매내역").build());
            }

            startActivity(DeepLink.getIntent(getMainActivity(), "M040300"));
        }

        @Override
        public void onSelectHeaderItem(BannerItemDto dto) {
            if (dto != null) {
                if (!isActivityInvalid()) {
                    getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel("/쇼핑/추천상품 상세/" + dto.bannerName).build());
                }

                startActivity(CommonWebViewActivity.getLocalIntent(getMainActivity(), "",
                        dto.linkUrl));
            }
        }

        @Override
        public void onChangeSort(String sortKey, String sortOrder) {
            // The new sort is stored before loadProducts(true), so the first-page request already
            // carries it.
            productListPackage = null;
            MainShoppingFragment.this.sortKey = sortKey;
            MainShoppingFragment.this.sortOrder = sortOrder;
            loadProducts(true);
        }
    };

    private BrareTraDataManager.ShoppingBannerListDcl bannerListCallback = new BrareTraDataManager.ShoppingBannerListDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            showBanners((BannerListPackageDto) data);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        public void showBanners(BannerListPackageDto pkg) {
            if (pkg == null || isActivityInvalid()) {
                return;
            }

            // One or more banners show the top layout: with exactly one, the pager arrows are
            // hidden; with two or more, they are shown. With no banners, the whole top layout is
            // hidden.
            if (pkg.getBannerList().size() > 0) {
                headerView.findViewById(R.id.header_top_layout).setVisibility(View.VISIBLE);

                if (pkg.getBannerList().size() == 1) {
                    headerView.findViewById(R.id.view_pager_left_btn).setVisibility(View.GONE);
                    headerView.findViewById(R.id.view_pager_right_btn).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.view_pager_left_btn).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.view_pager_right_btn).setVisibility(View.VISIBLE);
                }

                headerView.initPagerAdapter(pkg.getBannerList(),
                        getMainActivity().getApp().getNetworkImageLoader());
            } else {
                headerView.findViewById(R.id.header_top_layout).setVisibility(View.GONE);
            }
        }
    };

    private BrareTraDataManager.ShoppingListDcl shoppingListCallback = new BrareTraDataManager.ShoppingListDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            showProducts((ProductListPackageDto) data);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            // Every outcome of the product request stops the animation that loadProducts started
            // with the same argument, so none leaves it running.
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void showProducts(ProductListPackageDto pkg) {
            if (pkg == null || isActivityInvalid()) {
                return;
            }

            // An empty page leaves the list, the stored package and the loading status unchanged,
            // but still stops the animation and hides the error view.
            if (pkg.getProductList().size() > 0) {
                productListPackage = pkg;
                listView.setData(pkg.getProductList(), getMainActivity().getApp()
                        .getNetworkImageLoader());
                // The status compares the rows received with totalCount. For example, 10 of 35
                // gives LOADING, so scrolling fetches more; 35 of 35 gives LAST; more rows than
                // totalCount gives NONE. Both LAST and NONE stop paging.
                if (pkg.getProductList().size() == pkg.totalCount) {
                    listView.setLoadingStatus(MainShoppingListView.LoadingStatus.LAST);
                } else if (pkg.getProductList().size() < pkg.totalCount) {
                    listView.setLoadingStatus(MainShoppingListView.LoadingStatus.LOADING);
                } else {
                    listView.setLoadingStatus(MainShoppingListView.LoadingStatus.NONE);
                }
            }

            stopLoadingAnimation(241);
            hideErrorView();
        }
    };

    private BrareTraDataManager.ShoppingBrandListDcl brandListCallback = new BrareTraDataManager.ShoppingBrandListDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object data) {
            showBrands((BrandListPackageDto) data);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        public void showBrands(BrandListPackageDto pkg) {
            if (pkg == null || isActivityInvalid()) {
                return;
            }

            headerView.setBrandList(pkg.getBrandList());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_layout, null);

        listView = (MainShoppingListView) view.findViewById(R.id.shoping_list_view);
        listView.setOnScrollListener(loadScrollListener);
        listView.setOnItemClickListener(itemClickListener);

        setLoadingView((CommonAnimationFullScreen) view
                .findViewById(R.id.layout_animation_frame));

        CommonErrorView errorLayout = (CommonErrorView) view.findViewById(R.id.layout_error_view);
        setErrorView(errorLayout);

        if (!isActivityInvalid()) {
            errorLayout.setBottomPadding(CommonUtil.pixelToDip(getMainActivity(), 130));
        }
        errorLayout.setUserAction(errorRetryAction);

        dataReady = true;

        return view;
    }

    @Override
    protected void actionAfterCommonDataLoaderException() {
        // The error view replaces the screen only when nothing is displayed, meaning no header or
        // no banner pages, and no list or no product rows; otherwise the content already shown
        // stays.
        if ((headerView == null || headerView.getPagerCount() == 0)
                && (listView == null || listView.getRealCount() == 0)) {
            showErrorView();
        }
    }

    @Override
    protected void checkLaunchCondition() {
    	showErrorView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // headerView stays null until this runs, and the banner and brand callbacks dereference it
        // without a null check.
        headerView = new ShoppingHeaderView(getMainActivity());
        headerView.setUserActionListener(headerActionListener);

        View footerView = getMainActivity().getLayoutInflater().inflate(
                R.layout.view_main_shopping_list_footer, null, false);

        // Header and footer are added before the adapter is set, which ListView requires on older
        // platform versions.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter();

        if (!isActivityInvalid()) {
            getMainActivity().setupUI(view);
        }
    }

    @Override
    public void onLoginComplete() {
        loadData(true);
    }

    @Override
    public void onLoginFail() {
    }

    /**
     * With forced set, the list is cleared and paging restarts from the first row. Without it,
     * loadProducts continues after the rows already shown, so each non-forced call requests the
     * next ten.
     */
    public void loadData(boolean forced) {
        if (dataReady) {
            loadBanners();
            loadBrands();
            loadProducts(forced);
        }
    }

    private void loadBanners() {

        BrareTraDataManager.getInstance().loadShoppingBannerList(bannerListCallback);
    }

    private void loadProducts(boolean forced) {
        if (forced) {
            listView.clear();
            loadScrollListener.initialization();
            productListPackage = null;
        }

        // idx is 1-based: with 20 rows shown, the request starts at 21 and asks for cnt = 10 rows.
        int idx = listView.getRealCount() + 1;
        int cnt = 10;
        startLoadingAnimation(241, true);

        BrareTraDataManager.getInstance().loadShoppingList(shoppingListCallback, productListPackage,
                sortKey, sortOrder, idx, cnt);
    }

    private void loadBrands() {

        BrareTraDataManager.getInstance().loadShoppingBrandList(brandListCallback);
    }

    private boolean isActivityInvalid() {
        // True when no activity is attached or when the activity is finishing; callers skip UI
        // work and analytics in that case.
        return getMainActivity() == null || getMainActivity().isFinishing();
    }

    private MainActivity getMainActivity() {
        // Null while the fragment is detached; otherwise the hosting activity is cast to
        // MainActivity, and the cast throws if it is another type.
        return (getActivity() == null) ? null : (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests banners and brands again and, since the call is not forced,
        // products starting after the rows already loaded; the search box is then emptied.
        loadData(false);

        if (headerView != null) {
            headerView.clearSearchKeyword();
        }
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
    public void setScrollTop() {
        if (getActivity() != null && listView != null) {
            // Position 0 is the header view, so this scrolls to the very top of the list.
            listView.setSelection(0);
        }
    }
}
