package rendaza.com;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.ResultsSortType;
import com.synetro.bridgecore.Enum.ServerSetting;
import com.synetro.bridgecore.infos.Auction;
import com.synetro.bridgecore.infos.AuctionCall;
import com.synetro.bridgecore.infos.Deal;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.bridgecore.infos.PseudoCard;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Dialogs.PinWheel;
import rendaza.com.Dialogs.ReloadUnsavedDialog;
import rendaza.com.Dialogs.ScoreFlashDialog;
import rendaza.com.LayoutStates.AdjustmentsLayoutState;
import rendaza.com.LayoutStates.AdvancedOptionsLayoutState;
import rendaza.com.LayoutStates.ChicagoMainLayoutState;
import rendaza.com.LayoutStates.ChicagoTotalsLayoutState;
import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.LayoutStates.EditResultsLayoutState;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.LayoutStates.ScorecardLayoutState;
import rendaza.com.LayoutStates.SerialEntryLayoutState;
import rendaza.com.LayoutStates.SettingsLayoutState;
import rendaza.com.Layouts.AdvancedOptionsLayout;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.ConstructorLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.Layouts.PublishLayout;
import rendaza.com.Layouts.SplitBoardLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.ModeStates.RubberState;
import rendaza.com.ModeStates.ScorecardState;
import rendaza.com.Settings.SoftUpdate;
import rendaza.com.Utils.NSDictionary;
import rendaza.com.Widgets.ThreeWay;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public File brianDirectory;

    /**
     * Starting value for generated view ids. It is static, so ids continue to increase across
     * activity instances in the same process.
     */
    static int idCounter = 0x0600_0000;

    public static BrianActivity activity;

    public int brianScreenSetting;

    public int brianId = -1;
    public String brianMyName, brianGameCode, brianPassword, brianRecentUseTimeString;
    public boolean brianSerialEntryFullResultsNotJustScores;
    public boolean brianSerialEntryShowAdjustedResults;
    public boolean brianSerialEntryShowCompletedResults;
    public ResultsSortType brianSerialEntrySortBy;
    public boolean brianSerialEntryAllTravellersInSpinner = false;
    public String brianSlotsList, brianNamesList, brianEventsList;
    public int brianZoom;
    public int brianPLA;
    public String brianDefaultEmail;
    public ServerSetting brianServerSetting;
    public Attachment attachment;
    public boolean brianBoolDisplayMakingAsTick;
    public boolean brianBoolDisplayResultsRelative = false;
    /**
     * Date(0) is the epoch, so the first comparison against the last names sync time always treats
     * the names as never synced.
     */
    public Date lastNamesSyncTime = new Date(0);
    public boolean boolRefreshed = false;
    public boolean boolWaiveNextPlayerAuthentication = false;
    public boolean boolTriggerDirectorOnLogin = false;
    public AccountState savedAccountState = null;
    public int mainReEntryPoint = -1;
    public boolean boolWarned = false;
    boolean boolForwardFromInitialConfigWithBlankId = true;
    boolean boolNewConfig = false;

    public String[] databaseNames = null;
    public int[] databaseNamesCycle = null;
    public String[] databaseTeamNames = null;
    public String[] databaseSideNames = null;
    public String[] databaseEventNames = null;
    public String[] databaseBridgewebsAccounts = null;
    public String[] databasePartners = null;
    public String[] databaseBBONames = null;
    public boolean boolEditingAPersonName1 = true;
    public boolean boolEditingBPersonName1 = true;
    public boolean boolBBONames = false;
    public boolean boolNotPlayedButton = true;
    public boolean boolNoPlayIs50PcNotSessionScore = true;
    public boolean boolShowPlayerInfoOnSitoutTable = true;
    public boolean boolFlashScore = false;
    public boolean boolJustReportedScore = false;

    public static float deviceDiagonalInches;
    /**
     * These describe the reference screen: 480x800 pixels at 237 dpi with a density factor of 1.5.
     * Device metrics are compared against them to scale lengths.
     */
    public static int referenceWidthPixels = 480;
    public static int referenceHeightPixels = 800;
    public static float referenceWidthInches;
    public static float referenceHeightInches;
    public static int referenceXDpi = 237;
    public static int referenceYDpi = 237;
    public static float referenceDpiFactor = 1.5f;
    public static float referenceFlatness = 0.66f;
    public static Vibrator vibrator;

    public static int deviceHeightPixels, deviceWidthPixels;
    public static float lengthsFactor = 1.0f, deviceXDpi, deviceYDpi, excessFlatness, deviceFlatness, deviceDpiFactor, deviceHeightInches, deviceWidthInches;
    public static int keyboardHeight;

    public static DisplayMetrics displayMetrics;

    public static String[][] allEventTypeTableCountNames;
    public static String[][] moveHintNames;

    public static int maxSectionsPerSession = 20;

    public static Locale locale;
    public static ViewConfiguration viewConfiguration;

    public String[] clubFavouriteMovementKeys;
    public ArrayList<String> suggestedMovementOrderedKeys, favouriteSuggestedMovementOrderedKeys;
    public NSDictionary<String, String> suggestedMovementNamesDictionary, suggestedMovementEbuRefsDictionary;
    public int suggestedMovementIndex;
    public String[] movementSuggestedKeys, movementSuggestedNames, movementSuggestedScopes, movementSuggestedEburefs;
    public String currentIPT;

    public Handler handler = new Handler();
    /**
     * These are timer delays in milliseconds: 60000 is one minute before the black screen, and
     * 7200000 is two hours before the kill check.
     */
    public int defaultTimeoutMillis = 60000;
    public int defaultKillAfterMillis = 7200000;
    /**
     * 20000 ms gives a 20-second refresh block after each blockRefreshForMillis call that uses
     * this value.
     */
    public int refreshBlockTimeoutMillis = 20000;
    public boolean boolRefreshBlocked = false;

    public Dialog dialogReference = null;
    public ReloadUnsavedDialog reloadUnsavedDialog = null;
    public ScoreFlashDialog scoreFlashDialog = null;

    Runnable appSplashRunnable = new Runnable() {
        @Override
        public void run() {
            BrianActivity.this.enterAppSplash();
        }
    };

    public TextView.OnEditorActionListener hideKeyboardOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            ((InputMethodManager) BrianActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs after the keyboard is hidden.
            return false;
        }
    };

    // finishes the activity once the timeout passes while the wake lock is still held
    Runnable killRunnable = new Runnable() {
        @Override
        public void run() {
            // Both checks must pass: the flag alone could be stale if the lock was released
            // elsewhere. The pending black-screen runnable is removed first so it cannot run
            // against a finishing activity.
            if (BrianActivity.activity.boolWakeLockActive && BrianActivity.activity.wakeLock.isHeld()) {
                handler.removeCallbacks(blackScreenRunnable);
                BrianActivity.activity.finish();
            }
        }
    };

    // shows the black overlay when sleeping is enabled
    Runnable blackScreenRunnable = new Runnable() {
        @Override
        public void run() {
            // With sleeping off this does nothing, so a timer posted earlier is harmless. Any open
            // dialog is cancelled so the overlay is not hidden behind it.
            if (brianBoolSleep) {
                if (dialogReference != null) {
                    dialogReference.cancel();
                }
                View[] blackRelays = {findViewById(R.id.blackrellay)};
                for (View blackRelay : blackRelays) {
                    if (blackRelay != null) {
                        blackRelay.setVisibility(View.VISIBLE);
                        blackRelay.requestLayout();
                    }
                }
            }
        }
    };

    Runnable unblockRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            boolRefreshBlocked = false;
            if (findViewById(R.id.ranrefbut) != null) {
                findViewById(R.id.ranrefbut).setEnabled(true);
            }
        }
    };

    Runnable quitResultsViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialogReference != null) {
                dialogReference.cancel();
            }
            // Only a back press from the results layout leaves it. If the layout stack is empty,
            // lastElement() throws NoSuchElementException, so this runnable must only be posted
            // once a layout has been pushed.
            if (layoutStack.lastElement() == R.layout.results) {
                BrianActivity.activity.onBackPressed();
            }
        }
    };

    public TextWatcher aiTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Trimming and calling setText fires this watcher again with the trimmed text. That
            // second pass takes this branch, so the save button and attachment explanation update
            // once the code has no outer whitespace.
            if (s.toString().trim().equals(s.toString())) {
                updateSaveButton();
                updateAttachmentExplanation();
            } else {
                ((EditText) findViewById(R.id.brianGameCodeInput)).setText(s.toString().trim());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    // long press on the results up/down buttons jumps to the first or last board or player
    private View.OnLongClickListener resBdChangeLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Down jumps to the first item and up to the last. For boards that is index 0 or
            // numberOfBoards - 1, so with 24 boards up jumps to 23.
            switch (duplicateState.resultsLayoutState.shown) {
                case BOARDS:
                    if (view.getId() == R.id.resbddownbut) {
                        layoutResults(0, -1);
                        break;
                    }
                    layoutResults(tournament.session.numberOfBoards - 1, -1);
                    break;
                case SCORECARD:
                    if (view.getId() == R.id.resbddownbut) {
                        // Down on a scorecard goes to the first player that is not missing, found
                        // by scanning from index 0, rather than assuming index 0 exists.
                        layoutResults(duplicateState.resultsLayoutState.displayedBoard,
                                tournament.session.getNextNonMissingPlayerStartingFrom(0));
                        break;
                    }
                    // The last index depends on the playing unit. With individual scoring and 32
                    // persons this is 31; otherwise, with 16 pairs, it is 15.
                    layoutResults(duplicateState.resultsLayoutState.displayedBoard,
                            (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE
                                    ? tournament.session.numberOfPersons
                                    : tournament.session.numberOfPairs) - 1);
                    break;
                default:
                    break;
            }
            // Returning true consumes the long press, so the normal click handler does not also
            // fire for the same touch.
            return true;
        }
    };

    /**
     * Removing before posting keeps at most one pending copy. Each call restarts the countdown
     * instead of stacking another trigger.
     */
    public void restartBlackScreenTimerToMillis(int millis) {
        handler.removeCallbacks(blackScreenRunnable);
        handler.postDelayed(blackScreenRunnable, millis);
    }

    /**
     * Same restart pattern as the black-screen timer: any earlier pending kill is dropped before
     * the new delay is scheduled.
     */
    public void restartKillRunnableToMillis(int millis) {
        handler.removeCallbacks(killRunnable);
        handler.postDelayed(killRunnable, millis);
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    public void wakeup(View v){
        View[] blackRelays = {findViewById(R.id.blackrellay)};
        for (View blackRelay : blackRelays) {
            if (blackRelay != null) {
                blackRelay.setVisibility(View.INVISIBLE);
            }
        }
        // The timeout depends on the top layout, so it is only restarted when a layout is on the
        // stack. With an empty or null stack the overlay is hidden and no new timer is set.
        if(layoutStack != null && layoutStack.size() > 0) {
            restartBlackScreenTimerToMillis(getTimeoutMillisForLayout(layoutStack.lastElement()));
        }
    }

    /**
     * Any earlier unblock is removed first, so the block lasts for the full new interval even if
     * one was already running. The refresh button is disabled until unblockRefreshRunnable runs.
     */
    public void blockRefreshForMillis(int millis) {
        handler.removeCallbacks(unblockRefreshRunnable);
        handler.postDelayed(unblockRefreshRunnable, millis);
        if (findViewById(R.id.ranrefbut) != null) {
            findViewById(R.id.ranrefbut).setEnabled(false);
        }
        boolRefreshBlocked = true;
    }

    /**
     * Any open dialog is cancelled before the spinner is shown, so only one is on screen. The
     * static activity field must already be set when this is called.
     */
    public static void showPinWheel() {
        if(activity.dialogReference != null) {
            activity.dialogReference.cancel();
        }
        pinWheel = new PinWheel(activity);
        pinWheel.show();
    }
    /**
     * This uses the most recent PinWheel from showPinWheel(). It throws NullPointerException if no
     * pin wheel has been shown yet.
     */
    public static void hidePinWheel() {
        pinWheel.hide();
    }

    /**
     * Each list holds one empty row rather than null, so code indexing [0] before any names or
     * events load sees length 0 instead of failing.
     */
    public String[][] localNamesList = new String[1][0];
    public String[][] localEventsList = new String[1][0];

    public Tournament tournament;
    public HandInfo currentHandInfo, shownHandInfo, deviceResultHandInfo, lastSerialHandInfo;
    Auction currentAuction;
    AuctionCall currentCall;
    PseudoCard currentLead;
    public Deal currentDeal;

    public int currentRound, currentBoard, currentTable, currentNamedPlayer;

    public int[] boardsInCurrentRound = null;
    public String boardsInCurrentRoundString;
    public Boolean[] boolBoardsPlayedInCurrentRound = null;

    public int currentSpinner1Index, currentSpinner2Index, currentSpinner3Index, currentSpinner4Index;

    public Time time;

    public String transferFinalSSID, transferOldSSID;
    public int transferGameSerialNumber;

    int cursor;
    public FileOutputStream rscFos;

    public long millisSinceLastUse;

    public boolean brianBoolFirstPlayerCarries = false;
    public boolean brianBoolSleep = false;
    public boolean brianBoolDisplayAvailableTricks = false;
    public boolean brianBoolAssumeTable = false;

    public HandScoringType brianScorecardHandScoringTypePreference;
    public HandScoringType brianChicagoHandScoringTypePreference;

    public Stack<Integer> layoutStack;

    public ScorecardState scorecardState;
    public ModeState modeState;

    public AdjustmentsLayoutState adjustmentInfo;
    public SettingsLayoutState settingsInfo;
    public MovementLayoutState movementLayoutState;
    public AdvancedOptionsLayoutState advancedOptionsLayoutState;
    public PublishLayoutState publishLayoutState;
    public ConstructorLayoutState constructorLayoutState;
    public CreateGameLayoutState createGameLayoutState;
    public ScorecardLayoutState scorecardLayoutState;

    public Attachment offeredAttachment;
    public String offeredPinString, offeredIdString, offeredGameCode;
    public String offeredEventName;
    public int offeredTableRemainder;

    public Tournament offeredTournament;
    public Session offeredMovement = null;
    public SerialEntryLayoutState serialEntryLayoutState = null;
    public ChicagoState chicagoState = null;
    public RubberState rubberState = null;
    public DuplicateState duplicateState = null;

    public EditResultsLayoutState editResultsInfo = null;
    public ChicagoMainLayoutState chicagoMainLayoutState;
    public ChicagoTotalsLayoutState chicagoTotalsLayoutState;

    public static String[] funnyPartnerships = {"Tintin & Snowy", "Batman & Robin", "Mao Tse-Tung & Richard Nixon", "Hamlet & Ghost of Hamlet's Father", "Dr. Jekyll & Mr. Hyde", "Zia Mahmood & Omar Sharif", "Hideous Hog & Rueful Rabbit", "Fred & Wilma Flintstone", "Darth Vader & Luke Skywalker", "Bill Gates & Warren Buffett", "Jackie Chan & Bruce Lee", "Tristan & Isolde", "Adm. James T. Kirk & The Borg", "Frodo Baggins & Sauron", "Anthony & Cleopatra", "Julius Caesar & Marcus Junius Brutus", "Theseus & The Minotaur", "Mohandas Gandhi & Muhammad Ali Jinnah", "Fidel Castro & Ernesto \"Che\" Guevara", "Paul Simon & Art Garfunkel", "Maximilien de Robespierre & Georges Jacques Danton", "Otto von Bismarck & Kaiser Wilhelm I", "Vladimir Lenin & Leon Trotsky", "Karl Marx & Friedrich Engels", "Jonathan Harker & Count Dracula", "Victor Frankenstein & Monster", "Dr. Who & A Dalek", "Sigmund Freud & Carl Jung", "George Washington & Abraham Lincoln", "Marco Polo & Vasco de Gama", "Capt. Matthew Flinders & A Wombat", "Nelson Mandela & F. W. de Klerk", "Tenzing Norgay & Edmund Hilary", "Ford Prefect & Zaphod Beeblebrox", "Michelangelo Buonarotti & Tiziano Vecelli", "Gen. Ulysses S. Grant & Gen. Robert E. Lee", "Louis Pasteur & Alexander Fleming", "Ernst Stavro Blofeld & Miss Moneypenny", "Stan Laurel & Oliver Hardy", "Hengist & Horsa", "Hannibal & An Elephant", "Romulus & Remus", "Castor & Pollux", "R2-D2 & C-3PO", "Grendel & Grendel's mother", "Romeo & Juliet", "Clarice Starling & Hannibal Lecter"};
    public static String[] funnyEvents = {"Beefeaters 1961 reunion", "Uzbek wallpaper traders' bridge club", "Intergalactic accountancy league, goat division"};

    public boolean brianBoolChicagoUndoubledOvertricksCount;
    public boolean brianBoolChicagoRestartVulnerabilityEachBlock;

    public int[] nsew;
    public int[] storednsew;
    public int storedRound, storedBoard, storedTable;

    public Button[] nsewButs;
    public Button[] levelButs, suitButs, penaltyButs;
    public Button[] enauLevelButs, enauSuitButs, enauPenaltyButs;
    public Button[] enldRankButs, enldSuitButs;
    public Button[] namesDeleteButtons;
    public EditText[] namesEditTexts;
    public TextView[] namesTextViews;

    public boolean boolEditingNamesNotEvents = true;
    /**
     * An empty array rather than null, so loops over the visible ThreeWays run zero times before
     * any are shown.
     */
    public ThreeWay[] currentVisibleThreeWays = new ThreeWay[0];

    /**
     * Weak references let a discarded layout be garbage collected. get() may return null at any
     * time, so callers must check it.
     */
    public WeakReference<AdvancedOptionsLayout> advancedOptionsLayout = new WeakReference<>(null);
    public WeakReference<PublishLayout> publishLayout = new WeakReference<>(null);
    public WeakReference<ConstructorLayout> constructorLayout = new WeakReference<>(null);
    public WeakReference<SplitBoardLayout> splitBoardLayout = new WeakReference<>(null);

    public Spinner p1Spinner, p2Spinner, p3Spinner, p4Spinner;

    public WeakReference<IdentLayout> identLayout = new WeakReference<>(null);
    public IdentLayout.State storedIdentLayoutState;
    public ArrayList<Integer> pendingTeamNumbersFromIdent, pendingPairNumbersFromIdent, pendingSideNumbersFromIdent;
    public ArrayList<String> pendingTeamNamesFromIdent, pendingNamesFromIdent, pendingSideNamesFromIdent;
    public String[] allSlotPlayerNames;
    public String[] allSlotPairNames;
    public String[] allSlotTeamNames;

    ArrayList<String> localSlotsList;

    String queuedNsText = null;
    String queuedEwText = null;

    public int offeredScoringTypeOrdinal;
    public int offeredHigherOrderTeamsParam;

    public int offeredBoardsPerRound = -1;

    public boolean offeredLock = false;

    public boolean boolEndOfRoundCheckQueued = false;
    public boolean boolWestMidlandsVerificationQueued = false;

    private GestureDetector gestureDetector;

    HandInfo mainHandInfo, dscHandInfo;

    /**
     * 2 * 60 * 60 = 7200 seconds, which is two hours and matches defaultKillAfterMillis in
     * seconds.
     */
    static final int oldAgeSecs = 2 * 60 * 60;

    public static PinWheel pinWheel;

    public SoftUpdate softUpdate;
    public String cachedSoftUpdateString;

    public Boolean boolCheatMode = false, boolSpectator = false;

    static final int COARSE_LOCATION_PERMISSIONS_REQUEST_ID = 998;
    public PackageInfo packageInfo;

    public static boolean boolResumeAfterLocationPermissionsRequest;

    static final int WRITE_EXTERNAL_STORAGE_REQUEST_ID = 999;

}
