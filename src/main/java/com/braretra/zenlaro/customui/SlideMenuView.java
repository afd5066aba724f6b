/*
 * Builds a sliding side menu with two tabs: an expandable sticky-header list of menu entries and a
 * settings panel showing login, location, push, beacon and version state. Every constructor ends
 * in initView, which inflates the layout, wires all clicks to onClick, builds the menu adapter and
 * sets the update button once. openLayer resets to the menu tab and opens the SlidingLayer, whose
 * interactListener toggles the dim background and, in accessibility mode, hides the whole view
 * after closing through the shared handler and hideViewRunnable. Clicks pass through ActionChecker
 * and go out through two listener interfaces, one keyed by int menu ids and one by string action
 * keys.
 */
package com.braretra.zenlaro.customui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.common.StringUtil;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.WeakHashMap;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own click listener for every button, tab and settings row, so all routing happens in
 * the single switch in onClick.
 */
public class SlideMenuView extends LinearLayout implements View.OnClickListener {
    // 메뉴 등록시를 위한 값
    // 메뉴
    public final static int MY_HONE = 0;
    /**
     * These ids reach OnMenuClickListener as the adapter position of the tapped child row
     * (onClickItem uses the position as the id), so each value has to equal that row's position in
     * MenuExpandableHeaderAdapter.
     */
    public final static int MY_ONE_MY_ONE = 1;
    public final static int MY_ONE_CHECK_POINT_LIST = 2;
    public final static int MY_ONE_REGISTER_GIFT_LIST = 3;
    public final static int MY_ONE_CHANGE_POINT = 4;
    public final static int MY_ONE_GIFT_POINT = 5;
    public final static int MY_ONE_MY_CARD = 6;
    public final static int MY_ONE_REGISTER_CARD = 7;
    public final static int MY_ONE_REGISTER_CHANGE_PW = 8;
    public final static int MY_ONE_MY_COUPON = 9;
    public final static int MY_ONE_MY_EVENT = 10;
    public final static int MY_ONE_STAMP = 11;
    public final static int MY_ONE_ONESTER = 12;
    public final static int MY_ONE_NOTICE = 13;
    public final static int BENEFIT_BENEFIT_EVENT = 14;
    public final static int BENEFIT_ALL_EVENT = 15;
    public final static int BENEFIT_VIP_LOUNGE = 16;
    public final static int BENEFIT_INFO_CJ_ONE_BENEFIT = 17;
    public final static int BENEFIT_INFO_COOPERATE_CARD = 18;
    public final static int BRAND_COOPERATE_BRAND = 19;
    public final static int SHOPPING_PRODUCT = 20;
    public final static int SHOPPING_PURCHASE_LIST = 21;
    public final static int STORE_SEARCH_STORE = 22;
    public final static int STORE_ONE_TOWN = 23;
    public final static int CUSTOMER_CENTER_FAQ = 24;
    public final static int CUSTOMER_CENTER_ADVICE = 25;
    public final static int CUSTOMER_CENTER_NEWS_NOTICE = 26;
    // 설정
    public final static int SETTINGS_LOGIN = 27;
    /**
     * A logged-in tap on SETTINGS_LOGIN or SETTINGS_MEMBER_JOIN is shifted by two onto
     * SETTINGS_USE_TERMS or SETTINGS_MEMBER_INFO_HANDLE_POLICY, so these four values must stay two
     * apart.
     */
    public final static int SETTINGS_MEMBER_JOIN = 28;
    public final static int SETTINGS_USE_TERMS = 29;
    public final static int SETTINGS_MEMBER_INFO_HANDLE_POLICY = 30;

    /**
     * Arguments for setTab; any other value changes no visibility and only refreshes the TalkBack
     * descriptions.
     */
    public final static int TAB_ALL_MENU_TYPE = 0x0000;
    public final static int TAB_SETTINGS_TYPE = 0x0001;

