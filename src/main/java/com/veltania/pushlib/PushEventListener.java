/*
 * Callbacks that PushCoreHttp invokes on the main thread with a request's status code, which may
 * be null, and its parsed JSON reply.
 */
package com.veltania.pushlib;

import org.json.JSONObject;

/**		
 * 앱에서 처리리스너
 */


public interface PushEventListener {
	public void onRegPushServiceResult(String resultCode, JSONObject response);
	public void onRegNotificationResult(String resultCode, JSONObject response);

	public void onRegNotificationAgreeResult(String msgType, String resultCode, JSONObject response);
}
