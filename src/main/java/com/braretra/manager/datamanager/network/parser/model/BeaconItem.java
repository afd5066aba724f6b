/*
 * Holds one beacon record as twenty-three string fields, all null until set. Each field has one
 * getter and one setter that store and return it unchanged. Nothing here converts, validates or
 * relates fields, so every rule about which values go together lives with the callers. Because
 * every value is text, any field used as a number must be parsed by the caller, and
 * Integer.parseInt on a still-null field throws NumberFormatException.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class BeaconItem extends BaseBean {
	
	/**
	 * These three fields are separate strings; setting one never fills in or checks the others.
	 */
	private String bcn_uuid 			= null;
	private String bcn_major			= null;
	private String bcn_minor 			= null;
	private String area_cd 				= null;
	private String bcn_type 			= null;
	private String bcn_setup_loc 		= null;
	private String bcn_setup_loc_seq 	= null;
	private String bcn_setup_floor 		= null;
	/**
	 * action_fg and action_url are independent: setting the flag does not require or clear the
	 * url, and the reverse also holds.
	 */
	private String action_fg 			= null;
	private String action_url 			= null;
	private String evt_seq 				= null;
	private String bcn_hw_oid 			= null;
	private String bcn_hw_ccode 		= null;
	private String bcn_hw_serialnumber 	= null;
	private String bcn_hw_callname 		= null;
	private String cnts 				= null;
	/**
	 * use_yn stays null until set, so compare it with the constant on the left, as in
	 * CONSTANT.equals(getUse_yn()), to avoid a NullPointerException.
	 */
	private String use_yn 				= null;
	/**
	 * local_push_yn and local_push_msg are set separately; storing a message does not change the
	 * flag, and neither setter checks the other.
	 */
	private String local_push_yn 		= null;
	private String local_push_msg		= null;
	private String bcn_fatigue			= null;
	/**
	 * mapp_seq, mapp_lvl and parent_mapp_seq are plain strings with no link between instances; any
	 * parent-child structure built from parent_mapp_seq is assembled outside this class.
	 */
	private String mapp_seq				= null;
	private String mapp_lvl				= null;	
	private String parent_mapp_seq		= null;

	public String getBcn_uuid() {
		return bcn_uuid;
	}
	public void setBcn_uuid(String bcn_uuid) {
		this.bcn_uuid = bcn_uuid;
	}
	public String getBcn_major() {
		return bcn_major;
	}
	public void setBcn_major(String bcn_major) {
		this.bcn_major = bcn_major;
	}
	public String getBcn_minor() {
		return bcn_minor;
	}
	public void setBcn_minor(String bcn_minor) {
		this.bcn_minor = bcn_minor;
	}
	public String getArea_cd() {
		return area_cd;
	}
	public void setArea_cd(String area_cd) {
		this.area_cd = area_cd;
	}
	public String getBcn_type() {
		return bcn_type;
	}
	public void setBcn_type(String bcn_type) {
		this.bcn_type = bcn_type;
	}
	public String getBcn_setup_loc() {
		return bcn_setup_loc;
	}
	public void setBcn_setup_loc(String bcn_setup_loc) {
		this.bcn_setup_loc = bcn_setup_loc;
	}
	public String getBcn_setup_loc_seq() {
		return bcn_setup_loc_seq;
	}
	public void setBcn_setup_loc_seq(String bcn_setup_loc_seq) {
		this.bcn_setup_loc_seq = bcn_setup_loc_seq;
	}
	public String getBcn_setup_floor() {
		return bcn_setup_floor;
	}
	public void setBcn_setup_floor(String bcn_setup_floor) {
		this.bcn_setup_floor = bcn_setup_floor;
	}
	public String getAction_fg() {
		return action_fg;
	}
	public void setAction_fg(String action_fg) {
		this.action_fg = action_fg;
	}
	public String getAction_url() {
		return action_url;
	}
	public void setAction_url(String action_url) {
		this.action_url = action_url;
	}
	public String getEvt_seq() {
		return evt_seq;
	}
	public void setEvt_seq(String evt_seq) {
		this.evt_seq = evt_seq;
	}
	public String getBcn_hw_oid() {
		return bcn_hw_oid;
	}
	public void setBcn_hw_oid(String bcn_hw_oid) {
		this.bcn_hw_oid = bcn_hw_oid;
	}
	public String getBcn_hw_ccode() {
		return bcn_hw_ccode;
	}
	public void setBcn_hw_ccode(String bcn_hw_ccode) {
		this.bcn_hw_ccode = bcn_hw_ccode;
	}
	public String getBcn_hw_serialnumber() {
		return bcn_hw_serialnumber;
	}
	public void setBcn_hw_serialnumber(String bcn_hw_serialnumber) {
		this.bcn_hw_serialnumber = bcn_hw_serialnumber;
	}
	public String getBcn_hw_callname() {
		return bcn_hw_callname;
	}
	public void setBcn_hw_callname(String bcn_hw_callname) {
		this.bcn_hw_callname = bcn_hw_callname;
	}
	public String getCnts() {
		return cnts;
	}
	public void setCnts(String cnts) {
		this.cnts = cnts;
	}
	public String getUse_yn() {
		return use_yn;
	}
	public void setUse_yn(String use_yn) {
		this.use_yn = use_yn;
	}
	/**
	 * From here the accessors no longer follow the field declaration order, but each pair still
	 * reads and writes only the field with the matching name.
	 */
	public String getMapp_seq() {
		return mapp_seq;
	}
	public void setMapp_seq(String mapp_seq) {
		this.mapp_seq = mapp_seq;
	}
	public String getMapp_lvl() {
		return mapp_lvl;
	}
	public void setMapp_lvl(String mapp_lvl) {
		this.mapp_lvl = mapp_lvl;
	}
	public String getParent_mapp_seq() {
		return parent_mapp_seq;
	}
	public void setParent_mapp_seq(String parent_mapp_seq) {
		this.parent_mapp_seq = parent_mapp_seq;
	}
	public String getLocal_push_yn() {
		return local_push_yn;
	}
	public void setLocal_push_yn(String local_push_yn) {
		this.local_push_yn = local_push_yn;
	}
	public String getLocal_push_msg() {
		return local_push_msg;
	}
	public void setLocal_push_msg(String local_push_msg) {
		this.local_push_msg = local_push_msg;
	}
	public String getBcn_fatigue() {
		return bcn_fatigue;
	}
	public void setBcn_fatigue(String bcn_fatigue) {
		this.bcn_fatigue = bcn_fatigue;
	}
}
