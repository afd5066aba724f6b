/*
 * Holds two ArrayLists of Brand plus three strings: set_yn, totalCount and likeYn. Every field is
 * null until its setter runs. totalCount is kept apart from the list sizes, and each list setter
 * stores the caller's list itself rather than a copy.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class BrandList extends BaseBean {
	
	private String set_yn						= null;
	private String totalCount					= null;
	private ArrayList<Brand> brndList			= null;
	/**
	 * offStorelist is a second, independent list; filling brndList leaves it null, and the reverse
	 * also holds.
	 */
	private ArrayList<Brand> offStorelist	    = null;
	private String likeYn						= null;
	
	public String getSet_yn() {
		return set_yn;
	}
	public void setSet_yn(String set_yn) {
		this.set_yn = set_yn;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<Brand> getBrndList() {
		return brndList;
	}
	public void setBrndList(ArrayList<Brand> brndList) {
		this.brndList = brndList;
	}
	public String getLikeYn() {
		return likeYn;
	}
	public void setLikeYn(String likeYn) {
		this.likeYn = likeYn;
	}
    public ArrayList<Brand> getOffStorelist() {
        return offStorelist;
    }
    public void setOffStorelist(ArrayList<Brand> offStorelist) {
        this.offStorelist = offStorelist;
    }
}
