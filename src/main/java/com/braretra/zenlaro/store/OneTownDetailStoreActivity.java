/*
 * Shows the stores of one town as a list and as image markers on a map, and lets a member add a
 * store to favorites or remove it. Launch extras give the town name and town key. doCreate builds
 * the layout and sets up the map, and each doResume requests the store list through
 * BrareTraDataManager. The list listener fills the list view and rebuilds the map overlays from
 * the same store items, while the like listeners flip the bookmark flag of the store kept in
 * selectedStore. Tapping a row or a marker opens StoreDetailActivity under REQUEST_CODE_FINISH,
 * and a RESULT_OK from it closes this screen as well.
 */
package com.braretra.zenlaro.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.braretra.zenlaro.BaseMapActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.nmap.NMapViewerResourceProvider;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.OneTownStoreListPackageDto;
import com.braretra.manager.dto.StoreItemDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.Quiet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapItemizedOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneTownDetailStoreActivity extends BaseMapActivity implements View.OnClickListener {

    /**
     * Request code for store detail screens; onActivityResult reacts only to this code, and only
     * when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE_FINISH = 153;

    public static final String GET_INTENT_TOWN_NAME = "GET_INTENT_TOWN_NAME";
    public static final String GET_INTENT_ONETOWN_SEQ = "GET_INTENT_ONETOWN_SEQ";
    /**
     * Set to this activity in doCreate; the marker image callbacks use it to reach resources when
     * they build drawables.
     */
    private Context context;
    private CommonActionBarView actionBarView = null;
    /**
     * Town key read from the launch intent and sent unchanged with every store list request; it
     * stays null when the intent has no such extra.
     */
    private String oneTownSeq = null;
    private String townName = null;
    private OneTownDetailStoreListView storeListView = null;
    /**
     * Store whose like request is in flight; onClickLike sets it, and unregisterSns reads it when
     * the add or remove call reports success.
     */
    private StoreItemDto selectedStore = null;
    private NMapView mapView;
    private NMapController mapController;
    private NMapOverlayManager overlayManager;
    /**
     * Holds the marker data set built most recently; addStoreMarkers replaces it for each marker
     * image that arrives, so clearMapOverlays relies on overlayManager.clearOverlays to drop the
     * earlier ones.
     */
    private NMapPOIdata poiData;
    private NMapViewerResourceProvider resourceProvider;

    /**
     * Builds an intent with no extras and does not use tabIndex, so loadLaunchParam falls back to
     * the default town label and a null town key.
     */
    public static Intent getLocalIntent(Context context, int tabIndex) {
        Intent i = new Intent(context, OneTownDetailStoreActivity.class);
        return i;
    }

    /**
     * Builds the intent that carries the town name used as the action bar title and the town key
     * used for the store list request.
     */
    public static Intent getLocalIntent(Context context, String townName, String oneTownSeq) {
        Intent i = new Intent(context, OneTownDetailStoreActivity.class);
        i.putExtra(GET_INTENT_TOWN_NAME, townName);
        i.putExtra(GET_INTENT_ONETOWN_SEQ, oneTownSeq);

        return i;
    }

    @Override
    protected void loadLaunchParam(Intent intent) {
        if (intent != null) {
            townName = intent.getStringExtra(GET_INTENT_TOWN_NAME);

            // An empty or missing name is replaced by the label_one_town string, so the action bar
            // still gets a title.
            if (TextUtils.isEmpty(townName)) {
                townName = getResources().getString(R.string.label_one_town);
            }
            oneTownSeq = intent.getStringExtra(GET_INTENT_ONETOWN_SEQ);

            if (TextUtils.isEmpty(oneTownSeq)) {
            }
        }
    }

    /**
     * Shows the error view at once; handleStoreList hides it when a list arrives, and its retry
     * action repeats the request.
     */
    @Override
    protected void checkLaunchCondition() {
        // No Need to Check any of Launch Condition
        showErrorView();
    }

    /**
     * Records a screen view, then builds the views before setting up the map, because updateBadge2
     * uses the mapView that releaseDataManagers looks up.
     */
    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName("원타운 매장 리스트");
        t.send(new HitBuilders.AppViewBuilder().build());
        context = this;
        releaseDataManagers();
        updateBadge2();
    }

    /**
     * Inflates the layout and wires the action bar, loading view, error view, store list and zoom
     * buttons to their listeners; it also assigns mapView, which updateBadge2 needs.
     */
    private void releaseDataManagers() {

        setContentView(R.layout.activity_one_town_store_detail_layout);

        actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBarView.initialize(townName, CommonActionBarView.LeftButtonType.BACK,
                CommonActionBarView.RightButtonType.EXIT);
        actionBarView.setOnActionbarViewClickListener(actionBarClickListener);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        CommonAnimationFullScreen loadingView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        setLoadingView(loadingView);

        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorViewUserAction);

        storeListView = (OneTownDetailStoreListView) findViewById(R.id.ontown_detail_listview);
        storeListView.setUserAction(storeListUserActionListener);

        mapView = (NMapView) findViewById(R.id.mapView);

        findViewById(R.id.zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.zoom_out_btn).setOnClickListener(this);
    }

    /**
     * Makes the map view clickable and focusable so it receives touches, then attaches the state,
     * touch and delegate listeners and creates the controller, resource provider and overlay
     * manager that addStoreMarkers and the zoom buttons use.
     */
    private void updateBadge2() {

        mapView.setApiKey("YOUR_NAVER_MAP_API_KEY");

        mapView.setClickable(true);
        mapView.setEnabled(true);
        mapView.setFocusable(true);
        mapView.setFocusableInTouchMode(true);
        mapView.requestFocus();

        // 지도를 터치할 때 발생하는 이벤트를 받을 이벤트 리스너 지정

        mapView.setOnMapStateChangeListener(mapStateChangeListener);
        mapView.setOnMapViewTouchEventListener(mapTouchEventListener);
        mapView.setOnMapViewDelegate(mapViewDelegate);

        // use map controller to zoom in/out, pan and set map center, zoom
        // level etc.
        mapController = mapView.getMapController();

        // create resource provider
        resourceProvider = new NMapViewerResourceProvider(this);

        // set data provider listener
        super.setMapDataProviderListener(dataProviderListener);

        // create overlay manager
        overlayManager = new NMapOverlayManager(this, mapView, resourceProvider);
    };

    /**
     * Starts the loading animation and requests the store list for oneTownSeq; the result arrives
     * in oneTownStoreListDcl. It runs on every resume, after a successful login and from the error
     * view retry.
     */
    private void resetBadgeCount() {
        String memberNoEnc = null;

        // A missing login is not an error here: memberNoEnc stays null and the request is sent
        // with a null member key.
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            // This method can be called without login.
        }

        startLoadingAnimation(241, true);

        BrareTraDataManager
                .getInstance()
                .getOneTownStoreList(
                        oneTownStoreListDcl,
                        memberNoEnc, oneTownSeq);
    }

    /**
     * After a successful like call, flips isBookMark on selectedStore and redraws the list so its
     * like state matches the server; it does nothing when no store was selected.
     */
    private void unregisterSns() {
        // toggle the like state of the selected store locally.
        if (selectedStore != null) {
            selectedStore.isBookMark = !selectedStore.isBookMark;
            if (storeListView != null) {
                storeListView.notifyDataSetChanged();
            }
        }
    }

    private void handleOneTownInfo(OneTownStoreListPackageDto dto) {

        if (dto.getOneTown() != null && actionBarView != null) {
        }

    }

    /**
     * Fills the list and replaces all map markers with the stores from the response; a null store
     * list leaves the previous list and markers as they were.
     */
    private void showStoreList(OneTownStoreListPackageDto dto) {

        ArrayList<StoreItemDto> storeList = dto.getStoreList();

        if (storeList != null) {
            if (storeListView != null) {
                storeListView.setData(storeList);
            }

            // Old overlays are cleared first; otherwise markers from an earlier load would stay on
            // the map next to the new ones.
            clearMapOverlays();
            addStoreMarkers(storeList);
        }
    }

    /**
     * Treats the display as small only when both sides are below 1080 by 1920 pixels: 720x1280 is
     * small, while 1080x1920 or 1200x1000 is not.
     */
    private boolean isSmallScreen() {
        boolean isSmall = false;
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (width < 1080 && height < 1920) {
            isSmall = true;
        }

        return isSmall;
    }

    /**
     * Requests one marker image per store and adds it to the map as its own overlay when the image
     * arrives, and centres the map on the first store whose coordinate strings are present. The
     * images load asynchronously, so markers appear in no fixed order, and the centring runs
     * before any marker exists.
     */
    private void addStoreMarkers(final ArrayList<StoreItemDto> list) {

        String url = "";
        // Read once here, so every callback uses the same result instead of querying the display
        // for each image.
        final boolean smallScreen = isSmallScreen();

        final int length = list.size();

        boolean first = true;

        for (int ii = 0; ii < length; ii++) {

            final StoreItemDto item = list.get(ii);

            if (item == null) {
                continue;
            }

            boolean isLoggedIn = (UserManager.getInstance().getLoginContext().isLoggedIn()) ? true
                    : false;

            // The marker follows the same rule as hasBenefit: members get the event marker for
            // events, coupons or stamps, guests only for events or stamps. A guest viewing a store
            // that has only a coupon gets markerDef.
            if (isLoggedIn) {
                if (item.isEvent || item.isCoupon || item.isStamp) {
                    url = item.markerEvt;
                } else {
                    url = item.markerDef;
                }
            } else {
                if (item.isEvent || item.isStamp) {
                    url = item.markerEvt;
                } else {
                    url = item.markerDef;
                }
            }

            // The callback captures item, so each response builds the marker for its own store;
            // load errors are ignored and that store gets no marker.
            getApp().getNetworkImageLoader().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    double latPos = Quiet.parseDouble(item.latPosition);

                    double lngPos = Quiet.parseDouble(item.lonPosition);

                    // A coordinate that parses to 0 is taken as no usable position, so no marker
                    // is made; a store exactly on the equator or prime meridian is skipped too.
                    if (latPos == 0 || lngPos == 0) {
                        return;
                    }

                    Bitmap bm = response.getBitmap();

                    if (bm == null) {
                        return;
                    }

                    BitmapDrawable bd = null;

                    // On small screens the marker image is shrunk so that its longer side is at
                    // most 100 pixels.
                    if (smallScreen) {
                        bm = resizeBitmapImage(bm, 100);
                        bd = new BitmapDrawable(context.getResources(), bm);
                    } else {
                        bd = new BitmapDrawable(context.getResources(), bm);
                    }

                    // A new data set is built for this single store, sized for the whole list, and
                    // turned into a separate overlay; each later response overwrites the field.
                    poiData = new NMapPOIdata(length, resourceProvider);

                    poiData.beginPOIdata(length);

                    // The POI item takes longitude before latitude, and the store id serves as
                    // both the title and the item id.
                    poiData.addPOIitem(lngPos, latPos, String.valueOf(item.storeId), bd,
                            item.storeId);

                    poiData.endPOIdata();

                    NMapPOIdataOverlay poIdataOverlay = overlayManager.createPOIdataOverlay(poiData,
                            null);

                    // set event listener to the overlay
                    poIdataOverlay.setOnStateChangeListener(poiStateChangeListener);

                    // Focus on this marker logs a click event and opens the store detail the same
                    // way a list row does, under REQUEST_CODE_FINISH.
                    poIdataOverlay.setOnFocusChangeListener(new NMapItemizedOverlay.OnFocusChangeListener() {

                        @Override
                        public void onFocusChanged(NMapItemizedOverlay overlay,
                                NMapOverlayItem overlayItem) {

                            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                            t.send(new HitBuilders.EventBuilder()
                                    .setCategory("클릭현황")
                                    .setAction("링크")
                                    .setLabel(
                                            "/원타운 매장 리스트/매장 상세/" + item.storeName)
                                    .build());

                            startActivityForResult(StoreDetailActivity.getLocalIntent(
                                    OneTownDetailStoreActivity.this, item.storeId, item.brandCode,
                                    item.partnerCode, true, hasBenefit(item)), REQUEST_CODE_FINISH);

                        }
                    });
                }

            });

            // Only the first store with both coordinate strings present sets the centre; clearing
            // the flag stops later stores from moving the map.
            if (!TextUtils.isEmpty(item.lonPosition) && !TextUtils.isEmpty(item.latPosition)
                    && first) {

                first = false;

                // NGeoPoint also takes longitude first; after centring with 11 as the second
                // argument, the map zooms in by one more level.
                mapController.setMapCenter(new NGeoPoint(Quiet.parseDouble(item.lonPosition),
                        Quiet.parseDouble(item.latPosition)), 11);

                mapController.zoomIn();

            }

        }
    }

    /**
     * Downloads and decodes an image over a blocking connection, so it must not run on the main
     * thread; it returns null on an IOException and disconnects in finally whether or not decoding
     * succeeds.
     */
    public Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);

            if (isSmallScreen()) {
                myBitmap = resizeBitmapImage(myBitmap, 100);
            }

            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scales the longer side down to maxResolution and the other side by the same rate, truncated
     * to int. For 300x150 and a limit of 100 the rate is 0.333 and the result is 100x50. A square
     * image takes the height branch, and an image already within the limit keeps its size.
     */
    public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;

        if (width > height) {
            if (maxResolution < width) {
                rate = maxResolution / (float) width;
                newHeight = (int) (height * rate);
                newWidth = maxResolution;
            }
        } else {
            if (maxResolution < height) {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }

    /**
     * Decides the benefit flag passed to the store detail screen: a member counts events, coupons
     * and stamps, a guest counts only events and stamps, so a coupon-only store has no benefit for
     * a guest.
     */
    private boolean hasBenefit(StoreItemDto item) {
        boolean benefit = false;
        boolean isLoggedIn = UserManager.getInstance().getLoginContext().isLoggedIn();

        if (isLoggedIn) {
            if (item.isEvent || item.isCoupon || item.isStamp) {
                benefit = true;
            }
        } else {
            benefit = item.isEvent || item.isStamp;
        }

        return benefit;
    }

    /**
     * Removes the items of the last data set and then every overlay the manager holds; the null
     * checks let it run from doDestroy even when the map was never set up.
     */
    private void clearMapOverlays() {
        // remove overlays
        if (poiData != null) {
            poiData.removeAllPOIdata();
        }

        if (overlayManager != null) {
            overlayManager.clearOverlays();
        }
    }

    /**
     * Receives reverse geocoding results for the map activity; the response is only logged, and an
     * error ends the handler early.
     */
    private final NMapActivity.OnDataProviderListener dataProviderListener = new NMapActivity.OnDataProviderListener() {
        // 역지오코딩 요청에 대한 응답을 수신함
        @Override
        public void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError errInfo) {

            Log.i("NMapViewer", "onReverseGeocoderResponse placeMark : "
                    + ((placeMark != null) ? placeMark.toString() : null));

            if (errInfo != null) {
                Log.e("NMapViewer",
                        "Failed to findPlacemarkAtLocation error : " + errInfo.toString());
                return;
            }

        }
    };

    /* MapView State change listener 지도의 상태가 바뀔 때 발생하는 이벤트를 받을 수 있다. */
    private final NMapView.OnMapStateChangeListener mapStateChangeListener = new NMapView.OnMapStateChangeListener() {

        // Success and failure of map initialization are both only logged; nothing in this activity
        // depends on them.
        @Override
        public void onMapInitHandler(NMapView mapview, NMapError errorInfo) {

            if (errorInfo == null) { // success
                Log.e("NMapViewer", "onSuccessToInitialize");
            } else { // fail
                Log.e("NMapViewer",
                        "onFailedToInitializeWithError : " + errorInfo.toString());
            }
        }

        @Override
        public void onAnimationStateChange(NMapView mapview, int animType, int animState) {
            Log.i("NMapViewer", "onAnimationStateChange animType : " + animType
                    + ", animState=" + animState);
        }

        @Override
        public void onMapCenterChange(NMapView mapview, NGeoPoint center) {
            Log.i("NMapViewer", "onMapCenterChange center : " + center.toString());
        }

        @Override
        public void onMapCenterChangeFine(NMapView mapView) {
        }

        @Override
        public void onZoomLevelChange(NMapView mapview, int level) {
            Log.i("NMapViewer", "onZoomLevelChange level : " + level);
        }
    };

    /**
     * MapView touch event listener 맵뷰에서 터치 이벤트가 발생할 경우 이벤트를 받을 수 있다. 특히 long-press
     * 기능시 좌표를 받으면 특정 동작을 수행하는 편리함을 누릴 수 있다. (ie. 롱 프레스시 핀 놓기..)
     */
    private final NMapView.OnMapViewTouchEventListener mapTouchEventListener = new NMapView.OnMapViewTouchEventListener() {

        // Every touch callback here only writes a log line and changes no state.
        @Override
        public void onLongPress(NMapView mapview, MotionEvent ev) {
            Log.e("NMapViewer", "onLongPress");
        }

        @Override
        public void onLongPressCanceled(NMapView mapview) {
            Log.e("NMapViewer", "onLongPressCanceled");
        }

        @Override
        public void onSingleTapUp(NMapView mapview, MotionEvent ev) {
            Log.e("NMapViewer", "onSingleTapUp");
        }

        @Override
        public void onTouchDown(NMapView mapview, MotionEvent ev) {
            Log.e("NMapViewer", "onTouchDown");
        }

        @Override
        public void onScroll(NMapView mapview, MotionEvent e1, MotionEvent e2) {
            Log.e("NMapViewer", "onScroll");
        }

        @Override
        public void onTouchUp(NMapView mapview, MotionEvent ev) {
            Log.e("NMapViewer", "onTouchUp");
        }
    };

    /**
     * MapView Delegate listener
     */
    private final NMapView.OnMapViewDelegate mapViewDelegate = new NMapView.OnMapViewDelegate() {

        @Override
        public boolean isLocationTracking() {
            return false;
        }
    };

    /*
     * POI data State change listener
     */
    private final NMapPOIdataOverlay.OnStateChangeListener poiStateChangeListener = new NMapPOIdataOverlay.OnStateChangeListener() {
        // Callout clicks and POI focus changes are only logged; the store detail is opened by the
        // focus listener that addStoreMarkers sets on each overlay.
        @Override
        public void onCalloutClick(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
            Log.i("NMapViewer", "onCalloutClick title : " + item.getTitle());
        }

        @Override
        public void onFocusChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
            if (item != null) {
                Log.i("NMapViewer", "onFocusChanged : " + item.toString());
            } else {
                Log.i("NMapViewer", "onFocusChanged : ");
            }
        }
    };

    /**
     * The zoom buttons change the zoom by one level; taps that ActionChecker rejects are ignored.
     */
    @Override
    public void onClick(View v) {

        if (ActionChecker.getInstance().isPossibleAction(v) == false) {
            return;
        }

        switch (v.getId()) {
            case R.id.zoom_in_btn:
                mapController.zoomIn();
                break;

            case R.id.zoom_out_btn:
                mapController.zoomOut();

                break;
        }

    }

    /**
     * After a successful login the base status check runs and the list is reloaded with the member
     * key; other results are ignored.
     */
    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            checkStatus();
            resetBadgeCount();
        }
    }

    /**
     * A store detail screen that finishes with RESULT_OK closes this screen too and passes
     * RESULT_OK up with the slide-down exit animation; any other request code or result keeps it
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(0, R.anim.dialog_slide_down);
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
     * Reloads the store list on every resume, so returning from a detail or login screen shows
     * current like states and markers.
     */
    @Override
    protected void doResume() {
        resetBadgeCount();
    }

    @Override
    protected void doPause() {
    }

    /**
     * Clears the map overlays; only in thread pool clear mode does it also release the three data
     * listeners from BrareTraDataManager.
     */
    @Override
    protected void doDestroy() {
        clearMapOverlays();

        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(oneTownStoreListDcl);
            BrareTraDataManager.getInstance().release(addLikeStoreDcl);
            BrareTraDataManager.getInstance().release(removeLikeStoreDcl);
        }
    }

    private CommonErrorView.UserAction errorViewUserAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            resetBadgeCount();
        }
    };

    private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {
        }

        @Override
        public void onClickHomeButton() {
        }

        // Back finishes without setting a result. Exit sets RESULT_OK before finishing, the same
        // result that onActivityResult here treats as a signal to close.
        @Override
        public void onClickBackButton() {
            finish();
        }

        @Override
        public void onClickExitButton() {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, R.anim.dialog_slide_down);

        }
    };

    private OneTownDetailStoreListView.UserActionListener storeListUserActionListener = new OneTownDetailStoreListView.UserActionListener() {

        // Logs a click event and opens the detail for the tapped row with the flag from
        // hasBenefit; a position for which the list view returns null is ignored.
        @Override
        public void onClickItem(int position) {

            if (storeListView != null) {

                StoreItemDto item = storeListView.getItem(position);

                if (item != null) {

                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크")
                                    .setLabel("/원타운 매장 리스트/매장 상세/" + item.storeName)
                                    .build());

                    startActivityForResult(
                            StoreDetailActivity.getLocalIntent(OneTownDetailStoreActivity.this,
                                    item.storeId, item.brandCode, item.partnerCode, true,
                                    hasBenefit(item)),
                            REQUEST_CODE_FINISH);

                }

            }
        }

        @Override
        public void onClickLike(int position, boolean isMarked) {

            String memberNoEnc = null;

            try {
                memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

                if (storeListView != null) {

                    StoreItemDto item = storeListView.getItem(position);

                    if (item != null) {
                        // 현재 선택한 매호점 아이템 참조값을 인스턴스에 설정
                        selectedStore = item;

                        startLoadingAnimation(241, true);

                        if (isMarked) {
                            BrareTraDataManager.getInstance().removeLikeStore(removeLikeStoreDcl,
                                    memberNoEnc, item.partnerCode, item.brandCode, item.storeId);
                        } else {
                            BrareTraDataManager.getInstance().addLikeStore(addLikeStoreDcl,
                                    memberNoEnc, item.partnerCode, item.brandCode, item.storeId);
                        }
                    }
                }
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        // Only the login screen is started here; no like request is sent, so the
                        // like has to be tapped again after logging in.
                        Intent intent = LoginActivity.getLocalIntent(OneTownDetailStoreActivity.this);
                        startActivityForResult(intent, 152);
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                });
            }
        }
    };

    /**
     * Receives the store list result. A business error stops the loader and shows the server
     * message, and an unchanged result only stops the loader. It is built with
     * mBaseCommonDataLoaderwithoutPopup, while the like listeners use
     * mBaseCommonDataLoaderExceptionHandler.
     */
    private BrareTraDataManager.OneTownStoreListDcl oneTownStoreListDcl = new BrareTraDataManager.OneTownStoreListDcl(
            mBaseCommonDataLoaderwithoutPopup) {

        @Override
        public void onDataChanged(Object dto) {
            handleStoreList((OneTownStoreListPackageDto) dto);
        }

        @Override
        public void onServerResponseBizError(String responseMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", responseMessage, null);
        }

        @Override
        public void onDataNotChanged() {

            stopLoadingAnimation(241);

        }

        // Ignores a null package and any result that arrives while the activity is finishing;
        // otherwise it stops the loader, hides the error view and shows the list and markers.
        public void handleStoreList(OneTownStoreListPackageDto dto) {
            if (dto != null && !isFinishing()) {
                stopLoadingAnimation(241);
                hideErrorView();
                handleOneTownInfo(dto);
                showStoreList(dto);
            }
        };
    };

    /*
     * Add Like Store DataControl Listener
     */
    private BrareTraDataManager.LikeStoreDcl addLikeStoreDcl = new BrareTraDataManager.LikeStoreDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object result) {
            handleAddResult((Boolean) result);
        }

        @Override
        public void onServerResponseBizError(String responseMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", responseMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // The bookmark flag flips only on a true result, but the added-to-favorites message
        // appears for any non-null result.
        public void handleAddResult(Boolean result) {
            if (result != null && !isFinishing()) {
                stopLoadingAnimation(241);
                if (result) {
                    unregisterSns();
                }
                showCommonAlertPopup("", getString(R.string.msg_store_add_favorite_store),
                        new CommonAlarmPopup.UserActionListener() {
                            @Override
                            public void onClickConfirmBtn() {
                            }
                        });
            }
        }
    };

    /*
     * Remove Like Store DataControl Listener
     */
    private BrareTraDataManager.LikeStoreDcl removeLikeStoreDcl = new BrareTraDataManager.LikeStoreDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object result) {
            handleRemoveResult((Boolean) result);
        }

        @Override
        public void onServerResponseBizError(String responseMessage) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", responseMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Shows the removed message first and then flips the bookmark flag when the result is
        // true; a false result leaves the flag and the list unchanged.
        public void handleRemoveResult(Boolean result) {
            if (result != null && !isFinishing()) {
                stopLoadingAnimation(241);
                showCommonAlertPopup("", getString(R.string.msg_store_delete_favorite_store),
                        new CommonAlarmPopup.UserActionListener() {
                            @Override
                            public void onClickConfirmBtn() {
                            }
                        });
                if (result) {
                    unregisterSns();
                }
            }
        }
    };

}
