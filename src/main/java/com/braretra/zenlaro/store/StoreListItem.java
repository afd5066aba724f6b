/*
 * Displays one store as a row of brand, store name, distance, coupon, stamp and event icons and a
 * bookmark button, inflated into itself at construction. setData keeps the item and fills the
 * views, and onClick reports row taps and bookmark taps for that item to the UserActionListener.
 * The bookmark button's selected state mirrors the item's bookmark flag and decides whether a tap
 * asks to add or to remove the favorite.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.StoreItemDto;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StoreListItem extends RelativeLayout implements
		View.OnClickListener {

	private UserActionListener listener = null;

	private LinearLayout containerLayout = null;
	private RelativeLayout outerLayout = null;

	/**
	 * Item last given to setData, passed back in every callback; null until setData gets a
	 * non-null item.
	 */
	private StoreItemDto storeItem = null;
	private RelativeLayout defaultRowLayout = null;
	private TextView shopText = null;
	private TextView areaText = null;
	private TextView distanceText = null;
	private ImageView couponImage = null;
	private ImageView stampImage = null;
	private ImageView eventImage = null;
	private Button bookmarkButton = null;

	public StoreListItem(Context context) {
		super(context);
		initView(context);
	}

	public StoreListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public StoreListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setUserActionListener(UserActionListener listener) {
		this.listener = listener;
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_find_store_child_default_item, this,true);
		defaultRowLayout = (RelativeLayout) v.findViewById(R.id.default_row_item);
		defaultRowLayout.setOnClickListener(this);
		
		shopText = (TextView) v.findViewById(R.id.shop_text);
		areaText = (TextView) v.findViewById(R.id.area_text);
		distanceText = (TextView) v.findViewById(R.id.distance_text);
		couponImage = (ImageView) v.findViewById(R.id.coupon_img);
		stampImage = (ImageView) v.findViewById(R.id.stamp_img);
		eventImage = (ImageView) v.findViewById(R.id.event_img);
		bookmarkButton = (Button) v.findViewById(R.id.book_mark_btn);
		bookmarkButton.setOnClickListener(this);
	}

	public interface UserActionListener {
		public void moveStoreDetail(StoreItemDto item);

		public void addFavoriteItem(StoreItemDto item);

		public void removeFavoriteRemove(StoreItemDto item);
	}

	/**
	 * A null item is ignored, leaving the previous contents. Unlike the adapter's rows, the coupon
	 * icon here does not depend on login, and the distance text is set without being hidden when
	 * empty.
	 */
	public void setData(StoreItemDto item) {
		if(item != null){
			storeItem = item;
			shopText.setText(item.brandName);
			areaText.setText(item.storeName);
			distanceText.setText(item.storeDistance);
			couponImage.setVisibility(item.isCoupon ? View.VISIBLE : View.GONE);
			stampImage.setVisibility(item.isStamp ? View.VISIBLE : View.GONE);
			eventImage.setVisibility(item.isEvent ? View.VISIBLE : View.GONE);
			bookmarkButton.setSelected(item.isBookMark);
		}
	}

	@Override
	public void onClick(View v) {
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
				case R.id.default_row_item:
					if(listener != null){
						listener.moveStoreDetail(storeItem);
					}
					break;
				case R.id.book_mark_btn:
					if(listener != null){
						// Selected means already bookmarked, so a tap on a selected button asks
						// for removal; the button's state is not changed here and waits for the
						// next setData.
						if(v.isSelected()){
							listener.removeFavoriteRemove(storeItem);
						}else{
							listener.addFavoriteItem(storeItem);
						}
					}
					break;
			}
		}
	}
}
