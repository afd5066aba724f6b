/*
 * Holds one brand coupon as fifteen string fields, all null until set. Each getter and setter
 * stores and returns its field unchanged. Availability and issue days, codes and urls are kept as
 * raw text, with no parsing or range check. BrandCouponList and BrandCouponDetail carry instances
 * of this class.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class BrandCoupon extends BaseBean {

	/**
	 * Carries the same number as Brand's serialVersionUID; the serialized stream also records the
	 * class name, so the two classes are still told apart.
	 */
	private static final long serialVersionUID = 7255239071071315122L;
	private String cpn_id			= null;
	private String cpn_nm			= null;
	private String cpn_typ			= null;
	private String cpn_chnl			= null;
	/**
	 * avl_fr_dy, avl_to_dy and issu_dy are raw strings; nothing checks their format or that the
	 * start comes before the end.
	 */
	private String avl_fr_dy		= null;
	private String avl_to_dy		= null;
	private String issu_dy			= null;
	/**
	 * These four fields share names with fields in Brand but are held separately here; changing a
	 * Brand does not update any BrandCoupon.
	 */
	private String coopco_cd		= null;
	private String brnd_cd			= null;
	private String brnd_nm			= null;
	private String brnd_bi_img		= null;
	private String member_yn		= null;
	private String cpn_detail		= null;
	private String web_url			= null;
	/**
	 * cpn_no is separate from cpn_id; each is set and read on its own.
	 */
	private String cpn_no			= null;

	public String getCpn_id() {
		return cpn_id;
	}
	public void setCpn_id(String cpn_id) {
		this.cpn_id = cpn_id;
	}
	public String getCpn_nm() {
		return cpn_nm;
	}
	public void setCpn_nm(String cpn_nm) {
		this.cpn_nm = cpn_nm;
	}
	public String getCpn_typ() {
		return cpn_typ;
	}
	public void setCpn_typ(String cpn_typ) {
		this.cpn_typ = cpn_typ;
	}
	public String getCpn_chnl() {
		return cpn_chnl;
	}
	public void setCpn_chnl(String cpn_chnl) {
		this.cpn_chnl = cpn_chnl;
	}
	public String getAvl_fr_dy() {
		return avl_fr_dy;
	}
	public void setAvl_fr_dy(String avl_fr_dy) {
		this.avl_fr_dy = avl_fr_dy;
	}
	public String getAvl_to_dy() {
		return avl_to_dy;
	}
	public void setAvl_to_dy(String avl_to_dy) {
		this.avl_to_dy = avl_to_dy;
	}
	public String getIssu_dy() {
		return issu_dy;
	}
	public void setIssu_dy(String issu_dy) {
		this.issu_dy = issu_dy;
	}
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
	public String getBrnd_bi_img() {
		return brnd_bi_img;
	}
	public void setBrnd_bi_img(String brnd_bi_img) {
		this.brnd_bi_img = brnd_bi_img;
	}
	public String getMember_yn() {
		return member_yn;
	}
	public void setMember_yn(String member_yn) {
		this.member_yn = member_yn;
	}
	public String getCpn_detail() {
		return cpn_detail;
	}
	public void setCpn_detail(String cpn_detail) {
		this.cpn_detail = cpn_detail;
	}
	public String getWeb_url() {
		return web_url;
	}
	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
	public String getCpn_no() {
		return cpn_no;
	}
	public void setCpn_no(String cpn_no) {
		this.cpn_no = cpn_no;
	}
}
