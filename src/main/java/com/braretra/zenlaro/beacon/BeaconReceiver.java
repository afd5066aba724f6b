/*
 * Decides, on system and app broadcasts, whether BrareTraBeaconMonitoringService should run.
 * onReceive turns the action into a start or stop request. Stop requests are honoured regardless
 * of settings. Start requests also need the beacon-use setting, a logged-in or auto-login user,
 * Bluetooth on and BLE support. The running-service scan happens on a new thread, and the start or
 * stop itself is posted through handler using the context saved by the latest onReceive.
 */
package com.braretra.zenlaro.beacon;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.log.CJLog;

import java.util.List;

public class BeaconReceiver extends BroadcastReceiver {

    /**
     * Saved on each onReceive so the handler can start or stop the service after the worker thread
     * finishes.
     */
    private Context context = null;
    private ActivityManager activityManager;

    /**
     * what 0 starts and 1 stops the service; other values are ignored. The no-argument Handler
     * binds to the looper of the thread that creates the receiver, so these calls run there rather
     * than on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CJLog.b("BeaconReceiver", "**startService**");
                    Intent serviceIntent = new Intent(context, BrareTraBeaconMonitoringService.class);
                    context.startService(serviceIntent);
                    break;
                case 1:
                    CJLog.b("BeaconReceiver", "**stopService**");
                    Intent serviceIntent2 = new Intent(context, BrareTraBeaconMonitoringService.class);
                    context.stopService(serviceIntent2);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        this.context = context;
        CJLog.b("BeaconReceiver", "onReceive action" + action);

        boolean isValid = false;
        boolean isAction = false;
        boolean isStop = false;
        boolean isBluthoothOn = false;

        // Devices without BLE never start the service, though stop requests still pass.
        isValid = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();

        // A device with no adapter counts as Bluetooth off.
        if (bluetoothAdapter != null) {
            isBluthoothOn = bluetoothAdapter.isEnabled();
        }

        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        CJLog.b("BeaconReceiver", "onReceive isValid " + isValid);

        // Package add or replace counts only when it is this app's own package.
        if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            Uri uri = intent.getData();
            String pName = uri.getSchemeSpecificPart();
            isAction = pName.equalsIgnoreCase("kr.co.ivlog.mobile.app.zenlaro");
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            isAction = true;
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // Both ON and TURNING_ON start; every other state, including a missing extra read as
            // -1, stops the service.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON
                    || intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_TURNING_ON) {
                isAction = true;
            } else {
                isStop = true;
            }
        } else if ("kr.co.ivlog.mobile.app.zenlaro.start".equals(action)) {
            isAction = true;
        } else if ("kr.co.ivlog.mobile.app.zenlaro.stop".equals(action)) {
            isStop = true;
        }

        CJLog.b("BeaconReceiver", "onReceive isStop " + isStop);

        // Any other action leaves both flags false: it reaches the start branch, but isAction
        // stays false, so nothing starts.
        if (isStop) {
            stopMonitoringServiceIfRunning();
        } else {
            boolean isBeaconUse = SharedPreferencesApi.getInstance().getBeaconUse();
            boolean isLogin = UserManager.getInstance().getLoginContext().isLoggedIn();
            boolean isAutoLogin = false;

            // Auto-login counts only with a saved, non-empty user id.
            if (SharedPreferencesApi.getInstance().getAutoLogin() && !TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId())) {
                isAutoLogin = true;
            }

            if (isBeaconUse && (isLogin || isAutoLogin)) {
                CJLog.b("BeaconReceiver", "onReceive isAction " + isAction);
                if (isBluthoothOn && isAction && isValid) {
                    new Thread() {
                        public void run() {
                            // Integer.MAX_VALUE asks for every running service; if the monitoring
                            // service is among them the thread returns, so it is not started
                            // twice.
                            List<ActivityManager.RunningServiceInfo> services = activityManager
                                    .getRunningServices(Integer.MAX_VALUE);
                            for (ActivityManager.RunningServiceInfo service : services) {
                                if (BrareTraBeaconMonitoringService.class.getName()
                                        .equals(service.service.getClassName()))
                                    return;
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                }
            } else {
                CJLog.b("BeaconReceiver", "onReceive App Setting not Available Condition");
            }
        }
    }

    /**
     * Sends the stop message only when the service is found running; activityManager must already
     * be set, which onReceive does before calling this.
     */
    private void stopMonitoringServiceIfRunning() {
        new Thread() {
            public void run() {
                List<ActivityManager.RunningServiceInfo> services = activityManager
                        .getRunningServices(Integer.MAX_VALUE);
                for (ActivityManager.RunningServiceInfo service : services) {
                    if (BrareTraBeaconMonitoringService.class.getName().equals(
                            service.service.getClassName())) {
                        handler.sendEmptyMessage(1);
                        break;
                    }
                }
            }
        }.start();
    }
}
