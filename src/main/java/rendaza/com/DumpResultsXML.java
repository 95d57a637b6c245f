package rendaza.com;

import com.synetro.bridgecore.Enum.AccessType;

import rendaza.com.ImportExport.RankingsXML;

import java.util.Arrays;

// Called with one argument (i.e., gameid), from command line.  If arguments
// are invalid, prints "failure" to STDOUT and returns.
// If all is well, prints "success" to STDOUT, then the requested XML-encoded
// recap to STDOUT.
class DumpResultsXML
{
	public static void abort() {
		System.out.println("failure");
	}
	public static void main(String args[]) {
		String gameid;
		GameSettingsFileContents gfc;
		String sd;
		String[] pieces;
		Session session;
		Tournament tourn;
		String xml;
	
		// We want one argument (i.e., gameid).  Fail if not enough.
		if (args.length != 1) { abort(); return; }
		gameid = args[0];
		
		// Try to get game state
		try { gfc = BrianWeb.getGameState(gameid); } catch(Exception e) { abort(); return; }
		// A null settings result is treated like a failed lookup; the settings object itself is
		// only used as an existence check.
		if (gfc == null) { abort(); return; }
		try {
			// The status text must hold at least two parts split on "statusseparator": platform
			// lines first, session description second.
			sd = BrianWeb.action(gameid, "ASSIMILATE -1.-1.-1");
			pieces = sd.split("statusseparator");
			if (pieces.length < 2) throw new Exception("");
		} catch(Exception e) { abort(); return; }

		// Construct session based on our reading of the status
		try {
			int code = -1;
			int mode = 0;
			int[] tablecodes = null;
			String[] platformstuff;

			platformstuff = pieces[0].split("\n");


			// Optional dot-separated settings on the seventh status line
			if (platformstuff.length > 6) {
				// The first four characters of the seventh line are skipped as a prefix; a shorter
				// line throws and aborts the whole run.
				String line = platformstuff[6].substring(4); 

				String[] pieces_in_line = line.split("\\.");

                try {
	                // Field 4 is the code; a non-numeric value falls back to -1 rather than
	                // failing.
	                if (pieces_in_line.length > 4) { code = Integer.valueOf(pieces_in_line[4]); }
                }
                catch (Exception except) { code = -1; }

				try {
	                if (pieces_in_line.length > 5) { // slash-separated table codes
						String[] tablecode_pieces = pieces_in_line[5].split("/");
						// Prefilled with -1 so that if a later piece fails to parse, the earlier
						// entries are kept and the rest stay -1.
						tablecodes = new int[tablecode_pieces.length]; Arrays.fill(tablecodes, -1);
						for (int i = 0; i < tablecode_pieces.length; i++)
							tablecodes[i] = Integer.valueOf(tablecode_pieces[i]);
                    }
				}
				catch (Exception except) { }
				
	            if (pieces_in_line.length > 15) {
	            	// Field 15 is the mode, defaulting to 0 when absent or non-numeric.
	            	try { mode = Integer.valueOf(pieces_in_line[15]); } catch (Exception except) { mode = 0; }
	            }
            }

			session = Session.initializeFromString(pieces[1], code, tablecodes, mode);
			session.boolRoverActive = false;
			// The second platform line's text after its first six characters decides the rover;
			// only the exact string "true" turns it on.
			if ("true".equals(platformstuff[1].substring(6)))
			{
				if (session.compatibleWithRover == false)
				{
					// A rover request the session cannot honour aborts rather than producing a
					// recap without it.
					throw new Exception("incongruousrover");
				}
				session.activateRover();
			}
		} catch(Exception e) { abort(); return; }
		if (session == null) { abort(); return; }

		// assimilate status
		tourn = new Tournament(session);
		try { tourn.assimilateStatus(sd); } catch(Exception e) { abort(); return; }

		// Check that we have access
		if(tourn.session.webSpectatorAccess == AccessType.PROHIBITEDACCESSTYPE) { abort(); return; }

		// generate scoresheet
		try { tourn.updateScoreInfo(); } catch(Exception e) { abort(); return; }

		// Generate XML and return it
		try { xml = RankingsXML.getString(tourn); } catch(Exception e) { abort(); return; }
		if (xml == null) { abort(); return; }
		// "success" always comes before the XML, so a reader can test the first line.
		System.out.println("success");
		System.out.println(xml);
	}
}
