/*
 * Describes one coupon as a flat set of nullable Strings covering identity, validity and issue
 * dates, usage state, campaign and brand details, excluded stores, merchant data and a link. Every
 * value is stored and returned unchanged, so dates, yes/no flags and codes are raw text that
 * callers interpret. A single instance is wrapped by MyOneCouponDetail, and many are collected in
 * MyOneCouponList's coupon list.
 */
package com.braretra.manager.datamanager.network.parser.model;

/**
 * 나의원쿠폰
 * 
 */

public class MyOneCoupon extends BaseBean {
	/**
	 * When instances are serialized this value travels with them; changing it makes earlier
	 * serialized coupons fail to load.
	 */
	private static final long serialVersionUID = 7255239071071315122L;

	/**
	 * A String, not a boolean; testing it as literal.equals(getIs_new()) returns false on null,
	 * whereas getIs_new().equals(literal) throws a NullPointerException.
	 */
	private String is_new = null; // 신규여부
	private String cpn_seq = null; // 쿠폰일련번호
	private String cpn_cd = null; // 쿠폰코드
	private String cpn_nm = null; // 쿠폰명
	private String cpn_cnts = null; // 쿠폰내용
	private String use_cond = null; // 쿠폰사용조건
	/**
	 * avl_fr_dy and avl_to_dy are independent; nothing checks that the start is not after the end,
	 * and comparing them as text gives date order only when both use one fixed-width format.
	 */
	private String avl_fr_dy = null; // 쿠폰시작일
	private String avl_to_dy = null; // 쿠폰종료일
	private String issu_dy = null; // 쿠폰발급일자
	private String use_yn = null; // 쿠폰사용유무

	private String camp_typ_cd = null; // 캠페인유형코드
	private String camp_typ_nm = null; // 캠페인유형명
	/**
	 * brnd_cd and brnd_nm are set separately, so a changed code does not refresh the name.
	 */
	private String brnd_cd = null; // 브랜드코드
	private String brnd_nm = null; // 브랜드명
	private String brnd_bi_img = null; // 브랜드 사진(로고)
	/**
	 * Separate from brnd_nm, so the brand shown on the coupon and the brands where it can be used
	 * may hold different text.
	 */
	private String use_brnd = null; // 사용가능브랜드명
	private String ecpt_mcht = null; // 제외매장
	/**
	 * use_dt, mcht_nm and use_yn are not linked; setting one does not update the others.
	 */
	private String use_dt = null; // 사용일시
	private String mcht_nm = null; // 사용한 가맹점명
	private String coopco_cd = null; // 제휴사 코드
	private String off_yn = null; // 오프라인 여부
	/**
	 * mcht_no and off_mcht_no are distinct fields with distinct accessors; filling one leaves the
	 * other null.
	 */
	private String mcht_no = null;//가맹점번호
	private String link_url = null;//링크 URL
	private String off_mcht_no = null;//오프라인매장번호

	/**
	 * Separate from use_cond even though both describe usage conditions, so setting one leaves the
	 * other unchanged.
	 */
	private String use_msg = null;//쿠폰사용조건

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getCpn_seq() {
		return cpn_seq;
	}

	public void setCpn_seq(String cpn_seq) {
		this.cpn_seq = cpn_seq;
	}

	public String getCpn_cd() {
		return cpn_cd;
	}

	public void setCpn_cd(String cpn_cd) {
		this.cpn_cd = cpn_cd;
	}

	public String getCpn_nm() {
		return cpn_nm;
	}

	public void setCpn_nm(String cpn_nm) {
		this.cpn_nm = cpn_nm;
	}

	public String getCpn_cnts() {
		return cpn_cnts;
	}

	public void setCpn_cnts(String cpn_cnts) {
		this.cpn_cnts = cpn_cnts;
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

	public String getUse_yn() {
		return use_yn;
	}

	public void setUse_yn(String use_yn) {
		this.use_yn = use_yn;
	}

	public String getCamp_typ_cd() {
		return camp_typ_cd;
	}

	public void setCamp_typ_cd(String camp_typ_cd) {
		this.camp_typ_cd = camp_typ_cd;
	}

	public String getCamp_typ_nm() {
		return camp_typ_nm;
	}

	public void setCamp_typ_nm(String camp_typ_nm) {
		this.camp_typ_nm = camp_typ_nm;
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

	public String getUse_brnd() {
		return use_brnd;
	}

	public void setUse_brnd(String use_brnd) {
		this.use_brnd = use_brnd;
	}

	public String getEcpt_mcht() {
		return ecpt_mcht;
	}

	public void setEcpt_mcht(String ecpt_mcht) {
		this.ecpt_mcht = ecpt_mcht;
	}

	public String getUse_dt() {
		return use_dt;
	}

	public void setUse_dt(String use_dt) {
		this.use_dt = use_dt;
	}

	public String getMcht_nm() {
		return mcht_nm;
	}

	public void setMcht_nm(String mcht_nm) {
		this.mcht_nm = mcht_nm;
	}

	public String getUse_cond() {
		return use_cond;
	}

	public void setUse_cond(String use_cond) {
		this.use_cond = use_cond;
	}

	public String getCoopco_cd() {
		return coopco_cd;
	}

	public void setCoopco_cd(String coopco_cd) {
		this.coopco_cd = coopco_cd;
	}

	public String getOff_yn() {
		return off_yn;
	}

	public void setOff_yn(String off_yn) {
		this.off_yn = off_yn;
	}

	public String getMcht_no() {
		return mcht_no;
	}

	public void setMcht_no(String mcht_no) {
		this.mcht_no = mcht_no;
	}
	/**
	 * Returned exactly as stored; nothing checks that it is a well-formed URL.
	 */
	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getOff_mcht_no() {
		return off_mcht_no;
	}

	public void setOff_mcht_no(String off_mcht_no) {
		this.off_mcht_no = off_mcht_no;
	}

	public String getUse_msg() {
		return use_msg;
	}

	public void setUse_msg(String use_msg) {
		this.use_msg = use_msg;
	}
}
