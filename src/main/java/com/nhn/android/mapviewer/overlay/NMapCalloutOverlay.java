/*
 * Base for a map callout: a popup tied to one overlay item that subclasses draw and size, while
 * this class handles hit testing, touch and trackball tracking, recentring and a scale-in
 * animation. Per-item state bits live in itemStates, which setItemCount allocates. handleTouch
 * finds the item under the event point, sets or clears bits through updateItemState and calls
 * onTap on release. adjustBounds pans the map so the callout fits the visible area and starts the
 * zoom animation, which stepAnimations applies to the canvas while drawing. Several helpers share
 * scratchPoint, so a Point they return is valid only until the next helper call.
 */
package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.opt.TimedAnimation;
import com.nhn.android.maps.opt.AnimationUtil;
import com.nhn.android.maps.opt.MultiTouchTracker;

public abstract class NMapCalloutOverlay extends NMapOverlay {
    /**
     * Static, so setScaleAnimation switches the scale-in effect for every callout at once.
     */
    private static boolean scaleAnimationEnabled = true;

    /**
     * Bit flags per item: bit 1 is driven by updateTrackballIndex and bit 2 by updateTouchIndex.
     * Null until setItemCount gets a positive count, and while null both updaters do nothing.
     */
    private int[] itemStates;
    private boolean calloutAdjustToCenter = false;
    /**
     * Used as the pivot both for un-rotating hit points in rotatePoint and for rotating the canvas
     * in stepAnimations.
     */
    public final Point mTempPoint = new Point();
    public final Rect mTempRect = new Rect();
    public final RectF mTempRectF = new RectF();

    private final Point scratchPoint = new Point();
    public NMapOverlayItem mOverlayItem;
    public Rect mItemBounds;
    /**
     * Gesture bits (2 for touch, 1 for trackball) that are set when a down event lands on an item,
     * and are kept until release or an off-item pan clears them.
     */
    protected int mInGestureMask;
    private int touchIndex;
    private TimedAnimation zoomAnimation;
    private int trackballIndex;
    protected OnClickListener mOnClickListener;
    protected NMapOverlay mItemOverlay;
    private boolean redrawNeeded;

    public NMapCalloutOverlay(NMapOverlay itemOverlay,
            NMapOverlayItem overlayItem, Rect itemBounds) {
        this.mOverlayItem = overlayItem;
        this.mItemBounds = itemBounds;
        this.mInGestureMask = 0;
        this.touchIndex = -1;
        this.trackballIndex = -1;
        this.mOnClickListener = null;
        this.mItemOverlay = itemOverlay;
        // Linear interpolation with 200 as the duration argument; startScaleAnimation sets its
        // range to 0.5..1.0.
        this.zoomAnimation = new TimedAnimation(new LinearInterpolator(), 200);
    }

    /**
     * Clears mask on the previous index and sets it on the new one, with -1 meaning no item, and
     * requests a redraw only when the index changes. Example: moving from item 0 to -1 with mask 2
     * clears bit 2 on item 0. The return value becomes the caller's stored index.
     */
    private int updateItemState(int target, int newState, int mask,
            NMapView mapView) {
        if (target != newState) {
            if (target != -1) {
                this.itemStates[target] &= (mask ^ 0xFFFFFFFF);
            }

            if (newState != -1) {
                this.itemStates[newState] |= mask;
            }

            mapView.postInvalidate();
        }

        return newState;
    }

    /**
     * When auto-rotate is on, maps the point relative to mTempPoint and shifts it back. The result
     * is written into scratchPoint and that same object is returned, so copy its fields before the
     * next helper call.
     */
    private Point rotatePoint(int x, int y, NMapView mapView) {
        int i = x;
        int j = y;
        if (mapView.isAutoRotateEnabled()) {
            this.scratchPoint.x = (x - this.mTempPoint.x);
            this.scratchPoint.y = (y - this.mTempPoint.y);
            mapView.mapPoint(this.scratchPoint);
            i = this.scratchPoint.x + this.mTempPoint.x;
            j = this.scratchPoint.y + this.mTempPoint.y;
        }
        this.scratchPoint.x = i;
        this.scratchPoint.y = j;
        return this.scratchPoint;
    }

    /**
     * Modifies rect in place so its bottom-centre lands at the screen position of its original
     * bottom-centre, keeping its size. Example: a 100x40 rect whose anchor maps to (300,500)
     * becomes left 250, top 460, right 350, bottom 500.
     */
    private Rect rotateBounds(NMapView mapView, Rect rect) {
        this.scratchPoint.x = rect.centerX();
        this.scratchPoint.y = rect.bottom;

        mapView.mapPointToScreen(this.scratchPoint);

        int i = rect.width();
        int j = rect.height();
        rect.left = (this.scratchPoint.x - i / 2);
        rect.top = (this.scratchPoint.y - j);
        rect.right = (i + rect.left);
        rect.bottom = (rect.top + j);

        return rect;
    }

