/*
 * Builds and drives the settings screen where a movement is configured before it is constructed.
 * The screen has a general section plus Mitchell, Howell and café sections, each a stack of
 * tappable option rows. All option values live in the activity's ConstructorLayoutState, reached
 * through the delegate. initialize binds the views and listeners and sets the section titles;
 * refreshViews redraws every row from the state; optionTapHandler either flips a value at once or
 * opens a list dialog whose click handler writes the choice back, usually calls sanitise, then
 * refreshViews. The OK button passes the state to the activity's constructMovement.
 */
package rendaza.com.Layouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.MoveDirection;
import com.synetro.bridgecore.Enum.PlayingUnitType;

import rendaza.com.BrianActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.PairPosition;
import rendaza.com.R;
import rendaza.com.Session;
import rendaza.com.Widgets.ClearSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements AlphaSpinnerDialog.Delegate, but every delegate callback here is empty or returns
 * false. The only spinner work is in spinnerSelectionHandler, which writes to the activity's
 * publish state rather than the constructor state.
 */
public class ConstructorLayout extends BrianLayout implements AlphaSpinnerDialog.Delegate {
    /**
     * Gates sectionHeadingTapHandler: while false, tapping a section title returns at once and the
     * content rows keep whatever visibility the state flags give them. Every constructor sets it
     * to false.
     */
    boolean boolCollapsing;
    /**
     * Value text for the movement name row, filled from movementName on each refreshViews.
     */
    TextView conmovnameextv;
    /**
     * Shows the table count, with a quarter-fraction suffix and, for more than one section, the
     * section breakdown.
     */
    TextView conntextv;
    ScrollView conmainsv;
    /**
     * Each section follows one pattern: an outer container, a title view that takes taps, an inner
     * content container that refreshViews shows or hides, and per option a row container that
     * takes taps, a label view and an "ex" view holding the current value.
     */
    RelativeLayout congenrellay;
    TextView congentitletv;
    RelativeLayout congencontentrellay;
    RelativeLayout congenroundsrellay;
    TextView congenroundstv;
    TextView congenroundsextv;
    RelativeLayout congenbpldrellay;
    TextView congenbpldtv;
    TextView congenbpldextv;
    RelativeLayout congenbinprellay;
    TextView congenbinptv;
    TextView congenbinpextv;
    RelativeLayout conmitchellrellay;
    TextView conmitchelltitletv;
    RelativeLayout conmitchellcontentrellay;
    RelativeLayout conmitchelltyperellay;
    TextView conmitchelltypetv;
    TextView conmitchelltypeextv;
    RelativeLayout conmitchellhesiposrellay;
    TextView conmitchellhesipostv;
    TextView conmitchellhesiposextv;
    RelativeLayout conmitchellskiprdrellay;
    TextView conmitchellskiprdtv;
    TextView conmitchellskiprdextv;
    RelativeLayout conmitchellrelayrellay;
    TextView conmitchellrelaytv;
    TextView conmitchellrelayextv;
    RelativeLayout conmitchellaswrellay;
    TextView conmitchellaswtv;
    TextView conmitchellaswextv;
    RelativeLayout conmitchellqbaromrellay;
    TextView conmitchellqbaromtv;
    TextView conmitchellqbaromextv;
    RelativeLayout conmitchellnbaromrellay;
    TextView conmitchellnbaromtv;
    TextView conmitchellnbaromextv;
    RelativeLayout conhowellrellay;
    TextView conhowelltitletv;
    RelativeLayout conhowellcontentrellay;
    RelativeLayout conhowelltyperellay;
    TextView conhowelltypetv;
    TextView conhowelltypeextv;
    RelativeLayout conhowellstatposrellay;
    TextView conhowellstatpostv;
    TextView conhowellstatposextv;
    RelativeLayout conhowellaswrellay;
    TextView conhowellaswtv;
    TextView conhowellaswextv;
    RelativeLayout conhowellpnrellay;
    TextView conhowellpntv;
    TextView conhowellpnextv;
    RelativeLayout conhowellqbaromrellay;
    TextView conhowellqbaromtv;
    TextView conhowellqbaromextv;
    RelativeLayout conhowellnbaromrellay;
    TextView conhowellnbaromtv;
    TextView conhowellnbaromextv;
    RelativeLayout concaferellay;
    TextView concafetitletv;
    RelativeLayout concafecontentrellay;
    RelativeLayout concafecszrellay;
    TextView concafecsztv;
    TextView concafecszextv;
    RelativeLayout concafetyperellay;
    TextView concafetypetv;
    TextView concafetypeextv;
    RelativeLayout concafeopstoprellay;
    TextView concafeopstoptv;
    TextView concafeopstopextv;
    RelativeLayout concafesorrellay;
    TextView concafesortv;
    TextView concafesorextv;
    RelativeLayout concafefrugalrellay;
    TextView concafefrugaltv;
    TextView concafefrugalextv;
    RelativeLayout concafensmvrellay;
    TextView concafensmvtv;
    TextView concafensmvextv;
    RelativeLayout concafestatctrellay;
    TextView concafestatcttv;
    TextView concafestatctextv;
    RelativeLayout concafeaswrellay;
    TextView concafeaswtv;
    TextView concafeaswextv;
    /**
     * Bound to R.id.conokbut; its tap runs okButtonHandler.
     */
    Button conokbutton;

    /**
     * Like every constructor here, defers to BrianLayout and starts with collapsing off; views are
     * not bound until initialize is called.
     */
    public ConstructorLayout(Context _context) {
        super(_context);
        boolCollapsing = false;
    }

    /**
     * The context must also be a BrianLayout.Delegate, and the layout ID is passed to the
     * superclass.
     */
    public <A extends Context & BrianLayout.Delegate> ConstructorLayout(A _context, int _layoutId) {
        super(_context, _layoutId);
        boolCollapsing = false;
    }

    /**
     * Signature that the Android view inflater calls when this view is declared in an XML layout.
     */
    @SuppressWarnings("unused")
    public ConstructorLayout(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        boolCollapsing = false;
    }

    @SuppressWarnings("unused")
    public ConstructorLayout(Context _context, AttributeSet attrs, int defStyleAttr) {
        super(_context, attrs, defStyleAttr);
        boolCollapsing = false;
    }

