package rendaza.com.ModeStates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.Async.BrianWebAction;
import rendaza.com.BrianActivity;
import rendaza.com.BrianPreferences;
import rendaza.com.Dialogs.ExportDialog;
import rendaza.com.Dialogs.SaveDialog;
import rendaza.com.R;
import rendaza.com.Widgets.ClearSpinnerAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * ModeState.java
 *
 * Parent class of all kinds of ModeState classes
 *
 */
@SuppressWarnings("unchecked")
public class ModeState implements Serializable  {

    /**
     * Fixed version id so that saved and autosaved games stay readable by ObjectInputStream;
     * changing it makes every existing save file fail to load.
     */
    private static final long serialVersionUID = -193257509952410986L;

  //The usual serializable fields:

    //Lists of stuff
    public ArrayList<HandInfo> handInfos;

    //Current variables
    public HandScoringType scoringType     = null;
    /**
     * Set by subclasses (RubberState sets it in its constructor and in reset), stays null in a
     * plain ModeState.
     */
    public MajorMode mode     = null;
    public String  eventName               = null;
    /**
     * Name of the file this state was last saved to; null until the first successful save, and
     * restored to its old value if a save fails.
     */
    public String currentFileName          = null;

   //Date object
    public Date date = null;

  //The usual transient fields:

    //Lists of stuff
    public transient File directory = null;
    /**
     * Transient so it is rebuilt lazily after deserialization; getUnsavedFile recomputes it from
     * the directory on first use.
     */
    public transient File unsavedFile = null;
    public transient File[] listing   = null;

    //Custom dialogs
    public static SaveDialog saveDialog;
    /**
     * Static so the anonymous dismiss listeners can reach the dialog's result fields after it
     * closes; only one save or export chain is tracked at a time.
     */
    public static ExportDialog exportDialog;

    //Constants
    public static final String unsavedName = new String("unsaved");

    //constructor
    public ModeState() {
    }

    /**
     * Subclasses override this and call super first so handInfos is a fresh empty list before
     * their own fields are set.
     */
    public void reset() {
        handInfos = new ArrayList<>();
        date = null;
    }

