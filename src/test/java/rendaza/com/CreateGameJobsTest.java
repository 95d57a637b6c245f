/*
 * Checks that a director can create games from the app's start: searching movements for each
 * playing unit, paging and choosing offers, building Mitchell and cafe movements in the
 * constructor, setting final and advanced options, and the trial and expiry refusals. The UI tests
 * follow one path: startApp, GameFixture helpers to reach the form, clicks, then waitFor or
 * settle, and asserts on screen text, on activity.tournament and on the server's status text for
 * CODE. The last three tests call the rules directly: Session's movement builders and
 * SecurityFunctions' PIN maker. openConstructor and pick are shared steps for the constructor
 * screens.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SwissInitialMoveProtocol;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.bridgecore.Exceptions.ConstructorException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.Security.LetterCase;
import rendaza.com.Security.PinType;
import rendaza.com.Security.SecurityFunctions;

import java.util.Date;

/** J40-J43: a director creates games from the app's start; then the rules those jobs rest on. */
public class CreateGameJobsTest extends AppTestBase {

    /**
     * One movement body is registered under two codes and two names, so the offers differ only by
     * name while paging.
     */
    private static final String CLUB_MITCHELL = "\n2,3,9,3,3,0\n1,4,1,1,6,2,1,5,3\n2,5,2,2,4,3,2,6,1\n3,6,3,3,5,1,3,4,2\nA club's own.\n";

    @Test
    public void findsMovementsForIndividualsPairsAndTeams() {
        // J40
        startApp();
        GameFixture.openCreateForm(this);
        // Each row holds the playing-unit index given to fillForm, the table count, and the name
        // of the first movement expected on offer.
        String[][] searches = {{"0", "2", "Individual, 8 players, 2 tables"}, {"1", "3", "Standard Mitchell, 3 tables"},
                {"2", "2", "Teams round robin, 2 teams"}};
        for (String[] search : searches) {
            GameFixture.fillForm(this, Integer.parseInt(search[0]), search[1]);
            click(R.id.ngfindmovestv);
            // The search answer arrives from the server, so the loop waits for the offer screen
            // instead of settling for a fixed time.
            waitFor(() -> GameFixture.top(this) == R.layout.offermovement);
            assertEquals(search[2], text(R.id.omnametv1));
            // Back returns to the create form, which the next row fills again.
            activity.onBackPressed();
            settle();
            assertEquals(R.layout.creategame, GameFixture.top(this));
        }
    }

