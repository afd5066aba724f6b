/*
 * Read-only model of an authentication response: certNum, three check fields, io_auth_seq and
 * io_auth_dt, all kept as strings. There are no setters, so each getter returns null for any value
 * never filled.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class KmcAuth extends BaseBean {
	private String certNum = null;
	private String check_1 = null;
	private String check_2 = null;
	private String check_3 = null;
	private String io_auth_seq = null;
	private String io_auth_dt = null;

	public String getCertNum() {
		return certNum;
	}

	public String getCheck_1() {
		return check_1;
	}

	public String getCheck_2() {
		return check_2;
	}

	public String getCheck_3() {
		return check_3;
	}

	public String getIo_auth_seq() {
		return io_auth_seq;
	}

	public String getIo_auth_dt() {
		return io_auth_dt;
	}
}
