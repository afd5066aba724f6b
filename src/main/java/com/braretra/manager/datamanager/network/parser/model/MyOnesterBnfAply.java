package com.braretra.manager.datamanager.network.parser.model;

/**
 * 온스터 혜택정보 Bean
 * 
 */
public class MyOnesterBnfAply extends BaseBean {
    /**
     * 혜택 지급시기
     */
    private String bnf_day = null;
    
    /**
     * 혜택 지급 코드
     */
    private String bnf_cd = null;
    
    /**
     * 혜택 지급 금액(퍼센트)
     */
    private String bnf_amt = null;
    
    /**
     * 최대 금액
     */
    private String bnf_max = null;

    /**
     * @return the bnf_day
     */
    public String getBnf_day() {
        // All four benefit values are held as strings, so any arithmetic needs a parse by the
        // caller. Each one stays null until its setter runs.
        return bnf_day;
    }

    /**
     * @param bnf_day the bnf_day to set
     */
    public void setBnf_day(String bnf_day) {
        this.bnf_day = bnf_day;
    }

    /**
     * @return the bnf_cd
     */
    public String getBnf_cd() {
        return bnf_cd;
    }

    /**
     * @param bnf_cd the bnf_cd to set
     */
    public void setBnf_cd(String bnf_cd) {
        this.bnf_cd = bnf_cd;
    }

    /**
     * @return the bnf_amt
     */
    public String getBnf_amt() {
        // bnf_amt is documented as a percentage and bnf_max as a maximum amount. The getter
        // returns the text exactly as set, with no range or format check.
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
    
    
}
