// Stand-in for the android-wheel library (kankan.wheel, not served): the items of a wheel.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : null;
    }
}
