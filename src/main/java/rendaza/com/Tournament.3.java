package rendaza.com;
import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.ScoreMetric;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;
import rendaza.com.Validation.Validation;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the names, nicknames and per-board results of one event; most queries walk handInfos as
 * [round or section][row][board index], and board-indexed rows must be long enough for the index
 * passed in.
 */
public class Tournament {

	public Session session;
	//
	public String eventName;
	public String directorName;
	public String scorerName;
	public String[] namesForSides;
	// ordinal of the scoring type for the session's playing unit
	public int scoringTypeOrdinal;
	public String[] namesForPlayers;
	public String[] namesForTeams;
	public String[] namesForBoards;
	public String[] namesForTables;
	public HandInfo[][][] handInfos;
	//
	public String eventNickname;
	public String[] nicknamesForBoards;
	public String[] nicknamesForTables;

	/**
	 * Parses lines of code (each line has a one-letter code followed by actual name string)
	 * and loads the proper one for this object.
	 *
	 * @param lines - string lines to parse
	 */
	public void loadNamesFromLines(final String lines[]) {
		// One list per line code; a list left empty leaves its target field unchanged, so earlier
		// values survive a reload that omits that code.
		final ArrayList<String> pAL = new ArrayList<String>();
		final ArrayList<String> poAL = new ArrayList<String>();
		final ArrayList<String> teAL = new ArrayList<String>();
		final ArrayList<String> tnAL = new ArrayList<String>();
		final ArrayList<String> boAL = new ArrayList<String>();
		final ArrayList<String> taAL = new ArrayList<String>();
		final ArrayList<String> evnmAL = new ArrayList<String>();
		final ArrayList<String> seAL = new ArrayList<String>();
		final ArrayList<String> pnAL = new ArrayList<String>();
		final ArrayList<String> plAL = new ArrayList<String>();
		final ArrayList<String> bnAL = new ArrayList<String>();
		final ArrayList<String> tnnAL = new ArrayList<String>();
		final ArrayList<String> evnnmAL = new ArrayList<String>();
		final ArrayList<String> snAL = new ArrayList<String>();
		final ArrayList<String> dnmAL = new ArrayList<String>();
		final ArrayList<String> snmAL = new ArrayList<String>();
		//
		for(final String line : lines) {
			// legal codes: P, R, T, t, B, b, C, c, X, D, E, e, S, r, p, s
			if((line == null) || (line.length() <= 0)) {
				continue;
			}
			switch(line.charAt(0)) {
				case 'P':
					// The leading code letter is dropped; the rest of the line is the name as
					// given, with no trimming.
					pAL.add(line.substring(1));
					break;
				case 'R':
					poAL.add(line.substring(1));
					break;
				case 'T':
					teAL.add(line.substring(1));
					break;
				case 't':
					tnAL.add(line.substring(1));
					break;
				case 'B':
					boAL.add(line.substring(1));
					break;
				case 'b':
					bnAL.add(line.substring(1));
					break;
				case 'C':
					taAL.add(line.substring(1));
					break;
				case 'c':
					tnnAL.add(line.substring(1));
					break;
				case 'X':
					snmAL.add(line.substring(1));		// scorer name
					break;
				case 'D':
					dnmAL.add(line.substring(1));
					break;
				case 'E':
					evnmAL.add(line.substring(1));
					break;
				case 'e':
					evnnmAL.add(line.substring(1));
					break;
				case 'S':
					seAL.add(line.substring(1));
					break;
				case 'r':
					pnAL.add(line.substring(1));
					break;
				case 'p':
					plAL.add(line.substring(1));
					break;
				case 's':
					snAL.add(line.substring(1));
					break;
				default:		// basically skip
			}
		}
		pAL.size();
		if(poAL.size() > 0) {
			namesForPlayers = new String[poAL.size()];
			for(int i = 0; i < poAL.size(); i++) {
				final String name = poAL.get(i);
				// Player names that fail pair-name validation are replaced by a localized
				// placeholder, keeping the array the same length and order as the input lines.
				if(Validation.asPairName(name)) {
					namesForPlayers[i] = name;
				} else {
					namesForPlayers[i] = BrianActivity.activity.getString(R.string.Invalidpairnamesub);
				}
			}
		}
		if(teAL.size() > 0) {
			namesForTeams = new String[teAL.size()];
			for(int i = 0; i < teAL.size(); i++) {
				namesForTeams[i] = teAL.get(i);
			}
		}
		if(boAL.size() > 0) {
			namesForBoards = new String[boAL.size()];
			for(int i = 0; i < boAL.size(); i++) {
				namesForBoards[i] = boAL.get(i);
			}
		}
		if(taAL.size() > 0) {
			namesForTables = new String[taAL.size()];
			for(int i = 0; i < taAL.size(); i++) {
				namesForTables[i] = taAL.get(i);
			}
		}
		if(evnmAL.size() > 0) {
			eventName = evnmAL.get(0);		// only the first is used
		}
		if(seAL.size() > 0) {
			namesForSides = new String[seAL.size()];
			for(int i = 0; i < seAL.size(); i++) {
				namesForSides[i] = seAL.get(i);
			}
		}
		plAL.size();
		//
		if(pnAL.size() > 0) {
			// These nicknames are written into session, so session must be set before this call or
			// it throws.
			session.nicknamesForPlayers = new String[pnAL.size()];
			for(int i = 0; i < pnAL.size(); i++) {
				session.nicknamesForPlayers[i] = pnAL.get(i);
			}
		}
		if(tnAL.size() > 0) {
			session.nicknamesForTeams = new String[tnAL.size()];
			for(int i = 0; i < tnAL.size(); i++) {
				session.nicknamesForTeams[i] = tnAL.get(i);
			}
		}
		if(bnAL.size() > 0) {
			nicknamesForBoards = new String[bnAL.size()];
			for(int i = 0; i < bnAL.size(); i++) {
				nicknamesForBoards[i] = bnAL.get(i);
			}
		}
		if(tnnAL.size() > 0) {
			nicknamesForTables = new String[tnnAL.size()];
			for(int i = 0; i < tnnAL.size(); i++) {
				nicknamesForTables[i] = tnnAL.get(i);
			}
		}
		if(snAL.size() > 0) {
			session.nicknamesForSides = new String[snAL.size()];
			for(int i = 0; i < snAL.size(); i++) {
				session.nicknamesForSides[i] = snAL.get(i);
			}
		}
		if(evnnmAL.size() > 0) {
			eventNickname = evnnmAL.get(0);	// only the first is used
		}
		if(dnmAL.size() > 0) {
			// Only the first director line is used.
			directorName = dnmAL.get(0);
		}
		if(snmAL.size() > 0) {
			// Only the first scorer line is used.
			scorerName = snmAL.get(0);
		}
	}

