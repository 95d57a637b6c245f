package rendaza.com;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.InputFilters.NoWhitespaceInputFilter;
import rendaza.com.LayoutStates.EditResultsLayoutState;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.LayoutStates.ResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Settings.SoftUpdate;
import rendaza.com.Widgets.ClearSpinnerAdapter;

public class BrianActivity extends CoreBaseActivity implements
	GestureDetector.OnGestureListener, BrianLayout.Delegate
{
	// static data
	public static BrianActivity activity = null;
	public static Vibrator vibrator = null;

	public Tournament tournament = null;

	public String[] allSlotPlayerNames;
	public String[] allSlotPairNames;
	public String[] allSlotTeamNames;

	public Spinner p1Spinner;
	public Spinner p2Spinner;
	public Spinner p3Spinner;
	public Spinner p4Spinner;

	public int currentSpinner1Index = 0;
	public int currentSpinner2Index = 0;
	public int currentSpinner3Index = 0;
	public int currentSpinner4Index = 0;

	public Attachment attachment;

	public SoftUpdate softUpdate;

	// permanent in-game state
	public DuplicateState duplicateState = null;
	public int currentBoard = -1;

	// modality state classes:
	public MovementLayoutState movementLayoutState = null;
	public EditResultsLayoutState editResultsInfo = null;

	// blocks of temporary state
	public int currentNamedPlayer = 0;

	public String brianGameCode;

	// data set by dirtoclicked()
	public int transferGameSerialNumber = 0;
	public String transferFinalSSID = null;
	public String transferOldSSID = null;

	public void mvmipbutclicked(View v)
	{
		activity.wakeup(null);
		Spinner mvmipspinner = (Spinner) findViewById(R.id.mvmipspinner);
		int mvmipspposition = mvmipspinner.getSelectedItemPosition();
		int mvmipspntentries = mvmipspinner.getCount();
		if (v.getId() == R.id.mvmipplbut) {
			// Stepping past either end wraps around to the other end of the list.
			if (mvmipspposition == mvmipspntentries - 1) {
				mvmipspinner.setSelection(0);
			} else {
				mvmipspinner.setSelection(mvmipspposition + 1);
			}
		} else {
			if (mvmipspposition == 0) {
				mvmipspinner.setSelection(mvmipspntentries - 1);
			} else {
				mvmipspinner.setSelection(mvmipspposition - 1);
			}
		}
	}

	public void mvselbutclicked(View v)
	{
		activity.wakeup(null);
		movementLayoutState.shown
			= v.getId() == R.id.mvboardselbut
			? MovementLayoutState.Shown.BOARDS
			: MovementLayoutState.Shown.PLAYERS;
		layoutMovement(null);
	}

	public void resselbutclicked(View v)
	{
		activity.wakeup(null);
		// Switching only happens when the other view is currently shown; a click on the view
		// already shown does nothing.
		if ((v.getId() == R.id.resboardselbut)
		&& (duplicateState.resultsLayoutState.shown
			== ResultsLayoutState.Shown.SCORECARD)) {
			duplicateState.resultsLayoutState.shown
				= ResultsLayoutState.Shown.BOARDS;
			layoutResults(duplicateState.resultsLayoutState.displayedBoard, -1);
		} else if ((v.getId() == R.id.resscoresheetselbut)
		&& (duplicateState.resultsLayoutState.shown
			== ResultsLayoutState.Shown.BOARDS)) {
			duplicateState.resultsLayoutState.shown
				= ResultsLayoutState.Shown.SCORECARD;
			layoutResults(duplicateState.resultsLayoutState.displayedBoard, -1);
		}
	}

	public void icxbutClicked(View v)
	{
		finish();
	}

	public void mvarroverclicked(View v)
	{
		activity.wakeup(null);
		// A swiss barrier other than -1 marks a swiss movement, where only a team or pair can be
		// added, not a rover or cuckoo.
		if (movementLayoutState.movement.swissBarrier != -1) {
			if (movementLayoutState.movement.playingUnit
			== PlayingUnitType.TEAMTYPE) {
				showMessage(R.string.Addteam, R.string.Genunimpmsg);
				attemptToAddSwissTeam(movementLayoutState.movement);
			} else if (movementLayoutState.movement.playingUnit
			== PlayingUnitType.PAIRTYPE) {
				showMessage(R.string.Addpair, R.string.Genunimpmsg);
				attemptToAddSwissPair(movementLayoutState.movement);
			}
			return;
		}
		// With an odd number of pairs, the missing pair must be arranged before a rover can be
		// added.
		if (movementLayoutState.movement.boolOddPair
		&& (movementLayoutState.movement.missingPair != -1)) {
			showMessage(R.string.Addrover, R.string.Arreinmipfirst);
			return;
		}
		Button b = (Button) v;
		// The action is chosen from the button's current label, so the label text must match these
		// strings.
		if (b.getText().toString().equals(getString(R.string.Addrover))) {
			attemptToAddRover(movementLayoutState.movement);
		} else if (b.getText().toString().equals(getString(R.string.Addcuckoo))) {
			openCuckooDialog(movementLayoutState.movement);
		} else if (b.getText().toString().startsWith(getString(R.string.Removerover))) {
			attemptToRemoveRover(movementLayoutState.movement);
		} else {
			attemptToRemoveCuckoo(movementLayoutState.movement);
		}
	}

	public void pnbutclicked(View v)
	{
		String[][] combinedNames;

		// force a fresh reading of player names for this game:
		try {
			BrianWeb.updateNamesForPlayers(brianGameCode, tournament);
		} catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			if (e.getMessage().equals("serverunreachable")) {
				Toast
					.makeText(
						getApplicationContext(),
						getResources().getString(R.string.Checkweberr),
						Toast.LENGTH_LONG).show();
			} else {
				Toast
					.makeText(
						getApplicationContext(),
						getString(R.string.Checkweberr),
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		// then read in the full slot names tables from the server:
		try {
			combinedNames
				= BrianWeb.getUpdatedSlotNames(
				brianGameCode,
				tournament.session.playingUnit.getNickname());
			// The server returns three tables in order: players, pairs, teams.
			allSlotPlayerNames = combinedNames[0];
			allSlotPairNames = combinedNames[1];
			allSlotTeamNames = combinedNames[2];
		} catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			if (e.getMessage().equals("serverunreachable")) {
				Toast
					.makeText(
						getApplicationContext(),
						getString(R.string.Checkweberr),
						Toast.LENGTH_LONG).show();
			} else {
				Toast
					.makeText(
						getApplicationContext(),
						getString(R.string.Checkweberr),
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		// if all good, activate screen:
		this.setContentView(R.layout.direnternames);

		currentNamedPlayer = 0;

		p1Spinner = (Spinner) findViewById(R.id.pnp1spinner);
		p2Spinner = (Spinner) findViewById(R.id.pnp2spinner);
		p3Spinner = (Spinner) findViewById(R.id.pnp3spinner);
		p4Spinner = (Spinner) findViewById(R.id.pnp4spinner);

		ClearSpinnerAdapter<String> arrayAdapterx
			= new ClearSpinnerAdapter<String>(
				activity.getApplicationContext(),
				-1,
				-1,
				allSlotPlayerNames,
				ClearSpinnerAdapter.Mode.SPINNERMODE);

		p1Spinner.setAdapter(arrayAdapterx);

		// One adapter is shared by every spinner; spinners 2–4 get it only for pairs or teams.
		if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
			p2Spinner.setAdapter(arrayAdapterx);
		}

		if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
			p3Spinner.setAdapter(arrayAdapterx);
			p4Spinner.setAdapter(arrayAdapterx);
		}

		updatePlayerNamesLayout();

		// do player nickname editing:
		EditText pnplayeret = (EditText) findViewById(R.id.pnplayeret);

		pnplayeret.setOnEditorActionListener(new EditText.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v,
										  int actionId,
										  KeyEvent event)
			{
				int i;
				// A typed nickname that matches a pair jumps to that pair. Otherwise the box is
				// reset to the current pair's nickname.
				for (i = 0; i < tournament.session.numberOfPairs; i++) {
					if (v
						.getText()
						.toString()
						.trim()
						.equals(tournament.getPairNickname(i))) {
						currentNamedPlayer = i;
						updateCurrentNameText();
						return false;
					}
				}
				v.setText(tournament.getPairNickname(currentNamedPlayer));
				return false;
			}
		});

		addInputFilterToEditText(pnplayeret, new NoWhitespaceInputFilter());
	}


	public void updatePlayerNamesLayout()
	{
		TextView pnamtv = (TextView) findViewById(R.id.pnplayertv);
		pnamtv.setText(tournament.session.playingUnit.getFullName() + ":");

		if (tournament.session.playingUnit != PlayingUnitType.TEAMTYPE) {
			findViewById(R.id.pnplustv).setVisibility(View.GONE);
			findViewById(R.id.pnp3spinner).setVisibility(View.GONE);
			findViewById(R.id.pnamp2tv).setVisibility(View.GONE);
			findViewById(R.id.pnp4spinner).setVisibility(View.GONE);

			if (tournament.session.playingUnit != PlayingUnitType.PAIRTYPE) {
				findViewById(R.id.pnamp1tv).setVisibility(View.GONE);
				findViewById(R.id.pnp2spinner).setVisibility(View.GONE);
			}
		}

		RelativeLayout pnrellay = (RelativeLayout) findViewById(R.id.pnrellayout);
		pnrellay.requestLayout();

		updateCurrentNameText();
	}


	public void pnplayerstepbutclicked(View v)
	{
		if (R.id.pnplayerplbut == v.getId()) {
			++currentNamedPlayer;
		} else if (R.id.pnplayermibut == v.getId()) {
			--currentNamedPlayer;
		}

		/* incredible that the below is necessary in java - grr */
		currentNamedPlayer = (currentNamedPlayer + tournament.session.numberOfPairs)
			% tournament.session.numberOfPairs;
		updateCurrentNameText();
	}

	public void pnacceptbutclicked(View v)
	{
		// Pieces are joined with " & " and " + " in the same format that updateCurrentNameText
		// parses back.
		String chosenName = new String(p1Spinner.getSelectedItem().toString());
		if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
			chosenName
				= chosenName
				+ " & "
				+ p2Spinner.getSelectedItem().toString();
			if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
				chosenName
					= chosenName
					+ " + "
					+ p3Spinner.getSelectedItem().toString()
					+ " & "
					+ p4Spinner
					.getSelectedItem()
					.toString();
			}
		}

		try {
			BrianWeb.putName(brianGameCode,
				tournament.session.playingUnit.getNickname(),
				chosenName,
				currentNamedPlayer);
		} catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			e.printStackTrace();
			if (e.getMessage().equals("serverunreachable")) {
				Toast
					.makeText(
						getApplicationContext(),
						getString(R.string.Checkweberr),
						Toast.LENGTH_LONG).show();
			} else {
				Toast
					.makeText(
						getApplicationContext(),
						getString(R.string.Checkweberr),
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		// The local table is updated only after the server has accepted the name.
		tournament.namesForPlayers[currentNamedPlayer] = chosenName;

		updateCurrentNameText();
		Toast
			.makeText(
				this,
				getString(R.string.Nameaccepted),
				Toast.LENGTH_SHORT).show();
	}

	public void updateCurrentNameText()
	{
		String curnt = tournament.getPairName(currentNamedPlayer);
		((EditText) findViewById(R.id.pnplayeret))
			.setText(tournament.getPairNickname(currentNamedPlayer));
		((TextView) findViewById(R.id.pncurrnametv)).setText(curnt);

		// find the most plausible spinner indices
		currentSpinner1Index = 0;
		currentSpinner2Index = 0;
		currentSpinner3Index = 0;
		currentSpinner4Index = 0;

		// Stored names have the form "a & b" for a pair and "a & b + c & d" for a team, so
		// splitting on '+' and then '&' recovers up to four player names.
		String[] parts = curnt.split("\\+");
		String[] civilities1 = parts[0].split("\\&");
		String[] civilities2 = (parts.length > 1) ? parts[1].split("\\&") : null;

		if ((null != civilities1) && (civilities1.length > 0)) {
			civilities1[0] = civilities1[0].trim();
		}
		if ((null != civilities1) && (civilities1.length > 1)) {
			civilities1[1] = civilities1[1].trim();
		}
		if ((null != civilities2) && (civilities2.length > 0)) {
			civilities2[0] = civilities2[0].trim();
		}
		if ((null != civilities2) && (civilities2.length > 1)) {
			civilities2[1] = civilities2[1].trim();
		}

		// Each index counts entries up to the first exact match. When no name matches, the index
		// ends at the array length, and the modulo below turns that into 0, the first entry.
		for (String s : allSlotPlayerNames) {
			if (s.equals(civilities1[0])) {
				break;
			}
			++currentSpinner1Index;
		}

		if (civilities1.length > 1) {
			for (String s : allSlotPlayerNames) {
				if (s.equals(civilities1[1])) {
					break;
				}
				++currentSpinner2Index;
			}
		}

		if ((null != civilities2) && (civilities2.length > 0)) {
			for (String s : allSlotPlayerNames) {
				if (s.equals(civilities2[0])) {
					break;
				}
				++currentSpinner3Index;
			}
			if (civilities2.length > 1) {
				for (String s : allSlotPlayerNames) {
					if (s.equals(civilities2[1])) {
						break;
					}
					++currentSpinner4Index;
				}
			}
		}

		// All four spinners are set even when some are hidden or have no adapter for this playing
		// unit.
		p1Spinner
			.setSelection(currentSpinner1Index % allSlotPlayerNames.length);
		p2Spinner
			.setSelection(currentSpinner2Index % allSlotPlayerNames.length);
		p3Spinner
			.setSelection(currentSpinner3Index % allSlotPlayerNames.length);
		p4Spinner
			.setSelection(currentSpinner4Index % allSlotPlayerNames.length);
	}

	public void editresultsrequest(View v)
	{
		setContentView(R.layout.editresults);
		findViewById(R.id.edfillrandbut).setVisibility(
			softUpdate.isDbSlot(brianGameCode)
				? View.VISIBLE
				: View.GONE);
		// Edit state that was already created reopens the adjust panel at the board previously
		// chosen.
		if (null != editResultsInfo) {
			edadjresclicked(null);
		}
	}

	public void edadjresclicked(View v)
	{
		RelativeLayout amnestlay = (RelativeLayout) findViewById(R.id.edadjrellay);
		int[] viewlist = {
			R.id.edresspinner, R.id.edresplbut, R.id.edresmibut,
			R.id.edcurrestv,
			R.id.edbutslayout };
		// The adjust panel is open when the layout is visible and the result spinner is shown; a
		// second click closes it.
		Boolean nalp
			= (amnestlay.getVisibility() == View.VISIBLE)
			&& (findViewById(R.id.edresspinner).getVisibility() == View.VISIBLE);

		if (nalp) {
			amnestlay.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < viewlist.length; i++) {
				findViewById(viewlist[i]).setVisibility(View.VISIBLE);
			}
			TextView bstv = (TextView) findViewById(R.id.edbdtv);
			Spinner edbdspinner = (Spinner) findViewById(R.id.edbdspinner);
			Spinner edresspinner = (Spinner) findViewById(R.id.edresspinner);

			ClearSpinnerAdapter<String> arrayAdapter
				= new ClearSpinnerAdapter<String>(
					activity.getApplicationContext(),
					-1,
					-1,
					tournament.getBoardNames(),
					ClearSpinnerAdapter.Mode.SPINNERMODE);

			edbdspinner.setAdapter(arrayAdapter);
			bstv.setText(getString(R.string.Board) + ":");

			edbdspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent,
						View view,
						int pos,
						long id)
				{
					scaleTextView((TextView) view);
					// Convert the spinner position back to a board index. Example: offset 1,
					// position 0 selects board 1.
					edselectBoard(pos + tournament.session.boardOffset);
				}

				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});

			edresspinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent,
							View view,
							int pos,
							long id)
					{
						edselectResult(pos);
					}

					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

			if (null == editResultsInfo) {
				editResultsInfo = new EditResultsLayoutState();
				// The lower bound here is strict, so a current board equal to boardOffset falls
				// back to boardOffset, which gives the same result. edsplresclicked uses the
				// inclusive form of this check.
				if ((currentBoard > tournament.session.boardOffset)
					&& (currentBoard < tournament.session.numberOfBoards
					+ tournament.session.boardOffset)) {
					editResultsInfo.boardIndex = currentBoard;
				} else {
					editResultsInfo.boardIndex = tournament.session.boardOffset;
				}
			}
			// Spinner positions are 0-based, while board indices start at boardOffset.
			edbdspinner.setSelection(editResultsInfo.boardIndex
				- tournament.session.boardOffset);
			amnestlay.setVisibility(View.VISIBLE);
		}
	}

	public void edsplresclicked(View v)
	{
		showMessage(R.string.Warning, R.string.Genunimpmsg);
		RelativeLayout spltsnlay = (RelativeLayout) findViewById(R.id.edadjrellay);
		int[] viewlist = {
			R.id.edresspinner, R.id.edresplbut, R.id.edresmibut,
			R.id.edcurrestv,
			R.id.edbutslayout };
		// The split panel is the same layout with the result controls hidden, so it counts as open
		// when the layout is visible and the result spinner is gone.
		Boolean nalp
			= (spltsnlay.getVisibility() == View.VISIBLE)
			&& (findViewById(R.id.edresspinner).getVisibility() == View.GONE);

		if (nalp) {
			spltsnlay.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < viewlist.length; i++) {
				findViewById(viewlist[i]).setVisibility(View.GONE);
			}

			TextView bstv = (TextView) findViewById(R.id.edbdtv);
			Spinner edbdspinner = (Spinner) findViewById(R.id.edbdspinner);
			Spinner edresspinner = (Spinner) findViewById(R.id.edresspinner);

			ClearSpinnerAdapter<String> arrayAdapter
				= new ClearSpinnerAdapter<String>(
					activity.getApplicationContext(),
					-1,
					-1,
					tournament.getBoardNames(),
					ClearSpinnerAdapter.Mode.SPINNERMODE);

			edbdspinner.setAdapter(arrayAdapter);
			bstv.setText(getString(R.string.Board) + ":");

			edbdspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent,
						View view,
						int pos,
						long id)
				{
					scaleTextView((TextView) view);
					edselectBoard(pos + tournament.session.boardOffset);
				}

				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});

			edresspinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent,
							View view,
							int pos,
							long id)
					{
						edselectResult(pos);
					}

					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});
			if (null == editResultsInfo) {
				editResultsInfo = new EditResultsLayoutState();
				if ((currentBoard < tournament.session.boardOffset)
					|| (currentBoard >= tournament.session.numberOfBoards
					+ tournament.session.boardOffset)) {
					editResultsInfo.boardIndex = tournament.session.boardOffset;
				} else {
					editResultsInfo.boardIndex = currentBoard;
				}
			}
			edbdspinner.setSelection(editResultsInfo.boardIndex
				- tournament.session.boardOffset);
			spltsnlay.setVisibility(View.VISIBLE);
		}
	}

	public void dirtoclicked(View v)
	{
		// use the current SSID only if it is a Trumpotron one, otherwise "x"
		if (BrianWeb.isTrumpotronSSID(transferFinalSSID = BrianWeb.getSSID()) == false) {
			transferFinalSSID = new String("x");
		}

		if (transferFinalSSID != null) {
			transferFinalSSID = transferFinalSSID.replace(".", "");
		}

		// creationSSID is swapped in only while the command string is built and is put back on
		// both the success and failure paths, so the session keeps its original SSID.
		transferOldSSID = tournament.session.creationSSID;
		tournament.session.creationSSID = transferFinalSSID;

		int bprminf = tournament.session.getBprMaxMinInt();
		// The low 16 bits hold the minimum and the high 16 bits the maximum; they are equal only
		// when the range is a single value. Example: 0x00050005 gives max 5, min 5, so 5 is sent;
		// 0x00070005 sends -1.
		boolean max = (bprminf >> 16) == (bprminf % 65536);
		int bprmax = bprminf >> 16;
		String getout = null;
		try {
			// Command layout: first line "FORCECREATE movement attachment pin dotted-options
			// eventName", then the pairs scorer string on the next line. The options are
			// dot-separated in a fixed order: scoring type, single max or -1, mid-match switch
			// flag, missing pair, rover index, roved-out pairs, O7P string.
			getout
				= new StringBuilder().append("FORCECREATE ")
				.append(tournament.session.movementCode)
				.append(" ")
				.append(getAttachment(attachment, tournament))
				.append(" ")
				.append(tournament.pinString)
				.append(" ")
				.append(tournament.scoringTypeOrdinal)
				.append(".")
				.append(max == false ? -1 : bprmax)
				.append(".")
				.append(tournament.session.boolTeamPairSwitchMidMatch
					? "1"
					: "0")
				.append(".")
				.append(tournament.session.missingPair)
				.append(".")
				.append(tournament.session.roverIndex)
				.append(".")
				.append(tournament.session.getRovedOutPairsString())
				.append(".")
				.append(tournament.session.getO7PString())
				.append(" ")
				.append(tournament.eventName)
				.append("\n")
				.append(tournament.session.getPairsScorerString())
				.toString();
			// Restore the SSID saved above now that the command string has been built.
			tournament.session.creationSSID = transferOldSSID;
		} catch (Exception e) {
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			// Restore the saved SSID here as well, so a failed build leaves the session unchanged.
			tournament.session.creationSSID = transferOldSSID;
			return;
		}

		// The response is handled asynchronously; dumpStage2DumpResults runs only once a "grev
		// <number>" first line has been parsed into transferGameSerialNumber.
		new BrianWebAction()
		{
			protected void resolveResponse()
			{
				try {
					if (exception != null) {
						throw exception;
					}
					String[] lines = responseText.split("\n");
					Log.i("rtr", responseText);
					// The first response line must start with "grev "; anything else is treated as
					// a failure.
					if ((lines == null) || (lines.length <= 0)
						|| (lines[0].startsWith("grev ") == false)) {
						throw new Exception("no game revision returned");
					} else {
						String[] parts = lines[0].split(" ");
						if (parts.length < 2) {
							throw new Exception("corrupt game revsion returned");
						} else {
							// A non-numeric revision throws NumberFormatException, which is
							// handled by the same catch block.
							transferGameSerialNumber = Integer.valueOf(parts[1]);
						}
					}
				} catch (Exception e) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}
					e.printStackTrace();
					// Messages beginning "resperr" or "rejected" carry server text after the 7- or
					// 8-character prefix, and only that remainder is shown. Any other unmatched
					// message shows no toast.
					if (e.getMessage() == null) {
						Toast
							.makeText(
								getApplicationContext(),
								getString(R.string.Unkerr),
								Toast.LENGTH_LONG).show();
					} else if (e.getMessage().startsWith("resperr")) {
						Toast
							.makeText(
								getApplicationContext(),
								e.getMessage().substring(7),
								Toast.LENGTH_LONG).show();
					} else if (e.getMessage().startsWith("rejected")) {
						Toast
							.makeText(
								getApplicationContext(),
								getString(R.string.Requestdenied)
									+ ": "
									+ e.getMessage().substring(8),
								Toast.LENGTH_LONG).show();
					} else if (e.getMessage().equals("serverunreachable")) {
						Toast
							.makeText(
								getApplicationContext(),
								getString(R.string.Checkweberr),
								Toast.LENGTH_LONG).show();
					} else if (e.getMessage().startsWith("resperr")) {
						Toast
							.makeText(
								getApplicationContext(),
								e.getMessage().substring(7),
								Toast.LENGTH_LONG).show();
					}
					return;
				}

				dumpStage2DumpResults();
			}
		}.webAction(brianGameCode, getout);
	}

}
