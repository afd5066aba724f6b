/*
 * Keeps a RECO beacon manager bound in a background service, monitors a list of beacon regions,
 * and passes ranged beacons to BrareTraBeaconService. Control runs in this order: onStartCommand
 * gets the manager and binds it. The onServiceConnect callback then starts monitoring, and an
 * inside state for a region starts ranging. The first non-empty ranging result for a region stops
 * its ranging and hands the beacons off. The regions list is shared by the start, stop and restart
 * methods. INSTANCE holds the running service between onCreate and onDestroy so other code can
 * call reStartMonitoring.
 */
package com.braretra.zenlaro.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BeaconDto;
import com.braretra.util.log.CJLog;
import com.vellatra.recosdk.RECOBeacon;
import com.vellatra.recosdk.RECOBeaconManager;
import com.vellatra.recosdk.RECOBeaconRegion;
import com.vellatra.recosdk.RECOBeaconRegionState;
import com.vellatra.recosdk.RECOErrorCode;
import com.vellatra.recosdk.RECOMonitoringListener;
import com.vellatra.recosdk.RECORangingListener;
import com.vellatra.recosdk.RECOServiceConnectListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BrareTraBeaconMonitoringService extends Service implements RECOMonitoringListener, RECORangingListener, RECOServiceConnectListener {
    /**
     * Region UUID used for the "WELCOME" region, which is added both when binding and at the end
     * of every restart.
     */
    public static final String RECO_WELCOME_UUID = "3938c4c4-7c65-4496-9f5f-bda4445a4952";
    /**
     * This flag and the next one are passed as the second and third arguments of
     * RECOBeaconManager.getInstance in onStartCommand.
     */
    public static final boolean SCAN_RECO_ONLY = true;
    public static final boolean ENABLE_BACKGROUND_RANGING_TIMEOUT = true;
    private RECOBeaconManager beaconManager;
    /**
     * Created in bindRecoService and refilled by reStartMonitoring; startMonitoring and
     * stopMonitoring both iterate whatever it holds at call time.
     */
    private ArrayList<RECOBeaconRegion> regions;
    /**
     * 스캔 주기
     */
    private long scanPeriod = 1000;    // RECOBeaconManager.setScanPeriod(): ms
    /**
     * 센싱 주기
     */
    private long sleepPeriod = 10000;    // RECOBeaconManager.setSleepPeriod(): ms
    /**
     * 비콘 유효 시간
     */
    private long regionExpirationTime = 60000;        // ms
    /**
     * Applied to regions whose identifier equals "welcome" ignoring case; all other regions get
     * regionExpirationTime, and both are currently 60000 ms.
     */
    private long welcomeExpirationTime = 60000;        // ms
    private BrareTraBeaconService beaconService;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of the service
     * is alive.
     */
    public static BrareTraBeaconMonitoringService INSTANCE;

    public BrareTraBeaconMonitoringService() {
        super();
    }


    @Override
    public void onCreate() {
        CJLog.b("RECOBackgroundMonitoringService", "**onCreate()**");
        super.onCreate();
        // One handler per service instance; didRangeBeaconsInRegion feeds it the beacons that pass
        // the preference and login checks.
        beaconService = new BrareTraBeaconService(this);
        INSTANCE = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        CJLog.b("Beacon", "onBind start");
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CJLog.b("RECOBackgroundMonitoringService", "***onStartCommand()***");
        /**
         * 비콘 모니터링 및 레이징을 위한 RECOBeaconManager 모듈을 초기화하고, 백그라운드 서비스가 수행될 수 있도록 한다.
         */
        beaconManager = RECOBeaconManager.getInstance(getApplicationContext(), SCAN_RECO_ONLY, ENABLE_BACKGROUND_RANGING_TIMEOUT);
        // Runs on every start command, so each call builds a fresh regions list and binds the
        // manager again.
        bindRecoService();

        // START_STICKY asks the system to recreate the service after it is killed, which repeats
        // this setup.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CJLog.b("RECOBackgroundMonitoringService", "onDestroy()");
        tearDown2();
        INSTANCE = null;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CJLog.b("RECOBackgroundMonitoringService", "onTaskRemoved()");
        super.onTaskRemoved(rootIntent);
    }

    private void bindRecoService() {
        CJLog.b("RECOBackgroundMonitoringService", "bindRECOService()");

        // Replacing the list drops the previous regions without stopping their monitoring.
        regions = new ArrayList<>();
        generateBeaconRegion();

        beaconManager.setMonitoringListener(this);
        beaconManager.setRangingListener(this);
        // Monitoring is not started here; it begins in onServiceConnect once the manager reports
        // the connection.
        beaconManager.bind(this);
        beaconManager.setDiscontinuousScan(true);

    }

    public void generateBeaconRegion() {
        CJLog.b("RECOBackgroundMonitoringService", "generateBeaconRegion()");
        RECOBeaconRegion recoRegion;

        recoRegion = new RECOBeaconRegion(RECO_WELCOME_UUID, "WELCOME");
        regions.add(recoRegion);

    }

    public void startMonitoring() {
        CJLog.b("RECOBackgroundMonitoringService", "startMonitoring()");
        CJLog.b("RECOBackgroundMonitoringService", "isMonitoringAvailable() = " + beaconManager.isMonitoringAvailable());
        // Both the beacon-use preference and manager availability must hold; otherwise the regions
        // stay stored but unmonitored.
        if (SharedPreferencesApi.getInstance().getBeaconUse() && beaconManager.isMonitoringAvailable()) {
            /**
             * 각 비콘 리젼에 대해 모니터링을 시작한다. 모니터링 시작 요청은 리젼 별로 수행되어야 한다.
             */


            beaconManager.setScanPeriod(scanPeriod);
            beaconManager.setSleepPeriod(sleepPeriod);
            for (RECOBeaconRegion region : regions) {
                try {
                    // The "WELCOME" region from generateBeaconRegion or reStartMonitoring matches
                    // here.
                    if (region.getUniqueIdentifier().equalsIgnoreCase("welcome")) {
                        region.setRegionExpirationTimeMillis(welcomeExpirationTime);

                    } else {
                        region.setRegionExpirationTimeMillis(regionExpirationTime);
                    }
                    // Exceptions are caught inside the loop, so a failure for one region does not
                    // skip the remaining ones.
                    beaconManager.startMonitoringForRegion(region);

                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void reStartMonitoring(List<BeaconDto> dto) {
        // Stopping must come before the clear, because stopMonitoring walks the current list;
        // clearing first would leave the old regions monitored.
        stopMonitoring();
        regions.clear();
        String uuid;
        int major;
        int minor;
        String identifier;
        CJLog.b("Beacon", "*reStartMonitoring* start");
        for (BeaconDto entry : dto) {
            uuid = entry.uuid;
            major = entry.major;
            minor = entry.minor;
            identifier = entry.identifie;
            // A missing or empty identifier becomes "SUB"; for example, two entries with null
            // identifiers both end up named "SUB".
            if (TextUtils.isEmpty(identifier)) {
                identifier = "SUB";
            }
            CJLog.b("Beacon", "*reStartMonitoring* " + minor);
            regions.add(new RECOBeaconRegion(uuid, major, minor, identifier));
        }
        // The welcome region is always appended last, so a list of 2 entries yields 3 monitored
        // regions.
        regions.add(new RECOBeaconRegion(RECO_WELCOME_UUID, "WELCOME"));
        // startMonitoring checks the beacon-use preference again, so with beacon use off the new
        // regions are stored but not monitored.
        startMonitoring();

    }

    public void stopMonitoring() {
        /**
         * 각 비콘 리젼에 대해 모니터링 중지를 요청한다.
         */
        CJLog.b("RECOBackgroundMonitoringService", "*mRegions* size " + regions.size());
        for (RECOBeaconRegion region : regions) {
            try {
                CJLog.b("Beacon", "*stopMonitoring* " + region.getUniqueIdentifier());
                // Errors are caught per region, so the loop continues through the whole list.
                beaconManager.stopMonitoringForRegion(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void startRanging(RECOBeaconRegion region) {
        CJLog.b("RECOBackgroundRangingService", "startRangingWithRegion()");
        try {
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            CJLog.b("RECOBackgroundRangingService", "RemoteException has occured while executing RECOManager.startRangingBeaconsInRegion()");
            e.printStackTrace();
        } catch (NullPointerException e) {
            CJLog.b("RECOBackgroundRangingService", "NullPointerException has occured while executing RECOManager.startRangingBeaconsInRegion()");
            e.printStackTrace();
        }
    }

    private void stopRanging(RECOBeaconRegion region) {
        CJLog.b("RECOBackgroundRangingService", "stopRangingWithRegion()");
        try {
            beaconManager.stopRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            CJLog.b("RECOBackgroundRangingService", "RemoteException has occured while executing RECOManager.stopRangingBeaconsInRegion()");
            e.printStackTrace();
        } catch (NullPointerException e) {
            CJLog.b("RECOBackgroundRangingService", "NullPointerException has occured while executing RECOManager.stopRangingBeaconsInRegion()");
            e.printStackTrace();
        }
    }

    private void tearDown2() {
        CJLog.b("RECOBackgroundMonitoringService", "tearDown()");
        stopMonitoring();
        try {
            // Unbinding comes after stopMonitoring so the stop requests are still sent through a
            // bound manager.
            beaconManager.unbind();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceFail(RECOErrorCode errorCode) {
        CJLog.b("Beacon", "onServiceFail start");
        return;
    }

    @Override
    public void monitoringDidFailForRegion(RECOBeaconRegion region, RECOErrorCode errorCode) {
        CJLog.b("Beacon", "monitoringDidFailForRegion start");
        return;
    }

    @Override
    public void rangingBeaconsDidFailForRegion(RECOBeaconRegion region, RECOErrorCode errorCode) {
        CJLog.b("Beacon", "rangingBeaconsDidFailForRegion start");
        return;
    }

    @Override
    public void onServiceConnect() {
        CJLog.b("RECOBackgroundMonitoringService", "onServiceConnect()");

        startMonitoring();

    }

    @Override
    public void didDetermineStateForRegion(RECOBeaconRegionState state, RECOBeaconRegion region) {
        CJLog.b("Beacon", "didDetermineStateForRegion " + state + " " + region.getMinor());
        // The state is matched by its enum constant name. Only the inside state starts ranging; an
        // outside state leaves any active ranging running.
        if ("RECOBeaconRegionInside".equalsIgnoreCase(state.name())) {
            startRanging(region);
            CJLog.b("Beacon", "Inside " + region.getMinor());
        }
    }

    @Override
    public void didEnterRegion(RECOBeaconRegion region, Collection<RECOBeacon> beacons) {
        CJLog.b("RECOBackgroundRangingService", "didEnterRegion() - " + region.getUniqueIdentifier());
    }

    @Override
    public void didExitRegion(RECOBeaconRegion region) {
        CJLog.b("RECOBackgroundRangingService", "didExitRegion() - " + region.getUniqueIdentifier());
    }

    @Override
    public void didStartMonitoringForRegion(RECOBeaconRegion region) {
        CJLog.b("RECOBackgroundMonitoringService", "didStartMonitoringForRegion() - " + region.getUniqueIdentifier());
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<RECOBeacon> beacons, RECOBeaconRegion region) {
        CJLog.b("RECOBackgroundRangingService", "didRangeBeaconsInRegion() - " + region.getUniqueIdentifier() + " with " + beacons.size() + " beacons");
        boolean beaconUse;
        boolean loginState;
        boolean autologinState;


        beaconUse = SharedPreferencesApi.getInstance().getBeaconUse();
        loginState = (UserManager.getInstance().getLoginContext().isLoggedIn());
        // Auto-login counts only when the auto-login flag is set and a non-empty user id is
        // stored.
        autologinState = (SharedPreferencesApi.getInstance().getAutoLogin() && (!TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId())));
        if (beaconUse) {
            // Returning early leaves ranging active, so the next scan cycle delivers this callback
            // again until beacons appear and the user is logged in or can auto-login.
            if (beacons.size() == 0 || !(loginState || autologinState)) {
                return;
            }
            // Ranging for this region ends after the first accepted batch and only restarts when a
            // new inside state is determined.
            stopRanging(region);
            beaconService.start(beacons);
        }

    }
}
