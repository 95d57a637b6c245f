package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** J44-J50: rubber, Chicago and the personal score sheet, entered from behind the free build's Premium lock. */
public class ModesJobsTest extends AppTestBase {

    /** Starts the app, meets the Premium lock on the mode's button, then enters the mode as the code would without it. */
    private void enterMode(int button) {
        startApp();
        click(button);
        assertEquals(activity.getString(R.string.Pfmessage), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        activity.enterNonDuplicateMode(view(button));
        settle();
    }

    /** Picks a contract on the open contract screen and the tricks (-1, 0, +1 against the contract). */
    private void contract(int level, int suit, int tricks) {
        click(level);
        click(suit);
        click(tricks < 0 ? R.id.minustrbut : tricks > 0 ? R.id.plustrbut : R.id.ticktrbut);
    }

    private void menu(int title) {
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(activity.getString(title));
        activity.onOptionsItemSelected(item);
        settle();
    }

    private void pickItem(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        settle();
    }

    /** The button on screen whose text is the given one. */
    private Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text))
            return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null)
                    return b;
            }
        return null;
    }

    private void clickText(int textId) {
        assertTrue(button(activity.getWindow().getDecorView(), activity.getString(textId)).performClick());
        settle();
    }

    /** The text of cell column of a table row. */
    private String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString().trim();
    }

    /** Enters one Chicago board: declarer (We unless they), contract and tricks, OK. */
    private void chicagoBoard(boolean they, int level, int suit, int tricks, String score) {
        click(R.id.cserbut);
        if (they)
            click(R.id.wetheybut);
        contract(level, suit, tricks);
        assertEquals(score, text(R.id.scoretv));
        click(R.id.cecdonebut);
    }

    private int top() {
        return activity.layoutStack.peek();
    }

    @Test
    public void rubberScoresBothSidesHonoursUndoAndARubberWon() { // J44
        enterMode(R.id.asrubbut);
        click(R.id.rmmatwe);
        assertEquals(activity.getString(R.string.We), text(R.id.wetheybut));
        contract(R.id.lev4but, R.id.hebut, 0);
        assertTrue(view(R.id.lev4but).isSelected() && view(R.id.hebut).isSelected());
        click(R.id.recdonebut);
        assertEquals("120", text(R.id.rmwetottv).trim());
        assertEquals(activity.getColor(R.color.colvulrubber), ((ColorDrawable) view(R.id.rmmatwe).getBackground()).getColor());
        click(R.id.rmmatthey);
        contract(R.id.lev3but, R.id.ntbut, 0);
        click(R.id.honoursbut);
        pickItem(1); // four aces, held by the declaring side
        click(R.id.recdonebut);
        assertEquals("250", text(R.id.rmtheytottv).trim());
        click(R.id.rmmatwe);
        contract(R.id.lev4but, R.id.spbut, 0);
        click(R.id.recdonebut);
        assertEquals("740", text(R.id.rmwetottv).trim()); // two games: 120 + 120 + a 500 rubber bonus
        assertEquals("(+490)", text(R.id.rmweleadtv).trim());
        click(R.id.rmundobut);
        assertEquals("120", text(R.id.rmwetottv).trim());
        assertEquals(2, activity.rubberState.handInfos.size());
    }

    @Test
    public void chicagoScoresBlocksOfFourWithTotalsSortsAndUndo() { // J45
        enterMode(R.id.aschibut);
        assertEquals(activity.getString(R.string.Enterresult), text(R.id.cserbut));
        chicagoBoard(false, R.id.lev4but, R.id.hebut, 0, "420");    // board 1: none vulnerable
        chicagoBoard(true, R.id.lev3but, R.id.ntbut, 0, "-600");    // board 2: the dealer's side (EW) vulnerable
        chicagoBoard(false, R.id.lev1but, R.id.clbut, 0, "70");      // board 3: NS vulnerable, part score
        chicagoBoard(true, R.id.lev2but, R.id.spbut, -1, "100");    // board 4: all vulnerable, they go one off
        assertEquals(activity.getString(R.string.Newchicagoround), text(R.id.cserbut));
        click(R.id.cserbut);
        assertEquals(2, activity.chicagoState.we1Names.size());
        assertEquals(activity.getString(R.string.Enterresult), text(R.id.cserbut));
        click(R.id.cstotalsbut);
        TableLayout table = (TableLayout) view(R.id.chtottable);
        assertEquals(2 + 2 * 4, table.getChildCount());
        assertEquals(activity.chicagoState.they1Names.get(0), cell(table, 2, 1)); // the highest total first
        assertEquals("10", cell(table, 2, 3));
        assertEquals("4", cell(table, 2, 2));
        assertEquals("-10", cell(table, 8, 3));
        ((TableRow) table.getChildAt(0)).getChildAt(3).performClick(); // the Score heading turns the sort round
        table = (TableLayout) view(R.id.chtottable);
        assertEquals("-10", cell(table, 2, 3));
        activity.onBackPressed();
        settle();
        click(R.id.csundobut);
        assertEquals(3, activity.chicagoState.handInfos.size());
        assertEquals(1, activity.chicagoState.we1Names.size());
        assertEquals(activity.getString(R.string.Enterresult), text(R.id.cserbut));
    }

    @Test
    public void scoreSheetRowsOpponentStepsAndNotes() { // J46
        enterMode(R.id.aspsbut);
        TableLayout table = (TableLayout) view(R.id.sctable);
        assertEquals(2 + 2 * activity.scorecardState.scorecardBoardCount, table.getChildCount());
        table.getChildAt(2).performClick(); // board 1
        settle();
        assertEquals(activity.getString(R.string.Board) + " 1", text(R.id.ssctitletv));
        click(R.id.sscweaxtv);
        assertEquals("EW", text(R.id.sscweaxtv));
        click(R.id.sscvsnntv);
        pickItem(4);
        assertEquals("5", text(R.id.sscvsnntv));
        click(R.id.wbut);
        contract(R.id.lev3but, R.id.ntbut, 1);
        clickText(R.string.Notes);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.asdet)).setText("Lucky lead");
        notes.findViewById(R.id.asdokbut).performClick();
        click(R.id.sscboardplusbut);
        assertEquals(activity.getString(R.string.Board) + " 2", text(R.id.ssctitletv));
        assertEquals("EW", text(R.id.sscweaxtv)); // the next board keeps our seats
        click(R.id.scboardminusbut);
        assertEquals("Lucky lead", activity.currentHandInfo.note);
        clickText(R.string.OK);
        assertEquals(R.layout.scorecardmain, top());
        table = (TableLayout) view(R.id.sctable);
        assertEquals("5", cell(table, 2, 1));
        assertEquals("430", cell(table, 2, 7));
    }
}
