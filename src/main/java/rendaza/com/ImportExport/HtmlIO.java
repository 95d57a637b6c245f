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
import rendaza.com.PairPosition;
import rendaza.com.PersonPosition;

// Renders a tournament's matrix, board and score data as HTML section strings for export.
/**
  *
	* Class used to do HTML input/output
	*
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
        // session and t.session are the same object; the loops below read board, person and pair
        // counts through either name.
        Session session = t.session;
        // i, j, k and l are scratch counters shared by many loops. Each loop sets the one it uses
        // before reading it, and the pair branch also borrows i and j as adjustment indices inside
        // its result pass.
        int i, j, k, l, biggestNumberOfBoards;
        boolean b;
        String[] string;
        String[] row;
        int[] sortedIndices;
        Axis axis;
        int scoreInt, partner;

        // A SessionSplitInfo is built from the session's one and its tags are defragmented against
        // the session; populateSplitTags then writes tags onto the stored results. The traveller
        // passes read those tags as handInfo.splitTag to colour rows, so these three calls must
        // come before them.
        ssi = new SessionSplitInfo(t.session.sessionSplitInfo);
        ssi.defragmentTagsUsingSession(t.session);
        t.populateSplitTags(ssi);
        // Four formatters, all rounding HALF_UP. fmtS, fmtPairMatchPoints and fmtImps print at
        // most two decimals and drop trailing zeros, so 7.5 prints as 7.5 and 7.0 as 7.
        // DecimalFormat() takes its symbols from the default locale, so the decimal and grouping
        // marks follow that locale.
        fmtS = new DecimalFormat();
        fmtS.setRoundingMode(RoundingMode.HALF_UP);
        fmtS.setMinimumFractionDigits(0);
        fmtS.setMaximumFractionDigits(2);
        // fmtT prints exactly two decimals and is used for percentage scores: 56.125 rounds half
        // up to 56.13, and 56 prints as 56.00.
        fmtT = new DecimalFormat();
        fmtT.setRoundingMode(RoundingMode.HALF_UP);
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
        // Only the individual and pair branches append to this string; the team branch builds its
        // own and assigns it at the end, and for any other playing unit it is returned empty.
        rankingsStartString = new String("");
        // The matrix string receives each branch's tables in place, while the travellers and
        // personal strings serve as headings that the assembly loops later use as prefixes.
        boardsStartString = new String("<P class=break></P><H2><BR><BR>Matrix</H2>");
        // The travellers heading carries the anchor named t and opens an outer table into which
        // each group of three boards is placed.
        boardsEndString = new String("<P class=break></P><a name=\"t\"><H2><Br>Travellers</H2><TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;Width:70%\"><TBODY>");
        // The anchor named p marks the start of the personal cards; each card adds its own anchor,
        // the target of the name links in the rankings.
        personalStartString = new String("<a name=\"p\"><H2><Br>Personal Scorecards</H2><P class=break></P><Center><P class=break></P>");
        // Largest board count across this tournament and its parallel ones. Only the pair matrix
        // reads it, to pad rows of shorter sessions: with 24 boards here and 20 in a parallel
        // event it stays 24, and each row for a parallel pair gets 4 empty cells.
        biggestNumberOfBoards = t.session.numberOfBoards;
        for (Tournament parallelTournament : t.parallelTournaments) {
            if (parallelTournament.session.numberOfBoards > biggestNumberOfBoards)
                biggestNumberOfBoards = parallelTournament.session.numberOfBoards;
        }
        // Individual events: the score info holds per-person arrays indexed by person number, and
        // the matrix is indexed by board first and person second.
        if (t.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            IndividualTournamentScoreInfo individualTournamentScoreInfo = (IndividualTournamentScoreInfo) t.scoreInfo;
            matrix = individualTournamentScoreInfo.getMatrix();
            // b selects the match-point layout: rankings show matchpoints over tops plus a
            // percentage, and the matrix and totals show matchpoints instead of the score.
            b = individualTournamentScoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                    individualTournamentScoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            // The label for points columns in rankings and travellers: MPs for either match-point
            // type, Pts. for aggregate, IMPs for every other individual type.
            rankOrLinksString = b ? "MPs" : (individualTournamentScoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE ? "Pts." : "IMPs");
            // Each winner group gets its own rankings table and matrix table, appended to the
            // shared strings in group order.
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
                // aList1 holds the scores of people in this group with a non-zero denominator and
                // aList2 the person number at the same position; people with a zero denominator
                // get neither a ranking row nor a matrix row.
                ArrayList<Float> aList1 = new ArrayList<>();
                ArrayList<Integer> aList2 = new ArrayList<>();
                for (i = 0; i < session.numberOfPersons; ++i) {
                    if (session.winnerGroupsForPlayers[i] == winnerGroup &&
                            individualTournamentScoreInfo.denominatorsForPersons[i] != 0F) {
                        aList1.add(t.scoreInfo.getScores()[i]);
                        aList2.add(i);
                    }
                }
                // The loop below treats sortedIndices as the finishing order: entry i gets place
                // i+1, and sortedIndices[i] is its position in aList1 and aList2.
                sortedIndices = Sort.getReverseSortIndexFloat(aList1);
                // scoreHolders collects the places of the current run of tied scores, so a run's
                // first place is scoreHolders.get(0).
                ArrayList<Integer> scoreHolders = new ArrayList<>();
                for (i = 0; i < sortedIndices.length; ++i) {
                    int r = aList2.get(sortedIndices[i]);
                    // Every entry joins the run before the tie test, so a run of one holds only
                    // its own place.
                    scoreHolders.add(i + 1);
                    if (session.winnerGroupsForPlayers[r] == winnerGroup && individualTournamentScoreInfo.denominatorsForPersons[r] != 0F) {
                        // The row goes into the slot given by the stored ranking, not by the
                        // place; output later walks the slots from 0 upward, so row order follows
                        // the stored rankings while the printed place comes from this sort.
                        int rank = individualTournamentScoreInfo.rankings[r];
                        // The row starts with a tab-p-tab placeholder instead of a place, because
                        // the place text depends on whether later entries tie with this one. The
                        // opening <TR><TD> is added when the rows are emitted.
                        rankingStrings[rank] = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(t.getPlayerNickname(r)) + "</TD>" + "<TD ALIGN=LEFT>";
                        rankingStrings[rank] += "<A HREF=\"#P" + htmlEscape(t.getPlayerNickname(r)) + "\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPersonName(r)) + "</A></TD><TD>";
                        if (b) {
                            // Match-point layout: matchpoints/denominator in one cell, then the
                            // score with exactly two decimals. Example: 142.5 out of 240 with a
                            // score of 59.375 prints 142.5/240 and 59.38.
                            s = fmtPairMatchPoints.format(individualTournamentScoreInfo.matchPointsForPersons[r]) + "/";
                            s += fmtPairMatchPoints.format(individualTournamentScoreInfo.denominatorsForPersons[r]) + "</TD><TD>";
                            s += fmtT.format(individualTournamentScoreInfo.scores[r]);
                        } else {
                            // Other scoring prints the score with up to two decimals, e.g. 12.5
                            // IMPs as 12.5 and 12 as 12.
                            s = fmtS.format(individualTournamentScoreInfo.scores[r]);
                        }
                        rankingStrings[rank] += s + "</TD><TD>";
                        rankingStrings[rank] += individualTournamentScoreInfo.gamesForPersons[r] + "</TD><TD>" + individualTournamentScoreInfo.smallSlamsForPersons[r] + "</TD><TD>" + individualTournamentScoreInfo.grandSlamsForPersons[r] + "</TD></TR>";
                        rankingStrings[rank] = new String(rankingStrings[rank]);
                        // A run ends at the last entry or where the next score does not tie under
                        // Scoring.tiedScores; the i == length - 1 test comes first so i + 1 stays
                        // in range. Only filled rows lose the placeholder, so the replace touches
                        // just the current run. Example with 70, 65, 65, 60 treated as tied only
                        // for the two 65s: the rows read 1, 2=, 2= and 4.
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
                            // Clearing starts a new run, so the next place written is the index
                            // after the tied group, which gives the jump from 2= to 4.
                            scoreHolders.clear();
                        }
                    } else {
                        rankingStrings[individualTournamentScoreInfo.rankings[r]] = null;
                    }
                }

                // Slots that no one in this group filled stay null and give no row.
                for (i = 0; i < session.numberOfPersons; ++i) {
                    if (rankingStrings[i] != null) {
                        rankingsStartString += "<TR><TD>" + rankingStrings[i];
                    }
                }
                rankingsStartString += "</TBODY>";
                rankingsStartString += "</TABLE>";
                // The matrix header has one column per board, named from boardOffset plus the
                // board index, between a Player column, a repeated Player column and a Total
                // column.
                boardsStartString += "<H2><BR>" + htmlEscape(t.getWinnerGroupName(winnerGroup)) + "</H2>";
                boardsStartString += "<TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt;\">";
                boardsStartString += "<THEAD style=\"text-align:center;\"><TR><TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH><TH></TH><TH></TH></TR>";
                boardsStartString += "<TR style=\"text-align:center;\"><TH>" + "Player" + "</TH>";
                for (i = 0; i < session.numberOfBoards; ++i) {
                    boardsStartString += "<TH>" + t.getBoardName(t.session.boardOffset + i) + "</TH>";
                }
                boardsStartString += "<TH>" + "Player" + "</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                for (i = 0; i < session.numberOfPersons; ++i) {
                    // Rows appear only for people in this group with a non-zero denominator, the
                    // same filter as the rankings, in person-number order.
                    if (session.winnerGroupsForPlayers[i] != winnerGroup || individualTournamentScoreInfo.denominatorsForPersons[i] == 0F) {
                        continue;
                    }
                    boardsStartString += "<TR><TD>" + htmlEscape(t.getPlayerNickname(i)) + "</TD>";
                    for (j = 0; j < session.numberOfBoards; ++j) {
                        // A cell equal to Scoring.outlandishFloatScore marks a board with no score
                        // for this person and prints empty.
                        if (matrix[j][i] == Scoring.outlandishFloatScore)
                            s = "";
                        else {
                            s = b ? (fmtPairMatchPoints.format(matrix[j][i])) : fmtS.format(matrix[j][i]);
                        }
                        boardsStartString += "<TD>" + s + "</TD>";
                    }
                    boardsStartString += "<TD>" + htmlEscape(t.getPlayerNickname(i)) + "</TD><TD>";
                    // The Total column shows accumulated matchpoints in the match-point layout and
                    // the score otherwise.
                    boardsStartString += b ? fmtPairMatchPoints.format(individualTournamentScoreInfo.matchPointsForPersons[i]) : fmtS.format(individualTournamentScoreInfo.scores[i]);
                    boardsStartString += "</TD></TR>";
                }
                boardsStartString += "</TBODY></TABLE>";
            }
            // Travellers: string[board] holds each board's heading and column headers,
            // afterpartlyOriginalBoardStrings[board][person] holds result rows keyed by the North
            // person, and handInfoMatrix[person][board] records which result each person played,
            // for the personal cards built afterwards.
            string = new String[t.session.numberOfBoards];
            String[][] afterpartlyOriginalBoardStrings = new String[t.session.numberOfBoards][t.session.numberOfPersons];
            HandInfo[][] handInfoMatrix = new HandInfo[t.session.numberOfPersons][t.session.numberOfBoards];
            for (int board = 0; board < t.session.numberOfBoards; ++board) {
                // Boards are laid out three to a row: boards 0, 3, 6 and so on open an outer table
                // row, and the assembly loop closes it after boards 2, 5, 8 or the last board.
                // With 7 boards, boards 0 to 2 and 3 to 5 form full rows and board 6 sits alone.
                if (board % 3 == 0)
                    string[board] = new String("<TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;Width:100%;\"><TBODY><TR>");
                else
                    string[board] = new String("");
                string[board] += "<TD style=\"width:33.3333333333333%;\">";
                string[board] += "\n<TABLE CELLPADDING=1 STYLE=\"width:100%;font-family:Courier New;font-weight:normal;font-size:10pt\" > <THEAD style=\"text-align:center;\">\n";
                // Vulnerability comes from the board number, and the dealer is
                // Seat.values()[number % 4], so it steps through the Seat constants in declaration
                // order as numbers rise. COLSPAN 11 covers four player cells, three contract
                // cells, two scores and two points.
                string[board] += "<TR><TH COLSPAN=11 W style=\"width:100%;\">Board " + t.getBoardName(t.session.boardOffset + board) + "&nbsp;" + Vulnerability.getVulnerabilityForBoardNumber(t.session.boardOffset + board).getWhoIsVulnerableString() + " - Dealer&nbsp;" + Seat.values()[(t.session.boardOffset + board) % 4].getAbbrev() + "</TH></TR>\n";
                // A hand diagram needs an entry in handRecordArray for this board's absolute
                // number; the arrays are indexed by that number, then by Seat ordinal, then by
                // Suit ordinal.
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null) {
                    String[] n = t.handRecordArray[t.session.boardOffset + board][Seat.NORTH.ordinal()];
                    String[] s1 = t.handRecordArray[t.session.boardOffset + board][Seat.SOUTH.ordinal()];
                    String[] e = t.handRecordArray[t.session.boardOffset + board][Seat.EAST.ordinal()];
                    String[] w = t.handRecordArray[t.session.boardOffset + board][Seat.WEST.ordinal()];
                    Scoring.getHCPFromString(n[0] + n[1] + n[2] + n[3] + s1[0] + s1[1] + s1[2] + s1[3]);
                    Scoring.getHCPFromString(e[0] + e[1] + e[2] + e[3] + w[0] + w[1] + w[2] + w[3]);
                    // The diagram is a three-by-three table: North in the middle of the top row,
                    // West and East at the sides of the middle row, South in the middle of the
                    // bottom row. Each suit line is a suit symbol entity followed by
                    // getCardString's spaced cards, with hearts and diamonds in red.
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
                // The available-tricks table needs both a hand record and a hand-analysis entry
                // for this board.
                if (t.handRecordArray != null && t.handRecordArray.length > t.session.boardOffset + board && t.handRecordArray[t.session.boardOffset + board] != null && t.handAnalysisArray != null && t.handAnalysisArray.length > t.session.boardOffset + board && t.handAnalysisArray[t.session.boardOffset + board] != null) {
                    String[][] hands = t.handAnalysisArray[t.session.boardOffset + board];
                    string[board] += "<TR><TH COLSPAN=11 style=\"width:100%;\"><TABLE  style=\"width:100%;\" CELLPADDING=2 STYLE=\"font-size:10pt;background-color:#C0C0C0;\"><TBODY Align=left>";
                    string[board] += "<TR><TD align=right style=\"width:20%;\"><b>Available tricks</b></TD><TD style=\"text-align:center;width:16%;\">&#9827;</TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9830;</Font></TD><TD style=\"text-align:center;width:16%;\"><Font color=Red>&#9829;</Font></TD><TD style=\"text-align:center;width:16%;\">&#9824;</TD><TD style=\"text-align:center;width:16%;\"><b>NT</b></TD></TR>";
                    string[board] += "<TR><TD align=right><b>NS</b></TD>";
                    // Rows 0 and 1 of hands print under NS and rows 2 and 3 under EW, five values
                    // each in the header's order of clubs, diamonds, hearts, spades and no trumps.
                    // Equal values for the two players of a side print once; different ones print
                    // as first/second, so 9 and 8 give 9/8.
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
                // Two header rows, group headings then column labels; the table body they open is
                // filled by result rows and closed in the assembly loop.
                string[board] += "<TR><TH COLSPAN=4>Players</TH><TH COLSPAN=3>Contract</TH><TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + rankOrLinksString + "</TH></TR>";
                string[board] += "<TR><TH style=\"width:5%;\">N</TH><TH style=\"width:5%;\">S</TH><TH style=\"width:5%;\">E</TH><TH style=\"width:5%;\">W</TH><TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH style=\"width:6%;\">Ld</TH><TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH><TH style=\"width:10%;\">NS</TH><TH style=\"width:10%;\">EW</TH></TR></Thead><TBODY style=\"text-align:center;\">";
            }
            // Every stored result is visited; a result banished on both axes is skipped, while one
            // banished on only one axis still gets a row.
            for (HandInfo[][] handInfoss : t.handInfos) {
                for (HandInfo[] handInfos : handInfoss) {
                    for (HandInfo handInfo : handInfos) {
                        if (handInfo != null && (!handInfo.isBanished(Axis.NORTHSOUTH) || !handInfo.isBanished(Axis.EASTWEST))) {
                            // Converts the absolute serial number into this session's 0-based
                            // board index, used for the matrix and for the row arrays.
                            int boardIndex = handInfo.boardSerialNumber - t.session.boardOffset;
                            // A complete result whose adjustments affect nothing but the pair
                            // number gets a full row; otherwise only a result with at least one
                            // per-seat adjustment gets a row, and any other incomplete result is
                            // left out.
                            if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                                // splitTag 0 leaves the row unstyled; any other tag picks a
                                // background colour from SessionSplitInfo.htmlColoursForTags.
                                String styleString = handInfo.splitTag == 0 ?
                                        "" : String.format(" style=\"background-color:%s;\"",
                                        SessionSplitInfo.htmlColoursForTags[handInfo.splitTag]);
                                String auctionTitle;
                                // The auction goes into the row's title attribute as a tooltip;
                                // red font tags in getHtmlString's text are removed because markup
                                // would not render inside an attribute.
                                if (handInfo.auction == null || handInfo.auction.calls == null || handInfo.auction.calls.size() <= 0)
                                    auctionTitle = " title=\"Auction not recorded\"";
                                else {
                                    auctionTitle = handInfo.auction.getHtmlString();
                                    auctionTitle = " title=\"Auction: " + auctionTitle.replace("<font color=\"red\">", "").replace("</font>", "") + "\"";
                                }
                                // The four person numbers seated at this table for the result.
                                int n = handInfo.getPersonNumberWhoPlayedSeat(Seat.NORTH);
                                int s1 = handInfo.getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                                int e = handInfo.getPersonNumberWhoPlayedSeat(Seat.EAST);
                                int w = handInfo.getPersonNumberWhoPlayedSeat(Seat.WEST);
                                // All four players point at the same result for this board, so
                                // each one's personal card can find it.
                                handInfoMatrix[n][boardIndex] = handInfo;
                                handInfoMatrix[s1][boardIndex] = handInfo;
                                handInfoMatrix[e][boardIndex] = handInfo;
                                handInfoMatrix[w][boardIndex] = handInfo;
                                // The row is stored under North's person number, so within a board
                                // rows come out in North-person order.
                                row = afterpartlyOriginalBoardStrings[boardIndex];
                                row[n] = "<TR" + auctionTitle + styleString +
                                        "><TD title=\"" + htmlEscape(t.getPersonName(n)) + "\">" + htmlEscape(t.getPlayerNickname(n)) + "</TD><TD title=\"" + htmlEscape(t.getPersonName(s1)) + "\">" + htmlEscape(t.getPlayerNickname(s1)) + "</TD>";
                                row[n] += "<TD title=\"" + htmlEscape(t.getPersonName(e)) + "\">" + htmlEscape(t.getPlayerNickname(e)) + "</TD>";
                                row[n] += "<TD title=\"" + htmlEscape(t.getPersonName(w)) + "\">" + htmlEscape(t.getPlayerNickname(w)) + "</TD>";
                                // A passed-out board fills the three contract cells with the PO
                                // string resource.
                                if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                    row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                } else {
                                    // Contract text, declarer abbreviation, then the lead; a lead
                                    // string of u prints as an empty cell.
                                    row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                }
                                // nsScore goes in the NS column when positive and, negated, in the
                                // EW column when negative; zero prints 0 in both. Example: -620
                                // leaves NS blank and shows 620 under EW.
                                if (handInfo.nsScore == 0)
                                    row[n] += "0</TD><TD>" + 0;
                                else row[n] += handInfo.nsScore > 0 ?
                                        (handInfo.nsScore + "</TD><TD>&nbsp;") : ("&nbsp;</TD><TD>" + (-handInfo.nsScore));
                                row[n] += "</TD><TD>";
                                // The NS points cell shows North's matrix value and the EW cell
                                // East's; in an individual event each person has a column, and
                                // only these two seats are read.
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
                                // Example: an NS serial number of 30012 gives person 3 and person
                                // 12; East and West come from the EW serial number the same way.
                                int s1 = handInfo.nsSerialNumberFromMovement % 10000;
                                int e = handInfo.ewSerialNumberFromMovement / 10000;
                                int w = handInfo.ewSerialNumberFromMovement % 10000;
                                handInfoMatrix[n][boardIndex] = handInfo;
                                handInfoMatrix[s1][boardIndex] = handInfo;
                                handInfoMatrix[e][boardIndex] = handInfo;
                                handInfoMatrix[w][boardIndex] = handInfo;
                                row = afterpartlyOriginalBoardStrings[boardIndex];
                                row[n] = "<TR><TD>" + htmlEscape(t.getPlayerNickname(n)) + "</TD><TD>" + htmlEscape(t.getPlayerNickname(s1)) + "</TD><TD>" + htmlEscape(t.getPlayerNickname(e)) + "</TD><TD>" + htmlEscape(t.getPlayerNickname(w));
                                // A missing adjustment counts as -1, the same value the code
                                // treats as having no score-changing component.
                                int nIndex = handInfo.nAdjustment == null ? -1 : handInfo.nAdjustment.getComponentIndexWhichAffectsScore();
                                int sIndex = handInfo.sAdjustment == null ? -1 : handInfo.sAdjustment.getComponentIndexWhichAffectsScore();
                                int eIndex = handInfo.eAdjustment == null ? -1 : handInfo.eAdjustment.getComponentIndexWhichAffectsScore();
                                int wIndex = handInfo.wAdjustment == null ? -1 : handInfo.wAdjustment.getComponentIndexWhichAffectsScore();
                                // The contract cells read Adjusted when all four players have a
                                // score-changing component or the result is incomplete; otherwise
                                // the contract that was played is shown.
                                if (nIndex != -1 && sIndex != -1 && eIndex != -1 && wIndex != -1 || !handInfo.isResultComplete()) {
                                    row[n] += "<TD colspan=3>Adjusted</TD><TD>";
                                } else {
                                    if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                        row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                    } else {
                                        row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                    }
                                }
                                // Each seat's score cell shows the nickname of its adjustment
                                // component where one applies, else the table score (NS value for
                                // North and South, negated for East and West), else a blank when
                                // the result is incomplete.
                                row[n] += nIndex != -1 ? handInfo.nAdjustment.getComponentIndexNickname(nIndex) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += sIndex != -1 ? handInfo.sAdjustment.getComponentIndexNickname(sIndex) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += eIndex != -1 ? handInfo.eAdjustment.getComponentIndexNickname(eIndex) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += wIndex != -1 ? handInfo.wAdjustment.getComponentIndexNickname(wIndex) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                // Points print only when North's matrix cell holds a real value;
                                // otherwise both points cells stay empty.
                                if (matrix[boardIndex][n] != Scoring.outlandishFloatScore) {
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
            // Travellers assembly: for each board, its heading, then rows in person order, then
            // closing tags.
            s = boardsEndString;
            for (i = 0; i < t.session.numberOfBoards; ++i) {
                s += string[i] + "\n";
                for (j = 0; j < t.session.numberOfPersons; ++j) {
                    if (afterpartlyOriginalBoardStrings[i][j] != null)
                        s += afterpartlyOriginalBoardStrings[i][j];
                }
                // Every third board and the last one also close the outer row opened at board % 3
                // == 0.
                if (i % 3 == 2 || i == t.session.numberOfBoards - 1) {
                    s += "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n";
                } else
                    s += "</TBODY></TABLE></TD>\n";
            }
            // boardsEndString now holds the finished travellers section.
            boardsEndString = s + "\n";
            s = personalStartString;
            // One personal card per person, in person-number order.
            for (i = 0; i < t.session.numberOfPersons; ++i) {
                // People who sat out are skipped. oddPersonsCount says how many of missingPerson1
                // to missingPerson3 are in use: with a count of 2, missingPerson1 and
                // missingPerson2 get no card and missingPerson3 is not checked.
                if (t.session.oddPersonsCount > 0 && (i == t.session.missingPerson1 || t.session.oddPersonsCount > 1 && (i == t.session.missingPerson2 || t.session.oddPersonsCount > 2 && i == t.session.missingPerson3))) {
                    continue;
                }
                s += "<P class=break></P>";
                // The anchor P plus nickname is the target of the name links in the rankings
                // table.
                s += "<A NAME=" + "\"P" + htmlEscape(t.getPlayerNickname(i)) + "\"" + ">" + "&nbsp;" + "<BR>";
                s += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :80%\" ><TR><TH> Player " + htmlEscape(t.getPlayerNickname(i)) + "</TH><TH Colspan=";
                // The title cell spans 10 columns in the match-point layout, which adds a Top MPs
                // column, and 9 otherwise.
                s += individualTournamentScoreInfo.scoringType != IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE && individualTournamentScoreInfo.scoringType != IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE ? 9 : 10;
                s += ">" + htmlEscape(t.getPersonName(i)) + "</TH></TR>\n";
                s += "<TR><TH style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:10%;\">With</TH> <TH Colspan=2 style=\"width:20%;\">Versus</TH> <TH style=\"width:15%;\">Contract</TH><TH style=\"width:15%;\">By</TH><TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH>";
                // Aggregate adds an Aggregate Points column, cross and Butler IMPs an IMPs column,
                // and the match-point types Match Points and Top MPs.
                if (individualTournamentScoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE)
                    s += "<TH style=\"width:10%;\">Aggregate Points</TH></TR>";
                else if (individualTournamentScoreInfo.scoringType == IndividualScoringType.CROSSIMPSTYPE ||
                        individualTournamentScoreInfo.scoringType == IndividualScoringType.BUTLERIMPSTYPE)
                    s += "<TH style=\"width:10%;\">IMPs</TH></TR>";
                else
                    s += "<TH style=\"width:10%;\">Match Points</TH><TH style=\"width:10%;\">Top MPs</TH></TR>";
                s += "</THEAD>\n";
                s += "<TBODY style=\"text-align:center;\">\n";
                // This person's result for each board, or null for boards they did not play or
                // whose result got no traveller row.
                HandInfo[] handInfos = handInfoMatrix[i];
                // l counts how many rows the current partner and opponent cells still span; 0
                // means the next board with a result starts a new group.
                for (j = l = 0; j < t.session.numberOfBoards; ++j) {
                    if (handInfos[j] == null)
                        continue;
                    int n = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.NORTH);
                    int s1 = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                    int e = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.EAST);
                    int w = handInfos[j].getPersonNumberWhoPlayedSeat(Seat.WEST);
                    // The person is North-South when seated North or South. Opponents are ordered
                    // by person number so the same two print the same way on every board.
                    axis = n != i && s1 != i ? Axis.EASTWEST : Axis.NORTHSOUTH;
                    int lowOpponent, highOpponent;
                    if (axis == Axis.NORTHSOUTH) {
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
                    // The score from this person's side: an NS score of -420 reads 420 on an East
                    // or West card.
                    scoreInt = axis == Axis.NORTHSOUTH ? handInfos[j].nsScore : (-handInfos[j].nsScore);
                    // partner is the other player on this person's axis.
                    partner = axis == Axis.NORTHSOUTH ? (n == i ? s1 : n) : (e == i ? w : e);
                    // Example: boards 1, 2 and 3 with the same four players, then board 4 with
                    // others: l becomes 3 on board 1, so its cells span three rows; boards 2 and 3
                    // add only a board cell while l drops, and board 4 starts a new group. Boards
                    // with no result are skipped by both the count and the main loop.
                    if (l == 0) {
                        // the partner and opponents cells span all following boards played by the same four
                        for (l = 1, k = j + 1; k < t.session.numberOfBoards; ++k) {
                            if (handInfos[k] != null) {
                                if (handInfos[k].getPersonNumberWhoPlayedSeat(Seat.NORTH) != n || handInfos[k].getPersonNumberWhoPlayedSeat(Seat.SOUTH) != s1 || handInfos[k].getPersonNumberWhoPlayedSeat(Seat.EAST) != e || handInfos[k].getPersonNumberWhoPlayedSeat(Seat.WEST) != w)
                                    break;
                                ++l;
                            }
                        }
                        // Opponent nicknames are joined by a middle dot, and their names are
                        // stacked with a line break.
                        s += "<TR><TD>" + "&nbsp;" + t.getBoardName(t.session.boardOffset + j) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPlayerNickname(partner)) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPersonName(partner)) + "&nbsp;</TD><TD Rowspan=" + l + ">&nbsp;" + htmlEscape(t.getPlayerNickname(lowOpponent));
                        s += "&middot;" + htmlEscape(t.getPlayerNickname(highOpponent)) + "&nbsp;</TD><TD Rowspan=" + l + ">" + htmlEscape(t.getPersonName(lowOpponent)) + "<BR>" + htmlEscape(t.getPersonName(highOpponent)) + "</TD>";
                    } else
                        s += "<TR><TD>" + "&nbsp;" + t.getBoardName(t.session.boardOffset + j) + "&nbsp;</TD>";
                    // A full row needs a complete result whose adjustments touch only the pair
                    // number; anything else shows a single Adjusted score cell.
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
                        // The points cell is this person's own matrix value, blank when it holds
                        // the no-score marker.
                        s += (matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][i] != Scoring.outlandishFloatScore ? fmtPairMatchPoints.format(matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][i]) : "") + "</TD>";
                        // Match-point types add the top for this board and this person's axis from
                        // denominatorsForAxesForBoards.
                        if (individualTournamentScoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                                individualTournamentScoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE) {
                            s += "<TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.denominatorsForAxesForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        s += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    // One row of the current group has been written.
                    --l;
                }
                // Match-point totals show the percentage score with two decimals, then the
                // accumulated matchpoints and their denominator in the last two columns.
                if (individualTournamentScoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                        individualTournamentScoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE)
                    s += "<TR ><TD colspan=6 align=right>Total<TD>" + fmtT.format(individualTournamentScoreInfo.scores[i]) + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.matchPointsForPersons[i]) + "</TD><TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.denominatorsForPersons[i]) + "</TD></TR>";
                else
                    s += "<TR ><TD colspan=9 align=right>Total<TD>" + fmtPairMatchPoints.format(individualTournamentScoreInfo.scores[i]) + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD>";
                s += "</TBODY>";
                s += "</Table>";
                // FULLLINKSSTRING stays in the text as a literal marker; this method does not
                // replace it.
                s += "<BR>FULLLINKSSTRING<BR>";
            }
            personalStartString = s;
        } else if (t.session.playingUnit == PlayingUnitType.PAIRTYPE) {
            // Pair events can merge parallel tournaments into one index space, so index i in the
            // score arrays is a combined pair index.
            PairsTournamentScoreInfo pairsTournamentScoreInfo = (PairsTournamentScoreInfo) t.scoreInfo;
            matrix = pairsTournamentScoreInfo.getMatrix();
            // For a combined index, this gives the pair's number inside the tournament that owns
            // it.
            int[] originalPlayerNumbersForPlayers = pairsTournamentScoreInfo.getOriginalPlayerNumbersForPlayers();
            // For a combined index, this gives the owning parallel tournament's position in
            // parallelTournaments, or -1 for this tournament.
            int[] paraIndicesForPlayers = pairsTournamentScoreInfo.getParaIndicesForPlayers();
            // Merged indices are in use only when the para index array is present; otherwise the
            // combined index is the pair number.
            boolean useParallelTournaments = paraIndicesForPlayers != null;
            // The combined pair count, taken from the length of the scores array.
            int pairsCount = pairsTournamentScoreInfo.scores.length;
            Tournament pairTournament;
            int pairNumber;
            b = pairsTournamentScoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                    pairsTournamentScoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            // Same labels as the individual branch: MPs, Pts. for aggregate, IMPs otherwise.
            rankOrLinksString = b ? "MPs" : (pairsTournamentScoreInfo.scoringType == PairsScoringType.AGGREGATETYPE ? "Pts." : "IMPs");
            for (int winnerGroup = 0;
                 winnerGroup < t.session.numberOfWinners;
                 ++winnerGroup) {
                // a string for each rank; the position is filled in once all scores tied with it are known
                String[] rankingStrings = new String[pairsCount];
                // With more than one winner group, anchors get an underscore and the group number,
                // e.g. P7_1, so one pair nickname in two groups links to separate cards.
                String winnerGroupString = t.session.numberOfWinners > 1 ? "_" + winnerGroup : "";
                rankingsStartString += "<h2><br>Rankings: " + htmlEscape(t.getWinnerGroupName(winnerGroup)) + "</h2><TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\"><THEAD  style=\"text-align:center;\">";
                rankingsStartString += "<TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                rankingsStartString += b ? ("<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH><TH style=\"width:8%;\">Score %</TH>") : ("<TH style=\"width:14%;\">" + rankOrLinksString + "</TH>");
                rankingsStartString += "<TH style=width:4%;\">Games</TH><TH style=width:4%;\">Small Slams</TH><TH style=width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                ArrayList<Float> scoreHolders = new ArrayList<>();
                ArrayList<Integer> personIndexHolders = new ArrayList<>();

                for (i = 0; i < pairsCount; ++i) {
                    // For each combined index, pick the tournament that owns the pair and its own
                    // pair number, then filter on that tournament's winner groups.
                    pairTournament = useParallelTournaments && paraIndicesForPlayers[i] != -1 ?
                            t.parallelTournaments.get(paraIndicesForPlayers[i]) : t;
                    pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[i] : i;
                    if (pairTournament.session.winnerGroupsForPlayers[pairNumber] == winnerGroup && pairsTournamentScoreInfo.denominatorsForPairs[i] != 0F) {
                        scoreHolders.add(t.scoreInfo.getScores()[i]);
                        personIndexHolders.add(i);
                    }
                }
                sortedIndices = Sort.getReverseSortIndexFloat(scoreHolders);
                // matchPointHolders holds the places of the current run of tied scores, like
                // scoreHolders in the individual branch.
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
                    // Names come from the owning tournament with its own pair number, since the
                    // combined index is not a pair number there.
                    rankingStrings[rank] = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TD>";
                    rankingStrings[rank] += "<TD ALIGN=LEFT>";
                    // The link target matches the anchor on this pair's card: P, nickname, then
                    // the group suffix.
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
                    // Example with scores 58.2, 58.2 and 51.0, where Scoring.tiedScores ties the
                    // first two: the first entry waits, the second closes the run of places 1 and
                    // 2 so both rows read 1=, and the third reads 3.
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
                // Matrix rows run over combined indices, using each pair's own session for its
                // board count.
                for (i = 0; i < pairsCount; ++i) {
                    pairTournament = useParallelTournaments && paraIndicesForPlayers[i] != -1 ?
                            t.parallelTournaments.get(paraIndicesForPlayers[i]) : t;
                    Session pairSession = pairTournament.session;
                    pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[i] : i;
                    if (pairSession.winnerGroupsForPlayers[pairNumber] != winnerGroup || pairsTournamentScoreInfo.denominatorsForPairs[i] == 0F) {
                        continue;
                    }
                    boardsStartString += "<TR><TD>" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TD>";
                    // Only the owning session's boards are printed for this pair; the padding loop
                    // below fills the rest.
                    for (j = 0; j < pairSession.numberOfBoards; ++j) {
                        if (matrix[j][i] == Scoring.outlandishFloatScore)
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
                    // The Total shows accumulated matchpoints in the match-point layout and the
                    // score otherwise.
                    boardsStartString += b ? fmtPairMatchPoints.format(pairsTournamentScoreInfo.matchPointsForPairs[i]) : fmtS.format(pairsTournamentScoreInfo.scores[i]);
                    boardsStartString += "</TD></TR>";
                }
                boardsStartString += "</TBODY></TABLE>";
            }

            // Traveller rows are keyed by the combined index of the NS pair, and handInfoMatrix is
            // indexed by combined pair index.
            string = new String[t.session.numberOfBoards];
            String[][] afterpartlyOriginalBoardStrings = new String[t.session.numberOfBoards][pairsCount];
            HandInfo[][] handInfoMatrix = new HandInfo[pairsCount][t.session.numberOfBoards];
            for (int board = 0; board < t.session.numberOfBoards; ++board) {
                if (board % 3 == 0)
                    string[board] = new String("<TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;Width:100%\"><TBODY><TR>");
                else
                    string[board] = new String("");
                string[board] += "<TD style=\"width:33.3333333333333%;\">";
                string[board] += "\n<TABLE  style=\"width:100%;\"  CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\" > <THEAD style=\"text-align:center;\">\n";
                // COLSPAN 9 covers two pair cells, three contract cells, two scores and two
                // points.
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
            // paraIndex -1 stands for this tournament; parallel ones follow only when merged
            // indices are in use. offsetForPara grows by each tournament's pair count, turning its
            // own pair numbers into combined indices: with 10 pairs here, pair 3 of the first
            // parallel event becomes 13.
            for (int paraIndex = -1;
                 paraIndex < (useParallelTournaments && t.parallelTournaments.size() > 0 ? t.parallelTournaments.size() : 0);
                 ++paraIndex) {
                Tournament parallelTournament = (paraIndex == -1) ? t : t.parallelTournaments.get(paraIndex);
                for (HandInfo[][] handInfoss : parallelTournament.handInfos) {
                    for (HandInfo[] handInfos : handInfoss) {
                        for (HandInfo handInfo : handInfos) {
                            if (handInfo != null && (!handInfo.isBanished(Axis.NORTHSOUTH) || !handInfo.isBanished(Axis.EASTWEST))) {
                                // The board index uses the owning tournament's offset.
                                int boardIndex = handInfo.boardSerialNumber - parallelTournament.session.boardOffset;
                                // A board beyond this session's board count has no traveller slot,
                                // so its result is dropped.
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
                                    // n and s1 are the combined indices of the NS and EW pairs;
                                    // subtracting offsetForPara gives back the numbers used for
                                    // names.
                                    int n = handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + offsetForPara;
                                    int s1 = handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + offsetForPara;
                                    // Both pairs point at this result so each pair's card can find
                                    // it.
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
                                    // Each side's points cell shows that pair's matrix value,
                                    // blank for the no-score marker.
                                    row[n] += matrix[boardIndex][n] != Scoring.outlandishFloatScore ? fmtPairMatchPoints.format(matrix[boardIndex][n]) : "";
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][s1] != Scoring.outlandishFloatScore ? fmtPairMatchPoints.format(matrix[boardIndex][s1]) : "";
                                    row[n] += "</TD></TR>\n";
                                } else if (handInfo.nsAdjustment != null || handInfo.ewAdjustment != null) {
                                    // Here the movement serial numbers serve as pair numbers
                                    // directly, with the same offset added.
                                    int n = handInfo.nsSerialNumberFromMovement + offsetForPara;
                                    int s1 = handInfo.ewSerialNumberFromMovement + offsetForPara;
                                    handInfoMatrix[n][boardIndex] = handInfo;
                                    handInfoMatrix[s1][boardIndex] = handInfo;
                                    row = afterpartlyOriginalBoardStrings[boardIndex];
                                    row[n] = "<TR><TD>" + htmlEscape(parallelTournament.getPairNickname(n - offsetForPara)) + "</TD><TD>" + htmlEscape(parallelTournament.getPairNickname(s1 - offsetForPara));
                                    // i and j are borrowed as the NS and EW component indices; no
                                    // loop over them is running here, and later loops reset them.
                                    i = handInfo.nsAdjustment == null ? -1 : handInfo.nsAdjustment.getComponentIndexWhichAffectsScore();
                                    j = handInfo.ewAdjustment == null ? -1 : handInfo.ewAdjustment.getComponentIndexWhichAffectsScore();
                                    // Adjusted replaces the contract when both sides have a
                                    // score-changing component or the result is incomplete.
                                    if (i != -1 && j != -1 || !handInfo.isResultComplete()) {
                                        row[n] += "<TD colspan=3>Adjusted</TD><TD>";
                                    } else {
                                        if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                            row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                        } else {
                                            row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                        }
                                    }
                                    // Each side's score cell shows its adjustment component's
                                    // nickname, else the table score for that side, else a blank.
                                    row[n] += i != -1 ? handInfo.nsAdjustment.getComponentIndexNickname(i) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                    row[n] += "</TD><TD>";
                                    row[n] += j != -1 ? handInfo.ewAdjustment.getComponentIndexNickname(j) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][n] != Scoring.outlandishFloatScore ? fmtPairMatchPoints.format(matrix[boardIndex][n]) : "";
                                    row[n] += "</TD><TD>";
                                    row[n] += matrix[boardIndex][s1] != Scoring.outlandishFloatScore ? fmtPairMatchPoints.format(matrix[boardIndex][s1]) : "";
                                    row[n] += "</TD>";
                                    row[n] += "</TR>\n";
                                }
                            }
                        }
                    }
                }
                // Advances the offset for the next tournament's pairs.
                offsetForPara += parallelTournament.session.numberOfPairs;
            }
            // Same assembly as the individual branch, with rows in combined NS-pair order.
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
            // One card per combined pair index.
            for (i = 0; i < pairsCount; ++i) {
                pairTournament = useParallelTournaments && paraIndicesForPlayers[i] != -1 ?
                        t.parallelTournaments.get(paraIndicesForPlayers[i]) : t;
                Session pairSession = pairTournament.session;
                pairNumber = useParallelTournaments ? originalPlayerNumbersForPlayers[i] : i;
                // playerOffset turns a pair number inside the owning tournament back into a
                // combined matrix column. Example: combined index 13 holding pair 3 of a parallel
                // event gives an offset of 10, so own pair 3 reads column 13.
                int playerOffset = useParallelTournaments ? (i - originalPlayerNumbersForPlayers[i]) : 0;
                // The anchor suffix uses the pair's own winner group, matching the link written in
                // that group's rankings.
                String winnerGroupString = t.session.numberOfWinners > 1 ? "_" + pairSession.winnerGroupsForPlayers[pairNumber] : "";
                // The missing pair of an odd-pair session gets no card.
                if (pairSession.boolOddPair && pairNumber == pairSession.missingPair) {
                    continue;
                }
                s += "<P class=break></P>";
                s += "<A NAME=" + "\"P" + htmlEscape(pairTournament.getPairNickname(pairNumber)) + winnerGroupString + "\"" + ">" + "&nbsp;<BR>";
                s += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR><TH> Pair " + htmlEscape(pairTournament.getPairNickname(pairNumber)) + "</TH><TH Colspan=";
                // The title spans 8 columns in the match-point layout, which adds a Top MPs
                // column, and 7 otherwise.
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
                // This pair's result for each board, or null where it has none.
                HandInfo[] handInfos = handInfoMatrix[i];
                for (l = j = 0; j < t.session.numberOfBoards; ++j) {
                    if (handInfos[j] == null)
                        continue;
                    int n = handInfos[j].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int s1 = handInfos[j].getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    // own is this pair's number and partner the opposing pair's; the axis and the
                    // sign of the score follow the side this pair sat on.
                    int own = n == pairNumber ? n : s1;
                    partner = n == pairNumber ? s1 : n;
                    int matrixIndex = own + playerOffset;
                    axis = n == pairNumber ? Axis.NORTHSOUTH : Axis.EASTWEST;
                    // The score from this pair's side, so an NS score of -100 reads 100 for the EW
                    // pair.
                    scoreInt = own == n ? handInfos[j].nsScore : (-handInfos[j].nsScore);
                    // Example: boards 4 to 6 against the same pair then board 7 against another
                    // give l = 3 at board 4, so the opponent cells span boards 4, 5 and 6.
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
                    // A full row needs a complete result whose adjustments touch only the pair
                    // number; otherwise a single Adjusted score cell.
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
                        // The points cell reads this pair's combined matrix column, blank for the
                        // no-score marker.
                        s += (matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][matrixIndex] != Scoring.outlandishFloatScore ? fmtPairMatchPoints.format(matrix[handInfos[j].boardSerialNumber - t.session.boardOffset][matrixIndex]) : "") + "</TD>";
                        if (pairsTournamentScoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE ||
                                pairsTournamentScoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE) {
                            // Match-point types add the top for this board and axis.
                            s += "<TD>" + fmtPairMatchPoints.format(pairsTournamentScoreInfo.denominatorsForAxesForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        s += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    // One row of the current opponent group has been written.
                    --l;
                }
                // Match-point totals show the percentage with two decimals, then matchpoints and
                // their denominator.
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
            // Team events. populateOppositeTeamInfos fills oppositeInfo, which the passes below
            // read as the result from the other table, so it runs first.
            TeamsTournamentScoreInfo tt = (TeamsTournamentScoreInfo) t.scoreInfo;
            t.populateOppositeTeamInfos();
            // The team matrix, indexed by board then team.
            float[][] scores = tt.getMatrix();

            // Cross-IMPs adds a rankings table by pair, an extra traveller column and an extra
            // card column.
            boolean bcrossImps = tt.pairsScoreInfo != null && tt.pairsScoreInfo.scoringType == PairsScoringType.CROSSIMPSTYPE;
            // The team count: pairs k and k + halfof make up team k, as the ranking row links
            // show. Example: 12 pairs give 6 teams, and team 2 is pairs 2 and 8.
            int halfof = (session.numberOfPairs >> 1);
            String srankings = "";
            DecimalFormat fmtTeamScore;
            // IMPs scoring prints team values with fmtS and other scoring with fmtImps; both round
            // half up to at most two decimals.
            if (tt.scoringType == TeamsScoringType.IMPSTYPE) {
                rankOrLinksString = "IMPs";
                fmtTeamScore = fmtS;
            } else {
                rankOrLinksString = "Pts.";
                fmtTeamScore = fmtImps;
            }
            // A non-zero higherOrderTeamsParameter adds a side rankings table above the team
            // table; rankingsStartString is still empty at this point.
            if (t.session.higherOrderTeamsParameter != 0) {
                srankings += rankingsStartString + "<h2><br>Rankings</h2>";
                srankings += "<TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\"><THEAD style=\"text-align:center;\">";
                srankings += "<TR><TH style=\"width:5%;\">Position" +
                        "</TH><TH style=\"width:14%;\" >" + "Side" +
                        "</TH><TH style=\"width:14%;\">" + rankOrLinksString +
                        "</TH><TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                // Side count, with the side rankings, scores, games and slam counts fetched for
                // that count.
                int len = t.session.numberOfSides();
                int[] sideRankings = t.scoreInfo.getSideRankingsForSideCount(len);
                float[] sortedScores = t.scoreInfo.getSideScoresForSideCount(len);
                int[] gamesForSides = ((TeamsTournamentScoreInfo) t.scoreInfo).getSideGamesForSideCount(len);
                int[] smallSlamsForSides = ((TeamsTournamentScoreInfo) t.scoreInfo).getSideSmallSlamsForSideCount(len);
                int[] grandSlamsForSides = ((TeamsTournamentScoreInfo) t.scoreInfo).getSideGrandSlamsForSideCount(len);
                ArrayList<Integer> sidePlaces = new ArrayList<>();
                String[] sidePlacesStrings = new String[len];
                // sideRankings[k] is side k's position; the inner loop inverts it to find the side
                // at position i.
                for (i = 0; i < sideRankings.length; ++i) {
                    // the side ranked at position i
                    for (k = 0; k < sideRankings.length; ++k) {
                        if (sideRankings[k] == i)
                            break;
                    }
                    sidePlaces.add(i + 1);
                    // tab-side-tab is the placeholder that is filled with the place when the run
                    // closes.
                    s = "\t" + "side" + "\t" + "</TD><TD>" + htmlEscape(t.getSideName(k)) + "</TD>";
                    s += "<TD>" + fmtTeamScore.format(sortedScores[k]) + "</TD>";
                    s += "<TD>" + gamesForSides[k] + "</TD><TD>" + smallSlamsForSides[k] + "</TD><TD>" + grandSlamsForSides[k] + "</TD></TR>";
                    sidePlacesStrings[i] = new String(s);
                    if (i == len - 1 || !Scoring.tiedScores(sortedScores[k], Scoring.outlandishFloatScore)) {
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
                // The teams-of-four heading is added only when the session is compatible with that
                // team size.
                if (t.session.isCompatibleWithTeamSize(4)) {
                    srankings += "<h2>Breakdown by teams of four</h2>";
                }
            } else {
                // Without sides, srankings starts from rankingsStartString, which is still empty
                // here.
                srankings = rankingsStartString;
            }
            // The team rankings table follows, whether or not a sides table came first.
            srankings += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\">";
            srankings += "<THEAD style=\"text-align:center;\">";
            srankings += "<TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Team</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
            srankings += "<TH style=\"width:14%;\">" + rankOrLinksString + "</TH>";
            srankings += "<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
            // Every team is ranked, with no filter for denominators or winner groups.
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
                // k is the team behind the i-th entry of the finishing order.
                k = matchPointHolders.get(sortedIndices[i]);
                matchPointPlaces.add(i + 1);
                int rank = tt.rankings[k];
                // The row starts with the placeholder and the team nickname.
                s = "\t" + "p" + "\t" + "</TD><TD>" + htmlEscape(t.getTeamNickname(k)) + "</TD>";
                s += "<TD ALIGN=LEFT>";
                // The players cell names the team, then links its two pairs: pair k to anchor P
                // plus team nickname plus A, and pair k + halfof to the one ending in B.
                s += htmlEscape(t.getTeamName(k)) + ": <A HREF=\"#P" + htmlEscape(t.getTeamNickname(k)) + "A\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPairName(k)) + "</A>";
                s += " / <A HREF=\"#P" + htmlEscape(t.getTeamNickname(k)) + "B\" style=\"text-decoration:none;\" >" + htmlEscape(t.getPairName(k + halfof)) + "</A>";
                s += "</TD><TD>";
                s += fmtTeamScore.format(tt.scores[k]) + "</TD><TD>";
                s += tt.gamesForTeams[k] + "</TD><TD>" + tt.smallSlamsForTeams[k] + "</TD><TD>" + tt.grandSlamsForTeams[k];
                s += "</TD></TR>";
                // Rows go into the slot of the team's stored ranking; places are filled by the
                // same tie runs as the other tables.
                placesStrings[rank] = new String(s);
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
            // Cross-IMPs ranks all 2 * halfof pairs by pairsScoreInfo scores; its links point at P
            // plus the pair nickname, the anchor the personal cards use.
            if (bcrossImps) {
                srankings += "<h2 style=\"color:purple;\">Cross-IMPs</h2>";
                srankings += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\">";
                srankings += "<THEAD style=\"text-align:center;\">";
                srankings += "<TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
                srankings += "<TH style=\"width:14%;\">xIMPs</TH>";
                srankings += "<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
                matchPoints = new ArrayList<>();
                matchPointHolders = new ArrayList<>();
                // With an odd number of pairs, halfof rounds down, so 2 * halfof leaves the
                // highest-numbered pair out of this table: 13 pairs give 12 rows.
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
                    // The run test is written the other way round here: while the next score still
                    // ties, the loop moves on without filling placeholders.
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
            // One matrix for all teams, with no winner-group split.
            boardsStartString += "<H2><BR>All teams</H2><TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\"><THEAD style=\"text-align:center;\"><TR><TH></TH><TH COLSPAN=" + session.numberOfBoards + ">Board</TH><TH></TH><TH></TH></TR><TR style=\"text-align:center;\"R><TH>" + "Team" + "</TH>";
            for (i = 0; i < session.numberOfBoards; ++i) {
                boardsStartString += "<TH>" + t.getBoardName(t.session.boardOffset + i) + "</TH>";
            }
            boardsStartString += "<TH>" + "Team" + "</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">";
            for (int team = 0; team < halfof; ++team) {
                boardsStartString += "<TR><TD>" + htmlEscape(t.getTeamNickname(team)) + "</TD>";
                for (j = 0; j < session.numberOfBoards; ++j) {
                    // Empty cells mark boards with no team score.
                    if (scores[j][team] == Scoring.outlandishFloatScore)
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
            // Traveller rows are keyed by NS pair number and handInfoMatrix by pair number.
            string = new String[t.session.numberOfBoards];
            String[][] afterpartlyOriginalBoardStrings = new String[t.session.numberOfBoards][t.session.numberOfPairs];
            HandInfo[][] handInfoMatrix = new HandInfo[t.session.numberOfPairs][t.session.numberOfBoards];
            for (int board = 0; board < t.session.numberOfBoards; ++board) {
                if (board % 3 == 0)
                    string[board] = new String("<TABLE cellpadding=4 STYLE=\"Border:0;background-color:#FFFFFF;width:100%;\"><TBODY><TR>");
                else
                    string[board] = new String("");
                string[board] += "<TD >";
                string[board] += "\n<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt;width:100%;\" > <THEAD style=\"text-align:center;\">\n<TR>";
                // COLSPAN 10 when the cross-IMPs column is present, 9 otherwise.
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
                // The points header takes the IMPs or Pts. label; cross-IMPs adds an empty cell
                // above its extra column.
                string[board] += "<TR><TH COLSPAN=2>Pairs</TH><TH COLSPAN=3>Contract</TH><TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + rankOrLinksString + "</TH>";
                if (bcrossImps)
                    string[board] += "<TH></TH>";
                string[board] += "</TR><TR><TH style=\"width:20%;\">NS</TH><TH style=\"width:20%;\">EW</TH><TH style=\"width:16%\">Bid</TH><TH style=\"width:6%;\">By</TH><TH style=\"width:6%;\">Ld</TH><TH style=\"width:16%\">NS</TH><TH style=\"width:16%\">EW</TH><TH style=\"width:10%\">NS</TH><TH style=\"width:10%\">EW</TH>";
                if (bcrossImps)
                    string[board] += "<TH style=\"background-color:#C0C0C0;\">XImps</TH>";
                string[board] += "</TR></Thead><TBODY style=\"text-align:center;\">";
            }
            // Results banished on both axes are skipped, as in the other branches.
            for (HandInfo[][] handInfoss : t.handInfos) {
                for (HandInfo[] handInfos : handInfoss) {
                    for (HandInfo handInfo : handInfos) {
                        if (handInfo != null && (!handInfo.isBanished(Axis.NORTHSOUTH) || !handInfo.isBanished(Axis.EASTWEST))) {
                            int boardIndex = handInfo.boardSerialNumber - t.session.boardOffset;
                            // A full row needs a complete result here and, when the other table's
                            // result is known, a complete one there too.
                            if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber() &&
                                    (handInfo.oppositeInfo == null || handInfo.oppositeInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())) {
                                // NS and EW pair numbers for this result; both point at it for the
                                // personal cards.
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
                                // Points cells come from pairScoresForBoards, the per-pair score
                                // for each board, not from the team matrix.
                                row[n] += tt.pairScoresForBoards[boardIndex][n] != Scoring.outlandishFloatScore ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][n]) : "";
                                row[n] += "</TD><TD>";
                                row[n] += tt.pairScoresForBoards[boardIndex][s1] != Scoring.outlandishFloatScore ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][s1]) : "";
                                // The cross-IMPs cell shows the NS pair's value for this board.
                                if (bcrossImps)
                                    row[n] += "</TD><TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][n]) + "</TD>";
                                row[n] += "</TD></TR>\n";
                            } else if (handInfo.nsAdjustment != null || handInfo.ewAdjustment != null || handInfo.oppositeInfo != null && (handInfo.oppositeInfo.nsAdjustment != null || handInfo.oppositeInfo.ewAdjustment != null)) {
                                // Movement serial numbers serve directly as pair numbers here.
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
                                // i and j hold the score-changing component of each side's
                                // adjustment, taken from this table or, failing that, from the
                                // other table.
                                i = nsAdjustmentX != null ? nsAdjustmentX.getComponentIndexWhichAffectsScore() : -1;
                                j = ewAdjustmentX != null ? ewAdjustmentX.getComponentIndexWhichAffectsScore() : -1;
                                // Adjusted replaces the contract when both sides have a
                                // score-changing component or this result is incomplete.
                                if (i != -1 && j != -1 || !handInfo.isResultComplete()) {
                                    row[n] += "<TD colspan=3>Adjusted</TD><TD>";
                                } else {
                                    if (handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                                        row[n] += "<TD colspan=3>" + BrianActivity.activity.getString(R.string.PO) + "</TD><TD>";
                                    } else {
                                        row[n] += "<TD>" + handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>" + handInfo.declarerSeat.getAbbrev() + "</TD><TD>" + (handInfo.getHtmlLeadString().equals("u") ? "" : handInfo.getHtmlLeadString()) + "</TD><TD>";
                                    }
                                }
                                // When NS has its own adjustment, or EW has no score-changing one,
                                // the NS cell names the NS component. If the NS adjustment was
                                // borrowed from the other table and EW also has one, the cell
                                // names the EW component instead; the EW cell mirrors this rule.
                                row[n] += i != -1 ? (bns || j == -1 ? nsAdjustmentX.getComponentIndexNickname(i) : ewAdjustmentX.getComponentIndexNickname(j)) : (handInfo.isResultComplete() ? String.valueOf(handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                row[n] += j != -1 ? (bew || i == -1 ? ewAdjustmentX.getComponentIndexNickname(j) : nsAdjustmentX.getComponentIndexNickname(i)) : (handInfo.isResultComplete() ? String.valueOf(-handInfo.nsScore) : "&nbsp;");
                                row[n] += "</TD><TD>";
                                // Points cells still come from pairScoresForBoards, blank for the
                                // no-score marker.
                                row[n] += tt.pairScoresForBoards[boardIndex][n] != Scoring.outlandishFloatScore ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][n]) : "";
                                row[n] += "</TD><TD>";
                                row[n] += tt.pairScoresForBoards[boardIndex][s1] != Scoring.outlandishFloatScore ? fmtTeamScore.format(tt.pairScoresForBoards[boardIndex][s1]) : "";
                                row[n] += "</TD>";
                                if (bcrossImps)
                                    row[n] += "<TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][n]) + "</TD>";
                                row[n] += "</TR>\n";
                            }
                        }
                    }
                }
            }
            // Same assembly as the other branches, with rows in NS pair order.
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
            // One card per pair, ordered so each team's two pairs sit together.
            for (int pairNumber = 0; pairNumber < t.session.numberOfPairs; ++pairNumber) {
                // the two pairs of each team follow each other
                int i1 = (pairNumber % 2 == 0) ? (pairNumber >> 1) : ((pairNumber >> 1) + halfof);
                // Example with 6 teams: pairNumber 0, 1, 2, 3 give i1 = 0, 6, 1, 7, so team 0's
                // pairs come first, then team 1's. The missing pair of an odd-pair session gets no
                // card.
                if (t.session.boolOddPair && i1 == t.session.missingPair)
                    continue;
                s += "<P class=break></P>";
                // The anchor P plus pair nickname is the target of the cross-IMPs links.
                s += "<A NAME=" + "\"P" + htmlEscape(t.getPairNickname(i1)) + "\"" + ">" + "&nbsp;<BR>";
                s += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR><TH> Pair " + htmlEscape(t.getPairNickname(i1)) + "</TH>";
                // The title spans one more column when cross-IMPs adds its column.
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
                // This pair's result for each board, or null where it has none.
                HandInfo[] handInfos = handInfoMatrix[i1];
                for (l = j = 0; j < t.session.numberOfBoards; ++j) {
                    if (handInfos[j] == null)
                        continue;
                    int n = handInfos[j].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int s1 = handInfos[j].getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    // own is this pair's number and partner the opposing pair's.
                    int own = n == i1 ? n : s1;
                    partner = n == i1 ? s1 : n;
                    axis = n == i1 ? Axis.NORTHSOUTH : Axis.EASTWEST;
                    // The score from this pair's side.
                    scoreInt = own == n ? handInfos[j].nsScore : (-handInfos[j].nsScore);
                    // Opponent cells span every following board against the same pair, as on the
                    // pair cards.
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
                    // A full card row also needs oppositeInfo to be set, which the traveller test
                    // does not require; without it the row reads Adjusted score.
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
                        // The points cell reads this pair's own per-board score.
                        s += tt.pairScoresForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][own] != Scoring.outlandishFloatScore ? fmtTeamScore.format(tt.pairScoresForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][own]) : "";
                        s += "</TD>";
                        // The cross-IMPs cell shows this pair's own value for the board.
                        if (bcrossImps)
                            s += "<TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.crossIMPsForPairsForBoards[handInfos[j].boardSerialNumber - t.session.boardOffset][own]) + "</TD>";
                        s += "</TR>\n";
                    } else {
                        // The Adjusted score cell spans the remaining columns: six with
                        // cross-IMPs, five without.
                        if (bcrossImps)
                            s += "<TD colspan=6>Adjusted score</TD></TR>\n";
                        else
                            s += "<TD colspan=5>Adjusted score</TD></TR>\n";
                    }
                    --l;
                }
                if (bcrossImps) {
                    // The total is the team's score: i1 % halfof maps either pair to its team,
                    // e.g. pair 7 of 6 teams to team 1. The cross-IMPs total is the pair's own.
                    s += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + fmtTeamScore.format(tt.scores[i1 % halfof]) + "</TD>";
                    s += "<TD style=\"background-color:#C0C0C0;\">" + fmtS.format(tt.pairsScoreInfo.scores[i1]) + "</TD>";
                    s += "</TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
                } else
                    s += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + fmtTeamScore.format(tt.scores[i1 % halfof]) + "</TD></TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
            }
            personalStartString = s;
            // The team branch's rankings replace the still-empty rankingsStartString.
            rankingsStartString = srankings;
        }
        // The four parts are returned in a fixed order: rankings, matrix, travellers, personal
        // cards with a trailing newline. For a playing unit no branch handles, they keep their
        // opening values.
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
        // The starting capacity is the input length; each escaped character adds up to five more,
        // and the builder grows as needed.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // Each character is handled on its own, so text that already holds &amp; becomes
            // &amp;amp;.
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


    // The entries of the returned array are the rankings, the matrix, the travellers and the
    // personal scorecards, each as HTML. A score of -200001 marks a missing score.
    public static String[] getRMHSFileStrings(Tournament tournament) {
        // Split tags are refreshed before any traveller row reads handInfo.splitTag for its
        // colour.
        SessionSplitInfo info = new SessionSplitInfo(tournament.session.sessionSplitInfo);
        info.defragmentTagsUsingSession(tournament.session);
        tournament.populateSplitTags(info);
        // session and tournament.session are the same object.
        Session session = tournament.session;

        /* Set general formatting for IMPs, MPs, and scores */
        DecimalFormat pointsFormat = new DecimalFormat();
        pointsFormat.setRoundingMode(RoundingMode.HALF_UP);
        pointsFormat.setMinimumFractionDigits(0);
        pointsFormat.setMaximumFractionDigits(2);
        // impsFormat prints exactly two decimals and is used for the percentage score in the
        // match-point layout: 61.2 prints as 61.20. The other three print at most two.
        DecimalFormat impsFormat = new DecimalFormat();
        impsFormat.setRoundingMode(RoundingMode.HALF_UP);
        impsFormat.setMinimumFractionDigits(2);
        impsFormat.setMaximumFractionDigits(2);
        DecimalFormat mpsFormat = new DecimalFormat();
        mpsFormat.setRoundingMode(RoundingMode.HALF_UP);
        mpsFormat.setMinimumFractionDigits(0);
        mpsFormat.setMaximumFractionDigits(2);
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
        // Only the pair matrix uses upperLimit: with 27 boards in a parallel event and 24 here,
        // each row for a 24-board pair gets 3 empty cells.
        for (Tournament paraTournament : tournament.parallelTournaments) {
            if (paraTournament.session.numberOfBoards > upperLimit) {
                upperLimit = paraTournament.session.numberOfBoards;
            }
        }

        // Individual events: per-person arrays, and a matrix indexed by board then person.
        if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            IndividualTournamentScoreInfo scoreInfo = (IndividualTournamentScoreInfo) tournament.scoreInfo;
            float[][] matrixArray = scoreInfo.getMatrix();
            // boolMPs selects the match-point layout for rankings, matrix, travellers and cards.
            boolean boolMPs = scoreInfo.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE
                    || scoreInfo.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            // MPs for the match-point types, Pts. for aggregate, IMPs for any other type.
            String pointsString = boolMPs ? "MPs"
                    : (scoreInfo.scoringType == IndividualScoringType.AGGREGATETYPE ? "Pts." : "IMPs");

            // j is the winner group here; each group gets a rankings table and a matrix table.
            for (int j = 0; j < tournament.session.numberOfWinners; j++) {
                // One slot per stored ranking; rows are emitted in slot order.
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

                ArrayList<Float> rawScoresArray = new ArrayList<>();
                ArrayList<Integer> personsWithScoresArray = new ArrayList<>();
                // Only people in this group with a non-zero denominator are ranked.
                for (int i = 0; i < session.numberOfPersons; i++) {
                    if (session.winnerGroupsForPlayers[i] == j && scoreInfo.denominatorsForPersons[i] != 0) {
                        rawScoresArray.add(tournament.scoreInfo.getScores()[i]);
                        personsWithScoresArray.add(i);
                    }
                }
                // The loop below reads this as the finishing order: entry k gets place k + 1.
                int[] indicesForRankings = Sort.getReverseSortIndexFloat(rawScoresArray);
                ArrayList<Integer> indicesForPositionArray = new ArrayList<>();
                for (int k = 0; k < indicesForRankings.length; k++) {
                    // i is the person behind the k-th entry of the finishing order.
                    int i = personsWithScoresArray.get(indicesForRankings[k]);
                    // The place joins the current run before the tie test, so a run of one holds
                    // its own place.
                    indicesForPositionArray.add(k + 1);
                    if (session.winnerGroupsForPlayers[i] != j || scoreInfo.denominatorsForPersons[i] == 0) {
                        playersStringArray[scoreInfo.rankings[i]] = null;
                    } else {
                        // The row goes into the slot of the stored ranking; the printed place
                        // comes from the run.
                        int rank = scoreInfo.rankings[i];
                        String playerName = escapeHtml(tournament.getPlayerNickname(i));
                        String personName = escapeHtml(tournament.getPersonName(i));
                        // The escaped nickname is reused as the link target P plus nickname,
                        // matching the anchor on the person's card.
                        String line = "\tp\t</TD><TD>" + playerName;
                        line += "</TD><TD ALIGN=LEFT><A HREF=\"#P" + playerName + "\" style=\"text-decoration:none;\" >";
                        line += personName + "</A>";
                        line += "</TD><TD>";
                        // Matchpoints/denominator, then the percentage in its own cell.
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
                        playersStringArray[rank] = new String(line);
                        // Resolve ties
                        if (k == indicesForRankings.length - 1
                                || !Scoring.tiedScores(rawScoresArray.get(indicesForRankings[k]),
                                rawScoresArray.get(indicesForRankings[k + 1]))) {
                            // Example: scores 12, 12 and 12, all tied, make a run of places 1, 2
                            // and 3 that closes at the third entry, so all three rows read 1=.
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
                            // A new run starts after the closed one.
                            indicesForPositionArray.clear();
                        }
                    }
                }

                // Collect remaining rankings
                for (int l = 0; l < session.numberOfPersons; l++) {
                    // Slots no one in this group filled stay null and add nothing.
                    if (playersStringArray[l] != null) {
                        topString += "<TR><TD>" + playersStringArray[l];
                    }
                }
                topString += "</TBODY></TABLE>";

                // One matrix table per winner group, with a column per board.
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
                    // Same filter as the rankings: this group and a non-zero denominator.
                    if (session.winnerGroupsForPlayers[i] == j && scoreInfo.denominatorsForPersons[i] != 0) {
                        matrixString += "<TR><TD>" + escapeHtml(tournament.getPlayerNickname(i)) + "</TD>";
                        for (int k = 0; k < session.numberOfBoards; k++) {
                            // Cells holding Scoring.outlandishScore print empty.
                            if (matrixArray[k][i] != Scoring.outlandishScore) {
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
                        // Total column: matchpoints in the match-point layout, the score
                        // otherwise.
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
            // Result rows per board, keyed by North's person number.
            String[][] playerStringArray = new String[tournament.session.numberOfBoards][tournament.session.numberOfPersons];
            // Each person's result for each board, read back by the personal cards.
            HandInfo[][] trickInfosShortForm = new HandInfo[tournament.session.numberOfPersons][tournament.session.numberOfBoards];

            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Prepare board strings, three boards to a row
                String divArray = "";
                if (i % 3 == 0) {
                    divArray = "<TABLE cellpadding=4 STYLE=\"Border:0;background-color:"
                            + "#FFFFFF;Width:100%;\"><TBODY><TR>";
                }
                // For boards that do not start a row, divArray is empty, so the cell joins the
                // open row.
                lineStringArray[i] = new String(divArray);
                // COLSPAN 11 covers four players, three contract cells, two scores and two points;
                // the dealer steps through the Seat constants by board number mod 4.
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
                    // North, South, East and West hands, each an array of suit strings indexed by
                    // Suit ordinal.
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
                    // Each suit line is a suit symbol entity and the spaced cards from
                    // getCardString, with hearts and diamonds in red.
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
                    // Available tricks need both a hand record and an analysis entry for the
                    // board.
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
                    // Rows 0 and 1 print under NS and rows 2 and 3 under EW; values that differ
                    // between the two players print as 10/9, for example.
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

                // Two header rows; the table body they open holds the result rows and is closed in
                // the assembly loop.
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
                        // A result is dropped only when banished on both axes.
                        if (h == null || (h.isBanished(Axis.NORTHSOUTH) && h.isBanished(Axis.EASTWEST))) {
                            continue;
                        }
                        // 0-based board index within this session.
                        int boardIndex = h.boardSerialNumber - tournament.session.boardOffset;
                        // A complete result whose adjustments touch only the pair number gets a
                        // full row; otherwise only a result with a per-seat adjustment gets one.
                        if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                            // Obtain splitInfo and process rows with different styles
                            String markColor = h.splitTag == 0
                                    ? ""
                                    : String.format(" style=\"background-color:%s;\"", SessionSplitInfo.htmlColoursForTags[h.splitTag]);

                            // Add Auction data if available
                            String auctionString = (h.auction != null) && (h.auction.calls != null) && (h.auction.calls.size() > 0)
                                    ? " title=\"Auction: " + h.auction.getHtmlString().replace("<font color=\"red\">", "").replace("</font>", "") + "\""
                                    : " title=\"Auction not recorded\"";

                            // The four persons seated for this result.
                            int nPosition = h.getPersonNumberWhoPlayedSeat(Seat.NORTH);
                            int sPosition = h.getPersonNumberWhoPlayedSeat(Seat.SOUTH);
                            int ePosition = h.getPersonNumberWhoPlayedSeat(Seat.EAST);
                            int wPosition = h.getPersonNumberWhoPlayedSeat(Seat.WEST);

                            // All four players point at the same result so each card can find it.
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
                            // Example: nsScore 100 prints 100 under NS and a blank under EW; -50
                            // prints a blank and 50; 0 prints 0 in both.
                            tableString += (h.nsScore == 0 ? "0</TD><TD>0"
                                    : (h.nsScore > 0 ? h.nsScore + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -h.nsScore));
                            // Points for North's and East's matrix columns.
                            tableString += "</TD><TD>" + mpsFormat.format(matrixArray[boardIndex][nPosition])
                                    + "</TD><TD>" + mpsFormat.format(matrixArray[boardIndex][ePosition]) + "</TD></TR>\n";

                            // The row is stored under North's person number.
                            thisPlayerStringArray[nPosition] = tableString;
                        } else if (h.nAdjustment != null || h.sAdjustment != null
                                || h.eAdjustment != null || h.wAdjustment != null) {
                            // Person numbers are packed in the movement serial numbers
                            int nsPair = h.nsSerialNumberFromMovement / 10000;
                            // Example: an NS serial number of 50008 gives nsPair 5 and
                            // nsPersonAlias 8; the EW serial number splits the same way.
                            int nsPersonAlias = h.nsSerialNumberFromMovement % 10000;
                            int ewPair = h.ewSerialNumberFromMovement / 10000;
                            int ewPersonAlias = h.ewSerialNumberFromMovement % 10000;

                            // All four persons point at the adjusted result.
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
                            // A missing adjustment counts as -1, the value treated as having no
                            // score-changing component.
                            int sIndex = h.sAdjustment == null ? -1 : h.sAdjustment.getComponentIndexWhichAffectsScore();
                            int eIndex = h.eAdjustment == null ? -1 : h.eAdjustment.getComponentIndexWhichAffectsScore();
                            int wIndex = h.wAdjustment == null ? -1 : h.wAdjustment.getComponentIndexWhichAffectsScore();

                            // Adjusted appears when all four seats have a score-changing component
                            // or the result is incomplete.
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
                            // Each seat's text is its component nickname, else the table score for
                            // its side, else a blank.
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
                            // Equal texts for the two players of a side print once; different ones
                            // print joined by a comma, so 420 and 300 print as 420,300.
                            String nsScoreString = nNickname.equals(sNickname) ? nNickname : nNickname + "," + sNickname;
                            String ewScoreString = eNickname.equals(wNickname) ? eNickname : eNickname + "," + wNickname;
                            // Only one NS and one EW score cell, matching the two-column header.
                            tableString += nsScoreString + "</TD><TD>" + ewScoreString + "</TD><TD>";

                            // Write replacement scores (may be blank)
                            if (matrixArray[boardIndex][nsPair] != Scoring.outlandishScore) {
                                tableString += mpsFormat.format(matrixArray[boardIndex][nsPair]);
                                // A second value follows only when the NS text was split, giving
                                // North's then South's matrix values in the same order as the
                                // texts.
                                if (!nsScoreString.equals(nNickname)) {
                                    tableString += "," + mpsFormat.format(matrixArray[boardIndex][nsPersonAlias]);
                                }
                                tableString += "</TD><TD>";
                                tableString += mpsFormat.format(matrixArray[boardIndex][ewPair]);
                                // East and West follow the same rule as North and South.
                                if (!ewScoreString.equals(eNickname)) {
                                    tableString += "," + mpsFormat.format(matrixArray[boardIndex][ewPersonAlias]);
                                }
                                tableString += "</TD>";
                            } else {
                                // Without North's matrix value both points cells stay empty.
                                tableString += "</TD><TD></TD>";
                            }
                            tableString += "</TR>\n";
                            // The row is stored under the NS pair-part number from the serial.
                            playerStringArray[boardIndex][nsPair] = tableString;
                        }
                    }
                }
            }

            // Assemble records in appropriate order
            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Each board's heading is followed by its rows in person order.
                travellersString += lineStringArray[i] + "\n";
                for (int j = 0; j < tournament.session.numberOfPersons; j++) {
                    if (playerStringArray[i][j] != null) {
                        travellersString += playerStringArray[i][j];
                    }
                }
                // Example with 5 boards: boards 0 to 2 fill one outer row, closed after board 2,
                // and boards 3 and 4 fill a second, closed at the last board.
                travellersString += i % 3 == 2 || (i == tournament.session.numberOfBoards - 1)
                        ? "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n"
                        : "</TBODY></TABLE></TD>\n";
            }
            travellersString += "\n";

            // One card per person; people who sat out are skipped by the test below.
            for (int p = 0; p < tournament.session.numberOfPersons; p++) {
                // Skip persons who sat out
                if (tournament.session.oddPersonsCount > 0 && (p == tournament.session.missingPerson1
                        || tournament.session.oddPersonsCount > 1 && (p == tournament.session.missingPerson2
                        || tournament.session.oddPersonsCount > 2 && p == tournament.session.missingPerson3))) {
                    continue;
                }
                // Anchor P plus nickname, the target of the rankings link.
                scorecardsString += "<P class=break></P><A NAME=\"P" + escapeHtml(tournament.getPlayerNickname(p)) + "\">&nbsp;<BR>";
                // The title spans 10 columns in the match-point layout, which adds Top MPs, and 9
                // otherwise.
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
                    // Aggregate adds an Aggregate Points column; any type other than cross or
                    // Butler IMPs gets Match Points and Top MPs; those two get an IMPs column.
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
                // retractNumber counts rows still spanned by the current partner and opponent
                // cells; 0 starts a new group.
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
                    // The person is North-South when seated North or South.
                    Axis axis = nPosition != p && sPosition != p ? Axis.EASTWEST : Axis.NORTHSOUTH;
                    int lowerOpponent;
                    int higherOpponent;
                    if (axis == Axis.NORTHSOUTH) {
                        // Opponents are ordered by person number so the pair prints the same way
                        // on each board.
                        lowerOpponent = ePosition < wPosition ? ePosition : wPosition;
                        higherOpponent = ePosition < wPosition ? wPosition : ePosition;
                    } else {
                        lowerOpponent = nPosition < sPosition ? nPosition : sPosition;
                        higherOpponent = nPosition < sPosition ? sPosition : nPosition;
                    }
                    // The score from this person's side, which can be negative: an NS score of
                    // -200 reads 200 for an East or West player.
                    int positiveValue = axis == Axis.NORTHSOUTH ? h.nsScore : -h.nsScore;
                    int partner;
                    // The partner is the other player on the same axis.
                    if (axis == Axis.NORTHSOUTH) {
                        partner = nPosition == p ? sPosition : nPosition;
                    } else {
                        partner = ePosition == p ? wPosition : ePosition;
                    }

                    // Example: the same four players on boards 7 and 8 and others on board 9 set
                    // retractNumber to 2 at board 7, so its cells span two rows.
                    if (retractNumber == 0) {
                        retractNumber = 1;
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
                        // The partner and opponents' cells span retractNumber rows; opponents'
                        // nicknames are joined by a middle dot.
                        scorecardsString += "<TR><TD>&nbsp;" + tournament.getBoardName(tournament.session.boardOffset + j)
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPlayerNickname(partner))
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPersonName(partner))
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(tournament.getPlayerNickname(lowerOpponent))
                                + "&middot;" + escapeHtml(tournament.getPlayerNickname(higherOpponent)) + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">"
                                + escapeHtml(tournament.getPersonName(lowerOpponent)) + "<BR>" + escapeHtml(tournament.getPersonName(higherOpponent)) + "</TD>";
                    } else {
                        scorecardsString += "<TR><TD>&nbsp;" + tournament.getBoardName(tournament.session.boardOffset + j)
                                + "&nbsp;</TD>";
                    }
                    // A full row needs a complete result whose adjustments touch only the pair
                    // number.
                    if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                        scorecardsString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                ? "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>"
                                : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                + h.declarerSeat.getAbbrev() + "</TD><TD>";
                        scorecardsString += (positiveValue == 0 ? "0</TD><TD>0"
                                : (positiveValue > 0 ? positiveValue + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -positiveValue));
                        // This person's own matrix value, blank for the no-score marker.
                        scorecardsString += "</TD><TD>"
                                + (matrixArray[h.boardSerialNumber - tournament.session.boardOffset][p] != Scoring.outlandishScore
                                ? mpsFormat.format(matrixArray[h.boardSerialNumber - tournament.session.boardOffset][p])
                                : "") + "</TD>";
                        // Add specific columns
                        if (boolMPs) {
                            // Match-point types add the top for this board and axis.
                            scorecardsString += "<TD>" + mpsFormat.format(scoreInfo.denominatorsForAxesForBoards[h.boardSerialNumber
                                    - tournament.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        scorecardsString += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    retractNumber--;
                }
                // Non-match-point totals show the score alone.
                if (!boolMPs) {
                    scorecardsString += "<TR ><TD colspan=9 align=right>Total<TD>" + mpsFormat.format(scoreInfo.scores[p])
                            + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD>";
                } else {
                    // Match-point totals: percentage with two decimals, then matchpoints and the
                    // denominator.
                    scorecardsString += "<TR ><TD colspan=6 align=right>Total<TD>" + impsFormat.format(scoreInfo.scores[p])
                            + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
                            + mpsFormat.format(scoreInfo.matchPointsForPersons[p]) + "</TD><TD>"
                            + mpsFormat.format(scoreInfo.denominatorsForPersons[p]) + "</TD></TR>";
                }
                // FULLLINKSSTRING stays as a literal marker; nothing in this method replaces it.
                scorecardsString += "</TBODY></Table><BR>FULLLINKSSTRING<BR>";
            }
        } else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) {
            // Pair events, possibly merged with parallel tournaments into one combined index
            // space.
            PairsTournamentScoreInfo scoreInfo = (PairsTournamentScoreInfo) tournament.scoreInfo;
            float[][] matrixArray = scoreInfo.getMatrix();
            // For a combined index, the pair number inside the owning tournament.
            int[] indicesToOriginalPlayerNumbersForPlayers = scoreInfo.getOriginalPlayerNumbersForPlayers();
            // For a combined index, the owning parallel tournament's position, or -1 for this one.
            int[] tournamentPairIndicesForPlayers = scoreInfo.getParaIndicesForPlayers();
            // Without this array the combined index is the pair number.
            boolean hasParallelTournaments = (tournamentPairIndicesForPlayers != null);
            // The combined pair count, from the length of the scores array.
            int numberOfPairs = scoreInfo.scores.length;
            // boolMPs selects the match-point layout.
            boolean boolMPs = scoreInfo.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE
                    || scoreInfo.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE;
            String pointsString = boolMPs ? "MPs"
                    : (scoreInfo.scoringType == PairsScoringType.AGGREGATETYPE ? "Pts." : "IMPs");

            for (int j = 0; j < tournament.session.numberOfWinners; j++) {
                String[] rankingsStringArray = new String[numberOfPairs];
                // With several winner groups, anchors and links get an underscore and group
                // number, e.g. P12_0.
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
                    // The tournament that owns this combined index.
                    Tournament pairTournament0 = tournament;
                    if (hasParallelTournaments && tournamentPairIndicesForPlayers[i] != -1) {
                        pairTournament0 = tournament.parallelTournaments.get(tournamentPairIndicesForPlayers[i]);
                    }
                    Session pairSession0 = pairTournament0.session;
                    int iPrime = hasParallelTournaments ? indicesToOriginalPlayerNumbersForPlayers[i] : i;
                    // Only pairs of this group with a non-zero denominator are ranked.
                    if (pairSession0.winnerGroupsForPlayers[iPrime] == j && scoreInfo.denominatorsForPairs[i] != 0) {
                        rawScoresArray.add(tournament.scoreInfo.getScores()[i]);
                        pairsWithScoresArray.add(i);
                    }
                }
                // The loop below reads this as the finishing order.
                int[] indicesForRankings = Sort.getReverseSortIndexFloat(rawScoresArray);
                ArrayList<Integer> indicesForPositionArray = new ArrayList<>();
                for (int k = 0; k < indicesForRankings.length; k++) {
                    // i is the combined index behind the k-th entry.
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
                        // Nickname and name come from the owning tournament with its own pair
                        // number.
                        String line = "\tp\t</TD><TD>" + escapeHtml(pairTournament.getPairNickname(iPrime));
                        // The link target matches the anchor on the pair's card, including the
                        // group suffix.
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
                            // A run of tied places prints its first place with an equals sign:
                            // places 3 and 4 tied both read 3=.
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
                    // Rows print in the order of the stored rankings' slots.
                    if (rankingsStringArray[l] != null) {
                        topString += "<TR><TD>" + rankingsStringArray[l];
                    }
                }
                topString += "</TBODY></TABLE>";

                // One matrix table per winner group.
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

                    // Same filter as the rankings.
                    if (pairSession.winnerGroupsForPlayers[iPrime] == j && scoreInfo.denominatorsForPairs[i] != 0) {
                        matrixString += "<TR><TD>" + escapeHtml(pairTournament.getPairNickname(iPrime)) + "</TD>";
                        // Board cells for the owning session's boards only; the padding loop fills
                        // the rest.
                        for (int k = 0; k < pairSession.numberOfBoards; k++) {
                            if (matrixArray[k][i] != Scoring.outlandishScore) {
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
                        // Total: matchpoints in the match-point layout, the score otherwise.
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
            // Result rows per board, keyed by the NS pair's combined index.
            String[][] playerStringArray = new String[tournament.session.numberOfBoards][numberOfPairs];
            // Each pair's result for each board, indexed by combined pair index.
            HandInfo[][] trickInfosShortForm = new HandInfo[numberOfPairs][tournament.session.numberOfBoards];

            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Prepare board strings, three boards to a row
                String divArray = "";
                // Boards 0, 3, 6 and so on open a new outer row.
                if (i % 3 == 0) {
                    divArray = "<TABLE cellpadding=4 STYLE=\"Border:0;background-color:"
                            + "#FFFFFF;Width:100%\"><TBODY><TR>";
                }
                lineStringArray[i] = new String(divArray);
                // COLSPAN 9 covers two pair cells, three contract cells, two scores and two
                // points.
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
                    // North, South, East and West hands by Seat ordinal.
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
                    // Available tricks need both a hand record and an analysis entry.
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
                    // Equal values for the two players of a side print once; others print as
                    // first/second.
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

                // Two header rows; the body they open is closed in the assembly loop.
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
            // x = -1 is this tournament; parallel ones follow only when merged indices are in use.
            // Example: with 8 pairs here, offset becomes 8 after the first pass, so pair 2 of the
            // first parallel event is combined index 10.
            for (int x = -1; x < (hasParallelTournaments && tournament.parallelTournaments.size() > 0
                    ? tournament.parallelTournaments.size() : 0); x++) {
                // The tournament whose results this pass reads.
                Tournament pairTournament = (x == -1) ? tournament : tournament.parallelTournaments.get(x);

                for (HandInfo[][] t1 : pairTournament.handInfos) {
                    for (HandInfo[] t2 : t1) {
                        for (HandInfo h : t2) {
                            // Results banished on both axes are skipped.
                            if (h == null || (h.isBanished(Axis.NORTHSOUTH) && h.isBanished(Axis.EASTWEST))) {
                                continue;
                            }
                            // Despite its name, this is a 0-based board index within the owning
                            // tournament.
                            int boardSerialNumber = h.boardSerialNumber - pairTournament.session.boardOffset;
                            // Boards beyond this session's count have no row array and are
                            // dropped.
                            if (boardSerialNumber >= playerStringArray.length) {
                                continue;
                            }
                            // A complete result whose adjustments touch only the pair number gets
                            // a full row.
                            if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                                // Obtain splitInfo and process row with different styles
                                String markColor = h.splitTag == 0
                                        ? ""
                                        : String.format(" style=\"background-color:%s;\"", SessionSplitInfo.htmlColoursForTags[h.splitTag]);

                                // Add Auction data if available
                                String auctionString = (h.auction != null) && (h.auction.calls != null) && (h.auction.calls.size() > 0)
                                        ? " title=\"Auction: " + h.auction.getHtmlString().replace("<font color=\"red\">", "").replace("</font>", "") + "\""
                                        : " title=\"Auction not recorded\"";

                                // Combined indices for the NS and EW pairs; subtracting offset
                                // gives the numbers used for names.
                                int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + offset;
                                int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + offset;

                                // Both pairs point at the result for their cards.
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
                                        + (matrixArray[boardSerialNumber][nsPair] != Scoring.outlandishScore
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][nsPair]) : "")
                                        + "</TD><TD>"
                                        + (matrixArray[boardSerialNumber][ewPair] != Scoring.outlandishScore
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][ewPair]) : "")
                                        + "</TD></TR>\n";

                                // The row is stored under the NS pair's combined index.
                                thisPlayerStringArray[nsPair] = tableString;
                            } else if (h.nsAdjustment != null || h.ewAdjustment != null) {
                                // Movement serial numbers serve as pair numbers, shifted by the
                                // same offset.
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
                                // A missing adjustment counts as -1.
                                int ewIndex = h.ewAdjustment == null ? -1 : h.ewAdjustment.getComponentIndexWhichAffectsScore();

                                // Adjusted replaces the contract when both sides have a
                                // score-changing component or the result is incomplete.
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
                                // Each side shows its component nickname, else its table score,
                                // else a blank.
                                tableString += (nsIndex != -1
                                        ? h.nsAdjustment.getComponentIndexNickname(nsIndex)
                                        : (h.isResultComplete() ? h.nsScore + "" : "&nbsp;"))
                                        + "</TD><TD>"
                                        + (ewIndex != -1
                                        ? h.ewAdjustment.getComponentIndexNickname(ewIndex)
                                        : (h.isResultComplete() ? -h.nsScore + "" : "&nbsp;"))
                                        + "</TD><TD>";

                                // Write replacement scores (may be blank)
                                tableString += matrixArray[boardSerialNumber][nsPair] != Scoring.outlandishScore
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][nsPair]) : "";
                                tableString += "</TD><TD>";
                                tableString += matrixArray[boardSerialNumber][ewPair] != Scoring.outlandishScore
                                        ? mpsFormat.format(matrixArray[boardSerialNumber][ewPair]) : "";
                                tableString += "</TD>";
                                tableString += "</TR>\n";

                                // The adjusted row is stored under the NS pair's combined index.
                                thisPlayerStringArray[nsPair] = tableString;
                            }
                        }
                    }
                }
                // The next tournament's pairs follow this one's.
                offset += pairTournament.session.numberOfPairs;
            }

            // Assemble records in appropriate order
            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Each board's heading, then its rows in combined NS-pair order.
                travellersString += lineStringArray[i] + "\n";
                for (int j = 0; j < numberOfPairs; j++) {
                    if (playerStringArray[i][j] != null) {
                        travellersString += playerStringArray[i][j];
                    }
                }
                // Every third board and the last one close the outer row.
                travellersString += i % 3 == 2 || (i == tournament.session.numberOfBoards - 1)
                        ? "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n"
                        : "</TBODY></TABLE></TD>\n";
            }
            travellersString += "\n";

            // One card per combined index.
            for (int i = 0; i < numberOfPairs; i++) {
                Tournament pairTournament = tournament;
                if (hasParallelTournaments && tournamentPairIndicesForPlayers[i] != -1) {
                    pairTournament = tournament.parallelTournaments.get(tournamentPairIndicesForPlayers[i]);
                }
                Session pairSession = pairTournament.session;
                // The pair's number inside its owning tournament.
                int iPrime = hasParallelTournaments ? indicesToOriginalPlayerNumbersForPlayers[i] : i;
                // Turns the pair's own number back into a combined matrix column: combined index
                // 10 holding pair 2 gives an offset of 8.
                int pairOffset = hasParallelTournaments ? i - indicesToOriginalPlayerNumbersForPlayers[i] : 0;
                // The suffix uses the pair's own winner group so the anchor matches the rankings
                // link.
                String insert0 = tournament.session.numberOfWinners > 1 ? "_" + pairSession.winnerGroupsForPlayers[iPrime] : "";

                // The missing pair of an odd-pair session gets no card.
                if (pairSession.boolOddPair && (iPrime == pairSession.missingPair)) {
                    // Print nothing
                    continue;
                }
                // Anchor P plus nickname plus group suffix.
                scorecardsString += "<P class=break></P><A NAME=\"P" + escapeHtml(pairTournament.getPairNickname(iPrime))
                        + insert0 + "\">&nbsp;<BR>";
                scorecardsString += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR>"
                        + "<TH> Pair " + escapeHtml(pairTournament.getPairNickname(iPrime)) + "</TH>";
                // The title spans 8 columns in the match-point layout and 7 otherwise.
                scorecardsString += boolMPs ? "<TH Colspan=8>" : "<TH Colspan=7>";
                scorecardsString += escapeHtml(pairTournament.getPairName(iPrime)) + "</TH>"
                        + "</TR>\n<TR>"
                        + "<TH  style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:30%;\">Versus</TH>"
                        + " <TH  style=\"width:15%;\">Contract</TH><TH style=\"width:5%;\">By</TH>"
                        + "<TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH>";
                // Add specific columns
                if (scoreInfo.scoringType == PairsScoringType.AGGREGATETYPE) {
                    // Aggregate adds an Aggregate Points column; any type other than cross or
                    // Butler IMPs gets Match Points and Top MPs; those two get IMPs.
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
                // retractNumber counts rows still spanned by the opponent cells.
                int retractNumber = 0;
                for (int j = 0; j < tournament.session.numberOfBoards; j++) {
                    HandInfo h = nHandInfo[j];
                    if (h == null) {
                        continue;
                    }
                    int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    // This pair's own number for the board.
                    int ownPair = nsPair == iPrime ? nsPair : ewPair;
                    // The opposing pair's number.
                    int referralPair = nsPair == iPrime ? ewPair : nsPair;
                    // The combined matrix column for this pair.
                    int scoreIndex = ownPair + pairOffset;
                    // The axis this pair sat on, used to read the board's top.
                    Axis axis = nsPair == iPrime ? Axis.NORTHSOUTH : Axis.EASTWEST;
                    // The score from this pair's side.
                    int positiveValue = ownPair == nsPair ? h.nsScore : -h.nsScore;

                    // Example: three boards in a row against the same pair give retractNumber 3 on
                    // the first, and the next two print only a board cell.
                    if (retractNumber == 0) {
                        retractNumber = 1;
                        for (int k = j + 1; k < tournament.session.numberOfBoards; k++) {
                            if (nHandInfo[k] != null) {
                                if ((nHandInfo[k].getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != nsPair)
                                        || (nHandInfo[k].getPairNumberWhoPlayedAxis(Axis.EASTWEST) != ewPair)) {
                                    break;
                                }
                                retractNumber++;
                            }
                        }
                        // Example: an opposing pair named Ann & Bob escapes to Ann &amp; Bob and
                        // then prints as Ann, a line break, and Bob.
                        scorecardsString += "<TR><TD>&nbsp;" + pairTournament.getBoardName(pairSession.boardOffset + j)
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">&nbsp;" + escapeHtml(pairTournament.getPairNickname(referralPair))
                                + "&nbsp;</TD><TD Rowspan=" + retractNumber + ">"
                                + escapeHtml(pairTournament.getPairName(referralPair)).replace("&amp;", "<BR>")
                                + "</TD>";
                    } else {
                        scorecardsString += "<TR><TD>&nbsp;" + pairTournament.getBoardName(pairSession.boardOffset + j)
                                + "&nbsp;</TD>";
                    }
                    // A full row needs a complete result whose adjustments touch only the pair
                    // number.
                    if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()) {
                        scorecardsString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                ? "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>"
                                : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                + h.declarerSeat.getAbbrev() + "</TD><TD>";
                        scorecardsString += (positiveValue == 0 ? "0</TD><TD>0"
                                : (positiveValue > 0 ? positiveValue + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -positiveValue));
                        // The pair's own matrix value, blank for the no-score marker.
                        scorecardsString += "</TD><TD>"
                                + (matrixArray[h.boardSerialNumber - tournament.session.boardOffset][scoreIndex] != Scoring.outlandishScore
                                ? mpsFormat.format(matrixArray[h.boardSerialNumber - tournament.session.boardOffset][scoreIndex])
                                : "") + "</TD>";
                        // Add specific columns
                        if (boolMPs) {
                            // Match-point types add the top for this board and axis.
                            scorecardsString += "<TD>" + mpsFormat.format(scoreInfo.denominatorsForAxesForBoards[h.boardSerialNumber
                                    - tournament.session.boardOffset][axis.ordinal()]) + "</TD></TR>\n";
                        }
                    } else {
                        scorecardsString += "<TD colspan=6>Adjusted score</TD></TR>\n";
                    }
                    retractNumber--;
                }
                // Non-match-point totals show the score alone.
                if (!boolMPs) {
                    scorecardsString += "<TR ><TD colspan=7 align=right>Total<TD>" + mpsFormat.format(scoreInfo.scores[i])
                            + "</TD></TD>";
                } else {
                    // Match-point totals show the percentage, then matchpoints and denominator.
                    scorecardsString += "<TR ><TD colspan=4 align=right>Total<TD>" + impsFormat.format(scoreInfo.scores[i])
                            + "</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
                            + mpsFormat.format(scoreInfo.matchPointsForPairs[i]) + "</TD><TD>"
                            + mpsFormat.format(scoreInfo.denominatorsForPairs[i]) + "</TD></TR>";
                }
                scorecardsString += "</TBODY></Table><BR>FULLLINKSSTRING<BR>";
            }
        } else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
            // Team events; populateOppositeTeamInfos below fills oppositeInfo before the result
            // pass reads it.
            TeamsTournamentScoreInfo scoreInfo = (TeamsTournamentScoreInfo) tournament.scoreInfo;
            // Populate opposite infos for teams
            tournament.populateOppositeTeamInfos();
            // The team matrix, indexed by board then team.
            float[][] matrixArray = scoreInfo.getMatrix();
            // Cross-IMPs adds a pair rankings table, a traveller column and a card column.
            boolean xImps = scoreInfo.pairsScoreInfo != null
                    && scoreInfo.pairsScoreInfo.scoringType == PairsScoringType.CROSSIMPSTYPE;
            // The team count: pairs i and i + numberOfTeams make up team i.
            int numberOfTeams = session.numberOfPairs >> 1;
            TeamsScoringType scoringType = scoreInfo.scoringType;
            boolean imps = scoringType == TeamsScoringType.IMPSTYPE;
            String pointsString = imps ? "IMPs" : "Pts.";
            // pointsFormat for IMPs and scoreFormat otherwise; both round half up to at most two
            // decimals.
            DecimalFormat teamsFormat = imps ? pointsFormat : scoreFormat;

            // Print sides if pertinent
            if (tournament.session.higherOrderTeamsParameter != 0) {
                // A sides table comes first when higherOrderTeamsParameter is non-zero.
                topString += "<h2><br>Rankings</h2>";
                topString += "<TABLE class=\"rankings\" CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt;width:58%\">";

                topString += "<THEAD style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Position</TH><TH style=\"width:14%;\" >Side</TH><TH style=\"width:14%;\">" + pointsString + "</TH><TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";

                // Side count, with side rankings, scores and counts fetched for it.
                int sides = tournament.session.numberOfSides();
                int[] sideRankingsArray = tournament.scoreInfo.getSideRankingsForSideCount(sides);
                float[] sideScoresArray = tournament.scoreInfo.getSideScoresForSideCount(sides);
                int[] sideGamesArray = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getSideGamesForSideCount(sides);
                int[] sideSmallSlamsArray = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getSideSmallSlamsForSideCount(sides);
                int[] sideGrandSlamsArray = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getSideGrandSlamsForSideCount(sides);

                ArrayList<Integer> sidePositionArray = new ArrayList<>();
                String[] sideStringArray = new String[sides];
                // Positions are filled in order, one row per position.
                for (int i = 0; i < sideRankingsArray.length; i++) {
                    // Find the side ranked at this position
                    int j;
                    // The empty-bodied loop leaves j at the side whose ranking equals i.
                    for (j = 0; j < sideRankingsArray.length && sideRankingsArray[j] != i; j++) {
                    }
                    int position = i + 1;
                    sidePositionArray.add(position);
                    // The row starts with the tab-side-tab placeholder and is filled when its run
                    // closes.
                    String sideLine = "\tside\t</TD><TD>" + escapeHtml(tournament.getSideName(j))
                            + "</TD><TD>" + teamsFormat.format(sideScoresArray[j])
                            + "</TD><TD>" + sideGamesArray[j] + "</TD><TD>"
                            + sideSmallSlamsArray[j] + "</TD><TD>"
                            + sideGrandSlamsArray[j] + "</TD></TR>";

                    sideStringArray[i] = new String(sideLine);

                    // Resolve ties
                    if (i == sides - 1 || !Scoring.tiedScores(sideScoresArray[j], Scoring.outlandishFloatScore)) {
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
                    // Rows print in position order.
                    if (sideStringArray[j] != null) {
                        topString += "<TR><TD>" + sideStringArray[j];
                    }
                }

                topString += "</TBODY></TABLE>";
                // The teams-of-four heading depends on the session's compatibility with that team
                // size.
                if (tournament.session.isCompatibleWithTeamSize(4)) {
                    topString += "<h2>Breakdown by teams of four</h2>";
                }
            }

            // The team rankings table follows, with or without sides.
            topString += "<TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\">";
            topString += "<THEAD style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Team</TH><TH style=\"width:43%;\">Players<BR>"
                    + "<Font color=\"red\">For Personal Score Card, click name and wait</font></TH>";
            topString += "<TH style=\"width:14%;\">" + pointsString + "</TH>";
            topString += "<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR>"
                    + "</THEAD><TBODY style=\"text-align:center;\">";

            ArrayList<Float> rawScoresArray = new ArrayList<>();
            ArrayList<Integer> teamsWithScoresArray = new ArrayList<>();
            // Every team is ranked, with no denominator or winner-group filter.
            for (int i = 0; i < numberOfTeams; i++) {
                rawScoresArray.add(tournament.scoreInfo.getScores()[i]);
                teamsWithScoresArray.add(i);
            }
            // The loop below reads this as the finishing order.
            int[] indicesForRankings = Sort.getReverseSortIndexFloat(rawScoresArray);
            ArrayList<Integer> indicesForPositionArray = new ArrayList<>();
            String[] teamStringArray = new String[numberOfTeams];

            for (int k = 0; k < indicesForRankings.length; k++) {
                // i is the team behind the k-th entry.
                int i = teamsWithScoresArray.get(indicesForRankings[k]);
                indicesForPositionArray.add(k + 1);
                // The row goes into the slot of the team's stored ranking.
                int rank = scoreInfo.rankings[i];
                String teamIdString = escapeHtml(tournament.getTeamNickname(i));
                String teamNameString = escapeHtml(tournament.getTeamName(i));
                // The first pair's link target is the team nickname with A, the second's with B.
                String northSouthString = escapeHtml(tournament.getTeamNickname(i)) + "A";
                String northSouthNameString = escapeHtml(tournament.getPairName(i));
                String eastWestString = escapeHtml(tournament.getTeamNickname(i)) + "B";
                // This line has no number; see below.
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
                // The row is kept in its slot until its run closes.
                teamStringArray[rank] = new String(teamStringArray[rank]);

                // Resolve ties
                if (k == indicesForRankings.length - 1
                        || !Scoring.tiedScores(rawScoresArray.get(indicesForRankings[k]).floatValue(),
                        rawScoresArray.get(indicesForRankings[k + 1]).floatValue())) {
                    // Tied teams print the run's first place with an equals sign.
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
                // Rows print in slot order.
                if (teamStringArray[l] != null) {
                    topString += "<TR><TD>" + teamStringArray[l];
                }
            }
            topString += "</TBODY></TABLE>";

            // The cross-IMPs table lists pairs by their cross-IMPs score.
            if (xImps) {
                // Twice the team count: 13 pairs give 6 teams and 12 rows here, so an odd last
                // pair is left out.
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
                // The loop below reads this as the finishing order.
                int[] crossIndicesForRankings = Sort.getReverseSortIndexFloat(crossRawScoresArray);
                ArrayList<Integer> crossIndicesForPositionArray = new ArrayList<>();
                String[] crossPlayerStringArray = new String[numberOfCrossPairs];
                for (int k = 0; k < crossIndicesForRankings.length; k++) {
                    int i = crossPairsWithScoresArray.get(crossIndicesForRankings[k]);
                    crossIndicesForPositionArray.add(k + 1);
                    // The row goes into the slot of the pair's cross-IMPs ranking.
                    int rank = scoreInfo.pairsScoreInfo.rankings[i];

                    String teamIdString = escapeHtml(tournament.getPairNickname(i));
                    String northSouthString = escapeHtml(tournament.getPairNickname(i));
                    String northSouthNameString = escapeHtml(tournament.getPairName(i));
                    // The link points at P plus pair nickname, the anchor on the pair's card.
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
                        // Tied pairs print the run's first place with an equals sign.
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

            // One matrix for all teams.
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
                    // Cells holding the no-score marker print empty.
                    if (matrixArray[k][i] != Scoring.outlandishScore) {
                        matrixString += "<TD>" + teamsFormat.format(matrixArray[k][i]) + "</TD>";
                    } else {
                        matrixString += "<TD></TD>";
                    }
                }
                // The Total column is the team score.
                matrixString += "<TD>" + escapeHtml(tournament.getTeamNickname(i)) + "</TD>"
                        + "<TD>" + teamsFormat.format(scoreInfo.scores[i]) + "</TD></TR>";
            }
            matrixString += "</TBody></Table>";

            // Prepare individual expansion files
            String[] lineStringArray = new String[tournament.session.numberOfBoards];
            // Result rows per board, keyed by NS pair number.
            String[][] playerStringArray = new String[tournament.session.numberOfBoards][tournament.session.numberOfPairs];
            // Each pair's result for each board, for the cards.
            HandInfo[][] trickInfosShortForm = new HandInfo[tournament.session.numberOfPairs][tournament.session.numberOfBoards];

            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Prepare board strings, three boards to a row
                String divArray = "";
                // This line has no number; see below.
                if (i % 3 == 0) {
                    divArray = "<TABLE cellpadding=4 STYLE=\"Border:0;background-color:"
                            + "#FFFFFF;width:100%;\"><TBODY><TR>";
                }
                lineStringArray[i] = new String(divArray);
                // The board cell joins the outer row opened every third board.
                lineStringArray[i] += "<TD >\n<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;"
                        + "font-weight:normal;font-size:10pt;width:100%;\" > "
                        + "<THEAD style=\"text-align:center;\">\n"
                        + "<TR>";

                // COLSPAN 10 when the cross-IMPs column is present, 9 otherwise.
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
                    // North, South, East and West hands by Seat ordinal.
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
                    // Available tricks need both a hand record and an analysis entry.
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

                // The points header takes IMPs or Pts.; cross-IMPs adds an empty cell above its
                // column.
                lineStringArray[i] += "<TR><TH COLSPAN=2>Pairs</TH><TH COLSPAN=3>Contract</TH>"
                        + "<TH COLSPAN=2>Scores</TH><TH COLSPAN=2>" + pointsString + "</TH>";
                if (xImps) {
                    lineStringArray[i] += "<TH></TH>";
                }
                // Column labels, with the grey XImps label added for cross-IMPs.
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
                // Every stored result is visited.
                for (HandInfo[] t2 : t1) {
                    for (HandInfo h : t2) {
                        // Results banished on both axes are skipped.
                        if (h == null || (h.isBanished(Axis.NORTHSOUTH) && h.isBanished(Axis.EASTWEST))) {
                            continue;
                        }
                        // 0-based board index within this session.
                        int boardIndex = h.boardSerialNumber - tournament.session.boardOffset;
                        // A full row needs a complete result here and, when the other table's
                        // result is known, a complete one there.
                        if (h.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()
                                && ((h.oppositeInfo == null) || h.oppositeInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())) {
                            // NS and EW pair numbers; both point at the result for their cards.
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

                            // Rows for this board, keyed by NS pair number.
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
                            // Points come from the per-pair board scores, not the team matrix,
                            // blank for the no-score marker.
                            tableString += "</TD><TD>"
                                    + (scoreInfo.pairScoresForBoards[boardIndex][nsPair] != Scoring.outlandishScore
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][nsPair]) : "")
                                    + "</TD><TD>"
                                    + (scoreInfo.pairScoresForBoards[boardIndex][ewPair] != Scoring.outlandishScore
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][ewPair]) : "");
                            // Add specific columns
                            if (xImps) {
                                // The cross-IMPs cell shows the NS pair's value for the board.
                                tableString += "</TD><TD style=\"background-color:#C0C0C0;\">"
                                        + pointsFormat.format(scoreInfo.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][nsPair]) + "</TD>";
                            }
                            tableString += "</TD></TR>\n";

                            // The row is stored under the NS pair number.
                            thisPlayerStringArray[nsPair] = tableString;
                        } else if (h.nsAdjustment != null || h.ewAdjustment != null
                                || h.oppositeInfo != null
                                && (h.oppositeInfo.nsAdjustment != null || h.oppositeInfo.ewAdjustment != null)) {
                            // Movement serial numbers serve as pair numbers.
                            int nPair = h.nsSerialNumberFromMovement;
                            int ePair = h.ewSerialNumberFromMovement;

                            // Both pairs point at the adjusted result.
                            trickInfosShortForm[nPair][boardIndex] = h;
                            trickInfosShortForm[ePair][boardIndex] = h;
                            String[] thisPlayerStringArray = playerStringArray[boardIndex];

                            // This pair is adjusted
                            String tableString = "<TR><TD>"
                                    + escapeHtml(tournament.getPairNickname(nPair))
                                    + "</TD><TD>" + escapeHtml(tournament.getPairNickname(ePair));

                            // Take the adjustment from the opposite table where this one has none
                            boolean nPositive = h.nsAdjustment != null;
                            // ePositive is true only when this table has its own EW adjustment.
                            boolean ePositive = h.ewAdjustment != null;

                            // This table's NS adjustment, else the other table's, else null.
                            Adjustment potentialNsAdjustment = nPositive
                                    ? h.nsAdjustment
                                    : ((h.oppositeInfo != null) && (h.oppositeInfo.nsAdjustment != null)
                                    ? h.oppositeInfo.nsAdjustment
                                    : null);

                            // This table's EW adjustment, else the other table's, else null.
                            Adjustment potentialEwAdjustment = ePositive
                                    ? h.ewAdjustment
                                    : ((h.oppositeInfo != null) && (h.oppositeInfo.ewAdjustment != null)
                                    ? h.oppositeInfo.ewAdjustment
                                    : null);

                            // -1 stands for no adjustment or no score-changing component.
                            int nIndex = (potentialNsAdjustment != null) ? potentialNsAdjustment.getComponentIndexWhichAffectsScore() : -1;
                            int eIndex = (potentialEwAdjustment != null) ? potentialEwAdjustment.getComponentIndexWhichAffectsScore() : -1;

                            // Adjusted replaces the contract when both sides have a score-changing
                            // component or the result is incomplete.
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

                            // When NS has its own adjustment, or EW has no score-changing one, the
                            // NS cell names the NS component; with a borrowed NS adjustment and a
                            // score-changing EW one, it names the EW component. The EW cell
                            // mirrors this, falling back to table scores or blanks.
                            tableString += (nIndex != -1
                                    ? (nPositive || eIndex == -1
                                    ? potentialNsAdjustment.getComponentIndexNickname(nIndex)
                                    : potentialEwAdjustment.getComponentIndexNickname(eIndex))
                                    : (h.isResultComplete() ? h.nsScore + "" : "&nbsp;")) + "</TD><TD>"
                                    + (eIndex != -1
                                    ? (ePositive || nIndex == -1
                                    ? potentialEwAdjustment.getComponentIndexNickname(eIndex)
                                    : potentialNsAdjustment.getComponentIndexNickname(nIndex))
                                    : (h.isResultComplete() ? -h.nsScore + "" : "&nbsp;"))
                                    + "</TD><TD>";

                            // Write replacement scores (may be blank)
                            tableString += scoreInfo.pairScoresForBoards[boardIndex][nPair] != Scoring.outlandishScore
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][nPair]) : "";
                            // Points cells from the per-pair board scores.
                            tableString += "</TD><TD>";
                            tableString += scoreInfo.pairScoresForBoards[boardIndex][ePair] != Scoring.outlandishScore
                                    ? teamsFormat.format(scoreInfo.pairScoresForBoards[boardIndex][ePair]) : "";
                            tableString += "</TD>";
                            // Add specific columns
                            if (xImps) {
                                // The cross-IMPs cell shows the NS pair's value for the board.
                                tableString += "<TD style=\"background-color:#C0C0C0;\">"
                                        + pointsFormat.format(scoreInfo.pairsScoreInfo.crossIMPsForPairsForBoards[boardIndex][nPair]) + "</TD>";
                            }

                            tableString += "</TR>\n";

                            // The adjusted row is stored under the NS pair number.
                            thisPlayerStringArray[nPair] = tableString;
                        }
                    }
                }
            }

            // Assemble records in appropriate order
            for (int i = 0; i < tournament.session.numberOfBoards; i++) {
                // Each board's heading, then its rows in NS pair order.
                travellersString += lineStringArray[i] + "\n";
                for (int j = 0; j < tournament.session.numberOfPairs; j++) {
                    if (playerStringArray[i][j] != null) {
                        travellersString += playerStringArray[i][j];
                    }
                }
                // Every third board and the last one close the outer row.
                travellersString += i % 3 == 2 || (i == tournament.session.numberOfBoards - 1)
                        ? "</TBODY></TABLE></TD>\n</TR></TBODY></TABLE>\n"
                        : "</TBODY></TABLE></TD>\n";
            }
            travellersString += "\n";

            for (int i = 0; i < tournament.session.numberOfPairs; i++) {
                // Even entries take the first pair of each team, odd entries the second
                int pairNumber = i % 2 == 0 ? i >> 1 : (i >> 1) + numberOfTeams;

                // Example with 5 teams: i = 0, 1, 2, 3 give pairs 0, 5, 1, 6. The missing pair of
                // an odd-pair session gets no card.
                if (tournament.session.boolOddPair && (pairNumber == tournament.session.missingPair)) {
                    // Print nothing
                    continue;
                }
                // Anchor P plus pair nickname, the target of the cross-IMPs links.
                scorecardsString += "<P class=break></P><A NAME=\"P" + escapeHtml(tournament.getPairNickname(pairNumber)) + "\">&nbsp;<BR>";
                scorecardsString += "<TABLE CELLPADDING=1 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt; Width :60%\" ><TR><TH> Pair " + escapeHtml(tournament.getPairNickname(pairNumber)) + "</TH>";
                // The title spans one more column with cross-IMPs.
                if (xImps) {
                    scorecardsString += "<TH Colspan=8>";
                } else {
                    scorecardsString += "<TH Colspan=7>";
                }
                // Column labels end with the IMPs or Pts. label for the points cell.
                scorecardsString += escapeHtml(tournament.getPairName(pairNumber)) + "</TH></TR>\n<TR><TH style=\"width:7%;\">Board</TH><TH Colspan=2 style=\"width:30%;\">Versus</TH> <TH style=\"width:15%;\">Contract</TH><TH style=\"width:5%;\">By</TH><TH style=\"width:10%;\">Plus Scores</TH><TH style=\"width:10%;\">Minus Scores</TH><TH style=\"width:10%;\">" + pointsString + "</TH>";
                // Add specific columns
                if (xImps) {
                    scorecardsString += "<TH style=\"background-color:#C0C0C0;\">XImps</TH>";
                }
                scorecardsString += "</TR></THEAD>\n<TBODY style=\"text-align:center;\">\n";

                // Consecutive boards against the same pair share the opponent cells
                HandInfo[] nHandInfo = trickInfosShortForm[pairNumber];
                // retractNumber counts rows still spanned by the opponent cells.
                int retractNumber = 0;
                for (int j = 0; j < tournament.session.numberOfBoards; j++) {
                    HandInfo h = nHandInfo[j];
                    if (h == null) {
                        continue;
                    }
                    // NS and EW pair numbers for this board.
                    int nsPair = h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
                    int ewPair = h.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
                    // This pair's number.
                    int ownPair = nsPair == pairNumber ? nsPair : ewPair;
                    // The opposing pair's number.
                    int referralPair = nsPair == pairNumber ? ewPair : nsPair;
                    // The score from this pair's side: NS 620 reads -620 for the EW pair.
                    int score = ownPair != nsPair ? -h.nsScore : h.nsScore;

                    // Opponent cells span every following board against the same pair.
                    if (retractNumber == 0) {
                        retractNumber = 1;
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
                        // The card's full row also needs oppositeInfo to be set; passed out boards
                        // print the Passout string resource over two cells.
                        scorecardsString += h.contractLevel == ContractLevel.PASSEDOUTLEVEL
                                ? "<TD colspan=2>" + BrianActivity.activity.getString(R.string.Passout) + "</TD><TD>"
                                : "<TD>" + h.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols() + "</TD><TD>"
                                + h.declarerSeat.getAbbrev() + "</TD><TD>";
                        // Positive scores go in the plus column, negative ones negated in the
                        // minus column, zero in both.
                        scorecardsString += score == 0 ? "0</TD><TD>0" : (score > 0 ? score + "</TD><TD>&nbsp;" : "&nbsp;</TD><TD>" + -score);
                        // This pair's per-board score, blank for the no-score marker.
                        scorecardsString += "</TD><TD>"
                                + (scoreInfo.pairScoresForBoards[h.boardSerialNumber - tournament.session.boardOffset][ownPair] != Scoring.outlandishScore
                                ? teamsFormat.format(scoreInfo.pairScoresForBoards[h.boardSerialNumber - tournament.session.boardOffset][ownPair])
                                : "") + "</TD>";
                        // Add specific columns
                        if (xImps) {
                            // The cross-IMPs cell shows this pair's value for the board.
                            scorecardsString += "<TD style=\"background-color:#C0C0C0;\">"
                                    + pointsFormat.format(scoreInfo.pairsScoreInfo.crossIMPsForPairsForBoards[h.boardSerialNumber
                                    - tournament.session.boardOffset][ownPair]) + "</TD>";
                        }

                        scorecardsString += "</TR>\n";
                    } else {
                        // Adjusted score spans six columns with cross-IMPs and five without.
                        if (xImps) {
                            scorecardsString += "<TD colspan=6>Adjusted score</TD></TR>\n";
                        } else {
                            scorecardsString += "<TD colspan=5>Adjusted score</TD></TR>\n";
                        }
                    }
                    retractNumber--;
                }
                // The total is the team score at pairNumber % numberOfTeams, so pair 6 of 5 teams
                // reads team 1; the cross-IMPs total is the pair's own.
                if (xImps) {
                    scorecardsString += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + teamsFormat.format(scoreInfo.scores[pairNumber % numberOfTeams])
                            + "</TD><TD style=\"background-color:#C0C0C0;\">" + pointsFormat.format(scoreInfo.pairsScoreInfo.scores[pairNumber])
                            + "</TD></TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
                } else {
                    scorecardsString += "<TR ><TD colspan=7 align=right>Total</TD><TD>" + teamsFormat.format(scoreInfo.scores[pairNumber % numberOfTeams])
                            + "</TD></TR></TBODY></Table><BR>FULLLINKSSTRING<BR>";
                }
            }
        }
        // Rankings, matrix, travellers and cards, the last with a trailing newline.
        return new String[]{topString, matrixString, travellersString, scorecardsString + "\n"};
    }

    /**
     * This escapes the five characters that matter in HTML text and quoted attributes: A&B "x"
     * becomes A&amp;B &quot;x&quot;. Null passes through as null.
     */
    private static String escapeHtml(String text) {
        // Null input comes back as null, so concatenation prints it as the text null.
        if (text == null) {
            return null;
        }
        // Example: A&B has length 3 and becomes A&amp;B, length 7; the builder grows past its
        // starting capacity.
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

	private static String getCardString(String card)
		{
		// A null or blank suit prints as three dashes and a space.
		if	(	card==null
				||
				card.trim().equals("")
			)
			{
			// The trailing space matches the spacing of non-empty suits.
			return new String("--- ");
			}
		String ret=new String("");
		String c;
		// Each character is followed by a space: AKJ becomes A K J with a trailing space.
		for	(int i=0; i<card.length(); ++i)
			{
            c=ret+card.charAt(i);
			ret=c+" ";
			}
		return ret;
		}

	public static String[]	getFileSections(Tournament tournament)
		{
		// Sections in order: event name, winner count, then the HTML and results sections for
		// individual and pair sessions.
		ArrayList<String> sections=new ArrayList<String>();
		DecimalFormat decimalFormat;
		DecimalFormat decimalFormat0;
		DecimalFormat decimalFormat2;
		String eventName;
		String resultsString="";

		float[][] matrix;
		boolean boolMatchpoints;
		Session session=tournament.session;
		// One slot per stored ranking for the rankings rows.
		String[] string=new String[session.numberOfPairs];

		// decimalFormat and decimalFormat2 print at most two decimals; decimalFormat0 prints
		// exactly two.
		decimalFormat=new DecimalFormat();
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		decimalFormat.setMinimumFractionDigits(0);
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat0=new DecimalFormat();
		decimalFormat0.setRoundingMode(RoundingMode.HALF_UP);
		decimalFormat0.setMinimumFractionDigits(2);
		decimalFormat0.setMaximumFractionDigits(2);
		decimalFormat2=new DecimalFormat();
		decimalFormat2.setRoundingMode(RoundingMode.HALF_UP);
		decimalFormat2.setMinimumFractionDigits(0);
		decimalFormat2.setMaximumFractionDigits(2);

		// String.valueOf turns a null event name into the text null.
		eventName=String.valueOf(tournament.eventName);
		sections.add(eventName);

		// The winner count is stored as text.
		String winnerLimitsString=String.valueOf(session.numberOfWinners);
		sections.add(winnerLimitsString);

		// The section added next depends on the playing unit.
		switch	(tournament.session.playingUnit)
			{
			case	INDIVIDUALTYPE:
			case    PAIRTYPE:
				// Individual sessions share the pair path and read the score info as pair data.
				PairsTournamentScoreInfo pairsTournamentScoreInfo=(PairsTournamentScoreInfo)tournament.scoreInfo;

				matrix=pairsTournamentScoreInfo.getMatrix();

				// Matchpoints when either match-point type is in use.
				boolMatchpoints=pairsTournamentScoreInfo.scoringType==PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE||pairsTournamentScoreInfo.scoringType==PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE;

				String htmlTable="";
				String htmlMatrix="<P class=break></P><H2><BR><BR>Matrix</H2>";


				// One rankings table and one matrix table per winner group.
				for (int i=0; i<tournament.session.numberOfWinners; ++i)
					{
					htmlTable+=(new StringBuilder()).append("<h2><br>").append(tournament.getWinnerGroupName(i)).append("</h2><TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\"><THEAD  style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>").toString();
					htmlTable+=(boolMatchpoints?"<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH>"+"<TH style=\"width:8%;\">Score %</TH>":"<TH style=\"width:14%;\">IMPs</TH>");
					htmlTable+="<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";

					// Each pass writes or nulls the slot at every pair's ranking before the rows
					// are read.
					for (int q=0; q<session.numberOfPairs; ++q)
						{
						if	(	session.winnerGroupsForPlayers[q]==i
								&&
								pairsTournamentScoreInfo.denominatorsForPairs[q]!=0
							)
							{
							// Pairs in this group with a non-zero denominator fill their ranking's
							// slot.
							int rank=pairsTournamentScoreInfo.rankings[q];
							string[rank]=new StringBuilder().append("</TD><TD>").append(tournament.getPairNickname(q)).append("</TD><TD ALIGN=LEFT><A HREF=\"#P").append(tournament.getPairNickname(q)).append("\">").append(tournament.getPairName(q)).append("</A></TD><TD>").toString();
							// Matchpoints/denominator and a two-decimal percentage, or the score
							// alone.
							string[rank]+=(new StringBuilder().append(boolMatchpoints?decimalFormat2.format(pairsTournamentScoreInfo.matchPointsForPairs[q])+"/"+decimalFormat2.format(pairsTournamentScoreInfo.denominatorsForPairs[q])+"</TD><TD>"+decimalFormat0.format(pairsTournamentScoreInfo.scores[q]):decimalFormat.format(pairsTournamentScoreInfo.scores[q]))).toString();
							string[rank]+=(new StringBuilder().append("</TD><TD>").append(pairsTournamentScoreInfo.gamesForPairs[q]).append("</TD><TD>").append(pairsTournamentScoreInfo.smallSlamsForPairs[q]).append("</TD><TD>").append(pairsTournamentScoreInfo.grandSlamsForPairs[q]).append("</TD></TR>").toString());
							}
						else
							{
							// Other pairs clear their ranking's slot so rows from an earlier group
							// do not print.
							string[pairsTournamentScoreInfo.rankings[q]]=null;
							}
						}
					// Places are a running count of printed rows, with no tie marks: rows in slots
					// 0, 1 and 3 print as 1, 2 and 3.
					int p=0;
					for (int q=0; q<session.numberOfPairs; ++q)
						{
						if (string[q]!=null) htmlTable+="<TR><TD>"+String.valueOf(++p)+string[q];
						}

					htmlTable+=	"</TBODY></TABLE>";

					// The matrix has one column per board, between two Pair columns and a Total.
					htmlMatrix+=(new StringBuilder().append("<H2><BR>").append(tournament.getWinnerGroupName(i)).append("</H2><TABLE CELLPADDING=3 STYLE=\"font-family:Courier New;font-weight:normal;font-size:10pt\"><THEAD style=\"text-align:center;\"><TR><TH></TH><TH COLSPAN=").append(session.numberOfBoards).append(">Board</TH><TH></TH><TH></TH></TR><TR style=\"text-align:center;\"><TH>Pair</TH>").toString());
					for (int q=0; q<session.numberOfBoards; ++q)
						{
						htmlMatrix+=(new StringBuilder().append("<TH>").append(tournament.getBoardName(tournament.session.boardOffset+q)).append("</TH>").toString());
						}
					htmlMatrix+=("<TH>Pair</TH><TH>Total</TH></TR></THEAD><TBODY style=\"text-align:center;\">");
					for (int q=0; q<session.numberOfPairs; ++q)
						{
						if (session.winnerGroupsForPlayers[q]==i && pairsTournamentScoreInfo.denominatorsForPairs[q]!=0)
							{
							htmlMatrix+=(new StringBuilder().append("<TR><TD>").append(tournament.getPairNickname(q)).append("</TD>").toString());
							for (int b=0; b<session.numberOfBoards; ++b)
								{
								// Cells holding the no-score marker print empty.
								htmlMatrix+=(new StringBuilder().append("<TD>").append(matrix[b][q]==Scoring.outlandishFloatScore?"":(boolMatchpoints?decimalFormat2.format(matrix[b][q]):decimalFormat.format(matrix[b][q]))).append("</TD>").toString());
								}
							// Total: matchpoints in the match-point layout, the score otherwise.
							htmlMatrix+=(new StringBuilder().append("<TD>").append(tournament.getPairNickname(q)).append("</TD><TD>").append(boolMatchpoints?decimalFormat2.format(pairsTournamentScoreInfo.matchPointsForPairs[q]):decimalFormat.format(pairsTournamentScoreInfo.scores[q])).append("</TD></TR>").toString());
							}
						}
					htmlMatrix+=("</TBody></Table>");
					}
				// Rankings and matrix form one section.
				sections.add(htmlTable+htmlMatrix);

				int numberOfBoards=tournament.session.numberOfBoards;
				String[] boardResultString=new String[numberOfBoards];
				for	(int i=0; i<tournament.session.numberOfBoards; ++i)
					{
					// Each board's block opens with a line of board name, vulnerability text,
					// dealer abbreviation and the two per-axis denominators at indices 0 and 1,
					// separated by spaces.
					boardResultString[i]=((new StringBuilder().append(tournament.getBoardName(tournament.session.boardOffset+i)).append(" ").append(Vulnerability.getVulnerabilityForBoardNumber(tournament.session.boardOffset+i).getWhoIsVulnerableString()).append(" ").append(Seat.values()[(tournament.session.boardOffset+i)%4].getAbbrev()).append(" ").append(decimalFormat.format(pairsTournamentScoreInfo.denominatorsForAxesForBoards[i][0])).append(" ").append(decimalFormat.format(pairsTournamentScoreInfo.denominatorsForAxesForBoards[i][1]))).append("\n").toString());
					}
				// Every stored result is visited and appended to its board's block.
				for (HandInfo[][] handInfoBoardsForOneMovement : tournament.handInfos)
					{
					for (HandInfo[] handInfosForOneBoard : handInfoBoardsForOneMovement)
						{
						for (HandInfo handInfo : handInfosForOneBoard)
							{
							// Results banished on both axes are skipped.
							if	(	handInfo!=null
									&&
									(	//Don't save NS banished
										!handInfo.isBanished(Axis.NORTHSOUTH)
										||
										//or EW banished
										!handInfo.isBanished(Axis.EASTWEST)
									)
								)
								{
								// A complete result whose adjustments touch only the pair number
								// gets a result line.
								if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())
									{
									//Save relevant results
									int nsPair=handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
									int ewPair=handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);

									// Each line starts with the NS and EW pair nicknames.
									boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(tournament.getPairNickname(nsPair)).append(" ").append(tournament.getPairNickname(ewPair)).append(" ").toString());
									// Then contract, declarer and lead, or the PO string resource
									// and y for passed out. The score field holds cell markup: 420
									// gives 420</TD><TD>&nbsp;, -50 gives &nbsp;</TD><TD>50, and 0
									// falls to the second form as &nbsp;</TD><TD>0. The NS and EW
									// matrix values end the line.
									boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(handInfo.contractLevel==ContractLevel.PASSEDOUTLEVEL?BrianActivity.activity.getString(R.string.PO)+" y ":handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()+" "+handInfo.declarerSeat.getAbbrev()+" ").append(handInfo.getHtmlLeadString()).append(" ").append(handInfo.nsScore>0?handInfo.nsScore+"</TD><TD>&nbsp;":"&nbsp;</TD><TD>"+(0-handInfo.nsScore)).append(" ").append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][nsPair])).append(" ").append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][ewPair])).append("\n").toString());
									}
								else
									if (handInfo.nsAdjustment!=null||handInfo.ewAdjustment!=null)
										{
										// Movement serial numbers serve as pair numbers for
										// adjusted results.
										int nsPair=handInfo.nsSerialNumberFromMovement;
										int ewPair=handInfo.ewSerialNumberFromMovement;
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(tournament.getPairNickname(nsPair)).append(" ").append(tournament.getPairNickname(ewPair)).append(" ").toString());
										// A missing adjustment counts as -1.
										int ns=handInfo.nsAdjustment==null?-1:handInfo.nsAdjustment.getComponentIndexWhichAffectsScore();
										int ew=handInfo.ewAdjustment==null?-1:handInfo.ewAdjustment.getComponentIndexWhichAffectsScore();
										// Unknown play writes y for each of contract, declarer and
										// lead.
										if	(	ns!=-1
												&&
												ew!=-1
												||
												!handInfo.isResultComplete()
											)
											{
                                        	boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append("y y y ").toString());
											}
										else
											{
											boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(handInfo.contractLevel==ContractLevel.PASSEDOUTLEVEL?BrianActivity.activity.getString(R.string.PO)+" y ":handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()+" "+handInfo.declarerSeat.getAbbrev()+" ").append(handInfo.getHtmlLeadString()).append(" ").toString());
											}
										// Each side's component nickname, else its table score,
										// else a blank, with cell markup between the two.
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(ns!=-1?handInfo.nsAdjustment.getComponentIndexNickname(ns):handInfo.isResultComplete()?String.valueOf(handInfo.nsScore):"&nbsp;").append("</TD><TD>").append(ew!=-1?handInfo.ewAdjustment.getComponentIndexNickname(ew):handInfo.isResultComplete()?String.valueOf(0-handInfo.nsScore):"&nbsp;").append(" ").toString());
										// The two sides' matrix values.
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][nsPair])).append(" ").append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][ewPair])).append(" ").toString());
										// The NS score again, in plus and minus cell form.
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(ns!=-1?handInfo.nsAdjustment.getComponentIndexNickname(ns)+"</TD><TD>&nbsp; ":handInfo.isResultComplete()?(handInfo.nsScore>0?String.valueOf(handInfo.nsScore)+"</TD><TD>&nbsp; ":"&nbsp;</TD><TD>"+String.valueOf(0-handInfo.nsScore))+" ":"&nbsp;</TD><TD>&nbsp; ").toString());
										// The EW score in the same cell form; a positive EW score
										// means a negative NS score.
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(ew!=-1?handInfo.ewAdjustment.getComponentIndexNickname(ew)+"</TD><TD>&nbsp;":handInfo.isResultComplete()?handInfo.nsScore<0?String.valueOf(0-handInfo.nsScore)+"</TD><TD>&nbsp;":"&nbsp;</TD><TD>"+String.valueOf(handInfo.nsScore):"&nbsp;</TD><TD>&nbsp;").toString());
										// Each adjusted result ends its line here.
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=("\n");
										}
								}
							}
						}
					}

				//One line each for pair nicknames, scores, match points, denominators and pair numbers of the pairs that played
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					// The five lines list, in pair order, only pairs with a non-zero denominator,
					// so their entries stay aligned.
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=tournament.getPairNickname(i)+" ";
					}
				resultsString+="\n";
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					// Scores use two fixed decimals for matchpoints and at most two otherwise.
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=(boolMatchpoints?decimalFormat0:decimalFormat).format(pairsTournamentScoreInfo.scores[i])+" ";
					}
				resultsString+="\n";
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=decimalFormat2.format(pairsTournamentScoreInfo.matchPointsForPairs[i])+" ";
					}
				resultsString+="\n";
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=decimalFormat2.format(pairsTournamentScoreInfo.denominatorsForPairs[i])+" ";
					}
				resultsString+="\n";
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					// Pair numbers are written 1-based: pair index 0 prints as 1.
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=String.valueOf(i+1)+" ";
					}
				resultsString+="\n";
				// The scoring type's toString text.
				resultsString+=pairsTournamentScoreInfo.scoringType.toString();
				// %X%X lines separate the header from the board blocks.
				resultsString+="\n%X%X\n";

				// Each board's block ends with its own %X%X line.
				for	(int i=0; i<numberOfBoards; ++i)
					{
					resultsString+=boardResultString[i]+"%X%X\n";
					}
				sections.add(resultsString);
				break;
			case	TEAMTYPE:
				// Team sessions add no sections, so only the event name and winner count are
				// returned.
				TeamsTournamentScoreInfo teamsTournamentScoreInfo=(TeamsTournamentScoreInfo)tournament.scoreInfo;
				break;
			default:
				break;
			}
		// The collected sections as an array.
		return sections.toArray(new String[sections.size()]);
		}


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

		// Passed out boards return an empty string before declarerSeat is read.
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
			// Any other seat value returns null.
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

		// Passed out returns PO before level, suit or penalty is read.
		if (hand.contractLevel == ContractLevel.PASSEDOUTLEVEL)
			return new String("PO");        // passed out

		// The level text is the ContractLevel ordinal plus one; a level at ordinal 3 with hearts
		// trumps and DOUBLED gives 4H*.
		String str = String.valueOf(hand.contractLevel.ordinal()+1);

		// A trump suit outside these five cases adds no letter.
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

		// Penalties other than DOUBLED and REDOUBLED add nothing.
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
			// Pair cards use four columns (round, NS, EW, boards); individual cards six.
			if (t.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
				tableauOfStrings[tb] = String.format("<tr><td colspan=\"4\"><h3>Table %s</h3></td>\n", t.getTableName(tb));
				tableauOfStrings[tb] = String.format("%s<tr><th>%s</th><th>%s</th><th>%s</th><th>%s</th></tr>\n", tableauOfStrings[tb],"Round","Pair N/S","E/W","Boards");
			}
			else {
				tableauOfStrings[tb] = String.format("<tr><td colspan=\"6\"><h3>Table %s</h3></td>\n", t.getTableName(tb));
				// Individual cards add a Player heading over the four seat columns.
				tableauOfStrings[tb] = String.format("%s<tr><th></th><th colspan=\"4\">%s</th><th></th></tr>\n<tr><th>%s</th><th>%s</th><th>%s</th><th>%s</th><th>%s</th><th>%s</th></tr>\n", tableauOfStrings[tb],"Player","Round","N","S","E","W","Boards");
			}

		}

		/// Generate NS/EW pairs or players + boards
		for (int round = 0; round < t.session.numberOfRounds; round++) {
			// Rows are added round by round, one row per table with a result slot.
			for (int tb = 0; tb < t.session.numberOfTables; tb++) {
				// Entries 0 and 1 are the NS and EW pairs; for individuals 0 to 3 are the four
				// persons in N, S, E, W column order.
				int[] tbinfo = t.session.info[round][tb]; 	// table info this round
				// A null entry means the table is not in play that round and gets no row.
				if (tbinfo != null) {
					if (t.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
						// Boards are read from tbinfo starting at index 2, past the two pair
						// numbers.
						tableauOfStrings[tb] += String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>\n",t.getRoundName(round), t.getPairNickname(tbinfo[0]), t.getPairNickname(tbinfo[1]),t.getBoardsStringWithOffset(2, tbinfo));
					}
					else {
						// For individuals the boards start at index 4, past the four persons.
						tableauOfStrings[tb] += String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>\n",t.getRoundName(round), t.getPlayerNickname(tbinfo[0]), t.getPlayerNickname(tbinfo[1]),t.getPlayerNickname(tbinfo[2]), t.getPlayerNickname(tbinfo[3]),t.getBoardsStringWithOffset(4, tbinfo));
					}
				}

			}
		}

		/// Generate where to move NS/EW pairs or players
		/// Differentiate individual from pairs
		if (t.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
			// Next positions per table for the pair sitting NS and the pair sitting EW.
			PairPosition[] pairMovements_NS = t.session.getNextPairPositionsFromTablesForAxis(Axis.NORTHSOUTH);  // Get all next movements from tables/standings
			PairPosition[] pairMovements_EW = t.session.getNextPairPositionsFromTablesForAxis(Axis.EASTWEST);  // Get all next movements from tables/standings

			for (int tb = 0; tb < t.session.numberOfTables; tb++) {

				// A spacer row separates boards from movement instructions.
				tableauOfStrings[tb] += "<tr><td>&nbsp;</td><tr>\n";      // add an empty line to separate boards from next movements

				// Empty when there is no next position; stay when it is the same axis at the same
				// table; to the other axis here when only the axis changes; otherwise the table
				// name and axis.
				String line1 = pairMovements_NS[tb] == null ? "" : (pairMovements_NS[tb].is(Axis.NORTHSOUTH, tb) ? "N/S stay" :
						(pairMovements_NS[tb].tableIndex == tb ? "N/S to "+pairMovements_NS[tb].axis.getNickname()+" here": "N/S to table " + t.getTableName(pairMovements_NS[tb].tableIndex) + " " + pairMovements_NS[tb].axis.getNickname() ));
				String line2 = pairMovements_EW[tb] == null ? "" : (pairMovements_EW[tb].is(Axis.EASTWEST, tb) ? "E/W stay" :
						(pairMovements_EW[tb].tableIndex == tb ? "E/W to " +pairMovements_EW[tb].axis.getNickname()+" here": "E/W to table " + t.getTableName(pairMovements_EW[tb].tableIndex) + " " + pairMovements_EW[tb].axis.getNickname()));

				// NS and EW instructions on two rows.
				tableauOfStrings[tb] += "<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line1+"</strong></td></tr>\n" +
					"<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line2+"</strong></td></tr>\n";
			}
		}
		else {      // generate info for individual
			// Next positions per table for each of the four seats.
			PersonPosition[] nextPersons_N = t.session.getNextPersonPositionsFromTablesForSeat(Seat.NORTH);  // Get all next movements from tables/standings
			PersonPosition[] nextPersons_S = t.session.getNextPersonPositionsFromTablesForSeat(Seat.SOUTH);  // Get all next movements from tables/standings
			PersonPosition[] nextPersons_E = t.session.getNextPersonPositionsFromTablesForSeat(Seat.EAST);  // Get all next movements from tables/standings
			PersonPosition[] nextPersons_W = t.session.getNextPersonPositionsFromTablesForSeat(Seat.WEST);  // Get all next movements from tables/standings

			for (int tb = 0; tb < t.session.numberOfTables; tb++) {

				tableauOfStrings[tb] += "<tr><td>&nbsp;</td><tr>\n";      // add an empty line to separate boards from next movements

				// Same pattern per seat: stay, a seat here, or a table name and seat.
				String line1 = nextPersons_N[tb] == null ? "" : (nextPersons_N[tb].is(Seat.NORTH, tb) ? "N stay" :
						(nextPersons_N[tb].tableIndex == tb ? "N to "+nextPersons_N[tb].seat.getAbbrev()+" here": "N to table " + t.getTableName(nextPersons_N[tb].tableIndex) + " " + nextPersons_N[tb].seat.getAbbrev() ));
				String line2 = nextPersons_S[tb] == null ? "" : (nextPersons_S[tb].is(Seat.SOUTH, tb) ? "S stay" :
						(nextPersons_S[tb].tableIndex == tb ? "S to " +nextPersons_S[tb].seat.getAbbrev()+" here": "S to table " + t.getTableName(nextPersons_S[tb].tableIndex) + " " + nextPersons_S[tb].seat.getAbbrev()));
				String line3 = nextPersons_E[tb] == null ? "" : (nextPersons_E[tb].is(Seat.EAST, tb) ? "E stay" :
						(nextPersons_E[tb].tableIndex == tb ? "E to " +nextPersons_E[tb].seat.getAbbrev()+" here": "E to table " + t.getTableName(nextPersons_E[tb].tableIndex) + " " + nextPersons_E[tb].seat.getAbbrev()));
				String line4 = nextPersons_W[tb] == null ? "" : (nextPersons_W[tb].is(Seat.WEST, tb) ? "W stay" :
						(nextPersons_W[tb].tableIndex == tb ? "W to " +nextPersons_W[tb].seat.getAbbrev()+" here": "W to table " + t.getTableName(nextPersons_W[tb].tableIndex) + " " + nextPersons_W[tb].seat.getAbbrev()));

				// N and S share one row, E and W the next.
				tableauOfStrings[tb] += "<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line1+"</strong></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line2+"</strong></td></tr>\n" +
					"<tr><td></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line3+"</strong></td><td colspan=\"2\" style=\"text-align:left;\"><strong>"+line4+"</strong></td></tr>\n";
			}
		}			// play individual
	// One string per table, indexed by table number.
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

		// Returns thead and tbody only; the enclosing table element is not produced here.
		String res = "";

		// Individual sessions list four persons per table.
		if (t.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
			res += "<thead>";
			res +=  "<tr><th>Table</th><th>N</th><th>S</th><th>E</th><th>W</th></tr></thead>\n<tbody>\n";
			for (int tb = 0; tb < t.session.numberOfTables; tb++) {
				// Starting positions come from round 0 of the session's info array.
				int nIdx = t.session.info[0][tb][0];		// player index for north
				int sIdx = t.session.info[0][tb][1];			// idem for south
				int eIdx = t.session.info[0][tb][2];			// idem for east
				int wIdx = t.session.info[0][tb][3];		// idem for west

				String northName = t.session.getPersonName(nIdx);
				String southName = t.session.getPersonName(sIdx);
				String eastName = t.session.getPersonName(eIdx);
				String westName = t.session.getPersonName(wIdx);

				res += String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>\n", t.getTableName(tb), northName, southName, eastName, westName);
			}
		}
		else {      // Pairs
			res += "<thead>";
			res +=  "<tr><th>Table</th><th>N/S</th><th>E/W</th></tr></thead>\n<tbody>\n";
			for (int tb = 0; tb < t.session.numberOfTables; tb++) {
				int nsIdx = t.session.info[0][tb][0];		// pair index for NS
				int ewIdx = t.session.info[0][tb][1];			// idem for EW
				// The missing pair of an odd-pair session prints as two dashes.
				String nsName = t.session.boolOddPair && t.session.missingPair == nsIdx ? "--" : t.session.getPairName(nsIdx);	// ns name
				String ewName = t.session.boolOddPair && t.session.missingPair == ewIdx ? "--" : t.session.getPairName(ewIdx);			// ew name
				res += String.format("<tr><td>%s</td><td>%s</td><td>%s</td></tr>\n", t.getTableName(tb), nsName, ewName);
			}
			// The rover line appears only when a rover is active and roverIndex is not -1.
			if (t.session.boolRoverActive && t.session.roverIndex != -1) {
				res += String.format("<tr><td colspan=\"3\">Rover pair: %s</td></tr>\n", t.session.getPairName(t.session.getRoverPairIndex()));
			}
		}
		// Closes the body opened in either branch.
		res += "</tbody>\n";
		return res;
	}	// getStartPosHTML
}
