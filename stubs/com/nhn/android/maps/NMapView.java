// Stand-in for the Naver map SDK (com.nhn.android.maps): a plain view that draws its overlays
// (markers) on a flat grid around the centre; a drag pans, a tap goes to the overlays.
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;

import java.util.ArrayList;
import java.util.List;

public class NMapView extends View {
    public final List<NMapOverlay> overlays = new ArrayList<NMapOverlay>();
    private final NMapController controller = new NMapController(this);
    private final NMapProjection projection = new NMapProjection(this);
    private OnMapStateChangeListener stateListener;
    private OnMapViewTouchEventListener touchListener;
    private OnMapViewDelegate delegate;
    private String apiKey;
    private boolean autoRotate;
    private float downX, downY;
    private boolean dragged;

    public NMapView(Context context) {
        super(context);
    }

    public NMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApiKey(String key) { apiKey = key; }

    public void setOnMapStateChangeListener(OnMapStateChangeListener listener) {
        stateListener = listener;
        if (listener != null)
            post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null)
                        stateListener.onMapInitHandler(NMapView.this, apiKey == null ? new NMapError(401, "no api key") : null);
                }
            });
    }

    public void setOnMapViewTouchEventListener(OnMapViewTouchEventListener listener) { touchListener = listener; }
    public void setOnMapViewDelegate(OnMapViewDelegate d) { delegate = d; }
    public NMapController getMapController() { return controller; }
    public NMapProjection getMapProjection() { return projection; }
    public boolean isAutoRotateEnabled() { return autoRotate; }
    public void setAutoRotateEnabled(boolean enabled, boolean animate) { autoRotate = enabled; invalidate(); }
    /**
     * Always 0, even with auto-rotate on, where the SDK's map turns with the heading.
     */
    public float getRoateAngle() { return 0; }
    public boolean getPanWithTouchMoveEvent() { return true; }

    // No rotation is drawn, so screen and map points are the same.
    public void mapPoint(Point p) {
    }

    public void mapPointToScreen(Point p) {
    }

    public void mapPointFromScreen(Point p) {
    }

    void centerChanged(boolean zoomChanged) {
        invalidate();
        if (stateListener == null)
            return;
        if (zoomChanged)
            stateListener.onZoomLevelChange(this, controller.getZoomLevel());
        stateListener.onMapCenterChange(this, controller.getMapCenter());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 234, 226));
        long now = System.currentTimeMillis();
        for (NMapOverlay overlay : new ArrayList<NMapOverlay>(overlays))
            if (!overlay.isHidden())
                overlay.draw(canvas, this, false, now);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        for (int i = overlays.size() - 1; i >= 0; i--)
            if (overlays.get(i).onTouchEvent(ev, this))
                return true;
        // Only drag and tap are handled; the SDK's view also zooms on pinch and double tap and
        // reports long presses, which this stub never does.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragged = false;
                if (touchListener != null)
                    touchListener.onTouchDown(this, ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (dragged || Math.abs(dx) + Math.abs(dy) > 10) {
                    dragged = true;
                    NGeoPoint c = controller.getMapCenter();
                    double s = projection.pixelsPerDegree();
                    controller.pan(new NGeoPoint(c.longitude - dx / s, c.latitude + dy / s));
                    downX = ev.getX();
                    downY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchListener != null)
                    touchListener.onTouchUp(this, ev);
                if (dragged) {
                    centerChanged(false);
                } else {
                    for (int i = overlays.size() - 1; i >= 0; i--)
                        if (overlays.get(i).onTap((int) ev.getX(), (int) ev.getY(), this))
                            return true;
                    if (touchListener != null)
                        touchListener.onSingleTapUp(this, ev);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMapStateChangeListener {
        void onMapInitHandler(NMapView view, NMapError error);
        void onAnimationStateChange(NMapView view, int animType, int animState);
        void onMapCenterChange(NMapView view, NGeoPoint center);
        void onMapCenterChangeFine(NMapView view);
        void onZoomLevelChange(NMapView view, int level);
    }

    public interface OnMapViewTouchEventListener {
        void onLongPress(NMapView view, MotionEvent ev);
        void onLongPressCanceled(NMapView view);
        void onSingleTapUp(NMapView view, MotionEvent ev);
        void onTouchDown(NMapView view, MotionEvent ev);
        void onScroll(NMapView view, MotionEvent e1, MotionEvent e2);
        void onTouchUp(NMapView view, MotionEvent ev);
    }

    public interface OnMapViewDelegate {
        boolean isLocationTracking();
    }
}
