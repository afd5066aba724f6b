/*
 * Runs login and the home tabs end to end against the membership server. Before each test the
 * server restarts on its seed, the user singleton is reset, and a new Device prints into the
 * in-memory log. screens() returns that log, so tests can search for text that has no view id.
 * After each test the login and the stored auto-login are cleared from the app's singletons.
 * login() only fills the two fields and taps the button, so callers must already be on the login
 * screen.
 */
package com.braretra.zenlaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;
import membership.server.MembershipServer;

/** Login, the slide menu, the tabs and the web pages, tapped as the start command taps them. */
public class LoginAndTabsTest extends PhoneTest {

    /**
     * Shared by every Device this test builds; a second boot() appends to it, so screens() covers
     * everything printed since the first boot.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private Device device;

    /** A fresh copy of the seed for each test: failed logins would otherwise carry over. */
    @Before
    public void boot() throws Exception {
        MembershipServer.start();
        UserManager.getInstance().initContext();
        device = new Device(new PrintStream(log, true, StandardCharsets.UTF_8), new File("target/test-screens"));
        device.boot();
        // Every test therefore starts on the home tab with the guide popup closed.
        device.act("tap btn_event_close");
    }

    /** The login and the stored auto-login outlive the test in the app's singletons: cleared. */
    @After
    public void logOut() {
        UserManager.getInstance().initContext();
        SharedPreferencesApi.getInstance().initUserData();
        SharedPreferencesApi.getInstance().setAutoLogin(false);
    }

    private void login(String id, String pw) {
        device.act("type login_id_edit " + id);
        device.act("type login_pw_edit " + pw);
        device.act("tap login_btn");
    }

    private String text(int id) {
        // Reads from the top activity; an id that is not on the current screen gives null, and
        // getText then throws.
        return String.valueOf(((TextView) device.top().findViewById(id)).getText());
    }

    private String screens() {
        return log.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void loginFromHomeShowsTheMembersPointsAndName() {
        device.act("tap request_login_btn");
        login("hong", "test1234!");

        assertEquals(MainActivity.class, device.top().getClass());
        assertTrue(device.top().findViewById(R.id.point_touch_layout).isShown());
        // The points layout's content description carries the balance, 12500 for this member in
        // the seed.
        assertEquals("포인트 12500", String.valueOf(device.top().findViewById(R.id.point_touch_layout).getContentDescription()));
        device.act("tap main_tab_my_one");
        assertEquals("홍길동 님은 VIP 회원 등급입니다.", text(R.id.member_msg));
    }

    @Test
    public void benefitBrandAndShoppingTabsShowTheServersData() {
        device.act("tap main_tab_benefit");
        assertEquals("생일 쿠폰", String.valueOf(device.top().findViewById(R.id.benefit_iv).getContentDescription()));
        device.act("tap main_tab_brand");
        // The brand and shopping tabs are checked by their text in the log rather than by view
        // ids.
        assertTrue(screens().contains("갓 구운 빵"));
        device.act("tap main_tab_shopping");
        assertTrue(screens().contains("할인가 4,000원 (price)"));
        device.act("type search_edit 아메리카노");
        device.act("tap search_icon_btn");
        // The newline and two-space indent tie the match to the start of a printed line, not to
        // the typed search text.
        assertTrue(screens().contains("\n  아메리카노 교환권 (한빛카페) 4000원"));
    }

    @Test
    public void slideMenuItemOpensItsScreen() {
        device.act("tap request_login_btn");
        login("hong", "test1234!");
        device.act("tap actionbar_sliding_menu_btn");
        device.act("tap 포인트 내역");

        assertEquals(CommonWebViewActivity.class, device.top().getClass());
        assertTrue(screens().contains("/mobile/point/pointusedlist.do"));
    }

    @Test
    public void benefitOpensItsWebPageFromTheServer() {
        device.act("tap main_tab_benefit");
        device.act("tap 생일 쿠폰");

        assertEquals(CommonWebViewActivity.class, device.top().getClass());
        // The page's own text, as the server sent it.
        assertTrue(screens().contains("\n  /mobile/benefit/birthday.do"));
    }

    @Test
    public void autoLoginLogsInAgainAtTheNextStart() throws Exception {
        device.act("tap request_login_btn");
        // Ticking auto-login stores the login in preferences, which is why logOut() must clear it.
        device.act("tap login_auto_check");
        login("hong", "test1234!");
        // The app's process ends; the next start finds the stored login.
        UserManager.getInstance().initContext();
        // Calling boot() directly restarts the server and builds a new Device on the same log; the
        // home tab then shows points with no login step.
        boot();
        assertEquals(MainActivity.class, device.top().getClass());
        assertTrue(device.top().findViewById(R.id.point_touch_layout).isShown());
        assertEquals("포인트 12500", String.valueOf(device.top().findViewById(R.id.point_touch_layout).getContentDescription()));
    }

    @Test
    public void wrongPasswordShowsTheFailCount() {
        device.act("tap request_login_btn");
        // One wrong password keeps LoginActivity on top and prints the failure count.
        login("hong", "wrong1234!");

        assertEquals(LoginActivity.class, device.top().getClass());
        assertTrue(screens().contains("비밀번호를 1회 틀렸습니다."));
    }

    @Test
    public void fiveFailuresAskForTheCaptchaBeforeTheNextLogin() {
        device.act("tap request_login_btn");
        for (int i = 0; i < 5; i++) {
            login("kim", "wrong1234!");
            // Back closes what the failed attempt left open, so the form is on top for the next
            // try.
            device.act("back");
        }
        // The captcha field appears after the fifth failure; the count lives on the server, which
        // is why boot() restarts the seed.
        assertTrue(device.top().findViewById(R.id.login_captcha_edit).isShown());

        // Even the right password is refused while the captcha is empty.
        login("kim", "kim5678!");
        assertEquals(LoginActivity.class, device.top().getClass());
        assertTrue(screens().contains("자동입력 방지 문자를 입력하세요."));
    }
}
