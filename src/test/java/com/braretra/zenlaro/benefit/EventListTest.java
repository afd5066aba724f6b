/*
 * Opens the all-events list from the slide menu without logging in, and compares the titles on
 * screen first with the ongoing events, then with the ended tab's. titles walks the list's view
 * tree depth first, collecting the text of every view carrying the item-title id in screen order.
 * Only rows the list has actually laid out are seen.
 */
package com.braretra.zenlaro.benefit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.braretra.zenlaro.PhoneTest;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

/** The slide menu's all-events item lists the events open today, and the ended tab the closed ones. */
public class EventListTest extends PhoneTest {

    @Test
    public void ongoingAndEndedEvents() {
        Device device = newDevice();
        device.boot();
        for (String a : new String[]{"tap btn_event_close", "tap actionbar_sliding_menu_btn", "tap MY ONE메뉴 닫기", "tap 전체 이벤트"})
            device.act(a);
        assertEquals(Arrays.asList("겨울 포인트 두 배", "신규 회원 쿠폰"), titles(device.top().findViewById(R.id.event_list_listview), new ArrayList<String>()));

        device.act("tap event_list_end_event_btn");
        assertEquals(Arrays.asList("가을 영화 초대"), titles(device.top().findViewById(R.id.event_list_listview), new ArrayList<String>()));
    }

    private static List<String> titles(View v, List<String> out) {
        if (v.getId() == R.id.event_list_item_title_tv)
            out.add(String.valueOf(((TextView) v).getText()));
        // The instanceof test comes first in the loop condition, so a leaf view ends the recursion
        // before any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            titles(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
