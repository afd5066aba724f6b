// Stand-in for SlidingLayer (com.wunderlist, not served): a layer that is shown when opened and
// hidden when closed, telling its listener; no sliding animation.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    private OnInteractListener listener;
    private boolean opened = false;
    private boolean slidingEnabled = true;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnInteractListener(OnInteractListener l) {
        listener = l;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        if (opened)
            return;
        if (listener != null)
            listener.onOpen();
        opened = true;
        setVisibility(VISIBLE);
        if (listener != null)
            listener.onOpened();
    }

    public void closeLayer(boolean smoothAnim) {
        if (!opened)
            return;
        if (listener != null)
            listener.onClose();
        opened = false;
        setVisibility(INVISIBLE);
        if (listener != null)
            listener.onClosed();
    }
}
