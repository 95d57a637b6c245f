/*
 * Plays a whole game through the app and the test server, runs each command-line export tool's
 * main, and checks fragments of what it prints and their order. enterResults names every pair and
 * reports the same contract on every board, with the trick count set by the NS unit's number, so
 * every score is predictable. playedGame wraps that with startApp and game creation, run captures
 * standard output around a main, and assertInOrder checks the order of first occurrences. One test
 * writes an Access file through ACBLBWS and reads it back with Jackcess. The last checks that each
 * tool prints failure for an unknown code or wrong arguments.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;
import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.infos.HandInfo;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.function.Consumer;

import rendaza.com.ImportExport.ACBLBWS;

/**
 * J51-J62: the command-line tools print their files from a game that the stand-in holds with results, made
 * through the app's create flow (GameFixture) and scored as the main screen reports results.
 */
public class DumpToolsTest extends AppTestBase {

    /**
     * Names every pair "Northi & Southi" (RENAMEPU, as the director's name entry sends it), then reports every
     * board of the movement as the main screen does: 3NT by North, making 10 tricks when the NS pair (or North
     * player) i has i % 3 == 0, 9 for 1 and 8 for 2.
     */
    static void enterResults(AppTestBase test) throws Exception {
        Tournament tournament = test.activity.tournament;
        Session session = tournament.session;
        for (int pair = 0; pair < session.numberOfPairs; pair++) {
            String name = "North" + pair + " & South" + pair;
            // Each rename carries the current names revision, and that revision only moves on
            // through one of the two branches below.
            String reply = BrianWeb.action(CODE, "RENAMEPU " + PlayingUnitType.PAIRTYPE + "." + pair + "." + tournament.namesRevision + "." + name);
            // as the round screen does: an empty reply accepts the name as sent
            if (reply != null && reply.length() != 0) {
                // A reply that is not empty is taken as the server's names state and absorbed
                // whole.
                tournament.assimilateNames(reply);
            } else {
                // For an empty reply the name is set locally and the revision bumped, so the next
                // rename carries the new number.
                tournament.setPairName(pair, name);
                tournament.namesRevision++;
            }
        }
        boolean individual = session.playingUnit == PlayingUnitType.INDIVIDUALTYPE;
        for (int round = 0; round < session.numberOfRounds; round++)
            for (int table = 0; table < session.numberOfTables; table++) {
                // A table that sits out a round has a null row, which the loop condition skips.
                int[] row = session.info[round][table];
                // Board numbers start at infoOffset, after the unit numbers at the front of the
                // row.
                for (int i = session.infoOffset; row != null && i < row.length; i++) {
                    HandInfo hand = new HandInfo();
                    hand.roundNumber = round;
                    hand.tableNumber = table;
                    hand.boardSerialNumber = hand.boardLabelNumber = row[i];
                    // In an individual game two players share a side, packed as
                    // first*10000+second; players 8 and 1 give 80001.
                    hand.nsSerialNumberFromMovement = individual ? row[0] * 10000 + row[1] : row[0];
                    hand.ewSerialNumberFromMovement = individual ? row[2] * 10000 + row[3] : row[1];
                    // Vulnerability is worked out only after the board and units are set on the
                    // hand.
                    hand.updateVulnerability();
                    hand.contractLevel = ContractLevel.THREELEVEL;
                    hand.trumpSuit = TrumpSuit.NOTRUMPS;
                    hand.penalty = Penalty.NOPENALTY;
                    hand.declarerSeat = Seat.NORTH;
                    // The outcome index is 10 - row[0] % 3: NS unit 4 gives 4 % 3 = 1 and index 9
                    // (nine tricks), unit 3 gives 10 and unit 2 gives 8.
                    hand.absoluteOutcome = AbsoluteHandOutcome.values()[10 - row[0] % 3];
                    // Each report sends the current revisions and takes in the reply, so the next
                    // report carries the updated revisions.
                    tournament.assimilateStatus(BrianWeb.action(CODE, "REPORT " + tournament.getRevisionsString() + "." + hand.getHttpMessage()));
                }
            }
    }

    /** Starts the app, creates a game of the type (GameFixture) for the tables and plays all of it. */
    private void playedGame(int type, String tables) throws Exception {
        startApp();
        GameFixture.createGame(this, type, tables);
        enterResults(this);
    }

