// Stand-in for the Naver map SDK (com.nhn.android.maps): one marker at a point.
package com.nhn.android.maps;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapOverlayItem {
    public static final int ITEM_STATE_FOCUSED = 4;
    protected final NGeoPoint point;
    protected final String title;
    protected Drawable marker;
    protected float anchorX = 0.5F, anchorY = 1.0F;

    public NMapOverlayItem(NGeoPoint point, String title, Drawable marker) {
        this.point = point;
        this.title = title;
        this.marker = marker;
    }

    public NGeoPoint getPoint() { return point; }
    public String getTitle() { return title; }

    public static boolean isFocusedState(int state) { return (state & ITEM_STATE_FOCUSED) != 0; }

    public static Drawable boundCenterBottom(Drawable d) {
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h, w - w / 2, 0);
        return d;
    }

    public void setAnchorRatio(float x, float y) {
        anchorX = x;
        anchorY = y;
    }
}
