/*
 * Holds nine string values, each read and written through a getter and setter pair that stores and
 * returns the value unchanged, with no checks or conversion. The first six fields start as empty
 * strings and the last three as null, so callers must handle both unset forms.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class AuthConfirm extends BaseBean {

	private String ipin_ci 		= "";
	private String ipin_di 		= "";
	private String mbr_no 		= "";
	private String mbr_no_enc 	= "";
	private String mbr_id 		= "";
	private String mbr_id_mask 	= "";
	/**
	 * From here on the defaults are null rather than empty, so these getters return null until a
	 * setter runs.
	 */
	private String hg_nm 		= null;
	private String hg_nm_mask 	= null;
	private String sleep_yn 	= null;

	public String getIpinCi() {
		return ipin_ci;
	}
	public void setIpinCi(String ipin_ci) {
		this.ipin_ci = ipin_ci;
	}
	public String getMbrNo() {
		return mbr_no;
	}
	public void setMbrNo(String mbr_no) {
		this.mbr_no = mbr_no;
	}
	/**
	 * This pair reads and writes mbr_id_mask, although its accessor names are shorter than the
	 * field name.
	 */
	public String getMbIdMask() {
		return mbr_id_mask;
	}
	public void setMbIdMask(String mbr_id_mask) {
		this.mbr_id_mask = mbr_id_mask;
	}
	public String getMbrId() {
		return mbr_id;
	}
	public void setMbrId(String mbr_id) {
		this.mbr_id = mbr_id;
	}

	public String getIpinDi() {
		return ipin_di;
	}
	public void setIpinDi(String ipin_di) {
		this.ipin_di = ipin_di;
	}
	public String getMbr_no_enc() {
		return mbr_no_enc;
	}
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
	public String getSleep_yn() {
		return sleep_yn;
	}
	public void setSleep_yn(String sleep_yn) {
		this.sleep_yn = sleep_yn;
	}
}
