/*
 * Holds one page of road address results: a count kept as text and a list of RoadAddress entries,
 * both null until their setters run.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class RoadAddressList extends BaseBean {
	private String totalCount = null;
	private ArrayList<RoadAddress> addrList = null;
	
	public ArrayList<RoadAddress> getAddrList() {
		return addrList;
	}

	public void setAddrList(ArrayList<RoadAddress> addrList) {
		this.addrList = addrList;
	}
	
	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
