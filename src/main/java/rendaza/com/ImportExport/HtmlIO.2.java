package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Suit;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Session;
import rendaza.com.SessionSplitInfo;
import rendaza.com.Tournament;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HtmlIO {

    // The entries of the returned array are the rankings, the matrix, the travellers and the
    // personal scorecards, each as HTML. A score of -200001 marks a missing score.
    public static String[] getRMHSFileStrings(Tournament tournament) {
        SessionSplitInfo info = new SessionSplitInfo(tournament.session.sessionSplitInfo);
        info.defragmentTagsUsingSession(tournament.session);
        tournament.populateSplitTags(info);
        Session session = tournament.session;

        /* Set general formatting for IMPs, MPs, and scores */
        DecimalFormat pointsFormat = new DecimalFormat();
        // DecimalFormat rounds HALF_EVEN by default; HALF_UP makes 2.125 print "2.13". The default
        // formatter also adds locale grouping, so 1234.5 prints "1,234.5" in a US locale.
        pointsFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Zero to two decimals: 3.0 prints "3" and 2.5 prints "2.5".
        pointsFormat.setMinimumFractionDigits(0);
        pointsFormat.setMaximumFractionDigits(2);
        DecimalFormat impsFormat = new DecimalFormat();
        impsFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Fixed two decimals, so 57.5 prints "57.50". It is used for the percentage score and for
        // MP-mode totals.
        impsFormat.setMinimumFractionDigits(2);
        impsFormat.setMaximumFractionDigits(2);
        DecimalFormat mpsFormat = new DecimalFormat();
        mpsFormat.setRoundingMode(RoundingMode.HALF_UP);
        mpsFormat.setMinimumFractionDigits(0);
        mpsFormat.setMaximumFractionDigits(2);
        // Used only for non-IMP teams scoring, through teamsFormat.
        DecimalFormat scoreFormat = new DecimalFormat();
        scoreFormat.setRoundingMode(RoundingMode.HALF_UP);
        scoreFormat.setMinimumFractionDigits(0);
        scoreFormat.setMaximumFractionDigits(2);

        // Initialize rankings string
        String topString = "";

        // Initialize matrix string
        String matrixString = "<P class=break></P><H2><BR><BR>Matrix</H2>";

        // Initialize travellers string
        String travellersString = "<P class=break></P><a name=\"t\"><H2><Br>Travellers</H2><TABLE cellpadding=4 STYLE="
                + "\"Border:0;background-color:#FFFFFF;Width:70%\"><TBODY>";

        // Initialize player string
        String scorecardsString = "<a name=\"p\"><H2><Br>Personal Scorecards</H2><P class=break></P><Center>"
                + "<P class=break></P>";

        // Set the upper limit of possible board numbers
        int upperLimit = tournament.session.numberOfBoards;
        // upperLimit is the largest board count over the main and parallel tournaments. It is used
        // only to pad matrix rows in the pairs branch.
        for (Tournament paraTournament : tournament.parallelTournaments) {
            if (paraTournament.session.numberOfBoards > upperLimit) {
                upperLimit = paraTournament.session.numberOfBoards;
            }
        }

        // The three branches cover individual, pair and team play. Any other unit returns the four
        // strings with their headings only.
        if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            IndividualTournamentScoreInfo scoreInfo = (IndividualTournamentScoreInfo) tournament.scoreInfo;
            float[][] matrixArray = scoreInfo.getMatrix();
            boolean boolMPs = scoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE
                    || scoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            String pointsString = boolMPs ? "MPs"
                    : (scoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE ? "Pts." : "IMPs");

            // Each winner group gets its own rankings table and its own matrix table.
            for (int j = 0; j < tournament.session.numberOfWinners; j++) {
                // Indexed by rank. Slots left null are skipped when the table is assembled.
                String[] playersStringArray = new String[session.numberOfPersons];
                topString += "<h2><br>Rankings: " + escapeHtml(tournament.getWinnerGroupName(j)) + "</h2>";
                topString += "<TABLE CELLPADDING=2 class=\"rankings\" STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;\">";
                topString += "<THEAD style=\"text-align:center;\">";
                topString += "<TR><TH style=\"width:9%;\">Pos</TH><TH style=\"width:11%;\" >#</TH><TH style=\"width:25%;\">Players<BR>"
                        + "<Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                if (boolMPs) {
                    topString += "<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH><TH style=\"width:8%;\">Score %</TH>";
                } else {
                    topString += "<TH style=\"width:14%;\">" + pointsString + "</TH>";
                }
                topString += "<TH style=\"width:6%;\">Games</TH><TH style=\"width:6%;\">Small Slams</TH><TH style=\"width:6%;\">Grand Slams</TH></TR>"
                        + "</THEAD>";

                // Prepare individual entries for each winner group
                topString += "<TBODY style=\"text-align:center;\">";

                // Only persons of winner group j with a nonzero denominator are ranked. Persons
                // left out never get a row, because their playersStringArray slot stays null.
                ArrayList<Float> rawScoresArray = new ArrayList<>();
                ArrayList<Integer> personsWithScoresArray = new ArrayList<>();
                for (int i = 0; i < session.numberOfPersons; i++) {
                    if (session.winnerGroupsForPlayers[i] == j && scoreInfo.denominatorsForPersons[i] != 0) {
                        rawScoresArray.add(tournament.scoreInfo.getScores()[i]);
                        personsWithScoresArray.add(i);
                    }
                }
                // Position k + 1 is given in the order returned here, so that order must put the
                // best score first. The returned values index rawScoresArray and
                // personsWithScoresArray, which are parallel lists.
                int[] indicesForRankings = Sort.getReverseSortIndexFloat(rawScoresArray);
                ArrayList<Integer> indicesForPositionArray = new ArrayList<>();
                for (int k = 0; k < indicesForRankings.length; k++) {
                    int i = personsWithScoresArray.get(indicesForRankings[k]);
                    indicesForPositionArray.add(k + 1);
                    if (session.winnerGroupsForPlayers[i] != j || scoreInfo.denominatorsForPersons[i] == 0) {
                        playersStringArray[scoreInfo.rankings[i]] = null;
                    } else {
                        int rank = scoreInfo.rankings[i];
                        String playerName = escapeHtml(tournament.getPlayerNickname(i));
                        String personName = escapeHtml(tournament.getPersonName(i));
                        // "\tp\t" holds the place of the position text until the end of a run of
                        // tied scores is known. It is then replaced in every row still holding it.
                        String line = "\tp\t</TD><TD>" + playerName;
                        line += "</TD><TD ALIGN=LEFT><A HREF=\"#P" + playerName + "\" style=\"text-decoration:none;\" >";
                        line += personName + "</A>";
                        line += "</TD><TD>";
                        if (boolMPs) {
                            line += mpsFormat.format(scoreInfo.matchPointsForPersons[i]) + "/"
                                    + mpsFormat.format(scoreInfo.denominatorsForPersons[i]);
                            line += "</TD><TD>";
                            line += impsFormat.format(scoreInfo.scores[i]);
                        } else {
                            line += pointsFormat.format(scoreInfo.scores[i]);
                        }
                        line += "</TD><TD>" + scoreInfo.gamesForPersons[i];
                        line += "</TD><TD>" + scoreInfo.smallSlamsForPersons[i];
                        line += "</TD><TD>" + scoreInfo.grandSlamsForPersons[i];
                        line += "</TD></TR>";
                        // The line is stored at the slot given by scoreInfo.rankings, not at k.
                        // Table order therefore follows the precomputed rankings, while the
                        // printed position numbers follow the sort order at line 115.
                        playersStringArray[rank] = new String(line);
                        // Resolve ties
                        if (k == indicesForRankings.length - 1
                                || !Scoring.tiedScores(rawScoresArray.get(indicesForRankings[k]),
                                rawScoresArray.get(indicesForRankings[k + 1]))) {
                            // At the end of a tie run, every row still holding the placeholder
                            // gets the first position of the run. Three persons tied after
                            // positions 1 to 3 all show "4=" and the next one shows "7". Rows
                            // filled by earlier runs no longer hold the placeholder, so they are
                            // left as they are.
                            if (indicesForPositionArray.size() > 1) {
                                for (int l = 0; l < session.numberOfPersons; l++) {
                                    if (playersStringArray[l] != null) {
                                        String temp = playersStringArray[l];
                                        playersStringArray[l] = temp.replace("\tp\t", indicesForPositionArray.get(0) + "=");
                                    }
                                }
                            } else {
                                for (int l = 0; l < session.numberOfPersons; l++) {
                                    if (playersStringArray[l] != null) {
                                        String temp = playersStringArray[l];
                                        playersStringArray[l] = temp.replace("\tp\t", "" + indicesForPositionArray.get(0));
                                    }
                                }
                            }
                            // Clearing here starts the next tie run. Without it, later runs would
                            // reuse the first position of an earlier run.
                            indicesForPositionArray.clear();
                        }
                    }
                }

                // Collect remaining rankings
                for (int l = 0; l < session.numberOfPersons; l++) {
                    if (playersStringArray[l] != null) {
                        topString += "<TR><TD>" + playersStringArray[l];
                    }
                }
                topString += "</TBODY></TABLE>";

                matrixString += "<H2><BR>" + escapeHtml(tournament.getWinnerGroupName(j)) + "</H2>"
                        + "<TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt;\">"
                        + "<THEAD style=\"text-align:center;\"><TR>"
                        + "<TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH>"
                        + "<TH></TH><TH></TH></TR>"
                        + "<TR style=\"text-align:center;\"><TH>Player</TH>";
                for (int i = 0; i < session.numberOfBoards; i++) {
                    matrixString += "<TH>" + tournament.getBoardName(tournament.session.boardOffset + i) + "</TH>";
                }
                matrixString += "<TH>Player</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                for (int i = 0; i < session.numberOfPersons; i++) {
                    if (session.winnerGroupsForPlayers[i] == j && scoreInfo.denominatorsForPersons[i] != 0) {
                        matrixString += "<TR><TD>" + escapeHtml(tournament.getPlayerNickname(i)) + "</TD>";
                        for (int k = 0; k < session.numberOfBoards; k++) {
                            // -200001 marks no score for this person on this board, which prints
                            // as an empty cell.
                            if (matrixArray[k][i] != -200001) {
                                matrixString += "<TD>";
                                if (boolMPs) {
                                    matrixString += mpsFormat.format(matrixArray[k][i]);
                                } else {
                                    matrixString += pointsFormat.format(matrixArray[k][i]);
                                }
                                matrixString += "</TD>";
                            } else {
                                matrixString += "<TD></TD>";
                            }
                        }
                        matrixString += "<TD>" + escapeHtml(tournament.getPlayerNickname(i)) + "</TD>" + "<TD>";
                        if (boolMPs) {
                            matrixString += mpsFormat.format(scoreInfo.matchPointsForPersons[i]);
                        } else {
                            matrixString += pointsFormat.format(scoreInfo.scores[i]);
                        }
                        matrixString += "</TD></TR>";
                    }
                }
                matrixString += "</TBODY></TABLE>";
            }

            // Prepare individual expansion files
            String[] lineStringArray = new String[tournament.session.numberOfBoards];
            // Rows are indexed [board][person]; trickInfosShortForm is indexed the other way,
            // [person][board].
            String[][] playerStringArray = new String[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
            HandInfo[][] trickInfosShortForm = new HandInfo[tournament.session.numberOfPersons][tournament.session.numberOfBoards];

            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Prepare board strings, three boards to a row
                String divArray = "";
                // A new three-column outer table opens on every third board. It is closed after
                // boards where i % 3 == 2, or after the last board. With 7 boards, rows open at 0,
                // 3 and 6 and close after 2, 5 and 6.
                if (i % 3 == 0) {
                    divArray = "<TABLE cellpadding=4 STYLE=\"Border:0;background-color:"
                            + "#FFFFFF;Width:100%;\"><TBODY><TR>";
                }
                lineStringArray[i] = new String(divArray);
                lineStringArray[i] += "<TD style=\"width:33.3333333333333%;\">\n<TABLE CELLPADDING=1 STYLE=\"width:100%;"
                        + "font-family:Courier New;font-weight:normal;font-size:10pt\" > <THEAD style=\"text-align:center;\">\n"
                        + "<TR><TH COLSPAN=11 W "
                        + "style=\"width:100%;\">Board " + tournament.getBoardName(tournament.session.boardOffset + i) + "&nbsp;"
                        + Vulnerability.getVulnerabilityForBoardNumber(tournament.session.boardOffset + i).getWhoIsVulnerableString()
                        + " - Dealer&nbsp;"
                        + Seat.values()[(tournament.session.boardOffset + i) % 4].getAbbrev()
                        + "</TH></TR>\n";

                // Print hands if available
                if (tournament.handRecordArray == null
                        || (tournament.handRecordArray.length <= tournament.session.boardOffset + i)
                        || (tournament.handRecordArray[tournament.session.boardOffset + i] == null)) {
                    // Set the NoHands flag
                    lineStringArray[i] += "<!--nohands-->";
                } else {
                    // Hand records are indexed [board][seat][suit] by Seat and Suit ordinals. The
                    // numbered locals are North (0), South (1), East (2) and West (3), which is
                    // not seat ordinal order.
                    String[] handRecord0Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.NORTH.ordinal()];
                    String[] handRecord1Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.SOUTH.ordinal()];
                    String[] handRecord2Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.EAST.ordinal()];
                    String[] handRecord3Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.WEST.ordinal()];

                    Scoring.getHCPFromString(handRecord0Array[0] + handRecord0Array[1] + handRecord0Array[2] + handRecord0Array[3]
                            + handRecord1Array[0] + handRecord1Array[1] + handRecord1Array[2] + handRecord1Array[3]);
                    Scoring.getHCPFromString(handRecord2Array[0] + handRecord2Array[1] + handRecord2Array[2] + handRecord2Array[3]
                            + handRecord3Array[0] + handRecord3Array[1] + handRecord3Array[2] + handRecord3Array[3]);

                    // Display hands in appropriate places
                    lineStringArray[i] += "<TR align=\"center\"><TH COLSPAN=11><TABLE CELLPADDING=2 STYLE=\"font-family:Times New Roman;font-size:10pt;\">";
                    // North
                    lineStringArray[i] += "<TBODY Align=left><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n";
                    // Suits are printed spades, hearts, diamonds, clubs, each looked up by its
                    // Suit ordinal, not by array position.
                    lineStringArray[i] += "&#9824; " + getCardString(handRecord0Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord0Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord0Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord0Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // West
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD></TR>\n<TR><TD style=\"width:33%;\">"
                            + "&#9824; " + getCardString(handRecord3Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord3Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord3Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord3Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // East
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">"
                            + "&#9824; " + getCardString(handRecord2Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord2Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord2Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord2Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // South
                    lineStringArray[i] += "</TD></TR><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n"
                            + "&#9824; " + getCardString(handRecord1Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord1Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord1Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord1Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD></TR></TBODY></TABLE></TH></TR>\n";
                }

                // Print number of tricks available if available
                if (tournament.handRecordArray != null
                        && tournament.handRecordArray.length > tournament.session.boardOffset + i
                        && tournament.handRecordArray[tournament.session.boardOffset + i] != null
                        && tournament.handAnalysisArray != null
                        && tournament.handAnalysisArray.length > tournament.session.boardOffset + i
                        && tournament.handAnalysisArray[tournament.session.boardOffset + i] != null) {
                    // Analysis rows 0 and 1 belong to the two NS seats and rows 2 and 3 to the EW
                    // seats. The five columns are clubs, diamonds, hearts, spades and NT, matching
                    // the header. Equal counts print once; different counts print as "9/8".
                    String[][] trickStringArray = tournament.handAnalysisArray[tournament.session.boardOffset + i];
                    lineStringArray[i] += "<TR><TH COLSPAN=11 style=\"width:100%;\">"
                            + "<TABLE  style=\"width:100%;\" CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;\">"
                            + "<TBODY Align=left>"
                            + "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD>"
                            + "<TD style=\"text-align:center;width:16%;\">&#9827;</TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD>"
                            + "<TD style=\"text-align:center;width:16%;\">&#9824;</TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><b>NT</b></TD>"
                            + "</TR>" + "<TR><TD align=right><b>NS</b></TD>";
                    for (int j = 0; j < 5; j++) {
                        if (trickStringArray[0][j].equals(trickStringArray[1][j])) {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[0][j] + "</TD>";
                        } else {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[0][j] + "/"
                                    + trickStringArray[1][j] + "</TD>";
                        }
                    }
                    lineStringArray[i] += "</TR><TR><TD align=right><b>EW</b></TD>";
                    for (int j = 0; j < 5; j++) {
                        if (trickStringArray[2][j].equals(trickStringArray[3][j])) {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[2][j] + "</TD>";
                        } else {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[2][j] + "/"
                                    + trickStringArray[3][j] + "</TD>";
                        }
                    }
                    lineStringArray[i] += "</TR></TBODY></TABLE></TH></TR>";
                }

                // The 11 columns are 4 players, 3 contract cells, 2 score cells and 2 point cells.
                // The COLSPAN=11 headers above rely on this count.
                lineStringArray[i] += "<TR><TH COLSPAN=4>Players</TH><TH COLSPAN=3>Contract</TH>"
                        + "<TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + pointsString + "</TH></TR>";
                lineStringArray[i] += "<TR>"
                        + "<TH style=\"width:5%;\">N</TH><TH style=\"width:5%;\">S</TH><TH style=\"width:5%;\">E</TH>"
                        + "<TH style=\"width:5%;\">W</TH><TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH style=\"width:6%;\">Ld</TH>"
                        + "<TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH>"
                        + "<TH style=\"width:10%;\">NS</TH><TH style=\"width:10%;\">EW</TH></TR>"
                        + "</Thead><TBODY style=\"text-align:center;\">";
            }

            // Prepare all results and trick info
            for (HandInfo[][] b : tournament.handInfos) {
                for (HandInfo[] t : b) {
                    for (HandInfo h : t) {
                        // Tables with no HandInfo, or banished on both axes, get no row and no
                        // scorecard entry.
                        if (h == null || (h.isBanished(Axis.NORTHSOUTH) && h.isBanished(Axis.EASTWEST))) {
                            continue;
                        }
                        // Board index relative to the session's first board. It indexes
                        // lineStringArray, the matrix and the row arrays.
                        int boardIndex = h.boardSerialNumber - tournament.session.boardOffset;
                        // A completed result needs no adjustment beyond pair number. Otherwise a
                        // row is written only if some seat carries an adjustment; incomplete
                        // tables without one are left out.
                        if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                            // Obtain splitInfo and process rows with different styles
                            String markColor = h.splitTag == 0
                                    ? ""
                                    : String.format(" style=\"background-color:%s;\"", SessionSplitInfo.htmlColoursForTags[h.splitTag]);

                            // Add Auction data if available
                            String auctionString = (h.auction != null) && (h.auction.calls != null) && (h.auction.calls.size() > 0)
                                    ? " title=\"Auction: " + h.auction.getHtmlString().replace("<font color=\"red\">", "").replace("</font>", "") + "\""
                                    : " title=\"Auction not recorded\"";

                            int nPosition = h.getPersonNumberWhoPlayedSeat(Seat.NORTH);
                            int sPosition = h.getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                            int ePosition = h.getPersonNumberWhoPlayedSeat(Seat.EAST);
                            int wPosition = h.getPersonNumberWhoPlayedSeat(Seat.WEST);

                            // All four seated persons point at the same HandInfo, so each person's
                            // scorecard finds the board.
                            trickInfosShortForm[nPosition][boardIndex] = h;
                            trickInfosShortForm[sPosition][boardIndex] = h;
                            trickInfosShortForm[ePosition][boardIndex] = h;
                            trickInfosShortForm[wPosition][boardIndex] = h;
                            String[] thisPlayerStringArray = playerStringArray[boardIndex];

                            // Write each line
                            String tableString = "<TR" + auctionString + markColor + "><TD title=\""
                                    + escapeHtml(tournament.getPersonName(nPosition)) + "\">"
                                    + escapeHtml(tournament.getPlayerNickname(nPosition)) + "</TD><TD title=\""
                                    + escapeHtml(tournament.getPersonName(sPosition)) + "\">"
                                    + escapeHtml(tournament.getPlayerNickname(sPosition)) + "</TD><TD title=\""
                                    + escapeHtml(tournament.getPersonName(ePosition)) + "\">"
                                    + escapeHtml(tournament.getPlayerNickname(ePosition)) + "</TD><TD title=\""
                                    + escapeHtml(tournament.getPersonName(wPosition)) + "\">"
                                    + escapeHtml(tournament.getPlayerNickname(wPosition)) + "</TD>"
                                    + (h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                    ? "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>"
                                    : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                    + h.declarerSeat.getAbbrev() + "</TD><TD>"
                                    + (h.getHtmlLeadString().equals("u") ? "" : h.getHtmlLeadString()) + "</TD><TD>");
                            // A positive NS score goes in the NS column and a negative one in the
                            // EW column without its sign. -620 shows "620" under EW, and 0 shows
                            // "0" in both.
                            tableString += (h.nsScore == 0 ? "0</TD><TD>0"
                                    : (h.nsScore > 0 ? h.nsScore + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -h.nsScore));
                            // North's matrix entry stands for the NS side and East's for the EW
                            // side.
                            tableString += "</TD><TD>" + mpsFormat.format(matrixArray[boardIndex][nPosition])
                                    + "</TD><TD>" + mpsFormat.format(matrixArray[boardIndex][ePosition]) + "</TD></TR>\n";

                            // Completed rows are keyed by North's person number, so a table
                            // appears once on the traveller.
                            thisPlayerStringArray[nPosition] = tableString;
                        } else if (h.nAdjustment != null || h.sAdjustment != null
                                || h.eAdjustment != null || h.wAdjustment != null) {
                            // Person numbers are packed in the movement serial numbers
                            int nsPair = h.nsSerialNumberFromMovement / 10000;
                            int nsPersonAlias = h.nsSerialNumberFromMovement % 10000;
                            int ewPair = h.ewSerialNumberFromMovement / 10000;
                            int ewPersonAlias = h.ewSerialNumberFromMovement % 10000;

                            trickInfosShortForm[nsPair][boardIndex] = h;
                            trickInfosShortForm[nsPersonAlias][boardIndex] = h;
                            trickInfosShortForm[ewPair][boardIndex] = h;
                            trickInfosShortForm[ewPersonAlias][boardIndex] = h;

                            // This board is adjusted
                            String tableString = "<TR><TD>"
                                    + escapeHtml(tournament.getPlayerNickname(nsPair))
                                    + "</TD><TD>" + escapeHtml(tournament.getPlayerNickname(nsPersonAlias))
                                    + "</TD><TD>" + escapeHtml(tournament.getPlayerNickname(ewPair))
                                    + "</TD><TD>" + escapeHtml(tournament.getPlayerNickname(ewPersonAlias));

                            // Find adjustments that only affect score in a given way
                            int nsIndex = h.nAdjustment == null ? -1 : h.nAdjustment.getComponentIndexWhichAffectsScore();
                            int sIndex = h.sAdjustment == null ? -1 : h.sAdjustment.getComponentIndexWhichAffectsScore();
                            int eIndex = h.eAdjustment == null ? -1 : h.eAdjustment.getComponentIndexWhichAffectsScore();
                            int wIndex = h.wAdjustment == null ? -1 : h.wAdjustment.getComponentIndexWhichAffectsScore();

                            // The contract is hidden when all four seats are adjusted or the
                            // result is incomplete.
                            if ((nsIndex != -1 && sIndex != -1 && wIndex != -1 && eIndex != -1) || !h.isResultComplete()) {
                                // Suppress declaration if score unknown
                                tableString += "<TD colspan=3>Adjusted</TD><TD>";
                            } else {
                                tableString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                        ? "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>"
                                        : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()
                                        + "</TD><TD>" + h.declarerSeat.getAbbrev()
                                        + "</TD><TD>" + (h.getHtmlLeadString().equals("u") ? "" : h.getHtmlLeadString()) + "</TD><TD>";
                            }
                            // Each seat shows its adjustment's component nickname or, without one,
                            // the raw score. NS seats show nsScore, EW seats its negation, and an
                            // incomplete result shows a blank.
                            String nNickname = nsIndex != -1
                                    ? h.nAdjustment.getComponentIndexNickname(nsIndex)
                                    : (h.isResultComplete() ? h.nsScore + "" : "&nbsp;");
                            String sNickname = sIndex != -1
                                    ? h.sAdjustment.getComponentIndexNickname(sIndex)
                                    : (h.isResultComplete() ? h.nsScore + "" : "&nbsp;");
                            String eNickname = eIndex != -1
                                    ? h.eAdjustment.getComponentIndexNickname(eIndex)
                                    : (h.isResultComplete() ? -h.nsScore + "" : "&nbsp;");
                            String wNickname = wIndex != -1
                                    ? h.wAdjustment.getComponentIndexNickname(wIndex)
                                    : (h.isResultComplete() ? -h.nsScore + "" : "&nbsp;");
                            // Partners with the same text share one entry; otherwise both are
                            // shown comma separated, as "A,B".
                            String nsScoreString = nNickname.equals(sNickname) ? nNickname : nNickname + "," + sNickname;
                            String ewScoreString = eNickname.equals(wNickname) ? eNickname : eNickname + "," + wNickname;
                            tableString += nsScoreString + "</TD><TD>" + ewScoreString + "</TD><TD>";

                            // Write replacement scores (may be blank)
                            if (matrixArray[boardIndex][nsPair] != -200001) {
                                tableString += mpsFormat.format(matrixArray[boardIndex][nsPair]);
                                // A second value is appended only when the NS text was split into
                                // two at line 428, so values and texts stay aligned.
                                if (!nsScoreString.equals(nNickname)) {
                                    tableString += "," + mpsFormat.format(matrixArray[boardIndex][nsPersonAlias]);
                                }
                                tableString += "</TD><TD>";
                                tableString += mpsFormat.format(matrixArray[boardIndex][ewPair]);
                                if (!ewScoreString.equals(eNickname)) {
                                    tableString += "," + mpsFormat.format(matrixArray[boardIndex][ewPersonAlias]);
                                }
                                tableString += "</TD>";
                            } else {
                                tableString += "</TD><TD></TD>";
                            }
                            tableString += "</TR>\n";
                            // Adjusted rows are keyed by the first NS person, which keeps their
                            // place on the traveller in person order.
                            playerStringArray[boardIndex][nsPair] = tableString;
                        }
                    }
                }
            }

            // Assemble records in appropriate order
            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Each board's header comes first, then its rows in ascending key order.
                travellersString += lineStringArray[i] + "\n";
                for (int j = 0; j < tournament.session.numberOfPersons; j++) {
                    if (playerStringArray[i][j] != null) {
                        travellersString += playerStringArray[i][j];
                    }
                }
                // This closing must mirror the opening at line 221, or the outer table rows are
                // left open or closed twice.
                travellersString += i % 3 == 2 || (i == tournament.session.numberOfBoards - 1)
                        ? "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n"
                        : "</TBODY></TABLE></TD>\n";
            }
            travellersString += "\n";

            for (int p = 0; p < tournament.session.numberOfPersons; p++) {
                // Skip persons who sat out
                if (tournament.session.oddPersonsCount > 0 && (p == tournament.session.missingPerson1
                        || tournament.session.oddPersonsCount > 1 && (p == tournament.session.missingPerson2
                        || tournament.session.oddPersonsCount > 2 && p == tournament.session.missingPerson3))) {
                    continue;
                }
                scorecardsString += "<P class=break></P><A NAME=\"P" + escapeHtml(tournament.getPlayerNickname(p)) + "\">&nbsp;<BR>";
                scorecardsString += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :80%\" ><TR>"
                        + "<TH> Player " + escapeHtml(tournament.getPlayerNickname(p)) + "</TH><TH Colspan=" + (boolMPs ? 10 : 9) + ">";
                scorecardsString += escapeHtml(tournament.getPersonName(p)) + "</TH>"
                        + "</TR>\n<TR>"
                        + "<TH style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:10%;\">With</TH>"
                        + " <TH Colspan=2 style=\"width:20%;\">Versus</TH>"
                        + " <TH style=\"width:15%;\">Contract</TH><TH style=\"width:15%;\">By</TH>"
                        + "<TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH>";
                // Add specific columns
                if (scoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE) {
                    scorecardsString += "<TH style=\"width:10%;\">Aggregate Points</TH></TR>";
                } else if (scoreInfo.scoringType != IndividualScoringType.CROSSIMPSTYPE
                        && scoreInfo.scoringType != IndividualScoringType.BUTLERIMPSTYPE) {
                    scorecardsString += "<TH style=\"width:10%;\">Match Points</TH><TH style=\"width:10%;\">Top MPs</TH></TR>";
                } else {
                    scorecardsString += "<TH style=\"width:10%;\">IMPs</TH></TR>";
                }
                scorecardsString += "</THEAD>\n<TBODY style=\"text-align:center;\">\n";

                // Consecutive boards against the same players share the partner and opponent cells
                HandInfo[] nHandInfo = trickInfosShortForm[p];
                // retractNumber holds how many rows are left in the current rowspan group. Zero
                // means the next row starts a new group and must emit the spanning cells.
                int retractNumber = 0;
                for (int j = 0; j < tournament.session.numberOfBoards; j++) {
                    HandInfo h = nHandInfo[j];
                    if (h == null) {
                        continue;
                    }
                    int nPosition = h.getPersonNumberWhoPlayedSeat(Seat.NORTH);
                    int sPosition = h.getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                    int ePosition = h.getPersonNumberWhoPlayedSeat(Seat.EAST);
                    int wPosition = h.getPersonNumberWhoPlayedSeat(Seat.WEST);
                    // The person is EW unless they sat North or South.
                    Axis axis = nPosition != p && sPosition != p ? Axis.EASTWEST : Axis.NORTHSOUTH;
                    int lowerOpponent;
                    int higherOpponent;
                    if (axis == Axis.NORTHSOUTH) {
                        // Opponents are listed lower number first, so the same pair of opponents
                        // always reads the same way.
                        lowerOpponent = ePosition < wPosition ? ePosition : wPosition;
                        higherOpponent = ePosition < wPosition ? wPosition : ePosition;
                    } else {
                        lowerOpponent = nPosition < sPosition ? nPosition : sPosition;
                        higherOpponent = nPosition < sPosition ? sPosition : nPosition;
                    }
                    // Scores are turned to this person's side: +420 for NS reads -420 for an EW
                    // player.
                    int positiveValue = axis == Axis.NORTHSOUTH ? h.nsScore : -h.nsScore;
                    int partner;
                    if (axis == Axis.NORTHSOUTH) {
                        partner = nPosition == p ? sPosition : nPosition;
                    } else {
                        partner = ePosition == p ? wPosition : ePosition;
                    }

                    if (retractNumber == 0) {
                        retractNumber = 1;
                        // This counts the following boards played with exactly the same four
                        // seats, to set the rowspan of the partner and opponent cells. Boards the
                        // person has no row for (null) are skipped and do not end the run: same
                        // table on boards 1 to 3, no entry on 4, same table on 5 gives Rowspan=4.
                        for (int k = j + 1; k < tournament.session.numberOfBoards; k++) {
                            if (nHandInfo[k] != null) {
                                if (nHandInfo[k].getPersonNumberWhoPlayedSeat(Seat.NORTH) != nPosition
                                        || nHandInfo[k].getPersonNumberWhoPlayedSeat(Seat.SOUTH) != sPosition
                                        || nHandInfo[k].getPersonNumberWhoPlayedSeat(Seat.EAST) != ePosition
                                        || nHandInfo[k].getPersonNumberWhoPlayedSeat(Seat.WEST) != wPosition) {
                                    break;
                                }
                                retractNumber++;
                            }
                        }
                        scorecardsString += "<TR><TD>&nbsp;" + tournament.getBoardName(tournament.session.boardOffset + j)
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPlayerNickname(partner))
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPersonName(partner))
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPlayerNickname(lowerOpponent))
                                + "&middot;" + escapeHtml(tournament.getPlayerNickname(higherOpponent)) + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">"
                                + escapeHtml(tournament.getPersonName(lowerOpponent)) + "<BR>" + escapeHtml(tournament.getPersonName(higherOpponent)) + "</TD>";
                    } else {
                        // Rows after the first of a group emit only the board cell, because the
                        // spanning partner and opponent cells from the first row still cover them.
                        scorecardsString += "<TR><TD>&nbsp;" + tournament.getBoardName(tournament.session.boardOffset + j)
                                + "&nbsp;</TD>";
                    }
                    if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                        scorecardsString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                ? "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>"
                                : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                + h.declarerSeat.getAbbrev() + "</TD><TD>";
                        scorecardsString += (positiveValue == 0 ? "0</TD><TD>0"
                                : (positiveValue > 0 ? positiveValue + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -positiveValue));
                        scorecardsString += "</TD><TD>"
                                + (matrixArray[h.boardSerialNumber - tournament.session.boardOffset][p] != -200001
                                ? mpsFormat.format(matrixArray[h.boardSerialNumber - tournament.session.boardOffset][p])
                                : "") + "</TD>";
                        // Add specific columns
                        if (boolMPs) {
                            // The top for this board depends on the axis the person sat, read from
                            // the per-axis denominators.
                            scorecardsString += "<TD>" + mpsFormat.format(scoreInfo.denominatorsForAxesForBoards[h.boardSerialNumber
                                    - tournament.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        scorecardsString += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    // Every emitted row uses up one row of the group. The count reaches zero after
                    // the last row, so the next board starts a new group.
                    retractNumber--;
                }
                if (!boolMPs) {
                    scorecardsString += "<TR ><TD colspan=9 align=right>Total<TD>" + mpsFormat.format(scoreInfo.scores[p])
                            + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD>";
                } else {
                    scorecardsString += "<TR ><TD colspan=6 align=right>Total<TD>" + impsFormat.format(scoreInfo.scores[p])
                            + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
                            + mpsFormat.format(scoreInfo.matchPointsForPersons[p]) + "</TD><TD>"
                            + mpsFormat.format(scoreInfo.denominatorsForPersons[p]) + "</TD></TR>";
                }
                // FULLLINKSSTRING stays as a literal token in the returned text, after each
                // scorecard.
                scorecardsString += "</TBODY></Table><BR>FULLLINKSSTRING<BR>";
            }
        } else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) {
            PairsTournamentScoreInfo scoreInfo = (PairsTournamentScoreInfo) tournament.scoreInfo;
            float[][] matrixArray = scoreInfo.getMatrix();
            // With parallel tournaments, i is a global pair index. This array gives its number
            // inside the tournament that owns it, and getParaIndicesForPlayers picks that
            // tournament, where -1 means the main one.
            int[] indicesToOriginalPlayerNumbersForPlayers = scoreInfo.getOriginalPlayerNumbersForPlayers();
            int[] tournamentPairIndicesForPlayers = scoreInfo.getParaIndicesForPlayers();
            // A null parallel index array means there are no parallel tournaments. In that case
            // the global index is used directly as the local pair number.
            boolean hasParallelTournaments = (tournamentPairIndicesForPlayers != null);
            // The pair count is taken from the score array rather than the session, so it includes
            // the pairs of every parallel tournament.
            int numberOfPairs = scoreInfo.scores.length;
            boolean boolMPs = scoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE
                    || scoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            String pointsString = boolMPs ? "MPs"
                    : (scoreInfo.scoringType == PairsScoringType.AGGREGATETYPE ? "Pts." : "IMPs");

            for (int j = 0; j < tournament.session.numberOfWinners; j++) {
                String[] rankingsStringArray = new String[numberOfPairs];
                // With more than one winner group each anchor gets "_" + group, as in "#P5_1".
                // This keeps equal pair nicknames in different groups apart. It must match the
                // suffix built for the scorecard anchors at line 990.
                String insert0 = tournament.session.numberOfWinners > 1 ? "_" + j : "";
                topString += "<h2><br>Rankings: " + escapeHtml(tournament.getWinnerGroupName(j)) + "</h2>";
                topString += "<TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\">";

                topString += "<THEAD  style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR>"
                        + "<Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                if (boolMPs) {
                    topString += "<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH><TH style=\"width:8%;\">Score %</TH>";
                } else {
                    topString += "<TH style=\"width:14%;\">" + pointsString + "</TH>";
                }
                topString += "<TH style=width:4%;\">Games</TH><TH style=width:4%;\">Small Slams</TH><TH style=width:4%;\">Grand Slams</TH></TR>";

                topString += "</THEAD><TBODY style=\"text-align:center;\">";

                ArrayList<Float> rawScoresArray = new ArrayList<>();
                ArrayList<Integer> pairsWithScoresArray = new ArrayList<>();
                for (int i = 0; i < numberOfPairs; i++) {
                    // Winner group and names must be read from the tournament that owns the pair,
                    // using its local number iPrime.
                    Tournament pairTournament0 = tournament;
                    if (hasParallelTournaments && tournamentPairIndicesForPlayers[i] != -1) {
                        pairTournament0 = tournament.parallelTournaments.get(tournamentPairIndicesForPlayers[i]);
                    }
                    Session pairSession0 = pairTournament0.session;
                    int iPrime = hasParallelTournaments ? indicesToOriginalPlayerNumbersForPlayers[i] : i;
                    if (pairSession0.winnerGroupsForPlayers[iPrime] == j && scoreInfo.denominatorsForPairs[i] != 0) {
                        rawScoresArray.add(tournament.scoreInfo.getScores()[i]);
                        pairsWithScoresArray.add(i);
                    }
                }
                int[] indicesForRankings = Sort.getReverseSortIndexFloat(rawScoresArray);
                ArrayList<Integer> indicesForPositionArray = new ArrayList<>();
                for (int k = 0; k < indicesForRankings.length; k++) {
                    int i = pairsWithScoresArray.get(indicesForRankings[k]);
                    indicesForPositionArray.add(k + 1);

                    Tournament pairTournament = tournament;
                    if (hasParallelTournaments && tournamentPairIndicesForPlayers[i] != -1) {
                        pairTournament = tournament.parallelTournaments.get(tournamentPairIndicesForPlayers[i]);
                    }
                    Session pairSession = pairTournament.session;
                    int iPrime;
                    if (hasParallelTournaments) {
                        iPrime = indicesToOriginalPlayerNumbersForPlayers[i];
                    } else {
                        iPrime = i;
                    }

                    if (pairSession.winnerGroupsForPlayers[iPrime] != j || scoreInfo.denominatorsForPairs[i] == 0) {
                        rankingsStringArray[scoreInfo.rankings[i]] = null;
                    } else {
                        int rank = scoreInfo.rankings[i];
                        String line = "\tp\t</TD><TD>" + escapeHtml(pairTournament.getPairNickname(iPrime));
                        line += "</TD><TD ALIGN=LEFT><A HREF=\"#P"
                                + escapeHtml(pairTournament.getPairNickname(iPrime)) + insert0 + "\" style=\"text-decoration:none;\" >";
                        line += escapeHtml(pairTournament.getPairName(iPrime)) + "</A>";
                        line += "</TD><TD>";
                        if (boolMPs) {
                            line += mpsFormat.format(scoreInfo.matchPointsForPairs[i])
                                    + "/" + mpsFormat.format(scoreInfo.denominatorsForPairs[i]);
                            line += "</TD><TD>";
                            line += impsFormat.format(scoreInfo.scores[i]);
                        } else {
                            line += pointsFormat.format(scoreInfo.scores[i]);
                        }
                        line += "</TD><TD>" + scoreInfo.gamesForPairs[i];
                        line += "</TD><TD>" + scoreInfo.smallSlamsForPairs[i];
                        line += "</TD><TD>" + scoreInfo.grandSlamsForPairs[i];
                        line += "</TD></TR>";
                        rankingsStringArray[rank] = new String(line);
                        // Resolve ties
                        if (k == indicesForRankings.length - 1
                                || !Scoring.tiedScores(rawScoresArray.get(indicesForRankings[k]),
                                rawScoresArray.get(indicesForRankings[k + 1]))) {
                            if (indicesForPositionArray.size() > 1) {
                                for (int l = 0; l < numberOfPairs; l++) {
                                    if (rankingsStringArray[l] != null) {
                                        String temp = rankingsStringArray[l];
                                        rankingsStringArray[l] = temp.replace("\tp\t", indicesForPositionArray.get(0) + "=");
                                    }
                                }
                            } else {
                                for (int l = 0; l < numberOfPairs; l++) {
                                    if (rankingsStringArray[l] != null) {
                                        String temp = rankingsStringArray[l];
                                        rankingsStringArray[l] = temp.replace("\tp\t", "" + indicesForPositionArray.get(0));
                                    }
                                }
                            }
                            indicesForPositionArray.clear();
                        }
                    }
                }
                // Collect rankings
                for (int l = 0; l < numberOfPairs; l++) {
                    if (rankingsStringArray[l] != null) {
                        topString += "<TR><TD>" + rankingsStringArray[l];
                    }
                }
                topString += "</TBODY></TABLE>";

                matrixString += "<H2><BR>" + escapeHtml(tournament.getWinnerGroupName(j)) + "</H2>"
                        + "<TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\">"
                        + "<THEAD style=\"text-align:center;\"><TR>"
                        + "<TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH>"
                        + "<TH></TH><TH></TH></TR>"
                        + "<TR style=\"text-align:center;\"><TH>Pair</TH>";
                for (int i = 0; i < session.numberOfBoards; i++) {
                    matrixString += "<TH>" + tournament.getBoardName(tournament.session.boardOffset + i) + "</TH>";
                }
                matrixString += "<TH>Pair</TH><TH>Total</TH></TR></THEAD>"
                        + "<TBODY style=\"text-align:center;\">";
                for (int i = 0; i < numberOfPairs; i++) {
                    Tournament pairTournament = tournament;
                    if (hasParallelTournaments && tournamentPairIndicesForPlayers[i] != -1) {
                        pairTournament = tournament.parallelTournaments.get(tournamentPairIndicesForPlayers[i]);
                    }
                    Session pairSession = pairTournament.session;
                    int iPrime = hasParallelTournaments ? indicesToOriginalPlayerNumbersForPlayers[i] : i;

                    if (pairSession.winnerGroupsForPlayers[iPrime] == j && scoreInfo.denominatorsForPairs[i] != 0) {
                        matrixString += "<TR><TD>" + escapeHtml(pairTournament.getPairNickname(iPrime)) + "</TD>";
                        for (int k = 0; k < pairSession.numberOfBoards; k++) {
                            if (matrixArray[k][i] != -200001) {
                                matrixString += "<TD>";
                                if (boolMPs) {
                                    matrixString += mpsFormat.format(matrixArray[k][i]);
                                } else {
                                    matrixString += pointsFormat.format(matrixArray[k][i]);
                                }
                                matrixString += "</TD>";
                            } else {
                                matrixString += "<TD></TD>";
                            }
                        }
                        // Pad rows of shorter parallel sessions
                        for (int k = pairSession.numberOfBoards; k < upperLimit; k++) {
                            matrixString += "<TD></TD>";
                        }
                        matrixString += "<TD>" + escapeHtml(pairTournament.getPairNickname(iPrime)) + "</TD>" + "<TD>";
                        if (boolMPs) {
                            matrixString += mpsFormat.format(scoreInfo.matchPointsForPairs[i]);
                        } else {
                            matrixString += pointsFormat.format(scoreInfo.scores[i]);
                        }
                        matrixString += "</TD></TR>";
                    }
                }
                matrixString += "</TBODY></TABLE>";
            }

            // Prepare individual expansion files
            String[] lineStringArray = new String[tournament.session.numberOfBoards];
            String[][] playerStringArray = new String[tournament.session.numberOfBoards][numberOfPairs];
            HandInfo[][] trickInfosShortForm = new HandInfo[numberOfPairs][tournament.session.numberOfBoards];

            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Prepare board strings, three boards to a row
                String divArray = "";
                if (i % 3 == 0) {
                    divArray = "<TABLE cellpadding=4 STYLE=\"Border:0;background-color:"
                            + "#FFFFFF;Width:100%\"><TBODY><TR>";
                }
                lineStringArray[i] = new String(divArray);
                lineStringArray[i] += "<TD style=\"width:33.3333333333333%;\">\n<TABLE  style=\"width:100%;\"  CELLPADDING=1 STYLE=\""
                        + "font-family:Courier New;font-weight:normal;font-size:10pt\" > <THEAD style=\"text-align:center;\">\n"
                        + "<TR><TH COLSPAN=9 "
                        + "style=\"width:100%;\">Board " + tournament.getBoardName(tournament.session.boardOffset + i) + "&nbsp;"
                        + Vulnerability.getVulnerabilityForBoardNumber(tournament.session.boardOffset + i).getWhoIsVulnerableString()
                        + " - Dealer&nbsp;"
                        + Seat.values()[(tournament.session.boardOffset + i) % 4].getAbbrev()
                        + "</TH></TR>\n";

                // Print hands if available
                if (tournament.handRecordArray == null
                        || (tournament.handRecordArray.length <= tournament.session.boardOffset + i)
                        || (tournament.handRecordArray[tournament.session.boardOffset + i] == null)) {
                    // Set the NoHands flag
                    lineStringArray[i] += "<!--nohands-->";
                } else {
                    String[] handRecord0Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.NORTH.ordinal()];
                    String[] handRecord1Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.SOUTH.ordinal()];
                    String[] handRecord2Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.EAST.ordinal()];
                    String[] handRecord3Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.WEST.ordinal()];

                    Scoring.getHCPFromString(handRecord0Array[0] + handRecord0Array[1] + handRecord0Array[2] + handRecord0Array[3]
                            + handRecord1Array[0] + handRecord1Array[1] + handRecord1Array[2] + handRecord1Array[3]);
                    Scoring.getHCPFromString(handRecord2Array[0] + handRecord2Array[1] + handRecord2Array[2] + handRecord2Array[3]
                            + handRecord3Array[0] + handRecord3Array[1] + handRecord3Array[2] + handRecord3Array[3]);

                    // Display hands in appropriate places
                    lineStringArray[i] += "<TR align=\"center\"><TH COLSPAN=9><TABLE CELLPADDING=2 STYLE=\"font-family:Times New Roman;font-size:10pt\">";
                    // North
                    lineStringArray[i] += "<TBODY Align=left><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n";
                    lineStringArray[i] += "&#9824; " + getCardString(handRecord0Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord0Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord0Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord0Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // West
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD></TR>\n<TR><TD style=\"width:33%;\">"
                            + "&#9824; " + getCardString(handRecord3Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord3Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord3Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord3Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // East
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">"
                            + "&#9824; " + getCardString(handRecord2Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord2Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord2Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord2Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // South
                    lineStringArray[i] += "</TD></TR><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n"
                            + "&#9824; " + getCardString(handRecord1Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord1Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord1Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord1Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD></TR></TBODY></TABLE></TH></TR>\n";
                }

                // Print number of tricks available if available
                if (tournament.handRecordArray != null
                        && tournament.handRecordArray.length > tournament.session.boardOffset + i
                        && tournament.handRecordArray[tournament.session.boardOffset + i] != null
                        && tournament.handAnalysisArray != null
                        && tournament.handAnalysisArray.length > tournament.session.boardOffset + i
                        && tournament.handAnalysisArray[tournament.session.boardOffset + i] != null) {
                    String[][] trickStringArray = tournament.handAnalysisArray[tournament.session.boardOffset + i];
                    lineStringArray[i] += "<TR><TH COLSPAN=9 style=\"width:100%;\">"
                            + "<TABLE  CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;width:100%;\">"
                            + "<TBODY Align=left>"
                            + "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD>"
                            + "<TD style=\"text-align:center;width:16%;\">&#9827;</TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD>"
                            + "<TD style=\"text-align:center;width:16%;\">&#9824;</TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><b>NT</b></TD>"
                            + "</TR>" + "<TR><TD align=right><b>NS</b></TD>";
                    for (int j = 0; j < 5; j++) {
                        if (trickStringArray[0][j].equals(trickStringArray[1][j])) {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[0][j] + "</TD>";
                        } else {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[0][j] + "/"
                                    + trickStringArray[1][j] + "</TD>";
                        }
                    }
                    lineStringArray[i] += "</TR><TR><TD align=right><b>EW</b></TD>";
                    for (int j = 0; j < 5; j++) {
                        if (trickStringArray[2][j].equals(trickStringArray[3][j])) {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[2][j] + "</TD>";
                        } else {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[2][j] + "/"
                                    + trickStringArray[3][j] + "</TD>";
                        }
                    }
                    lineStringArray[i] += "</TR></TBODY></TABLE></TH></TR>";
                }

                lineStringArray[i] += "<TR><TH COLSPAN=2>Pairs</TH><TH COLSPAN=3>Contract</TH>"
                        + "<TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + pointsString + "</TH></TR>";
                lineStringArray[i] += "<TR><TH style=\"width:10%;\">NS</TH><TH style=\"width:10%;\">EW</TH>"
                        + "<TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH  style=\"width:6%;\">Ld</TH>"
                        + "<TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH>"
                        + "<TH style=\"width:10%;\">NS</TH><TH style=\"width:10%\">EW</TH></TR>"
                        + "</Thead><TBODY style=\"text-align:center;\">";
            }

            // Prepare all results and trick info; parallel tournaments follow on with shifted pair numbers
            int offset = 0;
            for (int x = -1; x < (hasParallelTournaments && tournament.parallelTournaments.size() > 0
                    ? tournament.parallelTournaments.size() : 0); x++) {
                Tournament pairTournament = (x == -1) ? tournament : tournament.parallelTournaments.get(x);

                for (HandInfo[][] t1 : pairTournament.handInfos) {
                    for (HandInfo[] t2 : t1) {
                        for (HandInfo h : t2) {
                            if (h == null || (h.isBanished(Axis.NORTHSOUTH) && h.isBanished(Axis.EASTWEST))) {
                                continue;
                            }
                            int boardSerialNumber = h.boardSerialNumber - pairTournament.session.boardOffset;
                            // Row arrays are sized by the main session's board count, so boards of
                            // a parallel tournament beyond that count are dropped.
                            if (boardSerialNumber >= playerStringArray.length) {
                                continue;
                            }
                            if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                                // Obtain splitInfo and process row with different styles
                                String markColor = h.splitTag == 0
                                        ? ""
                                        : String.format(" style=\"background-color:%s;\"", SessionSplitInfo.htmlColoursForTags[h.splitTag]);

                                // Add Auction data if available
                                String auctionString = (h.auction != null) && (h.auction.calls != null) && (h.auction.calls.size() > 0)
                                        ? " title=\"Auction: " + h.auction.getHtmlString().replace("<font color=\"red\">", "").replace("</font>", "") + "\""
                                        : " title=\"Auction not recorded\"";

                                // The global index (local + offset) addresses the shared matrix
                                // and row arrays. The name lookups subtract offset again because
                                // each tournament only knows its own local pair numbers.
                                int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + offset;
                                int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + offset;

                                trickInfosShortForm[nsPair][boardSerialNumber] = h;
                                trickInfosShortForm[ewPair][boardSerialNumber] = h;
                                String[] thisPlayerStringArray = playerStringArray[boardSerialNumber];

                                // Write each line
                                String tableString = "<TR" + auctionString + markColor + "><TD title=\""
                                        + escapeHtml(pairTournament.getPairName(nsPair - offset)) + "\">"
                                        + escapeHtml(pairTournament.getPairNickname(nsPair - offset)) + "</TD><TD title=\""
                                        + escapeHtml(pairTournament.getPairName(ewPair - offset)) + "\">"
                                        + escapeHtml(pairTournament.getPairNickname(ewPair - offset)) + "</TD>"
                                        + (h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                        ? "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>"
                                        : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                        + h.declarerSeat.getAbbrev() + "</TD><TD>"
                                        + (h.getHtmlLeadString().equals("u") ? "" : h.getHtmlLeadString()) + "</TD><TD>")
                                        + (h.nsScore == 0 ? "0</TD><TD>0"
                                        : (h.nsScore > 0 ? h.nsScore + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -h.nsScore))
                                        + "</TD><TD>"
                                        + (matrixArray[boardSerialNumber][nsPair] != -200001
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][nsPair]) : "")
                                        + "</TD><TD>"
                                        + (matrixArray[boardSerialNumber][ewPair] != -200001
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][ewPair]) : "")
                                        + "</TD></TR>\n";

                                // Completed rows are keyed by NS pair, so each table appears once
                                // and travellers list tables in NS pair order.
                                thisPlayerStringArray[nsPair] = tableString;
                            } else if (h.nsAdjustment != null || h.ewAdjustment != null) {
                                // Adjusted rows take their pair numbers from the movement serial
                                // numbers. The same offset is added as for completed rows.
                                int nsPair = h.nsSerialNumberFromMovement + offset;
                                int ewPair = h.ewSerialNumberFromMovement + offset;

                                trickInfosShortForm[nsPair][boardSerialNumber] = h;
                                trickInfosShortForm[ewPair][boardSerialNumber] = h;
                                String[] thisPlayerStringArray = playerStringArray[boardSerialNumber];

                                // This board is adjusted
                                String tableString = "<TR><TD>"
                                        + escapeHtml(pairTournament.getPairNickname(nsPair - offset))
                                        + "</TD><TD>" + escapeHtml(pairTournament.getPairNickname(ewPair - offset));

                                // Find adjustments that only affect score in a given way
                                int nsIndex = h.nsAdjustment == null ? -1 : h.nsAdjustment.getComponentIndexWhichAffectsScore();
                                int ewIndex = h.ewAdjustment == null ? -1 : h.ewAdjustment.getComponentIndexWhichAffectsScore();

                                if ((nsIndex != -1 && ewIndex != -1) || !h.isResultComplete()) {
                                    // Suppress declaration if score unknown
                                    tableString += "<TD colspan=3>Adjusted</TD><TD>";
                                } else {
                                    tableString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                            ? "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>"
                                            : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()
                                            + "</TD><TD>" + h.declarerSeat.getAbbrev()
                                            + "</TD><TD>" + (h.getHtmlLeadString().equals("u") ? "" : h.getHtmlLeadString()) + "</TD><TD>";
                                }
                                tableString += (nsIndex != -1
                                        ? h.nsAdjustment.getComponentIndexNickname(nsIndex)
                                        : (h.isResultComplete() ? h.nsScore + "" : "&nbsp;"))
                                        + "</TD><TD>"
                                        + (ewIndex != -1
                                        ? h.ewAdjustment.getComponentIndexNickname(ewIndex)
                                        : (h.isResultComplete() ? -h.nsScore + "" : "&nbsp;"))
                                        + "</TD><TD>";

                                // Write replacement scores (may be blank)
                                tableString += matrixArray[boardSerialNumber][nsPair] != -200001
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][nsPair]) : "";
                                tableString += "</TD><TD>";
                                tableString += matrixArray[boardSerialNumber][ewPair] != -200001
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][ewPair]) : "";
                                tableString += "</TD>";
                                tableString += "</TR>\n";

                                thisPlayerStringArray[nsPair] = tableString;
                            }
                        }
                    }
                }
                // The offset advances by each tournament's own pair count, in the same order as
                // the x loop. Reordering either one would attach results to the wrong pairs.
                offset += pairTournament.session.numberOfPairs;
            }

            // Assemble records in appropriate order
            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                travellersString += lineStringArray[i] + "\n";
                for (int j = 0; j < numberOfPairs; j++) {
                    if (playerStringArray[i][j] != null) {
                        travellersString += playerStringArray[i][j];
                    }
                }
                travellersString += i % 3 == 2 || (i == tournament.session.numberOfBoards - 1)
                        ? "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n"
                        : "</TBODY></TABLE></TD>\n";
            }
            travellersString += "\n";

            for (int i = 0; i < numberOfPairs; i++) {
                Tournament pairTournament = tournament;
                if (hasParallelTournaments && tournamentPairIndicesForPlayers[i] != -1) {
                    pairTournament = tournament.parallelTournaments.get(tournamentPairIndicesForPlayers[i]);
                }
                Session pairSession = pairTournament.session;
                int iPrime = hasParallelTournaments ? indicesToOriginalPlayerNumbersForPlayers[i] : i;
                // pairOffset is global index minus local number, for example 12 - 2 = 10. Adding
                // it to the local pair numbers stored in a HandInfo (line 1029) finds the matrix
                // column for this pair.
                int pairOffset = hasParallelTournaments ? i - indicesToOriginalPlayerNumbersForPlayers[i] : 0;
                // The anchor suffix must equal the one built at line 594 for the ranking link.
                // Here the group comes from the pair's own winner group, which is the j the pair
                // was ranked under.
                String insert0 = tournament.session.numberOfWinners > 1 ? "_" + pairSession.winnerGroupsForPlayers[iPrime] : "";

                // The sat-out pair of an odd movement gets no scorecard.
                if (pairSession.boolOddPair && (iPrime == pairSession.missingPair)) {
                    // Print nothing
                    continue;
                }
                scorecardsString += "<P class=break></P><A NAME=\"P" + escapeHtml(pairTournament.getPairNickname(iPrime))
                        + insert0 + "\">&nbsp;<BR>";
                scorecardsString += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR>"
                        + "<TH> Pair " + escapeHtml(pairTournament.getPairNickname(iPrime)) + "</TH>";
                scorecardsString += boolMPs ? "<TH Colspan=8>" : "<TH Colspan=7>";
                scorecardsString += escapeHtml(pairTournament.getPairName(iPrime)) + "</TH>"
                        + "</TR>\n<TR>"
                        + "<TH  style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:30%;\">Versus</TH>"
                        + " <TH  style=\"width:15%;\">Contract</TH><TH style=\"width:5%;\">By</TH>"
                        + "<TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH>";
                // Add specific columns
                if (scoreInfo.scoringType == PairsScoringType.AGGREGATETYPE) {
                    scorecardsString += "<TH style=\"width:10%;\">Aggregate Points</TH></TR>";
                } else if (scoreInfo.scoringType != PairsScoringType.CROSSIMPSTYPE
                        && scoreInfo.scoringType != PairsScoringType.BUTLERIMPSTYPE) {
                    scorecardsString += "<TH style=\"width:10%;\">Match Points</TH><TH style=\"width:10%;\">Top MPs</TH></TR>";
                } else {
                    scorecardsString += "<TH style=\"width:10%;\">IMPs</TH></TR>";
                }
                scorecardsString += "</THEAD>\n<TBODY style=\"text-align:center;\">\n";

                // Consecutive boards against the same pair share the opponent cells
                HandInfo[] nHandInfo = trickInfosShortForm[i];
                int retractNumber = 0;
                for (int j = 0; j < tournament.session.numberOfBoards; j++) {
                    HandInfo h = nHandInfo[j];
                    if (h == null) {
                        continue;
                    }
                    int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    // The pair whose card this is must have sat NS or EW on every stored board.
                    // Anything not NS is taken as EW.
                    int ownPair = nsPair == iPrime ? nsPair : ewPair;
                    int referralPair = nsPair == iPrime ? ewPair : nsPair;
                    int scoreIndex = ownPair + pairOffset;
                    Axis axis = nsPair == iPrime ? Axis.NORTHSOUTH : Axis.EASTWEST;
                    // The score is turned to this pair's side, as in the individual scorecards.
                    int positiveValue = ownPair == nsPair ? h.nsScore : -h.nsScore;

                    if (retractNumber == 0) {
                        retractNumber = 1;
                        // The same run count is used for pairs: a run ends at the first following
                        // board with a different NS or EW pair. Empty boards are skipped without
                        // ending the run.
                        for (int k = j + 1; k < tournament.session.numberOfBoards; k++) {
                            if (nHandInfo[k] != null) {
                                if ((nHandInfo[k].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != nsPair)
                                        || (nHandInfo[k].getPairNumberWhoPlayedAxis(Axis.EASTWEST) != ewPair)) {
                                    break;
                                }
                                retractNumber++;
                            }
                        }
                        scorecardsString += "<TR><TD>&nbsp;" + pairTournament.getBoardName(pairSession.boardOffset + j)
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(pairTournament.getPairNickname(referralPair))
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">"
                                + escapeHtml(pairTournament.getPairName(referralPair)).replace("&amp;", "<BR>")
                                + "</TD>";
                    } else {
                        scorecardsString += "<TR><TD>&nbsp;" + pairTournament.getBoardName(pairSession.boardOffset + j)
                                + "&nbsp;</TD>";
                    }
                    if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                        scorecardsString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                ? "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>"
                                : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                + h.declarerSeat.getAbbrev() + "</TD><TD>";
                        scorecardsString += (positiveValue == 0 ? "0</TD><TD>0"
                                : (positiveValue > 0 ? positiveValue + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -positiveValue));
                        scorecardsString += "</TD><TD>"
                                + (matrixArray[h.boardSerialNumber - tournament.session.boardOffset][scoreIndex] != -200001
                                ? mpsFormat.format(matrixArray[h.boardSerialNumber - tournament.session.boardOffset][scoreIndex])
                                : "") + "</TD>";
                        // Add specific columns
                        if (boolMPs) {
                            scorecardsString += "<TD>" + mpsFormat.format(scoreInfo.denominatorsForAxesForBoards[h.boardSerialNumber
                                    - tournament.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        scorecardsString += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    retractNumber--;
                }
                if (!boolMPs) {
                    scorecardsString += "<TR ><TD colspan=7 align=right>Total<TD>" + mpsFormat.format(scoreInfo.scores[i])
                            + "</TD></TD>";
                } else {
                    scorecardsString += "<TR ><TD colspan=4 align=right>Total<TD>" + impsFormat.format(scoreInfo.scores[i])
                            + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
                            + mpsFormat.format(scoreInfo.matchPointsForPairs[i]) + "</TD><TD>"
                            + mpsFormat.format(scoreInfo.denominatorsForPairs[i]) + "</TD></TR>";
                }
                scorecardsString += "</TBODY></Table><BR>FULLLINKSSTRING<BR>";
            }
        } else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
            TeamsTournamentScoreInfo scoreInfo = (TeamsTournamentScoreInfo) tournament.scoreInfo;
            // Populate opposite infos for teams
            tournament.populateOppositeTeamInfos();
            float[][] matrixArray = scoreInfo.getMatrix();
            // The cross-IMPs column and table appear only when the pairs score info inside the
            // teams score info uses cross-IMPs.
            boolean xImps = scoreInfo.pairsScoreInfo != null
                    && scoreInfo.pairsScoreInfo.scoringType == PairsScoringType.CROSSIMPSTYPE;
            // Each team holds two pairs, so numberOfTeams is half the pair count; 16 pairs give 8
            // teams. Team t is made of pair t and pair t + numberOfTeams, as the name lookups at
            // lines 1184 and 1186 show.
            int numberOfTeams = session.numberOfPairs >> 1;
            TeamsScoringType scoringType = scoreInfo.scoringType;
            boolean imps = scoringType == TeamsScoringType.IMPSTYPE;
            String pointsString = imps ? "IMPs" : "Pts.";
            // IMP matches use the points format. Other teams scoring uses scoreFormat, which
            // currently has the same settings.
            DecimalFormat teamsFormat = imps ? pointsFormat : scoreFormat;

            // Print sides if pertinent
            if (tournament.session.higherOrderTeamsParameter != 0) {
                topString += "<h2><br>Rankings</h2>";
                topString += "<TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\">";

                topString += "<THEAD style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Position</TH><TH style=\"width:14%;\" >Side</TH><TH style=\"width:14%;\">" + pointsString + "</TH><TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";

                int sides = tournament.session.numberOfSides();
                int[] sideRankingsArray = tournament.scoreInfo.getSideRankingsForSideCount(sides);
                float[] sideScoresArray = tournament.scoreInfo.getSideScoresForSideCount(sides);
                int[] sideGamesArray = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getSideGamesForSideCount(sides);
                int[] sideSmallSlamsArray = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getSideSmallSlamsForSideCount(sides);
                int[] sideGrandSlamsArray = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getSideGrandSlamsForSideCount(sides);

                ArrayList<Integer> sidePositionArray = new ArrayList<>();
                String[] sideStringArray = new String[sides];
                for (int i = 0; i < sideRankingsArray.length; i++) {
                    // Find the side ranked at this position
                    int j;
                    // This empty-bodied loop finds the side whose ranking equals position i. Each
                    // position from 0 to sides - 1 must belong to exactly one side for j to stay
                    // in range.
                    for (j = 0; j < sideRankingsArray.length && sideRankingsArray[j] != i; j++) {
                    }
                    int position = i + 1;
                    sidePositionArray.add(position);
                    String sideLine = "\tside\t</TD><TD>" + escapeHtml(tournament.getSideName(j))
                            + "</TD><TD>" + teamsFormat.format(sideScoresArray[j])
                            + "</TD><TD>" + sideGamesArray[j] + "</TD><TD>"
                            + sideSmallSlamsArray[j] + "</TD><TD>"
                            + sideGrandSlamsArray[j] + "</TD></TR>";

                    sideStringArray[i] = new String(sideLine);

                    // Resolve ties
                    if (i == sides - 1 || !Scoring.tiedScores(sideScoresArray[j], -200001.0F)) {
                        if (sidePositionArray.size() > 1) {
                            for (int k = 0; k < sides; k++) {
                                if (sideStringArray[k] != null) {
                                    sideStringArray[k] = sideStringArray[k].replace("\tside\t", sidePositionArray.get(0) + "=");
                                }
                            }
                        } else {
                            for (int k = 0; k < sides; k++) {
                                if (sideStringArray[k] != null) {
                                    sideStringArray[k] = sideStringArray[k].replace("\tside\t", "" + sidePositionArray.get(0));
                                }
                            }
                        }
                        sidePositionArray.clear();
                    }
                }
                // Assemble individual sides
                for (int j = 0; j < sides; j++) {
                    if (sideStringArray[j] != null) {
                        topString += "<TR><TD>" + sideStringArray[j];
                    }
                }

                topString += "</TBODY></TABLE>";
                if (tournament.session.isCompatibleWithTeamSize(4)) {
                    topString += "<h2>Breakdown by teams of four</h2>";
                }
            }

            topString += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\">";
            topString += "<THEAD style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Team</TH><TH style=\"width:43%;\">Players<BR>"
                    + "<Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
            topString += "<TH style=\"width:14%;\">" + pointsString + "</TH>";
            topString += "<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR>"
                    + "</THEAD><TBODY style=\"text-align:center;\">";

            ArrayList<Float> rawScoresArray = new ArrayList<>();
            ArrayList<Integer> teamsWithScoresArray = new ArrayList<>();
            // Every team is ranked, with no winner-group or denominator filter as in the pairs and
            // individual branches.
            for (int i = 0; i < numberOfTeams; i++) {
                rawScoresArray.add(tournament.scoreInfo.getScores()[i]);
                teamsWithScoresArray.add(i);
            }
            int[] indicesForRankings = Sort.getReverseSortIndexFloat(rawScoresArray);
            ArrayList<Integer> indicesForPositionArray = new ArrayList<>();
            String[] teamStringArray = new String[numberOfTeams];

            for (int k = 0; k < indicesForRankings.length; k++) {
                int i = teamsWithScoresArray.get(indicesForRankings[k]);
                indicesForPositionArray.add(k + 1);
                int rank = scoreInfo.rankings[i];
                String teamIdString = escapeHtml(tournament.getTeamNickname(i));
                String teamNameString = escapeHtml(tournament.getTeamName(i));
                // The first pair's link target is the team nickname with "A" appended, and the
                // second pair's with "B". The first is pair i and the second pair i +
                // numberOfTeams.
                String northSouthString = escapeHtml(tournament.getTeamNickname(i)) + "A";
                String northSouthNameString = escapeHtml(tournament.getPairName(i));
                String eastWestString = escapeHtml(tournament.getTeamNickname(i)) + "B";
                String eastWestNameString = escapeHtml(tournament.getPairName(i + numberOfTeams));
                teamStringArray[rank] = "\tp\t"
                        + "</TD><TD>" + teamIdString + "</TD><TD ALIGN=LEFT>"
                        + teamNameString + ": <A HREF=\"#P" + northSouthString
                        + "\" style=\"text-decoration:none;\" >" + northSouthNameString + "</A>"
                        + " / <A HREF=\"#P" + eastWestString
                        + "\" style=\"text-decoration:none;\" >" + eastWestNameString + "</A></TD><TD>"
                        + teamsFormat.format(scoreInfo.scores[i]) + "</TD><TD>"
                        + scoreInfo.gamesForTeams[i] + "</TD><TD>" + scoreInfo.smallSlamsForTeams[i]
                        + "</TD><TD>" + scoreInfo.grandSlamsForTeams[i] + "</TD></TR>";
                teamStringArray[rank] = new String(teamStringArray[rank]);

                // Resolve ties
                if (k == indicesForRankings.length - 1
                        || !Scoring.tiedScores(rawScoresArray.get(indicesForRankings[k]).floatValue(),
                        rawScoresArray.get(indicesForRankings[k + 1]).floatValue())) {
                    if (indicesForPositionArray.size() > 1) {
                        for (int l = 0; l < numberOfTeams; l++) {
                            if (teamStringArray[l] != null) {
                                String temp = teamStringArray[l];
                                teamStringArray[l] = temp.replace("\tp\t", indicesForPositionArray.get(0) + "=");
                            }
                        }
                    } else {
                        for (int l = 0; l < numberOfTeams; l++) {
                            if (teamStringArray[l] != null) {
                                String temp = teamStringArray[l];
                                teamStringArray[l] = temp.replace("\tp\t", "" + indicesForPositionArray.get(0));
                            }
                        }
                    }
                    indicesForPositionArray.clear();
                }
            }

            // Assemble individual teams
            for (int l = 0; l < numberOfTeams; l++) {
                if (teamStringArray[l] != null) {
                    topString += "<TR><TD>" + teamStringArray[l];
                }
            }
            topString += "</TBODY></TABLE>";

            if (xImps) {
                // Cross-IMPs rank pairs, and there are two per team, so 8 teams give 16 rows.
                int numberOfCrossPairs = numberOfTeams << 1;
                topString += "<h2 style=\"color:purple;\">Cross-IMPs</h2>";
                topString += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\">";
                topString += "<THEAD style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR>"
                        + "<Font color=\"red\">For Personal Score Card, click name and wait</font></TH>"
                        + "<TH style=\"width:14%;\">xIMPs</TH><TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR>"
                        + "</THEAD><TBODY style=\"text-align:center;\">";

                ArrayList<Float> crossRawScoresArray = new ArrayList<>();
                ArrayList<Integer> crossPairsWithScoresArray = new ArrayList<>();
                for (int i = 0; i < numberOfCrossPairs; i++) {
                    crossRawScoresArray.add(scoreInfo.pairsScoreInfo.scores[i]);
                    crossPairsWithScoresArray.add(i);
                }
                int[] crossIndicesForRankings = Sort.getReverseSortIndexFloat(crossRawScoresArray);
                ArrayList<Integer> crossIndicesForPositionArray = new ArrayList<>();
                String[] crossPlayerStringArray = new String[numberOfCrossPairs];
                for (int k = 0; k < crossIndicesForRankings.length; k++) {
                    int i = crossPairsWithScoresArray.get(crossIndicesForRankings[k]);
                    crossIndicesForPositionArray.add(k + 1);
                    int rank = scoreInfo.pairsScoreInfo.rankings[i];

                    String teamIdString = escapeHtml(tournament.getPairNickname(i));
                    String northSouthString = escapeHtml(tournament.getPairNickname(i));
                    String northSouthNameString = escapeHtml(tournament.getPairName(i));
                    crossPlayerStringArray[rank] = "\tp\t"
                            + "</TD><TD>" + teamIdString + "</TD><TD ALIGN=LEFT><A HREF=\"#P" + northSouthString
                            + "\" style=\"text-decoration:none;\" >" + northSouthNameString + "</A></TD><TD>"
                            + teamsFormat.format(scoreInfo.pairsScoreInfo.scores[i]) + "</TD><TD>"
                            + scoreInfo.pairsScoreInfo.gamesForPairs[i] + "</TD><TD>" + scoreInfo.pairsScoreInfo.smallSlamsForPairs[i]
                            + "</TD><TD>" + scoreInfo.pairsScoreInfo.grandSlamsForPairs[i] + "</TD></TR>";

                    crossPlayerStringArray[rank] = new String(crossPlayerStringArray[rank]);

                    // Resolve ties
                    if (k == crossIndicesForRankings.length - 1
                            || !Scoring.tiedScores(crossRawScoresArray.get(crossIndicesForRankings[k]).floatValue(),
                            crossRawScoresArray.get(crossIndicesForRankings[k + 1]).floatValue())) {
                        if (crossIndicesForPositionArray.size() > 1) {
                            for (int l = 0; l < numberOfCrossPairs; l++) {
                                if (crossPlayerStringArray[l] != null) {
                                    String temp = crossPlayerStringArray[l];
                                    crossPlayerStringArray[l] = temp.replace("\tp\t", crossIndicesForPositionArray.get(0) + "=");
                                }
                            }
                        } else {
                            for (int l = 0; l < numberOfCrossPairs; l++) {
                                if (crossPlayerStringArray[l] != null) {
                                    String temp = crossPlayerStringArray[l];
                                    crossPlayerStringArray[l] = temp.replace("\tp\t", "" + crossIndicesForPositionArray.get(0));
                                }
                            }
                        }
                        crossIndicesForPositionArray.clear();
                    }
                }

                // Assemble cross-IMP rankings
                for (int l = 0; l < numberOfCrossPairs; l++) {
                    if (crossPlayerStringArray[l] != null) {
                        topString += "<TR><TD>" + crossPlayerStringArray[l];
                    }
                }
                topString += "</TBODY></TABLE>";
            }

            matrixString += "<H2><BR>All teams</H2>";
            matrixString += "<TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\"><THEAD style=\"text-align:center;\"><TR>";
            matrixString += "<TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH>";
            matrixString += "<TH></TH><TH></TH></TR>"
                    + "<TR style=\"text-align:center;\"R><TH>Team</TH>";
            for (int i = 0; i < session.numberOfBoards; i++) {
                matrixString += "<TH>" + tournament.getBoardName(tournament.session.boardOffset + i) + "</TH>";
            }
            matrixString += "<TH>Team</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";

            for (int i = 0; i < numberOfTeams; i++) {
                matrixString += "<TR><TD>" + escapeHtml(tournament.getTeamNickname(i)) + "</TD>";
                for (int k = 0; k < session.numberOfBoards; k++) {
                    if (matrixArray[k][i] != -200001) {
                        matrixString += "<TD>" + teamsFormat.format(matrixArray[k][i]) + "</TD>";
                    } else {
                        matrixString += "<TD></TD>";
                    }
                }
                matrixString += "<TD>" + escapeHtml(tournament.getTeamNickname(i)) + "</TD>"
                        + "<TD>" + teamsFormat.format(scoreInfo.scores[i]) + "</TD></TR>";
            }
            matrixString += "</TBody></Table>";

            // Prepare individual expansion files
            String[] lineStringArray = new String[tournament.session.numberOfBoards];
            String[][] playerStringArray = new String[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
            HandInfo[][] trickInfosShortForm = new HandInfo[tournament.session.numberOfPairs][tournament.session.numberOfBoards];

            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Prepare board strings, three boards to a row
                String divArray = "";
                if (i % 3 == 0) {
                    divArray = "<TABLE cellpadding=4 STYLE=\"Border:0;background-color:"
                            + "#FFFFFF;width:100%;\"><TBODY><TR>";
                }
                lineStringArray[i] = new String(divArray);
                lineStringArray[i] += "<TD >\n<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;"
                        + "font-weight:normal;font-size:10pt;width:100%;\" > "
                        + "<THEAD style=\"text-align:center;\">\n"
                        + "<TR>";

                if (xImps) {
                    lineStringArray[i] += "<TH COLSPAN=10 style=\"width:100%;\">Board ";
                } else {
                    lineStringArray[i] += "<TH COLSPAN=9 style=\"width:100%;\">Board ";
                }
                lineStringArray[i] += tournament.getBoardName(tournament.session.boardOffset + i) + "&nbsp;"
                        + Vulnerability.getVulnerabilityForBoardNumber(tournament.session.boardOffset + i).getWhoIsVulnerableString()
                        + " - Dealer&nbsp;"
                        + Seat.values()[(tournament.session.boardOffset + i) % 4].getAbbrev()
                        + "</TH></TR>\n";

                // Print hands if available
                if (tournament.handRecordArray == null
                        || (tournament.handRecordArray.length <= tournament.session.boardOffset + i)
                        || (tournament.handRecordArray[tournament.session.boardOffset + i] == null)) {
                    // Set the NoHands flag
                    lineStringArray[i] += "<!--nohands-->";
                } else {
                    String[] handRecord0Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.NORTH.ordinal()];
                    String[] handRecord1Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.SOUTH.ordinal()];
                    String[] handRecord2Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.EAST.ordinal()];
                    String[] handRecord3Array = tournament.handRecordArray[tournament.session.boardOffset + i][Seat.WEST.ordinal()];

                    Scoring.getHCPFromString(handRecord0Array[0] + handRecord0Array[1] + handRecord0Array[2] + handRecord0Array[3]
                            + handRecord1Array[0] + handRecord1Array[1] + handRecord1Array[2] + handRecord1Array[3]);
                    Scoring.getHCPFromString(handRecord2Array[0] + handRecord2Array[1] + handRecord2Array[2] + handRecord2Array[3]
                            + handRecord3Array[0] + handRecord3Array[1] + handRecord3Array[2] + handRecord3Array[3]);

                    // Display hands in appropriate places
                    if (xImps) {
                        lineStringArray[i] += "<TR align=\"center\"><TH COLSPAN=10>";
                    } else {
                        lineStringArray[i] += "<TR align=\"center\"><TH COLSPAN=9>";
                    }
                    lineStringArray[i] += "<TABLE CELLPADDING=2 STYLE=\"font-family:Times New Roman;font-size:10pt\">";
                    // North
                    lineStringArray[i] += "<TBODY Align=left><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n";
                    lineStringArray[i] += "&#9824; " + getCardString(handRecord0Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord0Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord0Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord0Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // West
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD></TR>\n<TR><TD style=\"width:33%;\">"
                            + "&#9824; " + getCardString(handRecord3Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord3Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord3Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord3Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // East
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">"
                            + "&#9824; " + getCardString(handRecord2Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord2Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord2Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord2Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    // South
                    lineStringArray[i] += "</TD></TR><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n"
                            + "&#9824; " + getCardString(handRecord1Array[Suit.SUITSPADES.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9829;</Font> " + getCardString(handRecord1Array[Suit.SUITHEARTS.ordinal()]) + "<BR>"
                            + "<Font color=Red>&#9830;</Font> " + getCardString(handRecord1Array[Suit.SUITDIAMONDS.ordinal()]) + "<BR>"
                            + "&#9827; " + getCardString(handRecord1Array[Suit.SUITCLUBS.ordinal()]) + "<BR>";
                    lineStringArray[i] += "</TD><TD style=\"width:33%;\">&nbsp;</TD></TR></TBODY></TABLE></TH></TR>\n";
                }

                // Print number of tricks available if available
                if (tournament.handRecordArray != null
                        && tournament.handRecordArray.length > tournament.session.boardOffset + i
                        && tournament.handRecordArray[tournament.session.boardOffset + i] != null
                        && tournament.handAnalysisArray != null
                        && tournament.handAnalysisArray.length > tournament.session.boardOffset + i
                        && tournament.handAnalysisArray[tournament.session.boardOffset + i] != null) {
                    String[][] trickStringArray = tournament.handAnalysisArray[tournament.session.boardOffset + i];
                    if (xImps) {
                        lineStringArray[i] += "<TR><TH COLSPAN=10 style=\"width:100%;\">";
                    } else {
                        lineStringArray[i] += "<TR><TH COLSPAN=9 style=\"width:100%;\">";
                    }
                    lineStringArray[i] += "<TABLE CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;width:100%;\">"
                            + "<TBODY Align=left>"
                            + "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD>"
                            + "<TD style=\"text-align:center;width:16%;\">&#9827;</TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD>"
                            + "<TD style=\"text-align:center;width:16%;\">&#9824;</TD>"
                            + "<TD style=\"text-align:center;width:16%;\"><b>NT</b></TD>"
                            + "</TR>" + "<TR><TD align=right><b>NS</b></TD>";
                    for (int j = 0; j < 5; j++) {
                        if (trickStringArray[0][j].equals(trickStringArray[1][j])) {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[0][j] + "</TD>";
                        } else {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[0][j] + "/"
                                    + trickStringArray[1][j] + "</TD>";
                        }
                    }
                    lineStringArray[i] += "</TR><TR><TD style=\"text-align:right;\"><b>EW</b></TD>";
                    for (int j = 0; j < 5; j++) {
                        if (trickStringArray[2][j].equals(trickStringArray[3][j])) {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[2][j] + "</TD>";
                        } else {
                            lineStringArray[i] += "<TD style=\"text-align:center;\">" + trickStringArray[2][j] + "/"
                                    + trickStringArray[3][j] + "</TD>";
                        }
                    }
                    lineStringArray[i] += "</TR></TBODY></TABLE></TH></TR>";
                }

                lineStringArray[i] += "<TR><TH COLSPAN=2>Pairs</TH><TH COLSPAN=3>Contract</TH>"
                        + "<TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + pointsString + "</TH>";
                if (xImps) {
                    lineStringArray[i] += "<TH></TH>";
                }
                lineStringArray[i] += "</TR><TR><TH style=\"width:20%;\">NS</TH><TH style=\"width:20%;\">EW</TH>"
                        + "<TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH style=\"width:6%;\">Ld</TH>"
                        + "<TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH>"
                        + "<TH style=\"width:10%\">NS</TH><TH style=\"width:10%\">EW</TH>";
                if (xImps) {
                    lineStringArray[i] += "<TH style=\"background-color:#C0C0C0;\">XImps</TH>";
                }
                lineStringArray[i] += "</TR>"
                        + "</Thead><TBODY style=\"text-align:center;\">";
            }

            // Prepare all results and trick info
            for (HandInfo[][] t1 : tournament.handInfos) {
                for (HandInfo[] t2 : t1) {
                    for (HandInfo h : t2) {
                        if (h == null || (h.isBanished(Axis.NORTHSOUTH) && h.isBanished(Axis.EASTWEST))) {
                            continue;
                        }
                        int boardIndex = h.boardSerialNumber - tournament.session.boardOffset;
                        // A teams result is shown in full only when this table and its opposite
                        // table, if any, are complete with no adjustment beyond pair number.
                        // Otherwise the adjusted branch below handles it.
                        if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()
                                && ((h.oppositeInfo == null) || h.oppositeInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())) {
                            int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                            int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);

                            trickInfosShortForm[nsPair][boardIndex] = h;
                            trickInfosShortForm[ewPair][boardIndex] = h;

                            // Obtain splitInfo and process row with different styles
                            String markColor = h.splitTag == 0
                                    ? ""
                                    : String.format(" style=\"background-color:%s;\"", SessionSplitInfo.htmlColoursForTags[h.splitTag]);

                            // Add Auction data if available
                            String auctionString = (h.auction != null) && (h.auction.calls != null) && (h.auction.calls.size() > 0)
                                    ? " title=\"Auction: " + h.auction.getHtmlString().replace("<font color=\"red\">", "").replace("</font>", "") + "\""
                                    : " title=\"Auction not recorded\"";

                            String[] thisPlayerStringArray = playerStringArray[boardIndex];

                            // Write each line
                            String tableString = "<TR" + auctionString + markColor + "><TD title=\""
                                    + escapeHtml(tournament.getPairName(nsPair)) + "\">"
                                    + escapeHtml(tournament.getPairNickname(nsPair)) + "</TD><TD title=\""
                                    + escapeHtml(tournament.getPairName(ewPair)) + "\">"
                                    + escapeHtml(tournament.getPairNickname(ewPair)) + "</TD>"
                                    + (h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                    ? "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>"
                                    : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                    + h.declarerSeat.getAbbrev() + "</TD><TD>"
                                    + (h.getHtmlLeadString().equals("u") ? "" : h.getHtmlLeadString()) + "</TD><TD>")
                                    + (h.nsScore == 0 ? "0</TD><TD>0"
                                    : (h.nsScore > 0 ? h.nsScore + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -h.nsScore));
                            // Teams rows read per-board pair scores, not the matrix, which here is
                            // indexed by team.
                            tableString += "</TD><TD>"
                                    + (scoreInfo.pairScoresForBoards[boardIndex][nsPair] != -200001
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][nsPair]) : "")
                                    + "</TD><TD>"
                                    + (scoreInfo.pairScoresForBoards[boardIndex][ewPair] != -200001
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][ewPair]) : "");
                            // Add specific columns
                            if (xImps) {
                                // Cross-IMPs are shown for the NS pair only.
                                tableString += "</TD><TD style=\"background-color:#C0C0C0;\">"
                                        + pointsFormat.format(scoreInfo.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][nsPair]) + "</TD>";
                            }
                            tableString += "</TD></TR>\n";

                            thisPlayerStringArray[nsPair] = tableString;
                        } else if (h.nsAdjustment != null || h.ewAdjustment != null
                                || h.oppositeInfo != null
                                && (h.oppositeInfo.nsAdjustment != null || h.oppositeInfo.ewAdjustment != null)) {
                            int nPair = h.nsSerialNumberFromMovement;
                            int ePair = h.ewSerialNumberFromMovement;

                            trickInfosShortForm[nPair][boardIndex] = h;
                            trickInfosShortForm[ePair][boardIndex] = h;
                            String[] thisPlayerStringArray = playerStringArray[boardIndex];

                            // This pair is adjusted
                            String tableString = "<TR><TD>"
                                    + escapeHtml(tournament.getPairNickname(nPair))
                                    + "</TD><TD>" + escapeHtml(tournament.getPairNickname(ePair));

                            // Take the adjustment from the opposite table where this one has none
                            boolean nPositive = h.nsAdjustment != null;
                            boolean ePositive = h.ewAdjustment != null;

                            Adjustment potentialNsAdjustment = nPositive
                                    ? h.nsAdjustment
                                    : ((h.oppositeInfo != null) && (h.oppositeInfo.nsAdjustment != null)
                                    ? h.oppositeInfo.nsAdjustment
                                    : null);

                            Adjustment potentialEwAdjustment = ePositive
                                    ? h.ewAdjustment
                                    : ((h.oppositeInfo != null) && (h.oppositeInfo.ewAdjustment != null)
                                    ? h.oppositeInfo.ewAdjustment
                                    : null);

                            int nIndex = (potentialNsAdjustment != null) ? potentialNsAdjustment.getComponentIndexWhichAffectsScore() : -1;
                            int eIndex = (potentialEwAdjustment != null) ? potentialEwAdjustment.getComponentIndexWhichAffectsScore() : -1;

                            if ((nIndex != -1 && eIndex != -1) || !h.isResultComplete()) {
                                // Suppress declaration if score unknown
                                tableString += "<TD colspan=3>Adjusted</TD><TD>";
                            } else {
                                tableString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                        ? "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>"
                                        : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()
                                        + "</TD><TD>" + h.declarerSeat.getAbbrev()
                                        + "</TD><TD>" + (h.getHtmlLeadString().equals("u") ? "" : h.getHtmlLeadString()) + "</TD><TD>";
                            }

                            tableString += (nIndex != -1
                                    ? (nPositive
                                    ? potentialNsAdjustment.getComponentIndexNickname(nIndex)
                                    : potentialEwAdjustment.getComponentIndexNickname(eIndex))
                                    : (h.isResultComplete() ? h.nsScore + "" : "&nbsp;")) + "</TD><TD>"
                                    + (eIndex != -1
                                    ? (ePositive
                                    ? potentialEwAdjustment.getComponentIndexNickname(eIndex)
                                    : potentialNsAdjustment.getComponentIndexNickname(nIndex))
                                    : (h.isResultComplete() ? -h.nsScore + "" : "&nbsp;"))
                                    + "</TD><TD>";

                            // Write replacement scores (may be blank)
                            tableString += scoreInfo.pairScoresForBoards[boardIndex][nPair] != -200001
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][nPair]) : "";
                            tableString += "</TD><TD>";
                            tableString += scoreInfo.pairScoresForBoards[boardIndex][ePair] != -200001
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][ePair]) : "";
                            tableString += "</TD>";
                            // Add specific columns
                            if (xImps) {
                                tableString += "<TD style=\"background-color:#C0C0C0;\">"
                                        + pointsFormat.format(scoreInfo.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][nPair]) + "</TD>";
                            }

                            tableString += "</TR>\n";

                            thisPlayerStringArray[nPair] = tableString;
                        }
                    }
                }
            }

            // Assemble records in appropriate order
            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                travellersString += lineStringArray[i] + "\n";
                for (int j = 0; j < tournament.session.numberOfPairs; j++) {
                    if (playerStringArray[i][j] != null) {
                        travellersString += playerStringArray[i][j];
                    }
                }
                travellersString += i % 3 == 2 || (i == tournament.session.numberOfBoards - 1)
                        ? "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n"
                        : "</TBODY></TABLE></TD>\n";
            }
            travellersString += "\n";

            for (int i = 0; i < tournament.session.numberOfPairs; i++) {
                // Even entries take the first pair of each team, odd entries the second
                int pairNumber = i % 2 == 0 ? i >> 1 : (i >> 1) + numberOfTeams;

                // The sat-out pair gets no scorecard, but its partner pair of the same team still
                // does.
                if (tournament.session.boolOddPair && (pairNumber == tournament.session.missingPair)) {
                    // Print nothing
                    continue;
                }
                scorecardsString += "<P class=break></P><A NAME=\"P" + escapeHtml(tournament.getPairNickname(pairNumber)) + "\">&nbsp;<BR>";
                scorecardsString += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR><TH> Pair " + escapeHtml(tournament.getPairNickname(pairNumber)) + "</TH>";
                if (xImps) {
                    scorecardsString += "<TH Colspan=8>";
                } else {
                    scorecardsString += "<TH Colspan=7>";
                }
                scorecardsString += escapeHtml(tournament.getPairName(pairNumber)) + "</TH></TR>\n<TR><TH style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:30%;\">Versus</TH> <TH style=\"width:15%;\">Contract</TH><TH style=\"width:5%;\">By</TH><TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH><TH style=\"width:10%;\">" + pointsString + "</TH>";
                // Add specific columns
                if (xImps) {
                    scorecardsString += "<TH style=\"background-color:#C0C0C0;\">XImps</TH>";
                }
                scorecardsString += "</TR></THEAD>\n<TBODY style=\"text-align:center;\">\n";

                // Consecutive boards against the same pair share the opponent cells
                HandInfo[] nHandInfo = trickInfosShortForm[pairNumber];
                int retractNumber = 0;
                for (int j = 0; j < tournament.session.numberOfBoards; j++) {
                    HandInfo h = nHandInfo[j];
                    if (h == null) {
                        continue;
                    }
                    int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    int ownPair = nsPair == pairNumber ? nsPair : ewPair;
                    int referralPair = nsPair == pairNumber ? ewPair : nsPair;
                    // The score is turned to the side this pair sat.
                    int score = ownPair != nsPair ? -h.nsScore : h.nsScore;

                    if (retractNumber == 0) {
                        retractNumber = 1;
                        // For teams, too, a run ends when either pair changes. The first row then
                        // carries Rowspan equal to the number of rows in the run.
                        for (int k = j + 1; k < tournament.session.numberOfBoards; k++) {
                            if (nHandInfo[k] != null) {
                                if ((nHandInfo[k].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != nsPair)
                                        || (nHandInfo[k].getPairNumberWhoPlayedAxis(Axis.EASTWEST) != ewPair)) {
                                    break;
                                }
                                retractNumber++;
                            }
                        }
                        // Escaping runs before "&amp;" is replaced with <BR>. Reversing the order
                        // would let the raw "&" through and skip the line break.
                        scorecardsString += "<TR><TD>&nbsp;" + tournament.getBoardName(tournament.session.boardOffset + j) + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPairNickname(referralPair)) + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">" + escapeHtml(tournament.getPairName(referralPair)).replace("&amp;", "<BR>") + "</TD>";
                    } else {
                        scorecardsString += "<TR><TD>&nbsp;" + tournament.getBoardName(tournament.session.boardOffset + j) + "&nbsp;</TD>";
                    }
                    // This header skips entirely adjusted rows
                    if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() && (h.oppositeInfo != null)) {
                        scorecardsString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                ? "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>"
                                : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                + h.declarerSeat.getAbbrev() + "</TD><TD>";
                        scorecardsString += score == 0 ? "0</TD><TD>0" : (score > 0 ? score + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -score);
                        scorecardsString += "</TD><TD>"
                                + (scoreInfo.pairScoresForBoards[h.boardSerialNumber - tournament.session.boardOffset][ownPair] != -200001
                                ? teamsFormat.format(scoreInfo.pairScoresForBoards[h.boardSerialNumber - tournament.session.boardOffset][ownPair])
                                : "") + "</TD>";
                        // Add specific columns
                        if (xImps) {
                            scorecardsString += "<TD style=\"background-color:#C0C0C0;\">"
                                    + pointsFormat.format(scoreInfo.pairsScoreInfo.crossIMPsForPairsForBoards[h.boardSerialNumber
                                    - tournament.session.boardOffset][ownPair]) + "</TD>";
                        }

                        scorecardsString += "</TR>\n";
                    } else {
                        if (xImps) {
                            scorecardsString += "<TD colspan=6>Adjusted score</TD></TR>\n";
                        } else {
                            // The adjusted cell spans one more column when the XImps column is
                            // present.
                            scorecardsString += "<TD colspan=5>Adjusted score</TD></TR>\n";
                        }
                    }
                    retractNumber--;
                }
                if (xImps) {
                    // Pair p belongs to team p % numberOfTeams, so with 4 teams pair 5 shows team
                    // 1's total. This matches the ranking rows, which pair team t with pairs t and
                    // t + numberOfTeams.
                    scorecardsString += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + teamsFormat.format(scoreInfo.scores[pairNumber % numberOfTeams])
                            + "</TD><TD style=\"background-color:#C0C0C0;\">" + pointsFormat.format(scoreInfo.pairsScoreInfo.scores[pairNumber])
                            + "</TD></TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
                } else {
                    scorecardsString += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + teamsFormat.format(scoreInfo.scores[pairNumber % numberOfTeams])
                            + "</TD></TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
                }
            }
        }
        // Entries are rankings, matrix, travellers and scorecards, in that order. Only the
        // scorecards get a trailing newline.
        return new String[]{topString, matrixString, travellersString, scorecardsString + "\n"};
    }

    /**
     * This escapes the five characters that matter in HTML text and quoted attributes: A&B "x"
     * becomes A&amp;B &quot;x&quot;. Null passes through as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Initial capacity is the input length. Escaped characters grow the builder past it as
        // needed.
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\'':
                    builder.append("&#39;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
