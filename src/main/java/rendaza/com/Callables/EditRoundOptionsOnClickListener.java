/*
 * Opens an editing menu for the round whose name is the clicked TextView's text. For team
 * movements, all rounds linked to it through shared matches are collected, and the menu and
 * confirmation texts then name all of them using plural wording. The options are no change, arrow
 * switch, add a board, remove the last board and delete the round or rounds. A sixth board-series
 * option is added only when the round has a barrier board. Each choice other than no change opens
 * a yes/no dialog, and only Yes calls the matching attempt method on the activity with the Session
 * and the round index.
 */
package rendaza.com.Callables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.PlayingUnitType;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Session;
import rendaza.com.Widgets.ClearSpinnerAdapter;

import java.util.ArrayList;

public class EditRoundOptionsOnClickListener implements
      View.OnClickListener{

   /**
    * Set on each click from the label; the confirmation callbacks read this field when Yes is
    * pressed rather than a copy taken at click time.
    */
   int round = -1;
   Session movement;

   public EditRoundOptionsOnClickListener(Session _movement){
      movement = _movement;
   }//end constructor


   public void onClick(View v){

      //using the text of the view's label,
      //find the round and launch the options dialog for it...


      String roundString = ((TextView)v).getText().toString();

      // The label text is mapped back to an index, so the view's text must be a name the Session
      // recognises.
      round = movement.getRoundIndexFromName(roundString);

      // The name is looked up again from the index, so messages use the Session's own name rather
      // than whatever text the label showed.
      roundString = movement.getRoundName(round);//get the canonical name
                         //which is used in all messages.

      String[] options;
      

      //logic regarding plurals - or at least regarding multiple versus single rounds
      //first, is round one of a group of linked rounds?
      boolean boolSingular = true;
      // Only team movements can share matches across rounds, so other movements always keep the
      // singular wording and the single round name.
      if(movement.playingUnit == PlayingUnitType.TEAMTYPE){
         // This round's row of the linked-rounds matrix; each true entry marks a round that is
         // linked with it.
         boolean[] mark = movement.getBoolRoundIsLinkedWithRoundThroughSharedMatches()[round];
         ArrayList<Integer> al = new ArrayList<Integer>();
         for(int ii=0;ii<movement.numberOfRounds;ii++){
            if(mark[ii])
               al.add(ii);
         }//end for each round
         // With a single marked round the text stays singular. For example, marked indices 2 and 3
         // named R3 and R4 give ", R3, R4", which becomes "R3, R4" after the first two characters
         // are cut off.
         if(al.size()>1){
            boolSingular = false;
            roundString = "";
            for(int thisRoundOfLinkedRounds : al){
               roundString += ", "+movement.getRoundName(thisRoundOfLinkedRounds);
            }//end for each round in a multiple-round situation
            roundString = roundString.substring(2);// remove glue ", "
         }//else singular - leave the string as it is

      }//end if teams



      // Final copies are needed so the anonymous dialog listeners below can read these values.
      final boolean finalBoolSingular = boolSingular;
      final String finalRoundString = new String(roundString);

      // -1 means the round has no barrier board, and then the board-series option is left out.
      final int finalBarrierBoard = movement.getBarrierBoardForRound(round);
      // The result only chooses the wording: -1 selects the Newbdser text and any other value
      // selects Seqbdser, both here and in the confirmation.
      final int finalRemovedSeriesIndex = movement.getResetInfoIndexForBoard(finalBarrierBoard);

      // Both arrays keep the same order for the first five entries, so the switch cases 0 to 4
      // mean the same thing in either menu; case 5 can only be chosen from the six-entry menu.
      if(finalBarrierBoard == -1){//no barrier board - no board-series option
         options = new String[]{
               BrianActivity.activity.getString(R.string.Nochange),
               BrianActivity.activity.getString(R.string.Arrowswitch),
               BrianActivity.activity.getString(R.string.Addnbd),
               BrianActivity.activity.getString(R.string.Remlbd),
               BrianActivity.activity.getString(
                     finalBoolSingular ? R.string.Remwholeround : R.string.Remwholerounds
                  )
         };//end options array(5)

      }
      else{//include board-series option...

         // The sixth entry is the board-series toggle. Its label is chosen by the same -1 test
         // that the case 5 confirmation uses.
         options = new String[]{
               BrianActivity.activity.getString(R.string.Nochange),
               BrianActivity.activity.getString(R.string.Arrowswitch),
               BrianActivity.activity.getString(R.string.Addnbd),
               BrianActivity.activity.getString(R.string.Remlbd),
               BrianActivity.activity.
                  getString(finalBoolSingular  ? R.string.Remwholeround : R.string.Remwholerounds),
                BrianActivity.activity.
                  getString(finalRemovedSeriesIndex == -1  ? R.string.Newbdser : R.string.Seqbdser),
         };//end new options array(incl. board series)
      }//end board series...

      



      // Both menus share one adapter setup; only the options array changes.
      ClearSpinnerAdapter clearSpinnerAdapter = new ClearSpinnerAdapter(
                      BrianActivity.activity.getApplicationContext(),
                      R.layout.textviewforspinner,
                      -1,
                      options, ClearSpinnerAdapter.Mode.LISTMODE );

      // The list closes before the confirmation opens, so only one dialog is on screen at a time.
      new AlertDialog.Builder(BrianActivity.activity)
                      .setAdapter(clearSpinnerAdapter, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which){
                            //The 'which' argument contains the index position
                            //of the selected item
                            dialog.cancel();
            //0 is "no change" - nothing to do
            switch(which){
            // Arrow switch. The title uses the singular or plural template followed by the round
            // name, or the list of linked round names, and then the Ays question.
            case 1:
               new AlertDialog.Builder(BrianActivity.activity)
               .setTitle(BrianActivity.activity.getString(R.string.Spanishqsym)+
                            BrianActivity.activity.getString(finalBoolSingular ? R.string.Arrowswitchround : R.string.Arrowswitchrounds)
                            + " "+finalRoundString+": "+
                     BrianActivity.activity.getString(R.string.Ays)
                  )
               .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
               //initiate the action
                     BrianActivity.activity.attemptToArrowSwitchRound(movement,round);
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
            // Add a board. The template's xx placeholder is replaced by the round name or list.
            case 2:
               new AlertDialog.Builder(BrianActivity.activity)
               .setTitle(BrianActivity.activity.getString(R.string.Spanishqsym)+
                     BrianActivity.activity.getString(finalBoolSingular ? R.string.Addnbdtoroundxx : R.string.Addnbdtoroundsxx).
                     replace("xx", finalRoundString)+
                           ": "+
                     BrianActivity.activity.getString(R.string.Ays)
                  )
               .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
               //initiate the action
                     BrianActivity.activity.attemptToAddNewBoardToRound(movement,round);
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
            // Remove the last board, worded the same way as adding one.
            case 3:
               new AlertDialog.Builder(BrianActivity.activity)
               .setTitle(BrianActivity.activity.getString(R.string.Spanishqsym)+
                     BrianActivity.activity.getString(finalBoolSingular ? R.string.Remlbdfromroundxx : R.string.Remlbdfromroundsxx).
                     replace("xx", finalRoundString)+
                           ": "+
                     BrianActivity.activity.getString(R.string.Ays)
                  )
               .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
               //initiate the action
                     BrianActivity.activity.attemptToRemoveLastBoardFromRound(movement,round);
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
            // Delete the round or the linked rounds. This message ends with the Aystacbu text
            // instead of Ays, and deletion only happens on Yes.
            case 4:
               new AlertDialog.Builder(BrianActivity.activity)
               .setMessage(BrianActivity.activity.getString(R.string.Spanishqsym)+
                     BrianActivity.activity.getString(finalBoolSingular ? R.string.Deleteroundfm : R.string.Deleteroundsxxfm).
                     replace("xx", finalRoundString)
                           +": "+
                     BrianActivity.activity.getString(R.string.Aystacbu))
               .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
               //initiate the action
                     BrianActivity.activity.attemptToDeleteRound(movement,round);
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
            // Toggles the reset at the barrier board. It is reachable only when finalBarrierBoard
            // is not -1, because the option exists only then.
            case 5:
               new AlertDialog.Builder(BrianActivity.activity)
                     .setMessage(BrianActivity.activity.getString(R.string.Spanishqsym)+
                           BrianActivity.activity.getString(finalRemovedSeriesIndex == -1 ? R.string.Newbdser : R.string.Seqbdser)+
                           ": "+
                           BrianActivity.activity.getString(R.string.Ays)
                     )
               .setPositiveButton(BrianActivity.activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
               //initiate the action
                     BrianActivity.activity.attemptToToggleResetAtBoard(movement,finalBarrierBoard);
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

            // which 0, "no change", matches no case and simply closes the list.
            break;
            }//end switch
                      }//end callback listener
                   })//end set listener
                   .setTitle(
                  BrianActivity.activity.getString(finalBoolSingular ? R.string.Editround : R.string.Editrounds)
                  +": "+ finalRoundString
                  )
                  .create()
                   .show();
   }//end onClick


}//end class
