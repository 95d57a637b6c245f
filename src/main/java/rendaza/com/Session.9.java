package rendaza.com;

import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.HesitationMitchellNamingStyle;
import com.synetro.bridgecore.Enum.MatchupAdjustmentType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.StratificationType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.bridgecore.Exceptions.IncompatibleSectionException;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnimplementedFeatureException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.Exceptions.UntimelySectionAdditionException;
import com.synetro.bridgecore.infos.HandInfo;
import rendaza.com.Layouts.IdentLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A bridge session: its movement (matchups per round and table) and its parameters.
 */
public class Session {

	// our matchup infrastructure: [round][table][entries]
	public int [][][]	info;
	public PlayingUnitType playingUnit;
	
	// fundamental parameters
	public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
	public SwissTripleProtocol swissTripleProtocol;
	public int swissBarrier;
	
	// screen layout parameters
	public int boardOffset;
	public int victoryPointScaleParameter;
	public int mitchellEwAddend;
	public int resultsViewTimeoutMillis;
	public HesitationMitchellNamingStyle hesitationMitchellNamingStyle;
	public int higherOrderTeamsParameter;
	public int pivotTeamsParameter;
    public int cafeFirstStationaryTable;
    public int barometerOrTeachingBoardsPerTable;
	
	public int defaultNameStyle;
	
	public int sectionTableNameScheme;
	
	// permissions for players and spectators
	public AccessType webSpectatorAccess;
	public AccessType phoneSpectatorAccess;
	public boolean boolPlayersCanChangeDeviceId;	
	public boolean boolPlayersCanChangeNames;
	public boolean boolPlayersCanChangeNamesFirstRoundOnly;	
	public IdentLayout.Mode teamSignInMode;
	
	// settings for directors
	public boolean boolQuickAdjustmentButtonEnabled;
	public boolean boolResultsVisibleToPlayers;
	public boolean boolRankingsVisibleToPlayers;
	public boolean boolRankingsVisibleToPlayersAtEnd;
	public boolean boolAdjustmentsVisibleToPlayers;
	public boolean boolShowScoresAfterResultEntry;
	public boolean boolAllPlayedResultsVisible;
	public boolean boolHandDiagramsVisibleToPlayers;
	public boolean boolFlashUpdateAfterResultEntry;
	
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
	
	// settings for opponents
	public boolean boolAbbreviateAsFirstName;
	public boolean boolOppsVerify;
	
	// internal parameters
	public ArrayList <Integer> minPlayersForSections;
	public ArrayList <Integer> minTablesForSections;
	
	public boolean boolCreatedAsN2;
	
	// duplicate bridge
	public boolean boolMasterpoints;
	public boolean boolTeamPairSwitchMidMatch;
	public boolean boolNeubergCorrectAtEndOnly;
	public StratificationType stratificationType;
	public int numberOfStrata;
	
	public Boolean boolPostInitializationComplete;
	
	public int ewPairOffset;
	
	// miscellaneous
	public int minMacVersion;
	public int minAndroidVersion;
	public String creationSSID;
	public boolean boolOddPair;
	public int missingPair;
	public int oddPersonsCount;
	public int missingPerson1;
	public int missingPerson2;
	public int missingPerson3;

	public int numberOfRounds;
	public int numberOfTables;
	public int numberOfBoards;
	public int numberOfPairs;
	public int numberOfPersons;
	public int infoOffset;
	public Tournament tournament;
	
