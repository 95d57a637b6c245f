package rendaza.com;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.InputFilters.NoWhitespaceInputFilter;
import rendaza.com.LayoutStates.ResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class BrianActivity extends CoreBaseActivity
implements GestureDetector.OnGestureListener,
BrianLayout.Delegate
{
	public static BrianActivity activity=null;
	public static float lengthsFactor=1.0f;
	public static Vibrator vibrator=null;
	public int brianId;
	public String brianGameCode;
	public String offeredEventName;
	
	public Attachment attachment ;
	public int[] nsew ;

	public Boolean boolSpectator;
	public Tournament tournament;
	public Tournament offeredTournament;

	public ModeState modeState; 

	public DuplicateState duplicateState;

	public boolean brianBoolFirstPlayerCarries;
	public int currentBoard ;
	public int [] boardsInCurrentRound;
	public Boolean boolBoardsPlayedInCurrentRound[];
	private View.OnLongClickListener resBdChangeLongClickListener;

    public void stchangegamebutclicked (View v) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.entergamedialog);
        dialog.setTitle(getResources().getText(R.string.Enternewgamecode).toString());
        TextView egtv =(TextView) dialog.findViewById(R.id.egtv);

        String tempS = BrianActivity.this.getResources().getText(R.string.Currentgamecode).toString() + ": ";

        //Title Width Maintenance
        if (brianGameCode.length() >= 10)
            tempS += brianGameCode;
        else
            tempS += String.format("%1$-10s", brianGameCode);

        egtv.setText(tempS);

        EditText egete =(EditText) dialog.findViewById(R.id.eget);
        // The visible-password variation stops suggestions and autocorrect from altering the code
        // as it is typed.
        egete.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        addInputFilterToEditText(egete, new NoWhitespaceInputFilter());
       
        egete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Handler handler = new Handler ();
                // Posting to the handler defers the keyboard request until focus handling has
                // finished, so the view is ready to receive input.
                handler.post(new Runnable () {
                    @Override
                    public void run() {
                        //Launches keyboard after focus 
                        InputMethodManager imm = (InputMethodManager)
                                BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    }
                });

            }
        });
        
        egete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId,
                                          KeyEvent event) {
                try {
                	handleGameChangeRequestFromDialog(dialog);
                } catch (Exception e) {
                	parseGameChangeException(e);
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });

        Button okbut =(Button) dialog.findViewById(R.id.egokbut) ;

        okbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                	handleGameChangeRequestFromDialog(dialog);
                } catch (Exception e) {
                	parseGameChangeException(e);
                }
            }
        });

        Button cancelbut =(Button) dialog.findViewById(R.id.egcancelbut) ;
        cancelbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        
        LinearLayout eglinlay =(LinearLayout) dialog.findViewById(R.id.eglinlay) ;
        // The 250 minimum width is in base units and scaled by lengthsFactor to match the rest of
        // the layout.
        eglinlay.setMinimumWidth(Math.round(BrianActivity.lengthsFactor*250));
        
        ArrayList<View> alv = getViewNodes( (ViewGroup) dialog.findViewById(R.id.eglinlay));
        for (View node:alv){
        	scaleView(node);
        	if (node instanceof TextView)
        		scaleTextView((TextView)node);
        }
        
        dialog.show();
        // Focus is requested after show so the focus listener fires while the dialog is visible
        // and raises the keyboard.
        egete.requestFocus();
    }

    public void handleGameChangeRequestFromDialog(Dialog dialog) throws Exception {
    	dialog.cancel();
    	EditText egete =(EditText) dialog.findViewById(R.id.eget);
        String s = new String(egete.getText().toString().trim()); 
       
        // Re-entering the current code changes nothing; the "samegc" message is matched in
        // parseGameChangeException and shown as a warning. The dialog has already been cancelled
        // above, so it closes either way.
        if (s.equals(brianGameCode))	throw new Exception("samegc");

        // The current affiliation is dropped and persisted before the app returns to the splash
        // and initial configuration, so a restart during the switch finds no stale game code.
        brianId = -1;
        brianGameCode = "noAffiliation";
        BrianPreferences.write();

        tournament = null;
        offeredTournament = null;
        offeredEventName = null; 
        brianBoolFirstPlayerCarries=true;
        enterAppSplash();
        enterInitialConfig();
                
        // An empty entry only detaches from the current game; a non-empty one is pre-filled into
        // the initial-config input, which exists only after enterInitialConfig has set that
        // layout.
        if (!s.equals("")) {
        	EditText brianGameCodeInput=(EditText) findViewById(R.id.brianGameCodeInput);
        	brianGameCodeInput.setText(s);
        	icUpdateIdViewVisibility ();
        }

    }

    /**
     * Exception messages act as error codes. A "resperr" prefix carries server text after its 7
     * characters, so "resperrBad code" shows "Bad code". A null message is tested first because
     * every later branch dereferences it.
     */
    public void parseGameChangeException(Exception e) {
    	if (vibrator != null)
            vibrator.vibrate(300);
        e.printStackTrace();
    	if (e.getMessage()==null)
            Toast.makeText(getApplicationContext(),
                    getString(R.string.Unkerr),
                    Toast.LENGTH_LONG).show();
        else if (e.getMessage().startsWith("resperr"))
            Toast.makeText(getApplicationContext(),
                    e.getMessage().substring(7),
                    Toast.LENGTH_LONG).show();
        else if (e.getMessage().equals("wrongpass"))
            Toast.makeText(getApplicationContext(),
                    getString(R.string.Wrongpass),
                    Toast.LENGTH_LONG).show();
        else if (e.getMessage().equals("serverunreachable"))
            Toast.makeText(getApplicationContext(),
                    this.getResources().getText(R.string.Checkweberr).toString(),
                    Toast.LENGTH_LONG).show();
        else if (e.getMessage().equals("emptygc")) {
            showErrorResId(R.string.Emptygc);
        } else if (e.getMessage().equals("samegc")) {
            showMessage(R.string.Warning,R.string.samegc);
        } else {
            Toast.makeText(activity, getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
        }
    	
    }

    public int getPreferredBoard() {
        // Missing or empty round data gives 0 rather than an index into a null or empty array.
        if (boardsInCurrentRound == null || boardsInCurrentRound.length == 0
                || boolBoardsPlayedInCurrentRound == null)
            return 0;
        int board;
        // currentBoard indexes both arrays, so it is bounds-checked against each before use; -1
        // means no current board and sends the search to the fallback loop.
        if (currentBoard != -1 && currentBoard < boolBoardsPlayedInCurrentRound.length
                && currentBoard < boardsInCurrentRound.length && boolBoardsPlayedInCurrentRound[currentBoard])
            board = boardsInCurrentRound[currentBoard];
        else {
            // First played board of the round, otherwise the round's first board
            board = boardsInCurrentRound[0];
            for (int i = 0; i < boolBoardsPlayedInCurrentRound.length; i++) {
                if (boolBoardsPlayedInCurrentRound[i]) {
                    board = boardsInCurrentRound[i];
                    break;
                }
            }
        }
        // Board numbers are stored with the session's board offset included, so subtracting it
        // gives a round-relative number; tournament must be non-null whenever the round arrays are
        // set, or this throws.
        return board - tournament.session.boardOffset;
    }

    public void clickspec (View v) {
    	new BrianWebAction() {
            @Override
            protected void resolveResponse () {
            	try {
                    // A failure from the web call is rethrown here so that a superseded game is
                    // handled by its own catch, which returns before the spectator layout is
                    // built.
                    if (exception!=null) throw exception;
                    tournament.assimilateStatus(responseText);
                }
                catch (GameSupersededException gse) {
                	if (vibrator != null)
	                    vibrator.vibrate(300);
	                gse.printStackTrace();
	                Toast.makeText(getApplicationContext(),
	                		"Game superseded",
	                        Toast.LENGTH_LONG).show();
    				return;
    			}
                catch (Exception e) {
                	e.printStackTrace();
                }
            	setContentView(R.layout.spectatorsplash);
            	updateSpectatorLayout();
            }
        }.webAction(brianGameCode, "ASSIMILATE " + tournament.getRevisionsString());
    }

    public void spranbutclicked (View v) {
	    layoutRankings();
    }
 
    public void updateSpectatorLayout () {
    	TournamentSummary ts = tournament.getSummary();
	    DecimalFormat dfz = new DecimalFormat();
	    // HALF_UP with 1 to 2 fraction digits turns 33.333 into "33.33" and 50 into "50.0".
	    dfz.setRoundingMode(RoundingMode.HALF_UP);
	    dfz.setMinimumFractionDigits(1);
	    dfz.setMaximumFractionDigits(2);
	  
		TextView spwintv = (TextView) findViewById(R.id.sprestv);
    	spwintv.setText(getString(R.string.Resultsin)+ ": " + String.valueOf(ts.playedBoards)
					+ "/" + String.valueOf(ts.totalBoards) + " " + "("
					+ dfz.format(ts.playedBoards*100.0F/ts.totalBoards) + "%)");
		spwintv = (TextView) findViewById(R.id.spwintv);
		spwintv.setText(getString(R.string.Winning)+ ": " + (ts.playedBoards > 0?"unknown":"-"));
		spwintv = (TextView) findViewById(R.id.spslamstv);
		spwintv.setText(getString(R.string.Slams)+ ": " + String.valueOf(ts.numberOfGrandSlams+ts.numberOfSmallSlams));
		
		
	}

 	
    public void layoutResults (int passedBoard, int passedPlayer) {
    	setContentView(R.layout.results);
	    Button resbdupbut = (Button) findViewById(R.id.resbdupbut);
        resbdupbut.setOnLongClickListener(resBdChangeLongClickListener);
        Button resbddownbut = (Button) findViewById(R.id.resbddownbut);
        resbddownbut.setOnLongClickListener(resBdChangeLongClickListener);
        // Results state is created once per duplicate session and kept afterwards, so later calls
        // preserve the sort key, the shown tab and the board unless overridden.
        if (duplicateState.resultsLayoutState == null) {
            duplicateState.resultsLayoutState = new ResultsLayoutState(passedBoard);
            if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE)
            	duplicateState.resultsLayoutState.sortKey = ResultsLayoutState.SortKey.TEAM;
            Attachment attachment = getAttachment(this.attachment, tournament);
            // The player shown is chosen in this order: the caller's choice, player 0 for
            // spectators, this player's id when attached to players, and otherwise the first seat
            // in nsew.
            if (passedPlayer != -1)
                duplicateState.resultsLayoutState.displayedPlayerIndex = passedPlayer;
            else if (boolSpectator)
        	    duplicateState.resultsLayoutState.displayedPlayerIndex = 0 ;
        	 else 
        		 if (attachment == Attachment.ATTACHEDTOPLAYERS)
        		     duplicateState.resultsLayoutState.displayedPlayerIndex = brianId;
        		 else
        			     duplicateState.resultsLayoutState.displayedPlayerIndex = nsew[0];
            duplicateState.resultsLayoutState.shown = ResultsLayoutState.Shown.BOARDS;
        }
        else {
        	Attachment attachment = getAttachment(this.attachment, tournament);
                // -1 for a board or player means keep what is already displayed.
                if (passedBoard != -1)
                    duplicateState.resultsLayoutState.displayedBoard = passedBoard;

        	if (passedPlayer != -1) duplicateState.resultsLayoutState.displayedPlayerIndex = passedPlayer;
        	else if (duplicateState.resultsLayoutState.displayedPlayerIndex == -1)
        		if (attachment == Attachment.ATTACHEDTOPLAYERS)
        		    duplicateState.resultsLayoutState.displayedPlayerIndex = brianId;
                else
        			 duplicateState.resultsLayoutState.displayedPlayerIndex = nsew[0];
        }
        	// The chosen index may belong to a missing player, so it always moves forward to one
        	// present before anything is laid out.
        	duplicateState.resultsLayoutState.displayedPlayerIndex = tournament.session.getNextNonMissingPlayerStartingFrom(duplicateState.resultsLayoutState.displayedPlayerIndex);
        	switch (duplicateState.resultsLayoutState.shown){
        	case BOARDS:
        		layoutResultsByBoard();
        		break;
        	case SCORECARD:
        		layoutResultsAsScorecard();
        		break;
        	default:
        		break;
        	}

    }
    
    /**
     * Hides lead, auction and hand controls for fields the duplicate session does not record.
     * Every view is looked up in the current content view, so this does nothing unless the ladder
     * layout is present.
     */
    public void layoutLadLinLay() {
    	LinearLayout resladlinlay = (LinearLayout) findViewById(R.id.resladlinlay);
		View laddiv = (View) findViewById(R.id.laddiv);

        if (resladlinlay != null) {
        	resladlinlay.setVisibility(View.VISIBLE);
        	if (laddiv != null) laddiv.setVisibility(View.VISIBLE);
        	Button resleadbut = (Button) findViewById(R.id.resleadbut);
	        Button resauctbut = (Button) findViewById(R.id.resauctbut);
	        Button resdealbut = (Button) findViewById(R.id.resdealbut);
	        TextView resleadhytv = (TextView) findViewById(R.id.resleadhytv) ;
	        TextView resaucthytv = (TextView) findViewById(R.id.resaucthytv) ;
	        if ((tournament != null) && (modeState.mode == MajorMode.DUPLICATEMODE)) {
	        	if (! tournament.session.boolRecordLead) {
		            resleadbut.setVisibility(View.GONE);
		            resleadhytv.setVisibility(View.GONE);
	        	}
	        	if (! tournament.session.boolRecordHands) {
		            resdealbut.setVisibility(View.GONE);
		            resaucthytv.setVisibility(View.GONE);
	        	}
	        	if (! tournament.session.boolRecordAuction) {
		            // The auction hyperlink text is also hidden when hands are not recorded, and
		            // the lead text goes too when neither auction nor hands are recorded.
		            resaucthytv.setVisibility(View.GONE);
		            resauctbut.setVisibility(View.GONE);
		            if (! tournament.session.boolRecordHands )
		            	resleadhytv.setVisibility(View.GONE);
	        	}
	        }
        }
	}

}
