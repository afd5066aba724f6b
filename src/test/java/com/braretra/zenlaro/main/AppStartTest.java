package com.braretra.zenlaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.zenlaro.webview.MainEventPopupActivity;
import com.braretra.zenlaro.youtube.YoutubeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import device.Device;
import device.Phone;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** The app as the start command runs it: launcher, intro, guide popup, then the home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Phone.SCREEN)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MembershipServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    @Test
    public void introOpensHomeTabWithTheServersBanners() {
        Device device = new Device(new PrintStream(OutputStream.nullOutputStream()), new File("target/test-screens"));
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
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/membership/server/seed.json")), "UTF-8")).getAsJsonObject();
        seed.getAsJsonObject("intro").getAsJsonObject("firstVideo").addProperty("youtube_id", "abcdEFGH123");
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("membership.seed", file.getPath());
        // The preferences singleton outlives each test's application in this JVM; a phone starts afresh.
        Field prefs = SharedPreferencesApi.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SharedPreferencesApi.getInstance(RuntimeEnvironment.getApplication());
        try {
            MembershipServer.start();
            Device device = new Device(new PrintStream(OutputStream.nullOutputStream()), new File("target/test-screens"));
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
            System.clearProperty("membership.seed");
            MembershipServer.start();
        }
    }
}
