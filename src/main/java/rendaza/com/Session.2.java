package rendaza.com;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.StratificationType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.bridgecore.Exceptions.VariableBoardsPerRoundException;
import rendaza.com.Layouts.IdentLayout;

import java.util.ArrayList;

/**
 * This holds the movement layout and the session options. The info array is indexed by round, then
 * table, and each row holds the seat indexes first, with board entries from infoOffset on.
 */
public class Session
{
    private String baseName;
    private String description;
    public int[] displacedPairsForRounds;
    public int[][][] info;
    public int[] maxPairForWinnerGroups;
    public int[] maxPersonForWinnerGroups;
    public int[] minPairForWinnerGroups;
    public int[] minPersonForWinnerGroups;
    public ArrayList<Integer> minPlayersForSections;
    public ArrayList<Integer> minTablesForSections;
    public String movementCode;
    public String[] nicknamesForPlayers;
    public String[] nicknamesForTeams;
    public int[][] playersForWinnerGroups;
    public PlayingUnitType playingUnit;
    public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
    public SwissTripleProtocol swissTripleProtocol;
    public int[] winnerGroupsForPlayers;
    public boolean boolMitchellNamingApplies;
    public Boolean boolPostInitializationComplete;
    public Boolean compatibleWithRover;
    public Boolean boolRoverActive;
    public boolean boolTeamPairSwitchMidMatch;
    public boolean boolResultsVisibleToPlayers;
    public boolean boolRankingsVisibleToPlayers;
    public boolean boolRankingsVisibleToPlayersAtEnd;
    public boolean boolAdjustmentsVisibleToPlayers;
    public boolean boolShowScoresAfterResultEntry;
    public boolean boolHandDiagramsVisibleToPlayers;
    public boolean boolFlashUpdateAfterResultEntry;
    public boolean boolAllPlayedResultsVisible;
    public boolean boolPlayersCanChangeDeviceId;
    public boolean boolPlayersCanChangeNames;
    public boolean boolPlayersCanChangeNamesFirstRoundOnly;
    public boolean boolRecordNotes;
    public boolean boolRecordLead;
    public boolean boolRecordAuction;
    public boolean boolRecordHands;
    public boolean boolMustRecordLead;
    public boolean boolMustRecordAuction;
    public boolean boolMustRecordHands;
    public boolean boolWarnArrowSwitch;
    public boolean boolWarnShare;
    public boolean boolWarnOoo;
    public boolean boolWarnUnlikelyScore;
    public boolean boolWarnNewName;
    public boolean boolCreatedAsN2;
    public int higherOrderTeamsParameter;
    public int pivotTeamsParameter;
    public int victoryPointScaleParameter;
    public boolean boolMasterpoints;
    public StratificationType stratificationType;
    public int numberOfStrata;
    public int swissBarrier;
    public boolean boolNeubergCorrectAtEndOnly;
    public boolean boolAbbreviateAsFirstName;
    public int mitchellEwAddend;
    public int resultsViewTimeoutMillis;
    public int boardOffset;
    public int defaultNameStyle;
    public IdentLayout.Mode teamSignInMode;
    public int numberOfWinners;
    public int maxWinnerGroupSize;
    public int revision;
    public int ewPairOffset;
    public int firstEmptyNumber;
    public boolean boolOddPair;
    public int missingPair;
    public int oddPersonsCount;
    public int missingPerson1;
    public int missingPerson2;
    public int missingPerson3;
    public int intrinsicRemainder;
    public int minAndroidVersion;
    public int minMacVersion;
    public int roverIndex;
    public int numberOfRounds;
    public int numberOfTables;
    public int numberOfBoards;
    public int numberOfPairs;
    public int numberOfPersons;
    public int infoOffset;
    public boolean[][] boolArrowSwitched;
    public Tournament tournament;

