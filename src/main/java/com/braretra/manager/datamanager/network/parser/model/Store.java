/*
 * Carries one store record as twenty-five string fields, each null until set and read back
 * unchanged, with no conversion or checks. Accessor names come in three styles: camel case for the
 * first keys and flags (getCoopcoCd through getEvtYn), single words for distance, lat and lon, and
 * underscore names for the rest. Callers must use the exact accessor names shown rather than names
 * derived from the fields. Numbers, coordinates and flags all stay text, so parsing and null
 * handling are left to the caller.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Store extends BaseBean {
	
	/**
	 * If instances are serialized, Java compares this constant between writer and reader. Stamp
	 * holds the same value, but each class is versioned on its own, so sharing the number links
	 * nothing.
	 */
	private static final long serialVersionUID = 7255239071071315122L;

	private String row_num = null;
	private String coopco_cd = null;
	private String brnd_cd = null;
	private String mcht_no = null;
	private String brnd_nm = null;
	private String mcht_nm = null;
	/**
	 * distance is a string; nothing here parses it or checks its unit.
	 */
	private String distance = null;
	/**
	 * cpn_yn, stmp_yn and evt_yn are strings, not booleans, so a null or unexpected value passes
	 * through unchanged.
	 */
	private String cpn_yn = null;
	private String stmp_yn = null;
	private String evt_yn = null;
	/**
	 * lat and lon are kept as text; a caller that needs numbers converts them and handles null or
	 * malformed input itself.
	 */
	private String lat = null;
	private String lon = null;
	private String favorite_yn = null;
	/**
	 * maker_def and maker_evt get their accessors at the very end of the class; the declaration
	 * order has no effect on behavior.
	 */
	private String maker_def = null;
	private String maker_evt = null;
	private String cat_code = null;
	private String brnd_bi_img = null;
	private String brnd_bnf_sum = null;
	private String brnd_bnf = null;
	private String sav_rate = null;
	private String use_mcht = null;
	private String etc = null;
	private String rd_addr = null;
	private String jb_addr = null;
	/**
	 * tel_no is stored as text, so leading zeros and separators are kept as given.
	 */
	private String tel_no = null;
		
	public String getCoopcoCd() {
		return coopco_cd;
	}
	public void setCoopcoCd(String coopco_cd) {
		this.coopco_cd = coopco_cd;
	}
	public String getBrndCd() {
		return brnd_cd;
	}
	public void setBrndCd(String brnd_cd) {
		this.brnd_cd = brnd_cd;
	}
	public String getMchtNo() {
		return mcht_no;
	}
	public void setMchtNo(String mcht_no) {
		this.mcht_no = mcht_no;
	}
	public String getBrndNm() {
		return brnd_nm;
	}
	public void setBrndNm(String brnd_nm) {
		this.brnd_nm = brnd_nm;
	}
	/**
	 * getMcthNm and setMcthNm read and write mcht_nm; the accessor spelling differs from the
	 * field, so a search for a mcht_nm accessor by name will not find them.
	 */
	public String getMcthNm() {
		return mcht_nm;
	}
	public void setMcthNm(String mcht_nm) {
		this.mcht_nm = mcht_nm;
	}
	public String getCpnYn() {
		return cpn_yn;
	}
	public void setCpnYn(String cpn_yn) {
		this.cpn_yn = cpn_yn;
	}
	public String getStmpYn() {
		return stmp_yn;
	}
	public void setStmpYn(String stmp_yn) {
		this.stmp_yn = stmp_yn;
	}
	public String getEvtYn() {
		return evt_yn;
	}
	public void setEvtYn(String evt_yn) {
		this.evt_yn = evt_yn;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	/**
	 * From here on the accessors keep the underscore field names, unlike the camel case ones
	 * above.
	 */
	public String getFavorite_yn() {
		return favorite_yn;
	}
	public void setFavorite_yn(String favorite_yn) {
		this.favorite_yn = favorite_yn;
	}
	public String getRow_num() {
		return row_num;
	}
	public void setRow_num(String row_num) {
		this.row_num = row_num;
	}
	public String getCat_code() {
		return cat_code;
	}
	public void setCat_code(String cat_code) {
		this.cat_code = cat_code;
	}
	public String getBrnd_bi_img() {
		return brnd_bi_img;
	}
	public void setBrnd_bi_img(String brnd_bi_img) {
		this.brnd_bi_img = brnd_bi_img;
	}
	public String getBrnd_bnf_sum() {
		return brnd_bnf_sum;
	}
	public void setBrnd_bnf_sum(String brnd_bnf_sum) {
		this.brnd_bnf_sum = brnd_bnf_sum;
	}
	public String getBrnd_bnf() {
		return brnd_bnf;
	}
	public void setBrnd_bnf(String brnd_bnf) {
		this.brnd_bnf = brnd_bnf;
	}
	public String getSav_rate() {
		return sav_rate;
	}
	public void setSav_rate(String sav_rate) {
		this.sav_rate = sav_rate;
	}
	public String getUse_mcht() {
		return use_mcht;
	}
	public void setUse_mcht(String use_mcht) {
		this.use_mcht = use_mcht;
	}
	public String getEtc() {
		return etc;
	}
	public void setEtc(String etc) {
		this.etc = etc;
	}
	/**
	 * rd_addr and jb_addr are two independent address strings; setting one leaves the other
	 * unchanged.
	 */
	public String getRd_addr() {
		return rd_addr;
	}
	public void setRd_addr(String rd_addr) {
		this.rd_addr = rd_addr;
	}
	public String getJb_addr() {
		return jb_addr;
	}
	public void setJb_addr(String jb_addr) {
		this.jb_addr = jb_addr;
	}
	public String getTel_no() {
		return tel_no;
	}
	public void setTel_no(String tel_no) {
		this.tel_no = tel_no;
	}
	public String getMaker_def() {
		return maker_def;
	}
	public void setMaker_def(String maker_def) {
		this.maker_def = maker_def;
	}
	public String getMaker_evt() {
		return maker_evt;
	}
	public void setMaker_evt(String maker_evt) {
		this.maker_evt = maker_evt;
	}
	
}
