/*
 * Turns a scored tournament into one semicolon-separated text in the BridgeWebs results layout,
 * covering individual, pairs and teams events. getFileContents first chooses stratification and
 * masterpoint tables by country. It then writes the header records, one #Scores block per winner
 * group with positions and masterpoints, and a #Travellers block with one line per board result.
 * The two helper methods supply the contract and declarer fields of each traveller line. Every
 * section is appended to a single growing string, so the order of sections in the output is the
 * order of the code.
 */
package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.CyBFMPScale;
import com.synetro.bridgecore.Enum.EBUMPScale;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SBUMPScale;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Scoring.EBU.Masterpoints;
import rendaza.com.Scoring.EBU.Stratification;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Session;
import rendaza.com.Stratification.StratificationInfo;
import rendaza.com.Tournament;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Has only static members and keeps no state between calls; each call builds its text from the
 * tournament passed in.
 */
public class BridgeWebs
    {
	// Score value that marks a missing or banished result
	private static final float banishedscore = -200001.0F;

    /**
     * Defaults the country to England, which selects the EBU stratification and the per-unit
     * masterpoint table.
     */
    public static String getFileContents(Tournament tournament, String netUserId)
        {
        return getFileContents(tournament, netUserId, BridgeCountry.ENGLAND);
        }

/**
 * Returns the whole file as one string. Each row is built from scores, rankings and names already
 * held by tournament.scoreInfo and tournament.session, so scoring has to be complete before this
 * is called. The scoreInfo is cast to the individual, pairs or teams class that matches
 * session.playingUnit.
 */
public static String getFileContents(Tournament tournament, String netUserId, BridgeCountry bridgeCountry)
		{
		// Refers to the same object as tournament.session, and the code below uses both forms
		// interchangeably.
		Session session = tournament.session;
		// Builds the BridgeWebs results text for the tournament
		DecimalFormat df = new DecimalFormat();
        // Always writes exactly two decimals and is used only for the percentage column, so 55.125
        // becomes "55.13" under HALF_UP.
        df.setRoundingMode(RoundingMode.HALF_UP);
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);

		// Writes up to two decimals and drops trailing zeros, so 12.50 gives "12.5" and 3.0 gives
		// "3". Grouping is off, so large values never gain a separator inside a semicolon field.
		DecimalFormat dfCompact = new DecimalFormat();
		dfCompact.setRoundingMode(RoundingMode.HALF_UP);
		dfCompact.setMinimumFractionDigits(0);
		dfCompact.setMaximumFractionDigits(2);
		dfCompact.setGroupingUsed(false);

		// Replaced by dfCompact for matchpoint scoring, which also adds the Tops and Percent columns
		DecimalFormat df1 = new DecimalFormat();
		// With one decimal and HALF_UP, 7.25 prints as "7.3". The same formatter also prints
		// handicaps and team scores.
		df1.setRoundingMode(RoundingMode.HALF_UP);
		df1.setMinimumFractionDigits(0);
		df1.setMaximumFractionDigits(1);
		df1.setGroupingUsed(false);
		
		// Indexed by playing-unit number. The array may be null or shorter than the unit count,
		// and every use below checks the length and falls back to "0".
		float[] fHandicaps = tournament.session.getHandicapsForPlayingUnitType(tournament.session.playingUnit);
		tournament.session.getGrossAdjustmentsForPlayingUnitType(tournament.session.playingUnit);
		
		// Tags and strata follow the same indexing. A null array or a missing entry becomes an
		// empty field.
		String[] sTags = tournament.session.getTagsForPlayingUnitType(tournament.session.playingUnit);
		String[] sStrata = tournament.session.getStrataForPlayingUnitType(tournament.session.playingUnit);
        StratificationInfo stratificationInfo;
		
        // Only the arrays that the chosen country fills are non-null. Row 0 of aryMasterPoints is
        // indexed by finishing position minus one. Row 0 of aryMasterPointsWithPlayingUnitTypes is
        // indexed by pair or team number, with each award already worked out.
        int[][] aryMasterPoints = null;
        int[][] aryMasterPointsAltGroup = null;
        float[][] aryMasterPointsWithPlayingUnitTypes = null;

        // The country decides both the stratification used for #StratEBU and which masterpoint
        // scale feeds the #Scores rows.
        switch (bridgeCountry)
            {
            case ENGLAND:
                // England alone also fills the per-unit award table, which the pairs and
                // four-player teams rows print directly in place of a position-based award.
                stratificationInfo = Stratification.getStratificationInfoFromTournament(tournament);
                aryMasterPointsWithPlayingUnitTypes = Masterpoints.getBlackGreenGoldBlueMasterPointsForPlayingUnits(tournament, stratificationInfo);
                aryMasterPoints = Masterpoints.getBlackGreenGoldBlueMasterPoints(tournament.session.playingUnit, tournament.session.numberOfWinners, tournament.session.getNumberOfFullTables(), tournament.session.numberOfBoards, EBUMPScale.CLUBSCALE);
                break;
            case SCOTLAND:
                stratificationInfo = StratificationInfo.defaultStratificationInfoFromTournament(tournament);
                // teamCountAltGroup stays -1 unless a second, larger group size is needed.
                int teamCount, teamCountAltGroup = -1;
                // Teams, and pairs events with two or more winner groups, are sized by full
                // tables. Single-winner pairs are sized by pair count, and individuals by person
                // count.
                if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE ||
                    (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE && tournament.session.numberOfWinners >= 2))
                    {
                    teamCount = tournament.session.getNumberOfFullTables();
                    // With several winner groups and an odd pair, one group holds an extra pair,
                    // so a second table is sized one larger. For example, 6 full tables give an
                    // alternative size of 7.
                    if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE && tournament.session.numberOfWinners >= 2 && tournament.session.boolOddPair)
                        teamCountAltGroup = teamCount + 1;
                }
                else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE)
                    {
                    // The odd pair is left out of the count, so 13 pairs with an odd pair give 12.
                    teamCount = tournament.session.numberOfPairs;
                    if (tournament.session.boolOddPair)
                        teamCount--;
                }
                else
                    {
                    teamCount = tournament.session.numberOfPersons;
                    }

                aryMasterPoints = rendaza.com.Scoring.SBU.Masterpoints.getBlackRedMasterPoints(tournament.session.playingUnit, tournament.session.numberOfWinners, teamCount, tournament.session.numberOfBoards, SBUMPScale.CLUBSCALE);
                // Filled only in the odd-pair case. The pairs section later gives this table to
                // the larger winner group.
                if (teamCountAltGroup != -1)
                    aryMasterPointsAltGroup = rendaza.com.Scoring.SBU.Masterpoints.getBlackRedMasterPoints(tournament.session.playingUnit, tournament.session.numberOfWinners, teamCountAltGroup, tournament.session.numberOfBoards, SBUMPScale.CLUBSCALE);
                break;
            case CYPRUS:
                stratificationInfo = StratificationInfo.defaultStratificationInfoFromTournament(tournament);
                // Individuals are counted by person, and every other unit by full tables.
                int nTeamCount = (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) ? tournament.session.numberOfPersons  : tournament.session.getNumberOfFullTables();
                aryMasterPoints = rendaza.com.Scoring.CyBF.Masterpoints.getSilverGoldMasterPoints(tournament.session.playingUnit, tournament.session.numberOfWinners, nTeamCount, tournament.session.numberOfBoards, CyBFMPScale.CLUBSCALE);
                break;
            default:
                // Any other country falls back to default stratification and the EBU club scale.
                stratificationInfo = StratificationInfo.defaultStratificationInfoFromTournament(tournament);
                aryMasterPoints = Masterpoints.getBlackGreenGoldBlueMasterPoints(tournament.session.playingUnit, tournament.session.numberOfWinners, tournament.session.getNumberOfFullTables(), tournament.session.numberOfBoards, EBUMPScale.CLUBSCALE);
                break;
            }
		
		String event;
		String adjustmentText0;
		String adjustmentText1;
        HandInfo hand;
		
        // Becomes just "BriAn" when package information is not available.
        String creator = "BriAn" + (BrianActivity.activity.packageInfo == null ? "" :
				" version " + String.valueOf(BrianActivity.activity.packageInfo.versionCode) + " (" + BrianActivity.activity.packageInfo.versionName + " release)");
		// Two fixed user ids are normalised to the net-user id before the mode test below.
		if (netUserId.equals("Soto") || netUserId.equals("Castillo"))
			netUserId = "vil";
        // In net-user mode the creator string is written as #Version and #Source is left out.
        // Otherwise #Version is "std1" and a #Source line is added.
        boolean bNetUserMode = netUserId.equals("vil");
        String netUserVersion;
        
        if (bNetUserMode)
			netUserVersion = creator;
        else
			netUserVersion = "std1";
		String result = new String("");
		// Each header record has the form tag;value; followed by a newline.
		result += "#Version" + ';' + netUserVersion + ';' + "\n";

		// Date, title, director and scorer are written as fixed tokens, not as values taken from
		// the tournament.
		result += "#Date" + ';' + "BRIANDATE" + ';' + "\n";

		event = "BRIANEVENTNAME";
		result += "#Title" + ';' + event + ';' + "\n";

		if (!bNetUserMode)
			result += "#Source" + ';' + "BriAn" + (BrianActivity.activity.packageInfo == null ? "" :
				" version " + String.valueOf(BrianActivity.activity.packageInfo.versionCode) + " (" + BrianActivity.activity.packageInfo.versionName + " release)") + ';' + "\n";
		
		event = "BRIANDIRNAME";
		result += "#Director" + ';' + event + ';' + "\n";

		event = "BRIANSCORER";
		result += "#Scorer" + ';' + event + ';' + "\n";

		int nd = session.numberOfBoards;
		// The offset is included so that the count matches the empty leading board columns written
		// for offset boards. For example, 24 boards with offset 12 gives 36.
		nd += tournament.session.boardOffset;
		result += "#Boards" + ";" + nd + ";" + "\n";
		result += "#Winners" + ";" + session.numberOfWinners + ";" + "\n";
		
		// Written as the number of strata, which is the highest stratum number plus one, or 0 when
		// there are none. A maximum stratum of 2 gives 3.
		int n = stratificationInfo.maxStratumInt > 0 ? stratificationInfo.maxStratumInt + 1  : 0;
		result += "#StratEBU" + ';' + n + ';' + "\n";

			// Each playing-unit branch writes its own #Scores and #Travellers layout. Any other
			// unit type produces only the header.
			if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
				{
				IndividualTournamentScoreInfo scoreInfo = (IndividualTournamentScoreInfo) tournament.scoreInfo;
				
				// Indexed as matrix[board][person], holding each person's score on each board,
				// with banishedscore where no score exists.
				float[][] matrix = scoreInfo.getMatrix();
					
				result += "#Individual" + ";" + "1" + "\n";
					
				// Cross-IMP, Butler and aggregate scoring add a flag record and keep the
				// one-decimal formatter. Every other type switches to dfCompact, which also adds
				// the Tops and Percent columns.
				switch (IndividualScoringType.values()[tournament.scoringTypeOrdinal])
					{
					case CROSSIMPSTYPE:
						result += "#Crossimp" + ";" + "1" + "\n";
						break;

					case BUTLERIMPSTYPE:
						result += "#Butler" + ";" + "1" + "\n";
						break;
						
					case AGGREGATETYPE:
						result += "#Aggregate" + ";" + "1" + "";
						result += "\n";
						break;

					default:
						df1 = dfCompact;
						break;
					}

				// Writes one #Scores block per winner group, and each block ranks only that
				// group's members.
				for (int nWinnerSubGroup = 0; nWinnerSubGroup < tournament.session.numberOfWinners; nWinnerSubGroup++)
					{
					// Score lines are indexed by ranking
					String[] sScores = new String[session.numberOfPersons];
					// Parallel to sScores and also indexed by ranking, so a row's position text
					// and its score line share a slot.
					String[] arrStrPositions = new String[session.numberOfPersons];
					
					result += "#Scores" + "\n";
					result += "Position;Pair;Name1;Cat;Strat;Adjust;Score;";
					if (df1 == dfCompact)
						result += "Tops;Percent;";
					result += "Boards" + "\n";
						
					for (int n5 = 0; n5 < session.numberOfPersons; n5++)
						{
						// People in another group, or with a zero denominator (no scored boards),
						// leave their ranking slot null. Null rows are skipped in both loops
						// below.
						if ((session.winnerGroupsForPlayers[n5] != nWinnerSubGroup) || (scoreInfo.denominatorsForPersons[n5] == 0))
							{
							sScores[scoreInfo.rankings[n5]] = null;
							continue;
							}

						String nick = tournament.getPersonName(n5);
						String tag = sTags != null && sTags.length > n5 ? sTags[n5] : "";
						String handicap = fHandicaps != null && fHandicaps.length > n5 ? df1.format(fHandicaps[n5]) : "0";
						String stratum = sStrata != null && sStrata.length > n5 ? sStrata[n5] : "";
						// The row is nickname; name; tag; stratum; handicap, then either
						// matchpoints; tops; percent or a single score. The handicap sits under
						// the Adjust heading.
						sScores[scoreInfo.rankings[n5]] = new String(tournament.getPlayerNickname(n5) + ';' +
								nick + ';' +
								tag + ';' +
								stratum  + ';' +
								handicap + ';' +
								((df1 == dfCompact) ? df1.format(scoreInfo.matchPointsForPersons[n5]) + ";" + df1.format(scoreInfo.denominatorsForPersons[n5]) + ";" + df.format(scoreInfo.scores[n5]) : df1.format(scoreInfo.scores[n5])));

						// Adds one empty column per offset board, so that real board scores line
						// up with the board numbers counted in #Boards.
						for (int nBoard = 0; nBoard < tournament.session.boardOffset; nBoard++)
							sScores[scoreInfo.rankings[n5]] += ";";
							
						for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
							{
							hand = tournament.getResultForPerson(n5, nBoard);
							// A board field is left empty when there is no result, when the result
							// is banished for both axes (except under aggregate scoring), or when
							// the matrix holds the sentinel.
							if ((hand == null) || ((hand.isBanished(Axis.NORTHSOUTH)) && (hand.isBanished(Axis.EASTWEST)) && IndividualScoringType.values()[tournament.scoringTypeOrdinal] != IndividualScoringType.AGGREGATETYPE) || (matrix[nBoard][n5] == banishedscore ))
								sScores[scoreInfo.rankings[n5]] += ";" ;
							else	
								sScores[scoreInfo.rankings[n5]] += ";" + df1.format(matrix[nBoard][n5]);
							}
						}

					// nCount counts only printed rows, so the positions skip the null slots of
					// other groups.
					int nCount = 0;
					int nLastPosition = 0;
						
					float fLastScore = banishedscore;
					int nDeadLockedPosition = -1;
						
					for (int n6 = 0; n6 < session.numberOfPersons; n6++)
						{
						if (sScores[n6] == null)
							continue;
							
						nCount++;
						// Looks up the score of the person at rank n6 through sortedPlayerIndices.
						// An equal score repeats the previous position with "=" and marks the
						// previous row with "=" too. Scores 60, 55, 55, 50 give "1", "2=", "2=",
						// "4".
						if (fLastScore != banishedscore && scoreInfo.scores[scoreInfo.sortedPlayerIndices[n6]] == fLastScore)
							{
							arrStrPositions[n6] = new String(nLastPosition + "=");
							if (nDeadLockedPosition != -1)
								{
								// The endsWith check stops a third tied row from adding a second
								// "=" to a row that already has one.
								if (!arrStrPositions[nDeadLockedPosition].endsWith("="))
									arrStrPositions[nDeadLockedPosition] += "=";
								}
							}
						else
							{
							arrStrPositions[n6] = new String("" + nCount);
							nLastPosition = nCount;
							}
						fLastScore = scoreInfo.scores[scoreInfo.sortedPlayerIndices[n6]];
						nDeadLockedPosition = n6;
						}
						
					for (int n6 = 0; n6 < session.numberOfPersons; n6++)
						{
						if (sScores[n6] == null)
							continue;
						// Rows are written in rank order, prefixed with their position text.
						result += arrStrPositions[n6] + ";" + sScores[n6] + "\n";
						}
						
					}

			result += "#Travellers\n";

				// Individual travellers name all four seat holders and have no Auction column.
				result += "N;E;S;W;NSScore;EWScore;NSPts;EWPts;Contract;Tricks;By;Lead\n";

				for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
					{
					// Board names are looked up with the offset added, so that they match the
					// numbering in #Boards.
					result += "#Board" + ";" + tournament.getBoardName(nBoard + tournament.session.boardOffset) + ";" + "\n";
					
						for (HandInfo h : tournament.getResultsForBoardSortedByNPersonNumber(nBoard))
							{
							hand = h;
							int nPersonByNSeat_Board = hand.getPersonNumberWhoPlayedSeat(Seat.NORTH);
							int nPersonByESeat_Board = hand.getPersonNumberWhoPlayedSeat(Seat.EAST);
							int nPersonBySSeat_Board = hand.getPersonNumberWhoPlayedSeat(Seat.SOUTH);
							int nPersonByWSeat_Board = hand.getPersonNumberWhoPlayedSeat(Seat.WEST);

							// Results banished for both axes are left out of the travellers
							// entirely.
							if (hand.isBanished(Axis.NORTHSOUTH) && hand.isBanished(Axis.EASTWEST))
								continue;

							// Each line is built on a copy of result, and result is replaced by
							// the copy at the end of the row.
							String sAscii = result;
	
							sAscii += tournament.getPlayerNickname(nPersonByNSeat_Board) + ";" +	tournament.getPlayerNickname(nPersonByESeat_Board) + ";" + tournament.getPlayerNickname(nPersonBySSeat_Board) + ";" + tournament.getPlayerNickname(nPersonByWSeat_Board) + ";";
							
							// Component indices are -1 when the side has no adjustment. They
							// decide when a score column gets "sc", which happens when only the
							// opposite side's adjustment affects the score.
							int nIndexCompList = hand.nsAdjustment == null ? -1 : hand.nsAdjustment.getComponentIndexWhichAffectsScore();	
							int nIndexCompList2 = hand.ewAdjustment == null ? -1 : hand.ewAdjustment.getComponentIndexWhichAffectsScore();
							
							// In individual events the NS column takes per-seat adjustments from
							// North and South. Each one is shown as its value with a %, MP or IMP
							// suffix, or as "A". Equal texts are written once; otherwise the North
							// text, a comma and the South text are written.
							if (hand.nAdjustment != null && hand.nAdjustment.type[0] != AdjustmentType.NONETYPE && hand.nAdjustment.type[0] != AdjustmentType.REVERSETYPE)
								{
								if (hand.nAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
									adjustmentText0 = String.valueOf(hand.nAdjustment.adjustedScoreList[0][0]) + "%";
								else if (hand.nAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
									adjustmentText0 = String.valueOf(hand.nAdjustment.adjustedScoreList[0][0]) + "MP";
								else if (hand.nAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
									adjustmentText0 = String.valueOf(hand.nAdjustment.adjustedScoreList[0][0]) + "IMP";
								else
									adjustmentText0 = String.valueOf("A");
								if (hand.sAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
									adjustmentText1 = String.valueOf(hand.sAdjustment.adjustedScoreList[0][0]) + "%";
								else if (hand.sAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
									adjustmentText1 = String.valueOf(hand.sAdjustment.adjustedScoreList[0][0]) + "MP";
								else if (hand.sAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
									adjustmentText1 = String.valueOf(hand.sAdjustment.adjustedScoreList[0][0]) + "IMP";
								else
									adjustmentText1 = String.valueOf("A");

								sAscii += adjustmentText0 + (adjustmentText0.equals(adjustmentText1) ? "" : "," + adjustmentText1);
								}
							else
								{
								// Without an adjustment, only a positive nsScore goes in the NS
								// column. A negative one is written as its magnitude in the EW
								// column, so -420 shows as 420 there.
								if (hand.nsScore > 0)
									sAscii += String.valueOf(hand.nsScore);
								else if (nIndexCompList == -1 && nIndexCompList2 != -1)
									sAscii += "sc";
								
								// A reverse adjustment appends a symbol taken from the app's
								// string resources.
								if (hand.nsAdjustment != null && hand.nsAdjustment.type[0] == AdjustmentType.REVERSETYPE)
									sAscii += BrianActivity.activity.getString(R.string.symrot);
								}

							sAscii += ";";
							if (hand.eAdjustment != null && hand.eAdjustment.type[0] != AdjustmentType.NONETYPE && hand.eAdjustment.type[0] != AdjustmentType.REVERSETYPE)
								{
								if (hand.eAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
									adjustmentText0 = String.valueOf(hand.eAdjustment.adjustedScoreList[0][0]) + "%";
								else if (hand.eAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
									adjustmentText0 = String.valueOf(hand.eAdjustment.adjustedScoreList[0][0]) + "MP";
								else if (hand.eAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
									adjustmentText0 = String.valueOf(hand.eAdjustment.adjustedScoreList[0][0]) + "IMP";
								else
									adjustmentText0 = String.valueOf("A");
								if (hand.wAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
									adjustmentText1 = String.valueOf(hand.wAdjustment.adjustedScoreList[0][0]) + "%";
								else if (hand.wAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
									adjustmentText1 = String.valueOf(hand.wAdjustment.adjustedScoreList[0][0]) + "MP";
								else if (hand.wAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
									adjustmentText1 = String.valueOf(hand.wAdjustment.adjustedScoreList[0][0]) + "IMP";
								else
									adjustmentText1 = String.valueOf("A");

								sAscii += adjustmentText0 + (adjustmentText0.equals(adjustmentText1) ? "" : "," + adjustmentText1);
								}
							else
								{
								// This mirrors the NS case: the EW column holds the score only
								// when NS went minus.
								if (hand.nsScore < 0)
									sAscii += String.valueOf(-hand.nsScore);
								else if (nIndexCompList != -1 && nIndexCompList2 == -1)
									sAscii += "sc";
								
								if (hand.ewAdjustment != null && hand.ewAdjustment.type[0] == AdjustmentType.REVERSETYPE)
									{
									sAscii += BrianActivity.activity.getString(R.string.symrot);
									}
								}

							sAscii += ";";
								
							// The NS and EW points are read from the North and East players'
							// matrix entries. Sentinel values leave the field empty.
							sAscii += ((matrix[nBoard][nPersonByNSeat_Board] == banishedscore) ? "" : df1.format(matrix[nBoard][nPersonByNSeat_Board])) + ';' +
									((matrix[nBoard][nPersonByESeat_Board] == banishedscore) ? "" : df1.format(matrix[nBoard][nPersonByESeat_Board])) + ';';
							
							// The contract fields are written when the result is complete and at
							// least one of the four seat adjustments is absent or affects only the
							// pair number. Otherwise the line ends "A;A;A".
							if (hand.isResultComplete() && (hand.nAdjustment == null || hand.nAdjustment.affectsNothingOtherThanPairNumber() ||
									hand.sAdjustment == null || hand.sAdjustment.affectsNothingOtherThanPairNumber() ||
									hand.eAdjustment == null || hand.eAdjustment.affectsNothingOtherThanPairNumber() ||
									hand.wAdjustment == null || hand.wAdjustment.affectsNothingOtherThanPairNumber()))
								{
								if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
									sAscii += "PO;;\n";
								else
									{
									// Writes the contract, then the ordinal of absoluteOutcome as
									// the tricks field, then the declarer letter. The lead is
									// appended only when a card was led.
									sAscii += getContractPenaltyAbbrev(hand) + ';' + hand.absoluteOutcome.ordinal() + ';' + getDeclarerSeatAbbrev(hand);
									if (hand.ledCard != null)
										sAscii += ";" + hand.getAsciiLeadString();
									sAscii += "\n";
									}
								}
							else
								sAscii += "A;A;A\n";

							result = sAscii;
						}

					}

				}
			else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE)
					{
					// Indexed like the individual matrix, but by pair number, as
					// matrix[board][pair].
					PairsTournamentScoreInfo scoreInfo = (PairsTournamentScoreInfo) tournament.scoreInfo;
					
					float[][] matrix = scoreInfo.getMatrix();
					
					// As in the individual branch, non-IMP, non-aggregate types switch to
					// dfCompact and gain the Tops and Percent columns.
					PairsScoringType scoringType = PairsScoringType.values()[tournament.scoringTypeOrdinal];
					switch (scoringType)
						{
						case CROSSIMPSTYPE:
							result += "#Crossimp" + ";" + "1" + "\n";
							break;

						case BUTLERIMPSTYPE:
							result += "#Butler" + ";" + "1" + "\n";
							break;
							
						case AGGREGATETYPE:
							result += "#Aggregate" + ";" + "1" + "";
							result += "\n";
							break;

						default:
							df1 = dfCompact;
							break;
						}

					// Holds one list per winner group with the qualifying pair numbers in
					// ascending order. arrScoresCompList below is built with the same filter in
					// the same order, so an index into one maps directly onto the other.
					ArrayList<ArrayList<Integer>> arrQualifyingPairsLists = new ArrayList<ArrayList<Integer>>();
					
					// Defaults to group 1 and becomes group 0 when group 0 has more qualifying
					// pairs than group 1. For example, groups of 7 and 6 give 0. That group uses
					// the larger alternative masterpoint table when one exists.
					int nOddGroupIndex = 1;
					for (int nWinners = 0; nWinners < tournament.session.numberOfWinners; nWinners++)
						{
						arrQualifyingPairsLists.add(new ArrayList<Integer>());
						for (int nPair = 0; nPair < session.numberOfPairs; nPair++)
							{
							if (session.winnerGroupsForPlayers[nPair] != nWinners || scoreInfo.denominatorsForPairs[nPair] == 0)
								continue;
							arrQualifyingPairsLists.get(nWinners).add(nPair);
							}
						}
						
					if (arrQualifyingPairsLists.size() >= 2 && arrQualifyingPairsLists.get(0).size() > arrQualifyingPairsLists.get(1).size())
						nOddGroupIndex = 0;

					for (int nWinners = 0; nWinners < tournament.session.numberOfWinners; nWinners++)
						{
						int[][] m_aryMasterPoints;

						if (nOddGroupIndex == nWinners && aryMasterPointsAltGroup != null)
							m_aryMasterPoints = aryMasterPointsAltGroup;
						else
							m_aryMasterPoints = aryMasterPoints;

						String s1 = new String("");

						result += "#Scores" + "\n";
						// Pairs rows add a second name column and an Mpts column.
						result += "Position;Pair;Name1;Name2;Cat;Strat;Adjust;Score;";
							if (df1 == dfCompact)
								result += "Tops;Percent;";
						result += "Mpts;Boards\n";

						ArrayList<Float> arrScoresCompList = new ArrayList<Float>();
						
						for (int nPair = 0; nPair < session.numberOfPairs; nPair++)
							{
							if (tournament.session.winnerGroupsForPlayers[nPair] != nWinners ||	(scoreInfo.denominatorsForPairs[nPair] == 0))
								continue;

							// Reads scores through getScores, using the same filter as the
							// qualifying lists so that the two stay aligned.
							arrScoresCompList.add(tournament.scoreInfo.getScores()[nPair]);
							}
						
						// The loop below treats element i of the returned index array as place
						// i+1, and maps it back to a pair through the qualifying list.
						int[] revReverseRankings = Sort.getReverseSortIndexFloat(arrScoresCompList);
						
						// Position ("\tp\t") and masterpoint ("\tm\t") placeholders are filled in once a tie group is complete
						ArrayList<Integer> positions = new ArrayList<Integer>();
						for(int i = 0; i < revReverseRankings.length; i++)
							{
							int nPair = arrQualifyingPairsLists.get(nWinners).get(revReverseRankings[i]);

							positions.add(i+1);
							String sPair;
							// The name is split at the first " & " into two name fields. A name
							// without it is followed by two separators and the text partner.
							if (tournament.getPairName(nPair).contains(" & "))
								sPair = tournament.getPairName(nPair).replaceFirst(" & ", String.valueOf(';'));
							else
								sPair = tournament.getPairName(nPair) + ";" + String.valueOf(';') + "partner";

							String nick = tournament.getPairNickname(nPair);
							// In a Mitchell movement with one winner group and no EW addend, pair
							// numbers repeat across axes. Each nickname therefore gets the axis
							// abbreviation, with indices at or above numberOfTables marked EW;
							// with 8 tables, index 9 is EW.
							if (tournament.session != null && tournament.session.boolMitchellNamingApplies && tournament.session.mitchellEwAddend == 0 && tournament.session.numberOfWinners == 1)
								nick += ((nPair >= tournament.session.numberOfTables) ? Axis.EASTWEST : Axis.NORTHSOUTH).getAbbreviation();
							String tag = sTags != null && sTags.length > nPair ? sTags[nPair] : "";
							String handicap = fHandicaps != null && fHandicaps.length > nPair ? df1.format(fHandicaps[nPair]) : "0";
							String stratum = sStrata != null && sStrata.length > nPair ? sStrata[nPair] : "";
							// The "\tp\t" marker stands where the position goes. Only the rows of
							// the current tie group still carry markers when they are replaced,
							// because earlier groups were already resolved.
							s1 += "\tp\t" + ';' + nick + ';' + sPair + ';' + tag + ';' + stratum + ';' + handicap + ';' + 
									((df1 == dfCompact) ? df1.format(scoreInfo.matchPointsForPairs[nPair]) + ";" + df1.format(scoreInfo.denominatorsForPairs[nPair]) + ";" + df.format(scoreInfo.scores[nPair]) : df1.format(scoreInfo.scores[nPair])) + ';';
							// Under England each pair's award is printed directly from the
							// per-unit table. Any other country leaves a marker to be filled from
							// the position table.
							if (aryMasterPointsWithPlayingUnitTypes != null && aryMasterPointsWithPlayingUnitTypes[0].length > 0)
								s1 += aryMasterPointsWithPlayingUnitTypes[0][nPair];
							else
								s1 += "\tm\t";
								
							for (int nBoard = 0; nBoard < tournament.session.boardOffset; nBoard++)
								s1 += ";";
							for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
								{
								hand = tournament.getResultForPair(nPair, nBoard);
								if ((hand == null) || ((hand.isBanished(Axis.NORTHSOUTH)) && (hand.isBanished(Axis.EASTWEST)) && (PairsScoringType.values()[tournament.scoringTypeOrdinal] != PairsScoringType.AGGREGATETYPE)) || (matrix[nBoard][nPair]  == banishedscore ))
									s1 += ";" ;
								else	
									s1 += ";" + df1.format(matrix[nBoard][nPair]);
								}
							s1 += "\n";

							// While the next score ties with this one, the loop moves on, so
							// positions collects the whole tie group before any marker is filled.
							if (i != revReverseRankings.length - 1 &&
								Scoring.tiedScores(arrScoresCompList.get(revReverseRankings[i]), arrScoresCompList.get(revReverseRankings[i+1])))
								{
								continue;
								}
								
							// We have group of players with identical scores, so give tied game treatment to masterpoints
							// and to position given on output
							int nTiedGameCount = positions.size();

							// Adds up the table awards for every position the group occupies.
							// Positions beyond the end of the table add nothing.
							int nMasterPoints = 0;
							for (int nPos : positions)
								{
								if (m_aryMasterPoints[0].length > nPos - 1)
									nMasterPoints += m_aryMasterPoints[0][nPos - 1];
								}

							// The award counts as shared when the group's total equals the award
							// for its top position alone. With a table of 6 then 0, a tie for
							// places 1 and 2 totals 6, which equals 6.
							boolean bSharedMasterPoints = false;
							if (nMasterPoints > 0 && positions.size() > 1)
								{
								int nBaseMasterPointsWhenThereAreNoTies = m_aryMasterPoints[0].length > positions.get(0) - 1 ? m_aryMasterPoints[0][positions.get(0) - 1] : 0;
									
								if (nMasterPoints == nBaseMasterPointsWhenThereAreNoTies)
									{
									bSharedMasterPoints = true;
									}
								}

							if (nTiedGameCount > 1)
									{
									s1 = s1.replace("\tp\t", positions.get(0) + "=");
									}
								else
									s1 = s1.replace("\tp\t", "" + positions.get(0));
								// Each pair gets the total divided by the group size, rounded
								// down. If places 2 and 3 award 4 and 3, the total is 7 and each
								// pair gets 3 with a remainder of 1.
								int mp = nMasterPoints / nTiedGameCount;
								int remainder = nMasterPoints % nTiedGameCount;
								// Scotland rounds a remainder up, giving 4 in the example above.
								// When the award is shared, each pair in the group gets the whole
								// total.
								if (bridgeCountry == BridgeCountry.SCOTLAND)
								{
								if (bSharedMasterPoints)
									mp = nMasterPoints;
								else if (remainder > 0)
									mp += 1;
								}
								s1 = s1.replace("\tm\t", "" + mp);
								
								// Clearing positions starts the next tie group at the following
								// place.
								positions.clear();
							}
							
						result += s1;
						}

					result += "#Travellers\n";
					// Pairs travellers name the NS and EW pairs and end with Auction.
					result += "NS;EW;NSScore;EWScore;NSPts;EWPts;Contract;Tricks;By;Lead;Auction\n";

					for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
						{
						result += "#Board;" + tournament.getBoardName(nBoard + tournament.session.boardOffset) + ";\n";
						
						for (HandInfo h : tournament.getResultsForBoardSortedByNSPairNumber(nBoard))
							{
							hand = h;
							// Holds the EW pair number, despite its name, just as the line above
							// holds the NS pair.
							int nPairBySeat_Board = hand.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
							int nScoreBySeat_Board = hand.getPairNumberWhoPlayedAxis(Axis.EASTWEST);

							if (hand.isBanished(Axis.NORTHSOUTH) && hand.isBanished(Axis.EASTWEST))
								continue;

							String s1 = result;

							// The Mitchell axis suffix is added here as in the #Scores rows, so
							// traveller nicknames match the score lines.
							String ss1 = tournament.getPairNickname(nPairBySeat_Board);
							if (tournament.session != null && tournament.session.boolMitchellNamingApplies && tournament.session.mitchellEwAddend == 0 && tournament.session.numberOfWinners == 1)
								ss1 += ((nPairBySeat_Board >= tournament.session.numberOfTables) ? Axis.EASTWEST : Axis.NORTHSOUTH).getAbbreviation();
							String ss2 = tournament.getPairNickname(nScoreBySeat_Board);
							if (tournament.session != null && tournament.session.boolMitchellNamingApplies && tournament.session.mitchellEwAddend == 0 && tournament.session.numberOfWinners == 1)
								ss2 += ((nScoreBySeat_Board >= tournament.session.numberOfTables) ? Axis.EASTWEST : Axis.NORTHSOUTH).getAbbreviation();
							s1 += ss1 + ";" + ss2 + ";";
							
							int nIndexCompList = hand.nsAdjustment == null ? -1 : hand.nsAdjustment.getComponentIndexWhichAffectsScore();	
							int nIndexCompList2 = hand.ewAdjustment == null ? -1 : hand.ewAdjustment.getComponentIndexWhichAffectsScore();
							// Pairs use axis-level adjustments, printed with the same suffixes as
							// the individual columns but without combining two seats.
							if (hand.nsAdjustment != null && hand.nsAdjustment.type[0] != AdjustmentType.NONETYPE && hand.nsAdjustment.type[0] != 
								AdjustmentType.REVERSETYPE)
								{
								if (hand.nsAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
									s1 += String.valueOf(hand.nsAdjustment.adjustedScoreList[0][0]) + "%";
								else if (hand.nsAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
									s1 += String.valueOf(hand.nsAdjustment.adjustedScoreList[0][0]) + "MP";
								else if (hand.nsAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
									s1 += String.valueOf(hand.nsAdjustment.adjustedScoreList[0][0]) + "IMP";
								else
									s1 += String.valueOf("A");
								}
							else
								{
								if (hand.nsScore > 0)
									s1 += String.valueOf(hand.nsScore);
								else if (nIndexCompList == -1 && nIndexCompList2 != -1)
									s1 += "sc";
								
								if (hand.nsAdjustment != null && hand.nsAdjustment.type[0] == AdjustmentType.REVERSETYPE)
									{
									s1 += BrianActivity.activity.getString(R.string.symrot);
									}
								}

							s1 += ";";
							
							if (hand.ewAdjustment != null && hand.ewAdjustment.type[0] != AdjustmentType.NONETYPE && hand.ewAdjustment.type[0] != AdjustmentType.REVERSETYPE)
								{
								if (hand.ewAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
									s1 += String.valueOf(hand.ewAdjustment.adjustedScoreList[0][0]) + "%";
								else if (hand.ewAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
									s1 += String.valueOf(hand.ewAdjustment.adjustedScoreList[0][0]) + "MP";
								else if (hand.ewAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
									s1 += String.valueOf(hand.ewAdjustment.adjustedScoreList[0][0]) + "IMP";
								else
									s1 += "A";
								}
							else
								{
								if (hand.nsScore < 0)
									s1 += String.valueOf(-hand.nsScore);
								else if (nIndexCompList != -1 && nIndexCompList2 == -1)
									s1 += "sc";
								
								if (hand.ewAdjustment != null && hand.ewAdjustment.type[0] == AdjustmentType.REVERSETYPE)
									{
									s1 += BrianActivity.activity.getString(R.string.symrot);
									}
								}

							s1 += ";";
								
							s1 += (matrix[nBoard][nPairBySeat_Board] == banishedscore ? "" : df1.format(matrix[nBoard][nPairBySeat_Board])) + ';' +
									(matrix[nBoard][nScoreBySeat_Board] == banishedscore ? "" : df1.format(matrix[nBoard][nScoreBySeat_Board])) + ';';
							
							// "A;A;A;" is written when the result is incomplete, or when both axis
							// adjustments exist and each affects more than the pair number.
							if (!(hand.isResultComplete()) ||
									!(hand.nsAdjustment == null || hand.nsAdjustment.affectsNothingOtherThanPairNumber() || hand.ewAdjustment == null || hand.ewAdjustment.affectsNothingOtherThanPairNumber()))
								s1 += "A;A;A;\n";
							else
								{
								// A passed-out board leaves the tricks, declarer, lead and auction
								// fields empty but keeps every separator.
								if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
									s1 += "PO;;;\n";
								else
									{
									// An empty field is written for a missing lead or auction, so
									// every line has the same number of columns.
									s1 += getContractPenaltyAbbrev(hand) + ';' + hand.absoluteOutcome.ordinal() + ';' + getDeclarerSeatAbbrev(hand);
									
									if (hand.ledCard != null)
										s1 += ";" + hand.getAsciiLeadString();
									else
										s1 += ";";
									if (hand.auction != null)
										s1 += ";" + hand.auction.getBridgeWebsString();
									else
										s1 += ";";
										
									s1 += "\n";
									}
								}

							result = s1;
						}

					}

				}
				else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE)
				{
				
				// For eight-player teams, rows are stored in slots indexed by side ranking and
				// printed in that order later.
				String[] sTeams = new String[session.numberOfPairs];
				TeamsTournamentScoreInfo ftscoreInfo =
					(TeamsTournamentScoreInfo) tournament.scoreInfo;
				
				// Pair i and pair i plus half the pair count form team i. With 8 pairs there are 4
				// teams, and team 1 is pairs 1 and 5.
				int _nDualTeams = session.numberOfPairs / 2;
				
				// A parameter of 8 selects the eight-player layout, with eight name columns and no
				// Mpts column.
				if (tournament.session.higherOrderTeamsParameter == 8)
				result += "#Teamseight;"+ "1" + "\n";
				else
				result += "#Teams;"+ "1" + "\n";

				// Teams never switch to dfCompact, so scores keep the one-decimal format.
				// Aggregate scoring only adds its flag record.
				switch (TeamsScoringType.values()[tournament.scoringTypeOrdinal])
				{
					case AGGREGATETYPE:
						result += "#Aggregate" + ";" + "1" + "";
						result += "\n";
						break;
						
					default:
						break;
				}
				
				result += "#Scores\n";
				
				String s1 = new String("");

					result += "Position;Teamname;Team;Name1;Name2;Name3;Name4;";
					if (tournament.session.higherOrderTeamsParameter == 8)
					result += "Name5;Name6;Name7;Name8;";
					result += "Cat;Strat;Adjust;Score;";

				if (tournament.session.higherOrderTeamsParameter != 8)
				result += "Mpts;";
				result += "Boards\n";

				if (tournament.session.higherOrderTeamsParameter == 8)
					{
					int nFiscalTeams = tournament.session.numberOfSides();
				
					int[] rankings = ftscoreInfo.getSideRankingsForSideCount(nFiscalTeams);
					float[] fteamScores = ftscoreInfo.getSideScoresForSideCount(nFiscalTeams);
					
					for (int nFiscalTeam = 0; nFiscalTeam < nFiscalTeams; nFiscalTeam++)
					{
					// Side k combines pairs 2k and 2k+1 with their partners half the pair count
					// further on. With 16 pairs, side 1 uses pairs 2, 3, 10 and 11.
					int nWinnerTeam1 = nFiscalTeam << 1;
					int nWinnerTeam2 = nWinnerTeam1 + 1;
					int nWinner1 = nWinnerTeam1 + 
							(session.numberOfPairs / 2);
					int nWinner2 = nWinnerTeam2 + 
							(session.numberOfPairs / 2);
					
					s1 = "";
					String strPair1, strPair2;
					
					if (tournament.getPairName(nWinnerTeam1).contains(" & "))
						strPair1 = tournament.getPairName(nWinnerTeam1).replaceFirst(" & ", String.valueOf(';'));
					else
						strPair1 = tournament.getPairName(nWinnerTeam1) + ";" + String.valueOf(';') + "partner";

					s1 += strPair1 + ';';
					if (tournament.getPairName(nWinnerTeam2).contains(" & "))
						strPair2 = tournament.getPairName(nWinnerTeam2).replaceFirst(" & ", String.valueOf(';'));
					else
						strPair2 = tournament.getPairName(nWinnerTeam2) + ";" + String.valueOf(';') + "partner";

					s1 += strPair2 + ';';
					String strPair3, strPair4;
					if (tournament.getPairName(nWinner1).contains(" & "))
						strPair3 = tournament.getPairName(nWinner1).replaceFirst(" & ", String.valueOf(';'));
					else
						strPair3 = tournament.getPairName(nWinner1) + ";" + String.valueOf(';') + "partner";

					s1 += strPair3 + ';';
					if (tournament.getPairName(nWinner2).contains(" & "))
						strPair4 = tournament.getPairName(nWinner2).replaceFirst(" & ", String.valueOf(';'));
					else
						strPair4 = tournament.getPairName(nWinner2) + ";" + String.valueOf(';') + "partner";

					s1 += strPair4;
					// Tags, handicaps and strata are indexed by side number here, not by pair
					// number.
					String tag = sTags != null && sTags.length > nFiscalTeam ? sTags[nFiscalTeam] : "";
					String handicap = fHandicaps != null && fHandicaps.length > nFiscalTeam ? df1.format(fHandicaps[nFiscalTeam]) : "0";
					String stratum = sStrata != null && sStrata.length > nFiscalTeam ? sStrata[nFiscalTeam] : "";
					sTeams[rankings[nFiscalTeam]] = new String(tournament.getSideName(nFiscalTeam) + ';' +
						tournament.getSideNickname(nFiscalTeam) + ';' +
						s1 + ';' +
						tag + ';' +
						stratum + ';' +
						handicap + ';' +
						df1.format(fteamScores[nFiscalTeam]));
					for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
					{
					// Each board field is the sum of the two team entries' board scores, and is
					// left empty if either holds the sentinel.
					if (ftscoreInfo.fteamScoresForBoards[nBoard][nWinnerTeam1] ==
							banishedscore || (ftscoreInfo.fteamScoresForBoards[nBoard][nWinnerTeam2] == banishedscore))
						sTeams[rankings[nFiscalTeam]] += ";" ;
					else
						sTeams[rankings[nFiscalTeam]] += ";" + df1.format(
							ftscoreInfo.fteamScoresForBoards[nBoard][nWinnerTeam1] +
							ftscoreInfo.fteamScoresForBoards[nBoard][nWinnerTeam2]);
					}
					}
					}
					else
					{
					s1 = "";
					// Four-player teams use the same tie-group and marker scheme as pairs, but
					// over the first half of the pair numbers.
					ArrayList<Float> arrScoresCompList = new ArrayList<Float>();
					ArrayList<Integer> arrPairNumbersCompList = new ArrayList<Integer>();
				
					for(int i = 0; i < _nDualTeams; i++)
					{
					// Only indices 0 up to half the pair count are read, one per team.
					arrScoresCompList.add(tournament.scoreInfo.getScores()[i]);
					arrPairNumbersCompList.add(i);
					}
					
					int[] revReverseRankings = Sort.getReverseSortIndexFloat(arrScoresCompList);
					
					// Position ("\tp\t") and masterpoint ("\tm\t") placeholders are filled in once a tie group is complete
					ArrayList<Integer> positions = new ArrayList<Integer>();
					for(int i = 0; i < revReverseRankings.length; i++)
						{
						int nTeam = arrPairNumbersCompList.get(revReverseRankings[i]);
						positions.add(i+1);

					String nameA;
					String nameB;
					String sz1 = new String("");
					if (tournament.getPairName(nTeam).contains(" & "))
						nameA = tournament.getPairName(nTeam).replaceFirst(" & ", String.valueOf(';'));
					else
						nameA = tournament.getPairName(nTeam) + ";" + String.valueOf(';') + "partner";

					sz1 += nameA + ';';
					// Finds the second pair of the team, half the pair count further on.
					int nCompTeam = nTeam + (session.numberOfPairs / 2);
					if (tournament.getPairName(nCompTeam).contains(" & "))
						nameB = tournament.getPairName(nCompTeam).replaceFirst(" & ", String.valueOf(';'));
					else
						nameB = tournament.getPairName(nCompTeam) + ";" + String.valueOf(';') + "partner";

					sz1 += nameB;
					String tag = sTags != null && sTags.length > nTeam ? sTags[nTeam] : "";
					String handicap = fHandicaps != null && fHandicaps.length > nTeam ? df1.format(fHandicaps[nTeam]) : "0";
					String stratum = sStrata != null && sStrata.length > nTeam ? sStrata[nTeam] : "";
					s1 += "\tp\t" + ';' + tournament.getTeamName(nTeam) +
									';' + tournament.getTeamNickname(nTeam) +
									';' + sz1 + ';' + 
									tag + ';' +
									stratum + ';' +
									handicap + ';' +
					df1.format(ftscoreInfo.scores[nTeam]) + ';';
						
					// As for pairs, England prints each team's per-unit award directly and other
					// countries leave a marker.
					if (aryMasterPointsWithPlayingUnitTypes != null && aryMasterPointsWithPlayingUnitTypes[0].length > 0)
						s1 += aryMasterPointsWithPlayingUnitTypes[0][nTeam];
					else
						s1 += "\tm\t";
								
					for (int nBoard = 0; nBoard < tournament.session.boardOffset; nBoard++)
						s1 += ";";

					for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
					{
					if (ftscoreInfo.fteamScoresForBoards[nBoard][nTeam] == banishedscore)
						s1 += ";";
					else
						s1 += ";" + df1.format(ftscoreInfo.fteamScoresForBoards[nBoard][nTeam]);
					}

					s1 += "\n";


					if (i != revReverseRankings.length - 1 &&
							Scoring.tiedScores(arrScoresCompList.get(revReverseRankings[i]), arrScoresCompList.get(revReverseRankings[i+1])))
					{
							continue;
							}

							// We have group of teams with identical scores, so give tied game treatment to masterpoints
							// and to position given on output
							final int nTiedGameCount = positions.size();

							// Always uses the main position table. There is no alternative-group
							// table and no Scotland round-up here, so each team gets the total
							// divided by the group size, rounded down.
							int nMasterPoints = 0;
							for (int nPos : positions)
							{
								if (aryMasterPoints[0].length > nPos - 1)
									nMasterPoints += aryMasterPoints[0][nPos - 1];
							}

							if (nTiedGameCount > 1)
								{
								s1 = s1.replace("\tp\t", positions.get(0) + "=");
								}
							else
								s1 = s1.replace("\tp\t", "" + positions.get(0));

							int mp = nMasterPoints / nTiedGameCount;
							s1 = s1.replace("\tm\t", "" + mp);
							positions.clear();
						}
						result += s1;
					}

				// Eight-player rows take their position from their slot plus one and carry no "="
				// tie marks.
				if (tournament.session.higherOrderTeamsParameter == 8)
				for(int nload = 0; nload < tournament.session.numberOfSides(); nload += 1)
					if (sTeams[nload] != null)
						result += "" + (nload + 1) + ';' + sTeams[nload] + "\n";

				result += "#Travellers\n";
				result += "NS;EW;NSScore;EWScore;NSPts;EWPts;Contract;Tricks;By;Lead;Auction";
				// When the inner pairs scoring is cross-IMP, two extra per-pair columns are added
				// to every traveller line.
				boolean bXIMPS = ftscoreInfo.pairsScoreInfo != null && ftscoreInfo.pairsScoreInfo.scoringType == PairsScoringType.CROSSIMPSTYPE;
				if (bXIMPS)
					result += ";NSXimps;EWXimps";
				result += "\n";

				for (int nBoard = 0; nBoard < session.numberOfBoards; nBoard++)
				{
					result += "#Board" + ";" + tournament.getBoardName(nBoard + tournament.session.boardOffset) + ";" + "\n";
					
						// Teams travellers do not skip banished results, and they write no "sc"
						// marker.
						for (HandInfo h : tournament.getResultsForBoardSortedByNSPairNumber(nBoard))
					{
						hand = h;
						int nPairBySeat_Board = hand.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
						int nScoreBySeat_Board = hand.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
						
						String sAscii = result;

						sAscii += tournament.getPairNickname(nPairBySeat_Board) + ";" + tournament.getPairNickname(nScoreBySeat_Board) + ";";
						if (hand.nsAdjustment != null && hand.nsAdjustment.type[0] != AdjustmentType.NONETYPE && hand.nsAdjustment.type[0] != AdjustmentType.REVERSETYPE)
							{
							if (hand.nsAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
								sAscii += String.valueOf(hand.nsAdjustment.adjustedScoreList[0][0]) + "%";
							else if (hand.nsAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
								sAscii += String.valueOf(hand.nsAdjustment.adjustedScoreList[0][0]) + "MP";
							else if (hand.nsAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
								sAscii += String.valueOf(hand.nsAdjustment.adjustedScoreList[0][0]) + "IMP";
							else
								sAscii += String.valueOf("A");
							}
						else
							{
							if (hand.nsScore > 0)
								sAscii += String.valueOf(hand.nsScore);
							
							if (hand.nsAdjustment != null && hand.nsAdjustment.type[0] == AdjustmentType.REVERSETYPE)
								{
								sAscii += BrianActivity.activity.getString(R.string.symrot);
								}
							}

						sAscii += ";";

						if (hand.ewAdjustment != null && hand.ewAdjustment.type[0] != AdjustmentType.NONETYPE && hand.ewAdjustment.type[0] != AdjustmentType.REVERSETYPE)
							{
							if (hand.ewAdjustment.type[0] == AdjustmentType.PERCENTTYPE)
								sAscii += String.valueOf(hand.ewAdjustment.adjustedScoreList[0][0]) + "%";
							else if (hand.ewAdjustment.type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE)
								sAscii += String.valueOf(hand.ewAdjustment.adjustedScoreList[0][0]) + "MP";
							else if (hand.ewAdjustment.type[0] == AdjustmentType.WEIGHTEDIMPSTYPE)
								sAscii += String.valueOf(hand.ewAdjustment.adjustedScoreList[0][0]) + "IMP";
							else
								sAscii += "A";
							}
						else
							{
							if (hand.nsScore < 0)
								sAscii += String.valueOf(-hand.nsScore);
							
							if (hand.ewAdjustment != null && hand.ewAdjustment.type[0] == AdjustmentType.REVERSETYPE)
								{
								sAscii += BrianActivity.activity.getString(R.string.symrot);
								}
							}

						sAscii += ";";
						
						// Points come from the per-pair board scores of the teams score info, with
						// empty fields for sentinel values.
						sAscii += (ftscoreInfo.pairScoresForBoards[nBoard][nPairBySeat_Board] == banishedscore ? "" : df1.format(ftscoreInfo.pairScoresForBoards[nBoard][nPairBySeat_Board])) + ';' +
								(ftscoreInfo.pairScoresForBoards[nBoard][nScoreBySeat_Board] == banishedscore ? "" : df1.format(ftscoreInfo.pairScoresForBoards[nBoard][nScoreBySeat_Board])) + ';';

						// Any adjustment other than none or reverse on either axis replaces the
						// contract fields with A values. Completeness is not checked here.
						if ((hand.nsAdjustment != null && hand.nsAdjustment.type[0] != AdjustmentType.NONETYPE && hand.nsAdjustment.type[0] != AdjustmentType.REVERSETYPE) ||
								(hand.ewAdjustment != null && hand.ewAdjustment.type[0] != AdjustmentType.NONETYPE && hand.ewAdjustment.type[0] != AdjustmentType.REVERSETYPE))
							{
							sAscii += "A;A;A;";
							if (bXIMPS)
							sAscii += "A;A;";
							sAscii += "\n";
							}
						else
						{
						// A passed-out board keeps every separator, so the XIMP columns still line
						// up.
						if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
						sAscii += "PO;;;";
						else
						{
						sAscii += getContractPenaltyAbbrev(hand) + ';' + hand.absoluteOutcome.ordinal() + ';' + getDeclarerSeatAbbrev(hand);
						if (hand.ledCard != null)
						sAscii += ";" + hand.getAsciiLeadString();
						else
						sAscii += ";";
						if (hand.auction != null)
						sAscii += ";" + hand.auction.getBridgeWebsString();
						else
						sAscii += ";";
						}

						// The XIMP values come from the inner pairs matrix and are written after
						// the lead and auction fields.
						if (bXIMPS)
						sAscii += ";" +
								df1.format(ftscoreInfo.pairsScoreInfo.matrix[nBoard][nPairBySeat_Board]) + ";" +
								df1.format(ftscoreInfo.pairsScoreInfo.matrix[nBoard][nScoreBySeat_Board]);
						sAscii += "\n";
						}

						result = sAscii;
					}

				}				
			}

		return(result);
		}

	/**
	 * Returns an empty string for a passed-out board and a single seat letter otherwise. It
	 * returns null when declarerSeat matches none of the four seats.
	 */
	public static String getDeclarerSeatAbbrev(HandInfo hand)
		{
		if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
			return(new String(""));
			
		switch (hand.declarerSeat)
			{
			case NORTH:
				return(new String("N"));

			case SOUTH:
				return(new String("S"));

			case EAST:
				return(new String("E"));

			case WEST:
				return(new String("W"));
				}
		return(null);

		}

			/**
			 * The level is the contract level ordinal plus one, followed by the strain letters and
			 * then * or ** for a double or redouble. Ordinal 3 in hearts doubled gives "4H*". A
			 * passed-out board returns "PO", and any other penalty value adds nothing.
			 */
			public static String getContractPenaltyAbbrev(HandInfo hand)
				{
				String s;
				
				if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
					return new String("PO");

				s = String.valueOf(hand.contractLevel.ordinal() + 1);
				switch (hand.trumpSuit)
					{
					case TRUMPSCLUBS:
						s += "C";
						break;

					case TRUMPSDIAMONDS:
						s += "D";
						break;

					case TRUMPSHEARTS:
						s += "H";
						break;

					case TRUMPSSPADES:
						s += "S";
						break;

					case NOTRUMPS:
						s += "NT";
						break;
					}

				switch (hand.penalty)
					{
					case DOUBLED:
						s += "*";
						break;

					case REDOUBLED:
						s += "**";
				}
				return(s);
				}
	}
