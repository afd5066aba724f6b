/*
 * Shows the detail of one brand coupon for the logged-in member and lets the user open its use
 * site, find its stores or open the brand guide. loadLaunchParam reads the brand code and coupon
 * ID from the intent, doCreate builds the views, and each doResume requests the detail again.
 * Without a login, a popup offers to log in and the request is repeated after a successful login,
 * or the screen closes. The loader callback fills the views and stores the result in
 * brandCouponDetail, which the click handlers read. Channel and coupon-type codes decide which
 * button text, coupon number and message appear.
 */
package com.braretra.zenlaro.coupon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.store.FindStoreBrandListActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.BrandCouponDetailDto;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.Quiet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 브랜드 쿠폰 상세
 * 
 */
public class BrandCouponDetailActivity extends BaseActivity implements View.OnClickListener {

    // 브랜드 코드
    public static final String GET_INTENT_BRAND_CODE = "GET_INTENT_BRAND_CODE";

    // 쿠폰 ID
    public static final String GET_INTENT_COUPON_ID = "GET_INTENT_COUPON_ID";

    private CommonActionBarView actionBarView = null;

    /**
     * Empty defaults are replaced in loadLaunchParam, which sets null if the launching intent
     * lacks the extra.
     */
    private String brandCode = "";
    private String couponId = "";

    private TextView msgText, dateText, couponNumberText, couponMsgText, expirationDateText, detailInfoText;
    private NetworkImageView brandImage;

    private Button usedStoreButton;


    public static final String C01_CHNL_TYPE = "C01";

    public static final String C02_CHNL_TYPE = "C02";

    public static final String C03_CHNL_TYPE = "C03";


    public static final String C01_COUPON_TYPE = "C01";

    public static final String C02_COUPON_TYPE = "C02";

    public static final String C03_COUPON_TYPE = "C03";

    /**
     * Last detail received from the server; null until the first successful load, so the store and
     * guide buttons do nothing before then.
     */
    private BrandCouponDetailDto brandCouponDetail;

