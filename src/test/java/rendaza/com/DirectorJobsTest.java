package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24-J31: a director's jobs on a game made through the app's own create flow. */
public class DirectorJobsTest extends AppTestBase {

    @Test
    public void directorLogsOutAndBackInAndAWrongPasswordIsRefused() {
        // J24
        startApp();
        GameFixture.createPairsGame(this, 2);
        GameFixture.menu(this, R.string.Logout);
        assertEquals(R.layout.gameroundsplash, top());
        assertTrue(menuTitles().contains(activity.getString(R.string.Director)));
        login("wrong");
        assertEquals(activity.getString(R.string.Wrongpass), alertMessage());
        assertEquals(R.layout.gameroundsplash, top());
        login(PASSWORD);
        assertEquals(R.layout.directortab, top());
        assertTrue(menuTitles().contains(activity.getString(R.string.Logout)));
    }

    @Test
    public void directorChangesThePassword() {
        // J25
        startApp();
        GameFixture.createPairsGame(this, 2);
        Dialog dialog = passwordChangeDialog();
        assertEquals(activity.getString(R.string.Currentpass) + ": " + PASSWORD, ((TextView) dialog.findViewById(R.id.dirpasschtv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dirpasschet)).setText("newpass");
        dialog.findViewById(R.id.dirpasschokbut).performClick();
        assertEquals(activity.getString(R.string.Passchok), ShadowToast.getTextOfLatestToast());
        GameFixture.menu(this, R.string.Logout);
        login(PASSWORD);
        assertEquals(activity.getString(R.string.Wrongpass), alertMessage());
        login("newpass");
        assertEquals(R.layout.directortab, top());
    }

    @Test
    public void directorLocksAndUnlocksTheEvent() {
        // J26
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.lockbut);
        confirm();
        assertTrue(activity.tournament.boolEventLocked);
        assertEquals(activity.getResources().getColor(R.color.gold), ((ColorDrawable) view(R.id.lockbut).getBackground()).getColor());
        // a player who joins now meets the lock; the director passes it with the password
        GameFixture.menu(this, R.string.Logout);
        activity.enterInitialConfig();
        type(R.id.brianIdInput, "3");
        type(R.id.brianGameCodeInput, CODE);
        click(R.id.icsavebut);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Eventlocked), shadowOf(lock).getTitle());
        lock.findViewById(R.id.dirpasscancelbut).performClick();
        ((EditText) lock.findViewById(R.id.dirpasset)).setText(PASSWORD);
        lock.findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> top() == R.layout.directortab);
        click(R.id.lockbut);
        confirm();
        assertFalse(activity.tournament.boolEventLocked);
        GameFixture.menu(this, R.string.Logout);
        GameFixture.join(this, CODE, 3);
        assertFalse(activity.tournament.boolEventLocked);
    }

    /** Yes (or OK) on the alert on top; waits for what it sends. */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The menu's titles for the screen on top, as the app prepares them. */
    private java.util.List<String> menuTitles() {
        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Menu Director, the password and OK; waits for the reply. */
    private void login(String password) {
        GameFixture.menu(this, R.string.Director);
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.dirpasset)).setText(password);
        login.findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> !login.isShowing());
        settle();
    }

    private Dialog passwordChangeDialog() {
        click(R.id.Dirpassbut);
        return ShadowDialog.getLatestDialog();
    }

    private int top() {
        return GameFixture.top(this);
    }
}
