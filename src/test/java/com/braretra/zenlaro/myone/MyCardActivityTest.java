/*
 * Checks the card list under My ONE: reporting a card lost and two ways of issuing the mobile
 * card. myCards() logs in as the seed member and opens the card list. Each test then feeds a fixed
 * sequence of actions in which each tap acts on whatever popup or screen the previous one opened,
 * so the order cannot change. Results are read through SeedMember.text once the list is back on
 * top.
 */
package com.braretra.zenlaro.myone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.SeedMember;

import org.junit.Test;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyCardActivityTest extends PhoneTest {

    /**
     * Leaves the card list on top with the seed member logged in.
     */
    static Device myCards() throws Exception {
        Device device = SeedMember.login("hong", "test1234!");
        device.act("tap main_tab_my_one");
        device.act("tap my_card_layout");
        return device;
    }

    /** My cards: the plastic card reported lost after the member's password is checked. */
    @Test
    public void lossReportMarksTheCardLost() throws Exception {
        Device device = myCards();
        // The login password goes into the popup's popupContent field, and only the final
        // buttonConfirm submits the report.
        for (String a : new String[]{"tap mycard_list_item_card_lost_btn", "tap my_card_list_item_lost_revoke_btn", "tap buttonConfirm",
                "type popupContent test1234!", "tap buttonConfirm"}) {
            device.act(a);
        }
        assertEquals(MyCardActivity.class, device.top().getClass());
        assertEquals("분실 신고 상태 분실", SeedMember.text(device, R.id.mycard_list_item_card_status_tv));
    }

    /** No card password yet: issuing asks for one, then the mobile card joins the list and becomes the barcode's card. */
    @Test
    public void passwordSetIssuesTheMobileCard() throws Exception {
        Device device = myCards();
        // With no card password yet, issuing leads to the password screen; the same four digits go
        // into both fields before execute.
        for (String a : new String[]{"tap mycard_header_mobile_card_issued_btn", "type card_password_new_password_et 1357",
                "type card_password_new_password_confirm_et 1357", "tap card_password_execute_btn", "tap buttonConfirm"}) {
            device.act(a);
        }
        assertEquals(MyCardActivity.class, device.top().getClass());
        // Two cards now, the plastic one and the new mobile card, and the header button has turned
        // from setting the password to changing it.
        assertEquals("카드 2장", SeedMember.text(device, R.id.mycard_header_card_list_count));
        assertEquals("카드 비밀번호 변경", SeedMember.text(device, R.id.mycard_header_password_change_btn));
        device.act("back");
        device.act("tap main_tab_home");
        String barcode = String.valueOf(device.top().findViewById(R.id.barcode_img).getContentDescription());
        // The home barcode must be a fresh 16-digit number beginning 9410, not 9410123412341234,
        // the plastic card's number.
        assertTrue(barcode, barcode.matches("바코드 9410\\d{12}") && !barcode.endsWith("9410123412341234"));
    }

    /** The change screen opened with no card password yet registers one: the mobile card is issued. */
    @Test
    public void changeScreenWithoutPasswordIssuesTheMobileCard() throws Exception {
        Device device = SeedMember.login("hong", "test1234!");
        // The deep link opens the card password screen directly by its menu code, skipping the
        // card list.
        for (String a : new String[]{"open zenlaro://open?action=M050706", "type card_password_new_password_et 1357",
                "type card_password_new_password_confirm_et 1357", "tap card_password_execute_btn", "tap buttonConfirm",
                "tap main_tab_my_one", "tap my_card_layout"}) {
            device.act(a);
        }
        assertEquals("카드 2장", SeedMember.text(device, R.id.mycard_header_card_list_count));
    }
}
