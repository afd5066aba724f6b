/*
 * Wraps a list of StoreAddrSido results under sidoList, reached through class-named accessors and
 * null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class StoreAddrSidoList extends BaseBean {
// 주소검색 - 시/도 주소검색 검색결과
	
	private ArrayList<StoreAddrSido> sidoList = null;

	public ArrayList<StoreAddrSido> getStoreAddrSidoList() {
		return sidoList;
	}

	public void setStoreAddrSidoList(ArrayList<StoreAddrSido> sidoList) {
		this.sidoList = sidoList;
	}

}
