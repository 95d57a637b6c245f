package rendaza.com;
import android.app.Dialog;
import android.os.Vibrator;
import android.view.GestureDetector;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.core.CoreBaseActivity;

import rendaza.com.Account.AccountState;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Dialogs.LoginDialog;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Settings.AcctSets;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.NamSets;
import rendaza.com.Settings.PluiSets;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Settings.SecSets;
import rendaza.com.Settings.UseSets;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    static public BrianActivity activity;
    static public Vibrator vibrator;

    // Instance Data
    public Attachment attachment;
    public boolean brianBoolAssumeTable;
    public String brianGameCode;
    public DuplicateState duplicateState;
    public Stack<Integer> layoutStack;
    public String offeredGameCode;
    public String offeredIdString;
    public Session offeredMovement;
    public Tournament offeredTournament;
    public ArrayList<String> pendingNamesFromIdent;
    public ArrayList<Integer> pendingPairNumbersFromIdent;
    public ArrayList<String> pendingSideNamesFromIdent;
    public ArrayList<Integer> pendingSideNumbersFromIdent;
    public ArrayList<String> pendingTeamNamesFromIdent;
    public ArrayList<Integer> pendingTeamNumbersFromIdent;
    public int brianId;
    public boolean boolWaiveNextPlayerAuthentication;
    public AccountState savedAccountState;
    public String[] databaseNames;
    public WeakReference<IdentLayout> identLayout;
    public Dialog dialogReference;

    /**
     * Fetches the game status for offeredGameCode and decides what follows: an error and a return
     * to initial config, a lock or login dialog, or authentication. layoutId is the layout the
     * request came from; only R.layout.ident makes it read the seat, names and team chosen there.
     */
    public void enterDuplicateFromLayout(int layoutId) {
        final boolean boolFromIdentLayout = (layoutId == R.layout.ident);
        // Without a known id the lock dialog is not shown
        final boolean boolSuspendLock = this.brianId < 0
                && (this.offeredIdString == null || this.offeredIdString.trim().equals(""));
        // Coming from any other layout, the database names and duplicate state are reset first.
        // Coming from ident, the state built up there is kept so the position and names entered
        // can still be read below.
        if (!boolFromIdentLayout) {
            this.databaseNames = null;
            initializeDuplicateState();
        }
        new BrianWebAction() {
            @Override
            protected void resolveResponse() {
                String[] sections;
                try {
                    if (exception != null) {
                        throw exception;
                    }
                    // Sections of the response: 0 is the header, 1 the movement, 3 the optional
                    // settings. The whole text also goes to assimilateStatus. With fewer than two
                    // sections nothing can be built, so this counts as an error.
                    sections = responseText.split("statusseparator");
                    if (sections.length < 2) {
                        throw new Exception("No movement info");
                    }
                } catch (Exception e) {
                    if (BrianActivity.vibrator != null) {
                        BrianActivity.vibrator.vibrate(300L);
                    }
                    e.printStackTrace();
                    String message = e.getMessage();
                    // A null message can't be matched against the known codes, so it gets the
                    // generic game state error.
                    if (message == null) {
                        BrianActivity.showErrorResId(R.string.Gamestategetfail);
                    } else if (message.equals("serverunreachable")) {
                        BrianActivity.showErrorResId(R.string.Checkweberr);
                    } else if (message.startsWith("resperr")) {
                        // "resperr" and "failure" are both seven characters, so substring(7) keeps
                        // only the text after the prefix. For example, "resperrBad code" shows
                        // "Bad code".
                        BrianActivity.showError(message.substring(7));
                    } else if (message.equals("movfilenotfound")) {
                        BrianActivity.showErrorResId(R.string.Movefilenotfound);
                    } else if (message.equals("descfilenotfound")) {
                        BrianActivity.showErrorResId(R.string.Descfilenotfound);
                    } else if (message.startsWith("rejectednogame")) {
                        new LoginDialog(BrianActivity.activity).showAuthenticationDialogForLayout(R.layout.creategame,
                                BrianActivity.this.offeredGameCode);
                    } else if (message.startsWith("rejectednoslot")) {
                        BrianActivity.showErrorResId(R.string.nosloterm);
                    } else if (message.startsWith("failure")) {
                        BrianActivity.showError(message.substring(7));
                    } else {
                        BrianActivity.showError(message);
                    }
                    // Every error path ends back on initial config with no movement offered.
                    BrianActivity.this.enterInitialConfig();
                    return;
                }

                // The header's seventh line carries the parameters of the movement
                try {
                    int[] headerList5 = null;
                    String[] headerLines = sections[0].split("\n");
                    int headerField4;
                    int headerField15;
                    if (headerLines.length > 6) {
                        // The first four characters of header line 7 are dropped and the rest is
                        // split on dots. For "xxxx0.1.2.3.12.3/4/5", field 4 gives 12 and field 5
                        // gives the list [3, 4, 5]. A missing or unreadable field 4 becomes -1,
                        // and field 15 becomes 0.
                        String[] headerFields = headerLines[6].substring(4).split("\\.");
                        if (headerFields.length > 4) {
                            try {
                                headerField4 = Integer.parseInt(headerFields[4]);
                            } catch (Exception e) {
                                headerField4 = -1;
                            }
                        } else {
                            headerField4 = -1;
                        }
                        if (headerFields.length > 5) {
                            try {
                                String[] listItems = headerFields[5].split("/");
                                headerList5 = new int[listItems.length];
                                // Every slot starts at -1, so if one item fails to parse, the
                                // values parsed before it stay and the rest stay -1. If field 5 is
                                // absent, the list stays null.
                                Arrays.fill(headerList5, -1);
                                for (int k = 0; k < listItems.length; k++) {
                                    headerList5[k] = Integer.parseInt(listItems[k]);
                                }
                            } catch (Exception e) {
                                // entries that could not be read stay -1
                            }
                        }
                        if (headerFields.length > 15) {
                            try {
                                headerField15 = Integer.parseInt(headerFields[15]);
                            } catch (Exception e) {
                                headerField15 = 0;
                            }
                        } else {
                            headerField15 = 0;
                        }
                    } else {
                        headerField15 = 0;
                        headerField4 = -1;
                    }
                    // If the movement can't be built, this is treated like a fetch error, but with
                    // no message shown.
                    BrianActivity.this.offeredMovement = Session.initializeFromString(sections[1], headerField4, headerList5, headerField15);
                } catch (Exception e) {
                    if (BrianActivity.vibrator != null) {
                        BrianActivity.vibrator.vibrate(300L);
                    }
                    e.printStackTrace();
                    BrianActivity.this.enterInitialConfig();
                    return;
                }
                BrianActivity.this.offeredTournament = new Tournament(BrianActivity.this.offeredMovement);
                try {
                    BrianActivity.this.offeredTournament.assimilateStatus(responseText);
                } catch (Exception e) {
                    if (BrianActivity.vibrator != null) {
                        BrianActivity.vibrator.vibrate(300L);
                    }
                    e.printStackTrace();
                    // onStop runs before falling back, but only when the status can't be
                    // assimilated.
                    BrianActivity.this.onStop();
                    BrianActivity.this.enterInitialConfig();
                    return;
                }
                // Settings are replaced only when a fourth section is present. Otherwise the sets
                // already in duplicateState stay in use.
                if (sections.length > 3) {
                    BrianActivity.this.duplicateState.acctSets = new AcctSets(sections[3]);
                    BrianActivity.this.duplicateState.initSets = new InitSets(sections[3]);
                    BrianActivity.this.duplicateState.secSets = new SecSets(sections[3]);
                    BrianActivity.this.duplicateState.scoSets = new ScoSets(sections[3]);
                    BrianActivity.this.duplicateState.pluiSets = new PluiSets(sections[3]);
                    BrianActivity.this.duplicateState.namSets = new NamSets(sections[3]);
                    BrianActivity.this.duplicateState.useSets = new UseSets(sections[3]);
                }
                // Invalid settings fall back to the bundled defaults on a Trumpotron network
                try {
                    if (!BrianActivity.this.duplicateState.areSetsValid()
                            && BrianWeb.isTrumpotronSSID(BrianWeb.getSSID())) {
                        InputStream stream = BrianActivity.this.getAssets().open("defaultsettings.xml");
                        // The whole asset is read in one go, sized by available().
                        byte[] bytes = new byte[stream.available()];
                        stream.read(bytes);
                        stream.close();
                        String defaults = new String(bytes, "UTF-8");
                        if (!BrianActivity.this.duplicateState.secSets.boolValid) {
                            BrianActivity.this.duplicateState.secSets = new SecSets(defaults);
                        }
                        if (!BrianActivity.this.duplicateState.scoSets.boolValid) {
                            BrianActivity.this.duplicateState.scoSets = new ScoSets(defaults);
                        }
                        if (!BrianActivity.this.duplicateState.pluiSets.boolValid) {
                            BrianActivity.this.duplicateState.pluiSets = new PluiSets(defaults);
                        }
                        if (!BrianActivity.this.duplicateState.namSets.boolValid) {
                            BrianActivity.this.duplicateState.namSets = new NamSets(defaults);
                        }
                        if (!BrianActivity.this.duplicateState.useSets.boolValid) {
                            BrianActivity.this.duplicateState.useSets = new UseSets(defaults);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!BrianActivity.this.duplicateState.areSetsValid()) {
                    // boolIcBounced is set unless initSets asks for the popup with "y". Either
                    // way, invalid settings stop the flow on initial config.
                    if (!BrianActivity.this.duplicateState.initSets.popupVal.equals("y")) {
                        BrianActivity.this.duplicateState.boolIcBounced = true;
                    }
                    BrianActivity.this.enterInitialConfig();
                    return;
                }
                // The lock dialog is shown only outside director mode, with no saved account, and
                // when an id is known (see boolSuspendLock). dialogReference keeps the dialog, and
                // returning here leaves the rest of the flow to it.
                if (boolLockFlag && (BrianActivity.this.duplicateState == null
                        || !BrianActivity.this.duplicateState.boolDirectorMode)
                        && BrianActivity.this.savedAccountState == null && !boolSuspendLock) {
                    LoginDialog dialog = new LoginDialog(BrianActivity.activity);
                    dialog.showAuthenticationDialogForLock(BrianActivity.this.offeredGameCode != null
                            ? BrianActivity.this.offeredGameCode : BrianActivity.this.brianGameCode);
                    BrianActivity.this.dialogReference = dialog;
                    return;
                }
                // A pin of "NP" means no player authentication. The waive flag or a saved account
                // state also skips it.
                if (!BrianActivity.this.offeredTournament.pinString.equals("NP")
                        && !BrianActivity.this.boolWaiveNextPlayerAuthentication
                        && BrianActivity.this.savedAccountState == null) {
                    new LoginDialog(BrianActivity.activity)
                            .authenticatePlayerOrDirectorForDuplicate(BrianActivity.this.offeredGameCode);
                } else if (boolFromIdentLayout) {
                    // This lock check leaves out boolSuspendLock, so from ident the lock dialog is
                    // shown even when no id is known yet.
                    if (boolLockFlag && (BrianActivity.this.duplicateState == null
                            || !BrianActivity.this.duplicateState.boolDirectorMode)
                            && BrianActivity.this.savedAccountState == null) {
                        LoginDialog dialog = new LoginDialog(BrianActivity.activity);
                        dialog.showAuthenticationDialogForLock(BrianActivity.this.offeredGameCode != null
                                ? BrianActivity.this.offeredGameCode : BrianActivity.this.brianGameCode);
                        BrianActivity.this.dialogReference = dialog;
                        return;
                    }

                    // Work out the position chosen on the ident layout
                    PersonPosition position = new PersonPosition();
                    if (BrianActivity.this.offeredTournament.session.playingUnit == PlayingUnitType.TEAMTYPE
                            && BrianActivity.this.identLayout.get().mode == IdentLayout.Mode.BYTEAMTABLE) {
                        int selectedTableIndex = BrianActivity.this.identLayout.get().state.selectedTableIndex;
                        // In team by-team-table mode, the pair number for table t is t on
                        // North-South and numberOfTables + t on East-West. With 5 tables, table 2
                        // gives pair 2 or pair 7.
                        int otherPairIndex = BrianActivity.this.offeredTournament.session.numberOfTables + selectedTableIndex;
                        Axis axis = BrianActivity.this.identLayout.get().state.currentSeat.getAxis();
                        PairPosition initialLocationOfPair = BrianActivity.this.offeredTournament.session.getInitialLocationOfPair(
                                axis != Axis.NORTHSOUTH ? otherPairIndex : selectedTableIndex);
                        position.tableIndex = initialLocationOfPair.tableIndex;
                        // If that pair starts on the other axis, the chosen seat is turned one
                        // place to the left so it lands on the pair's real axis.
                        if (axis == initialLocationOfPair.axis) {
                            position.seat = BrianActivity.this.identLayout.get().state.currentSeat;
                        } else {
                            position.seat = BrianActivity.this.identLayout.get().state.currentSeat.seatToTheLeft();
                        }
                    } else {
                        position = BrianActivity.this.identLayout.get().state.getPersonPosition();
                    }
                    // Attaching to players needs a seat and brianBoolAssumeTable off; anything
                    // else attaches to the table.
                    BrianActivity.this.attachment = position.seat != null && !BrianActivity.this.brianBoolAssumeTable
                            ? Attachment.ATTACHEDTOPLAYERS : Attachment.ATTACHEDTOTABLE;

                    // Number of the playing unit at that position, -1 if there is none
                    int unitNumber;
                    if (BrianActivity.this.offeredTournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                        // Individual movements index info[0] by the seat's NSEW ordinal. Pair and
                        // team movements index it by the axis ordinal. Round 0 is the starting
                        // layout.
                        int nsewOrdinal = position.seat.nsewOrdinal();
                        if (position.tableIndex < BrianActivity.this.offeredTournament.session.numberOfTables) {
                            unitNumber = BrianActivity.this.offeredTournament.session.info[0][position.tableIndex][nsewOrdinal];
                        } else if (BrianActivity.this.identLayout.get().getExtrasTableIndex() == position.tableIndex) {
                            // On the extras table, an individual is looked up among the round-0
                            // sit-outs. A seat beyond that list has no person.
                            int[] sitOutPersonsForRound = BrianActivity.this.offeredTournament.getSitOutPersonsForRound(0);
                            if (nsewOrdinal < sitOutPersonsForRound.length) {
                                unitNumber = sitOutPersonsForRound[nsewOrdinal];
                            } else {
                                unitNumber = -1;
                            }
                        } else {
                            unitNumber = -1;
                        }
                    } else if (position.tableIndex < BrianActivity.this.offeredTournament.session.numberOfTables) {
                        unitNumber = BrianActivity.this.offeredTournament.session.info[0][position.tableIndex][position.seat.getAxis().ordinal()];
                        // The missing pair of a pair movement counts as no unit at all.
                        if (BrianActivity.this.offeredTournament.session.playingUnit == PlayingUnitType.PAIRTYPE
                                && unitNumber == BrianActivity.this.offeredTournament.session.missingPair) {
                            unitNumber = -1;
                        }
                    } else if (BrianActivity.this.identLayout.get().getExtrasTableIndex() == position.tableIndex
                            && BrianActivity.this.offeredTournament.session.playingUnit == PlayingUnitType.PAIRTYPE
                            && BrianActivity.this.offeredTournament.session.hasRover()
                            && position.seat.getAxis() == Axis.NORTHSOUTH) {
                        unitNumber = BrianActivity.this.offeredTournament.session.getRoverPairIndex();
                    } else {
                        unitNumber = -1;
                    }

                    // With no unit at the position, the warning is shown, the ident layout is
                    // reset, and authentication does not go ahead.
                    if (unitNumber == -1) {
                        BrianActivity.showErrorResId(R.string.Invalidpositionidentwarning);
                        BrianActivity.this.identLayout.get().sanitizePosition();
                        BrianActivity.this.identLayout.get().initialize();
                    } else {
                        // brianId holds the table index when attached to the table and the unit
                        // number when attached to players. It is saved to preferences straight
                        // away.
                        if (BrianActivity.this.attachment == Attachment.ATTACHEDTOTABLE) {
                            BrianActivity.this.brianId = position.tableIndex;
                            BrianPreferences.write();
                        } else {
                            BrianActivity.this.brianId = unitNumber;
                            BrianPreferences.write();
                        }
                        // Each number list runs parallel to its name list: entry i of one matches
                        // entry i of the other. Fresh lists mean only this identification is
                        // pending.
                        BrianActivity.this.pendingPairNumbersFromIdent = new ArrayList<>();
                        BrianActivity.this.pendingNamesFromIdent = new ArrayList<>();
                        BrianActivity.this.pendingTeamNumbersFromIdent = new ArrayList<>();
                        BrianActivity.this.pendingTeamNamesFromIdent = new ArrayList<>();
                        BrianActivity.this.pendingSideNumbersFromIdent = new ArrayList<>();
                        BrianActivity.this.pendingSideNamesFromIdent = new ArrayList<>();

                        // Pairs, team and side whose names were entered at the selected table
                        int firstPair;
                        int secondPair;
                        int teamIndex;
                        int sideIndex;
                        if (BrianActivity.this.offeredTournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
                            if (BrianActivity.this.identLayout.get().state.selectedTableIndex
                                    != BrianActivity.this.identLayout.get().getExtrasTableIndex()) {
                                // In an individual movement, table t holds pairs 2t and 2t+1, so
                                // table 3 holds pairs 6 and 7.
                                firstPair = BrianActivity.this.identLayout.get().state.selectedTableIndex << 1;
                                secondPair = firstPair + 1;
                                teamIndex = -1;
                            } else {
                                // On the extras table, the first pair is numberOfPersons / 2.
                                // There is a second pair only when numberOfPersons % 4 is 3. With
                                // 14 persons that is pair 7 alone; with 15 persons it is pairs 7
                                // and 8.
                                firstPair = BrianActivity.this.offeredTournament.session.numberOfPersons >> 1;
                                if (BrianActivity.this.offeredTournament.session.numberOfPersons % 4 <= 2) {
                                    teamIndex = -1;
                                    secondPair = -1;
                                } else {
                                    secondPair = firstPair + 1;
                                    teamIndex = -1;
                                }
                            }
                            sideIndex = -1;
                        } else if (BrianActivity.this.offeredTournament.session.playingUnit != PlayingUnitType.PAIRTYPE) {
                            if (BrianActivity.this.offeredTournament.session.playingUnit == PlayingUnitType.TEAMTYPE) {
                                if (BrianActivity.this.identLayout.get().mode == IdentLayout.Mode.BYSTARTTABLE) {
                                    firstPair = BrianActivity.this.offeredTournament.session.info[0][BrianActivity.this.identLayout.get().state.selectedTableIndex][0];
                                    secondPair = BrianActivity.this.offeredTournament.session.info[0][BrianActivity.this.identLayout.get().state.selectedTableIndex][1];
                                } else if (BrianActivity.this.identLayout.get().mode == IdentLayout.Mode.BYTEAMTABLE) {
                                    firstPair = BrianActivity.this.identLayout.get().state.selectedTableIndex;
                                    secondPair = BrianActivity.this.offeredTournament.session.numberOfTables + firstPair;
                                } else {
                                    firstPair = -1;
                                    secondPair = -1;
                                }
                                // The side comes from integer division of teams spread evenly over
                                // the sides. With 2 sides, 8 tables and team 5, that is 2 * 5 / 8
                                // = 1.
                                sideIndex = BrianActivity.this.offeredTournament.session.numberOfSides() * firstPair
                                        / BrianActivity.this.offeredTournament.session.numberOfTables;
                                teamIndex = firstPair;
                            } else {
                                firstPair = -1;
                                teamIndex = -1;
                                secondPair = -1;
                                sideIndex = -1;
                            }
                        } else {
                            if (BrianActivity.this.identLayout.get().state.selectedTableIndex
                                    == BrianActivity.this.identLayout.get().getExtrasTableIndex()) {
                                firstPair = BrianActivity.this.offeredTournament.session.getRoverPairIndex();
                                teamIndex = -1;
                                secondPair = -1;
                            } else {
                                firstPair = BrianActivity.this.offeredTournament.session.info[0][BrianActivity.this.identLayout.get().state.selectedTableIndex][0];
                                secondPair = BrianActivity.this.offeredTournament.session.info[0][BrianActivity.this.identLayout.get().state.selectedTableIndex][1];
                                // With an odd pair, the missing pair gets no name.
                                if (BrianActivity.this.offeredTournament.session.boolOddPair
                                        && firstPair == BrianActivity.this.offeredTournament.session.missingPair) {
                                    firstPair = -1;
                                }
                                if (BrianActivity.this.offeredTournament.session.boolOddPair
                                        && secondPair == BrianActivity.this.offeredTournament.session.missingPair) {
                                    secondPair = -1;
                                }
                                teamIndex = -1;
                            }
                            sideIndex = -1;
                        }

                        String northName = BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.NORTH.ordinal()].trim();
                        String southName = BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.SOUTH.ordinal()].trim();
                        String eastName = BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.EAST.ordinal()].trim();
                        String westName = BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.WEST.ordinal()].trim();
                        String defaultNameText = BrianActivity.this.identLayout.get().defaultNameText;
                        String teamString = BrianActivity.this.identLayout.get().state.teamString;
                        String sideString = BrianActivity.this.identLayout.get().state.sideString;
                        // A pair name is stored if either seat differs from the default text. The
                        // names are compared after trim. In the second name, the tap-here text is
                        // replaced by the partner text.
                        if (firstPair != -1 && (!northName.equals(defaultNameText) || !southName.equals(defaultNameText))) {
                            BrianActivity.this.offeredTournament.namesForPlayers[firstPair] = String.format("%s & %s",
                                    BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.NORTH.ordinal()].trim(),
                                    BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.SOUTH.ordinal()].trim()
                                            .replace(BrianActivity.this.getString(R.string.Taphere),
                                                    BrianActivity.this.getString(R.string.Partner)));
                            BrianActivity.this.pendingPairNumbersFromIdent.add(Integer.valueOf(firstPair));
                            BrianActivity.this.pendingNamesFromIdent.add(BrianActivity.this.offeredTournament.namesForPlayers[BrianActivity.this.pendingPairNumbersFromIdent.get(BrianActivity.this.pendingPairNumbersFromIdent.size()
                                    - 1).intValue()]);
                        }
                        if (secondPair != -1 && (!eastName.equals(defaultNameText) || !westName.equals(defaultNameText))) {
                            BrianActivity.this.offeredTournament.namesForPlayers[secondPair] = String.format("%s & %s",
                                    BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.EAST.ordinal()].trim(),
                                    BrianActivity.this.identLayout.get().state.seatNameStrings[Seat.WEST.ordinal()].trim()
                                            .replace(BrianActivity.this.getString(R.string.Taphere),
                                                    BrianActivity.this.getString(R.string.Partner)));
                            BrianActivity.this.pendingPairNumbersFromIdent.add(Integer.valueOf(secondPair));
                            BrianActivity.this.pendingNamesFromIdent.add(BrianActivity.this.offeredTournament.namesForPlayers[BrianActivity.this.pendingPairNumbersFromIdent.get(BrianActivity.this.pendingPairNumbersFromIdent.size()
                                    - 1).intValue()]);
                        }
                        // A team or side name is taken only if it differs from the default text.
                        // The side name is stored trimmed, but the team name is stored as it
                        // stands.
                        if (teamIndex != -1 && !teamString.equals(defaultNameText)) {
                            BrianActivity.this.offeredTournament.namesForTeams[teamIndex] = teamString;
                            BrianActivity.this.pendingTeamNumbersFromIdent.add(Integer.valueOf(teamIndex));
                            BrianActivity.this.pendingTeamNamesFromIdent.add(BrianActivity.this.offeredTournament.namesForTeams[BrianActivity.this.pendingTeamNumbersFromIdent.get(BrianActivity.this.pendingTeamNumbersFromIdent.size()
                                    - 1).intValue()]);
                        }
                        if (sideIndex != -1 && !sideString.equals(defaultNameText)) {
                            BrianActivity.this.offeredTournament.namesForSides[sideIndex] = BrianActivity.this.identLayout.get().state.sideString.trim();
                            BrianActivity.this.pendingSideNumbersFromIdent.add(Integer.valueOf(sideIndex));
                            BrianActivity.this.pendingSideNamesFromIdent.add(BrianActivity.this.offeredTournament.namesForSides[BrianActivity.this.pendingSideNumbersFromIdent.get(BrianActivity.this.pendingSideNumbersFromIdent.size()
                                    - 1).intValue()]);
                        }
                        BrianActivity.this.duplicateAuthenticated();
                    }
                } else {
                    BrianActivity.this.duplicateAuthenticated();
                }
            }

            @Override
            protected void resolveLockStatus() {
                // No lock handling while on the initial config or ident layouts
                if (BrianActivity.this.layoutStack.lastElement().intValue() != R.layout.initialconfig
                        && BrianActivity.this.layoutStack.lastElement().intValue() != R.layout.ident) {
                    super.resolveLockStatus();
                }
            }
        }.webAction(offeredGameCode, "ASSIMILATE -1+-1.-1.-1");
    }

}
