package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 메인 배너 목록을 담는 class<br />
 * 가용포인트, 카드번호, 전체 개수와 Banner 객체의 ArrayList를 담음.
 * 
 */
public class EventBannerList extends BaseBean {
	/**
	 * The points and card number are strings from the response. avl_pnt must be parsed before
	 * arithmetic, and null means not set.
	 */
	private String avl_pnt = null; // 가용포인트
	private String card_no = null; // 신용카드번호
	/**
	 * totalCount is stored separately from mainBnrList and is not checked against its size.
	 */
	private String totalCount = null; // 가져온 데이터의 전체 개수
	private ArrayList<Banner> mainBnrList = null; // Banner 객체의 ArrayList.(메인 배너)

	/**
	 * @return totalCount 가져온 데이터의 전체 개수
	 */
	public String getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            가져온 데이터의 전체 개수
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return mainBnrList Banner 객체의 ArrayList.
	 */
	public ArrayList<Banner> getMainBnrList() {
		return mainBnrList;
	}

	/**
	 * @param mainBnrList
	 *            Banner 객체의 ArrayList.
	 */
	public void setMainBnrList(ArrayList<Banner> mainBnrList) {
		this.mainBnrList = mainBnrList;
	}

	/**
	 * @return avl_pnt 가용포인트
	 */
	public String getAvl_pnt() {
		return avl_pnt;
	}

	/**
	 * @param avl_pnt
	 *            가용포인트
	 */
	public void setAvl_pnt(String avl_pnt) {
		this.avl_pnt = avl_pnt;
	}

	/**
	 * @return card_no 신용카드번호
	 */
	public String getCard_no() {
		return card_no;
	}

	/**
	 * @param card_no
	 *            신용카드번호
	 */
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
