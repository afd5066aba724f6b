package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 공통 코드 목록을 담는 class<br />
 */
public class CommonCodeList extends BaseBean {

	private ArrayList<CommonCode> codeList = null;

	/**
	 * @return codeList CommonCode 객체를 담고있는 ArrayList
	 */
	public ArrayList<CommonCode> getCommonCodeList() {
		// Returns the stored list itself, not a copy. It is null until setCommonCodeList is
		// called.
		return codeList;
	}

	/**
	 * @param codeList
	 *            CommonCode 객체를 담고있는 ArrayList
	 */
	public void setCommonCodeList(ArrayList<CommonCode> codeList) {
		this.codeList = codeList;
	}
}
