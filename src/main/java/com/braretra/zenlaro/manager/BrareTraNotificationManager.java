/*
 * A singleton data manager that builds and posts system notifications for push notification-center
 * messages and beacon events. The two load methods wrap their arguments in a NotificationLoader
 * and pass it to runTask. On the task thread, doTask takes the only token in mThreadQueueBlocker,
 * so just one notification is built at a time, dispatches by type, and returns the token in a
 * finally block. initNotificationManager must run before any load call, because it sets the
 * context and creates the token queue that doTask blocks on. Each notification is posted under a
 * new id from the incremented NO_GROUP_ID, so later notifications appear alongside earlier ones
 * instead of replacing them.
 */
package com.braretra.zenlaro.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.braretra.zenlaro.main.MainActivity;
import com.braretra.manager.datamanager.dataloader.BrareTraDedicatedLoader;
import com.braretra.manager.datamanager.dataloader.DedicatedDataManager;
import com.braretra.manager.datamanager.exception.BusinessLogicError;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.listener.DataChangeListener;
import com.braretra.manager.datamanager.manager.BaseDataManager;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.Quiet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BrareTraNotificationManager extends BaseDataManager {
    /**
     * A random starting id from a UUID's hash, incremented after each post; int overflow simply
     * wraps around.
     */
    private static int NO_GROUP_ID = UUID.randomUUID().toString().hashCode();

    public static final String NOTIFICATION_TYPE = "notification_type";

    public enum NotificationType {
        NONE, PUSH_NOTIFICATION_CENTER, BEACON_NOTIFICATION_CENTER
    }

    private static SingletonHolder<BrareTraNotificationManager> mSingletonHolder = new SingletonHolder<BrareTraNotificationManager>(BrareTraNotificationManager.class);

    public static BrareTraNotificationManager getInstance() {
        return mSingletonHolder.getInstanceUsingDefault();
    }

    private Context mContext = null;
    private ArrayBlockingQueue<Boolean> mThreadQueueBlocker;

    /**
     * Task results are ignored, because the notification itself is the only effect.
     */
    private BrareTraDataChangeListener<Boolean> mNotificationDcl = new BrareTraDataChangeListener<Boolean>(null) {

        @Override
        public void onDataChanged(Boolean data) {
            // do nothing.
        }

        @Override
        public void onBizLogicException(int action, String type, BaseBean dto, BusinessLogicError error) {
            // do nothing.
        }

        @Override
        public void onDataNotChanged() {
            // do nothing.
        }
    };

    private BrareTraNotificationManager(DedicatedDataManager.ThreadType taskThreadCount) {
        super(taskThreadCount);
    }

    /**
     * The queue is created once with capacity 1 and filled with its single token; later calls only
     * replace the context.
     */
    public void initNotificationManager(Context context) {
        this.mContext = context;
        if (mThreadQueueBlocker == null) {
            mThreadQueueBlocker = new ArrayBlockingQueue<Boolean>(1);
            mThreadQueueBlocker.add(true);
        }
    }

    public void loadBeaconNotification(String nc, String title, String message, String bigpiceure, String detailImgUrl, Intent loadIntent) {
        // Beacon notifications carry no badge, so their count later falls back to 1.
        runTask(new NotificationLoader(mNotificationDcl, NotificationType.BEACON_NOTIFICATION_CENTER, title, message, bigpiceure, detailImgUrl, loadIntent, nc));
    }

    public void loadNotiCenterNotification(String nc, String title, String message, String count, String post_id, String bigpiceure, String detailImgUrl, DeepLinkInfoDto params) {
        // The arguments are reordered for the constructor: count becomes badge, and post_id
        // becomes menuId.
        runTask(new NotificationLoader(mNotificationDcl, NotificationType.PUSH_NOTIFICATION_CENTER, title, message, count, bigpiceure, detailImgUrl, post_id, params, nc));
    }

    class NotificationLoader extends BrareTraDedicatedLoader<Boolean> {
        private NotificationType type;
        private String notiTitle;
        private String notiContent;
        private String bigIconImageUrl;
        private String detailImageUrl;
        private String menuId;
        private Intent intent;
        private DeepLinkInfoDto params;
        private String notiId;
        private String badge;

        /**
         * Beacon form: badge, menuId and params stay null, and the caller's Intent is used instead
         * of a built deep link.
         */
        protected NotificationLoader(DataChangeListener<Boolean> listener, NotificationType type, String notiTitle, String notiContent, String bigIconImageUrl, String detailImageUrl, Intent intent, String notiId) {
            super(listener);
            this.type = type;
            this.notiTitle = notiTitle;
            this.notiContent = notiContent;
            this.bigIconImageUrl = bigIconImageUrl;
            this.detailImageUrl = detailImageUrl;
            this.intent = intent;
            this.notiId = notiId;
        }

        protected NotificationLoader(DataChangeListener<Boolean> listener, NotificationType type, String notiTitle,
                String notiContent, String badge, String bigIconImageUrl, String detailImageUrl, String menuId, DeepLinkInfoDto params, String notiId) {
            super(listener);
            this.type = type;
            this.notiTitle = notiTitle;
            this.notiContent = notiContent;
            this.badge = badge;
            this.bigIconImageUrl = bigIconImageUrl;
            this.detailImageUrl = detailImageUrl;
            this.menuId = menuId;
            this.params = params;
            this.notiId = notiId;
        }

        @Override
        protected Boolean doTask() throws InterruptedException {

            // Blocks until the token is free. The take sits outside the try, so an interrupt here
            // skips the finally block and never adds a second token.
            mThreadQueueBlocker.take();
            try {
                switch (type) {
                case PUSH_NOTIFICATION_CENTER:
                    notiCenterNotification(notiId, notiTitle, notiContent, badge, bigIconImageUrl, detailImageUrl, menuId, params);
                    break;
                case BEACON_NOTIFICATION_CENTER:
                    notiBeaconNotification(notiId, notiTitle, notiContent, badge, bigIconImageUrl, detailImageUrl, intent);
                    break;
                case NONE:
                default:
                    break;
                }
            } finally {
                // Returning the token in the finally block keeps the queue at exactly one token
                // even if building or posting throws.
                mThreadQueueBlocker.add(true);
            }
            return true;
        }

    }

    private void notiCenterNotification(String NC, String title, String message, String count, String bigpiceure, String detailImgUrl, String post_id, DeepLinkInfoDto params) {
        PendingIntent pintent = makeActivityPendingIntent(post_id, params, NC);
        // The detail image URL becomes the expanded big picture, the title doubles as the ticker
        // text, and no delete intent is set.
        Notification notification = makeBigPictureNotification(pintent, null, bigpiceure, title, message, title, detailImgUrl, count);
        sendNotification(NO_GROUP_ID++, notification);
    }

    private void notiBeaconNotification(String NC, String title, String message, String count, String bigpicture, String detailImgUrl, Intent _intent) {
        PendingIntent pintent = makeActivityPendingIntent(_intent, NC);
        Notification notification = makeBigPictureNotification(pintent, null, bigpicture, title, message, title, detailImgUrl, count);
        sendNotification(NO_GROUP_ID++, notification);
    }

    /**
     * Marks the beacon Intent with two boolean extras. With request code 0 and
     * FLAG_UPDATE_CURRENT, a PendingIntent matching an earlier one is reused with its extras
     * replaced by these.
     */
    private PendingIntent makeActivityPendingIntent(Intent intent, String pnId) {
        if (intent != null) {
            intent.putExtra("beaconEvent", true);
            intent.putExtra("beaconPush", true);
        }

        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The target Intent comes from MainActivity.getLocalIntent, built from the message id, menu id
     * and deep-link params.
     */
    private PendingIntent makeActivityPendingIntent(String menuId, DeepLinkInfoDto params, String pnId) {
        Intent localIntent = MainActivity.getLocalIntent(mContext, pnId, menuId, params);
        return PendingIntent.getActivity(mContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendNotification(int id, Notification notification) {
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /**
     * On Jelly Bean and later, the notification gets high priority, public visibility, and either
     * a big-picture or big-text expanded style. Older versions get a plain notification with the
     * app icon as both the small and large icon. Both paths use the default sound, a vibration
     * pattern and auto-cancel.
     */
    private Notification makeBigPictureNotification(PendingIntent contentIntent, PendingIntent deleteInent, String bigicon,
            String title, String message, String ticker, String bigpicture, String count) {
        NotificationCompat.Builder builder = null;
        // An empty or null title is replaced by a fixed app-level title.
        if (TextUtils.isEmpty(title)) {
            title = "CJ ONE";
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder = new NotificationCompat.Builder(mContext.getApplicationContext());
            builder.setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon))
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteInent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[] { 500, 500, 500 })
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);

            if (!TextUtils.isEmpty(bigpicture)) {
                // Downloads the image on the current thread, which is the task thread inside
                // doTask; a failed download yields null.
                Bitmap mBigImage = makeBigPicture(bigpicture);
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(mBigImage)
                        .setBigContentTitle(title)
                        .setSummaryText(message)
                        );
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));
            }
        } else {
            builder = new NotificationCompat.Builder(mContext.getApplicationContext());
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon))
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteInent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[] { 500, 500, 500 })
                    .setAutoCancel(true);
        }

        // An empty or null count gives a badge number of 1, and if parsing throws, the default of
        // 1 is kept.
        if (!TextUtils.isEmpty(count)) {
            int _count = 1;
            try {
                _count = Quiet.parseInt(count);
            } catch(Exception e) {
                // keeps the default badge count of 1
            }
            builder.setNumber(_count);
        } else {
            builder.setNumber(1);
        }

        return builder.build();
    }

    private int getNotificationIcon() {
        // Lollipop and later get the white icon variant; earlier versions use the regular icon.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.icon_white : R.drawable.icon;
    }

    @SuppressWarnings( "unused")
    private Bitmap getScaledNotificationLargeIcon(Bitmap largeIcon) {
        final Bitmap bitmap;
        int width, height;
        final int w, h;
        h = w = 48 * DeviceWrapper.getInstance().getDpi() / 160;

        width = largeIcon.getWidth();
        height = largeIcon.getHeight();

        if (width > w || height > h) {
            if (width == height) {
                width = w;
                height = h;
            } else if (width > height) {
                height = h * height / width;
                width = w;
            } else {
                width = w * width / height;
                height = h;
            }
            bitmap = Bitmap.createScaledBitmap(largeIcon, width, height, false);
        } else {
            bitmap = largeIcon;
        }

        return bitmap;
    }

    /**
     * Fetches the URL's content as an InputStream and decodes it; a malformed URL, an I/O error,
     * or a null or empty url returns null.
     */
    private Bitmap makeBigPicture(String url) {
        Bitmap mBigImage = null;
        if (url != null && url.length() > 0) {

            InputStream mInputStream = null;
            try {
                URL mUrl = new URL(url);
                mInputStream = (InputStream) mUrl.getContent();
                mBigImage = BitmapFactory.decodeStream(mInputStream);
            } catch (MalformedURLException mMe) {

            } catch (IOException mIe) {

            }
        }

        return mBigImage;
    }
}
