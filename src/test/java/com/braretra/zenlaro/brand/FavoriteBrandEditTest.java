/*
 * Checks the favourite-brand list reached from My ONE's brand count. After an edit, the list shows
 * the saved selection; with no favourites, it falls back to the brands the member has bought from.
 * The second test runs on a changed seed through startServer, and its finally restarts the server
 * on the plain seed so later tests see the stored data. names reads brand names from the list's
 * adapter, skipping null items.
 */
package com.braretra.zenlaro.brand;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.braretra.manager.dto.BrandItemDto;
import com.braretra.zenlaro.PhoneTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** My ONE's brand count opens the favourites; the edit screen's checks replace them on the server. */
public class FavoriteBrandEditTest extends PhoneTest {

    @Test
    public void editedFavouritesAreListed() {
        Device device = newDevice();
        device.boot();
        // The two brand taps toggle those brands' checks on the edit screen before saving. The
        // expected list is the seed's favourites with those toggles applied.
        for (String a : new String[]{"tap btn_event_close", "tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!",
                "tap login_btn", "tap main_tab_my_one", "tap brand_count_layout", "tap exist_brand_button", "tap 한빛카페", "tap 푸른식당", "tap save_btn"})
            device.act(a);

        assertEquals(Arrays.asList("푸른식당", "별빛영화관"), names(device));
    }

    /** Without favourites the member's seven used brands are listed, trimmed to the first five. */
    @Test
    public void usedBrandsTrimmedToTheFirstFive() throws Exception {
        JsonObject seed = seed();
        String[] codes = {"B04", "B03", "B05", "B01", "B06", "B02", "B07"};
        // Empties the favourites and deals, then adds one deal per code in codes for the member.
        // For i from 4 to 6 it also adds the brands B05, B06 and B07.
        seed.add("likeBrands", new JsonArray());
        seed.add("deals", new JsonArray());
        for (int i = 0; i < codes.length; i++) {
            if (i >= 4)
                seed.getAsJsonArray("brands").add(JsonParser.parseString("{\"brnd_id\": \"" + (i + 1) + "\", \"brnd_cd\": \"B0" + (i + 1) + "\", \"brnd_nm\": \"브랜드" + (i + 1) + "\"}"));
            seed.getAsJsonArray("deals").add(JsonParser.parseString("{\"mbr_no\": \"100001\", \"deal_dt\": \"20261201\", \"brnd_cd\": \"" + codes[i] + "\", \"amt\": \"1000\"}"));
        }
        try {
            startServer(seed);
            Device device = newDevice();
            device.boot();
            for (String a : new String[]{"tap btn_event_close", "tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!",
                    "tap login_btn", "tap main_tab_my_one", "tap brand_count_layout"})
                device.act(a);
            // The expected names follow the deal order of codes: B04, B03, B05, B01, B06. These
            // are the first five of the seven, so B02 and B07 are trimmed.
            assertEquals(Arrays.asList("별빛영화관", "푸른식당", "브랜드5", "한빛카페", "브랜드6"), names(device));
        } finally {
            MembershipServer.start();
        }
    }

    private static ArrayList<String> names(Device device) {
        assertEquals(FavoriteBrandActivity.class, device.top().getClass());
        // Reads the adapter rather than the views, so rows not yet laid out are counted too.
        ListAdapter adapter = ((FavoriteBrandListView) device.top().findViewById(R.id.list)).getAdapter();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) != null)
                names.add(((BrandItemDto) adapter.getItem(i)).brandName);
        return names;
    }
}
