/*
 * Runs the app end to end under Robolectric against a scoring server object held in `server`, with
 * each test playing a director's actions on slot CODE and then reading what the server recorded. A
 * test sets up the slot on the server first, calls startApp, creates a game through GameFixture,
 * then clicks views and dialog items and checks either `server.status(CODE)`, a text snapshot of
 * the slot, or `server.received(key)`, the request bodies logged per upload key. The static
 * helpers are package-visible so other test classes can share the slot setup, the random fill and
 * the view search. The custom runner changes only which org.apache.http classes the sandbox loads.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.AdjustmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import scoringstub.ScoringServer;

/** J32-J39: a director edits, finalizes and publishes a running game, from the app's start. */
@RunWith(DirectorEditJobsTest.Runner.class)
public class DirectorEditJobsTest extends AppTestBase {

    /**
     * Loads Apache HttpClient whole from its own jar (first on the class path), as the app is built
     * with it: android-all keeps a few legacy org.apache.http classes, its SSLSocketFactory among
     * them, and that one breaks HttpClient's https calls (to the internet server).
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // the class named too, since sandboxes are shared by configurations that compare equal, and packages are not compared
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
        }
    }

    @Test
    public void directorNamesAPairAndTheEvent() {
        // J32
        server.addDbNames(CODE, "pairs", "Ann Smith & Bob Jones", "Cid Brown & Dee White");
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.lockbut); // names are entered while the event is locked too
        yes();
        GameFixture.clickButton(this, R.string.Names);
        assertEquals(R.layout.direnternames, GameFixture.top(this));
        click(R.id.pnplayerplbut);
        ((Spinner) view(R.id.pnp1spinner)).setSelection(2);
        ((Spinner) view(R.id.pnp2spinner)).setSelection(3);
        GameFixture.clickButton(this, R.string.OK);
        // Confirming the spinner choice fills the current-name view with the second name added
        // above.
        assertEquals("Cid Brown & Dee White", text(R.id.pncurrnametv));
        type(R.id.pneventnameet, "Spring Pairs");
        GameFixture.clickButton(this, R.string.Save);
        String status = server.status(CODE);
        // Passing the status as the message prints the whole snapshot when the check fails; both
        // the names block and the event line must be present.
        assertTrue(status, status.contains("names\nR\nRCid Brown & Dee White\n") && status.contains("\nev:Spring Pairs\n"));
        assertEquals("Spring Pairs", activity.tournament.eventName);
    }

    @Test
    public void directorAddsABoardArrowSwitchesATableAndRemovesTheBoard() {
        // J33
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1adjmovbut);
        roundLabel(this, "2").performClick();
        // The latest alert is the round's option list opened by the label click; item 2 is its
        // third entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // add a board
        yes();
        String status = server.status(CODE);
        // The revision line counts saved edits, so it reads 1, 2 and 3 after the three edits in
        // this test.
        assertTrue(status, status.contains("revision 1\nmovement PSM3\nStandard Mitchell, 3 tables\n2,3,27,-1,3,")
                && status.contains("\n1,4,.0.1.2.3.4.5.6.7,1,6,.9.10.11.12.13.14.15.16.17,1,5,"));
        ((TableRow) roundLabel(this, "1").getParent()).getChildAt(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // arrow switch table 2
        yes();
        status = server.status(CODE);
        assertTrue(status, status.contains("revision 2\n") && status.contains("\n5,2,.9.10.11.12.13.14.15.16,2,4,"));
        GameFixture.menu(this, R.string.Refreshgame); // the results table takes the new board count
        roundLabel(this, "2").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // remove the last board
        yes();
        status = server.status(CODE);
        assertTrue(status, status.contains("revision 3\nmovement PSM3\nStandard Mitchell, 3 tables\n2,3,24,8,3,") && status.contains("\n5,2,2,2,4,3,"));
        assertEquals(R.layout.movement, GameFixture.top(this));
    }

    @Test
    public void directorChangesTheGameOptionsOfARunningGame() {
        // J34
        startApp();
        GameFixture.createPairsGame(this, 3);
        // Fields 9 and 30 of the options line are read before any change, so the later checks can
        // tell which field each save altered.
        String hands = oth(9), adjustments = oth(30);
        click(R.id.gmopbut);
        click(R.id.ophanddiagsvistv);
        click(R.id.aocreatebut);
        assertEquals(activity.getString(R.string.Parsvd), alertMessage());
        assertEquals(R.layout.directortab, GameFixture.top(this));
        // Creating from the options screen saves at once, so only field 9 has changed and field 30
        // is still as it was.
        assertTrue(!oth(9).equals(hands) && oth(30).equals(adjustments));
        click(R.id.gmopbut);
        click(R.id.opadjvistv);
        GameFixture.clickButton(this, R.string.Back);
        // Leaving with a changed option prompts about unsaved changes instead of discarding it.
        assertEquals(activity.getString(R.string.Unsavedchangesmsg), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Save
        // Lets the save finish before the snapshot is read.
        settle();
        assertTrue(!oth(30).equals(adjustments) && server.status(CODE).contains("revision 2\n"));
        // Field 30 reads "1" exactly when the session shows adjustments to players.
        assertEquals(oth(30).equals("1"), activity.tournament.session.boolAdjustmentsVisibleToPlayers);
    }

    @Test
    public void directorSplitsABoard() {
        // J35
        startApp();
        GameFixture.createPairsGame(this, 3);
        // The split screen is opened by its clickable label text, since no view id is used for it
        // here.
        find(activity.getWindow().getDecorView(), "Split boards").performClick();
        assertEquals(R.layout.splitboard, GameFixture.top(this));
        click(R.id.sbbdplbut);
        ViewGroup plays = (ViewGroup) view(R.id.sbvlinlay);
        // Three plays are listed for the chosen board; clicking the second one tags it, which
        // yields the tags [0, 1, 1] checked below.
        assertEquals(3, plays.getChildCount());
        plays.getChildAt(1).performClick();
        click(R.id.sbsavebut);
        assertEquals(activity.getString(R.string.splitsaved), alertMessage());
        assertTrue(server.status(CODE).endsWith("bdsplits\n4456449\n4456450\n"));
        Session session = activity.tournament.session;
        assertEquals("[0, 1, 1]", java.util.Arrays.toString(session.sessionSplitInfo.splitTagsForPlaysOfBoard(1, session)));
    }

    @Test
    public void directorDrawsASwissRound() {
        // J36 (a paid slot, since Swiss starts at 6 tables; the first round filled at random, as J30 does)
        paid(server);
        dbSlot(server);
        startApp();
        GameFixture.createGame(this, GameFixture.SWISS_PAIRS, "6");
        // Drawing stays disabled until round 1 has results, which the random fill supplies.
        assertTrue(!view(R.id.tab1drbut).isEnabled());
        fillAtRandom(this);
        waitFor(() -> view(R.id.tab1drbut).isEnabled());
        click(R.id.tab1drbut);
        yes();
        assertEquals(activity.getString(R.string.Rdxxdr).replace("xx", "2"), alertMessage());
        assertEquals(R.layout.movement, GameFixture.top(this));
        String status = server.status(CODE);
        assertTrue(status, status.contains("revision 1\nmovement SP0\nSwiss pairs, Tables: 6, Rounds: 6\n2,6,36,-1,12,0,2\n1,7,.0.1.2.3.4.5,1,7,.,"));
        assertTrue(!status.contains("\n1,7,.0.1.2.3.4.5,1,7,.,1,7,.6.7"));
        // Going back to the director tab shows the draw button renamed to redraw for round 2.
        activity.onBackPressed();
        settle();
        assertEquals(activity.getString(R.string.Redrawrdxx).replace("xx", "2"), text(R.id.tab1drbut));
        click(R.id.tab1drbut);
        yes();
        assertEquals(activity.getString(R.string.Rdxxredr).replace("xx", "2"), alertMessage());
        assertTrue(server.status(CODE).contains("revision 2\n"));
    }

    @Test
    public void directorMovesAGameFromTheLocalBoxToTheInternetServer() throws Exception {
        // J37 (the results filled at random, as J30 does; one adjusted for NS alone, as J29 does)
        ScoringServer internet = new ScoringServer().addSlot(CODE, PASSWORD).startInternet();
        try {
            // Stopped in the finally block, so a failed check does not leave it running for later
            // tests.
            dbSlot(server);
            startApp();
            GameFixture.createPairsGame(this, 3);
            fillAtRandom(this);
            click(R.id.editresbut);
            clickText("Edit a result");
            click(R.id.edadjbut);
            ((Spinner) view(R.id.daewspinner)).setSelection(AdjustmentType.NONETYPE.ordinal());
            click(R.id.daokbut);
            activity.onBackPressed();
            // Joining another network makes the local box unreachable; opening the movement and
            // going back makes the director tab show that.
            wifi("ClubWifi");
            click(R.id.tab1adjmovbut);
            activity.onBackPressed();
            settle();
            // With the box out of reach, editing results is off and the transfer button appears.
            assertTrue(!view(R.id.editresbut).isEnabled());
            assertEquals(activity.getString(R.string.Tobbn), text(R.id.tab1tobut));
            click(R.id.tab1tobut);
            waitFor(() -> activity.getString(R.string.Gtrtobbn).equals(alertMessage()));
            String box = server.status(CODE), moved = internet.status(CODE);
            // The result lines from the box and from the internet server must match exactly.
            assertEquals(results(box), results(moved));
            // Splitting the result block on newlines must give 73 parts.
            assertTrue(results(moved).split("\n").length == 73 && moved.contains("\nADJ,NORTHSOUTH,") && moved.contains("revision 1\nmovement PSM3\n"));
            assertEquals("x", oth(moved, 26));
            click(R.id.tab1adjmovbut);
            activity.onBackPressed();
            settle();
            // After the move the game is edited on the internet server, so editing is back on and
            // the transfer button is gone.
            assertTrue(view(R.id.editresbut).isEnabled() && view(R.id.tab1tobut).getVisibility() == View.GONE);
        } finally {
            internet.stop();
        }
    }

    @Test
    public void directorFinalizesTheGame() {
        // J38
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1finbut);
        // The dialog is kept before alertMessage is read, so its button can still be clicked.
        AlertDialog untimely = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alertMessage().startsWith(activity.getString(R.string.untimelyfinalization)));
        // The positive button accepts finalizing before the game is complete.
        untimely.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> GameFixture.top(this) == R.layout.publish);
        assertEquals(activity.getString(R.string.Gamefinalized), alertMessage());
    }

    @Test
    public void directorPublishesToEachService() {
        // J39 (England: BridgeCloud, BridgeWebs, EBU, ECATS)
        server.setSettingsXml(CODE, settings("ENGLAND", "EBU", "1234"));
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1finbut);
        yes();
        waitFor(() -> GameFixture.top(this) == R.layout.publish);
        click(R.id.pubpublishbut); // BridgeCloud, open at first
        // Each upload is awaited before the next service is picked, so each key receives one body
        // in turn.
        waitFor(() -> server.received("brianputbridgecloud").size() == 1);
        click(R.id.pubbwtv);
        click(R.id.pubpublishbut);
        // This service asks for a password before sending.
        password("bwsecret");
        waitFor(() -> server.received("brianputbw").size() == 1);
        click(R.id.pubebutv);
        click(R.id.pubpublishbut);
        password("ebusecret");
        waitFor(() -> server.received("brianputebu").size() == 1);
        click(R.id.pubecatstv);
        click(R.id.pubecatssessioncoderellay);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.tiet)).setText("0123");
        code.findViewById(R.id.tiokbut).performClick();
        click(R.id.pubpublishbut);
        waitFor(() -> server.received("brianmailecats").size() == 1);
        // Each expected body is built from the account fields written by settings(), such as the
        // club ids, director, scorer and email.
        assertEquals("\nclubcloud\n\npassword\nNN\nDan Director\nSam Scorer\nN\n", server.received("brianputbridgecloud").get(0));
        assertEquals("\nclubone\nbwsecret\nNN\nDan Director\nSam Scorer\nN\nn\n", server.received("brianputbw").get(0));
        assertEquals("\nClub One\n1234\nebusecret\nNN\n1\nN\nBlack\nClub\nDan Director\ndan@example.com\ny\nn\nn\nn\n",
                server.received("brianputebu").get(0));
        assertEquals("Club One\ndan@example.com\n0123\n01234 567890\nEngland\nAshford\nKent\nDan Director\n\n09/07/07\n1234\n",
                server.received("brianmailecats").get(0));
        assertEquals(activity.getString(R.string.Upsucecatsconftoxxx).replace("xxx", "dan@example.com"), alertMessage());
    }

    @Test
    public void directorPublishesToTheSbuWithMasterPoints() {
        // J39 (Scotland: SBU)
        server.setSettingsXml(CODE, settings("SCOTLAND", "SBU", "A/BCD"));
        startApp();
        GameFixture.createPairsGame(this, 3);
        click(R.id.tab1finbut);
        yes();
        waitFor(() -> GameFixture.top(this) == R.layout.publish);
        click(R.id.pubsbutv);
        // Publishing stays disabled until the master points row is clicked, which also sets
        // boolMasterpoints on the session.
        assertTrue(!view(R.id.pubpublishbut).isEnabled());
        click(R.id.pubsbumprellay);
        assertTrue(view(R.id.pubpublishbut).isEnabled());
        click(R.id.pubpublishbut);
        waitFor(() -> server.received("brianmailsbu").size() == 1);
        assertEquals("Club One\nA/BCD\nNN\nE1\nY\nBlack\nClub\nDan Director\ndan@example.com\n\n\n", server.received("brianmailsbu").get(0));
        assertEquals(activity.getString(R.string.UpsucSBU), alertMessage());
        assertTrue(activity.tournament.session.boolMasterpoints);
    }

    /** The slot's settings: the account of a club in the given country with its federation id. */
    private String settings(String country, String federation, String id) {
        // The pattern's dot does not match newlines, so the acctsets block must lie on one line;
        // the greedy match spans from the first opening tag to the last closing tag. The arguments
        // go into a replacement string, where a dollar sign or backslash would be read as a group
        // reference or escape.
        return server.settingsXml(CODE).replaceFirst("<acctsets.*</acctsets>", "<acctsets v=\"1\"><name><![CDATA[Club One]]></name><ctry><![CDATA[" + country + "]]></ctry>"
                + "<phone><![CDATA[01234 567890]]></phone><ids><id type=\"" + federation + "\" val=\"" + id + "\"/>"
                + "<id type=\"BridgeCloud\" val=\"clubcloud\"/></ids><bwacct><![CDATA[clubone]]></bwacct>"
                + "<director><![CDATA[Dan Director]]></director><scorer><![CDATA[Sam Scorer]]></scorer>"
                + "<county><![CDATA[Kent]]></county><town><![CDATA[Ashford]]></town><diremail><![CDATA[dan@example.com]]></diremail>"
                + "<ebuccode val=\"1\"/><ebumptype val=\"Black\"/><ebumpsc val=\"club\"/><sbucode val=\"E1\"/><sbumptype val=\"Black\"/><sbumpsc val=\"club\"/></acctsets>");
    }

