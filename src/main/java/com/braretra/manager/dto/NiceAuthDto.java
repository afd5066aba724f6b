/*
 * Extends BaseAuthDto with a single sequence string, empty by default.
 */
package com.braretra.manager.dto;

public class NiceAuthDto extends BaseAuthDto {

	public String resSeq = "";

	public NiceAuthDto() {
		super();
	}

}
