/*
 * Holds one banner result page: totalCount kept as text and a list of Banner entries in rcmList,
 * both null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class ShoppingBannerList extends BaseBean 
{
	private String totalCount = null;
	private ArrayList<Banner> rcmList = null;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<Banner> getRcmList() {
		return rcmList;
	}
	public void setRcmList(ArrayList<Banner> list) {
		this.rcmList = list;
	}
}
