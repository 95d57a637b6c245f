/*
 * Shows the plays of one board as tappable rows, lets the user split them into coloured groups,
 * and saves the result to the server. Edits go to a copy of the session's split info held in
 * state.splitInfo, and the session's own copy changes only when the server accepts a save.
 * initialize must run first: it builds that copy, finds the views, wires the listeners and draws
 * the first board. Every change to the board or the tags goes through refreshViews, which rebuilds
 * all rows from state.
 */
package rendaza.com.Layouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetro.bridgecore.Exceptions.GameSupersededException;

import rendaza.com.Async.BrianWebAction;
import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.SessionSplitInfo;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import rendaza.com.Widgets.PlayInfoLayout;

import java.util.ArrayList;

public class SplitBoardLayout extends BrianLayout
{
	private ScrollView sbsv;
	private LinearLayout sbvlinlay;
	private Spinner sbbdspinner;
	private TextView sbbdtv;
	private Button sbbdplbut;
	private Button sbbdmibut;
	private Button sbsavebut;
	private Button sbbackbut;
	@SuppressWarnings("unused")
	private TextView sbunchtv;
	private ArrayList<PlayInfoLayout> playInfoViews = new ArrayList<PlayInfoLayout>();
	
	public SplitBoardLayout(Context context)
	{
		super(context);
	}

	public <A extends Context & Delegate> SplitBoardLayout(A _context, int _layoutId) 
	{
		super(_context, _layoutId);
	}

