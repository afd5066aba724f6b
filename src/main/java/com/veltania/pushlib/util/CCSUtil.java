/*
 * Sends a data bundle as a GCM upstream message on a background task, after adding the app package
 * name, a device identifier and a Connection header to it.
 */
package com.veltania.pushlib.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.veltania.pushlib.SafeOnLog;

public class CCSUtil {

	private static final String TAG = CCSUtil.class.getSimpleName();

	public static final String PNS_TYPE_RECEIVE = "receive";
	public static final String PNS_TYPE_OPEN = "open";
	public static final String PNS_TYPE_EVENT = "event";

	/**
	 * The lock covers only creating and starting the task, not the send itself. The caller's
	 * Bundle is the object that gets modified and sent, so it gains the three added keys.
	 */
	public static synchronized void sendUpStream(final Context context, final String senderId, Bundle data) {

		new AsyncTask<Bundle, Void, String>() {
			@Override
			protected String doInBackground(Bundle... params) {
				Bundle extras = params[0];
				String messageId = extras.getString("messageId");
				extras.putString("Spns-Authorization", context.getPackageName());
				String deviceId = SystemUtil.getDeviceId(context);
				// Falls back to the hash-based UUID when the telephony device ID is empty or null.
				extras.putString("Spns-Udid", TextUtils.isEmpty(deviceId) ? SystemUtil.GetDeviceUUID(context) : deviceId);
				extras.putString("Connection", "close");
				for (String key : extras.keySet()) {
					String value = extras.getString(key);
					SafeOnLog.d(TAG, "key:" + key + ", value:" + value);
				}

				try {
					GoogleCloudMessaging cloudMessaging = GoogleCloudMessaging.getInstance(context);
					cloudMessaging.send(senderId + "@gcm.googleapis.com", messageId, params[0]);
				} catch (Exception e) {
					SafeOnLog.e(TAG, e.getMessage(), e);
				}

				return null;
			}

		}.execute(data, null, null);
	}
}
