package rendaza.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.View;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Layouts.BrianLayout;
import java.util.Locale;

public class BrianActivity extends CoreBaseActivity implements GestureDetector.OnGestureListener, BrianLayout.Delegate
{
    public static BrianActivity activity = null;
	public static Locale locale;
    
    HandInfo mainHandInfo;
    public HandInfo currentHandInfo;
    public HandInfo deviceResultHandInfo;
	public int currentRound, currentTable;
	public int []boardsInCurrentRound, nsew;
	public String boardsInCurrentRoundString;
	public Boolean[] boolBoardsPlayedInCurrentRound;
	public int currentBoard; // *not* the board serial number, just the index into boardsInCurrentRound
	public Tournament tournament;
	
	public boolean brianBoolDisplayResultsRelative;
	
	public String brianPassword, brianGameCode;
	
	public int mainReEntryPoint = -1; // -1 is standard mode, anything else is the board index to resume at
	public String[] databaseNames, databaseBBONames;

    public boolean boolJustReportedScore;

    public void enterRound(View view) throws Exception
 	{
    	int i;
		int[] is;
		int j;

		currentBoard = -1;
    	boolean report16Boards = false;
    	boolJustReportedScore = false;
		
		if (mainReEntryPoint == -1) // is normal operation
		{
	    	// Boards are only spread across tables when barometer/teaching boards are set, and
	    	// then either in every Swiss round or, otherwise, only in even-numbered rounds
	    	// (currentRound % 2 != 1).
	    	report16Boards = (tournament.session.barometerOrTeachingBoardsPerTable  > 0) && (tournament.session.swissBarrier == 1 || ((currentRound % 2) != 1));
			
		    if (report16Boards)
		    {
		    	int offset = 0;
		    	
		    	if (tournament.session.swissBarrier != 1)
		    	{
			    	int cb = tournament.session.getNormalBoardCountInRound(currentRound);
					int[] temp = tournament.session.getNormalFirstAndLastBoardInRound(currentRound);
					// Walks from this table down to table 0, adding
					// barometerOrTeachingBoardsPerTable for each lower table that holds the same
					// normal board range, so tables sharing boards start at different points in
					// the set.
					for (i = currentTable; i >= 0; i--)
					{
				    	is = tournament.session.info[currentRound][i];
						boolean fine = true;
						
				    	// A table matches only if its info row, after infoOffset, has exactly cb
				    	// boards and starts and ends on the same first and last boards as the
				    	// round's normal range.
				    	if (is == null || is.length - tournament.session.infoOffset != cb || is[tournament.session.infoOffset] != temp[0] || is[is.length-1] != temp[1])
				    		fine = false;
				    	
				    	if (i == currentTable)
				    	{
				    		if (!fine) // the own table doesn't hold the normal boards, so no offset can be worked out
				    			break;
				    	}
				    	else if (fine)
				    		offset += tournament.session.barometerOrTeachingBoardsPerTable;
					}
		    	}
		    	else // Swiss: offset by table number
		    	{
		    		// Example: with 2 boards per table, 8 boards in the round and table 5, offset
		    		// is (5*2)%8 = 2, so this table starts on the third board.
		    		offset = (currentTable * tournament.session.barometerOrTeachingBoardsPerTable) % boardsInCurrentRound.length;
		    	}
		    	
		    	// resume at the first unplayed board, counting from this table's offset
		    	for (j = 0; j < boardsInCurrentRound.length; j++)
		    	{
		    		// Wraps past the end of the round so every board is checked once; if all are
		    		// played, mainReEntryPoint stays -1 and the search below starts from 0.
		    		if (!boolBoardsPlayedInCurrentRound[(j+offset)%boardsInCurrentRound.length])
		    		{
		    			mainReEntryPoint = (j+offset)%boardsInCurrentRound.length;
		    			
		    			break;
		    		}
		    	}
		    }	
		}

    	// The search runs forward only from the re-entry point and does not wrap, so unplayed
    	// boards before it are not picked here.
    	int tempSet = mainReEntryPoint == -1 ? 0 : mainReEntryPoint;
    	
    	for (i = tempSet; i < boardsInCurrentRound.length; i++)
		{
    		if (!boolBoardsPlayedInCurrentRound[i])
    		{
    			currentBoard = i;
    			break;
    		}
		}
    	
    	// Reset before leaving so that the next entry uses normal offset handling unless a caller
    	// sets a board index again.
    	mainReEntryPoint = -1; // back to standard mode

    	// if there are no more hands to play...
    	if (currentBoard == -1)
		{
        	boolean waitForDraw = false;

        	// swissBarrier == -1 means no Swiss stage; from the barrier round on, a finished table
        	// waits for the next draw by default.
        	if (tournament.session.swissBarrier != -1 && currentRound >= tournament.session.swissBarrier)
        	{        		
        		waitForDraw = true;

	    		if (currentRound == tournament.session.swissBarrier && currentRound < tournament.session.numberOfRounds-1)
	    		{
	    			int adj[] = tournament.session.getTripleTablesInRound(currentRound);
	    			
	    			// a triple table that already has boards in the next round goes on without waiting for the draw
	    			for (i = 0; i < adj.length; i++)
	    				if (adj[i] == currentTable)
		    				if (tournament.session.info[currentRound + 1][currentTable].length > tournament.session.infoOffset)
		    				{
			    				waitForDraw = false;
			    				break;
		    				}
	    		}
        	}

        	// The last round, or any round that must wait for the draw, goes to the wait/game-over
        	// screen instead of the end-of-round screen.
        	if ((currentRound < tournament.session.numberOfRounds-1) && !waitForDraw)
        		enterendofround();		
        	else
        		enterwaitfordraworgameover();
			
		}
		else
		{
	    	// A fresh HandInfo is used for each entry, and mainHandInfo keeps a reference to it.
	    	currentHandInfo = mainHandInfo = new HandInfo();
		    populateCurrentHandInfo();
			setContentView(R.layout.main);
			// Cleared so that no device result from an earlier board carries over to this one.
			deviceResultHandInfo = null;
			
			updateViewFromHandInfo();
		}
 	}
    
