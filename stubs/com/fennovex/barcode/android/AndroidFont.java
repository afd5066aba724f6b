// Stand-in for the barcode SDK's font (com.fennovex.barcode.android): family, style and size for a
// Paint.
package com.fennovex.barcode.android;

import android.graphics.Paint;
import android.graphics.Typeface;

public class AndroidFont {
    public final String name;
    public final int style;
    public final int size;

    public AndroidFont(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public void updatePaint(Paint paint) {
        paint.setTypeface(Typeface.create(name, style));
        paint.setTextSize(size);
    }
}
