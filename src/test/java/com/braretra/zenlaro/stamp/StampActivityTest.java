/*
 * Two checks of StampDetailActivity. One reaches it as a seeded member through the My One tab and
 * the stamp list, then reads the count text and the place views. The other builds the activity
 * directly with only the end-stamp flag and expects the refusal popup.
 */
package com.braretra.zenlaro.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.SeedMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

public class StampActivityTest extends PhoneTest {

    /** An ongoing stamp opens its card: two of five places stamped. */
    @Test
    public void ongoingStampOpensItsCard() throws Exception {
        Device device = SeedMember.login("hong", "test1234!");
        device.act("tap main_tab_my_one");
        device.act("tap stamp_layout");
        device.act("tap 커피 다섯 잔 스탬프");

        assertEquals(StampDetailActivity.class, device.top().getClass());
        assertEquals("스탬프 2 / 5", SeedMember.text(device, R.id.stamp_count_text));
        // The child count is checked against the total of five places in the count text, not
        // against the two stamped ones.
        assertEquals(5, ((android.view.ViewGroup) device.top().findViewById(R.id.stamp_one_add_view_layout)).getChildCount());
    }

    /** Without a stamp number the screen says so and closes when confirmed. */
    @Test
    public void missingStampNumberIsRefused() {
        // Only GET_INTENT_IS_END_STAMP is put and no stamp number, so setup() itself must raise
        // the popup that ShadowDialog returns next.
        StampDetailActivity activity = Robolectric.buildActivity(StampDetailActivity.class,
                new Intent().putExtra(StampDetailActivity.GET_INTENT_IS_END_STAMP, false)).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Stamp No is missing", String.valueOf(((TextView) popup.findViewById(R.id.popupContent)).getText()));
        popup.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
