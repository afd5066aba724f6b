/*
 * Shows the member's ONE coupons in one of four views and reloads the matching list when the
 * spinner selections change the view. The coupon-type spinner picks position 0 or 1, and while it
 * is at 0 the sort spinner picks position 0 to 2. These collapse into a view type 0 to 3: 0 and 1
 * use the flat default list, 2 the brand list with expandable headers, and 3 the used list with
 * expandable headers. Each load goes through updateLoadingAnimation, which asks
 * BrareTraDataManager for the list and hands the result to one of three loader callbacks; they
 * store it in couponListDto, update the count text and fill the visible list. Item, brand and
 * store clicks read couponListDto by position to open the coupon detail screen or a deep link, and
 * header clicks animate child rows using a cache of child heights that both animators share. A
 * missing login shows a popup that leads to the login screen, and its result either reloads the
 * current view or closes the screen.
 */
package com.braretra.zenlaro.coupon;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.OneCouponDto;
import com.braretra.manager.dto.OneCouponListDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.WeakHashMap;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Also serves as the used-list adapter's click listener, so brand and store taps in that list come
 * back to onBrandNameClick and onStoreNameClick.
 */
public class OneCouponFragment extends BaseFragment implements OneCouponUsedExpandableAdapter.OnBrandNameClickListener {

    private RelativeLayout sortSpinnerLayout;
    private Spinner couponTypeSpinner;
    private Spinner sortSpinner;
    private TextView ownCouponCountText;
    private TextView noCouponText;
    private TextView usedLineText;

    private OneCouponDefaultListView defaultListView;
    private ExpandableStickyListHeadersListView brandListView;
    private OneCouponBrandExpandableAdapter brandAdapter;

    private RelativeLayout usedLayout;
    private ExpandableStickyListHeadersListView usedListView;
    private OneCouponUsedExpandableAdapter usedAdapter;

    /**
     * Position of the coupon-type spinner, 0 or 1. When it is 1, the view type passed to
     * updateListVisibility and updateLoadingAnimation is 3, whatever sortType holds.
     */
    private int couponType = 0;
    /**
     * Position of the sort spinner, 0 to 2. It doubles as the view type while couponType is 0.
     */
    private int sortType = 0;

    /**
     * Full height of each animated child row, recorded the first time that row animates and reused
     * by both header animators. Weak keys let discarded row views drop out of the map.
     */
    private WeakHashMap<View, Integer> childHeights = new WeakHashMap<View, Integer>();
    /**
     * Most recently loaded list. It is set to null before a fresh load and passed to the data
     * manager as the current state. Every click handler indexes into its coupon list by row
     * position.
     */
    private OneCouponListDto couponListDto = null;

    /**
     * Set when the used tab is chosen. The next switch back to tab 0 then resets the sort spinner
     * to 0 and reloads; without it, returning to tab 0 would leave the used list showing.
     */
    private boolean resetSelectionPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied against the
        // container.
        View view = (View) inflater.inflate(R.layout.fragment_one_coupon_layout, null);
        sortSpinnerLayout = (RelativeLayout) view.findViewById(R.id.one_coupon_detail_sort_sipnner_layout);
        couponTypeSpinner = (Spinner) view.findViewById(R.id.one_coupon_sort_sipnner);
        sortSpinner = (Spinner) view.findViewById(R.id.one_coupon_detail_sort_sipnner);

        ownCouponCountText = (TextView) view.findViewById(R.id.own_coupon_count_text);
        noCouponText = (TextView) view.findViewById(R.id.no_coupon_text);
        usedLineText = (TextView) view.findViewById(R.id.used_line_text);

