/*
 * Wraps one app-wide SQLite connection for two tables: TBL_ONETOWN_AREA, mapped through
 * OneTownInfo, and TBL_PUSH_HISTORY, mapped through PushHistoryInfo. createInstance must run
 * before getInstance is used. The constructor opens the writable database once through DbHelper.
 * Every public method first checks that the handle is open and otherwise throws AccessFailError
 * with type LOCAL_DB. Reads walk a cursor and hand each row to a private reader that fills a model
 * from the enum's columns. All methods are synchronized on the single instance, so only one
 * database call runs at a time.
 */
package com.braretra.manager.datasource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.util.common.Quiet;

import java.util.ArrayList;

public class DbApi {

	/**
	 * Stays null until createInstance runs, and is never replaced after that.
	 */
	private static DbApi instance;
	
	private DbHelper dbHelper;
	private SQLiteDatabase database;
	
	/**
	 * Opens the writable database once and keeps it for the life of the singleton, so the methods
	 * below never reopen it.
	 */
	private DbApi(Context context) {
		dbHelper = new DbHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Double-checked locking builds at most one instance; a later call with another Context does
	 * nothing.
	 */
	public static void createInstance(Context context) {
		
		if (instance == null) {
			synchronized (DbApi.class) {
				if (instance == null) {
					instance = new DbApi(context);
				}
			}
		}
	}

	/**
	 * Returns null if createInstance has not yet run.
	 */
	public static DbApi getInstance() {
		return instance;
	}
	
	/**
	 * Returns every row the query matches; on no match it returns an empty list, never null.
	 */
	public synchronized ArrayList<OneTownInfo> getOneTownList() throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		ArrayList<OneTownInfo> list = new ArrayList<OneTownInfo>();
		
		// Binds 1 to both placeholders of QuerySet.selectAreaByGeofenceAndUse.
		String[] whereArgs = new String[] {	"1", "1"	};
		
		Cursor addOnCursor = database.rawQuery(QuerySet.selectAreaByGeofenceAndUse, whereArgs);
		while (addOnCursor != null && addOnCursor.moveToNext()) {
			list.add(readOneTownInfo(addOnCursor));
		}
		if (addOnCursor != null) {
			Quiet.close(addOnCursor);
		}
		
		return list;
	}
	
