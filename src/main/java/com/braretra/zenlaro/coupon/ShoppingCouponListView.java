/*
 * Is a list view that creates and owns its own coupon adapter. Each constructor calls
 * setUpAdapter, so the adapter exists before setData or clear can be called. setData keeps a
 * reference to the caller's list in mList and passes on the image loader. The inner adapter reads
 * that outer field directly for its count, items and rows, so it shows whatever mList holds after
 * a notify.
 */
package com.braretra.zenlaro.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.manager.dto.CootooCouponDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class ShoppingCouponListView extends ListView {

    private CouponListAdapter adapter = null;
    public ArrayList<CootooCouponDto> mList = null;

    public ShoppingCouponListView(Context context) {
        super(context);
        setUpAdapter(context);
    }

    public ShoppingCouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor creates the adapter.
        setUpAdapter(context);
    }

    public ShoppingCouponListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpAdapter(context);
    }

    @SuppressLint("NewApi")
    public ShoppingCouponListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUpAdapter(context);
    }

    private void setUpAdapter(Context context) {
        adapter = new CouponListAdapter(context);
        setAdapter(adapter);
    }

    /**
     * Stores the list by reference instead of copying it, so later changes to the caller's list
     * appear after the next notify.
     */
    public void setData(ArrayList<CootooCouponDto> list, ImageLoader imageLoader) {
        mList = list;

        adapter.setImageLoader(imageLoader);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts data rows from the adapter only.
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * Empties the list object that was passed to setData, which is also the caller's list, then
     * drops the reference so the adapter reports zero rows.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
            mList = null;
        }

        adapter.notifyDataSetChanged();
    }

    class CouponListAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater inflater = null;
        private ItemViewHolder holder = null;

        private ImageLoader imageLoader = null;

        public CouponListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            return (mList == null) ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return getCouponAt(position);
        }

        public CootooCouponDto getCouponAt(int position) {
            // Returns null when there is no list or the position is past its end, which callers
            // use to skip binding.
            return ((mList != null) && (mList.size() > position)) ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ItemViewHolder();

                convertView = inflater.inflate(R.layout.view_shopping_coupon_item, null);

                holder.brandImage = (NetworkImageView) convertView.findViewById(R.id.brand_img);
                holder.messageText = (TextView) convertView.findViewById(R.id.msg_text);
                // Compound drawables are removed only when a row is first inflated, and recycled
                // rows keep that state.
                holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            CootooCouponDto coupon = getCouponAt(position);
            if (coupon != null) {
                holder.messageText.setText(coupon.goodsNameDispShort);
                holder.dateText.setText(context.getResources().getString(R.string.msg_date_until, coupon.limitDate));

                // The default image is set before the URL, so it shows while the network image
                // loads or if it fails.
                holder.brandImage.setDefaultImageResId(R.drawable.b_default);
                holder.brandImage.setImageUrl(coupon.listBigImgUrl, imageLoader);
            }

            return convertView;
        }

        class ItemViewHolder {
            NetworkImageView brandImage;
            TextView messageText;
            TextView dateText;
        }

        @Override
        protected void finalize() throws Throwable {
            clearReferences();
            super.finalize();
        }

        /**
         * Also sets the outer view's mList to null, because the adapter shares that field.
         */
        private void clearReferences() {
            inflater = null;
            mList = null;
            holder = null;
            context = null;
        }
    }
}
