package rendaza.com;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Makes a game on the stand-in through the app's own create flow, as a director does from the app's
 * start (Duplicate, the game code, menu Director, the slot password, Create game, the form, Find
 * movements, Continue, Create game), and joins it as a player. The slot is AppTestBase.CODE.
 */
public final class GameFixture {

    /** Type spinner positions of the create form. */
    public static final int INDIVIDUAL = 0, PAIRS = 1, TEAMS = 2, SWISS_PAIRS = 3, SWISS_TEAMS = 4;

    /**
     * Only static helpers; never instantiated.
     */
    private GameFixture() {
    }

    /** A pairs Mitchell of the stand-in's library for the given tables (a trial allows at most 3). */
    public static void createPairsGame(AppTestBase test, int tables) {
        createGame(test, PAIRS, String.valueOf(tables));
    }

    /** A teams game (the stand-in's round robin, one team a table) for an even number of tables. */
    public static void createTeamsGame(AppTestBase test, int tables) {
        createGame(test, TEAMS, String.valueOf(tables));
    }

    /** An individual for the given tables (a table count of the form, e.g. "2" or "2¾"). */
    public static void createIndividualGame(AppTestBase test, String tables) {
        createGame(test, INDIVIDUAL, tables);
    }

    /** Opens the form, finds movements for the type and tables, takes the first one and creates it. */
    public static void createGame(AppTestBase test, int type, String tables) {
        openFinalOptions(test, type, tables);
        assertTrue(top(test) == R.layout.finalcreateoptions);
        create(test);
    }

    /** Opens the form, finds movements for the type and tables and takes the first one, to the final options. */
    public static void openFinalOptions(AppTestBase test, int type, String tables) {
        openCreateForm(test);
        fillForm(test, type, tables);
        test.click(R.id.ngfindmovestv);
        // Only the types before SWISS_PAIRS get a movement offer to continue from, so this relies
        // on the order of the constants.
        if (type < SWISS_PAIRS) {
            test.waitFor(() -> top(test) == R.layout.offermovement);
            clickButton(test, R.string.Continue);
        }
    }

    /**
     * From the app's start (or a game's screens): Duplicate, the game code, menu Director and the
     * slot password; on an empty slot this opens the create form, else the director tab, whose
     * Create game opens it (as it does when the director tab is on show).
     */
    public static void openCreateForm(AppTestBase test) {
        // The director tab already showing means the director is logged in, so the login is
        // skipped.
        if (top(test) != R.layout.directortab) {
            test.activity.enterduplicateclientmode(null);
            test.settle();
            if (top(test) == R.layout.initialconfig)
                test.type(R.id.brianGameCodeInput, AppTestBase.CODE);
            menu(test, R.string.Director);
            // Waits for a showing dialog that has the password field, since the latest dialog can
            // still be an earlier one.
            test.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dirpasset) != null);
            Dialog login = ShadowDialog.getLatestDialog();
            ((EditText) login.findViewById(R.id.dirpasset)).setText(AppTestBase.PASSWORD);
            login.findViewById(R.id.dirpassokbut).performClick();
        }
        // Either screen can come up here, depending on whether the slot is empty.
        test.waitFor(() -> top(test) == R.layout.creategame || top(test) == R.layout.directortab);
        if (top(test) == R.layout.directortab) {
            assertTrue("Create game is disabled", test.view(R.id.tab1creategamebut).isEnabled());
            test.click(R.id.tab1creategamebut);
        }
        test.waitFor(() -> top(test) == R.layout.creategame);
    }

    /** Sets the form's type and table count (the text of the tables spinner, e.g. "3" or "2½"). */
    public static void fillForm(AppTestBase test, int type, String tables) {
        ((Spinner) test.view(R.id.ngtypespinner)).setSelection(type);
        test.settle();
        Spinner tablesSpinner = (Spinner) test.view(R.id.ngtablesspinner);
        int wanted = 0;
        // The search stops at the last item, so an unknown count ends there and fails the
        // assertion below with its name.
        while (wanted < tablesSpinner.getCount() - 1 && !tablesSpinner.getItemAtPosition(wanted).toString().equals(tables))
            wanted++;
        // The spinner is moved with the form's plus and minus buttons, one step a click, as a user
        // moves it.
        while (tablesSpinner.getSelectedItemPosition() != wanted)
            test.click(tablesSpinner.getSelectedItemPosition() < wanted ? R.id.ngtablespl : R.id.ngtablesmi);
        assertTrue("no table count " + tables, tablesSpinner.getSelectedItem().toString().equals(tables));
    }

    /** Creates the game from the final options, confirms the message and waits for the app to rejoin it. */
    public static String create(AppTestBase test) {
        clickButton(test, R.string.Creategame);
        return confirmCreated(test);
    }

    /** Confirms the message that the game was created, returns it and waits for the app to rejoin the game. */
    public static String confirmCreated(AppTestBase test) {
        AlertDialog created = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) created.findViewById(android.R.id.message)).getText().toString();
        // The app's confirmation is expected to begin with the Gamecreatedontot text.
        assertTrue(message, message.startsWith(test.activity.getString(R.string.Gamecreatedontot)));
        created.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        test.waitFor(() -> top(test) == R.layout.directortab);
        return message;
    }

    /**
     * Joins the game as a player: the initial configuration (the screen that Duplicate opens), the id
     * and the game code, then save; waits for the ident or round screen.
     */
    public static void join(AppTestBase test, String code, int id) {
        test.activity.enterInitialConfig();
        test.type(R.id.brianIdInput, String.valueOf(id));
        test.type(R.id.brianGameCodeInput, code);
        test.click(R.id.icsavebut);
        test.waitFor(() -> top(test) == R.layout.ident || top(test) == R.layout.gameroundsplash);
    }

    static int top(AppTestBase test) {
        // 0 stands for an empty stack and matches no layout.
        return test.activity.layoutStack.isEmpty() ? 0 : test.activity.layoutStack.peek();
    }

    /** Picks an options menu item by its title, as the app compares them. */
    static void menu(AppTestBase test, int title) {
        test.menu(title);
    }

    /** Clicks the button of the screen that shows this text (buttons that the code finds by no id). */
    static void clickButton(AppTestBase test, int text) {
        clickButton(test, test.activity.getString(text));
    }

    static void clickButton(AppTestBase test, String text) {
        View button = find(test.activity.getWindow().getDecorView(), text);
        // performClick returns true only when a click listener handled it, so a button with
        // nothing attached fails here.
        assertTrue("no button " + text, button != null && button.performClick());
        test.settle();
    }

    private static View find(View view, String text) {
        // isShown skips hidden buttons with the same text. The search is depth first, and the
        // first match wins.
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
