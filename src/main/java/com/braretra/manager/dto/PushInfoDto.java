package com.braretra.manager.dto;

/**
 * Push settings; every flag defaults to false, so any flag never assigned reads as not agreed or
 * off.
 */
public class PushInfoDto extends BaseDto {
	public boolean isMainPushOn = false;		/* 푸시 ON/OFF 유무 */
	
	/**
	 * Each terms agreement travels with its own type code and version number; keep the three in
	 * step.
	 */
	public boolean isMarketingTermsAgree = false;	
	/* 마케팅 동의  푸시 수신함 동의 여부 */
	public String marketingTermsTypeCode = "";	/* 마케팅 동의  푸시 수신함 문의 코드 */
	public String marketingTermsVersionNo = "";	/* 마케팅 동의  푸시 수신함 문의 버전 번호 */
	
	public boolean isLocationTermsAgree = false;	
	/* 위치정보 기반 마케팅 동의 */
	public String locationTermsTypeCode = "";	/* 위치정보 기반 마케팅 문의 코드 */
	public String locationTermsVersionNo = "";	/* 위치정보 기반 마케팅 문의 버전 번호 */

	public boolean isPushReceiveAgree = false; 	/* 푸시 수신함 동의 */
	public boolean isNotiPushAgree = false;    	/* 공지 사항 푸시 수신 동의 */
	public boolean isPointPushAgree = false;   	/* 적립 내역 푸시 수신 동의 */
	public boolean isCouponPushAgree = false;  	/* 쿠폰 이벤트 푸시 수신 동의 */
	public boolean isEventPushAgree = false;   	/* 럭키 이벤트 푸시 수신 동의 */
	public boolean isLocationPushAgree = false;	/* 위치기반 이벤트 푸시 수신 동의 */
	
	public PushInfoDto() {
		super();
	}
}
