package rendaza.com;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.algorithms.Sort;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Session
{
	public int[][][] info;
	public int numberOfTables, numberOfPairs, numberOfPersons;
	public int infoOffset;

	public PlayingUnitType playingUnit;
	public ArrayList<ArrayList<String>> tagsForPlayingUnits;
	public String[] strataForPlayingUnits;
	public boolean[] boolSitters;
	public float[] handicaps, grossAdjustments;

	public int[] boardResetsAts, boardResetsTos;
	public String[] boardResetsTags;

	public boolean areAnyBoardsScheduledInRoundIndex(int _roundIndex)
	{
		if (info == null || info.length <= _roundIndex)
			return false;

		for (int[] board : info[_roundIndex])
		{
			// A row of exactly infoOffset entries holds units only and no boards.
			if (board.length > infoOffset)
				return true;
		}

		return false;
	}

    public boolean isRoundSecondOfLongTriple( int roundIndex )
    {
        boolean
                retVal = true;

        int
                index = 0;

        if( playingUnit != PlayingUnitType.TEAMTYPE )
            retVal = false;
        else if( roundIndex == 0 )
            retVal = false;
        else
        {
            int [][] roundInfoCurrent = getTripleInfoInRound( roundIndex );
            // For round 1 this asks for round -1, which comes back as all -1. The check below then
            // makes the result false.
            int [][] roundInfoBefore = getTripleInfoInRound( roundIndex - 2 );

            for( int i = 0; i < 2; i++ )
            {
                for( int j = 0; j < 3; j++ )
                {
                    if( roundInfoCurrent[i][j] == -1 )
                        retVal = false;
                    if( roundInfoBefore[i][j] == -1 )
                        retVal = false;
                }
            }

            if( retVal )
            {
                int [] teamCurrent = roundInfoCurrent[ 0 ];
                int [] teamBefore = roundInfoBefore[ 0 ];
                // Seat positions are taken modulo the table count, so both directions of a seat
                // compare equal.
                int numberOfSeats = numberOfTables;

                int iSeat0Current = info[ roundIndex ][ teamCurrent[ 0 ] ][ 1 ] % numberOfSeats;
                int iSeat1Current = info[ roundIndex ][ teamCurrent[ 1 ] ][ 1 ] % numberOfSeats;
                int iSeat2Current = info[ roundIndex ][ teamCurrent[ 2 ] ][ 1 ] % numberOfSeats;

                int iSeat0Before = info[ roundIndex ][ teamBefore[ 0 ] ][ 1 ] % numberOfSeats;
                int iSeat1Before = info[ roundIndex ][ teamBefore[ 1 ] ][ 1 ] % numberOfSeats;
                int iSeat2Before = info[ roundIndex ][ teamBefore[ 2 ] ][ 1 ] % numberOfSeats;

                // the same three seats must appear in both triples, in any order
                if(    ( iSeat0Current == iSeat0Before && ( ( iSeat1Current == iSeat1Before && iSeat2Current == iSeat2Before ) || (iSeat1Current == iSeat2Before && iSeat2Current == iSeat1Before ) ) )
                    || ( iSeat1Current == iSeat0Before && ( ( iSeat2Current == iSeat1Before && iSeat0Current == iSeat2Before ) || (iSeat2Current == iSeat2Before && iSeat0Current == iSeat1Before ) ) )
                    || ( iSeat2Current == iSeat0Before && ( ( iSeat0Current == iSeat1Before && iSeat1Current == iSeat2Before ) || (iSeat0Current == iSeat2Before && iSeat1Current == iSeat1Before ) ) ) )
                { }
                else
                    retVal = false;

                index = roundIndex - 1;
                // no boards may be scheduled in the round in between
                if( retVal && areAnyBoardsScheduledInRoundIndex( index ) )
                    retVal = false;
            }
        }

        return retVal;
    }

    public int [] getTripleUnitsInRound( int roundIndex ) { return getTripleInfoInRound( roundIndex )[ 1 ]; }
    public int [] getTripleTablesInRound( int roundIndex ) { return getTripleInfoInRound( roundIndex )[ 0 ]; }

    public int [][] getTripleInfoInRound( int roundIndex ) //Barometer triple detection
	{
		int [][]
			returnInfo = new int[][]{ { -1, -1, -1 }, { -1, -1, -1 } }; //Tables, Teams

		if( roundIndex < 0 || roundIndex > info.length - 1 )
			return returnInfo;
		else if( playingUnit != PlayingUnitType.TEAMTYPE )
			return returnInfo;
		else
		{
			int [][]
				roundInfo = info[ roundIndex ];

			int
				tables = ( playingUnit == PlayingUnitType.TEAMTYPE ) ? roundInfo.length : 0,
				match = -1;

			int []
				tablesInversed = returnInfo[ 0 ],
				teams = returnInfo[ 1 ];

			for( int i = 0; i < 5; i++ )
			{
				for( int j = i + 1; j < 6; j++ )
				{
					// Finds the first pair among the first six tables that start on the same board
					// and play the same number of boards. That shared group is the main movement,
					// and the tables outside it form the triple. The round needs at least six
					// rows, each longer than infoOffset.
					if( roundInfo[ i ][ infoOffset ] == roundInfo[ j ][ infoOffset ] && roundInfo[ i ].length == roundInfo[ j ].length )
					{
						match = i;
						break;
					}
				}
				if( match >= 0 )
					break;
			}

			if( match == -1 )
				return returnInfo;

			for( int i = 0; i < roundInfo.length; i++ )
			{
				// Only tables outside the matched group are candidates here. The first two found
				// give the two triple tables and their teams.
				if( roundInfo[ i ] == null || roundInfo[ i ].length <= infoOffset || roundInfo[ i ][ infoOffset ] == roundInfo[ match ][ infoOffset ] )
				{

				}
				else
				{
					if( teams[ 0 ] == -1 )
					{
						// Column 1 holds the opposing team plus the table count. With 6 tables, a
						// stored 8 gives team 2.
						int
							table = roundInfo[ i ][ 1 ] - tables;

						teams[ 0 ] = roundInfo[ i ][ 0 ];
						teams[ 1 ] = table;
						tablesInversed[ 0 ] = i;
					}
					else
					{
						// The second triple table shares one team with the first. The third team
						// is whichever of its two units is not already recorded.
						if( teams[ 0 ] == roundInfo[ i ][ 0 ] || teams[ 1 ] == roundInfo[ i ][ 0 ] )
							teams[ 2 ] = roundInfo[ i ][ 1 ] - tables;
						else
							teams[ 2 ] = roundInfo[ i ][ 0 ];

						tablesInversed[ 1 ] = i;
						break;
					}
				}

			}

			// If fewer than two tables fall outside the group, the partly filled arrays are
			// returned. Callers detect this through the remaining -1 entries.
			if( tablesInversed[ 1 ] == -1 )
				return returnInfo;

			for( int i = 0; i < roundInfo.length; i++ )
			{
				if( roundInfo[ i ] == null || roundInfo[ i ].length <= infoOffset || roundInfo[ i ][ infoOffset ] != roundInfo[ match ][ infoOffset ] )
				{

				}
				else
				{
					if( i == tablesInversed[ 0 ] || i == tablesInversed[ 1 ] )
					{

					}
					else
					{
						// The third table comes from inside the matched group. Both of its units
						// must be among the three triple teams, with the second one offset by the
						// row count.
						if( ( roundInfo[ i ][ 0 ] == teams[ 0 ] ) || ( roundInfo[ i ][ 0 ] == teams[ 1 ] ) || ( roundInfo[ i ][ 0 ] == teams[ 2 ] ) )
						{
							if( ( roundInfo[ i ][ 1 ] == teams[ 0 ] + roundInfo.length ) || ( roundInfo[ i ][ 1 ] == teams[ 1 ] + roundInfo.length ) || ( roundInfo[ i ][ 1 ] == teams[ 2 ] + roundInfo.length ) )
							{
								tablesInversed[ 2 ] = i;
								break;
							}
						}
					}
				}
			}

			return returnInfo;
		}
	}

    public int[] getNormalFirstAndLastBoardInRound(int passedRound)
    {
    	int[]
			fnl = new int[]{-1, -1};

        if (info == null || info.length <= passedRound || info[passedRound].length < 1)
            return fnl;

		ArrayList
				boardNumberFirsts = new ArrayList<Integer>(),
				boardNumberLasts = new ArrayList<Integer>();

		for( int[] table : info[ passedRound ] )
		{
			if( table == null || table.length < infoOffset )
			{

			}
			else
			{
				boardNumberFirsts.add( table[ infoOffset ] );
				boardNumberLasts.add( table[ table.length - 1 ] );
			}
		}

        Collections.sort( boardNumberFirsts );
		Collections.sort( boardNumberLasts );

		// After sorting, equal neighbours mean at least two tables start on that board. For
		// example, firsts 5,1,1 sort to 1,1,5 and give 1. If every value is distinct, -1 is kept.
		for( int i = 1; i < boardNumberFirsts.size(); i++ )
		{
			if( boardNumberFirsts.get( i ).equals( boardNumberFirsts.get( i - 1 ) ) )
			{
				fnl[ 0 ] = (Integer) boardNumberFirsts.get( i );
				break;
			}
		}

		// Same rule for the last board. A last board that only one table plays is not reported.
		for( int i = 1; i < boardNumberLasts.size(); i++ )
		{
			if( boardNumberLasts.get( i ).equals( boardNumberLasts.get( i - 1 ) ) )
			{
				fnl[ 1 ] = (Integer)boardNumberLasts.get( i );
				break;
			}
		}

        return fnl;
    }

    public int getNormalBoardCountInRound( int passedRound )
	{
		int
			smallest = -1;

		if( info == null || info.length <= passedRound || info[ passedRound ].length < 6 ) // needs at least 6 tables
			return smallest;

		// Takes the board count shared by a pair among the first six tables. A larger shared count
		// replaces a smaller one.
		for( int i = 0; i < 5; i++ )
		{
			for( int j = i + 1; j < 6; j++ )
			{
				int
					bCount = info[ 0 ][ i ].length - infoOffset;

				if( bCount == info[ 0 ][ j ].length - infoOffset )
				{
					if( bCount > smallest )
					{
						smallest = bCount;
						break;
					}
				}
			}
		}

		return smallest;
	}


    /**
     * A session counts as barometer when every table's board range overlaps the range gathered so
     * far in its round. For example, 1-3 followed by 4-6 returns false at once.
     */
    public boolean isBarometerSession()
    {
    	int
			smallest, biggest;

        for( int[][] roundInfo : info ) //go through all rounds
		{
			// Empty or unit-only first rows skip the round, so such rounds never make the result
			// false.
			if( roundInfo == null || roundInfo[ 0 ] == null || roundInfo[ 0 ].length <= infoOffset )
			{

			}
			else
			{
				smallest = roundInfo[ 0 ][ infoOffset ];
				biggest = roundInfo[ 0 ][ roundInfo[ 0 ].length - 1 ];

				for( int[] table : roundInfo )
				{
					if (table == null || table.length <= infoOffset)
					{

					}
					else
					{
						int
							first = table[ infoOffset ],
							last = table[ table.length - 1 ];

						if( first > biggest || last < smallest )
							return false;

						smallest = ( smallest > first ) ? first : smallest;
						biggest = ( biggest < last ) ? last : biggest;
					}
				}
			}
		}

        return true;
    }

	public void populateTagsWithLinesString(String linesString) {
		tagsForPlayingUnits = new ArrayList<ArrayList<String>>();

		// String.split drops trailing empty strings. The trailing newline written by the server
		// strings therefore adds no extra row.
		for (String lineString : linesString.split("\n")) {
			ArrayList<String>
				tags = new ArrayList<String>();

			// Empty tags are dropped, so a blank line gives an empty list that still keeps its row
			// position.
			for (String tagString : lineString.split(",")) {
				String
					candidate = tagString.trim();

				if (!candidate.equals(""))
					tags.add(candidate);
			}

			tagsForPlayingUnits.add(tags);
		}
	}

	public void populateStrataWithLinesString(String linesString) {
		strataForPlayingUnits = linesString.split("\n");

		for (int i = 0; i < strataForPlayingUnits.length; i++)
			strataForPlayingUnits[i] = strataForPlayingUnits[i].trim();
	}

	public void populateSittersWithLinesString(String linesString) {
		String []
			lines = linesString.split("\n");

		boolSitters = new boolean[lines.length];

		Arrays.fill(boolSitters, false);

		for (int i = 0; i < lines.length; i++) {
			String
				sitterString = lines[i].trim();

			// Only an exact "y" marks a sitter. Any other text, including "Y", leaves false.
			if (sitterString.equals("y"))
				boolSitters[i] = true;
		}
	}

	public void populateHandicapsWithLinesString(String linesString) {
		String []
			lines = linesString.split("\n");

		handicaps = new float[lines.length];

		Arrays.fill(handicaps, 0f);

		for (int i = 0; i < lines.length; i++) {
			String
				handicapString = lines[i].trim();

			// Lines that do not parse, such as blank ones, keep 0.
			try {
				float
					candidate = Float.valueOf(handicapString);

				handicaps[i] = candidate;
			} catch (NumberFormatException e) {

			}
		}
	}

	public void populateGrossAdjustmentsWithLinesString(String linesString) {
		String []
			lines = linesString.split("\n");

		grossAdjustments = new float[lines.length];

		Arrays.fill(grossAdjustments, 0f);

		for (int i = 0; i < lines.length; i++) {
			String
				grossAdjustmentString = lines[i].trim();

			// Unparsable lines keep 0, as with the handicaps.
			try {
				float
					candidate = Float.valueOf(grossAdjustmentString);

				grossAdjustments[i] = candidate;
			} catch (NumberFormatException e) {

			}
		}
	}

	public void populateBoardResetsWithLinesString(String linesString) {
		String
			lines[] = linesString.split("\n");

		int
			ats[] = new int[lines.length],
			tos[] = new int[lines.length];

		String
			  tags[] = new String[lines.length];

		// 100001 marks a line without a valid reset
		Arrays.fill(ats, 100001);
		Arrays.fill(tos, 100001);
		Arrays.fill(tags, "");

		for (int i = 0; i < lines.length; i++) {
			String
				csv[] = lines[i].split(",");

			// Lines with fewer than two fields stay marked invalid.
			if (csv.length >= 2) {
				try {
					int
						at = Integer.valueOf(csv[0].trim()),
						to = Integer.valueOf(csv[1].trim());

					ats[i] = at;
					tos[i] = to;
				} catch (NumberFormatException e) {
					ats[i] = 100001;
					tos[i] = 100001;
				} // invalid value

				if (ats[i] != 100001) {
					// Only the third field is taken as the tag. Anything after a further comma is
					// ignored.
					if (csv.length >= 3)
						tags[i] = csv[2];
					else if (i > 0)
						tags[i] = i + 97 + "";
				}
			}
		}

		// Counts the valid lines; this sets the length of the three result arrays.
		int
			endCount = lines.length;

		for (int i = 0; i < lines.length; i++) {
			if (ats[i] == 100001) {
				endCount--;
			}
		}

		int
			order[] = Sort.getSortIndex(ats);

		boardResetsAts = new int[endCount];
		boardResetsTos = new int[endCount];
		boardResetsTags = new String[endCount];

		for (int i = 0; i < endCount; i++) {
			boardResetsAts[i] = ats[order[i]];
			boardResetsTos[i] = tos[order[i]];
			boardResetsTags[i] = tags[order[i]];
		}
	}

	public String getTagsServerString() {
		String
			tagsString = "";

		if (tagsForPlayingUnits != null) {
			for (ArrayList<String> tags : tagsForPlayingUnits) {
				boolean
					first = true;

				for (String tag : tags) {
					String
						trimmed = tag.trim();

					if ( trimmed.equals(""))
						continue;

					if (first) {
						tagsString += trimmed;
						first = false;
					} else {
						tagsString += String.format(",%s", trimmed);
					}
				}

				tagsString += "\n";
			}
		}

		return tagsString;
	}

	public String getStrataServerString() {
		String
			strataString = "";

		if (strataForPlayingUnits != null)
			for (String stratum : strataForPlayingUnits)
				strataString += String.format("%s\n", stratum.trim());

		return strataString;
	}

	public String getSittersServerString() {
		String
			sittersString = "";

		if (boolSitters != null)
			for (boolean isSitter : boolSitters)
				sittersString += isSitter ? "y\n" : "\n";

		return sittersString;
	}

	public String getHandicapsServerString() {
		String
			handicapsString = "";

		if (handicaps != null) {
			for (float handicap : handicaps) {
				// Zero is written as an empty line, which parses back to 0. Nonzero values use %f
				// with six decimals in the default locale.
				handicapsString += handicap != 0 ? String.format("%f\n", handicap) : "\n";
			}
		}

		return handicapsString;
	}

	public String getGrossAdjustmentsServerString() {
		String
			grossAdjustmentsString = "";

		if (grossAdjustments != null) {
			for (float grossAdjustment : grossAdjustments) {
				// Zero is written as an empty line, matching the handicaps.
				grossAdjustmentsString += grossAdjustment != 0 ? String.format("%f\n", grossAdjustment) : "\n";
			}
		}

		return grossAdjustmentsString;
	}

	public String getBoardNumberResetsServerString() {
		String
			boardResetsString = "";

		if (boardResetsAts != null) {
			for (int i = 0; i < boardResetsAts.length; i++) {
				// Only valid resets are stored, so every line written here has a number for both
				// at and to.
				boardResetsString += String.format("%d,%d,%s\n", boardResetsAts[i], boardResetsTos[i], boardResetsTags[i]);
			}
		}

		return boardResetsString;
	}

	public float[] getHandicapsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		int
			arrayLength = passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : (passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables);

		float
			handicapsForPlayingUnit[] = new float[arrayLength];

		Arrays.fill(handicapsForPlayingUnit, 0f);

		// Any mismatch or missing data returns all zeros, sized for the requested unit type.
		if (playingUnit != passedPlayingUnit || handicaps == null || handicaps.length == 0 || info == null || info.length == 0 ) {
		}
		else if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			// Team values map one to one by index. Entries beyond the team count are dropped, and
			// missing ones stay 0.
			for (int i = 0; i < handicaps.length && i < arrayLength; i++)
				handicapsForPlayingUnit[i] = handicaps[i];
		} else {
			int
				iPUnit = 0;

			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					// Non-team values are listed seat by seat. Entry iPUnit + k * numberOfTables
					// belongs to seat k of table iPUnit. With 4 tables, table 1 takes entries 1
					// and 5. Each value is stored under the unit number in that seat of round 0.
					for (int i = iPUnit, iIO = 0; iIO < infoOffset && i < handicaps.length; i += numberOfTables, iIO++) {
						handicapsForPlayingUnit[table[iIO]] = handicaps[i];
					}
				}

				iPUnit++;
			}
		}

		return
			handicapsForPlayingUnit;
	}

	public float[] getGrossAdjustmentsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		int
			arrayLength = passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : (passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables);

		float
			grossAdjustmentsForPlayingUnit[] = new float[arrayLength];

		Arrays.fill(grossAdjustmentsForPlayingUnit, 0f);

		if (playingUnit != passedPlayingUnit || grossAdjustments == null || grossAdjustments.length == 0 || info == null || info.length == 0 ) {
		}
		else if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			for (int i = 0; i < grossAdjustments.length && i < arrayLength; i++)
				grossAdjustmentsForPlayingUnit[i] = grossAdjustments[i];
		} else {
			int
				iPUnit = 0;

			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					// Same seat-by-seat mapping as the handicaps, here for gross adjustments.
					for (int i = iPUnit, iIO = 0; iIO < infoOffset && i < grossAdjustments.length; i += numberOfTables, iIO++) {
						grossAdjustmentsForPlayingUnit[table[iIO]] = grossAdjustments[i];
					}
				}

				iPUnit++;
			}
		}

		return
				grossAdjustmentsForPlayingUnit;
	}

	public boolean[] getBoolSittersForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		int
			arrayLength = passedPlayingUnit == PlayingUnitType.INDIVIDUALTYPE ? numberOfPersons : (passedPlayingUnit == PlayingUnitType.PAIRTYPE ? numberOfPairs : numberOfTables);

		boolean
			sittersForPlayingUnit[] = new boolean[arrayLength];

		Arrays.fill(sittersForPlayingUnit, false);

		if (playingUnit != passedPlayingUnit || boolSitters == null || boolSitters.length == 0 || info == null || info.length == 0 ) {
		}
		else if (passedPlayingUnit == PlayingUnitType.TEAMTYPE) {
			for (int i = 0; i < boolSitters.length && i < arrayLength; i++)
				sittersForPlayingUnit[i] = boolSitters[i];
		} else {
			int
				iPUnit = 0;

			for (int[] table : info[0]) {
				if (table != null && table.length >= infoOffset) {
					// Same seat-by-seat mapping, for the sitter flags.
					for (int i = iPUnit, iIO = 0; iIO < infoOffset && i < boolSitters.length; i += numberOfTables, iIO++) {
						sittersForPlayingUnit[table[iIO]] = boolSitters[i];
					}
				}

				iPUnit++;
			}
		}

		return
				sittersForPlayingUnit;
	}

	public boolean[] getBoolHasStandingsForPlayingUnitType(PlayingUnitType passedPlayingUnit) {
		String
			tagsForPU[] = getTagsForPlayingUnitType(passedPlayingUnit);

		boolean
			hasResultsForPU[] = new boolean[tagsForPU.length];

		Arrays.fill(hasResultsForPU, true);

		for (int i = 0; i < tagsForPU.length; i++)
		{
			String
				tags[] = tagsForPU[i].split(",");

			for (String tag : tags)
			{
				String tagCandidate = tag.trim();
				// A tag of exactly "WS" marks a unit without standings. Every other unit defaults
				// to true.
				if( tagCandidate.equals("WS") )
				{
					hasResultsForPU[ i ] = false;
					break;
				}
			}
		}

		return hasResultsForPU;
	}

}
