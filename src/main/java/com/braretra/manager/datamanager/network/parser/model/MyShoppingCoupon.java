package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * totalCount is a separate string and is not derived from cpnList, so it can differ from
 * cpnList.size(). Both stay null until set.
 */
public class MyShoppingCoupon extends BaseBean {
    /**
     * 총 갯수
     */
    private String totalCount = null;

    /**
     * 쿠폰 정보 리스트
     */
    private ArrayList<MyOneCoupon> cpnList = null;

    /**
     * 총 개수
     * 
     * @return String
     */
    public String getTotalCount() {
        return totalCount;
    }

    /**
     * 총 개수
     * 
     * @param totalCount
     *            totalCount
     */
    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 쿠폰 정보 리스트
     * 
     * @return ArrayList<MyOneCoupon>
     */
    public ArrayList<MyOneCoupon> getCpnList() {
        return cpnList;
    }

    /**
     * 쿠폰 정보 리스트
     * 
     * @param cpnList
     *            cpnList
     */
    public void setCpnList(ArrayList<MyOneCoupon> cpnList) {
        this.cpnList = cpnList;
    }
}
