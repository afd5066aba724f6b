// Stand-in for the Android wheel library (kankan.wheel): the wheel's items from an array, with
// their text size in sp.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;
    private int textSize = 24;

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
        // An index out of range throws here, whereas the library returns null.
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
