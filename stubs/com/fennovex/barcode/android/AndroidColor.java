// Stand-in for the barcode SDK's colour (com.fennovex.barcode.android): an ARGB colour for a Paint.
package com.fennovex.barcode.android;

import android.graphics.Paint;

public class AndroidColor {
    public static final AndroidColor black = new AndroidColor(0xFF000000);
    public static final AndroidColor white = new AndroidColor(0xFFFFFFFF);
    public static final AndroidColor red = new AndroidColor(0xFFFF0000);
    public final int argb;

    public AndroidColor(int argb) {
        this.argb = argb;
    }

    public void updatePaint(Paint paint) { paint.setColor(argb); }
}
