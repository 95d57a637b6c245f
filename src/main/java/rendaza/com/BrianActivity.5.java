package rendaza.com;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.ScoreComponentType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.ChicagoMainLayoutState;
import rendaza.com.LayoutStates.ScorecardLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.ModeStates.RubberState;
import rendaza.com.Widgets.ThreeWay;
import rendaza.com.Widgets.WidgetFactory;
import java.util.Iterator;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate{

    // App States

    public String[][] localNamesList;
    public HandInfo currentHandInfo;  // use this as the current editing form whether it's Chicago or Duplicate board.
    public ModeState modeState;
    public RubberState rubberState;
    public ChicagoState chicagoState;
    public DuplicateState duplicateState;

    // Layout States

    public ChicagoMainLayoutState chicagoMainLayoutState;
    public ScorecardLayoutState scorecardLayoutState;

    // Counter for generated view IDs

    static int idCounter = 100663296; // chosen not to conflict with the IDs of any layout

    // Draws the rubber score table

    protected void layoutRubber()
    {
        setContentView(R.layout.rubbermain);

        ((Button)findViewById(R.id.rmundobut)).setEnabled((rubberState.handInfos.size() > 0));

        // To edit team name

            final ThreeWay weNameThreeWay = (ThreeWay) findViewById(R.id.rmwenameth);
            final ThreeWay theyNameThreeWay = (ThreeWay) findViewById(R.id.rmtheynameth);

            setCurrentVisibleThreeWays(new ThreeWay[] { weNameThreeWay, theyNameThreeWay });

            findViewById(R.id.rmchangewe).setOnClickListener(weNameThreeWay.textViewOnClickListener);
            findViewById(R.id.rmchangewe).setOnLongClickListener(weNameThreeWay.textViewOnLongClickListener);
            findViewById(R.id.rmchangethey).setOnClickListener(theyNameThreeWay.textViewOnClickListener);
            findViewById(R.id.rmchangethey).setOnLongClickListener(theyNameThreeWay.textViewOnLongClickListener);

            weNameThreeWay.setText(rubberState.weName);
            theyNameThreeWay.setText(rubberState.theyName);

            TextWatcher nameTextWatcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    rubberState.weName = new String(weNameThreeWay.getTextBody().toString());
                    rubberState.theyName = new String(theyNameThreeWay.getTextBody().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            };

            weNameThreeWay.textView.addTextChangedListener(nameTextWatcher);
            weNameThreeWay.setNamesListAndTitle(localNamesList, getString(R.string.Selectname));
            theyNameThreeWay.textView.addTextChangedListener(nameTextWatcher);
            theyNameThreeWay.setNamesListAndTitle(localNamesList, getString(R.string.Selectname));

        // Background color shows the vulnerability of each team

            Vulnerability vul = rubberState.getVulnerability();

            findViewById(R.id.rmmatwe).setBackgroundColor(getResources().getColor(vul.isVulnerable(Seat.NORTH) ? R.color.colvulrubber : R.color.colnvrubber));
            findViewById(R.id.rmmatthey).setBackgroundColor(getResources().getColor(vul.isVulnerable(Seat.EAST) ? R.color.colvulrubber : R.color.colnvrubber));

            Iterator<HandInfo> handInfoIterator = rubberState.handInfos.iterator();

            int model1;
            int model2;
            int model3;
            int model4;
            int weScoresTotal = 0;
            int theyScoresTotal= 0;
            int weLevelInPoints = 0;
            int theyLevelInPoints = 0;
            int weCurrentScorePosition = 0;
            int theyCurrentScorePosition = 0;
            int weCurrentBidPosition = 0;
            int theyCurrentBidPosition = 0;
            int weGameArrivals = 0;
            int theyGameArrivals = 0;

            RelativeLayout rellay = (RelativeLayout) findViewById(R.id.rmrellay);
            model3 = model2 = model1 = R.id.rmdiv1;
            model4 = model1;

            while (handInfoIterator.hasNext()) {

                HandInfo hi = handInfoIterator.next();

                if ((hi.roundNumber == rubberState.currentRubber) && (hi.componentScores != null) && (hi.componentScores.size() > 0)) {

                    // Points for tricks bid and made go below the line, all other scores above it

                    int contractedTricks = 0;

                    for (int i = 0; i < hi.componentScores.size(); i++) {

                        if (hi.componentTypes.get(i) == ScoreComponentType.TRICKSBIDANDMADETYPE) {
                            contractedTricks = hi.componentScores.get(i);
                        }

                        else {
                            int nextScore = hi.componentScores.get(i);
                            if (nextScore > 0) {
                                TextView tv = WidgetFactory.newTableTextView(this, String.valueOf(nextScore));
                                tv.setId(idCounter++);
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                                lp.addRule(RelativeLayout.ABOVE, model1);
                                lp.addRule(RelativeLayout.LEFT_OF, R.id.rmdiv2);
                                model1 = tv.getId();
                                rellay.addView(tv, lp);
                                weCurrentScorePosition++;
                                weScoresTotal += nextScore;
                            }

                            else if (nextScore < 0) {
                                TextView tv = WidgetFactory.newTableTextView(this, String.valueOf(-nextScore));
                                tv.setId(idCounter++);
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                                lp.addRule(RelativeLayout.ABOVE, model3);
                                lp.addRule(RelativeLayout.RIGHT_OF, R.id.rmdiv2);
                                model3 = tv.getId();
                                rellay.addView(tv, lp);
                                theyCurrentScorePosition++;
                                theyScoresTotal -= nextScore;
                            }
                        }
                    }

                    if (contractedTricks > 0) {
                        TextView tv = WidgetFactory.newTableTextView(this, String.valueOf(contractedTricks));
                        tv.setId(idCounter++);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                        lp.addRule(RelativeLayout.BELOW, model2);
                        lp.addRule(RelativeLayout.LEFT_OF, R.id.rmdiv3);
                        model2 = tv.getId();
                        rellay.addView(tv, lp);
                        weCurrentBidPosition++;
                        weLevelInPoints += contractedTricks;

                        // Add game result for we!
                        if (weLevelInPoints >= 100) {
                            final View bigDiv = WidgetFactory.newDivider(this);
                            bigDiv.setId(idCounter++);
                            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(bigDiv.getLayoutParams());
                            dividerParams.addRule(RelativeLayout.BELOW, (weCurrentBidPosition > theyCurrentBidPosition) ? model2 : model4);
                            model2 = bigDiv.getId();
                            model4 = bigDiv.getId();  // need to refine to capture the vertical position of divider
                            rellay.addView(bigDiv, dividerParams);

                            if ((weCurrentScorePosition > theyCurrentScorePosition) && (findViewById(model1) instanceof TextView) || (findViewById(model3) instanceof TextView)) {
                                final View smallDiv1 = WidgetFactory.newDivider(this);
                                smallDiv1.setId(idCounter++);
                                RelativeLayout.LayoutParams smallDividerParams = new RelativeLayout.LayoutParams(smallDiv1.getLayoutParams());
                                smallDividerParams.addRule(RelativeLayout.ABOVE, (weCurrentScorePosition > theyCurrentScorePosition) ? model1 : model3);
                                if ((weCurrentScorePosition == 0) && (theyCurrentScorePosition == 0)) {
                                    smallDividerParams.setMargins(0, 0, 0, scaledPixels(3));
                                }
                                model1 = smallDiv1.getId();
                                model3 = smallDiv1.getId();
                                rellay.addView(smallDiv1, smallDividerParams);
                            }

                            if (weGameArrivals == 1) {  // second game for we wins the rubber
                                int theBonus = (theyGameArrivals == 0) ? 100*7 : 100*5; // 700 if they have no game, else 500
                                TextView bonusTv = WidgetFactory.newTableTextView(this, String.valueOf(theBonus));
                                bonusTv.setId(idCounter++);
                                RelativeLayout.LayoutParams bonusLp = new RelativeLayout.LayoutParams(-1, -2);
                                bonusLp.addRule(RelativeLayout.ABOVE, model1);
                                bonusLp.addRule(RelativeLayout.LEFT_OF, R.id.rmdiv2);
                                int model5 = bonusTv.getId();
                                rellay.addView(bonusTv, bonusLp);
                                weCurrentScorePosition++;

                                final View smallDiv2 = WidgetFactory.newDivider(this);
                                smallDiv2.setId(idCounter++);
                                RelativeLayout.LayoutParams smallDividerParams = new RelativeLayout.LayoutParams(smallDiv2.getLayoutParams());
                                smallDividerParams.height = smallDividerParams.height * 3 / 2;
                                smallDiv2.setBackgroundColor(0xffc8c8c8); // color for big divider
                                smallDividerParams.addRule(RelativeLayout.ABOVE, (weCurrentScorePosition > theyCurrentScorePosition) ? model5 : model3);
                                if ((weCurrentScorePosition == 0) && (theyCurrentScorePosition) == 0) {
                                    smallDividerParams.setMargins(0, 0, 0, scaledPixels(3));
                                }
                                model1 = smallDiv2.getId();
                                model3 = smallDiv2.getId();
                                rellay.addView(smallDiv2, smallDividerParams);

                                findViewById(model2).setBackgroundColor(0xffc8c8c8);
                                findViewById(model2).getLayoutParams().height = findViewById(model2).getLayoutParams().height * 3/2;
                                weScoresTotal += theBonus;
                                theyGameArrivals = weGameArrivals = 0;
                            } else {
                                weGameArrivals++;
                            }

                            weCurrentScorePosition = theyCurrentScorePosition = weCurrentBidPosition = theyCurrentBidPosition = theyLevelInPoints = weLevelInPoints = 0;
                        }

                        weScoresTotal += contractedTricks;

                    } else if (contractedTricks < 0) {
                        TextView tv = WidgetFactory.newTableTextView(this, String.valueOf(-contractedTricks));
                        tv.setId(idCounter++);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                        lp.addRule(RelativeLayout.BELOW, model4);
                        lp.addRule(RelativeLayout.RIGHT_OF, R.id.rmdiv3);
                        model4 = tv.getId();
                        rellay.addView(tv, lp);
                        theyCurrentBidPosition++;
                        theyLevelInPoints -= contractedTricks;

                        // Add game result for they!
                        if (theyLevelInPoints >= 100) {
                            final View bigDiv = WidgetFactory.newDivider(this);
                            bigDiv.setId(idCounter++);
                            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(bigDiv.getLayoutParams());
                            dividerParams.addRule(RelativeLayout.BELOW, (weCurrentBidPosition > theyCurrentBidPosition) ? model2 : model4);
                            model2 = bigDiv.getId();
                            model4 = bigDiv.getId();  // need to refine to capture the vertical position of divider
                            rellay.addView(bigDiv, dividerParams);

                            if ((weCurrentScorePosition > theyCurrentScorePosition) && (findViewById(model1) instanceof TextView) || (findViewById(model3) instanceof TextView)) {
                                final View smallDiv1 = WidgetFactory.newDivider(this);
                                smallDiv1.setId(idCounter++);
                                RelativeLayout.LayoutParams smallDividerParams = new RelativeLayout.LayoutParams(smallDiv1.getLayoutParams());
                                smallDividerParams.addRule(RelativeLayout.ABOVE, (weCurrentScorePosition > theyCurrentScorePosition) ? model1 : model3);
                                if ((weCurrentScorePosition == 0) && (theyCurrentScorePosition == 0)) {
                                    smallDividerParams.setMargins(0, 0, 0, scaledPixels(3));
                                }
                                model1 = smallDiv1.getId();
                                model3 = smallDiv1.getId();
                                rellay.addView(smallDiv1, smallDividerParams);
                            }

                            if (theyGameArrivals == 1) {  // second game for they wins the rubber
                                int theBonus = (weGameArrivals == 0) ? 100*7 : 100*5; // 700 if we have no game, else 500
                                TextView bonusTv = WidgetFactory.newTableTextView(this, String.valueOf(theBonus));
                                bonusTv.setId(idCounter++);
                                RelativeLayout.LayoutParams bonusLp = new RelativeLayout.LayoutParams(-1, -2);
                                bonusLp.addRule(RelativeLayout.ABOVE, model3);
                                bonusLp.addRule(RelativeLayout.RIGHT_OF, R.id.rmdiv2);
                                int model5 = bonusTv.getId();
                                rellay.addView(bonusTv, bonusLp);
                                theyCurrentScorePosition++;

                                final View smallDiv2 = WidgetFactory.newDivider(this);
                                smallDiv2.setId(idCounter++);
                                RelativeLayout.LayoutParams smallDividerParams = new RelativeLayout.LayoutParams(smallDiv2.getLayoutParams());
                                smallDividerParams.height = smallDividerParams.height * 3 / 2;
                                smallDiv2.setBackgroundColor(0xffc8c8c8);
                                smallDividerParams.addRule(RelativeLayout.ABOVE, (weCurrentScorePosition > theyCurrentScorePosition) ? model1 : model5);
                                if ((weCurrentScorePosition == 0) && (theyCurrentScorePosition) == 0) {
                                    smallDividerParams.setMargins(0, 0, 0, scaledPixels(3));
                                }
                                model1 = smallDiv2.getId();
                                model3 = smallDiv2.getId();
                                rellay.addView(smallDiv2, smallDividerParams);

                                findViewById(model4).setBackgroundColor(0xffc8c8c8);
                                findViewById(model4).getLayoutParams().height = findViewById(model4).getLayoutParams().height * 3/2;
                                theyScoresTotal += theBonus;
                                weGameArrivals = theyGameArrivals = 0;
                            } else {
                                theyGameArrivals++;
                            }

                            weCurrentScorePosition = theyCurrentScorePosition = weCurrentBidPosition = theyCurrentBidPosition = theyLevelInPoints = weLevelInPoints = 0;
                        }

                        theyScoresTotal -= contractedTricks;
                    }
                }
            }

            String weTotalString = new String("--");
            String theyTotalString = new String("--");
            if (weScoresTotal > 0) weTotalString = "   " + String.valueOf(weScoresTotal);
            if (theyScoresTotal > 0) theyTotalString = "   " + String.valueOf(theyScoresTotal);
            ((TextView)findViewById(R.id.rmwetottv)).setText(weTotalString);
            ((TextView)findViewById(R.id.rmtheytottv)).setText(theyTotalString);
            if ((theyScoresTotal > weScoresTotal) && (weScoresTotal != 0)) {
                ((TextView)findViewById(R.id.rmtheyleadtv)).setText("    (+" + (theyScoresTotal - weScoresTotal) + ")  ");
            }
            else if ((theyScoresTotal < weScoresTotal) && (theyScoresTotal != 0)) {
                ((TextView)findViewById(R.id.rmweleadtv)).setText("    (+" + (weScoresTotal - theyScoresTotal) + ")  ");
            }
    }

    // Opens the rubber contract editor for the side whose column was tapped

    public void rmentercontractclicked(View view)  // table view clicked
    {
        setContentView(R.layout.rubbereditcontract);
        initializeButs();
        ((LinearLayout)findViewById(R.id.wetheybutlayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.nsewbutslayout)).setVisibility(View.INVISIBLE);
        if (currentHandInfo == null) {
            currentHandInfo = new HandInfo();
            currentHandInfo.roundNumber = rubberState.currentRubber;
        }
        if (view.getId() == R.id.rmmatwe)
        {
            currentHandInfo.declarerSeat = Seat.NORTH;
            ((Button)findViewById(R.id.wetheybut)).setText(getString(R.string.We));
        }
        else
        {
            currentHandInfo.declarerSeat = Seat.EAST;
            ((Button)findViewById(R.id.wetheybut)).setText(getString(R.string.They));
        }
        updateViewFromHandInfo();
    }

    public void chentercontractclicked(View view)
    {
        Button cserBut = (Button)findViewById(R.id.cserbut);
        ScrollView cssv = (ScrollView)findViewById(R.id.cssv);

        if ((cserBut != null) && (!cserBut.getText().toString().equals(getString(R.string.Enterresult)))) {
            // the button is not "Enter result": carry the last names over into a new entry
            chicagoState.we1Names.add(new String(chicagoState.we1Names.get(chicagoState.we1Names.size()-1)));
            chicagoState.we2Names.add(new String(chicagoState.we2Names.get(chicagoState.we2Names.size()-1)));
            chicagoState.they1Names.add(new String(chicagoState.they1Names.get(chicagoState.they1Names.size()-1)));
            chicagoState.they2Names.add(new String(chicagoState.they2Names.get(chicagoState.they2Names.size()-1)));
            chicagoMainLayoutState.scrollYPosition = 50000;    // scroll down to the last bit
            layoutChicago();
        }
        else {
            if (cssv != null) {
                chicagoMainLayoutState.scrollYPosition = cssv.getScrollY();
            }
            setContentView(R.layout.chicagoeditcontract);
            initializeButs();
            ((LinearLayout) findViewById(R.id.wetheybutlayout)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.namedwetheybutlayout)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.nsewbutslayout)).setVisibility(View.INVISIBLE);
            if (currentHandInfo == null) {
                currentHandInfo = new HandInfo();
                currentHandInfo.declarerSeat = Seat.NORTH;
                ((Button) findViewById(R.id.wetheybut)).setText(R.string.We);
                ((Button) findViewById(R.id.namedwetheybut)).setText(String.format("%s -\n%s", getEffectiveFirstName(chicagoState.we1Names.get(chicagoState.we1Names.size() - 1)), getEffectiveFirstName(chicagoState.we2Names.get(chicagoState.we2Names.size() - 1) )));
            } else {
                if (currentHandInfo.declarerSeat == Seat.SOUTH)
                    currentHandInfo.declarerSeat = Seat.NORTH;
                if (currentHandInfo.declarerSeat == Seat.WEST)
                    currentHandInfo.declarerSeat = Seat.EAST;
            }
            currentHandInfo.boardSerialNumber = chicagoState.handInfos.size();
            currentHandInfo.boardLabelNumber = currentHandInfo.boardSerialNumber;
            currentHandInfo.vulnerability = chicagoState.getVulnerabilityForBoardNumber(currentHandInfo.boardLabelNumber);
            updateViewFromHandInfo();
        }
    }

    public void chicagoundoclicked(View view)
    {
        if (chicagoState != null) {
            int boardNum = 0;
            if (chicagoState.handInfos != null && chicagoState.handInfos.size() > 0) {
                chicagoState.handInfos.remove(chicagoState.handInfos.size()-1);
                boardNum = chicagoState.handInfos.size() >> 2;
                while ( (chicagoState.we1Names.size() - 1) > boardNum)
                    chicagoState.we1Names.remove(boardNum + 1);
                while ( (chicagoState.we2Names.size() - 1) > boardNum)
                    chicagoState.we2Names.remove(boardNum + 1);
                while ( (chicagoState.they1Names.size() - 1) > boardNum)
                    chicagoState.they1Names.remove(boardNum + 1);
                while ( (chicagoState.they2Names.size() - 1) > boardNum)
                    chicagoState.they2Names.remove(boardNum + 1);
                layoutChicago();
            }
        }
    }

    public void rubberundoclicked(View view)
    {
        if (rubberState != null) {
            if (rubberState.handInfos != null && rubberState.handInfos.size() > 0) {
                rubberState.handInfos.remove(rubberState.handInfos.size()-1);
                layoutRubber();
            }
        }
    }

    public void enterscorecardoptions(View view)
    {
        ScrollView scorecardSV = (ScrollView) findViewById(R.id.scscrollview);
        if (scorecardSV != null)
            scorecardLayoutState.scrollYPosition = scorecardSV.getScrollY();
        setContentView(R.layout.scorecardsetup);
    }

    public void enterchicagooptions(View view)
    {
        ScrollView cssv = (ScrollView)findViewById(R.id.cssv);
        if (cssv != null)
            chicagoMainLayoutState.scrollYPosition = cssv.getScrollY();
        setContentView(R.layout.chicagosetup);
        CheckBox chundovctcb = (CheckBox) findViewById(R.id.chundovctcb);
        CheckBox chduprubsccb = (CheckBox) findViewById(R.id.chduprubsccb);
        chduprubsccb.setChecked((chicagoState.scoringType == HandScoringType.RUBBERSCORINGTYPE));
        chundovctcb.setChecked(chicagoState.boolUndoubledOvertricksCount);
        chundovctcb.setVisibility((chduprubsccb.isChecked()) ? View.VISIBLE : View.GONE);
        CheckBox chresvulcb = (CheckBox) findViewById(R.id.chresvulcb);
        chresvulcb.setChecked((chicagoState.boolRestartVulnerabilityEachBlock));
    }

    public void enterrubberoptions(View view)
    {
        setContentView(R.layout.rubbersetup);
    }

    public void rsslcclicked(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, view.getId());
        } else {
            performslcfileoperation(view.getId());
        }
    }

    public void performslcfileoperation(int intent)
    {
        int id = intent;
        if ((id == R.id.szclearoldbut) || (id == R.id.chclearoldbut) || ((id == R.id.rsclearoldbut))) {

            modeState.initiateCleanupChain();
        }
        else if ((id == R.id.szsavebut) || (id == R.id.chsavebut) || ((id == R.id.rssavebut))) {

            modeState.initiateSaveChain();
        }
        else if (id == R.id.ressavebut) {

            duplicateState.resultsLayoutState.scorecardState.initiateSaveChain();
        }
        else if ((id == R.id.szloadbut) || (id == R.id.chloadbut) || ((id == R.id.rsloadbut))) {

            modeState.initiateLoadChain();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 998: {
                onCreatePhase2();  // resume from onCreate()
                return;
            }

            case 999: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performslcfileoperation(requestCode);  // requestCode same as an R.id
                }
                return;
            }
        }
    }

    public void rsnewgameclicked(View view) {

        modeState.initiateNewGameChain();
    }

    public void rsexportclicked(View view) {

        modeState.initiateExportChain();
    }



    public void chresvulcbclicked(View view) {
        CheckBox chresvulcb = (CheckBox) view;
        if (chresvulcb.isChecked()) chicagoState.boolRestartVulnerabilityEachBlock = true;
        else chicagoState.boolRestartVulnerabilityEachBlock = false;
        chicagoState.rescoreAllHands();
        chicagoState.autoSave();
        BrianPreferences.write();
    }

    public void chmonscocbclicked(View view) {
        CheckBox chduprubsccb = (CheckBox) view;
        if (chduprubsccb.isChecked()) chicagoState.scoringType = HandScoringType.RUBBERSCORINGTYPE;
        else chicagoState.scoringType = HandScoringType.DUPLICATESCORINGTYPE;
        CheckBox chundovctcb = (CheckBox) findViewById(R.id.chundovctcb);
        chundovctcb.setVisibility((chduprubsccb.isChecked()) ? View.VISIBLE : View.GONE);
        chicagoState.rescoreAllHands();
        chicagoState.autoSave();
        BrianPreferences.write();
    }

    public void chundovcbclicked(View view) {
        CheckBox chundovcb = (CheckBox) view;
        if (chundovcb.isChecked()) chicagoState.boolUndoubledOvertricksCount = true;
        else chicagoState.boolUndoubledOvertricksCount = false;
        chicagoState.rescoreAllHands();
        chicagoState.autoSave();
        BrianPreferences.write();
    }

}
