/*
 * Adapter for a sticky-header menu list, built from a string array chosen by login state. Each
 * entry's first character picks its group, and the rest is the row title. getHeaderId turns that
 * first character into a header id, so consecutive rows with the same letter share one header,
 * which getHeaderView draws with the group title and icon. Row taps go to the listener set through
 * setChildViewItemClick. Call setLogin when login state changes to swap the array and refresh the
 * list.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.util.common.CommonUtil;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MenuExpandableHeaderAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Header position that gets the plain menu description instead of the closed-menu description.
	 */
	public static final int STICKY_START_POSITION = 65;
	private Context context;

	private LayoutInflater inflater;
	/**
	 * Header icons, picked by group letter in getHeaderView. A to G use indexes 0 to 6, and any
	 * other letter uses index 7.
	 */
	private int[] icons = { R.drawable.ic_menu_home, R.drawable.ic_menu_my, R.drawable.ic_menu_event, R.drawable.ic_menu_brand, R.drawable.ic_menu_shopping, R.drawable.ic_menu_shop,
			R.drawable.ic_menu_customer, R.drawable.ic_menu_setting };
	private String[] menuItems;

	public MenuExpandableHeaderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The menu array is loaded during construction, so menuItems is non-null from then on.
		setLogin(UserManager.getInstance().getLoginContext().isLoggedIn());
	}

	public void setLogin(boolean isLogin) {
		if (isLogin) {
			menuItems = context.getResources().getStringArray(R.array.menu_child_list_login);
		} else {
			menuItems = context.getResources().getStringArray(R.array.menu_child_list_logout);
		}
		// Notifies the attached list so rows and headers are rebuilt from the new array.
		notifyDataSetChanged();
	}

	public void setChildViewItemClick(OnChildViewItemClick m) {
		mOnChildViewItemClick = m;
	}

	public interface OnChildViewItemClick {
		public void onClickItem(int position);
	}

	/**
	 * Receives the row position from a tap that ActionChecker allows.
	 */
	public OnChildViewItemClick mOnChildViewItemClick;

	@Override
	public int getCount() {
		return menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		return menuItems[position];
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
			// Inflating with the parent but without attaching it keeps the row's layout params
			// from its XML.
			convertView = inflater.inflate(R.layout.view_menu_child_item, parent, false);
			holder.title = (TextView)convertView.findViewById(R.id.text);
			holder.dotImage = (ImageView)convertView.findViewById(R.id.dot_img);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder)convertView.getTag();
		}
		String menuStr = menuItems[position];
		// The leading group letter is stripped, so an entry like "Bxyz" shows "xyz".
		holder.title.setText(menuStr.substring(1, menuStr.length()));
		convertView.setContentDescription(menuStr.substring(1, menuStr.length()) + context.getResources().getString(R.string.talkback_menu));
		// Rows 7 and 8 hide the dot image. INVISIBLE keeps its space, so the titles stay aligned.
		if (position == 7 || position == 8) {
			holder.dotImage.setVisibility(View.INVISIBLE);
		} else {
			holder.dotImage.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind, so a recycled row always reports its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActionChecker.getInstance().isPossibleAction(v)) {
					mOnChildViewItemClick.onClickItem(position);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.view_menu_header_item, parent, false);
			holder.title = (TextView)convertView.findViewById(R.id.text1);
			holder.openButton = (TextView)convertView.findViewById(R.id.open_button);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder)convertView.getTag();
		}
		// Header 0 gets the home bar style with no open button. Every other header gets the group
		// style and shows the open button.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.bar_menu_home);
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.title.setTextColor(context.getResources().getColor(R.color.color_391900));
			holder.openButton.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundResource(R.drawable.bar_menu_group);
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.title.setTextColor(context.getResources().getColor(R.color.color_000000));
			holder.openButton.setVisibility(View.VISIBLE);
		}
		String str = "";
		// The group letter decides the header. For example, "Bxyz" gives menu_group[1] with
		// icons[1], and any letter other than A to G falls back to index 7.
		String header = "" + menuItems[position].subSequence(0, 1).charAt(0);
		String[] menu_group = context.getResources().getStringArray(R.array.menu_group_str_list);
		if (header.equals("A")) {
			str = menu_group[0];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[0], 0, 0, 0);
		} else if (header.equals("B")) {
			str = menu_group[1];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[1], 0, 0, 0);
		} else if (header.equals("C")) {
			str = menu_group[2];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[2], 0, 0, 0);
		} else if (header.equals("D")) {
			str = menu_group[3];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[3], 0, 0, 0);
		} else if (header.equals("E")) {
			str = menu_group[4];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[4], 0, 0, 0);
		} else if (header.equals("F")) {
			str = menu_group[5];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[5], 0, 0, 0);
		} else if (header.equals("G")) {
			str = menu_group[6];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[6], 0, 0, 0);
		} else {
			str = menu_group[7];
			holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[7], 0, 0, 0);
		}
		// Pads the gap between the icon and the title by 14 converted through
		// CommonUtil.pixelToDip.
		holder.title.setCompoundDrawablePadding(CommonUtil.pixelToDip(context, 14));
		holder.title.setText(str);
		if (position == STICKY_START_POSITION) {
			convertView.setContentDescription(str + context.getResources().getString(R.string.talkback_menu));
		} else {
			convertView.setContentDescription(str + context.getResources().getString(R.string.talkback_menu_close));
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Defaults to 0 when the position is out of range or the entry is empty.
		long id = 0;
		if ((menuItems != null) && (menuItems.length > position)) {
			String menuItem = menuItems[position];
			if (!TextUtils.isEmpty(menuItem) && (menuItem.length() > 0)) {
				// The header id is the numeric char code of the entry's first character, so rows
				// that start with the same letter share a header.
				id = menuItem.subSequence(0, 1).charAt(0);
			}
		}
		return id;
	}

	class HeaderViewHolder {
		TextView title;
		TextView openButton;
	}

	class ChildViewHolder {
		TextView title;
		ImageView dotImage;
	}
}
