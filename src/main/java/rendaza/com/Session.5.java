package rendaza.com;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.VariableBoardsPerRoundException;

import java.util.Arrays;

public class Session {
    private String baseName;

    /**
     * Each entry is info[round][table], and it is null when that table is idle in that round. For
     * pairs, [0] is the NS pair and [1] is the EW pair. For individuals, [0..3] are the persons at
     * N, S, E and W. Board numbers start at index infoOffset, and subtracting boardOffset from one
     * gives a 0-based board index.
     */
    public int [][][]	info;      // [Round][Table] = {players..., boards from infoOffset}

    public int[]			minPersonForWinnerGroups;
    public String[]			nicknamesForPlayers;
    public PlayingUnitType	playingUnit;
    public int[]			winnerGroupsForPlayers;
    public Boolean			boolPostInitializationComplete;
    public int				swissBarrier;
    public int				boardOffset;
    public int				numberOfWinners;
    public int				maxWinnerGroupSize;
    public boolean			boolOddPair;

    public int				missingPair;				// for use if boolOddPair
    public int				oddPersonsCount;			// how many if any?
    public int				missingPerson1;				// for use if oddPersonsCount >= 1
    public int				missingPerson2;				// for use if oddPersonsCount >= 2
    public int				missingPerson3;				// for use if oddPersonsCount == 3

    public int				numberOfRounds;
    public int				numberOfTables;
    public int				numberOfBoards;
    public int				numberOfPairs;
    public int				numberOfPersons;
    public int				infoOffset;

    public Tournament      tournament;
    /**
     * Returns a position only when the passed pair's opponent in that round is missingPair, i.e.
     * the pair is sitting out against the absent pair. The axis is the one the passed pair
     * occupies. Every other case gives an empty position, including when boolOddPair is false.
     */
    public PairPosition getLocationForSpecificSitOutPairInRound(int passedRound, int passedPair) {
        int table;
        if (!boolOddPair) {
            return new PairPosition(); // empty
        }
        int[][] roundInfo = info[passedRound];
        table = 0;
        for (int[] tableInfo : roundInfo) {
            if (tableInfo != null) {
                // Look for the pair north-south
                if (tableInfo[0] == passedPair) {
                    // A pair found at the table with a real opponent is not sitting out, so the
                    // search ends here with an empty position instead of scanning further tables.
                    return (tableInfo[1] == missingPair ? new PairPosition(table, Axis.NORTHSOUTH) : new PairPosition());
                }
                // Look for the pair east-west
                else if (tableInfo[1] == passedPair) {
                    return (tableInfo[0] == missingPair ? new PairPosition(table, Axis.EASTWEST) : new PairPosition());
                }
            }
            table++;
        }
        return new PairPosition(); // empty
    }

