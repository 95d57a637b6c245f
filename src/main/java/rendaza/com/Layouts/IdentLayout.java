/*
 * Runs a reception screen on which a player picks a starting table from a grid of buttons, taps
 * through to a seat, and enters names or identification numbers for the four seats and a team or
 * side through an AlphaSpinnerDialog. All choices live in the inner State object; most handlers
 * change State and then call refreshViews, which rebuilds labels, visibility, the dialog's item
 * list and the forward button's enabled flag from it. initialize must run after the two-argument
 * constructor and needs a non-null delegate, because it builds tableNicknames, the table grid and
 * every listener. Picking a table goes through sanitizeStateAndViewForTableIndex, which pulls seat
 * names from the session, bans seats that cannot be taken and moves the current seat and the
 * user's default name to fit. Numbers typed into a seat are sent to the delegate for lookup, and
 * replaceEbuNumber or replaceIdNumber later swap the number for the name that comes back.
 */
package rendaza.com.Layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;

import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.PairPosition;
import rendaza.com.PersonPosition;
import rendaza.com.R;
import rendaza.com.Session;
import rendaza.com.Settings.InitSets;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;

import static com.synetro.bridgecore.Enum.Axis.EASTWEST;
import static com.synetro.bridgecore.Enum.Axis.NORTHSOUTH;
import static com.synetro.bridgecore.Enum.PlayingUnitType.INDIVIDUALTYPE;
import static com.synetro.bridgecore.Enum.PlayingUnitType.PAIRTYPE;
import static com.synetro.bridgecore.Enum.PlayingUnitType.TEAMTYPE;
import static com.synetro.bridgecore.Enum.Seat.EAST;
import static com.synetro.bridgecore.Enum.Seat.SOUTH;
import static rendaza.com.Layouts.IdentLayout.Mode.BYSTARTTABLE;
import static rendaza.com.Layouts.IdentLayout.Mode.BYTEAMTABLE;

/**
 * Serves as the dialog's delegate, so every tap, item pick and text change in the
 * AlphaSpinnerDialog is routed back here and applied to the seat or team named by
 * state.nameCursor.
 */
public class IdentLayout extends BrianLayout implements AlphaSpinnerDialog.Delegate
{
    /**
     * Recomputed at the start of each refreshViews: BYTEAMTABLE only for team sessions whose
     * teamSignInMode is BYTEAMTABLE, BYSTARTTABLE otherwise.
     */
    public Mode mode;

    /**
     * Names the five editable fields; ordinals 0 to 3 are the seats and 4 is the team, and these
     * ordinals index State.imSetStrings and boolEdited, while seat names use Seat ordinals.
     */
    public enum NameCursor
    {
        NORTH,
        SOUTH,
        EAST,
        WEST,
        TEAM;

        /**
         * Maps a Seat to the cursor with the same name; it returns null if the seat matches none
         * of the four cases.
         */
        public static NameCursor fromSeat( Seat s )
        {
            switch( s )
            {
                case NORTH:
                    return NORTH;

                case SOUTH:
                    return SOUTH;

                case EAST:
                    return EAST;

                case WEST:
                    return WEST;
            }
            return null;
        }

        /**
         * Inverse of fromSeat; TEAM has no seat and yields null, so callers that index
         * boolSeatBanned with the result must not pass TEAM.
         */
        public Seat getSeat()
        {
            switch( this )
            {
                case NORTH:
                    return Seat.NORTH;

                case SOUTH:
                    return Seat.SOUTH;

                case EAST:
                    return Seat.EAST;

                case WEST:
                    return Seat.WEST;
            }
            return null;
        }
    }

    /**
     * Decides whether sign-in is by starting table or by team table, which changes the headings
     * and whether the team row is shown.
     */
    public enum Mode
    {
        BYSTARTTABLE,
        BYTEAMTABLE,
    }

    /**
     * Holds everything the user has chosen on this screen; it is an inner class, so it is created
     * with the layout and read by every refresh.
     */
    public class State
    {
        /**
         * Four names indexed by Seat ordinal; a slot holding defaultNameText means nothing has
         * been entered there.
         */
        public String[] seatNameStrings;
        /**
         * Set together with sideString when the TEAM field is saved; refreshForwardAccess checks
         * only this one for team sessions.
         */
        public String teamString;
        public String sideString;
        /**
         * The seat the user says they sit in; tapping the seat row moves it N, S, E, W and back to
         * N, skipping banned seats.
         */
        public Seat currentSeat;
        /**
         * -1 means no table chosen; getExtrasTableIndex() marks the extras table; any other value
         * indexes tableNicknames.
         */
        public int selectedTableIndex;
        /**
         * True while the table grid is showing; the name rows and the forward button are hidden
         * meanwhile, and the grid hides again once a table is tapped.
         */
        public boolean boolScrollViewVisible;
        /**
         * Stays false until the user first changes seat, and while false the seat label gets a " -
         * tap" hint.
         */
        public boolean boolSeatChanged;
        /**
         * Which field the dialog is editing; next and prev move it, skipping banned seats outside
         * team sessions.
         */
        public NameCursor nameCursor;
        /**
         * Five input kinds indexed by NameCursor ordinal: "playername", "sidename", "teamname",
         * "nativeclub", "EBU" or an id field name; the kind picks the dialog's keyboard, list and
         * lookup.
         */
        public String[] imSetStrings;
        /**
         * Seats that cannot be taken at the chosen table, indexed by Seat ordinal; banned rows are
         * hidden and skipped by seat and cursor cycling.
         */
        public boolean[] boolSeatBanned;

        public State()
        {
            seatNameStrings = new String[]{ "", "", "", "" };
            teamString = "";
            sideString = "";
            currentSeat = Seat.NORTH;
            // -1 here is what lets initialize show the table grid first and keeps the forward
            // button disabled.
            selectedTableIndex = -1;
            boolScrollViewVisible = true;
            boolSeatChanged = false;
            nameCursor = NameCursor.NORTH;
            // The constructor replaces the four seat kinds with the preferred kind from the init
            // sets; the team slot stays "sidename".
            imSetStrings = new String[]{ "playername", "playername", "playername", "playername", "sidename" };
            boolSeatBanned = new boolean[]{ false, false, false, false };
        }

        /**
         * True if at least one of the four seats is banned; refreshViews uses it to label a pair
         * table that has a sit-out pair.
         */
        public boolean areAnySeatsBanned()
        {
            return boolSeatBanned[0] || boolSeatBanned[1] || boolSeatBanned[2] || boolSeatBanned[3];
        }

        /**
         * Builds the user's table and seat; with no table chosen it returns a PersonPosition with
         * neither tableIndex nor seat set.
         */
        public PersonPosition getPersonPosition()
        {
            PersonPosition pp = new PersonPosition();

            if( selectedTableIndex == -1 )
                //TODO make this: invalid value
                return pp;

            pp.tableIndex = selectedTableIndex;

            pp.seat = currentSeat;

            return pp;
        }
    }

    /**
     * Created along with the layout, so its plain "" defaults stand until the two-argument
     * constructor fills in the placeholder text.
     */
    public State state = new State();

    /**
     * Labels for the table buttons: the session's nicknames, then two numeric labels, then for a
     * rover or round-one sit-outs one more label; built by initialize.
     */
    public String[] tableNicknames;

    RelativeLayout itinsulator;
    TextView ittitletv;
    View itdiv0;

    TextView itstarttabletitletv;
    LinearLayout itstarttablebutlayout;
    Button itendupbut;
    Button ittablebut;
    ScrollView ittablesv;
    LinearLayout ittablesvlinlay;

    LinearLayout itseathlinlay;
    TextView itstartseattitletv;
    TextView itstartseattv;

    ScrollView itnamessv;
    LinearLayout itnamesvlinlay;
    TextView itplayerstv;
    LinearLayout itnhlinlay;
    LinearLayout itshlinlay;
    LinearLayout itehlinlay;
    LinearLayout itwhlinlay;
    LinearLayout itthlinlay;
    TextView itntitletv;
    TextView itstitletv;
    TextView itetitletv;
    TextView itwtitletv;
    TextView itttitletv;
    TextView itntv;
    TextView itstv;
    TextView itetv;
    TextView itwtv;
    TextView itttv;

    /**
     * One button per tableNicknames entry, at the same index; a button's position in this array is
     * the table index its tap selects.
     */
    public Button[] tableButtons;

    /**
     * Replaced by a new dialog on every name-row tap; while null, refreshViews leaves the dialog
     * setup alone.
     */
    public AlphaSpinnerDialog alphaSpinner;

    /**
     * The placeholder text the layout's north name view starts with; a name equal to it counts as
     * empty everywhere in this class.
     */
    public String defaultNameText;

    /**
     * Labels for the id kinds offered in the dialog list, the preferred kind first;
     * itemClickedInAlphaSpinner builds its kind list in this same order so a position maps to the
     * same kind.
     */
    public ArrayList<String> symbolicIdNames = new ArrayList<>();

    /**
     * Per-NameCursor flag set once the user types or picks in that field; a set flag stops
     * saveAlphaSpinner from filling that seat with a database partner.
     */
    private boolean[] boolEdited;


    /**
     * Only calls the superclass; none of the views or defaults set by the two-argument constructor
     * are set up here.
     */
    public IdentLayout(Context context)
    {
        super(context);
    }

