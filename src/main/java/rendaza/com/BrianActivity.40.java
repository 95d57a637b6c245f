package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Dialogs.QuickAdjustmentDialog;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Widgets.QuickAdjustmentSpinnerAdapter;
import java.util.ArrayList;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity
implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
    public static BrianActivity activity;
    public static Vibrator vibrator;
    public int[] boardsInCurrentRound;
    public Boolean[] boolBoardsPlayedInCurrentRound;
    public String brianGameCode;
    public int currentBoard;
    public HandInfo currentHandInfo;
    public HandInfo deviceResultHandInfo;
    public Stack<Integer> layoutStack;
    public HandInfo shownHandInfo;
    public Tournament tournament;
    public boolean boolRefreshed;
    public boolean boolWestMidlandsVerificationQueued;
    public Dialog dialogReference;

    public void dupnotesbutclicked(View view) {
        notesbutclicked(view, shownHandInfo);
    }
    public void dupcancelclicked(View view)  throws Exception {
        activity.wakeup(null);
        initiateVerificationByOpponents(false);
    }

    public void mainOkButClickHandler(View view) throws Exception{
        activity.wakeup(null);
        if(Customisation.WMIDLEADCUSTOMISATION.isActive() && !shownHandInfo.hasValidLeadOrPassedOut()) {
            deviceResultHandInfo = shownHandInfo;
            boolWestMidlandsVerificationQueued = true;
            enterleadentry();
        } else
            initiateVerificationByOpponents(true);
    }

    public void mainNrButClickHandler(View view) {
        new BrianWebAction() {
            @Override
            protected void resolveResponse() {
                try {
                    if (exception != null) throw exception;
                    tournament.assimilateStatus(responseText);
                } catch (GameSupersededException gse) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    gse.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolRefreshed=true;
                refreshLayout(layoutStack.lastElement());
            }
        }.webAction(brianGameCode, "ASSIMILATE " + tournament.getRevisionsString());
    }
    /**
     * Builds the adjustment menu whose list positions become the ordinal passed to
     * mainQaAdjSelected, so insertion order here must match the ordinal tests there. With pairs
     * the list is 0-4 axis options, 5 for qadjss and 6 for qadjpiwo; individual games insert four
     * per-seat entries at 5-8, pushing those two to 9 and 10.
     */
    public void mainQaButClickHandler (View view, final boolean boolForEnteredScore) throws Exception{
        activity.wakeup(null);
        final QuickAdjustmentDialog qad = new QuickAdjustmentDialog(this);
        qad.setTitle(getString(R.string.Chooseadjustment));
        final ArrayList<CharSequence> adjustmentStrings = new ArrayList<CharSequence>();
        adjustmentStrings.add(getString(R.string.qadjnn));
        adjustmentStrings.add(Adjustment.getPlusMinusStringForAxes(1, 1));
        adjustmentStrings.add(Adjustment.getPlusMinusStringForAxes(-1, -1));
        adjustmentStrings.add(Adjustment.getPlusMinusStringForAxes(1, -1));
        adjustmentStrings.add(Adjustment.getPlusMinusStringForAxes(-1, 1));
        if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            adjustmentStrings.add(Adjustment.getPlusMinusStringForSeats(-1, 1, 1, 1));
            adjustmentStrings.add(Adjustment.getPlusMinusStringForSeats(1, -1, 1, 1));
            adjustmentStrings.add(Adjustment.getPlusMinusStringForSeats(1, 1, -1, 1));
            adjustmentStrings.add(Adjustment.getPlusMinusStringForSeats(1, 1, 1, -1));
        }
        adjustmentStrings.add(getString(R.string.qadjss));
        // The qadjpiwo entry is offered only when adjusting a score already entered, so ordinal 6
        // + offset can only be chosen in that mode.
        if(boolForEnteredScore)
            adjustmentStrings.add(getString(R.string.qadjpiwo));
        final QuickAdjustmentSpinnerAdapter adapter = new QuickAdjustmentSpinnerAdapter(getApplicationContext(), 
                R.layout.textviewforspinner, adjustmentStrings);
        adapter.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked row's tag carries its list position as an Integer; a row without an
                // Integer tag would fail this cast.
                mainQaAdjSelected(((Integer)view.getTag()).intValue(), qad, boolForEnteredScore, adjustmentStrings);
            }
        };
        qad.listView.setAdapter(adapter);
        qad.show();
        dialogReference = qad;
    }

    /**
     * Turns a menu position into per-axis or per-seat adjustments, asks for confirmation, and on
     * Yes sends them to the server. Ordinals 0-4 mean the same in both game types, while the later
     * ones depend on the offset below.
     */
    public void mainQaAdjSelected(int ordinal, final QuickAdjustmentDialog qad, final boolean boolForEnteredScore, ArrayList<CharSequence> adjustmentStrings) {
        Adjustment nAdj, sAdj, eAdj, wAdj, nsAdj, ewAdj;
        // The message names the board being played and the chosen menu text; the piwo branch
        // replaces it with its own wording.
        String message = getString(R.string.Bxxnpaus).
            replace("xx", tournament.getBoardName(boardsInCurrentRound[currentBoard]))
            + String.format("\n\n%s: %s",getString(R.string.Adjustment), adjustmentStrings.get(ordinal));
        sAdj = eAdj = wAdj = nsAdj = ewAdj = nAdj=null;
        // Individual games list four extra per-seat options, shifting the later ones
        int whratdepsignly= tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ? 4 : 0;
        if (ordinal == 0) {
            nsAdj = Adjustment.getAverageAdjustmentForAxisAndScoreMetric(
                Axis.NORTHSOUTH, tournament.getScoringMetric());
            ewAdj = Adjustment.getAverageAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric());
        }
        else if (ordinal == 1) {
            nsAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                    Axis.NORTHSOUTH, tournament.getScoringMetric());
            ewAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric());
        } else if (ordinal == 2) {
            nsAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.NORTHSOUTH, tournament.getScoringMetric());
            ewAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric());
        }
        else if (ordinal == 3) {
            nsAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                    Axis.NORTHSOUTH, tournament.getScoringMetric());
            ewAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric());
        }
        else if (ordinal == 4) {
            nsAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.NORTHSOUTH, tournament.getScoringMetric());
            ewAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric());
        }
        else if (ordinal == 5 + whratdepsignly) {
            nsAdj = Adjustment.getBanishAdjustmentForAxis(Axis.NORTHSOUTH);
            ewAdj = Adjustment.getBanishAdjustmentForAxis(Axis.EASTWEST);
        }else if (ordinal == 6 + whratdepsignly) {
            message = getString(R.string.Bxxpiwoaus).
                replace("xx", tournament.getBoardName(boardsInCurrentRound[currentBoard]));
            nsAdj = Adjustment.getPiwoAdjustmentForAxis(Axis.NORTHSOUTH);
            ewAdj = Adjustment.getPiwoAdjustmentForAxis(Axis.EASTWEST);
            message += String.format("\n\n%s",getString(R.string.Piwo));
        } else  if (ordinal == 5 || ordinal == 6 || ordinal==7 || ordinal==8) {
            nAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                Axis.NORTHSOUTH, tournament.getScoringMetric()).
                getAppliedToSeatOnly(Seat.NORTH);
            sAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                Axis.NORTHSOUTH, tournament.getScoringMetric()).
                getAppliedToSeatOnly(Seat.SOUTH);
            eAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                Axis.EASTWEST, tournament.getScoringMetric()).
                getAppliedToSeatOnly(Seat.EAST);
            wAdj = Adjustment.getAveragePlusAdjustmentForAxisAndScoreMetric(
                Axis.EASTWEST, tournament.getScoringMetric()).
                getAppliedToSeatOnly(Seat.WEST);
            if(ordinal == 5) {
                nAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.NORTHSOUTH, tournament.getScoringMetric()).
                    getAppliedToSeatOnly(Seat.NORTH);
            }
            else if(ordinal == 6) {
                sAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.NORTHSOUTH, tournament.getScoringMetric()).
                    getAppliedToSeatOnly(Seat.SOUTH);
            }
            else if(ordinal == 7) {
                eAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric()).
                    getAppliedToSeatOnly(Seat.EAST);
            }
            else if(ordinal == 8) {
                wAdj = Adjustment.getAverageMinusAdjustmentForAxisAndScoreMetric(
                    Axis.EASTWEST, tournament.getScoringMetric()).
                    getAppliedToSeatOnly(Seat.WEST);
            }
        }
        // In individual games the axis results from the earlier branches are split into per-seat
        // values so that only the four seat fields are sent or stored; the axis pair is cleared to
        // keep the two forms from both being set.
        if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && nsAdj != null) {
            nAdj = nsAdj.getAppliedToSeatOnly(Seat.NORTH);
            sAdj = nsAdj.getAppliedToSeatOnly(Seat.SOUTH);
            eAdj = ewAdj.getAppliedToSeatOnly(Seat.EAST);
            wAdj = ewAdj.getAppliedToSeatOnly(Seat.WEST);
            nsAdj = ewAdj = null;
        }
        // Final copies are needed because the dialog's click listener captures them.
        final Adjustment fqaNAdjustment = nAdj;
        final Adjustment fqaSAdjustment = sAdj;
        final Adjustment fqaEAdjustment = eAdj;
        final Adjustment fqaWAdjustment = wAdj;
        final Adjustment fqaNsAdjustment = nsAdj;
        final Adjustment fqaEwAdjustment = ewAdj;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog.Builder builder1 = builder.setMessage(message);
        builder1.setPositiveButton(getString(R.string.Yes),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.wakeup(null);
                    try {
                        // With an entered score the hand already exists, so only an ADJUST request
                        // is sent. Otherwise the board is first reported as passed out with the
                        // adjustments attached, then adjusted, so the result exists before the
                        // adjustment refers to it.
                        if (boolForEnteredScore) {
                            if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                                tournament.assimilateStatus(BrianWeb.action(
                                        brianGameCode,
                                        "ADJUST " + tournament.getRevisionsString() + "." + shownHandInfo.getHttpMessage() + '/' +
                                                fqaNAdjustment.getHttpMessage() + '/' + fqaSAdjustment.getHttpMessage() + '/' +
                                                fqaEAdjustment.getHttpMessage() + '/' + fqaWAdjustment.getHttpMessage()));
                            } else {
                                tournament.assimilateStatus(BrianWeb.action(
                                        brianGameCode,
                                        "ADJUST " + tournament.getRevisionsString() + "." + shownHandInfo.getHttpMessage() + '/' +
                                                fqaNsAdjustment.getHttpMessage() + '/' + fqaEwAdjustment.getHttpMessage()));

                            }
                        } else {
                            if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                                currentHandInfo.nAdjustment = fqaNAdjustment;
                                currentHandInfo.sAdjustment = fqaSAdjustment;
                                currentHandInfo.eAdjustment = fqaEAdjustment;
                                currentHandInfo.wAdjustment = fqaWAdjustment;
                            }
                            else {
                                currentHandInfo.nsAdjustment = fqaNsAdjustment;
                                currentHandInfo.ewAdjustment = fqaEwAdjustment;
                            }
                            currentHandInfo.contractLevel = ContractLevel.PASSEDOUTLEVEL;
                            tournament.assimilateStatus(BrianWeb.action(
                                brianGameCode,
                                "REPORT " + tournament.getRevisionsString() + "." + currentHandInfo.getHttpMessage() ));
                            // getRevisionsString is read again after the REPORT result has been
                            // assimilated, so the ADJUST carries any revision that REPORT
                            // produced.
                            tournament.assimilateStatus(BrianWeb.action(
                                brianGameCode,
                                "ADJUST " + tournament.getRevisionsString() + "." + currentHandInfo.getHttpMessage() + '/' +
                                    (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ?
                                            currentHandInfo.nAdjustment.getHttpMessage() + '/' + currentHandInfo.sAdjustment.getHttpMessage() + '/' + currentHandInfo.eAdjustment.getHttpMessage() + '/' + currentHandInfo.wAdjustment.getHttpMessage() :
                                            currentHandInfo.nsAdjustment.getHttpMessage() + '/' + currentHandInfo.ewAdjustment.getHttpMessage())));
                        }
                    } catch(GameSupersededException gse){
                        if(vibrator != null) {
                            vibrator.vibrate(300);
                        }
                        gse.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        if(vibrator != null) {
                            vibrator.vibrate(300);
                        }
                        e.printStackTrace();
                        // Server errors arrive as message prefixes: "rejected" and "resperr" are
                        // stripped (8 and 7 characters) before display. Any other non-null message
                        // shows no toast, but the method still returns without dismissing the
                        // dialog.
                        if (e.getMessage() == null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
                        } else if (e.getMessage().startsWith("rejected")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
                        } else if (e.getMessage().equals("serverunreachable")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
                        } else if (e.getMessage().startsWith("resperr")) {
                            Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Local state changes only after every request succeeded, so a failure never
                    // marks the board as played.
                    if (qad != null) qad.dismiss();
                    if(boolForEnteredScore) {
                        // Only the axis fields are copied onto the shown hand; in individual games
                        // both are null after the per-seat split, so this clears them.
                        shownHandInfo.nsAdjustment = fqaNsAdjustment;
                        shownHandInfo.ewAdjustment = fqaEwAdjustment;
                    } else {
                        // A newly entered adjusted board counts as played in this round, and the
                        // pending hand is dropped before the round is redrawn.
                        boolBoardsPlayedInCurrentRound[currentBoard] = true;
                        clearButs();
                        currentHandInfo = null;
                    }
                    // If the round cannot be re-entered, the activity falls back to its stop
                    // handling instead of staying in a partly updated screen.
                    try{enterRound(null);} catch (Exception e) {onStop();}
                }
        });
        builder1.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                activity.wakeup(null);
                dialog.cancel();
            }
        });
        AlertDialog alert = builder1.create();
        alert.show();
    }
}
