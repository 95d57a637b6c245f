package rendaza.com;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SwissInitialMoveProtocol;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;

import java.util.ArrayList;
import java.util.Arrays;

public class Session {

  public PlayingUnitType playingUnit;

  public int higherOrderTeamsParameter;
  public int swissBarrier;

  public ArrayList<Integer> minTablesForSections; // { 6, 9 } means tables 1-6 in section A, 7-9 in B, 10 onwards in C
  public int sectionTableNameScheme;
  public int boardOffset;
  private int maxBoardsInAnyRound;

  public boolean boolOddPair;
  public int     missingPair;
  public int     oddPersonsCount;
  public int missingPerson1;
  public int missingPerson2;
  public int missingPerson3;

  public int[][][] info;  // per round and table: the playing units, followed (from infoOffset on) by the board numbers
  public int infoOffset;

  public SwissTripleProtocol   swissTripleProtocol;
  public int   numberOfPairs;
  public int   numberOfTables;
  public int   numberOfRounds;
  public int   numberOfBoards;
  public boolean boolTeamPairSwitchMidMatch;

  public int[] boardResetsAts;
  public int[] boardResetsTos;
  public String[] boardResetsTags;
  public int cafeFirstStationaryTable;
  public SwissTableAssignmentProtocol swissTableAssignmentProtocol;

  public Tournament tournament;

  public void setBoardsPerRound(int newBpr) throws Exception {

    if (swissBarrier != -1) {
      SwissInitialMoveProtocol lSwissInitMoveProto = ((BrianActivity.activity.createGameLayoutState != null) ? BrianActivity.activity.createGameLayoutState.swissInitialMoveProtocol : SwissInitialMoveProtocol.REGULARSWISSINITIALMOVEPROTOCOL );
      // Swiss layouts are rebuilt from a fresh skeleton instead of being resized in place.
      // numberOfRounds is halved because a Swiss layout holds two rows per round, which
      // getRoundName shows as "n" and "na".
      Session ret = (playingUnit == PlayingUnitType.TEAMTYPE) ?
        getSkeletonSwissTeamsSession((numberOfRounds >> 1), numberOfTables, newBpr, swissTripleProtocol, swissTableAssignmentProtocol, lSwissInitMoveProto) :
        getSkeletonSwissPairsSession((numberOfRounds >> 1), numberOfTables, newBpr, (boolOddPair ? missingPair : -1), swissTripleProtocol, lSwissInitMoveProto);
      if (ret == null) throw new Exception("Couldn't create Swiss skeleton with new number of boards per round");
      if (ret.info == null) throw new Exception("Couldn't create Swiss skeleton with new number of boards per round");
      // Only info, the board count and the max-boards value are copied from the skeleton. All
      // other fields keep their current values.
      info = ret.info;
      numberOfBoards = ret.numberOfBoards;
      maxBoardsInAnyRound = ret.maxBoardsInAnyRound;

      sanityCheck();
      return;
    }

    int currentBpr = getBoardsPerRound();
    boolean boolTeamPairSwitch = (playingUnit == PlayingUnitType.TEAMTYPE && boolTeamPairSwitchMidMatch);

    // The range is checked before any array is touched, so a rejected value leaves info unchanged.
    if (newBpr < 1 || newBpr > 100) throw new Exception("invalid argument to set boards per round");
    if (boolTeamPairSwitch) {
      if (newBpr % 2 != 0) throw new Exception("invalid argument to set boards per round");
      // With a mid-match pair switch each stored round holds half the boards, so the requested
      // count is halved before resizing the per-stage arrays.
      newBpr >>= 1;
    }

		for (int round = 0; round < numberOfRounds; round++) {
			for (int table = 0; table < numberOfTables; table++) {
				int[] roundArray = info[round][table];
				if (roundArray == null) continue;

				int newArrayLength = infoOffset + newBpr;
				int[] newArray = new int[newArrayLength];
				for (int i=0; i<infoOffset; i++) newArray[i] = roundArray[i];

				// Maps the round's first board onto the new board count by keeping its block
				// index. For example, with boardOffset 0, old bpr 3 and new bpr 4, a first board
				// of 6 is block 2 and becomes 8. Subtracting infoOffset lets the loop below add i
				// directly.
				int firstNewBoardNumber = (((roundArray[infoOffset] - boardOffset) / currentBpr) * newBpr) + boardOffset - infoOffset;
				for (int i=infoOffset; i<newArrayLength; i++) newArray[i] = firstNewBoardNumber + i;

				info[round][table] = newArray;
			}
    }
    // This scales the total in the same ratio as bpr. For example, 24 boards at 3 per round become
    // 32 at 4 per round. currentBpr is read before the loop, because the loop rewrites the rows it
    // is derived from.
    numberOfBoards = newBpr * numberOfBoards / currentBpr;
    return;
  }

