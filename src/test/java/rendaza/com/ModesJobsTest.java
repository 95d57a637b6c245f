/*
 * Drives the app's rubber, Chicago and personal score sheet modes through their screens and checks
 * the scores, totals, options, saved files and exports they produce. It also checks the scoring
 * and vulnerability rules directly on HandInfo, RubberState and ChicagoState objects. Every screen
 * test begins with enterMode, which starts the app, meets the lock alert and then calls
 * enterNonDuplicateMode itself. The helpers after it click contract buttons, pick dialog items and
 * read table cells from the activity's current views. The checks read the activity's layoutStack,
 * mode state objects and private preferences, plus the reports the server field recorded under
 * briancrsreport. Four tests build state objects by hand and use no activity.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.ScoreComponentType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import rendaza.com.LayoutStates.ChicagoTotalsLayoutState;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.RubberState;

/** J44-J50: rubber, Chicago and the personal score sheet, entered from behind the free build's Premium lock. */
public class ModesJobsTest extends AppTestBase {

    /** Starts the app, meets the Premium lock on the mode's button, then enters the mode as the code would without it. */
    private void enterMode(int button) {
        startApp();
        click(button);
        // The free build answers the mode button with the Pfmessage alert instead of opening the
        // mode, so the alert is checked and dismissed before the mode is entered by hand.
        assertEquals(activity.getString(R.string.Pfmessage), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // The same button view is passed that a click would pass, so each test gets the mode of
        // the button it asked for.
        activity.enterNonDuplicateMode(view(button));
        // settle lets the mode's first screen finish showing before the caller reads its views.
        settle();
    }

    /** Picks a contract on the open contract screen and the tricks (-1, 0, +1 against the contract). */
    private void contract(int level, int suit, int tricks) {
        click(level);
        click(suit);
        // Only the sign of tricks is used: any negative value presses minus once and any positive
        // value presses plus once, so -1 and -3 act the same, and zero presses the tick.
        click(tricks < 0 ? R.id.minustrbut : tricks > 0 ? R.id.plustrbut : R.id.ticktrbut);
    }

    private void pickItem(int index) {
        // clickOnItem acts on the newest dialog, so the list must be the one just opened; the
        // index counts from zero, e.g. pickItem(4) in the score sheet shows 5.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        settle();
    }

    /** The text of cell column of a table row. */
    private String cell(TableLayout table, int row, int column) {
        // Rows and cells count from zero and include the table's heading rows, so the tests read
        // data rows from row 2 on; trim drops surrounding spaces before comparing.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString().trim();
    }

    /** Enters one Chicago board: declarer (We unless they), contract and tricks, OK. */
    private void chicagoBoard(boolean they, int level, int suit, int tricks, String score) {
        click(R.id.cserbut);
        // The we-they button is pressed only for they, so the declarer stays We otherwise.
        if (they)
            click(R.id.wetheybut);
        contract(level, suit, tricks);
        // The score is compared while the board is still open, before OK, e.g. 4 hearts made with
        // none vulnerable shows 120 + 300 = 420.
        assertEquals(score, text(R.id.scoretv));
        click(R.id.cecdonebut);
    }

    /** Enters one rubber hand for a side (R.id.rmmatwe or rmmatthey), made exactly. */
    private void rubberHand(int side, int level, int suit) {
        // Pressing the side's cell first makes that side the declarer, and a tricks value of 0
        // means the contract was made exactly.
        click(side);
        contract(level, suit, 0);
        click(R.id.recdonebut);
    }

    /** Clicks a file button of a mode's options; the first time, grants the storage permission as the user would. */
    private void fileButton(int id) {
        click(id);
        // Each file button asks for storage with its own id as request code. The last request
        // stays on record, so matching the code and checking ownsStorage keep an old request from
        // being granted again on later clicks.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request.requestCode == id && !ownsStorage) {
            // The permission is granted on the shadow application first so the app's later checks
            // pass. Then the result callback, with the same code, lets the app finish the click
            // that was waiting.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(id, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            settle();
            ownsStorage = true;
        }
    }

    /**
     * This starts false in every test, since JUnit makes a new instance of the class for each test
     * method.
     */
    private boolean ownsStorage;

