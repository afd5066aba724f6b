/*
 * Android service that drives Bluetooth LE scanning for two kinds of region work, and reports
 * results as Message objects to the client messenger stored by setMessenger. Monitored regions,
 * kept in regionStates, run a duty cycle: startScanning schedules a stop alarm after scanPeriod.
 * stopScanning then decides inside or outside for each region and schedules the next start after
 * intervalPeriod. Ranged regions, kept in regionBuffers, keep the scan running while a one-second
 * alarm keeps delivering each region's buffered beacons. The static methods take the service
 * instance as their first argument and change its fields directly.
 */
package com.vellatra.recosdk;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Messenger;
import android.os.SystemClock;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BackgroundTimeoutReceiver;
import unnamed.CallRangingReceiver;
import unnamed.ScanCallback;
import unnamed.ServiceHandler;
import unnamed.StartScanReceiver;
import unnamed.StopScanReceiver;

@TargetApi(18)
public class RECOBeaconService extends Service {

    private BluetoothAdapter bluetoothAdapter;
    private Messenger messenger;

    //ranging mode constants
    private static final int FOREGROUND_RANGING = 0;
    private static final int BACKGROUND_RANGING_SCREEN_ON = 1;
    private Messenger replyMessenger;
    private AlarmManager alarmManager;
    private PendingIntent startScanIntent;
    private final Intent startScanAction = new Intent("com.vellatra.recosdk.START_SCANNING");
    private PendingIntent stopScanIntent;
    private final Intent stopScanAction = new Intent("com.vellatra.recosdk.STOP_SCANNING");
    private PendingIntent callRangingIntent;
    private PendingIntent backgroundTimeoutIntent;
    private final Intent callRangingAction = new Intent("com.vellatra.recosdk.CALL_RANGING_LISTENER");
    private final Intent backgroundTimeoutAction = new Intent("com.vellatra.recosdk.BACKGROUND_RANGING_TIMEOUT");

    private long intervalPeriod;
    private long scanPeriod;
    private boolean scanning;
    /**
     * Maps each monitored region to its inside/outside tracker; while this map is not empty, the
     * scan duty cycle keeps running.
     */
    private ConcurrentHashMap<RECOBeaconRegion, RegionStateTracker> regionStates;
    /**
     * Beacons seen during the current scan window: startScanning clears it, and stopScanning reads
     * it to decide which monitored regions were seen.
     */
    private ConcurrentHashMap<String, RECOBeacon> beaconsByAddress;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private ConcurrentHashMap<RECOBeaconRegion,BeaconBuffer> regionBuffers;
    /**
     * Set by exitAllRegions, so that removing the last ranged region also tears down the
     * background timeout receiver.
     */
    private boolean backgroundActive;
    private boolean rangingEnabled;
    private boolean backgroundMode;
    private boolean reportEnabled;
    private int rangingMode;

    private BroadcastReceiver callRangingReceiver;
    private BroadcastReceiver backgroundTimeoutReceiver;
    private BroadcastReceiver startScanReceiver;
    private BroadcastReceiver stopScanReceiver;

