/*
 * Extends BaseAuthDto with a sequence value and three check strings, all defaulting to empty
 * strings.
 */
package com.braretra.manager.dto;

public class KmcAuthDto extends BaseAuthDto {

	public String resSeq = "";
	public String resCheck1 = "";
	public String resCheck2 = "";
	public String resCheck3 = "";
	
	public KmcAuthDto() {
		super();
	}

}
