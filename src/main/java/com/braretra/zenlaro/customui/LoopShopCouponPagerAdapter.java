/*
 * A ViewPager adapter that shows one coupon banner image per page from a list of BannerItemDto.
 * instantiateItem inflates a fresh page, loads its image through the shared Volley ImageLoader,
 * and wires a tap to report that page's item. destroyItem removes the page view. The listener and
 * the item list are read when a page is built or tapped.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.BannerItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class LoopShopCouponPagerAdapter extends PagerAdapter {	
	private LayoutInflater inflater = null;
	private ArrayList<BannerItemDto> items = null;
	private ImageLoader imageLoader = null;
	
	public LoopShopCouponPagerAdapter(Context context, ArrayList<BannerItemDto> items,  ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
	}
	
	public void setUserActionListener(UserActionListener listener) {
		this.actionListener = listener;
	}

	public BannerItemDto getItem(int pos) {
		// A null list or an out-of-range position yields null, and callers skip such pages.
		return (items != null && items.size() > pos) ? items.get(pos) : null;
	}
	
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View view = inflater.inflate(R.layout.viewpager_shop_coupon_item, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up at tap time from the captured position, and nothing is
				// reported if that position no longer holds an item.
				if(ActionChecker.getInstance().isPossibleAction(v)){
					if (actionListener != null) {
						BannerItemDto item = getItem(position);
						if (item != null) {
							actionListener.onSelectItem(item);
						}
					}
				}
			}
		});
		
		NetworkImageView img = (NetworkImageView)view.findViewById(R.id.coupon_img);
		BannerItemDto item = getItem(position);
		if (item != null) {
			img.setImageUrl(item.imgUrl, imageLoader);
			// The banner name serves as the accessibility description when no image description is
			// given.
			if (TextUtils.isEmpty(item.imgDesc)) {
				img.setContentDescription(item.bannerName);
			} else {
				img.setContentDescription(item.imgDesc);
			}
		}
		// The page view itself is the key object returned to ViewPager, which is why
		// isViewFromObject compares by identity.
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		return items ==null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged, so
		// changes to the list show up.
		return POSITION_NONE;
	}
	
	public interface UserActionListener {
		void onSelectItem(BannerItemDto item);
	}
	private UserActionListener actionListener = null;
}
