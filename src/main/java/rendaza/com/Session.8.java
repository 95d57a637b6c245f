package rendaza.com;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import java.util.ArrayList;
import java.util.Arrays;

public class Session {

	private String baseName;

	public int boardOffset;

	private String description;

	public PlayingUnitType playingUnit;

	/**
	 * Per round, per table: N-S pair, E-W pair, then the boards played
	 * (starting at {@link #infoOffset}).
	 */
	public int[][][] info;

	public boolean boolOddPair;
	public int missingPair;

	public int numberOfRounds;
	public int numberOfTables;
	public int numberOfBoards;
	public int numberOfPairs;

	/**
	 * Index within each table's vector in {@link #info} where the board numbers begin.
	 */
	public int infoOffset;

	/**
	 * These arrays must be considered 'corresponding': entry k of each
	 * describes one board reset. They are all null or all non-null.
	 */
	public int[] boardResetsAts;
	public int[] boardResetsTos;
	public String[] boardResetsTags;

	/**
	 * Toggle the reset info for the indicated board: if no reset exists at this
	 * board, one is inserted (reset to 0, empty tag), keeping the entries sorted
	 * by board; otherwise the existing reset is removed.
	 * @param boardIndex board index as held in the reset arrays
	 * @throws UntimelyMovementAdjustmentException
	 * @throws UnimplementedFeatureException
	 * @throws InvalidMovementException
	 */
	public void toggleResetAtBoard (final int boardIndex)
	throws UntimelyMovementAdjustmentException, UnimplementedFeatureException, InvalidMovementException {
		int[] ats = null;
		int[] tos = null;
		String[] tags = null;
		if (null != this.boardResetsAts) {
			ats = Arrays.copyOf(this.boardResetsAts, this.boardResetsAts.length);
			tos = Arrays.copyOf(this.boardResetsTos, this.boardResetsTos.length);
			tags = new String[this.boardResetsTags.length];
			for (int k = 0; k < this.boardResetsTags.length; ++k)
				tags[k] = this.boardResetsTags[k];
		}

		// Both copies above must be taken before this point, because each branch below replaces
		// the three arrays and then reads the old entries from ats, tos and tags.
		int rezInfoIdx = getResetInfoIndexForBoard(boardIndex);

		if (-1 == rezInfoIdx) {
			// It's not there. Insert.
			if (null == this.boardResetsAts) {
				// This will be the only entry. Replace.
				this.boardResetsAts = new int[]{boardIndex};
				this.boardResetsTos = new int[]{0};
				this.boardResetsTags = new String[]{""};
			} else {
				// Boundary exists but this board isn't present...
				// Entries bigger than us shift down one slot to make room for us;
				// entries smaller than us stay where they are.
				final int atsLen = this.boardResetsAts.length;
				this.boardResetsAts = new int[atsLen + 1];
				this.boardResetsTos = new int[atsLen + 1];
				this.boardResetsTags = new String[atsLen + 1];

				// The new arrays are filled from the top slot downwards, so pos always names the
				// next free slot. For example, inserting 5 into [2, 7, 9] gives [2, 5, 7, 9].
				int pos = atsLen;
				boolean inserted = false;
				for (int j = atsLen - 1; j >= 0; --j) {
					// The first old entry smaller than boardIndex, met while walking down, marks
					// where the new entry goes. Once it is placed, the remaining smaller entries
					// keep sliding into the lower slots.
					if (!inserted && boardIndex > ats[j]) {
						// Insert here; everything still to come stays below us.
						this.boardResetsAts[pos] = boardIndex;
						this.boardResetsTos[pos] = 0;
						this.boardResetsTags[pos] = "";
						--pos;
						inserted = true;
					}
					this.boardResetsAts[pos] = ats[j];
					this.boardResetsTos[pos] = tos[j];
					this.boardResetsTags[pos] = tags[j];
					--pos;
				}
				// If nothing smaller was found, only slot 0 is left, and the new board goes there.
				if (!inserted) {
					// We must bear in mind that even though we looped from
					// the top, the loop stops when j hits zero. We may yet
					// be someone smaller than the lowest currently!
					this.boardResetsAts[pos] = boardIndex;
					this.boardResetsTos[pos] = 0;
					this.boardResetsTags[pos] = "";
				}
			}
		} else {
			// It's there. Remove. (Just skip over that one entry while moving entries up)
			if (null != this.boardResetsAts
					&& this.boardResetsAts.length > rezInfoIdx) {
				final int atsLen = this.boardResetsAts.length - 1;
				// Removing the last entry sets all three arrays back to null rather than to empty
				// arrays. This keeps the rule that they are all null or all non-null.
				switch (atsLen) {
				case 0:
					this.boardResetsAts = null;
					this.boardResetsTos = null;
					this.boardResetsTags = null;
					break;
				default:
					this.boardResetsAts = new int[atsLen];
					this.boardResetsTos = new int[atsLen];
					this.boardResetsTags = new String[atsLen];
					// Here j runs one ahead of i after the skipped slot. Removing index 1 from [2,
					// 5, 7] copies old entries 0 and 2, giving [2, 7].
					for (int i = 0, j = 0; i < atsLen; ++i, ++j) {
						if (j == rezInfoIdx) {
							++j;
						}
						this.boardResetsAts[i] = ats[j];
						this.boardResetsTos[i] = tos[j];
						this.boardResetsTags[i] = tags[j];
					}
				}
			}
		}
	}

