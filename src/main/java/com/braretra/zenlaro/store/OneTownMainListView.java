/*
 * Shows a list of regions, each row with a region name and a count, built from a list of
 * OneTownLocationDto handed in through setData. Unlike the other list views here, the constructors
 * only build the LocationAdapter. It is attached to the ListView only when the caller invokes the
 * no-argument setAdapter, so rows appear only after that call. The adapter reads the shared
 * locations field directly, and setData, clear and notifyDataSetChanged just change that field and
 * ask the adapter to redraw. Rows set no click handlers of their own, so taps go through the
 * ListView's item-click handling.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braretra.manager.dto.OneTownLocationDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneTownMainListView extends ListView {

    private LocationAdapter adapter = null;
    private ArrayList<OneTownLocationDto> locations = null;

    public OneTownMainListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public OneTownMainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public OneTownMainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
    public OneTownMainListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAdapter(context);
    }

    /**
     * Builds the adapter but does not attach it; see setAdapter below.
     */
    private void initAdapter(Context activityContext) {
        adapter = new LocationAdapter(activityContext);
    }

    /**
     * Attaches the adapter built in the constructor; until this runs, the list shows nothing even
     * after setData.
     */
    public void setAdapter() {
        setAdapter(adapter);
    }

    /**
     * Stores the caller's list itself, so a later clear empties that same list.
     */
    public void setData(ArrayList<OneTownLocationDto> data) {
        this.locations = data;
        adapter.notifyDataSetChanged();
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * Clears the list in place, then drops the reference so that getCount falls to 0.
     */
    public void clear() {
        if (locations != null) {
            locations.clear();
            locations = null;
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when no data is set or when the position is at or past the end.
     */
    public OneTownLocationDto getItem(int position) {
        return adapter.getLocation(position);
    }

    class LocationAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private LocationViewHolder holder = null;

        public LocationAdapter(Context activityContext) {
            inflater = LayoutInflater.from(activityContext);
        }

        public OneTownLocationDto getLocation(int position) {
            // For example, with 5 locations, positions 0 to 4 return an entry and 5 returns null.
            if (locations != null && locations.size() > position) {
                return locations.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return locations == null ? 0 : locations.size();
        }

        @Override
        public Object getItem(int position) {
            return getLocation(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates the row and caches its two text views once per new row; recycled rows reuse
            // them from the tag.
            if (convertView == null) {
                holder = new LocationViewHolder();
                convertView = inflater.inflate(R.layout.view_one_town_main_item, null);

                holder.regionText = (TextView) convertView.findViewById(R.id.region_text);
                holder.countText = (TextView) convertView.findViewById(R.id.count_text);
                convertView.setTag(holder);
            } else {
                holder = (LocationViewHolder) convertView.getTag();
            }

            OneTownLocationDto data = getLocation(position);

            if (data != null) {
                holder.regionText.setText(data.sidoName);
                holder.countText.setText(data.oneTownCount);

                // The TalkBack description formats the count into a string resource, so the count
                // is read aloud with its surrounding wording instead of as a bare value.
                holder.countText.setContentDescription(getContext().getResources().getString(
                        R.string.talkback_store_onetown_count, data.oneTownCount));
            }
            return convertView;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#finalize()
         */
        @Override
        protected void finalize() throws Throwable {
            // Releases the inflater and holder when the garbage collector finalizes the adapter.
            releaseViews();
            super.finalize();
        }

        private void releaseViews() {
            inflater = null;
            holder = null;
        }

        class LocationViewHolder {
            TextView regionText;
            TextView countText;
        }
    }

}
