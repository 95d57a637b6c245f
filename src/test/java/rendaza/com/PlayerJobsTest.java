/*
 * Robolectric tests that drive the app from its start through a player's jobs: joining by game
 * code, passwords and pins, naming players, spectating, renaming on the round screen, and
 * reporting results with lead, auction, deal and notes. Most tests first create a game through the
 * director's create flow, either with GameFixture or with createGame, and then join it through
 * join, which types an id and CODE and waits for the next screen or a new dialog. The current
 * screen is read as the layout id on top of the activity's layoutStack through top(), and the
 * current dialog through dialog(). Results are entered with report, which taps the result buttons,
 * OK and the opponents' Yes. Each test then checks the screen text, the alerts, and the lines that
 * the server object's status or log holds for the game.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The player's jobs J5-J13 from the app's start: join, log in, identify, spectate, the round, results, lead/auction/deal, notes. */
public class PlayerJobsTest extends AppTestBase {

    @Test
    public void joinAGameByItsCode() { // J5
        startApp();
        // The button is found by its caption, and it leads to the initial configuration screen
        // where the id and the game code are typed.
        GameFixture.clickButton(this, "Duplicate");
        assertEquals(R.layout.initialconfig, top());
        type(R.id.brianIdInput, "1");
        // No game uses this code, so saving shows the nosloterm alert and the screen stays on the
        // initial configuration.
        type(R.id.brianGameCodeInput, "NOSUCH");
        click(R.id.icsavebut);
        waitFor(() -> alertMessage() != null);
        assertEquals(activity.getString(R.string.nosloterm), alertMessage());
        assertEquals(R.layout.initialconfig, top());
        // The game has three tables, and join types CODE, so pairs 2 and 3 each land on their own
        // table's round splash.
        GameFixture.createPairsGame(this, 3);
        for (String pair : new String[] {"2", "3"}) {
            join(pair);
            assertEquals(R.layout.gameroundsplash, top());
            assertEquals("Table " + pair, text(R.id.grtabletv));
            assertEquals("N/S " + pair + ":", text(R.id.grnstv));
        }
        // Only the last join is checked here: the code typed into the form stays on the activity
        // as brianGameCode.
        assertEquals(CODE, activity.brianGameCode);
    }

