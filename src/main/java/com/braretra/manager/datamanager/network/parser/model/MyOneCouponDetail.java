package com.braretra.manager.datamanager.network.parser.model;

public class MyOneCouponDetail extends BaseBean {

	/**
	 * Null until set. The accessors are named getMyOneCoupon/setMyOneCoupon, not after the field.
	 */
	private MyOneCoupon coupon = null;

	/**
	 * @return the myOneCoupon
	 */
	public MyOneCoupon getMyOneCoupon() {
		return coupon;
	}

	/**
	 * @param coupon
	 *            the myOneCoupon to set
	 */
	public void setMyOneCoupon(MyOneCoupon coupon) {
		this.coupon = coupon;
	}
}
