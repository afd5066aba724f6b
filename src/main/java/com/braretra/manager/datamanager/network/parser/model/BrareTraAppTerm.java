/*
 * Holds three string values, bcn_yn, ost_yn and sleep_yn, each null until set and returned
 * unchanged. Its sleep_yn is separate from the field of the same name in AuthConfirm.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class BrareTraAppTerm extends BaseBean {
	
	private String bcn_yn 	= null;
	private String ost_yn	= null;
	private String sleep_yn	= null;

	public String getBcn_yn() {
		return bcn_yn;
	}
	public void setBcn_yn(String bcn_yn) {
		this.bcn_yn = bcn_yn;
	}
	public String getOst_yn() {
		return ost_yn;
	}
	public void setOst_yn(String ost_yn) {
		this.ost_yn = ost_yn;
	}
	public String getSleep_yn() {
		return sleep_yn;
	}
	public void setSleep_yn(String sleep_yn) {
		this.sleep_yn = sleep_yn;
	}

}
