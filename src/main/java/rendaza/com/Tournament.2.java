package rendaza.com;

import android.util.Log;
import android.widget.Toast;

import com.synetro.bridgecore.Enum.AbsoluteHandOutcome;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.Exceptions.InvalidBoardSplitInfoException;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.Auction;
import com.synetro.bridgecore.infos.Deal;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.bridgecore.infos.PseudoCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

/**
 * One event's state as rebuilt from a server status text: the session, per-slot hand results,
 * adjustments, revision counters and any parallel events.
 */
public class Tournament {

	public Session session;
	public Attachment defaultAttachment;
	public HandInfo[][][] handInfos = null;
	public LinkedList<Adjustment> adjustments;
	public LinkedList<HandInfo> adjustedHandInfos;

	public String[] namesForBoards;

	public String eventName, pinString;
	
	public int namesRevision = -1;
	public int resultsRevision = -1;
	public int ageSecsAtLastQuery = -1;
	public int gameSerialNumberInSlot = -1;
	
	public ArrayList<Tournament> parallelTournaments = new ArrayList<Tournament>();

	/**
	 * Parses a status text whose sections are joined by "statusseparator". The first section is
	 * header lines (indexes 1 to 8 fixed), then one line per hand result or adjustment. Any parse
	 * failure shows an error and returns early, leaving whatever was already assigned.
	 */
	public void assimilateStatus(String statusDescription) {
		// Drops "success" plus the one character after it, so eight characters in all.
		if(statusDescription.startsWith("success"))
			statusDescription = statusDescription.substring(8);
		String[] alines = statusDescription.split("\n");
		for(int i=0; i<alines.length; i++) Log.i("SS", "-"+alines[i]+"-");
		String[] sections = statusDescription.split("statusseparator");
		// Taken before the session may be replaced, so the old names can be restored below when
		// the name list has not changed.
		String oldNicknamesForPlayers[] = session.nicknamesForPlayers;
		String[] generallines = sections[0].split("\n");
		
		int indexOfRevisionSection = -1;
		// Sections are found by prefix, so their order is free. If several sections share a
		// prefix, the last one wins.
		for(String section : sections) if(section.startsWith("revision")) indexOfRevisionSection = Arrays.asList(sections).indexOf(section);
		int indexOfNamesSection = -1;
		for(String section : sections) if(section.startsWith("names")) indexOfNamesSection = Arrays.asList(sections).indexOf(section);
		int indexOfBdSplitSection = -1;
		for(String section : sections) if(section.startsWith("bdsplits")) indexOfBdSplitSection = Arrays.asList(sections).indexOf(section);
		int indexOfParallelSection = -1;
		for(String section : sections) if(section.startsWith("parallel")) indexOfParallelSection = Arrays.asList(sections).indexOf(section);
		int indexOfStrataSection = -1;
		for(String section : sections) if(section.startsWith("strat")) indexOfStrataSection = Arrays.asList(sections).indexOf(section);
		int indexOfSittersSection = -1;
		for(String section : sections) if(section.startsWith("sit")) indexOfSittersSection = Arrays.asList(sections).indexOf(section);
		int indexOfHandicapsSection = -1;
		for(String section : sections) if(section.startsWith("handi")) indexOfHandicapsSection = Arrays.asList(sections).indexOf(section);
		int indexOfBoardResetsSection = -1;
		for(String section : sections) if(section.startsWith("bdresets")) indexOfBoardResetsSection = Arrays.asList(sections).indexOf(section);
		int indexOfTagsSection = -1;
		for(String section : sections) if(section.startsWith("tags")) indexOfTagsSection = Arrays.asList(sections).indexOf(section);
		int indexOfPremiaSection = -1;
		for(String section : sections) if(section.startsWith("gradj")) indexOfPremiaSection = Arrays.asList(sections).indexOf(section);

		// The session is rebuilt only when there is no movement yet or the server sent a revision
		// section. Otherwise the current session is kept and only updated.
		if(session.movementCode==null || indexOfRevisionSection!=-1) {
			Session newSession;
			try {
				int actualOnlineNumberOfRounds = -1;
				int[] actualOnlineNumbersOfTables = null;
				int boolUsesRover = 0;
				if(generallines.length>6) {
					// Header line 6, minus a 4-character tag, holds dot-separated fields. Field 4
					// is the round count, field 5 the table counts joined by "/", and field 15 the
					// rover flag. A missing or bad field keeps its default of -1, null or 0.
					String[] descriptionFields = generallines[6].substring(4).split("\\.");
					if(descriptionFields.length>4) {
						try {
							actualOnlineNumberOfRounds = Integer.valueOf(descriptionFields[4]);
						} catch (Exception e) {
							actualOnlineNumberOfRounds = -1;
						}
					}
					if(descriptionFields.length>5) {
						String[] parts = descriptionFields[5].split("/");
						actualOnlineNumbersOfTables = new int[parts.length];
						// a malformed entry leaves the remaining tables at -1
						try {
							Arrays.fill(actualOnlineNumbersOfTables, -1);
							for(int i=0; i<parts.length; i++)
								actualOnlineNumbersOfTables[i]=Integer.valueOf(parts[i]);
						} catch (Exception e) {}
					}
					if(descriptionFields.length>15) {
						try {
							boolUsesRover = Integer.valueOf(descriptionFields[15]);
						} catch (Exception e) {
							boolUsesRover = 0;
						}
					}
				}
				String revisionSection = indexOfRevisionSection!=-1 ? sections[indexOfRevisionSection] : null;
				newSession = Session.initializeFromString(revisionSection, actualOnlineNumberOfRounds, actualOnlineNumbersOfTables, boolUsesRover);
				// The rover starts off and is turned on only when header line 1 reads "true". A
				// session that cannot take a rover aborts the whole update.
				newSession.boolRoverActive = false;
				if("true".equals(generallines[1].substring(6))) {
					if(!newSession.compatibleWithRover) throw new Exception("incongruousrover");
					newSession.activateRover();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				if(e.getMessage()==null)
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Passchfail), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("serverunreachable"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Checkweberr), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("movfilenotfound"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Movefilenotfound), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("descfilenotfound"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Descfilenotfound), Toast.LENGTH_LONG).show();
				else if(e.getMessage().equals("incongruousrover"))
					Toast.makeText(BrianActivity.activity, BrianActivity.activity.getString(R.string.Incongruousrover), Toast.LENGTH_LONG).show();
				else if(e.getMessage().startsWith("resperr"))
					Toast.makeText(BrianActivity.activity, e.getMessage().substring(8), Toast.LENGTH_LONG).show();
				BrianActivity.showErrorResId( R.string.Cdntgetmovement);
				return;
			}
			// The back-reference is set only after the new session has parsed fully, so a failure
			// keeps the old session.
			session = newSession;
			newSession.tournament = this;
			Log.i("ss","updated movement");
		} else
			Log.i("sx","not updated movement");
		defaultAttachment = Attachment.valueOf(generallines[2].substring(4));
		pinString = generallines[3].substring(3);
		eventName = generallines[4].substring(3);
		try {
			String[] descriptionFields = generallines[6].substring(4).split("\\.");
			session.populateParametersFromOthStringArray(descriptionFields);
			if(session.minAndroidVersion>BrianActivity.activity.packageInfo.versionCode) BrianActivity.activity.demandUpdate(true);
		} catch (Exception e) {
			e.printStackTrace();
			if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
			BrianActivity.showErrorResId( R.string.Cdntgetgame);
			return;
		}

