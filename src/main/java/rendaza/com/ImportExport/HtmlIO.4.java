package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.infos.HandInfo;
import rendaza.com.PairPosition;
import rendaza.com.PersonPosition;
import rendaza.com.Tournament;

/**
  *
	* Class used to do HTML input/output
	*
	*/

public class HtmlIO {

	//////////////
	//
	//	Methods
	//
	//////////////

	
	/**
	  *
		* getDeclarerSeatAbbrev method (static)
		* Declarer seat is a Seat.
		* Convert it to string..
		* @param HandInfo hand : hand info
		* 
		* return : String (empty when passed out)
		*/

	static public String getDeclarerSeatAbbrev(HandInfo hand) {

		// A passed-out hand has no declarer and yields an empty string rather than null. Only a
		// seat outside the four cases yields null.
		if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
			return new String("");

		switch (hand.declarerSeat) {
			case NORTH :
				return new String("N");
			case SOUTH :
				return new String("S");
			case EAST :
				return new String("E");
			case WEST :
				return new String("W");
			default :
				return null;
		}// switch
	}

	/**
	  *
		* getContractPenaltyAbbrev method (static)
		* Convert contract & penalty to string
		* @param HandInfo hand : hand info
		* 
		* return : String
		*/

	static public String getContractPenaltyAbbrev(HandInfo hand) {

		if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
			return new String("PO");        // passed out

		// The level enum is zero-based, so ordinal 0 prints as "1". For example, ordinal 3 with
		// spades redoubled gives "4S**", and ordinal 2 with no trumps undoubled gives "3NT".
		String str = String.valueOf(hand.contractLevel.ordinal()+1);

		switch (hand.trumpSuit) {
			case TRUMPSCLUBS :
				str += "C";
				break;
			case TRUMPSDIAMONDS :
				str += "D";
				break;
			case TRUMPSHEARTS :
				str += "H";
				break;
			case TRUMPSSPADES :
				str += "S";
				break;
			case NOTRUMPS :
				str += "NT";
				break;
		}// switch

		// An undoubled contract adds nothing, so only "*" or "**" can follow the strain.
		switch (hand.penalty) {              // append penalty
			case DOUBLED :
				str += "*";
				break;
			case REDOUBLED :
				str += "**";
				break;
		}// switch

		return str;
	}


	///////////////////////////////////////////
	//
	//	Function to generate strings with
	//	all movements.
	//	Returned as tableau of strings, one
	//	per table
	//
	///////////////////////////////////////////

	///////////////////////////////////////////
	/**
	  *
		* getMoveCardStrings method
		* Generates the strings that will be the content
		* of the small cards move webpages.
			* Generate tableau of strings with:
			* 	- Table nickname
			* 	- Pairs or players at the table for each round
			* 	- Boards for each round/table
			* 	- Movements
		*
		*
		* @param t : Tournament
		*
		* return tableau of strings containing html content.
		*/

