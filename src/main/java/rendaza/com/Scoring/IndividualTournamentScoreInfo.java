/*
 * Scores an individual bridge event: for every board and axis it compares the effective
 * north-south scores of the scored plays and turns them into per-person match points, cross IMPs,
 * Butler IMPs and aggregate points, applying per-play adjustments and, when chosen, Neuberg
 * correction. updateFromTournament is the entry point and hands sessions with split boards to
 * updateFromTournamentWithSplitBoards, which scores each board-and-tag pair separately and folds
 * the results into the same per-board and per-person arrays. Both paths then compute percentages,
 * pick the family named by scoringType as scores and matrix, add handicaps and gross adjustments,
 * rank, and build a masterpoint view. scoringType must be set before an update; the getters and
 * the side and victory-point methods only read what the last update left.
 */
package rendaza.com.Scoring;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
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
 * Keeps the working per-board arrays and the final per-person results together; each update call
 * allocates fresh arrays for most fields, so a reference taken from a getter before the next
 * update keeps pointing at the earlier results.
 */
public class IndividualTournamentScoreInfo implements TournamentScoreInfo
{
	/**
	 * Person-indexed ranking outputs, built by Sort.getReverseRankings and
	 * Sort.getReverseSortIndex from scores after handicaps and gross adjustments have been
	 * applied.
	 */
	public int[] rankings = null, sortedPlayerIndices = null;
	public int[] vpSortedPlayerIndices = null;
	/**
	 * Points at one of the per-person arrays chosen by scoringType rather than a copy, so any
	 * later change to that array, such as adding handicaps, also shows up here.
	 */
	public float[] scores = null;
	/**
	 * Points at the [board][person] array of the same family as scores; cells of persons with no
	 * result on a board may hold Scoring.outlandishScore.
	 */
	public float[][] matrix = null;
	/**
	 * Masterpoint variants: when the session has handicaps or standings they come from a copy of
	 * scores with handicaps taken back out and persons without standings marked outlandish;
	 * otherwise they share the plain rankings, scores and sort order.
	 */
	public int[] rankingsForMasterpoints = null, sortedPlayerIndicesForMasterpoints = null;
	public int[] vpSortedPlayerIndicesForMasterpoints = null;
	public float[] scoresForMasterpoints = null;
	public int[] paraIndicesForPersons = null;
	public int[] originalPlayerNumbersForPersons = null;
	public IndividualScoringType scoringType;
	
	/**
	 * Match points times 100 over denominatorsForPersons, or Scoring.outlandishScore for a person
	 * whose denominator sums to zero.
	 */
	public float[] percentagesForPersons;
	public float[] matchPointsForPersons;
	public float[] crossIMPsForPersons;
	public float[] butlerIMPsForPersons;
	public float[] aggregatePointsForPersons;
	/**
	 * Sum, over every play a person appears in, of the top match-point total available on that
	 * board and axis.
	 */
	public float[] denominatorsForPersons;
	/**
	 * Per-person values added to the percentage, aggregate, cross-IMP and Butler-IMP totals, and
	 * subtracted again for the masterpoint scores.
	 */
	public float[] handicaps = null;
	/**
	 * Per-person values added to the same four totals as handicaps but left in place for the
	 * masterpoint scores.
	 */
	public float[] grossAdjustments = null;
	/**
	 * Per-person flags read from the session; a false entry makes that person's masterpoint score
	 * outlandish.
	 */
	public boolean[] boolHasStandings = null;
	
	public int[] smallSlamsForPersons;	// this is a map of the number of small slams this person played in, not a map of whether this person bid a slam
	/**
	 * Same per-person counting rule as smallSlamsForPersons, for grand slams and for games.
	 */
	public int[] grandSlamsForPersons;
	public int[] gamesForPersons;
	
	/**
	 * Indexed [board][axis ordinal]: mean effective north-south score of the scored plays, or
	 * Scoring.outlandishScore when fewer than two plays are scored; Butler IMPs are measured from
	 * it.
	 */
	public float dataForAxesForBoards[][];
	/**
	 * Indexed [board][axis ordinal]: the top match-point total possible, 2 × (scored plays − 1),
	 * replaced by 2 × (maxPlayCount − 1) when Neuberg correction is applied.
	 */
	public float denominatorsForAxesForBoards[][];
	/**
	 * Match points, cross IMPs and Butler IMPs per [board][person] start as
	 * Scoring.outlandishScore and are reset to zero only for persons with a scored play, so an
	 * untouched cell means no result on that board.
	 */
	public float matchPointsForPersonsForBoards[][];
	public float crossIMPsForPersonsForBoards[][];
	public float butlerIMPsForPersonsForBoards[][];
	public float aggregatePointsForPersonsForBoards[][];
	/**
	 * Mean effective score per [board][axis ordinal]; unlike dataForAxesForBoards it is also
	 * filled when just one play is scored.
	 */
	public float meanAggregatePointsForAxesForBoards[][];
    /**
     * Per-board play count; in the unsplit path it holds the count for the last axis visited, in
     * the split path the sum over tags of those counts.
     */
    public int playCountsForBoards[];

	/**
	 * The split-tag arrays mirror the per-board ones but are indexed by a flattened board-and-tag
	 * index t built in updateFromTournamentWithSplitBoards; their data column holds a trimmed
	 * mean.
	 */
	public float dataForAxesForSplitTagBoards[][];
	public float denominatorsForAxesForSplitTagBoards[][];
	public float matchPointsForPersonsForSplitTagBoards[][];
	public float crossIMPsForPersonsForSplitTagBoards[][];
	public float butlerIMPsForPersonsForSplitTagBoards[][];
	public float aggregatePointsForPersonsForSplitTagBoards[][];
	public float meanAggregatePointsForAxesForSplitTagBoards[][];
	/**
	 * Maps [board][tag] to the flattened index t; combinations never filled keep 0, which is also
	 * the index of board 0 with tag 0.
	 */
	public int   splitTagBoardsForBoardsAndTags[][];
    public int   playCountsForSplitTagBoards[];
    /**
     * Inverse mapping: for each flattened index t, the board and the tag it stands for.
     */
    public int tagsForSplitTagBoards[], boardsForSplitTagBoards[];
    
	/**
	 * Getters return the stored arrays themselves, so callers share the arrays that the next
	 * update replaces.
	 */
	@Override
	public int[] getParaIndicesForPlayers()
	{
		return paraIndicesForPersons;
	}

	@Override
	public int[] getOriginalPlayerNumbersForPlayers()
	{
		return originalPlayerNumbersForPersons;
	}

	@Override
	public int[] getRankings()
	{
		return rankings;
	}

	@Override
	public int[] getSortedPlayerIndices()
	{
		return sortedPlayerIndices;
	}

	@Override
	public int[] getVictoryPointSortedPlayerIndices()
	{
		return vpSortedPlayerIndices;
	}

	@Override
	public int[] getVictoryPointSortedPlayerIndicesForMasterpoints()
	{
		return vpSortedPlayerIndicesForMasterpoints;
	}

	@Override
	public float[] getScores()
	{
		return scores;
	}

	@Override
	public int[] getRankingsForMasterpoints()
	{
		return rankingsForMasterpoints;
	}

	@Override
	public int[] getSortedPlayerIndicesForMasterpoints()
	{
		return sortedPlayerIndicesForMasterpoints;
	}

	@Override
	public float[] getScoresForMasterpoints()
	{
		return scoresForMasterpoints;
	}

	/**
	 * The matrix is [board][person] and is the per-board array picked by scoringType.
	 */
	@Override
	public float[][] getMatrix()
	{
		return matrix;
	}

	@Override
	public int[] getGamesForPlayers()
	{
		return gamesForPersons;
	}

	@Override
	public int[] getSmallSlamsForPlayers()
	{
		return smallSlamsForPersons;
	}

	@Override
	public int[] getGrandSlamsForPlayers()
	{
		return grandSlamsForPersons;
	}

    @Override
    public int[] getPlayCountsForBoards()
    {
        return playCountsForBoards;
    }

    @Override
    public float[] getHandicaps()
	{
		return handicaps;
	}

	@Override
	public float[] getGrossAdjustments()
	{
		return grossAdjustments;
	}

	@Override
	public boolean[] getBoolHasStandings()
	{
		return boolHasStandings;
	}