    /**
     * Overwrites the autosave file in this mode's directory with the whole serialized state. A
     * failure is only reported by a toast; preferences are written either way.
     */
    public void autoSave() {
        try {
            // Auto save the current state of the game
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getUnsavedFile(), false));
            out.writeObject(this);
            out.close();
        }
        catch(Exception ee) {
            ee.printStackTrace();
            Toast.makeText(BrianActivity.activity, "Autosave not done", Toast.LENGTH_LONG).show();
        }
        // Update the preferences in memory and store them in the prefs folder
        BrianPreferences.write();
    }

    // Initiates a new chain of dialogs to save this game
    public void initiateSaveChain() {
        saveDialog = new SaveDialog(BrianActivity.activity, this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by cancel leaves boolDismissedWithOK false, so nothing is saved.
                if (saveDialog.boolDismissedWithOK) {
                    handleSaveDismissed();
                }
            }
        });
        // execute
        saveDialog.execute(); // executing the dialog returns immediately
    }

    // Handle what happens after the save dialog is dismissed:
    public void handleSaveDismissed() {
        // Executed after the save dialog is dismissed:
        // - check for potential problems with the new file name
        // - if there are no problems, save the game

        // Check for if there no problems (e.g., no new filename)
        if (saveDialog.newFileName == null || saveDialog.newFileName.trim().equals("")) {
            // A blank or whitespace-only name is rejected before any file is touched.
            BrianActivity.showMessage(R.string.Warning,R.string.Emptyname);
            return;
        }

        // Look in the current directory: if the filename already exists, make sure we overwrite it
        boolean found = false;
        // (If the new name is the same as the current name, we don't have to search for it: it exists)
        if (currentFileName == null ||  !currentFileName.equals(saveDialog.newFileName)) {
            // The duplicate search is skipped when the name equals currentFileName, so re-saving
            // under the same name overwrites without asking.
            File[] fileList = getDirectory().listFiles();
            for (int i = 0; i < fileList.length; i++) {
                Log.i("XD","fi "+i+" "+fileList[i].getName()+" nn:"+saveDialog.newFileName);
                if (fileList[i].getName().equals(saveDialog.newFileName)) {
                    found = true;
                    break;
                }
            }
        }

        // If the new name is a duplicate, then throw up the OK/Cancel dialog
        if (found) {
            // Non-cancelable, so the user must pick OK (overwrite) or Cancel (keep the existing
            // file and abandon the save).
            AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.activity);
            builder.setMessage(BrianActivity.activity.getString(R.string.Spanishqsym) + BrianActivity.activity.getString(R.string.Faeo) + "?")
                    .setTitle(BrianActivity.activity.getString(R.string.Exception).toLowerCase())
                    .setCancelable(false)
                    .setPositiveButton(BrianActivity.activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            executeSave();
                        }
                    })
                    .setNegativeButton(BrianActivity.activity.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            executeSave();
        }
    } // end of handleSaveDismissed

    // Execute saving the game
    public void executeSave() {

        // Make a reference to the target file in the current directory
        File f = new File(getDirectory(), saveDialog.newFileName);
        // Delete the file if it already exists
        if (f.exists()) f.delete();

        //saving the currentFileName fields
        String cfnold = null;
        // Keeps a copy of the old name so it can be restored if writing fails; currentFileName
        // must be set before writeObject so the saved file records its own name.
        if (currentFileName!=null) cfnold = new String(currentFileName);
        currentFileName = saveDialog.newFileName;

        try {
            // save the current state of the game
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f, false));
            out.writeObject(this);
            out.close();
        } catch (Exception ee) {
            ee.printStackTrace();
            BrianActivity.showMessage(R.string.Warning,R.string.Savefailed);
            // restore the previous file name
            currentFileName = cfnold;
            return;
        }

        // if the current state could be saved, delete the unsaved file & update the preferences stored in memory and written to the file
        getUnsavedFile().delete();
        BrianPreferences.write();

        BrianActivity.showMessage(R.string.Success, R.string.Gamesaved);
        // Leaves the save screen only on success; on failure the user stays to retry.
        BrianActivity.activity.onBackPressed();
    }

    // Initiates a new chain of dialogs to load a game
    public void initiateLoadChain() {

        // make up a list of all the files in the directory of accepting only saved games
        final File[] files = getDirectory().listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Look at all the files saved for this mode
                if (pathname.getName().equals(getUnsavedFile().getName())) return false;

                try {
                    // try to construct an object from each file saved:
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(pathname));
                    // Files that cannot be deserialized as a ModeState are hidden; the object
                    // itself is discarded here and read again when chosen.
                    ModeState state = (ModeState) in.readObject();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    return false;
                }
                return true;
            }
        });

        if (files.length > 0) {

            // create a String array of the filenames to fill the ListView with (chosen from all the savegames)
            final String[] filenames = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                filenames[i] = files[i].getName();
            }

            ClearSpinnerAdapter adapter1 = new ClearSpinnerAdapter<String>(BrianActivity.activity.getApplicationContext(),
                    -1, -1, filenames, ClearSpinnerAdapter.Mode.LISTMODE );
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.activity);
            builder.setAdapter(adapter1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        // Load the object in the file selected by the user
                        ModeState state = null;
                        try {
                            ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[which]));
                            state = (ModeState) in.readObject();
                            // Rejects a save written by another mode (another subclass), since
                            // each mode expects its own state type.
                            if (!state.getClass().equals(ModeState.this.getClass())) {
                                throw new Exception("classincompatibility");
                            }
                        }
                        catch (Exception ee) {
                            ee.printStackTrace();
                            // The load stops after this error, so setModeState below never
                            // receives a rejected or null state.
                            BrianActivity.showMessage(R.string.Exception, ee.getMessage());
                            dialog.cancel();
                            return;
                        }

                        try {
                            // Ask the main activity to set the states correctly
                            BrianActivity.activity.setModeState(state);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            BrianActivity.showMessage(R.string.Exception, ee.getMessage());
                            dialog.cancel();
                        }

                            // return to Main Activity
                            BrianActivity.activity.onBackPressed();

                    // Diagnostic message
                    BrianActivity.showMessage(R.string.Success, BrianActivity.activity.getString(R.string.Gameloaded).replace("xx", filenames[which]));
                    dialog.cancel();
                }
             }).setTitle(BrianActivity.activity.getString(R.string.Selectfile)).create().show();
        }
        else {
            BrianActivity.showMessage(R.string.Warning,R.string.Nosavedgamesfound);
        }
    } // end of initiateLoadChain

    // Initiates a new chain of dialogs to clean up the directory of old files
    public void initiateCleanupChain() {

        // Select the old files to calculate their number
        listing = getDirectory().listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The age threshold is 3600000000 ms, i.e. 1000 hours (about 41.7 days); only
                // files older than that are offered for deletion.
                long current = System.currentTimeMillis();
                // If the file is younger than 1000 hrs, do not select:
                if (current - pathname.lastModified() < 3600000000l) return false; // 3600000000 milliseconds
                // Do not select the autosave file:
                if (pathname.getName().equals(getUnsavedFile().getName())) return false;
                // accept all other files:
                return true;
            }
        });

        // diagnostic print to check on the number of files selected
        Log.i("L1",""+listing.length);

        if (listing.length>0){
            /*safety confirmation*/
            AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.activity);
            builder.setMessage(BrianActivity.activity.getString(R.string.Spanishqsym) + BrianActivity.activity.getString(R.string.Cleanupfiles) + " (" + String.valueOf(listing.length) + ")?")
                    .setCancelable(true)
                    .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Deletes exactly the files counted when the dialog was built; listing
                            // is kept in a field so this listener can reach it.
                            for (int i = 0; i < listing.length; i++) {
                                listing[i].delete();
                            }
                            dialog.cancel();
                            BrianActivity.showMessage(R.string.Success, BrianActivity.activity.getString(R.string.Filesdeleted) + ": " + String.valueOf(listing.length));
                        }
                    })
                    .setNegativeButton(BrianActivity.activity.getString(R.string.No), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            BrianActivity.showMessage(R.string.Warning,R.string.Nonetoclean);
        }
    } // end of initiateCleanupChain

    // Initiates a new chain of dialogs to start a new game
    public void initiateNewGameChain() {
        /*safety confirmation*/
        AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.activity);
        builder.setMessage(BrianActivity.activity.getString(R.string.Spanishqsym)+BrianActivity.activity.getString(R.string.caraus)+"?")
                .setCancelable(true)
                .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        /* Delete unsaved */
                        getUnsavedFile().delete();
                        /* Reset the game state */
                        reset();
                        dialog.cancel();

                        // return to Main Activity
                        BrianActivity.activity.onBackPressed();
                    }
                })
                .setNegativeButton(BrianActivity.activity.getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    } // end of initiateNewGameChain

    // Get the current directory for the associated mode
    public File getDirectory() {
        if (directory == null) {
            // Make up the directory name for the current mode (Rubber, Sectional, etc)
            String className = new String(getClass().getName());
            // The folder name is cut from the fully qualified class name: the first 23 characters
            // and the last 5 are dropped. For rendaza.com.ModeStates.RubberState this yields
            // "RubberState" minus its "State" suffix, i.e. "Rubber"; renaming the package or the
            // class changes the folder and orphans existing saves.
            directory = new File(BrianActivity.activity.brianDirectory.getAbsolutePath() + "/" + className.substring(23, className.length() - 5) + "/");
        }
        // Checked on every call so the directory is recreated if it was removed after being
        // cached; mkdir does not create missing parents.
        if (!directory.exists()) directory.mkdir(); // Create the directory if it does not exist yet
        return directory;
    } // end of getDirectory()


    // Retrieve the autosavefile for this mode
    public File getUnsavedFile() {
        if (unsavedFile == null) {
            // The unsaved file is the autosave file:
            unsavedFile = new File(getDirectory(), unsavedName);
        }
        return unsavedFile;
    } // end of getUnsavedFile

    //Export chain
    public void initiateExportChain() {
        // Setup a dialog to allow the user to specify the email address to send the results to
        exportDialog = new ExportDialog(BrianActivity.activity, this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (exportDialog.boolDismissedWithOK) {
                    handleExportDismissed();
                }
            }
        });
        // execute
        exportDialog.execute();
    } // end of initiateExportChain

    // Handle export initiation
    public void handleExportDismissed() {

        // Payload is a leading newline, the trimmed email address on its own line, then the XML
        // export data.
        String n = "\n" + String.format("%s\n%s", exportDialog.emailAddress.trim(), getExportDataXMLString());
        // Send the email address and the export data in the string n to the webscript below
        new BrianWebAction() {

            @Override
            protected void resolveResponse() {
                try {
                    // Rethrows any error from the web call so all failures go through one handler
                    // that maps server messages to user texts.
                    if (exception != null) throw exception;
                } catch (Exception e) {
                    // Vibrate the phone
                    if (BrianActivity.vibrator != null) BrianActivity.vibrator.vibrate(300);
                    e.printStackTrace();
                    if (e.getMessage() == null) {
                        BrianActivity.showErrorResId(R.string.Unkerr);
                    } else if (e.getMessage().equals("rejectednosuchslot")){
                        BrianActivity.showErrorResId(R.string.nosloterm);
                    } else if (e.getMessage().equals("rejectedemailfailed")){
                        BrianActivity.showErrorResId(R.string.Emailfailed);
                    } else if (e.getMessage().equals("rejectedinvalidxml")){
                        BrianActivity.showErrorResId(R.string.InvalidXML);
                    } else if (e.getMessage().equals("rejectedcouldntfinddeal")){
                        BrianActivity.showErrorResId(R.string.Couldntfinddeal);
                    } else if (e.getMessage().equals("rejectedcouldntparsedeal")){
                        BrianActivity.showErrorResId(R.string.Couldntparsedeal);
                    } else if (e.getMessage().equals("rejectedcouldntparsedealxml")){
                        BrianActivity.showErrorResId(R.string.Couldntparsedealxml);
                    }
                    else BrianActivity.showErrorResId(R.string.Unkerr);
                    // On failure the default email is not updated.
                    return;
                }
                // If no exception occurred, tell the user if so
                BrianActivity.activity.brianDefaultEmail = exportDialog.emailAddress.trim();
                BrianPreferences.write();
                BrianActivity.showMessage(R.string.Success,BrianActivity.activity.getString(R.string.Emailsenttoxx).replace("xx" ,exportDialog.emailAddress));
            }
        }.webAction(exportDialog.gameCode, n, "briancrsreport.cgi");

    } // end of handleExportDismissed

    protected String handInfoXML(HandInfo hi) {
        String retval = "";
        // Hands whose contract is not complete produce no XML at all; the export loop filters them
        // out first, so this is only a guard.
        if (!hi.isContractComplete()) return "";
        // Enum fields are written as ordinals, so reordering any of these enum declarations
        // changes the meaning of exported files. A null field is written as an empty attribute.
        retval += String.format("<HandInfo" + 
                " tn=\"%d\"" +
                " bn=\"%d\"" +
                " bln=\"%d\"" +
                " rn=\"%d\"" +
                " ns=\"%d\"" +
                " ew=\"%d\"" +
                " cl=\"%s\"" +
                " ts=\"%s\"" +
                " st=\"%s\"" +
                " vu=\"%s\"" +
                " pe=\"%s\"" +
                " ao=\"%s\"" +
                ">\n",
            hi.tableNumber,
            hi.boardSerialNumber,
            hi.boardLabelNumber,
            hi.roundNumber,
            hi.nsSerialNumberFromMovement,
            hi.ewSerialNumberFromMovement,
            (hi.contractLevel == null)? "": "" + hi.contractLevel.ordinal(),
            (hi.trumpSuit == null)? "": "" + hi.trumpSuit.ordinal(),
            (hi.declarerSeat == null)? "": "" + hi.declarerSeat.ordinal(),
            (hi.vulnerability == null)? "": "" + hi.vulnerability.ordinal(),
            (hi.penalty == null)? "": "" + hi.penalty.ordinal(),
            (hi.absoluteOutcome == null)? "": "" + hi.absoluteOutcome.ordinal()
            );
        retval += String.format(" <lead><![CDATA[%s]]></lead>\n", (hi.ledCard == null)? "" : hi.ledCard.getHttpString());
        retval += String.format(" <deal><![CDATA[%s]]></deal>\n", (hi.deal == null)? "" : hi.deal.getDLMString());
        
        Log.i("BN", "Board serial number" + hi.boardSerialNumber);
        // The result text depends on the user's relative or absolute display preference at export
        // time, not on stored data.
        retval += String.format(" <cres><![CDATA[%s]]></cres>\n", hi.getHtmlString(BrianActivity.activity.brianBoolDisplayResultsRelative));

        // A hand that holds its vulnerability (rubber, Chicago) shows it; otherwise the board number's.
        Vulnerability vul = (hi.vulnerability != null)? hi.vulnerability : Vulnerability.getVulnerabilityForBoardNumber(hi.boardLabelNumber);
        retval += String.format(" <cvul><![CDATA[%s]]></cvul>\n", 
                vul.getWhoIsVulnerableHtmlAbbrev());
        retval += String.format(" <cdlr><![CDATA[%s]]></cdlr>\n", hi.getDealerSeat().getAbbrev());
        retval += String.format(" <cvula><![CDATA[%s]]></cvula>\n", 
                vul.getWhoIsVulnerableHtmlAbbrev());
        retval += String.format(" <copn><![CDATA[%s]]></copn>\n", 
                (hi.wePlayedAxis == null)? "": 1 + hi.getPairNumberWhoPlayedAxis(hi.wePlayedAxis.getOppositeAxis()));
        // Score is shown from the point of view of the axis we played
        retval += String.format(" <csco><![CDATA[%s]]></csco>\n", 
                (hi.isResultComplete() && hi.wePlayedAxis != null)? 
                        (hi.wePlayedAxis == Axis.NORTHSOUTH)? hi.nsScore + "" : -hi.nsScore + ""
                        : "-"
                                );
        retval += String.format(" <cld><![CDATA[%s]]></cld>\n", 
                (hi.ledCard == null)? "": hi.ledCard.getHtmlAbbrev());
        
        // An unknown axis shows "?" in this display field but stays empty in wp, which holds the
        // enum name.
        retval += String.format(" <cwp><![CDATA[%s]]></cwp>\n", 
                (hi.wePlayedAxis == null)? "?": hi.wePlayedAxis.getAbbreviation());
        retval += String.format(" <wp><![CDATA[%s]]></wp>\n", 
                (hi.wePlayedAxis == null)? "": hi.wePlayedAxis.name());

        retval += String.format(" <cnotes><![CDATA[%s]]></cnotes>\n", 
                (hi.note == null)? "": hi.note);
        if (hi.auction != null) retval += hi.auction.getXMLString() + "\n";
        
        
        retval += "</HandInfo>";
        return retval;
    }

    /**
     * The complete hands as a HandInfos element, shared by the exports of the three modes.
     */
    protected String handInfosXML() {
        String retval = "";
        // Filtering before counting keeps the n attribute equal to the number of HandInfo elements
        // actually written.
        ArrayList<HandInfo> ahis = new ArrayList<HandInfo>();
        for (HandInfo hi : handInfos) {
            if (hi.isContractComplete()) ahis.add(hi);
        }

        retval += String.format(" <HandInfos n=\"%d\">\n", ahis.size());
        for (HandInfo hi : ahis) {
            retval += handInfoXML(hi) + "\n"; 
        }
        retval += " </HandInfos>\n";
        return retval;
    }

    /**
     * Base export holds just an empty root element; subclasses override it with their own data.
     */
    public String getExportDataXMLString() {
        // Initialize
        String xmlStr = "";
        xmlStr = xmlStr + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
        xmlStr = xmlStr + "<crsexportdata>\n";
        xmlStr = xmlStr + "</crsexportdata>";
        return xmlStr;
    }

    public void rescoreAllHands() {
        // Empty function : placeholder
    }

}// End of class ModeState
