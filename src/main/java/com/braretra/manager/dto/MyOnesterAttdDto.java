/*
 * Holds a single attendance-count value as a string, empty by default.
 */
package com.braretra.manager.dto;

public class MyOnesterAttdDto extends BaseDto {

	public String attdCnt = "";
	
	public MyOnesterAttdDto() {
		super();
	}
	
}
