/*
 * Opens a list dialog of adjustments for one table in one round, built from the adjustment types
 * given to the constructor. Picking an entry opens a second yes/no dialog. Its message names the
 * round and table through the Session, and only its Yes button passes the Session and both indices
 * to the matching attempt method on the activity. Arrow switch, no-play and reinstate each have
 * such a confirmation, and any other type does nothing. The first dialog gets a custom title view
 * so its text size and padding can be scaled.
 */
package rendaza.com.Callables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.MatchupAdjustmentType;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Session;
import rendaza.com.Widgets.ClearSpinnerAdapter;

public class EditMatchupOptionsOnClickListener implements
      View.OnClickListener{

   int round = -1;
   Session movement;
   int roundIndex;
   int tableIndex;
   String titleString;
   /**
    * Holds the options in display order; the list position chosen in the dialog is used directly
    * as an index into this array.
    */
   MatchupAdjustmentType[] matchupAdjustmentTypes;

   public EditMatchupOptionsOnClickListener(Session _movement,
         int _roundIndex, int _tableIndex,
         String _titleString, MatchupAdjustmentType[] _types){

      movement = _movement;
      roundIndex = _roundIndex;
      tableIndex = _tableIndex;
      
      // Blank-line breaks become commas and one trailing comma is dropped, so "R1\n\nT2\n\n"
      // becomes "R1, T2, " and then "R1, T2".
      titleString = _titleString.replace("\n\n", ", ").replaceAll(", $", "");

      matchupAdjustmentTypes = _types;

   }



   public void onClick(View v){

        int numberOfOptionsHere = matchupAdjustmentTypes.length;

         String[] options = new String[numberOfOptionsHere];


         for(int ii=0;ii<numberOfOptionsHere;ii++){

            // Looks the label up by ordinal, so getAdjustmentNames must list the names in the
            // enum's declaration order.
            options[ii] = new String(MatchupAdjustmentType.getAdjustmentNames()
                  [matchupAdjustmentTypes[ii].ordinal()]);

         }//end for each type-name

          ClearSpinnerAdapter clearSpinnerAdapter = new ClearSpinnerAdapter(
                BrianActivity.activity.getApplicationContext(),
                R.layout.textviewforspinner,
                -1,
                options,
                ClearSpinnerAdapter.Mode.LISTMODE );


          // The dialog is only created here; it is shown at the end, after the custom title view
          // has been attached.
          AlertDialog dialog = new AlertDialog.Builder(BrianActivity.activity)
                         .setAdapter(clearSpinnerAdapter, new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which){
                               //The 'which' argument contains the index position
                               //of the selected item
                               dialog.cancel();

                               // The which index matches the options array, which was built from
                               // matchupAdjustmentTypes in the same order.
                               MatchupAdjustmentType type = matchupAdjustmentTypes[which];


                switch(type){
                case ARROWSWITCHMATCHUPADJUSTMENTTYPE:
                     // The Arratt template has placeholders xx and yy, which are replaced by the
                     // round and table names before the confirmation text is added.
                     new AlertDialog.Builder(BrianActivity.activity)
                        .setTitle(BrianActivity.activity.getString(R.string.Spanishqsym)+
                              BrianActivity.activity.getString(R.string.Arratt).
                              replace("xx", movement.getRoundName(roundIndex)).
                              replace("yy", movement.getTableName(tableIndex))+": "+
                              BrianActivity.activity.getString(R.string.Ays)
                           )
                        .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                        //initiate the action
                              BrianActivity.activity.attemptToArrowSwitchMatchupAtTableInRound(movement,roundIndex,tableIndex);
                              dialog.cancel();
                          }
                        })
                        .setNegativeButton(BrianActivity.activity.getString(R.string.No), new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                        //cancel the dialog
                              dialog.cancel();
                          }
                        })
                        .create()
                        .show();
                  break;
                // Same pattern as the arrow switch: the Nproundtablefm template gets the round and
                // table names, and nothing changes unless Yes is pressed.
                case NOPLAYMATCHUPADJUSTMENTTYPE:
                     new AlertDialog.Builder(BrianActivity.activity)
                        .setMessage(BrianActivity.activity.getString(R.string.Spanishqsym)
                           +BrianActivity.activity.getString(R.string.Nproundtablefm).
                              replace("xx", movement.getRoundName(roundIndex)).
                              replace("yy",movement.getTableName(tableIndex))+"?")
                        .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                        //initiate the action
                              BrianActivity.activity.attemptToNoPlayAllBoardsForTableInRound(movement,roundIndex,tableIndex);
                              dialog.cancel();
                          }
                        })
                        .setNegativeButton(BrianActivity.activity.getString(R.string.No), new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                        //cancel the dialog
                              dialog.cancel();
                          }
                        })
                        .create()
                        .show();
                   break;
                // Reverses a no-play for the same table and round; the Rnroundtablefm template is
                // filled the same way.
                case REINSTATEMATCHUPADJUSTMENTTYPE:
                        new AlertDialog.Builder(BrianActivity.activity)
                        .setMessage(BrianActivity.activity.getString(R.string.Spanishqsym)+
                              BrianActivity.activity.getString(R.string.Rnroundtablefm).
                              replace("xx", movement.getRoundName(roundIndex)).
                              replace("yy",movement.getTableName(tableIndex))+"?")
                        .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                        //initiate the action
                                 BrianActivity.activity.attemptToReverseNoPlayForAllBoardsAtTableInRound(movement,roundIndex,tableIndex);
                              dialog.cancel();
                          }
                        })
                        .setNegativeButton(BrianActivity.activity.getString(R.string.No), new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                        //cancel the dialog
                              dialog.cancel();
                          }
                        })
                        .create()
                        .show();
                  break;
                // Any other adjustment type closes the list without opening a confirmation.
                default:
                   break;}

                            }
                          })

               .create();


// A plain TextView replaces setTitle, so the title's size and padding can come from
// BrianActivity.scaledPixels.
TextView title = new TextView(BrianActivity.activity);


title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.scaledPixels(15));
title.setPadding(BrianActivity.scaledPixels(8),BrianActivity.scaledPixels(8), BrianActivity.scaledPixels(8), BrianActivity.scaledPixels(8));
title.setText(titleString);

// The custom title has to be set before show for it to appear on the dialog.
dialog.setCustomTitle(title);
dialog.show();



   }//end onClick


}//end class
