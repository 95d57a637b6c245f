/*
 * Builds tournaments from movement text with a chosen scoringTypeOrdinal, fills handInfos with
 * results, runs updateScoreInfo and checks the scores, rankings and victory points it leaves in
 * scoreInfo. tournament() must come first, since it makes the Session whose seating play() reads
 * to name the units at a table. pairs() loads the fixed PAIRS_HANDS into a pairs movement, while
 * teams() and the individual test place results with play(). Each test calls startApp before
 * building anything.
 */
package rendaza.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.Scoring.VictoryPointScale;

import org.junit.Test;

/** J21: the scorings of Tournament.updateScoreInfo, on results as the stand-in's games hold them. */
public class ScoringRulesTest extends AppTestBase {

    /**
     * Each line has the layout play() builds: table, board, round, the two units, the result, then
     * "-1*-1.x". Boards 0, 1 and 4 are played at two tables; board 2 is played at only one.
     */
    static final String[] PAIRS_HANDS = {
            "0.0.0.0.1.LOVEALL.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x",
            "0.0.2.2.4.LOVEALL.FOURLEVEL.-50.TRUMPSSPADES.NOPENALTY.NORTH.-1.-1*-1.x",
            "0.1.0.0.1.GAMENORTHSOUTH.THREELEVEL.630.NOTRUMPS.NOPENALTY.SOUTH.1.-1*-1.x",
            "0.1.2.2.4.GAMENORTHSOUTH.THREELEVEL.600.NOTRUMPS.NOPENALTY.SOUTH.0.-1*-1.x",
            "0.4.1.0.4.LOVEALL.TWOLEVEL.110.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x",
            "1.4.1.1.3.LOVEALL.TWOLEVEL.110.TRUMPSSPADES.NOPENALTY.NORTH.0.-1*-1.x",
            "1.2.0.2.3.GAMEEASTWEST.THREELEVEL.-140.TRUMPSHEARTS.NOPENALTY.EAST.0.-1*-1.x" };

    @Test
    public void pairsScoreByMatchpointsNeubergAndImps() throws Exception {
        startApp();
        // a board that only one table played counts half a top under Neuberg, nothing uncorrected
        assertScores(pairs(0), 83.333336f, 16.666666f, 16.666666f, 50f, 83.333336f);
        // Only the third pair's score differs from scoring 0, which is the single-table board's
        // effect.
        assertScores(pairs(1), 83.333336f, 16.666666f, 0f, 50f, 83.333336f);
        // 470 is 10 IMPs and 30 is 1 across the field; against the datum (185, 615), 235 is 6 and 15 is 1
        assertScores(pairs(2), 11f, -11f, -11f, 0f, 11f);
        assertScores(pairs(3), 7f, -7f, -7f, 0f, 7f);
        // Entry i is unit i's place, 0 being best: units 0 and 4 both score 7, and the lower index
        // takes the better place.
        assertArrayEquals(new int[] {0, 3, 4, 2, 1}, pairs(3).scoreInfo.getRankings());
    }

    @Test
    public void aggregateGivesAPairTheMeanOfBoardsItHasNotPlayed() throws Exception {
        startApp();
        // boards 4 and 6, which nobody has played, add nothing
        assertScores(pairs(4), 1020f, -1080f, 520f, 830f, -800f);
        // Places by score: 1020 first, 830 second, 520 third, -800 fourth, -1080 last.
        assertArrayEquals(new int[] {0, 4, 2, 1, 3}, pairs(4).scoreInfo.getRankings());
    }

    /**
     * Put after "revision 0" by tournament() and parsed by the Session.
     */
    static final String TEAMS = "movement TSRR2\nTeams round robin, 2 teams\n5,2,4,2,2,0\n1,2,1,1,2,2\n2,1,1,2,1,2\nA test match.";
    static final String INDIVIDUAL = "movement ISI2P8\nIndividual, 8 players, 2 tables\n2,2,7,1,7,8\n"
            + "8,1,2,4,1,8,2,3,5,2,8,3,4,6,3,8,4,5,7,4,8,5,6,1,5,8,6,7,2,6,8,7,1,3,7\n"
            + "3,7,5,6,1,4,1,6,7,2,5,2,7,1,3,6,3,1,2,4,7,4,2,3,5,1,5,3,4,6,2,6,4,5,7\nA test individual.";