    void populateCurrentHandInfo()
    {
       	currentHandInfo.roundNumber = currentRound; 
    	currentHandInfo.tableNumber = currentTable; 
    	
        if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
        {
        	// In individual events each side is two players, packed into one number as first*10000
        	// + second; for example, players 3 and 7 give 30007.
        	currentHandInfo.nsSerialNumberFromMovement = nsew[0]*10000 + nsew[1]; 
        	currentHandInfo.ewSerialNumberFromMovement = nsew[2]*10000 + nsew[3]; 
        }
        else
        {
        	currentHandInfo.nsSerialNumberFromMovement = nsew[0]; 
        	currentHandInfo.ewSerialNumberFromMovement = nsew[1]; 
        }
        	
    	   currentHandInfo.boardSerialNumber = boardsInCurrentRound[currentBoard]; 
    	   
           int series[] = tournament.session.getSeriesForBoards();
           
           // A board in a series whose numbering resets gets its label shifted by resetTo minus
           // resetAt; for example, serial 20 with reset at 17 to 1 is labelled 4. series[...] ==
           // -1 means no reset applies.
           if (series != null && series[currentHandInfo.boardSerialNumber] != -1)
           	currentHandInfo.boardLabelNumber = currentHandInfo.boardSerialNumber + tournament.session.boardResetsTos[series[currentHandInfo.boardSerialNumber]] - tournament.session.boardResetsAts[series[currentHandInfo.boardSerialNumber]];
           else
           	currentHandInfo.boardLabelNumber = currentHandInfo.boardSerialNumber;
           
           // Called after boardLabelNumber is set, since vulnerability follows the labelled board
           // number.
           currentHandInfo.updateVulnerability();
    }

	public void mainstepboard(View view)
	{
		wakeup(null);
		
		// Either minus button, normal or v variant, steps back; stepping wraps in both directions
		// so every board in the round stays reachable.
		if (view.getId() == R.id.mainboardminusbut || view.getId() == R.id.mainboardminusbutv)
		{
			if (currentBoard == 0)
				currentBoard = boardsInCurrentRound.length - 1;
			else 
				currentBoard--;
		}
		else 
		{
			if (currentBoard < boardsInCurrentRound.length - 1)
				currentBoard++;
			else
				currentBoard = 0;
		}
		
        populateCurrentHandInfo();
		updateViewFromHandInfo();
	}
	
	// Inserts the quoted BBO name after the first word of the name; returns the name unchanged if there is no BBO name
	public String getQuotedBBONameInsertedInString(String name, String bboName)
	{
		// A null or empty BBO name leaves the name as it is.
		if (bboName != null && !"".equals(bboName))
		{
			String[] parts = name.split(" ");
			// Example: "Ann Lee" with BBO name "al" gives "Ann 'al' Lee".
			String result = parts[0]+" \'"+bboName+'\'';
			
			for (int i = 1; i < parts.length; i++)
				result += " "+parts[i];
			
			return result;
		}

		return name;
	}
	