    /**
     * Action keys sent as the first argument of OnSettingsClickListener.onClickStartActivity; the
     * receiver decides which screen each key opens.
     */
    public final static String LOGIN_PAGE = "LOGIN_PAGE"; // 로그인
    public final static String JOIN_TERMS_PAGE = "JOIN_TERMS_PAGE"; // 회원가입 약관동의
    public final static String LOGIN_INFO_PAGE = "LOGIN_INFO_PAGE"; // 로그인 계정정보
    public final static String MY_CARD_PAGE = "MY_CARD_PAGE"; // 카드 등록
    public final static String MEMBER_INFO_PAGE = "MEMBER_INFO_PAGE"; // 회원 정보
    public final static String SNS_ACCOUNT_MANAGE_PAGE = "SNS_ACCOUNT_MANAGE_PAGE"; // SNS 계정 관리
    public final static String LOCATION_SERVICE_PAGE = "LOCATION_SERVICE_PAGE"; // 위치 정보 서비스
    public final static String PUSH_SERVICE_PAGE = "PUSH_SERVICE_PAGE"; // 푸시 메시지 서비스
    public final static String BEACON_SERVICE_PAGE = "BEACON_SERVICE_PAGE"; // 비콘 메시지 서비스
    public final static String APP_UPDATE = "APP_UPDATE"; //버전 업데이트
    public final static String TERMS_POLICY_PAGE = "TERMS_POLICY_PAGE"; // 약관 및 정책
    public final static String CUSTOMER_CENTER_PAGE = "CUSTOMER_CENTER_PAGE"; //고객센터

    private ExpandableStickyListHeadersListView menuList;
    private RelativeLayout loginInfoLayout;
    private RelativeLayout useLocationInfoLayout;
    private RelativeLayout pushNoticeLayout;
    private RelativeLayout beaconNoticeLayout;
    private LinearLayout loginLayout;
    private LinearLayout logoutLayout;
    private TextView loginText;
    private TextView joinText;
    private TextView loginInfoIdText;
    private TextView regiCardText;
    private TextView memberInfoText;
    private TextView snsAccountManageText;
    private TextView positionInfoOnOff;

    private TextView pushOnOff;
    private TextView beaconOnOff;
    private TextView curVersionText;
    private TextView newVersionText;
    private Button updateButton;


    /**
     * Kept from initView and used for resources, colors and the input method service in later
     * callbacks.
     */
    private Context context;
    private Button closeButton = null;
    private SlideMenuView.OnMenuClickListener menuClickListener = null;
    private SlideMenuView.OnSettingsClickListener settingsClickListener = null;
    private MenuExpandableHeaderAdapter menuAdapter;
    private SlidingLayer slidingLayer = null;
    private TextView allMenuTab = null;
    private TextView settingsTab = null;
    private RelativeLayout allMenuView;
    private RelativeLayout settingsView;
    private ScrollView settingScrollView;
    /**
     * Dim backdrop behind the layer, shown in onOpen and hidden in onClose; initView clears its
     * touch and click listeners.
     */
    private View slidingBackground = null;
    /**
     * Full height of each expandable child row, recorded the first time AnimExecutor animates it;
     * weak keys let discarded row views be collected without removing them by hand.
     */
    private WeakHashMap<View, Integer> heightCache = new WeakHashMap<View, Integer>();
    /**
     * When true, the whole view is GONE while the layer is closed and is made visible again just
     * before opening.
     */
    private boolean accessibilityEnabled;
    /**
     * Login state last read by updateSettings.
     */
    private boolean loggedIn = false;

    /**
     * All four constructors end in initView, so every child view reference is set before any
     * public method can run.
     */
    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SlideMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SlideMenuView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The flag is set before initView, but it only affects later open and close handling; unlike
     * setAccessibilityEnabled, this constructor does not hide the view.
     */
    public SlideMenuView(Context context, boolean accessibilityEnabled) {
        super(context);
        this.accessibilityEnabled = accessibilityEnabled;
        initView(context);
    }

