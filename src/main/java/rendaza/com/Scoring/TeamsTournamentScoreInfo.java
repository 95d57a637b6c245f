/*
 * Turns a teams tournament's hand results into per-board team and pair scores, per-match imps and
 * victory points, team totals with rankings, optional side totals for sides of several teams, and
 * separate masterpoint standings. updateFromTournament is the only method that fills this state.
 * It walks the movement to register matches and pairs up the two tables of each team match per
 * board. It scores each board with the configured teams scoring type and turns match totals into
 * victory points, then adds handicaps, gross adjustments, side results and cross-imp pair scores.
 * The getters return or rank the arrays it leaves behind, so they give null before the first
 * update, and each update replaces the arrays.
 */
package rendaza.com.Scoring;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Exceptions.AdjustmentException;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianActivity;
import rendaza.com.Tournament;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TeamsTournamentScoreInfo implements TournamentScoreInfo
{
	public int [] rankings=null;
	public int [] sortedPlayerIndices=null;
	public int [] vpSortedPlayerIndices=null;
	public float [] scores=null;
	/**
	 * Per-team running total built during an update; at the end scores is set to this same array,
	 * so the two alias each other.
	 */
	public float [] newScores=null;
	public float [] sideScores=null;
	public int [] rankingsForMasterpoints=null;
	public int [] sortedPlayerIndicesForMasterpoints=null;
	public float [] scoresForMasterpoints=null;
	public int [] vpSortedPlayerIndicesForMasterpoints=null;
	/**
	 * Indexed [board][team]; a cell holds the team's imps, raw point difference or board points on
	 * that board, or Scoring.outlandishScore when the board was not compared.
	 */
	public float [][] fteamScoresForBoards=null;
	/**
	 * Indexed [board][pair]; both pairs of a team (pair p and pair p+numberOfPairs/2) get the
	 * team's board value, and unscored cells stay at Scoring.outlandishScore.
	 */
	public int [][] pairScoresForBoards=null;
	/**
	 * Parallel to matchHashes: +1, -1 or 0 for the sign of the imps credited under that hash, and
	 * -2 when the match had no completed board.
	 */
	public int [] matchResultsPMZ;
	/**
	 * Sum of imps the row team earned against the column team; it is filled only for the imps and
	 * Tollemache scoring types, and playCountsForTeamsVsTeams counts the boards behind each cell.
	 */
	public float [][] impsForTeamsVsTeams=null;
	private float [][] vpsFromImpsForTeamsVsTeams=null;
	public int [][] playCountsForTeamsVsTeams=null;
	/**
	 * Victory points per matchHashes entry; entries with no completed board keep the array default
	 * of 0.
	 */
	private float [] victoryPointsForMatches;
	public float [] vpsFromImpsForTeams=null;
	public float [] vpsFromImpsForTeamsForMasterpoints=null;
	public int [] vpMatchResultsPMZ;
	public float [] vpsForSides=null;
	public int [] playCountsForBoards=null;
	public int [] gamesForTeams;
	public int [] smallSlamsForTeams;
	public int [] grandSlamsForTeams;
	public int [] paraIndicesForTeams=null;
	public int [] originalPlayerNumbersForTeams=null;
	public float [] handicaps=null;
	public float [] grossAdjustments=null;
	/**
	 * Only set when the session has handicaps or standings and tags for playing units; otherwise
	 * it keeps whatever an earlier update left.
	 */
	public boolean [] boolHasStandings=null;
	public TeamsScoringType scoringType;
	/**
	 * Used as an ordinal into VictoryPointScale.values(), so a value outside that range makes the
	 * update throw.
	 */
	public int victoryPointScale=0;
	public int [] sideMatchResultsPMZ;
	public int [] sideVpMatchResultsPMZ;
	/**
	 * Cross-imp pair results; null when there are two or fewer tables or when computing them
	 * failed, so callers must check for null.
	 */
	public PairsTournamentScoreInfo pairsScoreInfo;
	private float [] sideVictoryPointsForMatches;
	/**
	 * Each registered match is stored twice, once per team order, and boolShortTriple and
	 * normalBoardCounts are kept at the same indices.
	 */
	public ArrayList<Integer> matchHashes;
	public ArrayList<Boolean> boolShortTriple;
	public ArrayList<Integer> normalBoardCounts;
	/**
	 * One entry per side and key after sorting and removing duplicates; the second team field of
	 * each hash is 0.
	 */
	public ArrayList<Integer> sideMatchHashes;

	@Override
	public int[] getParaIndicesForPlayers()
	{
		return paraIndicesForTeams;
	}

	@Override
	public int[] getOriginalPlayerNumbersForPlayers()
	{
		return originalPlayerNumbersForTeams;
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
	public float[] getScores()
	{
		return scores;
	}

	@Override
	public float[][] getMatrix()
	{
		return fteamScoresForBoards;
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
	public int[] getVictoryPointSortedPlayerIndicesForMasterpoints()
	{
		return vpSortedPlayerIndicesForMasterpoints;
	}

	@Override
	public float[] getScoresForMasterpoints()
	{
		return scoresForMasterpoints;
	}

	@Override
	public int[] getGamesForPlayers()
	{
		return gamesForTeams;
	}

	@Override
	public int[] getSmallSlamsForPlayers()
	{
		return smallSlamsForTeams;
	}

	@Override
	public int[] getGrandSlamsForPlayers()
	{
		return grandSlamsForTeams;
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
	 * Rebuilds all scoring state in a fixed order: register matches, score boards, total matches
	 * into victory points, apply handicaps and gross adjustments, rank, score sides, compute
	 * cross-imp pairs, and last derive masterpoint standings from the finished totals. It throws
	 * when the scoring type is not one of the handled teams types.
	 */
	@SuppressWarnings("unused")
	@Override
	public void updateFromTournament(Tournament tournament) throws Exception
	{
		// A team number is a serial number modulo this count, so pair p and pair p+numberOfTeams
		// belong to the same team; with 8 pairs, pairs 2 and 6 are both team 2.
		int numberOfTeams=tournament.session.numberOfPairs/2;

		int numberOfSides=tournament.session.numberOfSides();
		int teamsPerSide;
		// Parameters up to 4 mean one team per side; larger values are divided by 4, so 8 gives
		// two teams per side and 12 gives three.
		if(tournament.session.higherOrderTeamsParameter<=4)
			teamsPerSide=1;
		else
			teamsPerSide=tournament.session.higherOrderTeamsParameter>>2;

		// A swissBarrier of -1 means no Swiss stage; only when this flag is set can a match be
		// marked as a short triple.
		boolean swissFlag=tournament.session.swissBarrier!=-1;

		playCountsForBoards=new int[tournament.session.numberOfBoards];
		Arrays.fill(playCountsForBoards,0);
		pairScoresForBoards=new int[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
		for(int i=0;i<pairScoresForBoards.length;i++)
			Arrays.fill(pairScoresForBoards[i],Scoring.outlandishScore);
		fteamScoresForBoards=new float[tournament.session.numberOfBoards][numberOfTeams];
		for(int i=0;i<fteamScoresForBoards.length;i++)
			Arrays.fill(fteamScoresForBoards[i],Scoring.outlandishScore);
		// The team-vs-team matrices start at zero on every update, so nothing from an earlier run
		// is carried over.
		impsForTeamsVsTeams=new float[numberOfTeams][numberOfTeams];
		vpsFromImpsForTeamsVsTeams=new float[numberOfTeams][numberOfTeams];
		playCountsForTeamsVsTeams=new int[numberOfTeams][numberOfTeams];
		for(int i=0;i<numberOfTeams;i++)
		{
			Arrays.fill(impsForTeamsVsTeams[i],0);
			Arrays.fill(vpsFromImpsForTeamsVsTeams[i],0);
			Arrays.fill(playCountsForTeamsVsTeams[i],0);
		}
		newScores=new float[numberOfTeams];
		vpsFromImpsForTeams=new float[numberOfTeams];
		Arrays.fill(newScores,0);
		Arrays.fill(vpsFromImpsForTeams,0);

		gamesForTeams=new int[numberOfTeams];
		smallSlamsForTeams=new int[numberOfTeams];
		grandSlamsForTeams=new int[numberOfTeams];
		Arrays.fill(gamesForTeams,0);
		Arrays.fill(smallSlamsForTeams,0);
		Arrays.fill(grandSlamsForTeams,0);
		
		ArrayList<HandInfo> handInfoArrayList=new ArrayList<>();

		tournament.populateOppositeTeamInfos();

		// Complete results indexed by board and by the team that sat NS at that table; a later
		// table with the same NS team on the same board overwrites the earlier entry.
		HandInfo [][] infos=new HandInfo[tournament.session.numberOfBoards][numberOfTeams];
		//match hashes pack the round number above bit 24 and two team numbers in 12-bit fields
		matchHashes=new ArrayList<>();
		boolShortTriple=new ArrayList<>();
		normalBoardCounts=new ArrayList<>();
		for(int round=0;round<tournament.session.numberOfRounds;round++)
		{
			int [][] table=tournament.session.info[round];
			int normalBoardCount=tournament.session.getNormalBoardCountInRound(round);
			for(int pair=0;pair<tournament.session.numberOfTables;pair++)
			{
				int [] seats=table[pair];
				// Rows no longer than infoOffset list no boards and register no match, but their
				// hands are still collected below.
				if(seats.length>tournament.session.infoOffset)
				{
					int nsTeam=seats[0]% numberOfTeams;
					int ewTeam=seats[1]% numberOfTeams;
					matchHashes.add(TournamentScoreInfo.getMatchHash(round,nsTeam,ewTeam));
					matchHashes.add(TournamentScoreInfo.getMatchHash(round,ewTeam,nsTeam));
					// A match is a short triple only in a Swiss event, and only when the round has
					// no normal board count or the table's board count (seats.length-infoOffset)
					// is below both the normal count and half of it plus 2; with a normal count of
					// 8, a table with 5 boards is short but one with 6 is not.
					boolean shortTriple=swissFlag&&(normalBoardCount==0||(seats.length-tournament.session.infoOffset<normalBoardCount && seats.length-tournament.session.infoOffset<(normalBoardCount>>1)+2));
					// Added twice so the flag stays aligned with the two hashes just added.
					boolShortTriple.add(shortTriple);
					boolShortTriple.add(shortTriple);
					normalBoardCounts.add(normalBoardCount);
					normalBoardCounts.add(normalBoardCount);
				}
				for(int board=0;board<tournament.session.numberOfBoards;board++)
				{
					HandInfo info=tournament.handInfos[round][pair][board];
					if(info!=null&&info.isResultComplete())
					{
						infos[board][info.nsSerialNumberFromMovement% numberOfTeams]=info;
						playCountsForBoards[board]++;
					}
				}
			}
		}
		// Match accumulators parallel to matchHashes; PMZ entries start at -2 so matches without a
		// completed board can be told apart.
		int [] matchImps=new int[matchHashes.size()];
		int [] matchCounts=new int[matchHashes.size()];
		matchResultsPMZ=new int[matchHashes.size()];
		vpMatchResultsPMZ=new int[matchHashes.size()];
		victoryPointsForMatches=new float[matchHashes.size()];	
		Arrays.fill(matchImps,0);
		Arrays.fill(matchCounts,0);
		Arrays.fill(matchResultsPMZ,-2);
		Arrays.fill(vpMatchResultsPMZ,-2);
		// Pairs up each board's two tables of a match: the table where team j sat NS against team
		// k, and the table where k sat NS.
		for(int i=0;i<tournament.session.numberOfBoards;i++)
		{
			for(int j=0;j<numberOfTeams;j++)
			{
				HandInfo info=infos[i][j];
				if(info==null||!info.isResultComplete())
					continue;
				int k=info.ewSerialNumberFromMovement% numberOfTeams;
				// The j<k guard handles each team pairing once per board, from the lower-numbered
				// team's entry, so contract counts and match imps are not doubled.
				if(j<k)
				{
					//agg contract stats
					if(info.contractLevel!=ContractLevel.PASSEDOUTLEVEL)
					{
						if(info.isGrandSlam())
							grandSlamsForTeams[info.getDeclarerIndex()% numberOfTeams]++;
						else if(info.isSlam())
							smallSlamsForTeams[info.getDeclarerIndex()% numberOfTeams]++;
						else if(info.isGame())
							gamesForTeams[info.getDeclarerIndex()% numberOfTeams]++;
					}
					// rightSide is the table where team k held NS; the two infos are linked to
					// each other through oppositeInfo, even when rightSide is still incomplete.
					HandInfo rightSide=infos[i][k];
					if(rightSide!=null)
					{
						info.oppositeInfo=rightSide;
						rightSide.oppositeInfo=info;
						if(rightSide.contractLevel!=ContractLevel.PASSEDOUTLEVEL)
						{
							if(rightSide.isGrandSlam())
								grandSlamsForTeams[rightSide.getDeclarerIndex()% numberOfTeams]++;
							else if(rightSide.isSlam())
								smallSlamsForTeams[rightSide.getDeclarerIndex()% numberOfTeams]++;
							else if(rightSide.isGame())
								gamesForTeams[rightSide.getDeclarerIndex()% numberOfTeams]++;
						}
					}
					if(rightSide!=null&&rightSide.isResultComplete())
					{
						// Both directions are keyed by the lower of the two tables' round numbers,
						// so a match whose tables fall in different rounds is looked up under the
						// earlier one; an unregistered hash gives index -1, and the board then
						// adds to no match total.
						int roundNumberWithLowerMovementNumber=info.roundNumber<rightSide.roundNumber ? info.roundNumber:rightSide.roundNumber;
						int matchHash=TournamentScoreInfo.getMatchHash(roundNumberWithLowerMovementNumber,j,k);
						int matchIndex=matchHashes.indexOf(matchHash);
						int reverseMatchHash=TournamentScoreInfo.getMatchHash(roundNumberWithLowerMovementNumber,k,j);
						int reverseMatchIndex=matchHashes.indexOf(reverseMatchHash);
						// Team j's adjustment comes from this table's NS adjustment or, failing
						// that, rightSide's EW adjustment, and team k's from the mirror seats;
						// only the first adjustment type is checked, and each scoring type below
						// reads only the weighted kind it uses.
						Adjustment leftImpAdjustment = info.nsAdjustment!=null &&info.nsAdjustment.type[0]== AdjustmentType.WEIGHTEDIMPSTYPE
								? info.nsAdjustment
								:rightSide.ewAdjustment!=null &&rightSide.ewAdjustment.type[0]== AdjustmentType.WEIGHTEDIMPSTYPE
								? rightSide.ewAdjustment
								:null;
						Adjustment rightImpAdjustment = info.ewAdjustment!=null &&info.ewAdjustment.type[0]== AdjustmentType.WEIGHTEDIMPSTYPE
								? info.ewAdjustment
								:rightSide.nsAdjustment!=null && rightSide.nsAdjustment.type[0]== AdjustmentType.WEIGHTEDIMPSTYPE
								? rightSide.nsAdjustment
								:null;
						Adjustment leftMpAdjustment = info.nsAdjustment!=null &&info.nsAdjustment.type[0]== AdjustmentType.WEIGHTEDMATCHPOINTSTYPE
								? info.nsAdjustment
								:rightSide.ewAdjustment!=null &&rightSide.ewAdjustment.type[0]== AdjustmentType.WEIGHTEDMATCHPOINTSTYPE
								? rightSide.ewAdjustment
								:null;
						Adjustment rightMpAdjustment = info.ewAdjustment!=null &&info.ewAdjustment.type[0]== AdjustmentType.WEIGHTEDMATCHPOINTSTYPE
								? info.ewAdjustment
								:rightSide.nsAdjustment!=null && rightSide.nsAdjustment.type[0]== AdjustmentType.WEIGHTEDMATCHPOINTSTYPE
								? rightSide.nsAdjustment
								:null;
						Adjustment leftPointsAdjustment = info.nsAdjustment!=null &&info.nsAdjustment.type[0]== AdjustmentType.WEIGHTEDPOINTSTYPE
								? info.nsAdjustment
								:rightSide.ewAdjustment!=null &&rightSide.ewAdjustment.type[0]== AdjustmentType.WEIGHTEDPOINTSTYPE
								? rightSide.ewAdjustment
								:null;
						Adjustment rightPointsAdjustment = info.ewAdjustment!=null &&info.ewAdjustment.type[0]== AdjustmentType.WEIGHTEDPOINTSTYPE
								? info.ewAdjustment
								:rightSide.nsAdjustment!=null && rightSide.nsAdjustment.type[0]== AdjustmentType.WEIGHTEDPOINTSTYPE
								? rightSide.nsAdjustment
								:null;
						int leftImps;
						int rightImps;
						// Aggregate-style types keep the raw point difference: if j's NS pair
						// scores 420 and k's NS pair at the other table scores 400, j gets +20 and
						// k gets -20, unless a weighted points adjustment replaces either value.
						if(scoringType==TeamsScoringType.AGGREGATETYPE||scoringType==TeamsScoringType.ADDTHENIMPTYPE)
						{
							leftImps=info.nsScore-rightSide.nsScore;
							rightImps=-leftImps;
							if(leftPointsAdjustment!=null)
								leftImps=leftPointsAdjustment.adjustedScoreList[0][0];
							if(rightPointsAdjustment!=null)
								rightImps=rightPointsAdjustment.adjustedScoreList[0][0];
							fteamScoresForBoards[i][j]=leftImps;
							fteamScoresForBoards[i][k]=rightImps;
							pairScoresForBoards[i][j]=leftImps;
							pairScoresForBoards[i][k]=rightImps;
							// The second pair of a team is half the pair count away; with 8 pairs,
							// team 1's other pair is pair 5.
							pairScoresForBoards[i][(j+tournament.session.numberOfPairs/2)% tournament.session.numberOfPairs]=leftImps;
							pairScoresForBoards[i][(k+tournament.session.numberOfPairs/2)% tournament.session.numberOfPairs]=rightImps;
						}
						else if(scoringType==TeamsScoringType.IMPSTYPE||scoringType==TeamsScoringType.TOLLEMACHETYPE)
						{
							// Both the imps and Tollemache types fill the team-vs-team matrices,
							// but only the imps type writes pair scores here; Tollemache pair
							// cells are filled later by the side cross-imp pass.
							leftImps=Scoring.getImpsFromAggregate(info.nsScore-rightSide.nsScore);
							rightImps=-leftImps;
							if(leftImpAdjustment!=null)
								leftImps=leftImpAdjustment.adjustedScoreList[0][0];
							if(rightImpAdjustment!=null)
								rightImps=rightImpAdjustment.adjustedScoreList[0][0];
							impsForTeamsVsTeams[j][k]+=leftImps;
							impsForTeamsVsTeams[k][j]+=rightImps;
							playCountsForTeamsVsTeams[j][k]++;
							playCountsForTeamsVsTeams[k][j]++;
							fteamScoresForBoards[i][j]=leftImps;
							fteamScoresForBoards[i][k]=rightImps;
							if(scoringType==TeamsScoringType.IMPSTYPE)
							{
								pairScoresForBoards[i][j]=leftImps;
								pairScoresForBoards[i][k]=rightImps;
								pairScoresForBoards[i][(j+tournament.session.numberOfPairs/2)% tournament.session.numberOfPairs]=leftImps;
								pairScoresForBoards[i][(k+tournament.session.numberOfPairs/2)% tournament.session.numberOfPairs]=rightImps;
							}
						}
						else if(scoringType==TeamsScoringType.POINTABOARDMPZTYPE||scoringType==TeamsScoringType.POINTABOARDTOZTYPE)
						{
							int comparison;
							if(scoringType==TeamsScoringType.POINTABOARDMPZTYPE)
							{
								// MPZ gives +1, -1 or 0 for a win, loss or tie; TOZ gives 3 to the
								// winner and 0 to the loser, and 1 to each team on a tie.
								comparison=info.nsScore>rightSide.nsScore ? 1:info.nsScore<rightSide.nsScore ? -1:0;
								leftImps=comparison;
								rightImps=-leftImps;
							}
							else if(scoringType==TeamsScoringType.POINTABOARDTOZTYPE)
							{
								comparison=info.nsScore>rightSide.nsScore ? 3:info.nsScore<rightSide.nsScore ? 0:1;
								leftImps=comparison;
								rightImps=comparison==3 ? 0: comparison==0 ? 3:1;
							}
							else
							{
								leftImps=Scoring.outlandishScore;
								rightImps=Scoring.outlandishScore;
							}
							if(leftMpAdjustment!=null)
								leftImps=leftMpAdjustment.adjustedScoreList[0][0];
							if(rightMpAdjustment!=null)
								rightImps=rightMpAdjustment.adjustedScoreList[0][0];
							fteamScoresForBoards[i][j]=leftImps;
							fteamScoresForBoards[i][k]=rightImps;
							pairScoresForBoards[i][j]=leftImps;
							pairScoresForBoards[i][k]=rightImps;
							pairScoresForBoards[i][(j+tournament.session.numberOfPairs/2)% tournament.session.numberOfPairs]=leftImps;
							pairScoresForBoards[i][(k+tournament.session.numberOfPairs/2)% tournament.session.numberOfPairs]=rightImps;
						}
						else
							throw new Exception("Unknown teams scoring method");
						//accumulate the board result into both directions of the match
						if(matchIndex!=-1)
						{
							matchImps[matchIndex]+=leftImps;
							matchCounts[matchIndex]++;
						}
						if(reverseMatchIndex!=-1)
						{
							matchImps[reverseMatchIndex]+=rightImps;
							matchCounts[reverseMatchIndex]++;
						}
					}
				}
			}
		}
		boolean [] teamHasResult=new boolean[numberOfTeams];
		Arrays.fill(teamHasResult,false);
		// Each registered match direction credits the team in bits 12-23 of its hash with the imps
		// stored under that hash; the low 12 bits hold the opponent, and the bits from 24 up hold
		// the round.
		for(int i=0;i<matchHashes.size();i++)
		{
			int matchHash=matchHashes.get(i);
			int nsTeam=matchHash%4096;
			int ewTeam=(matchHash%16777216)>>12;
			int roundNumber=matchHash>>24;
			int numberOfCompletedBoards=matchCounts[i];
			// A match with no completed board keeps its PMZ entries at -2 and its victory points
			// at 0 and credits nothing, so a team with only such matches keeps teamHasResult
			// false.
			if(numberOfCompletedBoards!=0)
			{
				teamHasResult[ewTeam]=true;
				int nsTotalImps=matchImps[i];
				boolean shortTriple=boolShortTriple.get(i);
				newScores[ewTeam]+=nsTotalImps;
				VictoryPointScale vpScale;
				// Short triples swap the default EBU and WBF decimal scales for the short-triple
				// WBF scale; all other scales are used as configured.
				vpScale=VictoryPointScale.values()[victoryPointScale];
				if(shortTriple&&(vpScale==VictoryPointScale.DEFAULTEBUSCALE||vpScale==VictoryPointScale.WBFDECIMALSCALE))
					vpScale=VictoryPointScale.SHORTTRIPLEWBFSCALE;
				// Victory points for the reversed imps are worked out only to compare the two for
				// vpMatchResultsPMZ; only the credited team's share is stored and totalled.
				float nsVictoryPoints=vpScale.fromImpsAndMatchSize(nsTotalImps,numberOfCompletedBoards);
				float ewVictoryPoints=vpScale.fromImpsAndMatchSize(-nsTotalImps,numberOfCompletedBoards);
				matchResultsPMZ[i]=nsTotalImps>0 ? 1 : nsTotalImps<0 ? -1 :0;
				vpMatchResultsPMZ[i]=nsVictoryPoints>ewVictoryPoints ? 1 : nsVictoryPoints<ewVictoryPoints ? -1 : 0;
				victoryPointsForMatches[i]=nsVictoryPoints;
				// Indexed [credited team][opponent], matching how the totals are credited.
				vpsFromImpsForTeamsVsTeams[ewTeam][nsTeam]+=nsVictoryPoints;
				vpsFromImpsForTeams[ewTeam]+=nsVictoryPoints;
			}
		}
		//put in -200001.0 when no matches
		for(int i=0;i<numberOfTeams;i++)
			if(!teamHasResult[i])
				newScores[i]=Scoring.outlandishFloatScore;
		//put in handicaps if present
		if(tournament.session.handicaps!=null)
		{
			handicaps=new float[numberOfTeams];
			for(int i=0;i<handicaps.length;i++)
			{
				if(i<tournament.session.handicaps.length)
				{
					handicaps[i]=(float)tournament.session.handicaps[i];
					float [][] vpScoreArrayList={vpsFromImpsForTeams,newScores};
					for(float [] vpScoreArray : vpScoreArrayList)
						if(vpScoreArray!=null&&i<vpScoreArray.length&&vpScoreArray[i]!=Scoring.outlandishFloatScore)
							vpScoreArray[i]+=handicaps[i];
				}
				else
					handicaps[i]=0;
			}
		}
		//put in gross adjustments if present
		if(tournament.session.grossAdjustments!=null)
		{
			grossAdjustments=new float[numberOfTeams];
			for(int i=0;i<grossAdjustments.length;i++)
			{
				if(i<tournament.session.grossAdjustments.length)
				{
					grossAdjustments[i]=(float)tournament.session.grossAdjustments[i];
					float [][] vpScoreArrayList={vpsFromImpsForTeams,newScores};
					for(float [] vpScoreArray : vpScoreArrayList)
						if(vpScoreArray!=null&&i<vpScoreArray.length&&vpScoreArray[i]!=Scoring.outlandishFloatScore)
							vpScoreArray[i]+=grossAdjustments[i];
				}
				else
					grossAdjustments[i]=0;
			}
		}
		// scores and newScores become the same array, so a later write through either one is seen
		// through both.
		scores=newScores;
		rankings=Sort.getReverseRankings(scores);
		sortedPlayerIndices=Sort.getReverseSortIndex(scores);
		vpSortedPlayerIndices=Sort.getReverseSortIndex(vpsFromImpsForTeams);

		//do sides processing if multi-team sides
		if(teamsPerSide>1)
		{
			sideMatchHashes=new ArrayList<>();
			// Holds, for each side and board, the key of that side's match; it starts as the board
			// number and is overwritten for every board the side plays.
			int [][] sideBoardRounds=new int[numberOfSides][tournament.session.numberOfBoards];
			for(int i=0;i<numberOfSides;i++)
				for(int j=0;j<tournament.session.numberOfBoards;j++)
					sideBoardRounds[i][j]=j;
			//make List of matchHashes by sidenumbers
			for(int[][] table:tournament.session.info)
			{
				for(int [] seats:table)
				{
					if(seats.length>tournament.session.infoOffset)
					{
						int nsTeam=seats[0]% numberOfTeams;
						int ewTeam=seats[1]% numberOfTeams;
						// The key is the first board listed at the table (seats[infoOffset]), and
						// every board in the row is tagged with it for both sides, so all boards
						// of one table share one key.
						int roundNumber=seats[tournament.session.infoOffset];
						int nsSideNumber=nsTeam/teamsPerSide;
						int ewSideNumber=ewTeam/teamsPerSide;
						for(int j=tournament.session.infoOffset;j<seats.length;j++)
						{
							sideBoardRounds[nsSideNumber][seats[j]]=roundNumber;
							sideBoardRounds[ewSideNumber][seats[j]]=roundNumber;
						}
						sideMatchHashes.add(TournamentScoreInfo.getMatchHash(roundNumber,nsSideNumber,0));
						sideMatchHashes.add(TournamentScoreInfo.getMatchHash(roundNumber,ewSideNumber,0));
					}
				}
			}
			// Sorting puts equal hashes next to each other, and removing from the end backwards
			// keeps the indices still to be checked valid.
			Collections.sort(sideMatchHashes);
			for(int i=sideMatchHashes.size()-1;i>=1;i--)
			{
				if(sideMatchHashes.get(i).equals(sideMatchHashes.get(i-1)))
					sideMatchHashes.remove(i);
			}
			int [] sideMatchCounts=new int[sideMatchHashes.size()];
			float [] sideMatchImps=new float[sideMatchHashes.size()];
			Arrays.fill(sideMatchCounts,0);
			Arrays.fill(sideMatchImps,0);
			sideMatchResultsPMZ=new int[matchHashes.size()];
			sideVpMatchResultsPMZ=new int[matchHashes.size()];
			sideVictoryPointsForMatches=new float[matchHashes.size()];
			int [] vpStyleRounds={0,0};
			for(int[][] table:tournament.session.info)
			{
				for(int [] seats:table)
				{
					if(seats.length>tournament.session.infoOffset)
					{
						vpStyleRounds[0]=seats[0]% numberOfTeams/teamsPerSide;
						vpStyleRounds[1]=seats[1]% numberOfTeams/teamsPerSide;
					}
				}
			}
			sideScores=new float[numberOfSides];
			Arrays.fill(sideScores,0);
			// Tollemache: on each board, every table is cross-imped against every table where the
			// same two sides sat the other way round, and the imps go to side totals, side matches
			// and the four pairs involved.
			if(scoringType==TeamsScoringType.TOLLEMACHETYPE)
			{
				//set up interTeam comparisons for pair scores
				for(int i=0;i<tournament.session.numberOfBoards;i++)
				{
					//clear the impable lists before rebuilding them
					for(int j=0;j<tournament.session.numberOfRounds;j++)
						for(int k=0;k<tournament.session.numberOfTables;k++)
						{
							// The impable lists of every hand on the board are emptied first, so
							// repeated updates do not pile up stale links.
							HandInfo info=tournament.handInfos[j][k][i];
							if(info!=null)
							{
								info.nsImpableInfos.clear();
								info.ewImpableInfos.clear();
							}
						}
					for(int j=0;j<tournament.session.numberOfRounds;j++)
						for(int k=0;k<tournament.session.numberOfTables;k++)
						{
							HandInfo info=tournament.handInfos[j][k][i];
							if(info!=null)
							{
								int nsSideNumber=info.nsSerialNumberFromMovement% numberOfTeams/teamsPerSide;
								int ewSideNumber=info.ewSerialNumberFromMovement% numberOfTeams/teamsPerSide;
								// The guard means two different sides are compared once per pair
								// of tables, from the table where the lower-numbered side held NS,
								// since the mirrored table fails the same test.
								if(ewSideNumber>=nsSideNumber)
								{
									int roundNumber=sideBoardRounds[nsSideNumber][i];
									int nsMatchIndex=sideMatchHashes.indexOf(TournamentScoreInfo.getMatchHash(roundNumber,nsSideNumber,0));
									int ewMatchIndex=sideMatchHashes.indexOf(TournamentScoreInfo.getMatchHash(roundNumber,ewSideNumber,0));
									// Unscored pair cells are reset from the sentinel to 0 so the
									// cross-imps below can be added to them.
									if(pairScoresForBoards[i][info.nsSerialNumberFromMovement]==Scoring.outlandishScore)
										pairScoresForBoards[i][info.nsSerialNumberFromMovement]=0;	
									if(pairScoresForBoards[i][info.ewSerialNumberFromMovement]==Scoring.outlandishScore)
										pairScoresForBoards[i][info.ewSerialNumberFromMovement]=0;	
									for(int l=0;l<tournament.session.numberOfRounds;l++)
										for(int m=0;m<tournament.session.numberOfTables;m++)
										{
											HandInfo isoinfo=tournament.handInfos[l][m][i];
											if(isoinfo!=null)
											{
												int oppositeNsSideNumber=isoinfo.nsSerialNumberFromMovement% numberOfTeams/teamsPerSide;
												int oppositeEwSideNumber=isoinfo.ewSerialNumberFromMovement% numberOfTeams/teamsPerSide;
												if(nsSideNumber==oppositeEwSideNumber&&ewSideNumber==oppositeNsSideNumber)
												{
													info.nsImpableInfos.add(isoinfo);
													info.ewImpableInfos.add(isoinfo);	
													isoinfo.nsImpableInfos.add(info);
													isoinfo.ewImpableInfos.add(info);
													// The NS pair at info gains the imps and its EW pair
													// loses them, while isoinfo's pairs get the
													// opposite, so each comparison sums to zero across
													// the four pairs; the side that held NS at info
													// gains them in sideScores.
													int impresult=Scoring.getImpsFromAggregate(info.nsScore-isoinfo.nsScore);
													sideScores[nsSideNumber]+=impresult;
													sideScores[oppositeNsSideNumber]-=impresult;	
													if(nsMatchIndex!=-1)
														sideMatchImps[nsMatchIndex]+=impresult;
													if(ewMatchIndex!=-1)
														sideMatchImps[ewMatchIndex]-=impresult;
													if(oppositeNsSideNumber==isoinfo.nsSerialNumberFromMovement)
													{
														if(nsMatchIndex!=-1)
															sideMatchCounts[nsMatchIndex]++;
														if(ewMatchIndex!=-1)
															sideMatchCounts[ewMatchIndex]++;
													}
													if(pairScoresForBoards[i][isoinfo.nsSerialNumberFromMovement]==Scoring.outlandishScore)
														pairScoresForBoards[i][isoinfo.nsSerialNumberFromMovement]=0;	
													if(pairScoresForBoards[i][isoinfo.ewSerialNumberFromMovement]==Scoring.outlandishScore)
														pairScoresForBoards[i][isoinfo.ewSerialNumberFromMovement]=0;	
													pairScoresForBoards[i][info.nsSerialNumberFromMovement]+=impresult;
													pairScoresForBoards[i][info.ewSerialNumberFromMovement]-=impresult;	
													pairScoresForBoards[i][isoinfo.nsSerialNumberFromMovement]-=impresult;
													pairScoresForBoards[i][isoinfo.ewSerialNumberFromMovement]+=impresult;
												}
											}
										}
								}
							}
						}
				}					
			}
			else if(scoringType==TeamsScoringType.ADDTHENIMPTYPE)
			{
				// Add-then-imp: each board's raw point differences of all teams in a side are
				// summed first, then that sum is converted to imps once per side; team values of
				// +50 and -10 give a composite of 40 before conversion.
				for(int i=0;i<tournament.session.numberOfBoards;i++)
				{
					float [] sideComposites=new float[numberOfSides];
					Arrays.fill(sideComposites,0);
					for(int j=0;j<numberOfTeams;j++)
					{
						int sideNumber=j/teamsPerSide;
						// Once a side is marked with the sentinel for this board it stays marked,
						// so one unscored team spoils the side's whole composite.
						if(sideComposites[sideNumber]!=Scoring.outlandishFloatScore)
						{
							float value=fteamScoresForBoards[i][j];
							if(value==Scoring.outlandishFloatScore)
								sideComposites[sideNumber]=Scoring.outlandishFloatScore;
							else if(sideComposites[sideNumber]!=Scoring.outlandishFloatScore)
								sideComposites[sideNumber]+=value;
						}
					}
					for(int j=0;j<numberOfSides;j++)
					{
						int roundNumber=sideBoardRounds[j][i];	
						int sideMatchIndex=sideMatchHashes.indexOf(TournamentScoreInfo.getMatchHash(roundNumber,j,0));
						// A side whose total already holds the sentinel is skipped on all later
						// boards, and an unscored composite marks both the side total and that
						// side match with the sentinel.
						if(sideMatchIndex!=-1&&sideScores[j]!=Scoring.outlandishFloatScore)
						{
							float impresult=sideComposites[j];
							if(impresult==Scoring.outlandishFloatScore)
							{
								sideScores[j]=Scoring.outlandishFloatScore;
								sideMatchImps[sideMatchIndex]=Scoring.outlandishFloatScore;
							}
							else
							{
								impresult=Scoring.getImpsFromAggregate(impresult);
								sideScores[j]+=impresult;
								sideMatchImps[sideMatchIndex]+=impresult;
								sideMatchCounts[sideMatchIndex]++;
							}
						}
					}
				}				
			}
			else
			{
				// Other types: side totals are sums of consecutive blocks of team totals, with the
				// block size taken as team count over side count, and a team holding the sentinel
				// marks its side.
				sideScores=new float[numberOfSides];
				Arrays.fill(sideScores,0);
				float [] teamScores=getScores();
				int teamsPerSideCount=teamScores.length/numberOfSides;
				for(int i=0,sideListIndex=0;i<numberOfSides;i++)
				{
					if(sideScores[i]==Scoring.outlandishFloatScore)
						continue;
					for(int j=0;j<teamsPerSideCount;j++,sideListIndex++)
					{
						if(teamScores[sideListIndex]==Scoring.outlandishFloatScore)
						{
							sideScores[i]=Scoring.outlandishFloatScore;
							// Moves past the rest of the block, since break skips the loop's own
							// increment; with blocks of 2 and a sentinel at the block's first
							// team, the index jumps from 0 to 2.
							sideListIndex+=teamsPerSideCount-j;
							break;
						}
						sideScores[i]+=teamScores[sideListIndex];
					}	
				}
				// Here board composites go into the side match totals as raw sums of the teams'
				// board values, with no further imp conversion, and sideScores is not changed.
				for(int i=0;i<tournament.session.numberOfBoards;i++)
				{
					float [] sideComposites=new float[numberOfSides];
					Arrays.fill(sideComposites,0);
					for(int j=0;j<numberOfTeams;j++)
					{
						int sideNumber=j/teamsPerSide;
						if(sideComposites[sideNumber]!=Scoring.outlandishFloatScore)
						{
							float value=fteamScoresForBoards[i][j];
							if(value==Scoring.outlandishFloatScore)
								sideComposites[sideNumber]=Scoring.outlandishFloatScore;
							else if(sideComposites[sideNumber]!=Scoring.outlandishFloatScore)
								sideComposites[sideNumber]+=value;
						}
					}
					for(int j=0;j<numberOfSides;j++)
					{
						int roundNumber=sideBoardRounds[j][i];	
						int sideMatchIndex=sideMatchHashes.indexOf(TournamentScoreInfo.getMatchHash(roundNumber,j,0));
						if(sideMatchIndex!=-1&&sideScores[j]!=Scoring.outlandishFloatScore)
						{
							float impresult=sideComposites[j];
							if(impresult==Scoring.outlandishFloatScore)
								sideMatchImps[sideMatchIndex]=Scoring.outlandishFloatScore;
							else
							{
								sideMatchImps[sideMatchIndex]+=impresult;
								sideMatchCounts[sideMatchIndex]++;
							}
						}
					}
				}
			}
			boolean [] sideHasResult=new boolean[numberOfSides];
			Arrays.fill(sideHasResult,false);
			vpsForSides=new float[numberOfSides];
			Arrays.fill(vpsForSides,0);
			//finally put side imp scores above into vp's
			for(int i=0;i<sideMatchCounts.length;i++)
			{
				// Side hashes carry the side in bits 12-23 and 0 in the low bits, so sideB is
				// always 0 and only sideA is credited.
				int sideA=(sideMatchHashes.get(i)%16777216)>>12;
				int sideB=sideMatchHashes.get(i)%4096;
				int numberOfCompletedBoards=sideMatchCounts[i];
				if(numberOfCompletedBoards!=0)
				{
					sideHasResult[sideA]=true;
					int sideImps=(int)(sideMatchImps[i]+.001);
					VictoryPointScale vpScale;
					if(scoringType==TeamsScoringType.TOLLEMACHETYPE)				
						vpScale=VictoryPointScale.TOLLEMACHESCALE;
					else
						vpScale=VictoryPointScale.values()[victoryPointScale];
					// Tollemache keeps its count and uses its own scale; the other types count
					// once per side per board, so the count is multiplied by teams per side, and 7
					// boards with 2 teams per side are scored as a 14-board match.
					numberOfCompletedBoards=scoringType==TeamsScoringType.TOLLEMACHETYPE ? numberOfCompletedBoards:numberOfCompletedBoards*teamsPerSide;
					float sideVps=vpScale.fromImpsAndMatchSize(sideImps, numberOfCompletedBoards);
					float reversedSideVps=vpScale.fromImpsAndMatchSize(-sideImps, numberOfCompletedBoards);
					sideMatchResultsPMZ[i]=sideImps>0 ? 1 : sideImps<0 ? -1 :0;
					sideVpMatchResultsPMZ[i]=sideVps>reversedSideVps ? 1 : sideVps<reversedSideVps ? -1 :0;
					sideVictoryPointsForMatches[i]=sideVps;
					vpsForSides[sideA]+=sideVps;
				}
			}
		}
		//generate pairs scores for crossimp, etc
		if(tournament!=null&&tournament.session!=null&&tournament.session.numberOfTables>2)
		{
			pairsScoreInfo=new PairsTournamentScoreInfo();
			pairsScoreInfo.scoringType=PairsScoringType.CROSSIMPSTYPE;
			try
			{
				pairsScoreInfo.updateFromTournament(tournament);
			}
			catch (AdjustmentException adjustmentException)
			{
				if(BrianActivity.vibrator!=null)
					BrianActivity.vibrator.vibrate(300);
				adjustmentException.printStackTrace();
				BrianActivity.showError("Adjustment exception");
				pairsScoreInfo=null;
			}
			catch (Exception exception)
			{
				if(BrianActivity.vibrator!=null)
					BrianActivity.vibrator.vibrate(300);
				exception.printStackTrace();
				BrianActivity.showError("Pairs scores in teams exception");
				pairsScoreInfo=null;
			}
		}
		//do the masterpoint standings last, since they rely on vpsFromImpsForTeam, etc. 
      	if(tournament.session.hasHandicapsOrStandings())
      	{
      		// The masterpoint totals are copies, so taking handicaps out and blanking teams
      		// without standings leaves the shown scores untouched; gross adjustments stay in.
      		scoresForMasterpoints=Arrays.copyOf(scores,scores.length);
      		vpsFromImpsForTeamsForMasterpoints=Arrays.copyOf(vpsFromImpsForTeams,vpsFromImpsForTeams.length);
    		//need to remove handicaps for masterpoint scores
    		if(handicaps!=null)
    		{
    			for(int i=0;i<handicaps.length;i++)
    			{
    				float [][] vpScoreArrayList={vpsFromImpsForTeamsForMasterpoints,scoresForMasterpoints};
    				for(float [] vpScoreArray : vpScoreArrayList)
    					if(vpScoreArray!=null&&i<vpScoreArray.length&&vpScoreArray[i]!=Scoring.outlandishFloatScore)
    						vpScoreArray[i]-=handicaps[i];
    			}
    			
    		}
    		//now set boolHasStandings based on new session field
    		if(tournament.session.tagsForPlayingUnits!=null)
    		{
    			// Teams whose standings flag is false get the sentinel in both masterpoint totals;
    			// flag entries past the end of those arrays are ignored.
    			boolHasStandings=tournament.session.getBoolHasStandingsForPlayingUnitType(PlayingUnitType.TEAMTYPE);
    			for(int i=0;i<boolHasStandings.length;i++)
    			{
    				float [][] vpScoreArrayList={vpsFromImpsForTeamsForMasterpoints,scoresForMasterpoints};
    				for(float [] vpScoreArray : vpScoreArrayList)
    					if(!boolHasStandings[i]&&vpScoreArray!=null&&i<vpScoreArray.length&&vpScoreArray[i]!=Scoring.outlandishFloatScore)
    						vpScoreArray[i]=Scoring.outlandishFloatScore;
    			}
    		}
    		rankingsForMasterpoints=Sort.getReverseRankings(scoresForMasterpoints);
    		sortedPlayerIndicesForMasterpoints=Sort.getReverseSortIndex(scoresForMasterpoints);
    		vpSortedPlayerIndicesForMasterpoints=Sort.getReverseSortIndex(vpsFromImpsForTeamsForMasterpoints);
      	}
      	else
      	{
      		// Without handicaps or standings, the masterpoint fields share the main arrays, so a
      		// change to one shows in the other.
      		scoresForMasterpoints=scores;
      		rankingsForMasterpoints=rankings;
      		sortedPlayerIndicesForMasterpoints=sortedPlayerIndices;
      		vpsFromImpsForTeamsForMasterpoints=vpsFromImpsForTeams;
      		vpSortedPlayerIndicesForMasterpoints=vpSortedPlayerIndices;
      	}
	}

	@Override
	public int[] getPlayCountsForBoards()
	{
		return playCountsForBoards;
	}

	/**
	 * When the stored side totals do not match the requested count, the team totals stand in if
	 * the team count equals the side count; otherwise the stored array is returned as it is, which
	 * may be null or have another length.
	 */
	@Override
	public float[] getSideScoresForSideCount(int numberOfSides)
	{
		float [] teamScores=getScores();
		if(sideScores==null||sideScores.length!=numberOfSides)
		{
			if(teamScores.length==numberOfSides)
				return teamScores;
			else
				return sideScores;
		}
		else
		{
			return sideScores;
		}
	}
	
	public int [] getSideGamesForSideCount(int numberOfSides)
	{
		return getIntAccumulatorForSideCount(numberOfSides,gamesForTeams);	
	}
	
	public int [] getSideSmallSlamsForSideCount(int numberOfSides)
	{
		return getIntAccumulatorForSideCount(numberOfSides,smallSlamsForTeams);	
	}
	
	public int [] getSideGrandSlamsForSideCount(int numberOfSides)
	{
		return getIntAccumulatorForSideCount(numberOfSides,grandSlamsForTeams);	
	}
	
	/**
	 * Sums a per-team counter over consecutive blocks of teams; with 6 teams and 3 sides the
	 * blocks are teams 0-1, 2-3 and 4-5. Returns null when the team count is not a multiple of the
	 * side count, and a sentinel entry marks its side and stops that block's sum.
	 */
	private int [] getIntAccumulatorForSideCount(int numberOfSides,int [] accumuland)
	{
		if(accumuland.length%numberOfSides!=0)
			return null;
		int [] sideAccumulants=new int[numberOfSides];
		Arrays.fill(sideAccumulants,0);
		int teamsPerSide=accumuland.length/numberOfSides;
		for(int i=0,sideListIndex=0;i<numberOfSides;i++)
		{
			for(int j=0;j<teamsPerSide;j++,sideListIndex++)
			{
				if(accumuland[sideListIndex]==Scoring.outlandishScore)
				{
					sideAccumulants[i]=Scoring.outlandishScore;
					break;
				}
				sideAccumulants[i]+=accumuland[sideListIndex];
			}	
		}
		return sideAccumulants;
	}

	@Override
	public int[] getSideRankingsForSideCount(int numberOfSides)
	{
		// Falls back the same way as getSideScoresForSideCount when the stored side totals have
		// another length.
		if(sideScores==null||sideScores.length!=numberOfSides)
			return Sort.getReverseRankings(getSideScoresForSideCount(numberOfSides));
		else
			return Sort.getReverseRankings(sideScores);		
	}

	public int[] getSideSortIndexForSideCount(int numberOfSides)
	{
		if(sideScores==null||sideScores.length!=numberOfSides)
			return Sort.getReverseSortIndex(getSideScoresForSideCount(numberOfSides));
		else
			return Sort.getReverseSortIndex(sideScores);		
	}

	/**
	 * Rankings and sort order are worked out again from the victory point totals on each call, not
	 * cached.
	 */
	@Override
	public int[] getVictoryPointRankings()
	{
		return Sort.getReverseRankings(vpsFromImpsForTeams);
	}

	@Override
	public int[] getVictoryPointSortIndex()
	{
		return Sort.getReverseSortIndex(vpsFromImpsForTeams);
	}

	@Override
	public float[] getVictoryPointScores()
	{
		return vpsFromImpsForTeams;
	}

	@Override
	public int[] getVictoryPointSortIndexForMasterpoints()
	{
		return Sort.getReverseSortIndex(vpsFromImpsForTeamsForMasterpoints);
	}

	@Override
	public int[] getVictoryPointRankingsForMasterpoints()
	{
		return Sort.getReverseRankings(vpsFromImpsForTeamsForMasterpoints);
	}

	@Override
	public float[] getVictoryPointScoresForMasterpoints()
	{
		return vpsFromImpsForTeamsForMasterpoints;
	}

	/**
	 * vpsForSides is only built when sides hold more than one team, so these side methods see null
	 * until such an update has run.
	 */
	public int[] getSideVictoryPointRankings()
	{
		return Sort.getReverseRankings(vpsForSides);
	}

	public int[] getSideVictoryPointSortIndex()
	{
		return Sort.getReverseSortIndex(vpsForSides);
	}

	public float[] getSideVictoryPointScores()
	{
		return vpsForSides;
	}

	/**
	 * Builds the match hash from the arguments and returns the victory points stored under it; an
	 * unregistered match, or no update yet, gives Scoring.outlandishFloatScore, while a registered
	 * match with no completed board gives 0.
	 */
	@Override
	public float getVpsForUnitVsUnitInRound(int round, int unit1, int unit2)
	{
		if(victoryPointsForMatches!=null&& matchHashes!=null)
		{
			int searchKey=TournamentScoreInfo.getMatchHash(round,  unit1, unit2);
			int searchResult=matchHashes.indexOf(searchKey);
			if(searchResult<0||searchResult>=victoryPointsForMatches.length)
				return Scoring.outlandishFloatScore;
			else
				return victoryPointsForMatches[searchResult];
		}
		return Scoring.outlandishFloatScore;
	}
}
