/*
 * Adapts a list of used coupons for a sticky-header list in which every coupon gets its own header
 * row and its own child row at the same position. setData stores the list, builds "index_date" and
 * "index_name" key arrays from it, clears the set of opened headers and notifies the list. Row
 * count, header text and header ids all come from those key arrays, while child rows read the
 * coupon list directly. Brand and store taps in a child row go to the owning fragment through
 * OnBrandNameClickListener, and callers record which headers are open through setOpenIconHashMap.
 */
package com.braretra.zenlaro.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.OneCouponDto;
import com.braretra.util.common.Quiet;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OneCouponUsedExpandableAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private ArrayList<OneCouponDto> coupons;

	OnBrandNameClickListener clickListener;
	private HashSet<Long> openHeaderIds = new HashSet<Long>();

	private String[] usedDateItems;
	private String[] brandNameItems;

	private ArrayList<String> usedDateKeys;
	private ArrayList<String> brandNameKeys;

	private LayoutInflater inflater;
	private Context context;

	/**
	 * The fragment must implement OnBrandNameClickListener, or construction fails with a
	 * ClassCastException, so child-row clicks always have a receiver.
	 */
	public OneCouponUsedExpandableAdapter(Context context, Fragment fragment) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		try {
			clickListener = (OnBrandNameClickListener) fragment;
		} catch (ClassCastException e) {
			throw new ClassCastException("Fragment must implement AdapterCallback.");
		}
	}

	class ChildViewHolder {
		TextView dateText;
		TextView brandText;
		TextView storeText;
	}

	class HeaderViewHolder {
		TextView dateText;
		TextView descriptionText;
		TextView openIcon;
	}

	public interface OnBrandNameClickListener {
		public void onBrandNameClick(int idx);

		public void onStoreNameClick(int idx, boolean isUseable);
	}

	/**
	 * Clears the previous list only when a different list object is passed, so passing the same
	 * list again does not empty the new data. Keys are rebuilt before notifyDataSetChanged so
	 * getCount already reflects the new list. Open headers are reset because header ids are
	 * positions and would otherwise point at other coupons.
	 */
	public void setData(ArrayList<OneCouponDto> coupons) {

		if (this.coupons != null && this.coupons != coupons) {
			this.coupons.clear();
		}

		this.coupons = coupons;
		rebuildItemKeys();
		initOpenIconHashMap();
		notifyDataSetChanged();
	}

	/**
	 * Adapter를 위한 key값들을 만들기 위한 Method
	 */
	private void rebuildItemKeys() {

		// The coupon list must be non-null here, since its size is read below.
		if (usedDateKeys != null) {
			usedDateKeys.clear();
			brandNameKeys.clear();
		}

		usedDateKeys = new ArrayList<String>();
		brandNameKeys = new ArrayList<String>();

		// Null coupons get a key with empty text, so key positions stay equal to coupon indexes.
		for (int i = 0; i < coupons.size(); i++) {
			OneCouponDto coupon = coupons.get(i);
			if (coupon != null) {
				// index_사용일자 format으로 저장.
				usedDateKeys.add(String.valueOf(i) + "_" + coupon.cpnUsedDate.substring(0, 10));
				// index_쿠폰명 format으로 저장.
				brandNameKeys.add(String.valueOf(i) + "_" + coupon.cpnName);
			} else {
				usedDateKeys.add(String.valueOf(i) + "_");
				brandNameKeys.add(String.valueOf(i) + "_");
			}
		}

		usedDateItems = null;
		brandNameItems = null;

		// An empty coupon list leaves both arrays null, which getCount reports as zero rows.
		if (usedDateKeys.size() > 0) {
			usedDateItems = usedDateKeys.toArray(new String[usedDateKeys.size()]);
		}

		if (brandNameKeys.size() > 0) {
			brandNameItems = brandNameKeys.toArray(new String[brandNameKeys.size()]);
		}
	}

	@Override
	public int getCount() {
		return usedDateItems == null ? 0 : usedDateItems.length;
	}

	@Override
	public String getItem(int position) {
		// Returns the key string such as "3_name", not the coupon object.
		return usedDateItems == null ? null : usedDateItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.view_one_coupon_used_child_item, parent, false);
			holder.dateText = (TextView) convertView.findViewById(R.id.used_date_text);
			holder.brandText = (TextView) convertView.findViewById(R.id.brand_text);
			holder.storeText = (TextView) convertView.findViewById(R.id.store_text);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The count comes from keys built from the same list, so this guard only matters if the
		// list changed without setData.
		if ((coupons == null) || (coupons.size() <= position)) {
			return convertView;
		}

		final OneCouponDto coupon = coupons.get(position);
		if (coupon != null) {

			holder.dateText.setText(context.getResources().getString(R.string.label_used_date_colon, coupon.cpnUsedDate));
			holder.brandText.setText(coupon.cpnBrandName);
			holder.brandText.setPaintFlags(holder.brandText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			holder.brandText.setContentDescription(coupon.cpnBrandName + context.getResources().getString(R.string.talkback_coupon_one_coupon_used_brand));
			holder.storeText.setText(coupon.cpnUsedStore);

			if (coupon.offYn.equals("Y")) {
				holder.storeText.setPaintFlags(holder.storeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				holder.storeText.setTextColor(context.getResources().getColor(R.color.color_d80000));
				holder.storeText.setContentDescription(coupon.cpnUsedStore + context.getResources().getString(R.string.talkback_coupon_one_coupon_used_store, coupon.cpnUsedStore));
			} else {
				holder.storeText.setTextColor(context.getResources().getColor(R.color.color_383838));
			}

			// Listeners are set on every bind and capture the current position and coupon, so a
			// recycled row reports the coupon it now shows.
			holder.brandText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (ActionChecker.getInstance().isPossibleAction(view)) {
						clickListener.onBrandNameClick(position);
					}
				}
			});

			holder.storeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (ActionChecker.getInstance().isPossibleAction(view)) {
						clickListener.onStoreNameClick(position, coupon.offYn.equals("Y"));
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.view_one_coupon_used_header_item, parent, false);
			holder.dateText = (TextView) convertView.findViewById(R.id.header_used_date_text);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.header_used_description_text);
			holder.openIcon = (TextView) convertView.findViewById(R.id.open_img);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Only the text before the first underscore is removed, and that prefix is the numeric
		// index, so names containing underscores survive: "5_A_B" yields "A_B". A null coupon
		// yields empty text.
		int indexOfDate = usedDateItems[position].indexOf("_");
		String usedDate = usedDateItems[position].substring(indexOfDate + 1, usedDateItems[position].length());

		int indexOfBrandName = brandNameItems[position].indexOf("_");
		String description = brandNameItems[position].substring(indexOfBrandName + 1, brandNameItems[position].length());

		holder.dateText.setText(usedDate);
		holder.dateText.setContentDescription(context.getResources().getString(R.string.talkback_coupon_one_coupon_used_date, usedDate));
		holder.descriptionText.setText(description);
		holder.descriptionText.setContentDescription(context.getResources().getString(R.string.talkback_coupon_one_coupon_name, description) + context.getResources().getString(R.string.talkback_coupon_used_open));

		// The arrow drawable depends only on whether this header id was recorded as open.
		if (openHeaderIds.contains(this.getHeaderId(position))) {
			holder.openIcon.setBackgroundResource(R.drawable.main_img_arrow1_1);
		} else {
			holder.openIcon.setBackgroundResource(R.drawable.main_img_arrow1);
		}
		return convertView;
	}

	public void initOpenIconHashMap() {
		openHeaderIds.clear();
	}

	/**
	 * Only updates the set and does not notify the list, so the arrow changes the next time the
	 * header view is bound.
	 */
	public void setOpenIconHashMap(boolean isOpen, Long headerId) {
		if (isOpen) {
			openHeaderIds.add(headerId);
		} else {
			openHeaderIds.remove(headerId);
		}
	}

	@Override
	public long getHeaderId(int position) {
		/* key 앞의 index를 headerid로 활용. */
		long headerId = 0;
		// Out-of-range positions or missing keys give id 0. Otherwise the index prefix becomes the
		// id, for example "12_..." gives 12, so each position is its own header.
		if ((usedDateItems != null) && (usedDateItems.length > position)) {
			int indexOfDate = usedDateItems[position].indexOf("_");
			headerId = Quiet.parseLong(usedDateItems[position].substring(0, indexOfDate));
		}
		return headerId;
	}

}