	public int intrinsicRemainder;
	
	
	/**
	 * Performs an arrow-switch for the given table in the given round of this session.
	 * <br/><br/>
	 * If the switched matchup fails the checks, the original matchup is restored.
	 */
	public void arrowSwitchMatchupAtTableInRound (int roundNumZb , int tableNumZb)
	throws InvalidMovementException, UntimelyMovementAdjustmentException, UnimplementedFeatureException {
		// Individual movements store each round in a different form, so swapping entries 0 and 1
		// would not give an arrow switch there.
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE)
			throw new UnimplementedFeatureException("Arrow switches do not work for individual tournaments due to round vector form");
		// Only the switched table's row is backed up; the other rounds and tables of infoCopy stay
		// null, so only that one row can be restored.
		int [][][] infoCopy = new int [info.length] [][];
		infoCopy[roundNumZb] = new int[info[roundNumZb].length][];
		infoCopy[roundNumZb][tableNumZb] = new int [info[roundNumZb][tableNumZb].length];
		System.arraycopy(info[roundNumZb][tableNumZb], 0, infoCopy[roundNumZb][tableNumZb], 0, info[roundNumZb][tableNumZb].length);		
		// Swapping entries 0 and 1 turns the matchup around, so the pair given first takes the
		// second position and the other pair takes the first.
		int temp = info[roundNumZb][tableNumZb][0]; // switch the first two entries of the matchup
		info[roundNumZb][tableNumZb][0] = info[roundNumZb][tableNumZb][1];
		info[roundNumZb][tableNumZb][1] = temp;
		try {
			sanityCheck(); // check 1: the movement must still be valid
		} catch (InvalidMovementException ime) {
			// The restore puts the untouched backup row back in place, so on a failed check the
			// matchup ends as it was before the call.
			info[roundNumZb][tableNumZb] = infoCopy[roundNumZb][tableNumZb];
			throw ime;
		}
		try {
			populateWinnerGroupInfo(); // check 2: winner groups must still be computable
		} catch (Exception e) {
			info[roundNumZb][tableNumZb] = infoCopy[roundNumZb][tableNumZb];
			try {
				// The winner groups are worked out again from the restored movement, so they do
				// not keep the state left by the failed attempt; if that also fails, only an error
				// is shown and the first exception is still rethrown.
				populateWinnerGroupInfo();
			} catch (Exception ee) {
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			throw new InvalidMovementException(e.getMessage());
		}
		// Nicknames are only rebuilt once both checks pass, so a rejected switch leaves them
		// unchanged.
		populateNicknames();
	}

	/**
	 * Returns all permitted matchup adjustment types,
	 * judged from the tournament's HandInfo entries for just this matchup.
	 * @param roundNum
	 * @param tableNum
	 * @return
	 */
	public MatchupAdjustmentType [] getPermittedMatchupAdjustmentTypesForRoundAndTable (int roundNum, int tableNum) {
		int numValues = MatchupAdjustmentType.values().length;
		int numPermissions = 0;
		boolean [] permissions = new boolean [numValues];
		boolean allUnassigned = true, allNoPlay = true;
		// With no tournament yet, there are no hand records to look at; the table counts as
		// unassigned, and no-play and reinstate stay off.
		if (tournament == null) {
			allUnassigned = true;
			allNoPlay = false;
		} else {
			HandInfo [] handsAtTable = tournament.handInfos[roundNum][tableNum];
			for (HandInfo hi : handsAtTable) {
				// A single null or played hand at the table clears allNoPlay, and a single
				// non-null hand clears allUnassigned. With no hands at all, both stay true.
				allNoPlay = allNoPlay && hi != null && hi.isNoPlay();
				allUnassigned = allUnassigned && hi == null;
			}
		}
		permissions[MatchupAdjustmentType.NOADJUSTMENTMATCHUPADJUSTMENTTYPE.ordinal()] = true;
		// An arrow switch is allowed only while no hand at this table has been assigned.
		permissions[MatchupAdjustmentType.ARROWSWITCHMATCHUPADJUSTMENTTYPE.ordinal()] = tournament == null || allUnassigned;
		permissions[MatchupAdjustmentType.NOPLAYMATCHUPADJUSTMENTTYPE.ordinal()] = tournament != null && allUnassigned;
		permissions[MatchupAdjustmentType.REINSTATEMATCHUPADJUSTMENTTYPE.ordinal()] = tournament != null && allNoPlay;
		// The result array is sized to match the number of permitted types and filled in enum
		// order, so NOADJUSTMENT is always in it.
		for (boolean b : permissions) if (b) numPermissions++;
		MatchupAdjustmentType [] permittedTypes = new MatchupAdjustmentType[numPermissions];
		int index = 0;
		for (MatchupAdjustmentType type : MatchupAdjustmentType.values()) {
			if (permissions[type.ordinal()]) permittedTypes[index++] = type;
		}
		return permittedTypes;
	}
	
