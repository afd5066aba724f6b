/*
 * Holds three string values, bcn_coupon_yn, evt_seq and menu_id. Each is null until its setter
 * runs and is stored and returned unchanged, with no validation.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class BeaconCouponYn extends BaseBean {
	
	private String bcn_coupon_yn 		= null;
	private String evt_seq				= null;
	private String menu_id				= null;

	public String getBcn_coupon_yn() {
		return bcn_coupon_yn;
	}

	public void setBcn_coupon_yn(String bcn_coupon_yn) {
		this.bcn_coupon_yn = bcn_coupon_yn;
	}

	public String getEvt_seq() {
		return evt_seq;
	}

	public void setEvt_seq(String evt_seq) {
		this.evt_seq = evt_seq;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}
}
