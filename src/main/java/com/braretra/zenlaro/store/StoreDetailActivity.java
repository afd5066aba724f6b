/*
 * Shows one store's details (logo, name, address, point rows, events, coupons, stamps and a map
 * marker) and lets the user call, share, get directions or open linked screens. Launch extras
 * supply the store, brand and partner codes. requestStoreDetail sends these with the member
 * number, if any, to the data manager, and the loader callback hands the DTO to applyStoreDetail,
 * which empties the list containers, runs the bind methods and then places the marker. The benefit
 * flags set while binding events, coupons and stamps decide which marker image updateMapMarker
 * loads. A bookmark flag returned by the coupon detail screen is passed back to the caller as
 * bookmarkEdit on leaving, and unless opened with fromClass a sliding menu overlay routes its
 * items to other screens.
 */
package com.braretra.zenlaro.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseMapActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.benefit.EventListActivity;
import com.braretra.zenlaro.benefit.EventListItem;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.CommonTypeImg;
import com.braretra.zenlaro.coupon.CouponActivity;
import com.braretra.zenlaro.coupon.OneCouponDetailActivity;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.customui.ExpandCollapseAnimation;
import com.braretra.zenlaro.customui.SlideMenuView;
import com.braretra.zenlaro.join.JoinTermsActivity;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.myone.CardPasswordActivity;
import com.braretra.zenlaro.myone.MyCardActivity;
import com.braretra.zenlaro.myone.MyPushBoxActivity;
import com.braretra.zenlaro.nmap.NMapViewerResourceProvider;
import com.braretra.zenlaro.onester.OnesterActivity;
import com.braretra.zenlaro.settings.BeaconServiceActivity;
import com.braretra.zenlaro.settings.LocationServiceActivity;
import com.braretra.zenlaro.settings.LoginInfoActivity;
import com.braretra.zenlaro.settings.MemberInfoActivity;
import com.braretra.zenlaro.settings.PushServiceActivity;
import com.braretra.zenlaro.settings.SnsAccountManageActivity;
import com.braretra.zenlaro.settings.TermsPolicyActivity;
import com.braretra.zenlaro.sns.SnsManager;
import com.braretra.zenlaro.stamp.StampActivity;
import com.braretra.zenlaro.stamp.StampDetailActivity;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.EventItemDto;
import com.braretra.manager.dto.MyStampDto;
import com.braretra.manager.dto.OneCouponDto;
import com.braretra.manager.dto.StoreDetailDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.Quiet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StoreDetailActivity extends BaseMapActivity implements View.OnClickListener {

    /**
     * Equals the literal 153 passed when opening the coupon detail screen, so onActivityResult can
     * match that result and read its bookmark flag.
     */
    public static final int REQUEST_CODE_FINISH_ONE = 153;
    /**
     * Assigned in doCreate; the bind methods use it for layout inflation and resource lookups, so
     * none of them may run before doCreate sets it.
     */
    private Context mContext;

    private NetworkImageView logoImgNi;
    private TextView nameText;
    private TextView addressText;

    private View updownBtn;
    private ImageView arrowImg;

    /**
     * Expandable layer toggled by updownBtn; its current visibility decides whether
     * setMoreVisibleWithAnimation starts an animation at all.
     */
    private FindDetailStoreAddView additionalLayer;

    /**
     * Row containers filled by the bind methods; applyStoreDetail empties the three LinearLayouts
     * before each bind so a reload does not append duplicate rows.
     */
    private LinearLayout onePointMsgTopLayout;
    private TextView onePointMsgBottomLayout;
    private LinearLayout benefitEventTopLayout;
    private View benefitEventEmptyLayout;
    private LinearLayout benefitCouponTopLayout;

    private SnsManager snsManager;

    /**
     * Map view is found in initViews, and the controller and overlay manager are built from it in
     * initMap, so initViews must run first.
     */
    private NMapView mMapView;
    private NMapController mMapController;
    private NMapOverlayManager mOverlayManager;
    private NMapViewerResourceProvider mMapViewerResourceProvider;
    /**
     * Holds the single marker item built in updateMapMarker; kept as a field so clearMapOverlays
     * can remove it before a reload or on destroy.
     */
    private NMapPOIdata poiData;

    /**
     * Covers the map whenever the loaded store has no usable coordinate strings, shown and hidden
     * by updateMapMarker and doResume.
     */
    private RelativeLayout dimLayout;


    /**
     * storeId, brandCode and partnerCode must be non-empty; loadLaunchParam throws when any is
     * missing.
     */
    private String storeId = null;
    private String brandCode = null;
    private String partnerCode = null;
    /**
     * Kept as strings copied from the DTO in bindStoreInfo and parsed on each use by doResume and
     * updateMapMarker.
     */
    private String storeLatitude = null;
    private String storeLongitude = null;

    /**
     * When true the action bar shows an exit button instead of the menu button, the sliding menu
     * is never built, and onBackPressed never tries to close it.
     */
    private boolean fromClass = false;

    /**
     * Last loaded DTO; stays null until the first successful load, which is why the share, call
     * and directions handlers check it.
     */
    private StoreDetailDto storeDetail = null;
    /**
     * Set by the animation listener while the expand or collapse runs; onClick ignores toggle
     * presses until it clears, so a second tap cannot start an overlapping animation.
     */
    private boolean isAnimating = false;

  
    private SlideMenuView slideMenuView = null;

    /**
     * Bookmark change reported back by the coupon detail screen; returned to the caller as the
     * bookmarkEdit extra when this screen closes by back.
     */
    private boolean isModified = false;

    /**
     * Set to true by any shown event, coupon or stamp section; updateMapMarker reads it together
     * with isBenefitPoint to pick the event marker over the default one.
     */
    private boolean isExistBenefit = false;
    /**
     * Comes from the GET_INTENT_BENEFIT_MARKER extra and forces the event marker even when the
     * store has no listed benefit.
     */
    private boolean isBenefitPoint = false;
    
    /**
     * Becomes true once the first non-null detail arrives; until then doResume leaves the map
     * alone, since the coordinate fields are still null.
     */
    private boolean initComplete = false;

  
    /**
     * Retry from the error view reissues the same request with the current launch values.
     */
    private CommonErrorView.UserAction errorViewListener = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            requestStoreDetail();
        }
    };

 
    private CommonActionBarView.OnActionbarViewClickListener actionbarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        // The null check matters because slideMenuView is only built when fromClass is false.
        @Override
        public void onClickSlidingButton() {
            if (slideMenuView != null) {
                slideMenuView.openLayer();
            }
        }

        // The action bar here is initialised with a back button on the left, so the home callback
        // has nothing to do.
        @Override
        public void onClickHomeButton() {

        }

        // Exit closes with RESULT_OK and a slide-down transition, unlike back, which reports
        // RESULT_CANCELED with the bookmark flag.
        @Override
        public void onClickExitButton() {
            StoreDetailActivity.this.setResult(RESULT_OK);
            StoreDetailActivity.this.finish();
            StoreDetailActivity.this.overridePendingTransition(0, R.anim.dialog_slide_down);
        }

        // Same result as onBackPressed without an open menu: RESULT_CANCELED with bookmarkEdit set
        // from isModified.
        @Override
        public void onClickBackButton() {
            Intent intent = new Intent();
            intent.putExtra("bookmarkEdit", isModified);
            StoreDetailActivity.this.setResult(RESULT_CANCELED, intent);
            StoreDetailActivity.this.finish();
        }

    };

    /**
     * Used by the share button when nobody is logged in; confirm opens the login screen and cancel
     * does nothing, so the user stays on this screen.
     */
    private CommonDecisionPopup.UserActionListener loginNeedListener = new CommonDecisionPopup.UserActionListener() {
        @Override
        public void onClickConfirmBtn() {

            Intent intent = LoginActivity.getLocalIntent(mContext);
            startActivity(intent);

        }

        @Override
        public void onClickCancelBtn() {
        }
    };
    /**
     * Receives the outcome of getStoreDetail; each branch stops the loading overlay started under
     * the same 241 key in requestStoreDetail.
     */
    private BrareTraDataManager.StoreDetailDcl mStoreInfoLoader = new BrareTraDataManager.StoreDetailDcl(mBaseCommonDataLoaderwithoutPopup) {

        @Override
        public void onDataChanged(Object data) {
            StoreDetailDto result = (StoreDetailDto) data;

            // A null result or a finishing activity is ignored entirely, so views are only bound
            // on a live screen with real data.
            if (result != null && !StoreDetailActivity.this.isFinishing()) {
                stopLoadingAnimation(241);
                hideErrorView();

                initComplete = true;
                
                applyStoreDetail(result);
            }
        }

        // Business errors keep the previously bound views and show the server's message in an
        // alert.
        @Override
        public void onServerResponseBizError(String errorMessage) {
            stopLoadingAnimation(241);
            StoreDetailActivity.this.showCommonAlertPopup("", errorMessage, null);
        }

        // No change from the server: the overlay is stopped and the existing views stay as they
        // are.
        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }
    };
  
    /**
     * Reverse geocoding results are only logged; no view depends on them.
     */
    private final NMapActivity.OnDataProviderListener onDataProviderListener = new NMapActivity.OnDataProviderListener() {

        @Override
        public void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError errInfo) {

            Log.i("NMapViewer", "onReverseGeocoderResponse: placeMark=" + ((placeMark != null) ? placeMark.toString() : null));

            if (errInfo != null) {
                Log.e("NMapViewer", "Failed to findPlacemarkAtLocation: error=" + errInfo.toString());
            }

        }
    };

    /**
     * Map state callbacks only log the new center and zoom level; nothing else reacts to them.
     */
    private final NMapView.OnMapStateChangeListener onMapViewStateChangeListener = new NMapView.OnMapStateChangeListener() {

        @Override
        public void onMapInitHandler(NMapView mapView, NMapError errorInfo) {
        }

        @Override
        public void onMapCenterChange(NMapView mapView, NGeoPoint center) {
            Log.i("NMapViewer", "onMapCenterChange: center=" + center.toString());
            Log.i("NMapViewer", "getLatitudeE6 = " + center.getLatitudeE6());
            Log.i("NMapViewer", "getLongitudeE6 = " + center.getLongitudeE6());

        }

        @Override
        public void onZoomLevelChange(NMapView mapView, int level) {
            Log.i("NMapViewer", "onZoomLevelChange: level=" + level);
        }

        @Override
        public void onAnimationStateChange(NMapView mapView, int what, int status) {
        }

        @Override
        public void onMapCenterChangeFine(NMapView mapView) {

        }
    };

    /**
     * Touch callbacks are all empty, so taps and scrolls on the map are left to the map view's own
     * handling.
     */
    private final NMapView.OnMapViewTouchEventListener onMapViewTouchEventListener = new NMapView.OnMapViewTouchEventListener() {
        @Override
        public void onLongPress(NMapView mapView, MotionEvent ev) {
        }

        @Override
        public void onLongPressCanceled(NMapView mapView) {
        }

        @Override
        public void onSingleTapUp(NMapView mapView, MotionEvent ev) {

        }

        @Override
        public void onTouchDown(NMapView mapView, MotionEvent ev) {
        }

        @Override
        public void onScroll(NMapView mapView, MotionEvent e1, MotionEvent e2) {
        }

        @Override
        public void onTouchUp(NMapView mapView, MotionEvent ev) {
        }
    };

    /**
     * Reports that location tracking is off, so the map does not follow the device position.
     */
    private final NMapView.OnMapViewDelegate onMapViewTouchDelegate = new NMapView.OnMapViewDelegate() {
        @Override
        public boolean isLocationTracking() {
            return false;
        }
    };

    /**
     * Marker callout clicks and focus changes are only logged.
     */
    private final NMapPOIdataOverlay.OnStateChangeListener onPOIdataStateChangeListener = new NMapPOIdataOverlay.OnStateChangeListener() {

        @Override
        public void onCalloutClick(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
            Log.i("NMapViewer", "onCalloutClick title : " + item.getTitle());
        }

        @Override
        public void onFocusChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
            if (item != null) {
                Log.i("NMapViewer", "onFocusChanged lan , lon : " + item.toString());
            } else {
                Log.i("NMapViewer", "onFocusChanged : ");
            }
        }

    };


    /**
     * Maps the sliding menu's numeric kind to a destination screen.
     */
    private SlideMenuView.OnMenuClickListener slidingMenuListener = new SlideMenuView.OnMenuClickListener() {

        @Override
        public void onClickStartActivity(int kind, String title) {
            // The menu is closed before navigating so it is not left open if the user comes back
            // to this screen.
            slideMenuView.closeLayer(false);

            // Records RESULT_OK as the pending result without finishing; a later back press
            // replaces it with RESULT_CANCELED.
            finishPrevActivity();

            // Kinds 0, 1, 14, 19 and 20 return to MainActivity tabs 0, 4, 1, 2 and 3; the rest
            // open screens directly or through DeepLink codes, and kind 21 or any kind not listed
            // does nothing.
            switch (kind) {
                case 0:
                    startMainActivityTab(0);
                    break;
                case 1:
                    startMainActivityTab(4);
                    break;
                case 2:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050200"));
                    break;
                case 3:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050300"));
                    break;
                case 4:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050401"));
                    break;
                case 5:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050500"));
                    break;
                case 6:
                    startActivity(MyCardActivity.getLocalIntent(getApplicationContext()));
                    break;

                case 7:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M050702"));
                    break;

                case 8:
                    startActivity(CardPasswordActivity.getLocalIntent(getApplicationContext(), 1));
                    break;

                case 9:
                    startActivity(CouponActivity.getLocalIntent(getApplicationContext()));
                    break;

                case 10:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M051100"));
                    break;

                case 11:
                    startActivity(StampActivity.getLocalIntent(getApplicationContext()));
                    break;
                case 12:
                    // Allowed only when the stored onester terms flag is true; otherwise an alert
                    // explains that the terms were not accepted.
                    if (SharedPreferencesApi.getInstance().getCJOnesterTerm())
                        startActivity(OnesterActivity.getLocalIntent(getApplicationContext()));
                    else
                        showCommonAlertPopup("", getResources()
                                .getString(R.string.msg_cj_terms_no_use_onester), null);
                    break;
                case 13:
                    startActivity(MyPushBoxActivity.getLocalIntent(getApplicationContext()));
                    break;


                case 14:
                    startMainActivityTab(1);
                    break;
                case 15:
                    startActivity(EventListActivity.getLocalIntent(getApplicationContext()));
                    break;
                case 16:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M020200"));
                    break;
                case 17:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M020500"));
                    break;
                case 18:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M020400"));
                    break;
                case 19:
                    startMainActivityTab(2);
                    break;
                case 20:
                    startMainActivityTab(3);
                    break;


                case 22:
                    startActivity(StoreInfoActivity.getLocalIntent(getApplicationContext(), 0));

                    break;
                case 23:
                    startActivity(StoreInfoActivity.getLocalIntent(getApplicationContext(), 1));

                    break;


                case 24:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M080700"));
                    break;
                case 25:
                    // The web page address comes from OneWebUrlSet's url map and is opened in the
                    // common web view.
                    String consultUrl = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.consultRegist);
                    startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "고객센터", consultUrl));
                    break;
                case 26:
                    String listUrl = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.gongjiList);
                    startActivity(CommonWebViewActivity.getLocalIntent(getApplicationContext(), "고객센터", listUrl));
                    break;

                case 27:
                    startActivity(LoginActivity.getLocalIntent(getApplicationContext(), true));
                    break;
                case 28:
                    startActivity(JoinTermsActivity.getLocalIntent(getApplicationContext()));
                    break;
                case 29:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M080601"));
                    break;
                case 30:
                    startActivity(DeepLink.getIntent(getApplicationContext(), "M080602"));
                    break;
            }
        }

        @Override
        public void onClickMenuBtn() {
            // Only records a screen-view hit when the menu opens.
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.setScreenName("전체메뉴");
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    };

    /**
     * Settings entries arrive as string names; most pick an intent that is started at the end, and
     * a few start or stop on their own and return early.
     */
    private SlideMenuView.OnSettingsClickListener settingEventListener = new SlideMenuView.OnSettingsClickListener() {

        @Override
        public void onClickStartActivity(String newActivityName, String from) {

            Intent intent = null;

            // An empty name leaves the intent null, so nothing is started.
            if (!newActivityName.equals("")) {
                // Login is started for result with request code 152 and returns at once, skipping
                // the common start below.
                if (newActivityName.equals("LOGIN_PAGE")) {
                    slideMenuView.closeLayer(false);
                    startActivityForResult(LoginActivity.getLocalIntent(getApplicationContext(), true), 152);
                    return;
                } else if (newActivityName.equals("JOIN_TERMS_PAGE")) {
                    intent = JoinTermsActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("LOGIN_INFO_PAGE")) {
                    intent = LoginInfoActivity.getLocalIntent(getApplicationContext(), true);
                } else if (newActivityName.equals("MY_CARD_PAGE")) {
                    // This screen finishes itself before the card screen starts, so back from
                    // there does not return here.
                    slideMenuView.closeLayer(false);
                    finish();
                    intent = MyCardActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("MEMBER_INFO_PAGE")) {
                    intent = MemberInfoActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("SNS_ACCOUNT_MANAGE_PAGE")) {
                    intent = new Intent(getApplicationContext(), SnsAccountManageActivity.class);
                } else if (newActivityName.equals("LOCATION_SERVICE_PAGE")) {
                    intent = LocationServiceActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("PUSH_SERVICE_PAGE")) {
                    intent = PushServiceActivity.getLocalIntent(getApplicationContext());
                } else if (newActivityName.equals("BEACON_SERVICE_PAGE")) {
                    // Beacon settings need the stored beacon terms flag; without it an alert is
                    // shown and nothing starts.
                    if (SharedPreferencesApi.getInstance().getCJBeaconTerm()) {
                        intent = BeaconServiceActivity.getLocalIntent(getApplicationContext());
                    } else {
                        showCommonAlertPopup("", getResources().getString(R.string.msg_cj_terms_no_use_beacon), null);
                        return;
                    }
                } else if (newActivityName.equals("TERMS_POLICY_PAGE")) {
                    intent = TermsPolicyActivity.getLocalIntent(getApplicationContext());
                    slideMenuView.closeLayer(false);
                } else if (newActivityName.equals("CUSTOMER_CENTER_PAGE")) {
                    intent = DeepLink.getIntent(getApplicationContext(), "M080700");
                    slideMenuView.closeLayer(false);
                } else if (newActivityName.equals("APP_UPDATE")) {
                    // Tries the market intent first and falls back to the store's web page when no
                    // app can handle it; the intent stays null, so the start below is skipped.
                    String packageName = getPackageName();
                    try {
                        startActivity(AppUtil.getMarket(packageName));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    slideMenuView.closeLayer(false);
                }
            }

            // Reached by every branch that set an intent; an unknown name leaves it null and
            // nothing happens.
            if (intent != null)
                startActivity(intent);
        }

        @Override
        public void onClickSettingBtn() {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.setScreenName("설정");
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    };

    /**
     * Carries no extras, so loadLaunchParam will reject it on the missing storeId unless the
     * caller adds the extras.
     */
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, StoreDetailActivity.class);
    }

    /**
     * Writes the five extras under exactly the keys loadLaunchParam reads back.
     */
    public static Intent getLocalIntent(Context context, String storeId, String brandCode,
                                        String partnerCode, boolean fromClass, boolean benefitMarker) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("GET_INTENT_STORE_ID", storeId);
        intent.putExtra("GET_INTENT_BRAND_CODE", brandCode);
        intent.putExtra("GET_INTENT_PARTNER_CODE", partnerCode);
        intent.putExtra("GET_INTENT_FROM_CLASS", fromClass);
        intent.putExtra("GET_INTENT_BENEFIT_MARKER", benefitMarker);
        return intent;
    }

    /**
     * Checks storeId, brandCode and partnerCode in that order and throws on the first empty one;
     * fields read before it are already overwritten. A null intent leaves every field unchanged,
     * and the two boolean extras default to false.
     */
    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        if (intent != null) {
            storeId = intent.getStringExtra("GET_INTENT_STORE_ID");
            if (TextUtils.isEmpty(storeId))
                throw new InvalidLaunchParamException("storeId is missing");
            brandCode = intent.getStringExtra("GET_INTENT_BRAND_CODE");
            if (TextUtils.isEmpty(brandCode))
                throw new InvalidLaunchParamException("brandCode is missing");
            partnerCode = intent.getStringExtra("GET_INTENT_PARTNER_CODE");
            if (TextUtils.isEmpty(partnerCode))
                throw new InvalidLaunchParamException("partnerCode is missing");

            fromClass = intent.getBooleanExtra("GET_INTENT_FROM_CLASS", false);
            isBenefitPoint = intent.getBooleanExtra("GET_INTENT_BENEFIT_MARKER", false);
        }
    }

    /**
     * Shows the error view up front; onDataChanged hides it once data arrives, and the retry
     * button in it calls requestStoreDetail again.
     */
    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    /**
     * Order matters: initViews reads fromClass and finds the map view, initMap needs that view,
     * and the request goes last because its callback binds into the views.
     */
    @Override
    protected void doCreate(Bundle savedState) {
        super.doCreate(savedState);

        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName("매장 상세");
        t.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_find_detail_store_layout);

        mContext = this;

        initViews();
        initMap();

        requestStoreDetail();
    }

    /**
     * Reloads the extras from the new intent; if they are invalid, the stack trace is printed and
     * the request still runs with whatever the fields now hold, which may mix new and old values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            loadLaunchParam(intent);
        } catch (InvalidLaunchParamException e) {
            e.printStackTrace();
        }

        requestStoreDetail();
    }

    /**
     * Nothing needs pausing; the map and loader keep their state.
     */
    @Override
    protected void doPause() {
    }


    /**
     * After the first load, recenters on the store each time the screen resumes: level 11 is set
     * and one zoomIn step follows, as in updateMapMarker. Without coordinates the dim layer stays
     * over the map.
     */
    @Override
    protected void doResume() {
        if (initComplete) {
            if (!TextUtils.isEmpty(storeLongitude) && !TextUtils.isEmpty(storeLatitude)) {
                dimLayout.setVisibility(View.GONE);

        
                // Quiet.parseDouble turns each stored string into a number; longitude is passed
                // first, matching the order used for the marker in updateMapMarker.
                mMapController.setMapCenter(new NGeoPoint(Quiet.parseDouble(storeLongitude), Quiet.parseDouble(storeLatitude)), 11 /*level*/);

                mMapController.zoomIn();

            } else {
                dimLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the marker and overlays, and releases the loader from the data manager only when
     * AppEnvironment.THREAD_POOL_CLEAR_MODE is on.
     */
    @Override
    protected void doDestroy() {
        clearMapOverlays();

        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(mStoreInfoLoader);
        }
    }

    /**
     * memberNo stays null when nobody is logged in, and the request is still sent, so guests also
     * get store details.
     */
    private void requestStoreDetail() {
        String memberNo = null;
        try {
            memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }
        // The overlay is started before the request, and each loader callback stops it under the
        // same key.
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().getStoreDetail(mStoreInfoLoader, memberNo, partnerCode, brandCode, storeId);
    }

    /**
     * Looks up every view and wires the click listeners; fromClass decides whether the right
     * action bar button is exit or the menu, and only the menu case builds the sliding menu.
     */
    private void initViews() {
        CommonActionBarView actionbar = (CommonActionBarView) findViewById(R.id.action_bar_view);

        if (fromClass) {
            actionbar.initialize(getResources().getString(R.string.label_shop), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.EXIT);
        } else {
            actionbar.initialize(getResources().getString(R.string.label_shop), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
            initSlidingMenu();
        }

        actionbar.setOnActionbarViewClickListener(actionbarListener);
        actionbar.setActionBarBG(R.drawable.bar_black);
        actionbar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        // The loading and error views are registered with the base class, which
        // startLoadingAnimation, stopLoadingAnimation, showErrorView and hideErrorView act on.
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);

        errorView.setUserAction(errorViewListener);

        // store Info
        logoImgNi = (NetworkImageView) findViewById(R.id.store_logo_img);
        // The default logo stays until the URL set in bindStoreInfo finishes loading.
        logoImgNi.setDefaultImageResId(R.drawable.bi_c_one);
        nameText = (TextView) findViewById(R.id.store_name_region_text);
        addressText = (TextView) findViewById(R.id.store_address_text);
        findViewById(R.id.call_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.road_btn).setOnClickListener(this);

        // one point
        updownBtn = findViewById(R.id.one_point_msg_title_layout);
        updownBtn.setOnClickListener(this);
        // The arrow starts selected, the closed state; onClick flips the arrow and updownBtn on
        // each toggle.
        arrowImg = (ImageView) findViewById(R.id.arrow_img);

        // close
        arrowImg.setSelected(true);

        additionalLayer = (FindDetailStoreAddView) findViewById(R.id.one_point_msg_layout);

        onePointMsgTopLayout = (LinearLayout) findViewById(R.id.one_point_msg_top_layout);
        onePointMsgBottomLayout = (TextView) findViewById(R.id.one_point_msg_bottom_layout);
        benefitEventTopLayout = (LinearLayout) findViewById(R.id.benefit_event_top_layout);
        benefitEventEmptyLayout = findViewById(R.id.benefit_event_empty_layout);
        benefitCouponTopLayout = (LinearLayout) findViewById(R.id.benefit_coupon_top_layout);

        mMapView = (NMapView) findViewById(R.id.mapView);

        // Zoom buttons go through onClick, which calls the map controller directly.
        findViewById(R.id.zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.zoom_out_btn).setOnClickListener(this);

        dimLayout = (RelativeLayout) findViewById(R.id.dim_layout);

    }

    /**
     * Attaches the state, touch and delegate listeners to the map view, takes its controller, and
     * builds the overlay manager from the resource provider, which updateMapMarker also uses for
     * its marker.
     */
    private void initMap() {
        mMapView.setApiKey("YOUR_NMAP_API_KEY");
        mMapView.setOnMapStateChangeListener(onMapViewStateChangeListener);
        mMapView.setOnMapViewTouchEventListener(onMapViewTouchEventListener);
        mMapView.setOnMapViewDelegate(onMapViewTouchDelegate);
        mMapController = mMapView.getMapController();

        mMapViewerResourceProvider = new NMapViewerResourceProvider(this);
        // Registers the reverse geocoder listener through the base map activity.
        super.setMapDataProviderListener(onDataProviderListener);

        mOverlayManager = new NMapOverlayManager(this, mMapView, mMapViewerResourceProvider);
    }

    /**
     * Copies the coordinates into the fields that the map code parses, then fills the logo, name
     * and address.
     */
    private void bindStoreInfo(StoreDetailDto data) {

        storeLatitude = data.storeLatitude;
        storeLongitude = data.storeLongitude;

        logoImgNi.setImageUrl(data.storeBiImg, ((BrareTraApp) getApplication()).getNetworkImageLoader());
        logoImgNi.setContentDescription(data.brandName);


        // The name is written as brand[store] only when both parts are present; otherwise the view
        // keeps its earlier text.
        if (!TextUtils.isEmpty(data.brandName) && !TextUtils.isEmpty(data.storeName)) {
            nameText.setText(data.brandName + "[" + data.storeName + "]");
        }

        String address = "";

        // Road and lot addresses together give two lines, e.g. road "R" and lot "J" give "R" then
        // "(J)"; with one of them that one is shown, and with neither the text becomes empty.
        if (!TextUtils.isEmpty(data.storeRoadAddress) && !TextUtils.isEmpty(data.storeJbAddress)) {
            address = data.storeRoadAddress + "\n" + "(" + data.storeJbAddress + ")";
        } else {
            if (!TextUtils.isEmpty(data.storeRoadAddress)) {
                address = data.storeRoadAddress;
            } else if (!TextUtils.isEmpty(data.storeJbAddress)) {
                address = data.storeJbAddress;
            }
        }

        addressText.setText(address);
    }

    /**
     * Builds exactly three label/value rows; txtNameArray and txtArray share indexes, so row 0
     * pairs label_base with storeInfo, row 1 the discount label with storeRate, and row 2 the shop
     * label with storeAvailableStore.
     */
    private void bindPointInfo(StoreDetailDto data) {
        String[] txtNameArray = new String[]{getResources().getString(R.string.label_base), getResources().getString(R.string.label_cooperation_discount), getResources().getString(R.string.label_shop)};

        ArrayList<String> txtArray = new ArrayList<String>();
        txtArray.add(data.storeInfo);
        txtArray.add(data.storeRate);
        txtArray.add(data.storeAvailableStore);

        for (int index = 0; index < txtArray.size(); index++) {
            // Each row is inflated with a null parent and only gets its layout params when added
            // to onePointMsgTopLayout below.
            RelativeLayout itemlayout = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_find_detail_store_point_item, null);

            TextView title = (TextView) itemlayout.findViewById(R.id.title);
            TextView msg = (TextView) itemlayout.findViewById(R.id.msg);

            title.setText(txtNameArray[index]);
            // An empty value leaves the row's message at its layout default; otherwise the trimmed
            // value is formatted with label_bar_str.
            if (!TextUtils.isEmpty(txtArray.get(index)))
                msg.setText(getString(R.string.label_bar_str, txtArray.get(index).trim()));

            onePointMsgTopLayout.addView(itemlayout);
        }

        // The extra note is trimmed; when empty the bottom text keeps its earlier content.
        if (!TextUtils.isEmpty(data.storeEtc))
            onePointMsgBottomLayout.setText(data.storeEtc.trim());
    }

    /**
     * Adds one EventListItem per non-null event and marks the store as having a benefit.
     */
    private void bindEventList(StoreDetailDto data) {

        if (data == null) {
            return;
        }

        // The section counts as present when isEvent is true or the list is non-empty; with
        // isEvent true and an empty list, the empty notice is hidden and no rows are added.
        if (data.isEvent || !data.getEventList().isEmpty()) {
            isExistBenefit = true;
            benefitEventEmptyLayout.setVisibility(View.GONE);

            for (final EventItemDto dto : data.getEventList()) {

                if (dto != null) {
                    EventListItem eventItem = new EventListItem(StoreDetailActivity.this);
                    // The item style is passed a flag for whether the event has no image URL, so
                    // image-less events get a layout without one.
                    eventItem.setEventStyle(1, TextUtils.isEmpty(dto.eventImageUrl));
                    eventItem.setData(dto, getApp().getNetworkImageLoader());
                    eventItem.setUserActionListener(new EventListItem.UserActionListener() {

                        @Override
                        public void moveWinnerAnnouncePage(EventItemDto data) {

                        }

                        // Sends a click event with the event title, then opens the event detail
                        // through DeepLink with the event's sequence number.
                        @Override
                        public void moveEventDetailPage(EventItemDto data) {
                            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장 상세/이벤트 상세/" + data.eventTitle).build());
                            startActivity(DeepLink.getIntent(StoreDetailActivity.this, "E020106", data.eventSeq));
                        }
                    });
                    benefitEventTopLayout.addView(eventItem);
                }
            }

        } else {
            benefitEventEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends coupon rows, then stamp rows, to the shared benefitCouponTopLayout, and shows it
     * when either kind is present.
     */
    private void bindCouponAndStampList(StoreDetailDto data) {

        if (data == null) {
            return;
        }

        // Same presence rule as events: the isCoupon flag or a non-empty list shows the container,
        // even if no rows follow.
        if (data.isCoupon || !data.getCouponList().isEmpty()) {
            isExistBenefit = true;
            benefitCouponTopLayout.setVisibility(View.VISIBLE);

            for (final OneCouponDto dto : data.getCouponList()) {
                LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout itemLayout = (RelativeLayout) infalInflater.inflate(R.layout.view_one_coupon_default_item, null);
                NetworkImageView brandIconNi = (NetworkImageView) itemLayout.findViewById(R.id.brand_img);
                TextView nameText = (TextView) itemLayout.findViewById(R.id.msg_text);
                TextView dateText = (TextView) itemLayout.findViewById(R.id.date_text);
                TextView typeText = (TextView) itemLayout.findViewById(R.id.coupon_type_img);

                // Long coupon names are cut to one line ending in an ellipsis.
                nameText.setSingleLine();
                nameText.setEllipsize(TextUtils.TruncateAt.END);

                if (dto != null) {
                    nameText.setText(dto.cpnName);

                    if (dto.cpnIsNew) {
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new, 0);
                    } else {
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    dateText.setText(mContext.getResources().getString(R.string.msg_date_until, dto.cpnUseEnd));
                    brandIconNi.setDefaultImageResId(R.drawable.bi_c_one);
                    brandIconNi.setImageUrl(dto.cpnBrandBi, ((BrareTraApp) getApplication()).getNetworkImageLoader());
                    // Only campaign types 10, 15, 16 and 17 get a type label. For 16 or 17 the
                    // member's level replaces the type, e.g. code "16" with level "11" gives type
                    // 11 and the VIP talkback text. When nobody is logged in, the type stays 16 or
                    // 17.
                    int type = Quiet.parseInt(dto.cpnCampTypCd);
                    if (type == 10 || type == 15 || type == 16 || type == 17) {
                        // types 16 and 17 are shown by the member's level
                        if (type == 16 || type == 17) {
                            try {
                                type = Quiet.parseInt(UserManager.getInstance().getLoginContext().getMemberLevel());
                            } catch (BrareTraLoginContext.NotLoggedInException e) {
                                e.printStackTrace();
                            }
                        }
                        typeText.setText(new CommonTypeImg().getCouponTypeStr(mContext, type));

                        if (dto.cpnIsNew) {
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new, 0);
                        } else {
                            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }

                        // Sets the spoken description: types 10 and 15 repeat the label text plus
                        // the coupon word, 11, 14 and 13 use the VIP, SVIP and VVIP talkback
                        // strings, and other values keep the default.
                        switch (type) {
                            case 15:
                                typeText.setContentDescription(typeText.getText().toString() + getResources().getString(R.string.label_coupon));
                                break;

                            case 10:
                                typeText.setContentDescription(typeText.getText().toString() + getResources().getString(R.string.label_coupon));
                                break;

                            case 11:
                                typeText.setContentDescription(getResources().getString(R.string.talkback_coupon_grade_vip) + getResources().getString(R.string.label_coupon));
                                break;

                            case 14:
                                typeText.setContentDescription(getResources().getString(R.string.talkback_coupon_grade_svip) + getResources().getString(R.string.label_coupon));
                                break;

                            case 13:
                                typeText.setContentDescription(getResources().getString(R.string.talkback_coupon_grade_vvip) + getResources().getString(R.string.label_coupon));
                                break;
                        }
                        typeText.setVisibility(View.VISIBLE);

                    } else {
                        // Any other campaign type hides the type label.
                        typeText.setVisibility(View.GONE);
                    }
                }

                // Rows with a null DTO are still added but ignore clicks; ActionChecker also drops
                // clicks it rejects before anything runs.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ActionChecker.getInstance().isPossibleAction(v)) {
                            return;
                        }

                        if (dto == null) {
                            return;
                        }

                        getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장 상세/쿠폰 상세/" + dto.cpnName).build());

                        // Started for result with 153 so onActivityResult can pick up the bookmark
                        // flag returned by the coupon screen.
                        startActivityForResult(OneCouponDetailActivity.getLocalIntent(StoreDetailActivity.this, dto.cpnSeq), 153);

                    }
                });

                benefitCouponTopLayout.addView(itemLayout);
            }
        }

        // Stamps count as present when isStamp is true or the list is non-empty, and they share
        // the coupon container.
        if (data.isStamp || !data.getStampList().isEmpty()) {
            isExistBenefit = true;

            benefitCouponTopLayout.setVisibility(View.VISIBLE);

            for (final MyStampDto dto : data.getStampList()) {
                LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout itemLayout = (RelativeLayout) infalInflater.inflate(R.layout.view_stamp_default_item, null);

                TextView titleText = (TextView) itemLayout.findViewById(R.id.description_text);
                TextView subjectText = (TextView) itemLayout.findViewById(R.id.saved_point_text);
                TextView premiumText = (TextView) itemLayout.findViewById(R.id.date_text);
                TextView cardPriodText = (TextView) itemLayout.findViewById(R.id.benefit_payday_text);
                TextView giftText = (TextView) itemLayout.findViewById(R.id.complete_gift_text);
                // The completion gift text is hidden on every stamp row here.
                giftText.setVisibility(View.GONE);

                if (dto != null) {
                    titleText.setText(dto.title);
                    subjectText.setText(dto.benefitTitle);
                    premiumText.setText(mContext.getResources().getString(R.string.msg_date_until, dto.stampEndDate));
                    cardPriodText.setText(mContext.getResources().getString(R.string.label_benefit_payday, dto.benefitPayday));

                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are dropped when ActionChecker rejects them and ignored for null
                        // stamps; otherwise a click event is sent and the stamp detail opens
                        // without waiting for a result.
                        if (!ActionChecker.getInstance().isPossibleAction(v))
                            return;

                        if (dto == null) {
                            return;
                        }

                        getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장 상세/스탬프 상세/" + dto.title).build());

                        startActivity(StampDetailActivity.getLocalIntent(StoreDetailActivity.this, false, dto.stampNo, dto.isComplete, dto.isReceivedBenefit));
                    }
                });

                benefitCouponTopLayout.addView(itemLayout);
            }
        }

    }

    /**
     * Picks the event marker when a benefit was bound or the launch flag asked for it, and the
     * default marker otherwise; this depends on applyStoreDetail running the event, coupon and
     * stamp binds first.
     */
    private void updateMapMarker(StoreDetailDto data) {

        String markerUrl;
        if (isExistBenefit || isBenefitPoint) {
            markerUrl = data.markerEvt;
        } else {
            markerUrl = data.markerDef;
        }

        // The image loads asynchronously. On a cache miss Volley first calls onResponse with a
        // null bitmap and calls again once the image arrives, so the null check below skips that
        // first call. A failed load adds no marker.
        getApp().getNetworkImageLoader().get(markerUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {

                double longitude = Quiet.parseDouble(storeLongitude);
                double latitude = Quiet.parseDouble(storeLatitude);

                // A coordinate that parses to 0 stops the marker from being placed, so a missing
                // or unparsable position never gets a marker.
                if (longitude == 0 || latitude == 0) {
                    return;
                }

                Bitmap img = container.getBitmap();
                if (img != null) {
                    BitmapDrawable bd;
                    // On small screens the marker is scaled so its longer side is at most 100
                    // pixels; larger screens use the bitmap as loaded.
                    if (isSmallScreen()) {
                        bd = new BitmapDrawable(mContext.getResources(),
                                resizeBitmapImage(img, 100));
                    } else {
                        bd = new BitmapDrawable(mContext.getResources(),
                                img);
                    }
                    // Builds overlay data holding exactly one item at the store's position with no
                    // title, then hands it to the overlay manager; poiData keeps it reachable for
                    // clearMapOverlays.
                    poiData = new NMapPOIdata(1, mMapViewerResourceProvider);
                    poiData.beginPOIdata(1);
                    poiData.addPOIitem(Quiet.parseDouble(storeLongitude), Quiet.parseDouble(storeLatitude), "",
                            bd, 0);
                    poiData.endPOIdata();
                    NMapPOIdataOverlay onePOIdataOverlay = mOverlayManager.createPOIdataOverlay(
                            poiData, null);
                    onePOIdataOverlay.setOnStateChangeListener(onPOIdataStateChangeListener);
                }
            }
        });

        // Centering runs at once and does not wait for the marker image; level 11 is set and then
        // one more zoomIn step is applied.
        if (!TextUtils.isEmpty(storeLongitude) && !TextUtils.isEmpty(storeLatitude)) {
            dimLayout.setVisibility(View.GONE);

            mMapController.setMapCenter(new NGeoPoint(Quiet.parseDouble(storeLongitude), Quiet.parseDouble(storeLatitude)), 11 /*level*/);

            mMapController.zoomIn();

        } else {
            dimLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared handler for the toggle, share, call, directions and zoom buttons; ActionChecker may
     * drop a click before any case runs.
     */
    @Override
    public void onClick(View v) {

        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        switch (v.getId()) {

            case R.id.one_point_msg_title_layout:
                if (isAnimating)
                    break;

                // Trace from the initial state: updownBtn unselected, so the first click asks to
                // show the layer, selects updownBtn and unselects the arrow; the next click
                // reverses all three.
                boolean isSelected = v.isSelected();
                setMoreVisibleWithAnimation(!isSelected);

                updownBtn.setSelected(isSelected ? false : true);
                arrowImg.setSelected(isSelected);

                // The spoken description switches between the two talkback strings to follow the
                // new state.
                if (isSelected) {
                    updownBtn.setContentDescription(getResources().getString(R.string.talkback_store_detail_cj_one_open));
                } else {
                    updownBtn.setContentDescription(getResources().getString(R.string.talkback_store_detail_cj_one_close));
                }

                break;

            case R.id.share_btn:
                // Sharing needs a loaded detail and a storeId; before the first load the button
                // does nothing.
                if (isFinishing() || storeDetail == null || TextUtils.isEmpty(storeId))
                    break;

                // Guests get a popup offering login instead of the share sheet; back-cancelling
                // the popup goes to the same cancel callback as its cancel button.
                boolean isLogin = UserManager.getInstance().getLoginContext().isLoggedIn();

                if (!isLogin) {
                    CommonDecisionPopup p = new CommonDecisionPopup(mContext, getString(R.string.msg_need_login), getString(R.string.common_decision_popup_left_button), getString(R.string.action_login), loginNeedListener);
                    p.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (loginNeedListener != null) {
                                loginNeedListener.onClickCancelBtn();
                            }
                        }
                    });
                    p.show();
                    break;
                }

                getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/매장 상세/공유하기").build());

                // A new SnsManager is built on each press and given the loaded detail and storeId
                // before its popup opens.
                snsManager = new SnsManager(mContext, 3);
                snsManager.setShareStoreDetail(storeDetail, storeId);
                snsManager.showShareSnsPopup();
                break;

            case R.id.call_btn:
                if (storeDetail == null || TextUtils.isEmpty(storeDetail.storePhoneNumber)) {
                    showCommonAlertPopup("", getResources().getString(R.string.label_store_no_phone_number), null);
                } else {
                    try {
                        // The tel prefix resource is joined with the stored number; ACTION_DIAL
                        // only opens the dialer with it, and a missing dialer app leads to an
                        // alert.
                        String url = getResources().getString(R.string.label_tell_str) + storeDetail.storePhoneNumber;
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        showCommonAlertPopup("", getString(R.string.msg_no_tel_app), null);
                    }
                }
                break;

            case R.id.road_btn:

                // Blocked only when both coordinates are empty; with one present, the geo URI is
                // still built with the other part empty.
                if (storeDetail == null || (TextUtils.isEmpty(storeDetail.storeLatitude) && TextUtils.isEmpty(storeDetail.storeLongitude))) {
                    showCommonAlertPopup("", getString(R.string.msg_no_map_geo), null);
                    break;
                }

                try {
                    // Builds a geo URI as prefix, latitude, comma, longitude and lets any map app
                    // handle it; with no handler an alert is shown.
                    String url = getResources().getString(R.string.label_geo_str) + storeDetail.storeLatitude + "," + storeDetail.storeLongitude;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    showCommonAlertPopup("", getString(R.string.msg_no_map_app), null);
                }
                break;

            case R.id.zoom_in_btn:
                mMapController.zoomIn();
                break;

            case R.id.zoom_out_btn:
                mMapController.zoomOut();
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: the containers are emptied before binding, and the benefit binds run before
     * updateMapMarker so isExistBenefit is set when the marker is chosen. Old overlays are cleared
     * first so only the new marker remains.
     */
    private void applyStoreDetail(StoreDetailDto result) {
        this.storeDetail = result;

        onePointMsgTopLayout.removeAllViews();
        benefitEventTopLayout.removeAllViews();
        benefitCouponTopLayout.removeAllViews();

        bindStoreInfo(result);
        bindPointInfo(result);
        bindEventList(result);
        bindCouponAndStampList(result);
        clearMapOverlays();
        updateMapMarker(result);
    }

    /**
     * Downloads and decodes a bitmap over a blocking HTTP connection, so it must not run on the
     * main thread, where Android throws NetworkOnMainThreadException. It returns null on
     * IOException and always disconnects in the finally block.
     */
    public Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap img = BitmapFactory.decodeStream(connection.getInputStream());
            // Small screens get the same 100-pixel downscale that updateMapMarker applies.
            if (isSmallScreen()) {
                img = resizeBitmapImage(img, 100);
            }
            return img;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * A screen counts as small only when both sides are under 1080 by 1920 pixels; e.g. 720x1280
     * is small, while 1080x1920 or 1440x900 is not.
     */
    private boolean isSmallScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;

        Log.e("NMapViewer", "deviceWidth : " + deviceWidth + ", " + "deviceHeight : " + deviceHeight);

        if (deviceWidth < 1080 && deviceHeight < 1920) {
            return true;
        }
        return false;
    }

    /**
     * Scales the longer side down to maxResolution and keeps the aspect ratio; e.g. 200x150 with
     * 100 gives rate 0.5 and 100x75, and 80x120 gives rate 0.833 and 66x100 after truncation. A
     * bitmap already within the limit is scaled to its own size.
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
     * The null checks allow calls before any marker exists, as in the first applyStoreDetail, and
     * also in doDestroy.
     */
    private void clearMapOverlays() {
        if (poiData != null) {
            poiData.removeAllPOIdata();
        }

        if (mOverlayManager != null) {
            mOverlayManager.clearOverlays();
        }
    }

    /**
     * Starts an animation only when the requested state differs from the layer's current
     * visibility, and returns whether it did; a matching state leaves the layer untouched.
     */
    public boolean setMoreVisibleWithAnimation(boolean visible) {
        boolean isAnimate = false;

        boolean isVisible = additionalLayer.getVisibility() == View.VISIBLE;

        if (isVisible != visible) {
            additionalLayer.setVisible(visible);
            animateMoreLayout(visible);
            isAnimate = true;
        }

        return isAnimate;
    }

    /**
     * When expanding, the anchor is the smaller of the toggle's bottom plus the layer height and
     * the toggle's top; e.g. top 400, bottom 460 and height 300 give min(760, 400) = 400.
     * Collapsing uses anchor 0.
     */
    private void animateMoreLayout(boolean show) {

        ExpandCollapseAnimation.AnimationType aniType = show ? ExpandCollapseAnimation.AnimationType.EXPAND
                : ExpandCollapseAnimation.AnimationType.COLLAPSE;
        int computedHeight = additionalLayer.getComputeHeight();
        int anchorY = 0;
        if (show) {
            anchorY = updownBtn.getBottom() + computedHeight;
            int tempAnchorY = updownBtn.getTop();
            if (anchorY > tempAnchorY) {
                anchorY = tempAnchorY;
            }
        }

        ExpandCollapseAnimation a = new ExpandCollapseAnimation(
                additionalLayer, computedHeight, aniType, anchorY);
        // The 400 ms animation sets isAnimating at its start and clears it at its end, which
        // onClick checks before allowing another toggle.
        a.setDuration(400L);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }
        });
        additionalLayer.startAnimation(a);
    }
    /**
     * The menu is added on top of the existing content at full size and receives both menu and
     * settings listeners; only initViews calls this, when fromClass is false.
     */
    public void initSlidingMenu() {
        slideMenuView = new SlideMenuView(StoreDetailActivity.this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addContentView(slideMenuView, param);
        slideMenuView.setOnSlidingMenuClickListener(slidingMenuListener, settingEventListener);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the top, closing the screens
     * above it, and hands over the tab index through GET_NEW_INTENT_TAB_IDX.
     */
    public void startMainActivityTab(int tabIdx) {
        Intent intent = new Intent(StoreDetailActivity.this, MainActivity.class);
        intent.putExtra("GET_NEW_INTENT_TAB_IDX", tabIdx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Only sets RESULT_OK; the screen keeps running until something finishes it.
     */
    public void finishPrevActivity() {
        setResult(RESULT_OK);
    }

    /**
     * An open sliding menu is closed first; otherwise the screen finishes with RESULT_CANCELED and
     * the bookmark flag, like the back button.
     */
    @Override
    public void onBackPressed() {
        if (slideMenuView != null && slideMenuView.isOpened() && !fromClass) {
            slideMenuView.closeLayer(true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("bookmarkEdit", isModified);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Only the coupon detail result is read: a cancelled result with data copies its bookmarkEdit
     * into isModified, defaulting to false, and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FINISH_ONE:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        if (data != null) {
                            isModified = data.getBooleanExtra("bookmarkEdit", false);
                        }
                        break;
                }
                break;
        }
    }
}
