/*
 * Groups one stamp detail result: a Stamp header, a list of StampDetailListItem rows and a list of
 * StampDetailBrandListItem entries. All three start null and are set independently, so callers
 * null-check each one. getStamp and setStamp reach the field named stmp.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class StampDetail extends BaseBean {

	private Stamp stmp = null;        
	private ArrayList<StampDetailListItem> stmpList = null;
	private ArrayList<StampDetailBrandListItem> brndInfoList = null;
	
	public Stamp getStamp() {
		return stmp;
	}
	public void setStamp(Stamp stmp) {
		this.stmp = stmp;
	}
	public ArrayList<StampDetailListItem> getStmpList() {
		return stmpList;
	}
	public void setStmpList(ArrayList<StampDetailListItem> stmpList) {
		this.stmpList = stmpList;
	}
	public ArrayList<StampDetailBrandListItem> getBrndInfoList() {
		return brndInfoList;
	}
	public void setBrndInfoList(
			ArrayList<StampDetailBrandListItem> brndInfoList) {
		this.brndInfoList = brndInfoList;
	}
	
}
