/*
 * Holds the count of found products and a product list that reads as empty rather than null until
 * a list is set.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class ProductListPackageDto extends BaseDto {
	public int totalCount = 0;	// 검색된 상품 개수
	
	private ArrayList<ProductItemDto> productList = null;

	public ProductListPackageDto() {
		super();
	}
	
	public ArrayList<ProductItemDto> getProductList() {
		if(productList == null) productList = new ArrayList<ProductItemDto>();
		return productList;
	}
	
	/**
	 * Replaces the held list; after a null argument, the next getProductList call creates a new
	 * empty list.
	 */
	public void setmProductList(ArrayList<ProductItemDto> _list) {
		this.productList = _list;
	}
}
