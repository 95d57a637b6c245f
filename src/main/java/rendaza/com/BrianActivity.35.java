package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Scoring.VictoryPointScale;
import rendaza.com.Security.LetterCase;
import rendaza.com.Security.PinType;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.util.ArrayList;
import java.util.Date;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
	public static BrianActivity activity;
	public static Vibrator vibrator;

	public String brianGameCode;
	public CreateGameLayoutState createGameLayoutState;
	public String currentIPT;
	public Tournament tournament;
	public Date lastNamesSyncTime;
	public boolean boolWarned;

	public ArrayList<String> suggestedMovementOrderedKeys = null;
	public String movementSuggestedKeys[] = null;
	public int suggestedMovementIndex = 0;
	public Session	offeredMovement	= null;
	public int offeredTableRemainder;
	public int offeredScoringTypeOrdinal = 0;
	public Attachment offeredAttachment = null;
	public String offeredEventName = null;
	public boolean offeredLock = false;

	public void omshiftclicked(View w)
	{
		Session newmovement = null;

		// The new index is only kept once the movement has been fetched successfully.
		int newindex = suggestedMovementIndex;

		// A null view re-fetches the current index without moving and without touching any button.
		if (w != null)
		{
			// The button stays disabled during the blocking fetch so repeated taps cannot start
			// another one. It is enabled again on both success and failure.
			w.setEnabled(false);
			
			if (w.getId() == R.id.omprevbut)
			{
				newindex--;
				
				// Stepping wraps around at both ends of the key list.
				if (newindex < 0)
					newindex = movementSuggestedKeys.length -1;
			}
			else
			{
				newindex++;
				
				if (newindex >= movementSuggestedKeys.length)
					newindex = 0;
			}
		}
		
		try
		{
			String trem = null;
			
			// The suffix encodes the table remainder: 0 gives "", 1 gives "a", 2 gives "s", any
			// other value gives "c". It is appended after the prefix and the key to form the
			// movement code.
			if (offeredTableRemainder == 0)
				trem = new String("");
			else if (offeredTableRemainder == 1)
				trem = new String("a");
			else if (offeredTableRemainder == 2)
				trem = new String("s");
			else
				trem = new String("c");

			newmovement = BrianWeb.getMovementByCode(currentIPT + suggestedMovementOrderedKeys.get(newindex) + trem);
		}
		catch (Exception exc)
		{
			if (vibrator != null)
				vibrator.vibrate(300);
			exc.printStackTrace();
			// Known server messages map to localized strings. A "resperr" message shows the text
			// after its 7-character prefix. Any other non-null message shows no toast.
			if (exc.getMessage() == null)
				Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if (exc.getMessage().equals("serverunreachable"))
				Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if (exc.getMessage().equals("movfilenotfound"))
				Toast.makeText(getApplicationContext(), getString(R.string.Movefilenotfound), Toast.LENGTH_LONG).show();
			else if (exc.getMessage().equals("descfilenotfound"))
				Toast.makeText(getApplicationContext(), getString(R.string.Descfilenotfound), Toast.LENGTH_LONG).show();
			else if (exc.getMessage().startsWith("resperr"))
				Toast.makeText(getApplicationContext(), exc.getMessage().substring(7), Toast.LENGTH_LONG).show();
				
			if (w != null)
				w.setEnabled(true);
			
			return;
		}
		
		if (w != null)
			w.setEnabled(true);
		
		suggestedMovementIndex = newindex;
		offerMovement(newmovement);
	}

	public void selectmovementclicked(View w)
	{
		setContentView(R.layout.finalcreateoptions);

		// Table attachment is the default when none was chosen. updateFinalCreateLayout switches
		// on this value, so it must be set before that call.
		if (offeredAttachment == null)
			offeredAttachment = Attachment.ATTACHEDTOTABLE;
		
		((TextView)findViewById(R.id.fcmovenametv)).setText(offeredMovement.getBaseName());

		// Cleared so that a later aocreateclicked does not reuse options left from an earlier
		// movement.
		advancedOptionsLayoutState = null;
		
		Spinner spinner = (Spinner)findViewById(R.id.fcscspinner);
		final EditText eveet = (EditText)findViewById(R.id.fceventnameet);		
		String [] namesa = Scoring.getScoringTypeNames(offeredMovement.playingUnit);
		
		if (offeredMovement.playingUnit == PlayingUnitType.TEAMTYPE)
			namesa = Scoring.getTeamScoringTypeNamesForTeamSize(offeredMovement.higherOrderTeamsParameter);
		
		ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1, namesa, ClearSpinnerAdapter.Mode.SPINNERMODE);
		spinner.setAdapter(adapter);
		
		((CheckBox)findViewById(R.id.fcneubergcb)).setChecked(createGameLayoutState.boolNeubergCorrect);		

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3)
			{
				scaleTextView((TextView)arg1);
		
				if (offeredMovement.playingUnit == PlayingUnitType.TEAMTYPE)
				{
					int natpos = 0;
					
					// Maps the spinner position, which counts only team scoring types compatible
					// with the team size, back to the TeamsScoringType ordinal. With compatible
					// ordinals 0, 1 and 3, position 2 selects ordinal 3.
					for (int i = 0; i < TeamsScoringType.values().length; i++)
					{
						if (TeamsScoringType.values()[i].isCompatibleWithTeamSize(offeredMovement.higherOrderTeamsParameter))
						{
							if (natpos == pos)
							{
								offeredScoringTypeOrdinal = i;
								
								// When useSets holds "b", the victory point scale parameter is
								// left unchanged.
								if (duplicateState != null && duplicateState.useSets != null && "b".equals(duplicateState.useSets.ubsVal.trim()))
									break;
								
								// Ordinal 1 gets the default victory point scale if the movement
								// allows it; every other choice clears it to -1.
								if (i == 1 && offeredMovement.isCompatibleWithVictoryPoints())
									offeredMovement.victoryPointScaleParameter = VictoryPointScale.DEFAULTEBUSCALE.ordinal();
								else
									offeredMovement.victoryPointScaleParameter = -1;
								
								break;
							}
							
							natpos++;
						}
					}
				}
				else
				{
					offeredScoringTypeOrdinal = pos;
					
					if (duplicateState == null || duplicateState.useSets == null || ! "b".equals(duplicateState.useSets.ubsVal.trim()))
					{
						// For non-team units, position 0 gets the default victory point scale when
						// compatible; otherwise -1.
						if (pos == 0 && offeredMovement.isCompatibleWithVictoryPoints())
							offeredMovement.victoryPointScaleParameter = VictoryPointScale.DEFAULTEBUSCALE.ordinal();
						else
							offeredMovement.victoryPointScaleParameter = -1;
					}
				}
				
				updateFinalCreateLayout();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		// The tournament's event name is only prefilled when it was queried less than 7200 seconds
		// (two hours) ago and is not "NN".
		if (tournament != null && tournament.ageSecsAtLastQuery != -1 && tournament.ageSecsAtLastQuery < 7200 && ! tournament.eventName.equals("NN"))
			offeredEventName = new String(tournament.eventName);
			
		// This explicit call draws the initial state even if the spinner's first selection
		// callback has not fired yet.
		updateFinalCreateLayout();
	}
	
	public void fcattobutclicked(View w)
	{
		if (w.getId() == R.id.fcattoplayersbut)
			offeredAttachment = Attachment.ATTACHEDTOPLAYERS;
		else if (w.getId() == R.id.fcattotabbut)
			offeredAttachment = Attachment.ATTACHEDTOTABLE;
		
		updateFinalCreateLayout();
	}

	public void fclockclicked(View w)
	{
		offeredLock = ! offeredLock;
		updateFinalCreateLayout();
	}

	public String databaseEventNames[] = null;
	public void fceventnamewedgeclicked(View w)
	{
		final EditText eveet = (EditText)findViewById(R.id.fceventnameet);
		
		ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1, databaseEventNames,  ClearSpinnerAdapter.Mode.LISTMODE);

		AlertDialog mad = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	eveet.setText(databaseEventNames[which]);
		    	offeredEventName = new String(databaseEventNames[which]);
		    }
		}).setTitle(R.string.Selectevname).create();
		
		mad.show();
	}

	public void updateFinalCreateLayout()
	{
		switch (offeredAttachment)
		{
			case ATTACHEDTOTABLE:
			{
				findViewById(R.id.fcattoplayersbut).setSelected(false);
				findViewById(R.id.fcattotabbut).setSelected(true);
				break;
			}

			case ATTACHEDTOPLAYERS:
			{
				findViewById(R.id.fcattoplayersbut).setSelected(true);
				findViewById(R.id.fcattotabbut).setSelected(false);
				break;
			}
		}
		
		Spinner spinner = (Spinner)findViewById(R.id.fcscspinner);
		CheckBox cb = (CheckBox)findViewById(R.id.fcneubergcb);
		RelativeLayout rellay = (RelativeLayout)findViewById(R.id.fcneubergrellay);
		
		if (offeredMovement.playingUnit == PlayingUnitType.TEAMTYPE)
		{		
			// Inverse of the mapping in onItemSelected: turns the stored ordinal back into a
			// position among compatible types. If the ordinal is not compatible, the selection is
			// left as it was.
			int trpos = 0;
			
			for (int i = 0; i < TeamsScoringType.values().length; i++)
			{
				if (TeamsScoringType.values()[i].isCompatibleWithTeamSize(offeredMovement.higherOrderTeamsParameter))
				{
					if (i == offeredScoringTypeOrdinal)
					{
						spinner.setSelection(trpos);
						break;
					}
					
					trpos++;
				}
			}
		}
		else
		{
			spinner.setSelection(offeredScoringTypeOrdinal);
		}

		// The Neuberg option is shown only for pair or individual units when the scoring type
		// ordinal is 0.
		rellay.setVisibility(((offeredMovement.playingUnit == PlayingUnitType.PAIRTYPE || offeredMovement.playingUnit == PlayingUnitType.INDIVIDUALTYPE) && offeredScoringTypeOrdinal == 0) ? View.VISIBLE : View.GONE);		
		((ImageButton)findViewById(R.id.fceventnamewedge)).setVisibility((databaseEventNames != null && databaseEventNames.length > 0 && (databaseEventNames.length != 1 || ! databaseEventNames[0].equals(""))) ? View.VISIBLE : View.GONE);       
		cb.setChecked(createGameLayoutState.boolNeubergCorrect);

		// Each call adds another watcher to the same field, because updateFinalCreateLayout runs
		// on every option change. The stored name is trimmed, while the comparison uses the
		// untrimmed text.
		TextWatcher watcher = new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable ed)
			{
				if (! ed.toString().equals(offeredEventName))
				offeredEventName = new String(ed.toString().trim());
				
			}
	
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		};

		EditText eveet = (EditText)findViewById(R.id.fceventnameet);
		// setText fires the watchers already attached, which copy the text back into
		// offeredEventName.
		eveet.setText(offeredEventName);
		eveet.addTextChangedListener(watcher);
		
		ImageButton lockbut = (ImageButton)findViewById(R.id.fclockbut);
		TextView dlt = (TextView)findViewById(R.id.fclocktv);
		
		if (offeredLock)
		{
			lockbut.setImageDrawable(getResources().getDrawable(R.drawable.lock_close_iconshock_adapted));
			lockbut.setBackgroundColor(getResources().getColor(R.color.gold));
			dlt.setVisibility(View.VISIBLE);
		}
		else
		{
			lockbut.setImageDrawable(getResources().getDrawable(R.drawable.lock_open_iconshock));
			lockbut.setBackgroundColor(Color.TRANSPARENT);
			dlt.setVisibility(View.GONE);
		}
	}
	
	public AdvancedOptionsLayoutState advancedOptionsLayoutState = null;

	public DuplicateState duplicateState = null;
	
	public void fcreqpinclicked(View w)
	{
		boolean checked = ((CheckBox)findViewById(R.id.fcreqpincb)).isChecked();
		
		if (checked)
		{
		    ((SeekBar)findViewById(R.id.fcpinlengthsb)).setEnabled(true);
		    ((Button)findViewById(R.id.fcpinnumbut)).setEnabled(true);
			((Button)findViewById(R.id.fcpinwordbut)).setEnabled(true);
			((Button)findViewById(R.id.fcpinmixedbut)).setEnabled(true);
			((Button)findViewById(R.id.fcpinnumbut)).setSelected(true);		
			((Button)findViewById(R.id.fcpinwordbut)).setSelected(false);		
			((Button)findViewById(R.id.fcpinmixedbut)).setSelected(false);
			((TextView)findViewById(R.id.fctentv)).setTextColor(0xffffffff);
			((TextView)findViewById(R.id.fclengthtv)).setTextColor(0xffffffff);
			((TextView)findViewById(R.id.fcthreetv)).setTextColor(0xffffffff);
			((LinearLayout)findViewById(R.id.fcatpinlayout)).setVisibility(View.VISIBLE);
			// Enabling a PIN always resets the type to numeric, matching the button selected
			// above. Disabling it sets the type to null.
			createGameLayoutState.pinType = PinType.NUMERIC;
		}
		else
		{
			((SeekBar)findViewById(R.id.fcpinlengthsb)).setEnabled(false);
			((Button)findViewById(R.id.fcpinnumbut)).setEnabled(false);
			((Button)findViewById(R.id.fcpinwordbut)).setEnabled(false);
			((Button)findViewById(R.id.fcpinmixedbut)).setEnabled(false);
			((TextView)findViewById(R.id.fctentv)).setTextColor(0xffa0a0a0);
			((TextView)findViewById(R.id.fclengthtv)).setTextColor(0xffa0a0a0);
			((TextView)findViewById(R.id.fcthreetv)).setTextColor(0xffa0a0a0);
			((LinearLayout)findViewById(R.id.fcatpinlayout)).setVisibility(View.GONE);
			createGameLayoutState.pinType = null;
		}
	}

	public void fcpinbutclicked(View w)
	{
		((Button)findViewById(R.id.fcpinnumbut)).setSelected(w.getId() == R.id.fcpinnumbut);
		((Button)findViewById(R.id.fcpinwordbut)).setSelected(w.getId() == R.id.fcpinwordbut);
		((Button)findViewById(R.id.fcpinmixedbut)).setSelected(w.getId() == R.id.fcpinmixedbut);

		if (w.getId() == R.id.fcpinnumbut)
		{
			createGameLayoutState.pinType = PinType.NUMERIC;
			// Letter case only matters for PINs with letters, so its row is hidden for numeric
			// PINs.
			findViewById(R.id.oppincaserellay).setVisibility(View.GONE);
		}
		else
		{
			if (w.getId() == R.id.fcpinwordbut)
				createGameLayoutState.pinType = PinType.ALPHABETIC;
			
			if (w.getId() == R.id.fcpinmixedbut)
				createGameLayoutState.pinType = PinType.ALPHANUMERIC;
			
			findViewById(R.id.oppincaserellay).setVisibility(View.VISIBLE);
		}
	}
	
	public void fcpincaseclicked(View w)
	{
		// Cycles to the next LetterCase in declaration order and wraps after the last one. pinCase
		// must not be null here.
		createGameLayoutState.pinCase = LetterCase.values()[(createGameLayoutState.pinCase.ordinal() + 1) % LetterCase.values().length];

		int resid;
		
		switch (createGameLayoutState.pinCase)
		{
			case UPPERCASE:
			{
				resid = R.string.Uppercase;
				break;
			}
			case LOWERCASE:
			{
				resid = R.string.Lowercase;
				break;
			}
			default:
			{
				resid = R.string.Mixedcase;
				break;
			}
		}
		
		((TextView)findViewById(R.id.oppincaseextv)).setText(resid);
	}
	
	public void aocreateclicked(View w)
	{
		// Identity check: when the advanced-options state still edits the offered movement itself,
		// no game exists on the server yet, so the dialog is closed and the normal create path
		// runs instead of submitting an altered movement.
		if (advancedOptionsLayoutState.session == offeredMovement)
		{
			onBackPressed();		
			fccreateclicked(w);
		}
		else
		{
			// Snapshot taken before updateSessionParameters so the session can be restored from it
			// if the submit throws.
			AdvancedOptionsLayoutState oldas = new AdvancedOptionsLayoutState(advancedOptionsLayoutState.session);
			boolean namesChanged = advancedOptionsLayoutState.isNamesChanged();
			boolean captionsChanged = advancedOptionsLayoutState.isCaptionsChanged();
			
			// Parameters are written into the session before the submit, because
			// submitAlteredMovementForGameCode sends that session.
			advancedOptionsLayoutState.updateSessionParameters();
			
			try
			{
				String reply = BrianWeb.submitAlteredMovementForGameCode(activity.brianGameCode, advancedOptionsLayoutState.session, namesChanged, captionsChanged, false);
				
				if (reply.startsWith("newrev"))
				{
					// Only the first line of the reply is parsed, as "newrev <revision>
					// [<namesRevision>]"; for example "newrev 12 4" gives revision 12 and names
					// revision 4. A non-numeric token throws and is handled by the catch below.
					String ln = reply.split("\n")[0];
					String[] ts = ln.split(" ");
					
					advancedOptionsLayoutState.session.revision = Integer.valueOf(ts[1]);
					
					if (ts.length > 2)
						advancedOptionsLayoutState.session.tournament.namesRevision = Integer.valueOf(ts[2]);
				}

				// Tested on the snapshot, whose change flags were read before
				// updateSessionParameters ran.
				if (oldas.isNamesChanged())
					lastNamesSyncTime = new Date();
			}
			catch (Exception exc)
			{
				// Restores the session to the values captured before the failed submit.
				oldas.updateSessionParameters();
			
				if (vibrator != null)
					vibrator.vibrate(300);
				exc.printStackTrace();			
				showErrorResId(R.string.Checkweberr);
				return;
			}

			boolWarned = true;
			onBackPressed();
			showMessage(R.string.Success, R.string.Parsvd);
		}
	}
}
