// Stand-in for the Naver map SDK (com.nhn.android.mapviewer.overlay): a dot at my location.
package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;

public class NMapMyLocationOverlay extends NMapOverlay {
    private final NMapLocationManager locationManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point pt = new Point();

    public NMapMyLocationOverlay(NMapLocationManager locationManager, NMapCompassManager compassManager) {
        this.locationManager = locationManager;
        paint.setColor(Color.BLUE);
    }

    /**
     * Empty here, and the stub draws only a dot; the SDK shows or hides the compass heading on the
     * location marker.
     */
    public void setCompassHeadingVisible(boolean visible) {
    }

    @Override
    public boolean draw(Canvas canvas, NMapView view, boolean shadow, long when) {
        if (locationManager.getMyLocation() != null) {
            view.getMapProjection().toPixels(locationManager.getMyLocation(), pt);
            canvas.drawCircle(pt.x, pt.y, 8, paint);
        }
        return false;
    }

    public interface ResourceProvider {
        Drawable getDrawableForInfoLayer(NMapOverlayItem item);
    }
}