		// These stay -1 when the revision line is missing or short. boolHadNameList is then false,
		// and every names and serial update below is skipped.
		int age=-1, readGameSerialNumber=-1, readTournamentRevision=-1, readNamesRevision = -1;
		boolean boolHadNameList = false;
		try {
			// age.gameSerial+revision.namesRevision.x; a parsable fourth field marks a name list
			String revisions = generallines[8].split(" ")[1];
			String[] rev1 = revisions.split("\\.");
			age = Integer.valueOf(rev1[0]);
			readGameSerialNumber = Integer.valueOf(rev1[1].split("\\+")[0]);
			readTournamentRevision = Integer.valueOf(rev1[1].split("\\+")[1]);
			readNamesRevision = Integer.valueOf(rev1[2]);
			// Parsed only to check that the fourth field exists and is numeric. Its value is not
			// kept.
			Integer.valueOf(rev1[3]);
			boolHadNameList = true;
		} catch (Exception e) {}
		// Sized from the possibly new session, so all hand results are rebuilt from this status
		// each time.
		handInfos = new HandInfo
				[session.numberOfRounds]
				[session.numberOfTables]
				[session.numberOfBoards];
		adjustments = new LinkedList<Adjustment>();
		adjustedHandInfos = new LinkedList<HandInfo>();
		HandInfo hi = null;
		for(int a=9; a<generallines.length; a++) {
			Log.i("L",generallines[a]);
			
			// An adjustment line belongs to the hand line read just before it. It sets that hand's
			// axis or seat slot and stores the same hand again below.
			if(generallines[a].startsWith("ADJ")) {
				Adjustment ai = Adjustment.readHttpMessage(generallines[a]);
				if(ai!=null) {
					if(ai.axis==Axis.NORTHSOUTH)
						hi.nsAdjustment = ai;
					else if(ai.axis==Axis.EASTWEST)
						hi.ewAdjustment = ai;
					else if(ai.seat==Seat.NORTH)
						hi.nAdjustment = ai;
					else if(ai.seat==Seat.SOUTH)
						hi.sAdjustment = ai;
					else if(ai.seat==Seat.EAST)
						hi.eAdjustment = ai;
					else if(ai.seat==Seat.WEST)
						hi.wAdjustment = ai;
				}
				adjustedHandInfos.add(hi);
			} else {
				// Optional trailing fields start at index 8 for a passed-out hand. They start at
				// 12 when trump, penalty, declarer and trick fields are present.
				int pscPoint = 8;
				String[] cm = generallines[a].split("\\.");
				hi = new HandInfo();
				hi.tableNumber = Integer.valueOf(cm[0]);
				int bbn = Integer.valueOf(cm[1]);
				hi.boardSerialNumber = bbn % 100000;
				// The board number may carry a label above 100000. For example, 300012 gives
				// serial 12 and label 2, while 12 gives serial 12 and label 12.
				hi.boardLabelNumber = (bbn>=100000) ? (bbn / 100000 - 1) : (hi.boardSerialNumber);
				hi.roundNumber = Integer.valueOf(cm[2]);

				hi.nsSerialNumberFromMovement = Integer.valueOf(cm[3]);
				hi.ewSerialNumberFromMovement = Integer.valueOf(cm[4]);
				hi.vulnerability = Vulnerability.valueOf(cm[5]);
				hi.contractLevel = ContractLevel.valueOf(cm[6]);
				hi.nsScore = Integer.valueOf(cm[7]);
				if(hi.contractLevel!=ContractLevel.PASSEDOUTLEVEL) {
					pscPoint = 12;
					hi.trumpSuit = TrumpSuit.valueOf(cm[8]);
					hi.penalty = Penalty.valueOf(cm[9]);				
					hi.declarerSeat = Seat.valueOf(cm[10]);
					// Field 11 is tricks relative to the contract. It is added to the contracted
					// tricks to index the outcome values.
					hi.absoluteOutcome = AbsoluteHandOutcome.values()[hi.contractLevel.getContractedTricks() + Integer.valueOf(cm[11])];
				}
				// The led card, auction and deal are optional but ordered: each is read only if
				// the one before it was present.
				if(cm.length>pscPoint) {
					hi.ledCard = PseudoCard.valueOf(cm[pscPoint++]);
					if(cm.length>pscPoint) {
						hi.auction = Auction.valueOf(cm[pscPoint++]);
						if(cm.length>pscPoint) {
							hi.deal = Deal.valueOf(cm[pscPoint++]);
						}
					}
					
				}
			}
			// Boards are indexed relative to the session's board offset.
			handInfos[hi.roundNumber][hi.tableNumber][hi.boardSerialNumber-session.boardOffset] = hi;
		}
		
