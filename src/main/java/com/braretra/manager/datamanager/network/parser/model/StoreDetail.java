package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * Holds a store's detail response: the store plus its event, coupon and stamp lists. Every field
 * stays null until its setter runs, so callers must handle a missing list.
 */
public class StoreDetail extends BaseBean {
	private Store store = null;
	private ArrayList<Event> eventList = null;
	private ArrayList<MyOneCoupon> cpnList = null;
	private ArrayList<Stamp> stmpList = null;
	
	
	/**
	 * @return the store
	 */
	public Store getStore() {
		// Getters return the stored object itself, so a caller's changes to a list show up here
		// too.
		return store;
	}
	/**
	 * @return the eventList
	 */
	public ArrayList<Event> getEventList() {
		return eventList;
	}
	/**
	 * @return the cpnList
	 */
	public ArrayList<MyOneCoupon> getCpnList() {
		return cpnList;
	}
	/**
	 * @return the stmpList
	 */
	public ArrayList<Stamp> getStmpList() {
		return stmpList;
	}
	/**
	 * @param store the store to set
	 */
	public void setStore(final Store store) {
		this.store = store;
	}
	/**
	 * @param eventList the eventList to set
	 */
	public void setEventList(final ArrayList<Event> eventList) {
		this.eventList = eventList;
	}
	/**
	 * @param cpnList the cpnList to set
	 */
	public void setCpnList(final ArrayList<MyOneCoupon> cpnList) {
		this.cpnList = cpnList;
	}
	/**
	 * @param stmpList the stmpList to set
	 */
	public void setStmpList(final ArrayList<Stamp> stmpList) {
		this.stmpList = stmpList;
	}
	
}
