/*
 * Runs a store-finder screen with two tabs: a find-store tab that shows stores as a paged list or
 * as map markers, and a one-town tab that lists regions. Requests go through the
 * BrareTraDataManager and UserManager singletons. Each request has its own listener field, and its
 * apply method stores the result in activity fields and refreshes the adapter, the favorite views
 * or the map overlays. mSearchLocationType decides which location a request uses: the device fix,
 * saved coordinates or a fixed fallback address, or an address picked in LocationSearchDialog.
 * Flags such as keepMapStoreList, isMapCentered and isMapCenterTracking tie list loads, marker
 * drawing and map-center callbacks together, so they must be set before the call that reads them.
 */
package com.braretra.zenlaro.store;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.braretra.zenlaro.BaseMapActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.nmap.NMapViewerResourceProvider;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BrandItemDto;
import com.braretra.manager.dto.BrandListPackageDto;
import com.braretra.manager.dto.OneTownLocationDto;
import com.braretra.manager.dto.OneTownLocationListDto;
import com.braretra.manager.dto.StoreAddrGugunDto;
import com.braretra.manager.dto.StoreAddrGugunListDto;
import com.braretra.manager.dto.StoreAddrSidoDto;
import com.braretra.manager.dto.StoreAddrSidoListDto;
import com.braretra.manager.dto.StoreItemDto;
import com.braretra.manager.dto.StoreListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.Quiet;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapItemizedOverlay;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapMyLocationOverlay;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import kr.co.ivlog.mobile.app.zenlaro.R;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView.LoadingStatus;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Listens to its own buttons, to the wheel and cancel events of LocationSearchDialog, and to the
 * adapter's row, bookmark and sort taps. All of these lead into the same load methods, and the
 * listener fields below hand the results back to this activity.
 */
public class StoreInfoActivity extends BaseMapActivity implements View.OnClickListener, LocationSearchDialog.OnLocationSearchDialogListener, StoreExpandableHeaderAdapter.OnAdapterClickListener {

    /**
     * Intent extra keys read by loadLaunchParam. When both a sido name and a gugun name are given,
     * resetBadgeCount searches that address instead of using the device location.
     */
    public static final String GET_INTENT_TAB_TYPE = "GET_INTENT_TAB_TYPE";
    public static final String GET_INTENT_SIDO_NAME = "GET_INTENT_SIDO_NAME";
    public static final String GET_INTENT_GUGUN_NAME = "GET_INTENT_GUGUN_NAME";

    /**
     * Request codes for child screens. When either screen returns RESULT_OK, onActivityResult
     * closes this screen too. A RESULT_CANCELED reloads the list under the rules given there.
     */
    public static final int REQUEST_CODE_FINISH_ONE = 153;
    public static final int REQUEST_CODE_FINISH_TWO = 256;

    /**
     * Values of tabType. doCreate treats any launch value other than VIEW_FIND_STORE_TYPE as the
     * one-town tab.
     */
    public static final int VIEW_FIND_STORE_TYPE = 0;
    public static final int VIEW_ONE_TOWN_TYPE = 1;

    /**
     * Values of sortType. Distance sort pages through stores and brand sort shows the brand list.
     * loadBottomData pages whichever sort is active.
     */
    public static final int SORT_DISTANCE_TYPE = 0;
    public static final int SORT_BRAND_TYPE = 1;

    private Context context;

    private Button searchShopButton;
    private Button oneTownButton;

    private LinearLayout searchShopPick;
    private LinearLayout oneTownPick;

    private RelativeLayout findStoreLayout;
    private RelativeLayout oneTownMainLayout;

    private RelativeLayout favoriteTitleLayout;

    private TextView favoriteTitle;
    private ImageView favoriteExpandIcon;
    private View listHeaderView;
    private ExpandableStickyListHeadersListView storeListView;
    private StoreExpandableHeaderAdapter storeAdapter;
    private TextView noDataView;

    /**
     * Last result of the paged list request. It is set to null on every refresh, so the data
     * manager gets no earlier page. setSortType reuses it when the user switches back to distance
     * sort.
     */
    private StoreListPackageDto storeListData = null;

    /**
     * Cached brand list. applyBrandList sets it back to null when the server returns no brands, so
     * the next switch to brand sort requests the list again.
     */
    private BrandListPackageDto brandListData = null;
    /**
     * Stores drawn as map markers. It is filled either by a refresh of the list request or by a
     * request around the map center. It survives a list reload while keepMapStoreList is true.
     */
    private StoreListPackageDto mapStoreListData = null;

    /**
     * Province names for the address dialog. It stays null until the first sido request succeeds,
     * and onSearchAddress checks that to decide whether to request them.
     */
    private String[] sidoNames;

    /**
     * Text shown in the address bar and in the adapter header. showStoreMarkers also geocodes it
     * when the map has no store to center on.
     */
    private String currentAddress;
    private String selectedSidoName = null;
    private String selectedGugunName = null;
    private String selectedDongName = null;

    /**
     * A non-empty road code means the last pick was a road address, so list requests search by
     * road code and dong code instead of by names. Picking a lot-number address empties both
     * codes.
     */
    private String selectedRoadCode = "";
    private String selectedDongCode = "";

    /**
     * Last map center, written when the map is panned or centered on a store. loadMapStoreList
     * sends it and doResume restores it. It stays 0 until one of those writes it.
     */
    private double centerLatitude = 0;
    private double centerLongitude = 0;

    // false while the current location still has to be turned into an address
    private boolean isPlacemarkResolved = true;

