package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.ScoreFlashClass;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Suit;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import com.synetro.core.algorithms.Sort;
import rendaza.com.Dialogs.ResultPopUpDialog;
import rendaza.com.Dialogs.ScoreFlashDialog;
import rendaza.com.LayoutStates.ResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Scoring.IndividualTournamentScoreInfo;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import rendaza.com.Widgets.ExtendedScrollView;
import rendaza.com.Widgets.ScrollViewListener;
import rendaza.com.Widgets.WidgetFactory;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Results screen of the activity; this method rebuilds the per-board results view (hand diagram,
 * double-dummy table, travelling score list) from the tournament state each time it is called.
 */
public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
	public static BrianActivity activity;
	public static Vibrator vibrator;
	public static Locale locale;

	public String brianGameCode;
	public int brianZoom;

	public boolean brianBoolDisplayResultsRelative;
	public boolean brianBoolDisplayAvailableTricks;

	public Tournament tournament;

	public DuplicateState duplicateState;

	public Boolean boolCheatMode;
	public Boolean boolSpectator;

	public int currentRound;
	public int currentTable;
	public int[] nsew;

	public boolean boolJustReportedScore;
	public boolean boolFlashScore;
	public HandInfo deviceResultHandInfo;

	public ScoreFlashDialog scoreFlashDialog;
	public Dialog dialogReference;

	public Handler handler;

	Runnable quitResultsViewRunnable;

	public void layoutResultsByBoard()
	{
		deviceResultHandInfo = null;
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		((Button)findViewById(R.id.resboardselbut)).setSelected(true);
		((Button)findViewById(R.id.resscoresheetselbut)).setSelected(false);
		((Button)findViewById(R.id.ressavebut)).setVisibility(View.GONE);
		TextView boardLabel = (TextView)findViewById(R.id.resbdtv);
		boardLabel.setText(getString(R.string.Board) + ": " + tournament.getBoardName(duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset));
		((TextView)findViewById(R.id.respntv)).setVisibility(View.GONE);

		boardLabel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				activity.wakeup(null);
				AlertDialog.Builder goBuilder = new AlertDialog.Builder(activity);

				ArrayList<String> availableBoards = new ArrayList<>();

				for(int b = 0; b < tournament.session.numberOfBoards ; b ++)
				{
					availableBoards.add(activity.getString(R.string.Board) + " " + tournament.session.getBoardName(tournament.session.boardOffset + b));
				}
				ClearSpinnerAdapter<String> boardsAdapter = new ClearSpinnerAdapter<>(activity.getApplicationContext(), -1, -1, availableBoards, ClearSpinnerAdapter.Mode.LISTMODE);

				goBuilder.setTitle(activity.getString(R.string.GoToBoard));
				goBuilder.setAdapter(boardsAdapter, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						activity.wakeup(null);
						dialog.cancel();
						if(duplicateState.resultsLayoutState.displayedBoard != which) layoutResults(which, -1);
					}
				});
				AlertDialog goAlert = goBuilder.create();
				goAlert.show();
			}
		});

		boolean boolHave = false;

		// Director, cheat and spectator modes see every board, and so does anyone once the current
		// round equals the number of rounds; otherwise the board stays hidden until this device's
		// players have played it or never will.
		if(duplicateState.boolDirectorMode || boolCheatMode || boolSpectator || currentRound == tournament.session.numberOfRounds)
		{
			boolHave = true;
		}
		else
		{
			if(tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE)
			{
				if(nsew[0] != -1 && nsew[1] != -1)
				{
					boolHave = tournament.havePairsPlayedOrWillNeverPlayBoard(duplicateState.resultsLayoutState.displayedBoard, nsew[0], nsew[1]);
				}
				else
				{
					// With no pair seated at this device, the sit-out pair of the round is checked
					// against itself; if there is no sit-out pair (-1) the board stays hidden.
					int sitOutPair = tournament.session.getSitOutPairInRound(currentRound);
					if(sitOutPair != -1)
					{
						boolHave = tournament.havePairsPlayedOrWillNeverPlayBoard(duplicateState.resultsLayoutState.displayedBoard, sitOutPair, sitOutPair);
					}
				}
			}
			else 
			{
				// Individual movements pass all four seat numbers, so nsew is expected to hold
				// four entries here.
				boolHave = tournament.havePersonsPlayedOrWillNeverPlayBoard(duplicateState.resultsLayoutState.displayedBoard, nsew[0], nsew[1], nsew[2], nsew[3]);
			}
		}

		if(boolHave)
		{
			try
			{
				// A failure to recompute scores only vibrates; the layout carries on with whatever
				// scoreInfo already holds.
				tournament.updateScoreInfo();
			}
			catch(Exception x)
			{
				x.printStackTrace();
				if(vibrator != null) vibrator.vibrate(300);
			}

			// Hand records are fetched when players may see diagrams, or when a director has none
			// loaded yet.
			if(tournament.session.boolHandDiagramsVisibleToPlayers || (tournament.handRecordArray == null && duplicateState.boolDirectorMode))
			{
				try 
				{
					Integer newRevision = BrianWeb.updateHandRecordArray(brianGameCode, tournament, duplicateState.handRevision);
					// A returned revision of -2 means the local hand records are current, so the
					// stored revision is kept.
					if(newRevision.intValue() != -2)
					{
						Log.i("hr", "updated " + duplicateState.handRevision + newRevision);
						duplicateState.handRevision = newRevision;
					}
					else
					{
						Log.i("hr", "uptodate " + duplicateState.handRevision + newRevision);
					}
				}
				catch (Exception x)
				{
					if(vibrator != null) vibrator.vibrate(300);
					x.printStackTrace();
					// Error messages are matched by text; a "resperr" prefix carries a server
					// message, shown with its first seven characters stripped.
					if(x.getMessage() == null) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
					else if(x.getMessage().startsWith("resperr")) Toast.makeText(getApplicationContext(), x.getMessage().substring(7), Toast.LENGTH_LONG).show();
					else if(x.getMessage().equals("wrongpass")) Toast.makeText(getApplicationContext(), getString(R.string.Wrongpass), Toast.LENGTH_LONG).show();
					else if(x.getMessage().equals("emptygc")) showErrorResId(R.string.Emptygc);
					else if(x.getMessage().equals("samegc")) showMessage(R.string.Warning, R.string.samegc);
					// On any fetch failure the hand records are dropped and the revision reset to
					// -1, so the next call fetches again from scratch.
					tournament.handRecordArray = null;
					duplicateState.handRevision = -1;
				}
			}

			int[][] anxDDArray = null;

			// The diagram is drawn only when the array reaches the absolute board index (displayed
			// board plus session board offset) and that board holds a real hand.
			if((tournament.session.boolHandDiagramsVisibleToPlayers || duplicateState.boolDirectorMode) && tournament.handRecordArray != null && tournament.handRecordArray.length > duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset && !tournament.isNullOrDummyHandRecordArrayForBoard(duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset))
			{
				int horizontalIndent = landscape ? 2 : 8;
				float textSPs = landscape ? 0.76F : 1.0F;

				TableLayout resultsTable = (TableLayout)findViewById(R.id.resultstable);
				resultsTable.removeAllViews();
				resultsTable.setStretchAllColumns(true);
				TableLayout layView = (TableLayout)findViewById(R.id.handtablay);

				// North block: two empty cells, then suit and holding, then two empty cells, so
				// North sits centred over the West and East columns below.
				for(Suit aSuit : Suit.values())
				{
					String holding = tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.NORTH.ordinal()][aSuit.ordinal()];

					TableRow row = WidgetFactory.newTableRow(this, 0);
					if(aSuit == Suit.SUITSPADES) row.setPadding(0, scaledPixels(horizontalIndent), 0, 0);

					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithColorAndSizeFactor(this, aSuit.getAbbrev(), aSuit.getColor(), textSPs));
					if(aSuit == Suit.SUITSPADES && isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
					// Empty or missing holdings show as "--" so a void still takes up a cell.
					if(holding == null || holding.equals("")) holding = "--";
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithSizeFactor(this, holding, textSPs));
					if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));

					layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				}

				for(Suit aSuit : Suit.values())
				{
					String westHolding = null;
					String eastHolding = tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.EAST.ordinal()][aSuit.ordinal()];
					westHolding = tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.WEST.ordinal()][aSuit.ordinal()];

					TableRow row = WidgetFactory.newTableRow(this, 0);
					TextView suitsTextView = WidgetFactory.newTableTextViewLeftJustifyWithColorAndSizeFactor(this, aSuit.getAbbrev(), aSuit.getColor(), textSPs);
					if(aSuit == Suit.SUITSPADES && isIbex() && !duplicateState.boolDirectorMode) suitsTextView.setTextColor(Color.BLACK);
					suitsTextView.setPadding(scaledPixels(horizontalIndent), 0, 0, 0);
					row.addView(suitsTextView);
					if(westHolding == null || westHolding.equals("")) westHolding = "--";
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithSizeFactor(this, westHolding, textSPs));
					if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);


					// When the board belongs to a series that resets numbering, the dealer is
					// taken from the shifted board number: board + resetsTo - resetsAt. For
					// example, board 3 with resetsAt 16 and resetsTo 0 gives 3 - 16 = -13.
					int hideBoard = duplicateState.resultsLayoutState.displayedBoard;
					int[] series = tournament.session.getSeriesForBoards();
					if(series != null && series.length > duplicateState.resultsLayoutState.displayedBoard && series[duplicateState.resultsLayoutState.displayedBoard] != -1)
					{
						hideBoard = duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardResetsTos[series[duplicateState.resultsLayoutState.displayedBoard]] - tournament.session.boardResetsAts[series[duplicateState.resultsLayoutState.displayedBoard]];
					}
					// Dealer label goes on the hearts row and the dealer's name on the diamonds
					// row, with the seat given by board number modulo 4, so both sit in the middle
					// of the West/East block.
					TextView dealerAuxTextView = WidgetFactory.newTableTextViewWithSizeFactor(this, aSuit == Suit.SUITHEARTS ? getString(R.string.Dealer) + "  " : (aSuit == Suit.SUITDIAMONDS ? Seat.values()[hideBoard % 4].getFullName() + "  " : ""), textSPs);
					((TableRow.LayoutParams)dealerAuxTextView.getLayoutParams()).span = 2;
					dealerAuxTextView.setTypeface(Typeface.DEFAULT_BOLD);
					row.addView(dealerAuxTextView);
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithColorAndSizeFactor(this, aSuit.getAbbrev(), aSuit.getColor(), textSPs));
					if(aSuit == Suit.SUITSPADES && isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
					if(eastHolding == null || eastHolding.equals("")) eastHolding = "--";
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithSizeFactor(this, eastHolding, textSPs));
					if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);

					layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				}

				for(Suit aSuit : Suit.values())
				{
					String holding = tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.SOUTH.ordinal()][aSuit.ordinal()];

					TableRow row = WidgetFactory.newTableRow(this, 0);
					// Bottom padding on the clubs row closes the diagram, matching the top padding
					// on North's spade row.
					if(aSuit == Suit.SUITCLUBS) row.setPadding(0, 0, 0, scaledPixels(horizontalIndent));

					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithColorAndSizeFactor(this, aSuit.getAbbrev(), aSuit.getColor(), textSPs));
					if(aSuit == Suit.SUITSPADES && isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
					if(holding == null || holding.equals("")) holding = "--";
					row.addView(WidgetFactory.newTableTextViewLeftJustifyWithSizeFactor(this, holding, textSPs));
					if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
					row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));

					layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				}

				if(!landscape) layView.addView(WidgetFactory.newDivider(this, getResources().getColor(R.color.diawhitecol)));

				if(tournament.handAnalysisArray != null && tournament.handAnalysisArray.length > duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset && tournament.handAnalysisArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset] != null)
				{
					String[][] anxDDArrayString = tournament.handAnalysisArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset];
					String[] anxHCPArrayS = tournament.hcpArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset];
					// Double-dummy tricks arrive as strings, four rows by five columns; the rows
					// hold N, S, E, W tricks in the order used below (0 and 1 for North/South, 2
					// and 3 for East/West), and the columns are strains C, D, H, S, NT.
					anxDDArray = new int[4][5];

					for(int i = 0; i < 5; i ++)
					{
						// Integer.valueOf throws on a non-numeric entry, and nothing here catches
						// it.
						int one = Integer.valueOf(anxDDArrayString[0][i]);
						int two = Integer.valueOf(anxDDArrayString[1][i]);
						int three = Integer.valueOf(anxDDArrayString[2][i]);
						int four = Integer.valueOf(anxDDArrayString[3][i]);
						anxDDArray[0][i] = one;
						anxDDArray[1][i] = two;
						anxDDArray[2][i] = three;
						anxDDArray[3][i] = four;
					}

					layView = (TableLayout)findViewById(R.id.handanxlay);

					{	
						TableRow row = WidgetFactory.newTableRow(this, 0);

						if(!landscape)
						{
							// In portrait only, a title row spans the five strain columns after
							// the two leading columns.
							row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs)); // note there are two columns first for HCP, after that it reverts to seats
							row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));					
							TextView aTV = WidgetFactory.newTableTextViewWithSizeFactor(this, getString(brianBoolDisplayAvailableTricks && !tournament.boolHandAnalysisMakingContractsOnly ? R.string.Availabletricks : R.string.Makingcontracts), textSPs);
							((TableRow.LayoutParams)aTV.getLayoutParams()).span = 5;
							row.addView(aTV);

							layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
						}
					}
					{	
						TableRow row = WidgetFactory.newTableRow(this, 0);
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, "", textSPs));
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, getString(R.string.Highcardpointsabbrev), textSPs));
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, Suit.SUITCLUBS.getAbbrev(), textSPs));
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, Suit.SUITDIAMONDS.getAbbrev(), textSPs));
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, Suit.SUITHEARTS.getAbbrev(), textSPs));
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, Suit.SUITSPADES.getAbbrev(), textSPs));
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, getString(R.string.NT), textSPs));

						if(isIbex() && !duplicateState.boolDirectorMode) // all suits and nt
						{
							// Colours the last six cells of the header row: the HCP heading and
							// the five strain headings.
							for(int suitIndex = 1; suitIndex < 7; suitIndex ++) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - suitIndex)).setTextColor(Color.BLACK);
						}

						layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
					{	
						TableRow row = WidgetFactory.newTableRow(this, 0);

						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, Axis.NORTHSOUTH.getNickname(), textSPs));
						if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
						// Uses the stored HCP totals when at least two axis values exist;
						// otherwise it adds up high-card points from the eight North and South
						// holding strings.
						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, (anxHCPArrayS != null && anxHCPArrayS.length >= 2 ? anxHCPArrayS[Axis.NORTHSOUTH.ordinal()] : String.valueOf(
								Scoring.getHCPFromString(tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.NORTH.ordinal()][Suit.SUITCLUBS.ordinal()] + 
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.NORTH.ordinal()][Suit.SUITDIAMONDS.ordinal()] +
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.NORTH.ordinal()][Suit.SUITHEARTS.ordinal()] +
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.NORTH.ordinal()][Suit.SUITSPADES.ordinal()] +
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.SOUTH.ordinal()][Suit.SUITCLUBS.ordinal()] +
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.SOUTH.ordinal()][Suit.SUITDIAMONDS.ordinal()] +
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.SOUTH.ordinal()][Suit.SUITHEARTS.ordinal()] +
										tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.SOUTH.ordinal()][Suit.SUITSPADES.ordinal()])))
														, textSPs));
						if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
						for(int i = 0; i < 5; i ++)
						{
							int one = Integer.valueOf(anxDDArrayString[0][i]);
							int two = Integer.valueOf(anxDDArrayString[1][i]);
							String aS ;

							// In making-contracts mode, tricks become contract levels (tricks
							// minus 6), and a dash means no contract makes; e.g. 9 tricks shows
							// "3".
							if(!brianBoolDisplayAvailableTricks || tournament.boolHandAnalysisMakingContractsOnly) aS = (one > 6 ? String.valueOf(one - 6) : getString(R.string.symwideminus));
							else aS = String.valueOf(one);

							// When the two partners differ, both values are shown as
							// "first/second"; e.g. North 9 and South 8 shows "3/2".
							if(one != two)
							{
								if(!brianBoolDisplayAvailableTricks || tournament.boolHandAnalysisMakingContractsOnly) 
								{
									if(two > 6) aS += ("/" + String.valueOf(two - 6));
									else if(one > 6) aS += ("/" + getString(R.string.symwideminus));
								}
								else aS += ("/" + String.valueOf(two));
							}

							row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, aS, textSPs));
							if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
						}

						layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
					{
						TableRow row = WidgetFactory.newTableRow(this, 0);

						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, Axis.EASTWEST.getNickname(), textSPs));
						if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);

						row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, (anxHCPArrayS != null && anxHCPArrayS.length >= 2 ? anxHCPArrayS[Axis.EASTWEST.ordinal()] : String.valueOf(
								Scoring.getHCPFromString(tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.EAST.ordinal()][Suit.SUITCLUBS.ordinal()] + tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.EAST.ordinal()][Suit.SUITDIAMONDS.ordinal()]
										+ tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.EAST.ordinal()][Suit.SUITHEARTS.ordinal()] + tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.EAST.ordinal()][Suit.SUITSPADES.ordinal()]
										+ tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.WEST.ordinal()][Suit.SUITCLUBS.ordinal()] + tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.WEST.ordinal()][Suit.SUITDIAMONDS.ordinal()]
										+ tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.WEST.ordinal()][Suit.SUITHEARTS.ordinal()] + tournament.handRecordArray[duplicateState.resultsLayoutState.displayedBoard + tournament.session.boardOffset][Seat.WEST.ordinal()][Suit.SUITSPADES.ordinal()]
										))), textSPs));
						if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);

						for(int i = 0; i < 5; i ++)
						{
							int one = Integer.valueOf(anxDDArrayString[2][i]);
							int two = Integer.valueOf(anxDDArrayString[3][i]);
							String aS = null;

							if(!brianBoolDisplayAvailableTricks || tournament.boolHandAnalysisMakingContractsOnly) aS = (one > 6 ? String.valueOf(one - 6) : getString(R.string.symwideminus));
							else aS = String.valueOf(one);

							if(one != two)
							{
								if(!brianBoolDisplayAvailableTricks || tournament.boolHandAnalysisMakingContractsOnly) 
								{
									if(two > 6) aS += ("/" + String.valueOf(two - 6));
									else if(one > 6) aS += ("/" + getString(R.string.symwideminus));
								}
								else aS += ("/" + String.valueOf(two));
							}

							row.addView(WidgetFactory.newTableTextViewWithSizeFactor(this, aS, textSPs));
							if(isIbex() && !duplicateState.boolDirectorMode) ((TextView)row.getVirtualChildAt(row.getVirtualChildCount() - 1)).setTextColor(Color.BLACK);
						}

						layView.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
				}

				if(!landscape) layView.addView(WidgetFactory.newDivider(this));
			}

			// now let us layout the results

			ArrayList<HandInfo> resultHandInfos = new ArrayList<>(); ArrayList<Integer> parallelTournaments = new ArrayList<>();

			boolean mightHaveParallelTournaments = tournament.parallelTournaments != null && tournament.parallelTournaments.size() > 0;

			// Index -1 stands for the main tournament and 0..n-1 for the parallel tournaments;
			// results from all of them are merged into one list, with the source index kept in the
			// matching position.
			for(int theTournamentNumberRamelId = -1; theTournamentNumberRamelId < (mightHaveParallelTournaments ? tournament.parallelTournaments.size() : 0); theTournamentNumberRamelId ++)
			{
				Tournament theTournament = null;
				if(theTournamentNumberRamelId == -1)
				{
					theTournament = tournament;
				}
				else 
				{
					theTournament = (Tournament)tournament.parallelTournaments.get(theTournamentNumberRamelId);
				}

				// A parallel tournament with fewer boards than the displayed board index adds no
				// results.
				if(theTournament.session.numberOfBoards > duplicateState.resultsLayoutState.displayedBoard)
				{
					HandInfo[] j = theTournament.getResultsForBoardSortedByNSScore(duplicateState.resultsLayoutState.displayedBoard);
					for(HandInfo handInfo : j) 
					{
						resultHandInfos.add(handInfo);
						parallelTournaments.add(theTournamentNumberRamelId);
					}
				}
			}

			int mustShowLedCard = 0; int aldIndex = 0;
			for(HandInfo r : resultHandInfos) 
			{
				// Only results from the main tournament at this device's table can be this
				// device's own result; a two-entry nsew is compared by NS pair number and a
				// four-entry one by North person number.
				if(parallelTournaments.get(aldIndex).intValue() == -1 && currentTable == r.tableNumber && nsew != null)
				{
					if(nsew.length == 2 && nsew[0] == r.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH)) deviceResultHandInfo = r;
					else if(nsew.length == 4 && nsew[0] == r.getPersonNumberWhoPlayedSeat(Seat.NORTH)) deviceResultHandInfo = r;
				}
				// The lead column appears as soon as any result has a non-trivial led card.
				if(r.ledCard != null && r.ledCard.isNonTrivial()) mustShowLedCard = 1;
				aldIndex ++;
			}

			if(deviceResultHandInfo != null) layoutLadLinLay();

			TableLayout resultsTable = (TableLayout)findViewById(R.id.resultstable);
			resultsTable.removeAllViews();
			resultsTable.setStretchAllColumns(true);

			TableRow headerTableRow = WidgetFactory.newTableRowWithZoom(this, brianZoom);

			ArrayList<String> shown = new ArrayList<>();

			shown.add(getString(R.string.N) + getString(R.string.S));
			shown.add(getString(R.string.E) + getString(R.string.W));
			shown.add(getString(R.string.Contractabbrev));
			shown.add(getString(R.string.Declarerabbrev));
			shown.add(getString(R.string.Resultabbrev));
			if(mustShowLedCard != 0) shown.add(getString(R.string.Leadabbrev));
			shown.add(getString(R.string.Score));

			TextView aTextView = null;
			for(int iii = 0; iii < shown.size(); iii ++)
			{
				aTextView = WidgetFactory.newTableTextView(this, (String)shown.get(iii));
				aTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(20));
				// Header column index maps to sort key. Columns 5 and up sort by score, which also
				// covers the lead column when it is shown; for teams the first two columns sort by
				// team. Other column indices are taken as SortKey ordinals.
				final ResultsLayoutState.SortKey sortKey = (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE ? (iii >= 5 ? ResultsLayoutState.SortKey.SCORE : (iii < 2 ? ResultsLayoutState.SortKey.TEAM : ResultsLayoutState.SortKey.values()[iii])) : (iii >= 5 ? ResultsLayoutState.SortKey.SCORE : ResultsLayoutState.SortKey.values()[iii]));
				aTextView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Clicking the current sort column reverses the direction; clicking a new
						// column starts forward.
						if(sortKey == duplicateState.resultsLayoutState.sortKey)
						{
							duplicateState.resultsLayoutState.boolForwardSort = !duplicateState.resultsLayoutState.boolForwardSort;
						}
						else 
						{
							duplicateState.resultsLayoutState.sortKey = sortKey;
							duplicateState.resultsLayoutState.boolForwardSort = true;
						}
						layoutResults(duplicateState.resultsLayoutState.displayedBoard, -1);
					}
				});
				headerTableRow.addView(aTextView);
			}
			((TableRow.LayoutParams)aTextView.getLayoutParams()).span = 2;

			resultsTable.addView(headerTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			resultsTable.addView(WidgetFactory.newDivider(this));


			int[] result = new int[resultHandInfos.size()];        

			switch (duplicateState.resultsLayoutState.sortKey)
			{
			case SCORE:
			{
				int u = 0;
				// Score is negated so that a forward sort puts the highest NS score first.
				for(HandInfo r : resultHandInfos) { result[u] = -((HandInfo)r).nsScore; u++; }
			}
			break;
			case TABLE:
			{
				int u = 0;
				for(HandInfo r : resultHandInfos) { result[u] = ((HandInfo)r).tableNumber; u++; }
			}
			break;
			case ROUND:
			{
				int u = 0;
				for(HandInfo r : resultHandInfos) { result[u] = ((HandInfo)r).roundNumber; u++; }
			}
			break;
			case NSPAIR:
			{
				int u = 0;
				for(HandInfo r : resultHandInfos) { result[u] = ((HandInfo)r).nsSerialNumberFromMovement; u++; }
			}
			break;
			case EWPAIR:
			{
				int u = 0;
				for(HandInfo r : resultHandInfos) { result[u] = ((HandInfo)r).ewSerialNumberFromMovement; u++; }
			}
			break;
			case TEAM:
			{
				int halfPairs = tournament.session.numberOfPairs / 2;
				int u = 0;
				// Team number is the smaller of the two pair numbers taken modulo half the pair
				// count; e.g. with 8 pairs, pairs 1 and 5 both give 1.
				for(HandInfo r : resultHandInfos) { result[u] = (r.nsSerialNumberFromMovement % halfPairs < r.ewSerialNumberFromMovement % halfPairs ? r.nsSerialNumberFromMovement : r.ewSerialNumberFromMovement) % halfPairs; u++; }
			}
			break;
			}

			// sortIndex maps each display row to a position in resultHandInfos and
			// parallelTournaments, so the two lists must stay the same length and in the same
			// order.
			int[] sortIndex = duplicateState.resultsLayoutState.boolForwardSort ? Sort.getSortIndex(result) : Sort.getReverseSortIndex(result);

			int myNSPair = -1; int myEWPair = -1; boolean boolSomeResultUnlikely = false;
			for(int r = 0; r < resultHandInfos.size(); r ++)
			{
				HandInfo handInfo = resultHandInfos.get(sortIndex[r]);
				Tournament mopTournament = (parallelTournaments.get(sortIndex[r]).intValue() == -1 ? tournament : (Tournament)tournament.parallelTournaments.get(parallelTournaments.get(sortIndex[r]).intValue()));

				boolean isReportedByMyDevice = deviceResultHandInfo == handInfo;

				if(isReportedByMyDevice)
				{
					resultsTable.addView(WidgetFactory.newDivider(this));
					resultsTable.addView(WidgetFactory.newDivider(this, Color.BLUE));
					resultsTable.addView(WidgetFactory.newDivider(this));

				}

				TableRow row = WidgetFactory.newTableRowWithZoom(this, brianZoom);

				if(isReportedByMyDevice)
				{
					row.setBackgroundColor(getResources().getColor(R.color.specialTableRowBgColor));
					myNSPair = handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH);
					myEWPair = handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);
				}
				else if(r % 2 == 0)
				{
					row.setBackgroundColor(getResources().getColor(R.color.evenTableRowBgColor));
				}
				else
				{
					row.setBackgroundColor(getResources().getColor(R.color.oddTableRowBgColor));
				}

				int duplicateScore = handInfo.getDuplicateScore();

				String infospec = null;

				int nsp = handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH) ;
				int ewp = handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST) ;

				// A negative pair number yields an empty player description.
				if(nsp < 0 || ewp < 0)
				{
					infospec = new String("");
				}
				else 
				{
					if(mopTournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
					{
						// Individual "pair" numbers pack two people as first*10000 + second; e.g.
						// 30007 means people 3 and 7.
						int nsp1 = (nsp / 10000);
						int nsp2 = (nsp % 10000);
						int ewp1 = (ewp / 10000);
						int ewp2 = (ewp % 10000);
						infospec = new String(
								"  " + Axis.NORTHSOUTH.getNickname() + ": " 
										+ mopTournament.getPersonName(nsp1) + " & " + mopTournament.getPersonName(nsp2) 
										+ " (" + getString(R.string.Players) + " " + mopTournament.getPlayerNickname(nsp1) + " & " + mopTournament.getPlayerNickname(nsp2) + ")"
										+ "\n\n"
										+ "  " + Axis.EASTWEST.getNickname() + ": " 
										+ mopTournament.getPersonName(ewp1) + " & " + mopTournament.getPersonName(ewp2) 
										+ " (" + getString(R.string.Players) + " " + mopTournament.getPlayerNickname(ewp1) + " & " + mopTournament.getPlayerNickname(ewp2) + ")"
								);
					}
					else 
					{
						infospec = new String(
								"  " + Axis.NORTHSOUTH.getNickname() + ": " 
										+ mopTournament.getPairName(nsp) + " (" + getString(R.string.Pair) + " " + mopTournament.getPairNickname(nsp) + ")"
										+ "\n\n"
										+ "  " + Axis.EASTWEST.getNickname() + ": " 
										+ mopTournament.getPairName(ewp) + " (" + getString(R.string.Pair) + " " + mopTournament.getPairNickname(ewp) + ")"
								);
					}
				}

				// Adjustments that only change the pair number do not count as adjustments; any
				// other adjustment replaces the row with a single "adjusted" cell.
				boolean nSOrEWHasAdjustment = (handInfo.nsAdjustment != null) && !handInfo.nsAdjustment.affectsNothingOtherThanPairNumber() || (handInfo.ewAdjustment != null) && !handInfo.ewAdjustment.affectsNothingOtherThanPairNumber() ;
				boolean nSEWAdjPlayerSpecific = (handInfo.nAdjustment != null) && !handInfo.nAdjustment.affectsNothingOtherThanPairNumber() || (handInfo.sAdjustment != null) && !handInfo.sAdjustment.affectsNothingOtherThanPairNumber() 
						|| (handInfo.eAdjustment != null) && !handInfo.eAdjustment.affectsNothingOtherThanPairNumber() || (handInfo.wAdjustment != null) && !handInfo.wAdjustment.affectsNothingOtherThanPairNumber() ;

				if(!nSOrEWHasAdjustment && !nSEWAdjPlayerSpecific)
				{
					// A director sees a row flagged as unlikely when the result is unlikely given
					// the double-dummy tricks for the declarer and trump suit. Passed-out boards
					// and missing analysis are never flagged, and neither is a contract that, in
					// making-contracts mode, has entry 1 with an outcome ordinal below 10.
					if(duplicateState.boolDirectorMode
						&& 
						!(handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL ||
						anxDDArray == null || (tournament.boolHandAnalysisMakingContractsOnly && anxDDArray[handInfo.declarerSeat.nsewOrdinal()][handInfo.trumpSuit.ordinal()] == 1 && handInfo.absoluteOutcome.ordinal() < 10) || !handInfo.isResultUnlikelyGivenDeepFinesseTricks(anxDDArray[handInfo.declarerSeat.nsewOrdinal()][handInfo.trumpSuit.ordinal()])
						)
						)
					{
						if(r % 2 == 0)
						{
							row.setBackgroundColor(getResources().getColor(R.color.evenUnlikelyTableRowBgColor));
						}
						else
						{
							row.setBackgroundColor(getResources().getColor(R.color.evenUnlikelyTableRowBgColor));
						}
						boolSomeResultUnlikely = true;
					}

					String textSpec = new String(getString(R.string.Board) + " " 
							+ mopTournament.getBoardName(handInfo.boardSerialNumber) 
							+ ", " + getString(R.string.Dealer).toLowerCase(locale) + " " 
							+ Seat.values()[handInfo.boardLabelNumber % 4].getFullName().toLowerCase(locale)
							+ "\n" + getString(R.string.Vulnerable) + " " 
							+ Vulnerability.getVulnerabilityForBoardNumber(handInfo.boardLabelNumber).getWhoIsVulnerableString()
							+ "\n\n"
							+ infospec
							);

					ArrayList<String> strings = new ArrayList<>();

					strings.add(mopTournament.getPairNickname(nsp));
					strings.add(mopTournament.getPairNickname(ewp));
					strings.add(handInfo.getContractAndPenaltyString());
					// Declarer and result are null for a passed-out board; those cells are folded
					// into the contract cell's span below.
					strings.add(handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL ? null : handInfo.declarerSeat.getAbbrev());

					strings.add(handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL ? null : (brianBoolDisplayResultsRelative ? handInfo.getRelativeOutcomeString() : "" + handInfo.absoluteOutcome.ordinal()));
					if(mustShowLedCard != 0) strings.add(handInfo.ledCard != null && handInfo.ledCard.isNonTrivial() ? handInfo.ledCard.getAbbrev() : "");
					// A positive score goes in the first score column and a negative one, shown
					// without its sign, in the second; zero leaves both blank.
					strings.add(duplicateScore > 0 ? String.valueOf(duplicateScore) : new String(""));
					strings.add(duplicateScore < 0 ? String.valueOf(- duplicateScore) : new String(""));

					for(int i = 0; i < strings.size(); i ++)
					{
						String s = strings.get(i);
						TextView cellTextView = WidgetFactory.newTableTextView(this, s);
						if(isReportedByMyDevice)
						{
							cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(22));
							cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
						}
						else 
						{
							cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
						}
						// A passed-out contract cell spans the contract, declarer, result and,
						// when shown, lead columns. The index then skips the cells it covers, so
						// the null entries are never added.
						if(i == 2 && handInfo.contractLevel == ContractLevel.PASSEDOUTLEVEL) 
						{
							((TableRow.LayoutParams)cellTextView.getLayoutParams()).span = (mustShowLedCard != 0 ? 4 : 3);
							i = i + (mustShowLedCard != 0 ? 3 : 2);
						}

						final Tournament currentTournament = mopTournament;
						cellTextView.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View arg0) 
							{
								activity.wakeup(null);
								ResultPopUpDialog aResultPopUpDialog = new ResultPopUpDialog(activity);							        
								aResultPopUpDialog.populateWithHandInfo(handInfo, currentTournament);
								aResultPopUpDialog.show();
								dialogReference = aResultPopUpDialog;
							}
						});
						row.addView(cellTextView);
					}
				}
				else // adjustment here
				{
					// Adjusted rows show the two nicknames, then one clickable cell that spans the
					// remaining columns.
					String[] teamNickName = new String[] { mopTournament.getPairNickname(nsp), mopTournament.getPairNickname(ewp), ""};

					String messageString = new String(getString(R.string.Board) + " " + mopTournament.getBoardName(handInfo.boardSerialNumber) 
							+ ", " + getString(R.string.Dealer).toLowerCase(locale) + " " 
							+ Seat.values()[handInfo.boardLabelNumber % 4].getFullName().toLowerCase(locale)
							+ "\n" + getString(R.string.Vulnerable) + " " 
							+ Vulnerability.getVulnerabilityForBoardNumber(handInfo.boardLabelNumber).getWhoIsVulnerableString()
							+ "\n\n"
							+ infospec
							);

					for(int u = 0; u < 3; u ++)
					{
						String s = teamNickName[u];

						TextView cellTextView = WidgetFactory.newTableTextView(this, s);
						cellTextView.setSingleLine(true);

						if(isReportedByMyDevice)
						{
							cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(22));
							cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
						}
						else
						{
							cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
						}
						if(u == 2)
						{
							// The adjustment detail text is shown only to the director or when the
							// session lets players see adjustments; others see only the word
							// "adjusted".
							if(duplicateState.boolDirectorMode || tournament.session.boolAdjustmentsVisibleToPlayers)
							{
								cellTextView.setOnClickListener(new View.OnClickListener() 
								{
									@Override
									public void onClick(View arg0) 
									{
										activity.wakeup(null);
										try
										{		
											showMessage(R.string.Adjustment, messageString + "\n\n" + handInfo.getAdjustmentText());
											((TextView)activity.dialogReference.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL); 
											scaleTextView((TextView)activity.dialogReference.findViewById(android.R.id.message), 0.75f);
										}
										catch(Exception x)
										{
											showMessage(R.string.Adjustment, R.string.Unkerr);
										}
									}
								});
								cellTextView.setText(R.string.Adjustedclickforinfo);
							}
							else
							{
								cellTextView.setOnClickListener(new View.OnClickListener() 
								{
									@Override
									public void onClick(View arg0) 
									{
										activity.wakeup(null);
										showMessage(R.string.Adjustment, messageString + "\n\n" + getString(R.string.Adjusted));
										((TextView)activity.dialogReference.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL); 
									}
								});
								cellTextView.setText(R.string.Adjusted);
							}
							((TableRow.LayoutParams)cellTextView.getLayoutParams()).span = 5 + (mustShowLedCard != 0 ? 1 : 0);
						}
						row.addView(cellTextView);
					}
				}

				((TextView)row.getChildAt(0)).setTextColor(handInfo.vulnerability.getVulnerabilityColor(Seat.NORTH));
				((TextView)row.getChildAt(1)).setTextColor(handInfo.vulnerability.getVulnerabilityColor(Seat.EAST));

				resultsTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				if(isReportedByMyDevice)
				{
					resultsTable.addView(WidgetFactory.newDivider(this));
					resultsTable.addView(WidgetFactory.newDivider(this, Color.BLUE));
					resultsTable.addView(WidgetFactory.newDivider(this));

				}
			}

			int handBgColor = R.color.handbgcol;
			// The director's hand background turns red when any result was flagged as unlikely.
			if(duplicateState.boolDirectorMode) handBgColor = boolSomeResultUnlikely ? R.color.rootred : R.color.rootdarkest;

			int handIds[] = new int[]{R.id.handanxlay, R.id.handtablay};
			for(int handId : handIds)
			{
				View hand = findViewById(handId);
				if(hand != null) hand.setBackgroundColor(getResources().getColor(handBgColor));
			}

			// Right after reporting a score, board navigation is hidden and the view closes itself
			// after a timeout; any scrolling restarts that timer.
			if(boolJustReportedScore)
			{
				((Button)findViewById(R.id.resbdupbut)).setVisibility(View.INVISIBLE);
				((Button)findViewById(R.id.resbddownbut)).setVisibility(View.INVISIBLE);
				((LinearLayout)findViewById(R.id.resbutlinlay)).setVisibility(View.GONE);
				((Button)findViewById(R.id.resbackbut)).setText(getString(R.string.Continue));

				if(tournament != null && tournament.session != null)
				{
					handler.postDelayed(quitResultsViewRunnable, tournament.session.resultsViewTimeoutMillis);
				}
				ScrollViewListener extendedScrollViewListener = new ScrollViewListener()

				{
					public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy)
					{
						handler.removeCallbacks(quitResultsViewRunnable);
						activity.wakeup(null);
						if(tournament != null && tournament.session != null)
						{
							handler.postDelayed(quitResultsViewRunnable, tournament.session.resultsViewTimeoutMillis);
						}
					}
				};
				if(((ExtendedScrollView)findViewById(R.id.ressv)) != null) ((ExtendedScrollView)findViewById(R.id.ressv)).setScrollViewListener(extendedScrollViewListener); 
				if(((ExtendedScrollView)findViewById(R.id.handtabsv)) != null) ((ExtendedScrollView)findViewById(R.id.handtabsv)).setScrollViewListener(extendedScrollViewListener); 
			}
			else
			{
				((Button)findViewById(R.id.resbdupbut)).setVisibility(View.VISIBLE);
				((Button)findViewById(R.id.resbddownbut)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.resbutlinlay)).setVisibility(View.VISIBLE);
				if(((ExtendedScrollView)findViewById(R.id.ressv)) != null) ((ExtendedScrollView)findViewById(R.id.ressv)).setScrollViewListener(null);
				if(((ExtendedScrollView)findViewById(R.id.handtabsv)) != null) ((ExtendedScrollView)findViewById(R.id.handtabsv)).setScrollViewListener(null); 
			}

			// Streamlined layout is not used in director mode; it moves the ladder, results and
			// divider to the top of their parent.
			boolean streamline = duplicateState.boolDirectorMode ? false : Customisation.PLTRAVSTHENHANDSCUSTOMISATION.isActive();

			if(streamline)
			{
				final int distinctorIds[] = new int[]{R.id.resdivn, R.id.resultstable, R.id.restabslinlay, R.id.resladlinlay};

				View[] viewObjects = new View[distinctorIds.length];

				for(int ii = 0; ii < distinctorIds.length ; ii ++)
				{
					View useView = findViewById(distinctorIds[ii]);
					viewObjects[ii] = useView;
				}

				// All four views are needed. Adding each one at index 0 leaves the final order
				// ladder, results, divider.
				if(viewObjects[0] != null && viewObjects[1] != null && viewObjects[2] != null && viewObjects[3] != null)
				{
					// move the ladder, the results table and the divider to the top of the container

					LinearLayout fatherView = (LinearLayout)viewObjects[2];
					fatherView.removeView(viewObjects[0]);
					fatherView.removeView(viewObjects[1]);
					fatherView.removeView(viewObjects[3]);
					fatherView.addView(viewObjects[0], 0);
					fatherView.addView(viewObjects[1], 0);
					fatherView.addView(viewObjects[3], 0);
				}
			}

			if(boolFlashScore)
			{
				dialogReference = null;
				// With fewer than two plays of the board there is nothing to compare with, so a
				// notice is shown in place of the score flash.
				if(tournament.scoreInfo != null && tournament.scoreInfo.getPlayCountsForBoards()[duplicateState.resultsLayoutState.displayedBoard] < 2) showMessage(R.string.Information, R.string.Nootherscoresyet);
				else if(myNSPair != -1 && myEWPair != -1)
				{
					float scoreFlashPercent = 0;
					scoreFlashDialog = null;

					if(tournament.scoreInfo != null)
					{
						if(tournament.session.playingUnit == PlayingUnitType.PAIRTYPE)
						{
							PairsTournamentScoreInfo theScoreInfo = (PairsTournamentScoreInfo)(tournament.scoreInfo);
							switch(PairsScoringType.values()[tournament.scoringTypeOrdinal])
							{
							case UNCORRECTEDMATCHPOINTSTYPE:
							case NEUBERGCORRECTEDMATCHPOINTSTYPE:

								int atBoard = duplicateState.resultsLayoutState.displayedBoard;
								float multiSessionMPs = 0.0f; float multiSessionDenominator = 0.0f;

								if(theScoreInfo.splitTagBoardsForBoardsAndTags != null) 
								{
									// With split tags, matchpoints and denominator come from the
									// split-tag board for this table's tag, not from the plain
									// board.
									int addBoard = theScoreInfo.splitTagBoardsForBoardsAndTags[atBoard][tournament.handInfos[currentRound][currentTable][atBoard].splitTag];

									multiSessionMPs += theScoreInfo.matchPointsForPairsForSplitTagBoards[addBoard][myNSPair];
									multiSessionDenominator += theScoreInfo.denominatorsForAxesForSplitTagBoards[addBoard][Axis.NORTHSOUTH.ordinal()];
								}
								else 
								{
									multiSessionMPs += theScoreInfo.matchPointsForPairsForBoards[atBoard][myNSPair];
									multiSessionDenominator += theScoreInfo.denominatorsForAxesForBoards[atBoard][Axis.NORTHSOUTH.ordinal()];
								}
								// Percentage is matchpoints divided by the NS denominator; e.g. 6
								// of 8 gives 0.75. A zero denominator gives NaN or infinity in
								// float arithmetic rather than throwing.
								scoreFlashPercent = multiSessionMPs / multiSessionDenominator;
								scoreFlashDialog = new ScoreFlashDialog(this, scoreFlashPercent, ScoreFlashClass.SCOREFLASHPERCENTTYPE);
								break;
							case CROSSIMPSTYPE:
							case BUTLERIMPSTYPE:
								scoreFlashDialog = new ScoreFlashDialog(this, tournament.scoreInfo.getMatrix()[duplicateState.resultsLayoutState.displayedBoard][myNSPair], ScoreFlashClass.SCOREFLASHIMPTYPE);
								break;
							}
						}
						else if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
						{
							IndividualTournamentScoreInfo theScoreInfo = (IndividualTournamentScoreInfo)(tournament.scoreInfo);
							switch(IndividualScoringType.values()[tournament.scoringTypeOrdinal])
							{
							case UNCORRECTEDMATCHPOINTSTYPE:
							case NEUBERGCORRECTEDMATCHPOINTSTYPE:

								int atBoard = duplicateState.resultsLayoutState.displayedBoard;
								float multiSessionMPs = 0.0f; float multiSessionDenominator = 0.0f;

								if(theScoreInfo.splitTagBoardsForBoardsAndTags != null) 
								{
									int addBoard = theScoreInfo.splitTagBoardsForBoardsAndTags[atBoard][tournament.handInfos[currentRound][currentTable][atBoard].splitTag];

									// For individual scoring, the first person of the packed NS
									// number (number / 10000) stands for the axis.
									multiSessionMPs += theScoreInfo.matchPointsForPersonsForSplitTagBoards[addBoard][myNSPair / 10000];
									multiSessionDenominator += theScoreInfo.denominatorsForAxesForSplitTagBoards[theScoreInfo.splitTagBoardsForBoardsAndTags[atBoard][tournament.handInfos[currentRound][currentTable][atBoard].splitTag]][Axis.NORTHSOUTH.ordinal()];
								}
								else 
								{
									multiSessionMPs += theScoreInfo.matchPointsForPersonsForBoards[atBoard][myNSPair / 10000];
									multiSessionDenominator += theScoreInfo.denominatorsForAxesForBoards[atBoard][Axis.NORTHSOUTH.ordinal()];
								}
								scoreFlashPercent = multiSessionMPs / multiSessionDenominator;
								scoreFlashDialog = new ScoreFlashDialog(this, scoreFlashPercent, ScoreFlashClass.SCOREFLASHPERCENTTYPE);
								break;
							case CROSSIMPSTYPE:
							case BUTLERIMPSTYPE:
								scoreFlashDialog = new ScoreFlashDialog(this, tournament.scoreInfo.getMatrix()[duplicateState.resultsLayoutState.displayedBoard][myNSPair / 10000], ScoreFlashClass.SCOREFLASHIMPTYPE);
								break;
							}
						}
						else 
						{
							// Teams read the IMP matrix by team index: pair number modulo half the
							// pair count.
							scoreFlashDialog = new ScoreFlashDialog(this, tournament.scoreInfo.getMatrix()[duplicateState.resultsLayoutState.displayedBoard][myNSPair % (tournament.session.numberOfPairs / 2)], ScoreFlashClass.SCOREFLASHIMPTYPE);
						}
					}
					if(scoreFlashDialog != null) scoreFlashDialog.show();
					dialogReference = scoreFlashDialog;
				}
				// While a flash or notice dialog is open the back button is hidden, and dismissing
				// the dialog shows it again.
				if(dialogReference != null)
				{
					final Button backButton = ((Button)findViewById(R.id.resbackbut));
					if(backButton != null) 
					{
						backButton.setVisibility(View.GONE);
						dialogReference.setOnDismissListener(new DialogInterface.OnDismissListener() 
						{
							@Override
							public void onDismiss(DialogInterface dialog) 
							{
								if(backButton != null) backButton.setVisibility(View.VISIBLE);
							}
						});
					}

				}
				// The flash is shown once per report; relayouts after this do not show it again.
				boolFlashScore = false;
			}
		}
		else
		{
			// A board the device may not yet see shows only an access-denied row, spanning seven
			// columns.
			TableLayout resultsTable = (TableLayout)findViewById(R.id.resultstable);
			resultsTable.removeAllViews();
			TableRow row = WidgetFactory.newTableRowWithZoom(this, brianZoom);
			TextView adTextView = WidgetFactory.newTableTextView(this, getString(R.string.Accessdenied));
			adTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(32));
			((TableRow.LayoutParams)adTextView.getLayoutParams()).span = 7;
			((TableRow.LayoutParams)adTextView.getLayoutParams()).topMargin = scaledPixels(100);
			row.addView(adTextView);
			resultsTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
