// Stand-in for the android-wheel library (kankan.wheel, not served): shows the current item; a
// tap moves to the next one (a scroll of one step), telling the listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends TextView implements View.OnClickListener {
    private ArrayWheelAdapter<?> adapter;
    private int current = 0;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize());
        current = 0;
        setText(adapter.getItemText(0));
    }

    public void setVisibleItems(int count) {
        setMinLines(1);
        setMaxLines(Math.max(1, count));
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0 || index < 0 || index >= count || index == current)
            return;
        int old = current;
        current = index;
        setText(adapter.getItemText(index));
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners))
            l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener l) {
        changingListeners.add(l);
    }

    public void addScrollingListener(OnWheelScrollListener l) {
        scrollingListeners.add(l);
    }

    @Override
    public void onClick(View v) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0)
            return;
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            l.onScrollingStarted(this);
        setCurrentItem((current + 1) % count, true);
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            l.onScrollingFinished(this);
    }
}
