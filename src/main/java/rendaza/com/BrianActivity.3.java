package rendaza.com;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.InputFilters.NoWhitespaceInputFilter;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.ChicagoState;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.ModeStates.RubberState;
import rendaza.com.ModeStates.ScorecardState;
import rendaza.com.Settings.SoftUpdate;
import rendaza.com.Widgets.ClearSpinnerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
    public static float referenceDpiFactor = 1.5f;
    public static float referenceFlatness = 0.66f;
    public File brianDirectory;
    public static BrianActivity activity;
    public PackageInfo packageInfo;
    public static ViewConfiguration viewConfiguration;
    public static int deviceWidthPixels;
    public static int deviceHeightPixels;
    public static float deviceXDpi;
    public static float deviceYDpi;
    public static float deviceDpiFactor;
    public static float deviceWidthInches;
    public static float deviceHeightInches;
    public static float deviceDiagonalInches;
    public static float deviceFlatness;
    public static float referenceWidthInches;
    public static float referenceHeightInches;
    public static int referenceXDpi = 237;
    public static int referenceYDpi = 237;
    public static int referenceWidthPixels = 480;
    public static int referenceHeightPixels = 800;
    public static float lengthsFactor = 1f;
    public static float excessFlatness;
    public static Vibrator vibrator;
    public static DisplayMetrics displayMetrics;
    public static Locale locale;
    public static boolean boolResumeAfterLocationPermissionsRequest;
    private GestureDetector gestureDetector;
    public static String[][] allEventTypeTableCountNames;
    public ModeState modeState;
    public RubberState rubberState;
    public ChicagoState chicagoState;
    public ScorecardState scorecardState;
    public DuplicateState duplicateState;
    public AccountState savedAccountState;
    public Tournament tournament;
    public Stack<Integer> layoutStack;
    public int brianId;
    public String brianGameCode;
    public Time time;
    public String brianRecentUseTimeString;
    public int brianPLA;
    public int brianScreenSetting;
    public long millisSinceLastUse;
    public String offeredGameCode;
    public Attachment attachment;
    public String cachedSoftUpdateString;
    public SoftUpdate softUpdate;
    ArrayList<String> localSlotsList;
    Runnable appSplashRunnable;
    boolean boolNewConfig;
    public boolean boolTriggerDirectorOnLogin;
    public boolean brianBoolFirstPlayerCarries;
    public TextWatcher aiTextWatcher;

    /**
     * Builds, and caches per game type, the labels for a table-count picker. Counts are handled in
     * quarter tables, so i = 10 gives "2½" and i = 13 gives "3¼". The returned array is shared, so
     * callers must not modify it.
     */
    public static String[] getTableCountNamesForGameTypeAndMoveHint(int gameType, int moveHint, int teamsParameter) {
        int firstT = 8;
        int lastT = 88;

        if (allEventTypeTableCountNames == null) {
            // The two extra slots hold the two game types that are offset by 2 from the pair and
            // team ordinals.
            allEventTypeTableCountNames = new String[PlayingUnitType.values().length + 2][];
        }

        // teamsParameter becomes the step between listed table counts (in quarter tables)
        if (gameType == PlayingUnitType.INDIVIDUALTYPE.ordinal()) {
            teamsParameter = 1;
        } else if (gameType == PlayingUnitType.PAIRTYPE.ordinal()) {
            teamsParameter = 2;
            lastT = 104;
            // A move hint of 3 widens the pair range to 150 tables.
            if (moveHint == 3) lastT = 600;
        } else if (gameType == PlayingUnitType.TEAMTYPE.ordinal()) {
            if (teamsParameter >= 8) {
                // For teams the first count is twice the step. For example, a step of 8 starts at
                // 16 quarters, which is 4 tables.
                firstT = 2 * teamsParameter;
            } else {
                firstT = 8;
                teamsParameter = 4;
            }
        } else if (gameType == PlayingUnitType.PAIRTYPE.ordinal()+2) {
            teamsParameter = 2;
            firstT = 24;
            lastT = 360;
        } else if (gameType == PlayingUnitType.TEAMTYPE.ordinal()+2) {
            teamsParameter = 4;
            firstT = 32;
            lastT = 360;
        } else {
            teamsParameter = 1;
        }

        // Count the entries
        int count = 0;
        // This first pass only sizes the array, using the same step rule as the build loop below.
        for (int i = firstT; i <= lastT; ++i) {
            if (i % teamsParameter == 0) {
                count++;
            }
        }
        // Are we cached?
        if (allEventTypeTableCountNames[gameType] == null || allEventTypeTableCountNames.length != count) {
            String s;

            // Allocate
            allEventTypeTableCountNames[gameType] = new String[count];

            // Build
            count = 0;
            // Only values divisible by the step produce a label. The extra increment at the
            // bottom, together with the loop's ++i, moves i to the next multiple of the step.
            for (int i = firstT; i <= lastT; ++i) {
                if (i % teamsParameter != 0) continue;

                // The remainder modulo 4 picks the fraction glyph: ½, ¼ or ¾. The i >> 2 part is
                // the whole number of tables.
                int prevDenom = i % 4;
                if (prevDenom == 0) {
                    s = String.valueOf(i >> 2);
                } else if (prevDenom == 2) {
                    s = String.valueOf(i >> 2) + "\u00BD";
                } else if (prevDenom == 1) {
                    s = String.valueOf(i >> 2) + "\u00BC";
                } else if (prevDenom == 3) {
                    s = String.valueOf(i >> 2) + "\u00BE";
                } else {
                    continue;
                }
                allEventTypeTableCountNames[gameType][count++] = s;

                // Advance by the step
                i += teamsParameter - 1;
            }
        }

        // Return
        return allEventTypeTableCountNames[gameType];
    }

    /**
     * Stores the mode in modeState and in the matching per-mode field, so a later return to that
     * mode reuses it. Any other mode throws, and modeState has already been replaced when it does.
     */
    public void setModeState(ModeState ms) throws Exception {
        modeState = ms;
        switch (ms.mode) {
            case RUBBERMODE: {
                rubberState = (RubberState)ms;
                break;
            }
            case CHICAGOMODE: {
                chicagoState = (ChicagoState)ms;
                break;
            }
            case SCORESHEETMODE: {
                scorecardState = (ScorecardState)ms;
                break;
            }
            case DUPLICATEMODE: {
                duplicateState = (DuplicateState)ms;
                break;
            }
            default: {
                throw (new Exception("unknown modestate class"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lax policies allow disk and network work on the main thread during startup.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // The base class reference is set before super.onCreate, so base initialisation can
        // already see this activity.
        CoreBaseActivity.activity = this;
        super.onCreate(savedInstanceState);
        this.gestureDetector = new GestureDetector(this);

        // Data goes in a BriAn folder under app external storage, with a fixed fallback path. When
        // both fail, only a toast warns; startup still continues.
        brianDirectory = new File(this.getExternalFilesDir(null).getAbsolutePath(), "/BriAn");
        boolean dirOK = brianDirectory.exists() || brianDirectory.mkdir();
        if (!dirOK) {
            brianDirectory = new File("/udisk/BriAn/");
            dirOK = brianDirectory.mkdir();
        }
        if (!dirOK) {
            Toast.makeText(BrianActivity.this, "Could not find a suitable place to store data. " +
                            "You may have problems saving game data."
                    , Toast.LENGTH_LONG).show();
        }

        // Mode states and the layout stack are only created when absent, so existing instances are
        // kept.
        if (rubberState == null) {
            rubberState = new RubberState();
        }
        if (chicagoState == null) {
            chicagoState = new ChicagoState();
        }
        if (scorecardState == null) {
            scorecardState = new ScorecardState();
        }
        if (duplicateState == null) {
            duplicateState = new DuplicateState();
        }
        if (layoutStack == null) {
            layoutStack = new Stack<>();
        }
        BrianActivity.activity = this;
        // Preferences must be read before the permission branch, because onCreatePhase2 uses
        // brianScreenSetting, brianPLA and similar fields.
        BrianPreferences.read();
        // From Android P on, coarse location is requested first. The flag tells the result handler
        // to run onCreatePhase2 afterwards instead of running it here.
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            // Permission is not granted; request it and continue once answered
            BrianActivity.boolResumeAfterLocationPermissionsRequest = true;
            final int PermissionsRequestCode = 998;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PermissionsRequestCode);
        } else {
            onCreatePhase2();
        }

    }

    public void onCreatePhase2() {
        try {
            // Only probes the network location provider. Any failure here is ignored.
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)) {
                LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If reading the soft update fails, it is rebuilt from the cached string, so softUpdate is
        // set on both paths.
        try {
            BrianWeb.readSoftUpdate();
            BrianPreferences.write();

        } catch (Exception e) {
            e.printStackTrace();
            softUpdate = new SoftUpdate(this.cachedSoftUpdateString);
        }
        BrianActivity.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        BrianActivity.viewConfiguration = ViewConfiguration.get(this);
        // Listed devices get hard-coded or partly overridden metrics in place of what the display
        // reports.
        if ((Build.PRODUCT != null) && Build.PRODUCT.equals("IdeaPad_Tablet_A1_07")) {
            BrianActivity.deviceWidthPixels = 600;
            BrianActivity.deviceHeightPixels = 1024;
            BrianActivity.deviceXDpi = 230;
            BrianActivity.deviceYDpi = 230;
            BrianActivity.deviceDpiFactor = 1.5f;
        } else if ((android.os.Build.MANUFACTURER != null)
                && android.os.Build.MANUFACTURER.equals("samsung")
                && (android.os.Build.MODEL != null)
                && android.os.Build.MODEL.equals("GT-I8160")) {
            BrianActivity.deviceWidthPixels = 320;
            BrianActivity.deviceHeightPixels = 480;
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            BrianActivity.deviceXDpi = displayMetrics.xdpi;
            BrianActivity.deviceYDpi = displayMetrics.ydpi;
            BrianActivity.deviceDpiFactor = displayMetrics.density;
        } else if ((android.os.Build.PRODUCT != null) && android.os.Build.PRODUCT.equals("Archos7")) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            BrianActivity.deviceWidthPixels = displayMetrics.widthPixels;
            BrianActivity.deviceHeightPixels = displayMetrics.heightPixels;
            BrianActivity.deviceXDpi = 137f;
            BrianActivity.deviceYDpi = 132f;
            BrianActivity.deviceDpiFactor = 0.75f;
        } else {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            BrianActivity.deviceWidthPixels = displayMetrics.widthPixels;
            BrianActivity.deviceHeightPixels = displayMetrics.heightPixels;
            BrianActivity.deviceXDpi = displayMetrics.xdpi;
            BrianActivity.deviceYDpi = displayMetrics.ydpi;
            BrianActivity.deviceDpiFactor = displayMetrics.density;
        }
        BrianActivity.deviceWidthInches = BrianActivity.deviceWidthPixels / BrianActivity.deviceXDpi;
        BrianActivity.deviceHeightInches = BrianActivity.deviceHeightPixels / BrianActivity.deviceYDpi;
        referenceWidthInches = (float) referenceWidthPixels / referenceXDpi;
        referenceHeightInches = (float) referenceHeightPixels / referenceYDpi;
        // This scales lengths against a 480x800 reference at density 1.5. For example, a 1080x1920
        // device at density 3 gives min(2.25, 2.4) * (1.5/3) = 1.125.
        lengthsFactor = Math.min((float) BrianActivity.deviceWidthPixels / referenceWidthPixels, (float) BrianActivity.deviceHeightPixels / referenceHeightPixels)
                * (referenceDpiFactor / BrianActivity.deviceDpiFactor);
        deviceFlatness = (float) Integer.valueOf(BrianActivity.deviceWidthPixels)
                / (float) Integer.valueOf(BrianActivity.deviceHeightPixels);
        // Values above 1 mean the screen is wider relative to its height than the 0.66 reference.
        excessFlatness = deviceFlatness / referenceFlatness;
        Log.i("B", new StringBuilder().append(android.os.Build.MANUFACTURER).append("x").append(
                android.os.Build.PRODUCT).append("x").append(android.os.Build.DEVICE).append("x").append(
                android.os.Build.DISPLAY).append("x").append(android.os.Build.MODEL).toString());
        deviceDiagonalInches = (float) Math.sqrt(
                BrianActivity.deviceWidthInches * BrianActivity.deviceWidthInches +
                        BrianActivity.deviceHeightInches * BrianActivity.deviceHeightInches);
        // -200 marks an unset screen setting. It becomes -30 when the diagonal is over 4.2 inches
        // and 30 otherwise, then it is saved so this runs once.
        if (brianScreenSetting == -200) {
            brianScreenSetting = deviceDiagonalInches > 4.2f ? -30 : 30;
            BrianPreferences.write();
        }
        BrianActivity.locale = Locale.getDefault();
        PackageManager pkgManager = getPackageManager();
        try {
            // Without package info the splash shows "?" as the version. A short vibration signals
            // the failure.
            packageInfo = pkgManager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            if (BrianActivity.vibrator != null) {
                BrianActivity.vibrator.vibrate(300);
            }
            e.printStackTrace();
        }
        // brianPLA picks portrait (0), landscape (1) or sensor (2). Any other value leaves the
        // orientation unchanged.
        switch (brianPLA) {
            case 0: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;
            }
            case 1: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                break;
            }
            case 2: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                break;
            }
        }
        // The splash is only shown on a fresh start with an empty layout stack. The runnable is
        // posted first, but it runs after this method finishes.
        if (layoutStack.size() == 0) {
            (new Handler()).postDelayed(appSplashRunnable, 1);
            setContentView(R.layout.appsplash);
        }
    }

    public void enterAppSplash() {
        OnLongClickListener verolc = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // A long press toggles the config interface flag and shows device metrics for
                // diagnosis. Returning false lets the view handle the press as well.
                boolNewConfig = !boolNewConfig;
                new AlertDialog.Builder(BrianActivity.activity)
                        .setMessage((boolNewConfig ? "New config interface active\n" : "Old config interface\n")
                                + "Mf: " + Build.MANUFACTURER + "\nPr: " + Build.PRODUCT
                                + "\nDe: " + Build.DEVICE + "\nDi: " + Build.DISPLAY + "\nMo: " + Build.MODEL
                                + "\n\nx,ydpi,den: " + BrianActivity.deviceXDpi + " " + BrianActivity.deviceYDpi + "\ndpifac: " + BrianActivity.deviceDpiFactor
                                + "\nx,ypix: " + BrianActivity.deviceWidthPixels + " " + BrianActivity.deviceHeightPixels
                                + "\nsm: " + (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                + "\n\nlenf: " + lengthsFactor + "\nexf: " + excessFlatness
                                + "\nlsagoms: " + millisSinceLastUse
                                + "\n\nver: " + (packageInfo == null ? "?" : packageInfo.versionCode + " (" + packageInfo.versionName + ")")
                        ).create().show();
                return false;
            }
        };
        setContentView(R.layout.appsplash);
        // Entering the splash drops the current mode and tournament.
        modeState = null;
        tournament = null;
        WindowManager.LayoutParams wml = getWindow().getAttributes();
        // A brightness of -1 hands control back to the system setting.
        wml.screenBrightness = -1;
        getWindow().setAttributes(wml);
        // In the free build, the rubber, Chicago and score sheet buttons all open the
        // locked-content prompt.
        if (isRendaZa()) {
            OnClickListener dclick = new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    lockedContentClick(null);
                }
            };
            ((ImageButton) findViewById(R.id.aslock1)).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.aslock2)).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.aslock3)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.asrubbut)).setOnClickListener(dclick);
            ((Button) findViewById(R.id.aschibut)).setOnClickListener(dclick);
            ((Button) findViewById(R.id.aspsbut)).setOnClickListener(dclick);
            ((TextView) findViewById(R.id.asbriantv)).setText(getString(R.string.Rendaza));
        }
        time = new Time();
        time.setToNow();
        // This starts as the current absolute time. With no recorded last use it stays that large,
        // which blocks the time-based resume below.
        millisSinceLastUse = time.toMillis(false);
        // brianRecentUseTimeString must not be null here.
        if (!brianRecentUseTimeString.equals(""))
        {
            Log.i("m", "m" + brianRecentUseTimeString);
            time.parse(brianRecentUseTimeString);
            millisSinceLastUse -= time.toMillis(false);
        }
        Log.i("m", "m" + millisSinceLastUse);
        findViewById(R.id.asdebug).setOnLongClickListener(verolc);
    }

    public void enterduplicateclientmode(View ignored) {
        if (duplicateState == null) {
            duplicateState = new DuplicateState();
        }
        modeState = duplicateState;
        updateScreenBrightness();
        // resume the previous game if it was used within the last three hours or an account is saved
        if (!(brianGameCode.equals("noAffiliation"))
                && (millisSinceLastUse <= 3 * 60 * 60 * 1000 || savedAccountState != null)
        ) {
            try {
                // The game code is copied into offeredGameCode before enterduplicate is called.
                offeredGameCode = new String(brianGameCode);
                enterduplicate();
            } catch (Exception e) {
                e.printStackTrace();
                if (BrianActivity.vibrator != null) {
                    BrianActivity.vibrator.vibrate(300);
                }
                enterInitialConfig();
            }
        } else {
            enterInitialConfig();
        }
    }

    public void enterInitialConfig() {
        setContentView(R.layout.initialconfig);
        // Each visit to the config screen resets these two flags.
        boolTriggerDirectorOnLogin = false;
        brianBoolFirstPlayerCarries = true;
        final EditText brianIdInput = findViewById(R.id.brianIdInput);
        final EditText brianGameCodeInput = findViewById(R.id.brianGameCodeInput);
        ImageButton b = findViewById(R.id.ichistbut);
        // The history button is shown only when previous slots exist.
        b.setVisibility((localSlotsList != null) && (localSlotsList.size() > 0) ? View.VISIBLE : View.GONE);
        OnLongClickListener playpairmode = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                ((RelativeLayout) findViewById(R.id.icseekbarrellay)).setVisibility(View.VISIBLE);
                return true;
            }
        };
        // The layouts use either a linear or a relative container for the device number. A long
        // press on it reveals the pair or table slider.
        if (findViewById(R.id.icdevnolinlay) != null) {
            ((LinearLayout) findViewById(R.id.icdevnolinlay)).setOnLongClickListener(playpairmode);
        } else {
            ((RelativeLayout) findViewById(R.id.icdevnorellay)).setOnLongClickListener(playpairmode);
        }
        ((SeekBar) findViewById(R.id.icseekbar)).setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves switch the mode, so programmatic changes to the seek bar do not.
                // A progress of 1 means pair; any other value means table.
                if (fromUser)
                    if (progress == 1) icSetToPair();
                    else icSetToTable();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if ((brianId != -1) && (attachment == Attachment.ATTACHEDTOTABLE)) {
            // The stored id is zero-based; it is shown one-based.
            brianIdInput.setText(String.valueOf(brianId + 1));
        }
        // "noAffiliation" marks that no game code is stored, so the field stays empty.
        if (!(brianGameCode.equals("noAffiliation"))) {
            brianGameCodeInput.setText(String.valueOf(brianGameCode));
        }
        icUpdateIdViewVisibility();
        if (attachment == Attachment.ATTACHEDTOTABLE) {
            icSetToTable();
        } else {
            icSetToPair();
        }
        updateSaveButton();
        // Text watchers are added after the fields are pre-filled, so pre-filling does not trigger
        // them.
        brianIdInput.addTextChangedListener(aiTextWatcher);
        brianGameCodeInput.addTextChangedListener(aiTextWatcher);
        brianIdInput.setOnEditorActionListener(hideKeyboardOnEnterListener);
        brianGameCodeInput.setOnEditorActionListener(hideKeyboardOnEnterListener);

        NoWhitespaceInputFilter nwif = new NoWhitespaceInputFilter();
        addInputFilterToEditText(brianGameCodeInput, nwif);
    }

    public TextView.OnEditorActionListener hideKeyboardOnEnterListener;

    public void icbgclick(View ignored) {
        icUpdateIdViewVisibility();
        genhidekeyboard(ignored);
    }

    public void icUpdateIdViewVisibility() {
        EditText brianGameCodeInput = findViewById(R.id.brianGameCodeInput);
        EditText brianIdInput = findViewById(R.id.brianIdInput);
        // A code that is not an N2 slot hard-resets the duplicate state and shows the id fields. A
        // slot code hides them and clears the id, unless the state was bounced or the new id
        // screen popup is not set to "y".
        boolean slot = softUpdate.isN2Slot(brianGameCodeInput.getText().toString());
        if (!slot) {
            duplicateState.hardReset();
            icRevealIdViews();
        } else if (duplicateState != null && duplicateState.initSets != null && ((duplicateState.boolIcBounced) || !(duplicateState.initSets.boolNewIdScreen && (duplicateState.initSets.popupVal.equals("y"))))) {
            icRevealIdViews();
        } else if (slot) {
            brianIdInput.setText("");
            icConcealIdViews();
        }
    }

    public void icwedgeclicked(View ignored) {
        ClearSpinnerAdapter csa = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, localSlotsList, ClearSpinnerAdapter.Mode.LISTMODE);
        new AlertDialog.Builder(activity)
                .setAdapter(csa, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText brianGameCodeInput = findViewById(R.id.brianGameCodeInput);
                        // Picking an earlier slot fills the code and re-evaluates which id fields
                        // are visible.
                        brianGameCodeInput.setText(localSlotsList.get(which));
                        icUpdateIdViewVisibility();
                    }
                })
                .setTitle(R.string.Prevslcol)
                .create().show();
    }
}
