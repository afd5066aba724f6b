/*
 * Holds three address parts as strings, each empty by default.
 */
package com.braretra.manager.dto;

public class AddressDto extends BaseDto {

	public String sido = "";
	public String gugun = "";
	public String dong = "";
}
