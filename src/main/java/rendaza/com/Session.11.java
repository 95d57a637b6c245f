package rendaza.com;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SwissInitialMoveProtocol;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.core.algorithms.Sort;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * Holds one movement. Rounds are stored in pairs of slots: each even slot carries the boards, and
 * the odd slot after it repeats only the two unit numbers. That is why numberOfRounds is set to
 * twice the requested round count.
 */
public class Session {
    private String baseName;
    public int revision;
    public int swissBarrier;
    public PlayingUnitType playingUnit;
    public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
    public SwissTripleProtocol swissTripleProtocol;
    public String movementCode;
    public boolean boolOddPair;
    public int missingPair;
    public int numberOfRounds;
    public int numberOfTables;
    public int numberOfBoards;
    private int maxBoardsInAnyRound;
    public int numberOfPairs;
    public int infoOffset;
    public int barometerOrTeachingBoardsPerTable;
    /**
     * info[round][table] holds the two unit numbers followed by board numbers from index
     * infoOffset on; a row no longer than infoOffset carries no boards.
     */
    public int[][][] info;


    //Rounds share a match if the same two units play the same first board in both rounds.
    public boolean[][] getBoolRoundSharesMatchesWithRound() {
        boolean[][] boolRoundSharesMatchesWithRound = new boolean[numberOfRounds][numberOfRounds];
        for(boolean[] bri: boolRoundSharesMatchesWithRound) {
            Arrays.fill(bri, false);
        }
        for(int i = 0; i< numberOfRounds; i++) {
            boolRoundSharesMatchesWithRound[i][i] = true;
        }
        for(int round = 0; round< numberOfRounds -1; round++) {
            for(int table = 0; table< numberOfTables; table++) {
                int[] info = this.info[round][table];
                if(info != null && info.length > infoOffset) {
                    int i = info[0] % numberOfTables;
                    int j = info[1] % numberOfTables;
                    int k = info[2];
                    for(int s = round + 1; s < numberOfRounds; s++) {
                        for(int t = 0; t<numberOfTables; t++) {
                            info = this.info[s][t];
                            if(info != null && info.length > infoOffset) {
                                int i2 = info[0] % numberOfTables;
                                int j2 = info[1] % numberOfTables;
                                int k2 = info[2];
                                // This matches in either seat order, so 2 v 5 in one round equals
                                // 5 v 2 in another, as long as the first board is the same.
                                if((i == i2 || i == j2) && (j == j2 || j == i2) && k == k2) {
                                    boolRoundSharesMatchesWithRound[round][s] = true;
                                    boolRoundSharesMatchesWithRound[s][round] = true;
                                    // This only leaves the scan of round s. Later rounds are still
                                    // checked against the same table.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
        return boolRoundSharesMatchesWithRound;
    }
    /**
     * This builds the transitive closure of the shared-match relation. If round A shares with B
     * and B shares with C, then A is linked with C.
     */
    public boolean[][] getBoolRoundIsLinkedWithRoundThroughSharedMatches() {
        boolean recal;
        boolean[][] boolRoundIsLinkedWithRoundThroughSharedMatches = getBoolRoundSharesMatchesWithRound();
        do {
            recal = false;
            for(int round = 0; round < numberOfRounds; round++) {
                // This row is read while the matrix is being updated, so links added in this pass
                // can already spread further.
                boolean[] boolRoundLinkedWithRound = boolRoundIsLinkedWithRoundThroughSharedMatches[round];
                for(int roundFrom = 0; roundFrom < numberOfRounds - 1; roundFrom++) {
                    for(int roundTo = roundFrom + 1; roundTo < numberOfRounds; roundTo++) {
                        if(!boolRoundIsLinkedWithRoundThroughSharedMatches[roundFrom][roundTo] && boolRoundLinkedWithRound[roundFrom] && boolRoundLinkedWithRound[roundTo]) {
                            boolRoundIsLinkedWithRoundThroughSharedMatches[roundFrom][roundTo] = true;
                            boolRoundIsLinkedWithRoundThroughSharedMatches[roundTo][roundFrom] = true;
                            recal = true;
                        }
                    }
                }
            }
        } while(recal);
        return boolRoundIsLinkedWithRoundThroughSharedMatches;
    }

    /**
     * _numberOfRounds counts real rounds; the session stores twice that many slots. _missingPair
     * is -1 for an even field. Otherwise it is the pair number left without an opponent, which
     * must be within 0..2*_numberOfTables-1 for the odd-pair layout below to index correctly.
     */
    public static Session getSkeletonSwissPairsSession(
            int _numberOfRounds,
            int _numberOfTables,
            int _defbpr,
            int _missingPair,
            SwissTripleProtocol _swissTripleProtocol,
            SwissInitialMoveProtocol _swissInitialMoveProtocol) throws Exception {
        Session session = new Session();
        session.revision = 0;
        session.swissBarrier = 0;
        session.swissTripleProtocol = _swissTripleProtocol;
        session.swissTableAssignmentProtocol = null;
        session.boolOddPair = _missingPair != -1;
        session.missingPair = session.boolOddPair ? _missingPair : -1;
        session.baseName = String.format(
                "%s, %s: %d, %s: %d",
                BrianActivity.activity.getString(R.string.Swisspairs),
                BrianActivity.activity.getString(R.string.Tables),
                _numberOfTables,
                BrianActivity.activity.getString(R.string.Rounds),
                _numberOfRounds
        );
        session.movementCode = "SP0";
        session.playingUnit = PlayingUnitType.PAIRTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = _numberOfTables;
        // There is one fresh set of _defbpr boards per real round. For example, 4 boards and 5
        // rounds give 20 boards.
        session.numberOfBoards = _defbpr * _numberOfRounds;
        session.numberOfRounds = _numberOfRounds << 1;
        session.numberOfPairs = _numberOfTables << 1;
        session.maxBoardsInAnyRound = _defbpr;
        // An odd pair splits a round's boards into two halves. With an odd _defbpr, the last board
        // of the round goes unplayed on those tables.
        int defbprC = _defbpr >> 1;
        session.info = new int[_numberOfRounds << 1][_numberOfTables][];
        int[] iNewPlayerNumber = null;
        if(_swissInitialMoveProtocol == SwissInitialMoveProtocol.RANDOMSWISSINITIALMOVEPROTOCOL) {
            float[] fNewPlayerNumber = new float[session.numberOfPairs];
            Date date = new Date();
            long startTime = date.getTime();
            Random r = new Random(startTime);
            for(int i = 0; i < session.numberOfPairs; i++) {
                fNewPlayerNumber[i] = r.nextFloat();
            }
            // The rankings of random floats give a random permutation of pair numbers. The time
            // seed makes each call differ.
            iNewPlayerNumber = Sort.getRankings(fNewPlayerNumber);
            if(session.boolOddPair) {
                for (int i = 0; i < session.numberOfPairs; i++) {
                    // This swaps entries so that the missing pair maps to itself. The layout below
                    // can then place the missing pair directly without looking it up.
                    if(iNewPlayerNumber[i] == session.missingPair) {
                        iNewPlayerNumber[i] = iNewPlayerNumber[session.missingPair];
                        iNewPlayerNumber[session.missingPair] = session.missingPair;
                        break;
                    }
                }
            }
        }
        int tableReal;
        int tableImaginary;
        // tableImaginary is the pair in the other half of the numbering that shares the missing
        // pair's table. For example, with 6 tables, missing pair 2 gives table 2 and partner 8,
        // and missing pair 8 gives table 2 and partner 2.
        if(session.missingPair < session.numberOfTables) {
            tableReal = session.missingPair % session.numberOfTables;
            tableImaginary = session.missingPair + session.numberOfTables;
        } else {
            tableReal = session.missingPair % session.numberOfTables;
            tableImaginary = session.missingPair - session.numberOfTables;
        }
        int tableReal2;
        int tableImaginary2;
        // Pair placed at the second half-table; stays -1 when the missing pair is out of range.
        int pairReal2 = -1;
        if(session.boolOddPair && session.missingPair>= 0 && session.missingPair < session.numberOfPairs) {
            tableReal2 = session.numberOfTables - 1;
            // The second half-table is the highest table other than the missing pair's own table.
            // For this to work there must be at least two tables.
            while (tableReal2 == tableReal) {
                tableReal2--;
            }
            pairReal2 = tableReal2;
            tableImaginary2 = tableReal2 + session.numberOfTables;
        } else {
            tableReal2 = session.numberOfTables - 1;
            tableImaginary2 = -1;
        }

        for(int i=0;i<session.numberOfRounds;i+=2) {
            for (int j = 0; j < session.numberOfTables; j++) {
                int[] infoInner = new int[session.infoOffset + _defbpr];
                // By default pair j sits at table j against pair numberOfTables+j. The random move
                // only renames the pairs.
                infoInner[0] = iNewPlayerNumber == null ? j : iNewPlayerNumber[j];
                infoInner[1] = iNewPlayerNumber == null ? session.numberOfTables + j : iNewPlayerNumber[session.numberOfTables + j];
                // Real round r gets boards r*_defbpr upward. For example, slot i=4 is round 2 with
                // 4 boards, giving boards 8..11.
                for(int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i>>1) * _defbpr;
                session.info[i][j] = infoInner;
                infoInner = new int[session.infoOffset];
                infoInner[0] = session.info[i][j][0];
                infoInner[1] = session.info[i][j][1];
                session.info[i + 1][j] = infoInner;
            }
            // This overwrites the two tables touched by the odd pair. The missing pair's partner,
            // the pair from the second table and that table's partner share two tables over the
            // two half-rounds. Each of them plays the first or second half of the round's boards.
            if (session.boolOddPair) {
                int[] infoInnerReal = new int[session.infoOffset + defbprC];
                infoInnerReal[0] = session.missingPair;
                infoInnerReal[1] = iNewPlayerNumber == null ? tableImaginary : iNewPlayerNumber[tableImaginary];
                int[] infoInnerImaginary = new int[session.infoOffset];
                infoInnerImaginary[0] = session.missingPair;
                infoInnerImaginary[1] = iNewPlayerNumber == null ? pairReal2 : iNewPlayerNumber[pairReal2];
                int[] infoInnerReal2 = new int[session.infoOffset + defbprC];
                infoInnerReal2[0] = iNewPlayerNumber == null ? pairReal2 : iNewPlayerNumber[pairReal2];
                infoInnerReal2[1] = iNewPlayerNumber == null ? tableImaginary2 : iNewPlayerNumber[tableImaginary2];
                int[] infoInnerImaginary2 = new int[session.infoOffset + defbprC];
                infoInnerImaginary2[0] = iNewPlayerNumber == null ? tableImaginary : iNewPlayerNumber[tableImaginary];
                infoInnerImaginary2[1] = iNewPlayerNumber == null ? tableImaginary2 : iNewPlayerNumber[tableImaginary2];

                for (int k = 0; k < defbprC; k++) {
                    infoInnerReal[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                    // The second table replays the first half of the boards that the missing
                    // pair's table plays. The odd slot's second table plays the second half.
                    infoInnerReal2[session.infoOffset + k] = infoInnerReal[session.infoOffset + k];
                    infoInnerImaginary2[session.infoOffset + k] = (k + defbprC) + (i >> 1) * _defbpr;
                }
                session.info[i][tableReal] = infoInnerReal;
                session.info[i][tableReal2] = infoInnerReal2;
                session.info[i + 1][tableReal] = infoInnerImaginary;
                session.info[i +  1][tableReal2] = infoInnerImaginary2;
            }
        }
        // Checks and derived data are filled in only after every slot of info has been set, so
        // these calls must stay last.
        session.barometerOrTeachingBoardsPerTable = 2;
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();
        return session;
    }
    /**
     * Teams are numbered 0..numberOfTables-1 in one direction and the same number plus
     * numberOfTables in the other. With an odd table count, the last three teams play a triple
     * instead of a straight match.
     */
    public static Session getSkeletonSwissTeamsSession(
            int _numberOfRounds,
            int _numberOfTables,
            int _defbpr,
            SwissTripleProtocol _swissTripleProtocol,
            SwissTableAssignmentProtocol _swissTableAssignmentProtocol,
            SwissInitialMoveProtocol _swissInitialMoveProtocol) throws Exception {
        Session session = new Session();
        session.revision = 0;
        session.swissBarrier = 0;
        session.swissTripleProtocol = _swissTripleProtocol;
        session.swissTableAssignmentProtocol = _swissTableAssignmentProtocol;
        session.boolOddPair = false;
        session.missingPair = -1;
        session.baseName = String.format(
                "%s, %s: %d, %s: %d",
                BrianActivity.activity.getString(R.string.Swissteams),
                BrianActivity.activity.getString(R.string.Tables),
                _numberOfTables,
                BrianActivity.activity.getString(R.string.Rounds),
                _numberOfRounds
        );
        session.movementCode = "ST0";
        session.playingUnit = PlayingUnitType.TEAMTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = _numberOfTables;
        // This adds one more set of boards than there are rounds. The extra set starts at
        // _numberOfRounds*_defbpr and is used only by the triple.
        session.numberOfBoards = _defbpr * (_numberOfRounds + 1);
        session.numberOfRounds = _numberOfRounds << 1;
        session.numberOfPairs = _numberOfTables << 1;
        session.maxBoardsInAnyRound = _defbpr;
        int defbprC = _defbpr >> 1;
        session.info = new int[_numberOfRounds << 1][_numberOfTables][];

        // The three tables that play the triple when the number of tables is odd.
        int tableReal;
        int tableImaginary;
        tableReal = session.numberOfTables - 3;
        tableImaginary = session.numberOfTables - 2;

        int tableReal2;
        tableReal2 = session.numberOfTables - 1;
        int[] iNewPlayerNumber = null;
        int j;
        if(_swissInitialMoveProtocol == SwissInitialMoveProtocol.RANDOMSWISSINITIALMOVEPROTOCOL) {
            float[] fNewPlayerNumber = new float[session.numberOfTables];
            Date date = new Date();
            long startTime = date.getTime();
            Random r = new Random(startTime);
            for(int i = 0; i < session.numberOfTables; i++) {
                fNewPlayerNumber[i] = r.nextFloat();
            }
            int[] rankings = Sort.getRankings(fNewPlayerNumber);
            iNewPlayerNumber = new int[session.numberOfTables];
            Arrays.fill(iNewPlayerNumber, -1);
            // Consecutive ranks become opponents.
            for (int i = 0; i < (session.numberOfTables % 2 == 0 ? session.numberOfTables : session.numberOfTables - 3); i+=2) {
                iNewPlayerNumber[rankings[i]] = rankings[i+1];
                iNewPlayerNumber[rankings[i+1]] = rankings[i];
            }
            if (session.numberOfTables % 2 == 1) {
                tableReal = rankings[session.numberOfTables - 3];
                tableImaginary = rankings[session.numberOfTables - 2];
                tableReal2 = rankings[session.numberOfTables - 1];
            }
        }
        if(session.numberOfTables % 2 == 0) {
            for (int i = 0; i < session.numberOfRounds; i += 2) {
                for (j = 0; j < session.numberOfTables; j++) {
                    int[] infoInner = new int[session.infoOffset + _defbpr];
                    // The Australian protocol swaps which team is taken from the opponent lookup
                    // and which keeps its own number. The team number j then lands in the second
                    // seat.
                    if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                        infoInner[0] = j;
                        // The default pairing is j against j plus half the tables. For example, 6
                        // tables give 0 v 3, 1 v 4 and 2 v 5; both 0 v 3 and 3 v 0 occur, which
                        // the modulo reduction treats as the same match.
                        infoInner[1] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + (session.numberOfTables >> 1)) % session.numberOfTables) + session.numberOfTables;
                    } else {
                        infoInner[0] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + (session.numberOfTables >> 1)) % session.numberOfTables);
                        infoInner[1] = j + session.numberOfTables;
                    }
                    for (int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                    session.info[i][j] = infoInner;
                    // The odd slot copies only the two team numbers and carries no boards.
                    session.info[i + 1][j] = new int[]{infoInner[0], infoInner[1]};
                }
            }
        } else {
            // This case covers the short triple, or the long triple when the round count is odd.
            // Under the long protocol the block below later overwrites every round except the last
            // one.
            if (session.swissTripleProtocol == SwissTripleProtocol.SHORTTRIPLEPROTOCOL || (session.numberOfRounds >> 1) % 2 != 0) {
                for (int i = 0; i < session.numberOfRounds; i += 2) {
                    for (j = 0; j < session.numberOfTables; j++) {
                        if ((j == tableReal) || (j == tableImaginary) || (j == tableReal2)) {
                            continue;
                        }
                        int[] infoInner = new int[session.infoOffset + _defbpr];
                        if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                            infoInner[0] = j;
                            // The remaining numberOfTables-3 teams are paired the same way as an
                            // even field. For example, 7 tables leave 4 teams, giving 0 v 2 and 1
                            // v 3.
                            infoInner[1] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3)) + session.numberOfTables;
                        } else {
                            infoInner[0] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3));
                            infoInner[1] = j + session.numberOfTables;
                        }
                        for (int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                        session.info[i][j] = infoInner;
                        session.info[i + 1][j] = new int[]{infoInner[0], infoInner[1]};
                    }

                    // Each triple team plays half the round's boards against each of the other two
                    // triple teams, spread over the two slots.
                    int[] infoInnerReal = new int[session.infoOffset + defbprC];
                    int[] infoInnerImaginary = new int[session.infoOffset + defbprC];

                    int[] infoInnerReal2 = new int[session.infoOffset + defbprC];


                    int[] infoInnerImaginary2 = new int[session.infoOffset + defbprC];
                    int[] infoInnerReal3 = new int[session.infoOffset + defbprC];
                    int[] infoInnerImaginary3 = new int[session.infoOffset + defbprC];

                    if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                        infoInnerReal[0] = tableReal;
                        infoInnerImaginary[0] = tableImaginary;
                        infoInnerReal2[0] = tableReal2;
                        infoInnerReal[1] = tableImaginary + session.numberOfTables;
                        infoInnerImaginary[1] = tableReal2 + session.numberOfTables;
                        infoInnerReal2[1] = tableReal + session.numberOfTables;
                        infoInnerReal3[0] = infoInnerReal[0];
                        infoInnerImaginary3[0] = infoInnerImaginary[0];
                        infoInnerReal3[1] = tableReal2 + session.numberOfTables;
                        infoInnerImaginary3[1] = tableReal + session.numberOfTables;
                        infoInnerImaginary2[0] = infoInnerReal2[0];
                        infoInnerImaginary2[1] = tableImaginary + session.numberOfTables;
                    } else {
                        infoInnerReal[0] = tableImaginary;
                        infoInnerImaginary[0] = tableReal2;
                        infoInnerReal2[0] = tableReal;
                        infoInnerReal[1] = tableReal + session.numberOfTables;
                        infoInnerImaginary[1] = tableImaginary + session.numberOfTables;
                        infoInnerReal2[1] = tableReal2 + session.numberOfTables;
                        infoInnerReal3[0] = tableReal2;
                        infoInnerImaginary3[0] = tableReal;
                        infoInnerReal3[1] = infoInnerReal[1];
                        infoInnerImaginary3[1] = infoInnerImaginary[1];
                        infoInnerImaginary2[0] = tableImaginary;
                        infoInnerImaginary2[1] = infoInnerReal2[1];
                    }


                    for (j = 0; j < defbprC; j++) {
                        int a = ((j + defbprC) + (i >> 1) * _defbpr);
                        infoInnerReal[j + session.infoOffset] = j + (i >> 1) * _defbpr;
                        infoInnerImaginary[j + session.infoOffset] = a;
                        // The half-matches that the round's own boards do not cover use the extra
                        // board set. For example, 3 rounds of 4 boards use boards 12 and 13.
                        infoInnerReal2[j + session.infoOffset] = (session.numberOfRounds >> 1) * _defbpr + j;
                        infoInnerReal3[j + session.infoOffset] = (session.numberOfRounds >> 1) * _defbpr + j;
                        infoInnerImaginary3[j + session.infoOffset] = infoInnerReal[j + session.infoOffset];
                        infoInnerImaginary2[session.infoOffset + j] = a;
                    }

                    session.info[i][tableReal] = infoInnerReal;
                    session.info[i][tableImaginary] = infoInnerImaginary;
                    session.info[i][tableReal2] = infoInnerReal2;
                    session.info[i + 1][tableReal] = infoInnerReal3;
                    session.info[i + 1][tableImaginary] = infoInnerImaginary3;
                    session.info[i + 1][tableReal2] = infoInnerImaginary2;
                }
            }
            if (session.swissTripleProtocol == SwissTripleProtocol.LONGTRIPLEPROTOCOL) {
                int[] infoInnerReal2Inner1;
                int[] infoInnerReal2Inner2;
                int[] infoInnerReal2Inner3;
                // This runs over real rounds in pairs, rounded down to an even number of rounds.
                // With an odd count, the last round keeps the short layout.
                for (int i = 0; i < ((session.numberOfRounds >> 2) << 2); i += 2) {
                    for (j = 0; j < session.numberOfTables; j++) {
                        if ((j == tableReal) || (j == tableImaginary) || (j == tableReal2)) {
                            continue;
                        }
                        int[] infoInner = new int[session.infoOffset + _defbpr];
                        if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                            infoInner[0] = j;
                            infoInner[1] = session.numberOfTables + (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3));
                        } else {
                            infoInner[0] = (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3));
                            infoInner[1] = session.numberOfTables + j;
                        }
                        for (int k = 0; k < _defbpr; k++) infoInner[session.infoOffset + k] = k + (i >> 1) * _defbpr;
                        session.info[i][j] = infoInner;
                        session.info[i + 1][j] = new int[]{j, (iNewPlayerNumber != null ? iNewPlayerNumber[j] : (j + ((session.numberOfTables - 3) >> 1)) % (session.numberOfTables - 3)) + session.numberOfTables};
                    }