    /**
     * Returns the table and seat of a person who actually plays in the round. It is empty when the
     * person is one of the sit-outs, or when anyone else at their table is a sit-out, because that
     * table is then not a real game for them.
     */
    public PersonPosition getLocationForPersonInRound(int passedRound, int passedPerson) {
        int table;
        // Check for sit out first
        if (oddPersonsCount > 0 && (passedPerson == missingPerson1 || (oddPersonsCount > 1 && (passedPerson == missingPerson2 || (oddPersonsCount > 2 && passedPerson == missingPerson3))))) {
            return new PersonPosition();
        }

        int[][] roundInfo = info[passedRound];
        table = 0;
        for (int[] tableInfo : roundInfo) {
            if (tableInfo != null) {
                if (tableInfo[0] == passedPerson) {         // person is at North
                    // With no odd persons the sit-out test is skipped entirely, so missingPerson
                    // fields that were never set cannot cause a false empty result.
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[1] != missingPerson1) &&
                                    (tableInfo[1] != missingPerson2) &&
                                    (tableInfo[1] != missingPerson3) &&
                                    (tableInfo[2] != missingPerson1) &&
                                    (tableInfo[2] != missingPerson2) &&
                                    (tableInfo[2] != missingPerson3) &&
                                    (tableInfo[3] != missingPerson1) &&
                                    (tableInfo[3] != missingPerson2) &&
                                    (tableInfo[3] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.NORTH);
                    }
                    return new PersonPosition();
                } else if (tableInfo[1] == passedPerson) {         // person is at South
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[0] != missingPerson1) &&
                                    (tableInfo[0] != missingPerson2) &&
                                    (tableInfo[0] != missingPerson3) &&
                                    (tableInfo[2] != missingPerson1) &&
                                    (tableInfo[2] != missingPerson2) &&
                                    (tableInfo[2] != missingPerson3) &&
                                    (tableInfo[3] != missingPerson1) &&
                                    (tableInfo[3] != missingPerson2) &&
                                    (tableInfo[3] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.SOUTH);
                    }
                    return new PersonPosition();
                } else if (tableInfo[2] == passedPerson) {         // person is at East
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[0] != missingPerson1) &&
                                    (tableInfo[0] != missingPerson2) &&
                                    (tableInfo[0] != missingPerson3) &&
                                    (tableInfo[1] != missingPerson1) &&
                                    (tableInfo[1] != missingPerson2) &&
                                    (tableInfo[1] != missingPerson3) &&
                                    (tableInfo[3] != missingPerson1) &&
                                    (tableInfo[3] != missingPerson2) &&
                                    (tableInfo[3] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.EAST);
                    }
                    return new PersonPosition();
                } else if (tableInfo[3] == passedPerson) {         // person is at West
                    if ((oddPersonsCount <= 0) ||
                            (tableInfo[0] != missingPerson1) &&
                                    (tableInfo[0] != missingPerson2) &&
                                    (tableInfo[0] != missingPerson3) &&
                                    (tableInfo[1] != missingPerson1) &&
                                    (tableInfo[1] != missingPerson2) &&
                                    (tableInfo[1] != missingPerson3) &&
                                    (tableInfo[2] != missingPerson1) &&
                                    (tableInfo[2] != missingPerson2) &&
                                    (tableInfo[2] != missingPerson3)) {    // no one else at the table is a sit out
                        return new PersonPosition(table, Seat.WEST);
                    }
                    return new PersonPosition();
                }
            }
            table++;
        }
        return new PersonPosition(); // empty
    }

    /**
     * The axis ordinal indexes directly into the table entry, so NORTHSOUTH must stay ordinal 0
     * and EASTWEST ordinal 1 to match info's layout. The result is -1 for an empty position, a
     * null p, or any index out of range.
     */
    public int getPairAtPositionInRound(PairPosition p, int passedRound) {
        if (info != null &&
                p != null && p.tableIndex != -1 &&
                info.length > passedRound && info[passedRound] != null &&
                info[passedRound].length > p.tableIndex && info[passedRound][p.tableIndex] != null &&
                info[passedRound][p.tableIndex].length > p.axis.ordinal()) {
            return info[passedRound][p.tableIndex][p.axis.ordinal()];
        } else {
            return -1;
        }
    }

    /**
     * Same as the pair lookup, but indexed by the seat's NSEW ordinal to match the individual
     * layout N, S, E, W.
     */
    public int getPersonAtPositionInRound(PersonPosition p, int passedRound) {
        if (info != null &&
                p != null && p.tableIndex != -1 &&
                info.length > passedRound && info[passedRound] != null &&
                info[passedRound].length > p.tableIndex && info[passedRound][p.tableIndex] != null &&
                info[passedRound][p.tableIndex].length > p.seat.nsewOrdinal()) {
            return info[passedRound][p.tableIndex][p.seat.nsewOrdinal()];
        } else {
            return -1;
        }
    }

    /**
     * True if any round seats a game at table t. The caller must keep t below every round's table
     * count.
     */
    public boolean isTableUsed(int t) {
        for (int[][] round : info) {
            if (round[t] != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws on the first structural error found. The errors are a pair facing itself, a pair at
     * two tables in one round, a pair meeting a board twice anywhere in the session, or a
     * non-rover pair sitting out a third time. Individual movements are checked by their own
     * routine.
     */
    public void sanityCheck() throws InvalidMovementException {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            individualMovementSanityCheck();
            return;
        }
        // boardPlayed spans the whole session, not one round, so a board repeated in a later round
        // is caught too.
        boolean[][] boardPlayed = new boolean[numberOfPairs][numberOfBoards];
        int[] tableOfPair = new int[numberOfPairs];
        int[] sitOutCount = new int[numberOfPairs];
        boolean[] sittingOut = new boolean[numberOfPairs];
        int pairNS;
        int pairEW;
        Arrays.fill(sitOutCount, 0);
        for (int pair = 0; pair < numberOfPairs; pair++) {
            for (int board = 0; board < numberOfBoards; board++) {
                boardPlayed[pair][board] = false;
            }
        }
        for (int round = 0; round < numberOfRounds; round++) {
            Arrays.fill(sittingOut, true);
            Arrays.fill(tableOfPair, -1);
            for (int table = 0; table < numberOfTables; table++) {
                if (info[round][table] == null) {
                    continue;
                }
                pairNS = info[round][table][0];
                pairEW = info[round][table][1];
                if (pairNS == pairEW) {
                    throw new InvalidMovementException("Players playing themselves");
                }
                // From round swissBarrier+2 on, only the self-play check applies. Swiss rounds are
                // not fixed in advance, so the seating and board checks would not be meaningful
                // there. A swissBarrier of -1 means all rounds are checked.
                if ((swissBarrier != -1) && (round >= swissBarrier + 2))
                {
                    continue;
                }
                // Pair numbers at or above numberOfPairs are not real pairs and are not tracked.
                // The same guard protects each array index below.
                if (numberOfPairs > pairNS) {
                    if (tableOfPair[pairNS] != -1 && tableOfPair[pairNS] != table) {
                        throw new InvalidMovementException("Players " + getPairNickname(pairNS) + " in two places at once (tables " + getTableName(tableOfPair[pairNS]) + " and " + getTableName(table) + ") in round " + getRoundName(round));
                    }
                    tableOfPair[pairNS] = table;
                    sittingOut[pairNS] = false;
                }
                if (numberOfPairs > pairEW) {
                    if (tableOfPair[pairEW] != -1 && tableOfPair[pairEW] != table) {
                        throw new InvalidMovementException("Players " + getPairNickname(pairEW) + " in two places at once (tables " + getTableName(tableOfPair[pairEW]) + " and " + getTableName(table) + ") in round " + getRoundName(round));
                    }
                    tableOfPair[pairEW] = table;
                    sittingOut[pairEW] = false;
                }
                for (int i = infoOffset; i < info[round][table].length; i++) {
                    // Board numbers are stored with boardOffset applied. Subtracting it gives an
                    // index in 0..numberOfBoards-1, which the array access requires.
                    int board = info[round][table][i] - boardOffset;
                    if (numberOfPairs > pairNS) {
                        if (boardPlayed[pairNS][board]) {
                            throw new InvalidMovementException("Players " + getPairNickname(pairNS) + " play board for second time in round " + getRoundName(round));
                        }
                        boardPlayed[pairNS][board] = true;
                    }
                    if (numberOfPairs > pairEW) {
                        if (boardPlayed[pairEW][board]) {
                            throw new InvalidMovementException("Players " + getPairNickname(pairEW) + " play board for second time in round " + getRoundName(round));
                        }
                        boardPlayed[pairEW][board] = true;
                    }
                }
            }
            // Sit-outs are counted only after post-initialization, when the rover pair index is
            // known. The rover is excluded because it is expected to sit out repeatedly.
            if (boolPostInitializationComplete) {
                int roverIndex = getRoverPairIndex();
                for (int pair = 0; pair < numberOfPairs; pair++) {
                    if (pair != roverIndex && sittingOut[pair]) {
                        // A count already at 2 means this is the third sit-out. Two sit-outs are
                        // allowed.
                        if (sitOutCount[pair] > 1) {
                            throw new InvalidMovementException("Player " + getPairNickname(pair) + " sat out three times");
                        } else {
                            sitOutCount[pair]++;
                        }
                    }
                }
            }
        }
    }

    /**
     * The individual version of sanityCheck. It checks four seats per table and also rejects a
     * person listed as both partner and opponent. Sit-out counts are reset each round here but
     * never raised or checked.
     */
    public void individualMovementSanityCheck() throws InvalidMovementException {
        boolean[][] boardPlayed = new boolean[numberOfPersons][numberOfBoards];
        boolean[][] partner = new boolean[numberOfPersons][numberOfPersons];
        int[] tableOfPerson = new int[numberOfPersons];
        int[] sitOutCount = new int[numberOfPersons];
        boolean[] sittingOut = new boolean[numberOfPersons];
        int player1;
        int player2;
        int player3;
        int player4;
        Arrays.fill(sitOutCount, 0);
        for (int player = 0; player < numberOfPersons; player++) {
            for (int board = 0; board < numberOfBoards; board++) {
                boardPlayed[player][board] = false;
            }
            for (int player2Index = 0; player2Index < numberOfPersons; player2Index++) {
                partner[player][player2Index] = false;
            }
        }
        for (int round = 0; round < numberOfRounds; round++) {
            Arrays.fill(sittingOut, true);
            Arrays.fill(tableOfPerson, -1);
            for (int table = 0; table < numberOfTables; table++) {
                if (info[round][table] == null) {
                    continue;
                }
                player1 = info[round][table][0];
                player2 = info[round][table][1];
                player3 = info[round][table][2];
                player4 = info[round][table][3];
                // Seats 0 and 1 are partners (N/S) and seats 2 and 3 are partners (E/W), so any
                // match across the two sides means a person plays against themself.
                if ((player1 == player3) || (player1 == player4) || (player2 == player3) || (player2 == player4)) {
                    throw new InvalidMovementException("Person playing against themself");
                }
                if ((player1 == player2) || (player3 == player4)) {
                    throw new InvalidMovementException("Person partnering themself");
                }
                if (numberOfPersons > player1) {
                    if (tableOfPerson[player1] != -1 && tableOfPerson[player1] != table) {
                        throw new InvalidMovementException("Person in two places at once");
                    }
                    tableOfPerson[player1] = table;
                    sittingOut[player1] = false;
                }
                if (numberOfPersons > player2) {
                    if (tableOfPerson[player2] != -1 && tableOfPerson[player2] != table) {
                        throw new InvalidMovementException("Person in two places at once");
                    }
                    tableOfPerson[player2] = table;
                    sittingOut[player2] = false;
                }
                if (numberOfPersons > player3) {
                    if (tableOfPerson[player3] != -1 && tableOfPerson[player3] != table) {
                        throw new InvalidMovementException("Persons in two places at once");
                    }
                    tableOfPerson[player3] = table;
                    sittingOut[player3] = false;
                }
                if (numberOfPersons > player4) {
                    if (tableOfPerson[player4] != -1 && tableOfPerson[player4] != table) {
                        throw new InvalidMovementException("Persons in two places at once");
                    }
                    tableOfPerson[player4] = table;
                    sittingOut[player4] = false;
                }
                for (int i = infoOffset; i < info[round][table].length; i++) {
                    int boardIndex = info[round][table][i] - boardOffset;
                    if (numberOfPersons > player1) {
                        if (boardPlayed[player1][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player1) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player1][boardIndex] = true;
                    }
                    if (numberOfPersons > player2) {
                        if (boardPlayed[player2][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player2) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player2][boardIndex] = true;
                    }
                    if (numberOfPersons > player3) {
                        if (boardPlayed[player3][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player3) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player3][boardIndex] = true;
                    }
                    if (numberOfPersons > player4) {
                        if (boardPlayed[player4][boardIndex]) {
                            throw new InvalidMovementException("Person " + getPlayerNickname(player4) + " plays board " + getBoardName(boardIndex) + " for second time in round " + getRoundName(round) + " at table " + getTableName(table));
                        }
                        boardPlayed[player4][boardIndex] = true;
                    }
                }
            }
        }
    }

    /**
     * The sit-out persons are assumed to fill South, East and West of the last table in round 0,
     * in that order, as many as oddPersonsCount says.
     */
    public void guessMissingPersons() {
        missingPerson1 = info[0][info[0].length - 1][1];
        if (oddPersonsCount >= 2) {
            missingPerson2 = info[0][info[0].length - 1][2];
        }
        if (oddPersonsCount == 3) {
            missingPerson3 = info[0][info[0].length - 1][3];
        }
    }

    /**
     * The missing pair is taken to be the stationary one, holding the same table and axis in every
     * round. Scanning stops early once no candidates remain.
     */
    public void guessMissingPair() {
        boolean[] candidate;
        PairPosition pp[];     // deduced locations of pairs
        int pair;
        int pairNS;
        int pairEW;
        int table;
        int round;
        int candidateCount;
        // candidateCount starts at numberOfPairs, and every pair begins as a candidate until it is
        // seen moving.
        candidateCount = pair = numberOfPairs;
        pp = new PairPosition[pair];
        candidate = new boolean[pair];
        Arrays.fill(candidate, true);
        for (round = 0, candidateCount = pair; round < info.length && candidateCount != 0; round++)
            for (table = 0; table < numberOfTables && candidateCount != 0; table++) {
                if (info[round][table] == null) {
                    continue;
                }
                pairNS = info[round][table][0];
                pairEW = info[round][table][1];
                if (candidate[pairNS]) {
                    if (pp[pairNS] == null) {
                        pp[pairNS] = new PairPosition(Axis.NORTHSOUTH, table);
                    } else if (!pp[pairNS].is(Axis.NORTHSOUTH, table)) {
                        candidate[pairNS] = false;
                        candidateCount--;
                    }
                }
                if (candidate[pairEW]) {
                    if (pp[pairEW] == null) {
                        pp[pairEW] = new PairPosition(Axis.EASTWEST, table);
                    } else if (!pp[pairEW].is(Axis.EASTWEST, table)) {
                        candidate[pairEW] = false;
                        candidateCount--;
                    }
                }
            }

        // Exactly one stationary pair settles the choice. With zero or several, the fallbacks
        // below apply.
        if (candidateCount == 1) { // only one candidate was found
            for (pair = 0; pair < numberOfPairs; pair++) {
                if (candidate[pair]) {
                    missingPair = pair;
                    return;
                }
            }
        }

        // try to guess based on file name
        if (baseName.toLowerCase().contains("standard") && baseName.toLowerCase().contains("mitchell") && !baseName.toLowerCase().contains("rover")) {
            // In a standard Mitchell without a rover, the last NS pair is taken. For example, 14
            // pairs gives missingPair 6.
            missingPair = (numberOfPairs / 2) - 1;
            return;                                                             // standard Mitchell mode and no rover-pair
        }

        // if all else fails ....
        for (pair = numberOfPairs - 1; pair >= 0; pair--) {
            if (candidate[pair]) {
                missingPair = pair;
                return;
            }
        }
        missingPair = numberOfPairs - 1;
    }

    public void populateNicknames() {
        if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            individualMovementPopulateNicknames();
            return;
        }
        if (numberOfWinners != 1 && numberOfWinners == 2) {
            if (!boolOddPair || missingPair < (numberOfPairs - 1)) {    // If there isn't a missing pair or missing pair isn't last
            }
        }
    }

    /**
     * Neuberg correction is encoded only as the matching scoring ordinal for the current playing
     * unit. Without a tournament the answer is false.
     */
    public boolean isNeubergCorrected() {
        if (    tournament != null &&
                (
                    ( playingUnit == PlayingUnitType.INDIVIDUALTYPE &&
                            tournament.scoringTypeOrdinal == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal()
                    ) ||
                    ( playingUnit == PlayingUnitType.PAIRTYPE &&
                            tournament.scoringTypeOrdinal == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal()
                    )
                )
            ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches only between uncorrected and Neuberg-corrected matchpoints. Any other scoring type,
     * or a null tournament, is left unchanged.
     */
    public void setNeubergCorrected (boolean boolCorrected) {
        if (tournament != null) {
            if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                if (tournament.scoringTypeOrdinal == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                        boolCorrected) {
                    tournament.scoringTypeOrdinal = IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
                else if (tournament.scoringTypeOrdinal == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                    !boolCorrected) {
                    tournament.scoringTypeOrdinal = IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
            } else if (playingUnit == PlayingUnitType.PAIRTYPE) {
                if (tournament.scoringTypeOrdinal == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                        boolCorrected) {
                    tournament.scoringTypeOrdinal = PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
                else if (tournament.scoringTypeOrdinal == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() &&
                    !boolCorrected) {
                    tournament.scoringTypeOrdinal = PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal();
                }
            }
        }
    }

    /**
     * Nicknames are built only for several winner groups that include odd persons. Each person
     * gets the group number times a pad, plus a 1-based position within the group. Example:
     * maxWinnerGroupSize 14 gives a pad of 20, so person 17 in group 1 whose group starts at 14
     * becomes 1*20+17-14+1 = 24.
     */
    public void individualMovementPopulateNicknames() {
        if (numberOfWinners == 1 || (numberOfWinners >= 2 && oddPersonsCount < 1)) {
            return;
        }
        // The pad is the group size rounded up to a multiple of 10. For example, 10 gives 10, 11
        // gives 20, and 14 gives 20.
        int winningGroupPad = ((maxWinnerGroupSize-1)/10+1)*10;       // max group size rounded up to a multiple of 10
        nicknamesForPlayers = new String[numberOfPersons];
        for (int player = 0; player < numberOfPersons; player++) {
            nicknamesForPlayers[player] = new String(String.valueOf(winnerGroupsForPlayers[player] * winningGroupPad + player - minPersonForWinnerGroups[winnerGroupsForPlayers[player]] + 1));
        }
    }

    /**
     * Every used table in every round must hold the same number of boards, or the exception is
     * thrown. If no table is used at all, the result is -1.
     */
    public int getBoardsPerRound() throws VariableBoardsPerRoundException {
        int uniformBoardCount = -1;
        for (int round = 0; round < info.length; round++) {
            for (int [] oneTable : info[round]) {
                if (oneTable != null) {
                    if (uniformBoardCount == -1)
                        uniformBoardCount = oneTable.length - infoOffset;
                    else if (uniformBoardCount != oneTable.length - infoOffset)                       // variable num of boards per round is invalid
                        throw new VariableBoardsPerRoundException("non-uniform board count per round");
                }
            }
        }
        return uniformBoardCount;
    }
}
