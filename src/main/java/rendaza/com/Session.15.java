package rendaza.com;

import android.util.Log;
import com.synetro.bridgecore.Enum.PlayingUnitType;

import rendaza.com.LayoutStates.ConstructorLayoutState;

import java.util.Arrays;

public class Session {

    private String baseName;
    public int[][][] info;
    public PlayingUnitType playingUnit;
    public int victoryPointScaleParameter;
    private int maxBoardsInAnyRound;
    public boolean boolOddPair;
    public int missingPair;
    public int numberOfRounds;
    public int numberOfTables;
    public int numberOfBoards;
    public int numberOfPairs;
    public int infoOffset;
    public int barometerOrTeachingBoardsPerTable;


    /***************************************************************
     * Section: Mitchell Movement Construction from ConstructorState
     ***************************************************************/

    public static Session getMitchellMovementFromConstructorState (ConstructorLayoutState cfg) throws Exception {

        int TABLES_PER_BOX = cfg.cafeCircuitSize;
        int NUMBER_OF_BOXES = (int) (cfg.getTablesRoundedUp() / TABLES_PER_BOX);
        int TABLES_IN_BOXES = NUMBER_OF_BOXES * TABLES_PER_BOX;
        int REMAINING_TABLES = cfg.getTablesRoundedUp() - TABLES_IN_BOXES;

        Session session = new Session();
        session.boolOddPair = (cfg.remainderInt != 0);
        // With an odd pair, pair 0 is the one marked missing; -1 means no pair is missing.
        session.missingPair = (session.boolOddPair) ?  0 : -1;

        session.baseName = BrianActivity.activity.getString(cfg.movementId);

        session.playingUnit = PlayingUnitType.PAIRTYPE;
        session.infoOffset = session.playingUnit.getInfoOffset();
        // Table count is rounded up to a whole number of cafe-circuit boxes.
        session.numberOfTables = TABLES_PER_BOX * (NUMBER_OF_BOXES + ((REMAINING_TABLES > 0) ? 1 : 0));
        session.numberOfBoards = cfg.numberOfBoardsInPlay;
        session.numberOfRounds = cfg.numberOfRoundsOrCafeStops;
        session.numberOfPairs = 2 * (cfg.getTablesRoundedUp());

        // Integer division; any boards beyond an even share per round are dropped.
        int boardsPerRound = cfg.numberOfBoardsPlayed / cfg.numberOfRoundsOrCafeStops;
        session.maxBoardsInAnyRound = boardsPerRound;
        int pairsPerBox = cfg.getTablesRoundedUp();
        int roundsPerBox = (int) (cfg.getNumberOfRoundsAvailable());

        int[][][] info = new int[roundsPerBox][TABLES_PER_BOX * (NUMBER_OF_BOXES + ((REMAINING_TABLES > 0) ? 1 : 0))][session.playingUnit.getInfoOffset() + boardsPerRound];
        if ((cfg.movementId == R.string.Mvpstdmit) || (cfg.movementId == R.string.Mvpskmit)) {
            // SKIP-STANDARD
            int skipRoundIndex = (cfg.movementId == R.string.Mvpstdmit) ? (info.length + 1) : ((cfg.mitchellSkipRoundIndex == -1) ? ((roundsPerBox >> 1) - 1) : cfg.mitchellSkipRoundIndex);
            for (int k = 0; k < session.numberOfRounds; k++) {
                // Once past the skip round, E/W pairs move one extra table. This keeps an
                // even-sized box from meeting the same boards twice.
                int adj = (k > skipRoundIndex) ? 1 : 0;
                for (int i = 0; i < session.numberOfTables; i++) {
                    int[] ia = info[k][i];
                    int superRound = i / roundsPerBox;
                    int relativeTable = i % roundsPerBox;
                    int roundAdj = superRound * roundsPerBox;
                    ia[0] = relativeTable + roundAdj;
                    // E/W pair numbers start after the pairsPerBox N/S pairs and move down one
                    // table per round. Adding roundsPerBox before taking the modulus keeps the
                    // value non-negative.
                    ia[1] = ((relativeTable + roundsPerBox - (k + adj)) % roundsPerBox) + roundAdj + pairsPerBox;
                    int boardBase = (((relativeTable + k) % roundsPerBox) * boardsPerRound);
                    for (int boardIndex = 0; boardIndex < boardsPerRound; ++boardIndex) {
                        ia[session.infoOffset + boardIndex] = boardBase + boardIndex;
                    }
                }
            }
        } else if (cfg.movementId == R.string.Mvpsrmit) {
            // SWAP-RELAY
            int relayIndex = (cfg.mitchellRelayTableIndex == -1) ? ((roundsPerBox >> 1) - 1) : cfg.mitchellRelayTableIndex;
            // A relay table in the second half shifts every board offset back by one. adjTbl then
            // adds one for the half of the tables that lies after the relay table, counting
            // cyclically.
            int adj0 = (relayIndex >= (roundsPerBox >> 1)) ? -1 : 0;
            for (int i = 0; i < session.numberOfTables; ++i) {
                int castr = (i + session.numberOfTables - (relayIndex + 1));
                int adjTbl = (castr % session.numberOfTables < (session.numberOfTables >> 1)) ? 1 : 0;
                int adj = adj0 + adjTbl;
                int superRound = i / (roundsPerBox);
                int relativeTable = i % (roundsPerBox);
                int roundAdj = superRound * roundsPerBox;
                for (int j = 0; j < session.numberOfRounds; ++j) {
                    int[] ia = info[j][i];
                    ia[0] = relativeTable + roundAdj;
                    ia[1] = (((relativeTable+roundsPerBox) - j) % roundsPerBox) + roundAdj + pairsPerBox;
                    int boardBase = (((relativeTable + roundsPerBox + j + adj) % roundsPerBox) * boardsPerRound);
                    for (int boardIndex = 0; boardIndex < boardsPerRound; ++boardIndex) {
                        ia[session.infoOffset + boardIndex] = boardBase + boardIndex;
                    }
                }
            }
        } else if (cfg.movementId == R.string.Mvp2wv) {
            // SCRAMBLE-2WAY VICTORY
            int pm = (roundsPerBox >> 1);

            for (int j = 0; j < session.numberOfRounds; ++j) {
                // From the midpoint round onward the boards are shifted by pm-1 board sets, so the
                // second half does not replay the first-half pairing of boards.
                int a = (j < (pm)) ? 0 : pm-1;
                for (int i = 0; i < session.numberOfTables; ++i) {

                    // Tables alternate between two patterns by the parity of round plus table. In
                    // one, E/W pairs move down and boards move up; in the other, E/W move up and
                    // boards move down.
                    boolean bnsNS = ((i+j)%2 == 0);
                    int[] ia = info[j][i];
                    int superRound = i / (roundsPerBox);
                    int relativeTable = i % (roundsPerBox);
                    int roundAdj = superRound * roundsPerBox;
                    ia[0] = relativeTable + roundAdj;
                    if (bnsNS) {
                        ia[1] = ((relativeTable + roundsPerBox - j) % roundsPerBox) + roundAdj + pairsPerBox;
                        int x = (j + relativeTable + roundsPerBox);
                        int y = a;
                        int z = roundsPerBox;
                        int boardBase = (((x-y)%z)*boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        ia[1] = ((j + relativeTable) % roundsPerBox) + roundAdj + pairsPerBox;
                        int boardBase = (((roundsPerBox - j + relativeTable + a)% roundsPerBox)*boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    }
                }
            }
        } else if (cfg.movementId == R.string.Mvphesmit) {
            // HESITATION
            int MAX_PAIRS_PER_BOX = roundsPerBox - 1;
            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? (MAX_PAIRS_PER_BOX - 1) : cfg.mitchellBaseHesitationTableIndex;
            int half = (MAX_PAIRS_PER_BOX >> 1);
            int ohl = (half + oh) % MAX_PAIRS_PER_BOX;
            // For an odd chain, liminal is set past any table index, so the relativeTable >
            // liminal test never fires.
            int liminal = (MAX_PAIRS_PER_BOX % 2 == 0) ? oh : 1000000000;
            int step = (MAX_PAIRS_PER_BOX % 2 != 0) ? 1 : 2;

            // links[k] names the previous-round seat a pair comes from: k < chain is N/S, otherwise E/W
            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];

            int chain = MAX_PAIRS_PER_BOX;
            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }

            // Splices the hesitation table into the E/W chain: N/S at oh moves to E/W at oh, and
            // E/W at oh+1 takes the old N/S pair of oh, giving the loop one extra station.
            links[oh] = oh + chain;
            links[(oh+1)%chain + chain] = oh;

            for (int j = 0; j < session.numberOfRounds; ++j) {

                int[][] ptl = (j == 0) ? null : info[j-1];

                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    int r = (MAX_PAIRS_PER_BOX + ohl - relativeTable) % MAX_PAIRS_PER_BOX;
                    boolean bwv = (j == session.numberOfRounds - 1) ? (links[relativeTable] == relativeTable) : false;

                    int boardBase;
                    if (j == 0) {
                        ia[0] = (relativeTable + roundAdj);
                        ia[1] = ia[0] + pairsPerBox;
                        // The first-round board layout leaves a gap of step board sets after table
                        // ohl, and for an even chain takes one set back after table liminal, so
                        // the sets don't collide with the hesitation rotation.
                        boardBase = ((((relativeTable > ohl) ? step : 0) + relativeTable + ((relativeTable > liminal) ? (-1) : 0)) % (roundsPerBox) * boardsPerRound);
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        // Seat 0 takes the pair found at the previous-round position named by
                        // links; an entry below chain reads that table's N/S slot, otherwise its
                        // E/W slot. On the last round a table whose N/S link points to itself
                        // takes that pair in seat 1 instead, so that pair switches direction.
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        // Each later round moves the table one board set on from what it played
                        // last round, wrapping modulo roundsPerBox; this applies whether or not
                        // the pairs were reshuffled by the links table.
                        boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;
                    }
                    for (int boardIndex = 0; boardIndex < boardsPerRound; ++boardIndex) {
                        ia[session.infoOffset + boardIndex] = boardBase + boardIndex;
                    }

                }
            }

        } else if (cfg.movementId == R.string.Mvphes2mit) {
            // HESITATION X 2
            int MAX_PAIRS_PER_BOX = roundsPerBox - 2;
            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? (MAX_PAIRS_PER_BOX - 1) : cfg.mitchellBaseHesitationTableIndex;
            int half = (MAX_PAIRS_PER_BOX >> 1);
            int ohl = (half + oh + 1) % MAX_PAIRS_PER_BOX;
            int liminal = (MAX_PAIRS_PER_BOX % 2 == 0) ? oh : 1000000000;
            int step = (MAX_PAIRS_PER_BOX % 2 == 1) ? 2 : 1;

            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];

