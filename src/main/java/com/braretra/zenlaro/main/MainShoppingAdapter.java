/*
 * Adapts a list of drawable resource ids into shopping rows for a ListView. Each row is inflated
 * once and its child views are cached in a tag holder for reuse when the row is recycled. The only
 * content that varies between rows is the background image, taken from the id at the row's
 * position. The product name, the struck-through original price and the price are the same fixed
 * texts on every row.
 */
package com.braretra.zenlaro.main;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainShoppingAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<Integer> brandImageResIds = null;
    private ViewHolder holder = null;
    private Context context = null;

    class ViewHolder {
        public ImageView brandImage;
        public TextView productName;
        public TextView originalPrice;
        public TextView price;
    }

    public MainShoppingAdapter(Context context, ArrayList<Integer> brandImageResIds) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.brandImageResIds = brandImageResIds;
    }

    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a row when no ids were
        // given.
        return (brandImageResIds == null) ? 0 : brandImageResIds.size();
    }

    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches ArrayList.get and throws.
        return (brandImageResIds == null || brandImageResIds.size() <= position) ? null
                : brandImageResIds.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a row is inflated and its four
        // children are looked up once; storing the holder as the tag lets later reuse skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_main_shopping_list_item, null);
            holder.brandImage = (ImageView) convertView.findViewById(R.id.brand_img);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.brandImage.setBackgroundResource(brandImageResIds.get(position));
        holder.productName.setText("러브잇");
        holder.originalPrice.setText("9,000원");
        // OR-ing the strike-through flag into the existing flags keeps the other paint settings,
        // and setting it again on a recycled row changes nothing further.
        holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.setText("29,000원");

        return convertView;
    }

    @Override
    protected void finalize() throws Throwable {
        clearReferences();
        super.finalize();
    }

    private void clearReferences() {
        inflater = null;
        brandImageResIds = null;
        holder = null;
        context = null;
    }
}
