package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.LayoutStates.SerialEntryLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
    public Tournament tournament;
    static public int deviceWidthPixels;

    static public Vibrator vibrator;

    public AdvancedOptionsLayoutState advancedOptionsLayoutState;
    public CreateGameLayoutState createGameLayoutState;
    public SerialEntryLayoutState serialEntryLayoutState;

    public ChicagoState chicagoState;

    public Session offeredMovement;

    // Warned that there are unsaved changes in the advanced options
    public boolean boolWarned;

    // A hand info on display
    public HandInfo shownHandInfo;

    public int currentRound;
    public int[] boardsInCurrentRound;
    public String boardsInCurrentRoundString;
    public int[] nsew;

    public Button[] levelButs;
    public Button[] suitButs;
    public Button[] nsewButs;
    public Button[] penaltyButs;
    public Button[] enauLevelButs;
    public Button[] enauSuitButs;
    public Button[] enauPenaltyButs;
    public Button[] enldSuitButs;
    public Button[] enldRankButs;

    public void op1clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void op2clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void op3clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void op4clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void op5clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void op6clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void op7clicked(AlphaSpinnerDialog alphaSpinnerDialog, int item) {
        Log.i("OB", "obsolete op1 called");
    }

    public void aobprbutclicked(View view) {
        Spinner spinner = findViewById(R.id.aobprspinner);
        int max = spinner.getCount();
        int selection = spinner.getSelectedItemPosition();

        // When teams switch pairs mid-match the spinner entries come in pairs, so the buttons move
        // two positions at a time to stay on matching entries; otherwise they move one.
        if ((offeredMovement.playingUnit == PlayingUnitType.TEAMTYPE) && (offeredMovement.boolTeamPairSwitchMidMatch)) {
            if ((view.getId() == R.id.aobprplbut) && (selection < max - 2)) {
                spinner.setSelection(selection + 2);
            } else if ((view.getId() == R.id.aobprmibut) && (selection >= 2)) {
                spinner.setSelection(selection - 2);
            }
        } else {
            if ((view.getId() == R.id.aobprplbut) && (selection < max - 1)) {
                spinner.setSelection(selection + 1);
            } else if ((view.getId() == R.id.aobprmibut) && (selection >= 1)) {
                spinner.setSelection(selection - 1);
            }

        }
    }

    public void aobofbutclicked(View view) {
        Spinner spinner = findViewById(R.id.aobofspinner);
        int max = spinner.getCount();
        int selection = spinner.getSelectedItemPosition();

        // Predecrementing max makes the plus bound selection < count - 1, so selection never
        // passes the last entry.
        if ((view.getId() == R.id.aobofplbut) && (selection < --max)) {
            spinner.setSelection(++selection);
        } else if ((view.getId() == R.id.aobofmibut) && (selection > 0)) {
            spinner.setSelection(--selection);
        }
    }

    public void fcneubergcbclicked(View view) {
        CheckBox cb = findViewById(R.id.fcneubergcb);
        createGameLayoutState.boolNeubergCorrect = cb.isChecked();
    }

    public void aoteamswitchcbclicked(View view) {
        CheckBox cb = (CheckBox) view;
        try {
            // enable/disable may throw; the catch block then unticks the box and leaves
            // boolTeamPairSwitchMidMatch unchanged.
            if (offeredMovement.boolTeamPairSwitchMidMatch) {
                offeredMovement.disableTeamPairSwitch();
            } else {
                offeredMovement.enableTeamPairSwitch();
            }
        } catch (Exception ex) {
            if (cb.isChecked())
                cb.setChecked(false);
            if (BrianActivity.vibrator != null)
                BrianActivity.vibrator.vibrate(300);

            ex.printStackTrace();
            // The message is shown without its first 7 characters; a null or shorter message would
            // throw here.
            Toast.makeText(getApplicationContext(), ex.getMessage().substring(7), Toast.LENGTH_LONG).show();
            return;
        }

        // The flag is set from the checkbox only after the switch call succeeded, then the
        // movement is laid out again.
        offeredMovement.boolTeamPairSwitchMidMatch = cb.isChecked();
        this.layoutMovement(null);
    }

    public void aobackclicked(View view) {
        // If the options still hold the offered movement there is nothing unsaved, so the back
        // press goes straight through.
        if (advancedOptionsLayoutState.session == offeredMovement) {
            this.onBackPressed();
        } else if (findViewById(R.id.aocreatebut).getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.Warning)
                    .setMessage(R.string.Unsavedchangesmsg)
                    .setPositiveButton(R.string.Discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            boolWarned = true;
                            BrianActivity.this.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.Save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            BrianActivity.this.aocreateclicked(null);
                        }
                    })
                    .setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    boolWarned = false;
                                }
                            }
                    );

            AlertDialog ad = builder.create();
            ad.show();
            // Text views are scaled after show(), because the dialog's message and button views
            // are only found once it is showing.
            TextView tv = ad.findViewById(android.R.id.message);
            scaleTextView(tv);
            tv = ad.findViewById(android.R.id.button1);
            scaleTextView(tv);
            tv = ad.findViewById(android.R.id.button2);
            scaleTextView(tv);
        } else {
            boolWarned = true;
            this.onBackPressed();
        }
    }

    public void levButClickHandler(View view) {
        this.wakeup(null);
        this.popButtons(levelButs, (Button) view);

        // Choosing pass out clears suit, seat and penalty, since a passed-out hand has none.
        if (view == levelButs[7]) {
            clearNonLevelButs();
        }
        repopulateHandInfo();
    }

    public void suitButClickHandler(View view) {
        this.wakeup(null);
        // Every non-level choice deselects pass out, because picking a suit, seat or penalty
        // implies a contract.
        levelButs[7].setSelected(false); // PASS OUT
        this.popButtons(suitButs, (Button) view);
        repopulateHandInfo();
    }

    public void nsewButClickHandler(View view) {
        this.wakeup(null);
        levelButs[7].setSelected(false); // PASS OUT
        this.popButtons(nsewButs, (Button) view);
        repopulateHandInfo();
    }

    public void weTheyButClickHandler(View view) {
        this.wakeup(null);
        levelButs[7].setSelected(false); // PASS OUT
        Button weTheySwitcher = findViewById(R.id.wetheybut);
        Button namedWeTheySwitcher = findViewById(R.id.namedwetheybut);

        // The button text itself holds the state, so it is compared against the localized "We"
        // string.
        if (weTheySwitcher.getText().equals(getResources().getText(R.string.We))) {
            weTheySwitcher.setText(getResources().getText(R.string.They));
            if ((namedWeTheySwitcher != null) && (view == namedWeTheySwitcher)) {
                // Named pairs show the most recent names, so each name list is expected to be
                // non-empty.
                namedWeTheySwitcher.setText(String.format("%s -\n%s", getEffectiveFirstName(chicagoState.they1Names.get(chicagoState.they1Names.size()-1)), getEffectiveFirstName(chicagoState.they2Names.get(chicagoState.they2Names.size()-1))));
            }
        } else {
            weTheySwitcher.setText(getResources().getText(R.string.We));
            if ((namedWeTheySwitcher != null) && (view == namedWeTheySwitcher)) {
                namedWeTheySwitcher.setText(String.format("%s -\n%s", getEffectiveFirstName(chicagoState.we1Names.get(chicagoState.we1Names.size()-1)), getEffectiveFirstName(chicagoState.we2Names.get(chicagoState.we2Names.size()-1))));
            }
        }
        repopulateHandInfo();
    }

    public void dblButClickHandler(View view) {
        this.wakeup(null);
        levelButs[7].setSelected(false); // PASS OUT
        this.popButtons(penaltyButs, (Button) view);
        repopulateHandInfo();
    }

    public void ptmButClickHandler(View view) {
        this.wakeup(null);
        if (serialEntryLayoutState != null)
            serialEntryLayoutState.boolChanged = true;

        Button button = (Button) view;
        // Tricks are stored as an AbsoluteHandOutcome index; +/- step one from the current
        // outcome, or start one either side of the contract's target. The +/- steps have no bounds
        // check, so stepping past either end of AbsoluteHandOutcome.values() throws
        // ArrayIndexOutOfBoundsException.
        if (button.getId() == R.id.plustrbut) {
            if (shownHandInfo.absoluteOutcome != null)
                shownHandInfo.absoluteOutcome = AbsoluteHandOutcome.values()[shownHandInfo.absoluteOutcome.ordinal() + 1];
            else
                shownHandInfo.absoluteOutcome = AbsoluteHandOutcome.values()[shownHandInfo.contractLevel.ordinal() + 8];

            updateViewFromHandInfo();
        } else if (button.getId() == R.id.minustrbut) {
            if (shownHandInfo.absoluteOutcome != null)
                shownHandInfo.absoluteOutcome = AbsoluteHandOutcome.values()[shownHandInfo.absoluteOutcome.ordinal() - 1];
            else
                shownHandInfo.absoluteOutcome = AbsoluteHandOutcome.values()[shownHandInfo.contractLevel.ordinal() + 6];

            updateViewFromHandInfo();
        } else {
            // getContractedTricks() returns -1 when there is no legal count; it is used directly
            // as an outcome index otherwise, so the two enums must keep matching orders.
            int tricks = shownHandInfo.contractLevel.getContractedTricks();
            if (tricks != -1) {
                shownHandInfo.absoluteOutcome = AbsoluteHandOutcome.values()[tricks];
                updateViewFromHandInfo();
            } else {
                Toast.makeText(this, "Illegal contracted tricks count", Toast.LENGTH_LONG).show();
            }
        }

    }

    public void initializeEnldButs() {
        enldSuitButs = new Button[4];
        enldSuitButs[0] = findViewById(R.id.clbut);
        enldSuitButs[1] = findViewById(R.id.dibut);
        enldSuitButs[2] = findViewById(R.id.hebut);
        enldSuitButs[3] = findViewById(R.id.spbut);

        // Rank buttons run from ace down to two, with index 13 for the unspecified "x" card.
        enldRankButs = new Button[14];
        enldRankButs[0] = findViewById(R.id.rankabut);
        enldRankButs[1] = findViewById(R.id.rankkbut);
        enldRankButs[2] = findViewById(R.id.rankqbut);
        enldRankButs[3] = findViewById(R.id.rankjbut);
        enldRankButs[4] = findViewById(R.id.ranktbut);
        enldRankButs[5] = findViewById(R.id.rank9but);
        enldRankButs[6] = findViewById(R.id.rank8but);
        enldRankButs[7] = findViewById(R.id.rank7but);
        enldRankButs[8] = findViewById(R.id.rank6but);
        enldRankButs[9] = findViewById(R.id.rank5but);
        enldRankButs[10] = findViewById(R.id.rank4but);
        enldRankButs[11] = findViewById(R.id.rank3but);
        enldRankButs[12] = findViewById(R.id.rank2but);
        enldRankButs[13] = findViewById(R.id.rankxbut);
    }

    public void initializeEnauButs() {
        enauLevelButs = new Button[8];
        enauLevelButs[0] = findViewById(R.id.enaulev1but);
        enauLevelButs[1] = findViewById(R.id.enaulev2but);
        enauLevelButs[2] = findViewById(R.id.enaulev3but);
        enauLevelButs[3] = findViewById(R.id.enaulev4but);
        enauLevelButs[4] = findViewById(R.id.enaulev5but);
        enauLevelButs[5] = findViewById(R.id.enaulev6but);
        enauLevelButs[6] = findViewById(R.id.enaulev7but);
        enauLevelButs[7] = findViewById(R.id.enaulevpobut);

        enauSuitButs = new Button[5];
        enauSuitButs[0] = findViewById(R.id.enauclbut);
        enauSuitButs[1] = findViewById(R.id.enaudibut);
        enauSuitButs[2] = findViewById(R.id.enauhebut);
        enauSuitButs[3] = findViewById(R.id.enauspbut);
        enauSuitButs[4] = findViewById(R.id.enauntbut);

        enauPenaltyButs = new Button[2];
        enauPenaltyButs[0] = findViewById(R.id.enaudblbut);
        enauPenaltyButs[1] = findViewById(R.id.enaurdblbut);
    }

    public void initializeButs() {
        levelButs = new Button[8];
        levelButs[0] = findViewById(R.id.lev1but);
        levelButs[1] = findViewById(R.id.lev2but);
        levelButs[2] = findViewById(R.id.lev3but);
        levelButs[3] = findViewById(R.id.lev4but);
        levelButs[4] = findViewById(R.id.lev5but);
        levelButs[5] = findViewById(R.id.lev6but);
        levelButs[6] = findViewById(R.id.lev7but);
        levelButs[7] = findViewById(R.id.levpobut);

        suitButs = new Button[5];
        suitButs[0] = findViewById(R.id.clbut);
        suitButs[1] = findViewById(R.id.dibut);
        suitButs[2] = findViewById(R.id.hebut);
        suitButs[3] = findViewById(R.id.spbut);
        suitButs[4] = findViewById(R.id.ntbut);

        nsewButs = new Button[4];
        nsewButs[0] = findViewById(R.id.nbut);
        nsewButs[1] = findViewById(R.id.ebut);
        nsewButs[2] = findViewById(R.id.sbut);
        nsewButs[3] = findViewById(R.id.wbut);

        penaltyButs = new Button[2];
        penaltyButs[0] = findViewById(R.id.dblbut);
        penaltyButs[1] = findViewById(R.id.rdblbut);

        // This customisation swaps the two backgrounds so double shows red and redouble shows
        // blue; setBackground exists only from JELLY_BEAN on.
        if (Customisation.DBLREDDBLCOLOURCUSTOMISATION.isActive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  {
            Button redDBLButton = findViewById(R.id.rdblbut);
            redDBLButton.setBackground(getResources().getDrawable(R.drawable.bluebuttonsq));
            Button blueDBLButton = findViewById(R.id.dblbut);
            blueDBLButton.setBackground(getResources().getDrawable(R.drawable.redbuttonsq));
        }
        if (Customisation.POPASSCUSTOMISATION.isActive()) {
            Button poButton = findViewById(R.id.levpobut);
            poButton.setText(R.string.wmidPO);
        }

        if (Customisation.WMIDLEADCUSTOMISATION.isActive()) {
            TextView wmidRoundInfoTextView = findViewById(R.id.reswmidroundinfo);
            Button mainBoardInfoButton = findViewById(R.id.mainboardinfobut);
            TextView mainBoardTextView = findViewById(R.id.mainboardtv);
            View divView = findViewById(R.id.mainhdiv1);

            if (wmidRoundInfoTextView != null) {
                wmidRoundInfoTextView.setVisibility(View.VISIBLE);

                // Needs tournament, currentRound, nsew and boardsInCurrentRoundString set before
                // this is called.
                String roundNameString = tournament.getRoundName(currentRound);
                String pairsPlaying = "";
                // Individual play lists four players in the order N, E, S, W; pair play lists the
                // two pairs.
                if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    pairsPlaying = tournament.getPlayerNickname(nsew[0]) + " & " + tournament.getPlayerNickname(nsew[1]) + " v " + tournament.getPlayerNickname(nsew[2]) + " & " + tournament.getPlayerNickname(nsew[3]);
                } else {
                    pairsPlaying = tournament.getPairNickname(nsew[0]) + " v " + tournament.getPairNickname(nsew[1]);
                }

                // The template's "xx", "yy" and "zz" markers are replaced in turn by round,
                // players and boards.
                wmidRoundInfoTextView.setText(getString(R.string.wmidRxxPyyBzz).replace("xx",roundNameString).replace("yy",pairsPlaying).replace("zz",boardsInCurrentRoundString));

                wmidRoundInfoTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showmainboardinfo(v);
                    }
                });
            }
            if (mainBoardInfoButton != null) {
                mainBoardInfoButton.setVisibility(View.GONE);
            }
            int mainboardplusminusIds[] = {R.id.mainboardminusbut,R.id.mainboardplusbut};
            for (int iii=0; iii<2; iii++) {
                int id = mainboardplusminusIds[iii];
                TextView mainTextView = findViewById(id);
                if (mainTextView != null) {
                    RelativeLayout.LayoutParams mainBoardInfoButtonLayoutParams = (RelativeLayout.LayoutParams) mainTextView.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  {
                        mainTextView.setBackground(getResources().getDrawable(R.drawable.wmidboardstepbutton));
                    }
                    // removeRule exists only from JELLY_BEAN_MR1 on; on older devices ALIGN_BOTTOM
                    // stays set alongside ALIGN_BASELINE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mainBoardInfoButtonLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                    }
                    mainBoardInfoButtonLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.mainboardtv);
                    float marginMultiplier = 0.12f;
                    // A layout without the divider gets half the side margin plus font padding.
                    if (divView == null) {
                        marginMultiplier = 0.06f;
                        mainTextView.setIncludeFontPadding(true);
                    }
                    // The margin scales with screen width: at 1080 px, 0.12 gives 129 px per side,
                    // and 0.06 gives 64.
                    mainBoardInfoButtonLayoutParams.leftMargin = Float.valueOf(deviceWidthPixels * marginMultiplier).intValue();
                    mainBoardInfoButtonLayoutParams.rightMargin = Float.valueOf(deviceWidthPixels * marginMultiplier).intValue();

                    if (id == R.id.mainboardplusbut)
                        mainBoardInfoButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        mainBoardInfoButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    mainTextView.setLayoutParams(mainBoardInfoButtonLayoutParams);
                }
            }

            if (mainBoardTextView != null) {

                RelativeLayout.LayoutParams mainBoardTextViewLayoutParams = (RelativeLayout.LayoutParams) mainBoardTextView.getLayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    mainBoardTextViewLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
                }
                mainBoardTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mainBoardTextView.setLayoutParams(mainBoardTextViewLayoutParams);
            }
        }

        // With a single board in the round the board step buttons are hidden
        if (boardsInCurrentRound != null && boardsInCurrentRound.length < 2) {
            int buttonIds[] = {R.id.mainboardminusbut,R.id.mainboardminusbutv,R.id.mainboardplusbut,R.id.mainboardplusbutv};
            for (int iii=0; iii<4; iii++) {
                int id = buttonIds[iii];
                View button = findViewById(id);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    public void clearClickHandler(View view) {
        this.wakeup(null);
        clearButs();
    }

    public void clearButs() {
        for (int i = 0; i < levelButs.length; i++) {
            (levelButs[i]).setSelected(false);
        }

        // The contract level is cleared here because clearNonLevelButs leaves it alone.
        shownHandInfo.contractLevel = null;
        clearNonLevelButs();
        repopulateHandInfo();
    }

    public void clearNonLevelButs() {
        for (int i = 0; i < suitButs.length; i++) {
            (suitButs[i]).setSelected(false);
        }
        for (int i = 0; i < nsewButs.length; i++) {
            (nsewButs[i]).setSelected(false);
        }

        for (int i = 0; i < penaltyButs.length; i++) {
            (penaltyButs[i]).setSelected(false);
        }

        shownHandInfo.trumpSuit = null;
        shownHandInfo.declarerSeat = null;
        shownHandInfo.penalty = null;
        shownHandInfo.absoluteOutcome = null;

    }

    public void repopulateHandInfo() {
        // The outcome is always cleared because a changed contract invalidates any entered trick
        // count.
        shownHandInfo.absoluteOutcome = null;
        // Index 7 is the pass-out button; when it is selected every other field is left as is and
        // only the level is forced to PASSEDOUTLEVEL.
        if (!levelButs[7].isSelected()) { //not passed out
            // Button order must match ContractLevel.values(): index i selects values()[i], so
            // lev1..lev7 map to ordinals 0..6. If several buttons are selected, the last one wins.
            for (int i = 0; i < levelButs.length; i++) {
                if (levelButs[i].isSelected())
                    shownHandInfo.contractLevel = ContractLevel.values()[i];
            }
            // suitButs order (clubs, diamonds, hearts, spades, no trump) must match
            // TrumpSuit.values().
            for (int i = 0; i < suitButs.length; i++) {
                if (suitButs[i].isSelected())
                    shownHandInfo.trumpSuit = TrumpSuit.values()[i];
            }

            // Penalty defaults to NOPENALTY; dbl at index 0 and rdbl at index 1 must match the
            // first two Penalty values.
            shownHandInfo.penalty = Penalty.NOPENALTY;
            for (int i = 0; i < penaltyButs.length; i++) {
                if (penaltyButs[i].isSelected())
                    shownHandInfo.penalty = Penalty.values()[i];
            }

            //set declarer
            if (((LinearLayout) findViewById(R.id.wetheybutlayout)).getVisibility() == View.VISIBLE)
                shownHandInfo.declarerSeat = ((Button)findViewById(R.id.wetheybut)).getText().toString().equals(getResources().getText(R.string.We)) ? Seat.NORTH : Seat.EAST;
            else if (((LinearLayout) findViewById(R.id.nsewbutslayout)).getVisibility() == View.VISIBLE)
                for (int i = 0; i < nsewButs.length; i++) {
                    // nsewButs order N, E, S, W must match Seat.values().
                    if (nsewButs[i].isSelected())
                        shownHandInfo.declarerSeat = Seat.values()[i];
                }
        } else {
            shownHandInfo.contractLevel = ContractLevel.PASSEDOUTLEVEL;
        }

        // Any change marks serial entry as modified so that leaving it can be detected.
        if (serialEntryLayoutState != null)
            serialEntryLayoutState.boolChanged = true;

        updateViewFromHandInfo();
    }

    public void adaptSuitButs(int clu, int du, int hu, int spu) {
        // Only Samsung devices up to Android N get the alternative suit-symbol strings.
        if ((Build.MANUFACTURER != null) && (Build.MANUFACTURER.equals("samsung")) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)) {
            TextView spButton = findViewById(spu);
            spButton.setText(R.string.symSoproper);
            TextView hButton = findViewById(hu);
            hButton.setText(R.string.symHoproper);
            TextView diButton = findViewById(du);
            diButton.setText(R.string.symDoproper);
            TextView clButton = findViewById(clu);
            clButton.setText(R.string.symCoproper);
        }
    }
}
