/*
 * Builds a plain XML ranking report for a tournament as one string, choosing a layout by the
 * session's playing unit: individuals, pairs or teams. Each layout writes a root element with gt
 * set to IS, PS or TS and the board and round counts from the tournament summary, then an optional
 * event name, then one section of ranked items per winner group, or a Sides section and an All
 * teams section. Items are first built with an empty "<ra />" placeholder and stored in an array
 * indexed by ranking slot. The rank label is filled in afterwards, and the slots are then written
 * out in order.
 */
package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianActivity;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Scoring.TournamentScoreInfo;
import rendaza.com.Scoring.VictoryPointScale;
import rendaza.com.Session;
import rendaza.com.Tournament;
import rendaza.com.TournamentSummary;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class RankingsXML
{
	/**
	 * Returns the whole document. It keeps no state between calls, and a playing unit other than
	 * the three handled gives just "</root>\n".
	 */
	static public String getString(Tournament tournament)
	{
		String s = new String("");
		TournamentSummary ts = tournament.getSummary();
		Session session = tournament.session;
		
		// The formats differ only in fraction digits, all rounding half up. matchPointFormat and
		// impFormat print 0 to 2 digits (57.5 gives "57.5"), imp2Format and vp2Format always print
		// 2 ("57.50"), and vpFormat prints 0 to 1. A bare DecimalFormat uses the default locale's
		// pattern, so grouping and decimal separators follow that locale.
		DecimalFormat matchPointFormat = new DecimalFormat();
		matchPointFormat.setRoundingMode(RoundingMode.HALF_UP);
		matchPointFormat.setMinimumFractionDigits(0);
		matchPointFormat.setMaximumFractionDigits(2);
		DecimalFormat imp2Format = new DecimalFormat();
		imp2Format.setRoundingMode(RoundingMode.HALF_UP);
		imp2Format.setMinimumFractionDigits(2);
		imp2Format.setMaximumFractionDigits(2);
		DecimalFormat impFormat = new DecimalFormat();
		impFormat.setRoundingMode(RoundingMode.HALF_UP);
		impFormat.setMinimumFractionDigits(0);
		impFormat.setMaximumFractionDigits(2);
		DecimalFormat vpFormat = new DecimalFormat();
		vpFormat.setRoundingMode(RoundingMode.HALF_UP);
		vpFormat.setMinimumFractionDigits(0);
		vpFormat.setMaximumFractionDigits(1);
		DecimalFormat vp2Format = new DecimalFormat();
		vp2Format.setRoundingMode(RoundingMode.HALF_UP);
		vp2Format.setMinimumFractionDigits(2);
		vp2Format.setMaximumFractionDigits(2);
		
		if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
		{
			// The root attributes are copied from the TournamentSummary fields unchanged, and the
			// same attribute set is repeated in the pairs and teams branches.
			s += "<root gt=\"IS\" pb=\"" + ts.playedBoards; // IS is from Individual Session
			s += "\" tb=\"" + ts.totalBoards;
			s += "\" tr=\"" + ts.totalRounds;
			s += "\" fipb=\"" + ts.fiPlayedBoards;
			s += "\" fitb=\"" + ts.fiTotalBoards;
			s += "\" falcpb=\"" + ts.falcPlayedBoards;
			s += "\" falctb=\"" + ts.falcTotalBoards;
			s += "\" fir=\"" + ts.firstIncompleteRound;
			s += "\" falcr=\"" + ts.firstAfterLastCompleteRound + "\">";
			s += "\n";
			// The element is left out when the name is null, blank after trimming, or exactly "NN"
			// after trimming; otherwise the untrimmed name goes inside CDATA.
			if (tournament.eventName != null && !tournament.eventName.trim().equals("") && !tournament.eventName.trim().equals("NN"))
				s += "<eventname><![CDATA[" + tournament.eventName + "]]></eventname>\n";
			IndividualTournamentScoreInfo inv = (IndividualTournamentScoreInfo)tournament.scoreInfo;
			inv.getMatrix();
			boolean matchPointsType = false;
			// Both matchpoint scoring types print scores with exactly two decimals; other
			// individual scoring types print 0 to 2.
			if (inv.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || 
					inv.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE)
				matchPointsType = true;

			// Matrix stuff
			String matrix = new String("");
			matrix = new String("<P class=break></P><H2><BR><BR>Matrix</H2>");

			// Loop on winner groups
			for (int ii = 0; ii < tournament.session.numberOfWinners; ii++)
			{
				// Section header
				s += " <section n=\"" + tournament.getWinnerGroupName(ii) + "\">\n";
				// Indexed by ranking slot, not by person, so that writing the array in index order
				// gives ranking order.
				String ss1[] = new String[session.numberOfPersons];

				// Write each ammount scored
				for (int jj = 0; jj < session.numberOfPersons; jj++)
				{
					// Persons outside this winner group, or with a zero denominator, get no item.
					if (session.winnerGroupsForPlayers[jj] != ii || inv.denominatorsForPersons[jj] == 0.0)
					{
						ss1[inv.rankings[jj]] = null;
						continue;
					}
					int rr = inv.rankings[jj];
					String ss2 = new String("  <item>\n   <ra />\n   <no>" + tournament.getPlayerNickname(jj) + "</no>\n   <na>" + tournament.getPersonName(jj) + "</na>\n   <sc>");
					if (matchPointsType)
						ss2 += imp2Format.format(inv.scores[jj]);
					else
						ss2 += impFormat.format(inv.scores[jj]);
					ss2 += "</sc>\n  </item>\n";
					ss1[rr] = new String(ss2);
				}
				
				// Labels are a running count over filled slots within the group, so slots 0, 3 and
				// 5 print ranks 1, 2 and 3; this branch never marks ties with "=".
				int rrr = 0;
				for (int kk = 0; kk < session.numberOfPersons; kk++)
				{
					if (ss1[kk] == null)
						continue;
					String ss2 = ss1[kk];
					s += ss2.replace("<ra />", "<ra>" + ++ rrr + "</ra>");
				}
				s += " </section>\n";
			}
		}
		else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE)
		{
			s += "<root gt=\"PS\" pb=\"" + ts.playedBoards; // PS is from Pairs Session
			s += "\" tb=\"" + ts.totalBoards;
			s += "\" tr=\"" + ts.totalRounds;
			s += "\" fipb=\"" + ts.fiPlayedBoards;
			s += "\" fitb=\"" + ts.fiTotalBoards;
			s += "\" falcpb=\"" + ts.falcPlayedBoards;
			s += "\" falctb=\"" + ts.falcTotalBoards;
			s += "\" fir=\"" + ts.firstIncompleteRound;
			s += "\" falcr=\"" + ts.firstAfterLastCompleteRound + "\">";
			s += "\n";
			if (tournament.eventName != null && !tournament.eventName.trim().equals("") && !tournament.eventName.trim().equals("NN"))
				s += "<eventname><![CDATA[" + tournament.eventName + "]]></eventname>\n";
			PairsTournamentScoreInfo prs = (PairsTournamentScoreInfo)tournament.scoreInfo;
			// Victory points are shown only when the session allows them, a scale is chosen
			// (non-negative) and the score info was computed with that same scale.
			boolean victoryPointsType = 
				tournament.session.isCompatibleWithVictoryPoints()
				&& tournament.session.victoryPointScaleParameter >= 0
				&& prs.victoryPointScale == tournament.session.victoryPointScaleParameter;
			// When paraTournamentIndices is non-null, each pair index maps to a parallel
			// tournament (-1 means this one) and personNumbers gives the pair's number inside that
			// tournament.
			int personNumbers[] = prs.getOriginalPlayerNumbersForPlayers();
			int paraTournamentIndices[] = prs.getParaIndicesForPlayers();
			boolean hasParaTournaments = paraTournamentIndices != null;;
			int mm = prs.scores.length;
			boolean matchPointsType = false;
			if (prs.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE || 
					prs.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE)
				matchPointsType = true;

			// Loop on winner groups
			for (int ii = 0; ii < tournament.session.numberOfWinners; ii++)
			{
				// Section header
				s += " <section n=\"" + tournament.getWinnerGroupName(ii) + "\">\n";
				// Sized for every pair, but only this group's pairs fill slots; the rest stay null
				// and are skipped on output.
				String ss1[] = new String[mm];
				ArrayList<Float> floatScores = new ArrayList<Float>();
				ArrayList<Integer> originalIndices = new ArrayList<Integer>();
				// For the sort, we need to create an array but with only one winner group
				for (int jj = 0; jj < mm; jj++) // iterate pair number
				{
					// Group membership must be read from the session of the tournament the pair
					// belongs to, using its local number lkp.
					Tournament on = tournament;
					if (hasParaTournaments && paraTournamentIndices[jj] != -1)
						on = tournament.parallelTournaments.get(paraTournamentIndices[jj]);
					Session ons = on.session;
					int lkp = jj;
					if (hasParaTournaments)
						lkp = personNumbers[jj];
					if (ons.winnerGroupsForPlayers[lkp] != ii || prs.denominatorsForPairs[jj] == 0.0)
						continue;
					else
					{
						TournamentScoreInfo ti = tournament.scoreInfo;
						// Only this group's qualifying scores are collected, with originalIndices
						// mapping each list position back to the pair index, so ranks restart at 1
						// in each group.
						floatScores.add(victoryPointsType ? ti.getVictoryPointScores()[jj] : ti.getScores()[jj]);
						originalIndices.add(jj);
					}
				}
				// Positions into floatScores in ranking order; entry jj is treated as the (jj+1)th
				// place below.
				int reverseSortIndex[] = Sort.getReverseSortIndexFloat(floatScores);

				// Rankings give the slot of each pair in the output array
				int rrs[];
				// The score info's rankings still decide the output slot, while the printed label
				// comes from the sorted order.
				if (victoryPointsType)
					rrs = prs.getVictoryPointRankings();
				else
					rrs = prs.getRankings();
				
				// Holds the place numbers of the current run of tied scores; only its first value
				// is printed.
				ArrayList<Integer> tiedRankingList = new ArrayList<Integer>();
				for (int jj = 0; jj < reverseSortIndex.length; jj++) // iterate pair number
				{
					int pp = originalIndices.get(reverseSortIndex[jj]); // get the original index
					tiedRankingList.add(jj + 1);
					Tournament on = tournament;
					if (hasParaTournaments && paraTournamentIndices[pp] != -1)
						on = tournament.parallelTournaments.get(paraTournamentIndices[pp]);
					Session ons = on.session;
					int lkp = pp;
					if (hasParaTournaments)
						lkp = personNumbers[pp];
					if (ons.winnerGroupsForPlayers[lkp] != ii || prs.denominatorsForPairs[pp] == 0.0)
					{
						ss1[rrs[pp]] = null;
						continue;
					}
					int rr = rrs[pp];
					// Ampersands in pair names are escaped here; nicknames and other names in this
					// method are written as they are.
					String ss2 = new String("  <item>\n   <ra />\n   <no>" + on.getPairNickname(lkp) + "</no>\n   <na>" + on.getPairName(lkp).replace("&", "&amp;") + "</na>\n   <sc>");
					// Victory point scores print with 0 to 2 decimals taken from the collected
					// list, matchpoints with two, and anything else with 0 to 2 from prs.scores.
					if (victoryPointsType)
						ss2 += matchPointFormat.format(floatScores.get(reverseSortIndex[jj]));
					else if (matchPointsType)
						ss2 += imp2Format.format(prs.scores[pp]);
					else
						ss2 += impFormat.format(prs.scores[pp]);
					ss2 += "</sc>\n  </item>\n";
					ss1[rr] = new String(ss2);

					// A run of ties ends at the last item or when the next score is not tied. For
					// scores 60, 55, 55 and 50, the labels become 1, 2=, 2= and 4.
					if (jj == reverseSortIndex.length - 1 || !Scoring.tiedScores(floatScores.get(reverseSortIndex[jj]), floatScores.get(reverseSortIndex[jj + 1])))
					{
						String replacementString;
						if (tiedRankingList.size() > 1)
							replacementString = "<ra>" + tiedRankingList.get(0) + "=</ra>";
						else
							replacementString = "<ra>" + tiedRankingList.get(0) + "</ra>";
						// Earlier runs have already lost their placeholder, so this replace only
						// affects items of the current run.
						for (int kk = 0; kk < mm; kk++)
						{
							if (ss1[kk] != null)
								ss1[kk] = ss1[kk].replace("<ra />", replacementString);
						}
						tiedRankingList.clear();
					}
				}
				
				// Writing in slot order puts the items in the order of the score info's rankings.
				for (int kk = 0; kk < mm; kk++)
				{
					if (ss1[kk] != null)
						s += ss1[kk];
				}
				s += " </section>\n";
			}
		}
		else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE)
		{
			s += "<root gt=\"TS\" pb=\"" + ts.playedBoards; // TS is from Team Session
			s += "\" tb=\"" + ts.totalBoards;
			s += "\" tr=\"" + ts.totalRounds;
			s += "\" fipb=\"" + ts.fiPlayedBoards;
			s += "\" fitb=\"" + ts.fiTotalBoards;
			s += "\" falcpb=\"" + ts.falcPlayedBoards;
			s += "\" falctb=\"" + ts.falcTotalBoards;
			s += "\" fir=\"" + ts.firstIncompleteRound;
			s += "\" falcr=\"" + ts.firstAfterLastCompleteRound + "\">";
			s += "\n";
			if (tournament.eventName != null && !tournament.eventName.trim().equals("") && !tournament.eventName.trim().equals("NN"))
				s += "<eventname><![CDATA[" + tournament.eventName + "]]></eventname>\n";
			TeamsTournamentScoreInfo crs = (TeamsTournamentScoreInfo) tournament.scoreInfo;
			boolean victoryPointsType = 
				tournament.session.isCompatibleWithVictoryPoints()
				&& tournament.session.victoryPointScaleParameter >= 0
				&& crs.victoryPointScale == tournament.session.victoryPointScaleParameter;

			crs.getMatrix();
			
			// Number of teams
			int mm = session.numberOfPairs >> 1;

			// Sides part:
			if (tournament.session.higherOrderTeamsParameter != 0)
			{
				s += " <section n=\"Sides\">\n";

				int numberOfSides = session.numberOfSides();
				int rrs[];
				float sdl[];
				if (victoryPointsType)
					rrs = crs.getSideVictoryPointRankings();
				else
					rrs = crs.getSideRankingsForSideCount(numberOfSides);

				if (victoryPointsType)
					sdl = crs.getSideVictoryPointScores();
				else
					sdl = crs.getSideScoresForSideCount(numberOfSides);

				DecimalFormat sdf;
				// Victory points on the WBF decimal scale print two fixed decimals, other scales 0
				// to 1, and non-VP side scores 0 to 2.
				if (victoryPointsType)
					sdf = tournament.session.victoryPointScaleParameter == VictoryPointScale.WBFDECIMALSCALE.ordinal() ? vp2Format : vpFormat;
				else
					sdf = impFormat;

				ArrayList<Float> floatScores = new ArrayList<Float>();
				ArrayList<Integer> originalIndices = new ArrayList<Integer>();
				// Sides are not filtered by group or denominator, so every side gets an item.
				for (int jj = 0; jj < numberOfSides; jj++)
				{
					floatScores.add(sdl[jj]);
					originalIndices.add(jj);
				}

				int reverseSortIndex[] = Sort.getReverseSortIndexFloat(floatScores);
				ArrayList<Integer> tiedRankingList = new ArrayList<Integer>();
				String ss1[] = new String[numberOfSides];

				for (int jj = 0; jj < reverseSortIndex.length; jj++)
				{
					int pp = originalIndices.get(reverseSortIndex[jj]);
					tiedRankingList.add(jj + 1);
					int rr = rrs[pp];
					String ss2 = new String("  <item>\n   <ra />\n   <no>" + tournament.getSideNickname(pp) + "</no>\n   <na>" + tournament.getSideName(pp) + "</na>\n   <sc>" + 
							sdf.format(sdl[pp]) + "</sc>\n  </item>\n");
					// Side items are placed by the score info's side rankings, while their labels
					// follow the sorted scores with the same tie marking as the pairs branch.
					ss1[rr] = new String(ss2);
					if (jj == reverseSortIndex.length - 1 || !Scoring.tiedScores(floatScores.get(reverseSortIndex[jj]), floatScores.get(reverseSortIndex[jj + 1])))
					{
						String replacementString;
						if (tiedRankingList.size() > 1)
							replacementString = "<ra>" + tiedRankingList.get(0) + "=</ra>";
						else
							replacementString = "<ra>" + tiedRankingList.get(0) + "</ra>";
						for (int kk1 = 0; kk1 < numberOfSides; kk1++)
						{
							if (ss1[kk1] != null)
								ss1[kk1] = ss1[kk1].replace("<ra />", replacementString);
						}
						tiedRankingList.clear();
					}
				}

				// Write the items
				for (int jj = 0; jj < numberOfSides; jj++)
				{
					if (ss1[jj] != null)
						s += ss1[jj];
				}

				s += " </section>\n";
			}

			// All teams part:
			s += " <section n=\"All teams\">\n";
			
			// Team scores come from the victory point array or the plain score array, following
			// the same VP condition as the sides.
			float tal[];
			if (victoryPointsType)
				tal = crs.getVictoryPointScores();
			else
				tal = crs.getScores();

			// Rank the teams.
			ArrayList<Float> floatScores = new ArrayList<Float>();
			ArrayList<Integer> originalIndices = new ArrayList<Integer>();
			for (int jj = 0; jj < mm; jj++) // Iterate team number
			{
				floatScores.add(tal[jj]);
				originalIndices.add(jj);
			}
			
			int reverseSortIndex[] = Sort.getReverseSortIndexFloat(floatScores);
			// Rankings based on the ordered list:
			int rrs2[] = Sort.getReverseRankingsFloat(floatScores);
			
			ArrayList<Integer> tiedRankingList = new ArrayList<Integer>();
			String ss1[] = new String[mm];

			for (int jj = 0; jj < reverseSortIndex.length; jj++)
			{
				int pp = originalIndices.get(reverseSortIndex[jj]);
				tiedRankingList.add(jj + 1);
				String pairName = tournament.getTeamName(pp);
				// A team without a non-trivial name is named from its two pairs' player names.
				// Each pair name must contain " & " with a player on each side, or the [1] index
				// throws ArrayIndexOutOfBoundsException.
				if (!tournament.hasNonTrivialTeamName(pp))
				{
					// First-name mode keeps the players in order: first pair [0] / [1] - second
					// pair [0] / [1].
					if (tournament.session.boolAbbreviateAsFirstName)
						pairName = BrianActivity.getEffectiveFirstName(tournament.getPairName(pp).split(" & ")[0]) + " / " + 
						BrianActivity.getEffectiveFirstName(tournament.getPairName(pp).split(" & ")[1]) + " - " + 
						BrianActivity.getEffectiveFirstName(tournament.getPairName(tournament.session.numberOfTables + pp).split(" & ")[0]) +
						" / " + BrianActivity.getEffectiveFirstName(tournament.getPairName(tournament.session.numberOfTables + pp).split(" & ")[1]);
					else
						pairName = BrianActivity.getEffectiveSurname(tournament.getPairName(pp).split(" & ")[1]) + " / " + 
								BrianActivity.getEffectiveSurname(tournament.getPairName(pp).split(" & ")[0]) + " - " + 
								BrianActivity.getEffectiveSurname(tournament.getPairName(tournament.session.numberOfTables + pp).split(" & ")[0]) +
								" / " + BrianActivity.getEffectiveSurname(tournament.getPairName(tournament.session.numberOfTables + pp).split(" & ")[1]);
				}
				int rr = rrs2[pp];
				// Here floatScores is indexed by team number, because originalIndices is the
				// identity, so get(pp) is team pp's score; it always prints with 0 to 2 decimals.
				String ss2 = new String("  <item>\n   <ra />\n   <no>" + tournament.getTeamNickname(pp) + "</no>\n   <na>" + pairName + "</na>\n   <sc>" + 
						matchPointFormat.format(floatScores.get(pp)) + "</sc>\n  </item>\n");
				ss1[rr] = new String(ss2);

				if (jj == reverseSortIndex.length - 1 || !Scoring.tiedScores(floatScores.get(reverseSortIndex[jj]), floatScores.get(reverseSortIndex[jj + 1])))
				{
					String replacementString;
					if (tiedRankingList.size() > 1)
						replacementString = "<ra>" + tiedRankingList.get(0) + "=</ra>";
					else
						replacementString = "<ra>" + tiedRankingList.get(0) + "</ra>";
					// As in the other sections, only placeholders of the run just ended remain to
					// be replaced.
					for (int jj1 = 0; jj1 < mm; jj1++)
					{
						if (ss1[jj1] != null)
							ss1[jj1] = ss1[jj1].replace("<ra />", replacementString);
					}
					tiedRankingList.clear();
				}
			}

			for (int jj = 0; jj < mm; jj++)
			{
				if (ss1[jj] != null)
					s += ss1[jj];
			}
			s += " </section>\n";
		}
		// Every branch leaves the root element open, so it is closed once here.
		return s + "</root>\n";
	}
}
