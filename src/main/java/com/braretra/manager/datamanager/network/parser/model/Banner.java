/*
 * Holds one banner record as nine string fields, all null until set. Each getter and setter stores
 * and returns its own field unchanged. Nothing here parses, validates or links the fields to each
 * other.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Banner extends BaseBean {
	
	private String bnr_seq			= null;
	private String bnr_cd			= null;
	private String bnr_nm			= null;
	private String bnr_typ_cd		= null;
	private String link_typ_cd		= null;
	private String link_url			= null;
	private String img_path			= null;
	private String img_desc			= null;
	/**
	 * Held as text: sorting by it as a string puts "10" before "9", so numeric order needs an
	 * explicit parse with a null check first.
	 */
	private String disp_seq			= null;

	public String getBnr_seq() {
		return bnr_seq;
	}
	public void setBnr_seq(String bnr_seq) {
		this.bnr_seq = bnr_seq;
	}
	public String getBnr_cd() {
		return bnr_cd;
	}
	public void setBnr_cd(String bnr_cd) {
		this.bnr_cd = bnr_cd;
	}
	public String getBnr_nm() {
		return bnr_nm;
	}
	public void setBnr_nm(String bnr_nm) {
		this.bnr_nm = bnr_nm;
	}
	public String getBnr_typ_cd() {
		return bnr_typ_cd;
	}
	public void setBnr_typ_cd(String bnr_typ_cd) {
		this.bnr_typ_cd = bnr_typ_cd;
	}
	public String getLink_typ_cd() {
		return link_typ_cd;
	}
	public void setLink_typ_cd(String link_typ_cd) {
		this.link_typ_cd = link_typ_cd;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	public String getImg_desc() {
		return img_desc;
	}
	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}
	public String getDisp_seq() {
		return disp_seq;
	}
	public void setDisp_seq(String disp_seq) {
		this.disp_seq = disp_seq;
	}
	
}
