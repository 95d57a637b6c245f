package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.NameSelectionMode;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.Dialogs.LoginDialog;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Settings.SoftUpdate;

public class BrianActivity extends CoreBaseActivity
implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static BrianActivity activity;
    public static Vibrator vibrator;
    public SoftUpdate softUpdate = null;
    public Tournament tournament;
	
	public PublishLayoutState publishLayoutState = null;
    public String[] databaseNames, databaseBridgewebsAccounts;

    public String brianGameCode = null;
	
    public Session offeredMovement = null;
	public AdvancedOptionsLayoutState advancedOptionsLayoutState = null;
	
	/**
	 * Sends the publish form to bridgecloud through the "brianputbridgecloud" action and, on
	 * success, offers to open the ranking page. The login dialog may be null.
	 */
	public void executeBridgeCloudPublishAttempt(final LoginDialog dialog, final PublishLayoutState state) {
	    // Line-based payload like the EBU one: slot, an empty field, a fixed "password" field,
	    // event, director, scorer, then Y or N for master points.
	    String postString = String.format("\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n", state.bridgecloudSlotName, "", "password",
		        state.eventName, state.directorName, state.scorerName, state.boolMasterPoints ? "Y" : "N");
	    
	    new BrianWebAction() {
	        protected void resolveResponse() {
	            String[] responseLines = null;
	            Exception exception = this.exception;
	            String firstLine;
	            
	            try {
                    // Split before the exception check so that the catch below can read the
                    // server's error line even when the request failed.
                    responseLines = responseText.split("\n");
	                
	                if (exception != null) throw exception;
	                // An empty split result is handled the same as a failure.
	                if (responseLines == null || responseLines.length == 0) throw new Exception();
	            } catch (GameSupersededException gse) {
	                if (vibrator != null) vibrator.vibrate(300L);
	                gse.printStackTrace();
	                Toast superseded = Toast.makeText(BrianActivity.this.getApplicationContext(), "Game superseded", Toast.LENGTH_LONG);
	                superseded.show();
	                if (dialog != null) dialog.cancel();
	                return;
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorString;
                    // The server's error code, when present, is on the second line; with fewer
                    // than two lines it falls back to the generic failure message.
                    if (responseLines == null || responseLines.length < 2) {
                        errorString = "";
                    } else {
                        errorString = responseLines[1];
                    }
                    // Only "nosuchslot" gets its own message; every other code shows the generic
                    // upload failure.
                    if (errorString.startsWith("nosuchslot")) {
                        showMessage(R.string.Failure, R.string.Bcacnr);
                    } else if (errorString.startsWith("nobridgeclouddir")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("nobridgecloudapipubkeyfile")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("nobridgecloudapiprivkeyfile")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("emptybridgecloudapipubkey")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("emptybridgecloudapiprivkey")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("nop2pfintemplatexml")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("invalidpreparedxml")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("badjsonresponse")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    } else if (errorString.startsWith("noidinresponse")) {
                        showMessage(R.string.Failure, R.string.Upfail);
                    
                    } else {
                        showMessage(R.string.Failure, R.string.Upfail);
                    }
                    
                    if (dialog != null) dialog.cancel();
                    return;
                }
	            
	            if (dialog != null) dialog.cancel();
	            // A non-blank first line is the result id used to build the ranking page link; a
	            // blank one just goes back.
	            firstLine = responseLines[0];
	            if (!firstLine.trim().equals("")) {
                    final String inURL = String.format("http://%s.bridgecloud.com/results/%s/ranking",
                                state.bridgecloudSlotName, firstLine.trim());
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(R.string.Upsuc)
                            .setPositiveButton(
                                    R.string.Gtp,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
                                            startActivity(i);
                                        }
                                    })
                            .setNegativeButton(
                                    R.string.OK,
                                    null
                            );
                        
                    AlertDialog myDialog = builder.create();
                    myDialog.show();
                } else {
                    onBackPressed();
                }
                return;
	        }
	    } .webAction(brianGameCode, postString, "brianputbridgecloud");
	    
    }
	
	/**
	 * Uploads to the EBU through "brianputebu". Warnings for a repeat upload or for guests that
	 * need filling ask the user, then call this method again with the matching override flags.
	 */
	public void executeEBUPublishAttempt(final LoginDialog loginDialog, final PublishLayoutState state,
	        final boolean boolOverrideRepeatUploadWarning,
	        final boolean boolAutomaticGuests) {
        // Fields are newline-separated and the order is positional, so the server reads them by
        // line; the leading "\n" leaves an empty first line. The eleventh field is always "y" and
        // the last is always empty.
        String postString = String.format("\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n",
                state.clubName, state.clubId, loginDialog.getCurrentPassword(),
                state.eventName, state.ebuChargeCode,
                state.boolMasterPoints ? "Y" : "N",
                state.ebuMasterPointType, state.ebuMasterPointScale.getName(),
                state.directorName, state.directorEmail,
                "y", boolOverrideRepeatUploadWarning ? "y" : "n",
                boolAutomaticGuests ? "y" : "n",
                state.boolMasterPointsPerMatchWon ? "y" : "n",
                "");

        new BrianWebAction() {
	        protected void resolveResponse() {
	            Exception exception = this.exception;
	            
	            try {
	                if (exception != null) throw exception;
                } catch (GameSupersededException gse) {
                    loginDialog.cancel();
                    if (vibrator != null) vibrator.vibrate(300L);
                    gse.printStackTrace();
                    Toast superseded = Toast.makeText(BrianActivity.this.getApplicationContext(), "Game superseded", Toast.LENGTH_LONG);
                    superseded.show();
                    return;
                } catch (Exception e) {
                    loginDialog.cancel();
                    e.printStackTrace();
                    String[] responseLines = responseText.split("\n");
                    String errorString = responseLines.length >= 2 ? responseLines[1] : "";
                    
                    if (errorString.startsWith("dupsess")) {
                        // The count follows the 8-character prefix "dupsess" plus one separator,
                        // so "dupsess 3" gives "3"; a line shorter than 8 characters throws here.
                        final String errorStringSuffix = errorString.substring(8);
                        String warnMessage = errorStringSuffix.equals("1") ?
                                    getString(R.string.EBURepeatUploadWarnxxxSingular) :
                                    getString(R.string.EBURepeatUploadWarnxxxPlural);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(R.string.Warning)
                                .setMessage(warnMessage.replace("xxx", errorStringSuffix))
                                .setPositiveButton(        // user clicks ok
                                        R.string.Continue,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Resends with the repeat-upload warning overridden
                                                // and automatic guests on, so the server should not
                                                // raise either warning again for this upload.
                                                executeEBUPublishAttempt(loginDialog, state,
                                                        true, true);
                                            }
                                        })
                                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) { }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        
                        // The views exist only after show(), so scaling must follow it.
                        scaleTextView((TextView) alert.findViewById(android.R.id.message));
                        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
                        scaleTextView((TextView) alert.findViewById(android.R.id.button2));
                        
                        return;
                    }
                    
                    if (errorString.startsWith("gueststobefilled")) {
                        // Line 2 holds the guest count and lines 3 onwards the guest names; a
                        // response with fewer than three lines throws here.
                        String number = responseLines[2];
                        String warnMessage = number.equals("1") ?
                                getString(R.string.EBUGuestWarnxxxSingularyyy) :
                                getString(R.string.EBUGuestWarnxxxPluralyyy);
                        String guestString = "\n";
                        // Builds one " - name" line per guest, framed by blank lines, to be put in
                        // place of "yyy" in the message.
                        for (int i=3; i<responseLines.length; i++)
                            guestString+=" - "+responseLines[i]+"\n";
                        guestString+="\n";
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(R.string.Warning)
                                .setMessage(warnMessage.replace("xxx", number).replace("yyy", guestString))
                                .setPositiveButton(        // user clicks ok
                                        R.string.Continue,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Resends with automatic guests on but without the
                                                // repeat-upload override, so a duplicate-session
                                                // warning can still follow.
                                                executeEBUPublishAttempt(loginDialog, state,
                                                        false, true);
                                            }
                                        })
                                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) { }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                        scaleTextView((TextView) alert.findViewById(android.R.id.message));
                        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
                        scaleTextView((TextView) alert.findViewById(android.R.id.button2));
                    } else if (errorString.startsWith("nosuchslot")) {
                        showMessage(R.string.Failure, R.string.nosloterm);
                    } else if (errorString.startsWith("nop2pfintemplatexml")) {
                        showMessage(R.string.Failure, R.string.nop2pfintemplatexml);
                    } else if (errorString.startsWith("invalidpreparedxml")) {
                        showMessage(R.string.Failure, R.string.invalidpreparedxml);
                    } else if (errorString.startsWith("convertedjsonmissing")) {
                        showMessage(R.string.Failure, R.string.convertedjsonmissing);
                    } else if (errorString.startsWith("jsonconvfail")) {
                        // Skips a fixed 19 characters of the whole response text, not of the error
                        // line, so the message shows only what follows that prefix; a shorter
                        // response throws.
                        showMessage(R.string.Failure, getString(R.string.jsonconvfailwithxxx).replace(
                                "xxx", responseText.substring(19)));
                    } else if (errorString.startsWith("badmis")) {
                        // Expects the two values in lines 2 and 3 of the response; fewer lines
                        // throw ArrayIndexOutOfBoundsException.
                        showMessage(R.string.Failure, getString(R.string.badmisxxxyyy).replace(
                                "xxx", responseLines[2]).replace("yyy", responseLines[3]));
                    } else if (errorString.startsWith("ebuautherror")) {
                        showMessage(R.string.Failure, R.string.ebuautherror);
                    } else if (errorString.startsWith("invalidxmlsubmissionresponse")) {
                        showMessage(R.string.Failure, R.string.invalidxmlEBUsubmissionresponse);
                    } else if (errorString.startsWith("subfail")) {
                        showMessage(R.string.Failure, getString(R.string.subEBUfailwithxxx).replace(
                                "xxx", responseLines[2]));
                    } else if (errorString.startsWith("nosessid")) {
                        showMessage(R.string.Failure, R.string.noEBUsessid);
                    } else {
                        showMessage(R.string.Failure, R.string.Upfail);
                    }
                    return;
                }
	            
	            // The masterpoint flag is copied into the session only after a successful upload,
	            // so a failed attempt leaves the session unchanged.
	            if (tournament != null && tournament.session != null)
	                tournament.session.boolMasterpoints = state.boolMasterPoints;
	            showMessage(R.string.Success, R.string.UpsucEBU);
                return;
	        }
	    } .webAction(brianGameCode, postString, "brianputebu");
	}
    
	/**
	 * Takes the trimmed text from whichever publish spinner produced it; blank input is ignored
	 * and leaves the dialog open.
	 */
	public void pubAlphaSpinnerClicked(
			AlphaSpinnerDialog spinner,
			String nonTrimmedDtext) {
		if (spinner == null)
			return;
		
		String Dtext = nonTrimmedDtext.trim();
		
		if (Dtext.equals(""))
			return;
		
		// Spinners are matched by reference, so only the dialog instance most recently stored in
		// the layout state is recognised.
		if (spinner == publishLayoutState.bridgewebsSlotAlphaSpinner) {
		    publishLayoutState.bridgewebsSlotName = new String(Dtext);
		} else if (spinner == publishLayoutState.bridgewebsDirectorAlphaSpinner) {
		    publishLayoutState.directorName = new String(Dtext);
		    // A director name also fills the scorer field, but only while the scorer is still
		    // blank.
		    if (publishLayoutState.scorerName == null || publishLayoutState.scorerName.trim().equals(""))
		        publishLayoutState.scorerName = new String(Dtext);
		} else if (spinner == publishLayoutState.bridgewebsScorerAlphaSpinner) {
		    publishLayoutState.scorerName = new String(Dtext);
		}
			
		spinner.cancel();
		
		updatePublishLayout();
	}
	
	/**
	 * Toggle clicks fall through to refresh the layout. Slot, director and scorer clicks open a
	 * fresh spinner and return at once; the layout is refreshed once a value is picked.
	 */
	public void pubclicked(View v) {
		switch (v.getId()) {
			case (R.id.pubbwmptv):
			case (R.id.pubbwmpextv):
				publishLayoutState.boolMasterPoints = !publishLayoutState.boolMasterPoints;
				break;
			case (R.id.pubbwslottv):
			case (R.id.pubbwslotextv):
				publishLayoutState.bridgewebsSlotAlphaSpinner = new AlphaSpinnerDialog(this);
				publishLayoutState.bridgewebsSlotAlphaSpinner.setInputType(InputType.TYPE_CLASS_TEXT);
				// Slot choices come from the bridgewebs account list, while director and scorer
				// choices come from the names list.
				publishLayoutState.bridgewebsSlotAlphaSpinner.setItems(databaseBridgewebsAccounts);
				publishLayoutState.bridgewebsSlotAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(
							  AdapterView<?> parent, View v, int position, long id) {
						pubAlphaSpinnerClicked(
						publishLayoutState.bridgewebsSlotAlphaSpinner, parent.getItemAtPosition(position).toString());
					}
				});
				publishLayoutState.bridgewebsSlotAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						pubAlphaSpinnerClicked(
								publishLayoutState.bridgewebsSlotAlphaSpinner, v.getText().toString());
						// Returning false lets the editor also run its default handling for the
						// action.
						return false;
					}
				});
				publishLayoutState.bridgewebsSlotAlphaSpinner.setOkButListener(new Button.OnClickListener() {
					public void onClick(View v) {
						pubAlphaSpinnerClicked(
								publishLayoutState.bridgewebsSlotAlphaSpinner, publishLayoutState.bridgewebsSlotAlphaSpinner.getCurrentText());
					}
				});
				publishLayoutState.bridgewebsSlotAlphaSpinner.setTitle(getString(R.string.Sotbws));
				publishLayoutState.bridgewebsSlotAlphaSpinner.show();
				return;
			case (R.id.pubbwdirtv):
            case (R.id.pubbwdirextv):
				publishLayoutState.bridgewebsDirectorAlphaSpinner = new AlphaSpinnerDialog(this);
				publishLayoutState.bridgewebsDirectorAlphaSpinner.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
				publishLayoutState.bridgewebsDirectorAlphaSpinner.setItems(databaseNames);
				publishLayoutState.bridgewebsDirectorAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(
							  AdapterView<?> parent, View v, int position, long id) {
						pubAlphaSpinnerClicked(
						publishLayoutState.bridgewebsDirectorAlphaSpinner, parent.getItemAtPosition(position).toString());
					}
				});
				publishLayoutState.bridgewebsDirectorAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						pubAlphaSpinnerClicked(
								publishLayoutState.bridgewebsDirectorAlphaSpinner, v.getText().toString());
						return false;
					}
				});
				publishLayoutState.bridgewebsDirectorAlphaSpinner.setOkButListener(new Button.OnClickListener() {
					public void onClick(View v) {
						pubAlphaSpinnerClicked(
								publishLayoutState.bridgewebsDirectorAlphaSpinner, publishLayoutState.bridgewebsDirectorAlphaSpinner.getCurrentText());
					}
				});
				publishLayoutState.bridgewebsDirectorAlphaSpinner.setTitle(getString(R.string.Sotname));
				publishLayoutState.bridgewebsDirectorAlphaSpinner.show();
				return;
			case (R.id.pubbwscotv):
            case (R.id.pubbwscoextv):
                publishLayoutState.bridgewebsScorerAlphaSpinner = new AlphaSpinnerDialog(this);
                publishLayoutState.bridgewebsScorerAlphaSpinner.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
                publishLayoutState.bridgewebsScorerAlphaSpinner.setItems(databaseNames);
                publishLayoutState.bridgewebsScorerAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(
                              AdapterView<?> parent, View v, int position, long id) {
                        pubAlphaSpinnerClicked(
                        publishLayoutState.bridgewebsScorerAlphaSpinner, parent.getItemAtPosition(position).toString());
                    }
                });
                publishLayoutState.bridgewebsScorerAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        pubAlphaSpinnerClicked(
                                publishLayoutState.bridgewebsScorerAlphaSpinner, v.getText().toString());
                        return false;
                    }
                });
                publishLayoutState.bridgewebsScorerAlphaSpinner.setOkButListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        pubAlphaSpinnerClicked(
                                publishLayoutState.bridgewebsScorerAlphaSpinner, publishLayoutState.bridgewebsScorerAlphaSpinner.getCurrentText());
                    }
                });
                publishLayoutState.bridgewebsScorerAlphaSpinner.setTitle(getString(R.string.Sotname));
                publishLayoutState.bridgewebsScorerAlphaSpinner.show();
                return;
			default: break;
		}
		
		updatePublishLayout();
	}
	
	public void updatePublishLayout() {
		((TextView) findViewById(R.id.pubbwslotextv)).setText(publishLayoutState.bridgewebsSlotName);
		((TextView) findViewById(R.id.pubbwdirextv)).setText(publishLayoutState.directorName);
		((TextView) findViewById(R.id.pubbwscoextv)).setText(publishLayoutState.scorerName);
		((TextView) findViewById(R.id.pubbwmpextv)).setText(
				( (publishLayoutState.boolMasterPoints) ? R.string.Yes : R.string.No));
	}
	
    //----------------------
    //-    Split Board     -
    //----------------------
	
	public void entersplitboard(View v) {
        setContentView(R.layout.splitboard);
        
	}
	    
    //----------------------
    //- Create Options    -
    //----------------------

	public void fcgoadvanced(View v) {
		// The state is built once and then kept, so later visits keep earlier edits. A movement on
		// offer takes precedence over the tournament session.
		if (advancedOptionsLayoutState == null)
			if (offeredMovement != null)
				advancedOptionsLayoutState = new AdvancedOptionsLayoutState(offeredMovement);
			else
				advancedOptionsLayoutState = new AdvancedOptionsLayoutState(tournament.session);
		
		setContentView(R.layout.advcreateoptions);
		
		((Button) findViewById(R.id.opresetnamesbut)).setVisibility(
				(isAccountGroupIn(new String[]{"wmid"}) || softUpdate.isDbSlot(brianGameCode)) ?
						View.VISIBLE :
							View.GONE);
	}

    public void opNormalizeId(AlphaSpinnerDialog a, int c) {
        Log.i("OB", "obsolete norm called");
    }

    public String opLiveTvName(AlphaSpinnerDialog a, int c) {
        Log.i("OB", "obsolete Livetv called");
        return "";
    }

    public void opclicked(View v) {
		Log.i("OB", "obsolete opclicked called");
    }
    
    public void aoscbutclicked(View v) {
    	Spinner sb = (Spinner) findViewById(R.id.fcscspinner);
    	int numi = sb.getCount(), posi = sb.getSelectedItemPosition();
    	
    	// Steps the selection and wraps at both ends: plus moves from the last item to the first,
    	// and any other button moves from the first to the last.
    	if (v.getId() == R.id.fcscplbut) sb.setSelection((posi==numi-1 ? 0 : posi+1));
    	else sb.setSelection(posi==0 ? numi-1 : posi-1);
    }

    public void onAoAlphaSpinnerClicked(AlphaSpinnerDialog spinner, String nonTrimmedDtext) {
        Log.i("OB", "obsolete onAo called");
    }

    public String OBSOLETEopLiveTvName(AlphaSpinnerDialog dialog, int offset) {
        // Any dialog that is none of the first three is treated as the fourth slot, including
        // null.
        int index = (dialog == advancedOptionsLayoutState.dialog1) ? 0 :
                (dialog == advancedOptionsLayoutState.dialog2) ? 1 :
                        (dialog == advancedOptionsLayoutState.dialog3) ? 2 : 3;

        // number of name slots per playing unit
        int unitSize = 4;
        // In start-table-number mode all four slots rotate together whatever the playing unit;
        // otherwise individuals rotate within one slot and pairs within two.
        if (advancedOptionsLayoutState.nameSelectionMode != NameSelectionMode.STARTTABLENUMBERSELECTIONMODE) {
            if (advancedOptionsLayoutState.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
                unitSize = 1;
            else if (advancedOptionsLayoutState.session.playingUnit == PlayingUnitType.PAIRTYPE)
                unitSize = 2;
        }

        // Wraps the offset into the range 0..unitSize-1. With index 1, offset -3 and unitSize 2,
        // the loop lifts -2 to 0 and the modulo leaves 0; the while loop is needed because Java's
        // % keeps a negative sign.
        int position = index + offset;
        while (position < 0)
            position += unitSize;
        // Maps the rotated position onto one of the four name views; with unitSize 2 only the
        // first two views are ever read, and with 1 only the first.
        position %= unitSize;

        return ((TextView) findViewById(position == 0 ? R.id.oprenametv1 :
                position == 1 ? R.id.oprenametv2 :
                        position == 2 ? R.id.oprenametv3 : R.id.oprenametv4)).getText().toString();
    }
	
}
