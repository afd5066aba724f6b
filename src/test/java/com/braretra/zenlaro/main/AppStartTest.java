/*
 * Drives the app through start-up on a Robolectric device and checks which screen ends up on top.
 * Each test gets a Device from the PhoneTest base, boots it, and usually closes the guide popup
 * with btn_event_close before asserting on the top activity. The intro-video test swaps in a seed
 * carrying a YouTube id, and its finally block starts the server again with the ordinary seed so
 * later tests see the standard data. The connectivity test rewires Robolectric's shadow
 * ConnectivityManager, broadcasts the change, and drains the main looper so the app reacts before
 * the assertion.
 */
package com.braretra.zenlaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.webview.MainEventPopupActivity;
import com.braretra.zenlaro.youtube.YoutubeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        // The guide popup opens over the home tab at each start, and closing it leaves
        // MainActivity on top.
        device.act("tap btn_event_close");

        assertEquals(MainActivity.class, device.top().getClass());
        View banner = device.top().findViewById(R.id.middle_img);
        assertTrue(banner.isShown());
        // The two banners on display today; the expired one is not among them.
        assertTrue(String.valueOf(banner.getContentDescription()),
                Arrays.asList("새 카드 발급", "겨울 포인트 두 배").contains(String.valueOf(banner.getContentDescription())));
        // With no member logged in, the home tab offers the login button.
        assertTrue(device.top().findViewById(R.id.request_login_btn).isShown());
    }

    /** A seed with an intro video: the first start plays it before the guide popup, later starts do not. */
    @Test
    public void firstStartShowsTheIntroVideoOnce() throws Exception {
        JsonObject seed = seed();
        // Only the intro's firstVideo gains a youtube_id; the title and message asserted below
        // come from the rest of the seed.
        seed.getAsJsonObject("intro").getAsJsonObject("firstVideo").addProperty("youtube_id", "abcdEFGH123");
        // Cleared preferences make this boot count as the first start, which is what lets the
        // video play.
        freshPreferences();
        try {
            startServer(seed);
            Device device = newDevice();
            device.boot();
            assertEquals(YoutubeActivity.class, device.top().getClass());
            assertEquals("앱 소개", device.top().getIntent().getStringExtra(YoutubeActivity.TITLE_GET_INTENT));
            assertEquals("멤버십 앱을 소개합니다.", ((TextView) device.top().findViewById(R.id.msg_text)).getText().toString());

            // Leaving the video goes on to the guide popup, the same place a start without a video
            // reaches.
            device.act("back");
            assertEquals(MainEventPopupActivity.class, device.top().getClass());
            device.act("tap btn_event_close");
            assertEquals(MainActivity.class, device.top().getClass());

            // Booting again keeps the stored preferences, so the video is skipped and the guide
            // popup comes first.
            device.boot();
            assertEquals(MainEventPopupActivity.class, device.top().getClass());
        } finally {
            // Runs even when an assertion fails, so the tests that follow get the ordinary seed
            // back.
            MembershipServer.start();
        }
    }

    /** A phone without Wi-Fi loses its mobile connection: the app takes the change and stays up. */
    @Test
    public void aPhoneWithoutWifiLosingItsMobileConnectionStaysUp() {
        Device device = newDevice();
        device.boot();
        device.act("tap btn_event_close");
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null Wi-Fi entry makes the phone report no Wi-Fi at all, leaving the disconnected
        // mobile network as the only one.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // sendBroadcast only queues the intent; idling the main looper delivers it to the app's
        // receivers before the check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class, device.top().getClass());
    }
}
