/*
 * Opens braretra.db through SQLiteOpenHelper. A fresh install creates both tables from their model
 * classes' CREATE TABLE builders. An upgrade from a version below 3 drops four older tables and
 * creates the current two.
 */
package com.braretra.manager.datasource.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braretra.util.log.CJLog;

public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "braretra.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the
	 * next open.
	 */
	private static final int DATABASE_VERSION = 3;
	
	private String tag = "DbHelper";
	
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CJLog.d(tag, "onCreate....");
		db.execSQL(PushHistoryInfo.getTableMakingQuery());
		db.execSQL(OneTownInfo.getTableMakingQuery());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CJLog.d(tag, "onUpgrade....");
		// Only upgrades from a version below 3 do any work. Any exception outside the per-table
		// loop is swallowed, so the open still completes.
		try {
			if (oldVersion < 3) {
				// delete Legacy Tables
				db.execSQL("DROP TABLE IF EXISTS TBL_BRAND");
				db.execSQL("DROP TABLE IF EXISTS TBL_MENU");
				db.execSQL("DROP TABLE IF EXISTS TBL_MENU_PARAM");
				db.execSQL("DROP TABLE IF EXISTS TBL_MY_BRAND");
				// create new Tables; one that already exists is kept and the other is still made
				for (String query : new String[] { PushHistoryInfo.getTableMakingQuery(), OneTownInfo.getTableMakingQuery() }) {
					// The builders emit a plain CREATE TABLE, so an existing table raises an error
					// here, which is logged and then skipped.
					try {
						db.execSQL(query);
					} catch (Exception e) {
						CJLog.e(tag, "onUpgrade : " + e.getMessage());
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
}
