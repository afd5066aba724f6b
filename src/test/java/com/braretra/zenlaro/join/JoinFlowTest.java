/*
 * Runs member sign-up through its screens. Before each test the server is restarted for a fresh
 * seed and a new device is booted. requestCode carries the flow from the home tab to the point
 * where the SMS code has been sent. The tests then either complete a join and log in, or check the
 * refusals for an id in use, a wrong code and a child's unchecked referee id. popup reads the
 * message of the latest dialog.
 */
package com.braretra.zenlaro.join;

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

/** Sign-up as a new user does it: login screen, terms, SMS identity check, member form. */
public class JoinFlowTest extends PhoneTest {
    private Device device;

    @BeforeClass
    public static void useRealSpinners() {
        // A system property read by Robolectric, set before any test of the class and cleared
        // after the last one, so it stays within this class.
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
    }

    private void act(String... lines) {
        for (String line : lines)
            device.act(line);
    }

    private String popup() {
        // Only the most recent dialog is read, so each check must come straight after the step
        // that shows it.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popupContent)).getText());
    }

    /** From the home tab to the code the server sent, which the SMS receiver has put in its field. */
    private void requestCode() {
        act("tap btn_event_close", "tap request_login_btn", "tap login_join_btn", "tap terms_main_all_agree_btn", "tap buttonConfirm",
                "tap certification_terms_all_agree_title_tv", "type certification_user_name_et 최가입", "tap certification_sex_type_one_rb",
                "tap certification_user_birthday_btn", "date 19950505", "type certification_input_phone_number_et 01055556666",
                "tap certification_request_number_btn", "tap buttonConfirm");
    }

    @Test
    public void newMemberJoinsThenLogsIn() throws Exception {
        requestCode();
        List<String> sms = Sms.sent();
        String code = String.valueOf(((TextView) device.top().findViewById(R.id.certification_input_auth_number_et)).getText());
        assertEquals("[한국모바일인증(주)]본인인증번호는 " + code + " 입니다.", sms.get(sms.size() - 1));
        // After the code is confirmed: a free id checked for duplicates, the password typed twice,
        // a self-entered email domain, then the join request.
        act("tap certification_input_auth_confirm_btn", "tap buttonConfirm", "type user_input_id_et newbie7", "tap user_input_id_duplicate_check_btn",
                "tap buttonConfirm", "type user_input_password_et newpass12!", "type user_input_password_confirm_et newpass12!",
                "type user_input_email_id_et newbie7", "type user_input_email_domain_self_input_et example.com",
                "tap user_input_request_join_btn", "tap buttonConfirm");
        assertEquals(JoinCompleteActivity.class, device.top().getClass());

        act("back", "tap request_login_btn", "type login_id_edit newbie7", "type login_pw_edit newpass12!", "tap login_btn");
        // The login context's member id confirms the new account is logged in, beyond the screen
        // having changed.
        assertEquals("newbie7", UserManager.getInstance().getLoginContext().getMemberId());
    }

    @Test
    public void idInUseIsRefused() {
        requestCode();
        // choi2580 already belongs to a seed member, so the duplicate check is expected to show
        // the in-use message.
        act("tap certification_input_auth_confirm_btn", "tap buttonConfirm", "type user_input_id_et choi2580", "tap user_input_id_duplicate_check_btn");
        assertEquals(device.top().getString(R.string.msg_user_input_duplicate_user_id), popup());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        requestCode();
        String code = String.valueOf(((TextView) device.top().findViewById(R.id.certification_input_auth_number_et)).getText());
        // Types a code sure to differ from the sent one: 000000, or 111111 when the sent code
        // happens to be 000000.
        act("type certification_input_auth_number_et " + (code.equals("000000") ? "111111" : "000000"), "tap certification_input_auth_confirm_btn");
        assertEquals("인증번호가 일치하지 않습니다.", popup());
        // Even after the refused code the form can be reached, and the id check is then refused
        // because identity was never confirmed.
        act("tap buttonConfirm", "type user_input_id_et newbie7", "tap user_input_id_duplicate_check_btn");
        assertEquals(device.top().getString(R.string.msg_user_input_user_not_auth), popup());
    }

    /** A child's referee id, typed but not checked, stops the move to the parent's consent. */
    @Test
    public void childsUncheckedRefereeIsRefused() {
        // The certification steps, using a birth date that makes the user a child.
        String[] certify = {"tap certification_terms_all_agree_title_tv", "type certification_user_name_et 최가입",
                "tap certification_sex_type_one_rb", "tap certification_user_birthday_btn", "date 20150505",
                "type certification_input_phone_number_et 01055556666", "tap certification_request_number_btn", "tap buttonConfirm",
                "tap certification_input_auth_confirm_btn", "tap buttonConfirm"};
        act("tap btn_event_close", "tap request_login_btn", "tap login_join_btn", "tap terms_main_all_agree_btn", "tap buttonConfirm");
        act(certify); // the over-14 certification sends a child back to the under-14 terms
        // The under-14 terms are agreed, then certification runs a second time, this time leading
        // to the member form.
        act("tap terms_main_all_agree_btn", "tap buttonConfirm");
        act(certify);
        // The referee id is typed but its check is never run. The parent-consent button is
        // therefore refused, and JoinAuthActivity stays on top.
        act("type user_input_id_et newkid7", "tap user_input_id_duplicate_check_btn", "tap buttonConfirm",
                "type user_input_password_et newpass12!", "type user_input_password_confirm_et newpass12!",
                "type user_input_email_id_et newkid7", "type user_input_email_domain_self_input_et example.com",
                "type user_input_referee_id_et hong", "tap user_input_request_under_age_14_parent_auth_btn");
        assertEquals(JoinAuthActivity.class, device.top().getClass());
        assertEquals(device.top().getString(R.string.msg_user_input_referee_id_not_check), popup());
    }
}