  public int getFirstBoardOffsetFromSeries() {
    int				firstBoardOffset = 0;
		if (boardResetsAts != null && boardResetsAts.length > 0 && boardResetsTos.length > 0) {
			if (boardResetsAts[0] == 0) firstBoardOffset = boardResetsTos[0];
    }
    return firstBoardOffset;
  }
  public void setBoardOffset(int newBoardOffset) throws Exception {
    int preStagingAtArray[] = null;
    int preStagingToArray[] = null;
    if (boardResetsAts != null) {
      if (boardResetsAts.length > 0 && boardResetsAts[0] == 0) {
        // A reset at board 0 already exists, so only its target is updated. The other resets and
        // their tags are left as they are.
        if (boardResetsTos[0] == newBoardOffset) return;  // no requirement for change, so we no-op
        boardResetsTos[0] = newBoardOffset;
        return;
      }
      // no reset at board 0 yet, so push down the current set of resets
      preStagingAtArray = Arrays.copyOf(boardResetsAts, boardResetsAts.length);
      preStagingToArray = Arrays.copyOf(boardResetsTos, boardResetsTos.length);
      String preStagingTagsArray[] = new String[boardResetsTags.length];
      for (int i=0; i<boardResetsTags.length; i++) {
        preStagingTagsArray[i] = boardResetsTags[i];
      }
    }

    // Starting from no resets, this gives a one-entry series with only the board-0 reset.
    int newSize = (boardResetsAts == null ? 1 : boardResetsAts.length + 1);
    boardResetsAts = new int[newSize];
    boardResetsTos = new int[newSize];
    boardResetsTags = new String[newSize];
    // Existing resets move down by one slot to make room for the board-0 entry. Their tags are
    // regenerated as the decimal text of 97+i, not copied from the old tags.
    for (int i=1; i<newSize; i++) {
      boardResetsAts[i] = preStagingAtArray[i-1];
      boardResetsTos[i] = preStagingToArray[i-1];
      boardResetsTags[i] = "" + (97+i);
    }

    boardResetsAts[0] = 0;
    boardResetsTos[0] = newBoardOffset;
    boardResetsTags[0] = "";
    return;
  }

  public void OBSOLETEsetBoardOffset(int newBoardOffset) throws Exception {
    if (boardOffset == newBoardOffset) return;
    int boardDelta = newBoardOffset - boardOffset;
    for (int round=0; round<numberOfRounds; round++) {
      for (int table=0; table<numberOfTables; table++) {
        int[] roundArray = info[round][table];
        for (int i=infoOffset; i<roundArray.length; i++) roundArray[i] += boardDelta;
      }
    }
    boardOffset = newBoardOffset;
    return;
  }

  public void enableTeamPairSwitch() throws Exception {
    if (playingUnit != PlayingUnitType.TEAMTYPE || boolTeamPairSwitchMidMatch) return;
    int currentBpr = getBoardsPerRound();
    if (currentBpr % 2 != 0) throw new Exception("Pair switch in teams match with odd bpr");
    boolTeamPairSwitchMidMatch = true;

    int newArrayBoardsPerRound = currentBpr >> 1;
    int numberOfExpandedRounds = numberOfRounds << 1;
    int[][][] newInfo = new int[numberOfExpandedRounds][numberOfTables][];

    for (int round = 0; round< numberOfRounds; round++) {
      for (int table = 0; table < numberOfTables; table++) {
        int[] roundArray = info[round][table];
        int[] firstStage = null;
        int[] secondStage = null;
        if (roundArray != null) {
          // Every occupied row must hold exactly infoOffset + bpr entries. A shorter row would
          // make the split copies read past the end.
          if (roundArray.length != infoOffset + currentBpr)
            throw new Exception("Corrupt info");

          firstStage = new int[infoOffset + newArrayBoardsPerRound];
          secondStage = new int[infoOffset + newArrayBoardsPerRound];
          // The first stage copies the two units plus the first half of the boards. The hard-coded
          // 2 assumes infoOffset is 2 for teams.
          System.arraycopy(roundArray, 0, firstStage, 0, 2 + newArrayBoardsPerRound);
          // The second half of the boards is placed after the two unit slots, and those slots are
          // filled in below.
          System.arraycopy(roundArray, 2 + newArrayBoardsPerRound, secondStage, 2, newArrayBoardsPerRound);

          int oldTeamOne = roundArray[0], oldTeamTwo = roundArray[1];
          // The pair indices run modulo half of numberOfPairs, so pair p and pair p+half belong to
          // the same team. In the second stage, exactly one side swaps to its team's other pair.
          // Which side swaps depends on the lower team index modulo half.
          if ((oldTeamOne % (numberOfPairs >> 1)) < (oldTeamTwo % (numberOfPairs >> 1))) {
            secondStage[0] = roundArray[0];
            secondStage[1] = (roundArray[1] > (numberOfPairs >> 1) ? roundArray[1]-(numberOfPairs >> 1) : roundArray[1]+(numberOfPairs >> 1));
          } else {
            secondStage[0] = (roundArray[0] > (numberOfPairs >> 1) ? roundArray[0]-(numberOfPairs >> 1) : roundArray[0]+(numberOfPairs >> 1));
            secondStage[1] = roundArray[1];
          }
        }
        // Round r expands into rows 2r and 2r+1. An empty table stays null in both rows.
        newInfo[(round << 1)][table] = firstStage;
        newInfo[(round << 1) + 1][table] = secondStage;
      }
    }
    info = newInfo;
    numberOfRounds <<= 1;
  }

