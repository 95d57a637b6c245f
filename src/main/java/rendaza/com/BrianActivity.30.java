package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.ResultsSortType;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import com.synetro.core.algorithms.Sort;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.LayoutStates.EditResultsLayoutState;
import rendaza.com.LayoutStates.SerialEntryLayoutState;
import rendaza.com.Layouts.BrianLayout;
import java.util.ArrayList;

public class BrianActivity extends CoreBaseActivity
	implements
	GestureDetector.OnGestureListener,
	BrianLayout.Delegate
{
	//flags
	public boolean brianSerialEntryFullResultsNotJustScores = false;
	public ResultsSortType brianSerialEntrySortBy;
	public boolean brianSerialEntryShowCompletedResults;
	public boolean brianSerialEntryShowAdjustedResults;

	public String brianGameCode = null;
	public boolean brianSerialEntryAllTravellersInSpinner = false;
	
	public static BrianActivity activity = null;

	public Tournament tournament = null;

	public SerialEntryLayoutState serialEntryLayoutState;
	public EditResultsLayoutState editResultsInfo;
	
	public HandInfo lastSerialHandInfo;
	
	public static Vibrator vibrator = null;

	public String getAdjustmentText(int spinnerid, int etid, Axis axis) {
		String ret = new String("undefined");
		Spinner spinner = (Spinner)findViewById(spinnerid);
		EditText et = (EditText)findViewById(etid);
		// A missing or blank edit field means the generic text for the type is shown, without a
		// value.
		boolean usedefault = et == null || et.getText().toString().trim().equals("");
		// The spinner entries must be in the same order as AdjustmentType.values(), because the
		// selected position is used as the ordinal.
		switch(AdjustmentType.values()[spinner.getSelectedItemPosition()]) {
		case NONETYPE:
			ret = getString(R.string.Noadjustment);
			break;
		case WEIGHTEDMATCHPOINTSTYPE:
			ret = usedefault ?
				getString(R.string.Awardinmatchpoints) :
				getString(R.string.Matchpointaward) + ": " + et.getText();
			break;
		case WEIGHTEDIMPSTYPE:
			ret = usedefault ?
					getString(R.string.AwardinIMPs) :
						getString(R.string.IMPaward) + ": " + et.getText();
			break;
		case PERCENTTYPE:
			ret = getString(R.string.Adjtoofmp).replace("xx",  usedefault ? "" : et.getText());
			break;
		case WEIGHTEDPOINTSTYPE:
			ret = usedefault ?
					getString(R.string.Scoreaward) :
						getString(R.string.Scoreaward) + ": " + et.getText() + ((axis == Axis.EASTWEST) ? " (" + getString(R.string.forns) + ")" : "");
			break;
		case BANISHTYPE:
			ret = getString(R.string.Scorerem);
			break;
		case PAIRCHANGETYPE:
			ret = usedefault ?
					getString(R.string.Changepairnoadj) :
						getString(R.string.Changepairnotoadj) + ": " + et.getText();
			break;
		case REVERSETYPE:
			// For a reversal, the text is only set when the current result is complete; otherwise
			// it stays "undefined".
			if(editResultsInfo.handInfos[editResultsInfo.playIndex].isResultComplete()) {
				ret = getString(R.string.Bpiwo);
			}
			break;
		}
		return ret;
	}

	public void dabutclicked(View view) {
		int thisid = view.getId();
		Spinner spn = (Spinner)findViewById((thisid == R.id.dansplbut || thisid == R.id.dansmibut) ? R.id.dansspinner : R.id.daewspinner);
		int n = spn.getCount();
		int current = spn.getSelectedItemPosition();

		//at ends, wrap around
		if(thisid == R.id.dansplbut || thisid == R.id.daewplbut) {
			// The plus buttons step forward and wrap from the last entry to the first; the minus
			// buttons wrap from the first entry to the last.
			current = (current == n - 1) ? 0 : ++current;
		}
		else {
			current = (current == 0) ? n - 1 : --current;
		}

		spn.setSelection(current);
	}

	public void daetbutclicked(View view) {
		int thisid = view.getId();
		boolean ispl = thisid == R.id.dansetplbut || thisid == R.id.daewetplbut;
		Spinner spn;
		EditText et;
		if(thisid == R.id.dansetplbut || thisid == R.id.dansetmibut) {
			spn = (Spinner)findViewById(R.id.dansspinner);
			et = (EditText)findViewById(R.id.danset);
		}
		else {
			spn = (Spinner)findViewById(R.id.daewspinner);
			et = (EditText)findViewById(R.id.daewet);
		}
		int current = spn.getSelectedItemPosition();
		//pair number can be entered in edit field
		if(current == AdjustmentType.PAIRCHANGETYPE.ordinal()) {
			// For a pair change the field holds a pair nickname; an unknown name resets to the
			// first pair, otherwise plus and minus cycle through all pairs with wrap-around.
			int k = tournament.getPairIndexFromNickname(et.getText().toString());
			if(k == -1) {
				et.setText(tournament.getPairNickname(0));
			}
			else {
				et.setText(ispl ?
							 tournament.getPairNickname((k + 1) % tournament.session.numberOfPairs) :
							 tournament.getPairNickname((k + tournament.session.numberOfPairs - 1) % tournament.session.numberOfPairs));
			}
			return;
		}
		//not pair number.  value must be (or be convertible to) an integer
		int v;
		try {
			v = Integer.valueOf(et.getText().toString());
		} catch(NumberFormatException e) {
			// Text that is not an integer is replaced with the default value for the selected
			// adjustment type.
			et.setText(String.valueOf(AdjustmentType.values()[current].getDefaultValue()));
			return;
		}
		
		if(ispl) {
			//pl
			if(current == AdjustmentType.PERCENTTYPE.ordinal()) {
				// Percent steps jump from 50 straight to 60 or 40; otherwise plus stops raising
				// the value once it reaches 100, and minus stops lowering it once it reaches 0.
				if(v == 50) {
					et.setText(String.valueOf(60));
				}
				else if(v <= 99) {
					et.setText(String.valueOf(v + 1));
				}
			}
			else if(current == AdjustmentType.WEIGHTEDPOINTSTYPE.ordinal()) {
				// A points adjustment steps by 10, every other type by 1.
				et.setText(String.valueOf(v + 10));
			}
			else {
				et.setText(String.valueOf(v + 1));
			}
			return;
		}
		//mi
		if(current == AdjustmentType.PERCENTTYPE.ordinal()) {
			if(v == 50) {
				et.setText(String.valueOf(40));
			}
			else if(v >= 1) {
				et.setText(String.valueOf(v - 1));
			}
		}
		else if(current == AdjustmentType.WEIGHTEDPOINTSTYPE.ordinal()) {
			et.setText(String.valueOf(v - 10));
		}
		else {
			et.setText(String.valueOf(v - 1));
		}
	}

	public void edenterallclicked(View view) {
		enterserialentryoptions();
	}
	
	public void edfillrandclicked(View view) {
		//make all inputs inactive
		((TextView)findViewById(R.id.edbdtv)).setVisibility(View.GONE);
		((Button)findViewById(R.id.edbdplbut)).setVisibility(View.GONE);
		((Button)findViewById(R.id.edbdmibut)).setVisibility(View.GONE);
		((Spinner)findViewById(R.id.edbdspinner)).setVisibility(View.GONE);
		((Button)findViewById(R.id.edresplbut)).setVisibility(View.GONE);
		((Button)findViewById(R.id.edresmibut)).setVisibility(View.GONE);
		((Spinner)findViewById(R.id.edresspinner)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.edbutslayout)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.edcurrestv)).setVisibility(View.GONE);
		//ask for confirmation

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.Spanishqsym) + getString(R.string.fraus) + "?")
			   .setCancelable(true)
			   .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   //find entries to fill and do it
					   ArrayList<HandInfo> v = new ArrayList<HandInfo>();
					   int[] seriesForBoard = tournament.session.getSeriesForBoards();
					   int r = 0, t;
					   for(int[][] rmts : tournament.session.info) {
						   if(rmts != null) {
							   // With a swiss barrier set, rounds after barrier + 1 are not
							   // filled, so later rounds stay empty.
							   if(tournament.session.swissBarrier != -1 && r > tournament.session.swissBarrier + 1) break;
							   int excludedTable = tournament.session.playingUnit == PlayingUnitType.PAIRTYPE ? tournament.session.getLocationForSitOutPairInRound(r).tableIndex : -1;
							   t = 0;
							   for(int[] mov : rmts) {
								   // Tables with no movement data, or with no board entries after
								   // the first infoOffset slots, are skipped; in pairs play the
								   // table the sit-out pair would occupy this round is skipped
								   // too.
								   if(mov != null && mov.length > tournament.session.infoOffset && t != excludedTable) {
									   for(int i = tournament.session.infoOffset; i < mov.length ; i++) {
										   int bsno = mov[i], bsi = bsno - tournament.session.boardOffset;
										   // Only empty slots are filled, so results already
										   // entered are never overwritten.
										   if(tournament.handInfos[r][t][bsi] == null) {
											   HandInfo hi = HandInfo.randomHandInfo();
											   hi.boardSerialNumber = bsno;
											   if(seriesForBoard != null && seriesForBoard[hi.boardSerialNumber] != -1) {
												   // A board in a reset series gets a label shifted by
												   // (reset-to minus reset-at), e.g. serial 25 in a
												   // series reset at 25 to 1 is labelled 1.
												   hi.boardLabelNumber = hi.boardSerialNumber + tournament.session.boardResetsTos[seriesForBoard[hi.boardSerialNumber]] - tournament.session.boardResetsAts[seriesForBoard[hi.boardSerialNumber]];
											   }
											   else {
												   hi.boardLabelNumber = hi.boardSerialNumber;
											   }
											   hi.roundNumber = r;
											   hi.tableNumber = t;
											   hi.updateVulnerability();
											   hi.nsScore = hi.getDuplicateScore();
											   if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
												   // Individual movements pack two player numbers into
												   // one key, e.g. players 3 and 7 give 30007; this
												   // assumes player numbers stay below 10000.
												   hi.nsSerialNumberFromMovement = mov[0]*10000 + mov[1];
												   hi.ewSerialNumberFromMovement = mov[2]*10000 + mov[3];
											   }
											   else {
												   hi.nsSerialNumberFromMovement = mov[0];
												   hi.ewSerialNumberFromMovement = mov[1];
											   }
											   v.add(hi);
										   }
									   }
								   }
								   ++t;
							   }
						   }
						   ++r;
					   }
					   // The batch starts with a count line, then one ADD line per complete result
					   // or one DEL line per incomplete one.
					   String msg = String.format("DUMPSERIAL %d\n", v.size());
					   for(HandInfo hi : v) {
						   if(hi.isResultComplete()) {
							   msg += String.format("ADD %s\n", hi.getHttpMessageIncludingAdjustments());
						   }
						   else {
							   msg += String.format("DEL %s\n", hi.getHttpPreamble());
						   }
					   }
					   BrianWebAction task = new BrianWebAction()
					   {
						   @Override
						   protected void resolveResponse() {
							   try {
								   if(exception != null) throw exception;
							   } catch(Exception e) {
								   if(vibrator != null) {
									   vibrator.vibrate(300);
								   }
								   e.printStackTrace();
								   if(e.getMessage() == null) {
									   Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
								   }
								   else {
									   if(e.getMessage().startsWith("rejected")) {
										   // The eight characters of "rejected" are stripped so
										   // only the server's reason is shown.
										   Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
									   }
									   else {
										   if(e.getMessage().equals("serverunreachable")) {
											   Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
										   }
										   else {
											   if(e.getMessage().startsWith("resperr")) {
												   // The seven characters of "resperr" are stripped and
												   // the rest is shown as is.
												   Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
											   }
											   else {
												   showErrorResId(R.string.Checkweberr);
											   }	   
										   }
									   }
								   }
								   return;
							   }
							   // A revision of -1 makes the next results fetch treat the local
							   // copy as out of date.
							   tournament.resultsRevision = -1;
							   // The static activity is used as the dialog context because this
							   // callback runs inside an anonymous task, not the activity itself.
							   AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							   builder.setMessage(getString(R.string.Randomfillcomplete))
								   .setCancelable(true)
								   .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
									   public void onClick(DialogInterface dialog, int id) {
									   }
								   });
							    AlertDialog alert = builder.create();
							   alert.show();
							   scaleTextView((TextView)alert.findViewById(android.R.id.message));
							   scaleTextView((TextView)alert.findViewById(android.R.id.button1));
							   scaleTextView((TextView)alert.findViewById(android.R.id.button2));
						   }
					   };
					   task.webAction(brianGameCode, msg);
				   }
			   })
			   .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   dialog.cancel();
				   }
			   });
		AlertDialog alert = builder.create();
		alert.show();
		scaleTextView((TextView)alert.findViewById(android.R.id.message));
		scaleTextView((TextView)alert.findViewById(android.R.id.button1));
		scaleTextView((TextView)alert.findViewById(android.R.id.button2));
	}

	public void seocbclickhandler(View v) {
		int vid = v.getId();
		// Ticking either full-results box only ever sets full results, because scores-only entry
		// just shows the not-available message.
		if(vid == R.id.seoenterresultscb) {
			if(!brianSerialEntryFullResultsNotJustScores) {
				brianSerialEntryFullResultsNotJustScores = true;
			}
		}
		else if(vid == R.id.seoenterscoresonlycb) {
			showMessage(R.string.Sorry, R.string.Genunimpmsg);
		}
		else if(vid == R.id.seosortbynscb) {
			if(brianSerialEntrySortBy != ResultsSortType.RESULTSSORTBYNSINDEX) {
				brianSerialEntrySortBy = ResultsSortType.RESULTSSORTBYNSINDEX;
			}
		}
		else if(vid == R.id.seosortbyroundcb) {
			if(brianSerialEntrySortBy != ResultsSortType.RESULTSSORTBYROUND) {
				brianSerialEntrySortBy = ResultsSortType.RESULTSSORTBYROUND;				
			}
		}
		else if(vid == R.id.seoshowcompletedcb) {
			brianSerialEntryShowCompletedResults = !brianSerialEntryShowCompletedResults;			
		}
		else if(vid == R.id.seoshowadjustedcb) {
			showMessage(R.string.Sorry, R.string.Genunimpmsg);			
		}
		// Every box click saves the preferences and redraws all the boxes, so the boxes always
		// show the saved flags.
		BrianPreferences.write();
		relayoutSerialEntryOptions();		
	}
	
	public void enterserialentryoptions() {
		setContentView(R.layout.serialentryoptions);
		relayoutSerialEntryOptions();
	}

	public void relayoutSerialEntryOptions() {
		((CheckBox)findViewById(R.id.seoenterresultscb)).setChecked(brianSerialEntryFullResultsNotJustScores);
		((CheckBox)findViewById(R.id.seoenterscoresonlycb)).setChecked(!brianSerialEntryFullResultsNotJustScores);
		((CheckBox)findViewById(R.id.seosortbynscb)).setChecked(brianSerialEntrySortBy == ResultsSortType.RESULTSSORTBYNSINDEX);
		((CheckBox)findViewById(R.id.seosortbyroundcb)).setChecked(brianSerialEntrySortBy == ResultsSortType.RESULTSSORTBYROUND);
		((CheckBox)findViewById(R.id.seoshowcompletedcb)).setChecked(brianSerialEntryShowCompletedResults);
		((CheckBox)findViewById(R.id.seoshowadjustedcb)).setChecked(brianSerialEntryShowAdjustedResults);
	}
	
	public void seogoclicked(View view) {
		//populate HandInfo array
		serialEntryLayoutState = new SerialEntryLayoutState();
		lastSerialHandInfo = null;
		populateSerialEntryLayoutState();
		// Filling the list can create new blank entries, so the changed flag is cleared
		// afterwards; this way only later edits count as changes.
		serialEntryLayoutState.boolChanged = false;
	    enterserialmain();
	}

	public void populateSerialEntryLayoutState() {
		TournamentSummary summary = tournament.getSummary();
		serialEntryLayoutState.handInfos = new ArrayList<HandInfo>();
		HandInfo hi;
		ArrayList<HandInfo>[] tempHandInfos = new ArrayList[tournament.session.numberOfBoards];
		ArrayList<Integer>[] tempIndices = new ArrayList[tournament.session.numberOfBoards];
		int offset;
		for(int i = 0; i < tournament.session.numberOfBoards; i++) {
			tempHandInfos[i] = new ArrayList<HandInfo>();
			tempIndices[i] = new ArrayList<Integer>();
		}
		int[] serialToReset = tournament.session.getSeriesForBoards();
		for(int r = 0; r < tournament.session.numberOfRounds; r++) {
			offset = 0;
			for(int t = 0; t < tournament.session.numberOfTables; t++) {
				//sort keys of each further section start 10000 higher
				if(tournament.session.minTablesForSections != null) {
					for(int mt : tournament.session.minTablesForSections) {
						if(mt == t) {
							offset += 10000;
							break;
						}
					}
				}
				int[][][] m = tournament.session.info;
				int[] tmi = m[r][t];
				// A null movement row, or a row with no board entries past infoOffset, means
				// nothing is played at this table this round.
				if(tmi == null || tmi.length <= tournament.session.infoOffset) continue;
				int nssnfm, ewsnfm;
				if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
					// A table seating any of the up to three missing persons (as set by
					// oddPersonsCount) has no traveller to enter and is skipped.
					if(tournament.session.oddPersonsCount > 0 && (tournament.session.missingPerson1 == tmi[0] ||
																  tournament.session.missingPerson1 == tmi[1] ||
																  tournament.session.missingPerson1 == tmi[2] ||
																  tournament.session.missingPerson1 == tmi[3] ||
																  (tournament.session.oddPersonsCount > 1 && (tournament.session.missingPerson2 == tmi[0] ||
																	  										  tournament.session.missingPerson2 == tmi[1] ||
																	  										  tournament.session.missingPerson2 == tmi[2] ||
																	  										  tournament.session.missingPerson2 == tmi[3])) ||
																  (tournament.session.oddPersonsCount > 2 && (tournament.session.missingPerson3 == tmi[0] ||
																	  										  tournament.session.missingPerson3 == tmi[1] ||
																	  										  tournament.session.missingPerson3 == tmi[2] ||
																	  										  tournament.session.missingPerson3 == tmi[3])))) continue;
					nssnfm = tmi[0]*10000 + tmi[1];
					ewsnfm = tmi[2]*10000 + tmi[3];
				}
				else { //pairs
					nssnfm = tmi[0];
					ewsnfm = tmi[1];
					if(tournament.session.boolOddPair && (tournament.session.missingPair == nssnfm ||
														  tournament.session.missingPair == ewsnfm)) continue;
				}
				HandInfo[] his = tournament.handInfos[r][t];
				for(int i = tournament.session.infoOffset; i < tmi.length; i++) {
					int n = tmi[i];
					hi = his[n - tournament.session.boardOffset];
					// An empty slot gets a blank HandInfo written back into the tournament, so an
					// entry made through this list is stored in tournament.handInfos.
					if(hi == null) {
						his[n - tournament.session.boardOffset] = new HandInfo();
						hi = his[n - tournament.session.boardOffset];
						hi.tableNumber = t;
						hi.roundNumber = r;
						hi.boardSerialNumber = n;
						if(serialToReset == null || serialToReset[hi.boardSerialNumber] == -1) {
							hi.boardLabelNumber = hi.boardSerialNumber;
						}
						else {							
							hi.boardLabelNumber =
								hi.boardSerialNumber + 
									tournament.session.boardResetsTos[serialToReset[hi.boardSerialNumber]] -
									tournament.session.boardResetsAts[serialToReset[hi.boardSerialNumber]];			  
						}
						hi.nsSerialNumberFromMovement = nssnfm;
						hi.ewSerialNumberFromMovement = ewsnfm;
						hi.updateVulnerability();
					}
					else {
						// Adjusted results are kept out of the list unless showing adjusted
						// results is set.
						if((hi.nsAdjustment != null || hi.ewAdjustment != null) && brianSerialEntryShowAdjustedResults == false) {
							continue;
						}
						else if(hi.nsAdjustment == null && hi.ewAdjustment == null && hi.isResultComplete() && summary.playedBoards != summary.totalBoards && brianSerialEntryShowCompletedResults == false) {
							continue;
						}
					}
					// Candidates are grouped per board here and sorted within each board below, so
					// the final list is ordered by board first, then by sort key.
					tempHandInfos[n - tournament.session.boardOffset].add(hi);
					if(brianSerialEntrySortBy == ResultsSortType.RESULTSSORTBYNSINDEX) {
						tempIndices[n - tournament.session.boardOffset].add(offset + nssnfm);
					}
					else {
						tempIndices[n - tournament.session.boardOffset].add(offset + r);
					}
				}
			}
		}
		for(int i = 0; i < tournament.session.numberOfBoards; i++) {
			if(tempIndices[i].size() > 0) {
				// getSortIndex returns the positions of the keys in sorted order, and the matching
				// HandInfos are appended in that order.
				int[] i2 = Sort.getSortIndex(tempIndices[i]);
				for(int j = 0; j < i2.length; j++) {
					serialEntryLayoutState.handInfos.add(tempHandInfos[i].get(i2[j]));
				}
			}
		}
		//prepare spinner entries
		serialEntryLayoutState.spinnerHandInfoIndices = new ArrayList<Integer>();
		//one entry per board and section, or one per traveller if brianSerialEntryAllTravellersInSpinner is set
		int i = 0;
		int previousBoardSerialNumber = -1;
		// Section 0 is the starting value, so the first result still gets an entry because its
		// board number differs from -1.
		int previousSection = 0;

		for(HandInfo hihi : serialEntryLayoutState.handInfos) {
			int section = tournament.session.getSectionIndexForTable(hihi.tableNumber);
			// A spinner entry starts at each new board or new section; with all travellers in the
			// spinner every result gets its own entry.
			if(hihi.boardSerialNumber != previousBoardSerialNumber || section != previousSection || brianSerialEntryAllTravellersInSpinner) {
				serialEntryLayoutState.spinnerHandInfoIndices.add(i);
				previousBoardSerialNumber = hihi.boardSerialNumber;
				previousSection = section;
			}
			++i;
		}

		serialEntryLayoutState.currentIndex = 0;
	}


}
