/*
 * Shows a scrolling list of stores, one row per StoreItemDto, through an inner adapter that reads
 * the outer view's items field directly. setData swaps in a list and an image loader and then
 * refreshes. clear empties the list, drops it and resets the loading status. Taps on a row or on
 * its bookmark button pass ActionChecker first and then go to the UserActionListener with the
 * row's position. The loading status is kept for callers and has no effect on what the rows show.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.dto.StoreItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class FindStoreBrandListView extends ListView {

	/**
	 * Shared with the inner adapter, which reads this field for its count and its rows; null means
	 * no data, and the adapter then reports zero rows.
	 */
	private ArrayList<StoreItemDto> items = null;
	private StoreBrandAdapter adapter = null;
	/**
	 * This class only stores and returns this value, and clear resets it to NONE.
	 */
	private LoadingStatus loadingStatus = LoadingStatus.NONE;

	private UserActionListener userActionListener = null;

	public FindStoreBrandListView(Context context) {

		super(context);
		initAdapter(context);
	}

	public FindStoreBrandListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initAdapter(context);
	}

	public FindStoreBrandListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initAdapter(context);
	}

	@SuppressLint("NewApi")
	public FindStoreBrandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);
		initAdapter(context);
	}

	/**
	 * Every constructor calls this, so the adapter exists and is bound before setData, clear or
	 * getRealCount use it.
	 */
	private void initAdapter(Context context) {

		adapter = new StoreBrandAdapter(context);
		setAdapter(adapter);
	}

	public void setUserAction(UserActionListener userActionListener) {

		this.userActionListener = userActionListener;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list show up
	 * after the next notifyDataSetChanged.
	 */
	public void setData(ArrayList<StoreItemDto> items, ImageLoader imageLoader) {

		this.items = items;
		adapter.setImageLoader(imageLoader);
		adapter.notifyDataSetChanged();
	}

	public int getRealCount() {

		return adapter.getCount();
	}

	/**
	 * Empties the list object last given to setData, which is the caller's own list, then drops
	 * the reference so the adapter reports 0 rows.
	 */
	public void clear() {

		if (items != null) {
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
	 * Returns null when there is no data or when position is at or past the end; for example, with
	 * 3 items position 3 gives null.
	 */
	public StoreItemDto getItem(int position){
		return adapter.getStoreItem(position);
	}

	class StoreBrandAdapter extends BaseAdapter {

		private ImageLoader imageLoader = null;
		private LayoutInflater inflater = null;
		private BrandViewHolder holder = null;

		public StoreBrandAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		public void setImageLoader(ImageLoader imageLoader) {

			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {

			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {

			return getStoreItem(position);
		}

		public StoreItemDto getStoreItem(int position) {

			final StoreItemDto item;
			if (items != null && items.size() > position) {
				item = items.get(position);
			} else {
				item = null;
			}

			return item;
		}

		/**
		 * The position serves as the id, so ids follow list order rather than identifying a store.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row inflates the layout once and keeps its child views in a holder on the tag,
			// so a recycled row skips the findViewById calls.
			if (convertView == null) {
				holder = new BrandViewHolder();
				convertView = inflater.inflate(R.layout.view_find_store_child_default_item, null);

				holder.shopNameView = (TextView) convertView.findViewById(R.id.shop_text);
				holder.areaView = (TextView) convertView.findViewById(R.id.area_text);
				holder.distanceView = (TextView) convertView.findViewById(R.id.distance_text);
				holder.bookmarkButton = (Button) convertView.findViewById(R.id.book_mark_btn);

				holder.couponView = (ImageView) convertView.findViewById(R.id.coupon_img);
				holder.stampView = (ImageView) convertView.findViewById(R.id.stamp_img);
				holder.eventView = (ImageView) convertView.findViewById(R.id.event_img);

				convertView.setTag(holder);
			} else {
				holder = (BrandViewHolder) convertView.getTag();
			}

			final StoreItemDto item = getStoreItem(position);
			if (item != null) {
				holder.shopNameView.setText(item.brandName);
				holder.areaView.setText(item.storeName);
				// Both branches set visibility because a recycled row may have been hidden by an
				// earlier item without a distance.
				if (TextUtils.isEmpty(item.storeDistance)) {
					holder.distanceView.setVisibility(View.GONE);
				} else {
					holder.distanceView.setVisibility(View.VISIBLE);
					holder.distanceView.setText(item.storeDistance);
				}
				holder.bookmarkButton.setSelected(item.isBookMark);

				// The coupon icon shows only for a logged-in user on an item with isCoupon; when
				// the user is logged out it stays hidden whatever the flag says.
				if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
					holder.couponView.setVisibility(item.isCoupon?View.VISIBLE:View.GONE);
				} else {
					holder.couponView.setVisibility(View.GONE);
				}

				holder.stampView.setVisibility(item.isStamp?View.VISIBLE:View.GONE);
				holder.eventView.setVisibility(item.isEvent?View.VISIBLE:View.GONE);
			}

			// Listeners are set again on every bind because a recycled row now stands for a new
			// position. The callback gets the button's selected state, which was set from
			// item.isBookMark above.
			holder.bookmarkButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When ActionChecker refuses the tap, the listener is not called.
					if (ActionChecker.getInstance().isPossibleAction(v)) {
						userActionListener.onClickLike(position, v.isSelected());
					}
				}
			});

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ActionChecker.getInstance().isPossibleAction(v)) {
						userActionListener.onSelectItem(position);
					}
				}

			});
			
			//즐겨찾기 버튼 접근성 추가 - 상태/기능
			AppUtil.setSelectButtonContentDescription(getContext(), holder.bookmarkButton, 
					getContext().getString(R.string.talkback_store_favorite));
			
			return convertView;
		}

		class BrandViewHolder {
			TextView shopNameView;
			TextView areaView;
			TextView distanceView;
			Button bookmarkButton;

			ImageView couponView;
			ImageView stampView;
			ImageView eventView;
		}

		@Override
		protected void finalize() throws Throwable {

			this.releaseReferences();
			super.finalize();
		}

		private void releaseReferences() {

			inflater = null;
			holder = null;
		}
	}

	public enum LoadingStatus {
		NONE, LOADING, LAST;
	}

	/**
	 * Callbacks get the adapter position of the tapped row, and getItem maps that position back to
	 * its StoreItemDto.
	 */
	public interface UserActionListener {

		void onClickLike(int position, boolean isSelect);

		void onSelectItem(int position);
	}

}
