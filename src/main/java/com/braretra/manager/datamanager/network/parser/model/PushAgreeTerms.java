package com.braretra.manager.datamanager.network.parser.model;

/**
 * PUSH 수신 동의 Bean
 * 
 */
public class PushAgreeTerms extends BaseBean {
    /**
     * PUSH 수신여부
     */
    private String push_rcv_yn = null;
    
    /**
     * 공지 PUSH
     */
    private String noti_push_yn = null;
    
    /**
     * 별포인트 소멸알림 PUSH
     */
    private String pnt_push_yn = null;
    
    /**
     * 쿠폰기간 사전알림 PUSH
     */
    private String cpn_push_yn = null;
    
    /**
     * 이벤트/혜택 PUSH
     */
    private String evt_push_yn = null;
    
    /**
     * 위치기반 PUSH
     */
    private String loc_push_yn = null;

    /**
     * @return the push_rcv_yn
     */
    public String getPush_rcv_yn() {
        // push_rcv_yn is the overall push consent, and the five fields below are per-category
        // flags. Nothing in this bean forces the categories to follow the overall flag.
        return push_rcv_yn;
    }

    /**
     * @param push_rcv_yn the push_rcv_yn to set
     */
    public void setPush_rcv_yn(String push_rcv_yn) {
        this.push_rcv_yn = push_rcv_yn;
    }

    /**
     * @return the noti_push_yn
     */
    public String getNoti_push_yn() {
        // Each category flag is an independent string, and null means it was never set. A caller
        // must not read null as either agreement or refusal.
        return noti_push_yn;
    }

    /**
     * @param noti_push_yn the noti_push_yn to set
     */
    public void setNoti_push_yn(String noti_push_yn) {
        this.noti_push_yn = noti_push_yn;
    }

    /**
     * @return the pnt_push_yn
     */
    public String getPnt_push_yn() {
        return pnt_push_yn;
    }

    /**
     * @param pnt_push_yn the pnt_push_yn to set
     */
    public void setPnt_push_yn(String pnt_push_yn) {
        this.pnt_push_yn = pnt_push_yn;
    }

    /**
     * @return the cpn_push_yn
     */
    public String getCpn_push_yn() {
        return cpn_push_yn;
    }

    /**
     * @param cpn_push_yn the cpn_push_yn to set
     */
    public void setCpn_push_yn(String cpn_push_yn) {
        this.cpn_push_yn = cpn_push_yn;
    }

    /**
     * @return the evt_push_yn
     */
    public String getEvt_push_yn() {
        return evt_push_yn;
    }

    /**
     * @param evt_push_yn the evt_push_yn to set
     */
    public void setEvt_push_yn(String evt_push_yn) {
        this.evt_push_yn = evt_push_yn;
    }

    /**
     * @return the loc_push_yn
     */
    public String getLoc_push_yn() {
        // The location-based push flag is stored like the others, with no link to any location
        // permission.
        return loc_push_yn;
    }

    /**
     * @param loc_push_yn the loc_push_yn to set
     */
    public void setLoc_push_yn(String loc_push_yn) {
        this.loc_push_yn = loc_push_yn;
    }
    
}
