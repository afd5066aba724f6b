package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 즐겨찾기 매장 정보를 객체화 하기 위한 Class.
 * 
 */
public class FavoriteStore extends BaseBean {

	/**
	 * mchtList and totalCount are set independently. totalCount is a string and is not checked
	 * against the size of the list.
	 */
	private ArrayList<Store> mchtList = null;
	private String totalCount = null;

	/**
	 * @return mchtList 매장 객체 Store의 ArrayList
	 */
	public ArrayList<Store> getMchtList() {
		return mchtList;
	}

	/**
	 * @param mchtList
	 *            매장 객체 Store의 ArrayList
	 */
	public void setMchtList(ArrayList<Store> mchtList) {
		this.mchtList = mchtList;
	}

	/**
	 * @return totalCount 가져온 데이터 전체 개수
	 */
	public String getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            가져온 데이터 전체 개수
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
