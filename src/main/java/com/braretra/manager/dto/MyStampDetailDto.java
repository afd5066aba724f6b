/*
 * Collects the detail view of one stamp: the counts, the single-brand and offline-store flags, the
 * stamp header as a MyStampDto, the per-stamp entries and the related brands. Each of the three
 * getters creates its object on first access, so callers always get a non-null header and lists.
 * stampCount and stampTotalCount are set independently; nothing here keeps them in step with the
 * size of stampList.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class MyStampDetailDto extends BaseDto {

	public int stampCount = 0;
	public int stampTotalCount = 0;
	public boolean isSingleBrandStamp = false;
	public boolean hasOfflineStore = false;
	public String offlineStoreNo = "";

	private MyStampDto stampDto = null;
	private ArrayList<MyStampDetailItemDto> stampList = null;
	private ArrayList<MyStampDetailBrandItemDto> brandList = null;

    public MyStampDetailDto () {
        super();
    }

	/**
	 * Returns a default MyStampDto when none was set, so views can read its fields without a null
	 * check.
	 */
	public MyStampDto getStampDto() {
		if (stampDto == null) {
			stampDto = new MyStampDto();
		}
		return stampDto;
	}

	public void setStampDto(MyStampDto stampDto) {
		this.stampDto = stampDto;
	}

	public ArrayList<MyStampDetailItemDto> getStampList() {
		if (stampList == null) {
			stampList = new ArrayList<MyStampDetailItemDto>();
		}
		return stampList;
	}

	/**
	 * This is the setter for stampList; the getter is getStampList. Passing null is undone by the
	 * next getStampList call.
	 */
	public void setmStampList(ArrayList<MyStampDetailItemDto> stampList) {
		this.stampList = stampList;
	}

	public ArrayList<MyStampDetailBrandItemDto> getBrandList() {
		if (brandList == null) {
			brandList = new ArrayList<MyStampDetailBrandItemDto>();
		}
		return brandList;
	}

	public void setBrandList(ArrayList<MyStampDetailBrandItemDto> brandList) {
		this.brandList = brandList;
	}

}
