/*
 * A ListView that owns its adapter over a StoreItemDto list supplied by setData. Each row shows
 * the brand, store name, bookmark state and benefit icons, and the coupon icon only appears when
 * logged in. The adapter reads the outer list field directly, and a null list means zero rows.
 * loadingStatus is stored here only for the owning screen to set and read. Bookmark and row taps
 * pass through ActionChecker, then go to the UserActionListener with the row position, so that
 * listener must be set before the user can tap.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.StoreItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/** 매장 조회에서 사용되는 기본 리스트 */
public class FavoriteStoreListView extends ListView {

	/**
	 * Holds the caller's list itself, not a copy; later changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<StoreItemDto> storeItems = null;

	private StoreItemAdapter adapter = null;

	// 데이터 추가 로딩 상태 변수
	private LoadingStatus loadingStatus = LoadingStatus.NONE;

	// 로딩 상태
	public static enum LoadingStatus {

		NONE, // 상태 없음
		LOADING, // 데이터가 추가로 있을 경우
		LAST // 데이터를 모두 불러온 경우

	}

	private UserActionListener userActionListener = null;

	public static interface UserActionListener {

		public void onClickLike(int position, boolean isLike);

		public void onClickItem(int position);

	}

	public FavoriteStoreListView(Context context) {

		super(context);

		initAdapter(context);

	}

	public FavoriteStoreListView(Context context, AttributeSet attrs) {

		super(context, attrs);

		initAdapter(context);

	}

	public FavoriteStoreListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		initAdapter(context);

	}

	@SuppressLint("NewApi")
	public FavoriteStoreListView(Context context, AttributeSet attrs, int defStyle, int defStyleExtra) {

		super(context, attrs, defStyle, defStyleExtra);

		initAdapter(context);

	}

	/**
	 * Every constructor creates the adapter, so getRealCount, getItem and clear can use it without
	 * a null check.
	 */
	private void initAdapter(Context context) {

		adapter = new StoreItemAdapter(context);

		setAdapter(adapter);

	}

	/** 이벤트 리스너 설정 */
	public void setUserAction(UserActionListener userActionListener) {

		this.userActionListener = userActionListener;

	}

	/** 입력된 데이터 설정 */
	public void setData(ArrayList<StoreItemDto> storeItems, ImageLoader imageLoader) {

		this.storeItems = storeItems;

		adapter.setImageLoader(imageLoader);

		adapter.notifyDataSetChanged();

	}

	/** 어댑터의 아이템 갯수 조회 */
	public int getRealCount() {

		// Number of rows currently held; the activity adds 1 to it to get the start index of the
		// next request.
		return adapter.getCount();

	}

	/** 데이터 지우기 */
	public void clear() {

		if (storeItems != null) {

			// Calling clear() on the list empties the caller's list object too, not just this
			// view's reference.
			storeItems.clear();

			storeItems = null;

		}

		// Resetting to NONE stops paging until the next response sets a new status.
		loadingStatus = LoadingStatus.NONE;

		adapter.notifyDataSetChanged();

	}

	/** 로딩 상태 변경 */
	public void setLoadingStatus(LoadingStatus loadingStatus) {

		this.loadingStatus = loadingStatus;

	}

	/** 로딩 상태 가져오기 */
	public LoadingStatus getLoadingStatus() {

		return loadingStatus;

	}

	public void notifyDataSetChanged() {

		if (adapter != null) {

			adapter.notifyDataSetChanged();

		}
	}

	/** 아이템 가져오기 */
	public StoreItemDto getItem(int position) {

		// Returns null when the list is null or the position is past its end; position must not be
		// negative.
		return adapter.getStoreItem(position);

	}

	// 기본 Adapter
	class StoreItemAdapter extends BaseAdapter {

		private ImageLoader imageLoader = null;

		private LayoutInflater inflater = null;

		/**
		 * A single holder shared by all getView calls; it is reassigned on every bind, so it only
		 * points to the row being bound.
		 */
		private ViewHolder holder = null;

