package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * totalCount and sidoList are set independently, so the count is not recomputed when the list
 * changes.
 */
public class OneTownLocationList extends BaseBean {
    /**
     * 총 갯수
     */
    private String totalCount = null;

    /**
     * 온타운 위치정보 리스트
     */
    private ArrayList<OneTownLocation> sidoList = null;

    /**
     * 온타운 위치정보 리스트
     * 
     * @return ArrayList<OneTownLocation>
     */
    public ArrayList<OneTownLocation> getSidoList() {
        // Returns the stored list without copying, so edits by the caller change this bean.
        return sidoList;
    }

    /**
     * 온타운 위치정보 리스트
     * 
     * @param sidoList
     *            sidoList
     */
    public void setSidoList(ArrayList<OneTownLocation> sidoList) {
        this.sidoList = sidoList;
    }

    /**
     * 총 갯수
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

}
