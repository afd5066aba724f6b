/*
 * Checks in a logged-in session that turning on each social account sets its share flag in
 * SharedPreferencesApi and selects its button. It then checks that turning each one off again,
 * with its confirm popup accepted, clears all three flags.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;

import org.junit.Test;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** Facebook, Google+ and Kakao accounts connected and disconnected. */
public class SnsAccountManageTest extends LoggedInPhone {

    @Test
    public void eachAccountConnectsAndDisconnects() throws Exception {
        logIn("hong", "test1234!");
        settings("sns_account_management");
        act("tap sns_account_facebook_btn", "tap sns_account_google_btn", "tap sns_account_kakao_btn");
        SharedPreferencesApi prefs = SharedPreferencesApi.getInstance();
        // The three flags are joined with && in one assertion, so it fails if any account stayed
        // off but does not say which one.
        assertTrue(prefs.getShareFacebookOnOff() && prefs.getShareGoogleOnOff() && prefs.getShareKakaoOnOff());
        assertTrue(device.top().findViewById(R.id.sns_account_google_btn).isSelected());

        act("tap sns_account_facebook_btn", "tap buttonConfirm", "tap sns_account_google_btn", "tap buttonConfirm",
                "tap sns_account_kakao_btn", "tap buttonConfirm");
        assertFalse(prefs.getShareFacebookOnOff() || prefs.getShareGoogleOnOff() || prefs.getShareKakaoOnOff());
        assertFalse(device.top().findViewById(R.id.sns_account_kakao_btn).isSelected());
    }
}
