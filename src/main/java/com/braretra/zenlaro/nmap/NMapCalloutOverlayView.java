/*
 * A frame-layout view that serves as the callout for one map overlay item; it stores the overlay,
 * the item and the item's bounds exactly as passed in, for subclasses to lay out and position
 * their content.
 */
package com.braretra.zenlaro.nmap;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.mapviewer.overlay.NMapCalloutOverlay;

/**
 * A callout drawn as a view for an item of an overlay.
 */
public class NMapCalloutOverlayView extends FrameLayout {
    /**
     * The constructor never sets this field, so it stays null until a subclass or caller assigns
     * it.
     */
    protected NMapCalloutOverlay.OnClickListener mOnClickListener;
    protected final NMapOverlay mItemOverlay;
    protected final NMapOverlayItem mOverlayItem;
    protected final Rect mItemBounds;

    public NMapCalloutOverlayView(Context context, NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds) {
        super(context);
        mItemOverlay = itemOverlay;
        mOverlayItem = item;
        mItemBounds = itemBounds;
    }
}