    @Test
    public void teamsScoreByImpsAggregateAndPointABoardWithVictoryPoints() throws Exception {
        startApp();
        Tournament imps = teams(0, 0);
        // Scoring 0 gives 10 + 1 = 11 IMPs to team 1 over the two boards.
        assertScores(imps, 11f, -11f);
        // Both victory-point scales share out 20 points: 17 + 3 here, and about 16.9 + 3.1 under
        // scale 1.
        assertArrayEquals(new float[] {17f, 3f}, imps.scoreInfo.getVictoryPointScores(), 0.001f);
        assertArrayEquals(new float[] {16.898129f, 3.1018715f}, teams(0, 1).scoreInfo.getVictoryPointScores(), 0.001f);
        // Scoring 1 sums the gains: 470 + 30 = 500.
        assertScores(teams(1, -1), 500f, -500f);
        // Scoring 3 gives a point a board, and team 1 gains on both boards.
        assertScores(teams(3, -1), 2f, -2f);
        // the Tollemache scale over 13 boards: a margin of 100 IMPs is 18 to 2
        assertEquals(18f, VictoryPointScale.TOLLEMACHESCALE.fromImpsAndMatchSize(100, 13), 0f);
        assertEquals(2f, VictoryPointScale.TOLLEMACHESCALE.fromImpsAndMatchSize(-100, 13), 0f);
    }

    @Test
    public void individualsScoreEachPlayer() throws Exception {
        startApp();
        // Runs types 0 and 2 only.
        for (int type = 0; type < 4; type += 2) {
            Tournament t = tournament(INDIVIDUAL, type);
            play(t, 0, 0, 0, "LOVEALL.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0");
            play(t, 0, 1, 0, "LOVEALL.FOURLEVEL.-50.TRUMPSSPADES.NOPENALTY.NORTH.-1");
            t.updateScoreInfo();
            // players 8 and 1 sat NS at table 1, 5 and 6 EW at table 2
            float top = type == 0 ? 100f : 10f, bottom = type == 0 ? 0f : -10f;
            assertScores(t, top, bottom, bottom, bottom, top, top, bottom, top);
        }
    }

    private static Tournament pairs(int scoring) throws Exception {
        Tournament t = tournament("movement PST2\n" + ResultsJobsTest.HOWELL, scoring);
        for (String hand : PAIRS_HANDS) {
            HandInfo h = HandInfo.fromHttpMessage(hand);
            // Keyed by the round, table and board that the message itself carries, not by
            // arguments as in play().
            t.handInfos[h.roundNumber][h.tableNumber][h.boardSerialNumber] = h;
        }
        t.updateScoreInfo();
        return t;
    }

    /** Two teams' match: board 1 gains 470 for team 1, board 2 gains 30. */
    private static Tournament teams(int scoring, int victoryPointScale) throws Exception {
        Tournament t = tournament(TEAMS, scoring);
        play(t, 0, 0, 0, "LOVEALL.FOURLEVEL.420.TRUMPSSPADES.NOPENALTY.NORTH.0");
        play(t, 0, 1, 0, "LOVEALL.FOURLEVEL.-50.TRUMPSSPADES.NOPENALTY.NORTH.-1");
        play(t, 0, 0, 1, "GAMENORTHSOUTH.THREELEVEL.630.NOTRUMPS.NOPENALTY.SOUTH.1");
        play(t, 0, 1, 1, "GAMENORTHSOUTH.THREELEVEL.600.NOTRUMPS.NOPENALTY.SOUTH.0");
        t.session.victoryPointScaleParameter = victoryPointScale;
        t.updateScoreInfo();
        return t;
    }

    private static void assertScores(Tournament t, float... expected) {
        // The 0.001 tolerance lets float results such as 83.333336 match.
        assertArrayEquals(expected, t.scoreInfo.getScores(), 0.001f);
    }

    /** Puts a result ("VUL.LEVEL.score.TRUMP.PENALTY.SEAT.tricks") at a round, table and board, for the units the movement seats there. */
    private static void play(Tournament t, int round, int table, int board, String result) throws Exception {
        int[] nsew = t.session.getNSEWForRoundAndTable(round, table);
        // Two units a table are joined as "a.b"; four seats pack each side's pair of players as
        // first * 10000 + second, so {3, 7, 5, 6} gives "30007.50006".
        String units = nsew.length == 2 ? nsew[0] + "." + nsew[1] : (nsew[0] * 10000 + nsew[1]) + "." + (nsew[2] * 10000 + nsew[3]);
        HandInfo h = HandInfo.fromHttpMessage(table + "." + board + "." + round + "." + units + "." + result + ".-1*-1.x");
        t.handInfos[round][table][board] = h;
    }

    private static Tournament tournament(String movement, int scoring) throws Exception {
        // A "revision 0" line is put before the movement text.
        Tournament t = new Tournament(Session.initializeFromString("revision 0\n" + movement, -1, null, 0));
        // Must be set before updateScoreInfo, which chooses the scoring by it.
        t.scoringTypeOrdinal = scoring;
        return t;
    }
}
