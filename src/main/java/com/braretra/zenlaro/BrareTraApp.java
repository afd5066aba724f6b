/*
 * Application object that starts process-wide services once in onCreate and then acts as the
 * shared DataContext holding the push count. onCreate picks a crash-report key by server
 * environment, starts the push client, builds the network image loader, creates the manager
 * singletons, starts the login SDKs, re-encrypts stored credentials and wires the push count to
 * the launcher icon badge. setPushCount notifies every registered badge listener, and the built-in
 * listener turns that count into a badge broadcast. Analytics trackers are created lazily, one per
 * TrackerName.
 */
package com.braretra.zenlaro;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.braretra.zenlaro.facebook.FacebookSdk;
import com.braretra.zenlaro.geofence.GeofenceManager;
import com.braretra.zenlaro.kakao.Session;
import com.braretra.zenlaro.manager.BrareTraNotificationManager;
import com.braretra.zenlaro.util.BitmapLruCache;
import com.braretra.manager.datamanager.manager.DataContext;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiManager;
import com.braretra.manager.datasource.db.DbApi;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;
import com.braretra.util.common.Constants;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.EncodingUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.veltania.pushlib.SafeOnPushClient;
import com.urqa.clientinterface.URQAController;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.ivlog.mobile.app.zenlaro.GCMIntentService;

public class BrareTraApp extends Application implements DataContext {

    /**
     * Last value given to setPushCount; it lives only in memory, so it starts at 0 in each new
     * process.
     */
    private int pushCount = 0;

    /**
     * Keys for getTracker; each key caches its own Tracker.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


    private SafeOnPushClient safeOnPushClient = null;

    @Override
    public void onCreate() {
        super.onCreate();
        String urqaKey = "";

        // The final else repeats the real key, so a build with none of the environment flags set
        // reports as real.
        if (AppEnvironment.IS_DEV_SERVER) {
            urqaKey = "URQA_DEV_API_KEY";
        } else if (AppEnvironment.IS_STAGING_SERVER) {
            urqaKey = "URQA_STAGING_API_KEY";
        } else if (AppEnvironment.IS_REAL_SERVER) {
            urqaKey = "URQA_REAL_API_KEY";
        } else {
            urqaKey = "URQA_REAL_API_KEY";
        }

        URQAController.InitializeAndStartSession(getApplicationContext(), urqaKey);

        safeOnPushClient = SafeOnPushClient.getInstance(this);
        safeOnPushClient.initPushService(GCMIntentService.getSenderId());

        // Built in onCreate, which runs before any activity; getNetworkImageLoader returns null
        // until this line has run.
        networkImageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapLruCache());

        // Must run before migrateLegacyCredentials, which calls SharedPreferencesApi.getInstance()
        // without a context after this method has called the form that takes one.
        initComponents();

        Session.initialize(this);
        FacebookSdk.sdkInitialize(this);

        migrateLegacyCredentials();

        // Registering the badge listener and then sending a count of 0 clears any badge left by an
        // earlier process, matching pushCount's starting value.
        addOnBadgeCountChangeListener(badgeCountPushListener);
        updateIconBadge(0);
    }

    private void initComponents() {

        //General Manager
        DeviceWrapper.getInstance(this);
        OneApiManager.getInstance();
        OneApiHttpClient.getInstance(this);
        DbApi.createInstance(this);
        SharedPreferencesApi.getInstance(this);
        UserManager.getInstance().initContext();
        BrareTraNotificationManager.getInstance().initNotificationManager(this);
        GeofenceManager.getInstance(this);
    }

    /**
     * Synchronized because trackers is a plain HashMap. Each TrackerName gets one Tracker on first
     * request, reused afterward, and all keys are created with the same property id.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {

            Tracker t;
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            t = analytics.newTracker("UA-00000000-0");

            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /*
     * 이전 버전 암호화 값과 하위 호환
     */

