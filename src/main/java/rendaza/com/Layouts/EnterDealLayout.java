/*
 * Runs a bridge deal entry screen in which players drag rank buttons onto suit squares to add
 * cards to the current deal. There are thirteen rank buttons and sixteen suit squares, one square
 * per seat and suit, and every edit goes to the activity's shared current deal. Dragging one or
 * more selected rank buttons onto a square adds cards of that square's suit to that square's seat.
 * Dragging a square onto the garbage view clears that suit from that seat. The constructor wires
 * the views and touch listeners, then posts a runnable that sizes and places everything once it
 * has been measured. Each edit ends with refreshViews, which rewrites every label and completion
 * marker from the deal.
 */
package rendaza.com.Layouts;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.PseudoRank;
import com.synetro.bridgecore.Enum.PseudoSuit;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.infos.Deal;
import com.synetro.bridgecore.infos.PseudoCard;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.util.ArrayList;

/**
 * Only the two-argument constructor inflates the layout and fills the view fields; this
 * one-argument constructor leaves every one of them null.
 */
public class EnterDealLayout extends RelativeLayout {
    public EnterDealLayout(Context _context) {
        super(_context);
    }
    public RelativeLayout innerView;
    private View selectedDropView;
    public Button rankABut;
    public Button rankKBut;
    public Button rankQBut;
    public Button rankJBut;
    public Button rankTBut;
    public Button rank9But;
    public Button rank8But;
    public Button rank7But;
    public Button rank6But;
    public Button rank5But;
    public Button rank4But;
    public Button rank3But;
    public Button rank2But;

    public View garbageView;

    public RelativeLayout nView;
    public RelativeLayout nSpadesDropView;
    public RelativeLayout nHeartsDropView;
    public RelativeLayout nDiamondsDropView;
    public RelativeLayout nClubsDropView;

    public RelativeLayout eView;
    public RelativeLayout eSpadesDropView;
    public RelativeLayout eHeartsDropView;
    public RelativeLayout eDiamondsDropView;
    public RelativeLayout eClubsDropView;

    public RelativeLayout sView;
    public RelativeLayout sSpadesDropView;
    public RelativeLayout sHeartsDropView;
    public RelativeLayout sDiamondsDropView;
    public RelativeLayout sClubsDropView;

    public RelativeLayout wView;
    public RelativeLayout wSpadesDropView;
    public RelativeLayout wHeartsDropView;
    public RelativeLayout wDiamondsDropView;
    public RelativeLayout wClubsDropView;
    /**
     * Left and top margins of all thirteen rank buttons captured at touch-down, so a drag can
     * offset them and then snap them back; indexes follow the order of buts.
     */
    float[] cardButsInitialXs = new float[13];
    float[] cardButsInitialYs = new float[13];

    public TextView nLabel;
    public TextView nSpadesLabel;
    public TextView nHeartsLabel;
    public TextView nDiamondsLabel;
    public TextView nClubsLabel;

    public TextView eLabel;
    public TextView eSpadesLabel;
    public TextView eHeartsLabel;
    public TextView eDiamondsLabel;
    public TextView eClubsLabel;

    public TextView sLabel;
    public TextView sSpadesLabel;
    public TextView sHeartsLabel;
    public TextView sDiamondsLabel;
    public TextView sClubsLabel;

    public TextView wLabel;
    public TextView wSpadesLabel;
    public TextView wHeartsLabel;
    public TextView wDiamondsLabel;
    public TextView wClubsLabel;

    /**
     * Margins of the suit square being dragged, captured at its touch-down and restored when it is
     * released.
     */
    float dropViewInitialX = 0.0f;
    float dropViewInitialY = 0.0f;
    /**
     * Screen-space left and top edges of the sixteen suit squares, indexed like dropViews: north
     * 0-3, south 4-7, east 8-11, west 12-15, each in spades, hearts, diamonds, clubs order.
     */
    float[] dropXMins = new float[16];
    float[] dropXMaxs = new float[16];
    float[] dropYMins = new float[16];
    float[] dropYMaxs = new float[16];
    /**
     * Raw screen position of the touch-down, shared by the rank button and suit square listeners;
     * each move event is measured as a delta from it.
     */
    float draggedInitialX;
    float draggedInitialY;
    Point initialPoint;
    /**
     * Selection flag for each rank button, at the same index as in buts; on a drop, index i is
     * used directly as the PseudoRank ordinal, so buts order and PseudoRank declaration order are
     * coupled.
     */
    boolean[] boolCardSelected = new boolean[13];
    /**
     * Selection state of the touched button before touch-down marked it selected, so that a short
     * tap can toggle back from it.
     */
    boolean boolSelectedOriginally = false;
    /**
     * Set while a dragged suit square's touch point lies over the garbage view, and read on
     * release to decide whether to clear that suit.
     */
    boolean boolOnGarbage = false;
    public Button clearSelBut;
    public Button clearBut;
    public Button okBut;
    Context context;
    /**
     * Rank buttons in creation order A, K, Q, J, T, 9 down to 2, filled by makeRankButton.
     */
    ArrayList<Button> buts;
    ArrayList<TextView> nSuitLabels;
    ArrayList<TextView> sSuitLabels;
    ArrayList<TextView> eSuitLabels;
    ArrayList<TextView> wSuitLabels;
    ArrayList<RelativeLayout> nSuitDropViews;
    ArrayList<RelativeLayout> eSuitDropViews;
    ArrayList<RelativeLayout> sSuitDropViews;
    ArrayList<RelativeLayout> wSuitDropViews;
    ArrayList<RelativeLayout> spadesDropViews;
    ArrayList<RelativeLayout> heartsDropViews;
    ArrayList<RelativeLayout> diamondsDropViews;
    ArrayList<RelativeLayout> clubsDropViews;
    /**
     * All sixteen suit squares, ordered north, south, east, west and then suit, matching the
     * indexes of dropXMins and dropYMins.
     */
    ArrayList<RelativeLayout> dropViews;
    /**
     * Suit square currently being dragged; it is set on its touch-down and reset to null on
     * release.
     */
    RelativeLayout dropView;
    /**
     * Garbage view's left edge and screen-adjusted top edge, refreshed by populateDropMins and
     * tested during suit square drags.
     */
    float garbageXMin;
    float garbageYMin;
    int layoutId = -1;
    /**
     * Clears every rank button's selection, both the flag array and the button's own selected
     * state, without touching the deal.
     */
    public void popButtons(){
        for (int i=0; i<buts.size(); i++) {
            boolCardSelected[i]=false;
            buts.get(i).setSelected(false);
        }
    }

