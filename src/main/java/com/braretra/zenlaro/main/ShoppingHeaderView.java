/*
 * A search-and-filter header for the shopping list. It inflates one layout holding a search box, a
 * purchase-list button, brand and sort-order spinners, and a looping coupon banner pager with
 * seven page dots. Every user action goes to the single UserActionListener set through
 * setUserActionListener, and nothing happens while none is set. setBrandList fills the brand
 * spinner. initPagerAdapter attaches the banners, and it must run before the pager arrow buttons
 * are clicked, because those handlers read the pager's adapter. Page changes drive the dot images,
 * while the adapter's item count decides how many dots are visible.
 */
package com.braretra.zenlaro.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.LoopShopCouponPagerAdapter;
import com.braretra.zenlaro.customui.LoopViewPager;
import com.braretra.manager.dto.BannerItemDto;
import com.braretra.manager.dto.BrandItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class ShoppingHeaderView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Callbacks through which the header reports searches, banner taps, the purchase-list request
	 * and sort changes to its owner.
	 */
	public interface UserActionListener {

		public void onShoppingSearch(String keyword);

		public void onSelectHeaderItem(BannerItemDto item);

		public void movePurchaseList();

		public void onChangeSort(String brandId, String orderType);
	}

	private UserActionListener actionListener = null;

	private Spinner brandSpinner = null;
	private Spinner orderTypeSpinner = null;
	private BrandListAdapter brandAdapter = null;

	private EditText searchEdit;
	private Button searchIconButton;
	private Button buyListButton;
	private LoopViewPager viewPager;
	private Button viewPagerLeftButton;
	private Button viewPagerRightButton;
	private Button searchButton;
	private ImageView pageIndicator1;
	private ImageView pageIndicator2;
	private ImageView pageIndicator3;
	private ImageView pageIndicator4;
	private ImageView pageIndicator5;
	private ImageView pageIndicator6;
	private ImageView pageIndicator7;
	private RelativeLayout recommendLayout;

	private LoopShopCouponPagerAdapter couponPagerAdapter = null;

	/**
	 * Only page selection matters here: it lights the dot for the newly selected position.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			// do nothing
		}

		@Override
		public void onPageScrolled(int pos, float offset, int offsetPx) {
			// do nothing
		}

		@Override
		public void onPageSelected(int pos) {
			setImageViewPagerPageOffImage(pos);
		}

	};

	/**
	 * Forwards a banner tap to the owner, dropping null items and doing nothing when no listener
	 * is set.
	 */
	private LoopShopCouponPagerAdapter.UserActionListener couponActionListener = new LoopShopCouponPagerAdapter.UserActionListener() {

		@Override
		public void onSelectItem(BannerItemDto item) {
			if (null != item) {
				if (actionListener != null) {
					actionListener.onSelectHeaderItem(item);
				}
			}
		}
	};

	/**
	 * All three constructors end in initView, so the child views exist however the header is
	 * created.
	 */
	public ShoppingHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public ShoppingHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public ShoppingHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setUserActionListener(UserActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this header, then
	 * looks them up and wires the click and editor listeners.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.view_main_shopping_list_header, this, true);

		brandSpinner = (Spinner) findViewById(R.id.shopping_header_brand_sp);
		brandAdapter = new BrandListAdapter(getContext(),
				R.layout.view_shopping_spinner_item);
		brandSpinner.setAdapter(brandAdapter);
		// The brand adapter is still empty at this point; it only gains items, including its
		// leading default entry, once setBrandList runs.
		brandSpinner.setSelection(0);

		orderTypeSpinner = (Spinner) findViewById(R.id.shopping_header_order_type_sp);

		// The sort options come from a string array resource, and their position order is what
		// requestSortChange later turns into the order type.
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(
				getContext(), R.layout.view_shopping_spinner_item,
				getResources().getStringArray(R.array.shopping_order_type));
		typeAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown);
		orderTypeSpinner.setAdapter(typeAdapter);
		orderTypeSpinner.setSelection(0);

		this.searchEdit = (EditText) view.findViewById(R.id.search_edit);
		this.searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Runs for every editor action without checking actionId, so any IME
						// action submits the current text.
						submitSearch();

						// Returning false leaves the event unconsumed, so the system's default
						// handling for the action still runs.
						return false;
					}
				});

		this.searchIconButton = (Button) view
				.findViewById(R.id.search_icon_btn);
		this.searchIconButton.setOnClickListener(this);

		this.buyListButton = (Button) view.findViewById(R.id.buy_list_btn);
		this.buyListButton.setOnClickListener(this);

		this.viewPager = (LoopViewPager) view.findViewById(R.id.loop_view_pager);
		this.viewPagerLeftButton = (Button) view.findViewById(R.id.view_pager_left_btn);
		this.viewPagerLeftButton.setOnClickListener(this);
		this.viewPagerRightButton = (Button) view.findViewById(R.id.view_pager_right_btn);
		this.viewPagerRightButton.setOnClickListener(this);

		this.pageIndicator1 = (ImageView) view.findViewById(R.id.page_off_1);
		this.pageIndicator2 = (ImageView) view.findViewById(R.id.page_off_2);
		this.pageIndicator3 = (ImageView) view.findViewById(R.id.page_off_3);
		this.pageIndicator4 = (ImageView) view.findViewById(R.id.page_off_4);
		this.pageIndicator5 = (ImageView) view.findViewById(R.id.page_off_5);
		this.pageIndicator6 = (ImageView) view.findViewById(R.id.page_off_6);
		this.pageIndicator7 = (ImageView) view.findViewById(R.id.page_off_7);

		this.searchButton = (Button) view.findViewById(R.id.search_btn);
		this.searchButton.setOnClickListener(this);

		this.recommendLayout = (RelativeLayout) view.findViewById(R.id.shopping_recommend_layout);
	}

	/**
	 * Replaces the spinner's contents; BrandListAdapter.setData always puts a default entry first.
	 */
	public void setBrandList(ArrayList<BrandItemDto> brandData) {
		brandAdapter.setData(brandData);
	}
	
	/**
	 * Each call builds a fresh adapter from coupons and reattaches the listeners; coupons must be
	 * non-null because its size is read below.
	 */
	public void initPagerAdapter(ArrayList<BannerItemDto> coupons,
			ImageLoader loader) {
		
		if (null != couponPagerAdapter) {
			couponPagerAdapter = null;
		}
		
		couponPagerAdapter = new LoopShopCouponPagerAdapter(
				getContext(), coupons, loader);
		couponPagerAdapter.setUserActionListener(couponActionListener);
		viewPager.setAdapter(couponPagerAdapter);
		viewPager.setBoundaryCaching(true);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// Lights the first dot only when the pager sits on item 0; no other dot image is touched
		// here.
		if (viewPager.getCurrentItem() == 0) {
			pageIndicator1.setImageResource(R.drawable.home_img_page_on);
		}
		// Scrolling is blocked for zero or one coupon, e.g. a list of 1 gives
		// setScrollPrevent(true), and it is allowed from 2 upward.
		viewPager.setScrollPrevent(coupons.size() > 1 ? false : true);
		updatePageIndicators();
	}

	/**
	 * Returns 0 before initPagerAdapter has run.
	 */
	public int getPagerCount() {
		return couponPagerAdapter != null ? couponPagerAdapter.getCount() : 0;
	}

	public void clearSearchKeyword() {
		if (null != searchEdit) {
			searchEdit.setText("");
		}
	}

	/**
	 * Hides all seven dots, then shows the first N for an adapter count N from 1 to 7; for
	 * example, a count of 3 shows dots 1 to 3. A count of 0 or above 7 matches no case and leaves
	 * every dot hidden.
	 */
	private void updatePageIndicators() {
		pageIndicator1.setVisibility(View.GONE);
		pageIndicator2.setVisibility(View.GONE);
		pageIndicator3.setVisibility(View.GONE);
		pageIndicator4.setVisibility(View.GONE);
		pageIndicator5.setVisibility(View.GONE);
		pageIndicator6.setVisibility(View.GONE);
		pageIndicator7.setVisibility(View.GONE);
		if (couponPagerAdapter != null) {
			switch (couponPagerAdapter.getCount()) {
			case 1:
				pageIndicator1.setVisibility(View.VISIBLE);
				break;
			case 2:
				pageIndicator1.setVisibility(View.VISIBLE);
				pageIndicator2.setVisibility(View.VISIBLE);
				break;
			case 3:
				pageIndicator1.setVisibility(View.VISIBLE);
				pageIndicator2.setVisibility(View.VISIBLE);
				pageIndicator3.setVisibility(View.VISIBLE);
				break;
			case 4:
				pageIndicator1.setVisibility(View.VISIBLE);
				pageIndicator2.setVisibility(View.VISIBLE);
				pageIndicator3.setVisibility(View.VISIBLE);
				pageIndicator4.setVisibility(View.VISIBLE);
				break;
			case 5:
				pageIndicator1.setVisibility(View.VISIBLE);
				pageIndicator2.setVisibility(View.VISIBLE);
				pageIndicator3.setVisibility(View.VISIBLE);
				pageIndicator4.setVisibility(View.VISIBLE);
				pageIndicator5.setVisibility(View.VISIBLE);
				break;
			case 6:
				pageIndicator1.setVisibility(View.VISIBLE);
				pageIndicator2.setVisibility(View.VISIBLE);
				pageIndicator3.setVisibility(View.VISIBLE);
				pageIndicator4.setVisibility(View.VISIBLE);
				pageIndicator5.setVisibility(View.VISIBLE);
				pageIndicator6.setVisibility(View.VISIBLE);
				break;
			case 7:
				pageIndicator1.setVisibility(View.VISIBLE);
				pageIndicator2.setVisibility(View.VISIBLE);
				pageIndicator3.setVisibility(View.VISIBLE);
				pageIndicator4.setVisibility(View.VISIBLE);
				pageIndicator5.setVisibility(View.VISIBLE);
				pageIndicator6.setVisibility(View.VISIBLE);
				pageIndicator7.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Sets every dot to the off image, then turns on the one matching position 0 to 6; for
	 * example, position 2 lights dot 3. Any other position leaves all dots off.
	 */
	private void setImageViewPagerPageOffImage(int position) {
		this.pageIndicator1.setImageResource(R.drawable.home_img_page_off);
		this.pageIndicator2.setImageResource(R.drawable.home_img_page_off);
		this.pageIndicator3.setImageResource(R.drawable.home_img_page_off);
		this.pageIndicator4.setImageResource(R.drawable.home_img_page_off);
		this.pageIndicator5.setImageResource(R.drawable.home_img_page_off);
		this.pageIndicator6.setImageResource(R.drawable.home_img_page_off);
		this.pageIndicator7.setImageResource(R.drawable.home_img_page_off);
		switch (position) {
		case 0:
			this.pageIndicator1.setImageResource(R.drawable.home_img_page_on);
			break;
		case 1:
			this.pageIndicator2.setImageResource(R.drawable.home_img_page_on);
			break;
		case 2:
			this.pageIndicator3.setImageResource(R.drawable.home_img_page_on);
			break;
		case 3:
			this.pageIndicator4.setImageResource(R.drawable.home_img_page_on);
			break;
		case 4:
			this.pageIndicator5.setImageResource(R.drawable.home_img_page_on);
			break;
		case 5:
			this.pageIndicator6.setImageResource(R.drawable.home_img_page_on);
			break;
		case 6:
			this.pageIndicator7.setImageResource(R.drawable.home_img_page_on);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first passes the shared ActionChecker gate, and clicks it rejects are
		// dropped.
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}
		switch (v.getId()) {
		// The search_btn button sends the spinner selections as a sort change; it does not submit
		// the search text.
		case R.id.search_btn:
			requestSortChange();
			break;
		case R.id.buy_list_btn:
			if (null != actionListener) {
				actionListener.movePurchaseList();
			}
			break;
		case R.id.view_pager_left_btn:
			// Moves one page back only when a listener is set and there is more than one page;
			// getAdapter() is dereferenced, so initPagerAdapter must already have run.
			if (null != actionListener
					&& viewPager.getAdapter().getCount() > 1) {
				int tmpPage = viewPager.getCurrentItem();
				viewPager.setCurrentItem(tmpPage - 1);
			}
			break;
		case R.id.view_pager_right_btn:
			if (null != actionListener
					&& viewPager.getAdapter().getCount() > 1) {
				int tmpPage = viewPager.getCurrentItem();
				viewPager.setCurrentItem(tmpPage + 1);
			}
			break;
		case R.id.search_icon_btn:
			submitSearch();
			break;
		}
	}

	/**
	 * Sends the selected brand's id together with the order type as a 1-based string, so the
	 * second sort option (position 1) sends "2". Nothing is sent when no brand is selected or no
	 * listener is set.
	 */
	private void requestSortChange() {
		if (null != actionListener) {
			BrandItemDto brandItem = (BrandItemDto) brandSpinner.getSelectedItem();
			if (brandItem != null) {
				actionListener.onChangeSort(brandItem.brandId,
						String.valueOf(orderTypeSpinner.getSelectedItemPosition() + 1));
			}
		}
	}

	/**
	 * Sends the trimmed text, so an empty or all-space box reaches the listener as an empty
	 * keyword.
	 */
	private void submitSearch() {
		if (null != actionListener) {
			String keyword = searchEdit.getText().toString().trim();
			actionListener.onShoppingSearch(keyword);
		}
	}

	/**
	 * SP_Brand 스피너의 어댑터
	 */
	public class BrandListAdapter extends ArrayAdapter<BrandItemDto> {

		/**
		 * The dropdown layout is applied in getDropDownView, so the constructor needs only the
		 * closed-state item resource.
		 */
		public BrandListAdapter(Context context, int resource) {
			super(context, resource);
		}

		/**
		 * Clears the list and adds a default item with only a label set before the given brands,
		 * so brand positions shift by one. brands must be non-null, because both branches iterate
		 * it.
		 */
		public void setData(ArrayList<BrandItemDto> brands) {
			clear();
			BrandItemDto defaultItem = new BrandItemDto();
			defaultItem.brandName = "브랜드 선택";
			add(defaultItem);
			// addAll exists from API 11; older versions add the items one at a time.
			if (Build.VERSION.SDK_INT >= 11) {
				addAll(brands);
			} else {
				for (BrandItemDto item : brands) {
					add(item);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_shopping_spinner_item, parent, false);
				viewHolder = new BrandViewHolder();
				viewHolder.brandLabel = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BrandViewHolder) convertView.getTag();
			}
			BrandItemDto brand = getItem(position);
			if (brand != null) {
				viewHolder.brandLabel.setText(brand.brandName);
			}
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_spinner_dropdown, parent, false);
				viewHolder = new BrandViewHolder();
				viewHolder.brandLabel = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BrandViewHolder) convertView.getTag();
			}

			BrandItemDto brand = getItem(position);
			if (brand != null) {
				viewHolder.brandLabel.setText(brand.brandName);
			}
			return convertView;
		}

		/**
		 * A scratch field that each getView or getDropDownView call overwrites before use, so it
		 * holds no state between calls.
		 */
		private BrandViewHolder viewHolder = null;

		class BrandViewHolder {
			private TextView brandLabel;
		}
	}
}
