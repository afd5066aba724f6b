// Stand-in for the phone (the start command's entry): starts the membership server stand-in on a
// loopback port, points the app at it with the membership.server setting, lets Robolectric start
// the app from the manifest, and reads actions from standard input.
package device;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import membership.server.MembershipServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Phone.SCREEN)
public class Phone {
    public static final String SCREEN = "w360dp-h640dp-mdpi";

    /**
     * Runs once before run, so the server is up and membership.server is set before Robolectric
     * starts the app for the test method.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // A spinner reports its selection after layout, as on a phone, not at once in setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Without a membership.port property, 0 is passed; the port that start returns, not the
        // one asked for, is the one published below.
        int port = MembershipServer.start(Integer.getInteger("membership.port", 0));
        System.setProperty("membership.server", "http://127.0.0.1:" + port);
        System.out.println("membership server: http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        MembershipServer.stop();
    }

    @Test
    public void run() throws Exception {
        Device device = new Device(System.out, new File("target/screens"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = in.readLine();
        // A first line that the phone delivers (a link, a tag, a push) reaches the app while it is closed.
        if (line != null && line.matches("(open|nfc|push) .*")) {
            device.power();
        } else {
            device.boot();
        }
        // Every trimmed line, the first included, goes to act, and the next line is read only
        // after act returns true; end of input or a false from act ends the loop. Empty input
        // still boots the device, then the loop never runs.
        while (line != null && device.act(line.trim()) && (line = in.readLine()) != null) {
        }
    }
}
