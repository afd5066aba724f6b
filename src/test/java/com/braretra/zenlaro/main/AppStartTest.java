package com.braretra.zenlaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.webview.MainEventPopupActivity;
import com.braretra.zenlaro.youtube.YoutubeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** The app as the start command runs it: launcher, intro, guide popup, then the home tab. */
public class AppStartTest extends PhoneTest {

    @Test
    public void introOpensHomeTabWithTheServersBanners() {
        Device device = newDevice();
        device.boot();
        device.act("tap btn_event_close");

        assertEquals(MainActivity.class, device.top().getClass());
        View banner = device.top().findViewById(R.id.middle_img);
        assertTrue(banner.isShown());
        // The two banners on display today; the expired one is not among them.
        assertTrue(String.valueOf(banner.getContentDescription()),
                Arrays.asList("새 카드 발급", "겨울 포인트 두 배").contains(String.valueOf(banner.getContentDescription())));
        assertTrue(device.top().findViewById(R.id.request_login_btn).isShown());
    }

    /** A seed with an intro video: the first start plays it before the guide popup, later starts do not. */
    @Test
    public void firstStartShowsTheIntroVideoOnce() throws Exception {
        JsonObject seed = seed();
        seed.getAsJsonObject("intro").getAsJsonObject("firstVideo").addProperty("youtube_id", "abcdEFGH123");
        freshPreferences();
        try {
            startServer(seed);
            Device device = newDevice();
            device.boot();
            assertEquals(YoutubeActivity.class, device.top().getClass());
            assertEquals("앱 소개", device.top().getIntent().getStringExtra(YoutubeActivity.TITLE_GET_INTENT));
            assertEquals("멤버십 앱을 소개합니다.", ((TextView) device.top().findViewById(R.id.msg_text)).getText().toString());

            device.act("back");
            assertEquals(MainEventPopupActivity.class, device.top().getClass());
            device.act("tap btn_event_close");
            assertEquals(MainActivity.class, device.top().getClass());

            device.boot();
            assertEquals(MainEventPopupActivity.class, device.top().getClass());
        } finally {
            MembershipServer.start();
        }
    }
}