    private void migrateLegacyCredentials() {
        // Runs only when isFirstEnter reports true. Each value has its own try block, so a failure
        // on one leaves that stored value unchanged and the next ones still run; empty values are
        // skipped.
        if (SharedPreferencesApi.getInstance().isFirstEnter()) {
            String _encryptionPW = SharedPreferencesApi.getInstance().getAutoLoginUserPassword();

            if (!TextUtils.isEmpty(_encryptionPW)) {
                try {
                    // The password is decrypted with the legacy key, then encrypted again with the
                    // key from getNewKey and saved.
                    String _plainPW = EncodingUtil.decrypt(Constants.legacyKey, _encryptionPW);
                    SharedPreferencesApi.getInstance().setUserPassword(EncodingUtil.encrypt(EncodingUtil.getNewKey(), _plainPW));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String _encryptionId = SharedPreferencesApi.getInstance().getAutoLoginUserId();

            if (!TextUtils.isEmpty(_encryptionId)) {
                try {
                    // Unlike the password and card number, the stored id is not decrypted first;
                    // its stored value is encrypted as it stands with the new key.
                    SharedPreferencesApi.getInstance().setUserId(EncodingUtil.encrypt(EncodingUtil.getNewKey(), _encryptionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String _encryptionCard = SharedPreferencesApi.getInstance().getCardNumber();

            if (!TextUtils.isEmpty(_encryptionCard)) {
                try {
                    String _plainCard = EncodingUtil.decrypt(Constants.legacyKey, _encryptionCard);
                    SharedPreferencesApi.getInstance().setCardNumber(EncodingUtil.encrypt(EncodingUtil.getNewKey(), _plainCard));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SafeOnPushClient getSafeOnPushClient() {
        return safeOnPushClient;
    }


    /**********************************************
     * 런처 아이콘 배지 개수 갱신
     **********************************************/

    public void updateIconBadge(int count) {
        // Broadcasts the count with the package name and the launcher activity class; launchers
        // that listen for this action draw the badge, and without a receiver the broadcast has no
        // effect.
        Intent i = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        /*
         * 현재 개수
         */
        i.putExtra("badge_count", count);
        /*
         * 앱의 패키지명
         */
        i.putExtra("badge_count_package_name", getPackageName());

        /*
         * 앱의 런처 activity
         */
        i.putExtra("badge_count_class_name",  CommonUtil.getLauncherClassName(this));

        sendBroadcast(i);
    }


    /**
     * 배지 개수 변경 리스너 목록
     */

    private ArrayList<OnBadgeCountChangeListener> badgeCountChangeListeners = new ArrayList<>();

    public interface OnBadgeCountChangeListener {
        void onBadgeCountChanged();
    }

    /**
     * Duplicates are ignored, so a listener is notified once per change however often it is added.
     */
    public void addOnBadgeCountChangeListener(OnBadgeCountChangeListener listener) {
        if (!badgeCountChangeListeners.contains(listener)) {
            badgeCountChangeListeners.add(listener);
        }
    }

    public void removeOnBadgeCountChangeListener(OnBadgeCountChangeListener listener) {
        if (badgeCountChangeListeners.contains(listener)) {
            badgeCountChangeListeners.remove(listener);
        }
    }

    /**
     * Listeners run in registration order on the caller's thread; one that adds or removes a
     * listener during the call makes the for-each over the ArrayList throw
     * ConcurrentModificationException.
     */
    private void notifyBadgeCountChanged() {
        for (OnBadgeCountChangeListener listener : badgeCountChangeListeners) {
            listener.onBadgeCountChanged();
        }
    }


    /**
     * 푸쉬 개수 변경 시 아이콘 배지에 반영
     */
    private OnBadgeCountChangeListener badgeCountPushListener = new OnBadgeCountChangeListener() {
        @Override
        public void onBadgeCountChanged() {
            // Reads the count back through the application context, which is this object; for
            // example, setPushCount(3) calls notifyBadgeCountChanged, which lands here and sends a
            // badge of 3.
            int count = ((BrareTraApp) getApplicationContext()).getPushCount();
            updateIconBadge(count);
        }
    };


    @Override
    public void setPushCount(int count) {
        // The count is stored before listeners run, so a listener that reads getPushCount sees the
        // new value.
        pushCount = count;
        notifyBadgeCountChanged();
    }

    @Override
    public int getPushCount() {
        return pushCount;
    }


    /**
     * Image loader
     */

    private ImageLoader networkImageLoader = null;


    public ImageLoader getNetworkImageLoader() {
        return networkImageLoader;
    }
}
