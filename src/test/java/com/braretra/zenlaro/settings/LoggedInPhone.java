package com.braretra.zenlaro.settings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.io.PrintStream;

import device.Device;
import device.Phone;
import membership.server.MembershipServer;

/** The app started as the start command starts it, against the seed, with a member logged in from the home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Phone.SCREEN)
public abstract class LoggedInPhone {

    @BeforeClass
    public static void startServer() throws Exception {
        MembershipServer.start();
    }

    /** A fresh copy of the seed for each test, on the port the app already uses. */
    @Before
    public void freshSeed() throws Exception {
        MembershipServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    protected Device device;

    protected Device logIn(String id, String password, String... then) throws Exception {
        // The preferences singleton outlives each test's application in this JVM; a phone starts afresh.
        Field prefs = SharedPreferencesApi.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SharedPreferencesApi.getInstance(RuntimeEnvironment.getApplication());
        device = new Device(new PrintStream(OutputStream.nullOutputStream()), new File("target/test-screens"));
        device.boot();
        act("tap btn_event_close", "tap request_login_btn", "type login_id_edit " + id, "type login_pw_edit " + password, "tap login_btn");
        act(then);
        return device;
    }

    /** Opens an item of the slide menu's settings tab. */
    protected void settings(String item) {
        act("tap actionbar_sliding_menu_btn", "tap settings", "tap " + item);
    }

    protected void act(String... lines) {
        for (String line : lines) {
            device.act(line);
        }
    }
}
