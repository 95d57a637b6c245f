/*
 * Parses newline-separated "KEY value" settings text into package-visible fields, with isOld
 * judging staleness from the parsed age. Keys are matched by line prefix, and lines matching no
 * key are ignored; a key missing from the text leaves its field at its default.
 */
package rendaza.com;

import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;

// Game settings parsed from "KEY value" lines
public class GameSettingsFileContents
{
	long ageInSeconds; // AGESECS
	int numberOfTables; // NTABLES
	int numberOfPairs; // NPAIRS
	PlayingUnitType unit; // ITP
	int numberOfRounds; // NROUNDS
	int numberOfBoards; // NBOARDS
	int boardsPerRound; // NBPR
	String movementCode; // MV
	/**
	 * Stays -1 when no MV line appears; any MV line overwrites it.
	 */
	int movementRevision = -1;
	Attachment attachment; // ATT

	public GameSettingsFileContents(String fileText)
	{
		String[] lines = fileText.split("\n");
		for(int i = 0; i < lines.length; i++)
		{
			String tokenline = lines[i];
			if(tokenline.startsWith("AGESECS"))
			{
				ageInSeconds = Long.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("NTABLES"))
			{
				numberOfTables = Integer.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("NPAIRS"))
			{
				numberOfPairs = Integer.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("ITP"))
			{
				// The number is used as an ordinal into PlayingUnitType, so an out-of-range value
				// throws; a malformed number here or in any other branch propagates out of the
				// constructor.
				unit = PlayingUnitType.values()[Integer.valueOf((tokenline.split(" "))[1])];
			}
			else
			if(tokenline.startsWith("NROUNDS"))
			{
				numberOfRounds = Integer.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("NBOARDS"))
			{
				numberOfBoards = Integer.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("NBPR"))
			{
				boardsPerRound = Integer.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("ATT"))
			{
				attachment = Attachment.valueOf((tokenline.split(" "))[1]);
			}
			else
			if(tokenline.startsWith("MV"))
			{
				// Everything after the first space is split on hyphens: "MV abc-3" gives code
				// "abc" and revision 3, while "MV abc" gives revision 0.
				String line = tokenline.substring(tokenline.indexOf(' ') + 1);
				String[] mvtokens = line.split("-");
				movementCode = mvtokens[0];
				if(mvtokens.length > 1)
				{
					movementRevision = Integer.valueOf(mvtokens[1]);
				}
				else
				{
					movementRevision = 0;
				}
			}
		}
	}

	public Boolean isOld()
	{
		// Strictly more than 7200 seconds; exactly 7200 is not old.
		if(ageInSeconds > 7200) return true;
		return false;
	}
}
