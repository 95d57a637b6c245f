package rendaza.com;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Exceptions.InvalidBoardSplitInfoException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class Session {

	public int[][][] info;//the i-th row of info corresponds to the i-th round;
								//info[i][j] holds the players seated at table j (starting from zero) in round i,
								//followed, from index infoOffset on, by the serial numbers of the boards played there
	public int ewPairOffset;
	public int numberOfBoards;
	public int numberOfPairs;//including possibly odd pair
	public int numberOfPersons;
	public int numberOfTables;//including possibly sitout table
	public int numberOfRounds;
	public int oddPersonsCount;
	public boolean boolOddPair;
	public PlayingUnitType playingUnit;
	public int higherOrderTeamsParameter;
	public int swissBarrier;
	public int boardOffset;
	public int infoOffset;
	/**
	 * Set by populateInfoWithLinesOffsetAndBprParam.
	 */
	private int maxBoardsInAnyRound; //-1 to indicate that none of the rounds has boards filled in yet
	public Tournament tournament;
	public SessionSplitInfo sessionSplitInfo;

	/**
	 * Complete results are sent as ADD lines and incomplete ones as DEL lines. Only the ADD lines
	 * are counted in the DUMPSERIAL header.
	 */
	public String getHandInfoDumpString() {
		if (tournament == null)
			return null;
		String str = "";
		int commandsCount = 0;
		for (HandInfo[][] aHandInfosInRound: tournament.handInfos) {
			for (HandInfo[] aHandInfosAtTableInRound: aHandInfosInRound) {
				for (HandInfo aHandInfo: aHandInfosAtTableInRound) {
					if ((aHandInfo != null) && (aHandInfo.isResultComplete())) {
						commandsCount ++;
						str += "ADD " + aHandInfo.getHttpMessageIncludingAdjustments() + "\n";
					}
					else if (aHandInfo != null) {
						str += "DEL " + aHandInfo.getHttpPreamble() + "\n"; 
					}
				}
			}
		}
		return ("DUMPSERIAL " + commandsCount + "\n" + str);
	}

	/**
	 * Individuals fill four persons per table and pairs two per table. The odd persons or the odd
	 * pair are left out.
	 */
	public int getNumberOfFullTables() {
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
			return (numberOfPersons - oddPersonsCount)>>2;
		else return (numberOfPairs - ((boolOddPair)?1:0))>>1;
	}

	public String getJeffSmithKeyFromXMLKey(String strOld) {
		String str = "";
		// Only the last four digits of the key are kept. For example, 120057 becomes serial 57.
		int serialNumber = Integer.valueOf(strOld).intValue() % 10000;
		switch (playingUnit) {
		case TEAMTYPE:
			str = "TS" + serialNumber;
			break;
		case PAIRTYPE:
			str = "PS" + serialNumber;
			break;
		default:
			str = "IS" + serialNumber;
			break;
		}
		return str;
	}

	public String getPlayingUnitString() {

		String str = "Playing units";
		switch (playingUnit) {
		case INDIVIDUALTYPE:
		case PAIRTYPE:
			str = playingUnit.getPluralFullName();
			break;
		case TEAMTYPE: 
			// The 16, 12 and 8 values select their own names. Any other value falls back to the
			// plain plural name.
			switch (higherOrderTeamsParameter) {
			case 16: str = CoreBaseActivity.activity.getString(R.string.Teamsost); break;
			case 12: str = CoreBaseActivity.activity.getString(R.string.Teamsotv); break;
			case 8: str = CoreBaseActivity.activity.getString(R.string.Teamsoei); break;
			default: str = playingUnit.getPluralFullName();
			}
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Returns true only if, on every board, each pair always meets the same opposite pair. Rows
	 * whose first two entries are negative are skipped.
	 */
	boolean areTeammatesOfOpponentsOpponentsOfTeammatesOnEveryBoard(){
		int[][] tableMates = new int[numberOfPairs>>1][numberOfBoards];
		for (int tableIndex = 0; tableIndex < numberOfPairs>>1; tableIndex++)
			Arrays.fill(tableMates[tableIndex], -1);
		for (int[][] aRoundInfo: info)
			for (int[] matchups: aRoundInfo)
				if (matchups != null && matchups[0] >= 0 && matchups[1] >= 0) {
					// Taking the value modulo numberOfTables folds east-west numbers back onto the
					// table range. tableMates therefore has one row per table, and its column is
					// the board minus boardOffset.
					int pair1 = matchups[0] % numberOfTables;
					int pair2 = matchups[1] % numberOfTables;
					for (int boardNumberIndex = 2; boardNumberIndex < matchups.length; boardNumberIndex++) {
						if (tableMates[pair1][matchups[boardNumberIndex] - boardOffset] == -1)
							tableMates[pair1][matchups[boardNumberIndex] - boardOffset] = pair2;
						else if (tableMates[pair1][matchups[boardNumberIndex] - boardOffset] != pair2)
							return false;
						if (tableMates[pair2][matchups[boardNumberIndex] - boardOffset] == -1)
							tableMates[pair2][matchups[boardNumberIndex] - boardOffset] = pair1;
						else if (tableMates[pair2][matchups[boardNumberIndex] - boardOffset] != pair1)
							return false;
					}
				}
		return true;
	}

	public boolean isCompatibleWithTeamSize(int newTeamSize) {
		if (playingUnit != PlayingUnitType.TEAMTYPE)
			return false;
		// A team size of 4 or 0 is always accepted. Any other size must be 8, 12 or 16.
		if (newTeamSize != 4 && newTeamSize != 0) {
			if (newTeamSize != 8 && newTeamSize != 12 && newTeamSize != 16)
				return false;
			int numberOfTablesPerSide = newTeamSize>>2;
			for (int[][] aRoundInfo: info)
				for (int[] matchups: aRoundInfo)
					if (matchups != null && matchups[0] >= 0 && matchups[1] >= 0) {
						int pair1 = matchups[0] % numberOfTables;
						int pair2 = matchups[1] % numberOfTables;
						// Within a higher-order team, each side has newTeamSize/4 tables. A
						// matchup in which both pairs fall in the same block of tables puts
						// teammates against each other.
						if ((pair1/numberOfTablesPerSide) == (pair2/numberOfTablesPerSide))
							return false;
					}
		}
		return true;
	}

	public int numberOfSides() {
		if (higherOrderTeamsParameter == 0)
			return numberOfTables;
		else return numberOfTables/(higherOrderTeamsParameter>>2);
	}
	/**
	 * For each table, this finds where the pair that sat on the given axis moves in the next
	 * round. A table keeps an entry only while every round agrees. If rounds disagree the entry
	 * becomes null, except when the disagreement is in the last transition, which is ignored.
	 */
	public PairPosition[] getNextPairPositionsFromTablesForAxis(Axis axis) {
		PairPosition[] nextRoundPairPositions = new PairPosition[numberOfTables];//the i-th element corresponds to
										   //the pair position at table i (indexed normally from zero) in the next round
		for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++)
			for (int roundIndex = 0; roundIndex < numberOfRounds-1; roundIndex++) {
				int pairSerialNumber = info[roundIndex][tableIndex][axis.ordinal()];
				PairPosition anNSEWPair = null;
				for (int index2 = 0; index2 < numberOfTables; index2++) {
					if (info[roundIndex + 1][index2][0] == pairSerialNumber) {
						anNSEWPair = new PairPosition(Axis.NORTHSOUTH, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][1] == pairSerialNumber) {
						anNSEWPair = new PairPosition(Axis.EASTWEST, index2);
						break;
					}
				}
				if (anNSEWPair != null)//at most one is set in info[roundIndex+1][][]
					if (nextRoundPairPositions[tableIndex] == null)
						nextRoundPairPositions[tableIndex] = anNSEWPair;
					else if (!anNSEWPair.isSameAs(nextRoundPairPositions[tableIndex])) {
						if (roundIndex != numberOfRounds - 2){
							nextRoundPairPositions[tableIndex] = null;
							break;
						}
					}
			}
		return nextRoundPairPositions;
	}

	/**
	 * Works like the pair version but by seat. Here any disagreement clears the entry, including
	 * one in the last transition.
	 */
	public PersonPosition[] getNextPersonPositionsFromTablesForSeat(Seat seat) {
		PersonPosition[] nextRoundPersonPositions = new PersonPosition[numberOfTables];//the i-th element corresponds to
										   //the person position at table i (indexed normally from zero) in the next round
		for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++)
			for (int roundIndex = 0; roundIndex < numberOfRounds-1; roundIndex++) {
				// nsewOrdinal indexes the four person slots, which are ordered north, south, east,
				// west.
				int personSerialNumber = info[roundIndex][tableIndex][seat.nsewOrdinal()];
				PersonPosition aPersonPosition = null;
				for (int index2 = 0; index2 < numberOfTables; index2++) {
					if (info[roundIndex + 1][index2][0] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.NORTH, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][1] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.SOUTH, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][2] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.EAST, index2);
						break;
					}
					else if (info[roundIndex + 1][index2][3] == personSerialNumber) {
						aPersonPosition = new PersonPosition(Seat.WEST, index2);
						break;
					}
				}
				if (aPersonPosition != null)//at most one is set in info[roundIndex+1][][]
					if (nextRoundPersonPositions[tableIndex] == null)
						nextRoundPersonPositions[tableIndex] = aPersonPosition;
					else if (!aPersonPosition.isSameAs(nextRoundPersonPositions[tableIndex])) {
						nextRoundPersonPositions[tableIndex] = null;
						break;
					}
			}
		return nextRoundPersonPositions;
	}

	/**
	 * Matches the board in the first board slot of a table row, and the pair in any of the player
	 * slots. The first match in round order wins.
	 */
	public int[] getRoundInfoWithFirstBoardAndPair(int boardNumber, int pairNumber) {
		for (int[][] aRoundInfo: info)
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && (aTableInfo[infoOffset] == boardNumber))
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return aTableInfo;
		return null;
	}
	public int getRoundNumberWithFirstBoardAndPair(int boardNumber, int pairNumber) {
		int roundIndex = 0;
		for (int[][] aRoundInfo: info) {
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && (aTableInfo[infoOffset] == boardNumber))
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return roundIndex;
			roundIndex ++;
		}
		return -1;
	}

	/**
	 * Same as the first-board search, but matches the last board slot in the row.
	 */
	public int[] getRoundInfoWithLastBoardAndPair(int boardNumber, int pairNumber) {
		for (int[][] aRoundInfo: info)
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && aTableInfo[aTableInfo.length - 1] == boardNumber)
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return aTableInfo;
		return null;
	}
	public int getRoundNumberWithLastBoardAndPair(int boardNumber, int pairNumber) {
		int roundIndex = 0;
		for (int[][] aRoundInfo: info) {
			if (aRoundInfo != null)
				for (int[] aTableInfo: aRoundInfo)
					if (aTableInfo != null && aTableInfo.length > infoOffset && aTableInfo[aTableInfo.length - 1] == boardNumber)
						for (int aPlayerNumberIndex = 0; aPlayerNumberIndex < infoOffset; aPlayerNumberIndex++)
							if (pairNumber == aTableInfo[aPlayerNumberIndex])
								return roundIndex;
			roundIndex ++;
		}
		return -1;
	}

	/**
	 * An out-of-range board or round is reported as shared. The sit-out table is not counted, and
	 * a second table playing the board makes it shared.
	 */
	public boolean isBoardSharedInRound(int boardNumber, int roundNumber){
		if (boardNumber < 0 || boardNumber >= numberOfBoards
				|| roundNumber < 0 || roundNumber >= numberOfRounds)
			return true;
		PairPosition pairPosition = getLocationForSitOutPairInRound(roundNumber);
		int sitOutTableIndex = (pairPosition!=null)?pairPosition.tableIndex:-1;
		int boardPairs = 0;
		int tableIndex = 0;
		for (int[] aTableInfo: info[roundNumber]) {
			if ((aTableInfo != null) && (aTableInfo.length > infoOffset) && (tableIndex != sitOutTableIndex))
				for (int aPlayingBoardIndex = infoOffset; aPlayingBoardIndex < aTableInfo.length; aPlayingBoardIndex++)
					if ((aTableInfo[aPlayingBoardIndex] == boardNumber) && (++boardPairs>1))
						return true;
			tableIndex ++;
		}
		return false;
	}

	public void boardSplitInfoSanityCheck() throws InvalidBoardSplitInfoException {
		// The number of tag lists may not exceed numberOfBoards. Each tag must lie between 0 and
		// SessionSplitInfo.maximumTag().
		ArrayList<ArrayList<Integer>> tagsForBoards = sessionSplitInfo.splitTagsForBoards();
		if (tagsForBoards.size() > numberOfBoards)
			throw new InvalidBoardSplitInfoException("Encountered split tag for board number which is not in the movement");
		int maximumPermissibleTag = SessionSplitInfo.maximumTag();
		for (ArrayList<Integer> aSubList: tagsForBoards)
			for (Integer aTag: aSubList) {
				if (aTag < 0)
					throw new InvalidBoardSplitInfoException("Split tag less than zero encountered");
				if (maximumPermissibleTag < aTag)
					throw new InvalidBoardSplitInfoException("Split tag too high encountered");
			}
	}

	public boolean hasAnySplitBoards() {
		if (sessionSplitInfo != null && sessionSplitInfo.isNonTrivial())
			return true;
		return false;
	}

	public boolean isCompatibleWithVictoryPoints() {
		// A swissBarrier value other than -1 always allows victory points.
		if (swissBarrier != -1)
			return true;
		return ((numberOfTables > 3) && ((playingUnit == PlayingUnitType.TEAMTYPE) ||
				(playingUnit == PlayingUnitType.PAIRTYPE && isBarometerSession())));
	}

	public void populateInfoWithLinesOffsetAndBprParam(String[] lines, int linesOffset, int bprParam) {
		int[][] pairsAtTable = new int[numberOfTables][];
		int maxPairNumber = 0;
		int maxBoardNumber = 0;
		int maxPlayerNumber = 0;
		if (bprParam >= 0) {
			info = new int[numberOfRounds][numberOfTables][infoOffset + bprParam];
			for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++) {
				String[] strArray = lines[linesOffset + tableIndex].split(",");
				pairsAtTable[tableIndex] = new int[strArray.length];
				for (int strArrayIndex = 0; strArrayIndex < strArray.length; strArrayIndex++) {
					try {
						// Numbers in the file are one-based and stored zero-based. A letter
						// continues the numbering after 9, so 'A' stands for 10 and is stored as
						// 9, and 'a' stands for 36 and is stored as 35. Any other character
						// rethrows the NumberFormatException.
						pairsAtTable[tableIndex][strArrayIndex] = (Integer.valueOf(strArray[strArrayIndex]).intValue() - 1);
					} catch (NumberFormatException e) {
						int aChar = strArray[strArrayIndex].charAt(0);
						if (aChar >= 'A' && aChar <= 'Z')
							pairsAtTable[tableIndex][strArrayIndex] = aChar - 56;
						else if (aChar >= 'a' && aChar <= 'z')
							pairsAtTable[tableIndex][strArrayIndex] = aChar - 62;
						else throw e;
					}
					if ((strArrayIndex%(infoOffset + 1)) != infoOffset) {
						if (pairsAtTable[tableIndex][strArrayIndex] > maxPlayerNumber)
							maxPlayerNumber = pairsAtTable[tableIndex][strArrayIndex];
						if (((strArrayIndex%(infoOffset + 1)) == 0) && (pairsAtTable[tableIndex][strArrayIndex] > maxPairNumber))
							maxPairNumber = pairsAtTable[tableIndex][strArrayIndex];
					}
				}
			}
			maxBoardsInAnyRound = bprParam;
		} else {
			maxBoardsInAnyRound = -1;
			info = new int[numberOfRounds][numberOfTables][];
			for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++) {
				String[] strArray = lines[linesOffset + tableIndex].split(",");
				pairsAtTable[tableIndex] = new int[strArray.length];
				for (int strArrayIndex = 0; strArrayIndex < strArray.length; strArrayIndex++) {
					// Each round takes infoOffset player fields followed by one board field, so
					// for pairs (infoOffset 2) the fields 0,1,2 are round 0 and 3,4,5 are round 1.
					if ((strArrayIndex%(infoOffset + 1)) == infoOffset) {//it is a board list separated by dots
						String str = strArray[strArrayIndex].trim();
						// The board list starts with a dot, so element 0 of the split is skipped.
						// ".1.2" gives two boards. A lone "." gives an empty split, which is
						// replaced by one empty entry so the row gets no board slots.
						String[] saSquare = str.split("[.]");
						if (str.equals("."))
							saSquare = new String[]{""};
						// The players are copied into the first infoOffset slots of this row by
						// the loop at the end of the method.
						int[] aRow = new int[saSquare.length + infoOffset - 1];
						for (int squareArrayIndex = 1; squareArrayIndex < saSquare.length; squareArrayIndex++) {
							int boardNumberByCharCodeArith = 0;
							try {
								boardNumberByCharCodeArith = Integer.valueOf(saSquare[squareArrayIndex]);
							} catch (NumberFormatException e) {
								char chr = saSquare[squareArrayIndex].charAt(0);
								// Letter board numbers are stored as written, not shifted to
								// zero-based: 'A' gives 10 and 'a' gives 36.
								if (chr >= 'A' && chr <= 'Z')
									boardNumberByCharCodeArith = chr - 55;
								else if (chr >= 'a' && chr <= 'z')
									boardNumberByCharCodeArith = chr - 61;
								else throw e;
							}
							if (boardNumberByCharCodeArith > maxBoardNumber)
								maxBoardNumber = boardNumberByCharCodeArith;
							aRow[infoOffset + squareArrayIndex - 1] = boardNumberByCharCodeArith;
						}
						// This counts the split entries, so it is one more than the number of
						// boards in that list.
						if (saSquare.length > maxBoardsInAnyRound)
							maxBoardsInAnyRound = saSquare.length;
						info[strArrayIndex/(infoOffset + 1)][tableIndex] = aRow;
					} else {
						try {
							pairsAtTable[tableIndex][strArrayIndex] = (Integer.valueOf(strArray[strArrayIndex]).intValue() - 1);
						} catch (NumberFormatException nfe) {
							int aChar = strArray[strArrayIndex].charAt(0);
							if (aChar >= 'A' && aChar <= 'Z')
								pairsAtTable[tableIndex][strArrayIndex] = aChar - 56;
							else if (aChar >= 'a' && aChar <= 'z')
								pairsAtTable[tableIndex][strArrayIndex] = aChar - 62;
							else throw nfe;
						}
						if (pairsAtTable[tableIndex][strArrayIndex] > maxPlayerNumber)
							maxPlayerNumber = pairsAtTable[tableIndex][strArrayIndex];
						if (((strArrayIndex%(infoOffset + 1)) == 0) && (pairsAtTable[tableIndex][strArrayIndex] > maxPairNumber))
							maxPairNumber = pairsAtTable[tableIndex][strArrayIndex];
					}
				}
			}
			// numberOfBoards only grows, so that every board read from the lines fits.
			if (numberOfBoards < maxBoardNumber + 1)
				numberOfBoards = maxBoardNumber + 1;
		}
		ewPairOffset = (numberOfTables < maxPlayerNumber)?0:maxPairNumber + 1;
		if (playingUnit == PlayingUnitType.PAIRTYPE && maxPlayerNumber == numberOfPairs) {
			numberOfPairs = maxPlayerNumber + 1;
			numberOfPersons = maxPlayerNumber<<1;
		}
		for (int tableIndex = 0; tableIndex < numberOfTables; tableIndex++) {
			int strArrayIndex = 0;
			int aRoundIndex = 0;
			while (strArrayIndex < pairsAtTable[tableIndex].length) {
				if (infoOffset == 2) {
					info[aRoundIndex][tableIndex][0] = pairsAtTable[tableIndex][strArrayIndex++];
					// East-west pairs are shifted by ewPairOffset so their numbers follow after
					// the north-south pairs.
					info[aRoundIndex][tableIndex][1] = pairsAtTable[tableIndex][strArrayIndex++] + ewPairOffset;
				} else {
					info[aRoundIndex][tableIndex][0] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][1] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][2] = pairsAtTable[tableIndex][strArrayIndex++];
					info[aRoundIndex][tableIndex][3] = pairsAtTable[tableIndex][strArrayIndex++];
				}
				if (bprParam >= 0) {
					// Each board group holds bprParam consecutive boards. For example, group index
					// 2 with bprParam 3 and boardOffset 1 gives boards 7, 8 and 9.
					int firstBoard = pairsAtTable[tableIndex][strArrayIndex++]*bprParam + boardOffset;
					for (int k = 0; k < bprParam; k++)
						info[aRoundIndex][tableIndex][infoOffset + k] = firstBoard + k;
				}
				else
					strArrayIndex ++;
				aRoundIndex ++;
			}
		}
	}

	public int getMaxBoardsInAnyMatchup() {
		return (getBprMaxMinInt()>>16);
	}

	public boolean hasUniformBoardsPerRound() {
		int maxMin = getBprMaxMinInt();
		// The low half is taken with % rather than a mask; the two agree here because the minimum
		// is never negative. Rounds with no boards at all count as uniform.
		return ((maxMin>>16) == (maxMin%(1<<16)));
	}

	public int getMaxBoardNumberFromInfo() {
		int maxBoard = 0;
		for (int[][] aRoundInfo: info)
			for (int[] aTableInfo: aRoundInfo)
				if (aTableInfo != null)
					for (int k = infoOffset; k < aTableInfo.length; k++)
						if (aTableInfo[k] > maxBoard)
							maxBoard = aTableInfo[k];
		return maxBoard;
	}

	public int getBprMaxMinInt() {
		int maxB = -1;
		int minB = 1000000;
		for (int[][] aRoundInfo: info)
			for (int[] aTableInfo: aRoundInfo)
				if (aTableInfo != null) {
					int boardPairs = aTableInfo.length - infoOffset;
					if (boardPairs > maxB)
						maxB = boardPairs;
					if (boardPairs < minB)
						minB = boardPairs;
				}
		//maximum in the high 16 bits, minimum in the low 16 bits
		return ((maxB==-1)?0:maxB)*(1<<16)+((minB==1000000)?0:minB);
	}
}
