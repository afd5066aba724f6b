/*
 * Holds a card-registration result: a name, a level code, a mobile-card flag, a total count as
 * text and a list of Card entries, each null until its setter runs.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class MobileCardRegResult extends BaseBean {
	private String hg_nm = null;
	private String mbr_lvl_cd = null;
	private String mob_crd_yn = null;
	private String totalCount = null;

	private ArrayList<Card> crdList = null;

	/**
	 * Accessors here use camelCase (getHgNm, getMbrLvlCd) while the fields keep underscores, so
	 * the two spellings differ.
	 */
	public String getHgNm() {
		return hg_nm;
	}

	public void setHgNm(String hg_nm) {
		this.hg_nm = hg_nm;
	}

	public String getMbrLvlCd() {
		return mbr_lvl_cd;
	}

	public void setMbrLvlCd(String mbr_lvl_cd) {
		this.mbr_lvl_cd = mbr_lvl_cd;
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
		return crdList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getCrdList.
	 */
	public void setCrdList(ArrayList<Card> crdList) {
		this.crdList = crdList;
	}
}