    @Test
    public void findsSwissPairsAndTeamsAndCreatesThem() {
        // J40 (Swiss: local skeleton sessions; a paid slot, since Swiss starts at 6 tables)
        server.setPayState(CODE, "willexpire", new Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000));
        startApp();
        // Six tables is the smallest Swiss size, which a paid slot allows.
        GameFixture.createGame(this, GameFixture.SWISS_PAIRS, "6");
        // The server's status text records each game's movement code.
        assertTrue(server.status(CODE).contains("movement SP"));
        GameFixture.createGame(this, GameFixture.SWISS_TEAMS, "8");
        String status = server.status(CODE);
        assertTrue(status, status.contains("movement ST"));
        // The session reflects the last game created, the one with 8 tables.
        assertEquals(8, activity.tournament.session.numberOfTables);
    }

    @Test
    public void pagesThroughMovementsChoosesOneAndAPlayerSeesIt() {
        // J41
        server.putMovement("PSCA3", "Club Mitchell A" + CLUB_MITCHELL);
        // Both club movements are registered before startApp so that the search for 3 tables can
        // find them.
        server.putMovement("PSCB3", "Club Mitchell B" + CLUB_MITCHELL);
        startApp();
        GameFixture.openCreateForm(this);
        GameFixture.fillForm(this, GameFixture.PAIRS, "3");
        click(R.id.ngfindmovestv);
        waitFor(() -> GameFixture.top(this) == R.layout.offermovement);
        // Club Mitchell A is offered first.
        assertEquals("Club Mitchell A", text(R.id.omnametv1));
        click(R.id.omnextbut);
        assertEquals("Club Mitchell B", text(R.id.omnametv1));
        click(R.id.omprevbut);
        click(R.id.omprevbut);
        // Two steps back from B pass A and reach the standard movement, so that movement comes
        // before A when paging.
        assertEquals("Standard Mitchell, 3 tables", text(R.id.omnametv1));
        click(R.id.omnametv1);
        // Tapping the name opens a list, and item 1 of it is expected to be Club Mitchell B.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("Club Mitchell B", text(R.id.omnametv1));
        GameFixture.clickButton(this, R.string.Movement);
        assertEquals("Club Mitchell B", text(R.id.mvdirmovnameextv));
        activity.onBackPressed();
        settle();
        GameFixture.clickButton(this, R.string.Continue);
        // The final options screen keeps the chosen movement's name.
        assertEquals("Club Mitchell B", text(R.id.fcmovenametv));
        GameFixture.create(this);
        // The status shows the movement's code, and its name follows on the next line.
        assertTrue(server.status(CODE).contains("movement PSCB3\nClub Mitchell B\n"));
        GameFixture.join(this, CODE, 2);
        GameFixture.menu(this, R.string.Movement);
        assertEquals(R.layout.movement, GameFixture.top(this));
        // When a player opens the Movement screen, it shows its title view.
        assertEquals(View.VISIBLE, view(R.id.mvtitletv).getVisibility());
        assertEquals("Club Mitchell B", activity.tournament.session.getBaseName());
    }

    @Test
    public void buildsACustomMitchellAndACafeMovement() {
        // J42
        startApp();
        // Move hint 2 leads to the Mitchell options of the constructor.
        openConstructor(2);
        pick(R.id.congenroundsrellay, "3");
        pick(R.id.congenbpldrellay, "9");
        pick(R.id.congenbinprellay, "9");
        pick(R.id.conmitchelltyperellay, activity.getString(R.string.Mvpstdmit));
        click(R.id.conokbut);
        assertEquals(activity.getString(R.string.Mvpstdmit), text(R.id.fcmovenametv));
        GameFixture.create(this);
        assertTrue(server.status(CODE).contains("movement CPM\n"));
        // A 3-table Mitchell seats two pairs per table, which makes 6 pairs.
        assertEquals(6, activity.tournament.session.numberOfPairs);
        openConstructor(3);
        pick(R.id.congenroundsrellay, "3");
        pick(R.id.congenbpldrellay, "9");
        pick(R.id.congenbinprellay, "9");
        pick(R.id.concafecszrellay, "3");
        assertEquals(activity.getString(R.string.Mvpmitcafe), text(R.id.concafetypeextv));
        click(R.id.conokbut);
        // A cafe with circuits of 3 over 3 tables gives 1 circuit, and the name reports it.
        assertEquals(activity.getString(R.string.Cafebridge) + " (1 circuits of 3 tables)", text(R.id.fcmovenametv));
        GameFixture.create(this);
        String status = server.status(CODE);
        assertTrue(status, status.contains("movement CPC\n"));
        // a hesitation Mitchell takes its default hesitation table as it is offered
        openConstructor(2);
        pick(R.id.congenroundsrellay, "4");
        pick(R.id.congenbpldrellay, "8");
        pick(R.id.congenbinprellay, "8");
        pick(R.id.conmitchelltyperellay, activity.getString(R.string.Mvphesmit));
        // The default hesitation table is offered as a row that reads "3 (default)", built from
        // the lowercased Default resource.
        String defaultRow = "3 (" + activity.getString(R.string.Default).toLowerCase() + ")";
        pick(R.id.conmitchellhesiposrellay, defaultRow);
        assertEquals(defaultRow, text(R.id.conmitchellhesiposextv));
    }

    @Test
    public void setsTheFinalOptionsAndCreatesALockedGameWithAPin() {
        // J43
        startApp();
        GameFixture.openFinalOptions(this, GameFixture.PAIRS, "3");
        click(R.id.fcattoplayersbut);
        click(R.id.fclockbut);
        type(R.id.fceventnameet, "Monday");
        // One press of plus moves scoring to cross IMPs, and the Neuberg row is hidden for that
        // scoring.
        click(R.id.fcscplbut);
        assertEquals(PairsScoringType.CROSSIMPSTYPE.getName(), ((Spinner) view(R.id.fcscspinner)).getSelectedItem().toString());
        assertEquals(View.GONE, view(R.id.fcneubergrellay).getVisibility());
        // Minus steps scoring back. The oth check below expects uncorrected matchpoints to be
        // sent.
        GameFixture.clickButton(this, R.string.symminus);
        click(R.id.fcneubergcb);
        GameFixture.clickButton(this, "Advanced");
        assertEquals(R.layout.advcreateoptions, GameFixture.top(this));
        click(R.id.fcreqpincb);
        click(R.id.fcpinwordbut);
        ((SeekBar) view(R.id.fcpinlengthsb)).setProgress(3);
        click(R.id.oppincaserellay);
        // Two taps on the case row end on Lowercase.
        click(R.id.oppincaserellay);
        assertEquals(activity.getString(R.string.Lowercase), text(R.id.oppincaseextv));
        click(R.id.oprankingsvisextv);
        assertEquals(activity.getString(R.string.Atend), text(R.id.oprankingsvisextv));
        click(R.id.aocreatebut);
        String message = GameFixture.confirmCreated(this);
        String status = server.status(CODE);
        assertTrue(status, status.contains("att:ATTACHEDTOPLAYERS\n") && status.contains("ev:Monday\n"));
        // The PIN is the rest of the status line that starts with "pn:". The creation message must
        // end with it.
        String pin = status.split("\npn:")[1].split("\n")[0];
        assertTrue(pin, pin.matches("[a-z]{6}") && message.endsWith(activity.getString(R.string.PIN) + ": " + pin));
        // The number before the first dot of the oth line is the ordinal of the scoring type.
        assertEquals(String.valueOf(PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal()), status.split("\noth:")[1].split("\\.")[0]);
        assertTrue(activity.tournament.boolEventLocked);
        assertTrue(activity.tournament.session.boolRankingsVisibleToPlayersAtEnd);
        assertFalse(activity.tournament.session.boolRankingsVisibleToPlayers);
    }

    @Test
    public void trialLimitHoldsOnTheFormAndOnCreation() {
        // a trial is refused 4 tables, and 3 with a part table; a constructed movement is refused on creation
        startApp();
        GameFixture.openCreateForm(this);
        // The loop tries 4 tables and 3½ tables, which are both over the trial limit.
        for (String tables : new String[] {"4", "3\u00bd"}) {
            GameFixture.fillForm(this, GameFixture.PAIRS, tables);
            click(R.id.ngfindmovestv);
            assertEquals(activity.getString(R.string.Trialaccounttablelimit), alertMessage());
            // The alert is dismissed so that the next pass reads a fresh one and the form is back
            // on top.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(R.layout.creategame, GameFixture.top(this));
        }
        ((Spinner) view(R.id.ngmovehintspinner)).setSelection(2);
        settle();
        click(R.id.ngconstructortv);
        pick(R.id.congenroundsrellay, "4");
        pick(R.id.congenbpldrellay, "8");
        pick(R.id.congenbinprellay, "8");
        pick(R.id.conmitchelltyperellay, activity.getString(R.string.Mvpskmit));
        click(R.id.conokbut);
        GameFixture.clickButton(this, R.string.Creategame);
        // The constructed movement passes the form but is refused when the game is created, and
        // the server's reason is shown in a toast.
        assertEquals(activity.getString(R.string.Requestdenied) + ": trialtablelimit", ShadowToast.getTextOfLatestToast());
        // A null status means the server holds no game for the slot.
        assertEquals(null, server.status(CODE));
    }

    @Test
    public void anExpiredSlotCreatesNoGame() {
        // the director tab's Create game needs AccountState.canCreate(); the first game of a slot is refused on creation
        server.setPayState(CODE, "trialexpired", new Date(System.currentTimeMillis() - 24 * 3600 * 1000));
        startApp();
        GameFixture.openFinalOptions(this, GameFixture.PAIRS, "3");
        GameFixture.clickButton(this, R.string.Creategame);
        assertEquals(activity.getString(R.string.Requestdenied) + ": expired", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.status(CODE));
        // the slot is paid up again, so the game is made; the director logged in while it was expired
        server.setPayState(CODE, "trialwillexpire", new Date(System.currentTimeMillis() + 24 * 3600 * 1000));
        // The same options screen is used without restarting, and the second attempt succeeds once
        // the slot is paid.
        GameFixture.clickButton(this, R.string.Creategame);
        GameFixture.confirmCreated(this);
        // After the game is made, the director tab's Create game button is disabled.
        assertFalse(view(R.id.tab1creategamebut).isEnabled());
    }

    @Test
    public void constructorMakesMitchellAndCafeMovementsWithNewOpponentsAndBoardsEachRound() throws Exception {
        startApp();
        // The form state is built by hand, bypassing the screens: 5 full tables of pairs.
        CreateGameLayoutState form = new CreateGameLayoutState();
        form.playingUnit = PlayingUnitType.PAIRTYPE;
        form.fullTablesInt = 5;
        // Hint 2 builds a Mitchell and hint 3 builds a cafe. The cafe is selected by movementId
        // -2.
        for (int moveHint : new int[] {2, 3}) {
            form.moveHintForPairs = moveHint;
            ConstructorLayoutState state = new ConstructorLayoutState(activity, form);
            state.numberOfRoundsOrCafeStops = 5;
            state.numberOfBoardsPlayed = 10;
            state.numberOfBoardsInPlay = 10;
            state.cafeCircuitSize = 5;
            state.movementId = moveHint == 2 ? R.string.Mvpstdmit : -2;
            // sanitise runs before the builder reads the state.
            state.sanitise();
            Session movement = Session.getMovementFromConstructorState(state);
            assertEquals(moveHint == 2 ? "CPM" : "CPC", movement.movementCode);
            assertEquals(5, movement.numberOfRounds);
            // Five tables seat 10 pairs, and each is checked in turn.
            for (int pair = 0; pair < 10; pair++) {
                java.util.Set<Integer> opponents = new java.util.HashSet<>(), boards = new java.util.HashSet<>();
                for (int round = 0; round < 5; round++)
                    for (int[] table : movement.info[round])
                        if (table[0] == pair || table[1] == pair) {
                            // In each table row, fields 0 and 1 are the two pairs. Set.add returns
                            // false on a repeat, so meeting the same opponent twice fails the
                            // assert.
                            assertTrue(opponents.add(table[0] == pair ? table[1] : table[0]));
                            // Board numbers start at infoOffset in each table row.
                            for (int b = movement.infoOffset; b < table.length; b++)
                                assertTrue(boards.add(table[b]));
                        }
                assertEquals(5, opponents.size());
                // Five rounds of 2 boards give each pair 10 distinct boards.
                assertEquals(10, boards.size());
            }
        }
        // Hint 1 is not handled by the constructor, and the exception's message says so.
        form.moveHintForPairs = 1;
        try {
            Session.getMovementFromConstructorState(new ConstructorLayoutState(activity, form));
            fail();
        } catch (ConstructorException e) {
            assertEquals("movetypeunhandled", e.getMessage());
        }
    }

    @Test
    public void skeletonSwissSessionsGiveEachRoundItsBoardsAndAnOddPairAThreeWayRound() throws Exception {
        startApp();
        Session pairs = Session.getSkeletonSwissPairsSession(5, 6, 4, -1, SwissTripleProtocol.SHORTTRIPLEPROTOCOL,
                SwissInitialMoveProtocol.REGULARSWISSINITIALMOVEPROTOCOL);
        Session odd = Session.getSkeletonSwissPairsSession(5, 7, 4, 6, SwissTripleProtocol.SHORTTRIPLEPROTOCOL,
                SwissInitialMoveProtocol.REGULARSWISSINITIALMOVEPROTOCOL);
        Session teams = Session.getSkeletonSwissTeamsSession(5, 8, 4, SwissTripleProtocol.SHORTTRIPLEPROTOCOL,
                SwissTableAssignmentProtocol.values()[0], SwissInitialMoveProtocol.RANDOMSWISSINITIALMOVEPROTOCOL);
        for (Session swiss : new Session[] {pairs, odd, teams}) {
            // Each skeleton has numberOfRounds 10, twice the 5 rounds, because each round spans
            // slots 2·round and 2·round+1.
            assertEquals(0, swiss.swissBarrier);
            assertEquals(10, swiss.numberOfRounds);
            for (int pair = 0; pair < swiss.numberOfPairs; pair++) {
                // The pair recorded as missing is skipped. For sessions without one, the value is
                // -1 and no pair is skipped.
                for (int round = 0; round < 5 && swiss.missingPair != pair; round++) {
                    java.util.List<Integer> boards = new java.util.ArrayList<>();
                    for (int slot = 2 * round; slot < 2 * round + 2; slot++)
                        for (int[] table : swiss.info[slot])
                            if ((table[0] == pair || table[1] == pair) && table[0] != swiss.missingPair)
                                for (int b = swiss.infoOffset; b < table.length; b++)
                                    boards.add(table[b]);
                    // with an odd pair, pairs 5, 12 and 13 share two tables: 12 plays both halves of the round
                    assertEquals(swiss == odd && (pair == 5 || pair == 13) ? 2 : 4, boards.size());
                    // Round r uses only boards 4r to 4r+3. For example, round 2 holds boards 8 to
                    // 11.
                    for (int b : boards)
                        assertEquals(round, b / 4);
                }
            }
        }
        // Building the odd session with missing pair 6 marks it as having an odd pair.
        assertTrue(odd.boolOddPair);
        assertEquals(6, odd.missingPair);
        assertEquals(24, teams.numberOfBoards);
    }

    @Test
    public void pinsHaveTheirLengthTypeAndCase() throws Exception {
        // Each call gives exactly the requested length drawn from the type's characters, in the
        // requested case.
        assertTrue(SecurityFunctions.getPinStringOfLengthTypeAndCase(3, PinType.NUMERIC, LetterCase.UPPERCASE).matches("[0-9]{3}"));
        assertTrue(SecurityFunctions.getPinStringOfLengthTypeAndCase(10, PinType.ALPHABETIC, LetterCase.LOWERCASE).matches("[a-z]{10}"));
        assertTrue(SecurityFunctions.getPinStringOfLengthTypeAndCase(10, PinType.ALPHANUMERIC, LetterCase.UPPERCASE).matches("[A-Z0-9]{10}"));
        StringBuilder mixed = new StringBuilder();
        // Eight mixed-case PINs are joined into 80 letters, so that both cases are very likely to
        // appear in the combined string.
        for (int i = 0; i < 8; i++)
            mixed.append(SecurityFunctions.getPinStringOfLengthTypeAndCase(10, PinType.ALPHABETIC, LetterCase.MIXEDCASE));
        assertTrue(mixed.toString(), mixed.toString().matches("[a-zA-Z]*") && !mixed.toString().equals(mixed.toString().toUpperCase())
                && !mixed.toString().equals(mixed.toString().toLowerCase()));
        // Lengths 3 and 10 are accepted above, while 2 and 11 are refused with "lengtherror".
        for (int length : new int[] {2, 11}) {
            try {
                SecurityFunctions.getPinStringOfLengthTypeAndCase(length, PinType.NUMERIC, LetterCase.UPPERCASE);
                fail();
            } catch (Exception e) {
                assertEquals("lengtherror", e.getMessage());
            }
        }
    }

    /** From the app's start to the constructor for a pairs movement of 3 tables with the move hint (2 Mitchell, 3 cafe). */
    private void openConstructor(int moveHint) {
        GameFixture.openCreateForm(this);
        GameFixture.fillForm(this, GameFixture.PAIRS, "3");
        ((Spinner) view(R.id.ngmovehintspinner)).setSelection(moveHint);
        // settle lets the move-hint spinner's listener run before the constructor is opened.
        settle();
        click(R.id.ngconstructortv);
        assertEquals(R.layout.constructor, GameFixture.top(this));
    }

    /** Taps an option row of the constructor and picks an item of its list. */
    private void pick(int row, String item) {
        click(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        int i = 0;
        // The index advances until an adapter item's text equals the item, so the item must be in
        // the list.
        while (!list.getAdapter().getItem(i).toString().equals(item))
            i++;
        // The click goes to the found index through the dialog shadow.
        shadowOf(dialog).clickOnItem(i);
        settle();
    }
}
