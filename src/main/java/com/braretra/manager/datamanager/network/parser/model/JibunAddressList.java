/*
 * Carries an address search result: a totalCount text and a list of JibunAddress records, each
 * null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class JibunAddressList extends BaseBean {

	/**
	 * Never checked against addrList's size, so the two can disagree.
	 */
	private String totalCount = null;
	private ArrayList<JibunAddress> addrList = null;

	public ArrayList<JibunAddress> getAddrList() {
		return addrList;
	}

	public void setAddrList(ArrayList<JibunAddress> addrList) {
		this.addrList = addrList;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
