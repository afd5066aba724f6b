package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 *  구/군/시 item을 담기 위한 BaseBean<br />
 *  Address class의 ArrayList로만 구성.
 * 
 */
public class GugunAddressList extends BaseBean {

	/**
	 * Starts null. setGugunList stores the caller's list reference, so later changes to that list
	 * show here.
	 */
	private ArrayList<Address> gugunList = null;

	/**
	 * @return gugunList 구/군/시 Address들의 ArrayList
	 */
	public ArrayList<Address> getGugunList() {
		return gugunList;
	}

	/**
	 * @param gugunList
	 *            구/군/시 Address들의 ArrayList
	 */
	public void setGugunList(ArrayList<Address> gugunList) {
		this.gugunList = gugunList;
	}
}
