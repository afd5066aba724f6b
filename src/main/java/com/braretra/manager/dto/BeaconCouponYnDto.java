package com.braretra.manager.dto;

/**
 * With the defaults, there is no beacon coupon until isBeaconCoupon is set.
 */
public class BeaconCouponYnDto extends BaseDto{
	
	public String eventSeq = ""; /** 이벤트시퀀스 */
	public String menuId = ""; /** 메뉴아이디 */
	public boolean isBeaconCoupon = false; /** 비콘 쿠폰 유무 */
}
