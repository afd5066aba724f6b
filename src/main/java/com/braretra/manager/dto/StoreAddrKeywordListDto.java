/*
 * Holds the keyword results of an address search, with the getter creating an empty list on
 * demand.
 */
package com.braretra.manager.dto;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

import java.util.ArrayList;

public class StoreAddrKeywordListDto extends BaseBean  {
	/** 주소검색 키워드 리스트 */
	private ArrayList<StoreAddrKeywordDto> storeAddrKeywordList = null;
	
	public StoreAddrKeywordListDto() {
		super();
	}
	
	/**
	 * Lazily creates and keeps an empty list, so even after setStoreAddrKeywordList(null) callers
	 * get an empty list rather than null.
	 */
	public ArrayList<StoreAddrKeywordDto> getAddrStoreKeywordList() {
		if(storeAddrKeywordList == null) storeAddrKeywordList = new ArrayList<StoreAddrKeywordDto>();
		return storeAddrKeywordList;
	}
	
	public void setStoreAddrKeywordList(ArrayList<StoreAddrKeywordDto> _storeAddrList) {
		this.storeAddrKeywordList = _storeAddrList;
	}
}
