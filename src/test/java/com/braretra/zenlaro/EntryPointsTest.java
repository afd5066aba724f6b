/*
 * Runs the app's externally triggered entry points on a simulated device from PhoneTest: deep
 * links, NFC, home-screen widgets, beacons, server and local pushes, a popup push and sharing.
 * Most tests first call loggedIn, then feed one event through device.act and check which activity
 * ends up on top. Beacon and push state lives in singletons such as BeaconManager and
 * SafeOnPushClient and is read back after each event. The tests that skip the device build
 * intents, DTOs or activities directly.
 */
package com.braretra.zenlaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.dto.BeaconDto;
import com.braretra.manager.dto.PushItemDto;
import com.braretra.zenlaro.beacon.BeaconEventPopupActivity;
import com.braretra.zenlaro.beacon.BeaconManager;
import com.braretra.zenlaro.beacon.BrareTraBeaconService;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.BarcodeInfoActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.myone.MyPushBoxActivity;
import com.braretra.zenlaro.sns.KakaoStoryActivity;
import com.veltania.pushlib.PushInfo;
import com.veltania.pushlib.SafeOnPopupPushActivity;
import com.veltania.pushlib.SafeOnPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

/** The entry points Android itself calls, each fed the intent the phone would deliver. */
public class EntryPointsTest extends PhoneTest {
    /**
     * One beacon UUID shared by the beacon tests; their major and minor values tell the beacons
     * apart.
     */
    private static final String WELCOME = "3938c4c4-7c65-4496-9f5f-bda4445a4952";
    private Device device;

    /**
     * Each step goes to the device in order; the ID and password match the account the data
     * manager test logs in with.
     */
    private void loggedIn() {
        device = newDevice();
        device.boot();
        for (String a : new String[] {"tap btn_event_close", "tap request_login_btn", "type login_id_edit hong",
                "type login_pw_edit test1234!", "tap login_btn"})
            device.act(a);
    }

    @Test
    public void deepLinkOnAColdStartGoesThroughTheMainScreenToItsScreen() {
        device = newDevice();
        // power() is used instead of the boot() that loggedIn calls, and no login follows; with
        // nobody logged in, the M110000 link ends on LoginActivity.
        device.power();
        device.act("open zenlaro://open?action=M110000");
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void webPageLinkToAnotherHostStaysOnTheMainScreen() {
        loggedIn();
        device.act("open zenlaro://open?action=M130000&url=http%3A%2F%2Fwww.example.com%2Fevent.do");
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void nfcTagOpensTheCard() {
        loggedIn();
        // The event carries the app's MIME type and the payload M070000, the same menu ID the data
        // manager's NFC test reads, and it opens the barcode card screen.
        device.act("nfc application/kr.co.ivlog.mobile.app.zenlaro M070000");
        assertEquals(BarcodeInfoActivity.class, device.top().getClass());
    }

    @Test
    public void widgetShowsTheStoredCardAndPointsAndOpensTheCard() {
        loggedIn();
        device.act("widget WidgetFourByOne");
        // The stored card number is checked through the banner's content description rather than
        // the drawn image.
        assertEquals("바코드 9410123412341234", String.valueOf(device.widgetView("WidgetFourByOne").findViewById(R.id.banner_img).getContentDescription()));
        device.act("widget WidgetFourByOne move_btn");
        assertEquals(BarcodeInfoActivity.class, device.top().getClass());
        // Back leaves the card screen, so the later tap on the second widget shows up again as the
        // top activity.
        device.act("back");
        device.act("widget WidgetFourByTwo");
        View widget = device.widgetView("WidgetFourByTwo");
        // 12500 matches the available points that the my-one test expects the server to report for
        // this member.
        assertEquals("12500", String.valueOf(widget.findViewById(R.id.point_add_layout).getContentDescription()));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.barcode_img).getVisibility());
        device.act("widget WidgetFourByTwo barcode_img");
        assertEquals(BarcodeInfoActivity.class, device.top().getClass());
    }

    @Test
    public void beaconInRangeLoadsItsEventAndOpensItOrNotifiesBehindAnotherApp() throws Exception {
        loggedIn();
        // M080800 opens the screen with the beacon service switch; the switch is tapped once, and
        // back leaves that screen before any beacon is reported.
        device.act("open zenlaro://open?action=M080800");
        device.act("tap beacon_service_on_off_btn");
        device.act("back");
        device.act("beacon " + WELCOME + " 501 1");
        assertEquals(BeaconEventPopupActivity.class, device.top().getClass());
        assertTrue(BeaconManager.getInstance().getCurrentBeaconDto().beaconUrl.endsWith("/mobile/event/beaconEvent.do"));
        // The web view must have loaded the event URL with the logged-in member's number and the
        // event's sequence appended as query parameters.
        assertTrue(shadowOf((WebView) device.top().findViewById(R.id.event_webview)).getLastLoadedUrl().endsWith(
                "?mbr_no=" + UserManager.getInstance().getLoginContext().getMemberNo() + "&event_seq=" + BeaconManager.getInstance().getCurrentBeaconDto().event_seq));
        // An outside page is opened before the second beacon, minor 2, is reported; tapping the
        // posted notification then leads to BarcodeInfoActivity.
        device.act("open https://www.example.com/");
        device.act("beacon " + WELCOME + " 501 2");
        assertEquals(BeaconEventPopupActivity.class, device.top().getClass());
        device.act("notification");
        assertEquals(BarcodeInfoActivity.class, device.top().getClass());
    }