    /**
     * Stores the index returned by updateItemState so the next call knows which item to clear.
     */
    private void updateTouchIndex(int newState, NMapView mapView) {
        if (this.itemStates != null) {
            this.touchIndex = updateItemState(this.touchIndex, newState, 2,
                    mapView);
        }
    }

    /**
     * Restarts the scale-in from half size only when the global switch is on and the animation
     * helper allows it, then requests a redraw so stepAnimations can run.
     */
    private void startScaleAnimation(NMapView nMapView) {
        if ((scaleAnimationEnabled) && (AnimationUtil.canAnimate(this.zoomAnimation))) {
            this.zoomAnimation.setRange(0.5F, 1.0F);
            this.zoomAnimation.start(true);
            nMapView.postInvalidate();
        }
    }

    /**
     * Returns true while this callout owns the gesture. Action codes follow MotionEvent: 0 is
     * down, 1 is up and 2 is move.
     */
    private boolean handleTouch(boolean fromTrackball, int gestureMask,
            MotionEvent event, NMapView nMapView, int windowX,
            int windowY) {
        boolean bDownBegin = event.getAction() == 0;

        boolean bMotionFlag = (bDownBegin)
                || (event.getAction() == 2);

        int itemIndex = findItemAt(windowX, windowY, nMapView);
        boolean bOn = itemIndex != -1;
        // Only trackball events pass a real index to updateTouchIndex; touch events pass -1, which
        // clears bit 2 on the last marked item.
        int newItemIndex = fromTrackball ? itemIndex : -1;

        int touchCount = MultiTouchTracker.getInstance().getPointerCount(event);
        // touch 이벤트가 1개가 아니면 무시
        if (touchCount > 1) {
            itemIndex = -1;
            bOn = false;
            updateTrackballIndex(-1, nMapView);
        }

        // 마지막 touch 의 index 저장
        updateTouchIndex(newItemIndex, nMapView);

        // Ownership is decided only on down: a down over an item claims the gesture bit, and a
        // down elsewhere drops it for the whole gesture.
        if (bDownBegin) {
            if (bOn) {
                this.mInGestureMask |= gestureMask;
            } else {
                this.mInGestureMask &= (gestureMask ^ 0xFFFFFFFF);
            }
        }

        boolean bHandled = (this.mInGestureMask & gestureMask) != 0;
        if (bHandled) {
            if (bMotionFlag) {
                updateTrackballIndex(itemIndex, nMapView);

                // When the map pans with finger moves, dragging off the item gives the gesture
                // back to the map by clearing the bit and reporting it unhandled.
                if ((nMapView.getPanWithTouchMoveEvent())
                        && (!bOn)
                        && (event.getAction() == 2)) {
                    updateTrackballIndex(-1, nMapView);
                    this.mInGestureMask &= (gestureMask ^ 0xFFFFFFFF);
                    bHandled = false;
                }
            } else if (event.getAction() == 1) {
                // On release the trackball highlight is cleared, and a tap fires only if the
                // finger is still over an item. The gesture bit is cleared either way.
                updateTrackballIndex(-1, nMapView);
                if (bOn) {
                    onTap(itemIndex);
                }
                this.mInGestureMask &= (gestureMask ^ 0xFFFFFFFF);
            }
        }

        return bHandled;
    }

    /**
     * The point is un-rotated once before testing. The first item whose drawable bounds contain it
     * wins; otherwise hitTest decides between item 0 and -1.
     */
    private int findItemAt(int x, int y, NMapView mapView) {
        int itemX = x;
        int itemY = y;

        if (mapView.isAutoRotateEnabled()) {
            Point point = rotatePoint(x, y, mapView);
            itemX = point.x;
            itemY = point.y;
        }

        if (this.itemStates != null) {

            int newIndex = this.itemStates.length;

            for (int i = 0; i < newIndex; i++) {
                Drawable drawable = getDrawable(i, this.itemStates[i]);
                if (drawable != null) {
                    Rect iteminside = drawable.getBounds();
                    if ((iteminside != null) && (iteminside.contains(itemX, itemY))) {
                        return i;
                    }
                }
            }
        }

        // Also reached when itemStates is null, so a callout without per-item drawables can still
        // be tapped as item 0.
        return hitTest(itemX, itemY) ? 0 : -1;
    }

