/*
 * End-to-end login and join tests against the MembershipServer. Each request goes through
 * UserManager with a LoginDcl or JoinDcl whose callbacks write distinct strings, so one equality
 * check shows which outcome fired and with what payload. login hashes the password, starts the
 * request and waits. await pumps the main looper until a string arrives or time runs out.
 */
package com.braretra.manager.datamanager.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.CertDto;
import com.braretra.manager.dto.JoinUserInfoDto;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.EncodingUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import membership.server.MembershipServer;

/** Member requests through UserManager, UserManagerAuth, MemberApi and HttpClient to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so every test talks to the same running server.
        MembershipServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is fixed before DeviceWrapper is created, so the device identity does not
        // vary between runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DeviceWrapper.getInstance(app);
        OneApiManager.getInstance();
        OneApiHttpClient.getInstance(app);
        SharedPreferencesApi.getInstance(app);
        UserManager.getInstance().initContext();
    }

    @Test
    public void loginWithSeedMember() throws Exception {
        // "ok true" means onDataChanged received Boolean.TRUE; the member's name is then read from
        // the login context that the login filled in.
        assertEquals("ok true", login("hong", "test1234!"));
        assertEquals("홍길동", UserManager.getInstance().getLoginContext().getMemberName());
    }

    @Test
    public void wrongPasswordReachesItsCallbackWithFailCount() throws Exception {
        // Only this test logs in as this id, so on a freshly started server the first wrong
        // password reports a fail count of 1.
        assertEquals("password 1", login("kim", "nope"));
    }

    @Test
    public void joinThenLoginWithNewMember() throws Exception {
        // Only name, phone number and birth date are set on the identity data sent with the join.
        CertDto cert = new CertDto();
        cert.name = "최신규";
        cert.fullPhoneNumber = "01099998888";
        cert.birthDay = "19990101";
        JoinUserInfoDto user = new JoinUserInfoDto();
        user.joinId = "newbie";
        user.joinPassword = "new1234!";
        final AtomicReference<String> out = new AtomicReference<>();
        UserManagerAuth.JoinDcl dcl = new UserManagerAuth.JoinDcl(null) {
            public void onDataChanged(Object payload) {
                out.set("ok " + payload);
            }

            public void onDataNotChanged() {
                out.set("none");
            }

            public void onServerResponseBizError(String errMsg) {
                out.set("error " + errMsg);
            }
        };
        UserManager.getInstance().requestJoin(dcl, null, cert, user, null);
        assertEquals("ok true", await(out, dcl));
        // Logging in with the id just created shows the server stored the new member and password.
        assertEquals("ok true", login("newbie", "new1234!"));
    }

    private static String login(String id, String pw) throws InterruptedException {
        final AtomicReference<String> out = new AtomicReference<>();
        UserManagerAuth.LoginDcl dcl = new UserManagerAuth.LoginDcl(null) {
            public void onDataChanged(Object payload) {
                out.set("ok " + payload);
            }

            public void onDataNotChanged() {
                out.set("none");
            }

            public void onServerResponseBizError(String errMsg) {
                out.set("error " + errMsg);
            }

            public void onNotMemberBizError(String errMsg, String failCount) {
                out.set("not member " + failCount);
            }

            public void onLockMemberBizError(String mbrNo) {
                out.set("locked");
            }

            public void onInternationalIpConnect(String mbrNo, String mbrId, String passWd) {
                out.set("foreign ip");
            }

            public void onDormantAccountError(String mbrNo, String mbrIdMasking, String mbrNameMasking) {
                out.set("dormant");
            }

            public void onInvalidCaptchaAuthBizError() {
                out.set("captcha");
            }

            public void onInvalidPasswordBizError(String errMsg, String failCount) {
                out.set("password " + failCount);
            }

            public void onInvalidPasswordLockBizError(String errMsg, String captchaAuthUrl) {
                out.set("password lock");
            }
        };
        // Only the getSha25Pwd hash of the plain password is sent, as in the app's login.
        UserManager.getInstance().loadLoginIdp(dcl, id, EncodingUtil.getSha25Pwd(pw), null);
        return await(out, dcl);
    }

    /** Loaders hold their listener weakly: keep it reachable until the result arrives. */
    private static String await(AtomicReference<String> out, Object dcl) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds; a timeout returns null, which fails the
        // equality check.
        for (int k = 0; k < 400 && out.get() == null; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The fence keeps dcl strongly reachable until the loop ends, so garbage collection cannot
        // clear the loaders' weak reference before the callback runs.
        java.lang.ref.Reference.reachabilityFence(dcl);
        return out.get();
    }
}
