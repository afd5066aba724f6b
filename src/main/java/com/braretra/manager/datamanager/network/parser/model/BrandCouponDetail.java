/*
 * Wraps one BrandCoupon, reached only through getBrandCoupon and setBrandCoupon; the reference
 * stays null until set.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class BrandCouponDetail extends BaseBean {

	private String totalCount	= null;
	private BrandCoupon coupon	= null;
	
	public BrandCoupon getBrandCoupon() {
		return coupon;
	}

	public void setBrandCoupon(BrandCoupon coupon) {
		this.coupon = coupon;
	}
}
