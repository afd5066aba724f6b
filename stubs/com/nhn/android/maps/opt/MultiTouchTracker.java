// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): touch pointer helpers.
package com.nhn.android.maps.opt;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class MultiTouchTracker {
    private static final MultiTouchTracker instance = new MultiTouchTracker();

    public static MultiTouchTracker getInstance() { return instance; }
    public int getPointerCount(MotionEvent event) { return event.getPointerCount(); }
    public boolean isHardwareAccelerated(Canvas canvas) { return canvas.isHardwareAccelerated(); }
}
