/*
 * Wraps a list of StoreAddrKeyword results under addrList, reached through accessors named after
 * the class; the list stays null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class StoreAddrKeywordList extends BaseBean {
// 주소검색 - 키워드 주소검색 결과
	
	private ArrayList<StoreAddrKeyword> addrList = null;

	public ArrayList<StoreAddrKeyword> getStoreAddrKeywordList() {
		return addrList;
	}

	public void setStoreAddrKeywordList(ArrayList<StoreAddrKeyword> addrList) {
		this.addrList = addrList;
	}

}
