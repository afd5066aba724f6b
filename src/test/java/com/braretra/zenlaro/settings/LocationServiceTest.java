/*
 * Turns on location use from settings and checks, from the push settings screen, that this also
 * agreed to the location terms on the server. Cancelling the popup after login gives no push
 * consents, which is why the event push switch stays off.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** Location use needs the location terms, which are agreed on the server from the switch. */
public class LocationServiceTest extends LoggedInPhone {

    @Test
    public void switchingOnAgreesToTheLocationTermsOnTheServer() throws Exception {
        logIn("park", "park1357!", "tap buttonCancel");
        settings("use_location_info");
        // buttonConfirm accepts the prompt the switch raises; the switch is selected only after
        // that.
        act("tap location_service_on_off_btn", "tap buttonConfirm");
        assertTrue(device.top().findViewById(R.id.location_service_on_off_btn).isSelected());

        act("back");
        settings("push_notice");
        assertTrue(device.top().findViewById(R.id.push_service_around_benefit_terms_agree_cb_desc_tv).isSelected());
        assertFalse(device.top().findViewById(R.id.push_service_event_onoff_btn).isSelected());
    }
}
