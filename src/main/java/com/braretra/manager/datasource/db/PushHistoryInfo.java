/*
 * Maps one push-notification history record between string column values, ContentValues for
 * insertion and the CREATE TABLE statement, all driven by the PushHistoryColumns enum.
 * setColumnValue fills fields one column at a time, and getValues writes only the ones that are
 * set. getTableMakingQuery emits one column per enum constant in declaration order. Because
 * getValues looks up enum constants by position, the enum order and the texts array must change
 * together.
 */
package com.braretra.manager.datasource.db;

import android.content.ContentValues;

import com.braretra.util.common.Quiet;

/**
 * One row of TBL_PUSH_HISTORY. -1 in a numeric field and null in a String field mean "unset".
 */
public class PushHistoryInfo {

	public String pushMsgId;
	public String mbrId;
	public String pushType;
	public String title;
	public String content;
	public long pushDate;
	public String menuId;
	public String eventType;
	public String webUrl;
	public String townSeq;
	public String coopcoCd;
	public String mchtNo;
	public String brndCd;
	public String evtSeq;
	public String cpnCd;
	public int pushConfirm;

	/**
	 * Starts with pushDate unset at -1 and pushConfirm at 0, so a fresh object writes push_confirm
	 * but not push_dt.
	 */
	public PushHistoryInfo() {
		resetFields();
	}

	/**
	 * The two numeric columns are parsed with Quiet; every other column is stored as given. A null
	 * column makes the switch throw NullPointerException.
	 */
	public void setColumnValue(PushHistoryColumns column, String value) {

		switch (column) {
		case PUSH_MSG_ID:	pushMsgId = value;	break;
		case MBR_ID:		mbrId = value;		break;
		case PUSH_TYPE:		pushType = value;	break;
		case TITLE:			title = value;		break;
		case CONTENT:		content = value;	break;
		case PUSH_DATE:		pushDate = Quiet.parseLong(value);	break;
		case MENU_ID:		menuId = value;		break;
		case EVENT_TYPE:	eventType = value;	break;
		case WEB_URL:		webUrl = value;		break;
		case TOWN_SEQ:		townSeq = value;	break;
		case COOPCO_CD:		coopcoCd = value;	break;
		case MCHT_NO:		mchtNo = value;		break;
		case BRND_CD:		brndCd = value;		break;
		case EVT_SEQ:		evtSeq = value;		break;
		case CPN_CD:		cpnCd = value;		break;
		case PUSH_CONFIRM:	pushConfirm = Quiet.parseInt(value);	break;
		}
	}

	/**
	 * Only fields that are set are written, as in OneTownInfo.getValues.
	 */
	public ContentValues getValues() {

		ContentValues values = new ContentValues();
		// Position i matches PushHistoryColumns ordinal i. The null at index 5 holds PUSH_DATE's
		// slot so the later fields stay aligned, and PUSH_CONFIRM, ordinal 15, is handled by the
		// check below.
		String[] texts = { pushMsgId, mbrId, pushType, title, content, null, menuId, eventType, webUrl,
				townSeq, coopcoCd, mchtNo, brndCd, evtSeq, cpnCd };

		for (int i = 0; i < texts.length; i++) {
			if (texts[i] != null) {
				// E.g. i = 6 reads menuId and writes it under menu_id.
				values.put(PushHistoryColumns.values()[i].getFieldName(), texts[i]);
			}
		}

		// Only -1 and below count as unset, so a pushDate of 0 is still written.
		if (pushDate > -1) {
			values.put(PushHistoryColumns.PUSH_DATE.getFieldName(), pushDate);
		}

		// pushConfirm starts at 0, so this writes 0 unless it was set to -1 or lower.
		if (pushConfirm > -1) {
			values.put(PushHistoryColumns.PUSH_CONFIRM.getFieldName(), pushConfirm);
		}

		return values;
	}

	private void resetFields() {
		pushDate = -1;
		pushConfirm = 0;
	}

	public static String getTableMakingQuery() {

		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE TBL_PUSH_HISTORY(");

		for (PushHistoryColumns column : PushHistoryColumns.values()) {

			sb.append(column.getFieldName());
			sb.append(" ");
			sb.append(column.getFieldType());
			sb.append(",");
		}

		// Drops the comma after the last column before the closing parenthesis is added.
		sb.deleteCharAt(sb.length() -1);

		sb.append(");");

		return sb.toString();
	}

	/**
	 * getValues relies on the TEXT columns coming first in this order, PUSH_DATE sixth.
	 */
	public static enum PushHistoryColumns {

		PUSH_MSG_ID		("push_msg_id",		DatabaseInfo.FieldType.TYPE_TEXT),
		MBR_ID			("mbr_id",			DatabaseInfo.FieldType.TYPE_TEXT),
		PUSH_TYPE		("push_type",		DatabaseInfo.FieldType.TYPE_TEXT),
		TITLE			("title",			DatabaseInfo.FieldType.TYPE_TEXT),
		CONTENT			("content",			DatabaseInfo.FieldType.TYPE_TEXT),
		PUSH_DATE		("push_dt",			DatabaseInfo.FieldType.TYPE_LONG),
		MENU_ID			("menu_id",			DatabaseInfo.FieldType.TYPE_TEXT),
		EVENT_TYPE		("evt_type",		DatabaseInfo.FieldType.TYPE_TEXT),
		WEB_URL			("web_url",			DatabaseInfo.FieldType.TYPE_TEXT),
		TOWN_SEQ		("town_seq",		DatabaseInfo.FieldType.TYPE_TEXT),
		COOPCO_CD		("coopco_cd",		DatabaseInfo.FieldType.TYPE_TEXT),
		MCHT_NO			("mcht_no",			DatabaseInfo.FieldType.TYPE_TEXT),
		BRND_CD			("brnd_cd",			DatabaseInfo.FieldType.TYPE_TEXT),
		EVT_SEQ			("evt_seq",			DatabaseInfo.FieldType.TYPE_TEXT),
		CPN_CD			("cpn_cd",			DatabaseInfo.FieldType.TYPE_TEXT),
		PUSH_CONFIRM	("push_confirm",	DatabaseInfo.FieldType.TYPE_INTEGER);

		private String fieldName;
		private DatabaseInfo.FieldType fieldType;

		private PushHistoryColumns(String fieldName, DatabaseInfo.FieldType fieldType) {
			this.fieldName = fieldName;
			this.fieldType = fieldType;
		}

		public String getFieldName() {
			return this.fieldName;
		}

		public DatabaseInfo.FieldType getFieldType() {
			return this.fieldType;
		}
	}
}
