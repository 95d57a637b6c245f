package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.synetro.bridgecore.Enum.PairsScoringType;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

/** J40-J43: a director creates games from the app's start; then the rules those jobs rest on. */
public class CreateGameJobsTest extends AppTestBase {

    private static final String CLUB_MITCHELL = "\n2,3,9,3,3,0\n1,4,1,1,6,2,1,5,3\n2,5,2,2,4,3,2,6,1\n3,6,3,3,5,1,3,4,2\nA club's own.\n";

    @Test
    public void findsMovementsForIndividualsPairsAndTeams() {
        // J40
        startApp();
        GameFixture.openCreateForm(this);
        String[][] searches = {{"0", "2", "Individual, 8 players, 2 tables"}, {"1", "3", "Standard Mitchell, 3 tables"},
                {"2", "2", "Teams round robin, 2 teams"}};
        for (String[] search : searches) {
            GameFixture.fillForm(this, Integer.parseInt(search[0]), search[1]);
            click(R.id.ngfindmovestv);
            waitFor(() -> GameFixture.top(this) == R.layout.offermovement);
            assertEquals(search[2], text(R.id.omnametv1));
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
        GameFixture.createGame(this, GameFixture.SWISS_PAIRS, "6");
        assertTrue(server.status(CODE).contains("movement SP"));
        GameFixture.createGame(this, GameFixture.SWISS_TEAMS, "8");
        String status = server.status(CODE);
        assertTrue(status, status.contains("movement ST"));
        assertEquals(8, activity.tournament.session.numberOfTables);
    }

    @Test
    public void pagesThroughMovementsChoosesOneAndAPlayerSeesIt() {
        // J41
        server.putMovement("PSCA3", "Club Mitchell A" + CLUB_MITCHELL);
        server.putMovement("PSCB3", "Club Mitchell B" + CLUB_MITCHELL);
        startApp();
        GameFixture.openCreateForm(this);
        GameFixture.fillForm(this, GameFixture.PAIRS, "3");
        click(R.id.ngfindmovestv);
        waitFor(() -> GameFixture.top(this) == R.layout.offermovement);
        assertEquals("Club Mitchell A", text(R.id.omnametv1));
        click(R.id.omnextbut);
        assertEquals("Club Mitchell B", text(R.id.omnametv1));
        click(R.id.omprevbut);
        click(R.id.omprevbut);
        assertEquals("Standard Mitchell, 3 tables", text(R.id.omnametv1));
        click(R.id.omnametv1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("Club Mitchell B", text(R.id.omnametv1));
        GameFixture.clickButton(this, R.string.Continue);
        assertEquals("Club Mitchell B", text(R.id.fcmovenametv));
        GameFixture.create(this);
        assertTrue(server.status(CODE).contains("movement PSCB3\nClub Mitchell B\n"));
        GameFixture.join(this, CODE, 2);
        GameFixture.menu(this, R.string.Movement);
        assertEquals(R.layout.movement, GameFixture.top(this));
        assertEquals("Club Mitchell B", activity.tournament.session.getBaseName());
    }

    @Test
    public void buildsACustomMitchellAndACafeMovement() {
        // J42
        startApp();
        openConstructor(2);
        pick(R.id.congenroundsrellay, "3");
        pick(R.id.congenbpldrellay, "9");
        pick(R.id.congenbinprellay, "9");
        pick(R.id.conmitchelltyperellay, activity.getString(R.string.Mvpstdmit));
        click(R.id.conokbut);
        assertEquals(activity.getString(R.string.Mvpstdmit), text(R.id.fcmovenametv));
        GameFixture.create(this);
        assertTrue(server.status(CODE).contains("movement CPM\n"));
        assertEquals(6, activity.tournament.session.numberOfPairs);
        openConstructor(3);
        pick(R.id.congenroundsrellay, "3");
        pick(R.id.congenbpldrellay, "9");
        pick(R.id.congenbinprellay, "9");
        pick(R.id.concafecszrellay, "3");
        assertEquals(activity.getString(R.string.Mvpmitcafe), text(R.id.concafetypeextv));
        click(R.id.conokbut);
        assertEquals(activity.getString(R.string.Cafebridge) + " (1 circuits of 3 tables)", text(R.id.fcmovenametv));
        GameFixture.create(this);
        String status = server.status(CODE);
        assertTrue(status, status.contains("movement CPC\n"));
    }

    @Test
    public void setsTheFinalOptionsAndCreatesALockedGameWithAPin() {
        // J43
        startApp();
        GameFixture.openCreateForm(this);
        GameFixture.fillForm(this, GameFixture.PAIRS, "3");
        click(R.id.ngfindmovestv);
        waitFor(() -> GameFixture.top(this) == R.layout.offermovement);
        GameFixture.clickButton(this, R.string.Continue);
        click(R.id.fcattoplayersbut);
        click(R.id.fclockbut);
        type(R.id.fceventnameet, "Monday");
        click(R.id.fcscplbut);
        assertEquals(PairsScoringType.CROSSIMPSTYPE.getName(), ((Spinner) view(R.id.fcscspinner)).getSelectedItem().toString());
        assertEquals(View.GONE, view(R.id.fcneubergrellay).getVisibility());
        GameFixture.clickButton(this, R.string.symminus);
        click(R.id.fcneubergcb);
        GameFixture.clickButton(this, "Advanced");
        assertEquals(R.layout.advcreateoptions, GameFixture.top(this));
        click(R.id.fcreqpincb);
        click(R.id.fcpinwordbut);
        ((SeekBar) view(R.id.fcpinlengthsb)).setProgress(3);
        click(R.id.oppincaserellay);
        click(R.id.oppincaserellay);
        assertEquals(activity.getString(R.string.Lowercase), text(R.id.oppincaseextv));
        click(R.id.aocreatebut);
        String status = server.status(CODE);
        assertTrue(status, status.contains("att:ATTACHEDTOPLAYERS\n") && status.contains("ev:Monday\n"));
        String pin = status.split("\npn:")[1].split("\n")[0];
        assertTrue(pin, pin.matches("[a-z]{6}"));
        assertEquals(String.valueOf(PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal()), status.split("\noth:")[1].split("\\.")[0]);
        assertTrue(activity.tournament.boolEventLocked);
    }

    /** From the app's start to the constructor for a pairs movement of 3 tables with the move hint (2 Mitchell, 3 cafe). */
    private void openConstructor(int moveHint) {
        GameFixture.openCreateForm(this);
        GameFixture.fillForm(this, GameFixture.PAIRS, "3");
        ((Spinner) view(R.id.ngmovehintspinner)).setSelection(moveHint);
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
        while (!list.getAdapter().getItem(i).toString().equals(item))
            i++;
        shadowOf(dialog).clickOnItem(i);
        settle();
    }
}
