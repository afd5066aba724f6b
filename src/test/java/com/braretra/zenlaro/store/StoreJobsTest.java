/*
 * Drives the store screens through one Device per test, started lazily by run, and reads results
 * back from the views on screen. Each test first resets the membership server's seed and the
 * preferences. openMenu opens the slide menu, closes two of its sections by their text and picks
 * an item. Each test then taps its way to a list or detail screen and compares the shown texts in
 * screen order.
 */
package com.braretra.zenlaro.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.zenlaro.PhoneTest;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** Store jobs as a user reaches them: launcher, guide popup, slide menu, then the store screens. */
public class StoreJobsTest extends PhoneTest {
    /**
     * Null until run's first call in each test, because JUnit makes a new instance for every test.
     * A test that calls device.act directly must have called run or openMenu first.
     */
    private Device device;

    /** A fresh copy of the seed for each test, on the same port, and a phone with fresh preferences. */
    @Before
    public void reloadSeed() throws Exception {
        MembershipServer.start();
        freshPreferences();
    }

    /** Starts the app on the first call (closing the guide popup), then acts. */
    private void run(String... actions) {
        if (device == null) {
            device = newDevice();
            device.boot();
            device.act("tap btn_event_close");
        }
        for (String a : actions) {
            device.act(a);
        }
    }

    private void openMenu(String item, String... actions) {
        // The menu taps and the item run as one batch before the caller's actions, so the item's
        // screen is open when those actions start.
        run("tap actionbar_sliding_menu_btn", "tap MY ONE메뉴 닫기", "tap 혜택메뉴 닫기", "tap " + item);
        run(actions);
    }

    /** The texts of the shown views with this id on the current screen, in screen order. */
    private List<String> shown(int id) {
        List<String> out = new ArrayList<String>();
        collect(device.top().getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * Walks depth-first in child order, so the list follows the order of the view tree. A view
     * that is not shown is skipped together with its whole subtree. A matching view that is not a
     * TextView throws ClassCastException.
     */
    private static void collect(View v, int id, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void storesOfABrandAreListed() {
        openMenu("매장 찾기메뉴", "tap brand_sort_btn", "tap 푸른식당");

        assertEquals(FindStoreBrandListActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("강남점", "삼성점"), shown(R.id.area_text));
    }

    @Test
    public void storesOfABrandComePageByPage() {
        openMenu("매장 찾기메뉴", "tap brand_sort_btn", "tap 한빛카페");
        FindStoreBrandListView list = (FindStoreBrandListView) device.top().findViewById(R.id.brand_listview);
        // The first page of this brand holds ten stores. Selecting the last of them, position 9,
        // must bring the next page, so the real count reaches 12.
        assertEquals(10, list.getRealCount());

        list.setSelection(9);
        // wait lets Device.settle run the looper for up to four seconds, so the next page can
        // arrive.
        device.act("wait");
        assertEquals(12, list.getRealCount());
    }

    /** On a screen tall enough for the whole first page, which can't be scrolled, the next page still comes. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp-mdpi")
    public void aFirstPageThatFitsOnScreenLoadsTheNext() {
        openMenu("매장 찾기메뉴", "tap brand_sort_btn", "tap 한빛카페");
        FindStoreBrandListView list = (FindStoreBrandListView) device.top().findViewById(R.id.brand_listview);
        // No selection is made here: the tall screen qualifier alone must lead to all 12 stores
        // being loaded.
        assertEquals(12, list.getRealCount());
    }

    @Test
    public void aRegionWithNoStoresShowsTheEmptyRow() {
        openMenu("매장 찾기메뉴", "tap find_btn", "tap rbSearch", "type jb_edit 우동", "tap jb_btn_search",
                "tap 부산광역시 해운대구 우동", "tap btnOK");

        assertEquals(Arrays.asList("부산광역시 해운대구 우동"), shown(R.id.address_text_layout));
        assertEquals(Arrays.asList("이 지역에는 매장이 없습니다."), shown(R.id.no_data));
        assertTrue(shown(R.id.area_text).isEmpty());
    }

    @Test
    public void storeDetailOpensFromTheList() {
        openMenu("매장 찾기메뉴", "tap brand_sort_btn", "tap 푸른식당", "tap 강남점");

        assertEquals(StoreDetailActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("푸른식당[강남점]"), shown(R.id.store_name_region_text));
    }

    @Test
    public void oneTownListsTheStoresOfATown() {
        openMenu("원타운메뉴", "tap 서울특별시", "tap 명동 원타운");

        assertEquals(OneTownDetailStoreActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("본점", "명동점", "명동2호점", "소공점", "시청점"), shown(R.id.area_text));
    }

    @Test
    public void aFavouriteStoreIsAddedThenRemoved() {
        run("tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!", "tap login_btn");
        openMenu("매장 찾기메뉴", "tap buttonCancel", "tap favorite_title", "tap book_mark_btn", "tap buttonConfirm",
                "tap favorite_title", "tap 전체 보기");
        assertEquals(FavoriteStoreListActivity.class, device.top().getClass());
        // Two stores are listed after a single bookmark, so one was already a favourite in the
        // seed. Tapping the first shown book_mark_btn then removes 본점 and leaves 강남점.
        assertEquals(Arrays.asList("본점", "강남점"), shown(R.id.area_text));

        device.act("tap book_mark_btn");
        device.act("tap buttonConfirm");
        assertEquals(Arrays.asList("강남점"), shown(R.id.area_text));
    }

    /** Agreeing to the location terms, then to the current position, searches from the phone's fix. */
    @Test
    public void agreeingToLocationSearchesFromThePhonesFix() {
        // The open line reaches the app through Device.deliver as a browsable ACTION_VIEW intent.
        // The final wait gives the location request up to four seconds.
        run("tap request_login_btn", "type login_id_edit park", "type login_pw_edit park1357!", "tap login_btn", "tap close_btn",
                "open zenlaro://open?action=M060102&brnd_cd=B03&coopco_cd=C02", "tap buttonConfirm", "tap buttonConfirm", "wait");
        // Device.power gives both location providers a last known position, so a non-empty X value
        // shows that the app read a position and stored it.
        assertTrue(!SharedPreferencesApi.getInstance().getLocationX().isEmpty());
    }
}
