/*
 * Receives push broadcasts, logs every extra with its type, then forwards the same intent to the
 * app's intent service through startWakefulService. That call holds a wake lock, which the service
 * must release by calling completeWakefulIntent.
 */
package com.veltania.pushlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.veltania.pushlib.util.SystemUtil;

public class SafeOnGCMBroadcastReceiver extends WakefulBroadcastReceiver {
	private static final String tag = SafeOnGCMBroadcastReceiver.class.getSimpleName();
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		SafeOnLog.d(tag, "|==================================|");
		
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			for(String key : bundle.keySet())	{
				Object value = bundle.get(key);			
				SafeOnLog.d(tag, String.format("|"+"%s : %s (%s)"+"|", key, value,	
				value == null ? "null" : value.getClass().getName()));
				
			}
		SafeOnLog.d(tag, "|==================================|");
			
		// setComponent retargets the incoming intent itself; comp is null when no service with
		// that class name exists in the package.
		ComponentName comp = startWakefulService(context,	(intent.setComponent(new ComponentName(context.getPackageName(),	getIntentServiceClassName(context)))));
		  
		SafeOnLog.d("GcmBroadcastReceiver.java | onReceive", "result : " + comp);
		
		if(comp != null)
		SafeOnLog.d("GcmBroadcastReceiver.java | onReceive", "result : " + comp.getClassName());
		setResultCode(Activity.RESULT_OK);

	
	}

	/**
	 * Gets the class name of the intent service that will handle GCM messages.
	 */
	private static final String getIntentServiceClassName(Context context) {
		// A missing or empty configured name falls back to the package name plus
		// .GCMIntentService; for package a.b the default is a.b.GCMIntentService.
		String gcmIntentServiceName = SystemUtil.getGCMIntentServiceName(context);
		if(null == gcmIntentServiceName || gcmIntentServiceName.length() < 1) {
			return (context.getPackageName() + "." + DEFAULT_INTENT_SERVICE_CLASS_NAME);
		} else {
			return gcmIntentServiceName;
		}
	}

	/**
	 * Default intent service class name.
	 */
	private static final String DEFAULT_INTENT_SERVICE_CLASS_NAME = "GCMIntentService";

	
}
