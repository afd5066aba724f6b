package com.braretra.manager.datamanager.network.parser.model;

/**
 * 온스터 미션 Bean
 * 
 */
public class MyOnesterMission extends BaseBean {
    /**
     * 온스터 월별 이벤트 년월 (YYYYMM)
     */
    private String ost_evt_ym = null;
    
    /**
     * 온스터 월별 이벤트 타이틀
     */
    private String evt_title;
    
    /**
     * 미션 번호
     */
    private String mst_seq;
    
    /**
     * 미션명
     */
    private String mst_title;
    
    /**
     * 미션 내용
     */
    private String mst_contents;
    
    /**
     * 성공여부(Y/N)
     */
    private String succ_yn;
    
    /**
     * 혜택 금액 퍼센트
     */
    private String bnf_amt;
    
    /**
     * 혜택 금액
     */
    private String bnf_max;
    
    /**
     * 혜택 지급시기
     */
    private String bnf_fr_dt;

    
    /**
     * @return the ost_evt_ym
     */
    public String getOst_evt_ym() {
        // Documented as a six-character year-month string, YYYYMM. The format is not checked here.
        return ost_evt_ym;
    }

    /**
     * @param ost_evt_ym the ost_evt_ym to set
     */
    public void setOst_evt_ym(String ost_evt_ym) {
        this.ost_evt_ym = ost_evt_ym;
    }

    /**
     * @return the evt_title
     */
    public String getEvt_title() {
        return evt_title;
    }

    /**
     * @param evt_title the evt_title to set
     */
    public void setEvt_title(String evt_title) {
        this.evt_title = evt_title;
    }

    /**
     * @return the mst_seq
     */
    public String getMst_seq() {
        return mst_seq;
    }

    /**
     * @param mst_seq the mst_seq to set
     */
    public void setMst_seq(String mst_seq) {
        this.mst_seq = mst_seq;
    }

    /**
     * @return the mst_title
     */
    public String getMst_title() {
        return mst_title;
    }

    /**
     * @param mst_title the mst_title to set
     */
    public void setMst_title(String mst_title) {
        this.mst_title = mst_title;
    }

    /**
     * @return the mst_contents
     */
    public String getMst_contents() {
        return mst_contents;
    }

    /**
     * @param mst_contents the mst_contents to set
     */
    public void setMst_contents(String mst_contents) {
        this.mst_contents = mst_contents;
    }

    /**
     * @return the succ_yn
     */
    public String getSucc_yn() {
        // succ_yn holds the Y/N flag as set, and other values are not rejected.
        return succ_yn;
    }

    /**
     * @param succ_yn the succ_yn to set
     */
    public void setSucc_yn(String succ_yn) {
        this.succ_yn = succ_yn;
    }

    /**
     * @return the bnf_amt
     */
    public String getBnf_amt() {
        // bnf_amt here is the benefit percentage and bnf_max the benefit amount. The names match
        // MyOnesterBnfAply, but the two beans share no state.
        return bnf_amt;
    }

    /**
     * @param bnf_amt the bnf_amt to set
     */
    public void setBnf_amt(String bnf_amt) {
        this.bnf_amt = bnf_amt;
    }

    /**
     * @return the bnf_max
     */
    public String getBnf_max() {
        return bnf_max;
    }

    /**
     * @param bnf_max the bnf_max to set
     */
    public void setBnf_max(String bnf_max) {
        this.bnf_max = bnf_max;
    }

    /**
     * @return the bnf_fr_dt
     */
    public String getBnf_fr_dt() {
        // Documented as the payout timing. It is stored as plain text, with no date parsing.
        return bnf_fr_dt;
    }

    /**
     * @param bnf_fr_dt the bnf_fr_dt to set
     */
    public void setBnf_fr_dt(String bnf_fr_dt) {
        this.bnf_fr_dt = bnf_fr_dt;
    }
    
   
}
