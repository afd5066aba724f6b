/*
 * Static helpers that read device and app information: manifest meta-data values, package version,
 * telephony-based identifiers, running tasks and processes and screen state, plus an image
 * download over HTTP. The methods are independent and share no state. The meta-data, version,
 * device ID and image methods catch exceptions and return an empty string, zero or null instead of
 * throwing.
 */
package com.veltania.pushlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltania.pushlib.SafeOnLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * System Utility Class
 */
public class SystemUtil {

	public static String getLocalPhoneNumber(String phonNumber) {

		// String.replace swaps every occurrence, so +821012345678 becomes 01012345678.
		if (phonNumber.startsWith("+82")) {
			return phonNumber.replace("+82", "0");
		}

		return phonNumber;
	}

	/**
	 * 안드로이드 OS Version 파악
	 * @return android version
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean isScreenOn(Context ctx) {
		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	public static int getAppRunningOrder(Context context, String packageName, int maxTask) {
		// maxTask 만큼 실행되어 있는 Task들을 가져옴
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns the index of the first task whose top activity class name contains packageName,
		// or -1 if none does; getRunningTasks lists the most recent task first, so 0 means
		// frontmost.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(maxTask);

		for (int i = 0; i < taskList.size(); i++) {
			// Activity name 가져옴
			String ijActivityName = taskList.get(i).topActivity.getClassName();

			if (ijActivityName.contains(packageName)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Kills only the first process whose name starts with "com.veltania", then stops; returns true
	 * only when such a process was found.
	 */
	public static boolean finishRunningApp(Context context) {
		// 실행 중인 프로세스들을 가져옴
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();

		for (int i = 0; i < taskList.size(); i++) {
			// Process name 가져옴
			String ijActivityName = taskList.get(i).processName;

			if (ijActivityName.startsWith("com.veltania")) {
				android.os.Process.killProcess(taskList.get(i).pid);
				return true;
			}
		}
		return false;
	}

	public static String getTopActivityName(Context context, int maxTask) {
		// maxTask 만큼 실행되어 있는 Task들을 가져옴
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(maxTask);

		for (int i = 0; i < taskList.size(); i++) {
			// Matches by substring, so any class name that contains this package name matches; the
			// empty string is returned when none does.
			String pacName = context.getPackageName();
			// Activity name 가져옴
			String ijActivityName = taskList.get(i).topActivity.getClassName();

			if (ijActivityName.contains(pacName)) {
				return ijActivityName;
			}
		}

		return "";
	}

	public static String getBaseURL(Context context) {
		String result = "";
		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getString yields null when metaData exists but lacks the key; the empty string comes
			// back only when the lookup throws, for example when the app declares no meta-data at
			// all.
			result = ai.metaData.getString("baseURL");
		} catch (Exception e) {
			SafeOnLog.e("SystemUtil", "getBaseURL:" + e.getMessage(), e);
		}
		return result;
	}

	public static String getLocalPushAction(Context context) {
		String result = "";
		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			result = ai.metaData.getString("localPushAction");
		} catch (Exception e) {
			SafeOnLog.e("SystemUtil", "getLocalPushAction:" + e.getMessage(), e);
		}
		return result;
	}

	public static int getPushIconId(Context context) {
		int result = 0;
		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// For a value such as res/drawable/push_icon.png, the last path segment is
			// push_icon.png and the part before the first dot is push_icon, which is looked up as
			// a drawable; 0 means not found or failed.
			String fullPathIconName = (String) ai.metaData.get("pushIcon");
			String[] split = fullPathIconName.split("/");
			String iconName = split[split.length - 1].split("\\.")[0];
			result = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
		} catch (Exception e) {
			SafeOnLog.e("SystemUtil", "getPushIconId:" + e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 라이브러리를 사용하는 App의 PackageName을 가져오는 메서드 Context 객체의 PackageName을 사용함
	 *
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		return context.getApplicationContext().getPackageName();
	}

	/**
	 * 현재 APP의 GCMIntentService Name 가져오기
	 *
	 * @param context
	 * @return
	 */
	public static String getGCMIntentServiceName(Context context) {

		String result = "";

		try {

			ApplicationInfo ai = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Same lookup rules as getBaseURL, for the GCMIntentService key.
			result = ai.metaData.getString("GCMIntentService");

		} catch (Exception e) {
			SafeOnLog.e("SystemUtil", "getGCMIntentServiceName:" + e.getMessage(), e);
		}

		return result;
	}

	/**
	 * URL로 부터 이미지 다운로드 받기
	 *
	 * @param imageURL
	 * @return
	 */
	public static Bitmap downloadBitmapImage(String imageURL) {

		Bitmap bm = null;

		try {

			URL aURL = new URL(imageURL);
			// Opens a network connection on the calling thread, so it must not run on the Android
			// main thread; the result is null when decodeStream cannot decode the data or when any
			// I/O fails.
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			BufferedInputStream imageStream = new BufferedInputStream(conn.getInputStream(), 10240);

			bm = BitmapFactory.decodeStream(imageStream);
			imageStream.close();

		} catch (MalformedURLException e) {
			SafeOnLog.e("SystemUtil", "downloadBitmapImage:" + e.getMessage(), e);
		} catch (IOException e) {
			SafeOnLog.e("SystemUtil", "downloadBitmapImage:" + e.getMessage(), e);
		}

		return bm;
	}

	/**
	 * BigText에 대한 사용 유무를 설정하는 값을 가져오는 메서드
	 *
	 * @param context
	 * @return
	 */
	public static String getBigTextYn(Context context) {
		String result = "";
		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Same lookup rules as getBaseURL, for the BigTextYn key.
			result = ai.metaData.getString("BigTextYn");

		} catch (Exception e) {
			SafeOnLog.e("SystemUtil", "getBigTextYn:" + e.getMessage(), e);
		}
		return result;
	}

	/**
	 * App 버전 가져오기
	 *
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			// Falls back to the empty string only when the package cannot be found; versionName
			// itself may be null.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 단말의 IMEI 정보를 가져온다.
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDeviceId(Context ctx) {
		String result = "";
		try {
			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Gives the empty string when the telephony call throws, for example without the
			// phone-state permission; the call itself can also return null.
			result = telManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String GetDeviceUUID(Context context) {

		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice = TextUtils.isEmpty(tm.getDeviceId()) ? "" : tm.getDeviceId();
		final String tmSerial = TextUtils.isEmpty(tm.getSimSerialNumber()) ? "" : tm.getSimSerialNumber();
		// Concatenating with an empty string turns a null ANDROID_ID into the text null, so
		// hashCode does not fail.
		final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		UUID deviceUuid = null;
		// msb is the sign-extended ANDROID_ID hash. lsb puts the device ID hash in its upper 32
		// bits and ORs in the SIM serial hash below; a negative serial hash is sign-extended and
		// sets all upper bits. The same inputs always give the same UUID.
		long msb = androidId.hashCode();
		long lsb = tmDevice.hashCode();
		lsb = (lsb << 32) | tmSerial.hashCode();
		deviceUuid = new UUID(msb, lsb);

		return deviceUuid.toString();
	}

}
