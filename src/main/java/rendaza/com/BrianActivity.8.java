package rendaza.com;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.Widgets.WidgetFactory;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener,BrianLayout.Delegate
{
	public Dialog dialogReference;

	public EditText namesEditTexts[];
	public TextView namesTextViews[];
	public Button namesDeleteButtons[];

	public String localNamesList[][];
	public String localEventsList[][];

	public int currentRound,storednsew[];

	public boolean boolEditingNamesNotEvents;

	public ModeState modeState;

	public DuplicateState duplicateState;

	public Stack<Integer> layoutStack;

	public Tournament tournament;

	static int idCounter=0x06000000;

	public void notesbutclicked(View v,final HandInfo _h)
	{
		final AlphaSpinnerDialog notesAlphaSpinner=new AlphaSpinnerDialog(BrianActivity.this);
		notesAlphaSpinner.boolMatchAtEnd=true;
		notesAlphaSpinner.setInputType(InputType.TYPE_CLASS_TEXT);
		int pl[]=new int[]{R.string.Bidding,R.string.Playienotthebidding,R.string.Lead,R.string.Lucky,R.string.Unlucky,R.string.Interestinghand};
		String pls[]=new String[pl.length];
		for(int cnt=0;cnt<pl.length;cnt++) pls[cnt]=getString(pl[cnt]);
		notesAlphaSpinner.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_CLASS_TEXT);
		notesAlphaSpinner.setItems(pls);
		notesAlphaSpinner.setSpinnerListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The spinner text may be a prefix the user typed plus an auto-completed tail that
				// is left selected. Lengths are read before any setText, because setText resets
				// the selection.
				String itemString=arg0.getItemAtPosition(arg2).toString();
				int oldStart=notesAlphaSpinner.editText.getText().length();
				int oldOriginalFirstLength=notesAlphaSpinner.getFirstVisibleItem().length();
				int oldFirstLength=notesAlphaSpinner.editText.getSelectionEnd()-notesAlphaSpinner.editText.getSelectionStart();
				// A caret at the very end means nothing is auto-selected, so the chosen item is
				// appended as a new word.
				if(notesAlphaSpinner.editText.getSelectionStart()==oldStart) notesAlphaSpinner.editText.setText(notesAlphaSpinner.editText.getText().toString()+itemString+" ");
				else
				{
					String oldString=notesAlphaSpinner.editText.getText().toString();
					// The typed prefix is the first visible item's length minus the selected tail.
					// For example, with text "Bidding Lu|cky" where "cky" is selected, the prefix
					// is "Lu". If it matches the start of the chosen item, only that prefix is
					// replaced.
					if(oldString.substring(oldStart-oldOriginalFirstLength,oldStart-oldFirstLength).equals(itemString.substring(0, oldOriginalFirstLength-oldFirstLength)))
					{
						notesAlphaSpinner.editText.setText(notesAlphaSpinner.editText.getText().toString().substring(0,oldStart-oldOriginalFirstLength)+itemString+" ");				
					}
					else
					{
						// If the prefix does not match the chosen item, the whole note is replaced
						// by the item.
						notesAlphaSpinner.editText.setText(itemString+" ");
					}
				}
				int newLength=notesAlphaSpinner.editText.getText().length();
				// The caret is moved to the end so the next pick appends after the trailing space.
				notesAlphaSpinner.editText.setSelection(newLength, newLength);
				
			}
		});
		notesAlphaSpinner.setOkButListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The note is written back only on OK. Dismissing the dialog any other way leaves
				// _h.note as it was.
				if(_h!=null) _h.note = notesAlphaSpinner.editText.getText().toString();
				notesAlphaSpinner.dismiss();

			}
		});
		notesAlphaSpinner.setTitle(getString(R.string.Boardnotes));
		notesAlphaSpinner.boolBlankAllowed=true;
		
		if(_h!=null)
		{
			if(_h.note!=null)
			{
				notesAlphaSpinner.editText.setText(_h.note);
				notesAlphaSpinner.editText.setSelection(_h.note.length(),_h.note.length());
			}
		}
		
		notesAlphaSpinner.show();
		dialogReference=notesAlphaSpinner;
		
	}

	public void layoutNonDuplicateNamesScreen()
	{
		switch(modeState.mode)
		{
			case RUBBERMODE: setContentView(R.layout.rubeditnames); break;

			case CHICAGOMODE: setContentView(R.layout.chiceditnames); break;

			case SCORESHEETMODE: setContentView(R.layout.sceditnames); break;

			default: break;
		}

		Button tb=(Button)findViewById(R.id.nebut);
		tb.setText(getString(boolEditingNamesNotEvents?R.string.Events:R.string.Names));
		
		EditText ed=(EditText)findViewById(R.id.addet);
		ed.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				addnamebutclicked(v);
				return false;
			}
		});
		ed.setHint(boolEditingNamesNotEvents?R.string.Newplayer:R.string.Newevent);

		LinearLayout lin=(LinearLayout)findViewById(R.id.svlinlay);
		lin.removeAllViews();

		//Construct names Layout dynamically instead of using separate xml layout
		LinearLayout.LayoutParams linparFF=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

		// Only row 0 of the two-dimensional list is shown and edited here. The arrays below are
		// index-aligned with it, so entry cnt of each array belongs to name cnt.
		final String namesList[][]=boolEditingNamesNotEvents?localNamesList:localEventsList;
		namesTextViews=new TextView[namesList[0].length];
		namesEditTexts=new EditText[namesList[0].length];
		namesDeleteButtons=new Button[namesList[0].length];

		View sep=WidgetFactory.newDivider(this);
		lin.addView(sep);
		for(int cnt=0;cnt<namesList[0].length;cnt++)
		{
			RelativeLayout rl=new RelativeLayout(this);

			Button but=WidgetFactory.newXButton(this);
			but.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
			but.setTypeface(Typeface.DEFAULT_BOLD);
			{
				final String _localNamesList[][] =namesList;
				but.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View _v) {

						View L=_v;
						// The new row is one shorter and drops the entry whose delete button was
						// clicked. Buttons are matched by identity, not by text, so duplicate
						// names delete only one entry.
						String temp[]=new String[_localNamesList[0].length-1];
						int ctr=0;


						for(int cnt=0;cnt<_localNamesList[0].length;cnt++)
						{
							if(namesDeleteButtons[cnt]!=L)
							{
								temp[ctr]=_localNamesList[0][cnt];
								ctr++;
							}
							namesTextViews[cnt].setVisibility(View.VISIBLE);
							namesEditTexts[cnt].setVisibility(View.GONE);
						}
						// Row 0 is replaced rather than resized, and then the screen is rebuilt.
						// Views from the old layout are not reused.
						_localNamesList[0]=temp;
						BrianPreferences.write();

						layoutNonDuplicateNamesScreen();

					}
				});
			}
			// idCounter is static and only grows, so every button gets an id not used by earlier
			// rows or rebuilds. The RelativeLayout rules below read idCounter-1 to mean this row's
			// button, so no id may be taken between here and those rules.
			but.setId(idCounter++);
			RelativeLayout.LayoutParams parButRight=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			parButRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			parButRight.topMargin=BrianActivity.scaledPixels(5);
			BrianActivity.scaleTextView(but);
			rl.addView(but,parButRight);

			TextView tv=new TextView(this);
			tv.setText(namesList[0][cnt]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setGravity(Gravity.TOP);
			{
				final String _localNamesList[][] =namesList;
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0)
					{
						for(int cnt=0;cnt<_localNamesList[0].length;cnt++)
						{
							// Only one row is in edit mode at a time. The clicked row swaps its
							// text view for its edit box, and every other row is switched back to
							// display.
							if(namesTextViews[cnt]==arg0)
							{
								namesEditTexts[cnt].setVisibility(View.VISIBLE);
								namesTextViews[cnt].setVisibility(View.GONE);
								namesEditTexts[cnt].requestFocus();
								InputMethodManager _imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							    _imm.showSoftInput(namesEditTexts[cnt], 0);
							}
							else
							{
								namesTextViews[cnt].setVisibility(View.VISIBLE);
								namesEditTexts[cnt].setVisibility(View.GONE);
							}
						}

					}
				});
			}
			BrianActivity.scaleTextView(tv);
			RelativeLayout.LayoutParams parTextFill=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			parTextFill.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parTextFill.addRule(RelativeLayout.LEFT_OF,idCounter-1);
			parTextFill.addRule(RelativeLayout.ALIGN_TOP,idCounter-1);
			parTextFill.addRule(RelativeLayout.ALIGN_BOTTOM,idCounter-1);
			rl.addView(tv,parTextFill);

			EditText eddit=new EditText(this);
			eddit.setText(namesList[0][cnt]);
			eddit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
			eddit.setTypeface(Typeface.DEFAULT_BOLD);
			eddit.setSingleLine();
			{
				final String _localNamesList[][] =namesList;
				eddit.setOnEditorActionListener(new OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event)
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

						// Typed text is trimmed. Empty text, or text equal to the old value,
						// leaves the list unchanged.
						String typedString=v.getText().toString().trim();
						String existingString=null;
						int existingPosition=0;

						//find the edited entry, then re-insert the new text in sorted order
						for(int cnt=0;cnt<_localNamesList[0].length;cnt++)
							if(namesEditTexts[cnt]==v)
							{
								existingString=namesTextViews[cnt].getText().toString().trim();
								existingPosition=cnt;
							}
						if(!typedString.equals("")&&!typedString.equals(existingString))
						{
							// This is a single insertion pass that removes the edited entry and
							// re-inserts the new text in compareTo order, which is case-sensitive.
							// It relies on the list already being sorted. put walks the output,
							// get walks the input and skips existingPosition, and typedString
							// carries whichever value is still waiting to be placed.
							int put=0,get=0;
							// The list keeps its length because one entry leaves and one enters.
							// The loop fills all but the last slot, and the value still carried is
							// stored last. For example, editing "Bob" in [Ann, Bob, Cy, Dee] to
							// "Eve" gives [Ann, Cy, Dee, Eve]. Editing "Cy" to "Abe" gives [Abe,
							// Ann, Bob, Dee].
							for(;put<_localNamesList[0].length-1;put++)//i.e. last one will be ignored
							{
								if(get==existingPosition) get++;
								if(typedString.compareTo(_localNamesList[0][get])>0)
								{
									// When put equals get, the value is already in place and is
									// not copied.
									if(put!=get)_localNamesList[0][put]=_localNamesList[0][get];
								}
								else
								{
									String displaced=_localNamesList[0][get];
									_localNamesList[0][put]=typedString;
									typedString=displaced;
								}

								namesTextViews[put].setText(_localNamesList[0][put]);
								namesEditTexts[put].setText(_localNamesList[0][put]);
								get++;
							}
							_localNamesList[0][_localNamesList[0].length-1]=typedString;
							namesTextViews[_localNamesList[0].length-1].setText(typedString);
							namesEditTexts[_localNamesList[0].length-1].setText(typedString);
						}

						for(int cnt=0;cnt<_localNamesList[0].length;cnt++)
						{
							namesTextViews[cnt].setVisibility(View.VISIBLE);
							namesEditTexts[cnt].setVisibility(View.GONE);
						}
						return false;
					}
				} );
			}
			eddit.setVisibility(View.GONE);

			BrianActivity.scaleTextView(eddit);
			RelativeLayout.LayoutParams parEditFill=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			parEditFill.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parEditFill.addRule(RelativeLayout.LEFT_OF,idCounter-1);
			parEditFill.addRule(RelativeLayout.ALIGN_TOP,idCounter-1);
			parEditFill.addRule(RelativeLayout.ALIGN_BOTTOM,idCounter-1);
			rl.addView(eddit,parEditFill);

			lin.addView(rl,linparFF);
			sep = WidgetFactory.newDivider(this);
			lin.addView(sep);

			namesDeleteButtons[cnt]=but;
			namesEditTexts[cnt]=eddit;
			namesTextViews[cnt]=tv;
		}
	}

	public void netogglehandler(View _vv)
	{
		boolEditingNamesNotEvents=!boolEditingNamesNotEvents;
		layoutNonDuplicateNamesScreen();
	}

	public void addnamebutclicked(View _v)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_v.getWindowToken(), 0);

		EditText ed=(EditText)findViewById(R.id.addet);
		String s=ed.getText().toString().trim();
		if(s.equals(""))
		{
			showMessage(R.string.Warning, R.string.Plentanm);
		}
		else
		{
			String localListToChange[][]=boolEditingNamesNotEvents?localNamesList:localEventsList;
			// This is a sorted insert into a row one longer. s is set to null once it is placed,
			// so it is inserted only once. If s sorts after every entry, it goes in the final
			// slot. Ordering uses String.compareTo, so it is case-sensitive.
			String temp[]=new String[localListToChange[0].length+1];
			int ctr=0;
			for(int cnt=0;cnt<localListToChange[0].length;cnt++)
			{
				if(s!=null)
				{
					if(s.compareTo(localListToChange[0][cnt])<0)
					{
						temp[ctr]=s;
						s=null;
						ctr++;
					}
				}
				temp[ctr]=localListToChange[0][cnt];
				ctr++;
			}
			if(s!=null) temp[localListToChange[0].length]=s;
			localListToChange[0]=temp;
			layoutNonDuplicateNamesScreen();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The top of layoutStack is taken as the visible screen. Returning false here shows no
		// menu.
		int layoutId=layoutStack.lastElement();
		if(isMenuDisabledLayout(layoutId)) return false;
		// The end-of-round screen offers a menu only once storednsew is set.
		if(layoutId==R.layout.endofround&&storednsew==null) return false;

		if(layoutId==R.layout.appsplash||
				layoutId==R.layout.globalsettings)
		{
			menu.clear();
			getMenuInflater().inflate(R.menu.menusplash, menu);

			//disable about and whatever screen is visible
			String titleString=null;
			if(layoutId==R.layout.globalsettings) titleString=getString(R.string.Globalsettings);
			else if(layoutId==R.layout.about) titleString=getString(R.string.About);

			if(titleString!=null)
				for(int cnt=0;cnt<menu.size();cnt++)
					if(menu.getItem(cnt).getTitle().equals(titleString))
					{
						menu.getItem(cnt).setEnabled(false);
					};

			return true;
		}
		else if(layoutId==R.layout.ident)
		{
			menu.clear();
			getMenuInflater().inflate(R.menu.menuident, menu);
			return true;
		}
		else if(layoutId==R.layout.initialconfig)
		{
			menu.clear();
			getMenuInflater().inflate(R.menu.menuic, menu);
			// Item 1 of menuic is enabled only while the game code field holds non-blank text.
			// This depends on item order in that menu resource.
			menu.getItem(1).setEnabled(!((EditText)findViewById(R.id.brianGameCodeInput)).getText().toString().trim().equals(""));
			return true;
		}
		else
		{

			// Mode-specific menus need a mode, and duplicate mode also needs a tournament. Without
			// them, no menu is shown.
			if(modeState==null||modeState.mode==null||(modeState.mode== MajorMode.DUPLICATEMODE&&tournament==null)) return false;


			if(modeState.mode==MajorMode.RUBBERMODE)
			{
				menu.clear();
				getMenuInflater().inflate(R.menu.menurubber, menu);

				{
					String titleString=null;
					if(layoutId==R.layout.rubeditnames) titleString=getString(R.string.Editnames);
					else if(layoutId==R.layout.about) titleString=getString(R.string.About);
					// The entry for the screen already visible is disabled. The loop stops at the
					// first item whose title matches.
					if(titleString!=null)
					{
						for(int cnt=0;cnt<menu.size();cnt++)
							if(menu.getItem(cnt).getTitle().equals(titleString))
							{
								menu.getItem(cnt).setEnabled(false);
								return true;
							}

						return true;
					}

					return true;
				}
			}
			else if(modeState.mode==MajorMode.CHICAGOMODE)
			{
				menu.clear();
				getMenuInflater().inflate(R.menu.menuchicago, menu);
				{
					String titleString=null;
					if(layoutId==R.layout.chicagototals) titleString=getString(R.string.Totals);
					else if(layoutId==R.layout.chiceditnames) titleString=getString(R.string.Editnames);
					else if(layoutId==R.layout.about) titleString=getString(R.string.About);
					if(titleString!=null)
					{
						for(int cnt=0;cnt<menu.size();cnt++)
							if(menu.getItem(cnt).getTitle().equals(titleString))
							{
								menu.getItem(cnt).setEnabled(false);
								return true;
							}

						return true;
					}
					return true;
				}
			}
			else if(modeState.mode==MajorMode.SCORESHEETMODE)
			{
				menu.clear();
				getMenuInflater().inflate(R.menu.menuchicago, menu);
				{
					String titleString=null;
					if(layoutId==R.layout.sceditnames) titleString=getString(R.string.Editnames);
					else if(layoutId==R.layout.about) titleString=getString(R.string.About);
					if(titleString!=null)
					{

						for(int cnt=0;cnt<menu.size();cnt++)
							if(menu.getItem(cnt).getTitle().equals(titleString))
							{
								menu.getItem(cnt).setEnabled(false);
								return true;
							}

						return true;
					}
					return true;
				}
			}
			else
			{
				menu.clear();
				getMenuInflater().inflate(R.menu.menus, menu);

				// In director mode, the Director and Settings items are relabelled in place by
				// title, so the titles must match the string resources exactly.
				if(duplicateState.boolDirectorMode)
				{
					for(int cnt=0;cnt<menu.size();cnt++)
					{
						if(menu.getItem(cnt).getTitle().equals(getString(R.string.Director)))
						{
							menu.getItem(cnt).setTitle(getString(R.string.Logout));
						}
						if(menu.getItem(cnt).getTitle().equals(getResources().getText(R.string.Settings).toString()))
						{
							menu.getItem(cnt).setTitle(getString(R.string.About));
							menu.getItem(cnt).setIcon(getResources().getDrawable(R.drawable.ic_menu_info_details));
						}
					}
				}
				else
				{
					if(tournament!=null&&tournament.session!=null)
					{
						// Outside director mode, items 0 and 1 are assumed to be rankings and
						// results. They follow the session's visibility flags, so menu order
						// matters.
						menu.getItem(0).setEnabled(tournament.session.boolRankingsVisibleToPlayers);
						menu.getItem(1).setEnabled(tournament.session.boolResultsVisibleToPlayers);
					}
				}

				{
					String titleString=null;
					if(layoutId==R.layout.results) titleString=getString(R.string.Results);
					else if(layoutId==R.layout.rankings) titleString=getString(R.string.Currentrankings);
					else if(layoutId==R.layout.movement) titleString=getString(R.string.Movement);
					else if(layoutId==R.layout.about) titleString=getString(R.string.About);
					if(titleString!=null)
					{

						for(int cnt=0;cnt<menu.size();cnt++)
							if(menu.getItem(cnt).getTitle().equals(titleString))
							{
								menu.getItem(cnt).setEnabled(false);
								return true;
							}

						return true;
					}
					return true;
				}
			}
		}
	}

	public void clickgameoverbg(View _v) {
		
		if(isAccountGroup("wmid"))
		{
			reviewendofroundscores();
		}		
	}

	public void enterwaitfordraworgameover()
	{
		setContentView(R.layout.gameover);
		if(isAccountGroup("wmid"))
		{
			// Each view is null-checked because the gameover layout may not contain these ids.
			if(findViewById(R.id.goreviewbut)!=null) findViewById(R.id.goreviewbut).setVisibility(View.INVISIBLE);
			if(findViewById(R.id.gotsctcnt)!=null) findViewById(R.id.gotsctcnt).setVisibility(View.VISIBLE);
		}
		
		// The wait-for-draw state shows a refresh button instead of rankings. It applies only when
		// swissBarrier is not -1 and currentRound is below numberOfRounds-2. For example, with 7
		// rounds, it applies to currentRound values up to 4.
		if(tournament.session.swissBarrier!=-1&&currentRound<tournament.session.numberOfRounds-2)
		{
			TextView tv=(TextView)findViewById(R.id.gotv);
			tv.setText(R.string.Waitfordraw);

			Button b=(Button)findViewById(R.id.goranbut);
			b.setVisibility(View.GONE);

			b=(Button)findViewById(R.id.gorefbut);
			b.setVisibility(View.VISIBLE);



		}
		else
		{
			TextView tv=(TextView)findViewById(R.id.gotv);
			tv.setText(R.string.gameover);

			Button b=(Button)findViewById(R.id.gorefbut);
			b.setVisibility(View.GONE);

			b=(Button)findViewById(R.id.goranbut);
			b.setVisibility(View.VISIBLE);

			// Rankings stay hidden unless players may see them either during the session or at the
			// end. INVISIBLE keeps the button's space in the layout.
			if(!tournament.session.boolRankingsVisibleToPlayers&&!tournament.session.boolRankingsVisibleToPlayersAtEnd) findViewById(R.id.goranbut).setVisibility(View.INVISIBLE);
		}
	}

	public void prepareRound() throws Exception
	{
		// The no-argument form passes false to the overload.
		prepareRound(false);
	}
}
