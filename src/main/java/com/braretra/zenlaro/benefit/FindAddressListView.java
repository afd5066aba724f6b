/*
 * A ListView whose inner adapter turns a shared list of FindAddressDto into FindAddressListItem
 * rows. init attaches the adapter right away, so callers only set the listener and call setData.
 * The adapter reads the outer items and userActionListener fields each time it binds a row.
 * loadingStatus is only stored and returned, and clear resets it to NONE.
 */
package com.braretra.zenlaro.benefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.braretra.manager.dto.FindAddressDto;

import java.util.ArrayList;

public class FindAddressListView extends ListView {
    private FindAddressAdapter adapter;
    private ArrayList<FindAddressDto> items;
    private FindAddressListItem.UserActionListener userActionListener = null;

    private LoadingStatus loadingStatus = LoadingStatus.NONE;

    public static enum LoadingStatus {
        NONE, LOADING, LAST
    }

    public FindAddressListView(Context context) {
        super(context);
        init(context);
    }

    public FindAddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindAddressListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        adapter = new FindAddressAdapter(context);
        // The adapter is attached here, so no separate attach call is needed before setData.
        setAdapter(adapter);
    }

    public void setUserActionItem(FindAddressListItem.UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * Keeps the caller's list object itself and notifies the adapter so the rows redraw.
     */
    public void setData(ArrayList<FindAddressDto> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * Empties the stored list, which is also the caller's object, then drops it so getCount
     * returns 0.
     */
    public void clear() {
        if(items != null) {
            items.clear();
            items = null;
        }

        loadingStatus = LoadingStatus.NONE;
        adapter.notifyDataSetChanged();
    }

    public void setLoadingStatus(LoadingStatus status) {
        loadingStatus = status;
    }

    public LoadingStatus getLoadingStatus() {
        return loadingStatus;
    }

    public void notifyDataSetChanged() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null past the end or when no data is set.
     */
    public FindAddressDto getItem(int position) {
        return adapter.getAddressDto(position);
    }

    class FindAddressAdapter extends BaseAdapter {
        private Context context;

        public FindAddressAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public FindAddressDto getAddressDto(int index) {
            // Returns null when no list is set or when index is at or past size.
            return (items != null && items.size() > index) ? items.get(index) : null;
        }

        @Override
        public Object getItem(int arg0) {
            return getAddressDto(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {
            // Reuses recycled views; only FindAddressListItem rows are produced here.
            FindAddressListItem view = (FindAddressListItem) convertView;

            if (view == null) {
                view = new FindAddressListItem(context);
            }

            FindAddressDto item = getAddressDto(pos);

            // Data and listener are bound only when an item exists at this position.
            if(item != null) {
                view.setData(item);
                view.setUserActionListener(userActionListener);
            }

            return view;
        }
    }
}
