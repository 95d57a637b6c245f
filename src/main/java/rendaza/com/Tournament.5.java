package rendaza.com;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Suit;
import com.synetro.bridgecore.Exceptions.ConnectivityException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.infos.HandInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class Tournament
{
	public HandInfo[][][] handInfos;
	
	public boolean boolHandAnalysisMakingContractsOnly = false;
	public Session session;
	public String[][][] handRecordArray = null;
	public String[][][] handAnalysisArray = null;
	public String[][] hcpArray = null;

	
	public String getBoardsStringWithOffset(int iOffset, int[] boards)
	{
		if (boards.length<=iOffset)
		{
			return new String(BrianActivity.activity.getString(R.string.none));
		}
		else if (boards.length==1+iOffset)
		{
			return new String(getBoardName(boards[iOffset]));
		}
		
		int iLow, iHigh,iPosition;
		Boolean bFoundAll;
		try
		{
			//populate array
			int[] iBoardNumberPositionArray = new int[boards.length];
			Arrays.fill(iBoardNumberPositionArray,-500);

			// Board names must parse as integers for the range form; a non-numeric name falls
			// through to the comma list.
			iLow = Integer.valueOf(getBoardName(boards[iOffset]));
			iHigh = Integer.valueOf(getBoardName(boards[iOffset]));

			iPosition = 0;

			for (int board : boards)
			{
				if (iPosition>=iOffset) // we only care about entries after the iOffset
				{
					iBoardNumberPositionArray[iPosition] = Integer.valueOf(getBoardName(board));


					if (iBoardNumberPositionArray[iPosition] < iLow)
					{
						iLow = iBoardNumberPositionArray[iPosition];
					}
					if (iBoardNumberPositionArray[iPosition] > iHigh)
					{
						iHigh = iBoardNumberPositionArray[iPosition];
					}
				}
				++iPosition;
			}

			// A run is only possible when the span equals the count after the offset; e.g. boards
			// 3,4,5 give 5-3 = 2 = 3-1. Duplicates can pass this test but then miss a number in
			// the scan below.
			if (iHigh - iLow != boards.length - 1 - iOffset)
			{
				// Exceptions here only steer control to the comma list in the catch block.
				throw new Exception("continue0");
			}
			else
			{
				for (int iPositionToSearchForInArray = iLow;
					 iPositionToSearchForInArray <= iHigh;
					 ++iPositionToSearchForInArray)
				{
					bFoundAll = false;
					for (iPosition = 0; iPosition < iBoardNumberPositionArray.length; ++iPosition)
					{
						if (iBoardNumberPositionArray[iPosition] == iPositionToSearchForInArray)
						{
							bFoundAll = true;
						}
					}
					if (!bFoundAll)
					{
						throw new Exception("continue1");
					}
				}
				return new String (String.valueOf(iLow) + "-"+String.valueOf(iHigh));
			}
		}
		catch (Exception e)
		{
			//don't let any exception stop us from returning just the list
			String sReturn = new String("");
			for (int y = 0; y < boards.length; ++y)
			{
				// The fallback list includes every board, also those before iOffset, unlike the
				// range form.
				sReturn=sReturn+","+getBoardName(boards[y]);
			}

			// Drops the leading comma; boards holds at least two entries here since shorter arrays
			// returned earlier.
			return sReturn.substring(1);
		}
		


	}

	
	public boolean[] getAnyBoardsPlayedInRoundMask()
	{
		int x;
		boolean[] returnMask = new boolean[session.numberOfRounds];
		Arrays.fill(returnMask,false);

		for (x=0;x<session.numberOfRounds;++x)
		{
			// A round counts as played once any table holds any non-null result, complete or not.
			for (HandInfo[] handInfosByTable : handInfos[x])
			{
				for (HandInfo handInfo : handInfosByTable)
				{
					if (handInfo!=null)
					{
						returnMask[x] = true;
						break;
					}
				}
				if (returnMask[x]) break;
			}
		}
		return returnMask;
	}

	
	public boolean[] getAllBoardsPlayedInRoundMask()
	{
		int x,y,z;
		boolean[] returnMask = new boolean[session.numberOfRounds];
		Arrays.fill(returnMask,true);

		for (x=0;x<session.numberOfRounds;++x)
		{
			for (y=0;y<session.numberOfTables;++y)
			{
				// Tables with no info for a round do not clear the mask, so a round with no boards
				// at all reads as fully played.
				if (session.info[x][y]!=null)
				{
					for (z = session.infoOffset; z<session.info[x][y].length; ++z)
					{
						// Board numbers in info are shifted by boardOffset to index handInfos;
						// entries before infoOffset are not board numbers.
						if (handInfos[x][y][session.info[x][y][z] - session.boardOffset] == null)
						{
							returnMask[x] = false;
							break;
						}
					}
				}
				if (!returnMask[x])
				{
					break;
				}
			}
		}
		return returnMask;
	}


	public void populateHandRecordAndAnalysisArrays(String srecord)
			throws Exception
	{
		//reset everything
		handRecordArray = null;
		handAnalysisArray = null;
		hcpArray = null;
		boolHandAnalysisMakingContractsOnly = false;

		int numberOfSeatsAtTable = Seat.values().length;
		int suitsInDeck = Suit.values().length;
		int x, y, iTotalBoards, iTotalHCP, iTotalVals;
		short[] suitOfCard;
		int iCardNumber, iHandLine, iBoardCount;

		String[] lines = srecord.split("\n");

		if (lines.length>0)
		{
			iHandLine = 0;
			//first populate the hands
			String[] line = lines[iHandLine].split(" ");

			handRecordArray = new String[line.length][numberOfSeatsAtTable][suitsInDeck];
			hcpArray = new String[line.length][Axis.values().length];

			for (x = 0; x < line.length; ++x)
			{
				// Every hand string must hold 39 two-digit card numbers; any other length aborts
				// the whole load with fields already reset.
				if (line[x].length()!=78)
				{
					throw new Exception ("Hand string length error");
				}
				// A 78-character line of this exact value marks a board that was not dealt; its
				// slot stays null so later steps skip it.
				if(line[x].equals ("010203041415162728294041421112132425263738394950515205060708171819303132434445"))
				{
					handRecordArray [x] = null;
				}
				else
				{
					suitOfCard = new short[52];
					// Every card starts at seat 3 so only the first 39 of the 78 characters need
					// decoding; the last 13 cards fall to seat 3 by default.
					Arrays.fill(suitOfCard,(short)3);

					//assign each card to the seat holding it; the last 13 cards default to seat 3

					//first 13 cards go to seat 0
					for (y=0;y<13;++y)
					{
						// Each card is two decimal digits at character 2y, numbered 1 to 52; minus
						// one gives an index where index/13 is the suit and index%13 the rank, 0
						// being the ace. Example: "14" at y=3 is index 13, suit 1, ace.
						suitOfCard[Integer.valueOf(line[x].substring(y<<1,2 + (y<<1)))-1] = 0;
					}

					//next 13 cards go to seat 1
					for (;y<26;++y)
					{
						suitOfCard[Integer.valueOf(line[x].substring(y<<1,2 + (y<<1)))-1] = 1;
					}

					//next 13 cards go to seat 2
					for (;y<39;++y)
					{
						suitOfCard[Integer.valueOf(line[x].substring(y<<1,2 + (y<<1)))-1] = 2;
					}


					iTotalHCP = 0;

					//then map it; seats 0 and 2 count towards the north-south points
					for (iCardNumber=0;iCardNumber< 52;++iCardNumber)
					{
						if (handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]==null)
						{
							// Suit strings start null and are created on first card, so a void
							// suit in a dealt hand stays null rather than empty.
							handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]= new String("");
						}

						switch (iCardNumber % 13)
						{
							case 0 : //ace
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Aceabbrev);
								// Only even seats (0 and 2) add to the north-south total;
								// east-west is taken as 40 minus it, since the deck holds 40 high
								// card points in all.
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=4;
								break;
							case 1 : //king
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Kingabbrev);
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=3;
								break;
							case 2 : //queen
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+=BrianActivity.activity.getString(R.string.Queenabbrev);
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=2;
								break;
							case 3 : //jack
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Jackabbrev);
								if ((suitOfCard[iCardNumber])%2==0) iTotalHCP+=1;
								break;
							case 4 : //ten
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= BrianActivity.activity.getString(R.string.Tenabbrev);
								break;
							default : //numeric
								handRecordArray[x][suitOfCard[iCardNumber]][iCardNumber/13]
										+= 14-(iCardNumber % 13);
								break;
						}
					}

					//populate the hcp results
					hcpArray[x][Axis.NORTHSOUTH.ordinal()] = String.valueOf(iTotalHCP);
					hcpArray[x][Axis.EASTWEST.ordinal()] = String.valueOf(40 - iTotalHCP);
				}
			}

			iTotalBoards = 0;
			iBoardCount = 0;

			if (lines.length>1 && lines[1].equals("anx"))
			{
				// Analysis lines start after the hand line and the "anx" marker, so analysis line
				// i maps to board i-2 and carries its board number i-1 in field 0.
				handAnalysisArray = new String[lines.length - 2][4][5];

				for (iHandLine = 2; iHandLine < lines.length; ++iHandLine)
				{
					String[] handAnalysisSourceLine = lines[iHandLine].split(" ");

					//have we got the right number of entities?
					if ((handAnalysisSourceLine.length == 21) &&
							(Integer.valueOf(handAnalysisSourceLine[0]) == iHandLine - 1))
					{

						for (y = 0; y < 20; ++y)
						{
							//skip hands that were not dealt
							if (handRecordArray[iHandLine - 2] != null)
							{
								// Twenty values fill a 4x5 grid row by row: value y lands at
								// [y/5][y%5].
								handAnalysisArray[iHandLine - 2][y / 5][y % 5] = handAnalysisSourceLine[y + 1];
							}
						}

						iTotalVals = 0;
						// Counting stops at ten matches; a board counts towards the total once ten
						// of its twenty values are "1".
						for (y = 1; y < 21; ++y)
						{
							if (handAnalysisSourceLine[y].equals("1"))
							{
								++iTotalVals;
							}
							if (iTotalVals == 10)
							{
								break;
							}
						}

						// Boards with a malformed line are not counted in iBoardCount, so they
						// neither help nor hurt the flag set below.
						if (iTotalVals >= 10)
						{
							++iTotalBoards;
						}

						++iBoardCount;

					}
					else
					{
						//malformed or mismatched analysis line
						handAnalysisArray[iHandLine - 2] = null;
					}
				}
			}
			else
			{
				handAnalysisArray = null;
			}


			//making contracts only when all but at most two analysed boards have ten or more entries of "1"
			boolHandAnalysisMakingContractsOnly = (iBoardCount>0)&&(iTotalBoards >= iBoardCount-2);



		}
	}

	
	public int getHighestPlayedBoardIndex()
	{
		//return the highest board number that has been played at this moment
		int x,y,iReturn,iTableCount;
		// Returns -1 when no board has a complete result.
		iReturn = -1;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			iTableCount = aHandInfos.length; // array length works!

			for (y = 0; y < iTableCount; ++y)
			{
				// Scanning starts above the best index found so far, so each later round and table
				// only looks for higher boards.
				for (x = iReturn+1; x < session.numberOfBoards; ++x)
				{
					if ((aHandInfos[y][x] != null)&&(aHandInfos[y][x].isResultComplete()))
					{
						// Both branches set the index; reaching the last board also ends the
						// search early since nothing can be higher.
						if (x != session.numberOfBoards - 1)
						{
							iReturn = x;
						}
						else
						{
							iReturn = x;
							break;
						}
					}
				}

				if (iReturn == session.numberOfBoards - 1)
				{
					break;
				}
			}

			if (iReturn == session.numberOfBoards - 1)
			{
				break;
			}

		}
		return iReturn;
	}

	//check that there have been no visible results on this round
	void validateRoundAdjustmentTimeliness(int iRound)
			throws UntimelyMovementAdjustmentException
	{
		// Only completed results block an adjustment; entries still in progress are ignored.
		if (handInfos[iRound] != null)
		{
			//check that there have been no results entered on this round
			int iTable;

			for (iTable = 0; iTable < session.numberOfTables; ++iTable)
			{
				if (handInfos[iRound][iTable] != null)
				{
					for (HandInfo handInfoOnBoard : handInfos[iRound][iTable])
					{
						if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete())
						{
							throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
						}
					}
				}
			}
		}
	}

	void validateBoardAdjustmentTimeliness(int iBoard)
			throws UntimelyMovementAdjustmentException
	{
		//check that there have been no results entered on this board
		int y;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			int iTableCount = aHandInfos.length; // array length works!
			for (y = 0; y < iTableCount; ++y)
			{
				for (HandInfo handInfo : aHandInfos[y])
				{
					if (handInfo != null && handInfo.isResultComplete() &&
							handInfo.boardSerialNumber == iBoard)
					{
						throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
					}
				}
			}
		}
	}

	//check that there have been no visible results on this round at this table
	void validateRoundAndTableAdjustmentTimeliness(int iRound, int iTable)
			throws UntimelyMovementAdjustmentException
	{
		if (handInfos[iRound] != null && handInfos[iRound][iTable] != null)
		{
			for (HandInfo handInfoOnBoard : handInfos[iRound][iTable])
			{
				if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete())
				{
					throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
				}
			}

		}
	}

	private void validateMissingPairAdjustmentTimeliness(int iPairNumber)
			throws UntimelyMovementAdjustmentException
	{
		// Pair number -1 means no pair to check, so nothing can be untimely.
		if (iPairNumber != -1)
		{
			//check that that pair has not played anywhere
			int y;

			for (HandInfo[][] aHandInfos : handInfos)
			{
				int iTableCount = aHandInfos.length; // array length works!
				for (y = 0; y < iTableCount; ++y)
				{
					for (HandInfo handInfoOnBoard : aHandInfos[y])
					{
						if (handInfoOnBoard != null && (handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == iPairNumber ||
								handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == iPairNumber))
						{
							throw (new UntimelyMovementAdjustmentException("Untimely movement adjustment failed"));
						}
					}
				}
			}
		}
	}

	private void validateCuckooAdditionTimeliness(
			int iCuckooAppearanceIndex)
			throws UntimelyMovementAdjustmentException
	{
		//check that some round after the first still has no completed result at the cuckoo's table

		boolean[] boolCuckooAllowed = session.getBoolCuckooAllowedForTables();

		boolean boolHasPlayed;

		//first work out which table is the right table
		int iCuckooTable;
		ArrayList<Integer> alAllowedTables = new ArrayList<>();
		for (int iTable=0;iTable<session.numberOfTables;++iTable)
		{
			if (boolCuckooAllowed[iTable])
			{
				alAllowedTables.add(new Integer(iTable));
			}
		}

		// The appearance index picks among only those tables where a cuckoo is allowed, in table
		// order; an index past that list throws.
		iCuckooTable = alAllowedTables.get(iCuckooAppearanceIndex);

		//now see if we can start to play for every round after the initialized round
		for(int iRound=1;iRound<session.numberOfRounds;++iRound)
		{
			boolHasPlayed = false;
			for (int iBoardIndex = session.infoOffset;
				 iBoardIndex < session.info[iRound][iCuckooTable].length;
				 ++iBoardIndex)
			{
				// Board numbers from info index handInfos here without subtracting boardOffset,
				// unlike getAllBoardsPlayedInRoundMask.
				if (handInfos[iRound][iCuckooTable][session.info[iRound][iCuckooTable][iBoardIndex]] != null &&
					handInfos[iRound][iCuckooTable][session.info[iRound][iCuckooTable][iBoardIndex]].isResultComplete())
				{
					boolHasPlayed = true;
					break;
				}
			}

			if (!boolHasPlayed) return;
		}

		throw (new UntimelyMovementAdjustmentException("No remaining unplayed rounds for cuckoo to play"));
	}

	private void validateRoverAdditionTimeliness(
			int iRoverAppearanceIndex)
			throws UntimelyMovementAdjustmentException
	{
		//check that some round after the first still has no completed result at the rover's table

		boolean boolHasPlayed;

		//rover table number (plus one) for each round of this pattern
		int[] iRoverTableIndices = Session.roverTableIndicesPlusOne[session.numberOfTables][iRoverAppearanceIndex];

		//now see if we can start to play for every round after the initialized round
		for(int iRound=1;iRound<session.numberOfRounds;++iRound)
		{
			boolHasPlayed = false;
			// The table stored is one-based, hence the minus one on each use below.
			int iRoverTableIndicesValue = iRoverTableIndices[iRound];
			for (int iBoardIndex = session.infoOffset;
				 iBoardIndex < session.info[iRound][iRoverTableIndicesValue-1].length;
				 ++iBoardIndex)
			{
				if (handInfos[iRound][iRoverTableIndicesValue-1][session.info[iRound][iRoverTableIndicesValue-1][iBoardIndex]] != null &&
						handInfos[iRound][iRoverTableIndicesValue-1][session.info[iRound][iRoverTableIndicesValue-1][iBoardIndex]].isResultComplete())
				{
					boolHasPlayed = true;
					break;
				}
			}

			if (!boolHasPlayed) return;
		}

		throw (new UntimelyMovementAdjustmentException("No remaining unplayed rounds for rover to play"));
	}

	
	/**
	 * Checks that the rover pair has played no boards before the cuckoo pair is removed from the movement
	 *
	 * @throws UntimelyMovementAdjustmentException Thrown if the rover pair has completed any board
	 */
	private void validateCuckooRemovalTimeliness()
			throws UntimelyMovementAdjustmentException
	{
		int iRoverPairNumber = session.getRoverPairIndex();
		int iTimesPlayed = 0;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			int iTableCount = aHandInfos.length; // array length works!
			for (int y = 0; y < iTableCount; ++y)
			{
				for (HandInfo handInfoOnBoard : aHandInfos[y])
				{
					if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete() &&
							(handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == iRoverPairNumber ||
									handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == iRoverPairNumber))
					{
						++iTimesPlayed;
					}
				}
			}
		}

		// Any completed board involving the rover pair blocks removal; the count only shapes the
		// message.
		if (iTimesPlayed == 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played a board. Clear this result before removing the cuckoo pair"));
		}
		else if (iTimesPlayed > 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played " + iTimesPlayed + " boards. Clear these results before removing the cuckoo pair"));
		}
	}

	/**
	 * Checks that there have been no boards played before rover pair is removed from the movement
	 *
	 * @throws UntimelyMovementAdjustmentException Thrown if the rover pair has completed any board
	 */
	private void validateRoverRemovalTimeliness()
			throws UntimelyMovementAdjustmentException
	{
		int iRoverPairNumber = session.getRoverPairIndex();
		int iTimesPlayed = 0;

		for (HandInfo[][] aHandInfos : handInfos)
		{
			int iTableCount = aHandInfos.length; // array length works!
			for (int y = 0; y < iTableCount; ++y)
			{
				for (HandInfo handInfoOnBoard : aHandInfos[y])
				{
					if (handInfoOnBoard != null && handInfoOnBoard.isResultComplete() &&
							(handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == iRoverPairNumber ||
									handInfoOnBoard.getPairNumberWhoPlayedAxis(Axis.EASTWEST) == iRoverPairNumber))
					{
						++iTimesPlayed;
					}
				}
			}
		}

		if (iTimesPlayed == 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played a board. Clear this result before removing the rover pair"));
		}
		else if (iTimesPlayed > 1)
		{
			throw (new UntimelyMovementAdjustmentException("Rover pair has already played " + iTimesPlayed + " boards. Clear these results before removing the rover pair"));
		}
	}

	/**
	 * Adds a new board to the rounds and tables selected by the mask and submits the altered movement
	 *
	 * @param boolRoundTableMask    rounds and tables to specify
	 */
	public void addNewBoardToRoundsSpecifiedByMask(boolean[][] boolRoundTableMask)
			throws InvalidMovementException,
			UntimelyMovementAdjustmentException,
			UnimplementedFeatureException,
			ConnectivityException
	{

		//validate timeliness
		try
		{
			// Each round with at least one masked table is checked once for completed results.
			for (int iRound=0;iRound<session.numberOfRounds;++iRound)
			{
				for (boolean b : boolRoundTableMask[iRound])
				{
					if (b)
					{
						validateRoundAdjustmentTimeliness(iRound);
						break;
					}
				}
			}
		}
		catch (UntimelyMovementAdjustmentException e)
		{
			// The inner exception is replaced so the caller sees which adjustment failed.
			throw (new UntimelyMovementAdjustmentException("Untimely add board to round failed"));
		}

		//get the number of the highest board that has been played at this position
		int iHighestBoard =  getHighestPlayedBoardIndex();

		//need to store the original data before adding any board data
		int[][][] iTableBoards =
				new int[session.numberOfRounds][session.numberOfTables][];

		//store the original number of boards in the session
		int iOldBoards = session.numberOfBoards;

		for (int iRound=0;iRound<session.numberOfRounds;++iRound)
		{
			for (int iTable = 0; iTable < session.numberOfTables; ++iTable)
			{
				// Each table's board list is copied so a failed submission can restore the
				// movement exactly.
				iTableBoards[iRound][iTable] =
						Arrays.copyOf(session.info[iRound][iTable],
								session.info[iRound][iTable].length);
			}
		}

		//put in the new board
		try
		{
		// The session is changed locally first and only then sent; the catch below undoes it on
		// any failure.
		session.addNewBoardToRoundsSpecifiedByMaskForTablesForRounds(boolRoundTableMask,
						iHighestBoard);
		}
		catch (InvalidMovementException e)
		{
			throw e;
		}
		

		String response;

		try
		{
			response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);

			//make sure we've got a new revision
			if (response.startsWith("newrev"))
			{
				String[] answerString = response.split("\n");

				String[] revString = answerString[0].split(" ");

				session.revision = Integer.valueOf(revString[1]);
			}
		}
		catch (Exception e)
		{

			// Restoring info and the board count and rebuilding winner groups returns the session
			// to its state before the change; any submit error is rethrown as a connectivity
			// error.
			session.info = iTableBoards;

			//undo the board addition
			session.numberOfBoards = iOldBoards;

			try
			{
				session.populateWinnerGroupInfo();
			}
			catch (Exception E2)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}

			throw (new ConnectivityException(e.getMessage()));
		}


		// Nicknames are rebuilt only after a successful submission.
		session.populateNicknames();
		
	}
	
	/**
	 * Removes the last board from the rounds and tables selected by the mask and submits the altered movement
	 *
	 * @param boolRoundTableMask    rounds and tables to specify
	 */
	public void removeLastBoardFromRoundsSpecifiedByMask(boolean[][] boolRoundTableMask)
			throws InvalidMovementException,
			UntimelyMovementAdjustmentException,
			UnimplementedFeatureException,
			ConnectivityException
	{

		//validate timeliness
		try
		{
			for (int iRound = 0; iRound < session.numberOfRounds; ++iRound)
			{
				for (boolean b : boolRoundTableMask[iRound])
				{
					if (b)
					{
						validateRoundAdjustmentTimeliness(iRound);
						break;
					}
				}
			}
		}
		catch (UntimelyMovementAdjustmentException e)
		{
			throw (new UntimelyMovementAdjustmentException("Untimely remove board from round failed"));
		}

		//get the number of the highest board that has been played at this position
		int iHighestBoard =  getHighestPlayedBoardIndex();

		//need to store the original data before removing any board data
		int[][][] iTableBoards =
				new int[session.numberOfRounds][session.numberOfTables][];


		//store the original number of boards in the session
		int iOldBoards = session.numberOfBoards;

		for (int iRound=0;iRound<session.numberOfRounds;++iRound)
		{
			for (int iTable = 0; iTable < session.numberOfTables; ++iTable)
			{
				iTableBoards[iRound][iTable] =
						Arrays.copyOf(session.info[iRound][iTable],
								session.info[iRound][iTable].length);
			}
		}

		try
		{
			// Same snapshot-change-submit-restore order as adding a board; see
			// addNewBoardToRoundsSpecifiedByMask.
			session.removeLastBoardFromRoundsSpecifiedByMaskForTablesForRounds(boolRoundTableMask,
					iHighestBoard);
		}
		catch (InvalidMovementException e)
		{
			throw e;
		}

		

		String response;

		try
		{
			response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);

			//make sure we've got a new revision
			if (response.startsWith("newrev"))
			{
				String[] answerString = response.split("\n");

				String[] revString = answerString[0].split(" ");

				session.revision = Integer.valueOf(revString[1]);
			}
		}
		catch (Exception e)
		{

			session.info = iTableBoards;

			//undo the board removal
			session.numberOfBoards = iOldBoards;

			try
			{
				session.populateWinnerGroupInfo();
			}
			catch (Exception E2)
			{
				BrianActivity.showErrorResId(R.string.Unkerr);
			}

			throw (new ConnectivityException(e.getMessage()));
		}


		session.populateNicknames();
		

	}
	
}
