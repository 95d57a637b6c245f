package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.ChicagoMainLayoutState;
import rendaza.com.LayoutStates.ChicagoTotalsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.Scoring.ChicagoSummary;
import rendaza.com.Widgets.ChicagoBlock;
import rendaza.com.Widgets.ThreeWay;
import rendaza.com.Widgets.WidgetFactory;
import java.util.ArrayList;
import java.util.Iterator;

public class BrianActivity
        extends CoreBaseActivity
        implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public ModeState modeState;
    public ChicagoState chicagoState;
    public ChicagoMainLayoutState chicagoMainLayoutState;
    public ChicagoTotalsLayoutState chicagoTotalsLayoutState;

    public HandInfo currentHandInfo;

    public String[][] localNamesList;

    public static BrianActivity activity;
    public static int deviceWidthPixels;

    //============================ REC BUTTONS ===================================================

    public void rechonoursbutclicked(View view) {

        String[] list;
        // No-trump hands offer three choices and suit hands five, so the list index read in
        // onClick means different holdings for the two lists.
        if (currentHandInfo.trumpSuit == TrumpSuit.NOTRUMPS) {
            list = new String[]{getString(R.string.noptsforhon),
                    getString(R.string.fouraces),
                    getString(R.string.fouracesfordef)};
        } else {
            String trumps = new String(getString(R.string.Aceabbrev) +
                    getString(R.string.Kingabbrev) +
                    getString(R.string.Queenabbrev) +
                    getString(R.string.Jackabbrev) +
                    getString(R.string.Tenabbrev) +
                    currentHandInfo.trumpSuit.getAbbrev());
            list = new String[]{getString(R.string.noptsforhon),
                    getString(R.string.fouroutofhon) + " " + trumps + ")",
                    getString(R.string.allfiveofhon) + " " + trumps + ")",
                    getString(R.string.fouroutofhonfordef),
                    getString(R.string.allfiveofhonfordef)};
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.textviewforspinner, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int ind) {
                        // sign is +ve for declarer's side, -ve for the defenders
                        int nsSign = currentHandInfo.declarerSeat.getAxis() == Axis.NORTHSOUTH ? 1 : -1;
                        int honours = 0;
                        if (ind == 0) {
                            honours = 0;
                        } else if (ind == 1) {
                            if (currentHandInfo.trumpSuit != TrumpSuit.NOTRUMPS) {
                                honours = nsSign * 100;
                            } else {
                                honours = nsSign * 150;
                            }
                        } else if (ind == 2) {
                            // In a suit, index 2 is all five trump honours (150). At no trumps,
                            // index 2 is the defenders' four aces, so the sign turns against the
                            // declaring side.
                            if (currentHandInfo.trumpSuit != TrumpSuit.NOTRUMPS) {
                                honours = nsSign * 150;
                            } else {
                                // four aces held by the defenders
                                honours = nsSign * -150;
                            }
                        } else if (ind == 3) {
                            // In a suit, index 3 is four honours held by the defenders, worth 100
                            // to the other side.
                            if (currentHandInfo.trumpSuit != TrumpSuit.NOTRUMPS) {
                                honours = nsSign * -100;
                            } else {
                                honours = nsSign * 150;
                            }
                        } else if (ind == 4) {
                            // Index 4 is all five honours held by the defenders, worth 150 against
                            // the declaring side.
                            honours = nsSign * -150;
                        } else {
                            // shouldn't be possible
                            honours = -37;
                        }
                        dialog.cancel();
                        // Redraw only when the value actually changed, so re-picking the same
                        // entry costs nothing.
                        if (currentHandInfo.honoursPoints != honours) {
                            currentHandInfo.honoursPoints = honours;
                            updateViewFromHandInfo();
                        }
                    }
                }
        );
        alertDialogBuilder.setTitle(getString(R.string.Honours));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void recdonebutclicked(View view) {
        registerResult();
    }

    //==================== CEC BUTTONS =================================================

    public void cecdonebutclicked(View view) {
        registerResult();
    }

    public void registerResult() {

        // The hand must be in the list before rescoring, so rubber scoring sees it along with
        // every earlier hand.
        modeState.handInfos.add(currentHandInfo);
        if (modeState.mode == MajorMode.CHICAGOMODE && modeState.scoringType == HandScoringType.RUBBERSCORINGTYPE) {
            ((ChicagoState) modeState).rescoreAllHands();
        }
        // Clearing the current hand ends its entry. The next result needs a fresh HandInfo.
        currentHandInfo = null;
        // Saving after rescoring stores the recomputed scores, not the stale ones.
        modeState.autoSave();

        layoutMode(modeState.mode);
    }

    //---------------- SCORE SETTLEMENT FUNCTIONS --------

    public void scsetbutclicked(View view) {
        showMessage(R.string.Warning, "H");
    }

    public void layoutChicago() {

        // Rubber scores depend on the whole sequence of hands, so they are recomputed before every
        // redraw.
        if (modeState.mode == MajorMode.CHICAGOMODE && modeState.scoringType == HandScoringType.RUBBERSCORINGTYPE) {
            ((ChicagoState) modeState).rescoreAllHands();
        }
        setContentView(R.layout.chicagomain);

        if (chicagoMainLayoutState == null) {
            chicagoMainLayoutState = new ChicagoMainLayoutState();
        }

        ((Button) findViewById(R.id.cstotalsbut)).setEnabled(chicagoState.handInfos.size() > 0);
        ((Button) findViewById(R.id.csundobut)).setEnabled(chicagoState.handInfos.size() > 0);

        LinearLayout linlay = (LinearLayout) findViewById(R.id.cslinlay);
        ArrayList<ThreeWay> allThreeWays = new ArrayList<ThreeWay>();
        linlay.removeAllViews();
        Iterator<HandInfo> listpos = chicagoState.handInfos.iterator();
        boolean hasNext = true;
        int blocknum = 0;
        int blockCount = 0;
        int boardnum = 0;
        // A do-while always draws at least one block, so an empty session still shows an empty
        // block of four boards. This needs the name lists to hold at least one entry.
        do {
            final ChicagoBlock chview = new ChicagoBlock(this);
            linlay.addView(chview);

            blockCount++;
            // The listener outlives the loop, so it keeps its own copy of this block's index to
            // write names back to the right slot.
            final int finalBlocknum = blocknum;
            chview.we1th.setText(chicagoState.we1Names.get(blocknum));
            chview.we1th.setNamesListAndTitle(localNamesList, getString(R.string.Selectname));
            chview.we1th.textView.setTypeface(Typeface.DEFAULT_BOLD);
            chview.we1th.textView.setTextColor(0xc0ffffff);
            chview.we2th.setText(chicagoState.we2Names.get(blocknum));
            chview.we2th.setNamesListAndTitle(localNamesList, getString(R.string.Selectname));
            chview.we2th.textView.setTypeface(Typeface.DEFAULT_BOLD);
            chview.we2th.textView.setTextColor(0xc0ffffff);
            chview.they1th.setText(chicagoState.they1Names.get(blocknum));
            chview.they1th.setNamesListAndTitle(localNamesList, getString(R.string.Selectname));
            chview.they1th.textView.setTypeface(Typeface.DEFAULT_BOLD);
            chview.they1th.textView.setTextColor(0xc0ffffff);
            chview.they2th.setText(chicagoState.they2Names.get(blocknum));
            chview.they2th.setNamesListAndTitle(localNamesList, getString(R.string.Selectname));
            chview.they2th.textView.setTypeface(Typeface.DEFAULT_BOLD);
            chview.they2th.textView.setTextColor(0xc0ffffff);
            allThreeWays.addAll(chview.getThreeWays());
            // Any name edit writes all four names of this block back and saves at once, so names
            // survive without a separate save step.
            chview.addTextChangedListener(
                new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        chicagoState.we1Names.set(finalBlocknum, new String(chview.we1th.getTextBody().toString()));
                        chicagoState.we2Names.set(finalBlocknum, new String(chview.we2th.getTextBody().toString()));
                        chicagoState.they1Names.set(finalBlocknum, new String(chview.they1th.getTextBody().toString()));
                        chicagoState.they2Names.set(finalBlocknum, new String(chview.they2th.getTextBody().toString()));
                        chicagoState.autoSave();
                    }

                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                }
            );
            // Each block shows four boards. A row with no hand left stays blank and marks the
            // block as the last one.
            for (int i = 0; i < 4; i++) {
                HandInfo hand = null;
                if (listpos.hasNext()) {
                    hand = listpos.next();
                }

                if (hand == null) {
                    hasNext = false;
                }

                chview.rows[i].setGravity(Gravity.CENTER_VERTICAL);
                // The board number restarts at 1 in each block, while boardnum keeps counting
                // across blocks.
                chview.rows[i].addView(WidgetFactory.newTableTextViewWithColor(this, "" + (i + 1), 0xffffffff));
                final RelativeLayout chpview = new RelativeLayout(this);
                RelativeLayout chpview2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.chpview, chpview, false);
                // getting rid of the unnecessary bar
                chpview2.removeViewAt(1 - (i % 2));
                // setting the first leftMargin to be zero
                ((RelativeLayout.LayoutParams) chpview2.getChildAt(0).getLayoutParams()).leftMargin = 0;
                TableRow.LayoutParams trparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                trparams.gravity = Gravity.CENTER;
                chpview2.setLayoutParams(trparams);
                chview.rows[i].addView(chpview2);

                // Vulnerability uses the running board number across all blocks, not the 1 to 4
                // row index.
                Vulnerability v = chicagoState.getVulnerabilityForBoardNumber(boardnum);
                RelativeLayout chpview3 = (RelativeLayout) getLayoutInflater().inflate(R.layout.chpview, chpview2, false);
                // getting rid of the unnecessary bar
                if (!v.isVulnerable(Seat.EAST)) {
                    // Child 1 is removed before child 0 so that index 0 still points to the same
                    // bar.
                    chpview3.removeViewAt(1);
                }
                if (!v.isVulnerable(Seat.NORTH)) {
                    if (v.isVulnerable(Seat.EAST)) {
                        // When only the East-West bar remains, it becomes the first child and
                        // loses its left margin.
                        RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams) chpview3.getChildAt(1).getLayoutParams();
                        relparams.leftMargin = 0;
                    }
                    chpview3.removeViewAt(0);
                }
                trparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                trparams.gravity = Gravity.CENTER;
                chpview3.setLayoutParams(trparams);
                chview.rows[i].addView(chpview3);

                // Only a complete result gets a contract cell and score cells. Anything else gets
                // a single blank cell.
                if (hand != null && hand.isResultComplete()) {
                    TextView iw = WidgetFactory.newTableTextViewWithColor(this, hand.getStringWithoutDeclarer(), 0xa0ffffff);
                    iw.setTypeface(Typeface.DEFAULT_BOLD);
                    iw.setTextColor(0xc0ffffff);
                    // The cell colour follows the declarer: North and East each have their own
                    // colour, and South and West share the neutral one.
                    iw.setBackgroundColor(getResources().getColor(
                            hand.declarerSeat == Seat.NORTH ?
                                    R.color.ch1topColor :
                                    hand.declarerSeat == Seat.EAST ?
                                            R.color.ch2topColor :
                                            R.color.neutralColor
                    ));
                    trparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    trparams.leftMargin = 20;
                    iw.setLayoutParams(trparams);
                    chview.rows[i].addView(iw);

                    // Under rubber scoring nsScore includes honours, so honours are subtracted to
                    // get the contract part. Otherwise honourpoints comes out as 0. For example,
                    // nsScore 520 with honours 100 gives contract 420 and honours 100, so
                    // North-South shows "520" with the marker.
                    int contractpoints = 0;
                    if (chicagoState.scoringType == HandScoringType.RUBBERSCORINGTYPE) {
                        contractpoints = hand.nsScore - hand.honoursPoints;
                    } else {
                        contractpoints = hand.nsScore;
                    }
                    int honourpoints = hand.nsScore - contractpoints;

                    String ns, ew;
                    // Each side's column shows its own total when it also made the honours, its
                    // contract score alone, only its honours, or a blank. East-West values are
                    // negated so both columns read positive.
                    if (contractpoints != 0) {
                        if (contractpoints > 0) {
                            ns = (honourpoints > 0) ? "" + hand.nsScore + "\ufffd" : "" + contractpoints;
                        } else {
                            ns = (honourpoints > 0) ? "" + honourpoints + "\ufffd" : " ";
                        }
                        chview.rows[i].addView(WidgetFactory.newTableTextView(this, ns));
                        if (contractpoints < 0) {
                            ew = (honourpoints < 0) ? "" + (-hand.nsScore) + "\ufffd" : "" + (-contractpoints);
                        } else {
                            ew = (honourpoints < 0) ? "" + (-honourpoints) + "\ufffd" : " ";
                        }
                        chview.rows[i].addView(WidgetFactory.newTableTextView(this, ew));
                    } else {
                        iw = WidgetFactory.newTableTextView(this, "--");
                        trparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        trparams.gravity = Gravity.CENTER;
                        trparams.span = 2;
                        iw.setLayoutParams(trparams);
                        chview.rows[i].addView(iw);
                    }
                } else {
                    chview.rows[i].addView(WidgetFactory.newTableTextViewWithColor(this, " ", 0xffffffff));
                }

                boardnum = boardnum + 1;
            }
            // The block index moves on only when all four rows had hands, so a partly filled block
            // is the last one drawn.
            if (hasNext) {
                blocknum++;
            }
        } while (hasNext && (blocknum < chicagoState.we1Names.size()));

        // Index buttons appear only when there are more than two blocks and are numbered in
        // display order.
        if (blockCount > 2) {
            int num = 0;
            for (int i = 0; i < linlay.getChildCount(); i++) {
                View v = linlay.getChildAt(i);
                if (v instanceof ChicagoBlock) {
                    Button iw = ((ChicagoBlock) v).indexButton;
                    iw.setText(" " + (++num) + " ");
                    iw.setVisibility(View.VISIBLE);
                }
            }
        }

        // When every named block is full, the button starts a new round instead of taking another
        // result.
        if (blocknum >= chicagoState.we1Names.size()) {
            ((Button) findViewById(R.id.cserbut)).setText(getString(R.string.Newchicagoround));
        } else {
            ((Button) findViewById(R.id.cserbut)).setText(getString(R.string.Enterresult));
        }
        setCurrentVisibleThreeWays(allThreeWays);
        // restore the saved scroll position once the layout is done
        final ScrollView sv = (ScrollView) findViewById(R.id.cssv);
        // Posting delays the scroll until the new content has been laid out. An earlier scrollTo
        // would be clamped to the empty view.
        sv.post(new Runnable() {
                    @Override
                    public void run() {
                        sv.scrollTo(0, chicagoMainLayoutState.scrollYPosition);
                    }
                }
        );
    }

    public void layoutChicagoTotals(View view) {
        // The scroll position is read before setContentView replaces the view. On the totals
        // screen itself, cssv is absent and the saved value is left as it was.
        ScrollView sv = (ScrollView) findViewById(R.id.cssv);
        if (sv != null) {
            chicagoMainLayoutState.scrollYPosition = sv.getScrollY();
        }
        setContentView(R.layout.chicagototals);

        ChicagoSummary summary = chicagoState.getSummary();

        if (chicagoTotalsLayoutState == null) {
            chicagoTotalsLayoutState = new ChicagoTotalsLayoutState();
        }

        int sinds[];   // the sort indexes.
        // Each sort key selects a precomputed index array from the summary that lists player
        // indexes in ascending order of that key.
        switch (chicagoTotalsLayoutState.sortKey) {
            case HANDSPLAYED:
                sinds = summary.handsPlayedSortIndex;
                break;
            case IQ:
                sinds = summary.iqSortIndex;
                break;
            case SCORE:
            default:
                sinds = summary.sortIndex;
                break;
        }

        TableLayout table = (TableLayout) findViewById(R.id.chtottable);
        table.removeAllViews();

        TableRow row = WidgetFactory.newTableRow(this);

        // sorting change
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                // The header text decides the key. Rank, Name and Score all fall back to SCORE.
                String sortokey = ((TextView) view).getText().toString();
                ChicagoTotalsLayoutState.SortKey key;
                if (sortokey.equals(getString(R.string.Handofcardspl))) {
                    key = ChicagoTotalsLayoutState.SortKey.HANDSPLAYED;

                } else if (sortokey.equals(getString(R.string.IQ))) {
                    key = ChicagoTotalsLayoutState.SortKey.IQ;
                } else {
                    key = ChicagoTotalsLayoutState.SortKey.SCORE;
                }
                // Clicking the active column flips the direction. A new column always starts
                // ascending.
                if (key == chicagoTotalsLayoutState.sortKey) {
                    chicagoTotalsLayoutState.boolForwardSort = !chicagoTotalsLayoutState.boolForwardSort;
                } else {
                    chicagoTotalsLayoutState.sortKey = key;
                    chicagoTotalsLayoutState.boolForwardSort = true;  // start with up
                }
                // The whole table is rebuilt with the new sort settings.
                layoutChicagoTotals(null);
            }
        };

        TextView tw = WidgetFactory.newTableTextView(this, getString(R.string.Rank));
        tw.setTypeface(Typeface.DEFAULT_BOLD);
        tw.setOnClickListener(listener);
        row.addView(tw);

        tw = WidgetFactory.newTableTextView(this, getString(R.string.Namenottitle));
        tw.setGravity(Gravity.LEFT);
        tw.setTypeface(Typeface.DEFAULT_BOLD);
        tw.setOnClickListener(listener);
        tw.setPadding(scaledPixels(10), scaledPixels(10), scaledPixels(10), scaledPixels(10));
        row.addView(tw);

        tw = WidgetFactory.newTableTextView(this, getString(R.string.Handofcardspl));
        tw.setGravity(Gravity.RIGHT);
        tw.setTypeface(Typeface.DEFAULT_BOLD);
        tw.setOnClickListener(listener);
        tw.setPadding(scaledPixels(10), 0, scaledPixels(10), 0);
        row.addView(tw);

        tw = WidgetFactory.newTableTextView(this, getString(R.string.Score));
        tw.setGravity(Gravity.RIGHT);
        tw.setTypeface(Typeface.DEFAULT_BOLD);
        tw.setOnClickListener(listener);
        tw.setPadding(scaledPixels(10), 0, scaledPixels(14), 0);
        row.addView(tw);

        tw = WidgetFactory.newTableTextView(this, getString(R.string.IQ));
        tw.setGravity(Gravity.RIGHT);
        tw.setTypeface(Typeface.DEFAULT_BOLD);
        tw.setOnClickListener(listener);
        tw.setPadding(scaledPixels(10), 0, scaledPixels(14), 0);
        row.addView(tw);

        table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        table.addView(WidgetFactory.newDivider(this));

        for (int i = 0; i < summary.playerCount; i++) {
            // When the sort is reversed, the same index array is read from its end. For example,
            // with playerCount 5 and i 0, j comes from sinds[4].
            int j; // the real player index
            if (chicagoTotalsLayoutState.boolForwardSort) {
                j = sinds[i];
            } else {
                // go backwards
                j = sinds[summary.playerCount - (i + 1)];
            }
            // Row backgrounds alternate between black and dark grey.
            row = WidgetFactory.newTableRow(this, (i % 2 == 0) ? 0xff000000 : 0xff404040);
            // a negative adjusted ranking marks a tie
            if (summary.adjustedRanking[j] < 0) {
                tw = WidgetFactory.newTableTextView(this, "=" + (-summary.adjustedRanking[j]));
            } else {
                tw = WidgetFactory.newTableTextView(this, "" + (summary.ranking[j] + 1));
            }
            tw.setGravity(Gravity.RIGHT);
            tw.setPadding(0, 0, scaledPixels(10), 0);
            row.addView(tw);
            tw = WidgetFactory.newTableTextView(this, summary.names.get(j));
            tw.setGravity(Gravity.LEFT);
            tw.setSingleLine(false);
            // The name width is capped at the device width minus 260 raw pixels to leave room for
            // the numeric columns, and a long name wraps to at most two lines.
            tw.setMaxWidth(deviceWidthPixels - 260);
            tw.setMaxLines(2);
            tw.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);
            row.addView(tw);
            tw = WidgetFactory.newTableTextView(this, "" + summary.handsPlayed.get(j));
            tw.setGravity(Gravity.RIGHT);
            tw.setPadding(0, 0, scaledPixels(18), 0);
            row.addView(tw);
            tw = WidgetFactory.newTableTextView(this, "" + summary.totals.get(j));
            tw.setGravity(Gravity.RIGHT);
            tw.setPadding(0, 0, scaledPixels(18), 0);
            row.addView(tw);
            tw = WidgetFactory.newTableTextView(this, "" + summary.iqs.get(j));
            tw.setGravity(Gravity.RIGHT);
            tw.setPadding(0, 0, scaledPixels(18), 0);
            row.addView(tw);

            table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            table.addView(WidgetFactory.newDivider(this));
        }
    }
}
