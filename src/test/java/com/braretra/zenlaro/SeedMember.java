package com.braretra.zenlaro;

import device.Device;
import membership.server.MembershipServer;

/** For tests: a fresh seed on the server, then the app started as the start command starts it and a seed member logged in. */
public final class SeedMember {

    private SeedMember() {
    }

    public static Device login(String id, String password) throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        MembershipServer.start();
        Device device = PhoneTest.newDevice();
        device.boot();
        for (String action : new String[]{"tap btn_event_close", "tap request_login_btn", "type login_id_edit " + id,
                "type login_pw_edit " + password, "tap login_btn"}) {
            device.act(action);
        }
        return device;
    }

    public static String text(Device device, int id) {
        // Casts the view found under the id straight to TextView. A missing id or a non-text view
        // ends in an exception rather than a failed assertion.
        return String.valueOf(((android.widget.TextView) device.top().findViewById(id)).getText());
    }
}
