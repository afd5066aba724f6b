/*
 * Lists a brand's stores around a position, and lets the user pick another address, open a store
 * or mark a store as a favourite. Extras from getLocalIntent set the brand. When fromClass is true
 * they also set a preset address or a my-location flag. doCreate then either walks a consent chain
 * (server location agreement, local allow preference, GPS) that ends in requestMyLocation, or
 * calls loadStoreList directly. loadStoreList picks one query shape from fromClass,
 * addressSelected, myLocationRequested, the stored coordinates and the road-address ids. Every
 * request reports to storeListCallback, which fills the list and sets its paging status. The
 * scroll listener, location listener, address dialog and popup listeners all lead back into
 * loadStoreList, so the shared selection fields must be set before it is called.
 */
package com.braretra.zenlaro.store;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.StoreAddrGugunDto;
import com.braretra.manager.dto.StoreAddrGugunListDto;
import com.braretra.manager.dto.StoreAddrSidoDto;
import com.braretra.manager.dto.StoreAddrSidoListDto;
import com.braretra.manager.dto.StoreItemDto;
import com.braretra.manager.dto.StoreListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.Quiet;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.maplib.NGeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Implements the dialog listener so that onWheelFinish and onCancel receive the sido wheel events
 * of the LocationSearchDialog this screen creates.
 */
public class FindStoreBrandListActivity extends BaseActivity implements LocationSearchDialog.OnLocationSearchDialogListener {

    /**
     * Extra keys written by getLocalIntent and read back by loadLaunchParam. The sido, gugun,
     * dong, road-address and my-location extras are read only when GET_INTENT_FROM_CLASS is true.
     */
    public static final String GET_INTENT_BRAND_NAME = "GET_INTENT_BRAND_NAME";
    public static final String GET_INTENT_BRAND_CODE = "GET_INTENT_BRAND_CODE";
    public static final String GET_INTENT_BRAND_PARTNER_CODE = "GET_INTENT_BRAND_PARTNER_CODE";
    public static final String GET_INTENT_OFF_STORE_NO = "GET_INTENT_OFF_STORE_NO";
    public static final String GET_INTENT_FROM_CLASS = "GET_INTENT_FROM_CLASS";
    public static final String GET_INTENT_SIDO = "GET_INTENT_SIDO";
    public static final String GET_INTENT_GUGUN = "GET_INTENT_GUGUN";
    public static final String GET_INTENT_DONG = "GET_INTENT_DONG";
    public static final String GET_IS_SEARCH_MY_LOCATION = "GET_IS_SEARCH_MY_LOCATION";
    public static final String GET_INTENT_ROAD_ADDR_ID = "GET_INTENT_ROAD_ADDR_ID";
    public static final String GET_INTENT_ROAD_ADDR_SEQ = "GET_INTENT_ROAD_ADDR_SEQ";

    /**
     * Request code for StoreDetailActivity. A RESULT_OK returned under it closes this screen with
     * RESULT_OK as well.
     */
    public static final int REQUEST_CODE_FINISH = 153;
    /**
     * Request code for the system location settings screen opened by requestMyLocation. On return,
     * onActivityResult checks GPS again.
     */
    public static final int REQUEST_CODE_GO_TO_SETTING = 512;
    public static final String LOG_TAG = FindStoreBrandListActivity.class.getSimpleName();
    private Context context;
    private String brandName = null;
    private String brandCode = null;
    private String brandPartnerCode = null;
    private String offStoreNo = null;
    /**
     * Read from the intent only when fromClass is true. In loadStoreList it forces the coordinate
     * query even when no stored coordinates exist.
     */
    private boolean searchMyLocation = false;
    /**
     * Set only by locationChangeListener. loadStoreList uses these values while
     * myLocationRequested is true.
     */
    private Double latitude;
    private Double longitude;
    /**
     * True for launches with a preset address. It hides the address search view, skips the consent
     * chain in doCreate and makes the right action-bar button EXIT instead of MENU.
     */
    private boolean fromClass = false;
    /**
     * Set by the address dialog's selection handlers so the next loadStoreList uses the chosen
     * address. The non-fromClass branch of loadStoreList resets it after one request.
     */
    private boolean addressSelected = false;
    /**
     * Gates locationChangeListener, which ignores fixes while this is false. While it is true,
     * loadStoreList queries by latitude and longitude.
     */
    private boolean myLocationRequested = false;
    /**
     * While roadAddrId is empty, a selected address is sent as sido/gugun/dong instead of as
     * road-address id and sequence.
     */
    private String roadAddrId = "";
    private String roadAddrSeq = "";
    /**
     * Address shown in the search view. It is filled from the intent, a dialog selection, reverse
     * geocoding or the default triple.
     */
    private String selectSido = "";
    private String selectGugun = "";
    private String selectDong = "";
    private NMapLocationManager locationManager;
    private FindStoreBrandListView listView = null;
    private StoreAddressSearchView addressSearchView;
    private TextView noDataView;

    /**
     * The last result, handed back to the loader with each request.
     */
    private StoreListPackageDto storeListPackage = null;

