package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.ServerSetting;
import com.synetro.bridgecore.Enum.Suit;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Dialogs.EditTextDialog;
import rendaza.com.LayoutStates.MovementLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity that drives the whole app: it holds every persisted user preference as a public field
 * and rebuilds whichever screen is named by a layout resource id. The static activity field is
 * read from inner listeners and dialogs as well as through this.
 */
public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {
    public static Vibrator vibrator;
    public Tournament tournament;
    public MovementLayoutState movementLayoutState;
    public DuplicateState duplicateState;
    public Session offeredMovement;
    public static BrianActivity activity;
    public int brianZoom;
    public ServerSetting brianServerSetting;
    public boolean brianBoolAssumeTable;
    public String brianDefaultEmail;
    public boolean brianBoolDisplayResultsRelative;
    public String brianMyName;
    public boolean brianBoolDisplayMakingAsTick;
    public boolean brianBoolDisplayAvailableTricks;
    public boolean brianBoolSleep;
    public int brianScreenSetting;
    public IdentLayout.State storedIdentLayoutState;
    public int brianPLA;

    public void layoutGlobalSettings() {
        setContentView(R.layout.globalsettings);
        getWindow().getAttributes();
        TextView tv = (TextView) findViewById(R.id.gsbrightnesstv);
        SeekBar sb = (SeekBar) findViewById(R.id.gsbrightnessseekbar);
        Spinner s = (Spinner) findViewById(R.id.gsorientspinner);
        // The seek bar is zero based while the setting starts at 1, so progress 49 stands for
        // level 50. A negative (default) setting gives a negative progress, which SeekBar clamps
        // to 0.
        sb.setProgress(brianScreenSetting - 1);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the slider always yields a positive value, so any drag leaves default
                // mode.
                brianScreenSetting = progress + 1;
                updateGsBrightness();
                updateScreenBrightness();
            }
        });
        updateGsBrightness();
        ClearSpinnerAdapter<String> adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, new String[]{
                getString(R.string.Orport),
                getString(R.string.Orland),
                getString(R.string.Orauto)
        }, ClearSpinnerAdapter.Mode.SPINNERMODE);
        adapter.setDropDownViewResource(R.layout.textviewforspinner);
        s.setAdapter(adapter);
        // brianPLA is used directly as the spinner index. It must stay within 0..2 to match the
        // three entries above and the switch below.
        s.setSelection(brianPLA);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                brianPLA = position;
                BrianPreferences.write();
                switch (position) {
                    case 0:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case 1:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case 2:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                }
                // The view can be null when the selection changes without a row being laid out.
                scaleTextView((TextView) view);
            }
        });
        updategszoom();
        updategssleep();
        updategssrv();
        updategsastable();
        updategsmyname();
        updategsmyemail();
        updategsresrel();
        updategsmaksym();
        updategsanstyl();
    }

    public void gsbrightnessctvclicked(View v) {
        if (brianScreenSetting == 0) {
            brianScreenSetting = 1;
        }
        // The sign of brianScreenSetting carries the "use default brightness" flag. A value of
        // zero or below means default, and the magnitude keeps the last chosen level. A zero is
        // first bumped to 1 so the flip can produce a real level. For example, 0 becomes 1 and
        // then -1, and -40 becomes 40.
        brianScreenSetting = -brianScreenSetting;
        updateGsBrightness();
        // The window brightness is pushed only after the flip leaves a negative value. Switching
        // to custom brightness therefore does not change the screen here.
        if (brianScreenSetting < 0) {
            updateScreenBrightness();
        }
    }

    public void gsbrightnessbutclicked(View v) {
        if (v == findViewById(R.id.gsbrightnessplbut)) {
            brianScreenSetting++;
        } else {
            brianScreenSetting--;
        }
        // The range is clamped to 0 to 100. Setting the progress then feeds back through
        // onProgressChanged, and that path stores and applies the value, so nothing is written
        // here.
        if (brianScreenSetting < 0) {
            brianScreenSetting = 0;
        } else if (brianScreenSetting > 100) {
            brianScreenSetting = 100;
        }
        SeekBar sb = (SeekBar) findViewById(R.id.gsbrightnessseekbar);
        sb.setProgress(brianScreenSetting - 1);
    }

    public void updateGsBrightness() {
        View plbut, mibut;
        plbut = findViewById(R.id.gsbrightnessplbut);
        mibut = findViewById(R.id.gsbrightnessmibut);
        plbut.setEnabled(brianScreenSetting != 100);
        mibut.setEnabled(brianScreenSetting != 0);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.gsbrightnessrellay);
        TextView tv = (TextView) findViewById(R.id.gsbrightnesstv);
        TextView isDefault = (TextView) findViewById(R.id.gsdefaultbrightnesscextv);
        isDefault.setText(brianScreenSetting <= 0 ? R.string.Yes : R.string.No);
        // Only the default case hides the slider row. The inner sign checks re-normalise the
        // value, so the stored sign always matches the visible state before it is written.
        if (brianScreenSetting <= 0) {
            rl.setVisibility(View.GONE);
            if (brianScreenSetting > 0) {
                brianScreenSetting = -brianScreenSetting;
            }
        } else {
            rl.setVisibility(View.VISIBLE);
            if (brianScreenSetting < 0) {
                brianScreenSetting = -brianScreenSetting;
            }
        }
        String brightnessAbs = new String("");
        // The trailing spaces pad short numbers so the label keeps roughly the same width. For
        // example, level 5 gets four spaces, level 50 gets two and level 100 gets none.
        if (brianScreenSetting + 1 < 100) {
            brightnessAbs += "  ";
        }
        if (brianScreenSetting + 1 < 10) {
            brightnessAbs += "  ";
        }
        tv.setText(getString(R.string.Brightness) + ": " + brianScreenSetting + brightnessAbs);
        // Every label refresh also persists the preferences. That includes the initial call from
        // layoutGlobalSettings, so opening the screen writes too.
        BrianPreferences.write();
    }

    public void updateScreenBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window brightness takes a 0..1 fraction, so level 40 becomes 0.4. A negative setting
        // gives a negative value, which the window treats as "use the system preference".
        lp.screenBrightness = brianScreenSetting / 100f;
        getWindow().setAttributes(lp);
    }

    public void gssrvclicked(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        String[] names = new String[ServerSetting.values().length];
        for (ServerSetting preset : ServerSetting.values()) {
            // Names are placed by ordinal so that the list position maps straight back through
            // ServerSetting.values() in the click handler. Reordering the enum changes that
            // mapping.
            names[preset.ordinal()] = preset.getFullName();
        }
        ClearSpinnerAdapter<String> adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, names, ClearSpinnerAdapter.Mode.LISTMODE);
        alert.setTitle(getString(R.string.Svr));
        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
                brianServerSetting = ServerSetting.values()[item];
                BrianPreferences.write();
                updategssrv();
            }
        });
        alert.show();
    }

    public void gszoomclicked(View v) {
        // Zoom toggles between two values that sum to 200. For example, 80 and 120 swap with each
        // other, and 100 stays 100. Values below 100 show as small text.
        brianZoom = 200 - brianZoom;
        BrianPreferences.write();
        updategszoom();
    }

    public void gsastableclicked(View v) {
        brianBoolAssumeTable = !brianBoolAssumeTable;
        BrianPreferences.write();
        updategsastable();
    }

    public void gsmynameclicked(View v) {
        final EditTextDialog e = new EditTextDialog(this);
        // The open dialog is kept in a field so it can be reached from outside this handler.
        dialogReference = e;
        e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        e.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = e.getText();
                // A null text leaves the stored name unchanged. Otherwise surrounding whitespace
                // is stripped before saving, and the dialog closes in either case.
                if (input != null) {
                    brianMyName = input.trim();
                    BrianPreferences.write();
                    updategsmyname();
                }
                e.cancel();
            }
        });
        e.setTitle(R.string.Endefnamecol);
        if (brianMyName != null) {
            e.setText(brianMyName);
        }
        e.show();
    }

    public void gsmyemailclicked(View v) {
        final EditTextDialog e = new EditTextDialog(this);
        dialogReference = e;
        e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        e.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = e.getText();
                if (input != null) {
                    activity.brianDefaultEmail = input.trim();
                    BrianPreferences.write();
                    updategsmyemail();
                }
                e.cancel();
            }
        });
        e.setTitle(R.string.Endefemailcol);
        if (brianDefaultEmail != null) {
            e.setText(brianDefaultEmail);
        }
        e.show();
    }

    public void gsresrelclicked(View v) {
        brianBoolDisplayResultsRelative = !brianBoolDisplayResultsRelative;
        BrianPreferences.write();
        updategsresrel();
    }

    public void gsmaksymclicked(View v) {
        brianBoolDisplayMakingAsTick = !brianBoolDisplayMakingAsTick;
        BrianPreferences.write();
        updategsmaksym();
    }

    public void gsanstylclicked(View v) {
        brianBoolDisplayAvailableTricks = !brianBoolDisplayAvailableTricks;
        BrianPreferences.write();
        updategsanstyl();
    }

    public void updategszoom() {
        // Exactly 100 counts as big text.
        int zoomEnum = (brianZoom < 100) ? R.string.Smalltextsize : R.string.Bigtextsize;
        ((TextView) findViewById(R.id.gszoomextv)).setText(zoomEnum);
    }

    public void updategssleep() {
        ((TextView) findViewById(R.id.gssleepextv)).setText(brianBoolSleep ? R.string.Yes : R.string.No);
    }

    public void updategssrv() {
        TextView extv = (TextView) findViewById(R.id.gssrvextv);
        extv.setText(brianServerSetting.getFullName());
    }

    public void updategsastable() {
        ((TextView) findViewById(R.id.gsastableextv)).setText(brianBoolAssumeTable ? R.string.Yes : R.string.No);
    }

    public void updategsmyname() {
        TextView extv = ((TextView) findViewById(R.id.gsmynameextv));
        extv.setText(brianMyName == null ? "" : brianMyName);
    }

    public void updategsmyemail() {
        TextView tv = (TextView) findViewById(R.id.gsmyemailextv);
        tv.setText(brianDefaultEmail == null ? "" : brianDefaultEmail);
    }

    public void updategsresrel() {
        // The "xxx" placeholder in the example string is replaced with the hearts abbreviation so
        // the example shows a real suit symbol.
        String text = getString(brianBoolDisplayResultsRelative ? R.string.gsxxxresrelex : R.string.gsxxxresabsex).replace("xxx", Suit.SUITHEARTS.getAbbrev());
        ((TextView) findViewById(R.id.gsresrelextv)).setText(text);
    }

    public void updategsmaksym() {
        ((TextView) findViewById(R.id.gsmaksymextv)).setText(brianBoolDisplayMakingAsTick ? R.string.symtick : R.string.symeq);
    }

    public void updategsanstyl() {
        ((TextView) findViewById(R.id.gsanstylextv)).setText(brianBoolDisplayAvailableTricks ? R.string.Availabletricks : R.string.Makingcontracts);
    }

    public void genbgclick(View v) {
        onBackPressed();
    }

    public void genhidekeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void clickabout(View v) {
        // Returns to the layout below the top of the stack. This requires at least two entries,
        // otherwise elementAt throws.
        reenterLayout(layoutStack.elementAt(layoutStack.size() - 2));
    }

    /**
     * These layouts show no menu. The movement screen shows none only while it displays the
     * movement currently being offered.
     */
    public boolean isMenuDisabledLayout(int layout) {
        boolean ans = false;
        if (layout == R.layout.creategame || layout == R.layout.offermovement || layout == R.layout.finalcreateoptions
                || layout == R.layout.blackscreen || layout == R.layout.advcreateoptions
                || layout == R.layout.splitboard || layout == R.layout.serialentryoptions
                || layout == R.layout.constructor || layout == R.layout.serialentrymain || layout == R.layout.publish || layout == R.layout.dupeditnames) {
            ans = true;
        } else if (layout == R.layout.movement) {
            ans = movementLayoutState != null && movementLayoutState.movement == offeredMovement;
        }
        return ans;
    }

    public void reenterLayout(int layout) {
        // Re-entering a player-only screen drops director mode and the account state first, so the
        // refreshed layout is built for a player.
        if (isPlayerOnlyLayout(layout)) {
            duplicateState.boolDirectorMode = false;
            duplicateState.accountState = null;
        }
        refreshLayout(layout);
    }

    public int getTimeoutMillisForLayout(int layout) {
        int millis = defaultTimeoutMillis;
        if (layout == R.layout.gameroundsplash || layout == R.layout.endofround) {
            // End-of-round and round-splash screens wait 150 seconds. Bye and game-over screens
            // wait 30 seconds, and every other layout uses defaultTimeoutMillis.
            millis = 5 * 30 * 1000;
        } else if (layout == R.layout.bye || layout == R.layout.gameover) {
            millis = 30 * 1000;
        }
        return millis;
    }

    /**
     * Rebuilds the screen for a layout id by re-running its entry method.
     */
    public void refreshLayout(int layout) {
        // Layouts that depend on local game information are rebuilt once through prepareRound,
        // with boolRefreshed consumed as a single-use flag. Later calls fall through to the
        // per-layout branches.
        if (isLocalGameInfoDependentLayout(layout) && boolRefreshed) {
            boolRefreshed = false;
            try {
                prepareRound(true);
            } catch (Exception ex) {
                if (vibrator != null) {
                    vibrator.vibrate(300);
                }
                ex.printStackTrace();
                onStop();
            }
        } else {
            if (layout == R.layout.directortab) {
                enterDirectorTab();
            } else if (layout == R.layout.editresults) {
                editresultsrequest(null);
            } else if (layout == R.layout.direnternames) {
                pnbutclicked(null);
            } else if (layout == R.layout.dirselectcontract) {
                edenterbutclicked(null);
            } else if (layout == R.layout.direnteradjustment) {
                edadjbutclicked(null);
            } else if (layout == R.layout.creategame) {
                entercreategame();
            } else if (layout == R.layout.finalcreateoptions) {
                selectmovementclicked(null);
            } else if (layout == R.layout.advcreateoptions) {
                fcgoadvanced(null);
            } else if (layout == R.layout.splitboard) {
                entersplitboard(null);
            } else if (layout == R.layout.offermovement) {
                offerMovement(offeredMovement);
            } else if (layout == R.layout.dupeditnames) {
                layoutNamesScreen();
            } else if (layout == R.layout.serialentryoptions) {
                enterserialentryoptions();
            } else if (layout == R.layout.constructor) {
                enterconstructor();
            } else if (layout == R.layout.serialentrymain) {
                enterserialmain();
            } else if (layout == R.layout.publish) {
                enterpublish();
            } else if (layout == R.layout.rankings) {
                layoutRankings();
            } else if (layout == R.layout.results) {
                // The saved board is reused only while it is non-negative and, when a tournament
                // exists, below its board count. Otherwise the preferred board is shown.
                if (duplicateState.resultsLayoutState != null
                        && duplicateState.resultsLayoutState.displayedBoard >= 0
                        && (tournament == null || duplicateState.resultsLayoutState.displayedBoard < tournament.session.numberOfBoards)) {
                    layoutResults(duplicateState.resultsLayoutState.displayedBoard, -1);
                } else {
                    layoutResults(getPreferredBoard(), -1);
                }
            } else if (layout == R.layout.movement) {
                layoutMovement(null);
            } else if (layout == R.layout.settings) {
                entersettings();
            } else if (layout == R.layout.enterlead) {
                enterleadentry();
            } else if (layout == R.layout.enterauction) {
                enterauctentry();
            } else if (layout == R.layout.enterdeal) {
                enterdealentry();
            } else if (layout == R.layout.initialconfig) {
                enterduplicateclientmode(null);
            } else if (layout == R.layout.ident) {
                // The current ident state is saved before the screen is rebuilt so that enterIdent
                // can restore it. The weak reference may already have been cleared.
                if (identLayout != null && identLayout.get() != null) {
                    storedIdentLayoutState = identLayout.get().state;
                }
                enterIdent();
            } else if (layout == R.layout.spectatorsplash) {
                clickspec(null);
            } else if (layout == R.layout.endofround) {
                enterendofround();
            } else if (layout == R.layout.bye) {
                enterBye();
            } else if (layout == R.layout.gameover) {
                enterwaitfordraworgameover();
            } else if (layout == R.layout.gameroundsplash) {
                try {
                    prepareRound();
                } catch (Exception ex) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    ex.printStackTrace();
                    onStop();
                }
            } else if (layout == R.layout.main) {
                try {
                    // A pending re-entry point or a queued end-of-round check goes back through
                    // enterRound, and the queued flag is cleared first.
                    if (mainReEntryPoint != -1 || boolEndOfRoundCheckQueued) {
                        boolEndOfRoundCheckQueued = false;
                        enterRound(null);
                    } else {
                        setContentView(R.layout.main);
                        // A device-entered result is used only when it is the same object as the
                        // current hand. A clear hand with a legal auction is filled in from that
                        // auction.
                        if (deviceResultHandInfo != null && deviceResultHandInfo == currentHandInfo) {
                            mainHandInfo = deviceResultHandInfo;
                            if (mainHandInfo.isClear() && mainHandInfo.auction != null && mainHandInfo.auction.isLegal()) {
                                mainHandInfo.populateFromAuction();
                            }
                        } else {
                            if (currentHandInfo == null) {
                                currentHandInfo = new HandInfo();
                            }
                            mainHandInfo = currentHandInfo;
                            populateCurrentHandInfo();
                        }
                        // The device result is used at most once, so a later refresh falls back to
                        // the current hand.
                        deviceResultHandInfo = null;
                        updateViewFromHandInfo();
                    }
                } catch (Exception ex) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    ex.printStackTrace();
                    onStop();
                }
            } else if (layout == R.layout.rubbermain) {
                layoutRubber();
            } else if (layout == R.layout.rubbereditcontract) {
                rmentercontractclicked(null);
            } else if (layout == R.layout.rubbersetup) {
                enterrubberoptions(null);
            } else if (layout == R.layout.rubeditnames) {
                layoutNonDuplicateNamesScreen();
            } else if (layout == R.layout.scorecardmain) {
                try {
                    layoutScorecard();
                } catch (Exception ex) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    ex.printStackTrace();
                    onStop();
                }
            } else if (layout == R.layout.scorecardeditcontract) {
                if (deviceResultHandInfo != null && deviceResultHandInfo == currentHandInfo) {
                    mainHandInfo = deviceResultHandInfo;
                    if (mainHandInfo.isClear() && mainHandInfo.auction != null && mainHandInfo.auction.isLegal()) {
                        mainHandInfo.populateFromAuction();
                    }
                }
                // currentHandInfo must be non-null here.
                updateSscEditContractFromBoard(currentHandInfo.boardSerialNumber);
            } else if (layout == R.layout.scorecardsetup) {
                enterscorecardoptions(null);
            } else if (layout == R.layout.sceditnames) {
                layoutNonDuplicateNamesScreen();
            } else if (layout == R.layout.chicagomain) {
                try {
                    layoutChicago();
                } catch (Exception ex) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    ex.printStackTrace();
                    onStop();
                }
            } else if (layout == R.layout.chicagoeditcontract) {
                chentercontractclicked(null);
            } else if (layout == R.layout.chicagosetup) {
                enterchicagooptions(null);
            } else if (layout == R.layout.chicagototals) {
                layoutChicagoTotals(null);
            } else if (layout == R.layout.chiceditnames) {
                layoutNonDuplicateNamesScreen();
            } else if (layout == R.layout.about) {
                // the about screen needs no refresh
            } else if (layout == R.layout.appsplash) {
                enterAppSplash();
            } else if (layout == R.layout.globalsettings) {
                layoutGlobalSettings();
            }
        }
    }

    public HandInfo deviceResultHandInfo;
    public HandInfo currentHandInfo;
    HandInfo mainHandInfo;
    public int mainReEntryPoint;
    public Stack<Integer> layoutStack;
    public boolean boolRefreshed;
    public boolean boolEndOfRoundCheckQueued;
    public WeakReference<IdentLayout> identLayout;
    public Dialog dialogReference;
    public int defaultTimeoutMillis;

}
