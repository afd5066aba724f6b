/*
 * Holds three string values on a BaseBean, each read and written only through its own getter and
 * setter pair, with no checks or conversion.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class NiceAuth extends BaseBean {
    /**
     * All three fields start as null, so each getter returns null until its matching setter runs.
     */
    private String resSeq = null;
    private String io_auth_seq = null;
    private String io_auth_dt = null;

    public String getResSeq() {
        return resSeq;
    }

    public void setResSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    public String getIo_auth_seq() {
        return io_auth_seq;
    }

    public void setIo_auth_seq(String io_auth_seq) {
        this.io_auth_seq = io_auth_seq;
    }

    public String getIo_auth_dt() {
        return io_auth_dt;
    }

    public void setIo_auth_dt(String io_auth_dt) {
        this.io_auth_dt = io_auth_dt;
    }

}