    /**
     * Replaces both callbacks at once; clicks handled in onClick are skipped while the matching
     * listener is null.
     */
    public void setOnSlidingMenuClickListener(SlideMenuView.OnMenuClickListener listener, SlideMenuView.OnSettingsClickListener settingsClickListener) {
        this.menuClickListener = listener;
        this.settingsClickListener = settingsClickListener;
    }

    /**
     * Hides the whole view. onClose posts it on the shared handler one second after closing in
     * accessibility mode, and openLayer removes it so a pending hide cannot undo a new open.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            SlideMenuView.this.setVisibility(View.GONE);
        }
    };

    /**
     * Receives SlidingLayer state changes and keeps this view's visibility and the backdrop in
     * step with the layer.
     */
    private SlidingLayer.OnInteractListener interactListener = new SlidingLayer.OnInteractListener() {

        @Override
        public void onOpen() {
            // In accessibility mode the view is forced visible on every open; otherwise it is
            // shown only if it was GONE. The backdrop is shown in both cases.
            if (accessibilityEnabled) {
                SlideMenuView.this.setVisibility(View.VISIBLE);
                slidingBackground.setVisibility(View.VISIBLE);
            } else {
                if (SlideMenuView.this.getVisibility() == View.GONE)
                    SlideMenuView.this.setVisibility(View.VISIBLE);
                slidingBackground.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onShowPreview() {
        }

        @Override
        public void onClose() {
            // Removing the callback before reposting leaves at most one pending hide, even after
            // several quick closes.
            if (accessibilityEnabled) {
                slidingBackground.setVisibility(View.GONE);
                handler.removeCallbacks(hideViewRunnable);
                handler.postDelayed(hideViewRunnable, 1000);
            } else {
                slidingBackground.setVisibility(View.GONE);
            }
        }

        @Override
        public void onOpened() {
            // Waits 200 ms after the layer finishes opening, then makes this view focusable and
            // takes focus. The new Handler posts to the looper of the thread running the callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFocusable(true);
                    requestFocus();
                }
            }, 200);
        }

        @Override
        public void onPreviewShowed() {

        }

