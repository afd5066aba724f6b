/*
 * Refreshes the GCM registration when a member number is stored, either after a boot where the OS
 * release differs from the saved one or after the package is replaced. reregisterGCM must run
 * first, because it sets the context, senderId and memberNo that the file readers and the
 * AsyncTask use. The background step unregisters, registers again and writes the token to
 * regId.dat. onPostExecute then posts member number, token, OS, app version and model to
 * "/device/android".
 */
package com.veltania.pushlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.veltania.pushlib.util.SystemUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 시스템 부팅 후 OS 버전이 바뀐 경우나 패키지가 교체된 경우 GCM 에 다시 등록하는 브로드캐스트 리시버.
 */
public class SafeOnGCMReregisterReceiver extends BroadcastReceiver implements
		PushConst {
	public static final String TAG = SafeOnGCMReregisterReceiver.class
			.getSimpleName();
	
	Context context;
	GoogleCloudMessaging gcm;
	PushCoreHttp http;
	String senderId = "";
	String memberNo = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	/**
	 * 저장된 회원번호가 있으면 regId 를 갱신하고 서버에 단말정보를 전송한다.
	 * 
	 * @param context
	 * @param intent
	 *            intent.getAction()이 ACTION_BOOT_COMPLETED 나
	 *            ACTION_PACKAGE_REPLACED 인 경우
	 * @param senderId
	 *            구글에서 발급받은 senderId
	 */
	public void reregisterGCM(Context context, Intent intent, String senderId) {
		SafeOnLog.d(TAG, "action:" + intent.getAction());
		this.context = context;
		this.senderId = senderId;
		// Must come after the context is assigned, since the reader opens the file through it.
		memberNo = readMemberNo();
		if (!TextUtils.isEmpty(memberNo)) {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				String currentVersion = android.os.Build.VERSION.RELEASE;
				String versionSaved = readSavedOsVersion();
				
				// A missing or empty version file reads as "", which never matches a release
				// string, so reregistration runs.
				if (!(currentVersion.equals(versionSaved))) {
					SafeOnLog.d(TAG, "OsVersionUpgraded : " + versionSaved + "->"
							+ currentVersion);
					
					reregister();
				}
			} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
				SafeOnLog.d(TAG, "appPackageReplaced");
				reregister();
			}
		}
	}
	
	private void reregister() {
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					// The instance is created on first use and reused on later runs from this
					// receiver object.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					// Unregistering first means register returns a fresh token rather than the old
					// one.
					gcm.unregister();
					msg = gcm.register(senderId);
					SafeOnLog.d(TAG, "setPushToken:" + msg);
					
					FileOutputStream outputStream = context.openFileOutput(
							"regId.dat", Context.MODE_PRIVATE);
					outputStream.write(msg.getBytes());
					outputStream.close();
				} catch (IOException ex) {
					SafeOnLog.e(
							TAG,
							"registerInBackgroundAndRegPushService:"
									+ ex.getMessage(), ex);
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(String pushToken) {
				if (!TextUtils.isEmpty(pushToken)) {
					String baseUrl = null;
					// Read of at most 4000 bytes. A missing or empty file falls back to the
					// SystemUtil base URL.
					byte[] bytes = new byte[4000];
					try {
						FileInputStream input = context
								.openFileInput("push_baseurl.dat");
						int readBytes = input.read(bytes);
						input.close();
						baseUrl = readBytes > 0 ? new String(bytes, 0,
								readBytes) : null;
					} catch (Exception e) {
					}
					if (TextUtils.isEmpty(baseUrl)) {
						baseUrl = SystemUtil.getBaseURL(context);
					}
					http = new PushCoreHttp(context, baseUrl);
					
					String applicationVer = "";
					String model = Build.MODEL;
					try {
						applicationVer = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException ex) {
						SafeOnLog.e(
								TAG,
								"registerInBackgroundAndRegPushService:"
										+ ex.getMessage(), ex);
					}
					String osVer = SystemUtil.getOSVersion();
					SafeOnLog.d(TAG, "regPushService-------------------");
					// 단말정보 전송
					Map<String, String> mapParam = new HashMap<String, String>();
					mapParam.put("memberNo", memberNo);
					mapParam.put("pushToken", pushToken);
					mapParam.put("osVer", osVer);
					mapParam.put("applicationVer", applicationVer);
					mapParam.put("model", model);
					http.request("/device/android", mapParam);
				}
			}
		}.execute();
	}
	
	/**
	 * Returns the first comma-separated field of push_Info.dat, so "12345,abc" gives "12345". A
	 * missing or empty file gives "", which makes reregisterGCM do nothing.
	 */
	private String readMemberNo() {
		byte[] bytes = new byte[5120]; // 5k 까지 read.
		String readString = "";
		String memberNo = "";
		try {
			FileInputStream input = context.openFileInput("push_Info.dat");
			int readBytes = input.read(bytes);
			input.close();
			if (readBytes > 0) {
				readString = new String(bytes, 0, readBytes);
			}
			String[] split = readString.split(",");
			if (split.length > 0) {
				memberNo = split[0];
			}
			SafeOnLog.d(TAG, "Read save data : " + readString);
		} catch (Exception e) {
		}
		
		return memberNo;
	}
	
	/**
	 * Same format as the member file: only the text before the first comma of version_Info.dat is
	 * returned, or "" when the file is missing.
	 */
	private String readSavedOsVersion() {
		byte[] bytes = new byte[5120]; // 5k 까지 read.
		String readString = "";
		String memberNo = "";
		try {
			FileInputStream input = context
					.openFileInput("version_Info.dat");
			int readBytes = input.read(bytes);
			input.close();
			if (readBytes > 0) {
				readString = new String(bytes, 0, readBytes);
			}
			String[] split = readString.split(",");
			if (split.length > 0) {
				memberNo = split[0];
			}
			SafeOnLog.d(TAG, "Read save data : " + readString);
		} catch (Exception e) {
		}
		return memberNo;
	}
}