    private void updateTrackballIndex(int newState, NMapView mapView) {
        if (this.itemStates != null) {
            this.trackballIndex = updateItemState(this.trackballIndex, newState, 1, mapView);
        }
    }

    public static void setScaleAnimation(boolean enabled) {
        scaleAnimationEnabled = enabled;
    }

    /**
     * Either centres the map on the item, or pans only as far as needed to bring the callout
     * inside the visible bounds. Both paths end by starting the scale animation.
     */
    public void adjustBounds(NMapView nMapView, boolean useAnimation) {
        if (this.calloutAdjustToCenter) { // callout position to center
            NGeoPoint location = this.mOverlayItem.getPoint();

            if (useAnimation)
                nMapView.getMapController().animateTo(location, true);
            else
                nMapView.getMapController().setMapCenter(location);

        } else {

            Rect mapVisibleBounds = nMapView.getMapController()
                    .getBoundsVisible();
            Rect calloutBounds = getBounds(nMapView);

            int calloutX;
            if (nMapView.isAutoRotateEnabled()) {
                calloutBounds = rotateBounds(nMapView, calloutBounds);
            }

            int calloutMarginX = getMarginX();
            boolean isTitleTruncated = isTitleTruncated();

            // No pan happens when the callout already fits and its title is not truncated.
            if ((!mapVisibleBounds.contains(calloutBounds))
                    || (isTitleTruncated)) {

                // A truncated title or a callout at least as wide as the view cannot fit
                // horizontally, so its own centre becomes the horizontal target.
                if ((isTitleTruncated)
                        || (calloutBounds.width() >= mapVisibleBounds.width())) {
                    calloutX = calloutBounds.centerX();
                } else {

                    int alignX = 0;

                    if (calloutBounds.left < mapVisibleBounds.left) { // x 축
                        // 여백까지 같이
                        // view
                        // 안에 있도록
                        alignX = mapVisibleBounds.left - calloutBounds.left
                                + calloutMarginX;
                    } else if (calloutBounds.right > mapVisibleBounds.right)
                        alignX = mapVisibleBounds.right - calloutBounds.right
                                - calloutMarginX;

                    // Example: visible left 0 and right 480, callout left -30, margin 10: alignX =
                    // 0 - (-30) + 10 = 40, so the new centre is 240 - 40 = 200. Shifting the map
                    // left by 40 puts the callout's left edge at 10.
                    calloutX = mapVisibleBounds.centerX() - alignX;
                }

                int alignY = 0;

                if (calloutBounds.top < mapVisibleBounds.top) { // y 축 여백까지
                    // 같이 view
                    // 안에 있도록
                    alignY = mapVisibleBounds.top - calloutBounds.top
                            + calloutMarginX;
                } else if (calloutBounds.bottom > mapVisibleBounds.bottom)
                    alignY = mapVisibleBounds.bottom - calloutBounds.bottom
                            - calloutMarginX;

                // The vertical shift is computed the same way and also uses getMarginX as its
                // margin.
                int calloutY = mapVisibleBounds.centerY() - alignY;

                // The target was worked out in rotated screen space, so it is mapped back before
                // converting the pixels to a geographic point.
                if (nMapView.isAutoRotateEnabled()) {
                    this.scratchPoint.x = calloutX;
                    this.scratchPoint.y = calloutY;
                    nMapView.mapPointFromScreen(this.scratchPoint);
                    calloutX = this.scratchPoint.x;
                    calloutY = this.scratchPoint.y;
                }

                NGeoPoint targetPoint = nMapView.getMapProjection()
                        .fromPixels(calloutX, calloutY);
                if (useAnimation)
                    nMapView.getMapController().animateTo(targetPoint, true);
                else {
                    nMapView.getMapController().setMapCenter(targetPoint);
                }
            }
        }
        // Runs after both branches, so every adjustment replays the scale-in.
        startScaleAnimation(nMapView);
    }

    /**
     * redrawNeeded is reset first, so the return value reflects only what happens inside
     * drawCallout, such as a stepAnimations call. Nothing is drawn for the shadow pass.
     */
    @Override
    public boolean draw(Canvas canvas, NMapView nMapView,
            boolean shadow, long timeMills) {
        this.redrawNeeded = false;

        if (!shadow) {
            canvas.save();
            drawCallout(canvas, nMapView, shadow, timeMills);
            canvas.restore();
        }

        return this.redrawNeeded;
    }

    public abstract void drawCallout(Canvas canvas, NMapView nMapView,
            boolean shadow, long timeMills);

    public abstract Rect getBounds(NMapView nMapView);

    public abstract Drawable getDrawable(int index, int state);

