/*
 * Push receiver service built on the push library's SafeOnGCMIntentService. Each message is copied
 * field by field into a PushHistoryInfo, stamped with the receive time and the current member, and
 * stored in the local push box. It is then shown as a notification whose extra parameters come
 * from a PushItemDto built from the same link fields. When a member is known,
 * BrareTraDataManager.updatePush also runs for that member.
 */
package kr.co.ivlog.mobile.app.zenlaro;

import android.content.Context;
import android.content.Intent;

import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.db.DbApi;
import com.braretra.manager.datasource.db.PushHistoryInfo;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.PushItemDto;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.log.CJLog;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.manager.BrareTraNotificationManager;
import com.veltania.pushlib.PushInfo;
import com.veltania.pushlib.SafeOnGCMIntentService;

/**
 * The app's push receiver service. SafeOnGCMBroadcastReceiver starts it by the name
 * getPackageName() + ".GCMIntentService". A message is kept in the member's push box and shown
 * by BrareTraNotificationManager, which opens its menu through MainActivity.
 */
public class GCMIntentService extends SafeOnGCMIntentService {

    /**
     * Handed to the superclass constructor and returned unchanged by getSenderId, so both use one
     * value.
     */
    private static final String SENDER_ID = "000000000000";

    public GCMIntentService() {
        // Android creates services through a public no-argument constructor, so the sender id is
        // fixed here rather than passed in.
        super(SENDER_ID);
    }

    public static String getSenderId() {
        return SENDER_ID;
    }

    @Override
    public boolean onPushMessageReceived(Context context, Intent intent, PushInfo pushInfo) {
        // May be null; the history row then has no member, and updatePush is skipped.
        String memberId = getMemberId();
        PushHistoryInfo push = new PushHistoryInfo();
        // The PUSH_* keys are constants inherited from the superclass; the other keys are literal
        // payload names read as they arrive.
        push.pushMsgId = pushInfo.getPushInfo(PUSH_MESSAGE_ID);
        push.mbrId = memberId;
        push.pushType = pushInfo.getPushInfo(PUSH_TYPE);
        push.title = pushInfo.getPushInfo(PUSH_TITLE);
        push.content = pushInfo.getPushInfo(PUSH_MESSAGE);
        // The time the device received the message, not when it was sent.
        push.pushDate = System.currentTimeMillis();
        push.menuId = pushInfo.getPushInfo(PUSH_MENU_ID);
        push.eventType = pushInfo.getPushInfo("evt_type");
        push.webUrl = pushInfo.getPushInfo("WEB_URL");
        push.townSeq = pushInfo.getPushInfo("town_seq");
        push.coopcoCd = pushInfo.getPushInfo("coopco_cd");
        push.mchtNo = pushInfo.getPushInfo("mcht_no");
        push.brndCd = pushInfo.getPushInfo("brnd_cd");
        push.evtSeq = pushInfo.getPushInfo("evt_seq");
        push.cpnCd = pushInfo.getPushInfo("cpn_cd");
        try {
            // A failed insert is only logged, so the notification is still shown even when the
            // push box misses the message.
            DbApi.getInstance().addPushHistoryList(push);
        } catch (Exception e) {
            CJLog.e("GCMIntentService", "push box: " + e);
        }
        // Carries only the link fields; makeParamsMap turns them into the parameter map passed
        // with the notification.
        PushItemDto item = new PushItemDto();
        item.webUrl = push.webUrl;
        item.eventType = push.eventType;
        item.townSeq = push.townSeq;
        item.coopcoCd = push.coopcoCd;
        item.mchtNo = push.mchtNo;
        item.brndCd = push.brndCd;
        item.evtSeq = push.evtSeq;
        item.cpnCd = push.cpnCd;
        BrareTraNotificationManager.getInstance().loadNotiCenterNotification(push.pushMsgId, push.title, push.content,
                pushInfo.getPushInfo(PUSH_BADGE), push.menuId, null, pushInfo.getPushInfo(PUSH_STS_URL), item.makeParamsMap());
        // With no member, from either login or stored id, no update is attempted.
        if (memberId != null) {
            BrareTraDataManager.getInstance().updatePush(memberId, (BrareTraApp) getApplicationContext());
        }
        return false;
    }

    /** The logged-in member, else the one auto-login keeps; null when there is none. */
    private static String getMemberId() {
        try {
            // A logged-out state surfaces as NotLoggedInException rather than null, which is why
            // the fallback sits in the catch.
            return UserManager.getInstance().getLoginContext().getMemberId();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            try {
                // The stored user id is kept encrypted; any failure to read or decrypt it gives
                // null, so a bad stored value never stops the push from being handled.
                return EncodingUtil.decrypt(EncodingUtil.getNewKey(), SharedPreferencesApi.getInstance().getUserId());
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