    /**
     * Binds every child view, seeds all names with the layout's placeholder text and picks the
     * default input kind for the seats; the context type must also be the layout's delegate.
     */
    public <A extends Context&BrianLayout.Delegate> IdentLayout(A context, int layoutId)
    {
        super(context, layoutId);

        itinsulator = findViewById(R.id.itinsulator);
        ittitletv = findViewById(R.id.ittitletv);
        itdiv0 = findViewById(R.id.itdiv0);
        itstarttabletitletv = findViewById(R.id.itstarttabletitletv);
        itstarttablebutlayout = findViewById(R.id.itstarttablebutlayout);
        itendupbut = findViewById(R.id.itendupbut);
        ittablebut = findViewById(R.id.ittablebut);
        ittablesv = findViewById(R.id.ittablesv);
        ittablesvlinlay = findViewById(R.id.ittablesvlinlay);
        itseathlinlay = findViewById(R.id.itseathlinlay);
        itstartseattitletv = findViewById(R.id.itstartseattitletv);
        itstartseattv = findViewById(R.id.itstartseattv);
        itnamessv = findViewById(R.id.itnamessv);
        itnamesvlinlay = findViewById(R.id.itnamesvlinlay);
        itplayerstv = findViewById(R.id.itplayerstv);

        itnhlinlay = findViewById(R.id.itnhlinlay);
        itshlinlay = findViewById(R.id.itshlinlay);
        itehlinlay = findViewById(R.id.itehlinlay);
        itwhlinlay = findViewById(R.id.itwhlinlay);
        itthlinlay = findViewById(R.id.itthlinlay);
        itntitletv = findViewById(R.id.itntitletv);
        itstitletv = findViewById(R.id.itstitletv);
        itetitletv = findViewById(R.id.itetitletv);
        itwtitletv = findViewById(R.id.itwtitletv);
        itttitletv = findViewById(R.id.itttitletv);
        itntv = findViewById(R.id.itntv);
        itstv = findViewById(R.id.itstv);
        itetv = findViewById(R.id.itetv);
        itwtv = findViewById(R.id.itwtv);
        itttv = findViewById(R.id.itttv);

        // Read before any state is set, so the layout's own text for the north name view becomes
        // the placeholder used in every later comparison.
        defaultNameText = itntv.getText().toString();

        state.seatNameStrings = new String[]{ defaultNameText, defaultNameText, defaultNameText, defaultNameText };
        state.sideString = defaultNameText;
        state.teamString = defaultNameText;

        // Used when there is no delegate or no preferred ImSet in the init sets.
        String defaultImSetString = "playername";
        if( delegate != null )
        {
            // Takes the first preferred ImSet: "nativeclub" stays as is, "id" becomes that set's
            // fid, and any other type falls back to "playername".
            for( InitSets.ImSet ims : delegate.getInitSets().ims )
            {
                if (ims.isPreferred())
                {
                    if (ims.type.equals("nativeclub"))
                        defaultImSetString = "nativeclub";
                    else if (ims.type.equals("id"))
                        defaultImSetString = new String(ims.fid);
                    else
                        defaultImSetString = "playername";
                    break;
                }
            }
        }
        // Only the four seat slots get the default; slot 4, the team, keeps "sidename".
        for( int i=0; i<4; ++i )
            state.imSetStrings[i] = new String( defaultImSetString );
    }

