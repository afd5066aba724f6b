/*
 * Holds one benefit entry as twelve string fields, all null until set, each stored and returned
 * unchanged by its getter and setter. The first six fields use camel-case accessors such as
 * getDispFrDt and getTargetUrl. The last six keep the underscore field name, as in
 * getBnf_main_seq, so callers must use each name exactly as written.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Benefit extends BaseBean {
	
	private String title					= null;
	private String contents					= null;
	/**
	 * Both display bounds are raw strings; nothing here parses them or checks that disp_fr_dt
	 * comes before disp_to_dt.
	 */
	private String disp_fr_dt				= null;
	private String disp_to_dt				= null;
	private String img_path					= null;
	private String img_desc					= null;
	private String target_url				= null;
	private String bnf_main_seq				= null;
	/**
	 * deeplink_code and deeplink_dtl_seq are set and read independently; a code without a detail
	 * sequence is stored as is.
	 */
	private String deeplink_code 			= null;
	private String deeplink_dtl_seq 		= null;
	/**
	 * disp_seq is text, so string order ranks "10" before "2"; numeric sorting needs a parse
	 * first.
	 */
	private String disp_seq					= null;
	private String link_typ_cd				= null;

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
	public String getDispFrDt() {
		return disp_fr_dt;
	}
	public void setDispFrDt(String disp_fr_dt) {
		this.disp_fr_dt = disp_fr_dt;
	}
	public String getDispToDt() {
		return disp_to_dt;
	}
	public void setDispToDt(String disp_to_dt) {
		this.disp_to_dt = disp_to_dt;
	}

	public String getImgPath() {
		return img_path;
	}
	public void setImgPath(String img_path) {
		this.img_path = img_path;
	}
	public String getImgDesc() {
		return img_desc;
	}
	public void setImgDesc(String img_desc) {
		this.img_desc = img_desc;
	}
	public String getTargetUrl() {
		return target_url;
	}
	public void setTargetUrl(String target_url) {
		this.target_url = target_url;
	}
	public String getBnf_main_seq() {
		return bnf_main_seq;
	}
	public void setBnf_main_seq(String bnf_main_seq) {
		this.bnf_main_seq = bnf_main_seq;
	}
	public String getDeeplink_code() {
		return deeplink_code;
	}
	public void setDeeplink_code(String deeplink_code) {
		this.deeplink_code = deeplink_code;
	}
	public String getDeeplink_dtl_seq() {
		return deeplink_dtl_seq;
	}
	public void setDeeplink_dtl_seq(String deeplink_dtl_seq) {
		this.deeplink_dtl_seq = deeplink_dtl_seq;
	}
	public String getDisp_seq() {
		return disp_seq;
	}
	public void setDisp_seq(String disp_seq) {
		this.disp_seq = disp_seq;
	}
	public String getLink_typ_cd() {
		return link_typ_cd;
	}
	public void setLink_typ_cd(String link_typ_cd) {
		this.link_typ_cd = link_typ_cd;
	}	
}
