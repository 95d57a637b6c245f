/*
 * Models the 52 cards, suit by suit from spades down to clubs and within each suit from ace down
 * to two, and turns a constant into localized text. Both methods read the suit letter and rank
 * character from the constant's own name, map them to string resources through
 * CoreBaseActivity.activity, and combine them into either a short symbol form or a full
 * spelled-out name.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum Card
{
	CARDSA,CARDSK,CARDSQ,CARDSJ,CARDST,CARDS9,CARDS8,CARDS7,CARDS6,CARDS5,CARDS4,CARDS3,CARDS2,
	CARDHA,CARDHK,CARDHQ,CARDHJ,CARDHT,CARDH9,CARDH8,CARDH7,CARDH6,CARDH5,CARDH4,CARDH3,CARDH2,
	CARDDA,CARDDK,CARDDQ,CARDDJ,CARDDT,CARDD9,CARDD8,CARDD7,CARDD6,CARDD5,CARDD4,CARDD3,CARDD2,
	CARDCA,CARDCK,CARDCQ,CARDCJ,CARDCT,CARDC9,CARDC8,CARDC7,CARDC6,CARDC5,CARDC4,CARDC3,CARDC2;
	
	
	
	
	public String getEnglishNickname()
	{
		// Relies on the CARD prefix: index 4 is the suit letter and index 5 the rank, so CARDHT
		// gives suit H and rank T.
		String suit =  String.valueOf(this).substring(4,5);
		String rank =  String.valueOf(this).substring(5,6);
		
		int sym = -1;
		int value = -1;
		
		if (suit.equals("C"))
			sym = R.string.symC;
		else if (suit.equals("D"))
			sym = R.string.symD;
		else if (suit.equals("H"))
			sym = R.string.symH;
		else if (suit.equals("S"))
			sym = R.string.symS;
		
		if (rank.equals("A"))
			value = R.string.Aceabbrev;
		else if (rank.equals("K"))
			value = R.string.Kingabbrev;
		else if (rank.equals("Q"))
			value = R.string.Queenabbrev;
		else if (rank.equals("J"))
			value = R.string.Jackabbrev;
		else if (rank.equals("T"))
			value = R.string.Tenabbrev;
		
		// Ranks 9 to 2 have no abbreviation resource, so the raw digit is appended: CARDD7 becomes
		// the diamond symbol followed by 7, while CARDDQ uses the queen abbreviation.
		if (sym == -1)
			return null;
		else if (value == -1)
			return new String ( CoreBaseActivity.activity.getString(sym) + rank);
		else
			return new String ( CoreBaseActivity.activity.getString(sym) + CoreBaseActivity.activity.getString(value));
	}
	
	
	public String getFullEnglishName()
	{
		String suit =  String.valueOf(this).substring(4,5);
		String rank =  String.valueOf(this).substring(5,6);
		
		int suitname = -1;
		int rankname = -1;
		
		if (suit.equals("C"))
			suitname = R.string.Clubs;
		else if (suit.equals("D"))
			suitname = R.string.Diamonds;
		else if (suit.equals("H"))
			suitname = R.string.Hearts;
		else if (suit.equals("S"))
			suitname = R.string.Spades;
		
		// Unlike getEnglishNickname, every rank character here maps to its own spelled-out
		// resource.
		if (rank.equals("A"))
			rankname = R.string.Ace;
		else if (rank.equals("K"))
			rankname = R.string.King;
		else if (rank.equals("Q"))
			rankname = R.string.Queen;
		else if (rank.equals("J"))
			rankname = R.string.Jack;
		else if (rank.equals("T"))
			rankname = R.string.Ten;
		else if (rank.equals("9"))
			rankname = R.string.Nine;
		else if (rank.equals("8"))
			rankname = R.string.Eight;
		else if (rank.equals("7"))
			rankname = R.string.Seven;
		else if (rank.equals("6"))
			rankname = R.string.Six;
		else if (rank.equals("5"))
			rankname = R.string.Five;
		else if (rank.equals("4"))
			rankname = R.string.Four;
		else if (rank.equals("3"))
			rankname = R.string.Three;
		else if (rank.equals("2"))
			rankname = R.string.Two;
		
		// Fills the xxofyycard template by plain text replacement, putting the rank name in place
		// of xx and the suit name, lower-cased with CoreBaseActivity.locale, in place of yy. For
		// example, CARDC2 inserts the Two string and the lower-cased Clubs string.
		if (suitname == -1 || rankname == -1)
			return null;
		else
			return	CoreBaseActivity.activity.
					getString(R.string.xxofyycard).replace("xx", CoreBaseActivity.activity.getString(rankname)).
						replace("yy", CoreBaseActivity.activity.getString(suitname).toLowerCase(CoreBaseActivity.locale));
	}
	
}
