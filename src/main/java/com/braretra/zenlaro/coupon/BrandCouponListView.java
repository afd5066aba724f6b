/*
 * A ListView that creates its own BrandCouponAdapter in each constructor and renders whatever
 * ArrayList setData hands it. The adapter reads the outer couponList field directly, so setData
 * swaps the list by reference and notifies, while clear empties that same list in place. Rows keep
 * a view holder in their tag and load the brand image through a NetworkImageView with the supplied
 * ImageLoader.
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
import com.braretra.manager.dto.BrandCouponDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BrandCouponListView extends ListView {
	public BrandCouponListView(Context context) {
		super(context);
		setupAdapter(context);
	}

	public BrandCouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAdapter(context);
	}

	public BrandCouponListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setupAdapter(context);
	}

	@SuppressLint("NewApi")
	public BrandCouponListView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupAdapter(context);
	}

	private BrandCouponAdapter adapter = null;
	/**
	 * Holds the caller's list by reference. The fragment keeps appending to this same ArrayList,
	 * and notifyDataSetChanged makes those additions visible.
	 */
	private ArrayList<BrandCouponDto> couponList = null;

	private void setupAdapter(Context context) {
		adapter = new BrandCouponAdapter(context);
		setAdapter(adapter);
	}

	public void setData(ArrayList<BrandCouponDto> couponList,
			ImageLoader imageLoader) {
		this.couponList = couponList;
		adapter.setImageLoader(imageLoader);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts data rows only, without header or footer views such as the loading footer.
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	public void clear() {
		if (couponList != null) {
			// Clearing in place also empties the list for any caller holding the same ArrayList.
			couponList.clear();
			couponList = null;
		}

		adapter.notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses adapter positions, so positions out of range return null instead of throwing.
	 */
	public BrandCouponDto getItem(int position) {
		return adapter.getItem(position);
	}

	public class BrandCouponAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		/**
		 * A single holder field, overwritten on every getView call with the holder of the row
		 * being bound.
		 */
		private ViewHolder viewHolder = null;
		private ImageLoader imageLoader = null;
		private Context context = null;

		class ViewHolder {
			NetworkImageView imageView;
			TextView messageText;
			TextView dateText;
		}

		public BrandCouponAdapter(Context context) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		public void setImageLoader(ImageLoader loader) {
			this.imageLoader = loader;
		}

		@Override
		public int getCount() {
			return couponList == null ? 0 : couponList.size();
		}

		@Override
		public BrandCouponDto getItem(int position) {
			// For example, with size 3, position 3 returns null.
			return couponList != null && couponList.size() > position ? couponList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.view_brand_coupon_default_item, null);
				viewHolder.imageView = (NetworkImageView) convertView
						.findViewById(R.id.brand_img);

				viewHolder.messageText = (TextView) convertView
						.findViewById(R.id.msg_text);
				viewHolder.messageText.setSingleLine();

				viewHolder.dateText = (TextView) convertView
						.findViewById(R.id.date_text);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			BrandCouponDto item = getItem(position);
			// A null item leaves a recycled row showing its previous content.
			if (item != null) {

				viewHolder.messageText.setText(item.couponName);
				viewHolder.dateText.setText(context.getResources().getString(
						R.string.msg_date_until, item.avlToDay));
				// imageLoader must have been set through setData before rows bind.
				viewHolder.imageView.setImageUrl(item.brandBiImg, imageLoader);

				viewHolder.imageView = (NetworkImageView) convertView
						.findViewById(R.id.brand_img);
				// The brand name becomes the image's accessibility description.
				viewHolder.imageView.setContentDescription(context.getResources().getString(R.string.talkback_coupon_name, item.brandName));
			}
			return convertView;
		}

		@Override
		protected void finalize() throws Throwable {
			// Drops the inflater and holder references before normal finalization.
			releaseResources();
			super.finalize();
		}

		private void releaseResources() {
			inflater = null;
			viewHolder = null;
		}

	}
}
