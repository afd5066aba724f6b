/*
 * Carries one stamp record as sixteen string fields, each exposed by a getter and setter that
 * store and return the reference with no parsing or validation. Dates, counts and amounts such as
 * avl_fr_dy, stamp_cnt and cond_amt stay text here, so any format or numeric check is left to the
 * caller. The same type appears on its own in StampList and as the header of StampDetail.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Stamp extends BaseBean {
	/**
	 * If instances are serialized, Java compares this constant between writer and reader, and
	 * changing it makes data written under the old value fail to load with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7255239071071315122L;

	/**
	 * Every field starts as null, so a getter returns null for any field that was never set.
	 */
	private String stmp_no = null;
	private String stmp_module = null;
	private String avl_fr_dy = null;
	private String avl_to_dy = null;
	private String disp_fr_dy = null;
	private String title = null;
	private String contents = null;
	private String bnf_title = null;
	private String stamp_cnt = null;
	private String cond_cd = null;
	private String cond_amt = null;
	private String stmp_sts = null;
	private String sav_mcht = null;
	private String sav_info = null;
	/**
	 * comp_yn and bnf_yn are kept as strings, not booleans, so no value is checked or converted
	 * here.
	 */
	private String comp_yn = null;
	private String bnf_yn = null;
	
	public String getStmp_no() {
		return stmp_no;
	}
	public void setStmp_no(String stmp_no) {
		this.stmp_no = stmp_no;
	}
	public String getStmp_module() {
		return stmp_module;
	}
	public void setStmp_module(String stmp_module) {
		this.stmp_module = stmp_module;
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
	public String getDisp_fr_dy() {
		return disp_fr_dy;
	}
	public void setDisp_fr_dy(String disp_fr_dy) {
		this.disp_fr_dy = disp_fr_dy;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getBnf_title() {
		return bnf_title;
	}
	public void setBnf_title(String bnf_title) {
		this.bnf_title = bnf_title;
	}
	public String getStamp_cnt() {
		return stamp_cnt;
	}
	public void setStamp_cnt(String stamp_cnt) {
		this.stamp_cnt = stamp_cnt;
	}
	public String getCond_cd() {
		return cond_cd;
	}
	public void setCond_cd(String cond_cd) {
		this.cond_cd = cond_cd;
	}
	public String getCond_amt() {
		return cond_amt;
	}
	public void setCond_amt(String cond_amt) {
		this.cond_amt = cond_amt;
	}
	public String getStmp_sts() {
		return stmp_sts;
	}
	public void setStmp_sts(String stmp_sts) {
		this.stmp_sts = stmp_sts;
	}
	public String getSav_mcht() {
		return sav_mcht;
	}
	public void setSav_mcht(String sav_mcht) {
		this.sav_mcht = sav_mcht;
	}
	public String getSav_info() {
		return sav_info;
	}
	public void setSav_info(String sav_info) {
		this.sav_info = sav_info;
	}
	public String getComp_yn() {
		return comp_yn;
	}
	public void setComp_yn(String comp_yn) {
		this.comp_yn = comp_yn;
	}
	public String getBnf_yn() {
		return bnf_yn;
	}
	public void setBnf_yn(String bnf_yn) {
		this.bnf_yn = bnf_yn;
	}
	
}
