/*
 * Bundles an event list with an applied-event count and a list count.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class EventListPackageDto extends BaseDto {

	public int eventApplyCount = 0; /** 이벤트 참여 건수 */
	public int totalCount = 0; /** 리스트 건수 */

	private ArrayList<EventItemDto> eventList = null;

	public void setEventList(ArrayList<EventItemDto> list) {

		this.eventList = list;
	}

	/**
	 * Creates the list on first access, so callers always receive a list; setEventList(null)
	 * brings this lazy creation back.
	 */
	public ArrayList<EventItemDto> getEventList() {

		if (this.eventList == null)
			this.eventList = new ArrayList<EventItemDto>();
		return this.eventList;
	}
}