		BrianActivity.activity.lastNamesSyncTime = new Date();
		// When neither the names revision nor the game serial has advanced, the name list is not
		// reloaded and the names captured before any session rebuild are put back.
		if(readNamesRevision<=namesRevision && readGameSerialNumber<=gameSerialNumberInSlot && boolHadNameList) {
			if(oldNicknamesForPlayers != null)
				session.nicknamesForPlayers = oldNicknamesForPlayers;
		} else if(indexOfNamesSection!=-1) {
			try {
				loadNamesFromLines(sections[indexOfNamesSection].substring(6).split("\n"));
			} catch (Exception e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				BrianActivity.showError(e.getMessage());
				return;
			}
			if(boolHadNameList) {
				namesRevision = readNamesRevision;
				ageSecsAtLastQuery = age;
			}
		} else if(boolHadNameList) {
			// A revision line was present but no names section came with it. This is treated as an
			// error.
			try {
				throw new Exception("No names returned");
			} catch (Exception e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				BrianActivity.showError(e.getMessage());
				return;
			}
		}
		
		if(boolHadNameList) {
			// A newer game in this slot clears local game info and resets namesRevision to -1,
			// even one just set above. The next comparison then treats the names as stale.
			if(gameSerialNumberInSlot<readGameSerialNumber) {
				BrianActivity.activity.resetLocalGameInfo();
				namesRevision = -1;
			}
			gameSerialNumberInSlot = readGameSerialNumber;
			session.revision = readTournamentRevision;
		}
		if(indexOfBdSplitSection!=-1) {
			session.sessionSplitInfo.populateWithLinesString(sections[indexOfBdSplitSection].substring(9));
			try {
				session.boardSplitInfoSanityCheck();
			} catch (InvalidBoardSplitInfoException e) {
				e.printStackTrace();
				if(BrianActivity.vibrator!=null) BrianActivity.vibrator.vibrate(300);
				BrianActivity.showError(e.getMessage());
				return;
			}
		} 
		if(indexOfTagsSection!=-1)
			session.populateTagsWithLinesString(sections[indexOfTagsSection].substring(5));
		if(indexOfStrataSection!=-1)
			session.populateStrataWithLinesString(sections[indexOfStrataSection].substring(6));
		if(indexOfSittersSection!=-1)
			session.populateSittersWithLinesString(sections[indexOfSittersSection].substring(4));
		if(indexOfHandicapsSection!=-1)
			session.populateHandicapsWithLinesString(sections[indexOfHandicapsSection].substring(6));
		if(indexOfPremiaSection!=-1)
			session.populateGrossAdjustmentsWithLinesString(sections[indexOfPremiaSection].substring(6));
		// A board-reset section clears namesForBoards before the resets are applied.
		if(indexOfBoardResetsSection!=-1) {
			namesForBoards = null;
			session.populateBoardResetsWithLinesString(sections[indexOfBoardResetsSection].substring(9));
		}
		
