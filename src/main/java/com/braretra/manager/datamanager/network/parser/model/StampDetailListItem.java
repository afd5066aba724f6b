/*
 * Holds one row of a stamp detail list as eight strings, each null until set and returned
 * unchanged by its getter. Brand keys and images sit beside the merchant name, the date and a
 * stamp flag, with no conversion between them.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class StampDetailListItem extends BaseBean {
	private String coopco_cd = null;
	private String brnd_cd = null;
	private String brnd_bi_img2 = null;
	private String brnd_bi_img3 = null;
	private String brnd_nm = null;
	private String mcht_nm = null;
	/**
	 * deal_dt is kept as text, and no date format is parsed or enforced here.
	 */
	private String deal_dt = null;
	/**
	 * stmp_yn is a string, not a boolean, and its value is stored without checks.
	 */
	private String stmp_yn = null;
	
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
	public String getBrnd_bi_img2() {
		return brnd_bi_img2;
	}
	public void setBrnd_bi_img2(String brnd_bi_img2) {
		this.brnd_bi_img2 = brnd_bi_img2;
	}
	public String getBrnd_bi_img3() {
		return brnd_bi_img3;
	}
	public void setBrnd_bi_img3(String brnd_bi_img3) {
		this.brnd_bi_img3 = brnd_bi_img3;
	}
	public String getBrnd_nm() {
		return brnd_nm;
	}
	public void setBrnd_nm(String brnd_nm) {
		this.brnd_nm = brnd_nm;
	}
	public String getMcht_nm() {
		return mcht_nm;
	}
	public void setMcht_nm(String mcht_nm) {
		this.mcht_nm = mcht_nm;
	}
	public String getDeal_dt() {
		return deal_dt;
	}
	public void setDeal_dt(String deal_dt) {
		this.deal_dt = deal_dt;
	}
	public String getStmp_yn() {
		return stmp_yn;
	}
	public void setStmp_yn(String stmp_yn) {
		this.stmp_yn = stmp_yn;
	}
	
	
}
