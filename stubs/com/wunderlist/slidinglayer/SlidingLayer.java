// Stand-in for the SlidingLayer library (com.wunderlist.slidinglayer): a layer that slides in from
// the nearer side of its parent when opened and out again when closed, telling a listener.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    /**
     * This stub never calls onShowPreview or onPreviewShowed, because it has no preview position;
     * the library calls them when the layer slides to its preview offset.
     */
    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    private OnInteractListener listener;
    private boolean opened;
    private boolean moving;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to FrameLayout, so the library's own XML attributes, such as stickTo, are
     * not read here, and the side is always whichever of left and right is nearer.
     */
    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(View.INVISIBLE);
    }

    /** Dragging is not offered: the layer moves only through openLayer and closeLayer. */
    public void setSlidingEnabled(boolean enabled) {
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        move(true, smoothAnim);
    }

    public void closeLayer(boolean smoothAnim) {
        move(false, smoothAnim);
    }

    private float closedOffset() {
        View parent = (View) getParent();
        int width = parent == null ? getRight() : parent.getWidth();
        return getLeft() < width - getRight() ? -getRight() : width - getLeft();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!opened && !moving) setTranslationX(closedOffset());
    }

    private void move(final boolean open, boolean smoothAnim) {
        if (open == opened) return;
        opened = open;
        if (listener != null) {
            if (open) listener.onOpen(); else listener.onClose();
        }
        Runnable end = new Runnable() {
            @Override
            public void run() {
                moving = false;
                if (!open) setVisibility(View.INVISIBLE);
                if (listener != null) {
                    if (open) listener.onOpened(); else listener.onClosed();
                }
            }
        };
        animate().cancel();
        setVisibility(View.VISIBLE);
        float target = open ? 0 : closedOffset();
        if (smoothAnim && getWidth() > 0) {
            moving = true;
            animate().translationX(target).setDuration(300).withEndAction(end);
        } else {
            setTranslationX(target);
            end.run();
        }
    }
}
