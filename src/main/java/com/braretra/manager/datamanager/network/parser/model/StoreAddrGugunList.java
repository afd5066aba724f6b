/*
 * Wraps a list of StoreAddrGugun results; its accessors are named after the class rather than the
 * gugunList field, and the list stays null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class StoreAddrGugunList extends BaseBean {
// 주소검색 - 시/군/구 주소검색 검색결과
	
	private ArrayList<StoreAddrGugun> gugunList = null;

	public ArrayList<StoreAddrGugun> getStoreAddrGugunList() {
		return gugunList;
	}

	public void setStoreAddrGugunList(ArrayList<StoreAddrGugun> gugunList) {
		this.gugunList = gugunList;
	}
}
