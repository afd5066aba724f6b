/*
 * Wraps one list of Address entries under sidoList, which stays null until setSidoList runs.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class SidoAddressList extends BaseBean {
	private ArrayList<Address> sidoList = null;

	public ArrayList<Address> getSidoList() {
		return sidoList;
	}
	public void setSidoList(ArrayList<Address> sidoList) {
		this.sidoList = sidoList;
	}
}