    @Test
    public void lockedEventLetsOnlyTheDirectorIn() { // J6
        startApp();
        // The lock is the only final option tapped, and no advanced option is set.
        createGame(new int[] {R.id.fclockbut}, new int[0]);
        join("2");
        assertEquals(activity.getString(R.string.Eventlocked), dialog().getWindow().getAttributes().getTitle().toString());
        // OK with the password field left empty closes the dialog and goes back to the start
        // screen.
        dialog().findViewById(R.id.dirpassokbut).performClick();
        settle();
        assertEquals(null, dialog());
        assertEquals(R.layout.initialconfig, top());
        join("2");
        // Cancel is tapped before the password is typed, as in the wrong-password test below; with
        // PASSWORD typed the app opens the director tab and sets up an account state.
        dialog().findViewById(R.id.dirpasscancelbut).performClick();
        ((EditText) dialog().findViewById(R.id.dirpasset)).setText(PASSWORD);
        dialog().findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> top() == R.layout.directortab);
        assertTrue(activity.duplicateState.accountState != null);
    }

    @Test
    public void playerPinLetsThePlayerIn() { // J7
        startApp();
        createGame(new int[0], new int[] {R.id.fcreqpincb});
        // The pin is taken from the fourth line of the game's status, minus its first three
        // characters.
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

    @Test
    public void identScreenNamesThePlayersAtTheTable() { // J8
        startApp();
        GameFixture.createPairsGame(this, 3);
        // Replaces the game's settings so that a player without a number is sent to the ident
        // screen (see identSettings).
        server.setSettingsXml(CODE, identSettings());
        // A pair entry gives the name picker the partner: choosing Ann Smith fills in Bob Jones as
        // South.
        server.addDbNames(CODE, "pairs", "Ann Smith & Bob Jones");
        // Club number 123 is registered as Cy Young, so typing the number for East resolves to
        // that name.
        server.putPlayerId(CODE, "club", 123, "Cy Young");
        // An empty id is how a player without a number joins; with these settings that leads to
        // the ident screen.
        join("");
        assertEquals(R.layout.ident, top());
        GameFixture.clickButton(this, "2");
        nameAt(R.id.itnhlinlay, "Ann Smith");
        assertEquals("Bob Jones", text(R.id.itstv));
        nameAt(R.id.itehlinlay, "123");
        // The number is resolved to a name after the picker closes, so the test waits instead of
        // reading the text at once.
        waitFor(() -> text(R.id.itetv).equals("Cy Young"));
        nameAt(R.id.itwhlinlay, "Di Prince");
        click(R.id.itendupbut);
        waitFor(() -> top() == R.layout.gameroundsplash);
        assertEquals("Ann Smith & Bob Jones", text(R.id.grAversustv));
        assertEquals("Cy Young & Di Prince", text(R.id.grversusBtv));
        String status = server.status(CODE);
        // The status holds one R line per pair, six of them for three tables (see the refusal test
        // below). Here the second and fifth lines carry the names of the pairs seated at table 2.
        assertTrue(status, status.contains("\nR\nRAnn Smith & Bob Jones\nR\nR\nRCy Young & Di Prince\n"));
    }

    @Test
    public void spectatorSeesTheResultsAndRankings() { // J9
        startApp();
        GameFixture.createPairsGame(this, 3);
        join("2");
        click(R.id.grenterbut);
        // Two results are reported at table 2, so the spectator's counters below have something to
        // show.
        report(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.ticktrbut);
        next();
        report(R.id.lev2but, R.id.hebut, R.id.wbut, R.id.plustrbut);
        // Id 7 is beyond the six pairs of three tables, so the app offers spectating, and its
        // positive button accepts.
        join("7");
        assertEquals(activity.getString(R.string.Notanactiveplayingunit), alertMessage());
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> top() == R.layout.spectatorsplash);
        // 2 of 72 results are in: 2 / 72 × 100 = 2.777…, shown as 2.78%.
        assertEquals("Results in: 2/72 (2.78%)", text(R.id.sprestv));
        GameFixture.clickButton(this, R.string.Currentrankings);
        assertEquals(R.layout.rankings, top());
        assertEquals("Results in: 2/72 (2.78%)", text(R.id.ranresultsintv));
    }

    @Test
    public void roundScreenRenamesThePairsAndTellsWhoCarriesTheDevice() { // J10
        startApp();
        // Only this final option is tapped; the test checks that the round screen then shows who
        // carries the device.
        createGame(new int[] {R.id.fcattoplayersbut}, new int[0]);
        server.addDbNames(CODE, "persons", "Eve Adams");
        join("2");
        assertEquals("Round 1", text(R.id.grroundntv));
        click(R.id.grAversustv);
        // Tapping a pair name opens a list, and item 0 is the one name added to the persons list,
        // so only the first player is named and the partner stays Unknown.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        settle();
        assertEquals("Eve Adams & Unknown", text(R.id.grAversustv));
        // A long click turns the name into an editor. A later plain click on the text view keeps
        // the typed text.
        view(R.id.grversusBtv).performLongClick();
        type(R.id.grversusBet, "Fay Green & Gus Hill");
        click(R.id.grversusBtv);
        assertEquals("Fay Green & Gus Hill", text(R.id.grversusBtv));
        String status = server.status(CODE);
        assertTrue(status, status.contains("\nR\nREve Adams & Unknown\nR\nR\nRFay Green & Gus Hill\n"));
        // The device first belongs to the first named player; each tap on the line moves it on,
        // here to the Unknown partner.
        assertEquals(activity.getString(R.string.devbelp) + " Eve Adams", text(R.id.grbelongstv));
        click(R.id.grbelongstv);
        assertEquals(activity.getString(R.string.devbelp) + " Unknown", text(R.id.grbelongstv));
        click(R.id.grenterbut);
        assertEquals(R.layout.main, top());
        // Pair 2's first board at table 2 is board 9.
        assertEquals("Board: 9", text(R.id.mainboardtv));
    }

    @Test
    public void boardResultsAreVerifiedReportedAndFlashed() { // J11
        startApp();
        GameFixture.createPairsGame(this, 3);
        join("2");
        click(R.id.grenterbut);
        // The text is the verification dialog's contract line and points joined by one space (see
        // report).
        assertEquals("3NT  S  making 400 NS", report(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.ticktrbut));
        // The first score on a board has nothing to compare with, so the flash says that no other
        // scores exist yet.
        assertEquals(activity.getString(R.string.Nootherscoresyet), alertMessage());
        next();
        assertEquals("Board: 10", text(R.id.mainboardtv));
        assertEquals("4♠  E  -1 100 NS", report(R.id.lev4but, R.id.spbut, R.id.ebut, R.id.minustrbut));
        String status = server.status(CODE);
        // Each line's second field is the board less one (9→8, 10→9). The vulnerabilities are the
        // standard ones for boards 9 and 10.
        assertTrue(status, status.contains("\n1.8.0.1.4.GAMEEASTWEST.THREELEVEL.400.NOTRUMPS.NOPENALTY.SOUTH.0.-1*-1.x\n"
                + "1.9.0.1.4.GAMEALL.FOURLEVEL.100.TRUMPSSPADES.NOPENALTY.EAST.-1.-1*-1.x\n"));
    }

    @Test
    public void leadAuctionAndDealGoToTheServer() { // J12
        startApp();
        // Three advanced options are set so that the main screen asks for the lead, the auction
        // and the deal, which the steps below enter.
        createGame(new int[0], new int[] {R.id.opaskpfldtv, R.id.opaskpfautv, R.id.opaskpfhatv});
        join("2");
        click(R.id.grenterbut);
        // The contract buttons come first, then the lead: a spade, rank queen.
        for (int id : new int[] {R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.resleadbut, R.id.spbut, R.id.rankqbut})
            click(id);
        GameFixture.clickButton(this, R.string.OK);
        // After 3NT, enaulevpobut is tapped three times to close the auction before OK.
        for (int id : new int[] {R.id.resauctbut, R.id.enaulev3but, R.id.enauntbut, R.id.enaulevpobut, R.id.enaulevpobut, R.id.enaulevpobut})
            click(id);
        GameFixture.clickButton(this, R.string.OK);
        assertEquals(R.layout.main, top());
        report(R.id.ticktrbut);
        // The report line carries the lead and the auction after the declarer and result fields.
        assertTrue(server.status(CODE).contains(".SOUTH.0.3*2.NORTH*2*4*-1*7*-1*-1*7*-1*-1*7*-1*-1\n"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(R.id.resdealbut);
        // The long click shows North's cards, and North's spades are kept so they can be compared
        // with the results screen.
        view(R.id.endlntv).performLongClick();
        String northSpades = text(R.id.endlnscardstv);
        click(R.id.endlokbut);
        // The results screen can show before its hand table has rows, so the wait also needs at
        // least one row.
        waitFor(() -> top() == R.layout.results && ((TableLayout) view(R.id.handtablay)).getChildCount() > 0);
        // Row 0, column 3 of the hand table holds the same spades that the deal entry showed.
        assertEquals(northSpades, cell(R.id.handtablay, 0, 3));
    }

    @Test
    public void boardNotesGoWithTheResult() { // J13
        startApp();
        // The option set here makes the main screen offer the notes button used below.
        createGame(new int[0], new int[] {R.id.opaskpfnttv});
        join("2");
        click(R.id.grenterbut);
        for (int id : new int[] {R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.mainnotesbut})
            click(id);
        Dialog notes = dialog();
        ((EditText) notes.findViewById(R.id.asdet)).setText("Lucky lead");
        notes.findViewById(R.id.asdokbut).performClick();
        report(R.id.ticktrbut);
        // No names were given, so the note is signed Unknown & Unknown, and it carries board 9,
        // the board being played.
        assertEquals("[NOTENote from pair Unknown & Unknown, board 9: Lucky lead]", server.log(CODE).toString());
    }

    // The rules and error paths these jobs rest on.

    @Test
    public void wrongPasswordInALockedEventGoesBackToTheStart() { // J6
        startApp();
        createGame(new int[] {R.id.fclockbut}, new int[0]);
        join("2");
        // Cancel leads to the password entry, and the typed text gets a leading "x" so that it
        // does not match PASSWORD.
        dialog().findViewById(R.id.dirpasscancelbut).performClick();
        ((EditText) dialog().findViewById(R.id.dirpasset)).setText("x" + PASSWORD);
        dialog().findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals(activity.getString(R.string.Wrongpass), alertMessage());
        assertEquals(R.layout.initialconfig, top());
    }

    @Test
    public void directorPasswordPassesThePinDialog() { // J7
        startApp();
        createGame(new int[0], new int[] {R.id.fcreqpincb});
        // At a table that needs a pin, the director password is accepted in place of the pin.
        join("3");
        ((EditText) dialog().findViewById(R.id.dirpasset)).setText(PASSWORD);
        dialog().findViewById(R.id.dirpassokbut).performClick();
        waitFor(() -> top() == R.layout.gameroundsplash);
        assertEquals("Table 3", text(R.id.grtabletv));
    }

    @Test
    public void identScreenRefusesATableOutsideTheMovement() { // J8
        startApp();
        GameFixture.createPairsGame(this, 3);
        server.setSettingsXml(CODE, identSettings());
        join("");
        // There are only three tables in the movement, so table 4 is refused when the player tries
        // to continue, and the ident screen stays.
        GameFixture.clickButton(this, "4");
        click(R.id.itendupbut);
        waitFor(() -> alertMessage() != null);
        assertEquals(activity.getString(R.string.Invalidpositionidentwarning), alertMessage());
        assertEquals(R.layout.ident, top());
    }

    @Test
    public void spectatorsCanBeBarred() { // J9
        startApp();
        // With this advanced option the app refuses an id beyond the pairs and offers no spectator
        // screen.
        createGame(new int[0], new int[] {R.id.opphspectv});
        join("7");
        assertEquals(activity.getString(R.string.Specnotallowed), alertMessage());
        assertEquals(R.layout.initialconfig, top());
    }

    @Test
    public void roundScreenRefusesAPairNameWithoutTwoPlayers() { // J10
        startApp();
        GameFixture.createPairsGame(this, 3);
        join("2");
        view(R.id.grAversustv).performLongClick();
        // One name with no partner is refused: a Tip dialog shows, the editor stays visible, and
        // all six name lines on the server stay empty.
        type(R.id.grAversuset, "Solo");
        click(R.id.grAversustv);
        assertEquals(activity.getString(R.string.Tip), shadowOf((AlertDialog) dialog()).getTitle().toString());
        assertEquals(View.VISIBLE, view(R.id.grAversuset).getVisibility());
        assertTrue(server.status(CODE).contains("names\nR\nR\nR\nR\nR\nR\n"));
    }

    @Test
    public void roundScreenRenamesATeam() { // J10
        startApp();
        // In a two-table teams game, table 1 plays against Team 2 until that team is renamed.
        GameFixture.createTeamsGame(this, 2);
        join("1");
        assertEquals("(Team 2)", text(R.id.grversusteamtv));
        view(R.id.grteamversustv).performLongClick();
        type(R.id.grteamversuset, "Lions");
        click(R.id.grteamversustv);
        assertEquals("(Lions)", text(R.id.grteamversustv));
        // The team name reaches the server as a T line at the end of the status.
        assertTrue(server.status(CODE).endsWith("\nTLions\n"));
    }

    @Test
    public void opponentsWhoSayNoStopTheReport() { // J11
        startApp();
        GameFixture.createPairsGame(this, 3);
        join("2");
        click(R.id.grenterbut);
        // OK is tapped, but the opponents' Yes is not, so the verification dialog stays open.
        for (int id : new int[] {R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.ticktrbut, R.id.mainokbut})
            click(id);
        ((View) dialog().findViewById(R.id.vedtitleboardtv).getParent()).performClick();
        settle();
        assertEquals(null, dialog());
        assertEquals(R.layout.main, top());
        assertEquals(View.VISIBLE, view(R.id.mainclearokbutslayout).getVisibility());
        assertTrue(server.status(CODE).contains(".0.0\nstatusseparator"));
    }

    @Test
    public void aScoreThatConflictsWithAnotherTablesIsShown() { // J11
        startApp();
        GameFixture.createPairsGame(this, 3);
        // From here on, the server refuses a result that differs from one already held for the
        // same board.
        server.setRefuseConflicts(true);
        join("2");
        click(R.id.grenterbut);
        // Another device first reports 4♠ by North for board 9. The 3NT below therefore conflicts,
        // and the alert quotes the 4♠ result.
        post(CODE + " REPORT -1+-1.-1.-1.1.8.0.1.4.GAMEEASTWEST.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x");
        for (int id : new int[] {R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.ticktrbut, R.id.mainokbut})
            click(id);
        dialog().findViewById(R.id.vedyestranspview).performClick();
        waitFor(() -> alertMessage() != null);
        assertTrue(alertMessage(), alertMessage().startsWith(activity.getString(R.string.Scoreconflict) + "\n\n4♠"));
        assertEquals(R.layout.main, top());
    }

    @Test
    public void aBoardAlreadyPlayedElsewhereFlashesTheMatchpoints() { // J11
        startApp();
        GameFixture.createPairsGame(this, 3);
        // Another table has reported 4♠ making 420 for NS on board 9. Our 3NT making 400 for NS is
        // lower, so NS gets 0% and EW 100%.
        post(CODE + " REPORT -1+-1.-1.-1.0.8.1.0.5.GAMEEASTWEST.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x");
        join("2");
        click(R.id.grenterbut);
        report(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.ticktrbut);
        assertEquals("NS 0% ", ((TextView) dialog().findViewById(R.id.pcnsp)).getText().toString());
        assertEquals(" 100% EW", ((TextView) dialog().findViewById(R.id.pcewp)).getText().toString());
    }

    /** What another table's device sends to the stand-in. */
    private static void post(String body) {
        try {
            // The body is written to briansrv.cgi on the host that the test's ScoringServer names.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + scoringstub.ScoringServer.HOST + "/cgi-bin/briansrv.cgi").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The reply must start with "success". An IOException is turned into an AssertionError
            // so the test fails instead of passing on.
            assertTrue(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).startsWith("success"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // Settings with the ident screen for players without a number, who may give a club number instead of a name.
    private String identSettings() {
        // The text is replaced only when the exact default initsets block is present; otherwise
        // the settings come back unchanged.
        return server.settingsXml(CODE).replace("<initsets v=\"1\"><popup val=\"n\"/><ims/></initsets>",
                "<initsets v=\"1\"><nidscr val=\"y\"/><popup val=\"y\"/><ims><im type=\"playername\"/><im type=\"nativeclub\"/></ims></initsets>");
    }

    /** A 3-table pairs game made through the create flow, with these taps on its final and advanced options. */
    private void createGame(int[] options, int[] advanced) {
        // Every game made here has three pairs tables.
        GameFixture.openFinalOptions(this, GameFixture.PAIRS, "3");
        for (int id : options)
            click(id);
        // The Advanced screen is opened only when there are options to tap, and Back returns to
        // the final options before create.
        if (advanced.length > 0) {
            GameFixture.clickButton(this, "Advanced");
            for (int id : advanced)
                click(id);
            GameFixture.clickButton(this, R.string.Back);
        }
        GameFixture.create(this);
    }

    /** Types the id and game code on the initial configuration and saves; waits for the next screen or dialog. */
    private void join(String id) {
        // Going back to the initial configuration first lets one test join several times in a row.
        activity.enterInitialConfig();
        type(R.id.brianIdInput, id);
        type(R.id.brianGameCodeInput, CODE);
        // The dialog showing before the save is kept, so a dialog left over from earlier does not
        // end the wait.
        Dialog before = dialog();
        click(R.id.icsavebut);
        // The wait ends on a new screen or on a new dialog, whichever comes first.
        waitFor(() -> top() != R.layout.initialconfig || (dialog() != null && dialog() != before));
    }

    /** Taps a name on the ident screen and types the name (or id) into the name picker. */
    private void nameAt(int row, String name) {
        click(row);
        Dialog picker = dialog();
        ((EditText) picker.findViewById(R.id.asdet)).setText(name);
        picker.findViewById(R.id.asdokbut).performClick();
        // Lets the click's work run before the next name is chosen.
        settle();
    }

    /** Taps the buttons of a result on the main screen, OK, and the opponents' Yes; returns what they were shown. */
    private String report(int... buttons) {
        for (int id : buttons)
            click(id);
        click(R.id.mainokbut);
        // The verification dialog shows the contract, for example "3NT  S  making", and the
        // points, "400 NS"; the two are joined with one space.
        Dialog verification = dialog();
        String shown = ((TextView) verification.findViewById(R.id.vedresulttv)).getText() + " "
                + ((TextView) verification.findViewById(R.id.vedpointstv)).getText();
        verification.findViewById(R.id.vedyestranspview).performClick();
        // Confirming sends the score, and the app then moves to the board's results.
        waitFor(() -> top() == R.layout.results);
        return shown;
    }

    /** Leaves the score flash for the next board. */
    private void next() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back from the results screen returns to the main screen on the next board.
        activity.onBackPressed();
        settle();
    }

    private String cell(int table, int row, int column) {
        // Both row and column are child indexes, so row 0 is the table's first child.
        return ((TextView) ((TableRow) ((TableLayout) view(table)).getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private int top() {
        // Returns 0 for an empty stack, so comparing it with a layout id fails instead of
        // throwing.
        return activity.layoutStack.isEmpty() ? 0 : activity.layoutStack.peek();
    }

    private static Dialog dialog() {
        // Robolectric keeps the latest dialog even after it is dismissed, so one that is no longer
        // showing counts as none.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
