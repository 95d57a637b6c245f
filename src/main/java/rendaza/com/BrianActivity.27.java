package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UnitPlayedAgainstSelfException;
import com.synetro.bridgecore.Exceptions.UnitPlayedBoardMoreThanOnceException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import com.synetro.core.utils.CoreUtils;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Async.BrianWebFinalizeGame;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import org.apache.http.HttpResponse;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
	public DuplicateState duplicateState;
	public boolean boolRefreshed;
	public static BrianActivity activity;
	public static Locale locale;
	public Tournament tournament;
	public String brianGameCode;
	public MovementLayoutState movementLayoutState;
	public String transferFinalSSID;
	public static Vibrator vibrator;
	public Time time;
	public Stack<Integer> layoutStack;
	public Dialog dialogReference;

	public void dirlockclicked(View view)
	{
		if(tournament == null)
			return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder
		.setTitle(tournament.boolEventLocked ? R.string.Unlockevent : R.string.Lockevent)
		.setMessage(tournament.boolEventLocked ? R.string.Unlockmessage : R.string.Lockmessage)
		.setNegativeButton(R.string.Cancel, null)
		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				
				new BrianWebAction(){
					
					protected void resolveResponse()
					{
						dialog.cancel();
						
						try {
							if(exception != null)
								throw exception;

						} catch(Exception e)
						{
							if(vibrator != null)
								vibrator.vibrate(300);
							
							e.printStackTrace();
							// Both branches show the same message, so any failure leaves the lock
							// flag unchanged and the layout unrefreshed.
							if("serverunreachable".equals(e.getMessage()))
								showErrorResId(R.string.Checkweberr);
							else
								showErrorResId(R.string.Checkweberr);
							return;
						}
						
						// The local flag flips only after the server accepts the request, so it
						// keeps matching the server's lock state. The request sends "y" to lock
						// when currently unlocked and "n" to unlock.
						tournament.boolEventLocked = !tournament.boolEventLocked;
						
						// Redraws whichever layout is on top of the stack; an empty stack would
						// throw here.
						refreshLayout(layoutStack.lastElement());
						
					}
					
				}.webAction(brianGameCode, "SETLOCK " + (tournament.boolEventLocked ? "n" : "y"));
				
			}
			
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * Sends the hand dump first and, only on success, chains into dumpStage3Alter, so the movement
	 * change is never sent without the results it depends on.
	 */
	public void dumpStage2DumpResults()
	{
		String dumpResults = tournament.session.getHandInfoDumpString();
		
		BrianWebAction brianWebAction = new BrianWebAction(){
			protected void resolveResponse()
			{
				try {
					if(exception != null)
						throw exception;
	
				} catch(Exception e)
				{
					if(vibrator != null)
						vibrator.vibrate(300);
					
					e.printStackTrace();
					if(e.getMessage() == null)
						Toast.makeText(getApplicationContext(), 
								getString(R.string.Unkerr), 
								Toast.LENGTH_LONG).show();
					else
					{
						// The prefix lengths fix the substring offsets: "resperr" is 7 characters
						// and "rejected" is 8, so the remainder after the prefix is the text
						// shown.
						if(e.getMessage().startsWith("resperr"))
							Toast.makeText(getApplicationContext(), 
									e.getMessage().substring(7), Toast.LENGTH_LONG).show();
						
						else if(e.getMessage().startsWith("rejected"))
							Toast.makeText(getApplicationContext(), 
									getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), 
									Toast.LENGTH_LONG).show();
						
						else if(e.getMessage().equals("serverunreachable"))
							Toast.makeText(getApplicationContext(), 
									getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
						
						else if(e.getMessage().startsWith("resperr"))
							Toast.makeText(getApplicationContext(), 
									e.getMessage().substring(7), Toast.LENGTH_LONG).show();
					}
					return;
						
				}
				
				dumpStage3Alter();
			}
		};
		brianWebAction.webAction(brianGameCode, dumpResults);
	}
	
	
	public void dumpStage3Alter()
	{
		String dumpResults;
		
		try
		{
			// If building the scorer string throws, the method stops with only a vibration and
			// nothing is sent.
			dumpResults = "ALTERMOVEMENT\n0\n" + tournament.session.movementCode + "\n";
			dumpResults += tournament.session.getPairsScorerStringWithPostamble();
		}catch(Exception e)
		{
			if(vibrator != null)
				vibrator.vibrate(300);
			
			return;
		}
		
		String playerNameString = new String("");
		String namedTeamString = new String("");
		if(tournament != null && tournament.namesForPlayers != null)
		{
			for(String name : tournament.namesForPlayers)
				playerNameString += name + "\n";
		}
		if(tournament != null && tournament.namesForTeams != null)
		{
			for(String name : tournament.namesForTeams)
				namedTeamString += name + "\n";
		}
		
		// The names block is an "0" section header, then the player names and then the team names,
		// each section opened by "####NAMES" and each name on its own line; with no names a
		// section is just its header.
		dumpResults += "####NAMES\n0" + "\n####NAMES\n" + playerNameString;
		dumpResults += "####NAMES\n" + namedTeamString;
		
		BrianWebAction brianWebAction = new BrianWebAction(){
			protected void resolveResponse()
			{
				try {
					if(exception != null)
						throw exception;
	
				} catch(Exception e)
				{
					if(vibrator != null)
						vibrator.vibrate(300);
					
					e.printStackTrace();
					if(e.getMessage() == null)
						Toast.makeText(getApplicationContext(), 
								getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
					else
					{
						if(e.getMessage().startsWith("resperr"))
							Toast.makeText(getApplicationContext(), 
									e.getMessage().substring(7), Toast.LENGTH_LONG).show();
						
						else if(e.getMessage().startsWith("rejected"))
							Toast.makeText(getApplicationContext(), 
									getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), 
									Toast.LENGTH_LONG).show();
						
						else if(e.getMessage().equals("serverunreachable"))
							Toast.makeText(getApplicationContext(), 
									getString(R.string.Checkweberr), 
									Toast.LENGTH_LONG).show();
						
						else if(e.getMessage().startsWith("resperr"))
							Toast.makeText(getApplicationContext(), 
									e.getMessage().substring(7), Toast.LENGTH_LONG).show();
					}
					return;
						
				}
				
				// The success text depends on the SSID the session was created under, so it is
				// read before creationSSID is overwritten below.
				if(BrianWeb.isTrumpotronSSID(tournament.session.creationSSID))
					showMessage(R.string.Success, R.string.Gtrtobbn);
				else
					showMessage(R.string.Success, R.string.Gtrtototron);
				
				// After the transfer the session takes the final SSID, and both revision counters
				// restart at 0.
				tournament.session.creationSSID = transferFinalSSID;
				tournament.namesRevision = 0;
				tournament.resultsRevision = 0;
			}
		};
		brianWebAction.webAction(brianGameCode, dumpResults);
		
		
	}

	
	public void attemptToDrawOrRedrawRound(int roundNumber)
	{
		// Drawing the round at swissBarrier counts as a redraw; any other round number is a new
		// draw.
		boolean boolRedraw = roundNumber == tournament.session.swissBarrier;
		String roundName = tournament.session.getRoundName(roundNumber);
		try {
			tournament.drawOrRedrawRound(roundNumber);
			
		} catch (UntimelyMovementAdjustmentException e) 
		{
			showError(getString(R.string.Toolatemovadj));
			return;
			
		} catch (InvalidMovementException e) 
		{
			showError(getString(R.string.Invmov));
			return;
			
		} catch (Exception e) {
			if(vibrator != null)
				vibrator.vibrate(300);
			
			e.printStackTrace();
			if(e.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else
			{
				if(e.getMessage().startsWith("rejected"))
					Toast.makeText(getApplicationContext(), 
							getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), 
							Toast.LENGTH_LONG).show();
				
				else if(e.getMessage().equals("serverunreachable"))
					Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
				else if(e.getMessage().startsWith("resperr"))
					Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			}
			return;
		}


		
		// A successful draw always switches the movement view to the player listing before the
		// success message.
		if(movementLayoutState == null)
			movementLayoutState = new MovementLayoutState();
		
		movementLayoutState.shown = MovementLayoutState.Shown.PLAYERS;
		layoutMovement(null);
		showMessage(R.string.Success, 
				getString(boolRedraw ? R.string.Rdxxredr : R.string.Rdxxdr).replace("xx", roundName));
	}

	
	public void dirdrclicked(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		boolean boolRedraw = view.getTag().equals("Redraw");
		// A redraw targets the round at swissBarrier; a new draw targets swissBarrier + 2. With a
		// barrier of 3, redraw is round 3 and draw is round 5.
		final int roundNumber = tournament.session.swissBarrier + (boolRedraw ? 0 : 2);
		final String roundName = tournament.session.getRoundName(roundNumber);
		
		CoreUtils.logBool(boolRedraw, "redr");
		
		builder
		.setTitle(getString(R.string.Spanishqsym)
				+ getString(boolRedraw ? R.string.Redrawrdxx : R.string.Drawrdxx).replace("xx", roundName))
		.setMessage(getString(boolRedraw ? R.string.Redrawposrdxxays : R.string.Drawposrdxxays)
				.replace("xx", roundName))
		.setCancelable(true)
		.setPositiveButton(getResources().getText(R.string.Yes).toString(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				wakeup(null);
				activity.attemptToDrawOrRedrawRound(roundNumber);
			}
		})
		.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				wakeup(null);
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
			
		// Kept so the open dialog can be reached later. The text views are scaled after show(),
		// because findViewById on an AlertDialog returns its views only once it has been shown.
		dialogReference = dialog;
		
		scaleTextView((TextView)dialog.findViewById(android.R.id.message));
		scaleTextView((TextView)dialog.findViewById(android.R.id.button1));
		scaleTextView((TextView)dialog.findViewById(android.R.id.button2));
		
	}
	
	/**
	 * Fetches the game state and assimilates the server's revisions before checking completeness,
	 * so the played-board count reflects the server. A null game state only shows a toast and the
	 * flow still continues to finalization.
	 */
	public void edfinresclicked(View view)
	{
		GameSettingsFileContents gameSettings;

		try {
			gameSettings = BrianWeb.getGameState(brianGameCode);
		} catch (Exception e) {
			if(vibrator != null)
				vibrator.vibrate(300);
			
			e.printStackTrace();
			if(e.getMessage() == null)
				Toast.makeText(getApplicationContext(), 
						getString(R.string.Gamestategetfail), Toast.LENGTH_LONG).show();
			else
			{
				if(e.getMessage().startsWith("resperr"))
					Toast.makeText(getApplicationContext(), 
							e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			}

			return;
		}

		if(gameSettings == null)
			Toast.makeText(getApplicationContext(), 
					getString(R.string.Nogameyetcolsp) + brianGameCode, Toast.LENGTH_LONG).show();

		else 
		{
			try {
				// A failure with a message returns with no toast, only a vibration and a stack
				// trace.
				tournament.assimilateStatus(BrianWeb.action(brianGameCode, "ASSIMILATE " + tournament.getRevisionsString()));
			} catch (Exception e) {
				if(vibrator != null)
					vibrator.vibrate(300);
				
				e.printStackTrace();
				if(e.getMessage() == null)
					Toast.makeText(getApplicationContext(), 
							getString(R.string.Gamestategetfail), Toast.LENGTH_LONG).show();

				return;
			}
			
			boolRefreshed = true;
		}
		
		
		final BrianActivity triggerActivity = this;
		TournamentSummary summary = tournament.getSummary();
		// Finalizing with unplayed boards needs an explicit yes from the user; a complete game
		// finalizes at once.
		if(summary.playedBoards != summary.totalBoards)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setMessage(getString(R.string.untimelyfinalization) + "\n"
					+ getString(R.string.Spanishqsym)
					+ getString(R.string.Proceed) + "?")
			.setCancelable(true)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					triggerActivity.attemptGameFinalize();
				}
			})
			.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			
			scaleTextView((TextView)alertDialog.findViewById(android.R.id.message));
			scaleTextView((TextView)alertDialog.findViewById(android.R.id.button1));
			scaleTextView((TextView)alertDialog.findViewById(android.R.id.button2));
		}
		
		else
			attemptGameFinalize();
	}

	
	public void attemptGameFinalize()
	{
		try {
			// Sanity failures are reported with the board, round and pair involved and stop
			// finalization before any score update or upload.
			tournament.trySanityCheck();
			
		}
		catch(UnitPlayedAgainstSelfException e)
		{
			showMessage(R.string.Finerror, getString(R.string.Selfplayerror)
					.replace("xx", tournament.getBoardName(e.handInfos.get(0).boardSerialNumber))
					.replace("yy", tournament.getRoundName(e.handInfos.get(0).roundNumber))
					.replace("zz", tournament.getPairNickname(e.unit)));
			
			return;
		}
		catch (UnitPlayedBoardMoreThanOnceException e) 
		{
			String whoPlayed = new String("");
			// One line per hand in which the unit played the board, naming the round, the unit's
			// axis and the pair that sat on the opposite axis.
			for(HandInfo handInfo : e.handInfos)
			{
				Axis axis = handInfo.getAxisPlayedByUnit(e.unit);
				whoPlayed += getString(R.string.Multipleboardplayerrorrepu)
						.replace("xax", tournament.getRoundName(handInfo.roundNumber))
						.replace("xbx", axis.getAbbreviation())
						.replace("xcx", tournament.getPairNickname
								(handInfo.getPairNumberWhoPlayedAxis(axis.getOppositeAxis())));
			}
			
			showMessage(R.string.Finerror, getString(R.string.Multipleboardplayerrorshell)
					.replace("xx", tournament.getBoardName(e.handInfos.get(0).boardSerialNumber))
					.replace("yy", tournament.getPairNickname(e.unit))
					.replace("zz", whoPlayed));
			
			return;
		}
		
		try {
			// A score update failure is reported but does not stop finalization; the game is still
			// sent below.
			tournament.updateScoreInfo();
			
		} catch(Exception e)
		{
			if(vibrator != null)
				vibrator.vibrate(300);
			
			e.printStackTrace();
			if(e.getMessage() == null)
				Toast.makeText(this, R.string.Unkerr, Toast.LENGTH_LONG).show();
			else
			{
				Log.e("M", e.getMessage());
			}
		}
		
		BrianWebFinalizeGame asyncActionFinalizeGame = new BrianWebFinalizeGame(){
			
			@Override
			protected void onPostExecute(HttpResponse result){
				super.onPostExecute(result);
				
				try {
					if(exception != null)
						throw exception;

				} catch(Exception e)
				{
					if(vibrator != null)
						vibrator.vibrate(300);

					e.printStackTrace();
					if(e.getMessage() == null)
						Toast.makeText(BrianActivity.activity, R.string.Unkerr, Toast.LENGTH_LONG).show();
					else
					{
						if(e.getMessage().startsWith("rejected"))
							Toast.makeText(BrianActivity.activity, 
									getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), 
									Toast.LENGTH_LONG).show();

						else if(e.getMessage().equals("serverunreachable"))
							Toast.makeText(BrianActivity.activity, R.string.Checkweberr, 
									Toast.LENGTH_LONG).show();
						else if(e.getMessage().startsWith("resperr"))
							Toast.makeText(BrianActivity.activity, e.getMessage().substring(7), Toast.LENGTH_LONG).show();
						else
							Log.e("M", e.getMessage());
					}
					return;
				}
				
				// The reply is scanned line by line for the first "costbal " line with at least
				// five space-separated fields; field 3 is the balance and field 4 the cost
				// balance. For "costbal a b 120 -5", balance is 120 and costBalance is -5. An
				// unparsable number throws NumberFormatException here.
				String[] hunks = responseText.split("\n");
				// -1 marks that no usable "costbal" line was found, which later selects the plain
				// finalized message.
				int balance = -1;
				int costBalance = 0;
				for(String hunk : hunks)
				{
					if(hunk.startsWith("costbal "))
					{
						String[] parts = hunk.split(" ");
						if(parts.length >= 5)
						{
							balance = Integer.valueOf(parts[3]);
							costBalance = Integer.valueOf(parts[4]);
							break;
						}
					}
				}
				
				String balanceString = NumberFormat.getInstance(locale).format(balance);
				String costString = NumberFormat.getInstance(locale).format(costBalance);
				// The subscription branch applies only when a "costbal" line was parsed and the
				// default server is in use; otherwise the plain finalized text is shown. An
				// expired paid-till date picks the expired text, one less than ten days ahead
				// (1000*60*60*24*10 = 864,000,000 ms) picks the expiring-soon text, and the date
				// replaces "xx" in any of the three. Without a paid-till date, a negative cost
				// balance picks the arrears text.
				String finalMessage = balance != -1 && BrianWeb.getServer().equals(BrianWeb.defaultServer) 
						? (duplicateState != null
							&& duplicateState.acctSets != null
							&& duplicateState.acctSets.paidTillDate != null
							? ((new Date()).getTime() > duplicateState.acctSets.paidTillDate.getTime()
								? BrianActivity.this.getString(R.string.Gamefinalizedsubexpdxx)
								: (duplicateState.acctSets.paidTillDate.getTime()
										- (new Date()).getTime() < 1000 * 60 * 60 * 24 * 10
										? BrianActivity.this.getString(R.string.Gamefinalizedsubexpsxx)
										: BrianActivity.this.getString(R.string.Gamefinalized))
								).replace("xx", (new SimpleDateFormat(
										"MMMM dd, yyyy"
										)).format(duplicateState.acctSets.paidTillDate))
								: (costBalance < 0
									? (BrianActivity.this
											.getString(R.string.Gamefinalizedbalxxcostyyarrears)
											.replace("xx", costString).replace("yy", balanceString))
									: BrianActivity.this
											.getString(R.string.Gamefinalizedbalxxcostyy)
											.replace("xx", costString).replace("yy", balanceString)))
						: BrianActivity.this.getString(R.string.Gamefinalized);
				
				showMessage(R.string.Success, finalMessage);
				// Publishing is entered only after a successful finalize; every failure path
				// returns before this.
				BrianActivity.this.enterpublish();
			}
		};
		asyncActionFinalizeGame.finalizeGame(brianGameCode, tournament);
	}
	
	/**
	 * Synchronous variant: it checks, scores and finalizes on the calling thread, and any failure
	 * in scoring or finalizing stops it before the success message.
	 */
	public void OBSOLETEattemptGameFinalize()
	{
		try {
			tournament.trySanityCheck();
			
		}
		catch(UnitPlayedAgainstSelfException e)
		{
			showMessage(R.string.Finerror, getString(R.string.Selfplayerror)
					.replace("xx", tournament.getBoardName(e.handInfos.get(0).boardSerialNumber))
					.replace("yy", tournament.getRoundName(e.handInfos.get(0).roundNumber))
					.replace("zz", tournament.getPairNickname(e.unit)));
			
			return;
		}
		catch (UnitPlayedBoardMoreThanOnceException e) 
		{
			String whoPlayed = new String("");
			for(HandInfo handInfo : e.handInfos)
			{
				Axis axis = handInfo.getAxisPlayedByUnit(e.unit);
				
				whoPlayed += getString(R.string.Multipleboardplayerrorrepu)
						.replace("xax", tournament.getRoundName(handInfo.roundNumber))
						.replace("xbx", axis.getAbbreviation())
						.replace("xcx", tournament.getPairNickname
								(handInfo.getPairNumberWhoPlayedAxis(axis.getOppositeAxis())));
			}
			
			showMessage(R.string.Finerror, getString(R.string.Multipleboardplayerrorshell)
					.replace("xx", tournament.getBoardName(e.handInfos.get(0).boardSerialNumber))
					.replace("yy", tournament.getPairNickname(e.unit))
					.replace("zz", whoPlayed));
			
			return;
		}
		
		try {
			tournament.updateScoreInfo();
			BrianWeb.finalizeGame(brianGameCode, tournament);
			
		} catch(Exception e)
		{
			
			if(vibrator != null)
				vibrator.vibrate(300);
			
			e.printStackTrace();
			if(e.getMessage() == null)
				Toast.makeText(this, R.string.Unkerr, Toast.LENGTH_LONG).show();
			else
			{
				if(e.getMessage().startsWith("rejected"))
					Toast.makeText(this, 
							getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), 
							Toast.LENGTH_LONG).show();
				
				else if(e.getMessage().equals("serverunreachable"))
					Toast.makeText(this, R.string.Checkweberr, Toast.LENGTH_LONG).show();
				else if(e.getMessage().startsWith("resperr"))
					Toast.makeText(this, e.getMessage().substring(7), Toast.LENGTH_LONG).show();
				else
					Log.e("M", e.getMessage());
			}
			
			return;
		}
		
		
		showMessage(R.string.Success, R.string.Gamefinalized);
		
	}

}
