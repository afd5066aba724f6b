/*
 * Shows road-address search results, one FindAddressDto per row, using each item's roadAddress1 as
 * the row text. The inner adapter reads the outer items field directly. setSelListIdx marks a
 * single position for the selected background. The loading status is stored for callers, and clear
 * resets it together with the data.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braretra.manager.dto.FindAddressDto;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class LocationSearchRoadListView extends ListView {

	private ArrayList<FindAddressDto> items = null;
	private RoadAdapter adapter = null;
	/**
	 * Holds at most one position, stored as a string. setData and clear leave it untouched, so a
	 * highlight stays on its index after the data is replaced.
	 */
	private HashSet<String> selectedIndexes = new HashSet<String>();
	/**
	 * This class only stores and returns this value, and clear resets it to NONE.
	 */
	private LoadingStatus loadingStatus = LoadingStatus.NONE;

	private UserActionListener userActionListener = null;

	public LocationSearchRoadListView(Context context) {

		super(context);
		initAdapter(context);
	}

	public LocationSearchRoadListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initAdapter(context);
	}

	public LocationSearchRoadListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initAdapter(context);
	}

	@SuppressLint("NewApi")
	public LocationSearchRoadListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);
		initAdapter(context);
	}

	private void initAdapter(Context context) {

		adapter = new RoadAdapter(context);
		setAdapter(adapter);
	}

	public void setUserAction(UserActionListener userActionListener) {

		this.userActionListener = userActionListener;
	}

	/**
	 * Keeps the caller's list by reference rather than a copy, then redraws the rows.
	 */
	public void setData(ArrayList<FindAddressDto> items) {

		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public int getRealCount() {

		return adapter.getCount();
	}

	/**
	 * Empties the caller's own list object, drops the reference so the count becomes 0, and resets
	 * the loading status; the selection is kept.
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
	
	public FindAddressDto getItem(int position){
		return adapter.getAddressItem(position);
	}
	
	/**
	 * Clears any earlier selection before adding the new one, so only one row is highlighted; for
	 * example, selecting 1 and then 4 leaves just "4".
	 */
	public void setSelListIdx(int position) {

		if (selectedIndexes != null) {
			selectedIndexes.clear();
		}
		
		selectedIndexes.add(String.valueOf(position));

		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	class RoadAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private RoadViewHolder holder = null;
		private Context context = null;

		public RoadAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {

			return getAddressItem(position);
		}

		/**
		 * Returns null when there is no data or when position is at or past the end; for example,
		 * with 2 items position 2 gives null.
		 */
		public FindAddressDto getAddressItem(int position) {

			final FindAddressDto item;
			if (items != null && items.size() > position) {
				item = items.get(position);
			} else {
				item = null;
			}

			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewgroup) {

			// Uses the same row layout and region_text view as the keyword list; the holder on the
			// tag saves the lookup when a row is recycled.
			if (convertView == null) {
				holder = new RoadViewHolder();
				convertView = inflater.inflate(R.layout.view_store_lotaion_serach_list_item, null);
				holder.roadAddressView = (TextView) convertView.findViewById(R.id.region_text);

				convertView.setTag(holder);
			} else {
				holder = (RoadViewHolder) convertView.getTag();
			}

			final FindAddressDto item = getAddressItem(position);
			if (item != null) {
				holder.roadAddressView.setText(item.roadAddress1);
			}

			// Both backgrounds are set on every bind because a recycled row may have been the
			// selected one.
			if(selectedIndexes.contains(String.valueOf(position))){
				holder.roadAddressView.setBackgroundResource(R.drawable.bar_list_sel);
			}else{
				holder.roadAddressView.setBackgroundResource(R.drawable.bar_list_nor);
			}	
			
			return convertView;
		}
		
		class RoadViewHolder {
			TextView roadAddressView;
		}

		@Override
		protected void finalize() throws Throwable {

			this.releaseReferences();
			super.finalize();
		}

		private void releaseReferences() {

			inflater = null;
			holder = null;
			context = null;
		}
	}

	public enum LoadingStatus {
		NONE, LOADING, LAST;
	}

	public interface UserActionListener {

		void onClickLike(int position, boolean isSelect);
	}

}
