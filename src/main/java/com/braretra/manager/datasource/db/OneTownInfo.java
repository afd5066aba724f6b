/*
 * Holds one TBL_ONETOWN_AREA row as public fields and converts it to and from the database through
 * the OneTownAreaColumns enum. DbApi feeds cursor text into setColumnValue, which parses the
 * numeric columns. It writes rows with getValues, which leaves out fields still at their unset
 * marker (null for text, -1 for numbers). getTableMakingQuery builds the CREATE TABLE statement
 * from the same enum. A new column needs an enum constant, a field, a branch in setColumnValue,
 * getColumnValue and getValues, and a reset value.
 */
package com.braretra.manager.datasource.db;

import android.content.ContentValues;

import com.braretra.util.common.Quiet;

public class OneTownInfo {
	
	public String onetownSeq;
	public String onetownName;
	public String onetownLat;
	public String onetownLon;
	/**
	 * Each numeric field uses -1 as "unset", which resetFields assigns and getValues checks.
	 */
	public int onetownRad;
	public long updateDate;
	public int isGeoFence;
	public int isUse;
	public long showDate;
	
	public OneTownInfo() {
		// Numeric fields start at -1 rather than Java's 0, so a fresh object written with
		// getValues sends only the fields a caller actually set.
		resetFields();
	}
	
	/**
	 * Matches the column by getIdx and stores text columns as given. Numeric columns go through
	 * the Quiet parse helpers, and a column with no branch is ignored.
	 */
	public void setColumnValue(OneTownAreaColumns column, String value) {
		
		if (column.getIdx() == OneTownAreaColumns.ONETOWN_SEQ.getIdx()) {
			onetownSeq = value;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_NAME.getIdx()) {
			onetownName = value;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_LAT.getIdx()) {
			onetownLat = value;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_LON.getIdx()) {
			onetownLon = value;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_RAD.getIdx()) {
			onetownRad = Quiet.parseInt(value);
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_UPD_DATE.getIdx()) {
			updateDate = Quiet.parseLong(value);
			
		} else if (column.getIdx() == OneTownAreaColumns.IS_GEOFENCE.getIdx()) {
			isGeoFence = Quiet.parseInt(value);
			
		} else if (column.getIdx() == OneTownAreaColumns.IS_USE.getIdx()) {
			isUse = Quiet.parseInt(value);
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_SHOW_DATE.getIdx()) {
			showDate = Quiet.parseLong(value);
			
		}
		
	}
	
	/**
	 * Text fields come back unchanged. A numeric field comes back as null when it is 0 and as its
	 * decimal string otherwise. For example, isUse 1 gives "1", isUse 0 gives null, and an unset
	 * -1 gives "-1".
	 */
	public String getColumnValue(OneTownAreaColumns column) {
		
		String value = null;
		
		if (column.getIdx() == OneTownAreaColumns.ONETOWN_SEQ.getIdx()) {
			value = onetownSeq;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_NAME.getIdx()) {
			value = onetownName;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_LAT.getIdx()) {
			value = onetownLat;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_LON.getIdx()) {
			value = onetownLon;
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_RAD.getIdx()) {
			if (onetownRad != 0) {
				value = String.valueOf(onetownRad);
			}
			
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_UPD_DATE.getIdx()) {
			if (updateDate != 0) {
				value = String.valueOf(updateDate);
			}
			
		} else if (column.getIdx() == OneTownAreaColumns.IS_GEOFENCE.getIdx()) {
			if (isGeoFence != 0) {
				value = String.valueOf(isGeoFence);
			}
			
		} else if (column.getIdx() == OneTownAreaColumns.IS_USE.getIdx()) {
			if (isUse != 0) {
				value = String.valueOf(isUse);
			}
		} else if (column.getIdx() == OneTownAreaColumns.ONETOWN_SHOW_DATE.getIdx()) {
			if (showDate != 0) {
				value = String.valueOf(showDate);
			}
		}
		
		return value;
	}
	
