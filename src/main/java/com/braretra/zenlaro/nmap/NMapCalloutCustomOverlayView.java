/*
 * Builds a map callout bubble from a layout, showing the item's title and hiding the right arrow
 * for POI items that have no right accessory. Taps on the bubble pass through ActionChecker and
 * are forwarded to the inherited click listener, along with the overlay and item the parent class
 * holds.
 */
package com.braretra.zenlaro.nmap;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIitem;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class NMapCalloutCustomOverlayView extends NMapCalloutOverlayView {
    private View calloutView;
    private TextView textView;
    private View rightArrow;

    public NMapCalloutCustomOverlayView(Context context, NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds) {
        super(context, itemOverlay, item, itemBounds);

        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.callout_overlay_view, this, true);

        calloutView = findViewById(R.id.callout_overlay);
        textView = (TextView) calloutView.findViewById(R.id.callout_text);
        rightArrow = findViewById(R.id.callout_rightArrow);

        // clickListener is an instance field, so it is initialized after super() returns and
        // before this line, which means it is non-null here.
        calloutView.setOnClickListener(clickListener);

        textView.setText(item.getTitle());


        // Items that are not NMapPOIitem keep the arrow visible.
        if (item instanceof NMapPOIitem) {
            boolean hasRightAccessory = ((NMapPOIitem)item).hasRightAccessory();

            if (!hasRightAccessory) {
                rightArrow.setVisibility(View.GONE);
            }
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(ActionChecker.getInstance().isPossibleAction(v))
            {
	            if (mOnClickListener != null) {
	                // null is passed as the first argument, so the receiver gets only the overlay
	                // and the item.
	                mOnClickListener.onClick(null, mItemOverlay, mOverlayItem);
	            }
            }
        }
    };
}
