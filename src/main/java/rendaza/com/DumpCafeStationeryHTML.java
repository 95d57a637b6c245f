/*
 * Command-line tool that takes one game code, loads the game's state and status through BrianWeb,
 * rebuilds a Session and Tournament from the status text, and prints the tournament's cafe
 * stationery HTML pages. Fetching hand records may fail without stopping the export. Any other
 * failed step prints "failure" and returns, so the output is either the pages or that one word.
 */
package rendaza.com;

import rendaza.com.ImportExport.HtmlIO;

import java.util.Arrays;

public class DumpCafeStationeryHTML
	{
		public static void abort()
			{	System.out.println("failure");
			}
		
		public static void main(String[] args)
			{	if (args.length!=1)
					{	abort(); return;
					}
				String gameCode = args[0];
				GameSettingsFileContents gameSettingsFileContentsFetched = null;
				try
				{	gameSettingsFileContentsFetched = BrianWeb.getGameState(gameCode);
				} catch (Exception e) {}
				if (gameSettingsFileContentsFetched==null)
					{	abort(); return;
					}
				String statusString = null;
				String[] statusLines = null;
				try
					{	statusString = BrianWeb.action(gameCode, "ASSIMILATE -1.-1.-1");
						statusLines = statusString.split("statusseparator");
						// The reply must split on "statusseparator" into at least two parts:
						// header lines first, session text second.
						if (statusLines.length<2) throw(new Exception(""));
					}
				catch (Exception e)
					{	abort(); return;
					}
				Session session = null;
				try
				{	int shuffleCount = -1;
					int duplimateCount = 0;
					int[] duplicateMove = null;
					String[] lines = statusLines[0].split("\n");
					if (lines.length>6)
						{	String[] tokens = lines[6].substring(4).split("\\.");
							if (tokens.length>4) try { shuffleCount = Integer.valueOf(tokens[4]); } catch (NumberFormatException e) { shuffleCount = -1; }
							if (tokens.length>5) try { String[] strings = tokens[5].split("/"); duplicateMove = new int[strings.length]; Arrays.fill(duplicateMove,-1); for (int i=0; i<strings.length ; i++) duplicateMove[i]=Integer.valueOf(strings[i]); } catch (Exception e) {}
							if (tokens.length>15) try { duplimateCount = Integer.valueOf(tokens[15]); } catch (NumberFormatException e) {}
						}
					session = Session.initializeFromString(statusLines[1],shuffleCount,duplicateMove,duplimateCount);
					session.boolRoverActive = false;
					// lines[1] after six characters equal to "true" turns the rover on, which
					// throws if the session is not compatible with one.
					if ("true".equals(lines[1].substring(6)))
					{	if (!session.compatibleWithRover) throw(new Exception("incongruousrover"));
						session.activateRover();
					}
				} catch (Exception e)
					{	abort(); return;
					}
				if (session == null)
					{	abort(); return;
					}
				Tournament tournament = new Tournament(session);
				try
				{	tournament.assimilateStatus(statusString);
				} catch (Exception e)
					{	abort(); return;
					}
				try
					{	tournament.updateScoreInfo();
					} catch (Exception e)
					{	abort(); return;
					}
				try
					{	BrianWeb.updateHandRecordArray(gameCode, tournament, -1);
					} catch (Exception e) {}
				String s = "";
				try
					{	for (String string : HtmlIO.getCafeStationeryStrings(tournament))
							s = String.format("%s\n%%^&%%^&\n%s",s,string);
					} catch (Exception e)
					{	abort(); return;
					}
				if (s==null)
				{	abort(); return;
				}
				System.out.println(s);
			}
	}