	/**
	 * Swap the N-S and E-W pairs at every table of the given round, except at
	 * tables where the rover/cuckoo pair plays. The round is restored if the
	 * result fails the checks.
	 * @throws UnimplementedFeatureException
	 * @throws UntimelyMovementAdjustmentException
	 * @throws InvalidMovementException
	 */
   	public void arrowSwitchRound(final int roundIndex)
			throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException {
		
   		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
   			throw new UnimplementedFeatureException("Arrow switches do not work for individual tournaments due to round vector form");
   		}
   		if (playingUnit == PlayingUnitType.TEAMTYPE) {
   			throw new UnimplementedFeatureException("Arrow switches are unavailable for team events");
   		}

		// Each table row is copied on its own because the swap below writes into the live rows.
		// Keeping only the outer array would not undo it.
		final int[][] heldCopy = new int[info[roundIndex].length][];

		// This is -1 when there is no rover or cuckoo, so no real pair can match it.
		int min = getRoverPairIndex();

		for (int i = 0; i < info[roundIndex].length; ++i) {
			heldCopy[i] = new int[info[roundIndex][i].length];
			System.arraycopy(info[roundIndex][i], 0, heldCopy[i], 0, info[roundIndex][i].length);

			int swap0 = info[roundIndex][i][0];
			int swap1 = info[roundIndex][i][1];
			if (min == swap0 || min == swap1) {
				// Rover/cuckoo does not participate in the arrow switch.
			} else {
				// Swap plus.
				info[roundIndex][i][0] = swap1;
				info[roundIndex][i][1] = swap0;
			}
		}

