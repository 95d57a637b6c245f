/*
 * Builds the whole USEBIO file as one string in a single pass. The shorter usebioWithParameters
 * picks a country from the USEBIOType and hands over to the full overload. That overload reads the
 * session's playing unit to choose the score arrays, the event type and the participant element
 * names, and works out master points before writing. It then writes the participants of each
 * winner group, ranked with shared places, and one traveller per board. playerElements writes each
 * player's name and ids, and escape guards the caller texts and names written into elements.
 */
package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SBUMPScale;
import com.synetro.bridgecore.Enum.ScoreMetric;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.USEBIOType;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianDB;
import rendaza.com.Scoring.EBU.Masterpoints;
import rendaza.com.Scoring.EBU.Stratification;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Session;
import rendaza.com.Tournament;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Writes a tournament's results as USEBIO 1.2 XML (the public results-exchange format): the club,
 * then one EVENT holding the ranked PARTICIPANTS of each winner group and a BOARD of
 * TRAVELLER_LINEs per board. The texts passed in (often placeholder words that the server
 * replaces later) are written as given. Master points are worked out with the EBU rules for
 * England and the SBU rules for Scotland; other countries get none.
 */
public class USEBIOGenerator
{
	// Score value that marks a missing or banished result
	private static final float banishedscore = -200001.0F;

	/**
	 * The body's own country decides the master points: Scotland for the SBU, England otherwise.
	 */
	public static String usebioWithParameters(Tournament tournament, String eventName, String clubName, String clubId,
			String date, String masterpointsSectionCount, String masterpointsTotal, String masterpointTiers, String event,
			String cardUsed, String mpAgreement, String directorName, String directorPhone, String directorEmail,
			String comment, Hashtable<String, String> nationalIds, Hashtable<String, String> clubIds, USEBIOType type,
			String encoding)
	{
		// Only SBU selects Scotland; EBU and BRIDGEWEBS both fall to England, so a BridgeWebs file
		// carries EBU master points.
		return usebioWithParameters(tournament, eventName, clubName, clubId, date, masterpointsSectionCount,
				masterpointsTotal, masterpointTiers, event, cardUsed, mpAgreement, directorName, directorPhone,
				directorEmail, comment, nationalIds, clubIds, type, encoding,
				type == USEBIOType.SBU ? BridgeCountry.SCOTLAND : BridgeCountry.ENGLAND);
	}