    // Copy everything
    public Session initializeFromMovement(Session movementSession)
    {
        Session theSession = new Session();

        if (movementSession.info != null)
        {
            // The copy is sized from numberOfRounds and numberOfTables, not from the source array
            // lengths. Source rows beyond those counts are dropped. A source with fewer rounds or
            // tables than the counts throws ArrayIndexOutOfBoundsException. Null source rows stay
            // null in the copy.
            theSession.info = new int[movementSession.numberOfRounds][movementSession.numberOfTables][];
            for (int round = 0; round < movementSession.numberOfRounds; ++round)
            {
                for (int table = 0; table < movementSession.numberOfTables; ++table)
                {
                    if ((movementSession.info[round] != null) && (movementSession.info[round][table] != null))
                    {
                        theSession.info[round][table] = new int[movementSession.info[round][table].length];
                        System.arraycopy(movementSession.info[round][table], 0, theSession.info[round][table], 0,
                                movementSession.info[round][table].length);
                    }
                }
            }
        }

        // new String(null) throws NullPointerException, so baseName, description and movementCode
        // must be set on the source before copying.
        theSession.baseName = new String(movementSession.baseName);
        theSession.description = new String(movementSession.description);
        theSession.movementCode = new String(movementSession.movementCode);
        theSession.boolMitchellNamingApplies = movementSession.boolMitchellNamingApplies;

        theSession.playingUnit = movementSession.playingUnit;
        theSession.boolPostInitializationComplete = movementSession.boolPostInitializationComplete;
        theSession.compatibleWithRover = movementSession.compatibleWithRover;
        theSession.boolRoverActive = movementSession.boolRoverActive;
        theSession.boolTeamPairSwitchMidMatch = movementSession.boolTeamPairSwitchMidMatch;
        theSession.boolResultsVisibleToPlayers = movementSession.boolResultsVisibleToPlayers;
        theSession.boolRankingsVisibleToPlayers = movementSession.boolRankingsVisibleToPlayers;
        theSession.boolRankingsVisibleToPlayersAtEnd = movementSession.boolRankingsVisibleToPlayersAtEnd;
        theSession.boolAdjustmentsVisibleToPlayers = movementSession.boolAdjustmentsVisibleToPlayers;
        theSession.boolShowScoresAfterResultEntry = movementSession.boolShowScoresAfterResultEntry;
        theSession.boolHandDiagramsVisibleToPlayers = movementSession.boolHandDiagramsVisibleToPlayers;
        theSession.boolFlashUpdateAfterResultEntry = movementSession.boolFlashUpdateAfterResultEntry;

        theSession.boolAllPlayedResultsVisible = movementSession.boolAllPlayedResultsVisible;

        theSession.boolPlayersCanChangeDeviceId = movementSession.boolPlayersCanChangeDeviceId;
        theSession.boolPlayersCanChangeNames = movementSession.boolPlayersCanChangeNames;
        theSession.boolPlayersCanChangeNamesFirstRoundOnly = movementSession.boolPlayersCanChangeNamesFirstRoundOnly;
        theSession.boolRecordNotes = movementSession.boolRecordNotes;
        theSession.boolRecordLead = movementSession.boolRecordLead;
        theSession.boolRecordAuction = movementSession.boolRecordAuction;
        theSession.boolRecordHands = movementSession.boolRecordHands;
        theSession.boolMustRecordLead = movementSession.boolMustRecordLead;
        theSession.boolMustRecordAuction = movementSession.boolMustRecordAuction;
        theSession.boolMustRecordHands = movementSession.boolMustRecordHands;

        theSession.boolWarnArrowSwitch = movementSession.boolWarnArrowSwitch;
        theSession.boolWarnShare = movementSession.boolWarnShare;
        theSession.boolWarnOoo = movementSession.boolWarnOoo;
        theSession.boolWarnUnlikelyScore = movementSession.boolWarnUnlikelyScore;
        theSession.boolWarnNewName = movementSession.boolWarnNewName;

        theSession.boolCreatedAsN2 = movementSession.boolCreatedAsN2;

        theSession.teamSignInMode = movementSession.teamSignInMode;
        theSession.boolAbbreviateAsFirstName = movementSession.boolAbbreviateAsFirstName;
        theSession.boolNeubergCorrectAtEndOnly = movementSession.boolNeubergCorrectAtEndOnly;
        theSession.higherOrderTeamsParameter = movementSession.higherOrderTeamsParameter;
        theSession.pivotTeamsParameter = movementSession.pivotTeamsParameter;
        theSession.victoryPointScaleParameter = movementSession.victoryPointScaleParameter;
        theSession.boolMasterpoints = movementSession.boolMasterpoints;
        theSession.stratificationType = movementSession.stratificationType;
        theSession.numberOfStrata = movementSession.numberOfStrata;
        theSession.swissTripleProtocol = movementSession.swissTripleProtocol;
        theSession.swissTableAssignmentProtocol = movementSession.swissTableAssignmentProtocol;
        theSession.swissBarrier = movementSession.swissBarrier;
        theSession.mitchellEwAddend = movementSession.mitchellEwAddend;
        theSession.resultsViewTimeoutMillis = movementSession.resultsViewTimeoutMillis;
        theSession.boardOffset = movementSession.boardOffset;
        theSession.defaultNameStyle = movementSession.defaultNameStyle;

        if (movementSession.winnerGroupsForPlayers != null)
        {
            theSession.winnerGroupsForPlayers = new int[movementSession.winnerGroupsForPlayers.length];
            System.arraycopy(movementSession.winnerGroupsForPlayers, 0, theSession.winnerGroupsForPlayers, 0,
                    movementSession.winnerGroupsForPlayers.length);
        }

        if (movementSession.playersForWinnerGroups != null)
        {
            theSession.playersForWinnerGroups = new int[movementSession.playersForWinnerGroups.length][];
            for (int group = 0; group < movementSession.playersForWinnerGroups.length; ++group)
            {
                // A null group row stays null in the copy rather than becoming an empty array.
                if (movementSession.playersForWinnerGroups[group] != null)
                {
                    theSession.playersForWinnerGroups[group] = new int[movementSession.playersForWinnerGroups[group].length];
                    System.arraycopy(movementSession.playersForWinnerGroups[group], 0,
                            theSession.playersForWinnerGroups[group], 0, movementSession.playersForWinnerGroups[group].length);
                }
            }
        }

        if (movementSession.minPairForWinnerGroups != null)
        {
            theSession.minPairForWinnerGroups = new int[movementSession.minPairForWinnerGroups.length];
            System.arraycopy(movementSession.minPairForWinnerGroups, 0, theSession.minPairForWinnerGroups, 0,
                    movementSession.minPairForWinnerGroups.length);
        }
        if (movementSession.maxPairForWinnerGroups != null)
        {
            theSession.maxPairForWinnerGroups = new int[movementSession.maxPairForWinnerGroups.length];
            System.arraycopy(movementSession.maxPairForWinnerGroups, 0, theSession.maxPairForWinnerGroups, 0,
                    movementSession.maxPairForWinnerGroups.length);
        }

        if (movementSession.minPersonForWinnerGroups != null)
        {
            theSession.minPersonForWinnerGroups = new int[movementSession.minPersonForWinnerGroups.length];
            System.arraycopy(movementSession.minPersonForWinnerGroups, 0, theSession.minPersonForWinnerGroups, 0,
                    movementSession.minPersonForWinnerGroups.length);
        }
        if (movementSession.maxPersonForWinnerGroups != null)
        {
            theSession.maxPersonForWinnerGroups = new int[movementSession.maxPersonForWinnerGroups.length];
            System.arraycopy(movementSession.maxPersonForWinnerGroups, 0, theSession.maxPersonForWinnerGroups, 0,
                    movementSession.maxPersonForWinnerGroups.length);
        }

        theSession.numberOfWinners = movementSession.numberOfWinners;
        theSession.maxWinnerGroupSize = movementSession.maxWinnerGroupSize;
        theSession.revision = movementSession.revision;
        if (movementSession.nicknamesForPlayers != null)
        {
            theSession.nicknamesForPlayers = new String[movementSession.nicknamesForPlayers.length];
            // Null nicknames are kept as null entries, so the array keeps the same length and
            // indexes as the source.
            for (int i = 0; i < movementSession.nicknamesForPlayers.length; ++i)
            {
                if (movementSession.nicknamesForPlayers[i] != null)
                {
                    theSession.nicknamesForPlayers[i] = new String(movementSession.nicknamesForPlayers[i]);
                }
            }
        }

        if (movementSession.nicknamesForTeams != null)
        {
            theSession.nicknamesForTeams = new String[movementSession.nicknamesForTeams.length];
            for (int i = 0; i < movementSession.nicknamesForTeams.length; ++i)
            {
                if (movementSession.nicknamesForTeams[i] != null)
                {
                    theSession.nicknamesForTeams[i] = new String(movementSession.nicknamesForTeams[i]);
                }
            }
        }
        theSession.ewPairOffset = movementSession.ewPairOffset;
        theSession.firstEmptyNumber = movementSession.firstEmptyNumber;
        theSession.boolOddPair = movementSession.boolOddPair;
        theSession.missingPair = movementSession.missingPair;
        theSession.oddPersonsCount = movementSession.oddPersonsCount;
        theSession.missingPerson1 = movementSession.missingPerson1;
        theSession.missingPerson2 = movementSession.missingPerson2;
        theSession.missingPerson3 = movementSession.missingPerson3;
        theSession.roverIndex = movementSession.roverIndex;
        theSession.intrinsicRemainder = movementSession.intrinsicRemainder;
        theSession.minAndroidVersion = movementSession.minAndroidVersion;
        theSession.minMacVersion = movementSession.minMacVersion;
        theSession.numberOfRounds = movementSession.numberOfRounds;
        theSession.numberOfTables = movementSession.numberOfTables;
        theSession.numberOfBoards = movementSession.numberOfBoards;
        theSession.numberOfPairs = movementSession.numberOfPairs;
        theSession.numberOfPersons = movementSession.numberOfPersons;
        theSession.infoOffset = movementSession.infoOffset;
        if (movementSession.boolArrowSwitched != null)
        {
            theSession.boolArrowSwitched = new boolean[movementSession.boolArrowSwitched.length][];
            for (int i = 0; i < movementSession.boolArrowSwitched.length; ++i)
            {
                if (movementSession.boolArrowSwitched[i] != null)
                {
                    theSession.boolArrowSwitched[i] = new boolean[movementSession.boolArrowSwitched[i].length];
                    // The two rows have equal length, so the copy fills the new row completely. If
                    // an exception were caught, the row would stay all false and copying would
                    // continue.
                    try
                    {
                        System.arraycopy(movementSession.boolArrowSwitched[i], 0, theSession.boolArrowSwitched[i], 0,
                                movementSession.boolArrowSwitched[i].length);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This is the same Tournament object, not a copy, so changes made through either session
        // are seen by both.
        theSession.tournament = movementSession.tournament;
        if (movementSession.displacedPairsForRounds != null)
        {
            theSession.displacedPairsForRounds = new int[movementSession.displacedPairsForRounds.length];
            System.arraycopy(movementSession.displacedPairsForRounds, 0,
                    theSession.displacedPairsForRounds, 0,
                    movementSession.displacedPairsForRounds.length);
        }
        if (movementSession.minPlayersForSections != null)
        {
            theSession.minPlayersForSections = new ArrayList<Integer>();
            for (Integer opt : movementSession.minPlayersForSections)
            {
                // A null element in the source list throws NullPointerException at intValue().
                theSession.minPlayersForSections.add(Integer.valueOf(opt.intValue()));
            }
        }
        if (movementSession.minTablesForSections != null)
        {
            theSession.minTablesForSections = new ArrayList<Integer>();
            for (Integer opt : movementSession.minTablesForSections)
            {
                theSession.minTablesForSections.add(Integer.valueOf(opt.intValue()));
            }
        }

        return theSession;
    }

    public boolean doesMitchellNamingApply()
    {
        // Matching ignores case. The name needs both "standard" and "mitchell", and any name
        // containing "hesitation" is excluded. It applies only to pairs. baseName must be
        // non-null.
        if ((playingUnit == PlayingUnitType.PAIRTYPE) &&
                (baseName.toLowerCase().contains("standard") && baseName.toLowerCase().contains("mitchell")) &&
                (!baseName.toLowerCase().contains("hesitation")))
            return true;
        else
            return false;
    }

    // Construct a scorer string for this session.
    // getBprMaxMinInt throws a VariableBoardsPerRoundException if this can't be done.
    public String getPairsScorerString() throws VariableBoardsPerRoundException
    {
        final int bprMaxMinInt = getBprMaxMinInt();
        // The board-per-round value packs two 16-bit numbers: the maximum in the upper half and
        // the minimum in the lower half. For example, 0x00040003 (262147) gives a maximum of 4 and
        // a minimum of 3. The per-round count is constant only when the two halves match.
        final int boardsPerRoundMax = bprMaxMinInt >> 16;
        final boolean boolHasConstantBoardsPerRound =
                (boardsPerRoundMax == (bprMaxMinInt % 65536));

        String returnString = new String(baseName + "\n");
        if (playingUnit == PlayingUnitType.TEAMTYPE)
        {
            returnString += "5,";
        }
        else
        {
            returnString += "2,";
        }

        returnString += numberOfTables + "," + numberOfBoards + ",";

        if (boolHasConstantBoardsPerRound)
        {
            if ((playingUnit == PlayingUnitType.TEAMTYPE) && (boolTeamPairSwitchMidMatch == true))
            {
                // With a mid-match pair switch, each match spans two rounds. The scorer sees
                // double the boards per round and half the rounds: 7 boards over 8 rounds becomes
                // "14,4,".
                returnString += (boardsPerRoundMax << 1) + "," + (numberOfRounds >> 1) + ",";
            }
            else
            {
                returnString += boardsPerRoundMax + "," + numberOfRounds + ",";
            }
        }
        else
        {
            // -1 tells the scorer that boards per round vary. In that case each entry carries its
            // own board list instead of a set number.
            returnString += "-1," + numberOfRounds + ",";
        }

        // A person count is written only for individual movements. Pairs and teams always write 0
        // here.
        returnString += ((playingUnit == PlayingUnitType.INDIVIDUALTYPE) ? numberOfPersons : 0) + ",";

        returnString += swissBarrier + "\n";

        // Build a string for each table, then join them for output
        String[] tableStrings = new String[numberOfTables];
        for (int i = 0; i < numberOfTables; ++i)
        {
            tableStrings[i] = "";
        }

        int roundNumber = 0;
        // info must be non-null here. Every round must have at most numberOfTables rows, or
        // tableStrings[tableIndex] goes out of bounds. Each row needs at least infoOffset + 1
        // entries when boards per round are constant.
        for (int[][] roundResults: info)
        {
            int tableIndex = 0;
            for (int[] tableResult: roundResults)
            {
                String boardNumberString;
                if (boolHasConstantBoardsPerRound)
                {
                    int boardNumber = tableResult[infoOffset] - boardOffset;
                    // This converts the first board of the round into a 1-based board-set number,
                    // after removing boardOffset. With offset 0, 4 boards per round and a stored
                    // board of 8, the set is 8 / 4 + 1 = 3. Any further board entries after
                    // infoOffset are ignored here.
                    boardNumberString = "" + (boardNumber / boardsPerRoundMax + 1);
                }
                else
                {
                    // Variable boards per round: list all the boards with dots between them
                    if (tableResult.length > infoOffset)
                    {
                        boardNumberString = "";
                        for (int i = infoOffset; i < tableResult.length; ++i)
                        {
                            boardNumberString += "." + tableResult[i];
                        }
                    }
                    else
                    {
                        boardNumberString = ".";
                    }
                }

                if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
                {
                    // Individual rows hold four 0-based player indexes, written out 1-based.
                    tableStrings[tableIndex] += (tableResult[0] + 1) + "," +
                            (tableResult[1] + 1) + "," +
                            (tableResult[2] + 1) + "," +
                            (tableResult[3] + 1) + "," +
                            boardNumberString + ",";
                }
                else if ((playingUnit == PlayingUnitType.TEAMTYPE) && (ewPairOffset != 0))
                {
                    // With a mid-match pair switch, only the even rounds are reported
                    if  (!boolTeamPairSwitchMidMatch || (roundNumber % 2 == 0))
                    {
                        // Team pair numbers are folded onto team numbers using half the pair
                        // count. With 16 pairs the divisor is 8, so pair 11 becomes 11 % 8 + 1 =
                        // 4, the same team as pair 3. The result is 1-based.
                        tableStrings[tableIndex] += (tableResult[0] % (numberOfPairs >> 1) + 1) + "," +
                                (tableResult[1] % (numberOfPairs >> 1) + 1) + "," +
                                boardNumberString + ",";
                    }
                }
                else // PAIR
                {
                    // Pair rows hold two 0-based pair indexes, written out 1-based. Team movements
                    // with ewPairOffset 0 also take this branch.
                    tableStrings[tableIndex] += (tableResult[0] + 1) + "," +
                            (tableResult[1] + 1) + "," +
                            boardNumberString + ",";
                }
                ++tableIndex;
            }  // on to next table
            ++roundNumber;
        }   // on to next round

        for (int i = 0; i < numberOfTables; ++i)
        {
            // This drops the trailing comma left by the last round's entry. If a table string
            // stayed empty (for example, when info has no rounds), length() - 1 is -1 and
            // substring throws StringIndexOutOfBoundsException.
            returnString += tableStrings[i].substring(0, (tableStrings[i].length() - 1)) + "\n";
        }

        return returnString;
    }


    public String getPairsScorerStringWithPostamble() throws VariableBoardsPerRoundException
    {
        // This may throw VariableBoardsPerRoundException, and the postamble is then never added.
        String returnString = getPairsScorerString();

        if (returnString == null)
            returnString = new String("");

        returnString += "####MIP=" + missingPair + "\n";
        returnString += "####ROV=" + roverIndex + "\n";
        // The scoring-type line is added only when a tournament is attached.
        if (tournament != null)
        {
            returnString += "####STO=" + tournament.scoringTypeOrdinal + "\n";
        }
        // The roved-out pairs line is added only when displacedPairsForRounds is set. The O7P line
        // has no trailing newline, unlike the others.
        if (displacedPairsForRounds != null)
        {
            returnString += "####ROP=" + getRovedOutPairsString() + "\n";
        }
        returnString += "####O7P=" + getO7PString();
        return returnString;
    }
}
