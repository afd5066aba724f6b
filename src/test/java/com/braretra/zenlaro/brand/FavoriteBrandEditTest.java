package com.braretra.zenlaro.brand;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.braretra.manager.dto.BrandItemDto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import device.Device;
import device.Phone;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** My ONE's brand count opens the favourites; the edit screen's checks replace them on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Phone.SCREEN)
public class FavoriteBrandEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MembershipServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    @Test
    public void editedFavouritesAreListed() {
        Device device = new Device(new PrintStream(OutputStream.nullOutputStream()), new File("target/test-screens"));
        device.boot();
        for (String a : new String[]{"tap btn_event_close", "tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!",
                "tap login_btn", "tap main_tab_my_one", "tap brand_count_layout", "tap exist_brand_button", "tap 한빛카페", "tap 푸른식당", "tap save_btn"})
            device.act(a);

        assertEquals(FavoriteBrandActivity.class, device.top().getClass());
        ListAdapter adapter = ((FavoriteBrandListView) device.top().findViewById(R.id.list)).getAdapter();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) != null)
                names.add(((BrandItemDto) adapter.getItem(i)).brandName);
        assertEquals(Arrays.asList("푸른식당", "별빛영화관"), names);
    }
}