                    int[] infoInnerReal = new int[session.infoOffset + _defbpr];
                    int[] infoInnerImaginary = new int[session.infoOffset + _defbpr];
                    int[] infoInnerReal3Inner1 = new int[session.infoOffset + _defbpr];
                    // In the first round of each pair the triple plays adjacent board sets. The
                    // second round rotates the opponents and reuses the previous round's boards
                    // and the extra set, so across the two rounds each triple team meets both
                    // others on full sets.
                    boolean boolAbutting = ((i >> 1) % 2) == 0;


                    if (session.swissTableAssignmentProtocol != SwissTableAssignmentProtocol.AUSTRALIANPROTOCOLEW) {
                        infoInnerReal[0] = tableReal;
                        infoInnerImaginary[0] = tableImaginary;
                        infoInnerReal3Inner1[0] = tableReal2;
                        infoInnerReal[1] = (boolAbutting ? tableImaginary : tableReal2) + session.numberOfTables;
                        infoInnerImaginary[1] = (boolAbutting ? tableReal2 : tableReal) + session.numberOfTables;
                        infoInnerReal3Inner1[1] = (boolAbutting ? tableReal : tableImaginary) + session.numberOfTables;
                    } else {
                        infoInnerReal[0] = (boolAbutting ? tableImaginary : tableReal2);
                        infoInnerImaginary[0] = (boolAbutting ? tableReal2 : tableReal);
                        infoInnerReal3Inner1[0] = (boolAbutting ? tableReal : tableImaginary);
                        infoInnerReal[1] = session.numberOfTables + tableReal;
                        infoInnerImaginary[1] = session.numberOfTables + tableImaginary;
                        infoInnerReal3Inner1[1] = session.numberOfTables + tableReal2;
                    }

