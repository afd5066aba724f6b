/*
 * Holds one keyword address search hit as three strings, sido_nm, gugun_nm and dong_nm, each null
 * until set and returned unchanged by camel case accessors such as getSidoNm.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class StoreAddrKeyword extends BaseBean {
// 주소검색 - 키워드 주소검색 결과
	
	private String sido_nm = null;
	private String gugun_nm = null;
	private String dong_nm = null;
	
	public String getSidoNm() {
		return sido_nm;
	}
	public void setSidoNm(String sido_nm) {
		this.sido_nm = sido_nm;
	}
	public String getGugunNm() {
		return gugun_nm;
	}
	public void setGugunNm(String gugun_nm) {
		this.gugun_nm = gugun_nm;
	}
	public String getDongNm() {
		return dong_nm;
	}
	public void setDongNm(String dong_nm) {
		this.dong_nm = dong_nm;
	}
}
