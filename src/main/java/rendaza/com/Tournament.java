/*
 * Holds one session's results, names and hand records on top of a Session, which it points to and
 * which points back to it through its tournament field. assimilateStatus turns a server status
 * text into a new or refreshed Session, rebuilds the handInfos grid (indexed by round, table and
 * board) with its adjustments, loads names through loadNamesFromLines and builds parallel
 * tournaments by calling itself on their sections. Query methods walk handInfos and session.info
 * to find, count, sort and summarize results by pair, person, board or round. Most movement
 * changes check that the affected results are not yet complete, save what they alter, edit
 * session.info and submit the altered movement, restoring the saved state and rethrowing when the
 * sanity check, winner-group setup or submission throws.
 */
package rendaza.com;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;
import rendaza.com.Scoring.TournamentScoreInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import android.util.Log;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.Exceptions.InvalidBoardSplitInfoException;
import com.synetro.bridgecore.infos.Auction;
import com.synetro.bridgecore.infos.Deal;
import com.synetro.bridgecore.infos.PseudoCard;
import java.util.Arrays;
import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.ScoreMetric;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.core.algorithms.Sort;
import rendaza.com.Validation.Validation;
import com.synetro.bridgecore.Exceptions.UnitPartneredSelfException;
import com.synetro.bridgecore.Exceptions.UnitPlayedAgainstSelfException;
import com.synetro.bridgecore.Exceptions.UnitPlayedBoardMoreThanOnceException;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import com.synetro.bridgecore.Enum.Suit;
import com.synetro.bridgecore.Exceptions.ConnectivityException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.core.utils.CoreUtils;
import java.util.Random;

/**
 * Operations that change the movement: arrow switches, board resets, round deletion,
 * missing pair handling and cuckoo addition. Each change is validated, applied,
 * checked and submitted, and rolled back if any step fails.
 */
public class Tournament {

    // Name set:
    public String[] namesForSides = null;
    /**
     * Pair names indexed by pair number, usually in the form "First & Second"; getPersonName and
     * setPersonNameFromPositionCode split them on "&". While the array is null, or an entry is
     * missing, getPairName builds a generated name instead.
     */
    public String[] namesForPlayers = null;
    /**
     * Table nicknames taken from the 'c' lines handled by loadNamesFromLines; any non-empty set of
     * such lines replaces the whole array.
     */
    public String[] nicknamesForTables = null;
    /**
     * Board nicknames from 'b' lines in loadNamesFromLines, replaced as a whole whenever at least
     * one such line arrives.
     */
    public String[] nicknamesForBoards = null;
    /**
     * Table names from 'C' lines in loadNamesFromLines; getTableName asks the session for its
     * table names rather than reading this array.
     */
    public String[] namesForTables = null;
    /**
     * Board display names, filled either from 'B' lines or lazily by getBoardName from
     * getBoardNames; set back to null when board resets change so the next lookup rebuilds the
     * numbering.
     */
    public String[] namesForBoards = null;
    /**
     * Team names indexed by team number, from 'T' lines or setTeamName; getTeamName falls back to
     * the generated unit name when an entry is absent.
     */
    public String[] namesForTeams = null;

    public ArrayList<Session> sessionList;
    // ordinal of the scoring type for the session's playing unit
    public int scoringTypeOrdinal;

    /**
     * Per board, per seat, per suit, the card symbols of each hand as built by
     * populateHandRecordAndAnalysisArrays; a board's entry is null when its hand string matched
     * the fixed literal checked there.
     */
    public String[][][] handRecordArray = null;
    /**
     * Analysis values per board as four rows of five strings, taken from the lines after an "anx"
     * marker; a board's row is null when its source line did not line up with that board.
     */
    public String[][][] handAnalysisArray = null;
    /**
     * High card point totals per board, indexed by axis ordinal and kept as strings; the east-west
     * entry is 40 minus the north-south one.
     */
    public String[][] hcpArray = null;
    /**
     * Set when nearly every analysed board has at least ten "1" values, by the rule at the end of
     * populateHandRecordAndAnalysisArrays.
     */
    public boolean boolHandAnalysisMakingContractsOnly = false;

    public String eventName;
    public String eventNickname;
    public String directorName;
    public String scorerName;
    /**
     * Revision of the name list held here; -1 means none, so in assimilateNames any server
     * revision of 1 or more counts as more than one step ahead and forces a full reload.
     */
    public int namesRevision = -1;
    /**
     * Results revision, reported as the last field of getRevisionsString.
     */
    public int resultsRevision = -1;
    /**
     * Age value from the server's revision token, kept only when a name list was loaded in
     * assimilateStatus.
     */
    public int ageSecsAtLastQuery = -1;
    /**
     * Game serial number last accepted from the server; a higher serial in a later status resets
     * local game info and the names revision.
     */
    public int gameSerialNumberInSlot = -1;
    public boolean boolEventLocked = false;
    public String pinString;
    /**
     * The movement this tournament belongs to; the constructor and assimilateStatus also set the
     * session's tournament field back to this object, so the two refer to each other.
     */
    public Session session;

    //results indexed by round, table and board
    public HandInfo handInfos[][][] = null; // [roundIndex][tableIndex][boardIndex]

    /**
     * Rebuilt by assimilateStatus: each ADJ line appends the result it follows, so a hand with
     * several adjustment lines appears several times.
     */
    public LinkedList<HandInfo> adjustedHandInfos;
    /**
     * Reset to an empty list at the start of each status parse in assimilateStatus.
     */
    public LinkedList<Adjustment> adjustments;

    public Attachment defaultAttachment;
    /**
     * Standings for this tournament, rebuilt by updateScoreInfo with a subclass matching the
     * playing unit; drawOrRedrawRound reads its sort orders.
     */
    public TournamentScoreInfo scoreInfo;

    public ArrayList<Tournament> parallelTournaments = new ArrayList<Tournament>(); //tournaments counted together with this one in the summary

    /**
     * Links the session back to this tournament and sizes the results grid from the session's
     * round, table and board counts, so a session must be passed even though the back-link is
     * guarded.
     */
    public Tournament(Session _movement) {
        session = _movement;
        if (_movement != null) {
            _movement.tournament = this;
        }

        // Array.newInstance with a dimension list builds the same rectangular array as new
        // HandInfo[rounds][tables][boards]; every slot starts null, which the scans below read as
        // no result for that round, table and board.
        handInfos = (HandInfo[][][]) Array.newInstance(HandInfo.class, new int[] {
                _movement.numberOfRounds, _movement.numberOfTables,
                _movement.numberOfBoards
        });
    }

    /**
     * Returns the placeholder "NN" until an event name arrives from a status response or an 'E'
     * name line; getEventNickname uses the same placeholder for the nickname.
     */
    public String getEventName() {
        return (eventName == null ? new String("NN") : eventName);
    }

    public String getEventNickname() {
        return (eventNickname == null ? new String("NN") : eventNickname);
    }

    /**
     * With exactly two winner groups, group 0 is north-south and any other number east-west, shown
     * by axis nickname; otherwise the localized heat word is followed by a letter.
     */
    public String getWinnerGroupNickname(int passedWinnerGroup) {
        String retval;
        if (session.numberOfWinners == 2) {
            Axis axis;
            if (passedWinnerGroup == 0) {
                axis = Axis.NORTHSOUTH;
            } else {
                axis = Axis.EASTWEST;
            }
            retval = axis.getNickname();
        } else {
            // Adding the group number to 'A' turns 0 into A, 1 into B, so group 2 reads as the
            // heat word followed by "C".
            retval = new String(BrianActivity.activity.getString(R.string.Heat)
                    + (char) (passedWinnerGroup + 'A'));
        }

        return retval;
    }

    /**
     * Unlike the nickname, the axis names are used only for pair events with two winner groups; a
     * single group gets the playing unit's collective name, and any other case a bare letter, e.g.
     * group 1 gives "B".
     */
    public String getWinnerGroupName(int passedWinnerGroup) {
        String retval;
        if (session.numberOfWinners == 2 && session.playingUnit == PlayingUnitType.PAIRTYPE) {
            Axis axis;
            if (passedWinnerGroup == 0) {
                axis = Axis.NORTHSOUTH;
            } else {
                axis = Axis.EASTWEST;
            }
            retval = axis.getFullName();
        } else if (session.numberOfWinners == 1) {
            retval = session.playingUnit.getAllName();
        } else {
            retval = new String("" + (char) (passedWinnerGroup + 'A'));
        }

        return retval;
    }

    // accessor methods
    public int getBoardIndexFromName(String passedName) {
        // Compares against display names from getBoardName, so it follows reset numbering and
        // loaded names; the first matching index wins when names repeat, and -1 comes back when
        // none match.
        int retval = -1;
        for (int foolVar = 0; foolVar < session.numberOfBoards; foolVar++) {
            if (getBoardName(foolVar).equals(passedName)) {
                retval = foolVar;
                break;
            }
        }

        return retval;
    }

    /**
     * Reads the cached name array, refreshing it through getBoardNames when it is missing or too
     * short. When the cache exists but is short, getBoardNames hands back that same array, so the
     * plain fallback is used instead.
     */
    public String getBoardName(int passedBoard) {
        String retval = null;
        if (namesForBoards == null || namesForBoards.length <= passedBoard) {
            namesForBoards = getBoardNames();
        }
        if (namesForBoards != null && namesForBoards.length > passedBoard) {
            retval = namesForBoards[passedBoard];
        } else {
            // The fallback is the 1-based index without boardOffset, e.g. index 4 gives "5",
            // unlike the generated names in getBoardNames, which add the offset.
            retval = String.valueOf(passedBoard + 1);
        }

        return retval;
    }

    /**
     * Returns the cache when present; otherwise computes names without storing them, leaving
     * storage to getBoardName. Without resets, index i becomes i + 1 + boardOffset, so an offset
     * of 10 makes index 0 "11".
     */
    public String[] getBoardNames() {
        String[] retval;
        if (namesForBoards != null) {
            retval = namesForBoards;
        } else {
            retval = new String[session.numberOfBoards];
            if (session.boardResetsAts == null || session.boardResetsAts.length == 0) {
                for (int foolVar = 0; foolVar < session.numberOfBoards; foolVar++) {
                    retval[foolVar] = String.valueOf(foolVar + 1 + session.boardOffset);
                }
            } else {
                // getSeriesForBoards gives, per board index, an index into the three reset arrays
                // or -1; boards at -1 keep the plain offset numbering.
                int[] seriesForBoards = session.getSeriesForBoards();

                for (int foolVar = 0; foolVar < session.numberOfBoards; foolVar++) {
                    if (seriesForBoards[foolVar] == -1) {
                        retval[foolVar] = String.valueOf(foolVar + 1 + session.boardOffset);
                    } else {
                        // A board in series s counts on from that reset's target: with
                        // boardResetsAts[s] = 8 and boardResetsTos[s] = 0, index 8 is named "1"
                        // and index 10 "3".
                        retval[foolVar] = String.valueOf(session.boardResetsTos[seriesForBoards[foolVar]] + 1 + foolVar
                                - session.boardResetsAts[seriesForBoards[foolVar]]);
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Delegates to the session's table names; without a session the table is named by its 1-based
     * index.
     */
    public String getTableName(int passedTable) {
        String retval = null;
        if (session != null) {
            retval = session.getTableName(passedTable);
        } else {
            retval = String.valueOf(passedTable + 1);
        }

        return retval;
    }

    /**
     * The nickname getters delegate to the session, which holds the player, team and side nickname
     * arrays that loadNamesFromLines fills.
     */
    public String getPairNickname(int passedPair) {
        return session.getPairNickname(passedPair);
    }

    public String getPlayerNickname(int passedPlayer) {
        return session.getPlayerNickname(passedPlayer);
    }

    public String getTeamNickname(int passedTeam) {
        return session.getTeamNickname(passedTeam);
    }

    public String getSideNickname(int passedSide) {
        return session.getSideNickname(passedSide);
    }

    /**
     * Finds the person's starting seat and reads their half of that pair's name. The pair index is
     * the table index times two plus the seat's axis ordinal, e.g. table 2 with an axis of ordinal
     * 1 gives pair 5. Negative indexes and persons without a starting position give null.
     */
    public String getPersonName(int passedPlayer) {
        String retval = null;

        if (passedPlayer >= 0) {

            PersonPosition position = session.getInitialLocationOfPerson(passedPlayer);
            if (position != null) {
                int pairIndex = position.tableIndex * 2 +
                        position.seat.getAxis().ordinal();

                if (pairIndex != -1) {
                    retval = getPairName(pairIndex);
                    if (retval != null) {
                        // North and East take the text before "&", the other seats the text after
                        // it: for "Ann & Bob", "&" sits at index 4, so the first part is
                        // substring(0, 3) = "Ann" and the second substring(6) = "Bob".
                        if (position.seat == Seat.NORTH || position.seat == Seat.EAST) {
                            // The pair name is expected as "First & Second". The minus one drops
                            // the space before "&", and the plus two skips "& ". If "&" is
                            // missing, the name is kept whole on either side.
                            if (retval.indexOf("&") > 0) {
                                retval = retval.substring(0, retval.indexOf("&") - 1);
                            }
                        } else if (retval.indexOf("&") >= 0) {
                            retval = retval.substring(retval.indexOf("&") + 2);
                        }
                    } else {
                        // getPairName gives null only for a negative pair index; the fallback is
                        // the unit's full name with the player nickname.
                        retval = new String(session.playingUnit.getFullName() +
                                " " + getPlayerNickname(passedPlayer));
                    }
                } else {
                    retval = new String(session.playingUnit.getFullName() +
                            " " + getPlayerNickname(passedPlayer));
                }
            }
        }

        return retval;
    }

    /**
     * Uses a loaded name when the array covers the pair and its entry is non-null. Team events
     * name a pair after its team with a letter; other units get the unit name and the pair
     * nickname. Negative indexes give null.
     */
    public String getPairName(int passedPair) {
        String retval = null;
        if (passedPair >= 0) {
            if (namesForPlayers != null && namesForPlayers.length > passedPair &&
                    namesForPlayers[passedPair] != null) {
                retval = namesForPlayers[passedPair];
            } else if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
                // Integer halving with >> 1: with 8 pairs, pair 5 belongs to team 5 mod 4 = 1 and
                // gets letter 5 / 4 = 1, i.e. 'B', giving "<team 1 name> Pair B".
                retval = new String(getTeamName(passedPair % (session.numberOfPairs >> 1)) + " " +
                        BrianActivity.activity.getString(R.string.Pair) + " "
                        + (char) (passedPair / (session.numberOfPairs >> 1) + 'A'));
            } else {
                retval = new String(session.playingUnit.getFullName() + " " +
                        getPairNickname(passedPair));
            }
        }

        return retval;
    }

    // the stanza of the round decides how the players of the two pairs
    // sharing a table index are combined into partnerships.
    public String getPairNameInRound(int roundIndex, int passedPair) {
        String retval = null;

        // Stanza 0 keeps the pair's own name; stanzas 1 and 2 regroup the four players of pair p
        // mod tables and pair p mod tables + tables.
        int[] stanzasForRounds = session.getStanzasForRounds();
        if (stanzasForRounds[roundIndex] % 3 == 0) {
            retval = getPairName(passedPair);
        } else {
            // Both pairs' names must contain " & " so that each split has two parts.
            int firstAxisPairIndex = passedPair % session.numberOfTables;
            String[] firstAxisPairNames =
                    getPairName(firstAxisPairIndex).split(" & ");
            String[] secondAxisPairNames =
                    getPairName(firstAxisPairIndex +
                            session.numberOfTables).split(" & ");
            // With "Ann & Bob" and "Cy & Di", stanza 1 gives "Ann & Cy" to the first pair and "Di
            // & Bob" to the second; stanza 2 gives "Ann & Di" and "Bob & Cy".
            if (stanzasForRounds[roundIndex] % 3 == 1) {
                if (passedPair == firstAxisPairIndex) {
                    retval = firstAxisPairNames[0] + " & " + secondAxisPairNames[0];
                } else {
                    retval = secondAxisPairNames[1] + " & " + firstAxisPairNames[1];
                }
            } else {
                if (passedPair == firstAxisPairIndex) {
                    retval = firstAxisPairNames[0] + " & " + secondAxisPairNames[1];
                } else {
                    retval = firstAxisPairNames[1] + " & " + secondAxisPairNames[0];
                }
            }
        }

        return retval;
    }

    /**
     * True when a loaded team name differs from the generated unit-name-plus-nickname form.
     */
    public boolean hasNonTrivialTeamName(int passedTeam) {
        return !getTrivialTeamName(passedTeam).equals(getTeamName(passedTeam));
    }

    /**
     * The generated team name: the playing unit's full name followed by the team nickname from the
     * session.
     */
    public String getTrivialTeamName(int passedTeam) {
        String retval;

        retval = new String(session.playingUnit.getFullName() + " " +
                getTeamNickname(passedTeam));

        return retval;
    }

    /**
     * Loaded name when the array covers the team and the entry is set, otherwise the generated
     * one.
     */
    public String getTeamName(int passedTeam) {
        String retval = null;
        if (namesForTeams != null && namesForTeams.length > passedTeam
                && namesForTeams[passedTeam] != null) {
            retval = namesForTeams[passedTeam];
        } else {
            retval = getTrivialTeamName(passedTeam);
        }

        return retval;
    }

    /**
     * Loaded side name when present, otherwise the localized side word with the side nickname.
     */
    public String getSideName(int passedSide) {
        String retval = null;
        if (namesForSides != null && namesForSides.length > passedSide &&
                namesForSides[passedSide] != null) {
            retval = namesForSides[passedSide];
        } else {
            retval = new String(BrianActivity.activity.getString(R.string.Side) + " " +
                    getSideNickname(passedSide));
        }

        return retval;
    }

    /**
     * Without a Swiss barrier (-1) or without a session, rounds are numbered from 1. Swiss rounds
     * come in pairs, a main round and its subround.
     */
    public String getRoundName(int passedRound) {
        String retval = null;
        if (session == null || session.swissBarrier == -1) {
            retval = String.valueOf(passedRound + 1);
        } else if (passedRound % 2 == 0) {
            // Even index 2k names the main round k + 1, e.g. index 2 gives "2".
            retval = String.valueOf((passedRound >> 1) + 1);
        } else {
            // Odd index 2k + 1 names its subround with an "a", e.g. index 3 gives "2a".
            retval = ((passedRound >> 1) + 1) + "a";
        }

        return retval;
    }

    // mutator methods
    public void setPairName(int passedPair, String passedName) {
        // Before writing, makes sure namesForPlayers covers all pairs: when it is null, every
        // entry is filled with the current name from getPairName, so generated names become stored
        // entries from then on.
        if (namesForPlayers == null) {
            String[] tourneyPairNames = new String[session.numberOfPairs];
            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                // namesForPlayers is still null here, so getPairName returns generated names.
                tourneyPairNames[foolVar] = getPairName(foolVar);
            }
            namesForPlayers = tourneyPairNames;
        } else if (namesForPlayers.length < (passedPair + 1)) {
            // Grows the array to numberOfPairs, keeping loaded names and generating the rest;
            // passedPair must be below numberOfPairs for the write below to land.
            String[] tourneyPairNames = new String[session.numberOfPairs];

            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                if (foolVar < namesForPlayers.length) {
                    tourneyPairNames[foolVar] = namesForPlayers[foolVar];
                } else {
                    tourneyPairNames[foolVar] = getPairName(foolVar);
                }
            }
            namesForPlayers = tourneyPairNames;
        }
        // Replaces only this pair's entry; other entries keep whatever the fill or growth above
        // left.
        namesForPlayers[passedPair] = passedName;
    }

    /**
     * A position code packs a pair and a person within it: code = pair * 2 + person, so code 7 is
     * the second person of pair 3. The pair array is first filled or grown as in setPairName, then
     * one half of that pair's name is replaced.
     */
    public void setPersonNameFromPositionCode(int passedCode, String passedName) {
        if (namesForPlayers == null) {
            String[] tourneyPairNames = new String[session.numberOfPairs];
            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                tourneyPairNames[foolVar] = getPairName(foolVar);
            }
            namesForPlayers = tourneyPairNames;
        } else if (namesForPlayers.length < (passedCode >> 1) + 1) {
            String[] tourneyPairNames = new String[session.numberOfPairs];

            for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
                if (foolVar < namesForPlayers.length) {
                    tourneyPairNames[foolVar] = namesForPlayers[foolVar];
                } else {
                    tourneyPairNames[foolVar] = getPairName(foolVar);
                }
            }
            namesForPlayers = tourneyPairNames;
        }

        int passedPair = passedCode >> 1;
        // Splits on "&" alone and trims each kept half; with "Ann & Bob" and an even code, passing
        // "Eve" yields "Eve & Bob", while an odd code yields "Ann & Eve".
        String[] pairNamesArray = getPairName(passedPair).split("&");

        // A name without "&" gives a single part and is left unchanged, so a generated pair name
        // is not altered by this method.
        if (pairNamesArray.length < 2) {
            // not a two-person pair name
        } else if (passedCode % 2 == 0) { // first person of the pair
            namesForPlayers[passedPair] = new String(passedName + " & " +
                    pairNamesArray[1].trim());
        } else { // second person of the pair
            namesForPlayers[passedPair] = new String(pairNamesArray[0].trim() +
                    " & " + passedName);
        }
    }

    /**
     * Same fill-or-grow pattern as setPairName, sized to numberOfPairs / 2 teams; the team index
     * must be below that count.
     */
    public void setTeamName(int passedTeam, String passedName) {
        int teamCount = session.numberOfPairs / 2;
        if (namesForTeams == null) {
            String[] tourneyTeamNames = new String[teamCount];
            for (int foolVar = 0; foolVar < teamCount; foolVar++) {
                tourneyTeamNames[foolVar] = getTeamName(foolVar);
            }
            namesForTeams = tourneyTeamNames;
        } else if (namesForTeams.length < (passedTeam + 1)) {
            String[] tourneyTeamNames = new String[teamCount];

            for (int foolVar = 0; foolVar < teamCount; foolVar++) {
                if (foolVar < namesForTeams.length) {
                    tourneyTeamNames[foolVar] = namesForTeams[foolVar];
                } else {
                    tourneyTeamNames[foolVar] = getTeamName(foolVar);
                }
            }
            namesForTeams = tourneyTeamNames;
        }
        namesForTeams[passedTeam] = passedName;
    }

    /**
     * Same pattern again, sized by session.numberOfSides(); entries never set are filled with the
     * generated names from getSideName.
     */
    public void setSideName(int passedSide, String passedName) {
        int sideCount = session.numberOfSides();
        if (namesForSides == null) {
            String[] tourneySideNames = new String[sideCount];
            for (int foolVar = 0; foolVar < sideCount; foolVar++) {
                tourneySideNames[foolVar] = getSideName(foolVar);
            }
            namesForSides = tourneySideNames;
        } else if (namesForSides.length < (passedSide + 1)) {
            String[] tourneySideNames = new String[sideCount];

            for (int foolVar = 0; foolVar < sideCount; foolVar++) {
                if (foolVar < namesForSides.length) {
                    tourneySideNames[foolVar] = namesForSides[foolVar];
                } else {
                    tourneySideNames[foolVar] = getSideName(foolVar);
                }
            }
            namesForSides = tourneySideNames;
        }
        namesForSides[passedSide] = passedName;
    }

