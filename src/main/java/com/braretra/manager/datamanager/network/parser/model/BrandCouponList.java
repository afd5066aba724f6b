/*
 * Holds totalCount and an ArrayList of BrandCoupon, both null until set. totalCount is a separate
 * string, not derived from the list's size. setCpnList keeps the caller's list itself.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class BrandCouponList extends BaseBean {

	private String totalCount					= null;
	private ArrayList<BrandCoupon> cpnList	= null;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<BrandCoupon> getCpnList() {
		return cpnList;
	}
	public void setCpnList(ArrayList<BrandCoupon> cpnList) {
		this.cpnList = cpnList;
	}

}
