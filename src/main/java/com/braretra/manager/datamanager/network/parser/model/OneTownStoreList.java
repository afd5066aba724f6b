package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * Pairs one Onetown with its full store list. totalCount is a separate string and is not computed
 * from storeList.
 */
public class OneTownStoreList extends BaseBean {
    /**
     * 총 개수
     */
    private String totalCount = null;

    /**
     * 온타운 정보
     */
    private Onetown onetown = null;

    /**
     * 전체 매장 리스트
     */
    private ArrayList<Store> storeList = null;

    /**
     * 온타운 정보
     * 
     * @return Onetown
     */
    public Onetown getOnetown() {
        // Null until setOnetown runs, even when storeList has been filled.
        return onetown;
    }

    /**
     * 온타운 정보
     * 
     * @param onetown
     *            onetown
     */
    public void setOnetown(Onetown onetown) {
        this.onetown = onetown;
    }

    /**
     * 전체 매장 리스트
     * 
     * @return ArrayList<Store>
     */
    public ArrayList<Store> getStoreList() {
        return storeList;
    }

    /**
     * 전체 매장 리스트
     * 
     * @param storeList
     *            storeList
     */
    public void setStoreList(ArrayList<Store> storeList) {
        this.storeList = storeList;
    }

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

}
