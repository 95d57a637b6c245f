package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Exceptions.GameSupersededException;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.EditResultsLayoutState;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Widgets.TallSpinnerAdapter;
import java.util.ArrayList;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate{

	public static BrianActivity activity;
	public static Vibrator vibrator;
	public static Locale locale;
	
	public boolean boolRefreshed;
	public String brianGameCode;
	public Tournament tournament;
//Edit results
	public EditResultsLayoutState editResultsInfo;
	public int currentRound, currentTable;
	public int[] nsew;
	public HandInfo currentHandInfo, deviceResultHandInfo;
	HandInfo dscHandInfo;
	String queuedEwText;
	String queuedNsText;
	
	
//==============================================================================================================
//Edit results
//==============================================================================================================

	public void edselectBoard(int bdIx){
		// Rebuilds the list of scheduled plays for a board and selects one. With no scheduled
		// plays the list is empty and the selection index is -1.
		Spinner sp;
		boolean currentFound, roundFound;
		
		currentFound = false;
		roundFound = false;
		editResultsInfo.boardIndex = bdIx;
		ArrayList<int[]> scheduledPlays = tournament.session.getScheduledPlayOccurrencesForBoardIndex(editResultsInfo.boardIndex);
		//Copy data to editResultsInfo
		int n=-1;
		int selIx=-1;
		String[] playList;
		int rIx, tIx;
			
		playList = new String[scheduledPlays.size()];
		editResultsInfo.handInfos = new HandInfo[playList.length];
		editResultsInfo.roundIndices = new int[playList.length];
		editResultsInfo.tableIndices = new int[playList.length];
		editResultsInfo.boardIndices = new int[playList.length];
		for(int[] play:scheduledPlays){
			rIx = play[0]; tIx = play[1];
			// handInfos is indexed by round, table and board relative to boardOffset; the board
			// index must be at least boardOffset.
			editResultsInfo.handInfos[++n] = tournament.handInfos[rIx][tIx][editResultsInfo.boardIndex - tournament.session.boardOffset];
			editResultsInfo.roundIndices[n] = rIx;
			editResultsInfo.tableIndices[n] = tIx;
			editResultsInfo.boardIndices[n] = editResultsInfo.boardIndex;
			// The first play is the fallback selection when none of the preferences below match.
			if(selIx==-1){ selIx = n; }
			boolean current = false;
			String p0, p1;
			if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE){
				int nsp0 = play[2]; int nsp1 = play[3]; int ewp0 = play[4]; int ewp1 = play[5]; 
				playList[n] = new String(
					getString(R.string.Round)
					+ " " 
					+ tournament.getRoundName(rIx) + ", "
					+ getString(R.string.Table)
					+ " " + tournament.getTableName(tIx) + "\n"
					+ tournament.getPlayerNickname(nsp0) + getString(R.string.symcdot) + tournament.getPlayerNickname(nsp1)
					+ " " + getString( R.string.vsdot ) + " "
					+ tournament.getPlayerNickname(ewp0) + getString(R.string.symcdot) + tournament.getPlayerNickname(ewp1)
					+ ": "
					+ tournament.getPersonName(nsp0) + " & " + tournament.getPersonName(nsp1) + " "
					+ getString( R.string.vsdot ) + " "
					+ tournament.getPersonName(ewp0) + " & " + tournament.getPersonName(ewp1) + " "
				);
				if(nsew!=null) {
					if(nsp0 == nsew[0] && nsp1 == nsew[1] && ewp0 == nsew[2] && ewp1 == nsew[3] && currentTable == tIx && currentRound == rIx){ current = true; } }
			} else {
				int ns = play[2]; int ew = play[3]; 
				// In a team session with pivoting and stanzas a pair meets different opponents
				// within one session, so names must be looked up per round.
				if(tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.pivotTeamsParameter>0 && tournament.session.hasStanzas()){//pair plays different opponents in different stanzas during same session
					p0 = tournament.session.getPairNameInRound(rIx, ns); 
					p1 = tournament.session.getPairNameInRound(rIx, ew); }
				else { p0 = tournament.session.getPairName(ns); p1 = tournament.session.getPairName(ew); }
				playList[n] = new String(
					getString(R.string.Round)
					+ " " + tournament.getRoundName(rIx) + ", "
					+ getString(R.string.Table)
					+ " " + tournament.getTableName(tIx) + "\n"
					+ tournament.getPairNickname(ns) + " " + getString( R.string.vsdot ) + " " + tournament.getPairNickname(ew)
					+ ": " + p0 + " " + getString( R.string.vsdot ) + " " + p1);
				if(nsew!=null) {
					if(ns == nsew[0] && ew == nsew[1] && currentTable == tIx && currentRound == rIx){ current = true; } }
			}
			//Prefer the current play, then a play in the current round, then the latest earlier result
			if(current){
				selIx = n; currentFound = true; roundFound = true; 
			} else if (currentRound == rIx && !currentFound) {
				selIx = n; roundFound = true;
			} else if ((!roundFound) && editResultsInfo.handInfos[n] != null && currentRound > editResultsInfo.handInfos[n].roundNumber) {
				selIx = n;
			}	
		}
		//Show playList in the spinner
		sp=(Spinner) findViewById(R.id.edresspinner);
		TallSpinnerAdapter spad0 = new TallSpinnerAdapter(getApplicationContext(), R.layout.tallspinner, playList);
		spad0.setDropDownViewResource(R.layout.textviewforspinner);			
		sp.setAdapter(spad0);	
		// A saved play index is kept when still in range, so returning to the board reselects the
		// same play; otherwise the computed preference is used.
		if(editResultsInfo.playIndex < 0 || editResultsInfo.playIndex >= sp.getAdapter().getCount()){ editResultsInfo.playIndex = selIx; }
		sp.setSelection(editResultsInfo.playIndex);
	}
	
	/**
	 * Shows the stored result for the selected play and switches buttons: enter when no complete
	 * result exists, adjust and clear when one does.
	 */
	public void edselectResult(int selIx){
		editResultsInfo.playIndex = selIx;
		final HandInfo resultInfo = editResultsInfo.handInfos[selIx];
		final TextView restv = (TextView) findViewById(R.id.edcurrestv);
		// The listener is cleared first because the same view is reused for every selection; only
		// adjusted results get one again.
		restv.setOnClickListener( null );
		if(resultInfo == null || !resultInfo.isResultComplete()){
			restv.setTextColor( 0xFFA0A0A0 );
			restv.setText( getString(R.string.Noresult) );
			((Button) findViewById(R.id.edadjbut)).setVisibility(Button.GONE);
			((Button) findViewById(R.id.edclearbut)).setVisibility(Button.GONE);
			((Button) findViewById(R.id.edenterresbut)).setVisibility(Button.VISIBLE);
		} else {
			restv.setTextColor( Color.WHITE );
			((Button) findViewById(R.id.edadjbut)).setVisibility(Button.VISIBLE);
			((Button) findViewById(R.id.edclearbut)).setVisibility(Button.VISIBLE);
			((Button) findViewById(R.id.edenterresbut)).setVisibility(Button.GONE);
			// Adjustments that change more than the pair number cannot be shown inline, so the
			// text points the user to a dialog with the details.
			if(!resultInfo.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber()){
				restv.setText( R.string.Adjustedclickforinfo );
				restv.setOnClickListener(new View.OnClickListener(){
				
					public void onClick(View v) {
						try {
							showMessage( R.string.Adjustment, resultInfo.getAdjustmentText());
						} catch(Exception e){
							showMessage( R.string.Adjustment, R.string.Unkerr);
						}
					}
				});
			} else {
				String addition = "";
				if(resultInfo.nsAdjustment != null && resultInfo.nsAdjustment.type[0] == AdjustmentType.REVERSETYPE &&
					resultInfo.ewAdjustment != null && resultInfo.ewAdjustment.type[0] == AdjustmentType.REVERSETYPE){
						addition = "\n(" + String.format("%s", getString(R.string.Adjdpiwo)) + ")";
				} else if (resultInfo.nsAdjustment != null && resultInfo.nsAdjustment.type[0] == AdjustmentType.PAIRCHANGETYPE &&
						resultInfo.ewAdjustment != null && resultInfo.ewAdjustment.type[0] == AdjustmentType.PAIRCHANGETYPE) {
							addition = "\n(" + String.format("%s", getString(R.string.Adjdwrongplayers)) + ")"; 
				}
				// A passed-out board has no score worth showing, so only the contract string
				// appears.
				restv.setText( resultInfo.getString() + ((resultInfo.contractLevel != ContractLevel.PASSEDOUTLEVEL) ? ("   " + String.valueOf(resultInfo.nsScore)) : "") + addition );
			}
		}
	}
	
	public void edbdbutclicked(View b){
		Spinner sp; 
		int i, n;
		
		sp=(Spinner) findViewById(R.id.edbdspinner);
		i=sp.getSelectedItemPosition(); 
		n=sp.getCount()-1;
		switch(b.getId()){
		// Board stepping wraps around: minus on the first board goes to the last, plus on the last
		// goes to the first.
		case R.id.edbdmibut: sp.setSelection(i==0?n:(i-1)); break;
		case R.id.edbdplbut: sp.setSelection(i==n?0:(i+1)); break;
		}
	}

	public void edreschanged(View b){
		Spinner sp; 
		int i, n;
		
		sp=(Spinner) findViewById(R.id.edresspinner);
		i=sp.getSelectedItemPosition(); 
		n=sp.getCount()-1;
		switch(b.getId()){
		case R.id.edresmibut: sp.setSelection(i==0?n:(i-1)); break;
		case R.id.edresplbut: sp.setSelection(i==n?0:(i+1)); break;
		}
	}
	
	/**
	 * Asks for confirmation, then asks the server to clear the selected result. Local data changes
	 * only after the server call succeeds.
	 */
	public void edclearbutclicked(View b){
		Spinner sp; 
		final AlertDialog alert;
		int selIx;
	
		sp=(Spinner) findViewById(R.id.edresspinner);
		selIx = sp.getSelectedItemPosition();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage( getString(R.string.Spanishqsym) + getString(R.string.ctraus) + "?" )
	        .setCancelable(true)
	        .setPositiveButton(R.string.Yes,
	        new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
		   				    			try {
		   				    				// The index is read when the dialog is opened, so the
		   				    				// play cleared is the one selected then.
		   				    				BrianWeb.action( brianGameCode, "CLEARRES " + editResultsInfo.handInfos[selIx].getHttpMessage());
		   				    				dialog.cancel();
		   				    			}
		   				    			catch (Exception e){
		   				    				if(vibrator!=null) vibrator.vibrate(300);
		   				    				e.printStackTrace();
		   				    				if(e.getMessage() == null) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
		   				    				else if(e.getMessage().startsWith("rejected")) Toast.makeText( getApplicationContext(), getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
		   				    				else if(e.getMessage().equals("serverunreachable")) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
		   				    				else if(e.getMessage().startsWith("resperr")) Toast.makeText(getApplicationContext(), e.getMessage().substring("resperr".length()), Toast.LENGTH_LONG).show();
		   				    				dialog.cancel();
		   				    				return;
		   				    			}
		   									//No need to assimilate just because one handinfo deleted.
		   								    tournament.resultsRevision = -1;
		   							    	tournament.handInfos[ editResultsInfo.roundIndices[selIx] ][ editResultsInfo.tableIndices[selIx] ][ editResultsInfo.boardIndices[selIx]  - tournament.session.boardOffset ] = null;   					
		   				    				boolRefreshed = true;
		   				    				// Rebuilding the board list refreshes the spinner so
		   				    				// the cleared play shows no result.
		   				    				BrianActivity.this.edselectBoard(editResultsInfo.boardIndices[selIx]);
		   				    				AlertDialog.Builder builder = new AlertDialog.Builder(BrianActivity.activity);
			   				    			builder.setMessage( getString(R.string.Resultcleared) )
			   				    				.setCancelable(true)
			   				    				.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
			   				    					public void onClick(DialogInterface dialog, int id) {
			   				    					}
			   				    			});
		   							    	AlertDialog alert = builder.create();
		   	   							alert.show();
		   		   						scaleTextView( (TextView)alert.findViewById(android.R.id.message) );
		   		   						scaleTextView( (TextView)alert.findViewById(android.R.id.button1) );
		   		   						scaleTextView( (TextView)alert.findViewById(android.R.id.button2) );
	        	}
	        })
	        .setNegativeButton(R.string.No,
	                new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                }
	        });
	    alert = builder.create();
		alert.show();
		scaleTextView( (TextView)alert.findViewById(android.R.id.message) );
		scaleTextView( (TextView)alert.findViewById(android.R.id.button1) );
		scaleTextView( (TextView)alert.findViewById(android.R.id.button2) );
	}	

	public void edenterbutclicked(View v){
		int s[];

		// A result captured on the device is used once and then dropped, so a later entry starts
		// from a new HandInfo.
		if(deviceResultHandInfo != null){ dscHandInfo = deviceResultHandInfo; deviceResultHandInfo = null; }
		else dscHandInfo = new HandInfo();
		currentHandInfo = (HandInfo) dscHandInfo;
		currentHandInfo.roundNumber = editResultsInfo.roundIndices[editResultsInfo.playIndex];
		currentHandInfo.tableNumber = editResultsInfo.tableIndices[editResultsInfo.playIndex];
		try{
			s = tournament.session.getNSEWForRoundAndTable(currentHandInfo.roundNumber, currentHandInfo.tableNumber);
			if(tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE){
				currentHandInfo.nsSerialNumberFromMovement = s[0]; currentHandInfo.ewSerialNumberFromMovement= s[1];
			} else {
				// For individual play each side is two players packed as first*10000 + second,
				// e.g. players 3 and 7 give 30007. The title below unpacks them with /10000 and
				// %10000, so player indices must stay below 10000.
				currentHandInfo.nsSerialNumberFromMovement = s[0]*10000 + s[1]; currentHandInfo.ewSerialNumberFromMovement= s[2]*10000+s[3];
			}
		}
		catch (Exception e){
			if(vibrator!=null) vibrator.vibrate(300);
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString( R.string.Unkerr ), Toast.LENGTH_LONG).show();
			return;
		}
		
		
		//Board number and label
		currentHandInfo.boardSerialNumber = editResultsInfo.boardIndex;
		int[] seriesforbd = tournament.session.getSeriesForBoards();
		// Without series data, or for a board outside any series (-1), the label equals the serial
		// number. Otherwise the label is shifted by the series reset: label = index + resetTo -
		// resetAt, e.g. index 17 in a series resetting at 17 to 1 gives label 1.
		if(seriesforbd == null || seriesforbd[currentHandInfo.boardSerialNumber] == -1 ) currentHandInfo.boardLabelNumber = currentHandInfo.boardSerialNumber;
		else currentHandInfo.boardLabelNumber = editResultsInfo.boardIndex + tournament.session.boardResetsTos[ seriesforbd[editResultsInfo.boardIndex] ] - tournament.session.boardResetsAts[ seriesforbd[editResultsInfo.boardIndex]];
		currentHandInfo.updateVulnerability();
		
		setContentView( R.layout.dirselectcontract );
		if(tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) ((TextView) findViewById(R.id.esctitletv)).setText(getString(R.string.Enterresult) + "\n" + getString(R.string.Board) + " "
			+ tournament.getBoardName(currentHandInfo.boardSerialNumber) + ", " + getString(R.string.Round).toLowerCase(locale) + " " + tournament.getRoundName(currentHandInfo.roundNumber) + ", "
			+ getString(R.string.Player).toLowerCase(locale) + " " + tournament.getPlayerNickname(currentHandInfo.nsSerialNumberFromMovement/10000)
			+ " & " + tournament.getPlayerNickname(currentHandInfo.nsSerialNumberFromMovement%10000) + " " + getString(R.string.vsdot) + " "
			+ tournament.getPlayerNickname(currentHandInfo.ewSerialNumberFromMovement/10000) + " & " + tournament.getPlayerNickname(currentHandInfo.ewSerialNumberFromMovement%10000) + "\n"
			+ tournament.getPersonName(currentHandInfo.nsSerialNumberFromMovement/10000) + " & " + tournament.getPersonName(currentHandInfo.nsSerialNumberFromMovement%10000)
			+ " " + getString(R.string.vsdot) + " "
			+ tournament.getPersonName(currentHandInfo.ewSerialNumberFromMovement/10000) + " & " + tournament.getPersonName(currentHandInfo.ewSerialNumberFromMovement%10000));
		else ((TextView) findViewById(R.id.esctitletv)).setText(getString(R.string.Enterresult) + "\n" + getString(R.string.Board) + " "
			+ tournament.getBoardName(currentHandInfo.boardSerialNumber) + ", " + getString(R.string.Round).toLowerCase(locale) + " " + tournament.getRoundName(currentHandInfo.roundNumber) + ", "
			+ getString(R.string.Pair).toLowerCase(locale) + " " + tournament.getPairNickname(currentHandInfo.nsSerialNumberFromMovement) + " " + getString(R.string.vsdot) + " "
			+ tournament.getPairNickname(currentHandInfo.ewSerialNumberFromMovement) + "\n"
			+ tournament.getPairName(currentHandInfo.nsSerialNumberFromMovement)
			+ " " + getString(R.string.vsdot) + " "
			+ tournament.getPairName(currentHandInfo.ewSerialNumberFromMovement));
		updateViewFromHandInfo();
	}
		
	/**
	 * Reports the result with the current revisions and takes in the server's reply. The local
	 * grid is updated only when reporting succeeds.
	 */
	public void edentercontractbutclicked(View v){
		String resp;
		
		try {
			resp = BrianWeb.action( brianGameCode, "REPORT " + tournament.getRevisionsString() + "." + currentHandInfo.getHttpMessage() );
			tournament.assimilateStatus( resp );
		}
		catch (GameSupersededException e) {
			if(vibrator!=null) vibrator.vibrate(300);
			e.printStackTrace();
			Toast.makeText( getApplicationContext(), "Game superseded", Toast.LENGTH_LONG).show();
			return;
		}
		catch (Exception e){
			if(vibrator!=null) vibrator.vibrate(300);
			e.printStackTrace();
			if(e.getMessage() == null) Toast.makeText(getApplicationContext(), getString(R.string.Unkerr), Toast.LENGTH_LONG).show();
			else if(e.getMessage().startsWith("rejected")) Toast.makeText( getApplicationContext(), getString(R.string.Requestdenied) + ": " + e.getMessage().substring(8), Toast.LENGTH_LONG).show();
			else if(e.getMessage().equals("serverunreachable")) Toast.makeText(getApplicationContext(), getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
			else if(e.getMessage().startsWith("resperr")) Toast.makeText(getApplicationContext(), e.getMessage().substring("resperr".length()), Toast.LENGTH_LONG).show();
			return;
		}
		
		//If we get here, reporting worked
		tournament.handInfos[currentHandInfo.roundNumber][currentHandInfo.tableNumber][ currentHandInfo.boardSerialNumber - tournament.session.boardOffset ] = currentHandInfo;   					
		
		showMessage(R.string.Success, getString(R.string.Resultentered));
		boolRefreshed = true;
		dscHandInfo = null;
		// The result is stored before leaving the entry screen, so the previous screen sees the
		// new result.
		onBackPressed();
	}

	//Adjustments
	
	public void dabalancebutclicked(View v){
		dabalanceByChangingAxis(Axis.EASTWEST);
	}
	
	
	public void dabalanceByChangingAxis(Axis axisOfChange){
		Spinner spr, spu;
		EditText edd, edu;
		String ud;
		
		spr = (Spinner)		findViewById(axisOfChange == Axis.EASTWEST ? R.id.dansspinner : R.id.daewspinner);  //Spinner whose adjustment is balanced against
		spu = (Spinner)		findViewById(axisOfChange == Axis.EASTWEST ? R.id.daewspinner : R.id.dansspinner);  //Spinner updated to match

		// When the reference type carries no data and both spinners already match, there is
		// nothing to derive; the selection is re-applied and no text is computed.
		if(!AdjustmentType.values()[spr.getSelectedItemPosition()].hasData() && spu.getSelectedItemPosition() == spr.getSelectedItemPosition()){
			spu.setSelection(spr.getSelectedItemPosition());
			return;
		}
		//Figure out new value of spu edit based on what's in spr
		edd = (EditText) 	findViewById(axisOfChange == Axis.EASTWEST ? R.id.danset : R.id.daewet);		//EditText with the given value
		edu = (EditText) 	findViewById(axisOfChange == Axis.EASTWEST ? R.id.daewet : R.id.danset);		//EditText that is changing to match
		if(spr.getSelectedItemPosition() == AdjustmentType.PAIRCHANGETYPE.ordinal()){
			HandInfo hi = editResultsInfo.handInfos[editResultsInfo.playIndex];
			ud = new String(tournament.getPairNickname(hi.getPairNumberWhoPlayedAxis( axisOfChange )));
		} else {
			// This throws NumberFormatException if the edit text is empty or not an integer; the
			// caller gets no value.
			int dud = Integer.valueOf(edd.getText().toString());
			// The other side's value is the complement of the given one. Percent: 60 on one axis
			// gives 40. Weighted matchpoints: with 10 pairs the top is 2*(10-1)=18, so 11 gives 7.
			// Weighted IMPs or points are negated, 3 gives -3. Any other type yields null.
			ud = spr.getSelectedItemPosition() == AdjustmentType.PERCENTTYPE.ordinal() ? String.valueOf(100 - dud) :
				(	spr.getSelectedItemPosition() == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE.ordinal() ? String.valueOf(2 * (tournament.session.numberOfPairs - 1) - dud) :
					(	( spr.getSelectedItemPosition() == AdjustmentType.WEIGHTEDIMPSTYPE.ordinal() ) || ( spr.getSelectedItemPosition() == AdjustmentType.WEIGHTEDPOINTSTYPE.ordinal() ) ) ? String.valueOf(-dud) :
							null );
		}
		// The text is written directly only when the spinner already shows the same type, so the
		// value matches what the field means.
		if(spu.getSelectedItemPosition() == spr.getSelectedItemPosition()) edu.setText(ud);
		else {
			spu.setSelection(spr.getSelectedItemPosition());
			// The target spinner's selection changes asynchronously, so its text is queued rather
			// than set now; a selection handler is expected to apply it after the spinner switches
			// type.
			if(axisOfChange == Axis.EASTWEST) queuedEwText = ud; else queuedNsText = ud;
		}
	}
	
}