	public void showmainboardinfo(View view)
	{
		// With one board or none there is nothing to step through, so no dialog is shown.
		if (boardsInCurrentRound == null || boardsInCurrentRound.length <= 1)
			return;

		wakeup(null);

    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
    	
	  	alertBuilder.setTitle(R.string.Information); 
	  	
		String detailedInfo = new String("");
		
		CharSequence[] detailedInfoNames = new CharSequence[4];

		if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
        {
			detailedInfoNames[0] = tournament.getPersonName(nsew[0]);
			detailedInfoNames[1] = tournament.getPersonName(nsew[1]);
			detailedInfoNames[2] = tournament.getPersonName(nsew[2]);
			detailedInfoNames[3] = tournament.getPersonName(nsew[3]);
        }
        else if (tournament.session.playingUnit == PlayingUnitType.TEAMTYPE && tournament.session.hasStanzas())
        {
			String str = tournament.getPairNameInRound(currentRound, nsew[0]);
			// Pair names are expected in the form "A & B"; a name without " & " leaves parts[1]
			// missing and throws ArrayIndexOutOfBoundsException.
			String[] parts = str.split(" & ");
    		detailedInfoNames[0] = parts[0];
    		detailedInfoNames[1] = parts[1];

    		str = tournament.getPairNameInRound(currentRound, nsew[1]);
    		parts = str.split(" & ");
    		detailedInfoNames[2] = parts[0];
    		detailedInfoNames[3] = parts[1];
        }
        else
        {
			String str = tournament.getPairName(nsew[0]);
			String[] parts = str.split(" & ");
			detailedInfoNames[0] = parts[0];
			detailedInfoNames[1] = parts[1];
			
			str = tournament.getPairName(nsew[1]);
			parts = str.split(" & ");
			detailedInfoNames[2] = parts[0];
			detailedInfoNames[3] = parts[1];
        }
        
        if (tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE)
        {
        	detailedInfo = new String("  "+Axis.NORTHSOUTH.getNickname() +": "+tournament.getPersonName(nsew[0]) + " & " + tournament.getPersonName(nsew[1]) + " ("+getString(R.string.Players)+" "+tournament.getPlayerNickname(nsew[0])+" "+"&"+" "+tournament.getPlayerNickname(nsew[1])+")\n"+
        				"  "+Axis.EASTWEST.getNickname() +": "+tournament.getPersonName(nsew[2]) + " & " + tournament.getPersonName(nsew[3]) + " ("+getString(R.string.Players)+" "+tournament.getPlayerNickname(nsew[2])+" "+"&"+" "+tournament.getPlayerNickname(nsew[3])+")\n\n");
       }
        else if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE || tournament.session.playingUnit == PlayingUnitType.TEAMTYPE)
        {
			String nsPairName = tournament.getPairName(nsew[0]);
			String ewPairName = tournament.getPairName(nsew[1]);

			// When the BBO customisation is on, each of the four names gets its BBO handle from
			// the name database, if it has one, and the pair strings are rebuilt from them.
			if (Customisation.ZOOMBBOCUSTOMISATION.isActive() && databaseNames != null && databaseBBONames != null)
			{

				for (int k = 0; k < detailedInfoNames.length; k++)
				{
					String BBOPersonName = null;

					int i = 0;

					// databaseNames and databaseBBONames are parallel arrays
					for (String s : databaseNames)
					{
						// Only the first exact match, after trimming, is used; a name with no BBO
						// entry at the same index is left unchanged.
						if (detailedInfoNames[k].toString().trim().equals(s))
						{
							if (databaseBBONames.length > i)
								BBOPersonName = databaseBBONames[i];

							break;
						}

						i++;
					}

					if (BBOPersonName != null)
						detailedInfoNames[k] = getQuotedBBONameInsertedInString(detailedInfoNames[k].toString().trim(), BBOPersonName.trim());
				}

				nsPairName = String.format("%s & %s", detailedInfoNames[0], detailedInfoNames[1]);
				ewPairName = String.format("%s & %s", detailedInfoNames[2], detailedInfoNames[3]);
			}

			if (tournament.session.playingUnit == PlayingUnitType.PAIRTYPE)
        		detailedInfo = new String("  "+Axis.NORTHSOUTH.getNickname()+": "+ nsPairName+" ("+getString(R.string.Pair)+" "+tournament.getPairNickname(nsew[0])+")\n"+
						"  "+Axis.EASTWEST.getNickname()+": "+ewPairName+" ("+getString(R.string.Pair)+" "+tournament.getPairNickname(nsew[1])+")\n\n");
        	else
        		detailedInfo = new String("  "+Axis.NORTHSOUTH.getNickname()+": "+ nsPairName+" ("+tournament.getTeamName(nsew[0] % (tournament.session.numberOfPairs >> 1))+")\n"+
						"  "+Axis.EASTWEST.getNickname()+": "+ewPairName+" ("+tournament.getTeamName(nsew[1] % (tournament.session.numberOfPairs >> 1))+")\n\n");
       }
            	