	static public String[] getMoveCardStrings(Tournament t)  {

		// Table of strings
		String[] tableauOfStrings = new String[t.session.numberOfTables];

		/// Generate headers
		for (int tb = 0; tb < t.session.numberOfTables; tb++) {
			// Each string is a fragment of table rows with no enclosing table tag. Headers are
			// written first because the later passes append to them. The colspan matches the
			// column count: four for pairs, six for individuals.
			if (t.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
				tableauOfStrings[tb] = String.format("<tr><td colspan=\"4\"><h3>Table %s</h3></td>\n", t.getTableName(tb));
				tableauOfStrings[tb] = String.format("%s<tr><th>%s</th><th>%s</th><th>%s</th><th>%s</th></tr>\n", tableauOfStrings[tb],"Round","Pair N/S","E/W","Boards");
			}
			else {
				tableauOfStrings[tb] = String.format("<tr><td colspan=\"6\"><h3>Table %s</h3></td>\n", t.getTableName(tb));
				tableauOfStrings[tb] = String.format("%s<tr><th></th><th colspan=\"4\">%s</th><th></th></tr>\n<tr><th>%s</th><th>%s</th><th>%s</th><th>%s</th><th>%s</th><th>%s</th></tr>\n", tableauOfStrings[tb],"Player","Round","N","S","E","W","Boards");
			}

		}

		/// Generate NS/EW pairs or players + boards
		for (int round = 0; round < t.session.numberOfRounds; round++) {
			for (int tb = 0; tb < t.session.numberOfTables; tb++) {
				// A null entry means this table has no assignment this round, so it gets no row
				// for that round. Its header and movement lines are still written.
				int[] tbinfo = t.session.info[round][tb]; 	// table info this round
				if (tbinfo != null) {
					if (t.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
						// Boards start after the two pair indices (offset 2). In the individual
						// branch they start after four player indices (offset 4).
						tableauOfStrings[tb] += String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>\n",t.getRoundName(round), t.getPairNickname(tbinfo[0]), t.getPairNickname(tbinfo[1]),t.getBoardsStringWithOffset(2, tbinfo));
					}
					else {
						tableauOfStrings[tb] += String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>\n",t.getRoundName(round), t.getPlayerNickname(tbinfo[0]), t.getPlayerNickname(tbinfo[1]),t.getPlayerNickname(tbinfo[2]), t.getPlayerNickname(tbinfo[3]),t.getBoardsStringWithOffset(4, tbinfo));
					}
				}

			}
		}

		/// Generate where to move NS/EW pairs or players
		/// Differentiate individual from pairs
		if (t.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
			// Both arrays are indexed by the current table and are read for every table, so each
			// needs at least numberOfTables entries.
			PairPosition[] pairMovements_NS = t.session.getNextPairPositionsFromTablesForAxis(Axis.NORTHSOUTH);  // Get all next movements from tables/standings
			PairPosition[] pairMovements_EW = t.session.getNextPairPositionsFromTablesForAxis(Axis.EASTWEST);  // Get all next movements from tables/standings

			for (int tb = 0; tb < t.session.numberOfTables; tb++) {

				tableauOfStrings[tb] += "<tr><td>&nbsp;</td><tr>\n";      // add an empty line to separate boards from next movements

				// There are three outcomes. The pair stays on the same axis at this table,
				// switches axis at this table ("here"), or goes to another table. A null entry
				// leaves the line blank.
				String line1 = pairMovements_NS[tb] == null ? "" : (pairMovements_NS[tb].is(Axis.NORTHSOUTH, tb) ? "N/S stay" :
						(pairMovements_NS[tb].tableIndex == tb ? "N/S to "+pairMovements_NS[tb].axis.getNickname()+" here": "N/S to table " + t.getTableName(pairMovements_NS[tb].tableIndex) + " " + pairMovements_NS[tb].axis.getNickname() ));
				String line2 = pairMovements_EW[tb] == null ? "" : (pairMovements_EW[tb].is(Axis.EASTWEST, tb) ? "E/W stay" :
						(pairMovements_EW[tb].tableIndex == tb ? "E/W to " +pairMovements_EW[tb].axis.getNickname()+" here": "E/W to table " + t.getTableName(pairMovements_EW[tb].tableIndex) + " " + pairMovements_EW[tb].axis.getNickname()));

				tableauOfStrings[tb] += "<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line1+"</strong></td></tr>\n" +
					"<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line2+"</strong></td></tr>\n";
			}
		}
		else {      // generate info for individual
			PersonPosition[] nextPersons_N = t.session.getNextPersonPositionsFromTablesForSeat(Seat.NORTH);  // Get all next movements from tables/standings
			PersonPosition[] nextPersons_S = t.session.getNextPersonPositionsFromTablesForSeat(Seat.SOUTH);  // Get all next movements from tables/standings
			PersonPosition[] nextPersons_E = t.session.getNextPersonPositionsFromTablesForSeat(Seat.EAST);  // Get all next movements from tables/standings
			PersonPosition[] nextPersons_W = t.session.getNextPersonPositionsFromTablesForSeat(Seat.WEST);  // Get all next movements from tables/standings

			for (int tb = 0; tb < t.session.numberOfTables; tb++) {

				tableauOfStrings[tb] += "<tr><td>&nbsp;</td><tr>\n";      // add an empty line to separate boards from next movements

				// This follows the same three-way rule as the pair lines, but per seat, showing
				// the seat abbreviation instead of the axis nickname.
				String line1 = nextPersons_N[tb] == null ? "" : (nextPersons_N[tb].is(Seat.NORTH, tb) ? "N stay" :
						(nextPersons_N[tb].tableIndex == tb ? "N to "+nextPersons_N[tb].seat.getAbbrev()+" here": "N to table " + t.getTableName(nextPersons_N[tb].tableIndex) + " " + nextPersons_N[tb].seat.getAbbrev() ));
				String line2 = nextPersons_S[tb] == null ? "" : (nextPersons_S[tb].is(Seat.SOUTH, tb) ? "S stay" :
						(nextPersons_S[tb].tableIndex == tb ? "S to " +nextPersons_S[tb].seat.getAbbrev()+" here": "S to table " + t.getTableName(nextPersons_S[tb].tableIndex) + " " + nextPersons_S[tb].seat.getAbbrev()));
				String line3 = nextPersons_E[tb] == null ? "" : (nextPersons_E[tb].is(Seat.EAST, tb) ? "E stay" :
						(nextPersons_E[tb].tableIndex == tb ? "E to " +nextPersons_E[tb].seat.getAbbrev()+" here": "E to table " + t.getTableName(nextPersons_E[tb].tableIndex) + " " + nextPersons_E[tb].seat.getAbbrev()));
				String line4 = nextPersons_W[tb] == null ? "" : (nextPersons_W[tb].is(Seat.WEST, tb) ? "W stay" :
						(nextPersons_W[tb].tableIndex == tb ? "W to " +nextPersons_W[tb].seat.getAbbrev()+" here": "W to table " + t.getTableName(nextPersons_W[tb].tableIndex) + " " + nextPersons_W[tb].seat.getAbbrev()));

				// North and South share the first row, and East and West share the second. Each
				// cell spans two columns inside the six-column layout.
				tableauOfStrings[tb] += "<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line1+"</strong></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line2+"</strong></td></tr>\n" +
					"<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line3+"</strong></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line4+"</strong></td></tr>\n";
			}
		}			// play individual
	return tableauOfStrings;
	}	// getMoveCardStrings

