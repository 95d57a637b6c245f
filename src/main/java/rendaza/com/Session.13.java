package rendaza.com;

import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.ConstructorException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;

import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.NamSets;
import rendaza.com.Settings.PluiSets;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Settings.SecSets;
import rendaza.com.Settings.UseSets;
import java.util.ArrayList;
import java.util.Arrays;

public class Session {
	
	public int[][][] info;
	public String movementCode;
	
	public PlayingUnitType playingUnit;

	/**
	 * Whether players can see results.
	 */
	public boolean boolResultsVisibleToPlayers;
	/**
	 * Whether players can see the rankings.
	 */
	public boolean boolRankingsVisibleToPlayers;
	public boolean boolRankingsVisibleToPlayersAtEnd;
	/**
	 * Whether adjustments are visible to players.
	 */
	public boolean boolAdjustmentsVisibleToPlayers;

	public boolean boolShowScoresAfterResultEntry;
	public boolean boolHandDiagramsVisibleToPlayers;
	public boolean boolFlashUpdateAfterResultEntry;
	
	public boolean boolPlayersCanChangeDeviceId;
	/**
	 * Whether players can change their names.
	 */
	public boolean boolPlayersCanChangeNames;
	public boolean boolPlayersCanChangeNamesFirstRoundOnly;
	/**
	 * Whether the quick adjustment button is enabled.
	 */
	public boolean boolQuickAdjustmentButtonEnabled;
	public boolean boolOppsVerify;
	/**
	 * Players can record notes
	 */
	public boolean boolRecordNotes;
	/**
	 * Players can record their lead card
	 */
	public boolean boolRecordLead;
	/**
	 * Players can record the auction
	 */
	public boolean boolRecordAuction;
	/**
	 * Players can record the deal they played
	 */
	public boolean boolRecordHands;
	/**
	 * Players must record their lead card
	 */
	public boolean boolMustRecordLead;
	/**
	 * Players must record the auction
	 */
	public boolean boolMustRecordAuction;
	/**
	 * Players must record the deal they played
	 */
	public boolean boolMustRecordHands;
	
	public boolean boolWarnArrowSwitch;
	public boolean boolWarnShare;
	public boolean boolWarnOoo;
	public boolean boolWarnUnlikelyScore;
	public boolean boolWarnNewName;
	
	public int swissBarrier;
	
	public boolean boolNeubergCorrectAtEndOnly;
	public boolean boolAbbreviateAsFirstName;
	public int mitchellEwAddend;

	public int resultsViewTimeoutMillis;    // results view timeout
	public int defaultNameStyle;
	public int sectionTableNameScheme;

	public AccessType phoneSpectatorAccess; // Whether spectators can see tables on their phones
	public AccessType webSpectatorAccess; // Whether spectators can see tables on the web

	public int numberOfTables;
	public int numberOfBoards;
	public int numberOfPairs;
	public int numberOfPersons;
	public int infoOffset;
	
	public ArrayList<ArrayList<String>> tagsForPlayingUnits;
	public String[] strataForPlayingUnits;
	public float[] handicaps;
	public int[] boardResetsAts;
	
	public String[] getTagsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		String[] entityTags =
				new String[
						passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : 
								(passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables)];
		Arrays.fill(entityTags, "");
		
