package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 온스터 메인 미션 Bean
 * 
 */
public class MyOnesterMain extends BaseBean {
    
    /**
     * 온스터 레벨
     */
    private String onester_lvl = null;
    
    /**
     * 연속 출석 일수(누적미션시)
     */
    private String attd_cnt = null;
    
    /**
     * 미션 완료수(참여일 기준)
     */
    private String succ_cnt = null;
    
    /**
     * 출석체크일자(출석 미션시)
     */
    private String atd_day = null;
    
    /**
     * 당일 출석여부(Y/N)
     */
    private String attd_yn = null;
    
    /**
     * 온스터 미션 초과시 노출 메시지(빈값이면 정상 참여)
     */
    private String onester_initmsg = null;
    
    /**
     * 미션별 진행현황
     */
    private ArrayList<MyOnesterMission> mstList = null;
    

    /**
     * @return the onester_lvl
     */
    public String getOnester_lvl() {
        // The level and both counts are strings, and null means the value was never set rather
        // than zero.
        return onester_lvl;
    }

    /**
     * @param onester_lvl the onester_lvl to set
     */
    public void setOnester_lvl(String onester_lvl) {
        this.onester_lvl = onester_lvl;
    }

    /**
     * @return the attd_cnt
     */
    public String getAttd_cnt() {
        // attd_cnt counts consecutive attendance days for cumulative missions, while succ_cnt
        // counts completed missions by participation day. Neither is parsed or checked against the
        // other here.
        return attd_cnt;
    }

    /**
     * @param attd_cnt the attd_cnt to set
     */
    public void setAttd_cnt(String attd_cnt) {
        this.attd_cnt = attd_cnt;
    }

    /**
     * @return the succ_cnt
     */
    public String getSucc_cnt() {
        return succ_cnt;
    }

    /**
     * @param succ_cnt the succ_cnt to set
     */
    public void setSucc_cnt(String succ_cnt) {
        this.succ_cnt = succ_cnt;
    }

    /**
     * @return the atd_day
     */
    public String getAtd_day() {
        return atd_day;
    }

    /**
     * @param atd_day the atd_day to set
     */
    public void setAtd_day(String atd_day) {
        this.atd_day = atd_day;
    }

    /**
     * @return the mstList
     */
    public ArrayList<MyOnesterMission> getMstList() {
        // Returns the stored list itself, not a copy, so a caller's changes show up in this bean.
        // It is null until setMstList runs.
        return mstList;
    }

    /**
     * @param mstList the mstList to set
     */
    public void setMstList(ArrayList<MyOnesterMission> mstList) {
        this.mstList = mstList;
    }

    /**
     * @return the attd_yn
     */
    public String getAttd_yn() {
        return attd_yn;
    }

    /**
     * @param attd_yn the attd_yn to set
     */
    public void setAttd_yn(String attd_yn) {
        this.attd_yn = attd_yn;
    }

    /**
     * @return the onester_initmsg
     */
    public String getOnester_initmsg() {
        // The field comment treats an empty message as normal participation. A bean whose setter
        // never ran holds null instead, so callers can receive either form.
        return onester_initmsg;
    }

    /**
     * @param onester_initmsg the onester_initmsg to set
     */
    public void setOnester_initmsg(String onester_initmsg) {
        this.onester_initmsg = onester_initmsg;
    }
    
}