  public void disableTeamPairSwitch() throws Exception {
    if (playingUnit != PlayingUnitType.TEAMTYPE || !boolTeamPairSwitchMidMatch) return;
    // Merging pairs up rows 2r and 2r+1, so an odd count would leave one row unmatched.
    if ((numberOfRounds % 2) != 0) throw new Exception("Remove pair switch in teams match with odd number of rounds");
    boolTeamPairSwitchMidMatch = false;
    int currentBpr = getBoardsPerRound();

    int newArrayBoardsPerRound = currentBpr << 1;
    int numberOfContractedRounds = numberOfRounds >> 1;
    int[][][] newInfo = new int[numberOfContractedRounds][numberOfTables][];

    for (int round = 0; round< (numberOfRounds >> 1); round++) {
      for (int table = 0; table < numberOfTables; table++) {
        int[] firstStage = info[(round << 1)][table];
        int[] secondStage = info[(round << 1)+1][table];
        int[] coalescedStage = null;
        // A table is kept only if both stages exist. If either stage is null, the merged row is
        // null.
        if (firstStage != null && secondStage != null) {
          if (firstStage.length != infoOffset + currentBpr || secondStage.length != infoOffset + currentBpr)
            throw new Exception("Corrupt info");

          coalescedStage = new int[infoOffset + newArrayBoardsPerRound];
          System.arraycopy(firstStage, 0, coalescedStage, 0, infoOffset + currentBpr);
          // The first stage keeps its units, so the units of the second stage are dropped here.
          System.arraycopy(secondStage, infoOffset, coalescedStage, infoOffset + currentBpr, currentBpr);
        }
        newInfo[round][table] = coalescedStage;
      }
    }
    info = newInfo;
    numberOfRounds = numberOfRounds >> 1;
  }

  public ArrayList<int[]> getScheduledPlayOccurrencesForBoardIndex(int matchedBoard) {
    return getScheduledPlayOccurrencesForBoardIndex(matchedBoard, false);
  }

