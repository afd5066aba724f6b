/*
 * Carries a member's number, ID and name, each beside an encrypted or masked variant, plus a
 * sleep_yn flag, all as nullable Strings behind plain accessors with no logic.
 */
package com.braretra.manager.datamanager.network.parser.model;

/**
 * Declares no serialVersionUID, unlike MemberCertificate, so if instances are serialized the JVM
 * derives one from the class shape and any field change alters it.
 */
public class MemberIpinCi extends BaseBean {

	private String mbr_no = null; // 회원번호
	private String mbr_no_enc = null; // 회원번호(암호화)
	private String mbr_id = null; // 회원아이디
	private String mbr_id_mask = null; // 회원아이디(마스크)
	private String hg_nm = null; // 이름
	private String hg_nm_mask = null; // 이름(마스크)
	/**
	 * A flag held as text; null means it was never set, and callers compare the string themselves.
	 */
	private String sleep_yn = null; //휴면계정 여부

	public String getMbr_no() {
		return mbr_no;
	}

	public void setMbr_no(String mbr_no) {
		this.mbr_no = mbr_no;
	}

	public String getMbr_id() {
		return mbr_id;
	}

	public void setMbr_id(String mbr_id) {
		this.mbr_id = mbr_id;
	}

	public String getMbr_id_mask() {
		return mbr_id_mask;
	}

	public void setMbr_id_mask(String mbr_id_mask) {
		this.mbr_id_mask = mbr_id_mask;
	}

	/**
	 * @return the mbr_no_enc
	 */
	public String getMbr_no_enc() {
		return mbr_no_enc;
	}

	/**
	 * @param mbr_no_enc
	 *            the mbr_no_enc to set
	 */
	public void setMbr_no_enc(String mbr_no_enc) {
		this.mbr_no_enc = mbr_no_enc;
	}

	public String getHg_nm() {
		return hg_nm;
	}

	public void setHg_nm(String hg_nm) {
		this.hg_nm = hg_nm;
	}

	public String getHg_nm_mask() {
		return hg_nm_mask;
	}

	public void setHg_nm_mask(String hg_nm_mask) {
		this.hg_nm_mask = hg_nm_mask;
	}

	/**
	 * @return the sleep_yn
	 */
	public String getSleep_yn() {
		return sleep_yn;
	}

	/**
	 * @param sleep_yn the sleep_yn to set
	 */
	public void setSleep_yn(String sleep_yn) {
		this.sleep_yn = sleep_yn;
	}

}
