/*
 * Holds one province-level name from an address search; it stays null until assigned.
 */
package com.braretra.manager.dto;

public class StoreAddrSidoDto extends BaseDto {

	/* 시도명 */
	public String sidoName = null;

	public StoreAddrSidoDto() {
		super();
	}
}
