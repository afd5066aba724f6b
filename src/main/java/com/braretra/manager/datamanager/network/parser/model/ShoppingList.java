/*
 * Holds one product result page: totalCount kept as text and a list of Product entries in cpnList,
 * both null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class ShoppingList extends BaseBean
{
	private String totalCount = null;
	private ArrayList<Product> cpnList = null;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<Product> getCpnList() {
		return cpnList;
	}
	public void setCpnList(ArrayList<Product> cpnList) {
		this.cpnList = cpnList;
	}
	
}
