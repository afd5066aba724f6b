/*
 * Holds one stamp result page: totalCount kept as text and a list of Stamp records in stmpList,
 * both null until set; the count is not checked against the list size.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class StampList extends BaseBean {
	
	private String totalCount = null;
	private ArrayList<Stamp> stmpList = null;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<Stamp> getStmpList() {
		return stmpList;
	}
	public void setStmpList(ArrayList<Stamp> stmpList) {
		this.stmpList = stmpList;
	}
	
	
}
