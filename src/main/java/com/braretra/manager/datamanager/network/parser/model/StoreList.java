/*
 * Read-only store list response: totalCount as a String and Store items in mchtList, null until
 * filled.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class StoreList extends BaseBean {
	private String totalCount = null;
	private ArrayList<Store> mchtList = null;

	public String getTotalCount() {
		return totalCount;
	}

	public ArrayList<Store> getMchtList() {
		return mchtList;
	}
}
