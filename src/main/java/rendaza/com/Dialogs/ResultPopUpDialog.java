/*
 * Shows a pop-up summary of one played board: the result, the opening lead, board and dealer,
 * vulnerability, the names on each axis, the table, and the auction as a four-column grid. The
 * constructor calls initialize, which inflates and scales the layout and looks up the views.
 * populateWithHandInfo must run after that, because it writes into those views. How the axis names
 * are built depends on the session's playing unit. A tap on the root layout or outside the dialog
 * cancels it.
 */
package rendaza.com.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.infos.AuctionCall;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Tournament;

import java.util.List;

public class ResultPopUpDialog extends Dialog {

    /**
     * Kept so that populateWithHandInfo can create the auction cells with the same context the
     * dialog was built with.
     */
    private Context context;
    private HandInfo handInfo;
    private LinearLayout layout,
                         auctionView;
    private TextView contractResultTextView,
                     leadTextView,
                     boardDealerTextView,
                     vulnerabilityTextView,
                     nsTextView,
                     ewTextView,
                     tableTextView;
    private ScrollView auctionScrollView;

    /**
     * Tapping outside is enabled before initialize runs, so the dialog can be dismissed even
     * though it has no title bar or buttons.
     */
    public ResultPopUpDialog(Context context_) {
        super(context_);
        context = context_;
        setCanceledOnTouchOutside(true);
        initialize();
    }

