/*
 * Holds one address record: two postal code parts, a unique sequence value, place names from the
 * top administrative level down to the village, a building name, and full and split address
 * strings. All eleven fields are Strings that start as null, each with a plain getter and setter,
 * so nothing joins the parts or checks that addr agrees with addr_1 and addr_2.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class JibunAddress extends BaseBean {

	/**
	 * The postal code is split over zip_cd_1 and zip_cd_2; callers must join the parts themselves,
	 * and either part may be null.
	 */
	private String zip_cd_1 = null; // 우편번호1
	private String zip_cd_2 = null; // 우편번호2
	/**
	 * Being the record's unique value, seq is the field that tells records apart when their names
	 * repeat.
	 */
	private String seq = null; // Unique 값
	private String sido_nm = null; // 시도명
	private String siggoo_nm = null; // 시군구명
	private String town_nm = null; // 동읍면명
	private String ri_nm = null; // 리명
	private String bldg_nm = null; // 건물명
	private String addr = null; // 주소
	private String addr_1 = null; // 주소1
	private String addr_2 = null; // 주소2

	public String getZip_cd_1() {
		return zip_cd_1;
	}

	public void setZip_cd_1(String zip_cd_1) {
		this.zip_cd_1 = zip_cd_1;
	}

	public String getZip_cd_2() {
		return zip_cd_2;
	}

	public void setZip_cd_2(String zip_cd_2) {
		this.zip_cd_2 = zip_cd_2;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getSido_nm() {
		return sido_nm;
	}

	public void setSido_nm(String sido_nm) {
		this.sido_nm = sido_nm;
	}

	public String getSiggoo_nm() {
		return siggoo_nm;
	}

	public void setSiggoo_nm(String siggoo_nm) {
		this.siggoo_nm = siggoo_nm;
	}

	public String getTown_nm() {
		return town_nm;
	}

	public void setTown_nm(String town_nm) {
		this.town_nm = town_nm;
	}

	public String getRi_nm() {
		return ri_nm;
	}

	public void setRi_nm(String ri_nm) {
		this.ri_nm = ri_nm;
	}

	public String getBldg_nm() {
		return bldg_nm;
	}

	public void setBldg_nm(String bldg_nm) {
		this.bldg_nm = bldg_nm;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddr_1() {
		return addr_1;
	}

	public void setAddr_1(String addr_1) {
		this.addr_1 = addr_1;
	}

	public String getAddr_2() {
		return addr_2;
	}

	public void setAddr_2(String addr_2) {
		this.addr_2 = addr_2;
	}

}
