package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.SettingsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Widgets.ClearSpinnerAdapter;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static BrianActivity activity;
    public static Vibrator vibrator;

    public String brianGameCode;
    public String offeredGameCode;

    public String brianRecentUseTimeString;
    public int brianId;
    public Attachment attachment;
    public SettingsLayoutState settingsInfo;

    public DuplicateState duplicateState;
    public Tournament tournament;

    public Boolean boolCheatMode;
    public Boolean boolSpectator;

    // -------------I. Layout definitions

    public void entersettings() {

        // Settings state is created once and kept across rebuilds of this layout, since every
        // toggle re-enters entersettings. Setting it back to null, on cancel or discard, drops the
        // pending edits.
        if (settingsInfo == null) {
            settingsInfo = new SettingsLayoutState();
            settingsInfo.attachment = activity.attachment;
        }

        this.setContentView(R.layout.settings);


        final EditText edit = findViewById(R.id.stidet);
        final Spinner spinner = findViewById(R.id.stidspinner);
        final CheckBox cb = findViewById(R.id.stoverdefatcb);

        // The effective attachment decides which list the spinner shows and which of table or pair
        // mode is highlighted below. settingsInfo.attachment may be null, which means the
        // tournament default is followed.
        Attachment realattachment = getAttachment(settingsInfo.attachment, this.tournament);


        String[] nameslist;
        int indexdef = -1;

        if (realattachment == Attachment.ATTACHEDTOTABLE) {
            nameslist = new String[tournament.session.numberOfTables + 1];
            for (int order=0; order<tournament.session.numberOfTables; order++) {
                nameslist[order] = tournament.getTableName(order);
                if (settingsInfo.idString!=null) {
                    if (settingsInfo.idString.equals(nameslist[order])) {
                        indexdef = order;
                    }
                }
            }
            spinner.setPromptId(R.string.Choosetableno);

        }
        else if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
            nameslist = new String[tournament.session.numberOfPairs + 1];

            // Mitchell naming counts only for pair sessions where the EW addend is zero. In that
            // case each nickname gets its orientation abbreviation appended.
            boolean mitchell = tournament.session.playingUnit==PlayingUnitType.PAIRTYPE && tournament.session.boolMitchellNamingApplies && tournament.session.mitchellEwAddend==0;

            for (int order=0; order<tournament.session.numberOfPairs; order++) {
                nameslist[order] = tournament.getPairNickname(order);

                if (mitchell) {
                    Axis orit =  tournament.session.getMitchellPairOrientation(order);

                    // In Mitchell mode a saved id matches only at this device's own brianId. The
                    // comparison runs before the suffix is appended, because the stored idString
                    // is the bare nickname.
                    if (order==brianId) {
                        if (settingsInfo.idString!=null) {
                            if (settingsInfo.idString.equals(nameslist[order])) {
                                indexdef = order;
                            }
                        }
                    }

                    if (orit!=null) {
                        nameslist[order] += " " + orit.getAbbreviation();
                    }

                } else {
                    if (settingsInfo.idString != null) {
                        if (settingsInfo.idString.equals(nameslist[order])) {
                            indexdef = order;
                        }
                    }
                }
            }
            spinner.setPromptId(R.string.Choosepairno);
        }
        else {
            nameslist = new String[tournament.session.numberOfPersons + 1];
            for (int order=0; order<tournament.session.numberOfPersons; order++) {
                nameslist[order] = tournament.getPlayerNickname(order);

                if (settingsInfo.idString!=null) {
                    if (settingsInfo.idString.equals(nameslist[order])) {
                        indexdef = order;
                    }
                }
            }
            spinner.setPromptId(R.string.Chooseplayerno);
        }
        // Every list is one longer than the unit count, and the last slot is the "-" entry. It
        // stands for no selection and is the fallback when no saved id matches.
        nameslist[nameslist.length - 1] = new String("-");

        spinner.setAdapter(new ClearSpinnerAdapter(activity.getApplicationContext(), -1, -1, nameslist, ClearSpinnerAdapter.Mode.SPINNERMODE));

        // With no match for the saved idString the spinner selects the trailing "-" entry, never
        // position 0, so no real unit is picked silently.
        spinner.setSelection(indexdef==-1 ? nameslist.length-1 : indexdef);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView vitem = (TextView) view;
                // Stores the visible text of the chosen row. For Mitchell pairs that text includes
                // the orientation suffix.
                settingsInfo.idString = new String( vitem.getText().toString());

                scaleTextView(vitem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


        edit.setText(settingsInfo.idString);

        cb.setChecked(settingsInfo.attachment!=null);

        ((Button) findViewById(R.id.stattoplayersbut)).setSelected(settingsInfo.attachment!=null && settingsInfo.attachment==Attachment.ATTACHEDTOPLAYERS);
        ((Button) findViewById(R.id.stattotabbut)).setSelected(settingsInfo.attachment!=null && settingsInfo.attachment==Attachment.ATTACHEDTOTABLE);

        ((TextView) findViewById(R.id.stattachtv)).setTextColor(settingsInfo.attachment==null ? 0xffa0a0a0 : 0xffffffff);

        // Only director, cheat or spectator mode, or a session that allows it, lets the device
        // change its id or attachment. Otherwise every control is shown but disabled.
        if (!tournament.session.boolPlayersCanChangeDeviceId && !duplicateState.boolDirectorMode && !boolCheatMode && !boolSpectator) {
            ((Button) findViewById(R.id.stattoplayersbut)).setEnabled(false);
            ((Button) findViewById(R.id.stattotabbut)).setEnabled(false);

            ((Button) findViewById(R.id.stidplbut)).setEnabled(false);
            ((Button) findViewById(R.id.stidmibut)).setEnabled(false);

            ((Spinner) findViewById(R.id.stidspinner)).setEnabled(false);

            ((Button) findViewById(R.id.stptinvpairbut)).setEnabled(false);
            ((Button) findViewById(R.id.stptinvtablebut)).setEnabled(false);
            ((TextView) findViewById(R.id.stidtv)).setTextColor(getResources().getColor(R.color.diawhitecol));

            edit.setEnabled(false);
            cb.setEnabled(false);
        } else {
            ((Button) findViewById(R.id.stattoplayersbut)).setEnabled(settingsInfo.attachment!=null);
            ((Button) findViewById(R.id.stattotabbut)).setEnabled(settingsInfo.attachment!=null);

            ((Button) findViewById(R.id.stidplbut)).setEnabled(true);
            ((Button) findViewById(R.id.stidmibut)).setEnabled(true);

            ((Spinner) findViewById(R.id.stidspinner)).setEnabled(true);

            ((Button) findViewById(R.id.stptinvpairbut)).setEnabled(true);
            ((Button) findViewById(R.id.stptinvtablebut)).setEnabled(true);
            ((TextView) findViewById(R.id.stidtv)).setTextColor(getResources().getColor(R.color.clickabletvcol));

            edit.setEnabled(true);
            cb.setEnabled(true);
        }
        if (realattachment==Attachment.ATTACHEDTOTABLE) {
            stSetToTable();
        }
        else {
            stSetToPair();
        }
        if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
            ((TextView) findViewById(R.id.stptpairtv)).setText(R.string.Pair );
        } else {
            ((TextView) findViewById(R.id.stptpairtv)).setText(R.string.Player );
        }
    }

    public void stptclick(android.view.View view) {

        // The same permission rule as in entersettings. When it fails, clicks are ignored even if
        // a control was somehow still enabled.
        if (tournament.session.boolPlayersCanChangeDeviceId || duplicateState.boolDirectorMode || boolCheatMode || boolSpectator) {

            int id = view.getId();
            // Tapping the label flips between players and table. Any value other than
            // ATTACHEDTOPLAYERS, null included, switches to players.
            if (id == R.id.stidtv) {
                if (settingsInfo.attachment == Attachment.ATTACHEDTOPLAYERS) {
                    settingsInfo.attachment = Attachment.ATTACHEDTOTABLE;
                    entersettings();
                } else {
                    settingsInfo.attachment = Attachment.ATTACHEDTOPLAYERS;
                    entersettings();
                }
            } else if (id == R.id.stptinvpairbut) {
                if (settingsInfo.attachment != Attachment.ATTACHEDTOPLAYERS) {
                    settingsInfo.attachment = Attachment.ATTACHEDTOPLAYERS;
                    entersettings();
                }
            } else {
                if (settingsInfo.attachment != Attachment.ATTACHEDTOTABLE) {
                    settingsInfo.attachment = Attachment.ATTACHEDTOTABLE;
                    entersettings();
                }
            }
        }
    }

    void stSetToPair() {

        ((TextView) findViewById(R.id.stptpairtv)).setTextColor(0xffffffff);
        ((TextView) findViewById(R.id.stpttabletv)).setTextColor(0xff808080);
        ((TextView) findViewById(R.id.stidtv)).setText(
                tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE ? R.string.Pairnumbercol : R.string.Playernumbercol
        );
        // The seekbar mirrors the mode, with 0 for pair or player and 1 for table. It is written
        // only when it differs, so it does not fire needless change events.
        if (((SeekBar) findViewById(R.id.stseekbar)).getProgress() != 0) {
            ((SeekBar) findViewById(R.id.stseekbar)).setProgress(0);
        }
    }


    void stSetToTable() {
        ((TextView) findViewById(R.id.stptpairtv)).setTextColor(0xff808080);
        ((TextView) findViewById(R.id.stpttabletv)).setTextColor(0xffffffff);
        ((TextView) findViewById(R.id.stidtv)).setText(R.string.Tablenumbercol);
        if (((SeekBar) findViewById(R.id.stseekbar)).getProgress() != 1) {
            ((SeekBar) findViewById(R.id.stseekbar)).setProgress(1);
        }
    }

    public void stcbclicked(android.view.View view) {

        if (((CheckBox) findViewById(R.id.stoverdefatcb)).isChecked()) {
            // Ticking the box overrides the default attachment. If there is no tournament or no
            // default, players is used.
            settingsInfo.attachment =
                tournament==null || tournament.defaultAttachment==null ?
                        Attachment.ATTACHEDTOPLAYERS :
                        Attachment.values()[1 - tournament.defaultAttachment.ordinal()];

            ((Button) findViewById(R.id.stattoplayersbut)).setEnabled(true);
            ((Button) findViewById(R.id.stattotabbut)).setEnabled(true);
            ((Button) findViewById(R.id.stattoplayersbut)).setSelected(settingsInfo.attachment==Attachment.ATTACHEDTOPLAYERS);
            ((Button) findViewById(R.id.stattotabbut)).setSelected(settingsInfo.attachment==Attachment.ATTACHEDTOTABLE);
            ((TextView) findViewById(R.id.stattachtv)).setTextColor(0xffffffff);
            entersettings();
        } else {
            // A null attachment means no override, and the tournament default applies again
            // through getAttachment.
            settingsInfo.attachment = null;
            ((Button) findViewById(R.id.stattoplayersbut)).setEnabled(false);
            ((Button) findViewById(R.id.stattotabbut)).setEnabled(false);
            ((TextView) findViewById(R.id.stattachtv)).setTextColor(0xffa0a0a0);
            entersettings();
        }
    }

    public void stattobutclicked (android.view.View view) {

        Button battoplayers = (Button) findViewById(R.id.stattoplayersbut);
        Button battotable = (Button) findViewById(R.id.stattotabbut);

        if (view.getId()==R.id.stattoplayersbut) {

            battoplayers.setSelected(true);
            battotable.setSelected(false);

            settingsInfo.attachment = Attachment.ATTACHEDTOPLAYERS;
            entersettings();

        } else {

            battotable.setSelected(true);
            battoplayers.setSelected(false);

            settingsInfo.attachment = Attachment.ATTACHEDTOTABLE;
            entersettings();
        }
    }

    public void stidbutclicked (android.view.View view) {

        final Spinner spinner = (Spinner) findViewById(R.id.stidspinner);

        int len =  spinner.getCount();
        // Minus steps back by adding len - 1 rather than subtracting 1, so the modulo never sees a
        // negative number. With len 5 and position 0, minus gives 4, the trailing "-" entry, and
        // plus from 4 gives 0.
        int indexdef = view.getId()==R.id.stidmibut ?
            spinner.getSelectedItemPosition() + len - 1 :
            spinner.getSelectedItemPosition() + 1;
        spinner.setSelection(indexdef%len);

        settingsInfo.idString = ((TextView) spinner.getSelectedView()).getText().toString();
    }

    public void onSettingsBackPressedWithTarget(final int targetlayout) {

        // Turns the chosen name back into an index in the same space as brianId, looked up among
        // tables, persons or pairs by attachment and playing unit.
        int indexdef = settingsInfo.attachment==Attachment.ATTACHEDTOTABLE ?
                tournament.getTableIndexFromName(settingsInfo.idString) :
                tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE ?
                    tournament.getPersonIndexFromNickname(settingsInfo.idString) :
                    tournament.getPairIndexFromNickname(settingsInfo.idString);

        // With nothing changed it leaves at once and shows no dialog.
        if (settingsInfo.attachment==attachment && indexdef==brianId) {
            reenterLayout(targetlayout);
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.this);

        builder
                .setTitle(R.string.Warning)
                .setMessage(R.string.Unsavedchangesmsg)
                .setPositiveButton(R.string.Discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The pending state is dropped only after the target layout is entered.
                        reenterLayout(targetlayout);
                        settingsInfo = null;
                    }
                })
                .setNegativeButton(R.string.Save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        stsavebutclicked(null);
                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
        // The dialog views exist only after show, so the scaling calls must come after it.
        scaleTextView((TextView) alert.findViewById(android.R.id.message));
        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
        scaleTextView((TextView) alert.findViewById(android.R.id.button2));
    }


    public void stsavebutclicked(android.view.View view) {

        // Position equals the index in the unit or table list. The trailing "-" entry's position
        // is one past the last real index, so it fails the range checks below.
        int offeredBrianId = ((Spinner) findViewById(R.id.stidspinner)).getSelectedItemPosition(); // -1 or index of selected session element
        Attachment offeredAttachment = getAttachment(settingsInfo.attachment, tournament);

        // Compares the raw setting, null included, not the effective attachment, so a switch from
        // "default" to an explicit equal value still counts as a change.
        boolean changedAttachment = settingsInfo.attachment != attachment;

        if (offeredBrianId == brianId && !changedAttachment) {
            showErrorResId(R.string.setsunch);
            stcancbutclicked(null);
            return;
        }

        // spectator unless the offered id is a valid playing unit or table
        boolean offeredBoolSpectator =
                !(offeredBrianId >= 0 &&
                (offeredAttachment != Attachment.ATTACHEDTOPLAYERS ||
                    ((tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE || tournament.session.numberOfPairs > offeredBrianId) &&
                            (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE || tournament.session.numberOfPersons > offeredBrianId))) &&
                    (offeredAttachment != Attachment.ATTACHEDTOTABLE ||
                            tournament.session.numberOfTables > offeredBrianId));

        // A change is applied at once if it yields a real seat, or if the device is already a
        // spectator. Only the step from player into spectator asks for confirmation.
        if ( !offeredBoolSpectator || boolSpectator ) {

            brianId = offeredBrianId;
            attachment = settingsInfo.attachment;
            boolSpectator = offeredBoolSpectator;
            // The current game code is offered again, so the new identity rejoins the same game.
            offeredGameCode = brianGameCode;


            BrianPreferences.write();
            enterBaseLayout();
            return;
        }

        // info about becoming a spectator

        AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.this);

        builder.setTitle(R.string.Spectatormode);

        // These messages check the current brianId, not offeredBrianId. For table mode the check
        // counts tables.
        if (offeredAttachment ==Attachment.ATTACHEDTOPLAYERS && tournament.session.numberOfPairs <= brianId) {
            builder.setMessage(R.string.Notanactiveplayingunit);
        }
        else if (offeredAttachment ==Attachment.ATTACHEDTOTABLE && tournament.session.numberOfTables <= brianId) {
            builder.setMessage(R.string.Notanactivetable);
        }
        else {
            builder.setMessage(getString(R.string.Spectatormsg) + "\n" + getString(R.string.Proceedanyway));
        }

        builder
                .setPositiveButton(R.string.Proceed, new DialogInterface.OnClickListener() {
                    // Applies the same four assignments and persists them, just as the direct path
                    // above does.
                    @Override public void onClick(DialogInterface dialog, int id) {

                        brianId = offeredBrianId;
                        attachment = settingsInfo.attachment;
                        boolSpectator = offeredBoolSpectator;
                        offeredGameCode = brianGameCode;

                        BrianPreferences.write();
                        enterBaseLayout();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {}
                });

        AlertDialog alert = builder.create();

        alert.show();
        scaleTextView((TextView) alert.findViewById(android.R.id.message));
        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
        scaleTextView((TextView) alert.findViewById(android.R.id.button2));
    }

    public void pnsaveeventnameclicked(android.view.View view) {

        String nameproposed = ((EditText) findViewById(R.id.pneventnameet)).getText().toString().trim();
        // An empty or blank name is replaced with "NN", so the server never receives an empty
        // rename.
        if (nameproposed.length()==0) nameproposed = new String("NN");

        try {
            // The local name changes only after the server accepts the rename. Any exception
            // returns before the assignment below.
            BrianWeb.action(brianGameCode, "RENAMEEVENT " + nameproposed);

        } catch (Exception e) {
            if (vibrator!=null) {
                vibrator.vibrate(300);
            }

            e.printStackTrace();
            // Known error prefixes carry text after them. "rejected" is 8 characters and "resperr"
            // is 7, and the substrings cut these off. Other messages show no toast.
            if (e.getMessage()==null)
                Toast.makeText(this.getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
            else if (e.getMessage().startsWith("rejected"))
                Toast.makeText(this.getApplicationContext(),getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8) , Toast.LENGTH_LONG).show();
            else if (e.getMessage().equals("serverunreachable"))
                Toast.makeText(this.getApplicationContext(),getResources().getText(R.string.Checkweberr).toString(), Toast.LENGTH_LONG).show();
            else if (e.getMessage().startsWith("resperr"))
                Toast.makeText(this.getApplicationContext(),e.getMessage().substring(7), Toast.LENGTH_LONG).show();

            return;
        }

        tournament.eventName = new String (nameproposed);
    }

    public void offersavesettings() {

        int offeredBrianId = ((Spinner) findViewById(R.id.stidspinner)).getSelectedItemPosition() ; // -1 or index of selected session element

        // Unlike stsavebutclicked, this compares settingsInfo.attachment with attachment through
        // both plain equality and the both-null case. With nothing changed it cancels silently.
        if (offeredBrianId == brianId && (settingsInfo.attachment==attachment || (settingsInfo.attachment==null && attachment==null))) {

            stcancbutclicked(null);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.this);

        builder.setTitle(getResources().getText(R.string.Warning).toString());
        builder.setMessage(getResources().getText(R.string.Changeshavenotbeensaved).toString());

        builder.setPositiveButton(R.string.Save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                stsavebutclicked(null);
            }
        });

        builder.setNegativeButton(R.string.Discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                stcancbutclicked(null);
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
        scaleTextView((TextView) alert.findViewById(android.R.id.message));
        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
        scaleTextView((TextView) alert.findViewById(android.R.id.button2));
    }

    public void stcancbutclicked(android.view.View view) {

        // Leaving goes through clickabout before the pending settings are dropped.
        clickabout(null);
        settingsInfo = null;
    }

    public void stquitdupebutclicked(android.view.View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.this);

        builder.setMessage(getString(R.string.Spanishqsym) + getString(R.string.qdays));
        builder.setTitle(getString(R.string.Quitduplicate));

        builder.setCancelable(true)
                .setPositiveButton(getResources().getText(R.string.Yes).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Quitting logs out, clears the recent-use time, and sets brianId to -1,
                        // meaning no seat. It persists all this before returning to the splash
                        // layout.
                        dialog.cancel();
                        logout();

                        brianRecentUseTimeString = "";
                        brianId = -1;

                        BrianPreferences.write();
                        reenterLayout(R.layout.appsplash);
                    }
                })
                .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        scaleTextView((TextView) alert.findViewById(android.R.id.message));
        scaleTextView((TextView) alert.findViewById(android.R.id.button1));
        scaleTextView((TextView) alert.findViewById(android.R.id.button2));
    }

    public void stmoresetbutclicked(android.view.View view) {
        layoutGlobalSettings();
    }
}
