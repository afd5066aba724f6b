/*
 * Describes one beacon by uuid, major and minor values, with location, action, link and local-push
 * settings, plus root uuid, major and minor values. The private beaconList lets one instance also
 * act as a container for further BeaconDto entries.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class BeaconDto extends BaseDto {

	public String uuid = "";
	public int major = 0;
	public int minor = 0;
	public String location = "";
	public String location_seq = "";
	public String type = "";
	public String mega = "";
	public String megaCode = "";
	public String action = "";
	public String beaconUrl = "";
	public String menu_id = "";
	public String event_seq = "";
	public String floor = "";
	public String code = "";
	public String identifie = "";
	public String mappingLevel = "";
	public boolean isUseYn = false;
	public boolean isLocalPushYn = false;
	public String localPushMsg = "";
	public String after = "";
	public String rootUuid = "";
	public int rootMajor = 0;
	public int rootMinor = 0;
	
	private ArrayList<BeaconDto> beaconList = null;
	
	/**
	 * Creates the list on first access, so callers can add entries without a null check;
	 * setBeaconList(null) resets it to be created again.
	 */
	public ArrayList<BeaconDto> getBeaconList() {
		
		if (this.beaconList == null) this.beaconList = new ArrayList<BeaconDto>();
		return this.beaconList;
	}
	public void setBeaconList(ArrayList<BeaconDto> list) { this.beaconList = list; }
}