    /** Types into the open text dialog's fields (the second may be null) and presses its OK. */
    private void textDialog(String first, String second) {
        // It works on the newest dialog, so it must be called straight after the click that opens
        // the text dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tiet)).setText(first);
        if (second != null)
            ((EditText) dialog.findViewById(R.id.tiet2)).setText(second);
        // performClick returns true only when a click listener ran, so the assert fails if OK has
        // none.
        assertTrue(dialog.findViewById(R.id.tiokbut).performClick());
        settle();
    }

    /** The image a button's background shows in its present state. */
    private int look(int id) {
        // getCurrent picks the drawable that the background's state list shows now, such as the
        // selected one, and the shadow tells which resource it was made from.
        return shadowOf(view(id).getBackground().getCurrent()).getCreatedFromResId();
    }

    /** A played hand: level 1-7, tricks taken. */
    private static HandInfo hand(int level, TrumpSuit suit, Seat declarer, Penalty penalty, int tricks, Vulnerability vul) {
        HandInfo h = new HandInfo();
        // ContractLevel counts from zero, so level 4 is values()[3]. AbsoluteHandOutcome is
        // indexed by tricks taken, 0 to 13, so 10 tricks is values()[10].
        h.contractLevel = ContractLevel.values()[level - 1];
        h.trumpSuit = suit;
        h.declarerSeat = declarer;
        h.penalty = penalty;
        h.absoluteOutcome = AbsoluteHandOutcome.values()[tricks];
        h.vulnerability = vul;
        return h;
    }

    /** The hand's rubber score components as "TYPE score" lines. */
    private static String components(HandInfo h, MajorMode mode, boolean overtricksCount) {
        // This call fills the component lists. The mode and the overtricks flag change which
        // components appear, e.g. Chicago with false leaves out undoubled overtricks.
        h.updateRubberScoreComponentsForModeState(mode, HandScoringType.RUBBERSCORINGTYPE, overtricksCount);
        StringBuilder sb = new StringBuilder();
        // componentTypes and componentScores are read in step by the same index, and each name
        // loses its TYPE, so TRICKSBIDANDMADETYPE prints as TRICKSBIDANDMADE.
        for (int i = 0; i < h.componentScores.size(); i++)
            sb.append(h.componentTypes.get(i).name().replace("TYPE", "")).append(' ').append(h.componentScores.get(i)).append(' ');
        return sb.toString().trim();
    }

    private TableLayout table() {
        return (TableLayout) view(R.id.sctable);
    }

    private int top() {
        // This assumes a screen is on layoutStack, which holds once enterMode has run.
        return activity.layoutStack.peek();
    }

    @Test
    public void rubberScoresBothSidesHonoursUndoAndARubberWon() { // J44
        enterMode(R.id.asrubbut);
        // Pressing our side's cell opens the contract screen with We as declarer, as the next
        // check shows.
        click(R.id.rmmatwe);
        assertEquals(activity.getString(R.string.We), text(R.id.wetheybut));
        contract(R.id.lev4but, R.id.hebut, 0);
        assertTrue(view(R.id.lev4but).isSelected() && view(R.id.hebut).isSelected());
        // look reads the drawable for each button's present state: the picked level and strain
        // show their _selected images and an unpicked strain shows its plain one.
        assertEquals(R.drawable.bluebuttonsq_selected, look(R.id.lev4but)); // picked buttons look picked
        assertEquals(R.drawable.whitebuttonsq_selected, look(R.id.hebut));
        assertEquals(R.drawable.whitebuttonsq_plain, look(R.id.spbut));
        click(R.id.recdonebut);
        // 4 hearts made is 4 x 30 = 120 below the line, a game.
        assertEquals("120", text(R.id.rmwetottv).trim());
        // After that game our side's cell takes the vulnerable rubber colour.
        assertEquals(activity.getColor(R.color.colvulrubber), ((ColorDrawable) view(R.id.rmmatwe).getBackground()).getColor());
        click(R.id.rmmatthey);
        contract(R.id.lev3but, R.id.ntbut, 0);
        // Honours opens a list whose item 1 is four aces, worth 150. 3NT made is 40 + 30 + 30 =
        // 100, so their total is 100 + 150 = 250.
        click(R.id.honoursbut);
        pickItem(1); // four aces, held by the declaring side
        click(R.id.recdonebut);
        assertEquals("250", text(R.id.rmtheytottv).trim());
        click(R.id.rmmatwe);
        contract(R.id.lev4but, R.id.spbut, 0);
        click(R.id.recdonebut);
        assertEquals("740", text(R.id.rmwetottv).trim()); // two games: 120 + 120 + a 500 rubber bonus
        // The lead is our total less theirs: 740 - 250 = 490.
        assertEquals("(+490)", text(R.id.rmweleadtv).trim());
        // Undo drops only the last hand, so the second game and the rubber bonus go, our total is
        // back to 120 and two hands are kept.
        click(R.id.rmundobut);
        assertEquals("120", text(R.id.rmwetottv).trim());
        assertEquals(2, activity.rubberState.handInfos.size());
    }

