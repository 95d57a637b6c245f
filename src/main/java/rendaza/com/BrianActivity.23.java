package rendaza.com;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.infos.Auction;
import com.synetro.bridgecore.infos.AuctionCall;
import com.synetro.bridgecore.infos.Deal;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.bridgecore.infos.PseudoCard;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Async.BrianWebAction;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.EnterDealLayout;
import java.util.Stack;

/**
 * Activity for entering a board's lead, auction and deal. Edits go to working copies and only
 * replace the HandInfo's values when OK is pressed.
 */
public class BrianActivity extends CoreBaseActivity
implements GestureDetector.OnGestureListener, BrianLayout.Delegate {

	public Tournament tournament;
	public String brianGameCode;
	public HandInfo deviceResultHandInfo;
	public static Vibrator vibrator=null;
	Auction currentAuction;
	AuctionCall currentCall;
	PseudoCard currentLead;
	int cursor;
	public Button enauLevelButs[], enauPenaltyButs[], enauSuitButs[];

	public void enterleadentry() {
		setContentView(R.layout.enterlead);
		// With this customisation active, the rank-x button is hidden when the layout has one.
		if (Customisation.WMIDLEADCUSTOMISATION.isActive()) {
			View rankxbutview=findViewById(R.id.rankxbut);
			if (rankxbutview!=null) {rankxbutview.setVisibility(View.GONE);}
		}
		// The lead is rebuilt from its HTTP string, so edits to currentLead do not reach the
		// HandInfo's card until OK.
		if (deviceResultHandInfo.ledCard==null) currentLead=new PseudoCard();
		else currentLead=PseudoCard.valueOf(deviceResultHandInfo.ledCard.getHttpString());
		initializeEnldButs();
		updateLeadViewFromHandInfo();
	}

	public void enterauctentry() {
		setContentView(R.layout.enterauction);
		if (deviceResultHandInfo.auction==null) currentAuction=Auction.valueOf("x");
		else currentAuction=Auction.deepCloneOf(deviceResultHandInfo.auction);
		currentAuction.dealerSeat=deviceResultHandInfo.getDealerSeat();
		currentCall=null;
		// The cursor starts just after the last recorded call, so new calls are appended.
		cursor=currentAuction.calls.size();
		initializeEnauButs();
		updateAuctionViewFromHandInfo();
	}

	public void enauregisterCurrentCallAtCursor() {
		// The seat rotates from the dealer by the cursor position. For example, dealer ordinal 2
		// and cursor 3 give (2+3)%4 = 1. The next call's seat is derived the same way after the
		// cursor advances.
		currentCall.seat=Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal()+cursor)%4];
		if (cursor<currentAuction.calls.size()) currentAuction.calls.set(cursor, currentCall);
		else currentAuction.calls.add(currentCall);
		cursor++;
		currentCall=new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal()+cursor)%4]);
	}

	public void enaulevButClickHandler(View V) {
		wakeup(null);
		if (currentCall==null) currentCall=new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal()+cursor)%4]);
		// When the cursor sits inside the auction, the call at that position is replaced by the
		// one being built.
		if (cursor<currentAuction.calls.size()) currentAuction.calls.set(cursor, currentCall);
		for (int i=0; i<enauLevelButs.length; i++) if (enauLevelButs[i]==V) {
			currentCall.contractLevel=ContractLevel.values()[i];
			// A pass-out level carries no suit, so a suit picked earlier is dropped.
			if (currentCall.contractLevel==ContractLevel.PASSEDOUTLEVEL) currentCall.trumpSuit=null;
			currentCall.penalty=null;
		}
		// A call is complete either as a pass-out level alone or as a level plus a suit. Only a
		// complete call is registered and moves the cursor.
		if ((currentCall.contractLevel==ContractLevel.PASSEDOUTLEVEL)||(currentCall.trumpSuit!=null)) enauregisterCurrentCallAtCursor();
		updateAuctionViewFromHandInfo();
	}

	public void enausuitButClickHandler(View V) {
		wakeup(null);
		if (currentCall==null) currentCall=new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal()+cursor)%4]);
		if (cursor<currentAuction.calls.size()) currentAuction.calls.set(cursor, currentCall);
		for (int i=0; i<enauSuitButs.length; i++) if (enauSuitButs[i]==V) {
			currentCall.trumpSuit=TrumpSuit.values()[i];
			// Choosing a suit after a pass-out level cancels that level, so a level must be chosen
			// again.
			if (currentCall.contractLevel==ContractLevel.PASSEDOUTLEVEL) currentCall.contractLevel=null;
			currentCall.penalty=null;
		}
		// A suit completes the call only once a level is set.
		if (currentCall.contractLevel!=null) enauregisterCurrentCallAtCursor();
		updateAuctionViewFromHandInfo();
	}

	public void enaudblButClickHandler(View V) {
		wakeup(null);
		if (currentCall==null) currentCall=new AuctionCall(Seat.values()[(deviceResultHandInfo.getDealerSeat().ordinal()+cursor)%4]);
		if (cursor<currentAuction.calls.size()) currentAuction.calls.set(cursor, currentCall);
		for (int i=0; i<enauPenaltyButs.length; i++) if (enauPenaltyButs[i]==V) {
			currentCall.penalty=Penalty.values()[i];
			currentCall.trumpSuit=null;
			currentCall.contractLevel=null;
		}
		// A penalty is a complete call on its own, so it is always registered at once.
		enauregisterCurrentCallAtCursor();
		updateAuctionViewFromHandInfo();
	}

	public Stack<Integer> layoutStack;

	public void enaustepBackButClickHandler(View V) {
		// When the cursor is at the last call or just past it, the last call is removed and the
		// partial call is dropped.
		if (cursor>=currentAuction.calls.size()-1) {
			currentAuction.calls.remove(currentAuction.calls.size()-1);
			currentCall=null;
		}
		// The cursor never goes below zero.
		if (cursor>0) cursor--;
		updateAuctionViewFromHandInfo();
	}
	
	public void enauOkButClickHandler(View V) {
		wakeup(null);
		// The auctions are swapped so currentAuction keeps the previous value. If the report
		// fails, the previous value is put back into the HandInfo.
		Auction tmpAuction=currentAuction;
		currentAuction=deviceResultHandInfo.auction;
		deviceResultHandInfo.auction=tmpAuction;
		currentLead=deviceResultHandInfo.ledCard;
		// The report is sent only when the screen below this one on layoutStack is the results
		// layout. Otherwise the edit is kept locally and the screen simply closes. This needs at
		// least two entries on the stack.
		if (layoutStack.get(layoutStack.size()-2)==R.layout.results) 
			new BrianWebAction() {
			@Override
			protected void resolveResponse() {
				try {
					if (exception != null) {
						deviceResultHandInfo.ledCard=currentLead;
						deviceResultHandInfo.auction=currentAuction;
						throw (exception);
					}	
				} catch (GameSupersededException gse) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}
					gse.printStackTrace();
					Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
					return;
				} catch (Exception e) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}
					e.printStackTrace();
					// When the exception has no message, a generic error is shown, which keeps the
					// prefix checks below from seeing null.
					if (e.getMessage() == null) { 
						Toast.makeText(getApplicationContext(), 
						getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
					} else
					if (e.getMessage().startsWith("rejectedConflicting")) {
						// In the conflict reply, 'q' stands for a line break. The conflicting
						// HandInfo message follows the second '/'.
						String what = e.getMessage().replace('q', '\n');
						String hi=what.substring(what.indexOf('/') + 1);
						HandInfo hntm=HandInfo.fromHttpMessage(hi.substring(hi.indexOf('/') + 1));
						// The conflicting score is shown only when it carries no adjustment of any
						// kind. Otherwise only the adjustment instruction is shown.
						if (hntm.nsAdjustment==null&&
							hntm.ewAdjustment==null&&
							hntm.nAdjustment==null&&
							hntm.sAdjustment==null&&
							hntm.eAdjustment==null&&
							hntm.wAdjustment==null) showMessage(R.string.Scoreconflicttitle, 
								getString(R.string.Scoreconflict)+"\n\n"+
								hntm.getString()+"\n\n"+
								getString(R.string.Scoreconflictinstr));
						else showMessage(R.string.Scoreconflicttitle, 
							getString(R.string.Scoreadjconflictinstr));
					} else
					if (e.getMessage().startsWith("resperr"))
						Toast.makeText(getApplicationContext(), 
						e.getMessage().substring(7), Toast.LENGTH_LONG).show();
					else
					if (e.getMessage().startsWith("rejected"))
						Toast.makeText(getApplicationContext(), 
						getString(R.string.Requestdenied)+ ": "+
						e.getMessage().substring(8), Toast.LENGTH_LONG).show();
					else
					if (e.getMessage().equals("serverunreachable")) 
						Toast.makeText(getApplicationContext(), 
						getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
					else
					if (e.getMessage().startsWith("resperr")) Toast.makeText(getApplicationContext(), 
						e.getMessage().substring(7), Toast.LENGTH_LONG).show();
					// Returning here skips clearing the working copies and leaves the screen open,
					// so the user can retry.
					return;
				}
				// After a successful report the working copies are discarded. The next entry then
				// starts again from the HandInfo.
				currentLead=null;
				currentAuction=null;
				onBackPressed();
			}
		}.webAction(brianGameCode,"REPORT "+tournament.getRevisionsString()+"."+deviceResultHandInfo.getHttpMessage());
		else onBackPressed();
	}


	public Deal currentDeal;
	public void enterdealentry() {
		setContentView(R.layout.enterdeal);
		if (currentDeal==null) currentDeal=new Deal();
		adaptSuitButs(R.id.endlncsymtv, R.id.endlndsymtv, R.id.endlnhsymtv, R.id.endlnssymtv);
		adaptSuitButs(R.id.endlecsymtv, R.id.endledsymtv, R.id.endlehsymtv, R.id.endlessymtv);
		adaptSuitButs(R.id.endlscsymtv, R.id.endlsdsymtv, R.id.endlshsymtv, R.id.endlsssymtv);
		adaptSuitButs(R.id.endlwcsymtv, R.id.endlwdsymtv, R.id.endlwhsymtv, R.id.endlwssymtv);
	}
	public void endlpopclick(View V) {
		((EnterDealLayout)V.getParent().getParent()).popButtons();
	}
	public void endlclearclick(View V) {
		((EnterDealLayout)V.getParent().getParent()).clearDeal();
	}
	public void endlokclick(View V) {
		wakeup(null);
		// The deals are swapped like the auctions, putting the edited deal into the HandInfo.
		Deal tmpDeal=currentDeal;
		currentDeal=deviceResultHandInfo.deal;
		deviceResultHandInfo.deal=tmpDeal;
		currentDeal=deviceResultHandInfo.deal;
		// An absent or incomplete deal is stored but never reported. The screen just closes.
		if ((deviceResultHandInfo.deal==null)||(!deviceResultHandInfo.deal.isSelfConsistentAndExactAndComplete())) {
			onBackPressed();
		} else 
		if (layoutStack.get(layoutStack.size()-2)==R.layout.results) 
			new BrianWebAction() {
			@Override
			protected void resolveResponse() {
				try {
					if (exception != null) {
						deviceResultHandInfo.ledCard=currentLead;
						deviceResultHandInfo.auction=currentAuction;
						throw (exception);
					}	
				} catch (GameSupersededException gse) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}
					gse.printStackTrace();
					Toast.makeText(getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
					return;
				} catch (Exception e) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}
					e.printStackTrace();
					if (e.getMessage() == null) { 
						Toast.makeText(getApplicationContext(), 
						getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
					} else
					if (e.getMessage().startsWith("rejectedConflicting")) {
						String what = e.getMessage().replace('q', '\n');
						String hi=what.substring(what.indexOf('/') + 1);
						HandInfo hntm=HandInfo.fromHttpMessage(hi.substring(hi.indexOf('/') + 1));
						if (hntm.nsAdjustment==null&&
							hntm.ewAdjustment==null&&
							hntm.nAdjustment==null&&
							hntm.sAdjustment==null&&
							hntm.eAdjustment==null&&
							hntm.wAdjustment==null) showMessage(R.string.Scoreconflicttitle, 
								getString(R.string.Scoreconflict)+"\n\n"+
								hntm.getString()+"\n\n"+
								getString(R.string.Scoreconflictinstr));
						else showMessage(R.string.Scoreconflicttitle, 
							getString(R.string.Scoreadjconflictinstr));
					} else
					if (e.getMessage().startsWith("resperr"))
						Toast.makeText(getApplicationContext(), 
						e.getMessage().substring(7), Toast.LENGTH_LONG).show();
					else
					if (e.getMessage().startsWith("rejected"))
						Toast.makeText(getApplicationContext(), 
						getString(R.string.Requestdenied)+ ": "+
						e.getMessage().substring(8), Toast.LENGTH_LONG).show();
					else
					if (e.getMessage().equals("serverunreachable")) 
						Toast.makeText(getApplicationContext(), 
						getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
					else
					if (e.getMessage().startsWith("resperr")) Toast.makeText(getApplicationContext(), 
						e.getMessage().substring(7), Toast.LENGTH_LONG).show();

					return;
				}
				// Clearing currentDeal makes the next entry create a fresh Deal.
				currentDeal=null;
				onBackPressed();
			}
		}.webAction(brianGameCode,"REPORT "+tournament.getRevisionsString()+
				"."+deviceResultHandInfo.getHttpMessage()+"\n"+
				"DEAL "+deviceResultHandInfo.boardSerialNumber+" "+
				deviceResultHandInfo.deal.getDLMString());
		else onBackPressed();
 	}
	
}
