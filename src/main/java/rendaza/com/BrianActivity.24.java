package rendaza.com;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Exceptions.AdjustmentException;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Scoring.PairsTournamentScoreInfo;
import rendaza.com.Scoring.TeamsTournamentScoreInfo;
import rendaza.com.Scoring.VictoryPointScale;
import rendaza.com.Widgets.WidgetFactory;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Screen that shows the rankings of the current tournament, with separate layouts for team, pair
 * and individual events.
 */
public class BrianActivity extends CoreBaseActivity
implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static int deviceWidthPixels;

    public static Vibrator vibrator;

    public Tournament tournament;

    public DuplicateState duplicateState;

    public Attachment attachment;
    public int brianId;
    public boolean boolRefreshBlocked=false;

    /**
     * Rebuilds the whole rankings screen from tournament.scoreInfo. Every rank array is 0-based,
     * and the score arrays use -200001 to mark an entry that has no score. Rows are numbered only
     * among the entries actually shown.
     */
    public void layoutRankings()
    {
        TableRow temporaryTableRow;
        TableRow resultRow;
        TextView studentTextView,nameTextView,sectionPointsTextView;
        TextView rankTextView,teamNameTextView,totalTextView;
        TextView playedResultsTextView;
        TextView previousRankTextView;

        boolean boolNormal;

        int n;
        int rowCount,previousRank;
        float previousScore;

        int studentIndex;

        Log.i("Xi", ""+tournament.session.numberOfPairs);

        // setContentView replaces the whole view tree, so the refresh button state below has to be
        // applied again after each call.
        setContentView(R.layout.rankings);

        // The refresh button is present only in some layouts, so it is looked up before being
        // enabled or disabled.
        if (findViewById(R.id.ranrefbut)!=null) findViewById(R.id.ranrefbut).setEnabled(!boolRefreshBlocked);

        try
        {
            // A failed score update is only reported to the user. Drawing then goes on with
            // whatever scoreInfo already holds.
            tournament.updateScoreInfo();
        }
        catch (AdjustmentException e)
        {
            if (vibrator!=null) vibrator.vibrate(300);
            e.printStackTrace();
            showError("Adjustment exception");
        }
        catch (Exception e)
        {
            if (vibrator!=null) vibrator.vibrate(300);
            e.printStackTrace();

            if ("serverunreachable".equals(e.getMessage())) showErrorResId(R.string.Checkweberr);
            else                                            showErrorResId(R.string.Checkweberr);
        }

        // Victory points are used only when the session supports them and a scale is chosen. A
        // negative scale parameter turns them off.
        boolean boolVPScoring = tournament.session.isCompatibleWithVictoryPoints() && tournament.session.victoryPointScaleParameter>=0;

        // The rank array and the score array must come from the same source, both VP or both raw,
        // so that index n refers to the same entry in each.
        int[] scoreStandArray = boolVPScoring ? tournament.scoreInfo.getVictoryPointRankings() : tournament.scoreInfo.getRankings();
        float[] sectionScoreStandArray = boolVPScoring ? tournament.scoreInfo.getVictoryPointScores() : tournament.scoreInfo.getScores();

        // These two arrays are set when players from parallel tournaments are merged into one
        // ranking. See the pairs section below.
        int[] groupedRankings = tournament.scoreInfo.getOriginalPlayerNumbersForPlayers();
        int[] pairsForStudents = tournament.scoreInfo.getParaIndicesForPlayers();

        // -99 means no player is attached, so in the pair and individual sections no row index
        // matches it and nothing is highlighted.
        studentIndex = getAttachment(attachment, tournament) == Attachment.ATTACHEDTOPLAYERS ? brianId : -99;

        ((TextView)findViewById(R.id.eventnametv)).setText(tournament.getEventName().equals("NN") ? new String(getString(R.string.Unnamedevent)) : tournament.getEventName());

        if (tournament != null)
        {
            TournamentSummary summary = tournament.getSummary();

            playedResultsTextView = (TextView) findViewById(R.id.ranresultsintv);


            playedResultsTextView.setVisibility(View.VISIBLE);

            DecimalFormat formatter = new DecimalFormat();
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(2);

            // Shows either "all results (N)" or a played/total count with a percentage, for
            // example 18 of 24 boards gives "18/24 (75.0%)". The formatter keeps one or two
            // fraction digits.
            playedResultsTextView.setText(getString(R.string.Resultsin)+": "+

                        (summary.playedBoards==summary.totalBoards ? getString(R.string.allresults)+" ("+String.valueOf(summary.playedBoards)+")" :

                (String.valueOf(summary.playedBoards)+"/"+String.valueOf(summary.totalBoards)+" ("+formatter.format(100.0f*summary.playedBoards/summary.totalBoards))+"%)")
            );

            // In director mode this line stays red until every board has a result.
            if (duplicateState.boolDirectorMode) playedResultsTextView.setBackgroundColor(getResources().getColor(summary.playedBoards==summary.totalBoards ? R.color.rootdarkest : R.color.rootred));
        }


        TableLayout rankingsTable = (TableLayout) findViewById(R.id.rankingstable);
        rankingsTable.setColumnShrinkable(1, true);

        // Any rows left from an earlier layout pass are cleared before the table is filled again.
        rankingsTable.removeAllViews();



        DecimalFormat formatter,imper,intformatter,intformatter2;

        formatter=new DecimalFormat();
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        // Signed format with one decimal: 3.25 gives "+3.3" and -2 gives "-2.0". The negative
        // subpattern only changes the prefix and keeps the positive digit layout.
        imper=new DecimalFormat("+0.0;-");
        imper.setRoundingMode(RoundingMode.HALF_UP);

        // Prints up to two fraction digits and drops trailing zeros: 12 gives "12" and 12.5 gives
        // "12.5".
        intformatter=new DecimalFormat();
        intformatter.setRoundingMode(RoundingMode.HALF_UP);
        intformatter.setMinimumFractionDigits(0);
        intformatter.setMaximumFractionDigits(2);

        // Always prints two fraction digits, so 12 gives "12.00". It is used for the decimal VP
        // scale.
        intformatter2=new DecimalFormat();
        intformatter2.setRoundingMode(RoundingMode.HALF_UP);
        intformatter2.setMinimumFractionDigits(2);
        intformatter2.setMaximumFractionDigits(2);

        if (tournament.session.playingUnit==PlayingUnitType.TEAMTYPE)
        {
            // With higher-order teams, a table of sides comes first, followed by a "Breakdown"
            // section with the teams.
            if (tournament.session.higherOrderTeamsParameter!=0)
            {
                WidgetFactory.newTableRow(this);

                TableRow sideTitle = WidgetFactory.newTableRow(this);
                rankingsTable.addView(sideTitle, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // Each team is made of two pairs, so half the pair count is the team count. Side
                // rankings come from a separate count, numberOfSides().
                int sidesCount = tournament.session.numberOfPairs/2;
                int viableSides = tournament.session.numberOfSides();

                // In the teams branch, scoreInfo is cast to TeamsTournamentScoreInfo. The cast
                // throws if it holds any other type.
                int[] rankingsArray = boolVPScoring ? ((TeamsTournamentScoreInfo)tournament.scoreInfo).getSideVictoryPointRankings() : tournament.scoreInfo.getSideRankingsForSideCount(viableSides);

                float[] scoreArray = boolVPScoring ? ((TeamsTournamentScoreInfo)tournament.scoreInfo).getSideVictoryPointScores() : ((TeamsTournamentScoreInfo)tournament.scoreInfo).sideScores;

                previousRankTextView=null;
                previousRank=1;
                rowCount=1;
                // The sentinel start value means the first shown row is never treated as tied with
                // the row before it.
                previousScore=-200001;

                // Walks the ranks in order. For each rank it searches for the entry that holds it,
                // so the work grows with the square of the number of sides.
                for (int i=0;i<viableSides;++i)
                {
                    // find the side holding rank i
                    n=0;
                    while (n<viableSides && rankingsArray[n]!=i) ++n;
                    if (n==viableSides) n=-1;

                    if (n==-1)
                    {
                        Toast.makeText(this, getString(R.string.nosuchrankerr), Toast.LENGTH_LONG).show();
                        onStop();
                    }

                    // The attached player's side is their team index, taken modulo the team count,
                    // divided by two. For example, with 4 teams, player index 6 gives team 2 and
                    // side 1.
                    boolNormal = n!=((studentIndex%sidesCount)>>1);

                    // -200001 marks an entry without a score
                    if (scoreArray[n]==-200001) continue;

                    // Director mode uses a single colour for every row. Otherwise the attached
                    // entry is highlighted, and other rows alternate between black and dark grey.
                    // Skipped entries do not break the alternation, because rowCount counts only
                    // shown rows.
                    resultRow = WidgetFactory.newTableRow(this, duplicateState.boolDirectorMode ?
                            getResources().getColor(R.color.rootdarkest) : (!boolNormal ? getResources().getColor(R.color.specialTableRowBgColor) : (rowCount%2==1) ? Color.BLACK : 0xff404040));

                    // Tied rows show "=" plus the first rank of the tie. Scores 10, 10, 8 give
                    // "=1", "=1", "3". The earlier rank view is cleared after it gets its "=", so
                    // a three-way tie does not prefix it twice. rowCount still advances, so the
                    // rank after a tie skips numbers.
                    if (Scoring.tiedScores(scoreArray[n], previousScore))
                    {
                        // tied with the entry above: both ranks get an '='
                        rankTextView = WidgetFactory.newTableTextView(this, "="+previousRank);
                        if (previousRankTextView != null)
                        {
                            previousRankTextView.setText("="+previousRankTextView.getText().toString());
                            previousRankTextView = null;
                        }
                    }
                    else
                    {
                        rankTextView = WidgetFactory.newTableTextView(this, String.valueOf(rowCount));
                        previousRank = rowCount;
                        previousRankTextView = rankTextView;
                    }

                    previousScore = scoreArray[n];


                    rankTextView.setGravity(Gravity.RIGHT);
                    rankTextView.setPadding(0, 0, scaledPixels(10), 0);
                    resultRow.addView(rankTextView);

                    teamNameTextView = WidgetFactory.newTableTextView(this, tournament.getSideName(n));
                    teamNameTextView.setSingleLine(false);
                    teamNameTextView.setGravity(Gravity.LEFT);
                    // 135 scaled pixels are left over for the rank column and the total column.
                    teamNameTextView.setMaxWidth(deviceWidthPixels - (scaledPixels(135)));
                    teamNameTextView.setMaxLines(2);

                    teamNameTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    teamNameTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);

                    resultRow.addView(teamNameTextView);

                    totalTextView = WidgetFactory.newTableTextView(this, "");

                    if (boolVPScoring)
                    {
                        // The decimal scale shows two fraction digits at all times. Other scales
                        // drop trailing zeros.
                        DecimalFormat decimalFormat = tournament.session.victoryPointScaleParameter == VictoryPointScale.WBFDECIMALSCALE.ordinal() ? intformatter2 : intformatter;
                        totalTextView.setText(String.valueOf(decimalFormat.format(scoreArray[n])));
                    }
                    else
                    {
                        switch (TeamsScoringType.values()[tournament.scoringTypeOrdinal])
                        {
                        // The aggregate score is divided by ten and truncated for display, so 1234
                        // gives "123".
                        case AGGREGATETYPE:   totalTextView.setText(String.valueOf(((int)scoreArray[n])/10));break;
                        case IMPSTYPE:
                        case ADDTHENIMPTYPE:  totalTextView.setText(String.valueOf(      imper.format(scoreArray[n])));break;
                        default:              totalTextView.setText(String.valueOf(   formatter.format(scoreArray[n])));break;
                        }

                    }

                    totalTextView.setGravity(Gravity.RIGHT);
                    totalTextView.setPadding(0, 0, scaledPixels(6), 0);

                    resultRow.addView(totalTextView);

                    rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    rankingsTable.addView(WidgetFactory.newDivider(this));

                    rowCount+=1;
                }

                // The header can only be filled in after the loop, because only then is it known
                // whether any row was shown. The header row was added to the table first, so it
                // still appears above the rows.
                if (rowCount!=1)
                {
                    sideTitle.addView(WidgetFactory.newTableTextView(this, getString(R.string.Rank)));

                    studentTextView=WidgetFactory.newTableTextView(this, getString(R.string.Namenottitle));

                    studentTextView.setGravity(Gravity.LEFT);
                    studentTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);

                    sideTitle.addView(studentTextView);
                    sectionPointsTextView=WidgetFactory.newTableTextView(this,"");

                    if (boolVPScoring)
                    {
                        sectionPointsTextView.setText(getString(R.string.VPsabbrev));
                    }
                    else
                    {
                        if (tournament.scoringTypeOrdinal == TeamsScoringType.AGGREGATETYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Pointsabbrev));
                        else if (tournament.scoringTypeOrdinal == TeamsScoringType.IMPSTYPE.ordinal() || tournament.scoringTypeOrdinal == TeamsScoringType.ADDTHENIMPTYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Score));
                        else if (tournament.scoringTypeOrdinal == TeamsScoringType.TOLLEMACHETYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Score));
                        else if (tournament.scoringTypeOrdinal == TeamsScoringType.POINTABOARDMPZTYPE.ordinal() || tournament.scoringTypeOrdinal == TeamsScoringType.POINTABOARDTOZTYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Pointsabbrev));
                    }

                    sideTitle.addView(sectionPointsTextView);
                }
                else
                {
                    // When no row was shown, a single message spans all three columns instead of
                    // the column titles.
                    studentTextView=WidgetFactory.newTableTextView(this,getString(R.string.noresyetforsec));

                    // The size is passed as dip after scaling, so it follows the same scale as the
                    // padding.
                    studentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
                    ((TableRow.LayoutParams)studentTextView.getLayoutParams()).span=3;

                    sideTitle.addView(studentTextView);
                }

                // A heading row separates the side table from the team rankings that follow.
                resultRow=WidgetFactory.newTableRow(this);

                nameTextView = WidgetFactory.newTableTextView(this,  getString(R.string.Breakdown));

                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(14));
                nameTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                nameTextView.setBackgroundColor(getResources().getColor(R.color.nicebeige));

                nameTextView.setPadding(0, scaledPixels(4), 0, scaledPixels(4));

                ((TableRow.LayoutParams)nameTextView.getLayoutParams()).span=3;
                resultRow.addView(nameTextView);

                rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                rankingsTable.addView(WidgetFactory.newDivider(this));
            }

            WidgetFactory.newTableRow(this);

            temporaryTableRow = WidgetFactory.newTableRow(this);
            rankingsTable.addView(temporaryTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // The team count again: pair n and pair n + sidesCount together form team n.
            int sidesCount = tournament.session.numberOfPairs/2;

            previousRankTextView = null;
            previousRank = 1;
            rowCount = 1;
            // The rank and tie trackers are reset so that ties cannot carry over from the side
            // table above.
            previousScore = -200001;

            float currentPlayerScore;
            
            for (int i=0;i<sidesCount;++i)
            {
                n=0;
                while (n<sidesCount && scoreStandArray[n]!=i) ++n;
                if (n==sidesCount) n=-1;

                if (n==-1)
                {
                    Toast.makeText(this, getString(R.string.nosuchrankerr), Toast.LENGTH_LONG).show();
                    onStop();
                }

                // The attached player's team is their index modulo the team count.
                boolNormal = n!=studentIndex%sidesCount;

                currentPlayerScore = sectionScoreStandArray[n];
                if (currentPlayerScore==-200001) continue;
                resultRow = WidgetFactory.newTableRow(this, duplicateState.boolDirectorMode ?
                        getResources().getColor(R.color.rootdarkest) : (!boolNormal ? getResources().getColor(R.color.specialTableRowBgColor) : (rowCount%2==1) ? Color.BLACK : 0xff404040));

                if (Scoring.tiedScores(currentPlayerScore, previousScore))
                {
                    rankTextView = WidgetFactory.newTableTextView(this, "="+previousRank);
                    if (previousRankTextView != null)
                    {
                        previousRankTextView.setText("="+previousRankTextView.getText().toString());
                        previousRankTextView = null;
                    }
                }
                else
                {
                    rankTextView = WidgetFactory.newTableTextView(this, String.valueOf(rowCount));
                    previousRankTextView = rankTextView;
                    previousRank = rowCount;
                }

                previousScore = currentPlayerScore;

                rankTextView.setGravity(Gravity.RIGHT);
                rankTextView.setPadding(0,0,scaledPixels(10),0);
                resultRow.addView(rankTextView);

                // a team is listed as its two pairs, n and n + half the pairs
                teamNameTextView=WidgetFactory.newTableTextView(this, tournament.getPairName(n)+"\n"+tournament.getPairName((tournament.session.numberOfPairs>>1)+n));
                teamNameTextView.setSingleLine(false);
                teamNameTextView.setGravity(Gravity.LEFT);
                teamNameTextView.setMaxWidth(deviceWidthPixels - (scaledPixels(135)));
                teamNameTextView.setMaxLines(3);

                teamNameTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                teamNameTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);
                resultRow.addView(teamNameTextView);

                totalTextView=WidgetFactory.newTableTextView(this, "");

                if (boolVPScoring)
                {
                    DecimalFormat decimalFormat = tournament.session.victoryPointScaleParameter==VictoryPointScale.WBFDECIMALSCALE.ordinal() ? intformatter2 : intformatter;
                    totalTextView.setText(String.valueOf(decimalFormat.format(sectionScoreStandArray[n])));
                }
                else
                {
                    switch (TeamsScoringType.values()[tournament.scoringTypeOrdinal])
                    {
                        case AGGREGATETYPE:   totalTextView.setText(String.valueOf(((int)sectionScoreStandArray[n])/10));break;
                        case ADDTHENIMPTYPE:
                        case IMPSTYPE:        totalTextView.setText(String.valueOf(      imper.format(sectionScoreStandArray[n])));break;
                        default:              totalTextView.setText(String.valueOf(   formatter.format(sectionScoreStandArray[n])));break;
                    }
                }

                totalTextView.setGravity(Gravity.RIGHT);
                totalTextView.setPadding(0,0,scaledPixels(6),0);
                resultRow.addView(totalTextView);

               rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                rankingsTable.addView(WidgetFactory.newDivider(this));

                rowCount+=1;
            }


            if (rowCount!=1)
            {
                temporaryTableRow.addView(WidgetFactory.newTableTextView(this, getString(R.string.Rank)));

                nameTextView=WidgetFactory.newTableTextView(this, getString(R.string.Namenottitle));

                nameTextView.setGravity(Gravity.LEFT);
                nameTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);
                temporaryTableRow.addView(nameTextView);

                sectionPointsTextView=WidgetFactory.newTableTextView(this, "");

                if (boolVPScoring)
                {
                    sectionPointsTextView.setText(getString(R.string.VPsabbrev));
                }
                else
                {
                    // ADDTHENIMPTYPE is labelled as points here, while the matching header in the
                    // side table above labels it as a score.
                    if (tournament.scoringTypeOrdinal == TeamsScoringType.AGGREGATETYPE.ordinal() || tournament.scoringTypeOrdinal == TeamsScoringType.ADDTHENIMPTYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Pointsabbrev));
                    else if (tournament.scoringTypeOrdinal == TeamsScoringType.IMPSTYPE.ordinal())       sectionPointsTextView.setText(getString(R.string.Score));
                    else if (tournament.scoringTypeOrdinal == TeamsScoringType.TOLLEMACHETYPE.ordinal())   sectionPointsTextView.setText(getString(R.string.Score));
                    else if (tournament.scoringTypeOrdinal == TeamsScoringType.POINTABOARDMPZTYPE.ordinal()
                              || tournament.scoringTypeOrdinal == TeamsScoringType.POINTABOARDTOZTYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Pointsabbrev));
                }

                temporaryTableRow.addView(sectionPointsTextView);
            }
            else
            {
                studentTextView=WidgetFactory.newTableTextView(this,getString(R.string.noresyetforsec));

                studentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
                ((TableRow.LayoutParams)studentTextView.getLayoutParams()).span=3;

                temporaryTableRow.addView(studentTextView);
            }


            // Per-pair results inside a teams event are optional. The "Best pairs" section appears
            // only when they exist.
            PairsTournamentScoreInfo infoObject = ((TeamsTournamentScoreInfo)tournament.scoreInfo).pairsScoreInfo;

            if (infoObject!=null)
            {
                resultRow=WidgetFactory.newTableRow(this);

                nameTextView = WidgetFactory.newTableTextView(this,  getString(R.string.Bestpairs));

                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(14));
                nameTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                nameTextView.setBackgroundColor(getResources().getColor(R.color.nicebeige));

                nameTextView.setPadding(0, scaledPixels(4), 0, scaledPixels(4));


                ((TableRow.LayoutParams)nameTextView.getLayoutParams()).span=3;
                resultRow.addView(nameTextView);

                rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                rankingsTable.addView(WidgetFactory.newDivider(this));


                WidgetFactory.newTableRow(this);

                temporaryTableRow = WidgetFactory.newTableRow(this);
                rankingsTable.addView(temporaryTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // This section ranks all the pairs individually rather than the teams.
                sidesCount = tournament.session.numberOfPairs;

                // The column header for this section follows the scoring type of the pairs
                // results, not the tournament's scoring type.
                int scoringTypeOrdinal = infoObject.scoringType.ordinal();

                int[] rankingsArray = infoObject.getRankings();
                float[] scoreArray = infoObject.getScores();

                // A null array is replaced by an empty one, so the lookups below fail to find the
                // rank instead of throwing a null pointer exception.
                rankingsArray = rankingsArray == null ? new int[0] : rankingsArray;
                scoreArray = scoreArray == null ? new float[0] : scoreArray;

                previousRankTextView=null;
                rowCount=1;
                previousRank=1;
                previousScore=-200001;

                for (int i=0;i<sidesCount;++i)
                {
                    n=0;
                    while (n<tournament.session.numberOfPairs && rankingsArray[n] != i) ++n;
                    if (n>=tournament.session.numberOfPairs) n=-1;

                    if (n==-1)
                    {
                        Toast.makeText(this, getString(R.string.nosuchrankerr), Toast.LENGTH_LONG).show();
                        onStop();
                    }

                    // Here the attached index is compared directly with the pair index.
                    boolNormal = n!=studentIndex;

                    if (scoreArray[n]==-200001) continue;

                    resultRow=WidgetFactory.newTableRow(this,  duplicateState.boolDirectorMode ?
                            getResources().getColor(R.color.rootdarkest) : (!boolNormal ? getResources().getColor(R.color.specialTableRowBgColor) : (rowCount%2==1) ? Color.BLACK : 0xff404040));

                    if (Scoring.tiedScores(scoreArray[n], previousScore))
                    {
                        rankTextView=WidgetFactory.newTableTextView(this, "="+previousRank);
                        if (previousRankTextView != null)
                        {
                            previousRankTextView.setText("="+previousRankTextView.getText().toString());
                            previousRankTextView = null;
                        }
                    }
                    else
                    {
                        rankTextView=WidgetFactory.newTableTextView(this, String.valueOf(rowCount));
                        previousRankTextView = rankTextView;
                        previousRank = rowCount;
                    }

                    previousScore = scoreArray[n];

                    rankTextView.setGravity(Gravity.RIGHT);
                    rankTextView.setPadding(0,0,scaledPixels(10),0);
                    resultRow.addView(rankTextView);

                    teamNameTextView=WidgetFactory.newTableTextView(this, tournament.getPairName(n));
                    teamNameTextView.setSingleLine(false);
                    teamNameTextView.setGravity(Gravity.LEFT);
                    teamNameTextView.setMaxWidth(deviceWidthPixels - (scaledPixels(135)));
                    teamNameTextView.setMaxLines(2);


                    teamNameTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    teamNameTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);

                    resultRow.addView(teamNameTextView);

                    // Pair scores inside a teams event are always shown signed with one decimal.
                    totalTextView=WidgetFactory.newTableTextView(this, imper.format(scoreArray[n]));
                    totalTextView.setGravity(Gravity.RIGHT);
                    totalTextView.setPadding(0, 0, scaledPixels(6), 0);

                    resultRow.addView(totalTextView);

                    rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    rankingsTable.addView(WidgetFactory.newDivider(this));

                    rowCount+=1;
                }

                if (rowCount!=1)
                {
                    temporaryTableRow.addView(WidgetFactory.newTableTextView(this, getString(R.string.Rank)));

                    nameTextView=WidgetFactory.newTableTextView(this, getString(R.string.Namenottitle));

                    nameTextView.setGravity(Gravity.LEFT);
                    nameTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);

                    temporaryTableRow.addView(nameTextView);

                    sectionPointsTextView=WidgetFactory.newTableTextView(this, "");

                    if (scoringTypeOrdinal == PairsScoringType.CROSSIMPSTYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.CrossIMPsabbrev));
                    else sectionPointsTextView.setText(getString(R.string.Pointsabbrev));

                    temporaryTableRow.addView(sectionPointsTextView);
                }
                else
                {
                    studentTextView=WidgetFactory.newTableTextView(this,getString(R.string.noresyetforsec));

                    studentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
                    ((TableRow.LayoutParams)studentTextView.getLayoutParams()).span=3;

                    temporaryTableRow.addView(studentTextView);
                }

            }
        }
        else if (tournament.session.playingUnit==PlayingUnitType.PAIRTYPE)
        {
            // One block is built for each winner group. Every block scans all entries and shows
            // only those that belong to its group, so the rank numbers restart in each group.
            for (int marker=0; marker<tournament.session.numberOfWinners; ++marker)
            {
                resultRow=WidgetFactory.newTableRow(this);
                nameTextView=WidgetFactory.newTableTextView(this, getString(R.string.Heat)+": "+tournament.getWinnerGroupName(marker));

                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(20));
                nameTextView.setBackgroundColor(getResources().getColor(R.color.nicebeige));

                nameTextView.setPadding(0, scaledPixels(4), 0, scaledPixels(4));
                ((TableRow.LayoutParams) nameTextView.getLayoutParams()).span = 3;

                resultRow.addView(nameTextView);

                rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                rankingsTable.addView(WidgetFactory.newDivider(this));


                TableRow rankingsTitleRow = WidgetFactory.newTableRow(this);
                rankingsTable.addView(rankingsTitleRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // When players are merged from parallel tournaments, the rank arrays cover all of
                // them, so the loop runs over the merged length rather than this session's pair
                // count.
                int loopLimit = (pairsForStudents==null) ? tournament.session.numberOfPairs : pairsForStudents.length;

                previousRankTextView=null;
                previousRank=1;
                previousScore=-200001;
                rowCount=1;

                int nn;

                for (int i=0;i<loopLimit;++i)
                {
                    Tournament useTournament;

                    n=0;
                    while (n<loopLimit && scoreStandArray[n]!=i) ++n;
                    if (n==loopLimit) n=-1;

                    // players from parallel tournaments are looked up there by their original numbers
                    nn = pairsForStudents != null ? groupedRankings[n] : n;

                    // -1 means the player belongs to this tournament. Any other value indexes
                    // parallelTournaments.
                    int paraIndex = pairsForStudents != null ? pairsForStudents[n] : -1;

                    if (paraIndex == -1) useTournament = tournament;
                    else                 useTournament = tournament.parallelTournaments.get(paraIndex);

                    boolNormal = n!=studentIndex;

                    if (n==-1)
                    {
                        Toast.makeText(this, getString(R.string.nosuchrankerr), Toast.LENGTH_LONG).show();
                        onStop();
                    }

                    // The winner group is read from the player's own tournament using their
                    // original number, because the group tables are not merged.
                    if (useTournament.session.winnerGroupsForPlayers[nn] != marker || sectionScoreStandArray[n]==-200001) continue;

                    resultRow=WidgetFactory.newTableRow(this,  duplicateState.boolDirectorMode ?
                            getResources().getColor(R.color.rootdarkest) : (!boolNormal ? getResources().getColor(R.color.specialTableRowBgColor) :
                            rowCount%2==1 ? Color.BLACK : 0xff404040));

                    if (Scoring.tiedScores(sectionScoreStandArray[n], previousScore))
                    {
                        rankTextView=WidgetFactory.newTableTextView(this, "="+previousRank);
                        if (previousRankTextView != null)
                        {
                            previousRankTextView.setText("="+previousRankTextView.getText().toString());
                            previousRankTextView = null;
                        }
                    }
                    else
                    {
                        rankTextView=WidgetFactory.newTableTextView(this, String.valueOf(rowCount));
                        previousRankTextView = rankTextView;
                        previousRank = rowCount;
                    }

                    previousScore = sectionScoreStandArray[n];

                    rankTextView.setGravity(Gravity.RIGHT);
                    rankTextView.setPadding(0,0,scaledPixels(10),0);
                    resultRow.addView(rankTextView);

                    // The name is looked up in the player's own tournament for the same reason.
                    teamNameTextView=WidgetFactory.newTableTextView(this, useTournament.getPairName(nn));
                    teamNameTextView.setGravity(Gravity.LEFT);
                    teamNameTextView.setSingleLine(false);
                    teamNameTextView.setMaxWidth(deviceWidthPixels - (scaledPixels(135)));
                    teamNameTextView.setMaxLines(2);
                    teamNameTextView.setPadding(scaledPixels(10),0,scaledPixels(6),0);

                    resultRow.addView(teamNameTextView);

                    totalTextView=WidgetFactory.newTableTextView(this, "");

                    if (boolVPScoring)
                    {
                        // Pairs VP totals always drop trailing zeros, whatever the VP scale.
                        totalTextView.setText(String.valueOf(intformatter.format(sectionScoreStandArray[n])));
                    }
                    else
                    {
                        switch (PairsScoringType.values()[tournament.scoringTypeOrdinal])
                        {
                            case   UNCORRECTEDMATCHPOINTSTYPE:
                            case NEUBERGCORRECTEDMATCHPOINTSTYPE: totalTextView.setText(String.valueOf(formatter.format(sectionScoreStandArray[n])));break;

                            case AGGREGATETYPE:                   totalTextView.setText(String.valueOf(((int)sectionScoreStandArray[n])/10));break;

                            case        CROSSIMPSTYPE:
                            case         BUTLERIMPSTYPE:          totalTextView.setText(String.valueOf(  imper.format(sectionScoreStandArray[n])));break;

                            // Any scoring type not listed here leaves the total cell empty.
                            default:                              break;
                        }
                    }

                    totalTextView.setGravity(Gravity.RIGHT);
                    totalTextView.setPadding(0, 0, scaledPixels(6), 0);

                    resultRow.addView(totalTextView);

                    rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    rankingsTable.addView(WidgetFactory.newDivider(this));

                    rowCount+=1;
                }

                if (rowCount!=1)
                {
                    rankingsTitleRow.addView(WidgetFactory.newTableTextView(this, getString(R.string.Rank)));

                    studentTextView=WidgetFactory.newTableTextView(this, getString(R.string.Namenottitle));

                    studentTextView.setGravity(Gravity.LEFT);
                    studentTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);

                    rankingsTitleRow.addView(studentTextView);

                    sectionPointsTextView=WidgetFactory.newTableTextView(this, "");

                    if (boolVPScoring)
                    {
                        sectionPointsTextView.setText(getString(R.string.VPsabbrev));
                    }
                    else
                    {
                        // Match-point types are headed "%". Any type not listed falls back to
                        // "Score".
                        if (tournament.scoringTypeOrdinal == PairsScoringType.AGGREGATETYPE.ordinal()) sectionPointsTextView.setText(getString(R.string.Pointsabbrev));
                        else if (tournament.scoringTypeOrdinal == PairsScoringType.CROSSIMPSTYPE.ordinal() ||
                                 tournament.scoringTypeOrdinal == PairsScoringType.CROSSIMPSTYPE.ordinal())        sectionPointsTextView.setText(getString(R.string.IMPs));
                        else if (tournament.scoringTypeOrdinal == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() ||
                                 tournament.scoringTypeOrdinal == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal())
                            sectionPointsTextView.setText("%");
                        else                                                                      sectionPointsTextView.setText(getString(R.string.Score));
                    }

                    rankingsTitleRow.addView(sectionPointsTextView);
                }
                else
                {
                    studentTextView=WidgetFactory.newTableTextView(this,getString(R.string.noresyetforsec));

                    studentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
                    ((TableRow.LayoutParams)studentTextView.getLayoutParams()).span=3;

                    rankingsTitleRow.addView(studentTextView);
                }

            }
        }
        else if (tournament.session.playingUnit==PlayingUnitType.INDIVIDUALTYPE)
        {
            // Individual events repeat the winner-group blocks, indexed directly by person with no
            // parallel tournaments.
            for (int marker=0; marker<tournament.session.numberOfWinners; ++marker)
            {
                resultRow=WidgetFactory.newTableRow(this);
                nameTextView=WidgetFactory.newTableTextView(this, getString(R.string.Heat)+": "+tournament.getWinnerGroupName(marker));

                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(20));
                nameTextView.setBackgroundColor(getResources().getColor(R.color.nicebeige));

                nameTextView.setPadding(0, scaledPixels(4), 0, scaledPixels(4));
                ((TableRow.LayoutParams) nameTextView.getLayoutParams()).span = 3;

                resultRow.addView(nameTextView);

                rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                rankingsTable.addView(WidgetFactory.newDivider(this));


                TableRow rankingsTitleRow = WidgetFactory.newTableRow(this);
                rankingsTable.addView(rankingsTitleRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                previousRankTextView=null;
                rowCount=1;
                previousRank=1;
                previousScore=-200001;

                for (int i=0;i<tournament.session.numberOfPersons;++i)
                {
                    n=0;
                    while (n<tournament.session.numberOfPersons && scoreStandArray[n]!=i) ++n;
                    if (n>=tournament.session.numberOfPersons) n=-1;

                    if (n==-1)
                    {
                        Toast.makeText(this, getString(R.string.nosuchrankerr), Toast.LENGTH_LONG).show();
                        onStop();
                    }

                    boolNormal = n!=studentIndex;

                    // Entries outside this winner group, or with no score, are skipped before a
                    // row is created, so they take no rank and no colour slot.
                    if (tournament.session.winnerGroupsForPlayers[n]!=marker || sectionScoreStandArray[n]==-200001) continue;

                    resultRow=WidgetFactory.newTableRow(this,  duplicateState.boolDirectorMode ?
                            getResources().getColor(R.color.rootdarkest) : (!boolNormal ? getResources().getColor(R.color.specialTableRowBgColor) :
                            rowCount%2==1 ? Color.BLACK : 0xff404040));

                    if (Scoring.tiedScores(sectionScoreStandArray[n], previousScore))
                    {
                        rankTextView=WidgetFactory.newTableTextView(this, "="+previousRank);
                        if (previousRankTextView != null)
                        {
                            previousRankTextView.setText("="+previousRankTextView.getText().toString());
                            previousRankTextView = null;
                        }
                    }
                    else
                    {
                        rankTextView=WidgetFactory.newTableTextView(this, String.valueOf(rowCount));
                        previousRank = rowCount;
                        previousRankTextView = rankTextView;
                    }

                    previousScore = sectionScoreStandArray[n];

                    rankTextView.setGravity(Gravity.RIGHT);
                    rankTextView.setPadding(0,0,scaledPixels(10),0);
                    // In this section each cell is also given the row colour, in addition to the
                    // row background.
                    if (duplicateState.boolDirectorMode)
                    {
                        rankTextView.setBackgroundColor(getResources().getColor(R.color.rootdarkest));
                    }
                    else if (!boolNormal) rankTextView.setBackgroundColor(getResources().getColor(R.color.specialTableRowBgColor));
                    resultRow.addView(rankTextView);

                    nameTextView=WidgetFactory.newTableTextView(this, tournament.getPersonName(n));
                    nameTextView.setGravity(Gravity.LEFT);
                    nameTextView.setSingleLine(false);
                    nameTextView.setMaxWidth(deviceWidthPixels - (scaledPixels(135)));
                    nameTextView.setMaxLines(2);
                    nameTextView.setPadding(scaledPixels(10),0,scaledPixels(6),0);

                    if (duplicateState.boolDirectorMode)
                    {
                        nameTextView.setBackgroundColor(getResources().getColor(R.color.rootdarkest));
                    }
                    else if (!boolNormal) nameTextView.setBackgroundColor(getResources().getColor(R.color.specialTableRowBgColor));

                    resultRow.addView(nameTextView);

                    totalTextView=WidgetFactory.newTableTextView(this, "");

                    switch (PairsScoringType.values()[tournament.scoringTypeOrdinal])
                    {
                        case NEUBERGCORRECTEDMATCHPOINTSTYPE:
                        case UNCORRECTEDMATCHPOINTSTYPE:      totalTextView.setText(String.valueOf(formatter.format(     sectionScoreStandArray[n])));break;
                        case               BUTLERIMPSTYPE:
                        // IMP totals for individuals are truncated to whole numbers and shown
                        // without a sign.
                        case                CROSSIMPSTYPE:    totalTextView.setText(String.valueOf((int)sectionScoreStandArray[n]));break;
                        case               AGGREGATETYPE:    totalTextView.setText(String.valueOf(((int)sectionScoreStandArray[n])/10));break;
                        default:                             break;
                    }

                    totalTextView.setGravity(Gravity.RIGHT);
                    totalTextView.setPadding(0, 0, scaledPixels(6), 0);
                    if (duplicateState.boolDirectorMode)
                    {
                        totalTextView.setBackgroundColor(getResources().getColor(R.color.rootdarkest));
                    }
                    else if (!boolNormal) totalTextView.setBackgroundColor(getResources().getColor(R.color.specialTableRowBgColor));

                    resultRow.addView(totalTextView);

                    rankingsTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    rankingsTable.addView(WidgetFactory.newDivider(this));

                    rowCount+=1;
                }

                if (rowCount!=1)
                {
                    rankingsTitleRow.addView(WidgetFactory.newTableTextView(this, getString(R.string.Rank)));

                    studentTextView=WidgetFactory.newTableTextView(this, getString(R.string.Namenottitle));

                    studentTextView.setGravity(Gravity.LEFT);
                    studentTextView.setPadding(scaledPixels(10), 0, scaledPixels(6), 0);

                    rankingsTitleRow.addView(studentTextView);

                    // Only the match-point types get "%". Every other scoring type is headed
                    // "Score".
                    rankingsTitleRow.addView(WidgetFactory.newTableTextView(this,
                            PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() == tournament.scoringTypeOrdinal ||
                            PairsScoringType.   UNCORRECTEDMATCHPOINTSTYPE.ordinal() == tournament.scoringTypeOrdinal ? "%"
                                                                                                               : getString(R.string.Score)));
                }
                else
                {
                    studentTextView=WidgetFactory.newTableTextView(this,getString(R.string.noresyetforsec));

                    studentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledPixels(18));
                    ((TableRow.LayoutParams)studentTextView.getLayoutParams()).span=3;

                    rankingsTitleRow.addView(studentTextView);
                }

            }
        }


    }

}
