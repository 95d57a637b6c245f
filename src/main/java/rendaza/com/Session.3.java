package rendaza.com;

import android.util.Log;
import android.widget.Toast;

import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.HesitationMitchellNamingStyle;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.StratificationType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import rendaza.com.Layouts.IdentLayout;
import java.util.ArrayList;
import java.util.Arrays;

public class Session {
    public int[][][] info;
    //TODO: remove this info is now from size of info[]
    public int numberOfRounds;
    public int numberOfTables;
    public int numberOfBoards;
    public int intrinsicRemainder;
    public ArrayList<Integer> minTablesForSections;
    public ArrayList<Integer> minPlayersForSections;

    public int mitchellEwAddend;
    public PlayingUnitType playingUnit;

    public boolean boolResultsVisibleToPlayers;
    public boolean boolRankingsVisibleToPlayers;
    public boolean boolRankingsVisibleToPlayersAtEnd;
    public boolean boolAdjustmentsVisibleToPlayers;
    public boolean boolShowScoresAfterResultEntry;
    public boolean boolHandDiagramsVisibleToPlayers;
    public boolean boolFlashUpdateAfterResultEntry;
    public boolean boolAllPlayedResultsVisible;
    public boolean boolPlayersCanChangeDeviceId;
    public boolean boolPlayersCanChangeNames;
    public boolean boolPlayersCanChangeNamesFirstRoundOnly;
    public boolean boolQuickAdjustmentButtonEnabled;
    public boolean boolOppsVerify;
    public boolean boolRecordNotes;
    public boolean boolRecordLead, boolRecordAuction, boolRecordHands;
    public boolean boolWarnArrowSwitch,boolWarnShare,boolWarnOoo,boolWarnUnlikelyScore, boolWarnNewName;
    public boolean boolMustRecordLead, boolMustRecordAuction, boolMustRecordHands;
    public boolean boolCreatedAsN2;
    public int[] displacedPairsForRounds;
    public int numberOfStrata;
    public StratificationType stratificationType;
    public int resultsViewTimeoutMillis;
    public HesitationMitchellNamingStyle hesitationMitchellNamingStyle;
    public int defaultNameStyle;
    public boolean boolAbbreviateAsFirstName;
    public AccessType phoneSpectatorAccess;
    public AccessType webSpectatorAccess;
    public String creationSSID;
    public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
    public int boardOffset;
    public int higherOrderTeamsParameter;
    public int pivotTeamsParameter;
    public int swissBarrier;
    public SwissTripleProtocol swissTripleProtocol;
    public boolean boolMasterpoints;
    public boolean boolNeubergCorrectAtEndOnly;
    public IdentLayout.Mode teamSignInMode;
    public int missingPair;
    public int oddPersonsCount;
    public int missingPerson1;
    public int missingPerson2;
    public int missingPerson3;
    public int infoOffset;
    public int minMacVersion;
    public int minAndroidVersion;
    public int sectionTableNameScheme;
    public int[] dealsbreakPoints;
    public int victoryPointScaleParameter;
    public Boolean boolRoverActive;
    public int[] pivotPoints;
    public int cafeFirstStationaryTable;
    public int barometerOrTeachingBoardsPerTable;