		// A unit type other than the session's own always gets an all-empty array sized for that
		// type.
		if (playingUnit != passedPlayingUnit) {
			return entityTags;
		}
		if (tagsForPlayingUnits == null || tagsForPlayingUnits.size() == 0
				|| info == null || info.length == 0) {
			return entityTags;       // return empty strings
		}
		if (passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE || passedPlayingUnit == PlayingUnitType.PAIRTYPE) {
			int tableCounter = 0;
			for (int[] table : info[0]) {
				// Tables shorter than infoOffset hold no full seating and are skipped, but they
				// still advance tableCounter so later offsets stay aligned.
				if (table != null && table.length >= infoOffset) {
					// table[0..infoOffset) holds the units seated at the table;  the tags for table[i]
					// are at tableCounter + i * numberOfTables in tagsForPlayingUnits
					int offset = tableCounter;
					// Stops once the offset runs past the tag list, so a short list leaves the
					// remaining units with empty tags.
					for (int i = 0; i < infoOffset && offset < tagsForPlayingUnits.size(); i++, offset += numberOfTables) {
						boolean firstString = true;
						for (String tagString : tagsForPlayingUnits.get(offset)) {
							// Concatenation relies on the Arrays.fill above, since a null entry
							// would start the text with "null". The table values are used directly
							// as unit indices, so they must be below the array length for this
							// unit type.
							entityTags[table[i]] += (firstString ? tagString : String.format(", %s", tagString));
							firstString = false;
						}
					}
				}
				tableCounter++;
			}
		} else {
			// Teams:  one tag list per team, in order
			int teamIndex = 0;
			// Tag lists beyond the number of tables would index past entityTags; the list must
			// hold no more teams than numberOfTables.
			for (ArrayList<String> teamTags : tagsForPlayingUnits) {
				boolean firstString = true;
				for (String tagString : teamTags) {
					entityTags[teamIndex] += (firstString ? tagString : String.format(", %s", tagString));
					firstString = false;
				}
				teamIndex++;
			}
		}
		return entityTags;
		
	}
	public String[] getStrataForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		String[] strataForUnits =
				new String[
						passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : 
								(passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables)];
		Arrays.fill(strataForUnits, "");
		
		if (playingUnit != passedPlayingUnit) {
			return strataForUnits;
		}
		
		if (strataForPlayingUnits == null || strataForPlayingUnits.length == 0
				|| info == null || info.length == 0) {
			return strataForUnits;       // return empty strings
		}
		if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			// Teams take strata in list order; extra strata past the team count are dropped.
			for (int i = 0; i < strataForPlayingUnits.length && i < strataForUnits.length; i++) {
				strataForUnits[i] = strataForPlayingUnits[i];
			}
		} else {
			int tableCounter = 0;
			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					// table[0..infoOffset) holds the units seated at the table;  the stratum for table[i]
					// is at tableCounter + i * numberOfTables in strataForPlayingUnits
					int offset = tableCounter;
					for (int i = 0; i < infoOffset && offset < strataForPlayingUnits.length; i++, offset += numberOfTables) {
						// Uses the same seat layout as tags, so strata stored for a table are
						// looked up at tableCounter + i * numberOfTables.
						strataForUnits[table[i]] = strataForPlayingUnits[offset];
					}
				}
				tableCounter++;
			}
		}
		return strataForUnits;
	}
	public boolean hasHandicapsOrStandings() {
		// False only when handicaps and tags are both missing or empty; otherwise any non-zero
		// handicap or a "WS" tag counts.
		if ((handicaps == null || handicaps.length == 0)
				&& (tagsForPlayingUnits == null || tagsForPlayingUnits.size() == 0)) {
			return false;
		}
		if (handicaps != null) {
			for (float handicap : handicaps) {
				if (handicap != 0f) {
					return true;
				}
			}
		}
		if (tagsForPlayingUnits != null) {
			for (ArrayList<String> entityTags : tagsForPlayingUnits) {
				for (String tag : entityTags) {
					if (tag != null && tag.equals("WS")) {
						return true;
					}
				}
			}
		}
		return false;
	}
	public int[] getSeriesForBoards() {
		// Each board gets the index of the last board reset at or below it (-1 before the first reset)
		int[] rawHeaderInternal = new int[numberOfBoards];
		
		int resetIndex = 0;
		if(boardResetsAts == null) {
			// A null reset array marks every board -1; an empty array gives the same result
			// through the prefill below.
			Arrays.fill(rawHeaderInternal, -1);
			return rawHeaderInternal;   //no boardresets
		}
		// Boards at or above the last reset keep this prefill, the index of the last reset.
		Arrays.fill(rawHeaderInternal, boardResetsAts.length - 1);

		for (int i = -1; i < boardResetsAts.length - 1; i++)	{
			// Fills each board below the next reset with the index of the reset before it.
			// Example: resets at {0, 8}, 16 boards: boards 0..7 get 0, 8..15 keep the prefill of
			// 1.
			for (int boardNumber = resetIndex; boardNumber < boardResetsAts[i + 1]; boardNumber++)	{
				rawHeaderInternal[boardNumber] = i;
				resetIndex++;
			}
		}
		return rawHeaderInternal;
	}
	public int getBarrierBoardForRound(int roundChecking) {
		// Round 0 has no barrier;  with a Swiss barrier, odd rounds have none either
		if (roundChecking == 0 || ((swissBarrier != -1) && (roundChecking % 2) == 1)) {
			return -1;
		}
		// lowest board number played in this round
		int lowestBoardNumberThisRound = 100000, boardNumber;
		for (int[] table : info[roundChecking]) {
			// Entries from infoOffset onward are board numbers; the entries before them are the
			// seated units.
			for (int i = infoOffset; i < table.length; i++) {
				boardNumber = table[i];
				if (boardNumber < lowestBoardNumberThisRound) {
					lowestBoardNumberThisRound = boardNumber;
				}
			}
		}
		// highest board number played in the previous round
		int highestBoardNumberPreviousRound = -1;
		// Round 2 with a Swiss barrier compares against round 0, so info must hold every round up
		// to roundChecking.
		int lastRoundToCheck = roundChecking - (swissBarrier == -1 ? 1 : 2);
		for (int[] table : info[lastRoundToCheck]) {
			for (int i = infoOffset; i < table.length; i++) {
				boardNumber = table[i];
				if (boardNumber > highestBoardNumberPreviousRound) {
					highestBoardNumberPreviousRound = boardNumber;
				}
			}
		}
		// A barrier means this round starts above every board played in the compared round.
		// Example: previous highest 11, this lowest 12.
		boolean gotBarrier = lowestBoardNumberThisRound > highestBoardNumberPreviousRound;
		
		if(gotBarrier) {
			boolean lowestInNewSection = false;
			if(boardResetsAts != null) {
				// A board reset between the previous round's highest board and this round's lowest board
				// makes this round's lowest board the barrier
				for (int resetIndex = 0; resetIndex < boardResetsAts.length; resetIndex++) {
					lowestInNewSection = boardResetsAts[resetIndex] <= lowestBoardNumberThisRound
							&& boardResetsAts[resetIndex] > highestBoardNumberPreviousRound;
					if (lowestInNewSection) {
						break;
					}
				}
			}
			
			// Without such a reset, it is only a barrier if no earlier round played a board at or above
			// this round's lowest board
			if(!lowestInNewSection) {
				// Walks back through earlier compared rounds, stepping by 2 under a Swiss barrier,
				// and cancels the barrier if any of them reached this round's lowest board.
				for (int earlierRound = roundChecking - (swissBarrier == -1 ? 2 : 4); earlierRound >= 0;
						earlierRound -= (swissBarrier == -1 ? 1 : 2)) {
					for (int[] table : info[earlierRound]) {
						for (int i = infoOffset; i < table.length; i++) {
							if (table[i] >= lowestBoardNumberThisRound) {
								gotBarrier = false;
								break;
							}
						}
						if (!gotBarrier) break;
					}
					if (!gotBarrier) break;
				}
			}
		}
		
		// -1 means no barrier; otherwise the result is the lowest board of this round.
		return (gotBarrier ? lowestBoardNumberThisRound : -1);
	}
	/**
	 * Gives the position of the reset that starts exactly at barrierBoard, or -1 if there is none
	 * or the reset list is null.
	 */
	public int getResetInfoIndexForBoard(int barrierBoard) {
		if(boardResetsAts != null) {
			for (int resetIndex = 0; resetIndex < boardResetsAts.length; resetIndex++) {
				if(boardResetsAts[resetIndex] == barrierBoard) {
					return resetIndex;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Null settings groups leave their fields untouched, and unrecognised codes leave the matching
	 * field at its current value.
	 */
	public void copySessionParametersFromBaseSettings(final InitSets initSets, final ScoSets scosets, final SecSets secsets,
			final PluiSets pluisets, final NamSets namsets, final UseSets useSets) {
		int intcon;
		
		if(scosets != null) {
			if("e".equals(scosets.neuVal)) {
				this.boolNeubergCorrectAtEndOnly = true;
			} else if("n".equals(scosets.neuVal) || "d".equals(scosets.neuVal)) {
				this.boolNeubergCorrectAtEndOnly = false;
			}
		}
		
		if(secsets != null) {
			if("n".equals(secsets.specApp)) {
				this.phoneSpectatorAccess = AccessType.PROHIBITEDACCESSTYPE;
			} else if("y".equals(secsets.specApp)) {
				this.phoneSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
			}
			if("n".equals(secsets.specWeb)) {
				this.webSpectatorAccess = AccessType.PROHIBITEDACCESSTYPE;
			} else if("y".equals(secsets.specWeb)) {
				this.webSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
			}

		}
		
		if(namsets != null) {
			
			if ("t".equals(namsets.mnVal)) {
				this.mitchellEwAddend = 0;
			} else if ("n".equals(namsets.mnVal)) {
				// "n" offsets East-West numbers by the table count, so numberOfTables must be set
				// before this runs.
				this.mitchellEwAddend = numberOfTables;
			} else if ("10".equals(namsets.mnVal)) {
				this.mitchellEwAddend = 10;
			} else if ("20".equals(namsets.mnVal)) {
				this.mitchellEwAddend = 20;
			}

			if ("a".equals(namsets.stnVal)) {
				this.sectionTableNameScheme = 0;
			} else if ("1".equals(namsets.stnVal)) {
				this.sectionTableNameScheme = 1;
			} else if ("11".equals(namsets.stnVal)) {
				this.sectionTableNameScheme = 2;
			} else if ("s".equals(namsets.stnVal)) {
				// "s" leaves the scheme unchanged
			}
			
			if ("f".equals(namsets.shVal)) {
				this.boolAbbreviateAsFirstName = true;
			} else if ("l".equals(namsets.shVal)) {
				this.boolAbbreviateAsFirstName = false;
			}
			
			try {
				// Non-numeric input falls back to style 0, and the range check below also maps
				// values outside 0..3 to 0.
				intcon = Integer.valueOf(namsets.dpnVal);
			} catch (NumberFormatException e) {
				intcon = 0;
				e.printStackTrace();
			}
			this.defaultNameStyle = intcon < 0 || intcon > 3 ? 0 : intcon;
		}
		
		if(pluisets != null) {
			if("n".equals(pluisets.pcseeHands)) {
				this.boolHandDiagramsVisibleToPlayers = false;
			} else if("y".equals(pluisets.pcseeHands)) {
				this.boolHandDiagramsVisibleToPlayers = true;
			}
			if("n".equals(pluisets.pcseeResults)) {
				this.boolResultsVisibleToPlayers = false;
				this.boolShowScoresAfterResultEntry = false;
			} else if("y".equals(pluisets.pcseeResults)) {
				this.boolResultsVisibleToPlayers = true;
				this.boolShowScoresAfterResultEntry = true;
			} else if("o".equals(pluisets.pcseeResults)) {
				// "o" shows scores right after result entry but keeps general results hidden.
				this.boolShowScoresAfterResultEntry = true;
				this.boolResultsVisibleToPlayers = false;
			}
			if("n".equals(pluisets.pcseeRankings)) {
				this.boolRankingsVisibleToPlayers = false;
				this.boolRankingsVisibleToPlayersAtEnd = false;
			} else if("y".equals(pluisets.pcseeRankings)) {
				this.boolRankingsVisibleToPlayers = true;
				this.boolRankingsVisibleToPlayersAtEnd = false;
			}
			if("n".equals(pluisets.pcseeAsd)) {
				this.boolAdjustmentsVisibleToPlayers = false;
			} else if("y".equals(pluisets.pcseeAsd)) {
				this.boolAdjustmentsVisibleToPlayers = true;
			}
			if("n".equals(pluisets.flashVal)) {
				this.boolFlashUpdateAfterResultEntry = false;
			} else if("y".equals(pluisets.flashVal)) {
				this.boolFlashUpdateAfterResultEntry = true;
			}
			try {
				// The timeout is given in seconds. Example: "30" becomes 30000 ms. A non-numeric
				// value leaves the timeout unchanged, and so does a literal -1.
				intcon = Integer.valueOf(pluisets.tosVal);
			} catch (NumberFormatException e) {
				intcon = -1;
				e.printStackTrace();
			}
			if(intcon != -1) {
				this.resultsViewTimeoutMillis = intcon * 1000;
			}
			if("n".equals(pluisets.pcchgDan)) {
				this.boolPlayersCanChangeDeviceId = false;
			} else if("y".equals(pluisets.pcchgDan)) {
				this.boolPlayersCanChangeDeviceId = true;
			}
			if("n".equals(pluisets.pcchgPn)) {
				this.boolPlayersCanChangeNames = false;
				// "n" also sets first-round-only, but that has no effect while name changes are
				// off.
				this.boolPlayersCanChangeNamesFirstRoundOnly = true;
			} else if("y".equals(pluisets.pcchgPn)) {
				this.boolPlayersCanChangeNames = true;
				this.boolPlayersCanChangeNamesFirstRoundOnly = false;
			} else if("r1".equals(pluisets.pcchgPn)) {
				this.boolPlayersCanChangeNames = true;
				this.boolPlayersCanChangeNamesFirstRoundOnly = true;
			}
			// pcchgTsn currently sets nothing
			if("n".equals(pluisets.pcchgTsn)) {
			} else if("y".equals(pluisets.pcchgTsn)) {
			}
			if("n".equals(pluisets.qabaVal)) {
				this.boolQuickAdjustmentButtonEnabled = false;
			} else if("y".equals(pluisets.qabaVal)) {
				this.boolQuickAdjustmentButtonEnabled = true;
			}
			if("n".equals(pluisets.scovVal)) {
				this.boolOppsVerify = false;
			} else if("y".equals(pluisets.scovVal)) {
				this.boolOppsVerify = true;
			}
			if("n".equals(pluisets.wSw)) {
				this.boolWarnArrowSwitch = false;
			} else if("y".equals(pluisets.wSw)) {
				this.boolWarnArrowSwitch = true;
			}
			if("n".equals(pluisets.wSh)) {
				this.boolWarnShare = false;
			} else if("y".equals(pluisets.wSh)) {
				this.boolWarnShare = true;
			}
			if("n".equals(pluisets.wOo)) {
				this.boolWarnOoo = false;
			} else if("y".equals(pluisets.wOo)) {
				this.boolWarnOoo = true;
			}
			if("n".equals(pluisets.wUn)) {
				this.boolWarnUnlikelyScore = false;
			} else if("y".equals(pluisets.wUn)) {
				this.boolWarnUnlikelyScore = true;
			}
			if("n".equals(pluisets.wNn)) {
				this.boolWarnNewName = false;
			} else if("y".equals(pluisets.wNn)) {
				this.boolWarnNewName = true;
			}
			if("n".equals(pluisets.pciLeads)) {
				this.boolMustRecordLead = false;
				this.boolRecordLead = false;
			} else if("y".equals(pluisets.pciLeads)) {
				this.boolMustRecordLead = false;
				this.boolRecordLead = true;
			} else if("r".equals(pluisets.pciLeads)) {
				this.boolMustRecordLead = true;
				this.boolRecordLead = true;
			}
			if("n".equals(pluisets.pciNotes)) {
				this.boolRecordNotes = false;
			} else if("y".equals(pluisets.pciNotes)) {
				this.boolRecordNotes = true;
			}
			if("n".equals(pluisets.pciDeals)) {
				this.boolMustRecordHands = false;
				this.boolRecordHands = false;
			} else if("y".equals(pluisets.pciDeals)) {
				this.boolMustRecordHands = false;
				this.boolRecordHands = true;
			} else if("r".equals(pluisets.pciDeals)) {
				this.boolMustRecordHands = true;
				this.boolRecordHands = true;
			}
			if("n".equals(pluisets.pciAuctions)) {
				this.boolMustRecordAuction = false;
				this.boolRecordAuction = false;
			} else if("y".equals(pluisets.pciAuctions)) {
				this.boolMustRecordAuction = false;
				this.boolRecordAuction = true;
			} else if("r".equals(pluisets.pciAuctions)) {
				this.boolMustRecordAuction = true;
				this.boolRecordAuction = true;
			}
		
		}
	}
	
	/**
	 * Only pair movements with hint 3 (given code CPC) or hint 2, Mitchell (given code CPM), are
	 * built; anything else throws.
	 */
	public static Session getMovementFromConstructorState(final ConstructorLayoutState constructorState)
			throws ConstructorException, InvalidMovementException, Exception {
		Session returnValue;
		if (constructorState.playingUnit == PlayingUnitType.PAIRTYPE
				&& constructorState.moveHintInt == 3) {
			returnValue = getCafeMovementFromConstructorState(constructorState);
			returnValue.movementCode = "CPC";
		} else if (constructorState.playingUnit == PlayingUnitType.PAIRTYPE
				&& constructorState.moveHintInt == 2) {  //Mitchell
			returnValue = getMitchellMovementFromConstructorState(constructorState);
			returnValue.movementCode = "CPM";
		} else {
			throw new ConstructorException("movetypeunhandled");
		}
		return returnValue;
	}

}