    /** What the tool's main prints for the arguments. */
    private static String run(Consumer<String[]> main, String... args) {
        // System.out is saved and restored in finally, so later tests print to the console even if
        // main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            main.accept(args);
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    private static void assertInOrder(String text, String... parts) {
        // Each part is compared with the one before it by first occurrence; a missing part has
        // index -1 and fails the check.
        for (int i = 1; i < parts.length; i++)
            assertTrue(parts[i - 1] + " before " + parts[i], text.indexOf(parts[i - 1]) >= 0 && text.indexOf(parts[i - 1]) < text.indexOf(parts[i]));
    }

    @Test
    public void dumpHtmlPrintsRankingsMatrixTravellersAndScorecards() throws Exception {
        // J51
        playedGame(GameFixture.PAIRS, "3");
        String[] parts = run(DumpHTML::main, CODE).split("\n%&%&%&%&%&\n");
        assertEquals(4, parts.length);
        // Results depend only on the NS unit, so NS pair 1 (index 0) takes every top: 96 of 96.
        assertInOrder(parts[0], "North0 &amp; South0", "96/96", "North1 &amp; South1", "48/96", "North2 &amp; South2", "0/96");
        assertTrue(parts[1], parts[1].contains("Matrix"));
        // Board 1 at 3N+1 scores 430 for NS pair index 0, and 3N-1 gives 50 to the EW side.
        assertInOrder(parts[2], "Board 1", "3N+1", "430", "3N-1", "50", "Board 2", "630");
        assertInOrder(parts[3], "Personal Scorecards", "North0 &amp; South0", "430");
    }

    @Test
    public void dumpMoveCardHtmlPrintsEachTablesRounds() throws Exception {
        // J52
        playedGame(GameFixture.PAIRS, "3");
        // The separator is a regular expression, so the ^ signs are escaped.
        String[] cards = run(DumpMoveCardHTML::main, CODE).split("\n%\\^&%\\^&\n");
        assertEquals(4, cards.length);
        assertTrue(cards[2], cards[2].contains("<h3>Table 2</h3>") && cards[2].contains("<tr><td>2</td><td>2</td><td>1</td><td>17-24</td></tr>"));
    }

    @Test
    public void dumpStartPosHtmlSeatsEachPlayerOfAnIndividual() throws Exception {
        // J53: the players of the first round, by seat (the movement seats person 8, 1, 2, 4 at table 1)
        playedGame(GameFixture.INDIVIDUAL, "2");
        String html = run(DumpStartPosHTML::main, CODE);
        assertTrue(html, html.contains("<tr><td>1</td><td>North0</td><td>South0</td><td>North1</td><td>South1</td></tr>"));
    }

    @Test
    public void dumpCafeStationeryHtmlPrintsTheResultPages() throws Exception {
        // J54
        playedGame(GameFixture.PAIRS, "3");
        String[] pages = run(DumpCafeStationeryHTML::main, CODE).split("\n%\\^&%\\^&\n");
        assertEquals(5, pages.length);
        // The top pair's 96 of 96 shows here as 100.00.
        assertInOrder(pages[1], "North0 &amp; South0", "100.00", "North1 &amp; South1", "50.00");
        assertInOrder(pages[3], "Board 1", "430");
    }

    @Test
    public void dumpBridgeWebsPrintsScoresMasterpointsAndTravellers() throws Exception {
        // J55
        playedGame(GameFixture.PAIRS, "3");
        String text = run(DumpBridgeWebs::main, CODE);
        // Pair 1 on 96 of 96 is 100.00; pair 3 with nothing is 0.00.
        assertTrue(text, text.contains("\n1;1;North0;South0;;;0;96;96;100.00;10.0;4;"));
        assertTrue(text, text.contains("\n3;3;North2;South2;;;0;0;96;0.00;0.0;0;"));
        assertTrue(text, text.contains("#Board;1;\n1;1;430;;4;0;3NT;10;N;;\n2;3;400;;2;2;3NT;9;N;;\n3;2;;50;0;4;3NT;8;N;;"));
    }

    @Test
    public void dumpECatsPrintsClubPlayersAndResultsFiles() throws Exception {
        // J56
        playedGame(GameFixture.PAIRS, "3");
        // These files are split on the marker without a leading newline, unlike the other tools.
        String[] files = run(DumpECats::main, CODE).split("%&%&%&%&%&\n");
        assertEquals(4, files.length);
        assertTrue(files[1], files[1].contains("\t0\t0\t1\t\"North0 & South0\"\t\"North0\"\t\"South0\"\t\"NS\""));
        assertTrue(files[2], files[2].contains("\t1\t1\t4\t430\t0\t0\t\"3NT\"\t\"10\"\t\"N\""));
        assertTrue(files[2], files[2].contains("\t17\t3\t6\t0\t50\t0\t\"3NT\"\t\"8\"\t\"N\""));
    }

    @Test
    public void dumpResultsXmlRanksTheUnits() throws Exception {
        // J57
        playedGame(GameFixture.PAIRS, "3");
        String xml = run(DumpResultsXML::main, CODE);
        assertTrue(xml, xml.startsWith("success\n<root gt=\"PS\""));
        assertInOrder(xml, "<ra>1</ra>\n   <no>1</no>\n   <na>North0 &amp; South0</na>\n   <sc>100.00</sc>",
                "<ra>2</ra>\n   <no>2</no>\n   <na>North1 &amp; South1</na>\n   <sc>50.00</sc>", "East/West", "<ra>1=</ra>");
    }

    @Test
    public void dumpForChrisSetzRanksTheTeams() throws Exception {
        // J58: team 1 (pairs 1 and 3) wins one IMP a board over 16 boards
        playedGame(GameFixture.TEAMS, "2");
        String xml = run(DumpForChrisSetz::main, CODE);
        assertTrue(xml, xml.startsWith("success\n<root pb=\"32\" tb=\"32\" gt=\"TS\">"));
        assertInOrder(xml, "<ra>1</ra>\n   <no>1</no>", "<sc>16</sc>", "<ra>2</ra>\n   <no>2</no>", "<sc>-16</sc>");
    }

    @Test
    public void dumpUsebioPrintsPlacesMasterpointsAndTravellers() throws Exception {
        // J59
        playedGame(GameFixture.PAIRS, "3");
        // The arguments after CODE are printed into the event header, as the DATE check shows.
        String xml = run(DumpUSEBIO::main, CODE, "event", "club", "id", "14/12/2026");
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<USEBIO Version=\"1.2\">"));
        assertTrue(xml, xml.contains("<DATE>14/12/2026</DATE>\n  <BOARDS_PLAYED>24</BOARDS_PLAYED>\n  <WINNER_TYPE>2</WINNER_TYPE>"));
        assertTrue(xml, xml.contains("<PAIR_NUMBER>1</PAIR_NUMBER>\n    <DIRECTION>NS</DIRECTION>\n    <PLACE>1</PLACE>\n    <TOTAL_SCORE>96</TOTAL_SCORE>\n"
                + "    <PERCENTAGE>100</PERCENTAGE>\n    <MASTER_POINTS>\n     <MASTER_POINTS_AWARDED>10</MASTER_POINTS_AWARDED>"));
        // Every EW pair meets the same contracts and tricks, so all of them score alike and share
        // first place, shown as 1=.
        assertTrue(xml, xml.contains("<PAIR_NUMBER>3</PAIR_NUMBER>\n    <DIRECTION>EW</DIRECTION>\n    <PLACE>1=</PLACE>"));
        assertTrue(xml, xml.contains("<NS_PAIR_NUMBER>3</NS_PAIR_NUMBER>\n    <EW_PAIR_NUMBER>2</EW_PAIR_NUMBER>\n    <CONTRACT>3NT</CONTRACT>\n"
                + "    <PLAYED_BY>N</PLAYED_BY>\n    <TRICKS>8</TRICKS>\n    <SCORE>-50</SCORE>\n    <NS_MATCH_POINTS>0</NS_MATCH_POINTS>\n    <EW_MATCH_POINTS>4</EW_MATCH_POINTS>"));
    }

    @Test
    public void dumpComboPrintsEveryExportOfATeamsGame() throws Exception {
        // J60: a teams game's web section is USEBIO
        playedGame(GameFixture.TEAMS, "2");
        // The combined output has six sections, checked by their index below.
        String[] sections = run(DumpCombo::main, CODE).split("%\\^&%\\^&%\\^&\n");
        assertEquals(6, sections.length);
        assertTrue(sections[0], sections[0].contains("<TEAM_NUMBER>1</TEAM_NUMBER>\n    <TEAM_NAME>Team 1</TEAM_NAME>\n    <PLACE>1</PLACE>\n    <TOTAL_SCORE>16</TOTAL_SCORE>"));
        assertInOrder(sections[1], "Team 1", "Team 2");
        assertTrue(sections[2], sections[2].contains("<EVENT EVENT_TYPE=\"TEAMS_OF_FOUR\">"));
        // For this teams game, section 3 is only an empty root element.
        assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<root />\n", sections[3]);
        assertTrue(sections[4], sections[4].contains("\"3NT\"\t\"10\""));
        assertEquals("No disacco for this slot", sections[5]);
    }

    @Test
    public void dumpComboGivesAScottishClubSbuMasterpoints() throws Exception {
        // J60: a three-way tie for first shares the first place's SBU points whole; the EBU section shares them out
        playedGame(GameFixture.PAIRS, "3");
        // The settings XML is the fourth statusseparator piece of the status text; swapping the
        // country changes the masterpoint rules the combo applies.
        server.setSettingsXml(CODE, server.status(CODE).split("statusseparator")[3].replace("ENGLAND", "SCOTLAND"));
        String[] sections = run(DumpCombo::main, CODE).split("%\\^&%\\^&%\\^&\n");
        assertTrue(sections[0], sections[0].contains("\n1=;3;North5;South5;;;0;48;96;50.00;10;"));
        String tiedEw = "<PAIR_NUMBER>3</PAIR_NUMBER>\n    <DIRECTION>EW</DIRECTION>\n    <PLACE>1=</PLACE>\n    <TOTAL_SCORE>48</TOTAL_SCORE>\n"
                + "    <PERCENTAGE>50</PERCENTAGE>\n    <MASTER_POINTS>\n     <MASTER_POINTS_AWARDED>";
        // One section splits first place's 10 points over the three tied EW pairs, 3.33 each,
        // while the other gives each of them all 10.
        assertTrue(sections[2], sections[2].contains(tiedEw + "3.33</MASTER_POINTS_AWARDED>"));
        assertTrue(sections[3], sections[3].contains(tiedEw + "10</MASTER_POINTS_AWARDED>"));
    }

    @Test
    public void dumpTrimmedIndiNamesListsEachPartnershipBothWays() throws Exception {
        // J61
        playedGame(GameFixture.INDIVIDUAL, "2");
        // Each of the four partnerships is printed in both orders.
        assertEquals("North0&South0\nSouth0&North0\nNorth1&South1\nSouth1&North1\nNorth2&South2\nSouth2&North2\nNorth3&South3\nSouth3&North3\n",
                run(DumpTrimmedIndiNames::main, CODE));
    }

    @Test
    public void acblBwsWritesAnAccessFileOfTheGame() throws Exception {
        // J62
        playedGame(GameFixture.PAIRS, "3");
        File file = new File("target/acbl-test.bws");
        Hashtable<String, String> ids = new Hashtable<>();
        ids.put("North0", "1234567");
        ACBLBWS.dumpToFile(file, activity.tournament, ids);
        try (Database db = DatabaseBuilder.open(file)) {
            // Three rounds at three tables give 9 rows; the 24 boards each played at three tables
            // give 72 results.
            assertEquals(9, db.getTable("RoundData").getRowCount());
            assertEquals(72, db.getTable("ReceivedData").getRowCount());
            Row first = db.getTable("ReceivedData").iterator().next();
            // The column comes back as a Short, hence the cast before comparing with an int.
            assertEquals(1, (int) (Short) first.get("PairNS"));
            assertEquals(1, (int) (Short) first.get("Declarer"));
            assertEquals("3 NT", first.get("Contract"));
            // Ten tricks at 3NT is one over, stored as +1.
            assertEquals("+1", first.get("Result"));
            Row north = db.getTable("PlayerNumbers").iterator().next();
            assertEquals("North0", north.get("Name"));
            assertEquals("1234567", north.get("Number"));
        }
    }

    @Test
    public void aToolPrintsFailureForAnUnknownGameCodeOrWrongArguments() throws Exception {
        // J51-J61: the rule each tool rests on
        startApp();
        // No game exists yet, so the code is unknown.
        assertEquals("failure\n", run(DumpHTML::main, "NOSUCH"));
        // With no arguments at all, the tool prints failure.
        assertEquals("failure\n", run(DumpUSEBIO::main));
        GameFixture.createPairsGame(this, 3);
        // The game exists, but an extra argument after the code still gets failure.
        assertEquals("failure\n", run(DumpBridgeWebs::main, CODE, "extra"));
    }
}
