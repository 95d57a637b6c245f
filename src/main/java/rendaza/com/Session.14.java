package rendaza.com;

import android.util.Log;
import com.synetro.bridgecore.Enum.MoveDirection;
import com.synetro.bridgecore.Enum.PlayingUnitType;

import rendaza.com.LayoutStates.ConstructorLayoutState;

import java.util.Arrays;

public class Session {
    private String baseName;
    public int[][][] info;
    public String[] nicknamesForPlayers;
    public PlayingUnitType playingUnit;
    private int maxBoardsInAnyRound;
    public boolean boolOddPair;
    public int missingPair;
    public int numberOfRounds;
    public int numberOfTables;
    public int numberOfBoards;
    public int numberOfPairs;
    public int infoOffset;
    public int cafeFirstStationaryTable;

    public static Session getCafeMovementFromConstructorState(ConstructorLayoutState constructorState) throws Exception {
        Session session = new Session();
        if (constructorState.cafeNumberOfOpponentsPerStop == -1) {
            constructorState.cafeNumberOfOpponentsPerStop = 1;
        }
        boolean hasOddPair = constructorState.remainderInt != 0;
        session.boolOddPair = hasOddPair;
        session.missingPair = hasOddPair ? constructorState.cafeNumberOfStationaryPairs : -1;

        int circuitSize = constructorState.cafeCircuitSize;
        int fullCircuits = constructorState.getTablesRoundedUp() / circuitSize;
        int partialCircuitTables = constructorState.getTablesRoundedUp() - circuitSize * fullCircuits;
        int lastFullCircuit;
        if (partialCircuitTables > 0) {
            lastFullCircuit = fullCircuits - 1;
        } else {
            lastFullCircuit = -1;
        }
        session.baseName = new StringBuilder().append(BrianActivity.activity.getString(R.string.Cafebridge)).append(" ")
                .append(BrianActivity.activity.getString(partialCircuitTables == 0 ? R.string.Concafexxtyy : R.string.Concafexxtyypzz)
                        .replace("xx", "" + fullCircuits).replace("yy", "" + circuitSize)
                        .replace("zz",
                                constructorState.tablesInt - circuitSize * fullCircuits
                                        + (new String[]{"", "\u00bc", "\u00bd", "\u00be"})[constructorState.remainderInt])).toString();
        session.playingUnit = PlayingUnitType.PAIRTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        session.numberOfTables = circuitSize * ((partialCircuitTables > 0 ? 1 : 0) + fullCircuits)
                + constructorState.cafeNumberOfStationaryPairs;
        session.numberOfBoards = constructorState.numberOfBoardsInPlay;
        session.numberOfRounds = constructorState.numberOfRoundsOrCafeStops
                * constructorState.cafeNumberOfOpponentsPerStop;
        if (constructorState.cafeSingleOpponentVenue >= 0) {
            session.numberOfRounds += 1 - constructorState.cafeNumberOfOpponentsPerStop;
        }
        session.numberOfPairs = constructorState.getTablesRoundedUp() << 1;
        int bpr = constructorState.getBpr();
        int boardsPerStop = constructorState.getBoardsPerStop();
        session.maxBoardsInAnyRound = bpr;
        int tablesRoundedUp = constructorState.getTablesRoundedUp();
        int numberOfRoundsAvailable = constructorState.getNumberOfRoundsAvailable();
        int roundsPerCircuit = circuitSize * constructorState.cafeNumberOfOpponentsPerStop;
        int tableCount = session.numberOfTables;
        int entryLength = session.playingUnit.getInfoOffset() + boardsPerStop;
        int[][][] movement = new int[roundsPerCircuit][tableCount][entryLength];

        // how many opponents are met at each stop of the circuit
        int[] opponentsAtStop = new int[circuitSize];
        Arrays.fill(opponentsAtStop, constructorState.cafeNumberOfOpponentsPerStop);
        if (constructorState.cafeSingleOpponentVenue >= 0) {
            opponentsAtStop[constructorState.cafeSingleOpponentVenue] = 1;
        }
        // first round played at each stop
        int[] firstRoundOfStop = new int[circuitSize];
        firstRoundOfStop[0] = 0;
        for (int stop = 1; stop < circuitSize; stop++) {
            int previousStop = stop - 1;
            firstRoundOfStop[stop] = firstRoundOfStop[previousStop] + opponentsAtStop[previousStop];
        }

        // Each movement branch fills only the seat columns (0 = north-south, 1 = east-west) as
        // positions within a circuit, 0..circuitSize-1; circuit bases, pair numbering and boards
        // are added in the pass below.
        if (constructorState.movementId == R.string.Mvpmitcafe) {
            int round = 0;
            int stop = 0;
            while (round < session.numberOfRounds) {
                int[][] roundTables = movement[round];
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    int[] entry = roundTables[table];
                    int position = table % circuitSize;
                    // Tables of the partial circuit after the first round get a position that
                    // moves two places per stop, so its smaller group still meets new opponents.
                    if (partialCircuitTables > 0 && round > 0 && table / circuitSize >= fullCircuits) {
                        int shift = (constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? -1 : 1) * (stop << 1);
                        // Adding circuitSize * 30 keeps the left operand non-negative when shift
                        // is negative, because Java's % keeps the sign of the dividend; this holds
                        // only while stop * 2 stays under circuitSize * 30.
                        entry[0] = (circuitSize * 30 + position + shift) % circuitSize;
                        entry[1] = (position + circuitSize * 30 + shift) % circuitSize;
                    } else {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (position + stop)
                                % circuitSize;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (position
                                + circuitSize - stop) % circuitSize;
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
        } else if (constructorState.movementId == R.string.Mvpcccafe) {
            if (constructorState.cafeColourChangeRound == -1) {
                constructorState.cafeColourChangeRound = numberOfRoundsAvailable >> 1;
            }
            // One shift per stop, so this branch assumes at most six stops in the partial circuit;
            // a seventh stop would index past the array.
            int[] partialCircuitShifts = {0, 1, 3, 4, 2, 5};
            int round = 0;
            int stop = 0;
            while (round < session.numberOfRounds) {
                boolean afterColourChange = round >= constructorState.cafeColourChangeRound;
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    int[] entry = movement[round][table];
                    int positionInGroup = table % numberOfRoundsAvailable;
                    int position = table % circuitSize;
                    // Tables are split into groups of numberOfRoundsAvailable; positions rotate
                    // inside a group, and groupBase is the group's first position, e.g. 7 rounds
                    // and position 9 give groupBase 7.
                    int groupBase = table % circuitSize / numberOfRoundsAvailable * numberOfRoundsAvailable;
                    if (partialCircuitTables > 0 && round > 0 && table / circuitSize >= fullCircuits) {
                        // The 12 - shift and shift + 6 offsets keep the sum positive before %
                        // numberOfRoundsAvailable, given that partialCircuitShifts values are at
                        // most 5.
                        entry[0] = (groupBase + (positionInGroup + (constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 12 - partialCircuitShifts[stop]
                                : partialCircuitShifts[stop] + 6)) % numberOfRoundsAvailable) % circuitSize;
                        entry[1] = entry[0];
                    } else {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (positionInGroup + stop)
                                % numberOfRoundsAvailable + groupBase;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (positionInGroup
                                + numberOfRoundsAvailable - stop) % numberOfRoundsAvailable + groupBase;
                        // After the colour-change round, east-west moves one whole group along, so
                        // each pair meets the other group's pairs in the later rounds.
                        if (afterColourChange) {
                            entry[1] = (entry[1] + numberOfRoundsAvailable) % circuitSize;
                        }
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
        } else if (constructorState.movementId == R.string.Mvpwvcafe) {
            int halfCircuit = circuitSize >> 1;
            int round = 0;
            int halfwayRound = -1;
            int stop = 0;
            while (round < session.numberOfRounds) {
                if (stop == halfCircuit && halfwayRound == -1) {
                    halfwayRound = round;
                }
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    // Neighbouring tables alternate their rotation direction each stop, which
                    // sends pairs along a weave instead of a single ring.
                    boolean evenSeat = (stop + table) % 2 == 0;
                    int[] entry = movement[round][table];
                    int position = table % circuitSize;
                    if (partialCircuitTables > 0 && round > 0 && table / circuitSize >= fullCircuits) {
                        int shift = (constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? -1 : 1)
                                * ((stop << 1) + (stop >= halfCircuit ? 1 : 0));
                        entry[0] = (position + circuitSize * 30 + shift) % circuitSize;
                        entry[1] = entry[0];
                    } else if (evenSeat) {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (position + stop)
                                % circuitSize;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (position
                                + circuitSize - stop) % circuitSize;
                    } else {
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.UP ? 0 : 1] = (position + stop)
                                % circuitSize;
                        entry[constructorState.cafeNSMoveDirection == MoveDirection.UP ? 1 : 0] = (position
                                + circuitSize - stop) % circuitSize;
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
            // swap the east-west seats of mirrored stops in the second half
            for (int lowStop = halfCircuit, highStop = circuitSize - 1; lowStop < highStop; lowStop++, highStop--) {
                int[][] lowRound = movement[firstRoundOfStop[lowStop]];
                int[][] highRound = movement[firstRoundOfStop[highStop]];
                int fullCircuitTables = tablesRoundedUp / circuitSize * circuitSize;
                for (int table = 0; table < fullCircuitTables; table++) {
                    int temp = lowRound[table][1];
                    lowRound[table][1] = highRound[table][1];
                    highRound[table][1] = temp;
                }
            }
        } else {
            if (constructorState.movementId != R.string.Mvpprcafe) {
                throw new Exception("Cafe movement type not set");
            }
            int halfRounds = numberOfRoundsAvailable >> 1;
            int round = 0;
            int stop = 0;
            while (round < session.numberOfRounds) {
                int[][] currentRound = movement[round];
                // This branch writes pairs of rounds, so round + 1 must exist in movement; a stop
                // with one opponent on the last round would index past the array.
                int[][] nextRound = movement[round + 1];
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    int[] entry = currentRound[table];
                    int position = table % circuitSize;
                    int groupBase = position / numberOfRoundsAvailable * numberOfRoundsAvailable;
                    entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 0 : 1] = (position + round)
                            % numberOfRoundsAvailable + groupBase;
                    entry[constructorState.cafeNSMoveDirection == MoveDirection.DOWN ? 1 : 0] = (position
                            + circuitSize - round) % numberOfRoundsAvailable + groupBase;
                }
                // Adjacent tables trade north-south pairs for the second round of a pair, while
                // east-west pairs come from the table numberOfRoundsAvailable places on; this
                // assumes numberOfTables is even.
                for (int table = 0; table < session.numberOfTables; table += 2) {
                    int partnerTable = table + 1;
                    nextRound[partnerTable][0] = currentRound[table][0];
                    nextRound[table][0] = currentRound[partnerTable][0];
                    nextRound[partnerTable][1] = currentRound[(table + numberOfRoundsAvailable) % circuitSize][1];
                    nextRound[table][1] = currentRound[(partnerTable + numberOfRoundsAvailable) % circuitSize][1];
                }
                // From halfway on, the east-west seats of the two rounds are exchanged, which
                // reverses the order in which those pairs are met.
                if (round >= halfRounds) {
                    for (int table = 0; table < session.numberOfTables; table++) {
                        int temp = nextRound[table][1];
                        nextRound[table][1] = currentRound[table][1];
                        currentRound[table][1] = temp;
                    }
                }
                round += opponentsAtStop[stop];
                stop++;
            }
        }

        int numberOfRounds = session.numberOfRounds;
        // movement holds one slot per round of a full circuit; when fewer rounds are played, only
        // the leading rows are kept.
        if (numberOfRounds != movement.length) {
            session.info = new int[numberOfRounds][][];
            for (int round = 0; round < session.info.length; round++) {
                session.info[round] = movement[round];
            }
        } else {
            session.info = movement;
        }
        for (int round = 0; round < session.info.length; round++) {
            for (int table = 0; table < session.info[round].length; table++) {
                Log.i("Xa", "r:" + round + " t:" + table + " ar:" + Arrays.toString(session.info[round][table]));
            }
        }

        // seats at the first round of the current stop, reused for the following rounds of that stop
        int[][] stopStartSeats = null;
        int roundInStop = 0;
        int stop = 0;
        int boardOffset = 0;
        for (int round = 0; round < session.info.length; round++) {
            int[][] roundTables = session.info[round];
            // Only the first round of a stop is built by the branch above; later rounds of a
            // multi-opponent stop copy its two seats before circuit bases are added, since that
            // step changes the arrays in place.
            if (roundInStop == 0) {
                int length = roundTables.length;
                stopStartSeats = new int[length][];
                for (int table = 0; table < length; table++) {
                    stopStartSeats[table] = Arrays.copyOf(roundTables[table], 2);
                }
            } else if (constructorState.movementId != R.string.Mvpprcafe) {
                for (int table = 0; table < session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table++) {
                    roundTables[table] = Arrays.copyOf(stopStartSeats[table], 2);
                }
            }
            for (int table = session.numberOfTables - constructorState.cafeNumberOfStationaryPairs; table
                    < session.numberOfTables; table++) {
                // Stationary tables keep the same position every round, and the swap after this
                // loop exchanges them with the circuit tables that draw them.
                roundTables[table] = new int[]{table % circuitSize, table % circuitSize};
            }
            // Boards of a stop are shared across its rounds with the remainder going to the
            // earliest ones, e.g. 5 boards over 2 opponents gives 3 and then 2.
            int boardsThisRound = boardsPerStop / opponentsAtStop[stop] + (roundInStop < boardsPerStop % opponentsAtStop[stop] ? 1 : 0);
            for (int table = 0; table < session.numberOfTables; table++) {
                int boardSet = table % (constructorState.numberOfBoardsInPlay
                        / (constructorState.movementId == R.string.Mvpprcafe ? bpr : boardsPerStop));
                int circuitIndex = table / circuitSize;
                int position = table % circuitSize;
                int nsBase = circuitSize * circuitIndex;
                int ewBase;
                if (circuitIndex == fullCircuits) {
                    ewBase = nsBase;
                } else {
                    // For later rounds of a stop, east-west pairs come from the next full circuit
                    // in turn, so one stop meets opponents from several circuits; the partial
                    // circuit always plays within itself.
                    ewBase = (circuitIndex + roundInStop) % (tablesRoundedUp / circuitSize)
                            * circuitSize;
                }
                int[] seats = roundTables[table];
                seats[0] += nsBase;
                seats[1] += ewBase + tablesRoundedUp;
                // A seat past the real pairs marks a table with nobody to play; it keeps only two
                // entries, so the filter at the end drops it.
                if (!(seats[0] < tablesRoundedUp && seats[1] < tablesRoundedUp << 1)) {
                    // seat beyond the real pairs: table sits out this round
                    if (seats[0] >= tablesRoundedUp) {
                        seats[0] += tablesRoundedUp;
                    }
                    if (seats[1] >= tablesRoundedUp << 1) {
                        seats[1] += session.numberOfTables - tablesRoundedUp;
                    }
                    roundTables[table] = new int[]{seats[0], seats[1]};
                } else {
                    int movementId = constructorState.movementId;
                    int firstBoard = boardSet * boardsPerStop + boardOffset;
                    if (movementId == R.string.Mvpprcafe) {
                        firstBoard = boardSet * bpr;
                    }
                    int[] withBoards;
                    if (opponentsAtStop[stop] > 1) {
                        // A stop with several rounds needs a new array for the board columns; one
                        // with a single round writes straight into the seat array, which already
                        // holds entryLength slots.
                        withBoards = Arrays.copyOf(seats, session.infoOffset + boardsThisRound);
                    } else {
                        withBoards = roundTables[table];
                    }
                    for (int board = 0; board < boardsThisRound; board++) {
                        withBoards[session.infoOffset + board] = firstBoard + board;
                    }
                    roundTables[table] = withBoards;
                    int[] entry = roundTables[table];
                    // Tables of the partial circuit give their north-south pair to the matching
                    // full-circuit table, which keeps the short circuit's pairs moving.
                    if (circuitIndex == fullCircuits && stop > 0) {
                        int otherTable = table - circuitSize * (roundInStop + 1);
                        if (constructorState.movementId == R.string.Mvpwvcafe
                                && stop >= circuitSize >> 1) {
                            int temp = entry[0];
                            entry[0] = entry[1];
                            entry[1] = temp;
                        }
                        int temp = entry[0];
                        entry[0] = roundTables[otherTable][0];
                        roundTables[otherTable][0] = temp;
                    }
                }
            }
            boardOffset += boardsThisRound;
            roundInStop++;
            if (roundInStop == opponentsAtStop[stop]) {
                stop++;
                roundInStop = 0;
                boardOffset = 0;
            }
        }

        if (constructorState.cafeNumberOfStationaryPairs > 0) {
            session.cafeFirstStationaryTable = session.numberOfTables - constructorState.cafeNumberOfStationaryPairs;
            for (int round = 0; round < session.numberOfRounds; round++) {
                int[][] roundTables = session.info[round];
                for (int table = 0; table < circuitSize; table++) {
                    int[] entry = roundTables[table];
                    // A north-south seat below the number of stationary pairs belongs to a
                    // stationary pair, so the whole entry moves to that pair's fixed table and the
                    // stationary seats move into its place.
                    if (entry[0] < constructorState.cafeNumberOfStationaryPairs) {
                        int stationaryTable = session.cafeFirstStationaryTable + entry[0];
                        int[] stationaryEntry = roundTables[stationaryTable];
                        int[] stationarySeats = {stationaryEntry[0], stationaryEntry[1]};
                        roundTables[stationaryTable] = entry;
                        roundTables[table] = stationarySeats;
                    }
                }
            }
        }

        int arrowSwitchInt = constructorState.arrowSwitchInt;
        if (arrowSwitchInt == 1) {
            // A value of 1 means switching the last stop, which is one round when the
            // single-opponent venue is last and otherwise a full stop of rounds; larger values
            // count one fewer round.
            arrowSwitchInt = constructorState.cafeSingleOpponentVenue == constructorState.numberOfRoundsOrCafeStops - 1
                    ? 1 : constructorState.cafeNumberOfOpponentsPerStop;
        } else if (arrowSwitchInt > 1) {
            arrowSwitchInt--;
        }
        // Capped so the loop never starts before round 0.
        int switchedRounds = arrowSwitchInt > session.info.length ? session.info.length : arrowSwitchInt;
        // swap directions in the last rounds
        for (int round = session.info.length - switchedRounds; round < session.info.length; round++) {
            for (int[] entry : session.info[round]) {
                // Every entry has at least the two seats, so sit-out tables are swapped as well.
                if (entry.length >= session.infoOffset) {
                    int temp = entry[0];
                    entry[0] = entry[1];
                    entry[1] = temp;
                }
            }
        }
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();
        session.nicknamesForPlayers = new String[tablesRoundedUp << 1];
        // East-west numbers start at the next multiple of ten above circuitSize, e.g. circuitSize
        // 8 gives 11..18 and circuitSize 12 gives 21..32.
        int ewNumberBase = (circuitSize / 10 + 1) * 10;
        for (int pair = 0; pair < tablesRoundedUp; pair++) {
            // Circuits are lettered from 'A'; 'X' is skipped and marks the partial circuit
            // instead, and after 'Z' the letter jumps six places, past the ASCII symbols, to lower
            // case.
            char letter = (char) (pair / circuitSize + 65);
            char circuitLetter = 'X';
            if (letter >= 'X') {
                letter++;
            }
            if (letter > 'Z') {
                letter += 6;
            }
            if (partialCircuitTables <= 0 || pair / circuitSize != lastFullCircuit + 1) {
                circuitLetter = letter;
            }
            session.nicknamesForPlayers[pair] = "" + (pair % circuitSize + 1) + circuitLetter;
            session.nicknamesForPlayers[pair + tablesRoundedUp] = "" + (pair % circuitSize + ewNumberBase + 1)
                    + circuitLetter;
        }

        // keep only the tables that play boards in each round
        int[][][] playingTables = new int[session.numberOfRounds][tablesRoundedUp][];
        int roundIndex = 0;
        for (int[][] roundTables : session.info) {
            int tableIndex = 0;
            for (int[] entry : roundTables) {
                if (entry.length > session.infoOffset) {
                    playingTables[roundIndex][tableIndex] = entry;
                    tableIndex++;
                }
            }
            roundIndex++;
        }
        // Stationary tables are not counted once info is compacted, so numberOfTables drops back
        // to the rounded-up table count.
        session.numberOfTables = tablesRoundedUp;
        session.info = playingTables;
        return session;
    }
}