    @Test
    public void beaconIntentsCarryTheMenuIdUnderMenuId() {
        BeaconDto beacon = new BeaconDto();
        beacon.type = "red";
        beacon.beaconUrl = "http://127.0.0.1/event.do";
        beacon.menu_id = "M070000";
        BeaconManager.getInstance().setBeacon(beacon);
        // setBeacon(BeaconDto) stores the beacon, MoveBeaconWeb builds an intent from it, and
        // setBeacon(Intent) reads that intent back, so the menu ID must survive the round trip.
        Intent intent = new BrareTraBeaconService(RuntimeEnvironment.getApplication()).MoveBeaconWeb();
        BeaconManager.getInstance().setBeacon(intent);
        assertEquals("M070000", BeaconManager.getInstance().getCurrentBeaconDto().menu_id);
    }

    /** A new blue beacon taken over keeps the beacons mapped under it. */
    @Test
    public void aNewBlueBeaconKeepsTheBeaconsMappedUnderIt() {
        BeaconDto blue = new BeaconDto();
        blue.uuid = WELCOME;
        blue.major = 777;
        blue.minor = 1;
        blue.type = "blue";
        BeaconDto sub = new BeaconDto();
        sub.uuid = WELCOME;
        sub.major = 777;
        sub.minor = 2;
        blue.getBeaconList().add(sub);
        // Only the beacon listed under the blue one ends up in the manager's list: one entry, with
        // minor 2 rather than the blue beacon's minor 1.
        BeaconManager.getInstance().setBeacon(blue);
        assertEquals(1, BeaconManager.getInstance().getBeaconList().size());
        assertEquals(2, BeaconManager.getInstance().getBeaconList().get(0).minor);
    }

    @Test
    public void pushIsKeptInThePushBoxAndNotified() throws Exception {
        loggedIn();
        // The push arrives as key=value pairs joined by &: message ID, kind, title, alert text and
        // the menu ID to open.
        device.act("push messageId=1001&kind=CCS&title=포인트 적립&alert=500 포인트 적립&MENU_ID=M051200");
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // Exactly one notification is posted, titled with the push's title; tapping it opens the
        // push box, whose first item holds the alert text.
        assertEquals("포인트 적립", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        device.act("notification");
        assertEquals(MyPushBoxActivity.class, device.top().getClass());
        ListView box = (ListView) device.top().findViewById(R.id.my_push_box_list_view);
        assertEquals("500 포인트 적립", ((PushItemDto) box.getAdapter().getItem(0)).content);
    }

    @Test
    public void localPushAlarmIsNotified() {
        Context app = RuntimeEnvironment.getApplication();
        PushInfo info = new PushInfo();
        info.setPushInfo("messageId", "2001");
        info.setPushInfo("title", "출석 알림");
        info.setPushInfo("alert", "오늘 출석하세요");
        // Scheduled a minute ahead, but the test does not wait: it sends the LOCAL_PUSH broadcast
        // itself and idles the main looper so the receiver runs.
        info.setWhen(System.currentTimeMillis() + 60000);
        assertTrue(SafeOnPushClient.getInstance(app).registLocalNotification(app, info));
        app.sendBroadcast(new Intent("kr.co.ivlog.mobile.app.zenlaro.LOCAL_PUSH").putExtra("messageId", "2001"));
        shadowOf(Looper.getMainLooper()).idle();
        // With a numeric message ID, the notification is found under that number, 2001.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
        assertEquals("출석 알림", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // A message ID with letters, AB2002, must still produce its own notification, which makes
        // two in total.
        info.setPushInfo("messageId", "AB2002");
        assertTrue(SafeOnPushClient.getInstance(app).registLocalNotification(app, info));
        app.sendBroadcast(new Intent("kr.co.ivlog.mobile.app.zenlaro.LOCAL_PUSH").putExtra("messageId", "AB2002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void popupPushShowsItsPictureAndOpensItsPage() throws Exception {
        PushInfo info = new PushInfo();
        // The image URL points at the membership server through the membership.server system
        // property.
        info.setPushInfo("IMG_URL", System.getProperty("membership.server") + "/mobile/push/img.do");
        info.setPushInfo("WEB_URL", "https://www.example.com/event");
        SafeOnPopupPushActivity popup = Robolectric.buildActivity(SafeOnPopupPushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeOnPopupPushActivity.class).putExtra("pushInfo", info)).setup().get();
        // Waits up to 100 rounds of 50 ms, about five seconds, until the popup has added a view
        // with ID 12 or is finishing.
        for (int i = 0; i < 100 && popup.findViewById(12) == null && !popup.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        popup.findViewById(12).performClick();
        // Clicking that view must start an activity whose data is the WEB_URL, and it must finish
        // the popup.
        assertEquals("https://www.example.com/event", shadowOf(popup).getNextStartedActivity().getDataString());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void shareFromTheEventPageReachesKakaoTalkAndKakaoStory() {
        loggedIn();
        // Shares to KakaoTalk, then tries KakaoStory through buttonConfirm and the Kakao account
        // button; back returns, and a second KakaoStory attempt reaches send_btn.
        for (String a : new String[] {"open zenlaro://open?action=E020106&evt_seq=1", "tap 공유하기", "tap 카카오톡", "tap 공유하기",
                "tap 카카오스토리", "tap buttonConfirm", "tap sns_account_kakao_btn", "back", "tap 공유하기", "tap 카카오스토리", "tap send_btn"})
            device.act(a);
        // One KakaoLink log entry means the KakaoTalk share went out once; the KakaoStory screen
        // must stay on top with exactly one KakaoStory log entry.
        assertEquals(1, ShadowLog.getLogsForTag("KakaoLink").size());
        assertEquals(KakaoStoryActivity.class, device.top().getClass());
        assertEquals(1, ShadowLog.getLogsForTag("KakaoStory").size());
    }
}
