package com.braretra.manager.dto;

/**
 * Holds one stamp slot as seen in the detail list: brand and store, deal date, the on and off
 * images, and whether the stamp is active.
 */
public class MyStampDetailItemDto extends BaseDto {

	public String coopcoCd = "";
	public String brandCd = "";
	public String brandName = "";
	public String storeName = "";
	public String dealDate = "";
	public String stampOnImg = "";
	public String stampOffImg = "";
	public boolean isActiveStamp = false;
	
	public MyStampDetailItemDto() {
		super();
	}
}
