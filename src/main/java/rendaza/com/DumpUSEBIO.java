package rendaza.com;

import com.synetro.bridgecore.Enum.USEBIOType;

import rendaza.com.ImportExport.USEBIOGenerator;
import rendaza.com.Settings.AcctSets;

import java.util.Arrays;
import java.util.Hashtable;

// Called with at least one argument (i.e., gameid), from command line.  If arguments
// are invalid, prints "failure" to STDOUT and returns.
// If all is well, prints the requested XML-encoded recap to STDOUT.
//
// Optional arguments, in order:
//	 game's event name (read but not passed on)
//	 game's club name (read but not passed on)
//	 club ID number (read but not passed on)
//	 date
//	 number of masterpoint-eligible section winners
//	 total masterpoints to be awarded
//   tier ratio
//   event value
//   P2PC value
//   masterpoint agreement
//	 director name
//	 director phone number
//   director e-mail address
public class DumpUSEBIO
{
	public static void abort() {
		System.out.println("failure");
	}
	public static void main(String args[]) {
		// Each optional argument falls back to a fixed placeholder string when not supplied.
		String gameid, eventName = null, clubName = null, clubID = null, dateString = null, cardUsed = null;
		String masterpointsSectionCount = null, masterpointsTotal = null, masterpointTiers = null;
		String event = null, mpAgreement = null, directorName = null, directorPhone = null, directorEmail = null;
		GameSettingsFileContents gfc;
		String sd;
		String[] pieces;
		Session session;
		String output;
	
		// Get gameid
		if (args.length == 0) { abort(); return; }
		// Only an empty argument list aborts; extra arguments past the fourteenth are ignored.
		gameid = args[0];
		
		// Get eventName
		if (args.length < 2) eventName = "BRIANEVENTNAME";
		else				 eventName = args[1];

		// Get clubName
		if (args.length < 3) clubName = "BRIANCLUBNAME";
		else				 clubName = args[2];

		// Get clubID
		if (args.length < 4) clubID = "BRIANCLUBID";
		else				 clubID = args[3];

		// Get dateString
		if (args.length < 5) dateString = "BRIANDATE";
		else				 dateString = args[4];

		// Get masterpointsSectionCount
		if (args.length < 6) masterpointsSectionCount = "BRIANMPSC";
		else				 masterpointsSectionCount = args[5];

		// Get masterpointsTotal
		if (args.length < 7) masterpointsTotal = "BRIANMPT";
		else				 masterpointsTotal = args[6];

		// Get masterpointTiers
		if (args.length < 8) masterpointTiers = "1";
		else				 masterpointTiers = args[7];

		// Get event
		if (args.length < 9) event = "1";
		else				 event = args[8];

		// Get P2PC
		if (args.length < 10) cardUsed = "BRIANP2PC";
		else				  cardUsed = args[9];

		// Get mpAgreement
		if (args.length < 11) mpAgreement = "BRIANMPA";
		else				  mpAgreement = args[10];

		// Get directorName
		if (args.length < 12) directorName = "BRIANDIRNAME";
		else			  	  directorName = args[11];

		// Get directorPhone
		if (args.length < 13) directorPhone = "BRIANPHONE";
		else			  	  directorPhone = args[12];

		// Get directorEmail
		if (args.length < 14) directorEmail = "BRIANEMAIL";
		else			  	  directorEmail = args[13];

		// Get game settings
		try { gfc = BrianWeb.getGameState(gameid); } catch(Exception e) { abort(); return; }
		if (gfc == null) { abort(); return; }
		try {
			sd = BrianWeb.action(gameid, "ASSIMILATE -1.-1.-1");
			pieces = sd.split("statusseparator");
			if (pieces.length < 2) throw new Exception("");
		} catch(Exception e) { abort(); return; }
		// The account settings live in the fourth status part, so fewer than four parts abort even
		// though two suffice for the session.
		if(pieces.length <= 3) { abort(); return; }
		// Its encoding is passed to the generator when the output is built.
		AcctSets as = new AcctSets(pieces[3]);

		// Construct session based on our reading of the status
		try {
			int code = -1;
			int mode = 0;
			int[] tablecodes = null;
			String[] platformstuff;
			platformstuff = pieces[0].split("\n");


			// Optional dot-separated settings on the seventh status line
			if (platformstuff.length > 6) {
				// The four-character prefix is skipped; a shorter line aborts.
				String line = platformstuff[6].substring(4); 

				String[] pieces_in_line = line.split("\\.");

                try {
	                if (pieces_in_line.length > 4) { code = Integer.valueOf(pieces_in_line[4]); }
                }
                catch (Exception except) { code = -1; }

				try {
	                if (pieces_in_line.length > 5) { // slash-separated table codes
						String[] tablecode_pieces = pieces_in_line[5].split("/");
						// Prefilled with -1 so pieces after a bad one remain -1.
						tablecodes = new int[tablecode_pieces.length]; Arrays.fill(tablecodes, -1);
						for (int i = 0; i < tablecode_pieces.length; i++)
							tablecodes[i] = Integer.valueOf(tablecode_pieces[i]);
                    }
				}
				catch (Exception except) { }
				
	            if (pieces_in_line.length > 15) {
	            	try { mode = Integer.valueOf(pieces_in_line[15]); } catch (Exception except) { mode = 0; }
	            }
            }

			session = Session.initializeFromString(pieces[1], code, tablecodes, mode);
			session.boolRoverActive = false;
			// Only the exact text "true" turns the rover on; an incompatible session aborts.
			if ("true".equals(platformstuff[1].substring(6)))
			{
				if (session.compatibleWithRover == false)
				{
					throw new Exception("incongruousrover");
				}
				session.activateRover();
			}
		} catch(Exception e) { abort(); return; }
		if (session == null) { abort(); return; }

		// assimilate status
		Tournament tourn = new Tournament(session);
		try { tourn.assimilateStatus(sd); } catch(Exception e) { abort(); return; }

		// generate scoresheet
		try { tourn.updateScoreInfo(); } catch(Exception e) { abort(); return; }

		// Generate file contents
		Hashtable<String, String> usebiotable = BrianDB.getIdTable(gameid, "EBU");
		Hashtable<String, String> usebiotableClub = BrianDB.getIdTable(gameid, "club");
		try { 
			// Event name, club name and club ID are passed as fixed placeholders; the command-line
			// values are read but not used.
			output = USEBIOGenerator.usebioWithParameters(tourn, "BRIANEVENTNAME", "BRIANCLUBNAME", "BRIANCLUBID", dateString, masterpointsSectionCount,
				masterpointsTotal, masterpointTiers, event, cardUsed, mpAgreement, directorName,
				directorPhone, directorEmail, "BRIANCMT", usebiotable, usebiotableClub, USEBIOType.EBU, as.encoding);
		} catch(Exception e) { abort(); return; }
		if (output == null) { abort(); return; }
		// No "success" line is printed before the output.
		System.out.println(output);
	}
}
