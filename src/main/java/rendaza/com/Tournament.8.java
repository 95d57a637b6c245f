package rendaza.com;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.ConnectivityException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.infos.HandInfo;

import java.util.Arrays;

/**
 * Holds the movement (session) and per-round, per-table, per-board results (handInfos, indexed
 * [round][table][board]) and applies rover, cuckoo and split adjustments to them.
 */
public class Tournament {
    public Session session;
    public HandInfo[][][] handInfos;
    public String[][][] handRecordArray = null;

    /**
     * Adds a rover pair following pattern patternIndex; a no-op when that pattern is already
     * active, and an error when a different one is active. Every failure after the movement is
     * changed restores pair counts, rover index and the displaced pairs before rethrowing.
     */
    public void addRoverWithPattern(int patternIndex) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        int round, roundIndex, tableNumber, boardIndex, pairNumberA;
        int[] tablesForRounds;
        boolean isResultComplete;
        String response;

        if (!session.isCompatibleWithRover())
            throw new InvalidMovementException("Movement not compatible with rover");

        if (session.roverIndex == patternIndex)
            return;

        if (session.roverIndex != -1)
            throw new InvalidMovementException("Cannot switch rover pattern: remove then add.");

        // Each entry is a one-based table number per round, so table index is the entry minus one.
        tablesForRounds = Session.roverTableIndicesPlusOne[session.numberOfTables][patternIndex];

        if (tablesForRounds.length < session.numberOfRounds)
            throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");

        try {
            validateRoverAdditionTimeliness(patternIndex);
        } catch (UntimelyMovementAdjustmentException e) {
            throw new UntimelyMovementAdjustmentException("Untimely missing pair adjustment failed");
        }

        // The pair count is bumped before getRoverPairIndex so the rover receives the new highest
        // pair number.
        ++session.numberOfPairs;
        session.roverIndex = patternIndex;
        pairNumberA = session.getRoverPairIndex();
        // Entries stay -1 for rounds where no pair was displaced; the undo loops and removeRover
        // rely on -1 meaning "leave this slot alone".
        session.displacedPairsForRounds = new int[session.numberOfRounds];
        Arrays.fill(session.displacedPairsForRounds, -1);
        // Round 0 is never touched, so the rover never replaces anyone in the first round.
        for (round = 1; round < session.numberOfRounds; ++round) {
            roundIndex = round;
            tableNumber = tablesForRounds[round];
            isResultComplete = false;
            // A round whose table already has a complete result keeps its original pair, so
            // recorded scores stay attached to the pairs that earned them.
            for (boardIndex = session.infoOffset; boardIndex < session.info[roundIndex][tableNumber - 1].length; ++boardIndex) {
                if (handInfos[roundIndex][tableNumber - 1][session.info[roundIndex][tableNumber - 1][boardIndex]] != null && handInfos[roundIndex][tableNumber - 1][session.info[roundIndex][tableNumber - 1][boardIndex]].isResultComplete()) {
                    isResultComplete = true;
                    break;
                }
            }
            if (isResultComplete == false) {
                // The NS slot (index 0) is overwritten, and the old occupant is remembered so it
                // can be put back.
                session.displacedPairsForRounds[round] = session.info[roundIndex][tableNumber - 1][0];
                session.info[roundIndex][tableNumber - 1][0] = pairNumberA;
            }
        }