	/**
	 * Runs the unsplit scoring in fixed stages: allocate and mark arrays, score every board and
	 * axis from its plays and apply adjustments, then, once maxPlayCount is known from every
	 * board, apply Neuberg correction, sum per person, convert to percentages, pick the result
	 * family, add handicaps and gross adjustments, rank, and derive the masterpoint view. An
	 * AdjustmentException thrown partway leaves fields already reassigned in their new, partly
	 * filled state.
	 */
	@Override
	public void updateFromTournament(Tournament tournament) throws Exception
	{
		// Sessions with any split boards take the separate path, which sets every result field
		// itself.
		if (tournament.session.hasAnySplitBoards())
		{
			updateFromTournamentWithSplitBoards(tournament);
		}
		else
		{
			int personIndexNS = -1;
			int personIndexEW = -1;
			
			// All [board][person] arrays are sized from the session counts, so every person index
			// returned by a HandInfo must be below numberOfPersons or the writes below throw
			// ArrayIndexOutOfBoundsException.
			matchPointsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
			crossIMPsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
			butlerIMPsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
			dataForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
			meanAggregatePointsForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
			denominatorsForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
			aggregatePointsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
			playCountsForBoards = new int[tournament.session.numberOfBoards];
			
			matchPointsForPersons = new float[tournament.session.numberOfPersons];
			crossIMPsForPersons = new float[tournament.session.numberOfPersons];
			butlerIMPsForPersons = new float[tournament.session.numberOfPersons];
			denominatorsForPersons = new float[tournament.session.numberOfPersons];
			
			percentagesForPersons = new float[tournament.session.numberOfPersons];
			aggregatePointsForPersons = new float[tournament.session.numberOfPersons];

			// Outlandish is the no-result marker: persons with a scored play on a board are reset
			// to zero before accumulation, and the summing stage skips cells that still hold it.
			for (float floats[] : matchPointsForPersonsForBoards)
			{
				Arrays.fill(floats, Scoring.outlandishScore);
			}
			for (float floats[] : crossIMPsForPersonsForBoards)
			{
				Arrays.fill(floats, Scoring.outlandishScore);
			}
			for (float floats[] : butlerIMPsForPersonsForBoards)
			{
				Arrays.fill(floats, Scoring.outlandishScore);
			}
			for (float floats[] : dataForAxesForBoards)
			{
				Arrays.fill(floats, 0);
			}
			for (float floats[] : meanAggregatePointsForAxesForBoards)
			{
				Arrays.fill(floats, 0);
			}
			for (float floats[] : denominatorsForAxesForBoards)
			{
				Arrays.fill(floats, 0);
			}

            Arrays.fill(playCountsForBoards, 0);
            Arrays.fill(matchPointsForPersons, 0);
			Arrays.fill(crossIMPsForPersons, 0);
			Arrays.fill(butlerIMPsForPersons, 0);
			Arrays.fill(denominatorsForPersons, 0);
			gamesForPersons = new int[tournament.session.numberOfPersons];
			smallSlamsForPersons = new int[tournament.session.numberOfPersons];
			grandSlamsForPersons = new int[tournament.session.numberOfPersons];
			Arrays.fill(gamesForPersons, 0);
			Arrays.fill(smallSlamsForPersons, 0);
			Arrays.fill(grandSlamsForPersons, 0);
			
			// Scratch buffers reused across boards and axes and reallocated only when the needed
			// length differs, so after each check their length equals the current count.
			int effectiveScores[] = null, unadjustedScores[] = null;
			HandInfo playsForBoardAndAxis[] = null;
	
			// Largest number of plays seen on any board and axis in this pass; the Neuberg stage
			// compares each board's count to it, so it must be complete before that stage runs.
			int maxPlayCount = 0;
	
			for (int b = 0; b < tournament.session.numberOfBoards; b++)
				for (Axis a : Axis.values())
				{
					HandInfo plays[] = tournament.getPlayInfosForBoardAndAxis(b, a);
	
	                // Overwritten for each axis, so after the axis loop the board keeps the count
	                // of the last axis in Axis.values() order.
	                playCountsForBoards[b] = plays.length;
	            if (plays.length > maxPlayCount)
	            		maxPlayCount = plays.length;
	
	            if (effectiveScores == null || effectiveScores.length != plays.length)
					effectiveScores = new int[plays.length];
					
	        	// Counts plays whose effective score is real rather than Scoring.outlandishScore;
	        	// only these take part in comparisons and means.
	        	int numberOfAdjustedScores = 0;
	        	
	            int i = 0;
					for (HandInfo play : plays)
					{
						effectiveScores[i] = play.getEffectiveNsScore(a);
						if (effectiveScores[i] != Scoring.outlandishScore)
							numberOfAdjustedScores++;

						// Slam and game tallies count a play only when it is read from its
						// declarer's axis, credit both declarer and dummy, and test grand slam
						// first so a play goes into only one tally.
						if (play.declarerSeat != null)
						{
							if (play.declarerSeat.getAxis() == a)
							{
								if (play.isGrandSlam())
								{
									grandSlamsForPersons[play.getDeclarerPersonIndex()]++;
									grandSlamsForPersons[play.getDummyPersonIndex()]++;
								}
								else if (play.isSlam())
								{
									smallSlamsForPersons[play.getDeclarerPersonIndex()]++;
									smallSlamsForPersons[play.getDummyPersonIndex()]++;
								}
								else if (play.isGame())
								{
									gamesForPersons[play.getDeclarerPersonIndex()]++;
									gamesForPersons[play.getDummyPersonIndex()]++;
								}
							}						
						}
	
		            i++;
					}
	
	                // only reallocate when the anticipated length has changed.
	                if (playsForBoardAndAxis == null || (playsForBoardAndAxis.length != numberOfAdjustedScores) )
	                {
	        			playsForBoardAndAxis = new HandInfo[numberOfAdjustedScores];
	        			unadjustedScores = new int[numberOfAdjustedScores];
	                }
	
	                // each comparison is worth up to two match points
					if (playsForBoardAndAxis.length > 1)
					{
						// Each scored play is compared with every other for up to 2 points, so
						// with 4 scored plays the top is (4 − 1) × 2 = 6; with one or zero scored
						// plays the entry stays 0.
						denominatorsForAxesForBoards[b][a.ordinal()] = (playsForBoardAndAxis.length - 1) * 2;
					}

					// Compacts the scored plays and their scores to the front of the scratch
					// buffers in their original order, so index i in both refers to the same play.
					int scoredIndex = 0;
					i = 0;
					for (HandInfo play : plays)
					{
						if (effectiveScores[i] != Scoring.outlandishScore)
						{
							playsForBoardAndAxis[scoredIndex] = play;
							unadjustedScores[scoredIndex] = effectiveScores[i];
							scoredIndex++;
							// dataForAxesForBoards is keyed by board, then by axis
							dataForAxesForBoards[b][a.ordinal()] += effectiveScores[i];
						}
						i++;
					}
					
					// Mean over the scored plays, e.g. 420, 420, 170 and −50 sum to 960 and
					// average 240; with fewer than two scores there is nothing to compare against
					// and the outlandish marker is stored.
					if (numberOfAdjustedScores > 1)
					{
						dataForAxesForBoards[b][a.ordinal()] /= new Integer(numberOfAdjustedScores).floatValue();
					}
					else
					{
						dataForAxesForBoards[b][a.ordinal()] = Scoring.outlandishScore;
					}
					
					// Unlike the mean above, this one is kept for a single scored play and marked
					// outlandish only when none is scored.
					if (numberOfAdjustedScores <= 0)
					{
						meanAggregatePointsForAxesForBoards[b][a.ordinal()] = Scoring.outlandishScore;
					}
					else
					{
						for (i = 0; i < numberOfAdjustedScores; i++)
						{
							meanAggregatePointsForAxesForBoards[b][a.ordinal()] += unadjustedScores[i];
						}
						meanAggregatePointsForAxesForBoards[b][a.ordinal()] /= new Integer(numberOfAdjustedScores).floatValue();
					}

		            // Only persons seated at a scored play lose the outlandish marker; everyone
		            // else keeps it for this board.
		            for (i = 0; i < numberOfAdjustedScores; i++)
					{
						personIndexNS = playsForBoardAndAxis[i].getFirstPersonNumberWhoPlayedAxis(a);
						personIndexEW = playsForBoardAndAxis[i].getSecondPersonNumberWhoPlayedAxis(a);

						matchPointsForPersonsForBoards[b][personIndexNS] = 0;
						crossIMPsForPersonsForBoards[b][personIndexNS] = 0;
						butlerIMPsForPersonsForBoards[b][personIndexNS] = 0;
						aggregatePointsForPersonsForBoards[b][personIndexNS] = 0;
	
						matchPointsForPersonsForBoards[b][personIndexEW] = 0;
						crossIMPsForPersonsForBoards[b][personIndexEW] = 0;
						butlerIMPsForPersonsForBoards[b][personIndexEW] = 0;
						aggregatePointsForPersonsForBoards[b][personIndexEW] = 0;
					}

		            // Each scored play i is compared with every later play j, so every unordered
		            // pair is scored exactly once.
		            for (i = 0; i < numberOfAdjustedScores; i++)
					{
						personIndexNS = playsForBoardAndAxis[i].getFirstPersonNumberWhoPlayedAxis(a);
						personIndexEW = playsForBoardAndAxis[i].getSecondPersonNumberWhoPlayedAxis(a);
	
						// Scores are north-south oriented, so east-west persons receive the
						// negated score and a lower north-south result counts in their favour.
						aggregatePointsForPersonsForBoards[b][personIndexNS] += a == Axis.NORTHSOUTH ? unadjustedScores[i] : -unadjustedScores[i];  
						aggregatePointsForPersonsForBoards[b][personIndexEW] += a == Axis.NORTHSOUTH ? unadjustedScores[i] : -unadjustedScores[i];  
						
	                    for (int j = i + 1; j < numberOfAdjustedScores; j++)
	            		{
				    			int iNSPerson = playsForBoardAndAxis[i].getFirstPersonNumberWhoPlayedAxis(a);
				        		int iEWPerson = playsForBoardAndAxis[i].getSecondPersonNumberWhoPlayedAxis(a);
					    		int jNSPerson = playsForBoardAndAxis[j].getFirstPersonNumberWhoPlayedAxis(a);
					        	int jEWPerson = playsForBoardAndAxis[j].getSecondPersonNumberWhoPlayedAxis(a);
	
							// A higher north-south score earns 2 for play i's persons on the
							// north-south axis and for play j's on the east-west axis; ties give 1
							// to all four. With 420, 420, 170 and −50 the north-south totals are
							// 5, 5, 2 and 0, summing to 12 = 4 × 3.
							if (unadjustedScores[i] > unadjustedScores[j])
							{
								matchPointsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? iNSPerson : jNSPerson] += 2;
								matchPointsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? iEWPerson : jEWPerson] += 2;
							}
							else if (unadjustedScores[i] < unadjustedScores[j])
							{
								matchPointsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? jNSPerson : iNSPerson] += 2;
								matchPointsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? jEWPerson : iEWPerson] += 2;
							}
							else
							{
								matchPointsForPersonsForBoards[b][iNSPerson] += 1;
								matchPointsForPersonsForBoards[b][iEWPerson] += 1;
								matchPointsForPersonsForBoards[b][jNSPerson] += 1;
								matchPointsForPersonsForBoards[b][jEWPerson] += 1;
							}
							
	                        // cross imps are per person, as the difference between this pair's imps score against all other pairs
							float impsDifference = new Integer(Scoring.getImpsFromAggregate(unadjustedScores[i] - unadjustedScores[j])).floatValue();
							crossIMPsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? iNSPerson : jNSPerson] += impsDifference;
							crossIMPsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? iEWPerson : jEWPerson] += impsDifference;
							crossIMPsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? jNSPerson : iNSPerson] -= impsDifference;
							crossIMPsForPersonsForBoards[b][a == Axis.NORTHSOUTH ? jEWPerson : iEWPerson] -= impsDifference;
	                	}
	
		            // Butler IMPs for play i are the IMPs of its score's departure from the board
		            // mean, negated on the east-west axis; both persons of the play get the same
		            // value, replacing the zero set above.
		            if (dataForAxesForBoards[b][a.ordinal()] != Scoring.outlandishScore)
					{
						int butlerIMPsFromPersonsBoardAndAxisDepartureFromMean = a == Axis.NORTHSOUTH ?
								 Scoring.getImpsFromAggregate(unadjustedScores[i] - dataForAxesForBoards[b][a.ordinal()])
								:-Scoring.getImpsFromAggregate(unadjustedScores[i] - dataForAxesForBoards[b][a.ordinal()]);
						butlerIMPsForPersonsForBoards[b][personIndexNS] = butlerIMPsFromPersonsBoardAndAxisDepartureFromMean;
						butlerIMPsForPersonsForBoards[b][personIndexEW] = butlerIMPsFromPersonsBoardAndAxisDepartureFromMean;
						
						
						// average IMPs against others
						crossIMPsForPersonsForBoards[b][personIndexNS] = crossIMPsForPersonsForBoards[b][personIndexNS] / new Integer(numberOfAdjustedScores - 1).floatValue();
						crossIMPsForPersonsForBoards[b][personIndexEW] = crossIMPsForPersonsForBoards[b][personIndexEW] / new Integer(numberOfAdjustedScores - 1).floatValue();
					}
					else
					{
						// With fewer than two scored plays there is no mean and no opponent, so
						// both IMP forms are marked as no result.
						butlerIMPsForPersonsForBoards[b][personIndexNS] = Scoring.outlandishScore;
						butlerIMPsForPersonsForBoards[b][personIndexEW] = Scoring.outlandishScore;

						crossIMPsForPersonsForBoards[b][personIndexNS] = Scoring.outlandishScore;
						crossIMPsForPersonsForBoards[b][personIndexEW] = Scoring.outlandishScore;
					}

				}

		            // Second pass over all plays, including unscored ones: a play whose effective
		            // score is outlandish may carry an adjustment that sets its persons' board
		            // values directly.
		            for (i = 0; i < effectiveScores.length; i++)
					{
						if (effectiveScores[i] == Scoring.outlandishScore)  
						{
							// not all boards are played in both directions
							if (plays[i] != null)
							{
								// On the north-south axis the north and south adjustments apply,
								// on the east-west axis east and west; only the first entry of
								// each adjustment's type and adjustedScoreList is read.
								Adjustment nsAdjustment = a == Axis.NORTHSOUTH ? plays[i].nAdjustment : plays[i].eAdjustment;
								Adjustment ewAdjustment = a == Axis.NORTHSOUTH ? plays[i].sAdjustment : plays[i].wAdjustment;
								if (nsAdjustment == null || ewAdjustment == null)
								{
									;	// nothing to adjust
								}
								else if (!nsAdjustment.isValid() || !ewAdjustment.isValid())
								{
									throw new AdjustmentException("Invalid adjustment");
								}				
								else
								{
									// Only these two persons are assigned; match points, cross
									// IMPs and Butler IMPs not set by the chosen branch stay
									// outlandish, as no reset to zero was made for an unscored
									// play.
									personIndexNS = plays[i].getFirstPersonNumberWhoPlayedAxis(a);
									personIndexEW = plays[i].getSecondPersonNumberWhoPlayedAxis(a);
									
									float matchPointsForAdjustmentNS;
									float matchPointsForAdjustmentEW;

									if (!nsAdjustment.isValid() || !ewAdjustment.isValid())
									{
										throw new AdjustmentException("Invalid adjustment");
									}				

							        // Both sides must carry the same adjustment type: weighted
							        // points set aggregate points, weighted match points set match
							        // points as given, and any other combination throws
							        // AdjustmentException.
							        if (nsAdjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE && ewAdjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE)
							        {
							        	aggregatePointsForPersonsForBoards[b][personIndexNS] = nsAdjustment.adjustedScoreList[0][0];
							        	aggregatePointsForPersonsForBoards[b][personIndexEW] = ewAdjustment.adjustedScoreList[0][0];
							        }
							        else if (nsAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE && ewAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
							        {                            		
							            matchPointsForAdjustmentNS = nsAdjustment.adjustedScoreList[0][0];
							            matchPointsForAdjustmentEW = ewAdjustment.adjustedScoreList[0][0];
							            
							            matchPointsForPersonsForBoards[b][personIndexNS] = matchPointsForAdjustmentNS;
							            matchPointsForPersonsForBoards[b][personIndexEW] = matchPointsForAdjustmentEW;
							        }
							        else if (nsAdjustment.type[0] == AdjustmentType.BANISHTYPE && ewAdjustment.type[0] == AdjustmentType.BANISHTYPE)
							        {
							        	// Banished plays get half the board's top, e.g. 50% of a
							        	// denominator of 8 gives 4 match points each.
							        	matchPointsForPersonsForBoards[b][personIndexNS] = denominatorsForAxesForBoards[b][a.ordinal()] * 50f / 100f;
							        	matchPointsForPersonsForBoards[b][personIndexEW] = denominatorsForAxesForBoards[b][a.ordinal()] * 50f / 100f;                            	
							        }
							        else if (nsAdjustment.type[0] == AdjustmentType.PERCENTTYPE && ewAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
							        {
							            // Percent adjustments scale the top: 60 with a denominator
							            // of 8 gives 4.8 match points.
							            matchPointsForAdjustmentNS = nsAdjustment.adjustedScoreList[0][0] * denominatorsForAxesForBoards[b][a.ordinal()] / 100f;
							            matchPointsForAdjustmentEW = ewAdjustment.adjustedScoreList[0][0] * denominatorsForAxesForBoards[b][a.ordinal()] / 100f;
							            
							            matchPointsForPersonsForBoards[b][personIndexNS] = matchPointsForAdjustmentNS;
							            matchPointsForPersonsForBoards[b][personIndexEW] = matchPointsForAdjustmentEW;
							        }
							        else
										throw new AdjustmentException("Adjustment incompatible with scoring system");
									
								}
							}
						}
					}
				}
			
			// now determine whether Neuberg correction applies
			if (scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE)
			{		
				// for each board, determine whether missing tables or non-default adjustments exist for either axis.
				for (int b = 0; b < tournament.session.numberOfBoards; b++)
				{
					// Runs after the whole first pass so maxPlayCount is final; plays are fetched
					// again for each board and axis.
					for (Axis a : Axis.values())
					{
						// get all plays
						HandInfo plays[] = tournament.getPlayInfosForBoardAndAxis( b,  a);
						// Starts from every play, scored or not, and drops each whose first north
						// or east adjustment type has an effect other than a pair number and is
						// not weighted points.
						int combinedPlayedDenominator = plays.length;
						
						for (HandInfo play : plays)
						{
							AdjustmentType adjustmentType = play.getFirstAdjustmentTypeForSeat(a == Axis.NORTHSOUTH ? Seat.NORTH : Seat.EAST);
			
							if (adjustmentType != null && adjustmentType.hasEffectOtherThanPairNumber()
									&& adjustmentType != AdjustmentType.WEIGHTEDPOINTSTYPE)
								combinedPlayedDenominator--;
						}
			
						// only adjust matchpoints if anything irregular is present
			            if (combinedPlayedDenominator != maxPlayCount && combinedPlayedDenominator != 0)	// no need for Neuberg correction if no adjustments needed
						{
							// When the count differs from the busiest board's and is not zero,
							// every play's persons get Scoring.getNeubergCorrected(current, count,
							// maxPlayCount), e.g. a board with 5 counted plays against a maximum
							// of 6.
							for (HandInfo play : plays)
							{
								personIndexNS = play.getFirstPersonNumberWhoPlayedAxis(a);
								personIndexEW = play.getSecondPersonNumberWhoPlayedAxis(a);
								
								matchPointsForPersonsForBoards[b][personIndexNS] = 
		                            		Scoring.getNeubergCorrected(matchPointsForPersonsForBoards[b][personIndexNS], combinedPlayedDenominator, maxPlayCount);
								matchPointsForPersonsForBoards[b][personIndexEW] = 
		                            		Scoring.getNeubergCorrected(matchPointsForPersonsForBoards[b][personIndexEW], combinedPlayedDenominator, maxPlayCount);		            			
							}
		            		
		                // The corrected values are on the maxPlayCount scale, so the top becomes
		                // (6 − 1) × 2 = 10 for a maximum of 6 plays.
		                denominatorsForAxesForBoards[b][a.ordinal()] = (maxPlayCount - 1) * 2;
						}
					}
				}
			}
			else if (scoringType == IndividualScoringType.AGGREGATETYPE)
			{
				;	// nothing to do here
			}
			
			// Sums the per-board values into per-person totals, visiting the two persons of every
			// play, scored or not.
			for (int b = 0; b < tournament.session.numberOfBoards; b++)
			{
				for (Axis a : Axis.values())
				{
					HandInfo plays[] = tournament.getPlayInfosForBoardAndAxis( b,  a);
					for (HandInfo play : plays)
					{
						personIndexNS = play.getFirstPersonNumberWhoPlayedAxis(a);
						personIndexEW = play.getSecondPersonNumberWhoPlayedAxis(a);

						aggregatePointsForPersons[personIndexNS] += aggregatePointsForPersonsForBoards[b][personIndexNS];
						if (matchPointsForPersonsForBoards[b][personIndexNS] != Scoring.outlandishScore)
							matchPointsForPersons[personIndexNS] += matchPointsForPersonsForBoards[b][personIndexNS];
						// The board's top is added for every play a person appears in, even when
						// their match-point cell is outlandish, so such a play still adds to the
						// percentage base.
						denominatorsForPersons[personIndexNS] += denominatorsForAxesForBoards[b][a.ordinal()];
						// Butler IMPs are added under the cross-IMP check because the two are
						// marked outlandish together.
						if (crossIMPsForPersonsForBoards[b][personIndexNS] != Scoring.outlandishScore)
						{
							crossIMPsForPersons[personIndexNS] += crossIMPsForPersonsForBoards[b][personIndexNS];
							butlerIMPsForPersons[personIndexNS] += butlerIMPsForPersonsForBoards[b][personIndexNS];
						}
						
						aggregatePointsForPersons[personIndexEW] += aggregatePointsForPersonsForBoards[b][personIndexEW];
						if (matchPointsForPersonsForBoards[b][personIndexEW] != Scoring.outlandishScore)
							matchPointsForPersons[personIndexEW] += matchPointsForPersonsForBoards[b][personIndexEW];
						denominatorsForPersons[personIndexEW] += denominatorsForAxesForBoards[b][a.ordinal()];
						if (crossIMPsForPersonsForBoards[b][personIndexEW] != Scoring.outlandishScore)
						{
							crossIMPsForPersons[personIndexEW] += crossIMPsForPersonsForBoards[b][personIndexEW];
							butlerIMPsForPersons[personIndexEW] += butlerIMPsForPersonsForBoards[b][personIndexEW];
						}										
					}
				}
			}

			// Percentage is match points over the summed tops, e.g. 30 of 60 gives 50; a zero base
			// marks all four score families as no result, which also keeps them out of the
			// handicap and gross-adjustment additions.
			for (int i = 0; i < tournament.session.numberOfPersons; i++)
			{
				if (denominatorsForPersons[i] == 0)
				{
					percentagesForPersons[i] = Scoring.outlandishScore;
					aggregatePointsForPersons[i] = Scoring.outlandishScore;
					crossIMPsForPersons[i] = Scoring.outlandishScore;
					butlerIMPsForPersons[i] = Scoring.outlandishScore;
				}
				else
					percentagesForPersons[i] = matchPointsForPersons[i] * 100 / denominatorsForPersons[i];	// match point percentages
			}
			
	
			// Picks the result family by reference, so scores and matrix share storage with the
			// chosen arrays and the handicap and gross-adjustment additions below reach scores
			// too. Both match-point types use the percentages.
			switch (scoringType)
			{
				case UNCORRECTEDMATCHPOINTSTYPE:			
				case NEUBERGCORRECTEDMATCHPOINTSTYPE:
					scores = percentagesForPersons;
					matrix = matchPointsForPersonsForBoards;
					break;
				case CROSSIMPSTYPE:
					scores = crossIMPsForPersons;
					matrix = crossIMPsForPersonsForBoards;
					break;
				case BUTLERIMPSTYPE:
					scores = butlerIMPsForPersons;
					matrix = butlerIMPsForPersonsForBoards;
					break;
				case AGGREGATETYPE:
					scores = aggregatePointsForPersons;
					matrix = aggregatePointsForPersonsForBoards;
					break;
	
				default:
					// An unhandled scoring type is logged and the activity's onStop is called;
					// scores and matrix then keep whatever an earlier call left in them.
					try
					{
						throw new Exception("Unknown Persons scoring method");
					}
					catch (Exception e)
					{
						e.printStackTrace();
						BrianActivity.activity.onStop();
					}
					break;
			}
			
			// Handicaps are added to every non-outlandish entry of the four score families,
			// bounded by both arrays' lengths; match-point totals and the per-board matrix are
			// left unchanged.
			if (tournament.session.handicaps != null)
			{
				handicaps = tournament.session.getHandicapsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
				for (int i = 0; i < handicaps.length; i++)
				{
					float[][] scoreArrays = { percentagesForPersons, aggregatePointsForPersons, crossIMPsForPersons, butlerIMPsForPersons };
					for (float[] scoreArray : scoreArrays)
					{
						if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
							scoreArray[i] = scoreArray[i] + handicaps[i];
					}
				}	
			}

			// Gross adjustments follow the same rule as handicaps and are added after them.
			if (tournament.session.grossAdjustments != null)
			{
				grossAdjustments = tournament.session.getGrossAdjustmentsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
				for (int i = 0; i < grossAdjustments.length; i++)
				{
					float[][] scoreArrays = { percentagesForPersons, aggregatePointsForPersons, crossIMPsForPersons, butlerIMPsForPersons };
					for (float[] scoreArray : scoreArrays)
					{
						if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
							scoreArray[i] = scoreArray[i] + grossAdjustments[i];
					}
				}	
			}
	
			// Ranks after handicaps and gross adjustments, so both affect the plain standings.
			rankings = Sort.getReverseRankings(scores);
			sortedPlayerIndices = Sort.getReverseSortIndex(scores);
	
			if (tournament.session.hasHandicapsOrStandings())
			{
				// Copied so that the changes below leave scores and the family it came from
				// untouched.
				scoresForMasterpoints = Arrays.copyOf(scores, scores.length);
				
				// Subtracting the handicaps again leaves the masterpoint score as the base result
				// plus any gross adjustment, e.g. 52 with a handicap of 3 and gross of 1 was
				// stored as 56 and becomes 53.
				if (handicaps != null)
				{
					for (int i = 0; i < handicaps.length; i++)
					{
						if (scoresForMasterpoints != null && i < scoresForMasterpoints.length && scoresForMasterpoints[i] != Scoring.outlandishScore)
							scoresForMasterpoints[i] = scoresForMasterpoints[i] - handicaps[i];
					}
				}

				if (tournament.session.tagsForPlayingUnits != null)
				{
					// masterpoints are awarded only to persons with valid standings
					boolHasStandings = tournament.session.getBoolHasStandingsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
					// Persons flagged false are marked outlandish before the masterpoint ranking.
					for (int i = 0; i < boolHasStandings.length; i++)
					{
						if (!boolHasStandings[i])
						{
							if (scoresForMasterpoints != null && i < scoresForMasterpoints.length && scoresForMasterpoints[i] != Scoring.outlandishScore)
								scoresForMasterpoints[i] = Scoring.outlandishScore;
						}
					}	
				}
				rankingsForMasterpoints = Sort.getReverseRankings(scoresForMasterpoints);
				sortedPlayerIndicesForMasterpoints = Sort.getReverseSortIndex(scoresForMasterpoints);
			}
			else
			{
				// Without handicaps or standings the masterpoint view simply shares the plain
				// arrays.
				scoresForMasterpoints = scores;
				rankingsForMasterpoints = rankings;
				sortedPlayerIndicesForMasterpoints = sortedPlayerIndices;
			}	
		}
	}


	/**
	 * Scores a session with split boards: each board is expanded into one entry per tag, each
	 * (board, tag) entry is scored like a whole board in the unsplit path except that Butler IMPs
	 * use a trimmed mean, and the results are summed into the same per-board and per-person arrays
	 * before the same finishing steps run.
	 */
	private void updateFromTournamentWithSplitBoards(Tournament tournament) throws Exception
	{
		// start of split board conversion

		SessionSplitInfo tempSessionSplitInfo = new SessionSplitInfo(tournament.session.sessionSplitInfo);
		tempSessionSplitInfo.defragmentTagsUsingSession(tournament.session);
		
		tournament.populateSplitTags(tempSessionSplitInfo);
		int maximumTagValue = tempSessionSplitInfo.getMaxTag();

		// One list of tags per board; boards beyond the list get an empty list so every board
		// index has an entry.
		ArrayList<ArrayList<Integer>> splitTagsForBoards = tempSessionSplitInfo.splitTagsForBoards();
		// pad with empty arrays if we couldn't fill the session
		while (splitTagsForBoards.size() < tournament.session.numberOfBoards)
		{
			splitTagsForBoards.add(new ArrayList<Integer>());					
		}

        // Tag 0 is put first on every board's list, so even a board with no tags yields one flat
        // entry.
        for (ArrayList<Integer> tboardr : splitTagsForBoards)
        {
			// represent undefined tags as 0
			tboardr.add(0,0);
        }
		
		// count the split tag boards over all boards
		int denominator = 0;
		// Total flat entries: e.g. board 0 with tags [1, 2] becomes [0, 1, 2] and board 1 with
		// none becomes [0], giving 4 entries numbered 0 to 3.
		for (ArrayList<Integer> splitTags : splitTagsForBoards)
		{
			denominator += splitTags.size();
		}

		// Fills the flat index t in board order; in the example t = 0, 1, 2 map to board 0 with
		// tags 0, 1, 2 and t = 3 to board 1 with tag 0.
		boardsForSplitTagBoards = new int[denominator];
		tagsForSplitTagBoards = new int[denominator];

		// The second dimension is maximumTagValue + 1, so every tag in the lists must lie between
		// 0 and the maximum tag.
		splitTagBoardsForBoardsAndTags = new int[tournament.session.numberOfBoards][maximumTagValue + 1];

		int splitTagBoardIndex = 0;
		int boardIndex = 0;
		for (ArrayList<Integer> splitBoards : splitTagsForBoards)
		{
			for (int tag : splitBoards)
			{
				boardsForSplitTagBoards[splitTagBoardIndex] = boardIndex;
				tagsForSplitTagBoards[splitTagBoardIndex] = tag;

				splitTagBoardsForBoardsAndTags[boardIndex][tag] = splitTagBoardIndex;
				splitTagBoardIndex++;
			}
			boardIndex++;
		}

		matchPointsForPersonsForSplitTagBoards = new float[denominator][tournament.session.numberOfPersons];
		crossIMPsForPersonsForSplitTagBoards = new float[denominator][tournament.session.numberOfPersons];
		butlerIMPsForPersonsForSplitTagBoards = new float[denominator][tournament.session.numberOfPersons];
		aggregatePointsForPersonsForSplitTagBoards = new float[denominator][tournament.session.numberOfPersons];
		dataForAxesForSplitTagBoards = new float[denominator][Axis.values().length];
		denominatorsForAxesForSplitTagBoards = new float[denominator][Axis.values().length];
		playCountsForSplitTagBoards = new int[denominator];
		
		// Same outlandish marking as the unsplit path, per flat entry.
		for (float floats[] : matchPointsForPersonsForSplitTagBoards)
			Arrays.fill(floats, Scoring.outlandishScore);
		for (float floats[] : crossIMPsForPersonsForSplitTagBoards)
			Arrays.fill(floats, Scoring.outlandishScore);
		for (float floats[] : butlerIMPsForPersonsForSplitTagBoards)
			Arrays.fill(floats, Scoring.outlandishScore);
		for (float floats[] : dataForAxesForSplitTagBoards)
			Arrays.fill(floats, 0);
		for (float floats[] : denominatorsForAxesForSplitTagBoards)
			Arrays.fill(floats, 0);

		Arrays.fill(playCountsForSplitTagBoards, 0);

		// Per-board arrays are zero-filled here because they only receive sums from the flat
		// entries; a person with no play on a board therefore shows 0 rather than outlandish in
		// the matrix.
		matchPointsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
		crossIMPsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
		butlerIMPsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
		aggregatePointsForPersonsForBoards = new float[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
		dataForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
		denominatorsForAxesForBoards = new float[tournament.session.numberOfBoards][Axis.values().length];
        playCountsForBoards = new int[tournament.session.numberOfBoards];
        
        matchPointsForPersons = new float[tournament.session.numberOfPersons];
		crossIMPsForPersons = new float[tournament.session.numberOfPersons];
        butlerIMPsForPersons = new float[tournament.session.numberOfPersons];
        aggregatePointsForPersons = new float[tournament.session.numberOfPersons];
        denominatorsForPersons = new float[tournament.session.numberOfPersons];
		percentagesForPersons = new float[tournament.session.numberOfPersons];

        for (float floats[] : matchPointsForPersonsForBoards)
			Arrays.fill(floats, 0);
		for (float floats[] : crossIMPsForPersonsForBoards)
			Arrays.fill(floats, 0);
		for (float floats[] : butlerIMPsForPersonsForBoards)
			Arrays.fill(floats, 0);
		for (float floats[] : dataForAxesForBoards)
			Arrays.fill(floats, 0);
		for (float floats[] : denominatorsForAxesForBoards)
			Arrays.fill(floats, 0);

        Arrays.fill(playCountsForBoards, 0);
        Arrays.fill(matchPointsForPersons, 0);
		Arrays.fill(crossIMPsForPersons, 0);
		Arrays.fill(butlerIMPsForPersons, 0);
		Arrays.fill(denominatorsForPersons, 0);
		gamesForPersons = new int[tournament.session.numberOfPersons];
		smallSlamsForPersons = new int[tournament.session.numberOfPersons];
		grandSlamsForPersons = new int[tournament.session.numberOfPersons];
		Arrays.fill(gamesForPersons, 0);
		Arrays.fill(smallSlamsForPersons, 0);
		Arrays.fill(grandSlamsForPersons, 0);
		
		// Declared at method scope because the adjustment loop and the finishing loops reuse it.
		int i; 
		int personIndexNS = -1;
		int personIndexEW = -1;
		
		int effectiveScores[] = null, unadjustedScores[] = null;
		HandInfo playsForBoardTagAndAxis[] = null;

		// Largest play count over every flat entry and axis, used by the Neuberg stage.
		int maxPlayCount = 0;

		for (int t = 0; t < denominator; t++)
		{
			boardIndex = boardsForSplitTagBoards[t];  
			int splitBoardTag = tagsForSplitTagBoards[t];
			for (Axis a : Axis.values())
			{
				// Only plays of this board carrying this tag are compared with each other.
				HandInfo plays[] = tournament.getPlayInfosForBoardTagAndAxis(boardIndex, splitBoardTag, a);

				// Overwritten per axis, so it keeps the last axis's count; these counts are summed
				// per board later.
				playCountsForSplitTagBoards[t] = plays.length;
				if (plays.length > maxPlayCount)
					maxPlayCount = plays.length;
				
				if (effectiveScores == null || effectiveScores.length != plays.length)
					effectiveScores = new int[plays.length];
				
	        	int numberOfAdjustedScores = 0;
	        	
	            i = 0;
				for (HandInfo play : plays)
				{
					effectiveScores[i] = play.getEffectiveNsScore(a);
					if (effectiveScores[i] != Scoring.outlandishScore)
						numberOfAdjustedScores++;

					// Same slam and game tallies as the unsplit path.
					if (play.declarerSeat != null)
					{
						if (play.declarerSeat.getAxis() == a)
						{
							if (play.isGrandSlam())
							{
								grandSlamsForPersons[play.getDeclarerPersonIndex()]++;
								grandSlamsForPersons[play.getDummyPersonIndex()]++;
							}
							else if (play.isSlam())
							{
								smallSlamsForPersons[play.getDeclarerPersonIndex()]++;
								smallSlamsForPersons[play.getDummyPersonIndex()]++;
							}
							else if (play.isGame())
							{
								gamesForPersons[play.getDeclarerPersonIndex()]++;
								gamesForPersons[play.getDummyPersonIndex()]++;
							}
						}						
					}

	                i++;
				}

	            // only reallocate when the anticipated length has changed.
	            if (playsForBoardTagAndAxis == null || (playsForBoardTagAndAxis.length != numberOfAdjustedScores) )
	            {
					playsForBoardTagAndAxis = new HandInfo[numberOfAdjustedScores];
					unadjustedScores = new int[numberOfAdjustedScores];
	            }

	            // each comparison is worth up to two match points
				if (playsForBoardTagAndAxis.length > 1)
				{
					// Top per flat entry and axis: 2 × (scored plays − 1).
					denominatorsForAxesForSplitTagBoards[t][a.ordinal()] = (playsForBoardTagAndAxis.length - 1) * 2;
				}

				int scoredIndex = 0;
				i = 0;
				for (HandInfo play : plays)
				{
					if (effectiveScores[i] != Scoring.outlandishScore)
					{
						playsForBoardTagAndAxis[scoredIndex] = play;
						unadjustedScores[scoredIndex] = effectiveScores[i];
						scoredIndex++;
					}
					i++;
				}
				if (numberOfAdjustedScores > 1)
				{
					// trim the top 10% and bottom 10% (rounded to nearest)
					int trimCount = (numberOfAdjustedScores + 5) / 10;
					// The trim drops the same count from each end of the sorted order, so the
					// result is the same whichever way Sort.getSortIndex orders.
					int[] sortedIndexes = Sort.getSortIndex(unadjustedScores);
					for (i = trimCount; i < numberOfAdjustedScores - trimCount; i++)
					{
						dataForAxesForSplitTagBoards[t][a.ordinal()] += unadjustedScores[sortedIndexes[i]];
					}

					// Divides by the untrimmed count, n − 2 × trimCount, which stays at least 1
					// for n ≥ 2; e.g. 14 scores average the middle 12.
					dataForAxesForSplitTagBoards[t][a.ordinal()] /= new Integer(numberOfAdjustedScores - (2 * trimCount)).floatValue();
				}
				else
				{
					dataForAxesForSplitTagBoards[t][a.ordinal()] = Scoring.outlandishScore;
				}

				// reset the entries of persons who have a score on this split board
	            for (i = 0; i < numberOfAdjustedScores; i++)
				{
					personIndexNS = playsForBoardTagAndAxis[i].getFirstPersonNumberWhoPlayedAxis(a);
					personIndexEW = playsForBoardTagAndAxis[i].getSecondPersonNumberWhoPlayedAxis(a);

					matchPointsForPersonsForSplitTagBoards[t][personIndexNS] = 0;
					crossIMPsForPersonsForSplitTagBoards[t][personIndexNS] = 0;
					butlerIMPsForPersonsForSplitTagBoards[t][personIndexNS] = 0;
					aggregatePointsForPersonsForSplitTagBoards[t][personIndexNS] = 0;

					matchPointsForPersonsForSplitTagBoards[t][personIndexEW] = 0;
					crossIMPsForPersonsForSplitTagBoards[t][personIndexEW] = 0;
					butlerIMPsForPersonsForSplitTagBoards[t][personIndexEW] = 0;
					aggregatePointsForPersonsForSplitTagBoards[t][personIndexEW] = 0;
				}

	            // Pairwise match points, cross IMPs and aggregate points follow exactly the
	            // unsplit rules, within this flat entry.
	            for (i = 0; i < numberOfAdjustedScores; i++)
				{
					personIndexNS = playsForBoardTagAndAxis[i].getFirstPersonNumberWhoPlayedAxis(a);
					personIndexEW = playsForBoardTagAndAxis[i].getSecondPersonNumberWhoPlayedAxis(a);

					aggregatePointsForPersonsForSplitTagBoards[t][personIndexNS] += a == Axis.NORTHSOUTH ? unadjustedScores[i] : -unadjustedScores[i];  
					aggregatePointsForPersonsForSplitTagBoards[t][personIndexEW] += a == Axis.NORTHSOUTH ? unadjustedScores[i] : -unadjustedScores[i];  
					
                    for (int j = i + 1; j < numberOfAdjustedScores; j++)
            		{
			    			int iNSPerson = playsForBoardTagAndAxis[i].getFirstPersonNumberWhoPlayedAxis(a);
			        		int iEWPerson = playsForBoardTagAndAxis[i].getSecondPersonNumberWhoPlayedAxis(a);
				    		int jNSPerson = playsForBoardTagAndAxis[j].getFirstPersonNumberWhoPlayedAxis(a);
				        	int jEWPerson = playsForBoardTagAndAxis[j].getSecondPersonNumberWhoPlayedAxis(a);

						if (unadjustedScores[i] > unadjustedScores[j])
						{
							matchPointsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? iNSPerson : jNSPerson] += 2;
							matchPointsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? iEWPerson : jEWPerson] += 2;
						}
						else if (unadjustedScores[i] < unadjustedScores[j])
						{
							matchPointsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? jNSPerson : iNSPerson] += 2;
							matchPointsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? jEWPerson : iEWPerson] += 2;
						}
						else
						{
							matchPointsForPersonsForSplitTagBoards[t][iNSPerson] += 1;
							matchPointsForPersonsForSplitTagBoards[t][iEWPerson] += 1;
							matchPointsForPersonsForSplitTagBoards[t][jNSPerson] += 1;
							matchPointsForPersonsForSplitTagBoards[t][jEWPerson] += 1;
						}
						
                        // cross imps are per person, as the difference between this pair's imps score against all other pairs
						float impsDifference = new Integer(Scoring.getImpsFromAggregate(unadjustedScores[i] - unadjustedScores[j])).floatValue();
						crossIMPsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? iNSPerson : jNSPerson] += impsDifference;
						crossIMPsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? iEWPerson : jEWPerson] += impsDifference;
						crossIMPsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? jNSPerson : iNSPerson] -= impsDifference;
						crossIMPsForPersonsForSplitTagBoards[t][a == Axis.NORTHSOUTH ? jEWPerson : iEWPerson] -= impsDifference;
                	}

	            // Butler IMPs here measure departure from the trimmed mean, so the extreme scores
	            // at each end do not shift the reference.
	            if (dataForAxesForSplitTagBoards[t][a.ordinal()] != Scoring.outlandishScore)
				{
					int butlerIMPsFromPersonsBoardAndAxisDepartureFromMean = a == Axis.NORTHSOUTH ?
							 Scoring.getImpsFromAggregate(unadjustedScores[i] - dataForAxesForSplitTagBoards[t][a.ordinal()])
							:-Scoring.getImpsFromAggregate(unadjustedScores[i] - dataForAxesForSplitTagBoards[t][a.ordinal()]);
					butlerIMPsForPersonsForSplitTagBoards[t][personIndexNS] = butlerIMPsFromPersonsBoardAndAxisDepartureFromMean;
					butlerIMPsForPersonsForSplitTagBoards[t][personIndexEW] = butlerIMPsFromPersonsBoardAndAxisDepartureFromMean;
					
					// average IMPs against others
					crossIMPsForPersonsForSplitTagBoards[t][personIndexNS] = crossIMPsForPersonsForSplitTagBoards[t][personIndexNS] / new Integer(numberOfAdjustedScores - 1).floatValue();
					crossIMPsForPersonsForSplitTagBoards[t][personIndexEW] = crossIMPsForPersonsForSplitTagBoards[t][personIndexEW] / new Integer(numberOfAdjustedScores - 1).floatValue();
				}
				else
				{
					butlerIMPsForPersonsForSplitTagBoards[t][personIndexNS] = Scoring.outlandishScore;
					butlerIMPsForPersonsForSplitTagBoards[t][personIndexEW] = Scoring.outlandishScore;

					crossIMPsForPersonsForSplitTagBoards[t][personIndexNS] = Scoring.outlandishScore;
					crossIMPsForPersonsForSplitTagBoards[t][personIndexEW] = Scoring.outlandishScore;
				}
			}

	            // Adjustments for unscored plays follow the unsplit rules, writing into this flat
	            // entry.
	            for (i = 0; i < effectiveScores.length; i++)
				{
					if (effectiveScores[i] == Scoring.outlandishScore)  
					{
						// not all boards are played in both directions
						if (plays[i] != null)
						{
							Adjustment nsAdjustment = a == Axis.NORTHSOUTH ? plays[i].nAdjustment : plays[i].eAdjustment;
							Adjustment ewAdjustment = a == Axis.NORTHSOUTH ? plays[i].sAdjustment : plays[i].wAdjustment;
							// Both adjustments null means there is nothing to adjust.
							if (nsAdjustment == null && ewAdjustment == null)
							{
								;	// nothing to adjust
							}
							else if (!nsAdjustment.isValid() || !ewAdjustment.isValid())
							{
								throw new AdjustmentException("Invalid adjustment");
							}				
							else
							{
								personIndexNS = plays[i].getFirstPersonNumberWhoPlayedAxis(a);
								personIndexEW = plays[i].getSecondPersonNumberWhoPlayedAxis(a);
								
						        if (nsAdjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE && ewAdjustment.type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE)
						        {
						        	aggregatePointsForPersonsForSplitTagBoards[t][personIndexNS] = nsAdjustment.adjustedScoreList[0][0];
						        	aggregatePointsForPersonsForSplitTagBoards[t][personIndexEW] = ewAdjustment.adjustedScoreList[0][0];
						        }
						        else if (nsAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE && ewAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
						        {                            		
						        	matchPointsForPersonsForSplitTagBoards[t][personIndexNS] = nsAdjustment.adjustedScoreList[0][0];
						        	matchPointsForPersonsForSplitTagBoards[t][personIndexEW] = ewAdjustment.adjustedScoreList[0][0];
						        }
						        else if (nsAdjustment.type[0] == AdjustmentType.BANISHTYPE && ewAdjustment.type[0] == AdjustmentType.BANISHTYPE)
						        {
						        	// Half the entry's top, e.g. 4 match points each when the top
						        	// is 8.
						        	matchPointsForPersonsForSplitTagBoards[t][personIndexNS] = denominatorsForAxesForSplitTagBoards[t][a.ordinal()] * 50f / 100f;
						        	matchPointsForPersonsForSplitTagBoards[t][personIndexEW] = denominatorsForAxesForSplitTagBoards[t][a.ordinal()] * 50f / 100f;
						        }
						        else if (nsAdjustment.type[0] == AdjustmentType.PERCENTTYPE && ewAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
						        {
						        	matchPointsForPersonsForSplitTagBoards[t][personIndexNS] = nsAdjustment.adjustedScoreList[0][0] * denominatorsForAxesForSplitTagBoards[t][a.ordinal()] / 100;
						        	matchPointsForPersonsForSplitTagBoards[t][personIndexEW] = ewAdjustment.adjustedScoreList[0][0] * denominatorsForAxesForSplitTagBoards[t][a.ordinal()] / 100;                            	
						        }
								else
									throw new AdjustmentException("Adjustment incompatible with scoring system");
								
							}
						}
					}
				}
			}
		}
			
		// now determine whether Neuberg correction applies
		if (scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE)
		{		
			// for each board, determine whether missing tables or non-default adjustments exist for either axis.
			for (int t = 0; t < denominator; t++)
			{
				// Neuberg correction runs per flat entry against the single maxPlayCount found
				// over all entries.
				boardIndex = boardsForSplitTagBoards[t];  
				int splitBoardTag = tagsForSplitTagBoards[t]; 
				for (Axis a : Axis.values())
				{
					// get all plays
					HandInfo plays[] = tournament.getPlayInfosForBoardTagAndAxis( boardIndex,  splitBoardTag, a);
					// Same counting rule as the unsplit path: plays whose first north or east
					// adjustment type has an effect other than a pair number and is not weighted
					// points are excluded.
					int combinedPlayedDenominator = plays.length;
					
					for (HandInfo play : plays)
					{
						AdjustmentType adjustmentType = play.getFirstAdjustmentTypeForSeat(a == Axis.NORTHSOUTH ? Seat.NORTH : Seat.EAST);
		
						if (adjustmentType != null && adjustmentType.hasEffectOtherThanPairNumber()
								&& adjustmentType != AdjustmentType.WEIGHTEDPOINTSTYPE)
							combinedPlayedDenominator--;
					}
		
					// only adjust matchpoints if anything irregular is present
		            if (combinedPlayedDenominator != maxPlayCount && combinedPlayedDenominator != 0)	// no need for Neuberg correction if no adjustments needed
					{
						for (HandInfo play : plays)
						{
							personIndexNS = play.getFirstPersonNumberWhoPlayedAxis(a);
							personIndexEW = play.getSecondPersonNumberWhoPlayedAxis(a);
							
							matchPointsForPersonsForSplitTagBoards[t][personIndexNS] = 
	                            		Scoring.getNeubergCorrected(matchPointsForPersonsForSplitTagBoards[t][personIndexNS], combinedPlayedDenominator, maxPlayCount);
							matchPointsForPersonsForSplitTagBoards[t][personIndexEW] = 
	                            		Scoring.getNeubergCorrected(matchPointsForPersonsForSplitTagBoards[t][personIndexEW], combinedPlayedDenominator, maxPlayCount);		            			
						}
	            		
	                // The entry's top moves to the maxPlayCount scale to match the corrected
	                // values.
	                denominatorsForAxesForSplitTagBoards[t][a.ordinal()] = (maxPlayCount - 1) * 2;
					}
				}
			}
		}
		else if (scoringType == IndividualScoringType.AGGREGATETYPE)
		{
			;	// nothing to do here
		}
		
		// sum the split board results into the per-board and per-person totals
		
		for (int t = 0; t < denominator; t++)
		{
			// Folds each flat entry into its board and into the persons' totals; several tags of
			// one board add together in the per-board matrix.
			boardIndex = boardsForSplitTagBoards[t];  
			int splitBoardTag = tagsForSplitTagBoards[t];

			// Adds this entry's play count, itself the last axis's count, to its board.
			playCountsForBoards[boardIndex] += playCountsForSplitTagBoards[t];
			for (Axis a : Axis.values())
			{
				HandInfo pairsPlaying[] = tournament.getPlayInfosForBoardTagAndAxis(boardIndex, splitBoardTag, a);
				
				for (HandInfo pair : pairsPlaying)
				{
					// Both persons of each play are handled the same way.
					int pairNumbers[] = new int[2];
					pairNumbers[0] = pair.getFirstPersonNumberWhoPlayedAxis(a);
					pairNumbers[1] = pair.getSecondPersonNumberWhoPlayedAxis(a);

					for (int p : pairNumbers)
					{
						// Outlandish cells are skipped for match points, so a person with no
						// result on a tag adds nothing.
						if (matchPointsForPersonsForSplitTagBoards[t][p] != Scoring.outlandishScore)
						{
							matchPointsForPersons[p] = matchPointsForPersons[p] + matchPointsForPersonsForSplitTagBoards[t][p];
							matchPointsForPersonsForBoards[boardIndex][p] += matchPointsForPersonsForSplitTagBoards[t][p];
						}
						aggregatePointsForPersons[p] = aggregatePointsForPersons[p] + aggregatePointsForPersonsForSplitTagBoards[t][p];
						aggregatePointsForPersonsForBoards[boardIndex][p] += aggregatePointsForPersonsForSplitTagBoards[t][p];
						// The entry's top is added for each appearance, scored or not, forming the
						// percentage base.
						denominatorsForPersons[p] += denominatorsForAxesForSplitTagBoards[t][a.ordinal()];
						// Butler IMPs are folded in under the cross-IMP check, as the two are
						// marked together.
						if (crossIMPsForPersonsForSplitTagBoards[t][p] != Scoring.outlandishScore)
						{
							crossIMPsForPersons[p] += crossIMPsForPersonsForSplitTagBoards[t][p];
							crossIMPsForPersonsForBoards[boardIndex][p] += crossIMPsForPersonsForSplitTagBoards[t][p];
							butlerIMPsForPersons[p] = butlerIMPsForPersons[p] + butlerIMPsForPersonsForSplitTagBoards[t][p];
							butlerIMPsForPersonsForBoards[boardIndex][p] += butlerIMPsForPersonsForSplitTagBoards[t][p];
						}
					}
				}
			}

		}

		// Same percentage rule as the unsplit path.
		for (int p = 0; p < tournament.session.numberOfPersons; p++)
		{
			if (denominatorsForPersons[p] == 0)
			{
				percentagesForPersons[p] = Scoring.outlandishScore;
				aggregatePointsForPersons[p] = Scoring.outlandishScore;
				crossIMPsForPersons[p] = Scoring.outlandishScore;
				butlerIMPsForPersons[p] = Scoring.outlandishScore;
			}
			else
				percentagesForPersons[p] = matchPointsForPersons[p] * 100 / denominatorsForPersons[p];	// match point percentages
		}

		// Same choice by reference as the unsplit path.
		switch (scoringType)
		{
			case UNCORRECTEDMATCHPOINTSTYPE:			
			case NEUBERGCORRECTEDMATCHPOINTSTYPE:
				scores = percentagesForPersons;
				matrix = matchPointsForPersonsForBoards;
				break;
			case CROSSIMPSTYPE:
				scores = crossIMPsForPersons;
				matrix = crossIMPsForPersonsForBoards;
				break;
			case BUTLERIMPSTYPE:
				scores = butlerIMPsForPersons;
				matrix = butlerIMPsForPersonsForBoards;
				break;
			case AGGREGATETYPE:
				scores = aggregatePointsForPersons;
				matrix = aggregatePointsForPersonsForBoards;
				break;
			default:
				try
				{
					throw new Exception("Unknown Persons scoring method");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					BrianActivity.activity.onStop();
				}
				break;
		}
		
		// Handicaps and gross adjustments are added to the four score families exactly as in the
		// unsplit path.
		if (tournament.session.handicaps != null)
		{
			handicaps = tournament.session.getHandicapsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
			for (i = 0; i < handicaps.length; i++)
			{
				float[][] scoreArrays = { percentagesForPersons, aggregatePointsForPersons, crossIMPsForPersons, butlerIMPsForPersons };
				for (float[] scoreArray : scoreArrays)
				{
					if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
						scoreArray[i] = scoreArray[i] + handicaps[i];
				}
			}
		}

		if (tournament.session.grossAdjustments != null)
		{
			grossAdjustments = tournament.session.getGrossAdjustmentsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
			for (i = 0; i < grossAdjustments.length; i++)
			{
				float[][] scoreArrays = { percentagesForPersons, aggregatePointsForPersons, crossIMPsForPersons, butlerIMPsForPersons };
				for (float[] scoreArray : scoreArrays)
				{
					if (scoreArray != null && i < scoreArray.length && scoreArray[i] != Scoring.outlandishScore)
						scoreArray[i] = scoreArray[i] + grossAdjustments[i];
				}
			}
		}

		// Ranking uses the adjusted scores.
		rankings = Sort.getReverseRankings(scores);
		sortedPlayerIndices = Sort.getReverseSortIndex(scores);

		if (tournament.session.hasHandicapsOrStandings())
		{
			scoresForMasterpoints = Arrays.copyOf(scores, scores.length);
			
			// Handicaps are read again from the session and subtracted from the masterpoint copy.
			if (tournament.session.handicaps != null)
			{
				handicaps = tournament.session.getHandicapsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
				for (i = 0; i < handicaps.length; i++)
				{
					if (scoresForMasterpoints != null && i < scoresForMasterpoints.length && scoresForMasterpoints[i] != Scoring.outlandishScore)
						scoresForMasterpoints[i] = scoresForMasterpoints[i] - handicaps[i];
				}
			}

			if (tournament.session.tagsForPlayingUnits != null)
			{
				// masterpoints are awarded only to persons with valid standings
				boolHasStandings = tournament.session.getBoolHasStandingsForPlayingUnitType(PlayingUnitType.INDIVIDUALTYPE);
				// Persons without standings are marked outlandish before the masterpoint ranking.
				for (i = 0; i < boolHasStandings.length; i++)
				{
					if (!boolHasStandings[i])
					{
						if (scoresForMasterpoints != null && i < scoresForMasterpoints.length && scoresForMasterpoints[i] != Scoring.outlandishScore)
							scoresForMasterpoints[i] = Scoring.outlandishScore;
					}
				}	
			}
			rankingsForMasterpoints = Sort.getReverseRankings(scoresForMasterpoints);
			sortedPlayerIndicesForMasterpoints = Sort.getReverseSortIndex(scoresForMasterpoints);
		}
		else
		{
			// Shares the plain results when there are no handicaps or standings.
			scoresForMasterpoints = scores;
			rankingsForMasterpoints = rankings;
			sortedPlayerIndicesForMasterpoints = sortedPlayerIndices;
		}	
	}

	/**
	 * Splits scores into sideCount equal consecutive blocks and sums each block, e.g. 8 scores and
	 * 2 sides give indices 0 to 3 and 4 to 7. It returns null when the count does not divide
	 * evenly, and a sideCount of 0 throws ArithmeticException from the remainder.
	 */
	@Override
	public float[] getSideScoresForSideCount(int sideCount)
	{
		float numbers[] = getScores();
		
		if (numbers.length % sideCount != 0)
			return null;
		else
		{
			int number = 0;
			
			float sideScores[] = new float[sideCount];
			Arrays.fill(sideScores, 0);
			
			int entrantsPerSide = numbers.length / sideCount;
			for (int i = 0; i < sideCount; i++)
			{
				// each side starts at its own block of entrants
				number = i * entrantsPerSide;
				for (int j = 0; j < entrantsPerSide; j++)
				{
					// One member without a result makes the whole side outlandish, and the rest of
					// that block is skipped.
					if (numbers[number] == Scoring.outlandishScore)
					{
						sideScores[i] = Scoring.outlandishScore; 
						break;
					}
					sideScores[i] += numbers[number];
					number++;
				}
			}
			return sideScores;
		}
	}

	@Override
	public int[] getSideRankingsForSideCount(int sideCount)
	{
		// Passes the side scores, which may be null, straight to Sort.getReverseRankings.
		return Sort.getReverseRankings(getSideScoresForSideCount(sideCount));
	}

	/**
	 * Victory-point views of an individual event reuse the plain sort index, rankings and scores,
	 * and their masterpoint counterparts.
	 */
	@Override
	public int[] getVictoryPointSortIndex()
	{
		return sortedPlayerIndices;
	}

	@Override
	public int[] getVictoryPointRankings()
	{
		return (getRankings());
	}

	@Override
	public float[] getVictoryPointScores()
	{
		return (getScores());
	}

	@Override
	public int[] getVictoryPointSortIndexForMasterpoints()
	{
		return (getSortedPlayerIndicesForMasterpoints());
	}

	@Override
	public int[] getVictoryPointRankingsForMasterpoints()
	{
		return (getRankingsForMasterpoints());
	}

	@Override
	public float[] getVictoryPointScoresForMasterpoints()
	{
		return(getScoresForMasterpoints());
	}

	/**
	 * Returns Scoring.outlandishScore for any person and board.
	 */
	public int getPersonsImpForBoardIndexForPersonIndex(int PersonIndex, int boardIndex)
	{
		return Scoring.outlandishScore;
	}

	/**
	 * Returns Scoring.outlandishScore for any round and pair of units.
	 */
	@Override
	public float getVpsForUnitVsUnitInRound(int round, int unit1, int unit2)
	{
		return Scoring.outlandishScore;
	}
	
}
