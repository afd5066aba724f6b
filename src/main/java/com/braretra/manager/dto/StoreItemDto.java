package com.braretra.manager.dto;

/**
 * Store summary; distance and coordinates are strings as received, so parse them before computing
 * positions or sorting by distance.
 */
public class StoreItemDto extends BaseDto{
	/** 매장 번호 */
	public String storeId = "";
	
	/** 매장 이름 */
	public String storeName = "";
	
	/** 매장 거리 */
	public String storeDistance = "";
	
	/** 매장 파트너 코드 */
	public String partnerCode = "";
	
	/** 매장 브랜드 코드 */
	public String brandCode = "";

	/** 매장 브랜드 이름 */
	public String brandName = "";

	/** 쿠폰 정보가 있는지 여부 */
	public boolean isCoupon = false;
	
	/** 스탬프 정보가 있는지 여부 */
	public boolean isStamp = false;
	
	/** 이벤트 정보가 있는지 여부 */
	public boolean isEvent = false;
	
	/** 즐겨찾기 여부 */
	public boolean isBookMark = false;
	
	/** 매장 위치 위도 */
	public String latPosition = "";
    
	/** 매장 위치 경도 */
	public String lonPosition = "";
	
	/** 일반 마커 */
	public String markerDef = "";
	
	/** 이벤트 마커 */
	public String markerEvt = "";
	
    public StoreItemDto() {
        super();
    }
}
