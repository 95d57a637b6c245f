package rendaza.com;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.MatchupAdjustmentType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.VariableBoardsPerRoundException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Callables.EditMatchupOptionsOnClickListener;
import rendaza.com.Callables.EditRoundOptionsOnClickListener;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import rendaza.com.Widgets.ThreeWay;
import rendaza.com.Widgets.WidgetFactory;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

@SuppressWarnings("Duplicates")
public class BrianActivity
extends CoreBaseActivity
implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
	public static float							lengthsFactor = 1.0f;
	public static Vibrator						vibrator;
	public static BrianActivity					activity;
	public static Locale						locale;
	public Tournament							tournament;
	public DuplicateState						duplicateState;
	public Stack<Integer>						layoutStack;
	public MovementLayoutState					movementLayoutState;
	public int									offeredBoardsPerRound;
	public String								offeredEventName;
	public Session								offeredMovement;
	public Boolean								boolCheatMode;

	public void layoutMovement(final View caller)
	{
		// The cast to Integer makes this remove the layout id as an object, not the element at
		// that index. Any earlier entry for this screen leaves the stack before it is shown again.
		layoutStack.remove((Integer)R.layout.movement);
		setContentView(R.layout.movement);
		if(movementLayoutState == null)
		{
			movementLayoutState = new MovementLayoutState();
		}
		if(offeredMovement != null)
		{
			offeredMovement.populatePivotInfo();
			movementLayoutState.movement = offeredMovement;
		}
		else
		{
			movementLayoutState.movement = tournament.session;
		}
		if(duplicateState.boolDirectorMode)
		{
			int[] invisibleIds = new int[] {
				R.id.mvtitletv,
				R.id.mveventnameth
			};
			for(int i = 0; i < invisibleIds.length; i++)
			{
				findViewById(invisibleIds[i]).setVisibility(View.GONE);
			}
			((TextView)findViewById(R.id.mvdirmovnametv)).setText(getString(R.string.Movement) + ":");
			((TextView)findViewById(R.id.mvdirmovnameextv)).setText(movementLayoutState.movement.getBaseName());
			((RelativeLayout)findViewById(R.id.mvlayout)).setBackgroundColor(getResources().getColor(R.color.rootred));
		}
		else
		{
			int[] invisibleIds = new int[] {
				R.id.mvdirtitletv,
				R.id.mvdirtitlediv1,
				R.id.mvdirmovnamelinlay
			};
			for(int i = 0; i < invisibleIds.length; i++)
			{
				findViewById(invisibleIds[i]).setVisibility(View.GONE);
			}
			((RelativeLayout)findViewById(R.id.mvlayout)).setBackgroundColor(Color.BLACK);
		}
		// The grid is scaled up for small movements and never shrunk below 1.0. The table count
		// gets +1 for the header column and the round count gets +2 for the header and divider
		// rows. For example, 3 tables and 2 rounds give 7/4 = 1.75 and 9/4 = 2.25, so the scale is
		// 1.75. With 6 tables and 7 rounds, 7/7 = 1.0 and 9/9 = 1.0, so the scale stays 1.0.
		int normalTablesFull = movementLayoutState.movement.numberOfTables + 1;
		Float normalTablesFullFloat = Float.valueOf(normalTablesFull);
		Float d = 7.0f / normalTablesFullFloat;
		int numberOfRounds = movementLayoutState.movement.numberOfRounds;
		Float d2 = Float.valueOf(numberOfRounds);
		d2 = d2 + 2.0f;
		Float d3 = 9.0f / d2;
		Float d4 = Float.valueOf(Math.min(d, d3));
		Float scale = Float.valueOf(Math.max(d4, Float.valueOf(1.0f)));

		// lengthsFactor is static and is multiplied here for the rest of this build. It must be
		// restored at the end of the method, otherwise every later layout would inherit the scale
		// and a rebuild would compound it.
		Float previousFactor = lengthsFactor;
		lengthsFactor *= scale;
		scaleTextView(((TextView)findViewById(R.id.mvtablenotv)), scale);
		scaleView(findViewById(R.id.mvtablenotv), scale);
		scaleView(findViewById(R.id.mvdiv1), scale);
		scaleView(findViewById(R.id.mvdiv2), scale);
		final ThreeWay eventNameTh = (ThreeWay)findViewById(R.id.mveventnameth);
		eventNameTh.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		eventNameTh.prefix = " ";
		eventNameTh.suffix = " ";
		final TextView missingPairTv = (TextView)findViewById(R.id.mvmiprovantv);
		RelativeLayout miPRLin = (RelativeLayout)findViewById(R.id.mvmiprellay);
		final Button mvAddRoverBut = (Button)findViewById(R.id.mvarroverbut);
		RelativeLayout bprRellay = (RelativeLayout)findViewById(R.id.mvbprrellay);
		RelativeLayout bofRellay = (RelativeLayout)findViewById(R.id.mvbofrellay);
		RelativeLayout teamSwitchRellay = (RelativeLayout)findViewById(R.id.aoteamswitchrellay);
		int bprStringInt = movementLayoutState.movement.getBprMaxMinInt();
		// getBprMaxMinInt packs two 16-bit values into one int. They match only when the high half
		// equals the low half. For example, 0x00080008 gives 8 and 8, so the value is true and
		// every round has the same board count. A max of 8 and a min of 6 gives false.
		boolean bprIntBoolean = ((bprStringInt >> 16) == ((bprStringInt % ((int)Math.pow(2.0f, 16.0f))))); //if 2 identically valued shorts
		// Two cases follow. Either the running tournament session is shown read-only apart from
		// the event name, or a movement that is still on offer is shown with its board and pair
		// controls.
		if(movementLayoutState.movement != offeredMovement)
		{
			bprRellay.setVisibility(View.GONE);
			bofRellay.setVisibility(View.GONE);
			teamSwitchRellay.setVisibility(View.GONE);
			eventNameTh.setText((tournament.eventName == null ? "" : tournament.eventName));
			if(duplicateState.boolDirectorMode || boolCheatMode)
			{
				TextWatcher watcher = new TextWatcher()
				{
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void afterTextChanged(Editable s) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						BrianActivity.activity.wakeup(null);
						// The event name is written straight into the tournament on every
						// keystroke, so it does not depend on the screen being left normally.
						tournament.eventName = new String(eventNameTh.getTextBody().toString());
					}
				};
				eventNameTh.textView.addTextChangedListener(watcher);
			}
			else
			{
				eventNameTh.textView.setOnClickListener(null);
				eventNameTh.textView.setOnLongClickListener(null);
			}
			// In director or cheat mode a movement with no intrinsic remainder has no missing pair
			// to report. The label stays hidden even if a missing pair index is set.
			if((duplicateState.boolDirectorMode || boolCheatMode) && (movementLayoutState.movement.intrinsicRemainder == 0))
			{
				missingPairTv.setVisibility(View.GONE);
			}
			else if((movementLayoutState.movement.missingPair != -1) && movementLayoutState.movement.boolOddPair)
			{
				String missingPairString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.missingPair);
				missingPairTv.setVisibility(View.VISIBLE);
				missingPairTv.setText(getString(R.string.Missingpair) + ": " + missingPairString);
			}
			else if(movementLayoutState.movement.isCompatibleWithRover() && (movementLayoutState.movement.roverIndex != -1))
			{
				String rawRoverString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.getRoverPairIndex());
				missingPairTv.setVisibility(View.VISIBLE);
				missingPairTv.setText(getString(R.string.Roverpair) + ": " + rawRoverString);
			}
			else if(movementLayoutState.movement.isCompatibleWithCuckoo() && (movementLayoutState.movement.roverIndex != -1))
			{
				String rawCuckooString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.getRoverPairIndex());
				missingPairTv.setVisibility(View.VISIBLE);
				missingPairTv.setText(getString(R.string.Cuckoopair) + ": " + rawCuckooString);
			}
			else
			{
				missingPairTv.setVisibility(View.GONE);
			}
		}
		else
		{
			if(movementLayoutState.movement.intrinsicRemainder == 0)
			{
				missingPairTv.setVisibility(View.GONE);
			}
			else if((movementLayoutState.movement.missingPair != -1) && movementLayoutState.movement.boolOddPair)
			{
				String missingPairString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.missingPair);
				missingPairTv.setVisibility(View.VISIBLE);
				missingPairTv.setText(getString(R.string.Missingpair) + ": " + missingPairString);
			}
			else if(movementLayoutState.movement.isCompatibleWithRover() && (movementLayoutState.movement.roverIndex != -1))
			{
				String rawRoverString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.getRoverPairIndex());
				missingPairTv.setVisibility(View.VISIBLE);
				missingPairTv.setText(getString(R.string.Roverpair) + ": " + rawRoverString);
			}
			else if(movementLayoutState.movement.isCompatibleWithCuckoo() && (movementLayoutState.movement.roverIndex != -1))
			{
				String rawCuckooString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.getRoverPairIndex());
				missingPairTv.setVisibility(View.VISIBLE);
				missingPairTv.setText(getString(R.string.Cuckoopair) + ": " + rawCuckooString);
			}
			else
			{
				missingPairTv.setVisibility(View.GONE);
			}
			bprRellay.setVisibility(View.GONE);
			bofRellay.setVisibility(View.GONE);
			String[] boardArray = new String[50];

			Spinner spinner = null;
			// The boards-per-round spinner is built only when all rounds share one count or the
			// movement has a Swiss barrier. Otherwise no single value could stand for every round.
			if(bprIntBoolean || (offeredMovement.swissBarrier != -1))
			{
				int selected = -1;
				// -1 means no count has been offered yet, so the value is taken from the movement.
				// Any other value is the user's earlier choice and is pushed back into the
				// movement.
				if(offeredBoardsPerRound == -1)
				{
					if(bprIntBoolean)
					{
						try
						{
							offeredBoardsPerRound = offeredMovement.getBoardsPerRound();
						}
						catch(VariableBoardsPerRoundException e1)
						{
							// A movement with differing counts per round cannot report a single
							// value. In that case the activity is stopped rather than shown with a
							// wrong count.
							if(vibrator != null) { vibrator.vibrate(300L); }
							e1.printStackTrace();
							onStop();
						}
					}
					else
					{
						offeredBoardsPerRound = offeredMovement.getNormalBoardCountInRound(0);
					}
					// In team play with a pair switch mid-match, one match spans two rounds. The
					// spinner then shows boards per match, so 8 boards per round is listed as 16.
					int roundsPerQuartet = 1;
					if((offeredMovement.playingUnit == PlayingUnitType.TEAMTYPE) && offeredMovement.boolTeamPairSwitchMidMatch)
					{
						roundsPerQuartet = 2;
					}
					// The spinner lists 1 to 50. If the count is above 50, selected stays -1 and
					// nothing matches it.
					for(int i = 0; i < 50; i++)
					{
						boardArray[i] = new String(String.valueOf(i + 1));
						if(boardArray[i].equals(String.valueOf(roundsPerQuartet * offeredBoardsPerRound)))
						{
							selected = i;
						}
					}
				}
				else
				{
					int currentBoardsPerRound;
					try
					{
						if(bprIntBoolean)
						{
							currentBoardsPerRound = offeredMovement.getBoardsPerRound();
						}
						else
						{
							currentBoardsPerRound = offeredMovement.getNormalBoardCountInRound(0);
						}
						int currentOfferedBoards = offeredBoardsPerRound;
						// The movement is only changed when the offered count differs. This avoids
						// rebuilding board numbering on every redraw.
						if(currentBoardsPerRound != currentOfferedBoards)
						{
							offeredMovement.setBoardsPerRound(currentOfferedBoards);
						}
					}
					catch(Exception e)
					{
						if(vibrator != null) { vibrator.vibrate(300L); }
						e.printStackTrace();
						onStop();
					}
					for(int i = 0; i < 50; i++)
					{
						boardArray[i] = new String(String.valueOf(i + 1));
						if(boardArray[i].equals(String.valueOf(offeredBoardsPerRound)))
						{
							selected = i;
						}
					}
				}
				ClearSpinnerAdapter spinnerAdapter = new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1, boardArray, ClearSpinnerAdapter.Mode.SPINNERMODE);
				spinner = (Spinner)findViewById(R.id.aobprspinner);
				spinner.setAdapter(spinnerAdapter);
				spinner.setSelection(selected);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
					{
						BrianActivity.activity.wakeup(null);
						TextView textView = (TextView)v;
						scaleTextView(textView);
						// setSelection during layout also fires this listener. The comparison with
						// the previous value stops that call from rebuilding the screen again and
						// looping.
						int previousBoardsPerRound = offeredBoardsPerRound;
						offeredBoardsPerRound = Integer.valueOf(textView.getText().toString());
						if(previousBoardsPerRound != offeredBoardsPerRound)
						{
							try
							{
								offeredMovement.setBoardsPerRound(offeredBoardsPerRound);
							}
							catch(Exception e)
							{
								if(vibrator != null) { vibrator.vibrate(300L); }
								showMessage(R.string.Warning, "Failed to change boards per round");
								e.printStackTrace();
								// On failure the old count is restored, so the field and the
								// movement stay in agreement and no rebuild happens.
								offeredBoardsPerRound = previousBoardsPerRound;
								return;
							}
							// A new count changes board numbers throughout the grid, so the whole
							// screen is laid out again.
							layoutMovement(caller);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}

				});
			}
			String[] offsetArray = new String[50];
			int offsetToUse;
			int previousOffset = offeredMovement.getFirstBoardOffsetFromSeries();
			offsetToUse = previousOffset;
			int selectedIndex = -1;
			for(int i = 0; i < 50; i++)
			{
				// The spinner shows the offset 1-based while the movement stores it 0-based.
				// Offset 0 appears as "1".
				offsetArray[i] = new String(String.valueOf(i + 1));
				if(offsetArray[i].equals(String.valueOf(offsetToUse + 1)))
				{
					selectedIndex = i;
				}
			}
			ClearSpinnerAdapter<String> offsetSpinnerAdapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, offsetArray, ClearSpinnerAdapter.Mode.SPINNERMODE);
			final Spinner offsetSpinner = (Spinner)findViewById(R.id.aobofspinner);
			offsetSpinner.setAdapter(offsetSpinnerAdapter);
			offsetSpinner.setSelection(selectedIndex);
			offsetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
				{
					BrianActivity.activity.wakeup(null);
					TextView textView = (TextView)v;
					scaleTextView(textView);
					int previousBoardOffset = offeredMovement.getFirstBoardOffsetFromSeries();
					// The chosen label is turned back into a 0-based offset before it is compared
					// and stored.
					int selectedOffset = Integer.valueOf(textView.getText().toString()) - 1;
					if(previousBoardOffset != selectedOffset)
					{
						try
						{
							offeredMovement.setBoardOffset(selectedOffset);
						}
						catch(Exception e)
						{
							if(vibrator != null) { vibrator.vibrate(300L); }
							showMessage(R.string.Warning, "Failed to change boards offset");
							e.printStackTrace();
							return;
						}
						layoutMovement(caller);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}

			});
			if(movementLayoutState.movement.playingUnit == PlayingUnitType.TEAMTYPE)
			{
				((TextView)findViewById(R.id.aobprtv)).setText(R.string.Bpm);
			}
			// Only the offered movement falls back to a placeholder name. The session branch above
			// shows an empty string when there is no name.
			eventNameTh.setText(offeredEventName == null ? "Unnamed event" : offeredEventName);
			if(duplicateState.boolDirectorMode || boolCheatMode)
			{
				TextWatcher watcher = new TextWatcher()
				{
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void afterTextChanged(Editable s) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						BrianActivity.activity.wakeup(null);
						offeredEventName = new String(eventNameTh.getTextBody().toString());
					}
				};
				eventNameTh.textView.addTextChangedListener(watcher);
			}
		}
		setCurrentVisibleThreeWays(new ThreeWay[] {eventNameTh});
		eventNameTh.setNamesListAndTitle(new String[][] {{}}, getString(R.string.Selectevname));
		// Adding a pair or team is only offered for Swiss movements in director or cheat mode on
		// the players view. That case takes priority over the views below.
		if((duplicateState.boolDirectorMode || boolCheatMode) && (movementLayoutState.movement.swissBarrier != -1) && (movementLayoutState.shown == MovementLayoutState.Shown.PLAYERS))
		{
			mvAddRoverBut.setVisibility(View.VISIBLE);
			mvAddRoverBut.setText((movementLayoutState.movement.playingUnit == PlayingUnitType.TEAMTYPE ? R.string.Addteam : R.string.Addpair));
			miPRLin.setVisibility(View.GONE);
		}
		else if((movementLayoutState.movement == offeredMovement) && (movementLayoutState.shown == MovementLayoutState.Shown.BOARDS))
		{
			miPRLin.setVisibility(View.GONE);
			mvAddRoverBut.setVisibility(View.GONE);
			// The boards-per-round control reappears under the same condition that built its
			// spinner.
			bprRellay.setVisibility((!bprIntBoolean && (movementLayoutState.movement.swissBarrier == -1)) ? View.GONE : View.VISIBLE);
			bofRellay.setVisibility(View.VISIBLE);
			teamSwitchRellay.setVisibility(View.GONE);
		}
		else if((movementLayoutState.movement == offeredMovement) && (movementLayoutState.movement.playingUnit == PlayingUnitType.TEAMTYPE) && (movementLayoutState.shown == MovementLayoutState.Shown.PLAYERS))
		{
			miPRLin.setVisibility(View.GONE);
			teamSwitchRellay.setVisibility(offeredMovement.isTeamPairSwitchMidMatchAvailable() ? View.VISIBLE : View.GONE);
			((CheckBox)findViewById(R.id.aoteamswitchcb)).setChecked(offeredMovement.boolTeamPairSwitchMidMatch);
			mvAddRoverBut.setVisibility(View.GONE);
			bprRellay.setVisibility(View.GONE);
			bofRellay.setVisibility(View.GONE);
		}
		else if(((movementLayoutState.movement == offeredMovement) || (duplicateState.boolDirectorMode || boolCheatMode)) && (movementLayoutState.movement.playingUnit != PlayingUnitType.TEAMTYPE) && (movementLayoutState.shown == MovementLayoutState.Shown.PLAYERS))
		{
			if(movementLayoutState.movement.isCompatibleWithRover())
			{
				mvAddRoverBut.setVisibility(View.VISIBLE);
				if(movementLayoutState.movement.roverIndex != -1)
				{
					String rawRoverString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.getRoverPairIndex());
					mvAddRoverBut.setText(getString(R.string.Removerover) + " (" + rawRoverString + ")");
				}
				else
				{
					mvAddRoverBut.setText(getString(R.string.Addrover));
				}
			}
			else if(movementLayoutState.movement.isCompatibleWithCuckoo())
			{
				mvAddRoverBut.setVisibility(View.VISIBLE);
				if(movementLayoutState.movement.roverIndex != -1)
				{
					String rawRoverString = movementLayoutState.movement.getPairNickname(movementLayoutState.movement.getRoverPairIndex());
					mvAddRoverBut.setText(getString(R.string.Removecuckoo) + " (" + rawRoverString + ")");
				}
				else
				{
					mvAddRoverBut.setText(getString(R.string.Addcuckoo));
				}
			}
			else
			{
				mvAddRoverBut.setVisibility(View.GONE);
			}
			bprRellay.setVisibility(View.GONE);
			bofRellay.setVisibility(View.GONE);
			teamSwitchRellay.setVisibility(View.GONE);
			// A missing pair can only be chosen when the movement has no intrinsic remainder.
			// Otherwise its odd pair is fixed by the movement itself.
			miPRLin.setVisibility(movementLayoutState.movement.intrinsicRemainder == 0 ? View.VISIBLE : View.GONE);
			Spinner missingPairSpinner = (Spinner)findViewById(R.id.mvmipspinner);
			// There is one entry per pair plus a trailing "-" that stands for no missing pair.
			// Five pairs give six entries, and index 5 is "-".
			int spinnerIndex = movementLayoutState.movement.numberOfPairs + 1;
			String[] spinnerArray = new String[spinnerIndex];
			int selected = -1;
			// Direction suffixes are added only under Mitchell naming with no EW addend, where
			// pair numbers alone do not show the seat.
			boolean useMitchell = (movementLayoutState.movement.boolMitchellNamingApplies && movementLayoutState.movement.mitchellEwAddend == 0);
			for(int i = 0; i < movementLayoutState.movement.numberOfPairs; i++)
			{
				spinnerArray[i] = movementLayoutState.movement.getPairNickname(i);
				if(useMitchell)
				{
					Axis orientation = movementLayoutState.movement.getMitchellPairOrientation(i);
					if(orientation != null)
					{
						spinnerArray[i] += " " + orientation.getAbbreviation();
					}
				}
			}
			missingPairSpinner.setPromptId(R.string.Choosemissingpair);
			spinnerArray[spinnerIndex - 1] = new String("-");
			ClearSpinnerAdapter<String> missingPairSpinnerAdapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, spinnerArray, ClearSpinnerAdapter.Mode.SPINNERMODE);
			missingPairSpinner.setAdapter(missingPairSpinnerAdapter);
			// The current missing pair is selected when one is set, otherwise the trailing "-".
			selected = movementLayoutState.movement.boolOddPair || (movementLayoutState.movement.missingPair != -1) ? movementLayoutState.movement.missingPair : spinnerIndex - 1;
			missingPairSpinner.setSelection(selected);
			missingPairSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
				{
					BrianActivity.activity.wakeup(null);
					if(position == parent.getCount() - 1) //last item "-" means no missing pair
					{
						position = -1;
					}
					attemptToSetMissingPairNumber(movementLayoutState.movement, position);
					scaleTextView((TextView)v);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}

			});
		}
		else
		{
			mvAddRoverBut.setVisibility(View.GONE);
			bprRellay.setVisibility(View.GONE);
			bofRellay.setVisibility(View.GONE);
			miPRLin.setVisibility(View.GONE);
			teamSwitchRellay.setVisibility(View.GONE);
		}
		switch(movementLayoutState.shown)
		{
			case BOARDS:
				findViewById(R.id.mvboardselbut).setSelected(true);
				findViewById(R.id.mvplayerselbut).setSelected(false);
				break;
			case PLAYERS:
				findViewById(R.id.mvboardselbut).setSelected(false);
				findViewById(R.id.mvplayerselbut).setSelected(true);
				break;
			default:
				break;
		}
		TableLayout tl = (TableLayout)findViewById(R.id.mvtable);
		tl.removeAllViews();
		TableRow.LayoutParams headerParams = null;
		TableRow header = WidgetFactory.newTableRow(this);
		TextView tvHstart = WidgetFactory.newTableTextView(this, getString(R.string.Round));
		tvHstart.setBackgroundColor(Color.BLACK);
		headerParams = (TableRow.LayoutParams)tvHstart.getLayoutParams();
		headerParams.rightMargin = scaledPixels(4);
		tvHstart.setPadding(0, 0, scaledPixels(4), 0);
		tvHstart.setGravity(Gravity.RIGHT);
		header.addView(tvHstart);
		for(int i = 0; i < movementLayoutState.movement.numberOfTables; i++)
		{
			TextView tvH = WidgetFactory.newTableTextView(this, movementLayoutState.movement.getTableNickname(i));
			tvH.setBackgroundColor(Color.BLACK);
			tvH.setTypeface(Typeface.DEFAULT_BOLD);
			tvH.setGravity(Gravity.RIGHT);
			tvH.setPadding(0, 0, scaledPixels(10), 0);
			header.addView(tvH);
		}
		header.setBackgroundColor(Color.GRAY);
		tl.addView(header, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		tl.addView(WidgetFactory.newDivider(this));
		EditRoundOptionsOnClickListener roundListener = new EditRoundOptionsOnClickListener(movementLayoutState.movement);
		String noScheduleString = getString(R.string.symcdot) + " / " + getString(R.string.symcdot);
		// Some Swiss movements rotate every participant: pairs with no odd pair, or teams on an
		// even number of tables. There, non-scheduled cells still show board numbers, and every
		// second round is left out of the grid.
		boolean roveringMovement = ((movementLayoutState.movement.swissBarrier != -1) && (((movementLayoutState.movement.playingUnit == PlayingUnitType.PAIRTYPE) && !movementLayoutState.movement.boolOddPair) || ((movementLayoutState.movement.playingUnit == PlayingUnitType.TEAMTYPE) && ((movementLayoutState.movement.numberOfTables % 2) == 0))));
		for(int i = 0; i < movementLayoutState.movement.numberOfRounds; i++)
		{
			// i is 0-based, so an odd index is the second round of a pair. Such a round is skipped
			// when the movement rotates. It is also skipped when it is beyond the Swiss barrier +
			// 2, or when it has no boards at all.
			boolean roundIsEven = (i % 2) == 1;
			if(roundIsEven && (roveringMovement || !(((movementLayoutState.movement.swissBarrier == -1) || (i <= (movementLayoutState.movement.swissBarrier + 2))) && movementLayoutState.movement.areAnyBoardsScheduledInRoundIndex(i))))
			{
				continue;
			}
			// Rounds after the barrier + 1 are Swiss and have no fixed schedule, except for the
			// three tables of a short triple below.
			boolean isSwiss = (movementLayoutState.movement.swissBarrier != -1) && (i > (movementLayoutState.movement.swissBarrier + 1));
			// A short triple occurs only in the first Swiss round, and only when it is the second
			// round of a long triple that did not also start two rounds earlier. Its three tables
			// are taken from the barrier round.
			boolean shortTripleThisSwiss = isSwiss && !roveringMovement && (i == (movementLayoutState.movement.swissBarrier + 2)) && (movementLayoutState.movement.isRoundSecondOfLongTriple(i) && !movementLayoutState.movement.isRoundSecondOfLongTriple(i - 2));
			int[] shortSwissT = shortTripleThisSwiss ? movementLayoutState.movement.getTripleTablesInRound(movementLayoutState.movement.swissBarrier) : null;
			final String roundNickname = (getString(R.string.Round) + " " + movementLayoutState.movement.getRoundName(i));
			TableRow row = WidgetFactory.newTableRow(this);
			TextView tvStart = WidgetFactory.newTableTextView(this, movementLayoutState.movement.getRoundName(i));
			tvStart.setTypeface(Typeface.DEFAULT_BOLD);
			tvStart.setGravity(Gravity.RIGHT);
			tvStart.setPadding(0, 0, scaledPixels(10), 0);
			tvStart.setBackgroundColor(Color.BLACK);
			if(duplicateState.boolDirectorMode || boolCheatMode)
			{
				tvStart.setOnClickListener(roundListener);
			}
			row.addView(tvStart);
			ArrayList<TextView> tvCompleteList = new ArrayList<TextView>();
			ArrayList<TextView> tvIncompleteList = new ArrayList<TextView>();
			ArrayList<TextView> tvNoplayList = new ArrayList<TextView>();
			int totalBoardsThisRound = 0;
			int playedThisRound = 0;
			for(int j = 0; j < movementLayoutState.movement.numberOfTables; j++)
			{
				int[] thisCoordinate = movementLayoutState.movement.info[i][j];
				// A cell has no schedule in a Swiss round outside the short-triple tables. It also
				// has none in a second round whose entry holds no boards beyond infoOffset.
				boolean noSchedule = (isSwiss && ((shortSwissT == null) || ((j != shortSwissT[0]) && (j != shortSwissT[1]) && (j != shortSwissT[2])))) || ((i % 2) == 1 && movementLayoutState.movement.info[i][j].length == movementLayoutState.movement.infoOffset);
				// An index at or beyond the real participant count, persons for individuals and
				// pairs otherwise, names a phantom. The cell is then treated as having no matchup.
				boolean isNoMatchup = noSchedule || ((thisCoordinate != null) && (thisCoordinate.length > 0) && (((PlayingUnitType.INDIVIDUALTYPE == movementLayoutState.movement.playingUnit) && (thisCoordinate[0] >= movementLayoutState.movement.numberOfPersons)) || (!(PlayingUnitType.INDIVIDUALTYPE == movementLayoutState.movement.playingUnit) && (thisCoordinate[0] >= movementLayoutState.movement.numberOfPairs))));
				String boardsOfOffsetString;
				String playersString;
				boolean isOddPairMissingPlayer;
				if(movementLayoutState.movement.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
				{
					// Individual entries hold four persons at indexes 0 to 3. A cell counts as a
					// sit-out if it has no boards or if any of them is one of the up to three
					// missing persons.
					isOddPairMissingPlayer = ((thisCoordinate != null) && (thisCoordinate.length <= movementLayoutState.movement.infoOffset)) || ((movementLayoutState.movement.oddPersonsCount > 0) && ((thisCoordinate == null) || (thisCoordinate[0] == movementLayoutState.movement.missingPerson1) || (thisCoordinate[0] == movementLayoutState.movement.missingPerson2) || (thisCoordinate[0] == movementLayoutState.movement.missingPerson3) || (thisCoordinate[1] == movementLayoutState.movement.missingPerson1) || (thisCoordinate[1] == movementLayoutState.movement.missingPerson2) || (thisCoordinate[1] == movementLayoutState.movement.missingPerson3) || (thisCoordinate[2] == movementLayoutState.movement.missingPerson1) || (thisCoordinate[2] == movementLayoutState.movement.missingPerson2) || (thisCoordinate[2] == movementLayoutState.movement.missingPerson3) || (thisCoordinate[3] == movementLayoutState.movement.missingPerson1) || (thisCoordinate[3] == movementLayoutState.movement.missingPerson2) || (thisCoordinate[3] == movementLayoutState.movement.missingPerson3)));
					boardsOfOffsetString = movementLayoutState.movement.getOffsetBoardsString(movementLayoutState.movement.info[i][j]);
					// Single-character board strings are padded so that columns of 1- and 2-digit
					// values line up.
					if(boardsOfOffsetString.length() == 1)
					{
						boardsOfOffsetString += " ";
					}
					playersString = movementLayoutState.movement.getPlayerNickname(thisCoordinate[0]) + getString(R.string.symcdot) + movementLayoutState.movement.getPlayerNickname(thisCoordinate[1]) + "/" + movementLayoutState.movement.getPlayerNickname(thisCoordinate[2]) + getString(R.string.symcdot) + movementLayoutState.movement.getPlayerNickname(thisCoordinate[3]);
				}
				else
				{
					isOddPairMissingPlayer = ((thisCoordinate != null) && (thisCoordinate.length <= movementLayoutState.movement.infoOffset)) || (movementLayoutState.movement.boolOddPair && ((thisCoordinate == null) || (thisCoordinate[0] == movementLayoutState.movement.missingPair) || (thisCoordinate[1] == movementLayoutState.movement.missingPair)));
					boardsOfOffsetString = movementLayoutState.movement.getOffsetBoardsString(thisCoordinate);
					if(boardsOfOffsetString.length() == 1)
					{
						boardsOfOffsetString += " ";
					}
					playersString = movementLayoutState.movement.getPairNickname(thisCoordinate[0]) + "/" + movementLayoutState.movement.getPairNickname(thisCoordinate[1]);
				}
				String viewString = playersString;
				if(isNoMatchup)
				{
					if(!roveringMovement)
					{
						boardsOfOffsetString = getString(R.string.symcdot);
					}
					viewString = noScheduleString;
				}
				if(movementLayoutState.shown == MovementLayoutState.Shown.BOARDS)
				{
					viewString = boardsOfOffsetString;
				}
				TextView tvEntity = WidgetFactory.newTableTextView(this, viewString);
				// Rows are banded by round. In Swiss movements they are banded by pairs of rounds
				// (i >> 1), so a round and its partner share one shade.
				tvEntity.setTextColor(isOddPairMissingPlayer || isNoMatchup ? //dark if no genuine matchup, otherwise light blue/pink by table's odd/evenness
									((((movementLayoutState.movement.swissBarrier != -1) ? i >> 1 : i) % 2 == 1) ? 0xFF303030 : Color.BLACK) :
									   ((j % 2 == 1) ? 0xFFAAAAFF : 0xFFFFAAAA));
				tvEntity.setBackgroundColor((((movementLayoutState.movement.swissBarrier != -1) ? i >> 1 : i) % 2 == 1) ? Color.BLACK : 0xFF303030);
				tvEntity.setGravity(Gravity.RIGHT);
				tvEntity.setPadding(scaledPixels(5), 0, scaledPixels(5), 0);
				if(!isNoMatchup)
				{
					String toastString = null;
					boolean matchupIsComplete = false;

					if(!isOddPairMissingPlayer && (tournament != null) && (movementLayoutState.movement == tournament.session))
					{
						HandInfo[] handInfosInThisTable = tournament.handInfos[i][j];
						// Entries after infoOffset are the boards of this table, so the difference
						// is the number of boards to play.
						int totalForThisTable = tournament.session.info[i][j].length - tournament.session.infoOffset;
						int actuallyPlayed = 0;
						if(handInfosInThisTable != null)
						{
							for(HandInfo handInfo : handInfosInThisTable)
							{
								if((handInfo != null) && handInfo.isResultComplete())
								{
									actuallyPlayed++;
								}
							}
						}
						// A matchup is complete when every scheduled board has a finished result.
						// An empty board list counts as complete, with 0 of 0 played.
						matchupIsComplete = actuallyPlayed == totalForThisTable;

						playedThisRound += actuallyPlayed;
						totalBoardsThisRound += totalForThisTable;
						if(matchupIsComplete)
						{
							tvCompleteList.add(tvEntity);
							toastString = getString(R.string.Status) + ": " + getString(R.string.Complete).toLowerCase(locale);
						}
						else
						{
							tvIncompleteList.add(tvEntity);
							if(actuallyPlayed == 0)
							{
								toastString = getString(R.string.Status) + ": " + getString(R.string.Noplayyet).toLowerCase(locale);
								tvNoplayList.add(tvEntity);
							}
							else
							{
								toastString = getString(R.string.Status) + ": " + actuallyPlayed + getString(R.string.outofabbrev) + totalForThisTable + " " + getString(R.string.Played).toLowerCase(locale);
							}
						}
					}
					final String roundTableString = roundNickname + ", " + getString(R.string.Table).toLowerCase(locale) + " " + movementLayoutState.movement.getTableName(j);
					final String infoString;
					boolean adjustmentMode = duplicateState.boolDirectorMode || boolCheatMode;
					boolean allowAdjustment = adjustmentMode;
					MatchupAdjustmentType[] allowedTypes = null;
					if(allowAdjustment)
					{
						allowedTypes = movementLayoutState.movement.getPermittedMatchupAdjustmentTypesForRoundAndTable(i, j);
						// With fewer than two permitted adjustment types there is no choice to
						// offer. The tap then only shows information, and "no adjustment possible"
						// is added to the text.
						if(allowedTypes.length < 2)
						{
							allowAdjustment = false;
						}
					}
					if(isOddPairMissingPlayer)
					{
						infoString = getString(R.string.Bye);
					}
					else
					{
						String north, south;
						String northSouthName, eastWestName;
						String firstPairNumber, secondPairNumber;
						String template;
						Object[] objectArray;
						if(movementLayoutState.movement.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
						{
							// Individual play needs a blank line between the two sides, because
							// each line lists two players.
							template = "%s: %s (%s)\n\n%s: %s (%s)\n\n%s %s\n\n%s%s";
							firstPairNumber = movementLayoutState.movement.getPersonName(movementLayoutState.movement.info[i][j][0]);
							secondPairNumber = movementLayoutState.movement.getPersonName(movementLayoutState.movement.info[i][j][1]);
							northSouthName = firstPairNumber + " & " + secondPairNumber;
							firstPairNumber = movementLayoutState.movement.getPersonName(movementLayoutState.movement.info[i][j][2]);
							secondPairNumber = movementLayoutState.movement.getPersonName(movementLayoutState.movement.info[i][j][3]);
							eastWestName = firstPairNumber + " & " + secondPairNumber;
							firstPairNumber = movementLayoutState.movement.getPlayerNickname(movementLayoutState.movement.info[i][j][0]);
							secondPairNumber = movementLayoutState.movement.getPlayerNickname(movementLayoutState.movement.info[i][j][1]);
							north = firstPairNumber + " & " + secondPairNumber;
							secondPairNumber = movementLayoutState.movement.getPlayerNickname(movementLayoutState.movement.info[i][j][2]);
							firstPairNumber = movementLayoutState.movement.getPlayerNickname(movementLayoutState.movement.info[i][j][3]);
							// The East-West nicknames are joined in the order of indexes 2 and 3,
							// despite the swapped variable names.
							south = secondPairNumber + " & " + firstPairNumber;
							objectArray = new Object[] {
								Axis.NORTHSOUTH.getNickname(),
								northSouthName,
								north,
								Axis.EASTWEST.getNickname(),
								eastWestName,
								south,
								getString(R.string.Boards),
								boardsOfOffsetString,
								(toastString == null ? "" : toastString),
								(adjustmentMode && !allowAdjustment ? ", " + getString(R.string.Noadjposs).toLowerCase(locale) : "")
							};
						}
						else
						{
							template = "%s: %s (%s)\n%s: %s (%s)\n\n%s %s\n\n%s%s";
							if((movementLayoutState.movement.playingUnit == PlayingUnitType.TEAMTYPE) && movementLayoutState.movement.hasStanzas())
							{
								// Teams in stanzas can change pair names from round to round, so
								// the name is looked up for this round.
								firstPairNumber = movementLayoutState.movement.getPairNameInRound(i, movementLayoutState.movement.info[i][j][0]);
								secondPairNumber = movementLayoutState.movement.getPairNameInRound(i, movementLayoutState.movement.info[i][j][1]);
							}
							else
							{
								firstPairNumber = movementLayoutState.movement.getPairName(movementLayoutState.movement.info[i][j][0]);
								secondPairNumber = movementLayoutState.movement.getPairName(movementLayoutState.movement.info[i][j][1]);
							}
							northSouthName = firstPairNumber;
							eastWestName = secondPairNumber;
							north = getString(R.string.Pair) + " " + movementLayoutState.movement.getPairNickname(movementLayoutState.movement.info[i][j][0]);
							south = getString(R.string.Pair) + " " + movementLayoutState.movement.getPairNickname(movementLayoutState.movement.info[i][j][1]);
							objectArray = new Object[] {
								Axis.NORTHSOUTH.getNickname(),
								northSouthName,
								north,
								Axis.EASTWEST.getNickname(),
								eastWestName,
								south,
								getString(R.string.Boards),
								boardsOfOffsetString,
								(toastString == null ? "" : toastString),
								(adjustmentMode && !allowAdjustment ? ", " + getString(R.string.Noadjposs).toLowerCase(locale) : "")
							};
						}
						infoString = String.format(template, objectArray);
					}
					if(allowAdjustment)
					{
						tvEntity.setOnClickListener(new EditMatchupOptionsOnClickListener(movementLayoutState.movement, i, j, roundTableString + "\n\n" + infoString, allowedTypes));
					}
					else
					{
						final String finalInfoString = infoString;
						tvEntity.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								BrianActivity.activity.wakeup(null);
								showMessage(roundTableString, finalInfoString);
							}
						});
					}
				}
				row.addView(tvEntity);
			}
			// A round gets plain styling when all its boards are played, or when nothing was
			// counted because the shown movement is not the session. Swiss rounds are never
			// marked.
			if((playedThisRound == totalBoardsThisRound) && !isSwiss)
			{
				tvStart.setTypeface(Typeface.DEFAULT_BOLD);
			}
			else if((playedThisRound != 0) && !isSwiss)
			{
				for(TextView tvEntity: tvIncompleteList) //mark incomplete matchups in yellow
				{
					tvEntity.setTextColor(0xFFB0B000);
					tvEntity.setTypeface(Typeface.DEFAULT_BOLD);
				}
				// Unstarted tables are shown in red only when other tables in the same round are
				// already finished, because that points to a table falling behind.
				if((tvCompleteList.size() > 0) && (tvNoplayList.size() > 0))
				{
					for(TextView tvEntity: tvNoplayList)
					{
						tvEntity.setTextColor(Color.RED);
						tvEntity.setTypeface(Typeface.DEFAULT_BOLD);
					}
				}
				tvStart.setTypeface(Typeface.DEFAULT_BOLD);
				tvStart.setTextColor(0xFFB0B000);
			}
			else
			{
				tvStart.setTextColor(0xFFA0A0A0);
				tvStart.setTypeface(Typeface.DEFAULT);
			}
			tl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			tl.addView(WidgetFactory.newDivider(this));
		}
		// The global factor is restored after all scaled views have been built.
		lengthsFactor = previousFactor;
		findViewById(R.id.mvtitletv).setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				new AlertDialog.Builder(activity)
					.setMessage(
						"nrev: " + BrianActivity.this.tournament.namesRevision +
						"\nrev: " + BrianActivity.this.tournament.resultsRevision +
						"\ngrev: " + BrianActivity.this.tournament.gameSerialNumberInSlot +
						"\nmrev: " + BrianActivity.this.tournament.session.revision +
						"\nhrev: " + duplicateState.handRevision)
					.create()
					.show();
				// Returning false leaves the long click unconsumed, so other handling on the title
				// still takes place.
				return false;
			}
		});
	}
}
