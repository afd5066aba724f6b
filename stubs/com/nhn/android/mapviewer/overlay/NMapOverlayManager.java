// Stand-in for the Naver map SDK (com.nhn.android.mapviewer.overlay): puts overlays on a map view.
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.overlay.NMapPOIdata;

public class NMapOverlayManager {
    private final NMapView view;

    public NMapOverlayManager(Context context, NMapView view, NMapResourceProvider provider) {
        this.view = view;
    }

    public NMapPOIdataOverlay createPOIdataOverlay(NMapPOIdata data, Drawable marker) {
        NMapPOIdataOverlay overlay = new NMapPOIdataOverlay(data, marker);
        addOverlay(overlay);
        return overlay;
    }

    public NMapMyLocationOverlay createMyLocationOverlay(NMapLocationManager lm, NMapCompassManager cm) {
        return new NMapMyLocationOverlay(lm, cm);
    }

    public boolean hasOverlay(NMapOverlay overlay) { return view.overlays.contains(overlay); }

    public void addOverlay(NMapOverlay overlay) {
        view.overlays.add(overlay);
        view.invalidate();
    }

    public void clearOverlays() {
        view.overlays.clear();
        view.invalidate();
    }
}
