/*
 * Backs a sticky-header list of stores or brands, switching between the two by sortType (0 for the
 * distance-sorted store list, 1 for the brand list). setStoreListData and setBrandListData store a
 * list and rebuild sectionHeaders, whose size is the row count, while getItem picks from whichever
 * list sortType selects. The first row also carries the distance/brand sort buttons, and every row
 * falls under one header built from StoreAddressSearchView that shows the current address. Taps on
 * rows, bookmarks, sort buttons and brand names go to the hosting Context, which must implement
 * OnAdapterClickListener.
 */
package com.braretra.zenlaro.store;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.dto.BaseDto;
import com.braretra.manager.dto.BrandItemDto;
import com.braretra.manager.dto.StoreItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StoreExpandableHeaderAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private ArrayList<StoreItemDto> storeItems;
	private ArrayList<BrandItemDto> brandItems;
	/**
	 * One entry per row of the last list set, each "_" plus the brand name; getCount and
	 * getHeaderId read it, so it has to be rebuilt whenever a list is replaced.
	 */
	private ArrayList<String> sectionHeaders = new ArrayList<String>();
	private String address;
	/**
	 * 0 selects the store list and store rows, 1 the brand list and brand rows; changed by the
	 * sort buttons and setSortDistanceType.
	 */
	private int sortType = 0;
	private StoreAddressSearchView.UserActionListener addressSearchListener = null;
	/**
	 * Holds the storeId only while setRemoveBookmarkData searches for it; reset to empty once a
	 * matching store is cleared.
	 */
	private String bookmarkRemoveStoreId = "";
	private Context context = null;

	private OnAdapterClickListener adapterClickListener;

	public StoreExpandableHeaderAdapter(Context context,String address) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.address = address;

		// The cast makes a host that does not implement OnAdapterClickListener fail at
		// construction rather than on the first tap.
		try {
			adapterClickListener = (OnAdapterClickListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Fragment must implement AdapterCallback.");
		}
	}

	public void setAddressSearchListener(
			StoreAddressSearchView.UserActionListener addressSearchListener) {
		this.addressSearchListener = addressSearchListener;
	}

	/**
	 * Resets to the store list without notifying, so rows keep their old look until the next data
	 * change.
	 */
	public void setSortDistanceType() {
		sortType = 0;
	}

	/**
	 * Drops both lists and all headers without notifying; after the next notifyDataSetChanged
	 * getCount returns 0.
	 */
	public void clearAdapter() {
		storeItems = null;
		brandItems = null;
		sectionHeaders.clear();
	}

	/**
	 * 주소 설정
	 * 
	 * @param address
	 */
	public void setCurrentAddress(String address) {
		this.address = address;
		// The header reads address each time getHeaderView runs, so this notify is what shows the
		// new address.
		notifyDataSetChanged();
	}

	/**
	 * 매장리스트 물품 세팅
	 * 
	 * @param stores
	 */
	public void setStoreListData(ArrayList<StoreItemDto> stores) {
		storeItems = stores;
		// Headers are rebuilt before notifying so getCount matches the new list, e.g. 12 stores
		// give 12 rows.
		buildStoreHeaders(stores);
		setCurrentAddress(address);
		notifyDataSetChanged();
	}

	public void setBrandListData(ArrayList<BrandItemDto> brands) {
		brandItems = brands;
		buildBrandHeaders(brands);
		notifyDataSetChanged();
	}

	/**
	 * Clears the bookmark flag on the first store whose storeId matches and refreshes the list. A
	 * storeId with no match changes nothing and leaves bookmarkRemoveStoreId set. Reads the list
	 * given to setStoreListData.
	 */
	public void setRemoveBookmarkData(String storeId) {
		bookmarkRemoveStoreId = storeId;

		for (int i = 0; i < storeItems.size(); i++) {
			StoreItemDto item = storeItems.get(i);
			if (item != null && bookmarkRemoveStoreId.equals(item.storeId)) {
				item.isBookMark = false;
				storeItems.set(i, item);
				notifyDataSetChanged();
				bookmarkRemoveStoreId = "";
				break;
			}
		}
	}

	@Override
	public int getCount() {
		// Row count follows sectionHeaders, not the list sortType selects, so after a sort change
		// the count stays that of the last list set until new data arrives.
		return (sectionHeaders == null) ? 0 : sectionHeaders.size();
	}

	@Override
	public BaseDto getItem(int position) {
		// Null when the selected list is unset or too short, e.g. position 5 with 3 brands;
		// getView and the row click handler check for this.
		BaseDto item = null;
		if (sortType == 0) {
			if (storeItems != null && storeItems.size() > position) {
				item = storeItems.get(position);
			}
		} else {
			if (brandItems != null && brandItems.size() > position) {
				item = brandItems.get(position);
			}
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first row is type 0, which shows the sort-button bar above its content.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		int type = getItemViewType(position);

		// A new row is inflated and its child views cached in a ViewHolder tag; recycled rows
		// reuse the tag so the lookups run once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_find_store_child_item,
					parent, false);

			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.tab_rwo_item_layout);
			holder.distanceSortButton = (Button) convertView
					.findViewById(R.id.distance_sort_btn);
			holder.brandSortButton = (Button) convertView
					.findViewById(R.id.brand_sort_btn);
			holder.divider = convertView.findViewById(R.id.view_line);
			holder.defaultRow = (RelativeLayout) convertView
					.findViewById(R.id.default_row_item);

			holder.shopText = (TextView) convertView
					.findViewById(R.id.shop_text);
			holder.areaText = (TextView) convertView
					.findViewById(R.id.area_text);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.distance_text);
			holder.couponImage = (ImageView) convertView
					.findViewById(R.id.coupon_img);
			holder.stampImage = (ImageView) convertView
					.findViewById(R.id.stamp_img);
			holder.eventImage = (ImageView) convertView
					.findViewById(R.id.event_img);

			holder.bookmarkButton = (Button) convertView
					.findViewById(R.id.book_mark_btn);

			holder.noDataText = (TextView) convertView
					.findViewById(R.id.no_data);

			holder.brandLayout = (RelativeLayout) convertView
					.findViewById(R.id.brand_layout);

			holder.rowLeftText = (TextView) convertView
					.findViewById(R.id.row_left_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled view may have been the first row or another one, so the sort bar and divider
		// visibility are set in both branches.
		if (type == 0) {
			holder.brandLayout.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.itemLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}

		switch (sortType) {
		case 0:
			StoreItemDto item = (StoreItemDto) getItem(position);

			// A store row shows only when its item exists and has a brand name; otherwise the
			// branch below shows the no-data text.
			if (storeItems != null && storeItems.size() != 0
					&& item != null && !TextUtils.isEmpty(item.brandName)) {

				holder.defaultRow.setVisibility(View.VISIBLE);
				holder.brandLayout.setVisibility(View.GONE);
				holder.noDataText.setVisibility(View.GONE);

				holder.shopText.setText(item.brandName);
				holder.areaText.setText(item.storeName);

				if (TextUtils.isEmpty(item.storeDistance)) {
					holder.distanceText.setVisibility(View.GONE);
				} else {
					holder.distanceText.setVisibility(View.VISIBLE);
					holder.distanceText.setText(item.storeDistance);
				}

				// The coupon icon shows only to logged-in users; stamp and event icons show in
				// both cases.
				if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
					holder.couponImage
							.setVisibility(item.isCoupon ? View.VISIBLE
									: View.GONE);
					holder.stampImage
							.setVisibility(item.isStamp ? View.VISIBLE
									: View.GONE);
					holder.eventImage
							.setVisibility(item.isEvent ? View.VISIBLE
									: View.GONE);
				} else {
					holder.couponImage.setVisibility(View.GONE);
					holder.stampImage
							.setVisibility(item.isStamp ? View.VISIBLE
									: View.GONE);
					holder.eventImage
							.setVisibility(item.isEvent ? View.VISIBLE
									: View.GONE);
				}

				// Selected stands for bookmarked; the bookmark click handler passes this state on
				// as isSelected.
				if (item.isBookMark) {
					holder.bookmarkButton.setSelected(true);
				} else {
					holder.bookmarkButton.setSelected(false);
				}

				AppUtil.setSelectButtonContentDescription(context,
						holder.bookmarkButton,
						context.getString(R.string.talkback_store_favorite));

			} else {
				// Reached with an empty list, a null item or an empty brand name; each case hides
				// the store and brand rows and shows the no-data text.
				String brand = (item == null) ? null : item.brandName;
				if (TextUtils.isEmpty(brand)) {
					holder.defaultRow.setVisibility(View.GONE);
					holder.brandLayout.setVisibility(View.GONE);
					holder.noDataText.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			// A brand with an empty brandCode collapses the row by hiding all three content views,
			// as does a position past the brand list.
			if (brandItems != null && brandItems.size() > position) {
				BrandItemDto brand = (BrandItemDto) getItem(position);
				if(TextUtils.isEmpty(brand.brandCode)){
					holder.brandLayout.setVisibility(View.GONE);
					holder.defaultRow.setVisibility(View.GONE);
					holder.noDataText.setVisibility(View.GONE);
				}else{
					
					holder.brandLayout.setVisibility(View.VISIBLE);
					holder.defaultRow.setVisibility(View.GONE);
					holder.noDataText.setVisibility(View.GONE);
					
					if (brand != null) {
						holder.rowLeftText.setText(brand.brandName);
					}
					// The position is stored on the view so the single click listener set below
					// can read which brand was tapped.
					holder.rowLeftText.setTag(position);
				}
			} else {
				holder.brandLayout.setVisibility(View.GONE);
				holder.defaultRow.setVisibility(View.GONE);
				holder.noDataText.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

		// Listeners are set on every bind because they capture this row's position; the list is
		// chosen by sortType at click time, not at bind time.
		holder.defaultRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActionChecker.getInstance().isPossibleAction(v)) {
					if (sortType == 0) {
						StoreItemDto item = (StoreItemDto) getItem(position);
						if (item != null) {
							adapterClickListener.onStoreListItemSelected(item);
						}
					} else {
						BrandItemDto item = (BrandItemDto) getItem(position);
						if (item != null) {
							adapterClickListener.onStoreListItemSelected(item);
						}
					}
				}
			}
		});

		holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ActionChecker.getInstance().isPossibleAction(v)) {
					// Passes the button's current selected state, so true means the store was
					// bookmarked before the tap; the button itself is not toggled here.
					adapterClickListener.onStoreListBookMarkSelected(position,
							v.isSelected());
				}
			}
		});

		// Captured so the sort handlers restyle the buttons of this row's view.
		final ViewHolder sortHolder = holder;
		holder.distanceSortButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ActionChecker.getInstance().isPossibleAction(v)) {
					// sortType changes at once, so getItem and the row click handler use the new
					// list before any reload.
					sortType = 0;
					adapterClickListener.onStoreListSortSelected(sortType);
					sortHolder.distanceSortButton.setTypeface(null, Typeface.BOLD);
					sortHolder.brandSortButton.setTypeface(null, Typeface.NORMAL);
				}
			}
		});

		holder.brandSortButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ActionChecker.getInstance().isPossibleAction(v)) {
					sortType = 1;
					adapterClickListener.onStoreListSortSelected(sortType);
					sortHolder.brandSortButton.setTypeface(null, Typeface.BOLD);
					sortHolder.distanceSortButton.setTypeface(null, Typeface.NORMAL);
				}
			}
		});

		holder.rowLeftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ActionChecker.getInstance().isPossibleAction(v)) {
					// Reads the position tagged during binding; only brand rows set this tag and
					// show this text.
					int position = (Integer) v.getTag();
					adapterClickListener.onStoreBrandListItemSelected(position);
				}
			}
		});

		// Selected state and descriptions follow sortType, so the active sort button is marked
		// again on every bind.
		switch (sortType) {
		case 0:
			holder.distanceSortButton.setSelected(true);
			holder.brandSortButton.setSelected(false);

			AppUtil.setSelectButtonContentDescription(context,
					holder.distanceSortButton,
					context.getString(R.string.action_distance_sort));
			AppUtil.setSelectButtonContentDescription(context,
					holder.brandSortButton,
					context.getString(R.string.action_brand_sort));
			break;

		case 1:
			holder.distanceSortButton.setSelected(false);
			holder.brandSortButton.setSelected(true);

			AppUtil.setSelectButtonContentDescription(context,
					holder.distanceSortButton,
					context.getString(R.string.action_distance_sort));
			AppUtil.setSelectButtonContentDescription(context,
					holder.brandSortButton,
					context.getString(R.string.action_brand_sort));
			break;
		}

		return convertView;

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled header when one is given and refreshes address and listener each
		// time, so setCurrentAddress takes effect on the next notify.
		StoreAddressSearchView view = (StoreAddressSearchView) convertView;
		if (view == null) {
			view = new StoreAddressSearchView(context);
		}
		view.setAddress(address);
		view.setRootViewType(0);
		view.setUserActionListener(addressSearchListener);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the first character of the section title
		if (sectionHeaders != null && sectionHeaders.size() > position) {
			String title = sectionHeaders.get(position);
			// Titles built below always start with "_", so every row gets id 95 ('_') and all rows
			// share one sticky header.
			if (!TextUtils.isEmpty(title) && title.length() > 0) {
				return title.subSequence(0, 1).charAt(0);
			} else {
				return 00;
			}
		} else {
			// Positions past the headers get id 0.
			return 00;
		}
	}

	/**
	 * Adds one title per store in list order, so title positions line up with row positions; a
	 * null list leaves no rows.
	 */
	private void buildStoreHeaders(ArrayList<StoreItemDto> items) {
		sectionHeaders.clear();
		if (items != null) {
			for (StoreItemDto item : items) {
				String letter = "_" + item.brandName;
				sectionHeaders.add(letter);
			}
		}
	}

	/**
	 * Same as buildStoreHeaders, for a brand list.
	 */
	private void buildBrandHeaders(ArrayList<BrandItemDto> items) {
		sectionHeaders.clear();
		if (items != null) {
			for (BrandItemDto item : items) {
				String letter = "_" + item.brandName;
				sectionHeaders.add(letter);
			}
		}
	}

	/**
	 * Callbacks to the hosting Context; each is invoked only when ActionChecker allows the tapped
	 * view's action.
	 */
	public interface OnAdapterClickListener {
		void onStoreListItemSelected(BaseBean item);

		void onStoreBrandListItemSelected(int position);

		void onStoreListSortSelected(int sortType);

		void onStoreListBookMarkSelected(int position, boolean isSelected);
	}

	/**
	 * Cached child views of one inflated row, stored as that row's tag.
	 */
	class ViewHolder {
		RelativeLayout itemLayout;
		Button distanceSortButton;
		Button brandSortButton;
		View divider;
		RelativeLayout defaultRow;
		TextView shopText, areaText, distanceText;
		ImageView couponImage, stampImage, eventImage;
		Button bookmarkButton;
		TextView noDataText;
		RelativeLayout brandLayout;
		TextView rowLeftText;
	}
}
