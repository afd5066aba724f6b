/*
 * Groups the service terms entries in srvuseList with two extra fields, rcm_yn and rcm_conf_seq.
 * All three start as null and are set independently.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class JoinTermsList extends BaseBean {

	private ArrayList<JoinTerms> srvuseList = null;
	/**
	 * Stored as given, with no check of its value.
	 */
	private String rcm_yn = null;
	private String rcm_conf_seq = null;

	public ArrayList<JoinTerms> getSrvuseList() {
		return srvuseList;
	}

	public void setSrvuseList(ArrayList<JoinTerms> srvuseList) {
		this.srvuseList = srvuseList;
	}

	public String getRcm_yn() {
		return rcm_yn;
	}

	public void setRcm_yn(String rcm_yn) {
		this.rcm_yn = rcm_yn;
	}

	public String getRcm_conf_seq() {
		return rcm_conf_seq;
	}

	public void setRcm_conf_seq(String rcm_conf_seq) {
		this.rcm_conf_seq = rcm_conf_seq;
	}

}
