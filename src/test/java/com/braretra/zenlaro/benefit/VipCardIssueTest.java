/*
 * Walks a logged-in member from My ONE through the VIP lounge to the card application form. The
 * shipping address is found by lot-number search, and the test checks the road address and postal
 * code filled back into the form before applying. The local text helper looks an id up in the top
 * activity's window and, failing that, in the shown dialogs, since the final message sits in a
 * popup.
 */
package com.braretra.zenlaro.benefit;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import com.braretra.zenlaro.PhoneTest;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

/** From the VIP lounge page: the card form, an address found by its lot number, the application. */
public class VipCardIssueTest extends PhoneTest {

    @Test
    public void applyWithLotNumberAddress() {
        Device device = newDevice();
        device.boot();
        for (String a : new String[]{"tap btn_event_close", "tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!",
                "tap login_btn", "tap main_tab_my_one", "tap go_vip_icon", "tap VIP 카드 신청", "tap vip_card_ship_find_zip_code_btn",
                "tap find_address_jb_btn", "type find_address_jibun_input_field 세종로", "tap find_address_jibun_find_btn", "tap 서울특별시 종로구 세종로",
                "type find_address_jibun_select_address_san_1_et 77", "type find_address_jibun_select_address_san_2_et 6",
                "type find_address_jibun_select_address_2_et 101호", "tap find_address_jibun_select_bottom_confirm_btn"})
            device.act(a);

        assertEquals(VipCardIssueActivity.class, device.top().getClass());
        // The form is expected to show the road-name form of the chosen lot address, with the
        // typed unit appended.
        assertEquals("서울특별시 종로구 세종대로 209 101호", text(device, R.id.vip_card_ship_info_address_road_address_title));
        assertEquals("03171", text(device, R.id.vip_card_ship_info_zip_code1_tv));

        device.act("tap vip_card_ship_info_agreement_agree_tv");
        device.act("tap vip_card_issued_btn");
        assertEquals("VIP 카드를 신청했습니다.", text(device, R.id.popupContent));
    }

    private static String text(Device device, int id) {
        // Searches the window's decor view, so ids anywhere in the activity's window are found,
        // not only in its content.
        android.view.View v = device.top().getWindow().getDecorView().findViewById(id);
        if (v == null)
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                v = v != null ? v : d.getWindow().getDecorView().findViewById(id);
        return String.valueOf(((TextView) v).getText());
    }
}
