package rendaza.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Validation.Validation;
import rendaza.com.Widgets.ClearSpinnerAdapter;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
  public static BrianActivity activity;
  public Attachment attachment;
  public boolean brianBoolFirstPlayerCarries;
  public int currentRound;

  /** A stack of layout ids. */
  public Stack <Integer>layoutStack;

	/** Player or pair ids seated at the table. */
  public int[] nsew;

  public Tournament tournament;
  public int brianId;
  public String[] databaseNames;

  /** Per pair: which of the two names is replaced next when picking from the database list. */
  public int[] databaseNamesCycle;

  public String[] databaseTeamNames;
  public String[] databaseSideNames;

  /** BBO names, index-aligned with databaseNames. */
  public String[] databaseBBONames;

  public boolean boolEditingAPersonName1;
  public boolean boolEditingBPersonName1;
  public boolean boolBBONames;


  public void grroundclicked(View v)
    {
      // The toggle only runs while neither name edit box is showing. This keeps a half-edited name
      // from being overwritten by the redraw.
      if (Customisation.ZOOMBBOCUSTOMISATION.isActive() && findViewById(R.id.grAversuset).getVisibility() != View.VISIBLE
          && findViewById(R.id.grversusBet).getVisibility() != View.VISIBLE)
        {
          /** Toggle between the database names and the BBO names. */
          boolBBONames = !(boolBBONames); // Toggle
          updateGameRoundSplashNames ((TextView) findViewById(R.id.grAversustv), ((TextView) findViewById(R.id.grversusBtv)));
        }
    }
  /*******************************************************************************
   * Fills the two name text views of the game round splash with the names of the players at the table,
   * showing BBO names instead of database names when they are switched on.
   * @param aversusText UI component showing the names of the A pair playing.
   * @param bversusText UI component showing the names of the B pair playing.
   ******************************************************************************/
  public void updateGameRoundSplashNames (TextView aversusText, TextView bversusText)
    {
      String [] names = null;

      if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
        {
          // In an individual game nsew holds four person ids, in seat order, and each one is
          // looked up directly.
          names = new String[] { tournament.getPersonName(nsew[0]), tournament.getPersonName(nsew[1]), tournament.getPersonName(nsew[2]), tournament.getPersonName(nsew[3])};
        }
      else
        {
          if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.hasStanzas())
            {
              // Each pair name is split on " & " and must yield at least two parts, or nnames[1]
              // and enames[1] throw. In a team game with stanzas, the name comes from the pair as
              // it stands in the current round.
              String [] nnames = tournament.getPairNameInRound(currentRound, nsew[0]).split(" & ");
              String [] enames = tournament.getPairNameInRound(currentRound, nsew[1]).split(" & ");
              names = new String[] {nnames[0], nnames[1], enames[0], enames[1]};
            }
          else
            {
              String [] nnames = tournament.getPairName(nsew[0]).split(" & ");
              String [] enames = tournament.getPairName(nsew[1]).split(" & ");
              names = new String[] {nnames[0], nnames[1], enames[0], enames[1]};
            }
        }

      /** Replace the names by their BBO names */
      if (Customisation.ZOOMBBOCUSTOMISATION.isActive() && boolBBONames && databaseNames != null && databaseBBONames != null)
        {
          int i;
          for (i = 0; i < 4; ++i)
            {
              // Names are trimmed before matching because splitting on " & " can leave spaces at
              // the ends. The match is exact and case sensitive, so a name that is not found stays
              // as it is.
              String name = names[i].trim();

              /** Find the name in the list of databaseNames and replace it with the corresponding databaseBBONames. */
              int j, ndNames;
              for (j = 0, ndNames = databaseNames.length; j < ndNames; j++)
                if (name.equals(databaseNames[j]))
                  {
                    // The BBO list is index-aligned with databaseNames but may be shorter. When
                    // the matching index has no BBO entry, the database name is kept.
                    if (databaseBBONames.length > j) // may be out of sync
                      names[i] = databaseBBONames[j].trim ();
                    break;
                  }
            }
        }
      // The four names are joined back with " & ", so switching BBO names on and off gives the
      // same format each time.
      String NS = names[0] + " & " + names[1];
      String EW = names[2] + " & " + names[3];
      aversusText.setText (NS);
      bversusText.setText (EW);
    }
  /*******************************************************************************
   * Shows the results layout for the preferred board.
   ******************************************************************************/
  public void groncsresclicked(View v)
    {
      clearSoftLayouts();
      setContentView(R.layout.results);
      layoutResults(getPreferredBoard(), -1);
    }
  /*******************************************************************************
   * Refreshes the current layout.
   ******************************************************************************/
  public void groncsrefclicked(View v)
    {
      refreshFromAnyLayout ();
    }
  /*******************************************************************************
   * On the game round splash, hides the enter button and shows the groncs layout instead
   * when this device is attached to players and does not carry the scoring.
   ******************************************************************************/
  public void updateGroncs()
    {
      if (!Customisation.ONLYNORTHCANSCORECUSTOMISATION.isActive())
        return;

      // This only applies while the game round splash is on top of the layout stack; the views
      // changed below exist only in that layout.
      if (layoutStack.lastElement () != R.layout.gameroundsplash)
        return;

      // The enter button is hidden whenever this device belongs to players and either North is not
      // this device's pair or the first player of the pair does not carry it.
      if (getAttachment(attachment, tournament) == Attachment.ATTACHEDTOPLAYERS && (nsew[0] != brianId || !brianBoolFirstPlayerCarries))
        {
          ((Button) findViewById(R.id.grenterbut)).setVisibility(View.INVISIBLE);
          ((RelativeLayout) findViewById(R.id.groncsrellay)).setVisibility(View.VISIBLE);
        }
      else
        {
          ((Button) findViewById(R.id.grenterbut)).setVisibility(View.VISIBLE);
          ((RelativeLayout) findViewById(R.id.groncsrellay)).setVisibility(View.GONE);
        }
    }

  /**
   * Lets the user pick the A side name from the database list, or edit it directly.
   */
  public void grAversusclicked (View v) {
    wakeup(null);

    // The database picker is used only when there is a list to pick from and the edit box is not
    // already open. Otherwise the tap goes to the edit box, which also validates and closes an
    // open edit.
    if (databaseNames != null && databaseNames.length != 0 && ((EditText) findViewById(R.id.grAversuset)).getVisibility() != View.VISIBLE) {
      /** Show the database names again before picking one. */
      if (boolBBONames) {
        boolBBONames = false;
        updateGameRoundSplashNames((TextView) findViewById(R.id.grAversustv), ((TextView) findViewById(R.id.grversusBtv)));
      }

      final ClearSpinnerAdapter<String> adapter =
          new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, databaseNames, ClearSpinnerAdapter.Mode.LISTMODE);

      AlertDialog alertDialog = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int n) {
          activity.wakeup(null);
          String string = adapter.getItem(n).toString().trim();
          String s;

          // Replace one of the two names of the pair, alternating between the first and the second.
          if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) {
            String pairNameN = new String(tournament.getPairName(nsew[0]));
            // Cycle 0 replaces the first name: taking "Ann & Bob" and picking "Cy", substring from
            // '&' gives "& Bob", so the result is "Cy & Bob". Cycle 1 keeps up to '&' plus two
            // characters, "Ann & ", and appends the pick, giving "Ann & Cy". Both forms assume the
            // pair name holds an '&' followed by one space; without an '&', indexOf returns -1 and
            // the substring calls behave differently.
            if (databaseNamesCycle[nsew[0]] == 0)
              s = new String(string + " " + pairNameN.substring(pairNameN.indexOf('&')));
            else
              s = new String(pairNameN.substring(0, pairNameN.indexOf('&') + 2) + string);

            // Flips the cycle between 0 and 1 for this pair id, so the next pick replaces the
            // other name. The array must be indexed by pair id and be large enough for nsew[0].
            databaseNamesCycle[nsew[0]] = (databaseNamesCycle[nsew[0]] + 1) % 2;
          } else {
            // In an individual game the A side is the North and South persons, joined here in the
            // same "x & y" form so that the same substring rules apply.
            String pairNameNS = tournament.getPersonName(nsew[0]) + " & " + tournament.getPersonName(nsew[1]);
            if (boolEditingAPersonName1)
              s = new String(string + " " + pairNameNS.substring(pairNameNS.indexOf('&')));
            else
              s = new String(pairNameNS.substring(0, pairNameNS.indexOf('&') + 2) + string);

            // Alternates which person name the next pick replaces, using one flag shared by the
            // whole A side.
            boolEditingAPersonName1 = !(boolEditingAPersonName1);
          }

          TextView NTextView = (TextView) findViewById(R.id.grAversustv);

          String v = NTextView.getText().toString();
          // The text is set only when it changes, which avoids triggering text-change handling
          // needlessly.
          if (!(v.equals(s)))
            NTextView.setText(s);

          dialog.cancel();
        }
      }).setTitle(getString(R.string.Selectname)).create();
      alertDialog.show();
    } else {
      if (boolBBONames) {
        boolBBONames = false;
        updateGameRoundSplashNames((TextView) findViewById(R.id.grAversustv), ((TextView) findViewById(R.id.grversusBtv)));
      }

      showAversusEditText();
    }
  }
  /*******************************************************************************
   * When attached to players in a pair game, toggles which player of the pair carries this device,
   * saves it and redraws the button text.
   ******************************************************************************/
  public void togglebelongs (View v)
    {
      wakeup(null);
      if (getAttachment(attachment, tournament) == Attachment.ATTACHEDTOPLAYERS)
        if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE)
          {
            brianBoolFirstPlayerCarries = !(brianBoolFirstPlayerCarries);
            BrianPreferences.write();
            ((TextView) v).setText(getString(R.string.devbelp) + " " + tournament.getPairName(brianId).split("\\&")[brianBoolFirstPlayerCarries ? 0 : 1].trim());

            // Carrying the device changes who may score, so the enter button and groncs visibility
            // are worked out again.
            updateGroncs ();
          }
    }
  /*******************************************************************************
   * Lets the user pick the player name from the database list, or edit it directly.
   ******************************************************************************/
  public void byplnameclicked (View v)
    {
      wakeup(null);

      if (databaseNames == null || databaseNames.length == 0 || ((EditText) findViewById(R.id.byplnameet)).getVisibility() == View.VISIBLE)
        {
          showbyplnameEditText ();
          return;
        }

      final ClearSpinnerAdapter<String> adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, databaseNames, ClearSpinnerAdapter.Mode.LISTMODE);

     Attachment atcmt = getAttachment(attachment, tournament);
     // When the device is attached to the table, the name can only be edited for a pair sitting
     // out, and only when exactly one pair sits out this round; otherwise n is -1.
     int [] pairIdsSittingOut = (atcmt == Attachment.ATTACHEDTOTABLE) ? tournament.getSitOutPairsForRound(currentRound): null;
     final int siPairId = (pairIdsSittingOut != null && pairIdsSittingOut.length == 1) ? pairIdsSittingOut[0] : -1;
     // With n equal to -1 in a pair game, databaseNamesCycle[n] and getPairName(n) get an invalid
     // index.
     final int n = (atcmt == Attachment.ATTACHEDTOPLAYERS) ? brianId : siPairId;

     AlertDialog alertDialog = new AlertDialog.Builder(activity)
         .setAdapter(adapter, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int ii)
              {
                activity.wakeup(null);
                String s = adapter.getItem(ii).toString().trim();

                // Replace one of the two names of the pair, alternating between the first and the second.
                if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE)
                  {
                    String pairNameN = new String(tournament.getPairName(n));

                    // Uses the same alternation as on the A side: cycle 0 replaces the first name,
                    // 1 replaces the second.
                    if (databaseNamesCycle[n] == 0)
                      s = new String(s + " " + pairNameN.substring(pairNameN.indexOf('&')));
                    else
                      s = new String(pairNameN.substring(0, pairNameN.indexOf('&') + 2) + s);

                    databaseNamesCycle[n] = (databaseNamesCycle[n] + 1) % 2;
                  }

                TextView NTextView = (TextView) findViewById(R.id.byplnametv);

                String v = NTextView.getText().toString();
                if (!(v.equals(s)))
                  NTextView.setText(s);

                dialog.cancel();
              }
            })
            .setTitle(getString(R.string.Selectname)).create();
     alertDialog.show();
    }
  /*******************************************************************************
   * Validates the edited A side name when the edit box is shown, then swaps the edit box and the text view.
   ******************************************************************************/
  public void showAversusEditText()
  {
    wakeup(null);

    EditText NEditText = (EditText) findViewById(R.id.grAversuset);

    // Validation only happens when closing an open edit box. An invalid name shows a tip and
    // returns, leaving the box open.
    if (NEditText.getVisibility() == View.VISIBLE)
      if (!(Validation.asPairName(NEditText.getText().toString())))
        { showMessage (R.string.Tip, getResources().getText(R.string.Rename).toString() + " " + Axis.NORTHSOUTH.getNickname() + ":\n" + getResources().getText(R.string.Enterpairnameinformwithand).toString()); return; }

    swapEditTextAndTextView(NEditText, (TextView) findViewById(R.id.grAversustv));
  }
  /*******************************************************************************
   * Validates the edited player name when the edit box is shown, then swaps the edit box and the text view.
   ******************************************************************************/
  public void showbyplnameEditText()
    {
      wakeup(null);
      EditText tv = (EditText) findViewById(R.id.byplnameet);

      if (tv.getVisibility() == View.VISIBLE)
        if (!(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) && !(Validation.asPairName(tv.getText().toString())))
          { showMessage (R.string.Tip, getString(R.string.Rename) + ":\n" + getString(R.string.Enterpairnameinformwithand)); return; }
        else if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && !(Validation.asIndividualName(tv.getText().toString())))
          { showMessage (R.string.Tip, getString(R.string.Rename) + ":\n" + getResources().getText(R.string.Namemustnotcontainamp).toString()); return; }

      swapEditTextAndTextView(tv, (TextView) findViewById(R.id.byplnametv));
    }
  /*******************************************************************************
   * Lets the user pick the B side name from the database list, or edit it directly.
   ******************************************************************************/
  public void grversusBclicked(View v)
    {
      wakeup(null);

      // With no database list, or with the edit box already open, the tap goes to direct editing
      // after switching back to database names.
      if (databaseNames == null || databaseNames.length == 0 || ((EditText) findViewById(R.id.grversusBet)).getVisibility() == View.VISIBLE)
        {
          if (boolBBONames)
            {
              boolBBONames = false;
              updateGameRoundSplashNames ((TextView) findViewById(R.id.grAversustv), ((TextView) findViewById(R.id.grversusBtv)));
            }
          showversusBEditText();
          return;
        }

      /** Show the database names again before picking one. */
      if (boolBBONames)
        {
          boolBBONames = false;
          updateGameRoundSplashNames ((TextView) findViewById(R.id.grAversustv), ((TextView) findViewById(R.id.grversusBtv)));
        }

      final ClearSpinnerAdapter<String> adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, databaseNames, ClearSpinnerAdapter.Mode.LISTMODE);

      AlertDialog alertDialog = (new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener()
      {
        public void onClick (DialogInterface dialog, int n)
          {
            activity.wakeup(null);
            String s = adapter.getItem(n).toString().trim();

            // Replace one of the two names of the pair, alternating between the first and the second.
            if (tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE)
              {
                String pairNameN = new String(tournament.getPairName(nsew[1]));
                if (databaseNamesCycle[nsew[1]] == 0)
                  s = new String(s + " " + pairNameN.substring(pairNameN.indexOf('&')));
                else
                  s = new String(pairNameN.substring(0, pairNameN.indexOf('&') + 2) + s);

                databaseNamesCycle[nsew[1]] = (databaseNamesCycle[nsew[1]] + 1) % 2;
              }
            else
              {
                // In an individual game the B side is the East and West persons, nsew[2] and
                // nsew[3].
                String pairNameNS = tournament.getPersonName(nsew[2]) + " & " + tournament.getPersonName(nsew[3]);
                if (boolEditingBPersonName1)
                  s = new String(s + " " + pairNameNS.substring(pairNameNS.indexOf('&')));
                else
                  s = new String(pairNameNS.substring(0, pairNameNS.indexOf('&') + 2) + s);

                boolEditingBPersonName1 = !(boolEditingBPersonName1);
              }

            TextView NTextView = (TextView) findViewById(R.id.grversusBtv);
            String v = NTextView.getText().toString();

            if (!(v.equals(s)))
              NTextView.setText(s);

            dialog.cancel();
          }
        })
      ).setTitle(getString(R.string.Selectname)).create();
      alertDialog.show();
    }
  /*******************************************************************************
   * Validates the edited B side name when the edit box is shown, then swaps the edit box and the text view.
   ******************************************************************************/
  public void showversusBEditText ()
    {
      wakeup(null);

      EditText dateEditText = (EditText) findViewById(R.id.grversusBet);

      if (dateEditText.getVisibility() == View.VISIBLE)
        if (!(Validation.asPairName(dateEditText.getText().toString())))
          { showMessage (R.string.Tip, getResources().getText(R.string.Rename).toString() + " " + Axis.EASTWEST.getNickname() + ":\n" + getResources().getText(R.string.Enterpairnameinformwithand).toString()); return; }

      swapEditTextAndTextView(dateEditText, ((TextView) findViewById(R.id.grversusBtv)));
    }
  /*******************************************************************************
   * Validates the edited team name when the edit box is shown, then swaps the edit box and the text view.
   ******************************************************************************/
  public void showTeamVersusEditText()
    {
      wakeup(null);

      EditText teamEditText = ((EditText) findViewById(R.id.grteamversuset));

      if (teamEditText.getVisibility() == View.VISIBLE)
        if (!(Validation.asTeamName(teamEditText.getText().toString())))
          { showMessage (R.string.Tip, getResources().getText(R.string.Renameteam).toString() + ":\n" + getResources().getText(R.string.Emptyname).toString()); return; }

      swapEditTextAndTextViewWithParen(teamEditText, (TextView) findViewById(R.id.grteamversustv));
    }
  /*******************************************************************************
   * Lets the user pick the first team (or side) name from the database list, or edit it directly.
   ******************************************************************************/
  public void grteamversusclicked(final View v)
    {
      wakeup(null);

      // Sides are used from parameter 8 upwards, teams below; without a list, edit directly.
      if (!(tournament.session.higherOrderTeamsParameter >= 8 && (databaseSideNames != null && databaseSideNames.length != 0)) && !(tournament.session.higherOrderTeamsParameter < 8 && (databaseTeamNames != null && databaseTeamNames.length != 0)))
        {
          showTeamVersusEditText();
          return;
        }

      final EditText edEditText = ((EditText) findViewById(R.id.grteamversuset));
      boolean edVisible = edEditText.getVisibility() == View.VISIBLE;
      if (!edVisible)
        {
          final ClearSpinnerAdapter<String> adapter;
          adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, tournament.session.higherOrderTeamsParameter >= 8 ? databaseSideNames : databaseTeamNames, ClearSpinnerAdapter.Mode.LISTMODE);

          AlertDialog alertDialog = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int n)
                {
                  activity.wakeup(null);
                  // Team and side names are shown wrapped in parentheses;
                  // swapEditTextAndTextViewWithParen strips these for editing.
                  String teamString = "(" + adapter.getItem(n).toString().trim() + ")";

                  TextView textView = (TextView) findViewById(R.id.grteamversustv);
                  String t = textView.getText().toString();

                  if (!(t.equals(teamString)))
                    textView.setText(teamString);
                  dialog.cancel();
                }
            }).setTitle(getString(tournament.session.higherOrderTeamsParameter >= 8 ? R.string.Selectsname : R.string.Selecttname)).create();

          alertDialog.show();
        }
      else
        showTeamVersusEditText();
    }
  /********************************************************************************************************************************
   * Validates the edited second team name when the edit box is shown, then swaps the edit box and the text view.
   ********************************************************************************************************************************/
  public void showVersusTeamEditText()
    {
      wakeup(null);

      EditText teamEditText = ((EditText) findViewById(R.id.grversusteamet));

      if (teamEditText.getVisibility() == View.VISIBLE)
        if (!(Validation.asTeamName(teamEditText.getText().toString())))
          { showMessage (R.string.Tip, getResources().getText(R.string.Renameteam).toString() + ":\n" + getResources().getText(R.string.Emptyname).toString()); return; }

      swapEditTextAndTextViewWithParen(teamEditText, (TextView) findViewById(R.id.grversusteamtv));
    }
  /*******************************************************************************
   * Lets the user pick the second team (or side) name from the database list, or edit it directly.
   ******************************************************************************/
  public void grversusteamclicked (final View v)
    {
      wakeup(null);

      // Uses the same side-or-team list check as grteamversusclicked.
      if (!(tournament.session.higherOrderTeamsParameter >= 8 && (databaseSideNames != null && databaseSideNames.length != 0)) && !(tournament.session.higherOrderTeamsParameter < 8 && (databaseTeamNames != null && databaseTeamNames.length != 0)))
        {
          showVersusTeamEditText();
          return;
        }

      EditText edEditText = ((EditText) findViewById(R.id.grversusteamet));

      boolean edVisible = edEditText.getVisibility() == View.VISIBLE;
      if (!edVisible)
        {
          final ClearSpinnerAdapter<String> adapter;
          adapter = new ClearSpinnerAdapter<String>(activity.getApplicationContext(), -1, -1, tournament.session.higherOrderTeamsParameter >= 8 ? databaseSideNames : databaseTeamNames, ClearSpinnerAdapter.Mode.LISTMODE);

          AlertDialog alertDialog = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int n)
                {
                  activity.wakeup(null);
                  String teamString = "(" + adapter.getItem(n).toString().trim() + ")";

                  TextView tv = (TextView) findViewById(R.id.grversusteamtv);
                  String t = tv.getText().toString();

                  if (!(t.equals(teamString)))
                    tv.setText(teamString);
                  dialog.cancel();
                }
            }).setTitle(getString(tournament.session.higherOrderTeamsParameter >= 8 ? R.string.Selectsname : R.string.Selecttname)).create();

          alertDialog.show();
        }
      else
        showVersusTeamEditText();
    }
  /*******************************************************************************
   * Swaps the visibility of the edit box and the text view, copying the text across and showing or hiding the keyboard.
   ******************************************************************************/
  public void swapEditTextAndTextView(EditText editText, TextView textView)
    {
      wakeup(null);

      // GONE means the text view is showing, so this tap opens editing. Any other state closes
      // editing and copies the edited text back.
      if (editText.getVisibility() == View.GONE) /** Edit text hidden */
        {
          editText.setVisibility(View.VISIBLE);
          editText.setText(textView.getText());
          textView.setVisibility(View.GONE);

          /** Focus the edit text box and pull up the keyboard. */
          editText.requestFocus();
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(editText, 0);
        }
      else /** Text view hidden */
        {
          textView.setVisibility(View.VISIBLE);
          // Compares CharSequences with equals, which may not match on content when the two types
          // differ; at worst the same text is set again.
          if (!textView.getText().equals(editText.getText())) {
            textView.setText(editText.getText());
          }
          editText.setVisibility(View.GONE);
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
  /*******************************************************************************
   * Like swapEditTextAndTextView, but strips the parens off for editing and puts them back afterwards.
   ******************************************************************************/
  public void swapEditTextAndTextViewWithParen(EditText AversusEditText, TextView aversusText)
    {
      wakeup(null);

      if (AversusEditText.getVisibility() == View.GONE)
        {
          AversusEditText.setVisibility(View.VISIBLE);
          // Drops the first and last characters, assuming the text is "(name)". Text shorter than
          // two characters makes substring throw.
          AversusEditText.setText(aversusText.getText().toString().substring(1, aversusText.getText().length() - 1)); // Strip the parens...

          aversusText.setVisibility(View.GONE);

          // Focus the edit text box and pull up the keyboard.
          AversusEditText.requestFocus();
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(AversusEditText, 0);
        }
      else
        {
          aversusText.setVisibility(View.VISIBLE);

          // The edited text is trimmed and the parentheses are put back. An empty edit gives "()",
          // which shows up as an empty name on the next open.
          String SS = new String("(" + AversusEditText.getText().toString().trim() + ")");

          // A CharSequence compared to a String may never be equal, so this may set the text every
          // time.
          if (!aversusText.getText().equals(SS))
            aversusText.setText(SS);

          AversusEditText.setVisibility(View.GONE);
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(AversusEditText.getWindowToken(), 0);
        }
    }
}
