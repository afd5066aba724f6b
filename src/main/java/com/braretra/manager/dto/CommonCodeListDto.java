/*
 * Wraps a list of common codes; getCodeList creates it empty on first access.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class CommonCodeListDto extends BaseDto {
	private ArrayList<CommonCodeDto> codeList = null;

	/**
	 * Lazy creation lets callers add codes without checking for null; setCodeList(null) brings it
	 * back.
	 */
	public ArrayList<CommonCodeDto> getCodeList() {
		
		if (this.codeList == null) this.codeList = new ArrayList<CommonCodeDto>();
		return this.codeList;
	}
	public void setCodeList(ArrayList<CommonCodeDto> list) { this.codeList = list; }

}
