/*
 * Checks the scoring rules that results rest on, by reading results from server message lines and
 * by calling the Scoring and Vulnerability helpers directly. The score helper builds a message
 * with table 1, board 3, NS pair 0 and EW pair 1, so only the contract fields vary. The last test
 * guards the order of TeamsScoringType that the team scoring names depend on.
 */
package com.synetro.bridgecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;

import org.junit.Test;

/** The scoring rules every job rests on: a result's duplicate score, the IMP scale, vulnerability. */
public class BridgeCoreRulesTest {

    // A result as it travels to the server: table.board.round.ns.ew.vul.level.score.trumps.penalty.declarer.relative
    private static int score(String vul, String level, String trumps, String penalty, String declarer, int relative) {
        // The score field is 0 in every line, so each expected value shows getDuplicateScore
        // working from the contract rather than from that field.
        HandInfo hand = HandInfo.fromHttpMessage("1.3.0.0.1." + vul + "." + level + ".0." + trumps + "." + penalty + "." + declarer + "." + relative);
        return hand.getDuplicateScore();
    }

    @Test
    public void duplicateScoreFollowsTheLaws() {
        assertEquals(400, score("LOVEALL", "THREELEVEL", "NOTRUMPS", "NOPENALTY", "NORTH", 0));
        assertEquals(650, score("GAMEALL", "FOURLEVEL", "TRUMPSSPADES", "NOPENALTY", "SOUTH", 1));
        assertEquals(-110, score("GAMEALL", "TWOLEVEL", "TRUMPSHEARTS", "NOPENALTY", "EAST", 0));
        assertEquals(120, score("LOVEALL", "ONELEVEL", "NOTRUMPS", "NOPENALTY", "NORTH", 1));
        // 2♠ doubled making: 120 in tricks reaches game, adding a 300 non-vulnerable game bonus
        // and 50 for the double, so 470.
        assertEquals(470, score("LOVEALL", "TWOLEVEL", "TRUMPSSPADES", "DOUBLED", "NORTH", 0));
        assertEquals(1440, score("GAMEALL", "SIXLEVEL", "NOTRUMPS", "NOPENALTY", "NORTH", 0));
        // 7♣ vulnerable making: 140 in tricks, 1500 for the grand slam and 500 for a vulnerable
        // game give 2140.
        assertEquals(2140, score("GAMENORTHSOUTH", "SEVENLEVEL", "TRUMPSCLUBS", "NOPENALTY", "NORTH", 0));
        // undertricks: doubled non-vulnerable 100, 300, 500, then 300 more each
        assertEquals(-800, score("LOVEALL", "THREELEVEL", "NOTRUMPS", "DOUBLED", "NORTH", -4));
        // West declares, so the 500 for three down doubled (EW not vulnerable: 100, 200, 200) is
        // positive for NS.
        assertEquals(500, score("GAMENORTHSOUTH", "FOURLEVEL", "TRUMPSHEARTS", "DOUBLED", "WEST", -3));
        assertEquals(-200, score("GAMEALL", "FOURLEVEL", "TRUMPSSPADES", "NOPENALTY", "NORTH", -2));
        assertEquals(0, HandInfo.fromHttpMessage("1.3.0.0.1.LOVEALL.PASSEDOUTLEVEL.0").getDuplicateScore());
    }

    @Test
    public void impScaleIsSymmetricAndBanded() {
        // Band edges: 10 is still 0, 20 to 40 is 1, 220 to 260 is 6, 750 to 890 is 13, and 4000
        // hits the 24 ceiling; a negative difference gives the negative IMPs, and a fraction past
        // 10 already earns 1.
        assertEquals(0, Scoring.getImpsFromAggregate(10));
        assertEquals(1, Scoring.getImpsFromAggregate(20));
        assertEquals(6, Scoring.getImpsFromAggregate(230));
        assertEquals(-10, Scoring.getImpsFromAggregate(-430));
        assertEquals(13, Scoring.getImpsFromAggregate(800));
        assertEquals(24, Scoring.getImpsFromAggregate(4000));
        assertEquals(1, Scoring.getImpsFromAggregate(10.5f));
    }

    @Test
    public void vulnerabilityFollowsTheSixteenBoardCycle() {
        String expected = "LOVEALL GAMENORTHSOUTH GAMEEASTWEST GAMEALL GAMENORTHSOUTH GAMEEASTWEST GAMEALL LOVEALL "
                + "GAMEEASTWEST GAMEALL LOVEALL GAMENORTHSOUTH GAMEALL LOVEALL GAMENORTHSOUTH GAMEEASTWEST";
        StringBuilder seen = new StringBuilder();
        // Board index 0 is board 1, and every board matches the one 16 further on.
        for (int board = 0; board < 16; board++) {
            seen.append(board == 0 ? "" : " ").append(Vulnerability.getVulnerabilityForBoardNumber(board).name());
            assertEquals(Vulnerability.getVulnerabilityForBoardNumber(board), Vulnerability.getVulnerabilityForBoardNumber(board + 16));
        }
        assertEquals(expected, seen.toString());
        assertTrue(Vulnerability.GAMENORTHSOUTH.isVulnerable(Seat.SOUTH));
        assertFalse(Vulnerability.GAMENORTHSOUTH.isVulnerable(Seat.EAST));
        assertTrue(Vulnerability.GAMEALL.isVulnerable(Seat.WEST));
        assertFalse(Vulnerability.LOVEALL.isVulnerable(Seat.NORTH));
    }

    @Test
    public void teamScoringTypesForATeamSizeComeFirst() {
        // Scoring.getTeamScoringTypeNamesForTeamSize fills its array from the front of values()
        boolean compatible = true;
        for (TeamsScoringType type : TeamsScoringType.values()) {
            // Once a type is not compatible, compatible turns false, and any later compatible type
            // fails the assertion.
            assertFalse(type.isCompatibleWithTeamSize(4) && !compatible);
            compatible = type.isCompatibleWithTeamSize(4);
        }
        // Team size 0 means teams of four, so add-then-IMP is refused for it and allowed from 8.
        assertFalse(TeamsScoringType.ADDTHENIMPTYPE.isCompatibleWithTeamSize(0));
        assertTrue(TeamsScoringType.ADDTHENIMPTYPE.isCompatibleWithTeamSize(8));
    }
}
