/*
 * Opens the optional location-policy row from the terms list and expects a CommonWebViewActivity
 * whose GET_INTENT_URL lies under the address in the membership.server system property.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretra.zenlaro.webview.CommonWebViewActivity;

import org.junit.Test;

/** A terms page opened from the terms list, served by the membership server. */
public class TermsPolicyTest extends LoggedInPhone {

    @Test
    public void aTermsRowOpensItsPage() throws Exception {
        logIn("hong", "test1234!");
        settings("terms_btn");
        act("tap terms_location_policy_optional");
        assertEquals(CommonWebViewActivity.class, device.top().getClass());
        String url = device.top().getIntent().getStringExtra("GET_INTENT_URL");
        assertTrue(url, url.startsWith(System.getProperty("membership.server") + "/"));
    }
}
