package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 구분 항목 Gugbun 목록을 담는 클래스<br />
 * 
 */
public class GugbunList extends BaseBean {

	private ArrayList<Gugbun> mobList = null;

	/**
	 * @return mobList 구분 항목 Gugbun의 ArrayList
	 */
	public ArrayList<Gugbun> getMobList() {
		// Returns the held list itself. It is null until setMobList is called, so callers must
		// check.
		return mobList;
	}

	/**
	 * @param mobList
	 *            구분 항목 Gugbun의 ArrayList
	 */
	public void setMobList(ArrayList<Gugbun> mobList) {
		this.mobList = mobList;
	}
}
