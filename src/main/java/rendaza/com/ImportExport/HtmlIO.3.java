package rendaza.com.ImportExport;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Session;
import rendaza.com.Tournament;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

// Renders a tournament's matrix, board and score data as HTML section strings for export.
public class HtmlIO
	{
	/**
	 * Spaces out each character and leaves a trailing space, so "AKQ" becomes "A K Q ". Null or
	 * blank input gives the placeholder "--- ".
	 */
	private static String getCardString(String card)
		{
		if	(	card==null
				||
				card.trim().equals("")
			)
			{
			return new String("--- ");
			}
		String ret=new String("");
		String c;
		for	(int i=0; i<card.length(); ++i)
			{
            c=ret+card.charAt(i);
			ret=c+" ";
			}
		return ret;
		}

	/**
	 * Returns the event name, the winner-group count and, for individual or pair events only, the
	 * HTML ranking tables with matrix plus a plain-text results block. Team events and other types
	 * get only the first two sections.
	 */
	public static String[]	getFileSections(Tournament tournament)
		{
		ArrayList<String> sections=new ArrayList<String>();
		DecimalFormat decimalFormat;
		DecimalFormat decimalFormat0;
		DecimalFormat decimalFormat2;
		String eventName;
		String resultsString="";

		float[][] matrix;
		boolean matrixectomy;
		Session session=tournament.session;
		// Indexed by rank, not by pair, so that reading it in index order lists pairs in ranking
		// order. Rankings must fall within 0..numberOfPairs-1.
		String[] string=new String[session.numberOfPairs];

		decimalFormat=new DecimalFormat();
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		// Here and in decimalFormat2, trailing zeros are dropped, so 12.0 prints "12" and 54.5
		// prints "54.5". Grouping is on by default, so 1234.5 prints "1,234.5" in an English
		// locale.
		decimalFormat.setMinimumFractionDigits(0);
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat0=new DecimalFormat();
		decimalFormat0.setRoundingMode(RoundingMode.HALF_UP);
		// Always two decimals, so 54.5 prints "54.50".
		decimalFormat0.setMinimumFractionDigits(2);
		decimalFormat0.setMaximumFractionDigits(2);
		decimalFormat2=new DecimalFormat();
		decimalFormat2.setRoundingMode(RoundingMode.HALF_UP);
		decimalFormat2.setMinimumFractionDigits(0);
		decimalFormat2.setMaximumFractionDigits(2);

		eventName=String.valueOf(tournament.eventName);
		sections.add(eventName);

		String winnerLimitsString=String.valueOf(session.numberOfWinners);
		sections.add(winnerLimitsString);

		switch	(tournament.session.playingUnit)
			{
			case	INDIVIDUALTYPE:
			case    PAIRTYPE:
				PairsTournamentScoreInfo pairsTournamentScoreInfo=(PairsTournamentScoreInfo)tournament.scoreInfo;

				matrix=pairsTournamentScoreInfo.getMatrix();

				// True for both match-point scoring types. It selects Match Points/Tops plus Score
				// % columns instead of a single IMPs column, and also selects the number formats
				// used below.
				matrixectomy=pairsTournamentScoreInfo.scoringType==PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE||pairsTournamentScoreInfo.scoringType==PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE;

				String htmlTable="";
				String htmlMatrix="<P class=break></P><H2><BR><BR>Matrix</H2>";


				for (int i=0; i<tournament.session.numberOfWinners; ++i)
					{
					htmlTable+=(new StringBuilder()).append("<h2><br>").append(tournament.getWinnerGroupName(i)).append("</h2><TABLE CELLPADDING=2 STYLE=\"font-family:Courier New;font-weight:normal;font-size:12pt\"><THEAD  style=\"text-align:center;\"><TR><TH style=\"width:5%;\">Pos</TH><TH style=\"width:6%;\" >Pair</TH><TH style=\"width:43%;\">Players<BR><Font color=\"red\">For Personal Score Card, click name and wait</font></TH>").toString();
					htmlTable+=(matrixectomy?"<TH style=\"width:14%;\">Match<BR>Points<BR>/Tops</TH>"+"<TH style=\"width:8%;\">Score %</TH>":"<TH style=\"width:14%;\">IMPs</TH>");
					htmlTable+="<TH style=\"width:4%;\">Games</TH><TH style=\"width:4%;\">Small Slams</TH><TH style=\"width:4%;\">Grand Slams</TH></TR></THEAD><TBODY style=\"text-align:center;\">";

					for (int q=0; q<session.numberOfPairs; ++q)
						{
						// A zero denominator marks a pair with no scored boards; such pairs are
						// left out of every table and results line.
						if	(	session.winnerGroupsForPlayers[q]==i
								&&
								pairsTournamentScoreInfo.denominatorsForPairs[q]!=0
							)
							{
							int rank=pairsTournamentScoreInfo.rankings[q];
							string[rank]=new StringBuilder().append("</TD><TD>").append(tournament.getPairNickname(q)).append("</TD><TD ALIGN=LEFT><A HREF=\"#P").append(tournament.getPairNickname(q)).append("\">").append(tournament.getPairName(q)).append("</A></TD><TD>").toString();
							string[rank]+=(new StringBuilder().append(matrixectomy?decimalFormat2.format(pairsTournamentScoreInfo.matchPointsForPairs[q])+"/"+decimalFormat2.format(pairsTournamentScoreInfo.denominatorsForPairs[q])+"</TD><TD>"+decimalFormat0.format(pairsTournamentScoreInfo.scores[q]):decimalFormat.format(pairsTournamentScoreInfo.scores[q]))).toString();
							string[rank]+=(new StringBuilder().append("</TD><TD>").append(pairsTournamentScoreInfo.gamesForPairs[q]).append("</TD><TD>").append(pairsTournamentScoreInfo.smallSlamsForPairs[q]).append("</TD><TD>").append(pairsTournamentScoreInfo.grandSlamsForPairs[q]).append("</TD></TR>").toString());
							}
						else
							{
							// Clears the slot so a row filled for an earlier winner group is not
							// printed again in this group's table.
							string[pairsTournamentScoreInfo.rankings[q]]=null;
							}
						}
					int p=0;
					for (int q=0; q<session.numberOfPairs; ++q)
						{
						// Positions come from a running count of printed rows, so they stay 1, 2,
						// 3… within each group even when ranks skip values.
						if (string[q]!=null) htmlTable+="<TR><TD>"+String.valueOf(++p)+string[q];
						}

					htmlTable+=	"</TBODY></TABLE>";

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
								// The matrix is indexed [board][pair].
								htmlMatrix+=(new StringBuilder().append("<TD>").append(matrixectomy?decimalFormat2.format(matrix[b][q]):decimalFormat.format(matrix[b][q])).append("</TD>").toString());
								}
							htmlMatrix+=(new StringBuilder().append("<TD>").append(tournament.getPairNickname(q)).append("</TD><TD>").append(matrixectomy?decimalFormat2.format(pairsTournamentScoreInfo.matchPointsForPairs[q]):decimalFormat.format(pairsTournamentScoreInfo.scores[q])).append("</TD></TR>").toString());
							}
						}
					htmlMatrix+=("</TBody></Table>");
					}
				sections.add(htmlTable+htmlMatrix);

				int numberOfBoards=tournament.session.numberOfBoards;
				String[] boardResultString=new String[numberOfBoards];
				for	(int i=0; i<tournament.session.numberOfBoards; ++i)
					{
					// Each board line starts with name, vulnerability, dealer, and the two axis
					// denominators. The dealer is picked by board number modulo 4, so it depends
					// on the declaration order of Seat.
					boardResultString[i]=((new StringBuilder().append(tournament.getBoardName(tournament.session.boardOffset+i)).append(" ").append(Vulnerability.getVulnerabilityForBoardNumber(tournament.session.boardOffset+i).getWhoIsVulnerableString()).append(" ").append(Seat.values()[(tournament.session.boardOffset+i)%4].getAbbrev()).append(" ").append(decimalFormat.format(pairsTournamentScoreInfo.denominatorsForAxesForBoards[i][0])).append(" ").append(decimalFormat.format(pairsTournamentScoreInfo.denominatorsForAxesForBoards[i][1]))).append("\n").toString());
					}
				for (HandInfo[][] handInfoBoardsForOneMovement : tournament.handInfos)
					{
					for (HandInfo[] handInfosForOneBoard : handInfoBoardsForOneMovement)
						{
						for (HandInfo handInfo : handInfosForOneBoard)
							{
							// A result is skipped only when both axes are banished.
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
								if (handInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())
									{
									//Save relevant results
									int nsPair=handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
									int ewPair=handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);

									// The board slot is boardSerialNumber minus boardOffset and
									// must land in 0..numberOfBoards-1.
									boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(tournament.getPairNickname(nsPair)).append(" ").append(tournament.getPairNickname(ewPair)).append(" ").toString());
									// Fields are space-separated, so a passed-out board writes "y"
									// in place of the declarer to keep the field count fixed. A
									// positive NS score goes in the first cell. Zero or a negative
									// score is negated into the second cell, so -420 shows as 420
									// there.
									boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(handInfo.contractLevel==ContractLevel.PASSEDOUTLEVEL?BrianActivity.activity.getString(R.string.PO)+" y ":handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()+" "+handInfo.declarerSeat.getAbbrev()+" ").append(handInfo.getHtmlLeadString()).append(" ").append(handInfo.nsScore>0?handInfo.nsScore+"</TD><TD>&nbsp;":"&nbsp;</TD><TD>"+(0-handInfo.nsScore)).append(" ").append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][nsPair])).append(" ").append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][ewPair])).append("\n").toString());
									}
								else
									if (handInfo.nsAdjustment!=null||handInfo.ewAdjustment!=null)
										{
										int nsPair=handInfo.nsSerialNumberFromMovement;
										int ewPair=handInfo.ewSerialNumberFromMovement;
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(tournament.getPairNickname(nsPair)).append(" ").append(tournament.getPairNickname(ewPair)).append(" ").toString());
										// -1 means that side has no adjustment affecting the
										// score.
										int ns=handInfo.nsAdjustment==null?-1:handInfo.nsAdjustment.getComponentIndexWhichAffectsScore();
										int ew=handInfo.ewAdjustment==null?-1:handInfo.ewAdjustment.getComponentIndexWhichAffectsScore();
										if	(	ns!=-1
												&&
												ew!=-1
												||
												!handInfo.isResultComplete()
											)
											{
                                        	// Three "y" placeholders stand for contract, declarer
                                        	// and lead when both sides are adjusted or the play
                                        	// was not completed.
                                        	boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append("y y y ").toString());
											}
										else
											{
											boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(handInfo.contractLevel==ContractLevel.PASSEDOUTLEVEL?BrianActivity.activity.getString(R.string.PO)+" y ":handInfo.getStringWithoutDeclarerOrMakingOrSpacesOrSymbols()+" "+handInfo.declarerSeat.getAbbrev()+" ").append(handInfo.getHtmlLeadString()).append(" ").toString());
											}
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(ns!=-1?handInfo.nsAdjustment.getComponentIndexNickname(ns):handInfo.isResultComplete()?String.valueOf(handInfo.nsScore):"&nbsp;").append("</TD><TD>").append(ew!=-1?handInfo.ewAdjustment.getComponentIndexNickname(ew):handInfo.isResultComplete()?String.valueOf(0-handInfo.nsScore):"&nbsp;").append(" ").toString());
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][nsPair])).append(" ").append(decimalFormat2.format(matrix[handInfo.boardSerialNumber-tournament.session.boardOffset][ewPair])).append(" ").toString());
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(ns!=-1?handInfo.nsAdjustment.getComponentIndexNickname(ns)+"</TD><TD>&nbsp; ":handInfo.isResultComplete()?(handInfo.nsScore>0?String.valueOf(handInfo.nsScore)+"</TD><TD>&nbsp; ":"&nbsp;</TD><TD>"+String.valueOf(0-handInfo.nsScore))+" ":"&nbsp;</TD><TD>&nbsp; ").toString());
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=(new StringBuilder().append(ew!=-1?handInfo.ewAdjustment.getComponentIndexNickname(ew)+"</TD><TD>&nbsp;":handInfo.isResultComplete()?handInfo.nsScore<0?String.valueOf(0-handInfo.nsScore)+"</TD><TD>&nbsp;":"&nbsp;</TD><TD>"+String.valueOf(handInfo.nsScore):"&nbsp;</TD><TD>&nbsp;").toString());
										boardResultString[handInfo.boardSerialNumber-tournament.session.boardOffset]+=("\n");
										}
								}
							}
						}
					}

				//One line each for pair nicknames, scores, match points, denominators and pair numbers of the pairs that played
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					// All five lines use the same zero-denominator filter so their columns line up
					// pair by pair.
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=tournament.getPairNickname(i)+" ";
					}
				resultsString+="\n";
				for	(int i=0; i<tournament.session.numberOfPairs; ++i)
					{
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=(matrixectomy?decimalFormat0:decimalFormat).format(pairsTournamentScoreInfo.scores[i])+" ";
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
					// Pair numbers are written 1-based.
					if (pairsTournamentScoreInfo.denominatorsForPairs[i]!=0) resultsString+=String.valueOf(i+1)+" ";
					}
				resultsString+="\n";
				resultsString+=pairsTournamentScoreInfo.scoringType.toString();
				// "%X%X" separates the results header from each board block and ends every board
				// block.
				resultsString+="\n%X%X\n";

				for	(int i=0; i<numberOfBoards; ++i)
					{
					resultsString+=boardResultString[i]+"%X%X\n";
					}
				sections.add(resultsString);
				break;
			case	TEAMTYPE:
				TeamsTournamentScoreInfo teamsTournamentScoreInfo=(TeamsTournamentScoreInfo)tournament.scoreInfo;
				break;
			default:
				break;
			}
		return sections.toArray(new String[sections.size()]);
		}
	}