		// If the swapped round fails a check, the saved rows are put back before the exception
		// goes on to the caller.
		try { sanityCheck(); } catch (final InvalidMovementException exc) { info[roundIndex] = heldCopy; throw exc; }
		// After restoring the round, winner groups are built again so they match the restored
		// movement. The error message is shown only when that rebuild fails as well.
		try { populateWinnerGroupInfo(); } catch (final Exception exc) { info[roundIndex] = heldCopy; try { populateWinnerGroupInfo(); } catch (final Exception exc2) { BrianActivity.showErrorResId(R.string.Unkerr); } throw new InvalidMovementException(exc.getMessage()); }
		populateNicknames();
	}

	/**
	 * @param idx cuckoo position: the allowed tables for N-S first, then the allowed tables for E-W
	 */
	public void addCuckooWithIndex(final int idx) throws InvalidMovementException {
		// Asking again for the position already in place does nothing. Moving the cuckoo needs a
		// remove first.
		if (roverIndex == idx) {
			return;
		}
		if (roverIndex != -1) {
			throw new InvalidMovementException("Cannot switch cuckoo position: remove then add.");
		}
		roverIndex = idx;

		// What table index is this? Must translate from cuckoo indices
		// (from UI) to back-end table numbers.
		final boolean[] allowed = getBoolCuckooAllowedForTables();
		final ArrayList<Integer> tableIdxs = new ArrayList<Integer>();
		for (int i = 0; i < numberOfTables; ++i) {
			if (allowed[i]) {
				tableIdxs.add(new Integer(i));
			}
		}
		final int usableTablesByNSString = tableIdxs.size();

		// idx counts the allowed tables twice: first as N-S seats, then as E-W seats. With 3
		// allowed tables, idx 4 means the second allowed table at E-W.
		int idxWithinRound = idx;

		// An index past both halves has no seat, so roverIndex is reset before the exception is
		// thrown.
		if (idxWithinRound >= (usableTablesByNSString << 1)) {
			roverIndex = -1;
			throw new InvalidMovementException("Movement not compatible with cuckoo");
		}

		// Declare the value early to not forget.
		++numberOfPairs;
		final int roverPairIndex = getRoverPairIndex();

		final int capturedDepth = tableIdxs.get(idxWithinRound % tableIdxs.size());
		final int capturedWing = (idxWithinRound < usableTablesByNSString) ? 0 : 1;
		// An existing record of displaced pairs is kept as it is; a new one is
		// filled in here and dropped again on failure.
		final boolean freshDisplaced = (displacedPairsForRounds == null);
		if (freshDisplaced) {
			displacedPairsForRounds = new int[numberOfRounds];
			Arrays.fill(displacedPairsForRounds, -1);
		}
		// Rounds start at 1, so round 0 is never changed and its slot in displacedPairsForRounds
		// stays -1.
		for (int k = 1; k < numberOfRounds; k++) {
			if (freshDisplaced) {
				displacedPairsForRounds[k] = info[k][capturedDepth][capturedWing];
			}
			info[k][capturedDepth][capturedWing] = roverPairIndex;
		}
		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {if (displacedPairsForRounds[k2] != -1) {info[k2][capturedDepth][capturedWing] = displacedPairsForRounds[k2];}	}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				// The record is dropped only if this call created it, so any record that existed
				// before is kept.
				displacedPairsForRounds = null;
			}
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {if (displacedPairsForRounds[k2] != -1) {info[k2][capturedDepth][capturedWing] = displacedPairsForRounds[k2];}	}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2b) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			// The original failure is passed on as an InvalidMovementException, whatever its type.
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
	}

	/**
	 * @param idx index of the rover pattern for the current number of tables
	 */
	public void addRoverWithPattern (final int idx) throws InvalidMovementException {
		if (!isCompatibleWithRover()) {
			throw new InvalidMovementException("Movement not compatible with rover");
		}

		if (roverIndex == idx) {
			return;
		}
		if (roverIndex != -1) {
			throw new InvalidMovementException("Cannot switch rover pattern: remove then add.");
		}

		// Declare the value early to not forget.
		++numberOfPairs;
		roverIndex = idx;
		final int roverPairIndex = getRoverPairIndex();

		// Pattern entries are table numbers counted from 1, so each one is reduced by 1 before it
		// is used as a table index. Patterns are listed by the number of tables.
		final int[] capturedNS = roverTableIndicesPlusOne[numberOfTables][idx];
		// This check comes after numberOfPairs and roverIndex have been set, so those values stay
		// changed if it throws.
		if (capturedNS.length < numberOfRounds) {
			throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");
		}
		// The rover always takes the N-S seat, which is index 0 of a table's vector.
		final int capturedWing = 0;
		// An existing record of displaced pairs is kept as it is; a new one is
		// filled in here and dropped again on failure.
		final boolean freshDisplaced = (displacedPairsForRounds == null);
		if (freshDisplaced) {
			displacedPairsForRounds = new int[numberOfRounds];
			Arrays.fill(displacedPairsForRounds, -1);
		}
		for (int k = 1; k < numberOfRounds; k++) {
			final int capDepth = capturedNS[k] - 1;
			if (freshDisplaced) {
				displacedPairsForRounds[k] = info[k][capDepth][capturedWing];
			}
			info[k][capDepth][capturedWing] = roverPairIndex;
		}
		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int capDepth = capturedNS[k2] - 1;
				if (displacedPairsForRounds[k2] != -1) {info[k2][capDepth][capturedWing] = displacedPairsForRounds[k2];}
			}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Restore the displaced pairs.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int capDepth = capturedNS[k2] - 1;
				if (displacedPairsForRounds[k2] != -1) {info[k2][capDepth][capturedWing] = displacedPairsForRounds[k2];}
			}
			--numberOfPairs;
			roverIndex = -1;
			if (freshDisplaced) {
				displacedPairsForRounds = null;
			}
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
	}

	public void removeCuckoo() throws InvalidMovementException {
		// An existing displaced-pairs record still allows removal even when the movement no longer
		// reports as cuckoo-compatible.
		if (!isCompatibleWithCuckoo() && displacedPairsForRounds == null) {
			throw new InvalidMovementException("Movement not compatible with cuckoo");
		}
		if (roverIndex == -1) {
			return;
		}

		final int roverPairIndex = getRoverPairIndex();

		final int idxInfos = roverIndex;

		// Restore the displaced pairs.
		// Table number also needs to be discovered.
		if (displacedPairsForRounds.length != numberOfRounds) {
			throw new InvalidMovementException("Displaced pairs array is corrupt");
		}

		Axis captAxis = null;
		boolean freakShow = false;
		int captDepth = -1;
		// The cuckoo is expected at exactly one table and one axis in every round where it
		// appears. Any second table or axis sets freakShow. Rounds without the cuckoo are skipped.
		for (int[][] round : info) {
			for (int j = 0; j < round.length; ++j) {
				if (round[j][0] == roverPairIndex) {
					if (captDepth == -1) {
						captAxis = Axis.NORTHSOUTH;
						captDepth = j;
						continue;
					}
					if (captDepth == j && captAxis != Axis.EASTWEST) {
						continue;
					}
				} else if (round[j][1] == roverPairIndex) {
					if (captDepth == -1) {
						captAxis = Axis.EASTWEST;
						captDepth = j;
						continue;
					}
					if (captDepth == j && captAxis != Axis.NORTHSOUTH) {
						continue;
					}
				} else {
					continue;
				}
				freakShow = true;
				break;
			}
		}
		// Restoring without a single known seat could overwrite the wrong pairs, so the method
		// refuses instead.
		if (freakShow || captDepth == -1) {
			throw new InvalidMovementException("Could not identify cuckoo position");
		}

		final int captWing = (captAxis == Axis.NORTHSOUTH) ? 0 : 1;
		for (int k2 = 1; k2 < numberOfRounds; k2++) {
			if (displacedPairsForRounds[k2] != -1) {
				info[k2][captDepth][captWing] = displacedPairsForRounds[k2];
			}
		}
		// The pair count and roverIndex are changed only after the pairs are restored, and they
		// are undone together if the checks fail.
		--numberOfPairs;
		roverIndex = -1;

		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Put the cuckoo back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				// Putting the cuckoo back writes it into every round from 1 on, whether or not a
				// displaced pair was recorded for that round.
				info[k2][captDepth][captWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Put the cuckoo back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				info[k2][captDepth][captWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
		// The record is cleared only after a removal succeeds, so a failed attempt can be retried.
		displacedPairsForRounds = null;
	}

	public void removeRover() throws InvalidMovementException {
		if (!isCompatibleWithRover()) {
			throw new InvalidMovementException("Movement not compatible with rover");
		}

		if (roverIndex == -1) {
			return;
		}

		final int roverPairIndex = getRoverPairIndex();

		final int idxInfos = roverIndex;

		// This must look up the same pattern that addRoverWithPattern used, chosen by the current
		// table count and roverIndex.
		final int[] capturedNS = roverTableIndicesPlusOne[numberOfTables][idxInfos];
		if (capturedNS.length < numberOfRounds) {
			throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");
		}
		final int capturedWing = 0;
		// Restore the displaced pairs.
		if (displacedPairsForRounds.length != numberOfRounds) {
			throw new InvalidMovementException("Roved out pairs array is corrupt");
		}

		for (int k2 = 1; k2 < numberOfRounds; k2++) {
			final int capDepth = capturedNS[k2] - 1;
			if (displacedPairsForRounds[k2] != -1) {
				info[k2][capDepth][capturedWing] = displacedPairsForRounds[k2];
			}
		}
		--numberOfPairs;
		roverIndex = -1;

		try {
			sanityCheck();
		} catch (final InvalidMovementException exc) {
			// Put the rover back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int depth = capturedNS[k2] - 1;
				info[k2][depth][capturedWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			throw exc;
		}
		try {
			populateWinnerGroupInfo();
		} catch (final Exception exc) {
			// Put the rover back.
			for (int k2 = 1; k2 < numberOfRounds; k2++) {
				final int depth = capturedNS[k2] - 1;
				info[k2][depth][capturedWing] = roverPairIndex;
			}
			++numberOfPairs;
			roverIndex = idxInfos;
			try {
				populateWinnerGroupInfo();
			} catch (final Exception exc2) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
		displacedPairsForRounds = null;
	}

	public boolean hasRover() {
		return roverIndex != -1;
	}

	public void deleteRound (final int roundIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException {
		// Form a new array. Copy info in, skipping over the index
		// being removed. Decrement round count. Sanity check, and
		// try to populate winner group again.

		final int[][][] holdOldInfo = info;
		// Rows are shared with the old array rather than copied. That works because nothing here
		// changes a row, so putting holdOldInfo back fully restores the rounds.
		info = new int[numberOfRounds-1][][];
		for (int i = 0; i < numberOfRounds-1; i++) {
			// Rounds after the deleted one move up by one place.
			if (i >= roundIndex) {
				info[i] = holdOldInfo[i + 1];
			} else {
				info[i] = holdOldInfo[i];
			}
		}
		--numberOfRounds;

		try { sanityCheck(); } catch (final InvalidMovementException exc) {
			{
				info = holdOldInfo;
				++numberOfRounds;
			}
			throw exc;
		}
		try { populateWinnerGroupInfo(); } catch (final Exception exc) {
			{
				info = holdOldInfo;
				++numberOfRounds;
			}
			try { populateWinnerGroupInfo(); } catch (final Exception exc2) { BrianActivity.showErrorResId(R.string.Unkerr); }
			throw new InvalidMovementException(exc.getMessage());
		}
		populateNicknames();
	}

	/**
	 * @param numberOfPair the missing pair, or -1 for none
	 */
	public void setMissingPairNumber(final int numberOfPair) {
		// Here -1 means no missing pair. When that is set, boolOddPair becomes false.
		if (boolOddPair == (-1 != numberOfPair) && missingPair == numberOfPair) {
			return;
		}
		boolOddPair = (-1 != numberOfPair);
		missingPair = numberOfPair;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setBaseName(final String baseName) {
		this.baseName = baseName;
	}

	public String getDescription() {
		// This removes every U+00C2 character from the stored description.
		return this.description.replace("\u00c2", "");
	}

	public String getBaseName() {
		// This decodes the two HTML entities the name may carry: the one-half sign and the
		// ampersand.
		return this.baseName.replace("&#xBD;", "\u00BD").replace("&amp;", "&");
	}

	public String getName() {
		// The suffix is not added when the base name already mentions a rover or a bye. The
		// missing-pair suffix is checked first, so it wins over the rover suffix.
		if (boolOddPair && -1 != missingPair && !baseName.toLowerCase().contains(" rover") && !baseName.toLowerCase().contains(" bye"))
			return getBaseName() + " " + BrianActivity.activity.getString(R.string.withbye);
		if (roverIndex != -1 && !baseName.toLowerCase().contains(" bye") && !baseName.toLowerCase().contains(" rover"))
			return getBaseName() + " " + BrianActivity.activity.getString(R.string.withrover);
		return getBaseName();
	}

	public int getRoverPairIndex() {
		// The rover or cuckoo is always the last pair index while one is present.
		return (roverIndex == -1) ? -1 : numberOfPairs - 1;
	}

	public boolean isCompatibleWithRover() {
		if (baseName.toLowerCase().contains("mitchell") &&
				 baseName.toLowerCase().contains("standard")) {
			// Rover patterns must exist for this number of tables.
			if (roverTableIndicesPlusOne.length > numberOfTables && roverTableIndicesPlusOne[numberOfTables] != null)
			  if (roverTableIndicesPlusOne[numberOfTables].length > 0)
			    if (roverTableIndicesPlusOne[numberOfTables][0] != null)
			      if (roverTableIndicesPlusOne[numberOfTables][0].length > 0)
			        return true;
		}
		return false;
	}

  public int roverIndex;

  public boolean isCompatibleWithCuckoo() {
	final boolean[] allowed = getBoolCuckooAllowedForTables();
	// Cuckoo mode is possible if at least one table allows it.
	for (final boolean allow : allowed) {  if (allow) { return true; } }
	return false;
  }

  public int[] displacedPairsForRounds;

  public boolean[] getBoolCuckooAllowedForTables() {
	  final boolean[] results = new boolean[numberOfTables];
	  if (playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
		  // Cuckoo is not supported for individual events.
		  Arrays.fill(results, false);
		  return results;
	  }
	  Arrays.fill(results, true);
	  // These arrays are sized to twice the pair count, which leaves room for pair indices at or
	  // above numberOfPairs.
	  final boolean[] pairSeenNorth = new boolean[numberOfPairs << 1];
	  final boolean[] pairSeenSouth = new boolean[numberOfPairs << 1];
	  final boolean[] boardSeen = new boolean[numberOfBoards];
	  // Ignore rover.
	  int ignorable = getRoverPairIndex();
	  if (-1 != ignorable) { ++ignorable;  }
	  for (int k = 0; k < numberOfTables; ++k) {
	    Arrays.fill(pairSeenNorth, false);
	    Arrays.fill(pairSeenSouth, false);
	    Arrays.fill(boardSeen, false);
	    for (int j = 0; j < numberOfRounds; ++j) {
	      // A table is ruled out as soon as the same pair sits at the same seat in two rounds, or
	      // a board comes back a second time.
	      if (pairSeenNorth[info[j][k][0]] || pairSeenSouth[info[j][k][1]]) {
	    	  results[k] = false;
	    	  // Go to next table. END INNER LOOP.
	    	  break;
	      }
	      pairSeenNorth[info[j][k][0]] = true;
	      pairSeenSouth[info[j][k][1]] = true;
	      if (0 != ignorable) {
	    	  pairSeenNorth[ignorable] = false;
	    	  pairSeenSouth[ignorable] = false;
	      }

	      boolean walkFail = false;
	      for (int l = infoOffset; l < info[j][k].length; ++l) {
	    	// Board numbers are moved down by boardOffset so they can index boardSeen from 0.
	    	if (boardSeen[info[j][k][l] - boardOffset]) {
	    	    results[k] = false;
	    		walkFail = true;
	    		break;
	    	}
	    	boardSeen[info[j][k][l] - boardOffset] = true;
	      }
	      if (walkFail) {
	    	  // Go to next table. END INNER LOOP.
	    	  break;
	      }
    	}
	}
	return results;
  }
}