	public SplitBoardLayout(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);
	}
	
	public SplitBoardLayout(Context _context, AttributeSet attrs, int defStyle)
	{
		super(_context, attrs, defStyle);
	}

	public class State
	{
		public SessionSplitInfo splitInfo = new SessionSplitInfo();
		public int selectedBoardIndex = 0;
	}
	public State state = new State();

	/**
	 * Copying the session's split info here means taps only change the copy. Comparing the copy
	 * with the session's split info later tells whether there are unsaved changes.
	 */
	public void initialize()
	{
		state.splitInfo = new SessionSplitInfo(delegate.getSession().sessionSplitInfo);
		
		sbsv = findScrollView(R.id.sbsv);
		sbvlinlay = findLinearLayout(R.id.sbvlinlay);
		
		sbbdspinner = findSpinner(R.id.sbbdspinner);
		sbbdtv = findTextView(R.id.sbbdtv);
		sbbdplbut = findButton(R.id.sbbdplbut);
		sbbdmibut = findButton(R.id.sbbdmibut);
		sbsavebut = findButton(R.id.sbsavebut);
		sbbackbut = findButton(R.id.sbbackbut);
		sbunchtv = findTextView(R.id.sbunchtv);
		
		// The spinner lists the tournament's board names, so a spinner position is not a board
		// index until boardOffset is added to it.
		ClearSpinnerAdapter adapter = new ClearSpinnerAdapter<String>(context, -1, -1, delegate.getTournament().getBoardNames(), ClearSpinnerAdapter.Mode.SPINNERMODE);
		
		sbbdspinner.setAdapter(adapter);
		
		sbbdtv.setText(context.getString(R.string.Board)+":");
		
		sbbdspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				BrianActivity.scaleTextView((TextView)view);
				// For example, with boardOffset 8, spinner position 2 selects board index 10, the
				// index that state.selectedBoardIndex and the session calls use.
				boardSpinnerSelectHandler(position + delegate.getTournament().session.boardOffset);
			}
			
			public void onNothingSelected(AdapterView<?> parent)
			{	
			}
		});
		
		View.OnClickListener o = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boardStepperTapHandler(v);
			}
		};
		
		sbbdplbut.setOnClickListener(o);
		sbbdmibut.setOnClickListener(o);
		
		sbsavebut.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				saveTapHandler();
			}
		});
		
		sbbackbut.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				backTapHandler();
			}
		});
		
		refreshViews();
	}
	
	private void boardSpinnerSelectHandler(int i)
	{
		// The redraw happens only when the board changes. refreshViews moves the spinner itself,
		// so this check stops a redraw from starting another one.
		if (state.selectedBoardIndex != i)
		{
			state.selectedBoardIndex = i;
			refreshViews();
		}
	}
	
	/**
	 * This handler only moves the spinner. The spinner's selection listener then updates state and
	 * redraws.
	 */
	private void boardStepperTapHandler(View view)
	{
		int i = sbbdspinner.getSelectedItemPosition();
		int setting;
		
		int maxSetting = sbbdspinner.getCount()-1;
		
		int id = view.getId();

		if (id == R.id.sbbdmibut)
		{
			// Stepping wraps around. Minus on the first board goes to the last one, and plus on
			// the last goes back to position 0.
			if (i != 0)
				setting = i - 1;
			else
				setting = maxSetting;
			
			sbbdspinner.setSelection(setting);
		}
		else if (id == R.id.sbbdplbut)
		{
			if (i == maxSetting)
				setting = 0;
			else
				setting = i + 1;
			
			sbbdspinner.setSelection(setting);
		}
	}
	
	private void refreshViews()
	{
		// The offset index is converted back to a raw spinner position before comparing, so the
		// spinner only moves when the board really differs.
		int spinnerPosition = state.selectedBoardIndex - delegate.getTournament().session.boardOffset;
		if (spinnerPosition >= 0 && spinnerPosition != sbbdspinner.getSelectedItemPosition())
			sbbdspinner.setSelection(spinnerPosition);
		
		// The save button shows only while the edited copy differs from what the session holds.
		if (delegate.getSession().sessionSplitInfo.equals(state.splitInfo))
			sbsavebut.setVisibility(View.INVISIBLE);
		else
			sbsavebut.setVisibility(View.VISIBLE);
		
		// Rows are rebuilt from scratch each time, and playInfoViews is kept in the same order as
		// the rows. playInfoTapHandler uses a row's position in that list as its index into the
		// tag array.
		sbvlinlay.removeAllViews();
		playInfoViews.clear();
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

		View.OnClickListener o = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				playInfoTapHandler(v);
			}
		};
		
		ArrayList<int[]> playOccurrences = delegate.getSession().getScheduledPlayOccurrencesForBoardIndex(state.selectedBoardIndex, true);
		// tags holds one entry per play occurrence, in the same order as playOccurrences, and
		// count walks both together.
		int[] tags = state.splitInfo.splitTagsForPlaysOfBoard(state.selectedBoardIndex, delegate.getSession()); 
		
		int count = 0;
		
		for (int[] occurrence : playOccurrences)
		{
			PlayInfoLayout playInfoLayout = new PlayInfoLayout(context);
			playInfoLayout.populateWithHandInfoParams(occurrence, state.selectedBoardIndex, delegate.getSession());
			
			// A tag value picks the row colour, and the modulo wraps tags larger than the colour
			// table.
			playInfoLayout.setBackgroundColor(SessionSplitInfo.coloursForTags[(tags[count]) % SessionSplitInfo.coloursForTags.length]);
			playInfoLayout.setClickable(true);
			playInfoLayout.setOnClickListener(o);
			sbvlinlay.addView(playInfoLayout);
			playInfoViews.add(playInfoLayout);
			
			count++;
		}
	}
	
	protected void playInfoTapHandler(View v)
	{
		int i;

		// If the view is not in the list, i ends equal to the list size, and the next check skips
		// the whole edit.
		for (i=0; i<playInfoViews.size(); i++)
		{
			if (playInfoViews.get(i) == v)
				break;
		}
		
		if (i != -1 && i < playInfoViews.size())
		{
			int tags[] = state.splitInfo.splitTagsForPlaysOfBoard(state.selectedBoardIndex, delegate.getSession());
			// maxTag is the highest tag on the tapped row or any row above it, so a new group gets
			// the next tag after those.
			int maxTag = 0;
			int j;
			
			for (j=0; j<=i; j++)
				if (tags[j] > maxTag)
					maxTag = tags[j];
			
			int newTags[] = new int[tags.length];
			System.arraycopy(tags, 0, newTags, 0, tags.length);
			
			int currentTag = tags[i];
			boolean doTag = true;
			
			// Tapping inside an existing split group clears the tags after it
			if (i != playInfoViews.size()-1 && currentTag == tags[i+1])
				if (currentTag != 0)
				{
					for (j=i+1; j<playInfoViews.size(); j++)
						newTags[j] = 0;
					
					doTag = false;
				}
			
			// Worked example with four rows tagged 0,0,0,0: tapping row 2 gives rows 2 and 3 tag
			// 1, making 0,0,1,1. Tapping row 2 again finds the same non-zero tag below it, so row
			// 3 is cleared, giving 0,0,1,0.
			if (doTag)
			{
				// A new tag is wrapped to the colour table size, so the stored tag matches the
				// colour refreshViews will pick.
				int colour = ((maxTag+1) % SessionSplitInfo.coloursForTags.length);

				for (j=i; j<playInfoViews.size(); j++)
					newTags[j] = colour;
			}
			
			// Tags are built in newTags and then stored in one call, so the array read above is
			// never changed partway through.
			state.splitInfo.setTagsForBoardIndex(state.selectedBoardIndex, newTags);
			
			refreshViews();
		}
	}
	
	/**
	 * Setting boolWarned before onBackPressed tells the activity the user has already been asked
	 * about unsaved changes, or that there were none.
	 */
	public void backTapHandler()
	{
		if (state.splitInfo.equals(delegate.getSession().sessionSplitInfo))
		{
			delegate.getActivity().boolWarned = true;
			delegate.getActivity().onBackPressed();
		}
		else
		{
			AlertDialog alertDialog;
			
			// Discard leaves without saving. Save closes the dialog and starts the same server
			// save as the save button, which goes back only if the server accepts.
			AlertDialog dialog =  new AlertDialog.Builder(context).setTitle(R.string.Warning).setMessage(R.string.Unsavedchangesmsg).setPositiveButton(R.string.Discard, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					delegate.getActivity().boolWarned = true;
					delegate.getActivity().onBackPressed();
				}
			}).setNegativeButton(R.string.Save,new DialogInterface.OnClickListener() 
			{
		        public void onClick(DialogInterface dialog, int which) 
		        {
		        	dialog.dismiss();
		        	saveTapHandler();
		        }
		    }).create();

			// The message and button text views are scaled after show(), once the dialog's views
			// exist.
			dialog.show();
			BrianActivity.scaleTextView((TextView)dialog.findViewById(android.R.id.message));
			BrianActivity.scaleTextView((TextView)dialog.findViewById(android.R.id.button1));
			BrianActivity.scaleTextView((TextView)dialog.findViewById(android.R.id.button2));
			
			alertDialog = dialog;
			// Storing the dialog on the activity lets the activity reach the open warning later.
			delegate.getActivity().dialogReference = alertDialog;
		}
	}
	
	protected void saveTapHandler()
	{
		// The snapshot fixes what is sent. Taps made while the request is pending do not change
		// it, and on success this same snapshot becomes the session's split info.
		final SessionSplitInfo compressedSplitInfo = new SessionSplitInfo(state.splitInfo);
		
	    BrianWebAction action = new BrianWebAction()
	    {
	    	@Override
	    	protected void resolveResponse()
	    	{
	    		// Any exception leaves the session's split info unchanged, so the edits stay
	    		// unsaved and the save button stays visible. A GameSupersededException gets the
	    		// same vibrate and message as any other failure, but without the stack trace.
	    		try
	    		{
	    			if (exception != null)
	    				throw exception;
	    		}
	    		catch (GameSupersededException e)
	    		{
	    	        if (BrianActivity.vibrator != null)
	    	        	BrianActivity.vibrator.vibrate(300);
	    	        BrianActivity.showMessage(R.string.Warning, R.string.splitfailed);
	    	        return;
	    		}
	    		catch (Exception e)
	    		{
	    	        if (BrianActivity.vibrator != null)
	    	        	BrianActivity.vibrator.vibrate(300);
	    	        BrianActivity.showMessage(R.string.Warning, R.string.splitfailed);
	    			e.printStackTrace();
	    			return;
	    		}
	    		
	    		// The session takes the saved split info before the screen is left, so a later
	    		// comparison with state finds no difference.
	    		delegate.getSession().sessionSplitInfo = compressedSplitInfo;
	    		delegate.getActivity().onBackPressed();
	    		BrianActivity.showMessage(R.string.Success, R.string.splitsaved);
	    	}
	    };
	    
	    // The server command is the word BDSPLITS, a space, and the split info's server string,
	    // sent for the activity's game code.
	    action.webAction(delegate.getActivity().brianGameCode, "BDSPLITS "+compressedSplitInfo.getServerString());
	}
}
