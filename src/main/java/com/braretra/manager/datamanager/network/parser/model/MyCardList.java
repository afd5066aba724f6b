/*
 * Holds a card list result: a name, a mobile-card flag, a crdPwdYn flag, a total count as text and
 * a list of Card entries, all nullable and unchecked.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 나의 카드 리스트
 */
public class MyCardList extends BaseBean {
	private String hg_nm = null;
	private String mob_crd_yn = null;
	private String crdPwdYn = null; // 간편결제 여부
	/**
	 * Stored apart from the list; nothing here ties it to the list's size.
	 */
	private String totalCount = null;

	/**
	 * The field is cardList but its accessors are getCrdList and setCrdList, the same names
	 * MobileCardRegResult uses, so both types expose their cards through one method name.
	 */
	private ArrayList<Card> cardList = null;

	public String getHgNm() {
		return hg_nm;
	}

	public void setHgNm(String hg_nm) {
		this.hg_nm = hg_nm;
	}

	public String getMob_crd_yn() {
		return mob_crd_yn;
	}

	public void setMob_crd_yn(String mob_crd_yn) {
		this.mob_crd_yn = mob_crd_yn;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<Card> getCrdList() {
		return cardList;
	}

	public void setCrdList(ArrayList<Card> cardList) {
		this.cardList = cardList;
	}

	public String getCrdPwdYn() {
		return crdPwdYn;
	}

	public void setCrdPwdYn(String crdPwdYn) {
		this.crdPwdYn = crdPwdYn;
	}
}