    private NMapView mapView;
    private NMapController mapController;
    private NMapMyLocationOverlay myLocationOverlay;
    private NMapLocationManager locationManager;
    private NMapCompassManager compassManager;
    private NMapOverlayManager overlayManager;
    private NMapViewerResourceProvider resourceProvider;
    private NMapPOIdata poiData;
    /**
     * Retry on the error view reruns the same initial load that doCreate runs.
     */
    private CommonErrorView.UserAction errorRetryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            resetBadgeCount();
        }
    };
    /**
     * Favorite stores of the logged-in member, shown both in the list header and in the map panel.
     * setFavoriteExpanded applies it again when the panel opens.
     */
    private StoreListPackageDto likeStoreListData = null;
    /**
     * Receives the favorite store list. Every outcome stops the loading indicator first. A
     * non-null result is then cached and pushed into both favorite views.
     */
    private BrareTraDataManager.LikeStoreListDcl likeStoreListDcl = new BrareTraDataManager.LikeStoreListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            StoreListPackageDto data = (StoreListPackageDto) object;
            applyLikeStoreList(data);
        }

        public void applyLikeStoreList(StoreListPackageDto data) {
            stopLoadingAnimation(241);

            // A finishing activity ignores late results, so no view is touched after the user has
            // left. The other listeners use the same check.
            if (data == null || isFinishing()) {
                return;
            }
            likeStoreListData = data;
            setFavoriteList(data);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /**
     * Receives one page of the find-store list. A refresh also supplies the map markers, unless
     * keepMapStoreList asks to keep the current map set.
     */
    private BrareTraDataManager.StoreListDcl storeListDcl = new BrareTraDataManager.StoreListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            StoreListPackageDto data = (StoreListPackageDto) object;
            applyStoreList(data);
        }

        public void applyStoreList(StoreListPackageDto data) {
            stopLoadingAnimation(241);

            if (data == null || isFinishing()) {
                return;
            }

            storeListData = data;

            if (storeListData.getStoreList().size() > 0) {
                storeAdapter.setStoreListData(storeListData.getStoreList());
                if (isRefreshLoad && !keepMapStoreList) {
                    mapStoreListData = data;
                }
            } else {
                // An empty result is replaced by a list holding one blank item. The adapter, and
                // on a refresh the map data, then receive a single entry instead of an empty list.
                StoreListPackageDto emptyData = new StoreListPackageDto();
                ArrayList<StoreItemDto> list = new ArrayList<StoreItemDto>();
                StoreItemDto item = new StoreItemDto();
                item.brandName = "";
                list.add(item);
                emptyData.setStoreList(list);
                storeListData = emptyData;
                storeAdapter.setStoreListData(storeListData.getStoreList());
                if (isRefreshLoad && !keepMapStoreList) {
                    mapStoreListData = emptyData;
                }
            }

            // The paging state comes from comparing the returned list size with totalCount. 50 of
            // 120 gives LOADING, so reaching the bottom asks for more. 120 of 120 gives LAST. A
            // list longer than totalCount gives NONE, which stops paging.
            if (data.getStoreList().size() == data.totalCount) {
                storeListView.setLoadingStatus(LoadingStatus.LAST);
            } else if (data.getStoreList().size() < data.totalCount) {
                storeListView.setLoadingStatus(LoadingStatus.LOADING);
            } else {
                storeListView.setLoadingStatus(LoadingStatus.NONE);
            }

            // In brand sort the brand list is reloaded as well. Both kinds of data go through
            // storeAdapter.
            if (sortType == SORT_BRAND_TYPE) {
                loadBrandList();
            }

            // In map mode a fresh list becomes the markers. Clearing isMapCentered lets
            // showStoreMarkers center the map on the first store. keepMapStoreList is one-shot and
            // is cleared here in either mode.
            if (displayMode == 1 && !keepMapStoreList) {
                isMapCentered = false;
                showStoreMarkers(true);
            }
            keepMapStoreList = false;

            hideErrorView();
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };
    /**
     * Receives the stores around the map center after a pan. isMapCentered is set before drawing,
     * so showStoreMarkers does not move the map away from where the user panned.
     */
    private BrareTraDataManager.StoreListDcl mapStoreListDcl = new BrareTraDataManager.StoreListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            StoreListPackageDto data = (StoreListPackageDto) object;
            applyAroundStoreList(data);
        }

        public void applyAroundStoreList(StoreListPackageDto data) {
            stopLoadingAnimation(241);

            if (data == null || isFinishing()) {
                return;
            }
            mapStoreListData = data;
            isMapCentered = true;

            showStoreMarkers(true);

            hideErrorView();
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };
    /**
     * Receives the brand list. An empty list reaches the adapter as one blank brand, and the cache
     * is dropped so the next brand sort loads again.
     */
    private BrareTraDataManager.BrandListDcl brandListDcl = new BrareTraDataManager.BrandListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            BrandListPackageDto data = (BrandListPackageDto) object;
            applyBrandList(data);
        }

        public void applyBrandList(BrandListPackageDto data) {
            stopLoadingAnimation(241);

            if (data == null || isFinishing()) {
                return;
            }
            brandListData = data;

            if (storeAdapter != null) {
                if (data.getBrandList().size() > 0) {
                    storeAdapter.setBrandListData(data.getBrandList());
                } else {
                    BrandListPackageDto emptyData = new BrandListPackageDto();
                    ArrayList<BrandItemDto> list = new ArrayList<BrandItemDto>();
                    BrandItemDto item = new BrandItemDto();
                    item.brandCode = "";
                    list.add(item);
                    emptyData.setBrandList(list);

                    storeAdapter.setBrandListData(emptyData.getBrandList());

                    brandListData = null;
                }
            }

            // The no-data text is hidden for every non-null brand result, empty or not.
            noDataView.setVisibility(View.GONE);

            hideErrorView();

        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };

    /**
     * Result of adding a favorite. A true result refreshes both list views and reloads the
     * favorites through unregisterSns. The confirmation popup appears for any non-null result,
     * false included.
     */
    private BrareTraDataManager.LikeStoreDcl addLikeStoreDcl = new BrareTraDataManager.LikeStoreDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            applyLikeResult((Boolean) object);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void applyLikeResult(Boolean result) {
            stopLoadingAnimation(241);

            if (result == null || isFinishing()) {
                return;
            }
            if (result) {
                storeAdapter.notifyDataSetChanged();
                storeListView.notifyDataSetChanged();
                unregisterSns();
            }

            showCommonAlertPopup("", getString(R.string.msg_store_add_favorite_store), new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                }
            });

        }

    };
    /**
     * Result of removing a favorite. It is handled the same way as addLikeStoreDcl, but shows the
     * delete message.
     */
    private BrareTraDataManager.LikeStoreDcl removeLikeStoreDcl = new BrareTraDataManager.LikeStoreDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            applyUnlikeResult((Boolean) object);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void applyUnlikeResult(Boolean result) {
            stopLoadingAnimation(241);

            if (result == null || isFinishing()) {
                return;
            }
            if (result) {
                storeAdapter.notifyDataSetChanged();
                storeListView.notifyDataSetChanged();
                unregisterSns();
            }

            showCommonAlertPopup("", getString(R.string.msg_store_delete_favorite_store), new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                }
            });

        }
    };
    /**
     * Result of sending the location-use agreement. Only a true result goes on. It marks the login
     * context as agreed, so checkLocationPermission passes this step next time.
     */
    private UserManagerAuth.EditSvcUserAgrDcl editSvcUserAgrDcl = new UserManagerAuth.EditSvcUserAgrDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object object) {
            Boolean data = (Boolean) object;
            applyAgreeResult(data);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            showCommonAlertPopup("", errorCode, null);
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void applyAgreeResult(Boolean result) {
            stopLoadingAnimation(241);

            if (result == null || !result || isFinishing()) {
                return;
            }

            hideErrorView();

            // The server-side agreement and the app's allow flag are separate. If the flag was
            // never set, the popup asks for it, and its confirm and cancel go through
            // locationAllowPopupListener.
            if (!SharedPreferencesApi.getInstance().getAllowLocation()) {
                new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_current_position), getResources().getString(R.string.action_no_accept), getResources().getString(R.string.action_accept), locationAllowPopupListener).show();
            } else {
                enableMyLocation(false);
            }

            try {
                UserManager.getInstance().getLoginContext().setLocationAgree(true);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Receives the province list and fills sidoNames; a null entry leaves its slot null. It then
     * loads the districts of the first province with showLocationDialogOnGugunLoad set, so the
     * district result opens the dialog.
     */
    private BrareTraDataManager.StoreAddrSidoListDcl sidoListDcl = new BrareTraDataManager.StoreAddrSidoListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            StoreAddrSidoListDto data = (StoreAddrSidoListDto) object;
            applySidoList(data);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void applySidoList(StoreAddrSidoListDto data) {
            stopLoadingAnimation(241);

            if (data == null || isFinishing()) {
                return;
            }
            ArrayList<StoreAddrSidoDto> list = data.getStoreAddrSidoList();
            int len = list.size();
            sidoNames = new String[len];

            for (int i = 0; i < len; i++) {
                StoreAddrSidoDto item = list.get(i);
                if (item != null) {
                    sidoNames[i] = item.sidoName;
                }
            }

            showLocationDialogOnGugunLoad = true;

            if (sidoNames.length > 0) {
                loadGugunAddrData(sidoNames[0]);
            }
        }
    };

    /**
     * Receives the districts of one province. If showLocationDialogOnGugunLoad is set, a new
     * LocationSearchDialog is built and shown. Otherwise the district wheel of the open dialog is
     * refilled, which is the path after onWheelFinish. The flag is cleared afterwards either way.
     */
    private BrareTraDataManager.StoreAddrGugunListDcl gugunListDcl = new BrareTraDataManager.StoreAddrGugunListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            StoreAddrGugunListDto data = (StoreAddrGugunListDto) object;
            applyGugunList(data);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void applyGugunList(StoreAddrGugunListDto data) {
            stopLoadingAnimation(241);

            if (data == null || isFinishing()) {
                return;
            }
            ArrayList<StoreAddrGugunDto> list = data.getAddrStoreGugunList();
            int len = list.size();

            String[] gugunArray = new String[len];

            for (int i = 0; i < len; i++) {
                StoreAddrGugunDto item = list.get(i);
                if (item != null) {
                    gugunArray[i] = item.gugunName;
                }
            }

            if (showLocationDialogOnGugunLoad) {
                showLocationSearchDialog(gugunArray);
            } else {
                locationSearchDialog.setGugunList(gugunArray);
            }

            showLocationDialogOnGugunLoad = false;

        }
    };

    /**
     * Answer to the app-level location popup. Accept starts locating. Refuse falls back to the
     * default search and reloads from the top.
     */
    private CommonDecisionPopup.UserActionListener locationAllowPopupListener = new CommonDecisionPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {
            enableMyLocation(false);
        }

        @Override
        public void onClickCancelBtn() {
            mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;
            loadStoreList(true);
        }
    };
    /**
     * Answer to the GPS popup, with the same two outcomes as locationAllowPopupListener.
     */
    private CommonDecisionPopup.UserActionListener gpsSettingPopupListener = new CommonDecisionPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {
            enableMyLocation(false);
        }

        @Override
        public void onClickCancelBtn() {
            mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;
            loadStoreList(true);
        }
    };
    /**
     * Opens the store list of the tapped region with REQUEST_CODE_FINISH_ONE, so a RESULT_OK from
     * that screen also closes this one. A null item is ignored.
     */
    private AdapterView.OnItemClickListener oneTownItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            OneTownLocationDto item = (OneTownLocationDto) adapterView.getAdapter().getItem(i);
            if (item != null) {
                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/원타운/지역리스트/" + item.sidoName).build());

                startActivityForResult(OneTownStoreListActivity.getLocalIntent(context, item.sidoName), REQUEST_CODE_FINISH_ONE);
            }
        }
    };
    /**
     * Receives the one-town region list and passes it to oneTownListView when that view exists.
     */
    private BrareTraDataManager.OneTownLocationListDcl oneTownLocationListDcl = new BrareTraDataManager.OneTownLocationListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            OneTownLocationListDto data = (OneTownLocationListDto) object;
            applyTownList(data);
        }

        @Override
        public void onServerResponseBizError(String errorCode) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorCode, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void applyTownList(OneTownLocationListDto data) {
            if (data == null || isFinishing()) {
                return;
            }

            stopLoadingAnimation(241);

            if (oneTownListView != null) {
                oneTownListView.setData(data.getLocationList());
            }
        }
    };
    /**
     * Scroll callbacks from loadScrollListener. scrollChange records how far the list header has
     * moved, and onClick uses that to decide whether the favorite title toggles or only expands.
     */
    private LoadScrollListener.OnScrollChangeListener scrollChangeListener = new LoadScrollListener.OnScrollChangeListener() {
        @Override
        public void scrollChange() {
            // getTop turns negative once the header scrolls above the top edge of the list.
            int top = StoreInfoActivity.this.listHeaderView.getTop();
            headerTop = top;
        }

        @Override
        public void loadUpData() {
        }

        // Near the bottom, more data is requested only while the paging state is LOADING.
        // applyStoreList sets that state when fewer than totalCount stores have arrived.
        @Override
        public void loadBottomData() {
            if (sortType == SORT_DISTANCE_TYPE) {
                if (storeListView.getLoadingStatus() == LoadingStatus.LOADING) {
                    loadStoreList(false);
                }
            } else {
                if (storeListView.getLoadingStatus() == LoadingStatus.LOADING) {
                    loadBrandList();
                }
            }
        }

        @Override
        public void showTopView(boolean visibility) {
        }
    };
    private LoadScrollListener loadScrollListener = new LoadScrollListener(scrollChangeListener, 25);
    /**
     * Device location updates. The map follows every fix. A fix is saved and used only while
     * isPlacemarkResolved is false, which enableMyLocation and a default search with saved
     * coordinates set.
     */
    private final NMapLocationManager.OnLocationChangeListener locationChangeListener = new NMapLocationManager.OnLocationChangeListener() {

        @Override
        public boolean onLocationChanged(NMapLocationManager nMapLocationManager, NGeoPoint myLocation) {

            if (mapController != null) {
                mapController.animateTo(myLocation);
            }

            if (!isPlacemarkResolved) {
                // Latitude is saved as X and longitude as Y. Later readers pass Y first to
                // findPlacemarkAtLocation, so this order must stay matched.
                SharedPreferencesApi.getInstance().setLocationX(String.valueOf(myLocation.getLatitude()));
                SharedPreferencesApi.getInstance().setLocationY(String.valueOf(myLocation.getLongitude()));

                // The list reload and the reverse-geocode request both use this fix. The geocoder
                // answer later marks the placemark resolved and stops location updates.
                loadStoreList(true);

                findPlacemarkAtLocation(myLocation.getLongitude(), myLocation.getLatitude());

            }

            return true;
        }

        // On timeout the user sees a failure message, tracking stops, and the list falls back to
        // the default search type.
        @Override
        public void onLocationUpdateTimeout(NMapLocationManager nMapLocationManager) {
            showCommonAlertPopup("", getString(R.string.msg_search_my_location_fail), null);

            // The Runnable runs at once on the calling thread, so this does the same as calling
            // stopMyLocation2 directly.
            new Runnable() {
                @Override
                public void run() {
                    stopMyLocation2();
                }
            }.run();

            mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;
            loadStoreList(true);
        }

        @Override
        public void onLocationUnavailableArea(NMapLocationManager nMapLocationManager, NGeoPoint myLocation) {
            stopMyLocation2();
        }

    };
    /**
     * Reverse-geocoder answers to findPlacemarkAtLocation. An answer is used only while a
     * placemark is pending. Any other answer just stops location tracking.
     */
    private final NMapActivity.OnDataProviderListener dataProviderListener = new NMapActivity.OnDataProviderListener() {
        @Override
        public void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError errInfo) {
            if (!isPlacemarkResolved && placeMark != null) {
                CJLog.d("LOG_TAG", placeMark.doName + " " + placeMark.siName + " " + placeMark.dongName);
                String placeMarkText = placeMark.toString();
                String doName = placeMark.doName;
                String siName = placeMark.siName;
                String dongName = placeMark.dongName;
                CJLog.d("LOG_TAG", "onReverseGeocoderResponse: placeMark = " + (placeMark == null ? null : placeMarkText));

                // On error the address is left unchanged and tracking stops.
                if (errInfo != null) {
                    stopLoadingAnimation(241);
                    CJLog.d("LOG_TAG", "Failed to findPlacemarkAtLocation: error = " + errInfo.toString());
                    stopMyLocation2();
                    return;
                }

                CJLog.d("LOG_TAG", "sidoName : " + doName + ", gugunName : " + siName + ", dongName : " + dongName);
                // The province, city and dong names from the placemark become the displayed
                // address. No road address is passed, so the three names are joined with spaces.
                setCurrentAddress(doName, siName, dongName, null);

                isPlacemarkResolved = true;

                stopMyLocation2();
            } else {
                stopMyLocation2();
            }
        }

    };

    /**
     * Map state callbacks. Only center changes drive behavior; the other callbacks only log.
     */
    private final NMapView.OnMapStateChangeListener mapStateChangeListener = new NMapView.OnMapStateChangeListener() {

        @Override
        public void onMapInitHandler(NMapView nMapView, NMapError errorInfo) {

            if (errorInfo != null) {
                CJLog.d("LOG_TAG", "onFailedToInitializeWithError: " + errorInfo.toString());
            }
        }

        @Override
        public void onAnimationStateChange(NMapView nMapView, int animType, int animState) {
            CJLog.i("LOG_TAG", "onAnimationStateChange: animType=" + animType + ", animState=" + animState);
        }

        // In map mode a pan reloads the stores around the new center, unless isMapCenterTracking
        // was cleared just before a move made by code. The flag is set back to true after every
        // change, so it suppresses exactly one callback.
        @Override
        public void onMapCenterChange(NMapView nMapView, NGeoPoint center) {

            if (displayMode == 1) {
                if (isMapCenterTracking) {
                    findPlacemarkAtLocation(center.getLongitude(), center.getLatitude());

                    centerLatitude = center.getLatitude();
                    centerLongitude = center.getLongitude();

                    loadMapStoreList();
                }
            }
            isMapCenterTracking = true;
        }

        @Override
        public void onZoomLevelChange(NMapView nMapView, int level) {
            CJLog.i("LOG_TAG", "onZoomLevelChange: level=" + level);
        }

        @Override
        public void onMapCenterChangeFine(NMapView nMapView) {
        }
    };

    /**
     * All touch callbacks do nothing. Marker taps are handled by the focus listener that
     * showStoreMarkers gives each overlay.
     */
    private final NMapView.OnMapViewTouchEventListener mapTouchEventListener = new NMapView.OnMapViewTouchEventListener() {

        @Override
        public void onLongPress(NMapView nMapView, MotionEvent ev) {
        }

        @Override
        public void onLongPressCanceled(NMapView nMapView) {
        }

        @Override
        public void onTouchDown(NMapView nMapView, MotionEvent ev) {
        }

        @Override
        public void onTouchUp(NMapView nMapView, MotionEvent ev) {
        }

        @Override
        public void onScroll(NMapView nMapView, MotionEvent e1, MotionEvent e2) {
        }

        @Override
        public void onSingleTapUp(NMapView nMapView, MotionEvent ev) {
        }
    };

    /**
     * Reports tracking only when location is enabled and a fix has been obtained. If either is
     * false, the answer is false.
     */
    private final NMapView.OnMapViewDelegate mapViewDelegate = new NMapView.OnMapViewDelegate() {

        @Override
        public boolean isLocationTracking() {
            if (locationManager != null) {
                if (locationManager.isMyLocationEnabled()) {
                    return locationManager.isMyLocationFixed();
                }
            }

            return false;
        }
    };

    /**
     * State callbacks for the marker overlays, both empty. Marker taps go through the focus
     * listener set in showStoreMarkers.
     */
    private final NMapPOIdataOverlay.OnStateChangeListener poiStateChangeListener = new NMapPOIdataOverlay.OnStateChangeListener() {

        @Override
        public void onFocusChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
        }

        @Override
        public void onCalloutClick(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
        }
    };

    /**
     * Values of mSearchLocationType. MY_LOCATION uses the saved device fix. DEFAULT uses saved
     * coordinates only if the user agreed, and otherwise a fixed address. SEARCH uses the address
     * chosen in the dialog. INIT_ENTER_ONETER_TYPE is set when a logged-in user starts on the
     * one-town tab, so the first switch to find-store runs the permission chain.
     */
    public static final int DEFAULT_MY_LOCATION_SEARCH_TYPE = 1;
    public static final int MY_LOCATION_SEARCH_TYPE = 0;
    public static final int SEARCH_LOCATION_SEARCH_TYPE = 2;
    /**
     * Request code for the system location settings screen that enableMyLocation opens.
     */
    public static final int REQUEST_CODE_GO_TO_SETTING = 512;
    public static final int INIT_ENTER_ONETER_TYPE = 3;
    /**
     * Zoom level at the moment a marker was tapped to open a store. It is static, so it outlives
     * this instance until doDestroy resets it. doResume restores it in map mode.
     */
    private static int lastZoomLevel = 0;
    private int tabType = VIEW_FIND_STORE_TYPE;
    // 0: list, 1: map
    private int displayMode = 0;

    private int sortType = SORT_DISTANCE_TYPE;
    /**
     * Every load method reads this value. Set it before calling loadStoreList, because the switch
     * there picks the form of the request from it.
     */
    public int mSearchLocationType = MY_LOCATION_SEARCH_TYPE;
    /**
     * Top offset of the list header after the last scroll. 0 means the header is at the top; a
     * negative value means it has scrolled past.
     */
    private int headerTop = 0;

    /**
     * Full height of each collapsible view, measured the first time it animates. Weak keys let
     * views that leave the list be garbage-collected.
     */
    private WeakHashMap<View, Integer> viewHeights = new WeakHashMap<View, Integer>();

    private boolean isFavoriteExpanded = false;

    private LocationSearchDialog locationSearchDialog;
    /**
     * When true, the next district result builds and shows a new dialog. When false, it only
     * refills the open dialog. setCurrentAddress and onCancel set it, so the next search opens a
     * new dialog.
     */
    private boolean showLocationDialogOnGugunLoad = false;
    private OneTownMainListView oneTownListView;

    /**
     * True once the map has been centered during the current marker pass, so later stores in the
     * loop do not move it again. It is reset at the end of showStoreMarkers.
     */
    private boolean isMapCentered = false;

    /**
     * Whether the pending list request is a refresh. Only a refresh may replace the stores on the
     * map.
     */
    private boolean isRefreshLoad = false;

    /**
     * One-shot flag. It keeps mapStoreListData through the next list refresh and stops that
     * refresh from redrawing the markers. applyStoreList and showStoreMarkers clear it.
     */
    private boolean keepMapStoreList = false;

    /**
     * When false, the next map center change skips its reload. Code sets it to false right before
     * it moves the map itself.
     */
    private boolean isMapCenterTracking = false;

    /**
     * Set from isSmallScreen at the start of a marker pass. On small screens, markers are scaled
     * down to at most 100 pixels on the long side.
     */
    private boolean useSmallMarker = false;

    /**
     * Favorites inside the list header. mapFavoriteListView is the copy shown over the map,
     * together with mapDimView.
     */
    private StoreFavoriteListView favoriteListView = null;

    private StoreFavoriteListView mapFavoriteListView = null;
    private View mapDimView = null;

    private StoreAddressSearchView addressSearchView = null;

    private RelativeLayout mapLayout = null;

    /**
     * Opens the find-store tab with no preset address, because the tab extra is missing and
     * defaults to 0.
     */
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, StoreInfoActivity.class);
    }

    public static Intent getLocalIntent(Context context, int tabType) {
        Intent intent = new Intent(context, StoreInfoActivity.class);
        intent.putExtra(GET_INTENT_TAB_TYPE, tabType);
        return intent;
    }

    /**
     * When both names are non-empty, the screen starts by searching that address.
     */
    public static Intent getLocalIntent(Context context, int tabType, String sidoName, String gugunName) {
        Intent intent = new Intent(context, StoreInfoActivity.class);
        intent.putExtra(GET_INTENT_TAB_TYPE, tabType);
        intent.putExtra(GET_INTENT_SIDO_NAME, sidoName);
        intent.putExtra(GET_INTENT_GUGUN_NAME, gugunName);
        return intent;
    }

    /**
     * A missing tab extra means the find-store tab. Missing names stay null, and the start then
     * depends on location.
     */
    @Override
    protected void loadLaunchParam(Intent intent) {
        if (intent != null) {
            tabType = intent.getIntExtra(GET_INTENT_TAB_TYPE, 0);
            selectedSidoName = intent.getStringExtra(GET_INTENT_SIDO_NAME);
            selectedGugunName = intent.getStringExtra(GET_INTENT_GUGUN_NAME);
        }
    }

    @Override
    protected void checkLaunchCondition() {
        // Shows the error view at launch. Successful data callbacks hide it again with
        // hideErrorView.
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info_layout);

        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("매장");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        overridePendingTransition(R.anim.dialog_slide_up, 0);

        context = this;

        // The map objects are created before the views are bound and before any load, because
        // later steps and listeners use mapController and overlayManager.
        updateBadge2();

        // Binds the views and their listeners. The tab setup below uses the buttons found here, so
        // this call must come first.
        releaseDataManagers();

        // Any tab value other than VIEW_FIND_STORE_TYPE goes to the one-town branch and is stored
        // as VIEW_ONE_TOWN_TYPE; a launch value of 5, for example, becomes 1.
        if (tabType == VIEW_FIND_STORE_TYPE) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기").build());
            Tracker tracker1 = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker1.setScreenName("매장 찾기");
            tracker1.send(new HitBuilders.AppViewBuilder().build());

            tabType = VIEW_FIND_STORE_TYPE;
            searchShopButton.setSelected(true);
            oneTownButton.setSelected(false);
            searchShopPick.setVisibility(View.VISIBLE);
            oneTownPick.setVisibility(View.INVISIBLE);
            findStoreLayout.setVisibility(View.VISIBLE);
            oneTownMainLayout.setVisibility(View.GONE);


            AppUtil.setSelectButtonContentDescription(this, searchShopButton, getString(R.string.label_search_shop));
            AppUtil.setSelectButtonContentDescription(this, oneTownButton, getString(R.string.label_one_town));
        } else {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/원타운").build());
            Tracker tracker1 = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker1.setScreenName("원타운");
            tracker1.send(new HitBuilders.AppViewBuilder().build());

            tabType = VIEW_ONE_TOWN_TYPE;
            searchShopButton.setSelected(false);
            oneTownButton.setSelected(true);
            searchShopPick.setVisibility(View.INVISIBLE);
            oneTownPick.setVisibility(View.VISIBLE);
            findStoreLayout.setVisibility(View.GONE);
            oneTownMainLayout.setVisibility(View.VISIBLE);


            AppUtil.setSelectButtonContentDescription(this, searchShopButton, getString(R.string.label_search_shop));
            AppUtil.setSelectButtonContentDescription(this, oneTownButton, getString(R.string.label_one_town));
        }

        // Loading starts only after the views and the tab state are in place.
        resetBadgeCount();
    }

    /**
     * Finds and wires every view: the loading and error overlays, the tab buttons, the store list
     * with its header of favorites, the address bar, the map panel and the one-town list.
     */
    private void releaseDataManagers() {
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorRetryAction);

        findViewById(R.id.close_btn).setOnClickListener(this);

        searchShopButton = (Button) findViewById(R.id.search_shop_btn);
        searchShopButton.setOnClickListener(this);
        oneTownButton = (Button) findViewById(R.id.one_town_btn);
        oneTownButton.setOnClickListener(this);

        searchShopPick = (LinearLayout) findViewById(R.id.search_shop_pick);
        oneTownPick = (LinearLayout) findViewById(R.id.one_town_pick);

        findStoreLayout = (RelativeLayout) findViewById(R.id.find_store_layout);
        oneTownMainLayout = (RelativeLayout) findViewById(R.id.one_town_store_main_layout);

        favoriteTitleLayout = (RelativeLayout) findViewById(R.id.store_list_favorite_title_layout);
        favoriteTitleLayout.setOnClickListener(this);
        favoriteTitle = (TextView) findViewById(R.id.favorite_title);
        favoriteExpandIcon = (ImageView) findViewById(R.id.expand_favorite_shop_icon);

        storeListView = (ExpandableStickyListHeadersListView) findViewById(R.id.store_listview);

        // currentAddress is still null at this point. setCurrentAddress pushes the real address
        // into the adapter later.
        storeAdapter = new StoreExpandableHeaderAdapter(this, currentAddress);
        storeAdapter.setAddressSearchListener(addressSearchActionListener);

        noDataView = (TextView) findViewById(R.id.no_data);

        addressSearchView = (StoreAddressSearchView) findViewById(R.id.store_address_search_view);
        addressSearchView.setUserActionListener(addressSearchActionListener);

        addressSearchView.showMapIcon(true);

        addressSearchView.setRootViewType(1);

        mapLayout = (RelativeLayout) findViewById(R.id.map_layout);

        // The favorites sit in a list header, so they scroll with the stores, and the header's top
        // offset feeds headerTop.
        listHeaderView = getLayoutInflater().inflate(R.layout.view_find_store_header, null, false);
        storeListView.addHeaderView(listHeaderView);
        favoriteListView = (StoreFavoriteListView) listHeaderView.findViewById(R.id.store_list_favorite_layout);
        favoriteListView.setUserActionListener(favoriteActionListener);

        mapFavoriteListView = (StoreFavoriteListView) mapLayout.findViewById(R.id.map_favorite_list_layout);
        mapFavoriteListView.setUserActionListener(favoriteActionListener);

        mapDimView = findViewById(R.id.store_map_dim_view);
        // the dim view swallows all touches so the map underneath cannot be used
        mapDimView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        if (storeListView != null) {
            storeListView.setAdapter(storeAdapter);
            storeListView.setAnimExecutor(new ListAnimExecutor());

            storeListView.setOnScrollListener(loadScrollListener);

            storeListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l,
                                          View header, int itemPosition, long headerId, boolean currentlySticky) {

                }
            });
        }

        findViewById(R.id.zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.zoom_out_btn).setOnClickListener(this);

        oneTownListView = (OneTownMainListView) findViewById(R.id.onetown_main_listview);
        oneTownListView.setOnItemClickListener(oneTownItemClickListener);
        View headerView = getLayoutInflater().inflate(R.layout.view_one_town_main_header_item, null, false);
        oneTownListView.addHeaderView(headerView);
        oneTownListView.setAdapter();


        AppUtil.setSelectButtonContentDescription(this, searchShopButton, getString(R.string.label_search_shop));
        AppUtil.setSelectButtonContentDescription(this, oneTownButton, getString(R.string.label_one_town));
    }

    /**
     * Sets up the map view and its listeners, then creates the controller, the overlay manager,
     * the location manager and the my-location overlay that enableMyLocation adds later.
     */
    private void updateBadge2() {

        mapView = (NMapView) findViewById(R.id.mapView);

        mapView.setApiKey("YOUR_NMAP_API_KEY");

        mapView.setClickable(true);
        mapView.setEnabled(true);
        mapView.setFocusable(true);
        mapView.setFocusableInTouchMode(true);
        mapView.requestFocus();

        mapView.setOnMapStateChangeListener(mapStateChangeListener);
        mapView.setOnMapViewTouchEventListener(mapTouchEventListener);
        mapView.setOnMapViewDelegate(mapViewDelegate);

        mapController = mapView.getMapController();


        resourceProvider = new NMapViewerResourceProvider(this);

        // Reverse-geocoder answers reach dataProviderListener through the base class.
        super.setMapDataProviderListener(dataProviderListener);

        overlayManager = new NMapOverlayManager(this, mapView, resourceProvider);


        locationManager = new NMapLocationManager(this);
        locationManager.setOnLocationChangeListener(locationChangeListener);

        myLocationOverlay = overlayManager.createMyLocationOverlay(locationManager, compassManager);

    }

    /**
     * Initial load. The error-view retry runs it too.
     */
    private void resetBadgeCount() {

        // A sido and gugun preset from the intent take priority: the screen searches that address
        // with an empty dong name.
        if (!TextUtils.isEmpty(selectedSidoName) && !TextUtils.isEmpty(selectedGugunName)) {
            mSearchLocationType = SEARCH_LOCATION_SEARCH_TYPE;

            setCurrentAddress(selectedSidoName, selectedGugunName, "", null);
            loadStoreList(true);


            if (!UserManager.getInstance().getLoginContext().isLoggedIn()) {
                setFavoriteExpanded(false);
                setFavoriteLoginVisible(true);
            }

        } else {
            // Guests see the favorites collapsed, with a login prompt.
            if (!UserManager.getInstance().getLoginContext().isLoggedIn()) {
                setFavoriteExpanded(false);
                setFavoriteLoginVisible(true);
                if (tabType == VIEW_FIND_STORE_TYPE) {

                    if (sortType == SORT_DISTANCE_TYPE) {
                        mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;

                        // A guest's saved coordinates are cleared, so default searches fall back
                        // to the fixed address.
                        SharedPreferencesApi.getInstance().setLocationX("");
                        SharedPreferencesApi.getInstance().setLocationY("");

                        loadStoreList(true);
                    } else {
                        loadBrandList();
                    }
                } else {
                    mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;
                    loadOneTownData();
                }
            } else {
                // Members in distance sort go through the location permission chain. It ends in
                // either a location-based load or a fallback load.
                setFavoriteExpanded(true);
                if (tabType == VIEW_FIND_STORE_TYPE) {

                    if (sortType == SORT_DISTANCE_TYPE) {
                        checkLocationPermission(false);
                    } else {
                        loadBrandList();
                    }
                } else {
                    // Records that the find-store tab has never loaded. switchTab checks this to
                    // run the permission chain on the first visit.
                    mSearchLocationType = INIT_ENTER_ONETER_TYPE;
                    loadOneTownData();
                }
            }
        }

    }

    /**
     * Switches the visible tab. Returning to find-store resets list mode and distance sort and
     * reloads. The exception is the first visit after a one-town start, which only runs the
     * permission chain.
     */
    private void switchTab(int arg) {
        switch (arg) {
            case VIEW_FIND_STORE_TYPE:
                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기").build());
                Tracker tracker1 = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                tracker1.setScreenName("매장 찾기");
                tracker1.send(new HitBuilders.AppViewBuilder().build());

                searchShopButton.setSelected(true);
                oneTownButton.setSelected(false);

                searchShopPick.setVisibility(View.VISIBLE);
                oneTownPick.setVisibility(View.INVISIBLE);

                findStoreLayout.setVisibility(View.VISIBLE);
                oneTownMainLayout.setVisibility(View.GONE);


                if (mSearchLocationType == INIT_ENTER_ONETER_TYPE) {
                    checkLocationPermission(false);
                } else {
                    if (displayMode == 1) {
                        setDisplayMode(0);
                    }

                    // 1 is SORT_BRAND_TYPE.
                    if (sortType == 1) {
                        storeAdapter.setSortDistanceType();
                        setSortType(SORT_DISTANCE_TYPE);
                    }
                    loadStoreList(true);

                    if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
                        setFavoriteExpanded(true);
                    } else {
                        setFavoriteExpanded(false);
                        setFavoriteLoginVisible(true);
                    }

                    scrollListToTop();
                }
                AppUtil.setSelectButtonContentDescription(this, searchShopButton, getString(R.string.label_search_shop));
                AppUtil.setSelectButtonContentDescription(this, oneTownButton, getString(R.string.label_one_town));
                break;
            case VIEW_ONE_TOWN_TYPE:
                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/원타운").build());
                Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                tracker.setScreenName("원타운");
                tracker.send(new HitBuilders.AppViewBuilder().build());

                oneTownButton.setSelected(true);
                searchShopButton.setSelected(false);

                oneTownPick.setVisibility(View.VISIBLE);
                searchShopPick.setVisibility(View.INVISIBLE);

                findStoreLayout.setVisibility(View.GONE);
                oneTownMainLayout.setVisibility(View.VISIBLE);


                oneTownListView.setSelection(0);

                loadOneTownData();

                AppUtil.setSelectButtonContentDescription(this, searchShopButton, getString(R.string.label_search_shop));
                AppUtil.setSelectButtonContentDescription(this, oneTownButton, getString(R.string.label_one_town));
                break;
        }
    }

    /**
     * Changes the sort and reuses cached data when it exists. The paging state is set to NONE
     * first, so bottom scrolls do not page until new data sets the state again.
     */
    private void setSortType(final int type) {
        sortType = type;
        storeListView.setLoadingStatus(LoadingStatus.NONE);

        if (type == SORT_DISTANCE_TYPE) {
            if (storeListData == null) {
                loadStoreList(true);

            } else {
                if (storeAdapter != null) {
                    storeAdapter.setStoreListData(storeListData.getStoreList());
                }
            }
        } else if (type == SORT_BRAND_TYPE) {
            if (brandListData == null) {
                loadBrandList();

                // A brand load also refreshes the favorites.
                unregisterSns();
            } else {
                if (storeAdapter != null) {
                    storeAdapter.setBrandListData(brandListData.getBrandList());
                }
            }
        }
    }

    /**
     * Switches between list (0) and map (1). Both favorite panels collapse. Map mode reloads the
     * list, and its result draws markers because displayMode is already 1 when it arrives.
     */
    private void setDisplayMode(final int arg) {
        displayMode = arg;
        setFavoriteExpanded(false);
        setMapFavoriteExpanded(false);

        if (displayMode == 0) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/매장 리스트 보기").build());
            Tracker tracker1 = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker1.setScreenName("매장 찾기");
            tracker1.send(new HitBuilders.AppViewBuilder().build());

            storeListView.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.GONE);

            // Leaving the map removes every marker overlay.
            clearMarkers();

            if (addressSearchView != null && addressSearchView.findViewById(R.id.map_btn) != null) {
                addressSearchView.findViewById(R.id.map_btn).setBackgroundResource(R.drawable.main_btn_map);
                addressSearchView.findViewById(R.id.map_btn).setContentDescription(getResources().getString(R.string.talkback_store_map_view));
            }

        } else {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/지도 보기").build());
            Tracker tracker1 = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker1.setScreenName("지도 보기");
            tracker1.send(new HitBuilders.AppViewBuilder().build());

            storeListView.setVisibility(View.GONE);
            mapLayout.setVisibility(View.VISIBLE);

            // Location tracking stops on entering map mode, so later fixes no longer move the map.
            stopMyLocation2();

            loadStoreList(true);

            if (addressSearchView != null && addressSearchView.findViewById(R.id.map_btn) != null) {
                addressSearchView.findViewById(R.id.map_btn).setBackgroundResource(R.drawable.btn_list);
                addressSearchView.findViewById(R.id.map_btn).setContentDescription(getResources().getString(R.string.talkback_store_list_view));
            }
        }

        mapController.setZoomLevel(12);

        scrollListToTop();
    }

    /**
     * Reloads the favorite store list for the logged-in member. For a guest it only applies the
     * current expansion state again and sends no request.
     */
    private void unregisterSns() {
        String memberNoEncrypt;

        try {
            memberNoEncrypt = UserManager.getInstance().getLoginContext().getMemberNoEnc();

            setFavoriteLoginVisible(false);
            setMapFavoriteLoginVisible(false);
        } catch (BrareTraLoginContext.NotLoggedInException e) {

            setFavoriteExpanded(isFavoriteExpanded);
            return;

        }

        startLoadingAnimation(241, true);

        String locationX = SharedPreferencesApi.getInstance().getLocationX();
        String locationY = SharedPreferencesApi.getInstance().getLocationY();

        // MY_LOCATION always sends the saved coordinates. DEFAULT and SEARCH send them only when
        // both are saved and the user agreed. Any other type, such as INIT_ENTER_ONETER_TYPE,
        // matches no case and sends no request.
        switch (mSearchLocationType) {
            case MY_LOCATION_SEARCH_TYPE:
                BrareTraDataManager.getInstance().loadLikeStoreList(likeStoreListDcl, null, memberNoEncrypt, locationX, locationY, 1, 3, 1);
                break;
            case DEFAULT_MY_LOCATION_SEARCH_TYPE:
            case SEARCH_LOCATION_SEARCH_TYPE:
                try {
                    // Empty coordinates make the condition fail early, so isLocationAgree, which
                    // can throw for a guest, runs only when coordinates exist.
                    if (!(TextUtils.isEmpty(locationX) || TextUtils.isEmpty(locationY)) && UserManager.getInstance()
                            .getLoginContext().isLocationAgree()) {
                        BrareTraDataManager.getInstance().loadLikeStoreList(likeStoreListDcl, null, memberNoEncrypt, locationX, locationY, 1, 3, 1);
                    } else {
                        BrareTraDataManager.getInstance().loadLikeStoreList(likeStoreListDcl, null, memberNoEncrypt, null, null, 1, 3, 1);
                    }
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Adds a store to the favorites. A null store is ignored. A guest is offered the login screen
     * with request code 152, and the result of that request reloads the list.
     */
    private void addLikeStore(final StoreItemDto storeItemDto) {
        if (storeItemDto == null) {
            return;
        }

        String memberNoEncrypt;
        try {
            memberNoEncrypt = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(StoreInfoActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                }
            });
            return;
        }

        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().addLikeStore(addLikeStoreDcl, memberNoEncrypt, storeItemDto.partnerCode, storeItemDto.brandCode, storeItemDto.storeId);

    }

    /**
     * Removes a store from the favorites, with the same null and guest handling as addLikeStore.
     */
    private void removeLikeStore(final StoreItemDto storeItemDto) {
        if (storeItemDto == null) {
            return;
        }

        String memberNoEncrypt;
        try {
            memberNoEncrypt = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(StoreInfoActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                }
            });
            return;
        }

        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().removeLikeStore(removeLikeStoreDcl, memberNoEncrypt, storeItemDto.partnerCode, storeItemDto.brandCode, storeItemDto.storeId);

    }

    /**
     * Requests one page of up to 50 stores. scrollTop true starts over from the first page; false
     * continues after the rows already shown. Every call refreshes the favorites first.
     */
    private void loadStoreList(final boolean scrollTop) {
        unregisterSns();

        String memberNoEncrypt = null;
        try {
            memberNoEncrypt = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }

        // A refresh clears the list, the scroll listener's paging state and the cached data, so
        // the data manager receives null as the earlier result. The map data survives only when
        // keepMapStoreList is set.
        if (scrollTop) {
            storeListView.clear();
            loadScrollListener.initialization();
            storeListData = null;
            if (!keepMapStoreList) {
                mapStoreListData = null;
            }
        }

        isRefreshLoad = scrollTop;
        // The page argument is the number of rows already shown plus one: 1 after a refresh, 51
        // after one full page.
        int pageNumber = storeListView.getRealCount() + 1;

        startLoadingAnimation(241, true);

        String locationX = "";
        String locationY = "";

        // Only a member's saved coordinates are read, so a guest's request never carries
        // coordinates.
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            locationX = SharedPreferencesApi.getInstance().getLocationX();
            locationY = SharedPreferencesApi.getInstance().getLocationY();
        }

        switch (mSearchLocationType) {
            // Without coordinates the fixed fallback address is shown and the request carries no
            // location.
            case MY_LOCATION_SEARCH_TYPE:
                if (!(TextUtils.isEmpty(locationX) || TextUtils.isEmpty(locationY))) {
                    BrareTraDataManager.getInstance().loadStoreList(storeListDcl, storeListData, memberNoEncrypt, locationX, locationY, null, null, null, null, pageNumber, 50, null, null, null, null);
                } else {
                    BrareTraDataManager.getInstance().loadStoreList(storeListDcl, storeListData, memberNoEncrypt, null, null, null, null, null, null, pageNumber, 50, null, null, null, null);
                    setCurrentAddress("서울특별시", "중구", "광희동", null);
                }
                break;
            case DEFAULT_MY_LOCATION_SEARCH_TYPE:
                try {
                    if (!(TextUtils.isEmpty(locationX) || TextUtils.isEmpty(locationY)) && UserManager.getInstance()
                            .getLoginContext().isLocationAgree()) {

                        BrareTraDataManager.getInstance().loadStoreList(storeListDcl, storeListData, memberNoEncrypt, locationX, locationY, null, null, null, null, pageNumber, 50, null, null, null, null);

                        // With coordinates, the address is resolved from them. Y holds the
                        // longitude and is passed first, matching how locationChangeListener saves
                        // it.
                        isPlacemarkResolved = false;
                        findPlacemarkAtLocation(Quiet.parseDouble(locationY),
                                Quiet.parseDouble(locationX));

                    } else {
                        BrareTraDataManager.getInstance().loadStoreList(storeListDcl, storeListData, memberNoEncrypt, null, null, null, null, null, null, pageNumber,
                                50, null, null, null, null);

                        setCurrentAddress("서울특별시", "중구", "광희동", null);
                    }
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                    e.printStackTrace();
                }

                break;
            case SEARCH_LOCATION_SEARCH_TYPE:
                // A road-address pick searches by road code and dong code. A lot-number pick or a
                // launch preset searches by names.
                if (!TextUtils.isEmpty(selectedRoadCode)) {

                    BrareTraDataManager.getInstance().loadStoreList(storeListDcl, storeListData, memberNoEncrypt, null, null, null, null, null, null, pageNumber,
                            50, null, null, selectedRoadCode, selectedDongCode);

                } else {
                    BrareTraDataManager.getInstance().loadStoreList(storeListDcl, storeListData, memberNoEncrypt, null, null, null, selectedSidoName, selectedGugunName, selectedDongName, pageNumber,
                            50, null, null, null, null);
                }
                break;
        }

    }

    /**
     * Requests up to 50 stores around the saved map center, for the map only. The result goes to
     * mapStoreListDcl and never touches the list.
     */
    private void loadMapStoreList() {

        String memberNoEncrypt = null;
        try {
            memberNoEncrypt = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }

        if (mapStoreListData != null) {
            mapStoreListData = null;
        }

        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadStoreList(mapStoreListDcl, null, memberNoEncrypt, null, null, null, null, null, null, 0, 50, String.valueOf(centerLatitude), String.valueOf(centerLongitude), null, null);

    }

    /**
     * Requests the brand list with the member number, or with null for a guest. Results go to
     * brandListDcl.
     */
    private void loadBrandList() {
        BrareTraDataManager mBrareTraDataManager = BrareTraDataManager.getInstance();

        String memberNoEncrypt = null;
        try {
            memberNoEncrypt = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }

        startLoadingAnimation(241, true);
        mBrareTraDataManager.loadBrandList(brandListDcl, memberNoEncrypt, true);
    }

    /**
     * First step of the address dialog flow. The sido result triggers the gugun load that opens
     * the dialog.
     */
    public void loadSidoAddrData() {
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().getStoreAddrSido(sidoListDcl);
    }

    /**
     * Loads the districts of one province. showLocationDialogOnGugunLoad decides whether the
     * result opens a new dialog or refills the open one.
     */
    public void loadGugunAddrData(final String sidoName) {
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().getStoreAddrGugun(gugunListDcl, sidoName);
    }

    private void setFavoriteLoginVisible(final boolean visibility) {
        if (visibility) {
            favoriteListView.showNeedLoginLayout();
        } else {
            favoriteListView.hideNeedLoginLayout();
        }
    }

    private void setMapFavoriteLoginVisible(final boolean visibility) {
        if (visibility) {
            mapFavoriteListView.showNeedLoginLayout();
        } else {
            mapFavoriteListView.hideNeedLoginLayout();
        }

    }

    /**
     * A non-empty road address is shown as it is. Otherwise the three names are joined: ("A", "B",
     * "C", null) gives "A B C". The call also sets showLocationDialogOnGugunLoad, so the next
     * address search opens a new dialog.
     */
    private void setCurrentAddress(final String sidoArg, final String gugunArg, final String dongArg, final String roadAdress) {
        if (TextUtils.isEmpty(roadAdress)) {
            currentAddress = sidoArg + " " + gugunArg + " " + dongArg;
        } else {
            currentAddress = roadAdress;
        }

        storeAdapter.setCurrentAddress(currentAddress);
        addressSearchView.setAddress(currentAddress);

        showLocationDialogOnGugunLoad = true;
    }

    /**
     * Expanding applies the cached favorites again; a null cache leaves the views unchanged. The
     * accessibility description names the action the next tap will perform.
     */
    private void setFavoriteExpanded(final boolean expand) {
        isFavoriteExpanded = expand;
        if (expand) {
            setFavoriteList(likeStoreListData);
            favoriteListView.setVisibility(View.VISIBLE);
            favoriteExpandIcon.setImageResource(R.drawable.main_btn_arrow1_1);
            favoriteTitle.setContentDescription(getResources().getString(R.string.talkback_store_favorite_list_close));
        } else {
            favoriteListView.setVisibility(View.GONE);
            favoriteExpandIcon.setImageResource(R.drawable.main_btn_arrow1);
            favoriteTitle.setContentDescription(getResources().getString(R.string.talkback_store_favorite_list_open));
        }
    }

    /**
     * The map panel and the dim view show and hide together, and the dim view blocks the map while
     * the favorites are open. Unlike setFavoriteExpanded, this does not change isFavoriteExpanded,
     * but it updates the same arrow icon.
     */
    private void setMapFavoriteExpanded(final boolean expand) {
        mapFavoriteListView.setVisibility(expand ? View.VISIBLE : View.GONE);
        mapDimView.setVisibility(expand ? View.VISIBLE : View.GONE);

        if (!UserManager.getInstance().getLoginContext().isLoggedIn()) {
            setMapFavoriteLoginVisible(true);
        } else {
            setMapFavoriteLoginVisible(false);
        }

        favoriteExpandIcon.setImageResource(expand ? R.drawable.main_btn_arrow1_1 : R.drawable.main_btn_arrow1);
    }

    /**
     * Both favorite views get the same list. A null package is ignored.
     */
    private void setFavoriteList(final StoreListPackageDto data) {
        if (data != null) {
            favoriteListView.setFavoriteList(data.getStoreList());
            mapFavoriteListView.setFavoriteList(data.getStoreList());
        }
    }

    /**
     * Opens the detail screen for a tapped store. A RESULT_OK from that screen closes this one
     * too.
     */
    @Override
    public void onStoreListItemSelected(BaseBean item) {
        if (item instanceof StoreItemDto) {
            StoreItemDto dto = (StoreItemDto) item;

            if (dto != null) {
                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/매장 상세/" + dto.storeName).build());
                startActivityForResult(StoreDetailActivity.getLocalIntent(context, dto.storeId, dto.brandCode, dto.partnerCode, true, hasPromotion(dto)), REQUEST_CODE_FINISH_ONE);
            }
        }

    }

    /**
     * The row's bookmark flag flips at once, before the server answers. isFavorite holds the state
     * before the tap, so true means remove.
     */
    @Override
    public void onStoreListBookMarkSelected(int position, boolean isFavorite) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            StoreItemDto item = storeListView.getItem(position);
            if (item != null) {
                item.isBookMark = !isFavorite;

                if (isFavorite) {
                    removeLikeStore(item);

                } else {
                    addLikeStore(item);
                }
            }
        } else {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(StoreInfoActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                }
            });
        }

    }

    @Override
    public void onStoreListSortSelected(int sortType) {
        setSortType(sortType);

    }

    /**
     * Opens the brand's store list with location arguments that match the current search type, so
     * that screen searches the same place as this one.
     */
    @Override
    public void onStoreBrandListItemSelected(int position) {
        if (brandListData != null) {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/브랜드 리스트/" + brandListData.getBrandList().get(position).brandName).build());

            String searchSidoName = "";
            String searchGugunName = "";
            String searchDongName = "";
            String searchRoadCode = "";
            String searchDongCode = "";
            boolean isLocationAgree = false;

            String locationX = SharedPreferencesApi.getInstance().getLocationX();
            String locationY = SharedPreferencesApi.getInstance().getLocationY();

            // MY_LOCATION, and DEFAULT with saved coordinates, pass only the agreement flag.
            // DEFAULT without coordinates passes the fixed fallback names. SEARCH passes the road
            // codes or the names. Any other type passes blanks and false.
            switch (mSearchLocationType) {
                case MY_LOCATION_SEARCH_TYPE:
                    isLocationAgree = true;
                    break;
                case DEFAULT_MY_LOCATION_SEARCH_TYPE:
                    if (!(TextUtils.isEmpty(locationX) || TextUtils.isEmpty(locationY))) {
                        isLocationAgree = true;
                    } else {
                        searchSidoName = "서울특별시";
                        searchGugunName = "중구";
                        searchDongName = "광희동";
                    }
                    break;
                case SEARCH_LOCATION_SEARCH_TYPE:

                    if (!TextUtils.isEmpty(selectedRoadCode)) {
                        searchRoadCode = selectedRoadCode;
                        searchDongCode = selectedDongCode;
                    } else {
                        searchSidoName = selectedSidoName;
                        searchGugunName = selectedGugunName;
                        searchDongName = selectedDongName;
                    }

                    break;
            }

            startActivityForResult(FindStoreBrandListActivity.getLocalIntent(context, brandListData.getBrandList().get(position).brandName,
                    brandListData.getBrandList().get(position).brandCode, brandListData.getBrandList().get(position).partnerCode, null, true, searchSidoName, searchGugunName, searchDongName, searchRoadCode, searchDongCode, isLocationAgree), REQUEST_CODE_FINISH_TWO);
        }
    }

    /**
     * Builds and shows the address dialog from the loaded province names and the given districts.
     * Each pick leads to a SEARCH_LOCATION reload at zoom level 12.
     */
    private void showLocationSearchDialog(final String[] gugun) {
        stopLoadingAnimation(241);

        locationSearchDialog = new LocationSearchDialog(this, null, sidoNames, gugun);
        locationSearchDialog.setOnClickListener(new LocationSearchDialog.OnSelectClickListener() {

            @Override
            public void onLoadJbAddrClick(String sidoName, String gugunName, String dongName) {
                // Only the text before the first space is displayed, while the full string is kept
                // for the search: "ab cd" shows "ab".
                int len = dongName.length();
                int blankLocation = -1;

                for (int i = 0; i < len; i++) {
                    if (dongName.charAt(i) == ' ') {
                        blankLocation = i;
                        break;
                    }
                }

                String realDongName = dongName;

                if (blankLocation >= 0) {
                    realDongName = dongName.substring(0, blankLocation);
                }

                setCurrentAddress(sidoName, gugunName, realDongName, null);

                selectedSidoName = sidoName;
                selectedGugunName = gugunName;
                selectedDongName = dongName;

                // Clearing the codes makes loadStoreList search by names.
                selectedRoadCode = "";
                selectedDongCode = "";

                mSearchLocationType = SEARCH_LOCATION_SEARCH_TYPE;

                loadStoreList(true);

                mapController.setZoomLevel(12);
                scrollListToTop();
            }

            @Override
            public void onLadRoadAddrClick(String sidoName, String gugunName, String dongName, String roadName,
                                           String roadCode, String dongCode) {

                // The road name becomes the displayed address. Only the codes are stored for the
                // search; the names are not stored.
                setCurrentAddress(sidoName, gugunName, dongName, roadName);

                selectedRoadCode = roadCode;
                selectedDongCode = dongCode;

                mSearchLocationType = SEARCH_LOCATION_SEARCH_TYPE;

                loadStoreList(true);

                mapController.setZoomLevel(12);
                scrollListToTop();
            }

            @Override
            public void onCancelClick() {

                stopLoadingAnimation(241);
            }
        });
        locationSearchDialog.show();
    }


    /**
     * Asks the user to agree to location use. Accept sends one agreement record with a fixed type
     * code and the version held by the login context; a guest instead gets an alert that closes
     * the screen. Refuse falls back to the default search.
     */
    private void showLocationAgreePopup() {
        if (isFinishing()) {
            return;
        }

        getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/위치정보 이용 동의(선택) 전문보기").build());

        CommonDecisionPopup DecisionPopup = new CommonDecisionPopup(this, getLocationPopupView(), getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {

            @Override
            public void onClickConfirmBtn() {
                try {
                    String locationAgrVerNo = UserManager.getInstance().getLoginContext().getLocationAgrVerNo();
                    String memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

                    ArrayList<ServiceTerms> list = new ArrayList<ServiceTerms>();
                    ServiceTerms terms = new ServiceTerms();
                    terms.setAgr_typ_cd("31");
                    terms.setAgr_yn("Y");
                    terms.setAgr_ver_no(locationAgrVerNo);
                    list.add(terms);

                    UserManager.getInstance().requestEditSvcUserAgree(editSvcUserAgrDcl, memberNoEnc, list);
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                    showCommonAlertPopup("", getString(R.string.msg_request_login), new CommonAlarmPopup.UserActionListener() {

                        @Override
                        public void onClickConfirmBtn() {
                            finish();
                        }

                    });
                }
            }

            @Override
            public void onClickCancelBtn() {
                mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;

                loadStoreList(true);
            }
        });

        DecisionPopup.show();
    }

    /**
     * Loads the one-town regions. A guest sends a null member number.
     */
    public void loadOneTownData() {
        String memberNoEnc = null;
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }

        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().getOnetownLoclist(oneTownLocationListDcl, memberNoEnc);
    }


    /**
     * The province wheel stopped, so its districts are loaded into the open dialog. An index
     * outside sidoNames is ignored.
     */
    @Override
    public void onWheelFinish(int itemIndex) {
        if (sidoNames != null) {
            if (sidoNames.length > itemIndex) {
                loadGugunAddrData(sidoNames[itemIndex]);
            }
        }

    }

    /**
     * The dialog was cancelled, so the next address search builds a new dialog.
     */
    @Override
    public void onCancel() {
        showLocationDialogOnGugunLoad = true;
    }

    /**
     * Permission chain: first the server-side agreement, then the app's allow flag, then GPS. Each
     * missing step shows its own popup and stops there. Locating starts only when all three pass.
     * For a guest the first step throws, and only the stack trace is printed.
     */
    private void checkLocationPermission(boolean first) {
        try {
            if (UserManager.getInstance().getLoginContext().isLocationAgree()) {
                if (!SharedPreferencesApi.getInstance().getAllowLocation()) {

                    new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_current_position), getResources().getString(R.string.action_no_accept), getResources().getString(R.string.action_accept), locationAllowPopupListener).show();

                    return;
                }

                if (DeviceWrapper.getInstance().getGPSEnabled()) {
                    enableMyLocation(first);
                } else {

                    new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_gps), getResources().getString(R.string.common_decision_popup_left_button), getResources().getString(R.string.common_settings), gpsSettingPopupListener).show();
                }

            } else {
                showLocationAgreePopup();

            }
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a device-location search. It saves the allow flag, marks the placemark as pending so
     * the next fix is saved and reverse-geocoded, and switches to MY_LOCATION. The loading
     * indicator started here is stopped by stopMyLocation2, either when the address arrives or
     * when tracking fails.
     */
    private void enableMyLocation(final boolean first) {
        SharedPreferencesApi.getInstance().setAllowLocation(true);

        isPlacemarkResolved = false;

        mSearchLocationType = MY_LOCATION_SEARCH_TYPE;

        if (myLocationOverlay != null) {
            startLoadingAnimation(241, true);
            // hasOverlay keeps repeat calls from adding the overlay twice.
            if (!overlayManager.hasOverlay(myLocationOverlay)) {
                overlayManager.addOverlay(myLocationOverlay);
            }

            if (locationManager.isMyLocationEnabled()) {
                if (!mapView.isAutoRotateEnabled()) {
                    myLocationOverlay.setCompassHeadingVisible(false);

                    mapView.setAutoRotateEnabled(false, false);
                } else {
                    stopMyLocation2();
                }

                mapView.postInvalidate();
            } else {
                // If the location manager cannot start, the system location settings open.
                // onActivityResult then checks GPS again.
                if (!locationManager.enableMyLocation(first)) {
                    stopLoadingAnimation(241);
                    Intent goToSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(goToSettings, REQUEST_CODE_GO_TO_SETTING);
                }
            }
        }
    }

    /**
     * Stops location tracking and the loading indicator. If auto-rotation was on, it also turns
     * off the compass heading and auto-rotation.
     */
    private void stopMyLocation2() {
        if (myLocationOverlay != null) {
            stopLoadingAnimation(241);
            CJLog.d("LOG_TAG", "stopMyLocation()");

            locationManager.disableMyLocation();

            if (mapView.isAutoRotateEnabled()) {
                myLocationOverlay.setCompassHeadingVisible(false);

                compassManager.disableCompass();

                mapView.setAutoRotateEnabled(false, false);
            }
        }

    }

    /**
     * Returns true only when both sides are below 1080 by 1920 pixels. A 720x1280 screen counts as
     * small and a 1080x1920 screen does not; either side at or above its limit makes the screen
     * large.
     */
    private boolean isSmallScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        if (deviceWidth < 1080 && deviceHeight < 1920) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scales the bitmap so its longer side is at most maxResolution, keeping the aspect ratio:
     * 200x150 with a limit of 100 gives 100x75. Equal sides take the height branch. A bitmap
     * already within the limit keeps its size.
     */
    public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
        int width = source.getWidth();
        int height = source.getHeight();

        int newWidth = width;
        int newHeight = height;

        if (width > height) {
            if (maxResolution < width) {
                newWidth = maxResolution;
                newHeight = (int) (height * (float) ((float) maxResolution / (float) width));
            }

        } else {
            if (maxResolution < height) {
                newHeight = maxResolution;
                newWidth = (int) (width * (float) ((float) maxResolution / (float) height));
            }
        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);

    }

    /**
     * Geocodes a text address with the platform Geocoder. On a match it centers the map there
     * without a reload, because isMapCenterTracking is cleared first. It returns null when nothing
     * matches or an IOException occurs.
     */
    private NGeoPoint findGeoPoint(String address) {
        Geocoder gc = new Geocoder(this);
        List<Address> auto_list = null;
        NGeoPoint retGeoPoint = null;
        try {
            auto_list = gc.getFromLocationName(address, 1);
            if (auto_list != null && auto_list.size() > 0) {
                Address addr = auto_list.get(0);
                double lat = addr.getLatitude();
                double lon = addr.getLongitude();

                retGeoPoint = new NGeoPoint(lat, lon);
                CJLog.d("LOG_TAG", "findGeoPoint address :" + address);
                CJLog.d("LOG_TAG", "get address lat : " + lat + ", lon : " + lon);

                isPlacemarkResolved = true;
                isMapCenterTracking = false;

                mapController.setMapCenter(new NGeoPoint(lon, lat), mapController.getZoomLevel());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return retGeoPoint;
    }

    /**
     * A store counts as promoted for an event, a stamp or, for members only, a coupon. A guest
     * looking at a store with only a coupon gets false; a member gets true. showStoreMarkers uses
     * the same rule to pick the event marker.
     */
    private boolean hasPromotion(StoreItemDto dto) {
        boolean isPromotion = false;

        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            if (dto.isEvent || dto.isCoupon || dto.isStamp) {
                isPromotion = true;
            }
        } else {
            if (dto.isEvent || dto.isStamp) {
                isPromotion = true;
            }
        }

        return isPromotion;
    }

    /**
     * Redraws the markers from mapStoreListData. Each store's marker image loads asynchronously,
     * and when it arrives a one-item POI overlay is created whose focus opens the store's detail.
     * With isFirst, the first store that has coordinates centers the map. If no store does, the
     * current address is geocoded instead.
     */
    private void showStoreMarkers(boolean isFirst) {
        if (mapStoreListData != null) {
            clearMarkers();

            useSmallMarker = isSmallScreen();
            final int len = mapStoreListData.getStoreList().size();
            // With no stores and no pending pan, the map centers on the address and the method
            // returns, skipping the flag resets at the end.
            if (len == 0 && !isMapCenterTracking) {
                findGeoPoint(currentAddress);

                return;
            }

            for (final StoreItemDto item : mapStoreListData.getStoreList()) {
                String mapIconUrl = null;

                // Members see the event marker for events, coupons or stamps; guests ignore
                // coupons. A store with no marker URL is skipped.
                if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
                    if (item.isEvent || item.isCoupon || item.isStamp) {
                        mapIconUrl = item.markerEvt;
                    } else {
                        mapIconUrl = item.markerDef;
                    }
                } else {
                    if (item.isEvent || item.isStamp) {
                        mapIconUrl = item.markerEvt;
                    } else {
                        mapIconUrl = item.markerDef;
                    }
                }
                if (TextUtils.isEmpty(mapIconUrl)) {
                    continue;
                }
                getApp().getNetworkImageLoader().get(mapIconUrl, new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        double lat = Quiet.parseDouble(item.latPosition);
                        double lon = Quiet.parseDouble(item.lonPosition);

                        // A zero latitude or longitude is treated as missing, and no marker is
                        // added.
                        if (lat == 0 || lon == 0) {
                            return;
                        }

                        Bitmap bm = response.getBitmap();
                        if (bm != null) {
                            BitmapDrawable marker = null;

                            if (useSmallMarker) {
                                marker = new BitmapDrawable(context.getResources(), resizeBitmapImage(bm, 100));
                            } else {
                                marker = new BitmapDrawable(context.getResources(), bm);
                            }

                            // Each store gets its own POI data and its own overlay, so poiData
                            // ends up holding the latest one. clearMarkers also clears every
                            // overlay through the manager.
                            poiData = new NMapPOIdata(len, resourceProvider);
                            poiData.beginPOIdata(len);
                            poiData.addPOIitem(lon,
                                    lat, String.valueOf(item.storeId), marker, item.storeId);
                            poiData.endPOIdata();

                            final NMapPOIdataOverlay poiDataOverlay = overlayManager.createPOIdataOverlay(poiData, null);

                            poiDataOverlay.setOnStateChangeListener(poiStateChangeListener);

                            poiDataOverlay.setOnFocusChangeListener(new NMapItemizedOverlay.OnFocusChangeListener() {

                                @Override
                                public void onFocusChanged(NMapItemizedOverlay arg0, NMapOverlayItem arg1) {
                                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                                            .send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                                                    .setLabel("/매장/매장 찾기/매장 상세/" + item.storeName).build());

                                    startActivityForResult(StoreDetailActivity.getLocalIntent(context, item.storeId, item.brandCode,
                                            item.partnerCode, true, hasPromotion(item)), REQUEST_CODE_FINISH_ONE);

                                    // Saving the zoom lets doResume restore the map when the
                                    // detail screen closes.
                                    lastZoomLevel = mapController.getZoomLevel();
                                }
                            });
                        }
                    }
                });

                if (isFirst) {
                    if (!TextUtils.isEmpty(item.lonPosition) && !TextUtils.isEmpty(item.latPosition)) {
                        if (!isMapCentered) {
                            isMapCentered = true;
                            // Clearing the tracking flag keeps this move from reloading stores in
                            // onMapCenterChange. The store's position is also saved as the center.
                            isMapCenterTracking = false;

                            mapController.setMapCenter(new NGeoPoint(Quiet.parseDouble(item.lonPosition),
                                    Quiet.parseDouble(item.latPosition)), mapController.getZoomLevel());

                            centerLongitude = Quiet.parseDouble(item.lonPosition);
                            centerLatitude = Quiet.parseDouble(item.latPosition);
                        }
                    }
                }
            }

            if (!isMapCentered) {
                findGeoPoint(currentAddress);
            }
        }

        // The per-pass flags are reset, so the next pass may center the map again and map pans
        // reload stores again.
        useSmallMarker = false;
        isMapCentered = false;
        isMapCenterTracking = true;
        keepMapStoreList = false;
    }

    /**
     * Removes the POI items of the last overlay built and every overlay the manager holds, the
     * my-location overlay included. enableMyLocation adds that overlay back when it is needed.
     */
    private void clearMarkers() {
        if (poiData != null) {
            poiData.removeAllPOIdata();
        }

        if (overlayManager != null) {
            overlayManager.clearOverlays();
        }
    }

    /**
     * Actions from the address bar and the adapter's address row: locate me (members only), search
     * by address, and switching between list and map.
     */
    private StoreAddressSearchView.UserActionListener addressSearchActionListener = new StoreAddressSearchView.UserActionListener() {
        @Override
        public void oAcceptLocation() {
            if (UserManager.getInstance().getLoginContext().isLoggedIn()) {

                checkLocationPermission(true);
            } else {
                showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        startActivityForResult(LoginActivity.getLocalIntent(StoreInfoActivity.this), 152);
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                });

            }
        }


        @Override
        public void onSearchAddress() {
            // The first search loads the provinces. Later searches reuse them and start from the
            // first province's districts.
            if (sidoNames == null) {
                loadSidoAddrData();
            } else {
                if (sidoNames.length > 0) {
                    loadGugunAddrData(sidoNames[0]);
                }
            }
        }

        @Override
        public void onShowMapView() {
            setDisplayMode(1);

        }

        @Override
        public void onShowListView() {
            setDisplayMode(0);
        }
    };
    /**
     * Actions from both favorite panels.
     */
    private StoreFavoriteListView.UserActionListener favoriteActionListener = new StoreFavoriteListView.UserActionListener() {
        @Override
        public void removeFavoriteRemove(StoreItemDto storeItemDto) {
            removeLikeStore(storeItemDto);


            // The bookmark on the matching list row is cleared locally at the same time as the
            // server request.
            storeAdapter.setRemoveBookmarkData(storeItemDto.storeId);
        }

        @Override
        public void moveStoreDetail(StoreItemDto moveArgs) {
            if (moveArgs != null) {
                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/매장 상세/" + moveArgs.storeName).build());
                startActivityForResult(StoreDetailActivity.getLocalIntent(context, moveArgs.storeId, moveArgs.brandCode, moveArgs.partnerCode, true, hasPromotion(moveArgs)), REQUEST_CODE_FINISH_ONE);
            }

        }

        @Override
        public void moveFavoriteStorePage() {
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장/매장 찾기/자주가는 매장").build());

            startActivityForResult(FavoriteStoreListActivity.getLocalIntent(context, true), REQUEST_CODE_FINISH_TWO);
        }

        @Override
        public void moveLoginPage() {
            startActivityForResult(LoginActivity.getLocalIntent(context), 152);
        }


        @Override
        public void addFavoriteRemove(StoreItemDto storeItemDto) {

        }
    };


    /**
     * ActionChecker can reject a click, and then nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                overridePendingTransition(0, R.anim.dialog_slide_down);
                break;

            case R.id.zoom_in_btn:
                mapController.zoomIn();
                break;

            case R.id.zoom_out_btn:
                mapController.zoomOut();
                break;

            case R.id.search_shop_btn:
                switchTab(0);
                // tabType is updated after switchTab, which does not read it.
                tabType = 0;
                break;

            case R.id.one_town_btn:
                switchTab(1);
                tabType = 1;
                break;

            case R.id.store_list_favorite_title_layout:
                if (displayMode == 0) {
                    // In list mode, a tap toggles the favorites while the header is at or below
                    // the top. Once the header has scrolled past (negative), a tap always expands
                    // them, and the list then scrolls back up so they are in view.
                    if (headerTop >= 0) {
                        setFavoriteExpanded(!isFavoriteExpanded);
                    } else {
                        setFavoriteExpanded(true);
                    }
                } else if (displayMode == 1) {
                    setMapFavoriteExpanded(!(mapFavoriteListView.getVisibility() == View.VISIBLE));
                }

                scrollListToTop();

                break;
        }
    }

    /**
     * Jumps to the first row, sets headerTop to 0 to match, and sets the adapter again.
     */
    private void scrollListToTop() {
        if (storeListView != null && storeAdapter != null) {
            storeListView.setSelection(0);
            headerTop = 0;
            storeListView.setAdapter(storeAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(0, R.anim.dialog_slide_down);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FINISH_ONE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    finish();

                    overridePendingTransition(0, R.anim.dialog_slide_down);
                    break;
                case Activity.RESULT_CANCELED:
                    // With no data the detail screen closed without edits, so in map mode the
                    // markers are redrawn without recentering.
                    if (data == null) {

                        if (displayMode == 1) {
                            showStoreMarkers(false);
                        }
                    } else {
                        // After a bookmark change the list reloads. In map mode the current
                        // markers are kept.
                        boolean isEdit = data.getBooleanExtra("bookmarkEdit", false);
                        if (isEdit) {
                            if (displayMode == 1) {
                                keepMapStoreList = true;
                            }

                            loadStoreList(true);
                            scrollListToTop();
                        }
                    }
                    break;
            }
        } else if (requestCode == REQUEST_CODE_FINISH_TWO) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    finish();

                    overridePendingTransition(0, R.anim.dialog_slide_down);
                    break;
                case Activity.RESULT_CANCELED:

                    // Any cancel from the brand or favorite screens reloads the list, keeping the
                    // map markers in map mode.
                    if (displayMode == 1) {
                        keepMapStoreList = true;
                    }
                    loadStoreList(true);
                    scrollListToTop();
                    break;
            }
        } else if (requestCode == REQUEST_CODE_GO_TO_SETTING) {

            // Back from the location settings: if GPS is now on, locating is tried again;
            // otherwise the list falls back to the default search.
            if (DeviceWrapper.getInstance().getGPSEnabled()) {
                enableMyLocation(false);
            } else {
                stopMyLocation2();
                mSearchLocationType = DEFAULT_MY_LOCATION_SEARCH_TYPE;
                loadStoreList(true);
            }

        } else if (requestCode == 152) {

            // Back from login (request 152): the active sort reloads, and brand sort also
            // refreshes the favorites.
            if (sortType == SORT_DISTANCE_TYPE) {
                loadStoreList(true);
            } else {
                loadBrandList();
                unregisterSns();
            }
        }

    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            checkStatus();
        }
    }

    @Override
    protected void doPause() {
    }

    /**
     * After a marker opened a detail screen, map mode restores the saved zoom and center. Tracking
     * is cleared so the restore does not reload stores.
     */
    @Override
    protected void doResume() {
        if (lastZoomLevel > 0 && displayMode == 1) {
            isMapCenterTracking = false;
            mapController.setZoomLevel(lastZoomLevel);
            mapController.setMapCenter(new NGeoPoint(centerLongitude, centerLatitude), mapController.getZoomLevel());
        }
    }


    /**
     * Tears down the dialog, location tracking, the markers and the static zoom. The data
     * listeners are released only in thread-pool clear mode.
     */
    @Override
    protected void doDestroy() {
        // A failed dismiss is ignored so the rest of the teardown still runs.
        try {
            if (locationSearchDialog != null) {
                locationSearchDialog.dismiss();
            }
        } catch (Exception e) {

        }

        stopMyLocation2();
        clearMarkers();

        lastZoomLevel = 0;

        stopLoadingAnimation(241);

        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(likeStoreListDcl);
            BrareTraDataManager.getInstance().release(storeListDcl);
            BrareTraDataManager.getInstance().release(mapStoreListDcl);
            BrareTraDataManager.getInstance().release(brandListDcl);
            BrareTraDataManager.getInstance().release(addLikeStoreDcl);
            BrareTraDataManager.getInstance().release(removeLikeStoreDcl);

            BrareTraDataManager.getInstance().release(sidoListDcl);
            BrareTraDataManager.getInstance().release(gugunListDcl);

            BrareTraDataManager.getInstance().release(oneTownLocationListDcl);

            UserManager.getInstance().release(editSvcUserAgrDcl);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Expands or collapses list rows by changing their layout height. A duration of 0 makes the
     * change happen in one step.
     */
    class ListAnimExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        @SuppressLint("NewApi")
        public void executeAnim(final View target, final int animType) {
            // 0 expands a hidden view, 1 collapses a visible one
            if ((animType == 0 && target.getVisibility() == View.VISIBLE)
                    || (animType == 1 && target.getVisibility() != View.VISIBLE)) {
                return;
            }

            // The first measured height is cached and reused for every later run on the same view.
            if (viewHeights.get(target) == null) {
                viewHeights.put(target, target.getHeight());
            }

            final int viewHeight = viewHeights.get(target);
            // Expanding runs from 0 to full height and collapsing from full height to 0; for a
            // 120-pixel row that is 0 to 120, or 120 to 0.
            float animStartY = animType == 0 ? 0f : viewHeight;
            float animEndY = animType == 0 ? viewHeight : 0f;

            final ViewGroup.LayoutParams lp = target.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(0);

            // The view is made visible at the start so that a collapse can be seen shrinking.
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (animType == 0) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    // After a collapse the view is GONE, but its layout params get the full height
                    // back, ready for the next expand.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    // Each frame writes the animated value into the height and lays the view out
                    // again.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();

        }

    }
}
