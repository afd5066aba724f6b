/*
 * Keeps one shared client that obtains a GCM registration token, stores it in app-private files,
 * and reports device, notification and message open or event data to a server. initPushService
 * stores the sender ID and creates the HTTP client. When regId.dat holds no token or only the
 * NOT_REGISTED placeholder, it also starts background registration, which writes the token back to
 * regId.dat. The request methods use that HTTP client, so initPushService must run first.
 * regPushService compares the user and token, and then the OS and app versions, against saved
 * files to choose which request to send; regOpen and regEvent choose upstream messaging or HTTP
 * from the saved contents of kind.dat.
 */
package com.veltania.pushlib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.veltania.pushlib.util.CCSUtil;
import com.veltania.pushlib.util.SystemUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Push Library Core Class
 * 
 */
public class SafeOnPushClient implements PushConst {

	public static final boolean IS_TEST_MODE = true;

	public static final String VERSION = "3.0";
	public static final String NOT_REGISTED = "NOT REGISTED";

	private static final String TAG = SafeOnPushClient.class.getSimpleName();

	private static SafeOnPushClient instance = null;

	private Context context;

	private GoogleCloudMessaging gcm;

	/**
	 * Empty until initPushService sets it; both registration and the upstream messages sent by
	 * regOpen and regEvent use this value.
	 */
	private String pushSenderId = "";

	private PushEventListener eventListener;

	/**
	 * Null until initPushService runs, and every HTTP request method dereferences it.
	 */
	private PushCoreHttp httpClient;

	/**
	 * 생성자
	 */
	private SafeOnPushClient(Context applicationContext) {
		this.context = applicationContext;
	}

	/**
	 * 본 클래스에 대한 Instance를 반환한다.
	 * 
	 * @param applicationContext
	 */
	public static SafeOnPushClient getInstance(Context applicationContext) {

		// The class lock makes concurrent first calls build only one client; later calls return
		// that client and ignore their Context argument.
		synchronized (SafeOnPushClient.class) {
			if (instance == null) {
				instance = new SafeOnPushClient(applicationContext);
			}
		}

		return instance;
	}

	/**
	 * 제공받은 sender ID로 Push 서비스를 초기화 한다.
	 * 
	 * @param pushSenderId
	 */
	public void initPushService(String pushSenderId) {

		this.pushSenderId = pushSenderId;
		// A new HTTP client is made on each call, so calling initPushService again replaces the
		// earlier one.
		httpClient = new PushCoreHttp(context);
		String regId = getPushToken();

		// When no token is stored, the NOT_REGISTED placeholder is written before registration
		// starts. If registration fails, the placeholder stays in regId.dat, and the next start
		// finds it and registers again.
		if (TextUtils.isEmpty(regId) || NOT_REGISTED.equals(regId)) {
			try {
				FileOutputStream fos = context.openFileOutput("regId.dat", Context.MODE_PRIVATE);
				fos.write(NOT_REGISTED.getBytes());
				fos.close();
			} catch (IOException e) {
				SafeOnLog.d(TAG, e.getMessage());
			}

			registerInBackground();
		}
	}