	/**
	 * The id tables map a player's name to an id and may be null. The P2P charge code goes into
	 * CHARGE_CODE and the master point agreement into MASTER_POINT_TYPE; the format has no element
	 * for the other event texts.
	 */
	public static String usebioWithParameters(Tournament tournament, String eventName, String clubName, String clubId,
			String date, String masterpointsSectionCount, String masterpointsTotal, String masterpointTiers, String event,
			String cardUsed, String mpAgreement, String directorName, String directorPhone, String directorEmail,
			String comment, Hashtable<String, String> nationalIds, Hashtable<String, String> clubIds, USEBIOType type,
			String encoding, BridgeCountry country)
	{
		// The session gives the unit type, the counts and the winner groups; the tournament's
		// metric decides which score elements appear for participants and travellers.
		Session session = tournament.session;
		PlayingUnitType unit = session.playingUnit;
		ScoreMetric metric = tournament.getScoringMetric();
		// Numbers are written half-up to at most two decimals, with no forced fraction and no
		// grouping: 12.0 becomes "12", and 1234.5 is written "1234.5", never "1,234.5".
		DecimalFormat df = new DecimalFormat();
		df.setRoundingMode(RoundingMode.HALF_UP);
		df.setMinimumFractionDigits(0);
		df.setMaximumFractionDigits(2);
		df.setGroupingUsed(false);

		// Units are persons, pairs or teams; a person or pair with no scored boards (a zero
		// denominator) is left out of the rankings.
		int units, groups = session.numberOfWinners;
		// One value per unit index; in a matchpoint event this value is the one written as
		// PERCENTAGE below.
		float[] scores = tournament.scoreInfo.getScores();
		float[] matchPoints = null, denominators = null;
		String eventType;
		// The casts rely on scoreInfo being the score info of the session's unit type; a wrong
		// pairing fails here with a ClassCastException.
		if (unit == PlayingUnitType.INDIVIDUALTYPE)
		{
			IndividualTournamentScoreInfo inv = (IndividualTournamentScoreInfo) tournament.scoreInfo;
			units = session.numberOfPersons;
			matchPoints = inv.matchPointsForPersons;
			denominators = inv.denominatorsForPersons;
			eventType = "INDIVIDUAL";
		}
		else if (unit == PlayingUnitType.PAIRTYPE)
		{
			PairsTournamentScoreInfo prs = (PairsTournamentScoreInfo) tournament.scoreInfo;
			units = session.numberOfPairs;
			matchPoints = prs.matchPointsForPairs;
			denominators = prs.denominatorsForPairs;
			// Matchpoints give MP_PAIRS and aggregate gives AGGREGATE_PAIRS; any other metric is
			// Butler or cross-IMP pairs, chosen by the pairs scoring type.
			eventType = metric == ScoreMetric.MATCHPOINTS ? "MP_PAIRS" : metric == ScoreMetric.AGGREGATE ? "AGGREGATE_PAIRS"
					: prs.scoringType == PairsScoringType.BUTLERIMPSTYPE ? "BUTLER_PAIRS" : "CROSS_IMP_PAIRS";
		}
		else
		{
			// A team is two pairs, so 8 pairs make 4 teams, ranked in one list. matchPoints and
			// denominators stay null for teams, which is why the loops below test for TEAMTYPE or
			// null before touching them.
			units = session.numberOfPairs >> 1;
			groups = 1;
			eventType = "TEAMS_OF_FOUR";
		}

		float[] unitMasterPoints = null;
		int[] placeMasterPoints = null;
		// England takes row 0 of the EBU awards, one value per unit index; Scotland takes row 0 of
		// the SBU club-scale table, one value per place. The SBU size is the persons for
		// individuals, the pairs less any odd pair for a one-winner pairs event (9 pairs with an
		// odd pair give 8), and the full tables otherwise.
		if (country == BridgeCountry.ENGLAND)
			unitMasterPoints = Masterpoints.getBlackGreenGoldBlueMasterPointsForPlayingUnits(tournament,
					Stratification.getStratificationInfoFromTournament(tournament))[0];
		else if (country == BridgeCountry.SCOTLAND)
			placeMasterPoints = rendaza.com.Scoring.SBU.Masterpoints.getBlackRedMasterPoints(unit, session.numberOfWinners,
					unit == PlayingUnitType.INDIVIDUALTYPE ? session.numberOfPersons
					: unit == PlayingUnitType.PAIRTYPE && session.numberOfWinners < 2 ? session.numberOfPairs - (session.boolOddPair ? 1 : 0)
					: session.getNumberOfFullTables(), session.numberOfBoards, SBUMPScale.CLUBSCALE)[0];

		// The encoding only labels the XML declaration; the string returned is not encoded here,
		// so the caller must write it out in that same encoding.
		String s = "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n<USEBIO Version=\"1.2\">\n";
		s += " <CLUB>\n  <CLUB_NAME>" + escape(clubName) + "</CLUB_NAME>\n  <CLUB_ID_NUMBER>" + escape(clubId) + "</CLUB_ID_NUMBER>\n </CLUB>\n";
		s += " <EVENT EVENT_TYPE=\"" + eventType + "\">\n  <EVENT_DESCRIPTION>" + escape(eventName) + "</EVENT_DESCRIPTION>\n";
		s += "  <DATE>" + escape(date) + "</DATE>\n  <BOARDS_PLAYED>" + session.numberOfBoards + "</BOARDS_PLAYED>\n";
		// WINNER_TYPE is 1 for teams and the session's number of winners otherwise; DIRECTION is
		// written only when it is 2.
		s += "  <WINNER_TYPE>" + groups + "</WINNER_TYPE>\n  <MASTER_POINT_TYPE>" + escape(mpAgreement) + "</MASTER_POINT_TYPE>\n";
		s += "  <CHARGE_CODE>" + escape(cardUsed) + "</CHARGE_CODE>\n  <PARTICIPANTS>\n";

		// Each group is ranked on its own, so places restart at 1 in each group.
		for (int group = 0; group < groups; group++)
		{
			ArrayList<Float> groupScores = new ArrayList<Float>();
			ArrayList<Integer> groupUnits = new ArrayList<Integer>();
			for (int u = 0; u < units; u++)
			{
				// Teams keep every unit. A person or pair goes in only when it sits in this winner
				// group and has a nonzero denominator, so a pair with no scored boards gets no
				// place.
				if (unit != PlayingUnitType.TEAMTYPE && (session.winnerGroupsForPlayers[u] != group || denominators[u] == 0))
					continue;
				groupScores.add(scores[u]);
				groupUnits.add(u);
			}
			// order holds indices into groupScores; its first entry is given place 1, so it must
			// run from the best score down.
			int[] order = Sort.getReverseSortIndexFloat(groupScores);

			// A run of tied scores shares the place of its first member, marked "=", and shares
			// out the master points of the places it covers.
			for (int first = 0, last; first < order.length; first = last + 1)
			{
				// Extend the run while neighbours tie: scores 62, 55, 55, 48 give runs 0..0, 1..2
				// and 3..3, written as places 1, 2=, 2= and 4.
				last = first;
				while (last + 1 < order.length && Scoring.tiedScores(groupScores.get(order[last]), groupScores.get(order[last + 1])))
					last++;
				// shared stays 0 when there is no place table or the run starts past its end, and
				// then no MASTER_POINTS element is written.
				int runLength = last - first + 1, shared = 0;
				if (placeMasterPoints != null && first < placeMasterPoints.length)
				{
					// As the Scottish BridgeWebs awards: a share is rounded up, and a run whose
					// lower places carry nothing gives each member the first place's points.
					int pooled = 0;
					for (int place = first; place <= last && place < placeMasterPoints.length; place++)
						pooled += placeMasterPoints[place];
					// With places worth 10, 6 and 4, a tie for first pools 16 and gives each of
					// the two (16+1)/2 = 8; a pool of 15 would give 8 each, rounded up. With 10, 0
					// and 0, the pool equals the first place's 10, so each member gets 10.
					shared = (runLength > 1 && pooled == placeMasterPoints[first]) ? pooled : (pooled + runLength - 1) / runLength;
				}

				for (int k = first; k <= last; k++)
				{
					// order[k] indexes groupUnits, which maps back to the unit's index in the
					// session-wide arrays.
					int u = groupUnits.get(order[k]);
					String element = unit == PlayingUnitType.INDIVIDUALTYPE ? "PLAYER" : unit == PlayingUnitType.PAIRTYPE ? "PAIR" : "TEAM";
					s += "   <" + element + ">\n";
					if (unit == PlayingUnitType.INDIVIDUALTYPE)
						s += "    <PLAYER_NUMBER>" + escape(tournament.getPlayerNickname(u)) + "</PLAYER_NUMBER>\n";
					else if (unit == PlayingUnitType.PAIRTYPE)
						s += "    <PAIR_NUMBER>" + escape(tournament.getPairNickname(u)) + "</PAIR_NUMBER>\n"
								+ (groups == 2 ? "    <DIRECTION>" + (group == 0 ? "NS" : "EW") + "</DIRECTION>\n" : "");
					else
						s += "    <TEAM_NUMBER>" + escape(tournament.getTeamNickname(u)) + "</TEAM_NUMBER>\n    <TEAM_NAME>"
								+ escape(tournament.getTeamName(u)) + "</TEAM_NAME>\n";
					// The place is the run's first position plus one, with "=" added for any run
					// of two or more.
					s += "    <PLACE>" + (first + 1) + (runLength > 1 ? "=" : "") + "</PLACE>\n";
					// In a matchpoint event the raw match point total is written as TOTAL_SCORE
					// beside the percentage; teams have no matchPoints and write their score
					// alone.
					if (metric == ScoreMetric.MATCHPOINTS && matchPoints != null)
						s += "    <TOTAL_SCORE>" + df.format(matchPoints[u]) + "</TOTAL_SCORE>\n    <PERCENTAGE>" + df.format(scores[u]) + "</PERCENTAGE>\n";
					else
						s += "    <TOTAL_SCORE>" + df.format(scores[u]) + "</TOTAL_SCORE>\n";
					// England's per-unit value is used when its array covers u; otherwise the
					// run's share is used, which is 0 outside Scotland.
					float masterPoints = unitMasterPoints != null && unitMasterPoints.length > u ? unitMasterPoints[u] : shared;
					// A zero award leaves out the whole MASTER_POINTS element.
					if (masterPoints > 0)
						s += "    <MASTER_POINTS>\n     <MASTER_POINTS_AWARDED>" + df.format(masterPoints) + "</MASTER_POINTS_AWARDED>\n    </MASTER_POINTS>\n";

					if (unit == PlayingUnitType.INDIVIDUALTYPE)
						s += playerElements(tournament.getPersonName(u), nationalIds, clubIds, "    ");
					else
					{
						// A pair name is split on " & " into players. A team joins pair u with
						// pair u plus half the pairs (with 8 pairs, team 1 is pairs 1 and 5),
						// giving four players.
						String players = tournament.getPairName(u);
						if (unit == PlayingUnitType.TEAMTYPE)
							players += " & " + tournament.getPairName(u + (session.numberOfPairs >> 1));
						for (String player : players.split(" & "))
							s += "    <PLAYER>\n" + playerElements(player, nationalIds, clubIds, "     ") + "    </PLAYER>\n";
					}
					s += "   </" + element + ">\n";
				}
			}
		}
		s += "  </PARTICIPANTS>\n";

		// matrix is indexed by board, then by person or pair.
		float[][] matrix = tournament.scoreInfo.getMatrix();
		// Aggregate events have no per-line points element, so only the contract and score appear
		// on their travellers.
		String points = metric == ScoreMetric.MATCHPOINTS ? "MATCH_POINTS" : metric == ScoreMetric.IMPS ? "IMPS" : null;
		for (int board = 0; board < session.numberOfBoards; board++)
		{
			// boardOffset turns the session's board index into the tournament's board for its
			// name.
			s += "  <BOARD>\n   <BOARD_NUMBER>" + escape(tournament.getBoardName(board + session.boardOffset)) + "</BOARD_NUMBER>\n";
			// Results are listed in North person order for individuals and in NS pair order
			// otherwise.
			HandInfo[] hands = unit == PlayingUnitType.INDIVIDUALTYPE ? tournament.getResultsForBoardSortedByNPersonNumber(board)
					: tournament.getResultsForBoardSortedByNSPairNumber(board);
			for (HandInfo hand : hands)
			{
				// A line with both sides banished has nothing to report; one banished side keeps
				// the line, with only the other side's points.
				if (hand.isBanished(Axis.NORTHSOUTH) && hand.isBanished(Axis.EASTWEST))
					continue;
				s += "   <TRAVELLER_LINE>\n";
				float nsPoints, ewPoints;
				if (unit == PlayingUnitType.INDIVIDUALTYPE)
				{
					// An individual's NS points are read at North's person index and EW points at
					// East's, so North and East stand for their sides.
					int north = hand.getPersonNumberWhoPlayedSeat(Seat.NORTH), east = hand.getPersonNumberWhoPlayedSeat(Seat.EAST);
					s += "    <NORTH_PLAYER_NUMBER>" + escape(tournament.getPlayerNickname(north)) + "</NORTH_PLAYER_NUMBER>\n"
							+ "    <EAST_PLAYER_NUMBER>" + escape(tournament.getPlayerNickname(east)) + "</EAST_PLAYER_NUMBER>\n"
							+ "    <SOUTH_PLAYER_NUMBER>" + escape(tournament.getPlayerNickname(hand.getPersonNumberWhoPlayedSeat(Seat.SOUTH))) + "</SOUTH_PLAYER_NUMBER>\n"
							+ "    <WEST_PLAYER_NUMBER>" + escape(tournament.getPlayerNickname(hand.getPersonNumberWhoPlayedSeat(Seat.WEST))) + "</WEST_PLAYER_NUMBER>\n";
					nsPoints = matrix[board][north];
					ewPoints = matrix[board][east];
				}
				else
				{
					int ns = hand.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH), ew = hand.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
					s += "    <NS_PAIR_NUMBER>" + escape(tournament.getPairNickname(ns)) + "</NS_PAIR_NUMBER>\n"
							+ "    <EW_PAIR_NUMBER>" + escape(tournament.getPairNickname(ew)) + "</EW_PAIR_NUMBER>\n";
					// Teams read per-pair board points from the teams score info, indexed by the
					// pair that played, after any pair change.
					if (unit == PlayingUnitType.TEAMTYPE)
					{
						TeamsTournamentScoreInfo crs = (TeamsTournamentScoreInfo) tournament.scoreInfo;
						nsPoints = crs.pairScoresForBoards[board][ns];
						ewPoints = crs.pairScoresForBoards[board][ew];
					}
					else
					{
						nsPoints = matrix[board][ns];
						ewPoints = matrix[board][ew];
					}
				}
				// An adjusted or unfinished result has no contract to show, only its points.
				if (hand.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())
				{
					// A passed-out board has no declarer, lead or tricks, so only PASS and its
					// score are written.
					if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
						s += "    <CONTRACT>PASS</CONTRACT>\n";
					else
						s += "    <CONTRACT>" + BridgeWebs.getContractPenaltyAbbrev(hand).replace('*', 'x') + "</CONTRACT>\n"
								+ "    <PLAYED_BY>" + BridgeWebs.getDeclarerSeatAbbrev(hand) + "</PLAYED_BY>\n"
								+ (!hand.getAsciiLeadString().isEmpty() ? "    <LEAD>" + hand.getAsciiLeadString() + "</LEAD>\n" : "")
								+ "    <TRICKS>" + hand.absoluteOutcome.ordinal() + "</TRICKS>\n";
					// The score written is the stored NS table score, not the effective score
					// after adjustments.
					s += "    <SCORE>" + hand.nsScore + "</SCORE>\n";
				}
				// A side whose value is the missing-result mark (-200001, the same value the
				// adjustment tests expect) gets no points element.
				if (points != null && nsPoints != banishedscore)
					s += "    <NS_" + points + ">" + df.format(nsPoints) + "</NS_" + points + ">\n";
				if (points != null && ewPoints != banishedscore)
					s += "    <EW_" + points + ">" + df.format(ewPoints) + "</EW_" + points + ">\n";
				s += "   </TRAVELLER_LINE>\n";
			}
			s += "  </BOARD>\n";
		}
		// The body is built as one growing string, so the whole document is held in memory until
		// it is returned.
		return s + " </EVENT>\n</USEBIO>\n";
	}

	/**
	 * A player's name and the ids the tables hold for it; a name the tables list more than once
	 * gets no id.
	 */
	private static String playerElements(String name, Hashtable<String, String> nationalIds, Hashtable<String, String> clubIds, String indent)
	{
		// Names are trimmed before lookup, so a player split from "A & B" with stray spaces still
		// finds its ids.
		String s = indent + "<PLAYER_NAME>" + escape(name.trim()) + "</PLAYER_NAME>\n";
		String id = nationalIds == null ? null : nationalIds.get(name.trim());
		if (id != null && !id.equals(BrianDB.multiValue))
			s += indent + "<NATIONAL_ID_NUMBER>" + escape(id) + "</NATIONAL_ID_NUMBER>\n";
		id = clubIds == null ? null : clubIds.get(name.trim());
		if (id != null && !id.equals(BrianDB.multiValue))
			s += indent + "<CLUB_ID_NUMBER>" + escape(id) + "</CLUB_ID_NUMBER>\n";
		return s;
	}

	private static String escape(String text)
	{
		// "&" is replaced first so that the "&lt;" and "&gt;" made after it are not escaped a
		// second time; null becomes an empty element.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
