/*
 * Holds one brand entry of a stamp detail as nine strings. Each field is null until its setter
 * runs, and each getter returns the value unchanged. Five field names, brnd_cd, coopco_cd,
 * brnd_nm, brnd_bi_img2 and brnd_bi_img3, also appear in StampDetailListItem, but no code here
 * links the two types.
 */
package com.braretra.manager.datamanager.network.parser.model;

/**
 * Description : 브랜드 정보
 */
public class StampDetailBrandListItem extends BaseBean {
	private String brnd_nm = null;
	private String app_icon = null;
	private String link_url = null;
	/**
	 * off_yn is a plain string flag, stored as given with no check on its value.
	 */
	private String off_yn = null;
	/**
	 * The two image fields are separate strings; neither setter touches the other.
	 */
	private String brnd_bi_img2 = null;
	private String brnd_bi_img3 = null;
	private String brnd_cd = null;
	private String coopco_cd = null;
	/**
	 * mcht_no is stored as text, so any numeric meaning is left to the caller.
	 */
	private String mcht_no = null;
	
	public String getBrnd_nm() {
		return brnd_nm;
	}
	public void setBrnd_nm(String brnd_nm) {
		this.brnd_nm = brnd_nm;
	}
	public String getApp_icon() {
		return app_icon;
	}
	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public String getOff_yn() {
		return off_yn;
	}
	public void setOff_yn(String off_yn) {
		this.off_yn = off_yn;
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
	public String getBrnd_cd() {
		return brnd_cd;
	}
	public void setBrnd_cd(String brnd_cd) {
		this.brnd_cd = brnd_cd;
	}
	public String getCoopco_cd() {
		return coopco_cd;
	}
	public void setCoopco_cd(String coopco_cd) {
		this.coopco_cd = coopco_cd;
	}
	public String getMcht_no() {
		return mcht_no;
	}
	public void setMcht_no(String mcht_no) {
		this.mcht_no = mcht_no;
	}
	
	
	
}