    /**
     * Returns 0 before setItemCount has allocated itemStates.
     */
    protected int getItemCount() {
        if (this.itemStates == null)
            return 0;
        return this.itemStates.length;
    }

    /**
     * Expects itemStates to be allocated and index to be within its length.
     */
    public int getItemState(int index) {
        return this.itemStates[index];
    }

    public abstract int getMarginX();

    public abstract PointF getSclaingPivot();

    /**
     * Tests against mTempRectF, which this class only reads, so subclasses must keep it set to the
     * callout's hit area in screen coordinates.
     */
    public boolean hitTest(int x, int y) {
        return this.mTempRectF.contains(x, y);
    }

    /**
     * Returns false when the callout is hidden.
     */
    public boolean isCalloutInVisibleBounds(NMapView nMapView) {
        boolean adjusted = false;

        if (!isHidden()) {
            Rect visibleBounds = nMapView.getMapController().getBoundsVisible();

            Rect calloutBounds = getBounds(nMapView);

            if (nMapView.isAutoRotateEnabled()) {
                calloutBounds = rotateBounds(nMapView, calloutBounds);
            }

            // Any overlap counts as visible, unlike adjustBounds, which needs full containment.
            adjusted = Rect.intersects(visibleBounds, calloutBounds);
        }

        return adjusted;
    }

    public abstract boolean isTitleTruncated();

    /**
     * Always reports the tap as consumed, whether or not a listener is set.
     */
    protected boolean onTap(int index) {
        if (this.mOnClickListener != null)
            this.mOnClickListener.onClick(this, this.mItemOverlay,
                    this.mOverlayItem);
        return true;
    }

    /**
     * Un-rotates the point like findItemAt but tests only hitTest, so per-item drawables are
     * ignored here.
     */
    @Override
    public boolean onTap(int x, int y, NMapView nMapView) {
        int talX = x;
        int talY = y;

        if (nMapView.isAutoRotateEnabled()) {
            Point point = rotatePoint(x, y, nMapView);
            talX = point.x;
            talY = point.y;
        }

        return hitTest(talX, talY) ? onTap(0) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, NMapView nMapView) {
        // Touch events are tested at the finger position with gesture bit 2.
        return handleTouch(false, 2, event, nMapView,
                (int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event,
            NMapView nMapView) {
        // Trackball events have no position, so the view centre is tested, with gesture bit 1.
        return handleTouch(true, 1, event, nMapView,
                nMapView.getWidth() / 2, nMapView.getHeight() / 2);
    }

    public void setCalloutAdjustToCenter(boolean adjustToCenter) {
        this.calloutAdjustToCenter = adjustToCenter;
    }

    /**
     * A count of zero or less is ignored and the old array kept; a positive count replaces it, so
     * every item state restarts at 0.
     */
    public void setItemCount(int newValue) {
        if (newValue > 0)
            this.itemStates = new int[newValue];
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Applies the canvas rotation about mTempPoint and, while the zoom runs, a scale about the
     * subclass pivot. It sets redrawNeeded while frames remain and once more when the animation
     * stops.
     */
    public void stepAnimations(Canvas canvas, NMapView nMapView, long timeMills) {
        float scale;

        if (nMapView.isAutoRotateEnabled()) {
            Matrix rotateMatrix = canvas.getMatrix();
            rotateMatrix.preRotate(-nMapView.getRoateAngle(), this.mTempPoint.x,
                    this.mTempPoint.y);
            canvas.setMatrix(rotateMatrix);
        }

        // The condition reduces to: scaling enabled, canvas not hardware-accelerated and the
        // animation allowed. On an accelerated canvas no scale is applied.
        if (((!scaleAnimationEnabled) || (!MultiTouchTracker.getInstance()
                .isHardwareAccelerated(canvas)))
                && (scaleAnimationEnabled)
                && (AnimationUtil.canAnimate(this.zoomAnimation)))
            if (this.zoomAnimation.isFinished(timeMills)) {
                // Stopping only once keeps the final extra redraw from repeating on every later
                // frame.
                if (!this.zoomAnimation.isStopped()) {
                    this.zoomAnimation.stop();
                    this.redrawNeeded = true;
                }

            } else {

                PointF sclalingPivot = getSclaingPivot();
                scale = this.zoomAnimation.getValue(timeMills);

                Matrix matrix = canvas.getMatrix();
                matrix.preScale(scale, scale, sclalingPivot.x, sclalingPivot.y);
                canvas.setMatrix(matrix);
                this.redrawNeeded = true;
            }
    }

    public static abstract interface OnClickListener {
        public abstract void onClick(NMapCalloutOverlay calloutOverlay,
                NMapOverlay itemOverlay,
                NMapOverlayItem overlayItem);
    }
}
