package rendaza.com;

import java.util.Arrays;

// Called with one argument (i.e., gameid), from command line.  If arguments
// are invalid, prints "failure" to STDOUT and returns.
// If all is well, prints the requested text to STDOUT.
public class DumpTrimmedIndiNames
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
		String output;
	
		// Get gameid
		if (args.length != 1) { abort(); return; }
		gameid = args[0];
		
		// Get game settings
		try { gfc = BrianWeb.getGameState(gameid); } catch(Exception e) { abort(); return; }
		// A missing settings result aborts; the object is not used further.
		if (gfc == null) { abort(); return; }
		try {
			sd = BrianWeb.action(gameid, "ASSIMILATE -1.-1.-1");
			pieces = sd.split("statusseparator");
			// Requires both the platform part and the session part.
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
				// The four-character prefix is skipped; a too-short line aborts.
				String line = platformstuff[6].substring(4); 

				String[] pieces_in_line = line.split("\\.");

                try {
	                if (pieces_in_line.length > 4) { code = Integer.valueOf(pieces_in_line[4]); }
                }
                catch (Exception except) { code = -1; }

				try {
	                if (pieces_in_line.length > 5) { // slash-separated table codes
						String[] tablecode_pieces = pieces_in_line[5].split("/");
						// Prefilled with -1 so a bad piece leaves later entries at -1.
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
			// The rover is enabled only for the exact text "true".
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
		tourn = new Tournament(session);
		try { tourn.assimilateStatus(sd); } catch(Exception e) { abort(); return; }

		// generate scoresheet
		try { tourn.updateScoreInfo(); } catch(Exception e) { abort(); return; }

		// Create text and return it
		try {
			String[] fields;

			output = new String("");
			for(int i = 0; i < tourn.session.numberOfPairs; i++)
			{
				// The missing pair in an odd-pair game has no name to list.
				if(tourn.session.boolOddPair == true && i == tourn.session.missingPair)
				{
					continue;
				}

				fields = tourn.getPairName(i).split("\\&");
				// Names without exactly one "&" are skipped, e.g. "A & B & C" gives three fields
				// and is dropped.
				if(fields == null || fields.length != 2)
				{
					continue;
				}
				
				// Each pair is written in both orders with trimmed names, e.g. "Ann & Bob" gives
				// "Ann&Bob" and "Bob&Ann".
				output += fields[0].trim() + "&" + fields[1].trim() + "\n";
				output += fields[1].trim() + "&" + fields[0].trim() + "\n";
			}
		} catch(Exception e) { abort(); return; }
		if (output == null) { abort(); return; }
		// print, not println, since each entry already ends with a newline; no pairs give empty
		// output.
		System.out.print(output);
	}
}