    /**
     * Builds one dot-separated settings string with fixed positions. Fields must not be reordered,
     * inserted or removed, and each enum is written by ordinal, so reordering an enum's constants
     * changes the meaning of stored strings. The spectator access fields,
     * hesitationMitchellNamingStyle and teamSignInMode must be non-null here, or ordinal() throws.
     */
    public String getO7PString() {
        String minPlayersString;
        // Section lists are joined with "/" so they stay inside one dot field: [3, 5] becomes
        // "3/5". A null or empty list becomes "x".
        if (minPlayersForSections == null || minPlayersForSections.size() == 0) {
            minPlayersString = "x";
        } else {
            minPlayersString = "";
            for (Integer i : minPlayersForSections) {
                minPlayersString += i + "/";
            }
            // Drops the trailing "/" added after the last entry.
            minPlayersString = minPlayersString.substring(0, minPlayersString.length()-1);
        }
        String minTablesString;
        if (minTablesForSections == null || minTablesForSections.size() == 0) {
            minTablesString = "x";
        } else {
            minTablesString = "";
            for (Integer i : minTablesForSections) {
                minTablesString += i + "/";
            }
            minTablesString = minTablesString.substring(0, minTablesString.length()-1);
        }
        return
                        (boolResultsVisibleToPlayers ? "1" : "0") + "." +
                        (boolRankingsVisibleToPlayers ? "1" : "0") + "." +
                        (boolShowScoresAfterResultEntry ? "1" : "0") + "." +
                        (boolHandDiagramsVisibleToPlayers ? "1" : "0") + "." +
                        (boolFlashUpdateAfterResultEntry ? "1" : "0") + "." +
                        (boolAllPlayedResultsVisible ? "1" : "0") + "." +
                        (boolPlayersCanChangeDeviceId ? "1" : "0") + "." +
                        mitchellEwAddend + "." +
                        resultsViewTimeoutMillis + "." + //TIME AFTER WHICH TO TIME OUT TO RESULTS VIEW
                        boardOffset + "." + //offset
                        minPlayersString + "." +
                        minTablesString + "."+
                        (boolPlayersCanChangeNames ? "1" : "0") + "." +
                        defaultNameStyle + "." +
                        sectionTableNameScheme + "." +
                        phoneSpectatorAccess.ordinal() + "." +
                        webSpectatorAccess.ordinal() + "." +
                        (boolQuickAdjustmentButtonEnabled ? "1" : "0") + "." +
                        (boolOppsVerify ? "1" : "0") + "." +
                        hesitationMitchellNamingStyle.ordinal() + "." +
                        (creationSSID != null ? creationSSID.replace(".", "") : "x") + "."+
                        (boolRecordLead ? "1" : "0") + "." +
                        (boolRecordAuction ? "1" : "0") + "." +
                        (boolRecordHands ? "1" : "0") + "." +
                        (boolAdjustmentsVisibleToPlayers ? "1" : "0") + "." +
                        (boolMustRecordLead ? "1" : "0")  + "."+
                        (boolMustRecordAuction ? "1" : "0") + "." +
                        (boolMustRecordHands ? "1" : "0") + "." +
                        higherOrderTeamsParameter + "." +
                        pivotTeamsParameter + "." +
                        (boolAbbreviateAsFirstName ? "1" : "0") + "." +
                        (boolRankingsVisibleToPlayersAtEnd ? "1" : "0") + "."+
                        (boolRecordNotes ? "1" : "0") + "." +
                        (boolWarnArrowSwitch ? "1" : "0") + "." +
                        (boolWarnShare ? "1" : "0") + "." +
                        (boolWarnOoo ? "1" : "0") + "." +
                        (boolWarnUnlikelyScore ? "1" : "0") + "." +
                        (boolPlayersCanChangeNamesFirstRoundOnly ? "1" : "0")+ "." +
                        (boolCreatedAsN2? "1" : "0") + "." +
                        (boolWarnNewName ? "1" : "0") + "." +
                        teamSignInMode.ordinal() + "." + //team sign in mode
                        victoryPointScaleParameter + "." +
                        intrinsicRemainder + "." +
                        minAndroidVersion + "." +
                        minMacVersion + "." +
                        swissBarrier + "." +
                        (swissTripleProtocol == null ? -1 : swissTripleProtocol.ordinal()) + "." +
                        (swissTableAssignmentProtocol == null ? -1 : swissTableAssignmentProtocol.ordinal()) + "." +
                        (boolMasterpoints ? "1" : "0") + "." +
                        (stratificationType != null ? stratificationType.ordinal() : -1) + "." +
                        numberOfStrata + "." +
                        (boolNeubergCorrectAtEndOnly ? "1" : "0") + "." +
                        cafeFirstStationaryTable + "." +
                        barometerOrTeachingBoardsPerTable + "." +
                        // placeholder slots
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x." +
                        "x";
    }

