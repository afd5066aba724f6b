/*
 * Carries one address record as thirteen string fields, each read and written through a matching
 * getter and setter with no conversion or checks. Every field starts as null, so any field left
 * unset comes back null from its getter. The record keeps a road-form address split over
 * road_addr_1 and road_addr_2 beside a lot-number form split over pa_addr_1 and pa_addr_2, along
 * with zip and postal codes.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class RoadJibunAddress extends BaseBean {
	
	private String road_addr_id = null;
	private String road_addr_seq = null;
	private String road_addr_key = null;
	private String road_addr_1 = null;        // 1)시도명 2)시군구명 3)읍면동명
	private String road_addr_2 = null;        // 1)도로명 2)건물본번 3)건물부번
	private String land_no = null;
	private String bld_nm = null;
	/**
	 * zip_cd_1 and zip_cd_2 are separate strings, and nothing here joins them, so a caller that
	 * needs one code combines them itself.
	 */
	private String zip_cd_1 = null;
	private String zip_cd_2 = null;
	private String zip_cd_seq = null;
	private String pa_addr_1 = null;         // 시도명, 시군구명, 읍면동명
	private String pa_addr_2 = null;         // 번지
	/**
	 * Held apart from the zip_cd fields; no setter updates any other field.
	 */
	private String postal_cd = null;         // Postal Code
	
	public String getRoad_addr_id() {
		return road_addr_id;
	}
	public void setRoad_addr_id(String road_addr_id) {
		this.road_addr_id = road_addr_id;
	}
	public String getRoad_addr_seq() {
		return road_addr_seq;
	}
	public void setRoad_addr_seq(String road_addr_seq) {
		this.road_addr_seq = road_addr_seq;
	}
	public String getRoad_addr_key() {
		return road_addr_key;
	}
	public void setRoad_addr_key(String road_addr_key) {
		this.road_addr_key = road_addr_key;
	}
	public String getRoad_addr_1() {
		return road_addr_1;
	}
	public void setRoad_addr_1(String road_addr_1) {
		this.road_addr_1 = road_addr_1;
	}
	public String getRoad_addr_2() {
		return road_addr_2;
	}
	public void setRoad_addr_2(String road_addr_2) {
		this.road_addr_2 = road_addr_2;
	}
	public String getLand_no() {
		return land_no;
	}
	public void setLand_no(String land_no) {
		this.land_no = land_no;
	}
	public String getBld_nm() {
		return bld_nm;
	}
	public void setBld_nm(String bld_nm) {
		this.bld_nm = bld_nm;
	}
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
	public String getZip_cd_seq() {
		return zip_cd_seq;
	}
	public void setZip_cd_seq(String zip_cd_seq) {
		this.zip_cd_seq = zip_cd_seq;
	}
	public String getPa_addr_1() {
		return pa_addr_1;
	}
	public void setPa_addr_1(String pa_addr_1) {
		this.pa_addr_1 = pa_addr_1;
	}
	public String getPa_addr_2() {
		return pa_addr_2;
	}
	public void setPa_addr_2(String pa_addr_2) {
		this.pa_addr_2 = pa_addr_2;
	}
	public String getPostal_cd() {
		return postal_cd;
	}
	public void setPostal_cd(String postal_cd) {
		this.postal_cd = postal_cd;
	}

}
