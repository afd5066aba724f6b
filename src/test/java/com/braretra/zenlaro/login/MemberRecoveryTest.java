/*
 * Covers account recovery from the login screen. The cases are finding an id, a temporary password
 * sent by SMS, a dormant member reset with a new password, and a locked member freed by an
 * identity check. Each test restarts the server for a fresh seed, boots a device and opens the
 * login screen. identityCheck fills the certification form, the code arriving from the SMS, and
 * logIn types the credentials. Success is read from the member id in UserManager's login context.
 */
package com.braretra.zenlaro.login;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.zenlaro.PhoneTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;
import membership.server.Sms;

/** Find the id, a temporary password, a dormant and a locked seed member, from the login screen. */
public class MemberRecoveryTest extends PhoneTest {
    private Device device;

    @BeforeClass
    public static void useRealSpinners() {
        // Set before the class and cleared after it, so the property does not reach other test
        // classes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void restoreSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void startApp() throws Exception {
        MembershipServer.start(); // a fresh copy of the seed on the same port
        device = newDevice();
        device.boot();
        // Every test starts on the login screen, after the home tab's event popup is closed.
        act("tap btn_event_close", "tap request_login_btn");
    }

    private void act(String... lines) {
        for (String line : lines)
            device.act(line);
    }

    private String text(int id) {
        return String.valueOf(((TextView) device.top().findViewById(id)).getText());
    }

    /** The SMS identity check of the certification screen, the code filled from the SMS. */
    private void identityCheck(String name, String sexButton, String birth, String phone) {
        // Stops at the code-confirm tap; each caller decides what follows on the next screen.
        act("tap certification_terms_all_agree_title_tv", "type certification_user_name_et " + name, "tap " + sexButton,
                "tap certification_user_birthday_btn", "date " + birth, "type certification_input_phone_number_et " + phone,
                "tap certification_request_number_btn", "tap buttonConfirm", "tap certification_input_auth_confirm_btn");
    }

    private void logIn(String id, String pw) {
        act("type login_id_edit " + id, "type login_pw_edit " + pw, "tap login_btn");
    }

    @Test
    public void findIdShowsTheMaskedId() {
        act("tap login_find_id_btn", "type find_id_simple_birthday_et 850315", "type find_id_simple_phone_number_et 12345678",
                "tap find_id_simple_execute_btn");
        assertEquals(FindIdCompleteActivity.class, device.top().getClass());
        // The found id is expected to show only its first two characters, the rest masked.
        assertEquals("아이디: ho**", text(R.id.find_id_complete_success_find_id_tv));
    }

    @Test
    public void temporaryPasswordLogsInAndAsksForAChange() throws Exception {
        act("tap login_find_pw_btn", "type find_pw_inpup_id_et hong", "type find_pw_simple_birthday_et 850315",
                "type find_pw_simple_phone_number_et 12345678", "tap find_pw_simple_execute_btn");
        assertEquals("010****5678 번호로 임시 비밀번호를 보냈습니다.", text(R.id.find_password_temporary_title_tv));
        List<String> sms = Sms.sent();
        // Takes the temporary password from the last SMS: the word after the marker phrase, up to
        // the next space. If the phrase is missing, replaceAll returns the whole message and the
        // login that follows fails.
        String temp = sms.get(sms.size() - 1).replaceAll(".*임시 비밀번호는 (\\w+) .*", "$1");
        act("tap find_password_temporary_login_btn");
        logIn("hong", temp);
        assertEquals("hong", UserManager.getInstance().getLoginContext().getMemberId());
        // Logging in with the temporary password is expected to succeed and raise a popup asking
        // for a password change.
        assertEquals(device.top().getString(R.string.msg_login_temp_password_use),
                String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popupContent)).getText()));
    }

    @Test
    public void dormantMemberIsUnlockedWithANewPassword() throws Exception {
        logIn("sleepy", "sleep1234!");
        // The dormant screen leads to self-certification, and only after it does the unlock screen
        // appear.
        act("tap dormant_account_correct_self_auth_btn");
        identityCheck("이휴면", "certification_sex_type_one_rb", "19780120", "01034567890");
        assertEquals(DormantAccountAuthCompleteActivity.class, device.top().getClass());
        // The unlock leads to a password reset; logging in with the new password proves it was
        // stored.
        act("tap dormant_account_unlock_btn", "type password_reset_new_password_et wake2580!",
                "type password_reset_new_password_confirm_et wake2580!", "tap password_reset_execute_btn");
        logIn("sleepy", "wake2580!");
        assertEquals("sleepy", UserManager.getInstance().getLoginContext().getMemberId());
    }

    @Test
    public void lockedMemberIsUnlockedByTheIdentityCheck() throws Exception {
        logIn("locked", "lock1234!");
        act("tap login_exception_self_auth_btn");
        identityCheck("박잠금", "certification_sex_type_two_rb", "20000229", "01045678901");
        act("tap certification_complete_retry_login_btn");
        // The original password works after the identity check, so the check clears the lock
        // without changing the password.
        logIn("locked", "lock1234!");
        assertEquals("locked", UserManager.getInstance().getLoginContext().getMemberId());
    }
}
