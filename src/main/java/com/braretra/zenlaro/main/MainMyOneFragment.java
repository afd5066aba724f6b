/*
 * Shows the signed-in member's summary screen (level, points, counters, favourites and per-year
 * purchase totals), or a login prompt when nobody is signed in. onResume calls loadUserData, which
 * switches between the scrolling info layout and the login layout. When signed in, it starts two
 * requests through BrareTraDataManager: loadData for the main summary and loadDealbyYear for the
 * year picked in the spinner. Their callbacks bind the results into views and stop the shared
 * loading animation. A badge listener on the app object keeps the notice counter current, and taps
 * are throttled, logged to analytics and routed to other screens.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.brand.FavoriteBrandActivity;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.coupon.CouponActivity;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.myone.MyCardActivity;
import com.braretra.zenlaro.myone.MyPushBoxActivity;
import com.braretra.zenlaro.onester.OnesterActivity;
import com.braretra.zenlaro.stamp.StampActivity;
import com.braretra.zenlaro.store.FavoriteStoreListActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.PointNumberImg;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.MyOneMainDealbyYearDto;
import com.braretra.manager.dto.MyOneMainDto;
import com.braretra.util.common.CommonUtil;
import com.braretra.util.common.Quiet;
import com.braretra.util.common.StringUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Every view field is looked up in onCreateView, so the bind, reset and click methods below must
 * not run before that has happened.
 */
public class MainMyOneFragment extends BaseFragment implements View.OnClickListener {

    private Spinner yearSpinner;
    private LinearLayout purchaseBrandLayout;
    private TextView purchaseBrandCountView;
    private LinearLayout purchaseCountLayout;
    private TextView purchaseCountView;
    private LinearLayout purchasePriceLayout;
    private TextView purchasePriceView;
    /**
     * Filled in onViewCreated from the device calendar. Until then it is null, so a year request
     * made earlier would carry no year.
     */
    private String currentYear;
    private ScrollView infoLayout;
    private RelativeLayout loginCheckLayout;
    private ImageView levelImage;
    private TextView memberMessageView;
    private RelativeLayout pointLayout;
    private LinearLayout myPointLayout;
    private ImageView goVipIcon;
    private TextView vipImageView;
    private ImageView alarmNewIcon;
    private LinearLayout noticeLayout;
    private TextView noticeCountView;
    private LinearLayout couponLayout;
    private TextView couponCountView;
    private LinearLayout eventLayout;
    private TextView eventCountView;
    private LinearLayout stampLayout;
    private TextView stampCountView;
    private LinearLayout myCardLayout;
    private TextView myCardCountView;
    private LinearLayout onesterLayout;
    private TextView onesterLevelView;
    private LinearLayout brandCountLayout;
    private TextView brandCountView;
    private LinearLayout shopCountLayout;
    private TextView shopCountView;
    /**
     * Starts as an empty string rather than null. onViewCreated replaces it with the year before
     * currentYear, and spinner positions other than 0 request data for it.
     */
    private String previousYear = "";
    /**
     * Set to true at the end of onCreateView. loadData returns without doing anything while it is
     * false, so a login callback that arrives before the view exists cannot touch unset fields.
     */
    private boolean viewCreated = false;
    /**
     * Holds the last summary that loaded successfully. actionAfterCommonDataLoaderException shows
     * the full-screen error only while this is still null, so a failed refresh leaves earlier data
     * on screen.
     */
    private MyOneMainDto myOneMain = null;
    /**
     * Retry handler for the error view. A signed-in user gets the summary reloaded. A signed-out
     * user only has the error hidden once the network is reachable; otherwise an alert with the
     * data-source-access message is shown and the error view stays.
     */
    private CommonErrorView.UserAction userAction = new CommonErrorView.UserAction() {

        @Override
        public void onRetry() {
            if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
                loadData();
            } else {
                if (MainMyOneFragment.this.checkConnectedNetwork()) {
                    hideErrorView();
                } else {
                    MainMyOneFragment.this.showCommonAlertPopup(
                            "",
                            getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail),
                            null);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, caches each view that later code reads or writes, and registers this
     * fragment as the click handler for every tappable area that onClick switches on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_one_layout, null);
        infoLayout = (ScrollView) view.findViewById(R.id.info_layout);
        loginCheckLayout = (RelativeLayout) view.findViewById(R.id.login_check_layout);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        levelImage = (ImageView) view.findViewById(R.id.cj_one_image);
        memberMessageView = (TextView) view.findViewById(R.id.member_msg);
        pointLayout = (RelativeLayout) view.findViewById(R.id.point_layout);
        myPointLayout = (LinearLayout) view.findViewById(R.id.my_point_layout);
        myPointLayout.setOnClickListener(this);
        goVipIcon = (ImageView) view.findViewById(R.id.go_vip_icon);
        goVipIcon.setOnClickListener(this);
        vipImageView = (TextView) view.findViewById(R.id.vip_img);
        vipImageView.setOnClickListener(this);
        alarmNewIcon = (ImageView) view.findViewById(R.id.alarm_new_icon);
        noticeCountView = (TextView) view.findViewById(R.id.notice_count);
        couponCountView = (TextView) view.findViewById(R.id.coupon_count);
        eventCountView = (TextView) view.findViewById(R.id.event_count);
        stampCountView = (TextView) view.findViewById(R.id.stamp_count);
        noticeLayout = (LinearLayout) view.findViewById(R.id.notice_layout);
        noticeLayout.setOnClickListener(this);
        couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);
        couponLayout.setOnClickListener(this);
        eventLayout = (LinearLayout) view.findViewById(R.id.event_layout);
        eventLayout.setOnClickListener(this);
        stampLayout = (LinearLayout) view.findViewById(R.id.stamp_layout);
        stampLayout.setOnClickListener(this);
        myCardCountView = (TextView) view.findViewById(R.id.my_card_count);
        myCardLayout = (LinearLayout) view.findViewById(R.id.my_card_layout);
        myCardLayout.setOnClickListener(this);
        onesterLevelView = (TextView) view.findViewById(R.id.onester_level);
        onesterLayout = (LinearLayout) view.findViewById(R.id.onester_layout);
        onesterLayout.setOnClickListener(this);
        brandCountView = (TextView) view.findViewById(R.id.brand_count);
        brandCountLayout = (LinearLayout) view.findViewById(R.id.brand_count_layout);
        brandCountLayout.setOnClickListener(this);
        shopCountView = (TextView) view.findViewById(R.id.shop_count);
        shopCountLayout = (LinearLayout) view.findViewById(R.id.shop_count_layout);
        shopCountLayout.setOnClickListener(this);
        view.findViewById(R.id.register_point_layout).setOnClickListener(this);
        view.findViewById(R.id.exchange_point_layout).setOnClickListener(this);
        view.findViewById(R.id.gift_point_layout).setOnClickListener(this);
        view.findViewById(R.id.bonus_point_layout).setOnClickListener(this);

