/*
 * Logs a member in, opens beacon settings through the M080800 deep link and switches beacons on,
 * which first routes through the terms popup. Only after all terms are agreed and confirmed does
 * the switch read selected and the stored beacon preference become true.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.zenlaro.util.DeepLink;

import org.junit.Test;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** Beacon alerts switched on, after the terms they need are agreed in the popup. */
public class BeaconServiceTest extends LoggedInPhone {

    @Test
    public void switchingOnAsksForTheTermsThenTurnsBeaconsOn() throws Exception {
        logIn("kim", "kim5678!");
        // The "wait" act lets the directly started screen reach the top before the tap.
        device.top().startActivity(DeepLink.getIntent(device.top(), "M080800"));
        act("wait", "tap beacon_service_on_off_btn");
        // The switch does not turn on by itself; the terms popup comes first.
        assertEquals(BeaconAgreePopupActivity.class, device.top().getClass());

        act("tap beacon_setting_popup_all_agree_btn", "tap buttonConfirm");
        assertEquals(BeaconServiceActivity.class, device.top().getClass());
        assertTrue(device.top().findViewById(R.id.beacon_service_on_off_btn).isSelected());
        assertTrue(SharedPreferencesApi.getInstance().getBeaconUse());
    }
}
