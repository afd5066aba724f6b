/*
 * Receives GCM intents and turns each into an action. Error message types go to onErrorReceived
 * with a code. "send_event" extras are appended to a private log file. "gcm" messages are copied
 * into a PushInfo, checked against PushClientDB by messageId, stored, then shown. Kinds starting
 * with "CCS" are shown at once ("CCS-US" first sends a receive acknowledgement upstream). Any
 * other kind fetches details over PushCoreHttp and is shown from the response callback, optionally
 * as SafeOnPopupPushActivity. The static pushIconId is shared by all instances and by the static
 * setNotification. Subclasses change behaviour by overriding onPushMessageReceived,
 * onPopupPushReceived and onErrorReceived.
 */
package com.veltania.pushlib;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.veltania.pushlib.util.CCSUtil;
import com.veltania.pushlib.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 푸시 메시지를 받는 서비스
 */
public class SafeOnGCMIntentService extends IntentService implements PushConst {
	/**
	 * Codes handed to onErrorReceived: 101 for a send error, 102 for messages deleted on the
	 * server, 103 for "MAIN_THREAD" and 104 for "SERVICE_NOT_AVAILABLE".
	 */
	private final String sendErrorCode = "101";
	private final String deletedMessagesCode = "102";
	private final String mainThreadCode = "103";
	private final String serviceNotAvailableCode = "104";
	
	private static final String TAG = SafeOnGCMIntentService.class.getSimpleName();
	
	public static MrcListener mrcListener;
	public static boolean isNewPushActivityRun = false;
	private GoogleCloudMessaging gcm;
	private String senderId = "";
	private static Class<?> runClass = null;
	/**
	 * -1 means not set yet. setNotification then looks the icon up through SystemUtil and keeps it
	 * here for later calls.
	 */
	private static int pushIconId = -1;
	/**
	 * Replaced on every lookup or save, and opened and closed within that one call.
	 */
	private static PushClientDB pushDb;
	
	/**
	 * senderId 를 쓰는 생성자
	 * 
	 * @param senderId
	 *            구글에서 발급받은 senderId
	 */
	public SafeOnGCMIntentService(String senderId) {
		// The sender id also serves as the name IntentService gives its worker thread.
		super(senderId);
		this.senderId = senderId;
	}
	
