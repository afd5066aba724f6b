package com.braretra.zenlaro;

import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import device.Device;
import device.Phone;
import membership.server.MembershipServer;

/** For tests: the app on the phone stand-in, as the start command runs it, against the server stand-in started once a class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Phone.SCREEN)
public abstract class PhoneTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts once per class; several subclasses call start again before each test to get a
        // fresh copy of the seed.
        MembershipServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    /** A phone that prints nothing; its screenshots go to target/test-screens. */
    public static Device newDevice() {
        // The null output stream throws away everything the device prints, while screenshots still
        // land in the given directory.
        return new Device(new PrintStream(OutputStream.nullOutputStream()), new File("target/test-screens"));
    }

    /** The preferences singleton outlives each test's application in this JVM; a phone starts afresh. */
    protected static void freshPreferences() throws Exception {
        // Clears the private static instance by reflection, so the next getInstance builds one
        // bound to the current test's application rather than an earlier test's.
        Field prefs = SharedPreferencesApi.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SharedPreferencesApi.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The server's seed as stubs/membership/server/seed.json holds it, for a test to change. */
    protected static JsonObject seed() throws Exception {
        // The path is relative to the working directory, so the seed is found only when tests run
        // from the project root.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/membership/server/seed.json")), "UTF-8")).getAsJsonObject();
    }

    /** Restarts the server on a changed seed; the next MembershipServer.start() loads the plain seed again. */
    protected static void startServer(JsonObject seed) throws Exception {
        // The changed seed goes to a temp file whose path is passed to the server through
        // membership.seed. The finally clears the property even if start throws, so the next start
        // falls back to the plain seed.
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("membership.seed", file.getPath());
        try {
            MembershipServer.start();
        } finally {
            System.clearProperty("membership.seed");
        }
    }
}
