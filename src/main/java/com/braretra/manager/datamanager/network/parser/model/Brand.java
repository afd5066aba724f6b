/*
 * Holds one brand record as fifteen string fields, all null until set. Each getter and setter
 * stores and returns its field unchanged with no validation. The flags ending in _yn, the image
 * paths and the codes are all plain text. Nothing here derives one field from another, so callers
 * decide how the fields combine.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Brand extends BaseBean {

	/**
	 * Java serialization uses this number as the class's stream version when the class is
	 * serializable, so changing fields does not change the version by itself.
	 */
	private static final long serialVersionUID = 7255239071071315122L;
	private String coopco_cd		= null;
	private String brnd_id			= null;
	private String brnd_cd			= null;
	private String brnd_nm			= null;
	private String mcht_no			= null;
	private String mcht_nm			= null;
	private String cat_code			= null;
	/**
	 * brnd_bi_img and brnd_bi_img4 are two separate values; setting one leaves the other
	 * untouched.
	 */
	private String brnd_bi_img		= null;
	private String brnd_bi_img4		= null;
	private String brnd_desc_sum	= null;
	private String brnd_bnf_sum		= null;
	/**
	 * The four _yn flags are plain strings that start as null, so null-safe comparisons are needed
	 * when testing them.
	 */
	private String stmp_yn			= null;
	private String evt_yn			= null;
	private String cpn_yn			= null;
	private String goods_yn			= null;

	public String getCoopco_cd() {
		return coopco_cd;
	}
	public void setCoopco_cd(String coopco_cd) {
		this.coopco_cd = coopco_cd;
	}
	public String getBrnd_cd() {
		return brnd_cd;
	}
	public void setBrnd_cd(String brnd_cd) {
		this.brnd_cd = brnd_cd;
	}
	public String getBrnd_nm() {
		return brnd_nm;
	}
	public void setBrnd_nm(String brnd_nm) {
		this.brnd_nm = brnd_nm;
	}
	public String getMcht_no() {
		return mcht_no;
	}
	public void setMcht_no(String mcht_no) {
		this.mcht_no = mcht_no;
	}
	public String getMcht_nm() {
		return mcht_nm;
	}
	public void setMcht_nm(String mcht_nm) {
		this.mcht_nm = mcht_nm;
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
	public String getBrnd_desc_sum() {
		return brnd_desc_sum;
	}
	public void setBrnd_desc_sum(String brnd_desc_sum) {
		this.brnd_desc_sum = brnd_desc_sum;
	}
	public String getStmp_yn() {
		return stmp_yn;
	}
	public void setStmp_yn(String stmp_yn) {
		this.stmp_yn = stmp_yn;
	}
	public String getEvt_yn() {
		return evt_yn;
	}
	public void setEvt_yn(String evt_yn) {
		this.evt_yn = evt_yn;
	}
	public String getCpn_yn() {
		return cpn_yn;
	}
	public void setCpn_yn(String cpn_yn) {
		this.cpn_yn = cpn_yn;
	}
	public String getGoods_yn() {
		return goods_yn;
	}
	public void setGoods_yn(String goods_yn) {
		this.goods_yn = goods_yn;
	}
	/**
	 * These last three pairs sit out of declaration order but still read and write their own
	 * same-named fields.
	 */
	public String getBrnd_bnf_sum() {
		return brnd_bnf_sum;
	}
	public void setBrnd_bnf_sum(String brnd_bnf_sum) {
		this.brnd_bnf_sum = brnd_bnf_sum;
	}
	public String getBrnd_id() {
		return brnd_id;
	}
	public void setBrnd_id(String brnd_id) {
		this.brnd_id = brnd_id;
	}
	public String getBrnd_bi_img4() {
		return brnd_bi_img4;
	}
	public void setBrnd_bi_img4(String brnd_bi_img4) {
		this.brnd_bi_img4 = brnd_bi_img4;
	}
}
