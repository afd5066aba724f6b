/*
 * Holds three member strings, each starting as empty text rather than null. getUserId and
 * setUserId read and write mbr_id_mask, so the user id handed out is that field's value as stored.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class SimpleFindId extends BaseBean {

	private String mbr_id_mask = "";
	private String mbr_no = "";
	private String mbr_no_enc = "";
	
	public String getUserId() {
		return mbr_id_mask;
	}
	public void setUserId(String mbr_id_mask) {
		this.mbr_id_mask = mbr_id_mask;
	}
	public String getMbr_no() {
		return mbr_no;
	}
	public void setMbr_no(String mbr_no) {
		this.mbr_no = mbr_no;
	}
	public String getMbr_no_enc() {
		return mbr_no_enc;
	}
	public void setMbr_no_enc(String mbr_no_enc) {
		this.mbr_no_enc = mbr_no_enc;
	}
}
