/*
 * Holds one district name from an address search; it stays null until assigned.
 */
package com.braretra.manager.dto;

public class StoreAddrGugunDto extends BaseDto  {

	/* 구군명 */
	public String gugunName = null;

	public StoreAddrGugunDto() {
		super();
	}
}
