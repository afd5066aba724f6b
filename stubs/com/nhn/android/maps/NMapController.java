// Stand-in for the Naver map SDK (com.nhn.android.maps): keeps the map's centre and zoom level.
package com.nhn.android.maps;

import android.graphics.Rect;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapController {
    private final NMapView view;
    private NGeoPoint center = new NGeoPoint(126.978, 37.5665);
    private int zoomLevel = 11;

    NMapController(NMapView view) {
        this.view = view;
    }

    public NGeoPoint getMapCenter() { return center; }
    public int getZoomLevel() { return zoomLevel; }

    public void setMapCenter(NGeoPoint point, int level) {
        int old = zoomLevel;
        zoomLevel = Math.max(1, Math.min(14, level));
        center = point;
        view.centerChanged(old != zoomLevel);
    }

    void pan(NGeoPoint point) {
        center = point;
        view.invalidate();
    }

    public void setMapCenter(NGeoPoint point) { setMapCenter(point, zoomLevel); }
    public void animateTo(NGeoPoint point) { setMapCenter(point); }
    /**
     * Jumps to the point whatever animate says, where the SDK animates the move.
     */
    public void animateTo(NGeoPoint point, boolean animate) { setMapCenter(point); }
    public void setZoomLevel(int level) { setMapCenter(center, level); }
    public void zoomIn() { setZoomLevel(zoomLevel + 1); }
    public void zoomOut() { setZoomLevel(zoomLevel - 1); }

    public Rect getBoundsVisible() { return new Rect(0, 0, view.getWidth(), view.getHeight()); }
}
