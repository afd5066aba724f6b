/*
 * Holds the total store count and a store list that reads as empty rather than null until a list
 * is set.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class StoreListPackageDto extends BaseDto{
	
	/** 매장 총 수 */
	public int totalCount = 0;
	
	private ArrayList<StoreItemDto> storeList = null;

	public StoreListPackageDto() {
		super();
	}
	
	public void setStoreList(ArrayList<StoreItemDto> _storeList) {
		this.storeList = _storeList;
	}

	/**
	 * Lazily creates and keeps an empty list, so callers can add to it even when setStoreList was
	 * never called or was given null.
	 */
	public ArrayList<StoreItemDto> getStoreList() {
		if(storeList == null) storeList = new ArrayList<StoreItemDto>();
		return storeList;
	}
}
