package rendaza.com;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity implements 
		 GestureDetector.OnGestureListener,
		 BrianLayout.Delegate
{	
    public Tournament tournament;
    public DuplicateState duplicateState;
    public int brianId;
	public String brianGameCode;
	public int currentRound;
	public int currentTable;
	public Attachment attachment; //ATTACHEDTOTABLE,ATTACHEDTOPLAYERS
	public AccountState savedAccountState; //restored into duplicateState when the bye screen is entered
	public String[] databaseNames;
	public boolean boolShowPlayerInfoOnSitoutTable;
	public static Vibrator vibrator;
	public static BrianActivity activity;
	public static Locale locale;



/**
 * Builds the bye screen for the current round, for individual or pair play, and for a device
 * attached to a table or to players. If a director account state was saved, it is restored at the
 * end and the director tab is opened.
 */
public void enterBye() { //new screen "bye.xml"
	// Database names are loaded only when first needed, and kept for later entries to this screen.
	if (databaseNames==null) {loadDatabaseNames();}
	setContentView(R.layout.bye);
	((TextView) findViewById(R.id.bytv)).setText(getString(R.string.Round)+" "+ tournament.getRoundName(currentRound));
    Attachment state = getAttachment(attachment, tournament);
    TextView bytv = (TextView) findViewById(R.id.bybyetabletv);
    // For the "wmid" account group, a Next button replaces the tap-anywhere layout and its
    // countdown text.
    if (isAccountGroup("wmid")) {
    	((Button)findViewById(R.id.bynextbut)).setVisibility(View.VISIBLE);
    	((TextView)findViewById(R.id.bytsctcnt)).setVisibility(View.INVISIBLE);
    	((RelativeLayout)findViewById(R.id.byrellay)).setClickable(false);
    }
    if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE){
    	int[] indexes = null;
        if (state==Attachment.ATTACHEDTOTABLE) {indexes = tournament.getSitOutPersonsForRound(currentRound);}
    	int ind = -1;
    	// A sitting-out person is known only when exactly one sits out. With none or several, ind
    	// stays -1 and the generic bye-table text is shown.
    	if (indexes!=null && indexes.length==1) {ind = indexes[0];}
        if (state==Attachment.ATTACHEDTOPLAYERS) {ind = brianId;}
        // The generic bye-table text is shown unless the device follows players, or the table is
        // set to show the info of its single sitter.
        if (state != Attachment.ATTACHEDTOPLAYERS && ! (boolShowPlayerInfoOnSitoutTable && ind!=-1) ) { //standard behaviour or where individual chooses not to show their info
        	boolean lastround=true;
        	// Scans from the current round to the end. Any round whose row for brianId names four
        	// seats, none of them a missing person, means play continues at this table later, so
        	// lastround becomes false.
        	for (int j = currentRound; j < tournament.session.numberOfRounds; j++){
        		int[] info= tournament.session.info[j][brianId]; //may be null or not a full row
     		
        		if (info != null && info.length>4 && info[0]!=tournament.session.missingPerson1 && info[0]!=tournament.session.missingPerson2 && info[0]!=tournament.session.missingPerson3 && info[1]!=tournament.session.missingPerson1 && info[1]!=tournament.session.missingPerson2 && info[1]!=tournament.session.missingPerson3 && info[2]!=tournament.session.missingPerson1 && info[2]!=tournament.session.missingPerson2 && info[2]!=tournament.session.missingPerson3 && info[3]!=tournament.session.missingPerson1 && info[3]!=tournament.session.missingPerson2 && info[3]!=tournament.session.missingPerson3 ) { //our seat will not be missingPerson1,2 or 3 but the null check should ensure no errors
        			lastround=false;
        			break;
        		}
        	}
        	bytv.setVisibility(View.VISIBLE);
            bytv.setText(R.string.Byetable);
        	TextView bbbtv = (TextView) findViewById(R.id.bybyetableexptv);
        	bbbtv.setVisibility(View.VISIBLE);
        	bbbtv.setText(lastround?R.string.Byetableexp:R.string.Byetableroundexp); 	
        	
        }
        else {  //define plinst
        	bytv.setText(getString(R.string.Byeround));	
        	TextView plnametv = (TextView) findViewById(R.id.byplnametv);
        	plnametv.setVisibility(View.VISIBLE);
        	plnametv.setText(tournament.getPersonName(ind));
        	TextView plinsttv = (TextView) findViewById(R.id.byplinsttv);
        	plinsttv.setVisibility(View.VISIBLE);
        	
        	// A person marked as any of the three missing persons takes no further part, so the
        	// bye header is hidden.
        	if (ind == tournament.session.missingPerson1 || ind == tournament.session.missingPerson2 || ind == tournament.session.missingPerson3) {
        		bytv.setVisibility(View.GONE);
        		plinsttv.setText(getString(R.string.Youhavebeenterminated));
        	}
        			else {
        		// In the final round (index numberOfRounds-1) there is no next location to show.
        		if (currentRound >= tournament.session.numberOfRounds-1) {plinsttv.setText(getString(R.string.Nofurtherplay));}
        		else {
        			PersonPosition pp = tournament.session.getLocationForPersonInRound(currentRound+1,ind);
 					int nr = pp.tableIndex;
 					String nsd = pp.seat.getFullName().toLowerCase(locale);
        			plinsttv.setText(getString(R.string.Nextround)+":\n"
        					+getString(nr==currentTable?R.string.Stayattableplayaxis:R.string.Movetotableplayaxis)
        					.replace("xxx", tournament.getTableName(nr))
        					.replace("xx", nsd));
        		}
        	}
    	}
        
		// The name can be edited only when a single known sitter is shown. Long-press opens the
		// editor, and the watcher below sends the change.
		if (state==Attachment.ATTACHEDTOPLAYERS || boolShowPlayerInfoOnSitoutTable) {
			final int shownPlayerId = ind;
			View.OnLongClickListener clickListener = new View.OnLongClickListener() {
		        public boolean onLongClick(View view) {
		            showbyplnameEditText(); 
		            return true;
		        }
		    };
		    final TextView bplnametv = (TextView) findViewById(R.id.byplnametv);
		    bplnametv.setText(tournament.getPersonName(ind));
		    bplnametv.setOnLongClickListener(clickListener);
			TextWatcher tw = new TextWatcher()
			{

				@Override
				public void afterTextChanged(Editable arg) {
					//do stuff on change
					Log.i("x","textwatcher called, pn = "+tournament.getPairName(shownPlayerId)+" arg = "+arg.toString());
					String oldName = null;
					String newName = null;
					String pun = null;
					TextView thisTextView = null;
					// The watcher also fires for the programmatic setText calls below. Matching
					// the editable ties the event to this view.
					if (bplnametv.getEditableText() == arg) {
						// Example unit code: INDIVIDUALTYPE + "." + code + "+" + code. The
						// person's initial position code fills both halves, as for a pair.
						pun=PlayingUnitType.INDIVIDUALTYPE+"."+tournament.session.getInitialLocationOfPerson(shownPlayerId).getPositionCode()+"+"+tournament.session.getInitialLocationOfPerson(shownPlayerId).getPositionCode(); 
						thisTextView = bplnametv;
						oldName = tournament.getPersonName(shownPlayerId);
						newName = arg.toString();
					}
					if (! oldName.equals(newName)) {
						String responseText="";
						try {
							String cmd = "RENAMEPU "+pun+"."+tournament.namesRevision+"."+newName+" & "+newName; //in an individual tournament there is no name for the other player, so the new name is sent twice
							responseText = BrianWeb.action(brianGameCode, cmd); 
						} catch (Exception e) {
							if (vibrator!=null) vibrator.vibrate(300);
							e.printStackTrace();
							if (e.getMessage().equals("serverunreachable")) {showErrorResId(R.string.Checkweberr);}
							else {showErrorResId(R.string.Checkweberr);}
							// This setText fires the watcher again. The text then equals the
							// stored name, so no second request is sent.
							thisTextView.setText(oldName); //reset to the old name (though in fact it has made no difference)
							return;
						}
				          if (responseText != null && responseText.length() != 0) {
				        	  try {
								// A non-empty reply carries the server's name list, which replaces
								// the local names and revision.
								tournament.assimilateNames(responseText);
							} catch (Exception e) {
					        	if (vibrator!=null) vibrator.vibrate(300);
								e.printStackTrace();
								showErrorResId(R.string.Unkerr);
								thisTextView.setText(oldName); //reset to the old name (though in fact it has made no difference)
								return;
							}
				        	  
				          }
				          else { //assume no error
				        	  // An empty reply means the server accepted the change. The name is
				        	  // stored locally, and the revision is bumped so the next rename
				        	  // sends the matching number.
				        	  if (thisTextView==bplnametv) {tournament.setPersonNameFromPositionCode(tournament.session.getInitialLocationOfPerson(shownPlayerId).getPositionCode(), newName);} 
				        	  tournament.namesRevision ++;
				          }
						// The watcher runs again after this. In the empty-reply branch the name is
						// already stored, so the old and new names match and nothing is resent.
						thisTextView.setText(newName);
						if (getAttachment(attachment, tournament)==Attachment.ATTACHEDTOPLAYERS)
						{populateBelongsTvId(R.id.bybelongstv,Attachment.ATTACHEDTOPLAYERS);} 
					}
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int start,
						int before, int count) {

				}

				@Override
				public void onTextChanged(CharSequence arg0, int start,
						int before, int count) {

				}
				
			}; //end textwatcher definition
			TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView tv, int keyCode, KeyEvent event) {
					if ( tv.getId()==R.id.byplnameet) {
						byplnameclicked(tv);
					}
					// Returning true consumes every editor action on this field, so the keyboard's
					// default action does not also run.
					return true;
				}
			};
			View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
		        public void onFocusChange(View v, boolean hasFocus) {
		        	// Losing focus while visible commits the edit. A hidden field losing focus is
		        	// ignored, so a hidden field does not commit again.
		        	if (v.getVisibility()==View.VISIBLE){
		        		if (hasFocus == false ) {
		        			switch (v.getId()) {
		        			case R.id.byplnameet:	
		        				byplnameclicked(v);
		        				break;
		        			}
		        		}
		        	}
		        }
		    };
		    ((EditText)findViewById(R.id.byplnameet)).setOnEditorActionListener(editorListener);
		    ((EditText)findViewById(R.id.byplnameet)).setOnFocusChangeListener(changeListener);
		    ((TextView)findViewById(R.id.byplnametv)).addTextChangedListener(tw);
		}
		// The belongs line names the person when attached to players, or the table otherwise.
		if (state==Attachment.ATTACHEDTOPLAYERS) {
			((TextView) findViewById(R.id.bybelongstv)).setText(getResources().getText(R.string.devbelp).toString()+" "+tournament.getPersonName(ind));
		}
		else {
			((TextView) findViewById(R.id.bybelongstv)).setText(getResources().getText(R.string.devbelt).toString()+" "
					+getResources().getText(R.string.Table).toString().toLowerCase(locale)+" "
					+tournament.getTableName(currentTable));
		}
    }
    

    else { 
    	int[] indexes = null;
        if (state==Attachment.ATTACHEDTOTABLE) {indexes = tournament.getSitOutPairsForRound(currentRound);}
    	int ind = -1;
    	// Same rule as for individuals: only a single sitting-out pair gives a valid ind.
    	if (indexes!=null && indexes.length==1) {ind = indexes[0];}
        if (state==Attachment.ATTACHEDTOPLAYERS) {ind = brianId;}
        if (state != Attachment.ATTACHEDTOPLAYERS && ! (boolShowPlayerInfoOnSitoutTable && ind!=-1) ) { //standard behaviour or where the pair chooses not to show their info
        	boolean lastround=true;
        	for (int j = currentRound; j < tournament.session.numberOfRounds; j++){
        		// A full row here needs more than two entries, and neither of the first two may be
        		// the missing pair.
        		int[] info= tournament.session.info[j][brianId];
        		if (info != null && info.length>2 && info[0]!=tournament.session.missingPair && info[1]!=tournament.session.missingPair ) { //our seat will not be missingPair
        			lastround=false;
        			break;
        		}
        	}
        	bytv.setVisibility(View.VISIBLE);
            bytv.setText(R.string.Byetable);
        	TextView bbbtv = (TextView) findViewById(R.id.bybyetableexptv);
        	bbbtv.setVisibility(View.VISIBLE);
        	bbbtv.setText(lastround?R.string.Byetableexp:R.string.Byetableroundexp); 	
        	
        }
        else {  //define plinst
        	bytv.setText(getString(R.string.Byeround));	
        	TextView plnametv = (TextView) findViewById(R.id.byplnametv);
        	plnametv.setVisibility(View.VISIBLE);
            	plnametv.setText(tournament.getPairName(ind));
        	TextView plinsttv = (TextView) findViewById(R.id.byplinsttv);
        	plinsttv.setVisibility(View.VISIBLE);
        	// The missing pair is out of the event, so the bye header is hidden.
        	if (ind == tournament.session.missingPair) {
        		bytv.setVisibility(View.GONE);
        		plinsttv.setText(getString(R.string.Youhavebeenterminated));
        	}
        			else {
        		if (currentRound >= tournament.session.numberOfRounds-1) {plinsttv.setText(getString(R.string.Nofurtherplay));}
        		else {
        			PairPosition pp = tournament.session.getLocationForPairInRound(currentRound+1,ind);
 					int nr = pp.tableIndex;
 					String nsd = pp.axis.getNickname();
        			plinsttv.setText(getString(R.string.Nextround)+":\n"
        					+getString(nr==currentTable?R.string.Stayattableplayaxis:R.string.Movetotableplayaxis)
        					.replace("xxx", tournament.getTableName(nr))
        					.replace("xx", nsd));
        		}
        	}
    	}
        
		if (state==Attachment.ATTACHEDTOPLAYERS || boolShowPlayerInfoOnSitoutTable) {
			final int shownPlayerId = ind;
			View.OnLongClickListener clickListener = new View.OnLongClickListener() {
		        public boolean onLongClick(View view) {
		            showbyplnameEditText(); 
		            return true;
		        }
		    };
		    final TextView bplnametv = (TextView) findViewById(R.id.byplnametv);
		    bplnametv.setText(tournament.getPairName(ind));

		    // Long-press renaming is enabled only if the session allows name changes, or allows
		    // them in the first round and currentRound is 0. Otherwise the view is made
		    // unclickable.
		    if (tournament.session.boolPlayersCanChangeNames || (currentRound<1 && tournament.session.boolPlayersCanChangeNamesFirstRoundOnly) )  {
			    bplnametv.setOnLongClickListener(clickListener);
			    bplnametv.setClickable(true);
		    }
		    else {
		    	bplnametv.setClickable(false);
		    }
			   
		    
			TextWatcher tw = new TextWatcher(){

				@Override
				public void afterTextChanged(Editable arg) {
					//do stuff on change
					Log.i("x","textwatcher called, pn = "+tournament.getPairName(shownPlayerId)+" arg = "+arg.toString());
					String oldName = null;
					String newName = null;
					String pun = null;
					TextView thisTextView = null;

					if (bplnametv.getEditableText() == arg) {
						// For pairs the unit code is PAIRTYPE + "." + pair index. For example,
						// pair 3 gives "PAIRTYPE.3".
						pun=PlayingUnitType.PAIRTYPE+"."+shownPlayerId; 
						thisTextView = bplnametv;
						oldName = new String(tournament.getPairName(shownPlayerId));
						newName = arg.toString();
					}
					if (! oldName.equals(newName)) {
						String responseText="";
						try {
							// Command format: "RENAMEPU <unit>.<namesRevision>.<name>". The
							// revision lets the server check the change against its own name
							// version.
							String cmd = "RENAMEPU "+pun+"."+tournament.namesRevision+"."+newName;
							responseText = BrianWeb.action(brianGameCode, cmd);
						} catch (Exception e) {
							if (vibrator!=null) vibrator.vibrate(300);
							e.printStackTrace();
							if (e.getMessage().equals("serverunreachable")) {showErrorResId(R.string.Checkweberr);}
							else {showErrorResId(R.string.Checkweberr);}
							thisTextView.setText(oldName); //reset to the old name (though in fact it has made no difference)
							return;
						}
				          if (responseText != null && responseText.length() != 0) {
				        	  try {
								tournament.assimilateNames(responseText);
							} catch (Exception e) {
								if (vibrator!=null) vibrator.vibrate(300);
								e.printStackTrace();
								showErrorResId(R.string.Unkerr);
								thisTextView.setText(oldName);
								return;
							}
				          }
				          else {
				        	  // The local pair name is updated only after an empty, accepted
				        	  // reply. The revision then moves forward by one.
				        	  if (thisTextView==bplnametv) {tournament.setPairName(shownPlayerId, newName);} 
				        	  tournament.namesRevision ++;
				          }
						thisTextView.setText(newName);
						if (getAttachment(attachment, tournament)==Attachment.ATTACHEDTOPLAYERS)
						{populateBelongsTvId(R.id.bybelongstv,Attachment.ATTACHEDTOPLAYERS);} //this is where YOURINFO could be changed
					}
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int start,
						int before, int count) {

				}

				@Override
				public void onTextChanged(CharSequence arg0, int start,
						int before, int count) {

				}
				
			}; //end textwatcher definition
			TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView tv, int keyCode, KeyEvent event) {
					if ( tv.getId()==R.id.byplnameet) {
						byplnameclicked(tv);
					}
					return true;
				}
			};
			View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
		        public void onFocusChange(View v, boolean hasFocus) {
		        	if (v.getVisibility()==View.VISIBLE){
		        		if (hasFocus == false ) {
		        			switch (v.getId()) {
		        			case R.id.byplnameet:	
		        				byplnameclicked(v);
		        				break;
		        			}
		        		}
		        	}
		        }      	
		    };
		    ((EditText)findViewById(R.id.byplnameet)).setOnEditorActionListener(editorListener);
		    ((EditText)findViewById(R.id.byplnameet)).setOnFocusChangeListener(changeListener);
		    ((TextView)findViewById(R.id.byplnametv)).addTextChangedListener(tw);
		}
		// The pair path always refreshes the belongs line from the current attachment state.
		populateBelongsTvId(R.id.bybelongstv,state);	
    }
    
    // The saved state is cleared after it is restored. Entering the bye screen again then does not
    // switch into director mode a second time.
    if (savedAccountState!=null) {
		duplicateState.accountState = savedAccountState; 
		duplicateState.boolDirectorMode=true;
		savedAccountState = null;
		enterDirectorTab(); 
	}
}
}
