/*
 * Robolectric tests of a player's jobs once a game is running: cancelling and adjusting scores,
 * board information, refreshing, sitting out, reviewing a round, travellers, rankings, movement
 * views, settings and a Swiss draw. Most tests create a two-table game using the HOWELL movement,
 * which is stored on the server object as PST2, and join at table 1 through play or game. enter
 * plays a board on the main screen, confirms it, and comes back from the results. report sends a
 * REPORT line as another table's device would, through BrianWeb.action. screen() flattens every
 * shown text view into one string joined by " | ", so assertions can read a whole screen as text.
 * Changes are then checked in the server's status for CODE.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J14-J23: a player's jobs after the game has started, from the app's start; the rules they rest on. */
public class ResultsJobsTest extends AppTestBase {

    /** Five pairs at two tables, three rounds of two boards; each set is played twice, pair 5 sits out round 1. */
    static final String HOWELL = "Howell, 2 tables\n2,2,6,2,3,0\n1,2,1,1,5,3,3,5,1\n3,4,2,2,4,3,1,2,2\nA test movement.";
    /** Board 1: North holds the spades, East the hearts, South the diamonds (a deal's DLM digits). */
    static final String DEAL = "010203040506070809101112131415161718192021222324252627282930313233343536373839";

    @Test
    public void playerCancelsTheScoreHeReported() {
        // J14
        play();
        // Board 1 is 4♠ by North, making: 420.
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        // Another table reports board 3, whose line must survive the cancellation of board 1
        // below.
        report("1.2.0.2.3.GAMEEASTWEST.THREELEVEL.-140.TRUMPSHEARTS.NOPENALTY.EAST.0.-1*-1.x");
        // Going back to board 1, whose score is already in, makes its cancel button show.
        click(R.id.mainboardminusbut);
        assertEquals(View.VISIBLE, view(R.id.dupcancelbut).getVisibility());
        click(R.id.dupcancelbut);
        Dialog verify = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Cancelscore) + ": board 1",
                ((TextView) verify.findViewById(R.id.vedtitleboardtv)).getText().toString());
        verify.findViewById(R.id.vedyestranspview).performClick();
        // The cancellation is sent in the background, so the test waits until board 1's line has
        // left the status.
        waitFor(() -> !server.status(CODE).contains("\n0.0.0."));
        assertTrue(server.status(CODE).contains("\n1.2.0.2.3."));
        settle();
        assertEquals("Board: 1", text(R.id.mainboardtv));
        assertEquals(View.GONE, view(R.id.dupcancelbut).getVisibility());
        // After the cancel, board 1 can be entered again, so the contract buttons are enabled
        // again.
        assertTrue(view(R.id.lev4but).isEnabled());
    }

    @Test
    public void playerAdjustsAPlayedBoardAndMarksTheNextNotPlayed() {
        // J15
        play();
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        click(R.id.mainboardminusbut);
        // A long click on the not-played button opens the list of quick adjustments.
        view(R.id.mainnplbut).performLongClick();
        quickAdjustment(3); // average plus to NS, average minus to EW
        // The adjustment keeps the entered 4♠ line and adds one ADJ line per side, 60 for NS and
        // 40 for EW.
        waitFor(() -> server.status(CODE).contains("\n0.0.0.0.1.LOVEALL.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x\n"
                + "ADJ,NORTHSOUTH,1,PERCENTTYPE,1,1,60,1,1,1.0\nADJ,EASTWEST,1,PERCENTTYPE,1,1,40,1,1,1.0\n"));
        settle();
        assertEquals("Board: 2", text(R.id.mainboardtv));
        view(R.id.mainnplbut).performLongClick();
        // On board 2, which had no result, position 0 stores a passed-out line and 50 for each
        // side.
        quickAdjustment(0); // not played: average to both
        String status = server.status(CODE);
        assertTrue(status, status.contains("\n0.1.0.0.1.GAMENORTHSOUTH.PASSEDOUTLEVEL.0\n"
                + "ADJ,NORTHSOUTH,1,PERCENTTYPE,1,1,50,1,1,1.0\nADJ,EASTWEST,1,PERCENTTYPE,1,1,50,1,1,1.0\n"));
        // Board 2 is the last of round 1, so the end-of-round screen follows.
        waitFor(() -> GameFixture.top(this) == R.layout.endofround);
    }

    @Test
    public void quickAdjustmentToAReplacedGameIsRefused() {
        // J15: the director has created a new game meanwhile; the board stays to be played
        play();
        try {
            // Re-creating the game on the server with the same code replaces it, so the app's
            // pending adjustment belongs to a game that no longer exists.
            BrianWeb.action(CODE, "FORCECREATE PST2 ATTACHEDTOTABLE NP 0.-1.0.-1.-1.x NN\n" + HOWELL);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        view(R.id.mainnplbut).performLongClick();
        quickAdjustment(0);
        assertEquals("Game superseded", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Nothing is stored for board 1, and the app stays on it.
        assertFalse(server.status(CODE).contains("\n0.0.0."));
        assertEquals("Board: 1", text(R.id.mainboardtv));
    }

    @Test
    public void directorSeesTheSlotAndPlayerTheBoardInformation() {
        // J16
        game();
        // The director's status line opens an alert with the slot's code, password and movement.
        click(R.id.tab1gamestatustv);
        String slot = alertMessage();
        assertTrue(slot, slot.startsWith("Game code: CLUB1\nDirector password: dirpass\n"));
        assertTrue(slot, slot.contains("Movement: Howell, 2 tables\n"));
        GameFixture.join(this, CODE, 1);
        click(R.id.grenterbut);
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        // The information covers board 2, now current: board 1's 4♠ and board 2 active are listed,
        // and the text ends with the counter "1/2".
        click(R.id.mainboardinfobut);
        String board = alertMessage();
        assertTrue(board, board.startsWith("Board 2, dealer east\n"));
        assertTrue(board, board.contains("  1: 4♠  N  making\n  2: " + activity.getString(R.string.Active) + "\n"));
        assertTrue(board, board.endsWith(": 1/2"));
    }

    @Test
    public void playerRefreshesTheGameAndTheRankings() {
        // J17
        play();
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        enter(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.plustrbut);
        // the review's Cancel on board 1, then No: the round's boards are all played, so Next round shows
        click(R.id.erreviewbut);
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.srvlinlay)).getChildAt(0)).getChildAt(3).performClick();
        settle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view(R.id.mainnrbut).getVisibility());
        // With board 3 from table 2 added, three of the twelve results are in: 3 rounds × 2 tables
        // × 2 boards = 12.
        report("1.2.0.2.3.GAMEEASTWEST.THREELEVEL.-140.TRUMPSHEARTS.NOPENALTY.EAST.0.-1*-1.x");
        click(R.id.mainnrbut);
        waitFor(() -> GameFixture.top(this) == R.layout.endofround);
        // The ranking screen shows the count as it stood when opened, 3/12. The count only goes up
        // after a refresh.
        menu(R.string.Currentrankings);
        assertTrue(screen(), screen().contains("Results in: 3/12"));
        report("1.3.0.2.3.GAMEALL.TWOLEVEL.110.TRUMPSSPADES.NOPENALTY.SOUTH.0.-1*-1.x");
        menu(R.string.Refreshgame);
        // The refresh fetches in the background, so the new count is waited for.
        waitFor(() -> screen().contains("Results in: 4/12"));
        report("0.0.2.2.4.LOVEALL.FOURLEVEL.-50.TRUMPSSPADES.NOPENALTY.NORTH.-1.-1*-1.x");
        click(R.id.ranrefbut);
        waitFor(() -> screen().contains("Results in: 5/12"));
    }

    @Test
    public void pairSitsOutThenPlaysTwoRoundsToTheEnd() {
        // J18
        game();
        activity.enterInitialConfig();
        // After this button, the typed 5 is a pair number. The movement has pair 5 sit out round
        // 1, so the bye screen shows.
        click(R.id.icptinvpairbut);
        type(R.id.brianIdInput, "5");
        type(R.id.brianGameCodeInput, CODE);
        click(R.id.icsavebut);
        waitFor(() -> GameFixture.top(this) == R.layout.bye);
        assertEquals("Round 1", text(R.id.bytv));
        // Tapping the bye screen moves on to round 2.
        click(R.id.byrellay);
        waitFor(() -> GameFixture.top(this) == R.layout.gameroundsplash);
        assertEquals("Round 2", text(R.id.grroundntv));
        click(R.id.grenterbut);
        enter(R.id.lev3but, R.id.ntbut, R.id.ebut, R.id.ticktrbut);
        enter(R.id.lev2but, R.id.hebut, R.id.wbut, R.id.plustrbut);
        assertEquals(R.layout.endofround, GameFixture.top(this));
        assertEquals("End of round 2", text(R.id.ertv));
        ((View) view(R.id.ertv).getParent()).performClick();
        settle();
        assertEquals("Round 3", text(R.id.grroundntv));
        click(R.id.grenterbut);
        enter(R.id.lev4but, R.id.spbut, R.id.ebut, R.id.ticktrbut);
        // A pass alone enters board 6 as passed out. That ends round 3, the last one, so the
        // game-over screen shows.
        enter(R.id.levpobut);
        assertEquals(R.layout.gameover, GameFixture.top(this));
        assertTrue(screen(), screen().contains(activity.getString(R.string.gameover)));
    }

    @Test
    public void playerReviewsTheRoundAndCancelsOneScore() {
        // J19
        play();
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        enter(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.plustrbut);
        assertEquals(R.layout.endofround, GameFixture.top(this));
        click(R.id.erreviewbut);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Round 1 - Scores", ((TextView) review.findViewById(R.id.srtitletv)).getText().toString());
        ViewGroup rows = review.findViewById(R.id.srvlinlay);
        assertEquals(2, rows.getChildCount());
        // Row 1 holds board 2. 3NT+1 by South with NS vulnerable scores 600 + 30 = 630.
        assertEquals("630", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(2)).getText().toString());
        ((ViewGroup) rows.getChildAt(1)).getChildAt(3).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.vedyestranspview).performClick();
        waitFor(() -> !server.status(CODE).contains("\n0.1.0."));
        assertTrue(server.status(CODE).contains("\n0.0.0.0.1."));
        settle();
        assertEquals(R.layout.main, GameFixture.top(this));
        assertEquals("Board: 2", text(R.id.mainboardtv));
    }

    @Test
    public void playerSeesTravellersHandsAndHisScorecard() {
        // J20
        play();
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        enter(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.plustrbut);
        // The DEAL line that follows the report gives board 1's hands, so the results screen can
        // show them.
        report("0.0.2.2.4.LOVEALL.FOURLEVEL.-50.TRUMPSSPADES.NOPENALTY.NORTH.-1.-1*-1.x\nDEAL 0 " + DEAL);
        menu(R.string.Refreshgame);
        menu(R.string.Results);
        String board1 = screen();
        // The results screen opens on board 1 and first lists North's spades; North holds all
        // thirteen (see DEAL).
        assertTrue(board1, board1.startsWith("< | > | Board: 1 | Boards | Scorecard |  |  | ♠ | AKQJT98765432 |"));
        assertTrue(board1, board1.contains(" | 1 | 2 | 4♠ | N | ✓ | 420 |  | "));
        // Round 3's report for board 1 (4♠ by North, one down) shows 50 in the EW column.
        assertTrue(board1, board1.contains(" | 3 | 5 | 4♠ | N | -1 |  | 50 | "));
        // performClick returns true only when the cell has a click listener, which opens the
        // result's details.
        assertTrue(cell("420").performClick());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Result: 4♠  N  making", ((TextView) result.findViewById(R.id.rpoconrestv)).getText().toString());
        result.dismiss();
        click(R.id.resbdupbut);
        // The button steps to board 2, whose traveller has our 3NT+1 for 630.
        assertTrue(screen(), screen().contains("Board: 2 | Boards | Scorecard | NS | EW | Con | By | Res | Score | 1 | 2 | 3NT | S | +1 | 630 |"));
        click(R.id.resscoresheetselbut);
        // The scorecard is pair 1's, and it lists board 1 with 420.
        assertTrue(screen(), screen().contains("Pair: 1 | "));
        assertTrue(screen(), screen().contains(" | 1 | - | 4♠ | N | ✓ | 420 | "));
    }

    @Test
    public void playerSeesTheMatchpointRankings() {
        // J21
        play();
        enter(R.id.lev4but, R.id.spbut, R.id.nbut, R.id.ticktrbut);
        enter(R.id.lev3but, R.id.ntbut, R.id.sbut, R.id.plustrbut);
        roundThree();
        menu(R.string.Refreshgame);
        menu(R.string.Currentrankings);
        String rankings = screen();
        assertTrue(rankings, rankings.contains("Results in: 4/12"));
        // Board 1: pair 1's +420 beats pair 3's -50. Board 2: pair 1's 630 beats pair 3's 600.
        // Each board is played twice, so pairs 1 and 5 score 100% and pairs 2 and 3 score 0%.
        assertTrue(rankings, rankings.contains("=1 | Ann & Bob | 100.00 | =1 | Eve & Fay | 100.00 | =3 | Gus & Hal | 0.00 | =3 | Cid & Dee | 0.00 | "));
    }

    @Test
    public void crossImpsRankTheSameResultsByImps() {
        // J21: Tournament.updateScoreInfo with IMPs
        startApp();
        server.putMovement("PST2", HOWELL);
        GameFixture.openFinalOptions(this, GameFixture.PAIRS, "2");
        ((android.widget.Spinner) view(R.id.fcscspinner)).setSelection(1);
        settle();
        GameFixture.create(this);
        GameFixture.join(this, CODE, 1);
        report("0.0.0.0.1.LOVEALL.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x");
        report("0.1.0.0.1.GAMENORTHSOUTH.THREELEVEL.630.NOTRUMPS.NOPENALTY.SOUTH.1.-1*-1.x");
        roundThree();
        menu(R.string.Currentrankings);
        click(R.id.ranrefbut);
        String rankings = screen();
        // Board 1: 420 against -50 is 470, or 10 IMPs. Board 2: 630 against 600 is 30, or 1 IMP.
        // Each side gets ±11.
        assertTrue(rankings, rankings.contains("| Rank | Name | IMPs | =1 | Ann & Bob | +11.0 | =1 | Eve & Fay | +11.0 | =3 | Gus & Hal | -11.0 | =3 | Cid & Dee | -11.0 | "));
    }

    @Test
    public void playerViewsTheMovementByTablesPlayersAndBoards() {
        // J22
        play();
        menu(R.string.Movement);
        // The default view lists boards by round and table, and the same text must come back after
        // switching to the players view and back.
        String boards = "| Tables | Round | 1 | 2 | 1 | 1-2 | 3-4 | 2 | 5-6 | 5-6 | 3 | 1-2 | 3-4 |";
        assertTrue(screen(), screen().contains(boards));
        click(R.id.mvplayerselbut);
        assertTrue(screen(), screen().contains("| Tables | Round | 1 | 2 | 1 | 1/2 | 3/4 | 2 | 1/5 | 2/4 | 3 | 3/5 | 1/2 |"));
        click(R.id.mvboardselbut);
        assertTrue(screen(), screen().contains(boards));
    }

    @Test
    public void playerChangesHisDeviceTheGameAndQuits() {
        // J23
        play();
        menu(R.string.Settings);
        GameFixture.clickButton(this, R.string.Save);
        assertEquals(activity.getString(R.string.setsunch), alertMessage());
        menu(R.string.Settings);
        android.widget.Spinner pairs = (android.widget.Spinner) view(R.id.stidspinner);
        // The id spinner is stepped at most getCount times, until "3" shows, so the loop ends even
        // when no item matches.
        for (int i = 0; i < pairs.getCount() && !pairs.getSelectedItem().toString().equals("3"); i++)
            click(R.id.stidplbut);
        GameFixture.clickButton(this, R.string.Save);
        waitFor(() -> GameFixture.top(this) == R.layout.gameroundsplash);
        assertEquals("Table 2", text(R.id.grtabletv));
        // After the save, the app rejoins: the splash shows table 2, and the stored id is 2.
        assertEquals(2, activity.brianId);
        menu(R.string.Settings);
        changeGame(CODE);
        // Changing to the code already in use is refused with the samegc alert.
        assertEquals(activity.getString(R.string.samegc), alertMessage());
        changeGame("CLUB2");
        assertEquals(R.layout.initialconfig, GameFixture.top(this));
        // A different code returns to the start screen with the new code filled in, but nothing is
        // joined.
        assertEquals("CLUB2", text(R.id.brianGameCodeInput));
        GameFixture.join(this, CODE, 1);
        menu(R.string.Settings);
        GameFixture.clickButton(this, R.string.Quitduplicate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(R.layout.appsplash, GameFixture.top(this));
        // Quitting returns to the app splash and resets brianId to -1.
        assertEquals(-1, activity.brianId);
    }

    @Test
    public void resultsHideABoardThePlayerHasYetToPlay() {
        // J20: board 3, which table 2 has played, waits for pair 1's round 3
        play();
        // Table 2 plays board 3 in round 1, while pair 1 plays it only in round 3.
        report("1.2.0.2.3.GAMEEASTWEST.THREELEVEL.-140.TRUMPSHEARTS.NOPENALTY.EAST.0.-1*-1.x");
        menu(R.string.Refreshgame);
        menu(R.string.Results);
        click(R.id.resbdupbut);
        // Two steps go from board 1 to board 3, which is refused with Access denied, and its -140
        // score is never shown.
        click(R.id.resbdupbut);
        assertTrue(screen(), screen().contains("Board: 3 | Boards | Scorecard | Access denied | Back |"));
        assertFalse(screen(), screen().contains("140"));
    }

    @Test
    public void swissTableWaitsForTheDrawAfterItsRound() {
        // J18: in a Swiss the next round's tables come from the draw (a paid slot: Swiss starts at 6 tables)
        server.setPayState(CODE, "willexpire", new java.util.Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000));
        startApp();
        GameFixture.createGame(this, GameFixture.SWISS_PAIRS, "6");
        GameFixture.join(this, CODE, 1);
        String[] vulnerability = {"LOVEALL", "GAMENORTHSOUTH", "GAMEEASTWEST", "GAMEALL", "GAMENORTHSOUTH", "GAMEEASTWEST"};
        // All six boards of round 1 are passed out, each with the standard vulnerability of boards
        // 1 to 6, so the table's round is complete.
        for (int board = 0; board < 6; board++)
            report("0." + board + ".0.0.6." + vulnerability[board] + ".PASSEDOUTLEVEL.0");
        menu(R.string.Refreshgame);
        waitFor(() -> GameFixture.top(this) == R.layout.gameover);
        assertEquals(activity.getString(R.string.Waitfordraw), text(R.id.gotv));
        click(R.id.gorefbut);
        assertEquals(activity.getString(R.string.Waitfordraw), text(R.id.gotv));
        // The draw is not made, so refreshing keeps the wait message, and the current round stays
        // 0.
        assertEquals(0, activity.currentRound);
    }

    // ---------------------------------------------------------------- helpers

    /** Names four pairs and reports round 3 at table 1 (pairs 3 and 5) for boards 1 and 2. */
    private void roundThree() {
        try {
            // The rename carries the tournament's current names revision, and it names four pairs.
            BrianWeb.action(CODE, "RENAMEPPTS " + activity.tournament.namesRevision
                    + ".PAIR.0.Ann & Bob.PAIR.1.Gus & Hal.PAIR.2.Cid & Dee.PAIR.4.Eve & Fay");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        report("0.0.2.2.4.LOVEALL.FOURLEVEL.-50.TRUMPSSPADES.NOPENALTY.NORTH.-1.-1*-1.x");
        report("0.1.2.2.4.GAMENORTHSOUTH.THREELEVEL.600.NOTRUMPS.NOPENALTY.SOUTH.0.-1*-1.x");
    }

    /** Picks the quick adjustment of the list at this position and confirms it. */
    private void quickAdjustment(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The row view is built from the adapter for the given position, and its click selects
        // that adjustment. The positive button then confirms it.
        list.getAdapter().getView(position, null, list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Starts the app, creates the game as its director and joins it at table 1; the first board shows. */
    private void play() {
        game();
        GameFixture.join(this, CODE, 1);
        click(R.id.grenterbut);
        assertEquals(R.layout.main, GameFixture.top(this));
    }

    private void game() {
        startApp();
        server.putMovement("PST2", HOWELL);
        GameFixture.createPairsGame(this, 2);
    }

    /** Enters a result with the main screen's buttons, confirms it, and comes back from the board's results. */
    private void enter(int... buttons) {
        for (int button : buttons)
            click(button);
        click(R.id.mainokbut);
        ShadowDialog.getLatestDialog().findViewById(R.id.vedyestranspview).performClick();
        waitFor(() -> GameFixture.top(this) == R.layout.results);
        // A results screen may open with a score flash. If one shows, it is dismissed before going
        // back.
        if (alertMessage() != null)
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back leaves the results and returns to the main screen on the next board.
        activity.onBackPressed();
        settle();
    }

    /** Sends a result as another table's device does (the app's REPORT line). */
    private void report(String handLine) {
        try {
            // The app's REPORT prefix is put before the given hand line.
            BrianWeb.action(CODE, "REPORT -1+-1.-1.-1." + handLine);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The shown text view of the screen that holds this text. */
    private View cell(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Only a view that is shown can match, so hidden copies of the same text are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text))
            return view;
        // The search is depth-first, and it returns the first match. Views that are not groups end
        // the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        // No shown text view holds the text.
        return null;
    }

    /** Settings' Change game, with this code typed into its dialog. */
    private void changeGame(String code) {
        // The click must reach a listener, or the change-game dialog would not open.
        assertTrue(cell("Change game").performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.eget)).setText(code);
        dialog.findViewById(R.id.egokbut).performClick();
        settle();
    }

    /** The text of every shown view of the screen, one " | " between them. */
    private String screen() {
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // Shown text views are added in depth-first order, each followed by " | ", so a screen's
        // text ends with that separator.
        if (view instanceof TextView && view.isShown())
            sb.append(((TextView) view).getText()).append(" | ");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), sb);
    }
}
