/*
 * Computes pair results for a bridge session held in a Tournament and keeps them in public arrays
 * that the TournamentScoreInfo getters return. updateFromTournament is the entry point. It hands
 * sessions with parallel tournaments or split boards to the two specialised methods; otherwise it
 * scores each board and direction itself, comparing every pair of scored results for matchpoints
 * and IMPs, then applying adjustments, Neuberg correction or aggregate fill-ins, and, for sessions
 * compatible with victory points, turning per-match percentages into VPs. Every path ends the same
 * way: scores and matrix point at the arrays of the chosen scoringType, handicaps and gross
 * adjustments are added, and rankings and masterpoint variants are derived.
 * Scoring.outlandishScore marks a missing value throughout. scoringType must be set before an
 * update, and the array getters return null until one has run.
 */
package rendaza.com.Scoring;

import android.util.Log;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.AdjustmentException;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianActivity;
import rendaza.com.SessionSplitInfo;
import rendaza.com.Tournament;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All results live in public fields that an update call replaces. Each path reallocates only the
 * arrays it uses, so arrays set by an earlier call on another path stay as they were, such as the
 * split-tag arrays or the victory-point arrays.
 */
public class PairsTournamentScoreInfo implements TournamentScoreInfo
{
    /**
     * Set at the end of every update path from scores through Sort's reverse helpers. rankings
     * holds each pair's rank by pair index, and sortedPlayerIndices lists pair indices in ranked
     * order. vpSortedPlayerIndices is filled only by the main path, and only when the session is
     * compatible with victory points.
     */
    public int[] rankings=null, sortedPlayerIndices=null, vpSortedPlayerIndices=null;
    /**
     * Both arrays are filled only by the parallel-tournament path. For each combined pair index
     * they give the pair's own number within its tournament, and the tournament it came from: -1
     * for the main one, otherwise an index into parallelTournaments.
     */
    public int[] getParaIndicesForPlayers() {return paraIndicesForPairs;}
    public int[] getOriginalPlayerNumbersForPlayers() {return originalPairNumbersForPairs;}
    public int[] getRankings()
    {
        return rankings;
    }
    public int[] getSortedPlayerIndices()
    {
        return sortedPlayerIndices;
    }
    /**
     * Returns the order cached by the last main-path update, unlike getVictoryPointSortIndex
     * further down, which sorts afresh on every call.
     */
    public int[] getVictoryPointSortedPlayerIndices() {return vpSortedPlayerIndices;}
    public int[] getVictoryPointSortedPlayerIndicesForMasterpoints() {return vpSortedPlayerIndicesForMasterpoints;}
    public float[] scores=null;
    public float[] getScores()
    {
        return scores;
    }
    /**
     * Names the per-board array of the active scoring type itself, indexed [board][pair], not a
     * copy, so it shows any later change made to that array.
     */
    public float[][] matrix=null;
    public float[][] getMatrix() {return matrix;}
    /**
     * When the session has neither handicaps nor standings, these name the very same arrays as
     * rankings, sortedPlayerIndices and scores. Otherwise they are built from a copy of scores,
     * with handicaps taken back out and pairs without standings set to outlandishScore.
     */
    public int[] rankingsForMasterpoints=null, sortedPlayerIndicesForMasterpoints=null, vpSortedPlayerIndicesForMasterpoints=null;
    public int[] getRankingsForMasterpoints()
    {
        return rankingsForMasterpoints;
    }
    public int[] getSortedPlayerIndicesForMasterpoints()
    {
        return sortedPlayerIndicesForMasterpoints;
    }
    /**
     * Either the scores array itself or an independent copy, depending on whether the session has
     * handicaps or standings when the update runs.
     */
    public float[] scoresForMasterpoints=null;
    public float[] getScoresForMasterpoints()
    {
        return scoresForMasterpoints;
    }
    /**
     * Games, small slams and grand slams declared, counted under HandInfo.getDeclarerIndex; on the
     * parallel path that index is shifted by the declaring tournament's pair offset.
     */
    public int[] gamesForPairs, smallSlamsForPairs, grandSlamsForPairs;
    public int[] getGamesForPlayers() {return gamesForPairs;}
    public int[] getSmallSlamsForPlayers() {return smallSlamsForPairs;}
    public int[] getGrandSlamsForPlayers() {return grandSlamsForPairs;}
    public int[] getPlayCountsForBoards() {return playCountsForBoards;}
    /**
     * Totals per pair over all boards. percentagesForPairs is 100 * matchPointsForPairs /
     * denominatorsForPairs. A pair whose denominators sum to zero gets outlandishScore in the
     * percentage, the aggregate and both IMP totals instead.
     */
    public float[] percentagesForPairs, matchPointsForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, denominatorsForPairs;
    /**
     * Only vpsFromMatchPointsForPairs and its masterpoint variant receive victory points. The
     * cross-IMP and Butler-IMP VP arrays are allocated zeroed on the VP path; otherwise only the
     * handicap and gross-adjustment loops touch them, and those loops pass over them while they
     * are null.
     */
    public float[] vpsFromCrossImpsForPairs = null, vpsFromButlerImpsForPairs = null, vpsFromMatchPointsForPairs = null, vpsFromCrossImpsForPairsForMasterpoints = null, vpsFromButlerImpsForPairsForMasterpoints = null, vpsFromMatchPointsForPairsForMasterpoints = null;
    /**
     * Per-board detail: the pair arrays are indexed [board][pair] and the axis arrays [board][Axis
     * ordinal]. dataForAxesForBoards holds the trimmed mean NS score that serves as the Butler
     * datum, and meanAggregatePointsForAxesForBoards the plain mean. denominatorsForAxesForBoards
     * holds the matchpoint top, two points per other scored result.
     */
    public float[][] aggregatePointsForPairsForBoards, dataForAxesForBoards, meanAggregatePointsForAxesForBoards, denominatorsForAxesForBoards, matchPointsForPairsForBoards, crossIMPsForPairsForBoards, butlerIMPsForPairsForBoards;
    /**
     * Indexed [pair][round]. The main path allocates and zero-fills these when the session is
     * compatible with victory points.
     */
    public float[][] crossIMPsForPairsForRounds, butlerIMPsForPairsForRounds, matchPointsForPairsForRounds, vpsFromCrossIMPsForPairsForRounds, vpsFromButlerIMPsForPairsForRounds, vpsFromMatchPointsForPairsForRounds;
    /**
     * Results per board. The main path stores the list length of the last axis visited, the
     * parallel path the count across all tournaments, and the split path the sum over the board's
     * split parts.
     */
    public int[] playCountsForBoards;
    /**
     * Converted from the session for pair units when it has them. Both are added to every pair
     * score that is not outlandishScore, and handicaps are subtracted again for the masterpoint
     * scores.
     */
    public float[] grossAdjustments=null, handicaps=null;
    public int[] originalPairNumbersForPairs=null, paraIndicesForPairs =null;
    public float[] getGrossAdjustments() {return grossAdjustments;}
    public float[] getHandicaps() {return handicaps;}
    /**
     * Set only when the session has tags for playing units. A false entry turns that pair's
     * masterpoint score, and on the main path its masterpoint VP total, into outlandishScore.
     */
    public boolean[] boolHasStandings=null;
    public boolean[] getBoolHasStandings() {return boolHasStandings;}
    /**
     * Chooses which arrays become scores and matrix, and which adjustment types are accepted. It
     * must be set before any update, because a switch on a null enum throws NullPointerException.
     */
    public PairsScoringType scoringType;
    public float[] extraAggregatePointsForPairs, extraButlerIMPsForPairs, extraCrossIMPsForPairs, extraMatchPointsForPairs;
    /**
     * One entry per matchHashes index: the VPs for the side whose matchpoints were summed at that
     * index. getVpsForUnitVsUnitInRound reads them back.
     */
    private float[] victoryPointsForMatches;
    /**
     * Match outcomes per matchHashes index: 1, -1 or 0 as the side's percentage (or its VPs
     * against the opponent's) is above, below or equal. A match that scored no boards keeps -2.
     */
    public int[] matchResultsPMZ, vpMatchResultsPMZ;
    /**
     * Bye compensation per pair. It is null when no pair played fewer match units than the most;
     * otherwise it holds outlandishScore for every pair that gets nothing.
     */
    public float[] extraVPsForPairs;
    public int[][] playCountsForPairsForRounds;
    /**
     * Identifies each match side: two entries per qualifying table in every round, one per
     * orientation, built by TournamentScoreInfo.getMatchHash. Every per-match array uses the same
     * index k, so the list order must not change once it is built.
     */
    public ArrayList<Integer> matchHashes;
    /**
     * Parallel to matchHashes: whether the side's match is treated as a short one. A short match
     * counts one match unit instead of two and may switch the VP scale.
     */
    public ArrayList<Boolean> boolTriple;
    /**
     * Parallel to matchHashes: the session's normal board count for the round of each side.
     */
    public ArrayList<Integer> normalBoardCounts;
    public int victoryPointScale = 0;
    // For split tags
    public int[] boardsForSplitTagBoards, tagsForSplitTagBoards, playCountsForSplitTagBoards;
    /**
     * Reverse map from [board][tag] to split index, sized maxTag + 1. Entries for tags a board
     * lacks stay 0.
     */
    public int[][] splitTagBoardsForBoardsAndTags;
    /**
     * Same meaning as the per-board arrays, but indexed by split index instead of board number.
     */
    public float[][] matchPointsForPairsForSplitTagBoards, crossIMPsForPairsForSplitTagBoards, butlerIMPsForPairsForSplitTagBoards, aggregatePointsForPairsForSplitTagBoards, dataForAxesForSplitTagBoards, meanAggregatePointsForAxesForSplitTagBoards, denominatorsForAxesForSplitTagBoards;

    /**
     * Creates an empty holder; every array stays null until an update method runs.
     */
    public PairsTournamentScoreInfo()
    {
    }

