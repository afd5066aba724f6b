/*
 * Sends form-style POST requests to the configured base URL plus a path on an AsyncTask, parses a
 * JSON reply and acts on its status field, where 000 means success. Each request carries the
 * package name and a device id, falling back to a generated UUID when no device id is available.
 * Successful registration calls save member, token and version data to private files, and failed
 * ones reschedule the same request with a fresh token. Results then go to the client's
 * PushEventListener or, for the MRC and detail paths, to the listener set by setMrcListener.
 */
package com.veltania.pushlib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltania.pushlib.util.SystemUtil;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PushCoreHttp implements PushConst {
	String udid;
	SafeOnGCMIntentService.MrcListener mrcListener;
	private final String statusKey = "status";
	private String baseUrl = "";
	private String packageName = "";
	private Context context;


	/**
	 * Uses the given base URL instead of the one SystemUtil stores; the device id fallback is the
	 * same in both constructors.
	 */
	public PushCoreHttp(Context context, String aBaseUrl){
		this.context = context;
		this.udid = SystemUtil.getDeviceId(context);
		if (TextUtils.isEmpty(this.udid))
			this.udid = SystemUtil.GetDeviceUUID(context);
		this.baseUrl = aBaseUrl;
		this.packageName = context.getPackageName();
	}
	
	public PushCoreHttp(Context context) {
		this.context = context;
		this.udid = SystemUtil.getDeviceId(context);
		if (TextUtils.isEmpty(this.udid))
			this.udid = SystemUtil.GetDeviceUUID(context);

		this.baseUrl = SystemUtil.getBaseURL(context);

		this.packageName = context.getPackageName();
	}

	public void setMrcListener(SafeOnGCMIntentService.MrcListener aMrcListener){
		mrcListener = aMrcListener;
	}
	
	
	public void request(final String path, final Map<String, String> params) {
		new AsyncTask<Void, Void, JSONObject>() {
			String requestUrl;
			String pushToken;
		
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				requestUrl = baseUrl + path;
				pushToken = params.get(PUSH_TOKEN);
				
				Log.d("TAG", "requestUrl:" + requestUrl);
				
			} 

			@Override
			protected JSONObject doInBackground(Void... args) {
				JSONObject result = null;
				// A registration call with the placeholder token NOT REGISTED returns null without
				// contacting the server. onPostExecute treats that as a failure and retries after
				// 10 seconds.
				if("/device/android".equals(path)) {
					if("NOT REGISTED".equals(pushToken))
						return result;
				}
				try {
					StringBuffer lBuffer = new StringBuffer();
					
					HttpURLConnection connection = null;
					
					URL url = new URL(requestUrl);
					
					if(url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")){

						HttpsURLConnection https = (HttpsURLConnection)url.openConnection();
						connection = https;						

					}else{
						
						connection = (HttpURLConnection)url.openConnection();	

					}

					// Connecting and reading each time out after 10 seconds; a timeout is caught
					// below and treated as a failed request.
					connection.setReadTimeout(10 * 1000);
					connection.setConnectTimeout(10 * 1000);
					connection.setDoOutput(true);
					connection.setUseCaches (false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Spns-Authorization", packageName); //Push package name
					connection.setRequestProperty("Spns-Udid", udid);
					
					connection.setRequestProperty("Connection", "close");

					boolean lFirst = true;
					
					StringBuilder mPostData  = new StringBuilder();
					
					// Pairs are joined as key=value with & in map iteration order; String.valueOf
					// writes a null value as the text null.
					for (String key : params.keySet()) {
						String value = String.valueOf(params.get(key));
						
						if (lFirst)
							lFirst = false;
						else
							mPostData.append("&");
	
						mPostData.append(key + "=" + value);
					}
					SafeOnLog.d("PushCoreHttp", "mPostData : " + mPostData);
										
					OutputStream lOutput = connection.getOutputStream();
					lOutput.write(mPostData.toString().getBytes("UTF-8"));
					lOutput.close();

					// For HttpURLConnection this throws on 4xx and 5xx responses, so those
					// responses land in the catch block and yield a null result.
					connection.getInputStream();
					int lResponseCode = connection.getResponseCode();

					SafeOnLog.d("PushCoreHttp", "=============== TRANSACTION PUSH ====================");
					SafeOnLog.d("PushCoreHttp", "HTTP Response Code =[" + lResponseCode + "]");
					SafeOnLog.d("PushCoreHttp", "=====================================================");

					String lData = null;
					if (lResponseCode == HttpURLConnection.HTTP_OK) {
						BufferedReader lBur = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

						while (true) {

							String lSTemp = lBur.readLine();
														
							if (lSTemp == null)
								break;

							lBuffer.append(lSTemp);
						}

						if (lBuffer.length() > 0) {
							lData = lBuffer.toString().trim();

							SafeOnLog.d("PushCoreHttp", "=============== TRANSACTION PUSH ===================");
							SafeOnLog.d("PushCoreHttp", "HTTP Response Data =[" + lData + "]");
							SafeOnLog.d("PushCoreHttp", "=====================================================");
						}

					}
					
					if(connection != null){
						connection.disconnect();
					}
					
					if (lResponseCode == HttpURLConnection.HTTP_OK) {
						if (lData != null && lData.length() > 0 ) {
							// A reply that is not a JSON object makes JSONObject throw, which is
							// also caught and leaves the result null.
							result = new JSONObject(lData);
						}
					}
				} catch (Exception e) {
					SafeOnLog.e("PushCoreHttp", "request:" + e.getMessage(), e);
				}
			
				return result;
			}
			
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				String status = null;
				if(result != null) {
					status = result.optString(statusKey);
				}
					
				// optString returns an empty string when status is missing, so only a reply whose
				// status is exactly 000 counts as success.
				if(status != null && status.equals("000")) {
					if(path.equals(URL_REG_PUSH_SERVICE) || path.equals(URL_REG_PUSH_VERSION_SERVICE)){			
						
						String saveData = null;  
						
			        	try { 
			        		if(URL_REG_PUSH_SERVICE.equals(path)) {
			        			// Saved as memberNo,token, for example 12,abc. The version file
			        			// below is written for both registration paths.
			        			saveData = params.get("memberNo") + "," + params.get(PushConst.PUSH_TOKEN);
			        			if(saveData != null){ 
				        			FileOutputStream fos = context.openFileOutput(PushConst.PUSH_INFO_FILE,Context.MODE_PRIVATE); 
				        			fos.write(saveData.getBytes()); 
				        			fos.close(); 
				        			SafeOnLog.d("PushCoreHttp", "regPushService saveData:" + saveData);
			        			}
			        		}
			        		
		        			saveData = params.get(PushConst.PUSH_OS_VER) + "," + params.get("applicationVer");
		        			if(saveData != null){ 
			        			FileOutputStream fos = context.openFileOutput(PushConst.PUSH_VERSION_FILE,Context.MODE_PRIVATE); 
			        			fos.write(saveData.getBytes()); 
			        			fos.close(); 
			        			SafeOnLog.d("PushCoreHttp", "regPushServiceVersion saveData:" + saveData);
		        			}	    
			        	} catch(Exception ex) {
			        		SafeOnLog.e("PushCoreHttp", "request:" + ex.getMessage(), ex);
			        	}			            
					}
				} else {
					if(path.equals(URL_REG_PUSH_SERVICE) || path.equals(URL_REG_PUSH_VERSION_SERVICE)) {
						// The interval is 10 seconds for the NOT REGISTED placeholder and 30
						// seconds otherwise. Each failure schedules another attempt, so
						// registration keeps retrying until a reply carries 000.
						int interval = 30 * 1000;
						if("NOT REGISTED".equals(pushToken))
							interval = 10 * 1000;
						else 
							SafeOnPushClient.getInstance(context).getRetryInterval();
						
						
						// The Handler is created in onPostExecute, which runs on the main thread,
						// so the retry is posted to the main looper.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								params.remove(PUSH_TOKEN);
								params.put(PUSH_TOKEN, SafeOnPushClient.getInstance(context).getPushToken()); //retry 시에 push token을 다시 받도록
								request(path, params);
							}
						}, interval);
					}
				}
				
				PushEventListener listener = SafeOnPushClient.getInstance(context).getPushEventListener();
				if(listener != null) {
					// The registration callback fires only on success. The notification and agree
					// callbacks fire on every outcome, with status null when no JSON was received.
					if((path.equals(URL_REG_PUSH_SERVICE) || path.equals(URL_REG_PUSH_VERSION_SERVICE)) && status != null && status.equals("000")) { 
						listener.onRegPushServiceResult(status, result);
					} else if(path.equals(URL_REG_PUSH_NOTIFICATION)) {
						listener.onRegNotificationResult(status, result);
					} else if(path.equals(URL_REG_NOTIFICATION_AGREE)) {
						listener.onRegNotificationAgreeResult(params.get("msgType"), status, result);
					} else if(path.equals(URL_REG_OPEN)) {
						
					}
				}
				 
				if(path.equals(URL_MRC) || path.equals(URL_DETAIL)) {
					if(mrcListener != null) mrcListener.onResult(status, result);
				}
				
				
			}
		}.execute();
	}

}
