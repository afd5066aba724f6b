/*
 * Shows address keywords, one row per StoreAddrKeywordDto, as the sido, gugun and dong names
 * joined by spaces. The inner adapter reads the outer items field directly. setSelListIdx marks
 * one position, and getView gives that row the selected background and every other row the normal
 * one.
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

import com.braretra.manager.dto.StoreAddrKeywordDto;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class LocationSearchJbListView extends ListView {

	private ArrayList<StoreAddrKeywordDto> items = null;
	private KeywordAdapter adapter = null;
	/**
	 * Holds at most one position, stored as a string. setData and clear leave it as it is, so the
	 * same index stays highlighted after the data changes.
	 */
	private HashSet<String> selectedIndexes = new HashSet<String>();

	private UserActionListener userActionListener = null;

	public LocationSearchJbListView(Context context) {

		super(context);
		initAdapter(context);
	}

	public LocationSearchJbListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initAdapter(context);
	}

	public LocationSearchJbListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initAdapter(context);
	}

	@SuppressLint("NewApi")
	public LocationSearchJbListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);
		initAdapter(context);
	}

	private void initAdapter(Context context) {

		adapter = new KeywordAdapter(context);
		setAdapter(adapter);
	}

	public void setUserAction(UserActionListener userActionListener) {

		this.userActionListener = userActionListener;
	}

	/**
	 * Keeps the caller's list by reference and redraws the rows.
	 */
	public void setData(ArrayList<StoreAddrKeywordDto> items) {

		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public int getRealCount() {

		return adapter.getCount();
	}

	/**
	 * Empties the caller's list object and drops the reference; the selected position is not
	 * cleared.
	 */
	public void clear() {

		if (items != null) {
			items.clear();
			items = null;
		}
		adapter.notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public StoreAddrKeywordDto getItem(int position){
		return adapter.getKeywordItem(position);
	}
	
	/**
	 * Replaces any earlier selection. For example, setSelListIdx(2) and then setSelListIdx(5)
	 * leaves only "5" in the set, and the refresh redraws row 2 with the normal background.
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

	class KeywordAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private KeywordViewHolder holder = null;
		private Context context = null;

		public KeywordAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {

			return getKeywordItem(position);
		}

		/**
		 * Returns null when there is no data or when position is at or past the end of the list.
		 */
		public StoreAddrKeywordDto getKeywordItem(int position) {

			final StoreAddrKeywordDto item;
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

			// New rows inflate and cache their text view in a tagged holder; recycled rows reuse
			// that holder.
			if (convertView == null) {
				holder = new KeywordViewHolder();
				convertView = inflater.inflate(R.layout.view_store_lotaion_serach_list_item, null);

				holder.regionTextView = (TextView) convertView.findViewById(R.id.region_text);

				convertView.setTag(holder);
			} else {
				holder = (KeywordViewHolder) convertView.getTag();
			}

			final StoreAddrKeywordDto item = getKeywordItem(position);
			if (item != null) {
				holder.regionTextView.setText(item.sidoName+" "+item.gugunName+" "+item.dongName);
			}
			
			// Both backgrounds are set explicitly because a recycled row may still carry the
			// selected background from another position.
			if(selectedIndexes.contains(String.valueOf(position))){
				holder.regionTextView.setBackgroundResource(R.drawable.bar_list_sel);
			}else{
				holder.regionTextView.setBackgroundResource(R.drawable.bar_list_nor);
			}		

			return convertView;
		}
		
		class KeywordViewHolder {
			TextView regionTextView;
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

	public interface UserActionListener {

		void onClickLike(int position, boolean isSelect);
	}
}
