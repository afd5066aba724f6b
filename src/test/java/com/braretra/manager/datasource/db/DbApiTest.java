/*
 * Exercises the app's database layer under Robolectric. One test drives the DbApi singleton
 * through the town and push-history queries in sequence, each assertion resting on the rows
 * written just before it. The other builds a version-2 database file by hand and opens it through
 * DbHelper to check the upgrade path. DbApi.createInstance is called with the application before
 * getInstance is used.
 */
package com.braretra.manager.datasource.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbApiTest {

	/**
	 * Builds a town row with isUse fixed at 1, so only the sequence, geofence flag and update date
	 * differ between rows.
	 */
	private static OneTownInfo town(String seq, int geofence, long updateDate) {
		OneTownInfo info = new OneTownInfo();
		info.onetownSeq = seq;
		info.isGeoFence = geofence;
		info.isUse = 1;
		info.updateDate = updateDate;
		return info;
	}

	private static PushHistoryInfo push(String msgId, String mbrId, long date) {
		PushHistoryInfo info = new PushHistoryInfo();
		info.pushMsgId = msgId;
		info.mbrId = mbrId;
		info.pushDate = date;
		return info;
	}

	@Test
	public void oneTownAndPushHistoryQueries() throws Exception {
		DbApi.createInstance(RuntimeEnvironment.getApplication());
		DbApi db = DbApi.getInstance();

		// Two towns with different geofence flags and update dates. The last-update query is
		// expected to return the larger date, and the town list only the row whose flag is 1.
		db.addOneTownInfo(town("1", 1, 20240101L));
		db.addOneTownInfo(town("2", 2, 20240301L));
		assertEquals(20240301L, db.getOneTownLastUpdateDate());
		ArrayList<OneTownInfo> geofences = db.getOneTownList();
		assertEquals(1, geofences.size());
		assertEquals("1", geofences.get(0).onetownSeq);
		// The update passes an object with only the name set. The later check that isGeoFence
		// stays 2 shows the update is expected to leave the other columns of town 2 alone.
		OneTownInfo renamed = new OneTownInfo();
		renamed.onetownName = "명동";
		assertEquals(1, db.updateOneTownInfo(renamed, "2"));
		assertEquals("명동", db.getOneTownInfo("2").onetownName);
		assertEquals(2, db.getOneTownInfo("2").isGeoFence);

		// Three messages for member a, and one for b that reuses id p1. Marking p1 read for a must
		// change exactly one row and leave b's unread count at 1, so a read is keyed by message
		// and member together.
		db.addPushHistoryList(push("p1", "a", 1L));
		db.addPushHistoryList(push("p2", "a", 2L));
		db.addPushHistoryList(push("p3", "a", 3L));
		db.addPushHistoryList(push("p1", "b", 4L));
		assertEquals(3, db.getPushHistoryUnreadCount("a"));
		assertEquals(1, db.updatePushReadStatus("p1", "a"));
		assertEquals(2, db.getPushHistoryUnreadCount("a"));
		assertEquals(1, db.getPushHistoryUnreadCount("b"));
		// The page is expected to skip p3 and give p2 then p1, in descending push date. p1 now
		// carries pushConfirm 1 from the earlier read.
		ArrayList<PushHistoryInfo> page = db.getPushHistoryList("a", 1, 2);
		assertEquals("p2", page.get(0).pushMsgId);
		assertEquals("p1", page.get(1).pushMsgId);
		assertEquals(1, page.get(1).pushConfirm);
		assertEquals(1, db.deletePushItem("p3", "a"));
		assertEquals(2, db.getPushHistoryListCount("a"));
	}

	/** An install at version 2 that already holds the push table: the upgrade still makes the town table. */
	@Test
	public void upgradeFromAnInstallThatHasThePushTableMakesTheOther() {
		Application app = RuntimeEnvironment.getApplication();
		// Creates the database file at version 2 holding only the push table, under the same name
		// DbHelper opens. Opening it through DbHelper then goes through the upgrade to 3 rather
		// than a fresh create.
		SQLiteDatabase old = app.openOrCreateDatabase("braretra.db", 0, null);
		old.execSQL("CREATE TABLE TBL_PUSH_HISTORY(x TEXT)");
		old.setVersion(2);
		old.close();
		SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
		// Looks the town table up in sqlite_master; if the upgrade skipped it, no row comes back
		// and moveToFirst is false.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {"TBL_ONETOWN_AREA"});
		assertTrue(c.moveToFirst());
		c.close();
		assertEquals(3, db.getVersion());
	}
}
