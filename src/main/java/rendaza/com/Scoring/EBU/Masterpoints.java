/*
 * Computes EBU-style masterpoint awards for a bridge session. getBlackGreenGoldBlueMasterPoints
 * builds a falling table of base awards per finishing rank from the playing-unit type, the winner
 * count, the field size, the board count and the scale.
 * getBlackGreenGoldBlueMasterPointsForPlayingUnits ranks each unit within each stratum of its
 * winner group from the tournament's sorted scores, averages table awards across tied ranks,
 * scales them per stratum and keeps each unit's best value. It depends on a StratificationInfo
 * built earlier for the same tournament, whose per-unit and per-group arrays must match the
 * session's units and winner groups. getMasterPointsOfTypePerMatchWonAndTiedOfLengthForScales
 * separately gives per-match awards for wins and ties at every scale.
 */
package rendaza.com.Scoring.EBU;

import android.util.Log;

import com.synetro.bridgecore.Enum.EBUMPScale;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Scoring.Scoring;

import rendaza.com.Stratification.StratificationInfo;
import rendaza.com.Tournament;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class Masterpoints {

    /**
     * Only row 0 of the returned 4-row array is ever filled; rows 1 to 3 stay null. Row 0 is the
     * tail of a falling sequence, so index 0 is the award for first place. It is empty when the
     * field is too small or strIntNum is 72 or more, and stays null for an individual event with
     * more than one winner. strIntNum picks the band (below 18, 36 or 72); the caller below passes
     * the session's board count.
     */
    public static int[][] getBlackGreenGoldBlueMasterPoints(PlayingUnitType pt, int numberOfWinners, int numberOfPlayingUnits, int strIntNum, EBUMPScale scale)
    {
        double basicMultiplier, multiplier, denominator;
        int[][] basicMasterPoints = new int[4][];
        int[] unrestrictedMasterPoints;

        // Scale factors applied once the table is built: national 4, regional 3, county 2,
        // district 3 over a denominator of 2, every other scale 1.
        basicMultiplier = 4.0;
        denominator = 1;

        if (scale == EBUMPScale.DISTRICTSCALE)
        {
            basicMultiplier = 3;
            denominator = 2;
        }
        else if (scale == EBUMPScale.COUNTYSCALE)
        {
            basicMultiplier = 2;
        }
        else if (scale == EBUMPScale.REGIONALSCALE)
        {
            basicMultiplier = 3;
        }
        else if (scale != EBUMPScale.NATIONALSCALE)
        {
            // club and all other scales
            basicMultiplier = 1;
        }
        switch (pt)
        {
            case PAIRTYPE:
                if (numberOfWinners > 1) // At least two winners
                {
                    // Two pairs qualify only with at least 36 boards; fewer than two pairs get an
                    // empty table.
                    if (numberOfPlayingUnits >= 3 || (numberOfPlayingUnits == 2 && strIntNum >= 36))
                    {
                        unrestrictedMasterPoints = new int[30];
                        // Sequence 300, 290, ..., 10 (30 entries, step 10).
                        for (int counter = 0, mp = 300; counter <= 29; ++counter, mp-=10)
                        {
                            unrestrictedMasterPoints[counter] = mp;
                        }
                        if (strIntNum < 18)
                        {
                            // Ceiling of units/4, capped at 7; the copy takes the last limit
                            // entries. Example: 10 units give limit 3, so row 0 is {30, 20, 10}.
                            int limit = Math.min(((numberOfPlayingUnits + 3) >> 2), 7);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 30 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else if (strIntNum < 36)
                        {
                            // Ceiling of units/3, capped at 10; e.g. 7 units give the 3 entries
                            // {30, 20, 10}.
                            int limit = Math.min(((numberOfPlayingUnits + 2) / 3), 10);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 30 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else if (strIntNum < 72)
                        {
                            // Ceiling of units/2, capped at 30.
                            int limit = Math.min(((numberOfPlayingUnits + 1) >> 1), 30);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 30 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else
                        {
                            basicMasterPoints[0] = new int[0];
                        }
                    }
                    else
                    {
                        basicMasterPoints[0] = new int[0];
                    }
                }
                else // One winner
                {
                    if (numberOfPlayingUnits >= 3 || (numberOfPlayingUnits == 2 && strIntNum >= 36))
                    {
                        unrestrictedMasterPoints = new int[50];
                        // Sequence 300, 294, ..., 6 (50 entries, step 6).
                        for (int counter = 0, mp = 300; counter <= 49; ++counter, mp-=6)
                        {
                            unrestrictedMasterPoints[counter] = mp;
                        }
                        if (strIntNum < 18)
                        {
                            // Ceiling of units/2, capped at 14; e.g. 9 units give the 5 entries
                            // {30, 24, 18, 12, 6}.
                            int limit = Math.min(((numberOfPlayingUnits + 1) >> 1), 14);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 50 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else if (strIntNum < 36)
                        {
                            // Two thirds of units+1, rounded down and capped at 20; e.g. 8 units
                            // give (9*2)/3 = 6 entries.
                            int limit = Math.min(((numberOfPlayingUnits + 1) << 1) / 3, 20);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 50 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else if (strIntNum < 72)
                        {
                            // One entry per unit, up to all 50.
                            int limit = Math.min(numberOfPlayingUnits, 50);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 50 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else
                        {
                            basicMasterPoints[0] = new int[0];
                        }
                    }
                    else
                    {
                        basicMasterPoints[0] = new int[0];
                    }
                }
                // Each entry becomes (value * multiplier + denominator - 1) / denominator in
                // double arithmetic, truncated by the cast. Example on the district scale: 30
                // gives (90 + 1) / 2 = 45.5, stored as 45; with denominator 1 the entry is simply
                // multiplied.
                for (int counter = 0; counter < basicMasterPoints[0].length; ++counter)
                {
                    multiplier = basicMasterPoints[0][counter];
                    multiplier *= basicMultiplier;
                    multiplier += denominator - 1;
                    multiplier /= denominator;
                    basicMasterPoints[0][counter] = (int) multiplier;
                }
                break;
            case TEAMTYPE:
                // Teams reuse the pair tables for two or more winners, whatever winner count the
                // session has.
                return getBlackGreenGoldBlueMasterPoints(PlayingUnitType.PAIRTYPE, 2, numberOfPlayingUnits, strIntNum, scale);
            case INDIVIDUALTYPE:
                if (numberOfWinners > 1) // At least two winners
                {
                    // Leaves row 0 null; the caller treats a null row as length zero.
                    break;
                }
                else // One winner
                {
                    if (numberOfPlayingUnits >= 2)
                    {
                        // Sequence 81, 78, ..., 6 (26 entries, step 3).
                        unrestrictedMasterPoints = new int[26];
                        for (int counter = 0, mp = 81; counter <= 25; ++counter, mp-=3)
                        {
                            unrestrictedMasterPoints[counter] = mp;
                        }
                        if (strIntNum < 18)
                        {
                            // units - 1, capped at 24; e.g. 5 individuals give {15, 12, 9, 6}.
                            int limit = Math.min((numberOfPlayingUnits - 1), 24);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 26 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else if (strIntNum < 36)
                        {
                            // (4*units - 1)/3, capped at 26; 5 individuals give 19/3 = 6 entries.
                            int limit = Math.min((((numberOfPlayingUnits << 2) - 1) / 3), 26);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 26 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else if (strIntNum < 72)
                        {
                            // 2*units - 1, capped at 26.
                            int limit = Math.min((numberOfPlayingUnits << 1) - 1, 26);
                            basicMasterPoints[0] = new int[limit];
                            System.arraycopy(unrestrictedMasterPoints, 26 - limit, basicMasterPoints[0], 0, limit);
                        }
                        else
                        {
                            basicMasterPoints[0] = new int[0];
                        }
                    }
                    else
                    {
                        basicMasterPoints[0] = new int[0];
                    }
                }
                // Same scaling and truncation as the pair branch.
                for (int counter = 0; counter < basicMasterPoints[0].length; ++counter)
                {
                    multiplier = basicMasterPoints[0][counter];
                    multiplier *= basicMultiplier;
                    multiplier += denominator - 1;
                    multiplier /= denominator;
                    basicMasterPoints[0][counter] = (int) multiplier;
                }
                break;
        }
        return basicMasterPoints;
    }

    /**
     * Returns float[4][units], where only row 0 holds values, indexed by unit and not by rank. The
     * unit count and a shift divisor come from the playing-unit type: pairs use numberOfPairs and
     * shift 1, individuals use numberOfPersons and shift 2, and any other type uses numberOfTables
     * and shift 0. Every base table is built on the club scale.
     */
    public static float[][] getBlackGreenGoldBlueMasterPointsForPlayingUnits(Tournament t, StratificationInfo si)
    {
        boolean useVictoryPoints;
        int numberOfPlayingUnits, divisor;
        float[][] masterPointsForPlayingUnits;

        numberOfPlayingUnits = t.session.numberOfTables;
        divisor = 0;
        switch (t.session.playingUnit)
        {
            case PAIRTYPE:
                numberOfPlayingUnits = t.session.numberOfPairs;
                divisor = 1;
                break;
            case INDIVIDUALTYPE:
                numberOfPlayingUnits = t.session.numberOfPersons;
                divisor = 2;
                break;
        }
        masterPointsForPlayingUnits = new float[4][numberOfPlayingUnits];

        // A tournament with any parallel tournaments gets all zeros.
        if (t.parallelTournaments != null && t.parallelTournaments.size() > 0)
        {
            // no masterpoints for parallel tournaments
            for (int scale = 0; scale < 4; ++scale)
            {
                Arrays.fill(masterPointsForPlayingUnits[scale], 0f);
            }
            return masterPointsForPlayingUnits;
        }
        // Victory points drive both the ordering and the scores only when the session supports
        // them and its scale parameter is non-negative; both must come from the same source
        // because ties are judged on these scores.
        useVictoryPoints = (t.session.isCompatibleWithVictoryPoints() && t.session.victoryPointScaleParameter >= 0);

        int[] sortedPlayerIndices;
        float[] actualPartnerScore;

        if (useVictoryPoints)
        {
            sortedPlayerIndices = t.scoreInfo.getVictoryPointSortedPlayerIndicesForMasterpoints();
        } else {
            sortedPlayerIndices = t.scoreInfo.getSortedPlayerIndicesForMasterpoints();
        }
        if (useVictoryPoints)
        {
            actualPartnerScore = t.scoreInfo.getVictoryPointScoresForMasterpoints();
        }
        else
        {
            actualPartnerScore = t.scoreInfo.getScoresForMasterpoints();
        }

        Log.i("SPI", Arrays.toString(sortedPlayerIndices));
        Log.i("SPP", Arrays.toString(actualPartnerScore));

        // table rank of partner = if (partner.si <= si) ? (tableRanksForStrats[i][si]) : (-1);
        // table rank of partner i.e. ranking in stratum-partner-interval index si = if (partner.si <= si) ? (tableRanksForStrats[i][si]) : (-1);
        int[][] tableRanksForStrats = new int[si.maxStratumInt + 1][numberOfPlayingUnits];

        // fairnessField[si][i]: number of units sharing the rank, counted from 1
        int[][] fairnessField = new int[si.maxStratumInt + 1][numberOfPlayingUnits];
        // Every unit starts as a tie group of one, so an untied unit averages only its own rank.
        for (int[] fair : fairnessField)
        {
            Arrays.fill(fair, 1);
        }

        // determination of finals tables;
        // exact values will be determined in the following nested loop
        int numberOfFinalTables[] = new int[si.maxStratumInt + 1];
        // Starts at the whole field shifted by divisor; the loop lowers each stratum's value to
        // the smallest count over all winner groups. Example: one winner and 14 pairs in stratum A
        // give (1*14)>>1 = 7. With two winners and groups of 8 and 6 pairs in A, (2*8)>>1 = 8 and
        // (2*6)>>1 = 6, so 6 is used for both groups.
        Arrays.fill(numberOfFinalTables, (t.session.numberOfWinners * numberOfPlayingUnits) >> divisor);

        // First pass: for each winner group and stratum, walks units in sorted order and gives
        // each eligible unit its 0-based rank among that group's units in that stratum; units of
        // other groups, units with the outlandish score and units whose highest stratum is below
        // str do not advance tableRankInStr.
        for (int winnerGroup = 0; winnerGroup < t.session.numberOfWinners; ++winnerGroup)
        {
            int numberOfFinalTablesInWinnerGroup, sortindex;

            for (int str = 0; str <= si.maxStratumInt; ++str) // loops over stratum names from A to E
            {
                numberOfFinalTablesInWinnerGroup = (t.session.numberOfWinners * si.playingUnitCountInStrataInWinnerGroups[winnerGroup][str]) >> divisor;
                if (numberOfFinalTables[str] > numberOfFinalTablesInWinnerGroup)
                {
                    numberOfFinalTables[str] = numberOfFinalTablesInWinnerGroup;
                }

                int[] tableRanksInCurrentStrat = tableRanksForStrats[str];
                int[] fairnessFieldInCurrentStrat = fairnessField[str];

                for (int counter = 0, tableRankInStr = 0; counter < numberOfPlayingUnits; ++counter)
                {
                    sortindex = sortedPlayerIndices[counter];
                    if (t.session.winnerGroupsForPlayers[sortindex] == winnerGroup)
                    {
                        if (actualPartnerScore[sortindex] != Scoring.outlandishFloatScore)
                        {
                            // A unit is eligible in its own stratum and every lower index, so a
                            // stratum C unit (2) is ranked in A, B and C.
                            if (si.maxStratumIntsForPlayingUnits[sortindex] >= str) // current player of sortindex is relevant for masterpoints in current stratum
                            {
                                tableRanksInCurrentStrat[sortindex] = tableRankInStr;
                                // Scans back over earlier eligible units of the same group while
                                // scores tie. Each tied predecessor lowers this unit's rank number
                                // by one and raises both tie counts, so three tied units end with
                                // the first one's rank and a count of 3 each. The scan stops at
                                // the first eligible predecessor whose score does not tie.
                                for (int local = counter - 1; local >= 0; --local)
                                {
                                    int sortindexBefore = sortedPlayerIndices[local];
                                    if (t.session.winnerGroupsForPlayers[sortindexBefore] == winnerGroup && si.maxStratumIntsForPlayingUnits[sortindexBefore] >= str)
                                    {
                                        // score of previous player
                                        if (Scoring.tiedScores(actualPartnerScore[sortindexBefore], actualPartnerScore[sortindex]))
                                        {
                                            // there was at least one higher-ranked partner with tied score
                                            --tableRanksInCurrentStrat[sortindex];
                                            ++fairnessFieldInCurrentStrat[sortindex];
                                            ++fairnessFieldInCurrentStrat[sortindexBefore];
                                        }
                                        else
                                        {
                                            break;
                                        }
                                    }
                                }
                                ++tableRankInStr;
                            } else {
                                // -1 marks units not eligible in this stratum; units skipped for
                                // the outlandish score keep the default 0 but get no points in the
                                // second pass.
                                tableRanksInCurrentStrat[sortindex] = -1;
                            }
                        }
                    }
                }
            }
        }

        // Second pass turns ranks into points, one winner group at a time.
        for (int winnerGroup = 0; winnerGroup < t.session.numberOfWinners; ++winnerGroup)
        {
            int table, sortindex;
            // club scale masterpoints per stratum; [str][0][rank]
            int[][][] baseScoresBeforePartnerScaling = new int[si.numberOfStrataForWinnerGroups[winnerGroup]][][];

            for (int str = 0; str < si.numberOfStrataForWinnerGroups[winnerGroup]; ++str)
            {
                // Every group uses the shared per-stratum final-table counts; numberOfBoards fills
                // the strIntNum band parameter.
                baseScoresBeforePartnerScaling[str] = getBlackGreenGoldBlueMasterPoints(t.session.playingUnit, t.session.numberOfWinners, numberOfFinalTables[str], t.session.numberOfBoards, EBUMPScale.CLUBSCALE);
                Log.i("I", "WG:" + winnerGroup + " SI:" + str + " FT:" + numberOfFinalTables[str] + " MPs:" + ArrayUtils.toString(baseScoresBeforePartnerScaling[str][0]));
            }

            for (int counter = 0; counter < numberOfPlayingUnits; ++counter)
            {
                table = counter;
                sortindex = sortedPlayerIndices[table];
                if (t.session.winnerGroupsForPlayers[sortindex] == winnerGroup) // only units of the current winner group
                {
                    if (actualPartnerScore[sortindex] == Scoring.outlandishFloatScore) // no valid score
                    {
                        masterPointsForPlayingUnits[0][sortindex] = 0;
                    }
                    else
                    {
                        float highestValue = 0f;
                        // highestValue keeps the best award over all strata the unit is eligible
                        // in; awards from different strata are not summed.
                        for (int str = 0; str <= si.maxStratumIntsForPlayingUnits[sortindex]; ++str) // over all strata the unit belongs to
                        {
                            // determination of masterpoints for the player with index = sortindex in the strat str
                            int ris = tableRanksForStrats[str][sortindex];
                            int fai = fairnessField[str][sortindex]; // number of tied units, counted from 1
                            Log.i("PPf", "Processing Unit:" + sortindex + " Str:" + str + " Ris:" + ris);
                            if (ris >= 0) // else masterpoints values equal 0, so nothing has to be added
                            {
                                float valueMinusPenalty = 0f, valueWithPenalty, penalty;
                                int baseScoresBeforePartnerScalingLength = (baseScoresBeforePartnerScaling[str][0] == null) ? 0 : baseScoresBeforePartnerScaling[str][0].length;
                                // Averages the table over the ranks the tie occupies; ranks past
                                // the table's end add nothing but still count in the divisor.
                                // Example with table {30, 20, 10}: two units tied at rank 1 get
                                // (20 + 10) / 2 = 15; tied at rank 2 they get 10 / 2 = 5.
                                for (int finalTableRank = ris; (finalTableRank < ris + fai) && (finalTableRank < baseScoresBeforePartnerScalingLength); ++finalTableRank)
                                {
                                    valueMinusPenalty += baseScoresBeforePartnerScaling[str][0][finalTableRank];
                                }
                                if (fai > 0)
                                {
                                    valueMinusPenalty /= fai;
                                }

                                if (valueMinusPenalty == 0) // nothing to add for this stratum
                                {
                                    continue;
                                }

                                // With more than one stratum in the session, the award is scaled
                                // by stratum index: one winner uses (5 - str)/6, giving 5/6 for A
                                // and 4/6 for B; more winners use ((5 - str)*2 - 1)/10, giving
                                // 9/10 for A and 7/10 for B. With only stratum A the average is
                                // kept unscaled.
                                if (si.maxStratumInt > 0)
                                {
                                    if (t.session.numberOfWinners == 1)
                                    {
                                        valueWithPenalty = valueMinusPenalty * (5 - str);
                                        penalty = 6;
                                    }
                                    else
                                    {
                                        valueWithPenalty = valueMinusPenalty * ((5 - str) * 2 - 1);
                                        penalty = 10;
                                    }
                                    valueMinusPenalty = valueWithPenalty / penalty;
                                }

                                if( valueMinusPenalty > highestValue )
                                {
                                    highestValue = valueMinusPenalty;
                                }
                            } // if ris >= 0
                        } // end for
                        // Only row 0 is written; rows 1 to 3 keep 0.
                        masterPointsForPlayingUnits[0][sortindex] = highestValue;
                    } // end else
                } // end if
            }
        }
        return masterPointsForPlayingUnits;
    }

    /**
     * Returns per scale the pair {points for a won match, points for a tied match}. The base
     * depends only on match length: 6 per board up to 18 boards, 107 for 19 to 34 boards, 162 for
     * 35 or more.
     */
    public static float[][] getMasterPointsOfTypePerMatchWonAndTiedOfLengthForScales(int numberOfBoards, int ebuMPType)
    {
        float multipliedMPs [][] = new float[EBUMPScale.values().length][2];
        int basicMPS = 0;

        if( numberOfBoards <= 18 )
        {
            basicMPS = 6 * numberOfBoards;
        }
        else if( numberOfBoards < 35 )
        {
            basicMPS = 107;
        }
        else
        {
            basicMPS = 162;
        }

        // Integer divisions round up: club basic/4, district 9/24 of basic, county basic/2,
        // regional 3/4 of basic, national the full base. Example at 24 boards (107): club 27,
        // district 41, county 54, regional 81, national 107.
        multipliedMPs[EBUMPScale.CLUBSCALE.ordinal()][0] = (basicMPS + 3) / 4; // Ceil()
        multipliedMPs[EBUMPScale.DISTRICTSCALE.ordinal()][0] = (basicMPS * 9 + 23) / 24; // Ceil()
        multipliedMPs[EBUMPScale.COUNTYSCALE.ordinal()][0] = (basicMPS + 1) / 2; // Ceil()
        multipliedMPs[EBUMPScale.REGIONALSCALE.ordinal()][0] = (basicMPS * 3 + 3) / 4; // Ceil()
        multipliedMPs[EBUMPScale.NATIONALSCALE.ordinal()][0] = basicMPS;
        // Any scale declared after national copies the won value at index 0.
        for( int mpScale = EBUMPScale.NATIONALSCALE.ordinal() + 1 ; mpScale < EBUMPScale.values().length; ++mpScale )
        {
            multipliedMPs[mpScale][0] = multipliedMPs[0][0];
        }

        // A tie earns half a win on every scale, e.g. 53.5 against 107.
        for( int mpScale = 0 ; mpScale < EBUMPScale.values().length; ++mpScale )
        {
            multipliedMPs[mpScale][1] = (float) (multipliedMPs[mpScale][0] * 0.5);
        }

        return multipliedMPs;
    }
}
