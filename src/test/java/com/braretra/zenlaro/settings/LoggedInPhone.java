/*
 * Base class for settings tests that need a logged-in member on a fresh seed. The @Before method
 * only restarts the server. logIn() clears preferences, builds and boots a new Device, closes the
 * guide popup, logs in from the home tab and then runs any extra actions. act() and settings()
 * drive the device field, so logIn() must run first.
 */
package com.braretra.zenlaro.settings;

import org.junit.Before;

import com.braretra.zenlaro.PhoneTest;

import device.Device;
import membership.server.MembershipServer;

/** The app started as the start command starts it, against the seed, with a member logged in from the home tab. */
public abstract class LoggedInPhone extends PhoneTest {

    /** A fresh copy of the seed for each test, on the port the app already uses. */
    @Before
    public void freshSeed() throws Exception {
        MembershipServer.start();
    }

    /**
     * Null until logIn() runs; each call replaces it.
     */
    protected Device device;

    protected Device logIn(String id, String password, String... then) throws Exception {
        freshPreferences();
        device = newDevice();
        device.boot();
        act("tap btn_event_close", "tap request_login_btn", "type login_id_edit " + id, "type login_pw_edit " + password, "tap login_btn");
        // Lets a caller deal with a popup that appears right after login, such as the push consent
        // one, before the test goes on.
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
