// Stand-in for the phone that runs the app (Robolectric): starts the manifest's launcher in the
// Application that Robolectric made from the manifest, runs each activity the app starts, delivers
// results and back presses, runs the services it starts, prints each screen and saves a screenshot
// of it. It also delivers what the phone itself sends the app: a link opened in a browser, an NFC
// tag, home-screen widgets, a beacon coming into range, a push message, a tapped notification.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellatra.recosdk.RECOBeacon;
import com.vellatra.recosdk.RECOBeaconManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import membership.server.Sms;

public class Device {

    /** An activity on the back stack and the request code its caller used (-1: none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * The intent the activity was started with. finishTop passes it to the caller's
         * receiveResult together with the result code.
         */
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final PrintStream out;
    private final File screens;
    private final Application app;
    private final ArrayList<Screen> stack = new ArrayList<Screen>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final Map<String, Integer> widgets = new HashMap<String, Integer>();
    /**
     * The most recently launched activity. It is kept after the stack empties, so transitions can
     * still pick up activities started by the last screen as it finished.
     */
    private Activity last;
    private String front; // another app the phone shows in front of this one, or null
    /**
     * shots numbers the screenshot files. notices counts the notifications already printed, so
     * show prints only the new ones.
     */
    private int shots = 0, notices = 0;
    /**
     * The last printed screen, so show skips a screen whose activity and texts have not changed.
     */
    private String shownSignature = null;
    /**
     * Starts at the number of SMS already sent when the device is made, so only later ones are
     * delivered to the app.
     */
    private int smsSeen = Sms.sent().size();

    /** A manifest receiver's intent filter as a phone applies it: to broadcasts that name no component. */
    private static class Implicit extends BroadcastReceiver {
        private final BroadcastReceiver receiver;

        Implicit(BroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that names a component already reaches the real receiver through its
            // filterless registration. Dropping it here avoids a second delivery.
            if (intent.getComponent() != null)
                return;
            // The pending result is handed on, so goAsync or result calls inside the wrapped
            // receiver act on this broadcast.
            receiver.setPendingResult(getPendingResult());
            receiver.onReceive(context, intent);
        }
    }

    public Device(PrintStream out, File screens) {
        this.out = out;
        this.screens = screens;
        this.app = RuntimeEnvironment.getApplication();
        // Robolectric hands an explicit broadcast to its component and to every receiver whose filter takes its action; a
        // phone to its component alone. So each manifest receiver is registered with no filter (Robolectric still hands it
        // the broadcasts that name it) and its filter goes to an Implicit that passes on the rest.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            try {
                // Only receivers declared in the manifest are rewired. Ones the app registered in
                // code throw NameNotFoundException and keep their registration.
                app.getPackageManager().getReceiverInfo(new ComponentName(app, w.broadcastReceiver.getClass()), 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            app.unregisterReceiver(w.broadcastReceiver);
            // Re-registered with the same permission, scheduler and flags, so only the filter
            // changes.
            app.registerReceiver(w.broadcastReceiver, new IntentFilter(), w.broadcastPermission, w.scheduler, w.flags);
            app.registerReceiver(new Implicit(w.broadcastReceiver), w.intentFilter, w.broadcastPermission, w.scheduler, w.flags);
        }
    }

