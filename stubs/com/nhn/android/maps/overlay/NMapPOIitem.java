// Stand-in for the Naver map SDK (com.nhn.android.maps): a point of interest with a tag.
package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapPOIitem extends NMapOverlayItem {
    public final Object tag;

    public NMapPOIitem(NGeoPoint point, String title, Drawable marker, Object tag) {
        super(point, title, marker);
        this.tag = tag;
    }

    public Drawable getMarker() { return marker; }
    public boolean hasRightAccessory() { return false; }

    @Override
    public String toString() { return title + " " + point + " " + tag; }

    public interface ResourceProvider {
        Drawable getDrawable(int markerId, int state, NMapOverlayItem item);
    }
}