	/**
	 * Used for keeping track of the current position if moving up/down;
	 * skips missing players.
	 * @param proposedPosition
	 * @return
	 */
	public int getPreviousNonMissingPlayerStartingFrom(int proposedPosition) {
		// Negative positions are clamped to 0 before any skipping.
		int newPosition = proposedPosition >=0 ? proposedPosition : 0;
		if (playingUnit == PlayingUnitType.PAIRTYPE && boolOddPair && newPosition == missingPair)
			newPosition = (numberOfPairs + newPosition-1) % numberOfPairs;
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE && oddPersonsCount>0) {
			// Up to three persons can be missing and they may sit next to each other, so the step
			// repeats until a present position is reached. If every position is missing, this
			// loops forever.
			while (newPosition == missingPerson1 || newPosition == missingPerson2 || newPosition == missingPerson3)
				newPosition = (numberOfPersons + newPosition-1) % numberOfPersons;
		}
		return newPosition;
	}
	
	public int getNextNonMissingPlayerStartingFrom(int proposedPosition) {
		int newPosition = proposedPosition >=0 ? proposedPosition : 0;
		if (playingUnit == PlayingUnitType.PAIRTYPE && boolOddPair && newPosition == missingPair)
			newPosition = (newPosition+1)  % numberOfPairs;
		if (playingUnit == PlayingUnitType.INDIVIDUALTYPE && oddPersonsCount>0) {
			while (newPosition == missingPerson1 || newPosition == missingPerson2 || newPosition == missingPerson3)
				newPosition = (newPosition+1)  % numberOfPersons;
		}
		return newPosition;
	}
	
	/**
	 * Populates our parameter values from the given string array of string values.
	 * An entry of "x" leaves the default value in place.
	 */
	public void populateParametersFromOthStringArray (String [] othParameters) 
	throws Exception
	{
		int [] params = new int [othParameters.length];
		// A value of -1 marks a parameter left as "x"; most cases below then keep the current
		// field value.
		Arrays.fill(params, (int) -1);
		
		// These defaults are set before parsing, so a "x" at 48, 55 or 56 gives 0, 0 and 1 rather
		// than -1. The array must be at least 57 long for these writes to work.
		params[48] = 0; 					// intrinsic remainder defaults to zero
		params[55] = 0; 
		params[56] = 1;
		
		for (int k=0; k<othParameters.length; k++)
			if (!othParameters[k].equals("x") && k != 5 && k != 16 && k != 17 && k != 26) params[k] = Integer.valueOf(othParameters[k]); // string parameters are not parsed as integers
		
		for (int l=0; l<othParameters.length; l++) {

			switch (l) {

			// parameter 0: scoring type ordinal
			case 0:
				// The tournament must not be null here, even if entry 0 is "x", in which case -1
				// is stored.
				tournament.scoringTypeOrdinal = params[0];
				break;

				// parameter 1: boards per round
			case 1:
				// Movement-shaping parameters 1 to 3 are applied only before post-initialization
				// is complete. boolPostInitializationComplete is a Boolean, so it must be non-null
				// here.
				if (params[1] != -1 && !boolPostInitializationComplete) setBoardsPerRound(params[1]);
				break;

				// parameter 2: team pair switch
			case 2:
				if (othParameters[2].equals("1") && !boolPostInitializationComplete	) enableTeamPairSwitch();
				break;

				// parameter 3: missing pair
			case 3:
				if (!boolPostInitializationComplete) {
					// A missing pair of -1 is passed through unchanged when the entry is "x".
					setMissingPairNumber(params[3]);
				}
				break;

			case 6:
				boolResultsVisibleToPlayers = params[6] != 0;
				break;
			case 7:
				boolRankingsVisibleToPlayers = params[7] != 0;
				break;
			case 8:
				boolShowScoresAfterResultEntry = params[8] != 0;
				break;
			case 9:
				boolHandDiagramsVisibleToPlayers = params[9] != 0;
				break;
			case 10:
				boolFlashUpdateAfterResultEntry = params[10] != 0;
				break;
			case 11:
				boolAllPlayedResultsVisible = params[11] != 0;
				break;
			case 12:
				boolPlayersCanChangeDeviceId = params[12] != 0;
				break;
			case 13:
				if (params[13] != -1) mitchellEwAddend = params[13];
				break;
			case 14:
				if (params[14] != -1) resultsViewTimeoutMillis = params[14];
				break;
			case 15:
				if (params[15] != -1) boardOffset = params[15];
				break;
			case 16:
				// section sizes, separated by "/"
				if (!othParameters[16].equals("x")) {
					String [] minPlayersForSectionsStringParts 
					= othParameters[16].split("/");
					minPlayersForSections = new ArrayList <Integer>();
					for (String s : minPlayersForSectionsStringParts) 
						minPlayersForSections.add(Integer.valueOf(s));
				}
				break;
			case 17:
				if (!othParameters[17].equals("x")) {
					String [] minTablesForSectionsStringParts 
					= othParameters[17].split("/");
					minTablesForSections = new ArrayList <Integer>();
					for (String ss : minTablesForSectionsStringParts) 
						minTablesForSections.add(Integer.valueOf(ss));
				}
				break;
			case 18:
				boolPlayersCanChangeNames = params[18] != 0;
				break;
			case 19:
				if (params[19] != -1) defaultNameStyle = params[19];
				break;
			case 20:
				if (params[20] != -1) sectionTableNameScheme = params[20];
				break;
			case 21:
				// An ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
				if (params[21] != -1) phoneSpectatorAccess = AccessType.values()[params[21]];
				break;
			case 22:
				if (params[22] != -1) webSpectatorAccess = AccessType.values()[params[22]];
				break;
			case 23:
				boolQuickAdjustmentButtonEnabled = params[23] != 0;
				break;
			case 24:
				boolOppsVerify = params[24] != 0;
				break;
			case 25:
				if (params[25] != -1) hesitationMitchellNamingStyle = 
				HesitationMitchellNamingStyle.values()[params[25]];
				break;

			case 26: // string parameter
				creationSSID = new String (othParameters[26]);
				break;
			case 27:
				// Some flags test == 1 and others test != 0, so "x" (-1) turns the == 1 flags off
				// but turns the != 0 flags on.
				boolRecordLead = params[27] == 1;
				break;
			case 28:
				boolRecordAuction = params[28] == 1;
				break;
			case 29:
				boolRecordHands = params[29] == 1;
				break;
			case 30:
				boolAdjustmentsVisibleToPlayers = params[30] == 1;
				break;
			case 31:
				boolMustRecordLead = params[31] == 1;
				break;
			case 32:
				boolMustRecordAuction = params[32] == 1;
				break;
			case 33:
				boolMustRecordHands = params[33] == 1;
				break;
			case 34:
				// Fields 34, 35, 47 and 49 to 51 are assigned with no -1 guard, so "x" stores -1
				// in them.
				higherOrderTeamsParameter = params[34];
				break;
			case 35:
				pivotTeamsParameter = params[35];
				break;
			case 36:
				boolAbbreviateAsFirstName = params[36] == 1;
				break;
			case 37:
				boolRankingsVisibleToPlayersAtEnd = params[37] != 0;
				break;
			case 38:
				boolRecordNotes = params[38] == 1;
				break;
			case 39:
				boolWarnArrowSwitch = params[39] == 1;
				break;
			case 40:
				boolWarnShare = params[40] == 1;
				break;
			case 41:
				boolWarnOoo = params[41] == 1;
				break;
			case 42:
				boolWarnUnlikelyScore = params[42] == 1;
				break;
			case 43:
				boolPlayersCanChangeNamesFirstRoundOnly = params[43] != 0;
				break;
			case 44:
				boolCreatedAsN2 = params[44] != 0;
				break;
			case 45:
				boolWarnNewName = params[45] == 1;
				break;
			case 46:
				if (params[46] != -1) teamSignInMode = IdentLayout.Mode.values()[params[46]];
				break;
			case 47:
				victoryPointScaleParameter = params[47];
				break;
			case 48:
				intrinsicRemainder = params[48];
				break;
			case 49:
				minAndroidVersion = params[49];
				break;
			case 50:
				minMacVersion = params[50];
				break;
			case 51:
				swissBarrier = params[51];
				break;
			case 52:
				// For these two protocols, -1 becomes null rather than leaving the current value.
				swissTripleProtocol = params[52] == -1 ? null : SwissTripleProtocol.values()[params[52]];
				break;
			case 53:
				swissTableAssignmentProtocol = params[53] == -1 ? null : SwissTableAssignmentProtocol.values()[params[53]];
				break;			
			case 54:
				boolMasterpoints = params[54] == 1;
				break;
			case 55:
				if (params[55] != -1) stratificationType = StratificationType.values()[params[55]];
				break;
			case 56:
				numberOfStrata = params[56];
				break;
			case 57:
				boolNeubergCorrectAtEndOnly = params[57] == 1;
				break;
			case 58:
                cafeFirstStationaryTable = params[58];
				break;
			case 59:
                barometerOrTeachingBoardsPerTable = params[59];
                break;
			default:
				break;
			}
		}


	}

	/**
     * Copies the session parameters of the given session into this one.
     * The movement itself is not touched.
     * @param otherSession
	 */

	public void copySessionParametersFromSession (Session otherSession) {
		boolResultsVisibleToPlayers = otherSession.boolResultsVisibleToPlayers;
		boolRankingsVisibleToPlayers = otherSession.boolRankingsVisibleToPlayers;
		boolRankingsVisibleToPlayersAtEnd = otherSession.boolRankingsVisibleToPlayersAtEnd;
		boolAdjustmentsVisibleToPlayers = otherSession.boolAdjustmentsVisibleToPlayers;
		boolShowScoresAfterResultEntry = otherSession.boolShowScoresAfterResultEntry;
		boolHandDiagramsVisibleToPlayers = otherSession.boolHandDiagramsVisibleToPlayers;
		boolFlashUpdateAfterResultEntry = otherSession.boolFlashUpdateAfterResultEntry;
		boolAllPlayedResultsVisible = otherSession.boolAllPlayedResultsVisible;
		boolPlayersCanChangeDeviceId = otherSession.boolPlayersCanChangeDeviceId;
		boolPlayersCanChangeNames = otherSession.boolPlayersCanChangeNames;
		boolPlayersCanChangeNamesFirstRoundOnly = otherSession.boolPlayersCanChangeNamesFirstRoundOnly;
		boolRecordNotes = otherSession.boolRecordNotes;
		boolRecordLead = otherSession.boolRecordLead;
		boolRecordAuction = otherSession.boolRecordAuction;
		boolRecordHands = otherSession.boolRecordHands;
		boolMustRecordLead = otherSession.boolMustRecordLead;
		boolMustRecordAuction = otherSession.boolMustRecordAuction;
		boolMustRecordHands = otherSession.boolMustRecordHands;
		boolWarnArrowSwitch = otherSession.boolWarnArrowSwitch;
		boolWarnShare = otherSession.boolWarnShare;
		boolWarnOoo = otherSession.boolWarnOoo;
		boolWarnUnlikelyScore = otherSession.boolWarnUnlikelyScore;
		boolWarnNewName = otherSession.boolWarnNewName;
		boolCreatedAsN2 = otherSession.boolCreatedAsN2;
		teamSignInMode = otherSession.teamSignInMode;
		boolAbbreviateAsFirstName = otherSession.boolAbbreviateAsFirstName;
		boolNeubergCorrectAtEndOnly = otherSession.boolNeubergCorrectAtEndOnly;
		higherOrderTeamsParameter = otherSession.higherOrderTeamsParameter;
		pivotTeamsParameter = otherSession.pivotTeamsParameter;
		victoryPointScaleParameter = otherSession.victoryPointScaleParameter;
		boolMasterpoints = otherSession.boolMasterpoints;
		stratificationType = otherSession.stratificationType;
		numberOfStrata = otherSession.numberOfStrata;
		resultsViewTimeoutMillis = otherSession.resultsViewTimeoutMillis;
		// The EW addend is adapted to this session's table count. 0 and 20 (when there are at most
		// 20 tables) are kept; an addend equal to the other session's table count follows this
		// one's. Anything else is rounded up to the next ten. For example, with 13 tables, (12/10
		// + 1) * 10 gives 20.
		if (otherSession.mitchellEwAddend == 0) mitchellEwAddend = 0;
		else if (otherSession.mitchellEwAddend == 20 && this.numberOfTables <= 20) mitchellEwAddend = 20;
		else if (otherSession.mitchellEwAddend == otherSession.numberOfTables) mitchellEwAddend = this.numberOfTables;
		else mitchellEwAddend = ((this.numberOfTables-1)/10 + 1) * 10;
		defaultNameStyle = otherSession.defaultNameStyle;
		
		// team pair switch
		try {
			// With no EW pair offset, the team pair switch is always turned off. Otherwise it is
			// toggled only when the two sessions differ. Any failure leaves the current state and
			// is ignored.
			if (ewPairOffset == 0) disableTeamPairSwitch();
			else if (boolTeamPairSwitchMidMatch != otherSession.boolTeamPairSwitchMidMatch) {
				if (otherSession.boolTeamPairSwitchMidMatch) enableTeamPairSwitch();
				else disableTeamPairSwitch();
			}
		} catch (Exception e) {
			; // ignored
		}
		
	}

	/**
	 * Appends the tables of the given section to this session.
	 * Only possible before the tournament is created; rounds and playing unit must match.
	 * Player numbers of the added section are shifted past the existing players.
	 */
	public void addSection (Session newSection) throws IncompatibleSectionException, UntimelySectionAdditionException {
		// Sections can be joined only when they have the same number of rounds and the same
		// playing unit, and only before a tournament exists.
		if (newSection.numberOfRounds != this.numberOfRounds || newSection.playingUnit != this.playingUnit) 
			throw new IncompatibleSectionException ("Added section rounds do not match");
		if (newSection.tournament != null || this.tournament != null) 
			throw new UntimelySectionAdditionException ("Tried to add section after game tournament created");
		int newNumberOfTables = this.numberOfTables + newSection.numberOfTables;
		// Board count is the larger of the two, because the sections may share boards.
		int newNumberOfBoards = Math.max(this.numberOfBoards, newSection.numberOfBoards);
		int newNumberOfPairs = this.numberOfPairs + newSection.numberOfPairs;
		int newNumberOfPersons = this.numberOfPersons + newSection.numberOfPersons;		
		int [][][] oldInfo = info;
		info = new int [numberOfRounds][newNumberOfTables][];
		for (int round = 0; round < numberOfRounds; round++) {
			// numberOfTables still holds the old count until the end of the method, so it serves
			// both as the loop bound for existing tables and as the index where the new tables
			// start.
			for (int table = 0; table<numberOfTables; table++) {
				info[round][table] = new int [oldInfo[round][table].length];
				System.arraycopy(oldInfo[round][table], 0, info[round][table], 0, oldInfo[round][table].length);
			}
			for (int newTable = 0; newTable < newSection.numberOfTables; newTable++) {
				info[round][numberOfTables+newTable] = new int [newSection.info[round][newTable].length];
				System.arraycopy(newSection.info[round][newTable], 0, info[round][numberOfTables+newTable], 0, newSection.info[round][newTable].length);
				// Only the first infoOffset entries of each matchup hold player numbers. These are
				// shifted by the existing player count, for example adding 8 pairs to 7 existing
				// pairs turns pair 0 into pair 7.
				for (int humanOffsetZb = 0; humanOffsetZb < infoOffset; humanOffsetZb++) {
					if (this.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
						this.info[round][numberOfTables+newTable][humanOffsetZb] += numberOfPersons;
					else
						this.info[round][numberOfTables+newTable][humanOffsetZb] += numberOfPairs;
				}
			}
		}
		// record where the new section starts
		if (minPlayersForSections == null) minPlayersForSections = new ArrayList <Integer> ();
		// Both lists record the first player and the first table index of the new section, using
		// the counts before the merge.
		minPlayersForSections.add((this.playingUnit == PlayingUnitType.INDIVIDUALTYPE) ? numberOfPersons : numberOfPairs);
		if (minTablesForSections == null) minTablesForSections = new ArrayList <Integer> ();
		minTablesForSections.add(numberOfTables);
		// transfer numbers
		numberOfRounds = numberOfRounds; // no change
		// The counts are updated only after the copy, because the loops above rely on the old
		// values.
		numberOfTables = newNumberOfTables;
		numberOfBoards = newNumberOfBoards;
		numberOfPairs = newNumberOfPairs;
		numberOfPersons = newNumberOfPersons;
	}

}