		class ViewHolder {

			TextView brandNameText;

			TextView storeNameText;

			TextView distanceText;

			Button bookmarkButton;

			ImageView couponImage;

			ImageView stampImage;

			ImageView eventImage;

		}

		public StoreItemAdapter(Context context) {

			this.context = context;

			inflater = LayoutInflater.from(context);

		}

		public void setImageLoader(ImageLoader imageLoader) {

			this.imageLoader = imageLoader;

		}

		@Override
		public int getCount() {

			return (storeItems == null) ? 0 : storeItems.size();

		}

		public StoreItemDto getStoreItem(int position) {

			return (storeItems != null && storeItems.size() > position) ? storeItems.get(position) : null;

		}

		@Override
		public Object getItem(int position) {

			return getStoreItem(position);

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		private Context context = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				holder = new ViewHolder();

				// Inflated without a parent, so the row layout's own root layout parameters are
				// not applied.
				convertView = inflater.inflate(R.layout.view_find_store_child_default_item, null);

				holder.brandNameText = (TextView) convertView.findViewById(R.id.shop_text);
				holder.storeNameText = (TextView) convertView.findViewById(R.id.area_text);
				holder.distanceText = (TextView) convertView.findViewById(R.id.distance_text);
				// Distance is hidden on every row in this list.
				holder.distanceText.setVisibility(GONE);
				holder.bookmarkButton = (Button) convertView.findViewById(R.id.book_mark_btn);
				holder.couponImage = (ImageView) convertView.findViewById(R.id.coupon_img);
				holder.stampImage = (ImageView) convertView.findViewById(R.id.stamp_img);
				holder.eventImage = (ImageView) convertView.findViewById(R.id.event_img);

				convertView.setTag(holder);

			}
			else {

				holder = (ViewHolder) convertView.getTag();

			}

			StoreItemDto item = getStoreItem(position);

			// With no item, a recycled row keeps its previous texts and icons, but the click
			// listeners below are still reset.
			if (item != null) {

				holder.brandNameText.setText(item.brandName);

				holder.storeNameText.setText(item.storeName);

				holder.bookmarkButton.setSelected(item.isBookMark);
				holder.bookmarkButton.setContentDescription(context.getResources().getString(R.string.talkback_favorite_store_list_sel_bookmark));

				/** 로그인 여부에 따라 혜택 아이콘을 표시한다. */
				UserManager um = UserManager.getInstance();

				BrareTraLoginContext ctx = um.getLoginContext();

				// Logged out hides the coupon icon and keeps stamp and event, matching the
				// activity's isBenefitItem rule.
				if (ctx.isLoggedIn() == true) {

					holder.couponImage.setVisibility(item.isCoupon ? VISIBLE : GONE);
					holder.stampImage.setVisibility(item.isStamp ? VISIBLE : GONE);
					holder.eventImage.setVisibility(item.isEvent ? VISIBLE : GONE);

				}
				else {

					holder.couponImage.setVisibility(GONE);

					holder.stampImage.setVisibility(item.isStamp ? VISIBLE : GONE);
					holder.eventImage.setVisibility(item.isEvent ? VISIBLE : GONE);

				}

			}

			// Listeners are set again on every bind so a recycled row reports its current
			// position; isSelected reflects item.isBookMark set above.
			holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (ActionChecker.getInstance().isPossibleAction(v) == true) {

						userActionListener.onClickLike(position, v.isSelected());

					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (ActionChecker.getInstance().isPossibleAction(v) == true) {

						userActionListener.onClickItem(position);

					}
				}
			});

			return convertView;

		}

		/**
		 * Drops the inflater, holder and context when the adapter is garbage-collected.
		 */
		@Override
		protected void finalize() throws Throwable {

			releaseReferences();

			super.finalize();

		}

		private void releaseReferences() {

			inflater = null;

			holder = null;

			context = null;

		}

	}

}