  public ArrayList<int[]> getScheduledPlayOccurrencesForBoardIndex(int matchedBoard, boolean boolSectionsSegregated) {
    ArrayList<ArrayList> sectionPlayOccurrences = new ArrayList<ArrayList>();  // will reference an array for every section
    // With a single section, segregating gives the same result as not segregating, so the flat
    // path is used.
    boolSectionsSegregated = boolSectionsSegregated && (getNumberOfSections() > 1);  // no point segregating a game with one section
    if (boolSectionsSegregated) for (int i=0; i<getNumberOfSections(); i++) sectionPlayOccurrences.add(new ArrayList<int[]>());
    ArrayList<int[]> playOccurrences = new ArrayList<int[]>();  // each int array is { round, table, pairNS, pairEW }, or the four persons for individuals
    if (playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
      for (int round = 0; round < numberOfRounds; round++) {
        for (int table = 0; table < numberOfTables; table++) {
          int[] roundArray = info[round][table];
          // Any row that includes the sitting-out pair is skipped, so the boards played by that
          // pair are not reported.
          if (boolOddPair && roundArray != null && (missingPair == roundArray[0] || missingPair == roundArray[1]))
            continue;  // boards involving the missing pair are ignored
          if (roundArray != null)
            for (int portion = infoOffset; portion < roundArray.length; portion++) {
              if (roundArray[portion] == matchedBoard) {
                int[] tmpPlayOccurrence = new int[]{round, table, roundArray[0], roundArray[1]};
                if (boolSectionsSegregated)
                  ((ArrayList<int[]>) sectionPlayOccurrences.get(getSectionIndexForTable(table))).add(tmpPlayOccurrence);
                else playOccurrences.add(tmpPlayOccurrence);
              }
            }

        }
      }
    } else {
      for (int round = 0; round < numberOfRounds; round++) {
        for (int table = 0; table < numberOfTables; table++) {
          int[] roundArray = info[round][table];
          if (roundArray == null) continue;
          int digitalnexus1 = roundArray[0];
          int digitalnexus2 = roundArray[1];
          int digitalnexus3 = roundArray[2];
          int digitalnexus4 = roundArray[3];

          // Slot 0 is skipped only when the matching missing-person count is in effect. Slots 1 to
          // 3 are compared whatever the count is.
          if (oddPersonsCount > 0 && missingPerson1 == digitalnexus1) continue;
          if (missingPerson1 == digitalnexus2 || missingPerson1 == digitalnexus3 || missingPerson1 == digitalnexus4)
            continue;
          if (oddPersonsCount > 1 && missingPerson2 == digitalnexus1) continue;
          if (missingPerson2 == digitalnexus2 || missingPerson2 == digitalnexus3 || missingPerson2 == digitalnexus4)
            continue;
          if (oddPersonsCount > 2 && missingPerson3 == digitalnexus1) continue;
          if (missingPerson3 == digitalnexus2 || missingPerson3 == digitalnexus3 || missingPerson3 == digitalnexus4)
            continue;
          for (int portion = infoOffset; portion < roundArray.length; portion++) {
            if (roundArray[portion] == matchedBoard) {
              int[] tmpPlayOccurrence = new int[]{round, table, digitalnexus1, digitalnexus2, digitalnexus3, digitalnexus4};
              if (boolSectionsSegregated) ((ArrayList<int[]>) sectionPlayOccurrences.get(getSectionIndexForTable(table))).add(tmpPlayOccurrence);
              else playOccurrences.add(tmpPlayOccurrence);
            }
          }
        }
      }
    }

    // When segregating, results are collected per section and then concatenated, so the output is
    // ordered by section instead of by round.
    if (playOccurrences.size() == 0 && sectionPlayOccurrences.size() > 0) {
      for (ArrayList<int[]> anotherSectionPlayOccurrence : sectionPlayOccurrences)
        playOccurrences.addAll(anotherSectionPlayOccurrence);
    }

    return playOccurrences;
  }

  public String getTableName(int index) {
    if (tournament == null || tournament.namesForTables == null || tournament.namesForTables.length <= index)
      return getTableNickname(index);
    else return tournament.namesForTables[index];
  }

  public String[] getTableNicknames() {
    String[] ret = new String[numberOfTables];
    for (int i=0; i<numberOfTables; i++) ret[i] = getTableNickname(i);
    return ret;
  }


  public String getTableNickname(int index) {
    if (minTablesForSections != null && minTablesForSections.size() > 0) {
      int guessedSection = (int) 'A';
      int guessedSectionStart = 0;
      for (int limit : minTablesForSections) {
        if (index < limit) break;
        guessedSection++;
        guessedSectionStart = limit;
      }
      guessedSection = (char) guessedSection;
      if (sectionTableNameScheme == 0) {
        return (index + 1 - guessedSectionStart) + String.valueOf((char) guessedSection);
      } else {
        // Numbering steps to the next multiple of ten above the largest section. For example, with
        // 12 tables per section the step is 20, so section B starts at 21.
        int sectionNameOffset = 10 * ((getMaximumNumberOfTablesInAnySection() / 10) + 1);
        // Scheme 2 adds 10 to every table number.
        String sectionName = String.valueOf((guessedSection - (int) 'A') * sectionNameOffset + (index + 1 - guessedSectionStart) + (sectionTableNameScheme == 2 ? 10 : 0));
        return sectionName;
      }
    }
    if (swissBarrier != -1 && swissTableAssignmentProtocol == SwissTableAssignmentProtocol.CLASSICPROTOCOL) {
		    // In classic Swiss with an even table count, the tables split into A and B halves.
		    // With an odd count, the last three tables are named T1 to T3 and the rest are split
		    // into halves.
		    return numberOfTables % 2 == 0
				        ? (index % (numberOfTables>>1) + 1) + (index/(numberOfTables>>1) != 0 ? "B": "A")
				        : (index < numberOfTables-3 ? (index % ((numberOfTables-3)>>1) + 1) + (index/((numberOfTables-3)>>1) != 0 ? "B" : "A") : "T" + (index+1-(numberOfTables-3)));
    }
    // Tables from cafeFirstStationaryTable onward are named S1, S2, and so on. A value of -1 turns
    // this naming off.
    return (cafeFirstStationaryTable == -1 || cafeFirstStationaryTable > index) ? String.valueOf(index+1) : "S" + (index+1-cafeFirstStationaryTable);
  }

