/*
 * Holds two string values, appver and major_yn, both null until set and returned unchanged by
 * their getters.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class AppVersionCheck extends BaseBean {

	private String appver 	= null;
	private String major_yn = null;

	public String getAppver() {
		return appver;
	}
	public void setAppver(String appver) {
		this.appver = appver;
	}
	public String getMajorYn() {
		return major_yn;
	}
	public void setMajorYn(String major_yn) {
		this.major_yn = major_yn;
	}
}
