/*
 * Hosts five tab fragments in one container; setTab creates each the first time it is shown and
 * afterwards only hides and shows it, so each keeps its state. Launch extras choose the first tab
 * and carry the intro popups and an SSO token. onCreate then logs in by SSO, finishes a login that
 * just happened, tries auto-login, or shows event popups to a guest. The base class's login
 * success and failure are passed on to every created fragment and the slide menu. Later intents
 * arrive through onNewIntent, which can switch tab, complete a login and open deep links the same
 * way as at launch.
 */
package com.braretra.zenlaro.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.beacon.BeaconEventPopupActivity;
import com.braretra.zenlaro.beacon.BeaconManager;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.webview.MainEventPopupActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.IntroDto;
import com.braretra.manager.dto.PopupNotiDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Main screen: the action bar and five tabs (home 0, benefit 1, brand 2, shopping 3, my one 4).
 * A tab's fragment is made the first time the tab is shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys. The tab index defaults to 0, and the menu id and deep-link info are read only in
     * handleIntent.
     */
    private static final String EXTRA_INTRO = "INTRO_DTO";
    private static final String EXTRA_SSO = "cjssoq";
    private static final String EXTRA_MENU_ID = "MENU_ID";
    private static final String EXTRA_PN_ID = "PN_ID";
    private static final String EXTRA_DEEP_LINK = "DEEP_LINK_INFO";
    private static final String EXTRA_TAB_IDX = "GET_NEW_INTENT_TAB_IDX";

    /**
     * The position here is the index used by setTab, fragments and newTabFragment, so all three
     * must keep the same order.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_benefit, R.id.main_tab_brand, R.id.main_tab_shopping, R.id.main_tab_my_one};

    private IntroDto introDto = null;
    private String ssoParam = null;
    private int tabIdx = 0;
    /**
     * -1 means no tab shown yet, so the first setTab hides nothing.
     */
    private int currentTab = -1;
    /**
     * Slot i holds the fragment for TAB_IDS[i] once that tab has been shown; refreshFragmentData
     * casts slots 0 and 4 to their concrete classes.
     */
    private BaseFragment[] fragments = new BaseFragment[5];

    public static Intent getLocalIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    public static Intent getLocalIntent(Context context, int tabIdx) {
        Intent intent = getLocalIntent(context);
        intent.putExtra(EXTRA_TAB_IDX, tabIdx);
        return intent;
    }

    public static Intent getLocalIntent(Context context, IntroDto introDto, String ssoParam) {
        Intent intent = getLocalIntent(context);
        // Stored as a Parcelable to match getParcelableExtra in loadLaunchParam.
        intent.putExtra(EXTRA_INTRO, (Parcelable) introDto);
        intent.putExtra(EXTRA_SSO, ssoParam);
        return intent;
    }

    public static Intent getLocalIntent(Context context, String menuId, DeepLinkInfoDto params) {
        Intent intent = getLocalIntent(context);
        intent.putExtra(EXTRA_MENU_ID, menuId);
        intent.putExtra(EXTRA_DEEP_LINK, params);
        return intent;
    }

    public static Intent getLocalIntent(Context context, String pnId, String menuId, DeepLinkInfoDto params) {
        Intent intent = getLocalIntent(context, menuId, params);
        intent.putExtra(EXTRA_PN_ID, pnId);
        return intent;
    }

    @Override
    protected void loadLaunchParam(Intent intent) {
        introDto = intent.getParcelableExtra(EXTRA_INTRO);
        ssoParam = intent.getStringExtra(EXTRA_SSO);
        // An out-of-range index is later clamped to 0 by setTab.
        tabIdx = intent.getIntExtra(EXTRA_TAB_IDX, 0);
    }

    @Override
    protected void checkLaunchCondition() {
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);

        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.initialize(getString(R.string.label_braretra_title), CommonActionBarView.LeftButtonType.NONE, CommonActionBarView.RightButtonType.MENU);
        actionBar.setOnActionbarViewClickListener(actionBarListener);

        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        setTab(tabIdx);

        // Order matters. An SSO token wins, then the flag LoginActivity sets after a login from
        // the menu. Otherwise a guest triggers autoLogin, and popups show only when that returns
        // false. autoLogin is not called when already logged in.
        if (!TextUtils.isEmpty(ssoParam)) {
            UserManager.getInstance().loadLoginSSO(mAutoLoginDcl, ssoParam);
        } else if (getIntent().getBooleanExtra("IS_LOGIN_INIT", false)) {
            checkStatus();
        } else if (!UserManager.getInstance().getLoginContext().isLoggedIn() && !autoLogin()) {
            showMainEventPopup();
        }

        // Runs after the login branch on every launch.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        // Without the extra the current tab stays. The intent from LoginActivity carries 0, so it
        // returns to home.
        if (intent.hasExtra(EXTRA_TAB_IDX)) {
            setTab(intent.getIntExtra(EXTRA_TAB_IDX, 0));
        }
        if (intent.getBooleanExtra("IS_LOGIN_INIT", false)) {
            // Reached through CLEAR_TOP with SINGLE_TOP from LoginActivity, so an existing
            // instance learns of the login here instead of in onCreate.
            onLoginComplete();
        }
        handleIntent(intent);
    }

    /**
     * Opens the screen a widget, notification, NFC tag or beacon asked for.
     */
    private void handleIntent(Intent intent) {
        // A beacon intent stops here; its menu id and deep link are not looked at.
        if (intent.getBooleanExtra("beaconEvent", false)) {
            BeaconManager.getInstance().setBeacon(intent);
            startActivity(BeaconEventPopupActivity.getLocalIntent(this));
            return;
        }
        String menuId = intent.getStringExtra(EXTRA_MENU_ID);
        if (!TextUtils.isEmpty(menuId)) {
            // Removed before opening the target, so the same Intent object passed through here
            // again does not open the screen twice.
            intent.removeExtra(EXTRA_MENU_ID);
            Intent target = DeepLink.getIntent(this, menuId, (DeepLinkInfoDto) intent.getSerializableExtra(EXTRA_DEEP_LINK));
            // A null target opens nothing.
            if (target != null) {
                startActivity(target);
            }
        }
    }

    public void setTab(int idx) {
        // Example: setTab(7) or setTab(-1) shows the home tab.
        if (idx < 0 || idx >= TAB_IDS.length)
            idx = 0;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            ft.hide(fragments[currentTab]);
        }
        if (fragments[idx] == null) {
            fragments[idx] = newTabFragment(idx);
            ft.add(R.id.main_fragment_layout, fragments[idx]);
        } else {
            ft.show(fragments[idx]);
            // Selecting the tab already shown hides and shows it in one transaction and scrolls it
            // to the top.
            fragments[idx].setScrollTop();
        }
        // Allowing state loss lets a switch go through after the state has been saved, for example
        // from onNewIntent. executePendingTransactions applies it at once, so the fragment is
        // attached before setTab returns.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == idx);
        }
        currentTab = idx;
    }

    private BaseFragment newTabFragment(int idx) {
        switch (idx) {
            case 1:
                return new MainBenefitEventFragment();
            case 2:
                return new MainBrandFragment();
            case 3:
                return new MainShoppingFragment();
            case 4:
                return new MainMyOneFragment();
            default:
                return new MainHomeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // There is no break, but the ids are distinct, so at most one tab matches.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                setTab(i);
            }
        }
    }

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickBackButton() {
        }

        @Override
        public void onClickSlidingButton() {
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        @Override
        public void onClickHomeButton() {
            setTab(0);
        }

        @Override
        public void onClickExitButton() {
        }
    };

    /**
     * The event popups of the intro (types other than the guide popup "3").
     */
    @Override
    protected void showMainEventPopup() {
        // Each call starts at most one popup and removes it from the intro list, so a later call
        // shows the next one. Entries of type "3" are skipped and stay in the list.
        if (introDto == null || introDto.getPopupList() == null)
            return;
        ArrayList<PopupNotiDto> list = introDto.getPopupList();
        for (int i = 0; i < list.size(); i++) {
            if (!"3".equals(list.get(i).popupType)) {
                startActivity(MainEventPopupActivity.getLocalIntent(this, list.remove(i)));
                return;
            }
        }
    }

    @Override
    protected void onLoginComplete() {
        // Only fragments already created are told; tabs created later start after the login.
        for (BaseFragment f : fragments) {
            if (f != null)
                f.onLoginComplete();
        }
        if (mSlideMenuView != null)
            mSlideMenuView.updateAllMenuAdapter();
        checkStatus();
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts; a cancelled login changes nothing.
        if (resultCode == RESULT_OK)
            onLoginComplete();
    }

    @Override
    protected void onLoginFail() {
        for (BaseFragment f : fragments) {
            if (f != null)
                f.onLoginFail();
        }
        // After a failed login the user sees the event popups, as on the guest path in onCreate.
        showMainEventPopup();
    }

    public void refreshFragmentData() {
        // The casts rely on newTabFragment putting these classes in slots 0 and 4.
        if (fragments[0] != null)
            ((MainHomeFragment) fragments[0]).loadData();
        if (fragments[4] != null)
            ((MainMyOneFragment) fragments[4]).loadData();
    }

    public void setCouponCount() {
        if (mSlideMenuView != null)
            mSlideMenuView.updateAllMenuAdapter();
    }

    public void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A touch outside the text fields under view closes the keyboard.
     */
    public void setupUI(View view) {
        // Walks the tree recursively. Every non-EditText view gets a listener that hides the
        // keyboard and returns false, so the touch still reaches the view's normal handling. Any
        // touch listener already set on those views is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(MainActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open slide menu is closed first; only a back press with it closed calls exit.
        if (mSlideMenuView != null && mSlideMenuView.isOpened()) {
            mSlideMenuView.closeLayer(true);
        } else {
            exit();
        }
    }

    @Override
    protected void doDestroy() {
    }
}
