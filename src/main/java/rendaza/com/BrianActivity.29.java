package rendaza.com;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Dialogs.AdjustmentCheckDialog;
import rendaza.com.LayoutStates.AdjustmentsLayoutState;
import rendaza.com.LayoutStates.EditResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static BrianActivity activity;
    public static Vibrator vibrator;
    public static Locale locale;

    public Tournament tournament;
    public boolean boolRefreshed;
    
    // layout states
    public EditResultsLayoutState editResultsInfo;
    public AdjustmentsLayoutState adjustmentInfo;

    // adjustment parameter texts waiting to be applied by the spinner listeners
    String queuedNsText;
    String queuedEwText;
    
    public String brianGameCode;

    // adjustments
    public void daupdateApplyBalanceButtons()
    {
        View okbut=findViewById(R.id.daokbut);
        View clearbut=findViewById(R.id.daclearbut);
        Spinner nsspinner=(Spinner)findViewById(R.id.dansspinner);
        Spinner ewspinner=(Spinner)findViewById(R.id.daewspinner);

        // Spinner positions map directly to AdjustmentType ordinals.
        AdjustmentType nsadjtype=AdjustmentType.values()[nsspinner.getSelectedItemPosition()];
        AdjustmentType ewadjtype=AdjustmentType.values()[ewspinner.getSelectedItemPosition()];

        final EditText nset=(EditText)findViewById(R.id.danset);
        final EditText ewet=(EditText)findViewById(R.id.daewet);

        (okbut).setEnabled(!(nsadjtype.hasData()&&nset.getText().toString().trim().equals(""))&&!(ewadjtype.hasData()&&ewet.getText().toString().trim().equals(""))&&!(nsadjtype==AdjustmentType.BANISHTYPE&&ewadjtype!=AdjustmentType.BANISHTYPE)&&!(ewadjtype==AdjustmentType.BANISHTYPE&&nsadjtype!=AdjustmentType.BANISHTYPE)&&!(nsadjtype==AdjustmentType.REVERSETYPE&&ewadjtype!=AdjustmentType.REVERSETYPE)&&!(ewadjtype==AdjustmentType.REVERSETYPE&&nsadjtype!=AdjustmentType.REVERSETYPE)&&!(nsadjtype==AdjustmentType.PAIRCHANGETYPE&&ewadjtype!=AdjustmentType.PAIRCHANGETYPE)&&!(ewadjtype==AdjustmentType.PAIRCHANGETYPE&&nsadjtype!=AdjustmentType.PAIRCHANGETYPE)&&!(nsadjtype==AdjustmentType.PAIRCHANGETYPE&&ewadjtype==AdjustmentType.PAIRCHANGETYPE&&nset.getText().toString().equals(ewet.getText().toString())));
        (clearbut).setEnabled(nsadjtype!=AdjustmentType.REVERSETYPE||ewadjtype!=AdjustmentType.REVERSETYPE);
    }

    public void daapplybutclicked(View v) throws Exception {
        // The board index is global, so the session's boardOffset is subtracted to index this
        // session's hand array.
        HandInfo hi=tournament.handInfos[editResultsInfo.roundIndices[editResultsInfo.playIndex]][editResultsInfo.tableIndices[editResultsInfo.playIndex]][editResultsInfo.boardIndices[editResultsInfo.playIndex]-tournament.session.boardOffset];
        Adjustment adj=new Adjustment(); // to be appended to the handinfo
        Adjustment adj2=new Adjustment(); // to be appended to the handinfo

        Spinner nsspinner=(Spinner)findViewById(R.id.dansspinner);
        Spinner ewspinner=(Spinner)findViewById(R.id.daewspinner);
        EditText nset=(EditText)findViewById(R.id.danset);
        EditText ewet=(EditText)findViewById(R.id.daewet);

        adj.type=new AdjustmentType[]{AdjustmentType.values()[nsspinner.getSelectedItemPosition()]};
        adj2.type=new AdjustmentType[]{AdjustmentType.values()[ewspinner.getSelectedItemPosition()]};
        adj.axis=Axis.NORTHSOUTH;
        adj2.axis=Axis.EASTWEST;

        // add in parameters from edittexts
        if (adj.type[0].hasData()) {
            if (adj.type[0]==AdjustmentType.PAIRCHANGETYPE) {
                adj.adjustedScoreList=new int[][]{{tournament.getPairIndexFromNickname(nset.getText().toString())}};
            } else {
                adj.adjustedScoreList=new int[][]{{Integer.valueOf(nset.getText().toString())}};
            }
        }

        if (adj2.type[0].hasData()) {
            if (adj2.type[0]==AdjustmentType.PAIRCHANGETYPE) {
                adj2.adjustedScoreList=new int[][]{{tournament.getPairIndexFromNickname(ewet.getText().toString())}};
            }
            else
            {
                adj2.adjustedScoreList=new int[][]{{Integer.valueOf(ewet.getText().toString())}};
            }

            if (adj2.type[0]==AdjustmentType.WEIGHTEDPOINTSTYPE) {
                // The EW weighted-points value is sent with its sign flipped from what was typed.
                // For example, typing 150 in the EW field stores -150.
                adj2.adjustedScoreList[0][0]=-adj2.adjustedScoreList[0][0];
            }
        }

        // Both sides must be valid before anything is sent or shown.
        if (!(adj.isValid()&&adj2.isValid())) {
            throw new Exception("Attempted to submit invalid adjustment");
        }

        // At least one side must carry an adjustment, or there is nothing to submit.
        if (adj.isNull()&&adj2.isNull()) {
            throw new Exception("Null adjustment attempted");
        }

        // Pair changes go through a confirmation dialog, which performs the submission itself.
        // Other types are submitted immediately.
        if ((adj.type[0]==AdjustmentType.PAIRCHANGETYPE)||(adj2.type[0]==AdjustmentType.PAIRCHANGETYPE)) {
            // special case for paircorrections - display a check dialog first
            AdjustmentCheckDialog ad=new AdjustmentCheckDialog(this, hi, adj, adj2, tournament);
            ad.show();
        } else {
            submitAdjustment(new HandInfo[]{hi},new Adjustment[]{adj},new Adjustment[]{adj2});
        }
    }

    public void submitAdjustment(HandInfo handinfos[], Adjustment nsadjs[], Adjustment ewadjs[]) {

        // Only single-element arrays are handled. Index 0 is the only element read below.
        if ((nsadjs.length > 1) || (ewadjs.length > 1)) {
            // multiple adjustments are not supported
            showErrorResId(R.string.Multiadjunimp);

        } else {
            try {
                // The request is "ADJUST <revisions>.<hand>/<ns>/<ew>". The returned status is
                // merged into the tournament before the local hand info is changed.
                tournament.assimilateStatus(BrianWeb.action(this.brianGameCode, "ADJUST " + tournament.getRevisionsString() + "." + handinfos[0].getHttpMessage() + "/" + nsadjs[0].getHttpMessage() + "/" + ewadjs[0].getHttpMessage()));
            }

            catch (Exception e) {
                if (vibrator != null)
                    vibrator.vibrate(300);
                e.printStackTrace();
                if (e.getMessage() == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
                } else if (e.getMessage().startsWith("rejected")) {
                    // This strips the 8-character "rejected" prefix so only the server's reason
                    // follows the label.
                    Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
                } else if (e.getMessage().equals("serverunreachable")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
                } else if (e.getMessage().startsWith("resperr")) {
                    // This strips the 7-character "resperr" prefix. Messages matching none of
                    // these branches get only the vibration and stack trace, with no toast.
                    Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
                }
                // On any failure, the hand infos are left untouched and the screen stays open.
                return;
            }

            // A null adjustment on one side does not overwrite that side's existing adjustment.
            if (!nsadjs[0].isNull()) {
                handinfos[0].nsAdjustment = nsadjs[0];
            }
            if (!ewadjs[0].isNull()) {
                handinfos[0].ewAdjustment = ewadjs[0];
            }
            showMessage(R.string.Success, getString(R.string.Adjustmentapplied));
            boolRefreshed = true;
            // Clearing the saved state makes the next visit rebuild it from the hand info instead
            // of the last edits.
            adjustmentInfo = null;
            onBackPressed();
        }
    }


    // Adjustments


    public void edadjbutclicked(View v) {
        setContentView(R.layout.direnteradjustment);

        ((TextView)findViewById(R.id.datitletv)).setText(getString(R.string.Adjustment)+"\n"+getString(R.string.Board)+" "+tournament.getBoardName(editResultsInfo.boardIndices[editResultsInfo.playIndex])+", "+getString(R.string.Round).toLowerCase(locale)+" "+tournament.getRoundName(editResultsInfo.roundIndices[editResultsInfo.playIndex]));
        ((TextView)findViewById(R.id.dansaxtv)).setText(Axis.NORTHSOUTH.getNickname());
        ((TextView)findViewById(R.id.daewaxtv)).setText(Axis.EASTWEST.getNickname());

        final Spinner nsspinner=(Spinner)findViewById(R.id.dansspinner);
        final Spinner ewspinner=(Spinner)findViewById(R.id.daewspinner);
        final EditText nset=(EditText)findViewById(R.id.danset);
        final EditText ewet=(EditText)findViewById(R.id.daewet);

        // Four characters is only the starting limit. Each selected type replaces it with its own
        // length.
        addInputFilterToEditText((EditText)findViewById(R.id.danset),new InputFilter.LengthFilter(4));
        addInputFilterToEditText((EditText)findViewById(R.id.daewet),new InputFilter.LengthFilter(4));

        // Spinner positions are used directly as AdjustmentType ordinals. The names list must
        // therefore stay in values() order.
        ClearSpinnerAdapter adapter=new ClearSpinnerAdapter<>(activity.getApplicationContext(),-1,-1,AdjustmentType.getAdjustmentNames(), ClearSpinnerAdapter.Mode.SPINNERMODE);
        nsspinner.setAdapter(adapter);
        ewspinner.setAdapter(adapter);
        nsspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                scaleTextView((TextView) view);
                adjustmentInfo.nsAdjustment = AdjustmentType.values()[position];
                if (!AdjustmentType.values()[position].hasData()) {
                    findViewById(R.id.dansetlayout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.dansetlayout).setVisibility(View.VISIBLE);
                    final EditText nset = (EditText) findViewById(R.id.danset);

                    if (position == AdjustmentType.PERCENTTYPE.ordinal()) {
                        // This overwrites the last filter, which assumes the LengthFilter added in
                        // edadjbutclicked is still last. Adding another filter after it would make
                        // these lines replace the wrong one.
                        nset.getFilters()[nset.getFilters().length - 1] = new InputFilter.LengthFilter(3);
                        nset.setText(queuedNsText != null ? queuedNsText : "50");
                        nset.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        if (position == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE.ordinal()) {
                            nset.getFilters()[nset.getFilters().length - 1] = new InputFilter.LengthFilter(2);
                            nset.setText(queuedNsText != null ? queuedNsText : "3");
                            nset.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            if (position == AdjustmentType.PAIRCHANGETYPE.ordinal()) {
                                nset.getFilters()[nset.getFilters().length - 1] = new InputFilter.LengthFilter(5);
                                if (queuedNsText != null) {
                                    nset.setText(queuedNsText);
                                } else {
                                    // must set the text of the nset to something
                                    HandInfo hi = editResultsInfo.handInfos[editResultsInfo.playIndex];
                                    // With nothing queued, the field shows the pair that actually
                                    // sat NS on this hand.
                                    nset.setText(tournament.getPairNickname(hi.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH)));
                                }
                                nset.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                nset.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                if (position == AdjustmentType.WEIGHTEDPOINTSTYPE.ordinal()) {
                                    nset.getFilters()[nset.getFilters().length - 1] = new InputFilter.LengthFilter(5);
                                    nset.setText(queuedNsText != null ? queuedNsText : "150");
                                } else {
                                    if (position == AdjustmentType.WEIGHTEDIMPSTYPE.ordinal()) {
                                        nset.getFilters()[nset.getFilters().length - 1] = new InputFilter.LengthFilter(3);
                                        nset.setText(queuedNsText != null ? queuedNsText : "3");
                                    }
                                }
                            }
                        }
                    }
                }
                // A pair-change field is read-only. Its text comes from the queued value or the
                // pair that played this axis.
                findViewById(R.id.danset).setEnabled(position != AdjustmentType.PAIRCHANGETYPE.ordinal());
                ((TextView)findViewById(R.id.danstv)).setText(getAdjustmentText(R.id.dansspinner,R.id.danset,Axis.NORTHSOUTH));
                // The queued text is used by one selection only. Later selections on this spinner
                // fall back to the type defaults.
                queuedNsText=null;
                if (position==AdjustmentType.REVERSETYPE.ordinal()) {
                    // Choosing reverse on one side forces the other side to match, which the OK
                    // rule requires.
                    dabalanceByChangingAxis(Axis.EASTWEST);
                }
                daupdateApplyBalanceButtons();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ewspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                scaleTextView((TextView) view);
                adjustmentInfo.ewAdjustment = AdjustmentType.values()[position];
                if (!AdjustmentType.values()[position].hasData()) {
                    findViewById(R.id.daewetlayout).setVisibility(View.GONE);
                    // This enabling is provisional. The daupdateApplyBalanceButtons call at the
                    // end of this listener recomputes it.
                    findViewById(R.id.daokbut).setEnabled(true);
                } else {
                    findViewById(R.id.daewetlayout).setVisibility(View.VISIBLE);
                    final EditText ewet = (EditText) findViewById(R.id.daewet);

                    if (position == AdjustmentType.PERCENTTYPE.ordinal()) {
                        ewet.getFilters()[ewet.getFilters().length - 1] = new InputFilter.LengthFilter(3);
                        ewet.setText(queuedEwText != null ? queuedEwText : "50");
                        ewet.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        if (position == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE.ordinal()) {
                            ewet.getFilters()[ewet.getFilters().length - 1] = new InputFilter.LengthFilter(2);
                            ewet.setText(queuedEwText != null ? queuedEwText : "3");
                            ewet.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            if (position == AdjustmentType.PAIRCHANGETYPE.ordinal()) {
                                ewet.getFilters()[ewet.getFilters().length - 1] = new InputFilter.LengthFilter(5);
                                if (queuedEwText != null) {
                                    ewet.setText(queuedEwText);
                                } else {
                                    // must set the text of the ewet to something
                                    HandInfo hi = editResultsInfo.handInfos[editResultsInfo.playIndex];
                                    // With nothing queued, the field shows the pair that actually
                                    // sat EW on this hand.
                                    ewet.setText(tournament.getPairNickname(hi.getPairNumberWhoPlayedAxis(Axis.EASTWEST)));
                                }
                                ewet.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                ewet.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                if (position == AdjustmentType.WEIGHTEDPOINTSTYPE.ordinal()) {
                                    ewet.getFilters()[ewet.getFilters().length - 1] = new InputFilter.LengthFilter(5);
                                    ewet.setText(queuedEwText != null ? queuedEwText : "150");
                                } else {
                                    if (position == AdjustmentType.WEIGHTEDIMPSTYPE.ordinal()) {
                                        ewet.getFilters()[ewet.getFilters().length - 1] = new InputFilter.LengthFilter(3);
                                        ewet.setText(queuedEwText != null ? queuedEwText : "3");
                                    }
                                }
                            }
                        }
                    }
                }
                // EW pair-change fields are read-only for the same reason as NS.
                findViewById(R.id.daewet).setEnabled(position != AdjustmentType.PAIRCHANGETYPE.ordinal());
                ((TextView) findViewById(R.id.daewtv)).setText(getAdjustmentText(R.id.daewspinner, R.id.daewet, Axis.EASTWEST));
                queuedEwText=null;
                if (position==AdjustmentType.REVERSETYPE.ordinal()) {
                    // This mirrors the NS listener, so reverse on EW forces NS to match.
                    dabalanceByChangingAxis(Axis.NORTHSOUTH);
                }
                daupdateApplyBalanceButtons();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (this.adjustmentInfo != null) {

            nsspinner.setSelection(this.adjustmentInfo.nsAdjustment.ordinal());
            ewspinner.setSelection(this.adjustmentInfo.ewAdjustment.ordinal());
            nset.setEnabled(!(this.adjustmentInfo.nsAdjustment == AdjustmentType.PAIRCHANGETYPE));
            ewet.setEnabled(!(this.adjustmentInfo.ewAdjustment == AdjustmentType.PAIRCHANGETYPE));

            // Saved texts are queued rather than written to the fields directly. The selection
            // listeners run after this method and overwrite the field with either the queued text
            // or a type default.
            queuedNsText=new String(adjustmentInfo.nsString);
            queuedEwText=new String(adjustmentInfo.ewString);

        } else
        {
            // First go: re-create adjustment info, and gives us an opportunity to set a default adjustment type.
            this.adjustmentInfo = new AdjustmentsLayoutState();
            HandInfo hi = this.editResultsInfo.handInfos[this.editResultsInfo.playIndex];
            // Percent is the fallback default. The checks below switch to weighted IMPs or
            // weighted points where the scoring type works in those units.
            AdjustmentType ad=AdjustmentType.PERCENTTYPE; // default

            // Now Modify the defaulted value based on tournament type.
            if (this.tournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {

                // Teams default to weighted IMPs unless the scoring is aggregate or point-a-board.
                ad=AdjustmentType.WEIGHTEDIMPSTYPE;

                if (this.tournament.scoringTypeOrdinal==TeamsScoringType.AGGREGATETYPE.ordinal()) {
                    ad=AdjustmentType.WEIGHTEDPOINTSTYPE;
                } else if (((this.tournament.scoringTypeOrdinal==TeamsScoringType.POINTABOARDMPZTYPE.ordinal())||(this.tournament.scoringTypeOrdinal==TeamsScoringType.POINTABOARDTOZTYPE.ordinal()))) {
                    ad=AdjustmentType.WEIGHTEDPOINTSTYPE;
                }

            } else if (this.tournament.session.playingUnit == PlayingUnitType.PAIRTYPE) {

                if (this.tournament.scoringTypeOrdinal==PairsScoringType.AGGREGATETYPE.ordinal()) {
                    ad=AdjustmentType.WEIGHTEDPOINTSTYPE;

                } else if (((this.tournament.scoringTypeOrdinal==PairsScoringType.BUTLERIMPSTYPE.ordinal())||(this.tournament.scoringTypeOrdinal==PairsScoringType.CROSSIMPSTYPE.ordinal()))) {
                    ad=AdjustmentType.WEIGHTEDIMPSTYPE;

                }

            } else if (this.tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                if (this.tournament.scoringTypeOrdinal==IndividualScoringType.AGGREGATETYPE.ordinal()) {
                    ad=AdjustmentType.WEIGHTEDPOINTSTYPE;
                } else if (((this.tournament.scoringTypeOrdinal==IndividualScoringType.BUTLERIMPSTYPE.ordinal())||(this.tournament.scoringTypeOrdinal==IndividualScoringType.CROSSIMPSTYPE.ordinal()))) {
                    ad=AdjustmentType.WEIGHTEDIMPSTYPE;
                }
            }

            // ns adjustment ordinal
            if (hi.nsAdjustment != null) {
                // An existing adjustment on the hand takes priority over the scoring-based
                // default.
                this.adjustmentInfo.nsAdjustment = hi.nsAdjustment.type[0];
                if (hi.nsAdjustment.type[0].hasData()) {
                    if (hi.nsAdjustment.type[0]==AdjustmentType.PAIRCHANGETYPE) {
                        queuedNsText=tournament.getPairNickname(hi.nsAdjustment.adjustedScoreList[0][0]);
                    } else {
                        queuedNsText = hi.nsAdjustment.getParameterEditString();
                    }
                    // A copy is kept in the layout state so the text survives leaving and
                    // re-entering this screen.
                    adjustmentInfo.nsString=new String(queuedNsText);
                    nset.setEnabled(!(hi.nsAdjustment.type[0]==AdjustmentType.PAIRCHANGETYPE));
                }
            } else {
                this.adjustmentInfo.nsAdjustment=ad;
            }
            nsspinner.setSelection(this.adjustmentInfo.nsAdjustment.ordinal());

            // ew adjustment ordinal
            if (hi.ewAdjustment != null) {
                // An existing EW adjustment likewise takes priority over the default.
                this.adjustmentInfo.ewAdjustment = hi.ewAdjustment.type[0];
                if (hi.ewAdjustment.type[0].hasData()) {
                    if (hi.ewAdjustment.type[0]==AdjustmentType.PAIRCHANGETYPE) {
                        queuedEwText=tournament.getPairNickname(hi.ewAdjustment.adjustedScoreList[0][0]);
                    } else {
                        queuedEwText = hi.ewAdjustment.getParameterEditString();
                    }
                    adjustmentInfo.ewString=new String(queuedEwText);
                    ewet.setEnabled(!(hi.ewAdjustment.type[0]==AdjustmentType.PAIRCHANGETYPE));
                }
            } else {
                this.adjustmentInfo.ewAdjustment=ad;
            }
            ewspinner.setSelection(this.adjustmentInfo.ewAdjustment.ordinal());

            // the queued parameter texts are loaded in by the item selected listeners.
        }

        nset.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is mirrored into the layout state so a rebuild of the screen can
                // restore it.
                adjustmentInfo.nsString=new String(s.toString());
                ((TextView)findViewById(R.id.danstv)).setText(getAdjustmentText(R.id.dansspinner,R.id.danset,Axis.NORTHSOUTH));
                daupdateApplyBalanceButtons();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        ewet.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // The EW text is mirrored into the layout state in the same way as NS.
                adjustmentInfo.ewString=new String(s.toString());
                ((TextView)findViewById(R.id.daewtv)).setText(getAdjustmentText(R.id.daewspinner,R.id.daewet,Axis.EASTWEST));
                daupdateApplyBalanceButtons();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });



    }

}
