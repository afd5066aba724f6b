/*
 * Read-only event list response: totalCount and ptcp_cnt as strings, plus Event items in evtList.
 * evtList stays null unless filled, so callers must check it before iterating.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class EventList extends BaseBean {
	private String totalCount = null;
	private String ptcp_cnt = null;
	private ArrayList<Event> evtList = null;

	public String getTotalCount() {
		return totalCount;
	}

	public String getPtcp_cnt() {
		return ptcp_cnt;
	}

	public ArrayList<Event> getEvtList() {
		return evtList;
	}
}
