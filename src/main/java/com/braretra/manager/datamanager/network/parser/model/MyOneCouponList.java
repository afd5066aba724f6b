/*
 * Groups a coupon listing: a total count as text, a list of MyOneCoupon entries and a list of
 * MyOneCouponBrand entries, each null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 쿠폰함 리스트
 * 
 */
public class MyOneCouponList extends BaseBean {

	/**
	 * Held apart from cpnList, and nothing here ties it to cpnList's size.
	 */
	private String totalCount = null;
	private ArrayList<MyOneCoupon> cpnList = null;
	private ArrayList<MyOneCouponBrand> brndList = null;

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<MyOneCoupon> getCpnList() {
		return cpnList;
	}

	/**
	 * Keeps the caller's list object rather than a copy.
	 */
	public void setCpnList(ArrayList<MyOneCoupon> cpnList) {
		this.cpnList = cpnList;
	}

	public ArrayList<MyOneCouponBrand> getBrndList() {
		return brndList;
	}

	public void setBrndList(ArrayList<MyOneCouponBrand> brndList) {
		this.brndList = brndList;
	}
}
