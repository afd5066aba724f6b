/*
 * Holds one terms agreement record as three strings, each null until set. Setters store values
 * unchanged, so a null agr_yn reaches callers as null, which the field comment treats as not
 * agreed.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class ServiceTerms extends BaseBean {
	private String agr_yn = null;        // 약관동의여부  (동의함 : Y, 동의안함 : N, 널인경우도 안함)
	private String agr_typ_cd = null;    // 약관동의코드
	private String agr_ver_no = null;    // 약관버전번호
	
	public String getAgr_yn() {
		return agr_yn;
	}
	public void setAgr_yn(String agr_yn) {
		this.agr_yn = agr_yn;
	}
	public String getAgr_typ_cd() {
		return agr_typ_cd;
	}
	public void setAgr_typ_cd(String agr_typ_cd) {
		this.agr_typ_cd = agr_typ_cd;
	}
	public String getAgr_ver_no() {
		return agr_ver_no;
	}
	public void setAgr_ver_no(String agr_ver_no) {
		this.agr_ver_no = agr_ver_no;
	}
}