	/**
	 * GCM Registration ID 생성
	 * 
	 */
	private void registerInBackground() {

		// Registration runs off the calling thread and returns nothing to the caller; the token
		// becomes visible only after it is written to regId.dat and read back through
		// getPushToken.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					String regid = gcm.register(pushSenderId);
					SafeOnLog.d(TAG, "setPushToken:" + regid);

					// MODE_PRIVATE truncates the file, so the token replaces the placeholder that
					// initPushService wrote.
					FileOutputStream fos = context.openFileOutput("regId.dat", Context.MODE_PRIVATE);
					fos.write(regid.getBytes());
					fos.close();
				} catch (IOException ex) {
					SafeOnLog.e(TAG, "registerInBackground:" + ex.getMessage(), ex);
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}

		}.execute(null, null, null);
	}

	/**
	 * Listener 지정
	 * 
	 * @param pushEventListener
	 */
	public void setPushEventListener(PushEventListener pushEventListener) {
		this.eventListener = pushEventListener;
	}

	public PushEventListener getPushEventListener() {
		return this.eventListener;
	}

	/**
	 * 저장된 GCM Registration ID를 가져오는 메서드
	 * 
	 * @return
	 */
	public String getPushToken() {
		// Reads regId.dat with a single read of up to 4000 bytes, decoded with the platform
		// default charset; a missing file, an empty file or any read error all yield an empty
		// string.
		String regId = "";
		try {
			FileInputStream fis = context.openFileInput("regId.dat");
			byte[] byteStream = new byte[4000];
			int readBytesCount = fis.read(byteStream);
			fis.close();
			if (readBytesCount > 0) {
				// 읽어들인 영역을 문자열로 생성
				regId = new String(byteStream, 0, readBytesCount);
			}
		} catch (Exception e) {
		}
		return regId;
	}

	/**
	 * Push 서비스 등록을 한다.
	 * 
	 * @param Userid
	 */
	public void regPushService(String Userid) {

		String Udid = getPushToken();
		String OsVersion = SystemUtil.getOSVersion();
		String ApplicationVersion = SystemUtil.getAppVersion(context);
		String Model = Build.MODEL;
		// Returns 1 when the stored user and token pair differs or cannot be read, and 0 when it
		// matches exactly. A change sends the full device registration; otherwise only the version
		// check runs.
		int isChanged = isPushInfoChanged(Userid, Udid);

		if (isChanged > 0) {

			// With no stored token the listener receives code 901 and nothing is sent.
			if (getPushToken().equals("")) {
				if (eventListener != null) {
					eventListener.onRegPushServiceResult("901", null);
				}
				return;
			}

			SafeOnLog.d(TAG, "regPushService-------------------");

			Map<String, String> params = new HashMap<String, String>();
			params.put("memberNo", Userid);
			params.put("pushToken", getPushToken());
			params.put("osVer", OsVersion);
			params.put("applicationVer", ApplicationVersion);
			params.put("model", Model);

			httpClient.request("/device/android", params);
		} else {

			isChanged = isVersionInfoChanged(OsVersion, ApplicationVersion);

			if (isChanged > 0) {

				SafeOnLog.d(TAG, "regPushVersionService-------------------");

				Map<String, String> params = new HashMap<String, String>();
				params.put("applicationVer", ApplicationVersion);
				params.put("osVer", OsVersion);

				httpClient.request("/device/version/android", params);
			} else {
				// Neither identity nor versions changed, so the listener receives 902 and no
				// request is sent.
				if (eventListener != null) {
					eventListener.onRegPushServiceResult("902", null);
				}
			}
		}

	}

	/**
	 * 푸시 수신 설정
	 * 
	 * @param userId
	 * @param isNotification Y - 푸시 수신 / N - 푸시 수신 거부
	 */
	public void regNotification(String userId, boolean isNotification) {
		SafeOnLog.d(TAG, "regNotification-------------------");

		Map<String, String> params = new HashMap<String, String>();
		params.put("memberNo", userId);
		params.put("notificationYn", isNotification ? "Y" : "N");
		// This method always sends notifyStatus as 0.
		params.put("notifyStatus", "0");

		httpClient.request("/device/notification/android", params);
	}

	/**
	 * 메시지 유형별 수신 동의 설정
	 * 
	 * @param appNo
	 * @param userId
	 * @param adAgree
	 * @param isNotification Y - 푸시 수신 / N - 푸시 수신 거부
	 */
	public void regNotificationAgree(String appNo, String userId, String adAgree, boolean isNotification) {

		SafeOnLog.d(TAG, "regNotificationAgree-------------------");

		Map<String, String> params = new HashMap<String, String>();
		params.put("memberNo", userId);
		params.put("appNo", appNo);
		// The adAgree argument is sent under the msgType key.
		params.put("msgType", adAgree);         
		params.put("notificationYn", isNotification ? "Y" : "N");

		httpClient.request("/device/notification/agree", params);
	}

	/**
	 * Push Open Action
	 * pushMsg : 앞 2자리는 Push Message Table Key, 나머지는 message ID
	 * 
	 * @param pushMsg
	 */
	public void regOpen(String pushMsg) {

		SafeOnLog.d(TAG, "regOpen-------------------");

		// kind.dat is read with a single read of up to 5120 bytes; a missing or unreadable file
		// leaves saveKind empty, which selects the HTTP path.
		byte[] byteStream = new byte[5120];
		String saveKind = "";

		try {
			FileInputStream fis = context.openFileInput("kind.dat");
			int readBytesCount = fis.read(byteStream);

			fis.close();

			if (readBytesCount > 0) {
				// 읽어들인 영역을 문자열로 생성
				saveKind = new String(byteStream, 0, readBytesCount);
			}
			SafeOnLog.d(TAG, "Read save data : " + saveKind);
		} catch (Exception e) {
		}

		// pushMsg must have at least two characters or substring throws; for example, 0112345
		// gives tableKey 01 and messageId 12345.
		if ("CCS".equals(saveKind)) {

			Bundle pushInfo = new Bundle();
			pushInfo.putString("tableKey", pushMsg.substring(0, 2));
			pushInfo.putString("messageId", pushMsg.substring(2));
			pushInfo.putString("pnsType", CCSUtil.PNS_TYPE_OPEN);

			CCSUtil.sendUpStream(context, pushSenderId, pushInfo);
		} else {

			Map<String, String> params = new HashMap<String, String>();
			params.put("tableKey", pushMsg.substring(0, 2));
			params.put("messageId", pushMsg.substring(2));

			httpClient.request("/mrc/open/android", params);
		}
	}

	/**
	 * Push Event Action
	 * pushMsg : 앞 2자리는 Push Message Table Key, 나머지는 message ID
	 * @param pushMsg
	 * @param eventStatus
	 */
	public void regEvent(String pushMsg, String eventStatus) {

		SafeOnLog.d(TAG, "regEvent-------------------");

		byte[] byteStream = new byte[5120];
		String saveKind = "";

		try {
			FileInputStream fis = context.openFileInput("kind.dat");
			int readBytesCount = fis.read(byteStream);

			fis.close();


			if (readBytesCount > 0) {
				// 읽어들인 영역을 문자열로 생성
				saveKind = new String(byteStream, 0, readBytesCount);
			}
			SafeOnLog.d(TAG, "Read save data : " + saveKind);
		} catch (Exception e) {
		}

		// Uses the same routing and split as regOpen, with eventStatus added; only the exact
		// content CCS selects upstream messaging.
		if ("CCS".equals(saveKind)) {

			Bundle pushInfo = new Bundle();
			pushInfo.putString("tableKey", pushMsg.substring(0, 2));
			pushInfo.putString("messageId", pushMsg.substring(2));
			pushInfo.putString("eventStatus", eventStatus);
			pushInfo.putString("pnsType", CCSUtil.PNS_TYPE_EVENT);

			CCSUtil.sendUpStream(context, pushSenderId, pushInfo);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tableKey", pushMsg.substring(0, 2));
			params.put("messageId", pushMsg.substring(2));
			params.put("eventStatus", eventStatus);

			httpClient.request("/mrc/event", params);
		}
	}

	private int isPushInfoChanged(String Userid, String Udid) {

		byte[] byteStream = new byte[5120];
		String saveData = "";
		// For user 42 and token abc, the file must contain exactly 42,abc; any extra character,
		// such as a trailing newline, counts as a change.
		String sendData = Userid + "," + Udid;

		try {
			FileInputStream fis = context.openFileInput("push_Info.dat");
			int readBytesCount = fis.read(byteStream);

			fis.close();


			if (readBytesCount > 0) {
				// 읽어들인 영역을 문자열로 생성
				saveData = new String(byteStream, 0, readBytesCount);
			}
			SafeOnLog.d(TAG, "Read save data : " + saveData);
		} catch (Exception e) {
		}

		SafeOnLog.d(TAG, "Compare data : " + sendData);
		if (saveData.equals(sendData)) {
			return 0;
		} else {
			return 1;
		}
	}

	private int isVersionInfoChanged(String OSVersion, String AppVersion) {

		byte[] byteStream = new byte[5120];
		String saveData = "";
		// Same comparison as isPushInfoChanged, made against version_Info.dat in the form
		// osVersion,appVersion.
		String sendData = OSVersion + "," + AppVersion;

		try {
			FileInputStream fis = context.openFileInput("version_Info.dat");
			int readBytesCount = fis.read(byteStream);

			fis.close();


			if (readBytesCount > 0) {
				// 읽어들인 영역을 문자열로 생성
				saveData = new String(byteStream, 0, readBytesCount);
			}
			SafeOnLog.d(TAG, "setVersionInfo data : " + saveData);
		} catch (Exception e) {
		}

		SafeOnLog.d(TAG, "setVersionInfo sendData : " + sendData);
		if (saveData.equals(sendData)) {
			return 0;
		} else {
			return 1;
		}
	}

	public boolean registLocalNotification(Context context, PushInfo info) {
		boolean result = false;
		try {
			// Only a time strictly after now is scheduled; a past or current time returns false
			// without saving anything.
			if (info.getWhen() > Calendar.getInstance().getTimeInMillis()) {
				LocalPushBroadcastReceiver.savePushInfo(context, info);
				// The info is saved before the alarm is added, and true is returned only when both
				// calls finish without throwing.
				LocalPushBroadcastReceiver.addAlarm(context, info);
				result = true;
			}
		} catch (Exception e) {
			SafeOnLog.e(TAG, "registLocalNotification:" + e.getMessage(), e);
		}
		return result;
	}

	public void removeLocalNotification(Context context, String id) {
		LocalPushBroadcastReceiver.removeAlarm(context, id);
	}

	/**
	 * Defaults to 60000, and the setter stores any value without checks.
	 */
	private int retryInterval = 60000;

	public int getRetryInterval() {
		return retryInterval;
	}

	public void setRetryInterval(int retryInterval) {
		this.retryInterval = retryInterval;
	}
}
