/*
 * Read-only model of one brand row: coopco_cd, brnd_cd, brnd_nm, brnd_bi_img and cpn_cnt. cpn_cnt
 * is a String, so callers must parse it before doing arithmetic.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class MyOneCouponBrand extends BaseBean {
	private String coopco_cd = null;
	private String brnd_cd = null;
	private String brnd_nm = null;
	private String brnd_bi_img = null;
	private String cpn_cnt = null;

	public String getCoopco_cd() {
		return coopco_cd;
	}

	public String getBrnd_cd() {
		return brnd_cd;
	}

	public String getBrnd_nm() {
		return brnd_nm;
	}

	public String getBrnd_bi_img() {
		return brnd_bi_img;
	}

	public String getCpn_cnt() {
		return cpn_cnt;
	}
}
