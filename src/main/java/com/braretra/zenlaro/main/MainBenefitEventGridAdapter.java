/*
 * Feeds the benefit grid: setData stores the item list and the Volley image loader and refreshes
 * the grid, and getView binds each cell's network image from the item at that position. Null
 * items, which the fragment adds as padding, keep their cell but hide the image.
 */
package com.braretra.zenlaro.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.manager.dto.BenefitItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainBenefitEventGridAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<BenefitItemDto> benefitItems = null;
	/**
	 * Reassigned on every getView call, so it only describes the cell currently being bound.
	 */
	private ViewHolder holder = null;

	private Context context = null;
	private ImageLoader imageLoader = null;
	private View placeholderView = null;

	class ViewHolder {
		public NetworkImageView imageView = null;
	}

	public MainBenefitEventGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, then asks the grid to redraw.
	 */
	public void setData(ArrayList<BenefitItemDto> data, ImageLoader imgLoader) {
		this.benefitItems = data;
		this.imageLoader = imgLoader;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setData the list is null, so the grid shows no cells.
		return (this.benefitItems == null) ? 0 : this.benefitItems.size();
	}

	@Override
	public BenefitItemDto getItem(int position) {
		// A position at or past the end returns null instead of throwing, which the fragment's
		// click listener treats like a padding cell.
		return (this.benefitItems != null && this.benefitItems.size() > position) ? this.benefitItems.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell reuses the holder stored in its tag, so the layout is inflated only for
		// new cells.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_main_benefit_event_grid_list_item, null);
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.benefit_iv);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder != null && holder.imageView != null) {
			// The default image is set on every bind, so it shows while a recycled cell loads its
			// new URL.
			holder.imageView.setDefaultImageResId(R.drawable.benefit_default);

			BenefitItemDto benefitItem = getItem(position);
			if (benefitItem != null) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageUrl(benefitItem.imageUrl, imageLoader);
				holder.imageView.setContentDescription(benefitItem.img_desc);
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space in the grid.
				holder.imageView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Drops the adapter's references when the object is garbage collected, before the
		// superclass finalizer runs.
		this.releaseReferences();
		super.finalize();
	}

	private void releaseReferences() {
		this.inflater = null;
		this.benefitItems = null;
		this.holder = null;
		this.context = null;
	}
}