    public EnterDealLayout(Context _context, int _layoutId) {
        super(_context);

        context = _context;
        layoutId = _layoutId;

        // Inflating with attachToRoot true makes the XML's views children of this layout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(_context).inflate(layoutId, this, true);

        innerView = (RelativeLayout) findViewById(R.id.endlfralay);
        buts = new ArrayList<>();
        nSuitLabels = new ArrayList<>();
        sSuitLabels = new ArrayList<>();
        eSuitLabels = new ArrayList<>();
        wSuitLabels = new ArrayList<>();
        nSuitDropViews = new ArrayList<>();
        eSuitDropViews = new ArrayList<>();
        sSuitDropViews = new ArrayList<>();
        wSuitDropViews = new ArrayList<>();
        spadesDropViews = new ArrayList<>();
        heartsDropViews = new ArrayList<>();
        diamondsDropViews = new ArrayList<>();
        clubsDropViews = new ArrayList<>();
        dropViews = new ArrayList<>();

        garbageView = findViewById(R.id.endlgarbageview);

        nView = (RelativeLayout) findViewById(R.id.endlnrellay);
        nLabel = (TextView) findViewById(R.id.endlntv);
        nSpadesDropView = (RelativeLayout) findViewById(R.id.endlnsrellay);
        nHeartsDropView = (RelativeLayout) findViewById(R.id.endlnhrellay);
        nDiamondsDropView = (RelativeLayout) findViewById(R.id.endlndrellay);
        nClubsDropView = (RelativeLayout) findViewById(R.id.endlncrellay);
        nSpadesLabel = (TextView) findViewById(R.id.endlnscardstv);
        nHeartsLabel = (TextView) findViewById(R.id.endlnhcardstv);
        nDiamondsLabel = (TextView) findViewById(R.id.endlndcardstv);
        nClubsLabel = (TextView) findViewById(R.id.endlnccardstv);

        // Each seat list is ordered spades, hearts, diamonds, clubs, and dropViews later
        // concatenates the lists in the order north, south, east, west.
        nSuitDropViews.add(nSpadesDropView);
        nSuitDropViews.add(nHeartsDropView);
        nSuitDropViews.add(nDiamondsDropView);
        nSuitDropViews.add(nClubsDropView);

        sView = (RelativeLayout) findViewById(R.id.endlsrellay);
        sLabel = (TextView) findViewById(R.id.endlstv);
        sSpadesDropView = (RelativeLayout) findViewById(R.id.endlssrellay);
        sHeartsDropView = (RelativeLayout) findViewById(R.id.endlshrellay);
        sDiamondsDropView = (RelativeLayout) findViewById(R.id.endlsdrellay);
        sClubsDropView = (RelativeLayout) findViewById(R.id.endlscrellay);
        sSpadesLabel = (TextView) findViewById(R.id.endlsscardstv);
        sHeartsLabel = (TextView) findViewById(R.id.endlshcardstv);
        sDiamondsLabel = (TextView) findViewById(R.id.endlsdcardstv);
        sClubsLabel = (TextView) findViewById(R.id.endlsccardstv);

        sSuitDropViews.add(sSpadesDropView);
        sSuitDropViews.add(sHeartsDropView);
        sSuitDropViews.add(sDiamondsDropView);
        sSuitDropViews.add(sClubsDropView);

        eView = (RelativeLayout) findViewById(R.id.endlerellay);
        eLabel = (TextView) findViewById(R.id.endletv);
        eSpadesDropView = (RelativeLayout) findViewById(R.id.endlesrellay);
        eHeartsDropView = (RelativeLayout) findViewById(R.id.endlehrellay);
        eDiamondsDropView = (RelativeLayout) findViewById(R.id.endledrellay);
        eClubsDropView = (RelativeLayout) findViewById(R.id.endlecrellay);
        eSpadesLabel = (TextView) findViewById(R.id.endlescardstv);
        eHeartsLabel = (TextView) findViewById(R.id.endlehcardstv);
        eDiamondsLabel = (TextView) findViewById(R.id.endledcardstv);
        eClubsLabel = (TextView) findViewById(R.id.endleccardstv);

        eSuitDropViews.add(eSpadesDropView);
        eSuitDropViews.add(eHeartsDropView);
        eSuitDropViews.add(eDiamondsDropView);
        eSuitDropViews.add(eClubsDropView);

        wView = (RelativeLayout) findViewById(R.id.endlwrellay);
        wLabel = (TextView) findViewById(R.id.endlwtv);
        wSpadesDropView = (RelativeLayout) findViewById(R.id.endlwsrellay);
        wHeartsDropView = (RelativeLayout) findViewById(R.id.endlwhrellay);
        wDiamondsDropView = (RelativeLayout) findViewById(R.id.endlwdrellay);
        wClubsDropView = (RelativeLayout) findViewById(R.id.endlwcrellay);
        wSpadesLabel = (TextView) findViewById(R.id.endlwscardstv);
        wHeartsLabel = (TextView) findViewById(R.id.endlwhcardstv);
        wDiamondsLabel = (TextView) findViewById(R.id.endlwdcardstv);
        wClubsLabel = (TextView) findViewById(R.id.endlwccardstv);

        wSuitDropViews.add(wSpadesDropView);
        wSuitDropViews.add(wHeartsDropView);
        wSuitDropViews.add(wDiamondsDropView);
        wSuitDropViews.add(wClubsDropView);

        spadesDropViews.add(nSpadesDropView);
        spadesDropViews.add(sSpadesDropView);
        spadesDropViews.add(eSpadesDropView);
        spadesDropViews.add(wSpadesDropView);

        heartsDropViews.add(nHeartsDropView);
        heartsDropViews.add(sHeartsDropView);
        heartsDropViews.add(eHeartsDropView);
        heartsDropViews.add(wHeartsDropView);

        diamondsDropViews.add(nDiamondsDropView);
        diamondsDropViews.add(sDiamondsDropView);
        diamondsDropViews.add(eDiamondsDropView);
        diamondsDropViews.add(wDiamondsDropView);

        clubsDropViews.add(nClubsDropView);
        clubsDropViews.add(sClubsDropView);
        clubsDropViews.add(eClubsDropView);
        clubsDropViews.add(wClubsDropView);

        // This concatenation order has to match the hard-coded indexes in populateDropMins,
        // because the move handler pairs dropViews.get(i) with dropXMins[i].
        dropViews.addAll(nSuitDropViews);
        dropViews.addAll(sSuitDropViews);
        dropViews.addAll(eSuitDropViews);
        dropViews.addAll(wSuitDropViews);

        clearSelBut = (Button) findViewById(R.id.endlclearselbut);
        clearBut = (Button) findViewById(R.id.endlclearbut);
        okBut = (Button) findViewById(R.id.endlokbut);

        // Rank buttons are created before the drop views' listeners, but neither is positioned yet
        // because no view has been measured at this point.
        initializeRankButtons();
        initializeDropViews();

        // A long press on the north label replaces the shared deal with Deal.random() and redraws
        // at once.
        nLabel.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                BrianActivity.activity.currentDeal = Deal.random();
                refreshViews();
                return true;
            }
        });

        // Sizes are only known once the views have been laid out
        post(new Runnable() {
            // Drop minimums computed here are recomputed on every rank button touch-down, so
            // values taken before layoutDropViews moves the squares do not carry into drags.
            // layoutRankButtons needs the measured size of the A button.
            public void run() {
                populateDropMins();
                layoutRankButtons();
                layoutDropViews();
                refreshViews();
            }
        });
    }

    /**
     * Builds the thirteen rank buttons in order from ace down to two, so each button's index in
     * buts is its rank position. Each one is then added as a child of this layout and given the
     * shared drag and tap listener.
     */
    private void initializeRankButtons() {
        rankABut = makeRankButton(BrianActivity.activity.getString(R.string.Aceabbrev));
        rankKBut = makeRankButton(BrianActivity.activity.getString(R.string.Kingabbrev));
        rankQBut = makeRankButton(BrianActivity.activity.getString(R.string.Queenabbrev));
        rankJBut = makeRankButton(BrianActivity.activity.getString(R.string.Jackabbrev));
        rankTBut = makeRankButton(BrianActivity.activity.getString(R.string.Tenabbrev));
        rank9But = makeRankButton("9");
        rank8But = makeRankButton("8");
        rank7But = makeRankButton("7");
        rank6But = makeRankButton("6");
        rank5But = makeRankButton("5");
        rank4But = makeRankButton("4");
        rank3But = makeRankButton("3");
        rank2But = makeRankButton("2");
        for (Button b : buts) {
            addView(b);
            b.setOnTouchListener(new OnTouchListener() {
                // Handles tap-to-select and drag-to-drop for a rank button. All selected buttons
                // move together by the finger's offset, and on release they either add cards to
                // the hovered suit square or return to where they started. It returns true for
                // every event, so this listener keeps receiving the move and up events of the
                // gesture.
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    final int action = MotionEventCompat.getActionMasked(event);
                    Button draggedBut = (Button) v;

                    switch (action) {

                        case MotionEvent.ACTION_DOWN: {

                            // Bring the touched button to the front
                            removeView(v);
                            addView(v);

                            // Recomputing the square positions on each press keeps the hit test
                            // correct after the squares have been laid out or moved. The hovered
                            // square is cleared so an earlier gesture cannot leave a drop target
                            // behind.
                            selectedDropView = null;
                            populateDropMins();
                            draggedInitialX = event.getRawX();
                            draggedInitialY = event.getRawY();
                            // Margins are recorded for all buttons, not only for selected ones,
                            // because the release step restores every button from these arrays.
                            for (int i = 0; i < buts.size(); i++) {
                                cardButsInitialXs[i] = ((RelativeLayout.LayoutParams) buts.get(i).getLayoutParams()).leftMargin;
                                cardButsInitialYs[i] = ((RelativeLayout.LayoutParams) buts.get(i).getLayoutParams()).topMargin;
                                if (buts.get(i) == draggedBut) {
                                    // The pressed button is marked selected at once so it moves
                                    // with the group during a drag; its earlier state is kept for
                                    // the tap toggle on release.
                                    boolSelectedOriginally = boolCardSelected[i];
                                    draggedBut.setSelected(true);
                                    boolCardSelected[i] = true;
                                }
                            }

                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            // Built from the current deal before any card is added, so the deal
                            // can be put back if the drop leaves it inconsistent.
                            Deal deal = new Deal(BrianActivity.activity.currentDeal);

                            if (selectedDropView != null) {

                                // Each selected rank becomes a card of the square's suit for the
                                // square's seat. The 13-card check is repeated for every card, so
                                // a seat holding 11 with four cards selected receives only the
                                // first two, yet numSelected still counts all four.
                                int numSelected = 0;
                                for (int i = 0; i < buts.size(); i++) {
                                    if (boolCardSelected[i]) {
                                        numSelected++;
                                        if (BrianActivity.activity.currentDeal.getCardArrayForSeat(getSeatForDropView(selectedDropView)).size() < 13) {
                                            PseudoCard card = new PseudoCard();
                                            card.suit = getPseudoSuitForDropView(selectedDropView);
                                            card.rank = PseudoRank.values()[i];
                                            BrianActivity.activity.currentDeal.addPseudoCardToSeat(card, getSeatForDropView(selectedDropView));
                                        }
                                    }
                                }

                                // The deal is kept only if isSelfConsistentAndExact accepts it.
                                // Otherwise the whole drop is undone, including cards that were
                                // added before an inconsistent one.
                                if (BrianActivity.activity.currentDeal.isSelfConsistentAndExact()) {

                                    // attemptCompletion is called only when more than one card was
                                    // selected; a single-card drop never triggers it.
                                    if (numSelected > 1) {
                                        BrianActivity.activity.currentDeal.attemptCompletion();
                                    }

                                    // Selections are cleared only after a drop is accepted; after
                                    // a rejected drop the selected buttons stay selected so the
                                    // user can retry.
                                    for (int i = 0; i < buts.size(); i++) {
                                        buts.get(i).setSelected(false);
                                        boolCardSelected[i] = false;
                                    }
                                } else {
                                    // Revert to the deal as it was before the drop
                                    BrianActivity.activity.currentDeal = deal;
                                }
                            } else {
                                // A short tap toggles the selection
                                if (event.getEventTime() - event.getDownTime() < 200) {
                                    // Event times are in milliseconds, so a release within 200 ms
                                    // of the touch-down counts as a tap. A tap sets the button to
                                    // the opposite of its state before the press: 300 ms without a
                                    // drop keeps it selected, while a 150 ms tap on a selected
                                    // button deselects it.
                                    for (int i = 0; i < buts.size(); i++) {
                                        if (buts.get(i) == draggedBut) {
                                            draggedBut.setSelected(!boolSelectedOriginally);
                                            boolCardSelected[i] = !boolSelectedOriginally;
                                            boolSelectedOriginally = false;
                                        }
                                    }
                                } else {
                                    // A longer press that ends away from any square leaves the
                                    // button selected, the same state touch-down gave it.
                                    for (int i = 0; i < buts.size(); i++) {
                                        if (buts.get(i) == draggedBut) {
                                            draggedBut.setSelected(true);
                                            boolCardSelected[i] = true;
                                        }
                                    }
                                }
                            }

                            // Every button snaps back to its touch-down margins, whether or not
                            // cards were added, so buttons never stay where the finger released
                            // them.
                            for (int i = 0; i < buts.size(); i++) {
                                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                                        ((ViewGroup.MarginLayoutParams) buts.get(i).getLayoutParams());
                                buttonLayoutParams.leftMargin = (int) (cardButsInitialXs[i]);
                                buttonLayoutParams.topMargin = (int) (cardButsInitialYs[i]);
                                buts.get(i).setLayoutParams(buttonLayoutParams);
                                buts.get(i).requestLayout();
                            }

                            // Redraws labels and markers from the deal and resets every square's
                            // background after the move highlighting.
                            refreshViews();

                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {

                            // Offsets use raw screen coordinates so they stay valid while the
                            // button itself moves under the finger; a 30 px move right shifts
                            // every selected button's left margin to its start plus 30.
                            float draggedX = event.getRawX();
                            float draggedY = event.getRawY();
                            float deltaX = draggedX - draggedInitialX;
                            float deltaY = draggedY - draggedInitialY;

                            for (int i = 0; i < buts.size(); i++) {
                                if (boolCardSelected[i]) {
                                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                                            ((ViewGroup.MarginLayoutParams) buts.get(i).getLayoutParams());
                                    buttonLayoutParams.leftMargin = (int) (cardButsInitialXs[i] + deltaX);
                                    buttonLayoutParams.topMargin = (int) (cardButsInitialYs[i] + deltaY);

                                    buts.get(i).setLayoutParams(buttonLayoutParams);
                                    buts.get(i).requestLayout();
                                }
                            }
                            innerView.requestLayout();
                            selectedDropView = null;

                            // The finger position, not the button's bounds, is hit-tested against
                            // each square's screen-space rectangle from dropXMins and dropYMins
                            // plus its current size. If rectangles overlap, the last matching
                            // square in dropViews order becomes the target, and every square that
                            // does not match has its background reset.
                            for (int i = 0; i < dropViews.size(); i++) {
                                RelativeLayout currDropView = dropViews.get(i);
                                if (draggedX > dropXMins[i] && draggedX < dropXMins[i] + currDropView.getWidth()
                                        && draggedY > dropYMins[i] && draggedY < dropYMins[i] + currDropView.getHeight()) {
                                    currDropView.setBackgroundColor(0xff808080);
                                    selectedDropView = currDropView;
                                } else {
                                    currDropView.setBackgroundColor(0xffffffff);
                                }
                            }


                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Gives each of the sixteen suit squares a drag listener so it can be dropped on the garbage
     * view to clear that suit for that seat. While a square is being dragged, the rank buttons are
     * removed from the layout so only squares and garbage respond.
     */
    private void initializeDropViews() {
        for (RelativeLayout currDropView : dropViews) {
            currDropView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = MotionEventCompat.getActionMasked(event);
                    switch (action) {
                        // Removing the rank buttons prevents them from receiving touches during
                        // the square drag. The other squares are faded, and the dragged one is
                        // removed and re-added to its parent so it draws above its siblings.
                        case MotionEvent.ACTION_DOWN: {

                            for (Button b : buts) {
                                removeView(b);
                            }
                            dropView = (RelativeLayout) v;
                            for (View dv : dropViews) {
                                if (dv != dropView) {
                                    dv.setBackgroundColor(0x90ffffff);
                                }
                            }

                            ViewGroup parent = ((ViewGroup) dropView.getParent());
                            parent.removeView(dropView);
                            parent.addView(dropView);

                            garbageView.setVisibility(VISIBLE);

                            // The square's margins and the raw touch point are recorded so each
                            // move can offset from them and the release can put the square back.
                            dropViewInitialX = ((RelativeLayout.LayoutParams) dropView.getLayoutParams()).leftMargin;
                            dropViewInitialY = ((RelativeLayout.LayoutParams) dropView.getLayoutParams()).topMargin;
                            draggedInitialX = event.getRawX();
                            draggedInitialY = event.getRawY();

                            clearSelBut.setVisibility(INVISIBLE);

                            break;
                        }
                        // Releasing clears the suit from the seat only if the last move left
                        // boolOnGarbage set. The flag is then reset, the rank buttons are
                        // re-added, and the square returns to its original margins before the
                        // redraw.
                        case MotionEvent.ACTION_UP: {

                            for (View dv : dropViews) {
                                if (dv != dropView) {
                                    dv.setBackgroundColor(0xffffffff);
                                }
                            }
                            garbageView.setBackgroundColor(0x70ffffff);
                            garbageView.setVisibility(INVISIBLE);

                            if (boolOnGarbage) {
                                BrianActivity.activity.currentDeal.clearSuitFromSeat(getPseudoSuitForDropView(dropView), getSeatForDropView(dropView));
                            }
                            boolOnGarbage = false;

                            // Buttons are re-added with the layout params they held before
                            // removal, so their grid positions from layoutRankButtons survive the
                            // square drag.
                            for (Button b : buts) {
                                addView(b);
                            }

                            clearSelBut.setVisibility(VISIBLE);

                            RelativeLayout.LayoutParams newDropViewLayoutParams = new RelativeLayout.LayoutParams(
                                    (ViewGroup.MarginLayoutParams) dropView.getLayoutParams());
                            newDropViewLayoutParams.leftMargin = (int) dropViewInitialX;
                            newDropViewLayoutParams.topMargin = (int) dropViewInitialY;
                            dropView.setLayoutParams(newDropViewLayoutParams);
                            dropView.requestLayout();
                            // Reset so the next square gesture starts from its own touch-down; the
                            // move handler relies on dropView having been set by ACTION_DOWN.
                            dropView = null;

                            refreshViews();

                            break;
                        }
                        // Moves the square by the finger's offset from the touch-down and tests
                        // the raw touch point against the garbage view's rectangle. The garbage
                        // view changes background while hovered, and boolOnGarbage records the
                        // result for the release.
                        case MotionEvent.ACTION_MOVE: {

                            float draggedX = event.getRawX();
                            float draggedY = event.getRawY();
                            float deltaX = draggedX - draggedInitialX;
                            float deltaY = draggedY - draggedInitialY;
                            RelativeLayout.LayoutParams newDropViewLayoutParams = new RelativeLayout.LayoutParams(
                                    (ViewGroup.MarginLayoutParams) dropView.getLayoutParams());
                            newDropViewLayoutParams.leftMargin = (int) (dropViewInitialX + deltaX);
                            newDropViewLayoutParams.topMargin = (int) (dropViewInitialY + deltaY);
                            dropView.setLayoutParams(newDropViewLayoutParams);
                            dropView.requestLayout();

                            innerView.requestLayout();

                            // As in the rank button hit test, only the y edge is shifted into
                            // screen space by populateDropMins, while the x edge is used as
                            // computed.
                            if (draggedX > garbageXMin && draggedX < garbageXMin + garbageView.getWidth()
                                    && draggedY > garbageYMin && draggedY < garbageYMin + garbageView.getHeight()) {
                                garbageView.setBackgroundColor(0xc5ffffff);
                                boolOnGarbage = true;
                            } else {
                                garbageView.setBackgroundColor(0x70ffffff);
                                boolOnGarbage = false;
                            }

                            break;
                        }
                    }
                    return true;
                }

            });
        }
    }

    /**
     * Maps a suit square to its suit by reference comparison against the sixteen fields; any other
     * view, including null, yields null.
     */
    private PseudoSuit getPseudoSuitForDropView(View dropView) {
        if (dropView == nSpadesDropView || dropView == eSpadesDropView || dropView == wSpadesDropView || dropView == sSpadesDropView) {
            return PseudoSuit.PSEUDOSPADES;
        }
        if (dropView == nHeartsDropView || dropView == eHeartsDropView || dropView == wHeartsDropView || dropView == sHeartsDropView) {
            return PseudoSuit.PSEUDOHEARTS;
        }
        if (dropView == nDiamondsDropView || dropView == eDiamondsDropView || dropView == wDiamondsDropView || dropView == sDiamondsDropView) {
            return PseudoSuit.PSEUDODIAMONDS;
        }
        if (dropView == nClubsDropView || dropView == eClubsDropView || dropView == wClubsDropView || dropView == sClubsDropView) {
            return PseudoSuit.PSEUDOCLUBS;
        }
        return null;
    }

    /**
     * Maps a suit square to its seat by reference comparison; any view that is not one of the
     * sixteen squares yields null.
     */
    private Seat getSeatForDropView(View dropView) {
        if (dropView == nSpadesDropView || dropView == nHeartsDropView || dropView == nDiamondsDropView || dropView == nClubsDropView) {
            return Seat.NORTH;
        }
        if (dropView == eSpadesDropView || dropView == eHeartsDropView || dropView == eDiamondsDropView || dropView == eClubsDropView) {
            return Seat.EAST;
        }
        if (dropView == sSpadesDropView || dropView == sHeartsDropView || dropView == sDiamondsDropView || dropView == sClubsDropView) {
            return Seat.SOUTH;
        }
        if (dropView == wSpadesDropView || dropView == wHeartsDropView || dropView == wDiamondsDropView || dropView == wClubsDropView) {
            return Seat.WEST;
        }
        return null;
    }


    /**
     * Creates one bold rank button with the shared square background and appends it to buts, so
     * call order fixes the button's index. Adding 0.5 before intValue rounds the size to the
     * nearest dip, for example a factor of 1.23 gives 24.6 + 0.5 = 25.1, so 25.
     */
    private Button makeRankButton(String rankString) {
        Button butRank = new Button(context);
        butRank.setText(rankString);
        butRank.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        butRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf (BrianActivity.lengthsFactor * 20 + 0.5f).intValue());
        butRank.setBackgroundDrawable(BrianActivity.activity.getResources().getDrawable(R.drawable.greenendlbuttonsq));
        buts.add(butRank);
        return butRank;
    }

    /**
     * Places a button absolutely inside this RelativeLayout, using left and top margins with
     * wrap_content size.
     */
    private void positionRankButton(Button rankButton, int leftPos, int topPos) {
        RelativeLayout.LayoutParams rankButLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rankButLayoutParams.setMargins(leftPos, topPos, 0, 0);
        rankButton.setLayoutParams(rankButLayoutParams);
    }

    /**
     * Sizes and places the sixteen squares from the measured seat views and labels, with 1 px gaps
     * between squares. North and south each form a 2x2 grid, spades and hearts in the first column
     * and diamonds and clubs in the second; east and west are single columns of four.
     */
    private void layoutDropViews() {

        // North's grid fills the space to the right of its label: a 300 px view with a 100 px
        // label gives squares (300 - 100) / 2 - 2 = 98 px wide.
        int nDropSquareWidth = (nView.getWidth() - nLabel.getWidth()) / 2 - 2;
        int nDropSquareHeight = nView.getHeight() / 2 - 2;
        int nDropSquareRightColumnLeftPos = nLabel.getLeft() + nLabel.getWidth() + 1;
        int nDropSquareTopRowTopPos = nView.getTop() + 1;

        RelativeLayout.LayoutParams nSpadesDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                nDropSquareWidth,
                nDropSquareHeight);
        nSpadesDropSquareLayoutParams.setMargins(nDropSquareRightColumnLeftPos, nDropSquareTopRowTopPos, 0, 0);
        nSpadesDropView.setLayoutParams(nSpadesDropSquareLayoutParams);

        RelativeLayout.LayoutParams nHeartsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                nDropSquareWidth,
                nDropSquareHeight);
        nHeartsDropSquareLayoutParams.setMargins(nDropSquareRightColumnLeftPos, nDropSquareTopRowTopPos
                + nDropSquareHeight + 1, 0, 0);
        nHeartsDropView.setLayoutParams(nHeartsDropSquareLayoutParams);

        RelativeLayout.LayoutParams nDiamondsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                nDropSquareWidth,
                nDropSquareHeight);
        nDiamondsDropSquareLayoutParams.setMargins(nDropSquareRightColumnLeftPos + nDropSquareWidth + 1, nDropSquareTopRowTopPos,
                0, 0);
        nDiamondsDropView.setLayoutParams(nDiamondsDropSquareLayoutParams);

        RelativeLayout.LayoutParams nClubsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                nDropSquareWidth,
                nDropSquareHeight);
        nClubsDropSquareLayoutParams.setMargins(nDropSquareRightColumnLeftPos + nDropSquareWidth + 1,
                nDropSquareTopRowTopPos + nDropSquareHeight + 1, 0, 0);
        nClubsDropView.setLayoutParams(nClubsDropSquareLayoutParams);

        // South's grid fills the space to the left of its label, measured from the south view's
        // left edge.
        int sDropSquareWidth = (sLabel.getLeft() - sView.getLeft()) / 2 - 2;
        int sDropSquareHeight = sView.getHeight() / 2 - 2;
        int sDropSquareLeftPos = sView.getLeft() + 1;
        int sDropSquareTopRowTopPos = sView.getTop() + 1;

        RelativeLayout.LayoutParams sSpadesDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                sDropSquareWidth,
                sDropSquareHeight);
        sSpadesDropSquareLayoutParams.setMargins(sDropSquareLeftPos, sDropSquareTopRowTopPos, 0, 0);
        sSpadesDropView.setLayoutParams(sSpadesDropSquareLayoutParams);

        RelativeLayout.LayoutParams sHeartsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                sDropSquareWidth,
                sDropSquareHeight);
        sHeartsDropSquareLayoutParams.setMargins(sDropSquareLeftPos, sDropSquareTopRowTopPos + sDropSquareHeight + 1, 0, 0);
        sHeartsDropView.setLayoutParams(sHeartsDropSquareLayoutParams);

        RelativeLayout.LayoutParams sDiamondsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                sDropSquareWidth,
                sDropSquareHeight);
        sDiamondsDropSquareLayoutParams.setMargins(sDropSquareLeftPos + sDropSquareWidth + 1, sDropSquareTopRowTopPos, 0, 0);
        sDiamondsDropView.setLayoutParams(sDiamondsDropSquareLayoutParams);

        RelativeLayout.LayoutParams sClubsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                sDropSquareWidth,
                sDropSquareHeight);
        sClubsDropSquareLayoutParams.setMargins(sDropSquareLeftPos + sDropSquareWidth + 1,
                sDropSquareTopRowTopPos + sDropSquareHeight + 1, 0, 0);
        sClubsDropView.setLayoutParams(sClubsDropSquareLayoutParams);

        // Each east square is a quarter of the height left after the label, minus 5. With a 400 px
        // view and a 40 px label that gives 360 / 4 - 5 = 85, so the squares start 400 - 340 - 4 =
        // 56 px down at offsets 56, 142, 228 and 314, and the last one ends at 399.
        int eDropSquareWidth = eView.getWidth() - 2;
        int eDropSquareHeight = (eView.getHeight() - eLabel.getHeight()) / 4 - 5;

        int eDropSquareLeftPos = eView.getLeft() + 1;
        // East squares are stacked against the bottom of the east view
        int eSpadesDropSquareTopPos = eView.getTop() + eView.getHeight() - eDropSquareHeight * 4 - 4;

        RelativeLayout.LayoutParams eSpadesDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                eDropSquareWidth,
                eDropSquareHeight);
        eSpadesDropSquareLayoutParams.setMargins(eDropSquareLeftPos, eSpadesDropSquareTopPos, 0, 0);
        eSpadesDropView.setLayoutParams(eSpadesDropSquareLayoutParams);

        RelativeLayout.LayoutParams eHeartsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                eDropSquareWidth,
                eDropSquareHeight);
        eHeartsDropSquareLayoutParams.setMargins(eDropSquareLeftPos, eSpadesDropSquareTopPos + eDropSquareHeight + 1, 0, 0);
        eHeartsDropView.setLayoutParams(eHeartsDropSquareLayoutParams);

        RelativeLayout.LayoutParams eDiamondsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                eDropSquareWidth,
                eDropSquareHeight);
        eDiamondsDropSquareLayoutParams.setMargins(eDropSquareLeftPos, eSpadesDropSquareTopPos + (eDropSquareHeight + 1) * 2, 0, 0);
        eDiamondsDropView.setLayoutParams(eDiamondsDropSquareLayoutParams);

        RelativeLayout.LayoutParams eClubsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                eDropSquareWidth,
                eDropSquareHeight);
        eClubsDropSquareLayoutParams.setMargins(eDropSquareLeftPos, eSpadesDropSquareTopPos + (eDropSquareHeight + 1) * 3, 0, 0);
        eClubsDropView.setLayoutParams(eClubsDropSquareLayoutParams);

        // West uses the same column sizing as east, but its squares start 1 px below the view's
        // top instead of being stacked against the bottom.
        int wDropSquareWidth = wView.getWidth() - 2;
        int wDropSquareHeight = (wView.getHeight() - wLabel.getHeight()) / 4 - 5;

        int wDropSquareLeftPos = wView.getLeft() + 1;
        int wDropSquareTopRowTopPos = wView.getTop() + 1;

        RelativeLayout.LayoutParams wSpadesDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                wDropSquareWidth,
                wDropSquareHeight);
        wSpadesDropSquareLayoutParams.setMargins(wDropSquareLeftPos, wDropSquareTopRowTopPos, 0, 0);
        wSpadesDropView.setLayoutParams(wSpadesDropSquareLayoutParams);

        RelativeLayout.LayoutParams wHeartsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                wDropSquareWidth,
                wDropSquareHeight);
        wHeartsDropSquareLayoutParams.setMargins(wDropSquareLeftPos, wDropSquareTopRowTopPos + wDropSquareHeight + 1, 0, 0);
        wHeartsDropView.setLayoutParams(wHeartsDropSquareLayoutParams);

        RelativeLayout.LayoutParams wDiamondsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                wDropSquareWidth,
                wDropSquareHeight);
        wDiamondsDropSquareLayoutParams.setMargins(wDropSquareLeftPos, wDropSquareTopRowTopPos + (wDropSquareHeight + 1) * 2, 0, 0);
        wDiamondsDropView.setLayoutParams(wDiamondsDropSquareLayoutParams);

        RelativeLayout.LayoutParams wClubsDropSquareLayoutParams = new RelativeLayout.LayoutParams(
                wDropSquareWidth,
                wDropSquareHeight);
        wClubsDropSquareLayoutParams.setMargins(wDropSquareLeftPos, wDropSquareTopRowTopPos + (wDropSquareHeight + 1) * 3, 0, 0);
        wClubsDropView.setLayoutParams(wClubsDropSquareLayoutParams);
    }

    /**
     * Grows the rank buttons with extra padding until they fill the inner view, then places them
     * in four centred rows: A K Q, then J T 9 8, then 7 6 5, then 4 3 2. It reads the A button's
     * measured size first, so it has to run after layout. The padding is added to the existing
     * padding, so each call would grow the buttons again.
     */
    private void layoutRankButtons() {
        int heightRankButs = rankABut.getHeight();
        int widthRankButs = rankABut.getWidth();

        // A gap of one tenth of the button size is used between buttons and around the rows.
        int widthButPaddings = (widthRankButs / 10);
        int heightButPaddings = (heightRankButs / 10);

        // Extra horizontal padding per side, chosen so a row of four padded buttons plus five gaps
        // spans the inner view. For example, a 500 px view with 80 px buttons and 8 px gaps gives
        // (500 - 320 - 40) / 8 = 17 px per side.
        int widthHorizSepToFillInnerView = (innerView.getWidth() - widthRankButs * 4 - widthButPaddings * 5) / 8;
        // Vertical padding per side splits each quarter of the height left after the
        // clear-selection button and 6 px evenly above and below a button and its gap.
        int heightVertSepToFillInnerView = ((innerView.getHeight() - clearSelBut.getHeight() - 6) / 4 - heightRankButs
                - heightButPaddings) / 2;

        for (Button but : buts) {
            but.setPadding(but.getPaddingLeft() + widthHorizSepToFillInnerView, but.getPaddingTop() + heightVertSepToFillInnerView,
                    but.getPaddingRight() + widthHorizSepToFillInnerView, but.getPaddingBottom() + heightVertSepToFillInnerView);
        }

        // Padded sizes are derived from the pre-padding measurement, on the assumption that
        // wrap_content grows each button by exactly the added padding. With the numbers above, a
        // padded button is 80 + 34 = 114 px wide.
        int heightRankButwAdditionalPadding = heightRankButs + heightVertSepToFillInnerView * 2;
        int widthRankButwAdditionalPadding = widthRankButs + widthHorizSepToFillInnerView * 2;

        int TopRow1Pos = innerView.getTop() + heightButPaddings;
        int TopRow2Pos = TopRow1Pos + heightRankButwAdditionalPadding + heightButPaddings;
        int TopRow3Pos = TopRow2Pos + heightRankButwAdditionalPadding + heightButPaddings;
        int TopRow4Pos = TopRow3Pos + heightRankButwAdditionalPadding + heightButPaddings;

        int lengthOfRowOf3 = widthRankButwAdditionalPadding * 3 + 2 * widthButPaddings;
        // Each row is centred on the inner view. For the row of four in the example, 4 * 114 + 3 *
        // 8 = 480 px, so it starts 250 - 240 = 10 px right of the view's left edge.
        int lengthOfRowOf3LeftPos = innerView.getLeft() + innerView.getWidth() / 2 - lengthOfRowOf3 / 2;
        positionRankButton(rankABut, lengthOfRowOf3LeftPos, TopRow1Pos);
        positionRankButton(rankKBut, lengthOfRowOf3LeftPos + widthRankButwAdditionalPadding + widthButPaddings, TopRow1Pos);
        positionRankButton(rankQBut, lengthOfRowOf3LeftPos + widthRankButwAdditionalPadding * 2 + 2 * widthButPaddings, TopRow1Pos);

        int lengthOfRowOf4 = widthRankButwAdditionalPadding * 4 + 3 * widthButPaddings;
        int lengthOfRowOf4LeftPos = innerView.getLeft() + innerView.getWidth() / 2 - lengthOfRowOf4 / 2;
        positionRankButton(rankJBut, lengthOfRowOf4LeftPos, TopRow2Pos);
        positionRankButton(rankTBut, lengthOfRowOf4LeftPos + widthRankButwAdditionalPadding + widthButPaddings, TopRow2Pos);
        positionRankButton(rank9But, lengthOfRowOf4LeftPos + widthRankButwAdditionalPadding * 2 + 2 * widthButPaddings, TopRow2Pos);
        positionRankButton(rank8But, lengthOfRowOf4LeftPos + widthRankButwAdditionalPadding * 3 + 3 * widthButPaddings, TopRow2Pos);

        // The last two rows start where the three-button top row starts and are spaced by the
        // padded button width, like the top row.
        int lengthOfRowOf3Or4LeftPos = lengthOfRowOf3LeftPos;
        positionRankButton(rank7But, lengthOfRowOf3Or4LeftPos, TopRow3Pos);
        positionRankButton(rank6But, lengthOfRowOf3Or4LeftPos + widthRankButwAdditionalPadding + widthButPaddings, TopRow3Pos);
        positionRankButton(rank5But, lengthOfRowOf3Or4LeftPos + widthRankButwAdditionalPadding * 2 + 2 * widthButPaddings, TopRow3Pos);

        positionRankButton(rank4But, lengthOfRowOf3Or4LeftPos, TopRow4Pos);
        positionRankButton(rank3But, lengthOfRowOf3Or4LeftPos + widthRankButwAdditionalPadding + widthButPaddings, TopRow4Pos);
        positionRankButton(rank2But, lengthOfRowOf3Or4LeftPos + widthRankButwAdditionalPadding * 2 + 2 * widthButPaddings, TopRow4Pos);
        // The new margins and padding take effect only on the next layout pass, which these
        // requests schedule.
        for (Button but : buts) {
            but.requestLayout();
        }
    }

    // Left edge of v, summed up through its parents to this layout's own position
    private int getLeft(View v) {
        int result = 0;
        // v must be this layout or one of its descendants, because the walk stops only on reaching
        // this layout. This layout's own left within its parent is added last.
        while (v != EnterDealLayout.this) {
            result += v.getLeft();
            v = (View) v.getParent();
        }
        result += v.getLeft();
        return result;
    }

    // Top edge of v, summed up through its parents to this layout's own position
    private int getTop(View v) {
        // Like getLeft, v must be inside this layout; the final step adds this layout's own top
        // within its parent.
        int result = 0;
        while (v != EnterDealLayout.this) {
            result += v.getTop();
            v = (View) v.getParent();
        }
        result += v.getTop();
        return result;
    }

    /**
     * Fills the hit-test rectangles used by the drag handlers. The index order must match
     * dropViews, and vertical values are shifted by the bar heights so they compare with raw touch
     * y.
     */
    private void populateDropMins() {
        dropXMins[0] = getLeft(nSpadesDropView);
        dropXMins[1] = getLeft(nHeartsDropView);
        dropXMins[2] = getLeft(nDiamondsDropView);
        dropXMins[3] = getLeft(nClubsDropView);
        dropYMins[0] = getTop(nSpadesDropView);
        dropYMins[1] = getTop(nHeartsDropView);
        dropYMins[2] = getTop(nDiamondsDropView);
        dropYMins[3] = getTop(nClubsDropView);

        dropXMins[4] = getLeft(sSpadesDropView);
        dropXMins[5] = getLeft(sHeartsDropView);
        dropXMins[6] = getLeft(sDiamondsDropView);
        dropXMins[7] = getLeft(sClubsDropView);
        dropYMins[4] = getTop(sSpadesDropView);
        dropYMins[5] = getTop(sHeartsDropView);
        dropYMins[6] = getTop(sDiamondsDropView);
        dropYMins[7] = getTop(sClubsDropView);

        dropXMins[8] = getLeft(eSpadesDropView);
        dropXMins[9] = getLeft(eHeartsDropView);
        dropXMins[10] = getLeft(eDiamondsDropView);
        dropXMins[11] = getLeft(eClubsDropView);
        dropYMins[8] = getTop(eSpadesDropView);
        dropYMins[9] = getTop(eHeartsDropView);
        dropYMins[10] = getTop(eDiamondsDropView);
        dropYMins[11] = getTop(eClubsDropView);

        dropXMins[12] = getLeft(wSpadesDropView);
        dropXMins[13] = getLeft(wHeartsDropView);
        dropXMins[14] = getLeft(wDiamondsDropView);
        dropXMins[15] = getLeft(wClubsDropView);
        dropYMins[12] = getTop(wSpadesDropView);
        dropYMins[13] = getTop(wHeartsDropView);
        dropYMins[14] = getTop(wDiamondsDropView);
        dropYMins[15] = getTop(wClubsDropView);

        int titleBarHeight = BrianActivity.activity.getTitleBarHeight();
        int statusBarHeight = BrianActivity.activity.getStatusBarHeight();

        // Shift to screen coordinates so they compare with raw touch positions
        for (int i = 0; i < dropYMins.length; i++) {
            dropYMins[i] += titleBarHeight + statusBarHeight;
        }

        // The garbage view gets the same treatment: its top edge is shifted into screen space, and
        // its left edge is used as computed.
        garbageXMin = getLeft(garbageView);
        garbageYMin = getTop(garbageView) + titleBarHeight + statusBarHeight;

    }

    /**
     * Redraws the whole board from the shared deal: every square's background is reset to its
     * normal colour, each suit's completion marker is shown or hidden, and all sixteen text labels
     * are rewritten. Each square is assumed to have a completion marker as its child at index 2.
     */
    public void refreshViews() {
        // The flags are indexed by PseudoSuit ordinal, and one flag drives the marker in all four
        // squares of that suit.
        boolean[] boolSuitsSelfConsistentExactAndComplete = BrianActivity.activity.currentDeal.getBoolSuitsSelfConsistentExactAndComplete();
        for (RelativeLayout currDropView : spadesDropViews) {
            currDropView.setBackgroundColor(0xffffffff);

            View filledIn = currDropView.getChildAt(2);
            filledIn.setVisibility(boolSuitsSelfConsistentExactAndComplete[PseudoSuit.PSEUDOSPADES.ordinal()]
                    ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
        }
        for (RelativeLayout currDropView : heartsDropViews) {
            currDropView.setBackgroundColor(0xffffffff);
            View filledIn = currDropView.getChildAt(2);
            filledIn.setVisibility(boolSuitsSelfConsistentExactAndComplete[PseudoSuit.PSEUDOHEARTS.ordinal()]
                    ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
        }
        for (RelativeLayout currDropView : diamondsDropViews) {
            currDropView.setBackgroundColor(0xffffffff);
            View filledIn = currDropView.getChildAt(2);
            filledIn.setVisibility(boolSuitsSelfConsistentExactAndComplete[PseudoSuit.PSEUDODIAMONDS.ordinal()]
                    ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
        }
        for (RelativeLayout currDropView : clubsDropViews) {
            currDropView.setBackgroundColor(0xffffffff);
            View filledIn = currDropView.getChildAt(2);
            filledIn.setVisibility(boolSuitsSelfConsistentExactAndComplete[PseudoSuit.PSEUDOCLUBS.ordinal()]
                    ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
        }

        // Each seat's strings are indexed by PseudoSuit ordinal, so every label takes the entry
        // for its own suit.
        String[] nSuitStrings = BrianActivity.activity.currentDeal.getSuitStringsForSeat(Seat.NORTH);
        String[] eSuitStrings = BrianActivity.activity.currentDeal.getSuitStringsForSeat(Seat.EAST);
        String[] sSuitStrings = BrianActivity.activity.currentDeal.getSuitStringsForSeat(Seat.SOUTH);
        String[] wSuitStrings = BrianActivity.activity.currentDeal.getSuitStringsForSeat(Seat.WEST);

        nSpadesLabel.setText(nSuitStrings[PseudoSuit.PSEUDOSPADES.ordinal()]);
        nHeartsLabel.setText(nSuitStrings[PseudoSuit.PSEUDOHEARTS.ordinal()]);
        nDiamondsLabel.setText(nSuitStrings[PseudoSuit.PSEUDODIAMONDS.ordinal()]);
        nClubsLabel.setText(nSuitStrings[PseudoSuit.PSEUDOCLUBS.ordinal()]);

        eSpadesLabel.setText(eSuitStrings[PseudoSuit.PSEUDOSPADES.ordinal()]);
        eHeartsLabel.setText(eSuitStrings[PseudoSuit.PSEUDOHEARTS.ordinal()]);
        eDiamondsLabel.setText(eSuitStrings[PseudoSuit.PSEUDODIAMONDS.ordinal()]);
        eClubsLabel.setText(eSuitStrings[PseudoSuit.PSEUDOCLUBS.ordinal()]);

        sSpadesLabel.setText(sSuitStrings[PseudoSuit.PSEUDOSPADES.ordinal()]);
        sHeartsLabel.setText(sSuitStrings[PseudoSuit.PSEUDOHEARTS.ordinal()]);
        sDiamondsLabel.setText(sSuitStrings[PseudoSuit.PSEUDODIAMONDS.ordinal()]);
        sClubsLabel.setText(sSuitStrings[PseudoSuit.PSEUDOCLUBS.ordinal()]);

        wSpadesLabel.setText(wSuitStrings[PseudoSuit.PSEUDOSPADES.ordinal()]);
        wHeartsLabel.setText(wSuitStrings[PseudoSuit.PSEUDOHEARTS.ordinal()]);
        wDiamondsLabel.setText(wSuitStrings[PseudoSuit.PSEUDODIAMONDS.ordinal()]);
        wClubsLabel.setText(wSuitStrings[PseudoSuit.PSEUDOCLUBS.ordinal()]);

    }

    /**
     * Empties the shared deal and redraws so every label and completion marker reflects the empty
     * deal.
     */
    public void clearDeal() {
        BrianActivity.activity.currentDeal.clear();
        refreshViews();
    }

}
