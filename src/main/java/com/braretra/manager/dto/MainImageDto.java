/*
 * Pairs a main-screen image URL with its description text, both empty by default.
 */
package com.braretra.manager.dto;

public class MainImageDto extends BaseDto {
	
	public String mainImageUrl = "";
	public String mainImageDesc = "";
	
	public MainImageDto() {
		super();
	}

}