	   	String info = new String(getString(R.string.Board)+" "+tournament.getBoardName(currentHandInfo.boardSerialNumber)
    			+", "+getString(R.string.Dealer).toLowerCase(locale)+" "+Seat.values()[currentHandInfo.boardSerialNumber%4].getFullName().toLowerCase(locale)
    			+"\n"+getString(R.string.Vulnerable) + " "+
    			Vulnerability.getVulnerabilityForBoardNumber(currentHandInfo.boardLabelNumber).getWhoIsVulnerableString()+"\n"
    			+detailedInfo+
    			getString(R.string.Round)+" "+tournament.getRoundName(currentRound)+", "+
    			getString(R.string.Table).toLowerCase(locale)+" "+tournament.getTableName(currentTable)+", "+getString(R.string.Boards).toLowerCase(locale)+" "+boardsInCurrentRoundString);
      	
       	String bstr = new String("");
        	
       	int played = 0;
       	
       	for (int j = 0; j < boardsInCurrentRound.length; j++)
       	{
       		if (boolBoardsPlayedInCurrentRound[j])
       		{
        		// handInfos is indexed by board serial minus boardOffset, not by the position in
        		// the round.
        		bstr +=  "  "+tournament.getBoardName(boardsInCurrentRound[j])+": "+ tournament.handInfos[currentRound][currentTable][boardsInCurrentRound[j]-tournament.session.boardOffset].getPlayerVisibleString(brianBoolDisplayResultsRelative)+"\n";
        		played++;
       		}
       		else if (j == currentBoard)
       			bstr +=  "  "+tournament.getBoardName(boardsInCurrentRound[j])+": "+getString(R.string.Active)+"\n";
       		else
       			bstr +=  "  "+tournament.getBoardName(boardsInCurrentRound[j])+": "+getString(R.string.Unplayed)+"\n";
       	}
       	
       	bstr += getString(R.string.Boardsplayed)+": " + String.valueOf(played)+ "/" + String.valueOf(boardsInCurrentRound.length);
       	
       	alertBuilder.setMessage(info+"\n"+bstr);
	  	
      	alertBuilder.setPositiveButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {

      		public void onClick(DialogInterface dialog, int id) 
       		{      
	       		// Uses the static activity reference, not the enclosing instance, to reset the
	       		// idle timer when the dialog is dismissed.
	       		BrianActivity.activity.wakeup(null);
       		}
       		
       	});
       	
      	alertBuilder.create().show();
	}
	
	public void slotinfoclicked(View view)
 	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		
	  	alertBuilder.setTitle(R.string.Slotinformation);
	  	
	  	String message = 
	    		new String(getString(R.string.Slot) + ": " + brianGameCode+"\n"+
	                       getString(R.string.Dirpass)+ ": " + brianPassword+"\n"+
	                       "\n"+
	                       getString(R.string.Svr) + ": " + getString(BrianWeb.isTrumpotronSSID(tournament.session.creationSSID) ? R.string.Totron : R.string.bbn) +"\n" +
	                       "\n" +
			  			   getString(R.string.Eventname)+ ": " + (tournament.getEventName().equals("NN") ? getString(R.string.Unnamedevent) : tournament.getEventName()) + "\n" +
			  			   getString(R.string.Eventtype)+ ": " + tournament.session.playingUnit.getFullName() + "\n" + 
			  			   getString(R.string.Movement)+": "+tournament.session.getName()+"\n"+
			  			   getString(R.string.Scoring) +": " + tournament.getScoringTypeName()+"\n"+
	                       getString(R.string.PIN) + ": " + (tournament.pinString == null || tournament.pinString.equals("NP") ? getString(R.string.nonePIN) : tournament.pinString) + "\n");
			
	    alertBuilder.setMessage(message);
	    	  	
	    alertBuilder.setPositiveButton(getResources().getText(R.string.Dismiss).toString(), new DialogInterface.OnClickListener() {
      	    public void onClick(DialogInterface dialog, int id) 
      	    {
	      	}
      	});
	    	
      	alertBuilder.create().show();    
 	}
	
}
