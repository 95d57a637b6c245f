/*
 * Represents one card whose rank or suit may be unknown (null) and converts it to and from text.
 * It reads and writes a "suit*rank" ordinal string, builds display abbreviations and full names
 * from the app's string resources, and gives two 0–51 indices that order the suits in opposite
 * directions.
 */
package com.synetro.bridgecore.infos;

import com.synetro.bridgecore.BridgeActivity;
import com.synetro.bridgecore.Enum.PseudoRank;
import com.synetro.bridgecore.Enum.PseudoSuit;
import com.synetro.bridgecore.R;

import java.io.Serializable;

public class PseudoCard implements Serializable {
	private static final long serialVersionUID = 1798805157918514038L;
	public PseudoRank rank;
	public PseudoSuit suit;
	
	public PseudoCard() {
		
	}
	
	public static PseudoCard valueOf(String string) {
		PseudoCard c = new PseudoCard();
		c.readFromString(string);
		return c;
	}
	
	/**
	 * Parses the form made by getHttpString, where each part is a PseudoSuit or PseudoRank
	 * ordinal, or -1 for null; "2*11" sets suit ordinal 2 and rank ordinal 11. A string that does
	 * not split into exactly two parts leaves both fields unchanged.
	 */
	public void readFromString(String dString) {
		String[] asteriskSplit = dString.split("[*]");
		if (asteriskSplit.length == 2) {			
			if (!asteriskSplit[0].equals("-1")) 
				suit = PseudoSuit.values()[Integer.valueOf(asteriskSplit[0])];
			else
				suit = null;
			if (!asteriskSplit[1].equals("-1")) 
				rank = PseudoRank.values()[Integer.valueOf(asteriskSplit[1])];	
			else
				rank = null;
		}
	}
	
	
	public String getNickname() {
		// Needs BridgeActivity.activity to be set, as do getAbbrev and getFullName.
		return BridgeActivity.activity.getString(R.string.Lead) + " : " + getAbbrev();
	}
	

	public String getAbbrev() {
		String s = new String("");
		if (rank == null && suit == null)  
			s = s + BridgeActivity.activity.getString(R.string.symdash);
		else
		{
			if (suit != null) s = s + suit.getNickname();
			if (rank != null) s = s + rank.getNickname();
		}
		return s;
	}	

	public String getHtmlAbbrev() {
		String s = new String("");
		if (rank == null && suit == null)  
			s = s + "-";
		else
		{
			if (suit != null) s = s + suit.getHtmlNickname();
			if (rank != null) s = s + rank.getNickname();
		}
		return s;
	}
	
	
	/**
	 * Unlike the other abbreviations, a card with neither field set gives an empty string.
	 */
	public String getAsciiAbbrev() {
		String s = new String("");
		if (suit != null) s = s + suit.getAsciiNickname();
		if (rank != null) s = s + rank.getNickname();
		return s;
	}
	
	public String getHttpString () {
		return ( (suit==null) ? "-1" : String.valueOf(suit.ordinal()) ) +
				"*" + ( (rank==null) ? "-1" : String.valueOf(rank.ordinal()));
	}
	
	public boolean isNonTrivial() {
		return rank != null &&  suit != null;
	}
	
	/**
	 * A PSEUDOLOW rank reads as a small card, named with the suit when one is set. Otherwise
	 * whichever part is set is named alone, or both fill the xxx and yyy slots of a resource
	 * template.
	 */
	public String getFullName() {
		if (rank == null && suit == null)
			return "—";
		if (rank == PseudoRank.PSEUDOLOW) 
			if (suit == null)
				return BridgeActivity.activity.getString(R.string.Smallcard);
			else 
				return BridgeActivity.activity.getString(R.string.Smallcardxxx).replace("xxx", suit.getFullSingularName().toLowerCase(BridgeActivity.locale));
		else if (suit == null)
			return rank.getFullName();
		else if (rank == null)
			return suit.getFullName();
		return BridgeActivity.activity.getString(R.string.xxxcardofyyy).replace("yyy", suit.getFullName().toLowerCase(BridgeActivity.locale)).replace("xxx", rank.getFullName());
	}
	
	public boolean isExact() {
		// Rank ordinals above 12 or suit ordinals above 3 make a card inexact, so an exact card's
		// indices fall in 0..51.
		return isNonTrivial() && rank.ordinal() <= 12 && suit.ordinal() <= 3;
	}

	public int getIndex() {
		
		// gives difference between bridge and game theory orderings
		int suitIndex = 3 - suit.ordinal();
		if (suit.ordinal() < 0 && suit.ordinal() > 3) suitIndex = suit.ordinal();
		
		return rank.ordinal() + suitIndex * 13;
	}
	
	public int getAndroidIndex() {
		return rank.ordinal() + suit.ordinal() * 13;
	}


}
