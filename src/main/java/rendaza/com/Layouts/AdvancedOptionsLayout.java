/*
 * Drives the advanced-options screen of a duplicate bridge session, both while a new game is being
 * created (the activity's offeredMovement is set) and while an existing session's settings are
 * edited. Every tap handler changes fields of the activity's shared AdvancedOptionsLayoutState and
 * then calls refreshViews, which redraws labels, values and row visibility from that state, so the
 * state object, not the views, holds the settings. initialize must run first: it looks up the
 * views, wires the listeners, fills the id spinner and does the first refresh. Player names are
 * stored as "first & second" strings per pair entry. Renaming goes through either an inline
 * EditText or an AlphaSpinnerDialog whose callbacks write back into those strings.
 */
package rendaza.com.Layouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.AccessType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.DefaultNameStyle;
import com.synetro.bridgecore.Enum.IndividualScoringType;
import com.synetro.bridgecore.Enum.NameSelectionMode;
import com.synetro.bridgecore.Enum.PairsScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.StratificationType;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.Scoring.Scoring;

import rendaza.com.BrianActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.R;
import rendaza.com.Security.PinType;
import rendaza.com.Session;
import rendaza.com.Validation.Validation;
import rendaza.com.Widgets.ClearSpinnerAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Screen layout that is also the delegate of its rename dialogs, so the AlphaSpinnerDialog
 * callbacks near the end of the class (OK, next, previous, warning check) land here and use the
 * current renameMode to decide which name they edit.
 */
public class AdvancedOptionsLayout extends BrianLayout implements AlphaSpinnerDialog.Delegate {

    /**
     * Age limit, in milliseconds, for the activity's last names sync. When isNamesChanged() is
     * false and the last sync is older than this, a rename tap first asks the activity to refresh
     * before any dialog opens.
     */
    private static int namesSyncTimeoutMillis = 60000;

    ScrollView aosv;
    RelativeLayout aoopsrellay;
    RelativeLayout aosecrellay;
    RelativeLayout opsecsecrellay;
    RelativeLayout opscoreexrellay;
    RelativeLayout opswissexrellay;
    RelativeLayout opvissecrellay;
    RelativeLayout opchsecrellay;
    RelativeLayout opaskpfsecrellay;
    RelativeLayout opwarnsecrellay;
    RelativeLayout opspecsecrellay;
    RelativeLayout opnamesecrellay;
    RelativeLayout opmpstrsecrellay;
    RelativeLayout optbsecnamerellay;
    RelativeLayout opdefnamerellay;
    RelativeLayout opswissrellay;
    RelativeLayout opscorehotrellay;
    RelativeLayout oppincaserellay;
    LinearLayout fcatpinlayout;
    SeekBar fcpinlengthsb;
    Button fcpinnumbut;
    Button fcpinwordbut;
    Button fcpinmixedbut;
    TextView fctentv;
    TextView fclengthtv;
    TextView fcthreetv;
    CheckBox fcreqpincb;
    RelativeLayout opewnamerellay;
    RelativeLayout opecaprellay;
    RelativeLayout opswisstaprellay;
    RelativeLayout opswisstriprellay;
    RelativeLayout opswissbptrellay;
    RelativeLayout opecapsecrellay;
    RelativeLayout opmpstrrellay;
    TextView opswisstv;
    TextView opidtv;
    Button opidplbut;
    Button opidmibut;
    Spinner idSpinner;
    TextView opchnmtv;
    TextView oprenametv1;
    TextView oprenametv2;
    TextView oprenametv3;
    TextView oprenametv4;
    TextView oprenametv5;
    TextView oprenametv6;
    TextView oprenametv7;
    TextView opevnamextv;
    TextView opdirnamextv;
    TextView opsconamextv;
    TextView opevnamtv;
    TextView opdirnamtv;
    TextView opsconamtv;
    TextView oppincaseextv;
    EditText oprenameet1;
    EditText oprenameet2;
    EditText oprenameet3;
    EditText oprenameet4;
    EditText oprenameet5;
    EditText oprenameet6;
    EditText oprenameet7;
    Button opresetnamesbut;
    /**
     * Which name the open rename dialog or inline editor targets. presentRenameDialogForTextView
     * sets it and every dialog callback reads it, so it must be set before the dialog is shown.
     */
    RenameMode renameMode;
    /**
     * Text view whose rename was postponed while the activity refreshes names; afterUpdate opens
     * its rename and then clears this field.
     */
    TextView queuedTextView;

    /**
     * Looks up the display view for a rename target by the enum's ordinal, so this array must
     * follow RenameMode's declaration order; for example RENAMESCORER has ordinal 7 and maps to
     * opsconamextv, and RENAMEDIRECTOR (8) maps to opdirnamextv.
     */
    public TextView getTv(RenameMode renameMode) {
        final TextView[] tvarray = new TextView[]{
                oprenametv1,
                oprenametv2,
                oprenametv3,
                oprenametv4,
                oprenametv5,
                oprenametv6,
                opevnamextv,
                opsconamextv,
                opdirnamextv
        };
        return  tvarray[renameMode.ordinal()];
    }

    /**
     * Same ordinal lookup for the inline editor. The event, scorer and director targets have no
     * inline editor and get null, which makes presentRenameDialogForTextView use the dialog for
     * them and makes hideEditViews skip them.
     */
    public EditText getEt(RenameMode renameMode) {
        final EditText[] etarray = new EditText[]{
                oprenameet1,
                oprenameet2,
                oprenameet3,
                oprenameet4,
                oprenameet5,
                oprenameet6,
                null,
                null,
                null
        };
        return  etarray[renameMode.ordinal()];
    }

    public AdvancedOptionsLayout(Context context) {
        super(context);
    }

    public AdvancedOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedOptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor for code that builds the layout from an activity; the type bound requires the
     * argument to be both a Context and a Delegate.
     */
    public <A extends Context & Delegate> AdvancedOptionsLayout(A activity, int resourceIdentifier) {
        super(activity, resourceIdentifier);
    }

