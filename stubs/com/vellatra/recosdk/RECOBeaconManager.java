// Stand-in for the RECO beacon SDK (renamed package): the beacon device. Monitoring is available
// only with a Bluetooth LE adapter switched on; this stand-in keeps the regions it is given and,
// instead of scanning, hears from the device (beaconInRange) which beacons are in range: monitored
// regions holding one report Inside, ranged ones report the beacons they hold.
package com.vellatra.recosdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RECOBeaconManager {
    private static RECOBeaconManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<RECOBeaconRegion> monitored = new HashSet<RECOBeaconRegion>();
    private final Set<RECOBeaconRegion> ranged = new HashSet<RECOBeaconRegion>();
    private final Set<RECOBeacon> inRange = new HashSet<RECOBeacon>();
    private RECOMonitoringListener monitoringListener;
    private RECORangingListener rangingListener;
    private boolean bound, discontinuousScan;
    private long scanPeriod = 1000L, sleepPeriod = 10000L;

    private RECOBeaconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Both flags are ignored here, and whichever context comes first is kept for good; in the RECO
     * SDK, scanRecoOnly limits scanning to RECO beacons.
     */
    public static synchronized RECOBeaconManager getInstance(Context context, boolean scanRecoOnly, boolean backgroundRangingTimeout) {
        if (instance == null)
            instance = new RECOBeaconManager(context);
        return instance;
    }

    public void setMonitoringListener(RECOMonitoringListener l) { monitoringListener = l; }
    public void setRangingListener(RECORangingListener l) { rangingListener = l; }
    /**
     * This and the next two setters only store their values, because this stub never scans; in the
     * RECO SDK they set how scanning runs (scan time, rest time, and whether it pauses between
     * scans).
     */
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

    public void startRangingBeaconsInRegion(final RECOBeaconRegion region) throws RemoteException {
        checkBound();
        ranged.add(region);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rangingListener != null && ranged.contains(region))
                    rangingListener.didRangeBeaconsInRegion(beaconsIn(region), region);
            }
        });
    }

    private List<RECOBeacon> beaconsIn(RECOBeaconRegion region) {
        List<RECOBeacon> out = new ArrayList<RECOBeacon>();
        for (RECOBeacon b : inRange)
            if (region.containsBeacon(b))
                out.add(b);
        return out;
    }

    /** The device's radio: a beacon has come into range. Ignored until the app makes a manager. */
    public static void beaconInRange(final RECOBeacon beacon) {
        final RECOBeaconManager m = instance;
        if (m == null)
            return;
        m.handler.post(new Runnable() {
            @Override
            public void run() {
                m.inRange.add(beacon);
                for (RECOBeaconRegion r : new ArrayList<RECOBeaconRegion>(m.monitored)) {
                    if (m.monitoringListener != null && r.containsBeacon(beacon)) {
                        m.monitoringListener.didEnterRegion(r, m.beaconsIn(r));
                        m.monitoringListener.didDetermineStateForRegion(RECOBeaconRegionState.RECOBeaconRegionInside, r);
                    }
                }
                for (RECOBeaconRegion r : new ArrayList<RECOBeaconRegion>(m.ranged))
                    if (m.rangingListener != null && r.containsBeacon(beacon))
                        m.rangingListener.didRangeBeaconsInRegion(m.beaconsIn(r), r);
            }
        });
    }

    public void stopRangingBeaconsInRegion(RECOBeaconRegion region) throws RemoteException {
        checkBound();
        ranged.remove(region);
    }
}
