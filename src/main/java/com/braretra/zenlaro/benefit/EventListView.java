/*
 * A ListView whose inner adapter builds EventListItem rows from a shared list of EventItemDto.
 * Callers set the event type and listener, call setAdapter() to attach the adapter, then call
 * setData with the list and image loader. The adapter reads the outer items, eventType and
 * userActionListener fields at bind time, so changes take effect on the next getView. For type 2
 * the adapter decides per row whether to use the old text-only style, based on the image URL and
 * the apply start date. loadingStatus is only stored and returned here, and clear resets it to
 * NONE.
 */
package com.braretra.zenlaro.benefit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.braretra.manager.dto.EventItemDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventListView extends ListView {
    private EventListAdapter adapter;
    private ArrayList<EventItemDto> items;
    private EventListItem.UserActionListener userActionListener = null;
    /**
     * Passed to every row's setEventStyle; value 2 also turns on the start-date check in getView.
     */
    private int eventType = 1;

    private LoadingStatus loadingStatus = LoadingStatus.NONE;

    public static enum LoadingStatus {
        NONE, LOADING, LAST
    }

    public EventListView(Context context) {
        super(context);
        init(context);
    }

    public EventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The adapter is created here but not attached; setAdapter() must be called before rows
     * appear.
     */
    private void init(Context context) {
        adapter = new EventListAdapter(context);
    }

    /**
     * Attaches the adapter built in init, rather than taking one from the caller like ListView's
     * own setAdapter.
     */
    public void setAdapter(){
        setAdapter(adapter);
    }

    public void setUserAction(EventListItem.UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to it show after
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<EventItemDto> items, ImageLoader imageLoader) {
        this.items = items;
        adapter.setImageLoader(imageLoader);
        adapter.notifyDataSetChanged();
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * Empties the stored list, which is the same object the caller passed in, before dropping it
     * so getCount returns 0.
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
     * Returns null for positions past the end instead of throwing.
     */
    public EventItemDto getItem(int position) {
        return adapter.getEventItem(position);
    }

    class EventListAdapter extends BaseAdapter {
        private Context context;
        private ImageLoader imageLoader = null;

        public EventListAdapter(Context context) {
            this.context = context;
        }

        public void setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public EventItemDto getEventItem(int index) {
            // Returns null when no list is set or when index is at or past size.
            return (items != null && items.size() > index) ? items.get(index) : null;
        }

        @Override
        public Object getItem(int arg0) {
            return getEventItem(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {
            // Reuses the recycled row when ListView offers one; this list only produces
            // EventListItem rows.
            EventListItem view = (EventListItem) convertView;

            if (view == null) {
                view = new EventListItem(context);
            }

            EventItemDto item = getEventItem(pos);
            if(item != null) {
                // A row without an image URL is always shown old style.
                boolean isOldEvent = TextUtils.isEmpty(item.eventImageUrl) ? true : false;
                // For type 2, a row is also old style when its apply start date parses as
                // yyyy.MM.dd and falls before the fixed cutoff literal. A start date a year before
                // the cutoff gives true, while the cutoff date itself gives false because after is
                // strict. An unparseable date leaves isOldEvent unchanged.
                if(eventType == 2) {
                    if(!TextUtils.isEmpty(item.eventApplyStartDate)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                        Date eventDate = null;
                        try {
                            eventDate = simpleDateFormat.parse(item.eventApplyStartDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date compareDate = null;
                        try {
                            Object obj = simpleDateFormat.parse("2015.06.01");
                            if(obj instanceof Date) {
                                compareDate = (Date)obj;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if(compareDate != null && eventDate != null) {
                            if(compareDate.after(eventDate)) {
                                isOldEvent = true;
                            }
                        }
                    }

                }
                // Style comes first, then data, since setData reads the style set here.
                view.setEventStyle(eventType, isOldEvent);
                view.setData(item, imageLoader);
                view.setUserActionListener(userActionListener);
            }
            return view;
        }
    }

}
