package kr.co.ivlog.mobile.app.zenlaro;

import com.veltania.pushlib.SafeOnGCMIntentService;

/**
 * The app's push receiver service. SafeOnGCMBroadcastReceiver starts it by the name
 * getPackageName() + ".GCMIntentService".
 */
public class GCMIntentService extends SafeOnGCMIntentService {

    private static final String SENDER_ID = "000000000000";

    public GCMIntentService() {
        super(SENDER_ID);
    }

    public static String getSenderId() {
        return SENDER_ID;
    }
}
