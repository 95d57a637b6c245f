/*
 * Turns a finished tournament's standings into a small XML string whose shape depends on the
 * session's playing unit: individual players, pairs, or teams with optional sides. Each branch
 * reads counts and group membership from the session and scores and rankings from the tournament's
 * score info. Each branch builds item text into an array indexed by ranking place, fills in rank
 * labels, and then appends the items in place order. Rank labels start as a "<ra />" placeholder
 * that is replaced once the item's rank, including any shared rank, is known.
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
import rendaza.com.Session;
import rendaza.com.Tournament;
import rendaza.com.TournamentSummary;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds only static helpers and no state; each call builds a new string from the tournament passed
 * in.
 */
public class ChrisSetzXML {

	/**
	 * Builds the results XML by hand: a root element with played and total board counts and a game
	 * type code (IS, PS or TS), then one section per ranking group of ranked items. Pair names are
	 * escaped; other names are concatenated without escaping. Any other playing unit yields an empty root.
	 */
	public static String getString(Tournament tourn) {
		String rv = new String("");
		TournamentSummary summ = tourn.getSummary();
		Session s = tourn.session;
		// df and df3 print up to two decimals with no trailing zeros (12.0 gives "12", 12.5 gives
		// "12.5"), while df2 always prints two (57.125 gives "57.13" under HALF_UP); separators
		// follow the default locale.
		DecimalFormat df = new DecimalFormat();
		df.setRoundingMode(RoundingMode.HALF_UP);
		df.setMinimumFractionDigits(0);
		df.setMaximumFractionDigits(2);
		DecimalFormat df2 = new DecimalFormat();
		df2.setRoundingMode(RoundingMode.HALF_UP);
		df2.setMinimumFractionDigits(2);
		df2.setMaximumFractionDigits(2);
		DecimalFormat df3 = new DecimalFormat();
		df3.setRoundingMode(RoundingMode.HALF_UP);
		df3.setMinimumFractionDigits(0);
		df3.setMaximumFractionDigits(2);
		if (tourn.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			rv += "<root pb=\"" + summ.playedBoards + "\" tb=\""
					+ summ.totalBoards + "\" gt=\"IS\">\n";
			IndividualTournamentScoreInfo scoreInfo = (IndividualTournamentScoreInfo) tourn.scoreInfo;
			scoreInfo.getMatrix();
			boolean matchpoints = false;

			// Matchpoint scoring, corrected or not, selects df2 so those scores always show two
			// decimals; any other scoring type uses df3.
			if (scoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE
					|| scoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE) {
				matchpoints = true;
			}
			String label = new String("");
			label = "<P class=break></P><H2><BR><BR>Matrix</H2>";

			for (int groupNo = 0; groupNo < tourn.session.numberOfWinners; groupNo++) {
				// Slots are indexed by each person's ranking place, so every rankings value must
				// lie in 0 to numberOfPersons minus one, or the assignment throws.
				String itm[] = new String[s.numberOfPersons];
				rv += " <section n=\"" + tourn.getWinnerGroupName(groupNo)
						+ "\">\n";
				// Only persons in this winner group with a nonzero denominator get an item; for
				// any other person the slot at that person's place is set to null.
				for (int i = 0; i < s.numberOfPersons; i++) {
					if ((s.winnerGroupsForPlayers[i] == groupNo)
							&& (scoreInfo.denominatorsForPersons[i] != 0)) {
						int place = scoreInfo.rankings[i];
						itm[place] = "  <item>\n   <ra />\n   <no>"
								+ tourn.getPlayerNickname(i) + "</no>\n"
								+ "   <na>" + tourn.getPersonName(i)
								+ "</na>\n   <sc>"
								+ (matchpoints ? df2.format(scoreInfo.scores[i])
										: df3.format(scoreInfo.scores[i]))
								+ "</sc>\n" + "  </item>\n";
						itm[place] = new String(itm[place]);
					} else {
						itm[scoreInfo.rankings[i]] = null;
					}
				}
				// Ranks are numbered by walking filled places in order, so individuals never get a
				// shared "=" rank: if places 0, 2 and 3 are filled, they are labelled 1, 2 and 3.
				int curRank = 0;
				for (int i = 0; i < s.numberOfPersons; i++) {
					if (itm[i] != null) {
						itm[i] = itm[i].replace("<ra />", "<ra>"
								+ (++curRank) + "</ra>");
						rv += itm[i];
					}
				}
				rv += " </section>\n";
			}
		} else if (tourn.session.playingUnit == PlayingUnitType.PAIRTYPE) {
			rv += "<root pb=\"" + summ.playedBoards + "\" tb=\""
					+ summ.totalBoards + "\" gt=\"PS\">\n";
			PairsTournamentScoreInfo scoreInfo = (PairsTournamentScoreInfo) tourn.scoreInfo;
			scoreInfo.getMatrix();
			boolean matchpoints = false;

			if ((scoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE)
					|| (scoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE)) {
				matchpoints = true;
			}

			for (int groupNo = 0; groupNo < tourn.session.numberOfWinners; groupNo++) {

				int numPairs = s.numberOfPairs;

				String itm[] = new String[numPairs];
				rv += " <section n=\"" + tourn.getWinnerGroupName(groupNo)
						+ "\">\n";
				// scores holds the qualifying pairs' scores, and sources maps each position in
				// that list back to the pair number, because the sort below returns list
				// positions, not pair numbers.
				ArrayList<Float> scores = new ArrayList<Float>();
				ArrayList<Integer> sources = new ArrayList<Integer>();

				for (int table = 0; table < s.numberOfPairs; table++) {
					if ((s.winnerGroupsForPlayers[table] == groupNo)
							&& (scoreInfo.denominatorsForPairs[table] != 0)) {
						scores.add(tourn.scoreInfo.getScores()[table]);
						sources.add(table);
					}
				}
				// The loop below reads result in order and compares each entry only with the next
				// one, so tied scores are grouped only when they sit next to each other in this
				// order.
				int[] result = Sort.getReverseSortIndexFloat(scores);
				ArrayList<Integer> ties = new ArrayList<Integer>();

				for (int i = 0; i < result.length; i++) {
					int pair = sources.get(result[i]);

					// ties collects the 1-based positions of the current run of tied scores; the
					// first of them becomes the run's shared rank.
					ties.add(i + 1);
					if (!(s.winnerGroupsForPlayers[pair] == groupNo)
							|| scoreInfo.denominatorsForPairs[pair] == 0) {
						itm[scoreInfo.rankings[pair]] = null;
						continue;
					}
					int place = scoreInfo.rankings[pair];
					itm[place] = "  <item>\n   <ra />\n   <no>"
							+ xmlEscape(tourn.getPairNickname(pair)) + "</no>\n"
							+ "   <na>" + xmlEscape(tourn.getPairName(pair))
							+ "</na>\n   <sc>"
							+ (matchpoints ? df2.format(scoreInfo.scores[pair])
									: df3.format(scoreInfo.scores[pair]))
							+ "</sc>\n" + "  </item>\n";
					itm[place] = new String(itm[place]);
					// The end-of-list test comes first so result[i + 1] is never read past the
					// end; a run closes when the next score is not tied under Scoring.tiedScores.
					if ((i == result.length - 1)
							|| (!Scoring.tiedScores(
									scores.get(result[i]).floatValue(), scores
											.get(result[i + 1]).floatValue()))) {
						// end of a run of tied scores: give them all the shared rank
						String newrank;
						// Scores 60, 55, 55 and 50 give runs {1}, {2, 3} and {4}, which are
						// labelled "1", "2=", "2=" and "4".
						if (ties.size() > 1)
							newrank = "<ra>" + ties.get(0) + "=</ra>";
						else
							newrank = "<ra>" + ties.get(0) + "</ra>";
						// Items from earlier runs have already lost their placeholder, so this
						// pass relabels only items created since the last run closed.
						for (int j = 0; j < numPairs; j++) {
							if (itm[j] != null) {
								itm[j] = itm[j].replace("<ra />", newrank);
							}
						}
						ties.clear();
					}
				}
				// Output follows ranking place, not the order of the sort, so the place array
				// decides the printed sequence.
				for (int i = 0; i < s.numberOfPairs; i++) {
					if (itm[i] != null) {
						rv += itm[i];
					}
				}
				rv += " </section>\n";
			}
		} else if (tourn.session.playingUnit == PlayingUnitType.TEAMTYPE) {
			rv += "<root pb=\"" + summ.playedBoards + "\" tb=\""
					+ summ.totalBoards + "\" gt=\"TS\">\n";
			TeamsTournamentScoreInfo scoreInfo = (TeamsTournamentScoreInfo) tourn.scoreInfo;
			scoreInfo.getMatrix();
			// Each team takes two pair slots, so 16 pairs give 8 teams.
			int numTeams = s.numberOfPairs >> 1;
			// The Sides section is written only when higherOrderTeamsParameter is nonzero, and it
			// lists every side with no group or denominator filter.
			if (tourn.session.higherOrderTeamsParameter != 0) {
				int numSides = tourn.session.numberOfSides();

				int[] sideRankings = scoreInfo
						.getSideRankingsForSideCount(numSides);
				float[] sideScores = scoreInfo
						.getSideScoresForSideCount(numSides);
				rv += " <section n=\"Sides\">\n";
				ArrayList<Float> scores = new ArrayList<Float>();
				ArrayList<Integer> sources = new ArrayList<Integer>();

				for (int side = 0; side < numSides; side++) {
					scores.add(sideScores[side]);
					sources.add(side);
				}
				int[] result = Sort.getReverseSortIndexFloat(scores);
				String itm[] = new String[numSides];

				ArrayList<Integer> ties = new ArrayList<Integer>();

				for (int i = 0; i < result.length; i++) {
					int side = sources.get(result[i]);
					ties.add(i + 1);
					// Sides are placed by sideRankings, while tie labels come from the sorted
					// score order, using the same run logic as the pairs branch.
					int place = sideRankings[side];
					itm[place] = "  <item>\n   <ra />\n   <no>"
							+ tourn.getSideNickname(side) + "</no>\n" + "   <na>"
							+ tourn.getSideName(side) + "</na>\n   <sc>"
							+ df.format(sideScores[side]) + "</sc>\n" + "  </item>\n";
					itm[place] = new String(itm[place]);

					if ((i == result.length - 1)
							|| (!Scoring.tiedScores(
									scores.get(result[i]).floatValue(), scores
											.get(result[i + 1]).floatValue()))) {
						// end of a run of tied scores: give them all the shared rank
						String newrank;
						if (ties.size() > 1)
							newrank = "<ra>" + ties.get(0) + "=</ra>";
						else
							newrank = "<ra>" + ties.get(0) + "</ra>";

						for (int j = 0; j < numSides; j++) {
							if (itm[j] != null) {
								itm[j] = itm[j].replace("<ra />", newrank);
							}
						}
						ties.clear();
					}
				}
				for (int i = 0; i < numSides; i++) {
					if (itm[i] != null) {
						rv += itm[i];
					}
				}
				rv += " </section>\n";
			}

			// Display the players/teams
			rv += " <section n=\"All teams\">\n";
			// The All teams section is always written once, covering every team, with no
			// winner-group split and no denominator check.
			ArrayList<Float> scores = new ArrayList<Float>();
			ArrayList<Integer> sources = new ArrayList<Integer>();

			for (int team = 0; team < numTeams; team++) {
				scores.add(tourn.scoreInfo.getScores()[team]);
				sources.add(team);
			}
			int[] result = Sort.getReverseSortIndexFloat(scores);
			String itm[] = new String[numTeams];

			ArrayList<Integer> ties = new ArrayList<Integer>();

			for (int i = 0; i < result.length; i++) {
				int team = sources.get(result[i]);
				ties.add(i + 1);
				// The team name is the default; if it is not a non-trivial name, it is built from
				// pair team and pair team plus numberOfTables, each assumed to read "X & Y".
				String team_nickname = tourn.getTeamName(team);
				if (!tourn.hasNonTrivialTeamName(team)) {
					// The first-name form reads F(X1) / F(Y1) - F(X2) / F(Y2); the surname form
					// below swaps the order within the first pair only, giving S(Y1) / S(X1) -
					// S(X2) / S(Y2).
					if (tourn.session.boolAbbreviateAsFirstName) {
						team_nickname = BrianActivity
								.getEffectiveFirstName(tourn.getPairName(team)
										.split(" & ")[0])
								+ " / "
								+ BrianActivity.getEffectiveFirstName(tourn
										.getPairName(team).split(" & ")[1])
								+ " - "
								+ BrianActivity
										.getEffectiveFirstName(tourn
												.getPairName(
														team
																+ tourn.session.numberOfTables)
												.split(" & ")[0])
								+ " / "
								+ BrianActivity
										.getEffectiveFirstName(tourn
												.getPairName(
														team
																+ tourn.session.numberOfTables)
												.split(" & ")[1]);
					} else {
						// Each split on " & " must yield at least two parts; a pair name without
						// that separator makes index 1 throw.
						team_nickname = BrianActivity
								.getEffectiveSurname(tourn.getPairName(team)
										.split(" & ")[1])
								+ " / "
								+ BrianActivity.getEffectiveSurname(tourn
										.getPairName(team).split(" & ")[0])
								+ " - "
								+ BrianActivity
										.getEffectiveSurname(tourn
												.getPairName(
														team
																+ tourn.session.numberOfTables)
												.split(" & ")[0])
								+ " / "
								+ BrianActivity
										.getEffectiveSurname(tourn
												.getPairName(
														team
																+ tourn.session.numberOfTables)
												.split(" & ")[1]);
					}
				}
				int place = scoreInfo.rankings[team];
				// The no element carries the team nickname and na carries the name chosen above;
				// neither is escaped here, unlike the pair fields.
				itm[place] = "  <item>\n   <ra />\n   <no>"
						+ tourn.getTeamNickname(team) + "</no>\n" + "   <na>"
						+ team_nickname + "</na>\n   <sc>"
						+ df.format(scoreInfo.scores[team]) + "</sc>\n" + "  </item>\n";

				itm[place] = new String(itm[place]);
				if ((i == result.length - 1)
						|| (!Scoring.tiedScores(
								scores.get(result[i]).floatValue(), scores
										.get(result[i + 1]).floatValue()))) {
					// end of a run of tied scores: give them all the shared rank

					String newrank;
					if (ties.size() > 1)
						newrank = "<ra>" + ties.get(0) + "=</ra>";
					else
						newrank = "<ra>" + ties.get(0) + "</ra>";

					for (int j = 0; j < numTeams; j++) {
						if (itm[j] != null) {
							itm[j] = itm[j].replace("<ra />", newrank);
						}
					}
					ties.clear();
				}
			}
			for (int i = 0; i < numTeams; i++) {
				if (itm[i] != null) {
					rv += itm[i];
				}
			}
			rv += " </section>\n";
		}
		// If the playing unit matches no branch, rv is still empty and only the closing root tag
		// is returned.
		return rv + "</root>\n";
	}

	/**
	 * Ampersands are replaced first so the entities added for angle brackets are not escaped
	 * again: "A&B<C" becomes "A&amp;B&lt;C". Quotes are left as they are, which suffices for
	 * element text; a null input is returned unchanged.
	 */
	private static String xmlEscape(String text) {
		if (text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

}
