package com.braretra.manager.dto;

import java.util.ArrayList;

/**
 * Pairs the server's total stamp count with the received list. The list is created lazily, so
 * getStampList never returns null.
 */
public class MyStampListDto extends BaseDto {
	
	public int totalCount = 0;
	private ArrayList<MyStampDto> stampList = null;
	
	public MyStampListDto() {
		super();
	}
	
	/**
	 * Returns a new empty list when none was set or null was set.
	 */
	public ArrayList<MyStampDto> getStampList() {
		if (stampList == null) {
			stampList = new ArrayList<MyStampDto>();
		}
		return stampList;
	}
	
	public void setStampList(ArrayList<MyStampDto> list) {
		this.stampList = list;
	}

}