                    if (boolAbutting) {
                        for (j = 0; j < _defbpr; j++) {
                            infoInnerReal[session.infoOffset + j] = (i >> 1) * _defbpr + j;
                            infoInnerImaginary[session.infoOffset + j] = (1 + (i >> 1)) * _defbpr + j;
                            infoInnerReal3Inner1[session.infoOffset + j] = (session.numberOfRounds >> 1) * _defbpr + j;
                        }
                    } else {
                        for (j = 0; j < _defbpr; j++) {
                            infoInnerReal[session.infoOffset + j] = (session.numberOfRounds >> 1) * _defbpr + j;
                            // This is valid only because a non-adjacent round is never the first
                            // round, so (i>>1)-1 is never below 0.
                            infoInnerImaginary[session.infoOffset + j] = ((i >> 1) - 1) * _defbpr + j;
                            infoInnerReal3Inner1[session.infoOffset + j] = ((i >> 1)) * _defbpr + j;
                        }
                    }


                    // The odd slot repeats just the seat numbers of the triple tables, with no
                    // boards.
                    infoInnerReal2Inner1 = new int[]{
                            infoInnerReal[0],
                            infoInnerReal[1]
                    };
                    infoInnerReal2Inner2 = new int[]{
                            infoInnerImaginary[0],
                            infoInnerImaginary[1]
                    };
                    infoInnerReal2Inner3 = new int[]{
                            infoInnerReal3Inner1[0],
                            infoInnerReal3Inner1[1]
                    };
                    session.info[i][tableReal] = infoInnerReal;
                    session.info[i][tableImaginary] = infoInnerImaginary;
                    session.info[i][tableReal2] = infoInnerReal3Inner1;
                    session.info[i + 1][tableReal] = infoInnerReal2Inner1;
                    session.info[i + 1][tableImaginary] = infoInnerReal2Inner2;
                    session.info[i + 1][tableReal2] = infoInnerReal2Inner3;
                }
            }
        }
        session.barometerOrTeachingBoardsPerTable = 2;
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();
        return session;
    }
}
