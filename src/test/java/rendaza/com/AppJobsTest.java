/*
 * Drives the app from its splash through the global settings screen, the About screen and the two
 * ways of quitting, and checks each change on screen against what the activity keeps in its
 * private SharedPreferences, its window or its finishing state. Each test calls startApp from
 * AppTestBase first. It then acts through clicks, menu picks or dialogs and calls settle so that
 * posted work runs before the asserts. tapRow clicks the parent of a value text view because the
 * settings screen takes taps on the row that holds the value.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J2-J4: the global settings, About and quitting, from the splash. */
public class AppJobsTest extends AppTestBase {

    /** Taps the row that holds a setting's value. */
    private void tapRow(int valueId) {
        // performClick returns true only when a click listener handled the tap, so this assert
        // fails if the row has no listener.
        assertTrue(((View) view(valueId).getParent()).performClick());
        settle();
    }

    @Test
    public void globalSettingsChangeWhatTheySetAndAreKept() { // J2
        startApp();
        menu(R.string.Globalsettings);
        assertEquals(R.layout.globalsettings, activity.layoutStack.peek().intValue());
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // The zoom is read before the tap because the value expected afterwards is derived from
        // it.
        int zoom = activity.brianZoom;
        tapRow(R.id.gszoomextv);
        // The tap stores 200 minus the old zoom. For example, 80 becomes 120, and since 120 is not
        // below 100 the label expected next is Bigtextsize.
        assertEquals(200 - zoom, prefs.getInt("brianZoom", 0));
        assertEquals(activity.getString(200 - zoom < 100 ? R.string.Smalltextsize : R.string.Bigtextsize), text(R.id.gszoomextv));
        tapRow(R.id.gsastableextv);
        assertEquals(activity.getString(R.string.Yes), text(R.id.gsastableextv));
        // The default passed to getBoolean is false, so this passes only if true was actually
        // written.
        assertTrue(prefs.getBoolean("brianBoolAssumeTable", false));
        tapRow(R.id.gsmaksymextv);
        assertEquals(activity.getString(R.string.symeq), text(R.id.gsmaksymextv));
        // The default here is true, so this passes only if false was actually written.
        assertFalse(prefs.getBoolean("brianBoolDisplayMakingAsTick", true));
        tapRow(R.id.gsanstylextv);
        assertEquals(activity.getString(R.string.Makingcontracts), text(R.id.gsanstylextv));
        tapRow(R.id.gsresrelextv);
        assertFalse(prefs.getBoolean("brianBoolDisplayResultsRelative", true));
        tapRow(R.id.gsmynameextv);
        // The name row opens a dialog with its own EditText and OK button, and these are reached
        // through the latest dialog.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.tiet)).setText(" Ann Lee ");
        nameDialog.findViewById(R.id.tiokbut).performClick();
        // The spaces around the typed name are gone in both the row and the stored preference.
        assertEquals("Ann Lee", text(R.id.gsmynameextv));
        assertEquals("Ann Lee", prefs.getString("brianMyName", null));
        // The sign of brianScreenSetting marks whether the default brightness is in use, and its
        // magnitude keeps the level. A negative value goes with the Yes shown below.
        int level = Math.abs(activity.brianScreenSetting);
        // This taps only when the setting is positive, so the default row ends on Yes whichever
        // state the app started in.
        if (activity.brianScreenSetting > 0)
            tapRow(R.id.gsdefaultbrightnesscextv);
        assertEquals(activity.getString(R.string.Yes), text(R.id.gsdefaultbrightnesscextv));
        // With the default brightness on, the level is kept negated rather than lost.
        assertEquals(-level, prefs.getInt("brianScreenSetting", 0));
        tapRow(R.id.gsdefaultbrightnesscextv); // back to a level of one's own, one step brighter
        click(R.id.gsbrightnessplbut);
        // After the switch back and one press of plus, the stored value is positive again, one
        // level higher.
        assertEquals(level + 1, prefs.getInt("brianScreenSetting", 0));
        // The window brightness is the level as a fraction of 100. A level of 50 raised to 51
        // gives 0.51.
        assertEquals((level + 1) / 100f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        ((Spinner) view(R.id.gsorientspinner)).setSelection(1);
        // settle lets the spinner's selection listener run before the preference is read.
        settle();
        assertEquals(1, prefs.getInt("brianPLA", 0));
        // Spinner position 1 is stored as 1 under brianPLA and requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tapRow(R.id.gssrvextv);
        // Item 1 of the server list is picked. The asserts compare against whatever setting the
        // activity then holds, not against a fixed name.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(activity.brianServerSetting.name(), prefs.getString("brianServerSetting", null));
        assertEquals(activity.brianServerSetting.getFullName(), text(R.id.gssrvextv));
    }

    @Test
    public void aboutShowsTheVersionAndReturns() { // J3
        startApp();
        menu(R.string.About);
        assertEquals(R.layout.about, activity.layoutStack.peek().intValue());
        assertTrue(text(R.id.abversnotv).startsWith(activity.getString(R.string.Version) + ": "));
        assertTrue(text(R.id.abcontacttv).startsWith(activity.getString(R.string.Contact)));
        // A tap on the row holding the version leaves About and returns to the splash.
        assertTrue(((View) view(R.id.abversnotv).getParent()).performClick());
        settle();
        assertEquals(R.layout.appsplash, activity.layoutStack.peek().intValue());
    }

    @Test
    public void backOnTheSplashAsksThenQuits() { // J4
        startApp();
        activity.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The quit question is the concatenation of two string resources.
        assertEquals(activity.getString(R.string.Spanishqsym) + activity.getString(R.string.qbays), alertMessage());
        // The negative button keeps the app running.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button of a second quit dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInitialConfigCrossQuits() { // J4
        startApp();
        // These buttons have no id, so they are found by their text under the decor view.
        button(activity.getWindow().getDecorView(), "Duplicate").performClick();
        settle();
        assertEquals(R.layout.initialconfig, activity.layoutStack.peek().intValue());
        // The cross finishes the activity at once, with no settle before the check.
        button(activity.getWindow().getDecorView(), "X").performClick();
        assertTrue(activity.isFinishing());
    }
}
