/*
 * Holds one BeaconItem and an ArrayList of them, both null until set; setBeaconList keeps the
 * caller's list itself rather than a copy.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class BeaconDetail extends BaseBean {

	private BeaconItem beacon = null;
	private ArrayList<BeaconItem> beaconList = null;

	public BeaconItem getBeacon() {
		return beacon;
	}

	public void setBeacon(BeaconItem beacon) {
		this.beacon = beacon;
	}

	public ArrayList<BeaconItem> getBeaconList() {
		return beaconList;
	}

	public void setBeaconList(ArrayList<BeaconItem> beaconList) {
		this.beaconList = beaconList;
	}
}
