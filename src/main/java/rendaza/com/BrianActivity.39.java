package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.SerialEntryLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.ModeStates.RubberState;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

/**
 * Main screen activity for entering hand results. It also acts as the gesture listener and the
 * BrianLayout delegate, and keeps static handles to itself and the locale so that nested listeners
 * can reach them.
 */
public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

	public static BrianActivity activity;
	public static Locale locale;
	public Stack<Integer> layoutStack;
	public boolean brianBoolDisplayResultsRelative = false;
	public boolean brianBoolDisplayMakingAsTick = false;
	public boolean brianSerialEntryAllTravellersInSpinner = false;

	public Boolean[] boolBoardsPlayedInCurrentRound;
	public int[] boardsInCurrentRound;
	public int currentRound, currentBoard, currentTable;

	public Button[] levelButs, suitButs, nsewButs, penaltyButs;

	public Attachment attachment;
	public Tournament tournament;
	public ModeState modeState;
	public DuplicateState duplicateState;
	public RubberState rubberState;
	public ChicagoState chicagoState;
	public HandInfo currentHandInfo, shownHandInfo;

	public SerialEntryLayoutState serialEntryLayoutState;

    public boolean boolNotPlayedButton = false;
    public boolean boolWestMidlandsVerificationQueued = false;

	/**
	 * Rebuilds every control on the current layout from the shown hand. Many views exist only on
	 * some layouts, which is why most lookups are null-checked before use. The method reads
	 * layoutStack's top, so layoutStack must be non-empty. Board dialogs call it again after
	 * changing currentBoard or the serial index.
	 */
	public void updateViewFromHandInfo(){
		adaptSuitButs(R.id.clbut, R.id.dibut, R.id.hebut, R.id.spbut);
		int o = getResources().getConfiguration().orientation;
		initializeButs(); //restore subtitles etc.
		View mainwmidleadbutslayout = findViewById(R.id.mainwmidleadbutslayout);
		View mainwmidleadbut = findViewById(R.id.mainwmidleadbut);
		View scoretv = findViewById(R.id.scoretv);
		View contracttv = findViewById(R.id.contracttv);
		View ptb= findViewById(R.id.plustrbut);
		View mtb= findViewById(R.id.minustrbut);
		Button ttb= (Button)findViewById(R.id.ticktrbut);
		View hon= findViewById(R.id.honoursbut);
		View pmButsLayout = findViewById(R.id.pmbutslayout);
		View mainnplbut = findViewById(R.id.mainnplbut);
		View semprevbut = findViewById(R.id.semprevbut);
		View semnextbut = findViewById(R.id.semnextbut);
		View llsrel = findViewById(R.id.semrootrellay);
		Button mainnrbut = (Button)findViewById(R.id.mainnrbut);
		LinearLayout ladl = (LinearLayout)findViewById(R.id.resladlinlay);
		Button resleadbut = (Button)findViewById(R.id.resleadbut);
		Button resauctbut = (Button)findViewById(R.id.resauctbut);
		Button resdealbut = (Button)findViewById(R.id.resdealbut);
		Button mainnotesbut = (Button)findViewById(R.id.mainnotesbut);
		if (ttb!=null) ttb.setText(brianBoolDisplayMakingAsTick?R.string.symtick:R.string.symeq);
		TextView semboardtv = (TextView)findViewById(R.id.semboardtv);
		TextView sempairstv = (TextView)findViewById(R.id.sempairstv);
		Button semclearadjbut = (Button)findViewById(R.id.semclearadjbut);
		Button semsendbut = (Button)findViewById(R.id.semsendbut);
		// Clearing the reference makes every later not-played handling skip this button while the
		// feature is off.
		if (!boolNotPlayedButton && mainnplbut != null) { mainnplbut.setVisibility(View.INVISIBLE); mainnplbut = null; } //hide the not played button unless it is enabled
		View incView = findViewById(R.id.inc); if (incView == null) incView = findViewById(R.id.inc_land);
		int i;
		// Clear every selection first. The loops further down then select only the buttons that
		// match the shown hand.
		for (i = 0; i < levelButs.length; ++i) levelButs[i].setSelected(false);
		for (i = 0; i < suitButs.length; ++i) suitButs[i].setSelected(false);
		for (i = 0; i < nsewButs.length; ++i) nsewButs[i].setSelected(false);
		for (i = 0; i < penaltyButs.length; ++i) penaltyButs[i].setSelected(false);
		// In serial entry the shown hand comes from the serial entry state and replaces
		// currentHandInfo. A clear hand with a legal auction is filled in from that auction before
		// anything below reads its contract.
		if (layoutStack.lastElement() == R.layout.serialentrymain) {
			shownHandInfo = serialEntryLayoutState.getHandInfo();
			currentHandInfo = shownHandInfo;
			if (currentHandInfo.isClear() && currentHandInfo.auction != null && currentHandInfo.auction.isLegal()) {
				currentHandInfo.populateFromAuction();
			}
		}
		else shownHandInfo = currentHandInfo;

		// In duplicate mode the lead/auction/deal row is laid out only when the session records at
		// least one of them.
		if (tournament == null || modeState.mode != MajorMode.DUPLICATEMODE) layoutLadLinLay();
		else if (shownHandInfo != null) {
			if (tournament.session.boolRecordLead || tournament.session.boolRecordAuction || tournament.session.boolRecordHands) {
				layoutLadLinLay();
			}
			if (mainnotesbut != null) {
				mainnotesbut.setVisibility(tournament.session.boolRecordNotes?View.VISIBLE:View.GONE);
			}
		}

        if (Customisation.WMIDLEADCUSTOMISATION.isActive()) {
            if (ladl != null) ladl.setVisibility(View.GONE);
            if (mainwmidleadbutslayout != null) {
                mainwmidleadbutslayout.setVisibility(View.VISIBLE);
                if (mainwmidleadbut != null) {
                    LinearLayout ll = (LinearLayout) mainwmidleadbutslayout; Button mainwmidleadbutbu = (Button) mainwmidleadbut;
                    mainwmidleadbutbu.setEnabled(true);
                    // The lead button is hidden until a real contract is in place, since a
                    // passed-out hand has no opening lead.
                    mainwmidleadbutbu.setVisibility(shownHandInfo.isContractComplete() && shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL ?View.VISIBLE:View.INVISIBLE);
                    if (scoretv != null && contracttv != null) {
                        RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) scoretv.getLayoutParams();
                        r.bottomMargin = 12;
                        scoretv.setLayoutParams(r);
                        r = (RelativeLayout.LayoutParams) contracttv.getLayoutParams();
                        r.bottomMargin = 8;
                        contracttv.setLayoutParams(r);
                    }
                    if (shownHandInfo != null && shownHandInfo.hasValidLeadOrPassedOut()) {
                        mainwmidleadbutbu.setText(getString(R.string.Lead) + (shownHandInfo.isContractComplete() && shownHandInfo.contractLevel!= ContractLevel.PASSEDOUTLEVEL ? (": " + shownHandInfo.ledCard.getAbbrev()) : ""));
                    }
                }
            }
        } else {
            if (mainwmidleadbutslayout != null) mainwmidleadbutslayout.setVisibility(View.GONE);
        }

		if (layoutStack.lastElement() == R.layout.serialentrymain) {
			TournamentSummary ts = tournament.getSummary();
			TextView semcountertv = (TextView)findViewById(R.id.semcountertv);
			Button semsendbutton = (Button)findViewById(R.id.semsendbut);
			if (ts.playedBoards != ts.totalBoards) {
				semcountertv.setTextColor(getResources().getColor(R.color.incompletecol));
				semcountertv.setBackgroundColor(getResources().getColor(R.color.nicebeige));
			}
			else {
				semcountertv.setTextColor(getResources().getColor(R.color.completecol));
				semcountertv.setBackgroundColor(getResources().getColor(R.color.rootred));
			}
			semcountertv.setText(ts.playedBoards + "/" + ts.totalBoards);
			if (llsrel != null) {
				// A red background marks the first traveller of a new board, meaning the first
				// entry or a board number different from the previous entry. Later travellers of
				// the same board alternate between two colours by index parity.
				if (serialEntryLayoutState.currentIndex == 0 || serialEntryLayoutState.handInfos.get(serialEntryLayoutState.currentIndex - 1).boardSerialNumber != shownHandInfo.boardSerialNumber){
					llsrel.setBackgroundColor(getResources().getColor(R.color.rootred));
				}
				else {
					if (serialEntryLayoutState.currentIndex%2==0) llsrel.setBackgroundColor(getResources().getColor(R.color.nonnewboardcol));
					else llsrel.setBackgroundColor(getResources().getColor(R.color.nonnewboard2col));
				}
			}
		}
		TextView mainboardtv = (TextView)findViewById(R.id.mainboardtv);
		TextView mainboardplayedtv = (TextView)findViewById(R.id.mainboardplayedtv);
		TextView contracttextview = (TextView)findViewById(R.id.contracttv);
		TextView scoretextview = (TextView)findViewById(R.id.scoretv);
		TextView mainenterscoretv = (TextView)findViewById(R.id.mainenterscoretv);
		TextView mainenterrestv = (TextView)findViewById(R.id.mainenterrestv);
		if (mainenterscoretv != null) { //more subtitles
			mainenterscoretv.setText("");
		}
		if (mainenterrestv != null) {
			mainenterrestv.setText(getString(R.string.Enterresult) + ":");
		}
		TextView adjexpboardtv = (TextView)findViewById(R.id.adjexpbdtv);
		Button clearBut = (Button)findViewById(R.id.clearbut);
		Button dupCancelBut = (Button)findViewById(R.id.dupcancelbut);

		// A board already played in this round is shown read-only with its stored result. Editing
		// and clearing are disabled.
		if (mainboardtv != null && boolBoardsPlayedInCurrentRound[currentBoard]) {
			if (resleadbut!= null) resleadbut.setEnabled(false);
			if (resauctbut!= null) resauctbut.setEnabled(false);
			if (resdealbut!= null) resdealbut.setEnabled(false);
			// tournament.handInfos is indexed by round, table and board. The board index is taken
			// relative to session.boardOffset, so a board serial of offset + 2 reads slot 2.
			shownHandInfo = tournament.handInfos[currentRound][currentTable][boardsInCurrentRound[currentBoard] - tournament.session.boardOffset];
			if (clearBut != null) clearBut.setEnabled(false);
			// With no adjustment on either side the stored contract and score are shown. If an
			// adjustment exists, its text is shown instead, but only when the session makes
			// adjustments visible to players.
			if (shownHandInfo.nsAdjustment == null && shownHandInfo.ewAdjustment == null) {
				if (dupCancelBut != null) dupCancelBut.setVisibility(View.VISIBLE);
				contracttextview.setVisibility(View.VISIBLE);
				contracttextview.setTextColor(getResources().getColor(R.color.confirmedcontractcolor));
				if (shownHandInfo.isResultComplete()) {
					scoretextview.setVisibility(View.VISIBLE);
					scoretextview.setTextColor(getResources().getColor(R.color.confirmedcontractcolor));
				}
				if (mainboardplayedtv != null) {
					mainboardplayedtv.setText(R.string.Boardplayed);
					mainboardplayedtv.setVisibility(View.VISIBLE);
				}
				if (adjexpboardtv != null) {
					adjexpboardtv.setVisibility(View.GONE);
				}
				if (mainnplbut!= null) {
					mainnplbut.setVisibility(View.VISIBLE);
					// A long press opens the quick adjustment entry when the session enables it.
					// The true flag is used for a played board here and false in the unplayed
					// branch below. Returning false leaves the long press unconsumed.
					mainnplbut.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							try {
								activity.wakeup(null);
								if (tournament != null && tournament.session != null && tournament.session.boolQuickAdjustmentButtonEnabled)
									mainQaButClickHandler(null, true);
							}
							catch (Exception e) {
								showMessage(R.string.Warning, e.getMessage());
							}
							return false;
						}});
				}
			}
			else {
				if (mainnplbut != null) mainnplbut.setVisibility(View.INVISIBLE);
				if (dupCancelBut != null) dupCancelBut.setVisibility(View.GONE);
				contracttextview.setVisibility(View.GONE);
				scoretextview.setVisibility(View.GONE);
				if (mainboardplayedtv != null) {
					mainboardplayedtv.setText(R.string.Adjusted);
					mainboardplayedtv.setVisibility(View.VISIBLE);
				}
				if (adjexpboardtv != null) {
                    if (tournament != null && tournament.session != null && tournament.session.boolAdjustmentsVisibleToPlayers) {try {
                        adjexpboardtv.setText(shownHandInfo.getAdjustmentText());
                    }
					catch (Exception e) {
                        e.printStackTrace();}
                    }
					adjexpboardtv.setVisibility(View.VISIBLE);
				}
			}
			incView.setVisibility(View.GONE);
			if (pmButsLayout != null) pmButsLayout.setVisibility(View.INVISIBLE);
			if (mainenterrestv != null) mainenterrestv.setVisibility(View.INVISIBLE);
		}
		else {
			if (resleadbut != null) resleadbut.setEnabled(true);
			if (resauctbut != null) resauctbut.setEnabled(true);
			if (resdealbut != null) resdealbut.setEnabled(true);
			if (semboardtv != null) semboardtv.setText(getString(R.string.Board) + " " + tournament.getBoardName(shownHandInfo.boardSerialNumber));
			if (sempairstv != null) sempairstv.setText(tournament.getPairNickname(shownHandInfo.nsSerialNumberFromMovement) + " " + getString(R.string.vsdot) + " " + tournament.getPairNickname(shownHandInfo.ewSerialNumberFromMovement));
			if (semclearadjbut != null) {
				if (shownHandInfo.isContractComplete()) { semclearadjbut.setText(R.string.Adjust); } else {
					if (shownHandInfo.isClear() && serialEntryLayoutState.lastCompleteHandInfo != null) {
						semclearadjbut.setText(R.string.Repeat);
					}
					else semclearadjbut.setText(R.string.Clear);
				}
			}
			if (clearBut !=null) clearBut.setEnabled(true);
			if (mainnplbut != null) {
				// The not-played button is offered only while nothing about the contract has been
				// entered yet.
				mainnplbut.setVisibility(shownHandInfo.contractLevel == null && shownHandInfo.trumpSuit == null && shownHandInfo.declarerSeat == null && (shownHandInfo.penalty == null || shownHandInfo.penalty == Penalty.NOPENALTY)?View.VISIBLE:View.INVISIBLE);
				mainnplbut.setOnLongClickListener(new View.OnLongClickListener() { //long touch on not played button to enter other adjustments than not played
					@Override
					public boolean onLongClick(View v) {
						try {
							activity.wakeup(null);
							if (tournament != null && tournament.session != null && tournament.session.boolQuickAdjustmentButtonEnabled)
								mainQaButClickHandler(null, false);
						}
						catch (Exception e) {
							showMessage(R.string.Warning, e.getMessage());
						}
						return false;
					}});
			}
			contracttextview.setVisibility(View.VISIBLE);
			scoretextview.setVisibility(View.VISIBLE);
			// These re-lookups return the same views as the earlier lookups.
			contracttextview = (TextView)findViewById(R.id.contracttv);
			contracttextview.setTextColor(getResources().getColor(R.color.unconfirmedcontractcolor));
			if (shownHandInfo.isResultComplete()) {
				scoretextview = (TextView)findViewById(R.id.scoretv);
				scoretextview.setTextColor(getResources().getColor(R.color.unconfirmedcontractcolor));
			}
			if (mainboardplayedtv != null) {
				mainboardplayedtv.setVisibility(View.GONE);
			}
			if (adjexpboardtv != null) {
				adjexpboardtv.setVisibility(View.GONE);
			}
			incView.setVisibility(View.VISIBLE);
			if (dupCancelBut != null) dupCancelBut.setVisibility(View.GONE);
		}

		if (shownHandInfo.contractLevel != null) {
			levelButs[shownHandInfo.contractLevel.ordinal()].setSelected(true);
		}
		// For a passed-out hand, suit, penalty and declarer stay unselected. The level button is
		// still selected above.
		if (shownHandInfo.contractLevel == null || shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL) {
			if (shownHandInfo.trumpSuit != null) {
				suitButs[shownHandInfo.trumpSuit.ordinal()].setSelected(true);
			}
			if (shownHandInfo.penalty != null && shownHandInfo.penalty != Penalty.NOPENALTY) {
				penaltyButs[shownHandInfo.penalty.ordinal()].setSelected(true);
			}
			if (shownHandInfo.declarerSeat != null) {
				// Which declarer control is shown depends on the visible layout. With a we/they
				// toggle, North counts as "we". The named variant shows the first names of the
				// latest Chicago pair entries.
				if (((LinearLayout) findViewById(R.id.wetheybutlayout)).getVisibility() == View.VISIBLE) {
					((Button) findViewById(R.id.wetheybut)).setText(shownHandInfo.declarerSeat == Seat.NORTH ? R.string.We : R.string.They);
					if (((LinearLayout) findViewById(R.id.namedwetheybutlayout)).getVisibility() == View.VISIBLE) {
						((Button) findViewById(R.id.namedwetheybut)).setText(shownHandInfo.declarerSeat == Seat.NORTH ? String.format("%s -\n%s", getEffectiveFirstName(chicagoState.we1Names.get(chicagoState.they1Names.size() - 1)), getEffectiveFirstName(chicagoState.we2Names.get(chicagoState.they2Names.size() - 1))) : String.format("%s -\n%s", getEffectiveFirstName(chicagoState.they1Names.get(chicagoState.they1Names.size() - 1)), getEffectiveFirstName(chicagoState.they2Names.get(chicagoState.they2Names.size() - 1))));
					}
				} else if (((LinearLayout) findViewById(R.id.nsewbutslayout)).getVisibility() == View.VISIBLE) {
					nsewButs[shownHandInfo.declarerSeat.ordinal()].setSelected(true);
				}
			}
		}

		// The result entry controls open only when the contract is complete and, in duplicate play
		// outside director mode, the session's rules on recording the lead and auction are met.
		// The lead rule is waived when the West Midlands lead customisation is active.
		if (shownHandInfo.isContractComplete() == true && (tournament == null || tournament.session == null || modeState.mode != MajorMode.DUPLICATEMODE || duplicateState.boolDirectorMode || ((!tournament.session.boolMustRecordLead || shownHandInfo.hasValidLeadOrPassedOut()) || Customisation.WMIDLEADCUSTOMISATION.isActive()) && (!tournament.session.boolMustRecordAuction || shownHandInfo.hasValidAuction()))) {
			// When the entry row was hidden because the board is already played, these controls
			// stay hidden even though the contract is complete.
			boolean boolInvisibleDespiteQuickAdjust = incView != null && incView.getVisibility() == View.GONE;
			if (shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL) {
				if (pmButsLayout != null && !boolInvisibleDespiteQuickAdjust) pmButsLayout.setVisibility(View.VISIBLE);
				if (mainenterrestv != null && !boolInvisibleDespiteQuickAdjust) mainenterrestv.setVisibility(View.VISIBLE);
				if (ptb != null) {
					// No overtrick is possible at thirteen tricks, or at the seven level before
					// any outcome is set. No undertrick is possible below zero tricks.
					ptb.setEnabled((shownHandInfo.absoluteOutcome == AbsoluteHandOutcome.THIRTEENTRICKS || (shownHandInfo.absoluteOutcome==null && shownHandInfo.contractLevel == ContractLevel.SEVENLEVEL))?false:true);
                }
                if (mtb != null) {
                    mtb.setEnabled((shownHandInfo.absoluteOutcome == AbsoluteHandOutcome.NOTRICKS)?false:true);
                }
			} else {
				if (pmButsLayout != null) pmButsLayout.setVisibility(View.INVISIBLE);
				if (mainenterrestv != null) mainenterrestv.setVisibility(View.INVISIBLE);
				if (mainenterscoretv != null && !boolInvisibleDespiteQuickAdjust) mainenterscoretv.setVisibility(View.VISIBLE);
			}
			if (mainenterscoretv != null) mainenterscoretv.setVisibility(View.INVISIBLE);
			if (modeState.scoringType == HandScoringType.RUBBERSCORINGTYPE && modeState.mode != MajorMode.CHICAGOMODE) { 
				contracttextview.setText(shownHandInfo.getStringWithoutDeclarer(brianBoolDisplayResultsRelative));
				if (shownHandInfo.isResultComplete()) {
					RelativeLayout scoreLayout = (RelativeLayout)findViewById(R.id.recscorelayout);
					// Rubber scoring takes vulnerability from the rubber state and not from the
					// board. It is set before the score components are computed.
					shownHandInfo.vulnerability = rubberState.getVulnerability();
					shownHandInfo.updateRubberScoreComponentsForModeState(modeState.mode, modeState.scoringType, (modeState instanceof ChicagoState)?((ChicagoState)modeState).boolUndoubledOvertricksCount:true);
					scoreLayout.setVisibility(View.VISIBLE);					
					layoutHandInfoRubberStyle(scoreLayout, shownHandInfo);
					hon.setVisibility(shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL?View.VISIBLE:View.INVISIBLE);
				}
				else {
					RelativeLayout scoreLayout = (RelativeLayout)findViewById(R.id.recscorelayout);
					scoreLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				if (modeState.mode == MajorMode.CHICAGOMODE) {
					Button b = (Button)findViewById(R.id.namedwetheybut);
					if (b.getVisibility() == View.VISIBLE)
						contracttextview.setText(shownHandInfo.getInitialsString(brianBoolDisplayResultsRelative, chicagoState.we1Names.get(chicagoState.we1Names.size() - 1), chicagoState.we2Names.get(chicagoState.we2Names.size() - 1), chicagoState.they1Names.get(chicagoState.they1Names.size() - 1), chicagoState.they2Names.get(chicagoState.they2Names.size() - 1)));
					else contracttextview.setText(shownHandInfo.getWeTheyString(brianBoolDisplayResultsRelative));
				} else {
					contracttextview.setText(shownHandInfo.getString(brianBoolDisplayResultsRelative));
				}
				if (shownHandInfo.isResultComplete()) {
					if (hon!= null) hon.setVisibility(shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL?View.VISIBLE:View.INVISIBLE);
					// In Chicago with rubber-style scoring, the score is what this hand would add
					// to the Chicago tally. Otherwise the duplicate score is used.
					if (modeState.scoringType == HandScoringType.RUBBERSCORINGTYPE && modeState.mode == MajorMode.CHICAGOMODE)
						shownHandInfo.nsScore = chicagoState.getHandScoreIfAdded(shownHandInfo);
					else shownHandInfo.nsScore = shownHandInfo.getDuplicateScore();
					scoretextview.setText(String.valueOf(shownHandInfo.nsScore));
				}
				else {
					scoretextview.setText("");
					if (hon!= null) hon.setVisibility(View.INVISIBLE);
				}
			}
		} else {
            if (pmButsLayout != null) pmButsLayout.setVisibility(View.INVISIBLE);
            if (mainenterrestv != null) mainenterrestv.setVisibility(View.INVISIBLE);
            if (mainenterscoretv != null) mainenterscoretv.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.contracttv)).setText("");
            if (modeState.scoringType == HandScoringType.RUBBERSCORINGTYPE && modeState.mode != MajorMode.CHICAGOMODE) {
                RelativeLayout scoreLayout = (RelativeLayout)findViewById(R.id.recscorelayout);
                scoreLayout.setVisibility(View.INVISIBLE);
            } else ((TextView) findViewById(R.id.scoretv)).setText("");
        }

		if (resleadbut != null) {
			if (shownHandInfo != null && shownHandInfo.hasValidLeadOrPassedOut()) {
				resleadbut.setTextColor(Color.WHITE);
                resleadbut.setText(getString(R.string.Lead) + (shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL? (" " + shownHandInfo.ledCard.getAbbrev()) : ""));
			}
			else {
				// Red flags a lead or auction that the session requires but that is not yet valid.
				resleadbut.setTextColor(tournament != null && tournament.session != null && tournament.session.boolMustRecordLead?Color.RED:Color.WHITE);
				resleadbut.setText(getString(R.string.Lead));
			}
		}
		if (resauctbut != null) {
			if (shownHandInfo != null && shownHandInfo.hasValidAuction()) {
				resauctbut.setTextColor(Color.WHITE);
				resauctbut.setText(getString(R.string.Auction) + " " + getString(R.string.symtick));
			}
			else {
				resauctbut.setTextColor(tournament != null && tournament.session != null && tournament.session.boolMustRecordAuction?Color.RED:Color.WHITE);
				resauctbut.setText(getString(R.string.Auction));
			}
		}

		if (mainboardtv != null) {
			mainboardtv.setText(getString(R.string.Board)+": " + tournament.getBoardName(boardsInCurrentRound[currentBoard]));
			if (boolBoardsPlayedInCurrentRound[currentBoard])  {
				mainboardtv.setTextColor(getResources().getColor(R.color.playedboardcol));
			}
			else {
				mainboardtv.setTextColor(Color.WHITE);
			}
			mainboardtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing another board of the round moves currentHandInfo to it. The label
					// number is shifted when the board belongs to a series that resets numbering.
					// For example, with serial 20, a reset at 17 and a reset-to of 1, the label is
					// 20 + 1 - 17 = 4. Vulnerability is then recomputed before the view is
					// redrawn.
					if (boardsInCurrentRound != null && boardsInCurrentRound.length > 1) {
						activity.wakeup(null);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						ArrayList<String> strings = new ArrayList<String>();
						for (int rs = 0; rs < boardsInCurrentRound.length; ++rs) {
							strings.add(activity.getString(R.string.Board) + " " + tournament.session.getBoardName(boardsInCurrentRound[rs]));
						}
						ClearSpinnerAdapter<String> adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, strings, ClearSpinnerAdapter.Mode.LISTMODE);
						builder.setTitle(activity.getString(R.string.GoToBoard));
						builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.wakeup(null);
								dialog.cancel();
								if (currentBoard != which) {
									currentBoard = which;
									currentHandInfo.boardSerialNumber = boardsInCurrentRound[currentBoard];
									int[] srsNos = tournament.session.getSeriesForBoards();
									if (srsNos != null && srsNos[currentHandInfo.boardSerialNumber] != -1) {
										currentHandInfo.boardLabelNumber = currentHandInfo.boardSerialNumber + tournament.session.boardResetsTos[srsNos[currentHandInfo.boardSerialNumber]] - tournament.session.boardResetsAts[srsNos[currentHandInfo.boardSerialNumber]];
									}
									else {
										currentHandInfo.boardLabelNumber = currentHandInfo.boardSerialNumber;

									}
									currentHandInfo.updateVulnerability();
									updateViewFromHandInfo();
								}
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}});
		}
		else {
			// This allows navigating from board to board while entering scores in Serial mode
			if (layoutStack.lastElement() == R.layout.serialentrymain) {
				View.OnClickListener l = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						ArrayList<String> strings = new ArrayList<String>();
						// In all-travellers mode each list row maps directly to a hand index, and
						// the board name is shown only on the first traveller of each board.
						// Otherwise rows map through spinnerHandInfoIndices. With several
						// sections, the board name is shown only on the first section's row.
						if (brianSerialEntryAllTravellersInSpinner) {
							int previousHandInfoBoardNumber = -1;
							for (HandInfo hi : serialEntryLayoutState.handInfos) {
								strings.add(((hi.boardSerialNumber == previousHandInfoBoardNumber)?"":(activity.getString(R.string.Board) + " " + tournament.getBoardName(hi.boardSerialNumber) + ", "))+ tournament.getPairNickname(hi.nsSerialNumberFromMovement) + " " + activity.getString(R.string.vsdot) + " " + tournament.getPairNickname(hi.ewSerialNumberFromMovement));
								previousHandInfoBoardNumber = hi.boardSerialNumber;
							}
						}
						else if (tournament.session.getNumberOfSections() <= 1) {
							for (Integer i : serialEntryLayoutState.spinnerHandInfoIndices) {
								strings.add(activity.getString(R.string.Board) + " " + tournament.getBoardName(serialEntryLayoutState.handInfos.get(i).boardSerialNumber));
							}
						}
						else {
							for (Integer i : serialEntryLayoutState.spinnerHandInfoIndices) {
								HandInfo hi = serialEntryLayoutState.handInfos.get(i);
								int sectionIndex = tournament.session.getSectionIndexForTable(hi.tableNumber);
								strings.add(((sectionIndex == 0) ? (activity.getString(R.string.Board) + " " + tournament.getBoardName(serialEntryLayoutState.handInfos.get(i).boardSerialNumber) + ", ") : "") + tournament.session.getSectionName(sectionIndex) + " " + activity.getString(R.string.Section).toLowerCase(locale));
							}
						}
						ClearSpinnerAdapter<String> adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, strings, ClearSpinnerAdapter.Mode.LISTMODE);
						builder.setTitle(activity.getString(R.string.Gotoresult));
						builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								if (brianSerialEntryAllTravellersInSpinner) { if (serialEntryLayoutState.currentIndex != which) { serialEntryLayoutState.currentIndex = which; updateViewFromHandInfo(); } }
								else {
									if (serialEntryLayoutState.currentIndex != serialEntryLayoutState.spinnerHandInfoIndices.get(which)) {
										serialEntryLayoutState.currentIndex = serialEntryLayoutState.spinnerHandInfoIndices.get(which);
										updateViewFromHandInfo();
									}
								}
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				};
				semboardtv.setOnClickListener(l);
				sempairstv.setOnClickListener(l);
			}
		}

		Button okbut = (Button)findViewById(R.id.mainokbut);
		if (okbut != null) {
			// The main OK button is allowed on a played board only from the director contract
			// layout, so a confirmed result cannot be re-submitted from the player screen.
			okbut.setEnabled(shownHandInfo.isResultComplete() && (layoutStack.lastElement() == R.layout.dirselectcontract || !boolBoardsPlayedInCurrentRound[currentBoard]));
		}
		okbut = (Button)findViewById(R.id.recdonebut);
		if (okbut != null) {
			okbut.setEnabled(shownHandInfo.isResultComplete());
		}
		okbut = (Button)findViewById(R.id.cecdonebut);
		if (okbut != null) {
			okbut.setEnabled(shownHandInfo.isResultComplete());
		}

		if (layoutStack.lastElement() == R.layout.main) {
			populateBelongsTvId(R.id.mainbelongstv, getAttachment(attachment, tournament));
			if (mainnrbut != null) {
				// shown only when every board of the round has been played
				i = 0;
				while (i < boolBoardsPlayedInCurrentRound.length && boolBoardsPlayedInCurrentRound[i]) ++i;
				mainnrbut.setVisibility(i < boolBoardsPlayedInCurrentRound.length?View.GONE:View.VISIBLE);
			}
		}

        // A queued verification is submitted only once a complete lead card is present. The flag
        // is cleared in every case so it acts at most once per refresh.
        if (boolWestMidlandsVerificationQueued) { //Lead Card
            if (shownHandInfo != null && shownHandInfo.ledCard != null && shownHandInfo.ledCard.rank != null && shownHandInfo.ledCard.suit != null) {
                try {
                    mainOkButClickHandler(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        boolWestMidlandsVerificationQueued = false;
	}

}
