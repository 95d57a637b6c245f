package rendaza.com;

import rendaza.com.ImportExport.HtmlIO;

import java.util.Arrays;

// Called with one argument (i.e., gameid), from command line.  If arguments
// are invalid, prints "failure" to STDOUT and returns.
// If all is well, prints the requested text to STDOUT.
public class DumpStartPosHTML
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
		// The settings are only checked for existence; a null result aborts.
		if (gfc == null) { abort(); return; }
		try {
			sd = BrianWeb.action(gameid, "ASSIMILATE -1.-1.-1");
			pieces = sd.split("statusseparator");
			// Needs at least the platform part and the session part of the status.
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
				// Skips the line's four-character prefix; a shorter line throws and aborts.
				String line = platformstuff[6].substring(4); 

				String[] pieces_in_line = line.split("\\.");

                try {
	                if (pieces_in_line.length > 4) { code = Integer.valueOf(pieces_in_line[4]); }
                }
                catch (Exception except) { code = -1; }

				try {
	                if (pieces_in_line.length > 5) { // slash-separated table codes
						String[] tablecode_pieces = pieces_in_line[5].split("/");
						// Filled with -1 first so entries after an unparsable piece stay -1.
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
			// Only the exact text "true" after six characters of the second platform line enables
			// the rover.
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

		// store hand record array
		try { BrianWeb.updateHandRecordArray(gameid, tourn, -1); } catch(Exception e){}

		// Create text and return it
		try { output = HtmlIO.getStartPosHTML(tourn); } catch(Exception e) { abort(); return; }
		if (output == null) { abort(); return; }
		// Unlike the XML dump, no "success" line precedes the output.
		System.out.println(output);
	}
}
