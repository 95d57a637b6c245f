package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.Scoring.Scoring;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Async.BrianWebUpdateNamesForPlayers;
import rendaza.com.Dialogs.LoginDialog;
import rendaza.com.LayoutStates.ConstructorLayoutState;
import rendaza.com.LayoutStates.CreateGameLayoutState;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.ConstructorLayout;
import rendaza.com.Layouts.PublishLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Security.SecurityFunctions;
import rendaza.com.Settings.SoftUpdate;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.HttpResponse;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static Vibrator vibrator;
    public static BrianActivity activity;

    public static Locale locale;

    public String brianGameCode;

    public WeakReference<ConstructorLayout> constructorLayout;
    public WeakReference<PublishLayout> publishLayout;

    public ConstructorLayoutState constructorLayoutState;

    public DuplicateState duplicateState;

    /*
    CREATE GAME stuff
    */
    public CreateGameLayoutState createGameLayoutState;

    public Attachment offeredAttachment;
    public String offeredGameCode;
    public String offeredEventName;
    public String offeredPinString;
    public int offeredScoringTypeOrdinal;

    public int offeredBoardsPerRound;

    public boolean offeredLock;

    public Session offeredMovement;

    public Tournament tournament;

    public Dialog dialogReference;

    public PublishLayoutState publishLayoutState;

    public String[] databaseBridgewebsAccounts;

    public Time time;

    public SoftUpdate softUpdate;

    public boolean boolWaiveNextPlayerAuthentication;

    public boolean boolRefreshed;

    public AccountState savedAccountState;

    public void fccreateclicked(final View view) {
        if (isAccountGroup("wmid")) {
            if (offeredEventName == null || offeredEventName.trim().length() == 0) {
                View focusView = findViewById(R.id.fceventnameet);
                if (focusView != null) {
                    focusView.requestFocus();
                    EditText editText = (EditText)focusView;
                    editText.setHint("ENTER AN EVENT NAME");
                    editText.setHintTextColor(getResources().getColor(R.color.rootred));
                }
                return;
            }
        }

        offeredPinString = new String("");
        if (createGameLayoutState.pinType == null) {
            offeredPinString += "NP";
        } else {
            try {
                offeredPinString += SecurityFunctions.getPinStringOfLengthTypeAndCase(createGameLayoutState.pinLength, createGameLayoutState.pinType, createGameLayoutState.pinCase);
            } catch (Exception e) {
                if (vibrator != null) {
                    vibrator.vibrate(300);
                }
                e.printStackTrace();
                showErrorResId(R.string.Unkerr);
                return;
            }
        }

        if (offeredEventName == null || offeredEventName.length() == 0) {
            offeredEventName = new String("NN");
        }

        final String ssid = BrianWeb.getSSID();

        if (BrianWeb.isTrumpotronSSID(ssid)) {
            offeredMovement.creationSSID = new String(ssid.replace(".", ""));
        } else {
            offeredMovement.creationSSID = new String("x");
        }

        offeredMovement.boolCreatedAsN2 = softUpdate.isN2Slot(offeredGameCode) && duplicateState != null && duplicateState.initSets != null && duplicateState.initSets.popupVal.equals("y") && !duplicateState.initSets.prenamVal.equals("y");

        /*
         * We collect the serial number in the slot from the server.
         * And we collect what we've been charged and the net balance to display to the user
         *
         */

        int cost;
        int balance;
        int gameRevision;

        try {

            int boardsPerRound = -1;
            int bprMaxMinInt = offeredMovement.getBprMaxMinInt();
            // The low and high 16 bits hold the allowed boards-per-round range; only when they are
            // equal (e.g. 0x00030003, a fixed 3) is the offered count sent, otherwise -1 goes to
            // the server.
            if (bprMaxMinInt >> 16 == bprMaxMinInt % 65536) {
                boardsPerRound = offeredBoardsPerRound;
            }

            // A missing constructor state is sent as an empty element so the request always
            // carries an XML line.
            String xmlString = constructorLayoutState == null ? "<constructorlayoutstate />" : constructorLayoutState.XMLElementString();
            // The request is newline-delimited, so the XML must be flattened to one line before it
            // is appended.
            xmlString = xmlString.replace("\n","");
            // The empty pair-nicknames placeholder is swapped for the movement's own nickname XML.
            xmlString = xmlString.replace("<prnks />", offeredMovement.getPairNicknamesXml());

            // Request layout: first line is the command, movement, attachment, PIN, a
            // dot-separated scoring and movement tuple and the event name; then board-number
            // resets with their newlines turned into colons, the XML line and the pairs-scorer
            // line. Each part must stay on its own line.
            String result = BrianWeb.action(offeredGameCode, (offeredLock ? "LOCKCREATE " : "FORCECREATE ")
                    +offeredMovement.movementCode+ (offeredMovement.boolOddPair?"s ":" ")
                    +offeredAttachment.toString()+" "+offeredPinString+" "
                    +Scoring.getScoringInt(offeredMovement.playingUnit, offeredScoringTypeOrdinal, createGameLayoutState.boolNeubergCorrect)+"."
                    +boardsPerRound+"."
                    +(offeredMovement.boolTeamPairSwitchMidMatch ? "1" : "0")+"."
                    +offeredMovement.missingPair+"."
                    +offeredMovement.roverIndex+"."
                    +offeredMovement.getRovedOutPairsString()+"."
                    +offeredMovement.getO7PString()
                    +" "+offeredEventName
                    +"\n"+offeredMovement.getBoardNumberResetsServerString().replace("\n",":")
                    +"\n"+xmlString
                    +"\n"+offeredMovement.getPairsScorerString());

            /*
             * Grab and parse the game serial number.
             */

            String[] resultLines = result.split("\n");
            // The first reply line must read "grev <revision>"; anything else aborts creation
            // before any local state changes.
            if (resultLines == null || resultLines.length <= 0 || !resultLines[0].startsWith("grev ")) {
                throw new Exception("no game revision returned");
            }

            String[] split = resultLines[0].split(" ");
            if (split.length < 2) {
                throw new Exception("corrupt game revsion returned");
            } else {
                // A non-numeric revision throws NumberFormatException, which the catch below
                // treats like any other failure.
                gameRevision = Integer.valueOf(split[1]).intValue();
            }

            /*
             * Grab and parse the cost/balance info
             */

            if (resultLines.length <= 1 || !resultLines[1].startsWith("costbal ")) {
                throw new Exception("no cost/balance returned");
            }

            split = resultLines[1].split(" ");
            if (split.length < 5) {
                throw new Exception("corrupt cost/balance returned");
            } else {
                cost = Integer.valueOf(split[3]).intValue();
                balance = Integer.valueOf(split[4]).intValue();
            }

        } catch (Exception e) {
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
            e.printStackTrace();

            // Messages that match none of these prefixes give no toast at all, only the vibration
            // and stack trace.
            if (e.getMessage() == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
            } else if (e.getMessage().startsWith("rejected")) {
                // Drops the 8-character "rejected" prefix so only the server's reason follows the
                // localized text.
                Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied)+": "+e.getMessage().substring(8), Toast.LENGTH_LONG).show();
            } else if (e.getMessage().equals("serverunreachable")) {
                Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
            } else if (e.getMessage().startsWith("resperr")) {
                // Drops the 7-character "resperr" prefix and shows the server text as it stands.
                Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Local state is built only after the server has accepted the game, so a failed request
        // leaves the offered values in place for a retry.
        tournament = new Tournament(offeredMovement);
        tournament.eventName = offeredEventName;
        tournament.defaultAttachment = offeredAttachment;
        tournament.pinString = new String(offeredPinString);
        tournament.scoringTypeOrdinal = offeredScoringTypeOrdinal;
        // The revision from the server is kept so later actions can be matched to this game in the
        // slot.
        tournament.gameSerialNumberInSlot = gameRevision;

        brianGameCode = new String(offeredGameCode);
        // The new game code is written to preferences before the offered fields are cleared.
        BrianPreferences.write();

        // Clears the offer so a second tap cannot resend the same creation.
        offeredAttachment = null;
        offeredGameCode = null;
        offeredEventName = null;
        offeredPinString = null;
        offeredMovement = null;
        offeredBoardsPerRound = -1;
        offeredLock = false;

        final Tournament finalTournament = tournament;

        NumberFormat nf = NumberFormat.getInstance(locale);

        final String costString = nf.format(cost);
        final String balString = nf.format(balance);

        String s;

        // A cost of -1 means no charge figures to show, so only the plain confirmation is used.
        if (cost == -1) {
            s = getString(R.string.Gamecreated)+"!";
        } else if ( !BrianWeb.getServer().equals(BrianWeb.defaultServer)) {
            s = getString(R.string.Gamecreatedontot)+"!";
        } else {

            // Subscription accounts get an expiry notice instead of a balance: expired, or
            // expiring within 100 days (8,640,000,000 ms).
            if (duplicateState != null && duplicateState.acctSets != null && duplicateState.acctSets.paidTillDate != null) {

                long nowDate = (new Date()).getTime();
                long payTillDate = duplicateState.acctSets.paidTillDate.getTime();
                if (nowDate > payTillDate) {
                    String format = getString(R.string.Gamecreatedsubexpdxx);
                    s = format.replace("xx", new SimpleDateFormat("MMMM dd, yyyy").format(duplicateState.acctSets.paidTillDate));
                } else if (payTillDate - nowDate < 1000L * 60 * 60 * 24 * 100) {
                    String format = getString(R.string.Gamecreatedsubexpsxx);
                    s = format.replace("xx",new SimpleDateFormat("MMMM dd, yyyy").format(duplicateState.acctSets.paidTillDate));
                } else {
                    s = getString(R.string.Gamecreated)+"!";
                }

            } else if (balance < 0) {
                String spt = getString(R.string.Gamecreatedbalxxcostyyarrears);
                spt = spt.replace("xx", balString);
                spt = spt.replace("yy", costString);
                s = spt;
            } else {
                String spt = getString(R.string.Gamecreatedbalxxcostyy);
                spt = spt.replace("xx", balString);
                spt = spt.replace("yy", costString);
                s = spt;
            }
        }

        // "NP" marks a game made without a PIN, so only real PINs are appended.
        if (tournament.pinString != null && !tournament.pinString.equals("NP")) {
            final String pinMsg = "\n\n"+getString(R.string.PIN)+": "+tournament.pinString;
            s += pinMsg;
        }

        final String finalS = s;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(finalS)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //noinspection All
                        new BrianWebUpdateNamesForPlayers() {
                            @Override
                            protected void onPostExecute(HttpResponse httpResponse) {
                                super.onPostExecute(httpResponse);
                                try {
                                    if (exception != null) {
                                        throw exception;
                                    }
                                } catch (Exception e) {
                                    if (vibrator != null) {
                                        vibrator.vibrate(300);
                                    }
                                    e.printStackTrace();
                                }
                            }
                        }.updateNamesForPlayers(brianGameCode, finalTournament);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // The dialog must be shown before its views exist to be found and scaled.
        scaleTextView((TextView) alert.findViewById(android.R.id.message));
        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
        scaleTextView((TextView) alert.findViewById(android.R.id.button2));

        // These flags and the saved account state carry over the reset so re-entering client mode
        // skips player authentication and keeps the account.
        boolRefreshed = true;
        boolWaiveNextPlayerAuthentication = true;
        // Reads duplicateState without a null check, unlike the checks above.
        savedAccountState = duplicateState.accountState;
        resetLocalGameInfo();
        reenterLayout(R.layout.appsplash);
        enterduplicateclientmode(null);
    }

    public void enterpublish() {
        setContentView(R.layout.publish);

        // Publish state is built once and reused; the account defaults and the first database
        // account apply only then.
        if (publishLayoutState == null) {
            publishLayoutState = new PublishLayoutState(this);
            publishLayoutState.populateFromAcctSets(duplicateState.acctSets);

            if (databaseBridgewebsAccounts != null && databaseBridgewebsAccounts.length > 0) {
                publishLayoutState.bridgewebsSlotName = databaseBridgewebsAccounts[0];
            }
        }
        // Masterpoint, director and scorer values always come from the current tournament, and
        // blank names never overwrite earlier entries.
        publishLayoutState.boolMasterPoints = tournament.session.boolMasterpoints;
        if (tournament.directorName != null && !tournament.directorName.trim().equals("")) {
            publishLayoutState.directorName = tournament.directorName;
        }
        if (tournament.scorerName != null && !tournament.scorerName.trim().equals("")) {
            publishLayoutState.scorerName = tournament.scorerName;
        }
        // The layout is held weakly; get() returns null if it has been collected.
        publishLayout.get().refreshViews();
    }

    public void enterconstructor() {
        setContentView(R.layout.constructor);
        addColonToTextViewId(R.id.conmovnametv);
        addColonToTextViewId(R.id.connttv);
        constructorLayout.get().refreshViews();
    }

    public void publishBridgewebs(final PublishLayoutState publishLayoutState) {

        // An empty slot name is stopped here before any login dialog opens.
        if ((new String(publishLayoutState.bridgewebsSlotName)).equals("")) {
            showMessage(R.string.Warning, R.string.Ymeabwacc);
            return;
        }

        final LoginDialog publishBwDialog = new LoginDialog(this);

        final LoginDialog finalPublishBwDialog = publishBwDialog;
        publishBwDialog.showBridgeWebsUpload(publishLayoutState, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android P and later the soft keyboard is toggled away before the upload
                // starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, 0);
                }
                executeBwPublishAttempt(finalPublishBwDialog, publishLayoutState);
            }
        });
        dialogReference = publishBwDialog;
        // A stored password is prefilled and selected so typing replaces it.
        if (duplicateState != null) {
            if (duplicateState.acctSets != null && duplicateState.acctSets.bwpass != null) {
                EditText editText = publishBwDialog.findViewById(R.id.dirpasset);
                editText.setText(duplicateState.acctSets.bwpass);
                editText.selectAll();
            }
        }
    }

    public void publishBridgeCloud(final PublishLayoutState publishLayoutState) {

        if ((new String(publishLayoutState.bridgecloudSlotName)).equals("")) {
            showMessage(R.string.Warning, R.string.Ymeabcacc);
            return;
        }
        executeBridgeCloudPublishAttempt(null, publishLayoutState);
    }

    public void publishEBU(final PublishLayoutState publishLayoutState) {

        new String(publishLayoutState.bridgewebsSlotName);

        final LoginDialog publishEBUDialog = new LoginDialog(this);

        final LoginDialog finalPublishEBUDialog = publishEBUDialog;
        publishEBUDialog.showEBUUpload(publishLayoutState, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, 0);
                }

                executeEBUPublishAttempt(finalPublishEBUDialog, publishLayoutState, false, false);
            }
        });
        dialogReference = publishEBUDialog;
        if (duplicateState != null) {
            if (duplicateState.acctSets != null && duplicateState.acctSets.ebupass != null) {
                EditText editText = publishEBUDialog.findViewById(R.id.dirpasset);
                editText.setText(duplicateState.acctSets.ebupass);
                editText.selectAll();
            }
        }
    }

    public void publishSBU(final PublishLayoutState publishLayoutState, boolean boolGuestsOk) {

        // Fields go one per line in a fixed order; the guests flag is "y" or an empty line, and an
        // extra blank line ends the body.
        String uploadString = publishLayoutState.clubName+"\n"+publishLayoutState.clubId+"\n"+publishLayoutState.eventName+"\n"+publishLayoutState.sbuEventCode+"\n"+
                (publishLayoutState.boolMasterPoints?"Y":"N")+"\n"+publishLayoutState.sbuMasterPointType+"\n"+publishLayoutState.sbuMasterPointScale.getName()+"\n"+publishLayoutState.directorName+"\n"+publishLayoutState.directorEmail+"\n"+
                (boolGuestsOk ? "y" : "")+"\n";
        uploadString += "\n";

        new BrianWebAction() {
            protected void resolveResponse() {
                try {
                    if (exception != null) {
                        throw exception;
                    }
                } catch (GameSupersededException e) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are keyed by the second line of the reply; a reply with fewer lines
                    // throws out of this handler.
                    String failureString = responseText.split("\n")[1];
                    if (failureString.startsWith("nosuchslot")) {
                        showMessage(R.string.Failure, R.string.nosloterm);
                    } else if (failureString.startsWith("nosbuforslot")) {
                        showMessage(R.string.Failure, R.string.noSBUforslot);
                    } else if (failureString.startsWith("playerswithoutids")) {
                        showMessage(R.string.Failure, R.string.PlayerswithoutSBUidserm);
                    } else {
                        showMessage(R.string.Failure, R.string.Upfail);
                    }
                    return;
                }

            	// The masterpoint choice used for the upload is copied back to the session only on
            	// success.
            	if (BrianActivity.this.tournament != null && BrianActivity.this.tournament.session != null) {
                    BrianActivity.this.tournament.session.boolMasterpoints = publishLayoutState.boolMasterPoints;
                }
            	
                showMessage(R.string.Success, R.string.UpsucSBU);
            }
        }.webAction(brianGameCode, uploadString, "brianmailsbu", "SLOT="+brianGameCode);
    }

    public void publishEcats(final PublishLayoutState publishLayoutState) {

        // Fields go one per line in a fixed order; a missing fax is sent as "no fax no." and the
        // club id is added last.
        String uploadString = publishLayoutState.clubName+"\n"+publishLayoutState.directorEmail+"\n"+publishLayoutState.ecatsSessionId+"\n"+
                publishLayoutState.phoneNumber+"\n"+WordUtils.capitalizeFully(publishLayoutState.country.name())+"\n"+
                publishLayoutState.town+"\n"+publishLayoutState.county+"\n"+publishLayoutState.directorName+"\n"+
                (publishLayoutState.faxNumber == null ? "no fax no." : publishLayoutState.faxNumber)+"\n"+"09/07/07"+"\n";

        uploadString += publishLayoutState.clubId+"\n";

        new BrianWebAction() {
            protected void resolveResponse() {
                try {
                    if (exception != null) {
                        throw exception;
                    }
                } catch (GameSupersededException e) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    String failureString = responseText.split("\n")[1];
                    if (failureString.startsWith("nosuchslot")) {
                        showMessage(R.string.Failure, R.string.nosloterm);
                    } else if (failureString.startsWith("noecatsforslot")) {
                        showMessage(R.string.Failure, R.string.noecatsforslot);
                    } else {
                        showMessage(R.string.Failure, R.string.Upfail);
                    }
                    return;
                }

                // The success text names the director address that confirmation goes to.
                String replaceString = getString(R.string.Upsucecatsconftoxxx).replace("xxx", publishLayoutState.directorEmail);
                showMessage(R.string.Success, replaceString);
            }
        }.webAction(brianGameCode, uploadString, "brianmailecats", "SLOT="+brianGameCode);
    }

    /**
     * Publish to BW database.
     * @param publishLayoutState
     */

    public void executeBwPublishAttempt(final LoginDialog dialog, final PublishLayoutState publishLayoutState) {

        // The body starts with an empty line, then slot, password, event, director, scorer and the
        // two masterpoint flags as Y/N and y/n.
        final String uploadString = "\n"+publishLayoutState.bridgewebsSlotName+"\n"+dialog.getCurrentPassword()+"\n"+
        		publishLayoutState.eventName+"\n"+publishLayoutState.directorName+"\n"+publishLayoutState.scorerName+"\n"+
        		(publishLayoutState.boolMasterPoints?"Y":"N")+"\n"+(publishLayoutState.boolMasterPointsPerMatchWon?"y":"n")+"\n";

        new BrianWebAction() {
            protected void resolveResponse() {
                String resultEvent;
                try {
                    if (exception != null) {
                        throw exception;
                    }

                    Log.i("N",responseText);
                    String[] resultLines = responseText.split("\n");

                    resultEvent = new String("");
                    String message = new String("no message");
                    boolean boolSeenForeignOk = false;
                    // The reply is read as "key = value" lines; only the last event and message
                    // lines count.
                    for (String resultLine : resultLines) {
                        String[] lineFields = resultLine.split(" = ");
                        if (lineFields.length == 2) {
                            if (lineFields[0].equals("event")) {
                                resultEvent = lineFields[1];
                            } else if (lineFields[0].equals("message")) {
                                message = lineFields[1];
                                // Success is recognized only by this exact message text.
                                if (lineFields[1].equals("Upload Successful")) {
                                    boolSeenForeignOk = true;
                                }
                            }
                        }
                    }

                    if ( ! boolSeenForeignOk ) {
                        if (message.startsWith("ERROR - Invalid bridgewebs club code")) {
                            showMessage(R.string.Failure, R.string.Bwacnr);
                        } else if (message.startsWith("ERROR - Invalid Password")) {
                            showMessage(R.string.Failure, R.string.Pwrej);
                        } else {
                            showMessage(R.string.Failure, R.string.Upfail);
                        }
                        // The dialog is closed on a rejected upload as well as on success.
                        dialog.cancel();
                        return;
                    }
                } catch (GameSupersededException e) {
                    if (vibrator != null) {
                        vibrator.vibrate(300);
                    }
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    // Other failures leave the dialog open so the password can be retried.
                    e.printStackTrace();
                    return;
                }

                dialog.cancel();

                if (BrianActivity.this.tournament != null && BrianActivity.this.tournament.session != null) {
                    BrianActivity.this.tournament.session.boolMasterpoints = publishLayoutState.boolMasterPoints;
                }

                // With an event id returned, the user is offered a link to the ranking page;
                // otherwise the screen just steps back.
                if (!resultEvent.trim().equals("")) {
                    final String uriString = String.format("http://www.bridgewebs.com/cgi-bin/bw/rank.cgi?pid=display_rank&club=%s&event=%s", publishLayoutState.bridgewebsSlotName, resultEvent.trim());
                    new AlertDialog.Builder(BrianActivity.activity)
                            .setTitle(R.string.Upsuc)
                            .setPositiveButton(R.string.Gtp, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog1, int which) {
                                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriString));
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton(R.string.OK, null)
                            .create()
                            .show();
                } else {
                    onBackPressed();
                }
            }
        }.webAction(brianGameCode, uploadString,"brianputbw");
    }
}
