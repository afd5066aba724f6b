/*
 * Checks Onester attendance reached from My ONE. Before each test the server restarts on its seed,
 * and a new Device boots, logs the seed member in and taps check-in, so every test starts just
 * after today's check-in with its popup open. The refusal test goes past the UI and calls the data
 * manager directly. Its listener writes the outcome into an AtomicReference, and the test pumps
 * the main looper until a reply arrives.
 */
package com.braretra.zenlaro.onester;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.dto.MyOnesterAttdDto;
import com.braretra.zenlaro.PhoneTest;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** Onester from My ONE: today's attendance is counted once. */
public class OnesterAttendanceTest extends PhoneTest {
    private Device device;

    /** Each test starts from the seed (the server reloads it on the same port). */
    @Before
    public void openOnester() throws Exception {
        MembershipServer.start();
        device = newDevice();
        device.boot();
        for (String a : new String[]{"tap btn_event_close", "tap request_login_btn", "type login_id_edit hong", "type login_pw_edit test1234!",
                "tap login_btn", "tap main_tab_my_one", "tap onester_layout", "tap checkin_btn"})
            device.act(a);
    }

    @Test
    public void checkInCountsToday() {
        assertEquals(OnesterAttdCheckPopup.class, device.top().getClass());
        // 3 is the count after today's check-in, as the seed's attendance stands.
        assertEquals("3회", ((TextView) device.top().findViewById(R.id.cur_check_number_text)).getText().toString());
    }

    @Test
    public void secondCheckInTheSameDayIsRefused() throws Exception {
        device.act("back");
        // A second tap stays on OnesterActivity and leaves the count at 3.
        device.act("tap checkin_btn");
        assertEquals(OnesterActivity.class, device.top().getClass());
        assertEquals("3회", ((TextView) device.top().findViewById(R.id.cur_check_number_text)).getText().toString());

        // A second request for today, as a screen opened before the first check-in would send it.
        final AtomicReference<String> out = new AtomicReference<String>();
        // Each callback stores a different kind of string, so the final assertion can tell
        // success, no change and a business error apart.
        BrareTraDataManager.MyOnesterAttdDcl dcl = new BrareTraDataManager.MyOnesterAttdDcl(null) {
            public void onDataChanged(Object data) {
                out.set("ok " + ((MyOnesterAttdDto) data).attdCnt);
            }

            public void onDataNotChanged() {
                out.set("none");
            }

            public void onServerResponseBizError(String errMsg) {
                out.set(errMsg);
            }
        };
        BrareTraDataManager.getInstance().loadMyOnesterAttd(dcl, UserManager.getInstance().getLoginContext().getMemberNoEnc());
        // Polls at most 400 times with 25 ms sleeps, about ten seconds, idling the main looper
        // each round so callbacks posted there can run.
        for (int k = 0; k < 400 && out.get() == null; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Keeps dcl strongly reachable through the polling loop, so it cannot be collected while
        // the request is still pending.
        java.lang.ref.Reference.reachabilityFence(dcl);
        // The server's refusal text arrives through onServerResponseBizError.
        assertEquals("오늘은 이미 출석했습니다.", out.get());
    }

    /** Back closes last month's panel and leaves the screen open. */
    @Test
    public void backClosesLastMonthsPanel() throws Exception {
        device.act("back");
        device.act("tap pre_month_show_btn");
        assertEquals(android.view.View.VISIBLE, device.top().findViewById(R.id.prev_month_process).getVisibility());
        // Back goes to the panel first: it hides the panel instead of closing the activity.
        device.act("back");
        assertEquals(OnesterActivity.class, device.top().getClass());
        assertEquals(android.view.View.GONE, device.top().findViewById(R.id.prev_month_process).getVisibility());
    }
}