	/**
	 * A table is a bye table when no round assigns it an entry in session.info; the result always
	 * has numberOfTables slots.
	 */
	public boolean[] getByeTableMask() {
		final boolean calc[] = new boolean[session.numberOfTables];
		// every table starts as a bye table
		Arrays.fill(calc, true);
		// Counts tables still marked as bye so the round loop can stop as soon as every table has
		// been seen.
		int count = session.numberOfTables;
		for(final int[][] tables : session.info) {
			for(int tableNumber = 0; tableNumber < session.numberOfTables; tableNumber++) {
				final int[] roundAndTable = tables[tableNumber];
				if((roundAndTable == null) ||
					(calc[tableNumber] == false)
				) {
					;		// nothing to do
				} else {
					// Each table is cleared at most once, which keeps count accurate for the early
					// exit.
					calc[tableNumber] = false;
					count--;
				}
			}
			if(count == 0) {
				break;
			}
		}
		return calc;
	}

	/**
	 * see if a result exists for the given pair and board
	 *
	 * @param pairOrPS - 0-based
	 * @param inBoardNumber - 0-based
	 * @return true if a result exists
	 */
	public Boolean resultExistsForPair(final int pairOrPS, final int inBoardNumber) {
		return (getResultForPair(pairOrPS, inBoardNumber) != null);
	}

	/**
	 * @param pairOrPS - a pair or player number (0-based)
	 * @param inBoardNumber - 0-based
	 * @return HandInfo for the board played by the pair, or null if none
	 */
	public HandInfo getResultForPair(final int pairOrPS, final int inBoardNumber) {
		// Returns the first match in traversal order; a pair appearing on both axes of different
		// infos for the same board yields only the first found.
		for(final HandInfo[][] hit : handInfos) {
			for(final HandInfo[] boardh : hit) {
				if((boardh[inBoardNumber] != null) &&
					((boardh[inBoardNumber].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == pairOrPS) ||
					(boardh[inBoardNumber].getPairNumberWhoPlayedAxis(Axis.EASTWEST) == pairOrPS))) {
					return boardh[inBoardNumber];
				}
			}
		}
		return null;
	}

