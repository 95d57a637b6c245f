package rendaza.com;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

	public Tournament tournament;
	public String offeredIdString;
	public String offeredGameCode;
			
	public ModeState modeState;
    public DuplicateState duplicateState;
	
	/**
	 * `currentRound` is the round number of the round the user is being invited to act on.
	 */
    public int currentRound;
	public int currentTable;
	public int currentBoard;
	public int[] nsew;  // Players in seat order North, South, East, West; for pairs, the NS pair then the EW pair.

	public int storedRound;
	public int storedTable;
	public int storedBoard;
	public int[] storednsew;

	
	// Attachment & Id
	public static Locale locale;
	public Attachment attachment;

	boolean boolForwardFromInitialConfigWithBlankId = true;
	public int brianId;
	public boolean brianBoolFirstPlayerCarries;

	
	/**
	 * Shows the end-of-round screen with where each player or pair goes in the next round.
	 */
	public void enterendofround() {
		setContentView(R.layout.endofround);

		// Set when there is an earlier triple and none of its tables matches the current table.
		boolean boolNoMatchingTripleTable = false;
		if (tournament.session.swissBarrier > 1) {
			boolNoMatchingTripleTable = true;
            // Reading info[swissBarrier-1] and rounds at swissBarrier-2 needs swissBarrier > 1,
            // which the enclosing test ensures. A table only counts as matching if its info row
            // for that round is longer than infoOffset, so a triple table with no entries there
            // still leaves the flag set.
            for (int tableIndex: tournament.session.getTripleTablesInRound(tournament.session.swissBarrier - 2)) {
                if (tableIndex != -1 && tableIndex == currentTable && tournament.session.info[tournament.session.swissBarrier-1][currentTable].length > tournament.session.infoOffset) {
                    boolNoMatchingTripleTable = false;
                    break;
                }
			}
		}

		/* For an account group the review button reads ‘Next round’ and tapping the screen reviews the scores. */
		if (!isAccountGroup("wmid")) {
			((Button) findViewById(R.id.erreviewbut)).setVisibility(storednsew == null ? View.INVISIBLE : View.VISIBLE);
			((FrameLayout) findViewById(R.id.softmenu)).setVisibility(storednsew != null ? View.VISIBLE : View.INVISIBLE);
		}
		else {
			((Button) findViewById(R.id.erreviewbut)).setText("Next round");
			((TextView) findViewById(R.id.ertsctcnt)).setText("Tap screen to review scores");
			((TextView) findViewById(R.id.ertsctcnt)).setVisibility(storednsew != null ? View.VISIBLE : View.INVISIBLE);
		}
		((TextView) findViewById(R.id.ertv)).setText((getResources().getText(R.string.Endofround)).toString().replace("xx", tournament.getRoundName(currentRound - (currentRound == tournament.session.swissBarrier - 1 && boolNoMatchingTripleTable ? 1 : 0))));
		boolean boolIsIndividualText = tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE;
		boolean hasStanzaChange = (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.hasStanzas() && tournament.session.getStanzaForRound(currentRound) != tournament.session.getStanzaForRound(currentRound + 1));
		// The next round is normally currentRound + 1. When this is the round just before the
		// barrier's triple round and no triple table matches, one round is skipped. For example,
		// with swissBarrier 5 and currentRound 3, displayedRound becomes 5 instead of 4.
		int displayedRound = ( 
				currentRound + 
						(currentRound == tournament.session.swissBarrier - 2 &&
						boolNoMatchingTripleTable ? 2 : 1)
				);
		if (boolIsIndividualText || hasStanzaChange) { // One line per player: individuals, and teams changing stanza
			((RelativeLayout) findViewById(R.id.ernonindrellay)).setVisibility(View.GONE);																		// Hide non-individual layout
			((ViewGroup) findViewById(R.id.erindlay)).setVisibility(View.VISIBLE);																		// Show individual layout

			// – First, the current positions of the players
			PersonPosition currentnorthposition = new PersonPosition(currentTable, Seat.NORTH);
			PersonPosition currentsouthposition = new PersonPosition(currentTable, Seat.SOUTH);
			PersonPosition currenteastposition = new PersonPosition(currentTable, Seat.EAST);
			PersonPosition currentwestposition = new PersonPosition(currentTable, Seat.WEST);

			// – Next, the names, the positions for the coming round and the partners there (N, S, E, W)
			String[] personNames = new String[4];
			PersonPosition[] personPositions = new PersonPosition[4];
			String[] partnerNames = new String[4];
			if (boolIsIndividualText) {
				personNames[0] = (tournament.getPersonName(nsew[0]) + " (" + Seat.NORTH.getAbbrev() + ")");
				personNames[1] = (tournament.getPersonName(nsew[1]) + " (" + Seat.SOUTH.getAbbrev() + ")");
				personNames[2] = (tournament.getPersonName(nsew[2]) + " (" + Seat.EAST.getAbbrev() + ")");
				personNames[3] = (tournament.getPersonName(nsew[3]) + " (" + Seat.WEST.getAbbrev() + ")");
				// Positions are for displayedRound, not currentRound + 1, so a skipped triple
				// round is also skipped here.
				personPositions[0] = tournament.session.getLocationForPersonInRound(displayedRound, nsew[0]);
				personPositions[1] = tournament.session.getLocationForPersonInRound(displayedRound, nsew[1]);
				personPositions[2] = tournament.session.getLocationForPersonInRound(displayedRound, nsew[2]);
				personPositions[3] = tournament.session.getLocationForPersonInRound(displayedRound, nsew[3]);
				Tournament tourn = this.tournament;
				Session sess = tourn.session;
				PersonPosition partnerPos;
				// The partner is whoever sits at the partner seat in the coming round. That may
				// differ from this round's partner.
				partnerPos = personPositions[0].partnerPosition();
				int sp = sess.getPersonAtPositionInRound(partnerPos, displayedRound);
				partnerNames[0] = this.tournament.getPersonName(sp);
				partnerPos = personPositions[1].partnerPosition();
				sp = sess.getPersonAtPositionInRound(partnerPos, displayedRound);
				partnerNames[1] = this.tournament.getPersonName(sp);
				partnerPos = personPositions[2].partnerPosition();
				sp = sess.getPersonAtPositionInRound(partnerPos, displayedRound);
				partnerNames[2] = this.tournament.getPersonName(sp);
				partnerPos = personPositions[3].partnerPosition();
				sp = sess.getPersonAtPositionInRound(partnerPos, displayedRound);
				partnerNames[3] = this.tournament.getPersonName(sp);
			}
			else {	// Team changing stanza: the players are taken from the pair names
				// The team's pair names must hold two names joined by " & ", or indexing [1]
				// throws.
				String[] nsNames = tournament.getPairName(nsew[0]).split(" & ");
				String[] ewNames = tournament.getPairName(nsew[1]).split(" & ");
				personNames[0] = nsNames[0] + " (" + Seat.NORTH.getAbbrev() + ")";
				personNames[1] = nsNames[1] + " (" + Seat.SOUTH.getAbbrev() + ")";
				personNames[2] = ewNames[0] + " (" + Seat.EAST.getAbbrev() + ")";
				personNames[3] = ewNames[1] + " (" + Seat.WEST.getAbbrev() + ")";
				personPositions[0] = new PersonPosition(tournament.session.getLocationForPairInRound(displayedRound, nsew[0]).tableIndex, Seat.NORTH);
				// The other two players are found through pair indexes offset by numberOfTables,
				// from nsew[0] upward and from nsew[1] downward. They are placed West and South,
				// so the four results stay in N, S, E, W order.
				personPositions[1] = new PersonPosition(tournament.session.getLocationForPairInRound(displayedRound, nsew[0] + tournament.session.numberOfTables).tableIndex, Seat.WEST);
				personPositions[2] = new PersonPosition(tournament.session.getLocationForPairInRound(displayedRound, nsew[1] - tournament.session.numberOfTables).tableIndex, Seat.SOUTH);
				personPositions[3] = new PersonPosition(tournament.session.getLocationForPairInRound(displayedRound, nsew[1]).tableIndex, Seat.EAST);
				// Each pair name must contain " & ", or indexing [1] throws. Of the two members,
				// [0] is taken for the pair placed North or South and [1] for the other, matching
				// the seats chosen above.
				partnerNames[0] = tournament.session.getPairNameInRound(displayedRound, nsew[0]).split(" & ")[1];
				partnerNames[1] = tournament.session.getPairNameInRound(displayedRound, nsew[0] + tournament.session.numberOfTables).split(" & ")[0];
				partnerNames[2] = tournament.session.getPairNameInRound(displayedRound, nsew[1] - tournament.session.numberOfTables).split(" & ")[0];
				partnerNames[3] = tournament.session.getPairNameInRound(displayedRound, nsew[1]).split(" & ")[1];
			}
			String northaxistext, southaxistext, eastaxistext, westaxistext;
			if (tournament.session.boolAbbreviateAsFirstName) {
				northaxistext = getEffectiveFirstName(partnerNames[0]);
				southaxistext = getEffectiveFirstName(partnerNames[1]);
				eastaxistext = getEffectiveFirstName(partnerNames[2]);
				westaxistext = getEffectiveFirstName(partnerNames[3]);
			}
			else {
				northaxistext = getEffectiveInitialAndSurname(partnerNames[0]);
				southaxistext = getEffectiveInitialAndSurname(partnerNames[1]);
				eastaxistext = getEffectiveInitialAndSurname(partnerNames[2]);
				westaxistext = getEffectiveInitialAndSurname(partnerNames[3]);
			}
			/* Set the name of the players */
			((TextView) findViewById(R.id.ernnametv)).setText(personNames[0]);
			((TextView) findViewById(R.id.ersnametv)).setText(personNames[1]);
			((TextView) findViewById(R.id.erenametv)).setText(personNames[2]);
			((TextView) findViewById(R.id.erwnametv)).setText(personNames[3]);
			
			/* Set the seat position of the player and partner next round */
			((TextView) findViewById(R.id.erninsttv)).setText(		personPositions[0].isSitOut()			?	getString(R.string.Bye)
																 :	getString(
																			personPositions[0].isSameAs(currentnorthposition)			?	R.string.Remainpospart						// stays in this position
																		:	personPositions[0].isAtSameTableAs(currentnorthposition)	?	R.string.Movetoaxisthistablepart				// moves to another seat at this table
																		:	personPositions[0].isSameSeatAs(currentnorthposition)		?	R.string.Movetothisaxisanothertablepart		// same seat at another table
																		:																	R.string.Movetoanotheraxisanothertablepart	// another seat at another table
																		).replace("xxx", (tournament.getTableName(personPositions[0].tableIndex)))
																		 .replace("zzz", northaxistext)
																		 .replace("xx", (personPositions[0].seat.getFullName()).toLowerCase(locale))
																   );
			((TextView) findViewById(R.id.ersinsttv)).setText(		personPositions[1].isSitOut()			?	getString(R.string.Bye)
																: 	getString(
																			personPositions[1].isSameAs(currentsouthposition)			?	R.string.Remainpospart
																		:	personPositions[1].isAtSameTableAs(currentsouthposition)	?	R.string.Movetoaxisthistablepart
																		:	personPositions[1].isSameSeatAs(currentsouthposition)		?	R.string.Movetothisaxisanothertablepart
																		:																	R.string.Movetoanotheraxisanothertablepart
																		 ).replace("xxx", (tournament.getTableName(personPositions[1].tableIndex)))
																		  .replace("zzz", southaxistext)
																		  .replace("xx", (personPositions[1].seat.getFullName()).toLowerCase(locale))
																   );
			((TextView) findViewById(R.id.ereinsttv)).setText(		personPositions[2].isSitOut()			?	getString(R.string.Bye)
																:	getString(
																			personPositions[2].isSameAs(currenteastposition)			?	R.string.Remainpospart
																		:	personPositions[2].isAtSameTableAs(currenteastposition)		?	R.string.Movetoaxisthistablepart
																		:	personPositions[2].isSameSeatAs(currenteastposition)		?	R.string.Movetothisaxisanothertablepart
																		:																	R.string.Movetoanotheraxisanothertablepart
																		).replace("xxx", (tournament.getTableName(personPositions[2].tableIndex)))
																		.replace("zzz", eastaxistext)
																		.replace("xx", (personPositions[2].seat.getFullName()).toLowerCase(locale))
																   );
			((TextView) findViewById(R.id.erwinsttv)).setText(		personPositions[3].isSitOut()			?	getString(R.string.Bye)
																:	getString(
																			personPositions[3].isSameAs(currentwestposition)			?	R.string.Remainpospart
																		:	personPositions[3].isAtSameTableAs(currentwestposition)		?	R.string.Movetoaxisthistablepart
																		:	personPositions[3].isSameSeatAs(currentwestposition)		?	R.string.Movetothisaxisanothertablepart
																		:																	R.string.Movetoanotheraxisanothertablepart
																		).replace("xxx", (tournament.getTableName(personPositions[3].tableIndex)))
																		.replace("zzz", westaxistext)
																		.replace("xx", (personPositions[3].seat.getFullName()).toLowerCase(locale))
																   );
		}
		else {
			((RelativeLayout) findViewById(R.id.ernonindrellay)).setVisibility(View.VISIBLE);
			((ViewGroup) findViewById(R.id.erindlay)).setVisibility(View.GONE);

			// – First, the current positions of the pairs
			PairPosition currentnspairposition = new PairPosition(currentTable, Axis.NORTHSOUTH);
			PairPosition currentewpairposition = new PairPosition(currentTable, Axis.EASTWEST);				
			PairPosition nspairposition = tournament.session.getLocationForPairInRound(displayedRound, nsew[0]);
			PairPosition ewpairposition = tournament.session.getLocationForPairInRound(displayedRound, nsew[1]);
			
			/* Set the name of the pairs */
			((TextView) findViewById(R.id.ernsnametv)).setText(tournament.getPairName(nsew[0]) + " (" + (Axis.NORTHSOUTH.getNickname()) + ")");
			((TextView) findViewById(R.id.erewnametv)).setText(tournament.getPairName(nsew[1]) + " (" + (Axis.EASTWEST.getNickname()) + ")");

			/* Set the position of the pairs next round */
			((TextView) findViewById(R.id.ernsinsttv)).setText(		nspairposition.isSitOut()					?	getString(R.string.Bye)
																:	nspairposition.isSameAs(currentnspairposition)
																		?
																		getString(R.string.Remainpos)
																	:
																		getString(
																							nspairposition.isAtSameTableAs(currentnspairposition)						// if they sit at the same table,
																								?
																								R.string.Movetoaxisthistable
																							:
																							nspairposition.isSameAxisAs(currentnspairposition)
																								?
																								R.string.Movetothisaxisanothertable
																							:
																								R.string.Movetoanotheraxisanothertable
																		).replace("xxx", (tournament.getTableName(nspairposition.tableIndex))
																		 ).replace("xx", nspairposition.axis.getNickname())
																   );
			((TextView) findViewById(R.id.erewinsttv)).setText(		ewpairposition.isSitOut()					?	getString(R.string.Bye)
																:	ewpairposition.isSameAs(currentewpairposition)
																		?
																		getString(R.string.Remainpos)
																	:
																		getString(
																							ewpairposition.isAtSameTableAs(currentewpairposition)						// if they sit at the same table,
																								?
																								R.string.Movetoaxisthistable
																							:
																							ewpairposition.isSameAxisAs(currentewpairposition)
																								?
																								R.string.Movetothisaxisanothertable
																							:
																								R.string.Movetoanotheraxisanothertable
																		).replace("xxx", (tournament.getTableName(ewpairposition.tableIndex))
																		 ).replace("xx", ewpairposition.axis.getNickname())
																   );
		}
		populateBelongsTvId(R.id.erbelongstv, getAttachment(attachment, tournament));
	}

	/**
	 * Shows whom the device belongs to: a player or pair, or a table.
	 */
	public void populateBelongsTvId(int WhichTvId, Attachment AttachedToAttachment) {
			if (AttachedToAttachment == Attachment.ATTACHEDTOPLAYERS)
				((TextView) findViewById(WhichTvId)).setText(new StringBuilder().append(getString(R.string.devbelp)).append(" ").append(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ? tournament.getPersonName(brianId) : ((tournament.getPairName(brianId)).split("\\&")[brianBoolFirstPlayerCarries ? 0 : 1].trim())).toString());
			else
				((TextView) findViewById(WhichTvId)).setText( getString(R.string.devbelt) + " " + getString(R.string.Table).toLowerCase(locale) + " " + tournament.getTableName(currentTable)	);
	}
	
	/**
	 * Tap on the end-of-round screen.
	 * @see #enterendofround()
	 */
	public void clickendofroundscreen(View v) throws Exception {
		if (!isAccountGroup("wmid"))
			advancefromendofroundscreen();
		else if ((findViewById(R.id.ertsctcnt) == null || findViewById(R.id.ertsctcnt).getVisibility() == View.VISIBLE)
			  && (findViewById(R.id.bytsctcnt) == null || findViewById(R.id.bytsctcnt).getVisibility() == View.VISIBLE))
			reviewendofroundscores();
	}
		
	/**
	 * Go to the next round.
	 * @throws Exception 
	 * @see #enterendofround()
	 */
	public void advancefromendofroundscreen() throws Exception {
		// The finished round is saved before currentRound moves on, so it can still be reviewed
		// afterwards.
		storedRound = currentRound;
		storedTable = currentTable;
		storedBoard = currentBoard;
		if (nsew == null)
			storednsew = null;
		else {
			// A copy is stored, so later changes to nsew for the new round leave the stored seats
			// unchanged.
			storednsew = new int[nsew.length];
			System.arraycopy(nsew, 0, storednsew, 0, nsew.length);
		}
		// prepareRound sees the round already advanced.
		currentRound++;
		prepareRound();
	}

	public Session getMovement() {
		return Session.getToyMovement();
	}
		
	public void updateSaveButton() {
		((Button) findViewById(R.id.icsavebut)).setEnabled((!((EditText) findViewById(R.id.brianIdInput)).getText().toString().equals("") ||
							boolForwardFromInitialConfigWithBlankId) && ((EditText) findViewById(R.id.brianGameCodeInput)).getText().length() > 2);
		((Button) findViewById(R.id.icendupbut)).setEnabled((!((EditText) findViewById(R.id.brianIdInput)).getText().toString().equals("") ||
				boolForwardFromInitialConfigWithBlankId) && ((EditText) findViewById(R.id.brianGameCodeInput)).getText().length() > 2);
	}	
	public void updateAttachmentExplanation() {
		// With an id entered, the explanation names it. Otherwise a generic text for the
		// attachment kind is shown.
		if (!((EditText) findViewById(R.id.brianIdInput)).getText().toString().equals(""))
			((TextView) findViewById(R.id.icexpltv)).setText(getString(attachment == Attachment.ATTACHEDTOPLAYERS ? R.string.pairattexp : R.string.tableattexp).replace("xxx", ((EditText) findViewById(R.id.brianIdInput)).getText().toString()));
		else 
		((TextView) findViewById(R.id.icexpltv)).setText(attachment == Attachment.ATTACHEDTOPLAYERS ? R.string.genpairattexp : R.string.gentableattexp);
	}
	
	/**
	 * Change Board button clicked; steps to the previous or next board or player, wrapping round.
	 */public void resChangeBoardClicked(View v) {
		switch (duplicateState.resultsLayoutState.shown)
		{
		case BOARDS:
			if (v.getId() == R.id.resbddownbut)
				layoutResults(((duplicateState.resultsLayoutState.displayedBoard == 0		?	tournament.session.numberOfBoards							: duplicateState.resultsLayoutState.displayedBoard				)	-1), -1);
			else  // then we're on the up button of the board heading
				layoutResults( duplicateState.resultsLayoutState.displayedBoard == tournament.session.numberOfBoards-1	?	0										: duplicateState.resultsLayoutState.displayedBoard + 1			  , -1);
			break;
		case SCORECARD:
			// Runners are persons in an individual event and pairs otherwise, so the scorecard
			// steps through the matching count.
			int numberOfRunners = tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE		?	tournament.session.numberOfPersons	: tournament.session.numberOfPairs;
			if (v.getId() == R.id.resbddownbut)
				layoutResults(duplicateState.resultsLayoutState.displayedBoard,	tournament.session.getPreviousNonMissingPlayerStartingFrom(	  ( duplicateState.resultsLayoutState.displayedPlayerIndex==0 ? numberOfRunners : duplicateState.resultsLayoutState.displayedPlayerIndex ) -1  ) 	);
			else
				layoutResults(duplicateState.resultsLayoutState.displayedBoard,	tournament.session.getNextNonMissingPlayerStartingFrom(	  	  	  	  	  	   duplicateState.resultsLayoutState.displayedPlayerIndex==numberOfRunners-1  ? 0  :  duplicateState.resultsLayoutState.displayedPlayerIndex+1  )		);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the id and game code entered on the initial configuration screen and enters duplicate mode.
	 * @throws Exception 
	 */
	public void icsavebutClicked(View v) throws Exception {
		// The id is upper-cased and trimmed, and the entered text is kept in offeredIdString even
		// when it isn't a number.
		String s = new String(((EditText) findViewById(R.id.brianIdInput)).getText().toString().toUpperCase()).trim();
		brianId = -1;
		// Ids are typed 1-based and stored 0-based, so "7" becomes 6. Empty or non-numeric input
		// gives -1.
		try { brianId = Integer.valueOf(s) - 1;
			} catch (NumberFormatException ex) {
			brianId = -1;
		}
		offeredIdString = s;
		BrianPreferences.write();
		offeredGameCode = new String(((EditText) findViewById(R.id.brianGameCodeInput)).getText().toString());
		enterduplicate();
	}
	
	public void initializeDuplicateState() {
        // An existing DuplicateState object is reused. hardReset is called either way, so a fresh
        // one and a reused one start alike.
        if (duplicateState == null)
            duplicateState = new DuplicateState();
		// modeState must point at duplicateState before any mode-dependent code runs.
		modeState = duplicateState;
        duplicateState.hardReset();
    }

    public void enterduplicate() {
        // Passing -1 is the plain entry into duplicate mode, used from the save button.
        enterDuplicateFromLayout(-1);
    }
	
}