	/**
	 * Inserts only the columns that getValues includes, and returns SQLiteDatabase.insert's row
	 * id, or -1 on failure.
	 */
	public synchronized long addOneTownInfo(OneTownInfo oneTownInfo) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}

		ContentValues values = oneTownInfo.getValues();
		
		return database.insert("TBL_ONETOWN_AREA", null, values);
	}
	
	/**
	 * A null seq returns -1 without touching the database; otherwise it returns the raw update
	 * count, which is 0 when no row matches. Only fields that are not at their unset marker are
	 * overwritten.
	 */
	public synchronized int updateOneTownInfo(OneTownInfo oneTownInfo, String oneTownSeq) throws AccessFailError {

		if (oneTownSeq == null) {
			return -1;
		}
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		String[] whereArgs = new String[] {	oneTownSeq	};
		
		ContentValues values = oneTownInfo.getValues();
		
		return database.update("TBL_ONETOWN_AREA", values, QuerySet.areaSeqCondition, whereArgs);
	}
	
	/**
	 * Returns null for a null seq or when no row matches; if several rows match, only the first is
	 * read.
	 */
	public synchronized OneTownInfo getOneTownInfo(String oneTownSeq) throws AccessFailError {
		
		OneTownInfo oneTownInfo = null;
		
		if (oneTownSeq == null) {
			return oneTownInfo;
		}
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		String[] whereArgs = new String[] {	oneTownSeq	};
		
		Cursor addOnCursor = database.rawQuery(QuerySet.selectAreaBySeq, whereArgs);
		
		if (addOnCursor.moveToNext()) {
			oneTownInfo = readOneTownInfo(addOnCursor);
		}
		Quiet.close(addOnCursor);
		
		return oneTownInfo;
	}
	
	/**
	 * Returns -1 when the query yields no row, otherwise the long in the first column.
	 */
	public synchronized long getOneTownLastUpdateDate() throws AccessFailError {
		
		long lastUpdateDate = -1;
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		Cursor dateCursor = database.rawQuery(QuerySet.selectMaxAreaUpdateDate, null);
		if (dateCursor.moveToNext()) {
			lastUpdateDate = dateCursor.getLong(0);
		}
		if (dateCursor != null) {
			Quiet.close(dateCursor);
		}
		
		return lastUpdateDate;
	}
	
	/**
	 * Writes only the show-date column; a zero row count is turned into -1, so callers see either
	 * -1 or a positive count.
	 */
	public synchronized int updateOnetownShowDate(String oneTownSeq, long showDate) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		int resultCount = -1;
		
		String[] whereArgs = new String[] {	oneTownSeq	};
		
		ContentValues values = new ContentValues();
		values.put(OneTownInfo.OneTownAreaColumns.ONETOWN_SHOW_DATE.getFieldName(), showDate);
		
		int updCount = database.update("TBL_ONETOWN_AREA", values, QuerySet.areaSeqCondition, whereArgs);
		if (updCount != 0) {
			resultCount = updCount;
		}
		
		return resultCount;
	}
	
	/**
	 * The query behind the cursor must select every column named in OneTownAreaColumns, since each
	 * one is looked up by name and read as text before setColumnValue parses it.
	 */
	private synchronized OneTownInfo readOneTownInfo(Cursor oneTownCursor) {
		
		OneTownInfo oneTownInfo = new OneTownInfo();
		
		for (OneTownInfo.OneTownAreaColumns column : OneTownInfo.OneTownAreaColumns.values()) {
						
			int index = oneTownCursor.getColumnIndex(column.getFieldName());
			String value = oneTownCursor.getString(index);
			
			oneTownInfo.setColumnValue(column, value);
		}
		
		return oneTownInfo;
	}
	
	/**
	 * Inserts one PushHistoryInfo row built from its getValues, and returns the insert row id or
	 * -1.
	 */
	public synchronized long addPushHistoryList(PushHistoryInfo pushHistory) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		ContentValues values = pushHistory.getValues();
		
		return database.insert("TBL_PUSH_HISTORY", null, values);
	}
	
	/**
	 * Sets PUSH_CONFIRM to 1 on rows matching the message id and member id, in that argument
	 * order; it returns -1 when nothing matched.
	 */
	public synchronized int updatePushReadStatus(String pushMsgId, String mbrId) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		int resultCount = -1;
		
		String[] whereArgs = new String[] {	pushMsgId,	mbrId	};
		
		ContentValues values = new ContentValues();
		values.put(PushHistoryInfo.PushHistoryColumns.PUSH_CONFIRM.getFieldName(), 1);
		
		int updCount = database.update("TBL_PUSH_HISTORY", values, QuerySet.pushMsgIdMbrIdFilterCopy, whereArgs);
		if (updCount != 0) {
			resultCount = updCount;
		}
		
		return resultCount;
	}
	
	/**
	 * Returns every history row for the member, and an empty list when there are none.
	 */
	public synchronized ArrayList<PushHistoryInfo> getPushHistoryList(String mbrId) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		ArrayList<PushHistoryInfo> list = new ArrayList<PushHistoryInfo>();

		String[] whereArgs = new String[] {	mbrId	};
		
		Cursor pushHistoryCursor = database.rawQuery(QuerySet.selectPushHistoryByMbrId, whereArgs);
		while (pushHistoryCursor != null && pushHistoryCursor.moveToNext()) {
			list.add(readPushHistoryInfo(pushHistoryCursor));
		}
		if (pushHistoryCursor != null) {
			Quiet.close(pushHistoryCursor);
		}
		
		return list;
	}
	
	/**
	 * Same read as the unpaged overload, but the SQL text comes from QuerySet.appendLimit with the
	 * given offset and limit.
	 */
	public synchronized ArrayList<PushHistoryInfo> getPushHistoryList(String mbrId, int offset, int limit) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		ArrayList<PushHistoryInfo> list = new ArrayList<PushHistoryInfo>();
		
		String pagingQuery = QuerySet.appendLimit(QuerySet.selectPushHistoryByMbrId, offset, limit);
		
		String[] whereArgs = new String[] {	mbrId	};
		
		Cursor pushHistoryCursor = database.rawQuery(pagingQuery, whereArgs);

		while (pushHistoryCursor.moveToNext()) {
			list.add(readPushHistoryInfo(pushHistoryCursor));
		}
		
		Quiet.close(pushHistoryCursor);
		
		return list;
	}
	
	/**
	 * Returns -1 only when the count query yields no row; otherwise it returns the first column as
	 * an int.
	 */
	public synchronized int getPushHistoryListCount(String mbrId) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		int listCount = -1;
		
		String[] whereArgs = new String[] {	mbrId	};
		
		Cursor pushHistoryCursor = database.rawQuery(QuerySet.countPushHistoryByMbrId, whereArgs);

		if (pushHistoryCursor.moveToNext()) {
			listCount = pushHistoryCursor.getInt(0);
		}
		
		Quiet.close(pushHistoryCursor);
		
		return listCount;
	}
	
	/**
	 * Binds "0" and then the member id; updatePushReadStatus is where PUSH_CONFIRM becomes 1.
	 */
	public synchronized int getPushHistoryUnreadCount(String mbrId) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		int listCount = -1;
		
		String[] whereArgs = new String[] {	"0", mbrId	};
		
		Cursor pushHistoryCursor = database.rawQuery(QuerySet.countPushHistoryByConfirmAndMbrId, whereArgs);

		if (pushHistoryCursor.moveToNext()) {
			listCount = pushHistoryCursor.getInt(0);
		}
		
		Quiet.close(pushHistoryCursor);
		
		return listCount;
	}
	
	/**
	 * Returns -1 when no row was deleted, otherwise the number of rows removed.
	 */
	public synchronized int deletePushItem(String pushMsgId, String mbrId) throws AccessFailError {
		
		if (database == null || !database.isOpen()) {
			throw new AccessFailError(AccessFailError.Type.LOCAL_DB, "Local Database Access Fail");
		}
		
		int delCount = -1;
		
		String[] whereArgs = new String[] {	pushMsgId, mbrId	};
		
		int resultCount = database.delete("TBL_PUSH_HISTORY", QuerySet.pushMsgIdMbrIdFilter, whereArgs);
		if (resultCount != 0) {
			delCount = resultCount;
		}
		
		return delCount;
	}
	
	/**
	 * Needs every PushHistoryColumns name present in the cursor; each value is passed as a String
	 * to setColumnValue.
	 */
	private synchronized PushHistoryInfo readPushHistoryInfo(Cursor pushHistoryCursor) {
		
		PushHistoryInfo pushHistoryInfo = new PushHistoryInfo();
		
		for (PushHistoryInfo.PushHistoryColumns column : PushHistoryInfo.PushHistoryColumns.values()) {
						
			int index = pushHistoryCursor.getColumnIndex(column.getFieldName());
			String value = pushHistoryCursor.getString(index);
			
			pushHistoryInfo.setColumnValue(column, value);
		}
		
		return pushHistoryInfo;
	}
}
