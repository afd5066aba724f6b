/*
 * Holds the district list returned by an address search, with the getter creating an empty list on
 * demand.
 */
package com.braretra.manager.dto;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

import java.util.ArrayList;

public class StoreAddrGugunListDto extends BaseBean  {
	/** 주소검색 구군 리스트 */
	private ArrayList<StoreAddrGugunDto> storeAddrGugunList = null;
	
	public StoreAddrGugunListDto() {
		super();
	}
	
	/**
	 * Lazily creates and keeps an empty list, so even after setStoreAddrGugunList(null) callers
	 * get an empty list rather than null.
	 */
	public ArrayList<StoreAddrGugunDto> getAddrStoreGugunList() {
		if(storeAddrGugunList == null) storeAddrGugunList = new ArrayList<StoreAddrGugunDto>();
		return storeAddrGugunList;
	}
	
	public void setStoreAddrGugunList(ArrayList<StoreAddrGugunDto> _storeAddrList) {
		this.storeAddrGugunList = _storeAddrList;
	}
}
