package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SwissInitialMoveProtocol;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebGetSuggestedMovementsString;
import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Scoring.VictoryPointScale;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Settings.SoftUpdate;
import rendaza.com.Utils.NSDictionary;
import java.util.ArrayList;
import org.apache.http.HttpResponse;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener,BrianLayout.Delegate {

	public static BrianActivity activity;
	public static Vibrator vibrator;

	public CreateGameLayoutState createGameLayoutState;
	public ConstructorLayoutState constructorLayoutState;
	public String[] movementSuggestedKeys;
	public String[] movementSuggestedNames;
	public String[] clubFavouriteMovementKeys;
	public ArrayList<String> favouriteSuggestedMovementOrderedKeys;
	public ArrayList<String> suggestedMovementOrderedKeys;
	public String[] movementSuggestedScopes;
	public String[] movementSuggestedEburefs;
	public NSDictionary<String,String> suggestedMovementNamesDictionary;
	public NSDictionary<String,String> suggestedMovementEbuRefsDictionary;
	public DuplicateState duplicateState;
	public int suggestedMovementIndex;
	public String currentIPT;
	public String brianGameCode;
	public Session offeredMovement;
	public boolean offeredLock;
	public int offeredHigherOrderTeamsParam;
	public int offeredScoringTypeOrdinal;
	public int offeredTableRemainder;
	public SoftUpdate softUpdate;

	public void ngclicked(View view) {
		switch (view.getId()) {
		case R.id.ngswissfirstextv:
		case R.id.ngswissfirsttv:
			// Cycles to the next protocol on each tap and wraps from the last value back to the
			// first, so the tap handlers never step outside the enum.
			createGameLayoutState.swissInitialMoveProtocol = SwissInitialMoveProtocol.values()[(createGameLayoutState.swissInitialMoveProtocol.ordinal() + 1) %  SwissInitialMoveProtocol.values().length];
			ngupdateswiss();
			break;
		case R.id.ngswisstapextv:
		case R.id.ngswisstaptv:
			createGameLayoutState.swissTableAssignmentProtocol = SwissTableAssignmentProtocol.values()[(createGameLayoutState.swissTableAssignmentProtocol.ordinal() + 1) %  SwissTableAssignmentProtocol.values().length];
			ngupdateswiss();
			break; 
		case R.id.ngswisstripextv:
		case R.id.ngswisstriptv:
			createGameLayoutState.swissTripleProtocol = SwissTripleProtocol.values()[(createGameLayoutState.swissTripleProtocol.ordinal() + 1) %  SwissTripleProtocol.values().length];
			ngupdateswiss();
			break;
		default:
			break;
		}
	}
	
	public void ngconstructorclicked(View v) {
		constructorLayoutState = new ConstructorLayoutState(this, createGameLayoutState);
		this.enterconstructor();
	}
	
	public void ngupdateconstructorbut() {
		Button constructorbut = (Button) findViewById(R.id.ngconstructortv);
		Spinner movhintsspinner = (Spinner) findViewById(R.id.ngmovehintspinner); 
		// The constructor button shows only for pairs, outside Swiss, and when the movement-hint
		// spinner is not on its first entry.
		constructorbut.setVisibility((createGameLayoutState.playingUnit == PlayingUnitType.PAIRTYPE && !createGameLayoutState.boolSwiss && movhintsspinner.getSelectedItemPosition() != 0) ? View.VISIBLE : View.GONE);
	}
	
	public void ngupdateswiss() {
		TextView ngroundstv = (TextView) findViewById(R.id.ngroundstv);
		Button ngroundsminus = (Button) findViewById(R.id.ngroundsmi);
		Button ngroundsplus = (Button) findViewById(R.id.ngroundspl);
		Spinner ngroundsspinner = (Spinner) findViewById(R.id.ngroundsspinner);
		Button ngfindmovestv = (Button) findViewById(R.id.ngfindmovestv);
		RelativeLayout ngswisssecrellay = (RelativeLayout) findViewById(R.id.ngswisssecrellay);
		RelativeLayout ngswissfirstrellay = (RelativeLayout) findViewById(R.id.ngswissfirstrellay);
		RelativeLayout ngswisstriprellay = (RelativeLayout) findViewById(R.id.ngswisstriprellay);
		RelativeLayout ngswisstaprellay = (RelativeLayout) findViewById(R.id.ngswisstaprellay);
		RelativeLayout ngsectionsrellayobj = (RelativeLayout) findViewById(R.id.ngsectionsrellay);
		TextView ngswissfirsttv = (TextView) findViewById(R.id.ngswissfirsttv);
		TextView ngswissfirstextv = (TextView) findViewById(R.id.ngswissfirstextv);
		TextView ngswisstriptv = (TextView) findViewById(R.id.ngswisstriptv);
		TextView ngswisstripextv = (TextView) findViewById(R.id.ngswisstripextv);
		TextView ngswisstaptv = (TextView) findViewById(R.id.ngswisstaptv);
		TextView ngswisstapextv = (TextView) findViewById(R.id.ngswisstapextv);
		
		//determine number of tables
		Spinner tablesspinner = (Spinner) findViewById(R.id.ngtablesspinner);
		int tablespinnersel = tablesspinner.getSelectedItemPosition();
		// Oddness comes from the spinner position, not from the table count it shows, so the whole
		// spinner list must keep this position layout.
		boolean odd = (tablespinnersel % 2 != 0);
		
		if(createGameLayoutState.boolSwiss) {
			
			ngswisssecrellay.setVisibility(View.VISIBLE);
			ngswisstaprellay.setVisibility(createGameLayoutState.playingUnit==PlayingUnitType.TEAMTYPE?View.VISIBLE:View.GONE);
			// The triple-protocol row only appears for teams when the tables spinner sits on an
			// odd position.
			ngswisstriprellay.setVisibility(odd && createGameLayoutState.playingUnit==PlayingUnitType.TEAMTYPE?View.VISIBLE:View.GONE);
			// The "xx" placeholder is filled from the tables spinner position. Even positions give
			// (pos + 8) / 2, and odd positions subtract 3 first. For example, position 0 gives 4,
			// 1 gives 3, 2 gives 5 and 3 gives 4.
			ngswissfirstextv.setText(createGameLayoutState.swissInitialMoveProtocol.getNameForPlayingUnit(createGameLayoutState.playingUnit).replace("xx", String.valueOf(((tablespinnersel - (odd?3:0) + 8) >> 1))));
			ngswisstripextv.setText(createGameLayoutState.swissTripleProtocol.getName());
			ngswisstapextv.setText(createGameLayoutState.swissTableAssignmentProtocol.getName());
			ngsectionsrellayobj.setVisibility(View.GONE);
			View[] arrTos = new View[] { ngroundstv, ngroundsminus, ngroundsplus, ngroundsspinner };
			for(int i = 0;i<arrTos.length;i++) {
				arrTos[i].setVisibility(View.VISIBLE);
			}
			
			ngfindmovestv.setText(R.string.Review);
			// The rounds spinner index is offset by swissMinRounds, so swissRounds must be at
			// least swissMinRounds or the selection index goes negative.
			ngroundsspinner.setSelection(createGameLayoutState.swissRounds - CreateGameLayoutState.swissMinRounds);
		} else {
			ngswisssecrellay.setVisibility(View.GONE);
			ngsectionsrellayobj.setVisibility(View.VISIBLE);
			View[] arrTos = new View[] { ngroundstv, ngroundsminus, ngroundsplus, ngroundsspinner };
			for(int i = 0;i<arrTos.length;i++) {
				arrTos[i].setVisibility(View.GONE);
			}
			ngfindmovestv.setText(R.string.Findmovements);
		}
	}
	
	public void creationformbuttonclicked(View view) {
		
		switch (view.getId()) {			
		case R.id.ngtablespl:
			Spinner ngtablespinnerpl = (Spinner) findViewById(R.id.ngtablesspinner);
			// The plus buttons wrap from the last spinner entry back to the first.
			ngtablespinnerpl.setSelection((ngtablespinnerpl.getSelectedItemPosition() + 1) % ngtablespinnerpl.getAdapter().getCount()); 
			break;
		case R.id.ngtablesmi:
			Spinner ngtablespinnermi = (Spinner) findViewById(R.id.ngtablesspinner);
			// Adding the count before the modulo keeps the index non-negative when stepping back
			// from 0. With 10 entries, position 0 goes to (0 + 10 - 1) % 10 = 9.
			ngtablespinnermi.setSelection((ngtablespinnermi.getSelectedItemPosition() + ngtablespinnermi.getAdapter().getCount() - 1) % ngtablespinnermi.getAdapter().getCount());
		    break;			
		case R.id.ngsectionspl:
			Spinner ngsectionsspinnerpl = (Spinner) findViewById(R.id.ngsectionsspinner);
			ngsectionsspinnerpl.setSelection((ngsectionsspinnerpl.getSelectedItemPosition() + 1) % ngsectionsspinnerpl.getAdapter().getCount()); 
			break;				
		case R.id.ngsectionsmi:
			Spinner ngsectionsspinnermi = (Spinner) findViewById(R.id.ngsectionsspinner);
			ngsectionsspinnermi.setSelection((ngsectionsspinnermi.getSelectedItemPosition() + ngsectionsspinnermi.getAdapter().getCount() - 1) % ngsectionsspinnermi.getAdapter().getCount());
			break;
		case R.id.ngroundspl:
			Spinner ngroundsspinnerpl = (Spinner) findViewById(R.id.ngroundsspinner);
			ngroundsspinnerpl.setSelection((ngroundsspinnerpl.getSelectedItemPosition() + 1) % ngroundsspinnerpl.getAdapter().getCount());
			break;
		case R.id.ngroundsmi:
			Spinner ngroundsspinnermi = (Spinner) findViewById(R.id.ngroundsspinner);
			ngroundsspinnermi.setSelection((ngroundsspinnermi.getSelectedItemPosition() + ngroundsspinnermi.getAdapter().getCount() - 1) % ngroundsspinnermi.getAdapter().getCount());
			break;
		}
	}

	//launches the findmovements/swiss pairings/swiss teams task
    public void creationformfindmovements(View view) {
    	
		// Spinner positions are zero-based, so position 0 means one section.
		createGameLayoutState.sectionCount = ((Spinner) findViewById(R.id.ngsectionsspinner)).getSelectedItemPosition() + 1;

		// Fraction glyphs are mapped to letters (½ to h, ¼ to a, ¾ to c) so that a trailing letter
		// marks a part table. "10½" becomes "10h", which gives countableTables 10 and isWhole
		// false.
		String normString = ((Spinner) findViewById(R.id.ngtablesspinner)).getSelectedItem().toString().trim().replace('\u00bd', 'h').replace('\u00bc', 'a').replace('\u00be', 'c');	
		char lastChar = normString.charAt(normString.length() - 1);
		
		boolean isWhole = true; 
		
		if(lastChar == 'h' || lastChar == 'a' || lastChar == 'c') {
			isWhole = false;
		}
		
		final int countableTables = Integer.valueOf(isWhole?normString:normString.substring(0, normString.length() - 1));
		if(createGameLayoutState.sectionCount > 1 && isWhole == false) {
			//multiple sections currently only programmed for whole numbers of tables
			BrianActivity.showMessage(R.string.Information, R.string.Multiwholeerr);		
			return;
		}
		if(duplicateState.accountState!= null && duplicateState.accountState.isTrial()) {
			// A trial account is blocked at 4 or more whole tables, but at 3 when there is a
			// fractional part. So 3 tables is allowed and 3½ is refused.
			if(isWhole?countableTables >= 4:countableTables >= 3) {
				BrianActivity.showMessage(R.string.Warning, R.string.Trialaccounttablelimit);			
				return;
			}
		}
		// offeredTableRemainder encodes the fraction as a=1, h=2 and c=3, with 0 for a whole
		// number of tables.
		if(normString.contains("a")) {
			offeredTableRemainder = 1;
		} else if(normString.contains("h")) {
			offeredTableRemainder = 2;
		} else if(normString.contains("c")) {
			offeredTableRemainder = 3;
		} else {
			offeredTableRemainder = 0;
		}
		if(!createGameLayoutState.boolSwiss) {
       String ratiocurrentselect = String.valueOf(((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItemPosition()) + " " + normString + " " + String.valueOf(((Spinner) findViewById(R.id.ngmovehintspinner)).getSelectedItemPosition());
		   ratiocurrentselect = new String(ratiocurrentselect);	
		   new BrianWebGetSuggestedMovementsString() {
		    @Override
		    protected void onPostExecute(HttpResponse result) {
		        super.onPostExecute(result);
		        // The game code is read when the response arrives, while the request used the
		        // value captured when it was sent.
		        String currentBnSlot = brianGameCode;
		        try {
		            if (this.exception != null) {
		               throw this.exception;
		            } else {
		               //set keys and vals in arrays
		            	String[] result2components = this.responseText.split("&%&%\n");
		            	movementSuggestedKeys = result2components[0].split("\n");
		            	if(result2components.length > 1) {
		            		movementSuggestedNames = result2components[1].split("\n");
		            	} else {
		            		movementSuggestedNames = null;
		            	}
		            	if(result2components.length > 3) {
		            		movementSuggestedScopes = result2components[3].split("\n");
		            	} else {
		            		movementSuggestedScopes = null;
		            	}
		            	if(result2components.length > 4) {
		            		movementSuggestedEburefs = result2components[4].split("\n");
		            	} else {
		            		movementSuggestedEburefs = null;
		            	}
		            	
		            	int imax = movementSuggestedKeys.length;
		            	
		            	final boolean isDbSlot = softUpdate.isDbSlot(currentBnSlot);
		            	
		            	suggestedMovementNamesDictionary = new NSDictionary<>();
		            	suggestedMovementEbuRefsDictionary = new NSDictionary<>();
		            	ArrayList<String> filteredKeys = new ArrayList<String>();
		            	for(int i = 0;i<imax;i++) {
		            		// A key is kept only if it has a matching name. It must also pass one
		            		// of these: the slot is a db slot, there are no scopes, there is no
		            		// scope at that index, or the slot falls within that key's scope
		            		// string.
		            		if(i < movementSuggestedNames.length && (isDbSlot || movementSuggestedScopes == null || i >= movementSuggestedScopes.length || isSlotInScopeString(currentBnSlot, movementSuggestedScopes[i]))) {
		                		suggestedMovementNamesDictionary.put(movementSuggestedKeys[i], movementSuggestedNames[i]);
		                		if(movementSuggestedEburefs != null) {
		                			suggestedMovementEbuRefsDictionary.put(movementSuggestedKeys[i], movementSuggestedEburefs[i]);
		                		}
		            			filteredKeys.add(movementSuggestedKeys[i]);
		            		}
		            	}
		            	
		            	// Club favourites come first in club order, but only those that survived
		            	// filtering. The remaining keys keep the server order. removeAll drops
		            	// every copy of a favourite from the rest, so no key is listed twice.
		            	if(result2components.length > 2) {
		            		
		            		favouriteSuggestedMovementOrderedKeys = new ArrayList<String>();
		            	
		            		clubFavouriteMovementKeys = result2components[2].split("\n");
		            		for(int ii = 0;ii<clubFavouriteMovementKeys.length;ii++) {
		            			if(filteredKeys.contains(clubFavouriteMovementKeys[ii])) {
		            				favouriteSuggestedMovementOrderedKeys.add(clubFavouriteMovementKeys[ii]);
		            			}		            			
		            		}
		            		
		            		filteredKeys.removeAll(favouriteSuggestedMovementOrderedKeys);
		            		suggestedMovementOrderedKeys = new ArrayList<String>();
		            		suggestedMovementOrderedKeys.addAll(favouriteSuggestedMovementOrderedKeys);
		            		suggestedMovementOrderedKeys.addAll(filteredKeys);		            		
		            	} else {
		            		// Without a favourites section, the filtered keys are used directly in
		            		// server order.
		            		suggestedMovementOrderedKeys = filteredKeys;		            		
		            	}		            	
		            }
		        } catch (Exception e) {
		            if(BrianActivity.vibrator!=null) {
		            	BrianActivity.vibrator.vibrate(300L);
		            }
		            e.printStackTrace();
		            if(e.getMessage() == null) {
		            	Toast.makeText(getApplicationContext(), getString(R.string.Unkerr),Toast.LENGTH_LONG).show();
		            } else {
		            	if(e.getMessage().equals("serverunreachable")) {
		            		Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr),Toast.LENGTH_LONG).show();
		            	}
		            }
		            return;
		        }
		        
		        // check movementSuggestedKeys before releasing processing
		        if(movementSuggestedKeys != null) {
		        	if(movementSuggestedKeys.length == 0) {
		        		 // the response came through fine but there are no keys

		        		AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.activity);
		        		builder.setMessage(getString(R.string.Nomovementsfoundsearchagain))
		        				.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
		        			           public void onClick(DialogInterface dialog, int id) {
		        			                return;
		        			           }
		        			       })
		        			    .setCancelable(false);
		        		AlertDialog alert = builder.create();
		        		alert.show();
		        		// The dialog's message and button views are looked up only after show(),
		        		// once the dialog content has been built.
		        		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		        		scaleTextView(messageText);
		        		TextView button1 = (TextView)alert.findViewById(android.R.id.button1);
		        		scaleTextView(button1);
		        		TextView button2 = (TextView)alert.findViewById(android.R.id.button2);
		        		scaleTextView(button2);
		        		return;
		        	}
		        }        
		        // Browsing restarts at the first suggested movement for each new search.
		        suggestedMovementIndex = 0;

	        	//the currentIPT is IS, PS or TS depending on the selected type
	        	if(((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItem().toString().equals(getString(R.string.Individual))) {
	        		currentIPT = new String("IS");
	        	} else {
	        		if(((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItem().toString().equals(getString(R.string.Pairs))) {
			    		currentIPT = new String("PS");       
	        		} else {
	        			if(((Spinner) findViewById(R.id.ngtypespinner)).getSelectedItem().toString().equals(getString(R.string.Teams))) {
	        				currentIPT = new String("TS"); 	
	        				offeredHigherOrderTeamsParam = ((Spinner) findViewById(R.id.ngmovehintspinner)).getSelectedItemPosition();
	        				if(offeredHigherOrderTeamsParam > 0) {
	        					// For teams, a non-zero hint position p becomes (p + 1) * 4. For
	        					// example, 1 gives 8 and 2 gives 12, while 0 stays 0.
	        					offeredHigherOrderTeamsParam = ((offeredHigherOrderTeamsParam + 1) << 2);
	        				}
	        			}
	        		}		    	
	        	}
		        //now redirect
		        omshiftclicked(null);
		    }
            }.getSuggestedMovementsString(ratiocurrentselect + " " + this.brianGameCode);
            
		}  else {
			
			//N.B swiss selections
	
			//rounds value
			int roundsvalue = Integer.valueOf(((Spinner)findViewById(R.id.ngroundsspinner)).getSelectedItem().toString().trim());
			// The rounds value is read from the spinner text, not its position.
			createGameLayoutState.swissRounds = roundsvalue;
			
			// Six boards per set is the default. It is overridden only when sets are in use with
			// ubsVal "b", and a set size outside 1 to 30 falls back to 6.
			int swissBoardsPerSet = 6;
			
			if(this.duplicateState != null && this.duplicateState.useSets != null  && this.duplicateState.scoSets != null && this.createGameLayoutState != null && "b".equals(this.duplicateState.useSets.ubsVal)) {
				ScoSets.SmSet swissTeamSMSet = null;
				if(this.createGameLayoutState.playingUnit == PlayingUnitType.TEAMTYPE) {
					swissTeamSMSet = this.duplicateState.scoSets.getSmSetFor("st");
				} else if (this.createGameLayoutState.playingUnit == PlayingUnitType.PAIRTYPE) {
					swissTeamSMSet = this.duplicateState.scoSets.getSmSetFor("sp");
				}
				if(swissTeamSMSet != null) {
					swissBoardsPerSet = swissTeamSMSet.getBdInts()[0];
					if(swissBoardsPerSet <= 0 || swissBoardsPerSet > 30) {
						swissBoardsPerSet = 6;
					}
				}
			}
			
			Session upcoming = null;
			
			this.offeredLock = false;
			try {
				if(this.createGameLayoutState.playingUnit != PlayingUnitType.TEAMTYPE) {
					// Swiss pairs with a part table are built with one extra table, and the whole
					// count is passed as a separate argument. "7h" gives 8 tables and 7, while
					// whole counts pass -1.
					upcoming = Session.getSkeletonSwissPairsSession(roundsvalue, countableTables + (isWhole?0:1), swissBoardsPerSet, isWhole?-1:countableTables, 
							createGameLayoutState.swissTripleProtocol, createGameLayoutState.swissInitialMoveProtocol);
					this.offeredMovement = upcoming;
					offeredMovement.victoryPointScaleParameter = VictoryPointScale.DEFAULTEBUSCALE.ordinal();
					// Scoring type ordinal 0 is used for Swiss pairs and 1 for Swiss teams.
					offeredScoringTypeOrdinal = 0;
				} else {
					upcoming = Session.getSkeletonSwissTeamsSession(roundsvalue, countableTables, swissBoardsPerSet, createGameLayoutState.swissTripleProtocol, createGameLayoutState.swissTableAssignmentProtocol, createGameLayoutState.swissInitialMoveProtocol);
					this.offeredMovement = upcoming;
					offeredMovement.victoryPointScaleParameter = VictoryPointScale.DEFAULTEBUSCALE.ordinal();
					offeredScoringTypeOrdinal = 1;
					// Swiss teams always clear the higher-order teams parameter left by a previous
					// non-Swiss search.
					offeredHigherOrderTeamsParam = 0;
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				return;
				
			}

			//here treat sets if necessary
			if(this.duplicateState != null && this.duplicateState.useSets != null && "b".equals(this.duplicateState.useSets.ubsVal.trim())) {
				// Base set settings are applied to the offered event before selection.
				this.applyBaseSettingsToOfferedEvent();
			}	
			
			selectmovementclicked(null);
		}
		
    }
}
