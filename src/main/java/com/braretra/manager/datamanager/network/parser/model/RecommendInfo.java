package com.braretra.manager.datamanager.network.parser.model;

/**
 * The name and ID use camelCase accessors, while the masked ID keeps its underscore field name.
 */
public class RecommendInfo extends BaseBean {
    /**
     * 추천인 이름
     */
    private String mbr_nm = null;

    /**
     * 추천인 ID
     */
    private String mbr_id = null;

    /**
     * 추천인 ID(마스킹 처리후)
     */
    private String mbr_id_mask = null;

    /**
     * 추천인 이름
     * 
     * @return String
     */
    public String getMbrName() {
        return mbr_nm;
    }

    /**
     * 추천인 이름
     * 
     * @param mbr_nm
     *            mbr_nm
     */
    public void setMbrName(String mbr_nm) {
        this.mbr_nm = mbr_nm;
    }

    /**
     * 추천인 ID
     * 
     * @return String
     */
    public String getMbrId() {
        return mbr_id;
    }

    /**
     * 추천인 ID
     * 
     * @param mbr_id
     *            mbr_id
     */
    public void setMbrId(String mbr_id) {
        this.mbr_id = mbr_id;
    }

    /**
     * 추천인 ID(마스킹 처리후)
     * 
     * @return the mbr_id_mask
     */
    public String getMbr_id_mask() {
        // This is the masked form of mbr_id for display. The unmasked mbr_id is also held in this
        // bean.
        return mbr_id_mask;
    }

    /**
     * 추천인 ID(마스킹 처리후)
     * 
     * @param mbr_id_mask
     *            the mbr_id_mask to set
     */
    public void setMbr_id_mask(String mbr_id_mask) {
        this.mbr_id_mask = mbr_id_mask;
    }

}
