/*
 * Holds a region name and its town count, both as strings that start null.
 */
package com.braretra.manager.dto;

public class OneTownLocationDto extends BaseDto{

	public String sidoName = null;
	public String oneTownCount = null;
	
	public OneTownLocationDto() {
		super();
	}
	
}
