/*
 * Pairs a total count with a list of CootooCoupon entries; both stay null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class CootooCouponList extends BaseBean{

	/**
	 * Kept as text and never derived from cpnList's size.
	 */
	private String totalCount = null;
	private ArrayList<CootooCoupon> cpnList = null;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<CootooCoupon> getCpnList() {
		return cpnList;
	}
	public void setCpnList(ArrayList<CootooCoupon> cpnList) {
		this.cpnList = cpnList;
	}
	
}
