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
    public void aRoverJoinsOnlyWithoutAMissingPairAndLeavesAgain() {
        DirectorEditJobsTest.paid(server);
        startApp();
        GameFixture.createPairsGame(this, 7);
        click(R.id.tab1adjmovbut);
        click(R.id.mvplayerselbut);
        click(R.id.mvmipplbut); // from "-" round to pair 1
        assertEquals("0", oth(3));
        click(R.id.mvarroverbut);
        assertEquals(activity.getString(R.string.Arreinmipfirst), alertMessage());
        assertEquals("-1", oth(4));
        click(R.id.mvmipmibut);
        assertEquals("-1", oth(3));
        click(R.id.mvarroverbut);
        assertEquals("0", oth(4));
        assertEquals("-1/0/2/4/6/1/3", oth(5));
        assertEquals(15, activity.tournament.session.numberOfPairs);
        assertTrue(text(R.id.mvarroverbut).startsWith(activity.getString(R.string.Removerover)));
        click(R.id.mvarroverbut);
        assertEquals("-1", oth(4));
        assertEquals(14, activity.tournament.session.numberOfPairs);
    }

    @Test
    public void aRoundWithResultsKeepsItsBoardsAndAPlayedTableOffersNoChange() {
        DirectorEditJobsTest.dbSlot(server);
        startApp();
        GameFixture.createPairsGame(this, 3);
        DirectorEditJobsTest.fillAtRandom(this);
        click(R.id.tab1adjmovbut);
        roundLabel("1").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // add a board
        yes();
        assertEquals(activity.getString(R.string.Toolatemovadj), alertMessage());
        ((TableRow) roundLabel("2").getParent()).getChildAt(1).performClick();
        assertTrue(alertMessage().endsWith(activity.getString(R.string.Noadjposs).toLowerCase()));
        assertTrue(server.status(CODE).contains("revision 0\n"));
    }

    @Test
    public void anArrowSwitchTheServerDoesNotTakeIsUndone() {
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1adjmovbut);
        int[] before = activity.tournament.session.info[0][1].clone();
        server.stop();
        ((TableRow) roundLabel("1").getParent()).getChildAt(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // arrow switch
        yes();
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
        assertTrue(server.status(CODE).contains("revision 1\nmovement PSM3\nStandard Mitchell, 3 tables\n2,3,24,8,2,"));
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
        assertTrue(server.status(CODE).endsWith("bdresets\n8,0,\n"));
        assertEquals("1", activity.tournament.getBoardName(8));
    }

    @Test
    public void aSwissDrawTheServerDoesNotTakeLeavesTheRoundUndrawn() {
        DirectorEditJobsTest.paid(server);
        DirectorEditJobsTest.dbSlot(server);
        startApp();
        GameFixture.createGame(this, GameFixture.SWISS_PAIRS, "6");
        DirectorEditJobsTest.fillAtRandom(this);
        waitFor(() -> view(R.id.tab1drbut).isEnabled());
        Session session = activity.tournament.session;
        String round2 = Arrays.deepToString(session.info[2]);
        server.stop();
        click(R.id.tab1drbut);
        yes();
        assertEquals(0, session.swissBarrier);
        assertEquals(round2, Arrays.deepToString(session.info[2]));
        assertEquals(R.layout.directortab, GameFixture.top(this));
    }

    /** A field of the game's options as the stand-in holds them. */
    private String oth(int index) {
        return DirectorEditJobsTest.oth(server.status(CODE), index);
    }

    private TextView roundLabel(String name) {
        return DirectorEditJobsTest.roundLabel(this, name);
    }

}
