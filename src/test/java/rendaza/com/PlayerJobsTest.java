package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** The player's jobs J5-J13: join a game, log in, identify, spectate, the round, results, lead/auction/deal, notes. */
public class PlayerJobsTest extends AppTestBase {

    @Test
    public void joinAGameByItsCode() { // J5
        startApp();
        clickText("Duplicate");
        assertEquals(R.layout.initialconfig, top());
        type(R.id.brianIdInput, "1");
        type(R.id.brianGameCodeInput, "NOSUCH");
        click(R.id.icsavebut);
        waitFor(() -> alertMessage() != null);
        assertEquals(activity.getString(R.string.nosloterm), alertMessage());
        assertEquals(R.layout.initialconfig, top());
        GameFixture.createPairsGame(this, 3);
        for (String table : new String[] {"2", "3"}) {
            join(table);
            assertEquals(R.layout.gameroundsplash, top());
            assertEquals("Table " + table, text(R.id.grtabletv));
            assertEquals("N/S " + table + ":", text(R.id.grnstv));
        }
        assertEquals(CODE, activity.brianGameCode);
    }

    @Test
    public void lockedEventLetsOnlyTheDirectorIn() { // J6
        startApp();
        createGame(true, false);
        join("2");
        assertEquals(activity.getString(R.string.Eventlocked), dialog().getWindow().getAttributes().getTitle().toString());
        dialog().findViewById(R.id.dirpassokbut).performClick();
        settle();
        assertEquals(null, dialog());
        assertEquals(R.layout.initialconfig, top());
        join("2");
        dialog().findViewById(R.id.dirpasscancelbut).performClick();
        ((EditText) dialog().findViewById(R.id.dirpasset)).setText(PASSWORD);
        dialog().findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> top() == R.layout.directortab);
        assertTrue(activity.duplicateState.accountState != null);
    }

    @Test
    public void playerPinLetsThePlayerIn() { // J7
        startApp();
        createGame(false, true);
        String pin = server.status(CODE).split("\n")[3].substring(3);
        join("2");
        assertEquals(activity.getString(R.string.Pinreq), ((TextView) dialog().findViewById(R.id.dirpasstv)).getText().toString());
        ((EditText) dialog().findViewById(R.id.dirpasset)).setText("x" + pin);
        dialog().findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals(activity.getString(R.string.Wrongpin), alertMessage());
        assertEquals(R.layout.initialconfig, top());
        join("2");
        ((EditText) dialog().findViewById(R.id.dirpasset)).setText(pin);
        dialog().findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> top() == R.layout.gameroundsplash);
        assertEquals("Table 2", text(R.id.grtabletv));
    }

    /** Types the id and game code on the initial configuration and saves; waits for the next screen or dialog. */
    private void join(String id) {
        activity.enterInitialConfig();
        type(R.id.brianIdInput, id);
        type(R.id.brianGameCodeInput, CODE);
        click(R.id.icsavebut);
        waitFor(() -> top() != R.layout.initialconfig || dialog() != null);
    }

    private static android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A 3-table pairs game made through the create flow, locked or with a PIN as the director chooses. */
    private void createGame(boolean lock, boolean pin) {
        GameFixture.openCreateForm(this);
        GameFixture.fillForm(this, GameFixture.PAIRS, "3");
        click(R.id.ngfindmovestv);
        waitFor(() -> top() == R.layout.offermovement);
        GameFixture.clickButton(this, R.string.Continue);
        if (lock)
            click(R.id.fclockbut);
        if (pin) {
            clickText("Advanced");
            click(R.id.fcreqpincb);
            clickText(activity.getString(R.string.Back));
        }
        GameFixture.create(this);
    }

    private static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)"));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private int top() {
        return activity.layoutStack.isEmpty() ? 0 : activity.layoutStack.peek();
    }

    /** Clicks the shown button with this text (buttons of a layout that have no id). */
    private void clickText(String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        assertEquals(text, true, button != null && button.performClick());
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.isShown())
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
