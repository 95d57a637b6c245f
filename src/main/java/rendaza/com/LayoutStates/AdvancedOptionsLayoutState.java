/*
 * Keeps an editable copy of one Session's advanced settings, so changes can be made and checked
 * before they are applied. The constructor fills the fields through inheritParametersFromSession.
 * Edits are then made on the fields, updateSessionParameters writes them back to the session, and
 * isChanged compares them against the session first. The scoring type and the Neuberg flag take a
 * different route when the session has no tournament or is BrianActivity.activity.offeredMovement:
 * they are read from and written to activity-level state rather than the tournament. The name
 * arrays and captions are copied with new String objects in both directions, so edits here leave
 * the tournament alone until write-back.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.HesitationMitchellNamingStyle;
import com.synetro.bridgecore.Enum.NameSelectionMode;
import com.synetro.bridgecore.Enum.StratificationType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.bridgecore.Scoring.Scoring;

import rendaza.com.BrianActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.Session;

public class AdvancedOptionsLayoutState
{

	/**
	 * The flags from here through boolMpstrVisible are never copied to or from the session by this
	 * class; they hold only screen state kept here.
	 */
	public boolean boolSecVisible = false;
	public boolean boolScoVisible = false;
	public boolean boolSwissVisible = false;
	public boolean boolPcseeVisible = false;
	public boolean boolPcchgVisible = false;
	public boolean boolSpecVisible = false;
	public boolean boolPnmVisible = true;
	public boolean boolAskpfVisible = false;
	public boolean boolEcapVisible = false;
	public boolean boolWarnVisible = false;
	public boolean boolMpstrVisible = false;

	/**
	 * Each field from here through hesitationMitchellNamingStyle is set from the session in the
	 * constructor, so these initializers are replaced. Apart from boolNeubergCorrect and
	 * scoringType, each one mirrors a Session field of the same name.
	 */
	public boolean boolResultsVisibleToPlayers = true;
	public boolean boolRankingsVisibleToPlayers = true;
	public boolean boolRankingsVisibleToPlayersAtEnd = true;
	public boolean boolAdjustmentsVisibleToPlayers = false;
	public boolean boolShowScoresAfterResultEntry = true;
	public boolean boolFlashUpdateAfterResultEntry = true;
	public boolean boolAllPlayedResultsVisible = true;
	public boolean boolPlayersCanChangeDeviceId = true;
	public boolean boolHandDiagramsVisibleToPlayers = true;
	public boolean boolPlayersCanChangeNames = true;
	public boolean boolPlayersCanChangeNamesFirstRoundOnly = true;

	/**
	 * Unlike its neighbours, this has no plain Session field. It is synced either with
	 * createGameLayoutState or with session.isNeubergCorrected and setNeubergCorrected, depending
	 * on the tournament test.
	 */
	public boolean boolNeubergCorrect = true;
	public boolean boolQuickAdjustmentButtonEnabled = true;
	public boolean boolOppsVerify = true;
	public boolean boolRecordNotes = false;
	public boolean boolRecordLead = false;
	public boolean boolRecordAuction = false;
	public boolean boolRecordHands = false;
	public boolean boolMustRecordLead = false;
	public boolean boolMustRecordAuction = false;
	public boolean boolMustRecordHands = false;
	public boolean boolWarnArrowSwitch = false;
	public boolean boolWarnShare = false;
	public boolean boolWarnOoo = false;
	public boolean boolWarnUnlikelyScore = true;
	public boolean boolWarnNewName = false;
	public boolean boolAbbreviateAsFirstName = false;
	public boolean boolNeubergCorrectAtEndOnly = false;
	public int pivotTeamsParameter = 0;
	public int higherOrderTeamsParameter = 0;
	public int victoryPointScaleParameter = -1;
	public boolean boolMasterpoints = false;

	public StratificationType stratificationType = StratificationType.NONE;
	public int numberOfStrata = 1;
	public int barometerOrTeachingBoardsPerTable = -1;

	/**
	 * These have no initializer, so they stay null until the constructor copies the session's
	 * values in.
	 */
	public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
	public SwissTripleProtocol swissTripleProtocol;

	public int mitchellEwAddend = 0;
	public int resultsViewTimeoutMillis = 30000;

	public int boardOffset = 0;
	public int defaultNameStyle = 0;
	/**
	 * This holds the tournament's stored ordinal or the value from Scoring.getScoringInt,
	 * depending on the branch taken in inheritParametersFromSession.
	 */
	public int scoringType = 0;
	public int sectionTableNameScheme = 0;

	public AccessType phoneSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
	public AccessType webSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
	public IdentLayout.Mode teamSignInMode = IdentLayout.Mode.BYTEAMTABLE;
	public HesitationMitchellNamingStyle hesitationMitchellNamingStyle = HesitationMitchellNamingStyle.SEQUENTIALHESITATIONMITCHELLNAMINGSTYLE;

	/**
	 * This is the session every comparison and write-back targets. It is set once by the
	 * constructor.
	 */
	public Session session = null;
	/**
	 * These stay null unless the session has a tournament, is not the offered movement, and the
	 * tournament holds the matching array. A null array is skipped by both write-back and
	 * isNamesChanged.
	 */
	public String[] playerNames = null;
	public String[] teamNames = null;
	public String[] sideNames = null;
	/**
	 * These stay null when there is no tournament caption. A null caption is neither written back
	 * nor counted as a change.
	 */
	public String eventName;
	public String directorName;
	public String scorerName;
	public NameSelectionMode nameSelectionMode = NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE;

	public int dialogOffset = 0;

	public AlphaSpinnerDialog dialog1;
	public AlphaSpinnerDialog dialog2;
	public AlphaSpinnerDialog dialog3;
	public AlphaSpinnerDialog dialog4;
	public AlphaSpinnerDialog dialog5;
	public AlphaSpinnerDialog dialog6;
	public AlphaSpinnerDialog dialog7;

	public AlphaSpinnerDialog renameDialog;

	/**
	 * The session is stored before inheritParametersFromSession runs, so later calls to
	 * updateSessionParameters and the is*Changed methods compare against this same object.
	 */
	public AdvancedOptionsLayoutState(Session passedSession)
	{
		session = passedSession;
		inheritParametersFromSession(passedSession);
	}

	/**
	 * This is static, so it is shared by every instance rather than held per state.
	 */
	static public String[] tbsecStrings;

	/**
	 * Plain settings are copied field by field. After that, the scoring type, Neuberg flag, names
	 * and captions are copied only through the tournament checks below. The branch is chosen by
	 * whether the session has a tournament and is not BrianActivity.activity.offeredMovement.
	 */
	public void inheritParametersFromSession(Session passedSession)
	{
		boolResultsVisibleToPlayers = passedSession.boolResultsVisibleToPlayers;
		boolRankingsVisibleToPlayers = passedSession.boolRankingsVisibleToPlayers;
		boolRankingsVisibleToPlayersAtEnd = passedSession.boolRankingsVisibleToPlayersAtEnd;
		boolAdjustmentsVisibleToPlayers = passedSession.boolAdjustmentsVisibleToPlayers;
		boolShowScoresAfterResultEntry = passedSession.boolShowScoresAfterResultEntry;
		boolFlashUpdateAfterResultEntry = passedSession.boolFlashUpdateAfterResultEntry;
		boolAllPlayedResultsVisible = passedSession.boolAllPlayedResultsVisible;
		boolPlayersCanChangeDeviceId = passedSession.boolPlayersCanChangeDeviceId;
		boolHandDiagramsVisibleToPlayers = passedSession.boolHandDiagramsVisibleToPlayers;
		boolPlayersCanChangeNames = passedSession.boolPlayersCanChangeNames;
		boolPlayersCanChangeNamesFirstRoundOnly = passedSession.boolPlayersCanChangeNamesFirstRoundOnly;
		boolQuickAdjustmentButtonEnabled = passedSession.boolQuickAdjustmentButtonEnabled;
		boolOppsVerify = passedSession.boolOppsVerify;
		boolRecordNotes = passedSession.boolRecordNotes;
		boolRecordLead = passedSession.boolRecordLead;
		boolRecordAuction = passedSession.boolRecordAuction;
		boolRecordHands = passedSession.boolRecordHands;
		boolMustRecordLead = passedSession.boolMustRecordLead;
		boolMustRecordAuction = passedSession.boolMustRecordAuction;
		boolMustRecordHands = passedSession.boolMustRecordHands;
		boolWarnArrowSwitch = passedSession.boolWarnArrowSwitch;
		boolWarnShare = passedSession.boolWarnShare;
		boolWarnOoo = passedSession.boolWarnOoo;
		boolWarnUnlikelyScore = passedSession.boolWarnUnlikelyScore;
		boolWarnNewName = passedSession.boolWarnNewName;
		boolAbbreviateAsFirstName = passedSession.boolAbbreviateAsFirstName;
		boolNeubergCorrectAtEndOnly = passedSession.boolNeubergCorrectAtEndOnly;
		pivotTeamsParameter = passedSession.pivotTeamsParameter;
		higherOrderTeamsParameter = passedSession.higherOrderTeamsParameter;
		victoryPointScaleParameter = passedSession.victoryPointScaleParameter;
		boolMasterpoints = passedSession.boolMasterpoints;
		stratificationType = passedSession.stratificationType;
		numberOfStrata = passedSession.numberOfStrata;
		swissTableAssignmentProtocol = passedSession.swissTableAssignmentProtocol;
		swissTripleProtocol = passedSession.swissTripleProtocol;
		barometerOrTeachingBoardsPerTable = passedSession.barometerOrTeachingBoardsPerTable;

		mitchellEwAddend = passedSession.mitchellEwAddend;
		resultsViewTimeoutMillis = passedSession.resultsViewTimeoutMillis;
		boardOffset = passedSession.boardOffset;
		defaultNameStyle = passedSession.defaultNameStyle;
		phoneSpectatorAccess = passedSession.phoneSpectatorAccess;
		webSpectatorAccess = passedSession.webSpectatorAccess;
		teamSignInMode = passedSession.teamSignInMode;
		hesitationMitchellNamingStyle = passedSession.hesitationMitchellNamingStyle;

		// With no tournament, or when offering a movement, the scoring type is derived from the
		// activity's offered ordinal for this playing unit. Otherwise it is the tournament's
		// stored scoringTypeOrdinal, used unchanged.
		if (passedSession.tournament == null || passedSession == BrianActivity.activity.offeredMovement)
		{
			// This call reads boolNeubergCorrect before the block below sets it. On the first call
			// it therefore sees the field initializer's value.
			scoringType = Scoring.getScoringInt(passedSession.playingUnit, BrianActivity.activity.offeredScoringTypeOrdinal,
					boolNeubergCorrect);
		}
		else
		{
			scoringType = passedSession.tournament.scoringTypeOrdinal;
		}

		// This uses the same test as the scoring branch, so the two values always come from the
		// same source.
		if (passedSession.tournament == null || passedSession == BrianActivity.activity.offeredMovement)
		{
			boolNeubergCorrect = BrianActivity.activity.createGameLayoutState.boolNeubergCorrect;
		}
		else
		{
			boolNeubergCorrect = passedSession.isNeubergCorrected();
		}

		sectionTableNameScheme = passedSession.sectionTableNameScheme;

		// Each array is copied at full length, with null entries left null, so index j still
		// points to the same player, team or side in the copy.
		if (passedSession.tournament != null && passedSession != BrianActivity.activity.offeredMovement
				&& passedSession.tournament.namesForPlayers != null)
		{
			playerNames = new String[passedSession.tournament.namesForPlayers.length];
			for (int j = 0; j < passedSession.tournament.namesForPlayers.length; j++)
			{
				if (passedSession.tournament.namesForPlayers[j] != null)
				{
					playerNames[j] = new String(passedSession.tournament.namesForPlayers[j]);
				}
			}
		}

		if (passedSession.tournament != null && passedSession != BrianActivity.activity.offeredMovement
				&& passedSession.tournament.namesForTeams != null)
		{
			teamNames = new String[passedSession.tournament.namesForTeams.length];
			for (int j = 0; j < passedSession.tournament.namesForTeams.length; j++)
			{
				if (passedSession.tournament.namesForTeams[j] != null)
				{
					teamNames[j] = new String(passedSession.tournament.namesForTeams[j]);
				}
			}
		}

		if (passedSession.tournament != null && passedSession != BrianActivity.activity.offeredMovement
				&& passedSession.tournament.namesForSides != null)
		{
			sideNames = new String[passedSession.tournament.namesForSides.length];
			for (int j = 0; j < passedSession.tournament.namesForSides.length; j++)
			{
				if (passedSession.tournament.namesForSides[j] != null)
				{
					sideNames[j] = new String(passedSession.tournament.namesForSides[j]);
				}
			}
		}

		// Each caption is copied only if it is non-null. A null caption leaves the field as it
		// was, which is null on the first call.
		if (passedSession.tournament != null && passedSession != BrianActivity.activity.offeredMovement)
		{
			if (passedSession.tournament.eventName != null)
			{
				eventName = new String(passedSession.tournament.eventName);
			}
			if (passedSession.tournament.directorName != null)
			{
				directorName = new String(passedSession.tournament.directorName);
			}
			if (passedSession.tournament.scorerName != null)
			{
				scorerName = new String(passedSession.tournament.scorerName);
			}
		}
	}

	/**
	 * This is the reverse of inheritParametersFromSession and uses the same tournament and
	 * offered-movement test. Every plain field is written back without any check. The scoring
	 * type, Neuberg flag, names and captions go to the activity or to the tournament according to
	 * that test.
	 */
	public void updateSessionParameters()
	{
		session.boolResultsVisibleToPlayers = boolResultsVisibleToPlayers;
		session.boolRankingsVisibleToPlayers = boolRankingsVisibleToPlayers;
		session.boolRankingsVisibleToPlayersAtEnd = boolRankingsVisibleToPlayersAtEnd;
		session.boolShowScoresAfterResultEntry = boolShowScoresAfterResultEntry;
		session.boolAdjustmentsVisibleToPlayers = boolAdjustmentsVisibleToPlayers;
		session.boolFlashUpdateAfterResultEntry = boolFlashUpdateAfterResultEntry;
		session.boolAllPlayedResultsVisible = boolAllPlayedResultsVisible;
		session.boolPlayersCanChangeDeviceId = boolPlayersCanChangeDeviceId;
		session.boolHandDiagramsVisibleToPlayers = boolHandDiagramsVisibleToPlayers;
		session.boolPlayersCanChangeNames = boolPlayersCanChangeNames;
		session.boolPlayersCanChangeNamesFirstRoundOnly = boolPlayersCanChangeNamesFirstRoundOnly;
		session.boolQuickAdjustmentButtonEnabled = boolQuickAdjustmentButtonEnabled;
		session.boolOppsVerify = boolOppsVerify;
		session.boolRecordNotes = boolRecordNotes;
		session.boolRecordLead = boolRecordLead;
		session.boolRecordAuction = boolRecordAuction;
		session.boolRecordHands = boolRecordHands;
		session.boolMustRecordLead = boolMustRecordLead;
		session.boolMustRecordAuction = boolMustRecordAuction;
		session.boolMustRecordHands = boolMustRecordHands;
		session.boolWarnArrowSwitch = boolWarnArrowSwitch;
		session.boolWarnShare = boolWarnShare;
		session.boolWarnOoo = boolWarnOoo;
		session.boolWarnUnlikelyScore = boolWarnUnlikelyScore;
		session.boolWarnNewName = boolWarnNewName;
		session.boolAbbreviateAsFirstName = boolAbbreviateAsFirstName;
		session.boolNeubergCorrectAtEndOnly = boolNeubergCorrectAtEndOnly;
		session.pivotTeamsParameter = pivotTeamsParameter;
		session.higherOrderTeamsParameter = higherOrderTeamsParameter;
		session.victoryPointScaleParameter = victoryPointScaleParameter;
		session.boolMasterpoints = boolMasterpoints;
		session.stratificationType = stratificationType;
		session.numberOfStrata = numberOfStrata;
		session.swissTableAssignmentProtocol = swissTableAssignmentProtocol;
		session.swissTripleProtocol = swissTripleProtocol;
		session.barometerOrTeachingBoardsPerTable = barometerOrTeachingBoardsPerTable;
		session.mitchellEwAddend = mitchellEwAddend;
		session.resultsViewTimeoutMillis = resultsViewTimeoutMillis;
		session.boardOffset = boardOffset;
		session.defaultNameStyle = defaultNameStyle;
		session.phoneSpectatorAccess = phoneSpectatorAccess;
		session.webSpectatorAccess = webSpectatorAccess;
		session.teamSignInMode = teamSignInMode;
		session.hesitationMitchellNamingStyle = hesitationMitchellNamingStyle;

		// On the activity path, the local scoringType is converted with
		// Scoring.getScoringTypeNameInt before it is stored. The tournament path stores the value
		// as it is.
		if (session.tournament == null || session == BrianActivity.activity.offeredMovement)
		{
			BrianActivity.activity.offeredScoringTypeOrdinal = Scoring.getScoringTypeNameInt(session.playingUnit, scoringType);
		}
		else
		{
			session.tournament.scoringTypeOrdinal = scoringType;
		}

		if (session.tournament == null || session == BrianActivity.activity.offeredMovement)
		{
			BrianActivity.activity.createGameLayoutState.boolNeubergCorrect = boolNeubergCorrect;
		}
		else
		{
			session.setNeubergCorrected(boolNeubergCorrect);
		}
		session.sectionTableNameScheme = sectionTableNameScheme;

		// A name array here replaces the tournament's array with a fresh copy only when it is
		// non-null. The same holds for captions, so a null value here can never clear a tournament
		// value.
		if (session.tournament != null && session != BrianActivity.activity.offeredMovement)
		{
			if (playerNames != null)
			{
				session.tournament.namesForPlayers = new String[playerNames.length];
				for (int j = 0; j < playerNames.length; j++)
				{
					if (playerNames[j] != null)
					{
						session.tournament.namesForPlayers[j] = new String(playerNames[j]);
					}
				}
			}

			if (teamNames != null)
			{
				session.tournament.namesForTeams = new String[teamNames.length];
				for (int j = 0; j < teamNames.length; j++)
				{
					if (teamNames[j] != null)
					{
						session.tournament.namesForTeams[j] = new String(teamNames[j]);
					}
				}
			}

			if (sideNames != null)
			{
				session.tournament.namesForSides = new String[sideNames.length];
				for (int j = 0; j < sideNames.length; j++)
				{
					if (sideNames[j] != null)
					{
						session.tournament.namesForSides[j] = new String(sideNames[j]);
					}
				}
			}

			if (eventName != null)
			{
				session.tournament.eventName = new String(eventName);
			}
			if (directorName != null)
			{
				session.tournament.directorName = new String(directorName);
			}
			if (scorerName != null)
			{
				session.tournament.scorerName = new String(scorerName);
			}
		}
	}

	/**
	 * Every plain setting is compared with the session. Enum fields use != because enum constants
	 * are single instances. The scoring type and Neuberg flag are checked only for a real
	 * tournament session.
	 */
	public boolean isNonNamesChanged()
	{
		if (session.boolResultsVisibleToPlayers != boolResultsVisibleToPlayers
				|| session.boolRankingsVisibleToPlayers != boolRankingsVisibleToPlayers
				|| session.boolRankingsVisibleToPlayersAtEnd != boolRankingsVisibleToPlayersAtEnd
				|| session.boolAdjustmentsVisibleToPlayers != boolAdjustmentsVisibleToPlayers
				|| session.boolShowScoresAfterResultEntry != boolShowScoresAfterResultEntry
				|| session.boolFlashUpdateAfterResultEntry != boolFlashUpdateAfterResultEntry
				|| session.boolAllPlayedResultsVisible != boolAllPlayedResultsVisible
				|| session.boolPlayersCanChangeDeviceId != boolPlayersCanChangeDeviceId
				|| session.boolHandDiagramsVisibleToPlayers != boolHandDiagramsVisibleToPlayers
				|| session.boolQuickAdjustmentButtonEnabled != boolQuickAdjustmentButtonEnabled
				|| session.boolOppsVerify != boolOppsVerify || session.mitchellEwAddend != mitchellEwAddend
				|| session.resultsViewTimeoutMillis != resultsViewTimeoutMillis || session.boardOffset != boardOffset
				|| session.boolPlayersCanChangeNames != boolPlayersCanChangeNames
				|| session.boolPlayersCanChangeNamesFirstRoundOnly != boolPlayersCanChangeNamesFirstRoundOnly
				|| session.defaultNameStyle != defaultNameStyle || session.sectionTableNameScheme != sectionTableNameScheme
				|| session.phoneSpectatorAccess != phoneSpectatorAccess || session.webSpectatorAccess != webSpectatorAccess
				|| session.hesitationMitchellNamingStyle != hesitationMitchellNamingStyle
				|| session.boolRecordNotes != boolRecordNotes || session.boolRecordLead != boolRecordLead
				|| session.boolRecordAuction != boolRecordAuction || session.boolRecordHands != boolRecordHands
				|| session.boolMustRecordLead != boolMustRecordLead
				|| session.boolMustRecordAuction != boolMustRecordAuction
				|| session.boolMustRecordHands != boolMustRecordHands
				|| session.boolWarnArrowSwitch != boolWarnArrowSwitch || session.boolWarnShare != boolWarnShare
				|| session.boolWarnOoo != boolWarnOoo || session.boolWarnUnlikelyScore != boolWarnUnlikelyScore
				|| session.boolWarnNewName != boolWarnNewName || session.boolAbbreviateAsFirstName != boolAbbreviateAsFirstName
				|| session.boolNeubergCorrectAtEndOnly != boolNeubergCorrectAtEndOnly
				|| session.pivotTeamsParameter != pivotTeamsParameter
				|| session.victoryPointScaleParameter != victoryPointScaleParameter
				|| session.boolMasterpoints != boolMasterpoints || session.stratificationType != stratificationType
				|| session.numberOfStrata != numberOfStrata
				|| session.swissTableAssignmentProtocol != swissTableAssignmentProtocol
				|| session.swissTripleProtocol != swissTripleProtocol
				|| session.barometerOrTeachingBoardsPerTable != barometerOrTeachingBoardsPerTable
				|| session.higherOrderTeamsParameter != higherOrderTeamsParameter || session.teamSignInMode != teamSignInMode)
		{
			return true;
		}

		// This branch is empty on purpose. With no tournament, or with the offered movement,
		// scoringType and boolNeubergCorrect are not compared, so changing only those returns
		// false.
		if (session.tournament == null || session == BrianActivity.activity.offeredMovement)
		{
		}
		else
		{
			if (session.isNeubergCorrected() != boolNeubergCorrect)
			{
				return true;
			}
			if (session.tournament.scoringTypeOrdinal != scoringType)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This returns false at once when there is no tournament or the session is the offered
	 * movement. A local array that differs in length, or faces a null tournament array, counts as
	 * changed. After that, entries are compared pairwise after trim(), so "Ann " and "Ann" match,
	 * while null against non-null in either direction counts as a change.
	 */
	public boolean isNamesChanged()
	{
		if (session.tournament == null || session == BrianActivity.activity.offeredMovement)
		{
			return false;
		}
		else
		{
			if (playerNames != null)
			{
				if (session.tournament.namesForPlayers == null || session.tournament.namesForPlayers.length != playerNames.length)
				{
					return true;
				}
				else
					for (int j = 0; j < playerNames.length; j++)
					{
						if (playerNames[j] == null)
						{
							if (session.tournament.namesForPlayers[j] != null)
								return true;
						}
						else if (session.tournament.namesForPlayers[j] == null
								|| !playerNames[j].trim().equals(session.tournament.namesForPlayers[j].trim()))
							return true;
					}
			}
			if (teamNames != null)
			{
				if (session.tournament.namesForTeams == null || session.tournament.namesForTeams.length != teamNames.length)
				{
					return true;
				}
				else
					for (int j = 0; j < teamNames.length; j++)
					{
						if (teamNames[j] == null)
						{
							if (session.tournament.namesForTeams[j] != null)
								return true;
						}
						else if (session.tournament.namesForTeams[j] == null
								|| !teamNames[j].trim().equals(session.tournament.namesForTeams[j].trim()))
							return true;
					}
			}
			if (sideNames != null)
			{
				if (session.tournament.namesForSides == null || session.tournament.namesForSides.length != sideNames.length)
				{
					return true;
				}
				else
					for (int j = 0; j < sideNames.length; j++)
					{
						if (sideNames[j] == null)
						{
							if (session.tournament.namesForSides[j] != null)
								return true;
						}
						else if (session.tournament.namesForSides[j] == null
								|| !sideNames[j].trim().equals(session.tournament.namesForSides[j].trim()))
							return true;
					}
			}
		}
		return false;
	}

	/**
	 * Captions are compared with exact equals, without trim, unlike names. A null local caption
	 * never counts as a change, which matches updateSessionParameters skipping null captions.
	 */
	public boolean isCaptionsChanged()
	{
		if (session.tournament == null || session == BrianActivity.activity.offeredMovement)
		{
			return false;
		}
		else
		{
			if (eventName != null && !eventName.equals(session.tournament.eventName))
			{
				return true;
			}
			if (scorerName != null && !scorerName.equals(session.tournament.scorerName))
			{
				return true;
			}
			if (directorName != null && !directorName.equals(session.tournament.directorName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This short-circuits in the order names, then other settings, then captions. It stops at the
	 * first check that finds a difference.
	 */
	public boolean isChanged()
	{
		return isNamesChanged() || isNonNamesChanged() || isCaptionsChanged();
	}

	/**
	 * This renames a side and renumbers the default names of its teams. teamsperside is
	 * higherOrderTeamsParameter >> 2, for example 8 >> 2 = 2, so side 1 owns teams 2 and 3. It
	 * needs sideNames, teamNames and session.tournament to be non-null and sideindex to be in
	 * range.
	 */
	public void updateSideName(int sideindex, String newname)
	{
		int teamsperside = (higherOrderTeamsParameter >> 2);
		// Concatenating with "" turns a null side name into the text "null" rather than throwing.
		String oldname = new String("" + sideNames[sideindex]);
		sideNames[sideindex] = new String(newname);
		// The loop covers the team indexes of this side only: from sideindex*teamsperside up to,
		// but not including, (sideindex+1)*teamsperside.
		for (int j = sideindex * teamsperside; j < (sideindex + 1) * teamsperside; j++)
		{
			// A team is renamed only if its name still starts with the tournament's trivial name
			// for that index, or equals the old side name plus its position. Null team names are
			// skipped, so custom names are kept.
			if (teamNames[j] != null && (teamNames[j].startsWith(session.tournament.getTrivialTeamName(j))
					|| teamNames[j].equals(oldname + " " + ((j % teamsperside) + 1))))
			{
				// The position is j % teamsperside + 1. For example, with 2 teams per side, team 3
				// renamed from "North 2" becomes "Red 2" when the side is renamed to "Red".
				teamNames[j] = newname + " " + ((j % teamsperside) + 1);
			}
		}
	}
}
