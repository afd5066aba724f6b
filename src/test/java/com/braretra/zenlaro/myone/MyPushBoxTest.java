/*
 * Puts two pushes for the logged-in member into the on-device push history, then opens the event
 * push from the push box. push() sets the content equal to the title, so the row can be tapped by
 * its title, and fixes evtSeq at 7 for every push. The assertions check the web page's intent
 * extras and that opening one push drops the unread count from two to one.
 */
package com.braretra.zenlaro.myone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braretra.manager.datasource.db.DbApi;
import com.braretra.manager.datasource.db.PushHistoryInfo;
import com.braretra.zenlaro.settings.LoggedInPhone;
import com.braretra.zenlaro.webview.CommonWebViewActivity;

import org.junit.Test;

/** The member's pushes kept on the device, listed in the push box, read and opened. */
public class MyPushBoxTest extends LoggedInPhone {

    @Test
    public void anEventPushOpensItsEventWithTheMessageIdAndIsRead() throws Exception {
        logIn("hong", "test1234!");
        // Never opened here, so this push alone keeps the unread count at 1.
        DbApi.getInstance().addPushHistoryList(push("m1", "0101", "점검 안내", ""));
        DbApi.getInstance().addPushHistoryList(push("m2", "0202", "겨울 이벤트", "E020106"));
        act("tap main_tab_my_one", "tap notice_layout", "tap 겨울 이벤트");

        assertEquals(CommonWebViewActivity.class, device.top().getClass());
        Intent page = device.top().getIntent();
        assertEquals("m2", page.getStringExtra(CommonWebViewActivity.GET_INTENT_MESSAGE_ID));
        // evt_seq comes from the push's evtSeq, which push() sets to 7.
        assertTrue(page.getStringExtra("GET_INTENT_URL"), page.getStringExtra("GET_INTENT_URL").endsWith("?evt_seq=7"));
        assertEquals(1, DbApi.getInstance().getPushHistoryUnreadCount("hong"));
    }

    private static PushHistoryInfo push(String id, String type, String title, String menuId) {
        PushHistoryInfo p = new PushHistoryInfo();
        p.pushMsgId = id;
        p.mbrId = "hong";
        p.pushType = type;
        p.title = title;
        p.content = title;
        p.pushDate = System.currentTimeMillis();
        p.menuId = menuId;
        p.evtSeq = "7";
        return p;
    }
}
