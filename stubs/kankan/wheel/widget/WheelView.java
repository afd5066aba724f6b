// Stand-in for the Android wheel library (kankan.wheel): a vertical wheel of text items. Dragging
// scrolls it and it settles on the item at its centre; tapping an item above or below the centre
// scrolls to it.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private float offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean scrolling;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF101010);
        updateTextSize();
    }

    /**
     * Only an ArrayWheelAdapter is taken here, whereas the library's setViewAdapter takes any
     * WheelViewAdapter.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        offset = 0;
        updateTextSize();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) return;
        // An index past either end is clamped to the first or last item here, whereas the
        // library's non-cyclic wheel ignores such an index and keeps its current item.
        index = Math.max(0, Math.min(index, count - 1));
        if (animated) {
            scrollTo(index);
        } else {
            stopAnimation();
            setCurrent(index);
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void updateTextSize() {
        int sp = adapter == null ? 24 : adapter.getTextSize();
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 1.8f);
    }

    private void setCurrent(int index) {
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
    }

    private void startScrolling() {
        if (scrolling) return;
        scrolling = true;
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
    }

    private void finishScrolling() {
        offset = 0;
        invalidate();
        if (!scrolling) return;
        scrolling = false;
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
    }

    /** Moves the items by dy pixels; the centre item changes as each one passes the middle. */
    private void scrollBy(float dy) {
        int h = itemHeight();
        offset += dy;
        while (offset > h / 2f && currentItem > 0) {
            offset -= h;
            setCurrent(currentItem - 1);
        }
        while (offset < -h / 2f && currentItem < itemCount() - 1) {
            offset += h;
            setCurrent(currentItem + 1);
        }
        offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
        invalidate();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /** Scrolls so that the given item ends at the centre, then reports the end of scrolling. */
    private void scrollTo(int index) {
        stopAnimation();
        startScrolling();
        final float distance = (currentItem - index) * itemHeight() - offset;
        animator = ValueAnimator.ofFloat(0f, distance);
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(distance)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - done);
                done = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                finishScrolling();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < itemCount(); i++) width = Math.max(width, paint.measureText(adapter.getItemText(i).toString()));
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * This stub draws only the texts, two divider lines and a fading alpha, whereas the library
     * lays out item views from the adapter and draws top and bottom shadows and a centre drawable.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setAlpha(0x60);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= itemCount()) continue;
            float y = centerY + k * h + offset;
            paint.setAlpha(Math.max(0x30, 0xFF - (int) (Math.abs(y - centerY) / (h * half) * 0xC0)));
            canvas.drawText(adapter.getItemText(index).toString(), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) return false;
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = downY = y;
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) scrollBy(y - lastY);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap here scrolls the wheel to the tapped row, clamped to the ends, whereas the
                // library only tells its clicking listeners of a valid tapped item and does not
                // scroll to it.
                int rows = dragging ? 0 : Math.round((y - getHeight() / 2f) / itemHeight());
                // Release has no fling here: a drag always settles on the centre item without
                // momentum, whereas the library flings the wheel on a fast release.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && (dragging || rows != 0)) {
                    scrollTo(Math.max(0, Math.min(currentItem + rows, itemCount() - 1)));
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }
}
