/*
 * Shows the user's favorite stores as a header section, inflating a layout into itself and filling
 * its list area with one StoreListItem per favorite. Row taps and bookmark taps from those rows
 * are relayed through itemActionListener to the UserActionListener the host sets, while the login
 * prompt and the favorites area open the login page or the full favorites page. Callers switch the
 * login prompt and the empty message with the show and hide methods.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.StoreItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StoreFavoriteListView extends RelativeLayout implements
		View.OnClickListener {

	private UserActionListener listener = null;
	private LinearLayout listLayout = null;
	private RelativeLayout needLoginLayout = null;
	private RelativeLayout emptyLayout = null;
	private TextView allViewText = null;
	private ArrayList<StoreItemDto> favoriteItems = null;

	/**
	 * Forwards each row's callbacks to listener, passing an add request on as addFavoriteRemove;
	 * setUserActionListener has to be called before rows are tapped.
	 */
	private StoreListItem.UserActionListener itemActionListener = new StoreListItem.UserActionListener() {
		@Override
		public void moveStoreDetail(StoreItemDto item) {
			listener.moveStoreDetail(item);
		}

		@Override
		public void addFavoriteItem(StoreItemDto item) {
			listener.addFavoriteRemove(item);
		}

		@Override
		public void removeFavoriteRemove(StoreItemDto item) {
			listener.removeFavoriteRemove(item);
		}
	};

	public StoreFavoriteListView(Context context) {
		super(context);
		initView(context);
	}

	public StoreFavoriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public StoreFavoriteListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setUserActionListener(UserActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Called by every constructor, so the child views exist before any setter runs.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_store_favorite_header, this,
				true);
		listLayout = (LinearLayout) v
				.findViewById(R.id.store_list_favorite_list);

		needLoginLayout = (RelativeLayout) v
				.findViewById(R.id.request_login_layout);
		needLoginLayout.setOnClickListener(this);

		emptyLayout = (RelativeLayout) v.findViewById(R.id.empty_layout);

		// Tapping the whole favorites area opens the full favorites page through onClick.
		v.findViewById(R.id.store_list_favorite_layout).setOnClickListener(
				this);

		allViewText = (TextView) v.findViewById(R.id.favorite_all_view_tv);
	}

	public interface UserActionListener {
		public void moveStoreDetail(StoreItemDto item);

		public void addFavoriteRemove(StoreItemDto item);

		public void removeFavoriteRemove(StoreItemDto item);

		public void moveFavoriteStorePage();

		public void moveLoginPage();
	}

	public LinearLayout getListLayout() {
		return listLayout;
	}

	/**
	 * A null list is ignored and keeps the current rows; any other list replaces all rows, and an
	 * empty one shows the empty message.
	 */
	public void setFavoriteList(ArrayList<StoreItemDto> items) {
		if (items != null) {
			favoriteItems = items;
			getListLayout().removeAllViews();
			
			if(items.size() > 0){
				hideEmptyLayout();
			}else{
				showEmptyLayout();
			}
			for (StoreItemDto item : items) {
				addStoreItem(getListLayout(), item);
			}
		}
	}

	private void addStoreItem(LinearLayout layout, StoreItemDto item) {
		StoreListItem view = new StoreListItem(getContext());
		view.setData(item);
		view.setUserActionListener(itemActionListener);
		layout.addView(view);
	}

	/**
	 * The login prompt and the "all" text are shown in turn: showing one hides the other.
	 */
	public void showNeedLoginLayout() {
		needLoginLayout.setVisibility(View.VISIBLE);
		allViewText.setVisibility(View.GONE);
	}

	public void hideNeedLoginLayout() {
		needLoginLayout.setVisibility(View.GONE);
		allViewText.setVisibility(View.VISIBLE);
	}

	public void showEmptyLayout() {
		emptyLayout.setVisibility(View.VISIBLE);
	}

	public void hideEmptyLayout() {
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// A tap goes on only when ActionChecker allows it and a listener is set.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.request_login_layout:
				if(listener != null){
					listener.moveLoginPage();
				}
				break;
			case R.id.book_mark_btn:
				if(listener != null){
					listener.moveLoginPage();
				}
				break;
			case R.id.store_list_favorite_layout:
				if(listener != null){
					listener.moveFavoriteStorePage();
				}
				break;
			}
		}
	}
}
