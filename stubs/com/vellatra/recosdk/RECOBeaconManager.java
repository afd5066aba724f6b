// Stand-in for the RECO beacon SDK (renamed package): the beacon device. Monitoring is available
// only with a Bluetooth LE adapter switched on; this stand-in keeps the regions it is given and
// scans nothing, so no region is ever entered.
package com.vellatra.recosdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

public class RECOBeaconManager {
    private static RECOBeaconManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<RECOBeaconRegion> monitored = new HashSet<RECOBeaconRegion>();
    private final Set<RECOBeaconRegion> ranged = new HashSet<RECOBeaconRegion>();
    private RECOMonitoringListener monitoringListener;
    private RECORangingListener rangingListener;
    private boolean bound, discontinuousScan;
    private long scanPeriod = 1000L, sleepPeriod = 10000L;

    private RECOBeaconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RECOBeaconManager getInstance(Context context, boolean scanRecoOnly, boolean backgroundRangingTimeout) {
        if (instance == null)
            instance = new RECOBeaconManager(context);
        return instance;
    }

    public void setMonitoringListener(RECOMonitoringListener l) { monitoringListener = l; }
    public void setRangingListener(RECORangingListener l) { rangingListener = l; }
    public void setDiscontinuousScan(boolean on) { discontinuousScan = on; }
    public void setScanPeriod(long millis) { scanPeriod = millis; }
    public void setSleepPeriod(long millis) { sleepPeriod = millis; }

    public boolean isMonitoringAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && adapter != null && adapter.isEnabled();
    }

    public void bind(final RECOServiceConnectListener listener) {
        bound = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onServiceConnect();
            }
        });
    }

    public void unbind() throws RemoteException {
        checkBound();
        bound = false;
        monitored.clear();
        ranged.clear();
    }

    private void checkBound() throws RemoteException {
        if (!bound)
            throw new RemoteException("RECO service not bound");
    }

    public void startMonitoringForRegion(final RECOBeaconRegion region) throws RemoteException {
        checkBound();
        monitored.add(region);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (monitoringListener != null)
                    monitoringListener.didStartMonitoringForRegion(region);
            }
        });
    }

    public void stopMonitoringForRegion(RECOBeaconRegion region) throws RemoteException {
        checkBound();
        monitored.remove(region);
    }

    public void startRangingBeaconsInRegion(RECOBeaconRegion region) throws RemoteException {
        checkBound();
        ranged.add(region);
    }

    public void stopRangingBeaconsInRegion(RECOBeaconRegion region) throws RemoteException {
        checkBound();
        ranged.remove(region);
    }
}