    /**
     * Must run once the layout is in place and before any tap handler, since every handler and
     * refreshViews use the view fields it fills. It looks up each view by resource ID, attaches
     * the listeners, sets the section titles that depend on moveHintInt, then draws the current
     * state.
     */
    public void initialize() {
        conmovnameextv = findTextView(R.id.conmovnameextv);
        conntextv = findTextView(R.id.conntextv);
        conmainsv = findScrollView(R.id.conmainsv);
        congenrellay = findRelativeLayout(R.id.congenrellay);
        congentitletv = findTextView(R.id.congentitletv);
        congencontentrellay = findRelativeLayout(R.id.congencontentrellay);
        congenroundsrellay = findRelativeLayout(R.id.congenroundsrellay);
        congenroundstv = findTextView(R.id.congenroundstv);
        congenroundsextv = findTextView(R.id.congenroundsextv);
        congenbpldrellay = findRelativeLayout(R.id.congenbpldrellay);
        congenbpldtv = findTextView(R.id.congenbpldtv);
        congenbpldextv = findTextView(R.id.congenbpldextv);
        congenbinprellay = findRelativeLayout(R.id.congenbinprellay);
        congenbinptv = findTextView(R.id.congenbinptv);
        congenbinpextv = findTextView(R.id.congenbinpextv);
        conmitchellrellay = findRelativeLayout(R.id.conmitchellrellay);
        conmitchelltitletv = findTextView(R.id.conmitchelltitletv);
        conmitchellcontentrellay = findRelativeLayout(R.id.conmitchellcontentrellay);
        conmitchelltyperellay = findRelativeLayout(R.id.conmitchelltyperellay);
        conmitchelltypetv = findTextView(R.id.conmitchelltypetv);
        conmitchelltypeextv = findTextView(R.id.conmitchelltypeextv);
        conmitchellhesiposrellay = findRelativeLayout(R.id.conmitchellhesiposrellay);
        conmitchellhesipostv = findTextView(R.id.conmitchellhesipostv);
        conmitchellhesiposextv = findTextView(R.id.conmitchellhesiposextv);
        conmitchellskiprdrellay = findRelativeLayout(R.id.conmitchellskiprdrellay);
        conmitchellskiprdtv = findTextView(R.id.conmitchellskiprdtv);
        conmitchellskiprdextv = findTextView(R.id.conmitchellskiprdextv);
        conmitchellrelayrellay = findRelativeLayout(R.id.conmitchellrelayrellay);
        conmitchellrelaytv = findTextView(R.id.conmitchellrelaytv);
        conmitchellrelayextv = findTextView(R.id.conmitchellrelayextv);
        conmitchellaswrellay = findRelativeLayout(R.id.conmitchellaswrellay);
        conmitchellaswtv = findTextView(R.id.conmitchellaswtv);
        conmitchellaswextv = findTextView(R.id.conmitchellaswextv);
        conmitchellqbaromrellay = findRelativeLayout(R.id.conmitchellqbaromrellay);
        conmitchellqbaromtv = findTextView(R.id.conmitchellqbaromtv);
        conmitchellqbaromextv = findTextView(R.id.conmitchellqbaromextv);
        conmitchellnbaromrellay = findRelativeLayout(R.id.conmitchellnbaromrellay);
        conmitchellnbaromtv = findTextView(R.id.conmitchellnbaromtv);
        conmitchellnbaromextv = findTextView(R.id.conmitchellnbaromextv);
        conhowellrellay = findRelativeLayout(R.id.conhowellrellay);
        conhowelltitletv = findTextView(R.id.conhowelltitletv);
        conhowellcontentrellay = findRelativeLayout(R.id.conhowellcontentrellay);
        conhowelltyperellay = findRelativeLayout(R.id.conhowelltyperellay);
        conhowelltypetv = findTextView(R.id.conhowelltypetv);
        conhowelltypeextv = findTextView(R.id.conhowelltypeextv);
        conhowellstatposrellay = findRelativeLayout(R.id.conhowellstatposrellay);
        conhowellstatpostv = findTextView(R.id.conhowellstatpostv);
        conhowellstatposextv = findTextView(R.id.conhowellstatposextv);
        conhowellaswrellay = findRelativeLayout(R.id.conhowellaswrellay);
        conhowellaswtv = findTextView(R.id.conhowellaswtv);
        conhowellaswextv = findTextView(R.id.conhowellaswextv);
        conhowellpnrellay = findRelativeLayout(R.id.conhowellpnrellay);
        conhowellpntv = findTextView(R.id.conhowellpntv);
        conhowellpnextv = findTextView(R.id.conhowellpnextv);
        conhowellqbaromrellay = findRelativeLayout(R.id.conhowellqbaromrellay);
        conhowellqbaromtv = findTextView(R.id.conhowellqbaromtv);
        conhowellqbaromextv = findTextView(R.id.conhowellqbaromextv);
        conhowellnbaromrellay = findRelativeLayout(R.id.conhowellnbaromrellay);
        conhowellnbaromtv = findTextView(R.id.conhowellnbaromtv);
        conhowellnbaromextv = findTextView(R.id.conhowellnbaromextv);
        concaferellay = findRelativeLayout(R.id.concaferellay);
        concafetitletv = findTextView(R.id.concafetitletv);
        concafecontentrellay = findRelativeLayout(R.id.concafecontentrellay);
        concafecszrellay = findRelativeLayout(R.id.concafecszrellay);
        concafecsztv = findTextView(R.id.concafecsztv);
        concafecszextv = findTextView(R.id.concafecszextv);
        concafetyperellay = findRelativeLayout(R.id.concafetyperellay);
        concafetypetv = findTextView(R.id.concafetypetv);
        concafetypeextv = findTextView(R.id.concafetypeextv);
        concafeopstoprellay = findRelativeLayout(R.id.concafeopstoprellay);
        concafeopstoptv = findTextView(R.id.concafeopstoptv);
        concafeopstopextv = findTextView(R.id.concafeopstopextv);
        concafesorrellay = findRelativeLayout(R.id.concafesorrellay);
        concafesortv = findTextView(R.id.concafesortv);
        concafesorextv = findTextView(R.id.concafesorextv);
        concafefrugalrellay = findRelativeLayout(R.id.concafefrugalrellay);
        concafefrugaltv = findTextView(R.id.concafefrugaltv);
        concafefrugalextv = findTextView(R.id.concafefrugalextv);
        concafensmvrellay = findRelativeLayout(R.id.concafensmvrellay);
        concafensmvtv = findTextView(R.id.concafensmvtv);
        concafensmvextv = findTextView(R.id.concafensmvextv);
        concafestatctrellay = findRelativeLayout(R.id.concafestatctrellay);
        concafestatcttv = findTextView(R.id.concafestatcttv);
        concafestatctextv = findTextView(R.id.concafestatctextv);
        concafeaswrellay = findRelativeLayout(R.id.concafeaswrellay);
        concafeaswtv = findTextView(R.id.concafeaswtv);
        concafeaswextv = findTextView(R.id.concafeaswextv);
        conokbutton = findButton(R.id.conokbut);
        // One listener serves every option row; it passes the tapped row's view ID to
        // optionTapHandler, which picks its branch by that ID.
        View.OnClickListener optionTapHandler = new View.OnClickListener() {
            public void onClick(View v) {
                optionTapHandler(v.getId());
            }
        };
        // Passes the tapped title's view ID on, so sectionHeadingTapHandler can tell which of the
        // four sections was tapped.
        View.OnClickListener sectionHeadingTapHandler  = new View.OnClickListener() {
            public void onClick(View v) {
                sectionHeadingTapHandler(v.getId());
            }
        };
        // Every option row that should react to taps must be listed here. A row missing from this
        // list gets no listener, so a new branch in optionTapHandler would never be reached.
        int[] subidList = {R.id.congenroundsrellay, R.id.congenbinprellay, R.id.congenbpldrellay,
            R.id.conmitchelltyperellay, R.id.conmitchellhesiposrellay, R.id.conmitchellskiprdrellay,
            R.id.conmitchellrelayrellay, R.id.conmitchellaswrellay,R.id.conmitchellqbaromrellay,
            R.id.conmitchellnbaromrellay, R.id.conhowelltyperellay, R.id.conhowellstatposrellay,
            R.id.conhowellaswrellay, R.id.conhowellpnrellay,R.id.conhowellqbaromrellay,
            R.id.conhowellnbaromrellay, R.id.concafecszrellay, R.id.concafetyperellay,
            R.id.concafeopstoprellay, R.id.concafesorrellay, R.id.concafefrugalrellay,
            R.id.concafensmvrellay, R.id.concafestatctrellay, R.id.concafeaswrellay};
        for (int x : subidList) {
            RelativeLayout rellay = findRelativeLayout(x);
            rellay.setOnClickListener(optionTapHandler);
        }
        // The four section title views, in the same order as the four visibility flags that
        // sectionHeadingTapHandler rewrites.
        int[] stidList={R.id.congentitletv, R.id.conmitchelltitletv, R.id.conhowelltitletv, R.id.concafetitletv};
        for (int x : stidList) {
            TextView tv = findTextView(x);
            tv.setOnClickListener(sectionHeadingTapHandler);
        }
        conokbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                okButtonHandler();
            }
        });
        // Both the delegate and its activity may be absent; in that case only the listeners are
        // set and refreshViews returns early for lack of state.
        if (delegate != null) {
            final BrianActivity activity = delegate.getActivity();
            if (activity != null) {
                // Conxxtype is a template whose "xx" is replaced by the section's name; the café
                // row uses the Movement string instead of a proper name.
                conmitchelltypetv.setText(activity.getString(R.string.Conxxtype).replace("xx", "Mitchell"));
                conhowelltypetv.setText(activity.getString(R.string.Conxxtype).replace("xx", "Howell"));
                concafetypetv.setText(activity.getString(R.string.Conxxtype).replace("xx", activity.getString(R.string.Movement)));
                final ConstructorLayoutState constructorLayoutState = activity.constructorLayoutState;
                // Only pair play sets the section titles and visibility here. moveHintInt 0 to 3
                // indexes the four-entry name list; any other value falls back to
                // R.string.undefined, so the index never leaves the array. For example,
                // moveHintInt 2 picks Mitchell, makes movementName the Conxxcon template with that
                // name, and leaves only the Mitchell section visible.
                if (constructorLayoutState != null && constructorLayoutState.playingUnit == PlayingUnitType.PAIRTYPE) {
                    String s = activity.getString(R.string.Conxxcon);
                    int escapedStringId;
                    if (constructorLayoutState.moveHintInt < 0 || constructorLayoutState.moveHintInt > 3) {
                        escapedStringId = R.string.undefined;
                    } else {
                        int[] stringIdList = {R.string.undefined, R.string.Howell, R.string.Mitchell, R.string.Cafebridge};
                        escapedStringId = stringIdList[constructorLayoutState.moveHintInt];
                    }
                    constructorLayoutState.movementName = s.replace("xx", activity.getString(escapedStringId));
                    // With moveHintInt 3 (café) the first general row is labelled Venvis instead
                    // of Rounds; the same field, numberOfRoundsOrCafeStops, backs it either way.
                    congenroundstv.setText(constructorLayoutState.moveHintInt == 3 ? R.string.Venvis : R.string.Rounds);
                    // At most one of the three movement sections is visible: hint 1 shows Howell,
                    // 2 shows Mitchell, 3 shows café. Hint 0 or an out-of-range hint hides all
                    // three.
                    conhowellrellay.setVisibility(constructorLayoutState.moveHintInt == 1 ? View.VISIBLE : View.GONE);
                    conmitchellrellay.setVisibility(constructorLayoutState.moveHintInt == 2 ? View.VISIBLE : View.GONE);
                    concaferellay.setVisibility(constructorLayoutState.moveHintInt == 3 ? View.VISIBLE : View.GONE);
                    conmitchelltitletv.setText(activity.getString(R.string.Optionsforxx).replace("xx", activity.getString(R.string.Mitchell)));
                    conhowelltitletv.setText(activity.getString(R.string.Optionsforxx).replace("xx", activity.getString(R.string.Howell)));
                    concafetitletv.setText(activity.getString(R.string.Optionsforxx).replace("xx", activity.getString(R.string.Cafebridge)));
               }
            }
        }
        // Fills every value view from the state, so the screen is correct before the first tap.
        refreshViews();
    }

    /**
     * Redraws the screen from ConstructorLayoutState and is called after every change. Besides
     * drawing, it writes to the state: it may rebuild movementName, and it resets the Mitchell
     * skip-round, base-hesitation and relay indexes to -1 when their rows are hidden, so
     * constructMovement never sees a value for an option that does not apply. It returns without
     * drawing when no delegate or state is available.
     */
    public void refreshViews() {
        BrianActivity activity = null;
        ConstructorLayoutState constructorLayoutState = null;
        Session session = null;
        if (delegate != null) {
            activity = delegate.getActivity();
            constructorLayoutState = activity.constructorLayoutState;
            session = activity.tournament == null ? null : activity.tournament.session;
        }
        if (constructorLayoutState == null || activity == null) {
            return;
        }
        // Get the movement name and circumstances right
        if (constructorLayoutState.movementId == -1 && constructorLayoutState.playingUnit == PlayingUnitType.PAIRTYPE) {
            String s = activity.getString(R.string.Conxxcon);
            int escapedStringId;
            if (constructorLayoutState.moveHintInt < 0 || constructorLayoutState.moveHintInt > 3) {
                escapedStringId = R.string.undefined;
            } else {
                int[] stringList = {R.string.undefined, R.string.Howell, R.string.Mitchell, R.string.Cafebridge};
                escapedStringId = stringList[constructorLayoutState.moveHintInt];
            }
            constructorLayoutState.movementName = s.replace("xx", activity.getString(escapedStringId));
        }
        conmovnameextv.setText(constructorLayoutState.movementName);
        // The two arrays are parallel: content container i is shown exactly when visibility flag i
        // is true, so their orders must stay in step (general, Mitchell, Howell, café).
        RelativeLayout[] rellayList = {congencontentrellay, conmitchellcontentrellay, conhowellcontentrellay, concafecontentrellay};
        boolean[] innerVisibilityList =
                {constructorLayoutState.boolGenVisible, constructorLayoutState.boolMitchellVisible,
                 constructorLayoutState.boolHowellVisible, constructorLayoutState.boolCafeVisible};
        int index = 0;
        for (RelativeLayout ei : rellayList) {
            ei.setVisibility(innerVisibilityList[index] ? View.VISIBLE : View.GONE);
            ++index;
        }
        // remainderInt indexes a four-entry suffix list of "", ¼, ½ and ¾, so it must be 0 to 3.
        // For example, tablesInt 6 with remainderInt 3 shows "6¾".
        if (constructorLayoutState.numberOfSections <= 1) {
            String[] remainderStrings = {"", "\u00BC", "\u00BD", "\u00BE"};
            String tablesName = constructorLayoutState.tablesInt + remainderStrings[constructorLayoutState.remainderInt];
            conntextv.setText(tablesName);
        } else {
            // With several sections the template gets the table text, the section count and tables
            // per section, using integer division. If getTablesRoundedUp returns 14 and
            // numberOfSections is 2, the template gets 2 for yy and 7 for zz.
            String[] remainderStrings = {"", "\u00BC", "\u00BD", "\u00BE"};
            String tablesName = constructorLayoutState.tablesInt + remainderStrings[constructorLayoutState.remainderInt];
            conntextv.setText(activity.getString(R.string.Mvmultsecxxtinyysecofzz)
                    .replace("xx", tablesName)
                    .replace("yy", "" + constructorLayoutState.numberOfSections)
                    .replace("zz", "" + constructorLayoutState.getTablesRoundedUp() / constructorLayoutState.numberOfSections));
        }
        // -1 is the unset value for these three counts and shows as an empty field rather than
        // "-1".
        congenroundsextv.setText(constructorLayoutState.numberOfRoundsOrCafeStops == -1 ? "" :
                ("" + constructorLayoutState.numberOfRoundsOrCafeStops));
        congenbinpextv.setText(constructorLayoutState.numberOfBoardsInPlay == -1 ? "" :
                ("" + constructorLayoutState.numberOfBoardsInPlay));
        congenbpldextv.setText(constructorLayoutState.numberOfBoardsPlayed == -1 ? "" :
                ("" + constructorLayoutState.numberOfBoardsPlayed));
        // Howell settings are drawn only for hint 1, Mitchell for 2 and café for 3, so rows of
        // hidden sections keep stale text until their hint is active.
        if (constructorLayoutState.moveHintInt == 1) {
            // The movement type is filled only once boards in play is set and a movement with a
            // positive ID is chosen.
            if (constructorLayoutState.numberOfBoardsInPlay != -1) {
                ArrayList<Integer> howList = constructorLayoutState.getCompatibleMovementIds();
                if (constructorLayoutState.movementId > 0) {
                    conhowelltypeextv.setText(activity.getString(constructorLayoutState.movementId));
                }
                // A single compatible movement is drawn in diawhitecol instead of clickabletvcol;
                // optionTapHandler opens no dialog in that case.
                if (howList.size() == 1) {
                    conhowelltypeextv.setTextColor(activity.getResources().
                            getColor(howList.size() == 1 ? R.color.diawhitecol : R.color.clickabletvcol));
                }
            }
            // The stationary-position text comes from the same formatter that builds the choices
            // in the stationary-position dialog.
            conhowellstatposextv.setText(ConstructorLayoutState.pairPositionsString(constructorLayoutState.howellStatPos));
            // arrowSwitchInt is shared by all three sections but indexes lists of different
            // length: three entries here, four for Mitchell and five for café.
            int[] stringIdList = {R.string.Noneasw, R.string.Aswstaggered, R.string.Aswrand};
            conhowellaswextv.setText(activity.getString(stringIdList[constructorLayoutState.arrowSwitchInt]));
            // The arrow-switch row is shown only for a chosen movement other than Mvphowell and
            // Mvpdblhowell; optionTapHandler also ignores taps on this row for those two
            // movements.
            conhowellaswrellay.setVisibility(constructorLayoutState.movementId > 0 &&
                    constructorLayoutState.movementId != R.string.Mvphowell &&
                    constructorLayoutState.movementId != R.string.Mvpdblhowell ?
                            View.VISIBLE : View.GONE);
            // howellNamingInt indexes this three-entry list and is set directly from the dialog
            // position.
            int[] stringList = {R.string.Tf1x, R.string.Of2x, R.string.Bystarttable};
            conhowellpnextv.setText(activity.getString(stringList[constructorLayoutState.howellNamingInt]));
            // barometerOrTeachingInt is -1 when off; any other value is shown as the count in the
            // next row, which is hidden while it is -1.
            conhowellqbaromextv.setText(constructorLayoutState.barometerOrTeachingInt == -1 ? R.string.No : R.string.Yes);
            conhowellnbaromrellay.setVisibility(constructorLayoutState.barometerOrTeachingInt == -1 ? View.GONE : View.VISIBLE);
            conhowellnbaromextv.setText("" + constructorLayoutState.barometerOrTeachingInt);
            // The count is drawn in diawhitecol when getBpr is 2 or less, matching the count
            // dialog, which returns without showing anything in that case.
            conhowellnbaromextv.setTextColor(activity.getResources().
                    getColor(constructorLayoutState.getBpr() <= 2 ? R.color.diawhitecol : R.color.clickabletvcol));
        } else if (constructorLayoutState.moveHintInt == 2) {
            // A negative movementId shows an empty type; any ID of zero or more is looked up as a
            // string resource.
            conmitchelltypeextv.setText(constructorLayoutState.movementId >= 0 ?
                    activity.getString(constructorLayoutState.movementId) : "");
            // The skip-round row applies to Mvpskmit always, and to Mvpwbmit only when the
            // available round count is even. With 8 rounds available Mvpwbmit shows it; with 7 it
            // is hidden and the stored index is cleared.
            boolean showSkip = constructorLayoutState.movementId == R.string.Mvpskmit ||
                    (constructorLayoutState.movementId == R.string.Mvpwbmit &&
                     constructorLayoutState.getNumberOfRoundsAvailable() % 2 == 0);
            if (!showSkip) constructorLayoutState.mitchellSkipRoundIndex = -1;
            conmitchellskiprdrellay.setVisibility(showSkip ? View.VISIBLE : View.GONE);
            // The skip-round value is drawn in diawhitecol when the chosen rounds equal the rounds
            // available.
            conmitchellskiprdextv.setTextColor(activity.getResources().
                    getColor(constructorLayoutState.getNumberOfRoundsAvailable()
                            == constructorLayoutState.numberOfRoundsOrCafeStops ?
                            R.color.diawhitecol : R.color.clickabletvcol));
            // The skip round is stored 0-based and shown 1-based; -1 shows as empty.
            conmitchellskiprdextv.setText(constructorLayoutState.mitchellSkipRoundIndex == -1 ? "" :
                    "" + (constructorLayoutState.mitchellSkipRoundIndex + 1));
            // The hesitation-table row applies to the four hesitation Mitchell movements only.
            // Only the base index is cleared when it is hidden; the stored display string is left
            // as it is.
            boolean showHesitation =
                    R.string.Mvphesmit == constructorLayoutState.movementId ||
                    R.string.Mvphes2mit == constructorLayoutState.movementId ||
                    R.string.Mvphes3mit == constructorLayoutState.movementId ||
                    R.string.Mvphes4mit == constructorLayoutState.movementId;
            if (!showHesitation) constructorLayoutState.mitchellBaseHesitationTableIndex = -1;
            conmitchellhesiposrellay.setVisibility(showHesitation ? View.VISIBLE : View.GONE);
            conmitchellhesiposextv.setText(constructorLayoutState.mitchellHesitationTablesString);
            // The relay row applies to Mvpsrmit always, and to Mvpexmit only when the rounded-up
            // table count is even. For example, 7 rounded-up tables hide it for Mvpexmit.
            boolean showRelay =
                    (constructorLayoutState.movementId == R.string.Mvpsrmit ||
                    (constructorLayoutState.movementId == R.string.Mvpexmit &&
                     constructorLayoutState.getTablesRoundedUp() % 2 == 0));
            if (!showRelay) constructorLayoutState.mitchellRelayTableIndex = -1;
            conmitchellrelayrellay.setVisibility(showRelay ? View.VISIBLE : View.GONE);
            conmitchellrelayextv.setText(constructorLayoutState.mitchellRelayTableIndex == -1 ? "" :
                    "" + (constructorLayoutState.mitchellRelayTableIndex + 1));
            // The arrow switch is hidden for MvpBBO and for the hesitation movements; choosing a
            // hesitation movement in the type dialog also sets arrowSwitchInt to 0.
            conmitchellaswrellay.setVisibility(
                    constructorLayoutState.movementId != R.string.MvpBBO &&
                    constructorLayoutState.movementId != R.string.Mvphesmit &&
                    constructorLayoutState.movementId != R.string.Mvphes2mit &&
                    constructorLayoutState.movementId != R.string.Mvphes3mit &&
                    constructorLayoutState.movementId != R.string.Mvphes4mit ? View.VISIBLE : View.GONE);
            // The label list depends on whether the barometer is on (value zero or more).
            // optionTapHandler builds the same two lists under the same test, so a stored index
            // names the same entry in both places.
            int[] stringList0 = {R.string.Noneasw, R.string.Aswlr, R.string.Aswl2r, R.string.Aswl3r};
            int[] stringList1 = {R.string.Noneasw, R.string.Asw1tr, R.string.Asw2tr, R.string.Asw3tr};
            int[] stringIdList = constructorLayoutState.barometerOrTeachingInt < 0 ? stringList0 : stringList1;
            conmitchellaswextv.setText(activity.getString(stringIdList[constructorLayoutState.arrowSwitchInt]));
            conmitchellqbaromextv.setText(constructorLayoutState.barometerOrTeachingInt < 0 ? R.string.No : R.string.Yes);
            // Under MvpBBO the barometer yes/no value is drawn in diawhitecol and the barometer
            // count row is hidden.
            conmitchellqbaromextv.setTextColor(activity.getResources().
                    getColor(constructorLayoutState.movementId == R.string.MvpBBO ? R.color.diawhitecol : R.color.clickabletvcol));
            conmitchellnbaromrellay.setVisibility(constructorLayoutState.barometerOrTeachingInt < 0 ||
                    constructorLayoutState.movementId == R.string.MvpBBO ? View.GONE : View.VISIBLE);
            conmitchellnbaromextv.setText("" + constructorLayoutState.barometerOrTeachingInt);
            conmitchellnbaromextv.setTextColor(activity.getResources().
                    getColor(constructorLayoutState.getBpr() <= 2 ? R.color.diawhitecol : R.color.clickabletvcol));
        } else if (constructorLayoutState.moveHintInt == 3) {
            // The circuit size is drawn in diawhitecol when only one size is compatible; the size
            // dialog needs at least two choices before it opens.
            concafecszextv.setText(constructorLayoutState.cafeCircuitSize == -1 ? "" :
                    "" + constructorLayoutState.cafeCircuitSize);
            concafecszextv.setTextColor(activity.getResources().
                    getColor(constructorLayoutState.getCompatibleCafeCircuitSizes().size() == 1 ?
                            R.color.diawhitecol : R.color.clickabletvcol));
            // The café type row appears only once a positive circuit size is set.
            concafetyperellay.setVisibility(constructorLayoutState.cafeCircuitSize > 0 ? View.VISIBLE : View.GONE);
            // A movementId of zero or less shows an empty type, as after a circuit-size change
            // sets it to -2.
            if (constructorLayoutState.cafeCircuitSize != -1) {
                ArrayList<Integer> cafeList = constructorLayoutState.getCompatibleMovementIds();
                if (constructorLayoutState.movementId > 0) {
                    concafetypeextv.setText(activity.getString(constructorLayoutState.movementId));
                } else {
                    concafetypeextv.setText("");
                }
                if (cafeList.size() == 1) {
                    concafetypeextv.setTextColor(activity.getResources().
                            getColor(cafeList.size() == 1 ? R.color.diawhitecol : R.color.clickabletvcol));
                }
            }
            concafeopstopextv.setText(constructorLayoutState.cafeNumberOfOpponentsPerStop == -1 ? "" :
                    "" + constructorLayoutState.cafeNumberOfOpponentsPerStop);
            // The opponents-per-stop colour is updated only when a movement is chosen; otherwise
            // it keeps its last colour.
            if (constructorLayoutState.movementId > 0) {
                concafeopstopextv.setTextColor(activity.getResources().
                        getColor(constructorLayoutState.getCompatibleOpponentsPerStop().size() == 1 ?
                                R.color.diawhitecol : R.color.clickabletvcol));
            }
            // The same-opponent-venue row needs more than one opponent per stop and a movement
            // other than Mvpprcafe; its dialog additionally needs a circuit size above 1.
            concafesorrellay.setVisibility(
                    constructorLayoutState.cafeNumberOfOpponentsPerStop > 1 &&
                    constructorLayoutState.movementId != R.string.Mvpprcafe ? View.VISIBLE : View.GONE);
            // -1 shows "No"; any other venue is stored 0-based and shown 1-based.
            concafesorextv.setText(constructorLayoutState.cafeSingleOpponentVenue == -1 ? activity.getString(R.string.No) :
                    "" + (constructorLayoutState.cafeSingleOpponentVenue + 1));
            // The frugal row needs a movement other than Mvpprcafe and other than one opponent per
            // stop, and then either an unset count or boards per stop divisible by opponents. With
            // all counts set, 6 boards per stop and 3 opponents gives 6 % 3 = 0, so the row shows;
            // with 4 opponents, 6 % 4 = 2 hides it. The checks for zero or less come first, so the
            // modulo never runs with zero opponents.
            if (constructorLayoutState.movementId != R.string.Mvpprcafe &&
                    constructorLayoutState.cafeNumberOfOpponentsPerStop != 1 &&
                    (constructorLayoutState.cafeCircuitSize <= 0 || constructorLayoutState.cafeNumberOfOpponentsPerStop <= 0 ||
                    constructorLayoutState.numberOfBoardsInPlay <= 0 || constructorLayoutState.getBoardsPerStop() % constructorLayoutState.cafeNumberOfOpponentsPerStop == 0)) {
                concafefrugalrellay.setVisibility(View.VISIBLE);
                concafefrugalextv.setText(constructorLayoutState.boolCafeFrugal ? R.string.Yes : R.string.No);
            } else {
                concafefrugalrellay.setVisibility(View.GONE);
            }
            // The direction's ordinal indexes a two-entry list, so the order of MoveDirection
            // decides which label each direction gets.
            int[] stringIdList = {R.string.Mvup, R.string.Mvdn};
            concafensmvextv.setText(activity.getString(stringIdList[constructorLayoutState.cafeNSMoveDirection.ordinal()]));
            // -1 shows as empty, 0 as "No", and any other count as its number.
            concafestatctextv.setText(constructorLayoutState.cafeNumberOfStationaryPairs == -1 ? "" :
                    constructorLayoutState.cafeNumberOfStationaryPairs == 0 ? activity.getString(R.string.No) :
                            "" + constructorLayoutState.cafeNumberOfStationaryPairs);
            concafestatctrellay.setVisibility(constructorLayoutState.cafeCircuitSize > 0 ? View.VISIBLE : View.GONE);
            // This five-entry list is the one whose order the café arrow-switch dialog must
            // follow, since that dialog stores its position directly.
            int[] aswIdList = {R.string.Noneasw, R.string.Aswlv, R.string.Aswlr, R.string.Aswl2r, R.string.Aswl3r};
            concafeaswextv.setText(activity.getString(aswIdList[constructorLayoutState.arrowSwitchInt]));
        }
    }

    /**
     * Handles a tap on any option row by view ID. Most branches fill finalAdapterStrings and set
     * dialogClickHandler, and the shared tail then shows a list dialog; branches that return early
     * show nothing. Many click handlers parse the chosen label back with Integer.valueOf, so those
     * labels must stay plain numbers or start with one. Nothing happens without a delegate or
     * state.
     */
    public void optionTapHandler(final int id) {
        ConstructorLayoutState constructorLayoutState = null;
        BrianActivity activity = null;
        @SuppressWarnings("unused")
        Session session = null;
        if (delegate != null) {
            activity = delegate.getActivity();
            constructorLayoutState = activity.constructorLayoutState;
            session = activity.tournament == null ? null : activity.tournament.session;
        }
        if (constructorLayoutState == null || activity == null) {
            return;
        }
        final ArrayList<String> finalAdapterStrings = new ArrayList<>();
        // The north-south move direction flips between UP and DOWN with no dialog; any value other
        // than DOWN becomes DOWN.
        if (id == R.id.concafensmvrellay) {
            constructorLayoutState.cafeNSMoveDirection = constructorLayoutState.cafeNSMoveDirection == MoveDirection.DOWN ?
                    MoveDirection.UP : MoveDirection.DOWN;
            refreshViews();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener dialogClickHandler = null;
        // Round choices run from 2 to maxRound. Pairs allow up to twice the whole tables plus 2;
        // other playing units stop at 3. For tablesInt 5, maxRound is 12 and the list is "2" to
        // "12", 11 entries.
        if (id == R.id.congenroundsrellay) {
            int maxRound = 3;
            if (constructorLayoutState.playingUnit == PlayingUnitType.PAIRTYPE) {
                maxRound = ((constructorLayoutState.tablesInt << 1) + 2);
            }
            int nItems = maxRound + 1 - 2;
            for (int bpo = 0; bpo < nItems; bpo++) {
                finalAdapterStrings.add(String.format("%d", 2 + bpo));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Keeps boards per round fixed when the round count changes. With 24 boards
                    // over 8 rounds, bpoo is 3; choosing 10 rounds makes boards played 30. If
                    // either old count is zero or less, boards played is left alone.
                    int bpoo = state.numberOfBoardsPlayed > 0 && state.numberOfRoundsOrCafeStops > 0 ?
                            state.numberOfBoardsPlayed / state.numberOfRoundsOrCafeStops : -1;
                    state.numberOfRoundsOrCafeStops = Integer.valueOf(finalAdapterStrings.get(which));
                    if (bpoo != -1) {
                        state.numberOfBoardsPlayed = state.numberOfRoundsOrCafeStops * bpoo;
                    }
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.congenbpldrellay) {
            // Boards played is offered only as multiples of the round count, up to 300. With 7
            // rounds the list is 7, 14, up to 294; with rounds unset it is every number from 1 to
            // 300.
            int rindex = constructorLayoutState.numberOfRoundsOrCafeStops > 0 ?
                    constructorLayoutState.numberOfRoundsOrCafeStops : 1;
            while (rindex <= 300) {
                finalAdapterStrings.add(String.format("%d", rindex));
                rindex += (constructorLayoutState.numberOfRoundsOrCafeStops > 0 ?
                        constructorLayoutState.numberOfRoundsOrCafeStops : 1);
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Boards in play is scaled by the ratio of new to old boards per round. With 8
                    // rounds, 16 played and 16 in play, bpro is 2; choosing 24 gives 3 boards per
                    // round and in play becomes 3 * 16 / 2 = 24. Multiplying before dividing by
                    // bpro keeps the integer result exact here.
                    int bpro = state.numberOfRoundsOrCafeStops >=0 && state.numberOfBoardsPlayed >= 0 ?
                            state.numberOfBoardsPlayed / state.numberOfRoundsOrCafeStops : -1;
                    state.numberOfBoardsPlayed = Integer.valueOf(finalAdapterStrings.get(which));
                    if (state.numberOfBoardsInPlay >= 0 && state.numberOfRoundsOrCafeStops >= 0 && bpro != -1) {
                        state.numberOfBoardsInPlay = (state.numberOfBoardsPlayed /
                                state.numberOfRoundsOrCafeStops) * state.numberOfBoardsInPlay / bpro;
                    }
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.congenbinprellay) {
            // Boards-in-play choices start at the larger of the round count and boards played,
            // then step by boards per round up to 300. With 8 rounds and 24 played, the list is
            // 24, 27, up to 300.
            int leastBpo = constructorLayoutState.numberOfRoundsOrCafeStops > 0 &&
                    constructorLayoutState.numberOfBoardsPlayed > 0 ?
                    constructorLayoutState.numberOfBoardsPlayed / constructorLayoutState.numberOfRoundsOrCafeStops : 1;
            int index = constructorLayoutState.numberOfRoundsOrCafeStops > 0 ?
                    constructorLayoutState.numberOfRoundsOrCafeStops : 1;
            if (index < constructorLayoutState.numberOfBoardsPlayed) {
                index = constructorLayoutState.numberOfBoardsPlayed;
            }
            int maxBpo = 300;
            while (index <= maxBpo) {
                finalAdapterStrings.add(String.format("%d", index));
                index += leastBpo;
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // When boards played is still unset, it takes the same value as boards in
                    // play.
                    state.numberOfBoardsInPlay = Integer.valueOf(finalAdapterStrings.get(which));
                    if (state.numberOfBoardsPlayed <= 0) {
                        state.numberOfBoardsPlayed = state.numberOfBoardsInPlay;
                    }
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.conmitchelltyperellay || id == R.id.conhowelltyperellay) {
            // Serves both the Mitchell and Howell type rows. With only one compatible movement
            // there is nothing to choose, so no dialog opens. The section sizes array runs in
            // parallel with the movement list, so entry ni of each describes the same movement.
            ArrayList<Integer> movementList = constructorLayoutState.getCompatibleMovementIds();
            if (movementList.size() == 1) return;
            int[] sectionSizeList = constructorLayoutState.getSectionSizesForMovementIds(movementList);
            for (int ni = 0; ni < movementList.size(); ++ni) {
                int mvi = movementList.get(ni);
                int sectionSize = sectionSizeList[ni];
                // A movement that fills the tables more than once gets a suffix with the section
                // count. With 14 rounded-up tables and a section size of 7, the label ends in "
                // (x2)".
                if (sectionSize >= 1 && constructorLayoutState.getTablesRoundedUp() / sectionSize > 1) {
                    String longItem = String.format("%s (x%d)" ,activity.getString(mvi),
                            constructorLayoutState.getTablesRoundedUp() / sectionSize);
                    finalAdapterStrings.add(longItem);
                } else {
                    finalAdapterStrings.add(activity.getString(mvi));
                }
            }
            final ConstructorLayoutState state = constructorLayoutState;
            final ArrayList<Integer> finalMovementList = movementList;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The label is parsed back into a name and a section count. For "Abc (x2)",
                    // the "(" is at 4, the name is the text before the space ("Abc"), and the
                    // count is read from after "(x" up to ")", giving 2. MvpBBO is always taken as
                    // a whole name with one section, whatever its text holds.
                    String movStr = finalAdapterStrings.get(which);
                    int opi = movStr.indexOf("(");
                    if (finalMovementList.get(which) == R.string.MvpBBO) {
                        opi = -1;
                    }
                    state.movementName = opi != -1 ? movStr.substring(0, opi - 1) : movStr;
                    // Section count follows the "(x" prefix
                    state.numberOfSections = opi != -1 ? Integer.valueOf(movStr.substring(opi + 2, movStr.indexOf(")"))) : 1;
                    state.movementId = finalMovementList.get(which);
                    // The hesitation movements reset the arrow switch to its first entry, matching
                    // refreshViews, which hides the arrow-switch row for them.
                    if (state.movementId == R.string.Mvphesmit ||
                            state.movementId == R.string.Mvphes2mit ||
                            state.movementId == R.string.Mvphes3mit ||
                            state.movementId == R.string.Mvphes4mit) {
                        state.arrowSwitchInt = 0;
                    }
                    // MvpBBO with rounds unset gets defaults of 6 rounds and 18 boards both played
                    // and in play.
                    if (state.movementId == R.string.MvpBBO && state.numberOfRoundsOrCafeStops == -1) {
                        state.numberOfRoundsOrCafeStops = 6;
                        state.numberOfBoardsPlayed = 18;
                        state.numberOfBoardsInPlay = 18;
                    }
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.conmitchellskiprdrellay) {
            // Offers the rounds around the middle of the boards in play as skip-round choices.
            // With 24 boards over 8 rounds (3 per round) and 30 in play, there are (30 - 24) / 3 =
            // 2 extra rounds and midRound is (30 / 3) >> 1 = 5, so the list is "3", "4", "5". If
            // any count is negative the list stays empty.
            int bpo = -2;
            if (constructorLayoutState.numberOfRoundsOrCafeStops >= 0 &&
                    constructorLayoutState.numberOfBoardsPlayed >= 0 && constructorLayoutState.numberOfBoardsInPlay >= 0) {
                bpo = constructorLayoutState.numberOfBoardsPlayed / constructorLayoutState.numberOfRoundsOrCafeStops;
                int miniExtraRounds = (constructorLayoutState.numberOfBoardsInPlay - constructorLayoutState.numberOfBoardsPlayed) / bpo;
                int midRound = constructorLayoutState.numberOfBoardsInPlay / bpo >> 1;
                for (int xx = midRound - 1 - miniExtraRounds; xx <= midRound - 1; xx++) {
                    finalAdapterStrings.add(String.format("%d", xx + 1));
                }
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Choices are shown 1-based and stored 0-based.
                    state.mitchellSkipRoundIndex = Integer.valueOf(finalAdapterStrings.get(which)) - 1;
                    refreshViews();
                }
            };
        } else if (id == R.id.conmitchellrelayrellay) {
            // One choice per rounded-up table, shown 1-based and stored 0-based.
            for (int x = 0; x < constructorLayoutState.getTablesRoundedUp(); x++) {
                finalAdapterStrings.add(String.format("%d", x + 1));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.mitchellRelayTableIndex = Integer.valueOf(finalAdapterStrings.get(which)) - 1;
                    refreshViews();
                }
            };
        } else if (id == R.id.conmitchellhesiposrellay) {
            // Each choice shifts the default hesitation tables by x places, wrapping within the
            // section, and shows them 1-based. With a section size of 7 and defaults {3, 5}: x 0
            // gives "4, 6" plus the default tag, x 1 gives "5, 7", x 2 gives "6, 1". With no
            // defaults, no rows or handler are set, yet the shared tail still shows the dialog.
            int sectionSize = constructorLayoutState.getSectionSize();
            int[] stringCombination = constructorLayoutState.getDefaultHesitationTables();
            Log.i("X", "f" + Arrays.toString(stringCombination));
            if (stringCombination.length > 0) {
                for (int x = 0; x < sectionSize; x++) {
                    String idRoundCombinationString = "";
                    for (int y = 0; y < stringCombination.length; y++) {
                        idRoundCombinationString +=
                                String.format(y < stringCombination.length - 1 ? "%d, " : "%d",
                                (stringCombination[y] + x) % sectionSize + 1);
                    }
                    if (x == 0) idRoundCombinationString += " (" + activity.getString(R.string.Default).toLowerCase(BrianActivity.locale) + ")";
                    finalAdapterStrings.add(idRoundCombinationString);
                }
                final ConstructorLayoutState state = constructorLayoutState;
                dialogClickHandler = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Splitting on commas and spaces makes the first token the base table: "4,
                        // 6 (default)" stores index 3. The whole label, tag included, is kept as
                        // the text refreshViews shows.
                        String[] iStrings = finalAdapterStrings.get(which).split("[, ]");
                        state.mitchellBaseHesitationTableIndex = Integer.valueOf(iStrings[0]) - 1;
                        state.mitchellHesitationTablesString = finalAdapterStrings.get(which);
                        refreshViews();
                    }
                };
            }
        } else if (id == R.id.conmitchellaswrellay) {
            // Same two lists and same test as refreshViews, so the chosen position stored in
            // arrowSwitchInt names the same label when redrawn.
            int[] stringIdList;
            if (constructorLayoutState.barometerOrTeachingInt < 0) {
                stringIdList = new int[] {R.string.Noneasw, R.string.Aswlr, R.string.Aswl2r, R.string.Aswl3r};
            } else {
                stringIdList = new int[] {R.string.Noneasw, R.string.Asw1tr, R.string.Asw2tr, R.string.Asw3tr};
            }
            for (int oasw : stringIdList) {
                finalAdapterStrings.add(activity.getString(oasw));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.arrowSwitchInt = which;
                    refreshViews();
                }
            };
        } else if (id == R.id.conmitchellqbaromrellay || id == R.id.conhowellqbaromrellay) {
            // Switches the barometer on or off with no dialog. -1 becomes 2 unless getBpr is 1;
            // every other value is negated, so its magnitude survives an off/on cycle. For
            // example, -1 with getBpr 3 gives 2, then -2, then 2 again; -1 with getBpr 1 gives 1.
            constructorLayoutState.barometerOrTeachingInt = constructorLayoutState.barometerOrTeachingInt == -1 &&
            constructorLayoutState.getBpr() != 1 ? 2 : -constructorLayoutState.barometerOrTeachingInt;
            constructorLayoutState.sanitise();
            refreshViews();
            return;
        } else if (id == R.id.conmitchellnbaromrellay || id == R.id.conhowellnbaromrellay) {
            // Counts run from 2 to getBpr, and the last carries the Allasinboards note; position 0
            // stores 2. With getBpr 2 or less there is no choice and no dialog.
            int maxBarround = constructorLayoutState.getBpr();
            if (maxBarround <= 2) return;
            for (int ii = 2; ii <= maxBarround; ii++) {
                finalAdapterStrings.add(ii != maxBarround ? "" + ii :
                        ii + " (" + activity.getString(R.string.Allasinboards) + ")");
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.barometerOrTeachingInt = 2 + which;
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.conhowellstatposrellay) {
            // Builds the possible stationary positions. For Mvphowell each seat at each table
            // (north-south or east-west) is one choice, 2 per table. For Mvptqhowell and
            // Mvpdblhowell each choice is a pair of seats at different tables: seats are numbered
            // 0 to 2 × tables − 1, seat s sits at table s >> 1, and even seats are north-south.
            // With 2 tables this gives (0,2), (0,3), (1,2) and (1,3). Other movements give an
            // empty list.
            final ArrayList<ArrayList<PairPosition>> finalPairPositions = new ArrayList<>();
            if (constructorLayoutState.movementId != -1) {
                int tables = constructorLayoutState.getTablesRoundedUp();
                if (constructorLayoutState.movementId == R.string.Mvphowell) {
                    for (int ix = 0; ix < tables; ix++) {
                        ArrayList<PairPosition> pairPositions = new ArrayList<>();
                        pairPositions.add(new PairPosition(Axis.NORTHSOUTH, ix));
                        finalPairPositions.add(pairPositions);
                        pairPositions = new ArrayList<>();
                        pairPositions.add(new PairPosition(Axis.EASTWEST, ix));
                        finalPairPositions.add(pairPositions);
                    }
                } else if (constructorLayoutState.movementId == R.string.Mvptqhowell ||
                        constructorLayoutState.movementId == R.string.Mvpdblhowell) {
                    for (int ix = 0; ix < (tables << 1) - 1; ix++) {
                        for (int iy = ix + 1; iy < (tables << 1); iy++) {
                            if ((ix >> 1) != (iy >> 1)) {
                                ArrayList<PairPosition> pairPositions = new ArrayList<>();
                                pairPositions.add(new PairPosition(((ix % 2) == 0) ? Axis.NORTHSOUTH : Axis.EASTWEST, ix >> 1));
                                pairPositions.add(new PairPosition(((iy % 2) == 0) ? Axis.NORTHSOUTH : Axis.EASTWEST, iy >> 1));
                                finalPairPositions.add(pairPositions);
                            }
                        }
                    }
                }
                for (ArrayList<PairPosition> pairPositions : finalPairPositions) {
                    finalAdapterStrings.add(ConstructorLayoutState.pairPositionsString(pairPositions));
                }
                final ConstructorLayoutState state = constructorLayoutState;
                dialogClickHandler = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        state.howellStatPos = finalPairPositions.get(which);
                        refreshViews();
                    }
                };
            }
        } else if (id == R.id.conhowellaswrellay) {
            // Matches refreshViews, which hides this row for these two movements.
            if (constructorLayoutState.movementId == R.string.Mvphowell ||
                    constructorLayoutState.movementId == R.string.Mvpdblhowell) {
                return;
            }
            int[] stringIdList = {R.string.Noneasw, R.string.Aswstaggered, R.string.Aswrand};
            for (int i : stringIdList) {
                finalAdapterStrings.add(activity.getString(i));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.arrowSwitchInt = which;
                    refreshViews();
                }
            };
        } else if (id == R.id.conhowellpnrellay) {
            // The chosen position is stored as howellNamingInt, matching the three-entry list
            // refreshViews reads.
            int[] stringIdList = {R.string.Tf1x, R.string.Of2x, R.string.Bystarttable};
            for (int i : stringIdList) finalAdapterStrings.add(activity.getString(i));
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.howellNamingInt = which;
                    refreshViews();
                }
            };
        } else if (id == R.id.concafecszrellay) {
            // With one size or none there is no choice. Picking a size sets opponents per stop to
            // 1 if unset, and sets movementId to -2, which refreshViews treats as no movement, so
            // the café type must be picked again.
            ArrayList<Integer> cafeSizes = constructorLayoutState.getCompatibleCafeCircuitSizes();
            if (cafeSizes.size() <= 1) return;
            for (Integer i : cafeSizes) {
                finalAdapterStrings.add("" + i);
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.cafeCircuitSize = Integer.valueOf(finalAdapterStrings.get(which));
                    if (state.cafeNumberOfOpponentsPerStop <= 0) {
                        state.cafeNumberOfOpponentsPerStop = 1;
                    }
                    state.movementId = -2;
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.concafetyperellay) {
            // The chosen position indexes the same compatible-ID list used to build the labels, so
            // the two stay aligned.
            final ArrayList<Integer> movementNameIdList = constructorLayoutState.getCompatibleMovementIds();
            if (movementNameIdList.size() < 2) return;
            for (int k = 0; k < movementNameIdList.size(); k++) {
                int i = movementNameIdList.get(k);
                finalAdapterStrings.add(activity.getString(i));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    String s = finalAdapterStrings.get(which);
                    state.movementId = movementNameIdList.get(which);
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.concafeopstoprellay) {
            // The chosen label is parsed back to the opponent count; sanitise is not called after
            // this change.
            ArrayList<Integer> compatibleNumbers = constructorLayoutState.getCompatibleOpponentsPerStop();
            if (compatibleNumbers.size() <= 1) return;
            for (int z : compatibleNumbers) {
                finalAdapterStrings.add(String.format("%d", z));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.cafeNumberOfOpponentsPerStop = Integer.valueOf(finalAdapterStrings.get(which));
                    refreshViews();
                }
            };
        } else if (id == R.id.concafesorrellay) {
            // Uses the same conditions as the row's visibility, plus a circuit size above 1. The
            // list is "No" followed by stops 1 to the round count; position 0 stores -1, and any
            // other choice is stored 0-based.
            if (constructorLayoutState.cafeNumberOfOpponentsPerStop <= 1 ||
                    constructorLayoutState.cafeCircuitSize <= 1 ||
                    constructorLayoutState.movementId == R.string.Mvpprcafe) return;
            finalAdapterStrings.add(activity.getString(R.string.No));
            for (int z = 1; z <= constructorLayoutState.numberOfRoundsOrCafeStops; z++) {
                finalAdapterStrings.add(String.format("%d", z));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (which == 0) {
                        state.cafeSingleOpponentVenue = -1;
                    } else {
                        state.cafeSingleOpponentVenue = Integer.valueOf(finalAdapterStrings.get(which)) - 1;
                    }
                    state.sanitise();
                    refreshViews();
                }
            };
        } else if (id == R.id.concafestatctrellay) {
            // Offers 0 up to the circuit size inclusive; a circuit of 4 gives "0" to "4". A
            // circuit size of 1 or less opens no dialog.
            if (constructorLayoutState.cafeCircuitSize <= 1) return;
            for (int rix = 0; rix <= constructorLayoutState.cafeCircuitSize; rix++) {
                finalAdapterStrings.add(String.format("%d", rix));
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.cafeNumberOfStationaryPairs = Integer.valueOf(finalAdapterStrings.get(which));
                    refreshViews();
                }
            };
        } else if (id == R.id.concafeaswrellay) {
            // The position stored in arrowSwitchInt indexes the five-entry café list in
            // refreshViews, so entries here must be added in that same order. The last-relay
            // options appear only when the same-opponent venue is not the last stop and there is
            // more than one opponent, one more per opponent up to three. For example, 3 opponents
            // with venue -1 and 6 stops gives 4 choices.
            finalAdapterStrings.add(activity.getString(R.string.Noneasw));
            finalAdapterStrings.add(activity.getString(R.string.Aswlv));
            if (constructorLayoutState.cafeSingleOpponentVenue != constructorLayoutState.numberOfRoundsOrCafeStops - 1 &&
                    constructorLayoutState.cafeNumberOfOpponentsPerStop > 1) {
                finalAdapterStrings.add(activity.getString(R.string.Aswlr));
                if (constructorLayoutState.cafeNumberOfOpponentsPerStop > 2) {
                    finalAdapterStrings.add(activity.getString(R.string.Aswl2r));
                    if (constructorLayoutState.cafeNumberOfOpponentsPerStop > 3) {
                        finalAdapterStrings.add(activity.getString(R.string.Aswl3r));
                    }
                }
            }
            final ConstructorLayoutState state = constructorLayoutState;
            dialogClickHandler = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    state.arrowSwitchInt = which;
                    refreshViews();
                }
            };
        }
        // Shared tail for every branch that did not return. builder.setAdapter turns each row's
        // position into the `which` given to the click handler, and each handler cancels the
        // dialog before updating the state.
        ClearSpinnerAdapter<String> stringClearSpinnerAdapter = new ClearSpinnerAdapter<>(context,
                -1, -1,
                finalAdapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
        builder.setAdapter(stringClearSpinnerAdapter, dialogClickHandler);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //------------------------------------------------------------//
    // Alpha spinner delegate methods
    @Override public void backTappedInAlphaSpinner(AlphaSpinnerDialog spinner) {}
    /**
     * These callbacks do nothing on this screen; warnExDbForAlphaSpinner always returns false.
     */
    @Override public void nextTappedInAlphaSpinner(AlphaSpinnerDialog spinner) {}
    @Override public void prevTappedInAlphaSpinner(AlphaSpinnerDialog spinner) {}
    @Override public void textChangedInAlphaSpinner(AlphaSpinnerDialog spinner) {}
    @Override public void toggleTappedInAlphaSpinner(AlphaSpinnerDialog spinner) {
    }

    @Override
    public void itemClickedInAlphaSpinner(AlphaSpinnerDialog spinner, int which) {}

    @Override
    public void okTappedInAlphaSpinner(AlphaSpinnerDialog spinner) {}

    @Override
    public boolean warnExDbForAlphaSpinner(AlphaSpinnerDialog spinner) { return false; }

    /**
     * Stores a trimmed, non-empty selection into the publish state, chosen by comparing the
     * spinner's identity with the four spinners kept there. A director name is also used as the
     * scorer name when the scorer is still blank. The spinner is then cancelled and the screen
     * redrawn. A null spinner, a missing publish state or an empty selection changes nothing and
     * leaves the spinner open.
     */
    public void spinnerSelectionHandler(AlphaSpinnerDialog spinner, String selection) {
        if (spinner == null) return;
        PublishLayoutState publishLayoutState = null;
        if (delegate != null) {
            BrianActivity activity = delegate.getActivity();
            publishLayoutState = activity.publishLayoutState;
            @SuppressWarnings("unused")
            Session session = activity.tournament == null ? null : activity.tournament.session;
        }
        if (publishLayoutState == null) return;
        selection = selection.trim();
        if (selection.equals("")) return;
        if (spinner == publishLayoutState.bridgewebsSlotAlphaSpinner) {
            publishLayoutState.bridgewebsSlotName = new String(selection);
        } else if (spinner == publishLayoutState.bridgecloudSlotAlphaSpinner) {
            publishLayoutState.bridgecloudSlotName = new String(selection);
        } else if (spinner == publishLayoutState.bridgewebsDirectorAlphaSpinner) {
            publishLayoutState.directorName = new String(selection);
            if (publishLayoutState.scorerName == null || publishLayoutState.scorerName.trim().equals("")) {
                publishLayoutState.scorerName = new String(selection);
            }
        } else if (spinner == publishLayoutState.bridgewebsScorerAlphaSpinner) {
            publishLayoutState.scorerName = new String(selection);
        }
        spinner.cancel();
        refreshViews();
    }
    //------------------------------------------------------------//

    public void sectionHeadingTapHandler(int id) {
        // Works as an accordion: the tapped section's content flips and the other three close.
        // With the general section open, tapping the Mitchell title closes general and opens
        // Mitchell; tapping it again closes all four.
        if (!boolCollapsing) return;
        ConstructorLayoutState constructorLayoutState = null;
        if (delegate != null) {
            constructorLayoutState = delegate.getActivity().constructorLayoutState;
        }
        if (constructorLayoutState == null) return;
        constructorLayoutState.boolGenVisible = id == R.id.congentitletv ? !constructorLayoutState.boolGenVisible : false;
        constructorLayoutState.boolMitchellVisible = id == R.id.conmitchelltitletv ? !constructorLayoutState.boolMitchellVisible : false;
        constructorLayoutState.boolHowellVisible = id == R.id.conhowelltitletv ? !constructorLayoutState.boolHowellVisible : false;
        constructorLayoutState.boolCafeVisible = id == R.id.concafetitletv ? !constructorLayoutState.boolCafeVisible : false;
        refreshViews();
    }

    public void okButtonHandler() {
        // Performs no checks of its own; the state is passed to constructMovement as it stands, so
        // any validation happens there or in earlier sanitise calls.
        ConstructorLayoutState constructorLayoutState = null;
        BrianActivity activity = null;
        if (delegate != null) {
            activity = this.delegate.getActivity();
            constructorLayoutState = activity.constructorLayoutState;
        }
        if (constructorLayoutState == null) return;
        activity.constructMovement(constructorLayoutState);
    }
}
