package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.TooEarlyMovementAdjustmentException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

/**
 * Main activity that holds the shared game state and routes movement edits either to the offered
 * (not yet created) movement or to the live tournament.
 */
public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate{
		
	// Globals:
	public static Vibrator vibrator;
	public static BrianActivity activity;
	public String brianGameCode;
	public Attachment attachment;
	public Tournament tournament;
	public int brianId;
	

	public DuplicateState duplicateState;
	public Session offeredMovement;
	// Ids of the layouts currently in use
	public Stack<Integer> layoutStack;
	public AdvancedOptionsLayoutState advancedOptionsLayoutState;
	public boolean boolRefreshed;
	public int offeredBoardsPerRound;
	public CreateGameLayoutState createGameLayoutState;
	public MovementLayoutState movementLayoutState;

	public String[] databaseNames;
							
	public void enterDirectorTab() {
		// Database names are loaded once and then reused on later visits to the tab.
		if ( databaseNames == null ) loadDatabaseNames();
		setContentView(R.layout.directortab);
		duplicateState.boolDirectorMode=true;
		// Entering the director tab drops any in-progress options, creation and offered-movement
		// state.
		advancedOptionsLayoutState=null;
		createGameLayoutState=null;
		offeredMovement=null;
		TournamentSummary ts=null;
		if ( tournament != null ) {
			ts=tournament.getSummary();
			// The completion percentage has 1 to 2 decimals, rounded half up. For example, 7/12
			// shows "58.33%" and 3/4 shows "75.0%".
			DecimalFormat format = new DecimalFormat();
			format.setRoundingMode(RoundingMode.HALF_UP);
			format.setMinimumFractionDigits(1);
			format.setMaximumFractionDigits (2);
			((TextView) findViewById(R.id.tab1gamestatustv)).setText( 
					getString(R.string.Slot) + ": " + brianGameCode + "    " +
					getString(R.string.Resultsin) +  ": " + 
		  	                (ts.playedBoards==ts.totalBoards ? getString(R.string.allresults) + " (" + String.valueOf(ts.playedBoards) + ")" :
		  	      	        				     String.valueOf(ts.playedBoards) + "/" + String.valueOf(ts.totalBoards)+ " (" +
		  	      	        				     format.format(100f*ts.playedBoards/ts.totalBoards)+ "%)")		        		
		  	      	        );
			
		}
		else findViewById(R.id.tab1gamestatustv).setVisibility(View.GONE);
		Button editResBut = (Button) findViewById(R.id.editresbut); 
		Button gmoPBut = (Button) findViewById(R.id.gmopbut); 
		Button dirPassBut = (Button) findViewById(R.id.Dirpassbut); 
		Button adjMovBut = (Button) findViewById(R.id.tab1adjmovbut); 
		Button finBut = (Button) findViewById(R.id.tab1finbut); 
		Button tobBut = (Button) findViewById(R.id.tab1tobut); 
		Button waveBut = (Button) findViewById(R.id.tab1drbut);
		
		// The session network checks run only when this layout has both the Finish and Tob
		// buttons.
		if (finBut !=null && tobBut !=null) { 
			String ssid= BrianWeb.getSSID();
			// If the game was created on a Trumpotron SSID but the device is now on another
			// network, editing is locked and only the Tob button is offered.
			if ( BrianWeb.isTrumpotronSSID(tournament.session.creationSSID) && !BrianWeb.isTrumpotronSSID(ssid)) {
				editResBut.setEnabled(false);
				gmoPBut.setEnabled(false);
				dirPassBut.setEnabled(false);
				adjMovBut.setEnabled(false);
				tobBut.setVisibility(View.VISIBLE);
				tobBut.setText(R.string.Tobbn);
				finBut.setVisibility(View.INVISIBLE);
				waveBut.setVisibility(View.INVISIBLE);
			}
			else if ( !BrianWeb.isTrumpotronSSID(tournament.session.creationSSID) && BrianWeb.isTrumpotronSSID(ssid)) {
				editResBut.setEnabled(false);
				gmoPBut.setEnabled(false);
				dirPassBut.setEnabled(false);
				adjMovBut.setEnabled(false);
				tobBut.setVisibility(View.VISIBLE);
				tobBut.setText(R.string.Toton);
				finBut.setVisibility(View.INVISIBLE);
				waveBut.setVisibility(View.INVISIBLE);
			}
			else {
				editResBut.setEnabled(true);
				gmoPBut.setEnabled(true);
				dirPassBut.setEnabled(true);
				adjMovBut.setEnabled(true);
				tobBut.setVisibility(View.GONE);
				// A Draw or Finish button is used when there is no barrier (-1), when the barrier
				// is 0, or when the barrier is not the first non-trivial empty round. Otherwise
				// the barrier round itself can be redrawn.
				if ( tournament.session.swissBarrier == -1 || tournament.session.swissBarrier != ts.firstNonTrivialEmptyRound || tournament.session.swissBarrier==0) {
					// Finish appears when there is no barrier, or when the barrier is within the
					// last two rounds, so no round remains to draw at barrier+2. For example, with
					// 7 rounds a barrier of 5 or more shows Finish.
					if ( tournament.session.swissBarrier == -1 || tournament.session.swissBarrier >= tournament.session.numberOfRounds-2 ) {
						finBut.setVisibility(View.VISIBLE);
						waveBut.setVisibility(View.INVISIBLE);
					}
					else {
						// The draw targets round swissBarrier+2, so a barrier of 3 draws round 5.
						waveBut.setText(getString(R.string.Drawrdxx).replace("xx",tournament.session.getRoundName(tournament.session.swissBarrier+2)));
						finBut.setVisibility(View.INVISIBLE);
						waveBut.setVisibility(View.VISIBLE);
						// Drawing is allowed only once play has reached exactly the target round
						// as its first incomplete round.
						waveBut.setEnabled(ts.firstIncompleteRound==tournament.session.swissBarrier+2);
						waveBut.setTag("Draw");
					}
				} 
				else {
					waveBut.setText(getString(R.string.Redrawrdxx).replace("xx",tournament.session.getRoundName(tournament.session.swissBarrier)));
					finBut.setVisibility(View.INVISIBLE);
					waveBut.setVisibility(View.VISIBLE);
					waveBut.setEnabled(true);
					waveBut.setTag("Redraw");
				}
			}
		}
		
	    View creGaButton = findViewById(R.id.tab1creategamebut);
	    // Creating a game requires a loaded account state that allows creation.
	    creGaButton.setEnabled(duplicateState.accountState!=null&&duplicateState.accountState.canCreate());
	
		ImageView lockButton = (ImageView) findViewById(R.id.lockbut);
		if ( tournament == null ) lockButton.setVisibility(View.INVISIBLE);
		else {
			lockButton.setVisibility(View.VISIBLE);
			// A locked event shows the closed lock on gold. An unlocked one shows the open lock
			// with no background color.
			if ( tournament.boolEventLocked )  {
				lockButton.setImageDrawable(getResources().getDrawable(R.drawable.lock_close_iconshock_adapted));
				lockButton.setBackgroundColor(getResources().getColor(R.color.gold));
			}
			else   { 
				lockButton.setImageDrawable(getResources().getDrawable(R.drawable.lock_open_iconshock));
				lockButton.setBackgroundColor(0);
			}
		}
	}

	public void attemptToArrowSwitchMatchupAtTableInRound(Session session, int round, int table) {
		try{
			// An offered movement has no tournament yet, so it is edited directly. A created game
			// is changed through the tournament.
			if ( session == offeredMovement ) session.arrowSwitchMatchupAtTableInRound(round, table);
			else tournament.arrowSwitchMatchUpAtTableInRound(round, table);
			// The Players view is chosen only after the change succeeds. On any exception the
			// method returns before re-laying out.
			movementLayoutState.shown = MovementLayoutState.Shown.PLAYERS;
		}
		catch (UntimelyMovementAdjustmentException e) { showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			// Unclassified errors vibrate for 300 ms when a vibrator is available, and then map
			// the known message prefixes to toasts.
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);
		
	}
	
	public void attemptToNoPlayAllBoardsForTableInRound(Session session, int round, int table) {
		try{
			// No-play needs a created game, so using it on the offered movement ends in the
			// Adjaftercr message.
			if ( session == offeredMovement ) throw new TooEarlyMovementAdjustmentException("This cannot be done until game has been created");
			else tournament.noPlayAllBoardsForTableInRound(round, table);
		}
		catch (TooEarlyMovementAdjustmentException e) { showError(getString(R.string.Adjaftercr)); return; }
		catch (UntimelyMovementAdjustmentException e) { showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);

		
	}


	public void attemptToReverseNoPlayForAllBoardsAtTableInRound(Session session, int round, int table) {
		try{
			if ( session == offeredMovement ) throw new TooEarlyMovementAdjustmentException("This cannot be done until game has been created");
			else tournament.reverseNoPlayForAllBoardsForTableInRound(round, table);
		}
		catch (TooEarlyMovementAdjustmentException e) { showError(getString(R.string.Adjaftercr)); return; }
		catch (UntimelyMovementAdjustmentException e) { showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);

	}

	
	public void attemptToAddNewBoardToRound(Session session, int round) {
		try{
			// Build the mask of rounds and tables that get the new board
			int nrrounds= session.numberOfRounds;
			boolean[][] boolRounds=new boolean[nrrounds][session.numberOfTables];
			boolean[] boolLinkedRounds = new boolean[session.numberOfRounds];
		    // For team play, adding a board to one round also adds it to every round that shares
		    // matches with it. This keeps shared matches at the same board count. In other play
		    // types only the chosen round is affected.
		    if( ( session.playingUnit == PlayingUnitType.TEAMTYPE ))
		    	boolLinkedRounds = session.getBoolRoundIsLinkedWithRoundThroughSharedMatches()[ round];
		    else { 
				Arrays.fill(boolLinkedRounds,  false);
				boolLinkedRounds[ round]=true;
			}
			// Every table of each affected round is marked. The mask selects whole rounds, not
			// single tables.
			for (int r=0;r<session.numberOfRounds; r++)
				for (int t=0;t< session.numberOfTables;t++) 
					if ( boolLinkedRounds[r] ) boolRounds[r][t]=true;
			if ( session==offeredMovement ) {
				// The -1 is passed with the mask in the same way for adding and removing boards on
				// the offered movement.
				session.addNewBoardToRoundsSpecifiedByMaskForTablesForRounds(boolRounds, -1);	
				int val=session.getBprMaxMinInt();
				// getBprMaxMinInt packs two values into one int: the maximum boards per round in
				// the high 16 bits and the minimum in the low 16. For example, (8<<16)|6 = 524294
				// gives maxval 8 and minval 6.
				int maxval=val>>16;
				int minval = val % (1<<16);
				// offeredBoardsPerRound changes only when every round has the same board count;
				// with a mixed count it keeps its previous value.
				if(maxval==minval) offeredBoardsPerRound=maxval;
			}
			else {
				tournament.addNewBoardToRoundsSpecifiedByMask(boolRounds);
			}
			// The view switches to Boards so the changed board counts are visible after
			// layoutMovement.
			movementLayoutState.shown=MovementLayoutState.Shown.BOARDS;
		}
		catch (UntimelyMovementAdjustmentException e) { showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}					
		layoutMovement(null);

	}
		
	
	public void attemptToRemoveLastBoardFromRound(Session session, int round) {
		try{
			// Build the mask of rounds and tables that lose their last board
			int nrrounds= session.numberOfRounds;
			boolean[][] boolRounds=new boolean[nrrounds][session.numberOfTables];
			boolean[] boolLinkedRounds = new boolean[session.numberOfRounds];
		    if( ( session.playingUnit == PlayingUnitType.TEAMTYPE ))
		    	boolLinkedRounds = session.getBoolRoundIsLinkedWithRoundThroughSharedMatches()[ round];
		    else { 
				Arrays.fill(boolLinkedRounds,  false);
				boolLinkedRounds[ round]=true;
			}
			for (int r=0;r<session.numberOfRounds; r++)
				for (int t=0;t< session.numberOfTables;t++) 
					if ( boolLinkedRounds[r] ) boolRounds[r][t]=true;
			if ( session==offeredMovement ) {
				session.removeLastBoardFromRoundsSpecifiedByMaskForTablesForRounds(boolRounds, -1);
				int val=session.getBprMaxMinInt();
				int maxval=val>>16;
				int minval = val % (1<<16);
				if(maxval==minval) offeredBoardsPerRound=maxval;
			}
			else {
				tournament.removeLastBoardFromRoundsSpecifiedByMask(boolRounds);
			}
			movementLayoutState.shown=MovementLayoutState.Shown.BOARDS;
		}
		catch (UntimelyMovementAdjustmentException e) { showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}					
		layoutMovement(null);

		
	}

	public void attemptToArrowSwitchRound(Session session, int round) {
		try {
			if ( session == offeredMovement ) session.arrowSwitchRound(round);
			else tournament.arrowSwitchRound(round);
			movementLayoutState.shown=MovementLayoutState.Shown.PLAYERS;
		}
		catch (UntimelyMovementAdjustmentException e) { showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);
		
	}
	
	public void attemptToAddRover(Session session) {
		// A compatible movement that already has a rover needs nothing, so this is a silent no-op.
		if ( session.isCompatibleWithRover()&& session.roverIndex != -1) return;
		// An incompatible movement gets an error, even if roverIndex is set.
		if (! session.isCompatibleWithRover()) { showError(getString(R.string.Thismovnorover)); return;}
		
		try {
			// Pattern 0 is used for both the offered movement and the tournament.
			if ( session==offeredMovement ) session.addRoverWithPattern(0);
			else tournament.addRoverWithPattern(0);
		}
		catch (UntimelyMovementAdjustmentException e) { e.printStackTrace();showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { e.printStackTrace();showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);

	}

	public void attemptToRemoveRover(Session session) {
		// A compatible movement with no rover has nothing to remove, so this is a silent no-op.
		if ( session.isCompatibleWithRover() && session.roverIndex == -1) return;
		// The user's own pair is the rover that is being removed
		boolean boolWiped=(
				(tournament!=null) && (session==tournament.session) && (
				( getAttachment(attachment,tournament)==Attachment.ATTACHEDTOPLAYERS && ((brianId==session.getRoverPairIndex()))) ));
		
		try {
			if ( session==offeredMovement ) session.removeRover();
			else tournament.removeRover();
		}
		catch (UntimelyMovementAdjustmentException e) { e.printStackTrace();showError(getString(R.string.Toolatemovadj)); return; }
		catch (InvalidMovementException e) { e.printStackTrace();showError(getString(R.string.Invmov)); return; }
		catch (Exception e){
			if ( vibrator != null ) vibrator.vibrate(300);
			e.printStackTrace();
			if ( e.getMessage() == null ) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("rejected") ) Toast.makeText(getApplicationContext(),getString(R.string.Requestdenied)+ ": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().equals("serverunreachable") ) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if ( e.getMessage().startsWith("resperr") ) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		
		// The device's pair no longer exists. Its id is reset and saved, a refresh is flagged, and
		// the bye screen is dropped from the layout stack so it is not returned to.
		if ( boolWiped ) {
			brianId=0;
			BrianPreferences.write();
			boolRefreshed=true;
			// Integer.valueOf makes this remove the value from the stack. A plain int would remove
			// by index.
			layoutStack.remove(Integer.valueOf(R.layout.bye));
		}
		layoutMovement(null);
	}

	public void openCuckooDialog(final Session session) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final boolean[] bValues = session.getBoolCuckooAllowedForTables();
		ArrayList<String> options= new ArrayList<String>();
		for (int i=0; i< session.numberOfTables; i++)
			if(bValues[i]) options.add(getString(R.string.Table) + " " + session.getTableName(i) + " " + Axis.NORTHSOUTH.getNickname());
		// With exactly one allowed table, the dialog is skipped and index 0 is chosen at once. The
		// index counts only the allowed tables, not the table numbers.
		if ( options.size() == 1) attemptToAddCuckooWithIndex(session, 0);
		else {
			ClearSpinnerAdapter<String> ads = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, options, ClearSpinnerAdapter.Mode.LISTMODE);

			builder.setTitle(getString(R.string.Selloc));
			builder.setAdapter(ads, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int item) {
			        dialog.cancel();
			        // The chosen index is applied to movementLayoutState.movement, not to the
			        // session argument.
			        attemptToAddCuckooWithIndex(movementLayoutState.movement, item);
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

}