    /**
     * Called once the views exist. It reads the create-game and options states from the activity,
     * sets the initial visibility of the create-only and edit-only rows, wires the click, focus
     * and editor listeners, builds the id spinner, selects its first entry and performs the first
     * refresh.
     */
    public void initialize() {
        Session session = null;
        CreateGameLayoutState createGameLayoutState = null;
        AdvancedOptionsLayoutState ls = null;

        // Without a delegate all three stay null, while later lines read ls.session, so this
        // method expects a delegate whose activity already holds an AdvancedOptionsLayoutState.
        if (delegate != null) {
            BrianActivity a = delegate.getActivity();

            session = a.offeredMovement;
            createGameLayoutState = a.createGameLayoutState;
            ls = a.advancedOptionsLayoutState;
        }

        aosv = findScrollView(R.id.aosv);
        aoopsrellay = (RelativeLayout) findRelativeLayout(R.id.aoopsrellay);
        opsecsecrellay = (RelativeLayout) findRelativeLayout(R.id.opsecsecrellay);
        opscoreexrellay = (RelativeLayout) findRelativeLayout(R.id.opscoreexrellay);
        opswissexrellay = (RelativeLayout) findRelativeLayout(R.id.opswissexrellay);
        opvissecrellay = (RelativeLayout) findRelativeLayout(R.id.opvissecrellay);
        opchsecrellay = (RelativeLayout) findRelativeLayout(R.id.opchsecrellay);
        opaskpfsecrellay = (RelativeLayout) findRelativeLayout(R.id.opaskpfsecrellay);
        opwarnsecrellay = (RelativeLayout) findRelativeLayout(R.id.opwarnsecrellay);
        opspecsecrellay = (RelativeLayout) findRelativeLayout(R.id.opspecsecrellay);
        opecapsecrellay = (RelativeLayout) findRelativeLayout(R.id.opecapsecrellay);
        opnamesecrellay = (RelativeLayout) findRelativeLayout(R.id.opnamesecrellay);
        opmpstrsecrellay = (RelativeLayout) findRelativeLayout(R.id.opmpstrsecrellay);
        aosecrellay = (RelativeLayout) findRelativeLayout(R.id.aosecrellay);
        opdefnamerellay = (RelativeLayout) findRelativeLayout(R.id.opdefnamerellay);
        opswissrellay = (RelativeLayout) findRelativeLayout(R.id.opswissrellay);
        opewnamerellay = (RelativeLayout) findRelativeLayout(R.id.opewnamerellay);
        optbsecnamerellay = (RelativeLayout) findRelativeLayout(R.id.optbsecnamerellay);
        opecaprellay = (RelativeLayout) findRelativeLayout(R.id.opecaprellay);
        opmpstrrellay = (RelativeLayout) findRelativeLayout(R.id.opmpstrrellay);
        opswisstaprellay = (RelativeLayout) findRelativeLayout(R.id.opswisstaprellay);
        opswisstriprellay = (RelativeLayout) findRelativeLayout(R.id.opswisstriprellay);
        opswissbptrellay = (RelativeLayout) findRelativeLayout(R.id.opswissbptrellay);
        opswisstv = findTextView(R.id.opswisstv);
        opscorehotrellay = (RelativeLayout) findRelativeLayout(R.id.opscorehotrellay);
        oppincaserellay = (RelativeLayout) findRelativeLayout(R.id.oppincaserellay);
        fcpinnumbut = findButton(R.id.fcpinnumbut);
        fcpinwordbut = findButton(R.id.fcpinwordbut);
        fcpinmixedbut = findButton(R.id.fcpinmixedbut);
        fcpinlengthsb = findSeekBar(R.id.fcpinlengthsb);
        fctentv = findTextView(R.id.fctentv);
        fclengthtv = findTextView(R.id.fclengthtv);
        fcthreetv = findTextView(R.id.fcthreetv);
        fcreqpincb = findCheckBox(R.id.fcreqpincb);
        oppincaseextv = findTextView(R.id.oppincaseextv);
        opchnmtv = findTextView(R.id.opchnmtv);
        fcatpinlayout = findLinearLayout(R.id.fcatpinlayout);
        opidtv = findTextView(R.id.opidtv);
        opidplbut = findButton(R.id.opidplbut);
        opidmibut = findButton(R.id.opidmibut);
        oprenametv1 = findTextView(R.id.oprenametv1);
        oprenametv2 = findTextView(R.id.oprenametv2);
        oprenametv3 = findTextView(R.id.oprenametv3);
        oprenametv4 = findTextView(R.id.oprenametv4);
        oprenametv5 = findTextView(R.id.oprenametv5);
        oprenametv6 = findTextView(R.id.oprenametv6);
        oprenametv7 = findTextView(R.id.oprenametv7);
        opevnamextv = findTextView(R.id.opevnamextv);
        opdirnamextv = findTextView(R.id.opdirnamextv);
        opsconamextv = findTextView(R.id.opsconamextv);
        opevnamtv = findTextView(R.id.opevnamtv);
        opdirnamtv = findTextView(R.id.opdirnamtv);
        opsconamtv = findTextView(R.id.opsconamtv);
        oprenameet1 = findEditText(R.id.oprenameet1);
        oprenameet2 = findEditText(R.id.oprenameet2);
        oprenameet3 = findEditText(R.id.oprenameet3);
        oprenameet4 = findEditText(R.id.oprenameet4);
        oprenameet5 = findEditText(R.id.oprenameet5);
        oprenameet6 = findEditText(R.id.oprenameet6);
        oprenameet7 = findEditText(R.id.oprenameet7);
        opresetnamesbut = findButton(R.id.opresetnamesbut);
        idSpinner = findSpinner(R.id.opidspinner);

        // A non-null offeredMovement means a new game is being created. In that case ibv shows the
        // create-only rows and sbv hides the edit-only rows; when an existing session is edited,
        // the reverse happens.
        int ibv = session != null ? View.VISIBLE : View.GONE;
        int sbv = session != null ? View.GONE : View.VISIBLE;
        final View[] sva = new View[]
                {
                        aosecrellay,
                        opdefnamerellay
                };
        for (int i=0; i<sva.length; i++) {
            sva[i].setVisibility(ibv);
        }
        final View[] siva = new View[]
                {
                        opecaprellay
                };
        for (int i=0; i<siva.length; i++) {
            siva[i].setVisibility(sbv);
        }
        // The triple-protocol row applies only when an existing session is edited, it is a Swiss
        // team event (swissBarrier other than -1), and the table count is odd; for example 7
        // tables qualify and 8 do not.
        boolean tripleCase = (session == null &&
                ls.session.swissBarrier != -1 &&
                ls.session.playingUnit == PlayingUnitType.TEAMTYPE &&
                ls.session.numberOfTables % 2 == 1);

        // The table-assignment row has the same conditions without the odd-table requirement, so
        // it appears for any edited Swiss team session.
        boolean warigCase = (session == null && ls.session.swissBarrier != -1 && ls.session.playingUnit == PlayingUnitType.TEAMTYPE);

        opswisstaprellay.setVisibility(warigCase ? View.VISIBLE : View.GONE);
        opswisstriprellay.setVisibility(tripleCase ? View.VISIBLE : View.GONE);

        // One section serves both Swiss and barometer sessions; its heading uses the Swiss wording
        // whenever swissBarrier is set and the barometer wording otherwise.
        opswissrellay.setVisibility((ls.session.swissBarrier != -1 || ls.session.isBarometerSession()) ? View.VISIBLE : View.GONE);
        opswisstv.setText(ls.session.swissBarrier != -1 ? R.string.Swissasinteams : R.string.BarT);

        // Create-game branch: the PIN controls reflect createGameLayoutState, where a null pinType
        // means no PIN is required. A null pinType disables the three type buttons, unticks the
        // checkbox and hides the PIN and case rows.
        if (session != null) {
            fcpinnumbut.setSelected(createGameLayoutState.pinType == PinType.NUMERIC);
            fcpinwordbut.setSelected(createGameLayoutState.pinType == PinType.ALPHABETIC);
            fcpinmixedbut.setSelected(createGameLayoutState.pinType == PinType.ALPHANUMERIC);
            final Button[] baa = new Button[]
                    {
                            fcpinnumbut,
                            fcpinwordbut,
                            fcpinmixedbut
                    };
            for (int i=0; i<baa.length; i++) {
                baa[i].setEnabled(createGameLayoutState.pinType != null);
            }
            final TextView[] taa = new TextView[]
                    {
                            fctentv,
                            fclengthtv,
                            fcthreetv
                    };
            for (int i=0; i<taa.length; i++) {
                taa[i].setTextColor(0xFFA0A0A0); // gris
            }

            fcreqpincb.setChecked(createGameLayoutState.pinType != null);
            fcatpinlayout.setVisibility(createGameLayoutState.pinType != null ? View.VISIBLE : View.GONE);
            oppincaserellay.setVisibility(createGameLayoutState.pinType != null ? View.VISIBLE : View.GONE);

            // Any pin case other than lower or upper is shown with the mixed-case label.
            switch (createGameLayoutState.pinCase) {
                case LOWERCASE:
                    oppincaseextv.setText(R.string.Lowercase);
                    break;
                case UPPERCASE:
                    oppincaseextv.setText(R.string.Uppercase);
                    break;
                default:
                    oppincaseextv.setText(R.string.Mixedcase);
                    break;
            }

            SeekBar seekBar = (SeekBar) findViewById(R.id.fcpinlengthsb);

            // The seek bar's zero position stands for the shortest PIN of 3 characters, so
            // progress is pinLength minus 3. A length of 6 gives progress 3, and the listener
            // below adds the 3 back when the bar moves.
            seekBar.setProgress(createGameLayoutState.pinLength-3);

            final CreateGameLayoutState thePinState = createGameLayoutState;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                    // Writes straight into the create-game state on every change, including the
                    // call to setProgress above, so the PIN length needs no separate save step.
                    thePinState.pinLength = 3+progressValue;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The same bottom button creates the game in the create flow and saves in the edit
            // flow; in the edit flow refreshViews later ties its visibility to ls.isChanged().
            Button b = (Button) findViewById(R.id.aocreatebut);

            b.setText(R.string.Creategame);
        }
        else {
            Button b = (Button) findViewById(R.id.aocreatebut);

            b.setText(R.string.Save);
        }

        // The east-west numbering row appears only when the session reports that Mitchell naming
        // applies. The section-table naming row appears only when there are two or more sections.
        opewnamerellay.setVisibility(ls.session.boolMitchellNamingApplies ? View.VISIBLE : View.GONE);
        optbsecnamerellay.setVisibility(ls.session.getNumberOfSections() >= 2 ? View.VISIBLE : View.GONE);
        opchnmtv.setText(ls.session.playingUnit == PlayingUnitType.TEAMTYPE ? R.string.Ptnms : R.string.Pnms);

        int nSe = ls.session.getNumberOfSections();

        // Builds the three example labels for the section table-naming choices and stores them in
        // the static tbsecStrings, indexed by ls.sectionTableNameScheme. Both refreshViews and the
        // naming dialog read this array, so it must be built before either runs for a
        // multi-section session.
        if (nSe >= 2) {
            // gui is the numbering stride between sections: the largest section size rounded up to
            // the next multiple of ten. For example, 8 tables give 0 tens and a stride of 10, and
            // 14 tables give a stride of 20.
            int gut = ls.session.getMaximumNumberOfTablesInAnySection();
            int insed = gut/10;
            int gui = 10*(1+insed);

            // fu is the first entry of minTablesForSections, hue the gap to the next entry (or to
            // the total for two sections), and ou the tables after the second-last entry. Example
            // with two sections, 15 tables, a first entry of 8 and stride 10: q is "1-8A, 1-7B", r
            // is "1-8, 11-17" and s is "11-18, 21-27".
            int fu = ls.session.minTablesForSections.get(0);
            int gw = nSe == 2 ? ls.session.numberOfTables : ls.session.minTablesForSections.get(1);
            int hue = gw - fu;
            int ou = ls.session.numberOfTables - ls.session.minTablesForSections.get(nSe-2);

            String q;
            String r;
            String s;

            if (nSe == 2) {
                q = (new String("1-"+fu+"A, 1-"+hue+"B"));
                r = (new String("1-"+fu+", "+(1+gui)+"-"+(gui+hue)));
                s = (new String("11-"+(fu+10)+", "+(11+gui)+"-"+(10+gui+hue)));
            }
            else if (nSe == 3) {
                q = (new String("1-"+fu+"A, 1-"+hue+"B, 1-"+ou+"C"));
                r = (new String("1-"+fu+", "+(1+gui)+"-"+(gui+hue)+", "+(1+(nSe-1)*gui)+"-"+((nSe-1)*gui+ou)));
                s = (new String("11-"+(fu+10)+", "+(11+gui)+"-"+(10+gui+hue)+", "+(11+(nSe-1)*gui)+"-"+(10+(nSe-1)*gui+ou)));
            }
            else {
                // With four or more sections the middle ones are elided with "..". The last
                // section letter comes from the count, so 64 plus 4 gives 'D' for four sections.
                q = (new String("1-"+fu+"A, 1-"+hue+"B, .. 1-"+ou+(char)(64+nSe)));
                r = (new String("1-"+fu+", "+(1+gui)+"-"+(gui+hue)+", .. "+(1+(nSe-1)*gui)+"-"+((nSe-1)*gui+ou)));
                s = (new String("11-"+(fu+10)+", "+(11+gui)+"-"+(10+gui+hue)+", .. "+(11+(nSe-1)*gui)+"-"+(10+(nSe-1)*gui+ou)));
            }

            AdvancedOptionsLayoutState.tbsecStrings = new String[] {q, r, s};
        }

        // Tapping the background of the options area commits and closes any inline name editor
        // that is open.
        aoopsrellay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideEditViews();
                    }
                }
        );
        OnLongClickListener olcl = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;

                    toggleEt(tv);
                }
                return true;
            }

        };
        final TextView[] tvaa = new TextView[]
                {
                        oprenametv1,
                        oprenametv2,
                        oprenametv3,
                        oprenametv4,
                        oprenametv5,
                        oprenametv6,
                        oprenametv7,
                        opevnamtv,
                        opevnamextv,
                        opdirnamtv,
                        opdirnamextv,
                        opsconamtv,
                        opsconamextv
                };
        // Pressing the keyboard action key in an inline name editor takes the same path as a tap.
        // That path finds the editor visible and commits it through toggleEt.
        EditText.OnEditorActionListener oeaccl = new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                if (view instanceof EditText) {
                    renameTvTapHandler(view);
                }
                return true;
            }

        };
        View.OnFocusChangeListener ofclbc = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus commits the edit only while the editor is still shown, so an editor
                // that has already been hidden is not processed again.
                if (view.getVisibility() == View.VISIBLE && ! b)  {
                    if (view instanceof EditText) {
                        renameTvTapHandler((TextView) view);
                    }
                }
            }
        };
        final EditText[] etaa = new EditText[]
                {
                        oprenameet1,
                        oprenameet2,
                        oprenameet3,
                        oprenameet4,
                        oprenameet5,
                        oprenameet6,
                        oprenameet7
                };
        // Only the seven inline editors get these listeners; the display text views get click
        // listeners further down.
        for (int i=0; i<etaa.length; i++) {
            etaa[i].setOnFocusChangeListener(ofclbc);
            etaa[i].setOnEditorActionListener(oeaccl);
        }

        // One listener serves every option row. The handler tells rows apart by view id, so a
        // row's label and its value text map to the same setting.
        OnClickListener oclbc = new OnClickListener() {
            public void onClick(View view) {
                optionTapHandler(view.getId());
            }
        };

        OnClickListener oclbch = new OnClickListener() {
            public void onClick(View view) {
                sectionHeadingTapHandler(view.getId());
            }
        };

        // Ids of every tappable option label and value. A new option row needs its ids both here
        // and in a branch of optionTapHandler; otherwise tapping it only triggers a redraw.
        final int[] iaa = new int[]
                {
                        R.id.opscoretypetv,
                        R.id.opscoretypeextv,
                        R.id.opscoreneutv,
                        R.id.opscoreneuextv,
                        R.id.opscorepivottv,
                        R.id.opscorepivotextv,
                        R.id.opscorevpstv,
                        R.id.opscorevpsextv,
                        R.id.opscorehottv,
                        R.id.opscorehotextv,
                        R.id.opswisstaptv,
                        R.id.opswisstapextv,
                        R.id.opswisstriptv,
                        R.id.opswisstripextv,
                        R.id.opswissbptextv,
                        R.id.oprankingsvistv,
                        R.id.oprankingsvisextv,
                        R.id.ophanddiagsvistv,
                        R.id.ophanddiagsvisextv,
                        R.id.opownresvistv,
                        R.id.opownresvisextv,
                        R.id.opothresvistv,
                        R.id.opothresvisextv,
                        R.id.opadjvistv,
                        R.id.opadjvisextv,
                        R.id.oppmtouttv,
                        R.id.oppmtoutextv,
                        R.id.opflashpercstv,
                        R.id.opflashpercsextv,
                        R.id.opchdevidtv,
                        R.id.opchdevidextv,
                        R.id.opchnmtv,
                        R.id.opchnmextv,
                        R.id.opqatv,
                        R.id.opqaextv,
                        R.id.opopsvertv,
                        R.id.opopsverextv,
                        R.id.opaskpfldtv,
                        R.id.opaskpfldextv,
                        R.id.opaskpfautv,
                        R.id.opaskpfauextv,
                        R.id.opaskpfhatv,
                        R.id.opaskpfhaextv,
                        R.id.opaskpfnttv,
                        R.id.opaskpfntextv,
                        R.id.opwaswextv,
                        R.id.opwaswextv,
                        R.id.opwashtv,
                        R.id.opwashextv,
                        R.id.opwaootv,
                        R.id.opwaooextv,
                        R.id.opwauntv,
                        R.id.opwaunextv,
                        R.id.opwanntv,
                        R.id.opwannextv,
                        R.id.opphspectv,
                        R.id.opphspecextv,
                        R.id.opwbspectv,
                        R.id.opwbspecextv,
                        R.id.opewnameextv,
                        R.id.optbsecnametv,
                        R.id.optbsecnameextv,
                        R.id.opnmabbrevtv,
                        R.id.opnmabbrevextv,
                        R.id.opnmtsitv,
                        R.id.opnmtsiextv,
                        R.id.opdefnametv,
                        R.id.opdefnameextv,
                        R.id.opmptv,
                        R.id.opmpextv,
                        R.id.opstryntv,
                        R.id.opstrynextv,
                        R.id.opstrtatv,
                        R.id.opstrtaextv
                };
        for (int i = 0; i<iaa.length; i++) {
            TextView b = findTextView(iaa[i]);

            b.setOnClickListener(oclbc);
        }
        // Section heading ids; tapping one goes through sectionHeadingTapHandler, which opens that
        // section and closes the others.
        final int[] ihaa = new int[]
                {
                        R.id.aotitletv,
                        R.id.opswisstv,
                        R.id.opscoretv,
                        R.id.aopncseetv,
                        R.id.aopcnchgtv,
                        R.id.aoaskpftv,
                        R.id.aowarntv,
                        R.id.aospectv,
                        R.id.aoecaptv,
                        R.id.aopnopttv,
                        R.id.aompstrtv
                };
        for (int i=0; i<ihaa.length; i++) {
            TextView b = findTextView(ihaa[i]);

            b.setOnClickListener(oclbch);
        }
        // Tapping the id label switches between choosing names by playing-unit number and by
        // starting table.
        opidtv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleNameGroupingModeTapHandler(view);
                    }
                }
        );

        // The minus and plus buttons step the id spinner backwards or forwards, wrapping around at
        // both ends.
        OnClickListener oclblb = new OnClickListener() {
            @Override
            public void onClick(View view) {
                nameGroupStepperHandler(view);
            }
        };

        TextView[] tca = new TextView[]
                {
                        opidmibut,
                        opidplbut
                };
        for (int i=0; i<tca.length; i++) {
            tca[i].setOnClickListener(oclblb);
        }

        // Tapping any name display, or the event, director or scorer text, starts the rename flow,
        // which may first refresh names from the activity.
        OnClickListener oclTV = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    renameTvTapHandler(tv);
                }
            }
        };

        TextView[] tvresetTvArray = new TextView[]
                {
                        oprenametv1,
                        oprenametv2,
                        oprenametv3,
                        oprenametv4,
                        oprenametv5,
                        oprenametv6,
                        oprenametv7,
                        opevnamtv,
                        opevnamextv,
                        opdirnamtv,
                        opdirnamextv,
                        opsconamtv,
                        opsconamextv
                };
        for (int i=0; i<tvresetTvArray.length; i++) {
            tvresetTvArray[i].setOnClickListener(oclTV);
        }
        // The reset button overwrites all player, team and side names in the captured state with
        // default labels and then redraws.
        final AdvancedOptionsLayoutState lu = ls;
        opresetnamesbut.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearNames(lu);
                        refreshViews();
                    }
                }
        );

        // refreshViews reads the spinner's selected position to choose which names to show, so the
        // spinner is filled and set to its first entry before the first refresh.
        updateNamingRenameIdSpinner();

        idSpinner.setSelection(0);

        refreshViews();
    }

    /**
     * Resets names in place and leaves null arrays alone. Player entries get a two-part value
     * joined by " & ", so a later split("&") still yields two parts. Team and side labels are
     * numbered from 1, so index 0 becomes "Team 1".
     */
    private void clearNames(AdvancedOptionsLayoutState ls) {
        if (ls == null) {
            return;
        }

        if (ls.playerNames != null) {
            for (int i = 0; i < ls.playerNames.length; i++) {
                ls.playerNames[i] = "Tap here & Tap here";
            }
        }
        if (ls.teamNames != null) {
            for (int i = 0; i < ls.teamNames.length; i++) {
                ls.teamNames[i] = "Team " + (1+i);
            }
        }
        if (ls.sideNames != null) {
            for (int i = 0; i < ls.sideNames.length; i++) {
                ls.sideNames[i] = "Side " + (1+i);
            }
        }
    }

    /**
     * Rebuilds the id spinner's entries from the session for the current selection mode: pair
     * nicknames, player nicknames, team nicknames, or table names, each with a matching prompt.
     * Returns early without touching the spinner when no options state is available.
     */
    private void updateNamingRenameIdSpinner() {
        ArrayList<String> spal = new ArrayList<String>();
        AdvancedOptionsLayoutState ls = null;

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();

            ls = activity.advancedOptionsLayoutState;
        }
        if (ls == null) {
            return;
        }

        if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
            if (ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                for (int i = 0; i < ls.session.numberOfPairs; i++) {
                    spal.add(new String(ls.session.getPairNickname(i)));
                }
                idSpinner.setPromptId(R.string.Selpaircol);
            }
            else if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                for (int i = 0; i < ls.session.numberOfPersons; i++) {
                    spal.add(new String(ls.session.getPlayerNickname(i)));
                }
                idSpinner.setPromptId(R.string.Selplayercol);
            }
            else if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                // Teams are counted as half the pair entries, so 8 pair entries give 4 team names
                // in the spinner.
                for (int i = 0; i < (ls.session.numberOfPairs >> 1); i++) {
                    spal.add(new String(ls.session.getTeamNickname(i)));
                }
                idSpinner.setPromptId(R.string.Selteamcol);
            }
        }
        else if (ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE) {
            for (int i = 0; i < ls.session.numberOfTables; i++) {
                spal.add(new String(ls.session.getTableName(i)));
            }
            idSpinner.setPromptId(R.string.Seltblcol);
        }

        // The adapter is built on the application context from the static activity reference, not
        // on this layout's context.
        ClearSpinnerAdapter<String> lastnameAdapter = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, spal, ClearSpinnerAdapter.Mode.SPINNERMODE);

        idSpinner.setAdapter(lastnameAdapter);

        // Changing the selection redraws the screen, so the rename rows follow the chosen pair,
        // player, team or table.
        idSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Redraws the whole screen from the options state. It covers section visibility, yes/no
     * values, multi-choice labels, rows that depend on the session type, and the rename rows for
     * the selected id. At the end it either runs updateSessionParameters (create flow) or shows
     * the save button only when something changed (edit flow).
     */
    private void refreshViews() {
        AdvancedOptionsLayoutState ls = null;
        Session offeredMovement = null;

        if (delegate != null) {
            BrianActivity a = delegate.getActivity();

            ls = a.advancedOptionsLayoutState;
            offeredMovement = a.offeredMovement;
        }
        if (ls == null) {
            return; // defer refresh until view states available
        }

        // ra and ba are parallel arrays: the i-th section layout is shown when the i-th flag is
        // true, so a new section must go at the same position in both.
        final RelativeLayout[] ra = new RelativeLayout[] {
                opsecsecrellay,
                opscoreexrellay,
                opswissexrellay,
                opvissecrellay,
                opchsecrellay,
                opaskpfsecrellay,
                opwarnsecrellay,
                opspecsecrellay,
                opnamesecrellay,
                opecapsecrellay,
                opmpstrsecrellay

        };
        final boolean[] ba = new boolean[] {
                ls.boolSecVisible,
                ls.boolScoVisible,
                ls.boolSwissVisible,
                ls.boolPcseeVisible,
                ls.boolPcchgVisible,
                ls.boolAskpfVisible,
                ls.boolWarnVisible,
                ls.boolSpecVisible,
                ls.boolPnmVisible,
                ls.boolEcapVisible,
                ls.boolMpstrVisible
        };
        for (int i=0; i<ra.length; i++) {
            ra[i].setVisibility(ba[i] ? View.VISIBLE : View.GONE);
        }
        // iva and bva are parallel in the same way: each value text is paired with the flag that
        // decides Yes or No. If the two orders differ, one option's value appears under another
        // option.
        final int[] iva = new int[]
                {
                        R.id.ophanddiagsvisextv,
                        R.id.opadjvisextv,
                        R.id.opownresvisextv,
                        R.id.opothresvisextv,
                        R.id.opchdevidextv,
                        R.id.opflashpercsextv,
                        R.id.opopsverextv,
                        R.id.opscoreneuextv,
                        R.id.opwaswextv,
                        R.id.opwashextv,
                        R.id.opwaooextv,
                        R.id.opwaunextv,
                        R.id.opwannextv,
                        R.id.opaskpfntextv,
                        R.id.opmpextv
                };
        final boolean[] bva = new boolean[]
                {
                        ls.boolHandDiagramsVisibleToPlayers,
                        ls.boolAdjustmentsVisibleToPlayers,
                        ls.boolShowScoresAfterResultEntry,
                        ls.boolResultsVisibleToPlayers,
                        ls.boolPlayersCanChangeDeviceId,
                        ls.boolFlashUpdateAfterResultEntry,
                        ls.boolOppsVerify,
                        ls.boolNeubergCorrect,
                        ls.boolWarnArrowSwitch,
                        ls.boolWarnShare,
                        ls.boolWarnOoo,
                        ls.boolWarnUnlikelyScore,
                        ls.boolWarnNewName,
                        ls.boolRecordNotes,
                        ls.boolMasterpoints
                };
        for (int i=0; i<iva.length; i++) {
            TextView tv =findTextView(iva[i]);

            tv.setText(bva[i] ? R.string.Yes : R.string.No);
        }
        // Swiss details are filled in only while that section is open, and each protocol label is
        // skipped when its protocol is null.
        if (ls.boolSwissVisible) {
            if (ls.swissTableAssignmentProtocol != null) {
                TextView tv = findTextView(R.id.opswisstapextv);

                tv.setText(ls.swissTableAssignmentProtocol.getName());
            }
            if (ls.swissTripleProtocol != null) {
                TextView tv = findTextView(R.id.opswisstripextv);

                tv.setText(ls.swissTripleProtocol.getName());
            }
            int maxBoards = ls.session.getMaximumNumberOfBoardsInFirstRound();

            // Boards per table is shown as a number. When it equals the maximum boards in the
            // first round, the all-boards label is appended in brackets, so 4 of 4 gets the note
            // and 3 of 4 does not.
            findTextView(R.id.opswissbptextv).setText(ls.barometerOrTeachingBoardsPerTable + ((ls.barometerOrTeachingBoardsPerTable == maxBoards) ? (" ("+((String)context.getString(R.string.Allasinboards))+")") : ""));
        }
        // Rankings have three states built from two flags: visible now shows Yes, otherwise
        // visible at the end shows At end, otherwise Never.
        findTextView(R.id.oprankingsvisextv).setText(ls.boolRankingsVisibleToPlayers ? R.string.Yes : (ls.boolRankingsVisibleToPlayersAtEnd ? R.string.Atend : R.string.Never ));
        // Any timeout above 100000 ms counts as no timeout, which covers the 3600000 that the
        // timeout dialog's last choice stores. Other values are shown in whole seconds, so 45000
        // shows "45".
        findTextView(R.id.oppmtoutextv).setText(ls.resultsViewTimeoutMillis > 100000 ? context.getString(R.string.Nonetout) : String.valueOf(ls.resultsViewTimeoutMillis/1000));
        // An addend of 0 means east-west pairs keep their table number, which is shown with its
        // label instead of a number.
        findTextView(R.id.opewnameextv).setText(ls.mitchellEwAddend == 0 ? context.getString(R.string.Ttn) : String.valueOf(ls.mitchellEwAddend));
        findTextView(R.id.opnmabbrevextv).setText(ls.boolAbbreviateAsFirstName ? R.string.Firstname : R.string.Surname);
        findTextView(R.id.opnmtsiextv).setText(ls.teamSignInMode == IdentLayout.Mode.BYSTARTTABLE ? R.string.Starttable : R.string.Teamtable);
        // The table-naming value comes from tbsecStrings at sectionTableNameScheme. initialize
        // fills that array under the same two-or-more-sections condition used here.
        if (ls.session.getNumberOfSections() >= 2) {
            findRelativeLayout(R.id.optbsecnamerellay).setVisibility(View.VISIBLE);
            findTextView(R.id.optbsecnameextv).setText(AdvancedOptionsLayoutState.tbsecStrings[ls.sectionTableNameScheme]);
        }
        else {
            findRelativeLayout(R.id.optbsecnamerellay).setVisibility(View.GONE);
        }
        // Name changes have three states, like rankings: always, first round only, or never.
        findTextView(R.id.opchnmextv).setText(ls.boolPlayersCanChangeNames ? R.string.Yes : (ls.boolPlayersCanChangeNamesFirstRoundOnly ? R.string.R1only : R.string.No));
        findTextView(R.id.opqaextv).setText(ls.boolQuickAdjustmentButtonEnabled ? R.string.Enab : R.string.Disab);
        findTextView(R.id.opscoretypeextv).setText(Scoring.getScoringTypeNames(ls.session.playingUnit)[Scoring.getScoringTypeNameInt(ls.session.playingUnit, ls.scoringType)]);
        findTextView(R.id.opevnamextv).setText(ls.eventName);
        findTextView(R.id.opdirnamextv).setText(ls.directorName);
        findTextView(R.id.opsconamextv).setText(ls.scorerName);
        String handsString = context.getString(R.string.Tofo);
        // higherOrderTeamsParameter values 8, 12 and 16 get their own labels. Any other value,
        // such as 0, keeps the default label set before the switch.
        switch (ls.higherOrderTeamsParameter) {
            case 8:
                handsString = context.getString(R.string.Toei);
                break;
            case 12:
                handsString = context.getString(R.string.Totv);
                break;
            case 16:
                handsString = context.getString(R.string.Tost);
                break;
        }
        findTextView(R.id.opscorehotextv).setText(handsString);
        String pivotString = context.getString(R.string.No);
        // pivotTeamsParameter 1 and 2 have labels and anything else shows No. The VP scale below
        // likewise labels 0 and 1 and shows its no-scale label for other values such as -1.
        switch (ls.pivotTeamsParameter) {
            case 1:
                pivotString = context.getString(R.string.Pivotonce);
                break;
            case 2:
                pivotString = context.getString(R.string.Pivottwice);
                break;
        }
        findTextView(R.id.opscorepivotextv).setText(pivotString);
        String vpString = context.getString(R.string.VPno);
        switch (ls.victoryPointScaleParameter) {
            case 0:
                vpString = context.getString(R.string.VPscale0);
                break;
            case 1:
                vpString = context.getString(R.string.VPscale1);
                break;
        }
        findTextView(R.id.opscorevpsextv).setText(vpString);
        findTextView(R.id.opstrynextv).setText(ls.stratificationType.getFullName());
        findViewById(R.id.opstrtarellay).setVisibility(ls.stratificationType == StratificationType.NONE ? View.GONE : View.VISIBLE);
        String sfcsString = context.getString(R.string.Sfctionnone);
        // Strata are listed as letters starting from A. Each added entry formats code point 65 + i
        // - 1 with %c, so 3 strata give "A, B, C". One stratum or fewer shows the none label.
        if (ls.numberOfStrata > 1) {
            sfcsString = new String("A");
            for (int i = 2; i <= ls.numberOfStrata; i++) {
                sfcsString = sfcsString + String.format(", %c", i - 1 + 65);
            }
        }
        findTextView(R.id.opstrtaextv).setText(sfcsString);
        findTextView(R.id.opaskpfldextv).setText(ls.boolRecordLead ? (ls.boolMustRecordLead ? R.string.Required : R.string.Yes) : R.string.No);
        findTextView(R.id.opaskpfauextv).setText(ls.boolRecordAuction ? (ls.boolMustRecordAuction ? R.string.Required : R.string.Yes) : R.string.No);
        findTextView(R.id.opaskpfhaextv).setText(ls.boolRecordHands ? (ls.boolMustRecordHands ? R.string.Required : R.string.Yes) : R.string.No);
        findTextView(R.id.opphspecextv).setText(ls.phoneSpectatorAccess.getNickname());
        findTextView(R.id.opwbspecextv).setText(ls.webSpectatorAccess.getNickname());
        // The flash and timeout rows are hidden when results, hand diagrams and own scores are all
        // hidden from players.
        findViewById(R.id.opflashpercsrellay).setVisibility(! ls.boolResultsVisibleToPlayers && ! ls.boolHandDiagramsVisibleToPlayers && ! ls.boolShowScoresAfterResultEntry ? View.GONE : View.VISIBLE);
        findViewById(R.id.oppmtoutrellay).setVisibility(! ls.boolResultsVisibleToPlayers && ! ls.boolHandDiagramsVisibleToPlayers && ! ls.boolShowScoresAfterResultEntry ? View.GONE : View.VISIBLE);
        // defaultNameStyle is stored as an ordinal into DefaultNameStyle, the same index the
        // default-name dialog writes.
        findTextView(R.id.opdefnameextv).setText(DefaultNameStyle.values()[ls.defaultNameStyle].getNickname());
        // The Neuberg row appears only for individual or pairs sessions whose scoring type ordinal
        // is one of that unit's corrected or uncorrected matchpoint types.
        findViewById(R.id.opscoreneurellay).setVisibility((ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && (ls.scoringType == IndividualScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() || ls.scoringType == IndividualScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal())) || (ls.session.playingUnit == PlayingUnitType.PAIRTYPE && (ls.scoringType == PairsScoringType.NEUBERGCORRECTEDMATCHPOINTSTYPE.ordinal() || ls.scoringType == PairsScoringType.UNCORRECTEDMATCHPOINTSTYPE.ordinal())) ? View.VISIBLE : View.GONE);
        // The team-size row shows when the session supports teams of 8, 12 or 16.
        opscorehotrellay.setVisibility((ls.session.isCompatibleWithTeamSize(8) || ls.session.isCompatibleWithTeamSize(12) || ls.session.isCompatibleWithTeamSize(16)) ? View.VISIBLE : View.GONE);

        findViewById(R.id.opscorepivotrellay).setVisibility(ls.session.playingUnit == PlayingUnitType.TEAMTYPE ? View.VISIBLE : View.GONE);
        findViewById(R.id.opscorevpsrellay).setVisibility(ls.session.isCompatibleWithVictoryPoints() ? View.VISIBLE : View.GONE);
        findViewById(R.id.opnmtsirellay).setVisibility(ls.session.playingUnit == PlayingUnitType.TEAMTYPE ? View.VISIBLE : View.GONE);

        // rename section
        if (ls.session == offeredMovement) {
            // The comparison is by reference. When the options state holds the offered movement
            // itself, the rename rows are hidden. Otherwise they are drawn for the spinner's
            // current selection.
            findViewById(R.id.oprenamerellay).setVisibility(View.GONE);
        }
        else {
            if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
                if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    findTextView(R.id.opidtv).setText(R.string.Playernumbercol);
                }
                else if (ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                    findTextView(R.id.opidtv).setText(R.string.Pairnumbercol);
                }
                else if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                    findTextView(R.id.opidtv).setText(R.string.Teamnumbercol);
                }
            }
            else if (ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE) {
                findTextView(R.id.opidtv).setText(R.string.Starttablecol);
            }

            if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
                if (ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                    String[] s;

                    // Pairs: the selected entry holds both members as "first & second", so
                    // splitting on & fills the two name rows that are shown. The opponent, team
                    // and side rows are hidden.
                    s = ls.playerNames[idSpinner.getSelectedItemPosition()].split("&");
                    int[] iar = new int[]{
                            R.id.oprenamerellay,
                            R.id.oprenamerellay1,
                            R.id.oprenamerellay2
                    };

                    for (int i = 0; i < iar.length; i++) {
                        findViewById(iar[i]).setVisibility(View.VISIBLE);
                    }
                    iar = new int[]{
                            R.id.oprenamevstv,
                            R.id.oprenamerellay3,
                            R.id.oprenamerellay4,
                            R.id.oprenameteamtv,
                            R.id.oprenamerellay5,
                            R.id.oprenamesidetv,
                            R.id.oprenamerellay6
                    };

                    for (int i = 0; i < iar.length; i++) {
                        findViewById(iar[i]).setVisibility(View.GONE);
                    }
                    oprenametv1.setText(s[0].trim());
                    oprenametv2.setText(s[1].trim());
                } else if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    // Individuals are stored two per entry by seat: half the person's initial
                    // position code picks the entry and its parity picks the half. For example,
                    // position code 5 reads the second name of entry 2. Only one name row is
                    // shown.
                    int pairPos = ls.session.getInitialLocationOfPerson(idSpinner.getSelectedItemPosition()).getPositionCode();

                    String[] s;

                    s = ls.playerNames[pairPos >> 1].split("&");
                    int[] iar = new int[]{
                            R.id.oprenamerellay,
                            R.id.oprenamerellay1
                    };

                    for (int i = 0; i < iar.length; i++) {
                        findViewById(iar[i]).setVisibility(View.VISIBLE);
                    }
                    iar = new int[]{
                            R.id.oprenamerellay2,
                            R.id.oprenamevstv,
                            R.id.oprenamerellay3,
                            R.id.oprenamerellay4,
                            R.id.oprenameteamtv,
                            R.id.oprenamerellay5,
                            R.id.oprenamesidetv,
                            R.id.oprenamerellay6
                    };

                    for (int i = 0; i < iar.length; i++) {
                        findViewById(iar[i]).setVisibility(View.GONE);
                    }
                    oprenametv1.setText(s[pairPos % 2].trim());
                } else if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                    // Teams use two pair entries: the selected index and that index plus half of
                    // numberOfPairs. With 8 pair entries, team 1 reads entries 1 and 5 and fills
                    // four name rows.
                    int teamPairSel = idSpinner.getSelectedItemPosition();
                    String[] s = null;
                    int ns;
                    int tas = teamPairSel + (ls.session.numberOfPairs >> 1);
                    String[] ts;

                    ns = teamPairSel;
                    ts = ls.playerNames[tas].split("&");
                    s = ls.playerNames[ns].split("&");
                    oprenametv1.setText(s[0].trim());
                    oprenametv2.setText(s[1].trim());
                    oprenametv3.setText(ts[0].trim());
                    oprenametv4.setText(ts[1].trim());
                    if (ls.teamNames != null && ls.teamNames.length > idSpinner.getSelectedItemPosition()) {
                        oprenametv5.setText(ls.teamNames[idSpinner.getSelectedItemPosition()]);
                    }
                    // With teams of 8 or more, several team indexes share one side name. The index
                    // is divided by higherOrderTeamsParameter / 4, so with 12 every 3 teams share
                    // a side; for example, team 7 maps to side 2.
                    int u = idSpinner.getSelectedItemPosition();
                    if (ls.higherOrderTeamsParameter >= 8) {
                        int srun = ls.higherOrderTeamsParameter >> 2;

                        u = u/srun;
                    }
                    if (ls.sideNames != null && ls.sideNames.length > u) {
                        oprenametv6.setText(ls.sideNames[u]);
                    }
                    TextView tv = findTextView(R.id.oprenameteamtv);
                    // The team label uses a different string once higherOrderTeamsParameter
                    // reaches 8.
                    String hoString = ls.higherOrderTeamsParameter < 8 ? context.getString(R.string.Team) : context.getString(R.string.Teamoffour);
                    tv.setText(hoString);

                    findViewById(R.id.oprenamerellay).setVisibility(View.VISIBLE);

                    findViewById(R.id.oprenamerellay1).setVisibility(View.VISIBLE);
                    findViewById(R.id.oprenamerellay2).setVisibility(View.VISIBLE);
                    findViewById(R.id.oprenamevstv).setVisibility(View.GONE);
                    findViewById(R.id.oprenamerellay3).setVisibility(View.VISIBLE);
                    findViewById(R.id.oprenamerellay4).setVisibility(View.VISIBLE);

                    // Team rows are shown only when teamNames exists. Side rows also need
                    // sideNames and a team size of 8 or more.
                    findViewById(R.id.oprenameteamtv).setVisibility(ls.teamNames == null ? View.GONE : View.VISIBLE);
                    findViewById(R.id.oprenamerellay5).setVisibility(ls.teamNames == null ? View.GONE : View.VISIBLE);
                    findViewById(R.id.oprenamesidetv).setVisibility((ls.teamNames == null || ls.sideNames == null || ls.higherOrderTeamsParameter < 8) ? View.GONE : View.VISIBLE);
                    findViewById(R.id.oprenamerellay6).setVisibility((ls.teamNames == null || ls.sideNames == null || ls.higherOrderTeamsParameter < 8) ? View.GONE : View.VISIBLE);
                }
            }
            else {
                // Start-table mode shows the two entries seated at the selected table, with the
                // separator row between them.
                String[] k;
                String[] o;

                if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    // For individuals, table t holds entries 2t and 2t+1; for example, table 3
                    // reads entries 6 and 7.
                    k = ls.playerNames[idSpinner.getSelectedItemPosition()<<1].split("&");
                    o = ls.playerNames[(idSpinner.getSelectedItemPosition()<<1)+1].split("&");
                }
                else {
                    // For pairs and teams, the session's info[0] row for the table gives the two
                    // playerNames indexes seated there.
                    int[] ipa = ls.session.info[0][idSpinner.getSelectedItemPosition()];

                    if (ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                        k = ls.playerNames[ipa[0]].split("&");
                        o = ls.playerNames[ipa[1]].split("&");
                    }
                    else {
                        k = ls.playerNames[ipa[0]].split("&");
                        o = ls.playerNames[ipa[1]].split("&");
                    }
                }
                oprenametv1.setText(k[0].trim());
                oprenametv2.setText(k[1].trim());
                oprenametv3.setText(o[0].trim());
                oprenametv4.setText(o[1].trim());
                int[] iar = new int[]{
                        R.id.oprenamerellay,
                        R.id.oprenamerellay1,
                        R.id.oprenamerellay2,
                        R.id.oprenamevstv,
                        R.id.oprenamerellay3,
                        R.id.oprenamerellay4
                };

                for (int i = 0; i < iar.length; i++) {
                    findViewById(iar[i]).setVisibility(View.VISIBLE);
                }
                iar = new int[]{
                        R.id.oprenameteamtv,
                        R.id.oprenamerellay5,
                        R.id.oprenamesidetv,
                        R.id.oprenamerellay6
                };

                for (int i = 0; i < iar.length; i++) {
                    findViewById(iar[i]).setVisibility(View.GONE);
                }
            }
        }

        // In the create flow ls.updateSessionParameters() runs on every refresh. In the edit flow
        // the save button appears only when isChanged() reports a difference.
        if (ls.session == offeredMovement) {
            ls.updateSessionParameters();
        }
        else {
            Button b = (Button) findViewById(R.id.aocreatebut);
            int viz = (ls.isChanged() ? View.VISIBLE : View.GONE);

            b.setVisibility(viz);
        }
    }

    /**
     * Applies a tap on an option row by id. Simple flags are flipped and multi-state options
     * advance one step. List options open a dialog and return early; the dialog's click handler
     * refreshes after a choice. Every other path reaches the refreshViews at the end. The method
     * expects the delegate and its options state to be present.
     */
    public void optionTapHandler(int id) {
        AdvancedOptionsLayoutState ls = null;

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();

            ls = activity.advancedOptionsLayoutState;
        }

        // Rankings cycle Yes, At end, Never, Yes. From visible it moves to at-end; from at-end
        // both flags become false; from neither it becomes visible.
        if (id == R.id.oprankingsvistv || id == R.id.oprankingsvisextv) {
            if (ls.boolRankingsVisibleToPlayers) {
                ls.boolRankingsVisibleToPlayers = false;
                ls.boolRankingsVisibleToPlayersAtEnd = true;
            }
            else {
                ls.boolRankingsVisibleToPlayers = ! ls.boolRankingsVisibleToPlayersAtEnd;
                ls.boolRankingsVisibleToPlayersAtEnd = false;
            }
        }
        else if (id == R.id.ophanddiagsvistv || id == R.id.ophanddiagsvisextv) {
            ls.boolHandDiagramsVisibleToPlayers = ! ls.boolHandDiagramsVisibleToPlayers;
        }
        else if (id == R.id.opownresvistv || id == R.id.opownresvisextv) {
            ls.boolShowScoresAfterResultEntry = ! ls.boolShowScoresAfterResultEntry;
        }
        else if (id == R.id.opothresvistv || id == R.id.opothresvisextv) {
            ls.boolResultsVisibleToPlayers = ! ls.boolResultsVisibleToPlayers;
        }
        else if (id == R.id.opadjvistv || id == R.id.opadjvisextv) {
            ls.boolAdjustmentsVisibleToPlayers = ! ls.boolAdjustmentsVisibleToPlayers;
        }
        else if (id == R.id.oppmtouttv || id == R.id.oppmtoutextv) {
            // Timeout dialog: accounts in the "wmid" group get shorter choices. The chosen index
            // maps to milliseconds: normally 15000, 30000, 45000 or 60000, and in that group 5000,
            // 10000, 15000 or 20000. The last entry stores 3600000, which refreshViews shows as no
            // timeout.
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            final AdvancedOptionsLayoutState finalLs = ls;
            boolean boolWmid = BrianActivity.activity.isAccountGroup("wmid");
            final boolean finalBoolWmid = boolWmid;

            String[] sa = ! boolWmid ?
                    new String[]
                    {
                            context.getString(R.string.s15),
                            context.getString(R.string.s30),
                            context.getString(R.string.s45),
                            context.getString(R.string.m1),
                            context.getString(R.string.Nonetout)
                    }
                    :
                    new String[]
                            {
                                    context.getString(R.string.wmids5),
                                    context.getString(R.string.wmids10),
                                    context.getString(R.string.s15),
                                    context.getString(R.string.wmids20),
                                    context.getString(R.string.Nonetout)
                            };
            ClearSpinnerAdapter<String> aa = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, sa, ClearSpinnerAdapter.Mode.LISTMODE);

            b.setTitle(context.getString(R.string.Settout));
            b.setAdapter(aa,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (which == 0) {
                                finalLs.resultsViewTimeoutMillis = finalBoolWmid ? 5000 : 15000;
                            }
                            else if (which == 1) {
                                finalLs.resultsViewTimeoutMillis = finalBoolWmid ? 10000 : 30000;
                            }
                            else if (which == 2) {
                                finalLs.resultsViewTimeoutMillis = finalBoolWmid ? 15000 : 45000;
                            }
                            else if (which == 3) {
                                finalLs.resultsViewTimeoutMillis = finalBoolWmid ? 20000 : 60000;
                            }
                            else {
                                finalLs.resultsViewTimeoutMillis = 3600000;
                            }

                            refreshViews();
                        }
                    }
            );
            AlertDialog a = b.create();

            a.show();
            // Returns without redrawing; the dialog's click handler triggers the refresh once a
            // value is picked.
            return;
        }
        else if (id == R.id.opflashpercstv || id == R.id.opflashpercsextv) {
            ls.boolFlashUpdateAfterResultEntry = ! ls.boolFlashUpdateAfterResultEntry;
        }
        else if (id == R.id.opopsvertv || id == R.id.opopsverextv) {
            ls.boolOppsVerify = ! ls.boolOppsVerify;
        }
        else if (id == R.id.opnmabbrevtv || id == R.id.opnmabbrevextv) {
            ls.boolAbbreviateAsFirstName = ! ls.boolAbbreviateAsFirstName;
        }
        else if (id == R.id.opnmtsitv || id == R.id.opnmtsiextv) {
            ls.teamSignInMode = (ls.teamSignInMode == IdentLayout.Mode.BYSTARTTABLE ? IdentLayout.Mode.BYTEAMTABLE : IdentLayout.Mode.BYSTARTTABLE);
        }
        else if (id == R.id.opaskpfnttv || id == R.id.opaskpfntextv) {
            ls.boolRecordNotes = ! ls.boolRecordNotes;
        }
        else if (id == R.id.opaskpfldtv || id == R.id.opaskpfldextv) {
            // Lead recording cycles off, optional, required, off. The auction and hands rows below
            // use the same three steps.
            if (! ls.boolRecordLead) {
                ls.boolRecordLead = true;
                ls.boolMustRecordLead = false;
            }
            else if (! ls.boolMustRecordLead) {
                ls.boolMustRecordLead = true;
            }
            else {
                ls.boolRecordLead = false;
                ls.boolMustRecordLead = false;
            }
        }
        else if (id == R.id.opaskpfautv || id == R.id.opaskpfauextv) {
            if (! ls.boolRecordAuction) {
                ls.boolRecordAuction = true;
                ls.boolMustRecordAuction = false;
            }
            else if (! ls.boolMustRecordAuction) {
                ls.boolMustRecordAuction = true;
            }
            else {
                ls.boolRecordAuction = false;
                ls.boolMustRecordAuction = false;
            }
        }
        else if (id == R.id.opaskpfhatv || id == R.id.opaskpfhaextv) {
            if (! ls.boolRecordHands) {
                ls.boolRecordHands = true;
                ls.boolMustRecordHands = false;
            }
            else if (! ls.boolMustRecordHands) {
                ls.boolMustRecordHands = true;
            }
            else {
                ls.boolRecordHands = false;
                ls.boolMustRecordHands = false;
            }
        }
        else if (id == R.id.opwaswtv || id == R.id.opwaswextv) {
            ls.boolWarnArrowSwitch = ! ls.boolWarnArrowSwitch;
        }
        else if (id == R.id.opwashtv || id == R.id.opwashextv) {
            ls.boolWarnShare = ! ls.boolWarnShare;
        }
        else if (id == R.id.opwaootv || id == R.id.opwaooextv) {
            ls.boolWarnOoo = ! ls.boolWarnOoo;
        }
        else if (id == R.id.opwauntv || id == R.id.opwaunextv) {
            ls.boolWarnUnlikelyScore = ! ls.boolWarnUnlikelyScore;
        }
        else if (id == R.id.opwanntv || id == R.id.opwannextv) {
            ls.boolWarnNewName = ! ls.boolWarnNewName;
        }
        else if (id == R.id.opphspectv || id == R.id.opphspecextv) {
            // Phone spectators only toggle between unrestricted and prohibited, while web
            // spectators choose any AccessType from a list.
            if (ls.phoneSpectatorAccess == AccessType.UNRESTRICTEDACCESSTYPE) {
                ls.phoneSpectatorAccess = AccessType.PROHIBITEDACCESSTYPE;
            }
            else {
                ls.phoneSpectatorAccess = AccessType.UNRESTRICTEDACCESSTYPE;
            }
        }
        else if (id == R.id.opwbspectv || id == R.id.opwbspecextv) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            final AdvancedOptionsLayoutState finalLs = ls;
            ClearSpinnerAdapter<String> aa = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, AccessType.getAccessFullNames(), ClearSpinnerAdapter.Mode.LISTMODE);

            b.setTitle(context.getString(R.string.Wbspecs));

            b.setAdapter(aa,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The list position is used as the AccessType ordinal, so
                            // getAccessFullNames has to list the names in the enum's order.
                            finalLs.webSpectatorAccess = AccessType.values()[which];
                            refreshViews();
                        }
                    }
            );
            AlertDialog a = b.create();

            a.show();
            return;
        }
        else if (id == R.id.opchdevidtv || id == R.id.opchdevidextv) {
            ls.boolPlayersCanChangeDeviceId = ! ls.boolPlayersCanChangeDeviceId;
        }
        else if (id == R.id.opchnmtv || id == R.id.opchnmextv) {
            if (ls.boolPlayersCanChangeNames) {
                ls.boolPlayersCanChangeNames = false;
                ls.boolPlayersCanChangeNamesFirstRoundOnly = true;
            }
            else {
                ls.boolPlayersCanChangeNames = ! ls.boolPlayersCanChangeNamesFirstRoundOnly;
                ls.boolPlayersCanChangeNamesFirstRoundOnly = false;
            }
        }
        else if (id == R.id.opqatv || id == R.id.opqaextv) {
            ls.boolQuickAdjustmentButtonEnabled = ! ls.boolQuickAdjustmentButtonEnabled;
        }
        else if (id == R.id.opdefnametv || id == R.id.opdefnameextv) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            final AdvancedOptionsLayoutState finalLs = ls;

            ArrayList<String> sal = new ArrayList<String>();

            for (DefaultNameStyle dns : DefaultNameStyle.values()) {
                sal.add(dns.getFullName());
            }

            ClearSpinnerAdapter<String> aa = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, sal, ClearSpinnerAdapter.Mode.LISTMODE);

            b.setTitle(context.getString(R.string.Setdefnamest));

            b.setAdapter(aa,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Stores the list index, which refreshViews reads back as a
                            // DefaultNameStyle ordinal.
                            finalLs.defaultNameStyle = which;
                            refreshViews();
                        }
                    }
            );
            AlertDialog a = b.create();

            a.show();
            return;
        }
        else if (id == R.id.opscoretypetv || id == R.id.opscoretypeextv) {
            // For team sessions the list offers only the scoring types compatible with the current
            // team size, so the chosen position is not an ordinal. The click handler counts
            // compatible types to map it back.
            String[] sa = Scoring.getScoringTypeNames(ls.session.playingUnit);

            String[] tsa = ls.session.playingUnit == PlayingUnitType.TEAMTYPE ? Scoring.getTeamScoringTypeNamesForTeamSize(ls.higherOrderTeamsParameter) : sa;

            ClearSpinnerAdapter<String> aa = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, tsa, ClearSpinnerAdapter.Mode.LISTMODE);

            aa.setDropDownViewResource(R.layout.textviewforspinner);

            AlertDialog.Builder b = new AlertDialog.Builder(context);

            final AdvancedOptionsLayoutState aols = ls;

            b.setTitle(context.getString(R.string.Scoring));

            b.setAdapter(aa,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Walks TeamsScoringType in order, counting only compatible types
                            // until the count equals the chosen position. For example, if only
                            // types 0 and 2 are compatible and the user picks the second entry,
                            // scoringType becomes 2. Any type other than 1 clears the VP scale to
                            // -1.
                            if (aols.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                                int tagCount = 0;

                                for (int j = 0; j < TeamsScoringType.values().length; j++) {
                                    if (TeamsScoringType.values()[j].isCompatibleWithTeamSize(aols.higherOrderTeamsParameter)) {
                                        if (tagCount == which) {
                                            int p = j;

                                            aols.scoringType = p;
                                            if (p != 1 && aols.victoryPointScaleParameter != -1) {
                                                aols.victoryPointScaleParameter = -1;
                                            }
                                            break;
                                        }
                                        tagCount++;
                                    }
                                }
                            }
                            else {
                                // For individuals and pairs, Scoring converts the list position
                                // plus the Neuberg flag into a scoring type. Any choice after the
                                // first clears the VP scale.
                                aols.scoringType = Scoring.getScoringInt(aols.session.playingUnit, which, aols.boolNeubergCorrect);
                                if (which > 0 && aols.victoryPointScaleParameter != -1) {
                                    aols.victoryPointScaleParameter = -1;
                                }
                            }
                            refreshViews();
                        }
                    }
            );
            AlertDialog a = b.create();

            a.show();
            return;
        }
        else if (id == R.id.opscoreneutv || id == R.id.opscoreneuextv) {
            // Flipping Neuberg correction recomputes scoringType: the current type is turned back
            // into its list position and converted again with the new flag.
            ls.boolNeubergCorrect = ! ls.boolNeubergCorrect;
            ls.scoringType = Scoring.getScoringInt(ls.session.playingUnit, Scoring.getScoringTypeNameInt(ls.session.playingUnit, ls.scoringType), ls.boolNeubergCorrect);
        }
        else if (id == R.id.opewnametv || id == R.id.opewnameextv) {
            // East-west numbering dialog. sa and offsets are parallel lists of labels and addends.
            // The first option always adds the largest section size, and the last always stores 0
            // for plain table numbers.
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            final AdvancedOptionsLayoutState aols = ls;

            int mtt = aols.session.getMaximumNumberOfTablesInAnySection();
            int lt = mtt+1;

            // With mtt = 8 the first label starts "9-16" and the offsets are 8, 10, 20, 0. With
            // mtt = 12 they are 12, 20, 0. With mtt = 23 the round-up is 10*(1+24/10) = 30, giving
            // 23, 30, 0 and a second label starting "31-53".
            String addMtt = (lt)+"-" +(mtt<<1)+" ("+context.getString(R.string.addxxx).replace("xxx", String.valueOf(mtt))+")";
            String addTwenty = "21-" + (mtt + 20) + " (" + context.getString(R.string.addxxx).replace("xxx", "20") + ")";
            String tableNumber = Axis.EASTWEST.getAbbreviation() + "1-" + mtt + " (" + context.getString(R.string.Ttn) + ")";

            final ArrayList<Integer> offsets = new ArrayList<Integer>();
            String[] sa;

            offsets.add(mtt);
            if (mtt <= 9) {
                String addTen = "11-" + (mtt + 10) + " (" + context.getString(R.string.addxxx).replace("xxx", "10") + ")";

                offsets.add(10);
                offsets.add(20);
                sa = new String[] {addMtt, addTen, addTwenty, tableNumber};
            }
            else if (mtt >= 19) {
                int roundUp = 10*(1+lt/10);
                String addRoundUp = (roundUp + 1) + "-" + (mtt + roundUp) + " (" + context.getString(R.string.addxxx).replace("xxx", String.valueOf(roundUp)) + ")";

                offsets.add(roundUp);
                sa = new String[] {addMtt, addRoundUp, tableNumber};
            }
            else {
                offsets.add(20);
                sa = new String[] {addMtt, addTwenty, tableNumber};
            }
            offsets.add(0);

            ClearSpinnerAdapter<String> aa = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, sa, ClearSpinnerAdapter.Mode.LISTMODE);

            b.setTitle(context.getString(R.string.Htnewp));

            b.setAdapter(aa,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // which indexes offsets directly, so each label must sit at the same
                            // position as its addend.
                            aols.mitchellEwAddend = offsets.get(which);
                            refreshViews();
                        }
                    }
            );
            AlertDialog a = b.create();

            a.show();
            return;
        }
        else if (id == R.id.optbsecnametv || id == R.id.optbsecnameextv) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            final AdvancedOptionsLayoutState finalLs = ls;
            ClearSpinnerAdapter<String> aa = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(), -1, -1, AdvancedOptionsLayoutState.tbsecStrings, ClearSpinnerAdapter.Mode.LISTMODE);

            b.setTitle(context.getString(R.string.Scoring));

            b.setAdapter(aa,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Stores the list index, which refreshViews uses to pick from the same
                            // tbsecStrings array shown here.
                            finalLs.sectionTableNameScheme = which;
                            refreshViews();
                        }
                    }
            );
            AlertDialog a = b.create();

            a.show();
            return;
        }
        else if (id == R.id.opmptv || id == R.id.opmpextv) {
            ls.boolMasterpoints = ! ls.boolMasterpoints;
        }
        else if (id == R.id.opscorevpstv || id == R.id.opscorevpsextv) {
            if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) { // cycles -1, 0, 1
                ls.victoryPointScaleParameter = ((ls.victoryPointScaleParameter + 2) % 3) - 1;
            }
            else {
                ls.victoryPointScaleParameter = ((ls.victoryPointScaleParameter+2) % 2) -1;     // -1, 0
            }
            // Choosing a VP scale also adjusts the scoring type: teams switch to type 1, and other
            // units drop any type above 1 back to 0.
            if (ls.victoryPointScaleParameter != -1) {
                if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                    ls.scoringType = 1;
                }
                else {
                    if (ls.scoringType > 1) {
                        ls.scoringType = 0;
                    }
                }
            }
        }
        else if (id == R.id.opscorepivottv || id == R.id.opscorepivotextv) {
            // Pivot cycles 0, 1, 2, 0.
            ls.pivotTeamsParameter = (ls.pivotTeamsParameter+1) % 3;
        }
        else if (id == R.id.opscorehottv || id == R.id.opscorehotextv) {
            // Steps the team size to the next larger supported value among 8, 12 and 16, and
            // otherwise to 0. For example, from 8 with 12 unsupported and 16 supported, it becomes
            // 16. 0 is always a candidate, but the value changes only if the session accepts it.
            Integer[] ia = new Integer[] {8, 12, 16, 0};    // '0' means not used

            for (int i=0; i<ia.length; i++) {
                Integer ht = ia[i];

                if (ht == 0 || ht > ls.higherOrderTeamsParameter) {
                    if (ls.session.isCompatibleWithTeamSize(ht)) {
                        ls.higherOrderTeamsParameter = ht;
                        break;
                    }
                }
            }

            // After the team size changes, a scoring type that no longer fits is replaced by the
            // first compatible TeamsScoringType, using the stored ordinal as the index.
            int scst = ls.scoringType;

            if (! TeamsScoringType.values()[scst].isCompatibleWithTeamSize(ls.higherOrderTeamsParameter)) {
                for (TeamsScoringType tst : TeamsScoringType.values()) {
                    if (tst.isCompatibleWithTeamSize(ls.higherOrderTeamsParameter)) {
                        ls.scoringType = tst.ordinal();
                        break;
                    }
                }
            }
        }
        else if (id == R.id.opswisstriptv || id == R.id.opswisstripextv) {
            // Both Swiss protocol options advance to the next enum constant and wrap from the last
            // back to the first.
            ls.swissTripleProtocol = SwissTripleProtocol.values()[(1+ls.swissTripleProtocol.ordinal()) % SwissTripleProtocol.values().length];
        }
        else if (id == R.id.opswisstaptv || id == R.id.opswisstapextv) {
            ls.swissTableAssignmentProtocol = SwissTableAssignmentProtocol.values()[(1+ls.swissTableAssignmentProtocol.ordinal()) % SwissTableAssignmentProtocol.values().length];
        }
        else if (id == R.id.opswissbpttv || id == R.id.opswissbptextv) {
            // A value of -1 means boards per table does not apply, and the tap is ignored.
            // Otherwise the count steps up and wraps modulo max+1, with 0 replaced by 2 when at
            // least two boards exist. With max 4 it cycles 2, 3, 4, 2; with max 1 it cycles 0, 1,
            // 0.
            if (ls.barometerOrTeachingBoardsPerTable != -1) {
                int max = ls.session.getMaximumNumberOfBoardsInFirstRound();

                ls.barometerOrTeachingBoardsPerTable++;
                ls.barometerOrTeachingBoardsPerTable %= (max+1);
                if (ls.barometerOrTeachingBoardsPerTable == 0) { // skip zero where two boards are possible
                    if (max >= 2) {
                        ls.barometerOrTeachingBoardsPerTable = 2;
                    }
                }
            }
        }
        else if (id == R.id.opstryntv || id == R.id.opstrynextv) {
            // Stratification type advances through the enum with wrap-around. Leaving NONE with
            // fewer than 2 strata sets the count to 3.
            ls.stratificationType  = StratificationType.values()[(ls.stratificationType.ordinal()+1) % StratificationType.values().length];

            if (ls.stratificationType  != StratificationType.NONE) {
                if (ls.numberOfStrata < 2) {
                    ls.numberOfStrata = 3;
                }
            }
        }
        else if (id == R.id.opstrtatv || id == R.id.opstrtaextv) {
            ls.numberOfStrata = 1 + ((ls.numberOfStrata) % 5);     // cycles 1 to 5
        }
        refreshViews();
    }

    /**
     * Accordion behaviour for section headings: the tapped section toggles and every other section
     * flag becomes false, because each flag is true only when its own id matches and it was
     * closed. The names heading is the exception: it only sets its flag to true and leaves the
     * others unchanged.
     */
    public void sectionHeadingTapHandler(int id) {
        AdvancedOptionsLayoutState ls = null;

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();

            ls = activity.advancedOptionsLayoutState;
        }
        if (ls == null) {
            return;
        }
        if (id == R.id.aopnopttv) {
            ls.boolPnmVisible = true;
        }
        else {
            ls.boolSecVisible = (id == R.id.aotitletv && ! ls.boolSecVisible);
            ls.boolScoVisible = (id == R.id.opscoretv && ! ls.boolScoVisible);
            ls.boolSwissVisible = (id == R.id.opswisstv && ! ls.boolSwissVisible);
            ls.boolPcseeVisible = (id == R.id.aopncseetv && ! ls.boolPcseeVisible);
            ls.boolPcchgVisible = (id == R.id.aopcnchgtv && ! ls.boolPcchgVisible);
            ls.boolAskpfVisible = (id == R.id.aoaskpftv && ! ls.boolAskpfVisible);
            ls.boolWarnVisible = (id == R.id.aowarntv && ! ls.boolWarnVisible);
            ls.boolEcapVisible = (id == R.id.aoecaptv && ! ls.boolEcapVisible);
            ls.boolSpecVisible = (id == R.id.aospectv && ! ls.boolSpecVisible);
            ls.boolMpstrVisible = (id == R.id.aompstrtv && ! ls.boolMpstrVisible);
        }

        refreshViews();
    }

    /**
     * Switches the name selection mode between start table and playing-unit number. The spinner is
     * then rebuilt before the redraw, because its entries differ between the modes. Does nothing
     * without a delegate.
     */
    public void toggleNameGroupingModeTapHandler(View v) {
        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;

            int id = v.getId();

            if (id == R.id.opidtv) {
                if (ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE) {
                    ls.nameSelectionMode = NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE;
                }
                else if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
                    ls.nameSelectionMode = NameSelectionMode.STARTTABLENUMBERSELECTIONMODE;
                }
            }
            updateNamingRenameIdSpinner();
            refreshViews();
        }
    }

    public void nameGroupStepperHandler(View v) {
        int modOffset = v.getId() == R.id.opidmibut ? -1 : 1;
        int len = idSpinner.getCount();
        // Wraps around both ends: with 10 entries, minus from position 0 gives (0 - 1 + 10) % 10 =
        // 9, and plus from 9 gives 0.
        int id = (idSpinner.getSelectedItemPosition() + modOffset + len)%len;

        idSpinner.setSelection(id);
        refreshViews();
    }

    /**
     * Stores the text from the rename dialog in the state. The target seat is renameMode shifted
     * by the dialog's offset, which lets next and previous walk through the seats of one id.
     * Event, director and scorer names go straight to their fields; player, team and side names go
     * into the name arrays. Then the matching display view is updated, the screen redrawn, and the
     * dialog closed unless it allows stepping.
     */
    public void onAoAlphaSpinnerClicked(AlphaSpinnerDialog dialog, String theItem) {
        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;
            String s = theItem.trim();

            if (s.equals("") || s.contains("&")) {
                BrianActivity.showMessage(R.string.Warning, R.string.Invpn);
            }

            int sel = idSpinner.getSelectedItemPosition();
            int rmm = renameMode.ordinal();
            int dialogOffset = ls.dialogOffset;

            // cnpntp is the number of names one spinner entry holds: 4 per table in start-table
            // mode, 1 per individual, 2 per pair and 4 per team.
            int cnpntp = ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE ? 4 :
                    (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ? 1 :
                            (ls.session.playingUnit == PlayingUnitType.PAIRTYPE ? 2 : 4));

            // Folds the offset into 0..cnpntp-1. Example for pairs: RENAME2 (ordinal 1) with
            // offset -3 gives -2, which is raised to 0, so the first member is edited.
            int pxp = (rmm + dialogOffset);

            while (pxp < 0) {
                pxp += cnpntp;
            }

            int quarterOfPair = pxp % cnpntp;

            if (renameMode == RenameMode.RENAMEEVENT) {
                ls.eventName = new String(s);
            }
            else if (renameMode == RenameMode.RENAMEDIRECTOR) {
                ls.directorName = new String(s);
            }
            else if (renameMode == RenameMode.RENAMESCORER) {
                ls.scorerName = new String(s);
            }
            else if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
                // Team entries: seats 0 and 1 are the two halves of entry sel, and seats 2 and 3
                // are the halves of entry sel + numberOfPairs/2, matching how refreshViews shows
                // them.
                if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                    switch (renameMode) {
                        case RENAMETEAM:
                            ls.teamNames[sel] = new String(s);
                            break;
                        case RENAMESIDE:
                            // Side index as in refreshViews: with a parameter of 8 or more, teams
                            // are grouped by higherOrderTeamsParameter/4.
                            int hot = ls.higherOrderTeamsParameter >> 2;
                            int v = ls.higherOrderTeamsParameter >= 8 ? (sel / hot) : sel;

                            ls.updateSideName(v, s);
                            break;
                        default:
                            // The new name replaces one half of the "first & second" entry and the
                            // other half is kept, trimmed, so the stored form stays two parts
                            // joined by " & ".
                            if (quarterOfPair == 0 || quarterOfPair == 1) {
                                int pos = sel;
                                String[] tmp = ls.playerNames[pos].split("&");

                                if (quarterOfPair == 0) {
                                    ls.playerNames[pos] = new String(s + " & " + tmp[1].trim());
                                }
                                else if (quarterOfPair == 1) {
                                    ls.playerNames[pos] = new String(tmp[0].trim() + " & " + s);
                                }
                            }
                            else if (quarterOfPair == 2 || quarterOfPair == 3) {
                                int pos = sel + (ls.session.numberOfPairs >> 1);
                                String[] temp = ls.playerNames[pos].split("&");

                                if (quarterOfPair == 2) {
                                    ls.playerNames[pos] = new String(s + " & " + temp[1].trim());
                                }
                                else if (quarterOfPair == 3) {
                                    ls.playerNames[pos] = new String(temp[0].trim() + " & " + s);
                                }
                            }
                            break;
                    }
                }
                else if (ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                    String[] temp = ls.playerNames[sel].split("&");

                    if (quarterOfPair == 0) {
                        ls.playerNames[sel] = new String(s + " & " + temp[1].trim());
                    }
                    else if (quarterOfPair == 1) {
                        ls.playerNames[sel] = new String(temp[0].trim() + " & " + s);
                    }
                }
                else if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    // Individuals are found by initial seat: half the position code picks the
                    // entry, an even code replaces the first half and an odd code the second.
                    int playerSeat = ls.session.getInitialLocationOfPerson(sel).getPositionCode();
                    int genuineSelectedPosition = playerSeat >> 1;
                    String[] temp = ls.playerNames[genuineSelectedPosition].split("&");

                    if (playerSeat % 2 == 0) {
                        ls.playerNames[genuineSelectedPosition] = new String(s + " & " + temp[1].trim());
                    }
                    else {
                        ls.playerNames[genuineSelectedPosition] = new String(temp[0].trim() + " & " + s);
                    }
                }
            }
            else if (ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE) {
                // Start-table mode: seats 0 and 1 are the halves of the first entry listed for the
                // table in info[0], and seats 2 and 3 are the halves of the second.
                if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE || ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                    int[] opa = ls.session.info[0][sel];
                    if (quarterOfPair == 0 || quarterOfPair == 1) {
                        String[] temp = ls.playerNames[opa[0]].split("&");

                        if (quarterOfPair == 0) {
                            ls.playerNames[opa[0]] = new String(s + " & " + temp[1].trim());
                        }
                        else if (quarterOfPair == 1) {
                            ls.playerNames[opa[0]] = new String(temp[0].trim() + " & " + s);
                        }
                    }
                    else if (quarterOfPair == 2 || quarterOfPair == 3) {
                        String[] temp = ls.playerNames[opa[1]].split("&");

                        if (quarterOfPair == 2) {
                            ls.playerNames[opa[1]] = new String(s + " & " + temp[1].trim());
                        }
                        else if (quarterOfPair == 3) {
                            ls.playerNames[opa[1]] = new String(temp[0].trim() + " & " + s);
                        }
                    }
                }
                else if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    // Individuals in start-table mode use entries 2·sel and 2·sel+1, the same
                    // layout refreshViews reads.
                    if (quarterOfPair == 0 || quarterOfPair == 1) {
                        String[] temp = ls.playerNames[sel << 1].split("&");

                        if (quarterOfPair == 0) {
                            ls.playerNames[sel << 1] = new String(s + " & " + temp[1].trim());
                        }
                        else if (quarterOfPair == 1) {
                            ls.playerNames[sel << 1] = new String(temp[0].trim() + " & " + s);
                        }
                    }
                    else if (quarterOfPair == 2 || quarterOfPair == 3) {
                        String[] temp = ls.playerNames[(sel << 1) + 1].split("&");

                        if (quarterOfPair == 2) {
                            ls.playerNames[(sel << 1) + 1] = new String(s + " & " + temp[1].trim());
                        }
                        else if (quarterOfPair == 3) {
                            ls.playerNames[(sel << 1) + 1] = new String(temp[0].trim() + " & " + s);
                        }
                    }
                }
            }
            TextView tv = null;

            // The display view is chosen from renameMode alone, without the offset; the
            // refreshViews call below redraws the names from the state.
            switch (renameMode) {
                case RENAMETEAM:
                    tv = oprenametv5;
                    break;
                case RENAMESIDE:
                    tv = oprenametv6;
                    break;
                case RENAME1:
                    tv = oprenametv1;
                    break;
                case RENAME2:
                    tv = oprenametv2;
                    break;
                case RENAME3:
                    tv = oprenametv3;
                    break;
                case RENAME4:
                    tv = oprenametv4;
                    break;
                case RENAMESCORER:
                    tv = opsconamextv;
                    break;
                case RENAMEDIRECTOR:
                    tv = opdirnamextv;
                    break;
                case RENAMEEVENT:
                    tv = opevnamextv;
                    break;
            }
            String currentOqText = tv == null ? "" : tv.getText().toString();

            if (tv != null) {
                if (! currentOqText.equals(s)) {
                    tv.setText(s);
                }
            }
            // Keeps the second event-name display equal to the first.
            oprenametv7.setText(opevnamtv.getText().toString());

            refreshViews();

            // Dialogs that allow stepping stay open for the next name; others close after one
            // commit.
            if (! dialog.boolNextPrevOk) {
                dialog.cancel();
            }
        }
    }

    /**
     * Rename targets. The first four are the name rows in order, and their ordinals double as seat
     * offsets in the dialog arithmetic. Reordering the constants would change which seat gets
     * edited and would desynchronise getTv and getEt.
     */
    enum RenameMode {RENAME1, RENAME2, RENAME3, RENAME4, RENAMETEAM, RENAMESIDE, RENAMEEVENT, RENAMESCORER, RENAMEDIRECTOR;

        /**
         * True for personal names: the four player rows plus scorer and director, but not team,
         * side or event.
         */
        public boolean isName() {
            return ordinal() <= RENAME4.ordinal() || this == RENAMESCORER || this == RENAMEDIRECTOR;
        }

        /**
         * True only for the four player rows; its value is passed to the dialog constructor.
         */
        public boolean isPlayerName() {
            return ordinal() <= RENAME4.ordinal();
        }
    }

    /**
     * Keeps the dialog's seat offset inside the current spinner entry, and only for player rows.
     * When renameMode plus offset reaches cnpntp, the spinner moves to the next entry and the
     * offset drops by cnpntp; below 0 it moves back and the offset rises by cnpntp. For pairs,
     * RENAME2 plus offset 1 gives 2, so the next pair is selected with offset -1, its first
     * member.
     */
    public void opNormalizeId(AlphaSpinnerDialog passedDialog, int offset) {
        switch (renameMode) {
            case RENAME1:
            case RENAME2:
            case RENAME3:
            case RENAME4:
                break;
            case RENAMETEAM:
            case RENAMESIDE:
            case RENAMESCORER:
            case RENAMEDIRECTOR:
            case RENAMEEVENT:
                return;
        }

        AdvancedOptionsLayoutState ls = null;

        if (delegate != null) {
            BrianActivity a = delegate.getActivity();

            ls = a.advancedOptionsLayoutState;
        }

        int selectedId = idSpinner.getSelectedItemPosition();
        int rmm = renameMode.ordinal();

        int cnpntp = ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE ? 4 :
                (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ? 1 :
                        (ls.session.playingUnit == PlayingUnitType.PAIRTYPE ? 2 : 4));

        int pxoidx = (rmm + offset);

        // Both moves wrap around the spinner ends. The state's dialogOffset is adjusted, not the
        // parameter, and the screen is redrawn so later text reads come from the new entry.
        if (pxoidx >= cnpntp) {
            int idl = idSpinner.getCount();
            int paxid = (1+selectedId) % idl;

            idSpinner.setSelection(paxid);
            ls.dialogOffset -= cnpntp;
            refreshViews();
        }
        else if (pxoidx < 0) {
            int idl = idSpinner.getCount();
            int modneg = (selectedId + idl - 1)%idl;

            idSpinner.setSelection(modneg);
            ls.dialogOffset += cnpntp;
            refreshViews();
        }
    }

    /**
     * Entry point for renaming. When isNamesChanged() is false and the last sync is older than the
     * timeout, the view is queued and the activity asked to refresh, and afterUpdate later opens
     * the rename. Otherwise the rename opens at once.
     */
    public void renameTvTapHandler(TextView tv) {

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();

            if (! activity.advancedOptionsLayoutState.isNamesChanged()) {
                Date now = new Date();
                Date lastsync = activity.lastNamesSyncTime;
                long difference = now.getTime() - lastsync.getTime();

                if (difference > namesSyncTimeoutMillis) {
                    queuedTextView = tv;
                    activity.refreshFromAnyLayout();
                    return;
                }
            }
            presentRenameDialogForTextView(tv);
        }
    }

    public void presentRenameDialogForTextView(TextView tv) {

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;
            String[] databaseNames = activity.databaseNames;

            // Maps the tapped display or editor to a target; the second event display and its
            // editor both count as the event name. A view that matches none of these leaves
            // renameMode unchanged.
            if (tv == oprenametv1 || tv == oprenameet1) {
                renameMode = RenameMode.RENAME1;
            }
            else if (tv == oprenametv2 || tv == oprenameet2) {
                renameMode = RenameMode.RENAME2;
            }
            else if (tv == oprenametv3 || tv == oprenameet3) {
                renameMode = RenameMode.RENAME3;
            }
            else if (tv == oprenametv4 || tv == oprenameet4) {
                renameMode = RenameMode.RENAME4;
            }
            else if (tv == oprenametv5 || tv == oprenameet5) {
                renameMode = RenameMode.RENAMETEAM;
            }
            else if (tv == oprenametv6 || tv == oprenameet6) {
                renameMode = RenameMode.RENAMESIDE;
            }
            else if (tv == opevnamtv || tv == opevnamextv || tv == oprenametv7 || tv == oprenameet7) {
                renameMode = RenameMode.RENAMEEVENT;
            }
            else if (tv == opdirnamtv || tv == opdirnamextv) {
                renameMode = RenameMode.RENAMEDIRECTOR;
            }
            else if (tv == opsconamtv || tv == opsconamextv) {
                renameMode = RenameMode.RENAMESCORER;
            }

            // The display view comes from renameMode, so a tap on the second event display still
            // prefills the dialog from opevnamextv.
            TextView textView = getTv(renameMode);
            EditText editText = getEt(renameMode);

            // Targets with an inline editor use it instead of the dialog when there is no database
            // name list or the editor is already open. When the editor is already open, the tap
            // becomes a commit through toggleEt.
            if (editText != null) {
                if (databaseNames == null || databaseNames.length == 0 || editText.getVisibility() == View.VISIBLE) {
                    toggleEt(textView);
                    return;
                }
            }
            // A new dialog is built for each rename and kept in the state, so the listeners below
            // can reach it.
            ls.renameDialog = new AlphaSpinnerDialog(context, renameMode.isPlayerName());
            String[] saa;

            // Team and side names get sentence capitalisation, event names word capitalisation,
            // and personal names word capitalisation plus the visible-password variation. Each
            // kind takes its pick list from its own database array.
            switch (renameMode) {
                case RENAMETEAM:
                    ls.renameDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    saa = activity.databaseTeamNames;
                    break;
                case RENAMESIDE:
                    ls.renameDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    saa = activity.databaseSideNames;
                    break;
                case RENAMEEVENT:
                    ls.renameDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    saa = activity.databaseEventNames;
                    break;
                default:
                    ls.renameDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    saa = activity.databaseNames;
                    break;
            }
            ls.renameDialog.delegate = this;
            ls.renameDialog.setItems(saa);
            // Picking a list item copies it into the edit field and selects it for replacement,
            // without committing it.
            ls.renameDialog.setSpinnerListener(
                    new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            ls.renameDialog.editText.setText(parent.getItemAtPosition(position).toString());
                            ls.renameDialog.editText.selectAll();
                        }
                    }
            );
            // The enter key commits the typed text through the same path as OK.
            ls.renameDialog.setEnterListener(
                    new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                            onAoAlphaSpinnerClicked(ls.renameDialog, view.getText().toString());
                            return false; // event not swallowed, allow default other edittext event receiver to receive done
                        }
                    }
            );
            // Every dialog starts at offset 0, so the first name edited is the tapped one.
            // Normalizing and setting the title before show lets the title name the right seat.
            ls.dialogOffset = 0;
            ls.renameDialog.editText.setText(textView.getText());
            ls.renameDialog.editText.selectAll();
            ls.renameDialog.removeSpinnerFilter();
            opNormalizeId(ls.renameDialog, ls.dialogOffset);
            opUpdateTitle(ls.renameDialog, ls.dialogOffset);

            ls.renameDialog.show();
        }
    }

    /**
     * Closes the dialog first, then commits its text.
     */
    @Override
    public void okTappedInAlphaSpinner(AlphaSpinnerDialog dialog) {
        dialog.cancel();
        onAoAlphaSpinnerClicked(dialog, dialog.getCurrentText());
    }

    /**
     * Commits the current text, moves one seat forward and prefills the next name; team, side and
     * event renames do not step. When the offset after the step is odd, the name just entered is
     * looked up in databaseNames. If the entry at that index in databasePartners is not blank, it
     * is offered; otherwise the field shows the name currently displayed for that seat.
     */
    @Override
    public void nextTappedInAlphaSpinner(final AlphaSpinnerDialog passedDialog) {
        switch (renameMode) {
            case RENAMETEAM:
            case RENAMESIDE:
            case RENAMEEVENT:
                return;
        }

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;

            onAoAlphaSpinnerClicked(passedDialog, passedDialog.getCurrentText());
            ls.dialogOffset++;
            opNormalizeId(passedDialog, ls.dialogOffset);
            opUpdateTitle(passedDialog, ls.dialogOffset);
            String suggestion = null;
            // For example, starting on a pair's first player, one Next gives offset 1, so the
            // second player's field is prefilled from the partner list when the first name is
            // known. A second Next moves to the next pair at offset 0 and gets no suggestion.
            int gsd = Math.abs(ls.dialogOffset) % 2;

            if (gsd == 1) {
                String currentName = new String(passedDialog.getCurrentText());
                String[] saa = activity.databasePartners;
                String[] regulars = activity.databaseNames;

                int index = 0;

                if (saa != null && regulars != null) {
                    if (saa.length > 0) {
                        // an unknown name points past the end of the names list
                        index = regulars.length;
                        for (int i=0, l=regulars.length; i<l; i++) {
                            if (currentName.equals(regulars[i])) {
                                index = i;
                                break;
                            }
                        }
                    }
                }
                if (saa != null && saa.length > index) {
                    suggestion = (! saa[index].trim().equals("")) ? saa[index] : null;
                }
            }
            if (suggestion != null) {
                passedDialog.editText.setText(suggestion);
            }
            else {
                passedDialog.editText.setText(opLiveTvName(passedDialog, ls.dialogOffset));
            }
            passedDialog.editText.selectAll();
            passedDialog.removeSpinnerFilter();
        }
    }

    /**
     * Mirror of Next without the partner suggestion: commits, moves one seat back and fills in the
     * name shown for the new seat.
     */
    @Override
    public void prevTappedInAlphaSpinner(AlphaSpinnerDialog passedDialog) {
        switch (renameMode) {
            case RENAMETEAM:
            case RENAMESIDE:
            case RENAMEEVENT:
                return;
        }

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;

            onAoAlphaSpinnerClicked(passedDialog, passedDialog.getCurrentText());
            ls.dialogOffset--;
            opNormalizeId(passedDialog, ls.dialogOffset);
            opUpdateTitle(passedDialog, ls.dialogOffset);
            passedDialog.editText.setText(opLiveTvName(passedDialog, ls.dialogOffset));
            passedDialog.editText.selectAll();
            passedDialog.removeSpinnerFilter();
        }
    }

    /**
     * The remaining dialog callbacks need no action on this screen.
     */
    @Override
    public void itemClickedInAlphaSpinner(AlphaSpinnerDialog dialog, int position) {
    }

    @Override
    public void backTappedInAlphaSpinner(AlphaSpinnerDialog dialog) {

    }

    @Override
    public void textChangedInAlphaSpinner(AlphaSpinnerDialog dialog) {
    }

    @Override
    public void toggleTappedInAlphaSpinner(AlphaSpinnerDialog dialog) {
    }

    /**
     * Non-player renames get a fixed title. For player rows the seat is computed as in the commit
     * handler. The title names the table and compass seat (0 to 3 as north, south, east, west) in
     * start-table mode, the player in individual mode, or the pair or team plus player number 1 to
     * 4.
     */
    public void opUpdateTitle(AlphaSpinnerDialog passedDialog, int offset) {
        switch (renameMode) {
            case RENAMETEAM:
                passedDialog.setTitle(context.getString(R.string.Selecttname));
                return;
            case RENAMESIDE:
                passedDialog.setTitle(context.getString(R.string.Selectsname));
                return;
            case RENAMESCORER:
                passedDialog.setTitle(context.getString(R.string.Scorer));
                return;
            case RENAMEDIRECTOR:
                passedDialog.setTitle(context.getString(R.string.Director));
                return;
            case RENAMEEVENT:
                passedDialog.setTitle(context.getString(R.string.Selectevname));
                return;
        }

        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;

            int sel = idSpinner.getSelectedItemPosition();
            int rmm = renameMode.ordinal();

            int cnpntp = ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE ? 4 :
                    (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ? 1 :
                            (ls.session.playingUnit == PlayingUnitType.PAIRTYPE ? 2 : 4));

            int pxp = (rmm + offset);

            while (pxp < 0) {
                pxp += cnpntp;
            }

            int quarterOfPair = pxp % cnpntp;

            // For example, in start-table mode RENAME1 with offset 2 gives seat 2, and the title
            // shows the table nickname and the east label in lower case.
            if (ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE) {
                passedDialog.setTitle(String.format("%s %s - %s", context.getString(R.string.Table), ls.session.getTableNickname(sel), context.getString(quarterOfPair == 0 ? R.string.North : (quarterOfPair == 1 ? R.string.South : (quarterOfPair == 2 ? R.string.East : R.string.West))).toLowerCase(BrianActivity.locale)));
            }
            else {
                if (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                    passedDialog.setTitle(String.format("%s %s", context.getString(R.string.Player), ls.session.getPlayerNickname(sel)));
                }
                else if (ls.session.playingUnit == PlayingUnitType.PAIRTYPE) {
                    passedDialog.setTitle(String.format("%s %s - %s ", context.getString(R.string.Pair), ls.session.getPairNickname(sel), context.getString(R.string.Player).toLowerCase(BrianActivity.locale)) + (1+quarterOfPair));
                }
                else if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                    passedDialog.setTitle(String.format("%s %s - %s ", context.getString(R.string.Team), ls.session.getTeamNickname(sel), context.getString(R.string.Player).toLowerCase(BrianActivity.locale)) + (1+quarterOfPair));
                }
            }
        }
    }

    /**
     * Returns the text of the display row for the current seat, used as the default after Next or
     * Previous. Seats 0 to 3 map to the first four name rows. Without a delegate it returns an
     * empty string.
     */
    public String opLiveTvName(AlphaSpinnerDialog passedDialog, int offset) {
        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;

            int rmm = renameMode.ordinal();

            int cnpntp = ls.nameSelectionMode == NameSelectionMode.STARTTABLENUMBERSELECTIONMODE ? 4 :
                    (ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ? 1 :
                            (ls.session.playingUnit == PlayingUnitType.PAIRTYPE ? 2 : 4));

            int pxp = (rmm + offset);

            while (pxp < 0) {
                pxp += cnpntp;
            }

            int quarterOfPair = pxp % cnpntp;

            TextView tvcur = quarterOfPair == 0 ? oprenametv1 :
                    (quarterOfPair == 1 ? oprenametv2 :
                            (quarterOfPair == 2 ? oprenametv3 : oprenametv4));

            String result = tvcur.getText().toString();

            return result;
        }
        return "";
    }

    /**
     * Opens or commits inline editing for one of the seven name rows. If the editor is shown, its
     * text is checked with the individual, team or event rules; invalid text shows a warning and
     * leaves the editor open. Valid text is written to the state, then the activity swaps editor
     * and display and the screen is redrawn. Any other view returns without change.
     */
    public void toggleEt(TextView tv) {
        if (delegate != null) {
            EditText coi = null;
            boolean boolNameOk = false;
            BrianActivity activity = delegate.getActivity();
            AdvancedOptionsLayoutState ls = activity.advancedOptionsLayoutState;

            if (tv == oprenametv1) {
                coi = oprenameet1;
                boolNameOk = Validation.asIndividualName(oprenameet1.getText().toString());
            }
            else if (tv == oprenametv2) {
                coi = oprenameet2;
                boolNameOk = Validation.asIndividualName(oprenameet2.getText().toString());
            }
            else if (tv == oprenametv3) {
                coi = oprenameet3;
                boolNameOk = Validation.asIndividualName(oprenameet3.getText().toString());
            }
            else if (tv == oprenametv4) {
                coi = oprenameet4;
                boolNameOk = Validation.asIndividualName(oprenameet4.getText().toString());
            }
            else if (tv == oprenametv5) {
                coi = oprenameet5;
                boolNameOk = Validation.asTeamName(oprenameet5.getText().toString());
            }
            else if (tv == oprenametv6) {
                coi = oprenameet6;
                boolNameOk = Validation.asTeamName(oprenameet6.getText().toString());
            }
            else if (tv == oprenametv7) {
                coi = oprenameet7;
                boolNameOk = Validation.asEventName(oprenameet7.getText().toString());
            }
            else {
                return;
            }
            if (coi.getVisibility() == View.VISIBLE && ! boolNameOk) {
                BrianActivity.showMessage(R.string.Warning, R.string.Invpn);
                return;
            }
            // Event, side and team names go straight to their fields; player names need the entry
            // and half worked out from the mode.
            if (coi.getVisibility() == View.VISIBLE) {
                String currentOqText = coi.getText().toString().trim();

                if (tv == oprenametv7) {
                    ls.eventName = currentOqText;
                }
                else if (tv == oprenametv6) {
                    // The side index uses the same team grouping as the commit handler and
                    // refreshViews.
                    int ips = idSpinner.getSelectedItemPosition();
                    int hot = ls.higherOrderTeamsParameter >> 2;
                    int v = ls.higherOrderTeamsParameter >= 8 ? (ips / hot) : ips;

                    ls.updateSideName(v, currentOqText);
                }
                else if (tv == oprenametv5) {
                    ls.teamNames[idSpinner.getSelectedItemPosition()] = currentOqText;
                }
                else if ((ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && ls.nameSelectionMode != NameSelectionMode.STARTTABLENUMBERSELECTIONMODE)
                        || (tv != oprenametv1 && tv != oprenametv2 && tv != oprenametv3 && tv != oprenametv4)) {
                    // Individual in playing-unit mode: the person's initial seat chooses the entry
                    // and half, as elsewhere.
                    if (tv == oprenametv1) {
                        int playerSeat = ls.session.getInitialLocationOfPerson(((Spinner) findViewById(R.id.opidspinner)).getSelectedItemPosition()).getPositionCode();
                        int mpPlayer = playerSeat >> 1;
                        String[] temp = ls.playerNames[mpPlayer].split("&");

                        if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
                            if (playerSeat % 2 == 0) {
                                ls.playerNames[mpPlayer] = new String(currentOqText + " & " + temp[1].trim());
                            } else {
                                ls.playerNames[mpPlayer] = new String(temp[0].trim() + " & " + currentOqText);
                            }
                        } else {
                            BrianActivity.showMessage("X", "X4");
                        }
                    }
                }
                else {
                    // By number, pairs and teams write entry sel, and teams move the third and
                    // fourth rows to a second entry. In start-table mode the first two rows use
                    // the table's first entry and the other two its second. These come from
                    // info[0] for pairs and teams, or from 2·sel and 2·sel+1 for individuals.
                    int pos = 0;

                    if (ls.nameSelectionMode == NameSelectionMode.PLAYINGUNITNUMBERSELECTIONMODE) {
                        pos = idSpinner.getSelectedItemPosition();
                        if (ls.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                            if (tv == oprenametv3 || tv == oprenametv4) {
                                pos += ls.session.numberOfTables;
                            }
                        }
                    } else {
                        int partnerPosition = (tv == oprenametv1 || tv == oprenametv2) ? 0 : 1;

                        pos = ls.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ?
                                (idSpinner.getSelectedItemPosition() << 1) + partnerPosition :
                                ls.session.info[0][idSpinner.getSelectedItemPosition()][partnerPosition];
                    }

                    String[] temp = ls.playerNames[pos].split("&");

                    // Only two-part entries are rewritten: rows 1 and 3 replace the first half,
                    // and rows 2 and 4 the second.
                    if (pos != -1 && temp != null && temp.length == 2) {
                        if (tv == oprenametv1 || tv == oprenametv3) {
                            ls.playerNames[pos] = new String(currentOqText + " & " + temp[1].trim());
                        } else {
                            ls.playerNames[pos] = new String(temp[0].trim() + " & " + currentOqText);
                        }
                    }
                }
            }
            // The swap also runs when the editor was hidden and nothing was written, which is how
            // a tap on a display row opens its editor.
            activity.swapEditTextAndTextView(coi, tv);

            refreshViews();
        }
    }

    /**
     * Commits every open inline editor that getEt returns, by passing it through toggleEt; editors
     * whose text fails the check stay open.
     */
    private void hideEditViews() {
        for (RenameMode nm : RenameMode.values()) {
            EditText et = getEt(nm);
            TextView tv = getTv(nm);

            if (et != null) {
                if (et.getVisibility() == View.VISIBLE) {
                    toggleEt(tv);
                }
            }
        }
    }

    /**
     * Asks the dialog to warn about names missing from the database only for the four player rows,
     * and only when the session has new-name warnings turned on.
     */
    @Override
    public boolean warnExDbForAlphaSpinner(AlphaSpinnerDialog alphaSpinnerDialog) {
        if (renameMode == null || renameMode.ordinal() > RenameMode.RENAME4.ordinal()) {
            return false;
        }

        Session session = null;

        if (delegate != null) {
            AdvancedOptionsLayoutState ls = delegate.getActivity().advancedOptionsLayoutState;

            if (ls != null) {
                session = ls.session;
            }
        }
        return session != null ? session.boolWarnNewName : false;
    }

    /**
     * Runs after the names refresh that renameTvTapHandler requested: redraws with the new names,
     * then opens the postponed rename and clears the queue.
     */
    public void afterUpdate() {
        AdvancedOptionsLayoutState ls = delegate.getActivity().advancedOptionsLayoutState;

        refreshViews();
        presentRenameDialogForTextView(queuedTextView);
        queuedTextView = null;
    }
}