    /**
     * Carries no brand code or coupon ID, so both fields end up null and the request is sent with
     * those values.
     */
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, BrandCouponDetailActivity.class);
    }

    public static Intent getLocalIntent(Context context, String brandCode, String couponId) {
        Intent intent = new Intent(context, BrandCouponDetailActivity.class);
        intent.putExtra(GET_INTENT_BRAND_CODE, brandCode);
        intent.putExtra(GET_INTENT_COUPON_ID, couponId);
        return intent;
    }

    @Override
    protected void checkLaunchCondition() {
        // The error view stays up from launch until showDetail hides it after a successful load.
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("쿠폰함/브랜드 쿠폰/브랜드 쿠폰 상세");
        // Sends one screen-view hit per activity creation, not per resume.
        tracker.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_brand_coupon_detail_activity);
        initViews();
    }

    private void initViews() {
        actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        // The title starts empty and is set to the brand name once the detail arrives.
        actionBarView.initialize("", CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(this.getResources().getColor(R.color.color_ffffff));
        actionBarView.setOnActionbarViewClickListener(actionBarClickListener);

        // Registers the full-screen loading view that start and stopLoadingAnimation with id 241
        // drive during the request.
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        CommonErrorView commonErrorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(commonErrorView);
        commonErrorView.setUserAction(userAction);

        msgText = (TextView) findViewById(R.id.msg_text);
        dateText = (TextView) findViewById(R.id.date_text);
        // The date, coupon number and coupon message stay hidden until showBrandCouponDetail
        // decides from the channel and coupon type.
        dateText.setVisibility(View.GONE);

        brandImage = (NetworkImageView) findViewById(R.id.brand_img);

        couponNumberText = (TextView) findViewById(R.id.coupon_number_text);
        couponNumberText.setVisibility(View.GONE);

        couponMsgText = (TextView) findViewById(R.id.coupon_msg_text);
        couponMsgText.setVisibility(View.GONE);

        usedStoreButton = (Button) findViewById(R.id.used_store_btn);
        usedStoreButton.setOnClickListener(this);
        findViewById(R.id.brand_guide_btn).setOnClickListener(this);

        expirationDateText = (TextView) findViewById(R.id.expiration_date_text);
        detailInfoText = (TextView) findViewById(R.id.detail_info);
    }

    private CommonErrorView.UserAction userAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            // Retry repeats the whole request, including the login check.
            requestBrandCouponDetail();
        }
    };

    private void requestBrandCouponDetail() {
        String memberNoEnc;
        try {
            // The member number comes from the login context, which throws when nobody is logged
            // in; the request cannot be sent without it.
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    // Opens login for a result with request code 152; a cancel instead closes the
                    // screen, since the detail cannot be loaded without a member.
                    startActivityForResult(LoginActivity.getLocalIntent(BrandCouponDetailActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
            return;
        }

        // Animation id 241 is the same one each loader callback stops, whether the data changed,
        // did not change or hit a business error.
        startLoadingAnimation(241, true);

        // The brand code travels as a string in the intent but is parsed to an int for the
        // request.
        BrareTraDataManager.getInstance().loadBrandCouponDetail(brandCouponDetailLoader, memberNoEnc, couponId, Quiet.parseInt(brandCode));
    }

    private BrareTraDataManager.MyBrandCouponDetailDcl brandCouponDetailLoader = new BrareTraDataManager.MyBrandCouponDetailDcl(mBaseCommonDataLoaderwithoutPopup) {
        @Override
        public void onDataChanged(Object response) {
            showDetail((BrandCouponDetailDto) response);
        }

        @Override
        public void onServerResponseBizError(String message) {
            stopLoadingAnimation(241);
            // A business error shows the server's message in an alert and leaves the previous view
            // content as it was.
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void showDetail(BrandCouponDetailDto dto) {
            if (dto == null) {
                return;
            }

            // Skips view updates while the activity is finishing. The dto is stored after the
            // views are filled, so click handlers only see a detail that is also on screen.
            if (!isFinishing()) {
                showBrandCouponDetail(dto);
                brandCouponDetail = dto;
                stopLoadingAnimation(241);
                hideErrorView();
            }
        }
    };

    private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {
            // The slide menu opens only if the base activity has created it.
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        // Home and exit taps do nothing on this screen.
        @Override
        public void onClickHomeButton() {

        }

        @Override
        public void onClickExitButton() {

        }

        @Override
        public void onClickBackButton() {
            BrandCouponDetailActivity.this.finish();
        }
    };


    /**
     * couponChanel and couponType must be non-null, since equals is called on them. For example,
     * channel C01 with memberYn true and an empty webUrl hides the button, and coupon type C02
     * then shows the coupon number. Any channel other than C01, C02 or C03 sets only the common
     * fields.
     */
    private void showBrandCouponDetail(BrandCouponDetailDto dto) {
        actionBarView.setTitle(dto.brandName);

        msgText.setText(dto.couponName);

        // Fills the format string with the start and end days of the valid period.
        expirationDateText.setText(getResources().getString(R.string.label_use_date_format, dto.avlFromDay, dto.avlToDay));

        detailInfoText.setText(dto.couponDetail);
        // Set before setImageUrl so the default brand image shows until the URL's image loads.
        brandImage.setDefaultImageResId(R.drawable.bi_c_one);
        brandImage.setImageUrl(dto.brandBiImg, getApp().getNetworkImageLoader());
        brandImage.setContentDescription(getResources().getString(R.string.talkback_coupon_name, dto.brandName));

        // Web channels: members get the button only with a webUrl, non-members only with a
        // joinURL; both cases use the same button label.
        if (dto.couponChanel.equals(C01_CHNL_TYPE) || dto.couponChanel.equals(C03_CHNL_TYPE)) {
            if (dto.memberYn) {
                if (TextUtils.isEmpty(dto.webUrl)) {
                    // 웹 URL이 없으면 버튼 숨김
                    usedStoreButton.setVisibility(View.GONE);
                } else {
                    // 웹 URL이 있으면 사용처 바로가기 버튼 노출
                    usedStoreButton.setVisibility(View.VISIBLE);
                    usedStoreButton.setText(getResources().getString(R.string.action_go_to_use_store));
                }
            } else {
                // 가입 URL이 없으면 버튼 숨김
                if (TextUtils.isEmpty(dto.joinURL)) {
                    usedStoreButton.setVisibility(View.GONE);
                } else {
                    // 가입 URL이 있으면 사용처 바로가기 버튼 노출
                    usedStoreButton.setVisibility(View.VISIBLE);
                    usedStoreButton.setText(getResources().getString(R.string.action_go_to_use_store));
                }
            }

            // On web channels the use-site message always shows, whatever the coupon type.
            couponMsgText.setText(getResources().getString(R.string.msg_use_able_site));
            couponMsgText.setVisibility(View.VISIBLE);

            // Coupon type C01 carries no number to show; C02 and C03 display couponNumber.
            if (dto.couponType.equals(C01_COUPON_TYPE)) {
                couponNumberText.setVisibility(View.GONE);

            } else if (dto.couponType.equals(C02_COUPON_TYPE) || dto.couponType.equals(C03_COUPON_TYPE)) {
                couponNumberText.setText(getResources().getString(R.string.msg_coupon_number, dto.couponNumber));
                couponNumberText.setVisibility(View.VISIBLE);
            }

        } else if (dto.couponChanel.equals(C02_CHNL_TYPE)) {
            // The store channel only relabels the button to store search and leaves its visibility
            // as it was.
            usedStoreButton.setText(getResources().getString(R.string.label_search_shop));

            // Type C01 hides both the number and the message; C02 and C03 show the number with the
            // in-store message.
            if (dto.couponType.equals(C01_COUPON_TYPE)) {
                couponNumberText.setVisibility(View.GONE);
                couponMsgText.setVisibility(View.GONE);

            } else if (dto.couponType.equals(C02_COUPON_TYPE) || dto.couponType.equals(C03_COUPON_TYPE)) {
                couponNumberText.setText(getResources().getString(R.string.msg_coupon_number, dto.couponNumber));
                couponNumberText.setVisibility(View.VISIBLE);

                couponMsgText.setText(getResources().getString(R.string.msg_use_store_coupon));
                couponMsgText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void doPause() {
    }

    @Override
    protected void doResume() {
        // Requesting on every resume refreshes the detail after returning from the browser, login
        // or the store finder.
        requestBrandCouponDetail();

        if (mSlideMenuView != null) {
            mSlideMenuView.updateAllMenuAdapter();
        }
    }

    @Override
    protected void doDestroy() {
        // The loader is released only when THREAD_POOL_CLEAR_MODE is on.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(brandCouponDetailLoader);
        }
    }

    @Override
    protected void loadLaunchParam(Intent startIntent) {
        brandCode = startIntent.getStringExtra(GET_INTENT_BRAND_CODE);
        couponId = startIntent.getStringExtra(GET_INTENT_COUPON_ID);
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // A successful login rechecks status before requesting again; any other result closes the
        // screen.
        if (resultCode == Activity.RESULT_OK) {

            checkStatus();

            requestBrandCouponDetail();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks the ActionChecker rejects for this view are dropped before any tracking or
        // navigation.
        if (!ActionChecker.getInstance().isPossibleAction(view)) {
            return;
        }
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        switch (view.getId()) {
            case R.id.used_store_btn:
            {
                if (brandCouponDetail == null) {
                    break;
                }
                // These rules match the visibility rules in showBrandCouponDetail: members use
                // webUrl, non-members use joinURL, each passed through UrlUtil.getUrl.
                if (brandCouponDetail.couponChanel.equals(C01_CHNL_TYPE) || brandCouponDetail.couponChanel.equals(C03_CHNL_TYPE)) {

                    String url = "";
                    if (brandCouponDetail.memberYn) {
                        if (!TextUtils.isEmpty(brandCouponDetail.webUrl)) {
                            url = UrlUtil.getUrl(brandCouponDetail.webUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(brandCouponDetail.joinURL)) {
                            url = UrlUtil.getUrl(brandCouponDetail.joinURL);
                        }
                    }

                    // An empty URL shows a toast instead of opening anything; both branches return
                    // so the store finder below is not reached.
                    if (!TextUtils.isEmpty(url)) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                                .setLabel("/쿠폰함/브랜드 쿠폰/브랜드 쿠폰 상세/사용처 바로가기").build());

                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (browserIntent != null) {
                                // CATEGORY_BROWSABLE limits the match to apps that can open links
                                // from a browser context; if none matches, startActivity throws
                                // ActivityNotFoundException and an alert is shown.
                                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                startActivity(browserIntent);
                            }
                        } catch (ActivityNotFoundException e) {
                            showCommonAlertPopup("", getString(R.string.msg_no_browser_app), null);
                        }
                        return;

                    } else {
                        Toast.makeText(this, "사용처 바로가기 정보가 없습니다", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                // Reached for every channel other than C01 and C03, including C02 and unknown
                // codes, and opens the store finder for the coupon's brand and coopco code.
                tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                        .setLabel("/쿠폰함/브랜드 쿠폰/브랜드 쿠폰 상세/매장 찾기/" + brandCouponDetail.brandName).build());

                startActivity(FindStoreBrandListActivity.getLocalIntent(BrandCouponDetailActivity.this, brandCouponDetail.brandName, brandCouponDetail.brandCode,
                        brandCouponDetail.coopcoCode, null, false, null, null, null, null, null, false));
            }
            break;

            // 브랜드 안내
            case R.id.brand_guide_btn:
                showBrandGuide();
                break;
            default:
                break;
        }
    }

    /**
     * 브랜드 안내로 이동
     */
    private void showBrandGuide() {
        // Taps before the detail has loaded are ignored.
        if (brandCouponDetail != null) {
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                    .setLabel("/쿠폰함/브랜드 쿠폰/브랜드 쿠폰 상세/브랜드 안내/" + brandCouponDetail.brandName).build());

            DeepLinkInfoDto dto = new DeepLinkInfoDto();
            dto.setParam("coopco_cd", brandCouponDetail.coopcoCode);
            dto.setParam("brnd_cd", brandCouponDetail.brandCode);
            // The merchant number parameter is filled with the brand code too.
            dto.setParam("mcht_no", brandCouponDetail.brandCode); // 브랜드 코드
            // Opens the guide through the deep link code M030200 with the coopco and brand
            // parameters set above.
            startActivity(DeepLink.getIntent(this, "M030200", dto));
        }
    }
}