    /**
     * The row whose like request is in flight. The like callbacks flip its isBookMark through
     * toggleBookmark.
     */
    private StoreItemDto selectedItem = null;
    /**
     * Cached sido names. Once they are filled, onSearchAddress skips the sido request and goes
     * straight to the gugun list of the first entry.
     */
    private String[] sidoNames;
    private LocationSearchDialog locationSearchDialog;
    /**
     * Decides what a gugun result does: true opens a new LocationSearchDialog, false replaces the
     * gugun list of the dialog already open. It is reset to false after every gugun result.
     */
    private boolean gugunForDialog = false;
    /**
     * Sent back to the caller as the bookmarkEdit extra on back, so the caller can tell that a
     * favourite changed.
     */
    private boolean bookmarkEdited = false;

    private LoadScrollListener.OnActionListener scrollActionListener = new LoadScrollListener.OnActionListener() {
        @Override
        public void loadUpData() {
        }

        @Override
        public void loadBottomData() {
            // Fetches more only when handleStoreList saw fewer rows than totalCount. The LAST and
            // NONE statuses stop paging.
            if (listView.getLoadingStatus() == FindStoreBrandListView.LoadingStatus.LOADING) {
                // Passing false keeps the rows already shown, so the request starts after them.
                loadStoreList(false);
            }
        }

        @Override
        public void showTopView(boolean isShow) {

        }
    };

    /**
     * Attached to the list in initViews. loadStoreList(true) calls initialization() on it whenever
     * a new search starts.
     */
    private LoadScrollListener scrollListener = new LoadScrollListener(scrollActionListener, 5);

    /**
     * Answers the GPS-off popup. Confirm tries for a fix anyway; if the location manager refuses,
     * requestMyLocation sends the user to the system settings. Cancel loads the list without my
     * location.
     */
    private CommonDecisionPopup.UserActionListener myLocationListener = new CommonDecisionPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {
            myLocationRequested = true;
            requestMyLocation(false);
        }

