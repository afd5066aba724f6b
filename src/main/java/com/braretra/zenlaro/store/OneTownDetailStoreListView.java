/*
 * Shows a list of store rows, each with brand name, store name, a bookmark button and coupon,
 * stamp and event badges, built from a list handed in through setData. Every constructor builds a
 * StoreItemAdapter and attaches it, so the view is usable as soon as it is inflated. setData,
 * clear and notifyDataSetChanged only swap or drop the shared storeItems field and ask the adapter
 * to redraw, and the adapter reads that field directly from the outer view. Row taps and bookmark
 * taps go to the UserActionListener given through setUserAction, along with the row's position.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.dto.StoreItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneTownDetailStoreListView extends ListView {

    private StoreItemAdapter adapter = null;
    private ArrayList<StoreItemDto> storeItems = null;
    /**
     * Receives row and bookmark taps; set it through setUserAction before rows can be tapped,
     * since the click handlers call it without a null check.
     */
    private UserActionListener userActionListener = null;

    public interface UserActionListener {
        void onClickLike(int position, boolean isLike);

        void onClickItem(int position);
    }

    public OneTownDetailStoreListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public OneTownDetailStoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public OneTownDetailStoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
    public OneTownDetailStoreListView(Context context, AttributeSet attrs, int defStyle,
                                      int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAdapter(context);
    }

    private void initAdapter(Context activityContext) {
        adapter = new StoreItemAdapter(activityContext);
        setAdapter(adapter);
    }

    public void setUserAction(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes the caller makes
     * to it appear after the next notifyDataSetChanged.
     */
    public void setData(ArrayList<StoreItemDto> data) {
        this.storeItems = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Number of rows the adapter reports, 0 when no data has been set or after clear.
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * Empties the list in place before dropping it, so the caller's list that was passed to
     * setData is cleared too; the adapter then reports 0 rows.
     */
    public void clear() {
        if (storeItems != null) {
            storeItems.clear();
            storeItems = null;
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for positions at or past the end of the data, or when no data is set, instead
     * of throwing.
     */
    public StoreItemDto getItem(int position) {
        return adapter.getStoreItem(position);
    }

    class StoreItemAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        /**
         * Holder of the row being bound; getView reassigns it on every call, so it only refers to
         * the current row while that call runs.
         */
        private StoreItemViewHolder holder = null;

        public StoreItemAdapter(Context activityContext) {
            inflater = LayoutInflater.from(activityContext);
        }

        /**
         * Checks only the upper bound: with 3 items, positions 0 to 2 return an item and position
         * 3 returns null.
         */
        public StoreItemDto getStoreItem(int position) {
            if (storeItems != null && storeItems.size() > position) {
                return storeItems.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return storeItems == null ? 0 : storeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getStoreItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when the data is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its child views are looked up once, then stored as the tag
            // so that a recycled row skips the findViewById calls.
            if (convertView == null) {
                holder = new StoreItemViewHolder();

                convertView = inflater.inflate(R.layout.view_one_town_detail_store_item, null);
                holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.default_row_item);
                holder.brandText = (TextView) convertView.findViewById(R.id.shop_text);
                holder.areaText = (TextView) convertView.findViewById(R.id.area_text);
                holder.bookMarkButton = (Button) convertView.findViewById(R.id.book_mark_btn);
                holder.couponImage = (ImageView) convertView.findViewById(R.id.coupon_img);
                holder.stampImage = (ImageView) convertView.findViewById(R.id.stamp_img);
                holder.eventImage = (ImageView) convertView.findViewById(R.id.event_img);

                convertView.setTag(holder);
            } else {
                holder = (StoreItemViewHolder) convertView.getTag();
            }

            StoreItemDto data = getStoreItem(position);

            // When data is null, the row keeps the text and badges it showed for its previous
            // position.
            if (data != null) {
                holder.brandText.setText(data.brandName);
                holder.areaText.setText(data.storeName);

                // The button's selected state mirrors the stored bookmark flag; the click handler
                // below reads it back.
                holder.bookMarkButton.setSelected(data.isBookMark);

                // The coupon badge appears only for a logged-in user whose store has isCoupon set;
                // for guests it is always hidden.
                if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
                    holder.couponImage.setVisibility(data.isCoupon ? View.VISIBLE : View.GONE);
                } else {
                    holder.couponImage.setVisibility(View.GONE);
                }

                holder.stampImage.setVisibility(data.isStamp ? View.VISIBLE : View.GONE);
                holder.eventImage.setVisibility(data.isEvent ? View.VISIBLE : View.GONE);
            }

            AppUtil.setSelectButtonContentDescription(getContext(), holder.bookMarkButton,
                    getContext().getString(R.string.talkback_store_favorite));

            // Listeners are replaced on every bind because a recycled row must report its new
            // position, which is captured here through the final parameter.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionChecker.getInstance().isPossibleAction(v)) {
                        userActionListener.onClickItem(position);
                    }
                }
            });

            holder.bookMarkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ActionChecker.getInstance().isPossibleAction(v)) {
                        // Passes the selected state set from isBookMark at bind time; nothing here
                        // toggles it, so the listener gets the state from before the tap, e.g.
                        // true for a store that is already bookmarked.
                        userActionListener.onClickLike(position, v.isSelected());
                    }
                }
            });
            return convertView;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#finalize()
         */
        @Override
        protected void finalize() throws Throwable {
            // Drops the inflater and holder references when the garbage collector finalizes the
            // adapter, before the superclass finalizer runs.
            releaseViews();
            super.finalize();
        }

        private void releaseViews() {
            inflater = null;
            holder = null;
        }

        /**
         * Caches the child views of one inflated row; it is stored as that row's tag.
         */
        class StoreItemViewHolder {
            RelativeLayout rowLayout;
            TextView brandText;
            TextView areaText;
            Button bookMarkButton;
            ImageView couponImage;
            ImageView stampImage;
            ImageView eventImage;
        }
    }

}