		// Runs after every optional section is applied, and only then marks initialization
		// complete.
		session.populatePivotInfo();
		session.boolPostInitializationComplete=true;
		
		if(indexOfParallelSection!=-1) {
			parallelTournaments.clear();
			// Each "paraslot" chunk starts with a name line. The rest is that event's status, with
			// "paraseparator" in place of "statusseparator".
			String[] paraStrings = sections[indexOfParallelSection].substring(9).split("paraslot");
			for(String pString : paraStrings) {
				if(pString==null || pString.equals(""))
					continue;
				String paraname = pString.split("\n",2)[0];
				String[] parteile = pString.substring(paraname.length()+1).split("paraseparator");
				Session parallelSession;
				try {
					String[] paraGeneralLines = parteile[0].split("\n");
					int actualOnlineNumberOfRounds = -1;
					int[] paraActualOnlineNumbersOfTables = null;
					int boolUsesRover = 0;
					if(paraGeneralLines.length>6) {
						String[] descriptionFields = paraGeneralLines[6].substring(4).split("\\.");
						if(descriptionFields.length>4) {
							try {
								actualOnlineNumberOfRounds = Integer.valueOf(descriptionFields[4]);
							} catch (Exception e) {
								actualOnlineNumberOfRounds = -1;
							}
						}
						if(descriptionFields.length>5) {
							String[] parts = descriptionFields[5].split("/");
							paraActualOnlineNumbersOfTables = new int[parts.length];
							try {
								Arrays.fill(paraActualOnlineNumbersOfTables, -1);
								for(int i=0; i<parts.length; i++)
									paraActualOnlineNumbersOfTables[i]=Integer.valueOf(parts[i]);
							} catch (Exception e) {}
						}
						if(descriptionFields.length>15) {
							try {
								boolUsesRover = Integer.valueOf(descriptionFields[15]);
							} catch (Exception e) {
								boolUsesRover = 0;
							}
						}
					}
				
					parallelSession = Session.initializeFromString(parteile[1], actualOnlineNumberOfRounds, paraActualOnlineNumbersOfTables, boolUsesRover);
				} catch (Exception e) { e.printStackTrace(); continue; }
				if(parallelSession==null) continue;
				Tournament paraTournament = new Tournament(parallelSession);
				paraTournament.eventName = paraname;
				// Converted back to the normal separator so the same parser handles it
				// recursively.
				String newpStatus = pString.substring(paraname.length()+1).replace("paraseparator","statusseparator");
				paraTournament.assimilateStatus(newpStatus);
				parallelTournaments.add(paraTournament);
			}
		}
	}

	/**
	 * Gives "gameSerial+revision.namesRevision.resultsRevision", the same shape as the second and
	 * third fields of the revision header read above.
	 */
	public String getRevisionsString() {
		return gameSerialNumberInSlot+"+"+session.revision+"."+namesRevision+"."+resultsRevision;
	}
	
}
