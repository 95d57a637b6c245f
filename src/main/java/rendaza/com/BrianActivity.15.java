package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Async.BrianWebLookupEBUNumber;
import rendaza.com.Async.BrianWebLookupPlayerById;
import rendaza.com.Async.BrianWebUpdateNamesForPlayers;
import rendaza.com.Dialogs.LoginDialog;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.Layouts.AdvancedOptionsLayout;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.PluiSets;
import rendaza.com.Settings.SoftUpdate;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;
import org.apache.http.HttpResponse;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

	public static BrianActivity activity;

	public static Vibrator			vibrator;

	public String brianGameCode;

	public String brianMyName;

	// Permanently store update check info (softUpdate)
	public SoftUpdate softUpdate;

	public String offeredGameCode;
	public int brianId;
	public Attachment attachment;

	public String	 offeredIdString;
	public Session	 offeredMovement;
	public Tournament offeredTournament;
	public Tournament tournament;
	public boolean boolRefreshed;	// Set to true after refresh
	public IdentLayout.State storedIdentLayoutState;

	public DuplicateState duplicateState;
	public ModeState modeState;

	ArrayList<String> localSlotsList;

	public boolean boolWaiveNextPlayerAuthentication;
	public boolean boolTriggerDirectorOnLogin;
	public AccountState savedAccountState;

	public String[] databaseNames;
	public String[] databaseTeamNames;
	public String[] databaseSideNames;
	public String[] databasePartners;
	public String[] databaseBBONames;

	public  Stack<Integer>			layoutStack;			// Which layouts we've been on

	public Boolean boolSpectator;

	// Permanent store
	public	AdvancedOptionsLayoutState advancedOptionsLayoutState;
	public	WeakReference<AdvancedOptionsLayout> advancedOptionsLayout;
	public  WeakReference<IdentLayout> identLayout;
	public 	Dialog dialogReference;

	public boolean brianBoolAssumeTable;

	/**
	 * Fetches the full game state for offeredGameCode and builds offeredMovement and
	 * offeredTournament from it. It then either asks for a player or director login or goes
	 * straight to duplicateAuthenticated. Every failure vibrates, reports and returns to the
	 * initial config screen.
	 */
	public void OBSOLETEenterduplicate() {

		// Create new modestate if none exist
		if (duplicateState == null) {
			duplicateState = new DuplicateState();
		}

		// Point to duplicate module
		modeState = duplicateState;

		// Go into new duplicate mode
		duplicateState.reset();
		duplicateState.resultsLayoutState = null;

		// Cleared so that names from a previously entered game are not offered for this one.
		databaseNames = null;

		String gameStateString = null;
		String[] sp;

		try {
			gameStateString = BrianWeb.action(offeredGameCode, "ASSIMILATE -1+-1.-1.-1");
			// The reply has the status first and the movement second, so sp[1] must exist. A reply
			// with no separator is raised as an error so it goes through the same error display as
			// a server failure.
			sp = gameStateString.split("statusseparator");
			Log.i("S", sp.length + "xx");
			if (sp.length < 2) {
				throw new Exception("No movement info");
			}
			Log.i("S", sp[1]);
		} catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			// The exception message is a status keyword. Prefixed keywords such as "resperr" and
			// "failure" both have seven characters, so substring(7) keeps only the detail text
			// that follows.
			if (e.getMessage() == null) {
				showErrorResId(R.string.Gamestategetfail);
			}
			else if (e.getMessage().equals("serverunreachable")) {
				showErrorResId(R.string.Checkweberr);
			}
			else if (e.getMessage().startsWith("resperr")) {
				showError(e.getMessage().substring(7));
			}
			else if (e.getMessage().equals("movfilenotfound")) {
				showErrorResId(R.string.Movefilenotfound);
			}
			else if (e.getMessage().equals("descfilenotfound")) {
				showErrorResId(R.string.Descfilenotfound);
			}
			else if (e.getMessage().startsWith("rejectednogame")) {
				// When the game is missing, the create-game login dialog is shown after the error
				// branch. Control still falls through to enterInitialConfig below.
				new LoginDialog(this).showAuthenticationDialogForLayout(R.layout.creategame, offeredGameCode);
			}
			else if (e.getMessage().startsWith("rejectednoslot")) {
				showErrorResId(R.string.nosloterm);
			}
			else if (e.getMessage().startsWith("failure")) {
				showError(e.getMessage().substring(7));
			}
			else {
				showError(e.getMessage());
			}
			// Back to initial screen
			enterInitialConfig();
			return;
		}

		try {
			// Update SWL matrix
			String[] sl = sp[0].split("\n");
			String[] rl;
			int scoreShowState = -1;
			int[] swl = null;
			int jl = 0;
			// The status block needs at least seven lines; line 6 has a four-character prefix
			// dropped before its dot-separated fields are read, so any shorter block leaves
			// scoreShowState at -1, swl null and jl 0.
			if (sl.length > 6) {
				// Fields 4, 5 and 15 are each optional: a missing or non-numeric field keeps its
				// default rather than aborting the parse.
				rl = sl[6].substring(4).split("\\.");
				if (rl.length > 4) {
					try {
						scoreShowState = Integer.valueOf(rl[4]);
					}
					catch (Exception e) {
						scoreShowState = -1;
					}
				}
				if (rl.length > 5) {
					try {
						String[] srv = rl[5].split("/");
						swl = new int[srv.length];
						// Pre-filling with -1 means that if parsing stops partway through, the
						// entries not yet parsed stay -1 while the ones already parsed keep their
						// values. For "3/x/5" this gives {3, -1, -1}.
						Arrays.fill(swl, -1);
						for (int i = 0; i < srv.length; i++) {
							swl[i] = Integer.valueOf(srv[i]);
						}
					}
					catch (Exception e) {
					}
				}
				if (rl.length > 15) {
					try {
						jl = Integer.valueOf(rl[15]);
					}
					catch (Exception e) {
					}
				}
			}

			offeredMovement = Session.initializeFromString(sp[1], scoreShowState, swl, jl);
		}
		catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			enterInitialConfig();
			return;
		}

		// Assimilate this, to access status even if still unauthenticated
		offeredTournament = new Tournament(offeredMovement);
		try {
			offeredTournament.assimilateStatus(gameStateString);
		}
		catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			onStop();
			enterInitialConfig();
			return;
		}

		// The "NP" pin skips authentication. The one-shot waive flag also skips it, and
		// duplicateAuthenticated clears that flag again.
		if (!offeredTournament.pinString.equals("NP") && boolWaiveNextPlayerAuthentication == false) {
			new LoginDialog(this).authenticatePlayerOrDirectorForDuplicate(offeredGameCode);
		} else {
			duplicateAuthenticated();
		}
	}

	/**
	 * Decides who the user is within the offered tournament, then enters the base layout directly,
	 * or through a spectator or identification prompt. On return paths that only show a dialog,
	 * the flag for skipping authentication is already cleared.
	 */
	public void duplicateAuthenticated() {

		boolWaiveNextPlayerAuthentication = false;

		// Duplicate should be created by here
		Attachment a = getAttachment(this.attachment, this.offeredTournament);

		// The user is unidentified only when there is no stored id, no non-blank offered id string
		// and no saved account state.
		if (brianId < 0 && ((offeredIdString == null) || offeredIdString.trim().equals("")) && (savedAccountState == null)) {

			// Not identified

			TournamentSummary ts = offeredTournament.getSummary();

			// Show the new ID screen if that option is set and this is the first round

			if ((duplicateState != null) &&
					(duplicateState.initSets != null) &&
					duplicateState.initSets.boolValid &&
					duplicateState.initSets.boolNewIdScreen &&
					duplicateState.initSets.popupVal.equals("y") &&
					(ts.firstIncompleteRound == 0)) {
				enterIdent();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.Warning);
			if (softUpdate.isN2Slot(offeredGameCode)) {
				if (ts.firstIncompleteRound != 0) {
					// Late entry attempt
					builder.setMessage(getString((a == Attachment.ATTACHEDTOTABLE) ? R.string.Lateentryreqtno : R.string.Lateentryreqpno));
					// Late entry
					builder.setTitle(getString(R.string.Lateentry));
				} else {
					builder.setMessage(getString(R.string.Thisevreqnumber));
				}
				// This marks the identification prompt as having been shown for an N2 slot.
				duplicateState.boolIcBounced = true;
			} else {
				builder.setMessage(getString(R.string.Emptyptnumber));
			}

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Go to field for entering
					View v = findViewById(R.id.brianIdInput);
					if ((v != null) && (v instanceof EditText)) {
						((EditText) v).requestFocus();
						((EditText) v).selectAll();
						((EditText) v).post(new Runnable() {

							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput((EditText) v, 0);
							}
						});
					}
					dialogReference = null;
				}
			});

			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(true);
			alert.show();

			// Both the content and message views cancel the dialog when tapped, so a tap anywhere
			// on the dialog dismisses it, not only a tap outside it. Views that are missing are
			// skipped.
			final View aroundViews[] = new View[2];
			aroundViews[0] = alert.findViewById(android.R.id.content);
			aroundViews[1] = alert.findViewById(android.R.id.message);

			for (int i = 0; i < 2; i++) {

				if (aroundViews[i] != null) {
					aroundViews[i].setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alert.cancel();
						}
					});
				}
			}
			// This is kept so the open dialog can be reached later. The cancel listener clears it
			// again.
			dialogReference = alert;

			scaleTextView((TextView) alert.findViewById(android.R.id.message));

			if (layoutStack.lastElement().intValue() == R.layout.initialconfig) {
				icUpdateIdViewVisibility();
			}

			// We're done here for now
			return;
		}

		// Check if new allocation
		if (offeredIdString != null) {

			// If offered ID exists, grab it (even if there is a faulty offered movement)
			if (a == Attachment.ATTACHEDTOPLAYERS) {

				boolean found;

				if (offeredTournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
					found = false;
					for (int i = 0; (i < (offeredTournament.session.numberOfPersons) && !found); i++) {
						if (offeredTournament.session.getPlayerNickname(i).equals(offeredIdString)) {
							brianId = i;
							// The chosen id is saved as soon as it is found.
							BrianPreferences.write();
							found = true;
						}
					}
				}
				else {
					// A Mitchell pair id may carry an N/S or E/W marker at either end, and the
					// marker is removed before matching. When the E/W addend is zero, the E/W
					// pairs share numbering with the N/S pairs. A matched index is then moved past
					// the N/S range by adding numberOfTables. With 8 tables, E/W pair index 2
					// becomes brianId 10.
					boolean boolAddendVal = false;
					// Strip any N/S or E/W marker; E/W pairs are offset by the number of tables
					//	when there is no E/W addend
					if (offeredTournament.session.boolMitchellNamingApplies) {
						if (offeredIdString.endsWith(Axis.EASTWEST.getAbbreviation().toString())) {
							offeredIdString = offeredIdString.substring(0, offeredIdString.length()-Axis.EASTWEST.getAbbreviation().length()).trim();
							if (offeredTournament.session.mitchellEwAddend == 0) {
								boolAddendVal = true;
							}
						}
						else if (offeredIdString.startsWith(Axis.EASTWEST.getAbbreviation().toString())) {
							offeredIdString = offeredIdString.substring(Axis.EASTWEST.getAbbreviation().length()).trim();
							if (offeredTournament.session.mitchellEwAddend == 0) {
								boolAddendVal = true;
							}
						}
						else if (offeredIdString.endsWith(Axis.NORTHSOUTH.getAbbreviation().toString())) {
							offeredIdString = offeredIdString.substring(0, offeredIdString.length()-Axis.NORTHSOUTH.getAbbreviation().length()).trim();
						}
						else if (offeredIdString.startsWith(Axis.NORTHSOUTH.getAbbreviation().toString())) {
							offeredIdString = offeredIdString.substring(Axis.NORTHSOUTH.getAbbreviation().length()).trim();
						}
					}
					found = false;
					// The first match wins. If nothing matches, brianId keeps its previous value.
					for (int i = 0; (i < (offeredTournament.session.numberOfPairs) && !found); i++) {
						if (offeredTournament.session.getPairNickname(i).equals(offeredIdString)) {
							brianId = i;
							if (boolAddendVal) {
								brianId += offeredTournament.session.numberOfTables;
							}
							BrianPreferences.write();
							found = true;
						}
					}
				}
			}
			else if (a == Attachment.ATTACHEDTOTABLE) {
				boolean found = false;
				for (int i = 0; (i < (offeredTournament.session.numberOfTables) && !found); i++) {
					if (offeredTournament.session.getTableName(i).equals(offeredIdString)) {
						brianId = i;
						BrianPreferences.write();
						found = true;
					}
				}
			}
		}

		// Spectator unless brianId refers to an active playing unit (if pair attached) or an active
		//	table (if table attached)
		boolSpectator = !((brianId >= 0) &&
			(a != Attachment.ATTACHEDTOPLAYERS || ((offeredMovement.playingUnit == PlayingUnitType.INDIVIDUALTYPE || offeredMovement.numberOfPairs > brianId) &&
				(offeredMovement.playingUnit != PlayingUnitType.INDIVIDUALTYPE || offeredMovement.numberOfPersons > brianId))) &&
			(a != Attachment.ATTACHEDTOTABLE || offeredMovement.numberOfTables > brianId));

		if (savedAccountState == null && boolSpectator) {

			if (offeredTournament.session.phoneSpectatorAccess == AccessType.PROHIBITEDACCESSTYPE) {
				showMessage(R.string.Information, R.string.Specnotallowed);
				enterInitialConfig();
				return;
			}

			// Throw-up dialog warning on spectator mode, indicating whether the selected
			//	pair or table is not active
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.Spectatormode);
			// Only the pair count is checked here, so an out-of-range individual id gets the
			// generic spectator message.
			if ((a == Attachment.ATTACHEDTOPLAYERS) && (offeredMovement.numberOfPairs <= brianId)) {
				builder.setMessage(R.string.Notanactiveplayingunit);
			}
			else if ((a == Attachment.ATTACHEDTOTABLE) && (offeredMovement.numberOfTables <= brianId)) {
				builder.setMessage(R.string.Notanactivetable);
			}
			else {
				builder.setMessage(getString(R.string.Spectatormsg) + "\n" + getString(R.string.Proceedanyway));
			}
			builder.setPositiveButton(R.string.Proceed, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Go to duplicate layout
					enterBaseLayout();
					return;
				}
			});

			builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Go to field for entering
					View v = findViewById(R.id.brianIdInput);
					if ((v != null) && (v instanceof EditText)) {
						((EditText) v).requestFocus();
						((EditText) v).selectAll();
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput((EditText) v, 0);
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			return;
		}

		// Go to duplicate layout
		enterBaseLayout();

		// If trigger set -- trigger into director tab now
		if (boolTriggerDirectorOnLogin) {
			boolTriggerDirectorOnLogin = false;

			// Show director's authentication
			LoginDialog ld = new LoginDialog(activity);
			ld.showAuthenticationDialogForLayout(R.layout.directortab, offeredGameCode);
			dialogReference = ld;
		}
	}

	/**
	 * Enters the director tab for a game whose authentication has already been done. The offered
	 * tournament becomes the live one, and the game code is added to the local slot list once.
	 */
	public void enterDirectorLayoutInLockedGame() {

		// Do not authenticate, this is already done.
		resetLocalGameInfo();

		boolean found;

		modeState = duplicateState;

		// Keep any tournament alive
		if (offeredTournament != null) {
			tournament = offeredTournament;
		}

		// Clear the offered game data
		offeredTournament = null;
		offeredMovement = null;
		// The code is copied before the offered fields are cleared. The offered code itself is
		// kept, because getGameCode still reads it.
		brianGameCode = new String(offeredGameCode);

		for (String slotString : localSlotsList) {
			Log.i("Sbef", slotString);
		}

		found = false;
		// The whole list is scanned so the code is added at most once; account group slots are
		// merged afterwards.
		for (String s : localSlotsList) {
			if (s.equals(brianGameCode)) {
				found = true;
			}
		}
		if (!found) {
			localSlotsList.add(new String(brianGameCode));
		}
		addAccountGroupSlotsToList(localSlotsList);

		for (String slotString : localSlotsList) {
			Log.i("Saft", slotString);
		}

		BrianPreferences.write();

		// Update the player names of the tournament
		new BrianWebUpdateNamesForPlayers() {
			@Override
			protected void onPostExecute(HttpResponse result) {
				super.onPostExecute(result);

				// Resolve errors
				try {
					if (this.exception != null) {
						throw this.exception;
					}

				} catch (Exception e) {

					if(vibrator != null){
						vibrator.vibrate(300) ;
					}

					e.printStackTrace();
				}

				// Remove all layouts down to duplicate
				for (int i = layoutStack.size() - 1; i >= 2; i--) {
					layoutStack.removeElementAt(i);
				}

				// Enter directory tab base layout with new data
				BrianActivity.activity.enterDirectorTab();
			}
		}.updateNamesForPlayers(brianGameCode, tournament);
	}

	public void enterIdent() {

		setContentView(R.layout.ident);
	}

	/**
	 * Reload movement from server and refresh current duplicate view.
	 *
	 */
	public void refreshFromIdent() {

		// The ident form state is saved before reloading so it can be restored after
		// enterduplicate rebuilds the screen.
		if (identLayout.get() != null) {
			storedIdentLayoutState = identLayout.get().state;
		}

		enterduplicate();
	}

	/**
	 * Asks the server for changes since the revisions the tournament already holds, then redraws
	 * the layout at the top of the stack.
	 */
	public void refreshFromAnyLayout() {

		// If it's ident layout -- use the special method above
		if (layoutStack.lastElement().intValue() == R.layout.ident) {
			refreshFromIdent();
			return;
		}

		(new BrianWebAction(){

			@Override
			protected void resolveResponse() {

				try {

					if(this.exception != null){
						throw this.exception;
					}

					// Update ts
					tournament.assimilateStatus(this.responseText);
				}
				catch (GameSupersededException gse) {
					if(vibrator != null){
						vibrator.vibrate(300) ;
					}
					gse.printStackTrace();
					Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
					return;
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// Flag that a refresh has happened
				boolRefreshed = true;

				// Re-enter layout based on top of layout stack
				if (layoutStack.lastElement().intValue() == R.layout.advcreateoptions) {
					// Take parameters from the refreshed session
					advancedOptionsLayoutState.inheritParametersFromSession(tournament.session);
					advancedOptionsLayoutState.session = tournament.session;

					advancedOptionsLayout.get().afterUpdate();
				}
				else {
					refreshLayout(layoutStack.lastElement());
				}
			}

		}).webAction(brianGameCode, "ASSIMILATE " + tournament.getRevisionsString());
	}

	/**
	 * Handle tap on Duplicate in ident layout.
	 *
	 * @param identLayout The ident layout reporting this action.
	 */

	@Override
	public void enterDuplicateTappedInIdentLayout(IdentLayout identLayout) {

		enterDuplicateFromLayout(R.layout.ident);
	}

	@Override
	public void lookUpEBUNumberForIdentLayout(int ebuNumber, WeakReference<IdentLayout> originalIdentLayout) {

		// Known test numbers for these account groups
		if (
				(((identLayout.get() != null) && isAccountGroup("wmid")) || isAccountGroup("vil"))
				&& (ebuNumber == 419344)
		) {
			identLayout.get().replaceEbuNumber(419344, "Alex Sample");
			return;
		}
		else if (
				(((identLayout.get() != null) && isAccountGroup("wmid")) || isAccountGroup("vil"))
						&& (ebuNumber == 505117)
		) {
			identLayout.get().replaceEbuNumber(505117, "Jordan Q Example");
			return;
		}

		new BrianWebLookupEBUNumber(){

			@Override
			protected void onPostExecute(HttpResponse result) {

				super.onPostExecute(result);

				try {
					if(this.exception != null){
						throw this.exception;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The lookup result is applied only if the same ident layout is still showing. A
				// layout that has been replaced or collected ignores late replies.
				if (BrianActivity.this.identLayout.get() != null && (BrianActivity.this.identLayout.get() == originalIdentLayout.get()) && responsexml.boolValid) {
					BrianActivity.this.identLayout.get().replaceEbuNumber(originalEBUNumber, String.format("%s %s", responsexml.forenames, responsexml.surname));

					// Update to EBU type
					try {
						// The player is recorded on the server with the looked-up name. A failure
						// there is only logged.
						BrianWeb.action(brianGameCode, String.format("LOGID %d+EBU+%s+%s",
								ebuNumber,
								responsexml.forenames,
								responsexml.surname)
						);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.lookUpEBUNumber(ebuNumber);
	}

	@Override
	public void lookUpPlayerFromIdForIdentLayout(final int idNumber, final String idType, WeakReference<IdentLayout> originalIdentLayout) {

		new BrianWebLookupPlayerById(){

			@Override
			protected void onPostExecute(HttpResponse result) {

				super.onPostExecute(result);

				try {
					if(this.exception != null){
						throw this.exception;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// This uses the same guard as the number lookup, so a stale reply cannot overwrite
				// a newer layout.
				if (BrianActivity.this.identLayout.get() != null && (BrianActivity.this.identLayout.get() == originalIdentLayout.get()) && responsexml.boolValid) {
					BrianActivity.this.identLayout.get().replaceIdNumber(originalNumber, originalIdType, responsexml.name);
				}
			}

		}.lookUpPlayerById(idNumber, idType, offeredGameCode);
	}

	@Override
	public InitSets getInitSets() {
		return duplicateState.initSets;
	}

	@Override
	public PluiSets getPluiSets() {
		return duplicateState.pluiSets;
	}

	@Override
	public String[] getDatabaseNames() {
		return databaseNames;
	}

	@Override
	public String getDefaultMyName() {
		return brianMyName;
	}

	@Override
	public String[] getDatabasePartners() {
		return this.databasePartners;
	}

	@Override
	public String[] getDatabaseBBONames() {
		return this.databaseBBONames;
	}

	@Override
	public String[] getDatabaseSideNames() {
		return this.databaseSideNames;
	}

	@Override
	public String[] getDatabaseTeamNames() {
		return this.databaseTeamNames;
	}

	/**
	 * Return the live tournament if it exists, else an offered one.
	 *
	 * @return Possibly a live or an offered tournament.
	 */
	@Override
	public Tournament getTournament() {
		// The live tournament takes priority. The offered one is used only before a game has been
		// entered.
		return tournament != null ? tournament : offeredTournament;
	}

	/**
	 * Return the session of the live tournament if it exists, else an offered one.
	 *
	 * @return Possibly a live or an offered session.
	 */
	@Override
	public Session getSession() {
		// Unlike getTournament, this requires one of the two tournaments to exist.
		return tournament != null ? tournament.session : offeredTournament.session;
	}

	@Override
	public String getGameCode() {
		// "?" stands in while no game code has been offered.
		return offeredGameCode != null ? offeredGameCode : "?";
	}

	@Override
	public boolean isDefaultForTable() {
		return brianBoolAssumeTable;
	}

}
