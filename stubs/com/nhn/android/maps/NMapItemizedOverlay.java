// Stand-in for the Naver map SDK (com.nhn.android.maps): an overlay of markers; a tap on a marker
// focuses it.
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class NMapItemizedOverlay extends NMapOverlay {
    protected final List<NMapOverlayItem> items = new ArrayList<NMapOverlayItem>();
    protected NMapOverlayItem focused;
    private OnFocusChangeListener focusListener;
    private final Point pt = new Point();

    public void setOnFocusChangeListener(OnFocusChangeListener listener) { focusListener = listener; }

    protected abstract Drawable getMarker(NMapOverlayItem item, boolean focused);

    private Rect place(NMapOverlayItem item, NMapView view, Drawable d) {
        view.getMapProjection().toPixels(item.getPoint(), pt);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 24, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 24;
        int left = pt.x - (int) (w * item.anchorX), top = pt.y - (int) (h * item.anchorY);
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    public boolean draw(Canvas canvas, NMapView view, boolean shadow, long when) {
        for (NMapOverlayItem item : items) {
            Drawable d = getMarker(item, item == focused);
            if (d == null)
                continue;
            Rect old = d.copyBounds();
            d.setBounds(place(item, view, d));
            d.draw(canvas);
            d.setBounds(old);
        }
        return false;
    }

    @Override
    public boolean onTap(int x, int y, NMapView view) {
        for (int i = items.size() - 1; i >= 0; i--) {
            NMapOverlayItem item = items.get(i);
            Drawable d = getMarker(item, false);
            if (d != null && place(item, view, d).contains(x, y)) {
                focused = item;
                onFocusChanged(item);
                view.invalidate();
                return true;
            }
        }
        return false;
    }

    protected void onFocusChanged(NMapOverlayItem item) {
        if (focusListener != null)
            focusListener.onFocusChanged(this, item);
    }

    public interface OnFocusChangeListener {
        void onFocusChanged(NMapItemizedOverlay overlay, NMapOverlayItem item);
    }
}