        @Override
        public void onClickCancelBtn() {
            myLocationRequested = false;
            loadStoreList(true);
        }
    };

    /**
     * Answers the in-app location-use popup and stores the answer in the allow-location
     * preference, which the consent chain checks on later runs.
     */
    private CommonDecisionPopup.UserActionListener locationPermissionListener = new CommonDecisionPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {
            SharedPreferencesApi.getInstance().setAllowLocation(true);
            myLocationRequested = true;
            requestMyLocation(false);
        }

        @Override
        public void onClickCancelBtn() {
            SharedPreferencesApi.getInstance().setAllowLocation(false);
            loadStoreList(true);
        }
    };

    /**
     * Retry from the error view restarts the search from the first page.
     */
    private CommonErrorView.UserAction errorRetryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            loadStoreList(true);
        }
    };

    private StoreAddressSearchView.UserActionListener addressSearchListener = new StoreAddressSearchView.UserActionListener() {
        // Runs the same consent chain as doCreate, started from the location button of the address
        // bar. It differs only in passing true to requestMyLocation. Without a login the exception
        // is only printed, so nothing visible happens.
        @Override
        public void oAcceptLocation() {
            try {
                if (UserManager.getInstance().getLoginContext().isLocationAgree()) {
                    if (SharedPreferencesApi.getInstance().getAllowLocation()) {
                        if (DeviceWrapper.getInstance().getGPSEnabled()) {
                            // 위치 사용에 동의했을 경우
                            SharedPreferencesApi.getInstance().setAllowLocation(true);
                            myLocationRequested = true;
                            requestMyLocation(true);
                        } else {
                            new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_gps)
                                    , getResources().getString(R.string.common_decision_popup_left_button)
                                    , getResources().getString(R.string.common_settings)
                                    , myLocationListener).show();
                        }
                    } else {
                        if (!SharedPreferencesApi.getInstance().getAllowLocation()) {
                            // 위치기반 기능사용 컨펌창 출력
                            new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_current_position)
                                    , getResources().getString(R.string.action_no_accept)
                                    , getResources().getString(R.string.action_accept)
                                    , locationPermissionListener).show();
                        }
                    }
                } else {
                    showLocationAgreePopup();
                }
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowMapView() {
        }

        @Override
        public void onShowListView() {
        }

        @Override
        public void onSearchAddress() {
            // The first search fetches the sidos; their callback fetches the first sido's gugun
            // list, and that result opens the dialog. Later searches reuse the cached sido names.
            if (sidoNames == null) {
                loadSidoAddrData();
            } else {
                loadGugunAddrData(sidoNames[0]);
            }
        }
    };

    private CommonDecisionPopup.UserActionListener locationAgreeCancelListener = new CommonDecisionPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {
            SharedPreferencesApi.getInstance().setAllowLocation(true);
            myLocationRequested = true;
            requestMyLocation(false);
        }

        @Override
        public void onClickCancelBtn() {
            SharedPreferencesApi.getInstance().setAllowLocation(false);
            addressSelected = false;
            loadStoreList(true);
        }
    };

    /**
     * Receives the result of the agreement request sent from showLocationAgreePopup.
     */
    private UserManagerAuth.EditSvcUserAgrDcl editSvcAgreeCallback
            = new UserManagerAuth.EditSvcUserAgrDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override public void onDataChanged(Object newData) {
            handleLocationAgree((Boolean) newData);
        }

        @Override public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
            stopLoadingAnimation(241);
        }

        @Override public void onDataNotChanged() { stopLoadingAnimation(241); }

        void handleLocationAgree(Boolean result) {
            // A null result or a closing screen leaves everything as it is, including the loading
            // overlay.
            if (result == null || isFinishing()) { return; }
            stopLoadingAnimation(241);
            // False means the agreement was not stored, so no location request follows.
            if (!result) { return; }
            if (!SharedPreferencesApi.getInstance().getAllowLocation()) {
                // 위치기반 기능사용 컨펌창 출력
                new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_current_position)
                        , getResources().getString(R.string.action_no_accept)
                        , getResources().getString(R.string.action_accept)
                        , locationAgreeCancelListener).show();
            } else {
                SharedPreferencesApi.getInstance().setAllowLocation(true);
                myLocationRequested = true;
                requestMyLocation(false);
            }
            // Marking the session as agreed lets later consent checks skip the server agreement
            // popup.
            try {
                UserManager.getInstance().getLoginContext().setLocationAgree(true);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
            }
        }
    };

    private FindStoreBrandListView.UserActionListener storeItemListener = new FindStoreBrandListView.UserActionListener() {
        @Override
        public void onClickLike(final int position, boolean selection) {

            String memberNo = "";
            try {
                memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                // Guests can't like stores. Confirming opens LoginActivity, and onLoginResult
                // reloads the list when the login succeeds.
                showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        startActivityForResult(LoginActivity.getLocalIntent(FindStoreBrandListActivity.this), 152);
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                });
                return;
            }

            if (listView == null) { return; }

            StoreItemDto itemDto = listView.getItem(position);

            if (itemDto == null) { return; }

            // Kept so the like callback can toggle this row once the server answers.
            selectedItem = itemDto;

            // selection is the row's current liked state: true sends a remove, false sends an add.
            if (selection) {
                BrareTraDataManager.getInstance().removeLikeStore(removeLikeCallback, memberNo
                        , itemDto.partnerCode, itemDto.brandCode, itemDto.storeId);
            } else {
                // 관심 매장 추가 API 호출
                BrareTraDataManager.getInstance().addLikeStore(addLikeCallback, memberNo
                        , itemDto.partnerCode, itemDto.brandCode, itemDto.storeId);
            }
        }

        @Override
        public void onSelectItem(int position) {
            if (listView == null) { return; }

            StoreItemDto itemDto = listView.getItem(position);

            if (itemDto == null) { return; }

            // hasBenefit tells the detail screen whether the store has a benefit this user can
            // see. REQUEST_CODE_FINISH lets the detail screen close this screen too.
            startActivityForResult(StoreDetailActivity.getLocalIntent(FindStoreBrandListActivity.this
                            , itemDto.storeId
                            , itemDto.brandCode
                            , itemDto.partnerCode
                            , fromClass
                            , hasBenefit(itemDto))
                    , REQUEST_CODE_FINISH);
        }
    };

    private BrareTraDataManager.StoreAddrSidoListDcl sidoListCallback
            = new BrareTraDataManager.StoreAddrSidoListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object newData) {
            handleSidoList((StoreAddrSidoListDto) newData);
        }

        @Override
        public void onServerResponseBizError(String message) {
        }

        @Override
        public void onDataNotChanged() {
        }

        // Copies the names into sidoNames, so 17 entries give a 17-slot array. It then requests
        // the gugun list of index 0 with gugunForDialog set, so that result opens the dialog. An
        // empty list leaves sidoNames empty and opens nothing.
        void handleSidoList(StoreAddrSidoListDto result) {
            if (result == null || isFinishing()) { return; }

            ArrayList<StoreAddrSidoDto> sidoDtos = result.getStoreAddrSidoList();
            int size = sidoDtos.size();
            sidoNames = new String[size];

            for (int i = 0; i < size; i++) {
                sidoNames[i] = sidoDtos.get(i).sidoName;
            }

            gugunForDialog = true;
            if (sidoNames.length > 0) {
                loadGugunAddrData(sidoNames[0]);
            }
        }
    };

    private BrareTraDataManager.StoreAddrGugunListDcl gugunListCallback
            = new BrareTraDataManager.StoreAddrGugunListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object newData) {
            handleGugunList((StoreAddrGugunListDto) newData);
        }

        @Override public void onServerResponseBizError(String message) { }

        @Override public void onDataNotChanged() { }

        void handleGugunList(StoreAddrGugunListDto result) {
            if (result == null || isFinishing()) { return; }

            ArrayList<StoreAddrGugunDto> gugunDtos = result.getAddrStoreGugunList();
            int size = gugunDtos.size();
            String[] gugunNames = new String[size];
            for (int i = 0; i < size; i++) {
                gugunNames[i] = gugunDtos.get(i).gugunName;
            }

            // Requests from onWheelFinish arrive here with the flag false, so they refresh the
            // open dialog instead of opening a second one.
            if (gugunForDialog) {
                showLocationSearchDialog(gugunNames);
            } else {
                locationSearchDialog.setGugunList(gugunNames);
            }

            gugunForDialog = false;
        }
    };

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override public void onClickSlidingButton() {
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        @Override public void onClickBackButton() {
            // Back returns RESULT_CANCELED, but still reports whether any favourite was toggled.
            Intent i = new Intent();
            i.putExtra("bookmarkEdit", bookmarkEdited);

            setResult(RESULT_CANCELED, i);

            finish();
        }

        @Override public void onClickHomeButton() { }

        @Override
        public void onClickExitButton() {
            // Sends the same RESULT_OK that this screen's onActivityResult treats as "close too"
            // under REQUEST_CODE_FINISH, with the same slide-down exit.
            setResult(RESULT_OK);

            finish();
            overridePendingTransition(0, R.anim.dialog_slide_down);
        }
    };

    private BrareTraDataManager.LikeStoreDcl addLikeCallback
            = new BrareTraDataManager.LikeStoreDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object newData) {
            handleLikeAdded((Boolean) newData);
        }

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {

        }

        // Shows the confirmation popup for any non-null result, but flips the bookmark only on
        // true.
        void handleLikeAdded(Boolean result) {
            if (result == null || isFinishing()) { return; }

            if (result) {
                toggleBookmark();
            }

            showCommonAlertPopup("",  getString(R.string.msg_store_add_favorite_store), new CommonAlarmPopup.UserActionListener() {
                @Override public void onClickConfirmBtn() {
                }
            });
        }
    };

    private BrareTraDataManager.LikeStoreDcl removeLikeCallback
            = new BrareTraDataManager.LikeStoreDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object newData) {
            handleLikeRemoved((Boolean) newData);
        }

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        void handleLikeRemoved(Boolean result) {
            if (result == null || isFinishing()) { return; }

            showCommonAlertPopup("", getString(R.string.msg_store_delete_favorite_store), new CommonAlarmPopup.UserActionListener() {
                @Override public void onClickConfirmBtn() {
                }
            });

            // 매장 삭제 처리 후 북마크 설정 해제 하기 위해서
            if (result) {
                toggleBookmark();
            }
        }
    };

    private BrareTraDataManager.StoreListDcl storeListCallback
            = new BrareTraDataManager.StoreListDcl(mBaseCommonDataLoaderwithoutPopup) {
        @Override
        public void onDataChanged(Object newData) {
            handleStoreList((StoreListPackageDto) newData);
        }

        @Override
        public void onServerResponseBizError(String message) {
            showCommonAlertPopup("", message, null);
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Stops the overlay before the null check, so the overlay is removed even when the result
        // is null or the screen is closing.
        void handleStoreList(StoreListPackageDto result) {

            stopLoadingAnimation(241);

            if (result == null || isFinishing()) { return; }

            storeListPackage = result;

            // An empty result replaces the list with the no-data text.
            if (result.getStoreList().size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setData(result.getStoreList(), getApp().getNetworkImageLoader());

                // Compares the rows shown with totalCount. 10 of 10 gives LAST. 10 of 37 gives
                // LOADING, so scrolling to the bottom requests more. More rows than totalCount
                // gives NONE.
                if (result.getStoreList().size() == result.totalCount) {
                    listView.setLoadingStatus(FindStoreBrandListView.LoadingStatus.LAST);
                } else if (result.getStoreList().size() < result.totalCount) {
                    listView.setLoadingStatus(FindStoreBrandListView.LoadingStatus.LOADING);
                } else {
                    listView.setLoadingStatus(FindStoreBrandListView.LoadingStatus.NONE);
                }
            }

            // Location updates are switched off after every result, so a later fix can't trigger
            // another reload.
            locationManager.disableMyLocation();
            // Hides the error view that checkLaunchCondition showed.
            hideErrorView();
        }
    };

    /**
     * loadLaunchParam reads the address and my-location arguments back only when fromClass is
     * true; otherwise they are ignored.
     */
    public static Intent getLocalIntent(Context context, String brandName
            , String brandCode, String brandPartnerCode, String offStoreNo
            , boolean fromClass, String sido, String gugun, String dong
            , String roadAddrId, String roadAddrSeq, boolean searchMyLocation) {

        Intent i = new Intent(context, FindStoreBrandListActivity.class);
        i.putExtra(GET_INTENT_BRAND_NAME, brandName);
        i.putExtra(GET_INTENT_BRAND_CODE, brandCode);
        i.putExtra(GET_INTENT_BRAND_PARTNER_CODE, brandPartnerCode);
        i.putExtra(GET_INTENT_OFF_STORE_NO, offStoreNo);
        i.putExtra(GET_INTENT_FROM_CLASS, fromClass);
        i.putExtra(GET_INTENT_SIDO, sido);
        i.putExtra(GET_INTENT_GUGUN, gugun);
        i.putExtra(GET_INTENT_DONG, dong);
        i.putExtra(GET_INTENT_ROAD_ADDR_ID, roadAddrId);
        i.putExtra(GET_INTENT_ROAD_ADDR_SEQ, roadAddrSeq);
        i.putExtra(GET_IS_SEARCH_MY_LOCATION, searchMyLocation);
        return i;
    }

    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        // Brand code and partner code are required, and a missing or empty one throws. The other
        // extras may be null.
        brandName = intent.getStringExtra(GET_INTENT_BRAND_NAME);
        brandCode = intent.getStringExtra(GET_INTENT_BRAND_CODE);
        if(TextUtils.isEmpty(brandCode))
            throw new InvalidLaunchParamException("BrandCode is missing...");

        brandPartnerCode = intent.getStringExtra(GET_INTENT_BRAND_PARTNER_CODE);
        if(TextUtils.isEmpty(brandPartnerCode))
            throw new InvalidLaunchParamException("BrandPartnerCode is missing...");

        offStoreNo = intent.getStringExtra(GET_INTENT_OFF_STORE_NO);
        fromClass = intent.getBooleanExtra(GET_INTENT_FROM_CLASS, false);

        // Outside class launches the address fields keep their empty defaults and searchMyLocation
        // stays false.
        if (fromClass) {
            selectSido = intent.getStringExtra(GET_INTENT_SIDO);
            selectGugun = intent.getStringExtra(GET_INTENT_GUGUN);
            selectDong = intent.getStringExtra(GET_INTENT_DONG);
            roadAddrId = intent.getStringExtra(GET_INTENT_ROAD_ADDR_ID);
            roadAddrSeq = intent.getStringExtra(GET_INTENT_ROAD_ADDR_SEQ);
            searchMyLocation = intent.getBooleanExtra(GET_IS_SEARCH_MY_LOCATION, false);
        }
    }

    @Override
    protected void checkLaunchCondition() {
        // The error view shown here stays up until a store list reaches handleStoreList, which
        // hides it.
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle saveIntance) {
        super.doCreate(saveIntance);

        context = this;

        // Created before initViews and before any load, because the consent chain below may
        // request a fix at once.
        locationManager = new NMapLocationManager(this);
        locationManager.setOnLocationChangeListener(locationChangeListener);

        initViews();

        // Only logged-in users outside the class flow go through the consent chain. Everyone else
        // loads at once.
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            if (!fromClass) {
                try {
                    if (UserManager.getInstance().getLoginContext().isLocationAgree()) {

                        if (SharedPreferencesApi.getInstance().getAllowLocation()) {

                            if (DeviceWrapper.getInstance().getGPSEnabled()) {
                                // 위치 사용에 동의했을 경우
                                SharedPreferencesApi.getInstance().setAllowLocation(true);
                                myLocationRequested = true;
                                requestMyLocation(false);
                            } else {
                                new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_gps)
                                        , getResources().getString(R.string.common_decision_popup_left_button)
                                        , getResources().getString(R.string.common_settings)
                                        , myLocationListener).show();
                            }
                        } else {
                            if (!SharedPreferencesApi.getInstance().getAllowLocation()) {
                                // 위치기반 기능사용 컨펌창 출력
                                new CommonDecisionPopup(context, getResources().getString(R.string.action_accept_current_position)
                                        , getResources().getString(R.string.action_no_accept)
                                        , getResources().getString(R.string.action_accept)
                                        , locationPermissionListener).show();
                            }
                        }
                    } else {
                        showLocationAgreePopup();
                    }
                } catch (BrareTraLoginContext.NotLoggedInException e) {
                    e.printStackTrace();
                }
            } else {
                loadStoreList(true);
            }
        } else {
            loadStoreList(true);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_find_store_brand_list_layout);
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);

        if (fromClass) {
            // Class launches get an EXIT button, whose handler closes the screen with RESULT_OK.
            // Other launches get the slide menu button.
            actionBar.initialize(brandName, CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.EXIT);
        } else {
            actionBar.initialize(brandName, CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        }

        actionBar.setOnActionbarViewClickListener(actionBarListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorRetryAction);

        listView = (FindStoreBrandListView) findViewById(R.id.brand_listview);
        listView.setOnScrollListener(scrollListener);
        listView.setUserAction(storeItemListener);

        addressSearchView = (StoreAddressSearchView) findViewById(R.id.store_address_search_view);
        addressSearchView.setUserActionListener(addressSearchListener);
        addressSearchView.showMapIcon(false);

        noDataView = (TextView) findViewById(R.id.no_data);

        // Passing fromClass hides the search view for class launches.
        setAddressVisible(fromClass);
    }

    /**
     *
     * @param visible : true 일때 주소 검색 뷰를 숨기는 경우
     */
    private void setAddressVisible(boolean visible) {

        if (visible) {
            addressSearchView.setVisibility(View.GONE);
        } else {
            addressSearchView.setVisibility(View.VISIBLE);
        }
    }

    private void showLocationAgreePopup() {
        if( isFinishing() )
            return;

        // Confirm sends one agreement entry (type code "31", agreed "Y", the version held by the
        // login context). The reply goes to editSvcAgreeCallback.
        new CommonDecisionPopup(this,  getLocationPopupView()
            , getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {
                @Override public void onClickConfirmBtn() {
                    try {
                        String locationVer = UserManager.getInstance().getLoginContext().getLocationAgrVerNo();
                        String memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
                        ArrayList<ServiceTerms> serviceTermses = new ArrayList<ServiceTerms>();
                        ServiceTerms serviceTerms = new ServiceTerms();
                        serviceTerms.setAgr_typ_cd("31");
                        serviceTerms.setAgr_yn("Y");
                        serviceTerms.setAgr_ver_no(locationVer);

                        serviceTermses.add(serviceTerms);
                        UserManager.getInstance().requestEditSvcUserAgree(editSvcAgreeCallback, memberNoEnc, serviceTermses);
                    } catch (BrareTraLoginContext.NotLoggedInException e) {
                        // If the login is lost here, the screen closes after the alert.
                        showCommonAlertPopup("",  getString(R.string.msg_request_login)
                                , new CommonAlarmPopup.UserActionListener() {
                            @Override
                            public void onClickConfirmBtn() {
                                finish();
                            }
                        });

                    }
                }

                @Override public void onClickCancelBtn() {
                    // Declining loads the list without location, using the stored or default
                    // position.
                    loadStoreList(true);
                }
            }
        ).show();

    }

    /**
     * Builds one store-list request for the brand and sends it to storeListCallback. clear starts
     * a new search; false appends the next page.
     */
    private void loadStoreList(boolean clear) {

        String memberNoEnc = "";
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) { }

        if (clear) {
            listView.clear();
            scrollListener.initialization();
            storeListPackage = null; // 위치 변경 시 페이징 시 처음부터 다시 가져오기
        }

        // With 20 rows shown this is 21, and every request asks for 10 rows.
        int pageNo = listView.getRealCount() + 1; // 페이징 시 마지막 위치에서 다시 실행

        startLoadingAnimation(241, true);

        String member_x = "";
        String member_y = "";
        // Only logged-in users use the stored coordinates; guests keep empty strings.
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            member_x = SharedPreferencesApi.getInstance().getLocationX();
            member_y = SharedPreferencesApi.getInstance().getLocationY();
        }

        if (fromClass) {
            // Class launches take the address path only when my location is not requested and a
            // coordinate is missing. Otherwise they query by the stored coordinates.
            if (!searchMyLocation && (TextUtils.isEmpty(member_x) || TextUtils.isEmpty(member_y))) {
                // 이전 화면에서 주소 검색으로 들어온 경우
                if (!TextUtils.isEmpty(roadAddrId) && !TextUtils.isEmpty(roadAddrSeq)) {
                    Log.e(LOG_TAG, "mRoadAddrId : " + roadAddrId);
                    Log.e(LOG_TAG, "mRoadAddrSeq : " + roadAddrSeq);
                    // 새로운 주소 검색하여 들어온 경우
                    BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                            null, null, brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, roadAddrId, roadAddrSeq);
                } else {
                    Log.e(LOG_TAG, "mSelectSidoStr : " + selectSido);
                    Log.e(LOG_TAG, "mSelectGugunStr : " + selectGugun);
                    Log.e(LOG_TAG, "mSelectDongStr : " + selectDong);
                    // 이전 화면에서 기본주소 or 새로운 주소만 검색하여 들어온 경우
                    if ("서울특별시".equals(selectSido) && "중구".equals(selectGugun)
                            && "광희동".equals(selectDong)) {
                        BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                                null, null, brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, null, null);
                    } else {
                        BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                                null, null, brandPartnerCode, brandCode, offStoreNo, null, selectSido, selectGugun, selectDong, pageNo, 10, null, null, null, null);
                    }
                }
            } else {
                // 위치서비스를 했을 경우, 위치서비스를 하지 않았지만 마지막 위치를 가져온 경우
                BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                        String.valueOf(member_x), String.valueOf(member_y), brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, null, null);
            }
        } else {
            // Without a dialog selection, the order is: a fresh fix if one was requested, then the
            // last stored fix, then the default address.
            if (!addressSelected) {
                // 기본주소 혹은 내위치 혹은 마지막 위치를 가져오는 경우
                if (myLocationRequested) {
                    // 내위치를 검색하는 경우
                    BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                            String.valueOf(latitude), String.valueOf(longitude), brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, null, null);
                } else {
                    // The last stored fix is used, and its address is then shown through
                    // reverseGeocode. Latitude was stored in X and longitude in Y, so the argument
                    // order matches.
                    if (!TextUtils.isEmpty(member_x) && !TextUtils.isEmpty(member_y)) {
                        // 마지막 위치를 가져오는 경우
                        BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                                member_x, member_y, brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, null, null);
                        reverseGeocode(Quiet.parseDouble(member_x), Quiet.parseDouble(member_y));
                    } else {
                        // 기본주소를 가져오는 경우
                        BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                                null, null, brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, null, null);
                        // With no fix at all the request carries no location, and the bar shows
                        // the default address.
                        selectSido = "서울특별시";
                        selectGugun = "중구";
                        selectDong = "광희동";
                        setAddressText(selectSido + " " + selectGugun + " " + selectDong);
                    }
                }
            } else {
                // A dialog selection without a road id is sent by sido/gugun/dong.
                if (TextUtils.isEmpty(roadAddrId)) {
                    Log.e(LOG_TAG, "mSelectSidoStr : " + selectSido);
                    Log.e(LOG_TAG, "mSelectGugunStr : " + selectGugun);
                    Log.e(LOG_TAG, "mSelectDongStr : " + selectDong);
                    // 지번 주소로 검색하는 경우
                    BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                            null, null, brandPartnerCode, brandCode, offStoreNo, null, selectSido, selectGugun, selectDong, pageNo, 10, null, null, null, null);
                } else {
                    Log.e(LOG_TAG, "mRoadAddrId : " + roadAddrId);
                    Log.e(LOG_TAG, "mRoadAddrSeq : " + roadAddrSeq);
                    // 도로명 주소로 검색하는 경우
                    BrareTraDataManager.getInstance().loadStoreListWithBrand(storeListCallback, storeListPackage, memberNoEnc,
                            null, null, brandPartnerCode, brandCode, offStoreNo, null, null, null, null, pageNo, 10, null, null, roadAddrId, roadAddrSeq);
                }
            }
            // One request uses up the selection flag; it is set again only by the next dialog
            // selection.
            addressSelected = false;
        }
    }

    public void loadSidoAddrData() {
        // The result goes to sidoListCallback, which caches the names and chains into the gugun
        // request.
        BrareTraDataManager.getInstance().getStoreAddrSido(sidoListCallback);
    }

    public void loadGugunAddrData(String sido) {
        // The result goes to gugunListCallback, where gugunForDialog decides between a new dialog
        // and updating the open one.
        BrareTraDataManager.getInstance().getStoreAddrGugun(gugunListCallback, sido);
    }

    private void showLocationSearchDialog(String[] gugunNames) {
        // Builds the dialog from the cached sido names and the given gugun names. Both selection
        // handlers store the address, mark it selected and start a fresh search.
        locationSearchDialog = new LocationSearchDialog(this, null, sidoNames, gugunNames);
        locationSearchDialog.setOnClickListener(new LocationSearchDialog.OnSelectClickListener() {
            @Override
            public void onLoadJbAddrClick(String sido, String gugun, String dong) {
                // 지번 주소로 매장 리스트 검색
                addressSelected = true;
                // Clearing the road ids sends loadStoreList down the sido/gugun/dong path.
                roadAddrId = "";
                roadAddrSeq = "";
                selectSido = sido;
                selectGugun = gugun;
                selectDong = dong;
                setAddressText(sido + " " + gugun + " " + dong);
                loadStoreList(true);
            }

            @Override
            public void onLadRoadAddrClick(String sido, String gugun, String dong, String roadAddr, String roadAddrId, String roadAddrSeq) {
                // 도로명 주소로 매장 리스트 검색
                addressSelected = true;
                // The parameters shadow the fields, which is why these assignments are qualified.
                FindStoreBrandListActivity.this.roadAddrId = roadAddrId;
                FindStoreBrandListActivity.this.roadAddrSeq = roadAddrSeq;
                FindStoreBrandListActivity.this.selectSido = sido;
                FindStoreBrandListActivity.this.selectGugun = gugun;
                FindStoreBrandListActivity.this.selectDong = dong;
                setAddressText(sido + " " + gugun + " " + dong);
                loadStoreList(true);
            }

            @Override
            public void onCancelClick() {
            }
        });

        locationSearchDialog.show();
    }

    private void setAddressText(String address) {
        addressSearchView.setAddress(address);
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

        // Any exception from dismissing the dialog is ignored, so the rest of the cleanup still
        // runs.
        try {
            if (locationSearchDialog != null) {
                locationSearchDialog.dismiss();
            }
        } catch (Exception ignored) { }

        // Removes the overlay and turns off location updates so no fix arrives after destroy.
        stopMyLocation();

        // Callbacks are released from the managers only when this mode is on.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(storeListCallback);
            BrareTraDataManager.getInstance().release(addLikeCallback);
            BrareTraDataManager.getInstance().release(removeLikeCallback);
            BrareTraDataManager.getInstance().release(sidoListCallback);
            BrareTraDataManager.getInstance().release(gugunListCallback);
            UserManager.getInstance().release(editSvcAgreeCallback);
        }
    }

    /**
     * 북마크 업데이트
     */
    private void toggleBookmark() {
        // selectedItem is the object held by the list, so flipping it and notifying redraws that
        // row.
        if (selectedItem != null) {
            bookmarkEdited = true;
            selectedItem.isBookMark = !selectedItem.isBookMark;
            if (listView != null) {
                listView.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the detail screen closes this screen too; any other result leaves it
        // open.
        if (requestCode == REQUEST_CODE_FINISH) {

            switch (resultCode) {

                case RESULT_OK:
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(0, R.anim.dialog_slide_down);
                    break;

                default:
                    break;
            }

        } else if (requestCode == REQUEST_CODE_GO_TO_SETTING) {
            // Back from settings with GPS on, the fix is requested. With GPS still off, the
            // address is dropped and the list loads with the default address text.
            if (DeviceWrapper.getInstance().getGPSEnabled()) {
                // 위치 사용에 동의하고 GPS 설정을 다시 처리하는 경우
                myLocationRequested = true;
                requestMyLocation(false);
            } else {
                myLocationRequested = false;
                selectSido = null;
                selectGugun = null;
                selectDong = null;
                loadStoreList(true);
                setAddressText("서울특별시 중구 광희동");
            }
        }
    }

    /**
     * 주소 검색 API 호출 후 시/도 주소 다이얼로그 callback
     * @param position : 리스트에서 선택된 인덱스 값
     */
    @Override
    public void onWheelFinish(int position) {
        // 선택된 시/도 주소 정보에 해당하는 구/군 주소 조회
        if (sidoNames != null && sidoNames.length > position) {
            // The bounds check drops positions beyond the cached list. The gugun result then
            // refreshes the open dialog, because gugunForDialog is false by then.
            loadGugunAddrData(sidoNames[position]);
        }
    }

    /**
     * 주소 검색 API 호출 후 시/도 주소 다이얼로그 cancel callback
     */
    @Override
    public void onCancel() {
        // Arms the flag again so the next address search opens a new dialog.
        gugunForDialog = true;
    }

    private void requestMyLocation(boolean enabled) {

        startLoadingAnimation(241, true);

        // If the location manager refuses to start, the overlay is removed and the system location
        // settings open; their return is handled under REQUEST_CODE_GO_TO_SETTING. On success the
        // overlay stays until a store list arrives.
        if (!locationManager.enableMyLocation(enabled)) {
            stopLoadingAnimation(241);
            Intent goToSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(goToSettings, REQUEST_CODE_GO_TO_SETTING);
        }
    }

    private void stopMyLocation() {

        // Removes the overlay as well, so every path that stops location also clears the loading
        // state.
        stopLoadingAnimation(241);
        Log.e(LOG_TAG, "stopMyLocation()");
        if (locationManager != null) {
            locationManager.disableMyLocation();
        }
    }

    private final NMapLocationManager.OnLocationChangeListener locationChangeListener = new NMapLocationManager.OnLocationChangeListener() {
        @Override
        public boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation) {
            // Fixes that arrive outside a my-location request are ignored.
            if (myLocationRequested) {
                latitude = myLocation.getLatitude();
                longitude = myLocation.getLongitude();
                // Stored so that loadStoreList's last-fix fallback and class launches can query by
                // this position later.
                SharedPreferencesApi.getInstance().setLocationX(String.valueOf(myLocation.getLatitude())); // get latitude
                SharedPreferencesApi.getInstance().setLocationY(String.valueOf(myLocation.getLongitude())); // get longitude
                loadStoreList(true);
                reverseGeocode(myLocation.getLatitude(), myLocation.getLongitude());
            }
            return true;
        }

        @Override
        public void onLocationUpdateTimeout(NMapLocationManager locationManager) {
            showCommonAlertPopup("", getString(R.string.msg_search_my_location_fail), null);
            // The Runnable runs at once on this thread, so location is stopped before the list
            // reloads without my location.
            new Runnable() {
                @Override
                public void run() {
                    stopMyLocation();
                }
            }.run();
            myLocationRequested = false;
            loadStoreList(true);
        }

        @Override
        public void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation) {
            // Only stops the search; no list is loaded here.
            stopMyLocation();
        }
    };

    private void reverseGeocode(Double latitude, Double longitude) {
        // Asks the platform Geocoder for one Korean-locale address and maps admin area, locality
        // and thoroughfare to sido, gugun and dong. No result or an IOException leaves the
        // previous address in place.
        Geocoder gCoder = new Geocoder(this, Locale.KOREAN);
        try {
            List<Address> addresses = gCoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                selectSido = address.getAdminArea();
                selectGugun = address.getLocality();
                selectDong = address.getThoroughfare();
                setAddressText(selectSido + " " + selectGugun + " " + selectDong);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean hasBenefit(StoreItemDto storeItemDto) {
        boolean hasBenefit = false;

        // Coupons count only for logged-in users. A store with only a coupon gives true when
        // logged in and false for a guest.
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            if (storeItemDto.isEvent || storeItemDto.isCoupon || storeItemDto.isStamp) {
                hasBenefit = true;
            }
        } else {
            if (storeItemDto.isEvent || storeItemDto.isStamp) {
                hasBenefit = true;
            }
        }

        return hasBenefit;
    }

    @Override
    public void onBackPressed() {

        // An open slide menu is closed first, except in the class flow. Otherwise the screen
        // returns RESULT_CANCELED with the bookmarkEdit extra, the same as the action bar's back
        // button.
        if( mSlideMenuView != null && mSlideMenuView.isOpened() && !fromClass ){
            mSlideMenuView.closeLayer(true);
        }else{

            Intent i = new Intent();
            i.putExtra("bookmarkEdit", bookmarkEdited);
            setResult(RESULT_CANCELED, i);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // A successful login restarts the search from the first page.
        if (resultCode == RESULT_OK) {
            loadStoreList(true);
        }
    }
}
