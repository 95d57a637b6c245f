package rendaza.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import scoringstub.ScoringServer;

/**
 * Starts the stand-in scoring server, then the app as a phone would: on the Wi-Fi network that points it at
 * this machine, with the location permission granted when it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The Wi-Fi name whose digits the app reads as the server's address, backwards: 127.0.0.1 unless set. */
    public static final String SSID = "BriAn_x" + ScoringServer.HOST.substring("127.0.0.".length()) + "x0x0x127";
    /**
     * The slot every test logs into.
     */
    public static final String CODE = "CLUB1";
    public static final String PASSWORD = "dirpass";

    protected ScoringServer server;
    protected ActivityController<BrianActivity> controller;
    protected BrianActivity activity;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, so no test sees another's games.
        server = ScoringServer.start(CODE, PASSWORD);
    }

    @After
    public void stopServer() {
        // Null when startServer threw before the server was made.
        if (server != null)
            server.stop();
    }

    /** Joins the Wi-Fi network, launches the app and waits for its splash. */
    protected BrianActivity startApp() {
        Application application = RuntimeEnvironment.getApplication();
        // Granted beforehand because Android gives the Wi-Fi name only to apps holding location
        // permission.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // Set before the activity is built, since the app takes the server's address from the
        // network name as it starts.
        shadowOf(wifiInfo).setSSID(SSID);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(BrianActivity.class).setup();
        activity = controller.get();
        // The splash is ready once its buttons exist and the soft update has come from the server.
        waitFor(() -> activity.findViewById(R.id.asrubbut) != null && activity.softUpdate != null);
        return activity;
    }

    /** Runs the main looper, letting background calls to the server finish, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs only posted main-thread work; calls to the server run on real threads,
            // hence the sleep between polls.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Fails after 15 seconds, but only after one more check of the condition.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending work run for a while (server replies, posted runnables). */
    protected void settle() {
        // A fixed 300 ms with no condition: work that takes longer is not waited for, so use
        // waitFor when a reply must arrive.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected View view(int id) {
        View view = activity.findViewById(id);
        // The message names the missing view's resource, not its number.
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
        return view;
    }

    protected void click(int id) {
        assertTrue(view(id).performClick());
        settle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The message of the alert on top, or null. */
    protected String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed alert, or a dialog that is not an alert, counts as no message.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing())
            return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Picks the menu item with that title: the code tells its items apart by title. */
    protected void menu(int title) {
        // Only the title is set, since the activity tells items apart by title alone.
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(activity.getString(title));
        activity.onOptionsItemSelected(item);
        settle();
    }

    /** The first button under root that shows exactly that text, or null. */
    protected static Button button(View root, String text) {
        // Exact match, depth first, in child order, so the first match in the tree wins.
        if (root instanceof Button && ((Button) root).getText().toString().equals(text))
            return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null)
                    return b;
            }
        return null;
    }

    /** Clicks the button of the screen that shows that text (buttons without an id). */
    protected void clickText(String text) {
        Button button = button(activity.getWindow().getDecorView(), text);
        // Fails both when no button shows the text and when it has no click listener.
        assertTrue("no button " + text, button != null && button.performClick());
        settle();
    }

    protected void clickText(int text) {
        clickText(activity.getString(text));
    }

    /** Presses the positive button of the alert on top. */
    protected void yes() {
        // The most recent alert shown, even if another dialog came after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
