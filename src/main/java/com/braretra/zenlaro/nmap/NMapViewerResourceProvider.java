/*
 * Supplies marker images to the map library, giving every marker id, focus state and item the same
 * pin drawable.
 */
package com.braretra.zenlaro.nmap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.mapviewer.overlay.NMapResourceProvider;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Map marker resources: every marker without its own drawable is the map pin image.
 */
public class NMapViewerResourceProvider extends NMapResourceProvider {

    public NMapViewerResourceProvider(Context context) {
        super(context);
    }

    /**
     * Ignores both markerId and focused, so focused and unfocused markers look identical.
     */
    @Override
    public int findResourceIdForMarker(int markerId, boolean focused) {
        return R.drawable.main_btn_map;
    }

    /**
     * Loads a new drawable each call through the context kept by the superclass, whatever item is
     * passed.
     */
    @Override
    public Drawable getDrawableForMarker(int markerId, boolean focused, NMapOverlayItem item) {
        return mContext.getResources().getDrawable(R.drawable.main_btn_map);
    }
}
