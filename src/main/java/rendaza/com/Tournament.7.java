package rendaza.com;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.ConnectivityException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.infos.HandInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Operations that change the movement: arrow switches, board resets, round deletion,
 * missing pair handling and cuckoo addition. Each change is validated, applied,
 * checked and submitted, and rolled back if any step fails.
 */
public class Tournament
{

	public String[] namesForBoards;

	public Session session;

	public HandInfo[][][] handInfos;

	/**
	 * Individual and team events are rejected before any state is touched. Each later failure
	 * restores the round and rethrows.
	 */
	public void arrowSwitchRound(int round) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{

		if( this.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE )
			throw new UnimplementedFeatureException( "Arrow switches do not work for individual tournaments due to round vector form" );

		if( this.session.playingUnit == PlayingUnitType.TEAMTYPE )
			throw new UnimplementedFeatureException( "Arrow switches are unavailable for team events" );

		try
		{
			this.validateRoundAdjustmentTimeliness( round );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely arrow switch failed" );
		}

        // A deep copy of every row is needed because the swap writes into the live row arrays.
        // Restoring the outer array alone would bring the swapped rows back.
        int[][] originalRound = new int[this.session.info[round].length][];
        int roverPairIndex = this.session.getRoverPairIndex();

		for( int i = 0; i < this.session.info[round].length; i ++)
        {
            originalRound[i] = new int[this.session.info[round][i].length];
            System.arraycopy(this.session.info[round][i], 0, originalRound[i], 0, this.session.info[round][i].length);

            int firstPair = this.session.info[round][i][0];
            int secondPair = this.session.info[round][i][1];

            // The rover pair keeps its seat. Only tables without it have their two pairs
            // exchanged.
            if( firstPair != roverPairIndex && secondPair != roverPairIndex )
            {
                this.session.info[round][i][0] = secondPair;
                this.session.info[round][i][1] = firstPair;
            }
        }

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.info[round] = originalRound;
			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			// The movement is restored before winner groups are recomputed, so that the groups
			// match the restored movement. If even that recomputation fails, an error is shown and
			// the original failure is still thrown.
			this.session.info[round] = originalRound;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			// A reply such as "newrev 12\nrest" stores revision 12. Any other reply leaves the
			// revision unchanged.
			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.info[round] = originalRound;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		this.session.populateNicknames();
	}