    public void initialize() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = new LinearLayout(BrianActivity.activity);
        // The temporary LinearLayout only supplies layout params for inflation; attachToRoot is
        // false, so the inflated tree becomes the dialog's content by itself.
        layout = (LinearLayout) inflater.inflate(R.layout.resultpopupdialog, layout, false);
        final Dialog d = this;
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.cancel();
            }
        });

        // Android requires window features to be requested before setContentView, so these two
        // calls cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        // Every leaf view gets its size scaled. TextViews also get their text scaled. Containers
        // only adapt to their scaled children.
        List<View> viewNodes = BrianActivity.getViewNodes(layout);
        for(View view : viewNodes) {
            if (!(view instanceof ViewGroup))
                BrianActivity.scaleView(view);
            if (view instanceof TextView)
                BrianActivity.scaleTextView((TextView) view);
        }

        contractResultTextView = (TextView) findViewById(R.id.rpoconrestv);
        leadTextView = (TextView) findViewById(R.id.rpoleadtv);
        boardDealerTextView = (TextView) findViewById(R.id.rpobddealtv);
        vulnerabilityTextView = (TextView) findViewById(R.id.rpovultv);
        auctionScrollView = (ScrollView) findViewById(R.id.rpoaucsv);
        auctionView = (LinearLayout) findViewById(R.id.rpoaucview);
        nsTextView = (TextView) findViewById(R.id.rponstv);
        ewTextView = (TextView) findViewById(R.id.rpoewtv);
        tableTextView = (TextView) findViewById(R.id.tabletv);
    }

    @SuppressLint("SetTextI18n")
    public void populateWithHandInfo(HandInfo handInfo_, Tournament tournament_) {
        handInfo = handInfo_;
        contractResultTextView.setText(BrianActivity.activity.getString(R.string.Result) + ": " + handInfo.getString());
        // The lead line is hidden rather than left blank when no card was led, or when the led
        // card is not non-trivial.
        if (handInfo.ledCard == null || !handInfo.ledCard.isNonTrivial()) {
            leadTextView.setVisibility(View.GONE);
        }
        else {
            leadTextView.setVisibility(View.VISIBLE);
            leadTextView.setText(BrianActivity.activity.getString(R.string.Lead) + ": " + handInfo.ledCard.getFullName());
        }
        // The board name comes from the activity's tournament and not from tournament_. The dealer
        // is the seat at boardLabelNumber % 4; for example, label 5 picks Seat.values()[1].
        boardDealerTextView.setText(BrianActivity.activity.getString(R.string.Board) + ": " + BrianActivity.activity.tournament.getBoardName(handInfo.boardSerialNumber) + ", " + BrianActivity.activity.getString(R.string.Dealer).toLowerCase(BrianActivity.locale) + " " + Seat.values()[handInfo.boardLabelNumber % 4].getFullName().toLowerCase(BrianActivity.locale));
        vulnerabilityTextView.setText(BrianActivity.activity.getString(R.string.Vulnerable) + " " + handInfo.vulnerability.getWhoIsVulnerableString());
        int nsPairOrPlayerNumber = handInfo.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH),
            ewPairOrPlayerNumber = handInfo.getPairNumberWhoPlayedAxis(Axis.EASTWEST);

        // With individual players, each axis value holds two player numbers packed as first *
        // 10000 + second. For example, 30012 is split into player 3 by the division and player 12
        // by the modulo. Non-breaking spaces keep the parenthesised part on one line.
        if (tournament_.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            nsTextView.setText("  " + Axis.NORTHSOUTH.getNickname() + ": " + tournament_.getPersonName(nsPairOrPlayerNumber / 10000) + " & " + tournament_.getPersonName(nsPairOrPlayerNumber % 10000) + " (Players\u00A0" + tournament_.getPlayerNickname(nsPairOrPlayerNumber / 10000) + "\u00A0&\u00A0" + tournament_.getPlayerNickname(nsPairOrPlayerNumber % 10000) + ")");
            ewTextView.setText("  " + Axis.EASTWEST.getNickname() + ": " + tournament_.getPersonName(ewPairOrPlayerNumber / 10000) + " & " + tournament_.getPersonName(ewPairOrPlayerNumber % 10000) + " (Players\u00A0" + tournament_.getPlayerNickname(ewPairOrPlayerNumber / 10000) + "\u00A0&\u00A0" + tournament_.getPlayerNickname(ewPairOrPlayerNumber % 10000) + ")");
        }
        else if (tournament_.session.playingUnit == PlayingUnitType.PAIRTYPE) {
            nsTextView.setText("  " + Axis.NORTHSOUTH.getNickname() + ": " + tournament_.getPairName(nsPairOrPlayerNumber) + " (Pair\u00A0" + tournament_.getPairNickname(nsPairOrPlayerNumber) + ")");
            ewTextView.setText("  " + Axis.EASTWEST.getNickname() + ": " + tournament_.getPairName(ewPairOrPlayerNumber) + " (Pair\u00A0" + tournament_.getPairNickname(ewPairOrPlayerNumber) + ")");
        }
        else {
            String nsPairName,
                   ewPairName;
            // With pivot teams and stanzas, pair names depend on the round in which the board was
            // played, so they are looked up through the session by roundNumber.
            if (tournament_.session.pivotTeamsParameter > 0 && tournament_.session.hasStanzas()) {
                nsPairName = tournament_.session.getPairNameInRound(handInfo.roundNumber, nsPairOrPlayerNumber);
                ewPairName = tournament_.session.getPairNameInRound(handInfo.roundNumber, ewPairOrPlayerNumber);
            }
            else {
                nsPairName = tournament_.getPairName(nsPairOrPlayerNumber);
                ewPairName = tournament_.getPairName(ewPairOrPlayerNumber);
            }
            // The team is found by taking the pair number modulo half of numberOfPairs. With 8
            // pairs the half is 4, so pair 6 belongs to team 2. Spaces in the team name become
            // non-breaking.
            nsTextView.setText("  " + Axis.NORTHSOUTH.getNickname() + ": " + nsPairName + " (" + (tournament_.getTeamName(nsPairOrPlayerNumber % (tournament_.session.numberOfPairs >> 1)).replace(" ", "\u00A0")) + ")");
            ewTextView.setText("  " + Axis.EASTWEST.getNickname() + ": " + ewPairName + " (" + (tournament_.getTeamName(ewPairOrPlayerNumber % (tournament_.session.numberOfPairs >> 1)).replace(" ", "\u00A0")) + ")");
        }

        // The localised template carries the placeholder xx, which is replaced with the table's
        // name.
        tableTextView.setText(BrianActivity.activity.getString(R.string.Playedattabxx).replace("xx", tournament_.getTableName(handInfo.tableNumber)));

        if (handInfo.auction == null || handInfo.auction.calls == null || handInfo.auction.calls.size() == 0) {
            auctionScrollView.setVisibility(View.GONE);
        }
        else {
            auctionScrollView.setVisibility(View.VISIBLE);
            // dealerIndex is how many empty cells come before the first call, which keeps each
            // call under its seat's column. i counts the calls and padding cells placed so far.
            int dealerIndex = handInfo.auction.dealerSeat.ordinal(),
                i = 0;
            LinearLayout.LayoutParams llp1, llp2;
            // Each row fills the width. Each cell has zero width and weight 1, so the four cells
            // share a row equally.
            llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0);
            llp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            LinearLayout lin = new LinearLayout(context);
            lin.setLayoutParams(llp1);
            // blank cells for the seats before the dealer
            for (int j = 0; j < dealerIndex; j++) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(llp2);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(Color.BLACK);
                tv.setText(" ");
                lin.addView(tv);
            }
            // A row is added to auctionView each time (i + dealerIndex) reaches a multiple of
            // four. For example, with dealer ordinal 2 and five calls: two blanks, then calls 1
            // and 2 close the first row (2 + 2 = 4), and calls 3 to 5 start the second row.
            for (AuctionCall call : handInfo.auction.calls) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(llp2);
                tv.setText(call.getAbbrev());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrianActivity.lengthsFactor * 20.0f);
                lin.addView(tv);
                i++;
                if ((i + dealerIndex) % 4 == 0) {
                    auctionView.addView(lin);
                    lin = new LinearLayout(context);
                    lin.setLayoutParams(llp1);
                }
            }
            // A partial last row is padded with blanks up to four cells before it is added. In the
            // example above, i goes from 5 to 6, giving 8 % 4 = 0. When the calls end exactly on a
            // row boundary, no empty row is added.
            if ((i + dealerIndex) % 4 != 0) {
                while ((i + dealerIndex) % 4 != 0) {
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(llp2);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    tv.setTextColor(Color.BLACK);
                    tv.setText(" ");
                    lin.addView(tv);
                    i++;
                }
                auctionView.addView(lin);
            }
        }
    }
}
