package com.synetro.bridgecore.Enum;

import android.graphics.Color;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

/**
 * The denominations in rank order; ordinals and names are stored with results.
 */
public enum TrumpSuit {
	TRUMPSCLUBS,
	TRUMPSDIAMONDS,
	TRUMPSHEARTS,
	TRUMPSSPADES,
	/**
	 * NOTRUMPS has no Suit, so getAbbrev and getColor test for it before calling getSuit, which
	 * returns null for it.
	 */
	NOTRUMPS;

	/**
	 * The suit this denomination names, or null for no trumps.
	 */
	private Suit getSuit() {
		switch (this) {
			case TRUMPSCLUBS:
				return Suit.SUITCLUBS;
			case TRUMPSDIAMONDS:
				return Suit.SUITDIAMONDS;
			case TRUMPSHEARTS:
				return Suit.SUITHEARTS;
			case TRUMPSSPADES:
				return Suit.SUITSPADES;
		}
		return null;
	}

	public String getAbbrev() {
		if (this == NOTRUMPS) {
			return new String(CoreBaseActivity.activity.getString(R.string.NT));
		}
		return getSuit().getAbbrev();
	}

	/**
	 * Fixed English letters that do not depend on the locale, unlike getAbbrev.
	 */
	public String getEnglishAbbrev() {
		switch (this) {
			case TRUMPSCLUBS:
				return "C";
			case TRUMPSDIAMONDS:
				return "D";
			case TRUMPSHEARTS:
				return "H";
			case TRUMPSSPADES:
				return "S";
		}
		return "NT";
	}

	/**
	 * One letter each, no trumps included.
	 */
	public String getLetterAbbrev() {
		// No trumps gives "N" and each suit gives its first letter.
		return getEnglishAbbrev().substring(0, 1);
	}

	/**
	 * No trumps is a bare "N", which callers replace with the NT text.
	 */
	public String getHtmlAbbrev() {
		switch (this) {
			case TRUMPSCLUBS:
				return "&clubs;";
			case TRUMPSDIAMONDS:
				return "<font color=red>&diams;</font>";
			case TRUMPSHEARTS:
				return "<font color=red>&hearts;</font>";
			case TRUMPSSPADES:
				return "&spades;";
		}
		return "N";
	}

	/**
	 * Points for each trick over six; the first no-trump trick's extra 10 is added by the scorer.
	 */
	public int getTrickValue() {
		// No trumps counts 30 here, like the majors. For example, 3NT is 3 × 30 plus the scorer's
		// 10, which is 100.
		return isMinorSuit() ? 20 : 30;
	}

	public boolean isMajorSuit() {
		return (this == TRUMPSHEARTS || this == TRUMPSSPADES);
	}

	public boolean isMinorSuit() {
		return (this == TRUMPSCLUBS || this == TRUMPSDIAMONDS);
	}

	/**
	 * No trumps draws white; the suits take their colour from Suit.
	 */
	public int getColor() {
		if (this == NOTRUMPS) {
			return Color.WHITE;
		}
		return getSuit().getColor();
	}

}
