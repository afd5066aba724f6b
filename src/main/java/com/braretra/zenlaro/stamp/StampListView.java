/*
 * ListView that owns its adapter and keeps the item list on itself, where the inner
 * OngoingStampAdapter reads it directly. setData swaps in the list reference and the type, clear
 * drops the list, and the loading status is only stored and returned for callers. Each row shows a
 * stamp's title, benefit title, end date and payday. A completion marker appears only for ended
 * stamps whose benefit was received.
 */
package com.braretra.zenlaro.stamp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braretra.zenlaro.benefit.EventListItem;
import com.braretra.manager.dto.MyStampDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StampListView extends ListView {
    /**
     * Created by every constructor through initAdapter, so it is non-null after construction.
     */
    private OngoingStampAdapter adapter = null;
    /**
     * Null means no data, and getCount then reports 0.
     */
    private ArrayList<MyStampDto> items = null;
    private LoadingStatus loadingStatus = LoadingStatus.NONE;
    /**
     * Read by getView for each row; 1 is the ongoing type.
     */
    private int stampType = 1;

    public enum LoadingStatus {
        NONE, LOADING, LAST,
    }

    public StampListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public StampListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public StampListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
    public StampListView(Context context, AttributeSet attrs, int defStyle,
                         int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new OngoingStampAdapter(context);
        setAdapter(adapter);
    }

    public void setUserAction(
            EventListItem.UserActionListener userActionListener) {

    }

    /**
     * The list is held by reference, not copied, so later changes the caller makes to it show up
     * at the next redraw.
     */
    public void setData(ArrayList<MyStampDto> items, int type) {
        this.items = items;
        adapter.notifyDataSetChanged();

        this.stampType = type;
    }

    /**
     * The number of rows the adapter reports: the size of the current list, or 0 when none is set.
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * Empties the list object that was passed to setData before dropping it, so the caller's list
     * is emptied too.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
        loadingStatus = LoadingStatus.NONE;

        adapter.notifyDataSetChanged();
    }

    public void setLoadingStatus(LoadingStatus loadingStatus) {
        this.loadingStatus = loadingStatus;

    }

    public LoadingStatus getLoadingStatus() {
        return this.loadingStatus;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public MyStampDto getItem(int position) {
        return adapter.getItem(position);
    }

    public class OngoingStampAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater = null;
        private ViewHolder holder = null;

        public OngoingStampAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public MyStampDto getItem(int position) {
            // A null list or a position at or past the end gives null instead of throwing.
            return items != null && items.size() > position ? items.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and caches its five text views in a holder stored as
            // the view's tag; a recycled row gets the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater
                        .inflate(R.layout.view_stamp_default_item, null);

                holder.descriptionText = (TextView) convertView.findViewById(R.id.description_text);
                holder.savedPointText  = (TextView) convertView.findViewById(R.id.saved_point_text);
                holder.dateText        = (TextView) convertView.findViewById(R.id.date_text);
                holder.benefitPaydayText = (TextView) convertView.findViewById(R.id.benefit_payday_text);
                holder.completeGiftText     = (TextView) convertView.findViewById(R.id.complete_gift_text);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            MyStampDto item = getItem(position);

            // A null item leaves a recycled row showing its previous contents.
            if (item != null) {
                holder.descriptionText.setText(item.title);
                holder.savedPointText.setText(item.benefitTitle);
                holder.dateText.setText(context.getResources().getString(R.string.msg_date_until, item.stampEndDate));
                holder.benefitPaydayText.setText(context.getResources().getString(R.string.label_benefit_payday, item.benefitPayday));

                // Ongoing rows always hide the marker; for any other type it follows
                // isReceivedBenefit, so a stamp whose benefit was received shows it and one whose
                // benefit is pending hides it.
                if (stampType == StampActivity.PROCESSING_STAMP_TYPE) {
                    holder.completeGiftText.setVisibility(View.GONE);
                } else {
                    holder.completeGiftText.setVisibility(item.isReceivedBenefit ? View.VISIBLE : View.GONE);
                }
            }

            return convertView;
        }

        @Override
        protected void finalize() throws Throwable {
            clearReferences();
            super.finalize();
        }

        private void clearReferences() {
            context = null;
            inflater = null;
            holder = null;
        }

        class ViewHolder {
            TextView descriptionText;
            TextView savedPointText;
            TextView dateText;
            TextView benefitPaydayText;
            TextView completeGiftText;
        }
    }
}