        defaultListView = (OneCouponDefaultListView) view.findViewById(R.id.default_list);
        brandListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.brand_list);
        usedListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.coupon_used_list);
        usedLayout = (RelativeLayout) view.findViewById(R.id.coupon_used_layout);

        // Without arguments both fields keep 0, which opens the available-coupon view sorted by
        // position 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponType = bundle.getInt("ARGS_COUPON_TYPE");
            sortType = bundle.getInt("ARGS_SORT_TYPE");
        }

        setLoadingView((CommonAnimationFullScreen) view.findViewById(R.id.layout_animation_frame));
        CommonErrorView errorView = (CommonErrorView) view.findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        // Retry on the error view starts a fresh load of whichever view is current, through
        // retryAction.
        errorView.setUserAction(retryAction);

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sends a screen-view hit only while the hosting activity is present and not finishing.
        if (!isActivityUnavailable()) {
            Tracker t = (getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER));
            t.setScreenName("쿠폰함/ONE 쿠폰");
            t.send(new HitBuilders.AppViewBuilder().build());
        }

        // All three lists start hidden; the spinner callbacks below show one and start its load.
        defaultListView.setVisibility(View.GONE);
        brandListView.setVisibility(View.GONE);
        usedLayout.setVisibility(View.GONE);

        // Listeners are attached before setSelection so that the selection callbacks, which
        // Spinner delivers after layout, trigger the first load.
        couponTypeSpinner.setOnItemSelectedListener(couponTypeListener);
        sortSpinner.setOnItemSelectedListener(sortListener);

        // Example: arguments couponType 0 and sortType 2 select tab 0 and sort position 2, which
        // leads to the brand list. Any nonzero couponType selects the used tab and ignores
        // sortType. A sortType outside 0 to 2 leaves the sort spinner at its default.
        if (couponType == 0) {
            couponTypeSpinner.setSelection(0);
            if (sortType == 0) {
                sortSpinner.setSelection(0);
            } else if (sortType == 1) {
                sortSpinner.setSelection(1);
            } else if (sortType == 2) {
                sortSpinner.setSelection(2);
            }
        } else {
            couponTypeSpinner.setSelection(1);
        }

        defaultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or beyond the loaded list size are ignored, and so are taps made before
                // any list has loaded.
                if (couponListDto != null && couponListDto.getOneCouponList().size() > position) {
                    if (!isActivityUnavailable()) {
                        getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory("클릭현황")
                                        .setAction("링크")
                                        .setLabel("/쿠폰함/ONE 쿠폰/ONE 쿠폰 상세/" + couponListDto.getOneCouponList().get(position).cpnName)
                                        .build());
                    }
                    // Opens the detail screen for the tapped coupon, identified by its cpnSeq.
                    startActivity(OneCouponDetailActivity.getLocalIntent(getCouponActivity(),
                            couponListDto.getOneCouponList().get(position).cpnSeq));

                }
            }
        });

        // 브랜드별
        brandAdapter = new OneCouponBrandExpandableAdapter(getCouponActivity());
        // The brand list starts with every header expanded, via expandBrandHeaders on each fresh
        // load. A header tap flips that header between expanded and collapsed, and its child rows
        // animate through BrandHeaderAnimator.
        brandListView.setAdapter(brandAdapter);

        if (brandListView != null) {
            brandListView.setAnimExecutor(new BrandHeaderAnimator());
            brandListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                    View openView = header.findViewById(R.id.open_img);

                    if (brandListView.isHeaderCollapsed(headerId)) {
                        brandListView.expand(headerId);
                        openView.setBackgroundResource(R.drawable.main_img_arrow1_1);
                        openView.setContentDescription(getResources().getString(R.string.talkback_coupon_one_coupon_brand_close_btn));
                        // Records the open arrow for the header at itemPosition in the adapter, in
                        // addition to the arrow image just set on the visible header view.
                        brandAdapter.setArrowStatus(itemPosition, true);
                    } else {
                        brandListView.collapse(headerId);
                        openView.setBackgroundResource(R.drawable.main_img_arrow1);
                        openView.setContentDescription(getResources().getString(R.string.talkback_coupon_one_coupon_brand_open_btn));

                        brandAdapter.setArrowStatus(itemPosition, false);
                    }
                }
            });

            brandAdapter.setChildViewItemClick(new OneCouponBrandExpandableAdapter.OnChildViewItemClick() {
                @Override
                public void onClickItem(int position) {
                    // The position handed back by the adapter is used directly as an index into
                    // the loaded coupon list.
                    if (couponListDto != null) {
                        if (!isActivityUnavailable()) {
                            getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                                    .send(new HitBuilders.EventBuilder()
                                            .setCategory("클릭현황")
                                            .setAction("링크")
                                            .setLabel("/쿠폰함/ONE 쿠폰/ONE 쿠폰 상세/" + couponListDto.getOneCouponList().get(position).cpnName)
                                            .build());
                        }
                        startActivity(OneCouponDetailActivity.getLocalIntent(getCouponActivity(),
                                couponListDto.getOneCouponList().get(position).cpnSeq));
                    }
                }
            });
        }

        // Passing this fragment lets the adapter report brand-name and store-name taps on used
        // coupons.
        usedAdapter = new OneCouponUsedExpandableAdapter(getCouponActivity(), this);
        usedListView.setAdapter(usedAdapter);

        if (usedListView != null) {
            // Used-list headers toggle like the brand ones, and also rebuild the header's spoken
            // description from its date and name texts plus an open or close hint.
            usedListView.setAnimExecutor(new UsedHeaderAnimator());
            usedListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                    View openView = header.findViewById(R.id.open_img);
                    TextView dateText = (TextView) header.findViewById(R.id.header_used_date_text);
                    TextView descText = (TextView) header.findViewById(R.id.header_used_description_text);

                    if (usedListView.isHeaderCollapsed(headerId)) {
                        usedListView.expand(headerId);

                        openView.setBackgroundResource(R.drawable.main_img_arrow1_1);

                        // Tells the adapter which headers are open, keyed by headerId, so the open
                        // icon can be tracked per header.
                        usedAdapter.setOpenIconHashMap(true, headerId);

                        // Once the header is expanded, the spoken hint is the close phrase; in the
                        // other branch it is the open phrase.
                        header.setContentDescription(getResources().getString(R.string.talkback_coupon_one_coupon_used_date, dateText.getText().toString())
                                + getResources().getString(R.string.talkback_coupon_one_coupon_name, descText.getText().toString())
                                + getResources().getString(R.string.talkback_coupon_used_close));
                    } else {
                        usedListView.collapse(headerId);

                        openView.setBackgroundResource(R.drawable.main_img_arrow1);

                        usedAdapter.setOpenIconHashMap(false, headerId);

                        header.setContentDescription(dateText.getText().toString());
                        header.setContentDescription(getResources().getString(R.string.talkback_coupon_one_coupon_used_date, dateText.getText().toString())
                                + getResources().getString(R.string.talkback_coupon_one_coupon_name, descText.getText().toString())
                                + getResources().getString(R.string.talkback_coupon_used_open));

                    }
                }
            });

        }

    }

    /**
     * Expands every header found among the list's real rows, skipping header ids below 0, and
     * marks each arrow as open. It then re-sets the adapter and scrolls to the top, so a freshly
     * cleared brand list starts fully expanded.
     */
    private void expandBrandHeaders() {
        if (brandListView == null || brandAdapter == null) {
            return;
        }

        for (int position = 0; position < brandListView.getRealCount(); ++position) {
            if (brandAdapter.getHeaderId(position) > -1) {
                brandListView.expand(brandAdapter.getHeaderId(position));
                brandAdapter.setArrowStatus(position, true);
            }
        }

        // Re-attaching the adapter makes the list rebuild its rows with the expanded state just
        // applied.
        brandListView.setAdapter(brandAdapter);
        brandListView.setSelection(0);
    }

    /**
     * Collapses every used-list header and scrolls back to the top. It runs when the used tab is
     * chosen and when the first page arrives into an empty adapter.
     */
    private void collapseUsedHeaders() {
        if (usedListView != null && usedAdapter != null) {
            for (int position = 0; position < usedListView.getRealCount(); ++position) {
                if (usedAdapter.getHeaderId(position) > -1) {
                    usedListView.collapse(usedAdapter.getHeaderId(position));
                }
            }
        }

        usedListView.setSelection(0);

    }

    /**
     * Replaces the base launch check by showing the error view, whose retry button then triggers
     * retryAction.
     */
    @Override
    protected void checkLaunchCondition() {
        // 로딩-> 에러뷰 설정함
        showErrorView();

    }

    private boolean isActivityUnavailable() {
        return getCouponActivity() == null || getCouponActivity().isFinishing();
    }

    private CouponActivity getCouponActivity() {
        // The cast assumes the host is a CouponActivity; before attach or after detach this
        // returns null, and callers check for that through isActivityUnavailable.
        return getActivity() == null ? null : (CouponActivity) getActivity();
    }

    /**
     * Retry reloads from scratch for the selected coupon tab and, for available coupons, the current sortType.
     */
    private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            // Example: with couponType 1 the type is 3 regardless of sortType; with couponType 0
            // and sortType 1 it is 1.
            updateLoadingAnimation(couponType == 1 ? 3 : sortType, true);
        }
    };

    /**
     * Shows the list widget that matches a view type: types 0 and 1 share the default list, 2
     * shows the brand list and 3 the used layout. Any other value changes nothing.
     */
    private void updateListVisibility(int type) {
        switch (type) {
            case 0:
            case 1:
                defaultListView.setVisibility(View.VISIBLE);
                brandListView.setVisibility(View.GONE);
                usedLayout.setVisibility(View.GONE);
                ownCouponCountText.setVisibility(View.VISIBLE);
                break;
            case 2:
                defaultListView.setVisibility(View.GONE);
                brandListView.setVisibility(View.VISIBLE);
                usedLayout.setVisibility(View.GONE);
                ownCouponCountText.setVisibility(View.VISIBLE);
                break;
            case 3:
                defaultListView.setVisibility(View.GONE);
                brandListView.setVisibility(View.GONE);
                usedLayout.setVisibility(View.VISIBLE);
                ownCouponCountText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills the count line from the member name and the loaded totalCount, and chooses the empty
     * message for available or used coupons. With totalCount 0 the empty message shows and the
     * default and brand lists are hidden.
     */
    private void updateCountText(int type) {
        String countText = "";

        // A missing login leaves the placeholder name in place instead of failing the update.
        String userName = "Unknown Name";
        try {
            userName = UserManager.getInstance().getLoginContext().getMemberName();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }
        switch (type) {
            case 0:
            case 1:
            case 2:
                if (couponListDto != null) {
                    countText = getResources().getString(R.string.msg_one_coupon_own_count, userName, couponListDto.totalCount);
                }
                noCouponText.setText(getResources().getString(R.string.msg_no_coupon));
                break;
            case 3:
                if (couponListDto != null) {
                    countText = getResources().getString(R.string.msg_one_coupon_used_count, userName, couponListDto.totalCount);
                }
                noCouponText.setText(getResources().getString(R.string.msg_no_used_coupon));
                break;
        }

        ownCouponCountText.setText(countText);
        noCouponText.setVisibility(couponListDto.totalCount == 0 ? View.VISIBLE : View.GONE);

        if (couponListDto.totalCount == 0) {
            defaultListView.setVisibility(View.GONE);
            brandListView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the coupon-type spinner: position 0 re-enables sorting, and position 1 disables it
     * and switches to the used list.
     */
    private AdapterView.OnItemSelectedListener couponTypeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

            couponType = position;
            switch (couponType) {
                case 0:
                    sortSpinner.setClickable(true);
                    sortSpinner.setFocusable(true);
                    sortSpinner.setEnabled(true);

                    usedLineText.setVisibility(View.GONE);

                    // Example: choosing the used tab sets the flag; choosing tab 0 again resets
                    // sorting to 0 and reloads the default list. On the first selection of tab 0
                    // the flag is false, so nothing loads here, and the sort spinner's own
                    // callback does the loading.
                    if (resetSelectionPending) {
                        sortSpinner.setSelection(0);
                        sortType = 0;
                        updateListVisibility(0);
                        updateLoadingAnimation(0, true);

                        resetSelectionPending = false;
                    }

                    break;
                case 1:

                    // The used list has no sort choice, so the sort spinner is disabled until tab
                    // 0 is chosen again.
                    resetSelectionPending = true;
                    sortSpinner.setClickable(false);
                    sortSpinner.setFocusable(false);
                    sortSpinner.setEnabled(false);

                    usedLineText.setVisibility(View.VISIBLE);

                    updateListVisibility(3);
                    updateLoadingAnimation(3, true);
                    // Runs after the load starts, so the used list returns to the top with its
                    // headers collapsed.
                    collapseUsedHeaders();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Each sort position shows its own list and reloads it from scratch; positions 0 and 1 both
     * use the default list and differ only in the load request.
     */
    private AdapterView.OnItemSelectedListener sortListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

            sortType = position;

            switch (sortType) {
                case 0:
                    updateListVisibility(0);
                    updateLoadingAnimation(0, true);
                    break;
                case 1:
                    updateListVisibility(1);
                    updateLoadingAnimation(1, true);
                    break;
                case 2:
                    updateListVisibility(2);
                    updateLoadingAnimation(2, true);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Starts a load for view types 0 to 3, not just the loading spinner: it logs a click event,
     * shows the loading animation and asks the data manager for the list with that type's loader.
     * With isStart true, couponListDto is cleared and the target list emptied first, so the
     * request starts from no prior data; every caller in this file passes true.
     */
    private void updateLoadingAnimation(int type, boolean isStart) {

        String menberNoEnc = "";
        try {
            // Fetching the member number throws NotLoggedInException when no one is logged in; the
            // whole load is then skipped and the login popup is shown instead.
            menberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();

            Tracker tracker = null;
            // The tracker stays null while the activity is unavailable, and the event hits below
            // are then skipped, but the load still runs.
            if (!isActivityUnavailable()) {
                tracker = getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            }

            switch (type) {
                case 0:
                    if (isStart) {
                        couponListDto = null;
                        defaultListView.clear();
                    }
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("클릭현황")
                                .setAction("링크")
                                .setLabel("/쿠폰함/ONE 쿠폰/사용 가능한 쿠폰/최신순")
                                .build());
                    }
                    startLoadingAnimation(241, true);
                    BrareTraDataManager.getInstance().loadOneCouponList(defaultListLoader, couponListDto, menberNoEnc, 1, 1);
                    break;
                case 1:
                    if (isStart) {
                        couponListDto = null;
                        defaultListView.clear();
                    }
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("클릭현황")
                                .setAction("링크")
                                .setLabel("/쿠폰함/ONE 쿠폰/사용 가능한 쿠폰/마감임박순")
                                .build());
                    }
                    startLoadingAnimation(241, true);
                    BrareTraDataManager.getInstance().loadOneCouponList(defaultListLoader, couponListDto, menberNoEnc, 1, 2);
                    break;
                case 2:
                    if (isStart) {
                        couponListDto = null;
                        brandListView.clear();

                        // Runs after clearing, so headers rebuilt from the new data start
                        // expanded.
                        expandBrandHeaders();
                    }
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("클릭현황")
                                .setAction("링크")
                                .setLabel("/쿠폰함/ONE 쿠폰/사용 가능한 쿠폰/브랜드별")
                                .build());
                    }
                    startLoadingAnimation(241, true);
                    BrareTraDataManager.getInstance().loadOneCouponList(brandListLoader, couponListDto, menberNoEnc, 1, 3);
                    break;
                case 3:
                    if (isStart) {
                        couponListDto = null;
                        usedListView.clear();
                    }
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("클릭현황")
                                .setAction("링크")
                                .setLabel("/쿠폰함/ONE 쿠폰/사용한 쿠폰")
                                .build());
                    }
                    startLoadingAnimation(241, true);
                    // Type 3 is the only request that passes 2 as the fourth argument; the three
                    // available-coupon views pass 1 and differ in the last argument (1, 2 or 3).
                    BrareTraDataManager.getInstance().loadOneCouponList(usedListLoader, couponListDto, menberNoEnc, 2, 1);
                    break;

            }
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            // Confirming opens the login screen with request code 152, which onActivityResult
            // matches. Cancelling closes the coupon activity.
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    if (!isActivityUnavailable()) {
                        startActivityForResult(LoginActivity.getLocalIntent(getCouponActivity()), 152);
                    }
                }

                @Override
                public void onClickCancelBtn() {
                    if (!isActivityUnavailable()) {
                        getCouponActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Receives default-list results from the data manager. Server exceptions go to the base
     * handler passed in, business errors stop the spinner and show the server's message, and an
     * unchanged result only stops the spinner.
     */
    private BrareTraDataManager.MyOneCouponListDcl defaultListLoader = new BrareTraDataManager.MyOneCouponListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object result) {
            // The result is cast to OneCouponListDto; a null result is dropped in
            // onDefaultListLoaded.
            onDefaultListLoaded((OneCouponListDto) result);
        }

        @Override
        public void onServerResponseBizError(String msg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", msg, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        private void onDefaultListLoaded(OneCouponListDto result) {

            if (result == null) {
                return;
            }

            // Results that arrive after the activity is gone or finishing are dropped before any
            // view is touched.
            if (isActivityUnavailable()) {
                return;
            }

            couponListDto = result;

            // Sort positions 0 and 1 both fall into the available-coupon case of updateCountText,
            // so either value shows the same count text.
            if (sortType == 0) {
                updateCountText(0);
            } else {
                updateCountText(1);
            }

            if (defaultListView != null) {
                defaultListView.setData(result.getOneCouponList(), getCouponActivity().getApp().getNetworkImageLoader());
            }

            // Compares loaded rows with totalCount. Example: 20 of 45 gives LOADING so more can be
            // fetched, 45 of 45 gives LAST, and more rows than totalCount gives NONE.
            if (result.getOneCouponList().size() == result.totalCount) {
                defaultListView.setLoadingStatus(OneCouponDefaultListView.LoadingStatus.LAST);
            } else if (result.getOneCouponList().size() < result.totalCount) {
                defaultListView.setLoadingStatus(OneCouponDefaultListView.LoadingStatus.LOADING);
            } else {
                defaultListView.setLoadingStatus(OneCouponDefaultListView.LoadingStatus.NONE);
            }

            // The spinner is stopped and the error view hidden only after the list is filled.
            stopLoadingAnimation(241);
            hideErrorView();
        }

    };

    /**
     * Same flow as defaultListLoader, but the rows go to the brand adapter and the loading status
     * to the brand list view.
     */
    private BrareTraDataManager.MyOneCouponListDcl brandListLoader = new BrareTraDataManager.MyOneCouponListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object result) {
            onBrandListLoaded((OneCouponListDto) result);

        }

        @Override
        public void onServerResponseBizError(String msg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", msg, null);

        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        void onBrandListLoaded(OneCouponListDto result) {

            if (result == null) {
                return;
            }
            if (isActivityUnavailable()) {
                return;
            }
            couponListDto = result;

            updateCountText(2);

            if (brandAdapter != null) {
                brandAdapter.setData(result.getOneCouponList(), getCouponActivity().getApp().getNetworkImageLoader());
            }

            if (result.getOneCouponList().size() == result.totalCount) {
                brandListView.setLoadingStatus(ExpandableStickyListHeadersListView.LoadingStatus.LAST);
            } else if (result.getOneCouponList().size() < result.totalCount) {
                brandListView.setLoadingStatus(ExpandableStickyListHeadersListView.LoadingStatus.LOADING);
            } else {
                brandListView.setLoadingStatus(ExpandableStickyListHeadersListView.LoadingStatus.NONE);
            }

            stopLoadingAnimation(241);
            hideErrorView();

        }
    };

    /**
     * Same flow as defaultListLoader, but the rows go to the used adapter, and header collapsing
     * depends on whether the adapter was empty.
     */
    private BrareTraDataManager.MyOneCouponListDcl usedListLoader = new BrareTraDataManager.MyOneCouponListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object result) {
            onUsedListLoaded((OneCouponListDto) result);
        }

        @Override
        public void onServerResponseBizError(String msg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", msg, null);

        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        private void onUsedListLoaded(OneCouponListDto result) {
            if (result == null) {
                return;
            }
            if (isActivityUnavailable()) {
                return;
            }
            couponListDto = result;

            updateCountText(3);

            // True when the adapter held no rows before this result, which is the case after a
            // fresh load cleared the list.
            boolean hasClearAdapter = false;

            if (usedAdapter != null) {
                hasClearAdapter = usedAdapter.getCount() == 0 ? true : false;
                usedAdapter.setData(result.getOneCouponList());
            }

            if (result.getOneCouponList().size() == result.totalCount) {
                usedListView.setLoadingStatus(ExpandableStickyListHeadersListView.LoadingStatus.LAST);
            } else if (result.getOneCouponList().size() < result.totalCount) {
                usedListView.setLoadingStatus(ExpandableStickyListHeadersListView.LoadingStatus.LOADING);
            } else {
                usedListView.setLoadingStatus(ExpandableStickyListHeadersListView.LoadingStatus.NONE);
            }

            // Only a first page collapses the headers, so appending later pages keeps the headers
            // the user opened.
            if (hasClearAdapter) {
                collapseUsedHeaders();
            }
            stopLoadingAnimation(241);
            hideErrorView();
        }
    };

    @Override
    public void onBrandNameClick(int position) {
        // Taps beyond the loaded list, or before any load, are ignored.
        if (couponListDto == null || couponListDto.getOneCouponList().size() <= position) {
            return;
        }

        OneCouponDto dto = couponListDto.getOneCouponList().get(position);
        if (dto != null) {

            if (!isActivityUnavailable()) {
                getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder()
                                .setCategory("클릭현황")
                                .setAction("링크")
                                .setLabel("/쿠폰함/ONE 쿠폰/사용한 쿠폰/브랜드 안내/" + dto.cpnBrandName)
                                .build());
            }

            // Builds deep-link parameters from the coupon's company and brand codes for the brand
            // screen.
            DeepLinkInfoDto linkInfo = new DeepLinkInfoDto();
            linkInfo.setParam("coopco_cd", dto.coopcoCd);
            linkInfo.setParam("brnd_cd", dto.cpnBrandCd);
            // For brand codes 4070 and 5000 the merchant number is used when present, falling back
            // to the brand code; for every other brand the brand code is sent as the merchant
            // number.
            if ("4070".equalsIgnoreCase(dto.cpnBrandCd) || "5000".equalsIgnoreCase(dto.cpnBrandCd)) {
                linkInfo.setParam("mcht_no", TextUtils.isEmpty(dto.mchtNo) ? dto.cpnBrandCd : dto.mchtNo);
            } else {
                linkInfo.setParam("mcht_no", dto.cpnBrandCd);
            }
            startActivity(DeepLink.getIntent(getCouponActivity(), "M030200", linkInfo));
        }
    }

    @Override
    public void onStoreNameClick(int position, boolean hasStoreUrl) {
        // Acts only when the adapter reports that the store has a link, and only for a row inside
        // the loaded list.
        if (hasStoreUrl && couponListDto != null && couponListDto.getOneCouponList().size() > position) {
            OneCouponDto dto = couponListDto.getOneCouponList().get(position);

            if (dto != null) {
                if (!isActivityUnavailable()) {
                    getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder()
                                    .setCategory("클릭현황")
                                    .setAction("링크")
                                    .setLabel("/쿠폰함/ONE 쿠폰/사용한 쿠폰/매장 찾기/" + dto.cpnUsedStore)
                                    .build());
                }

                DeepLinkInfoDto linkInfo = new DeepLinkInfoDto();
                linkInfo.setParam("coopco_cd", dto.coopcoCd);
                linkInfo.setParam("brnd_cd", dto.cpnBrandCd);
                // An empty merchant number falls back to the brand code, for every brand.
                linkInfo.setParam("mcht_no", TextUtils.isEmpty(dto.mchtNo) ? dto.cpnBrandCd : dto.mchtNo);
                startActivity(DeepLink.getIntent(getCouponActivity(), "M060300", linkInfo));
            }
        }
    }

    /**
     * These lifecycle overrides only forward to the base fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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

        // When the flag is set, the three loaders are handed back to the data manager on destroy,
        // so no result callback targets this fragment after that.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(defaultListLoader);
            BrareTraDataManager.getInstance().release(brandListLoader);
            BrareTraDataManager.getInstance().release(usedListLoader);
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

    /**
     * Animates a used-list child row's height between 0 and its full height over 300 ms, and sets
     * the row's final visibility when the animation ends.
     */
    class UsedHeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void executeAnim(final View target, final int animType) {
            // 0: expand, 1: collapse; skip when the view is already in the target state
            if ((0 == animType && target.getVisibility() == View.VISIBLE)
                    || (1 == animType && target.getVisibility() != View.VISIBLE)) {
                return;
            } else {
                // The first time a row animates: a visible row records its measured height, and a
                // hidden row uses the dimension resource because it has no measured height yet.
                if (childHeights.get(target) == null) {
                    childHeights.put(target, target.getVisibility() == View.VISIBLE ? target.getHeight() : (int) getResources().getDimension(R.dimen.used_coupon_child_height));
                }

                final int viewHeight = childHeights.get(target);
                // Example: collapsing a visible 120 px row animates from 120 to 0; expanding it
                // later animates from 0 to the cached 120.
                float animStartY = animType == 0 ? 0f : viewHeight;
                float animEndY = animType == 0 ? viewHeight : 0f;

                final ViewGroup.LayoutParams lp = target.getLayoutParams();

                ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
                animator.setDuration(300);

                // The row must be visible while it animates, so a collapsing row is hidden only in
                // onAnimationEnd.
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
                        ViewGroup.LayoutParams lp = target.getLayoutParams();
                        // After the animation the layout height is set back to the full cached
                        // height, so the next expand or collapse starts from the right size.
                        lp.height = viewHeight;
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
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each animation frame applies the animated height, truncated to whole
                        // pixels, and requests a new layout.
                        lp.height = ((Float) animation.getAnimatedValue()).intValue();
                        target.setLayoutParams(lp);
                        target.requestLayout();
                    }
                });

                animator.start();
            }

        }
    }

    /**
     * Same height animation as UsedHeaderAnimator, but for brand-list child rows, with a different
     * fallback height for rows that were never measured.
     */
    class BrandHeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void executeAnim(final View target, final int animType) {
            // 0: expand, 1: collapse; skip when the view is already in the target state
            if ((0 == animType && target.getVisibility() == View.VISIBLE)
                    || (1 == animType && target.getVisibility() != View.VISIBLE)) {
                return;
            } else {
                if (childHeights.get(target) == null) {
                    // A never-measured hidden row falls back to the default-coupon child height
                    // resource.
                    childHeights.put(target, target.getVisibility() == View.VISIBLE ? target.getHeight() : (int) getResources().getDimension(R.dimen.default_coupon_child_height));
                }

                final int viewHeight = childHeights.get(target);
                float animStartY = animType == 0 ? 0f : viewHeight;
                float animEndY = animType == 0 ? viewHeight : 0f;

                final ViewGroup.LayoutParams lp = target.getLayoutParams();

                ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
                animator.setDuration(300);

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

                        // Restores the full cached height once the animation ends, as in the
                        // used-list animator.
                        ViewGroup.LayoutParams lp = target.getLayoutParams();
                        lp.height = viewHeight;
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
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.height = ((Float) animation.getAnimatedValue()).intValue();
                        target.setLayoutParams(lp);
                        target.requestLayout();
                    }
                });

                animator.start();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the login screen opened from the not-logged-in popup. On success the list for
        // the selected coupon tab, and for available coupons the current sortType, is reloaded
        // from scratch. Cancelling closes the coupon screen.
        if (requestCode == 152) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Lets the activity run its status check before the list reloads.
                    getCouponActivity().checkStatus();

                    // Visibility is set here because no spinner callback fires after login, so
                    // nothing else would show the list that is about to load.
                    updateListVisibility(couponType == 1 ? 3 : sortType);
                    updateLoadingAnimation(couponType == 1 ? 3 : sortType, true);
                    break;
                case Activity.RESULT_CANCELED:
                    // Leaving the login screen without logging in closes the coupon screen, which
                    // matches the popup's cancel choice.
                    getCouponActivity().finish();
                    break;
            }
        }
    }
}