    public IdentLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IdentLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called once after construction and before any user input, with a session and
     * tournament on the delegate; it builds tableNicknames, fills the table grid and wires every
     * listener.
     */
    public void initialize()
    {
        // The returned array may be changed in the missing-pair branch, where the bye table's
        // label gets a second line.
        String[] defaultTableNicknames = delegate.getSession().getTableNicknames();

        // A rover needs room for a third extra label, stored last; e.g. 5 nicknames give an array
        // of 8 with the rover abbreviation at index 7.
        if( delegate.getSession().playingUnit == PAIRTYPE
                && delegate.getSession().hasRover() )
        {
            tableNicknames = new String[ defaultTableNicknames.length + 3 ];
            tableNicknames[ defaultTableNicknames.length + 2 ]
                    = context.getString( R.string.Roverabbr );
        }
        else
        if( delegate.getSession().playingUnit == PAIRTYPE
                && delegate.getSession().missingPair != -1 )
        {
            // A missing pair adds no extra label; instead the table where the sitting-out pair is
            // placed in round 0 gets its label plus a line with the bye text.
            tableNicknames = new String[ defaultTableNicknames.length + 2 ];
            int byeTableIndex = delegate.getSession().getLocationForSitOutPairInRound(0).tableIndex;
            if( byeTableIndex != -1 )
            {
                defaultTableNicknames[ byeTableIndex ]
                        = String.format ("%s\n%s", defaultTableNicknames[ byeTableIndex ],
                                          context.getString( R.string.Bye ));
            }
        }
        else
        if( delegate.getSession().playingUnit == INDIVIDUALTYPE )
        {

            // Individuals with round-one sit-outs get a third extra label, as with a rover; with
            // none, only the two numeric labels are added.
            int[] pp = delegate.getTournament().getSitOutPersonsForRound(0);
            if( pp.length > 0 )
            {
                tableNicknames = new String[ defaultTableNicknames.length + 3 ];
                tableNicknames[ defaultTableNicknames.length + 2 ]
                        = context.getString( R.string.Rd1sitoutabbr );
            }
            else
            {
                tableNicknames = new String[ defaultTableNicknames.length + 2 ];
            }
        }
        else
        {
            tableNicknames = new String[ defaultTableNicknames.length + 2 ];
        }

        // Copies the nicknames, then appends two numeric labels, one and two past the count; e.g.
        // 5 nicknames give "6" at index 5 and "7" at index 6.
        System.arraycopy(defaultTableNicknames, 0, tableNicknames, 0, defaultTableNicknames.length );
        tableNicknames[ defaultTableNicknames.length ] =
                new String( defaultTableNicknames.length +1 + "" );
        tableNicknames[ defaultTableNicknames.length + 1 ] =
                new String( defaultTableNicknames.length +2 + "" );

        // Runs after tableNicknames is filled; if tableNicknames were still null no buttons would
        // be built.
        populateTableScrollView();

        // Tapping the current-table button switches between the table grid and the name form.
        ittablebut.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                state.boolScrollViewVisible = !state.boolScrollViewVisible;
                refreshViews();
            }
        });

        final IdentLayout idl = this;

        // Hands the layout itself to the delegate, which decides what happens when the forward
        // button is pressed.
        itendupbut.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                if( delegate != null )
                    delegate.enterDuplicateTappedInIdentLayout( idl );
            }
        });

        // Steps the seat N, S, E, W, N and repeats while the new seat is banned; e.g. from North
        // with South banned, it lands on East.
        View.OnClickListener seatOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Seat oldSeat = state.currentSeat;

                do
                {
                    switch( state.currentSeat )
                    {
                        case NORTH:
                            state.currentSeat = Seat.SOUTH;
                            break;

                        case SOUTH:
                            state.currentSeat = Seat.EAST;
                            break;

                        case EAST:
                            state.currentSeat = Seat.WEST;
                            break;

                        case WEST:
                            state.currentSeat = Seat.NORTH;
                            break;
                    }

                } while( state.boolSeatBanned[ state.currentSeat.ordinal() ] );

                // If every other seat is banned the loop comes back to the start seat and nothing
                // changes; otherwise the user's default name follows them to the new seat.
                if( oldSeat != state.currentSeat )
                {
                    moveDefaultMyNameFromOldSeat( oldSeat );
                    state.boolSeatChanged = true;
                    refreshViews();
                }
            }
        };

        itseathlinlay.setOnClickListener( seatOnClickListener );

        //---
        // Make handlers for the five name lin lays:
        View.OnClickListener nameTapListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                nameTapHandler(v);
            }
        };

        // All five name rows share one listener; nameTapHandler tells them apart by comparing the
        // tapped view.
        LinearLayout[] linlays =
        {
                itnhlinlay,
                itshlinlay,
                itehlinlay,
                itwhlinlay,
                itthlinlay
        };

        for( LinearLayout layout : linlays )
        {
            layout.setOnClickListener( nameTapListener );
        }

        //---
        View.OnClickListener backgroundTapListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                backgroundTapHandler();
            }
        };

        // Tapping the background or the grid's scroll view hides the table grid.
        itinsulator.setOnClickListener( backgroundTapListener );
        ittablesv.setOnClickListener( backgroundTapListener );

        TextView[] tmpTitletvs =
        {
                itstartseattitletv,
                itntitletv,
                itstitletv,
                itetitletv,
                itwtitletv,
                itttitletv
        };

        // Adds a colon to each title label once; refreshViews later sets the seat titles again and
        // drops that colon.
        for( TextView tv : tmpTitletvs )
        {
            tv.setText( String.format("%s:", tv.getText() ) );
        }

        // One flag per NameCursor value, so five; all start false, which lets partner auto-fill
        // run until a field is edited.
        boolEdited = new boolean[ NameCursor.values().length ];
        Arrays.fill( boolEdited, false );

        if( state.selectedTableIndex == -1 )
            state.boolScrollViewVisible = true;

        // Puts the user's default name in the current seat before the first refresh, since no
        // seat-change event has occurred yet.
        moveDefaultMyNameFromOldSeat( null );

        refreshViews();

        // The button has its width only after layout, so the height is set in a posted runnable to
        // make it square.
        ittablebut.post(new Runnable()
        {
            @Override
            public void run()
            {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)ittablebut.getLayoutParams();
                p.height = ittablebut.getWidth();
                ittablebut.setLayoutParams( p );
                ittablebut.requestLayout();
            }
        });
    }


    /**
     * Rebuilds every visible label, visibility and colour from state and the delegate,
     * reconfigures the open dialog to the current field's input kind, and ends by updating the
     * forward button; most handlers call this after changing state.
     */
    public void refreshViews()
    {
        if( delegate.getSession().playingUnit == TEAMTYPE
                && delegate.getSession().teamSignInMode == BYTEAMTABLE )
        {
            mode = BYTEAMTABLE;
        }
        else
        {
            mode = Mode.BYSTARTTABLE;
        }

        // A missing name or "NN" drops the event name and shows only the reception text and game
        // code.
        String eventName = delegate.getTournament().eventName;
        if( eventName != null && !eventName.equals( "NN") )
        {
            ittitletv.setText( String.format("%s (%s) - %s"
                , eventName
                , delegate.getGameCode()
                , context.getString( R.string.Receptionsc ) ) );
        }
        else
        {
            ittitletv.setText( String.format("%s - %s"
                , context.getString( R.string.Receptionsc )
                , delegate.getGameCode() ) );
        }

        //---
        boolean boolUseExtraTableSpecialNames =
                state.selectedTableIndex == getExtrasTableIndex();

        //---
        if( boolUseExtraTableSpecialNames && delegate.getSession().playingUnit == INDIVIDUALTYPE )
        {
            // On the extras table for individuals the seat label shows the sit-out player's
            // nickname: North is the first sit-out, South the second, East the third.
            int[] pp = delegate.getTournament().getSitOutPersonsForRound(0);

            if( state.currentSeat == Seat.NORTH )
                itstartseattv.setText( "\n" + delegate.getSession().getPlayerNickname( pp[0] ) );
            else
            if( state.currentSeat == SOUTH )
                itstartseattv.setText( "\n" + delegate.getSession().getPlayerNickname( pp[1] ) );
            else
            if( state.currentSeat == EAST )
                itstartseattv.setText( "\n" + delegate.getSession().getPlayerNickname( pp[2] ) );
        }
        else
        {
            itstartseattv.setText(state.currentSeat.getFullName());
        }

        // The lower-cased "tap" hint is appended until the user has changed seat once.
        if( !state.boolSeatChanged )
        {
            itstartseattv.setText(String.format("%s - %s"
                    , itstartseattv.getText()
                    , context.getString(R.string.Tap).toLowerCase(Locale.getDefault())));
        }

        // The grid and the forward button take turns: one is visible exactly when the other is
        // not.
        ittablesv.setVisibility( state.boolScrollViewVisible ? View.VISIBLE : View.INVISIBLE );

        itendupbut.setVisibility( state.boolScrollViewVisible ? View.INVISIBLE : View.VISIBLE );

        //---
        itnhlinlay.setVisibility(state.boolSeatBanned[Seat.NORTH.ordinal()] ? View.GONE : View.VISIBLE );
        itshlinlay.setVisibility(state.boolSeatBanned[Seat.SOUTH.ordinal()] ? View.GONE : View.VISIBLE );
        itehlinlay.setVisibility(state.boolSeatBanned[Seat.EAST.ordinal()] ? View.GONE : View.VISIBLE );
        itwhlinlay.setVisibility(state.boolSeatBanned[Seat.WEST.ordinal()] ? View.GONE : View.VISIBLE );

        itntitletv.setText( R.string.North );
        itstitletv.setText( R.string.South );
        itetitletv.setText( R.string.East );
        itwtitletv.setText( R.string.West );

        // A higherOrderTeamsParameter of 0 labels the fifth row "Team", anything else "Side".
        itttitletv.setText(
                delegate.getTournament().session.higherOrderTeamsParameter == 0
                        ? R.string.Team
                        : R.string.Side );

        //---
        if( boolUseExtraTableSpecialNames
                && delegate.getSession().playingUnit == INDIVIDUALTYPE )
        {
            // Replaces the seat titles with the first letter of the player string and the sit-out
            // nickname, guarding each by the number of sit-outs so a short array is not overrun.
            int[] pp = delegate.getTournament().getSitOutPersonsForRound(0);

            if( pp.length > 0 )
            {
                itntitletv.setText(
                        String.format("%s%s:"
                                , context.getString( R.string.Player ).substring( 0, 1 )
                                , delegate.getTournament().getPlayerNickname( pp[0] ) ) );
            }
            if( pp.length > 1 )
            {
                itstitletv.setText(
                        String.format("%s%s:"
                                , context.getString( R.string.Player ).substring( 0, 1 )
                                , delegate.getTournament().getPlayerNickname( pp[1] ) ) );
            }
            if( pp.length > 2 )
            {
                itetitletv.setText(
                        String.format("%s%s:"
                                , context.getString( R.string.Player ).substring( 0, 1 )
                                , delegate.getTournament().getPlayerNickname( pp[2] ) ) );
            }
        }

        //---
        boolean prenamed = delegate.getInitSets().prenamVal.equals("y");

        // When prenamVal is "y" the names are fixed, so the rows stop taking taps and the name
        // text loses its clickable colour.
        LinearLayout[] lls =
        {
                itnhlinlay,
                itshlinlay,
                itehlinlay,
                itwhlinlay,
                itthlinlay
        };

        for( int x=0; x<lls.length ; ++x )
        {
            lls[x].setClickable( !prenamed );
        }

        TextView[] tvs =
        {
                itntv,
                itstv,
                itetv,
                itwtv,
                itttv
        };

        for( int x=0; x<lls.length ; ++x )
        {
            tvs[x].setTextColor( context.getResources().getColor(
                    prenamed ? R.color.diawhitecol : R.color.clickabletvcol ) );
        }




        //---
        itstartseattitletv.setText(
                R.string.Iamsittingcol );

        // The team row only appears when signing in by team table.
        itthlinlay.setVisibility(
                mode == Mode.BYSTARTTABLE ? View.GONE : View.VISIBLE );

        switch( mode )
        {
            case BYSTARTTABLE:
                itstarttabletitletv.setText(
                        state.boolScrollViewVisible
                                ? R.string.Touchstarttable
                                : R.string.Starttable );

                // The players heading depends on the table: sit-out players for the individual
                // extras table, the rover pair for the pair extras table, the sit-out pair for a
                // pair table with banned seats, otherwise a plain players-at-table heading.
                if( boolUseExtraTableSpecialNames
                    && delegate.getSession().playingUnit == INDIVIDUALTYPE )
                {
                    itplayerstv.setText( R.string.Playerssittingoutr1 );

                    itstartseattitletv.setText(
                            R.string.Myplayernumbercol );
                }
                else
                if( boolUseExtraTableSpecialNames
                        && delegate.getSession().playingUnit == PAIRTYPE )
                {
                    itplayerstv.setText( R.string.Roverpair );
                }
                else
                if( state.areAnySeatsBanned() && delegate.getSession().playingUnit == PAIRTYPE )
                    itplayerstv.setText( R.string.Sitoutpair );
                else
                    itplayerstv.setText( R.string.Pattable );
                break;

            default:
                // The heading set here is replaced two lines later by the grid-dependent text;
                // only the second value shows.
                itstarttabletitletv.setText( R.string.Teamtable );
                itplayerstv.setText( R.string.Pinteam );

                itstarttabletitletv.setText( state.boolScrollViewVisible
                        ? R.string.Touchteamtable
                        : R.string.Teamtable );
                break;
        }

        //---
        itntv.setText( state.seatNameStrings[ Seat.NORTH.ordinal() ] );
        itstv.setText( state.seatNameStrings[ Seat.SOUTH.ordinal() ] );
        itetv.setText( state.seatNameStrings[ Seat.EAST.ordinal() ] );
        itwtv.setText( state.seatNameStrings[ Seat.WEST.ordinal() ] );
        itttv.setText( state.sideString );

        // Each refresh resets the dialog's keyboard and autocomplete before choosing the item list
        // for the current field's kind.
        if( alphaSpinner != null )
        {
            String tmpImSetString =
                    state.imSetStrings[ state.nameCursor.ordinal() ];
            alphaSpinner.setInputType(
                    InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_CAP_WORDS );
            alphaSpinner.boolAutoComplete = true;

            // Side names fall back to team names when the database has no side names.
            if( tmpImSetString.equals("sidename") )
            {
                alphaSpinner.setItems( delegate.getDatabaseSideNames() );
                if( alphaSpinner.hasNoItems() )
                    alphaSpinner.setItems( delegate.getDatabaseTeamNames() );
            }
            else
            if( tmpImSetString.equals("teamname") )
            {
                alphaSpinner.setItems( delegate.getDatabaseTeamNames() );
            }
            else
            if( tmpImSetString.equals("playername") )
            {
                alphaSpinner.setItems( delegate.getDatabaseNames() );
            }
            else
            {
                // Any other kind is an id: the list offers the id kinds to switch between, built
                // from the init sets with the preferred one first.
                symbolicIdNames.clear();

                for( InitSets.ImSet ims : delegate.getInitSets().ims )
                {
                    String name;
                    if( ims.type.equals("playername") )
                    {
                        name = context.getString( R.string.Playername );
                    }
                    else
                    if( ims.type.equals("nativeclub") )
                    {
                        name = context.getString( R.string.Clubnumber );
                    }
                    else
                    {
                        name = String.format("%s %s", ims.fid, context.getString(R.string.Id).toLowerCase(Locale.getDefault()));
                    }

                    if( ims.isPreferred() )
                        symbolicIdNames.add( 0, name );
                    else
                        symbolicIdNames.add( name );
                }

                // A single kind gives nothing to switch to, so the list is emptied.
                if( symbolicIdNames.size() == 1 )
                    symbolicIdNames.clear();

                // Id entry is numeric, so autocomplete is turned off and the number keyboard used.
                alphaSpinner.boolAutoComplete = false;
                alphaSpinner.setInputType( InputType.TYPE_CLASS_NUMBER );
                alphaSpinner.setItems( symbolicIdNames );
            }

            // Runs last so the title and text reflect the kind chosen above.
            refreshAlphaSpinner();
        }

        // Name rows are shown only while the grid is hidden.
        itnamesvlinlay.setVisibility(
                !state.boolScrollViewVisible ? View.VISIBLE : View.GONE );

        int drawableID = R.drawable.cyanbuttonsq;

        ittablebut.setTextColor( Color.BLACK );
        ittablebut.setVisibility( View.VISIBLE );

        // A real table index shows its label; the extras sentinel is beyond the array, so the next
        // branch shows the last label on a green button.
        if( tableNicknames != null
                && state.selectedTableIndex >= 0
                && state.selectedTableIndex < tableNicknames.length )
        {
            //TODO: choose color depending on whether a duplicate result exists
           ittablebut.setText( tableNicknames[ state.selectedTableIndex ] );
        }
        else
        if( state.selectedTableIndex == getExtrasTableIndex() )
        {
            // Playing units that are pairs or individuals need to know that the
            // player is not being signed in to a regular table position.
            ittablebut.setText( tableNicknames[ tableNicknames.length - 1 ] );
            drawableID = R.drawable.greenbuttonsq;
        }
        else
        if( !state.boolScrollViewVisible )
        {
            // No table chosen and grid hidden: a half-transparent "Tap here" invites the user to
            // open the grid.
            ittablebut.setTextColor( 0x80000000 );
            ittablebut.setText( context.getString( R.string.Taphere ) );
        }
        else
        {
            // No table chosen and the grid already showing: the button is hidden.
            ittablebut.setText( "" );
            ittablebut.setVisibility( View.INVISIBLE );
        }

        ittablebut.setBackgroundDrawable(
                context.getResources().getDrawable( drawableID ) );

        // Alpha 100 of 255 dims the button while the grid is open.
        ittablebut.getBackground().setAlpha(
                state.boolScrollViewVisible ? 100 : 255 );

        refreshForwardAccess();
    }

    /**
     * Fills the grid with one button per table label in rows of equal width; the column count
     * grows with the label count so the grid stays roughly square.
     */
    public void populateTableScrollView()
    {
        if( tableNicknames == null )
        {
            return;
        }

        // Columns: 2 up to 4 labels, 3 up to 9, 4 up to 16, 5 up to 25, else 6.
        int numberOfButtons = 2;
        if( tableNicknames.length <= 4 )
            numberOfButtons = 2;
        else
        if( tableNicknames.length <= 9 )
            numberOfButtons = 3;
        else
        if( tableNicknames.length <= 16 )
            numberOfButtons = 4;
        else
        if( tableNicknames.length <= 25 )
            numberOfButtons = 5;
        else
            numberOfButtons = 6;

        // Rows round up; e.g. 7 labels with 3 columns give 1 + 6/3 = 3 rows of 3, so the last 2
        // buttons have no label.
        int numberOfLinlays =
                1 + ( tableNicknames.length -1 )/numberOfButtons;


        // Clears buttons from a previous call so refilling does not stack a second grid.
        ittablesvlinlay.removeAllViews();

        tableButtons = new Button[ tableNicknames.length ];

        int buttonTableIndex = 0;
        // The green button sits at index numberOfTables + 2, which is the appended rover or
        // sit-out label when the session gives one nickname per table.
        boolean boolHasExtraTable = doesDelegateHaveExtraTable();
        for( int i=0; i<numberOfLinlays; ++i )
        {
            final LinearLayout linlay = new LinearLayout( context );

            LinearLayout.LayoutParams linlayLayoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT );

            linlayLayoutParams.topMargin = 4;

            if( i == numberOfLinlays -1 )
                linlayLayoutParams.bottomMargin = 4;

            linlay.setLayoutParams( linlayLayoutParams );
            linlay.setBaselineAligned( false );


            for( int j=0; j<numberOfButtons; ++j )
            {
                final Button finalButton = new Button( context );

                finalButton.setMaxLines( 2 );

                // Zero size with weight 1 shares the row width equally; the posted runnable below
                // then sets the height to that width.
                LinearLayout.LayoutParams buttonLayoutParams =
                        new LinearLayout.LayoutParams(
                                0
                                , 0
                                , 1f );

                buttonLayoutParams.leftMargin = 2;
                buttonLayoutParams.rightMargin = 2;

                finalButton.setLayoutParams( buttonLayoutParams );

                finalButton.setTextColor( 0xA0000000 );
                finalButton.setTypeface( Typeface.DEFAULT_BOLD );
                finalButton.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 30 );

                finalButton.setBackgroundDrawable(
                        context.getResources().getDrawable(
                                boolHasExtraTable
                                        && buttonTableIndex == delegate.getSession().numberOfTables + 2
                                        ? R.drawable.greenbuttonsq

                                : (j + i)%2 == 0
                                        ? R.drawable.lightcyanbuttonsq
                                        : R.drawable.whitebuttonsq ) );

                // Filler buttons past the last label are not stored in tableButtons, so their taps
                // find no index.
                if( buttonTableIndex < tableNicknames.length )
                {
                    finalButton.setText( tableNicknames[ buttonTableIndex ] );
                    tableButtons[ buttonTableIndex ] = finalButton;
                }

                finalButton.setOnClickListener(
                        new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                // Finds the tapped button by identity; a filler button leaves the
                                // index at -1, so the tap only hides the grid.
                                if( tableNicknames == null )
                                    return;

                                int foundTableIndex = -1;
                                for( int i=0; i<tableButtons.length; ++i )
                                {
                                    if( tableButtons[i] == v )
                                    {
                                        foundTableIndex = i;
                                        break;
                                    }
                                }

                                state.boolScrollViewVisible = false;

                                // Re-tapping the current table skips re-sanitizing, so names and
                                // seat stay as they are.
                                if( foundTableIndex != -1
                                    && foundTableIndex != state.selectedTableIndex )
                                {
                                    // I got this tap just to set the table number.
                                    // Don't let this affect anything else!
                                    sanitizeStateAndViewForTableIndex( foundTableIndex );
                                }


                                refreshViews();
                            }
                        }
                );

                final Button button = finalButton;
                button.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LinearLayout.LayoutParams p =
                                (LinearLayout.LayoutParams)button.getLayoutParams();
                        p.height = button.getWidth();
                        button.setLayoutParams( p );
                        button.requestLayout();
                    }
                } );

                linlay.addView( finalButton );

                ++buttonTableIndex;
            }

            ittablesvlinlay.addView( linlay );
        }
    }

    /**
     * Switches to a new table while keeping what the user typed: names taken from the session for
     * the old table are swapped for the new table's, then banned seats are worked out and the
     * current seat moved off any banned one.
     */
    public void sanitizeStateAndViewForTableIndex( final int foundTableIndex )
    {
        int prevTableIndex = state.selectedTableIndex;
        state.selectedTableIndex = foundTableIndex;

        // With no earlier table, session names fill the form; otherwise only names still equal to
        // the old table's session names are replaced, so user-typed names survive.
        if( prevTableIndex == -1 )
            imposeNonDefaultNames();
        else
            overwriteStateNamesWhichMatch( sessionIdentNamesForTable( prevTableIndex ) );

        // Called with null, so it only puts the default name at the current seat and restores
        // nothing.
        moveDefaultMyNameFromOldSeat( null );

        //--- build up banned-seats data structure for selected table
        state.boolSeatBanned = new boolean[]{ false, false, false, false };

        // Every switch starts with no seats banned; only pair and individual sessions ban any.
        if( delegate.getSession().playingUnit == PAIRTYPE )
        {
            Axis byePairAxis = null;

            // The last label is the rover entry; with no rover the target is -1, which a found
            // button index never equals, so this branch is skipped.
            if( foundTableIndex ==
                    ( delegate.getSession().hasRover() ? tableNicknames.length - 1 : -1 ) )
            {
                // Changing to extras table
                state.selectedTableIndex = getExtrasTableIndex();
                // At the rover position only North and East can be taken.
                state.boolSeatBanned = new boolean[]{ /*N*/false, /*S*/true, /*E*/false, /*W*/true };
                // The loop moves an unallowed seat forward N, S, E, W; e.g. South becomes East,
                // West becomes North.
                Seat prevSeat = state.currentSeat;
                while( state.boolSeatBanned[ state.currentSeat.ordinal() ] )
                {
                    switch( state.currentSeat )
                    {
                        case NORTH:
                            state.currentSeat = Seat.SOUTH;
                            break;

                        case SOUTH:
                            state.currentSeat = Seat.EAST;
                            break;

                        case EAST:
                            state.currentSeat = Seat.WEST;
                            break;

                        case WEST:
                            state.currentSeat = Seat.NORTH;
                            break;
                    }
                }
                moveDefaultMyNameFromOldSeat( prevSeat );
            }
            else
            if( delegate.getSession().missingPair != -1 )
            {
                // Looks through round-one sit-out pairs for one placed at this table and takes its
                // axis.
                int[] byePairs = delegate.getTournament().getSitOutPairsForRound(0);
                for( int bp : byePairs )
                {
                    PairPosition pp =
                            delegate.getTournament().session.getLocationForSpecificSitOutPairInRound(0, bp);
                    if( foundTableIndex == pp.tableIndex )
                    {
                        byePairAxis = pp.axis;
                        break;
                    }
                }

                if( byePairAxis != null )
                {
                    // A sit-out pair on the EASTWEST axis bans North and East; on NORTHSOUTH it
                    // bans South and West.
                    state.boolSeatBanned = new boolean[]{   /*N*/byePairAxis == EASTWEST,
                            /*S*/byePairAxis == NORTHSOUTH,
                            /*E*/byePairAxis == EASTWEST,
                            /*W*/byePairAxis == NORTHSOUTH };
                    Seat prevSeat = state.currentSeat;
                    while( state.boolSeatBanned[ state.currentSeat.ordinal() ] )
                    {
                        switch( state.currentSeat )
                        {
                            case NORTH:
                                state.currentSeat = Seat.SOUTH;
                                break;

                            case SOUTH:
                                state.currentSeat = Seat.EAST;
                                break;

                            case EAST:
                                state.currentSeat = Seat.WEST;
                                break;

                            case WEST:
                                state.currentSeat = Seat.NORTH;
                                break;
                        }
                    }
                    moveDefaultMyNameFromOldSeat( prevSeat );
                }
            }
        }
        else
        if( delegate.getSession().playingUnit == INDIVIDUALTYPE )
        {
            int[] pp = delegate.getTournament().getSitOutPersonsForRound(0);
            // Individuals use the last label as the extras table only when round one has sit-outs.
            if( foundTableIndex ==
                    ( pp.length > 0 ? tableNicknames.length - 1 : -1 ) )
            {
                // Changing to extras table
                state.selectedTableIndex = getExtrasTableIndex();

                // Open seats grow with the sit-out count: 1 opens North, 2 open North and East, 3
                // open North, South and East; other counts leave all seats open.
                if( pp.length == 1 )
                {
                    state.boolSeatBanned = new boolean[]{ /*N*/false, /*S*/true, /*E*/true, /*W*/true };
                }
                else
                if( pp.length == 2 )
                {
                    state.boolSeatBanned = new boolean[]{ /*N*/false, /*S*/true, /*E*/false, /*W*/true };
                }
                else
                if( pp.length == 3 )
                {
                    state.boolSeatBanned = new boolean[]{ /*N*/false, /*S*/false, /*E*/false, /*W*/true };
                }

                // The old seat is kept so the default name can be taken back from it if the seat
                // moves.
                Seat prevSeat = state.currentSeat;
                while( state.boolSeatBanned[ state.currentSeat.ordinal() ] )
                {
                    switch( state.currentSeat )
                    {
                        case NORTH:
                            state.currentSeat = Seat.SOUTH;
                            break;

                        case SOUTH:
                            state.currentSeat = Seat.EAST;
                            break;

                        case EAST:
                            state.currentSeat = Seat.WEST;
                            break;

                        case WEST:
                            state.currentSeat = Seat.NORTH;
                            break;
                    }
                }
                moveDefaultMyNameFromOldSeat( prevSeat );
            }
        }
    }

    public void backgroundTapHandler()
    {
        state.boolScrollViewVisible = false;
        refreshViews();
    }

    /**
     * Opens a new entry dialog for the tapped row; the cursor is set before refreshViews so the
     * dialog gets that field's kind, list and text before it is shown.
     */
    public void nameTapHandler(View v)
    {
        if( delegate != null )
        {
            delegate.getInitSets();
            delegate.getPluiSets();
            delegate.getSession();
        }

        // A fresh dialog each tap; the older one is no longer referenced here, so its callbacks
        // are ignored by the identity checks in the handlers.
        alphaSpinner = new AlphaSpinnerDialog( context, true );
        alphaSpinner.delegate = this;

        if( v == itthlinlay )
            state.nameCursor = NameCursor.TEAM;
        else if( v == itnhlinlay )
            state.nameCursor = NameCursor.NORTH;
        else if( v == itshlinlay )
            state.nameCursor = NameCursor.SOUTH;
        else if( v == itehlinlay )
            state.nameCursor = NameCursor.EAST;
        else if( v == itwhlinlay )
            state.nameCursor = NameCursor.WEST;

        refreshViews();

        alphaSpinner.show();
    }

    /**
     * Copies the dialog text into the field under the cursor, may fill the partner seat from the
     * database, and sends numeric entries to the delegate for lookup; text equal to the
     * placeholder is dropped.
     */
    public void saveAlphaSpinner()
    {
        if( alphaSpinner == null )
            return;

        String s = alphaSpinner.getCurrentText();
        // The kind is read before any change below, so the lookup branch uses the kind the text
        // was typed under.
        String type = state.imSetStrings[ state.nameCursor.ordinal() ];

        // The check uses the untrimmed text, so only an exact match with the placeholder is
        // dropped.
        if( s.equals( defaultNameText ) )
            return;

        switch( state.nameCursor )
        {
            case NORTH:
                state.seatNameStrings[ Seat.NORTH.ordinal() ] = s.trim();

                //TODO set play name automatically if personal names
                if( delegate != null
                        && ( !boolEdited[ NameCursor.SOUTH.ordinal() ]
                            &&   ( delegate.getSession().playingUnit != INDIVIDUALTYPE
                                    || state.selectedTableIndex != getExtrasTableIndex() )
                            && type.equals("playername") ) )
                {
                    // Names and partners are parallel arrays; the index of North's name in names
                    // picks the partner for South; e.g. names {Ann, Bob} and partners {Cy, Di}
                    // with North "Bob" set South to "Di".
                    String[] dbNames = delegate.getDatabaseNames();
                    String[] dbPartners = delegate.getDatabasePartners();

                    if( dbPartners != null
                            && dbNames != null
                            && dbPartners.length > 0 )
                    {
                        // If the name is not found the index ends at the names array's length, and
                        // the length check below then decides whether a partner is read.
                        int listindex = 0;
                        for( String dbName : dbNames)
                        {
                            if( state.seatNameStrings[ Seat.NORTH.ordinal() ].equals( dbName ) )
                                break;
                            ++listindex;
                        }

                        if( dbPartners.length > listindex )
                        {
                            // A blank partner leaves South as it was.
                            if( !dbPartners[ listindex ].trim().equals( "" ) )
                            {
                                state.seatNameStrings[ Seat.SOUTH.ordinal() ] = dbPartners[ listindex ];
                                state.imSetStrings[ NameCursor.SOUTH.ordinal() ] = "playername";
                            }
                        }
                    }
                }
                break;

            case SOUTH:
                state.seatNameStrings[ Seat.SOUTH.ordinal() ] = s.trim();
                break;

            case EAST:
                state.seatNameStrings[ Seat.EAST.ordinal() ] = s.trim();

                //TODO set play name automatically if personal names
                if( delegate != null
                        && ( !boolEdited[ NameCursor.WEST.ordinal() ]
                            &&   ( delegate.getSession().playingUnit != INDIVIDUALTYPE
                                    || state.selectedTableIndex != getExtrasTableIndex() )
                            && type.equals("playername") ) )
                {
                    // Same partner fill as for North, with East's name filling West.
                    String[] dbNames = delegate.getDatabaseNames();
                    String[] dbPartners = delegate.getDatabasePartners();

                    if( dbPartners != null
                            && dbNames != null
                            && dbPartners.length > 0 )
                    {
                        int listindex = 0;
                        for( String dbName : dbNames)
                        {
                            if( state.seatNameStrings[ Seat.EAST.ordinal() ].equals( dbName ) )
                                break;
                            ++listindex;
                        }

                        if( dbPartners.length > listindex)
                        {
                            if( !dbPartners[ listindex ].trim().equals( "" ) )
                            {
                                state.seatNameStrings[ Seat.WEST.ordinal() ] = dbPartners[ listindex ];
                                state.imSetStrings[ NameCursor.WEST.ordinal() ] = "playername";
                            }
                        }
                    }
                }
                break;

            case WEST:
                state.seatNameStrings[ Seat.WEST.ordinal() ] = s.trim();
                break;

            // Team and side always get the same text.
            case TEAM:
                state.sideString = s.trim();
                state.teamString = s.trim();
                break;
        }

        // EBU kind: the first integer in the text is sent for lookup; the weak reference keeps the
        // pending lookup from holding this layout in memory.
        if( type.equals( "EBU" )
                && delegate != null )
        {
            String potentialEBUNumberString = s.trim();
            Scanner sc = new Scanner( potentialEBUNumberString );
            if( sc.hasNextInt() )
            {
                delegate.lookUpEBUNumberForIdentLayout(
                        sc.nextInt(), new WeakReference<>( this) );
            }
        }
        else
        if( state.nameCursor != NameCursor.TEAM
                && !type.equals( "playername" ) )
        {
            // Other id kinds, for seats only, send the number with "club" in place of
            // "nativeclub"; replaceIdNumber maps it back when the answer arrives.
            String potentialIdNumberString = s.trim();
            Scanner sc = new Scanner( potentialIdNumberString );
            if( sc.hasNextInt() )
            {
                int id = sc.nextInt();
                delegate.lookUpPlayerFromIdForIdentLayout(
                        id
                        , type.equals( "nativeclub" ) ? "club" : new String( type )
                        , new WeakReference<>( this) );
            }
        }
    }



    /**
     * Enables the forward button only when a table is chosen, the names it needs are filled when
     * prenamVal is "f", and no seat name is a bare number still awaiting lookup.
     */
    public void refreshForwardAccess()
    {
        boolean enableForward = state.selectedTableIndex >= 0;
        if( enableForward && delegate.getInitSets().prenamVal.equals("f") )
        {
            String noSeatName = context.getString( R.string.Taphere );

            if( delegate.getSession().playingUnit == INDIVIDUALTYPE )
            {
                // Individuals only need their own seat: it passes if banned or if its name differs
                // from the "Tap here" string.
                if( !enableForward
                        || ( !state.boolSeatBanned[ state.currentSeat.ordinal() ]
                           && state.seatNameStrings[ state.currentSeat.ordinal() ].equals( noSeatName ) )  )
                    enableForward = false;
                else
                    enableForward = true;
            }
            else
            {
                // Once enableForward is false it stays false through the loop, so this is an AND
                // over all open seats.
                for( int i=0; i< Seat.values().length; ++i )
                {
                    if( !enableForward
                            || ( !state.boolSeatBanned[i] && state.seatNameStrings[i].equals(noSeatName) ) )
                        enableForward = false;
                    else
                        enableForward = true;
                }

                // Team sessions also need a non-empty team string.
                if( delegate.getSession().playingUnit == TEAMTYPE )
                {
                    if( !enableForward
                            || state.teamString.equals( "" ) )
                        enableForward = false;
                    else
                        enableForward = true;
                }
            }
        }

        if( enableForward )
        {
            // A name made only of digits fails this check, so an id that has not been replaced by
            // a name keeps the button disabled.
            for( int i=0; i< Seat.values().length; ++i )
            {
                if( !enableForward
                        || state.seatNameStrings[i].matches("^[0-9]+$") )
                    enableForward = false;
                else
                    enableForward = true;
            }
        }

        itendupbut.setEnabled( enableForward );
    }

    /**
     * Loads the current field's stored text into the dialog with all of it selected, so typing
     * replaces it; a placeholder becomes an empty box.
     */
    public void refreshAlphaSpinner()
    {
        refreshAlphaSpinnerTitle();

        String s = null;
        switch( state.nameCursor )
        {
            case NORTH:
                s = new String( state.seatNameStrings[ Seat.NORTH.ordinal() ] );
                break;

            case SOUTH:
                s = new String( state.seatNameStrings[ Seat.SOUTH.ordinal() ] );
                break;

            case EAST:
                s = new String( state.seatNameStrings[ Seat.EAST.ordinal() ] );
                break;

            case WEST:
                s = new String( state.seatNameStrings[ Seat.WEST.ordinal() ] );
                break;

            case TEAM:
                s = new String( state.sideString );
                break;
        }

        // The copy is made so the edit text does not share the state's string object.
        if( s != null && !s.equals( defaultNameText ) )
        {
            alphaSpinner.editText.setText( s );
            alphaSpinner.editText.selectAll();
        }
        else
        {
            alphaSpinner.editText.setText( "" );
        }


    }

    /**
     * Saves, then closes; the refresh afterwards sees alphaSpinner still set and reconfigures the
     * closed dialog too.
     */
    public void okTappedInAlphaSpinner( AlphaSpinnerDialog asd )
    {
        saveAlphaSpinner();

        asd.dismiss();

        refreshViews();
    }

    /**
     * Saves the field, then moves the cursor forward: over the four seats skipping banned ones, or
     * over all five fields in team sessions; e.g. WEST gives (3 + 1) % 4 = 0, NORTH.
     */
    public void nextTappedInAlphaSpinner( AlphaSpinnerDialog asd )
    {
        saveAlphaSpinner();

        if( delegate.getSession().playingUnit != TEAMTYPE )
        {
            do
            {
                // Seat ordinals wrap mod 4 so TEAM is never reached; getSeat() would be null for
                // it.
                state.nameCursor = NameCursor.values()[(state.nameCursor.ordinal() + 1) % 4];
            } while( state.boolSeatBanned[ state.nameCursor.getSeat().ordinal() ] );
        }
        else
            state.nameCursor = NameCursor.values()[(state.nameCursor.ordinal() +1) %5];

        refreshViews();

        alphaSpinner.editText.selectAll();
    }

    /**
     * Mirror of next: saves, then steps back with wrap-around, 0 going to WEST outside team
     * sessions and to TEAM inside them.
     */
    public void prevTappedInAlphaSpinner( AlphaSpinnerDialog asd )
    {
        saveAlphaSpinner();

        if( delegate.getSession().playingUnit != TEAMTYPE )
        {
            do
            {
                if (state.nameCursor.ordinal() == 0)
                    state.nameCursor = NameCursor.values()[3];
                else
                    state.nameCursor = NameCursor.values()[ state.nameCursor.ordinal()-1];

            } while( state.boolSeatBanned[ state.nameCursor.getSeat().ordinal() ] );
        }
        else
        {
            if( state.nameCursor.ordinal() == 0 )
                state.nameCursor = NameCursor.values()[4];
            else
                state.nameCursor = NameCursor.values()[ state.nameCursor.ordinal() -1 ];
        }

        refreshViews();

        alphaSpinner.editText.selectAll();
    }

    /**
     * Discards the dialog text; only the form is redrawn.
     */
    public void backTappedInAlphaSpinner( AlphaSpinnerDialog asd )
    {
        refreshViews();
    }

    public void toggleTappedInAlphaSpinner( AlphaSpinnerDialog asd )
    {
        Log.i("t", "Alphaspinner toggle tapped" );
    }

    /**
     * Marks the field edited, then, when a player-name field starts with a lone number, switches
     * it to an id kind so the number is looked up instead of stored as a name.
     */
    public void textChangedInAlphaSpinner( AlphaSpinnerDialog asd )
    {
        if( state.nameCursor != null )
            boolEdited[ state.nameCursor.ordinal() ] = true;

        if( state.nameCursor == NameCursor.TEAM )
            return;

        // Events from an older, replaced dialog are ignored.
        if( alphaSpinner != asd )
            return;

        String nameText = alphaSpinner.getCurrentText().trim();
        if( nameText.equals("") )
            return;

        boolean boolPotentialNameText = true;

        // A single leading number (with no second number after it) is taken as an id
        Scanner sc = new Scanner( nameText );
        if( sc.hasNextInt() )
        {
            sc.nextInt();
            // A second integer means the text is not a single id; e.g. "1234" switches kind, "12
            // 34" and "John" do not.
            boolPotentialNameText = sc.hasNextInt();
        }

        if( !boolPotentialNameText
                &&  state.imSetStrings[ state.nameCursor.ordinal() ].equals( "playername" ) )
        {
            String s = alphaSpinner.getCurrentText();
            ArrayList< String > imSetList = new ArrayList<>();

            // The preferred non-name kind is chosen straight away; otherwise the first one met is
            // used; id types go by fid, "nativeclub" stays as is.
            for( InitSets.ImSet ims : delegate.getInitSets().ims )
            {
                String type = ims.type;

                if( type.equals( "playername" ) )
                    continue;

                if( !type.equals( "nativeclub" ) )
                    type = ims.fid;

                if( ims.isPreferred() )
                {
                    imSetList.add( 0, type );
                    break;
                }
                else
                {
                    imSetList.add( type );
                }
            }

            if( imSetList.size() > 0 )
            {
                state.imSetStrings[ state.nameCursor.ordinal() ] = imSetList.get(0);

                // refreshViews reloads the dialog text from state, which still holds the old name,
                // so the typed text is saved first and put back after.
                refreshViews();
            }

            // Clearing and then appending leaves the cursor after the typed number.
            alphaSpinner.editText.setText( "" );
            alphaSpinner.editText.append( s );
        }
    }

    /**
     * For name kinds, copies the picked list entry into the box; for id kinds, the position
     * chooses the new input kind from the same ordering as symbolicIdNames.
     */
    public void itemClickedInAlphaSpinner( AlphaSpinnerDialog asd, int position )
    {
        if( state.nameCursor != null )
            boolEdited[ state.nameCursor.ordinal() ] = true;

        if( alphaSpinner != asd )
            return;

        String s =
                state.imSetStrings[ state.nameCursor.ordinal() ];

        if( s.equals("playername")
                || s.equals("sidename")
                || s.equals("teamname") )
        {
            alphaSpinner.editText.setText
                    (
                            alphaSpinner.getAdapter().getItem( position ).toString()
                    );
            alphaSpinner.editText.selectAll();
        }
        else
        {
            // Built like symbolicIdNames in refreshViews, preferred kind first, with no early
            // break, so the positions line up.
            ArrayList< String > imSetList = new ArrayList<>();

            for( InitSets.ImSet ims : delegate.getInitSets().ims )
            {
                String type = ims.type;

                if( !type.equals( "nativeclub" )
                        && !type.equals( "playername" ) )
                    type = ims.fid;

                if( ims.isPreferred() )
                    imSetList.add( 0, type );
                else
                    imSetList.add( type );
            }

            state.imSetStrings[ state.nameCursor.ordinal() ] = imSetList.get( position );

            // Switching back to names restores the text keyboard, autocomplete and database name
            // list that refreshViews would set.
            if( state.imSetStrings[ state.nameCursor.ordinal() ].equals( "playername" ) )
            {
                refreshAlphaSpinnerTitle();
                alphaSpinner.editText.setText( "X" );
                alphaSpinner.setInputType(
                        InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS );
                alphaSpinner.editText.setText( "" );
                alphaSpinner.boolAutoComplete = true;
                alphaSpinner.setItems( delegate.getDatabaseNames() );
            }
            else
            {
                refreshAlphaSpinnerTitle();
            }
        }
    }

    /**
     * Tells the dialog whether to warn about a name missing from the database: only for seat
     * fields whose text is not an integer, and only if the session asks for it.
     */
    public boolean warnExDbForAlphaSpinner( AlphaSpinnerDialog asd )
    {
        if( state.nameCursor == null
                || state.nameCursor == NameCursor.TEAM )
            return false;

        try
        {
            // An empty box also fails to parse, so it counts as a name.
            Integer.valueOf( asd.editText.getText().toString() );
        }
        catch( Exception e )
        {
            Session session = delegate == null ? null : delegate.getSession();
            return session == null ? false : session.boolWarnNewName;
        }

        return false;
    }

    /**
     * Titles the dialog with the field and what to enter, e.g. "North name" or "West club number";
     * id kinds show their fid followed by the id text.
     */
    public void refreshAlphaSpinnerTitle()
    {
        if( alphaSpinner == null )
            return;

        String s = state.imSetStrings[ state.nameCursor.ordinal() ];
        String snippet = "";

        if( s.equals("playername") )
            snippet = context.getString( R.string.Name ).toLowerCase(Locale.getDefault());
        else if( s.equals("teamname") )
            snippet = context.getString( R.string.Name ).toLowerCase(Locale.getDefault());
        else if( s.equals("sidename") )
            snippet = context.getString( R.string.Name ).toLowerCase(Locale.getDefault());
        else if( s.equals("nativeclub") )
            snippet = context.getString( R.string.Clubnumber ).toLowerCase(Locale.getDefault());
        else
            snippet = String.format( "%s %s", s, context.getString( R.string.Id ).toLowerCase(Locale.getDefault()) );

        // On the individual extras table the title names the sit-out player; North, South and East
        // take the first three sit-outs, and WEST is never an open seat there.
        if( delegate.getSession().playingUnit == INDIVIDUALTYPE
            && state.selectedTableIndex == getExtrasTableIndex() )
        {
            int[] pp = delegate.getTournament().getSitOutPersonsForRound(0);

            switch( state.nameCursor )
            {
                case NORTH:
                    alphaSpinner.setTitle(
                            String.format("%s %s %s"
                                    , context.getString( R.string.Player )
                                    , delegate.getTournament().getPlayerNickname( pp[0] )
                                    , snippet ) );
                    break;

                case SOUTH:
                    alphaSpinner.setTitle(
                            String.format("%s %s %s"
                                    , context.getString( R.string.Player )
                                    , delegate.getTournament().getPlayerNickname( pp[1] )
                                    , snippet ) );
                    break;

                case EAST:
                    alphaSpinner.setTitle(
                            String.format("%s %s %s"
                                    , context.getString( R.string.Player )
                                    , delegate.getTournament().getPlayerNickname( pp[2] )
                                    , snippet ) );
                    break;

                default:
                    alphaSpinner.setTitle( "Error" );
                    break;
            }
        }
        else
        {
            switch( state.nameCursor )
            {
                case NORTH:
                    alphaSpinner.setTitle(
                            String.format("%s %s", context.getString( R.string.North ), snippet ) );
                    break;

                case SOUTH:
                    alphaSpinner.setTitle(
                            String.format("%s %s", context.getString( R.string.South ), snippet ) );
                    break;

                case EAST:
                    alphaSpinner.setTitle(
                            String.format("%s %s", context.getString( R.string.East ), snippet ) );
                    break;

                case WEST:
                    alphaSpinner.setTitle(
                            String.format("%s %s", context.getString( R.string.West ), snippet ) );
                    break;

                case TEAM:
                    alphaSpinner.setTitle(
                            String.format("%s %s", context.getString( R.string.Side ), snippet ) );
                    break;
            }
        }
    }

    /**
     * Lookup answer for an EBU number: every seat whose text starts with that number becomes the
     * returned name and switches back to player-name kind; the form redraws only if something
     * changed.
     */
    public void replaceEbuNumber( int originalEBUNumber, String replacementName )
    {
        boolean boolAtLeastOneReplacement = false;

        for( int i=0; i<Seat.values().length; ++i )
        {
            // Matching uses the leading integer, so "123 x" matches 123 as well as "123".
            Scanner sc = new Scanner( state.seatNameStrings[i] );
            if( !sc.hasNextInt()
                || sc.nextInt() != originalEBUNumber )
            {
                continue;
            }
            state.seatNameStrings[i] = new String( replacementName );
            state.imSetStrings[ NameCursor.fromSeat( Seat.values()[i] ).ordinal() ]
                    = "playername";
            boolAtLeastOneReplacement = true;
        }

        if( boolAtLeastOneReplacement )
            refreshViews();
    }

    /**
     * Lookup answer for other ids: like replaceEbuNumber, but a seat is replaced only if its kind
     * is also the id kind that was looked up.
     */
    public void replaceIdNumber( int originalIdNumber, String originalIdType
            , String replacementName )
    {
        boolean boolAtLeastOneReplacement = false;
        // "club" is turned back into "nativeclub" to match the kind stored when the lookup was
        // sent.
        String imSetOriginalId = originalIdType.equals( "club" )
                ? "nativeclub" : new String( originalIdType );

        for( int i=0; i<Seat.values().length; ++i )
        {
            Scanner sc = new Scanner( state.seatNameStrings[i] );
            if( !sc.hasNextInt()
                    || sc.nextInt() != originalIdNumber
                    || !state.imSetStrings[ NameCursor.fromSeat( Seat.values()[i] ).ordinal() ]
                          .equals( imSetOriginalId ) )
            {
                continue;
            }
            state.seatNameStrings[i] = new String( replacementName );
            state.imSetStrings[ NameCursor.fromSeat( Seat.values()[i] ).ordinal() ]
                    = "playername";
            boolAtLeastOneReplacement = true;
        }

        if( boolAtLeastOneReplacement )
            refreshViews();
    }

    /**
     * True when the grid gets the third extra label: a pair session with a rover, or an individual
     * session with round-one sit-outs.
     */
    public boolean doesDelegateHaveExtraTable()
    {
        return
                (
                        delegate.getSession().playingUnit == PAIRTYPE
                        && delegate.getSession().hasRover()
                )
                ||
                (
                        delegate.getSession().playingUnit == INDIVIDUALTYPE
                        && delegate.getTournament().getSitOutPersonsForRound(0).length > 0
                );
    }

    /**
     * Clears or corrects a stored table and seat that no longer fit the session: a position on a
     * missing extras table is cleared, a seat outside the extras layout is moved, and an index
     * past the table count is cleared.
     */
    public void sanitizePosition()
    {
        if( state.selectedTableIndex == -1 )
            return;

        if( state.selectedTableIndex == getExtrasTableIndex() )
        {
            if( delegate.getSession().playingUnit == PAIRTYPE )
            {
                if( !delegate.getSession().hasRover() )
                {
                    state.selectedTableIndex = -1;
                    state.currentSeat = Seat.NORTH;
                }
                else
                {
                    // At the rover position only North/South-axis seats fit, so an East/West seat
                    // becomes North.
                    if( state.currentSeat.getAxis() == EASTWEST )
                        state.currentSeat = Seat.NORTH;
                }
            }
            else
            if( delegate.getSession().playingUnit == INDIVIDUALTYPE )
            {
                int[] sitOutPersons = delegate.getTournament().getSitOutPersonsForRound(0);
                // A seat index at or past the sit-out count has no player; e.g. with 2 sit-outs an
                // index of 2 clears the position.
                if( state.currentSeat.nsewOrdinal() >= sitOutPersons.length )
                {
                    state.selectedTableIndex = -1;
                    state.currentSeat = Seat.NORTH;
                }
            }
            else
            {
                state.selectedTableIndex = -1;
            }
        }
        else
        if( state.selectedTableIndex >= delegate.getSession().numberOfTables )
        {
            // Indexes beyond the session's tables, including the two numeric extra labels, are
            // cleared.
            state.selectedTableIndex = -1;
        }
        else
        if( delegate.getSession().playingUnit == PAIRTYPE
                && delegate.getSession().boolOddPair
                && delegate.getSession().info[0][state.selectedTableIndex][state.currentSeat.getAxis().ordinal()]
                        == delegate.getSession().missingPair )
        {
            // When the pair recorded at this table and seat axis in info[0] is the missing pair,
            // the seat moves to the one on the left.
            state.currentSeat = state.currentSeat.seatToTheLeft();
        }
    }

    /**
     * A sentinel far beyond any real button index, so it never matches a tap and fails the bounds
     * check on tableNicknames.
     */
    public int getExtrasTableIndex()
    {
        return 1000000;
    }

    /**
     * Closes the dialog and squares the buttons again after a 100 ms delay, when the new widths
     * exist; tableButtons must have been built first.
     */
    public void handleConfigurationChange()
    {
        if( alphaSpinner != null )
            alphaSpinner.dismiss();

        for( final Button button : tableButtons )
        {
            button.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    LinearLayout.LayoutParams p =
                            (LinearLayout.LayoutParams)button.getLayoutParams();
                    p.height = button.getWidth();
                    button.setLayoutParams( p );
                    button.requestLayout();
                }
            }, 100 );
        }

        ittablebut.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LinearLayout.LayoutParams p =
                        (LinearLayout.LayoutParams)ittablebut.getLayoutParams();
                p.height = ittablebut.getWidth();
                ittablebut.setLayoutParams( p );
                ittablebut.requestLayout();
            }
        }, 100 );
    }

    /**
     * True for null, empty, the literal "Tap here" or the layout's placeholder, which all mean no
     * real name.
     */
    public boolean isDefaultTapName( String n )
    {
        return n == null
                || n.equals("")
                || n.equals("Tap here")
                || n.equals( defaultNameText );
    }

    /**
     * Replaces each name still equal to the given pattern with the session's name for the selected
     * table, or with the placeholder if the session has none; names the user changed are left
     * alone.
     */
    public void overwriteStateNamesWhichMatch( String[] pattern )
    {
        String[] newNames = sessionIdentNamesForTable( state.selectedTableIndex );

        for( int seatOrdinal = 0; seatOrdinal<4; ++seatOrdinal )
        {
            // A null session slot keeps the current name; a null pattern never equals a name, so
            // that slot is also kept.
            if( newNames[seatOrdinal] == null )
                continue;

            if( !state.seatNameStrings[seatOrdinal].equals(
                    pattern[seatOrdinal] ) )
                continue;

            if( !isDefaultTapName( newNames[seatOrdinal] ) )
            {
                state.seatNameStrings[seatOrdinal] =
                        newNames[seatOrdinal];
            }
            else
            {
                state.seatNameStrings[seatOrdinal] = new String( defaultNameText );
            }
        }

        // Team and side follow the same rule in slots 4 and 5, only when those slots are non-null.
        if( newNames[4] != null
                && state.teamString.equals(
                        pattern[4] ))
        {
            if( !isDefaultTapName( newNames[4] ) )
            {
                state.teamString = newNames[4];
            }
            else
            {
                state.teamString = new String( defaultNameText );
            }
        }

        if( newNames[5] != null
                && state.sideString.equals(
                pattern[5] ))
        {
            if( !isDefaultTapName( newNames[5] ) )
            {
                state.sideString = newNames[5];
            }
            else
            {
                state.sideString = new String( defaultNameText );
            }
        }
    }

    /**
     * Copies every real session name for the selected table into state, keeping existing text
     * where the session has only a placeholder.
     */
    public void imposeNonDefaultNames()
    {
        if( delegate.getSession() == null )
            return;

        String[] text = sessionIdentNamesForTable( state.selectedTableIndex );

        for( int seatOrdinal = 0; seatOrdinal<4; ++seatOrdinal )
        {
            if( !isDefaultTapName( text[seatOrdinal] ) )
                state.seatNameStrings[seatOrdinal] = text[seatOrdinal];
        }

        if( !isDefaultTapName( text[4] ) )
            state.teamString = text[4];

        if( !isDefaultTapName( text[5] ) )
            state.sideString = text[5];
    }

    /**
     * Returns six slots for a table in round 0: the four seats by Seat ordinal, then team and
     * side; this method fills only the seats, and all slots stay null without a session.
     */
    public String[] sessionIdentNamesForTable( int tableIndex )
    {
        Session session = delegate.getSession();

        String[] result = new String[]{ null, null, null, null, null, null };

        if( session == null )
        {
            return result;
        }

        if( session.playingUnit == INDIVIDUALTYPE )
        {
            // Individuals: one person per seat at this table, each mapped to a name.
            int[] personIds =
                    {
                        session.getPersonAtPositionInRound
                                (
                                        new PersonPosition( Seat.NORTH, tableIndex ), 0
                                ),
                        session.getPersonAtPositionInRound
                                (
                                        new PersonPosition( Seat.EAST, tableIndex ), 0
                                ),
                        session.getPersonAtPositionInRound
                                (
                                        new PersonPosition( Seat.SOUTH, tableIndex ), 0
                                ),
                        session.getPersonAtPositionInRound
                                (
                                        new PersonPosition( Seat.WEST, tableIndex ), 0
                                ),
                    };

            for( int seatOrdinal=0; seatOrdinal<4; ++seatOrdinal )
            {
                result[ seatOrdinal ] = session.getPersonName( personIds[ seatOrdinal ] );
            }
        }
        else
        {
            // These hold the values later passed to getPairName.
            int nspTableIndex = tableIndex;
            int ewpTableIndex = tableIndex;

            // Pairs, and teams signing in by start table, look up which unit sits on each axis in
            // round 0.
            if( session.playingUnit == PAIRTYPE
                || session.teamSignInMode == BYSTARTTABLE )
            {
                nspTableIndex = session.getPairAtPositionInRound
                        (
                                new PairPosition( NORTHSOUTH, tableIndex ), 0
                        );
                ewpTableIndex = session.getPairAtPositionInRound
                        (
                                new PairPosition( EASTWEST, tableIndex ), 0
                        );
            }
            else
            {
                // Transpose team indexes
                ewpTableIndex = session.numberOfTables + nspTableIndex;
            }
            result[ Seat.NORTH.ordinal() ] = session.getPairName( nspTableIndex );
            result[ Seat.EAST.ordinal() ] = session.getPairName( ewpTableIndex );

            // A pair name "Ann & Bob" is split around the ampersand: the text after "& " goes to
            // South, the text before " &" stays at North.
            if( result[ Seat.NORTH.ordinal() ] != null
                    && result[ Seat.NORTH.ordinal() ].contains("&") )
            {
                result[ Seat.SOUTH.ordinal() ] =
                        result[ Seat.NORTH.ordinal() ].substring( result[ Seat.NORTH.ordinal() ].indexOf("&") +2 );
                result[ Seat.NORTH.ordinal() ] =
                        result[ Seat.NORTH.ordinal() ].substring( 0
                                , result[ Seat.NORTH.ordinal() ].indexOf("&") -1 );
            }

            // The same split gives West from the East/West pair name.
            if( result[ Seat.EAST.ordinal() ] != null
                    && result[ Seat.EAST.ordinal() ].contains("&") )
            {
                result[ Seat.WEST.ordinal() ] =
                        result[ Seat.EAST.ordinal() ].substring( result[ Seat.EAST.ordinal() ].indexOf("&") +2 );
                result[ Seat.EAST.ordinal() ] =
                        result[ Seat.EAST.ordinal() ].substring( 0
                                , result[ Seat.EAST.ordinal() ].indexOf("&") -1 );
            }
        }

        return result;
    }

    /**
     * Keeps the user's own default name at their current seat: the old seat gets back its session
     * name or the placeholder if it still holds the default, and the new seat gets the default
     * unless the session already names someone there.
     */
    public void moveDefaultMyNameFromOldSeat( Seat oldSeat )
    {
        // Does nothing when the delegate says the default is per table or the default name is
        // blank.
        if( delegate.isDefaultForTable()
                || delegate.getDefaultMyName().trim().equals( "" ) )
        {
            return;
        }

        String[] prevNames = null;
        if( state.selectedTableIndex != -1 )
            prevNames = sessionIdentNamesForTable( state.selectedTableIndex );

        // RESTORE PREVIOUS NAME
        if( oldSeat != null )
        {
            // Only an old seat still holding exactly the default name is restored, so a name the
            // user typed there stays.
            if( state.seatNameStrings[ oldSeat.ordinal() ].equals( delegate.getDefaultMyName() ) )
            {
                if( prevNames != null
                        && !isDefaultTapName( prevNames[ oldSeat.ordinal() ] ) )
                {
                    state.seatNameStrings[oldSeat.ordinal()] =
                            new String(prevNames[oldSeat.ordinal()]);
                }
                else
                {
                    state.seatNameStrings[oldSeat.ordinal()] = defaultNameText;
                }
            }
        }

        // SET NEW NAME
        if( prevNames == null
                || isDefaultTapName( prevNames[ state.currentSeat.ordinal() ] ) )
        {
            // With no table chosen there are no session names, so the default always goes to the
            // current seat.
            state.seatNameStrings[state.currentSeat.ordinal()] =
                    delegate.getDefaultMyName();
        }
    }
}
