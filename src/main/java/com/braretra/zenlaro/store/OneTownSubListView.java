/*
 * Shows the towns of one region, each row with the town name and its store count, built from a
 * list of OneTownDto handed in through setData. Every constructor builds a TownAdapter and
 * attaches it, so the view works right after inflation, and the adapter reads the shared townItems
 * field directly. setData, clear and notifyDataSetChanged change that field and ask for a redraw,
 * and getItem is how OneTownStoreListActivity maps a tapped position back to a town.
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

import com.braretra.manager.dto.OneTownDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneTownSubListView extends ListView {

    private ArrayList<OneTownDto> townItems = null;
    private TownAdapter adapter             = null;

    public OneTownSubListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public OneTownSubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public OneTownSubListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
    public OneTownSubListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new TownAdapter(context);
        setAdapter(adapter);
    }

    /**
     * Keeps the caller's list itself, not a copy, so clear empties that same list.
     */
    public void setData(ArrayList<OneTownDto> townItems) {
        this.townItems = townItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 before any data is set and after clear.
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    public void clear() {
        if (townItems != null) {
            townItems.clear();
            townItems = null;
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the position is at or past the end or no data is set; the activity's click
     * handler checks for that.
     */
    public OneTownDto getItem(int position) {
        return adapter.getTown(position);
    }

    class TownAdapter extends BaseAdapter {

        private LayoutInflater inflater  = null;
        private TownViewHolder holder    = null;
        @SuppressWarnings("unused")
        private Context context          = null;

        public TownAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public OneTownDto getTown(int position) {
            // For example, with 2 towns, positions 0 and 1 return a town and 2 returns null.
            if (townItems != null && townItems.size() > position) {
                return townItems.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return townItems == null ? 0 : townItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getTown(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The first use of a row inflates it and caches its two text views as the tag;
            // recycled rows read them back.
            if (convertView == null) {
                holder = new TownViewHolder();
                convertView = inflater.inflate(R.layout.view_one_town_sub_item, null);

                holder.regionText = (TextView) convertView.findViewById(R.id.region_text);
                holder.countText = (TextView) convertView.findViewById(R.id.count_text);
                convertView.setTag(holder);
            } else {
                holder = (TownViewHolder) convertView.getTag();
            }

            OneTownDto data = getTown(position);

            if (data != null) {
                holder.regionText.setText(data.townName);

                // TalkBack reads the count formatted into the string resource, not the bare
                // number.
                holder.countText.setContentDescription(getContext().getResources().getString(
                        R.string.talkback_store_onetown_count, data.storeCount));
                // The count is converted to a String first, because setText with an int would
                // treat it as a string resource id.
                holder.countText.setText(String.valueOf(data.storeCount));
            }
            return convertView;

        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#finalize()
         */
        @Override
        protected void finalize() throws Throwable {
            // Drops the inflater and holder when the garbage collector finalizes the adapter.
            releaseViews();
            super.finalize();
        }

        private void releaseViews() {
            inflater = null;
            holder = null;

        }

        class TownViewHolder {
            TextView regionText;
            TextView countText;
        }
    }

}
