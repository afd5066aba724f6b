/*
 * Opens member info from settings, checks that the phone number is shown masked, then enters the
 * right password to reach the edit web page. The page URL must start with the server address given
 * in the membership.server system property.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.braretra.zenlaro.webview.CommonWebViewActivity;

import org.junit.Test;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** The member's masked info, and its edit page behind the password. */
public class MemberInfoTest extends LoggedInPhone {

    @Test
    public void showsTheMemberAndOpensTheEditPageForTheRightPassword() throws Exception {
        logIn("hong", "test1234!");
        settings("member_info");
        // Only the first three and last four digits show; the middle four are starred.
        assertEquals("010****5678", ((TextView) device.top().findViewById(R.id.member_info_content_phone_field_name_tv)).getText().toString());

        act("tap member_info_edit_info_btn", "type popupContent test1234!", "tap buttonConfirm");
        assertEquals(CommonWebViewActivity.class, device.top().getClass());
        String url = device.top().getIntent().getStringExtra("GET_INTENT_URL");
        assertTrue(url, url.startsWith(System.getProperty("membership.server") + "/"));
    }
}