	/**
	 * @param personIndex 0 based
	 * @param boardNumber board index
	 * @return HandInfo for the board played by the person, or null if none
	 */
	public HandInfo getResultForPerson(final int personIndex, final int boardNumber) {
		for(final HandInfo[][] hit : handInfos) {
			for(final HandInfo[] boardinf : hit) {
				if((boardinf[boardNumber] != null) &&
					// check all four seats
					((boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.NORTH) == personIndex) ||
					(boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.SOUTH) == personIndex) ||
					(boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.EAST) == personIndex) ||
					(boardinf[boardNumber].getPersonNumberWhoPlayedSeat(Seat.WEST) == personIndex))) {
					return boardinf[boardNumber];
				}
			}
		}
		return null;
	}

	/**
	 * @param inRound - 0-based
	 * @param inBoard - 0-based
	 * @return array with table numbers for the pairs
	 */
	public int[] getTablesPlayingBoardOnRound(final int inRound, final int inBoard) {
		int tCount = 0;
		final int b = inBoard;	// 0 based
		// First pass counts tables whose entry lists this board after infoOffset; each table is
		// counted once thanks to the break, matching the fill pass below.
		for(final int[] br : session.info[inRound]) {
			// loop
			if(br == null) {
				;
			} else {
				final int bi[] = br;
				// Entries before infoOffset are not board numbers and are skipped.
				for(int i = session.infoOffset; i < bi.length; i++) {
					if(bi[i] == b) {
						tCount++;
						break;
					}
				}
			}
		}
		// Result holds table indexes in ascending order; empty if no table plays the board in that
		// round.
		final int tables[] = new int[tCount];
		int tc = 0;
		for(int j = 0; j < session.info[inRound].length; j++) {
			final int bi[] = session.info[inRound][j];
			if(bi == null) {
				;
			} else {
				for(int i = session.infoOffset; i < bi.length; i++) {

					if(bi[i] == b) {
						tables[tc] = j;
						tc++;
						break;
					}
				}
			}
		}
		return tables;
	}

	/**
	 * get scoring metric for this event as per scoring type
	 *
	 * @return null if no scoring type is set
	 */
	public ScoreMetric getScoringMetric() {
		ScoreMetric dt = null;
		switch(session.playingUnit) {
			case INDIVIDUALTYPE:
				// scoringTypeOrdinal is read against the enum of the current playing unit, so it
				// must be a valid ordinal of that enum or values() throws an index exception.
				switch(IndividualScoringType.values()[scoringTypeOrdinal]) {
					case BUTLERIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case CROSSIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case NEUBERGCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					case UNCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					// Scoring types not listed here leave the metric null.
					default:
				}
				break;
			case PAIRTYPE:
				switch(PairsScoringType.values()[scoringTypeOrdinal]) {
					case BUTLERIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case CROSSIMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					case NEUBERGCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					case UNCORRECTEDMATCHPOINTSTYPE:
						dt = ScoreMetric.MATCHPOINTS;
						break;
					default:
				}
				break;
			case TEAMTYPE:
				switch(TeamsScoringType.values()[scoringTypeOrdinal]) {
					case AGGREGATETYPE:
						dt = ScoreMetric.AGGREGATE;
						break;
					case IMPSTYPE:
						dt = ScoreMetric.IMPS;
						break;
					default:
				}
				break;
			default:
				break;
		}
		return dt;
	}

	/**
	 * @return name of scoring type
	 */
	public String getScoringTypeName() {
		// Stays empty when the playing unit is none of the three handled kinds.
		String hlp = new String("");
		switch(session.playingUnit) {
			case INDIVIDUALTYPE:
				hlp = IndividualScoringType.values()[scoringTypeOrdinal].getName();
				break;
			case PAIRTYPE:
				hlp = PairsScoringType.values()[scoringTypeOrdinal].getName();
				break;
			case TEAMTYPE:
				hlp = TeamsScoringType.values()[scoringTypeOrdinal].getName();
				break;
			default:
				break;
		}
		return hlp;
	}

	/**
	 * get HandInfo structures for selected board and axis or empty if none found
	 *
	 * @param inBoardIndex - Board index (0-based)
	 * @param axis - which axis
	 * @return HandInfo array for the selected axis and boardnumber
	 */
	public HandInfo[] getPlayInfosForBoardAndAxis(final int inBoardIndex, final Axis axis) {
		int numOfInfos = 0;
		final int bh = inBoardIndex;	// 0-based
		// first round, find out count
		for(final HandInfo[][] hit : this.handInfos) {
			for(final HandInfo[] boardh : hit) {
				if(boardh[bh] != null) {
					Adjustment adj;
					if(axis == Axis.NORTHSOUTH) {
						adj = boardh[bh].nsAdjustment;
					} else {
						adj = boardh[bh].ewAdjustment;
					}
					// Infos whose adjustment for this axis is marked banish in its first type slot
					// are left out; a missing adjustment counts as a normal result.
					if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
						numOfInfos++;
					}
				}
			}
		}
		// Two passes are used so the result array has the exact size; both passes must apply the
		// same filter, otherwise the second pass overruns or leaves null slots.
		final HandInfo newHandInfos[] = new HandInfo[numOfInfos];
		int counter = 0;
		// second round, record
		for(final HandInfo[][] hit2 : this.handInfos) {
			for(final HandInfo[] boardh2 : hit2) {
				if(boardh2[bh] != null) {
					Adjustment adj;
					if(axis == Axis.NORTHSOUTH) {
						adj = boardh2[bh].nsAdjustment;
					} else {
						adj = boardh2[bh].ewAdjustment;
					}
					if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
						newHandInfos[counter] = boardh2[bh]; counter++;
					}
				}
			}
		}
		return newHandInfos;
	}

	/**
	 * get HandInfo structures for selected board, split tag and axis or empty if none found
	 *
	 * @param inBoardIndex - Board index
	 * @param splitTag - split tag the HandInfo must carry
	 * @param axis - which axis
	 * @return HandInfo array for the selected axis and boardnumber
	 */
	public HandInfo[] getPlayInfosForBoardTagAndAxis(final int inBoardIndex, final int splitTag, final Axis axis) {
		int numOfInfos = 0;
		final int bh = inBoardIndex;

		// first round, find out count
		for(final HandInfo[][] hit : this.handInfos) {
			for(final HandInfo[] boardh : hit) {
				if(boardh[bh] != null) {
					if(boardh[bh].splitTag == splitTag) {
						Adjustment adj;
						if(axis == Axis.NORTHSOUTH) {
							adj = boardh[bh].nsAdjustment;
						} else {
							adj = boardh[bh].ewAdjustment;
						}
						if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
							numOfInfos++;
						}
					}
				}
			}
		}

		// Same two-pass sizing as above, with the extra split tag test; the tests in both passes
		// must stay identical.
		final HandInfo newHandInfos[] = new HandInfo[numOfInfos];
		int counter = 0;
		// second round, record
		for(final HandInfo[][] hit2 : this.handInfos) {
			for(final HandInfo[] boardh2 : hit2) {
				if(boardh2[bh] != null) {
					if(boardh2[bh].splitTag == splitTag) {
						Adjustment adj;
						if(axis == Axis.NORTHSOUTH) {
							adj = boardh2[bh].nsAdjustment;
						} else {
							adj = boardh2[bh].ewAdjustment;
						}
						if((adj == null) || (adj.type[0] != AdjustmentType.BANISHTYPE)) {
							newHandInfos[counter] = boardh2[bh];
							counter++;
						}
					}
				}
			}
		}
		return newHandInfos;
	}

	/**
	 * Retrieve HandInfo structures sorted by NS Score (ignore adjustments)
	 *
	 * @param boardIndexZero - zero based index for board
	 * @return HandInfo array for the selected boardIndex
	 */
	public HandInfo[] getResultsForBoardSortedByNSScore(final int boardIndexZero) {
		int count = 0;
		for(final HandInfo[][] bh : this.handInfos) {
			for(final HandInfo[] xyz : bh) {
				// for the specified hand index
				if(xyz[boardIndexZero] != null) {
					count++;
				}
			}
		}
		// Size from a first pass so no null slots appear in the sorted result; an unplayed board
		// gives an empty array.
		final HandInfo hArray[] = new HandInfo[count];
		final int nsArray[] = new int[count];
		count = 0;		// start all over
		for(final HandInfo[][] bh : this.handInfos) {
			for(final HandInfo[] xyz : bh) {
				if(xyz[boardIndexZero] != null) {
					nsArray[count] = xyz[boardIndexZero].nsScore;
					hArray[count] = xyz[boardIndexZero];
					count++;
				}
			}
		}

		// simple bubble sort, ascending by NS score
		for(int i = 0; i < count; i++) {
			for(int j = 1; j < count; j++) {
				if(nsArray[j] < nsArray[j - 1]) {
					// switch them
					int v = nsArray[j];
					nsArray[j] = nsArray[j - 1];
					nsArray[j - 1] = v;
					// now switch them in hArray
					final HandInfo h = hArray[j];
					hArray[j] = hArray[j - 1];
					hArray[j - 1] = h;
				}
			}
		}
		return (hArray);
	}

	/**
	 * get play info structures sorted by board number for the boards played by that player
	 *
	 * @param playerNumber - player number we are looking for
	 * @return HandInfo array for the boards the player played, in board order
	 */
	public HandInfo[] getPlayInfosForPlayerIndexSortedByBoardNumber(final int playerNumber) {
		int sortOrderArray[];			// in which order do I fill output array?
		// first find out how many
		if(session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			int countOfInfos = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							// In individual play a "pair number" packs two players as
							// first*10000+second, so a player matches on either the remainder or
							// the quotient; for example 30012 matches players 12 and 3. Player
							// numbers of 10000 or more would break this packing.
							if ((nsPairNo % 10000 == playerNumber) || (nsPairNo / 10000 == playerNumber) ||
								(ewPairNo % 10000 == playerNumber) || (ewPairNo / 10000 == playerNumber))
								countOfInfos++;
						}
					}
				}
			}
			sortOrderArray = new int[countOfInfos];
			int counter = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((nsPairNo % 10000 == playerNumber) || (nsPairNo / 10000 == playerNumber) ||
								(ewPairNo % 10000 == playerNumber) || (ewPairNo / 10000 == playerNumber)) {
								sortOrderArray[counter] = h.boardSerialNumber;
								counter++;
							}
						}
					}
				}
			}
			// getRankings turns the board serial numbers into target positions, so each matching
			// info is placed in board order; the third pass must visit infos in exactly the same
			// order and with the same test as the second, or positions and infos get out of step.
			sortOrderArray = Sort.getRankings(sortOrderArray);
			final HandInfo hArray[] = new HandInfo[counter];			// same size as sortOrderArray
			counter = 0;		// start all over
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {			// for every round, for every board we had
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int ns = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ew = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((ns % 10000 == playerNumber) || (ns / 10000 == playerNumber) ||
								(ew % 10000 == playerNumber) || (ew / 10000 == playerNumber)) {
								// put it into its place
								hArray[sortOrderArray[counter]] = h;
								counter++;
							}
						}
					}
				}
			}
			return hArray;
		}
		{
			int countOfInfos = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((nsPairNo == playerNumber) || (ewPairNo == playerNumber))
								countOfInfos++;
						}
					}
				}
			}
			sortOrderArray = new int[countOfInfos];
			int counter = 0;
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int nsPairNo = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ewPairNo = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if ((nsPairNo == playerNumber) || (ewPairNo == playerNumber)) {
								sortOrderArray[counter] = h.boardSerialNumber;
								counter++;
							}
						}
					}
				}
			}
			// Same ranking step as the individual branch; here the pair number is compared
			// directly, without unpacking.
			sortOrderArray = Sort.getRankings(sortOrderArray);
			final HandInfo hArray[] = new HandInfo[counter];			// same size as sortOrderArray
			counter = 0;		// start all over
			// put each info at its ranked position
			for(final HandInfo[][] hit : this.handInfos) {
				for(final HandInfo[] boardh : hit) {			// for every round, for every board we had
					for(final HandInfo h : boardh) {
						if(h != null) {
							final int ns = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							final int ew = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
							if(((ns == playerNumber) || (ew == playerNumber))) {
								// put it into its place
								hArray[sortOrderArray[counter]] = h;
								counter++;
							}
						}
					}
				}
			}
			return hArray;
		}
	}


}
