/*
 * Command-line tool that takes one game code, loads that game's state and status through BrianWeb,
 * rebuilds a Session and Tournament from the status text, and prints the BridgeWebs export. Every
 * failed step prints "failure" and returns, so the output is either the file contents or that one
 * word.
 */
package rendaza.com;

import rendaza.com.ImportExport.BridgeWebs;

import java.util.Arrays;

public class DumpBridgeWebs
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
				// The fetched game state is only checked for null; a thrown exception leaves it
				// null and leads to the same abort.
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
						// The reply must split on "statusseparator" into at least two parts:
						// header lines first, session text second.
						statusLines = statusString.split("statusseparator");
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
						if (gameCode==null) gameCode = "";
					} catch (Exception e)
					{	abort(); return;
					}
				String s = null;
				try
					{	s = BridgeWebs.getFileContents(tournament, gameCode);
					} catch (Exception e)
					{	abort(); return;
					}
				if (s==null)
				{	abort(); return;
				}
				System.out.println(s);
			}
	}