    @Test
    public void chicagoScoresBlocksOfFourWithTotalsSortsAndUndo() { // J45
        enterMode(R.id.aschibut);
        assertEquals(activity.getString(R.string.Enterresult), text(R.id.cserbut));
        // Each board's duplicate score is for our side. 4 hearts is 120 + 300 = 420. Their
        // vulnerable 3NT is 100 + 500 = 600 against us. 1 club is 20 + 50 = 70. Their 2 spades one
        // off vulnerable gives us 100.
        chicagoBoard(false, R.id.lev4but, R.id.hebut, 0, "420");    // board 1: none vulnerable
        chicagoBoard(true, R.id.lev3but, R.id.ntbut, 0, "-600");    // board 2: the dealer's side (EW) vulnerable
        chicagoBoard(false, R.id.lev1but, R.id.clbut, 0, "70");      // board 3: NS vulnerable, part score
        chicagoBoard(true, R.id.lev2but, R.id.spbut, -1, "100");    // board 4: all vulnerable, they go one off
        // After four boards the block is done and the same button offers a new round; clicking it
        // starts a second block with a second set of names.
        assertEquals(activity.getString(R.string.Newchicagoround), text(R.id.cserbut));
        click(R.id.cserbut);
        assertEquals(2, activity.chicagoState.we1Names.size());
        assertEquals(activity.getString(R.string.Enterresult), text(R.id.cserbut));
        click(R.id.cstotalsbut);
        TableLayout table = (TableLayout) view(R.id.chtottable);
        // There are two heading rows plus two rows for each of the block's four players.
        assertEquals(2 + 2 * 4, table.getChildCount());
        assertEquals(activity.chicagoState.they1Names.get(0), cell(table, 2, 1)); // the highest total first
        // The block totals 420 - 600 + 70 + 100 = -10 for our pair, so each of them shows +10 and
        // each of us -10, the last player being row 8.
        assertEquals("10", cell(table, 2, 3));
        assertEquals("=1", cell(table, 2, 0)); // the two of them tie
        assertEquals("4", cell(table, 2, 2));
        assertEquals("-10", cell(table, 8, 3));
        ((TableRow) table.getChildAt(0)).getChildAt(3).performClick(); // the Score heading turns the sort round
        // The click rebuilds the table, so the view is fetched again before reading it.
        table = (TableLayout) view(R.id.chtottable);
        assertEquals("-10", cell(table, 2, 3));
        ((TableRow) table.getChildAt(0)).getChildAt(2).performClick(); // another heading sorts by its own key, forward
        assertEquals(ChicagoTotalsLayoutState.SortKey.HANDSPLAYED, activity.chicagoTotalsLayoutState.sortKey);
        // Back returns to the Chicago screen, which holds the undo button.
        activity.onBackPressed();
        settle();
        // Undo after a new round drops the last board and that round's names too, leaving 3
        // boards, one set of names and the button asking for a result again.
        click(R.id.csundobut);
        assertEquals(3, activity.chicagoState.handInfos.size());
        assertEquals(1, activity.chicagoState.we1Names.size());
        assertEquals(activity.getString(R.string.Enterresult), text(R.id.cserbut));
    }