	///////////////////////////
	//
	//
	//	Generates starting positions for websites
	//
	//
	///////////////////////////

	/**
	  *
		* getStartPosHTML method
		* Generates the head and body of the starting positions table
		*/

	static public String getStartPosHTML(Tournament t) {

		String res = "";

		if (t.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			res += "<thead>";
			res +=  "<tr><th>Table</th><th>N</th><th>S</th><th>E</th><th>W</th></tr></thead>\n<tbody>\n";
			for (int tb = 0; tb < t.session.numberOfTables; tb++) {
				// Starting positions come from round 0 only. Every table must have a round-0 entry
				// here, because a null entry would throw.
				int nIdx = t.session.info[0][tb][0];		// player index for north
				int sIdx = t.session.info[0][tb][1];			// idem for south
				int eIdx = t.session.info[0][tb][2];			// idem for east
				int wIdx = t.session.info[0][tb][3];		// idem for west

				String northName = t.session.getPairName(nIdx);
				String southName = t.session.getPairName(sIdx);
				String eastName = t.session.getPairName(eIdx);
				String westName = t.session.getPairName(wIdx);

				res += String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>\n", t.getTableName(tb), northName, southName, eastName, westName);
			}
		}
		else {      // Pairs
			res += "<thead>";
			res +=  "<tr><th>Table</th><th>N/S</th><th>E/W</th></tr></thead>\n<tbody>\n";
			for (int tb = 0; tb < t.session.numberOfTables; tb++) {
				int nsIdx = t.session.info[0][tb][0];		// pair index for NS
				int ewIdx = t.session.info[0][tb][1];			// idem for EW
				// With an odd number of pairs, the missing pair's seat is shown as "--" instead of
				// a name.
				String nsName = t.session.boolOddPair && t.session.missingPair == nsIdx ? "--" : t.session.getPairName(nsIdx);	// ns name
				String ewName = t.session.boolOddPair && t.session.missingPair == ewIdx ? "--" : t.session.getPairName(ewIdx);			// ew name
				res += String.format("<tr><td>%s</td><td>%s</td><td>%s</td></tr>\n", t.getTableName(tb), nsName, ewName);
			}
			// A roverIndex of -1 means there is no rover, so the line is skipped even when the
			// rover option is active.
			if (t.session.boolRoverActive && t.session.roverIndex != -1) {
				res += String.format("<tr><td colspan=\"3\">Rover pair: %s</td></tr>\n", t.session.getPairName(t.session.getRoverPairIndex()));
			}
		}
		// The result holds only thead and tbody. The caller supplies the surrounding table
		// element.
		res += "</tbody>\n";
		return res;
	}	// getStartPosHTML

}
