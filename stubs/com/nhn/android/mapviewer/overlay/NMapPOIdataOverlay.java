// Stand-in for the Naver map SDK (com.nhn.android.mapviewer.overlay): draws the markers of a
// NMapPOIdata; a tap focuses one.
package com.nhn.android.mapviewer.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapItemizedOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;

public class NMapPOIdataOverlay extends NMapItemizedOverlay {
    private final NMapPOIdata data;
    private final Drawable defaultMarker;
    private OnStateChangeListener stateListener;

    public NMapPOIdataOverlay(NMapPOIdata data, Drawable defaultMarker) {
        this.data = data;
        this.defaultMarker = defaultMarker;
        items.addAll(data.items);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) { stateListener = listener; }

    @Override
    protected Drawable getMarker(NMapOverlayItem item, boolean focused) {
        Drawable d = ((NMapPOIitem) item).getMarker();
        if (d == null && data.resourceProvider != null)
            d = data.resourceProvider.getDrawable(0, focused ? NMapOverlayItem.ITEM_STATE_FOCUSED : 0, item);
        return d != null ? d : defaultMarker;
    }

    @Override
    protected void onFocusChanged(NMapOverlayItem item) {
        super.onFocusChanged(item);
        if (stateListener != null)
            stateListener.onFocusChanged(this, (NMapPOIitem) item);
    }

    public interface OnStateChangeListener {
        void onFocusChanged(NMapPOIdataOverlay overlay, NMapPOIitem item);
        /**
         * This stub never calls onCalloutClick, as it draws no callout; the SDK calls it when the
         * callout of a focused item is tapped.
         */
        void onCalloutClick(NMapPOIdataOverlay overlay, NMapPOIitem item);
    }
}
