package com.braretra.manager.datamanager.network.parser.model;

/**
 * The three fields start with different defaults: mob_no_mask starts null, but mbr_no and
 * mbr_no_enc start as empty strings.
 */
public class TempPassword extends BaseBean {
	
	private String mob_no_mask = null;
	/**
	 * Nothing here keeps mbr_no and mbr_no_enc consistent; each setter changes only its own field.
	 */
	private String mbr_no = "";
	private String mbr_no_enc = "";

	public String getMobNoMask() {
		return mob_no_mask;
	}
	public void setMobNoMask(final String mob_no_mask) {
		this.mob_no_mask = mob_no_mask;
	}
	/**
	 * @return the mbr_no
	 */
	public String getMbr_no() {
		return mbr_no;
	}
	/**
	 * @param mbr_no the mbr_no to set
	 */
	public void setMbr_no(String mbr_no) {
		this.mbr_no = mbr_no;
	}
	/**
	 * @return the mbr_no_enc
	 */
	public String getMbr_no_enc() {
		return mbr_no_enc;
	}
	/**
	 * @param mbr_no_enc the mbr_no_enc to set
	 */
	public void setMbr_no_enc(String mbr_no_enc) {
		this.mbr_no_enc = mbr_no_enc;
	}
}
