// Stand-in for the RECO beacon SDK internals: files each beacon of an LE scan with the service.
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.vellatra.recosdk.BeaconBuffer;
import com.vellatra.recosdk.BeaconUtils;
import com.vellatra.recosdk.RECOBeacon;
import com.vellatra.recosdk.RECOBeaconRegion;
import com.vellatra.recosdk.RECOBeaconService;

import java.util.Map;

public class ScanCallback implements BluetoothAdapter.LeScanCallback {
    private final RECOBeaconService service;

    public ScanCallback(RECOBeaconService service, byte unused) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        RECOBeacon beacon = BeaconUtils.parseBeacon(scanRecord, true);
        if (beacon == null)
            return;
        RECOBeaconService.getBeaconMap(service).put(device.getAddress(), beacon);
        for (Object o : RECOBeaconService.getRangingBuffers(service).entrySet()) {
            Map.Entry<RECOBeaconRegion, BeaconBuffer> e = (Map.Entry<RECOBeaconRegion, BeaconBuffer>) o;
            if (e.getKey().containsBeacon(beacon))
                e.getValue().addBeacon(beacon);
        }
    }
}