    public RECOBeaconService() {
        rangingMode = FOREGROUND_RANGING;
        rangingEnabled = false;
        backgroundActive = false;
        backgroundMode = false;
        reportEnabled = true;

        // onBind returns this messenger's binder, so messages that clients send through it arrive
        // at the ServiceHandler.
        messenger = new Messenger(new ServiceHandler(this, this));

        regionStates = new ConcurrentHashMap<>();
        regionBuffers = new ConcurrentHashMap<>();
        beaconsByAddress = new ConcurrentHashMap<>();

        scanCallback = new ScanCallback(this, (byte) 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        bluetoothAdapter = bluetoothAdapter;

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        startScanReceiver = new StartScanReceiver(this);
        registerReceiver(startScanReceiver,
                new IntentFilter("com.vellatra.recosdk.START_SCANNING"));
        // All alarms use request code 0, but each PendingIntent wraps a different action. The
        // alarm manager therefore keeps them apart, and cancelling one leaves the others.
        startScanIntent = PendingIntent
                .getBroadcast(getApplicationContext(), 0, startScanAction, 0);

        stopScanReceiver = new StopScanReceiver(this);
        registerReceiver(stopScanReceiver,
                new IntentFilter("com.vellatra.recosdk.STOP_SCANNING"));
        stopScanIntent = PendingIntent
                .getBroadcast(getApplicationContext(), 0, stopScanAction, 0);

        callRangingReceiver = new CallRangingReceiver(this);
        registerReceiver(callRangingReceiver,
                new IntentFilter("com.vellatra.recosdk.CALL_RANGING_LISTENER"));
        callRangingIntent = PendingIntent
                .getBroadcast(getApplicationContext(), 0, callRangingAction, 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public static Messenger setMessenger(RECOBeaconService instance, Messenger messenger) {
        instance.replyMessenger = messenger;
        return messenger;
    }

    public static void startRegionMonitoring(RECOBeaconService instance, RECOBeaconRegion region) {
        // Replacing the tracker restarts the region at Unknown, so the next scan reports its state
        // afresh even if it was already monitored.
        instance.regionStates.remove(region);
        instance.regionStates.put(region, new RegionStateTracker());
        BeaconUtils.sendMessage(instance.replyMessenger, null, 4, region);

        if (instance.scanning == false) {
            instance.startScanning();
        }
    }

    public static void startRegionRanging(RECOBeaconService instance, RECOBeaconRegion region) {
        instance.regionBuffers.remove(region);
        instance.regionBuffers.put(region, new BeaconBuffer());

        // first ranged region
        if (instance.regionBuffers.size() == 1) {
            instance.scheduleAlarm(instance.callRangingIntent, 1000);
            if (instance.hasRegionStates()){
                // Cancelling the pending stop alarm keeps a monitoring scan running without pause
                // while ranging is active.
                instance.cancelAlarm(instance.stopScanIntent);
                if (instance.backgroundMode && instance.rangingMode == BACKGROUND_RANGING_SCREEN_ON) {
                    instance.backgroundTimeoutReceiver = new BackgroundTimeoutReceiver(instance);
                    instance.registerReceiver(instance.backgroundTimeoutReceiver,
                            new IntentFilter("com.vellatra.recosdk.BACKGROUND_RANGING_TIMEOUT"));
                    instance.backgroundTimeoutIntent = PendingIntent.getBroadcast(instance.getApplicationContext(), 0, instance.backgroundTimeoutAction, 0);
                    // In background mode with rangingMode 1, ranging gets a 10-second timeout
                    // broadcast; removeRangingRegion unregisters this receiver.
                    instance.scheduleAlarm(instance.backgroundTimeoutIntent, 10000);
                }
            }
        }

        if (instance.scanning == false) {
            instance.startScanning();
        }
    }

    public static void stopRegionMonitoring(RECOBeaconService instance, RECOBeaconRegion region) {
        instance.regionStates.remove(region);

        // Once no monitored region remains, the duty-cycle alarms are cancelled. Scanning itself
        // stops, through resetBeacons, only when no ranged region remains either.
        if (instance.hasRegionStates() == false) {
            instance.cancelAlarm(instance.startScanIntent);
            instance.cancelAlarm(instance.stopScanIntent);
        }
        if (instance.hasRegionStates() == false && instance.hasRegionBuffers() == false) {
            instance.resetBeacons();
        }
    }

    /**
     * Both periods are in milliseconds and stay 0 until set. With scan 1000 and interval 4000, a
     * monitoring cycle scans for one second and pauses for four.
     */
    public static void setScanPeriods(RECOBeaconService instance, long scan, long interval) {
        instance.scanPeriod = scan;
        instance.intervalPeriod = interval;
    }

    public static void exitRegion(RECOBeaconService instance, RECOBeaconRegion region) {
        instance.removeRangingRegion(region);
    }

    public static void sendRegionStatus(RECOBeaconService instance, RECOBeaconRegion region) {
        if (instance.regionStates.containsKey(region)) {
            RegionStateTracker rt = instance.regionStates.get(region);
            // Replies with code 5 and the tracker's own beacon list, which is sorted in place
            // before sending.
            BeaconUtils.sendMessage(instance.replyMessenger, null, 5,
                    new RegionRangingResult(region, rt, rt.getBeacons()));
        }
    }

    public static ConcurrentHashMap getBeaconMap(RECOBeaconService instance) {
        return instance.beaconsByAddress;
    }

    public static void startRanging(RECOBeaconService instance) {
        instance.startScanning();
    }

    public static boolean hasRangingRegions(RECOBeaconService instance) {
        return instance.hasRegionBuffers();
    }

    private boolean hasRegionBuffers() {
        return regionBuffers.isEmpty() == false;
    }

    public static void setRangingEnabled(RECOBeaconService instance, boolean enabled) {
        instance.rangingEnabled = enabled;
    }

    public static void setBackgroundMode(RECOBeaconService instance, boolean bgMode, boolean reportEnabled, int rangingMode){
        instance.backgroundMode = bgMode;
        instance.reportEnabled = reportEnabled;
        instance.rangingMode = rangingMode;
        BeaconUtils.sendMessage(instance.replyMessenger, null, 12, new UsageInfo(instance.backgroundMode, instance.reportEnabled, instance.rangingMode));
    }

    public static boolean isReportEnabled(RECOBeaconService instance) {
        return instance.reportEnabled;
    }

    public static ConcurrentHashMap getRangingBuffers(RECOBeaconService instance) {
        return instance.regionBuffers;
    }

    public static void exitAllRegions(RECOBeaconService instance) {
        instance.backgroundActive = true;
        // Removing entries during this loop is allowed because ConcurrentHashMap key-set iterators
        // are weakly consistent and never throw ConcurrentModificationException.
        Set<RECOBeaconRegion> regions = ((AbstractMap<RECOBeaconRegion, BeaconBuffer>) instance.regionBuffers).keySet();
        for (RECOBeaconRegion region: regions)
            instance.removeRangingRegion(region);
    }

    public static void notifyBackgroundRanging(RECOBeaconService instance) {
        if (instance.rangingEnabled) {
            // When ranging is enabled, the LE scan is stopped for the delivery and restarted
            // afterwards, and scanning follows it.
            instance.scanning = false;
            instance.bluetoothAdapter.stopLeScan(instance.scanCallback);
        }

        for (Map.Entry<RECOBeaconRegion, BeaconBuffer> region : instance.regionBuffers.entrySet()) {
            // Each region's sorted live buffer list goes out with code 8, and only then is the
            // buffer aged, so beacons about to expire are still reported once more.
            RegionBeacons regionBeacons = new RegionBeacons(region.getKey(), region.getValue().getBeacons());
            BeaconUtils.sendMessage(instance.replyMessenger, null, 8, regionBeacons);
            // ageBeacons returns the same buffer, so setValue puts back the object the entry
            // already holds.
            region.setValue(region.getValue().ageBeacons());
        }

        if (instance.rangingEnabled) {
            instance.scanning = true;
            instance.bluetoothAdapter.startLeScan(instance.scanCallback);
        }

        // Rescheduling here makes the delivery repeat every second; removeRangingRegion cancels it
        // when the last ranged region is removed.
        instance.scheduleAlarm(instance.callRangingIntent, 1000);
    }

    public static void stopRanging(RECOBeaconService instance) {
        instance.stopScanning();
    }

    private void removeRangingRegion(RECOBeaconRegion region) {
        regionBuffers.remove(region);
        if (hasRegionBuffers() == false) {
            cancelAlarm(callRangingIntent);

            if (hasRegionStates() && backgroundActive) {
                if (backgroundTimeoutReceiver != null) {
                    cancelAlarm(backgroundTimeoutIntent);
                    unregisterReceiver(backgroundTimeoutReceiver);
                    backgroundTimeoutReceiver = null;
                }
                backgroundActive = false;
            }
            // stopScanning then evaluates the monitored regions and, if any remain, schedules the
            // next duty-cycle start, returning to monitoring alone.
            stopScanning();
        }
        // By this point stopScanning has already cleared scanning, so resetBeacons here only
        // clears the map.
        if (hasRegionStates() == false && hasRegionBuffers() == false) {
            resetBeacons();
        }
    }



    /**
     * Definition of functions related with scanning/alarms
     */

    private void startScanning() {
        scanning = true;
        // Clearing the map starts each scan window with no sightings, so a region counts as seen
        // only from beacons found in this window.
        beaconsByAddress.clear();
        bluetoothAdapter.startLeScan(scanCallback);

        // Only a scan with monitored regions and no ranged regions gets a stop alarm; with ranged
        // regions the scan runs until ranging ends.
        if (hasRegionBuffers() == false && hasRegionStates()) {
            scheduleAlarm(stopScanIntent, scanPeriod);
        }
    }

    private void stopScanning() {
        scanning = false;
        bluetoothAdapter.stopLeScan(scanCallback);

        if (hasRegionStates()) {
            synchronized (regionStates) {
                for (Map.Entry<RECOBeaconRegion, RegionStateTracker> region : regionStates
                        .entrySet()) {
                    RECOBeaconRegion r = region.getKey();

                    // Beacons are matched to regions with containsBeacon; a region with no match
                    // is left to notifyExitedRegions.
                    Collection<RECOBeacon> trackedBeacons = beaconsByAddress.values();
                    ArrayList<RECOBeacon> beaconsInRegion = new ArrayList<>();
                    for (RECOBeacon beacon : trackedBeacons) {
                        if (r.containsBeacon(beacon)) {
                            beaconsInRegion.add(beacon);
                        }
                    }

                    if (beaconsInRegion.isEmpty() == false) {
                        long now = new Date().getTime();
                        RegionStateTracker regionStateTracker = region.getValue();
                        // updateLastSeen sets Inside every time, so stateChanged is true only on
                        // the first sighting or after an exit, and repeated sightings send
                        // nothing.
                        regionStateTracker.updateLastSeen(now);

                        if (regionStateTracker.isStateChanged()) {
                            RegionRangingResult regionRangingResult =
                                    new RegionRangingResult(r, regionStateTracker, beaconsInRegion);
                            BeaconUtils.sendMessage(replyMessenger, null,  5, regionRangingResult);
                            // Code 5 goes out on every change. Code 3 also needs notifyOnEntry and
                            // a previous state other than Unknown, so the first decision after
                            // monitoring starts does not send it.
                            if (regionRangingResult.getRegion().getNotifyOnEntry() &&
                                    regionRangingResult.getRegionState().getPreviousState() != RECOBeaconRegionState.RECOBeaconRegionUnknown)
                                BeaconUtils.sendMessage(replyMessenger, null,  3, regionRangingResult);
                        }
                    }
                }
            }

            notifyExitedRegions();
        }

        // The next start is scheduled only when nothing is ranged, so the duty cycle does not
        // overlap continuous scanning.
        if (hasRegionBuffers() == false && hasRegionStates()) {
            scheduleAlarm(startScanIntent, intervalPeriod);
        }
    }

    private boolean hasRegionStates() {
        return !regionStates.isEmpty();
    }

    private void notifyExitedRegions() {
        // Holds the current time, which isExpired compares with the tracker's last sighting.
        long someMillisecondsAgo = new Date().getTime();

        for (Map.Entry<RECOBeaconRegion, RegionStateTracker> regionState : regionStates
                .entrySet()) {
            RECOBeaconRegion r = regionState.getKey();
            RegionStateTracker rt = regionState.getValue();
            RECOBeaconRegionState state = rt.getState();
            // A region turns Outside when it has never been seen since monitoring began, or when
            // its last sighting is older than its expiration time. For example, a region seen at t
            // = 0 with expiration 10000 and checked at 12000 has expired.
            if (rt.isExpired(someMillisecondsAgo, r.getRegionExpirationTimeMillis()) ||
                    state == RECOBeaconRegionState.RECOBeaconRegionUnknown) {
                rt.setState(RECOBeaconRegionState.RECOBeaconRegionOutside);
                regionState.setValue(rt);

                // Unknown to Outside reports code 5 only. Inside to Outside also reports code 3
                // when notifyOnExit is set.
                if (rt.isStateChanged()) {
                    RegionRangingResult regionRangingResult =
                            new RegionRangingResult(r, rt, null);
                    BeaconUtils.sendMessage(replyMessenger, null,  5, regionRangingResult);
                    if (regionRangingResult.getRegion().getNotifyOnExit() &&
                            regionRangingResult.getRegionState().getPreviousState() != RECOBeaconRegionState.RECOBeaconRegionUnknown)
                        BeaconUtils.sendMessage(replyMessenger, null,  3, regionRangingResult);
                }
            }
        }
    }

    private void resetBeacons() {
        if (scanning) {
            stopScanning();
        }
        beaconsByAddress.clear();
    }

    private void cancelAlarm(PendingIntent intent) {
        alarmManager.cancel(intent);
    }

    private void scheduleAlarm(PendingIntent intent, long delay) {
        // From API 19 the system may delay set(), so setExact keeps the scan windows and the
        // one-second ranging alarm on time; both variants wake the device.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delay, intent);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delay, intent);
        }
    }

    @Override
    public void onDestroy() {
        // Emptying both maps first makes the stopScanning call inside resetBeacons skip region
        // evaluation and schedule no new alarm.
        regionStates.clear();
        regionBuffers.clear();
        resetBeacons();

        cancelAlarm(startScanIntent);
        unregisterReceiver(startScanReceiver);
        cancelAlarm(stopScanIntent);
        unregisterReceiver(stopScanReceiver);
        cancelAlarm(callRangingIntent);
        unregisterReceiver(callRangingReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
