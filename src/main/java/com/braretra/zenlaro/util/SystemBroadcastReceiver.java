/*
 * Reports network availability and clears action flags when the device time changes. On a
 * connectivity broadcast it checks the mobile, Wi-Fi and WiMAX networks and tells the Activity,
 * cast to BaseActivity, whether any of them is connected or connecting. On a time or time-zone
 * change it removes every flag held by ActionChecker.
 */
package com.braretra.zenlaro.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.ActionChecker;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    /**
     * Receives the network results. Only the Activity constructor sets it; the no-arg constructor
     * leaves it null.
     */
    private Activity activity;

    public SystemBroadcastReceiver() {
	super();
    }

    public SystemBroadcastReceiver(Activity activity) {
	this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();
	// getNetworkInfo returns null for a network type the device lacks, hence the null checks
	// before each network is read.
	if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
	    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    NetworkInfo wimaxNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
	    boolean wimaxIsConnected = false;
	    if (wimaxNetwork != null) {
		// Connecting counts as available, the same as connected.
		wimaxIsConnected = wimaxNetwork.isConnected() ? true : wimaxNetwork.isConnectedOrConnecting() ? true : false;
	    }

	    // Both branches reach the same result: true when any of the three networks is connected or
	    // connecting, whether or not a mobile network exists.
	    if (mobileNetwork != null) {
		if (mobileNetwork.isConnected() || mobileNetwork.isConnectedOrConnecting() || (wifiNetwork != null && (wifiNetwork.isConnectedOrConnecting() || wifiNetwork.isConnected())) || wimaxIsConnected) {
		    ((BaseActivity) activity).networkStatus(true);
		} else {
		    ((BaseActivity) activity).networkStatus(false);
		}
	    } else {
		if ((wifiNetwork != null && (wifiNetwork.isConnected() || wifiNetwork.isConnectedOrConnecting())) || wimaxIsConnected) {
		    ((BaseActivity) activity).networkStatus(true);
		} else {
		    ((BaseActivity) activity).networkStatus(false);
		}
	    }
	} else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
	    /*
	     * 타임존, 현재시간이 변경되면 모든 Action flag 를 삭제
	     */
	    ActionChecker.getInstance().removeAction();
	}
    }
}
