/*
 * Wraps a SQLite database named push, version 1, that holds a message table for received
 * notifications and a gcm table for registration ids. open() must be called before any query
 * method, since they all use the database field it sets, and close() releases it through the
 * helper. Messages are inserted unread with readyn N, set to Y by updateColumnReadMessage, listed
 * newest first and deleted by a list of ids. Ids are bound as query arguments, except in
 * deleteMessage, which quotes them into the SQL text.
 */
package com.veltania.pushlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushClientDB {

    /**
     * Column names. Only columns created in DatabaseHelper.onCreate can be stored; the insert
     * methods use KEY_ID, KEY_DATE, KEY_TYPE, KEY_TITLE, KEY_MESSAGE, KEY_URL and KEY_READYN.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_ID = "id";
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_OSVERSION = "osversion";
    public static final String KEY_APPVERSION = "appversion";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATE = "date";
    public static final String KEY_FLAG = "flag";

    //message table
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_URL = "url";
    public static final String KEY_READYN = "readyn";

    public static final String KEY_PERIOD = "period";
    public static final String KEY_FROMTIME = "fromtime";
    public static final String KEY_TOTIME = "totime";
    public static final String KEY_EXECUTETIME = "executetime";

    
    private final Context context;
 
    private DatabaseHelper dbHelper;
    /**
     * Static, so one connection is shared by every PushClientDB instance; each open() replaces it,
     * and all instances then use the most recently opened one.
     */
    private static SQLiteDatabase database;
 
    public PushClientDB(Context aContext) {
			this.context = aContext;
        }
     
    public PushClientDB open() {

    		dbHelper = new DatabaseHelper(context);
    		database = dbHelper.getWritableDatabase();

        return this;
    	}

		public void close() {
    		dbHelper.close();
    		}

		/**
		 * Returns the new row id, or -1 if SQLiteDatabase.insert fails. Duplicates are not
		 * checked, so repeated calls add rows.
		 */
		public long insertColumnRegistId(String aRegistId, String aDate) {
						ContentValues lContentValues = new ContentValues();

						lContentValues.put(KEY_ID, aRegistId);
						lContentValues.put(KEY_DATE, aDate);

						long lCount = database.insert("gcm", null, lContentValues);

						return lCount;
		}
		
		public long insertColumnMessage(String aGUID, String aType, String aTitle, String aMessage, String aUrl, String aDate) {
			
			ContentValues lContentValues = new ContentValues();
			
			lContentValues.put(KEY_ID, aGUID);
			lContentValues.put(KEY_TYPE, aType);
		lContentValues.put(KEY_TITLE, aTitle);
			lContentValues.put(KEY_MESSAGE, aMessage);
			lContentValues.put(KEY_URL, aUrl);
			lContentValues.put(KEY_READYN, "N");
			lContentValues.put(KEY_DATE, aDate);
			
			long lCount  = database.insert("message",null, lContentValues);
			
			return lCount;
			
			
		}
		/**
		 * True when at least one message row has this id; false when the query returns no rows.
		 */
		public boolean selectColumnMessage(String aGUID) {
			
			Cursor lCursor = database.rawQuery("SELECT id FROM message WHERE id = ?", new String[] { String.valueOf(aGUID) });

			boolean res = false;
			
			if(lCursor != null && lCursor.getCount() > 0){
				if(lCursor.moveToFirst()){
					do{
						res = true;
					}while(lCursor.moveToNext());
				}
			} 
			lCursor.close();
			
			return res; 

		}

		public ArrayList<Map<String, String>> selectColumnMessageList() {

			ArrayList<Map<String, String>> res = new ArrayList<Map<String,String>>();
			
			 // Rows are ordered by the date text, so they sort chronologically only when dates are
			 // stored in a fixed-width, most-significant-first format.
			 Cursor lCursor = database.rawQuery("SELECT * FROM message order by date desc", null);

			 if(lCursor != null && lCursor.getCount() > 0){
				 if(lCursor.moveToFirst()){
					 do{
				
						 Map<String,String> map = new HashMap<String, String>();
						 map.put("id"			, lCursor.getString(lCursor.getColumnIndex("id"))			)		;
						 map.put("title"	, lCursor.getString(lCursor.getColumnIndex("title"))	)			;
						 map.put("message"	, lCursor.getString(lCursor.getColumnIndex("message"))	)	;
						 map.put("url"			, lCursor.getString(lCursor.getColumnIndex("url"))			)		;
						 map.put("type"		, lCursor.getString(lCursor.getColumnIndex("type"))		)		;
						 map.put("readyn"	, lCursor.getString(lCursor.getColumnIndex("readyn"))	)		;
						 map.put("date"		, lCursor.getString(lCursor.getColumnIndex("date"))		)		;
						 
						 res.add(map);

					 }while (lCursor.moveToNext());
				}
			}
			 
			 lCursor.close();
			 
			return res;
		}

		public void updateColumnReadMessage(String aGUID) {

			database.execSQL("UPDATE message SET readyn = 'Y' WHERE id = ?", new Object[] { String.valueOf(aGUID) });
			 
		}

		/**
		 * Returns the id of the last row the cursor visits, or an empty string when the gcm table
		 * has no rows.
		 */
		public String selectColumnRegistId(String aRegistId) {

			String lReturn = "";
			
			Cursor lCursor = database.rawQuery("SELECT id FROM gcm", null);

			if(lCursor != null && lCursor.getCount() > 0){
				if(lCursor.moveToFirst()){
					do{
						lReturn = lCursor.getString(lCursor.getColumnIndex("id"));
					}while (lCursor.moveToNext());
				}
			}
			
			lCursor.close();
			return lReturn;
		}

		public int deleteMessage(List<String> aPushId) {

			String ids = "";
            
	        StringBuilder lIdArr = new StringBuilder();

	        // For ids a and o'k the loop builds 'a','o''k', giving the clause id in('a','o''k').
	        // The return value is the number of rows deleted.
	        for(int ii=0; ii<aPushId.size(); ii++){
	            if(ii!= 0) {
	                lIdArr.append(",");
	            }
	            ids = aPushId.get(ii);

	            // quotes are doubled so the id stays a single SQL string literal
	            lIdArr.append("'" + String.valueOf(ids).replace("'", "''") + "'");
	        }
	        
	        return database.delete("message", "id in(" + lIdArr.toString() + ")", null);
		}
    
    static class DatabaseHelper extends SQLiteOpenHelper{
 
        	DatabaseHelper(Context context) {
            	super(context, "push", null, 1);
        	}
 
        	@Override
        	public void onCreate(SQLiteDatabase db) {
							// Runs only when the push database does not exist yet. The id column
							// holds the message or registration id and is separate from the
							// autoincrement _id key.
							db.execSQL("create table message (_id integer primary key autoincrement, "
								+ "id text , title text, message text, type text, url text, readyn text, date text);");
							
							db.execSQL("create table gcm (_id integer primary key autoincrement, "
								+ "id text , date text);");
				            }
 
        	@Override
        	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS notes");
            onCreate(db);
        }
    }    
}
