package rendaza.com;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Exceptions.UnitPartneredSelfException;
import com.synetro.bridgecore.Exceptions.UnitPlayedAgainstSelfException;
import com.synetro.bridgecore.Exceptions.UnitPlayedBoardMoreThanOnceException;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Scoring.TournamentScoreInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class Tournament {
	//results indexed by round, table and board
	public HandInfo[][][] handInfos;

	public int scoringTypeOrdinal;

	public TournamentScoreInfo scoreInfo;
	
	public ArrayList<Tournament> parallelTournaments = new ArrayList<Tournament>(); //tournaments counted together with this one in the summary

	
	/**
	 * Collects every recorded result of one board across all rounds and tables. The board number
	 * is a zero-based index into the innermost array. An unplayed board gives an empty array.
	 */
	public HandInfo[] getResultsForBoardSortedByNSPairNumber(int boardNumber) {
		int size = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					size++;
				}
			}
		}
		HandInfo[] result = new HandInfo[size];
		int[] helper = new int[size];
		int i = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					helper[i] = h[boardNumber].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
					result[i++] = h[boardNumber];

				}
			}
		}
		
		// Bubble sort that moves the keys and the hands together. It swaps only on a strict
		// less-than, so hands with equal pair numbers keep their round/table order.
		for (i = 0; i < size; i++) {
			for (int j = 1; j < size; j++) {
				if (helper[j] < helper[j - 1]) {
					int temp = helper[j];
					helper[j] = helper[j - 1];
					helper[j - 1] = temp;
					HandInfo hi = result[j];
					result[j] = result[j - 1];
					result[j - 1] = hi;
				}
			}
		}

		return result;		
	}

	/**
	 * Same as the pairs version, but keyed on the person sitting North.
	 */
	public HandInfo[] getResultsForBoardSortedByNPersonNumber(int boardNumber) {
		int size = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					size++;
				}
			}
		}
		HandInfo[] result = new HandInfo[size];
		int[] helper = new int[size];
		int i = 0;
		for (HandInfo[][] h2 : handInfos) {
			for (HandInfo[] h : h2) {
				if (h[boardNumber] != null) {
					helper[i] = h[boardNumber].getPersonNumberWhoPlayedSeat(Seat.NORTH);
					result[i++] = h[boardNumber];
				}
			}
		}

		for (i = 0; i < size; i++) {
			for (int j = 1; j < size; j++) {
				if (helper[j] < helper[j - 1]) {
					int temp = helper[j];
					helper[j] = helper[j - 1];
					helper[j - 1] = temp;
					HandInfo hi = result[j];
					result[j] = result[j - 1];
					result[j - 1] = hi;
				}
			}
		}

		return result;		
	}

	public Session session;
	
	/**
	 * Builds a fresh score info for the session's playing unit. The scoring type ordinal must be
	 * valid for that unit's enum, or values()[...] throws. A negative victory point scale
	 * parameter leaves the score info's own default in place.
	 */
	public void updateScoreInfo() throws Exception {
		switch (session.playingUnit) {
			case INDIVIDUALTYPE:
				scoreInfo = new IndividualTournamentScoreInfo();
				((IndividualTournamentScoreInfo)scoreInfo).scoringType = IndividualScoringType.values()[scoringTypeOrdinal];
				break;
			case PAIRTYPE:
				scoreInfo = new PairsTournamentScoreInfo();
				if (session != null) {
					if (session.victoryPointScaleParameter >= 0) {
						((PairsTournamentScoreInfo)scoreInfo).victoryPointScale = session.victoryPointScaleParameter;
					}
				}
				((PairsTournamentScoreInfo)scoreInfo).scoringType = PairsScoringType.values()[scoringTypeOrdinal];
				break;
			case TEAMTYPE:
				scoreInfo = new TeamsTournamentScoreInfo();
				if (session != null) {
					if (session.victoryPointScaleParameter >= 0) {
						((TeamsTournamentScoreInfo)scoreInfo).victoryPointScale = session.victoryPointScaleParameter;
					}
				}
				((TeamsTournamentScoreInfo)scoreInfo).scoringType = TeamsScoringType.values()[scoringTypeOrdinal];
				break;
			default:
				break;
		}
		scoreInfo.updateFromTournament(this);
	}

	/*
	 * throws UnitPlayedAgainstSelfException at once when a pair meets itself;
	 * after the full scan throws UnitPlayedBoardMoreThanOnceException for the last duplicate found
	 */
	public void trySanityCheck() throws UnitPlayedBoardMoreThanOnceException {
		if (session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			individualTournamentTrySanityCheck();
			return;
		}
		//ArrayList[pair][board]
		int previousNSPairNumber = -1;
		ArrayList previousList = null;
		// One list per unit and board. A list holding more than one hand means that unit played
		// the board more than once. Unit numbers index this array directly, so they must lie in
		// 0..numberOfPairs-1.
		ArrayList[][] playedBoardsPerPair = new ArrayList[session.numberOfPairs][session.numberOfBoards];
		for (int roundIndex1 = 0; roundIndex1 < session.numberOfRounds; roundIndex1++) {
			for (int tableIndex1 = 0; tableIndex1 < session.numberOfTables; tableIndex1++) {
				for (int boardIndex1 = 0; boardIndex1 < session.numberOfBoards; boardIndex1++) {
					if (handInfos[roundIndex1][tableIndex1][boardIndex1] != null) {
						int nsPairNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
						int ewPairNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPairNumberWhoPlayedAxis(Axis.EASTWEST);
						if (nsPairNumber == ewPairNumber) {
							throw new UnitPlayedAgainstSelfException(nsPairNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (playedBoardsPerPair[nsPairNumber][boardIndex1] == null) {
							playedBoardsPerPair[nsPairNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[ewPairNumber][boardIndex1] == null) {
							playedBoardsPerPair[ewPairNumber][boardIndex1] = new ArrayList();
						}
						ArrayList nsList = playedBoardsPerPair[nsPairNumber][boardIndex1];
						ArrayList ewList = playedBoardsPerPair[ewPairNumber][boardIndex1];
						// A non-empty list before the add marks a duplicate. Only the most recent
						// duplicate is kept for the exception thrown after the scan, so earlier
						// duplicates are not reported.
						if (nsList.size() > 0) {
							previousNSPairNumber = nsPairNumber; 
							previousList = nsList;
						}
						nsList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (ewList.size() > 0) {
							// EW is checked after NS on the same hand, so when both are duplicates
							// the EW pair is the one reported.
							previousList = ewList;
							previousNSPairNumber = ewPairNumber; 
						}
						ewList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
					}					
				}
			}
		}
		// Seating errors have already been thrown inside the loop, so this is reached only when
		// every hand had distinct NS and EW pairs.
		if (previousList != null) {
			throw new UnitPlayedBoardMoreThanOnceException(previousNSPairNumber, previousList);
		}
	}
	
	/*
	 * throws UnitPlayedAgainstSelfException or UnitPartneredSelfException at once on a bad seating;
	 * after the full scan throws UnitPlayedBoardMoreThanOnceException for the last duplicate found
	 */
	public void individualTournamentTrySanityCheck() throws UnitPlayedBoardMoreThanOnceException {
		//ArrayList[person][board]
		int previousNPersonNumber = -1;
		ArrayList previousList = null;
		ArrayList[][] playedBoardsPerPair = new ArrayList[session.numberOfPersons][session.numberOfBoards];
		for (int roundIndex1 = 0; roundIndex1 < session.numberOfRounds; roundIndex1++) {
			for (int tableIndex1 = 0; tableIndex1 < session.numberOfTables; tableIndex1++) {
				for (int boardIndex1 = 0; boardIndex1 < session.numberOfBoards; boardIndex1++) {
					if (handInfos[roundIndex1][tableIndex1][boardIndex1] != null) {
						int nPersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.NORTH);
						int sPersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.SOUTH);
						int ePersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.EAST);
						int wPersonNumber = handInfos[roundIndex1][tableIndex1][boardIndex1].getPersonNumberWhoPlayedSeat(Seat.WEST);
						if (nPersonNumber == ePersonNumber) {
							// Both person numbers are packed into one value, e.g. north 12 against
							// east 12 gives 120012. This only reads back uniquely while person
							// numbers stay below 10000.
							throw new UnitPlayedAgainstSelfException(nPersonNumber * 10000 + ePersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (nPersonNumber == wPersonNumber) {
							throw new UnitPlayedAgainstSelfException(nPersonNumber * 10000 + wPersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (sPersonNumber == ePersonNumber) {
							throw new UnitPlayedAgainstSelfException(sPersonNumber * 10000 + ePersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (sPersonNumber == wPersonNumber) {
							throw new UnitPlayedAgainstSelfException(sPersonNumber * 10000 + wPersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (nPersonNumber == sPersonNumber) {
							throw new UnitPartneredSelfException(nPersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						if (ePersonNumber == wPersonNumber) {
							throw new UnitPartneredSelfException(ePersonNumber, handInfos[roundIndex1][tableIndex1][boardIndex1]);
						}
						// Person numbers index this array directly, so they must lie in
						// 0..numberOfPersons-1.
						if (playedBoardsPerPair[nPersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[nPersonNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[sPersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[sPersonNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[ePersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[ePersonNumber][boardIndex1] = new ArrayList();
						}
						if (playedBoardsPerPair[wPersonNumber][boardIndex1] == null) {
							playedBoardsPerPair[wPersonNumber][boardIndex1] = new ArrayList();
						}
						ArrayList nList = playedBoardsPerPair[nPersonNumber][boardIndex1];
						ArrayList sList = playedBoardsPerPair[sPersonNumber][boardIndex1];
						ArrayList eList = playedBoardsPerPair[ePersonNumber][boardIndex1];
						ArrayList wList = playedBoardsPerPair[wPersonNumber][boardIndex1];
						// Checked in N, S, E, W order, so the last seat found to be a duplicate on
						// the last such hand wins.
						if (nList.size() > 0) {
							previousNPersonNumber = nPersonNumber; 
							previousList = nList;
						}
						nList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (sList.size() > 0) {
							previousNPersonNumber = sPersonNumber; 
							previousList = sList;
						}
						sList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (eList.size() > 0) {
							previousNPersonNumber = ePersonNumber; 
							previousList = eList;
						}
						eList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
						if (wList.size() > 0) {
							previousNPersonNumber = wPersonNumber; 
							previousList = wList;
						}
						wList.add(handInfos[roundIndex1][tableIndex1][boardIndex1]);
					}					
				}
			}
		}
		if (previousList != null) {
			throw new UnitPlayedBoardMoreThanOnceException(previousNPersonNumber, previousList);
		}
	}

	/**
	 * Returns the indexes of pairs not seated in any filled-in entry of the round. The missing
	 * pair of an odd-pair movement never appears.
	 */
	public int[] getSitOutPairsForRound(int roundNumber) {
		//first suppress the missing pair if applicable
		boolean[] useIt = new boolean[session.numberOfPairs];
		Arrays.fill(useIt, true);
		if (session.boolOddPair && session.missingPair != -1) {
			useIt[session.missingPair] = false;
		}
		// Each entry starts with the two pair numbers. Entries involving the missing pair are
		// skipped, so its opponent counts as sitting out.
		for (int[] item : session.info[roundNumber]) {
			//skip if square has not yet been filled in
			if (item == null) {
				continue;
			}
			if (item[0] == session.missingPair || item[1] == session.missingPair) {
				continue;
			}
			useIt[item[0]] = false;
			useIt[item[1]] = false;
		}
		int usedNumberOfPairs = 0;
		for (int j = 0; j < session.numberOfPairs; j++) {
			if (useIt[j]) {
				usedNumberOfPairs++;
			}
		}
		int[] result = new int[usedNumberOfPairs];
		int count = 0;
		int j = 0;
		for (int i = 0; i < session.numberOfPairs; i++) {
			if (useIt[i]) {
				// j always equals i here, so the result holds pair indexes in ascending order.
				result[count++] = j;
			}
			j++;
		}
		return result;
	}

	/**
	 * Same as the pairs version with four persons per entry. Up to three missing persons are
	 * suppressed, each only if the ones before it are set.
	 */
	public int[] getSitOutPersonsForRound(int roundNumber) {
		//first suppress all persons defined as missingPersonx
		boolean[] useIt = new boolean[session.numberOfPersons];
		Arrays.fill(useIt, true);
		if (session.oddPersonsCount > 0 && session.missingPerson1 != -1) {
			useIt[session.missingPerson1] = false;
			if (session.oddPersonsCount > 1 && session.missingPerson2 != -1) {
				useIt[session.missingPerson2] = false;
				if (session.oddPersonsCount > 2 && session.missingPerson3 != -1) {
					useIt[session.missingPerson3] = false;
				}
			}
		}
		for (int[] item : session.info[roundNumber]) {
			//skip if square has not yet been filled in
			if (item == null) {
				continue;
			}
			// An entry touching any missing person is skipped, so the other three persons at that
			// table count as sitting out.
			if (item[0] == session.missingPerson1 || item[0] == session.missingPerson2 || item[0] == session.missingPerson3 || item[1] == session.missingPerson1 || item[1] == session.missingPerson2 || item[1] == session.missingPerson3 || item[2] == session.missingPerson1 || item[2] == session.missingPerson2 || item[2] == session.missingPerson3 || item[3] == session.missingPerson1 || item[3] == session.missingPerson2 || item[3] == session.missingPerson3) {
				continue;
			}
			useIt[item[0]] = false;
			useIt[item[1]] = false;
			useIt[item[2]] = false;
			useIt[item[3]] = false;
		}
		int usedNumberOfPersons = 0;
		for (int j = 0; j < session.numberOfPersons; j++) {
			if (useIt[j]) {
				usedNumberOfPersons++;
			}
		}
		int[] result = new int[usedNumberOfPersons];
		int count = 0;
		int j = 0;
		for (int i = 0; i < session.numberOfPersons; i++) {
			if (useIt[i]) {
				result[count++] = j;
			}
			j++;
		}
		return result;
	}

	/**
	 * The counts of boards, rounds and contract types include the parallel tournaments. The round
	 * completeness figures below use this session's movement.
	 */
	public TournamentSummary getSummary() {
		TournamentSummary summary = new TournamentSummary();
		
		boolean hasParallelTournaments;
		safetyLabel: 
		{
		if (parallelTournaments == null || parallelTournaments.size() <= 0) {
			hasParallelTournaments = false; 
			break safetyLabel;
		} 
		hasParallelTournaments = true; 
		}

		// totalRounds is the largest round count among all included tournaments, so the per-round
		// arrays fit the longest one.
		summary.totalBoards = session.getTotalNumberOfResults(); 
		summary.totalRounds = session.numberOfRounds; 

		if (hasParallelTournaments) {
			for (Tournament parallelTournament : parallelTournaments) {
				summary.totalBoards += parallelTournament.session.getTotalNumberOfResults(); 
				if (summary.totalRounds < parallelTournament.session.numberOfRounds) {
					summary.totalRounds = parallelTournament.session.numberOfRounds;
				}
			}
		}
		int[] totalBoardsPerRound  = new int[summary.totalRounds];
		int[] playedBoardsPerRound = new int[summary.totalRounds];
		
		//count -1 stands for this tournament, the rest for the parallel ones
		for (int count = -1; count < (hasParallelTournaments?parallelTournaments.size():0); count++) { 
			Tournament currentTournament;
			if (count == -1) {
				currentTournament = this;
			} else {
				currentTournament = parallelTournaments.get(count); 
			}

			int roundIndex = 0;
			for (HandInfo[][] handInfo : currentTournament.handInfos) {
				// Each tournament resets a round's played count before counting it. A later
				// tournament therefore replaces, rather than adds to, an earlier one's count for
				// the same round.
				playedBoardsPerRound[roundIndex] = 0;
				for (HandInfo[] handInfo2 : handInfo) {
					for (HandInfo handInfo3 : handInfo2) {
						if (handInfo3 != null) {
							// Only complete results are counted. An adjusted board is counted as
							// adjusted and never as a slam, game or pass-out.
							if (handInfo3.isResultComplete()) { 
								summary.playedBoards++;
								playedBoardsPerRound[roundIndex]++;
								// The branches are exclusive and go from highest to lowest: grand
								// slam, then slam, then game. Part scores are counted in none of
								// the categories.
								if (handInfo3.nsAdjustment != null || handInfo3.ewAdjustment != null) {
									summary.numberOfAdjustedBoards++;
								} else if (handInfo3.isGrandSlam()) {
									summary.numberOfGrandSlams++;
								} else if (handInfo3.isSlam()) {
									summary.numberOfSmallSlams++;
								} else if (handInfo3.isGame()) {
									summary.numberOfGames++;
									if (handInfo3.trumpSuit == TrumpSuit.NOTRUMPS) {
										summary.numberOfNTGames++;
									} else if (handInfo3.trumpSuit.isMajorSuit()) {
										summary.numberOfMajorGames++;
										if (handInfo3.trumpSuit == TrumpSuit.TRUMPSSPADES) {
											summary.numberOfSpadeGames++;
										} else {
											summary.numberOfHeartGames++;
										}
									} else if (handInfo3.trumpSuit.isMinorSuit()) {
										summary.numberOfMinorGames++;
										if (handInfo3.trumpSuit == TrumpSuit.TRUMPSCLUBS) {
											summary.numberOfClubGames++;
										} else {
											summary.numberOfDiamondGames++;
										}
									}
								} else if (handInfo3.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
									summary.numberOfPassOuts++;
								}
							}
						}
					}
				}
				roundIndex++;
			}

		}

		if (session.playingUnit == PlayingUnitType.PAIRTYPE && session.boolOddPair) {
			int roundIndex = 0;
			for (int[][] round : session.info) {
				totalBoardsPerRound[roundIndex] = 0;
				for (int[] oneResult : round) {
					if (oneResult == null) {
						continue;
					}
					// An entry no longer than infoOffset carries no boards. Otherwise the first
					// two slots hold the units and the rest are boards. For example, length 5
					// gives 3 boards.
					if (oneResult.length <= session.infoOffset) { 
						continue;
					} 
					if (oneResult[0] == session.missingPair || oneResult[1] == session.missingPair) {
						continue;
					}
					totalBoardsPerRound[roundIndex] += oneResult.length - 2;
				}
				roundIndex++;
			}
		} else {
			try {
				// This uniform count assumes every table plays the same number of boards. The
				// catch recounts boards from the movement when the uniform count is not available.
				Arrays.fill(totalBoardsPerRound, session.getBoardsPerRound() * session.numberOfTables); 
			} catch (Exception e) {
				//boards per round not uniform: count them from the movement
				int roundIndex = 0;
				for (int[][] round : session.info) {
					totalBoardsPerRound[roundIndex] = 0;
					for (int[] oneResult : round) {
						if (oneResult == null) {
							continue;
						}
						if (oneResult.length <= session.infoOffset) {
							continue; 
						} 
						if (oneResult[0] == session.missingPair || oneResult[1] == session.missingPair) {
							continue;
						}
						totalBoardsPerRound[roundIndex] += oneResult.length - 2;
					}
					roundIndex++;
				}	
			}
		}

		// A round with zero boards expected and zero played compares equal, so it counts as
		// complete.
		int lastCompleteRoundIndex = -1;
		for (int roundIndex = 0; roundIndex < session.numberOfRounds; roundIndex++) {
			if (playedBoardsPerRound[roundIndex] == totalBoardsPerRound[roundIndex]) {
				if (lastCompleteRoundIndex < roundIndex) {
					lastCompleteRoundIndex = roundIndex;
				}
			}
		}
		int firstIncompleteRoundIndex = session.numberOfRounds;
		int firstEmptyRoundIndex = session.numberOfRounds;
		// Scanning backwards while keeping the minimum yields the earliest incomplete round and
		// the earliest round that has boards but no results.
		for (int roundIndex = session.numberOfRounds - 1; roundIndex >= 0; roundIndex--) {
			if (playedBoardsPerRound[roundIndex] < totalBoardsPerRound[roundIndex]) {
				if (firstIncompleteRoundIndex > roundIndex) {
					firstIncompleteRoundIndex = roundIndex;
				}
			}
			if (playedBoardsPerRound[roundIndex] == 0 && totalBoardsPerRound[roundIndex] > 0) {  // skip rounds with no boards
				if (firstEmptyRoundIndex > roundIndex) {
					firstEmptyRoundIndex = roundIndex;
				}
			}
		}
		// -1 in these summary fields means no such round exists.
		if (firstIncompleteRoundIndex < session.numberOfRounds) {
			summary.firstIncompleteRound = firstIncompleteRoundIndex; 
			summary.fiPlayedBoards = playedBoardsPerRound[summary.firstIncompleteRound];
			summary.fiTotalBoards = totalBoardsPerRound[summary.firstIncompleteRound];
		} else {
			summary.firstIncompleteRound = -1; 
			summary.fiPlayedBoards = -1;
			summary.fiTotalBoards = -1;
		}
		if (firstEmptyRoundIndex < session.numberOfRounds) {
			summary.firstNonTrivialEmptyRound = firstEmptyRoundIndex; 
		} else {
			summary.firstNonTrivialEmptyRound = -1; 
		}
		// lastCompleteRoundIndex is -1 when no round is complete, which makes the first round the
		// one after it.
		if (lastCompleteRoundIndex < session.numberOfRounds - 1) {
			summary.firstAfterLastCompleteRound = lastCompleteRoundIndex + 1; 
			summary.falcPlayedBoards = playedBoardsPerRound[summary.firstAfterLastCompleteRound];
			summary.falcTotalBoards = totalBoardsPerRound[summary.firstAfterLastCompleteRound];
		} else {
			summary.firstAfterLastCompleteRound = -1; 
			summary.falcPlayedBoards = -1;
			summary.falcTotalBoards = -1;
		}
		// The winner fields are set to the no-winner values here.
		summary.winningPlayerIndex = -1; //no winner
		summary.winningNumerator   = 0;
		summary.winningDenominator = 0;
		return summary;
	}

	public String getBoardsString(int[] arrayOfOneOrMore) {
		return getBoardsStringWithOffset(0, arrayOfOneOrMore);
	}


}
