/*
 * A reusable dialog that shows a list of strings and an optional bottom button, and reports the
 * user's choice through UserActionListener. The items, button text and listener come from the
 * second constructor or from setData, and onCreate reads them, so they must be in place before the
 * dialog is first shown. onCreate builds the view, hides the button bar when there is no button
 * text, and closes itself when the list is empty. A row tap or an allowed button tap calls the
 * listener and then dismisses the dialog.
 */
package com.braretra.zenlaro.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonListPopup extends Dialog {
	/**
	 * Context from construction, kept for the dialog's lifetime.
	 */
	private Context context = null;
	private ArrayList<String> items = null;
	private ListView listView = null;
	private PopupItemAdapter adapter = null;
	private Button bottomButton = null;
	private String bottomButtonText = null;

	public CommonListPopup(Context context) {
		super(context);
		this.context = context;
	}

	public CommonListPopup(Context context, ArrayList<String> items, String bottomButtonText, UserActionListener listener) {
		super(context);
		this.context = context;
		this.items = items;
		this.bottomButtonText = bottomButtonText;
		this.actionListener = listener;
		
	}

	/**
	 * Replaces the data read by onCreate, so it only affects a dialog whose onCreate has not run
	 * yet.
	 */
	public void setData(ArrayList<String> items, String bottomButtonText, UserActionListener listener) {
		if (this.items !=null) {
			this.items = null;
		}
		this.items = items;
		this.bottomButtonText = bottomButtonText;
		this.actionListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the popup opens and lets the window resize if a
		// keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The window feature has to be requested before setContentView adds content, or Android
		// rejects the request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Color 0 is fully transparent, so only the inflated layout's own background is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		setContentView(R.layout.view_list_popup_dialog);
		listView = (ListView) findViewById(R.id.content_list);
		bottomButton = (Button)findViewById(R.id.bottomBtn);
		
		// An empty or null button text removes the whole button bar, because GONE frees its space
		// in the layout.
		if (TextUtils.isEmpty(bottomButtonText)) {
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(bottomButtonText)) {
				bottomButton.setText(bottomButtonText);
			}
			
			bottomButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap counts only when ActionChecker reports the action as possible, and
					// then the dialog closes even if no listener was given.
					if(ActionChecker.getInstance().isPossibleAction(v)) {
						if (actionListener != null) {						
							actionListener.onClickBottomBtn();
						}
						dismiss();
					}
				}
			});
		}

		// A null or empty list leaves nothing to pick, so the dialog closes at once instead of
		// showing an empty frame.
		if (items != null && items.size() != 0) {
			adapter = new PopupItemAdapter(getContext(), items);
			listView.setAdapter(adapter);
			adjustListHeight(listView);
			listView.setOnItemClickListener(itemClickListener);
		} else {
			dismiss();
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reports the tapped index together with its text. The dialog is dismissed whether or
			// not a listener exists.
			if (adapter != null && actionListener != null) {
				actionListener.onItemClick(position, adapter.getItemText(position));
			}
			dismiss();
		}
	};
	
	/**
	 * Fixes the list height to fit at most five rows, so longer lists scroll inside the popup. For
	 * example, 3 rows of 48px with a 1px divider give 3*48 + 1*2 = 146px, while 8 rows only
	 * measure the first 5.
	 */
	private void adjustListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		
		int maxItem = 5;
		int totalListHeight = 0;
		int limit = (listAdapter.getCount() > maxItem) ? maxItem : listAdapter.getCount();		
		for (int nCount = 0; nCount < limit; nCount++) {
			View listItem = listAdapter.getView(nCount, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalListHeight += listItem.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only sit between rows, so there are limit - 1 of them.
		params.height = totalListHeight + (listView.getDividerHeight() * (limit - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	class PopupItemAdapter extends BaseAdapter {
		Context context = null;
		ArrayList<String> items = null;
		LayoutInflater inflater = null;

		public PopupItemAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		public String getItemText(int nIndex) {
			// An index past the end, or a null list, yields null instead of throwing.
			return (items != null && items.size() > nIndex) ? items.get(nIndex) : null;
		}

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when the ListView has no recycled view to reuse. Either way,
			// the title is written again for the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_list_popup_dialog_item, null);
			}

			this.titleView = (TextView) convertView.findViewById(R.id.list_popup_item_title);
			if (items.size() > 0) {
				this.titleView.setText(getItemText(position));
			}
			return convertView;
		}

		TextView titleView = null;
	}
	
	private UserActionListener actionListener = null;
	public interface UserActionListener {
		public void onClickBottomBtn();
		public void onItemClick(int nPosition, String strValue);
	}
}