    @Test
    public void scoreSheetRowsOpponentStepsAndNotes() { // J46
        enterMode(R.id.aspsbut);
        TableLayout table = (TableLayout) view(R.id.sctable);
        // There are two heading rows plus two rows per board, and child 2 is board 1's row.
        assertEquals(2 + 2 * activity.scorecardState.scorecardBoardCount, table.getChildCount());
        table.getChildAt(2).performClick(); // board 1
        settle();
        assertEquals(activity.getString(R.string.Board) + " 1", text(R.id.ssctitletv));
        // Clicking the seats text sets our side to EW.
        click(R.id.sscweaxtv);
        assertEquals("EW", text(R.id.sscweaxtv));
        // The opponents' number is picked from a list whose item 4 reads 5.
        click(R.id.sscvsnntv);
        pickItem(4);
        assertEquals("5", text(R.id.sscvsnntv));
        // West declares, so the contract is ours while we sit EW.
        click(R.id.wbut);
        // 3NT plus one, not vulnerable, is 100 + 30 + 300 = 430, which shows later in column 7 of
        // board 1's row.
        contract(R.id.lev3but, R.id.ntbut, 1);
        clickText(R.string.Notes);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.asdet)).setText("Lucky lead");
        notes.findViewById(R.id.asdokbut).performClick();
        // Moving to board 2 and back again reopens board 1, whose HandInfo must still hold the
        // note.
        click(R.id.sscboardplusbut);
        assertEquals(activity.getString(R.string.Board) + " 2", text(R.id.ssctitletv));
        assertEquals("EW", text(R.id.sscweaxtv)); // the next board keeps our seats
        click(R.id.scboardminusbut);
        assertEquals("Lucky lead", activity.currentHandInfo.note);
        // OK returns to the sheet, whose board 1 row now shows the opponents and the score.
        clickText(R.string.OK);
        assertEquals(R.layout.scorecardmain, top());
        table = (TableLayout) view(R.id.sctable);
        assertEquals("5", cell(table, 2, 1));
        assertEquals("430", cell(table, 2, 7));
    }

    @Test
    public void chicagoOptionsRescoreAndAreKept() { // J47
        enterMode(R.id.aschibut);
        // 2 hearts plus one with duplicate scoring is 60 + 30 + 50 part score = 140.
        chicagoBoard(false, R.id.lev2but, R.id.hebut, 1, "140");
        menu(R.string.Settings);
        assertEquals(R.layout.chicagosetup, top());
        // Rubber scoring starts off, and the undoubled-overtricks box shows only while it is on.
        assertFalse(((CheckBox) view(R.id.chduprubsccb)).isChecked());
        assertEquals(View.GONE, view(R.id.chundovctcb).getVisibility());
        click(R.id.chduprubsccb); // rubber scoring: tricks 60 and an overtrick 30, no game
        assertEquals(View.VISIBLE, view(R.id.chundovctcb).getVisibility());
        // Switching rescores the hand already entered: rubber scoring adds no part-score bonus on
        // board 1, so 60 + 30 = 90.
        assertEquals(90, activity.chicagoState.handInfos.get(0).nsScore);
        click(R.id.chundovctcb);
        // With undoubled overtricks not counted, only the 60 for tricks bid remains.
        assertEquals(60, activity.chicagoState.handInfos.get(0).nsScore);
        click(R.id.chresvulcb);
        assertFalse(activity.chicagoState.boolRestartVulnerabilityEachBlock);
        // Each box writes its preference at once, and these are read back under the keys the
        // activity uses.
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        assertEquals("RUBBERSCORINGTYPE", prefs.getString("brianChicagoScoringTypePreferenceString", null));
        assertFalse(prefs.getBoolean("brianBoolChicagoUndoubledOvertricksCount", true));
        assertFalse(prefs.getBoolean("brianBoolChicagoRestartVulnerabilityEachBlock", true));
        clickText("New game");
        yes(); // a new game keeps the options
        assertEquals(0, activity.chicagoState.handInfos.size());
        assertFalse(activity.chicagoState.boolRestartVulnerabilityEachBlock);
        menu(R.string.Settings);
        // The scoring box is checked again on reopening because the new game kept that option too.
        assertTrue(((CheckBox) view(R.id.chduprubsccb)).isChecked());
    }

    @Test
    public void rubberSavesLoadsCleansUpAndStartsANewGame() { // J48
        enterMode(R.id.asrubbut);
        rubberHand(R.id.rmmatwe, R.id.lev4but, R.id.hebut);
        menu(R.string.Settings);
        assertEquals(R.layout.rubbersetup, top());
        // The file buttons need storage permission, and fileButton grants it on first use.
        fileButton(R.id.rssavebut);
        textDialog("Club night", null);
        assertEquals(activity.getString(R.string.Gamesaved), alertMessage());
        // The save goes into the Rubber folder of brianDirectory under the typed name, and no
        // unsaved file is left beside it.
        File saved = new File(activity.brianDirectory, "Rubber/Club night");
        assertTrue(saved.exists());
        assertFalse(new File(activity.brianDirectory, "Rubber/unsaved").exists());
        assertEquals(R.layout.rubbermain, top());
        menu(R.string.Settings);
        // New game asks for confirmation, and then our total shows -- for no score.
        clickText("New game");
        yes();
        assertEquals("--", text(R.id.rmwetottv).trim());
        menu(R.string.Settings);
        fileButton(R.id.rsloadbut);
        // Item 0 is the one saved game. Loading it brings back the 120, and the alert's xx is
        // replaced by the name.
        pickItem(0);
        assertEquals(activity.getString(R.string.Gameloaded).replace("xx", "Club night"), alertMessage());
        assertEquals("120", text(R.id.rmwetottv).trim());
        menu(R.string.Settings);
        fileButton(R.id.rsclearoldbut);
        // A file saved moments ago is not old enough to clean.
        assertEquals(activity.getString(R.string.Nonetoclean), alertMessage());
        // Back-dating by fifty days is 50 x 24 x 3600 x 1000 = 4,320,000,000 ms, past int's range,
        // so 50L keeps the sum long. The clean then asks to confirm and deletes the one file.
        assertTrue(saved.setLastModified(System.currentTimeMillis() - 50L * 24 * 3600 * 1000));
        fileButton(R.id.rsclearoldbut);
        yes();
        assertFalse(saved.exists());
        assertEquals(activity.getString(R.string.Filesdeleted) + ": 1", alertMessage());
    }

    /** Opens the score sheet and enters 4 spades made by North on its first board. */
    private void scoreSheetWithFourSpadesMade() {
        enterMode(R.id.aspsbut);
        table().getChildAt(2).performClick();
        settle();
        // North declares, and 4 spades made not vulnerable gives 120 + 300 = 420 on board 1's row.
        click(R.id.nbut);
        contract(R.id.lev4but, R.id.spbut, 0);
        clickText(R.string.OK);
    }

    @Test
    public void anUnsavedGameIsOfferedAgainOnEntry() { // J48
        scoreSheetWithFourSpadesMade();
        // Going back to the start screen leaves the sheet's board unsaved.
        activity.onBackPressed();
        settle();
        assertEquals(R.layout.appsplash, top());
        activity.enterNonDuplicateMode(view(R.id.aspsbut));
        settle();
        // Entering again starts empty and offers the unsaved game in a dialog, whose resume button
        // brings back the 420.
        assertEquals(0, activity.scorecardState.handInfos.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.diaruresumebut).performClick();
        settle();
        assertEquals("420", cell(table(), 2, 7));
    }

    @Test
    public void scoreSheetIsSentByEmailThroughTheServer() { // J49
        scoreSheetWithFourSpadesMade();
        menu(R.string.Settings);
        assertEquals(R.layout.scorecardsetup, top());
        clickText("Export");
        // The second field is the game code.
        textDialog("ann@example.com", CODE);
        // waitFor polls until the server has recorded a report under that name.
        waitFor(() -> !server.received("briancrsreport").isEmpty());
        String got = server.received("briancrsreport").get(0);
        // The body is a newline, the address and a newline, then the sheet's XML with its one hand
        // scoring 420.
        assertTrue(got.startsWith("\nann@example.com\n<?xml"));
        assertTrue(got.contains("<HandInfos n=\"1\">") && got.contains("<csco><![CDATA[420]]></csco>"));
        waitFor(() -> alertMessage() != null);
        assertEquals(activity.getString(R.string.Emailsenttoxx).replace("xx", "ann@example.com"), alertMessage());
        // The address is kept as brianDefaultEmail.
        assertEquals("ann@example.com", activity.brianDefaultEmail);
        clickText("Export"); // a game code the server doesn't hold is named as such
        textDialog("ann@example.com", "NOSUCH");
        waitFor(() -> activity.getString(R.string.nosloterm).equals(alertMessage()));
        clickText("Export"); // the game code is optional
        textDialog("ann@example.com", "");
        // An empty code is sent too, which brings the recorded reports to two.
        waitFor(() -> server.received("briancrsreport").size() == 2);
    }

    /** Exports the open mode's session from its options with game code CODE; what the server received. */
    private String exported() {
        // Only the first recorded report is returned, so each test calls this once.
        menu(R.string.Settings);
        clickText("Export");
        textDialog("ann@example.com", CODE);
        waitFor(() -> !server.received("briancrsreport").isEmpty());
        return server.received("briancrsreport").get(0);
    }

    /** The start of an exported hand: contract level, strain and declarer. */
    private static String handXml(int level, TrumpSuit suit, Seat declarer) {
        // The level is written counting from zero, and the strain and seat as enum ordinals, e.g.
        // level 4 gives cl="3".
        return String.format(" cl=\"%d\" ts=\"%d\" st=\"%d\"", level - 1, suit.ordinal(), declarer.ordinal());
    }

    @Test
    public void rubberIsSentByEmailWithItsHandsAndSides() { // J49
        enterMode(R.id.asrubbut);
        rubberHand(R.id.rmmatwe, R.id.lev4but, R.id.hebut);
        rubberHand(R.id.rmmatthey, R.id.lev2but, R.id.spbut);
        String got = exported();
        // t="r" marks a rubber export, which carries both hands and both side names.
        assertTrue(got, got.contains("<crsexportdata t=\"r\">") && got.contains("<HandInfos n=\"2\">")
                && got.contains("<wename><![CDATA[" + activity.rubberState.weName + "]]>")
                && got.contains("<theyname><![CDATA[" + activity.rubberState.theyName + "]]>"));
        // ao holds the tricks taken: 10 for 4 hearts made and 8 for 2 spades made.
        assertTrue(got, got.contains(handXml(4, TrumpSuit.TRUMPSHEARTS, activity.rubberState.handInfos.get(0).declarerSeat))
                && got.contains(handXml(2, TrumpSuit.TRUMPSSPADES, activity.rubberState.handInfos.get(1).declarerSeat))
                && got.contains(" ao=\"10\"") && got.contains(" ao=\"8\""));
    }

    @Test
    public void chicagoIsSentByEmailWithItsHandsAndEachBlocksNames() { // J49
        enterMode(R.id.aschibut);
        chicagoBoard(false, R.id.lev4but, R.id.hebut, 0, "420");
        chicagoBoard(true, R.id.lev3but, R.id.ntbut, 1, "-630");
        ChicagoState chicago = activity.chicagoState;
        String got = exported();
        // t="c" marks a Chicago export, and its names are grouped per block, b="0" being the
        // first.
        assertTrue(got, got.contains("<crsexportdata t=\"c\">") && got.contains("<HandInfos n=\"2\">")
                && got.contains("<names b=\"0\"><we1><![CDATA[" + chicago.we1Names.get(0) + "]]></we1><we2><![CDATA[" + chicago.we2Names.get(0)
                        + "]]></we2><they1><![CDATA[" + chicago.they1Names.get(0) + "]]></they1><they2><![CDATA[" + chicago.they2Names.get(0) + "]]></they2></names>"));
        // 3NT plus one also takes 10 tricks, so ao="10" must appear twice, and the outer indexOf
        // searches from just past the first match.
        assertTrue(got, got.contains(handXml(4, TrumpSuit.TRUMPSHEARTS, chicago.handInfos.get(0).declarerSeat))
                && got.contains(handXml(3, TrumpSuit.NOTRUMPS, chicago.handInfos.get(1).declarerSeat))
                && got.indexOf(" ao=\"10\"", got.indexOf(" ao=\"10\"") + 1) > 0);
        // deal 2: East-West vulnerable by Chicago's cycle, where board 2 would give North-South
        assertEquals(Vulnerability.GAMEEASTWEST, chicago.handInfos.get(1).vulnerability);
        // The export carries the hand's own EW vulnerability, not the NS that the board number
        // alone would give.
        assertTrue(got, got.contains("<cvul><![CDATA[EW]]></cvul>") && !got.contains("<cvul><![CDATA[NS]]></cvul>"));
    }

    @Test
    public void namesAndEventsListsAreEdited() { // J50
        enterMode(R.id.asrubbut);
        // The screen edits names first, and its toggle button shows Events, the list it switches
        // to.
        menu(R.string.Editnames);
        assertEquals(R.layout.rubeditnames, top());
        assertEquals(activity.getString(R.string.Events), text(R.id.nebut));
        type(R.id.addet, "Alan Turing");
        // The plus button adds the typed text, which then shows first in namesTextViews.
        clickText(R.string.symplus);
        ViewGroup rows = (ViewGroup) view(R.id.svlinlay);
        assertEquals("Alan Turing", activity.namesTextViews[0].getText().toString());
        // The row container holds one extra child plus two per name.
        assertEquals(1 + 2 * activity.namesTextViews.length, rows.getChildCount());
        // Deleting an entry writes the list back to preferences, one name per line.
        activity.namesDeleteButtons[activity.namesTextViews.length - 1].performClick(); // the last name goes
        settle();
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        assertEquals("Alan Turing\nMao Tse-Tung", prefs.getString("brianNamesList", null));
        // The toggle switches to events, and the button now offers Names.
        click(R.id.nebut);
        assertEquals(activity.getString(R.string.Names), text(R.id.nebut));
        type(R.id.addet, "Spring Pairs");
        clickText(R.string.symplus);
        // A new event goes to the end of localEventsList[0].
        assertEquals("Spring Pairs", activity.localEventsList[0][activity.localEventsList[0].length - 1]);
    }

    @Test
    public void rubberScoreComponentsSplitTricksFromBonusesAndPenalties() {
        // 6 spades made with 12 tricks and vulnerable: 6 x 30 = 180 below the line, and a 750
        // small slam bonus plus 100 honours make 850 above.
        HandInfo slam = hand(6, TrumpSuit.TRUMPSSPADES, Seat.NORTH, Penalty.NOPENALTY, 12, Vulnerability.GAMENORTHSOUTH);
        slam.honoursPoints = 100;
        assertEquals("TRICKSBIDANDMADE 180 OVERTRICKS 0 SLAMBONUS 750 HONOURS 100", components(slam, MajorMode.RUBBERMODE, true));
        assertEquals(180, slam.getRubberBelowTheLineScore());
        assertEquals(850, slam.getRubberAboveTheLineScore());
        // East-West score negative; a doubled overtrick is 100 not vulnerable, and 50 for the insult
        HandInfo doubled = hand(2, TrumpSuit.TRUMPSHEARTS, Seat.EAST, Penalty.DOUBLED, 9, Vulnerability.LOVEALL);
        // East declares, so each component is negative for North-South. 2 hearts doubled is 2 x 30
        // x 2 = 120.
        assertEquals("TRICKSBIDANDMADE -120 OVERTRICKS -100 MAKINGADOUBLEDCONTRACT -50", components(doubled, MajorMode.RUBBERMODE, true));
        // undertricks doubled: 100, 300, 500, then 300 more not vulnerable; 200 then 300 each vulnerable
        assertEquals("UNDERTRICKS -800", components(hand(4, TrumpSuit.TRUMPSSPADES, Seat.NORTH, Penalty.DOUBLED, 6, Vulnerability.LOVEALL), MajorMode.RUBBERMODE, true));
        // North four off, not vulnerable: 100 + 200 + 200 + 300 = 800 against. West two off,
        // vulnerable: 200 + 300 = 500 for North-South.
        assertEquals("UNDERTRICKS 500", components(hand(4, TrumpSuit.TRUMPSSPADES, Seat.WEST, Penalty.DOUBLED, 8, Vulnerability.GAMEEASTWEST), MajorMode.RUBBERMODE, true));
        // Chicago without undoubled overtricks leaves them out
        assertEquals("TRICKSBIDANDMADE 60", components(hand(2, TrumpSuit.TRUMPSHEARTS, Seat.NORTH, Penalty.NOPENALTY, 10, Vulnerability.LOVEALL), MajorMode.CHICAGOMODE, false));
    }

    @Test
    public void rubberVulnerabilityFollowsGamesAndEndsWithTheRubber() {
        RubberState rubber = new RubberState();
        rubber.handInfos = new ArrayList<>();
        // Positive scores go to North-South and negative ones to East-West. Our 60 is a part
        // score. Their 100 is game. Then 40 + 100 = 140 is our game. Our second game of 120 ends
        // the rubber.
        int[] belowTheLine = {60, -100, 40, 100, 120};
        Vulnerability[] after = {Vulnerability.LOVEALL, Vulnerability.GAMEEASTWEST, Vulnerability.GAMEEASTWEST, Vulnerability.GAMEALL, Vulnerability.LOVEALL};
        for (int i = 0; i < belowTheLine.length; i++) {
            HandInfo h = new HandInfo();
            h.addScoreComponent(belowTheLine[i], ScoreComponentType.TRICKSBIDANDMADETYPE);
            rubber.handInfos.add(h);
            assertEquals("after hand " + (i + 1), after[i], rubber.getVulnerability()); // their game wipes our 60
        }
    }

    @Test
    public void chicagoVulnerabilityRestartsInEachBlock() {
        ChicagoState chicago = new ChicagoState();
        chicago.scoringType = HandScoringType.DUPLICATESCORINGTYPE;
        // Boards count from zero, so board % 4 picks each block's entry.
        Vulnerability[] block = {Vulnerability.LOVEALL, Vulnerability.GAMEEASTWEST, Vulnerability.GAMENORTHSOUTH, Vulnerability.GAMEALL};
        for (int board = 0; board < 8; board++)
            assertEquals(block[board % 4], chicago.getVulnerabilityForBoardNumber(board)); // the dealer's side on boards 2 and 3
        chicago.scoringType = HandScoringType.RUBBERSCORINGTYPE;
        // With rubber scoring, board 5 gives North-South. With restarting turned off, board 6
        // gives all vulnerable.
        assertEquals(Vulnerability.GAMENORTHSOUTH, chicago.getVulnerabilityForBoardNumber(5));
        chicago.boolRestartVulnerabilityEachBlock = false;
        assertEquals(Vulnerability.GAMEALL, chicago.getVulnerabilityForBoardNumber(6)); // the sixteen-board cycle runs on
    }

    @Test
    public void chicagoRubberScoringAddsGameAndFourthBoardPartScoreBonuses() {
        ChicagoState chicago = new ChicagoState();
        chicago.scoringType = HandScoringType.RUBBERSCORINGTYPE;
        chicago.handInfos = new ArrayList<>();
        // Each row is level, declarer and tricks in no trumps: 2NT by North making 8 is 70, and
        // 1NT by East making 7 is 40 against.
        Object[][] boards = {{2, Seat.NORTH, 8}, {2, Seat.NORTH, 8}, {1, Seat.EAST, 7}, {1, Seat.EAST, 7}, {1, Seat.EAST, 7}};
        for (int i = 0; i < boards.length; i++) {
            HandInfo h = hand((Integer) boards[i][0], TrumpSuit.NOTRUMPS, (Seat) boards[i][1], Penalty.NOPENALTY, (Integer) boards[i][2], null);
            // Each hand gets its board number, counted from zero, before rescoring.
            h.boardSerialNumber = i;
            chicago.handInfos.add(h);
        }
        chicago.rescoreAllHands();
        // our game on board 2 (vulnerable): 500; their part score of 80 on board 4: 100; the next block starts at 0
        int[] expected = {70, 570, -40, -140, -40};
        for (int i = 0; i < expected.length; i++)
            assertEquals("board " + (i + 1), expected[i], chicago.handInfos.get(i).nsScore);
    }

    @Test
    public void fileButtonsWaitForTheStoragePermissionAndFindNoSavedGame() { // J48
        enterMode(R.id.aschibut);
        menu(R.string.Settings);
        click(R.id.chloadbut);
        // The load button asks for storage with its own id as request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(R.id.chloadbut, request.requestCode);
        // After a denial no alert appears, so the load does not go on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(null, alertMessage());
        // fileButton now grants the permission, and since nothing was saved in this test the app
        // reports that none were found.
        fileButton(R.id.chloadbut);
        assertEquals(activity.getString(R.string.Nosavedgamesfound), alertMessage());
    }
}
