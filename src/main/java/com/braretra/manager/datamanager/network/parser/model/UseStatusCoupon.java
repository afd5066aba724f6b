package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * totalCount is kept as a String and never parsed here. Nothing checks it against the size of
 * cpnList.
 */
public class UseStatusCoupon extends BaseBean {
	private String totalCount = null;
	/**
	 * Stays null until set, so an unset list and an empty list are different states.
	 */
	private ArrayList<MyOneCoupon> cpnList = null;
	/**
	 * @return the totalCount
	 */
	public String getTotalCount() {
		return totalCount;
	}
	
	/**
	 * @return the cpnList
	 */
	public ArrayList<MyOneCoupon> getCpnList() {
		return cpnList;
	}
	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(final String totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * @param cpnList the cpnList to set
	 */
	public void setCpnList(final ArrayList<MyOneCoupon> cpnList) {
		this.cpnList = cpnList;
	}
}
