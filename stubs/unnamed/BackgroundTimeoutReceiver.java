// Stand-in for the RECO beacon SDK internals: the service's alarm for exitAllRegions.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellatra.recosdk.RECOBeaconService;

public class BackgroundTimeoutReceiver extends BroadcastReceiver {
    private final RECOBeaconService service;

    public BackgroundTimeoutReceiver(RECOBeaconService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RECOBeaconService.exitAllRegions(service);
    }
}
