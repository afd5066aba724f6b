/*
 * Pairs the server's total coupon count with the received OneCouponDto list. totalCount is set on
 * its own and may differ from the list size.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class OneCouponListDto extends BaseDto {
	
	public int totalCount = 0;
	private ArrayList<OneCouponDto> oneCouponList = null;
	
	public OneCouponListDto() {
		super();
	}
	
	/**
	 * Lazily creates an empty list, so callers can iterate or add without a null check.
	 */
	public ArrayList<OneCouponDto> getOneCouponList() {
		if (oneCouponList == null) {
			oneCouponList = new ArrayList<OneCouponDto>();
		}
		return oneCouponList;
	}
	
	public void setOneCouponList(ArrayList<OneCouponDto> oneCouponList) {
		this.oneCouponList = oneCouponList;
	}
}
