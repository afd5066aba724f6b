package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * totalCount is a string kept apart from onetownList and is not checked against the list size.
 */
public class OneTownList extends BaseBean {

    /**
     * 총 갯수
     */
    private String totalCount = null;

    /**
     * 온타운 정보 리스트
     */
    private ArrayList<Onetown> onetownList = null;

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
     * 온타운 정보 리스트
     * 
     * @return ArrayList<Onetown>
     */
    public ArrayList<Onetown> getOneTownList() {
        // The accessor is spelled getOneTownList here, while OnetownStore uses getOnetownList for
        // the same element type.
        return onetownList;
    }

    /**
     * 온타운 정보 리스트
     * 
     * @param onetownList
     *            onetownList
     */
    public void setOneTownList(ArrayList<Onetown> onetownList) {
        this.onetownList = onetownList;
    }
}