            int chain = MAX_PAIRS_PER_BOX;
            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }

            // Double hesitation: pairs step from oh+2 to oh on N/S, N/S at oh+2 crosses to E/W at
            // oh, and E/W at oh+1 takes N/S from oh.
            links[oh] = (oh + 2) % MAX_PAIRS_PER_BOX;
            links[(oh + 2) % MAX_PAIRS_PER_BOX] = oh + chain;
            links[(oh + 1) % MAX_PAIRS_PER_BOX + chain] = oh;

            for (int j = 0; j < session.numberOfRounds; ++j) {

                int[][] ptl = (j == 0) ? null : info[j-1];

                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    boolean bwv = (j == session.numberOfRounds-1) ? (links[relativeTable] == relativeTable) : false;

                    if (j == 0) {
                        ia[0] = roundAdj + relativeTable;
                        ia[1] = ia[0] + pairsPerBox;
                        int boardBase = ((((relativeTable > ohl) ? step : 0) + relativeTable + ((relativeTable > liminal) ? step : 0)) * boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        int boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;

                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset+k] = boardBase + k;
                        }

                    }

                }
            }

        } else if (cfg.movementId == R.string.Mvphes3mit) {
            // HESITATION X 3
            int MAX_PAIRS_PER_BOX = roundsPerBox - 3;
            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? ((MAX_PAIRS_PER_BOX % 2 == 0) ? (MAX_PAIRS_PER_BOX - 3) : (MAX_PAIRS_PER_BOX - 4)): cfg.mitchellBaseHesitationTableIndex;
            int half = (MAX_PAIRS_PER_BOX % 2 == 0) ?  ((MAX_PAIRS_PER_BOX >> 1) - 3) : (((MAX_PAIRS_PER_BOX-1) >> 1) - 2);
            int ohl = (half + oh + ((MAX_PAIRS_PER_BOX % 2 == 0) ? 3 : 4)) % MAX_PAIRS_PER_BOX;
            int liminal = ((MAX_PAIRS_PER_BOX % 2 == 0) ? (oh + 1) : (ohl - 2 + MAX_PAIRS_PER_BOX)) % MAX_PAIRS_PER_BOX;

            int chain = MAX_PAIRS_PER_BOX;
            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];
            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }
            // The even and odd chain lengths need different splice patterns to keep every pair
            // visiting each station once; each branch only rewrites entries indexed modulo chain,
            // so all links stay in range.
            if (MAX_PAIRS_PER_BOX % 2 == 0) {
                links[(oh + 1) % chain] = (oh + 1) % chain + chain;
                links[(oh + 2) % chain] = (oh + 1) % chain;
                links[oh] = (oh + 2) % chain;
                links[(oh + 2) % chain + chain] = oh;

            } else {
                links[oh] = oh + chain;
                links[((oh+1)%chain) + chain] = oh;
                links[(oh+3)%chain] = ((oh+2)%chain)+chain;
                links[((oh+1)%chain)] = (oh+3)%chain;
                links[(oh+3)%chain + chain] = ((oh+1)%chain);
            }

            for (int j = 0; j < session.numberOfRounds; ++j) {

                int[][] ptl = (j == 0) ? null : info[j-1];

                for (int i = 0; i < session.numberOfTables; ++i) {

                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    boolean bwv = (j == session.numberOfRounds-1) ? (links[relativeTable] == relativeTable) : false;

                    if (j == 0) {
                        ia[0] = roundAdj + relativeTable;
                        ia[1] = ia[0] + pairsPerBox;
                        int boardBase = ((((relativeTable > ohl) ? 2 : 0) + relativeTable + ((relativeTable > liminal) ? 1 : 0)) * boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        int boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset+k] = boardBase + k;
                        }
                    }
                }
            }

        } else if (cfg.movementId == R.string.Mvphes4mit) {
            // HESITATION X 4
            int MAX_PAIRS_PER_BOX = roundsPerBox - 4;

            int oh = (cfg.mitchellBaseHesitationTableIndex == -1) ? ((MAX_PAIRS_PER_BOX % 2 == 0) ? (MAX_PAIRS_PER_BOX - 5) : (MAX_PAIRS_PER_BOX - 4)): cfg.mitchellBaseHesitationTableIndex;

            int half = (MAX_PAIRS_PER_BOX % 2 == 0) ?  (((MAX_PAIRS_PER_BOX) >> 1) - 3) : (((MAX_PAIRS_PER_BOX-1) >> 1) - 2);

            int ohl = (half + oh + ((MAX_PAIRS_PER_BOX % 2 == 0) ? 5 : 4)) % MAX_PAIRS_PER_BOX;

            int liminal = ((MAX_PAIRS_PER_BOX % 2 == 0) ? oh : (ohl - 2 + MAX_PAIRS_PER_BOX)) % MAX_PAIRS_PER_BOX;

            int liminal2 = ((MAX_PAIRS_PER_BOX % 2 == 0) ? (oh + 4) : (ohl - 2 + MAX_PAIRS_PER_BOX)) % MAX_PAIRS_PER_BOX;

            int chain = MAX_PAIRS_PER_BOX;
            int links[] = new int[(MAX_PAIRS_PER_BOX<<1)];

            for (int i = 0; i < MAX_PAIRS_PER_BOX; ++i) {
                links[i] = i;
                links[i+chain] = ((i+chain-1) % chain)+chain;
            }

            if (MAX_PAIRS_PER_BOX % 2 == 0) {
                links[oh] = (oh+2)%chain + chain;
                int third = (oh+3)%chain;
                links[third + chain] = oh;
                int next = (oh+1)%chain;
                links[next] = third + chain;
                links[third] = next;

                int x = (oh + 4)%chain;
                links[x] = third;
                links[x  + chain] = x;

            } else {

                links[oh] = oh + chain;
                links[((oh+1)%chain) + chain] = oh;
                links[(oh+3)%chain] = ((oh+2)%chain)+chain;
                links[((oh+1)%chain)] = (oh+3)%chain;
                links[(oh+3)%chain + chain] = ((oh+1)%chain);

            }

            for (int j = 0; j < session.numberOfRounds; ++j) {
                int[][] ptl = (j == 0) ? null : info[j-1];
                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / MAX_PAIRS_PER_BOX;
                    int relativeTable = i % MAX_PAIRS_PER_BOX;

                    int roundAdj = superRound * MAX_PAIRS_PER_BOX;

                    boolean bwv = (j == session.numberOfRounds-1) ? (links[relativeTable] == relativeTable) : false;

                    if (j == 0) {
                        ia[0] = roundAdj + relativeTable;
                        ia[1] = ia[0] + pairsPerBox;
                        int boardBase = ((((relativeTable > ohl) ? 1 : 0) + relativeTable + ((relativeTable > liminal) ? 2 : 0) + ((relativeTable > liminal2) ? 1 : 0)) * boardsPerRound);
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    } else {
                        int first = links[relativeTable];
                        int second = links[relativeTable + chain];
                        int seat = bwv ? 1 : 0;
                        ia[seat] = ptl[first % chain + roundAdj][(first < chain) ? 0 : 1];
                        ia[seat ^ 1] = ptl[second % chain + roundAdj][(second < chain) ? 0 : 1];
                        int boardBase = ((ptl[i][session.infoOffset]/boardsPerRound + 1) % roundsPerBox) * boardsPerRound;
                        for (int k = 0; k < boardsPerRound; ++k) {
                            ia[session.infoOffset + k] = boardBase + k;
                        }
                    }
                }
            }


        } else if (cfg.movementId == R.string.Mvpwbmit) {
            // WESTBRAEK
            int MAX_PAIRS_PER_BOX = cfg.getNumberOfRoundsAvailable();

            int orb = MAX_PAIRS_PER_BOX % 2;
            int GREATER_THAN_TABLES = ((orb == 1) ?  (info.length+1) : (cfg.mitchellSkipRoundIndex == -1) ? ((roundsPerBox >> 1)-1) : cfg.mitchellSkipRoundIndex);
            // For an even box, dst offsets the back-half board rotation by twice the distance of
            // the skip round from the midpoint; for an odd box it is zero and no skip round is
            // reached.
            int dst = (orb == 1) ? 0 : (((roundsPerBox >> 1) - 1 - GREATER_THAN_TABLES) << 1);
            int MOD = session.numberOfTables % 2;
            int I = (MOD == 0) ? 0 : MAX_PAIRS_PER_BOX;

            int RI = orb == 0 ? (MAX_PAIRS_PER_BOX) : (MAX_PAIRS_PER_BOX << 1);

            while (session.numberOfTables - I >= (MAX_PAIRS_PER_BOX << 1)) I += RI;
            int NST = I + ((session.numberOfTables - I)>>1);

            for (int j = 0; j < session.numberOfRounds; ++j) {
                int SKIP = (j > GREATER_THAN_TABLES)?1:0;
                for (int i = 0; i < session.numberOfTables; ++i) {
                    int[] ia = info[j][i];
                    int superRound = i / (roundsPerBox);
                    int relativeTable = i % (roundsPerBox);
                    ia[0] = i;
                    // Here E/W pairs circulate across all tables rather than within a box, and
                    // move one extra table once past the skip round.
                    ia[1] = ((session.numberOfTables+i-(j+SKIP))%session.numberOfTables)+pairsPerBox;
                    int boardBase = ((i < NST) ? ((relativeTable + roundsPerBox + j) % roundsPerBox) :
                            (((roundsPerBox << 1) + session.numberOfTables - (i + 2 + j + dst)) % roundsPerBox)) * boardsPerRound;
                    for (int k = 0; k < boardsPerRound; ++k) {
                        ia[session.infoOffset + k] = boardBase + k;
                    }

                }
            }
        } else if (cfg.movementId == R.string.MvpBBO) {
            // BBO
            int P = pairsPerBox;
            // Pairs are divided into groups of at most about eleven. gs holds each group's size,
            // with the remainder handed out one each to the last groups. For P=25: 3 groups, blk
            // 8, sizes 8,8,9.
            int groups = P / 11 + 1;
            int gs[] = new int[groups];
            int ga[] = new int[P];
            int wo[] = new int[P];
            int blk = P / groups;
            Arrays.fill(gs, blk);
            for (int i = groups - 1; i >= groups - (P - (groups * blk)); --i) {
                ++gs[i];
            }
            int curblk = 0;
            int cura = 0;
            for (int i = 0; i < ga.length; ++i) {
                ga[i] = curblk;
                // wo is a pair's position within its group and ga its group number. The group
                // advances once wo reaches the group's last slot.
                wo[i] = i - cura;
                if (wo[i] == (gs[curblk]-1)) {
                    cura += gs[curblk];
                    ++curblk;
                }
            }
            for (int i = 0; i < session.numberOfRounds; ++i) {         // 1st idx = rounds, 2nd idx = tables
                int sp = 0;
                for (int j = 0; j < session.numberOfTables; ++j) {
                    if ((j!=0) && (ga[j] != ga[j-1])) {
                        sp += gs[ga[j-1]];
                    }
                    info[i][j][0] = j;
                    // E/W pairs rotate only within their own group. Adding gs<<4 keeps the value
                    // positive as long as the round count stays below sixteen times the group
                    // size.
                    info[i][j][1] = ((wo[j] + (gs[ga[j]]<<4)-i)%(gs[ga[j]]))+sp+session.numberOfTables;
                    for (int k = 0; k < boardsPerRound; ++k) {
                        // Every table plays the same board set in a round, indexed by the round
                        // number.
                        info[i][j][session.infoOffset+k] = (i*boardsPerRound)+k;
                    }
                }
            }
            session.victoryPointScaleParameter = -1;
        }
        // info was sized for every available round; when fewer rounds are played, only the leading
        // rows are kept, sharing the same row arrays.
        if (cfg.numberOfRoundsOrCafeStops != info.length) {
            session.info = new int[cfg.numberOfRoundsOrCafeStops][][];
            for (int i = 0; i < session.info.length; ++i) {
                session.info[i] = info[i];
            }
        } else {
            session.info = info;
        }
        for (int i = 0; i < session.info.length; ++i) {
            // Diagnostic dump of every round and table; each line is the round index, table index
            // and that table's full info row.
            for (int j = 0; j < session.info[i].length; ++j) {
                Log.i("R", "R:" + i + " T:" + j + " a:" + Arrays.toString(session.info[i][j]));
            }
        }
        if (cfg.barometerOrTeachingInt < 0) {
            // With a negative barometer setting, N/S and E/W are swapped at every table for the
            // last rds rounds. rds is capped at the number of rounds.
            int rds = (cfg.arrowSwitchInt > session.info.length) ? session.info.length : cfg.arrowSwitchInt;
            for (int i = session.info.length - rds; i < session.info.length; ++i) {
                for (int[] ia : session.info[i]) {
                    if (ia.length >= session.infoOffset) {
                        int p = ia[0];
                        ia[0] = ia[1];
                        ia[1] = p;
                    }
                }
            }
        } else {
            int len = (cfg.arrowSwitchInt > session.numberOfTables) ? session.numberOfTables : cfg.arrowSwitchInt;
            for (int i = 0; i < session.info.length; ++i) {
                for (int j = 0; j < session.info[i].length; ++j) {
                    int y = session.numberOfTables * 100;
                    int x = i * len;
                    // Otherwise len tables per round are switched, in a window that slides back
                    // len tables each round. numberOfTables*100 keeps the left operand
                    // non-negative for practical round counts.
                    if ((y-(x+(j+1)))%session.numberOfTables < len) {
                        int p = session.info[i][j][0];
                        session.info[i][j][0] = session.info[i][j][1];
                        session.info[i][j][1] = p;
                    }
                }
            }
        }

        // Any negative barometer setting is stored as -1, and zero turns off the barometer board
        // rewrite below.
        session.barometerOrTeachingBoardsPerTable = (cfg.barometerOrTeachingInt >= 0) ? cfg.barometerOrTeachingInt : -1;
        if (session.barometerOrTeachingBoardsPerTable > 0) {
            for (int i = 0; i < session.info.length; ++i) {
                for (int j = 0; j < session.info[i].length; ++j) {
                    int[] ja = session.info[i][j];
                    // For barometer or teaching play, each row is rewritten so that every table
                    // plays board set i in round i. A row of the wrong length is replaced by a
                    // fresh array keeping the two pair numbers.
                    int[] jb = (ja.length != session.infoOffset+boardsPerRound) ? new int[session.infoOffset+boardsPerRound] : null;
                    if (jb != null) {
                        jb[0] = ja[0];
                        jb[1] = ja[1];
                    }
                    jb = (jb != null) ? jb : ja;
                    for (int k = 0; k < boardsPerRound; ++k) {
                        jb[session.infoOffset+k] = (i*boardsPerRound)+k;
                    }
                    if (ja != jb) {
                        session.info[i][j] = jb;
                    }
                }
            }
        }

        // These run after the arrow switches and board rewrites, so they see the final seating.
        session.sanityCheck();
        session.populateWinnerGroupInfo();
        session.populateNicknames();

        return session;
    }

    /**
     * Returns the longest first-round row minus the pair slots, which is the largest board count
     * at any table. If info[0] is empty, the result is -infoOffset.
     */
    public int getMaximumNumberOfBoardsInFirstRound () {
        int output = 0;
        for (int[] ia : info[0]) {
            output = (ia.length > output) ? ia.length : output;
        }
        return output - infoOffset;
    }

}
