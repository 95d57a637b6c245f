package rendaza.com;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Session
{
	public Tournament tournament;
	public int numberOfBoards;
	public int numberOfRounds;
	public int numberOfPairs;
	public int numberOfTables;
	public String[] nicknamesForPlayers;
	public String[] nicknamesForTeams;
	public String[] nicknamesForSides;
	public ArrayList<Integer> minPlayersForSections;
	public PlayingUnitType playingUnit;
	public int swissBarrier;
	public int infoOffset;
	public boolean boolMitchellNamingApplies;
	public int mitchellEwAddend;
	public int[][][] info;

	public String getPairNickname(int andi)
	{
		if(playingUnit == PlayingUnitType.INDIVIDUALTYPE)
			return new String(getPlayerNickname(andi / 10000) + BrianActivity.activity.getString(R.string.symcdot) + getPlayerNickname(andi % 10000));
		if(!boolMitchellNamingApplies && nicknamesForPlayers != null && nicknamesForPlayers.length > andi && nicknamesForPlayers[andi] != null)
			return nicknamesForPlayers[andi];
		if(playingUnit == PlayingUnitType.TEAMTYPE)
		{
			if(swissBarrier == -1)
				return new String(getTeamNickname(andi % (numberOfPairs >> 1)) + (char)(65 + (andi / (numberOfPairs >> 1))));
			else
				return new String(getTeamNickname(andi % (numberOfPairs >> 1)) + (new String[]{BrianActivity.activity.getString(R.string.N), BrianActivity.activity.getString(R.string.E)})[andi / (numberOfPairs >> 1)]);
		}

		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;
		int andnumberOfTables = numberOfTables;

		// This check is reached only when Mitchell naming applies or the earlier check failed; it
		// also rejects blank nicknames.
		if(nicknamesForPlayers != null && nicknamesForPlayers.length > andi && nicknamesForPlayers[andi] != null && !nicknamesForPlayers[andi].trim().equals(""))
			return nicknamesForPlayers[andi];

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			int section = 0;
			// minPlayersForSections holds the ascending first index of each section after the
			// first. Each threshold at or below andi moves to the next section letter, so with
			// thresholds [10, 20] index 14 is section 'B' with base 10.
			for(int i = 0; i < minPlayersForSections.size(); ++i)
			{
				if(andi < minPlayersForSections.get(i))
					break;
				++section;
				++andcharSection;
			}
			if(section > 0)
				andminimumPlayerInSection = minPlayersForSections.get(section - 1);
			andnumberOfTables = getNumberOfTablesInSection(section);
			ands = String.valueOf(andcharSection);
		}

		if(boolMitchellNamingApplies)
		{
			// Within a section the first andnumberOfTables indices are North-South pairs numbered
			// from 1. The next andnumberOfTables are East-West pairs numbered from 1 +
			// mitchellEwAddend. Anything beyond gets the number just after the tables.
			if(andi - andminimumPlayerInSection < andnumberOfTables)
				return andi - andminimumPlayerInSection + 1 + ands;
			else if(andi - andminimumPlayerInSection < (andnumberOfTables << 1))
				return (andi - andminimumPlayerInSection) % andnumberOfTables + 1 + mitchellEwAddend + ands;
			else if(mitchellEwAddend != andnumberOfTables)
				return andnumberOfTables + 1 + ands;
			else
				return andi - andminimumPlayerInSection + 1 + ands;
		}
		else
			return (andi - andminimumPlayerInSection + 1) + ands;
	}

	public Axis getMitchellPairOrientation(int s)
	{
		if(playingUnit != PlayingUnitType.PAIRTYPE)
			return null;

		if(boolMitchellNamingApplies)
		{
			int andnumberOfTables = numberOfTables;
			int andminimumPlayerInSection = 0;
			if(minPlayersForSections != null && minPlayersForSections.size() > 0)
			{
				int section = 0;
				for(int i = 0; i < minPlayersForSections.size(); ++i)
				{
					if(s < minPlayersForSections.get(i))
						break;
					++section;
				}
				if(section > 0)
					andminimumPlayerInSection = minPlayersForSections.get(section - 1);
				andnumberOfTables = getNumberOfTablesInSection(section);
			}
			if(boolMitchellNamingApplies)
			{
				// The same split as getPairNickname: the first block of a section is North-South,
				// the second East-West, and all other indices give null.
				if(s - andminimumPlayerInSection < andnumberOfTables)
					return Axis.NORTHSOUTH;
				else if(s - andminimumPlayerInSection < (andnumberOfTables << 1))
					return Axis.EASTWEST;
			}
		}
		return null;
	}

	public String getPlayerNickname(int s)
	{
		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			// Sections are found from the same ascending thresholds used for pairs; the suffix
			// letter is kept even when the index lies in the first section ('A').
			for(int i : minPlayersForSections)
			{
				if(s < i)
					break;
				++andcharSection;
				andminimumPlayerInSection = i;
			}
			ands = String.valueOf(andcharSection);
		}

		if(nicknamesForPlayers != null && nicknamesForPlayers.length > s && nicknamesForPlayers[s] != null)
			return nicknamesForPlayers[s];
		else if(playingUnit == PlayingUnitType.TEAMTYPE)
			return new String(getTeamNickname(s % (numberOfPairs >> 1)) + (char)(65 + (s / (numberOfPairs >> 1))));
		else
			return (s - andminimumPlayerInSection + 1) + ands;
	}

	public String getTeamNickname(int s)
	{
		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			for(int i : minPlayersForSections)
			{
				// Team s spans player indices 2s and 2s+1, so the thresholds are compared with s
				// << 1 and the base is halved back.
				if(s << 1 < i)
					break;
				++andcharSection;
				andminimumPlayerInSection = i;
			}
			ands = String.valueOf(andcharSection);
		}

		if(nicknamesForTeams != null && nicknamesForTeams.length > s && nicknamesForTeams[s] != null)
			return nicknamesForTeams[s];
		else
			return (s - (andminimumPlayerInSection >> 1) + 1) + ands;
	}

	public String getSideNickname(int i)
	{
		char andcharSection = 'A';
		String ands = new String("");
		int andminimumPlayerInSection = 0;

		if(minPlayersForSections != null && minPlayersForSections.size() > 0)
		{
			for(int in : minPlayersForSections)
			{
				if(i << 1 < in)
					break;
				++andcharSection;
				andminimumPlayerInSection = in;
			}
			ands = String.valueOf(andcharSection);
		}

		if(nicknamesForSides != null && nicknamesForSides.length > i && nicknamesForSides[i] != null)
			return nicknamesForSides[i];
		else
			return (i - (andminimumPlayerInSection >> 1) + 1) + ands;
	}

	public int getRoundIndexFromName(String s)
	{
		if(tournament != null)
			return tournament.getRoundIndexFromName(s);

		for(int round = 0; round < numberOfRounds; ++round)
		{
			if(getRoundName(round).equals(s))
				return round;
		}
		// Used only when no tournament is set and no round name matches; -1 is returned after the
		// activity is stopped.
		BrianActivity.activity.onStop();
		return -1;
	}

	public String getOffsetBoardsString(int[] andboards)
	{
		if(andboards == null)
			return BrianActivity.activity.getString(R.string.symdash);
		// Entries before infoOffset are not boards, so an array no longer than the offset has no
		// boards at all.
		if(andboards.length < infoOffset + 1)
			return new String(BrianActivity.activity.getString(R.string.none));
		else if(andboards.length == infoOffset + 1)
			return getBoardName(andboards[infoOffset]);

		try
		{
			int andmin;
			int andmax;
			int[] ints = new int[andboards.length - infoOffset];
			andmin = Integer.valueOf(getBoardName(andboards[infoOffset]));
			andmax = Integer.valueOf(getBoardName(andboards[infoOffset]));
			{
				int offset = 0;
				for(int board : andboards)
				{
					if(offset++ < infoOffset)
						continue;
					ints[offset - 1 - infoOffset] = Integer.valueOf(getBoardName(board));
					if(ints[offset - 1 - infoOffset] < andmin)
						andmin = ints[offset - 1 - infoOffset];
					if(ints[offset - 1 - infoOffset] > andmax)
						andmax = ints[offset - 1 - infoOffset];
				}
			}

			// A contiguous run prints as a range: boards named 3, 4, 5 give "3-5". A gap, a
			// duplicate or a non-numeric name throws here and drops to the comma list below.
			if(andmax - andmin != andboards.length - (1 + infoOffset))
				throw new Exception("continue0");
			else
			{
				for(int i = andmin; i <= andmax; ++i)
				{
					Boolean b = false;
					for(int in : ints)
					{
						if(in == i)
							b = true;
					}
					if(!b)
						throw new Exception("continue1");
				}
			}

			return new String(String.valueOf(andmin) + "-" + String.valueOf(andmax));
		}
		catch(Exception e)
		{
			String ands = new String("");
			int offset = 0;
			for(int board : andboards)
			{
				if(offset++ < infoOffset)
					continue;
				ands = ands + "," + getBoardName(board);
			}
			// Every name is prefixed with a comma, so the first character is dropped.
			return ands.substring(1);
		}
	}

	public void addNewBoardToRoundsSpecifiedByMaskForTablesForRounds(boolean[][] io, int andhighestBoardIndexPlayed) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException
	{
		ArrayList<Integer> ali = new ArrayList<Integer>();
		for(int i = 0; i < numberOfRounds; ++i)
		{
			for(boolean b : io[i])
			{
				if(b)
				{
					ali.add(i);
					break;
				}
			}
		}

		int[][] andnewBoardPerRoundPerTable = new int[numberOfRounds][numberOfTables];
		for(int i = 0; i < andnewBoardPerRoundPerTable.length; ++i)
		{
			for(int j = 0; j < numberOfTables; ++j)
			{
				andnewBoardPerRoundPerTable[i][j] = -1;
			}
		}
		boolean[][] newBoardNeeded = new boolean[numberOfRounds][numberOfTables];
		for(int i = 0; i < newBoardNeeded.length; ++i)
		{
			for(int j = 0; j < numberOfTables; ++j)
			{
				newBoardNeeded[i][j] = true;
			}
		}

		// Room for one extra board per table in every round the mask touches.
		boolean[] frees = new boolean[numberOfBoards + (numberOfTables * ali.size())];
		for(int i = 0; i < frees.length; ++i)
		{
			frees[i] = false;
		}
		for(int round = 0; round < numberOfRounds; ++round)
		{
			int table = 0;
			for(int[] ar : info[round])
			{
				if(io[round][table])
				{
					int tempmin = 0;
					int tempmax = numberOfBoards;
					int tempnewBoard = numberOfBoards;
					int[] aint = null;

					// A table with no boards yet may take any existing board.
					if(ar.length <= infoOffset)
					{
						aint = new int[1 + numberOfBoards];
						for(int i = 0; i < numberOfBoards; ++i)
							aint[i] = i;
					}
					else
					{
						tempmax = ar[infoOffset];
						tempmin = ar[infoOffset];
						for(int i : Arrays.copyOfRange(ar, infoOffset, ar.length))
						{
							if(tempmin > i)
								tempmin = i;
							if(tempmax < i)
								tempmax = i;
						}
						tempnewBoard = tempmax + 1;
						// A gap inside the table's board range puts the gap numbers first as
						// candidates.
						if(tempnewBoard - tempmin > ar.length - infoOffset)
						{
							aint = new int[numberOfBoards + (tempnewBoard - tempmin)];
							int offset = 0;
							for(int i = 0; i < tempnewBoard - tempmin; ++i)
								aint[offset++] = i;
							for(int i = 0; i < numberOfBoards; ++i)
								aint[offset++] = i;
							// A new number at or below the highest board already played would
							// renumber played boards, so the new board goes past the end instead.
							if(tempnewBoard <= andhighestBoardIndexPlayed)
								tempnewBoard = numberOfBoards;
						}
						else
						{
							aint = new int[numberOfBoards + 1];
							int offset = 0;
							aint[offset++] = tempnewBoard;
							for(int i = 0; i < numberOfBoards; ++i)
								aint[offset++] = i;
							if(tempnewBoard <= andhighestBoardIndexPlayed)
								tempnewBoard = numberOfBoards;
						}
					}

					// reuse the first candidate board not yet at this table whose scheduled plays involve none of this table's entries
					for(int i : aint)
					{
						boolean alreadyAtTable = false;
						for(int j = infoOffset; j < ar.length; ++j)
						{
							if(ar[j] == i)
							{
								alreadyAtTable = true;
								break;
							}
						}
						if(!alreadyAtTable)
						{
							boolean someoneHasAppeared = false;
							for(int[] arTest : getScheduledPlayOccurrencesForBoardIndex(i))
							{
								for(int arTestPart : Arrays.copyOfRange(arTest, arTest.length - infoOffset, arTest.length))
								{
									for(int j = 0; j < infoOffset; ++j)
									{
										if(arTestPart == ar[j])
										{
											someoneHasAppeared = true;
											break;
										}
									}
								}
							}
							if(someoneHasAppeared)
								continue;
							andnewBoardPerRoundPerTable[round][table] = i;
							newBoardNeeded[round][table] = false;
							break;
						}
					}

					// When no existing board can be reused, a new board number is reserved and
					// marked in frees.
					if(newBoardNeeded[round][table])
					{
						andnewBoardPerRoundPerTable[round][table] = tempnewBoard;
						frees[tempnewBoard] = true;
					}
				}
				table++;
			}
		}

		int[] andfreedomConversionsForExistingBoards = new int[numberOfBoards + (numberOfTables * ali.size())];
		for(int i = 0; i < andfreedomConversionsForExistingBoards.length; ++i)
		{
			andfreedomConversionsForExistingBoards[i] = 0;
		}
		int availableBoardsFoundSoFar = 0;
		// This builds a prefix count of reserved new numbers. Each existing board i moves up by
		// the count at i, and a new board n moves up by the count at n - 1. Example: with only 5
		// reserved, old board 5 becomes 6 and the new board stays 5.
		for(int i = 0; i < frees.length; ++i)
		{
			if(frees[i])
				++availableBoardsFoundSoFar;
			andfreedomConversionsForExistingBoards[i] = availableBoardsFoundSoFar;
		}

		int[][][] oldData = new int[numberOfRounds][numberOfTables][];
		int oldnumberOfBoards = numberOfBoards;
		int andbiggestBoardNumberPlayedInThisMovementIncrustationScan = 0;
		try
		{
			for(int round = 0; round < numberOfRounds; ++round)
			{
				for(int table = 0; table < numberOfTables; ++table)
				{
					int[] ar = info[round][table];
					oldData[round][table] = Arrays.copyOf(ar, ar.length);
					int[] ar2 = Arrays.copyOf(ar, io[round][table] ? ar.length + 1 : ar.length);
					// The non-board slots are set to -1 so they sort to the front. They are
					// restored after the sort, which keeps the boards ascending after the offset.
					for(int i = 0; i < infoOffset; ++i)
						ar2[i] = -1;
					if(io[round][table])
						ar2[ar.length] = andnewBoardPerRoundPerTable[round][table];

					for(int i = infoOffset; i < ar2.length; ++i)
					{
						if(i != ar.length)
							ar2[i] = ar2[i] + andfreedomConversionsForExistingBoards[ar2[i]];
						if(i == ar.length && ar2[i] != 0)
							ar2[i] = ar2[i] + andfreedomConversionsForExistingBoards[ar2[i] - 1];
						if(andbiggestBoardNumberPlayedInThisMovementIncrustationScan < ar2[i])
							andbiggestBoardNumberPlayedInThisMovementIncrustationScan = ar2[i];
					}
					info[round][table] = ar2;
					Arrays.sort(info[round][table]);
					for(int i = 0; i < infoOffset; ++i)
						info[round][table][i] = ar[i];
				}
			}
			numberOfBoards = andbiggestBoardNumberPlayedInThisMovementIncrustationScan + 1;
			sanityCheck();
		}
		catch(InvalidMovementException e)
		{
			// On a failed check the original board lists and board count are restored before
			// rethrowing.
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			throw e;
		}

		try
		{
			populateWinnerGroupInfo();
		}
		catch(Exception e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			try
			{
				// Winner-group data is rebuilt from the restored movement, since the failed call
				// may have left it half-filled.
				populateWinnerGroupInfo();
			}
			catch(Exception fatal)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(e.getMessage());
		}
		populateNicknames();
	}

	public void removeLastBoardFromRoundsSpecifiedByMaskForTablesForRounds(boolean[][] io, int andhighestBoardIndexPlayed) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException
	{
		int[] andfreedomConversionsForExistingBoards = new int[numberOfBoards];
		for(int i = 0; i < andfreedomConversionsForExistingBoards.length; ++i)
		{
			andfreedomConversionsForExistingBoards[i] = 0;
		}
		int availableBoardsFoundSoFar = -1;

		int[][][] oldData = new int[numberOfRounds][numberOfTables][];
		int oldnumberOfBoards = numberOfBoards;
		int andbiggestBoardNumberLeftAfterMovementDecabulation = 0;
		ArrayList<Integer> forbidden = new ArrayList<Integer>();
		for(int round = 0; round < numberOfRounds; ++round)
		{
			for(int table = 0; table < numberOfTables; ++table)
			{
				int[] ar = info[round][table];
				oldData[round][table] = Arrays.copyOf(ar, ar.length);

				// The removed board is the last entry, the highest one because the lists are kept
				// sorted.
				int[] ar2 = Arrays.copyOf(ar, io[round][table] ? ar.length - 1 : ar.length);
				for(int i = 0; i < infoOffset; ++i)
					ar2[i] = -1;
				if(io[round][table])
					forbidden.add(ar[ar.length - 1]);
				Arrays.sort(ar2);
				for(int i = 0; i < infoOffset; ++i)
					ar2[i] = ar[i];
				info[round][table] = ar2;
			}
		}

		// Sorting puts duplicate removals next to each other, so the availableBoardsFoundSoFar
		// check handles each board once.
		Collections.sort(forbidden);

		availableBoardsFoundSoFar = -1;
		for(int i : forbidden)
		{
			// Boards at or below the highest played are never renumbered.
			if(i <= andhighestBoardIndexPlayed || availableBoardsFoundSoFar == i)
				continue;
			boolean foundalready = false;
			for(int[][] twod : info)
			{
				for(int[] oned : twod)
				{
					for(int com : Arrays.copyOfRange(oned, infoOffset, oned.length))
					{
						if(com == i)
						{
							foundalready = true;
							break;
						}
					}
					if(foundalready)
						break;
				}
				if(foundalready)
					break;
			}
			// A board no longer used anywhere frees its number, so every higher board shifts down
			// by one. Example: dropping 4 out of 0 to 6 turns 5 into 4 and 6 into 5.
			if(!foundalready)
			{
				for(int j = i + 1; j < numberOfBoards; ++j)
				{
					andfreedomConversionsForExistingBoards[j]--;
				}
			}
			availableBoardsFoundSoFar = i;
		}

		for(int[][] twod : info)
		{
			for(int[] oned : twod)
			{
				for(int j = infoOffset; j < oned.length; ++j)
				{
					oned[j] = oned[j] + andfreedomConversionsForExistingBoards[oned[j]];
					if(andbiggestBoardNumberLeftAfterMovementDecabulation < oned[j])
						andbiggestBoardNumberLeftAfterMovementDecabulation = oned[j];
				}
			}
		}

		// The board count is recomputed from the highest board still used after renumbering.
		numberOfBoards = andbiggestBoardNumberLeftAfterMovementDecabulation + 1;
		try
		{
			sanityCheck();
		}
		catch(InvalidMovementException e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			throw e;
		}

		try
		{
			populateWinnerGroupInfo();
		}
		catch(Exception e)
		{
			info = oldData;
			numberOfBoards = oldnumberOfBoards;
			try
			{
				populateWinnerGroupInfo();
			}
			catch(Exception fatal)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(e.getMessage());
		}
		populateNicknames();
	}
}
