package com.braretra.manager.datamanager.network.parser.model;

/**
 * Every address part is a String. The numbers stay text so that formatting such as leading zeros
 * is kept.
 */
public class RoadAddress extends BaseBean {
    /**
     * 도로명 주소 ID
     */
    private String road_addr_id = null;
    
    /**
     * 도로명 일련번호
     */
    private String road_addr_seq = null;
    
    /**
     * 도로명 주소KEY
     */
    private String road_addr_key = null;
    
    /**
     * 도로명 주소
     */
    private String road_addr_1 = null;
    
    /**
     * 도로명 주소 상세
     */
    private String road_addr_2 = null;
    
    /**
     * 지번 주소
     */
    private String land_no = null;
    
    /**
     * 지번 주소 본번
     */
    private String land_no_1 = null;
    
    /**
     * 지번 주소 부번
     */
    private String land_no_2 = null;
    
    /**
     * 건물명
     */
    private String bld_nm = null;
    
    /**
     * 5자리 우편번호
     */
    private String zip_cd_1 = null;
    
    /**
     * 구우편번호
     */
    private String zip_cd_2 = null;
    
    /**
     * 구우편번호 일련번호
     */
    private String zip_cd_seq = null;
    
    /**
     * 행정 우편번호
     */
    private String postal_cd = null;

    /**
     * @return the road_addr_id
     */
    public String getRoad_addr_id() {
        return road_addr_id;
    }

    /**
     * @param road_addr_id the road_addr_id to set
     */
    public void setRoad_addr_id(String road_addr_id) {
        this.road_addr_id = road_addr_id;
    }

    /**
     * @return the road_addr_seq
     */
    public String getRoad_addr_seq() {
        return road_addr_seq;
    }

    /**
     * @param road_addr_seq the road_addr_seq to set
     */
    public void setRoad_addr_seq(String road_addr_seq) {
        this.road_addr_seq = road_addr_seq;
    }

    /**
     * @return the road_addr_key
     */
    public String getRoad_addr_key() {
        return road_addr_key;
    }

    /**
     * @param road_addr_key the road_addr_key to set
     */
    public void setRoad_addr_key(String road_addr_key) {
        this.road_addr_key = road_addr_key;
    }

    /**
     * @return the road_addr_1
     */
    public String getRoad_addr_1() {
        // road_addr_1 is the road-name address and road_addr_2 the detail part. They are stored
        // separately and never joined here.
        return road_addr_1;
    }

    /**
     * @param road_addr_1 the road_addr_1 to set
     */
    public void setRoad_addr_1(String road_addr_1) {
        this.road_addr_1 = road_addr_1;
    }

    /**
     * @return the road_addr_2
     */
    public String getRoad_addr_2() {
        return road_addr_2;
    }

    /**
     * @param road_addr_2 the road_addr_2 to set
     */
    public void setRoad_addr_2(String road_addr_2) {
        this.road_addr_2 = road_addr_2;
    }

    /**
     * @return the land_no
     */
    public String getLand_no() {
        // land_no is the full lot address. land_no_1 and land_no_2 hold its main and sub numbers,
        // so lot 123-4 is stored as "123" and "4".
        return land_no;
    }

    /**
     * @param land_no the land_no to set
     */
    public void setLand_no(String land_no) {
        this.land_no = land_no;
    }

    /**
     * @return the land_no_1
     */
    public String getLand_no_1() {
        return land_no_1;
    }

    /**
     * @param land_no_1 the land_no_1 to set
     */
    public void setLand_no_1(String land_no_1) {
        this.land_no_1 = land_no_1;
    }

    /**
     * @return the land_no_2
     */
    public String getLand_no_2() {
        return land_no_2;
    }

    /**
     * @param land_no_2 the land_no_2 to set
     */
    public void setLand_no_2(String land_no_2) {
        this.land_no_2 = land_no_2;
    }

    /**
     * @return the bld_nm
     */
    public String getBld_nm() {
        return bld_nm;
    }

    /**
     * @param bld_nm the bld_nm to set
     */
    public void setBld_nm(String bld_nm) {
        this.bld_nm = bld_nm;
    }

    /**
     * @return the zip_cd_1
     */
    public String getZip_cd_1() {
        // zip_cd_1 is the five-digit postal code. As a string, "01234" keeps its leading zero,
        // which an int would drop.
        return zip_cd_1;
    }

    /**
     * @param zip_cd_1 the zip_cd_1 to set
     */
    public void setZip_cd_1(String zip_cd_1) {
        this.zip_cd_1 = zip_cd_1;
    }

    /**
     * @return the zip_cd_2
     */
    public String getZip_cd_2() {
        // zip_cd_2 is the old postal code, and zip_cd_seq is its sequence number. They are
        // separate from zip_cd_1 and postal_cd.
        return zip_cd_2;
    }

    /**
     * @param zip_cd_2 the zip_cd_2 to set
     */
    public void setZip_cd_2(String zip_cd_2) {
        this.zip_cd_2 = zip_cd_2;
    }

    /**
     * @return the zip_cd_seq
     */
    public String getZip_cd_seq() {
        return zip_cd_seq;
    }

    /**
     * @param zip_cd_seq the zip_cd_seq to set
     */
    public void setZip_cd_seq(String zip_cd_seq) {
        this.zip_cd_seq = zip_cd_seq;
    }

    /**
     * @return the postal_cd
     */
    public String getPostal_cd() {
        return postal_cd;
    }

    /**
     * @param postal_cd the postal_cd to set
     */
    public void setPostal_cd(String postal_cd) {
        this.postal_cd = postal_cd;
    }
    
    
}
