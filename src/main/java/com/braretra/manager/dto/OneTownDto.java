/*
 * Holds one town record: names and codes for the region levels, coordinates and range as strings,
 * usage and audit fields, geofence and store-count values, and a numeric showDate. Every string
 * starts as null rather than empty.
 */
package com.braretra.manager.dto;

public class OneTownDto extends BaseDto {
	/**
	 * Null defaults mean an unfilled field stays null. Code that compares or parses these strings
	 * must check for null first.
	 */
	public String townSeq 		= null;
	public String townName 		= null;
	public String sidoCode 		= null;
	public String sidoName 		= null;
	public String gugunCode 	= null;
	public String gugunName 	= null;
	public String latitude 		= null;
	public String longitude 	= null;
	public String range 		= null;
	public String useYn 		= null;
	public String regDate 		= null;
	public String regId 		= null;
	public String updateDate 	= null;
	public String updateId 		= null;
	public String scaleStage 	= null;
	public String isGeofence 	= null;
	public String storeCount 	= null;
	
	/*
	 * 최근접속시간
	 */
	public long showDate		= 0L;
	
	public OneTownDto () {
		super();
	}
}
