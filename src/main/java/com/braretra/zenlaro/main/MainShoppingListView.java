/*
 * A ListView that owns its adapter, the product list it shows, and a paging status that the
 * fragment sets and reads. The inner adapter is a non-static class that reads the outer products
 * field directly, so setData and clear only swap or empty that field and then notify the adapter.
 * Each row shows the product image through a Volley ImageLoader. It then shows either a single
 * sale price or, when the list and sale prices differ, the struck-through list price, the sale
 * price and the discount rate.
 */
package com.braretra.zenlaro.main;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.benefit.EventListItem;
import com.braretra.manager.dto.ProductItemDto;
import com.braretra.util.common.StringUtil;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainShoppingListView extends ListView{
	
	
	public enum LoadingStatus {
		NONE,
		LOADING,
		LAST
	}

	private MainShoppingAdapter adapter;
	private ArrayList<ProductItemDto> products;
	/**
	 * Stays NONE until the fragment sets it after a page arrives; clear() puts it back to NONE.
	 */
	private LoadingStatus loadingStatus = LoadingStatus.NONE ;

	public MainShoppingListView(Context context) {
		super(context);
		initAdapter(context);
	}

	public MainShoppingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter(context);
	}

	public MainShoppingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAdapter(context);
	}
	
	/**
	 * Every constructor builds the adapter, but the adapter is attached only when setAdapter() is
	 * called, after headers and footers have been added.
	 */
	private void initAdapter(Context context) {
		adapter = new MainShoppingAdapter(context);
	}

	public void setAdapter() {
		setAdapter(adapter);
	}
	
	public void setUserAction(EventListItem.UserActionListener listener) {
	}
	
	public void setData(ArrayList<ProductItemDto> products, ImageLoader imageLoader) {

		// Keeps the passed list itself rather than a copy, so the rows follow later changes to
		// that list, and clear() empties it.
		this.products = products;
		adapter.setImageLoader(imageLoader);
		adapter.notifyDataSetChanged();
	}

	public int getRealCount() {

		// Counts product rows only; ListView.getCount would also include the header and footer,
		// which would shift the next page index.
		return adapter.getCount();
	}

	public void clear() {
		if(products != null) {
			// Empties the list object given to setData before dropping it, so any other holder of
			// that list also sees it empty.
			products.clear();
			products = null;
		}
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
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	public ProductItemDto getItem(int position) {
		return adapter.getItem(position);

	}
	
	public class MainShoppingAdapter extends BaseAdapter {

	    private LayoutInflater inflater = null;
	    private ViewHolder holder = null;
	    private ImageLoader imageLoader = null;

	    class ViewHolder {
	        public NetworkImageView brandImage;
	        public TextView productName;
	        public TextView originalPrice;
	        public TextView pricePerText;	// 할인 비율 텍스트
	        public TextView price;
	        public ImageView pricePerImage;
	    }

	    public MainShoppingAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
	    
	    public void setImageLoader(ImageLoader imageLoader) {
	    	this.imageLoader = imageLoader;
	    }

	    public int getCount() {
	        return (products == null) ? 0 : products.size();
	    }

	    public ProductItemDto getItem(int position) {
	        // Out-of-range positions give null, which getView treats as a row with nothing to
	        // bind.
	        return (products == null || products.size() <= position) ? null
	                : products.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.view_main_shopping_list_item, null);
	            holder.brandImage = (NetworkImageView) convertView.findViewById(R.id.brand_img);
	            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
	            holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
	            holder.price = (TextView) convertView.findViewById(R.id.price);
	            holder.pricePerImage = (ImageView) convertView.findViewById(R.id.price_per_iv);
	            holder.pricePerText = (TextView) convertView.findViewById(R.id.price_per);

	            convertView.setTag(holder);
	    
	        } else {
	            holder = (ViewHolder) convertView.getTag();

	        }

	        // The default image shows while the URL loads and when the URL is null.
	        holder.brandImage.setDefaultImageResId(R.drawable.b_default);
	        ProductItemDto dto = getItem(position);
	        if(dto != null) {
		        holder.brandImage.setImageUrl(dto.productImageUrl, imageLoader);
		        holder.productName.setText(dto.productShortName);

	        	// Differing values take the discount branch. Both branches set every visibility,
	        	// because a recycled row may come from the other branch.
	        	if(!dto.productPrice.equals(dto.productSalePrice)) {
					holder.originalPrice.setVisibility(View.VISIBLE);
					holder.originalPrice.setText(
							getResources().getString(R.string.msg_shoppoing_price, StringUtil.numberFormat(dto.productPrice)));
					holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.price.setText(getResources().getString(R.string.msg_shoppoing_price_discount, StringUtil.numberFormat(dto.productSalePrice)));
					holder.pricePerImage.setVisibility(View.VISIBLE);
					holder.pricePerText.setVisibility(View.VISIBLE);
					// The formatted rate is followed by a literal percent sign and a closing
					// parenthesis.
					holder.pricePerText.setText(getResources().getString(R.string.msg_shoppoing_price_discount_end, StringUtil.numberFormat(dto.productDiscountRate)) + "%)");
	        	} else {
	        		holder.pricePerText.setVisibility(View.GONE);
					holder.originalPrice.setVisibility(View.GONE);
					holder.pricePerImage.setVisibility(View.GONE);
					holder.price.setText(getResources().getString(R.string.msg_shoppoing_price, StringUtil.numberFormat(dto.productSalePrice)));
	        	}

	        }

	        return convertView;
	    }

	    @Override
	    protected void finalize() throws Throwable {
	        clearReferences();
	        super.finalize();
	    }

	    private void clearReferences() {
	        inflater = null;
	        holder = null;
	    }
	}
}
