/*
 * Checks that the barcode screen opened by the widget's menu code draws a Code 128 barcode that
 * ZXing decodes to the seed member's card number. The test logs in through SeedMember, starts
 * MainActivity's local intent, and copies the shown bitmap into a pixel array that it rotates back
 * upright. It then decodes that array.
 */
package com.braretra.zenlaro.main;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.SeedMember;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.junit.Test;

import java.util.Collections;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

public class BarcodeInfoActivityTest extends PhoneTest {

    /** The widget's barcode button opens the card screen; its bars read back as the member's card number. */
    @Test
    public void widgetBarcodeShowsTheCardNumberInBars() throws Exception {
        Device device = SeedMember.login("hong", "test1234!");
        // M070000 is the action code the widget's barcode button sends; the "wait" act lets the
        // started screen reach the top.
        device.top().startActivity(MainActivity.getLocalIntent(device.top(), "M070000", null));
        device.act("wait");

        assertEquals(BarcodeInfoActivity.class, device.top().getClass());
        assertEquals("홍길동 님", SeedMember.text(device, R.id.user_name));
        Bitmap shown = ((BitmapDrawable) ((ImageView) device.top().findViewById(R.id.barcode_img)).getDrawable()).getBitmap();
        // Shown turned a quarter; read it back across, transparent as white paper.
        int w = shown.getHeight(), h = shown.getWidth();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The swapped coordinates undo the quarter turn: a bitmap 100 wide and 400 high
                // gives w 400 and h 100, and row y of the array reads column y of the bitmap.
                int c = shown.getPixel(y, x);
                // Transparent pixels are 0, which would read as black; an alpha under 128 turns
                // them white so the gaps between bars stay light.
                px[y * w + x] = (c >>> 24) < 128 ? 0xFFFFFFFF : c;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        assertEquals("9410123412341234", new Code128Reader().decode(image,
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText());
    }
}
