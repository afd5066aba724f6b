// Stand-in for the Naver map SDK (com.nhn.android.maps): the list of POI markers of an overlay.
package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.maplib.NGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class NMapPOIdata {
    public final List<NMapPOIitem> items;
    public final NMapPOIitem.ResourceProvider resourceProvider;

    public NMapPOIdata(int capacity, NMapPOIitem.ResourceProvider provider) {
        items = new ArrayList<NMapPOIitem>(Math.max(capacity, 0));
        resourceProvider = provider;
    }

    public void beginPOIdata(int capacity) {
        items.clear();
    }

    public void endPOIdata() {
    }

    public void removeAllPOIdata() {
        items.clear();
    }

    public NMapPOIitem addPOIitem(double lon, double lat, String title, Drawable marker, Object tag) {
        NMapPOIitem item = new NMapPOIitem(new NGeoPoint(lon, lat), title, marker, tag);
        items.add(item);
        return item;
    }
}