        // Validation runs only after all slots are rewritten, because it checks the movement as a
        // whole.
        try {
            session.sanityCheck();
        } catch (InvalidMovementException e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                if (session.displacedPairsForRounds[round] != -1)
                    session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // PAIR A was inserted at round,table,0
            }
            --session.numberOfPairs;
            session.roverIndex = -1;
            session.displacedPairsForRounds = null;
            throw e;
        }

        // If winner groups cannot be rebuilt, the movement is restored and the groups are rebuilt
        // again for the restored state; a second failure only shows an error and the original
        // cause is still thrown.
        try {
            session.populateWinnerGroupInfo();
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                if (session.displacedPairsForRounds[round] != -1)
                    session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // PAIR A was inserted at round,table,0
            }
            --session.numberOfPairs;
            session.roverIndex = -1;
            session.displacedPairsForRounds = null;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new InvalidMovementException(e.getMessage());
        }

        // The altered movement is sent to the server; a reply whose first line begins with
        // "newrev" carries the new revision number as its second space-separated token, for
        // example "newrev 7" sets revision to 7.
        try {
            response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);
            if (response.startsWith("newrev"))
                session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                if (session.displacedPairsForRounds[round] != -1)
                    session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // PAIR A was inserted at round,table,0
            }
            --session.numberOfPairs;
            session.roverIndex = -1;
            session.displacedPairsForRounds = null;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new ConnectivityException(e.getMessage());
        }

        // Nicknames are rebuilt only after the server accepted the change.
        session.populateNicknames();
    }

    /**
     * Removes a cuckoo pair, which must have sat at one table on one axis in every round it
     * appears, and puts the displaced pairs back in its slot.
     */
    public void removeCuckoo() throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        int round, pair2Index, storedPairIndex, boardIndex, axisPair2Index, tableIndex;
        int[] storedPairs;
        String response;
        boolean sameTableForRounds;
        Axis axis;

        try {
            validateCuckooRemovalTimeliness();
        } catch (UntimelyMovementAdjustmentException e) {
            throw new UntimelyMovementAdjustmentException("Untimely missing pair adjustment failed");
        }

        // A session with displaced pairs is still accepted here even when it is no longer
        // compatible with a cuckoo, so an existing cuckoo can always be removed.
        if (!session.isCompatibleWithCuckoo() && session.displacedPairsForRounds == null)
            throw new InvalidMovementException("Movement not compatible with cuckoo");

        // Nothing to remove when no rover or cuckoo is active.
        if (session.roverIndex == -1)
            return;

        storedPairIndex = session.getRoverPairIndex();
        pair2Index = session.roverIndex;

        if (session.displacedPairsForRounds.length != session.numberOfRounds)
            throw new InvalidMovementException("Displaced pairs array is corrupt");

        // Verify cuckoo position. The requirement here is that the cuckoo
        // should be at the same tableIndex and playing the same axis
        // throughout the tournament.
        sameTableForRounds = true;
        // tableIndex stays -1 until the pair is first found; axis records whether it was found in
        // slot 0 (NS) or slot 1 (EW), and any later mismatch of either ends the scan.
        tableIndex = -1;
        axis = null;
        for (int[][] roundInfo : session.info) {
            for (boardIndex = 0; boardIndex < roundInfo.length; ++boardIndex)
                if (roundInfo[boardIndex][0] == storedPairIndex) {
                    if (tableIndex == -1) {
                        tableIndex = boardIndex;
                        axis = Axis.NORTHSOUTH;
                    } else if (tableIndex != boardIndex || axis == Axis.EASTWEST) {
                        sameTableForRounds = false;
                        break;
                    }
                } else if (roundInfo[boardIndex][1] == storedPairIndex) {
                    if (tableIndex == -1) {
                        tableIndex = boardIndex;
                        axis = Axis.EASTWEST;
                    } else if (tableIndex != boardIndex || axis == Axis.NORTHSOUTH) {
                        sameTableForRounds = false;
                        break;
                    }
                }
            if (sameTableForRounds == false)
                break;
        }

        if ((sameTableForRounds == false) || (tableIndex == -1))
            throw new InvalidMovementException("Could not identify cuckoo position");

        // Slot 0 holds the NS pair and slot 1 the EW pair in each table entry.
        axisPair2Index = axis == Axis.NORTHSOUTH ? 0 : 1;

        // Rounds marked -1 had no displaced pair, so their slot keeps the cuckoo.
        for (round = 1; round < session.numberOfRounds; ++round)
            if (session.displacedPairsForRounds[round] != -1)
                session.info[round][tableIndex][axisPair2Index] = session.displacedPairsForRounds[round];
        // The displaced pairs are kept aside so each undo can reinstate them along with the rover
        // index.
        storedPairs = session.displacedPairsForRounds;
        session.displacedPairsForRounds = null;
        --session.numberOfPairs;
        session.roverIndex = -1;

        try {
            session.sanityCheck();
        } catch (InvalidMovementException e) {
            // The undo writes the cuckoo back in every round from 1 on, including rounds whose
            // slot was left unchanged.
            for (round = 1; round < session.numberOfRounds; ++round) // Undo
                session.info[round][tableIndex][axisPair2Index] = storedPairIndex;
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            throw e;
        }

        try {
            session.populateWinnerGroupInfo();
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) // Undo
                session.info[round][tableIndex][axisPair2Index] = storedPairIndex;
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new InvalidMovementException(e.getMessage());
        }

        try {
            response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);
            if (response.startsWith("newrev"))
                session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) // Undo
                session.info[round][tableIndex][axisPair2Index] = storedPairIndex;
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new ConnectivityException(e.getMessage());
        }

        session.populateNicknames();
    }

    /**
     * Removes the active rover by restoring each displaced pair to the NS slot of the table the
     * pattern named for that round; failures restore the rover and rethrow.
     */
    public void removeRover() throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        int round, roundIndex, tableNumber, storedPairIndex, pair2Index;
        int[] tablesForRounds, storedPairs;
        String response;

        try {
            validateRoverRemovalTimeliness();
        } catch (UntimelyMovementAdjustmentException e) {
            throw new UntimelyMovementAdjustmentException("Untimely missing pair adjustment failed");
        }

        if (!session.isCompatibleWithRover())
            throw new InvalidMovementException("Movement not compatible with rover");

        if (session.roverIndex == -1)
            return;

        storedPairIndex = session.getRoverPairIndex();
        pair2Index = session.roverIndex;
        // The table pattern is looked up from the current rover index, so it must be read before
        // roverIndex is reset to -1.
        tablesForRounds = Session.roverTableIndicesPlusOne[session.numberOfTables][session.roverIndex];

        if (tablesForRounds.length < session.numberOfRounds)
            throw new InvalidMovementException("Rover pattern does not provide enough rounds' worth of information");

        // A length mismatch means the stored displacements cannot be matched to rounds, so nothing
        // is changed.
        if (session.displacedPairsForRounds.length != session.numberOfRounds)
            throw new InvalidMovementException("Roved out pairs array is corrupt");

        for (round = 1; round < session.numberOfRounds; ++round) {
            roundIndex = round;
            tableNumber = tablesForRounds[round];
            if (session.displacedPairsForRounds[round] != -1)
                session.info[roundIndex][tableNumber - 1][0] = session.displacedPairsForRounds[round]; // Restore the displaced pair

        }
        storedPairs = session.displacedPairsForRounds;
        session.displacedPairsForRounds = null;
        --session.numberOfPairs;
        session.roverIndex = -1;

        try {
            session.sanityCheck();
        } catch (InvalidMovementException e) {
            e.printStackTrace();
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                // The undo puts the rover back in every round from 1 on, not only where a pair had
                // been displaced.
                session.info[roundIndex][tableNumber - 1][0] = storedPairIndex;
            }
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            throw e;
        }

        try {
            session.populateWinnerGroupInfo();
        } catch (Exception e) {
            e.printStackTrace();
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                session.info[roundIndex][tableNumber - 1][0] = storedPairIndex;
            }
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new InvalidMovementException(e.getMessage());
        }

        try {
            response = BrianWeb.submitAlteredMovementForGameCode(BrianActivity.activity.brianGameCode, session);
            if (response.startsWith("newrev"))
                session.revision = Integer.valueOf(response.split("\n")[0].split(" ")[1]);
        } catch (Exception e) {
            for (round = 1; round < session.numberOfRounds; ++round) { // Undo
                roundIndex = round;
                tableNumber = tablesForRounds[round];
                session.info[roundIndex][tableNumber - 1][0] = storedPairIndex;
            }
            ++session.numberOfPairs;
            session.roverIndex = pair2Index;
            session.displacedPairsForRounds = storedPairs;
            try {
                session.populateWinnerGroupInfo();
            } catch (Exception e1) {
                BrianActivity.showErrorResId(R.string.Unkerr);
            }
            throw new ConnectivityException(e.getMessage());
        }

        session.populateNicknames();
    }

    /**
     * Returns true when neither pair is scheduled to play the board, or when at least one has a
     * recorded result for it. Board serial numbers are given without boardOffset, which is added
     * here.
     */
    public boolean havePairsPlayedOrWillNeverPlayBoard(int passedBoardSerialNumber, int pairWhoPlayedResultNS, int pairWhoPlayedResultEW) {
        boolean notPlayedPairNS = true, notPlayedPairEW = true;
        int[][][] info;

        // With no pairs named and the activity attached to players, the local player's id stands
        // in for the NS pair.
        if ((pairWhoPlayedResultNS == -1) && (pairWhoPlayedResultEW == -1) && (BrianActivity.activity.getAttachment(BrianActivity.activity.attachment, this) == Attachment.ATTACHEDTOPLAYERS))
            pairWhoPlayedResultNS = BrianActivity.activity.brianId;

        passedBoardSerialNumber += session.boardOffset;
        info = this.session.info;
        for (int[][] roundInfo : info) {
            for (int[] movementTableInfo : roundInfo) {
                if (movementTableInfo == null)
                    continue;
                // Tables holding the missing pair of an odd-pair movement are skipped, since no
                // play happens there.
                if (session.boolOddPair)
                    if ((movementTableInfo[0] == session.missingPair) || (movementTableInfo[1] == session.missingPair))
                        continue;
                // Entries 0 and 1 are the pairs, so board numbers start at index 2.
                for (int boardIdx = 2; boardIdx < movementTableInfo.length; ++boardIdx)
                    if (movementTableInfo[boardIdx] == passedBoardSerialNumber) {
                        if ((movementTableInfo[0] == pairWhoPlayedResultNS) || (movementTableInfo[1] == pairWhoPlayedResultNS))
                            notPlayedPairNS = false;
                        if ((movementTableInfo[0] == pairWhoPlayedResultEW) || (movementTableInfo[1] == pairWhoPlayedResultEW))
                            notPlayedPairEW = false;
                        break;
                    }
            }
        }

        // Neither pair ever meets this board, so there is nothing to wait for.
        if (notPlayedPairNS && notPlayedPairEW) // neither pair is scheduled to play the board
            return true;

        for (int roundIdx = 0; roundIdx < handInfos.length; ++roundIdx) {
            for (int tableIdx = 0; tableIdx < handInfos[roundIdx].length; ++tableIdx) {
                for (int boardIdx = 0; boardIdx < handInfos[roundIdx][tableIdx].length; ++boardIdx) {
                    if ((handInfos[roundIdx][tableIdx][boardIdx] != null) && (handInfos[roundIdx][tableIdx][boardIdx].boardSerialNumber == passedBoardSerialNumber)) {
                        if (!notPlayedPairNS && (
                                (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == pairWhoPlayedResultNS) ||
                                        (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) == pairWhoPlayedResultNS))) {
                            // A found result clears that pair's flag; once both flags are clear,
                            // true is returned.
                            if (notPlayedPairEW)
                                return true;
                            else
                                notPlayedPairNS = true;
                        }
                        if (!notPlayedPairEW && (
                                (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) == pairWhoPlayedResultEW) ||
                                        (handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) == pairWhoPlayedResultEW))) {
                            if (notPlayedPairNS)
                                return true;
                            else
                                notPlayedPairEW = true;
                        }
                    }
                }
            }

        }
        // At least one scheduled pair still has no recorded result.
        return false;
    }

    /**
     * The individual-play version: four persons instead of two pairs, returning true when none is
     * scheduled for the board or any one of them has a recorded result.
     */
    public boolean havePersonsPlayedOrWillNeverPlayBoard(int passedBoardSerialNumber, int whoPlayedEW1, int whoPlayedEW2, int whoPlayedNS1, int whoPlayedNS2) {
        boolean notPlayedPersonEW1 = true, notPlayedPersonEW2 = true, notPlayedPersonNS1 = true, notPlayedPersonNS2 = true;
        int[][][] info;

        if ((whoPlayedEW1 == -1) && (whoPlayedEW2 == -1) && (whoPlayedNS1 == -1) && (whoPlayedNS2 == -1) && (BrianActivity.activity.getAttachment(BrianActivity.activity.attachment, this) == Attachment.ATTACHEDTOPLAYERS))
            whoPlayedEW1 = BrianActivity.activity.brianId;

        passedBoardSerialNumber += session.boardOffset;

        info = this.session.info;
        for (int[][] roundInfo : info) {
            for (int[] movementTableInfo : roundInfo) {
                if (movementTableInfo == null)
                    continue;
                // Up to three absent persons are handled, one per unit of oddPersonsCount; tables
                // containing any of them are skipped.
                if (session.oddPersonsCount > 0)
                    if ((movementTableInfo[0] == session.missingPerson1) || (movementTableInfo[1] == session.missingPerson1) || (movementTableInfo[2] == session.missingPerson1) || (movementTableInfo[3] == session.missingPerson1))
                        continue;
                if (session.oddPersonsCount > 1)
                    if ((movementTableInfo[0] == session.missingPerson2) || (movementTableInfo[1] == session.missingPerson2) || (movementTableInfo[2] == session.missingPerson2) || (movementTableInfo[3] == session.missingPerson2))
                        continue;
                if (session.oddPersonsCount == 3)
                    if ((movementTableInfo[0] == session.missingPerson3) || (movementTableInfo[1] == session.missingPerson3) || (movementTableInfo[2] == session.missingPerson3) || (movementTableInfo[3] == session.missingPerson3))
                        continue;
                // Entries 0 to 3 are the four persons, so board numbers are read from infoOffset
                // on.
                for (int boardIdx = session.infoOffset; boardIdx < movementTableInfo.length; ++boardIdx)
                    if (movementTableInfo[boardIdx] == passedBoardSerialNumber) {
                        if ((movementTableInfo[0] == whoPlayedEW1) || (movementTableInfo[1] == whoPlayedEW1) || (movementTableInfo[2] == whoPlayedEW1) || (movementTableInfo[3] == whoPlayedEW1))
                            notPlayedPersonEW1 = false;
                        if ((movementTableInfo[0] == whoPlayedEW2) || (movementTableInfo[1] == whoPlayedEW2) || (movementTableInfo[2] == whoPlayedEW2) || (movementTableInfo[3] == whoPlayedEW2))
                            notPlayedPersonEW2 = false;
                        if ((movementTableInfo[0] == whoPlayedNS1) || (movementTableInfo[1] == whoPlayedNS1) || (movementTableInfo[2] == whoPlayedNS1) || (movementTableInfo[3] == whoPlayedNS1))
                            notPlayedPersonNS1 = false;
                        if ((movementTableInfo[0] == whoPlayedNS2) || (movementTableInfo[1] == whoPlayedNS2) || (movementTableInfo[2] == whoPlayedNS2) || (movementTableInfo[3] == whoPlayedNS2))
                            notPlayedPersonNS2 = false;
                        break;
                    }
            }
        }

        if (notPlayedPersonEW1 && notPlayedPersonEW2 && notPlayedPersonNS1 && notPlayedPersonNS2) // none of the persons is scheduled to play the board
            return true;

        for (int roundIdx = 0; roundIdx < handInfos.length; ++roundIdx) {
            for (int tableIdx = 0; tableIdx < handInfos[roundIdx].length; ++tableIdx) {
                for (int boardIdx = 0; boardIdx < handInfos[roundIdx][tableIdx].length; ++boardIdx) {
                    if ((handInfos[roundIdx][tableIdx][boardIdx] != null) && (handInfos[roundIdx][tableIdx][boardIdx].boardSerialNumber == passedBoardSerialNumber)) {
                        // In individual play a side's number packs two persons as first * 10000 +
                        // second, so 120034 splits into 12 and 34.
                        int pair10 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) / 10000,
                                pair11 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) % 10000,
                                pair20 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) / 10000,
                                pair21 = handInfos[roundIdx][tableIdx][boardIdx].getPairNumberWhoPlayedAxis(Axis.EASTWEST) % 10000;
                        if (!notPlayedPersonEW1)
                            if ((pair10 == whoPlayedEW1) || (pair11 == whoPlayedEW1) || (pair20 == whoPlayedEW1) || (pair21 == whoPlayedEW1)) {
                                // A found person's flag is cleared; true comes back once all four
                                // flags are clear.
                                if (notPlayedPersonEW2 && notPlayedPersonNS1 && notPlayedPersonNS2)
                                    return true;
                                else
                                    notPlayedPersonEW1 = true;
                            }
                        if (!notPlayedPersonEW2)
                            if ((pair10 == whoPlayedEW2) || (pair11 == whoPlayedEW2) || (pair20 == whoPlayedEW2) || (pair21 == whoPlayedEW2)) {
                                if (notPlayedPersonEW1 && notPlayedPersonNS1 && notPlayedPersonNS2)
                                    return true;
                                else
                                    notPlayedPersonEW2 = true;
                            }
                        if (!notPlayedPersonNS1)
                            if ((pair10 == whoPlayedNS1) || (pair11 == whoPlayedNS1) || (pair20 == whoPlayedNS1) || (pair21 == whoPlayedNS1)) {
                                if (notPlayedPersonEW1 && notPlayedPersonEW2 && notPlayedPersonNS2)
                                    return true;
                                else
                                    notPlayedPersonNS1 = true;
                            }
                        if (!notPlayedPersonNS2)
                            if ((pair10 == whoPlayedNS2) || (pair11 == whoPlayedNS2) || (pair20 == whoPlayedNS2) || (pair21 == whoPlayedNS2)) {
                                if (notPlayedPersonEW1 && notPlayedPersonEW2 && notPlayedPersonNS1)
                                    return true;
                                else
                                    notPlayedPersonNS2 = true;
                            }
                    }
                }
            }
        }
        return false;
    }

    public void noPlayAllBoardsForTableInRound(int roundNumber, int tableNumber) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        throw new UnimplementedFeatureException("Unimplemented: Tournament.noPlayAllBoardsForTableInRound(int round, int table)");
    }

    public void reverseNoPlayForAllBoardsForTableInRound(int roundNumber, int tableNumber) throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException, ConnectivityException {
        throw new UnimplementedFeatureException("Unimplemented: Tournament.reverseNoPlayForAllBoardsForTableInRound(int round, int table)");
    }

    /**
     * Only a null entry is reported; the result is not checked against the array's length and
     * handRecordArray must already be filled.
     */
    public boolean isNullOrDummyHandRecordArrayForBoard(int displayedBoard) {
        boolean result = false;
        if (handRecordArray[displayedBoard] == null) {
            result = true;
        }
        return result;
    }

    /**
     * Gives each recorded play of a board the split tag assigned to it in schedule order; a play
     * counts only when the pairs or persons recorded match those scheduled.
     */
    public void populateSplitTags(SessionSplitInfo passedSplitInfo) {
        int movementTableIndex, boardIndex, round, table, scheduledNSPair, scheduledEWPair, playerNS1, playerNS2, playerEW1, playerEW2;
        HandInfo hiCur;
        int[][] assignments;

        assignments = passedSplitInfo.splitTagsForPlaysOfBoards(session);
        for (boardIndex = 0; boardIndex < session.numberOfBoards; boardIndex++) {
            movementTableIndex = 0;
            for (int[] scheduledPlay : session.getScheduledPlayOccurrencesForBoardIndex(boardIndex, true)) {
                round = scheduledPlay[0];
                table = scheduledPlay[1];
                // Results are looked up with the board's own index as the third subscript of
                // handInfos.
                hiCur = handInfos[round][table][boardIndex];
                if (hiCur == null)
                    continue;
                // Pair play compares pair numbers directly; individual play compares the packed
                // first * 10000 + second form of each side.
                if (session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
                    scheduledNSPair = scheduledPlay[2];
                    scheduledEWPair = scheduledPlay[3];
                    if ((hiCur.nsSerialNumberFromMovement == scheduledNSPair) && (hiCur.ewSerialNumberFromMovement == scheduledEWPair))
                        hiCur.splitTag = assignments[boardIndex][movementTableIndex];
                } else {
                    playerNS1 = scheduledPlay[2];
                    playerNS2 = scheduledPlay[3];
                    playerEW1 = scheduledPlay[4];
                    playerEW2 = scheduledPlay[5];
                    if ((hiCur.nsSerialNumberFromMovement == playerNS1 * 10000 + playerNS2) && (hiCur.ewSerialNumberFromMovement == playerEW1 * 10000 + playerEW2))
                        hiCur.splitTag = assignments[boardIndex][movementTableIndex];
                }
                // The schedule position advances even when the recorded sides do not match, so
                // later plays stay aligned with assignments; null results are skipped without
                // advancing.
                movementTableIndex++;
            }
        }
    }

    /**
     * Links each complete result with the result from the opposing team's table for the same
     * board, in both directions.
     */
    public void populateOppositeTeamInfos() {
        int boardNumber, teamSlot, halfPairs;
        HandInfo hiCur, hiOppCur;
        HandInfo[][] lpSlottedInfos;

        // Pairs are split into two halves and a pair number modulo halfPairs gives its team slot;
        // with 8 pairs, pairs 1 and 5 share slot 1.
        halfPairs = session.numberOfPairs >> 1;
        lpSlottedInfos = new HandInfo[session.numberOfBoards][halfPairs];
        for (int r = 0; r < session.numberOfRounds; r++)
            for (int t = 0; t < session.numberOfTables; t++)
                for (boardNumber = 0; boardNumber < session.numberOfBoards; ++boardNumber) {
                    hiCur = handInfos[r][t][boardNumber];
                    if (hiCur != null)
                        lpSlottedInfos[boardNumber][hiCur.nsSerialNumberFromMovement % halfPairs] = hiCur;
                }

        for (boardNumber = 0; boardNumber < session.numberOfBoards; ++boardNumber)
            for (teamSlot = 0; teamSlot < halfPairs; ++teamSlot)
                if (((hiCur = lpSlottedInfos[boardNumber][teamSlot]) != null) && hiCur.isResultComplete())
                    if (teamSlot < hiCur.ewSerialNumberFromMovement % halfPairs)
                        if ((hiOppCur = lpSlottedInfos[boardNumber][hiCur.ewSerialNumberFromMovement % halfPairs]) != null) {
                            hiCur.oppositeInfo = hiOppCur;
                            hiOppCur.oppositeInfo = hiCur;
                        }
    }
}
