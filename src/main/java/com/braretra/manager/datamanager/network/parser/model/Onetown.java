package com.braretra.manager.datamanager.network.parser.model;

/**
 * Every value, coordinates and counts included, is a String, and nothing is validated or converted
 * here. Null means the value was never set.
 */
public class Onetown extends BaseBean {
    /**
     * 마을번호
     */
    private String town_seq = null;

    /**
     * 마을명
     */
    private String town_nm = null;

    /**
     * 시도코드
     */
    private String sido_cd = null;

    /**
     * 시도명
     */
    private String sido_nm = null;

    /**
     * 구군코드
     */
    private String gugun_cd = null;

    /**
     * 구군명
     */
    private String gugun_nm = null;

    /**
     * 위도
     */
    private String lat = null;

    /**
     * 경도
     */
    private String lon = null;

    /**
     * 중심점 반경 (단위 M)
     */
    private String gap = null;

    /**
     * 사용유무
     */
    private String use_yn = null;

    /**
     * 등록일시
     */
    private String reg_dt = null;

    /**
     * 등록자 ID
     */
    private String regr_id = null;

    /**
     * 수정일시
     */
    private String upd_dt = null;

    /**
     * 수정자 ID
     */
    private String updr_id = null;

    /**
     * 배율
     */
    private String scale_stg = null;

    /**
     * 온타운(1)/지오펜스(2) 구분
     */
    private String is_geofence = null;

    /**
     * 매장 갯수
     */
    private String mcht_cnt = null;

    /**
     * 마을번호
     * 
     * @return String
     */
    public String getTownSeq() {
        // The first six properties use camelCase accessors (getTownSeq through getGugunNm). The
        // later ones keep the underscore field names, such as getUse_yn.
        return town_seq;
    }

    /**
     * 마을번호
     * 
     * @param townSeq
     *            town_seq
     */
    public void setTownSeq(String townSeq) {
        // The setters take camelCase parameters but assign the underscore fields, so the field and
        // parameter names differ on purpose.
        this.town_seq = townSeq;
    }

    /**
     * 마을명
     * 
     * @return String
     */
    public String getTownNm() {
        return town_nm;
    }

    /**
     * 마을명
     * 
     * @param townNm
     *            town_nm
     */
    public void setTownNm(String townNm) {
        this.town_nm = townNm;
    }

    /**
     * 시도코드
     * 
     * @return String
     */
    public String getSidoCd() {
        return sido_cd;
    }

    /**
     * 시도코드
     * 
     * @param sidoCd
     *            sido_cd
     */
    public void setSidoCd(String sidoCd) {
        this.sido_cd = sidoCd;
    }

    /**
     * 시도명
     * 
     * @return String
     */
    public String getSidoNm() {
        return sido_nm;
    }

    /**
     * 시도명
     * 
     * @param sidoNm
     *            sido_nm
     */
    public void setSidoNm(String sidoNm) {
        this.sido_nm = sidoNm;
    }

    /**
     * 구군코드
     * 
     * @return String
     */
    public String getGugunCd() {
        return gugun_cd;
    }

    /**
     * 구군코드
     * 
     * @param gugunCd
     *            gugun_cd
     */
    public void setGugunCd(String gugunCd) {
        this.gugun_cd = gugunCd;
    }

    /**
     * 구군명
     * 
     * @return String
     */
    public String getGugunNm() {
        return gugun_nm;
    }

    /**
     * 구군명
     * 
     * @param gugunNm
     *            gugun_nm
     */
    public void setGugunNm(String gugunNm) {
        this.gugun_nm = gugunNm;
    }

    /**
     * 위도
     * 
     * @return String
     */
    public String getLat() {
        // Latitude is kept as text, so a map caller must parse it to a double. A null or
        // non-numeric value is passed through unchanged.
        return lat;
    }

    /**
     * 위도
     * 
     * @param lat
     *            lat
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * 경도
     * 
     * @return String
     */
    public String getLon() {
        // Longitude is held the same way as lat and must be parsed together with it to form one
        // position.
        return lon;
    }

    /**
     * 경도
     * 
     * @param lon
     *            lon
     */
    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * 중심점 반경 (단위 M)
     * 
     * @return String
     */
    public String getGap() {
        // This is the radius around lat/lon in meters, as text. For example, "500" means a 500 m
        // circle around the center point.
        return gap;
    }

    /**
     * 중심점 반경 (단위 M)
     * 
     * @param gap
     *            gap
     */
    public void setGap(String gap) {
        this.gap = gap;
    }

    /**
     * 사용유무
     * 
     * @return String
     */
    public String getUse_yn() {
        return use_yn;
    }

    /**
     * 사용유무
     * 
     * @param use_yn
     *            use_yn
     */
    public void setUse_yn(String use_yn) {
        this.use_yn = use_yn;
    }

    /**
     * 등록일시
     * 
     * @return String
     */
    public String getReg_dt() {
        // The registration and update timestamps are plain strings, and no date format is
        // enforced.
        return reg_dt;
    }

    /**
     * 등록일시
     * 
     * @param reg_dt
     *            reg_dt
     */
    public void setReg_dt(String reg_dt) {
        this.reg_dt = reg_dt;
    }

    /**
     * 등록자 ID
     * 
     * @return String
     */
    public String getRegr_id() {
        return regr_id;
    }

    /**
     * 등록자 ID
     * 
     * @param regr_id
     *            regr_id
     */
    public void setRegr_id(String regr_id) {
        this.regr_id = regr_id;
    }

    /**
     * 수정일시
     * 
     * @return String
     */
    public String getUpd_dt() {
        return upd_dt;
    }

    /**
     * 수정일시
     * 
     * @param upd_dt
     *            upd_dt
     */
    public void setUpd_dt(String upd_dt) {
        this.upd_dt = upd_dt;
    }

    /**
     * 수정자 ID
     * 
     * @return String
     */
    public String getUpdr_id() {
        return updr_id;
    }

    /**
     * 수정자 ID
     * 
     * @param updr_id
     *            updr_id
     */
    public void setUpdr_id(String updr_id) {
        this.updr_id = updr_id;
    }

    /**
     * 배율
     * 
     * @return String
     */
    public String getScale_stg() {
        // The map scale is held as text and is not range-checked.
        return scale_stg;
    }

    /**
     * 배율
     * 
     * @param scale_stg
     *            scale_stg
     */
    public void setScale_stg(String scale_stg) {
        this.scale_stg = scale_stg;
    }

    /**
     * 온타운(1)/지오펜스(2) 구분
     * 
     * @return String
     */
    public String getIs_geofence() {
        // Per the field comment, this holds the string "1" for onetown or "2" for geofence.
        // Despite the is_ prefix, it is not a boolean.
        return is_geofence;
    }

    /**
     * 온타운(1)/지오펜스(2) 구분
     * 
     * @param is_geofence
     *            is_geofence
     */
    public void setIs_geofence(String is_geofence) {
        this.is_geofence = is_geofence;
    }

    /**
     * 매장 갯수
     * 
     * @return String
     */
    public String getMcht_cnt() {
        // The store count comes as text and is not tied to any store list, so it can differ from a
        // list's size.
        return mcht_cnt;
    }

    /**
     * 매장 갯수
     * 
     * @param mcht_cnt
     *            mcht_cnt
     */
    public void setMcht_cnt(String mcht_cnt) {
        this.mcht_cnt = mcht_cnt;
    }

}
