/*
 * Shared keys, server paths and file names for the push library; classes implement this interface
 * to use the names without qualification.
 */
package com.veltania.pushlib;

/**
 * Constant declared interface
 *
 */
public interface PushConst {

    /**
     * PushCoreHttp.request appends these paths to the base URL. Results for the MRC and detail
     * paths go to the MRC listener, and the registration paths trigger file saves and retries.
     */
    public static final String URL_DETAIL = "/detail/android";

    public static final String URL_MRC = "/mrc/android";

    public static final String URL_REG_EVENT = "/mrc/event";

    public static final String URL_REG_NOTIFICATION_AGREE = "/device/notification/agree";

    public static final String URL_REG_OPEN = "/mrc/open/android";

    public static final String URL_REG_PUSH_NOTIFICATION = "/device/notification/android";

    /**
     * This is the same text as the literal checked in PushCoreHttp.doInBackground, where a NOT
     * REGISTED token skips the network call for this path.
     */
    public static final String URL_REG_PUSH_SERVICE = "/device/android";

    public static final String URL_REG_PUSH_VERSION_SERVICE = "/device/version/android";

    public static final String PUSH_APP_VER = "appVer";

    public static final String PUSH_BADGE = "badge";

    public static final String PUSH_BASEURL_FILE = "push_baseurl.dat";

    public static final String PUSH_CUSTOMDATA = "customData";

    public static final String PUSH_DETAIL = "detail";

    public static final String PUSH_ENC_YN = "encYn";

    public static final String PUSH_EVENT_STATUS = "eventStatus";

    public static final String PUSH_GCM_TYPE = "GCM_TYPE";

    public static final String PUSH_IMG_URL = "IMG_URL";

    public static final String PUSH_INFO = "pushInfo";

    /**
     * After a successful registration call, this file receives memberNo,token and
     * PUSH_VERSION_FILE receives osVer,applicationVer.
     */
    public static final String PUSH_INFO_FILE = "push_Info.dat";

    public static final String PUSH_KIND = "kind";

    public static final String PUSH_KIND_FILE = "kind.dat";

    public static final String PUSH_LAST_LIST = "lastList";

    public static final String PUSH_MENU_ID = "MENU_ID";

    /**
     * message text variable
     */
    public static final String PUSH_MESSAGE = "alert";

    /**
     * Keys the alarm intent extra and names each local push file as the id plus .pus.
     */
    public static final String PUSH_MESSAGE_ID = "messageId";

    /**
     * OS version variable
     */
    public static final String PUSH_OS_VER = "osVer";

    /**
     * push notification kind variable
     */
    public static final String PUSH_PNS_TYPE = "pnsType";

    /**
     * Whether to use the popup
     */
    public static final String PUSH_POPUP_YN = "POPUP_YN";

    /**
     * PUSH store the push ID added to the file
     */
    public static final String PUSH_REGID_FILE = "regId.dat";

    public static final String PUSH_RESEND = "resend";

    public static final String PUSH_SENDER_ID = "senderId";

    /**
     * Notification sound
     */
    public static final String PUSH_SOUND = "sound";

    public static final String PUSH_STS_URL = "STS_URL";

    public static final String PUSH_STS_YN = "STS_YN";

    public static final String PUSH_TABLE_KEY = "tableKey";

    public static final String PUSH_TITLE = "title";

    /**
     * Token variable
     */
    public static final String PUSH_TOKEN = "pushToken";

    /**
     * Type of push variable
     */
    public static final String PUSH_TYPE = "type";

    /**
     * Compared against aUserId when LocalPushBroadcastReceiver.removeAllAlarm chooses which stored
     * alarms to remove.
     */
    public static final String PUSH_USER_ID = "userId";

    /**
     * PUSH stored within the version information of a phone
     */
    public static final String PUSH_VERSION_FILE = "version_Info.dat";

    public static final String PUSH_WEB_URL = "WEB_URL";

    /**
     * Device model variable
     */
    public static final String PUSH_DEV_MODEL = "model";

}