	/**
	 * This is the same flow as arrowSwitchRound, but limited to one table. The rover is not
	 * excluded here, and team events are not rejected.
	 */
	public void arrowSwitchMatchUpAtTableInRound(int round, int tableIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		if( this.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE )
			throw new UnimplementedFeatureException( "Arrow switches do not work for individual tournaments due to round vector form" );

		try
		{
			this.validateRoundAndTableAdjustmentTimeliness( round, tableIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely arrow switch failed" );
		}

		// Only the row at tableIndex is copied, and it is the only one that changes. The other
		// slots stay null and are never read.
		int[][] originalRound = new int[this.session.info[round].length][];

		originalRound[tableIndex] = new int[this.session.info[round][tableIndex].length];
		System.arraycopy(this.session.info[round][tableIndex], 0, originalRound[tableIndex], 0, this.session.info[round][tableIndex].length);

		int swap = this.session.info[round][tableIndex][0];
		this.session.info[round][tableIndex][0] = this.session.info[round][tableIndex][1];
		this.session.info[round][tableIndex][1] = swap;

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.info[round][tableIndex] = originalRound[tableIndex];
			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.info[round][tableIndex] = originalRound[tableIndex];

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.info[round][tableIndex] = originalRound[tableIndex];

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		this.session.populateNicknames();
	}


	/**
	 * If the board has no reset entry, one is added. If it already has one, that entry is removed.
	 * The new entry starts with target 0 and an empty tag.
	 */
	public void toggleResetAtBoard( int toggledBoardIndex ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		try
		{
			this.validateBoardAdjustmentTimeliness( toggledBoardIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely board series modification failed" );
		}

		int[] originalAts = null, originalTos = null;
		String[] originalTags = null;
		// All three reset arrays are either null together or the same length, so copying only when
		// ats is non-null covers every case. When they are null, the originals stay null, and a
		// rollback restores the no-reset state.
		if(this.session.boardResetsAts != null)
		{
			originalAts = Arrays.copyOf(this.session.boardResetsAts, this.session.boardResetsAts.length);
			originalTos = Arrays.copyOf(this.session.boardResetsTos, this.session.boardResetsTos.length);
            originalTags = new String[this.session.boardResetsTags.length];
			for( int i = 0; i < this.session.boardResetsTags.length; i++ )
                originalTags[i] = this.session.boardResetsTags[i];
		}

		int resetInfoIndexForBoard = this.session.getResetInfoIndexForBoard( toggledBoardIndex );
		if( -1 == resetInfoIndexForBoard )
		{
			if( this.session.boardResetsAts == null )
			{
				this.session.boardResetsAts = new int[]{ toggledBoardIndex };
				this.session.boardResetsTos = new int[]{ 0 };
				this.session.boardResetsTags = new String[]{ "" };
			}
			else
			{
				int length = this.session.boardResetsAts.length;
				this.session.boardResetsAts = new int[length + 1];	//	if resetAts != null,
				this.session.boardResetsTos = new int[length + 1];	//	ats, tos, and tags all have the same size and correspond
				this.session.boardResetsTags = new String[length + 1];

				boolean notInsertedYet = true;

				// Walks the old entries from last to first, filling the new arrays from the end,
				// so that the new board can be slotted in while copying.
				for( int i = length - 1; i >= 0; i-- )
				{
					// The new board is placed just after the highest existing entry it exceeds,
					// which keeps the reset arrays in ascending board order. For example, ats {2,
					// 9} with board 5 becomes {2, 5, 9}: at i = 1 (9) nothing is inserted, at i =
					// 0 (2) board 5 goes to slot 1 and 2 drops to slot 0.
					if( notInsertedYet && toggledBoardIndex > originalAts[i] )
					{
						this.session.boardResetsAts[length] = toggledBoardIndex;
						this.session.boardResetsTos[length] = 0;

						this.session.boardResetsTags[length--] = "";

						notInsertedYet = false;
					}

					this.session.boardResetsAts[length] = originalAts[i];
					this.session.boardResetsTos[length] = originalTos[i];
					this.session.boardResetsTags[length--] = originalTags[i];
				}

				// Reached only when the new board is not greater than any existing entry, so it
				// becomes the first entry at slot 0.
				if(notInsertedYet)
				{
					this.session.boardResetsAts[length] = toggledBoardIndex;
					this.session.boardResetsTos[length] = 0;
					this.session.boardResetsTags[length] = "";
				}
			}
		}
		else
		{
			if( this.session.boardResetsAts != null && this.session.boardResetsAts.length > resetInfoIndexForBoard )
			{
				int newLength = this.session.boardResetsAts.length - 1;
				// Removing the last reset sets all three arrays back to null, the same state as
				// before any reset was added.
				if( newLength == 0 )
				{
					this.session.boardResetsAts = null;
					this.session.boardResetsTos = null;
					this.session.boardResetsTags = null;
				}
				else
				{
					this.session.boardResetsAts = new int[newLength];
					this.session.boardResetsTos = new int[newLength];
					this.session.boardResetsTags = new String[newLength];

					int j = 0;
					// j runs one ahead of i once the removed entry is passed. For example,
					// removing index 1 from {2, 5, 9} copies j = 0 and then j = 2, giving {2, 9}.
					for( int i = 0; i < newLength; i++, j++ )
					{
						if( j == resetInfoIndexForBoard )
							j++;

						this.session.boardResetsAts[i] = originalAts[j];
						this.session.boardResetsTos[i] = originalTos[j];
						this.session.boardResetsTags[i] = originalTags[j];
					}
				}
			}
		}

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.boardResetsAts = originalAts;
			this.session.boardResetsTos = originalTos;
			this.session.boardResetsTags = originalTags;

			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.boardResetsAts = originalAts;
			this.session.boardResetsTos = originalTos;
			this.session.boardResetsTags = originalTags;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			// This submission uses the overload with three extra flags, unlike the other changes,
			// which use the two-argument form.
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session,
                    false,
                    false,
					true);

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.boardResetsAts = originalAts;
			this.session.boardResetsTos = originalTos;
			this.session.boardResetsTags = originalTags;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		// Clearing the cached board names makes them rebuild after the board series changes.
		this.namesForBoards = null;
		this.session.populateNicknames();
	}


	public void deleteRound( int deletedRoundIndex ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		try
		{
			this.validateRoundAdjustmentTimeliness( deletedRoundIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely round deletion failed" );
		}

		// The old arrays are kept by reference. The new arrays reuse the round rows of the old
		// ones, so restoring these references fully undoes the deletion.
		int[][][] originalInfo = this.session.info;
		HandInfo[][][] originalHandInfos = this.handInfos;

		this.session.info = new int[this.session.numberOfRounds - 1][][];
		this.handInfos = new HandInfo[this.session.numberOfRounds - 1][this.session.numberOfTables][this.session.numberOfBoards];

		// Rounds after the deleted one move down by one. For example, deleting round 1 of 4 keeps
		// round 0 and moves rounds 2 and 3 into slots 1 and 2.
		for( int i = 0; i < this.session.numberOfRounds - 1; i++ )
		{
			if( i >= deletedRoundIndex )
			{
				this.session.info[i] = originalInfo[i + 1];
				this.handInfos[i] = originalHandInfos[i + 1];
			}
			else
			{
				this.session.info[i] = originalInfo[i];
				this.handInfos[i] = originalHandInfos[i];
			}
		}

		this.session.numberOfRounds--;

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException invEx)
		{
			this.session.info = originalInfo;
			this.handInfos = originalHandInfos;

			// numberOfRounds is decremented before the checks, so every rollback must increment it
			// again.
			this.session.numberOfRounds++;

			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			this.session.info = originalInfo;
			this.handInfos = originalHandInfos;

			this.session.numberOfRounds++;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			this.session.info = originalInfo;
			this.handInfos = originalHandInfos;

			this.session.numberOfRounds++;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException(e.getMessage());
		}

		this.session.populateNicknames();
	}


	public void setMissingPairNumber( int missingPairNumber ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		// -1 means no missing pair, so boolOddPair is true exactly when the number is not -1. If
		// nothing would change, the method returns before any validation or submission.
		if( session.boolOddPair == ( ( -1 == missingPairNumber ) ? false : true ) && session.missingPair == missingPairNumber )
			return;

		int originalMissingPairNumber = session.missingPair;

		try
		{
			this.validateMissingPairAdjustmentTimeliness( missingPairNumber );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely missing pair adjustment failed" );
		}

		session.boolOddPair = ( missingPairNumber == -1 ) ? false : true;
		session.missingPair = missingPairNumber;

		try
		{
			session.sanityCheck();
		}
		catch( InvalidMovementException invEx )
		{
			session.boolOddPair = ( originalMissingPairNumber == -1 ) ? false : true;
			session.missingPair = originalMissingPairNumber;

			throw invEx;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			session.boolOddPair = ( originalMissingPairNumber == -1 ) ? false : true;
			session.missingPair = originalMissingPairNumber;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException( p.getMessage() );
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode(
					BrianActivity.activity.brianGameCode,
					this.session );

			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
		}
		catch (Exception e)
		{
			session.boolOddPair = ( originalMissingPairNumber == - 1 ) ? false : true;
			session.missingPair = originalMissingPairNumber;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		session.populateNicknames();
	}


	/**
	 * The rover is seated from round 1 onward, and the pair it displaces in each round is recorded
	 * so the change can be undone.
	 */
	public void addCuckooWithIndex( int cuckooIndex ) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException
	{
		// Re-adding the current cuckoo does nothing. A different cuckoo can only be added once
		// roverIndex is -1.
		if( this.session.roverIndex == cuckooIndex )
			return;
		else if( this.session.roverIndex != -1 )
			throw new InvalidMovementException( "Cannot switch cuckoo position: remove then add." );

		int cuckooIndexOriginal = this.session.roverIndex;

		try
		{
			this.validateCuckooAdditionTimeliness( cuckooIndex );
		}
		catch (UntimelyMovementAdjustmentException u)
		{
			throw new UntimelyMovementAdjustmentException( "Untimely missing pair adjustment failed" );
		}

		// The pair count and roverIndex change before the allowed tables and the rover pair index
		// are read. Every rollback restores both of these values.
		this.session.numberOfPairs++;
		this.session.roverIndex = cuckooIndex;

		boolean[] boolCuckooAllowedForTables = this.session.getBoolCuckooAllowedForTables();

		ArrayList<Integer> tablesForCuckooIncludingStationary = new ArrayList<>();
		for( int i = 0; i < session.numberOfTables; i++ )
		{
			if( boolCuckooAllowedForTables[i] )
				tablesForCuckooIncludingStationary.add(i);
		}

		int nonStationarySize = tablesForCuckooIncludingStationary.size();

		int roverPairIndex = this.session.getRoverPairIndex();
		// The cuckoo index wraps over the allowed tables. Indices below the number of allowed
		// tables seat the rover in position 0, and higher indices seat it in position 1. For
		// example, with 3 allowed tables, index 4 uses the second allowed table and position 1.
		int cuckooTableIndex = tablesForCuckooIncludingStationary.get(cuckooIndex % tablesForCuckooIncludingStationary.size());
		int i_rover = ( cuckooIndex < nonStationarySize ) ? 0 : 1;

		// -1 marks rounds where no pair was displaced. The rollback loops restore only rounds with
		// another value, so this array must be filled before any seat is changed.
		this.session.displacedPairsForRounds = new int[this.session.numberOfRounds];
		Arrays.fill(this.session.displacedPairsForRounds, -1);

		// From round 1 on, seat the rover at its table in every round that has no completed result there yet
		for( int i = 1; i < this.session.numberOfRounds; i++ )
        {
			int[] row = this.session.info[i][cuckooTableIndex];
			boolean cuckooEnabledTable = false;

			// A table counts as having a completed result if any pair from infoOffset on has a
			// complete hand result there. Such rounds keep their original seating.
			for( int j = this.session.infoOffset; j < row.length; j++ )
			{
				HandInfo handInfoForPair = this.handInfos[i][cuckooTableIndex][row[j]];

				if( handInfoForPair != null && handInfoForPair.isResultComplete() )
				{
					cuckooEnabledTable = true;
					break;
				}
			}

			if( !cuckooEnabledTable )
			{
				this.session.displacedPairsForRounds[i] = this.session.info[i][cuckooTableIndex][i_rover];
				this.session.info[i][cuckooTableIndex][i_rover] = roverPairIndex;
			}
        }

		try
		{
			this.session.sanityCheck();
		}
		catch (InvalidMovementException e)
		{
			for( int i = 1; i < this.session.numberOfRounds; i++ )
			{
				if(this.session.displacedPairsForRounds[i] != -1)
					this.session.info[i][cuckooTableIndex][i_rover] = this.session.displacedPairsForRounds[i];
			}

			this.session.numberOfPairs--;
			this.session.roverIndex = cuckooIndexOriginal;
			this.session.displacedPairsForRounds = null;

			throw e;
		}

		try
		{
			this.session.populateWinnerGroupInfo();
		}
		catch (Exception p)
		{
			for( int i = 1; i < this.session.numberOfRounds; i++ )
			{
				if( this.session.displacedPairsForRounds[i] != -1 )
					this.session.info[i][cuckooTableIndex][i_rover] = this.session.displacedPairsForRounds[i];
			}

			this.session.numberOfPairs--;
			this.session.roverIndex = cuckooIndexOriginal;
			this.session.displacedPairsForRounds = null;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new InvalidMovementException(p.getMessage());
		}

		try
		{
			String response = BrianWeb.submitAlteredMovementForGameCode( BrianActivity.activity.brianGameCode, this.session );
			if( response.startsWith( "newrev" ) )
				this.session.revision = Integer.valueOf( response.split( "\n" )[0].split( " " )[1] );
		}
		catch (Exception e)
		{
			for( int i = 1; i < this.session.numberOfRounds; i++ )
			{
				if( this.session.displacedPairsForRounds[i] != -1 )
					this.session.info[i][cuckooTableIndex][i_rover] = this.session.displacedPairsForRounds[i];
			}

			this.session.numberOfPairs --;
			this.session.roverIndex = cuckooIndexOriginal;
			this.session.displacedPairsForRounds = null;

			try
			{
				this.session.populateWinnerGroupInfo();
			}
			catch (Exception stillMessedUp)
			{
				BrianActivity.showErrorResId( R.string.Unkerr );
			}
			throw new ConnectivityException( e.getMessage() );
		}

		this.session.populateNicknames();
	}

}