	/**
	 * Skips null text and numbers at -1, but 0 is written. For example, with only onetownSeq "7"
	 * and isGeoFence 0 set, the result holds just those two entries, so an update leaves every
	 * other column as it was.
	 */
	public ContentValues getValues() {
		
		ContentValues values = new ContentValues();
		
		if (onetownSeq != null) {
			values.put(OneTownAreaColumns.ONETOWN_SEQ.getFieldName(), onetownSeq);
		}
		
		if (onetownName != null) {
			values.put(OneTownAreaColumns.ONETOWN_NAME.getFieldName(),	onetownName);
		}
		
		if (onetownLat != null) {
			values.put(OneTownAreaColumns.ONETOWN_LAT.getFieldName(), onetownLat);
		}
		
		if (onetownLon != null) {
			values.put(OneTownAreaColumns.ONETOWN_LON.getFieldName(),	onetownLon);
		}
		
		if (onetownRad > -1) {
			values.put(OneTownAreaColumns.ONETOWN_RAD.getFieldName(),	onetownRad);
		}
		
		if (updateDate > -1) {
			values.put(OneTownAreaColumns.ONETOWN_UPD_DATE.getFieldName(),	updateDate);
		}
		
		if (isGeoFence > -1) {
			values.put(OneTownAreaColumns.IS_GEOFENCE.getFieldName(),	isGeoFence);
		}
		
		if (isUse > -1) {
			values.put(OneTownAreaColumns.IS_USE.getFieldName(),	isUse);
		}
		
		if (showDate > -1) {
			values.put(OneTownAreaColumns.ONETOWN_SHOW_DATE.getFieldName(),	showDate);
		}
		
		return values;
	}
	
	/**
	 * Sets the unset markers that getValues relies on.
	 */
	private void resetFields() {
		
		onetownSeq = null;
		onetownName = null;
		onetownLat = null;
		onetownLon = null;
		onetownRad = -1;
		updateDate = -1;
		isGeoFence = -1;
		isUse = -1;
		showDate = -1;
		
	}
	
	/**
	 * With the current enum, this yields "CREATE TABLE TBL_ONETOWN_AREA(onetown_seq
	 * TEXT,...,onetown_show_dt LONG);". Each type word comes from FieldType.toString.
	 */
	public static String getTableMakingQuery() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("CREATE TABLE TBL_ONETOWN_AREA(");
		
		for (OneTownAreaColumns column : OneTownAreaColumns.values()) {
			
			sb.append(column.getFieldName());
			sb.append(" ");				
			sb.append(column.getFieldType());
			sb.append(",");
		}
		
		// Removes the comma that follows the last column.
		sb.deleteCharAt(sb.length() -1);
		
		sb.append(");");
		
		return sb.toString();
	}
	
	/**
	 * Declaration order sets the column order in CREATE TABLE and the read order in DbApi. index
	 * is what setColumnValue and getColumnValue compare, so it must stay unique. fieldName is the
	 * SQL column name.
	 */
	public static enum OneTownAreaColumns {
		
		ONETOWN_SEQ			(1,	"onetown_seq",			DatabaseInfo.FieldType.TYPE_TEXT),
		ONETOWN_NAME		(2,	"onetown_name",			DatabaseInfo.FieldType.TYPE_TEXT),
		ONETOWN_LAT			(3,	"onetown_lat",			DatabaseInfo.FieldType.TYPE_TEXT),
		ONETOWN_LON			(4,	"onetown_lon",			DatabaseInfo.FieldType.TYPE_TEXT),
		ONETOWN_RAD			(5,	"onetown_rad",			DatabaseInfo.FieldType.TYPE_INTEGER),
		ONETOWN_UPD_DATE	(6,	"onetown_upt_dt",		DatabaseInfo.FieldType.TYPE_LONG),
		IS_GEOFENCE			(7,	"is_geofence",			DatabaseInfo.FieldType.TYPE_INTEGER),
		IS_USE				(8,	"is_use",				DatabaseInfo.FieldType.TYPE_INTEGER),
		ONETOWN_SHOW_DATE	(9,	"onetown_show_dt",		DatabaseInfo.FieldType.TYPE_LONG);
		
		private int index;
		private String fieldName;
		private DatabaseInfo.FieldType fieldType;
		
		private OneTownAreaColumns(int index, String fieldName,	DatabaseInfo.FieldType fieldType) {
			this.index = index;
			this.fieldName = fieldName;
			this.fieldType = fieldType;
		}
		
		public int getIdx() {
			return this.index;
		}
		
		public String getFieldName() {
			return this.fieldName;
		}
		
		public DatabaseInfo.FieldType getFieldType() {
			return this.fieldType;
		}
		
		@Override
		public String toString() {
			return this.fieldName;
		}
	}
	
}
