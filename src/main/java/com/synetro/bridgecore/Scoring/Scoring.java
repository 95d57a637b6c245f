/*
 * Converts bridge score differences into IMPs, counts high-card points in a card string, maps
 * between positions in a scoring-type list and stored scoring values, and compares or corrects
 * float scores. The methods are static and share no state. Those that produce or read text get
 * localized strings through CoreBaseActivity.activity, so that activity must exist before they are
 * called. outlandishScore and outlandishFloatScore act as a sentinel, and getNeubergCorrected
 * passes that sentinel through untouched.
 */
package com.synetro.bridgecore.Scoring;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.TeamsScoringType;
import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public class Scoring
{
	/**
	 * Sentinel for a missing or impossible score, far below any real result; the float copy is the
	 * one getNeubergCorrected checks for.
	 */
	public static final int outlandishScore = -200001;
	public static final float outlandishFloatScore = -200001F;

	/**
	 * Looks up the IMP value of a point difference in a fixed band table using its absolute value,
	 * then gives it the sign of the input. For example 450 falls in the 421-490 band and gives 10,
	 * -450 gives -10, and anything above 3990 caps at 24.
	 */
	public static int getImpsFromAggregate(int nAggregate)
	{
		int nAbsAggregate = Math.abs(nAggregate);

		int nPts;
		if (nAbsAggregate<=10)
			nPts = 0;
		else if (nAbsAggregate<=40)
			nPts = 1;
		else if (nAbsAggregate<=80)
			nPts = 2;
		else if (nAbsAggregate<=120)
			nPts = 3;
		else if (nAbsAggregate<=160)
			nPts = 4;
		else if (nAbsAggregate<=210)
			nPts = 5;
		else if (nAbsAggregate<=260)
			nPts = 6;
		else if (nAbsAggregate<=310)
			nPts = 7;
		else if (nAbsAggregate<=360)
			nPts = 8;
		else if (nAbsAggregate<=420)
			nPts = 9;
		else if (nAbsAggregate<=490)
			nPts = 10;
		else
		{
			if (nAbsAggregate<=590)
				nPts = 11;
			else if (nAbsAggregate<=740)
				nPts = 12;
			else if (nAbsAggregate<=890)
				nPts = 13;
			else if (nAbsAggregate<=1090)
				nPts = 14;
			else if (nAbsAggregate<=1290)
				nPts = 15;
			else if (nAbsAggregate<=1490)
				nPts = 16;
			else if (nAbsAggregate<=1740)
				nPts = 17;
			else if (nAbsAggregate<=1990)
				nPts = 18;
			else if (nAbsAggregate<=2240)
				nPts = 19;
			else if (nAbsAggregate<=2490)
				nPts = 20;
			else if (nAbsAggregate<=2990)
				nPts = 21;
			else if (nAbsAggregate<=3490)
				nPts = 22;
			else if (nAbsAggregate<=3990)
				nPts = 23;
			else nPts = 24;
		}

		// Zero already maps to 0 IMPs, so including it in the negation changes nothing.
		if (nAggregate<=0) nPts = -nPts;

		return nPts;
	}
	/**
	 * Float twin of the int version with the same band limits, compared as inclusive upper bounds
	 * on the unrounded value, so a difference of 10.5 lands in the 1 IMP band.
	 */
	public static int getImpsFromAggregate(float fAggregate)
	{
		float fAbsAggregate = Math.abs(fAggregate);

		int nPts;
		if (fAbsAggregate<=10F)
			nPts = 0;
		else if (fAbsAggregate<=40F)
			nPts = 1;
		else if (fAbsAggregate<=80F)
			nPts = 2;
		else if (fAbsAggregate<=120F)
			nPts = 3;
		else if (fAbsAggregate<=160F)
			nPts = 4;
		else if (fAbsAggregate<=210F)
			nPts = 5;
		else if (fAbsAggregate<=260F)
			nPts = 6;
		else if (fAbsAggregate<=310F)
			nPts = 7;
		else if (fAbsAggregate<=360F)
			nPts = 8;
		else if (fAbsAggregate<=420F)
			nPts = 9;
		else if (fAbsAggregate<=490F)
			nPts = 10;
		else if (fAbsAggregate<=590F)
			nPts = 11;
		else if (fAbsAggregate<=740F)
			nPts = 12;
		else if (fAbsAggregate<=890F)
			nPts = 13;
		else if (fAbsAggregate<=1090F)
			nPts = 14;
		else if (fAbsAggregate<=1290F)
			nPts = 15;
		else if (fAbsAggregate<=1490F)
			nPts = 16;
		else if (fAbsAggregate<=1740F)
			nPts = 17;
		else if (fAbsAggregate<=1990F)
			nPts = 18;
		else if (fAbsAggregate<=2240F)
			nPts = 19;
		else if (fAbsAggregate<=2490F)
			nPts = 20;
		else if (fAbsAggregate<=2990F)
			nPts = 21;
		else if (fAbsAggregate<=3490F)
			nPts = 22;
		else if (fAbsAggregate<=3990F)
			nPts = 23;
		else nPts = 24;

		// Written as !(f>0) so that any value not strictly positive, zero included, takes the
		// negative sign.
		if (!(fAggregate>0)) nPts = -nPts;

		return nPts;
	}
	/**
	 * Adds 4, 3, 2 and 1 for every occurrence of the localized ace, king, queen and jack
	 * abbreviations, so a string holding the ace and jack abbreviations once each yields 5; a null
	 * string gives 0.
	 */
	public static int getHCPFromString(String strCards)
	{
		if(strCards == null) return 0;
		String strAbbrevAces = CoreBaseActivity.activity.getString(R.string.Aceabbrev);
		String strAbbrevKings = CoreBaseActivity.activity.getString(R.string.Kingabbrev);
		String strAbbrevQueens = CoreBaseActivity.activity.getString(R.string.Queenabbrev);
		String strAbbrevJacks = CoreBaseActivity.activity.getString(R.string.Jackabbrev);

		int hcp = 0;
		// Each loop ends with offset at -1, so the next loop's search restarts at index 0 without
		// an explicit reset.
		int offset = -1;
		do
		{
			// For an empty string offset stays -1 and the loop exits at once; otherwise each match
			// moves the search start just past the found index, so every occurrence is counted
			// once.
			if (strCards.length()!=0) offset=strCards.indexOf(strAbbrevAces, offset+1);
			if (offset!=-1) hcp+=4;
		}
		while (offset!=-1);

		do
		{
			if (strCards.length()!=0) offset=strCards.indexOf(strAbbrevKings, offset+1);
			if (offset!=-1) hcp+=3;
		}
		while (offset!=-1);

		do
		{
			if (strCards.length()!=0) offset=strCards.indexOf(strAbbrevQueens, offset+1);
			if (offset!=-1) hcp+=2;
		}
		while (offset!=-1);

		do
		{
			if (strCards.length()!=0) offset=strCards.indexOf(strAbbrevJacks, offset+1);
			if (offset!=-1) hcp+=1;
		}
		while (offset!=-1);

		return hcp;
	}
	/**
	 * Counts the team scoring types compatible with the requested size and sizes the array to that
	 * count, then fills slot i from the i-th enum value when that value is compatible, leaving the
	 * slot null otherwise.
	 */
	public static String[] getTeamScoringTypeNamesForTeamSize(int teamSizeRequested)
	{
		int nTypesCount = 0;
		for(TeamsScoringType t : TeamsScoringType.values())
		{
			if(t.isCompatibleWithTeamSize(teamSizeRequested)) nTypesCount++;
		}
		String[] teamsScoringTypeNames = new String[nTypesCount];
		for(int i=0;i<nTypesCount;i++)
		{
			TeamsScoringType t = TeamsScoringType.values()[i];
			if(t.isCompatibleWithTeamSize(teamSizeRequested)) teamsScoringTypeNames[i] = t.getName();
		}
		return teamsScoringTypeNames;
	}
	/**
	 * Individuals and pairs get the same four localized names, teams get one name per
	 * TeamsScoringType placed at its ordinal, and any other unit gets null.
	 */
	public static String[] getScoringTypeNames(PlayingUnitType playingUnitType)
	{
		switch (playingUnitType)
		{
			case INDIVIDUALTYPE:
			{
				return new String[]
						{
								CoreBaseActivity.activity.getString(R.string.Matchpoints),
								CoreBaseActivity.activity.getString(R.string.CrossIMPs),
								CoreBaseActivity.activity.getString(R.string.ButlerIMPs),
								CoreBaseActivity.activity.getString(R.string.Aggregatepoints)
						};
			}
			case PAIRTYPE:
			{
				return new String[]
						{
								CoreBaseActivity.activity.getString(R.string.Matchpoints),
								CoreBaseActivity.activity.getString(R.string.CrossIMPs),
								CoreBaseActivity.activity.getString(R.string.ButlerIMPs),
								CoreBaseActivity.activity.getString(R.string.Aggregatepoints)
						};
			}
			case TEAMTYPE:
			{
				String[] teamsScoringTypeNames = new String[TeamsScoringType.values().length];
				for(TeamsScoringType t : TeamsScoringType.values())
				{
					teamsScoringTypeNames[t.ordinal()] = t.getName();
				}

				return teamsScoringTypeNames;
			}
			default: return null;
		}
	}
	/**
	 * Turns a position in the name list into the stored scoring value. For individuals and pairs
	 * the value is the position plus one, except that position 0 stays 0 when boolAddOneToValue is
	 * set: position 2 gives 3, and position 0 gives 1 without the flag and 0 with it. Team
	 * positions are stored unchanged, and any other unit gives 0.
	 */
	public static int getScoringInt(PlayingUnitType playingUnitType,int nScoringTypeNameInt,boolean boolAddOneToValue)
	{
		switch (playingUnitType)
		{
			case INDIVIDUALTYPE:
			{
				return (!boolAddOneToValue || nScoringTypeNameInt!=0)
						? nScoringTypeNameInt+1 : nScoringTypeNameInt;
			}
			case PAIRTYPE:
			{
				return (!boolAddOneToValue || nScoringTypeNameInt!=0)
						? nScoringTypeNameInt+1 : nScoringTypeNameInt;
			}
			case TEAMTYPE:
			{
				return nScoringTypeNameInt;
			}
			default: return 0;
		}
	}
	/**
	 * Reverse of getScoringInt: a non-zero individual or pair value drops by one, so 3 gives back
	 * position 2, while both 0 and 1 give position 0.
	 */
	public static int getScoringTypeNameInt(PlayingUnitType playingUnitType,int nScoringInt)
	{
		switch (playingUnitType)
		{
			case INDIVIDUALTYPE:
			{
				return (nScoringInt!=0) ? nScoringInt-1 : nScoringInt;
			}
			case PAIRTYPE:
			{
				return (nScoringInt!=0) ? nScoringInt-1 : nScoringInt;
			}
			case TEAMTYPE:
			{
				return nScoringInt;
			}
			default: return 0;
		}
	}
	/**
	 * Treats two float scores as equal when they differ by less than 0.005, which absorbs float
	 * rounding; 3.001 and 3.004 count as tied, but 3.00 and 3.01 do not.
	 */
	public static boolean tiedScores(float fScore1,float fScore2)
	{
		return (Math.abs(fScore1-fScore2)<0.005);
	}
	/**
	 * Computes (score + 1) * nTestBoardsCount / nBoardsCount - 1 in float arithmetic and leaves
	 * the sentinel unchanged. With score 5, nTestBoardsCount 8 and nBoardsCount 6 this gives 6 * 8
	 * / 6 - 1 = 7.
	 */
	public static float getNeubergCorrected(float fScoreUncorrected,int nBoardsCount,int nTestBoardsCount)
	{
		if (fScoreUncorrected == outlandishFloatScore) return outlandishFloatScore;
		return (fScoreUncorrected+1)*nTestBoardsCount/nBoardsCount-1;
	}
}
