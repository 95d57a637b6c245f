package rendaza.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.ScorecardLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.ModeStates.ScorecardState;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import rendaza.com.Widgets.ThreeWay;
import rendaza.com.Widgets.WidgetFactory;
import java.util.Date;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate  {
	
	public static BrianActivity activity;
	public static Locale locale;
	
	public ModeState modeState;
	
	public ScorecardState scorecardState;
	public ChicagoState chicagoState;
	
	public ScorecardLayoutState scorecardLayoutState;
	
	public HandInfo currentHandInfo;
	
	public String[][] localNamesList;
	public String[][] localEventsList;
	public int brianZoom;
	static int idCounter = 100663296;	
	
	public void layoutScorecard() throws Exception {
		setContentView(R.layout.scorecardmain);
		
		if (scorecardLayoutState == null)
			scorecardLayoutState = new ScorecardLayoutState();
		
		// player, partner, and event widgets for first line
		final ThreeWay playerThreeWay = (ThreeWay) findViewById(R.id.scplayerth);
		final ThreeWay partnerThreeWay = (ThreeWay) findViewById(R.id.scpartnerth);
		final ThreeWay eventThreeWay = (ThreeWay) findViewById(R.id.sceventth);
		
		setCurrentVisibleThreeWays (new ThreeWay[] {playerThreeWay, partnerThreeWay, eventThreeWay});
	
		for (ThreeWay threeWay : new ThreeWay[] {playerThreeWay, partnerThreeWay, eventThreeWay}) {
			threeWay.textView.setTypeface(Typeface.DEFAULT_BOLD);
			threeWay.textView.setTextColor(Color.WHITE);
			threeWay.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
			threeWay.setGravity(Gravity.LEFT);			
		}
		
		// set up for clicks on the interior widget or on the layout or on the text label
		findViewById(R.id.scplayerlinlay).setOnClickListener(playerThreeWay.textViewOnClickListener);
		findViewById(R.id.scpartnerlinlay).setOnClickListener(partnerThreeWay.textViewOnClickListener);
		findViewById(R.id.sceventlinlay).setOnClickListener(eventThreeWay.textViewOnClickListener);
		findViewById(R.id.scplayertv).setOnClickListener(playerThreeWay.textViewOnClickListener);
		findViewById(R.id.scpartnertv).setOnClickListener(partnerThreeWay.textViewOnClickListener);
		findViewById(R.id.sceventtv).setOnClickListener(eventThreeWay.textViewOnClickListener);
		
		findViewById(R.id.scplayerlinlay).setOnLongClickListener(playerThreeWay.textViewOnLongClickListener);
		findViewById(R.id.scpartnerlinlay).setOnLongClickListener(partnerThreeWay.textViewOnLongClickListener);
		findViewById(R.id.sceventlinlay).setOnLongClickListener(eventThreeWay.textViewOnLongClickListener);
		findViewById(R.id.scplayertv).setOnLongClickListener(playerThreeWay.textViewOnLongClickListener);
		findViewById(R.id.scpartnertv).setOnLongClickListener(partnerThreeWay.textViewOnLongClickListener);
		findViewById(R.id.sceventtv).setOnLongClickListener(eventThreeWay.textViewOnLongClickListener);
		
		// set titles for each of the three ways
		((TextView) findViewById(R.id.scplayertv)).setText(getResources().getText(R.string.Name).toString() + ": "); 
		((TextView) findViewById(R.id.scpartnertv)).setText(getResources().getText(R.string.Partner).toString() + ": ");
		((TextView) findViewById(R.id.sceventtv)).setText(getResources().getText(R.string.Event).toString() + ": ");
				
		playerThreeWay.setText(scorecardState.myName);
		partnerThreeWay.setText(scorecardState.partnerName);
		eventThreeWay.setText(scorecardState.eventName);
		
		// keep the scorecard state in step with the text as it is typed
		TextWatcher namesTextWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Both name fields are read back on every keystroke, so one watcher serves the
				// player and the partner fields.
				scorecardState.myName = new String(playerThreeWay.getTextBody().toString());
				scorecardState.partnerName = new String(partnerThreeWay.getTextBody().toString());
			}			
		};
		
		TextWatcher eventTextWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				scorecardState.eventName = new String(eventThreeWay.getTextBody().toString());
			}			
		};
		
		playerThreeWay.textView.addTextChangedListener(namesTextWatcher);
		playerThreeWay.setNamesListAndTitle(localNamesList, getString(R.string.Selectplname));
		partnerThreeWay.textView.addTextChangedListener(namesTextWatcher);
		partnerThreeWay.setNamesListAndTitle(localNamesList, getString(R.string.Selectptname));
		eventThreeWay.textView.addTextChangedListener(eventTextWatcher);
		eventThreeWay.setNamesListAndTitle(localEventsList, getString(R.string.Selectevname));
		
		// create the view that needs to scroll
		RelativeLayout relativeLayout = ((RelativeLayout)findViewById(R.id.screllay));
		final ScrollView scrollView = ((ScrollView)findViewById(R.id.scscrollview));
		
		final TableLayout table = ((TableLayout)findViewById(R.id.sctable));
		// Rows are rebuilt from scratch every time the scorecard is laid out.
		table.removeAllViews();
				
		// header row
		TableRow row = WidgetFactory.newTableRow(this);
		
		// compute what optional columns need to be on the score card
		boolean needTheVersusColumn = false;
		boolean needTheLeadColumns = false;
		
		for (HandInfo h : scorecardState.handInfos) {
			if ((h.wePlayedAxis == Axis.NORTHSOUTH && h.getPairNumberWhoPlayedAxis (Axis.EASTWEST) != -1) ||
					(h.wePlayedAxis == Axis.EASTWEST && h.getPairNumberWhoPlayedAxis (Axis.NORTHSOUTH) != -1)) {
				needTheVersusColumn = true;
			}
			if (h.ledCard != null && h.ledCard.isNonTrivial())
				needTheLeadColumns = true;
		}
		
		String[] topLineStrings = new String[] {
				"#", 
				needTheVersusColumn ? getString(R.string.vsdot) : "", 
				getString(R.string.Vulnerabilitynick),
				getString(R.string.Contractnick), 
				getString(R.string.Declarernick), 
				getString(R.string.Resultnick), 
				needTheLeadColumns ? getString(R.string.Leadnick) : "",
				getString(R.string.symplus) + "    " + getString(R.string.Score) + "    " + getString(R.string.symminus)};
		
		for (int topCounter = 0; topCounter < topLineStrings.length; topCounter++) {
			TextView tv = WidgetFactory.newTableTextView(this, topLineStrings[topCounter]);
			tv.setPadding(scaledPixels(6), scaledPixels(6), scaledPixels(6), scaledPixels(6));
			// Index 7 is the combined plus, Score, minus heading. It spans two columns over the
			// separate plus and minus score cells of each board row.
			if (topCounter == 7) {
				((LayoutParams)tv.getLayoutParams()).span = 2;   // sets the width for score to two columns
			}
			// Ids come from a static counter that is never reset, so each layout pass gets fresh
			// ids.
			tv.setId(idCounter++);
			row.addView(tv);
		}
			
		table.addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		table.addView(WidgetFactory.newDivider(this));
		
		HandInfo lastH = null;		
		View lastDivider = null;
		
	    // Each board from 0 to scorecardBoardCount - 1 gets a row, even when no hand is recorded
	    // for it, so numbering and the alternating row colours stay continuous.
	    for (int boardCounter = 0; boardCounter < scorecardState.scorecardBoardCount; boardCounter++) {
			HandInfo h = null;

			TableRow tableRow = WidgetFactory.newTableRow (this, boardCounter % 2 == 1 ? Color.BLACK : 0xFF404040, brianZoom);
			
			// At most one hand may carry a given board serial number. A second match stops the
			// whole layout with an exception rather than showing one of the two.
			for (HandInfo h1 : scorecardState.handInfos) {
				if (h1.boardSerialNumber == boardCounter) {
					if (h != null)
						throw new Exception("multiply occuring board number encountered");
					h = h1;
				}
			}
			
			TextView textView = WidgetFactory.newTableTextView(this, String.valueOf(boardCounter + 1));
			textView.setGravity(Gravity.LEFT);
			textView.setPadding(scaledPixels(10), 0, 0, 0);
			
			tableRow.addView(textView);
			
			// determine the appropriate filler for the vs column
			if ( needTheVersusColumn && 
					h != null && 
					( h.wePlayedAxis == Axis.NORTHSOUTH && h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) != -1  ||
						h.wePlayedAxis == Axis.EASTWEST && h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) != -1 ) ) {
				View vsView;
				if (h.wePlayedAxis == Axis.NORTHSOUTH && h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) != -1) {
					vsView = WidgetFactory.newTableTextView(this, new Integer (h.getPairNumberWhoPlayedAxis(Axis.EASTWEST) + 1).toString());
				} else { 
					vsView = WidgetFactory.newTableTextView(this, new Integer (h.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) + 1).toString());
				}
				tableRow.addView(vsView);
			} else {
				tableRow.addView(WidgetFactory.newTableTextView(this, ""));				
			}
			
			tableRow.addView(WidgetFactory.newTableTextView(this, Vulnerability.getVulnerabilityForBoardNumber(boardCounter).getWhoIsVulnerableAbbrev()));
			
			if (h != null && h.contractLevel != null) {
				// Any adjustment on either side replaces the whole result with an "Adjusted" cell.
				if (h.nsAdjustment == null && h.ewAdjustment == null) {
					if (h.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
						// A passed-out board has one cell across the contract, declarer, result
						// and lead columns, then a dash spanning the rest of the row.
						TextView postv = WidgetFactory.newTableTextView(this, h.getContractAndPenaltyString());
						postv.setSingleLine(true);
						((LayoutParams)postv.getLayoutParams()).span = 4;
						tableRow.addView(postv);
						TextView postv2 = WidgetFactory.newTableTextView(this, getString(R.string.symminus));
						postv2.setSingleLine(true);
						((LayoutParams)postv2.getLayoutParams()).span = 3;
						tableRow.addView(postv2);
					}  else {
						// score from our side: positive when we gained
						int display = 0; 
						if (h.isResultComplete()) {
							if (h.wePlayedAxis == Axis.NORTHSOUTH)
								display = h.nsScore;
							else
								display = -h.nsScore;
						}
						String[] boxLines = new String[] {
								h.isContractComplete() ? h.getContractAndPenaltyString() : "", 
								h.declarerSeat == null ? "" : h.declarerSeat.getAbbrev(), 
								h.isResultComplete() ? h.getRelativeOutcomeString() : new String(""), 
								h.ledCard != null && h.ledCard.isNonTrivial() ? h.ledCard.getAbbrev() : new String(""), 
								display > 0 ? new Integer(display).toString() : new String("     "), 
								display < 0 ? new Integer(-display).toString() : new String("     ")};						
						for (int counter = 0; counter < boxLines.length; counter++) {
							String box = boxLines[counter];
							TextView scoreCardView = WidgetFactory.newTableTextView(this, box);
							if (counter == 0 && h.isContractComplete())
								scoreCardView.setTextColor(h.trumpSuit.getColor());
							tableRow.addView(scoreCardView);
						}
					}
				} else {
					TextView postv = WidgetFactory.newTableTextView(this, getString(R.string.Adjusted));
					postv.setSingleLine(true);
					((LayoutParams)postv.getLayoutParams()).span = 4;
					tableRow.addView(postv);
					TextView postv2 = WidgetFactory.newTableTextView(this, getString(R.string.symminus));
					postv2.setSingleLine(true);
					((LayoutParams)postv2.getLayoutParams()).span = 3;
					tableRow.addView(postv2);
				}
			}
			
			final int tempIndex = boardCounter;
			
			table.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));	
			tableRow.setOnClickListener(new View.OnClickListener () {

				@Override
				public void onClick(View arg0) {
					// Opening any board from the scorecard stamps the scorecard date the first
					// time, if it has none yet.
					if (scorecardState != null)
						if (scorecardState.date == null)
							scorecardState.date = new Date();
										
					updateSscEditContractFromBoard(tempIndex); 					
				}				
			});
			
			// a white divider marks a change of round, axis or opponents
			if (lastDivider != null) {
				// The opponents' movement serial is taken from the axis we did not sit at. -1
				// stands for no hand or no opponents known, and a -1 serial never triggers the
				// divider on its own.
				int lastSerial = lastH != null ? (lastH.wePlayedAxis == Axis.EASTWEST ? lastH.nsSerialNumberFromMovement : lastH.ewSerialNumberFromMovement) : -1;				
				int serial = h != null ? (h.wePlayedAxis == Axis.EASTWEST ? h.nsSerialNumberFromMovement : h.ewSerialNumberFromMovement) : -1;

				if (lastH != null && h != null) { 
					// The divider is added below each row before the next board is known, so it is
					// coloured white one iteration late, once both neighbouring hands can be
					// compared. Blank boards leave their dividers plain.
					if (lastH.roundNumber != h.roundNumber || 
						lastH.wePlayedAxis != null && h.wePlayedAxis != null && (lastH.wePlayedAxis != h.wePlayedAxis) ||
						serial != -1 && lastSerial != serial) {
						lastDivider.setBackgroundColor(Color.WHITE);
					}
				}
			}
			
			lastDivider = WidgetFactory.newDivider(this);
			table.addView(lastDivider);
			
			lastH = h;
			
	    } // board counter
		
	    // Scrolling is posted, not done at once, because the new table has no height until it has
	    // been laid out.
	    scrollView.post(new Runnable() {
	            public void run() {
	                scrollView.scrollTo(0, scorecardLayoutState.scrollYPosition);
	            }
	    });
	}

	public void sscweaxisclick (View v) {
		currentHandInfo.wePlayedAxis = currentHandInfo.wePlayedAxis.otherAxis();		
		((TextView) v).setText(currentHandInfo.wePlayedAxis.getAbbreviation());
		updateVersusText();
	}

	public void sscvsnnclick (View v) {
		ClearSpinnerAdapter adapter =
				new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1,
						new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"},
						ClearSpinnerAdapter.Mode.LISTMODE);
		new AlertDialog.Builder(activity)
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int selected) {
				// The dialog position is already 0-based, because the list starts at "1". It is
				// stored on the opponents' axis. With no axis set, both serials are set.
				if (currentHandInfo.wePlayedAxis == Axis.NORTHSOUTH)
					currentHandInfo.ewSerialNumberFromMovement = selected;
				else if (currentHandInfo.wePlayedAxis == Axis.EASTWEST)
					currentHandInfo.nsSerialNumberFromMovement = selected;
				else 
					currentHandInfo.nsSerialNumberFromMovement = currentHandInfo.ewSerialNumberFromMovement = selected;
				dialog.cancel();
				updateVersusText();
			}
		}).setTitle(getString(R.string.Selectoppn)).create().show();
	}

	public void updateVersusText() {
		int n = -1;
		
		if (currentHandInfo.wePlayedAxis == Axis.NORTHSOUTH) {
			n = currentHandInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
		} else if (currentHandInfo.wePlayedAxis == Axis.EASTWEST) {
			n = currentHandInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
		}
		
		((TextView) findViewById(R.id.sscvsnntv)).setText(n == -1 ? "?" : n + 1 + "");		
		((EditText) findViewById(R.id.sscvsnnet)).setText(n == -1 ? "?" : n + 1 + "");		
				
	}

	public void sscstepboard(final View v) {
		// Steps one board forward or back, wrapping inside the scorecard. Adding count - 1 and
		// then taking the remainder moves back one without going negative: with 24 boards, board 0
		// gives (0 + 23) % 24 = 23, and board 23 going forward gives 24 % 24 = 0.
		int capture = currentHandInfo.boardSerialNumber + 
						(		(	(v.getId() == R.id.sscboardplusbut) ||
									(v.getId() == R.id.sscboardplusbutv)) ?
										1 : scorecardState.scorecardBoardCount - 1);
		updateSscEditContractFromBoard (capture % scorecardState.scorecardBoardCount);
	}
		
	public void updateSscEditContractFromBoard(final int tempIndex) {
		ScrollView scrollView = ((ScrollView)findViewById(R.id.scscrollview));
		
		// The scroll position is saved before the content view is replaced, so the scorecard can
		// return to the same place. The post in layoutScorecard restores it once layout has run.
		if (scrollView != null)
			scorecardLayoutState.scrollYPosition = scrollView.getScrollY();
		
		setContentView(R.layout.scorecardeditcontract);
		
		// find the hand for this board, remembering the axis of the latest earlier board
		currentHandInfo = null;
		
		Axis whoAtThisAxis = null; 
		int lastSerial = -1;
		
		// Besides finding this board's hand, the loop keeps the axis of the highest-numbered
		// earlier board that has one. A new hand then inherits that seating, and the scorecard's
		// default axis is used only when no earlier board exists.
		for (HandInfo ltest : scorecardState.handInfos) {
			if (ltest.boardSerialNumber == tempIndex) {
				currentHandInfo = ltest;
			} else if (lastSerial < ltest.boardSerialNumber && 
					ltest.boardSerialNumber < tempIndex && 
					ltest.wePlayedAxis != null) {
				lastSerial = ltest.boardSerialNumber;
				whoAtThisAxis = ltest.wePlayedAxis;
			}
		}
		
		if (currentHandInfo == null) {
			// no hand for this board yet: create one
			currentHandInfo = new HandInfo();
			currentHandInfo.boardSerialNumber = tempIndex;
			currentHandInfo.boardLabelNumber = tempIndex;
			
			// -1 marks the opponents' pair number as unknown; updateVersusText then shows "?".
			currentHandInfo.nsSerialNumberFromMovement = -1;
			currentHandInfo.ewSerialNumberFromMovement = -1;

			if (whoAtThisAxis != null) {
				currentHandInfo.wePlayedAxis = whoAtThisAxis;
			} else {
				currentHandInfo.wePlayedAxis = scorecardState.scorecardAxis;
			}
			
			scorecardState.handInfos.add(currentHandInfo);
		}
				
		// In Chicago mode the vulnerability follows the Chicago state's cycle for the label
		// number, not the hand's own rule, so it is recomputed each time the board is opened.
		if (modeState.mode == MajorMode.CHICAGOMODE)
			currentHandInfo.vulnerability = chicagoState.getVulnerabilityForBoardNumber(currentHandInfo.boardLabelNumber);
		else 
			currentHandInfo.updateVulnerability();
		
		((TextView) findViewById(R.id.ssctitletv)).setText(getString(R.string.Board) + " " +  (currentHandInfo.boardLabelNumber + 1));
		((TextView) findViewById(R.id.sscvuldealtv)).setText(
				getString(R.string.Dealer) + ": " + 
				Seat.values()[currentHandInfo.boardSerialNumber % 4].getAbbrev() +
				"  " + 
				getString(R.string.Vulnerable) + ": " + currentHandInfo.vulnerability.getWhoIsVulnerableString() + " ");
		((TextView) findViewById(R.id.sscwetv)).setText(getString(R.string.Wesat) + ": ");		
		((TextView) findViewById(R.id.sscweaxtv)).setText(currentHandInfo.wePlayedAxis.getAbbreviation());
		((TextView) findViewById(R.id.sscvstv)).setText(getString(R.string.Versus).toLowerCase(locale) + ": ");
		
		// versus number: the textview is shown; a long click hides it
		// and shows the edit text with focus instead
		View.OnLongClickListener versusLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EditText et = ((EditText)findViewById(R.id.sscvsnnet));
				et.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.sscvsnntv)).setVisibility(View.INVISIBLE);
				et.requestFocus();
				et.setSelection(et.getText().length());
				InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
			    mgr.showSoftInput(et, 0); 
				return true;   // consume the long click
			}
		};
		((TextView) findViewById(R.id.sscvstv)).setOnLongClickListener(versusLongClickListener);
		((TextView) findViewById(R.id.sscvsnntv)).setOnLongClickListener(versusLongClickListener);
		((EditText) findViewById(R.id.sscvsnnet)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int what, KeyEvent keyEvent) {
				String idk = textView.getText().toString().trim();
				if (idk.equals("")) {
					currentHandInfo.nsSerialNumberFromMovement = currentHandInfo.ewSerialNumberFromMovement = -1;
				} else {
					try {
						// The user types a 1-based pair number and it is stored 0-based, so "3" is
						// stored as 2. Input that is empty or not a number clears the pair to -1.
						// Both axes get the same value, whichever side we sat.
						Integer newValue = Integer.valueOf(idk);
						newValue--;
						currentHandInfo.nsSerialNumberFromMovement = currentHandInfo.ewSerialNumberFromMovement = newValue;
					}
					catch (Exception e) {
						currentHandInfo.nsSerialNumberFromMovement = currentHandInfo.ewSerialNumberFromMovement = -1;
					}
				}

				updateVersusText();
				((EditText)findViewById(R.id.sscvsnnet)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.sscvsnntv)).setVisibility(View.VISIBLE);
				// Returning false lets the editor action go on to its default handling after the
				// edit text is swapped back for the label.
				return false;
			}
		});
		((EditText) findViewById(R.id.sscvsnnet)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focused) {
				// Leaving the edit text without an editor action restores the label without
				// parsing what was typed.
				if (arg0.getVisibility() == View.VISIBLE && ! focused) {
					((EditText)findViewById(R.id.sscvsnnet)).setVisibility(View.GONE);
					((TextView)findViewById(R.id.sscvsnntv)).setVisibility(View.VISIBLE);					
				}
			}
		});
		
		updateVersusText();
		
		activity.updateViewFromHandInfo();
	}
	
	public void sscdonebutclicked (View v) {
		
		// The state is saved before leaving the edit screen.
		modeState.autoSave();

		onBackPressed();
	}

	public void sscnotesbutclicked (View v) {
		notesbutclicked(v, currentHandInfo);
	
	}
		
} // activity
