package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * Despite the class name, the list holds Onetown entries, not Store entries. totalCount is kept
 * apart from the list.
 */
public class OnetownStore extends BaseBean {
    /**
     * 총 개수
     */
    private String totalCount = null;

    /**
     * 온타운 스토어 정보 리스트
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
     * 온타운 스토어 정보 리스트
     * 
     * @return ArrayList<Onetown>
     */
    public ArrayList<Onetown> getOnetownList() {
        return onetownList;
    }

    /**
     * 온타운 스토어 정보 리스트
     * 
     * @param onetownList
     *            onetownList
     */
    public void setOnetownList(ArrayList<Onetown> onetownList) {
        this.onetownList = onetownList;
    }

}