    //get rove-out pairs as string
    public String getRovedOutPairsString() {
        // Pairs are joined with "/" in round order: [2, 7] becomes "2/7". A null or empty array
        // gives "x".
        if (displacedPairsForRounds == null || displacedPairsForRounds.length <= 0) {
            return new String("x");
        }
        String st = new String("");
        for (int pair : displacedPairsForRounds) {
            st += "/"+pair;
        }
        // Drops the leading "/" added before the first entry.
        return st.substring(1);
    }

    /**
     * The number of rounds always comes from the outer length of info. Rerun this if info is
     * replaced.
     */
    public void populateParameters() {
        numberOfRounds = info.length;
    }

    /**
     * Returns the seat holders for one table in one round. Individuals give four entries (N, S and
     * the two EW seats); pairs and teams give two. Any result of all -1 means the table is empty
     * this round, or it seats a missing unit.
     */
    public int[] getNSEWForRoundAndTable(int roundCount, int table) throws Exception {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            if (info[roundCount][table] == null) {
                return new int[]{-1, -1, -1, -1};
            }
            int north = info[roundCount][table][0];
            int south = info[roundCount][table][1];
            int ew = info[roundCount][table][2];
            int ew2 = info[roundCount][table][3];
            // Only the first oddPersonsCount missing-person fields are checked, so 1 checks
            // missingPerson1 only and 3 checks all three. Unused fields may hold any value.
            if (oddPersonsCount > 0) {
                if (north == missingPerson1 || south == missingPerson1 || ew == missingPerson1 || ew2 == missingPerson1) {
                    return new int[]{-1, -1, -1, -1};
                }
                if (oddPersonsCount >= 2) {
                    if (north == missingPerson2 || south == missingPerson2 || ew == missingPerson2 || ew2 == missingPerson2) {
                        return new int[]{-1, -1, -1, -1};
                    }
                }
                if (oddPersonsCount == 3){
                    if (north == missingPerson3 || south == missingPerson3 || ew == missingPerson3 || ew2 == missingPerson3) {
                        return new int[]{-1, -1, -1, -1};
                    }
                }
            }
            return new int[]{info[roundCount][table][0], info[roundCount][table][1],
            info[roundCount][table][2], info[roundCount][table][3]};
        } else {
            if (info[roundCount][table] == null) {
                return new int[]{-1, -1};
            }

            int north = info[roundCount][table][0];
            int south = info[roundCount][table][1];
            if (north == missingPair || south == missingPair) {
                return new int[]{-1, -1};
            }

            //nsew coords are pair coords
            return new int[]{info[roundCount][table][0], info[roundCount][table][1]};
        }
    }

    /**
     * Returns the index of the first table in the round that seats the player, or -1. Null tables
     * are skipped but still counted, so the index stays aligned with info[roundCount].
     */
    public int getTableForRoundAndPlayer(int roundCount, int playerCoords) throws Exception {
        boolean found = false;
        int table = 0;
        for (int[] entry : info[roundCount]) {
            // The third and fourth seats are checked only when infoOffset is 4. With a smaller
            // offset those slots hold board numbers, and matching them would confuse a board with
            // a player.
            if (entry == null || entry[0] != playerCoords && entry[1] != playerCoords
                    && !(infoOffset == 4 && (entry[2] == playerCoords || entry[3] == playerCoords))) {table++;} else {found = true;break;}
        }
        if (!found) {
            return -1;
        }

        return table;
    }

    public int[] getNSEWForRoundAndPlayer(int roundCount, int playerCoords) throws Exception {
        int tableNumber = getTableForRoundAndPlayer(roundCount, playerCoords);
        if (tableNumber == -1) {
            return null;
        }
        return getNSEWForRoundAndTable(roundCount,tableNumber);
    }

    /**
     * Each table row keeps its seats in the first infoOffset slots and its board numbers after
     * them. With infoOffset 4 and a row of length 7, the result is the three boards in slots 4 to
     * 6.
     */
    int[] getBoardsForRoundAndTable (int round, int table) {
        int boardCount = info[round][table].length - infoOffset;
        int[] ret = new int[boardCount];
        java.util.Arrays.fill(ret, -1);
        System.arraycopy(info[round][table], infoOffset, ret, 0, boardCount);
        return ret;
    }

    int[] getBoardsForRoundAndPlayer (int round, int playerCoords) throws Exception {
        int tableNumber = getTableForRoundAndPlayer(round, playerCoords);
        if (tableNumber == -1) {
            return null;
        }
        return getBoardsForRoundAndTable(round, tableNumber);
    }

    /**
     * The list holds the boundaries between sections, so there is always one more section than
     * entries. An empty or null list means one section.
     */
    public int getNumberOfSections() {
        if (minPlayersForSections == null) {
            return 1;
        }
        return minPlayersForSections.size() + 1;
    }

    /**
     * minTablesForSections holds ascending cumulative table boundaries: entry k is the first table
     * of section k+1. For 10 tables and [4, 7], section 0 has 4 tables, section 1 has 7-4=3, and
     * the last section has 10-7=3.
     */
    public int getNumberOfTablesInSection(int section) {
        if (minTablesForSections == null || minTablesForSections.size() == 0) {
            return numberOfTables;
        }
        if (section > 0) {
            int maxTables;
            int minTables;
            if (section == minTablesForSections.size()) {
                maxTables = numberOfTables;
                minTables = minTablesForSections.get(section - 1);
            } else {
                maxTables = minTablesForSections.get(section);
                minTables = minTablesForSections.get(section - 1);
            }
            return maxTables - minTables;
        } else {
            return minTablesForSections.get(section);
        }
    }

    public int getMaximumNumberOfTablesInAnySection() {
        int maxMembers = -1;
        int sectionCount = getNumberOfSections();
        int candidateMembers;
        for (int i = 0; i < sectionCount; i++) {
            candidateMembers = getNumberOfTablesInSection(i);
            if (maxMembers < candidateMembers) {
                maxMembers = candidateMembers;
            }
        }
        return maxMembers;
    }

    /**
     * The section of a table is the number of boundaries at or below it. With [4, 7], table 5
     * passes 4 and stops at 7, giving section 1; table 7 gives section 2.
     */
    public int getSectionIndexForTable(int table) {
        if (minTablesForSections == null) {
            return 0;
        }
        int sectionCount = 0;
        for (Integer i : minTablesForSections) {
            if (i > table) {
                return sectionCount;
            }
            ++sectionCount;
        }
        return sectionCount;
    }

    /**
     * 65 is 'A', so section 0 is named "A" and section 1 "B". Beyond 25 the names run into
     * non-letter characters.
     */
    public String getSectionName (int i) {
        return "" + (char) (i + 65);
    }

    public int getNumberOfRounds() {
        return info.length;
    }

    public void activateRover() {
        boolRoverActive = true;
        Toast.makeText(BrianActivity.activity, "Rover activation not implemented yet", Toast.LENGTH_LONG).show();
    }

    public void deactivateRover() {
        boolRoverActive = false;
        Toast.makeText(BrianActivity.activity, "Rover deactivation not implemented yet", Toast.LENGTH_LONG).show();
    }

    /**
     * Needs pivotPoints to be set, because getStanzaCount reads its length.
     */
    public boolean hasStanzas() {
        return (playingUnit == PlayingUnitType.TEAMTYPE && pivotTeamsParameter > 0 && getStanzaCount() > 1);
    }

    /**
     * Finds the rounds where play can break without splitting a board. A board played from round L
     * to round H ties rounds L+1..H to the round before them. Round 0 is never tied, so it is
     * always the first break point.
     */
    public void populateDealsbreakInfo() {
        int[] lowestAppearingRoundForBoard = new int[numberOfBoards];
        Arrays.fill(lowestAppearingRoundForBoard, numberOfRounds);
        int[] highestAppearingRoundForBoard = new int[numberOfBoards];
        Arrays.fill(highestAppearingRoundForBoard, -1);

        int roundRunner = 0;
        for (int[][] roundInfo : info) {
            for (int[] tableInfo : roundInfo) {
                for (int boardRunner = infoOffset; boardRunner < tableInfo.length; boardRunner++) {
                    // boardOffset converts stored board numbers to 0-based indexes. Each result
                    // must lie in 0..numberOfBoards-1, or the arrays below throw.
                    int boardNumber = tableInfo[boardRunner] - boardOffset;
                    // Boards never seen keep low=numberOfRounds and high=-1. Their suppression
                    // loop below then runs zero times.
                    if (roundRunner < lowestAppearingRoundForBoard[boardNumber]) {
                        lowestAppearingRoundForBoard[boardNumber] = roundRunner;
                    }
                    if (roundRunner > highestAppearingRoundForBoard[boardNumber]) {
                        highestAppearingRoundForBoard[boardNumber] = roundRunner;
                    }
                }
            }
            roundRunner++;
        }

        boolean[] roundCanBeSuppressed = new boolean[numberOfRounds];
        Arrays.fill(roundCanBeSuppressed, true);

        for (int boardNumber = 0; boardNumber < numberOfBoards; boardNumber++) {
            // Example: a board played in rounds 2 and 4 marks rounds 3 and 4 as not break points.
            // Round 2 can still start a break.
            for (int roundToSuppress = lowestAppearingRoundForBoard[boardNumber] + 1; roundToSuppress <= highestAppearingRoundForBoard[boardNumber];
                 roundToSuppress++) {
                roundCanBeSuppressed[roundToSuppress] = false;
            }
        }
        int unsuppressedRounds = 0;
        for (roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
            if (roundCanBeSuppressed[roundRunner]) {
                unsuppressedRounds++;
            }
        }
        // Counts first, then fills, so dealsbreakPoints is sized exactly. The points are ascending
        // round indexes.
        dealsbreakPoints = new int[unsuppressedRounds];
        unsuppressedRounds = 0;
        for (roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
            if (roundCanBeSuppressed[roundRunner]) {
                dealsbreakPoints[unsuppressedRounds] = roundRunner;
                unsuppressedRounds++;
            }
        }
    }

    /**
     * Available only when every round is a pivot point, so the team pairs may switch after any
     * round.
     */
    public boolean isTeamPairSwitchMidMatchAvailable() {
        if (playingUnit == PlayingUnitType.TEAMTYPE && swissBarrier == -1 && areTeammatesOfOpponentsOpponentsOfTeammatesOnEveryBoard()) {
            if (pivotPoints == null) populatePivotInfo();
            return (pivotPoints != null && pivotPoints.length == numberOfRounds);
        } else {
            return false;
        }
    }

    /**
     * A round stays a pivot point unless a pair of units meets again with seats reversed later.
     * Every round from the one after the first meeting up to the rematch is then tied to the
     * earlier round. Outside this team setup the only pivot is round 0.
     */
    public void populatePivotInfo() {
        if (playingUnit == PlayingUnitType.TEAMTYPE && swissBarrier == -1 && areTeammatesOfOpponentsOpponentsOfTeammatesOnEveryBoard()) {
            boolean[] roundCanBeSuppressed = new boolean[numberOfRounds];
            Arrays.fill(roundCanBeSuppressed, true);

            for (int round = 0; round < numberOfRounds -1; round ++) {
                int[][] currentRoundInfo = info[round];
                for (int table = 0; table < numberOfTables -1; table++) {
                    Log.i("N", "r:" + round + "/" + numberOfRounds +" t:" + table + "/" + numberOfTables);
                    // Seat values are reduced modulo numberOfTables, so the match compares units,
                    // not exact coordinates. Units that differ by a multiple of numberOfTables
                    // count as the same.
                    int nsAsNsNS = currentRoundInfo[table][0] % numberOfTables;
                    int ewAsEWEW = currentRoundInfo[table][1] % numberOfTables;
                    for (int round2 = round; round2 < numberOfRounds; round2++) {
                        int[][] currentRound2Info = info[round2];
                        for (int table2 = 0; table2 < numberOfTables; table2++) {
                            if (table2 == table) continue;
                            if (currentRound2Info[table2][0] % numberOfTables == ewAsEWEW && currentRound2Info[table2][1] % numberOfTables == nsAsNsNS) {
                                // the same two units meet again with seats reversed
                                for (int uncontaminatedRound = round +1; uncontaminatedRound <= round2; uncontaminatedRound++) {
                                    roundCanBeSuppressed[uncontaminatedRound] = false;
                                }
                                // Setting round2 past the end, together with the break, stops both
                                // inner loops. Only the first rematch for this table is used.
                                round2 = numberOfRounds;
                                break;
                            }
                        }
                    }
                }
            }

            int unsuppressedRounds = 0;
            for (int roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
                if (roundCanBeSuppressed[roundRunner]) {
                    unsuppressedRounds++;
                }
            }
            Log.i("PI", Arrays.toString(roundCanBeSuppressed));

            pivotPoints = new int[unsuppressedRounds];
            unsuppressedRounds = 0;
            for (int roundRunner = 0; roundRunner < numberOfRounds; roundRunner++) {
                if (roundCanBeSuppressed[roundRunner]) {
                    pivotPoints[unsuppressedRounds] = roundRunner;
                    unsuppressedRounds++;
                }
            }
        } else {
            pivotPoints = new int[]{0};
        }

    }

    public int getMaxStanzas () {
        switch (pivotTeamsParameter) {
            case 0: return 1;
            case 1: return 3;
            default: return 6;
        }
    }

    /**
     * pivotPoints must be populated before this runs, or it throws. Every pivot point may start a
     * stanza, up to the cap set by pivotTeamsParameter.
     */
    public int getStanzaCount() {
        int max = getMaxStanzas();
        if (pivotPoints.length > max) return max;
        return pivotPoints.length;
    }

    /**
     * Spreads the pivot points as evenly as possible over the stanzas, giving the extra points to
     * the earliest stanzas. With 7 pivot points and 3 stanzas, normal length is 2 and one stanza
     * is longer, so stanzas start at pivot rows 0, 3 and 5 (lengths 3, 2, 2).
     */
    public int[] getStanzasForRounds() {
        int[] stanzas = new int[numberOfRounds];
        int stanzaCount = getStanzaCount();
        if (stanzaCount == 1) {
            Arrays.fill(stanzas, 0);

            return stanzas;
        }
        int normalStanzaLength = pivotPoints.length / stanzaCount;
        int numberOfLongerStanzas = pivotPoints.length % stanzaCount;
        int nextStanzaPivotRow = 1;
        int stanzaCounter = 0;
        int stanzaDurationSoFar = 0;
        for (int round = 0; round < numberOfRounds; round++) {
            // Round 0 is pivot row 0 and already opens stanza 0, so counting starts at row 1. Each
            // later pivot adds one to the running stanza length before the length is checked.
            if (nextStanzaPivotRow < pivotPoints.length && round == pivotPoints[nextStanzaPivotRow]) {
                nextStanzaPivotRow++;
                stanzaDurationSoFar++;
                if (stanzaDurationSoFar == normalStanzaLength + (stanzaCounter < numberOfLongerStanzas ? 1 : 0)) {
                    stanzaCounter++;
                    stanzaDurationSoFar = 0;
                }
            }
            stanzas[round] = stanzaCounter;
        }
        return stanzas;
    }



    /**
     * Recomputes the whole table on every call. A loop over rounds should call getStanzasForRounds
     * once.
     */
    public int getStanzaForRound(int round) {
        return getStanzasForRounds()[round];
    }
}