    /**
     * Chooses the scoring path for the tournament and leaves every result field filled for it.
     * Only this main path computes victory points and writes the two log lines at the end, because
     * the delegating branches return first. Throws AdjustmentException when an unscored result
     * carries an invalid adjustment, or one that does not fit scoringType.
     */
    public void updateFromTournament(final Tournament tournament) throws Exception
    {
        Log.i("X","Hello t");
        int n;
        int swissBarrier = tournament.session.swissBarrier;
        // Decides up front whether match records and victory points are worked out at all; every
        // VP array below is touched only when this is true.
        final boolean boolVPsCompatible = tournament.session.isCompatibleWithVictoryPoints();
        // Parallel tournaments take precedence over split boards: a session that has both is
        // scored by the parallel path.
        if (tournament.parallelTournaments != null && tournament.parallelTournaments.size()>0)
        {
            updateFromTournamentWithParallelTournaments(tournament);
            return;
        }
        else if (tournament.session.hasAnySplitBoards())
        {
            updateFromTournamentWithSplitBoards(tournament);
            return;
        }
        else
        {
            // Fresh arrays are sized by the session's board and pair counts on every call, so
            // results from a previous update are dropped rather than added to.
            matchPointsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
            crossIMPsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
            butlerIMPsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
            aggregatePointsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
            dataForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
            meanAggregatePointsForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
            denominatorsForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
            playCountsForBoards = new int[tournament.session.numberOfBoards];
            matchPointsForPairs = new float[tournament.session.numberOfPairs];
            crossIMPsForPairs = new float[tournament.session.numberOfPairs];
            butlerIMPsForPairs = new float[tournament.session.numberOfPairs];
            aggregatePointsForPairs = new float[tournament.session.numberOfPairs];
            denominatorsForPairs = new float[tournament.session.numberOfPairs];
            percentagesForPairs = new float[tournament.session.numberOfPairs];
            // Per-pair board entries start as outlandishScore, so a pair without a scored result
            // keeps the marker. Scored pairs are reset to zero before points are added. The
            // aggregate array starts at zero instead.
            for(float[] s : matchPointsForPairsForBoards)
                Arrays.fill(s, Scoring.outlandishScore);
            for(float[] s : crossIMPsForPairsForBoards)
                Arrays.fill(s, Scoring.outlandishScore);
            for(float[] s : butlerIMPsForPairsForBoards)
                Arrays.fill(s, Scoring.outlandishScore);
            for(float[] s : dataForAxesForBoards)
                Arrays.fill(s, 0);
            for(float[] s : meanAggregatePointsForAxesForBoards)
                Arrays.fill(s, 0);
            for(float[] s : denominatorsForAxesForBoards)
                Arrays.fill(s, 0);
            Arrays.fill(playCountsForBoards,0);
            Arrays.fill(matchPointsForPairs, 0);
            Arrays.fill(crossIMPsForPairs, 0);
            Arrays.fill(butlerIMPsForPairs, 0);
            Arrays.fill(denominatorsForPairs, 0);
            // The declaration counters start at zero on each call because the board loop only ever
            // increments them.
            gamesForPairs = new int[tournament.session.numberOfPairs];
            smallSlamsForPairs = new int[tournament.session.numberOfPairs];
            grandSlamsForPairs = new int[tournament.session.numberOfPairs];
            Arrays.fill(gamesForPairs, 0);
            Arrays.fill(smallSlamsForPairs, 0);
            Arrays.fill(grandSlamsForPairs, 0);
            int roundNumber, tableNumber;
            // Round-level and match-level storage exists only for sessions compatible with victory
            // points.
            if (boolVPsCompatible)
            {
                crossIMPsForPairsForRounds = new float[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                butlerIMPsForPairsForRounds = new float[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                matchPointsForPairsForRounds = new float[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                vpsFromCrossIMPsForPairsForRounds = new float[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                vpsFromButlerIMPsForPairsForRounds = new float[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                vpsFromMatchPointsForPairsForRounds = new float[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                playCountsForPairsForRounds = new int[tournament.session.numberOfPairs][tournament.session.numberOfRounds];
                vpsFromCrossImpsForPairs = new float[tournament.session.numberOfPairs];
                vpsFromButlerImpsForPairs = new float[tournament.session.numberOfPairs];
                vpsFromMatchPointsForPairs = new float[tournament.session.numberOfPairs];
                for(float[] s : crossIMPsForPairsForRounds)
                    Arrays.fill(s, 0);
                for(float[] s : butlerIMPsForPairsForRounds)
                    Arrays.fill(s, 0);
                for(float[] s : matchPointsForPairsForRounds)
                    Arrays.fill(s, 0);
                for(float[] s : vpsFromCrossIMPsForPairsForRounds)
                    Arrays.fill(s, 0);
                for(float[] s : vpsFromButlerIMPsForPairsForRounds)
                    Arrays.fill(s, 0);
                for(float[] s : vpsFromMatchPointsForPairsForRounds)
                    Arrays.fill(s, 0);
                for(int[] s : playCountsForPairsForRounds)
                    Arrays.fill(s, 0);
                Arrays.fill(vpsFromCrossImpsForPairs,0);
                Arrays.fill(vpsFromButlerImpsForPairs,0);
                Arrays.fill(vpsFromMatchPointsForPairs,0);
                // Only need this if boolVPsCompatible is true
                matchHashes = new ArrayList<Integer>();
                boolTriple = new ArrayList<Boolean>();
                normalBoardCounts = new ArrayList<Integer>();
                // Builds the match list round by round and table by table. Only tables with
                // entries past infoOffset are taken, and tableInfo[0] and tableInfo[1] are the two
                // pairs.
                for (roundNumber=0; roundNumber<tournament.session.numberOfRounds; roundNumber++)
                {
                    final int[][] roundInfo = tournament.session.info[roundNumber];
                    // The round's normal board count is fixed for all tables, and it decides below
                    // whether a table's match is short.
                    final int nb = tournament.session.getNormalBoardCountInRound(roundNumber);
                    for (tableNumber = 0; tableNumber < tournament.session.numberOfTables; tableNumber++)
                    {
                        final int[] tableInfo = roundInfo[tableNumber];
                        if (tableInfo.length>tournament.session.infoOffset)
                        {
                            // Adds both orientations so that either pair can later be looked up as
                            // the first number. Each table therefore takes two consecutive
                            // indices, and the flag and count below are each added twice to stay
                            // aligned.
                            matchHashes.add(TournamentScoreInfo.getMatchHash(roundNumber, tableInfo[0], tableInfo[1]));
                            matchHashes.add(TournamentScoreInfo.getMatchHash(roundNumber, tableInfo[1], tableInfo[0]));
                            // A match is flagged short when the round has no normal board count,
                            // or when the table's entries past infoOffset are fewer than nb and
                            // also fewer than nb / 2 + 2. With nb = 8 that means five or fewer;
                            // with nb = 3 it means two or fewer.
                            final boolean btvm = (nb == 0 || tableInfo.length - tournament.session.infoOffset < nb && tableInfo.length - tournament.session.infoOffset < (nb >> 1) + 2);
                            boolTriple.add(btvm);
                            boolTriple.add(btvm);
                            normalBoardCounts.add(nb);
                            normalBoardCounts.add(nb);
                        }
                    }
                }
                // -2 marks a match with no board scored. Only matches with at least one board
                // overwrite it.
                victoryPointsForMatches = new float[matchHashes.size()];
                matchResultsPMZ = new int[matchHashes.size()];
                vpMatchResultsPMZ = new int[matchHashes.size()];
                Arrays.fill(matchResultsPMZ,-2);
                Arrays.fill(vpMatchResultsPMZ,-2);
            }
            // Scratch arrays shared by all boards and axes. They are reallocated only when the
            // needed length changes.
            int[] scoreList = null;
            int realBoardCount = 0;
            HandInfo[] validInfos = null;
            int[] boardCountsForMatches = null;
            float[] matchPointsForMatches = null;
            float[] denominatorsForMatches = null;
            float[] aggregatePointsForMatches = null;
            float[] crossIMPsForMatches = null;
            float[] butlerIMPsForMatches = null;
            // Per-match sums indexed like matchHashes. The totals loop fills them, and they are
            // turned into VPs afterwards.
            if (boolVPsCompatible)
            {
                boardCountsForMatches = new int[matchHashes.size()];
                matchPointsForMatches = new float[matchHashes.size()];
                denominatorsForMatches = new float[matchHashes.size()];
                aggregatePointsForMatches = new float[matchHashes.size()];
                crossIMPsForMatches = new float[matchHashes.size()];
                butlerIMPsForMatches = new float[matchHashes.size()];
                Arrays.fill(boardCountsForMatches,0);
                Arrays.fill(matchPointsForMatches,0);
                Arrays.fill(denominatorsForMatches,0);
                Arrays.fill(aggregatePointsForMatches,0);
                Arrays.fill(crossIMPsForMatches,0);
                Arrays.fill(butlerIMPsForMatches,0);
            }
            int[] nsScores = null;
            HandInfo[] playInfos;
            int maxPlayCount = 0;
            // Scores every board twice, once for each axis, since matchpoints and IMPs compare
            // only pairs that sat the same direction.
            for (int boardIndex = 0; boardIndex < tournament.session.numberOfBoards; boardIndex++)
            {
                for(Axis axis : Axis.values())
                {
                    playInfos = tournament.getPlayInfosForBoardAndAxis(boardIndex, axis);
                    // Overwritten on the second axis, so the stored count is the length of the
                    // last axis's list. maxPlayCount tracks the longest list on any board and
                    // axis, unscored entries included, and later sets the Neuberg top.
                    playCountsForBoards[boardIndex] = playInfos.length;
                    if (playInfos.length>maxPlayCount) maxPlayCount = playInfos.length;
                    if (nsScores == null || nsScores.length != playInfos.length) nsScores = new int[playInfos.length];
                    realBoardCount = 0;
                    n=0;
                    for (HandInfo handInfo: playInfos)
                    {
                        // outlandishScore means the result has no score for this axis; such
                        // results are handled by the adjustment pass further down. realBoardCount
                        // counts the others.
                        nsScores[n] = handInfo.getEffectiveNsScore(axis);
                        if (nsScores[n] != Scoring.outlandishScore) realBoardCount++;
                        // A hand is counted only in the pass for the declarer's own axis, so the
                        // other axis's pass does not count it again.
                        if (handInfo.declarerSeat != null  && handInfo.declarerSeat.getAxis() == axis)
                        {
                            if (handInfo.isGrandSlam())
                                grandSlamsForPairs[handInfo.getDeclarerIndex()]++;
                            else if (handInfo.isSlam())
                                smallSlamsForPairs[handInfo.getDeclarerIndex()]++;
                            else if (handInfo.isGame())
                                gamesForPairs[handInfo.getDeclarerIndex()]++;
                        }
                        n++;
                    }
                    // The two arrays must be exactly realBoardCount long, because
                    // Sort.getSortIndex sorts the whole of scoreList.
                    if (validInfos == null || validInfos.length != realBoardCount)
                    {
                        validInfos = new HandInfo[realBoardCount];
                        scoreList = new int[realBoardCount];
                    }
                    // Each scored result is compared with every other one for up to 2 points, so
                    // the top is 2 * (count - 1); five scored results give a top of 8. With one
                    // result or none, the entry stays 0.
                    if (realBoardCount > 1)
                        denominatorsForAxesForBoards[boardIndex][axis.ordinal()] = ((realBoardCount - 1) << 1);
                    // Copies the scored results, in list order, into validInfos and scoreList, so
                    // the same index in both refers to the same hand.
                    int b = 0;
                    n = 0;
                    for (HandInfo handInfo: playInfos)
                    {
                        if (nsScores[n] != Scoring.outlandishScore)
                        {
                            validInfos[b] = handInfo;
                            scoreList[b] = nsScores[n];
                            b++;
                        }
                        n++;
                    }
                    // Now we will find the modified mean score, dropping the top and bottom tenth
                    if (realBoardCount <=1)
                        dataForAxesForBoards[boardIndex][axis.ordinal()] = Scoring.outlandishScore;
                    else
                    {
                        // m results are dropped from each end, with m = (count + 5) / 10 in
                        // integer division. Twelve results give m = 1 and a mean over the middle
                        // ten; five give m = 1 and a mean of three; four give m = 0 and a plain
                        // mean.
                        int[] sortedScoreIndices = Sort.getSortIndex(scoreList);
                        int m=(realBoardCount+5)/10;
                        for (n=m; n<realBoardCount-m; n++)
                            dataForAxesForBoards[boardIndex][axis.ordinal()] += scoreList[sortedScoreIndices[n]];
                        // The Integer is unboxed and widened, so this is float division.
                        dataForAxesForBoards[boardIndex][axis.ordinal()] /= new Integer(realBoardCount-2*m);
                    }
                    // Now we will find mean aggregate score
                    if (realBoardCount <=0)
                        meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] = Scoring.outlandishScore;
                    else
                    {
                        // Plain mean of every scored NS score; the aggregate fill-in uses it
                        // later.
                        for (n=0; n<realBoardCount; n++)
                            meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] += scoreList[n];
                        meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] /= new Integer(realBoardCount);
                    }
                    // Only pairs with a scored result lose the outlandishScore marker, which keeps
                    // unscored pairs out of the totals that check for it.
                    for (n=0; n<realBoardCount; n++)
                    {
                        matchPointsForPairsForBoards[boardIndex][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                        crossIMPsForPairsForBoards[boardIndex][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                        butlerIMPsForPairsForBoards[boardIndex][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                        aggregatePointsForPairsForBoards[boardIndex][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                    }
                    // Compares every scored result with every other one once. When the inner loop
                    // ends, every comparison involving result m has been made, the earlier ones in
                    // previous passes. That is why m's cross-IMP total can already be averaged at
                    // the end of this pass.
                    for (int m=0; m<realBoardCount; m++)
                    {
                        // Aggregate points are the NS score for North-South pairs and its negative
                        // for East-West pairs.
                        aggregatePointsForPairsForBoards[boardIndex][validInfos[m].getPairNumberWhoPlayedAxis(axis)] += (axis == Axis.NORTHSOUTH ? scoreList[m] : -scoreList[m]);
                        int a=m;
                        for (n=m+1; n<realBoardCount; n++)
                        {
                            // A higher NS score is better for the NS pair but worse for the EW
                            // pair, hence the swapped index. Example with NS scores 420, 420 and
                            // -50: the two 420s tie for 1 each and each beats -50 for 2, giving 3,
                            // 3 and 0 out of a top of 4.
                            if (scoreList[a]> scoreList[n])
                                matchPointsForPairsForBoards[boardIndex][validInfos[axis == Axis.NORTHSOUTH ? a : n].getPairNumberWhoPlayedAxis(axis)] += 2;
                            else if (scoreList[a] < scoreList[n])
                                matchPointsForPairsForBoards[boardIndex][validInfos[axis == Axis.NORTHSOUTH ? n : a].getPairNumberWhoPlayedAxis(axis)] += 2;
                            else
                            {
                                matchPointsForPairsForBoards[boardIndex][validInfos[m].getPairNumberWhoPlayedAxis(axis)] += 1;
                                matchPointsForPairsForBoards[boardIndex][validInfos[n].getPairNumberWhoPlayedAxis(axis)] += 1;
                            }
                            // For North-South, result a gains Scoring.getImpsFromAggregate of (a -
                            // n) and result n loses the same amount. For East-West the roles swap,
                            // since a lower NS score favours the EW pair.
                            final Float impDiff = new Integer(Scoring.getImpsFromAggregate(scoreList[a] - scoreList[n])).floatValue();
                            crossIMPsForPairsForBoards[boardIndex][validInfos[axis == Axis.NORTHSOUTH ? a : n].getPairNumberWhoPlayedAxis(axis)] += impDiff;
                            crossIMPsForPairsForBoards[boardIndex][validInfos[axis == Axis.NORTHSOUTH ? n : a].getPairNumberWhoPlayedAxis(axis)] -= impDiff;
                        }
                        // Butler IMPs compare the score with the trimmed mean, negated for
                        // East-West, and cross IMPs are averaged over the realBoardCount - 1
                        // comparisons. With a single scored result there is no datum, so both
                        // become outlandishScore.
                        if (dataForAxesForBoards[boardIndex][axis.ordinal()] != Scoring.outlandishScore)
                        {
                            butlerIMPsForPairsForBoards[boardIndex][validInfos[m].getPairNumberWhoPlayedAxis(axis)] = axis == Axis.NORTHSOUTH ? Scoring.getImpsFromAggregate(scoreList[m]-dataForAxesForBoards[boardIndex][axis.ordinal()]) : -Scoring.getImpsFromAggregate(scoreList[m]-dataForAxesForBoards[boardIndex][axis.ordinal()]);
                            crossIMPsForPairsForBoards[boardIndex][validInfos[m].getPairNumberWhoPlayedAxis(axis)] /= new Integer(realBoardCount-1).floatValue();
                        }
                        else
                        {
                            butlerIMPsForPairsForBoards[boardIndex][validInfos[m].getPairNumberWhoPlayedAxis(axis)] = Scoring.outlandishScore;
                            crossIMPsForPairsForBoards[boardIndex][validInfos[m].getPairNumberWhoPlayedAxis(axis)] = Scoring.outlandishScore;
                        }
                    }
                    // Second pass over every listed result, this time for those without a score.
                    // An adjustment on this axis sets the pair's board value directly; a result
                    // with no adjustment keeps outlandishScore.
                    for (n=0; n<nsScores.length; n++)
                        if (nsScores[n]==Scoring.outlandishScore)
                        {
                            if (playInfos[n] == null)
                            {
                                matchPointsForPairsForBoards[boardIndex][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = Scoring.outlandishScore;
                            }
                            else
                            {
                                // The adjustment is taken from the side that matches the axis
                                // being scored.
                                final Adjustment adjustment = (axis == Axis.NORTHSOUTH ? playInfos[n].nsAdjustment : playInfos[n].ewAdjustment);
                                if (adjustment != null)
                                {
                                    // An invalid adjustment aborts the whole update with
                                    // AdjustmentException.
                                    if (!adjustment.isValid())
                                        throw new AdjustmentException("Invalid adjustment");
                                    // Only adjustment type[0] and adjustedScoreList[0][0] are
                                    // read, and the type must fit scoringType: weighted points for
                                    // aggregate, weighted matchpoints or percent for either
                                    // matchpoint method, weighted IMPs for either IMP method. Any
                                    // other pairing throws.
                                    if (adjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE && scoringType == PairsScoringType.AGGREGATETYPE)
                                    {
                                        aggregatePointsForPairsForBoards[boardIndex][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                    }
                                    else if (adjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE && (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE))
                                    {
                                        matchPointsForPairsForBoards[boardIndex][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                    }
                                    else if (adjustment.type[0] == AdjustmentType.PERCENTTYPE && (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE))
                                    {
                                        // Converts a percentage to matchpoints on this board's
                                        // top: 60 with a top of 8 gives 4.8. The top here counts
                                        // scored results only.
                                        matchPointsForPairsForBoards[boardIndex][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0]*denominatorsForAxesForBoards[boardIndex][axis.ordinal()]/100;
                                    }
                                    else if (adjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE && (scoringType == PairsScoringType.CROSSIMPSTYPE || scoringType == PairsScoringType.BUTLERIMPSTYPE))
                                    {
                                        // Both IMP arrays get the same value, so the adjustment
                                        // counts under whichever IMP method is active.
                                        crossIMPsForPairsForBoards[boardIndex][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                        butlerIMPsForPairsForBoards[boardIndex][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                    }
                                    else
                                        throw new AdjustmentException("Adjustment incompatible with scoring system");
                                }
                            }
                        }
                }
            }
            // Neuberg correction rescales the matchpoints of a board played fewer times than
            // maxPlayCount up to the full top.
            if (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE)
            {
                for (int boardIndex = 0; boardIndex < tournament.session.numberOfBoards; boardIndex++)
                {
                    for (Axis axis : Axis.values())
                    {
                        // The list is fetched again, so each board and axis is recounted from its
                        // full list.
                        playInfos = tournament.getPlayInfosForBoardAndAxis(boardIndex, axis);
                        realBoardCount = playInfos.length;
                        for (HandInfo handInfo : playInfos)
                        {
                            AdjustmentType adjustXType = handInfo.getFirstAdjustmentTypeForAxis(axis);
                            // realBoardCount starts from the full list length and drops each
                            // result whose first adjustment on this axis has an effect beyond the
                            // pair number, unless that adjustment is weighted points.
                            boolean boolMissingScore = (adjustXType == null) ? false : adjustXType.hasEffectOtherThanPairNumber();
                            if (boolMissingScore && adjustXType != AdjustmentType.WEIGHTEDPOINTSTYPE)
                                --realBoardCount;
                        }
                        // Boards already at maxPlayCount keep their raw matchpoints, and a board
                        // with no counted result is left alone. Otherwise every listed pair is
                        // corrected through Scoring.getNeubergCorrected, and the top becomes 2 *
                        // (maxPlayCount - 1), for example 10 when maxPlayCount is 6.
                        if (realBoardCount != maxPlayCount && realBoardCount != 0)
                        {
                            for (final HandInfo p : playInfos)
                                matchPointsForPairsForBoards[boardIndex][p.getPairNumberWhoPlayedAxis(axis)] = Scoring.getNeubergCorrected(matchPointsForPairsForBoards[boardIndex][p.getPairNumberWhoPlayedAxis(axis)], realBoardCount, maxPlayCount);
                            denominatorsForAxesForBoards[boardIndex][axis.ordinal()] = (maxPlayCount - 1) << 1;
                        }
                    }
                }
            }
            else if (scoringType == PairsScoringType.AGGREGATETYPE)
            {
                // Aggregate fill-in. Each pair's direction comes from its winner group, and boards
                // where it has no result, or met the ghost, are credited with that board's mean
                // aggregate.
                for (int pairNumber = 0; pairNumber < tournament.session.numberOfPairs; pairNumber++)
                {
                    // A pair in the same winner group as pair 0 is treated as North-South; any
                    // other pair as East-West.
                    Axis axis = (tournament.session.winnerGroupsForPlayers[pairNumber] == tournament.session.winnerGroupsForPlayers[0] ? Axis.NORTHSOUTH : Axis.EASTWEST);
                    float multiplier = (axis == Axis.NORTHSOUTH ? 1 : -1);
                    for (int boardIndex = 0; boardIndex < tournament.session.numberOfBoards; boardIndex++)
                    {
                        HandInfo opponentHandInfo = tournament.getResultForPair(pairNumber, boardIndex);
                        int oppNSPairNum = 0, oppEWPairNum = 0;
                        boolean boolGhost;
                        if (opponentHandInfo != null)
                        {
                            oppNSPairNum = opponentHandInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                            oppEWPairNum = opponentHandInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                            // A ghost is possible only in an odd-pair session, and only when
                            // exactly one of the two recorded pairs is missingPair, hence the
                            // exclusive or.
                            boolGhost = (tournament.session.boolOddPair && ((oppNSPairNum == tournament.session.missingPair) ^ (oppEWPairNum == tournament.session.missingPair)));
                        }
                        else
                            boolGhost = false;
                        // Pairs with no result, or who faced the ghost, receive the board's mean
                        // aggregate in their own sign; a board with no results has no mean.
                        if ((opponentHandInfo == null || boolGhost) && meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] != Scoring.outlandishScore)
                        {
                            // The mean goes into the pair total here and also overwrites the board
                            // entry, using the sign of the pair's direction.
                            aggregatePointsForPairs[pairNumber] += meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] * multiplier;
                            aggregatePointsForPairsForBoards[boardIndex][pairNumber] = meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] * multiplier;
                        }
                    }
                }
            }
            // Totals pass: adds the board entry of every pair on each axis list into the pair
            // totals and, on VP sessions, into the match sums.
            for (int boardIndex = 0; boardIndex < tournament.session.numberOfBoards; boardIndex++)
            {
                for(Axis axis : Axis.values())
                {
                    for (HandInfo handInfo: tournament.getPlayInfosForBoardAndAxis(boardIndex, axis))
                    {
                        int pairNumber = handInfo.getPairNumberWhoPlayedAxis(axis);
                        if(boolVPsCompatible)
                        {
                            // The opponent is whoever sat the other axis on the same hand.
                            int opponentPairNumber = handInfo.getPairNumberWhoPlayedAxis(axis.getOppositeAxis());
                            // The same hand is met again on the other axis list with pair and
                            // opponent swapped. Acting only when the pair has the lower number
                            // lets one visit fill both match sides: n1 for this pair and n2 for
                            // the opponent.
                            if (pairNumber < opponentPairNumber)
                            {
                                int n1 = matchHashes.indexOf(TournamentScoreInfo.getMatchHash(handInfo.roundNumber, pairNumber, opponentPairNumber));
                                int n2 = matchHashes.indexOf(TournamentScoreInfo.getMatchHash(handInfo.roundNumber, opponentPairNumber, pairNumber));
                                // indexOf returns -1 for a pairing not in that round's schedule,
                                // and such a board adds nothing to any match.
                                if (n1 != - 1)
                                {
                                    boardCountsForMatches[n1] += 1;
                                    matchPointsForMatches[n1] += matchPointsForPairsForBoards[boardIndex][pairNumber];
                                    denominatorsForMatches[n1] += denominatorsForAxesForBoards[boardIndex][axis.ordinal()];
                                    // Aggregate and IMP sums skip outlandishScore. Butler IMPs are
                                    // gated on cross IMPs because the two are set to the marker
                                    // together.
                                    if (aggregatePointsForPairsForBoards[boardIndex][pairNumber] != Scoring.outlandishScore)
                                        aggregatePointsForMatches[n1] += aggregatePointsForPairsForBoards[boardIndex][pairNumber];
                                    if (crossIMPsForPairsForBoards[boardIndex][pairNumber] != Scoring.outlandishScore)
                                    {
                                        crossIMPsForMatches[n1] += crossIMPsForPairsForBoards[boardIndex][pairNumber];
                                        butlerIMPsForMatches[n1] += butlerIMPsForPairsForBoards[boardIndex][pairNumber];
                                    }
                                }
                                if (n2 != - 1)
                                {
                                    boardCountsForMatches[n2] += 1;
                                    // The opponent's side uses its own entries and the denominator
                                    // of the opposite axis.
                                    matchPointsForMatches[n2] += matchPointsForPairsForBoards[boardIndex][opponentPairNumber];
                                    denominatorsForMatches[n2] += denominatorsForAxesForBoards[boardIndex][axis.getOppositeAxis().ordinal()];
                                    if (aggregatePointsForPairsForBoards[boardIndex][opponentPairNumber] != Scoring.outlandishScore)
                                        aggregatePointsForMatches[n2] += aggregatePointsForPairsForBoards[boardIndex][opponentPairNumber];
                                    if (crossIMPsForPairsForBoards[boardIndex][opponentPairNumber] != Scoring.outlandishScore)
                                    {
                                        crossIMPsForMatches[n2] += crossIMPsForPairsForBoards[boardIndex][opponentPairNumber];
                                        butlerIMPsForMatches[n2] += butlerIMPsForPairsForBoards[boardIndex][opponentPairNumber];
                                    }
                                }
                            }
                        }
                        // Matchpoints and denominators are summed for every listed hand; aggregate
                        // and IMP totals skip entries that hold outlandishScore.
                        matchPointsForPairs[pairNumber] += matchPointsForPairsForBoards[boardIndex][pairNumber];
                        denominatorsForPairs[pairNumber] += denominatorsForAxesForBoards[boardIndex][axis.ordinal()];
                        if (aggregatePointsForPairsForBoards[boardIndex][pairNumber] != Scoring.outlandishScore)
                            aggregatePointsForPairs[pairNumber] += aggregatePointsForPairsForBoards[boardIndex][pairNumber];
                        if (crossIMPsForPairsForBoards[boardIndex][pairNumber] != Scoring.outlandishScore)
                        {
                            crossIMPsForPairs[pairNumber] += crossIMPsForPairsForBoards[boardIndex][pairNumber];
                            butlerIMPsForPairs[pairNumber] += butlerIMPsForPairsForBoards[boardIndex][pairNumber];
                        }
                    }
                }
            }
            if(boolVPsCompatible)
            {
                // The session's VP scale parameter is an ordinal into VictoryPointScale.
                int vpScaleTypeOrdinal = tournament.session.victoryPointScaleParameter;
                if (vpScaleTypeOrdinal == -1) vpScaleTypeOrdinal = 0; // Unset scale falls back to the first one
                // Records the board count of the last short match seen. It stays -1 when no match
                // is short, and it serves as the match size for bye VPs.
                int boardCountForByeMatches = -1;
                // Match units per pair: a full match counts 2 and a short one 1, so pairs can be
                // compared on how much they played.
                int[] matchCounts = new int[tournament.session.numberOfPairs];
                Arrays.fill(matchCounts, 0);
                for (int k = 0; k < matchHashes.size(); k++)
                {
                    int matchHash = matchHashes.get(k);
                    // Reads two pair numbers back out of the hash, from the lowest 12 bits and
                    // from the next 12 bits. The second number is credited with this side's VPs
                    // and match units.
                    int pairNumber = matchHash % 4096;
                    int pairNumber2 = matchHash % 16777216 >> 12;
                    int matchTotal = boardCountsForMatches[k];
                    // A match side with no listed board is skipped, keeping its -2 results and a
                    // VP value of 0.
                    if (matchTotal == 0) continue;
                    // The side's matchpoint percentage for the match, from the sums built in the
                    // totals pass.
                    final float percentage = 100*matchPointsForMatches[k]/denominatorsForMatches[k];
                    boolean boolTripleVpMatch = boolTriple.get(k);
                    if (boolTripleVpMatch)
                        boardCountForByeMatches = matchTotal;
                    matchCounts[pairNumber2] += (boolTripleVpMatch) ? 1 : 2;
                    VictoryPointScale vps = VictoryPointScale.values()[vpScaleTypeOrdinal];
                    // Short matches on the default EBU scale are scored on the short triple WBF
                    // scale instead; any other chosen scale is kept.
                    if (boolTripleVpMatch && vps == VictoryPointScale.DEFAULTEBUSCALE)
                        vps = VictoryPointScale.SHORTTRIPLEWBFSCALE;
                    // vp2 is what the opponent would get with the complementary percentage, and
                    // comparing the two gives vpMatchResultsPMZ.
                    final float vp = vps.fromPercentageAndMatchSize(percentage, matchTotal);
                    final float vp2 = vps.fromPercentageAndMatchSize(100 - percentage, matchTotal);
                    // The raw result depends only on the percentage against 50, while the VP
                    // result can differ where the scale rounds both sides to the same VPs.
                    matchResultsPMZ[k] = ((percentage > 50) ? 1 : ((percentage < 50) ? -1 : 0));
                    vpMatchResultsPMZ[k] = ((vp > vp2) ? 1 : ((vp < vp2) ? -1 : 0));
                    victoryPointsForMatches[k] = vp;
                    vpsFromMatchPointsForPairs[pairNumber2] += vp;
                }
                int maxMatchCount = 0;
                extraVPsForPairs = null;
                // Pairs with no match units get outlandishScore as their VP total; maxMatchCount
                // is the most units any other pair played.
                for (int k = 0; k < matchCounts.length; k++)
                {
                    if (matchCounts[k]==0)
                        vpsFromMatchPointsForPairs[k] = Scoring.outlandishScore;
                    else if (maxMatchCount < matchCounts[k])
                        maxMatchCount = matchCounts[k];
                }
                // Pairs short of the most units, but with at least one, get bye VPs:
                // (maxMatchCount - units) times the sit-out VPs of the short triple WBF scale for
                // boardCountForByeMatches boards. A pair on 4 units when the most is 6 gets twice
                // that amount.
                for (int k = 0; k < matchCounts.length; k++)
                {
                    if (matchCounts[k] >= maxMatchCount) continue;
                    if (matchCounts[k]==0) continue;
                    if (extraVPsForPairs == null)
                    {
                        extraVPsForPairs = new float[tournament.session.numberOfPairs];
                        Arrays.fill(extraVPsForPairs, Scoring.outlandishScore);
                    }
                    // The marker is cleared to zero before the first addition, so the stored
                    // amount is a plain sum.
                    if (extraVPsForPairs[k] == Scoring.outlandishScore) extraVPsForPairs[k] = 0;
                    extraVPsForPairs[k] += (float)(maxMatchCount - matchCounts[k]) * VictoryPointScale.SHORTTRIPLEWBFSCALE.getSitoutMatchPointVps(boardCountForByeMatches);
                }
                // Bye VPs are added only to pairs that both have a VP total and were given extras.
                if (extraVPsForPairs != null)
                {
                    for (int k = 0; k < tournament.session.numberOfPairs; k++)
                    {
                        // If we have zero matches, a bye VP won't mean anything!
                        if (vpsFromMatchPointsForPairs[k] != Scoring.outlandishScore && extraVPsForPairs[k] != Scoring.outlandishScore)
                            vpsFromMatchPointsForPairs[k] += extraVPsForPairs[k];
                    }
                }

            }
            // Every path uses the same zero-denominator rule. The marker also goes into the
            // aggregate and IMP totals, so that pair is not ranked on them.
            for (int k=0; k<tournament.session.numberOfPairs; k++)
            {
                if (denominatorsForPairs[k] == 0)
                {
                    percentagesForPairs[k]=Scoring.outlandishScore;
                    aggregatePointsForPairs[k]=Scoring.outlandishScore;
                    crossIMPsForPairs[k]=Scoring.outlandishScore;
                    butlerIMPsForPairs[k]=Scoring.outlandishScore;
                }
                else
                    percentagesForPairs[k]=100*matchPointsForPairs[k]/denominatorsForPairs[k];
            }
            // scores and matrix name the chosen arrays rather than copies, so the handicap and
            // gross-adjustment additions below change scores too.
            switch (scoringType)
            {
            case UNCORRECTEDMATCHPOINTSTYPE:
            case NEUBERGCORRECTEDMATCHPOINTSTYPE:
                scores=percentagesForPairs;
                matrix=matchPointsForPairsForBoards;
                break;
            case CROSSIMPSTYPE:
                scores=crossIMPsForPairs;
                matrix=crossIMPsForPairsForBoards;
                break;
            case BUTLERIMPSTYPE:
                scores=butlerIMPsForPairs;
                matrix=butlerIMPsForPairsForBoards;
                break;
            case AGGREGATETYPE:
                scores=aggregatePointsForPairs;
                matrix=aggregatePointsForPairsForBoards;
                break;
            // An unexpected scoring type prints its stack trace and stops the activity, then
            // carries on with scores and matrix unchanged.
            default:
                try
                {
                    throw new Exception("Unknown pairs scoring method");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    BrianActivity.activity.onStop();
                }
            }
            // Handicaps are added by pair index to every score array that exists, for pairs inside
            // both the converted array and the session's own array, skipping outlandishScore
            // entries.
            if (tournament.session.handicaps != null)
            {
                handicaps = tournament.session.getHandicapsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
                for (int i=0; i<handicaps.length; i++)
                    if (i < tournament.session.handicaps.length)
                        for (final float[] scoreArray : new float[][] {percentagesForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, vpsFromButlerImpsForPairs, vpsFromCrossImpsForPairs, vpsFromMatchPointsForPairs})
                            if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                                scoreArray[i] += handicaps[i];
            }
            // Gross adjustments are then added in the same way, to the same arrays.
            if (tournament.session.grossAdjustments != null)
            {
                grossAdjustments = tournament.session.getGrossAdjustmentsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
                for (int i=0; i<grossAdjustments.length; i++)
                    if (i < tournament.session.grossAdjustments.length)
                        for (final float[] scoreArray : new float[][] {percentagesForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, vpsFromButlerImpsForPairs, vpsFromCrossImpsForPairs, vpsFromMatchPointsForPairs})
                            if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                                scoreArray[i] += grossAdjustments[i];
            }
            // Rankings are taken after handicaps and gross adjustments, so both count in the main
            // order.
            rankings = Sort.getReverseRankings(scores);
            sortedPlayerIndices = Sort.getReverseSortIndex(scores);
            if (boolVPsCompatible)
            {
                // VP order comes from the VP totals, bye VPs, handicaps and gross adjustments
                // included.
                vpSortedPlayerIndices = Sort.getReverseSortIndex(vpsFromMatchPointsForPairs);
            }
            // Masterpoint scores start from a copy, so removing handicaps and standings here
            // leaves scores and rankings untouched.
            if (tournament.session.hasHandicapsOrStandings())
            {
                scoresForMasterpoints = Arrays.copyOf(scores, scores.length);
                if (boolVPsCompatible)
                    vpsFromMatchPointsForPairsForMasterpoints = Arrays.copyOf(vpsFromMatchPointsForPairs, vpsFromMatchPointsForPairs.length);
                // Handicaps are subtracted back out, while gross adjustments stay in.
                if (handicaps != null)
                    for(int i=0; i<handicaps.length; i++)
                        for (final float[] scoreArray : new float[][] {vpsFromMatchPointsForPairsForMasterpoints, scoresForMasterpoints})
                            if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                                scoreArray[i] -= handicaps[i];
                // A pair flagged without standings is marked outlandishScore in the masterpoint
                // scores and masterpoint VP totals.
                if (tournament.session.tagsForPlayingUnits != null)
                {
                    boolHasStandings = tournament.session.getBoolHasStandingsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
                    for (int i = 0; i< boolHasStandings.length; i++)
                        for (final float[] scoreArray : new float[][] {vpsFromMatchPointsForPairsForMasterpoints, scoresForMasterpoints})
                            if (boolHasStandings[i] == false && scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                                scoreArray[i] = Scoring.outlandishScore;
                }
                rankingsForMasterpoints = Sort.getReverseRankings(scoresForMasterpoints);
                sortedPlayerIndicesForMasterpoints = Sort.getReverseSortIndex(scoresForMasterpoints);
                if (boolVPsCompatible)
                    vpSortedPlayerIndicesForMasterpoints = Sort.getReverseSortIndex(vpsFromMatchPointsForPairsForMasterpoints);
            } else
            {
                // With neither handicaps nor standings, the masterpoint fields share the main
                // arrays.
                scoresForMasterpoints = scores;
                rankingsForMasterpoints= rankings;
                sortedPlayerIndicesForMasterpoints = sortedPlayerIndices;
                if (boolVPsCompatible)
                {
                    vpsFromMatchPointsForPairsForMasterpoints = vpsFromMatchPointsForPairs;
                    vpSortedPlayerIndicesForMasterpoints = vpSortedPlayerIndices;
                }
            }
        }
        // Logged only after the main path, since the delegating branches have already returned.
        Log.i("R","aPR:"+Arrays.toString(getRankings()));
        Log.i("S","aPS:"+Arrays.toString(getScores()));
    }

    /**
     * Scores the main tournament together with its parallel tournaments as one field. Results for
     * the same board number from every tournament are compared with one another, and each
     * tournament's pairs occupy their own block of combined indices. No victory points are
     * computed here.
     */
    public void updateFromTournamentWithParallelTournaments(final Tournament tournament) throws Exception
    {
        int n;
        // The board range covers the tournament with the most boards; a tournament that lacks a
        // board simply contributes no results to it.
        int numberOfMaxBoards = tournament.session.numberOfBoards;
        int supernumberOfPairs = tournament.session.numberOfPairs;
        // Start of each tournament's block of combined pair indices. With 10 main pairs and
        // parallels of 8 and 12, the offsets are 0, 10 and 18, and supernumberOfPairs is 30.
        ArrayList<Integer> pairOffsets = new ArrayList<>();
        pairOffsets.add(0);
        for(final Tournament x: tournament.parallelTournaments)
        {
            pairOffsets.add(supernumberOfPairs);
            if (x.session.numberOfBoards > numberOfMaxBoards)
                numberOfMaxBoards = x.session.numberOfBoards;
            supernumberOfPairs += x.session.numberOfPairs;
        }
        // The parallel tournament data is handled as though it was on extra tables, with each tournament's pairs shifted by its offset.
        matchPointsForPairsForBoards = new float[numberOfMaxBoards][supernumberOfPairs];
        crossIMPsForPairsForBoards = new float[numberOfMaxBoards][supernumberOfPairs];
        butlerIMPsForPairsForBoards = new float[numberOfMaxBoards][supernumberOfPairs];
        aggregatePointsForPairsForBoards = new float[numberOfMaxBoards][supernumberOfPairs];
        dataForAxesForBoards = new float[numberOfMaxBoards][Axis.values().length];
        meanAggregatePointsForAxesForBoards = new float[numberOfMaxBoards][Axis.values().length];
        denominatorsForAxesForBoards = new float[numberOfMaxBoards][Axis.values().length];
        playCountsForBoards = new int[numberOfMaxBoards];
        matchPointsForPairs = new float[supernumberOfPairs];
        crossIMPsForPairs = new float[supernumberOfPairs];
        butlerIMPsForPairs = new float[supernumberOfPairs];
        aggregatePointsForPairs = new float[supernumberOfPairs];
        denominatorsForPairs = new float[supernumberOfPairs];
        percentagesForPairs = new float[supernumberOfPairs];
        for(float[] s : matchPointsForPairsForBoards)
            Arrays.fill(s, Scoring.outlandishScore);
        for(float[] s : crossIMPsForPairsForBoards)
            Arrays.fill(s, Scoring.outlandishScore);
        for(float[] s : butlerIMPsForPairsForBoards)
            Arrays.fill(s, Scoring.outlandishScore);
        for(float[] s : dataForAxesForBoards)
            Arrays.fill(s, 0);
        for(float[] s : meanAggregatePointsForAxesForBoards)
            Arrays.fill(s, 0);
        for(float[] s : denominatorsForAxesForBoards)
            Arrays.fill(s, 0);
        Arrays.fill(playCountsForBoards,0);
        Arrays.fill(matchPointsForPairs, 0);
        Arrays.fill(crossIMPsForPairs, 0);
        Arrays.fill(butlerIMPsForPairs, 0);
        Arrays.fill(denominatorsForPairs, 0);
        // Filled at the end from pairOffsets order, to map a combined index back to its source.
        originalPairNumbersForPairs=new int[supernumberOfPairs];
        gamesForPairs = new int[supernumberOfPairs];
        smallSlamsForPairs = new int[supernumberOfPairs];
        grandSlamsForPairs = new int[supernumberOfPairs];
        paraIndicesForPairs=new int[supernumberOfPairs];
        Arrays.fill(gamesForPairs, 0);
        Arrays.fill(smallSlamsForPairs, 0);
        Arrays.fill(grandSlamsForPairs, 0);
        int[] scoreList = null;
        int[] tableNumbersForHandInfos = null;
        int realBoardCount = 0;
        HandInfo[] validInfos = null;
        int[] nsScores = null;
        int maxPlayCount = 0;
        // Each board and axis gathers one list per tournament, main first, in the same order as
        // pairOffsets.
        for (int boardIndex = 0; boardIndex < numberOfMaxBoards; boardIndex++)
        {
            for(Axis axis : Axis.values())
            {
                ArrayList<ArrayList<HandInfo>> playInfosWithParallels = new ArrayList<>();
                ArrayList<HandInfo> playInfoList;
                playInfoList = new ArrayList<>();
                if (tournament.session.numberOfBoards>boardIndex)
                    for (HandInfo handInfo: tournament.getPlayInfosForBoardAndAxis(boardIndex, axis))
                        playInfoList.add(handInfo);
                playInfosWithParallels.add(playInfoList);
                realBoardCount = playInfoList.size();
                for(Tournament tm : tournament.parallelTournaments)
                {
                    playInfoList = new ArrayList<>();
                    if (tm.session.numberOfBoards>boardIndex)
                        for (HandInfo handInfo: tm.getPlayInfosForBoardAndAxis(boardIndex, axis))
                            playInfoList.add(handInfo);
                    playInfosWithParallels.add(playInfoList);
                    realBoardCount += playInfoList.size();
                }
                // The play count and maxPlayCount here cover all tournaments together, so the
                // Neuberg top is set by the fullest combined board.
                playCountsForBoards[boardIndex] = realBoardCount;
                if (realBoardCount > maxPlayCount)
                    maxPlayCount = realBoardCount;
                if (nsScores == null || nsScores.length != realBoardCount)
                    nsScores = new int[realBoardCount];
                n = 0;
                realBoardCount=0;
                // tableNumber counts tournaments, not tables, and it indexes pairOffsets.
                int tableNumber=0;
                for(ArrayList<HandInfo> x : playInfosWithParallels)
                {
                    final int offset = pairOffsets.get(tableNumber);
                    for (HandInfo handInfo : x)
                    {
                        nsScores[n] = handInfo.getEffectiveNsScore(axis);
                        if (nsScores[n] != Scoring.outlandishScore) realBoardCount++;
                        if (handInfo.declarerSeat != null && handInfo.declarerSeat.getAxis() == axis)
                        {
                            if (handInfo.isGrandSlam())
                                grandSlamsForPairs[handInfo.getDeclarerIndex()+offset]++;
                            else if (handInfo.isSlam())
                                smallSlamsForPairs[handInfo.getDeclarerIndex()+offset]++;
                            else if (handInfo.isGame())
                                gamesForPairs[handInfo.getDeclarerIndex()+offset]++;
                        }
                        n++;
                    }
                    ++tableNumber;
                }
                if (validInfos == null || validInfos.length != realBoardCount)
                {
                    validInfos = new HandInfo[realBoardCount];
                    scoreList = new int[realBoardCount];
                    // Alongside the scored results, tableNumbersForHandInfos records which
                    // tournament each came from, so pair numbers can be shifted to combined
                    // indices.
                    tableNumbersForHandInfos = new int[realBoardCount];
                }
                if (realBoardCount > 1)
                    denominatorsForAxesForBoards[boardIndex][axis.ordinal()] = ((realBoardCount - 1) << 1);
                int b = 0;
                n = 0;
                tableNumber= 0;
                for(ArrayList<HandInfo> x : playInfosWithParallels)
                {
                    for (HandInfo handInfo : x)
                    {
                        if (nsScores[n] != Scoring.outlandishScore)
                        {
                            validInfos[b] = handInfo;
                            scoreList[b] = nsScores[n];
                            tableNumbersForHandInfos[b] = tableNumber;
                            b++;
                        }
                        n++;
                    }
                    ++tableNumber;
                }
                // Now we will find the modified mean score, dropping the top and bottom tenth
                if (realBoardCount <=1)
                    dataForAxesForBoards[boardIndex][axis.ordinal()] = Scoring.outlandishScore;
                else
                {
                    // Trimmed mean over the combined field, with the same rule for m as on the
                    // main path.
                    int[] sortedScoreIndices = Sort.getSortIndex(scoreList);
                    int m=(realBoardCount+5)/10;
                    for (n=m; n<realBoardCount-m; n++)
                        dataForAxesForBoards[boardIndex][axis.ordinal()] += scoreList[sortedScoreIndices[n]];
                    dataForAxesForBoards[boardIndex][axis.ordinal()] /= new Integer(realBoardCount-2*m);
                }
                // Now we will find mean aggregate score
                if (realBoardCount <=0)
                    meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] = Scoring.outlandishScore;
                else
                {
                    for (n=0; n<realBoardCount; n++)
                        meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] += scoreList[n];
                    meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] /= new Integer(realBoardCount);
                }
                for (n=0; n<realBoardCount; n++)
                {
                    // Each pair number is shifted by its tournament's offset before it indexes the
                    // combined arrays.
                    int pairOffset = validInfos[n].getPairNumberWhoPlayedAxis(axis)+pairOffsets.get(tableNumbersForHandInfos[n]);
                    matchPointsForPairsForBoards[boardIndex][pairOffset] = 0;
                    crossIMPsForPairsForBoards[boardIndex][pairOffset] = 0;
                    butlerIMPsForPairsForBoards[boardIndex][pairOffset] = 0;
                    aggregatePointsForPairsForBoards[boardIndex][pairOffset] = 0;
                }
                for (int m=0; m<realBoardCount; m++)
                {
                    int pairOffset = validInfos[m].getPairNumberWhoPlayedAxis(axis)+pairOffsets.get(tableNumbersForHandInfos[m]);
                    aggregatePointsForPairsForBoards[boardIndex][pairOffset] += (axis == Axis.NORTHSOUTH ? scoreList[m] : -scoreList[m]);
                    int a=m;
                    // Same comparisons as on the main path, with both sides' combined indices
                    // worked out first.
                    for (n=m+1; n<realBoardCount; n++)
                    {
                        int pairOffset2 = validInfos[n].getPairNumberWhoPlayedAxis(axis)+pairOffsets.get(tableNumbersForHandInfos[n]);
                        if (scoreList[a]> scoreList[n])
                            matchPointsForPairsForBoards[boardIndex][axis == Axis.NORTHSOUTH ? pairOffset : pairOffset2] += 2;
                        else if (scoreList[a] < scoreList[n])
                            matchPointsForPairsForBoards[boardIndex][axis == Axis.NORTHSOUTH ? pairOffset2 : pairOffset] += 2;
                        else
                        {
                            matchPointsForPairsForBoards[boardIndex][pairOffset] += 1;
                            matchPointsForPairsForBoards[boardIndex][pairOffset2] += 1;
                        }
                        final Float impDiff = new Integer(Scoring.getImpsFromAggregate(scoreList[a] - scoreList[n])).floatValue();
                        crossIMPsForPairsForBoards[boardIndex][axis == Axis.NORTHSOUTH ? pairOffset : pairOffset2] += impDiff;
                        crossIMPsForPairsForBoards[boardIndex][axis == Axis.NORTHSOUTH ? pairOffset2 : pairOffset] -= impDiff;
                    }
                    if (dataForAxesForBoards[boardIndex][axis.ordinal()] != Scoring.outlandishScore)
                    {
                        butlerIMPsForPairsForBoards[boardIndex][pairOffset] = axis == Axis.NORTHSOUTH ? Scoring.getImpsFromAggregate(scoreList[m]-dataForAxesForBoards[boardIndex][axis.ordinal()]) : -Scoring.getImpsFromAggregate(scoreList[m]-dataForAxesForBoards[boardIndex][axis.ordinal()]);
                        crossIMPsForPairsForBoards[boardIndex][pairOffset] /= new Integer(realBoardCount-1).floatValue();
                    }
                    else
                    {
                        butlerIMPsForPairsForBoards[boardIndex][pairOffset] = Scoring.outlandishScore;
                        crossIMPsForPairsForBoards[boardIndex][pairOffset] = Scoring.outlandishScore;
                    }
                }
                // Walks the lists again in the same order used to fill nsScores, so realBoardCount
                // - 1 is the nsScores index of the current hand.
                realBoardCount = 0;
                tableNumber=0;
                for(ArrayList<HandInfo> x : playInfosWithParallels)
                {
                    final int offset = pairOffsets.get(tableNumber);
                    for (HandInfo handInfo : x)
                    {
                        ++realBoardCount;
                        if (nsScores[realBoardCount-1]==Scoring.outlandishScore)
                        {
                            if (handInfo == null)
                            {
                                matchPointsForPairsForBoards[boardIndex][handInfo.getPairNumberWhoPlayedAxis(axis)+offset] = Scoring.outlandishScore;
                            }
                            else
                            {
                                // Adjustment handling matches the main path, writing to the
                                // shifted combined index.
                                final Adjustment adjustment = (axis == Axis.NORTHSOUTH ? handInfo.nsAdjustment : handInfo.ewAdjustment);
                                if (adjustment != null)
                                {
                                    if (!adjustment.isValid())
                                        throw new AdjustmentException("Invalid adjustment");
                                    if (adjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE && scoringType == PairsScoringType.AGGREGATETYPE)
                                    {
                                        aggregatePointsForPairsForBoards[boardIndex][handInfo.getPairNumberWhoPlayedAxis(axis)+offset] = (float)adjustment.adjustedScoreList[0][0];
                                    }
                                    else if (adjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE && (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE))
                                    {
                                        matchPointsForPairsForBoards[boardIndex][handInfo.getPairNumberWhoPlayedAxis(axis)+offset] = (float)adjustment.adjustedScoreList[0][0];
                                    }
                                    else if (adjustment.type[0] == AdjustmentType.PERCENTTYPE && (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE))
                                    {
                                        matchPointsForPairsForBoards[boardIndex][handInfo.getPairNumberWhoPlayedAxis(axis)+offset] = (float)adjustment.adjustedScoreList[0][0]*denominatorsForAxesForBoards[boardIndex][axis.ordinal()]/100;
                                    }
                                    else if (adjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE && (scoringType == PairsScoringType.CROSSIMPSTYPE || scoringType == PairsScoringType.BUTLERIMPSTYPE))
                                    {
                                        crossIMPsForPairsForBoards[boardIndex][handInfo.getPairNumberWhoPlayedAxis(axis)+offset] = (float)adjustment.adjustedScoreList[0][0];
                                        butlerIMPsForPairsForBoards[boardIndex][handInfo.getPairNumberWhoPlayedAxis(axis)+offset] = (float)adjustment.adjustedScoreList[0][0];
                                    }
                                    else
                                        throw new AdjustmentException("Adjustment incompatible with scoring system");
                                }
                            }
                        }
                    }
                    ++tableNumber;
                }
            }
        }
        // Neuberg correction over the combined lists, against the combined maxPlayCount.
        if (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE)
        {
            for (int boardIndex = 0; boardIndex < numberOfMaxBoards; boardIndex++)
            {
                for(Axis axis : Axis.values())
                {
                    ArrayList<ArrayList<HandInfo>> playInfosWithParallels = new ArrayList<>();
                    ArrayList<HandInfo> playInfoList;
                    playInfoList = new ArrayList<>();
                    if (tournament.session.numberOfBoards>boardIndex)
                        for (HandInfo handInfo: tournament.getPlayInfosForBoardAndAxis(boardIndex, axis))
                            playInfoList.add(handInfo);
                    playInfosWithParallels.add(playInfoList);
                    realBoardCount = playInfoList.size();
                    for(Tournament tm : tournament.parallelTournaments)
                    {
                        playInfoList = new ArrayList<>();
                        if (tm.session.numberOfBoards>boardIndex)
                            for (HandInfo handInfo: tm.getPlayInfosForBoardAndAxis(boardIndex, axis))
                                playInfoList.add(handInfo);
                        playInfosWithParallels.add(playInfoList);
                        realBoardCount += playInfoList.size();
                    }
                    // Same recount rule as on the main path, applied to the results of every
                    // tournament.
                    for(ArrayList<HandInfo> x : playInfosWithParallels)
                        for (HandInfo handInfo: x)
                        {
                            AdjustmentType adjustXType = handInfo.getFirstAdjustmentTypeForAxis(axis);
                            boolean boolMissingScore = (adjustXType == null) ? false : adjustXType.hasEffectOtherThanPairNumber();
                            if (boolMissingScore && adjustXType != AdjustmentType.WEIGHTEDPOINTSTYPE)
                                --realBoardCount;
                        }
                    // Same condition as on the main path; each hand's pair is shifted by the
                    // offset of the list it came from.
                    if (realBoardCount != maxPlayCount && realBoardCount != 0)
                    {
                        int tableNumber = 0;
                        for (ArrayList<HandInfo> x : playInfosWithParallels)
                        {
                            final int offset = pairOffsets.get(tableNumber++);
                            for (final HandInfo p : x)
                                matchPointsForPairsForBoards[boardIndex][p.getPairNumberWhoPlayedAxis(axis) + offset] = Scoring.getNeubergCorrected(matchPointsForPairsForBoards[boardIndex][p.getPairNumberWhoPlayedAxis(axis) + offset], realBoardCount, maxPlayCount);
                        }
                        denominatorsForAxesForBoards[boardIndex][axis.ordinal()] = (maxPlayCount - 1) << 1;
                    }
                }
            }
        }
        else if (scoringType == PairsScoringType.AGGREGATETYPE)
        {
            // tournamentNumber -1 stands for the main tournament, matching pairOffsets index 0.
            // Each sub-tournament uses its own winner groups, ghost pair and board count, together
            // with the combined board means.
            for (int tournamentNumber=-1; tournamentNumber<tournament.parallelTournaments.size(); tournamentNumber++)
            {
                Tournament subTournament = (tournamentNumber == -1 ? tournament : tournament.parallelTournaments.get(tournamentNumber));
                final int offset = pairOffsets.get(tournamentNumber + 1);
                for (int pairNumber = 0; pairNumber < subTournament.session.numberOfPairs; pairNumber++)
                {
                    Axis axis = (subTournament.session.winnerGroupsForPlayers[pairNumber] == subTournament.session.winnerGroupsForPlayers[0] ? Axis.NORTHSOUTH : Axis.EASTWEST);
                    float multiplier = (axis == Axis.NORTHSOUTH ? 1 : -1);
                    for (int boardIndex = 0; boardIndex < subTournament.session.numberOfBoards; boardIndex++)
                    {
                        HandInfo opponentHandInfo = subTournament.getResultForPair(pairNumber, boardIndex);
                        int oppNSPairNum = 0, oppEWPairNum = 0;
                        boolean boolGhost;
                        if (opponentHandInfo != null)
                        {
                            oppNSPairNum = opponentHandInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                            oppEWPairNum = opponentHandInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                            boolGhost = (subTournament.session.boolOddPair && ((oppNSPairNum == subTournament.session.missingPair) ^ (oppEWPairNum == subTournament.session.missingPair)));
                        }
                        else
                            boolGhost = false;
                        if ((opponentHandInfo == null || boolGhost) && meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] != Scoring.outlandishScore)
                        {
                            aggregatePointsForPairs[pairNumber + offset] += meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] * multiplier;
                            aggregatePointsForPairsForBoards[boardIndex][pairNumber + offset] = meanAggregatePointsForAxesForBoards[boardIndex][axis.ordinal()] * multiplier;
                        }
                    }
                }
            }
        }
        // Totals are gathered tournament by tournament, only over the boards that tournament has.
        for (int boardIndex = 0; boardIndex < numberOfMaxBoards; boardIndex++)
        {
            for(Axis axis : Axis.values())
            {
                for (int tournamentNumber=-1; tournamentNumber<tournament.parallelTournaments.size(); tournamentNumber++)
                {
                    Tournament subTournament = (tournamentNumber == -1 ? tournament : tournament.parallelTournaments.get(tournamentNumber));
                    final int offset = pairOffsets.get(tournamentNumber + 1);
                    if (subTournament.session.numberOfBoards <=boardIndex)
                        ;
                    else
                        for (HandInfo handInfo : subTournament.getPlayInfosForBoardAndAxis(boardIndex, axis))
                        {
                            int pairNumber = handInfo.getPairNumberWhoPlayedAxis(axis)+offset;
                            matchPointsForPairs[pairNumber] += matchPointsForPairsForBoards[boardIndex][pairNumber];
                            denominatorsForPairs[pairNumber] += denominatorsForAxesForBoards[boardIndex][axis.ordinal()];
                            if (aggregatePointsForPairsForBoards[boardIndex][pairNumber] != Scoring.outlandishScore)
                                aggregatePointsForPairs[pairNumber] += aggregatePointsForPairsForBoards[boardIndex][pairNumber];
                            if (crossIMPsForPairsForBoards[boardIndex][pairNumber] != Scoring.outlandishScore)
                            {
                                crossIMPsForPairs[pairNumber] += crossIMPsForPairsForBoards[boardIndex][pairNumber];
                                butlerIMPsForPairs[pairNumber] += butlerIMPsForPairsForBoards[boardIndex][pairNumber];
                            }
                        }
                }
            }
        }
        // Same zero-denominator rule as on the main path, over all combined indices.
        for (int k=0; k<supernumberOfPairs; k++)
            if (denominatorsForPairs[k] == 0)
            {
                percentagesForPairs[k]=Scoring.outlandishScore;
                aggregatePointsForPairs[k]=Scoring.outlandishScore;
                crossIMPsForPairs[k]=Scoring.outlandishScore;
                butlerIMPsForPairs[k]=Scoring.outlandishScore;
            }
            else
                percentagesForPairs[k]=100*matchPointsForPairs[k]/denominatorsForPairs[k];
        // Fills the maps back to each pair's tournament and its own number, in the same block
        // order as pairOffsets.
        int paraIndex;
        n=0;
        for(paraIndex=-1; paraIndex<tournament.parallelTournaments.size(); paraIndex++)
        {
            Tournament subTournament = (paraIndex == -1 ? tournament : tournament.parallelTournaments.get(paraIndex));
            for (int pairNumber=0; pairNumber<subTournament.session.numberOfPairs; pairNumber++)
            {
                originalPairNumbersForPairs[n] = pairNumber;
                paraIndicesForPairs[n] = paraIndex;
                n++;
            }
        }
        switch (scoringType)
        {
            case UNCORRECTEDMATCHPOINTSTYPE:
            case NEUBERGCORRECTEDMATCHPOINTSTYPE:
                scores=percentagesForPairs;
                matrix=matchPointsForPairsForBoards;
                break;
            case CROSSIMPSTYPE:
                scores=crossIMPsForPairs;
                matrix=crossIMPsForPairsForBoards;
                break;
            case BUTLERIMPSTYPE:
                scores=butlerIMPsForPairs;
                matrix=butlerIMPsForPairsForBoards;
                break;
            case AGGREGATETYPE:
                scores=aggregatePointsForPairs;
                matrix=aggregatePointsForPairsForBoards;
                break;
            default:
                try
                {
                    throw new Exception("Unknown pairs scoring method");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    BrianActivity.activity.onStop();
                }
        }
        // Handicaps and gross adjustments come from the main session only and are applied by
        // combined index, so entry i of the main session's arrays goes to combined pair i.
        if (tournament.session.handicaps != null)
        {
            handicaps = tournament.session.getHandicapsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
            for (int i=0; i<handicaps.length; i++)
                if (i < tournament.session.handicaps.length)
                    for (final float[] scoreArray : new float[][] {percentagesForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, vpsFromButlerImpsForPairs, vpsFromCrossImpsForPairs, vpsFromMatchPointsForPairs})
                        if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] += handicaps[i];
        }
        if (tournament.session.grossAdjustments != null)
        {
            grossAdjustments = tournament.session.getGrossAdjustmentsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
            for (int i=0; i<grossAdjustments.length; i++)
                if (i < tournament.session.grossAdjustments.length)
                    for (final float[] scoreArray : new float[][] {percentagesForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, vpsFromButlerImpsForPairs, vpsFromCrossImpsForPairs, vpsFromMatchPointsForPairs})
                        if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] += grossAdjustments[i];
        }
        rankings = Sort.getReverseRankings(scores);
        sortedPlayerIndices = Sort.getReverseSortIndex(scores);
        // Same masterpoint handling as on the main path, without the VP arrays.
        if (tournament.session.hasHandicapsOrStandings())
        {
            scoresForMasterpoints = Arrays.copyOf(scores, scores.length);
            if (handicaps != null)
                for(int i=0; i<handicaps.length; i++)
                    for (final float[] scoreArray : new float[][] {scoresForMasterpoints})
                        if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] -= handicaps[i];
            if (tournament.session.tagsForPlayingUnits != null)
            {
                boolHasStandings = tournament.session.getBoolHasStandingsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
                for (int i = 0; i< boolHasStandings.length; i++)
                    for (final float[] scoreArray : new float[][] {scoresForMasterpoints})
                        if (boolHasStandings[i] == false && scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] = Scoring.outlandishScore;
            }
            rankingsForMasterpoints = Sort.getReverseRankings(scoresForMasterpoints);
            sortedPlayerIndicesForMasterpoints = Sort.getReverseSortIndex(scoresForMasterpoints);
        } else
        {
            scoresForMasterpoints = scores;
            rankingsForMasterpoints= rankings;
            sortedPlayerIndicesForMasterpoints = sortedPlayerIndices;
        }
    }

    /**
     * Scores a session where some boards are split into tagged parts. Each (board, tag) part is
     * scored as if it were its own board, then the parts are summed into whole-board and pair
     * totals. No victory points are computed on this path.
     */
    private void updateFromTournamentWithSplitBoards(final Tournament tournament) throws Exception
    {
        int n;
        // Works on a copy of the session's split info, and hands the defragmented copy to
        // populateSplitTags before any tag lookup.
        SessionSplitInfo sessionSplitInfo = new SessionSplitInfo(tournament.session.sessionSplitInfo);
        sessionSplitInfo.defragmentTagsUsingSession(tournament.session);
        tournament.populateSplitTags(sessionSplitInfo);
        // maxTag sizes the reverse map below, so every tag in the lists must be at most this
        // value.
        int maxTag = sessionSplitInfo.getMaxTag();
        ArrayList<ArrayList<Integer>> splitTagsForBoards = sessionSplitInfo.splitTagsForBoards();
        // Make sure we have a set of tags for every board
        while (splitTagsForBoards.size()<tournament.session.numberOfBoards)
            splitTagsForBoards.add(new ArrayList<Integer>());
        // Tag 0 is put first in every board's list, so each board has a tag-0 part alongside its
        // split tags. Example: board 0 with tags [3] and board 1 with none become [0, 3] and [0],
        // three split boards in total.
        int splitBoardCount = 0;
        for (ArrayList<Integer> x: splitTagsForBoards)
        {
            x.add(0,0);
            splitBoardCount += x.size();
        }
        boardsForSplitTagBoards = new int[splitBoardCount];
        tagsForSplitTagBoards = new int[splitBoardCount];
        splitTagBoardsForBoardsAndTags = new int[tournament.session.numberOfBoards][maxTag + 1];
        int n1=0, n2=0;
        // Numbers split boards board by board. In the example, split 0 is board 0 tag 0, split 1
        // is board 0 tag 3, and split 2 is board 1 tag 0.
        for (ArrayList<Integer> boardTags : splitTagsForBoards)
        {
            for (int k : boardTags)
            {
                boardsForSplitTagBoards[n1] = n2;
                tagsForSplitTagBoards[n1] = k;
                splitTagBoardsForBoardsAndTags[n2][k] = n1;
                n1++;
            }
            n2++;
        }

        // Split entries start as outlandishScore, like the per-board arrays on the main path, so
        // unscored pairs keep the marker.
        matchPointsForPairsForSplitTagBoards = new float[splitBoardCount][tournament.session.numberOfPairs];
        crossIMPsForPairsForSplitTagBoards = new float[splitBoardCount][tournament.session.numberOfPairs];
        butlerIMPsForPairsForSplitTagBoards = new float[splitBoardCount][tournament.session.numberOfPairs];
        aggregatePointsForPairsForSplitTagBoards = new float[splitBoardCount][tournament.session.numberOfPairs];
        dataForAxesForSplitTagBoards = new float[splitBoardCount][Axis.values().length];
        meanAggregatePointsForAxesForSplitTagBoards = new float[splitBoardCount][Axis.values().length];
        denominatorsForAxesForSplitTagBoards = new float[splitBoardCount][Axis.values().length];
        playCountsForSplitTagBoards = new int[splitBoardCount];
        for(float[] s : matchPointsForPairsForSplitTagBoards)
            Arrays.fill(s, Scoring.outlandishScore);
        for(float[] s : crossIMPsForPairsForSplitTagBoards)
            Arrays.fill(s, Scoring.outlandishScore);
        for(float[] s : butlerIMPsForPairsForSplitTagBoards)
            Arrays.fill(s, Scoring.outlandishScore);
        for(float[] s : dataForAxesForSplitTagBoards)
            Arrays.fill(s, 0);
        for(float[] s : meanAggregatePointsForAxesForSplitTagBoards)
            Arrays.fill(s, 0);
        for(float[] s : denominatorsForAxesForSplitTagBoards)
            Arrays.fill(s, 0);
        Arrays.fill(playCountsForSplitTagBoards,0);


        // Whole-board arrays start at zero here because they are sums of the split parts.
        // meanAggregatePointsForAxesForBoards is not reallocated on this path.
        matchPointsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
        crossIMPsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
        butlerIMPsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
        aggregatePointsForPairsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
        dataForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
        denominatorsForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
        playCountsForBoards = new int[tournament.session.numberOfBoards];
        matchPointsForPairs = new float[tournament.session.numberOfPairs];
        crossIMPsForPairs = new float[tournament.session.numberOfPairs];
        butlerIMPsForPairs = new float[tournament.session.numberOfPairs];
        aggregatePointsForPairs = new float[tournament.session.numberOfPairs];
        denominatorsForPairs = new float[tournament.session.numberOfPairs];
        percentagesForPairs = new float[tournament.session.numberOfPairs];
        for (float[] s : matchPointsForPairsForBoards)
            Arrays.fill(s, 0);
        for (float[] s : crossIMPsForPairsForBoards)
            Arrays.fill(s, 0);
        for (float[] s : butlerIMPsForPairsForBoards)
            Arrays.fill(s, 0);
        for (float[] s : dataForAxesForBoards)
            Arrays.fill(s, 0);
        for (float[] s : denominatorsForAxesForBoards)
            Arrays.fill(s, 0);
        Arrays.fill(playCountsForBoards, 0);
        Arrays.fill(matchPointsForPairs, 0);
        Arrays.fill(crossIMPsForPairs, 0);
        Arrays.fill(butlerIMPsForPairs, 0);
        Arrays.fill(denominatorsForPairs, 0);
        gamesForPairs = new int[tournament.session.numberOfPairs];
        smallSlamsForPairs = new int[tournament.session.numberOfPairs];
        grandSlamsForPairs = new int[tournament.session.numberOfPairs];
        Arrays.fill(gamesForPairs, 0);
        Arrays.fill(smallSlamsForPairs, 0);
        Arrays.fill(grandSlamsForPairs, 0);
        int[] nsScores = null;
        int[] scoreList = null;
        HandInfo[] validInfos = null;
        HandInfo[] playInfos;
        int maxPlayCount = 0;
        // Scores each split part just as the main path scores a board, using the lists from
        // getPlayInfosForBoardTagAndAxis.
        for (int n3 = 0; n3 < splitBoardCount; n3++)
        {
            int boardIndex = boardsForSplitTagBoards[n3];
            int normalTagChar= tagsForSplitTagBoards[n3];

            for(Axis axis : Axis.values())
            {
                playInfos = tournament.getPlayInfosForBoardTagAndAxis(boardIndex, normalTagChar, axis);
                playCountsForSplitTagBoards[n3] = playInfos.length;
                // maxPlayCount is the longest list of any split part, so Neuberg correction scales
                // each part to that size.
                if (playInfos.length>maxPlayCount) maxPlayCount = playInfos.length;
                if (nsScores == null || nsScores.length != playInfos.length) nsScores = new int[playInfos.length];
                int realBoardCount = 0;
                n = 0;
                for (HandInfo handInfo: playInfos)
                {
                    nsScores[n] = handInfo.getEffectiveNsScore(axis);
                    if (nsScores[n] != Scoring.outlandishScore) realBoardCount++;
                    if (handInfo.declarerSeat != null && handInfo.declarerSeat.getAxis() == axis)
                    {
                        if (handInfo.isGrandSlam())
                            grandSlamsForPairs[handInfo.getDeclarerIndex()]++;
                        else if (handInfo.isSlam())
                            smallSlamsForPairs[handInfo.getDeclarerIndex()]++;
                        else if (handInfo.isGame())
                            gamesForPairs[handInfo.getDeclarerIndex()]++;
                    }
                    n++;
                }
                if (validInfos == null || validInfos.length != realBoardCount)
                {
                    validInfos = new HandInfo[realBoardCount];
                    scoreList = new int[realBoardCount];
                }
                // The top for a part counts only that part's scored results.
                if (realBoardCount > 1)
                    denominatorsForAxesForSplitTagBoards[n3][axis.ordinal()] = ((realBoardCount - 1) << 1);
                int b = 0;
                n = 0;
                for (HandInfo handTagInfo: playInfos)
                {
                    if (nsScores[n] != Scoring.outlandishScore)
                    {
                        validInfos[b] = handTagInfo;
                        scoreList[b] = nsScores[n];
                        b++;
                    }
                    n++;
                }
                // Now we will find the modified mean score, dropping the top and bottom tenth
                if (realBoardCount <=1)
                    dataForAxesForSplitTagBoards[n3][axis.ordinal()] = Scoring.outlandishScore;
                else
                {
                    // Trimmed mean per part, with m = (count + 5) / 10 dropped from each end.
                    int[] sortedScoreIndices = Sort.getSortIndex(scoreList);
                    int m=(realBoardCount+5)/10;
                    for (n=m; n<realBoardCount-m; n++)
                        dataForAxesForSplitTagBoards[n3][axis.ordinal()]+= scoreList[sortedScoreIndices[n]];
                    dataForAxesForSplitTagBoards[n3][axis.ordinal()] /= new Integer(realBoardCount-2*m);
                }
                // Now we will find mean aggregate score
                if (realBoardCount <=0)
                    meanAggregatePointsForAxesForSplitTagBoards[n3][axis.ordinal()] = Scoring.outlandishScore;
                else
                {
                    for (n=0; n<realBoardCount; n++)
                        meanAggregatePointsForAxesForSplitTagBoards[n3][axis.ordinal()] += scoreList[n];
                    meanAggregatePointsForAxesForSplitTagBoards[n3][axis.ordinal()] /= new Integer(realBoardCount);
                }
                for (n=0; n<realBoardCount; n++)
                {
                    matchPointsForPairsForSplitTagBoards[n3][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                    crossIMPsForPairsForSplitTagBoards[n3][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                    butlerIMPsForPairsForSplitTagBoards[n3][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                    aggregatePointsForPairsForSplitTagBoards[n3][validInfos[n].getPairNumberWhoPlayedAxis(axis)] = 0;
                }
                for (int m=0; m<realBoardCount; m++)
                {
                    aggregatePointsForPairsForSplitTagBoards[n3][validInfos[m].getPairNumberWhoPlayedAxis(axis)] += (axis == Axis.NORTHSOUTH ? scoreList[m] : -scoreList[m]);
                    int a=m;
                    for (n=m+1; n<realBoardCount; n++)
                    {
                        if (scoreList[a]> scoreList[n])
                            matchPointsForPairsForSplitTagBoards[n3][validInfos[axis == Axis.NORTHSOUTH ? a : n].getPairNumberWhoPlayedAxis(axis)] += 2;
                        else if (scoreList[a] < scoreList[n])
                            matchPointsForPairsForSplitTagBoards[n3][validInfos[axis == Axis.NORTHSOUTH ? n : a].getPairNumberWhoPlayedAxis(axis)] += 2;
                        else
                        {
                            matchPointsForPairsForSplitTagBoards[n3][validInfos[m].getPairNumberWhoPlayedAxis(axis)] += 1;
                            matchPointsForPairsForSplitTagBoards[n3][validInfos[n].getPairNumberWhoPlayedAxis(axis)] += 1;
                        }
                        final Float impDiff = new Integer(Scoring.getImpsFromAggregate(scoreList[a] - scoreList[n])).floatValue();
                        crossIMPsForPairsForSplitTagBoards[n3][validInfos[axis == Axis.NORTHSOUTH ? a : n].getPairNumberWhoPlayedAxis(axis)] += impDiff;
                        crossIMPsForPairsForSplitTagBoards[n3][validInfos[axis == Axis.NORTHSOUTH ? n : a].getPairNumberWhoPlayedAxis(axis)] -= impDiff;
                    }
                    if (dataForAxesForSplitTagBoards[n3][axis.ordinal()] != Scoring.outlandishScore)
                    {
                        butlerIMPsForPairsForSplitTagBoards[n3][validInfos[m].getPairNumberWhoPlayedAxis(axis)] = axis == Axis.NORTHSOUTH ? Scoring.getImpsFromAggregate(scoreList[m]-dataForAxesForSplitTagBoards[n3][axis.ordinal()]) : -Scoring.getImpsFromAggregate(scoreList[m]-dataForAxesForSplitTagBoards[n3][axis.ordinal()]);
                        crossIMPsForPairsForSplitTagBoards[n3][validInfos[m].getPairNumberWhoPlayedAxis(axis)] /= new Integer(realBoardCount-1).floatValue();
                    }
                    else
                    {
                        butlerIMPsForPairsForSplitTagBoards[n3][validInfos[m].getPairNumberWhoPlayedAxis(axis)] = Scoring.outlandishScore;
                        crossIMPsForPairsForSplitTagBoards[n3][validInfos[m].getPairNumberWhoPlayedAxis(axis)] = Scoring.outlandishScore;
                    }
                }
                // Adjustments are placed on the part's own entries, so they reach the whole board
                // through the summing pass.
                for (n=0; n< nsScores.length; n++)
                    if (nsScores[n]==Scoring.outlandishScore)
                    {
                        if (playInfos[n] == null)
                        {
                            matchPointsForPairsForSplitTagBoards[n3][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = Scoring.outlandishScore;
                        }
                        else
                        {
                            final Adjustment adjustment = (axis == Axis.NORTHSOUTH ? playInfos[n].nsAdjustment : playInfos[n].ewAdjustment);
                            if (adjustment != null)
                            {
                                if (!adjustment.isValid())
                                    throw new AdjustmentException("Invalid adjustment");
                                if (adjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE && scoringType == PairsScoringType.AGGREGATETYPE)
                                {
                                    aggregatePointsForPairsForSplitTagBoards[n3][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                }
                                else if (adjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE && (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE))
                                {
                                    matchPointsForPairsForSplitTagBoards[n3][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                }
                                else if (adjustment.type[0] == AdjustmentType.PERCENTTYPE && (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE))
                                {
                                    matchPointsForPairsForSplitTagBoards[n3][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0]*denominatorsForAxesForSplitTagBoards[n3][axis.ordinal()]/100;
                                }
                                else if (adjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE && (scoringType == PairsScoringType.CROSSIMPSTYPE || scoringType == PairsScoringType.BUTLERIMPSTYPE))
                                {
                                    crossIMPsForPairsForSplitTagBoards[n3][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                    butlerIMPsForPairsForSplitTagBoards[n3][playInfos[n].getPairNumberWhoPlayedAxis(axis)] = (float)adjustment.adjustedScoreList[0][0];
                                }
                                else
                                    throw new AdjustmentException("Adjustment incompatible with scoring system");
                            }
                        }
                    }
            }
        }
        // Neuberg correction per split part; a corrected part's top becomes 2 * (maxPlayCount -
        // 1).
        if (scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE)
        {
            for (int n3 = 0; n3 < splitBoardCount; n3++)
            {
                int boardIndex = boardsForSplitTagBoards[n3];
                int normalTagChar= tagsForSplitTagBoards[n3];
                for (Axis axis : Axis.values())
                {
                    playInfos = tournament.getPlayInfosForBoardTagAndAxis(boardIndex, normalTagChar, axis);
                    int realBoardCount = playInfos.length;
                    for (HandInfo handInfo : playInfos)
                    {
                        AdjustmentType adjustXType = handInfo.getFirstAdjustmentTypeForAxis(axis);
                        boolean boolMissingScore = (adjustXType == null) ? false : adjustXType.hasEffectOtherThanPairNumber();
                        if (boolMissingScore && adjustXType != AdjustmentType.WEIGHTEDPOINTSTYPE)
                            --realBoardCount;
                    }
                    if (realBoardCount != maxPlayCount && realBoardCount != 0)
                    {
                        for (final HandInfo p : playInfos)
                            matchPointsForPairsForSplitTagBoards[n3][p.getPairNumberWhoPlayedAxis(axis)] = Scoring.getNeubergCorrected(matchPointsForPairsForSplitTagBoards[n3][p.getPairNumberWhoPlayedAxis(axis)], realBoardCount, maxPlayCount);
                        denominatorsForAxesForSplitTagBoards[n3][axis.ordinal()] = (maxPlayCount - 1) << 1;
                    }
                }
            }
        }
        else if (scoringType == PairsScoringType.AGGREGATETYPE)
        {
            // First, pairs who played one part of a board are credited, in their axis sign, with
            // the mean aggregate of every other part of that board.
            for (int n3 = 0; n3 < splitBoardCount; n3++)
            {
                int boardIndex = boardsForSplitTagBoards[n3];
                int normalTagChar = tagsForSplitTagBoards[n3];

                for (Axis axis : Axis.values())
                {
                    float multiplier = (axis == Axis.NORTHSOUTH ? 1 : -1);
                    playInfos = tournament.getPlayInfosForBoardTagAndAxis(boardIndex, normalTagChar, axis);
                    for (int n4 = 0; n4 < splitBoardCount; n4++)
                    {
                        int boardIndex2 = boardsForSplitTagBoards[n4];
                        // Skips the part itself and the parts of other boards.
                        if (n4== n3 || boardIndex2 != boardIndex) continue;
                        for (HandInfo handInfo : playInfos)
                        {
                            aggregatePointsForPairs[handInfo.getPairNumberWhoPlayedAxis(axis)] += meanAggregatePointsForAxesForSplitTagBoards[n4][axis.ordinal()] * multiplier;
                            // The credit goes into the other part's entry for this pair as well,
                            // and that entry is added to the whole-board value only if the pair is
                            // listed on that part.
                            aggregatePointsForPairsForSplitTagBoards[n4][handInfo.getPairNumberWhoPlayedAxis(axis)] += meanAggregatePointsForAxesForSplitTagBoards[n4][axis.ordinal()] * multiplier;
                        }
                    }
                }
            }
            // Second, pairs without a result on a board, or whose opponent there was the ghost,
            // get the means as on the main path, with the direction taken from the winner group.
            for (int pairNumber = 0; pairNumber < tournament.session.numberOfPairs; pairNumber++)
            {
                Axis axis = (tournament.session.winnerGroupsForPlayers[pairNumber] == tournament.session.winnerGroupsForPlayers[0] ? Axis.NORTHSOUTH : Axis.EASTWEST);
                float multiplier = (axis == Axis.NORTHSOUTH ? 1 : -1);
                for (int n4 = 0; n4 < splitBoardCount; n4++)
                {
                    int boardIndex2 = boardsForSplitTagBoards[n4];
                    HandInfo opponentHandInfo = tournament.getResultForPair(pairNumber, boardIndex2);
                    int oppNSPairNum = 0, oppEWPairNum = 0;
                    boolean boolGhost;
                    if (opponentHandInfo != null)
                    {
                        oppNSPairNum = opponentHandInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                        oppEWPairNum = opponentHandInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                        boolGhost = (tournament.session.boolOddPair && ((oppNSPairNum == tournament.session.missingPair) ^ (oppEWPairNum == tournament.session.missingPair)));
                    } else
                        boolGhost = false;
                    // Unlike the other paths, this check runs once per split part. A pair with no
                    // result on a board gets the mean for every scored part, while the whole-board
                    // value keeps only the last scored part's mean.
                    if ((opponentHandInfo == null || boolGhost) && meanAggregatePointsForAxesForSplitTagBoards[n4][axis.ordinal()] != Scoring.outlandishScore)
                    {
                        aggregatePointsForPairs[pairNumber] += meanAggregatePointsForAxesForSplitTagBoards[n4][axis.ordinal()] * multiplier;
                        aggregatePointsForPairsForBoards[boardIndex2][pairNumber] = meanAggregatePointsForAxesForSplitTagBoards[n4][axis.ordinal()] * multiplier;
                    }

                }
            }
        }
        // Adds every split part into the pair totals and the whole-board arrays. Matchpoints and
        // aggregate are summed as they are; IMPs only when they are not outlandishScore.
        for (int n3 = 0; n3 < splitBoardCount; n3++)
        {
            int boardIndex = boardsForSplitTagBoards[n3];
            int normalTagChar = tagsForSplitTagBoards[n3];
            // A board's play count is the sum over all its split-tag boards
            playCountsForBoards[boardIndex] += playCountsForSplitTagBoards[n3];

            for (Axis axis : Axis.values())
            {
                playInfos = tournament.getPlayInfosForBoardTagAndAxis(boardIndex, normalTagChar, axis);
                for (HandInfo handInfo : playInfos)
                {
                    int pairIndex = handInfo.getPairNumberWhoPlayedAxis(axis);
                    matchPointsForPairs[pairIndex] += matchPointsForPairsForSplitTagBoards[n3][pairIndex];
                    matchPointsForPairsForBoards[boardIndex][pairIndex] += matchPointsForPairsForSplitTagBoards[n3][pairIndex];
                    aggregatePointsForPairs[pairIndex] += aggregatePointsForPairsForSplitTagBoards[n3][pairIndex];
                    aggregatePointsForPairsForBoards[boardIndex][pairIndex] += aggregatePointsForPairsForSplitTagBoards[n3][pairIndex];
                    // Denominators add up per part, so a pair's percentage weighs each part by its
                    // own top.
                    denominatorsForPairs[pairIndex] += denominatorsForAxesForSplitTagBoards[n3][axis.ordinal()];
                    if (crossIMPsForPairsForSplitTagBoards[n3][pairIndex] != Scoring.outlandishScore)
                    {
                        crossIMPsForPairs[pairIndex] += crossIMPsForPairsForSplitTagBoards[n3][pairIndex];
                        crossIMPsForPairsForBoards[boardIndex][pairIndex] += crossIMPsForPairsForSplitTagBoards[n3][pairIndex];
                        butlerIMPsForPairs[pairIndex] += butlerIMPsForPairsForSplitTagBoards[n3][pairIndex];
                        butlerIMPsForPairsForBoards[boardIndex][pairIndex] += butlerIMPsForPairsForSplitTagBoards[n3][pairIndex];
                    }
                }
            }
        }

        // Percentages come from the summed split denominators, with the same zero-denominator rule
        // as the other paths.
        for (int k=0; k<tournament.session.numberOfPairs; k++)
        {
            if (denominatorsForPairs[k] == 0)
            {
                percentagesForPairs[k]=Scoring.outlandishScore;
                aggregatePointsForPairs[k]=Scoring.outlandishScore;
                crossIMPsForPairs[k]=Scoring.outlandishScore;
                butlerIMPsForPairs[k]=Scoring.outlandishScore;
            }
            else
                percentagesForPairs[k]=100*matchPointsForPairs[k]/denominatorsForPairs[k];
        }
        // matrix shows whole-board sums, not the split parts.
        switch (scoringType)
        {
            case UNCORRECTEDMATCHPOINTSTYPE:
            case NEUBERGCORRECTEDMATCHPOINTSTYPE:
                scores=percentagesForPairs;
                matrix=matchPointsForPairsForBoards;
                break;
            case CROSSIMPSTYPE:
                scores=crossIMPsForPairs;
                matrix=crossIMPsForPairsForBoards;
                break;
            case BUTLERIMPSTYPE:
                scores=butlerIMPsForPairs;
                matrix=butlerIMPsForPairsForBoards;
                break;
            case AGGREGATETYPE:
                scores=aggregatePointsForPairs;
                matrix=aggregatePointsForPairsForBoards;
                break;
            default:
                try
                {
                    throw new Exception("Unknown pairs scoring method");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    BrianActivity.activity.onStop();
                }
        }
        // Handicaps, gross adjustments, rankings and masterpoint fields follow the main path,
        // without VPs.
        if (tournament.session.handicaps != null)
        {
            handicaps = tournament.session.getHandicapsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
            for (int i=0; i<handicaps.length; i++)
                if (i < tournament.session.handicaps.length)
                    for (final float[] scoreArray : new float[][] {percentagesForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, vpsFromButlerImpsForPairs, vpsFromCrossImpsForPairs, vpsFromMatchPointsForPairs})
                        if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] += handicaps[i];
        }
        if (tournament.session.grossAdjustments != null)
        {
            grossAdjustments = tournament.session.getGrossAdjustmentsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
            for (int i=0; i<grossAdjustments.length; i++)
                if (i < tournament.session.grossAdjustments.length)
                    for (final float[] scoreArray : new float[][] {percentagesForPairs, aggregatePointsForPairs, crossIMPsForPairs, butlerIMPsForPairs, vpsFromButlerImpsForPairs, vpsFromCrossImpsForPairs, vpsFromMatchPointsForPairs})
                        if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] += grossAdjustments[i];
        }
        rankings = Sort.getReverseRankings(scores);
        sortedPlayerIndices = Sort.getReverseSortIndex(scores);
        if (tournament.session.hasHandicapsOrStandings())
        {
            scoresForMasterpoints = Arrays.copyOf(scores, scores.length);
            if (handicaps != null)
                for(int i=0; i<handicaps.length; i++)
                    for (final float[] scoreArray : new float[][] {scoresForMasterpoints})
                        if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] -= handicaps[i];
            if (tournament.session.tagsForPlayingUnits != null)
            {
                boolHasStandings = tournament.session.getBoolHasStandingsForPlayingUnitType(PlayingUnitType.PAIRTYPE);
                for (int i = 0; i< boolHasStandings.length; i++)
                    for (final float[] scoreArray : new float[][] {scoresForMasterpoints})
                        if (boolHasStandings[i] == false && scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
                            scoreArray[i] = Scoring.outlandishScore;
            }
            rankingsForMasterpoints = Sort.getReverseRankings(scoresForMasterpoints);
            sortedPlayerIndicesForMasterpoints = Sort.getReverseSortIndex(scoresForMasterpoints);
        } else
        {
            scoresForMasterpoints = scores;
            rankingsForMasterpoints= rankings;
            sortedPlayerIndicesForMasterpoints = sortedPlayerIndices;
        }
    }

    /**
     * Adds consecutive blocks of scores: with 8 scores and sideCount 2, side 0 sums indices 0 to 3
     * and side 1 sums indices 4 to 7. Returns null when the scores do not divide evenly, and
     * sideCount 0 throws ArithmeticException from the remainder.
     */
    public float[] getSideScoresForSideCount(int sideCount) {
        if (getScores().length % sideCount != 0)
            return null;
        else {
            float[] sideScores = new float[sideCount];
            Arrays.fill(sideScores, 0);
            int sitCount = getScores().length / sideCount;
            for (int n = 0, m = 0; m < sideCount; m++) {
                n = m * sitCount;
                for (int k = 0; k < sitCount; k++) {
                    // A single outlandishScore member makes the whole side outlandishScore and
                    // ends its sum.
                    if (getScores()[n] == Scoring.outlandishScore) {
                        sideScores[m] = Scoring.outlandishScore;
                        break;
                    } else
                        sideScores[m] += getScores()[n];
                    n++;
                }
            }
            return sideScores;
        }
    }

    /**
     * Ranks the side totals with the same reverse ranking used for pair scores.
     */
    public int[] getSideRankingsForSideCount(int sideCount) {
        return Sort.getReverseRankings(getSideScoresForSideCount(sideCount));
    }

    // VP specific stuff

    public int[] getVictoryPointSortIndex() { return  Sort.getReverseSortIndex(vpsFromMatchPointsForPairs); }
    /**
     * These VP helpers sort the current VP totals afresh on each call, so they reflect any change
     * made to the array after the update.
     */
    public int[] getVictoryPointRankings() { return Sort.getReverseRankings(vpsFromMatchPointsForPairs);  }

    public float[] getVictoryPointScores() { return vpsFromMatchPointsForPairs;  }

    /**
     * Sorts the masterpoint VP totals, which are the main totals themselves when the session has
     * no handicaps or standings.
     */
    public int[] getVictoryPointSortIndexForMasterpoints()
    {
        return Sort.getReverseSortIndex(vpsFromMatchPointsForPairsForMasterpoints);
    }

    public int[] getVictoryPointRankingsForMasterpoints() { return Sort.getReverseRankings(vpsFromMatchPointsForPairsForMasterpoints);  }

    public float[] getVictoryPointScoresForMasterpoints() { return vpsFromMatchPointsForPairsForMasterpoints;  }

    /**
     * Looks up the VPs for one match side. The hash is built from the round and the two units in
     * the given order, so swapping unitIndex1 and unitIndex2 reads the other side. Returns
     * outlandishScore when no VPs were computed or the match is not in the list.
     */
    public float getVpsForUnitVsUnitInRound(int roundIndex, int unitIndex1, int unitIndex2)
    {
        if (victoryPointsForMatches == null || matchHashes == null)
            return Scoring.outlandishScore;
        int matchHash = TournamentScoreInfo.getMatchHash(roundIndex, unitIndex1, unitIndex2);
        int k = matchHashes.indexOf(matchHash);
        if (k < 0 || victoryPointsForMatches.length <= k)
            return Scoring.outlandishScore;
        return victoryPointsForMatches[k];
    }

}
