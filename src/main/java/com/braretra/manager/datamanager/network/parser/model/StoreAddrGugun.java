/*
 * Holds one gugun_nm string from an address search, null until setGugunNm stores it.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class StoreAddrGugun extends BaseBean {
// 주소검색 - 시/군/구 주소검색 검색결과
	
	private String gugun_nm = null;
	
	public String getGugunNm() {
		return gugun_nm;
	}
	public void setGugunNm(String gugun_nm) {
		this.gugun_nm = gugun_nm;
	}
	

}
