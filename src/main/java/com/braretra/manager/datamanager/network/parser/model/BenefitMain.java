/*
 * Holds totalCount and an ArrayList of Benefit, both null until set. totalCount is its own string,
 * not computed from mainList, so the two can differ. setMainList keeps the caller's list itself.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class BenefitMain extends BaseBean {

	private String totalCount				= null;
	private ArrayList<Benefit> mainList	= null;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<Benefit> getMainList() {
		return mainList;
	}
	public void setMainList(ArrayList<Benefit> mainList) {
		this.mainList = mainList;
	}
	
}
