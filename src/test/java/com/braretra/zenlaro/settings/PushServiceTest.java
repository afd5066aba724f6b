/*
 * Exercises push settings: the consent popup shown at first login, the settings screen reading
 * those consents back from the server, and the main push switch. The member logged in as park gets
 * the popup after login. The hong login does not, so it is used where the popup would be in the
 * way. The second test stops the server after login, so the settings screen has nothing loaded
 * when a category switch is tapped.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.zenlaro.main.MainActivity;

import org.junit.Test;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** The first-login push consent popup, then the push settings read from the server and switched. */
public class PushServiceTest extends LoggedInPhone {

    @Test
    public void consentsGivenInThePopupAreOnTheServerAndPushSwitchesOffAndOn() throws Exception {
        logIn("park", "park1357!");
        assertEquals(PushServicePopupActivity.class, device.top().getClass());
        act("tap push_setting_popup_all_agree_btn", "tap buttonConfirm");
        // Agreeing to all consents and confirming lands on the home tab.
        assertEquals(MainActivity.class, device.top().getClass());

        settings("push_notice");
        // Both values are read back from the server, not from the popup's screen.
        assertTrue(device.top().findViewById(R.id.push_service_event_onoff_btn).isSelected());
        assertTrue(device.top().findViewById(R.id.push_service_around_benefit_terms_agree_cb_desc_tv).isSelected());

        // The main switch flips the stored allow-push flag and hides the category switches when
        // off; a second tap restores both.
        act("tap push_service_main_onoff_btn");
        assertFalse(SharedPreferencesApi.getInstance().getAllowPush());
        assertFalse(device.top().findViewById(R.id.push_service_sub_layout).isShown());
        act("tap push_service_main_onoff_btn");
        assertTrue(SharedPreferencesApi.getInstance().getAllowPush());
        assertTrue(device.top().findViewById(R.id.push_service_event_onoff_btn).isShown());
    }

    /** Settings that failed to load: a category switch leaves the screen as it is. */
    @Test
    public void aCategorySwitchBeforeTheSettingsLoadDoesNothing() throws Exception {
        logIn("hong", "test1234!");
        // Stopping the server after login makes the settings request fail; freshSeed() starts it
        // again for the next test.
        membership.server.MembershipServer.stop();
        settings("push_notice");
        act("tap push_service_notice_onoff_btn");
        assertEquals(PushServiceActivity.class, device.top().getClass());
    }

    /** Push consent alone confirms the popup; without the optional marketing consent the event pushes stay off. */
    @Test
    public void pushConsentAloneConfirmsThePopup() throws Exception {
        logIn("park", "park1357!");
        // Ticking only the push consent is enough for buttonConfirm to close the popup.
        act("tap push_service_push_tv", "tap buttonConfirm");
        assertEquals(MainActivity.class, device.top().getClass());
        settings("push_notice");
        // Without the marketing consent, the event switch reads off.
        assertFalse(device.top().findViewById(R.id.push_service_event_onoff_btn).isSelected());
    }
}
