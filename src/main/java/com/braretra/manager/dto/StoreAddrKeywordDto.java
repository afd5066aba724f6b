/*
 * Holds one address keyword result as three name fields, each null until assigned.
 */
package com.braretra.manager.dto;

public class StoreAddrKeywordDto extends BaseDto {

	/* 시도명 */
	public String sidoName = null;
	/* 구군명 */
	public String gugunName = null;
	/* 동면명 */
	public String dongName = null;

	public StoreAddrKeywordDto() {
		super();
	}
}
