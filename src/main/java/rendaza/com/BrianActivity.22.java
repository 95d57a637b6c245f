package rendaza.com;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.PseudoRank;
import com.synetro.bridgecore.Enum.PseudoSuit;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.infos.Auction;
import com.synetro.bridgecore.infos.AuctionCall;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.bridgecore.infos.PseudoCard;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Widgets.WidgetFactory;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

    public static Vibrator vibrator = null;

    public static BrianActivity activity;
    public Button[] enldRankButs;
    public Button[] enldSuitButs;

    public Button[] enauSuitButs;
    public Button[] enauLevelButs;
    public Button[] enauPenaltyButs;

    int cursor; Auction currentAuction; AuctionCall currentCall; PseudoCard currentLead;

    public String brianGameCode;
    public HandInfo deviceResultHandInfo;
    public HandInfo shownHandInfo;
    public Stack<Integer> layoutStack;
    public Tournament tournament;

    public Dialog dialogReference;




    /**
     * Returns the last word together with any words before it that do not start with an uppercase
     * ASCII letter. Example: "Jan van der Berg" gives "van der Berg". Empty tokens from double
     * spaces are skipped. Returns null for null.
     */
    static public String getEffectiveSurname(String name) {
        if (name == null) return null;
        String n = null;
        String[] tokens = name.split(" ");
        n = tokens[tokens.length - 1];
        for (int i = tokens.length - 2; i >= 0; i--) {
            if (tokens[i].length() != 0) {
                char c = tokens[i].charAt(0);
                if (c >= 'A' && c <= 'Z') break;
                n = tokens[i] + " " + n;
            }
        }
        return n;
    }

    static public String getEffectiveInitialAndSurname(String name) {
        if (name == null) return null;
        String n = null;
        String[] tokens = name.split(" ");
        n = tokens[tokens.length - 1];
        for (int i = tokens.length - 2; i >= 0; i--) {
            if (tokens[i].length() != 0) {
                char c = tokens[i].charAt(0);
                if (c >= 'A' && c <= 'Z') break;
                n = tokens[i] + " " + n;
            }
        }
        // When the surname does not take every token, the first letter of the first token is
        // prefixed. Example: "Jan van der Berg" gives "J van der Berg".
        if (n.split(" ").length < tokens.length) n = tokens[0].charAt(0) + " " + n;
        return n;
    }

    static public String getEffectiveFirstName(String name) {
        if (name == null) return null;
        // The first name is every token before the effective surname. Empty tokens are skipped
        // except the first.
        int nSurnameWords = getEffectiveSurname(name).split(" ").length;
        String[] tokens = name.split(" ");
        String n = tokens[0];
        for (int i = 1; i < tokens.length - nSurnameWords; i++) {
            if (tokens[i].length() != 0) n += " " + tokens[i];
        }
        return n;
    }

    public void resladclicked(View v) {
        int n = v.getId();
        if (n == R.id.resleadbut) enterleadentry();
        else if (n == R.id.resauctbut) enterauctentry();
        else if (n == R.id.resdealbut) enterdealentry();
    }

    public void mainladclicked(View v) {
        int n = v.getId();
        // Coming from the main screen, the displayed hand becomes the hand being edited before
        // entry starts.
        if (n == R.id.resleadbut  ||  n == R.id.mainwmidleadbut) {
            deviceResultHandInfo = shownHandInfo;
            enterleadentry();
        }
        else if (n == R.id.resauctbut) {
            deviceResultHandInfo = shownHandInfo;
            enterauctentry();
        }
        else if (n == R.id.resdealbut) {
            deviceResultHandInfo = shownHandInfo;
            enterdealentry();
        }
    }

    public void leadSuitButClickHandler(View v) {
        wakeup(null);
        // Button index maps to enum ordinal, so the button arrays must follow PseudoSuit and
        // PseudoRank order.
        for (int i = 0; i < enldSuitButs.length; i++) if (enldSuitButs[i] == v)  currentLead.suit = PseudoSuit.values()[i];
        popButtons(enldSuitButs, (Button) v);
        updateLeadViewFromHandInfo();
    }

    public void leadRankButClickHandler(View v) {
        wakeup(null);
        for (int i = 0; i < enldRankButs.length; i++) if (enldRankButs[i] == v) currentLead.rank = PseudoRank.values()[i];
        popButtons(enldRankButs, (Button) v);
        updateLeadViewFromHandInfo();
    }

    public void updateLeadViewFromHandInfo() {
        adaptSuitButs(R.id.clbut, R.id.dibut, R.id.hebut, R.id.spbut);

        for (int i = 0; i < enldSuitButs.length; i++) enldSuitButs[i].setSelected(false);
        for (int i = 0; i < enldRankButs.length; i++) enldRankButs[i].setSelected(false);

        // Selection is rebuilt from currentLead after clearing every button, so the screen always
        // matches the model.
        if (currentLead.rank != null) enldRankButs[currentLead.rank.ordinal()].setSelected(true);
        if (currentLead.suit != null) enldSuitButs[currentLead.suit.ordinal()].setSelected(true);

        TextView tv = (TextView) findViewById(R.id.enldldtv);
        if (tv != null) tv.setText(currentLead.getNickname());
    }

    public void updateAuctionViewFromHandInfo() {
        adaptSuitButs(R.id.enauclbut, R.id.enaudibut, R.id.enauhebut, R.id.enauspbut);
        ((Button) findViewById(R.id.enaustepbackbut)).setEnabled(cursor > 0);

        for (int i = 0; i < enauSuitButs.length; i++) enauSuitButs[i].setSelected(false);
        for (int i = 0; i < enauLevelButs.length; i++) enauLevelButs[i].setSelected(false);
        for (int i = 0; i < enauPenaltyButs.length; i++) enauPenaltyButs[i].setSelected(false);

        if (currentCall != null) {
            // NOPENALTY has no button to select.
            if (currentCall.penalty != null  &&  currentCall.penalty != Penalty.NOPENALTY) enauPenaltyButs[currentCall.penalty.ordinal()].setSelected(true);
            if (currentCall.trumpSuit != null) enauSuitButs[currentCall.trumpSuit.ordinal()].setSelected(true);
            if (currentCall.contractLevel != null) enauLevelButs[currentCall.contractLevel.ordinal()].setSelected(true);
        }

        TextView tv = (TextView) findViewById(R.id.enauwarningtv);
        ScrollView sv = (ScrollView) findViewById(R.id.enausv);
        LinearLayout nll = (LinearLayout) findViewById(R.id.enaunlinlay), ell = (LinearLayout) findViewById(R.id.enauelinlay), sll = (LinearLayout) findViewById(R.id.enauslinlay), wll = (LinearLayout) findViewById(R.id.enauwlinlay);
        LinearLayout ls[] = new LinearLayout[] {nll, ell, sll, wll};
        deviceResultHandInfo.getDealerSeat().ordinal();

        nll.removeAllViews(); ell.removeAllViews(); sll.removeAllViews(); wll.removeAllViews();

        // pad the columns of the seats before the dealer with invisible placeholders
        TextView tv2;
        // Cases fall through on purpose: dealer WEST pads south, east and north; SOUTH pads east
        // and north; EAST pads only north. This keeps each row of the four columns one round of
        // the auction.
        switch (currentAuction.dealerSeat) {
            case NORTH:
                break;
            case WEST:
                tv2 = WidgetFactory.newTableTextView(this, "RRR");
                tv2.setVisibility(View.INVISIBLE);
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                sll.addView(tv2);
            case SOUTH:
                tv2 = WidgetFactory.newTableTextView(this, "RRR");
                tv2.setVisibility(View.INVISIBLE);
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ell.addView(tv2);
            case EAST:
                tv2 = WidgetFactory.newTableTextView(this, "RRR");
                tv2.setVisibility(View.INVISIBLE);
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nll.addView(tv2);
        }
        // The seat of the call at the cursor is the dealer's seat advanced by cursor, wrapping at
        // 4. Example: dealer ordinal 3 with cursor 2 gives (3+2)%4 = 1.
        if (currentCall == null) currentCall = new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal() + cursor) % 4]);

        tv.setVisibility(View.INVISIBLE); int nPasses = 0; AuctionCall lastDouble = null; AuctionCall lastMoreThanDouble = null; boolean bFixedUp;

        // A trailing call is always appended so the loop below draws one slot after the last real
        // call; line 333 removes it again. Both steps must stay paired or the auction grows on
        // every redraw.
        if (!currentAuction.calls.contains(currentCall)  &&  cursor >= currentAuction.calls.size()) currentAuction.calls.add(currentCall);
        else currentAuction.calls.add(new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal() + currentAuction.calls.size()) % 4]));
        int i = 0;

        for (final AuctionCall call: currentAuction.calls) {

            LinearLayout ll = ls[call.seat.ordinal()];
            bFixedUp = false;
            if (call != currentCall) {
                if (call.contractLevel == ContractLevel.PASSEDOUTLEVEL) {
                    // A pass after three passes is flagged unless it is the fourth call overall,
                    // which completes a passed-out deal.
                    if (nPasses >= 3  &&  i != 3) {
                        bFixedUp = true;
                        tv.setVisibility(View.VISIBLE);
                    }
                    ++nPasses;
                }
                else if (call.isRedouble()) {
                    nPasses = 0;
                    // A redouble is flagged unless the last double-or-bid was a double by the
                    // other axis.
                    if (lastDouble == null  ||  !lastDouble.isDouble()  ||  lastDouble.seat.getAxis() == call.seat.getAxis()) {
                        bFixedUp = true;
                        tv.setVisibility(View.VISIBLE);
                    }
                    lastDouble = call;
                }
                else if (call.isDouble()) {
                    nPasses = 0;
                    // A double is flagged unless the last double-or-bid was a bid by the other
                    // axis.
                    if (lastDouble == null  ||  !lastDouble.isBid()  ||  lastDouble.seat.getAxis() == call.seat.getAxis()) {
                        bFixedUp = true;
                        tv.setVisibility(View.VISIBLE);
                    }
                    lastDouble = call;
                }
                else if (call.isBid()) {
                    nPasses = 0;
                    // A bid must be higher than the last bid; otherwise it is flagged.
                    if (lastMoreThanDouble != null  &&  !call.isHigherBidThan(lastMoreThanDouble)) {
                        bFixedUp = true;
                        tv.setVisibility(View.VISIBLE);
                    }
                    // A bid resets both trackers, so a later double or redouble is checked against
                    // this bid.
                    lastMoreThanDouble = lastDouble = call;
                }
            }

            TextView tv1 = WidgetFactory.newTableTextView(this, call.getAbbrev());
            // The cell at the cursor is shown with a translucent white background.
            tv1.setBackgroundColor(i == cursor ? 0x80FFFFFF : 0);
            tv1.setTypeface(bFixedUp ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tv1.setTextColor(bFixedUp ? 0xFFFF0000 : 0xFFFFFFFF);
            tv1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LinearLayout ll = (LinearLayout) v.getParent();
                    // Column index times 4 gives the round; subtracting the dealer ordinal and
                    // adding the column offset gives the call's position from the dealer. Example:
                    // dealer EAST (ordinal 1), second row of the south column: 4*1 - 1 + 2 = 5.
                    int n = 4 * ll.indexOfChild(v) - currentAuction.dealerSeat.ordinal();
                    if      (ll.getId() == R.id.enauwlinlay)  n += 3;
                    else if (ll.getId() == R.id.enauslinlay)  n += 2;
                    else if (ll.getId() == R.id.enauelinlay)  n += 1;
                    if (n != cursor) {
                        cursor = n;
                        currentCall = new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal() + cursor) % 4]);
                    }
                    activity.updateAuctionViewFromHandInfo();
                }
            });
            tv1.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (call == null) return false;
                    LinearLayout ll = (LinearLayout) v.getParent();
                    // Same position arithmetic as the click handler above.
                    int iSeatInContract = 4 * ll.indexOfChild(v) - currentAuction.dealerSeat.ordinal();
                    if      (ll.getId() == R.id.enauwlinlay)  iSeatInContract += 3;
                    else if (ll.getId() == R.id.enauslinlay)  iSeatInContract += 2;
                    else if (ll.getId() == R.id.enauelinlay)  iSeatInContract += 1;
                    final AlphaSpinnerDialog as = new AlphaSpinnerDialog(activity);
                    as.zeroColour = 0xFFC0FFC0;
                    as.setInputType(InputType.TYPE_CLASS_TEXT);
                    as.boolMatchAtEnd = true;
                    final int[] notesArr = new int[]{call.boolAlerted ? R.string.Removealert : R.string.Alert, R.string.Stayman,
                            R.string.Transfer, R.string.Strong, R.string.Weak, R.string.Couldbeshort, R.string.Intermediate,
                            R.string.Lebensohl, R.string.Gametry, R.string.Unusual, R.string.Michaels};
                    final String[] notesHintsArr = new String[notesArr.length];
                    for (int j = 0; j < notesArr.length; j++) notesHintsArr[j] = getString(notesArr[j]);

                    as.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
                    as.setItems(notesHintsArr);
                    as.setSpinnerListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String s = adapterView.getItemAtPosition(i).toString();
                            // Choosing Alert or Remove alert toggles the flag. The first spinner
                            // item then flips to the opposite action.
                            if (s.equals(getString(R.string.Alert))) {
                                call.boolAlerted = true;
                                updateAuctionViewFromHandInfo();
                                notesHintsArr[0] = getString(R.string.Removealert);
                                as.setItems(notesHintsArr);
                            }
                            else if (s.equals(getString(R.string.Removealert))) {
                                call.boolAlerted = false;
                                updateAuctionViewFromHandInfo();
                                notesHintsArr[0] = getString(R.string.Alert);
                                as.setItems(notesHintsArr);
                            }
                            else {
                                // These lengths let the chosen hint complete a partly typed word.
                                // A hint replaces the text from the start of that word instead of
                                // being appended after it.
                                int nTextAboutHintNow = as.editText.length(), nHint = as.getFirstVisibleItem().length(), nSelection = as.editText.getSelectionEnd() - as.editText.getSelectionStart();
                                // With the caret at the end, the hint is appended after the
                                // existing text.
                                if (as.editText.getSelectionStart() == as.editText.length())
                                    as.editText.setText(as.editText.getText().toString() + s + " ");
                                else {
                                    // The typed tail and the hint's start are compared. When they
                                    // match, the tail is replaced by the full hint; otherwise the
                                    // whole text becomes the hint.
                                    String before = as.editText.getText().toString().substring(nTextAboutHintNow - nHint, nTextAboutHintNow - nSelection);
                                    String after = s.substring(0, nHint - nSelection);
                                    if (before.equals(after)) {
                                        String works = as.editText.getText().toString().substring(0, nTextAboutHintNow - nHint);
                                        as.editText.setText(works + s + " ");
                                    }
                                    else as.editText.setText(s + " ");
                                }
                                int n = as.editText.length();
                                as.editText.setSelection(n, n);
                            }
                        }
                    });
                    as.setOkButListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            call.notes = as.editText.getText().toString();
                            as.dismiss();
                            updateAuctionViewFromHandInfo();
                        }
                    });
                    as.boolBlankAllowed = true;
                    as.setTitle(getString(R.string.Callnote));
                    if (call.notes != null) {
                        as.editText.setText(call.notes);
                        as.editText.selectAll();
                    }
                    as.show();
                    dialogReference = as;
                    return false;
                }
            });
            ll.addView(tv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ++i;
        }
        // Drops the call appended before the loop, leaving calls as it was on entry.
        currentAuction.calls.remove(currentAuction.calls.size() - 1);
    }

    public void enldClearClickHandler(View view) {
        wakeup(null);
        clearEnldButs();
    }

    public void clearEnldButs() {
        for (int i = 0; i < enldSuitButs.length; i++) enldSuitButs[i].setSelected(false);
        for (int i = 0; i < enldRankButs.length; i++) enldRankButs[i].setSelected(false);
        currentLead.rank = null; currentLead.suit = null;
        updateLeadViewFromHandInfo();
    }

    public void enauClearClickHandler(View view) {
        wakeup(null);
        // Starting over gives a fresh auction with the hand's dealer and the cursor on the first
        // call.
        currentAuction = Auction.valueOf("x");
        currentAuction.dealerSeat = deviceResultHandInfo.getDealerSeat();
        cursor = 0;
        clearEnauButs();
    }

    public void clearEnauButs() {
        for (int i = 0; i < enauSuitButs.length;    i++) enauSuitButs[i].setSelected(false);
        for (int i = 0; i < enauLevelButs.length;   i++) enauLevelButs[i].setSelected(false);
        for (int i = 0; i < enauPenaltyButs.length; i++) enauPenaltyButs[i].setSelected(false);
        // The current call is reset here. With a null currentCall, this line throws before the
        // redraw that creates one.
        currentCall.contractLevel = null; currentCall.trumpSuit = null; currentCall.penalty = null;
        updateAuctionViewFromHandInfo();
    }

    public void enldOkButClickHandler(View view) {
        wakeup(null);
        {
            // Swaps the edited lead into the hand, keeping the previous lead in currentLead so it
            // can be restored if the report fails.
            PseudoCard pc2Temp = currentLead;
            currentLead = deviceResultHandInfo.ledCard; deviceResultHandInfo.ledCard = pc2Temp;
            // The restore at 377 puts this same hand auction back, so a failed report leaves the
            // auction as it was.
            currentAuction = deviceResultHandInfo.auction;
        }
        // The result is only reported to the server when the screen below this one in the layout
        // stack is the results screen. Otherwise the edit stays local and the screen simply
        // closes.
        if (layoutStack.get(layoutStack.size() - 2) == R.layout.results) {
            new BrianWebAction() {
                protected void resolveResponse() {
                    try {
                        if (exception != null) {
                            // On failure, the lead and auction are restored into the hand before
                            // the error is handled.
                            deviceResultHandInfo.ledCard = currentLead;
                            deviceResultHandInfo.auction = currentAuction;
                            throw exception;
                        }
                    } catch (GameSupersededException gse) {
                        if (vibrator != null) vibrator.vibrate(300);
                        gse.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        if (vibrator != null) vibrator.vibrate(300);
                        e.printStackTrace();
                        if (e.getMessage() == null) Toast.makeText(getApplicationContext(), BrianActivity.this.getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
                        else if (e.getMessage().startsWith("rejectedConflicting")) {
                            // In a conflict message, 'q' stands for a newline. The text after the
                            // second '/' is parsed as the conflicting hand.
                            String s = e.getMessage().replace('q', '\n');
                            s = s.substring(s.indexOf('/') + 1);
                            HandInfo hiConflict = HandInfo.fromHttpMessage(s.substring(s.indexOf('/') + 1));

                            // Shows the conflicting score only when the conflicting hand has no
                            // adjustments; otherwise a fixed instruction is shown.
                            if (hiConflict.nsAdjustment == null  &&  hiConflict.ewAdjustment == null  &&
                                    hiConflict.nAdjustment == null    &&  hiConflict.sAdjustment == null &&
                                    hiConflict.eAdjustment  == null   &&  hiConflict.wAdjustment == null)
                                showMessage(R.string.Scoreconflicttitle, getString(R.string.Scoreconflict) + "\n\n" + hiConflict.getString() +
                                        "\n\n" + getString(R.string.Scoreconflictinstr));
                            else
                                showMessage(R.string.Scoreconflicttitle, getString(R.string.Scoreadjconflictinstr));
                        } else if (e.getMessage().startsWith("resperr")) Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
                        else if (e.getMessage().startsWith("rejected")) Toast.makeText(getApplicationContext(), getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
                        else if (e.getMessage().equals("serverunreachable")) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr) ,     Toast.LENGTH_LONG).show();
                        else if (e.getMessage().startsWith("resperr"))       Toast.makeText(getApplicationContext(), e.getMessage().substring(7), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // These fields are cleared only after a successful report, and then the screen
                    // closes.
                    currentLead = null;
                    currentAuction = null;
                    BrianActivity.this.onBackPressed();
                }
            }.webAction(brianGameCode, "REPORT " + tournament.getRevisionsString() + "." + deviceResultHandInfo.getHttpMessage());
        }
        else onBackPressed();
    }
}
