/*
 * Read-only model of one popup. It holds a sequence, type, title, contents with contents_typ,
 * image path and description, a deeplink code with detail sequence, and keep_no_show. All ten
 * fields are strings that start null and have no setters, so a caller must null-check any field it
 * reads. Flags such as keep_no_show can only be compared as text.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Popup extends BaseBean {
	private String popup_seq = null;
	private String popup_typ = null;
	private String title = null;
	private String contents = null;
	private String contents_typ = null;
	private String img_path = null;
	private String img_desc = null;
	private String deeplink_code = null;
	private String deeplink_dtl_seq = null;
	private String keep_no_show = null;

	public String getPopup_seq() {
		return popup_seq;
	}

	public String getPopup_typ() {
		return popup_typ;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public String getContents_typ() {
		return contents_typ;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getImg_desc() {
		return img_desc;
	}

	public String getDeeplink_code() {
		return deeplink_code;
	}

	public String getDeeplink_dtl_seq() {
		return deeplink_dtl_seq;
	}

	public String getKeep_no_show() {
		return keep_no_show;
	}
}
