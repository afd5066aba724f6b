// Stand-in for the Naver map SDK (com.nhn.android.maps): a flat projection, 256 pixels per 360
// degrees at level 0, doubling with each level.
package com.nhn.android.maps;

import android.graphics.Point;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapProjection {
    private final NMapView view;

    NMapProjection(NMapView view) {
        this.view = view;
    }

    double pixelsPerDegree() { return 256.0 * (1 << view.getMapController().getZoomLevel()) / 360.0; }

    public Point toPixels(NGeoPoint p, Point out) {
        NGeoPoint c = view.getMapController().getMapCenter();
        double s = pixelsPerDegree();
        out.x = (int) Math.round(view.getWidth() / 2.0 + (p.longitude - c.longitude) * s);
        out.y = (int) Math.round(view.getHeight() / 2.0 - (p.latitude - c.latitude) * s);
        return out;
    }

    public NGeoPoint fromPixels(int x, int y) {
        NGeoPoint c = view.getMapController().getMapCenter();
        double s = pixelsPerDegree();
        return new NGeoPoint(c.longitude + (x - view.getWidth() / 2.0) / s, c.latitude - (y - view.getHeight() / 2.0) / s);
    }
}
