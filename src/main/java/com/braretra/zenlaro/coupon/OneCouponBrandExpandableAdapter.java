/*
 * Binds a flat list of ONE coupons to a sticky-header list: each coupon is one row, and each row
 * also yields a brand header. setData stores the list, rebuilds two parallel string arrays
 * ("brandCode_brandName" and "brandCode_count") in coupon order and marks every position as
 * expanded; getView, getHeaderView and getHeaderId then read them by row position. Headers are
 * grouped by an ID parsed from the first four characters of the brand key, and the header arrow
 * follows expandedPositions, which callers change through setArrowStatus. Row clicks are passed by
 * position to the registered OnChildViewItemClick.
 */
package com.braretra.zenlaro.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.common.CommonTypeImg;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.OneCouponDto;
import com.braretra.util.common.Quiet;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OneCouponBrandExpandableAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	/**
	 * Row positions whose header shows the open arrow; the positions refer to the current coupons
	 * list and are reset on every setData.
	 */
	private HashSet<Integer> expandedPositions = new HashSet<Integer>();
	private ArrayList<OneCouponDto> coupons;
	private Context context;

	/**
	 * Parallel to coupons: index i of brandKeyArray and of brandCountArray describes
	 * coupons.get(i).
	 */
	private ArrayList<String> brandKeys;
	private String[] brandKeyArray;

	private ArrayList<String> brandCounts;
	private String[] brandCountArray;

	/**
	 * Set through setChildViewItemClick; every row click calls it directly with the row position.
	 */
	public OnChildViewItemClick mOnChildViewItemClick;

	public interface OnChildViewItemClick {
		public void onClickItem(int position);
	}

	public void setChildViewItemClick(final OnChildViewItemClick listener) {
		this.mOnChildViewItemClick = listener;
	}

	public OneCouponBrandExpandableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * coupons must not be null, because refreshBrandLists calls size() on it. Emptying
	 * expandedPositions before refreshBrandLists means that only the new positions end up marked,
	 * and all of them are marked expanded.
	 */
	public void setData(final ArrayList<OneCouponDto> coupons,
			final ImageLoader imageLoader) {

		// The previously passed list is emptied in place. If a caller passes the same instance
		// again, it is kept as it is.
		if (this.coupons != null && this.coupons != coupons) {
			this.coupons.clear();
		}

		if (this.expandedPositions != null) {
			this.expandedPositions.clear();
		}

		this.coupons = coupons;
		this.setImageLoader(imageLoader);

		this.refreshBrandLists();
		this.notifyDataSetChanged();
	}

	/**
	 * A true flag adds the position to expandedPositions, which getHeaderView draws with
	 * main_img_arrow1_1; false removes it, giving main_img_arrow1. Nothing is redrawn until the
	 * list next asks for the header.
	 */
	public void setArrowStatus(int position, boolean collapsed) {
		if (collapsed) {
			this.expandedPositions.add(position);
		} else {
			this.expandedPositions.remove(position);
		}
	}

	/**
	 * Rebuilds both arrays with one entry per coupon. For a coupon with cpnBrandCd "1001",
	 * cpnBrandName "Alpha" and brandCpnCnt 3, the key is "1001_Alpha" and the count entry is
	 * "1001_3".
	 */
	private void refreshBrandLists() {

		if (brandKeys != null) {
			brandKeys.clear();
		}
		brandKeys = new ArrayList<String>();

		for (int i = 0; i < coupons.size(); i++) {
			brandKeys.add(coupons.get(i).cpnBrandCd + "_"
					+ coupons.get(i).cpnBrandName);
		}

		brandKeyArray = brandKeys.toArray(new String[brandKeys.size()]);

		if (brandCounts != null) {
			brandCounts.clear();
		}
		brandCounts = new ArrayList<String>();

		for (int i = 0; i < coupons.size(); i++) {
			brandCounts.add(coupons.get(i).cpnBrandCd + "_"
					+ coupons.get(i).brandCpnCnt);
		}

		brandCountArray = brandCounts.toArray(new String[brandCounts.size()]);

		// Marks every row position as expanded, so after each setData the headers show the
		// expanded arrow.
		for (int i = 0; i < brandCountArray.length; i++) {
			this.expandedPositions.add(i);
		}
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// Returns 0 until setData has run. getItem returns the row's brand key, not the coupon.
		return brandKeyArray == null ? 0 : brandKeyArray.length;
	}

	@Override
	public String getItem(int position) {
		return brandKeyArray == null ? null : brandKeyArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;

		// View holder pattern: a recycled row keeps its child views in its tag, so the lookups and
		// the single-line ellipsizing happen once per inflated view.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.view_one_coupon_default_item, parent, false);
			holder.brandImage = (NetworkImageView)convertView.findViewById(R.id.brand_img);
			holder.msgText = (TextView)convertView.findViewById(R.id.msg_text);
			holder.msgText.setSingleLine();
			holder.msgText.setEllipsize(TextUtils.TruncateAt.END);
			holder.dateText = (TextView)convertView.findViewById(R.id.date_text);
			holder.couponTypeText = (TextView)convertView.findViewById(R.id.coupon_type_img);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder)convertView.getTag();
		}

		// Binding happens only when the list has this position and its entry is non-null.
		if (coupons != null && coupons.size() > position) {
			OneCouponDto mOneCoupon = coupons.get(position);
			if (mOneCoupon != null) {

				holder.brandImage.setDefaultImageResId(R.drawable.bi_c_one);
				holder.msgText.setText(mOneCoupon.cpnName);
				holder.dateText.setText(context.getResources().getString(R.string.msg_date_until, mOneCoupon.cpnUseEnd));
				holder.brandImage.setImageUrl(mOneCoupon.cpnBrandBi, imageLoader);

				holder.brandImage.setContentDescription(context.getResources().getString(R.string.talkback_coupon_name, mOneCoupon.cpnBrandName));

				// Only campaign codes 10, 15, 16 and 17 show the type label; any other code, or an
				// empty one, hides it.
				if (!TextUtils.isEmpty(mOneCoupon.cpnCampTypCd)) {
					int couponCode = Quiet.parseInt(mOneCoupon.cpnCampTypCd);

					switch (couponCode) {
					case 10:
					case 15:
					case 16:
					case 17:
						// For 16 and 17, the member level from the login context replaces the
						// code; if no one is logged in, the exception is caught and the code stays
						// 16 or 17. Example: code "16" with member level "13" gives the label for
						// 13 and, for a new coupon, the VVIP description.
						if (couponCode == 16 || couponCode == 17) {
							try {
								couponCode = Quiet.parseInt(UserManager
										.getInstance().getLoginContext()
										.getMemberLevel());
							} catch (BrareTraLoginContext.NotLoggedInException e) {
								e.printStackTrace();
							}
						}
						holder.couponTypeText
								.setText(new CommonTypeImg()
										.getCouponTypeStr(context, couponCode));
						if (mOneCoupon.cpnIsNew) {
							// Codes 11, 13 and 14 can only arrive here through the member level
							// substitution above; they map to the VIP, VVIP and SVIP strings. Any
							// other value sets no description in this switch.
							switch (couponCode) {
							case 10:
							case 15:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_new_coupon,
														holder.couponTypeText
																.getText()
																.toString()));
								break;
							case 11:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_new_coupon,
														context.getResources()
																.getString(
																		R.string.talkback_coupon_grade_vip)));
								break;
							case 13:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_new_coupon,
														context.getResources()
																.getString(
																		R.string.talkback_coupon_grade_vvip)));
								break;
							case 14:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_new_coupon,
														context.getResources()
																.getString(
																		R.string.talkback_coupon_grade_svip)));
								break;
							}
						} else {
							// For a coupon that is not new, the description is the type text
							// followed by the label_coupon string, joined without formatting.
							switch (couponCode) {
							case 10:
							case 15:
								holder.couponTypeText
										.setContentDescription(holder.couponTypeText
												.getText()
												.toString()
												+ context
														.getResources()
														.getString(
																R.string.label_coupon));
								break;
							case 11:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_grade_vip)
												+ context
														.getResources()
														.getString(
																R.string.label_coupon));
								break;
							case 13:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_grade_vvip)
												+ context
														.getResources()
														.getString(
																R.string.label_coupon));
								break;
							case 14:
								holder.couponTypeText
										.setContentDescription(context
												.getResources()
												.getString(
														R.string.talkback_coupon_grade_svip)
												+ context
														.getResources()
														.getString(
																R.string.label_coupon));
								break;
							}
						}

						holder.couponTypeText.setVisibility(View.VISIBLE);
						break;
					default:
						holder.couponTypeText.setVisibility(View.GONE);
						break;
					}
				} else {
					holder.couponTypeText.setVisibility(View.GONE);
				}

				// Both branches set the drawables, so a recycled row never keeps the new icon of a
				// coupon shown there earlier.
				if (mOneCoupon.cpnIsNew) {
					holder.msgText.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.ic_new, 0);
				} else {
					holder.msgText.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}
			}
		}
		
		// A fresh listener is attached on every bind so that it captures the current position
		// rather than the one the recycled view had before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mOnChildViewItemClick.onClickItem(position);
			}
		});

		return convertView;
	}

	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {
		
		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.view_one_coupon_header_item, parent, false);
			holder.brandNameText = (TextView) convertView.findViewById(R.id.brand_name_text);
			holder.countText = (TextView) convertView.findViewById(R.id.count_text);
			holder.openImage = (ImageView) convertView.findViewById(R.id.open_img);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		
		convertView.setFocusable(true);

		// Splits at the first underscore: "1001_Alpha" gives idx 4 and the name "Alpha", and any
		// underscore inside the brand name stays in it. The same idx works on the count entry
		// "1001_3", giving "3", because both strings start with the same cpnBrandCd and
		// underscore.
		int idx = brandKeyArray[position].indexOf("_");
		String brandName = brandKeyArray[position].substring(idx + 1,
				brandKeyArray[position].length());
		holder.brandNameText.setText(brandName);

		String count = brandCountArray[position].substring(idx + 1,
				brandCountArray[position].length());
		holder.countText.setText(count);
		holder.countText.setContentDescription(context.getResources().getString(
				R.string.talkback_coupon_one_coupon_brand_count, count));

		// The arrow image follows expandedPositions; positions added by refreshBrandLists or by
		// setArrowStatus(position, true) get main_img_arrow1_1.
		if (expandedPositions.contains(position)) {
			holder.openImage.setBackgroundResource(R.drawable.main_img_arrow1_1);
		} else {
			holder.openImage.setBackgroundResource(R.drawable.main_img_arrow1);
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		// Only the first four characters of the key count: "1001_Alpha" gives 1001, so rows whose
		// brand keys share those four characters share a header. Keys shorter than four
		// characters, and positions past the array, get 0.
		if (brandKeyArray != null && brandKeyArray.length > position) {
			String key = brandKeyArray[position];
			if (!TextUtils.isEmpty(key) && key.length() >= 4) {
				long headerId = Quiet.parseLong(key.subSequence(0, 4)
						.toString());
				return headerId;
			}
		}

		return 0L;
	}

	/**
	 * Child views of one coupon row, cached in the row's tag by getView.
	 */
	class ChildViewHolder {
		NetworkImageView brandImage;
		TextView msgText;
		TextView dateText;
		TextView couponTypeText;
	}

	/**
	 * Child views of one brand header, cached in the header's tag by getHeaderView.
	 */
	class HeaderViewHolder {
		TextView brandNameText;
		TextView countText;
		ImageView openImage;
	}

}