    public Activity top() {
        // Returns null before boot and after the app has closed; dialog, roots and show all check
        // for that.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The phone's own state, then the launcher activity of the manifest. */
    public void boot() {
        power();
        // The launch intent names the launcher component, so launch needs no resolution. Request
        // code -1 means no result is delivered back.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        out.println("app: " + app.getClass().getName() + ", launcher: " + launcher.getComponent().getClassName());
        launch(launcher, -1);
        // 15 seconds is only a ceiling: settle returns earlier once the screen has stayed
        // unchanged for 1.5 seconds.
        settle(15000);
    }

    /** The phone's own state, with no app screen open yet. */
    public void power() {
        screens.mkdirs();
        // Screenshots from an earlier run are deleted, so the numbered files belong to this
        // session only.
        File[] old = screens.listFiles();
        for (int i = 0; old != null && i < old.length; i++)
            old[i].delete();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c0de0000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECEIVE_SMS);
        ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        // Registers a home activity in another package, so an intent for the home screen resolves
        // outside the app and launch treats it as leaving.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        homeFilter.addCategory(Intent.CATEGORY_LAUNCHER); // Robolectric resolves a selector intent by its outer intent
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("phone@example.com", "com.google"));
        // The phone's position: a fix near Seoul City Hall from both location providers.
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(37.5663);
            here.setLongitude(126.9779);
            // Stamped with the current time, so the position does not look stale to the app.
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
    }

    /** One action line; false ends the session. */
    public boolean act(String line) {
        // A blank line returns at once without settling.
        if (line.isEmpty())
            return true;
        out.println("> " + line);
        // Splits into at most three parts: the verb, a first argument, and the rest with its
        // spaces kept, so type can enter text that contains spaces.
        String[] parts = line.split("\\s+", 3);
        try {
            switch (parts[0]) {
                case "quit":
                    return false;
                case "back":
                    // As on a phone, a back press goes to the top activity's shown dialog first
                    // and reaches the activity only when no dialog is shown.
                    Dialog dialog = dialog();
                    if (dialog != null)
                        dialog.onBackPressed();
                    else if (top() != null)
                        top().onBackPressed();
                    break;
                case "wait":
                    break;
                case "open":
                case "nfc":
                case "widget":
                case "beacon":
                case "push":
                case "notification":
                    // The whole argument after the verb is passed on, since a URI or a push line
                    // carries its own separators.
                    deliver(parts[0], line.substring(parts[0].length()).trim());
                    break;
                case "date":
                    DatePickerDialog picker = (DatePickerDialog) dialog();
                    // Expects eight digits YYYYMMDD. Digits five and six give the month, minus one
                    // because DatePicker counts months from zero.
                    picker.updateDate(Integer.parseInt(parts[1].substring(0, 4)), Integer.parseInt(parts[1].substring(4, 6)) - 1,
                            Integer.parseInt(parts[1].substring(6)));
                    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    break;
                case "tap":
                    // substring(4) keeps everything after "tap " as one target, so texts with
                    // spaces can be tapped.
                    tap(line.substring(4).trim());
                    break;
                case "type":
                    View field = parts.length > 1 ? find(parts[1]) : null;
                    // A target that is not an EditText throws, which act reports as a crash. A
                    // missing text clears the field.
                    if (!(field instanceof EditText))
                        throw new IllegalArgumentException("no text field " + (parts.length > 1 ? parts[1] : ""));
                    ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                    break;
                default:
                    out.println("? actions: tap ID-or-text, type ID text, date YYYYMMDD, back, wait, quit, open URI, nfc MIME TEXT,"
                            + " widget NAME [ID], beacon UUID MAJOR MINOR, push KEY=VALUE&..., notification");
                    // An unknown verb prints the list of actions and returns without settling.
                    return true;
            }
        } catch (RuntimeException e) {
            // A RuntimeException from the app's code during an action counts as a crash. The crash
            // empties the stack, so the return below ends the session.
            crash(e);
        }
        // wait settles for four seconds at most and other actions for ten; either ends earlier
        // once the screen is still.
        settle(parts[0].equals("wait") ? 4000 : 10000);
        // Returns false once the stack is empty, whether the app closed itself or crashed.
        return !stack.isEmpty();
    }

    private void tap(String target) {
        View v = find(target);
        // WebView links are tried only when no view matches, in roots order with the popup window
        // first.
        for (int i = 0; v == null && i < roots().size(); i++)
            if (Browser.tap(roots().get(i), target))
                return;
        if (v == null)
            throw new IllegalArgumentException("nothing to tap: " + target);
        // A view that is not clickable passes the tap up to its nearest clickable ancestor. The
        // climb stops under an AdapterView, so a list row can be clicked as an item.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
            v = (View) v.getParent();
        // A row of an AdapterView is clicked through performItemClick with its position and id,
        // which is how the list's OnItemClickListener hears it.
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    /** A shown view by R.id name, else by its text or description; the dialog comes first. */
    private View find(String target) {
        // getIdentifier returns 0 for a target that is no id name, and then only text is matched.
        // Within a root an id match beats a text match, and earlier roots beat later ones.
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? findShown(root, id) : null;
            if (v != null)
                return v;
            v = findByText(root, target);
            if (v != null)
                return v;
        }
        return null;
    }

    /** The first shown view with this id (a hidden one may come first in the tree). */
    private View findShown(View v, int id) {
        if (!v.isShown())
            return null;
        if (v.getId() == id)
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findShown(((ViewGroup) v).getChildAt(i), id);
            if (f != null)
                return f;
        }
        return null;
    }

    private View findByText(View v, String text) {
        if (!v.isShown())
            return null;
        // Matches the trimmed text of a TextView or the trimmed content description of any view. A
        // null description becomes the text "null" through String.valueOf.
        if ((v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim()))
                || text.equals(String.valueOf(v.getContentDescription()).trim()))
            return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findByText(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so a popup over another popup is found before the one beneath it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            // A dialog counts only when it belongs to the top activity, either as its owner or as
            // the activity behind its context wrappers. Dialogs of screens further down are
            // ignored.
            if (d.isShowing() && d.getOwnerActivity() == top())
                return d;
            if (d.isShowing() && d.getContext() != null && top() != null && unwrap(d) == top())
                return d;
        }
        return null;
    }

    private Activity unwrap(Dialog d) {
        android.content.Context c = d.getContext();
        // Peels off ContextWrappers until it reaches an Activity or a base context that is not
        // one.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private List<View> roots() {
        ArrayList<View> roots = new ArrayList<View>();
        // The order is both search order and print order: a shown popup window, then the top
        // activity's dialog, then the activity itself. find therefore prefers whatever lies in
        // front.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing())
            roots.add(popup.getContentView().getRootView());
        Dialog d = dialog();
        if (d != null)
            roots.add(d.getWindow().getDecorView());
        if (top() != null)
            roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** An exception on the app's main thread: a phone closes the app, and so does this. */
    private void crash(RuntimeException e) {
        out.println("! the app stopped: " + e);
        for (StackTraceElement el : e.getStackTrace()) {
            // Only the first frame in the app's own package is printed, as the place where the app
            // stopped.
            if (el.getClassName().startsWith("com.braretra")) {
                out.println("!   at " + el);
                break;
            }
        }
        // The screen at the moment of the crash is shown before every activity is torn down.
        show();
        while (!stack.isEmpty())
            finishScreen(stack.remove(stack.size() - 1));
    }

    /**
     * Runs the main looper in step with real time, so the app's own threads and timers progress,
     * until the screen has not changed for a while.
     */
    public void settle(long maxMillis) {
        // Each round runs 50 ms of looper time and then sleeps 50 ms of real time, so background
        // threads can post back. The loop ends when the signature has stayed the same for 1.5
        // seconds or when maxMillis runs out.
        long end = System.currentTimeMillis() + maxMillis;
        long stableSince = System.currentTimeMillis();
        String last = null;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException e) {
                crash(e);
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            // An SMS the membership server sends during an action reaches the app within the same
            // settle.
            receiveSms();
            boolean moved;
            try {
                moved = transitions();
            } catch (RuntimeException e) {
                crash(e);
                return;
            }
            String sig = signature();
            // Any activity change counts as movement even if the texts look the same, and it
            // restarts the 1.5-second quiet period.
            if (moved || !sig.equals(last)) {
                last = sig;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 1500) {
                break;
            }
        }
        show();
    }

    /** What the membership server sent by SMS since the last look arrives as a received SMS. */
    private void receiveSms() {
        List<String> sms = Sms.sent();
        for (; smsSeen < sms.size(); smsSeen++) {
            out.println("sms: " + sms.get(smsSeen));
            Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
            received.putExtra("pdus", new Object[]{Sms.pdu("15880000", sms.get(smsSeen))});
            received.putExtra("format", "3gpp");
            app.sendBroadcast(received);
        }
    }

    /** Starts the activities the app asked for and closes the finished ones. */
    private boolean transitions() {
        // Started and stopped services are handled first, and they count as movement too.
        boolean moved = services();
        // Repeats until nothing changes. Each round either starts one requested activity, closes
        // the finishing top screen, or removes one finishing screen lower down.
        while (top() != null || last != null) {
            // last is used when the stack is empty, so an activity started by the final finishing
            // screen still gets launched.
            ShadowActivity.IntentForResult started = shadowOf(top() != null ? top() : last).getNextStartedActivityForResult();
            if (started != null) {
                show();
                launch(started.intent, started.requestCode);
            } else if (top() == null) {
                break;
            } else if (top().isFinishing()) {
                show();
                finishTop();
            } else {
                // A screen below the top that called finish is removed without a result and
                // without resuming anything.
                int i = 0;
                while (i < stack.size() && !stack.get(i).controller.get().isFinishing())
                    i++;
                if (i == stack.size())
                    break;
                finishScreen(stack.remove(i));
            }
            moved = true;
        }
        return moved;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent counts as inside the app only when it resolves to one of the
            // app's own activities; otherwise it goes outside.
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            ActivityInfo ai = ri == null ? null : ri.activityInfo;
            if (ai != null && app.getPackageName().equals(ai.packageName))
                component = new ComponentName(ai.packageName, ai.name);
        }
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            out.println("-> outside the app: " + intent);
            // Records which app is now in front, so services reports this process as cached. An
            // intent that resolves to nothing is treated as opening a browser.
            front = component != null ? component.getPackageName() : "com.android.browser";
            return;
        }
        // Any launch inside the app brings it back to the front.
        front = null;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            out.println("-> no such activity: " + component.getClassName());
            return;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || singleTopInManifest(component);
        // With CLEAR_TOP, any earlier instance of the class is reused and every screen above it is
        // finished. With SINGLE_TOP, only the top instance is reused. The reused activity gets
        // onNewIntent, and the intent becomes its getIntent.
        for (int i = stack.size() - 1; i >= 0 && (clearTop || singleTop); i--) {
            if (stack.get(i).controller.get().getClass() == cls && (clearTop || i == stack.size() - 1)) {
                while (stack.size() - 1 > i)
                    finishScreen(stack.remove(stack.size() - 1));
                Screen s = stack.get(i);
                s.controller.newIntent(intent);
                s.controller.get().setIntent(intent);
                return;
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The screen below is paused before the new one is created and stopped only after it, as
        // on a phone. A screen that finished during the new screen's setup is left for transitions
        // to close.
        if (below != null)
            below.controller.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        // Only the first screen is the task root, which the app can read through isTaskRoot.
        shadowOf(c.get()).setIsTaskRoot(stack.isEmpty());
        stack.add(new Screen(c, intent, requestCode));
        last = c.get();
        c.setup();
        if (below != null && !below.controller.get().isFinishing())
            below.controller.stop();
    }

    private boolean singleTopInManifest(ComponentName component) {
        try {
            // Reads the manifest's launchMode. An activity the package manager does not know
            // counts as standard.
            return app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (Exception e) {
            return false;
        }
    }

    private void finishTop() {
        Screen done = stack.remove(stack.size() - 1);
        Activity activity = done.controller.get();
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // A result is delivered only when the caller used a request code, and before the
            // caller restarts, so onActivityResult comes before onResume.
            if (done.requestCode >= 0)
                shadowOf(below.controller.get()).receiveResult(done.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            if (!below.controller.get().isFinishing()) {
                done.controller.pause();
                // The finished screen is paused, the one below restarts and resumes, and only then
                // is the finished one stopped and destroyed.
                below.controller.restart().resume();
                finishScreen(done, true);
                return;
            }
        }
        finishScreen(done);
        // Closing the last screen with nothing below prints that the app closed, and act then
        // returns false.
        if (below == null)
            out.println("-> the app has closed");
    }

    private void finishScreen(Screen s) {
        finishScreen(s, false);
    }

    private void finishScreen(Screen s, boolean paused) {
        // Errors while tearing down are printed and swallowed, so one failing onDestroy does not
        // stop the rest of the stack from closing.
        try {
            if (!paused)
                s.controller.pause();
            s.controller.stop().destroy();
        } catch (RuntimeException e) {
            out.println("! closing " + s.controller.get().getClass().getSimpleName() + ": " + e);
        }
    }

    private String signature() {
        // The activity plus every visible text, without image descriptions, is what settle
        // compares between rounds.
        StringBuilder sb = new StringBuilder(String.valueOf(top()));
        for (View root : roots())
            collect(root, sb, false);
        return sb.toString();
    }

    /** Visible texts (with the view id), and with descriptions the image descriptions too. */
    private void collect(View v, StringBuilder sb, boolean descriptions) {
        // Checks getVisibility rather than isShown, and a hidden view leaves out its whole
        // subtree.
        if (v.getVisibility() != View.VISIBLE)
            return;
        String name = "";
        // Some ids have no entry name in the app's resources; those views print without a name.
        if (v.getId() > 0) {
            try {
                name = " (" + app.getResources().getResourceEntryName(v.getId()) + ")";
            } catch (RuntimeException e) {
                name = "";
            }
        }
        // EditText content is shown in brackets, and an empty field shows its hint in brackets
        // instead. Image descriptions are added only when printing and saving a screen, never to
        // the settle signature.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append("\n  ").append(v instanceof EditText ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText()).append(name);
        else if (v instanceof EditText)
            sb.append("\n  [").append(((EditText) v).getHint()).append("]").append(name);
        else if (v instanceof android.webkit.WebView)
            Browser.texts((android.webkit.WebView) v, sb);
        else if (descriptions && v.getContentDescription() != null && v.getContentDescription().length() > 0)
            sb.append("\n  {").append(v.getContentDescription()).append("}").append(name);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb, descriptions);
        }
    }

    /** Prints the current screen and saves its picture, once per distinct screen. */
    public void show() {
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Each notification is printed once, in posting order.
        for (; notices < posted.size(); notices++)
            out.println("(notification) " + posted.get(notices).extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + posted.get(notices).extras.getCharSequence(Notification.EXTRA_TEXT));
        Activity top = top();
        if (top == null)
            return;
        StringBuilder texts = new StringBuilder();
        for (View root : roots())
            collect(root, texts, true);
        String sig = top + texts.toString();
        // A screen already shown is neither printed nor saved again, so the shot numbers count
        // distinct screens.
        if (sig.equals(shownSignature))
            return;
        shownSignature = sig;
        shots++;
        // Names each file by shot number and activity, for example 03-StampDetailActivity.png.
        String name = String.format("%02d-%s.png", shots, top.getClass().getSimpleName());
        out.println("== " + top.getClass().getName() + (dialog() != null ? " + popup" : "") + "  [" + name + "]" + texts);
        save(new File(screens, name));
    }

    private void save(File file) {
        save(file, top().getWindow().getDecorView());
    }

    private void save(File file, View decor) {
        // Uses at least 1×1, since a bitmap cannot have zero width or height before layout.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // Page texts are painted over the drawn views, where each WebView's area would be.
        Browser.paint(decor, canvas);
        // A dialog is added only to the activity's own screenshot, centred over a half-black dim;
        // widget pictures get none.
        Dialog d = top() != null && decor == top().getWindow().getDecorView() ? dialog() : null;
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            out.println("! screenshot " + file + ": " + e);
        }
    }

    /** What the phone itself sends the app, as Android would deliver it. */
    @SuppressWarnings("unchecked")
    private void deliver(String what, String arg) {
        String[] a = arg.split("\\s+", 2);
        switch (what) {
            case "open":
                // Sent as a link opened in a browser: ACTION_VIEW with BROWSABLE and NEW_TASK and
                // no request code. launch resolves it to an app activity or reports it as outside.
                launch(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
                break;
            case "nfc":
                NdefMessage message = new NdefMessage(NdefRecord.createMime(a[0], a[1].getBytes(StandardCharsets.UTF_8)));
                Bundle ndef = new Bundle();
                ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
                ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
                ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);
                ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
                Tag tag = Tag.createMockTag(new byte[] {4, 1, 2, 3}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
                Intent nfc = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(a[0]).putExtra(NfcAdapter.EXTRA_TAG, tag)
                        .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message}).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (app.getPackageManager().resolveActivity(nfc, 0) == null) // no app takes the type: dispatch by tech
                    nfc.setAction(NfcAdapter.ACTION_TECH_DISCOVERED).setType(null);
                launch(nfc, -1);
                break;
            case "widget":
                widget(a[0], a.length > 1 ? a[1] : null);
                break;
            case "beacon":
                String[] b = arg.split("\\s+");
                // Takes the UUID, major and minor from the line and reports the beacon with a
                // fixed signal value.
                RECOBeaconManager.beaconInRange(new RECOBeacon(b[0], Integer.parseInt(b[1]), Integer.parseInt(b[2]), -59));
                break;
            case "push":
                // Targets the app's package with its package as the category, and puts each
                // KEY=VALUE pair in as a string extra. A pair without = makes substring throw,
                // which act reports as a crash.
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
                for (String kv : arg.split("&"))
                    push.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                app.sendBroadcast(push);
                break;
            default:
                List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (posted.isEmpty())
                    throw new IllegalArgumentException("no notification");
                try {
                    // Sends the content intent of the latest notification, as a tap would; an
                    // activity it starts is picked up by settle.
                    posted.get(posted.size() - 1).contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
        }
    }

    /** Places the widget NAME on the home screen (Android sends it APPWIDGET_UPDATE), or taps view ID on it. */
    @SuppressWarnings("unchecked")
    private void widget(String name, String target) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        Integer id = widgets.get(name);
        // The first call for a name places the widget. Later calls tap a view on it when an id is
        // given, and otherwise only redraw it.
        if (id == null) {
            try {
                Class<? extends AppWidgetProvider> cls = (Class<? extends AppWidgetProvider>) Class.forName("com.braretra.zenlaro.widget." + name);
                ActivityInfo info = app.getPackageManager().getReceiverInfo(new ComponentName(app, cls), PackageManager.GET_META_DATA);
                // The provider's meta-data names the appwidget-provider XML, whose initialLayout
                // is the layout the widget view is created from.
                android.content.res.XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
                // Skips ahead to the root element so its attributes can be read.
                while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) {
                }
                id = shadowOf(manager).createWidget(cls, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
                widgets.put(name, id);
                // Sent explicitly to the provider. The Implicit wrapping from the constructor
                // makes it arrive once, through the filterless registration.
                app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, cls))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            } catch (Exception e) {
                // Any failure, from an unknown class to missing meta-data, is reported as no such
                // widget.
                throw new IllegalArgumentException("no widget " + name + ": " + e);
            }
        } else if (target != null) {
            View v = shadowOf(manager).getViewFor(id).findViewById(app.getResources().getIdentifier(target, "id", app.getPackageName()));
            // A view under any invisible ancestor cannot be tapped.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.getVisibility() != View.VISIBLE)
                    v = null;
            if (v == null)
                throw new IllegalArgumentException("nothing to tap on the widget: " + target);
            v.performClick();
        }
        // Lets the update or the click's work run, then measures the widget at 360 px wide and its
        // own height to draw its picture.
        settle(4000);
        View view = shadowOf(manager).getViewFor(id);
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 360, view.getMeasuredHeight());
        StringBuilder texts = new StringBuilder();
        collect(view, texts, true);
        String file = String.format("%02d-%s.png", ++shots, name);
        out.println("== home screen widget " + name + "  [" + file + "]" + texts);
        save(new File(screens, file), view);
    }

    public View widgetView(String name) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgets.get(name));
    }

    /** Runs the services the app starts (an IntentService handles its intent at once) and stops them. */
    private boolean services() {
        boolean moved = false;
        Intent i;
        // Each started service runs as it is taken from the queue. An IntentService is created,
        // handles the intent and is destroyed at once. Any other service is created once per class
        // name and gets onStartCommand with start id 1 for every start.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            moved = true;
            String name = i.getComponent() == null ? null : i.getComponent().getClassName();
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                if (android.app.IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService((Class<? extends android.app.IntentService>) cls, i).create().handleIntent().destroy();
                } else {
                    if (!services.containsKey(name))
                        services.put(name, Robolectric.buildService(cls, i).create());
                    services.get(name).withIntent(i).startCommand(0, 1);
                }
            } catch (ClassNotFoundException | NullPointerException e) {
                // An intent with no component gives a null name, so Class.forName throws
                // NullPointerException and the start is only printed.
                out.println("-> no such service: " + i);
            }
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            // A stop destroys a running service and drops it from the map; a service not in the
            // map is ignored.
            ServiceController<? extends Service> s = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
            if (s != null)
                s.destroy();
            moved = true;
        }
        // The running-services list is rebuilt from the map each round, so the app sees exactly
        // the services started and not yet stopped.
        ArrayList<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            running.add(info);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(running);
        // As on a phone since Lollipop, the list holds only this app's process, in front while one of its screens is.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // The process is foreground while no other app is in front and a screen is open. Otherwise
        // it is cached, for example after a link has left the app or the last screen has closed.
        process.importance = front == null && top() != null ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(java.util.Collections.singletonList(process));
        return moved;
    }
}
