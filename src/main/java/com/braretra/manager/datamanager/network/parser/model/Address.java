/*
 * Read-only model with two address name fields, sido_nm and gugun_nm, both null until filled.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Address extends BaseBean {
	private String sido_nm = null;
	private String gugun_nm = null;

	public String getSido_nm() {
		return sido_nm;
	}

	public String getGugun_nm() {
		return gugun_nm;
	}
}
