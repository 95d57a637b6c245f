package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.LayoutStates.SerialEntryLayoutState;
import rendaza.com.Layouts.BrianLayout;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
	public static BrianActivity activity;
	public static Vibrator vibrator;
	
	public Tournament tournament;
	public String brianGameCode;
	public String offeredGameCode;
	
	public SerialEntryLayoutState serialEntryLayoutState;
	
	public void enterserialmain() {
		setContentView(R.layout.serialentrymain);
		((Button) findViewById(R.id.semnextbut)).setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Jump to the next board that has no complete result yet
				int i = (serialEntryLayoutState.currentIndex + 1) % serialEntryLayoutState.handInfos.size();
				// Wraps past the last board back to zero and stops once it returns to the current
				// board, so the loop ends even when every board is complete; an empty handInfos
				// list makes the modulo above throw.
				while (serialEntryLayoutState.handInfos.get(i).isResultComplete() && i != serialEntryLayoutState.currentIndex) {
					i++;
					i %= serialEntryLayoutState.handInfos.size();
				}
				// Coming back to the current index means no other board is incomplete, so the long
				// click leaves the view unchanged.
				if (i!=serialEntryLayoutState.currentIndex) {
					// The board being left is saved as the Repeat source before the index moves,
					// but only if its result is complete.
					HandInfo tmpInfo = serialEntryLayoutState.getHandInfo();
					if (tmpInfo != null && tmpInfo.isResultComplete()) {
						serialEntryLayoutState.lastCompleteHandInfo = tmpInfo;
					}
					serialEntryLayoutState.currentIndex = i;
					updateViewFromHandInfo();
				}
				return true;
			}
		});
		updateViewFromHandInfo();
	}
	
    public void semStepHandler(View view) {
    	HandInfo tmpInfo = serialEntryLayoutState.getHandInfo();
		if (tmpInfo != null && tmpInfo.isResultComplete()) {
			serialEntryLayoutState.lastCompleteHandInfo = tmpInfo;
		}
    	if (view.getId() == R.id.semprevbut) {
    		// Adding size-1 before the modulo steps back one without going negative, e.g. with 12
    		// boards index 0 becomes 11.
    		serialEntryLayoutState.currentIndex += serialEntryLayoutState.handInfos.size()-1;
    	}
    	else {
    		serialEntryLayoutState.currentIndex++;
    	}
    	// Keeps currentIndex within 0..size-1 for both directions; an empty handInfos list throws
    	// here.
    	serialEntryLayoutState.currentIndex %= serialEntryLayoutState.handInfos.size();
    	updateViewFromHandInfo();
    }
	
    public void semClearAdjHandler(View view) {
    	Button clearAdjIdButton = (Button)findViewById(R.id.semclearadjbut);
    	if (clearAdjIdButton == null) {
    		return;
    	}
    	if (clearAdjIdButton.getText().toString().equals(getString(R.string.Clear))) {
    		clearClickHandler(view);
    	}
    	else if (clearAdjIdButton.getText().toString().equals(getString(R.string.Repeat))) {
    		serialEntryLayoutState.pasteLastCompleteHandInfo();
    		updateViewFromHandInfo();
    	}
    	else {
    		showMessage(R.string.Warning, "Adjustments cannot be input here yet");
    	}
    }
    
    public void semSendHandler(View view) {
    	AlertDialog.Builder messageBoxBuilder = new AlertDialog.Builder(this);
    	// A null view marks a request to leave serial entry rather than a tap on the send button.
    	if (view == null) {
    		// With no unsent changes the screen is left at once without asking.
    		if (!serialEntryLayoutState.boolChanged) {
    			enterserialentryoptions();
    			return;
    		}
            messageBoxBuilder.setTitle(R.string.Warning);
            messageBoxBuilder.setMessage(R.string.Unsentres);
            messageBoxBuilder.setPositiveButton(R.string.Proceed, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
				BrianWebAction wa = new BrianWebAction() {
						protected void resolveResponse() {
							dialog.cancel();
							try {
								if (exception != null) {
									throw exception;
								}
							} catch (Exception exception) {
								if (vibrator != null) {
									vibrator.vibrate(300);
								}
								exception.printStackTrace();
								if ("serverunreachable".equals(exception.getMessage())) {
									showErrorResId(R.string.Checkweberr);
								}
								else {
									showErrorResId(R.string.Checkweberr);				
								}
								return;
							}
							enterserialentryoptions();
						}
					};
                    // The options screen opens only after this request reports no exception; on
                    // failure the user stays on serial entry.
                    wa.webAction(brianGameCode, "ASSIMILATE -1+-1.-1.-1");
                }
            });
            messageBoxBuilder.setNegativeButton(R.string.No, null);
    	}
    	else {
    		final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        		public void onClick(final DialogInterface dialog, int id) {
					BrianWebAction wa = new BrianWebAction() {
						protected void resolveResponse() {
							try {
								if (exception != null) {
									throw exception;
								}
							} catch (Exception exception) {
								if (vibrator != null) {
									vibrator.vibrate(300);
								}
								exception.printStackTrace();
								if ("serverunreachable".equals(exception.getMessage())) {
									showErrorResId(R.string.Checkweberr);
								}
								else {
									showErrorResId(R.string.Checkweberr);				
								}
								return;
							}
							// After a successful send, boards with no complete result and neither
							// adjustment set are dropped so they are not counted as entered.
							HandInfo[][][] hi = tournament.handInfos;
							for (HandInfo[][] mp : hi) {
								for (HandInfo[] pr : mp) {
									// Only the first numberOfBoards slots of each row are checked,
									// so each row must hold at least that many entries.
									for (int idx=0; idx<tournament.session.numberOfBoards; idx++) {
										if (pr[idx] != null && !pr[idx].isResultComplete()) {
											if (pr[idx].ewAdjustment == null && pr[idx].nsAdjustment == null) {
												pr[idx] = null;
											}
										}
									}
								}
							}
							// Cleared only after the server accepted the dump, so a failed send
							// still counts as unsent on leaving.
							serialEntryLayoutState.boolChanged = false;
							// Read after the pruning above so the played count reflects only
							// results the server received.
							TournamentSummary summary = tournament.getSummary();
							dialog.cancel();
							// When every board has a result, the user is offered to finalize the
							// game; otherwise the number of boards still missing is shown.
							if (summary.playedBoards == summary.totalBoards) {
								AlertDialog resultsDialog = new AlertDialog.Builder(activity).
								setTitle(R.string.Success).
								setMessage(getString(R.string.Spanishesym) + getString(R.string.Arsnfiq)).setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										activity.attemptGameFinalize();
						            }
								}).setNegativeButton(R.string.No, null).create();
								resultsDialog.show();
								scaleTextView((TextView)resultsDialog.findViewById(android.R.id.message));
								scaleTextView((TextView)resultsDialog.findViewById(android.R.id.button1));
								scaleTextView((TextView)resultsDialog.findViewById(android.R.id.button2));	
							}
							else {
								// Example: 20 of 24 boards played shows 4 as outstanding.
								showMessage(R.string.Success, getString(R.string.Resrec) + "\n\n" + getString(R.string.Resoutcolsp) + (summary.totalBoards-summary.playedBoards)); 
							}
						}
					};
	                wa.webAction(brianGameCode, serialEntryLayoutState.getDumpString());
                }
        	};
            // This summary is taken before sending and only feeds the confirmation text.
            TournamentSummary summary = tournament.getSummary();
            messageBoxBuilder.setMessage((summary.playedBoards != summary.totalBoards)?(getString(R.string.Resultsin) + ": " + summary.playedBoards + "/" + summary.totalBoards + "\n\n" + getString(R.string.Sendtoserverq)):(getString(R.string.Allresultsin) + "\n\n" + getString(R.string.Sendtoserverq)));
            messageBoxBuilder.setPositiveButton(R.string.Yes, onClickListener);
            messageBoxBuilder.setNegativeButton(R.string.No, null);    		
    	}
        AlertDialog dialog = messageBoxBuilder.create();
        dialog.show();
		scaleTextView((TextView)dialog.findViewById(android.R.id.message));
		scaleTextView((TextView)dialog.findViewById(android.R.id.button1));
		scaleTextView((TextView)dialog.findViewById(android.R.id.button2));	
	}
	
	/**
	 * The edit controls are hidden before the confirmation so they are not visible while all
	 * results are being cleared.
	 */
	public void edclearallclicked(View view) {
        (((TextView) findViewById(R.id.edbdtv))).setVisibility(View.GONE);
        (((Button) findViewById(R.id.edbdplbut))).setVisibility(View.GONE);
        (((Button) findViewById(R.id.edbdmibut))).setVisibility(View.GONE);
        (((Spinner) findViewById(R.id.edbdspinner))).setVisibility(View.GONE);
        (((Button) findViewById(R.id.edresplbut))).setVisibility(View.GONE);
        (((Button) findViewById(R.id.edresmibut))).setVisibility(View.GONE);
        (((Spinner) findViewById(R.id.edresspinner))).setVisibility(View.GONE);
        (((LinearLayout) findViewById(R.id.edbutslayout))).setVisibility(View.GONE);
        (((TextView) findViewById(R.id.edcurrestv))).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.Spanishqsym) + getString(R.string.caraus) + "?").setCancelable(true).setPositiveButton(getString(R.string.Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
            			try {
							// Runs on the dialog's click thread and returns only after the server
							// replies; any exception leaves the local revision untouched.
							BrianWeb.action(brianGameCode, "CLEARALLRES");
							dialog.cancel();
						} catch (Exception exception) {
							if (vibrator != null) {
								vibrator.vibrate(300);
							}
							exception.printStackTrace();
							if (exception.getMessage() == null) {
		                        Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
							}
							else if (exception.getMessage().startsWith("rejected")) {
		                        // The message text after the 8-character "rejected" prefix is
		                        // shown as the reason.
		                        Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied) + ": " + exception.getMessage().substring(8), Toast.LENGTH_LONG).show();	
							}
							else if (exception.getMessage().equals("serverunreachable")) {
		                        Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();	
							}
							else if (exception.getMessage().startsWith("resperr")) {
		                        // The message text after the 7-character "resperr" prefix is shown
		                        // as is.
		                        Toast.makeText(getApplicationContext(), exception.getMessage().substring(7), Toast.LENGTH_LONG).show();	
							}					
		                	// A message that matches none of the checked forms shows no toast,
		                	// though the phone still vibrates.
		                	return;
						}
                    	// Set to -1 only after the server confirmed the clear.
                    	tournament.resultsRevision = -1;
	        			AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
	        			builder2.setMessage(getString(R.string.Resultscleared)).setCancelable(true).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        	public void onClick(DialogInterface dialog, int id) {
	                        }
            			});
		            	AlertDialog alert2 = builder2.create();
            			alert2.show();
            			scaleTextView((TextView)alert2.findViewById(android.R.id.message));
            			scaleTextView((TextView)alert2.findViewById(android.R.id.button1));
            			scaleTextView((TextView)alert2.findViewById(android.R.id.button2));
                    }
                }).setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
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
	
	public void tab1creategamebutclicked(View view) {
	    // The offered code starts as a separate String holding the same text as the current game
	    // code.
	    this.offeredGameCode = new String(this.brianGameCode);
       	entercreategame();
	}

    public void addColonToTextViewId(int id) {
    	TextView ltv = (TextView)findViewById(id);
    	// Appends to the text the view holds now, so each call adds one more colon.
    	ltv.setText(ltv.getText() + ":");
    }

}
