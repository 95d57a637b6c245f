/*
 * Holds the state of a Chicago game: the hands played, plus four name lists giving the two
 * partnerships for each block of four hands. Vulnerability and the running game bonuses both
 * restart every four boards, and rescoreAllHands recomputes every hand's score in order from these
 * rules. getSummary then walks the scored hands in blocks of four to total each player's score,
 * ranking and rating. getHandScoreIfAdded tries out a new hand by scoring it and then taking it
 * out again.
 */
package rendaza.com.ModeStates;

import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.ScoreComponentType;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.algorithms.Sort;

import rendaza.com.BrianActivity;
import rendaza.com.Scoring.ChicagoSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class ChicagoState extends ModeState
{
	private static final long serialVersionUID = -9081574765307376037L;
	
	/**
	 * Entry n of each of these four lists names that seat for block n, meaning hands 4n to 4n+3 in
	 * handInfos order, as getSummary reads them.
	 */
	public ArrayList<String> we1Names = new ArrayList<String>();
	public ArrayList<String> we2Names = new ArrayList<String>();
	public ArrayList<String> they1Names = new ArrayList<String>();
	public ArrayList<String> they2Names = new ArrayList<String>();
	/**
	 * When true, vulnerability follows the board's position within its block of four instead of
	 * the full board number.
	 */
	public boolean boolRestartVulnerabilityEachBlock = true;
	/**
	 * Passed into each hand's rubber score calculation during rescoring.
	 */
	public boolean boolUndoubledOvertricksCount = true;

	public ChicagoState()
	{
		mode = MajorMode.CHICAGOMODE;
	}
	
	/**
	 * The name lists are replaced first, so the size checks below always find them empty and
	 * always add one name each.
	 */
	public void reset()
	{
		super.reset();
		
		we1Names = new ArrayList<String>();
		we2Names = new ArrayList<String>();
		they1Names = new ArrayList<String>();
		they2Names = new ArrayList<String>();
		
		// Two different entries are picked so the two partnerships never share a name pair. Each
		// entry is split at '&': the left name is the text before it, without the character just
		// before the '&', and the right name is the text after it, both trimmed.
		long millis = new Date().getTime();
		Random random = new Random(millis);
		int we = random.nextInt(BrianActivity.funnyPartnerships.length);
		int they = random.nextInt(BrianActivity.funnyPartnerships.length);
		
		while (they == we)
			they = random.nextInt(BrianActivity.funnyPartnerships.length);
		
		if (we1Names.size() == 0)
			we1Names.add(new String(BrianActivity.funnyPartnerships[we].substring(0, BrianActivity.funnyPartnerships[we].indexOf('&')-1).trim()));

		if (we2Names.size() == 0)
			we2Names.add(new String(BrianActivity.funnyPartnerships[we].substring(BrianActivity.funnyPartnerships[we].indexOf('&')+1).trim()));

		if (they1Names.size() == 0)
			they1Names.add(new String(BrianActivity.funnyPartnerships[they].substring(0, BrianActivity.funnyPartnerships[they].indexOf('&')-1).trim()));

		if (they2Names.size() == 0)
			they2Names.add(new String(BrianActivity.funnyPartnerships[they].substring(BrianActivity.funnyPartnerships[they].indexOf('&')+1).trim()));
		
		// Scoring options come from the activity's current preferences, so a reset game uses
		// whatever options are set at that moment.
		scoringType = BrianActivity.activity.brianChicagoHandScoringTypePreference;
		boolRestartVulnerabilityEachBlock = BrianActivity.activity.brianBoolChicagoRestartVulnerabilityEachBlock;
		boolUndoubledOvertricksCount = BrianActivity.activity.brianBoolChicagoUndoubledOvertricksCount;
		mode = MajorMode.CHICAGOMODE;
	}
	
	/**
	 * The hands must be in board order, because the rubber-style branch carries trick totals from
	 * each hand into the next one.
	 */
	public void rescoreAllHands() 
	{
		Iterator<HandInfo> iterator = handInfos.iterator();
		
		// With duplicate scoring, each hand is scored on its own, using the vulnerability this
		// state gives its board number.
		if (scoringType == HandScoringType.DUPLICATESCORINGTYPE)
		{
			while (iterator.hasNext())
			{
				HandInfo handInfo = iterator.next();

				handInfo.vulnerability = getVulnerabilityForBoardNumber(handInfo.boardSerialNumber);
				handInfo.nsScore = handInfo.getDuplicateScore();;
			}
		}
		else
		{
			// These totals count trick points toward game for each side within the current block
			// of four boards.
			int currentWeTrickCount = 0;
			int currentTheyTrickCount = 0;
			
			while (iterator.hasNext())
			{
				HandInfo handInfo = iterator.next();

				handInfo.vulnerability = getVulnerabilityForBoardNumber(handInfo.boardSerialNumber);
				handInfo.updateRubberScoreComponentsForModeState(mode, scoringType, boolUndoubledOvertricksCount);
		
				// A board whose number modulo 4 is 0 starts a new block, so both sides start again
				// from zero.
				if ((handInfo.boardSerialNumber % 4) == 0)
				{
					currentWeTrickCount = 0;
					currentTheyTrickCount = 0;
				}
				
				handInfo.nsScore = 0;
				
				if (handInfo.componentScores == null)
					return;
				
				for (int i = 0; i < handInfo.componentScores.size(); i++)
				{
					ScoreComponentType componentType = handInfo.componentTypes.get(i);
					int score = handInfo.componentScores.get(i);
					
					handInfo.nsScore += score;
							
					// Only tricks bid and made count toward game. A positive score adds to the
					// north-south total, and a negative score adds its size to the other side's
					// total.
					if (componentType == ScoreComponentType.TRICKSBIDANDMADETYPE)
					{
						if (score > 0)
						{
							currentWeTrickCount += score;
							
							// Worked example: trick scores of 60 and then 40 for north-south in
							// one block reach 100. That adds 300, or 500 if north is vulnerable,
							// and resets both totals. A part score still below 100 on the block's
							// fourth board gets 100 instead.
							if (currentWeTrickCount < 100)
							{
								if ((handInfo.boardSerialNumber % 4) == 3)
									handInfo.addScoreComponent(100, ScoreComponentType.GAMEBONUSTYPE);
							}
							else
							{
								handInfo.addScoreComponent(handInfo.vulnerability.isVulnerable(Seat.NORTH) ? 500 : 300, ScoreComponentType.GAMEBONUSTYPE);
								currentWeTrickCount = 0;
								currentTheyTrickCount = 0;
							}
						}
						else if (score < 0)
						{
							currentTheyTrickCount -= score;
							
							if (currentTheyTrickCount < 100)
							{
								if ((handInfo.boardSerialNumber % 4) == 3)
									handInfo.addScoreComponent(-100, ScoreComponentType.GAMEBONUSTYPE);
							}
							else
							{
								handInfo.addScoreComponent(handInfo.vulnerability.isVulnerable(Seat.EAST) ? -500 : -300, ScoreComponentType.GAMEBONUSTYPE);
								currentWeTrickCount = 0;
								currentTheyTrickCount = 0;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each player's total rises by the hand score when they sat on the we side and falls by it
	 * when they sat on the they side. Players are matched by name, so someone named in several
	 * blocks keeps one running line.
	 */
	public ChicagoSummary getSummary()
	{
		ChicagoSummary summary = new ChicagoSummary();
		
		Iterator<HandInfo> iterator = handInfos.iterator();
		
		// blockCount picks the name entries for the current group of up to four hands. Each outer
		// pass starts only when a hand remains, so every name added plays at least one hand.
		int blockCount = 0;
		
		Integer zero = 0;
		
		while (iterator.hasNext()) 
		{
			if (!summary.names.contains(we1Names.get(blockCount)))
			{
				summary.names.add(we1Names.get(blockCount));
				summary.handsPlayed.add(zero);
				summary.totals.add(zero);
			}
			
			if (!summary.names.contains(we2Names.get(blockCount)))
			{
				summary.names.add(we2Names.get(blockCount));
				summary.handsPlayed.add(zero);
				summary.totals.add(zero);
			}
			
			if (!summary.names.contains(they1Names.get(blockCount)))
			{
				summary.names.add(they1Names.get(blockCount));
				summary.handsPlayed.add(zero);
				summary.totals.add(zero);
			}
			
			if (!summary.names.contains(they2Names.get(blockCount)))
			{
				summary.names.add(they2Names.get(blockCount));
				summary.handsPlayed.add(zero);
				summary.totals.add(zero);
			}
			
			int we1Index = summary.names.indexOf(we1Names.get(blockCount));
			int we2Index = summary.names.indexOf(we2Names.get(blockCount));
			int they1Index = summary.names.indexOf(they1Names.get(blockCount));
			int they2Index = summary.names.indexOf(they2Names.get(blockCount));

			// The final block may hold fewer than four hands, and the break stops there.
			for (int i = 0; i < 4; i++)
			{
				if (!iterator.hasNext())
					break;
				
				HandInfo handInfo = iterator.next();

				int nsScore = handInfo.nsScore - (scoringType == HandScoringType.RUBBERSCORINGTYPE ? handInfo.honoursPoints : 0);
				int ewScore = (handInfo.nsScore - nsScore);
				int handScore = nsScore + ewScore;
					
				summary.totals.set(we1Index, summary.totals.get(we1Index) + handScore);
				summary.totals.set(we2Index, summary.totals.get(we2Index) + handScore);

				summary.totals.set(they1Index, summary.totals.get(they1Index) - handScore);
				summary.totals.set(they2Index, summary.totals.get(they2Index) - handScore);
				
				summary.handsPlayed.set(we1Index, summary.handsPlayed.get(we1Index)+1);
				summary.handsPlayed.set(we2Index, summary.handsPlayed.get(we2Index)+1);
				summary.handsPlayed.set(they1Index, summary.handsPlayed.get(they1Index)+1);
				summary.handsPlayed.set(they2Index, summary.handsPlayed.get(they2Index)+1);
			}
			
			blockCount += 1;
		}
		
		summary.playerCount = summary.names.size();
		summary.ranking = Sort.getReverseRankings(summary.totals);
		summary.sortIndex = Sort.getSortIndexFromRankings(summary.ranking);
		summary.handsPlayedSortIndex = Sort.getReverseSortIndex(summary.handsPlayed);

		summary.adjustedRanking = new int[summary.ranking.length];
		Arrays.fill(summary.adjustedRanking, 0);
		
		// Tied totals get a negative ranking shared with the next player
		for (int i = 0; i < summary.ranking.length-1; i++)
		{
			// Worked example with rankings 0, 1, 2 in sort order and totals 50, 50, 30: the tied
			// pair both get -1 and the third gets 2. A negative value marks a shared place, and
			// the >= 0 check keeps a value already set by an earlier tie.
			if (summary.totals.get(summary.sortIndex[i]).equals(summary.totals.get(summary.sortIndex[i+1])))
			{
				if (summary.adjustedRanking[summary.sortIndex[i]] >= 0)
					summary.adjustedRanking[summary.sortIndex[i]] = -1 - summary.ranking[summary.sortIndex[i]];
				
				summary.adjustedRanking[summary.sortIndex[i+1]] = summary.adjustedRanking[summary.sortIndex[i]];
			}
			else
			{
				if (summary.adjustedRanking[summary.sortIndex[i]] >= 0)
					summary.adjustedRanking[summary.sortIndex[i]] = summary.ranking[summary.sortIndex[i]];
				
				summary.adjustedRanking[summary.sortIndex[i+1]] = summary.ranking[summary.sortIndex[i+1]];
			}
		}

		Iterator<Integer> totalIterator = summary.totals.iterator();
		Iterator<Integer> handsPlayedIterator = summary.handsPlayed.iterator();
		
		while (totalIterator.hasNext())
		{
			int total = totalIterator.next();
			int handsPlayed = handsPlayedIterator.next();
			
			// Integer arithmetic: a total of 250 over 5 hands gives 250/50 + 100 = 105. A total of
			// 0 gives 100. handsPlayed is at least 1 for each listed name.
			summary.iqs.add(total/(handsPlayed*10) + 100);
		}
		
		summary.iqSortIndex = Sort.getReverseSortIndex(summary.iqs);
		
		return summary;
	}

	/**
	 * With per-block restart and non-rubber scoring, positions 0 and 3 keep their own
	 * vulnerability while 1 and 2 swap. For example, board 6 has position 2, so it uses the
	 * vulnerability of board 1.
	 */
	public Vulnerability getVulnerabilityForBoardNumber(int boardSerialNumber)
	{
		if (boolRestartVulnerabilityEachBlock)
		{
			if (scoringType != HandScoringType.RUBBERSCORINGTYPE)
			{
				int i = boardSerialNumber%4;
				
				if (i == 0 || i == 3)
					return Vulnerability.getVulnerabilityForBoardNumber(boardSerialNumber%4);
				
				return Vulnerability.getVulnerabilityForBoardNumber(3 - i);
			}
			else
				return Vulnerability.getVulnerabilityForBoardNumber(boardSerialNumber%4);
		}
		else
		{
			return Vulnerability.getVulnerabilityForBoardNumber(boardSerialNumber);
		}
	}
	
	/**
	 * The trial hand is appended, and every hand is rescored so the running block totals count it.
	 * It is then removed, and everything is rescored again so the stored scores match the real
	 * hand list.
	 */
	public int getHandScoreIfAdded(HandInfo potentialNewHandInfo)
	{
		int handScore = 0;
		
		handInfos.add(potentialNewHandInfo);
		
		rescoreAllHands();
		handScore = handInfos.get(handInfos.size() - 1).nsScore;
		
		handInfos.remove(handInfos.size() - 1);
		
		rescoreAllHands();
		
		return handScore;
	}

	@Override
	public String getExportDataXMLString() 
	{
		// The date is written as yyyyMMdd from the state's date, or from today's date when none is
		// set.
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		xml += "<crsexportdata t=\"c\">\n";
		xml += String.format(" <date><![CDATA[%s]]></date>\n", new SimpleDateFormat("yyyyMMdd").format((date != null)? date : new Date()));
		// The four names of each block of four boards, as getSummary reads them
		for (int block = 0; block < we1Names.size(); block++)
			xml += String.format(" <names b=\"%d\"><we1><![CDATA[%s]]></we1><we2><![CDATA[%s]]></we2><they1><![CDATA[%s]]></they1><they2><![CDATA[%s]]></they2></names>\n",
					block, we1Names.get(block), we2Names.get(block), they1Names.get(block), they2Names.get(block));
		xml += handInfosXML();
		xml += "</crsexportdata>";
		
		return xml;
	}
}