        yearSpinner = (Spinner) view.findViewById(R.id.year_spinner);
        purchaseBrandLayout = (LinearLayout) view.findViewById(R.id.purchase_brand_layout);
        purchaseBrandCountView = (TextView) view.findViewById(R.id.purchase_brand_count);
        purchaseCountLayout = (LinearLayout) view.findViewById(R.id.purchase_count_layout);
        purchaseCountView = (TextView) view.findViewById(R.id.purchase_count);
        purchasePriceLayout = (LinearLayout) view.findViewById(R.id.purchase_price_layout);
        purchasePriceView = (TextView) view.findViewById(R.id.purchase_price);
        view.findViewById(R.id.go_one_card_use_condition).setOnClickListener(this);
        view.findViewById(R.id.go_one_card_use_condition_touch_area).setOnClickListener(this);
        view.findViewById(R.id.notice_layout).setOnClickListener(this);
        view.findViewById(R.id.go_my_point_icon).setOnClickListener(this);
        // Hands the animation frame to the base class, so startLoadingAnimation and
        // stopLoadingAnimation with id 241 drive this view.
        setLoadingView((CommonAnimationFullScreen) view
                .findViewById(R.id.layout_animation_frame));
        // The error view is registered with the base class so showErrorView and hideErrorView act
        // on it, and it gets userAction as its retry handler.
        final CommonErrorView commonErrorView = (CommonErrorView) view.findViewById(R.id.layout_error_view);
        setErrorView(commonErrorView);
        // The padding conversion needs the hosting activity, so it is skipped when the fragment is
        // detached or the activity is finishing. In that case the error view keeps its default
        // padding.
        if (!isActivityUnavailable()) {
            commonErrorView.setBottomPadding(CommonUtil.pixelToDip(getMainActivity(), 130));
        }
        commonErrorView.setUserAction(userAction);
        viewCreated = true;
        return view;
    }

    /**
     * Called after a login succeeds. It reloads the summary and then the purchase totals for the
     * year currently chosen in the spinner: position 0 requests currentYear, and any other
     * position requests previousYear.
     */
    @Override
    public void onLoginComplete() {
        loadData();
        if (yearSpinner != null) {
            // Selecting the position that is already selected does not change the selection. For
            // that reason the year data is requested explicitly below instead of through
            // yearSelectedListener.
            yearSpinner.setSelection(yearSpinner.getSelectedItemPosition());
            if (yearSpinner.getSelectedItemPosition() == 0) {
                loadDealbyYear(currentYear);
            } else {
                loadDealbyYear(previousYear);
            }
        }
    }

    @Override
    public void onLoginFail() {

    }

    /**
     * Runs after a data-loader exception. It turns the whole screen into the error view only when
     * no summary has loaded yet.
     */
    @Override
    protected void actionAfterCommonDataLoaderException() {
        if (myOneMain == null) {
            showErrorView();
        }
    }

    /**
     * Builds the two-entry year spinner: index 0 holds the current calendar year and index 1 the
     * year before, each formatted through label_year. The listener is attached before the adapter
     * and the selection are set, so it is already in place when the spinner reports its selection.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yearSpinner.setOnItemSelectedListener(yearSelectedListener);
        final Calendar calendar = Calendar.getInstance();
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        previousYear = String.valueOf(calendar.get(Calendar.YEAR) - 1);
        final List<String> spinnerItems = new ArrayList();
        spinnerItems.add(getResources().getString(R.string.label_year, currentYear));
        spinnerItems.add(getResources().getString(R.string.label_year, previousYear));
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                getMainActivity(),
                android.R.layout.simple_spinner_item,
                spinnerItems);
        spinnerAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown);
        yearSpinner.setAdapter(spinnerAdapter);
        yearSpinner.setSelection(0);
    }

    /**
     * Responds to the base-class launch check by showing the error view, which userAction can
     * later clear or retry.
     */
    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    /**
     * Requests the main summary for the signed-in member, using the encrypted member number and
     * the member id from the login context. If the user is not logged in, the exception is thrown
     * before the animation starts, and a login popup is offered instead. Its confirm button opens
     * LoginActivity with request code 152, which onActivityResult handles.
     */
    public void loadData() {
        if (viewCreated) {
            try {
                String memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
                String memberNo = UserManager.getInstance().getLoginContext().getMemberId();
                startLoadingAnimation(241, true);
                BrareTraDataManager.getInstance().loadMyOneMain(
                        myOneMainCallback,
                        memberNoEnc,
                        memberNo);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        if (!isActivityUnavailable()) {
                            final Intent intent = LoginActivity.getLocalIntent(getMainActivity());
                            startActivityForResult(intent, 152);
                        }
                    }

                    @Override
                    public void onClickCancelBtn() {
                    }
                });
            }
        }
    }

    /**
     * True when the fragment has no host activity or the host is finishing. Callers check this
     * before starting activities or using MainActivity.
     */
    private boolean isActivityUnavailable() {
        return getMainActivity() == null || getMainActivity().isFinishing();
    }

    /**
     * Casts the host to MainActivity, so the fragment relies on being hosted there whenever an
     * activity is present.
     */
    private MainActivity getMainActivity() {
        return getActivity() == null ? null : (MainActivity) getActivity();
    }

    /**
     * Maps spinner position 0 to currentYear and every other position to previousYear, then
     * requests that year's purchase totals.
     */
    private AdapterView.OnItemSelectedListener yearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                loadDealbyYear(currentYear);
            } else {
                loadDealbyYear(previousYear);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Requests per-year purchase totals with the encrypted member number. It starts the same
     * animation id 241 as loadData, and both callbacks stop it. When the user is not logged in,
     * the exception is raised before the animation starts and is swallowed, so nothing visible
     * happens.
     */
    private void loadDealbyYear(String year) {
        try {
            String memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
            startLoadingAnimation(241, true);
            BrareTraDataManager.getInstance().loadMyOneMainDealbyYear(
                    dealbyYearCallback,
                    memberNoEnc,
                    year);
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }
    }

    /**
     * Callback for the main summary request, built with the base class's data-loader exception
     * handler. A business error stops the animation and shows the server's message in an alert. An
     * unchanged response only stops the animation.
     */
    BrareTraDataManager.MyOneMainDcl myOneMainCallback = new BrareTraDataManager.MyOneMainDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object myOneMain) {
            onMyOneMainLoaded((MyOneMainDto) myOneMain);
        }

        @Override
        public void onServerResponseBizError(String msgBizServerError) {
            stopLoadingAnimation(241);
            MainMyOneFragment.this.showCommonAlertPopup("", msgBizServerError, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Returns early on a null result or a missing or finishing activity, and in that case
        // leaves the loading animation running. Otherwise it stores the summary, binds it, stops
        // the animation, hides any error view and asks MainActivity to refresh its coupon count,
        // in that order.
        public void onMyOneMainLoaded(MyOneMainDto myOneMainDto) {
            if (myOneMainDto == null || isActivityUnavailable()) {
                return;
            }
            myOneMain = myOneMainDto;
            bindMyOneMain(myOneMainDto);
            stopLoadingAnimation(241);
            hideErrorView();
            getMainActivity().setCouponCount();
        }
    };

    /**
     * Callback for the per-year totals. Unlike the summary callback, a business error here only
     * stops the animation and shows no message.
     */
    BrareTraDataManager.MyOneMainDealbyYearDcl dealbyYearCallback = new BrareTraDataManager.MyOneMainDealbyYearDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object myOneDealByYearDto) {
            onDealbyYearLoaded((MyOneMainDealbyYearDto) myOneDealByYearDto);
        }

        @Override
        public void onServerResponseBizError(String msgBizServerError) {
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Ignores a null result or an unavailable activity, again without stopping the animation.
        // Otherwise it binds the totals and then stops the animation.
        public void onDealbyYearLoaded(MyOneMainDealbyYearDto myOneMainDealbyYearDto) {
            if (myOneMainDealbyYearDto == null || isActivityUnavailable()) {
                return;
            }
            bindDealbyYear(myOneMainDealbyYearDto);
            stopLoadingAnimation(241);
        }
    };

    /**
     * The level text, level icon and VIP shortcuts come from the login context, not from the DTO.
     * Codes 10, 11, 13 and 14 are matched by exact string comparison, and each selects its own
     * label, drawable and talkback string. For any other code the label and talkback stay empty
     * and the icon and shortcut visibility are left as they were.
     */
    private void bindMyOneMain(final MyOneMainDto myOneMainDto) {
        try {
            String level = "";
            String levelTalkBack = "";
            String memberLevel = UserManager.getInstance().getLoginContext()
                    .getMemberLevel();
            if (memberLevel.equals("10")) {
                level = getResources().getString(R.string.label_normal_member);
                levelImage.setImageResource(R.drawable.ic_level_basic);
                goVipIcon.setVisibility(View.GONE);
                vipImageView.setVisibility(View.GONE);
                levelTalkBack = getResources().getString(R.string.talkback_main_myone_normal);

            } else if (memberLevel.equals("11")) {
                level = getResources().getString(R.string.label_vip_member);
                levelImage.setImageResource(R.drawable.ic_level_vip);
                goVipIcon.setVisibility(View.VISIBLE);
                vipImageView.setVisibility(View.VISIBLE);
                levelTalkBack = getResources().getString(R.string.talkback_main_myone_vip);

            } else if (memberLevel.equals("13")) {
                level = getResources().getString(R.string.label_vvip_member);
                levelImage.setImageResource(R.drawable.ic_level_vvip);
                goVipIcon.setVisibility(View.VISIBLE);
                vipImageView.setVisibility(View.VISIBLE);
                levelTalkBack = getResources().getString(R.string.talkback_main_myone_vvip);

            } else if (memberLevel.equals("14")) {
                level = getResources().getString(R.string.label_svip_member);
                levelImage.setImageResource(R.drawable.ic_level_svip);
                goVipIcon.setVisibility(View.VISIBLE);
                vipImageView.setVisibility(View.VISIBLE);
                levelTalkBack = getResources().getString(R.string.talkback_main_myone_svip);
            }
            // Runs for every code, so for an unmatched level the grade description is formatted
            // with an empty string.
            levelImage.setContentDescription(getResources().getString(R.string.talkback_main_myone_grade, levelTalkBack));
            String memberName = UserManager.getInstance().getLoginContext()
                    .getMemberName();
            // Builds the header message from msg_member_level with the member name first and the
            // level label second.
            final String title = String.format(getResources().getString(
                    R.string.msg_member_level), memberName, level);
            memberMessageView.setText(title);
            memberMessageView.setContentDescription(getResources().getString(R.string.talkback_main_myone_grade_msg, memberName, levelTalkBack));
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }

        // TextUtils.isEmpty covers both null and an empty string, so showPoint always receives
        // some text, with "0" as the fallback.
        if (TextUtils.isEmpty(myOneMainDto.availablePoint)) {
            showPoint("0");
        } else {
            showPoint(myOneMainDto.availablePoint);
        }

        // The new-alert icon depends on the unread count, while the counter text and talkback show
        // notiCount. The two numbers can therefore differ.
        alarmNewIcon.setVisibility(Quiet.parseInt(myOneMainDto.notiUnreadCount) > 0 ? View.VISIBLE : View.GONE);
        noticeCountView.setText(myOneMainDto.notiCount);
        if (Quiet.parseInt(myOneMainDto.notiUnreadCount) > 0) {
            noticeLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_alarm_new, myOneMainDto.notiCount));
        } else {
            noticeLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_alarm, myOneMainDto.notiCount));
        }
        couponCountView.setText(myOneMainDto.couponCount);
        couponLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_coupon, myOneMainDto.couponCount));
        eventCountView.setText(myOneMainDto.entryEventCount);
        eventLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_event, myOneMainDto.entryEventCount));
        stampCountView.setText(myOneMainDto.stampCount);
        stampLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_stamp, myOneMainDto.stampCount));
        myCardCountView.setText(myOneMainDto.cardCount);
        myCardLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_card, myOneMainDto.cardCount));
        // A stored onester level of "0" is displayed as "1", while the talkback below still uses
        // the raw value.
        onesterLevelView.setText("0".equals(myOneMainDto.onesterLevel) ? "1" : myOneMainDto.onesterLevel);
        onesterLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_onester, myOneMainDto.onesterLevel));
        brandCountView.setText(myOneMainDto.favoriteBrandCount);
        brandCountLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_brand, myOneMainDto.favoriteBrandCount));
        shopCountView.setText(myOneMainDto.favoriteStoreCount);
        shopCountLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_store, myOneMainDto.favoriteStoreCount));

    }

    /**
     * Rebuilds the point display from digit images supplied by PointNumberImg. The style argument
     * depends on the string's length, counting every character: "12345" has length 5 and uses
     * style 2, while "123456" has length 6 and uses style 0.
     */
    private void showPoint(String point) {
        if (myPointLayout != null) {
            myPointLayout.removeAllViews();
        }
        PointNumberImg pointNumberImg = new PointNumberImg();
        ArrayList<ImageView> pointList;

        // Longer point values use a different digit image style
        if (point.length() > 5) {
            pointList = pointNumberImg.getImageViewList(getMainActivity(), 0, point);
        } else {
            pointList = pointNumberImg.getImageViewList(getMainActivity(), 2, point);
        }
        // Each image is inserted at its own index, so the digits keep the order that
        // PointNumberImg returned them in.
        for (int i = 0; i < pointList.size(); i++) {
            myPointLayout.addView(pointList.get(i), i);
        }

        // The same point text is given to both the digit row and its surrounding layout, so either
        // one reads the value aloud.
        myPointLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_point_text, point));
        pointLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_point_text, point));
    }

    /**
     * Binds the purchase brand count, purchase count and purchase amount for the chosen year. The
     * amount goes through StringUtil.numberFormat only when it contains no comma, so "1234567" is
     * reformatted while "1,234,567" is shown as received. The talkback always uses the raw amount.
     */
    private void bindDealbyYear(final MyOneMainDealbyYearDto myOneMainDealbyYearDto) {
        purchaseBrandCountView.setText(myOneMainDealbyYearDto.nowBrandCount);
        purchaseBrandLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_purchase_brand, myOneMainDealbyYearDto.nowBrandCount));
        purchaseCountView.setText(myOneMainDealbyYearDto.nowPurchaseCount);
        purchaseCountLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_purchase_count, myOneMainDealbyYearDto.nowPurchaseCount));
        if (!myOneMainDealbyYearDto.nowPurchaseAmount.contains(",")) {
            String number = StringUtil.numberFormat(myOneMainDealbyYearDto.nowPurchaseAmount);
            purchasePriceView.setText(number);
        } else {
            purchasePriceView.setText(myOneMainDealbyYearDto.nowPurchaseAmount);
        }
        purchasePriceLayout.setContentDescription(getResources().getString(R.string.talkback_main_myone_purchase_price, myOneMainDealbyYearDto.nowPurchaseAmount));
    }

    /**
     * Reads the push count from the app on whatever thread delivers the change, then posts the
     * view update to the UI thread. In this path the same count drives both the alert icon and the
     * notice counter text.
     */
    private BrareTraApp.OnBadgeCountChangeListener badgeListener = new BrareTraApp.OnBadgeCountChangeListener() {
        @Override
        public void onBadgeCountChanged() {
            if (!isActivityUnavailable()) {
                final int badgeCount = getMainActivity().getApp().getPushCount();
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alarmNewIcon.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
                        noticeCountView.setText(String.valueOf(badgeCount));
                    }
                });
            }
        }
    };

    /**
     * Register does nothing when the activity is gone or finishing, and unregister only when it
     * is gone. Both do nothing without an app instance.
     */
    private void registerBadgeListener() {
        if (!isActivityUnavailable()) {
            if (getMainActivity().getApp() != null) {
                getMainActivity().getApp().addOnBadgeCountChangeListener(
                        badgeListener);
            }
        }
    }

    private void unregisterBadgeListener() {
        if (getMainActivity() != null) {
            if (getMainActivity().getApp() != null) {
                getMainActivity().getApp().removeOnBadgeCountChangeListener(
                        badgeListener);
            }
        }
    }

    /**
     * Registers for badge changes as soon as the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerBadgeListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        registerBadgeListener();
    }

    /**
     * Refreshes the whole screen every time the fragment becomes visible, so signing in or out
     * elsewhere is reflected on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserData();
    }

    /**
     * When signed in, it shows the info layout, loads the summary, registers the badge listener
     * and requests the selected year's totals, as onLoginComplete does. When signed out, it shows
     * the login layout and clears every value through resetViews.
     */
    public void loadUserData() {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            infoLayout.setVisibility(View.VISIBLE);
            loginCheckLayout.setVisibility(View.GONE);
            loadData();
            registerBadgeListener();
            if (yearSpinner != null) {
                yearSpinner.setSelection(yearSpinner.getSelectedItemPosition());
                if (yearSpinner.getSelectedItemPosition() == 0) {
                    loadDealbyYear(currentYear);
                } else {
                    loadDealbyYear(previousYear);
                }
            }
        } else {
            loginCheckLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            resetViews();
        }
    }

    /**
     * Returns every displayed value to its signed-out state. Level visuals go back to the basic
     * icon with the VIP shortcuts hidden, the points are cleared, and each counter and total is
     * set to "0".
     */
    private void resetViews() {
        goVipIcon.setVisibility(View.GONE);
        vipImageView.setVisibility(View.GONE);
        levelImage.setImageResource(R.drawable.ic_level_basic);
        memberMessageView.setText("");
        if (myPointLayout != null) {
            myPointLayout.removeAllViews();
        }
        alarmNewIcon.setVisibility(View.GONE);

        noticeCountView.setText("0");
        couponCountView.setText("0");
        eventCountView.setText("0");
        stampCountView.setText("0");
        myCardCountView.setText("0");
        onesterLevelView.setText("0");
        brandCountView.setText("0");
        shopCountView.setText("0");
        purchaseBrandCountView.setText("0");
        purchaseCountView.setText("0");
        purchasePriceView.setText("0");
        // Moves the spinner back to the current year, so the next signed-in load starts from index
        // 0.
        yearSpinner.setSelection(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregistering only needs a non-null activity, so unlike registration it still happens while
     * the activity is finishing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBadgeListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerBadgeListener();
    }

    /**
     * Detaching also removes the badge listener, so the app object stops calling into this
     * fragment once it has no host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unregisterBadgeListener();
    }

    /**
     * ActionChecker decides first whether the tap is accepted; a rejected tap does nothing. The
     * tracker stays null when the activity is unavailable, so the analytics event is skipped in
     * that case. Each accepted case sends a click event with a fixed label and then opens its
     * screen, either through an activity's local intent or through DeepLink.getIntent with a fixed
     * screen code.
     */
    @Override
    public void onClick(View view) {
        if (ActionChecker.getInstance().isPossibleAction(view)) {
            Tracker tracker = null;
            if (!isActivityUnavailable()) {
                tracker = getMainActivity().getApp().getTracker(
                        BrareTraApp.TrackerName.APP_TRACKER);
            }
            switch (view.getId()) {
                case R.id.login_btn:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/로그인").build());
                        }
                        // Uses request code 152, the same code onActivityResult checks before
                        // asking MainActivity to re-check its status.
                        startActivityForResult(LoginActivity.getLocalIntent(getMainActivity()),
                                152);
                    }
                    break;
                case R.id.go_vip_icon:
                case R.id.vip_img:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/VIP라운지").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M020200"));
                    }
                    break;
                case R.id.go_my_point_icon:
                case R.id.my_point_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/포인트 내역 조회").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M050200"));
                    }
                    break;
                case R.id.notice_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/알림").build());
                        }
                        startActivity(MyPushBoxActivity
                                .getLocalIntent(getMainActivity()));
                    }
                    break;
                case R.id.coupon_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/쿠폰함").build());
                        }
                        startActivity(CouponActivity
                                .getLocalIntent(getMainActivity()));
                    }
                    break;
                case R.id.event_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/My이벤트").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M051100"));
                    }
                    break;
                case R.id.stamp_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/스탬프").build());
                        }
                        startActivity(StampActivity
                                .getLocalIntent(getMainActivity()));
                    }
                    break;
                case R.id.my_card_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/MY 카드").build());
                        }
                        startActivity(MyCardActivity
                                .getLocalIntent(getMainActivity()));
                    }
                    break;
                case R.id.brand_count_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/관심 브랜드").build());
                        }
                        startActivity(FavoriteBrandActivity.getLocalIntent(getMainActivity()));
                    }
                    break;
                case R.id.shop_count_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/자주가는 매장").build());
                        }
                        startActivity(FavoriteStoreListActivity.getLocalIntent(getMainActivity(), false));
                    }
                    break;
                // This case is gated on the boolean from SharedPreferencesApi.getCJOnesterTerm
                // rather than on activity availability. When that value is false, an alert is
                // shown instead of opening the screen.
                case R.id.onester_layout:
                    if (SharedPreferencesApi.getInstance().getCJOnesterTerm()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/원스터").build());
                        }
                        startActivity(OnesterActivity.getLocalIntent(getMainActivity()));
                    } else {
                        showCommonAlertPopup("", getResources().getString(R.string.msg_cj_terms_no_use_onester), null);
                    }
                    break;

                case R.id.bonus_point_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/보너스포인트").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M050600"));
                    }
                    break;
                case R.id.register_point_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/포인트 등록").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M050300"));
                    }
                    break;
                case R.id.exchange_point_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/포인트 전환").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M050400"));
                    }
                    break;
                case R.id.gift_point_layout:
                    if (!isActivityUnavailable()) {
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/포인트 선물").build());
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M050500"));
                    }
                    break;
                case R.id.go_one_card_use_condition:
                case R.id.go_one_card_use_condition_touch_area:
                    if (!isActivityUnavailable()) {
                        // The selected item is one of the label_year strings built in
                        // onViewCreated. The full label goes into the analytics event, and the
                        // trimmed label is passed to the deep link.
                        String year = (String) yearSpinner.getSelectedItem();
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/나의 ONE/CJ ONE 카드 사용 현황/" + year + " 카드 사용 내역").build());
                        }
                        // Drop the trailing year suffix character from the label
                        if (!TextUtils.isEmpty(year)) {
                            year = year.substring(0, year.length() - 1);
                        }
                        startActivity(DeepLink.getIntent(getMainActivity(), "M050100", year));
                    }
                    break;
            }
        }
    }

    /**
     * Only request 152 with RESULT_OK does anything, by calling MainActivity.checkStatus. Every
     * other request code or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 152:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getMainActivity().checkStatus();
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
     * Scrolls the info layout to the top when an activity is attached. ScrollView clamps the
     * negative offset, so the view ends at position 0.
     */
    @Override
    public void setScrollTop() {
        if (getActivity() != null) {
            if (infoLayout != null) {
                infoLayout.scrollTo(0, -1000);
            }
        }
    }
}
