// Stand-in for the RECO beacon SDK internals: turns a client's messages into calls on the service
// (1 register reply messenger, 2/6 start/stop monitoring, 7/9 start/stop ranging, 10 periods).
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vellatra.recosdk.RECOBeaconRegion;
import com.vellatra.recosdk.RECOBeaconService;

public class ServiceHandler extends Handler {
    private final RECOBeaconService service;

    public ServiceHandler(RECOBeaconService service, Context context) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.replyTo != null)
            RECOBeaconService.setMessenger(service, msg.replyTo);
        switch (msg.what) {
            case 2: RECOBeaconService.startRegionMonitoring(service, (RECOBeaconRegion) msg.obj); break;
            case 6: RECOBeaconService.stopRegionMonitoring(service, (RECOBeaconRegion) msg.obj); break;
            case 7: RECOBeaconService.startRegionRanging(service, (RECOBeaconRegion) msg.obj); break;
            case 9: RECOBeaconService.exitRegion(service, (RECOBeaconRegion) msg.obj); break;
            case 10: RECOBeaconService.setScanPeriods(service, msg.arg1, msg.arg2); break;
        }
    }
}
