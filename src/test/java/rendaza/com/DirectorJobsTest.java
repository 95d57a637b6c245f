/*
 * Checks a director's jobs on a game made through the app's own create flow: logging in and out,
 * changing the password, locking the event, entering, replacing, clearing, adjusting and filling
 * results, and serial entry. Each test builds a 2-table pairs game with
 * GameFixture.createPairsGame and then acts on the screens. It checks what the server keeps by
 * reading server.status(CODE) through stored(), which returns the hand lines and ADJ lines the
 * server holds. login waits for the password dialog to close because the check is answered by the
 * server.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetro.bridgecore.infos.HandInfo;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J24-J31: a director's jobs on a game made through the app's own create flow. */
public class DirectorJobsTest extends AppTestBase {

    @Test
    public void directorLogsOutAndBackInAndAWrongPasswordIsRefused() {
        // J24
        startApp();
        // Creating the game leaves the director logged in on the director tab.
        GameFixture.createPairsGame(this, 2);
        // Logging out leads to the round splash, whose menu offers Director.
        GameFixture.menu(this, R.string.Logout);
        assertEquals(R.layout.gameroundsplash, top());
        assertTrue(menuTitles().contains(activity.getString(R.string.Director)));
        login("wrong");
        // A wrong password raises an alert and leaves the splash on top.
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
        ((EditText) dialog.findViewById(R.id.dirpasschet)).setText("abc");
        // Three letters are refused with a toast, while the seven of "newpass" are accepted below.
        dialog.findViewById(R.id.dirpasschokbut).performClick();
        assertEquals(activity.getString(R.string.Passmt4), ShadowToast.getTextOfLatestToast());
        dialog = passwordChangeDialog();
        // The change dialog shows the current password.
        assertEquals(activity.getString(R.string.Currentpass) + ": " + PASSWORD, ((TextView) dialog.findViewById(R.id.dirpasschtv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dirpasschet)).setText("newpass");
        dialog.findViewById(R.id.dirpasschokbut).performClick();
        assertEquals(activity.getString(R.string.Passchok), ShadowToast.getTextOfLatestToast());
        GameFixture.menu(this, R.string.Logout);
        // After the change, the old password is refused.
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
        yes();
        assertTrue(activity.tournament.boolEventLocked);
        // A locked event shows the lock button in gold.
        assertEquals(activity.getResources().getColor(R.color.gold), ((ColorDrawable) view(R.id.lockbut).getBackground()).getColor());
        // a player who joins now meets the lock; the director passes it with the password
        GameFixture.menu(this, R.string.Logout);
        // The initial config screen is opened directly, so a player can join with id 3.
        activity.enterInitialConfig();
        type(R.id.brianIdInput, "3");
        type(R.id.brianGameCodeInput, CODE);
        // Saving against a locked game opens a password dialog titled Eventlocked.
        click(R.id.icsavebut);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Eventlocked), shadowOf(lock).getTitle());
        lock.findViewById(R.id.dirpasscancelbut).performClick();
        ((EditText) lock.findViewById(R.id.dirpasset)).setText(PASSWORD);
        lock.findViewById(R.id.dirpassokbut).performClick();
        // The director password passes the lock and leads to the director tab once the server
        // replies.
        waitFor(() -> top() == R.layout.directortab);
        // the director's password can be changed while the event is locked
        Dialog change = passwordChangeDialog();
        ((EditText) change.findViewById(R.id.dirpasschet)).setText("newpass");
        change.findViewById(R.id.dirpasschokbut).performClick();
        assertEquals(activity.getString(R.string.Passchok), ShadowToast.getTextOfLatestToast());
        // A second press of the lock button, confirmed, unlocks the event.
        click(R.id.lockbut);
        yes();
        assertFalse(activity.tournament.boolEventLocked);
        GameFixture.menu(this, R.string.Logout);
        GameFixture.join(this, CODE, 3);
        // A player who joins after the unlock finds the event open.
        assertFalse(activity.tournament.boolEventLocked);
    }

    @Test
    public void directorBrowsesTheResultsAndEntersTwo() {
        // J27
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.editresbut);
        clickText("Edit a result");
        // The random fill button is hidden on this slot. The fill test enables it with a soft
        // update.
        assertEquals(View.GONE, view(R.id.edfillrandbut).getVisibility());
        assertEquals("1", selected(R.id.edbdspinner));
        click(R.id.edbdplbut);
        // The board and table steppers are each moved one step before the first result is entered.
        click(R.id.edresplbut);
        assertTrue(selected(R.id.edresspinner).startsWith(activity.getString(R.string.Round) + " 2, " + activity.getString(R.string.Table) + " 2"));
        assertEquals(activity.getString(R.string.Noresult), text(R.id.edcurrestv));
        enterResult(R.id.lev3but, R.id.ntbut, R.id.nbut);
        assertEquals(activity.getString(R.string.Resultentered), alertMessage());
        // 3NT made by North shows 600, and the stored line marks North-South vulnerable.
        assertEquals("3NT  N  making   600", text(R.id.edcurrestv));
        click(R.id.edbdmibut);
        enterResult(R.id.lev4but, R.id.spbut, R.id.wbut);
        // The 4♠ made by West is shown as −420 from North-South's side.
        assertEquals("4♠  W  making   -420", text(R.id.edcurrestv));
        // The 4♠ result entered second is expected first in the server's list, ahead of the 3NT.
        assertEquals(Arrays.asList("1.0.1.1.3.LOVEALL.FOURLEVEL.-420.TRUMPSSPADES.NOPENALTY.WEST.0.-1*-1.x",
                "1.1.1.1.3.GAMENORTHSOUTH.THREELEVEL.600.NOTRUMPS.NOPENALTY.NORTH.0.-1*-1.x"), stored());
    }

    @Test
    public void directorClearsAResultReplacesItThenClearsAll() {
        // J28 (and J27's replace)
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.editresbut);
        clickText("Edit a result");
        enterResult(R.id.lev1but, R.id.clbut, R.id.nbut);
        click(R.id.edbdplbut);
        enterResult(R.id.lev2but, R.id.dibut, R.id.sbut);
        assertEquals(2, stored().size());
        // Clearing, once confirmed, removes only the result shown.
        click(R.id.edclearbut);
        yes();
        assertEquals(activity.getString(R.string.Resultcleared), alertMessage());
        assertEquals(activity.getString(R.string.Noresult), text(R.id.edcurrestv));
        assertEquals(1, stored().size());
        // The result left is the one-level result on the first board.
        assertTrue(stored().get(0).contains(".ONELEVEL."));
        // another result in its place (J27's replace)
        enterResult(R.id.lev3but, R.id.dibut, R.id.ebut);
        assertEquals(2, stored().size());
        assertTrue(stored().get(1).contains(".THREELEVEL.-110.TRUMPSDIAMONDS.NOPENALTY.EAST."));
        // Clear all results, once confirmed, empties the server's list.
        clickText("Clear all results");
        yes();
        assertEquals(activity.getString(R.string.Resultscleared), alertMessage());
        assertEquals(0, stored().size());
        // a refresh shows the cleared board empty
        GameFixture.menu(this, R.string.Refreshgame);
        clickText("Edit a result");
        click(R.id.edbdmibut);
        assertEquals("1", selected(R.id.edbdspinner));
        assertEquals(activity.getString(R.string.Noresult), text(R.id.edcurrestv));
    }

    @Test
    public void directorAdjustsAScoreAndBalancesIt() {
        // J29
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.editresbut);
        clickText("Edit a result");
        enterResult(R.id.lev3but, R.id.ntbut, R.id.nbut);
        click(R.id.edadjbut);
        assertEquals(R.layout.direnteradjustment, top());
        // Adjustments start as a percentage.
        assertEquals(activity.getString(R.string.Percentageadj), selected(R.id.dansspinner));
        click(R.id.dansetplbut);
        // One press of plus shows 60 for North-South.
        assertEquals("60", text(R.id.danset));
        click(R.id.daclearbut);
        // After the clear button, East-West shows 40, so the two percentages add up to 100.
        assertEquals("40", text(R.id.daewet));
        click(R.id.daokbut);
        assertEquals(activity.getString(R.string.Adjustmentapplied), alertMessage());
        assertEquals(activity.getString(R.string.Adjustedclickforinfo), text(R.id.edcurrestv));
        // The adjustment is stored as two ADJ lines, one per side, after the hand line.
        assertEquals(Arrays.asList("0.0.0.0.2.LOVEALL.THREELEVEL.400.NOTRUMPS.NOPENALTY.NORTH.0.-1*-1.x",
                "ADJ,NORTHSOUTH,1,PERCENTTYPE,1,1,60,n", "ADJ,EASTWEST,1,PERCENTTYPE,1,1,40,n"), stored());
        // Clicking the adjusted result explains each side's percentage.
        click(R.id.edcurrestv);
        assertEquals("NS: " + activity.getString(R.string.Adjtoofmp).replace("xx", "60") + "\nEW: "
                + activity.getString(R.string.Adjtoofmp).replace("xx", "40"), alertMessage());
    }

    @Test
    public void aPairChangeIsRefusedWhileThePairsHaveAResultElsewhereOnTheBoard() {
        // J29: AdjustmentCheckDialog; a two-table Howell, where both tables play board 1 in round 1
        server.putMovement("PSH2", "Howell, 2 tables\n2,2,6,2,3,0\n4,1,1,4,2,2,4,3,3\n2,3,1,3,1,2,1,2,3\nEvery pair meets every other.\n");
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.editresbut);
        clickText("Edit a result");
        // The result stepper moves to the second table for the first entry, then back for the
        // second.
        click(R.id.edresplbut);
        enterResult(R.id.lev1but, R.id.ntbut, R.id.sbut);
        click(R.id.edresmibut);
        enterResult(R.id.lev2but, R.id.hebut, R.id.ebut);
        // pairs 2 and 3 instead of 4 and 1 at table 1
        int[] changeTo2And3 = {R.id.edadjbut, R.id.dansmibut, R.id.dansmibut, R.id.daewmibut, R.id.daewmibut,
                R.id.dansetmibut, R.id.dansetmibut, R.id.daewetplbut, R.id.daewetplbut};
        // These presses turn the adjustment into a pair change and step the two pairs to 2 and 3.
        for (int button : changeTo2And3)
            click(button);
        assertEquals("2", text(R.id.danset));
        assertEquals("3", text(R.id.daewet));
        click(R.id.daokbut);
        Dialog check = ShadowDialog.getLatestDialog();
        // The refusal message fills placeholders xx, aa, yy and bb with pairs and boards, then
        // adds the instruction to clear the other result first.
        assertEquals(activity.getString(R.string.Bhbpbxiraayirb).replace("xx", "2").replace("aa", "1").replace("yy", "3")
                .replace("bb", "1") + ". " + activity.getString(R.string.Ctssfirst), ((TextView) check.findViewById(R.id.adjchecktv)).getText().toString());
        // Proceeding from the refusal changes nothing: the server still holds two results.
        check.findViewById(R.id.adjcheckproceedbut).performClick();
        settle();
        assertEquals(R.layout.editresults, top());
        assertEquals(2, stored().size());
        // once table 2's result is cleared the change goes through
        click(R.id.edresplbut);
        // Clearing the other table's result removes the conflict on the board.
        click(R.id.edclearbut);
        yes();
        click(R.id.edresmibut);
        for (int button : changeTo2And3)
            click(button);
        click(R.id.daokbut);
        check = ShadowDialog.getLatestDialog();
        // With no conflict, the dialog only asks for confirmation.
        assertEquals(activity.getString(R.string.Spanishqsym) + activity.getString(R.string.Reallychpq), ((TextView) check.findViewById(R.id.adjchecktv)).getText().toString());
        check.findViewById(R.id.adjcheckproceedbut).performClick();
        settle();
        // The result keeps its contract and notes that the wrong players took part.
        assertEquals("2♥  E  making   -110\n(" + activity.getString(R.string.Adjdwrongplayers) + ")", text(R.id.edcurrestv));
        // The pair change is stored as ADJ lines of PAIRCHANGETYPE.
        assertEquals(Arrays.asList("0.0.0.3.0.LOVEALL.TWOLEVEL.-110.TRUMPSHEARTS.NOPENALTY.EAST.0.-1*-1.x",
                "ADJ,NORTHSOUTH,1,PAIRCHANGETYPE,1,1,1,n", "ADJ,EASTWEST,1,PAIRCHANGETYPE,1,1,2,n"), stored());
    }

    @Test
    public void directorFillsTheEmptyResultsAtRandomOnADbSlot() {
        // J30
        server.setSoftUpdateXml("<softupdate v=\"1\"><n2slots all=\"n\" include=\"\" exclude=\"\"/>"
                + "<dbslots all=\"n\" include=\"" + CODE + "\"/><actgrps/></softupdate>");
        // The soft update reaches the app at start, so it is set on the server before startApp.
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.editresbut);
        clickText("Edit a result");
        enterResult(R.id.lev3but, R.id.ntbut, R.id.nbut);
        click(R.id.edfillrandbut);
        yes();
        assertEquals(activity.getString(R.string.Randomfillcomplete), alertMessage());
        List<String> results = stored();
        // Two tables over 16 boards make 32 results once the empty ones are filled.
        assertEquals(32, results.size());
        assertTrue(results.contains("0.0.0.0.2.LOVEALL.THREELEVEL.400.NOTRUMPS.NOPENALTY.NORTH.0.-1*-1.x"));
        // Every filled line's stored score must equal the score HandInfo computes from its
        // contract.
        for (String line : results)
            assertEquals(line, HandInfo.fromHttpMessage(line).getDuplicateScore(), HandInfo.fromHttpMessage(line).nsScore);
    }

    @Test
    public void directorEntersResultsOneAfterAnotherAndSendsThem() {
        // J31
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.editresbut);
        clickText("Enter all results");
        assertEquals(R.layout.serialentryoptions, top());
        click(R.id.seogobut);
        assertEquals(activity.getString(R.string.Board) + " 1", text(R.id.semboardtv));
        // These presses enter 4♠ made by South, move on, then enter 2♥ by East with one overtrick.
        for (int button : new int[] {R.id.lev4but, R.id.spbut, R.id.sbut, R.id.ticktrbut, R.id.semnextbut,
                R.id.lev2but, R.id.hebut, R.id.ebut, R.id.plustrbut})
            click(button);
        // Two hearts with one overtrick makes 140 for East-West, shown as −140.
        assertEquals("-140", text(R.id.scoretv));
        // Back with results unsent warns first
        activity.onBackPressed();
        // Back with unsent results asks first, and the negative button keeps serial entry open.
        assertEquals(activity.getString(R.string.Unsentres), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(R.layout.serialentrymain, top());
        click(R.id.semsendbut);
        yes();
        // The reply to sending is a received message followed by a figure.
        assertEquals(activity.getString(R.string.Resrec) + "\n\n" + activity.getString(R.string.Resoutcolsp) + "30", alertMessage());
        assertEquals(Arrays.asList("0.0.0.0.2.LOVEALL.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.SOUTH.0.-1*-1.x",
                "1.0.1.1.3.LOVEALL.TWOLEVEL.-140.TRUMPSHEARTS.NOPENALTY.EAST.1.-1*-1.x"), stored());
    }

    /** The menu's titles for the screen on top, as the app prepares them. */
    private List<String> menuTitles() {
        // A fresh RoboMenu is filled by onPrepareOptionsMenu, which gives the titles the app would
        // show for the current screen.
        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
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
        // The password is checked by the server, so the helper waits until the dialog closes and
        // then settles.
        waitFor(() -> !login.isShowing());
        settle();
    }

    private Dialog passwordChangeDialog() {
        click(R.id.Dirpassbut);
        return ShadowDialog.getLatestDialog();
    }

    /** On the edit results screen: Enter result for the play shown, the contract made exactly, OK. */
    private void enterResult(int level, int suit, int declarer) {
        click(R.id.edenterresbut);
        for (int button : new int[] {level, suit, declarer, R.id.ticktrbut})
            click(button);
        click(R.id.mainokbut);
        assertEquals(R.layout.editresults, top());
    }

    /** The hand lines (each followed by its ADJ lines) that the stand-in holds, as a join gets them. */
    private List<String> stored() {
        String status = server.status(CODE);
        // The hand lines sit between the line that starts with "revs " and the marker
        // "statusseparator". This needs a non-null status that contains both.
        String header = status.substring(status.indexOf("\nrevs ") + 1, status.indexOf("statusseparator"));
        List<String> lines = new ArrayList<>(Arrays.asList(header.trim().split("\n")));
        // The first line is the revs line itself, not a result.
        lines.remove(0);
        return lines;
    }

    private String selected(int spinner) {
        return ((Spinner) view(spinner)).getSelectedItem().toString();
    }

    private int top() {
        return GameFixture.top(this);
    }
}
