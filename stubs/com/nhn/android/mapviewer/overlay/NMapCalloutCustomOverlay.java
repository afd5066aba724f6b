// Stand-in for the Naver map SDK (com.nhn.android.mapviewer.overlay): the custom callout's
// resource interface.
package com.nhn.android.mapviewer.overlay;

import com.nhn.android.maps.NMapOverlayItem;

public class NMapCalloutCustomOverlay {
    public interface ResourceProvider {
        void clearCachedDrawable(int markerId, NMapOverlayItem item);
    }
}
