package rendaza.com;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.bridgecore.Exceptions.ConnectivityException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.utils.CoreUtils;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Scoring.TournamentScoreInfo;

import java.util.Arrays;
import java.util.Random;

public class Tournament {
    public TournamentScoreInfo scoreInfo;
    public Session session;
    public HandInfo [][][] handInfos;

    /**
     * Draws (or redraws) the Swiss round starting at roundIndex and its subround: works out how often each
     * side has sat out and how often each pair of sides has met, assigns tables, moves sitters back to their
     * first-round tables and submits the altered movement. On failure the previous movement is restored.
     */
    public void drawOrRedrawRound(int roundIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException, Exception {
        try {
            updateScoreInfo();
        } catch (Exception e) {
            throw e;
        }

        boolean boolVictoryPoints = session.isCompatibleWithVictoryPoints() && session.victoryPointScaleParameter >= 0;
        // For pairs every table seats two sides. For example, 7 tables give 14 sides. For teams
        // the session supplies the count.
        int numberOfSides = session.playingUnit == PlayingUnitType.TEAMTYPE ? session.numberOfSides() : session.numberOfTables<<1;
        int [] sideSortIndex;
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
        int [] sideUsage = new int[numberOfSides];
        Arrays.fill(sideUsage,0);
        int [][] sideConflicts = new int[numberOfSides][numberOfSides];
        for (int [] x : sideConflicts) {
            Arrays.fill(x,0);
        }
        for (int x = 0; x < numberOfSides; x++) {
            // A side can never be drawn against itself: its self-conflict starts at 10000, above
            // any real meeting count, so it never equals a side's minimum.
            sideConflicts[x][x] = 10000;
        }
        if (session.playingUnit == PlayingUnitType.PAIRTYPE && session.boolOddPair) {
            // The missing pair gets usage and conflicts of 10000, so it is never the lowest-usage
            // pick for the triple and never anyone's best opponent. It is still placed explicitly
            // at the last table.
            sideUsage[session.missingPair] = 10000;
            for (int x = 0; x < numberOfSides; x++) {
                sideConflicts[session.missingPair][x] = 10000;
                sideConflicts[x][session.missingPair] = 10000;
            }
        }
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
            // Pair movements store column 1 without a table offset, so subtracting 0 leaves it as
            // is. Team movements store column 1 as numberOfTables plus the side.
            numberOfTables = 0;
        }
        // Higher-order teams spread each team over several matches. For example, a parameter of 8
        // gives 8>>2 = 2 matches per team. Parameters of 4 or less mean one match per team.
        sideSize = session.playingUnit == PlayingUnitType.TEAMTYPE && session.higherOrderTeamsParameter > 4 ? session.higherOrderTeamsParameter>>2 : 1;
        int n;
        int boardDuplication = 0;
        boolean has2did3 = false;
        // Rounds are stored in twos: index n holds the round and n+1 its subround. Only rounds
        // before roundIndex count towards the history.
        for (n = 0; n < roundIndex; n += 2) {
            //  check for triple
            origInfo = session.info[n];
            int [][] subrounds = session.info[n+1];
            int [] sittingPair = {-1,-1};
            int sittingPairsTeam = -1;
            if ((session.playingUnit == PlayingUnitType.PAIRTYPE && session.boolOddPair) ||
                    (session.playingUnit == PlayingUnitType.TEAMTYPE && origInfo.length % 2 != 0) ) {
                int [] sittersAlive = {-1,-1};
                for (int [] x : subrounds) {
                    if (x != null && x.length > session.infoOffset) {
                        sittersAlive[0] = x[0];
                        // A subround row longer than infoOffset carries boards of its own. Its two
                        // units are taken as the sitting pair of that round's triple.
                        sittersAlive[1] = x[1]-numberOfTables;
                    }
                }
                // No subround row had boards, so the triple spanned the whole round. The triple's
                // tables are the ones not starting on the board that at least two of the first six
                // tables share. This needs at least six tables.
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
                    // A round with a split triple ends any run of duplicated-board rounds.
                    boardDuplication = 0;
                }
                // A triple always involves three distinct units. If any one of them cannot be
                // found, the history is unreadable and the draw stops before anything is changed.
                if (sittersAlive[0] == -1 || sittersAlive[1] == -1 || sittingPairsTeam == -1) {
                    throw new Exception("Couldn't identify round " + session.getRoundName(n) + " triple units");
                }
                sittingPair[0] = sittersAlive[0];
                sittingPair[1] = sittersAlive[1];
                for (int x = 0; x < 3; x++) {
                    int thisOne = x == 2 ? sittingPairsTeam : sittingPair[x];
                    sideUsage[thisOne]++;
                }
                // An odd run of duplicated rounds that ends with the round just before roundIndex
                // means that triple carries on into this round. The team branch then reuses its
                // units instead of drawing a new triple.
                if (boardDuplication % 2 == 1) {
                    if (n == roundIndex-2) {
                        has2did3 = true;
                    }
                }
            }

            for (int [] x : origInfo) {

                if (x != null && x.length > session.infoOffset) {
                    int unitA = x[0];
                    int unitB = x[1]-numberOfTables;
                    if (sideSize != 1) {
                        unitA /= sideSize;
                        unitB /= sideSize;
                    }
                    // Meetings are counted per team rather than per match: dividing by sideSize
                    // maps every match of a team to the same index.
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
        if (bSitting) {
            for (int x = 0; x < sitters.length; x++) {
                if (sitters[x]) {
                    // Sitters get 9999, just below the 10000 used for the missing pair and for
                    // self-conflict. This keeps two sitters from being paired with each other when
                    // any other opponent is available.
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
        // Rows are copied one by one so that the in-place edits below (swapped rows, overwritten
        // unit columns) can be undone. handInfos is kept only by reference, which is enough
        // because it is replaced, not edited, when boards are added.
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
            // The barrier moves to this round before the edits, and it is restored together with
            // the movement if anything fails.
            session.swissBarrier = roundIndex;
            origInfo = session.info[roundIndex];
            int [][] subrounds = session.info[roundIndex+1];
            // lowestOccurrence is the fewest triples any side has played, and lowCount is how many
            // sides share that figure. Both start above the 10000 markers, so marked sides never
            // set the minimum.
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
            // sideMap holds, for each side, the smallest number of times it has met any opponent.
            // That is the best repeat level a partner can reach for it, and pairings look for an
            // opponent exactly at that level.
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
                    int chosenIndexA = -1;
                    int chosenIndexB = -1;
                    int chosenIndexC = -1;
                    sideUsage[session.missingPair] = 10000;
                    taken[session.missingPair] = true;

                    // Candidates are scanned from the end of the sort order, so the triple goes to
                    // the lowest-ranked side among those that have played the fewest triples.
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
                        // If only one side had the lowest usage, A has taken it, so B may come
                        // from any side.
                        if (lowCount == 1 || sideUsage[choice] == lowestOccurrence) {
                            if (sideConflicts[chosenIndexA][choice] == chosenConflict) {
                                chosenIndexB = choice;
                                sideUsage[choice]++;
                                break;
                            }
                        }
                    }
                    // If no side meets A at A's best repeat level, B falls back to the next
                    // eligible side other than A.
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
                        // With two or fewer sides at the lowest usage, both are now used, so C is
                        // not limited by usage.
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
                    if (chosenIndexA == -1 || chosenIndexB == -1 || chosenIndexC == -1) {
                        throw new Exception("Couldn't assign triple");
                    }
                    int [] triple = { chosenIndexA, chosenIndexB, chosenIndexC };
                    for (int a : triple) {
                        taken[a] = true;
                    }
                    // The last table's row length marks the triple's board layout. Some row with
                    // the same length is moved to the second-last table, in both the round and the
                    // subround, so both triple tables share that layout.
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
                    // Triple layout: A v B and C v the missing pair in the round, then C v B and A
                    // v the missing pair in the subround. This way each of the three meets the
                    // other two.
                    origInfo[session.numberOfTables - 2][0] = chosenIndexA;
                    origInfo[session.numberOfTables - 2][1] = chosenIndexB;
                    origInfo[session.numberOfTables - 1][0] = chosenIndexC;
                    origInfo[session.numberOfTables - 1][1] = session.missingPair;
                    subrounds[session.numberOfTables - 2][0] = chosenIndexC;
                    subrounds[session.numberOfTables - 2][1] = chosenIndexB;
                    subrounds[session.numberOfTables - 1][0] = chosenIndexA;
                    subrounds[session.numberOfTables - 1][1] = session.missingPair;
                }

                int [] workingOrder = Arrays.copyOf(sideSortIndex, sideSortIndex.length);
                int freeCount = 0;
                for (n = 0; n < numberOfSides; n++) {
                    if (!taken[n]) freeCount++;
                }
                int [] freeSides = new int[freeCount];
                int lastFree = freeCount - 1;
                int scan = workingOrder.length - 1;
                // freeSides lists the indices, counted from the top, whose taken flag is false, in
                // ascending order. The shuffle only touches these positions, so the triple is
                // never moved.
                for (n = lastFree; n >= 0; n--) {
                    while (taken[scan]) scan--;
                    freeSides[n] = scan;
                    scan--;
                }
                boolean [] takenBackup = Arrays.copyOf(taken, numberOfSides);
                Random random = new Random();
                int shuffleSpan = -1;
                int bestTables = -1;
                int nextWidening = 1;
                int attempts = 0;
                int table;
                // Each attempt restarts from the plain sort order and random swaps are applied to
                // it. After 1,000,000 failed attempts, one last pass uses the order that filled
                // the most tables and accepts any opponent.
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
                                // The number of attempts before the span widens again grows as a
                                // factorial, with at most nine factors. For example, a span of 5
                                // allows 2*3*4 = 24 more attempts.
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
                            // Both draws fall in 1..shuffleSpan and are counted back from the end
                            // of freeSides, so only the lowest-ranked free positions are swapped.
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
                        // With an odd pair, the last two tables already hold the triple, so
                        // pairing stops before them.
                        if (table >= session.numberOfTables - (session.boolOddPair ? 2 : 0)) {
                            table = -1;
                            break;
                        }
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
                        // No opponent at the best repeat level exists for this side, so the
                        // attempt is abandoned and a new shuffle is tried.
                        if (second == -1 && attempts != 1000000) {
                            taken[first] = false;
                            attempts++;
                            if (shuffleSpan == -1) {
                                // The first span is twice the tables still open plus one, capped
                                // at the free count. For example, 8 tables failing at table 5 give
                                // (8-5+1)<<1 = 8.
                                shuffleSpan = (session.numberOfTables - table + 1) << 1;
                                if (shuffleSpan > lastFree) {
                                    shuffleSpan = lastFree;
                                }
                            }
                            // The order that got furthest is kept for the final greedy attempt.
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
                        // Only the final attempt reaches this point: it takes the first free side
                        // even if that repeats a meeting.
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
                        origInfo[table][0] = first;
                        origInfo[table][1] = second;
                        subrounds[table][0] = first;
                        subrounds[table][1] = second;
                        table++;
                    }
                } while (attempts <= 1000000 && table != -1);
            } else if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
                SwissTableAssignmentProtocol tableProtocol = session.swissTableAssignmentProtocol;
                int [] boardTemplate = null;
                // The board template is a row whose first board and length match another row among
                // the first six tables, meaning a normal, non-triple table.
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
                // With an odd number of team tables, three teams play a triple. This branch either
                // reuses a triple carried over from the previous round or draws a new one.
                if (session.numberOfTables % 2 != 0) {
                    int [][] prevInfo = session.info[roundIndex-2];
                    CoreUtils.logBool(has2did3, "Is2long?");
                    boolean australianFits;
                    boolean ewFits;
                    boolean classicFits;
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
                        int sitoutPair = -1;
                        int ro2B = -1;
                        for (; sitoutTable < session.numberOfTables; sitoutTable++) {
                            // The tables of the previous round that did not start on the shared
                            // board are the triple tables. The first one found gives the sitting
                            // pair and its opponent.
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
                        // A protocol fits a carried-over triple only if all three of its tables
                        // are the ones the Australian layout uses (one per unit number) or the
                        // last three tables (classic).
                        australianFits = (sitoutPair == sitoutTable || sitoutPair == firstTable || sitoutPair == secondTable)
                                && (ro2B == sitoutTable || ro2B == firstTable || ro2B == secondTable)
                                && (hopoutPair == sitoutTable || hopoutPair == firstTable || hopoutPair == secondTable);
                        classicFits = sitoutTable >= session.numberOfTables - 3 && sitoutTable <= session.numberOfTables - 1
                                && firstTable >= session.numberOfTables - 3 && firstTable <= session.numberOfTables - 1
                                && secondTable >= session.numberOfTables - 3 && secondTable <= session.numberOfTables - 1;
                        // The triple's three units keep their places, so they are left out of the
                        // pairing below.
                        taken[sitoutPair] = true;
                        taken[ro2B] = true;
                        taken[hopoutPair] = true;
                        ewFits = australianFits;
                    } else {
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
                        boolean shortTriple = session.swissTripleProtocol == SwissTripleProtocol.SHORTTRIPLEPROTOCOL
                                || roundIndex >= session.numberOfRounds - 2;
                        // The subtraction binds before the shift. For example, a template with
                        // infoOffset+4 columns gives 4 boards per pair, or 2 for a short triple.
                        int boardsPerPair = boardTemplate.length - session.infoOffset >> (shortTriple ? 1 : 0);
                        int [] firstTableBoards = new int[boardsPerPair];
                        int [] secondTableBoards = new int[boardsPerPair];
                        int [] thirdTableBoards = new int[boardsPerPair];
                        int [] nextRoundData = null;
                        if (!shortTriple) {
                            // A long triple spans two round pairs, so the second table takes its
                            // boards from the normal table of the round after the subround.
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
                        // The last board of the last-but-one round sets the base for new boards.
                        // The third table's boards are numbered after it.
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
                        unavailableBoardsFirstPair = new boolean[session.numberOfBoards];
                        unavailableBoardsSecondPair = new boolean[session.numberOfBoards];
                        Arrays.fill(unavailableBoardsFirstPair,false);
                        Arrays.fill(unavailableBoardsSecondPair,false);
                        for (int [][] y : session.info) {
                            for (int [] x : y) {
                                int ax = x[0];
                                // Column 1 holds numberOfTables plus the side, and the modulo
                                // removes that offset.
                                int bx = x[1] % session.numberOfTables;
                                if (ax != chosenIndexA && ax != chosenIndexC && bx != chosenIndexA && bx != chosenIndexC) {
                                    continue;
                                }
                                for (n = session.infoOffset; n < x.length; n++) {
                                    int thisids = x[n];
                                    // Only boards above that base can clash. Each one is recorded
                                    // against A or C at an index measured from the base.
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
                        // While A or C has already played one of the third table's boards, the
                        // whole block is moved up by boardsPerPair. addBoards then enlarges the
                        // session.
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

                        switch (session.swissTableAssignmentProtocol) {
                            // Rows hold A v B, B v C and C v A in the round, and A v C, B v A and
                            // C v B in the subround, so each unit meets the other two.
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

                        System.arraycopy(firstTableBoards,0,row1Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(secondTableBoards,0,row2Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(thirdTableBoards,0,row3Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(thirdTableBoards,0,sub1Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(firstTableBoards,0,sub2Info,session.infoOffset,boardsPerPair);
                        System.arraycopy(secondTableBoards,0,sub3Info,session.infoOffset,boardsPerPair);
                        // A short triple completes within this round and its subround. A long one
                        // carries the subround's tables into the next round pair, and the
                        // subrounds get unit-only rows.
                        if (shortTriple) {
                            origInfo[firstRow] = row1Info;
                            origInfo[secondRow] = row2Info;
                            origInfo[thirdRow] = row3Info;
                            subrounds[firstRow] = sub1Info;
                            subrounds[secondRow] = sub2Info;
                            subrounds[thirdRow] = sub3Info;
                        } else {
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
                        australianFits = true;
                        ewFits = true;
                        classicFits = true;
                    }
                    // Every protocol was ruled out, so there is no layout that keeps the
                    // carried-over triple in its seats.
                    if (!australianFits && !ewFits && !classicFits) {
                        throw new Exception("Couldn't find compatible assignment protocol");
                    }
                    // If the chosen protocol does not fit, another one that fits is used, for this
                    // draw only.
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

                // The three triple teams are left out. For example, 15 sides give 6 tables.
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
                                // The first span is twice the number of matches still open plus
                                // one, capped at the free count.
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
                        // Australian seats a team at the position given by its own number, and the
                        // EW variant swaps the two teams. Classic fills tables in order, with the
                        // second team tableCount positions later.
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
                        // Rows whose length differs from the template are replaced, so that the
                        // board copy below fits.
                        for (int matchLoop = 0; matchLoop < sideSize; matchLoop++) {
                            if (origInfo[teamOnePosition + matchLoop].length != boardTemplate.length) {
                                origInfo[teamOnePosition + matchLoop] = new int[boardTemplate.length];
                            }
                            if (origInfo[teamTwoPosition + matchLoop].length != boardTemplate.length) {
                                origInfo[teamTwoPosition + matchLoop] = new int[boardTemplate.length];
                            }
                        }
                        for (int matchLoop = 0; matchLoop < sideSize; matchLoop++) {
                            // Each match pairs the same match index of the two teams. Column 1
                            // gets the numberOfTables offset, as everywhere else.
                            int sideOne = origInfo[teamOnePosition + matchLoop][0] = teamOne * sideSize + matchLoop;
                            int sideTwo = teamTwo * sideSize + matchLoop;
                            origInfo[teamOnePosition + matchLoop][1] = session.numberOfTables + sideTwo;
                            origInfo[teamTwoPosition + matchLoop][0] = sideTwo;
                            origInfo[teamTwoPosition + matchLoop][1] = sideOne + session.numberOfTables;
                        }
                        for (int matchLoop = 0; matchLoop < sideSize; matchLoop++) {
                            for (int roundLoop : new int[]{teamOnePosition, teamTwoPosition}) {
                                System.arraycopy(boardTemplate, session.infoOffset, origInfo[roundLoop + matchLoop], session.infoOffset, boardTemplate.length - session.infoOffset);
                                // Subround rows keep only the two unit columns, because the boards
                                // are played in the round row.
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
                if (addBoards) {
                    // Added boards raise the board count, so hand infos are rebuilt at the new
                    // size and existing entries are copied over.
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
            // Any failure restores the movement, the hand infos, the barrier and the board count
            // before the error is rethrown.
            session.info = backupInfo;
            handInfos = backupHandInfo;
            session.swissBarrier = backupBarrier;
            session.numberOfBoards = backupBoards;
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
        // Sitters are moved back to the tables they had in the first round by swapping whole
        // tables. The pairings stay the same.
        if (bSitting) {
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
                    // Sitters with no known table, or already at their first-round table, are left
                    // where they are.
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
                    // Pair tables swap in both the round and its subround, so that the subround
                    // keeps following its round.
                    for (; m <= roundIndex + 1; m++) {
                        int[] temp = session.info[m][thisTable];
                        session.info[m][thisTable] = session.info[m][t2NextRound];
                        session.info[m][t2NextRound] = temp;

                    }

                }
            } else if (session.playingUnit == PlayingUnitType.TEAMTYPE) {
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
                            // For teams only the round row is swapped.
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
        try {
            String result = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode,session);
            // A "newrev N" reply carries the new revision in its first line.
            if (result.startsWith("newrev")) {
                String [] lines = result.split("\n");
                session.revision = Integer.valueOf(lines[0].split(" ")[1]);
            }
        } catch (Exception e) {
            // A failed submit also restores the previous movement, and the error is reported as a
            // connectivity failure.
            session.info = backupInfo;
            handInfos = backupHandInfo;
            session.swissBarrier = backupBarrier;
            session.numberOfBoards = backupBoards;
            throw new ConnectivityException(e.getMessage());
        }
        session.populateNicknames();
    }
}
