/*
 * Shows a user's one-coupon list as a ListView whose inner adapter reads the outer mList field
 * directly. setData stores the caller's list and image loader, then refreshes. clear empties that
 * same list, drops it and resets the loading status. loadingStatus is only stored and returned for
 * callers. getView reuses row views through a ViewHolder tag and fills each row with the coupon
 * name, end date, brand image and a type label whose text, visibility and spoken description
 * depend on the campaign code and, for codes 16 and 17, on the member level.
 */
package com.braretra.zenlaro.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.common.CommonTypeImg;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.OneCouponDto;
import com.braretra.util.common.Quiet;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneCouponDefaultListView extends ListView {

	public static enum LoadingStatus {
		NONE, LOADING, LAST
	}

	/**
	 * Starts at NONE and returns to NONE on clear; nothing in this class reads it.
	 */
	private LoadingStatus loadingStatus = LoadingStatus.NONE;

	private ListAdapter2 adapter = null;

	/**
	 * Holds the caller's list object itself, not a copy, so clear() empties the list the caller
	 * passed in.
	 */
	public ArrayList<OneCouponDto> mList = null;

	public OneCouponDefaultListView(Context context) {
		super(context);
		initAdapter(context);
	}

	public OneCouponDefaultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter(context);
	}

	public OneCouponDefaultListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAdapter(context);
	}

	@SuppressLint("NewApi")
	public OneCouponDefaultListView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRobo) {

		super(context, attrs, defStyle, defStyleRobo);
		initAdapter(context);
	}

	/**
	 * Each constructor calls this, so an adapter is always attached before setData or clear can
	 * run.
	 */
	private void initAdapter(Context context) {
		adapter = new ListAdapter2(context);
		setAdapter(adapter);
	}

	/**
	 * The image loader must be set before the refresh, because getView passes it to every brand
	 * image it binds.
	 */
	public void setData(ArrayList<OneCouponDto> mList, ImageLoader loader) {
		this.mList = mList;
		adapter.setImageLoader(loader);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's count, which is 0 while mList is null.
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	/**
	 * The list is emptied before the reference is dropped, so the caller's list is empty
	 * afterwards too.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
			mList = null;
		}
		loadingStatus = LoadingStatus.NONE;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 무한스크롤링의 로딩 상태를 세팅한다.
	 * 
	 * @param status
	 */
	public void setLoadingStatus(LoadingStatus status) {
		loadingStatus = status;
	}

	public LoadingStatus getLoadingStatus() {
		return loadingStatus;
	}

	/* 새로 고침 */
	public void notifyDataSetChanged() {
		// Guards against a null adapter; the other methods call adapter without this check.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public OneCouponDto getItem(int position) {
		return adapter.getCoupon(position);
	}

	class ListAdapter2 extends BaseAdapter {

		private LayoutInflater inflater = null;
		/**
		 * Overwritten on every getView call, so it only ever refers to the row currently being
		 * bound.
		 */
		private ViewHolder holder = null;
		private ImageLoader imageLoader = null;
		private Context context = null;

		@Override
		public Object getItem(int position) {
			return getCoupon(position);
		}

		public ListAdapter2(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		public void setImageLoader(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		/**
		 * Returns null instead of throwing when the list is null or position is at or past its
		 * size. For example, position 3 in a 3-item list gives null.
		 */
		public OneCouponDto getCoupon(int position) {
			return mList != null && mList.size() > position ? mList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only a new row is inflated and looked up; a recycled row takes its views from the
			// tag set below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.view_one_coupon_default_item, null);
				holder.brandImage = (NetworkImageView) convertView
						.findViewById(R.id.brand_img);
				holder.msgText = (TextView) convertView
						.findViewById(R.id.msg_text);
				// Limits the coupon name to one line, ending in an ellipsis.
				holder.msgText.setSingleLine();
				holder.msgText.setEllipsize(TextUtils.TruncateAt.END);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date_text);
				holder.couponTypeText = (TextView) convertView
						.findViewById(R.id.coupon_type_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set on every bind so a recycled row shows the default image while the new URL loads.
			holder.brandImage.setDefaultImageResId(R.drawable.b_default);
			OneCouponDto m = getCoupon(position);
			// A null coupon leaves the recycled row showing its previous contents.
			if (m != null) {
				holder.msgText.setText(m.cpnName);
				holder.dateText.setText(this.context.getResources().getString(
						R.string.msg_date_until, m.cpnUseEnd));
				holder.brandImage.setImageUrl(m.cpnBrandBi, imageLoader);
				holder.brandImage.setContentDescription(this.context
						.getResources().getString(
								R.string.talkback_coupon_name,
								m.cpnBrandName));
				int couponType = Quiet.parseInt(m.cpnCampTypCd);
				if (couponType == 10 || couponType == 15 || couponType == 16
						|| couponType == 17) {
					
					// Codes 16 and 17 are replaced by the member level, so cases 11, 13 and 14
					// below are reached only this way. For example, code "17" with level "14"
					// gives the SVIP description. If the user is not logged in, the value stays 16
					// or 17, no case matches and only the label text and visibility change.
					if (couponType == 16 || couponType == 17) {
						try {
							couponType = Quiet.parseInt(UserManager
									.getInstance().getLoginContext()
									.getMemberLevel());
						} catch (BrareTraLoginContext.NotLoggedInException e) {
							e.printStackTrace();
						}
					}
					
					holder.couponTypeText.setText(new CommonTypeImg()
							.getCouponTypeStr(this.context, couponType));
					
					switch (couponType) {
					case 10:
					case 15:
						if (m.cpnIsNew) {
							holder.couponTypeText
									.setContentDescription(getResources()
											.getString(
													R.string.talkback_coupon_new_coupon,
													holder.couponTypeText
															.getText()
															.toString()));
						} else {
							holder.couponTypeText
									.setContentDescription(holder.couponTypeText
											.getText().toString()
											+ getResources().getString(
													R.string.label_coupon));
						}
						break;
					case 11:
						if (m.cpnIsNew) {
							holder.couponTypeText
									.setContentDescription(getResources()
											.getString(
													R.string.talkback_coupon_new_coupon,
													this.context
															.getResources()
															.getString(
																	R.string.talkback_coupon_grade_vip)));
						} else {
							holder.couponTypeText.setContentDescription(this.context
									.getResources().getString(
											R.string.talkback_coupon_grade_vip)
									+ getResources().getString(
											R.string.label_coupon));
						}
						break;
					case 13:
						if (m.cpnIsNew) {
							holder.couponTypeText
									.setContentDescription(getResources()
											.getString(
													R.string.talkback_coupon_new_coupon,
													this.context
															.getResources()
															.getString(
																	R.string.talkback_coupon_grade_vvip)));
						} else {
							holder.couponTypeText.setContentDescription(this.context
									.getResources().getString(
											R.string.talkback_coupon_grade_vvip)
									+ getResources().getString(
											R.string.label_coupon));
						}
						break;
					case 14:
						if (m.cpnIsNew) {
							holder.couponTypeText
									.setContentDescription(getResources()
											.getString(
													R.string.talkback_coupon_new_coupon,
													this.context
															.getResources()
															.getString(
																	R.string.talkback_coupon_grade_svip)));
						} else {
							holder.couponTypeText.setContentDescription(this.context
									.getResources().getString(
											R.string.talkback_coupon_grade_svip)
									+ getResources().getString(
											R.string.label_coupon));
						}
						break;
					}
					holder.couponTypeText.setVisibility(View.VISIBLE);
				} else {
					holder.couponTypeText.setVisibility(View.GONE);
				}
				
				// Both branches set the drawables, so a recycled row never keeps the "new" icon
				// from a previous coupon.
				if (m.cpnIsNew) {
					holder.msgText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_new, 0);
				} else {
					holder.msgText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
				}
			}
			return convertView;
		}

		/**
		 * Finalizer
		 */
		@Override
		protected void finalize() throws Throwable {
			release();
			super.finalize();
		}

		/** 참조 해제 */
		private void release() {
			inflater = null;
			mList = null;
			holder = null;
		}

		/**
		 * List Item View
		 */
		class ViewHolder {
			NetworkImageView brandImage;
			TextView msgText;
			TextView dateText;
			TextView couponTypeText;
		}
	}

}