    /** Types a password into the upload's password dialog and confirms it. */
    private void password(String password) {
        // The latest dialog is taken to be the password prompt just opened by the publish click.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.dirpasset)).setText(password);
        login.findViewById(R.id.dirpassokbut).performClick();
    }

    /** A paid slot (a trial allows at most 3 tables). */
    static void paid(ScoringServer server) {
        // The long literal keeps the product in long: 400 × 24 × 3600 × 1000 = 34,560,000,000
        // milliseconds, well past the int maximum of 2,147,483,647.
        server.setPayState(CODE, "willexpire", new java.util.Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000));
    }

    /** Makes the slot a database slot, which offers the random fill of results. */
    static void dbSlot(ScoringServer server) {
        // The whole soft-update document is replaced, and only CODE is listed under dbslots.
        server.setSoftUpdateXml("<softupdate v=\"1\"><n2slots all=\"n\" include=\"\" exclude=\"\"/><dbslots all=\"n\" include=\"" + CODE + "\"/><actgrps/></softupdate>");
    }

    /** From the director tab: fills the open results at random (J30), then refreshes the game. */
    static void fillAtRandom(AppTestBase test) {
        test.click(R.id.editresbut);
        // The fill asks for confirmation, answered by yes(); going back and refreshing makes the
        // director tab show the new results.
        test.click(R.id.edfillrandbut);
        test.yes();
        test.activity.onBackPressed();
        GameFixture.menu(test, R.string.Refreshgame);
    }

    /** Joins the phone to another Wi-Fi network. */
    private void wifi(String ssid) {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // A new WifiInfo carries the given SSID; making it the manager's connection info is what
        // the app sees as the current network.
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    /** A field of the game's options as the stand-in holds them. */
    private String oth(int index) {
        return oth(server.status(CODE), index);
    }

    static String oth(String status, int index) {
        // Adding 5 skips the five characters of "\noth:", so `at` is the first character of the
        // options; the status must contain that line.
        int at = status.indexOf("\noth:") + 5;
        // The line is split on literal dots, so "a.b.c" with index 1 gives "b"; Java's split drops
        // trailing empty fields.
        return status.substring(at, status.indexOf('\n', at)).split("\\.")[index];
    }

    /** The result lines of a status text. */
    private static String results(String status) {
        // From the start of the "revs" line, the next newline ends that line, and one past it is
        // where the result lines begin.
        int from = status.indexOf('\n', status.indexOf("\nrevs ") + 1) + 1;
        // The block runs up to the separator marker, so its last line keeps its newline.
        return status.substring(from, status.indexOf("statusseparator"));
    }

    /** The round's label in the movement grid (in director mode it opens the round's options). */
    static TextView roundLabel(AppTestBase test, String name) {
        // Searches from the window's root, so any clickable label on screen with that text
        // matches, not just the grid.
        TextView found = find(test.activity.getWindow().getDecorView(), name);
        assertTrue("no round " + name, found != null);
        return found;
    }

    static TextView find(View view, String text) {
        // Only clickable TextViews count, so a plain label with the same text is passed over.
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().toString().equals(text))
            return (TextView) view;
        // The search is depth-first in child order and returns the first match; leaves end the
        // loop at once because of the instanceof test.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        // Null means no clickable TextView in this subtree has the text.
        return null;
    }

}
