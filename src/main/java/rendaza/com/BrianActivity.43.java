package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Exceptions.InvalidMovementException;
import com.synetro.bridgecore.Exceptions.UntimelyMovementAdjustmentException;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import java.util.Arrays;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
	public static BrianActivity activity;
	public static Vibrator vibrator = null;
	public Time time;

	public int brianId;
	public Tournament tournament;
	public Tournament offeredTournament;
	public ModeState modeState;
	public DuplicateState duplicateState;
	public int offeredBoardsPerRound;
	public Session offeredMovement;
	public MovementLayoutState movementLayoutState;
	public String[] databaseNames;
	public int[] databaseNamesCycle;
	public String[] databaseTeamNames;
	public String[] databaseSideNames;
	public String[] databaseEventNames;
	public String[] databaseBridgewebsAccounts;
	public String[] databasePartners;
	public String[] databaseBBONames;
	public Stack<Integer> layoutStack;
	public String brianGameCode;
	public String brianRecentUseTimeString;
	public String offeredGameCode;
	public boolean boolRefreshed;
	public boolean boolEditingAPersonName1;
	public boolean boolEditingBPersonName1;
	public Attachment attachment;
	private GestureDetector gestureDetector;
	public Handler handler;
	public Dialog dialogReference;

	public void attemptToAddCuckooWithIndex(Session session, int roverIndex)
	{
		// Already has a rover, so there is nothing to add. An incompatible movement is reported
		// below instead.
		if (session.isCompatibleWithCuckoo() && session.roverIndex != -1)
			return;
		if (!session.isCompatibleWithCuckoo())
		{
			showError(getString(R.string.Thismovnocuckoo));
			return;
		}
		try
		{
			// An offered movement is still only a proposal and is edited locally; the live
			// movement is changed through the tournament, which may have to reach the server.
			if (session == offeredMovement)
				session.addCuckooWithIndex(roverIndex);
			else
				tournament.addCuckooWithIndex(roverIndex);
		} catch (UntimelyMovementAdjustmentException e)
		{
			e.printStackTrace();
			showError(getString(R.string.Toolatemovadj));
			return;
		} catch (InvalidMovementException e)
		{
			e.printStackTrace();
			showError(getString(R.string.Invmov));
			return;
		} catch (Exception e)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			e.printStackTrace();
			// Server failures arrive as message prefixes. The substring offsets skip the prefix,
			// so "rejected" is 8 characters and "resperr" is 7. Any other non-null message shows
			// no toast.
			if (e.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("rejected"))
				Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied)+": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if (e.getMessage().equals("serverunreachable"))
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("resperr"))
				Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);
	}
	
	public void attemptToRemoveCuckoo(Session session)
	{
		// Already without a rover, so there is nothing to remove.
		if (session.isCompatibleWithCuckoo() && session.roverIndex == -1)
			return;
		// This has to be worked out before the removal, because removal can change the rover pair
		// index. It is true only when this device is attached to players and is sitting as the
		// rover pair of the live session.
		boolean boolReset = tournament != null && session == tournament.session && getAttachment(attachment, tournament) == Attachment.ATTACHEDTOPLAYERS && brianId == session.getRoverPairIndex();
		try
		{
			if (session == offeredMovement)
				session.removeCuckoo();
			else
				tournament.removeCuckoo();
		} catch (UntimelyMovementAdjustmentException e)
		{
			e.printStackTrace();
			showError(getString(R.string.Toolatemovadj));
			return;
		} catch (InvalidMovementException e)
		{
			e.printStackTrace();
			showError(getString(R.string.Invmov));
			return;
		} catch (Exception e)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			e.printStackTrace();
			if (e.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("rejected"))
				Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied)+": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if (e.getMessage().equals("serverunreachable"))
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("resperr"))
				Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		// The device was the rover pair that has just been removed, so it drops its seat (brianId
		// 0), saves that, and takes the bye screen off the back stack.
		if (boolReset)
		{
			brianId = 0;
			BrianPreferences.write();
			boolRefreshed = true;
			layoutStack.remove((Integer) R.layout.bye);
		}
		layoutMovement(null);
	}

	public void attemptToSetMissingPairNumber(Session session, int missingPairNumber)
	{
		Spinner spinner = (Spinner) findViewById(R.id.mvmipspinner);
		// Nothing to do when the requested state already holds: -1 means no odd pair, and any
		// other value is the pair that is missing.
		if (session.boolOddPair == (missingPairNumber != -1) && session.missingPair == missingPairNumber) return;
		try
		{
			if (session == offeredMovement)
				session.setMissingPairNumber(missingPairNumber);
			else
				tournament.setMissingPairNumber(missingPairNumber);
		} catch (UntimelyMovementAdjustmentException e)
		{
			showError(getString(R.string.Toolatemovadj));
			if (spinner != null)
				spinner.setSelection(session.missingPair == -1 ? spinner.getAdapter().getCount()-1 : session.missingPair);
			return;
		} catch (InvalidMovementException e)
		{
			showError(getString(R.string.Invmov));
			if (spinner != null)
				spinner.setSelection(session.missingPair == -1 ? spinner.getAdapter().getCount()-1 : session.missingPair);
			return;
		} catch (Exception e)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			e.printStackTrace();
			if (e.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("rejected"))
				Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied)+": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if (e.getMessage().equals("serverunreachable"))
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("resperr"))
				Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			if (spinner != null)
				spinner.setSelection(session.missingPair == -1 ? spinner.getAdapter().getCount()-1 : session.missingPair);
			return;
		}
		layoutMovement(null);
	}
	
	public void attemptToToggleResetAtBoard(Session session, int board)
	{
		try
		{
			if (session == offeredMovement)
				session.toggleResetAtBoard(board);
			else
				tournament.toggleResetAtBoard(board);
			// Keeps the boards view showing after the relayout, so the toggled reset is visible.
			movementLayoutState.shown = MovementLayoutState.Shown.BOARDS;
		} catch (UntimelyMovementAdjustmentException e)
		{
			showError(getString(R.string.Toolatemovadj));
			return;
		} catch (InvalidMovementException e)
		{
			showError(getString(R.string.Invmov));
			return;
		} catch (Exception e)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			e.printStackTrace();
			if (e.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("rejected"))
				Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied)+": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if (e.getMessage().equals("serverunreachable"))
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("resperr"))
				Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);
	}

	public void attemptToDeleteRound(Session session, int round)
	{
		try
		{
			if (session == offeredMovement)
				session.deleteRound(round);
			else
				tournament.deleteRound(round);
		} catch (UntimelyMovementAdjustmentException e)
		{
			showError(getString(R.string.Toolatemovadj));
			return;
		} catch (InvalidMovementException e)
		{
			showError(getString(R.string.Invmov));
			return;
		} catch (Exception e)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			e.printStackTrace();
			if (e.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("rejected"))
				Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied)+": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if (e.getMessage().equals("serverunreachable"))
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if (e.getMessage().startsWith("resperr"))
				Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
			return;
		}
		layoutMovement(null);
	}
	
	public static void addInputFilterToEditText(EditText editText, InputFilter inputFilter)
	{
		// Appends the filter after the existing ones, so filters already on the view keep running
		// first.
		InputFilter[] filters = new InputFilter[editText.getFilters().length + 1];
		System.arraycopy(editText.getFilters(), 0, filters, 0, editText.getFilters().length);
		filters[filters.length - 1] = inputFilter;
		editText.setFilters(filters);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// The volume keys open the options menu too, which gives a menu on devices without a menu
		// key.
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			openOptionsMenu();
			return true;
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		}
		return false;
	}
    
	public void softmenuclick(View v)
	{
		openOptionsMenu();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Log.i("P", "onPause");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.i("q", "onStart");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Log.i("si", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("si", "onRestoreInstanceState");
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.i("x", "onRestart");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.i("x", "onResume");
		// Only runs after some layout has been shown. It asks the server to bring revisions up to
		// date, then redraws the top layout. A failure here is only signalled by vibration.
		if (!(layoutStack == null || layoutStack.size() == 0))
		{
			try
			{
				// tournament is dereferenced here, so a non-empty layout stack is assumed to mean
				// a tournament is present.
				BrianWeb.action(brianGameCode, "ASSIMILATE " + tournament.getRevisionsString());
			} catch (Exception e)
			{
				if (vibrator != null)
					vibrator.vibrate(300);
			}
			reenterLayout(layoutStack.lastElement());
			if (duplicateState.boolDirectorMode)
				;
		}
	}

	@Override
	public void onDestroy()
	{
		// Pending callbacks are dropped so none run against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if (dialogReference != null)
			dialogReference.cancel();
		Log.i("D", "onDestroy");
		Log.i("w", "ft:" + wakeLock.isHeld());
		super.onDestroy();
	}

	@Override
	public void onStop()
	{
		// The time of last use is recorded only while in duplicate mode with a tournament;
		// otherwise it is cleared. Preferences are written before super.onStop.
		if (modeState != null && modeState.mode == MajorMode.DUPLICATEMODE && tournament != null)
		{
			time.setToNow();
			brianRecentUseTimeString = time.format2445();
		} else
			brianRecentUseTimeString = "";
		Log.i("od", "onstop" + brianRecentUseTimeString);
		BrianPreferences.write();
		super.onStop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The gesture detector sees every touch, but it never consumes one; normal dispatch still
		// goes ahead.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onFling(final MotionEvent me1, final MotionEvent me2, float velocityX, float velocityY)
	{
		{
			// check the angle deviations off the horizontal & vertical
			if (velocityX * velocityX + velocityY * velocityY < ViewConfiguration.getMinimumFlingVelocity() * ViewConfiguration.getMinimumFlingVelocity())
				return false;
			// A flick must cover more than 250 scaled pixels along its main axis, and that axis
			// must exceed 1.3 times the other. For example, dx=400 with dy=300 is a horizontal
			// flick, since 300*1.3=390<400.
			int iDev = scaledPixels(250);
			float fYDiff = me2.getRawY() - me1.getRawY();
			float fXDiff = me2.getRawX() - me1.getRawX();
			boolean bRight = fXDiff > 0.0;
			if (Math.abs(fYDiff) > iDev
					&& Math.abs(fXDiff) * 1.3f < Math.abs(fYDiff))
			{
				// vertical flick - do nothing
			} else if (Math.abs(fXDiff) > iDev
					&& Math.abs(fYDiff) * 1.3f < Math.abs(fXDiff))
			{
				// A rightward flick steps backward, or goes back when there is no previous step. A
				// leftward flick steps forward, and it never backs out.
				if (bRight)
				{
					if (layoutStack.lastElement() == R.layout.main)
						mainstepboard(findViewById(R.id.mainboardminusbut));
					else if (layoutStack.lastElement() == R.layout.offermovement)
						omshiftclicked((Button) findViewById(R.id.omprevbut));
					else if (layoutStack.lastElement() == R.layout.serialentrymain)
					{
						Button button = ((Button) findViewById(R.id.semprevbut));
						if (button.getVisibility() == View.VISIBLE)
							semStepHandler(button);
						else
							onBackPressed();
					} else if (layoutStack.lastElement() == R.layout.results)
					{
						Button button = ((Button) findViewById(R.id.resbddownbut));
						if (button.getVisibility() == View.VISIBLE)
							resChangeBoardClicked(button);
						else
							onBackPressed();
					} else if (layoutStack.lastElement() == R.layout.scorecardeditcontract)
						sscstepboard(findViewById(R.id.scboardminusbut));
					else if (layoutStack.lastElement() == R.layout.movement || layoutStack.lastElement() == R.layout.enterdeal)
					{
						// flicks are ignored on these layouts
					} else
						onBackPressed();
				} else
				{
					if (layoutStack.lastElement() == R.layout.main)
						mainstepboard(findViewById(R.id.mainboardplusbut));
					else if (layoutStack.lastElement() == R.layout.offermovement)
						omshiftclicked((Button) findViewById(R.id.omnextbut));
					else if (layoutStack.lastElement() == R.layout.serialentrymain)
					{
						Button button = ((Button) findViewById(R.id.semnextbut));
						if (button.getVisibility() == View.VISIBLE)
							semStepHandler(button);
					} else if (layoutStack.lastElement() == R.layout.results)
					{
						Button button = ((Button) findViewById(R.id.resbdupbut));
						if (button.getVisibility() == View.VISIBLE)
							resChangeBoardClicked(button);
					}
					else if (layoutStack.lastElement() == R.layout.scorecardeditcontract)
						sscstepboard(findViewById(R.id.scboardplusbut));
					else if (layoutStack.lastElement() == R.layout.movement || layoutStack.lastElement() == R.layout.enterdeal)
					{
						// flicks are ignored on these layouts
					} else if (layoutStack.lastElement() == R.layout.initialconfig)
					{
						Button button = ((Button) findViewById(R.id.icendupbut));
						if (button.getVisibility() == View.VISIBLE)
						{
							try
							{
								icsavebutClicked(button);
							} catch (Exception e)
							{
							}
						}
					} else if (layoutStack.lastElement() == R.layout.serialentryoptions)
						seogoclicked((Button) findViewById(R.id.seogobut));
					else if (layoutStack.lastElement() == R.layout.endofround)
						try { advancefromendofroundscreen(); } catch (Exception e) { }
					else if (layoutStack.lastElement() == R.layout.bye)
						try { advancefromendofroundscreen(); } catch (Exception e) { }
					else if (layoutStack.lastElement() == R.layout.gameroundsplash)
					{
						Button button = ((Button) findViewById(R.id.grenterbut));
						if (button.getVisibility() == View.VISIBLE)
						{
							try { enterRound(button); } catch (Exception e) { }
						}
					}
				}
			}
			// Returns false, so the flick is never reported as consumed.
			return false;
		}
	}

	public void loadDatabaseNames()
	{
		boolEditingAPersonName1 = true;
		boolEditingBPersonName1 = true;
		String[] subs;
		// Uses the joined tournament when there is one, otherwise the offered one, so a null
		// tournament still gives a pair count. The local tournament shadows the field.
		Session session = (tournament == null ? offeredTournament : tournament).session;
		Tournament tournament = this.tournament;
		try
		{
			String response = BrianWeb.action(offeredGameCode, "NAMESDB");
			
			// The response is split into sections on "\tsection", in a fixed order: names, team
			// names, accounts, partners, side names, event names, BBO names. Fewer sections leave
			// the later lists empty; a null response leaves all lists as they were.
			subs = response != null ? response.split("\tsection") : null;
			if (subs != null)
			{
				if (subs.length >= 1)
				{
					String[] strings =  subs[0].trim().split("\n");
					if (strings != null && strings.length > 0)
					{
						databaseNames = strings;
						// The cycle array holds one counter per pair, all starting at 0. It is
						// resized only when names are loaded, so it matches the pair count of the
						// session in force at that moment.
						databaseNamesCycle = new int[session.numberOfPairs];
						Arrays.fill(databaseNamesCycle, 0);
					}
					else
						databaseNames = new String[0];
				}
				else
					databaseNames = new String[0];
				if (subs.length >= 2)
				{
					databaseTeamNames = subs[1].trim().split("\n");
					// Splitting an empty section gives {""}, and this check turns that into an
					// empty list.
					if (databaseTeamNames[0].equals(""))
						databaseTeamNames = new String[0];
				}
				else
					databaseTeamNames = new String[0];

				if (subs.length >= 3)
				{
					databaseBridgewebsAccounts = subs[2].trim().split("\n");
					if (databaseBridgewebsAccounts[0].equals(""))
						databaseBridgewebsAccounts = new String[0];
				}
				else
					databaseBridgewebsAccounts = new String[0];

				// Unlike the first three sections, these drop their first character instead of
				// trimming. For a section "\nA\nB" the result is {"A","B"}. An empty section would
				// throw on substring(1, 0) and fall into the catch, which blanks every list.
				if (subs.length >= 4)
					databasePartners = subs[3].substring(1, subs[3].length()).split("\n");
				else
					databasePartners = new String[0];

				if (subs.length >= 5)
					databaseSideNames = subs[4].substring(1, subs[4].length()).split("\n");
				else
					databaseSideNames = new String[0];

				if (subs.length >= 6)
					databaseEventNames = subs[5].substring(1, subs[5].length()).split("\n");
				else
					databaseEventNames = new String[0];

				if (subs.length >= 7 && Customisation.ZOOMBBOCUSTOMISATION.isActive())
					databaseBBONames = subs[6].substring(1, subs[6].length()).split("\n");
				else
					databaseBBONames = new String[0];
			}
		} catch (Exception e)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			e.printStackTrace();
			// getMessage() can be null here, and then this line throws from inside the catch. Both
			// branches show the same message.
			if (e.getMessage().equals("serverunreachable"))
				showErrorResId(R.string.Checkweberr);
			else
				showErrorResId(R.string.Checkweberr);
			databaseNames = new String[0];
			databaseTeamNames = new String[0];
			databaseSideNames = new String[0];
			databaseEventNames = new String[0];
			databaseBridgewebsAccounts = new String[0];
			databasePartners = new String[0];
			databaseBBONames = new String[0];
		}
	}
	
	/**
	 * Returns true when scope is "all"; otherwise scope is read as a comma-separated list and slot
	 * must equal one entry exactly. String.split never returns an empty array for a non-empty
	 * input, so the length check only matters for inputs like "," (split drops trailing empties,
	 * giving zero elements); there every slot counts as in scope.
	 */
	static boolean isSlotInScopeString(String slot, String scope)
	{
		if (scope.equals("all"))
			return true;
		String[] bits = scope.split(",");
		if (bits.length == 0)
			return true;
		for (String str : bits)
		{
			if (str.equals(slot))
				return true;
		}
		return false;
	}

	public void demandUpdate(final boolean boolCrash)
	{
		// A crash-level update clears the game code, saves it, and closes the app, whether the
		// dialog is confirmed or cancelled. A movement-level update only warns.
		new AlertDialog.Builder(activity).setTitle(R.string.Warning).setMessage(boolCrash ? R.string.Updatereq : R.string.Updatereqmvt).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (boolCrash)
				{
					brianGameCode = "noAffiliation";
					BrianPreferences.write();
					activity.finish();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				if (boolCrash)
				{
					brianGameCode = "noAffiliation";
					BrianPreferences.write();
					activity.finish();
				}
			}
		}).create().show();
	}
	
	private boolean shouldUseWmidEntryStyle()
	{
		if (isAccountGroup("wmid"))
			return true;
		// Falls back to the wmid entry style for these account groups when the lead must be
		// recorded but neither hands nor auction are.
		if (tournament != null && tournament.session != null && tournament.session.boolRecordLead && tournament.session.boolMustRecordLead && !tournament.session.boolRecordHands && !tournament.session.boolRecordAuction && isAccountGroupIn(new String[]{"harriet", "vil"}))
			return true;
		return false;
	}
	
	public void constructMovement(ConstructorLayoutState constructorLayoutState)
	{
		boolean success = true;
		try
		{
			offeredMovement = Session.getMovementFromConstructorState(constructorLayoutState);
			// The boards per round are taken from the movement only when they are the same in
			// every round; otherwise the previous value stays.
			if (offeredMovement.hasUniformBoardsPerRound())
				offeredBoardsPerRound = offeredMovement.getBoardsPerRound();
		} catch (Exception e)
		{
			// On failure the offered movement is cleared and the selection step is skipped.
			offeredMovement = null;
			e.printStackTrace();
			success = false;
		}
		if (success)
			selectmovementclicked(null);
	}
	
	
	public void ibexhelpclicked(View v)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.scoringhelp.example/ibescore-help"));
		startActivity(browserIntent);
	}
	
	public void ibexdirectorclicked(View v)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.scoringhelp.example/ibescore-td"));
		startActivity(browserIntent);
	}
}
