/*
 * Holds the province-level list from an address search, with the getter creating an empty list on
 * demand.
 */
package com.braretra.manager.dto;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

import java.util.ArrayList;

public class StoreAddrSidoListDto extends BaseBean {
	/** 주소검색 시도 리스트 */
	private ArrayList<StoreAddrSidoDto> storeAddrSidoList = null;
	
	public StoreAddrSidoListDto() {
		super();
	}
	
	/**
	 * Lazily creates and keeps an empty list, so even after setStoreAddrSidoList(null) callers get
	 * an empty list rather than null.
	 */
	public ArrayList<StoreAddrSidoDto> getStoreAddrSidoList() {
		if(storeAddrSidoList == null) storeAddrSidoList = new ArrayList<StoreAddrSidoDto>();
		return storeAddrSidoList;
	}
	
	public void setStoreAddrSidoList(ArrayList<StoreAddrSidoDto> _storeAddrList) {
		this.storeAddrSidoList = _storeAddrList;
	}
}
