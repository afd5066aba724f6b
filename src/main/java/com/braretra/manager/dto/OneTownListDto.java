package com.braretra.manager.dto;

import java.util.ArrayList;

/**
 * Pairs the server's total town count with the received OneTownDto list. The list is created
 * lazily on first access.
 */
public class OneTownListDto extends BaseDto {

	public int totalCount = 0;
	
	private ArrayList<OneTownDto> oneTownList = null;
	
	public OneTownListDto() {
		super();
	}
	
	/**
	 * Never returns null; a missing or null-set list is replaced by a new empty one.
	 */
	public ArrayList<OneTownDto> getOneTownList() {
		if (oneTownList == null) {
			oneTownList = new ArrayList<OneTownDto>();
		}
		return oneTownList;
	}
	
	public void setOneTownList(ArrayList<OneTownDto> oneTownList) {
		this.oneTownList = oneTownList;
	}
}
