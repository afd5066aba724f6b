// Stand-in for the Naver map SDK (com.nhn.android.maps): something drawn on the map.
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class NMapOverlay {
    private boolean hidden;

    public abstract boolean draw(Canvas canvas, NMapView view, boolean shadow, long when);

    public boolean onTap(int x, int y, NMapView view) { return false; }
    public boolean onTouchEvent(MotionEvent ev, NMapView view) { return false; }
    public boolean onTrackballEvent(MotionEvent ev, NMapView view) { return false; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
