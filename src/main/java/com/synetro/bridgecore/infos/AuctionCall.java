/*
 * Describes one auction call by the seat that made it plus three optional parts. A bid has a
 * contract level other than PASSEDOUTLEVEL and a trump suit, a pass has PASSEDOUTLEVEL alone, and
 * a double or redouble has only a penalty. The three text methods turn these shapes into a
 * localized abbreviation, an HTML abbreviation and a plain form. The predicates classify the call
 * for Auction.isLegal.
 */
package com.synetro.bridgecore.infos;

import android.util.Log;

import com.synetro.bridgecore.BridgeActivity;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.R;

import java.io.Serializable;

public class AuctionCall implements Serializable
{
	private static final long serialVersionUID = -5069559093125084151L;

	public Seat seat;

	public TrumpSuit trumpSuit;
	public ContractLevel contractLevel;
	public Penalty penalty;
	/**
	 * When set, getAbbrev and getHtmlAbbrev append the localized alert mark; getBridgeWebsString
	 * ignores it.
	 */
	public boolean boolAlerted = false;
	
	/**
	 * Free-text explanation; null or blank notes produce no footnote in Auction.
	 */
	public String notes;

	/**
	 * A new call has only its seat, so every text method treats it as empty until a level, suit or
	 * penalty is set.
	 */
	public AuctionCall(Seat place)
	{
		super();
		seat = place;
		trumpSuit = null;
		contractLevel = null;
		penalty = null;
	}

	/**
	 * Returns empty for an empty call, only the alert mark when a penalty is combined with a level
	 * or suit, and the localized dash for a pass. Otherwise it returns the level, suit and penalty
	 * abbreviations in that order. A pass level paired with a suit gives an empty string.
	 */
	public String getAbbrev()
	{
		String strOut = new String("");
		if (trumpSuit==null && contractLevel==null && (penalty==null || penalty==Penalty.NOPENALTY)) return strOut;
		if ((trumpSuit!=null || contractLevel!=null) && penalty!=null && (penalty!=Penalty.NOPENALTY))
		{
			return strOut+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
		}
		if (contractLevel!=null)
		{
			if (contractLevel==ContractLevel.PASSEDOUTLEVEL && trumpSuit!=null) return strOut;
			if (contractLevel==ContractLevel.PASSEDOUTLEVEL)
			{
				return BridgeActivity.activity.getString(R.string.symdash)+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
			}
			strOut = strOut+contractLevel.getAbbrev();
		}
		if (trumpSuit!=null) strOut = strOut+trumpSuit.getAbbrev();
		if (penalty!=null && penalty!=Penalty.NOPENALTY) strOut = strOut+penalty.getAbbrev();
		return strOut+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
	}

	/**
	 * Follows the same decision order as getAbbrev, but a pass becomes "p", suits and penalties
	 * use their HTML abbreviations, and a pass level paired with a suit still carries the alert
	 * mark.
	 */
	public String getHtmlAbbrev()
	{
		String strOut = new String("");
		if (trumpSuit==null && contractLevel==null && (penalty==null || penalty==Penalty.NOPENALTY)) return strOut;
		if ((trumpSuit!=null || contractLevel!=null) && penalty!=null && (penalty!=Penalty.NOPENALTY))
		{
			return strOut+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
		}
		if (contractLevel!=null)
		{
			if (contractLevel==ContractLevel.PASSEDOUTLEVEL && trumpSuit!=null)
			{
				return strOut+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
			}
			if (contractLevel==ContractLevel.PASSEDOUTLEVEL) return "p"+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
			strOut = strOut+contractLevel.getAbbrev();
		}
		if (trumpSuit!=null) strOut = strOut+trumpSuit.getHtmlAbbrev();
		if (penalty!=null && penalty!=Penalty.NOPENALTY) strOut = strOut+penalty.getHtmlAbbrev();
		return strOut+(boolAlerted ? BridgeActivity.activity.getString(R.string.Alertabbrev) : "");
	}

	/**
	 * Gives "-" for a pass, English suit letters and star-style penalty marks otherwise, and "?"
	 * for any empty or inconsistent call.
	 */
	public String getBridgeWebsString()
	{
		String strOut = new String("");
		if (trumpSuit==null && contractLevel==null && (penalty==null || penalty==Penalty.NOPENALTY)) return "?";
		if ((trumpSuit!=null || contractLevel!=null) && penalty!=null && (penalty!=Penalty.NOPENALTY)) return "?";
		if (contractLevel!=null)
		{
			if (contractLevel==ContractLevel.PASSEDOUTLEVEL && trumpSuit!=null) return "?";
			if (contractLevel==ContractLevel.PASSEDOUTLEVEL) return "-";
			strOut = strOut+contractLevel.getAbbrev();
		}
		if (trumpSuit!=null) strOut = strOut+trumpSuit.getEnglishAbbrev();
		if (penalty!=null && penalty!=Penalty.NOPENALTY) strOut = strOut+penalty.getStarsAbbrev();
		return strOut;
	}

	public void Log()
	{
		// Suit, level or penalty may be null, which is the case for passes, doubles and
		// redoubles; those are logged as "null".
		Log.i("x",seat.name()+" "+(trumpSuit==null ? "null" : trumpSuit.name())+" "+
			(contractLevel==null ? "null" : contractLevel.name())+" "+(penalty==null ? "null" : penalty.name()));
	}

	/**
	 * A bid has no penalty (null or NOPENALTY), a real level and a suit.
	 */
	public boolean isBid()
	{
		return ((penalty==null || penalty==Penalty.NOPENALTY) && contractLevel!=null &&
			contractLevel!=ContractLevel.PASSEDOUTLEVEL && trumpSuit!=null);
	}

	/**
	 * Doubles and redoubles are recognized only when level and suit are both null.
	 */
	public boolean isDouble()
	{
		return (penalty==Penalty.DOUBLED && trumpSuit==null && contractLevel==null);
	}

	public boolean isRedouble()
	{
		return (penalty==Penalty.REDOUBLED && trumpSuit==null && contractLevel==null);
	}

	/**
	 * Compares level ordinals first and suit ordinals on a tie, so rank follows enum declaration
	 * order; if either call is not a bid the answer is false.
	 */
	public boolean isHigherBidThan(AuctionCall call2)
	{
		return (isBid() && call2.isBid() && (
			contractLevel.ordinal()>call2.contractLevel.ordinal() || (contractLevel.ordinal()==call2.contractLevel.ordinal() &&
				trumpSuit.ordinal()>call2.trumpSuit.ordinal())
		));
	}
}
