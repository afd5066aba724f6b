/*
 * Holds the SQL text for the area and push-history tables as string constants. The caller binds
 * the '?' placeholders in order. Two constants are bare conditions with no WHERE keyword, and
 * appendLimit adds paging to any of the queries.
 */
package com.braretra.manager.datasource.db;

/**
 * SQL used by DbApi. Values are bound through the '?' placeholders.
 */
public class QuerySet {

	public static final String selectAreaByGeofenceAndUse =
			"SELECT * FROM TBL_ONETOWN_AREA WHERE is_geofence = ? AND is_use = ?";

	/**
	 * This is only the condition; selectAreaBySeq puts the WHERE clause in front of it, so both
	 * bind one sequence value.
	 */
	public static final String areaSeqCondition = "onetown_seq = ?";

	public static final String selectAreaBySeq =
			"SELECT * FROM TBL_ONETOWN_AREA WHERE " + areaSeqCondition;

	public static final String selectMaxAreaUpdateDate =
			"SELECT MAX(onetown_upt_dt) FROM TBL_ONETOWN_AREA";

	public static final String selectPushHistoryByMbrId =
			"SELECT * FROM TBL_PUSH_HISTORY WHERE mbr_id = ? ORDER BY push_dt DESC";

	public static final String countPushHistoryByMbrId =
			"SELECT COUNT(*) FROM TBL_PUSH_HISTORY WHERE mbr_id = ?";

	public static final String countPushHistoryByConfirmAndMbrId =
			"SELECT COUNT(*) FROM TBL_PUSH_HISTORY WHERE push_confirm = ? AND mbr_id = ?";

	public static final String pushMsgIdMbrIdFilter = "push_msg_id = ? AND mbr_id = ?";

	public static final String pushMsgIdMbrIdFilterCopy = pushMsgIdMbrIdFilter;

	/**
	 * The arguments come as offset then limit, while the SQL puts LIMIT first: appendLimit(q, 20,
	 * 10) yields q + " LIMIT 10 OFFSET 20", which is rows 21 to 30.
	 */
	public static String appendLimit(String query, int offset, int limit) {
		return query + " LIMIT " + limit + " OFFSET " + offset;
	}
}
