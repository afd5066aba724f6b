/*
 * Supplies marker drawables to several overlay types and caches them. getDrawable asks the
 * subclass for a resource id first and caches resources by id; failing that, it caches
 * subclass-built drawables under a key derived from the marker id and focus state.
 * clearCachedDrawable evicts the same entries through the same key rules. The constructor also
 * records the display density in a static field used for dip-to-pixel conversion.
 */
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIitem;

import java.util.HashMap;

public abstract class NMapResourceProvider
        implements NMapPOIitem.ResourceProvider,
        NMapCalloutCustomOverlay.ResourceProvider,
        NMapMyLocationOverlay.ResourceProvider,
        NMapOverlappedPOIdataHandler.ResourceProvider {
    /**
     * Static and overwritten by each constructed provider, so it holds the density from the most
     * recent context.
     */
    public static float mScaleFactor;
    private final HashMap<Integer, Drawable> resourceDrawableCache = new HashMap();
    private final HashMap<Integer, Drawable> markerDrawableCache = new HashMap();

    protected final Context mContext;

    public NMapResourceProvider(Context ctx) {
        this.mContext
                = ctx;

        mScaleFactor = this.mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Must pick the cache and key exactly as getDrawable does, or stale entries stay. Evicting by
     * resource id also drops that drawable for every marker sharing the resource.
     */
    private void evictCachedDrawable(int markerId, boolean focusedState) {
        int resId = findResourceIdForMarker(markerId, focusedState);

        if (resId > 0) {
            if (this.resourceDrawableCache.containsKey(resId))
                this.resourceDrawableCache.remove(resId);
        } else if (isCacheableMarker(markerId)) {
            int key = markerId * 4;
            if (focusedState)
                key++;
            if (this.markerDrawableCache.containsKey(key))
                this.markerDrawableCache.remove(key);
        }
    }

    public static float getScaleFactor() {
        return mScaleFactor;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 7 dip gives 10.5 + 0.5 = 11 pixels.
     */
    public static int toPixelFromDIP(float dip) {
        return (int) (mScaleFactor * dip + 0.5F);
    }

    @Override
    public void clearCachedDrawable(int markerId, NMapOverlayItem item) {
        evictCachedDrawable(markerId, false);
        evictCachedDrawable(markerId, true);
    }

    public abstract int findResourceIdForMarker(int markerId,
            boolean focused);

    /**
     * A positive resource id takes precedence; otherwise cacheable markers use the derived key,
     * and non-cacheable ones are rebuilt on every call. Null results are never cached.
     */
    @Override
    public Drawable getDrawable(int markerId, int ItemState, NMapOverlayItem nMapOverlayItem) {
        boolean focusedState = NMapOverlayItem.isFocusedState(ItemState);
        int resId = findResourceIdForMarker(markerId, focusedState);
        Drawable drawable = null;

        if (resId > 0) {
            if (this.resourceDrawableCache.containsKey(resId)) {
                drawable = this.resourceDrawableCache.get(resId);
            } else {
                drawable = this.mContext.getResources().getDrawable(resId);
                if (drawable != null)
                    this.resourceDrawableCache.put(resId, drawable);
            }
        } else if (isCacheableMarker(markerId)) {
            // Key is markerId*4, plus 1 when focused: marker 3 uses 12 unfocused and 13 focused.
            int cacheKey = markerId * 4;
            if (focusedState)
                cacheKey++;
            if (this.markerDrawableCache.containsKey(cacheKey)) {
                drawable = this.markerDrawableCache.get(cacheKey);
            } else {
                drawable = getDrawableForMarker(markerId, focusedState,
                        nMapOverlayItem);
                if (drawable != null)
                    this.markerDrawableCache.put(cacheKey, drawable);
            }
        } else {
            drawable = getDrawableForMarker(markerId, focusedState,
                    nMapOverlayItem);
        }

        if (drawable != null) {
            setBounds(drawable, markerId, nMapOverlayItem);
        }

        return drawable;
    }

    @Override
    public Drawable getDrawableForInfoLayer(NMapOverlayItem nMapOverlayItem) {
        return null;
    }

    public abstract Drawable getDrawableForMarker(int markerId,
            boolean focused, NMapOverlayItem item);

    protected boolean isCacheableMarker(int markerId) {
        return true;
    }

    /**
     * Bounds that are already set are kept; empty bounds are centred on the bottom. The item
     * anchor is always bottom-centre (0.5, 1.0), matching that placement.
     */
    public void setBounds(Drawable drawable, int markerId,
            NMapOverlayItem item) {
        if (drawable.getBounds().isEmpty()) {
            NMapOverlayItem.boundCenterBottom(drawable);
        }

        if (item != null)
            item.setAnchorRatio(0.5F, 1.0F);
    }
}
