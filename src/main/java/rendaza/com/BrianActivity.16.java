package rendaza.com;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Async.BrianWebUpdateNamesForPlayers;
import rendaza.com.Dialogs.LoginDialog;
import rendaza.com.Dialogs.ScoreReviewPopUpDialog;
import rendaza.com.InputFilters.NoWhitespaceInputFilter;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.ModeStates.ModeState;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;
import org.apache.http.HttpResponse;

/**
 * Main activity for the scoring app. Holds the current tournament, round, table and board state, a
 * stack of layout ids used for back navigation, and the names typed on the ident screen that are
 * waiting to be sent to the server.
 */
public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static BrianActivity activity;
    public static Vibrator vibrator;
    public int[] boardsInCurrentRound;
    public String boardsInCurrentRoundString;
    public int currentBoard;
    public int currentRound;
    public int currentTable;
    public DuplicateState duplicateState;
    public ModeState modeState;
    public ArrayList<String> pendingNamesFromIdent;
    public ArrayList<Integer> pendingPairNumbersFromIdent;
    public ArrayList<String> pendingSideNamesFromIdent;
    public ArrayList<Integer> pendingSideNumbersFromIdent;
    public ArrayList<String> pendingTeamNamesFromIdent;
    public ArrayList<Integer> pendingTeamNumbersFromIdent;
    public Tournament tournament;
    public WeakReference<IdentLayout> identLayout;
    public Dialog dialogReference;
    public int refreshBlockTimeoutMillis;

    public boolean boolTriggerDirectorOnLogin;
    public boolean boolRefreshed;

    public String brianGameCode;
    public AccountState savedAccountState;
    public String brianPassword;
    public String offeredGameCode;
    ArrayList<String> localSlotsList;
    public Tournament offeredTournament;
    public Session offeredMovement;
    public Boolean boolCheatMode;
    public Boolean boolSpectator;

    /**
     * Starts the offered game. The order matters: adopt the offered tournament, fix the game code,
     * record it in the local slot list, persist preferences, then either prepare the round at once
     * or first push pending names to the server.
     */
    public void enterBaseLayout () {
        this.resetLocalGameInfo();
        if (this.duplicateState == null)
            this.duplicateState = new DuplicateState();
        this.modeState = this.duplicateState;
        this.duplicateState.reset();
        ((DuplicateState)this.duplicateState).resultsLayoutState = null;
        if (this.offeredTournament != null)
            this.tournament = this.offeredTournament;
        this.offeredTournament = null;
        this.offeredMovement = null;
        // offeredGameCode must be non-null here, since copying a null string throws before any
        // state is saved.
        this.brianGameCode = new String(this.offeredGameCode);
        for (String slot : this.localSlotsList)
            Log.i("Scbef", slot);
        boolean boolFound = false;
        // The game code is added to the slot list only if it is absent, so entering the same game
        // twice leaves one entry.
        for (String slot : this.localSlotsList) {
            if (slot.equals(this.brianGameCode))
                boolFound = true;
        }
        if (!boolFound)
            this.localSlotsList.add(new String(this.brianGameCode));
        this.addAccountGroupSlotsToList(this.localSlotsList);
        for (String slot : this.localSlotsList)
            Log.i("Scaft", slot);
        BrianPreferences.write();

        // With a saved account state the name upload is skipped and the round is prepared
        // directly. Failures there are only logged.
        if (this.savedAccountState != null) {
            try {
                this.prepareRound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        new BrianWebUpdateNamesForPlayers() {
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                try {
                    if (this.exception != null)
                        throw this.exception;
                } catch (Exception e) {
                    if (BrianActivity.vibrator != null)
                        BrianActivity.vibrator.vibrate(300);
                    e.printStackTrace();
                }

                // Spectators leave before any pending names are applied or sent.
                if (BrianActivity.this.boolSpectator) {
                    BrianActivity.this.clickspec(null);
                    return;
                }
                // Builds one rename command from all pending pairs, teams and sides. Dots separate
                // fields, so dots inside names become backticks. For example, pair 3 named "A.B"
                // adds ".PAIR.3.A`B".
                String strCommand = new String("");
                if (BrianActivity.this.pendingPairNumbersFromIdent != null) {
                    for (int i=0; i<BrianActivity.this.pendingPairNumbersFromIdent.size(); i++) {
                        // Each pending number indexes the tournament's name array directly and
                        // must be in range. The names list must be at least as long as the numbers
                        // list.
                        BrianActivity.this.tournament.namesForPlayers[BrianActivity.this.pendingPairNumbersFromIdent.get(i)]
                            = new String(BrianActivity.this.pendingNamesFromIdent.get(i));
                        strCommand += String.format(".PAIR.%d.%s",
                             BrianActivity.this.pendingPairNumbersFromIdent.get(i),
                             BrianActivity.this.pendingNamesFromIdent.get(i).replace('.', '`'));
                    }
                }
                if (BrianActivity.this.pendingTeamNumbersFromIdent != null) {
                    for (int i=0; i<BrianActivity.this.pendingTeamNumbersFromIdent.size(); i++) {
                        BrianActivity.this.tournament.namesForTeams[BrianActivity.this.pendingTeamNumbersFromIdent.get(i)]
                            = new String(BrianActivity.this.pendingTeamNamesFromIdent.get(i));
                        strCommand += String.format(".TEAM.%d.%s",
                                BrianActivity.this.pendingTeamNumbersFromIdent.get(i),
                                BrianActivity.this.pendingTeamNamesFromIdent.get(i).replace('.', '`'));
                    }
                }
                if (BrianActivity.this.pendingSideNumbersFromIdent != null) {
                    for (int i=0; i<BrianActivity.this.pendingSideNumbersFromIdent.size(); i++) {
                        BrianActivity.this.tournament.namesForSides[BrianActivity.this.pendingSideNumbersFromIdent.get(i)]
                            = new String(BrianActivity.this.pendingSideNamesFromIdent.get(i));
                        strCommand += String.format(".SIDE.%d.%s",
                                BrianActivity.this.pendingSideNumbersFromIdent.get(i),
                                BrianActivity.this.pendingSideNamesFromIdent.get(i).replace('.', '`'));
                    }
                }

                try {
                    if (!strCommand.equals("")) {
                        // The names revision goes before the fields. With revision 5 and the pair
                        // above, the command is "RENAMEPPTS 5.PAIR.3.A`B".
                        strCommand = "RENAMEPPTS " + BrianActivity.this.tournament.namesRevision + strCommand;

                        String responseString = null;
                        try {
                            responseString = BrianWeb.action(BrianActivity.this.brianGameCode, strCommand);
                        } catch (Exception e) {
                            if (BrianActivity.vibrator != null)
                                BrianActivity.vibrator.vibrate(300);
                            e.printStackTrace();

                            // Both branches show the same message, so an unreachable server and
                            // other send errors look alike to the user.
                            if (e.getMessage().equals("serverunreachable"))
                                BrianActivity.showErrorResId(R.string.Checkweberr);
                            else
                                BrianActivity.showErrorResId(R.string.Checkweberr);
                            return;
                        }

                        // An empty reply means the server took the names as sent, so only the
                        // local revision is bumped. Otherwise the reply carries the server's names
                        // and is assimilated.
                        if (responseString == null || responseString.length() == 0)
                            BrianActivity.this.tournament.namesRevision++;
                        else {
                            try {
                                BrianActivity.this.tournament.assimilateNames(responseString);
                            } catch (Exception e) {
                                if (BrianActivity.vibrator != null)
                                    BrianActivity.vibrator.vibrate(300);
                                e.printStackTrace();

                                BrianActivity.showErrorResId(R.string.Unkerr);
                                return;
                            }
                        }
                    }
                    // Pending numbers are cleared only after a send that succeeded or was not
                    // needed. The early returns above leave them in place. Only the number lists
                    // are nulled, and a null numbers list means that kind is skipped next time.
                    BrianActivity.this.pendingPairNumbersFromIdent = null;
                    BrianActivity.this.pendingTeamNumbersFromIdent = null;
                    BrianActivity.this.pendingSideNumbersFromIdent = null;
                    BrianActivity.this.identLayout = null;
                    BrianActivity.this.prepareRound();
                } catch (Exception e) {
                    if (BrianActivity.vibrator != null)
                        BrianActivity.vibrator.vibrate(300);
                    e.printStackTrace();
                }
            }
        }.updateNamesForPlayers(this.brianGameCode, this.tournament);
    }

    /**
     * Shows the dialog for changing the director password. The new password is trimmed and must
     * have at least 4 characters before any network call is made.
     */
    public void chdirpass (View v) {
        final Dialog dialog = new Dialog(BrianActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.directorpasschangedialog);
        final EditText etNewPass = (EditText)dialog.findViewById(R.id.dirpasschet);
        BrianActivity.scaleTextView((TextView)dialog.findViewById(R.id.dirpasstitletv));
        BrianActivity.scaleTextView((TextView)dialog.findViewById(R.id.dirpasschtv));
        BrianActivity.scaleTextView(etNewPass);
        BrianActivity.scaleTextView((TextView)dialog.findViewById(R.id.dirpasschokbut));
        BrianActivity.scaleTextView((TextView)dialog.findViewById(R.id.dirpasschcancelbut));

        BrianActivity.addInputFilterToEditText(etNewPass, new NoWhitespaceInputFilter());

        ((TextView)dialog.findViewById(R.id.dirpasschtv)).setText(this.getResources().getText(R.string.Currentpass).toString() + ": " + this.brianPassword);

        Button okbut = (Button)dialog.findViewById(R.id.dirpasschokbut);
        okbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                EditText etNewPass = (EditText)dialog.findViewById(R.id.dirpasschet);
                try {
                    String newPass = new String(etNewPass.getText().toString().trim());
                    if (newPass.length() < 4)
                        throw new Exception("passmt4");
                    // The stored password changes only if the server update returns without
                    // throwing, so a failed change keeps the old password locally.
                    BrianWeb.updatePassword(BrianActivity.this.brianGameCode, BrianActivity.this.brianPassword, newPass);
                    BrianActivity.this.brianPassword = new String(etNewPass.getText().toString().trim());
                    BrianPreferences.write();
                    Toast.makeText(BrianActivity.activity, BrianActivity.this.getResources().getText(R.string.Passchok).toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    if (BrianActivity.vibrator != null)
                        BrianActivity.vibrator.vibrate(300);
                    e.printStackTrace();

                    if (e.getMessage() == null)
                        Toast.makeText(BrianActivity.this.getApplicationContext(), BrianActivity.this.getResources().getText(R.string.Passchfail).toString(), Toast.LENGTH_LONG).show();
                    else if (e.getMessage().startsWith("resperr")) {
                        // Server errors arrive as "resperr" followed by the text to show. The
                        // 7-character prefix is cut, so "resperrBad code" shows "Bad code".
                        Toast.makeText(BrianActivity.this.getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
                    }
                    else if (e.getMessage().equals("wrongpass"))
                        Toast.makeText(BrianActivity.this.getApplicationContext(), BrianActivity.this.getString(R.string.Wrongpass), Toast.LENGTH_LONG).show();
                    else if (e.getMessage().equals("serverunreachable"))
                        Toast.makeText(BrianActivity.this.getApplicationContext(), BrianActivity.this.getResources().getText(R.string.Checkweberr).toString(), Toast.LENGTH_LONG).show();
                    else if (e.getMessage().equals("emptynewpass"))
                        Toast.makeText(BrianActivity.this.getApplicationContext(), BrianActivity.this.getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
                    else if (e.getMessage().equals("passmt4"))
                        Toast.makeText(BrianActivity.this.getApplicationContext(), BrianActivity.this.getResources().getText(R.string.Passmt4).toString(), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(BrianActivity.activity, BrianActivity.this.getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
                }
            }
        });

        Button cancelbut = (Button)dialog.findViewById(R.id.dirpasschcancelbut);
        cancelbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public Stack<Integer> layoutStack;

    public PackageInfo packageInfo;

    /**
     * On extra-large screens (API 11 and up) the configuration briefly reports a large screen
     * while the menu opens, then the real value is restored.
     */
    @Override public void openOptionsMenu() {
        Configuration config = this.getResources().getConfiguration();
        if ((Build.VERSION.SDK_INT >= 11)
                && ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) > 0)) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else
            super.openOptionsMenu();
    }

    /**
     * Drops the results, rankings, movement, settings and about screens from the back stack. The
     * Integer casts make these calls remove by value rather than by index.
     */
    public void clearSoftLayouts () {
        this.layoutStack.remove((Integer)R.layout.results);
        this.layoutStack.remove((Integer) R.layout.rankings);
        this.layoutStack.remove((Integer) R.layout.movement);
        this.layoutStack.remove((Integer) R.layout.settings);
        this.layoutStack.remove((Integer) R.layout.about);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        if(item.getTitle().toString().equals(this.getString(R.string.Director))){
            // Assumes the layout stack is not empty, because lastElement throws on an empty stack.
            int topLayout = this.layoutStack.lastElement();
            if (topLayout == R.layout.initialconfig) {
                this.boolTriggerDirectorOnLogin = true;
                final EditText gamecodebox = (EditText)findViewById(R.id.brianIdInput);
                // A blank game code becomes "1" so the save step has a value to log in with.
                if (gamecodebox.getText().toString().trim().equals(""))
                    gamecodebox.setText("1");
                try {
                    this.icsavebutClicked(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (topLayout == R.layout.ident) {
                this.boolTriggerDirectorOnLogin = true;
                // Defaults to the first table and North when nothing was chosen, so entering
                // director mode from ident always has a seat.
                if (this.identLayout.get().state.selectedTableIndex == -1)
                    this.identLayout.get().state.selectedTableIndex = 0;
                if (this.identLayout.get().state.currentSeat == null)
                    this.identLayout.get().state.currentSeat = Seat.NORTH;
                this.enterDuplicateTappedInIdentLayout(this.identLayout.get());
            } else
                new LoginDialog(BrianActivity.this).showAuthenticationDialogForLayout(R.layout.directortab, this.brianGameCode);
        } else if (item.getTitle().toString().equals(this.getString(R.string.Results))) {
            this.clearSoftLayouts();
            this.setContentView(R.layout.results);
            this.layoutResults(this.getPreferredBoard(), -1);
        } else if (item.getTitle().toString().equals(this.getString(R.string.Currentrankings))) {
            this.clearSoftLayouts();
            this.setContentView(R.layout.rankings);
            this.layoutRankings();
        } else if (item.getTitle().toString().equals(this.getString(R.string.Movement))) {
            this.clearSoftLayouts();
            this.setContentView(R.layout.movement);
            this.layoutMovement(null);
        } else if (item.getTitle().toString().equals(this.getString(R.string.Back))) {
            this.onBackPressed();
        } else if (item.getTitle().toString().equals(this.getString(R.string.Globalsettings))) {
            this.setContentView(R.layout.globalsettings);
            this.layoutGlobalSettings();
        } else if (item.getTitle().toString().equals(this.getResources().getText(R.string.Logout).toString())) {
            // Walks backwards so removing an entry does not skip the next one. At least one layout
            // that is not director-privileged must remain for the re-entry below.
            for (int i=this.layoutStack.size()-1; i>=0; i--) {
                if (this.isDirectorPrivilegedLayout(this.layoutStack.elementAt(i)))
                    this.layoutStack.remove(i);
            }
            this.reenterLayout(this.layoutStack.lastElement());
        } else if (item.getTitle().toString().equals(this.getResources().getText(R.string.Refreshgame).toString()))
            this.refreshFromAnyLayout();
        else if (item.getTitle().toString().equals(this.getString(R.string.About))) {
            this.setContentView(R.layout.about);
            TextView abversnotv = (TextView)findViewById(R.id.abversnotv);
            abversnotv.setText(new StringBuilder().append(this.getString(R.string.Version)).append(": ").append(packageInfo==null? "?" : String.valueOf(packageInfo.versionCode) + " (" + packageInfo.versionName + ")").toString());
            TextView abacktv = (TextView)findViewById(R.id.abacktv);
            abacktv.setText(this.getString(R.string.Acknowledgements)
                            + "\n\n  Alex Tanner\n\n  Robin Hale\n  Casey Morton\n     Wells"
                            + "\n\n  Jamie Fordham\n  Taylor Brooks\n  Morgan Ashby\n\n  Kim Larsen, Jo\n     Brandt (da)\n  Sasha Keller\n    (de)\n  Claude Martin (fr)\n  Luca Ferri (it)\n  Joost Vermeer, Pat\n    Lowell, Bram Dekker\n    (nl)\n  Ola Nowak (pl)\n  Rui Santos (pt)\n  Eva Lind (sv)\n");
            TextView abcontacttv = (TextView)findViewById(R.id.abcontacttv);
            abcontacttv.setText(this.getString(R.string.Contact) + "\n\n " + this.getString(R.string.Email)
                               + ":\n  bridgeapp@\n    mail.example\n\n" + this.getString(R.string.Website) + ":\n  www.bridgeapp.example");
        } else if (item.getTitle().toString().equals(this.getResources().getText(R.string.Settings).toString())) {
            if (this.modeState.mode == MajorMode.DUPLICATEMODE) {
                this.clearSoftLayouts();
                this.entersettings();
            } else if (this.modeState.mode == MajorMode.RUBBERMODE) {
                this.layoutStack.remove((Integer)R.layout.rubbersetup);
                this.enterrubberoptions(null);
            } else if (this.modeState.mode == MajorMode.CHICAGOMODE) {
                this.layoutStack.remove((Integer)R.layout.chicagosetup);
                this.enterchicagooptions(null);
            } else if (this.modeState.mode == MajorMode.SCORESHEETMODE) {
                this.layoutStack.remove((Integer)R.layout.scorecardsetup);
                this.enterscorecardoptions(null);
            }
        } else if (item.getTitle().toString().equals(this.getResources().getText(R.string.Editnames).toString())) {
            if (this.modeState.mode == MajorMode.DUPLICATEMODE) {
                this.clearSoftLayouts();
                this.layoutNamesScreen();
            } else
                this.layoutNonDuplicateNamesScreen();
        } else if (item.getTitle().toString().equals(this.getResources().getText(R.string.Globalsettings).toString()))
            this.layoutGlobalSettings();

        // Every item is reported as handled, including titles that match no branch.
        return(true);
    }

    public void goranrefbutclicked(View v) {
        if (v.getId() == R.id.gorefbut)
            this.refreshFromAnyLayout();
        else {
            this.layoutStack.remove((Integer)R.layout.results);
            this.layoutStack.remove((Integer)R.layout.rankings);
            this.layoutStack.remove((Integer)R.layout.movement);
            this.layoutStack.remove((Integer)R.layout.settings);
            this.layoutStack.remove((Integer)R.layout.about);
            this.setContentView(R.layout.rankings);
            this.layoutRankings();
        }
    }

    /**
     * Only shows a fixed toast.
     */
    public void goscbutclicked(View v) {
        Toast.makeText(activity, "Sc", Toast.LENGTH_LONG).show();
    }

    /**
     * Account group "wmid" skips the score review and goes straight past the end-of-round screen.
     */
    public void goerrevbutclicked(View v) throws Exception {
        if (!this.isAccountGroup("wmid"))
            this.reviewendofroundscores();
        else
            this.advancefromendofroundscreen();
    }

    public void reviewendofroundscores () {
        final ScoreReviewPopUpDialog dlg = new ScoreReviewPopUpDialog(activity);
        this.dialogReference = dlg;
        // Clamps the round to the last real one. With 7 rounds and currentRound 7, round 6 is
        // reviewed.
        int reviewRound = this.currentRound;
        while (reviewRound >= this.tournament.session.numberOfRounds) --reviewRound;
        dlg.titletv.setText(String.format("%s %s - %s", this.getString(R.string.Round),
                this.tournament.getRoundName(reviewRound), this.getString(R.string.Scores)));
        int[] boards = this.tournament.session.getBoardsForRoundAndTable(reviewRound, this.currentTable);
        for (int i=0; i<boards.length; i++) {
            int boardNumber = boards[i];
            HandInfo h = this.tournament.handInfos[reviewRound][this.currentTable][boardNumber];
            // Any of the six adjustments marks the board as adjusted. It then shows the adjusted
            // label and no duplicate score.
            boolean boolAdjusted = (h.nsAdjustment != null) || (h.ewAdjustment != null) ||
                    (h.nAdjustment != null) || (h.sAdjustment != null) || (h.eAdjustment != null) ||
                    (h.wAdjustment != null);
            String s0 = this.getString(R.string.Adjusted);
            String sDup = "";
            if (!boolAdjusted) {
                s0 = h.getShortString();
                sDup = "" + h.getDuplicateScore();
            }

            dlg.addRow(this.tournament.getBoardName(boardNumber), s0, sDup, i);
        }

        this.scaleViews(BrianActivity.getViewNodes(dlg.srsv));
        dlg.show();
    }

    /**
     * Clamps and stores currentRound and refreshes the board list before checking the index. An
     * out-of-range boardIndex returns after that refresh, without changing the screen.
     */
    public void promptCancelLastRoundBoard (int boardIndex) {
        int roundIndex = this.currentRound;
        while (roundIndex >= this.tournament.session.numberOfRounds) --roundIndex;
        this.currentRound = roundIndex;
        this.boardsInCurrentRound = this.tournament.session.getBoardsForRoundAndTable(this.currentRound, this.currentTable);
        this.boardsInCurrentRoundString = this.tournament.getBoardsString(this.boardsInCurrentRound);

        if (this.boardsInCurrentRound.length <= boardIndex)
            return;

        this.currentBoard = boardIndex;
        this.reenterLayout(R.layout.main);
        try {
            this.initiateVerificationByOpponents(false);
        } catch (Exception e) {
            e.printStackTrace();
            if (BrianActivity.vibrator != null)
                BrianActivity.vibrator.vibrate(300);
        }
    }

    public void ranrefclick(View v) {
        // Requests a status update based on the local revisions. A superseded game shows a toast
        // and stops. Any other error is only logged and the screen still refreshes.
        new BrianWebAction() {

            protected void resolveResponse() {
                try {
                    if (this.exception != null)
                        throw this.exception;
                    BrianActivity.this.tournament.assimilateStatus(this.responseText);
                } catch (GameSupersededException e) {
                    if (BrianActivity.vibrator != null)
                        BrianActivity.vibrator.vibrate(300);
                    e.printStackTrace();

                    Toast.makeText(BrianActivity.this.getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BrianActivity.this.boolRefreshed = true;
                // Players are blocked from refreshing again for a while. Director mode and cheat
                // mode are exempt.
                if ((!BrianActivity.this.duplicateState.boolDirectorMode) && (!BrianActivity.this.boolCheatMode))
                    BrianActivity.this.blockRefreshForMillis(BrianActivity.this.refreshBlockTimeoutMillis);
                BrianActivity.this.refreshLayout(BrianActivity.this.layoutStack.lastElement());
            }
        }.webAction(this.brianGameCode, "ASSIMILATE " + this.tournament.getRevisionsString());
    }

    /**
     * Director-only and director-privileged layouts are open only in director mode. Otherwise only
     * the about, initial config and splash layouts can be used in a locked event.
     */
    public boolean isAccessibleInLockedEvent (int layout) {
        if (this.isDirectorOnlyLayout(layout) || this.isDirectorPrivilegedLayout(layout))
            return ((this.duplicateState != null) && this.duplicateState.boolDirectorMode) ? true : false;
        return ((layout == R.layout.about) || (layout == R.layout.initialconfig) || (layout == R.layout.appsplash)) ? true : false;
    }

    /**
     * Privileged layouts are all director-only layouts plus rankings, results and movement. These
     * are the layouts removed on logout.
     */
    public boolean isDirectorPrivilegedLayout (int layout) {
        if (this.isDirectorOnlyLayout(layout))
            return true;

        return ((layout == R.layout.rankings) || (layout == R.layout.results) ||
                (layout == R.layout.movement)) ? true : false;
    }

}
