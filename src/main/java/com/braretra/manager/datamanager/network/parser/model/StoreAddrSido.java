/*
 * Holds one sido_nm string from an address search, null until setSidoNm stores it.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class StoreAddrSido extends BaseBean {
// 주소검색 - 시/도 주소검색 검색결과
	
	private String sido_nm = null;

	public String getSidoNm() {
		return sido_nm;
	}

	public void setSidoNm(String sido_nm) {
		this.sido_nm = sido_nm;
	}
	

}
