package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.ResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ScorecardState;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Scoring.VictoryPointScale;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import rendaza.com.Widgets.WidgetFactory;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity
		implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

	public void layoutResultsAsScorecard () {


		// getBprMaxMinInt packs two values into one int: the high 16 bits are boards per round and
		// the low 16 bits are players per round. For example, 0x00040004 unpacks to bpr 4 and
		// playersPerRound 4.
		int bprMaxMinInt = tournament.session.getBprMaxMinInt();
		int bpr = bprMaxMinInt >> 16;
		int playersPerRound = bprMaxMinInt % 65536;

		// When the two packed halves are equal, rounds are treated as fixed blocks of bpr boards.
		// Otherwise round starts and ends are looked up per board and per displayed unit.
		boolean boolEventType = bpr == playersPerRound;


		// reset hand info
		deviceResultHandInfo = null;


		((Button)findViewById(R.id.resboardselbut)).setSelected(false);
		((Button)findViewById(R.id.resscoresheetselbut)).setSelected(true);


		// make the results layout
		Float roundscoretotal = 0f;
		Float totalscoretotal = 0f;
		Float roundavgcount = 0f;

			TextView head = (TextView)findViewById(R.id.resbdtv);

			TextView btv = (TextView)findViewById(R.id.respntv);
			btv.setVisibility(View.VISIBLE);

			// pair or player name
			String pairbraces;

			switch (tournament.session.playingUnit) {
				case INDIVIDUALTYPE:
					head.setText(getString(R.string.Player) + ": "+tournament.getPlayerNickname(duplicateState.resultsLayoutState.displayedPlayerIndex));
					btv.setText(tournament.getPersonName(duplicateState.resultsLayoutState.displayedPlayerIndex));
					break;
				case TEAMTYPE:
					head.setText(getString(R.string.Pair) + ": "+tournament.getPairNickname(duplicateState.resultsLayoutState.displayedPlayerIndex));


					if (tournament.session.pivotTeamsParameter > 0 && tournament.session.hasStanzas()) {
						int tabley = duplicateState.resultsLayoutState.displayedPlayerIndex;
						if (tabley < tournament.session.numberOfTables)
							pairbraces = getString(R.string.xxxandpartner).replace("xxx", tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[0]) + " (" + getString(R.string.Pivotpair).toLowerCase(locale) + ")";
						else
							pairbraces = getString(R.string.Counterpivotpair);
						btv.setText(pairbraces);
					}
					else
					if (tournament != null && tournament.session != null && !tournament.session.boolAbbreviateAsFirstName)
						btv.setText(getEffectiveSurname(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[0])+" - "+getEffectiveSurname(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[1]));
					else
						btv.setText(getEffectiveFirstName(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[0])+" - "+getEffectiveFirstName(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[1]));
					break;
				default:
					head.setText(tournament.session.playingUnit.getFullName()+": "+tournament.getPairNickname(duplicateState.resultsLayoutState.displayedPlayerIndex));
					if (tournament != null && tournament.session != null && !tournament.session.boolAbbreviateAsFirstName)
						btv.setText(getEffectiveSurname(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[0])+" - "+getEffectiveSurname(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[1]));
					else
						btv.setText(getEffectiveFirstName(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[0])+" - "+getEffectiveFirstName(tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex).split(" & ")[1]));
					break;
			}

			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.wakeup(null);

					AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);

					ArrayList<String> nomex = new ArrayList<String>();

					switch (tournament.session.playingUnit) {
						case PAIRTYPE:
						case TEAMTYPE:
							for (int pair = 0; pair < tournament.session.numberOfPairs; pair++)
								if (!tournament.session.boolOddPair || pair != tournament.session.missingPair)
									nomex.add(activity.getString(R.string.Pair) + " " + tournament.session.getPairNickname(pair));
							builder1.setTitle(activity.getString(R.string.ScForPair));
							break;
						case INDIVIDUALTYPE:
							for (int player = 0; player < tournament.session.numberOfPersons; player++)
								if (tournament.session.oddPersonsCount == 0 || (player != tournament.session.missingPerson1 && player != tournament.session.missingPerson2 && player != tournament.session.missingPerson3))
									nomex.add(activity.getString(R.string.Player) + " " + tournament.session.getPlayerNickname(player));
							builder1.setTitle(activity.getString(R.string.ScForPlayer));
							break;
					}

					builder1.setAdapter(new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, nomex, ClearSpinnerAdapter.Mode.LISTMODE), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.wakeup(null);

							dialog.cancel();

							// map the list position back to the index, skipping the missing units
							int bosonical = which;
							if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE && tournament.session.boolOddPair && which >= tournament.session.missingPair)
								bosonical += 1;

							if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
								if (tournament.session.oddPersonsCount > 0)
									if (which >= tournament.session.missingPerson1)
										bosonical += 1;
								if (tournament.session.oddPersonsCount > 1)
									if (which >= tournament.session.missingPerson2)
										bosonical += 1;
								if (tournament.session.oddPersonsCount > 2)
									if (which >= tournament.session.missingPerson3)
										bosonical += 1;

							}

							if (duplicateState.resultsLayoutState.displayedPlayerIndex != bosonical)
								layoutResults(duplicateState.resultsLayoutState.displayedBoard, bosonical);

						}
					});

					builder1.create().show();

				}
			});


			TableLayout fablo = (TableLayout) findViewById(R.id.resultstable);
			fablo.setStretchAllColumns(false);
			fablo.setColumnStretchable(5, true);
			fablo.setColumnStretchable(6, true);


		fablo.removeAllViews();

			// header row
			TableRow newerow = WidgetFactory.newTableRow(this);

			String[] ziggurat = {"#", getString(R.string.Vulnerabilitynick), getString(R.string.Contractnick), getString(R.string.Declarernick),
			(brianBoolDisplayResultsRelative ? getString(R.string.Resultnick) : getString(R.string.Tricksabbrev)), getString(R.string.symplus)+"    "+getString(R.string.Score)+"    "+getString(R.string.symminus)};

			for (int dd = 0; dd < ziggurat.length; dd++) {
				TextView textbook = WidgetFactory.newTableTextView(this, ziggurat[dd]);
				textbook.setPadding(scaledPixels(6), scaledPixels(6), scaledPixels(6), scaledPixels(6));
				if (dd == 5) {
					TableRow.LayoutParams fat = ((TableRow.LayoutParams) textbook.getLayoutParams());
					fat.span = 2;
				}

				textbook.setId(idCounter++);
				newerow.addView(textbook);
			}


			Attachment atta = getAttachment(attachment, tournament);
			boolean boolAllowedToViewHandScores = duplicateState.boolDirectorMode || boolCheatMode || boolSpectator || atta == Attachment.ATTACHEDTOPLAYERS && duplicateState.resultsLayoutState.displayedPlayerIndex == brianId;
			boolean boolMayViewScoreTotals = tournament.session.boolAllPlayedResultsVisible || duplicateState.boolDirectorMode || boolCheatMode || boolSpectator;
			boolean boolCanDisplayScore = false;

			if (boolMayViewScoreTotals) {


				try {
					TextView fatty = null;
					tournament.updateScoreInfo();
					if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
						switch(TeamsScoringType.values()[tournament.scoringTypeOrdinal]) {
							case IMPSTYPE:
							case TOLLEMACHETYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.IMPs));
								break;
							case POINTABOARDMPZTYPE:
							case POINTABOARDTOZTYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.Pointsabbrev));
								break;
							case AGGREGATETYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.Pointsabbrev));
								break;
							default:
								break;
						}
					}
					else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) {
					switch(PairsScoringType.values()[tournament.scoringTypeOrdinal]) {
					case CROSSIMPSTYPE:
						fatty = WidgetFactory.newTableTextView(this, getString(R.string.IMPs));
						break;
					case BUTLERIMPSTYPE:
						fatty = WidgetFactory.newTableTextView(this, getString(R.string.IMPs));
						break;
					case AGGREGATETYPE:
						fatty = WidgetFactory.newTableTextView(this, getString(R.string.Pointsabbrev));
						break;
					case NEUBERGCORRECTEDMATCHPOINTSTYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.symperc));
								break;
							case UNCORRECTEDMATCHPOINTSTYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.symperc));
								break;
					default:
						break;
					}
					}
					else if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
					switch(IndividualScoringType.values()[tournament.scoringTypeOrdinal]) {
					case CROSSIMPSTYPE:
						fatty = WidgetFactory.newTableTextView(this, getString(R.string.IMPs));
						break;
					case BUTLERIMPSTYPE:
						fatty = WidgetFactory.newTableTextView(this, getString(R.string.IMPs));
						break;
					case AGGREGATETYPE:
						fatty = WidgetFactory.newTableTextView(this, getString(R.string.Pointsabbrev));
						break;
					case NEUBERGCORRECTEDMATCHPOINTSTYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.symperc));
								break;
							case UNCORRECTEDMATCHPOINTSTYPE:
								fatty = WidgetFactory.newTableTextView(this, getString(R.string.symperc));
								break;
					default:
						break;
					}
					}


					newerow.addView(fatty);
					boolCanDisplayScore = true;


				}
				catch(Exception Ex) {
					if (vibrator != null)
						vibrator.vibrate(300);
					Ex.printStackTrace();
				}

				if (tournament.scoreInfo == null)
					boolCanDisplayScore = false;
			}

			fablo.addView(newerow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


			fablo.addView(WidgetFactory.newDivider(this));


			if (boolAllowedToViewHandScores && !isRendaZa()) {
				((Button)findViewById(R.id.ressavebut)).setVisibility(View.VISIBLE);
			} else {
				((Button)findViewById(R.id.ressavebut)).setVisibility(View.GONE);
			}

			duplicateState.resultsLayoutState.scorecardState = new ScorecardState();


			duplicateState.resultsLayoutState.scorecardState.eventName = tournament.eventName;

			if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
				duplicateState.resultsLayoutState.scorecardState.myName = tournament.getPersonName(duplicateState.resultsLayoutState.displayedPlayerIndex).trim();
				duplicateState.resultsLayoutState.scorecardState.partnerName = getString(R.string.symdash);
			}
			else {
				String pairname2 = tournament.getPairName(duplicateState.resultsLayoutState.displayedPlayerIndex);
				duplicateState.resultsLayoutState.scorecardState.myName = pairname2.split("\\&")[0].trim();
				duplicateState.resultsLayoutState.scorecardState.partnerName = pairname2.split("\\&")[1].trim();
			}

			HandInfo[] handinfosForScorecard = tournament.getPlayInfosForPlayerIndexSortedByBoardNumber(duplicateState.resultsLayoutState.displayedPlayerIndex);

			duplicateState.resultsLayoutState.scorecardState.handInfos = new ArrayList<HandInfo>();
			duplicateState.resultsLayoutState.scorecardState.scorecardBoardCount = tournament.session.numberOfBoards;


			boolean boolSeries = false;
			int[] boardseries = null;

			boardseries = tournament.session.getSeriesForBoards();
			boolSeries = (boardseries != null);


			int linecount = 0;


			boolean anyunlikely = false;

			fablo.addView(WidgetFactory.newDivider(this, Color.WHITE));

			boolean boolWakenedHands = false;

			int ewposter = -1;

			TextView tn;
			TableRow handrow = null;	// this is for the hand information row
			int nextroundnumber = -1;
			for (int b = 0; b < duplicateState.resultsLayoutState.scorecardState.scorecardBoardCount; b++) {
				int boardnum = b;



				HandInfo inf = null;

				int fnum;
				// The hand infos are sorted by board number, so linecount only moves forward. A
				// board gets a hand info only when the next unused entry matches its serial number
				// (b plus boardOffset); every other board falls into the else branch.
				if (linecount < handinfosForScorecard.length && handinfosForScorecard[linecount].boardSerialNumber == b+tournament.session.boardOffset) {
					fnum = handinfosForScorecard[linecount].boardLabelNumber;
					inf = handinfosForScorecard[linecount];
					duplicateState.resultsLayoutState.scorecardState.handInfos.add(inf);
					int posterie = inf.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
					if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
						// For individuals, the pair number packs both seat holders as first*10000
						// + second. For example, 30007 means players 3 and 7, so the displayed
						// player sat North-South if they equal either part.
						handinfosForScorecard[linecount].wePlayedAxis = (duplicateState.resultsLayoutState.displayedPlayerIndex == posterie/10000 || duplicateState.resultsLayoutState.displayedPlayerIndex == posterie%10000 ? Axis.NORTHSOUTH : Axis.EASTWEST);
					}
					else {
						handinfosForScorecard[linecount].wePlayedAxis = (duplicateState.resultsLayoutState.displayedPlayerIndex == posterie ? Axis.NORTHSOUTH : Axis.EASTWEST);
					}
					linecount++;
					boolWakenedHands = true;
				}
				else {
					int myseries = -1;
					if (boolSeries && boardseries[boardnum] != -1) {
						myseries = boardseries[boardnum];
						// A board in a series is renumbered from that series' reset point. For
						// example, board index 12 in a series with resetAt 12 and resetTo 1 gets
						// fnum 1, and fnum then drives the vulnerability shown.
						fnum = boardnum + tournament.session.boardResetsTos[myseries] - tournament.session.boardResetsAts[myseries];
					}
					else
						fnum = boardnum;
				}





				boolean boolRoundBoundary;
				if (boolEventType) {
					// In a fixed-block event with bpr 3, boards 0, 3, 6 and so on start a round.
					boolRoundBoundary = (b % bpr == 0);
				} else {
					// A return of -1 means no round for this unit starts on this board.
					boolRoundBoundary = -1 != tournament.session.getRoundNumberWithFirstBoardAndPair(tournament.session.boardOffset+b, duplicateState.resultsLayoutState.displayedPlayerIndex);
				}

				if (boolRoundBoundary) {

					int[] round =  tournament.session.getRoundInfoWithFirstBoardAndPair(tournament.session.boardOffset+b, duplicateState.resultsLayoutState.displayedPlayerIndex);
					if (round != null) {





						String[] nomo;
						String disrupted;
						Axis disrupt;
						boolean boolRHO = false;
						if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
							Seat propelatit;
							// In an individual round, round[] holds four person indices in the
							// order North, South, East, West. nomo is filled with the two
							// opponents first and the partner last.
							if (round[0] == duplicateState.resultsLayoutState.displayedPlayerIndex) {
								propelatit = Seat.NORTH;
								nomo = new String[]{tournament.session.getPersonName(round[2]), tournament.session.getPersonName(round[3]), tournament.session.getPersonName(round[1])};
							}
							else if (round[1] == duplicateState.resultsLayoutState.displayedPlayerIndex) {
								propelatit = Seat.SOUTH;
								nomo = new String[]{tournament.session.getPersonName(round[2]), tournament.session.getPersonName(round[3]), tournament.session.getPersonName(round[0])};
							}
							else
								if (round[2] == duplicateState.resultsLayoutState.displayedPlayerIndex) {
									propelatit = Seat.EAST;
									nomo = new String[]{tournament.session.getPersonName(round[0]), tournament.session.getPersonName(round[1]), tournament.session.getPersonName(round[3])};
								}
								else {
									propelatit = Seat.WEST;
									nomo = new String[]{tournament.session.getPersonName(round[0]), tournament.session.getPersonName(round[1]), tournament.session.getPersonName(round[2])};
								}

							disrupted = propelatit.getAbbrev();
						} else {
							int stanztable = -1;
							// With pivot teams and stanzas, the table number is used to pick names
							// as seated in that round, and not the team's fixed pair names.
							if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.pivotTeamsParameter > 0 && tournament.session.hasStanzas()) {
								stanztable = tournament.session.getRoundNumberWithFirstBoardAndPair(tournament.session.boardOffset+b, duplicateState.resultsLayoutState.displayedPlayerIndex);
							}

							if (round[0] == duplicateState.resultsLayoutState.displayedPlayerIndex) {
								disrupt = Axis.NORTHSOUTH;

								if (stanztable != -1) {
									// Each pair name joined with " & " splits into two names, so
									// nomo ends up with four entries: the opponents first, then
									// our own pair. The pivot phrase below reads nomo[2] and
									// nomo[3] and relies on this order.
									nomo = (tournament.session.getPairNameInRound(stanztable, round[1]) + " & " + tournament.getPairNameInRound(stanztable, round[0])).split(" & ");
								}
								else {
									nomo = (tournament.getPairName(round[1]) + " & " + tournament.getPairName(round[0])).split(" & ");
								}


								// If the opponent is the sit-out pair, the round header row is
								// built but never added to the table.
								if (tournament.session.boolOddPair && round[1] == tournament.session.missingPair) {
									boolRHO = true;
								}
							}
							else {
								disrupt = Axis.EASTWEST;

								if (stanztable != -1) {
									nomo = (tournament.session.getPairNameInRound(stanztable, round[0]) + " & " + tournament.getPairNameInRound(stanztable, round[1])).split(" & ");
								}
								else {
									nomo = (tournament.getPairName(round[0]) + " & " + tournament.getPairName(round[1])).split(" & ");
								}
								if (tournament.session.boolOddPair && round[0] == tournament.session.missingPair) {
									boolRHO = true;
								}
							}
							disrupted = disrupt.getNickname();

						}

						String phrase = "";
						String spor;

						if (tournament != null && tournament.session != null && !tournament.session.boolAbbreviateAsFirstName) {
							for (int n = 0; n < nomo.length; n++) {
								nomo[n] = getEffectiveSurname(nomo[n]);
							}
							spor = "-";
						}							else
						{
							for (int n = 0; n < nomo.length; n++) {
								nomo[n] = getEffectiveFirstName(nomo[n]);
							}
							spor = getString(R.string.symamp);
						}

						if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
							phrase = String.format("%s %s %s %s %s %s %s", disrupted, getString(R.string.symplus), nomo[2], getString(R.string.vsdot), nomo[0], spor, nomo[1]);
						}
						else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.pivotTeamsParameter > 0 && tournament.session.hasStanzas()) {
							int tabley = duplicateState.resultsLayoutState.displayedPlayerIndex;
							if (tabley < tournament.session.numberOfTables)
								phrase = String.format("%s %s %s %s %s %s %s", disrupted, getString(R.string.symplus), nomo[3], getString(R.string.vsdot), nomo[0], spor, nomo[1]);
							else
								phrase = String.format("%s, %s %s %s %s %s %s %s", disrupted, nomo[2], spor, nomo[3], getString(R.string.vsdot), nomo[0], spor, nomo[1]);
						} else
							phrase = String.format("%s %s %s %s %s", disrupted, getString(R.string.vsdot), nomo[0], spor, nomo[1]);


						if (phrase.equals(""))
							handrow = null;
						else {
							// Alternate rows differ by 0x404040 (4210752) to make a grey stripe.
							// Color.BLACK plus that value sets the RGB channels and keeps the
							// alpha opaque.
							handrow = WidgetFactory.newTableRow(this, (Color.BLACK + (b % 2 == 1 ? 0 : 4210752)));

							if (!boolRHO) {
								tn = WidgetFactory.newTableTextView(this, phrase);
								// Style 3 is Typeface.BOLD_ITALIC, and gravity 17 is CENTER.
								tn.setTypeface(Typeface.DEFAULT, 3);
								tn.setTextColor(   Color.rgb(160, 160, 160));
								tn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(10));
								tn.setGravity(17);
								tn.setPadding(scaledPixels(6), 0, 0, 0);
								handrow.addView(tn);
								TableRow.LayoutParams ggg = ((TableRow.LayoutParams) tn.getLayoutParams());
								// Span 10 is wider than the column count, so the header text fills
								// the whole row.
								ggg.span = 10;

								fablo.addView(handrow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

								fablo.addView(WidgetFactory.newDivider(this));
							}

						}
					}
					else
						handrow = null;
				}

				TableRow row = WidgetFactory.newTableRow(this, Color.BLACK + (b%2 == 1 ? 0 : 4210752));

				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.wakeup(null);
						// The clicked row is mapped back to a board through the text of its first
						// cell, which holds the board name. That cell must stay first for this to
						// work.
						String nbname = ((TextView)(((TableRow) v).getChildAt(0))).getText().toString();
						int fixberg = tournament.getBoardIndexFromName(nbname);
						if (fixberg != -1) {
							duplicateState.resultsLayoutState.shown = ResultsLayoutState.Shown.BOARDS;
							layoutResults(fixberg - tournament.session.boardOffset, -1);
						}
					}
				});


				tn = WidgetFactory.newTableTextView(this, tournament.getBoardName(tournament.session.boardOffset+b));
				tn.setGravity(3);
				tn.setPadding(scaledPixels(10), 0, 0, 0);
				row.addView(tn);


				tn = WidgetFactory.newTableTextView(this, Vulnerability.getVulnerabilityForBoardNumber(fnum + tournament.session.boardOffset).getWhoIsVulnerableAbbrev());

				row.addView(tn);

				if (inf != null) {

					if (nextroundnumber == -1) {
						nextroundnumber = inf.roundNumber;

						if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
							// ewposter records the opponent's pair number from the first hand of
							// the round. It is used later to look up victory points for the round,
							// and is reset to -1 at each round boundary.
							ewposter = duplicateState.resultsLayoutState.displayedPlayerIndex != inf.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) ? inf.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) : inf.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
						}
					}

					boolean boolReveals = false;


					// Without full viewing rights, a result is shown only if the viewer's own
					// seating at nsew played it. When all played results are visible, it is also
					// shown if the viewer's units have already played the board or will never play
					// it.
					if (!boolAllowedToViewHandScores) {
						if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
							if (nsew[0] == inf.nsSerialNumberFromMovement && nsew[1] == inf.ewSerialNumberFromMovement) {
								boolReveals = true;
							}
							else {
								if (!tournament.session.boolAllPlayedResultsVisible)
									boolReveals = false;
								else {
									if (nsew[0] == -1 || nsew[1] == -1) {
										// When no seating is known, the round's sit-out pair
										// stands in for both sides of the check.
										int sitterpargarter = tournament.session.getSitOutPairInRound(currentRound);
										if (sitterpargarter != -1) {
											boolReveals = tournament.havePairsPlayedOrWillNeverPlayBoard(b, sitterpargarter, sitterpargarter);
										}
										else
											boolReveals = false;
									}
									else
										boolReveals = tournament.havePairsPlayedOrWillNeverPlayBoard(b, nsew[0], nsew[1]);
								}
							}
						}
						else {
							// The individual seat numbers are packed as in the NS/EW serials:
							// value/10000 is the first seat and value%10000 is the second.
							if (nsew[0] != inf.nsSerialNumberFromMovement/10000 || nsew[1] != inf.nsSerialNumberFromMovement%10000 || nsew[2] != inf.ewSerialNumberFromMovement/10000 || nsew[3] != inf.ewSerialNumberFromMovement%10000 ) {
								if (!tournament.session.boolAllPlayedResultsVisible)
									boolReveals = false;
								else if (!tournament.havePersonsPlayedOrWillNeverPlayBoard(inf.boardSerialNumber, nsew[0], nsew[1], nsew[2], nsew[3])) {
									boolReveals = false;
								} else
									boolReveals = true;
							}
							else
								boolReveals = true;
						}
					}
					else
						boolReveals = true;





					if (boolReveals) {


						if (duplicateState.boolDirectorMode && tournament.handAnalysisArray != null && tournament.handAnalysisArray.length > tournament.session.boardOffset+b && tournament.handAnalysisArray[tournament.session.boardOffset+b] != null) {
							boolean boolOffBeat = false;
							if (inf.contractLevel != ContractLevel.PASSEDOUTLEVEL) {
								String[][] yy = tournament.handAnalysisArray[tournament.session.boardOffset + b];
								if (yy != null) {
									try {

										// The analysis table is indexed by declarer seat and trump
										// suit and holds numeric strings. Entries that do not
										// parse as numbers are skipped, which leaves the row not
										// flagged.
										int nek = Integer.valueOf(yy[inf.declarerSeat.nsewOrdinal()][inf.trumpSuit.ordinal()]);
										if (tournament.boolHandAnalysisMakingContractsOnly) {
											// In making-only mode a result is tested only when the
											// analysis is not 1 or the trick count is 10 or more.
											if (nek != 1 || inf.absoluteOutcome.ordinal() >= 10) {
												boolOffBeat = inf.isResultUnlikelyGivenDeepFinesseTricks(nek);
											}
										} else
											boolOffBeat = inf.isResultUnlikelyGivenDeepFinesseTricks(nek);
									} catch (NumberFormatException yixd) {

									}
								}
							}

							if (boolOffBeat) {
								row.setBackgroundColor(getResources().getColor(R.color.evenUnlikelyTableRowBgColor));
								anyunlikely = true;
							} else
								row.setBackgroundColor(getResources().getColor(R.color.rootdarkest));

						}


						if (inf.contractLevel != null) {



							if (!inf.hasUniqueShowableContract()) {
								TextView c0 = WidgetFactory.newTableTextView(this, inf.getContractAndPenaltyString());
								c0.setSingleLine(true);
								TableRow.LayoutParams lp0 = (TableRow.LayoutParams) c0.getLayoutParams();
								lp0.span = 3;
								row.addView(c0);

								TextView c1 = WidgetFactory.newTableTextView(this, getString(R.string.symminus));
								c1.setSingleLine(true);
								TableRow.LayoutParams lp1 = (TableRow.LayoutParams) c1.getLayoutParams();
								lp1.span = 2;
								row.addView(c1);

							} else {

								int nsscore = 0;
								if (inf.isResultComplete()) {
									nsscore = (inf.wePlayedAxis == Axis.NORTHSOUTH ? inf.nsScore : -inf.nsScore);
								}

						// The five cells are contract, declarer, result, NS plus and NS minus. The
						// score is from our side's view, so only one of the last two cells holds a
						// number and the other is filled with blanks.
						String[] shitance = { (inf.isContractComplete() ? inf.getContractAndPenaltyString() : ""), (inf.declarerSeat == null ? "" : inf.declarerSeat.getAbbrev()), (inf.isResultComplete() ? (brianBoolDisplayResultsRelative ? inf.getRelativeOutcomeString() :""+inf.absoluteOutcome.ordinal()) : new String("")), (nsscore > 0 ? String.valueOf(nsscore) : new String("     ")), (nsscore < 0 ? String.valueOf(-nsscore) :  new String("     "))};


										// The header's score title spans two columns, and these
										// five cells plus the board and vulnerability cells line
										// up under it.
										for (int co = 0; co < 5; co++) {

							TextView c = WidgetFactory.newTableTextView(this, shitance[co]);

							if (co == 0 && inf.isContractComplete())
									c.setTextColor(inf.trumpSuit.getColor());
								row.addView(c);
											}

							}

						}


						if (boolCanDisplayScore && boolMayViewScoreTotals) {


							String mur = null;

							if (tournament.session.playingUnit != PlayingUnitType.TEAMTYPE) {
								if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) {


									DecimalFormat df2 = new DecimalFormat();
									df2.setRoundingMode(RoundingMode.HALF_UP);

									switch(PairsScoringType.values()[tournament.scoringTypeOrdinal]) {
										case UNCORRECTEDMATCHPOINTSTYPE:
										case NEUBERGCORRECTEDMATCHPOINTSTYPE:


											PairsTournamentScoreInfo scoreinf = (PairsTournamentScoreInfo)tournament.scoreInfo;
											float cp = scoreinf.getMatrix()[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
											float dp = 0f;
											df2.setMinimumFractionDigits(0);

											df2.setMaximumFractionDigits(0);


											if (scoreinf.splitTagBoardsForBoardsAndTags != null)
											{
												dp = scoreinf.denominatorsForAxesForSplitTagBoards[scoreinf.splitTagBoardsForBoardsAndTags[b][inf.splitTag]][inf.wePlayedAxis.ordinal()];
											}
											else {
												dp = scoreinf.denominatorsForAxesForBoards[b][inf.wePlayedAxis.ordinal()];
											}



											// -200001 marks a missing score. A zero denominator is
											// skipped to avoid dividing by zero. For example, cp 6
											// over dp 8 gives 75 percent.
											if (cp != -200001 && dp != 0) {
												float sarj = (cp * 100/dp);
												mur = df2.format(sarj);

												Log.i("CS", "CS:"+sarj+" CSS:"+mur);
												roundscoretotal += sarj;
												// roundavgcount counts matchpoint boards up, while
												// the IMP branches count it down. Only its absolute
												// value is tested before the round line is drawn,
												// and only the percentage line divides by it.
												roundavgcount ++;
											}
											break;
										case CROSSIMPSTYPE:
										case BUTLERIMPSTYPE:
											df2.setMinimumFractionDigits(0);
											df2.setMaximumFractionDigits(1);
											df2.setPositivePrefix("+");
											float imps = tournament.scoreInfo.getMatrix()[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
											if (imps != -200001) {
												mur = (imps == 0 ? (getString(R.string.symdash)) : df2.format(imps));
												roundscoretotal += imps;
												roundavgcount --;
											}
											break;
										case AGGREGATETYPE:
											df2.setMinimumFractionDigits(0);

											df2.setMaximumFractionDigits(0);
											roundscoretotal += tournament.scoreInfo.getMatrix()[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
											roundavgcount++;
											break;
										default:
											break;
									}
								} else if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {

									DecimalFormat df2 = new DecimalFormat();
									df2.setRoundingMode(RoundingMode.HALF_UP);

									switch(IndividualScoringType.values()[tournament.scoringTypeOrdinal]) {
										case UNCORRECTEDMATCHPOINTSTYPE:
										case NEUBERGCORRECTEDMATCHPOINTSTYPE:


											IndividualTournamentScoreInfo scoreinf = (IndividualTournamentScoreInfo)tournament.scoreInfo;
											float cp = scoreinf.getMatrix()[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
											float dp = 0f;
											df2.setMinimumFractionDigits(0);

											df2.setMaximumFractionDigits(0);


											if (scoreinf.splitTagBoardsForBoardsAndTags != null)
											{
												dp = scoreinf.denominatorsForAxesForSplitTagBoards[scoreinf.splitTagBoardsForBoardsAndTags[b][inf.splitTag]][inf.wePlayedAxis.ordinal()];
											}
											else {
												dp = scoreinf.denominatorsForAxesForBoards[b][inf.wePlayedAxis.ordinal()];
											}



											if (cp != -200001 && dp != 0) {
												float sarj = (cp * 100/dp);
												mur = df2.format(sarj);

												roundscoretotal += sarj;
												roundavgcount ++;
											}
											break;
										case CROSSIMPSTYPE:
										case BUTLERIMPSTYPE:
											df2.setMinimumFractionDigits(0);
											df2.setMaximumFractionDigits(1);
											df2.setPositivePrefix("+");
											float imps = tournament.scoreInfo.getMatrix()[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
											if (imps != -200001) {
												mur = (imps == 0 ? (getString(R.string.symdash)) : df2.format(imps));
												roundscoretotal += imps;
												roundavgcount --;
											}
											break;
										case AGGREGATETYPE:
											df2.setMinimumFractionDigits(0);

											df2.setMaximumFractionDigits(0);
											roundscoretotal += tournament.scoreInfo.getMatrix()[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
											roundavgcount++;
											break;
										default:
											break;
									}
								}


							}
							else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {


								float vijayOdds = -200001;
								if (tournament.scoringTypeOrdinal == TeamsScoringType.TOLLEMACHETYPE.ordinal()) {
									// With Tollemache scoring the per-pair board score is used
									// first, and it falls back to the per-axis increment when that
									// score is missing.
									vijayOdds = ((TeamsTournamentScoreInfo) tournament.scoreInfo).pairScoresForBoards[b][duplicateState.resultsLayoutState.displayedPlayerIndex];
								}

								if (vijayOdds == -200001)
									vijayOdds = inf.getScoreIncrementForAxisUsingScoringType(TeamsScoringType.values()[tournament.scoringTypeOrdinal], inf.wePlayedAxis);


								if (vijayOdds != -200001) {
									mur = inf.getTeamsScoreStringVersusCounterScoreForAxisUsingScoringTypeWithHint(TeamsScoringType.values()[tournament.scoringTypeOrdinal], inf.wePlayedAxis, vijayOdds);
									roundscoretotal += vijayOdds;
									roundavgcount--;

								}
							}



							if (mur != null && !mur.equals("")) {

								TextView kt = WidgetFactory.newTableTextView(this, mur + " ");
								kt.setBackgroundColor(Color.BLACK + (b % 2 == 1 ? 0x40 : 0x4040));


								row.addView(kt);
							}
						}



					} else {


						TextView til = WidgetFactory.newTableTextView(this, getString(R.string.Accessdenied));
						til.setSingleLine(true);
						TableRow.LayoutParams lp0 = (TableRow.LayoutParams) til.getLayoutParams();
						lp0.span = 3;
						row.addView(til);

						TextView c4 = WidgetFactory.newTableTextView(this, getString(R.string.symminus));
						c4.setSingleLine(true);
						TableRow.LayoutParams lp4 = (TableRow.LayoutParams) c4.getLayoutParams();
						lp4.span = 2;
						row.addView(c4);

						row.setBackgroundColor(Color.BLACK + (b%2 == 1 ? 0x400000 : 0x602020));

					}


				}

				fablo.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));




				boolean boolPastBoundary;
				if (boolEventType) {
					boolPastBoundary = (b + 1) % bpr == 0;
				}
				else {
					boolPastBoundary = -1 != tournament.session.getRoundNumberWithLastBoardAndPair(tournament.session.boardOffset+b, duplicateState.resultsLayoutState.displayedPlayerIndex);
				}

				if (boolPastBoundary) {
					if (!boolWakenedHands && handrow != null)
						handrow.setVisibility(View.GONE);

					fablo.addView(WidgetFactory.newDivider(this, Color.WHITE));


					if (boolCanDisplayScore && boolMayViewScoreTotals) {

						// A round summary is drawn only if at least one board in the round added
						// to the running totals.
						if (java.lang.Math.abs(roundavgcount) > 0.5) {


							TableRow trow = WidgetFactory.newTableRow(this);
							trow.setBackgroundColor(isIbex() ? Color.BLACK : getResources().getColor(R.color.splashbg1));

							DecimalFormat df = new DecimalFormat();
							df.setRoundingMode(RoundingMode.HALF_UP);
							df.setMinimumFractionDigits(0);
							df.setMaximumFractionDigits(1);

							DecimalFormat df2 = new DecimalFormat();
							df2.setRoundingMode(RoundingMode.HALF_UP);
							df2.setMinimumFractionDigits(0);
							df2.setMaximumFractionDigits(1);


							DecimalFormat df9 = new DecimalFormat();
							df9.setRoundingMode(RoundingMode.HALF_UP);
							df9.setMinimumFractionDigits(2);
							df9.setMaximumFractionDigits(2);


							if ((tournament.session.playingUnit == PlayingUnitType.TEAMTYPE &&
									(TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.IMPSTYPE || TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.TOLLEMACHETYPE)) || (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE && (PairsScoringType.values()[tournament.scoringTypeOrdinal] == PairsScoringType.BUTLERIMPSTYPE || PairsScoringType.values()[tournament.scoringTypeOrdinal] == PairsScoringType.CROSSIMPSTYPE)) ) {

								df.setPositivePrefix(getString(R.string.symplus));

								String cx = null;
								if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.isCompatibleWithVictoryPoints()) {

									if (tournament.session.victoryPointScaleParameter >= 0 && ewposter != -1) {

										// Team indices are reduced modulo numberOfTables, so both
										// pairs of a team map to the same team. For example, with
										// 6 tables, pairs 2 and 8 are both team 2.
										int cxi = duplicateState.resultsLayoutState.displayedPlayerIndex % tournament.session.numberOfTables;
										int nineant = ewposter % tournament.session.numberOfTables;

										float cx1 = -200001;
										float cx2 = -200001;
										boolean wereRounds = false;
										if (inf != null && inf.oppositeInfo != null) {
											wereRounds = true;
											int lrn = inf.roundNumber;
											int lrn2 = inf.oppositeInfo.roundNumber;
											// The earlier of the two matching rounds is used to
											// look up the team match victory points.
											if (lrn < lrn2)
												lrn2 = lrn;
											cx1 = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getVpsForUnitVsUnitInRound(lrn2, cxi, nineant);
											cx2 = ((TeamsTournamentScoreInfo) tournament.scoreInfo).getVpsForUnitVsUnitInRound(lrn2, nineant, cxi);
										}
										else
											wereRounds = false;

										boolean boolAnyGoodVps = wereRounds && cx1 != -200001 && cx2 != -200001;

										if (tournament.session.victoryPointScaleParameter == VictoryPointScale.WBFDECIMALSCALE.ordinal()) {

											cx = getString(R.string.Result)+":        " + (boolAnyGoodVps ? ""+df9.format(cx1) + " - " + df9.format(cx2) + "    ("+df.format(roundscoretotal)+")" : "");
										}
										else {
											cx = getString(R.string.Result)+":        " + (boolAnyGoodVps ? ""+df2.format(cx1) + " - " + df2.format(cx2) +  "    ("+df.format(roundscoretotal)+")" : "");
										}

									}

								}

								if (cx == null) {


									cx = getString(R.string.RoundIMPs)+":        " + df.format(roundscoretotal);
								}

								tn = WidgetFactory.newTableTextView(this, cx);
							}
							else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && (TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.POINTABOARDMPZTYPE || TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.POINTABOARDTOZTYPE) ) {
								String cx;
								if (TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.POINTABOARDMPZTYPE)
									df.setPositivePrefix(getString(R.string.symplus));
								cx = getString(R.string.Roundpoints)+":        " + df.format(roundscoretotal);
								tn = WidgetFactory.newTableTextView(this, cx);


							}
							else if ((tournament.session.playingUnit == PlayingUnitType.TEAMTYPE &&
									TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.AGGREGATETYPE) ||
									(tournament.session.playingUnit == PlayingUnitType.PAIRTYPE &&
											PairsScoringType.values()[tournament.scoringTypeOrdinal] == PairsScoringType.AGGREGATETYPE) ||
									(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE &&
											IndividualScoringType.values()[tournament.scoringTypeOrdinal] == IndividualScoringType.AGGREGATETYPE) ) {
								df.setPositivePrefix(getString(R.string.symplus));

								String cx;
								cx = getString(R.string.Roundaggregate)+":        " + df.format(roundscoretotal);
								tn = WidgetFactory.newTableTextView(this, cx);
							} else {


								String cx = "";
								df.setPositivePrefix("");
								if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE && tournament.session.isCompatibleWithVictoryPoints()) {

									if (tournament.session.victoryPointScaleParameter >= 0 && ewposter != -1) {

										int cxi = duplicateState.resultsLayoutState.displayedPlayerIndex;
										int nineant = ewposter;

										float cx1 = -200001;
										float cx2 = -200001;
										boolean wereRounds = false;
										if (inf != null) {
											wereRounds = true;
											int lrn = inf.roundNumber;
											int lrn2 = inf.roundNumber;
											cx1 = ((PairsTournamentScoreInfo) tournament.scoreInfo).getVpsForUnitVsUnitInRound(lrn, cxi, nineant);
											cx2 = ((PairsTournamentScoreInfo) tournament.scoreInfo).getVpsForUnitVsUnitInRound(lrn2, nineant, cxi);
										}
										else
											wereRounds = false;

										boolean boolAnyGoodVps = wereRounds && cx1 != -200001 && cx2 != -200001;

										if (boolAnyGoodVps) {
											if (tournament.session.victoryPointScaleParameter == VictoryPointScale.WBFDECIMALSCALE.ordinal()) {

												cx = getString(R.string.Result)+":        " + df9.format(cx1) + " - " + df9.format(cx2) + "    ("+df.format(roundscoretotal/roundavgcount)+getString(R.string.symperc)+")";
											}
											else {
												cx = getString(R.string.Result)+":        " + df2.format(cx1) + " - " + df2.format(cx2) +  "    ("+df.format(roundscoretotal/roundavgcount)+getString(R.string.symperc)+")";
											}
										}

									}

								}

								if (cx.equals("")) {
									// This average divides by roundavgcount. That count is nonzero
									// here because the guard above already checked it.
									cx = getString(R.string.Roundavg)+":        " + df.format(roundscoretotal/roundavgcount)+getString(R.string.symperc);
								}

								tn = WidgetFactory.newTableTextView(this, cx);
							}

							// The per-round totals are reset only after a summary row is drawn. If
							// no row is drawn, they carry over into the next round.
							totalscoretotal += roundscoretotal;
							roundscoretotal = 0f;
							roundavgcount = 0f;

							tn.setTypeface(Typeface.DEFAULT_BOLD);
							TableRow.LayoutParams lp0 = (TableRow.LayoutParams) tn.getLayoutParams();
							lp0.span = 6;
							trow.addView(tn);
							fablo.addView(trow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


							fablo.addView(WidgetFactory.newDivider(this, Color.WHITE));


							ewposter = -1;
							boolWakenedHands = false;
							nextroundnumber = -1;
						}



					}

				}
				else
					fablo.addView(WidgetFactory.newDivider(this));



			}


		if (boolCanDisplayScore && boolMayViewScoreTotals) {

		String neufakler = null;

			DecimalFormat df = new DecimalFormat();
			df.setRoundingMode(RoundingMode.HALF_UP);

			if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
		// For teams, getScores is indexed by team. That is the unit index modulo half of
		// numberOfPairs.
		if (tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex % (tournament.session.numberOfPairs/2)] != -200001) {
					df.setPositivePrefix("");

					switch(TeamsScoringType.values()[tournament.scoringTypeOrdinal]) {
						case TOLLEMACHETYPE:
						case IMPSTYPE:
							df.setMinimumFractionDigits(0);
							df.setMaximumFractionDigits(2);
							if (TeamsScoringType.values()[tournament.scoringTypeOrdinal] == TeamsScoringType.IMPSTYPE && tournament.session.isCompatibleWithVictoryPoints() && tournament.session.victoryPointScaleParameter >= 0) {
								neufakler = getString(R.string.TotalVPs)+":        " + df.format(((TeamsTournamentScoreInfo)tournament.scoreInfo).vpsFromImpsForTeams[duplicateState.resultsLayoutState.displayedPlayerIndex % tournament.session.numberOfTables]);
							}
							else {
								df.setPositivePrefix(getString(R.string.symplus));
								df.setMinimumFractionDigits(0);
								df.setMaximumFractionDigits(2);
								neufakler = getString(R.string.TotalIMPs)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex % (tournament.session.numberOfPairs/2)]);
							}

							break;
						case AGGREGATETYPE:
							df.setPositivePrefix(getString(R.string.symplus));
							df.setMinimumFractionDigits(0);
							df.setMaximumFractionDigits(2);
							neufakler = getString(R.string.Finalscore)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex % (tournament.session.numberOfPairs/2)]);
							break;
						case POINTABOARDMPZTYPE:
							// The + prefix applies only to MPZ scoring, which then falls through
							// to share the format with TOZ.
							df.setPositivePrefix(getString(R.string.symplus));
						case POINTABOARDTOZTYPE:
							df.setMinimumFractionDigits(0);
							df.setMaximumFractionDigits(2);
							neufakler = getString(R.string.Finalscore)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex % (tournament.session.numberOfPairs/2)]);
							break;
						default:
							break;
					}
				}
			}
		else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) {
				if (tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex] != -200001) {

					df.setMinimumFractionDigits(0);
					df.setMaximumFractionDigits(1);
					switch(PairsScoringType.values()[tournament.scoringTypeOrdinal]) {
						case CROSSIMPSTYPE:
						case BUTLERIMPSTYPE:
							df.setPositivePrefix(getString(R.string.symplus));

							neufakler = getString(R.string.TotalIMPs)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]);
							break;
						case NEUBERGCORRECTEDMATCHPOINTSTYPE:
							df.setPositivePrefix("");
							neufakler = getString(R.string.Finalscore)+":     " +df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]) + getString(R.string.symperc);
							break;
						case UNCORRECTEDMATCHPOINTSTYPE:
							df.setPositivePrefix("");
							neufakler = getString(R.string.Finalscore)+":     " +  df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]) + getString(R.string.symperc);
							break;
						case AGGREGATETYPE:
							df.setPositivePrefix(getString(R.string.symplus));
							df.setMinimumFractionDigits(0);
							df.setMaximumFractionDigits(2);
							neufakler = getString(R.string.Finalscore)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]);
							break;
						default:
							break;
					}
				}
			}
		else if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
				if (tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex] != -200001) {

					df.setMinimumFractionDigits(0);
					df.setMaximumFractionDigits(1);
					switch(IndividualScoringType.values()[tournament.scoringTypeOrdinal]) {
						case CROSSIMPSTYPE:
						case BUTLERIMPSTYPE:
							df.setPositivePrefix(getString(R.string.symplus));

							neufakler = getString(R.string.TotalIMPs)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]);
							break;
						case NEUBERGCORRECTEDMATCHPOINTSTYPE:
							df.setPositivePrefix("");
							neufakler = getString(R.string.Finalscore)+":     " +df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]) + getString(R.string.symperc);
							break;
						case UNCORRECTEDMATCHPOINTSTYPE:
							df.setPositivePrefix("");
							neufakler = getString(R.string.Finalscore)+":     " +  df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]) + getString(R.string.symperc);
							break;
						case AGGREGATETYPE:
							df.setPositivePrefix(getString(R.string.symplus));
							df.setMinimumFractionDigits(0);
							df.setMaximumFractionDigits(2);
							neufakler = getString(R.string.Finalscore)+":        " + df.format(tournament.scoreInfo.getScores()[duplicateState.resultsLayoutState.displayedPlayerIndex]);
							break;
						default:
							break;
					}
				}
			}
		if (neufakler != null) {

				tn = WidgetFactory.newTableTextView(this, neufakler);

					fablo.addView(WidgetFactory.newDivider(this, Color.WHITE));
					fablo.addView(WidgetFactory.newDivider(this, Color.WHITE));

				TableRow trow = WidgetFactory.newTableRow(this);
				trow.setBackgroundColor(getResources().getColor(R.color.splashbg1));
				tn.setTypeface(Typeface.DEFAULT_BOLD);
				TableRow.LayoutParams lp0 = (TableRow.LayoutParams) tn.getLayoutParams();
				lp0.span = 8;
				trow.addView(tn);
					fablo.addView(trow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


			}
		}

		// In director mode the header row turns red if any board's result was flagged as unlikely.
		if (newerow != null && duplicateState.boolDirectorMode)
			newerow.setBackgroundColor(getResources().getColor(anyunlikely ? R.color.rootred : R.color.rootdarkest));

	}

	public HandInfo deviceResultHandInfo;


	public DuplicateState duplicateState;

	public int[] nsew;

	public static BrianActivity activity;
	public static Vibrator vibrator;
	public static Locale locale;


	public ScorecardState scorecardState;

	public int currentRound;
	public boolean brianBoolDisplayResultsRelative;

	public int brianId;

	public Boolean boolSpectator;
	public Boolean boolCheatMode;
	public Tournament tournament;
	public Attachment attachment;
	/**
	 * Generated view ids start at this base so they stay clear of resource ids, and the counter
	 * only ever increases.
	 */
	static int idCounter = 0x6000000;
}