  public String getBoardName(int boardIndex) {  // names follow the board reset series, if any
    if (tournament != null) return tournament.getBoardName(boardIndex);
    if (boardResetsAts == null || boardResetsAts.length == 0 || boardIndex < boardResetsAts[0]) return String.valueOf(boardIndex+1);
    // The latest reset at or before the board applies. For example, with a reset at 10 to 100,
    // board index 12 is named 103. This assumes the resets are in ascending order.
    for (int i=boardResetsAts.length-1; i>=0; i--) if (boardIndex >= boardResetsAts[i]) return String.valueOf(boardIndex+1+boardResetsTos[i]-boardResetsAts[i]);
    return String.valueOf(boardIndex+1);
  }

  public String getPairName(int passedPair) {
    if (tournament != null) return tournament.getPairName(passedPair);
    // Team pair indices in the upper half get the letter B and those in the lower half get A. The
    // team is the index modulo half the pair count.
    if (playingUnit == PlayingUnitType.TEAMTYPE)
      return new String(((playingUnit.getFullName() + " "
				        + getTeamNickname(passedPair % (numberOfPairs >> 1))) + " " + BrianActivity.activity.getString(R.string.Pair).toLowerCase(BrianActivity.locale) + " "
				        + ((char) (65 + (passedPair / (numberOfPairs >> 1))))));
	  	else return new String(playingUnit.getFullName() + " " + getPairNickname(passedPair));

  }

  public String getPairNameInRound(int matchedRound, int passedPair) {
    if (tournament != null) return tournament.getPairNameInRound(matchedRound, passedPair);
    if (playingUnit == PlayingUnitType.TEAMTYPE)
      return new String(((playingUnit.getFullName() + " "
				        + getTeamNickname(passedPair % (numberOfPairs >> 1))) + " " + BrianActivity.activity.getString(R.string.Pair).toLowerCase(BrianActivity.locale) + " "
				        + ((char) (65 + (passedPair / (numberOfPairs >> 1))))));
	  	else return new String(playingUnit.getFullName() + " " + getPairNickname(passedPair));

  }

  public String getPersonName(int passedPerson) { if (tournament != null) return tournament.getPersonName(passedPerson); else
      return new String(playingUnit.getFullName() + " " + getPairNickname(passedPerson)); }

  public String getTeamName(int sideIndex) { if (tournament != null) return tournament.getTeamName(sideIndex); else return String.valueOf(sideIndex+1); }

  public String getHigherOrderTeamName(int sideIndex) {
    if (tournament != null) return tournament.getSideName(sideIndex);
    if (higherOrderTeamsParameter == 0) return String.valueOf(sideIndex+1);
    // Each higher-order side spans a quarter of higherOrderTeamsParameter in sides. A parameter
    // below 4 makes this a division by zero.
    return String.valueOf(1+(sideIndex / (higherOrderTeamsParameter >> 2)));
  }

  public String getRoundName(int roundIndex) {
    if (tournament != null) return tournament.getRoundName(roundIndex);
    if (swissBarrier == -1) return String.valueOf(roundIndex+1);
    else if (roundIndex % 2 == 0) return String.valueOf((roundIndex >> 1) + 1); else return String.valueOf(1 + (roundIndex >> 1)) + "a";
  }

  public String getPairNicknamesXml() {
    String ret = "<prnks>";
    for (int i=0; i<numberOfPairs; i++) {
      ret += String.format("%d:%s,", (i+1), getPairNickname(i));
    }
    // The trailing comma is removed. With zero pairs, this removes the "<" of the open tag
    // instead.
    return ret.substring(0, ret.length()-1) + "</prnks>";
  }

}
