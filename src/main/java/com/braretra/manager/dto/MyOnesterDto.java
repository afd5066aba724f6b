/*
 * Extends StoreItemDto with level, attendance, success, benefit and initial-message fields, plus a
 * list of MyOnesterMissionDto entries. Most values are strings; the unlimited-person and
 * attendance flags are booleans. The list is created lazily, so getMstList never returns null.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class MyOnesterDto extends StoreItemDto {

	public String onesterLvl = "";
	public String attdCnt = "";
	
	public String succCnt = "";
	public String atdDay = "";
	public String benefitPoint = "";
	
	public boolean isUnlimitedPersonFlag = false;
	public String benefitPerson = "";
	public String benefitDate = "";
	
	public boolean attdYn = false;
	public String onester_initmsg = "";
	
	private ArrayList<MyOnesterMissionDto> mstList = null;
	
	public MyOnesterDto() {
		super();
	}

	/**
	 * Creates an empty list on first access. After setMstList(null), the next call here replaces
	 * the null with a new empty list.
	 */
	public ArrayList<MyOnesterMissionDto> getMstList() {
		if (mstList == null) {
			mstList = new ArrayList<MyOnesterMissionDto>();
		}
		return mstList;
	}

	public void setMstList(ArrayList<MyOnesterMissionDto> mstList) {
		this.mstList = mstList;
	}
}
