package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * totalCount is held apart from the stamp list and is not computed from its size.
 */
public class MyStamp extends BaseBean {
    /**
     * 총 갯수
     */
    private String totalCount = null;

    /**
     * 스탬프 정보 리스트
     */
    private ArrayList<Stamp> stmpList = null;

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
     * 스탬프 정보 리스트
     * 
     * @return ArrayList<Stamp>
     */
    public ArrayList<Stamp> getCpnList() {
        // Named getCpnList/setCpnList, this pair reads and writes stmpList, the stamp list. A
        // rename must update every caller.
        return stmpList;
    }

    /**
     * 스탬프 정보 리스트
     * 
     * @param stmpList
     *            stmpList
     */
    public void setCpnList(ArrayList<Stamp> stmpList) {
        this.stmpList = stmpList;
    }
}
