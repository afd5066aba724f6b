package com.braretra.manager.datamanager.network.parser.model;

/**
 * The getters use camelCase names that differ from the fields sido_nm and onetown_cnt. The town
 * count per province stays a string.
 */
public class OneTownLocation extends BaseBean {
    /**
     * 시도명
     */
    private String sido_nm = null;

    /**
     * 시도별 존재하는 마을갯수
     */
    private String onetown_cnt = null;

    /**
     * 시도명
     * 
     * @return String
     */
    public String getSidoName() {
        return sido_nm;
    }

    /**
     * 시도명
     * 
     * @param sido_nm
     *            sido_nm
     */
    public void setSidoName(String sido_nm) {
        this.sido_nm = sido_nm;
    }

    /**
     * 시도별 존재하는 마을갯수
     * 
     * @return String
     */
    public String getOnetownCount() {
        return onetown_cnt;
    }

    /**
     * 시도별 존재하는 마을갯수
     * 
     * @param onetown_cnt
     *            onetown_cnt
     */
    public void setOnetownCount(String onetown_cnt) {
        this.onetown_cnt = onetown_cnt;
    }

}
