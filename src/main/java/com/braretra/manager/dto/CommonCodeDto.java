/*
 * Holds one common code with its name and description, all empty by default.
 */
package com.braretra.manager.dto;

public class CommonCodeDto extends BaseDto {

	public String commonCode = "";
	public String commonName = "";
	public String commonDesc = "";
}
