package com.braretra.manager.datamanager.network.parser.model;

/**
 * Holds a notice text and an app control flag, both as raw strings.
 */
public class Noti extends BaseBean {
    /**
     * 내용
     */
    private String cnts = null;

    /**
     * 처리여부 Y: 정상 처리 A: 앱 강제 종료(업데이트 강제 - 스토어로 연결) B: 광고 강제 노출(메인 광고 - 앱 WebView 연결) 기본값: N
     */
    private String app_off_yn;

    /**
     * 내용
     * 
     * @return String
     */
    public String getCnts() {
        return cnts;
    }

    /**
     * 내용
     * 
     * @param cnts
     *            cnts
     */
    public void setCnts(String cnts) {
        this.cnts = cnts;
    }

    /**
     * App 종료 여부
     * 
     * @return String
     */
    public String getApp_off_yn() {
        // The field comment names N as the default, but the field has no initializer, so it is
        // null until set. Callers comparing against Y, A or B should expect null.
        return app_off_yn;
    }

    /**
     * App 종료 여부
     * 
     * @param app_off_yn
     *            app_off_yn
     */
    public void setApp_off_yn(String app_off_yn) {
        this.app_off_yn = app_off_yn;
    }

}
