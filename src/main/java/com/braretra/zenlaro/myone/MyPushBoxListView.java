/*
 * Shows a scrolling list of push-message items backed by a list the caller supplies through
 * setData. The inner adapter reads the shared items field directly, so every change to that list
 * must be followed by notifyDataSetChanged before rows refresh. Row taps pass through
 * ActionChecker and go to the registered UserActionListener. The loading status is only stored,
 * read and reset here.
 */
package com.braretra.zenlaro.myone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.PushItemDto;

import java.util.ArrayList;

public class MyPushBoxListView extends ListView {
	public enum LoadingStatus {
		NONE, LOADING, LAST
	}

	public interface UserActionListener {
		public abstract void onSelectPushItem(PushItemDto item);
	}

	private PushItemAdapter adapter = null;
	private ArrayList<PushItemDto> items = null;
	private LoadingStatus loadingStatus = LoadingStatus.NONE;
	private UserActionListener userActionListener = null;

	class PushItemAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {

			return getPushItem(position);
		}

		private Context context;

		public PushItemAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			// A null list counts as empty, so no rows show before setData or after clear.
			return items == null ? 0 : items.size();
		}

		public PushItemDto getPushItem(int position) {
			// Out-of-range positions yield null instead of throwing; for example, position 3 with
			// three items returns null.
			return (items != null && items.size() > position) ? items
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are cast directly, so this list must only ever hold MyPushBoxListItem
			// rows.
			MyPushBoxListItem itemView = (MyPushBoxListItem) convertView;

			if (itemView == null) {
				itemView = new MyPushBoxListItem(context);
			}
			final PushItemDto pushItem = getPushItem(position);
			if (pushItem != null) {
				itemView.setData(pushItem);
				// The listener is reattached on every bind, so a recycled row reports its current
				// item rather than the one it showed earlier.
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 액션체크
						if (ActionChecker.getInstance().isPossibleAction(v)) {
							if (userActionListener != null) {
								userActionListener.onSelectPushItem(pushItem);
							}
						}
					}
				});
			}
			return itemView;

		}
	}

	public MyPushBoxListView(Context context) {
		super(context);
		init(context);
	}

	public MyPushBoxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyPushBoxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		adapter = new PushItemAdapter(context);
		setAdapter(adapter);
	}

	public void setUserActionListener(UserActionListener listener) {
		userActionListener = listener;
	}

	public void setData(ArrayList<PushItemDto> pushItems) {
		// The caller's list is kept by reference, not copied, so later edits to it appear after
		// the next notify.
		items = pushItems;
		adapter.notifyDataSetChanged();
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	public void clear() {
		if (items != null) {
			// This also empties the list the caller passed to setData, since it is the same
			// object.
			items.clear();
			items = null;
		}
		// Paging state goes back to NONE together with the data, so the next load starts fresh.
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
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public PushItemDto getItem(int position) {
		return adapter.getPushItem(position);
	}
}
