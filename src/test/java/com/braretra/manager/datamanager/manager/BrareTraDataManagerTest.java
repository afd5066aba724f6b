/*
 * Drives the data manager's loaders under Robolectric against a membership server that runs once
 * for the whole class. setUp builds the singletons from the application context before each test,
 * so later no-argument getInstance calls find them ready. Each loader test passes an anonymous Dcl
 * that writes whichever callback fires into an AtomicReference, and await pumps the main looper
 * until a value appears. The my-one test must log in first, because its request uses the member
 * number and ID that the login stores.
 */
package com.braretra.manager.datamanager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiManager;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.parser.SearchAddressParser;
import com.braretra.manager.datasource.db.DbApi;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.IntroDto;
import com.braretra.manager.dto.MyOneMainDto;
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

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import membership.server.MembershipServer;

/** Intro and my-one loads through BrareTraDataManager, the Api classes and HttpClient to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrareTraDataManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MembershipServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The Android ID is written first, before the device wrapper and the other singletons
        // below are built from the same application.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DeviceWrapper.getInstance(app);
        OneApiManager.getInstance();
        // The context-taking call comes first here, so the HTTP error test can reach this client
        // through getInstance() with no argument.
        OneApiHttpClient.getInstance(app);
        SharedPreferencesApi.getInstance(app);
        DbApi.createInstance(app);
        // Called after the other singletons exist; the my-one test later reads the member number
        // and ID from this login context.
        UserManager.getInstance().initContext();
    }

    /** The intro keeps only the notices and popups on display today. */
    @Test
    public void introReachesIntroDcl() throws Exception {
        // Each callback stores something different: the DTO on change, "none" when nothing
        // changed, and "error" plus the message on a business error. Any of them ends await, and a
        // string then fails the IntroDto cast below.
        final AtomicReference<Object> out = new AtomicReference<>();
        BrareTraDataManager.IntroDcl dcl = new BrareTraDataManager.IntroDcl(null) {
            public void onDataChanged(Object data) { out.set(data); }
            public void onDataNotChanged() { out.set("none"); }
            public void onServerResponseBizError(String errMsg) { out.set("error " + errMsg); }
        };
        BrareTraDataManager.getInstance().loadIntro(dcl);
        IntroDto intro = (IntroDto) await(out, dcl);
        assertEquals("030000", intro.appVersion);
        assertEquals(false, intro.isExistEmgNoti);
        assertEquals(1, intro.getPopupList().size());
        assertEquals("3", intro.getPopupList().get(0).popupType);
    }

    @Test
    public void myOneMainOfLoggedInMember() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        UserManagerAuth.LoginDcl login = new UserManagerAuth.LoginDcl(null) {
            public void onDataChanged(Object data) { out.set(data); }
            // Only onDataChanged records anything, so a rejected login leaves out null, await runs
            // all 400 rounds, and the assertion then fails on null.
            public void onDataNotChanged() { }
            public void onServerResponseBizError(String errMsg) { }
            public void onNotMemberBizError(String errMsg, String failCount) { }
            public void onLockMemberBizError(String mbrNo) { }
            public void onInternationalIpConnect(String mbrNo, String mbrId, String passWd) { }
            public void onDormantAccountError(String mbrNo, String mbrIdMasking, String mbrNameMasking) { }
            public void onInvalidCaptchaAuthBizError() { }
            public void onInvalidPasswordBizError(String errMsg, String failCount) { }
            public void onInvalidPasswordLockBizError(String errMsg, String captchaAuthUrl) { }
        };
        UserManager.getInstance().loadLoginIdp(login, "hong", EncodingUtil.getSha25Pwd("test1234!"), null);
        assertEquals(Boolean.TRUE, await(out, login));

        // Cleared so the second await waits for the my-one result instead of returning at once
        // with the TRUE left by the login.
        out.set(null);
        BrareTraDataManager.MyOneMainDcl dcl = new BrareTraDataManager.MyOneMainDcl(null) {
            public void onDataChanged(Object data) { out.set(data); }
            public void onDataNotChanged() { out.set("none"); }
            public void onServerResponseBizError(String errMsg) { out.set("error " + errMsg); }
        };
        // Both identifiers come from the login context, so this call depends on the login above
        // succeeding first.
        BrareTraDataManager.getInstance().loadMyOneMain(dcl, UserManager.getInstance().getLoginContext().getMemberNoEnc(),
                UserManager.getInstance().getLoginContext().getMemberId());
        MyOneMainDto main = (MyOneMainDto) await(out, dcl);
        // Point, purchase, favorite-brand and notification counts arrive as strings; 12500 is the
        // same point figure the widget test expects.
        assertEquals("12500", main.availablePoint);
        assertEquals("72000", main.purchaseAmount);
        assertEquals("2", main.favoriteBrandCount);
        assertEquals("0", main.notiCount);
    }

    /** Waits for the result; the loaders hold their Dcl weakly, as the screens' fields do not. */
    /** An ordinary tag whose first record is a standard text record gives the record's text. */
    @Test
    public void nfcTextRecordGivesItsText() throws Exception {
        Bundle ndef = new Bundle();
        // A text record built with language "en"; the loader must return only the text, M070000,
        // without the language code stored in the payload.
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createTextRecord("en", "M070000")));
        // An Ndef object built from the tag reads the message, maximum length, card state and tag
        // type from these extras, so the mock tag carries all four.
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        // createMockTag takes the tag ID bytes, a technology list with each extras bundle at the
        // same index, and a service handle of 0.
        Tag tag = Tag.createMockTag(new byte[] {4, 1, 2, 3}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
        final AtomicReference<Object> out = new AtomicReference<>();
        BrareTraDataManager.NfcInfoDcl dcl = new BrareTraDataManager.NfcInfoDcl(null) {
            public void onDataChanged(Object data) { out.set(data); }
            public void onDataNotChanged() { out.set("none"); }
            public void onServerResponseBizError(String errMsg) { out.set("error " + errMsg); }
        };
        BrareTraDataManager.getInstance().loadNfcInfo(dcl, tag);
        assertEquals("M070000", await(out, dcl));
    }

    /** A status of 400 or more reaches the caller as a ServerError with that status, by GET and by POST. */
    @Test
    public void httpErrorStatusIsAServerErrorWithItsStatus() throws Exception {
        // The StoreList URL with its method name swapped for one the server does not serve, which
        // is expected to give a 404.
        String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.StoreList).replace("getStoreList", "noSuchList");
        for (boolean post : new boolean[] {false, true}) {
            HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, new HashMap<String, String>(), 5000);
            try {
                if (post)
                    ApiCommon.getBaseBeanByHttpPost(request, new SearchAddressParser());
                else
                    ApiCommon.getBaseBeanByHttpGet(request, new SearchAddressParser());
                // fail() throws an AssertionError, which the ServerError catch does not swallow,
                // so a call that returns normally fails the test.
                fail();
            } catch (ServerError e) {
                assertEquals("404", e.getErrCode());
            }
        }
    }

    /**
     * Polls up to 400 times, idling the main looper so posted callbacks run and then sleeping 25
     * ms, which caps the wait near 10 seconds. The loop stops as soon as out holds any value and
     * returns null if nothing arrived. dcl is read after the loop, so the listener stays reachable
     * for the whole wait; a null dcl gives null.
     */
    private static Object await(AtomicReference<Object> out, Object dcl) throws InterruptedException {
        for (int k = 0; k < 400 && out.get() == null; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return dcl != null ? out.get() : null;
    }
}
