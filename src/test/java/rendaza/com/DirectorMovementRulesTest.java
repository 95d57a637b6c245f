/*
 * Drives a running game's movement edits and the Swiss draw through the director screens under
 * Robolectric, then checks both the session arrays and the revisioned status text the test server
 * holds. Most tests start the app, build a game with GameFixture, open the movement adjustment tab
 * and click buttons and alert-dialog items. Some first give the server a movement or a setup from
 * DirectorEditJobsTest. Others stop the server to show that a change it never accepted leaves
 * local state as it was. The two helpers hand their work to DirectorEditJobsTest, so the parsing
 * of the status text lives in one place.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The rules and error paths of a running game's movement edits (J33) and Swiss draw (J36): Tournament and Session. */
public class DirectorMovementRulesTest extends AppTestBase {

    @Test
    public void directorAddsACuckooAtAChosenTableAndRemovesIt() {
        // J33 cuckoo: tables 1 and 2 of this movement allow one (no pair at a seat twice, no set back)
        server.putMovement("PSC3", "Club Howell, 3 tables\n2,3,8,2,3,0\n1,2,1,3,1,3,2,6,2\n3,4,2,2,5,4,5,3,1\n5,6,3,4,6,1,1,4,4\nA test movement.\n");
        // putMovement comes before startApp and the game creation, so the server already has the
        // movement when the game is built with it.
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1adjmovbut);
        click(R.id.mvplayerselbut);
        assertEquals(activity.getString(R.string.Addcuckoo), text(R.id.mvarroverbut));
        click(R.id.mvarroverbut);
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount()); // not table 3, where pair 6 sits EW twice
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Table 2 NS
        // The button now offers removal and names the newcomer 7, one past the six pairs that
        // appear in this three-table movement.
        assertTrue(text(R.id.mvarroverbut).startsWith(activity.getString(R.string.Removecuckoo) + " (7)"));
        // The first accepted edit moves the status to revision 1; the header line gains a trailing
        // -1 field, and the second table's row now carries pair 7.
        assertTrue(server.status(CODE).contains("revision 1\nmovement PSC3\nClub Howell, 3 tables\n2,3,8,2,3,0,-1\n1,2,1,3,1,3,2,6,2\n3,4,2,7,5,4,7,3,1\n"));
        // Option field 4 goes from its earlier value to 1 while a cuckoo is in the game.
        assertEquals("1", oth(4));
        click(R.id.mvarroverbut); // the cuckoo leaves
        // Removal is a second revision that restores the second table's original row, so the edit
        // is undone in the movement itself, not only on screen.
        assertTrue(server.status(CODE).contains("revision 2\n") && server.status(CODE).contains("\n3,4,2,2,5,4,5,3,1\n"));
        assertEquals(activity.getString(R.string.Addcuckoo), text(R.id.mvarroverbut));
    }

    @Test
    public void aCuckooAtTheOnlyTableThatAllowsOneCanBeRemoved() {
        // table 1 of this Howell has a stationary NS pair, so only table 2 takes the cuckoo
        server.putMovement("PSH2", "Howell, 2 tables\n2,2,6,2,3,0\n4,1,1,4,2,2,4,3,3\n2,3,1,3,1,2,1,2,3\nEvery pair meets every other.\n");
        startApp();
        GameFixture.createPairsGame(this, 2);
        click(R.id.tab1adjmovbut);
        click(R.id.mvplayerselbut);
        // Only one table qualifies, so the cuckoo is placed straight away without a list dialog.
        click(R.id.mvarroverbut); // no choice to make
        assertTrue(server.status(CODE).contains("\n2,3,1,5,1,2,5,2,3\n"));
        assertTrue(view(R.id.mvarroverbut).isShown() && text(R.id.mvarroverbut).startsWith(activity.getString(R.string.Removecuckoo)));
    }

    @Test
    public void aRoverJoinsOnlyWithoutAMissingPairAndLeavesAgain() {
        DirectorEditJobsTest.paid(server);
        startApp();
        GameFixture.createPairsGame(this, 7);
        click(R.id.tab1adjmovbut);
        click(R.id.mvplayerselbut);
        click(R.id.mvmipplbut); // from "-" round to pair 1
        assertEquals("0", oth(3));
        // With option field 3 at 0 the rover is refused with an alert, and field 4 keeps its -1.
        click(R.id.mvarroverbut);
        assertEquals(activity.getString(R.string.Arreinmipfirst), alertMessage());
        assertEquals("-1", oth(4));
        click(R.id.mvmipmibut);
        assertEquals("-1", oth(3));
        // Once field 3 is back to -1 the rover is accepted: field 4 becomes 0, field 5 gets the
        // sequence shown, and the pair count rises from 14 to 15.
        click(R.id.mvarroverbut);
        assertEquals("0", oth(4));
        assertEquals("-1/0/2/4/6/1/3", oth(5));
        assertEquals(15, activity.tournament.session.numberOfPairs);
        assertTrue(text(R.id.mvarroverbut).startsWith(activity.getString(R.string.Removerover)));
        // Removing the rover puts field 4 back to -1 and the count back to 14.
        click(R.id.mvarroverbut);
        assertEquals("-1", oth(4));
        assertEquals(14, activity.tournament.session.numberOfPairs);
    }

    @Test
    public void aRoundWithResultsKeepsItsBoardsAndAPlayedTableOffersNoChange() {
        DirectorEditJobsTest.dbSlot(server);
        startApp();
        GameFixture.createPairsGame(this, 3);
        // The random results make round 1 a played round, so adding a board to it is refused with
        // the too-late message.
        DirectorEditJobsTest.fillAtRandom(this);
        click(R.id.tab1adjmovbut);
        roundLabel("1").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // add a board
        yes();
        assertEquals(activity.getString(R.string.Toolatemovadj), alertMessage());
        ((TableRow) roundLabel("2").getParent()).getChildAt(1).performClick();
        // The cell beside round 2 belongs to a table that already has results, so its alert ends
        // with the no-adjustment text in lower case.
        assertTrue(alertMessage().endsWith(activity.getString(R.string.Noadjposs).toLowerCase()));
        // The status is still at revision 0, so neither refused attempt reached the server.
        assertTrue(server.status(CODE).contains("revision 0\n"));
    }

    @Test
    public void anArrowSwitchTheServerDoesNotTakeIsUndone() {
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1adjmovbut);
        // The row is cloned, so the snapshot still holds the old values if the session row is
        // later changed in place.
        int[] before = activity.tournament.session.info[0][1].clone();
        // With the server stopped, the arrow-switch request cannot be accepted.
        server.stop();
        ((TableRow) roundLabel("1").getParent()).getChildAt(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // arrow switch
        yes();
        // The row matches the snapshot, so any local change was rolled back.
        assertEquals(Arrays.toString(before), Arrays.toString(activity.tournament.session.info[0][1]));
    }

    @Test
    public void aDeletedRoundLeavesTheMovement() {
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1adjmovbut);
        roundLabel("3").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // delete the round
        yes();
        // Deleting round 3 is the first revision, and the movement line is sent again in full.
        assertTrue(server.status(CODE).contains("revision 1\nmovement PSM3\nStandard Mitchell, 3 tables\n2,3,24,8,2,"));
        // The session drops from three rounds to two.
        assertEquals(2, activity.tournament.session.numberOfRounds);
    }

    @Test
    public void aRoundOfNewBoardsCanStartANewBoardSeries() {
        startApp();
        GameFixture.createTeamsGame(this, 2);
        click(R.id.tab1adjmovbut);
        roundLabel("2").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // a new board series
        yes();
        // The status now ends with a bdresets section for the new series.
        assertTrue(server.status(CODE).endsWith("bdresets\n8,0,\n"));
        // Board 8 is now shown as 1, so the board names start again with the new series.
        assertEquals("1", activity.tournament.getBoardName(8));
    }

    @Test
    public void aSwissDrawTheServerDoesNotTakeLeavesTheRoundUndrawn() {
        DirectorEditJobsTest.paid(server);
        DirectorEditJobsTest.dbSlot(server);
        startApp();
        GameFixture.createGame(this, GameFixture.SWISS_PAIRS, "6");
        DirectorEditJobsTest.fillAtRandom(this);
        // The draw button only becomes enabled after the random results are in, so the test waits
        // for it before going on.
        waitFor(() -> view(R.id.tab1drbut).isEnabled());
        Session session = activity.tournament.session;
        // The rows at index 2 are kept as text to compare after the draw attempt.
        String round2 = Arrays.deepToString(session.info[2]);
        server.stop();
        click(R.id.tab1drbut);
        yes();
        // A draw the server does not take leaves swissBarrier at 0, the round's rows unchanged and
        // the director tab still on top.
        assertEquals(0, session.swissBarrier);
        assertEquals(round2, Arrays.deepToString(session.info[2]));
        assertEquals(R.layout.directortab, GameFixture.top(this));
    }

    /** A field of the game's options as the stand-in holds them. */
    private String oth(int index) {
        // The status text the server returns for CODE is parsed by DirectorEditJobsTest, which
        // picks out the option field at the index.
        return DirectorEditJobsTest.oth(server.status(CODE), index);
    }

    private TextView roundLabel(String name) {
        return DirectorEditJobsTest.roundLabel(this, name);
    }

}