    // complex accessor methods
    public int getPairIndexFromName(String name) {
        // Matches full pair names from getPairName. On a miss it calls the activity's onStop
        // before returning -1, unlike the nickname lookups below, which just return -1.
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
            if (getPairName(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }
        if (retval == -1) {
            BrianActivity.activity.onStop();
        }

        return retval;
    }

    /**
     * First pair whose nickname equals the given text, or -1; nothing else happens on a miss.
     */
    public int getPairIndexFromNickname(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfPairs; foolVar++) {
            if (getPairNickname(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }

        return retval;
    }

    /**
     * Scans person indices 0 to numberOfPersons - 1 by player nickname; -1 when none match.
     */
    public int getPersonIndexFromNickname(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfPersons; foolVar++) {
            if (getPlayerNickname(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }

        return retval;
    }

    /**
     * Compares with getRoundName, so in a Swiss event the names look like "2" or "2a".
     */
    public int getRoundIndexFromName(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfRounds; foolVar++) {
            if (getRoundName(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }
        // if roundIndex = -1(not found), something is seriously wrong
        if (retval == -1) {
            BrianActivity.activity.onStop();
        }

        return retval;
    }

    /**
     * Compares with getTableName; a miss calls onStop as in getPairIndexFromName.
     */
    public int getTableIndexFromName(String name) {
        int retval = -1;

        for (int foolVar = 0; foolVar < session.numberOfTables; foolVar++) {
            if (getTableName(foolVar).equals(name)) {
                retval = foolVar;
                break;
            }
        }

        if (retval == -1) {
            BrianActivity.activity.onStop();
        }

        return retval;
    }

    /**
     * Applies a name-update response. Throws when the first line does not start with "newrev";
     * otherwise it records the sync time and new revision, reloading names only when revisions
     * were skipped.
     */
    public void assimilateNames(String passedResponse) throws Exception {
        // the response may begin with "success"; its first line must carry
        // "newrev <revision>", the remaining lines hold the names.

        String tourneyString = passedResponse;

        // Drops "success" and the single separator character after it before splitting into lines.
        if (tourneyString.startsWith("success")) {
            tourneyString = tourneyString.substring("success".length() + 1);
        }

        String[] nameStrings = tourneyString.split("\n");

        if (nameStrings != null && nameStrings.length != 0
                && nameStrings[0].startsWith("newrev")) {
            String[] tempStringList = nameStrings[0].split(" ");
            int newRevision = Integer.valueOf(tempStringList[1]);
            // With namesRevision 4, revision 5 moves the revision on without touching names, while
            // revision 7 reloads them from the received lines.
            if (newRevision > (namesRevision + 1)) {
                // more than one revision missed: reload all names
                // from the received lines.

                nameStrings[0] = null;
                // loadNamesFromLines skips null lines, so the header line nulled just above is
                // ignored.
                loadNamesFromLines(nameStrings);
            }
            // Sync time and revision are updated whether or not names were reloaded.
            BrianActivity.activity.lastNamesSyncTime = new Date();
            namesRevision = newRevision;
        } else {
            throw new Exception("Malformed response");
        }
    }

	/**
	 * Applies a full status response: section 0 holds general lines and results, later sections
	 * (split on "statusseparator") are found by keyword. Steps run in order: movement, event
	 * fields, revision numbers, results and adjustments, names, board splits, tags, strata,
	 * sitters, handicaps, gross adjustments, board resets, pivot info, then parallel tournaments.
	 * Failures of the movement, description, names or split steps show an error and return,
	 * leaving earlier steps applied.
	 */
	public void assimilateStatus(String statusDescription) {
		// Strips "success" plus one separator character, the same eight characters assimilateNames
		// drops.
		if(statusDescription.startsWith("success"))
			statusDescription = statusDescription.substring(8);
		String[] alines = statusDescription.split("\n");
		// Logs each line between dashes so leading or trailing spaces show in the log.
		for(int i=0; i<alines.length; i++) Log.i("SS", "-"+alines[i]+"-");
		String[] sections = statusDescription.split("statusseparator");
		// Kept so they can be copied onto the session when this response brings no newer names;
		// the session may be replaced below.
		String oldNicknamesForPlayers[] = session.nicknamesForPlayers;
		String[] generallines = sections[0].split("\n");
		
		// Each lookup keeps the last section starting with its keyword; indexOf then returns the
		// position of the first section equal to that text. Short keywords such as "sit" match any
		// section beginning with those letters.
		int indexOfRevisionSection = -1;
		for(String section : sections) if(section.startsWith("revision")) indexOfRevisionSection = Arrays.asList(sections).indexOf(section);
		int indexOfNamesSection = -1;
		for(String section : sections) if(section.startsWith("names")) indexOfNamesSection = Arrays.asList(sections).indexOf(section);
		int indexOfBdSplitSection = -1;
		for(String section : sections) if(section.startsWith("bdsplits")) indexOfBdSplitSection = Arrays.asList(sections).indexOf(section);
		int indexOfParallelSection = -1;
		for(String section : sections) if(section.startsWith("parallel")) indexOfParallelSection = Arrays.asList(sections).indexOf(section);
		int indexOfStrataSection = -1;
		for(String section : sections) if(section.startsWith("strat")) indexOfStrataSection = Arrays.asList(sections).indexOf(section);
		int indexOfSittersSection = -1;
		for(String section : sections) if(section.startsWith("sit")) indexOfSittersSection = Arrays.asList(sections).indexOf(section);
		int indexOfHandicapsSection = -1;
		for(String section : sections) if(section.startsWith("handi")) indexOfHandicapsSection = Arrays.asList(sections).indexOf(section);
		int indexOfBoardResetsSection = -1;
		for(String section : sections) if(section.startsWith("bdresets")) indexOfBoardResetsSection = Arrays.asList(sections).indexOf(section);
		int indexOfTagsSection = -1;
		for(String section : sections) if(section.startsWith("tags")) indexOfTagsSection = Arrays.asList(sections).indexOf(section);
		int indexOfPremiaSection = -1;
		for(String section : sections) if(section.startsWith("gradj")) indexOfPremiaSection = Arrays.asList(sections).indexOf(section);

		// The movement is rebuilt only when the session has no movement code yet or the response
		// carries a revision section; otherwise the current session is kept and only refreshed
		// below.
		if(session.movementCode==null || indexOfRevisionSection!=-1) {
			Session newSession;
			try {
				int actualOnlineNumberOfRounds = -1;
				int[] actualOnlineNumbersOfTables = null;
				int boolUsesRover = 0;
				if(generallines.length>6) {
					String[] descriptionFields = generallines[6].substring(4).split("\\.");
					if(descriptionFields.length>4) {
						try {
							actualOnlineNumberOfRounds = Integer.valueOf(descriptionFields[4]);
						} catch (Exception e) {
							actualOnlineNumberOfRounds = -1;
						}
					}
					if(descriptionFields.length>5) {
						String[] parts = descriptionFields[5].split("/");
						actualOnlineNumbersOfTables = new int[parts.length];
						// a malformed entry leaves the remaining tables at -1
						try {
							Arrays.fill(actualOnlineNumbersOfTables, -1);
							for(int i=0; i<parts.length; i++)
								actualOnlineNumbersOfTables[i]=Integer.valueOf(parts[i]);
						} catch (Exception e) {}
					}
					if(descriptionFields.length>15) {
						try {
							boolUsesRover = Integer.valueOf(descriptionFields[15]);
						} catch (Exception e) {
							boolUsesRover = 0;
						}
					}
				}
				String revisionSection = indexOfRevisionSection!=-1 ? sections[indexOfRevisionSection] : null;
				// Without a revision section, null is passed as the movement text.
				newSession = Session.initializeFromString(revisionSection, actualOnlineNumberOfRounds, actualOnlineNumbersOfTables, boolUsesRover);
				newSession.boolRoverActive = false;
				if("true".equals(generallines[1].substring(6))) {
					if(!newSession.compatibleWithRover) throw new Exception("incongruousrover");
					newSession.activateRover();
				}
			} catch (Exception e) {
				// Any failure while building the session vibrates, toasts a message chosen by the
				// exception text, shows the movement error and returns with the previous session
				// untouched; a "resperr" message is shown from its ninth character on.
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				if(e.getMessage()==null)
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Passchfail), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("serverunreachable"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("movfilenotfound"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Movefilenotfound), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("descfilenotfound"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Descfilenotfound), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("incongruousrover"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Incongruousrover), Toast.LENGTH_LONG).show();
				else if(e.getMessage().startsWith("resperr"))
					Toast.makeText(BrianActivity.activity, e.getMessage().substring(8), Toast.LENGTH_LONG).show();
				BrianActivity.showErrorResId( R.string.Cdntgetmovement);
				return;
			}
			// The new session replaces the old one only after it built without error, and is then
			// linked back to this tournament.
			session = newSession;
			newSession.tournament = this;
			Log.i("ss","updated movement");
		} else
			Log.i("sx","not updated movement");
		defaultAttachment = Attachment.valueOf(generallines[2].substring(4));
		pinString = generallines[3].substring(3);
		eventName = generallines[4].substring(3);
		try {
			String[] descriptionFields = generallines[6].substring(4).split("\\.");
			// The description fields are applied to the session, new or kept, on every call; a
			// minimum version above the installed one asks the user to update.
			session.populateParametersFromOthStringArray(descriptionFields);
			if(session.minAndroidVersion>BrianActivity.activity.packageInfo.versionCode) BrianActivity.activity.demandUpdate(true);
		} catch (Exception e) {
			e.printStackTrace();
			if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
			BrianActivity.showErrorResId( R.string.Cdntgetgame);
			return;
		}

		int age=-1, readGameSerialNumber=-1, readTournamentRevision=-1, readNamesRevision = -1;
		boolean boolHadNameList = false;
		try {
			// age.gameSerial+revision.namesRevision.x; a parsable fourth field marks a name list
			String revisions = generallines[8].split(" ")[1];
			// Example: a token "30.12+5.7.3" gives age 30, game serial 12, tournament revision 5,
			// names revision 7, and the parsable "3" sets boolHadNameList. A parse failure stops
			// the assignments there, leaving later values at -1 and the flag false.
			String[] rev1 = revisions.split("\\.");
			age = Integer.valueOf(rev1[0]);
			readGameSerialNumber = Integer.valueOf(rev1[1].split("\\+")[0]);
			readTournamentRevision = Integer.valueOf(rev1[1].split("\\+")[1]);
			readNamesRevision = Integer.valueOf(rev1[2]);
			Integer.valueOf(rev1[3]);
			boolHadNameList = true;
		} catch (Exception e) {}
		// The results grid is rebuilt from scratch with the current session's sizes, so results
		// not in this response are dropped.
		handInfos = new HandInfo
				[session.numberOfRounds]
				[session.numberOfTables]
				[session.numberOfBoards];
		// Both lists restart empty on each status.
		adjustments = new LinkedList<Adjustment>();
		adjustedHandInfos = new LinkedList<HandInfo>();
		HandInfo hi = null;
		// Lines from index 9 on are either results or "ADJ" lines. An ADJ line attaches to hi, the
		// result parsed most recently, so it must follow the result it adjusts; axis adjustments
		// are checked before seat adjustments.
		for(int a=9; a<generallines.length; a++) {
			Log.i("L",generallines[a]);
			
			if(generallines[a].startsWith("ADJ")) {
				Adjustment ai = Adjustment.readHttpMessage(generallines[a]);
				if(ai!=null) {
					if(ai.axis==Axis.NORTHSOUTH)
						hi.nsAdjustment = ai;
					else if(ai.axis==Axis.EASTWEST)
						hi.ewAdjustment = ai;
					else if(ai.seat==Seat.NORTH)
						hi.nAdjustment = ai;
					else if(ai.seat==Seat.SOUTH)
						hi.sAdjustment = ai;
					else if(ai.seat==Seat.EAST)
						hi.eAdjustment = ai;
					else if(ai.seat==Seat.WEST)
						hi.wAdjustment = ai;
				}
				// The hand is appended even when readHttpMessage gives null, so the list has one
				// entry per ADJ line.
				adjustedHandInfos.add(hi);
			} else {
				// Result fields, dot separated: table, board, round, north-south unit, east-west
				// unit, vulnerability, contract level and north-south score. A contract that was
				// not passed out adds strain, penalty, declarer and a trick count at 8 to 11, so
				// the optional led card, auction and deal start at index 8 or 12.
				int pscPoint = 8;
				String[] cm = generallines[a].split("\\.");
				hi = new HandInfo();
				hi.tableNumber = Integer.valueOf(cm[0]);
				int bbn = Integer.valueOf(cm[1]);
				// Board numbers of 100000 or more pack a label with the serial: 300017 gives
				// serial 17 and label 300017 / 100000 - 1 = 2. Below that, label and serial are
				// equal.
				hi.boardSerialNumber = bbn % 100000;
				hi.boardLabelNumber = (bbn>=100000) ? (bbn / 100000 - 1) : (hi.boardSerialNumber);
				hi.roundNumber = Integer.valueOf(cm[2]);

				hi.nsSerialNumberFromMovement = Integer.valueOf(cm[3]);
				hi.ewSerialNumberFromMovement = Integer.valueOf(cm[4]);
				hi.vulnerability = Vulnerability.valueOf(cm[5]);
				hi.contractLevel = ContractLevel.valueOf(cm[6]);
				hi.nsScore = Integer.valueOf(cm[7]);
				// Passed-out hands carry no strain, penalty, declarer or trick count, so pscPoint
				// stays at 8.
				if(hi.contractLevel!=ContractLevel.PASSEDOUTLEVEL) {
					pscPoint = 12;
					hi.trumpSuit = TrumpSuit.valueOf(cm[8]);
					hi.penalty = Penalty.valueOf(cm[9]);				
					hi.declarerSeat = Seat.valueOf(cm[10]);
					// Field 11 is added to the contract's getContractedTricks() to pick the
					// outcome by ordinal, e.g. 9 plus -1 selects ordinal 8.
					hi.absoluteOutcome = AbsoluteHandOutcome.values()[hi.contractLevel.getContractedTricks() + Integer.valueOf(cm[11])];
				}
				// Each optional field is read only when the line is long enough, and only after
				// the one before it, so a line can end after the led card or the auction.
				if(cm.length>pscPoint) {
					hi.ledCard = PseudoCard.valueOf(cm[pscPoint++]);
					if(cm.length>pscPoint) {
						hi.auction = Auction.valueOf(cm[pscPoint++]);
						if(cm.length>pscPoint) {
							hi.deal = Deal.valueOf(cm[pscPoint++]);
						}
					}
					
				}
			}
			// Results are stored at round, table and serial minus boardOffset. ADJ lines reach
			// this line too and store their hand again in the same slot.
			handInfos[hi.roundNumber][hi.tableNumber][hi.boardSerialNumber-session.boardOffset] = hi;
		}
		
		// The sync time is set before deciding whether names change.
		BrianActivity.activity.lastNamesSyncTime = new Date();
		// Names are kept when the server's names revision and game serial are not newer than ours
		// and a name list was announced; the saved nicknames are then copied onto the session,
		// which may have been rebuilt above.
		if(readNamesRevision<=namesRevision && readGameSerialNumber<=gameSerialNumberInSlot && boolHadNameList) {
			if(oldNicknamesForPlayers != null)
				session.nicknamesForPlayers = oldNicknamesForPlayers;
		} else if(indexOfNamesSection!=-1) {
			try {
				loadNamesFromLines(sections[indexOfNamesSection].substring(6).split("\n"));
			} catch (Exception e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				BrianActivity.showError(e.getMessage());
				return;
			}
			// Revision and age are taken only when the general lines carried a complete revision
			// token.
			if(boolHadNameList) {
				namesRevision = readNamesRevision;
				ageSecsAtLastQuery = age;
			}
		} else if(boolHadNameList) {
			try {
				throw new Exception("No names returned");
			} catch (Exception e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				BrianActivity.showError(e.getMessage());
				return;
			}
		}
		
		// A higher game serial means a new game in this slot: local game info is reset and
		// namesRevision goes back to -1, even if names were loaded just above. The tournament
		// revision is then taken from the server.
		if(boolHadNameList) {
			if(gameSerialNumberInSlot<readGameSerialNumber) {
				BrianActivity.activity.resetLocalGameInfo();
				namesRevision = -1;
			}
			gameSerialNumberInSlot = readGameSerialNumber;
			session.revision = readTournamentRevision;
		}
		// Each section text drops its keyword plus one separator character: "bdsplits" has eight
		// letters, hence substring(9). A failing split sanity check shows the error and returns
		// before the remaining sections.
		if(indexOfBdSplitSection!=-1) {
			session.sessionSplitInfo.populateWithLinesString(sections[indexOfBdSplitSection].substring(9));
			try {
				session.boardSplitInfoSanityCheck();
			} catch (InvalidBoardSplitInfoException e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				BrianActivity.showError(e.getMessage());
				return;
			}
		} 
		// Same keyword-plus-one rule: the tags section drops 5 characters, and the strata,
		// sitters, handicaps and gross adjustment sections drop 6, 4, 6 and 6.
		if(indexOfTagsSection!=-1)
			session.populateTagsWithLinesString(sections[indexOfTagsSection].substring(5));
		if(indexOfStrataSection!=-1)
			session.populateStrataWithLinesString(sections[indexOfStrataSection].substring(6));
		if(indexOfSittersSection!=-1)
			session.populateSittersWithLinesString(sections[indexOfSittersSection].substring(4));
		if(indexOfHandicapsSection!=-1)
			session.populateHandicapsWithLinesString(sections[indexOfHandicapsSection].substring(6));
		if(indexOfPremiaSection!=-1)
			session.populateGrossAdjustmentsWithLinesString(sections[indexOfPremiaSection].substring(6));
		// Cached board names are cleared so getBoardName rebuilds them from the new reset series.
		if(indexOfBoardResetsSection!=-1) {
			namesForBoards = null;
			session.populateBoardResetsWithLinesString(sections[indexOfBoardResetsSection].substring(9));
		}
		
		// Pivot info is built after all sections have been applied, then the session is flagged as
		// fully initialised.
		session.populatePivotInfo();
		session.boolPostInitializationComplete=true;
		
		// Parallel events are rebuilt from scratch whenever the section is present; otherwise the
		// existing list is kept.
		if(indexOfParallelSection!=-1) {
			parallelTournaments.clear();
			// The section, minus "parallel" and one character, is split on "paraslot"; each slot
			// is a name line followed by that event's own status, whose parts are separated by
			// "paraseparator".
			String[] paraStrings = sections[indexOfParallelSection].substring(9).split("paraslot");
			for(String pString : paraStrings) {
				if(pString==null || pString.equals(""))
					continue;
				// The first line of a slot is the parallel event's name; splitting with limit 2
				// stops after that first line.
				String paraname = pString.split("\n",2)[0];
				// Part 0 holds the event's general lines, read as above for rounds, tables and
				// rover; part 1 is its movement text.
				String[] parteile = pString.substring(paraname.length()+1).split("paraseparator");
				Session parallelSession;
				try {
					String[] paraGeneralLines = parteile[0].split("\n");
					int actualOnlineNumberOfRounds = -1;
					int[] paraActualOnlineNumbersOfTables = null;
					int boolUsesRover = 0;
					if(paraGeneralLines.length>6) {
						String[] descriptionFields = paraGeneralLines[6].substring(4).split("\\.");
						if(descriptionFields.length>4) {
							try {
								actualOnlineNumberOfRounds = Integer.valueOf(descriptionFields[4]);
							} catch (Exception e) {
								actualOnlineNumberOfRounds = -1;
							}
						}
						if(descriptionFields.length>5) {
							String[] parts = descriptionFields[5].split("/");
							paraActualOnlineNumbersOfTables = new int[parts.length];
							try {
								Arrays.fill(paraActualOnlineNumbersOfTables, -1);
								for(int i=0; i<parts.length; i++)
									paraActualOnlineNumbersOfTables[i]=Integer.valueOf(parts[i]);
							} catch (Exception e) {}
						}
						if(descriptionFields.length>15) {
							try {
								boolUsesRover = Integer.valueOf(descriptionFields[15]);
							} catch (Exception e) {
								boolUsesRover = 0;
							}
						}
					}
				
					parallelSession = Session.initializeFromString(parteile[1], actualOnlineNumberOfRounds, paraActualOnlineNumbersOfTables, boolUsesRover);
				} catch (Exception e) { e.printStackTrace(); continue; }
				// A slot whose session fails to build or comes back null is skipped without
				// affecting the other slots.
				if(parallelSession==null) continue;
				Tournament paraTournament = new Tournament(parallelSession);
				paraTournament.eventName = paraname;
				// The slot's text is turned back into the statusseparator form and fed to
				// assimilateStatus on the new tournament, which parses it like a top-level status.
				String newpStatus = pString.substring(paraname.length()+1).replace("paraseparator","statusseparator");
				paraTournament.assimilateStatus(newpStatus);
				parallelTournaments.add(paraTournament);
			}
		}
	}

	/**
	 * Same layout as the server's revision token minus the leading age: serial 12, revision 5,
	 * names 7 and results -1 give "12+5.7.-1".
	 */
	public String getRevisionsString() {
		return gameSerialNumberInSlot+"+"+session.revision+"."+namesRevision+"."+resultsRevision;
	}

	/**
	 * Parses lines of code (each line has a one-letter code followed by actual name string)
	 * and loads the proper one for this object.
	 *
	 * @param lines - string lines to parse
	 */
	public void loadNamesFromLines(final String lines[]) {
		// One list per line code; after sorting, each list that received at least one line
		// replaces the matching name array, while codes with no lines leave existing names
		// untouched.
		final ArrayList<String> pAL = new ArrayList<String>();
		final ArrayList<String> poAL = new ArrayList<String>();
		final ArrayList<String> teAL = new ArrayList<String>();
		final ArrayList<String> tnAL = new ArrayList<String>();
		final ArrayList<String> boAL = new ArrayList<String>();
		final ArrayList<String> taAL = new ArrayList<String>();
		final ArrayList<String> evnmAL = new ArrayList<String>();
		final ArrayList<String> seAL = new ArrayList<String>();
		final ArrayList<String> pnAL = new ArrayList<String>();
		final ArrayList<String> plAL = new ArrayList<String>();
		final ArrayList<String> bnAL = new ArrayList<String>();
		final ArrayList<String> tnnAL = new ArrayList<String>();
		final ArrayList<String> evnnmAL = new ArrayList<String>();
		final ArrayList<String> snAL = new ArrayList<String>();
		final ArrayList<String> dnmAL = new ArrayList<String>();
		final ArrayList<String> snmAL = new ArrayList<String>();
		//
		for(final String line : lines) {
			// legal codes: P, R, T, t, B, b, C, c, X, D, E, e, S, r, p, s
			if((line == null) || (line.length() <= 0)) {
				continue;
			}
			// The first character picks the list and the rest of the line is the value; lines with
			// unknown codes are dropped.
			switch(line.charAt(0)) {
				case 'P':
					pAL.add(line.substring(1));
					break;
				case 'R':
					poAL.add(line.substring(1));
					break;
				case 'T':
					teAL.add(line.substring(1));
					break;
				case 't':
					tnAL.add(line.substring(1));
					break;
				case 'B':
					boAL.add(line.substring(1));
					break;
				case 'b':
					bnAL.add(line.substring(1));
					break;
				case 'C':
					taAL.add(line.substring(1));
					break;
				case 'c':
					tnnAL.add(line.substring(1));
					break;
				case 'X':
					snmAL.add(line.substring(1));		// scorer name
					break;
				case 'D':
					dnmAL.add(line.substring(1));
					break;
				case 'E':
					evnmAL.add(line.substring(1));
					break;
				case 'e':
					evnnmAL.add(line.substring(1));
					break;
				case 'S':
					seAL.add(line.substring(1));
					break;
				case 'r':
					pnAL.add(line.substring(1));
					break;
				case 'p':
					plAL.add(line.substring(1));
					break;
				case 's':
					snAL.add(line.substring(1));
					break;
				default:		// basically skip
			}
		}
		pAL.size();
		// 'R' lines become pair names in order; any that Validation.asPairName rejects is replaced
		// by the localized invalid-name text, so indexes stay aligned with pair numbers. Fewer
		// lines than before shrink the array.
		if(poAL.size() > 0) {
			namesForPlayers = new String[poAL.size()];
			for(int i = 0; i < poAL.size(); i++) {
				final String name = poAL.get(i);
				if(Validation.asPairName(name)) {
					namesForPlayers[i] = name;
				} else {
					namesForPlayers[i] = BrianActivity.activity.getString(R.string.Invalidpairnamesub);
				}
			}
		}
		if(teAL.size() > 0) {
			namesForTeams = new String[teAL.size()];
			for(int i = 0; i < teAL.size(); i++) {
				namesForTeams[i] = teAL.get(i);
			}
		}
		if(boAL.size() > 0) {
			namesForBoards = new String[boAL.size()];
			for(int i = 0; i < boAL.size(); i++) {
				namesForBoards[i] = boAL.get(i);
			}
		}
		if(taAL.size() > 0) {
			namesForTables = new String[taAL.size()];
			for(int i = 0; i < taAL.size(); i++) {
				namesForTables[i] = taAL.get(i);
			}
		}
		if(evnmAL.size() > 0) {
			eventName = evnmAL.get(0);		// only the first is used
		}
		if(seAL.size() > 0) {
			namesForSides = new String[seAL.size()];
			for(int i = 0; i < seAL.size(); i++) {
				namesForSides[i] = seAL.get(i);
			}
		}
		plAL.size();
		//
		if(pnAL.size() > 0) {
			// 'r' player nicknames, 't' team nicknames and 's' side nicknames go to the session's
			// arrays, while board and table nicknames stay on this tournament.
			session.nicknamesForPlayers = new String[pnAL.size()];
			for(int i = 0; i < pnAL.size(); i++) {
				session.nicknamesForPlayers[i] = pnAL.get(i);
			}
		}
		if(tnAL.size() > 0) {
			session.nicknamesForTeams = new String[tnAL.size()];
			for(int i = 0; i < tnAL.size(); i++) {
				session.nicknamesForTeams[i] = tnAL.get(i);
			}
		}
		if(bnAL.size() > 0) {
			nicknamesForBoards = new String[bnAL.size()];
			for(int i = 0; i < bnAL.size(); i++) {
				nicknamesForBoards[i] = bnAL.get(i);
			}
		}
		if(tnnAL.size() > 0) {
			nicknamesForTables = new String[tnnAL.size()];
			for(int i = 0; i < tnnAL.size(); i++) {
				nicknamesForTables[i] = tnnAL.get(i);
			}
		}
		if(snAL.size() > 0) {
			session.nicknamesForSides = new String[snAL.size()];
			for(int i = 0; i < snAL.size(); i++) {
				session.nicknamesForSides[i] = snAL.get(i);
			}
		}
		if(evnnmAL.size() > 0) {
			eventNickname = evnnmAL.get(0);	// only the first is used
		}
		// Director ('D') and scorer ('X') names keep only the first line of their code, like the
		// event name and nickname.
		if(dnmAL.size() > 0) {
			directorName = dnmAL.get(0);
		}
		if(snmAL.size() > 0) {
			scorerName = snmAL.get(0);
		}
	}

	/**
	 * A table is marked true when no round has an entry for it in session.info. Example: with
	 * three tables and table 2 null in every round, the result is [false, false, true].
	 */
	public boolean[] getByeTableMask() {
		final boolean calc[] = new boolean[session.numberOfTables];
		// every table starts as a bye table
		Arrays.fill(calc, true);
		// Counts tables not yet seen in any round; reaching 0 ends the outer loop early.
		int count = session.numberOfTables;
		for(final int[][] tables : session.info) {
			for(int tableNumber = 0; tableNumber < session.numberOfTables; tableNumber++) {
				final int[] roundAndTable = tables[tableNumber];
				if((roundAndTable == null) ||
					(calc[tableNumber] == false)
				) {
					;		// nothing to do
				} else {
					calc[tableNumber] = false;
					count--;
				}
			}
			if(count == 0) {
				break;
			}
		}
		return calc;
	}

	/**
	 * see if a result exists for the given pair and board
	 *
	 * @param pairOrPS - 0-based
	 * @param inBoardNumber - 0-based
	 * @return true if a result exists
	 */
	public Boolean resultExistsForPair(final int pairOrPS, final int inBoardNumber) {
		// Thin wrapper over getResultForPair that returns a boxed Boolean.
		return (getResultForPair(pairOrPS, inBoardNumber) != null);
	}

	/**
	 * @param pairOrPS - a pair or player number (0-based)
	 * @param inBoardNumber - 0-based
	 * @return HandInfo for the board played by the pair, or null if none
	 */
	public HandInfo getResultForPair(final int pairOrPS, final int inBoardNumber) {
		// Scans rounds, then tables, and returns the first non-null result of the board where the
		// pair sat either way; pair numbers are compared as HandInfo reports them. Null when none
		// match.
		for(final HandInfo[][] hit : handInfos) {
			for(final HandInfo[] boardh : hit) {
				if((boardh[inBoardNumber] != null) &&
					((boardh[inBoardNumber].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == pairOrPS) ||
					(boardh[inBoardNumber].getPairNumberWhoPlayedAxis(Axis.EASTWEST) == pairOrPS))) {
					return boardh[inBoardNumber];
				}
			}
		}
		return null;
	}

	/**
	 * @param personIndex 0 based
	 * @param boardNumber board index
	 * @return HandInfo for the board played by the person, or null if none
	 */
	public HandInfo getResultForPerson(final int personIndex, final int boardNumber) {
		// Same scan as getResultForPair but matches the person at any of the four seats.
		for(final HandInfo[][] hit : handInfos) {
			for(final HandInfo[] boardinf : hit) {
				if((boardinf[boardNumber] != null) &&
					// check all four seats
					((boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.NORTH) == personIndex) ||
					(boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.SOUTH) == personIndex) ||
					(boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.EAST) == personIndex) ||
					(boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.WEST) == personIndex))) {
					return boardinf[boardNumber];
				}
			}
		}
		return null;
	}

	/**
	 * @param inRound - 0-based
	 * @param inBoard - 0-based
	 * @return array with table numbers for the pairs
	 */
	public int[] getTablesPlayingBoardOnRound(final int inRound, final int inBoard) {
		// Two passes over the round's rows: the first counts tables whose board list contains
		// inBoard, the second fills the array in table order. Entries before infoOffset hold the
		// seated units and are skipped; a table counts once even if the board appears twice in its
		// row.
		int tCount = 0;
		final int b = inBoard;	// 0 based
		for(final int[] br : session.info[inRound]) {
			// loop
			if(br == null) {
				;
			} else {
				final int bi[] = br;
				for(int i = session.infoOffset; i < bi.length; i++) {
					if(bi[i] == b) {
						tCount++;
						break;
					}
				}
			}
		}
		// Boards are compared with the raw values stored in the rows, with no boardOffset applied.
		final int tables[] = new int[tCount];
		int tc = 0;
		for(int j = 0; j < session.info[inRound].length; j++) {
			final int bi[] = session.info[inRound][j];
			if(bi == null) {
				;
			} else {
				for(int i = session.infoOffset; i < bi.length; i++) {

					if(bi[i] == b) {
						tables[tc] = j;
						tc++;
						break;
					}
				}
			}
		}
		return tables;
	}

	/**
	 * get scoring metric for this event as per scoring type
	 *
	 * @return null if no scoring type is set
	 */
	public ScoreMetric getScoringMetric() {
		// scoringTypeOrdinal is read as an ordinal of the scoring-type enum for the current
		// playing unit, so the same number means different types for pairs and teams; types not
		// listed leave null.
		ScoreMetric dt = null;
		switch(session.playingUnit) {
			case INDIVIDUALTYPE:
				switch(IndividualScoringType.values()[scoringTypeOrdinal]) {
					case BUTLERIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case CROSSIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case NEUBERGCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					case UNCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					default:
				}
				break;
			case PAIRTYPE:
				switch(PairsScoringType.values()[scoringTypeOrdinal]) {
					case BUTLERIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case CROSSIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case NEUBERGCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					case UNCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					default:
				}
				break;
			case TEAMTYPE:
				switch(TeamsScoringType.values()[scoringTypeOrdinal]) {
					case AGGREGATETYPE:
						dt = ScoreMetric.AGGREGATE;
						break;
					case IMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					default:
				}
				break;
			default:
				break;
		}
		return dt;
	}

	/**
	 * @return name of scoring type
	 */
	public String getScoringTypeName() {
		// Returns an empty string for playing units other than the three handled.
		String hlp = new String("");
		switch(session.playingUnit) {
			case INDIVIDUALTYPE:
				hlp = IndividualScoringType.values()[scoringTypeOrdinal].getName();
				break;
			case PAIRTYPE:
				hlp = PairsScoringType.values()[scoringTypeOrdinal].getName();
				break;
			case TEAMTYPE:
				hlp = TeamsScoringType.values()[scoringTypeOrdinal].getName();
				break;
			default:
				break;
		}
		return hlp;
	}

	/**
	 * get HandInfo structures for selected board and axis or empty if none found
	 *
	 * @param inBoardIndex - Board index (0-based)
	 * @param axis - which axis
	 * @return HandInfo array for the selected axis and boardnumber
	 */
	public HandInfo[] getPlayInfosForBoardAndAxis(final int inBoardIndex, final Axis axis) {
		// Counts matching results first so the array is exact, then fills it in the same round and
		// table order. An empty array, not null, comes back when nothing matches.
		int numOfInfos = 0;
		final int bh = inBoardIndex;	// 0-based
		// first round, find out count
		for(final HandInfo[][] hit : this.handInfos) {
			for(final HandInfo[] boardh : hit) {
				if(boardh[bh] != null) {
					Adjustment adj;
					if(axis == Axis.NORTHSOUTH) {
						adj = boardh[bh].nsAdjustment;
					} else {
						adj = boardh[bh].ewAdjustment;
					}
					// A result is left out when its adjustment for the given axis has BANISHTYPE
					// as its first type; any axis other than north-south reads the east-west
					// adjustment.
					if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
						numOfInfos++;
					}
				}
			}
		}
		final HandInfo newHandInfos[] = new HandInfo[numOfInfos];
		int counter = 0;
		// second round, record
		for(final HandInfo[][] hit2 : this.handInfos) {
			for(final HandInfo[] boardh2 : hit2) {
				if(boardh2[bh] != null) {
					Adjustment adj;
					if(axis == Axis.NORTHSOUTH) {
						adj = boardh2[bh].nsAdjustment;
					} else {
						adj = boardh2[bh].ewAdjustment;
					}
					if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
						newHandInfos[counter] = boardh2[bh]; counter++;
					}
				}
			}
		}
		return newHandInfos;
	}

	/**
	 * get HandInfo structures for selected board, split tag and axis or empty if none found
	 *
	 * @param inBoardIndex - Board index
	 * @param splitTag - split tag the HandInfo must carry
	 * @param axis - which axis
	 * @return HandInfo array for the selected axis and boardnumber
	 */
	public HandInfo[] getPlayInfosForBoardTagAndAxis(final int inBoardIndex, final int splitTag, final Axis axis) {
		// Same two-pass filter as getPlayInfosForBoardAndAxis, also requiring the result's
		// splitTag to equal the given tag.
		int numOfInfos = 0;
		final int bh = inBoardIndex;

		// first round, find out count
		for(final HandInfo[][] hit : this.handInfos) {
			for(final HandInfo[] boardh : hit) {
				if(boardh[bh] != null) {
					if(boardh[bh].splitTag == splitTag) {
						Adjustment adj;
						if(axis == Axis.NORTHSOUTH) {
							adj = boardh[bh].nsAdjustment;
						} else {
							adj = boardh[bh].ewAdjustment;
						}
						if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
							numOfInfos++;
						}
					}
				}
			}
		}

		final HandInfo newHandInfos[] = new HandInfo[numOfInfos];
		int counter = 0;
		// second round, record
		for(final HandInfo[][] hit2 : this.handInfos) {
			for(final HandInfo[] boardh2 : hit2) {
				if(boardh2[bh] != null) {
					if(boardh2[bh].splitTag == splitTag) {
						Adjustment adj;
						if(axis == Axis.NORTHSOUTH) {
							adj = boardh2[bh].nsAdjustment;
						} else {
							adj = boardh2[bh].ewAdjustment;
						}
						if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
							newHandInfos[counter] = boardh2[bh];
							counter++;
						}
					}
				}
			}
		}
		return newHandInfos;
	}

	/**
	 * Retrieve HandInfo structures sorted by NS Score (ignore adjustments)
	 *
	 * @param boardIndexZero - zero based index for board
	 * @return HandInfo array for the selected boardIndex
	 */
	public HandInfo[] getResultsForBoardSortedByNSScore(final int boardIndexZero) {
		// Collects every result for the board in round then table order and sorts them ascending
		// by north-south score; adjustments do not affect the order.
		int count = 0;
		for(final HandInfo[][] bh : this.handInfos) {
			for(final HandInfo[] xyz : bh) {
				// for the specified hand index
				if(xyz[boardIndexZero] != null) {
					count++;
				}
			}
		}
		final HandInfo hArray[] = new HandInfo[count];
		final int nsArray[] = new int[count];
		count = 0;		// start all over
		for(final HandInfo[][] bh : this.handInfos) {
			for(final HandInfo[] xyz : bh) {
				if(xyz[boardIndexZero] != null) {
					nsArray[count] = xyz[boardIndexZero].nsScore;
					hArray[count] = xyz[boardIndexZero];
					count++;
				}
			}
		}

		// simple bubble sort, ascending by NS score
		for(int i = 0; i < count; i++) {
			// Bubble sort that swaps only on strictly smaller scores, so equal scores keep their
			// grid order: scores [50, -100, 50] end as [-100, 50, 50] with the two 50s in their
			// original order.
			for(int j = 1; j < count; j++) {
				if(nsArray[j] < nsArray[j - 1]) {
					// switch them
					int v = nsArray[j];
					nsArray[j] = nsArray[j - 1];
					nsArray[j - 1] = v;
					// now switch them in hArray
					final HandInfo h = hArray[j];
					hArray[j] = hArray[j - 1];
					hArray[j - 1] = h;
				}
			}
		}
		return (hArray);
	}

	/**
	 * get play info structures sorted by board number for the boards played by that player
	 *
	 * @param playerNumber - player number we are looking for
	 * @return HandInfo array for the boards the player played, in board order
	 */
	public HandInfo[] getPlayInfosForPlayerIndexSortedByBoardNumber(final int playerNumber) {
		// Counts, records and places the matching results in three passes that visit handInfos in
		// the same order, so counter points at the same result in each pass. Each result lands at
		// the slot that Sort.getRankings gives for its board serial number.
		int sortOrderArray[];			// in which order do I fill output array?
		// first find out how many
		if(session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			int countOfInfos = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							// In individual events a side's number packs two persons as first *
							// 10000 + second, so 30007 holds persons 3 and 7; the player matches
							// either half on either side.
							if ((nsPairNo % 10000 == playerNumber) || (nsPairNo / 10000 == playerNumber) ||
								(ewPairNo % 10000 == playerNumber) || (ewPairNo / 10000 == playerNumber))
								countOfInfos++;
						}
					}
				}
			}
			sortOrderArray = new int[countOfInfos];
			int counter = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((nsPairNo % 10000 == playerNumber) || (nsPairNo / 10000 == playerNumber) ||
								(ewPairNo % 10000 == playerNumber) || (ewPairNo / 10000 == playerNumber)) {
								sortOrderArray[counter] = h.boardSerialNumber;
								counter++;
							}
						}
					}
				}
			}
			// Board serial numbers are replaced by their ranks; the third pass uses them as output
			// positions.
			sortOrderArray = Sort.getRankings(sortOrderArray);
			final HandInfo hArray[] = new HandInfo[counter];			// same size as sortOrderArray
			counter = 0;		// start all over
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {			// for every round, for every board we had
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int ns = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ew = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((ns % 10000 == playerNumber) || (ns / 10000 == playerNumber) ||
								(ew % 10000 == playerNumber) || (ew / 10000 == playerNumber)) {
								// put it into its place
								hArray[sortOrderArray[counter]] = h;
								// counter walks the rank array in step with the matching results,
								// which is why the passes must keep the same order.
								counter++;
							}
						}
					}
				}
			}
			return hArray;
		}
		{
			// Reached only for pair and team units, since the individual branch returns; here the
			// player number must equal a whole side number.
			int countOfInfos = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((nsPairNo == playerNumber) || (ewPairNo == playerNumber))
								countOfInfos++;
						}
					}
				}
			}
			sortOrderArray = new int[countOfInfos];
			int counter = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((nsPairNo == playerNumber) || (ewPairNo == playerNumber)) {
								sortOrderArray[counter] = h.boardSerialNumber;
								counter++;
							}
						}
					}
				}
			}
			sortOrderArray = Sort.getRankings(sortOrderArray);
			final HandInfo hArray[] = new HandInfo[counter];			// same size as sortOrderArray
			counter = 0;		// start all over
			// put each info at its ranked position
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {			// for every round, for every board we had
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int ns = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ew = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if(((ns == playerNumber) || (ew == playerNumber))) {
								// put it into its place
								hArray[sortOrderArray[counter]] = h;
								counter++;
							}
						}
					}
				}
			}
			return hArray;
		}
	}

	
	/**
	 * Same gather-then-bubble-sort pattern as getResultsForBoardSortedByNSScore, keyed on the
	 * north-south pair number; equal keys keep grid order.
	 */
	public HandInfo[] getResultsForBoardSortedByNSPairNumber(int boardNumber) {
		int size = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					size++;
				}
			}
		}
		HandInfo[] result = new HandInfo[size];
		int[] helper = new int[size];
		int i = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					helper[i] = h[boardNumber].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
					result[i++] = h[boardNumber];

				}
			}
		}
		
		// The outer loop repeats the adjacent pass size times, enough for any order of keys.
		for (i = 0; i < size; i++) {
			for (int j = 1; j < size; j++) {
				if (helper[j] < helper[j - 1]) {
					int temp = helper[j];
					helper[j] = helper[j - 1];
					helper[j - 1] = temp;
					HandInfo hi = result[j];
					result[j] = result[j - 1];
					result[j - 1] = hi;
				}
			}
		}

		return result;		
	}

	/**
	 * Keyed on the person seated North, for individual events; otherwise the same as the pair
	 * version above.
	 */
	public HandInfo[] getResultsForBoardSortedByNPersonNumber(int boardNumber) {
		int size = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					size++;
				}
			}
		}
		HandInfo[] result = new HandInfo[size];
		int[] helper = new int[size];
		int i = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					helper[i] = h[boardNumber].getPersonNumberWhoPlayedSeat(Seat.NORTH);
					result[i++] = h[boardNumber];
				}
			}
		}

		for (i = 0; i < size; i++) {
			for (int j = 1; j < size; j++) {
				if (helper[j] < helper[j - 1]) {
					int temp = helper[j];
					helper[j] = helper[j - 1];
					helper[j - 1] = temp;
					HandInfo hi = result[j];
					result[j] = result[j - 1];
					result[j - 1] = hi;
				}
			}
		}

		return result;		
	}
	
	/**
	 * Builds a fresh score holder for the playing unit, sets its scoring type from
	 * scoringTypeOrdinal and, for pairs and teams, a victory point scale when the session's
	 * parameter is 0 or more, then fills it from this tournament.
	 */
	public void updateScoreInfo() throws Exception {
		switch (session.playingUnit) {
			case INDIVIDUALTYPE:
				scoreInfo = new IndividualTournamentScoreInfo();
				((IndividualTournamentScoreInfo)scoreInfo).scoringType = IndividualScoringType.values()[scoringTypeOrdinal];
				break;
			case PAIRTYPE:
				scoreInfo = new PairsTournamentScoreInfo();
				// The scale is copied only when set; a negative parameter leaves the holder's own
				// default.
				if (session != null) {
					if (session.victoryPointScaleParameter >= 0) {
						((PairsTournamentScoreInfo)scoreInfo).victoryPointScale = session.victoryPointScaleParameter;
					}
				}
				((PairsTournamentScoreInfo)scoreInfo).scoringType = PairsScoringType.values()[scoringTypeOrdinal];
				break;
			case TEAMTYPE:
				scoreInfo = new TeamsTournamentScoreInfo();
				if (session != null) {
					if (session.victoryPointScaleParameter >= 0) {
						((TeamsTournamentScoreInfo)scoreInfo).victoryPointScale = session.victoryPointScaleParameter;
					}
				}
				((TeamsTournamentScoreInfo)scoreInfo).scoringType = TeamsScoringType.values()[scoringTypeOrdinal];
				break;
			default:
				break;
		}
		// The scoring type and scale must be set before this call, which reads this tournament's
		// results.
		scoreInfo.updateFromTournament(this);
	}

	/*
	 * throws UnitPlayedAgainstSelfException at once when a pair meets itself;
	 * after the full scan throws UnitPlayedBoardMoreThanOnceException for the last duplicate found
	 */
	public void trySanityCheck() throws UnitPlayedBoardMoreThanOnceException {
		// Pair and team check; individual events are handed to individualTournamentTrySanityCheck,
		// which also rejects a person partnering themself.
		if (session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			individualTournamentTrySanityCheck();
			return;
		}
		//ArrayList[pair][board]
		int previousNSPairNumber = -1;
		ArrayList previousList = null;
		// One list of hands per pair and board; a list that is already non-empty when a hand
		// arrives marks a repeat.
		ArrayList[][] playedBoardsPerPair = new ArrayList[session.numberOfPairs][session.numberOfBoards];
		for (int roundIndex1 = 0; roundIndex1 < session.numberOfRounds; roundIndex1++) {
			for (int tableIndex1 = 0; tableIndex1 < session.numberOfTables; tableIndex1++) {
				for (int boardIndex1 = 0; boardIndex1 < session.numberOfBoards; boardIndex1++) {
					if (handInfos[roundIndex1][tableIndex1][boardIndex1] != null) {
						int nsPairNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
						int ewPairNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPairNumberWhoPlayedAxis(Axis.EASTWEST);
						// A side facing itself stops the scan at once.
						if (nsPairNumber == ewPairNumber) {
							throw new UnitPlayedAgainstSelfException(nsPairNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (playedBoardsPerPair[nsPairNumber][boardIndex1] == null) {
							playedBoardsPerPair[nsPairNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[ewPairNumber][boardIndex1] == null) {
							playedBoardsPerPair[ewPairNumber][boardIndex1] = new ArrayList();
						}
						ArrayList nsList = playedBoardsPerPair[nsPairNumber][boardIndex1];
						ArrayList ewList = playedBoardsPerPair[ewPairNumber][boardIndex1];
						// Example: pair 3 plays board 5 in round 1 and again in round 4; at round
						// 4 its list holds one hand, so pair 3 and that list are remembered, and
						// after the add the list holds both hands.
						if (nsList.size() > 0) {
							previousNSPairNumber = nsPairNumber; 
							previousList = nsList;
						}
						nsList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (ewList.size() > 0) {
							previousList = ewList;
							previousNSPairNumber = ewPairNumber; 
						}
						ewList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
					}					
				}
			}
		}
		// Only the last repeat found is reported, after the whole grid has been scanned.
		if (previousList != null) {
			throw new UnitPlayedBoardMoreThanOnceException(previousNSPairNumber, previousList);
		}
	}
	
	/*
	 * throws UnitPlayedAgainstSelfException or UnitPartneredSelfException at once on a bad seating;
	 * after the full scan throws UnitPlayedBoardMoreThanOnceException for the last duplicate found
	 */
	public void individualTournamentTrySanityCheck() throws UnitPlayedBoardMoreThanOnceException {
		//ArrayList[person][board]
		int previousNPersonNumber = -1;
		ArrayList previousList = null;
		// Indexed by person and board here, with one list per person.
		ArrayList[][] playedBoardsPerPair = new ArrayList[session.numberOfPersons][session.numberOfBoards];
		for (int roundIndex1 = 0; roundIndex1 < session.numberOfRounds; roundIndex1++) {
			for (int tableIndex1 = 0; tableIndex1 < session.numberOfTables; tableIndex1++) {
				for (int boardIndex1 = 0; boardIndex1 < session.numberOfBoards; boardIndex1++) {
					if (handInfos[roundIndex1][tableIndex1][boardIndex1] != null) {
						int nPersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.NORTH);
						int sPersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.SOUTH);
						int ePersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.EAST);
						int wPersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.WEST);
						// Opponent clashes report both persons packed as first * 10000 + second,
						// e.g. person 12 at North and East gives 120012; partner clashes report
						// the single person.
						if (nPersonNumber == ePersonNumber) {
							throw new UnitPlayedAgainstSelfException(nPersonNumber * 10000 + ePersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (nPersonNumber == wPersonNumber) {
							throw new UnitPlayedAgainstSelfException(nPersonNumber * 10000 + wPersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (sPersonNumber == ePersonNumber) {
							throw new UnitPlayedAgainstSelfException(sPersonNumber * 10000 + ePersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (sPersonNumber == wPersonNumber) {
							throw new UnitPlayedAgainstSelfException(sPersonNumber * 10000 + wPersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (nPersonNumber == sPersonNumber) {
							throw new UnitPartneredSelfException(nPersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (ePersonNumber == wPersonNumber) {
							throw new UnitPartneredSelfException(ePersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (playedBoardsPerPair[nPersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[nPersonNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[sPersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[sPersonNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[ePersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[ePersonNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[wPersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[wPersonNumber][boardIndex1] = new ArrayList();
						}
						ArrayList nList = playedBoardsPerPair[nPersonNumber][boardIndex1];
						ArrayList sList = playedBoardsPerPair[sPersonNumber][boardIndex1];
						ArrayList eList = playedBoardsPerPair[ePersonNumber][boardIndex1];
						ArrayList wList = playedBoardsPerPair[wPersonNumber][boardIndex1];
						if (nList.size() > 0) {
							previousNPersonNumber = nPersonNumber; 
							previousList = nList;
						}
						nList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (sList.size() > 0) {
							previousNPersonNumber = sPersonNumber; 
							previousList = sList;
						}
						sList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (eList.size() > 0) {
							previousNPersonNumber = ePersonNumber; 
							previousList = eList;
						}
						eList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (wList.size() > 0) {
							previousNPersonNumber = wPersonNumber; 
							previousList = wList;
						}
						wList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
					}					
				}
			}
		}
		// As in the pair version, the last repeated person and board found is reported.
		if (previousList != null) {
			throw new UnitPlayedBoardMoreThanOnceException(previousNPersonNumber, previousList);
		}
	}

	/**
	 * Lists pairs that sit out a round. Example: 5 pairs with pair 4 missing and rows (0,1) and
	 * (2,4) give [2, 3], since pair 2's row holds the missing pair and pair 3 has no row.
	 */
	public int[] getSitOutPairsForRound(int roundNumber) {
		//first suppress the missing pair if applicable
		boolean[] useIt = new boolean[session.numberOfPairs];
		// Every pair starts as sitting out; seating clears the flag below.
		Arrays.fill(useIt, true);
		// The missing pair is excluded from the result only when the event has an odd pair.
		if (session.boolOddPair && session.missingPair != -1) {
			useIt[session.missingPair] = false;
		}
		for (int[] item : session.info[roundNumber]) {
			//skip if square has not yet been filled in
			if (item == null) {
				continue;
			}
			// Rows that include the missing pair do not clear their other pair, which therefore
			// counts as sitting out.
			if (item[0] == session.missingPair || item[1] == session.missingPair) {
				continue;
			}
			useIt[item[0]] = false;
			useIt[item[1]] = false;
		}
		int usedNumberOfPairs = 0;
		for (int j = 0; j < session.numberOfPairs; j++) {
			if (useIt[j]) {
				usedNumberOfPairs++;
			}
		}
		int[] result = new int[usedNumberOfPairs];
		int count = 0;
		int j = 0;
		// j tracks i, so the result holds the pair indices themselves in ascending order.
		for (int i = 0; i < session.numberOfPairs; i++) {
			if (useIt[i]) {
				result[count++] = j;
			}
			j++;
		}
		return result;
	}

	/**
	 * Same approach for individual events with up to three missing persons; each is excluded only
	 * when oddPersonsCount reaches its number and its index is set.
	 */
	public int[] getSitOutPersonsForRound(int roundNumber) {
		//first suppress all persons defined as missingPersonx
		boolean[] useIt = new boolean[session.numberOfPersons];
		Arrays.fill(useIt, true);
		if (session.oddPersonsCount > 0 && session.missingPerson1 != -1) {
			useIt[session.missingPerson1] = false;
			if (session.oddPersonsCount > 1 && session.missingPerson2 != -1) {
				useIt[session.missingPerson2] = false;
				if (session.oddPersonsCount > 2 && session.missingPerson3 != -1) {
					useIt[session.missingPerson3] = false;
				}
			}
		}
		for (int[] item : session.info[roundNumber]) {
			//skip if square has not yet been filled in
			if (item == null) {
				continue;
			}
			// A row containing any missing person leaves all four of its seats marked as sitting
			// out.
			if (item[0] == session.missingPerson1 || item[0] == session.missingPerson2 || item[0] == session.missingPerson3 || item[1] == session.missingPerson1 || item[1] == session.missingPerson2 || item[1] == session.missingPerson3 || item[2] == session.missingPerson1 || item[2] == session.missingPerson2 || item[2] == session.missingPerson3 || item[3] == session.missingPerson1 || item[3] == session.missingPerson2 || item[3] == session.missingPerson3) {
				continue;
			}
			useIt[item[0]] = false;
			useIt[item[1]] = false;
			useIt[item[2]] = false;
			useIt[item[3]] = false;
		}
		int usedNumberOfPersons = 0;
		for (int j = 0; j < session.numberOfPersons; j++) {
			if (useIt[j]) {
				usedNumberOfPersons++;
			}
		}
		int[] result = new int[usedNumberOfPersons];
		int count = 0;
		int j = 0;
		for (int i = 0; i < session.numberOfPersons; i++) {
			if (useIt[i]) {
				result[count++] = j;
			}
			j++;
		}
		return result;
	}

	/**
	 * Counts complete results across this tournament and its parallel ones, sorts them by kind,
	 * then compares this session's per-round played counts with the boards scheduled per round to
	 * find the first incomplete, first empty and first-after-last-complete rounds.
	 */
	public TournamentSummary getSummary() {
		TournamentSummary summary = new TournamentSummary();
		
		boolean hasParallelTournaments;
		// The labelled block sets hasParallelTournaments true only when the list is non-null and
		// non-empty.
		safetyLabel: 
		{
		if (parallelTournaments == null || parallelTournaments.size() <= 0) {
			hasParallelTournaments = false; 
			break safetyLabel;
		} 
		hasParallelTournaments = true; 
		}

		// totalBoards adds the result counts of every session; totalRounds is the largest round
		// count among them.
		summary.totalBoards = session.getTotalNumberOfResults(); 
		summary.totalRounds = session.numberOfRounds; 

		if (hasParallelTournaments) {
			for (Tournament parallelTournament : parallelTournaments) {
				summary.totalBoards += parallelTournament.session.getTotalNumberOfResults(); 
				if (summary.totalRounds < parallelTournament.session.numberOfRounds) {
					summary.totalRounds = parallelTournament.session.numberOfRounds;
				}
			}
		}
		// Sized by the largest round count, while the completeness checks below look only at this
		// session's rounds.
		int[] totalBoardsPerRound  = new int[summary.totalRounds];
		int[] playedBoardsPerRound = new int[summary.totalRounds];
		
		//count -1 stands for this tournament, the rest for the parallel ones
		for (int count = -1; count < (hasParallelTournaments?parallelTournaments.size():0); count++) { 
			Tournament currentTournament;
			if (count == -1) {
				currentTournament = this;
			} else {
				currentTournament = parallelTournaments.get(count); 
			}

			int roundIndex = 0;
			for (HandInfo[][] handInfo : currentTournament.handInfos) {
				// Only this tournament's results fill the per-round played counts, which are
				// compared with this session's totals below.
				if (count == -1) playedBoardsPerRound[roundIndex] = 0;
				for (HandInfo[] handInfo2 : handInfo) {
					for (HandInfo handInfo3 : handInfo2) {
						if (handInfo3 != null) {
							// Only complete results count; each lands in one category, checked in
							// order: adjusted, grand slam, small slam, game (split further by
							// strain), passed out. Part scores are counted only in playedBoards.
							if (handInfo3.isResultComplete()) { 
								summary.playedBoards++;
								if (count == -1) playedBoardsPerRound[roundIndex]++;
								if (handInfo3.nsAdjustment != null || handInfo3.ewAdjustment != null) {
									summary.numberOfAdjustedBoards++;
								} else if (handInfo3.isGrandSlam()) {
									summary.numberOfGrandSlams++;
								} else if (handInfo3.isSlam()) {
									summary.numberOfSmallSlams++;
								} else if (handInfo3.isGame()) {
									summary.numberOfGames++;
									if (handInfo3.trumpSuit == TrumpSuit.NOTRUMPS) {
										summary.numberOfNTGames++;
									} else if (handInfo3.trumpSuit.isMajorSuit()) {
										summary.numberOfMajorGames++;
										if (handInfo3.trumpSuit == TrumpSuit.TRUMPSSPADES) {
											summary.numberOfSpadeGames++;
										} else {
											summary.numberOfHeartGames++;
										}
									} else if (handInfo3.trumpSuit.isMinorSuit()) {
										summary.numberOfMinorGames++;
										if (handInfo3.trumpSuit == TrumpSuit.TRUMPSCLUBS) {
											summary.numberOfClubGames++;
										} else {
											summary.numberOfDiamondGames++;
										}
									}
								} else if (handInfo3.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
									summary.numberOfPassOuts++;
								}
							}
						}
					}
				}
				roundIndex++;
			}

		}

		// Odd-pair pair events count scheduled boards from the movement rows, skipping empty rows,
		// rows with no boards and rows with the missing pair; each row contributes its length
		// minus its two unit entries.
		if (session.playingUnit == PlayingUnitType.PAIRTYPE && session.boolOddPair) {
			int roundIndex = 0;
			for (int[][] round : session.info) {
				totalBoardsPerRound[roundIndex] = 0;
				for (int[] oneResult : round) {
					if (oneResult == null) {
						continue;
					}
					if (oneResult.length <= session.infoOffset) { 
						continue;
					} 
					if (oneResult[0] == session.missingPair || oneResult[1] == session.missingPair) {
						continue;
					}
					totalBoardsPerRound[roundIndex] += oneResult.length - 2;
				}
				roundIndex++;
			}
		} else {
			// Otherwise each round gets boards per round times tables, e.g. 3 × 6 = 18; when
			// getBoardsPerRound throws, the rows are counted as in the odd-pair case.
			try {
				Arrays.fill(totalBoardsPerRound, session.getBoardsPerRound() * session.numberOfTables); 
			} catch (Exception e) {
				//boards per round not uniform: count them from the movement
				int roundIndex = 0;
				for (int[][] round : session.info) {
					totalBoardsPerRound[roundIndex] = 0;
					for (int[] oneResult : round) {
						if (oneResult == null) {
							continue;
						}
						if (oneResult.length <= session.infoOffset) {
							continue; 
						} 
						if (oneResult[0] == session.missingPair || oneResult[1] == session.missingPair) {
							continue;
						}
						totalBoardsPerRound[roundIndex] += oneResult.length - 2;
					}
					roundIndex++;
				}	
			}
		}

		// Example with 18 boards scheduled per round and played counts [18, 18, 7, 0]: last
		// complete round 1, first incomplete 2, first empty 3, and the round after the last
		// complete one is 2. A round with nothing scheduled and nothing played counts as complete.
		int lastCompleteRoundIndex = -1;
		for (int roundIndex = 0; roundIndex < session.numberOfRounds; roundIndex++) {
			if (playedBoardsPerRound[roundIndex] == totalBoardsPerRound[roundIndex]) {
				if (lastCompleteRoundIndex < roundIndex) {
					lastCompleteRoundIndex = roundIndex;
				}
			}
		}
		int firstIncompleteRoundIndex = session.numberOfRounds;
		int firstEmptyRoundIndex = session.numberOfRounds;
		for (int roundIndex = session.numberOfRounds - 1; roundIndex >= 0; roundIndex--) {
			if (playedBoardsPerRound[roundIndex] < totalBoardsPerRound[roundIndex]) {
				if (firstIncompleteRoundIndex > roundIndex) {
					firstIncompleteRoundIndex = roundIndex;
				}
			}
			// Rounds with no scheduled boards are not treated as empty.
			if (playedBoardsPerRound[roundIndex] == 0 && totalBoardsPerRound[roundIndex] > 0) {  // skip rounds with no boards
				if (firstEmptyRoundIndex > roundIndex) {
					firstEmptyRoundIndex = roundIndex;
				}
			}
		}
		if (firstIncompleteRoundIndex < session.numberOfRounds) {
			summary.firstIncompleteRound = firstIncompleteRoundIndex; 
			summary.fiPlayedBoards = playedBoardsPerRound[summary.firstIncompleteRound];
			summary.fiTotalBoards = totalBoardsPerRound[summary.firstIncompleteRound];
		} else {
			summary.firstIncompleteRound = -1; 
			summary.fiPlayedBoards = -1;
			summary.fiTotalBoards = -1;
		}
		if (firstEmptyRoundIndex < session.numberOfRounds) {
			summary.firstNonTrivialEmptyRound = firstEmptyRoundIndex; 
		} else {
			summary.firstNonTrivialEmptyRound = -1; 
		}
		// When the last round is complete this reports -1, even if an earlier round is not.
		if (lastCompleteRoundIndex < session.numberOfRounds - 1) {
			summary.firstAfterLastCompleteRound = lastCompleteRoundIndex + 1; 
			summary.falcPlayedBoards = playedBoardsPerRound[summary.firstAfterLastCompleteRound];
			summary.falcTotalBoards = totalBoardsPerRound[summary.firstAfterLastCompleteRound];
		} else {
			summary.firstAfterLastCompleteRound = -1; 
			summary.falcPlayedBoards = -1;
			summary.falcTotalBoards = -1;
		}
		// No winner is worked out here; these fields are set to their no-winner values.
		summary.winningPlayerIndex = -1; //no winner
		summary.winningNumerator   = 0;
		summary.winningDenominator = 0;
		return summary;
	}

	/**
	 * Formats a list of board indexes starting from its first entry.
	 */
	public String getBoardsString(int[] arrayOfOneOrMore) {
		return getBoardsStringWithOffset(0, arrayOfOneOrMore);
	}

	
	/**
	 * Entries before iOffset are ignored for the range test. No entries after the offset give the
	 * localized "none", one entry gives its name; otherwise a contiguous run of numeric names is
	 * written as "low-high" and anything else as a comma list of every name, including any before
	 * the offset.
	 */
	public String getBoardsStringWithOffset(int iOffset, int[] boards)
	{
		if (boards.length<=iOffset)
		{
			return new String(BrianActivity.activity.getString(R.string.none));
		}
		else if (boards.length==1+iOffset)
		{
			return new String(getBoardName(boards[iOffset]));
		}
		
		int iLow, iHigh,iPosition;
		Boolean bFoundAll;
		try
		{
			//populate array
			int[] iBoardNumberPositionArray = new int[boards.length];
			// -500 marks positions before the offset so they do not match a searched board number.
			Arrays.fill(iBoardNumberPositionArray,-500);

			// Board names must parse as integers for the range form; a name that does not throws
			// and the comma list is used instead.
			iLow = Integer.valueOf(getBoardName(boards[iOffset]));
			iHigh = Integer.valueOf(getBoardName(boards[iOffset]));

			iPosition = 0;

			for (int board : boards)
			{
				if (iPosition>=iOffset) // we only care about entries after the iOffset
				{
					iBoardNumberPositionArray[iPosition] = Integer.valueOf(getBoardName(board));


					if (iBoardNumberPositionArray[iPosition] < iLow)
					{
						iLow = iBoardNumberPositionArray[iPosition];
					}
					if (iBoardNumberPositionArray[iPosition] > iHigh)
					{
						iHigh = iBoardNumberPositionArray[iPosition];
					}
				}
				++iPosition;
			}

			// The span must equal the count after the offset: names 3, 4, 5 give 5 - 3 = 2 and
			// pass, while 3, 5, 6 give 3 and fall back to "3,5,6".
			if (iHigh - iLow != boards.length - 1 - iOffset)
			{
				throw new Exception("continue0");
			}
			else
			{
				// Each number in the span must be present, which rejects repeats such as 3, 3, 5
				// whose span matches the count.
				for (int iPositionToSearchForInArray = iLow;
					 iPositionToSearchForInArray <= iHigh;
					 ++iPositionToSearchForInArray)
				{
					bFoundAll = false;
					for (iPosition = 0; iPosition < iBoardNumberPositionArray.length; ++iPosition)
					{
						if (iBoardNumberPositionArray[iPosition] == iPositionToSearchForInArray)
						{
							bFoundAll = true;
						}
					}
					if (!bFoundAll)
					{
						throw new Exception("continue1");
					}
				}
				return new String (String.valueOf(iLow) + "-"+String.valueOf(iHigh));
			}
		}
		catch (Exception e)
		{
			//don't let any exception stop us from returning just the list
			String sReturn = new String("");
			// Each name is prefixed with a comma and the leading one is removed by substring(1).
			for (int y = 0; y < boards.length; ++y)
			{
				sReturn=sReturn+","+getBoardName(boards[y]);
			}

			return sReturn.substring(1);
		}
		


	}

	
	/**
	 * True for a round when at least one slot in it holds a result, complete or not; the breaks
	 * stop at the first one found.
	 */
	public boolean[] getAnyBoardsPlayedInRoundMask()
	{
		int x;
		boolean[] returnMask = new boolean[session.numberOfRounds];
		Arrays.fill(returnMask,false);

		for (x=0;x<session.numberOfRounds;++x)
		{
			for (HandInfo[] handInfosByTable : handInfos[x])
			{
				for (HandInfo handInfo : handInfosByTable)
				{
					if (handInfo!=null)
					{
						returnMask[x] = true;
						break;
					}
				}
				if (returnMask[x]) break;
			}
		}
		return returnMask;
	}

	
	/**
	 * True for a round when every scheduled board at every table row has a result object, complete
	 * or not. Null rows are ignored, so a round with no rows stays true, and the first gap ends
	 * that round's scan.
	 */
	public boolean[] getAllBoardsPlayedInRoundMask()
	{
		int x,y,z;
		boolean[] returnMask = new boolean[session.numberOfRounds];
		Arrays.fill(returnMask,true);

		for (x=0;x<session.numberOfRounds;++x)
		{
			for (y=0;y<session.numberOfTables;++y)
			{
				if (session.info[x][y]!=null)
				{
					for (z = session.infoOffset; z<session.info[x][y].length; ++z)
					{
						// Board numbers from session.info are shifted by boardOffset to index
						// handInfos.
						if (handInfos[x][y][session.info[x][y][z] - session.boardOffset] == null)
						{
							returnMask[x] = false;
							break;
						}
					}
				}
				if (!returnMask[x])
				{
					break;
				}
			}
		}
		return returnMask;
	}


	public void populateHandRecordAndAnalysisArrays(String srecord)
			throws Exception
	{
		//reset everything
		handRecordArray = null;
		handAnalysisArray = null;
		hcpArray = null;
		boolHandAnalysisMakingContractsOnly = false;

		// Seats and suits are taken from the enum sizes and give the second and third dimensions
		// of handRecordArray.
		int numberOfSeatsAtTable = Seat.values().length;
		int suitsInDeck = Suit.values().length;
		int x, y, iTotalBoards, iTotalHCP, iTotalVals;
		short[] suitOfCard;
		int iCardNumber, iHandLine, iBoardCount;

		String[] lines = srecord.split("\n");

		if (lines.length>0)
		{
			iHandLine = 0;
			//first populate the hands
			String[] line = lines[iHandLine].split(" ");

			handRecordArray = new String[line.length][numberOfSeatsAtTable][suitsInDeck];
			hcpArray = new String[line.length][Axis.values().length];

			for (x = 0; x < line.length; ++x)
			{
				// Three loops read 39 two-digit card numbers, 13 each for seats 0 to 2, which is
				// exactly 78 characters; any other length throws.
				if (line[x].length()!=78)
				{
					throw new Exception ("Hand string length error");
				}
				// A hand string equal to this fixed literal gets a null record, which
				// isNullOrDummyHandRecordArrayForBoard reports; its hcpArray row stays unset.
				if(line[x].equals ("010203041415162728294041421112132425263738394950515205060708171819303132434445"))
				{
					handRecordArray [x] = null;
				}
				else
				{
					// Indexed by card number minus one; every card starts at seat 3, so the
					// thirteen cards not listed end up there.
					suitOfCard = new short[52];
					Arrays.fill(suitOfCard,(short)3);

					//assign each card to the seat holding it; the last 13 cards default to seat 3

					//first 13 cards go to seat 0
					for (y=0;y<13;++y)
					{
						// Characters 2y and 2y + 1 hold the y-th card as a 1-based number, e.g.
						// "14" marks card index 13.
						suitOfCard[Integer.valueOf(line[x].substring(y<<1,2 + (y<<1)))-1] = 0;
					}

					//next 13 cards go to seat 1
					for (;y<26;++y)
					{
						suitOfCard[Integer.valueOf(line[x].substring(y<<1,2 + (y<<1)))-1] = 1;
					}

					//next 13 cards go to seat 2
					for (;y<39;++y)
					{
						suitOfCard[Integer.valueOf(line[x].substring(y<<1,2 + (y<<1)))-1] = 2;
					}


					iTotalHCP = 0;

					//then map it; seats 0 and 2 count towards the north-south points
					for (iCardNumber=0;iCardNumber< 52;++iCardNumber)
					{
						// Card index c belongs to suit group c / 13 and rank position c % 13;
						// cards are appended in ascending index, so each suit string lists
						// position 0 first.
						if (handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]==null)
						{
							handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]= new String("");
						}

						// Positions 0 to 4 use the localized letters; the rest print 14 minus the
						// position, so position 5 prints 9 and position 12 prints 2.
						switch (iCardNumber % 13)
						{
							case 0 : //ace
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Aceabbrev);
								// Seats 0 and 2 add 4, 3, 2 and 1 points for positions 0 to 3
								// toward the north-south total.
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=4;
								break;
							case 1 : //king
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Kingabbrev);
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=3;
								break;
							case 2 : //queen
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+=BrianActivity.activity.getString(R.string.Queenabbrev);
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=2;
								break;
							case 3 : //jack
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Jackabbrev);
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=1;
								break;
							case 4 : //ten
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Tenabbrev);
								break;
							default : //numeric
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= 14-(iCardNumber % 13);
								break;
						}
					}

					//populate the hcp results
					hcpArray[x][Axis.NORTHSOUTH.ordinal()] = String.valueOf(iTotalHCP);
					// The 40 points of the deck split between the axes, so east-west is 40 minus
					// the north-south count, e.g. 23 gives 17.
					hcpArray[x][Axis.EASTWEST.ordinal()] = String.valueOf(40 - iTotalHCP);
				}
			}

			iTotalBoards = 0;
			iBoardCount = 0;

			if (lines.length>1 && lines[1].equals("anx"))
			{
				handAnalysisArray = new String[lines.length - 2][4][5];

				for (iHandLine = 2; iHandLine < lines.length; ++iHandLine)
				{
					String[] handAnalysisSourceLine = lines[iHandLine].split(" ");

					//have we got the right number of entities?
					if ((handAnalysisSourceLine.length == 21) &&
							(Integer.valueOf(handAnalysisSourceLine[0]) == iHandLine - 1))
					{

						// Values 1 to 20 fill four rows of five: value y goes to [y / 5][y % 5],
						// so y = 7 lands at [1][2]. Boards whose record is null keep empty rows.
						for (y = 0; y < 20; ++y)
						{
							//skip hands that were not dealt
							if (handRecordArray[iHandLine - 2] != null)
							{
								handAnalysisArray[iHandLine - 2][y / 5][y % 5] = handAnalysisSourceLine[y + 1];
							}
						}

						// Counts "1" values among the 20, stopping at ten; a board with ten or
						// more counts as qualifying.
						iTotalVals = 0;
						for (y = 1; y < 21; ++y)
						{
							if (handAnalysisSourceLine[y].equals("1"))
							{
								++iTotalVals;
							}
							if (iTotalVals == 10)
							{
								break;
							}
						}

						// Every well-formed line adds to iBoardCount; mismatched lines get a null
						// row and count toward neither total. Example: 10 analysed boards with 8
						// qualifying gives 8 >= 10 - 2, so the making-contracts-only flag is set.
						if (iTotalVals >= 10)
						{
							++iTotalBoards;
						}

						++iBoardCount;

					}
					else
					{
						//malformed or mismatched analysis line
						handAnalysisArray[iHandLine - 2] = null;
					}
				}
			}
			else
			{
				handAnalysisArray = null;
			}


			//making contracts only when all but at most two analysed boards have ten or more entries of "1"
			boolHandAnalysisMakingContractsOnly = (iBoardCount>0)&&(iTotalBoards >= iBoardCount-2);



		}
	}

	
	/**
	 * Returns the highest board index with a complete result anywhere in the grid, or -1. The
	 * inner loop starts just above the best index so far, and the scan ends early once the last
	 * board index is found.
	 */
	public int getHighestPlayedBoardIndex()
	{
		//return the highest board number that has been played at this moment
		int x,y,iReturn,iTableCount;
		iReturn = -1;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			iTableCount = aHandInfos.length; // array length works!

			for (y = 0; y < iTableCount; ++y)
			{
				for (x = iReturn+1; x < session.numberOfBoards; ++x)
				{
					if ((aHandInfos[y][x] != null)&&(aHandInfos[y][x].isResultComplete()))
					{
						if (x != session.numberOfBoards - 1)
						{
							iReturn = x;
						}
						else
						{
							iReturn = x;
							break;
						}
					}
				}

				if (iReturn == session.numberOfBoards - 1)
				{
					break;
				}
			}

			if (iReturn == session.numberOfBoards - 1)
			{
				break;
			}

		}
		return iReturn;
	}

	//check that there have been no visible results on this round
	void validateRoundAdjustmentTimeliness(int iRound)
			throws UntimelyMovementAdjustmentException
	{
		// Throws when any result in the round is complete; incomplete entries do not block a
		// change.
		if (handInfos[iRound] != null)
		{
			//check that there have been no results entered on this round
			int iTable;

			for (iTable = 0; iTable < session.numberOfTables; ++iTable)
			{
				if (handInfos[iRound][iTable] != null)
				{
					for (HandInfo handInfoOnBoard : handInfos[iRound][iTable])
					{
						if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete())
						{
							throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
						}
					}
				}
			}
		}
	}

	/**
	 * Throws when any complete result anywhere has this boardSerialNumber; the value is compared
	 * as stored in the results, with no boardOffset applied.
	 */
	void validateBoardAdjustmentTimeliness(int iBoard)
			throws UntimelyMovementAdjustmentException
	{
		//check that there have been no results entered on this board
		int y;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			int iTableCount = aHandInfos.length; // array length works!
			for (y = 0; y < iTableCount; ++y)
			{
				for (HandInfo handInfo : aHandInfos[y])
				{
					if (handInfo != null && handInfo.isResultComplete() &&
							handInfo.boardSerialNumber == iBoard)
					{
						throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
					}
				}
			}
		}
	}

	//check that there have been no visible results on this round at this table
	void validateRoundAndTableAdjustmentTimeliness(int iRound, int iTable)
			throws UntimelyMovementAdjustmentException
	{
		// Same test as validateRoundAdjustmentTimeliness, limited to one table of one round.
		if (handInfos[iRound] != null && handInfos[iRound][iTable] != null)
		{
			for (HandInfo handInfoOnBoard : handInfos[iRound][iTable])
			{
				if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete())
				{
					throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
				}
			}

		}
	}

	/**
	 * -1 means the missing pair is being cleared, which needs no check. Otherwise any result
	 * involving the pair, complete or not, blocks the change.
	 */
	private void validateMissingPairAdjustmentTimeliness(int iPairNumber)
			throws UntimelyMovementAdjustmentException
	{
		if (iPairNumber != -1)
		{
			//check that that pair has not played anywhere
			int y;

			for (HandInfo[][] aHandInfos : handInfos)
			{
				int iTableCount = aHandInfos.length; // array length works!
				for (y = 0; y < iTableCount; ++y)
				{
					for (HandInfo handInfoOnBoard : aHandInfos[y])
					{
						if (handInfoOnBoard != null && (handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == iPairNumber ||
								handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == iPairNumber))
						{
							throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
						}
					}
				}
			}
		}
	}

	/**
	 * Allows the cuckoo when at least one round from index 1 on has no complete result at its
	 * table; returns at the first such round and throws if there is none.
	 */
	private void validateCuckooAdditionTimeliness(
			int iCuckooAppearanceIndex)
			throws UntimelyMovementAdjustmentException
	{
		//check that some round after the first still has no completed result at the cuckoo's table

		boolean[] boolCuckooAllowed = session.getBoolCuckooAllowedForTables();

		boolean boolHasPlayed;

		//first work out which table is the right table
		int iCuckooTable;
		// Example: allowed tables [1, 3, 4] and appearance index 4 pick list position 4 mod 3 = 1,
		// so table 3. At least one table must allow a cuckoo.
		ArrayList<Integer> alAllowedTables = new ArrayList<>();
		for (int iTable=0;iTable<session.numberOfTables;++iTable)
		{
			if (boolCuckooAllowed[iTable])
			{
				alAllowedTables.add(new Integer(iTable));
			}
		}

		// The appearance index picks among only those tables where a cuckoo is allowed, in table
		// order; an index past that list wraps around, as when the cuckoo is added.
		iCuckooTable = alAllowedTables.get(iCuckooAppearanceIndex % alAllowedTables.size());

		//now see if we can start to play for every round after the initialized round
		for(int iRound=1;iRound<session.numberOfRounds;++iRound)
		{
			// Scans the table's scheduled boards in this round and stops at the first complete
			// result.
			boolHasPlayed = false;
			for (int iBoardIndex = session.infoOffset;
				 iBoardIndex < session.info[iRound][iCuckooTable].length;
				 ++iBoardIndex)
			{
				// Board numbers from info are shifted by boardOffset to index handInfos, as in
				// getAllBoardsPlayedInRoundMask.
				if (handInfos[iRound][iCuckooTable][session.info[iRound][iCuckooTable][iBoardIndex] - session.boardOffset] != null &&
					handInfos[iRound][iCuckooTable][session.info[iRound][iCuckooTable][iBoardIndex] - session.boardOffset].isResultComplete())
				{
					boolHasPlayed = true;
					break;
				}
			}

			// One round still open at that table is enough.
			if (!boolHasPlayed) return;
		}

		throw (new UntimelyMovementAdjustmentException("No remaining unplayed rounds for cuckoo to play"));
	}

	/**
	 * Same rule as the cuckoo check, but the table changes per round: the pattern gives a 1-based
	 * table number for each round of this table count, hence the minus one below.
	 */
	private void validateRoverAdditionTimeliness(
			int iRoverAppearanceIndex)
			throws UntimelyMovementAdjustmentException
	{
		//check that some round after the first still has no completed result at the rover's table

		boolean boolHasPlayed;

		//rover table number (plus one) for each round of this pattern
		int[] iRoverTableIndices = Session.roverTableIndicesPlusOne[session.numberOfTables][iRoverAppearanceIndex];

		//now see if we can start to play for every round after the initialized round
		for(int iRound=1;iRound<session.numberOfRounds;++iRound)
		{
			boolHasPlayed = false;
			// A value of 3 for a round means table index 2 in that round.
			int iRoverTableIndicesValue = iRoverTableIndices[iRound];
			for (int iBoardIndex = session.infoOffset;
				 iBoardIndex < session.info[iRound][iRoverTableIndicesValue-1].length;
				 ++iBoardIndex)
			{
				if (handInfos[iRound][iRoverTableIndicesValue-1][session.info[iRound][iRoverTableIndicesValue-1][iBoardIndex] - session.boardOffset] != null &&
						handInfos[iRound][iRoverTableIndicesValue-1][session.info[iRound][iRoverTableIndicesValue-1][iBoardIndex] - session.boardOffset].isResultComplete())
				{
					boolHasPlayed = true;
					break;
				}
			}

			if (!boolHasPlayed) return;
		}

		throw (new UntimelyMovementAdjustmentException("No remaining unplayed rounds for rover to play"));
	}

	
	/**
	 * Checks that the rover pair has played no boards before the cuckoo pair is removed from the movement
	 *
	 * @throws UntimelyMovementAdjustmentException Thrown if the rover pair has completed any board
	 */
	private void validateCuckooRemovalTimeliness()
			throws UntimelyMovementAdjustmentException
	{
		// Counts complete results of the rover pair index; any such result blocks removal, with
		// the message wording chosen by the count.
		int iRoverPairNumber = session.getRoverPairIndex();
		int iTimesPlayed = 0;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			int iTableCount = aHandInfos.length; // array length works!
			for (int y = 0; y < iTableCount; ++y)
			{
				for (HandInfo handInfoOnBoard : aHandInfos[y])
				{
					if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete() &&
							(handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == iRoverPairNumber ||
									handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == iRoverPairNumber))
					{
						++iTimesPlayed;
					}
				}
			}
		}

		if (iTimesPlayed == 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played a board. Clear this result before removing the cuckoo pair"));
		}
		else if (iTimesPlayed > 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played " + iTimesPlayed + " boards. Clear these results before removing the cuckoo pair"));
		}
	}

	/**
	 * Checks that there have been no boards played before rover pair is removed from the movement
	 *
	 * @throws UntimelyMovementAdjustmentException Thrown if the rover pair has completed any board
	 */
	private void validateRoverRemovalTimeliness()
			throws UntimelyMovementAdjustmentException
	{
		// Same count as validateCuckooRemovalTimeliness, with rover wording in the messages.
		int iRoverPairNumber = session.getRoverPairIndex();
		int iTimesPlayed = 0;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			int iTableCount = aHandInfos.length; // array length works!
			for (int y = 0; y < iTableCount; ++y)
			{
				for (HandInfo handInfoOnBoard : aHandInfos[y])
				{
					if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete() &&
							(handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == iRoverPairNumber ||
									handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == iRoverPairNumber))
					{
						++iTimesPlayed;
					}
				}
			}
		}

		if (iTimesPlayed == 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played a board. Clear this result before removing the rover pair"));
		}
		else if (iTimesPlayed > 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played " + iTimesPlayed + " boards. Clear these results before removing the rover pair"));
		}
	}

	/**
	 * Adds a new board to the rounds and tables selected by the mask and submits the altered movement
	 *
	 * @param boolRoundTableMask    rounds and tables to specify
	 */
	public void addNewBoardToRoundsSpecifiedByMask(boolean[][] boolRoundTableMask)
			throws InvalidMovementException,
			UntimelyMovementAdjustmentException,
			UnimplementedFeatureException,
			ConnectivityException
	{

		//validate timeliness
		try
		{
			// Validates only rounds that have at least one table selected in the mask; any failure
			// is rethrown with a message naming the operation.
			for (int iRound=0;iRound<session.numberOfRounds;++iRound)
			{
				for (boolean b : boolRoundTableMask[iRound])
				{
					if (b)
					{
						validateRoundAdjustmentTimeliness(iRound);
						break;
					}
				}
			}
		}
		catch (UntimelyMovementAdjustmentException e)
		{
			throw (new UntimelyMovementAdjustmentException("Untimely add board to round failed"));
		}

		//get the number of the highest board that has been played at this position
		int iHighestBoard =  getHighestPlayedBoardIndex();

		//need to store the original data before adding any board data
		int[][][] iTableBoards =
				new int[session.numberOfRounds][session.numberOfTables][];

		//store the original number of boards in the session
		int iOldBoards = session.numberOfBoards;

		// Every row is copied with Arrays.copyOf, so session edits to the live rows cannot alter
		// this backup; each row must be non-null here.
		for (int iRound=0;iRound<session.numberOfRounds;++iRound)
		{
			for (int iTable = 0; iTable < session.numberOfTables; ++iTable)
			{
				iTableBoards[iRound][iTable] =
						Arrays.copyOf(session.info[iRound][iTable],
								session.info[iRound][iTable].length);
			}
		}

		//put in the new board
		try
		{
		// The session adds the board to the selected round and table cells, receiving the highest
		// played board index; an InvalidMovementException passes straight to the caller.
		session.addNewBoardToRoundsSpecifiedByMaskForTablesForRounds(boolRoundTableMask,
						iHighestBoard);
		}
		catch (InvalidMovementException e)
		{
			throw e;
		}
		

		String response;

		try
		{
			// Submits the changed movement; a "newrev" reply updates the session revision, and
			// other replies leave it unchanged.
			response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);

			//make sure we've got a new revision
			if (response.startsWith("newrev"))
			{
				String[] answerString = response.split("\n");

				String[] revString = answerString[0].split(" ");

				session.revision = Integer.valueOf(revString[1]);
			}
		}
		catch (Exception e)
		{

			// On a failed submission the saved rows and board count are put back and winner-group
			// info rebuilt; if that rebuild throws, a generic error is shown before the
			// ConnectivityException is thrown.
			session.info = iTableBoards;

			//undo the board addition
			session.numberOfBoards = iOldBoards;

			try
			{
				session.populateWinnerGroupInfo();
			}
			catch (Exception E2)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}

			throw (new ConnectivityException(e.getMessage()));
		}


		// Nicknames are rebuilt only after a successful submission.
		session.populateNicknames();
		
	}
	
	/**
	 * Removes the last board from the rounds and tables selected by the mask and submits the altered movement
	 *
	 * @param boolRoundTableMask    rounds and tables to specify
	 */
	public void removeLastBoardFromRoundsSpecifiedByMask(boolean[][] boolRoundTableMask)
			throws InvalidMovementException,
			UntimelyMovementAdjustmentException,
			UnimplementedFeatureException,
			ConnectivityException
	{

		//validate timeliness
		try
		{
			// Mirror of addNewBoardToRoundsSpecifiedByMask: same round validation, backup,
			// submission and restore, with the session removing the last board of each selected
			// cell instead.
			for (int iRound = 0; iRound < session.numberOfRounds; ++iRound)
			{
				for (boolean b : boolRoundTableMask[iRound])
				{
					if (b)
					{
						validateRoundAdjustmentTimeliness(iRound);
						break;
					}
				}
			}
		}
		catch (UntimelyMovementAdjustmentException e)
		{
			throw (new UntimelyMovementAdjustmentException("Untimely remove board from round failed"));
		}

		//get the number of the highest board that has been played at this position
		int iHighestBoard =  getHighestPlayedBoardIndex();

		//need to store the original data before removing any board data
		int[][][] iTableBoards =
				new int[session.numberOfRounds][session.numberOfTables][];


		//store the original number of boards in the session
		int iOldBoards = session.numberOfBoards;

		for (int iRound=0;iRound<session.numberOfRounds;++iRound)
		{
			for (int iTable = 0; iTable < session.numberOfTables; ++iTable)
			{
				iTableBoards[iRound][iTable] =
						Arrays.copyOf(session.info[iRound][iTable],
								session.info[iRound][iTable].length);
			}
		}

		try
		{
			session.removeLastBoardFromRoundsSpecifiedByMaskForTablesForRounds(boolRoundTableMask,
					iHighestBoard);
		}
		catch (InvalidMovementException e)
		{
			throw e;
		}

		

		String response;

		try
		{
			response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);

			//make sure we've got a new revision
			if (response.startsWith("newrev"))
			{
				String[] answerString = response.split("\n");

				String[] revString = answerString[0].split(" ");

				session.revision = Integer.valueOf(revString[1]);
			}
		}
		catch (Exception e)
		{

			session.info = iTableBoards;

			//undo the board removal
			session.numberOfBoards = iOldBoards;

			try
			{
				session.populateWinnerGroupInfo();
			}
			catch (Exception E2)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}

			throw (new ConnectivityException(e.getMessage()));
		}


		session.populateNicknames();
		

	}

    /**
     * Draws (or redraws) the Swiss round starting at roundIndex and its subround: works out how often each
     * side has sat out and how often each pair of sides has met, assigns tables, moves sitters back to their
     * first-round tables and submits the altered movement. On failure the previous movement is restored.
     */
    public void drawOrRedrawRound(int roundIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException, Exception {
        // Standings are refreshed first, because the side orders below come from scoreInfo.
        try {
            updateScoreInfo();
        } catch (Exception e) {
            throw e;
        }

        // Victory points order the sides only when the movement supports them and a scale is set.
        boolean boolVictoryPoints = session.isCompatibleWithVictoryPoints() && session.victoryPointScaleParameter >= 0;
        // Team events ask the session for the side count; other events use two per table.
        int numberOfSides = session.playingUnit == PlayingUnitType.TEAMTYPE ? session.numberOfSides() : session.numberOfTables<<1;
        int [] sideSortIndex;
        // Chooses the order the draw walks through: team-level orders when
        // higherOrderTeamsParameter is positive, otherwise the unit orders. The selection loops
        // below start from the last entry of this order.
        if (session.higherOrderTeamsParameter > 0) {
            if (boolVictoryPoints) {
                sideSortIndex = ((TeamsTournamentScoreInfo) scoreInfo).getSideVictoryPointSortIndex();
            } else {
                sideSortIndex = ((TeamsTournamentScoreInfo) scoreInfo).getSideSortIndexForSideCount(session.numberOfSides());
            }
        } else {
            if (boolVictoryPoints) {
                sideSortIndex = scoreInfo.getVictoryPointSortIndex();
            } else {
                sideSortIndex = scoreInfo.getSortedPlayerIndices();
            }
        }
        // sideUsage counts how often a side has been in a three-way group; sideConflicts[a][b]
        // counts how often a and b have met.
        int [] sideUsage = new int[numberOfSides];
        Arrays.fill(sideUsage,0);
        int [][] sideConflicts = new int[numberOfSides][numberOfSides];
        for (int [] x : sideConflicts) {
            Arrays.fill(x,0);
        }
        // A side's meeting with itself and anything involving the missing pair are set to 10000,
        // far above any real count, so minimum searches pass over them.
        for (int x = 0; x < numberOfSides; x++) {
            sideConflicts[x][x] = 10000;
        }
        if (session.playingUnit == PlayingUnitType.PAIRTYPE && session.boolOddPair) {
            sideUsage[session.missingPair] = 10000;
            for (int x = 0; x < numberOfSides; x++) {
                sideConflicts[session.missingPair][x] = 10000;
                sideConflicts[x][session.missingPair] = 10000;
            }
        }
        // One flag per unit marking sitters; bSitting records whether any is set.
        boolean [] sitters = session.getBoolSittersForPlayingUnitType(session.playingUnit);
        boolean bSitting = false;
        for (boolean b : sitters ) {
            if (b) { bSitting = true; break; }
        }

        int [][] origInfo;
        int sideSize;
        int numberOfTables;
        if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
            numberOfTables = session.numberOfTables;
        } else {
            numberOfTables = 0;
        }
        // Team events with higherOrderTeamsParameter above 4 seat parameter / 4 units per side,
        // e.g. 8 gives 2; otherwise each unit is its own side.
        sideSize = session.playingUnit == PlayingUnitType.TEAMTYPE && session.higherOrderTeamsParameter > 4 ? session.higherOrderTeamsParameter>>2 : 1;
        int n;
        int boardDuplication = 0;
        boolean has2did3 = false;
        // Walks the earlier Swiss rounds two at a time, each main round n with its subround n + 1,
        // to rebuild usage and meeting counts.
        for (n = 0; n < roundIndex; n += 2) {
            //  check for triple
            origInfo = session.info[n];
            int [][] subrounds = session.info[n+1];
            int [] sittingPair = {-1,-1};
            int sittingPairsTeam = -1;
            // A three-way group exists for pair events with an odd pair and for team rounds with
            // an odd number of rows.
            if ((session.playingUnit == PlayingUnitType.PAIRTYPE && session.boolOddPair) ||
                    (session.playingUnit == PlayingUnitType.TEAMTYPE && origInfo.length % 2 != 0) ) {
                int [] sittersAlive = {-1,-1};
                for (int [] x : subrounds) {
                    if (x != null && x.length > session.infoOffset) {
                        sittersAlive[0] = x[0];
                        // In team events the second unit of a row is stored offset by
                        // numberOfTables, so with 7 tables a row [2, 11] holds units 2 and 4; for
                        // pairs the offset is 0.
                        sittersAlive[1] = x[1]-numberOfTables;
                    }
                }
                // No subround row carries boards: the first board shared by two of the first six
                // rows is taken as the normal first board, and rows starting on another board
                // identify the group; this needs at least six rows in the round.
                if (sittersAlive[0] == -1) {
                    boardDuplication++;
                    int commonBoard = -1;
                    for (int x = 0; x < 5; x++) {
                        for (int y = x+1; y < 6; y++) {
                            if (origInfo[x][session.infoOffset] == origInfo[y][session.infoOffset]) {
                                commonBoard = origInfo[x][session.infoOffset];
                                break;
                            }
                        }
                        if (commonBoard != -1) break;
                    }
                    if (commonBoard == -1) {
                        throw new Exception("Couldn't identify round "+session.getRoundName(n)+" normal first board");
                    }
                    for (int[] x : origInfo) {
                        if (x[session.infoOffset] != commonBoard) {
                            if (sittersAlive[0] == -1) {
                                sittersAlive[0] = x[0];
                                sittersAlive[1] = x[1] - numberOfTables;
                            } else if (sittersAlive[0] == x[0] && sittersAlive[1] != x[1]-numberOfTables) {
                                sittingPairsTeam = x[1]-numberOfTables;
                            } else if (sittersAlive[1] == x[0] && sittersAlive[0] != x[1]-numberOfTables) {
                                sittingPairsTeam = x[1]-numberOfTables;
                            } else if (sittersAlive[0] == x[1]-numberOfTables && sittersAlive[1] != x[0]) {
                                sittingPairsTeam = x[0];
                            } else if (sittersAlive[1] == x[1]-numberOfTables && sittersAlive[0] != x[0]) {
                                sittingPairsTeam = x[0];
                            }
                        }
                    }
                } else {
                    // A subround row with boards gives two group members directly (the last such
                    // row found); the third is the opponent they met in the main round, other than
                    // the missing pair.
                    for (int [] x : origInfo) {
                        if (x != null && x.length > session.infoOffset) {
                            if ((x[0] == sittersAlive[0] || x[0] == sittersAlive[1]) && x[1] != session.missingPair) {
                                sittingPairsTeam = x[1]-numberOfTables;
                            } else if ((x[1]-numberOfTables == sittersAlive[0] || x[1]-numberOfTables == sittersAlive[1])
                                    && x[0] != session.missingPair) {
                                sittingPairsTeam = x[0];
                            }
                        }
                    }
                    boardDuplication = 0;
                }
                // All three members must be found, otherwise the draw stops before changing
                // anything.
                if (sittersAlive[0] == -1 || sittersAlive[1] == -1 || sittingPairsTeam == -1) {
                    throw new Exception("Couldn't identify round " + session.getRoundName(n) + " triple units");
                }
                sittingPair[0] = sittersAlive[0];
                sittingPair[1] = sittersAlive[1];
                // Each group member's usage goes up by one.
                for (int x = 0; x < 3; x++) {
                    int thisOne = x == 2 ? sittingPairsTeam : sittingPair[x];
                    sideUsage[thisOne]++;
                }
                // has2did3 is set when round roundIndex - 2 left an odd count of consecutive
                // rounds without subround boards.
                if (boardDuplication % 2 == 1) {
                    if (n == roundIndex-2) {
                        has2did3 = true;
                    }
                }
            }

            // Every row with boards in the round and its subround adds one meeting in both
            // directions.
            for (int [] x : origInfo) {

                if (x != null && x.length > session.infoOffset) {
                    int unitA = x[0];
                    int unitB = x[1]-numberOfTables;
                    // When sides hold several units, unit positions are divided down to side
                    // numbers, e.g. units 5 and 8 with sideSize 2 become sides 2 and 4.
                    if (sideSize != 1) {
                        unitA /= sideSize;
                        unitB /= sideSize;
                    }
                    sideConflicts[unitA][unitB]++;
                    sideConflicts[unitB][unitA]++;
                }
            }
            for (int [] x : subrounds) {
                if (x != null && x.length > session.infoOffset) {
                    int unitA = x[0];
                    int unitB = x[1]-numberOfTables;
                    if (sideSize != 1) {
                        unitA /= sideSize;
                        unitB /= sideSize;
                    }
                    sideConflicts[unitA][unitB]++;
                    sideConflicts[unitB][unitA]++;
                }
            }
        }
        // Sitters get usage 9999 so they do not fall in the lowest-usage group while others
        // remain, and 9999 meetings with each other, which keeps them from matching each other's
        // minimum meeting count.
        if (bSitting) {
            for (int x = 0; x < sitters.length; x++) {
                if (sitters[x]) {
                    sideUsage[x] = 9999;
                    for (int y = x+1; y < sitters.length; y++) {
                        if (sitters[y]) {
                            sideConflicts[x][y] = 9999;
                            sideConflicts[y][x] = 9999;
                        }
                    }
                }
            }
        }
        // Backups for a failed draw: every row is copied, the results grid is kept by reference
        // because it is replaced rather than edited, and the board count and Swiss barrier are
        // saved.
        int[][][] backupInfo = new int[session.numberOfRounds][session.numberOfTables][];
        HandInfo[][][] backupHandInfo = handInfos;
        int backupBoards = session.numberOfBoards;
        int backupBarrier = session.swissBarrier;
        for (int x = 0; x < session.numberOfRounds; x++) {
            for (int y = 0; y < session.numberOfTables; y++) {
                int [] thisBackup = new int[session.info[x][y].length];
                System.arraycopy(session.info[x][y],0,thisBackup,0,session.info[x][y].length);
                backupInfo[x][y] = thisBackup;
            }
        }
        boolean [] taken = new boolean[numberOfSides];
        Arrays.fill(taken,false);

        try {
            // The drawn round becomes the Swiss barrier.
            session.swissBarrier = roundIndex;
            origInfo = session.info[roundIndex];
            int [][] subrounds = session.info[roundIndex+1];
            // Finds the smallest usage and how many sides share it: usage [1, 0, 0, 1] gives
            // lowest 0 shared by 2.
            int lowestOccurrence = 10000;
            int lowCount = 0;
            for (n = 0; n < numberOfSides; n++) {
                if (sideUsage[n] < lowestOccurrence) {
                    lowestOccurrence = sideUsage[n];
                    lowCount = 1;
                } else if (sideUsage[n] == lowestOccurrence) {
                    lowCount++;
                }
            }
            int [] sideMap = new int[numberOfSides];
            // sideMap[n] is n's fewest meetings with any side; a partner is preferred when n has
            // met it exactly that often. A row [10000, 1, 0, 2] gives 0.
            for (n = 0; n < numberOfSides; n++) {
                int minConflicts = 10000;
                for (int conflict : sideConflicts[n]) {
                    if (conflict < minConflicts) minConflicts = conflict;
                }
                sideMap[n] = minConflicts;
            }
            int [] bestOrder = null;
            if (session.playingUnit == PlayingUnitType.PAIRTYPE) {
                if (session.boolOddPair) {
                    // Odd pair events: three pairs share the last two tables with the missing
                    // pair. B and C must also have the lowest usage unless only one or two pairs
                    // share it, and each must match the earlier picks' minimum meeting counts,
                    // with a looser retry that drops the meeting test.
                    int chosenIndexA = -1;
                    int chosenIndexB = -1;
                    int chosenIndexC = -1;
                    sideUsage[session.missingPair] = 10000;
                    taken[session.missingPair] = true;

                    // A is the first pair met walking back from the end of the sort order whose
                    // usage equals the lowest.
                    for (n = sideSortIndex.length-1; n >= 0; n--) {
                        int choice = sideSortIndex[n];
                        if (sideUsage[choice] == lowestOccurrence) {
                            chosenIndexA = choice;
                            sideUsage[choice]++;
                            break;
                        }
                    }
                    // Usage is raised as each member is chosen, so a later pick that requires the
                    // lowest usage skips it.
                    int chosenConflict = sideMap[chosenIndexA];
                    for (n = sideSortIndex.length-1; n >= 0; n--) {
                        int choice = sideSortIndex[n];
                        if (lowCount == 1 || sideUsage[choice] == lowestOccurrence) {
                            if (sideConflicts[chosenIndexA][choice] == chosenConflict) {
                                chosenIndexB = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                    }
                    if (chosenIndexB == -1) {
                        for (n = sideSortIndex.length - 1; n >= 0; n--) {
                            int choice = sideSortIndex[n];
                            if (choice == chosenIndexA) {
                                continue;
                            }
                            if (lowCount == 1 || sideUsage[choice] == lowestOccurrence) {
                                chosenIndexB = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                    }
                    int chosenConflictB = sideMap[chosenIndexB];
                    for (n = sideSortIndex.length-1; n >= 0; n--) {
                        int choice = sideSortIndex[n];
                        if (lowCount <= 2 || sideUsage[choice] == lowestOccurrence) {
                            if (sideConflicts[chosenIndexA][choice] == chosenConflict && sideConflicts[chosenIndexB][choice] == chosenConflictB) {
                                chosenIndexC = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                    }
                    if (chosenIndexC == -1) {
                        for (n = sideSortIndex.length - 1; n >= 0; n--) {
                            int choice = sideSortIndex[n];
                            if (choice == chosenIndexA || choice == chosenIndexB) {
                                continue;
                            }
                            if (lowCount <= 2 || sideUsage[choice] == lowestOccurrence) {
                                chosenIndexC = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                    }
                    // Any member still unassigned aborts the draw and restores the backup.
                    if (chosenIndexA == -1 || chosenIndexB == -1 || chosenIndexC == -1) {
                        throw new Exception("Couldn't assign triple");
                    }
                    int [] triple = { chosenIndexA, chosenIndexB, chosenIndexC };
                    for (int a : triple) {
                        taken[a] = true;
                    }
                    // Finds, among tables before the last, one whose row length matches the last
                    // table's and moves it to second-last in both the round and subround, so the
                    // two group tables hold the same number of boards.
                    int compatibleBoards = session.info[roundIndex][session.numberOfTables-1].length;
                    for (n = roundIndex; n <= roundIndex + 1; n++) {
                        int m = session.numberOfTables-2;
                        for (; m >= 0; m--) {
                            if (session.info[n][m].length == compatibleBoards) {
                                if (m != session.numberOfTables-2) {
                                    int [] betterTemp = session.info[n][session.numberOfTables-2];
                                    session.info[n][session.numberOfTables-2] = session.info[n][m];
                                    session.info[n][m] = betterTemp;
                                }
                                break;
                            }
                        }
                    }
                    // Main round: A meets B at the second-last table and C sits against the
                    // missing pair at the last; subround: C meets B and A sits against the missing
                    // pair.
                    origInfo[session.numberOfTables - 2][0] = chosenIndexA;
                    origInfo[session.numberOfTables - 2][1] = chosenIndexB;
                    origInfo[session.numberOfTables - 1][0] = chosenIndexC;
                    origInfo[session.numberOfTables - 1][1] = session.missingPair;
                    subrounds[session.numberOfTables - 2][0] = chosenIndexC;
                    subrounds[session.numberOfTables - 2][1] = chosenIndexB;
                    subrounds[session.numberOfTables - 1][0] = chosenIndexA;
                    subrounds[session.numberOfTables - 1][1] = session.missingPair;
                }

                // Pairs the remaining sides greedily in sort order, reshuffling and retrying when
                // a side has no partner at its minimum meeting count.
                int [] workingOrder = Arrays.copyOf(sideSortIndex, sideSortIndex.length);
                int freeCount = 0;
                for (n = 0; n < numberOfSides; n++) {
                    if (!taken[n]) freeCount++;
                }
                // freeSides lists, ascending, the indices below numberOfSides that are not yet
                // taken; its last entries name the positions of workingOrder that the shuffle may
                // swap.
                int [] freeSides = new int[freeCount];
                int lastFree = freeCount - 1;
                int scan = workingOrder.length - 1;
                for (n = lastFree; n >= 0; n--) {
                    while (taken[scan]) scan--;
                    freeSides[n] = scan;
                    scan--;
                }
                // Each attempt starts from this copy of the taken flags and from the unshuffled
                // sort order.
                boolean [] takenBackup = Arrays.copyOf(taken, numberOfSides);
                Random random = new Random();
                int shuffleSpan = -1;
                int bestTables = -1;
                int nextWidening = 1;
                int attempts = 0;
                int table;
                // Attempts run up to 1,000,000; the loop ends early when every table is filled,
                // signalled by table being set to -1.
                do {
                    System.arraycopy(takenBackup, 0, taken, 0, takenBackup.length);
                    System.arraycopy(sideSortIndex, 0, workingOrder, 0, sideSortIndex.length);
                    // At attempt 1,000,000 the saved order that filled the most tables is used,
                    // and the greedy fallback below accepts any free partner.
                    if (attempts == 1000000) {
                        // last attempt: use the order that filled the most tables, pairing greedily
                        workingOrder = bestOrder;
                    } else if (attempts > 0) {
                        // The shuffle window widens by one once attempts pass the threshold; the
                        // next threshold is attempts plus the product of 2 up to min(window - 1,
                        // 10), e.g. 24 for a window of 5. At full width the threshold moves past
                        // the attempt limit.
                        if (attempts > nextWidening) {
                            if (shuffleSpan < lastFree) {
                                shuffleSpan++;
                                int product = 1;
                                for (int k = 2; k < shuffleSpan && k <= 10; k++) {
                                    product *= k;
                                }
                                nextWidening = product + attempts;
                            } else {
                                nextWidening = 1000001;
                            }
                        }
                        // shuffle among the lowest-ranked free sides
                        for (int k = 0; k < shuffleSpan; k++) {
                            // Makes as many random swaps as the window is wide, each between two
                            // different positions among the last window entries of freeSides.
                            int swapA = random.nextInt(shuffleSpan) + 1;
                            int swapB;
                            do {
                                swapB = random.nextInt(shuffleSpan) + 1;
                            } while (swapB == swapA);
                            int posA = freeSides[freeCount - swapA];
                            int posB = freeSides[freeCount - swapB];
                            int temp = workingOrder[posA];
                            workingOrder[posA] = workingOrder[posB];
                            workingOrder[posB] = temp;
                        }
                    }
                    table = 0;
                    while (true) {
                        // With an odd pair the last two tables already hold the three-way group,
                        // so only tables before them are filled.
                        if (table >= session.numberOfTables - (session.boolOddPair ? 2 : 0)) {
                            table = -1;
                            break;
                        }
                        // The first untaken side in the current order is seated, and its partner
                        // is the next untaken side it has met exactly sideMap times.
                        int first = -1;
                        for (int side : workingOrder) {
                            if (!taken[side]) {
                                taken[side] = true;
                                first = side;
                                break;
                            }
                        }
                        int firstConflict = sideMap[first];
                        int second = -1;
                        for (int side : workingOrder) {
                            if (!taken[side] && sideConflicts[first][side] == firstConflict) {
                                taken[side] = true;
                                second = side;
                                break;
                            }
                        }
                        // No such partner: this attempt ends. The first side is released, the
                        // window is set on the first failure to twice (tables left plus one), e.g.
                        // 10 when failing at table 6 of 10, capped at lastFree; the best order so
                        // far is kept and the threshold recomputed.
                        if (second == -1 && attempts != 1000000) {
                            taken[first] = false;
                            attempts++;
                            if (shuffleSpan == -1) {
                                shuffleSpan = (session.numberOfTables - table + 1) << 1;
                                if (shuffleSpan > lastFree) {
                                    shuffleSpan = lastFree;
                                }
                            }
                            if (table > bestTables) {
                                bestOrder = Arrays.copyOf(workingOrder, workingOrder.length);
                                bestTables = table;
                            }
                            nextWidening = 1;
                            for (int k = 2; k < shuffleSpan && k <= 10; k++) {
                                nextWidening *= k;
                            }
                            break;
                        }
                        // Only on the final attempt: the first free side in order becomes the
                        // partner regardless of meetings.
                        if (second == -1) {
                            for (int side : workingOrder) {
                                if (!taken[side]) {
                                    taken[side] = true;
                                    second = side;
                                    break;
                                }
                            }
                            attempts++;
                        }
                        if (first == -1 || second == -1) {
                            throw new Exception("Couldn't assign pair at table " + getTableName(table));
                        }
                        // The same two pairs sit at this table in the main round and its subround.
                        origInfo[table][0] = first;
                        origInfo[table][1] = second;
                        subrounds[table][0] = first;
                        subrounds[table][1] = second;
                        table++;
                    }
                } while (attempts <= 1000000 && table != -1);
            } else if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
                // Team events: tableProtocol may move away from the session's choice when the
                // odd-table layout fits another protocol better.
                SwissTableAssignmentProtocol tableProtocol = session.swissTableAssignmentProtocol;
                int [] boardTemplate = null;
                // The board template is the first of the first six rows that shares both its first
                // board and its length with a later one of them.
                for (int x = 0; x < 5; x++) {
                    for (int y = x + 1; y < 6; y++) {
                        if (origInfo[x][session.infoOffset] == origInfo[y][session.infoOffset]
                                && origInfo[x].length == origInfo[y].length) {
                            boardTemplate = origInfo[x];
                            break;
                        }
                    }
                    if (boardTemplate != null) break;
                }
                boolean addBoards = false;
                // An odd table count means three teams share three tables.
                if (session.numberOfTables % 2 != 0) {
                    int [][] prevInfo = roundIndex >= 2 ? session.info[roundIndex-2] : null;
                    CoreUtils.logBool(has2did3, "Is2long?");
                    boolean australianFits;
                    boolean ewFits;
                    boolean classicFits;
                    // Round roundIndex - 2 started a long group: its members are found from that
                    // round, marked taken so the pairing below leaves them out, and each protocol
                    // is checked against the tables they used.
                    if (has2did3) {
                        int commBoard = -1;
                        for (int x = 0; x < 5; x++) {
                            for (int y = x + 1; y < 6; y++) {
                                if (prevInfo[x][session.infoOffset] == prevInfo[y][session.infoOffset]) {
                                    commBoard = prevInfo[x][session.infoOffset];
                                    break;
                                }
                            }
                            if (commBoard != -1) break;
                        }
                        //first pair to sit
                        int sitoutTable = 0;
                        // sitoutPair is the first unit of the first row whose first board differs
                        // from the common board, ro2B its opponent, and hopoutPair the opponent of
                        // ro2B where ro2B is the first unit.
                        int sitoutPair = -1;
                        int ro2B = -1;
                        for (; sitoutTable < session.numberOfTables; sitoutTable++) {
                            if (prevInfo[sitoutTable][session.infoOffset] != commBoard) {
                                sitoutPair = prevInfo[sitoutTable][0];
                                ro2B = prevInfo[sitoutTable][1]-session.numberOfTables;
                                break;
                            }
                        }
                        if (sitoutTable >= session.numberOfTables) {
                            sitoutTable = -1;
                        }
                        int firstTable = -1;
                        int secondTable = -1;
                        int hopoutPair = -1;
                        for (n = 0; n < session.numberOfTables; n++) {
                            if (prevInfo[n][0] == ro2B) {
                                hopoutPair = prevInfo[n][1]-session.numberOfTables;
                                firstTable = n;
                            } else if (prevInfo[n][1] == session.numberOfTables + sitoutPair) {
                                secondTable = n;
                            }
                        }
                        // Australian fits when the three members' numbers are the three tables
                        // involved; classic fits when those tables are the last three.
                        australianFits = (sitoutPair == sitoutTable || sitoutPair == firstTable || sitoutPair == secondTable)
                                && (ro2B == sitoutTable || ro2B == firstTable || ro2B == secondTable)
                                && (hopoutPair == sitoutTable || hopoutPair == firstTable || hopoutPair == secondTable);
                        classicFits = sitoutTable >= session.numberOfTables - 3 && sitoutTable <= session.numberOfTables - 1
                                && firstTable >= session.numberOfTables - 3 && firstTable <= session.numberOfTables - 1
                                && secondTable >= session.numberOfTables - 3 && secondTable <= session.numberOfTables - 1;
                        taken[sitoutPair] = true;
                        taken[ro2B] = true;
                        taken[hopoutPair] = true;
                        ewFits = australianFits;
                    } else {
                        // A new group is chosen as for the odd-pair case above, then given boards
                        // and rows.
                        int chosenIndexA = -1;
                        int chosenIndexB = -1;
                        int chosenIndexC = -1;
                        for (n = sideSortIndex.length-1; n >= 0; n--) {
                            int choice = sideSortIndex[n];
                            if (sideUsage[choice] == lowestOccurrence) {
                                chosenIndexA = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                        int chosenConflict = sideMap[chosenIndexA];
                        for (n = sideSortIndex.length-1; n >= 0; n--) {
                            int choice = sideSortIndex[n];
                            if ((lowCount == 1 || sideUsage[choice] == lowestOccurrence)
                                    && sideConflicts[chosenIndexA][choice] == chosenConflict) {
                                chosenIndexB = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                        if (chosenIndexB == -1) {
                            for (n = sideSortIndex.length - 1; n >= 0; n--) {
                                int choice = sideSortIndex[n];
                                if (choice == chosenIndexA) {
                                    continue;
                                }
                                if (lowCount == 1 || sideUsage[choice] == lowestOccurrence) {
                                    chosenIndexB = choice;
                                    sideUsage[choice]++;
                                    break;
                                }
                            }
                        }
                        int chosenConflictB = sideMap[chosenIndexB];
                        for (n = sideSortIndex.length-1; n >= 0; n--) {
                            int choice = sideSortIndex[n];
                            if ((lowCount <= 2 || sideUsage[choice] == lowestOccurrence)
                                    && sideConflicts[chosenIndexA][choice] == chosenConflict
                                    && sideConflicts[chosenIndexB][choice] == chosenConflictB) {
                                chosenIndexC = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                        if (chosenIndexC == -1) {
                            for (n = sideSortIndex.length - 1; n >= 0; n--) {
                                int choice = sideSortIndex[n];
                                if (choice == chosenIndexA || choice == chosenIndexB) {
                                    continue;
                                }
                                if (lowCount <= 2 || sideUsage[choice] == lowestOccurrence) {
                                    chosenIndexC = choice;
                                    sideUsage[choice]++;
                                    break;
                                }
                            }
                        }
                        if (chosenIndexA == -1 || chosenIndexB == -1 || chosenIndexC == -1) {
                            throw new Exception("Couldn't assign triple");
                        }
                        taken[chosenIndexA] = true;
                        taken[chosenIndexB] = true;
                        taken[chosenIndexC] = true;
                        int firstRow;
                        int secondRow;
                        int thirdRow;
                        // Row positions for the group: the Australian protocols use the members'
                        // team numbers as rows, classic uses the last three tables.
                        switch (session.swissTableAssignmentProtocol) {
                            case AUSTRALIANPROTOCOL, AUSTRALIANPROTOCOLEW -> {
                                thirdRow = chosenIndexC;
                                firstRow = chosenIndexA;
                                secondRow = chosenIndexB;
                            }
                            case CLASSICPROTOCOL -> {
                                firstRow = session.numberOfTables - 3;
                                secondRow = session.numberOfTables - 2;
                                thirdRow = session.numberOfTables - 1;
                            }
                            default -> {
                                firstRow = -1;
                                secondRow = -1;
                                thirdRow = -1;
                            }
                        }
                        // A short group plays within this round and its subround; the long form
                        // spreads over two round pairs and is not used for the last two rounds.
                        boolean shortTriple = session.swissTripleProtocol == SwissTripleProtocol.SHORTTRIPLEPROTOCOL
                                || roundIndex >= session.numberOfRounds - 2;
                        // The shift binds after the subtraction: a template with 8 boards after
                        // its header gives 8 per pair, or 4 in the short form.
                        int boardsPerPair = boardTemplate.length - session.infoOffset >> (shortTriple ? 1 : 0);
                        int [] firstTableBoards = new int[boardsPerPair];
                        int [] secondTableBoards = new int[boardsPerPair];
                        int [] thirdTableBoards = new int[boardsPerPair];
                        int [] nextRoundData = null;
                        // The long form takes its second table's boards from the matching template
                        // row of round roundIndex + 2.
                        if (!shortTriple) {
                            int [][] r4Info = session.info[roundIndex+2];
                            for (int x = 0; x < 5; x++) {
                                for (int y = x + 1; y < 6; y++) {
                                    if (r4Info[x][session.infoOffset] == r4Info[y][session.infoOffset]
                                            && r4Info[x].length == r4Info[y].length) {
                                        nextRoundData = r4Info[x];
                                        break;
                                    }
                                }
                                if (nextRoundData != null) break;
                            }
                        }
                        // The group's third table gets new boards numbered after r24board, the
                        // last board of a template row in the second-last round.
                        int [][] lastinfo = session.info[session.info.length-2];
                        int [] r24Data = null;
                        for (int x = 0; x < 5; x++) {
                            if (lastinfo[x].length >= session.infoOffset) {
                                for (int y = x + 1; y < 6; y++) {
                                    if (lastinfo[x].length == lastinfo[y].length && lastinfo[x][session.infoOffset] == lastinfo[y][session.infoOffset]) {
                                        r24Data = lastinfo[x];
                                        break;
                                    }
                                }
                            }
                            if (r24Data != null) break;
                        }
                        int r24board = r24Data[r24Data.length - 1];
                        // First table: template boards; second: the template's second half (short)
                        // or the next round's template; third: r24board + 1 onward, e.g. 25 to 28
                        // for r24board 24 and 4 boards.
                        for (n = 0; n < boardsPerPair; n++) {
                            firstTableBoards[n] = boardTemplate[session.infoOffset + n];
                            if (shortTriple) {
                                secondTableBoards[n] = boardTemplate[session.infoOffset + boardsPerPair + n];
                            } else {
                                secondTableBoards[n] = nextRoundData[session.infoOffset + n];
                            }
                            thirdTableBoards[n] = r24board + 1 + n;
                        }
                        //check availability of boards remaining -- can a board change be avoided?
                        boolean[] unavailableBoardsFirstPair, unavailableBoardsSecondPair;
                        // Marks boards above r24board already scheduled for A or C anywhere in the
                        // movement, indexed by board minus r24board.
                        unavailableBoardsFirstPair = new boolean[session.numberOfBoards];
                        unavailableBoardsSecondPair = new boolean[session.numberOfBoards];
                        Arrays.fill(unavailableBoardsFirstPair,false);
                        Arrays.fill(unavailableBoardsSecondPair,false);
                        for (int [][] y : session.info) {
                            for (int [] x : y) {
                                int ax = x[0];
                                int bx = x[1] % session.numberOfTables;
                                if (ax != chosenIndexA && ax != chosenIndexC && bx != chosenIndexA && bx != chosenIndexC) {
                                    continue;
                                }
                                for (n = session.infoOffset; n < x.length; n++) {
                                    int thisids = x[n];
                                    if (thisids <= r24board) continue;
                                    if (ax == chosenIndexA || bx == chosenIndexA) {
                                        unavailableBoardsFirstPair[thisids-r24board] = true;
                                    }
                                    if (ax == chosenIndexC || bx == chosenIndexC) {
                                        unavailableBoardsSecondPair[thisids-r24board] = true;
                                    }
                                }
                            }
                        }
                        boolean available;
                        // While any third-table board is already scheduled for A or C, the block
                        // moves up by boardsPerPair, e.g. 25–28 becomes 29–32, and boards are
                        // flagged to be added.
                        do {
                            available = true;
                            for (n = 0; n < boardsPerPair; n++) {
                                if (thirdTableBoards[n] > r24board) {
                                    int thisBoard = thirdTableBoards[n] - r24board;
                                    if (unavailableBoardsFirstPair[thisBoard] || unavailableBoardsSecondPair[thisBoard]) {
                                        available = false;
                                        break;
                                    }
                                }
                            }
                            if (!available) {
                                // move the triple's boards up past the ones already played
                                for (n = 0; n < boardsPerPair; n++) {
                                    thirdTableBoards[n] += boardsPerPair;
                                }
                                addBoards = true;
                            }
                        } while (!available);

                        int [] row1Info = new int[session.infoOffset + boardsPerPair];
                        int [] row2Info = new int[session.infoOffset + boardsPerPair];
                        int [] row3Info = new int[session.infoOffset + boardsPerPair];
                        int [] sub1Info = new int[session.infoOffset + boardsPerPair];
                        int [] sub2Info = new int[session.infoOffset + boardsPerPair];
                        int [] sub3Info = new int[session.infoOffset + boardsPerPair];

                        // Unit columns per protocol: in Australian and classic, A hosts B, B hosts
                        // C and C hosts A in the main round, with the pairings reversed in the
                        // subround; the east-west variant swaps who hosts. Second units are offset
                        // by numberOfTables.
                        switch (session.swissTableAssignmentProtocol) {
                            case AUSTRALIANPROTOCOL, CLASSICPROTOCOL -> {
                                row1Info[0] = chosenIndexA;
                                row2Info[0] = chosenIndexB;
                                row3Info[0] = chosenIndexC;
                                row1Info[1] = chosenIndexB+session.numberOfTables;
                                row2Info[1] = session.numberOfTables+chosenIndexC;
                                row3Info[1] = session.numberOfTables+chosenIndexA;
                                sub1Info[0] = chosenIndexA;
                                sub2Info[0] = chosenIndexB;
                                sub3Info[0] = chosenIndexC;
                                sub1Info[1] = chosenIndexC+session.numberOfTables;
                                sub2Info[1] = chosenIndexA+session.numberOfTables;
                                sub3Info[1] = chosenIndexB+session.numberOfTables;
                            }
                            case AUSTRALIANPROTOCOLEW -> {
                                row1Info[0] = chosenIndexB;
                                row2Info[0] = chosenIndexC;
                                row3Info[0] = chosenIndexA;
                                row1Info[1] = session.numberOfTables+chosenIndexA;
                                row2Info[1] = chosenIndexB+session.numberOfTables;
                                row3Info[1] = session.numberOfTables+chosenIndexC;
                                sub1Info[0] = chosenIndexC;
                                sub2Info[0] = chosenIndexA;
                                sub3Info[0] = chosenIndexB;
                                sub1Info[1] = chosenIndexA+session.numberOfTables;
                                sub2Info[1] = chosenIndexB+session.numberOfTables;
                                sub3Info[1] = chosenIndexC+session.numberOfTables;
                            }
                            default -> {
                            }
                        }

                        // Main rows play first, second and third table boards; subround rows
                        // rotate them so each row plays a different set: sub1 third, sub2 first,
                        // sub3 second.
                        System.arraycopy(firstTableBoards,0,row1Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(secondTableBoards,0,row2Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(thirdTableBoards,0,row3Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(thirdTableBoards,0,sub1Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(firstTableBoards,0,sub2Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(secondTableBoards,0,sub3Info,session.infoOffset,boardsPerPair);
                        // Short form: main and subround rows are placed directly.
                        if (shortTriple) {
                            origInfo[firstRow] = row1Info;
                            origInfo[secondRow] = row2Info;
                            origInfo[thirdRow] = row3Info;
                            subrounds[firstRow] = sub1Info;
                            subrounds[secondRow] = sub2Info;
                            subrounds[thirdRow] = sub3Info;
                        } else {
                            // Long form: the subround gets unit-only rows, and the rotated rows go
                            // two rounds later with unit-only rows in that round's subround.
                            origInfo[firstRow] = row1Info;
                            origInfo[secondRow] = row2Info;
                            origInfo[thirdRow] = row3Info;
                            subrounds[firstRow] = new int[] {row1Info[0],row1Info[1]};
                            subrounds[secondRow] = new int[] {row2Info[0],row2Info[1]};
                            subrounds[thirdRow] = new int[] {row3Info[0],row3Info[1]};
                            session.info[roundIndex+2][firstRow] = sub1Info;
                            session.info[roundIndex+2][secondRow] = sub2Info;
                            session.info[roundIndex+2][thirdRow] = sub3Info;
                            session.info[roundIndex+3][firstRow] = new int[] {sub1Info[0],sub1Info[1]};
                            session.info[roundIndex+3][secondRow] = new int[] {sub2Info[0],sub2Info[1]};
                            session.info[roundIndex+3][thirdRow] = new int[] {sub3Info[0],sub3Info[1]};
                        }
                        // A freshly placed group fits every protocol.
                        australianFits = true;
                        ewFits = true;
                        classicFits = true;
                    }
                    // When no protocol fits, the draw fails and the backup is restored.
                    if (!australianFits && !ewFits && !classicFits) {
                        throw new Exception("Couldn't find compatible assignment protocol");
                    }
                    // Falls back from the session's protocol to one that fits, preferring the
                    // other Australian form and then classic.
                    switch (session.swissTableAssignmentProtocol) {
                        case AUSTRALIANPROTOCOL -> {
                            if (!australianFits) {
                                tableProtocol = ewFits
                                        ? SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW
                                        : SwissTableAssignmentProtocol.CLASSICPROTOCOL;
                            }
                        }
                        case AUSTRALIANPROTOCOLEW -> {
                            if (!ewFits) {
                                tableProtocol = australianFits
                                        ? SwissTableAssignmentProtocol.AUSTRALIANPROTOCOL
                                        : SwissTableAssignmentProtocol.CLASSICPROTOCOL;
                            }
                        }
                        case CLASSICPROTOCOL -> {
                            if (!classicFits) {
                                tableProtocol = australianFits
                                        ? SwissTableAssignmentProtocol.AUSTRALIANPROTOCOL
                                        : SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW;
                            }
                        }
                        default -> {
                        }
                    }
                }

                // Tables left for ordinary matches: half the sides when even, otherwise half of
                // the sides outside the three-way group, e.g. 13 sides give 5.
                int tableCount = (numberOfSides % 2 == 0 ? numberOfSides : numberOfSides - 3) >> 1;
                int [] workingOrder = Arrays.copyOf(sideSortIndex, sideSortIndex.length);
                int freeCount = 0;
                for (n = 0; n < numberOfSides; n++) {
                    if (!taken[n]) freeCount++;
                }
                int [] freeSides = new int[freeCount];
                int lastFree = freeCount - 1;
                int scan = workingOrder.length - 1;
                for (n = lastFree; n >= 0; n--) {
                    while (taken[scan]) scan--;
                    freeSides[n] = scan;
                    scan--;
                }
                boolean [] takenBackup = Arrays.copyOf(taken, numberOfSides);
                Random random = new Random();
                int attempts = 0;
                int shuffleSpan = -1;
                int bestTables = -1;
                int nextWidening = 1;
                int table;
                // Same randomized greedy search as for pairs, filling tableCount tables with
                // matches.
                do {
                    System.arraycopy(takenBackup, 0, taken, 0, takenBackup.length);
                    System.arraycopy(sideSortIndex, 0, workingOrder, 0, sideSortIndex.length);
                    if (attempts == 1000000) {
                        // last attempt: use the order that filled the most tables, pairing greedily
                        workingOrder = bestOrder;
                    } else if (attempts > 0) {
                        if (attempts > nextWidening) {
                            if (shuffleSpan < lastFree) {
                                shuffleSpan++;
                                int product = 1;
                                for (int k = 2; k < shuffleSpan && k <= 10; k++) {
                                    product *= k;
                                }
                                nextWidening = product + attempts;
                            } else {
                                nextWidening = 1000001;
                            }
                        }
                        // shuffle among the lowest-ranked free sides
                        for (int k = 0; k < shuffleSpan; k++) {
                            int swapA = random.nextInt(shuffleSpan) + 1;
                            int swapB;
                            do {
                                swapB = random.nextInt(shuffleSpan) + 1;
                            } while (swapB == swapA);
                            int posA = freeSides[freeCount - swapA];
                            int posB = freeSides[freeCount - swapB];
                            int temp = workingOrder[posA];
                            workingOrder[posA] = workingOrder[posB];
                            workingOrder[posB] = temp;
                        }
                    }
                    table = 0;
                    while (true) {
                        if (table >= tableCount) {
                            table = -1;
                            break;
                        }
                        int teamOne = -1;
                        for (int side : workingOrder) {
                            if (!taken[side]) {
                                taken[side] = true;
                                teamOne = side;
                                break;
                            }
                        }
                        int teamOneConflict = sideMap[teamOne];
                        int teamTwo = -1;
                        for (int side : workingOrder) {
                            if (!taken[side] && sideConflicts[teamOne][side] == teamOneConflict) {
                                taken[side] = true;
                                teamTwo = side;
                                break;
                            }
                        }
                        if (teamTwo == -1 && attempts != 1000000) {
                            taken[teamOne] = false;
                            attempts++;
                            if (shuffleSpan == -1) {
                                // The first window is twice (half the sides minus the table
                                // reached, plus one), capped at lastFree.
                                shuffleSpan = ((numberOfSides >> 1) - table + 1) << 1;
                                if (shuffleSpan > lastFree) {
                                    shuffleSpan = lastFree;
                                }
                            }
                            if (table > bestTables) {
                                bestOrder = Arrays.copyOf(workingOrder, workingOrder.length);
                                bestTables = table;
                            }
                            nextWidening = 1;
                            for (int k = 2; k < shuffleSpan && k <= 10; k++) {
                                nextWidening *= k;
                            }
                            break;
                        }
                        if (teamTwo == -1) {
                            for (int side : workingOrder) {
                                if (!taken[side]) {
                                    taken[side] = true;
                                    teamTwo = side;
                                    break;
                                }
                            }
                            attempts++;
                        }
                        if (teamOne == -1 || teamTwo == -1) {
                            throw new Exception("Couldn't assign team at table " + table);
                        }
                        int teamOnePosition,teamTwoPosition;
                        // Australian seats each match at the rows given by both teams' positions,
                        // the east-west variant swaps the hosts, and classic uses table k and
                        // tableCount + k. Example, classic with sideSize 2: table 1 of 5 uses rows
                        // 2 and 12.
                        switch (tableProtocol) {
                            case AUSTRALIANPROTOCOL -> {
                                teamOnePosition = teamOne * sideSize;
                                teamTwoPosition = teamTwo * sideSize;
                            }
                            case AUSTRALIANPROTOCOLEW -> {
                                teamOnePosition = teamTwo * sideSize;
                                teamTwoPosition = teamOne * sideSize;
                            }
                            case CLASSICPROTOCOL -> {
                                teamOnePosition = table * sideSize;
                                teamTwoPosition = tableCount * sideSize + teamOnePosition;
                            }
                            default -> {
                                teamOnePosition = -1;
                                teamTwoPosition = -1;
                            }
                        }
                        // Rows with a different length from the template are replaced with empty
                        // arrays of that length before filling.
                        for (int matchLoop = 0; matchLoop < sideSize; matchLoop++) {
                            if (origInfo[teamOnePosition + matchLoop].length != boardTemplate.length) {
                                origInfo[teamOnePosition + matchLoop] = new int[boardTemplate.length];
                            }
                            if (origInfo[teamTwoPosition + matchLoop].length != boardTemplate.length) {
                                origInfo[teamTwoPosition + matchLoop] = new int[boardTemplate.length];
                            }
                        }
                        // Each of the side's units plays the matching unit of the other side, home
                        // and away: with sideSize 1 and 7 tables, teams 2 and 5 under Australian
                        // give row 2 = [2, 12] and row 5 = [5, 9].
                        for (int matchLoop = 0; matchLoop < sideSize; matchLoop++) {
                            int sideOne = origInfo[teamOnePosition + matchLoop][0] = teamOne * sideSize + matchLoop;
                            int sideTwo = teamTwo * sideSize + matchLoop;
                            origInfo[teamOnePosition + matchLoop][1] = session.numberOfTables + sideTwo;
                            origInfo[teamTwoPosition + matchLoop][0] = sideTwo;
                            origInfo[teamTwoPosition + matchLoop][1] = sideOne + session.numberOfTables;
                        }
                        for (int matchLoop = 0; matchLoop < sideSize; matchLoop++) {
                            for (int roundLoop : new int[]{teamOnePosition, teamTwoPosition}) {
                                // Both rows get the template's boards; the subround row keeps only
                                // the two units, replaced by a new two-entry row if it held
                                // boards.
                                System.arraycopy(boardTemplate, session.infoOffset, origInfo[roundLoop + matchLoop], session.infoOffset, boardTemplate.length - session.infoOffset);
                                if (subrounds[roundLoop + matchLoop].length != session.infoOffset) {
                                    subrounds[roundLoop + matchLoop] = new int[]{origInfo[roundLoop + matchLoop][0], origInfo[roundLoop + matchLoop][1]};
                                } else {
                                    subrounds[roundLoop + matchLoop][0] = origInfo[roundLoop + matchLoop][0];
                                    subrounds[roundLoop + matchLoop][1] = origInfo[roundLoop + matchLoop][1];
                                }
                            }
                        }
                        table++;
                    }
                } while (attempts <= 1000000 && table != -1);
                // New boards mean the board count becomes the largest board in the movement plus
                // one, and the results grid is regrown, copying existing results into the same
                // slots.
                if (addBoards) {
                    session.numberOfBoards = session.getMaxBoardNumberFromInfo() + 1;
                    handInfos = new HandInfo[session.numberOfRounds][session.numberOfTables][session.numberOfBoards];
                    for (n = 0; n < session.numberOfRounds; n++) {
                        for (int nrm = 0; nrm < session.numberOfTables; nrm++) {
                            for (int nSpace = 0; nSpace < session.numberOfBoards; nSpace++) {
                                if (nSpace < handInfos[n][nrm].length && nSpace < backupHandInfo[n][nrm].length) {
                                    handInfos[n][nrm][nSpace] = backupHandInfo[n][nrm][nSpace];
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the draw restores every backed-up value before rethrowing with the
            // same message.
            session.info = backupInfo;
            handInfos = backupHandInfo;
            session.swissBarrier = backupBarrier;
            session.numberOfBoards = backupBoards;
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
        // Moves each sitter back to its first-round table by swapping rows in the drawn round,
        // keeping playerToNextRound in step with each swap.
        if (bSitting) {
            // playerTableOne maps each unit to its table in round 0, playerToNextRound to its
            // table in the drawn round, both read from the unit entries before infoOffset.
            int [] playerTableOne = new int[session.numberOfPairs];
            int [] playerToNextRound = new int[session.numberOfPairs];
            Arrays.fill(playerTableOne,-1);
            Arrays.fill(playerToNextRound,-1);
            for (n = 0; n < session.numberOfTables; n++) {
                for (int m = 0; m < session.infoOffset; m++) {
                    int playerNumber = session.info[0][n][m];
                    playerTableOne[playerNumber] = n;
                    playerNumber = session.info[roundIndex][n][m];
                    playerToNextRound[playerNumber] = n;
                }
            }
            if (session.playingUnit == PlayingUnitType.PAIRTYPE) {
                for (n = 0; n < session.numberOfPairs; n++) {
                    if (!sitters[n]) continue;
                    int thisTable = playerToNextRound[n];
                    int t2NextRound = playerTableOne[n];
                    // Example: a sitter at table 2 in round 0 and table 5 now swaps rows 2 and 5
                    // in the round and its subround; units already at their first table or not
                    // found are skipped.
                    if (thisTable == -1 || t2NextRound == -1 || thisTable == t2NextRound) continue;
                    int pairA = session.info[roundIndex][thisTable][0];
                    int pairB = session.info[roundIndex][thisTable][1];
                    int pairC = session.info[roundIndex][t2NextRound][0];
                    int pairD = session.info[roundIndex][t2NextRound][1];
                    playerToNextRound[pairA] = t2NextRound;
                    playerToNextRound[pairB] = t2NextRound;
                    playerToNextRound[pairC] = thisTable;
                    playerToNextRound[pairD] = thisTable;
                    int m = roundIndex;
                    for (; m <= roundIndex + 1; m++) {
                        int[] temp = session.info[m][thisTable];
                        session.info[m][thisTable] = session.info[m][t2NextRound];
                        session.info[m][t2NextRound] = temp;

                    }

                }
            } else if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
                // Team sitters are checked by table; both of that table's sides, n and
                // numberOfTables + n, are moved, in the drawn round only.
                for (n = 0; n < session.numberOfTables; n++) {
                    if (sitters[n]) {
                        int [] sittingSides = { n, session.numberOfTables+n };
                        for (int side : sittingSides) {
                            int thisTable = playerToNextRound[side];
                            int t2NextRound = playerTableOne[side];
                            if (thisTable == -1 || t2NextRound == -1 || thisTable == t2NextRound) continue;
                            int pairA = session.info[roundIndex][thisTable][0];
                            int pairB = session.info[roundIndex][thisTable][1];
                            int pairC = session.info[roundIndex][t2NextRound][0];
                            int pairD = session.info[roundIndex][t2NextRound][1];
                            int[] temp = session.info[roundIndex][thisTable];
                            session.info[roundIndex][thisTable] = session.info[roundIndex][t2NextRound];
                            session.info[roundIndex][t2NextRound] = temp;
                            playerToNextRound[pairA] = t2NextRound;
                            playerToNextRound[pairB] = t2NextRound;
                            playerToNextRound[pairC] = thisTable;
                            playerToNextRound[pairD] = thisTable;
                        }
                    }
                }
            }
        }
        // A submission failure restores every backup and is reported as a ConnectivityException.
        try {
            String result = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode,session);
            if (result.startsWith("newrev")) {
                String [] lines = result.split("\n");
                session.revision = Integer.valueOf(lines[0].split(" ")[1]);
            }
        } catch (Exception e) {
            session.info = backupInfo;
            handInfos = backupHandInfo;
            session.swissBarrier = backupBarrier;
            session.numberOfBoards = backupBoards;
            throw new ConnectivityException(e.getMessage());
        }
        session.populateNicknames();
    }

	/**
	 * Swaps the two units at every table of the round, except rows holding the rover pair. Not
	 * offered for individual or team events.
	 */
	public void arrowSwitchRound(int round) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{

		if( this.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE )
			throw new UnimplementedFeatureException( "Arrow switches do not work for individual tournaments due to round vector form" );

		if( this.session.playingUnit == PlayingUnitType.TEAMTYPE )
			throw new UnimplementedFeatureException( "Arrow switches are unavailable for team events" );

		try
		{
			this.validateRoundAdjustmentTimeliness( round );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely arrow switch failed" );
		}

        // Each row is copied before the swap; restoring puts these copies in place of the whole
        // round.
        int[][] originalRound = new int[this.session.info[round].length][];
        int roverPairIndex = this.session.getRoverPairIndex();

		for( int i = 0; i < this.session.info[round].length; i ++)
        {
            originalRound[i] = new int[this.session.info[round][i].length];
            System.arraycopy(this.session.info[round][i], 0, originalRound[i], 0, this.session.info[round][i].length);

            int firstPair = this.session.info[round][i][0];
            int secondPair = this.session.info[round][i][1];

            if( firstPair != roverPairIndex && secondPair != roverPairIndex )
            {
                this.session.info[round][i][0] = secondPair;
                this.session.info[round][i][1] = firstPair;
            }
        }

		try
		{
			// A failed sanity check puts the round back and rethrows.
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.info[round] = originalRound;
			throw invEx;
		}

		try
		{
			// A failing winner-group rebuild restores the round and rebuilds again; a second
			// failure shows a generic error before throwing.
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.info[round] = originalRound;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			// A submission failure restores the round, rebuilds winner groups and throws a
			// ConnectivityException.
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.info[round] = originalRound;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		this.session.populateNicknames();
	}


	/**
	 * Swaps the two units at one table; team events are allowed here, unlike arrowSwitchRound, and
	 * the rover row is not excluded.
	 */
	public void arrowSwitchMatchUpAtTableInRound(int round, int tableIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		if( this.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE )
			throw new UnimplementedFeatureException( "Arrow switches do not work for individual tournaments due to round vector form" );

		try
		{
			this.validateRoundAndTableAdjustmentTimeliness( round, tableIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely arrow switch failed" );
		}

		int[][] originalRound = new int[this.session.info[round].length][];

		// Only the switched row is copied; the restore steps below write it back at that table.
		originalRound[tableIndex] = new int[this.session.info[round][tableIndex].length];
		System.arraycopy(this.session.info[round][tableIndex], 0, originalRound[tableIndex], 0, this.session.info[round][tableIndex].length);

		int swap = this.session.info[round][tableIndex][0];
		this.session.info[round][tableIndex][0] = this.session.info[round][tableIndex][1];
		this.session.info[round][tableIndex][1] = swap;

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.info[round][tableIndex] = originalRound[tableIndex];
			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.info[round][tableIndex] = originalRound[tableIndex];

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.info[round][tableIndex] = originalRound[tableIndex];

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		this.session.populateNicknames();
	}


	/**
	 * Adds a board reset at the given board index when there is none, otherwise removes it,
	 * keeping the three parallel reset arrays (at, to, tag) in step and ordered by board.
	 */
	public void toggleResetAtBoard( int toggledBoardIndex ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		try
		{
			this.validateBoardAdjustmentTimeliness( toggledBoardIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely board series modification failed" );
		}

		// Copies of the three arrays for restoring; all stay null when there were no resets.
		int[] originalAts = null, originalTos = null;
		String[] originalTags = null;
		if(this.session.boardResetsAts != null)
		{
			originalAts = Arrays.copyOf(this.session.boardResetsAts, this.session.boardResetsAts.length);
			originalTos = Arrays.copyOf(this.session.boardResetsTos, this.session.boardResetsTos.length);
            originalTags = new String[this.session.boardResetsTags.length];
			for( int i = 0; i < this.session.boardResetsTags.length; i++ )
                originalTags[i] = this.session.boardResetsTags[i];
		}

		// -1 means the board has no reset yet, so one is added with target 0 and an empty tag.
		int resetInfoIndexForBoard = this.session.getResetInfoIndexForBoard( toggledBoardIndex );
		if( -1 == resetInfoIndexForBoard )
		{
			if( this.session.boardResetsAts == null )
			{
				this.session.boardResetsAts = new int[]{ toggledBoardIndex };
				this.session.boardResetsTos = new int[]{ 0 };
				this.session.boardResetsTags = new String[]{ "" };
			}
			else
			{
				int length = this.session.boardResetsAts.length;
				this.session.boardResetsAts = new int[length + 1];	//	if resetAts != null,
				this.session.boardResetsTos = new int[length + 1];	//	ats, tos, and tags all have the same size and correspond
				this.session.boardResetsTags = new String[length + 1];

				boolean notInsertedYet = true;

				// Copies from the end backwards, slipping the new entry in once the original value
				// is smaller. Example: [3, 9] with board 6 becomes [3, 6, 9]; with board 1 nothing
				// is smaller, so it goes in front: [1, 3, 9].
				for( int i = length - 1; i >= 0; i-- )
				{
					if( notInsertedYet && toggledBoardIndex > originalAts[i] )
					{
						this.session.boardResetsAts[length] = toggledBoardIndex;
						this.session.boardResetsTos[length] = 0;

						this.session.boardResetsTags[length--] = "";

						notInsertedYet = false;
					}

					this.session.boardResetsAts[length] = originalAts[i];
					this.session.boardResetsTos[length] = originalTos[i];
					this.session.boardResetsTags[length--] = originalTags[i];
				}

				if(notInsertedYet)
				{
					this.session.boardResetsAts[length] = toggledBoardIndex;
					this.session.boardResetsTos[length] = 0;
					this.session.boardResetsTags[length] = "";
				}
			}
		}
		else
		{
			// Removal copies every entry except the one found; removing the only reset sets all
			// three arrays to null.
			if( this.session.boardResetsAts != null && this.session.boardResetsAts.length > resetInfoIndexForBoard )
			{
				int newLength = this.session.boardResetsAts.length - 1;
				if( newLength == 0 )
				{
					this.session.boardResetsAts = null;
					this.session.boardResetsTos = null;
					this.session.boardResetsTags = null;
				}
				else
				{
					this.session.boardResetsAts = new int[newLength];
					this.session.boardResetsTos = new int[newLength];
					this.session.boardResetsTags = new String[newLength];

					// j skips the removed index: [3, 6, 9] with index 1 yields [3, 9].
					int j = 0;
					for( int i = 0; i < newLength; i++, j++ )
					{
						if( j == resetInfoIndexForBoard )
							j++;

						this.session.boardResetsAts[i] = originalAts[j];
						this.session.boardResetsTos[i] = originalTos[j];
						this.session.boardResetsTags[i] = originalTags[j];
					}
				}
			}
		}

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.boardResetsAts = originalAts;
			this.session.boardResetsTos = originalTos;
			this.session.boardResetsTags = originalTags;

			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.boardResetsAts = originalAts;
			this.session.boardResetsTos = originalTos;
			this.session.boardResetsTags = originalTags;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			// Submitted with the extra flags false, false, true, which only this method passes; a
			// "newrev" reply updates the revision.
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session,
                    false,
                    false,
					true);

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.boardResetsAts = originalAts;
			this.session.boardResetsTos = originalTos;
			this.session.boardResetsTags = originalTags;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		// Cached board names are cleared after success so the new numbering shows.
		this.namesForBoards = null;
		this.session.populateNicknames();
	}


	/**
	 * Removes one round from the movement and the results grid together, restoring both and the
	 * round count if the sanity check, winner-group setup or submission fails.
	 */
	public void deleteRound( int deletedRoundIndex ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		try
		{
			this.validateRoundAdjustmentTimeliness( deletedRoundIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely round deletion failed" );
		}

		int[][][] originalInfo = this.session.info;
		HandInfo[][][] originalHandInfos = this.handInfos;

		// Rows of kept rounds are shared, not copied: rounds after the deleted one shift down by
		// one, so deleting index 1 of 5 keeps original rounds 0, 2, 3 and 4.
		this.session.info = new int[this.session.numberOfRounds - 1][][];
		this.handInfos = new HandInfo[this.session.numberOfRounds - 1][this.session.numberOfTables][this.session.numberOfBoards];

		for( int i = 0; i < this.session.numberOfRounds - 1; i++ )
		{
			if( i >= deletedRoundIndex )
			{
				this.session.info[i] = originalInfo[i + 1];
				this.handInfos[i] = originalHandInfos[i + 1];
			}
			else
			{
				this.session.info[i] = originalInfo[i];
				this.handInfos[i] = originalHandInfos[i];
			}
		}

		// The count drops after the arrays are rebuilt, so the loop above used the old count minus
		// one.
		this.session.numberOfRounds--;

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.info = originalInfo;
			this.handInfos = originalHandInfos;

			this.session.numberOfRounds++;

			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.info = originalInfo;
			this.handInfos = originalHandInfos;

			this.session.numberOfRounds++;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.info = originalInfo;
			this.handInfos = originalHandInfos;

			this.session.numberOfRounds++;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException(e.getMessage());
		}

		this.session.populateNicknames();
	}


	/**
	 * Sets or clears (with -1) the missing pair and the odd-pair flag together; returns at once
	 * when both already match.
	 */
	public void setMissingPairNumber( int missingPairNumber ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		if( session.boolOddPair == ( ( -1 == missingPairNumber ) ? false : true ) && session.missingPair == missingPairNumber )
			return;

		int originalMissingPairNumber = session.missingPair;

		try
		{
			// Only the new pair is checked: it must have no results.
			this.validateMissingPairAdjustmentTimeliness( missingPairNumber );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely missing pair adjustment failed" );
		}

		// Odd-pair mode follows from the number: any value other than -1 turns it on.
		session.boolOddPair = ( missingPairNumber == -1 ) ? false : true;
		session.missingPair = missingPairNumber;

		try
		{
			session.sanityCheck();
		}
		catch( InvalidMovementException invEx )
		{
			session.boolOddPair = ( originalMissingPairNumber == -1 ) ? false : true;
			session.missingPair = originalMissingPairNumber;

			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			session.boolOddPair = ( originalMissingPairNumber == -1 ) ? false : true;
			session.missingPair = originalMissingPairNumber;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			session.boolOddPair = ( originalMissingPairNumber == - 1 ) ? false : true;
			session.missingPair = originalMissingPairNumber;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		session.populateNicknames();
	}


	/**
	 * Adds the cuckoo, a pair whose index comes from getRoverPairIndex, seated at one table from
	 * round 1 on in every round where that table has no complete result. roverIndex stores the
	 * cuckoo index; an existing one must be removed first.
	 */
	public void addCuckooWithIndex( int cuckooIndex ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		if( this.session.roverIndex == cuckooIndex )
			return;
		else if( this.session.roverIndex != -1 )
			throw new InvalidMovementException( "Cannot switch cuckoo position: remove then add." );

		int cuckooIndexOriginal = this.session.roverIndex;

		try
		{
			this.validateCuckooAdditionTimeliness( cuckooIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely missing pair adjustment failed" );
		}

		// The pair count grows before getRoverPairIndex is read below.
		this.session.numberOfPairs++;
		this.session.roverIndex = cuckooIndex;

		boolean[] boolCuckooAllowedForTables = this.session.getBoolCuckooAllowedForTables();

		ArrayList<Integer> tablesForCuckooIncludingStationary = new ArrayList<>();
		for( int i = 0; i < session.numberOfTables; i++ )
		{
			if( boolCuckooAllowedForTables[i] )
				tablesForCuckooIncludingStationary.add(i);
		}

		int nonStationarySize = tablesForCuckooIncludingStationary.size();

		int roverPairIndex = this.session.getRoverPairIndex();
		// Example: three allowed tables and index 4 pick list position 1, and since 4 is not below
		// the list size the cuckoo takes the second unit slot; indexes below 3 take the first
		// slot.
		int cuckooTableIndex = tablesForCuckooIncludingStationary.get(cuckooIndex % tablesForCuckooIncludingStationary.size());
		int i_rover = ( cuckooIndex < nonStationarySize ) ? 0 : 1;

		// Records, per round, the pair displaced by the cuckoo, -1 where nothing changed; the undo
		// steps and removeCuckoo put these back.
		this.session.displacedPairsForRounds = new int[this.session.numberOfRounds];
		Arrays.fill(this.session.displacedPairsForRounds, -1);

		// From round 1 on, seat the rover at its table in every round that has no completed result there yet
		for( int i = 1; i < this.session.numberOfRounds; i++ )
        {
			int[] row = this.session.info[i][cuckooTableIndex];
			boolean cuckooEnabledTable = false;

			for( int j = this.session.infoOffset; j < row.length; j++ )
			{
				HandInfo handInfoForPair = this.handInfos[i][cuckooTableIndex][row[j] - this.session.boardOffset];

				if( handInfoForPair != null && handInfoForPair.isResultComplete() )
				{
					cuckooEnabledTable = true;
					break;
				}
			}

			// cuckooEnabledTable is true when the table already has a complete result in this
			// round; such rounds keep their pair.
			if( !cuckooEnabledTable )
			{
				this.session.displacedPairsForRounds[i] = this.session.info[i][cuckooTableIndex][i_rover];
				this.session.info[i][cuckooTableIndex][i_rover] = roverPairIndex;
			}
        }

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException e)
		{
			// Undo restores only rounds with a recorded displaced pair, then the pair count, index
			// and record.
			for( int i = 1; i < this.session.numberOfRounds; i++ )
			{
				if(this.session.displacedPairsForRounds[i] != -1)
					this.session.info[i][cuckooTableIndex][i_rover] = this.session.displacedPairsForRounds[i];
			}

			this.session.numberOfPairs--;
			this.session.roverIndex = cuckooIndexOriginal;
			this.session.displacedPairsForRounds = null;

			throw e;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			for( int i = 1; i < this.session.numberOfRounds; i++ )
			{
				if( this.session.displacedPairsForRounds[i] != -1 )
					this.session.info[i][cuckooTableIndex][i_rover] = this.session.displacedPairsForRounds[i];
			}

			this.session.numberOfPairs--;
			this.session.roverIndex = cuckooIndexOriginal;
			this.session.displacedPairsForRounds = null;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException(p.getMessage());
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode( BrianActivity.activity.brianGameCode, this.session );
			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf( response.split( "\n" )[0].split( " " )[1] );
		}
		catch (Exception e)
		{
			for( int i = 1; i < this.session.numberOfRounds; i++ )
			{
				if( this.session.displacedPairsForRounds[i] != -1 )
					this.session.info[i][cuckooTableIndex][i_rover] = this.session.displacedPairsForRounds[i];
			}

			this.session.numberOfPairs --;
			this.session.roverIndex = cuckooIndexOriginal;
			this.session.displacedPairsForRounds = null;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		this.session.populateNicknames();
	}

    /**
     * Adds a rover following a pattern of tables, one per round, from roverTableIndicesPlusOne for
     * this table count. The rover takes the first unit slot at its table in each round from 1 on
     * that has no complete result there.
     */
    public void addRoverWithPattern(int patternIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        int round, roundIndex, tableNumber, boardIndex, pairNumberA;
        int[] tablesForRounds;
        boolean isResultComplete;
        String response;

        if (!session.isCompatibleWithRover())
            throw new InvalidMovementException("Movement not compatible with rover");

        if (session.roverIndex == patternIndex)
            return;

        if (session.roverIndex != -1)
            throw new InvalidMovementException("Cannot switch rover pattern: remove then add.");

        // Each entry is a 1-based table number; the pattern must cover every round.
        tablesForRounds = Session.roverTableIndicesPlusOne[session.numberOfTables][patternIndex];

        if (tablesForRounds.length < session.numberOfRounds)
            throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");

        try {
            validateRoverAdditionTimeliness(patternIndex);
        } catch (UntimelyMovementAdjustmentException e) {
            throw new UntimelyMovementAdjustmentException("Untimely missing pair adjustment failed");
        }

        ++session.numberOfPairs;
        session.roverIndex = patternIndex;
        pairNumberA = session.getRoverPairIndex();
        session.displacedPairsForRounds = new int[session.numberOfRounds];
        Arrays.fill(session.displacedPairsForRounds, -1);
        for (round = 1; round < session.numberOfRounds; ++round) {
            roundIndex = round;
            tableNumber = tablesForRounds[round];
            isResultComplete = false;
            for (boardIndex = session.infoOffset; boardIndex < session.info[roundIndex][tableNumber - 1].length; ++boardIndex) {
                if (handInfos[roundIndex][tableNumber - 1][session.info[roundIndex][tableNumber - 1][boardIndex] - session.boardOffset] != null && handInfos[roundIndex][tableNumber - 1][session.info[roundIndex][tableNumber - 1][boardIndex] - session.boardOffset].isResultComplete()) {
                    isResultComplete = true;
                    break;
                }
            }
            // The displaced first-slot pair is recorded before the rover replaces it.
            if (isResultComplete == false) {
                session.displacedPairsForRounds[round] = session.info[roundIndex][tableNumber - 1][0];
                session.info[roundIndex][tableNumber - 1][0] = pairNumberA;
            }
        }

        try {
            session.sanityCheck();
        } catch (InvalidMovementException e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                if (session.displacedPairsForRounds[round] != -1)
                    session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // PAIR A was inserted at round,table,0
            }
            --session.numberOfPairs;
            session.roverIndex = -1;
            session.displacedPairsForRounds = null;
            throw e;
        }

        try {
            session.populateWinnerGroupInfo();
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                if (session.displacedPairsForRounds[round] != -1)
                    session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // PAIR A was inserted at round,table,0
            }
            --session.numberOfPairs;
            session.roverIndex = -1;
            session.displacedPairsForRounds = null;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new InvalidMovementException(e.getMessage());
        }

        try {
            response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);
            if (response.startsWith("newrev"))
                session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                if (session.displacedPairsForRounds[round] != -1)
                    session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // PAIR A was inserted at round,table,0
            }
            --session.numberOfPairs;
            session.roverIndex = -1;
            session.displacedPairsForRounds = null;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new ConnectivityException(e.getMessage());
        }

        session.populateNicknames();
    }

    /**
     * Removes the cuckoo by putting the recorded pairs back. Its table and slot are not stored, so
     * they are found by locating the cuckoo pair in the movement.
     */
    public void removeCuckoo() throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        int round, pair2Index, storedPairIndex, boardIndex, axisPair2Index, tableIndex;
        int[] storedPairs;
        String response;
        boolean sameTableForRounds;
        Axis axis;

        try {
            validateCuckooRemovalTimeliness();
        } catch (UntimelyMovementAdjustmentException e) {
            throw new UntimelyMovementAdjustmentException("Untimely missing pair adjustment failed");
        }

        // A movement that is no longer compatible is still handled as long as displaced pairs are
        // recorded.
        if (!session.isCompatibleWithCuckoo() && session.displacedPairsForRounds == null)
            throw new InvalidMovementException("Movement not compatible with cuckoo");

        if (session.roverIndex == -1)
            return;

        storedPairIndex = session.getRoverPairIndex();
        pair2Index = session.roverIndex;

        // The record must have one entry per round.
        if (session.displacedPairsForRounds.length != session.numberOfRounds)
            throw new InvalidMovementException("Displaced pairs array is corrupt");

        // Verify cuckoo position. The requirement here is that the cuckoo
        // should be at the same tableIndex and playing the same axis
        // throughout the tournament.
        sameTableForRounds = true;
        // Walks the table rows of every round; the cuckoo must appear in the same row and the same
        // slot each time, otherwise removal stops with an error.
        tableIndex = -1;
        axis = null;
        for (int[][] roundInfo : session.info) {
            for (boardIndex = 0; boardIndex < roundInfo.length; ++boardIndex)
                if (roundInfo[boardIndex][0] == storedPairIndex) {
                    if (tableIndex == -1) {
                        tableIndex = boardIndex;
                        axis = Axis.NORTHSOUTH;
                    } else if (tableIndex != boardIndex || axis == Axis.EASTWEST) {
                        sameTableForRounds = false;
                        break;
                    }
                } else if (roundInfo[boardIndex][1] == storedPairIndex) {
                    if (tableIndex == -1) {
                        tableIndex = boardIndex;
                        axis = Axis.EASTWEST;
                    } else if (tableIndex != boardIndex || axis == Axis.NORTHSOUTH) {
                        sameTableForRounds = false;
                        break;
                    }
                }
            if (sameTableForRounds == false)
                break;
        }

        if ((sameTableForRounds == false) || (tableIndex == -1))
            throw new InvalidMovementException("Could not identify cuckoo position");

        // Slot 0 when the cuckoo was found in the north-south entry, 1 otherwise.
        axisPair2Index = axis == Axis.NORTHSOUTH ? 0 : 1;

        for (round = 1; round < session.numberOfRounds; ++round)
            if (session.displacedPairsForRounds[round] != -1)
                session.info[round][tableIndex][axisPair2Index] = session.displacedPairsForRounds[round];
        storedPairs = session.displacedPairsForRounds;
        session.displacedPairsForRounds = null;
        --session.numberOfPairs;
        session.roverIndex = -1;

        try {
            session.sanityCheck();
        } catch (InvalidMovementException e) {
            // Undo puts the cuckoo pair back into its slot for rounds 1 on and restores the count,
            // index and record.
            for (round = 1; round < session.numberOfRounds; ++round) // Undo
                session.info[round][tableIndex][axisPair2Index] = storedPairIndex;
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            throw e;
        }

        try {
            session.populateWinnerGroupInfo();
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) // Undo
                session.info[round][tableIndex][axisPair2Index] = storedPairIndex;
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new InvalidMovementException(e.getMessage());
        }

        try {
            response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);
            if (response.startsWith("newrev"))
                session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) // Undo
                session.info[round][tableIndex][axisPair2Index] = storedPairIndex;
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new ConnectivityException(e.getMessage());
        }

        session.populateNicknames();
    }

    /**
     * Reverses addRoverWithPattern: the same pattern gives the table per round, and each recorded
     * pair returns to slot 0 there.
     */
    public void removeRover() throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        int round, roundIndex, tableNumber, storedPairIndex, pair2Index;
        int[] tablesForRounds, storedPairs;
        String response;

        try {
            validateRoverRemovalTimeliness();
        } catch (UntimelyMovementAdjustmentException e) {
            throw new UntimelyMovementAdjustmentException("Untimely missing pair adjustment failed");
        }

        if (!session.isCompatibleWithRover())
            throw new InvalidMovementException("Movement not compatible with rover");

        if (session.roverIndex == -1)
            return;

        storedPairIndex = session.getRoverPairIndex();
        pair2Index = session.roverIndex;
        tablesForRounds = Session.roverTableIndicesPlusOne[session.numberOfTables][session.roverIndex];

        if (tablesForRounds.length < session.numberOfRounds)
            throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");

        // The record must have one entry per round.
        if (session.displacedPairsForRounds.length != session.numberOfRounds)
            throw new InvalidMovementException("Roved out pairs array is corrupt");

        for (round = 1; round < session.numberOfRounds; ++round) {
            roundIndex = round;
            tableNumber = tablesForRounds[round];
            if (session.displacedPairsForRounds[round] != -1)
                session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // Restore the displaced pair

        }
        storedPairs = session.displacedPairsForRounds;
        session.displacedPairsForRounds = null;
        --session.numberOfPairs;
        session.roverIndex = -1;

        try {
            session.sanityCheck();
        } catch (InvalidMovementException e) {
            e.printStackTrace();
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                session.info[roundIndex][tableNumber - 1][0] = storedPairIndex;
            }
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            throw e;
        }

        try {
            session.populateWinnerGroupInfo();
        } catch (Exception e) {
            e.printStackTrace();
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                session.info[roundIndex][tableNumber - 1][0] = storedPairIndex;
            }
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new InvalidMovementException(e.getMessage());
        }

        try {
            response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);
            if (response.startsWith("newrev"))
                session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                session.info[roundIndex][tableNumber - 1][0] = storedPairIndex;
            }
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new ConnectivityException(e.getMessage());
        }

        session.populateNicknames();
    }

    /**
     * Answers whether a result can stand: true when neither pair is scheduled to play the board,
     * or when each scheduled pair already has a result on it; false otherwise. With both pairs -1
     * and an attachment to players, the activity's own id is checked as the north-south pair.
     */
    public boolean havePairsPlayedOrWillNeverPlayBoard(int passedBoardSerialNumber, int pairWhoPlayedResultNS, int pairWhoPlayedResultEW) {
        boolean notPlayedPairNS = true, notPlayedPairEW = true;
        int[][][] info;

        if ((pairWhoPlayedResultNS == -1) && (pairWhoPlayedResultEW == -1) && (BrianActivity.activity.getAttachment(BrianActivity.activity.attachment, this) == Attachment.ATTACHEDTOPLAYERS))
            pairWhoPlayedResultNS = BrianActivity.activity.brianId;

        // Board serial numbers are shifted by boardOffset to match movement rows and stored
        // results.
        passedBoardSerialNumber += session.boardOffset;
        info = this.session.info;
        for (int[][] roundInfo : info) {
            for (int[] movementTableInfo : roundInfo) {
                if (movementTableInfo == null)
                    continue;
                if (session.boolOddPair)
                    if ((movementTableInfo[0] == session.missingPair) || (movementTableInfo[1] == session.missingPair))
                        continue;
                // Board entries start at index 2, after the two units; rows with the missing pair
                // are skipped in odd-pair events.
                for (int boardIdx = 2; boardIdx < movementTableInfo.length; ++boardIdx)
                    if (movementTableInfo[boardIdx] == passedBoardSerialNumber) {
                        if ((movementTableInfo[0] == pairWhoPlayedResultNS) || (movementTableInfo[1] == pairWhoPlayedResultNS))
                            notPlayedPairNS = false;
                        if ((movementTableInfo[0] == pairWhoPlayedResultEW) || (movementTableInfo[1] == pairWhoPlayedResultEW))
                            notPlayedPairEW = false;
                        break;
                    }
            }
        }

        // Flags go back to true as results are found; the method returns true as soon as both are
        // true.
        if (notPlayedPairNS && notPlayedPairEW) // neither pair is scheduled to play the board
            return true;

        for (int roundIdx = 0; roundIdx < handInfos.length; ++roundIdx) {
            for (int tableIdx = 0; tableIdx < handInfos[roundIdx].length; ++tableIdx) {
                for (int boardIdx = 0; boardIdx < handInfos[roundIdx][tableIdx].length; ++boardIdx) {
                    if ((handInfos[roundIdx][tableIdx][boardIdx] != null) && (handInfos[roundIdx][tableIdx][boardIdx].boardSerialNumber == passedBoardSerialNumber)) {
                        // Example: only the north-south pair is scheduled; the first result of the
                        // board involving it returns true.
                        if (!notPlayedPairNS && (
                                (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == pairWhoPlayedResultNS) ||
                                        (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) == pairWhoPlayedResultNS))) {
                            if (notPlayedPairEW)
                                return true;
                            else
                                notPlayedPairNS = true;
                        }
                        if (!notPlayedPairEW && (
                                (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == pairWhoPlayedResultEW) ||
                                        (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) == pairWhoPlayedResultEW))) {
                            if (notPlayedPairNS)
                                return true;
                            else
                                notPlayedPairEW = true;
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * Person version: four persons instead of two pairs; rows holding a missing person are
     * skipped, and stored sides are split into their two persons.
     */
    public boolean havePersonsPlayedOrWillNeverPlayBoard(int passedBoardSerialNumber, int whoPlayedEW1, int whoPlayedEW2, int whoPlayedNS1, int whoPlayedNS2) {
        boolean notPlayedPersonEW1 = true, notPlayedPersonEW2 = true, notPlayedPersonNS1 = true, notPlayedPersonNS2 = true;
        int[][][] info;

        if ((whoPlayedEW1 == -1) && (whoPlayedEW2 == -1) && (whoPlayedNS1 == -1) && (whoPlayedNS2 == -1) && (BrianActivity.activity.getAttachment(BrianActivity.activity.attachment, this) == Attachment.ATTACHEDTOPLAYERS))
            whoPlayedEW1 = BrianActivity.activity.brianId;

        passedBoardSerialNumber += session.boardOffset;

        info = this.session.info;
        for (int[][] roundInfo : info) {
            for (int[] movementTableInfo : roundInfo) {
                if (movementTableInfo == null)
                    continue;
                if (session.oddPersonsCount > 0)
                    if ((movementTableInfo[0] == session.missingPerson1) || (movementTableInfo[1] == session.missingPerson1) || (movementTableInfo[2] == session.missingPerson1) || (movementTableInfo[3] == session.missingPerson1))
                        continue;
                if (session.oddPersonsCount > 1)
                    if ((movementTableInfo[0] == session.missingPerson2) || (movementTableInfo[1] == session.missingPerson2) || (movementTableInfo[2] == session.missingPerson2) || (movementTableInfo[3] == session.missingPerson2))
                        continue;
                if (session.oddPersonsCount == 3)
                    if ((movementTableInfo[0] == session.missingPerson3) || (movementTableInfo[1] == session.missingPerson3) || (movementTableInfo[2] == session.missingPerson3) || (movementTableInfo[3] == session.missingPerson3))
                        continue;
                for (int boardIdx = session.infoOffset; boardIdx < movementTableInfo.length; ++boardIdx)
                    if (movementTableInfo[boardIdx] == passedBoardSerialNumber) {
                        if ((movementTableInfo[0] == whoPlayedEW1) || (movementTableInfo[1] == whoPlayedEW1) || (movementTableInfo[2] == whoPlayedEW1) || (movementTableInfo[3] == whoPlayedEW1))
                            notPlayedPersonEW1 = false;
                        if ((movementTableInfo[0] == whoPlayedEW2) || (movementTableInfo[1] == whoPlayedEW2) || (movementTableInfo[2] == whoPlayedEW2) || (movementTableInfo[3] == whoPlayedEW2))
                            notPlayedPersonEW2 = false;
                        if ((movementTableInfo[0] == whoPlayedNS1) || (movementTableInfo[1] == whoPlayedNS1) || (movementTableInfo[2] == whoPlayedNS1) || (movementTableInfo[3] == whoPlayedNS1))
                            notPlayedPersonNS1 = false;
                        if ((movementTableInfo[0] == whoPlayedNS2) || (movementTableInfo[1] == whoPlayedNS2) || (movementTableInfo[2] == whoPlayedNS2) || (movementTableInfo[3] == whoPlayedNS2))
                            notPlayedPersonNS2 = false;
                        break;
                    }
            }
        }

        if (notPlayedPersonEW1 && notPlayedPersonEW2 && notPlayedPersonNS1 && notPlayedPersonNS2) // none of the persons is scheduled to play the board
            return true;

        for (int roundIdx = 0; roundIdx < handInfos.length; ++roundIdx) {
            for (int tableIdx = 0; tableIdx < handInfos[roundIdx].length; ++tableIdx) {
                for (int boardIdx = 0; boardIdx < handInfos[roundIdx][tableIdx].length; ++boardIdx) {
                    if ((handInfos[roundIdx][tableIdx][boardIdx] != null) && (handInfos[roundIdx][tableIdx][boardIdx].boardSerialNumber == passedBoardSerialNumber)) {
                        // Stored sides pack two persons as first * 10000 + second, so 30007 splits
                        // into 3 and 7.
                        int pair10 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) / 10000,
                                pair11 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) % 10000,
                                pair20 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) / 10000,
                                pair21 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) % 10000;
                        if (!notPlayedPersonEW1)
                            if ((pair10 == whoPlayedEW1) || (pair11 == whoPlayedEW1) || (pair20 == whoPlayedEW1) || (pair21 == whoPlayedEW1)) {
                                if (notPlayedPersonEW2 && notPlayedPersonNS1 && notPlayedPersonNS2)
                                    return true;
                                else
                                    notPlayedPersonEW1 = true;
                            }
                        if (!notPlayedPersonEW2)
                            if ((pair10 == whoPlayedEW2) || (pair11 == whoPlayedEW2) || (pair20 == whoPlayedEW2) || (pair21 == whoPlayedEW2)) {
                                if (notPlayedPersonEW1 && notPlayedPersonNS1 && notPlayedPersonNS2)
                                    return true;
                                else
                                    notPlayedPersonEW2 = true;
                            }
                        if (!notPlayedPersonNS1)
                            if ((pair10 == whoPlayedNS1) || (pair11 == whoPlayedNS1) || (pair20 == whoPlayedNS1) || (pair21 == whoPlayedNS1)) {
                                if (notPlayedPersonEW1 && notPlayedPersonEW2 && notPlayedPersonNS2)
                                    return true;
                                else
                                    notPlayedPersonNS1 = true;
                            }
                        if (!notPlayedPersonNS2)
                            if ((pair10 == whoPlayedNS2) || (pair11 == whoPlayedNS2) || (pair20 == whoPlayedNS2) || (pair21 == whoPlayedNS2)) {
                                if (notPlayedPersonEW1 && notPlayedPersonEW2 && notPlayedPersonNS1)
                                    return true;
                                else
                                    notPlayedPersonNS2 = true;
                            }
                    }
                }
            }
        }
        return false;
    }

    public void noPlayAllBoardsForTableInRound(int roundNumber, int tableNumber) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        throw new UnimplementedFeatureException("Unimplemented: Tournament.noPlayAllBoardsForTableInRound(int round, int table)");
    }

    public void reverseNoPlayForAllBoardsForTableInRound(int roundNumber, int tableNumber) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        throw new UnimplementedFeatureException("Unimplemented: Tournament.reverseNoPlayForAllBoardsForTableInRound(int round, int table)");
    }

    /**
     * True when the board's hand record is null, as for the fixed literal; handRecordArray must be
     * loaded first.
     */
    public boolean isNullOrDummyHandRecordArrayForBoard(int displayedBoard) {
        boolean result = false;
        if (handRecordArray[displayedBoard] == null) {
            result = true;
        }
        return result;
    }

    /**
     * Tags each recorded result with the split tag the split info assigns to its scheduled play;
     * assignments[board][k] belongs to the k-th scheduled play of that board.
     */
    public void populateSplitTags(SessionSplitInfo passedSplitInfo) {
        int movementTableIndex, boardIndex, round, table, scheduledNSPair, scheduledEWPair, playerNS1, playerNS2, playerEW1, playerEW2;
        HandInfo hiCur;
        int[][] assignments;

        assignments = passedSplitInfo.splitTagsForPlaysOfBoards(session);
        for (boardIndex = 0; boardIndex < session.numberOfBoards; boardIndex++) {
            movementTableIndex = 0;
            for (int[] scheduledPlay : session.getScheduledPlayOccurrencesForBoardIndex(boardIndex, true)) {
                round = scheduledPlay[0];
                table = scheduledPlay[1];
                hiCur = handInfos[round][table][boardIndex];
                if (hiCur == null) {
                    movementTableIndex++;
                    continue;
                }
                // Pairs and teams compare stored side numbers with the scheduled ones; a mismatch
                // leaves the tag unchanged.
                if (session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
                    scheduledNSPair = scheduledPlay[2];
                    scheduledEWPair = scheduledPlay[3];
                    if ((hiCur.nsSerialNumberFromMovement == scheduledNSPair) && (hiCur.ewSerialNumberFromMovement == scheduledEWPair))
                        hiCur.splitTag = assignments[boardIndex][movementTableIndex];
                } else {
                    // Individual events compare packed person pairs, e.g. persons 3 and 7 as
                    // 30007.
                    playerNS1 = scheduledPlay[2];
                    playerNS2 = scheduledPlay[3];
                    playerEW1 = scheduledPlay[4];
                    playerEW2 = scheduledPlay[5];
                    if ((hiCur.nsSerialNumberFromMovement == playerNS1 * 10000 + playerNS2) && (hiCur.ewSerialNumberFromMovement == playerEW1 * 10000 + playerEW2))
                        hiCur.splitTag = assignments[boardIndex][movementTableIndex];
                }
                // The schedule position advances even when the recorded sides do not match, so
                // later plays stay aligned with assignments; null results advance it too.
                movementTableIndex++;
            }
        }
    }

    /**
     * Links each complete result to the result on the same board at the opposing team's other
     * table, both ways.
     */
    public void populateOppositeTeamInfos() {
        int boardNumber, teamSlot, halfPairs;
        HandInfo hiCur, hiOppCur;
        HandInfo[][] lpSlottedInfos;

        halfPairs = session.numberOfPairs >> 1;
        // Slots results per board by north-south unit modulo half the pairs; a later result in the
        // same slot replaces an earlier one.
        lpSlottedInfos = new HandInfo[session.numberOfBoards][halfPairs];
        for (int r = 0; r < session.numberOfRounds; r++)
            for (int t = 0; t < session.numberOfTables; t++)
                for (boardNumber = 0; boardNumber < session.numberOfBoards; ++boardNumber) {
                    hiCur = handInfos[r][t][boardNumber];
                    if (hiCur != null)
                        lpSlottedInfos[boardNumber][hiCur.nsSerialNumberFromMovement % halfPairs] = hiCur;
                }

        // Each link is made from the lower slot only. Example with 8 pairs: a result at slot 1
        // with east-west unit 6 looks up slot 6 mod 4 = 2.
        for (boardNumber = 0; boardNumber < session.numberOfBoards; ++boardNumber)
            for (teamSlot = 0; teamSlot < halfPairs; ++teamSlot)
                if (((hiCur = lpSlottedInfos[boardNumber][teamSlot]) != null) && hiCur.isResultComplete())
                    if (teamSlot < hiCur.ewSerialNumberFromMovement % halfPairs)
                        if ((hiOppCur = lpSlottedInfos[boardNumber][hiCur.ewSerialNumberFromMovement % halfPairs]) != null) {
                            hiCur.oppositeInfo = hiOppCur;
                            hiOppCur.oppositeInfo = hiCur;
                        }
    }
}
