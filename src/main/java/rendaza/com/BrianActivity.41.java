package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.infos.Auction;
import com.synetro.bridgecore.infos.Deal;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Dialogs.VerificationDialog;
import rendaza.com.LayoutStates.AdjustmentsLayoutState;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.EditResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.Layouts.SplitBoardLayout;
import rendaza.com.Widgets.ThreeWay;
import java.lang.ref.WeakReference;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
	
	public static BrianActivity activity;

	public boolean boolWarned;
	public static Vibrator vibrator;
	
	
	public int brianId;

	public String brianGameCode;
	
	public Attachment attachment;
	
	public Dialog dialogReference;
	
	
	
	
	public Session offeredMovement;
	public Tournament tournament;
	public int currentRound;
	public int currentTable;
	public int currentBoard;
	
	public int mainReEntryPoint;
	
	public boolean boolFlashScore;
	public boolean boolJustReportedScore;
	
	public boolean boolEndOfRoundCheckQueued;
	
	public int[] nsew;
	Auction currentAuction;
	public Deal currentDeal;
	public HandInfo currentHandInfo;
	public HandInfo deviceResultHandInfo;
	public String[] allSlotPlayerNames;
	public String[] allSlotPairNames;
	public String[] allSlotTeamNames;
	
	public Stack<Integer> layoutStack;
	
	public EditResultsLayoutState editResultsInfo;
	public AdvancedOptionsLayoutState advancedOptionsLayoutState;
	public AdjustmentsLayoutState adjustmentInfo;
	public WeakReference<SplitBoardLayout> splitBoardLayout;
	public WeakReference<IdentLayout> identLayout;
	
	public int storedRound;
	public int storedTable;
	public int storedBoard;
	public int[] storednsew;
	
	
	public int[] boardsInCurrentRound;
	HandInfo dscHandInfo;
	
	public boolean brianBoolDisplayResultsRelative;
	
	public Boolean[] boolBoardsPlayedInCurrentRound;
	
	
	public ThreeWay[] currentVisibleThreeWays;
	
	
	
	
	
	public void initiateVerificationByOpponents(final boolean boolPutScore) throws Exception {
		
		activity.wakeup(null);
		
		new AlertDialog.Builder(this);
    	
    	Axis axisPlayedBrianAxis = Axis.NORTHSOUTH;
    	// Only when scores are attached to players and this device's id sits in nsew[1] is the
    	// axis North-South; every other case, including the default attachment, reports as
    	// East-West.
    	if (getAttachment(attachment, tournament) == Attachment.ATTACHEDTOPLAYERS
    			&& nsew[1] == brianId) {
    		axisPlayedBrianAxis = Axis.NORTHSOUTH;
    	} else {
    		axisPlayedBrianAxis = Axis.EASTWEST;
    	}
    	
    		
		HandInfo shownHandInfo = boolPutScore ? currentHandInfo 
				: (tournament.handInfos[currentRound][currentTable][boardsInCurrentRound[currentBoard] - tournament.session.boardOffset]);
    
    	
		
		
		String alertTitle = null;
		
				
		
		
		
		
		final VerificationDialog d = new VerificationDialog(activity);
		
		
		if (!boolPutScore) {
			alertTitle = getString(R.string.Cancelscore)
					+ ": "
					+ getString(R.string.Board).toLowerCase() //$NON-NLS-1$
						+ " " //$NON-NLS-1$
							+ tournament.getBoardName(boardsInCurrentRound[currentBoard]);
		}
		else {
			
			
			alertTitle = axisPlayedBrianAxis.getNickname() + " " //$NON-NLS-1$ //$NON-NLS-2$
			+ getString(R.string.Verify).toLowerCase() 
			+ ": "
			+ getString(R.string.Board)
				+ " " //$NON-NLS-1$
					+ tournament.getBoardName(boardsInCurrentRound[currentBoard]);
		}
    	
				
		boolean boolIsBoardShared = tournament.session.isBoardSharedInRound(boardsInCurrentRound[currentBoard], currentRound);
		
		
				
		
		// Warns about out-of-order entry only when reporting and the previous board in the round
		// has no result yet; on the first board (currentBoard 0) there is no previous board, so no
		// warning.
		boolean boolWarnOoo = boolPutScore 
				&& (boolBoardsPlayedInCurrentRound != null)
				&& tournament.session.boolWarnOoo
				&& 
				(
							((currentBoard < (boolBoardsPlayedInCurrentRound.length)))  
						&&
						((currentBoard-1 >= 0))  
						&&
						(!boolBoardsPlayedInCurrentRound[currentBoard - 1])
				);

		boolean boolWarnShare = boolPutScore && (tournament.session.boolWarnShare) && boolIsBoardShared;
		
		boolean boolWarnUnlikelyScore = false;
		
		if (tournament.session.boolWarnUnlikelyScore) {
			
			boolWarnUnlikelyScore = false;
			
			if (shownHandInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL) {
				
				if (tournament.handAnalysisArray == null) {
					
				} else
				if (tournament.handAnalysisArray.length <= 
						boardsInCurrentRound[currentBoard]) {
					
				} else
				if (tournament.handAnalysisArray[boardsInCurrentRound[currentBoard]] == null) {
					
				} else {
					
					// Analysis is indexed by board number (not offset), declarer seat and trump
					// suit; any missing level of the array leaves the unlikely-score warning off.
					Integer contracts = tournament.handAnalysisArray[boardsInCurrentRound[currentBoard]][shownHandInfo.declarerSeat.nsewOrdinal()][shownHandInfo.trumpSuit.ordinal()];
					
					
					// With only making contracts analysed, a count of 1 paired with an outcome
					// ordinal below 10 is not flagged.
					if (tournament.boolHandAnalysisMakingContractsOnly && contracts == 1
							&& (shownHandInfo.absoluteOutcome.ordinal() < 10)
					) {
						boolWarnUnlikelyScore = false;
						
						
					}
					else if (shownHandInfo.isResultUnlikelyGivenDeepFinesseTricks(contracts)) {
						boolWarnUnlikelyScore = true;
					}
				}
				
			} else
			if (tournament.handRecordArray == null) {
				
			} else
			if (tournament.handRecordArray.length <= 
					boardsInCurrentRound[currentBoard]) {
				
			} else
			if (tournament.handRecordArray[boardsInCurrentRound[currentBoard]] == null) {
				
			} else {
				
				// Every seat is given 10 HCP here regardless of the hand record, which only has to
				// exist for the pass-out check to run.
				int[] HCPs = new int[] {10,10,10,10};
				
				if (shownHandInfo.isPassOutUnlikelyGivenHCPArray(HCPs)) {
					boolWarnUnlikelyScore = true;
				}
				
			}

			
			
		}
		
		
		
		
		
		
		d.populate(alertTitle, shownHandInfo.getString(brianBoolDisplayResultsRelative), 
				shownHandInfo.nsScore > 0 ? shownHandInfo.nsScore + " " + Axis.NORTHSOUTH.getAbbreviation()
						: shownHandInfo.nsScore < 0 ? -(shownHandInfo.nsScore) + " " + Axis.EASTWEST.getAbbreviation() : "",
						
				(!boolPutScore),
				boolWarnOoo,
				boolWarnShare,
				boolWarnUnlikelyScore			
		);
		
		d.show();
		
    	// The clear/OK buttons are hidden while the dialog is up and restored on dismiss, so they
    	// cannot be tapped behind it.
    	final LinearLayout mainClearOkLayout = (LinearLayout) this.findViewById(R.id.mainclearokbutslayout);
    	if (mainClearOkLayout != null) {
        	mainClearOkLayout.setVisibility(View.GONE);
        	
        	d.setOnDismissListener(new DialogInterface.OnDismissListener() {
        		
        		@Override
        		public void onDismiss(DialogInterface dialog) {
        			if (mainClearOkLayout != null) {
        				mainClearOkLayout.setVisibility(View.VISIBLE);
        			}
        			
        		}
        	});
    	}
		
		dialogReference = d;
		
		final HandInfo shownHandInfo_f = shownHandInfo;
		final BrianWebAction action = new BrianWebAction() {

			@Override
			protected void resolveResponse() {
				
				Context c = BrianActivity.this.getApplicationContext();
				
				try {
					if (exception != null) {
						throw exception;
					} else {
						if (boolPutScore) {
							tournament.assimilateStatus(responseText);
						}
						
					}
				} catch (GameSupersededException gse) {
					if (vibrator != null) {
						vibrator.vibrate((long) 300L);
					}
					gse.printStackTrace();
					Toast.makeText(c, "Game superseded", Toast.LENGTH_LONG).show();	//$NON-NLS-1$
					return;
				} catch (Exception e) {
					if (vibrator != null) {
						vibrator.vibrate((long) 300L);
					}
					e.printStackTrace();
					if (e.getMessage() == null) {
						Toast.makeText(c, getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
					}
					else if (e.getMessage().startsWith("rejectedConflicting"))  { //$NON-NLS-1$
						// In a "rejectedConflicting" message each 'q' encodes a newline;
						// everything up to the first '/' is dropped here and again up to the next
						// '/' below, so the HandInfo is parsed from the text after the second '/'.
						String newString = e.getMessage().replace('q','\n');
						newString = newString.substring(newString.indexOf('/')+1);
						HandInfo hi = HandInfo.fromHttpMessage(newString.substring(newString.indexOf('/')+1));
						if (hi.nsAdjustment == null && hi.ewAdjustment == null) {
							showMessage(R.string.Scoreconflicttitle, getString(R.string.Scoreconflict) + "\n\n" + hi.getString() + "\n\n" + getString(R.string.Scoreconflictinstr));	 //$NON-NLS-1$ //$NON-NLS-2$
						}
						else {
							showMessage(R.string.Scoreconflicttitle, getString(R.string.Scoreadjconflictinstr));
						}
						
					} else {
						
						if (e.getMessage().startsWith("resperr")) {	//$NON-NLS-1$
							
							// Drops the 7-character "resperr" prefix so only the server's text is
							// shown.
							Toast.makeText(c, e.getMessage().substring(7), Toast.LENGTH_LONG).show();
						}
						else {
							if (e.getMessage().startsWith("rejected")) {	//$NON-NLS-1$
								
								// Drops the 8-character "rejected" prefix; "rejectedConflicting"
								// never reaches here because it is matched first above.
								Toast.makeText(c, getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8) , Toast.LENGTH_LONG).show();		//$NON-NLS-1$
							}
							else if (e.getMessage().equals("serverunreachable")) {	//$NON-NLS-1$
								
								Toast.makeText(c, getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
							}
							else if (e.getMessage().startsWith("resperr")) {	//$NON-NLS-1$
								Toast.makeText(c, e.getMessage().substring(7), Toast.LENGTH_LONG).show();
							}
						}
						
					}
					
					return;
				}
				
				if (boolPutScore) {
					
					// Indexes by currentBoard, so the played flags must be as long as
					// boardsInCurrentRound; unlike the warning check above, a null array here
					// throws.
					boolBoardsPlayedInCurrentRound[currentBoard] = true;
					clearButs();
					currentHandInfo = null;
					currentAuction = null;
					currentDeal = null;
										
					
					mainReEntryPoint = -1;
					// Looks for the next unplayed board after the one just reported, then wraps
					// round to the start; with every board played mainReEntryPoint stays -1.
					for (int i = currentBoard + 1; i < boardsInCurrentRound.length; i++) {
						if (!boolBoardsPlayedInCurrentRound[i]) {
							mainReEntryPoint = i;
							break;
						}
					}
					if (mainReEntryPoint == -1) {
						for (int i = 0; i < currentBoard + 1; i++) {
							if (!boolBoardsPlayedInCurrentRound[i]) {
								mainReEntryPoint = i;
								break;
							}
						}
					}
					
					if (tournament != null 
							&& tournament.session != null 
							&& tournament.session.boolShowScoresAfterResultEntry) {
						boolFlashScore = tournament.session.boolFlashUpdateAfterResultEntry;
						boolJustReportedScore = true;
						
						
						
						// Set before layoutResults so the end-of-round check still runs once the
						// results screen is left; the early return skips enterRound.
						BrianActivity.activity.boolEndOfRoundCheckQueued = true;
						
						// handInfos and the results layout are indexed by board number minus
						// boardOffset, e.g. board 17 with offset 16 is index 1.
						layoutResults(boardsInCurrentRound[currentBoard] - tournament.session.boardOffset, -1);
						return;
					} 
					
					
					try {
						enterRound(null);
					} catch (Exception e) {
						onStop();
						return;
					}
					
				} else {	//	if (boolPutScore)
					
					// Clearing a score reopens the board: the played flag is reset and the stored
					// result for this round, table and board is removed so the board can be
					// entered again.
					boolBoardsPlayedInCurrentRound[currentBoard] = false;
					
					tournament.handInfos
						[currentRound]
						[currentTable]
						[boardsInCurrentRound[currentBoard] - tournament.session.boardOffset] = null;
					
					
					clearButs();
					
					updateViewFromHandInfo();
					
				}
				
			}
		};
		
		
		// When opponents must verify (or no session is known), sending waits for the Yes button;
		// otherwise the request goes out at once without a confirmation tap.
		if (tournament == null || tournament.session == null || tournament.session.boolOppsVerify) {
			d.setYesClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					activity.wakeup(null);
					
					String message = shownHandInfo_f.getHttpMessage(); 
					
					if (shownHandInfo_f.note != null
							&& !"".equals(shownHandInfo_f.note.trim())) {	//$NON-NLS-1$
						// Placeholders are filled with the board name for "yy" and the North-South
						// pair name for "xx" before the note text is appended.
						message = shownHandInfo_f.getHttpMessageWithNote(getString(R.string.Notefrompairxxbdyycol).replace("yy", tournament.getBoardName(shownHandInfo_f.boardSerialNumber)).replace("xx", tournament.getPairName(shownHandInfo_f.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH))) + " " + shownHandInfo_f.note);	//$NON-NLS-1$ //$NON-NLS-2$
					}
					
					// A deal is only attached to a report when it is complete and self-consistent.
					if (boolPutScore && shownHandInfo_f.deal != null && shownHandInfo_f.deal.isSelfConsistentAndExactAndComplete()) {
						message = message + "\nDEAL " + shownHandInfo_f.boardSerialNumber + " " + shownHandInfo_f.deal.getDLMString();	//$NON-NLS-1$ //$NON-NLS-2$
					}
					
					// A report carries the tournament revision string before the message; a clear
					// sends only the plain message, without any note or deal.
					action.webAction(brianGameCode, boolPutScore ? "REPORT " + tournament.getRevisionsString() + "." + message	//$NON-NLS-1$ //$NON-NLS-2$
							: "CLEARRES " + shownHandInfo_f.getHttpMessage());	//$NON-NLS-1$
		
					d.cancel();
				}
			});
			
			d.setNoClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					activity.wakeup(null);
					d.cancel();
				}
			});
			
		}
		
		else {
			String message = shownHandInfo_f.getHttpMessage(); 
			
			if (shownHandInfo_f.note != null
					&& !"".equals(shownHandInfo_f.note.trim()) && boolPutScore) {	//$NON-NLS-1$
				message = shownHandInfo_f.getHttpMessageWithNote(getString(R.string.Notefrompairxxbdyycol).replace("yy", tournament.getBoardName(shownHandInfo_f.boardSerialNumber)).replace("xx", tournament.getPairName(shownHandInfo_f.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH))) + " " + shownHandInfo_f.note);	//$NON-NLS-1$ //$NON-NLS-2$
			}
			
			if (boolPutScore && shownHandInfo_f.deal != null && shownHandInfo_f.deal.isSelfConsistentAndExactAndComplete()) {
				message = message + "\nDEAL " + shownHandInfo_f.boardSerialNumber + " " + shownHandInfo_f.deal.getDLMString();	//$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// Unlike the Yes path, a clear here uses the message built above, but the note and
			// deal are only added when reporting.
			action.webAction(brianGameCode, (boolPutScore ? "REPORT " + tournament.getRevisionsString() + "."	//$NON-NLS-1$ //$NON-NLS-2$
					: "CLEARRES ") + message);	//$NON-NLS-1$
		}
		
		
		
		
	}
	
	/**
	 * Acts like a radio group that can also be emptied: tapping the selected button deselects it,
	 * and every other button in the group is always deselected.
	 */
	public void popButtons(Button[] butsInGroup, Button buttonPushed) {
		for (int i = 0; i < butsInGroup.length; i++) {
			if (buttonPushed == butsInGroup[i]) {
				buttonPushed.setSelected(!buttonPushed.isSelected());
			}
			else {
				butsInGroup[i].setSelected(false);
			}
		}
	}
	
	public void superOnBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		wakeup(null);
	
		// The top of layoutStack is the screen being shown; the entry below it, read further down,
		// is where Back returns, so the stack needs at least two entries past the early returns.
		int currentLayout = layoutStack.lastElement();
		
		
		if (currentLayout == R.layout.results) {
			currentDeal = null;
		}
		
		
		// On the ident screen Back first restores the hidden scroll view instead of leaving the
		// screen.
		if (currentLayout == R.layout.ident
				&& identLayout.get() != null
				&& !identLayout.get().state.boolScrollViewVisible) {
			identLayout.get().state.boolScrollViewVisible = true;
			identLayout.get().refreshViews();
			return;
		}
		
		
		// Back on the splash screen asks before quitting; only Yes reaches the default back
		// handling.
		if (currentLayout == R.layout.appsplash) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.Spanishqsym) + getString(R.string.qbays))
					.setTitle(getString(R.string.Quitbrian)).setCancelable(true)
					.setPositiveButton(getResources().getText(R.string.Yes).toString(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									BrianActivity.this.wakeup(null);
									
									activity.superOnBackPressed();
								}
							}).setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									BrianActivity.this.wakeup(null);
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

			dialogReference = alert;
			
			
			// scale fonts
			TextView messageText = (TextView) alert.findViewById(android.R.id.message);
			scaleTextView(messageText);
			TextView buttonText = (TextView) alert.findViewById(android.R.id.button1);
			scaleTextView(buttonText);
			buttonText = (TextView) alert.findViewById(android.R.id.button2);
			scaleTextView(buttonText);

			return;
			
		}
		
		boolean okayToContinue = false;
		
		// Any field currently in edit mode is switched back to its text view and that Back press
		// is consumed.
		if (currentLayout == R.layout.gameroundsplash) {
			if (findViewById(R.id.grAversuset).getVisibility() == View.VISIBLE) {
				EditText currentEditText = (EditText) findViewById(R.id.grAversuset);
				TextView currentTextView = (TextView) findViewById(R.id.grAversustv);
				swapEditTextAndTextView(currentEditText, currentTextView);
				okayToContinue = true;
			}
			else
			if (findViewById(R.id.grversusBet).getVisibility() == View.VISIBLE) {
				EditText currentEditText = (EditText) findViewById(R.id.grversusBet);
				TextView currentTextView = (TextView) findViewById(R.id.grversusBtv);
				swapEditTextAndTextView(currentEditText, currentTextView);
				okayToContinue = true;
			}
			else
			if (findViewById(R.id.grteamversuset).getVisibility() == View.VISIBLE) {
				EditText currentEditText = (EditText) findViewById(R.id.grteamversuset);
				TextView currentTextView = (TextView) findViewById(R.id.grteamversustv);
				swapEditTextAndTextViewWithParen(currentEditText, currentTextView);
				okayToContinue = true;
			}
			else
			if (findViewById(R.id.grversusteamet).getVisibility() == View.VISIBLE) {
				EditText currentEditText = (EditText) findViewById(R.id.grversusteamet);
				TextView currentTextView = (TextView) findViewById(R.id.grversusteamtv);
				swapEditTextAndTextViewWithParen(currentEditText, currentTextView);
				okayToContinue = true;
			}
		}
		else {
			for (ThreeWay editTextLinker : currentVisibleThreeWays) {
				if (editTextLinker == null) {
					continue;
				}
				if (editTextLinker.editText.getVisibility() == View.VISIBLE) {
					editTextLinker.showTextView();
					okayToContinue = true;
				}
			}			
		}
		

		if (okayToContinue) {
			return;
		}
				
		
		if (currentLayout == R.layout.editresults) {
			editResultsInfo = null;
		}
		else
		if (currentLayout == R.layout.dirselectcontract) {
			dscHandInfo = null;
		}
		else
		if (currentLayout == R.layout.direnteradjustment) {
			adjustmentInfo = null;
		}
		else
		if (currentLayout == R.layout.directortab) {
			logout();
		}
		else
		if (currentLayout == R.layout.serialentrymain) {
			// respond to serial entry main screen as if Send tapped
			semSendHandler(null);
			return;
			
		}
		
		int newLayoutToEnter = layoutStack.elementAt(layoutStack.size() - 2);

		
		
		// Returning from the round splash to the end-of-round screen restores the position saved
		// before moving on; storednsew is cleared so it is not restored twice.
		if (currentLayout == R.layout.gameroundsplash
				&& newLayoutToEnter == R.layout.endofround) {
			
			currentRound = storedRound;
			currentTable = storedTable;
			currentBoard = storedBoard;
			nsew = storednsew;
			storednsew = null;
			
			reenterLayout(newLayoutToEnter);
		}
		else
		if (currentLayout == R.layout.spectatorsplash
				|| 
				currentLayout == R.layout.gameover
				|| 
				currentLayout == R.layout.main
				|| 
				currentLayout == R.layout.endofround
				||
				(currentLayout == R.layout.gameroundsplash
						&& 
						!(
						isAccountGroup("wmid")	//$NON-NLS-1$
						&&
						newLayoutToEnter == R.layout.ident
						)
				)
				||
				(currentLayout == R.layout.bye
				&& 
				!(
						isAccountGroup("wmid")	//$NON-NLS-1$
						&&
						newLayoutToEnter == R.layout.ident
				)
				)
		) {
			
		}
		else
		if (currentLayout == R.layout.direnternames) {
			allSlotPlayerNames = null;
			allSlotPairNames = null;
			allSlotTeamNames = null;
			reenterLayout(newLayoutToEnter);
		}
		
		
		
		
		else
		if (currentLayout == R.layout.settings) {
			onSettingsBackPressedWithTarget(newLayoutToEnter);
		}
		
		
		
		
		else
		if (currentLayout == R.layout.advcreateoptions && !boolWarned
				&& advancedOptionsLayoutState.session != offeredMovement) {
			aobackclicked(null);
			return;
		}
		
		else
		if (currentLayout == R.layout.splitboard && !boolWarned && splitBoardLayout.get() != null) {
			splitBoardLayout.get().backTapHandler();
			return;
		}
		
		
		else {

			
			
			// boolWarned is reset whenever a screen is left so the next editing screen warns
			// again.
			boolWarned = false;
			reenterLayout(newLayoutToEnter);
			
		}
	}
	
	
	
	public void returnToMainLayout() {
		setContentView(R.layout.main);

		deviceResultHandInfo = null;
		initializeButs();
		updateViewFromHandInfo();		
	}


}