	/**
	 * 푸시 아이콘 id 를 입력하는 생성자
	 * 
	 * @param senderId
	 *            서비스 이름
	 * @param pushIconId
	 *            푸시 아이콘 id
	 */
	public SafeOnGCMIntentService(String senderId, int pushIconId) {
		super(senderId);
		this.senderId = senderId;
		// The field is static, so this value applies to every instance and to setNotification.
		SafeOnGCMIntentService.pushIconId = pushIconId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		SafeOnLog.d("GcmItentService", "onHandleIntent!");
		Bundle extras = intent.getExtras();
		gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		SafeOnLog.e(TAG, "messageType:" + messageType);
		// When extras are null or empty, no branch runs and only the wake lock release below
		// happens.
		if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				SafeOnLog.d(TAG, "Send error : " + extras.toString());
				onErrorReceived(sendErrorCode, extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				SafeOnLog.d(TAG, "Deleted messages on server : " + extras.toString());
				onErrorReceived(deletedMessagesCode, extras.toString());
			} else if ("MAIN_THREAD".equals(messageType)) {
				SafeOnLog.d(TAG, "Main Thread Error : " + extras.toString());
				onErrorReceived(mainThreadCode, extras.toString());
			} else if ("SERVICE_NOT_AVAILABLE".equals(messageType)) {
				SafeOnLog.d(TAG, "Service Not Available Error : " + extras.toString());
				onErrorReceived(serviceNotAvailableCode, extras.toString());
			} else if ("send_event".equals(messageType)) { // 수신 내용을 앱 전용 저장소 로그 파일에 추가
				// Append mode keeps earlier records, and each call adds one line holding the
				// Bundle's toString form.
				try {
					FileOutputStream fos = openFileOutput("log_receive.txt",
							Context.MODE_PRIVATE | Context.MODE_APPEND);
					fos.write((extras.toString() + "\n").getBytes());
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if ("gcm".equals(messageType)) {
				try {
					PushInfo pushInfo = new PushInfo();
					Bundle bundle = intent.getExtras();
					for (String key : bundle.keySet()) {
						// String.valueOf turns a null extra into the text "null", so every key is
						// stored as a string.
						String value = String.valueOf(bundle.get(key));
						SafeOnLog.d(TAG,key + ":" + value);
						if (key != null && value != null) {
							pushInfo.setPushInfo(key, value);
						}
					}
					String pushMessageId = pushInfo.getPushInfo("messageId");
					// A message is skipped only when the intent carries a non-empty messageId that
					// the database already holds. Every other message is saved, although
					// savePushMessage ignores a null id.
					if (intent.hasExtra("messageId")
							&& pushInfo.getPushInfo("messageId") != null
							&& pushInfo.getPushInfo("messageId").length() > 0
							&& isDuplicateMessage(this, pushMessageId)) {
						SafeOnLog.d(TAG, "Duplicate Message Seq :" + pushMessageId); // 이미 저장된 메시지는 무시
						return;
					} else {
						savePushMessage(this, pushMessageId, pushInfo);
					}
					
					String kind = pushInfo.getPushInfo("kind");
					Log.d("TAG", "kind:" + kind);
					if ("CCS".equals(kind)) {
						boolean isAutoDisplay = onPushMessageReceived(this,
								intent, pushInfo);
						if (isAutoDisplay) {
							setNotification(this, pushInfo, System.currentTimeMillis());
						}
					} else if ("CCS-US".equals(kind)) {
						// Acknowledges receipt upstream by splitting the id: "AB12345" gives
						// tableKey "AB" and messageId "12345". A null id or one shorter than two
						// characters throws, so the outer catch ends handling and no notification
						// is shown.
						Bundle extraBundle = new Bundle();
						extraBundle.putString("messageId", pushInfo
								.getPushInfo("messageId").substring(2));
						extraBundle.putString("tableKey", pushInfo
								.getPushInfo("messageId").substring(0, 2));
						extraBundle.putString("pnsType", "receive");
						CCSUtil.sendUpStream(this, senderId, extraBundle);
						
						boolean isAutoDisplay = onPushMessageReceived(this,
								intent, pushInfo);
						if (isAutoDisplay) {
							setNotification(this, pushInfo, System.currentTimeMillis());
						}
					} else { // MRC 푸시인 경우 서버에서 상세 정보를 받아 처리
						// Any other kind, null included, takes the server path. Display then
						// happens later on a separate thread.
						requestMrcPush(this, intent, pushInfo);
					}
					
					// Normalizes the kind before saving it: "CCS-US" becomes "CCS", null becomes
					// "", and anything else is kept as is.
					String kindValue = "";
					if (kind != null && kind.startsWith("CCS")) {
						kindValue = "CCS";
					} else if (kind == null) {
						kindValue = "";
					} else {
						kindValue = kind;
					}
					
					try {
						// Opened without append, so kind.dat always holds only the latest kind.
						FileOutputStream output = openFileOutput(
								"kind.dat",
								Context.MODE_PRIVATE);
						output.write(kindValue.getBytes());
						output.close();
					} catch (IOException e) {
					}
				} catch (Exception e) {
					SafeOnLog.e(TAG,"onMessage:" + e.getMessage(),e);
				}
			}
		}
		/**
		 * Release the wake lock provided by the WakefulBroadcastReceiver. *
		 */
		SafeOnGCMBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * 푸시 메시지를 수신한 경우 호출됨. 필요시 오버라이드하여 사용.
	 * 
	 * @param context
	 * @param intent
	 * @param pushInfo
	 *            푸시의 주요 정보가 저장된 변수
	 * @return 알림바 푸시를 자동 표기하려면 true, 아니면 false
	 */
	public boolean onPushMessageReceived(Context context, Intent intent,
			PushInfo pushInfo) {
		// The default of true makes every CCS message show a status bar notification.
		return true;
	}
	
	/**
	 * 팝업형태로 이미지 푸시를 표기하기 전에 호출됨. 필요시 오버라이드하여 사용.
	 * 
	 * @param context
	 * @param intent
	 * @param pushInfo
	 *            푸시의 주요 정보가 저장된 변수
	 * @return 푸시팝업이 필요한 경우 true
	 */
	public boolean onPopupPushReceived(Context context, Intent intent,
			PushInfo pushInfo) {
		return true;
	}
	
	/**
	 * 에러 메시지를 받았을 경우 호출됨. 필요시 오버라이드하여 사용.
	 * 
	 * @param errorCode
	 *            에러코드
	 * @param extras
	 *            에러메시지
	 */
	public void onErrorReceived(String errorCode, String extras) {
	}
	
	interface MrcListener {
		void onResult(String result, JSONObject userData);
	}
	
	/**
	 * 받은 푸시 정보를 바탕으로 알림바 푸시를 표기함.
	 * 
	 * @param mContext
	 * @param pushInfo
	 *            푸시의 주요 정보가 저장된 변수
	 * @param when
	 *            알림 시각
	 */
	public static void setNotification(Context mContext, PushInfo pushInfo,
			long when) {
		Notification notification = null;
		// Vibration timings in milliseconds: wait 500, vibrate 100, wait 500, vibrate 100.
		long[] pattern = { 500, 100, 500, 100 };
		try {
			// A numeric messageId is the notification id, only its low 32 bits surviving the cast
			// (4294967297 becomes 1). One with letters, such as a table key, gives its hash, as the
			// local push alarms do.
			String pushMessageId = pushInfo.getPushInfo("messageId");
			// A null messageId throws here, and the catch at the end drops the notification.
			int messageId = pushMessageId.matches("\\d+") ? (int) Long.parseLong(pushMessageId) : pushMessageId.hashCode();
			
			if (pushIconId < 0) {
				pushIconId = SystemUtil.getPushIconId(mContext);
			}
			
			PackageManager pm = mContext.getPackageManager();
			Intent notificationIntent = pm.getLaunchIntentForPackage(mContext
					.getPackageName());
			int appRunningOrder = SystemUtil.getAppRunningOrder(mContext,
					mContext.getPackageName(), 100);
			// A non-negative running order adds CLEAR_TOP and NEW_TASK to the launch intent.
			// SINGLE_TOP is added in every case.
			if (appRunningOrder >= 0) {
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			notificationIntent
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The launched activity can read the whole PushInfo from the "pushInfo" extra.
			notificationIntent.putExtra("pushInfo", pushInfo);
			
			if (pushIconId > 0) {
				
			} else {
				pushIconId = SystemUtil.getPushIconId(mContext);
			}
			
			// Equal intents differing only in extras would share one PendingIntent under flags 0.
			// Using the message id as the request code keeps each message's pushInfo separate.
			PendingIntent intent = PendingIntent.getActivity(mContext, messageId,
					notificationIntent, 0);
			NotificationManager nm = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					mContext);
			builder.setContentTitle(pushInfo.getPushInfo("title"));
			builder.setContentText(pushInfo.getPushInfo("alert"));
			builder.setTicker(pushInfo.getPushInfo("alert"));
			builder.setContentIntent(intent);
			builder.setVibrate(pattern);
			builder.setWhen(when);
			String sound = pushInfo.getPushInfo("sound");
			if (sound != null && sound.length() > 0
					&& !sound.equals("default")) {
				builder.setSound(Uri.parse("android.resource://"
						+ SystemUtil.getPackageName(mContext) + "/" + sound));
			} else {
				builder.setSound(Uri
						.parse("/system/media/audio/notifications/20_Cloud.ogg"));
			}
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);
			builder.setSmallIcon(pushIconId);
			
			String stsUrl = pushInfo.getPushInfo("STS_URL");
			String stsYn = pushInfo.getPushInfo("STS_YN");
			// The big picture style needs API above 8, STS_YN "Y" and a non-empty STS_URL. The
			// image downloads on the calling thread, and a failed download falls back to the plain
			// notification.
			if (android.os.Build.VERSION.SDK_INT > 8 && "Y".equals(stsYn)
					&& stsUrl != null && stsUrl.length() > 0) {
				Bitmap pushImage2;
				pushImage2 = SystemUtil.downloadBitmapImage(stsUrl);
				if (pushImage2 != null) {
					NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(
							builder).bigPicture(pushImage2);
					bigPictureStyle.setBigContentTitle(pushInfo
							.getPushInfo("title"));
					bigPictureStyle.setSummaryText(pushInfo
							.getPushInfo("alert"));
					notification = bigPictureStyle.build();
				} else {
					notification = builder.build();
				}
			} else if (android.os.Build.VERSION.SDK_INT > 8
					&& !"Y".equals(stsYn)
					&& "Y".equals(SystemUtil.getBigTextYn(mContext))) {
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(
						builder);
				bigTextStyle.bigText(pushInfo.getPushInfo("alert"));
				bigTextStyle.setBigContentTitle(pushInfo.getPushInfo("title"));
				notification = bigTextStyle.build();
			} else {
				notification = builder.build();
			}
			
			// A later notify with the same id replaces this notification rather than adding
			// another.
			nm.notify(messageId, notification);
		} catch (Exception e) {
			SafeOnLog.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Asks the server for a message's details before showing it. Both messageId and type must be
	 * present, and the id is split into tableKey and messageId as for CCS-US. The response arrives
	 * through the MrcListener set below.
	 */
	private void requestMrcPush(final Context context, final Intent intent,
			PushInfo pushInfo) {
		String messageId = "";
		String type = "";
		if (pushInfo.getPushInfo("messageId") != null
				&& pushInfo.getPushInfo("messageId").length() >= 0) {
			messageId = pushInfo.getPushInfo("messageId");
		} else {
			return;
		}
		if (pushInfo.getPushInfo("type") != null
				&& pushInfo.getPushInfo("type").length() >= 0) {
			type = pushInfo.getPushInfo("type");
		} else {
			return;
		}
		
		try {
			final PushInfo pushInfoTemp = pushInfo;
			
			Map<String, String> mapParam = new HashMap<String, String>();
			mapParam.put("messageId", messageId.substring(2));
			mapParam.put("tableKey", messageId.substring(0, 2));
			mapParam.put("type", type);
			
			String baseUrl = null;
			// One read of at most 4000 bytes. A missing file or empty content leaves baseUrl null,
			// so the SystemUtil default is used.
			byte[] bytes = new byte[4000];
			try {
				FileInputStream input = openFileInput("push_baseurl.dat");
				int readBytes = input.read(bytes);
				input.close();
				baseUrl = readBytes > 0 ? new String(bytes, 0, readBytes)
						: null;
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(baseUrl)) {
				baseUrl = SystemUtil.getBaseURL(this);
			}
			PushCoreHttp pushHttp = new PushCoreHttp(this, baseUrl);
			
			pushHttp.setMrcListener(new MrcListener() {
				@Override
				public void onResult(String result, JSONObject detail) {
					// The popup, the subclass callbacks and setNotification, which may download an
					// image, all run on a new thread instead of the one that delivers onResult.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							new PushInfo();
							PushInfo info = pushInfoTemp;
							if (detail != null) {
								// The server's detail JSON is stored as text under the "detail"
								// key.
								info.setPushInfo("detail",
										detail.toString());
							}
							
							// Short-circuit order means onPopupPushReceived runs only for POPUP_YN
							// "Y". The popup also needs a non-negative running order.
							if ("Y".equals(pushInfoTemp.getPushInfo("POPUP_YN"))
									&& onPopupPushReceived(context, intent, info)
									&& SystemUtil.getAppRunningOrder(context,
											getPackageName(), 1) >= 0) {
								startActivity(new Intent(context, SafeOnPopupPushActivity.class)
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
										.putExtra("pushInfo", info));
							}
							
							// The notification is decided separately, so a message can get both a
							// popup and a notification.
							boolean isAutoDisplay = onPushMessageReceived(context,
									intent, info);
							if (isAutoDisplay) {
								setNotification(context, info, System.currentTimeMillis());
							}
						}
					}).start();
				}
				
			});
			pushHttp.request("/mrc/android", mapParam);
		} catch (Exception e) {
			SafeOnLog.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Records the message with its type, title, alert, WEB_URL and the local receive time as 14
	 * digits (yyyyMMddHHmmss). Duplicate detection later depends on this row.
	 */
	private void savePushMessage(Context mContext, String messageId,
			PushInfo pushInfo) {
		if (messageId == null) {
			return;
		}
		
		Date date = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		pushDb = new PushClientDB(mContext);
		pushDb.open();
		
		pushDb.insertColumnMessage(messageId,
				pushInfo.getPushInfo("type"),
				pushInfo.getPushInfo("title"),
				pushInfo.getPushInfo("alert"), pushInfo.getPushInfo("WEB_URL"),
				mSimpleDateFormat.format(date));
		
		pushDb.close();
	}
	
	/**
	 * Opens a fresh database connection, asks whether the id is already stored, and closes it
	 * before returning the answer.
	 */
	private boolean isDuplicateMessage(Context mContext, String messageId) {
		boolean isMessageId = false;
		
		pushDb = new PushClientDB(mContext);
		pushDb.open();
		isMessageId = pushDb.selectColumnMessage(messageId);
		pushDb.close();
		
		SafeOnLog.d(TAG, "isMessageId:" + messageId + " [" + isMessageId + "]");
		
		return isMessageId;
	}
	
	public static int getPushIconId() {
		return pushIconId;
	}
	
	public static void setPushIconId(int pushIconId) {
		SafeOnGCMIntentService.pushIconId = pushIconId;
	}
	
	public static Class<?> getRunClass() {
		return runClass;
	}
	
	public static void setRunClass(Class<?> runClass) {
		SafeOnGCMIntentService.runClass = runClass;
	}
	
}