        @Override
        public void onClosed() {
            // Hides at once when the close finishes; the delayed hideViewRunnable from onClose
            // also hides, so whichever runs first wins.
            if (accessibilityEnabled) {
                setVisibility(View.GONE);
            }
        }
    };

    private void initView(final Context context) {
        this.context = context;

        // Inflating into this must come first, because every findViewById below searches the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_sliding_layer, this);
        closeButton = (Button) this.findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(this);
        // layer
        slidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        // Turns off drag sliding, so the layer moves only through openLayer and closeLayer.
        slidingLayer.setSlidingEnabled(false);
        slidingLayer.setOnClickListener(this);
        slidingLayer.setOnInteractListener(interactListener);
        // tab

        allMenuTab = (TextView) findViewById(R.id.all_menu);
        allMenuTab.setOnClickListener(this);
        // The starting selection matches the starting views below: the menu shown and the settings
        // panel GONE.
        allMenuTab.setSelected(true);
        settingsTab = (TextView) findViewById(R.id.settings);
        settingsTab.setOnClickListener(this);

        // layout
        slidingBackground = (View) findViewById(R.id.slidinglayer_bg);
        slidingBackground.setVisibility(View.GONE);
        // Clears any touch and click handlers on the backdrop.
        slidingBackground.setOnTouchListener(null);
        slidingBackground.setOnClickListener(null);

        allMenuView = (RelativeLayout) findViewById(R.id.all_menu_view);
        allMenuView.setVisibility(View.VISIBLE);

        settingsView = (RelativeLayout) findViewById(R.id.settings_view);
        settingsView.setVisibility(View.GONE);
        settingScrollView = (ScrollView) findViewById(R.id.setting_scrollview);

        // list
        menuList = (ExpandableStickyListHeadersListView) findViewById(R.id.menu_list);
        // login layout, logout layout
        logoutLayout = (LinearLayout) findViewById(R.id.logout_layout);
        loginText = (TextView) findViewById(R.id.login_text);
        loginText.setOnClickListener(this);
        joinText = (TextView) findViewById(R.id.join_text);
        joinText.setOnClickListener(this);

        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        loginInfoLayout = (RelativeLayout) findViewById(R.id.login_info);
        loginInfoLayout.setOnClickListener(this);
        loginInfoIdText = (TextView) findViewById(R.id.login_info_id);
        regiCardText = (TextView) findViewById(R.id.regi_card);
        regiCardText.setOnClickListener(this);
        memberInfoText = (TextView) findViewById(R.id.member_info);
        memberInfoText.setOnClickListener(this);
        snsAccountManageText = (TextView) findViewById(R.id.sns_account_management);
        snsAccountManageText.setOnClickListener(this);

        useLocationInfoLayout = (RelativeLayout) findViewById(R.id.use_location_info);
        useLocationInfoLayout.setOnClickListener(this);

        positionInfoOnOff = (TextView) findViewById(R.id.use_position_info_on_off);
        positionInfoOnOff.setOnClickListener(this);

        pushNoticeLayout = (RelativeLayout) findViewById(R.id.push_notice);
        pushNoticeLayout.setOnClickListener(this);

        pushOnOff = (TextView) findViewById(R.id.push_on_off);
        pushOnOff.setOnClickListener(this);

        beaconNoticeLayout = (RelativeLayout) findViewById(R.id.beacon_notice);
        beaconNoticeLayout.setOnClickListener(this);

        beaconOnOff = (TextView) findViewById(R.id.beacon_on_off);
        beaconOnOff.setOnClickListener(this);

        curVersionText = (TextView) findViewById(R.id.cur_version_text);
        newVersionText = (TextView) findViewById(R.id.new_version_text);
        updateButton = (Button) findViewById(R.id.update_btn);
        updateButton.setOnClickListener(this);

        findViewById(R.id.terms_btn).setOnClickListener(this);
        findViewById(R.id.customer_center_btn).setOnClickListener(this);

        // 초기 전체메뉴
        setAllMenu();
        // 앱버전이 최신버전보다 낮지 않은 경우 업데이트버튼 disable
        if (AppUtil.isNewAppVersion(AppUtil.getAppVersion(this.context), SharedPreferencesApi.getInstance().getAppVersion())) {
            updateButton.setEnabled(true);
        } else {
            updateButton.setEnabled(false);
        }

    }

    /**
     * Turning the flag on hides the view at once; turning it off leaves visibility unchanged until
     * the next open or close callback.
     */
    public void setAccessibilityEnabled(boolean accessibilityEnabled) {
        this.accessibilityEnabled = accessibilityEnabled;
        if (this.accessibilityEnabled) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ActionChecker rejects are dropped entirely, with no listener call and no tab
        // change.
        if(ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.buttonClose: {
                    // Closes with animation; the interactListener callbacks then hide the backdrop
                    // and, in accessibility mode, the view.
                    slidingLayer.closeLayer(true);
                    break;
                }
                case R.id.all_menu: {
                    // The listener is told about the tab tap before setTab refreshes the tab
                    // contents.
                    if (menuClickListener != null) {
                        menuClickListener.onClickMenuBtn();
                    }
                    setTab(TAB_ALL_MENU_TYPE);
                    break;
                }
                case R.id.settings: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickSettingBtn();
                    }
                    setTab(TAB_SETTINGS_TYPE);
                    break;
                }
                case R.id.login_text: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(LOGIN_PAGE, getResources().getString(R.string.label_login));
                    }
                    break;
                }
                case R.id.join_text: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(JOIN_TERMS_PAGE, getResources().getString(R.string.label_join));
                    }
                    break;
                }
                case R.id.login_info: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(LOGIN_INFO_PAGE, getResources().getString(R.string.label_login_info));
                    }
                    break;
                }
                case R.id.regi_card: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(MY_CARD_PAGE, getResources().getString(R.string.action_card_regstration));
                    }
                    break;
                }
                case R.id.member_info: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(MEMBER_INFO_PAGE, getResources().getString(R.string.label_member_info));
                    }
                    break;
                }
                case R.id.sns_account_management: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(SNS_ACCOUNT_MANAGE_PAGE, getResources().getString(R.string.label_sns_account_manage));
                    }
                    break;
                }
                // The row and its on/off label share one target, so tapping either opens the same
                // page.
                case R.id.use_location_info:
                case R.id.use_position_info_on_off: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(LOCATION_SERVICE_PAGE, getResources().getString(R.string.label_location_service));
                    }
                    break;
                }
                case R.id.push_notice:
                case R.id.push_on_off: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(PUSH_SERVICE_PAGE, getResources().getString(R.string.label_push_noti));
                    }
                    break;
                }
                case R.id.beacon_notice:
                case R.id.beacon_on_off: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(BEACON_SERVICE_PAGE, getResources().getString(R.string.label_beacon_noti));
                    }
                    break;
                }
                case R.id.update_btn: {
                    if (settingsClickListener != null) {
                        // The only action sent with a null message; receivers of APP_UPDATE must
                        // not expect a title.
                        settingsClickListener.onClickStartActivity(APP_UPDATE, null);
                    }
                    break;
                }
                case R.id.terms_btn: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(TERMS_POLICY_PAGE, getResources().getString(R.string.label_terms_policy));
                    }
                    break;
                }
                case R.id.customer_center_btn: {
                    if (settingsClickListener != null) {
                        settingsClickListener.onClickStartActivity(CUSTOMER_CENTER_PAGE, getResources().getString(R.string.label_customer_center));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Switches visible panel, selection state, text color and weight of both tabs. The menu tab
     * pushes the current login state into the adapter and resets the list; the settings tab
     * rereads all settings and scrolls back to the top.
     */
    public void setTab(int id) {
        switch (id) {
            case TAB_ALL_MENU_TYPE: {
                allMenuView.setVisibility(View.VISIBLE);
                settingsView.setVisibility(View.GONE);
                allMenuTab.setSelected(true);
                allMenuTab.setTextColor(context.getResources().getColor(R.color.color_ff7200));
                allMenuTab.setTypeface(null, Typeface.BOLD);
                settingsTab.setSelected(false);
                settingsTab.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                settingsTab.setTypeface(null, Typeface.NORMAL);
                // update
                updateAllMenuAdapter();
                resetMenuList();
                break;
            }
            case TAB_SETTINGS_TYPE: {
                settingsView.setVisibility(View.VISIBLE);
                allMenuView.setVisibility(View.GONE);
                settingsTab.setSelected(true);
                settingsTab.setTextColor(context.getResources().getColor(R.color.color_ff7200));
                settingsTab.setTypeface(null, Typeface.BOLD);
                allMenuTab.setSelected(false);
                allMenuTab.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                allMenuTab.setTypeface(null, Typeface.NORMAL);
                // update
                updateSettings();

                // 상단 스크롤
                settingScrollView.smoothScrollTo(0, 0);
                break;
            }
        }

        // Runs after either branch, so each tab's TalkBack description reflects the selection
        // state just set.
        AppUtil.setSelectButtonContentDescription(context, allMenuTab,
                getResources().getString(R.string.talkback_menu_all_menu));
        AppUtil.setSelectButtonContentDescription(context, settingsTab,
                getResources().getString(R.string.talkback_menu_setting));

    }

    /**
     * Expands every header whose id is above zero for positions 1 up to getRealCount() minus one,
     * jumps to the top, sets the adapter again, and finally collapses header 65, the home shortcut
     * row, so it shows no children.
     */
    private void resetMenuList() {
        if (menuList != null && menuAdapter != null) {
            for (int i = 1; i < menuList.getRealCount(); i++) {
                if (menuAdapter.getHeaderId(i) > 0) {
                    menuList.expand(menuAdapter.getHeaderId(i));
                }
            }
            menuList.setSelection(0);
            menuList.setAdapter(menuAdapter);
            menuList.collapse(65L);
        }
    }


    /**
     * Hides the keyboard after a delay, always resets to the menu tab, then opens. In
     * accessibility mode it cancels a pending hide, makes the view visible and opens the layer
     * only 200 ms later; otherwise it opens at once.
     */
    public void openLayer() {
        if (slidingLayer != null) {
            hideKeyboard();
            setTab(TAB_ALL_MENU_TYPE);
            if (accessibilityEnabled) {
                handler.removeCallbacks(hideViewRunnable);
                setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidingLayer.openLayer(true);
                    }
                }, 200);
            } else {
                slidingLayer.openLayer(true);
            }
        }
    }

    /**
     * Returns false when there is no layer.
     */
    public boolean isOpened() {
        boolean result = false;
        if (slidingLayer != null) {
            result = slidingLayer.isOpened();
        }
        return result;
    }

    /**
     * Passes the animation flag straight to SlidingLayer; the close callbacks still run.
     */
    public void closeLayer(boolean animation) {
        if (slidingLayer != null) {
            slidingLayer.closeLayer(animation);
        }
    }

    /**
     * Builds a fresh adapter on each call, so any earlier expand and collapse state is lost;
     * header 65 starts collapsed.
     */
    public void setAllMenu() {
        menuAdapter = new MenuExpandableHeaderAdapter(context);
        menuList.setAdapter(menuAdapter);
        menuList.setAnimExecutor(new AnimExecutor());
        menuList.collapse(65L);
        menuList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // 헤더 65는 홈 바로가기
                if (headerId == 65L) {
                    menuClickListener.onClickStartActivity(MY_HONE, "CJ ONE 홈");
                } else {
                    View v = header.findViewById(R.id.open_button);
                    TextView tv = (TextView) header.findViewById(R.id.text1);

                    // Toggles the header, swaps the arrow drawable and sets a description naming
                    // the next action, so after expanding TalkBack offers to close.
                    if (menuList.isHeaderCollapsed(headerId)) {
                        menuList.expand(headerId);

                        v.setBackgroundResource(R.drawable.main_img_arrow1_1);

                        header.setContentDescription(tv.getText().toString() + getResources().getString(R.string.talkback_menu_close));
                    } else {
                        menuList.collapse(headerId);

                        v.setBackgroundResource(R.drawable.main_img_arrow1);

                        header.setContentDescription(tv.getText().toString() + getResources().getString(R.string.talkback_menu_open));
                    }
                }
            }
        });

        menuAdapter.setChildViewItemClick(new MenuExpandableHeaderAdapter.OnChildViewItemClick() {
            @Override
            public void onClickItem(int position) {
                if (menuClickListener != null) {
                    // The child position is passed through as the menu id, matching the int
                    // constants declared above.
                    int resultId = position;
                    if (resultId == SETTINGS_LOGIN || resultId == SETTINGS_MEMBER_JOIN) {
                        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
                            // Example: when logged in, position 27 (SETTINGS_LOGIN) becomes 29
                            // (SETTINGS_USE_TERMS) and position 28 becomes 30; logged-out taps
                            // keep 27 and 28.
                            resultId = resultId + 2;
                        }
                    }

                    String actionName = "";
                    if (menuAdapter != null) {
                        // The label comes from the same adapter position with its first character
                        // dropped; a null or empty item is passed on unchanged.
                        actionName = (String) menuAdapter.getItem(position);
                        if (!TextUtils.isEmpty(actionName)) {
                            actionName = actionName.substring(1, actionName.length()); // 시작 문자 제거
                        }
                    }

                    menuClickListener.onClickStartActivity(resultId, actionName);
                }

            }
        });
    }

    /**
     * Does nothing before setAllMenu has created the adapter.
     */
    public void updateAllMenuAdapter() {
        if (menuAdapter != null) {
            menuAdapter.setLogin(UserManager.getInstance().getLoginContext().isLoggedIn());
        }
    }

    /**
     * Animates a child row's height from zero to full on expand (animType 0) and back to zero on
     * collapse (animType 1), using heightCache as the full height.
     */
    class AnimExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        // animType 0: 펼침, 1: 접힘
        @Override
        @SuppressLint("NewApi")
        public void executeAnim(final View target, final int animType) {
            // && binds tighter than ||, so this returns when a collapse targets a row that is not
            // visible or an expand targets a row that already is.
            if (animType == 1
                    && target.getVisibility() != VISIBLE
                    || animType == 0
                    && target.getVisibility() == VISIBLE) {
                return;
            }
            if (heightCache.get(target) == null) {
                // A visible row records its measured height; a hidden one, which has no usable
                // height, falls back to the sliding_menu_child_height dimension. Later animations
                // reuse this value.
                heightCache.put(target, target.getVisibility() == VISIBLE ? target.getHeight()
                        : (int) getResources().getDimension(R.dimen.sliding_menu_child_height));

            }
            final int height = heightCache.get(target);
            // Example: with a cached height of 120, an expand animates 0 to 120 and a collapse
            // animates 120 to 0.
            float start = animType == 0 ? 0 : height;
            float end = animType == 0 ? height : 0;

            final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();

            ValueAnimator heightAnimator = ValueAnimator.ofFloat(start, end);
            heightAnimator.setDuration(300);
            // The row is made visible before animating, so an expanding row can be seen growing
            // from zero.
            target.setVisibility(View.VISIBLE);
            heightAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {


                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the final visibility, then restores the full height in the layout
                    // params so a row shown later without animation is not left at zero.
                    if (animType == 0) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    target.getLayoutParams().height = height;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {

                    // Each frame truncates the animated float to whole pixels, then applies the
                    // params and requests layout so the list reflows.
                    layoutParams.height = ((Float) animator.getAnimatedValue()).intValue();
                    target.setLayoutParams(layoutParams);

                    target.requestLayout();

                }
            });
            heightAnimator.start();
        }
    }

    /**
     * Location state and version labels are refreshed on every call; member id, push and beacon
     * rows are refreshed only while logged in and otherwise keep their last text.
     */
    public void updateSettings() {
        loggedIn = UserManager.getInstance().getLoginContext().isLoggedIn();

        updateLoginLayout(loggedIn);
        updateLocationStatus();
        updateAppVersion();
        if (loggedIn) {
            updateMemberId();
            updatePushStatus();
            updateBeaconStatus();
        }
    }

    private void updateLoginLayout(boolean isLogin) {

        if (isLogin) {
            loginLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The stored server version goes through StringUtil.getVersionTransform; if the result is
     * empty, the installed version is shown in both labels.
     */
    private void updateAppVersion() {
        String appVersion = AppUtil.getProgramVer(context);
        String serverVersion = SharedPreferencesApi.getInstance().getAppVersion();
        serverVersion = StringUtil.getVersionTransform(serverVersion);

        if (TextUtils.isEmpty(serverVersion))
            serverVersion = appVersion;

        curVersionText.setText(getResources().getString(R.string.label_app_cur_version, appVersion));
        newVersionText.setText(getResources().getString(R.string.label_app_new_version, serverVersion));
    }

    private void updateLocationStatus() {
        try {
            // The login context's agreement can only turn the stored location preference off,
            // never on. Without a login the exception skips the whole update and the label keeps
            // its previous text.
            boolean bConfigLocationAgree = UserManager.getInstance().getLoginContext().isLocationAgree();

            if (!bConfigLocationAgree) {
                SharedPreferencesApi.getInstance().setAllowLocation(bConfigLocationAgree);
            }

            boolean isUse = SharedPreferencesApi.getInstance().getAllowLocation();
            if (isUse) {
                positionInfoOnOff.setText(context.getResources().getString(R.string.label_on));
                positionInfoOnOff.setTextColor(context.getResources().getColor(R.color.color_d80000));
            } else {
                positionInfoOnOff.setText(context.getResources().getString(R.string.label_off));
                positionInfoOnOff.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
            }
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }
    }

    private void updatePushStatus() {
        // Shows the stored push preference as on (red) or off (grey).
        boolean isUse = SharedPreferencesApi.getInstance().getAllowPush();
        if (isUse) {
            pushOnOff.setText(context.getResources().getString(R.string.label_on));
            pushOnOff.setTextColor(context.getResources().getColor(R.color.color_d80000));
        } else {
            pushOnOff.setText(context.getResources().getString(R.string.label_off));
            pushOnOff.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
        }
    }

    private void updateBeaconStatus() {
        // The stored beacon preference is rewritten to the logical and of itself and the service
        // condition. Example: stored true but condition false, or not logged in, saves false and
        // shows off.
        boolean isUse = SharedPreferencesApi.getInstance().getBeaconUse();
        boolean isConditionService = false;
        try {
            isConditionService = UserManager.getInstance().getLoginContext().isConditionService();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
        }

        SharedPreferencesApi.getInstance().setBeaconUse(isConditionService && isUse ? true : false);

        if (isConditionService && isUse) {
            beaconOnOff.setText(context.getResources().getString(R.string.label_on));
            beaconOnOff.setTextColor(context.getResources().getColor(R.color.color_d80000));
        } else {
            beaconOnOff.setText(context.getResources().getString(R.string.label_off));
            beaconOnOff.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
        }
    }

    private void updateMemberId() {
        String id = "";
        try {
            // Falls back to the encrypted user id in preferences when the login context has no
            // session; an empty stored value or any decryption failure leaves the id empty.
            id = UserManager.getInstance().getLoginContext().getMemberId();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            String userId = SharedPreferencesApi.getInstance().getUserId();
            id = "";

            if (!TextUtils.isEmpty(userId)) {
                String key = "";
                try {
                    key = EncodingUtil.getNewKey();
                    id = EncodingUtil.decrypt(key, userId);
                } catch (Exception e1) {
                }
            }
        }

        // The same id feeds the label, its description and the login-info row description, so
        // TalkBack announces the current account.
        loginInfoIdText.setText(id);
        loginInfoIdText.setContentDescription(id);
        loginInfoLayout.setContentDescription(context.getString(R.string.talkback_menu_setting_login_info, id));
    }

    /**
     * Menu-tab callbacks: the tab tap itself, and an entry id from the constants above with its
     * display label.
     */
    public static interface OnMenuClickListener {
        void onClickMenuBtn();

        void onClickStartActivity(int id, String name);
    }

    /**
     * Settings callbacks: the tab tap, and an action key from the string constants with a title,
     * which is null for APP_UPDATE.
     */
    public static interface OnSettingsClickListener {
        void onClickSettingBtn();

        void onClickStartActivity(String action, String message);
    }

    /**
     * Field initializers run before any constructor body, so the handler exists before initView or
     * any layer callback can use it, even though it is declared after interactListener.
     */
    private Handler handler = new Handler();

    /**
     * Waits 400 ms, then asks the input method service to hide the soft keyboard for the window
     * holding closeButton. HIDE_NOT_ALWAYS leaves a keyboard that was force-shown open.
     */
    private void hideKeyboard() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(closeButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);
    }

}
