/*
 * Covers password change from login info. The first test changes the password, logs out, sees the
 * old password refused, and then logs in with the new one. The second test types a new password
 * containing a run of four and checks the refusal against the app's own string resource. Each step
 * relies on the screen the previous tap left on top.
 */
package com.braretra.zenlaro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** Login info, password change and logout. */
public class PasswordChangeTest extends LoggedInPhone {

    @Test
    public void newPasswordLogsInAfterLogoutAndTheOldOneNoLonger() throws Exception {
        logIn("hong", "test1234!");
        settings("login_info");
        // The final "tap 확인" dismisses the dialog after execute, before the complete screen is
        // checked.
        act("tap login_info_account_change_password_layout", "type password_change_current_password_et test1234!",
                "type password_change_new_password_et new2468!x", "type password_change_new_password_confirm_et new2468!x",
                "tap password_change_execute_btn", "tap 확인");
        assertEquals(PasswordChangeCompleteActivity.class, device.top().getClass());

        act("tap password_change_complete_main_btn");
        settings("login_info");
        act("tap login_info_account_logout_btn");
        assertEquals(MainActivity.class, device.top().getClass());
        assertTrue(device.top().findViewById(R.id.request_login_btn).isShown());

        // The old password fails, and "확인" closes the error, leaving LoginActivity for the retry.
        act("tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!", "tap login_btn", "tap 확인");
        assertEquals(LoginActivity.class, device.top().getClass());
        // Only the password field is retyped; the id stays as typed before.
        act("type login_pw_edit new2468!x", "tap login_btn");
        assertEquals(MainActivity.class, device.top().getClass());
        // A shown barcode marks the logged-in home tab, just as the login button marked the
        // logged-out one.
        assertTrue(device.top().findViewById(R.id.barcode_img).isShown());
    }

    @Test
    public void aNewPasswordWithARunOfFourIsRefused() throws Exception {
        logIn("hong", "test1234!");
        settings("login_info");
        // abcd is the run of four that the check refuses.
        act("tap login_info_account_change_password_layout", "type password_change_current_password_et test1234!",
                "type password_change_new_password_et abcd567!x", "type password_change_new_password_confirm_et abcd567!x",
                "tap password_change_execute_btn");

        // The alert is a Dialog, not an activity, so it is found as ShadowDialog's latest dialog.
        TextView alert = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popupContent);
        assertEquals(device.top().getString(R.string.msg_user_input_password_repeat_4_digits_more), alert.getText().toString());
        act("tap 확인");
        // Closing the alert keeps the change screen open for another attempt.
        assertEquals(PasswordChangeActivity.class, device.top().getClass());
    }
}
