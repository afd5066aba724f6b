/*
 * Shows brand rows through an adapter owned by the view itself. setData copies the given list,
 * keeps the image loader and notifies the adapter, while the no-argument setAdapter attaches that
 * adapter to the list. getView reads the copied list on every bind, so setData works before or
 * after setAdapter. Rows are reused through convertView, and logo, name and benefit are all set
 * again on each bind so a reused row shows nothing from the previous brand.
 */
package com.braretra.zenlaro.brand;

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
import com.braretra.manager.dto.BrandItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * List of the member's favourite brands: logo, name and first benefit of each.
 */
public class FavoriteBrandListView extends ListView {

    /**
     * The view's own copy, so later changes to the caller's list show only after the next setData.
     */
    private final ArrayList<BrandItemDto> brands = new ArrayList<BrandItemDto>();
    private ImageLoader imageLoader = null;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public BrandItemDto getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_favorite_brand_item, parent, false);
            BrandItemDto dto = brands.get(position);
            NetworkImageView logo = (NetworkImageView) convertView.findViewById(R.id.brand_img);
            // Set on every bind so a recycled row shows the placeholder rather than the previous
            // brand's logo while the new URL loads.
            logo.setDefaultImageResId(R.drawable.brand_default);
            logo.setImageUrl(dto.brandImageUrl, imageLoader);
            ((TextView) convertView.findViewById(R.id.brand_name)).setText(dto.brandName);
            ((TextView) convertView.findViewById(R.id.brand_benefit)).setText(dto.brandBenefit1);
            return convertView;
        }
    };

    /**
     * Only the attribute-set constructor exists, so the view is created from layout XML.
     */
    public FavoriteBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload attaches the internal adapter; setData only changes what that adapter shows.
     */
    public void setAdapter() {
        setAdapter(adapter);
    }

    public void setData(ArrayList<BrandItemDto> list, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        brands.clear();
        // A null list leaves no rows.
        if (list != null)
            brands.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
