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

/**
 * Static builders that turn a scored tournament into HTML page fragments; the class holds no
 * state.
 */
public class HtmlIO {
    // Builds the HTML for the rankings, the score matrix, the travellers and the personal score cards.
    // A score of -200001 marks a board without a score.
    public static String[] getCafeStationeryStrings(Tournament t) {
        SessionSplitInfo ssi;
        String rankOrLinksString;
        String[] handsToReturn;
        float[][] matrix;
        DecimalFormat fmtS, fmtT, fmtPairMatchPoints, fmtImps;
        String s, rankingsStartString, boardsStartString, boardsEndString, personalStartString;
        Session session = t.session;
        int i, j, k, l, biggestNumberOfBoards;
        boolean b;
        String[] string;
        String[] row;
        int[] sortedIndices;
        Axis axis;
        int scoreInt, partner;

        // Split tags are worked out on a copy of the session's split info and written into the
        // tournament before any traveller line reads splitTag.
        ssi = new SessionSplitInfo(t.session.sessionSplitInfo);
        ssi.defragmentTagsUsingSession(t.session);
        t.populateSplitTags(ssi);
        // new DecimalFormat() takes the default locale's pattern, so grouping and separators
        // follow that locale; 1234.5 may print as "1,234.5".
        fmtS = new DecimalFormat();
        fmtS.setRoundingMode(RoundingMode.HALF_UP);
        // Zero to two decimals, half up: 12.0 gives "12" and 0.125 gives "0.13".
        fmtS.setMinimumFractionDigits(0);
        fmtS.setMaximumFractionDigits(2);
        fmtT = new DecimalFormat();
        fmtT.setRoundingMode(RoundingMode.HALF_UP);
        // Always two decimals, used for percentages: 54.5 gives "54.50".
        fmtT.setMinimumFractionDigits(2);
        fmtT.setMaximumFractionDigits(2);
        fmtPairMatchPoints = new DecimalFormat();
        fmtPairMatchPoints.setRoundingMode(RoundingMode.HALF_UP);
        fmtPairMatchPoints.setMinimumFractionDigits(0);
        fmtPairMatchPoints.setMaximumFractionDigits(2);
        fmtImps = new DecimalFormat();
        fmtImps.setRoundingMode(RoundingMode.HALF_UP);
        fmtImps.setMinimumFractionDigits(0);
        fmtImps.setMaximumFractionDigits(2);
        rankingsStartString = new String("");
        boardsStartString = new String("<P class=break></P><H2><BR><BR>Matrix</H2>");
        boardsEndString = new String("<P class=break></P><a name=\"t\"><H2><Br>Travellers</H2><TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;Width:70%\"><TBODY>");
        personalStartString = new String("<a name=\"p\"><H2><Br>Personal Scorecards</H2><P class=break></P><Center><P class=break></P>");
        // The largest board count over this session and the parallel ones. Only the pairs matrix
        // pads to it.
        biggestNumberOfBoards = t.session.numberOfBoards;
        for (Tournament parallelTournament : t.parallelTournaments) {
            if (parallelTournament.session.numberOfBoards > biggestNumberOfBoards)
                biggestNumberOfBoards = parallelTournament.session.numberOfBoards;
        }
        if (t.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            IndividualTournamentScoreInfo individualTournamentScoreInfo = (IndividualTournamentScoreInfo) t.scoreInfo;
            matrix = individualTournamentScoreInfo.getMatrix();
            // b marks match-point scoring, which adds the MP/top and percentage columns to the
            // rankings.
            b = individualTournamentScoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                    individualTournamentScoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            // This label also heads the two points columns of every traveller.
            rankOrLinksString = b ? "MPs" : (individualTournamentScoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE ? "Pts." : "IMPs");
            for (int winnerGroup = 0;
                 winnerGroup < t.session.numberOfWinners;
                 ++winnerGroup) {
                // a string for each rank; the position is filled in once all scores tied with it are known
                String[] rankingStrings = new String[session.numberOfPersons];
                rankingsStartString += "<h2><br>Rankings: " + htmlEscape(t.getWinnerGroupName(winnerGroup)) + "</h2><TABLE CELLPADDING=2 class=\"rankings\" STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;\"><THEAD style=\"text-align:center;\">";
                rankingsStartString += "<TR><TH style=\"width:9%;\">Pos</TH><TH style=\"width:11%;\" >#</TH>";
                rankingsStartString += "<TH style=\"width:25%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                rankingsStartString += b ? ("<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH><TH style=\"width:8%;\">Score %</TH>") : ("<TH style=\"width:14%;\">" + rankOrLinksString + "</TH>");
                rankingsStartString += "<TH style=\"width:6%;\">Games</TH><TH style=\"width:6%;\">Small Slams</TH><TH style=\"width:6%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                ArrayList<Float> aList1 = new ArrayList<>();
                ArrayList<Integer> aList2 = new ArrayList<>();
                // Persons outside this winner group or with a zero denominator are left out of
                // both the rankings and the matrix.
                for (i = 0; i < session.numberOfPersons; ++i) {
                    if (session.winnerGroupsForPlayers[i] == winnerGroup &&
                            individualTournamentScoreInfo.denominatorsForPersons[i] != 0F) {
                        aList1.add(t.scoreInfo.getScores()[i]);
                        aList2.add(i);
                    }
                }
                // The sorted indices point into aList1, highest score first; aList2 turns them
                // back into person numbers.
                sortedIndices = Sort.getReverseSortIndexFloat(aList1);
                ArrayList<Integer> scoreHolders = new ArrayList<>();
                for (i = 0; i < sortedIndices.length; ++i) {
                    int r = aList2.get(sortedIndices[i]);
                    scoreHolders.add(i + 1);
                    if (session.winnerGroupsForPlayers[r] == winnerGroup && individualTournamentScoreInfo.denominatorsForPersons[r] != 0F) {
                        int rank = individualTournamentScoreInfo.rankings[r];
                        // The tab-p-tab token holds the place of the position until the tie run it
                        // belongs to is closed.
                        rankingStrings[rank] = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(t.getPlayerNickname(r)) + "</TD>" + "<TD ALIGN=LEFT>";
                        rankingStrings[rank] += "<A HREF=\"#P" + htmlEscape(t.getPlayerNickname(r)) + "\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPersonName(r)) + "</A></TD><TD>";
                        if (b) {
                            s = fmtPairMatchPoints.format(individualTournamentScoreInfo.matchPointsForPersons[r]) + "/";
                            s += fmtPairMatchPoints.format(individualTournamentScoreInfo.denominatorsForPersons[r]) + "</TD><TD>";
                            s += fmtT.format(individualTournamentScoreInfo.scores[r]);
                        } else {
                            s = fmtS.format(individualTournamentScoreInfo.scores[r]);
                        }
                        rankingStrings[rank] += s + "</TD><TD>";
                        rankingStrings[rank] += individualTournamentScoreInfo.gamesForPersons[r] + "</TD><TD>" + individualTournamentScoreInfo.smallSlamsForPersons[r] + "</TD><TD>" + individualTournamentScoreInfo.grandSlamsForPersons[r] + "</TD></TR>";
                        rankingStrings[rank] = new String(rankingStrings[rank]);
                        // A run of tied scores ends at the last entry, or where the next sorted
                        // score is not tied. Only then is the position known, so every string that
                        // still holds the tab-p-tab token gets the first place of the run, with
                        // "=" added when the run has more than one entry. Scores 70, 65, 65, 60
                        // give 1, 2=, 2=, 4. Strings from earlier runs no longer carry the token,
                        // so sweeping all slots changes only the current run.
                        if (i == sortedIndices.length - 1 || !Scoring.tiedScores(aList1.get(sortedIndices[i]), aList1.get((sortedIndices[i + 1])))) {
                            if (scoreHolders.size() > 1) { // scoreHolders is, for example, 4,5,6 for three ties in fourth place
                                for (k = 0; k < session.numberOfPersons; ++k) {
                                    if (rankingStrings[k] != null)
                                        rankingStrings[k] = rankingStrings[k].replace("\tp\t", scoreHolders.get(0) + "=");
                                }
                            } else {
                                for (k = 0; k < session.numberOfPersons; ++k) {
                                    if (rankingStrings[k] != null)
                                        rankingStrings[k] = rankingStrings[k].replace("\tp\t", "" + scoreHolders.get(0));
                                }
                            }
                            scoreHolders.clear();
                        }
                    } else {
                        rankingStrings[individualTournamentScoreInfo.rankings[r]] = null;
                    }
                }

                // Strings sit at their rank index, so the table prints in ranking order rather
                // than sort order. Slots left null (persons outside this group) are skipped.
                for (i = 0; i < session.numberOfPersons; ++i) {
                    if (rankingStrings[i] != null) {
                        rankingsStartString += "<TR><TD>" + rankingStrings[i];
                    }
                }
                rankingsStartString += "</TBODY>";
                rankingsStartString += "</TABLE>";
                boardsStartString += "<H2><BR>" + htmlEscape(t.getWinnerGroupName(winnerGroup)) + "</H2>";
                boardsStartString += "<TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt;\">";
                boardsStartString += "<THEAD style=\"text-align:center;\"><TR><TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH><TH></TH><TH></TH></TR>";
                boardsStartString += "<TR style=\"text-align:center;\"><TH>" + "Player" + "</TH>";
                for (i = 0; i < session.numberOfBoards; ++i) {
                    boardsStartString += "<TH>" + t.getBoardName(t.session.boardOffset + i) + "</TH>";
                }
                boardsStartString += "<TH>" + "Player" + "</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                for (i = 0; i < session.numberOfPersons; ++i) {
                    if (session.winnerGroupsForPlayers[i] != winnerGroup || individualTournamentScoreInfo.denominatorsForPersons[i] == 0F) {
                        continue;
                    }
                    boardsStartString += "<TR><TD>" + htmlEscape(t.getPlayerNickname(i)) + "</TD>";
                    for (j = 0; j < session.numberOfBoards; ++j) {
                        // -200001 is the no-score marker. It is compared exactly, so it must be
                        // stored as this same float, and the cell is left empty.
                        if (matrix[j][i] == -200001.0F)
                            s = "";
                        else {
                            s = b ? (fmtPairMatchPoints.format(matrix[j][i])) : fmtS.format(matrix[j][i]);
                        }
                        boardsStartString += "<TD>" + s + "</TD>";
                    }
                    boardsStartString += "<TD>" + htmlEscape(t.getPlayerNickname(i)) + "</TD><TD>";
                    boardsStartString += b ? fmtPairMatchPoints.format(individualTournamentScoreInfo.matchPointsForPersons[i]) : fmtS.format(individualTournamentScoreInfo.scores[i]);
                    boardsStartString += "</TD></TR>";
                }
                boardsStartString += "</TBODY></TABLE>";
            }
            string = new String[t.session.numberOfBoards];
            // Traveller lines are indexed [board][person], while handInfoMatrix is indexed
            // [person][board].
            String[][] afterpartlyOriginalBoardStrings = new String[t.session.numberOfBoards][t.session.numberOfPersons];
            HandInfo[][] handInfoMatrix = new HandInfo[t.session.numberOfPersons][t.session.numberOfBoards];
            for (int board = 0; board < t.session.numberOfBoards; ++board) {
                // Three boards share one outer table row. A new outer table opens at boards 0, 3,
                // 6 and so on.
                if (board % 3 == 0)
                    string[board] = new String("<TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;Width:100%;\"><TBODY><TR>");
                else
                    string[board] = new String("");
                string[board] += "<TD style=\"width:33.3333333333333%;\">";
                string[board] += "\n<TABLE CELLPADDING=1 STYLE=\"width:100%;font-family:Courier New;font-weight:normal;font-size:10pt\" > <THEAD style=\"text-align:center;\">\n";
                // The dealer follows the board serial number modulo 4 through the declaration
                // order of Seat. Reordering Seat changes every dealer shown.
                string[board] += "<TR><TH COLSPAN=11 W style=\"width:100%;\">Board " + t.getBoardName(t.session.boardOffset + board) + "&nbsp;" + Vulnerability.getVulnerabilityForBoardNumber(t.session.boardOffset + board).getWhoIsVulnerableString() + " - Dealer&nbsp;" + Seat.values()[(t.session.boardOffset + board) % 4].getAbbrev() + "</TH></TR>\n";
                // Hand records are indexed by board serial number, not by position in this
                // session. A missing or too short array leaves only an HTML comment in place of
                // the diagram.
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null) {
                    String[] n = t.handRecordArray[t.session.boardOffset + board][Seat.NORTH.ordinal()];
                    String[] s1 = t.handRecordArray[t.session.boardOffset + board][Seat.SOUTH.ordinal()];
                    String[] e = t.handRecordArray[t.session.boardOffset + board][Seat.EAST.ordinal()];
                    String[] w = t.handRecordArray[t.session.boardOffset + board][Seat.WEST.ordinal()];
                    Scoring.getHCPFromString(n[0] + n[1] + n[2] + n[3] + s1[0] + s1[1] + s1[2] + s1[3]);
                    Scoring.getHCPFromString(e[0] + e[1] + e[2] + e[3] + w[0] + w[1] + w[2] + w[3]);
                    string[board] += "<TR align=\"center\"><TH COLSPAN=11><TABLE CELLPADDING=2 STYLE=\"font-family:Times New Roman;font-size:10pt;\"><TBODY Align=left><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n&#9824; ";
                    string[board] += getCardString(n[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(n[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(n[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(n[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD></TR>\n";
                    string[board] += "<TR><TD style=\"width:33%;\">&#9824; ";
                    string[board] += getCardString(w[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(w[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(w[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(w[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">&#9824; ";
                    string[board] += getCardString(e[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(e[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(e[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(e[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD></TR>";
                    string[board] += "<TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n&#9824; ";
                    string[board] += getCardString(s1[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(s1[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(s1[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(s1[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD></TR>";
                    string[board] += "</TBODY></TABLE></TH></TR>\n";
                } else
                    string[board] += "<!--nohands-->";
                // The trick table needs both the hand record and the analysis for the same serial
                // number. Analysis rows 0 and 1 print under NS and rows 2 and 3 under EW. The five
                // columns follow the header order: clubs, diamonds, hearts, spades, no trumps.
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null && t.handAnalysisArray != null && t.handAnalysisArray.length > t.session.boardOffset + board && t.handAnalysisArray[t.session.boardOffset + board] != null) {
                    String[][] hands = t.handAnalysisArray[t.session.boardOffset + board];
                    string[board] += "<TR><TH COLSPAN=11 style=\"width:100%;\"><TABLE  style=\"width:100%;\" CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;\"><TBODY Align=left>";
                    string[board] += "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD><TD style=\"text-align:center;width:16%;\">&#9827;</TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD><TD style=\"text-align:center;width:16%;\">&#9824;</TD><TD style=\"text-align:center;width:16%;\"><b>NT</b></TD></TR>";
                    string[board] += "<TR><TD align=right><b>NS</b></TD>";
                    // When both entries of a side agree, one value is shown; otherwise both appear
                    // as "a/b", e.g. 9/8.
                    for (int ii = 0; ii < 5; ++ii)
                        if (hands[0][ii].equals(hands[1][ii]))
                            string[board] += "<TD style=\"text-align:center;\">" + hands[0][ii] + "</TD>";
                        else
                            string[board] += "<TD style=\"text-align:center;\">" + hands[0][ii] + "/" + hands[1][ii] + "</TD>";
                    string[board] += "</TR>";
                    string[board] += "<TR><TD align=right><b>EW</b></TD>";
                    for (int ii = 0; ii < 5; ++ii)
                        if (hands[2][ii].equals(hands[3][ii]))
                            string[board] += "<TD style=\"text-align:center;\">" + hands[2][ii] + "</TD>";
                        else
                            string[board] += "<TD style=\"text-align:center;\">" + hands[2][ii] + "/" + hands[3][ii] + "</TD>";
                    string[board] += "</TR>";
                    string[board] += "</TBODY></TABLE></TH></TR>";
                }
                string[board] += "<TR><TH COLSPAN=4>Players</TH><TH COLSPAN=3>Contract</TH><TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + rankOrLinksString + "</TH></TR>";
                string[board] += "<TR><TH style=\"width:5%;\">N</TH><TH style=\"width:5%;\">S</TH><TH style=\"width:5%;\">E</TH><TH style=\"width:5%;\">W</TH><TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH style=\"width:6%;\">Ld</TH><TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH><TH style=\"width:10%;\">NS</TH><TH style=\"width:10%;\">EW</TH></TR></Thead><TBODY style=\"text-align:center;\">";
            }
            for (HandInfo[][] handInfoss : t.handInfos) {
                for (HandInfo[] handInfos : handInfoss) {
                    for (HandInfo handInfo : handInfos) {
                        // A result is dropped only when it is banished on both axes.
                        if (handInfo != null && (!handInfo.isBanished(Axis.NORTHSOUTH) || !handInfo.isBanished(Axis.EASTWEST))) {
                            // boardIndex counts from this session's first board.
                            int boardIndex = handInfo.boardSerialNumber - t.session.boardOffset;
                            if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                                // Split tag 0 means no colouring; any other tag indexes the colour
                                // table.
                                String styleString = handInfo.splitTag == 0 ?
                                        "" : String.format(" style=\"background-color:%s;\"",
                                        SessionSplitInfo.htmlColoursForTags[handInfo.splitTag]);
                                String auctionTitle;
                                if (handInfo.auction == null || handInfo.auction.calls == null || handInfo.auction.calls.size() <= 0)
                                    auctionTitle = " title=\"Auction not recorded\"";
                                else {
                                    auctionTitle = handInfo.auction.getHtmlString();
                                    // The red font tags are stripped because a title attribute
                                    // shows plain text.
                                    auctionTitle = " title=\"Auction: " + auctionTitle.replace("<font color=\"red\">", "").replace("</font>", "") + "\"";
                                }
                                int n = handInfo.getPersonNumberWhoPlayedSeat(Seat.NORTH);
                                int s1 = handInfo.getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                                int e = handInfo.getPersonNumberWhoPlayedSeat(Seat.EAST);
                                int w = handInfo.getPersonNumberWhoPlayedSeat(Seat.WEST);
                                handInfoMatrix[n][boardIndex] = handInfo;
                                handInfoMatrix[s1][boardIndex] = handInfo;
                                handInfoMatrix[e][boardIndex] = handInfo;
                                handInfoMatrix[w][boardIndex] = handInfo;
                                row = afterpartlyOriginalBoardStrings[boardIndex];
                                // The line is stored under North's person number, so each table
                                // gives one traveller line, and lines print in order of North's
                                // number.
                                row[n] = "<TR" + auctionTitle + styleString +
                                        "><TD title=\"" + htmlEscape(t.getPersonName(n)) + "\">" + htmlEscape(t.getPlayerNickname(n)) + "</TD><TD title=\"" + htmlEscape(t.getPersonName(s1)) + "\">" + htmlEscape(t.getPlayerNickname(s1)) + "</TD>";
                                row[n] += "<TD title=\"" + htmlEscape(t.getPersonName(e)) + "\">" + htmlEscape(t.getPlayerNickname(e)) + "</TD>";
                                row[n] += "<TD title=\"" + htmlEscape(t.getPersonName(w)) + "\">" + htmlEscape(t.getPlayerNickname(w)) + "</TD>";
                                if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                    row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                } else {
                                    // A lead string of "u" is shown as an empty cell.
                                    row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                }
                                // A positive NS score goes in the NS column. A negative one goes
                                // unsigned in the EW column, so -420 leaves NS blank and shows 420
                                // under EW. Zero shows 0 in both.
                                if (handInfo.nsScore == 0)
                                    row[n] += "0</TD><TD>" + 0;
                                else row[n] += handInfo.nsScore > 0 ?
                                        (handInfo.nsScore + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-handInfo.nsScore));
                                row[n] += "</TD><TD>";
                                // North's matrix entry fills the NS column and East's fills the EW
                                // column.
                                row[n] += fmtPairMatchPoints.format(matrix[boardIndex][n]);
                                row[n] += "</TD><TD>";
                                row[n] += fmtPairMatchPoints.format(matrix[boardIndex][e]);
                                row[n] += "</TD></TR>\n";
                            } else if (handInfo.nAdjustment != null ||
                                    handInfo.sAdjustment != null ||
                                    handInfo.eAdjustment != null ||
                                    handInfo.wAdjustment != null) {
                                // the serial numbers from the movement hold two person numbers each
                                int n = handInfo.nsSerialNumberFromMovement / 10000;
                                // For example, serial number 120034 splits into persons 12 and 34.
                                // This holds only while person numbers stay below 10000.
                                int s1 = handInfo.nsSerialNumberFromMovement % 10000;
                                int e = handInfo.ewSerialNumberFromMovement / 10000;
                                int w = handInfo.ewSerialNumberFromMovement % 10000;
                                handInfoMatrix[n][boardIndex] = handInfo;
                                handInfoMatrix[s1][boardIndex] = handInfo;
                                handInfoMatrix[e][boardIndex] = handInfo;
                                handInfoMatrix[w][boardIndex] = handInfo;
                                row = afterpartlyOriginalBoardStrings[boardIndex];
                                row[n] = "<TR><TD>" + htmlEscape(t.getPlayerNickname(n)) + "</TD><TD>" + htmlEscape(t.getPlayerNickname(s1)) + "</TD><TD>" + htmlEscape(t.getPlayerNickname(e)) + "</TD><TD>" + htmlEscape(t.getPlayerNickname(w));
                                int nIndex = handInfo.nAdjustment == null ? -1 : handInfo.nAdjustment.getComponentIndexWhichAffectsScore();
                                int sIndex = handInfo.sAdjustment == null ? -1 : handInfo.sAdjustment.getComponentIndexWhichAffectsScore();
                                int eIndex = handInfo.eAdjustment == null ? -1 : handInfo.eAdjustment.getComponentIndexWhichAffectsScore();
                                int wIndex = handInfo.wAdjustment == null ? -1 : handInfo.wAdjustment.getComponentIndexWhichAffectsScore();
                                // "Adjusted" replaces the contract when all four players have a
                                // score-affecting component or the result is incomplete. Otherwise
                                // the contract is still shown beside the adjustments.
                                if (nIndex != -1 && sIndex != -1 && eIndex != -1 && wIndex != -1 || !handInfo.isResultComplete()) {
                                    row[n] += "<TD colspan=3>Adjusted</TD><TD>";
                                } else {
                                    if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                        row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                    } else {
                                        row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                    }
                                }
                                // An index of -1 means no adjustment, or none that affects the
                                // score. The cell then shows the recorded score for that player's
                                // side if the result is complete, and a blank if not.
                                row[n] += nIndex != -1 ? handInfo.nAdjustment.getComponentIndexNickname(nIndex) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += sIndex != -1 ? handInfo.sAdjustment.getComponentIndexNickname(sIndex) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += eIndex != -1 ? handInfo.eAdjustment.getComponentIndexNickname(eIndex) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += wIndex != -1 ? handInfo.wAdjustment.getComponentIndexNickname(wIndex) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                if (matrix[boardIndex][n] != -200001.0F) {
                                    row[n] += fmtPairMatchPoints.format(matrix[boardIndex][n]);
                                    row[n] += "</TD><TD>";
                                    row[n] += fmtPairMatchPoints.format(matrix[boardIndex][e]);
                                    row[n] += "</TD>";
                                } else {
                                    row[n] += "</TD><TD></TD>";
                                }
                                row[n] += "</TR>\n";
                            }
                        }
                    }
                }
            }
            s = boardsEndString;
            for (i = 0; i < t.session.numberOfBoards; ++i) {
                s += string[i] + "\n";
                for (j = 0; j < t.session.numberOfPersons; ++j) {
                    if (afterpartlyOriginalBoardStrings[i][j] != null)
                        s += afterpartlyOriginalBoardStrings[i][j];
                }
                // Closes the outer row after every third board or after the last one. With 7
                // boards the rows hold 1 to 3, 4 to 6 and 7 alone. This must stay in step with the
                // board % 3 test that opens the row.
                if (i % 3 == 2 || i == t.session.numberOfBoards - 1) {
                    s += "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n";
                } else
                    s += "</TBODY></TABLE></TD>\n";
            }
            boardsEndString = s + "\n";
            s = personalStartString;
            for (i = 0; i < t.session.numberOfPersons; ++i) {
                // Up to three sit-out persons are skipped. The second and third missing numbers
                // are read only when the count reaches 2 and 3, so their values are ignored
                // otherwise.
                if (t.session.oddPersonsCount > 0 && (i == t.session.missingPerson1 || t.session.oddPersonsCount > 1 && (i == t.session.missingPerson2 || t.session.oddPersonsCount > 2 && i == t.session.missingPerson3))) {
                    continue;
                }
                s += "<P class=break></P>";
                s += "<A NAME=" + "\"P" + htmlEscape(t.getPlayerNickname(i)) + "\"" + ">" + "&nbsp;" + "<BR>";
                s += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :80%\" ><TR><TH> Player " + htmlEscape(t.getPlayerNickname(i)) + "</TH><TH Colspan=";
                // The title spans 9 columns, or 10 under match-point scoring, which adds a Top MPs
                // column.
                s += individualTournamentScoreInfo.scoringType != IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE && individualTournamentScoreInfo.scoringType != IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE ? 9 : 10;
                s += ">" + htmlEscape(t.getPersonName(i)) + "</TH></TR>\n";
                s += "<TR><TH style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:10%;\">With</TH> <TH Colspan=2 style=\"width:20%;\">Versus</TH> <TH style=\"width:15%;\">Contract</TH><TH style=\"width:15%;\">By</TH><TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH>";
                if (individualTournamentScoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE)
                    s += "<TH style=\"width:10%;\">Aggregate Points</TH></TR>";
                else if (individualTournamentScoreInfo.scoringType == IndividualScoringType.CROSSIMPSTYPE ||
                        individualTournamentScoreInfo.scoringType == IndividualScoringType.BUTLERIMPSTYPE)
                    s += "<TH style=\"width:10%;\">IMPs</TH></TR>";
                else
                    s += "<TH style=\"width:10%;\">Match Points</TH><TH style=\"width:10%;\">Top MPs</TH></TR>";
                s += "</THEAD>\n";
                s += "<TBODY style=\"text-align:center;\">\n";
                HandInfo[] handInfos = handInfoMatrix[i];
                // l counts how many more rows the current partner and opponents cells still span.
                // It starts at 0, so the first played board opens a span, and it drops by one for
                // each played board.
                for (j = l = 0; j < t.session.numberOfBoards; ++j) {
                    if (handInfos[j] == null)
                        continue;
                    int n = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.NORTH);
                    int s1 = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                    int e = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.EAST);
                    int w = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.WEST);
                    // The person is on EW when they are neither North nor South.
                    axis = n != i && s1 != i ? Axis.EASTWEST : Axis.NORTHSOUTH;
                    int lowOpponent, highOpponent;
                    if (axis == Axis.NORTHSOUTH) {
                        // Opponents are listed lower person number first, so the same two read the
                        // same way on every card.
                        if (e < w) {
                            lowOpponent = e;
                            highOpponent = w;
                        } else {
                            lowOpponent = w;
                            highOpponent = e;
                        }
                    } else if (n < s1) {
                        lowOpponent = n;
                        highOpponent = s1;
                    } else {
                        lowOpponent = s1;
                        highOpponent = n;
                    }
                    // The score is turned to the person's own side. An NS score of 620 becomes
                    // -620 for an EW player and lands in the Minus column.
                    scoreInt = axis == Axis.NORTHSOUTH ? handInfos[j].nsScore : (-handInfos[j].nsScore);
                    partner = axis == Axis.NORTHSOUTH ? (n == i ? s1 : n) : (e == i ? w : e);
                    if (l == 0) {
                        // the partner and opponents cells span all following boards played by the same four
                        for (l = 1, k = j + 1; k < t.session.numberOfBoards; ++k) {
                            if (handInfos[k] != null) {
                                if (handInfos[k].getPersonNumberWhoPlayedSeat(Seat.NORTH) != n || handInfos[k].getPersonNumberWhoPlayedSeat(Seat.SOUTH) != s1 || handInfos[k].getPersonNumberWhoPlayedSeat(Seat.EAST) != e || handInfos[k].getPersonNumberWhoPlayedSeat(Seat.WEST) != w)
                                    break;
                                ++l;
                            }
                        }
                        s += "<TR><TD>" + "&nbsp;" + t.getBoardName(t.session.boardOffset + j) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPlayerNickname(partner)) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPersonName(partner)) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPlayerNickname(lowOpponent));
                        s += "&middot;" + htmlEscape(t.getPlayerNickname(highOpponent)) + "&nbsp;</TD><TD Rowspan=" + l + ">" + htmlEscape(t.getPersonName(lowOpponent)) + "<BR>" + htmlEscape(t.getPersonName(highOpponent)) + "</TD>";
                    } else
                        s += "<TR><TD>" + "&nbsp;" + t.getBoardName(t.session.boardOffset + j) + "&nbsp;</TD>";
                    if (handInfos[j].isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                        if (handInfos[j].contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                            s += "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>";
                        } else {
                            s += "<TD>" + handInfos[j].getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfos[j].declarerSeat.getAbbrev() + "</TD><TD>";
                        }
                        if (scoreInt == 0)
                            s += "0</TD><TD>" + 0;
                        else s += scoreInt > 0 ?
                                (scoreInt + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-scoreInt));
                        s += "</TD><TD>";
                        s += (matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][i] != -200001.0F ? fmtPairMatchPoints.format(matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][i]) : "") + "</TD>";
                        if (individualTournamentScoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                                individualTournamentScoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE) {
                            // Top MPs for the board are looked up by the person's axis ordinal, so
                            // NS and EW tops are kept apart.
                            s += "<TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.denominatorsForAxesForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        s += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    --l;
                }
                // Under match points the total row shows the percentage with two decimals, then
                // match points over the sum of tops.
                if (individualTournamentScoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                        individualTournamentScoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE)
                    s += "<TR ><TD colspan=6 align=right>Total<TD>" + fmtT.format(individualTournamentScoreInfo.scores[i]) + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.matchPointsForPersons[i]) + "</TD><TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.denominatorsForPersons[i]) + "</TD></TR>";
                else
                    s += "<TR ><TD colspan=9 align=right>Total<TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.scores[i]) + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD>";
                s += "</TBODY>";
                s += "</Table>";
                // FULLLINKSSTRING is a literal marker that this method never replaces; every
                // returned card still carries it.
                s += "<BR>FULLLINKSSTRING<BR>";
            }
            personalStartString = s;
        } else if (t.session.playingUnit == PlayingUnitType.PAIRTYPE) {
            PairsTournamentScoreInfo pairsTournamentScoreInfo = (PairsTournamentScoreInfo) t.scoreInfo;
            matrix = pairsTournamentScoreInfo.getMatrix();
            // With para indices present, entry i of each score array may belong to a parallel
            // tournament. paraIndicesForPlayers[i] == -1 means this tournament, and
            // originalPlayerNumbersForPlayers[i] is the pair's number inside its own tournament.
            int[] originalPlayerNumbersForPlayers = pairsTournamentScoreInfo.getOriginalPlayerNumbersForPlayers();
            int[] paraIndicesForPlayers = pairsTournamentScoreInfo.getParaIndicesForPlayers();
            boolean useParallelTournaments = paraIndicesForPlayers != null;
            // pairsCount covers every scored pair, including those of parallel tournaments.
            int pairsCount = pairsTournamentScoreInfo.scores.length;
            Tournament pairTournament;
            int pairNumber;
            b = pairsTournamentScoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                    pairsTournamentScoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            rankOrLinksString = b ? "MPs" : (pairsTournamentScoreInfo.scoringType == PairsScoringType.AGGREGATETYPE ? "Pts." : "IMPs");
            for (int winnerGroup = 0;
                 winnerGroup < t.session.numberOfWinners;
                 ++winnerGroup) {
                // a string for each rank; the position is filled in once all scores tied with it are known
                String[] rankingStrings = new String[pairsCount];
                // With more than one winner group, the group number is added to the anchor, e.g.
                // "P7_1", so anchors in different groups differ even for the same nickname.
                String winnerGroupString = t.session.numberOfWinners > 1 ? "_" + winnerGroup : "";
                rankingsStartString += "<h2><br>Rankings: " + htmlEscape(t.getWinnerGroupName(winnerGroup)) + "</h2><TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\"><THEAD  style=\"text-align:center;\">";
                rankingsStartString += "<TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                rankingsStartString += b ? ("<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH><TH style=\"width:8%;\">Score %</TH>") : ("<TH style=\"width:14%;\">" + rankOrLinksString + "</TH>");
                rankingsStartString += "<TH style=width:4%;\">Games</TH><TH style=width:4%;\">Small Slams</TH><TH style=width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                ArrayList<Float> scoreHolders = new ArrayList<>();
                ArrayList<Integer> personIndexHolders = new ArrayList<>();

                for (i = 0; i < pairsCount; ++i) {
                    pairTournament = useParallelTournaments && paraIndicesForPlayers[i] != -1 ?
                            t.parallelTournaments.get(paraIndicesForPlayers[i]) : t;
                    pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[i] : i;
                    // Winner groups are read from the pair's own session, indexed by its own pair
                    // number.
                    if (pairTournament.session.winnerGroupsForPlayers[pairNumber] == winnerGroup && pairsTournamentScoreInfo.denominatorsForPairs[i] != 0F) {
                        scoreHolders.add(t.scoreInfo.getScores()[i]);
                        personIndexHolders.add(i);
                    }
                }
                sortedIndices = Sort.getReverseSortIndexFloat(scoreHolders);
                ArrayList<Integer> matchPointHolders = new ArrayList<>();
                for (i = 0; i < sortedIndices.length; ++i) {
                    int r = personIndexHolders.get(sortedIndices[i]);
                    matchPointHolders.add(i + 1);
                    pairTournament = useParallelTournaments && paraIndicesForPlayers[r] != -1 ?
                            t.parallelTournaments.get(paraIndicesForPlayers[r]) : t;
                    pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[r] : r;
                    if (pairTournament.session.winnerGroupsForPlayers[pairNumber] != winnerGroup ||
                            pairsTournamentScoreInfo.denominatorsForPairs[r] == 0F) {
                        rankingStrings[pairsTournamentScoreInfo.rankings[r]] = null;
                        continue;
                    }
                    int rank = pairsTournamentScoreInfo.rankings[r];
                    rankingStrings[rank] = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TD>";
                    rankingStrings[rank] += "<TD ALIGN=LEFT>";
                    rankingStrings[rank] += "<A HREF=\"#P" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + winnerGroupString + "\" style=\"text-decoration:none;\" >" + htmlEscape(pairTournament.getPairName(pairNumber)) + "</A></TD><TD>";
                    if (b) {
                        s = fmtPairMatchPoints.format(pairsTournamentScoreInfo.matchPointsForPairs[r]) + "/";
                        s += fmtPairMatchPoints.format(pairsTournamentScoreInfo.denominatorsForPairs[r]) + "</TD><TD>";
                        s += fmtT.format(pairsTournamentScoreInfo.scores[r]);
                    } else {
                        s = fmtS.format(pairsTournamentScoreInfo.scores[r]);
                    }
                    rankingStrings[rank] += s + "</TD><TD>";
                    rankingStrings[rank] += pairsTournamentScoreInfo.gamesForPairs[r] + "</TD><TD>" + pairsTournamentScoreInfo.smallSlamsForPairs[r] + "</TD><TD>" + pairsTournamentScoreInfo.grandSlamsForPairs[r] + "</TD></TR>";
                    rankingStrings[rank] = new String(rankingStrings[rank]);
                    // Same tie rule as for individuals: when the run closes, the first place of
                    // the run is written into every string still holding the token, with "=" for a
                    // shared place.
                    if (i == sortedIndices.length - 1 || !Scoring.tiedScores(scoreHolders.get(sortedIndices[i]), scoreHolders.get((sortedIndices[i + 1])))) {
                        if (matchPointHolders.size() > 1) {
                            for (k = 0; k < pairsCount; ++k) {
                                if (rankingStrings[k] != null)
                                    rankingStrings[k] = rankingStrings[k].replace("\tp\t", matchPointHolders.get(0) + "=");
                            }
                        } else {
                            for (k = 0; k < pairsCount; ++k) {
                                if (rankingStrings[k] != null)
                                    rankingStrings[k] = rankingStrings[k].replace("\tp\t", "" + matchPointHolders.get(0));
                            }
                        }
                        matchPointHolders.clear();
                    }
                }

                for (i = 0; i < pairsCount; ++i) {
                    if (rankingStrings[i] != null) {
                        rankingsStartString += "<TR><TD>" + rankingStrings[i];
                    }
                }
                rankingsStartString += "</TBODY>";
                rankingsStartString += "</TABLE>";
                boardsStartString += "<H2><BR>" + htmlEscape(t.getWinnerGroupName(winnerGroup)) + "</H2>";
                boardsStartString += "<TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\"><THEAD style=\"text-align:center;\"><TR><TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH><TH></TH><TH></TH></TR><TR style=\"text-align:center;\"><TH>" + "Pair" + "</TH>";
                for (i = 0; i < session.numberOfBoards; ++i) {
                    boardsStartString += "<TH>" + t.getBoardName(t.session.boardOffset + i) + "</TH>";
                }
                boardsStartString += "<TH>" + "Pair" + "</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                for (i = 0; i < pairsCount; ++i) {
                    pairTournament = useParallelTournaments && paraIndicesForPlayers[i] != -1 ?
                            t.parallelTournaments.get(paraIndicesForPlayers[i]) : t;
                    Session pairSession = pairTournament.session;
                    pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[i] : i;
                    if (pairSession.winnerGroupsForPlayers[pairNumber] != winnerGroup || pairsTournamentScoreInfo.denominatorsForPairs[i] == 0F) {
                        continue;
                    }
                    boardsStartString += "<TR><TD>" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TD>";
                    for (j = 0; j < pairSession.numberOfBoards; ++j) {
                        if (matrix[j][i] == -200001.0F)
                            s = "";
                        else {
                            s = b ? (fmtPairMatchPoints.format(matrix[j][i])) : fmtS.format(matrix[j][i]);
                        }
                        boardsStartString += "<TD>" + s + "</TD>";
                    }
                    // pad pairs of shorter parallel sessions
                    for (int numberOfBoards2 = pairSession.numberOfBoards; numberOfBoards2 < biggestNumberOfBoards; ++numberOfBoards2) {
                        boardsStartString += "<TD>" + "</TD>";
                    }
                    boardsStartString += "<TD>" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TD><TD>";
                    boardsStartString += b ? fmtPairMatchPoints.format(pairsTournamentScoreInfo.matchPointsForPairs[i]) : fmtS.format(pairsTournamentScoreInfo.scores[i]);
                    boardsStartString += "</TD></TR>";
                }
                boardsStartString += "</TBODY></TABLE>";
            }

            string = new String[t.session.numberOfBoards];
            // Both tables are sized by the combined pair count, so parallel pairs fit after this
            // tournament's own pairs.
            String[][] afterpartlyOriginalBoardStrings = new String[t.session.numberOfBoards][pairsCount];
            HandInfo[][] handInfoMatrix = new HandInfo[pairsCount][t.session.numberOfBoards];
            for (int board = 0; board < t.session.numberOfBoards; ++board) {
                if (board % 3 == 0)
                    string[board] = new String("<TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;Width:100%\"><TBODY><TR>");
                else
                    string[board] = new String("");
                string[board] += "<TD style=\"width:33.3333333333333%;\">";
                string[board] += "\n<TABLE  style=\"width:100%;\"  CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\" > <THEAD style=\"text-align:center;\">\n";
                string[board] += "<TR><TH COLSPAN=9 style=\"width:100%;\">";
                string[board] += "Board " + t.getBoardName(t.session.boardOffset + board) + "&nbsp;" + Vulnerability.getVulnerabilityForBoardNumber(t.session.boardOffset + board).getWhoIsVulnerableString() + " - Dealer&nbsp;" + Seat.values()[(t.session.boardOffset + board) % 4].getAbbrev() + "</TH></TR>\n";
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null) {
                    String[] n = t.handRecordArray[t.session.boardOffset + board][Seat.NORTH.ordinal()];
                    String[] s1 = t.handRecordArray[t.session.boardOffset + board][Seat.SOUTH.ordinal()];
                    String[] e = t.handRecordArray[t.session.boardOffset + board][Seat.EAST.ordinal()];
                    String[] w = t.handRecordArray[t.session.boardOffset + board][Seat.WEST.ordinal()];
                    Scoring.getHCPFromString(n[0] + n[1] + n[2] + n[3] + s1[0] + s1[1] + s1[2] + s1[3]);
                    Scoring.getHCPFromString(e[0] + e[1] + e[2] + e[3] + w[0] + w[1] + w[2] + w[3]);
                    string[board] += "<TR align=\"center\"><TH COLSPAN=9><TABLE CELLPADDING=2 STYLE=\"font-family:Times New Roman;font-size:10pt\"><TBODY Align=left><TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n&#9824; ";
                    string[board] += getCardString(n[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(n[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(n[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(n[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD></TR>\n";
                    string[board] += "<TR><TD style=\"width:33%;\">&#9824; ";
                    string[board] += getCardString(w[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(w[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(w[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(w[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">&#9824; ";
                    string[board] += getCardString(e[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(e[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(e[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(e[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD></TR>";
                    string[board] += "<TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n&#9824; ";
                    string[board] += getCardString(s1[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(s1[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(s1[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(s1[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD></TR>";
                    string[board] += "</TBODY></TABLE></TH></TR>\n";
                } else
                    string[board] += "<!--nohands-->";
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null && t.handAnalysisArray != null && t.handAnalysisArray.length > t.session.boardOffset + board && t.handAnalysisArray[t.session.boardOffset + board] != null) {
                    String[][] hands = t.handAnalysisArray[t.session.boardOffset + board];
                    string[board] += "<TR><TH COLSPAN=9 style=\"width:100%;\"><TABLE  CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;width:100%;\"><TBODY Align=left>";
                    string[board] += "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD><TD style=\"text-align:center;width:16%;\">&#9827;</TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD><TD style=\"text-align:center;width:16%;\">&#9824;</TD><TD style=\"text-align:center;width:16%;\"><b>NT</b></TD></TR>";
                    string[board] += "<TR><TD align=right><b>NS</b></TD>";
                    for (int ii = 0; ii < 5; ++ii)
                        if (hands[0][ii].equals(hands[1][ii]))
                            string[board] += "<TD style=\"text-align:center;\">" + hands[0][ii] + "</TD>";
                        else
                            string[board] += "<TD style=\"text-align:center;\">" + hands[0][ii] + "/" + hands[1][ii] + "</TD>";
                    string[board] += "</TR>";
                    string[board] += "<TR><TD align=right><b>EW</b></TD>";
                    for (int ii = 0; ii < 5; ++ii)
                        if (hands[2][ii].equals(hands[3][ii]))
                            string[board] += "<TD style=\"text-align:center;\">" + hands[2][ii] + "</TD>";
                        else
                            string[board] += "<TD style=\"text-align:center;\">" + hands[2][ii] + "/" + hands[3][ii] + "</TD>";
                    string[board] += "</TR>";
                    string[board] += "</TBODY></TABLE></TH></TR>";
                }
                string[board] += "<TR><TH COLSPAN=2>Pairs</TH><TH COLSPAN=3>Contract</TH><TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + rankOrLinksString + "</TH></TR>";
                string[board] += "<TR><TH style=\"width:10%;\">NS</TH><TH style=\"width:10%;\">EW</TH><TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH  style=\"width:6%;\">Ld</TH><TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH><TH style=\"width:10%;\">NS</TH><TH style=\"width:10%\">EW</TH></TR></Thead><TBODY style=\"text-align:center;\">";
            }
            // pairs of the parallel tournaments follow those of this one
            int offsetForPara = 0;
            // paraIndex -1 stands for this tournament. Parallel tournaments are walked only when
            // para indices exist.
            for (int paraIndex = -1;
                 paraIndex < (useParallelTournaments && t.parallelTournaments.size() > 0 ? t.parallelTournaments.size() : 0);
                 ++paraIndex) {
                Tournament parallelTournament = (paraIndex == -1) ? t : t.parallelTournaments.get(paraIndex);
                for (HandInfo[][] handInfoss : parallelTournament.handInfos) {
                    for (HandInfo[] handInfos : handInfoss) {
                        for (HandInfo handInfo : handInfos) {
                            if (handInfo != null && (!handInfo.isBanished(Axis.NORTHSOUTH) || !handInfo.isBanished(Axis.EASTWEST))) {
                                int boardIndex = handInfo.boardSerialNumber - parallelTournament.session.boardOffset;
                                // A parallel session may have more boards than this one. Those
                                // extra boards have no traveller column here, so they are skipped.
                                if (boardIndex >= afterpartlyOriginalBoardStrings.length)
                                    continue;
                                if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                                    String styleString = handInfo.splitTag == 0 ?
                                            "" : String.format(" style=\"background-color:%s;\"",
                                            SessionSplitInfo.htmlColoursForTags[handInfo.splitTag]);
                                    String auctionTitle;
                                    if (handInfo.auction == null || handInfo.auction.calls == null || handInfo.auction.calls.size() <= 0)
                                        auctionTitle = " title=\"Auction not recorded\"";
                                    else {
                                        auctionTitle = handInfo.auction.getHtmlString();
                                        auctionTitle = " title=\"Auction: " + auctionTitle.replace("<font color=\"red\">", "").replace("</font>", "") + "\"";
                                    }
                                    // Adding the offset turns a pair number inside its own
                                    // tournament into the combined index used by the matrix and
                                    // handInfoMatrix. With 10 pairs here, pair 3 of the first
                                    // parallel tournament becomes 13. Name lookups subtract the
                                    // offset again.
                                    int n = handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + offsetForPara;
                                    int s1 = handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + offsetForPara;
                                    handInfoMatrix[n][boardIndex] = handInfo;
                                    handInfoMatrix[s1][boardIndex] = handInfo;
                                    row = afterpartlyOriginalBoardStrings[boardIndex];
                                    row[n] = "<TR" + auctionTitle + styleString + "><TD title=\"" + htmlEscape(parallelTournament.getPairName(n - offsetForPara)) + "\">" + htmlEscape(parallelTournament.getPairNickname(n - offsetForPara)) + "</TD><TD title=\"" + htmlEscape(parallelTournament.getPairName(s1 - offsetForPara)) + "\">" + htmlEscape(parallelTournament.getPairNickname(s1 - offsetForPara)) + "</TD>";
                                    if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                        row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                    } else {
                                        row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                    }
                                    if (handInfo.nsScore == 0)
                                        row[n] += "0</TD><TD>" + 0;
                                    else row[n] += handInfo.nsScore > 0 ?
                                            (handInfo.nsScore + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-handInfo.nsScore));
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][n] != -200001.0F ? fmtPairMatchPoints.format(matrix[boardIndex][n]) : "";
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][s1] != -200001.0F ? fmtPairMatchPoints.format(matrix[boardIndex][s1]) : "";
                                    row[n] += "</TD></TR>\n";
                                } else if (handInfo.nsAdjustment != null || handInfo.ewAdjustment != null) {
                                    int n = handInfo.nsSerialNumberFromMovement + offsetForPara;
                                    int s1 = handInfo.ewSerialNumberFromMovement + offsetForPara;
                                    handInfoMatrix[n][boardIndex] = handInfo;
                                    handInfoMatrix[s1][boardIndex] = handInfo;
                                    row = afterpartlyOriginalBoardStrings[boardIndex];
                                    row[n] = "<TR><TD>" + htmlEscape(parallelTournament.getPairNickname(n - offsetForPara)) + "</TD><TD>" + htmlEscape(parallelTournament.getPairNickname(s1 - offsetForPara));
                                    i = handInfo.nsAdjustment == null ? -1 : handInfo.nsAdjustment.getComponentIndexWhichAffectsScore();
                                    j = handInfo.ewAdjustment == null ? -1 : handInfo.ewAdjustment.getComponentIndexWhichAffectsScore();
                                    if (i != -1 && j != -1 || !handInfo.isResultComplete()) {
                                        row[n] += "<TD colspan=3>Adjusted</TD><TD>";
                                    } else {
                                        if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                            row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                        } else {
                                            row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                        }
                                    }
                                    row[n] += i != -1 ? handInfo.nsAdjustment.getComponentIndexNickname(i) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                    row[n] += "</TD><TD>";
                                    row[n] += j != -1 ? handInfo.ewAdjustment.getComponentIndexNickname(j) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][n] != -200001.0F ? fmtPairMatchPoints.format(matrix[boardIndex][n]) : "";
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][s1] != -200001.0F ? fmtPairMatchPoints.format(matrix[boardIndex][s1]) : "";
                                    row[n] += "</TD>";
                                    row[n] += "</TR>\n";
                                }
                            }
                        }
                    }
                }
                // The offset grows by this tournament's pair count before the next tournament is
                // read.
                offsetForPara += parallelTournament.session.numberOfPairs;
            }
            s = boardsEndString;
            for (i = 0; i < t.session.numberOfBoards; ++i) {
                s += string[i] + "\n";
                for (j = 0; j < pairsCount; ++j) {
                    if (afterpartlyOriginalBoardStrings[i][j] != null)
                        s += afterpartlyOriginalBoardStrings[i][j];
                }
                if (i % 3 == 2 || i == t.session.numberOfBoards - 1) {
                    s += "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n";
                } else
                    s += "</TBODY></TABLE></TD>\n";
            }
            boardsEndString = s + "\n";
            s = personalStartString;
            for (i = 0; i < pairsCount; ++i) {
                pairTournament = useParallelTournaments && paraIndicesForPlayers[i] != -1 ?
                        t.parallelTournaments.get(paraIndicesForPlayers[i]) : t;
                Session pairSession = pairTournament.session;
                pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[i] : i;
                // playerOffset maps a pair's own number back to the combined index. Combined index
                // 13 with own number 3 gives an offset of 10.
                int playerOffset = useParallelTournaments ? (i - originalPlayerNumbersForPlayers[i]) : 0;
                String winnerGroupString = t.session.numberOfWinners > 1 ? "_" + pairSession.winnerGroupsForPlayers[pairNumber] : "";
                // The sit-out pair of an odd pairs session gets no card.
                if (pairSession.boolOddPair && pairNumber == pairSession.missingPair) {
                    continue;
                }
                s += "<P class=break></P>";
                s += "<A NAME=" + "\"P" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + winnerGroupString + "\"" + ">" + "&nbsp;<BR>";
                s += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR><TH> Pair " + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TH><TH Colspan=";
                s += pairsTournamentScoreInfo.scoringType != PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE && pairsTournamentScoreInfo.scoringType != PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE ? 7 : 8;
                s += ">" + htmlEscape(pairTournament.getPairName(pairNumber)) + "</TH></TR>\n";
                s += "<TR><TH  style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:30%;\">Versus</TH> <TH  style=\"width:15%;\">Contract</TH><TH style=\"width:5%;\">By</TH><TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH>";
                if (pairsTournamentScoreInfo.scoringType == PairsScoringType.AGGREGATETYPE)
                    s += "<TH style=\"width:10%;\">Aggregate Points</TH></TR>";
                else if (pairsTournamentScoreInfo.scoringType == PairsScoringType.CROSSIMPSTYPE ||
                        pairsTournamentScoreInfo.scoringType == PairsScoringType.BUTLERIMPSTYPE)
                    s += "<TH style=\"width:10%;\">IMPs</TH></TR>";
                else
                    s += "<TH style=\"width:10%;\">Match Points</TH><TH style=\"width:10%;\">Top MPs</TH></TR>";
                s += "</THEAD>\n";
                s += "<TBODY style=\"text-align:center;\">\n";
                HandInfo[] handInfos = handInfoMatrix[i];
                for (l = j = 0; j < t.session.numberOfBoards; ++j) {
                    if (handInfos[j] == null)
                        continue;
                    int n = handInfos[j].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int s1 = handInfos[j].getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    // own is this pair's number. partner here holds the opposing pair, which fills
                    // the Versus cells.
                    int own = n == pairNumber ? n : s1;
                    partner = n == pairNumber ? s1 : n;
                    int matrixIndex = own + playerOffset;
                    axis = n == pairNumber ? Axis.NORTHSOUTH : Axis.EASTWEST;
                    scoreInt = own == n ? handInfos[j].nsScore : (-handInfos[j].nsScore);
                    if (l == 0) {
                        // the opponents cells span all following boards against the same pair
                        for (l = 1, k = j + 1; k < t.session.numberOfBoards; ++k) {
                            if (handInfos[k] != null) {
                                if (handInfos[k].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != n || handInfos[k].getPairNumberWhoPlayedAxis(Axis.EASTWEST) != s1)
                                    break;
                                ++l;
                            }
                        }
                        // After escaping, every "&amp;" in the opponents' name becomes a line
                        // break, so "X & Y" shows on two lines.
                        s += "<TR><TD>" + "&nbsp;" + pairTournament.getBoardName(pairSession.boardOffset + j) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(pairTournament.getPairNickname(partner)) + "&nbsp;</TD><TD Rowspan=" + l + ">" + htmlEscape(pairTournament.getPairName(partner)).replace("&amp;", "<BR>") + "</TD>";
                    } else
                        s += "<TR><TD>" + "&nbsp;" + pairTournament.getBoardName(pairSession.boardOffset + j) + "&nbsp;</TD>";
                    if (handInfos[j].isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                        if (handInfos[j].contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                            s += "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>";
                        } else {
                            s += "<TD>" + handInfos[j].getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfos[j].declarerSeat.getAbbrev() + "</TD><TD>";
                        }
                        if (scoreInt == 0)
                            s += "0</TD><TD>" + 0;
                        else s += scoreInt > 0 ?
                                (scoreInt + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-scoreInt));
                        s += "</TD><TD>";
                        s += (matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][matrixIndex] != -200001.0F ? fmtPairMatchPoints.format(matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][matrixIndex]) : "") + "</TD>";
                        if (pairsTournamentScoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                                pairsTournamentScoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE) {
                            s += "<TD>" + fmtPairMatchPoints.format(pairsTournamentScoreInfo.denominatorsForAxesForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        s += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    --l;
                }
                if (pairsTournamentScoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                        pairsTournamentScoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE)
                    s += "<TR ><TD colspan=4 align=right>Total<TD>" + fmtT.format(pairsTournamentScoreInfo.scores[i]) + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" + fmtPairMatchPoints.format(pairsTournamentScoreInfo.matchPointsForPairs[i]) + "</TD><TD>" + fmtPairMatchPoints.format(pairsTournamentScoreInfo.denominatorsForPairs[i]) + "</TD></TR>";
                else
                    s += "<TR ><TD colspan=7 align=right>Total<TD>" + fmtPairMatchPoints.format(pairsTournamentScoreInfo.scores[i]) + "</TD></TD>";
                s += "</TBODY>";
                s += "</Table>";
                s += "<BR>FULLLINKSSTRING<BR>";
            }
            personalStartString = s;
        } else if (t.session.playingUnit == PlayingUnitType.TEAMTYPE) {
            TeamsTournamentScoreInfo tt = (TeamsTournamentScoreInfo) t.scoreInfo;
            // Opposite-table infos must be filled in before the travellers below read
            // oppositeInfo.
            t.populateOppositeTeamInfos();
            float[][] scores = tt.getMatrix();

            boolean bcrossImps = tt.pairsScoreInfo != null && tt.pairsScoreInfo.scoringType == PairsScoringType.CROSSIMPSTYPE;
            // halfof is the team count. Pairs k and k + halfof form team k: with 12 pairs there
            // are 6 teams, and team 2 is pairs 2 and 8.
            int halfof = (session.numberOfPairs >> 1);
            String srankings = "";
            DecimalFormat fmtTeamScore;
            // Both team formats show zero to two decimals, rounded half up.
            if (tt.scoringType == TeamsScoringType.IMPSTYPE) {
                rankOrLinksString = "IMPs";
                fmtTeamScore = fmtS;
            } else {
                rankOrLinksString = "Pts.";
                fmtTeamScore = fmtImps;
            }
            // With a nonzero higher order teams parameter, a side ranking table comes first and
            // the team table follows it. Otherwise the team table stands alone.
            if (t.session.higherOrderTeamsParameter != 0) {
                srankings += rankingsStartString + "<h2><br>Rankings</h2>";
                srankings += "<TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\"><THEAD style=\"text-align:center;\">";
                srankings += "<TR><TH style=\"width:5%;\">Position" +
                        "</TH><TH style=\"width:14%;\" >" + "Side" +
                        "</TH><TH style=\"width:14%;\">" + rankOrLinksString +
                        "</TH><TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                int len = t.session.numberOfSides();
                int[] sideRankings = t.scoreInfo.getSideRankingsForSideCount(len);
                float[] sortedScores = t.scoreInfo.getSideScoresForSideCount(len);
                int[] gamesForSides = ((TeamsTournamentScoreInfo) t.scoreInfo).getSideGamesForSideCount(len);
                int[] smallSlamsForSides = ((TeamsTournamentScoreInfo) t.scoreInfo).getSideSmallSlamsForSideCount(len);
                int[] grandSlamsForSides = ((TeamsTournamentScoreInfo) t.scoreInfo).getSideGrandSlamsForSideCount(len);
                ArrayList<Integer> sidePlaces = new ArrayList<>();
                String[] sidePlacesStrings = new String[len];
                // Each side string is stored by position, so sides print in ranking order.
                for (i = 0; i < sideRankings.length; ++i) {
                    // the side ranked at position i
                    for (k = 0; k < sideRankings.length; ++k) {
                        if (sideRankings[k] == i)
                            break;
                    }
                    sidePlaces.add(i + 1);
                    s = "\t" + "side" + "\t" + "</TD><TD>" + htmlEscape(t.getSideName(k)) + "</TD>";
                    s += "<TD>" + fmtTeamScore.format(sortedScores[k]) + "</TD>";
                    s += "<TD>" + gamesForSides[k] + "</TD><TD>" + smallSlamsForSides[k] + "</TD><TD>" + grandSlamsForSides[k] + "</TD></TR>";
                    sidePlacesStrings[i] = new String(s);
                    if (i == len - 1 || !Scoring.tiedScores(sortedScores[k], -200001.0F)) {
                        if (sidePlaces.size() > 1) {
                            for (int kk = 0; kk < len; ++kk) {
                                if (sidePlacesStrings[kk] != null)
                                    sidePlacesStrings[kk] = sidePlacesStrings[kk].replace("\tside\t", sidePlaces.get(0) + "=");
                            }
                        } else {
                            for (int kk = 0; kk < len; ++kk) {
                                if (sidePlacesStrings[kk] != null)
                                    sidePlacesStrings[kk] = sidePlacesStrings[kk].replace("\tside\t", "" + sidePlaces.get(0));
                            }
                        }
                        sidePlaces.clear();
                    }
                }
                for (int kk = 0; kk < len; ++kk) {
                    if (sidePlacesStrings[kk] != null) {
                        srankings += "<TR><TD>" + sidePlacesStrings[kk];
                    }
                }
                srankings += "</TBODY>";
                srankings += "</TABLE>";
                if (t.session.isCompatibleWithTeamSize(4)) {
                    srankings += "<h2>Breakdown by teams of four</h2>";
                }
            } else {
                srankings = rankingsStartString;
            }
            srankings += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\">";
            srankings += "<THEAD style=\"text-align:center;\">";
            srankings += "<TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Team</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
            srankings += "<TH style=\"width:14%;\">" + rankOrLinksString + "</TH>";
            srankings += "<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
            ArrayList<Float> matchPoints = new ArrayList<>();
            ArrayList<Integer> matchPointHolders = new ArrayList<>();
            // copy scores to array list form, needed for the sort
            for (i = 0; i < halfof; ++i) {
                matchPoints.add(t.scoreInfo.getScores()[i]);
                matchPointHolders.add(i);
            }
            sortedIndices = Sort.getReverseSortIndexFloat(matchPoints);
            ArrayList<Integer> matchPointPlaces = new ArrayList<>();
            String[] placesStrings = new String[halfof];
            for (i = 0; i < sortedIndices.length; ++i) {
                k = matchPointHolders.get(sortedIndices[i]);
                matchPointPlaces.add(i + 1);
                int rank = tt.rankings[k];
                s = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(t.getTeamNickname(k)) + "</TD>";
                s += "<TD ALIGN=LEFT>";
                // The A link shows pair k and the B link shows pair k + halfof, the two pairs of
                // team k.
                s += htmlEscape(t.getTeamName(k)) + ": <A HREF=\"#P" + htmlEscape(t.getTeamNickname(k)) + "A\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPairName(k)) + "</A>";
                s += " / <A HREF=\"#P" + htmlEscape(t.getTeamNickname(k)) + "B\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPairName(k + halfof)) + "</A>";
                s += "</TD><TD>";
                s += fmtTeamScore.format(tt.scores[k]) + "</TD><TD>";
                s += tt.gamesForTeams[k] + "</TD><TD>" + tt.smallSlamsForTeams[k] + "</TD><TD>" + tt.grandSlamsForTeams[k];
                s += "</TD></TR>";
                placesStrings[rank] = new String(s);
                // Same tie rule as for the other rankings: places are filled only when the run of
                // tied team scores closes, e.g. 2= for two teams tied behind the leader.
                if (i == sortedIndices.length - 1 || !Scoring.tiedScores(matchPoints.get(sortedIndices[i]), matchPoints.get((sortedIndices[i + 1])))) {
                    if (matchPointPlaces.size() > 1) {
                        for (int kk = 0; kk < halfof; ++kk) {
                            if (placesStrings[kk] != null)
                                placesStrings[kk] = placesStrings[kk].replace("\tp\t", matchPointPlaces.get(0) + "=");
                        }
                    } else {
                        for (int kk = 0; kk < halfof; ++kk) {
                            if (placesStrings[kk] != null)
                                placesStrings[kk] = placesStrings[kk].replace("\tp\t", "" + matchPointPlaces.get(0));
                        }
                    }
                    matchPointPlaces.clear();
                }
            }

            for (i = 0; i < halfof; ++i) {
                if (placesStrings[i] != null) {
                    srankings += "<TR><TD>" + placesStrings[i];
                }
            }
            srankings += "</TBODY>";
            srankings += "</TABLE>";
            if (bcrossImps) {
                srankings += "<h2 style=\"color:purple;\">Cross-IMPs</h2>";
                srankings += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\">";
                srankings += "<THEAD style=\"text-align:center;\">";
                srankings += "<TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                srankings += "<TH style=\"width:14%;\">xIMPs</TH>";
                srankings += "<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                matchPoints = new ArrayList<>();
                matchPointHolders = new ArrayList<>();
                // The cross-IMP ranking covers every pair, 2 * halfof entries.
                for (i = 0; i < 2 * halfof; ++i) {
                    matchPoints.add(tt.pairsScoreInfo.scores[i]);
                    matchPointHolders.add(i);
                }
                sortedIndices = Sort.getReverseSortIndexFloat(matchPoints);
                matchPointPlaces = new ArrayList<>();
                String[] crossPlacesStrings = new String[2 * halfof];
                for (i = 0; i < sortedIndices.length; ++i) {
                    k = matchPointHolders.get(sortedIndices[i]);
                    matchPointPlaces.add(i + 1);
                    int rank = tt.pairsScoreInfo.rankings[k];
                    s = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(t.getPairNickname(k)) + "</TD>";
                    s += "<TD ALIGN=LEFT>";
                    s += "<A HREF=\"#P" + htmlEscape(t.getPairNickname(k)) + "\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPairName(k)) + "</A></TD><TD>";
                    s += fmtTeamScore.format(tt.pairsScoreInfo.scores[k]) + "</TD><TD>";
                    s += tt.pairsScoreInfo.gamesForPairs[k] + "</TD><TD>" + tt.pairsScoreInfo.smallSlamsForPairs[k] + "</TD><TD>" + tt.pairsScoreInfo.grandSlamsForPairs[k];
                    s += "</TD></TR>";
                    crossPlacesStrings[rank] = new String(s);
                    // Same tie rule, written as an early continue: while the next cross-IMP score
                    // is tied, the place stays open.
                    if (i != sortedIndices.length - 1 && Scoring.tiedScores(matchPoints.get(sortedIndices[i]), matchPoints.get((sortedIndices[i + 1]))))
                        continue;
                    if (matchPointPlaces.size() > 1) {
                        for (int kk = 0; kk < 2 * halfof; ++kk) {
                            if (crossPlacesStrings[kk] != null)
                                crossPlacesStrings[kk] = crossPlacesStrings[kk].replace("\tp\t", matchPointPlaces.get(0) + "=");
                        }
                    } else {
                        for (int kk = 0; kk < 2 * halfof; ++kk) {
                            if (crossPlacesStrings[kk] != null)
                                crossPlacesStrings[kk] = crossPlacesStrings[kk].replace("\tp\t", "" + matchPointPlaces.get(0));
                        }
                    }
                    matchPointPlaces.clear();
                }
                for (i = 0; i < 2 * halfof; ++i) {
                    if (crossPlacesStrings[i] != null) {
                        srankings += "<TR><TD>" + crossPlacesStrings[i];
                    }
                }
                srankings += "</TBODY>";
                srankings += "</TABLE>";
            }
            boardsStartString += "<H2><BR>All teams</H2><TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\"><THEAD style=\"text-align:center;\"><TR><TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH><TH></TH><TH></TH></TR><TR style=\"text-align:center;\"R><TH>" + "Team" + "</TH>";
            for (i = 0; i < session.numberOfBoards; ++i) {
                boardsStartString += "<TH>" + t.getBoardName(t.session.boardOffset + i) + "</TH>";
            }
            boardsStartString += "<TH>" + "Team" + "</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
            for (int team = 0; team < halfof; ++team) {
                boardsStartString += "<TR><TD>" + htmlEscape(t.getTeamNickname(team)) + "</TD>";
                for (j = 0; j < session.numberOfBoards; ++j) {
                    if (scores[j][team] == -200001.0F)
                        s = "";
                    else {
                        s = fmtTeamScore.format(scores[j][team]);
                    }
                    boardsStartString += "<TD>" + s + "</TD>";
                }
                boardsStartString += "<TD>" + htmlEscape(t.getTeamNickname(team)) + "</TD><TD>";
                boardsStartString += fmtTeamScore.format(tt.scores[team]);
                boardsStartString += "</TD></TR>";
            }
            boardsStartString += "</TBody></Table>";
            string = new String[t.session.numberOfBoards];
            // Team travellers and cards are indexed by pair number, up to the session's pair
            // count.
            String[][] afterpartlyOriginalBoardStrings = new String[t.session.numberOfBoards][t.session.numberOfPairs];
            HandInfo[][] handInfoMatrix = new HandInfo[t.session.numberOfPairs][t.session.numberOfBoards];
            for (int board = 0; board < t.session.numberOfBoards; ++board) {
                if (board % 3 == 0)
                    string[board] = new String("<TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;width:100%;\"><TBODY><TR>");
                else
                    string[board] = new String("");
                string[board] += "<TD >";
                string[board] += "\n<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt;width:100%;\" > <THEAD style=\"text-align:center;\">\n<TR>";
                // The cross-IMP column widens every full-width header cell from 9 to 10 columns.
                if (bcrossImps)
                    string[board] += "<TH COLSPAN=10 style=\"width:100%;\">Board ";
                else
                    string[board] += "<TH COLSPAN=9 style=\"width:100%;\">Board ";
                string[board] += t.getBoardName(t.session.boardOffset + board) + "&nbsp;" + Vulnerability.getVulnerabilityForBoardNumber(t.session.boardOffset + board).getWhoIsVulnerableString() + " - Dealer&nbsp;" + Seat.values()[(t.session.boardOffset + board) % 4].getAbbrev() + "</TH></TR>\n";
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null) {
                    String[] n = t.handRecordArray[t.session.boardOffset + board][Seat.NORTH.ordinal()];
                    String[] s1 = t.handRecordArray[t.session.boardOffset + board][Seat.SOUTH.ordinal()];
                    String[] e = t.handRecordArray[t.session.boardOffset + board][Seat.EAST.ordinal()];
                    String[] w = t.handRecordArray[t.session.boardOffset + board][Seat.WEST.ordinal()];
                    Scoring.getHCPFromString(n[0] + n[1] + n[2] + n[3] + s1[0] + s1[1] + s1[2] + s1[3]);
                    Scoring.getHCPFromString(e[0] + e[1] + e[2] + e[3] + w[0] + w[1] + w[2] + w[3]);
                    if (bcrossImps)
                        string[board] += "<TR align=\"center\"><TH COLSPAN=10>";
                    else
                        string[board] += "<TR align=\"center\"><TH COLSPAN=9>";
                    string[board] += "<TABLE CELLPADDING=2 STYLE=\"font-family:Times New Roman;font-size:10pt\"><TBODY Align=left>" +
                            "<TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n&#9824; ";
                    string[board] += getCardString(n[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(n[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(n[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(n[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD></TR>\n";
                    string[board] += "<TR><TD style=\"width:33%;\">&#9824; ";
                    string[board] += getCardString(w[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(w[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(w[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(w[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">&#9824; ";
                    string[board] += getCardString(e[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(e[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(e[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(e[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD></TR>";
                    string[board] += "<TR><TD style=\"width:33%;\">&nbsp;</TD><TD style=\"width:33%;\">\n&#9824; ";
                    string[board] += getCardString(s1[Suit.SUITSPADES.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9829;</Font> ";
                    string[board] += getCardString(s1[Suit.SUITHEARTS.ordinal()]);
                    string[board] += "<BR><Font color=Red>&#9830;</Font> ";
                    string[board] += getCardString(s1[Suit.SUITDIAMONDS.ordinal()]);
                    string[board] += "<BR>&#9827; ";
                    string[board] += getCardString(s1[Suit.SUITCLUBS.ordinal()]);
                    string[board] += "<BR></TD><TD style=\"width:33%;\">&nbsp;</TD></TR>";
                    string[board] += "</TBODY></TABLE></TH></TR>\n";
                } else
                    string[board] += "<!--nohands-->";
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null && t.handAnalysisArray != null && t.handAnalysisArray.length > t.session.boardOffset + board && t.handAnalysisArray[t.session.boardOffset + board] != null) {
                    String[][] hands = t.handAnalysisArray[t.session.boardOffset + board];
                    if (bcrossImps)
                        string[board] += "<TR><TH COLSPAN=10 style=\"width:100%;\">";
                    else
                        string[board] += "<TR><TH COLSPAN=9 style=\"width:100%;\">";
                    string[board] += "<TABLE CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;width:100%;\"><TBODY Align=left>";
                    string[board] += "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD><TD style=\"text-align:center;width:16%;\">&#9827;</TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD><TD style=\"text-align:center;width:16%;\">&#9824;</TD><TD style=\"text-align:center;width:16%;\"><b>NT</b></TD></TR>";
                    string[board] += "<TR><TD align=right><b>NS</b></TD>";
                    for (int ii = 0; ii < 5; ++ii)
                        if (hands[0][ii].equals(hands[1][ii]))
                            string[board] += "<TD style=\"text-align:center;\">" + hands[0][ii] + "</TD>";
                        else
                            string[board] += "<TD style=\"text-align:center;\">" + hands[0][ii] + "/" + hands[1][ii] + "</TD>";
                    string[board] += "</TR>";
                    string[board] += "<TR><TD style=\"text-align:right;\"><b>EW</b></TD>";
                    for (int ii = 0; ii < 5; ++ii)
                        if (hands[2][ii].equals(hands[3][ii]))
                            string[board] += "<TD style=\"text-align:center;\">" + hands[2][ii] + "</TD>";
                        else
                            string[board] += "<TD style=\"text-align:center;\">" + hands[2][ii] + "/" + hands[3][ii] + "</TD>";
                    string[board] += "</TR>";
                    string[board] += "</TBODY></TABLE></TH></TR>";
                }
                string[board] += "<TR><TH COLSPAN=2>Pairs</TH><TH COLSPAN=3>Contract</TH><TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + rankOrLinksString + "</TH>";
                if (bcrossImps)
                    string[board] += "<TH></TH>";
                string[board] += "</TR><TR><TH style=\"width:20%;\">NS</TH><TH style=\"width:20%;\">EW</TH><TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH style=\"width:6%;\">Ld</TH><TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH><TH style=\"width:10%\">NS</TH><TH style=\"width:10%\">EW</TH>";
                if (bcrossImps)
                    string[board] += "<TH style=\"background-color:#C0C0C0;\">XImps</TH>";
                string[board] += "</TR></Thead><TBODY style=\"text-align:center;\">";
            }
            for (HandInfo[][] handInfoss : t.handInfos) {
                for (HandInfo[] handInfos : handInfoss) {
                    for (HandInfo handInfo : handInfos) {
                        if (handInfo != null && (!handInfo.isBanished(Axis.NORTHSOUTH) || !handInfo.isBanished(Axis.EASTWEST))) {
                            int boardIndex = handInfo.boardSerialNumber - t.session.boardOffset;
                            // A teams line is shown in full only when this table is complete and,
                            // if the other table of the match is known, that one is too, with no
                            // adjustment beyond the pair number. Otherwise a line is built only if
                            // either table carries an adjustment.
                            if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() &&
                                    (handInfo.oppositeInfo == null || handInfo.oppositeInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())) {
                                int n = handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                                int s1 = handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                                handInfoMatrix[n][boardIndex] = handInfo;
                                handInfoMatrix[s1][boardIndex] = handInfo;
                                String styleString = handInfo.splitTag == 0 ?
                                        "" : String.format(" style=\"background-color:%s;\"",
                                        SessionSplitInfo.htmlColoursForTags[handInfo.splitTag]);
                                String auctionTitle;
                                if (handInfo.auction == null || handInfo.auction.calls == null || handInfo.auction.calls.size() <= 0)
                                    auctionTitle = " title=\"Auction not recorded\"";
                                else {
                                    auctionTitle = handInfo.auction.getHtmlString();
                                    auctionTitle = " title=\"Auction: " + auctionTitle.replace("<font color=\"red\">", "").replace("</font>", "") + "\"";
                                }
                                row = afterpartlyOriginalBoardStrings[boardIndex];
                                row[n] = "<TR" + auctionTitle + styleString + "><TD title=\"" + htmlEscape(t.getPairName(n)) + "\">" + htmlEscape(t.getPairNickname(n)) + "</TD><TD title=\"" + htmlEscape(t.getPairName(s1)) + "\">" + htmlEscape(t.getPairNickname(s1)) + "</TD>";
                                if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                    row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                } else {
                                    row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                }
                                if (handInfo.nsScore == 0)
                                    row[n] += "0</TD><TD>" + 0;
                                else row[n] += handInfo.nsScore > 0 ?
                                        (handInfo.nsScore + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-handInfo.nsScore));
                                row[n] += "</TD><TD>";
                                // Team travellers show the per-pair board scores, not the team
                                // matrix.
                                row[n] += tt.pairScoresForBoards[boardIndex][n] != -200001.0F ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][n]) : "";
                                row[n] += "</TD><TD>";
                                row[n] += tt.pairScoresForBoards[boardIndex][s1] != -200001.0F ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][s1]) : "";
                                // The cross-IMP cell is taken from the NS pair's entry.
                                if (bcrossImps)
                                    row[n] += "</TD><TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][n]) + "</TD>";
                                row[n] += "</TD></TR>\n";
                            } else if (handInfo.nsAdjustment != null || handInfo.ewAdjustment != null || handInfo.oppositeInfo != null && (handInfo.oppositeInfo.nsAdjustment != null || handInfo.oppositeInfo.ewAdjustment != null)) {
                                int n = handInfo.nsSerialNumberFromMovement;
                                int s1 = handInfo.ewSerialNumberFromMovement;
                                handInfoMatrix[n][boardIndex] = handInfo;
                                handInfoMatrix[s1][boardIndex] = handInfo;
                                row = afterpartlyOriginalBoardStrings[boardIndex];
                                row[n] = "<TR><TD>" + htmlEscape(t.getPairNickname(n)) + "</TD><TD>" + htmlEscape(t.getPairNickname(s1));
                                boolean bns, bew;
                                bns = handInfo.nsAdjustment != null;
                                bew = handInfo.ewAdjustment != null;
                                // an adjustment may have been given at the other table of the match
                                Adjustment nsAdjustmentX = bns ? handInfo.nsAdjustment :
                                        (handInfo.oppositeInfo != null && handInfo.oppositeInfo.nsAdjustment != null ?
                                                handInfo.oppositeInfo.nsAdjustment : null);
                                Adjustment ewAdjustmentX = bew ? handInfo.ewAdjustment :
                                        (handInfo.oppositeInfo != null && handInfo.oppositeInfo.ewAdjustment != null ?
                                                handInfo.oppositeInfo.ewAdjustment : null);
                                // -1 means no adjustment affecting the score on that side.
                                i = nsAdjustmentX != null ? nsAdjustmentX.getComponentIndexWhichAffectsScore() : -1;
                                j = ewAdjustmentX != null ? ewAdjustmentX.getComponentIndexWhichAffectsScore() : -1;
                                if (i != -1 && j != -1 || !handInfo.isResultComplete()) {
                                    row[n] += "<TD colspan=3>Adjusted</TD><TD>";
                                } else {
                                    if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                        row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                    } else {
                                        row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                    }
                                }
                                row[n] += i != -1 ? (bns ? nsAdjustmentX.getComponentIndexNickname(i) : ewAdjustmentX.getComponentIndexNickname(j)) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += j != -1 ? (bew ? ewAdjustmentX.getComponentIndexNickname(j) : nsAdjustmentX.getComponentIndexNickname(i)) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += tt.pairScoresForBoards[boardIndex][n] != -200001.0F ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][n]) : "";
                                row[n] += "</TD><TD>";
                                row[n] += tt.pairScoresForBoards[boardIndex][s1] != -200001.0F ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][s1]) : "";
                                row[n] += "</TD>";
                                if (bcrossImps)
                                    row[n] += "<TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][n]) + "</TD>";
                                row[n] += "</TR>\n";
                            }
                        }
                    }
                }
            }
            s = boardsEndString;
            for (i = 0; i < t.session.numberOfBoards; ++i) {
                s += string[i] + "\n";
                for (j = 0; j < t.session.numberOfPairs; ++j) {
                    if (afterpartlyOriginalBoardStrings[i][j] != null)
                        s += afterpartlyOriginalBoardStrings[i][j];
                }
                if (i % 3 == 2 || i == t.session.numberOfBoards - 1) {
                    s += "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n";
                } else
                    s += "</TBODY></TABLE></TD>\n";
            }
            boardsEndString = s + "\n";
            s = personalStartString;
            for (int pairNumber = 0; pairNumber < t.session.numberOfPairs; ++pairNumber) {
                // the two pairs of each team follow each other
                int i1 = (pairNumber % 2 == 0) ? (pairNumber >> 1) : ((pairNumber >> 1) + halfof);
                // The sit-out pair gets no card; the test uses the mapped pair number.
                if (t.session.boolOddPair && i1 == t.session.missingPair)
                    continue;
                s += "<P class=break></P>";
                s += "<A NAME=" + "\"P" + htmlEscape(t.getPairNickname(i1)) + "\"" + ">" + "&nbsp;<BR>";
                s += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR><TH> Pair " + htmlEscape(t.getPairNickname(i1)) + "</TH>";
                // The title spans one more column when the cross-IMP column is present.
                if (bcrossImps)
                    s += "<TH Colspan=8>";
                else
                    s += "<TH Colspan=7>";
                s += htmlEscape(t.getPairName(i1)) + "</TH></TR>\n";
                s += "<TR><TH style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:30%;\">Versus</TH> <TH style=\"width:15%;\">Contract</TH><TH style=\"width:5%;\">By</TH><TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH><TH style=\"width:10%;\">" + rankOrLinksString + "</TH>";
                if (bcrossImps)
                    s += "<TH style=\"background-color:#C0C0C0;\">XImps</TH>";
                s += "</TR></THEAD>\n";
                s += "<TBODY style=\"text-align:center;\">\n";
                HandInfo[] handInfos = handInfoMatrix[i1];
                for (l = j = 0; j < t.session.numberOfBoards; ++j) {
                    if (handInfos[j] == null)
                        continue;
                    int n = handInfos[j].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int s1 = handInfos[j].getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    int own = n == i1 ? n : s1;
                    partner = n == i1 ? s1 : n;
                    axis = n == i1 ? Axis.NORTHSOUTH : Axis.EASTWEST;
                    scoreInt = own == n ? handInfos[j].nsScore : (-handInfos[j].nsScore);
                    if (l == 0) {
                        // the opponents cells span all following boards against the same pair
                        for (l = 1, k = j + 1; k < t.session.numberOfBoards; ++k) {
                            if (handInfos[k] != null) {
                                if (handInfos[k].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != n || handInfos[k].getPairNumberWhoPlayedAxis(Axis.EASTWEST) != s1)
                                    break;
                                ++l;
                            }
                        }
                        // As for pairs, each "&amp;" in the escaped opponents' name becomes a line
                        // break.
                        s += "<TR><TD>" + "&nbsp;" + t.getBoardName(t.session.boardOffset + j) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPairNickname(partner)) + "&nbsp;</TD><TD Rowspan=" + l + ">" + htmlEscape(t.getPairName(partner)).replace("&amp;", "<BR>") + "</TD>";
                    } else
                        s += "<TR><TD>" + "&nbsp;" + t.getBoardName(t.session.boardOffset + j) + "&nbsp;</TD>";
                    // A full line needs this board's oppositeInfo as well; without it the board
                    // shows as an adjusted score.
                    if (handInfos[j].isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() && handInfos[j].oppositeInfo != null) {
                        if (handInfos[j].contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                            s += "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>";
                        } else {
                            s += "<TD>" + handInfos[j].getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfos[j].declarerSeat.getAbbrev() + "</TD><TD>";
                        }
                        if (scoreInt == 0)
                            s += "0</TD><TD>" + 0;
                        else s += scoreInt > 0 ?
                                (scoreInt + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-scoreInt));
                        s += "</TD><TD>";
                        s += tt.pairScoresForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][own] != -200001.0F ? fmtTeamScore.format(tt.pairScoresForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][own]) : "";
                        s += "</TD>";
                        if (bcrossImps)
                            s += "<TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.crossIMPsForPairsForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][own]) + "</TD>";
                        s += "</TR>\n";
                    } else {
                        // The adjusted cell spans 6 columns with the cross-IMP column and 5
                        // without, filling the rest of the row.
                        if (bcrossImps)
                            s += "<TD colspan=6>Adjusted score</TD></TR>\n";
                        else
                            s += "<TD colspan=5>Adjusted score</TD></TR>\n";
                    }
                    --l;
                }
                if (bcrossImps) {
                    // A pair's team is its number modulo halfof.
                    s += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + fmtTeamScore.format(tt.scores[i1 % halfof]) + "</TD>";
                    s += "<TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.scores[i1]) + "</TD>";
                    s += "</TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
                } else
                    s += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + fmtTeamScore.format(tt.scores[i1 % halfof]) + "</TD></TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
            }
            personalStartString = s;
            rankingsStartString = srankings;
        }
        // The parts are returned in this order: rankings, matrix, travellers, personal cards.
        handsToReturn = new String[4];
        handsToReturn[0] = rankingsStartString;
        handsToReturn[1] = boardsStartString;
        handsToReturn[2] = boardsEndString;
        handsToReturn[3] = personalStartString + "\n";
        return handsToReturn;
    }

    /**
     * Escapes &, <, >, " and ' so names can go into text and attributes, e.g. Tom's becomes
     * Tom&#39;s. Null comes back as null, which string concatenation then prints as "null".
     */
    private static String htmlEscape(String text) {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
