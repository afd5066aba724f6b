/*
 * Holds one brand result page: totalCount kept as text and a list of Brand entries in brndList,
 * both null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class ShoppingBrandList extends BaseBean {
	private String totalCount = null;
	private ArrayList<Brand> brndList = null;
	
	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	
	public ArrayList<Brand> getBrndList() {
		return brndList;
	}

	public void setBrndList(ArrayList<Brand> brndList) {
		this.brndList = brndList;
	}
}
