/*
 * Holds the calls of one bridge auction, starting from the dealer, and converts them to and from a
 * compact '*'-separated string. It also renders the calls as XML, HTML text, footnotes and a
 * space-separated call list. readFromString and getHttpString are inverses: the dealer's seat name
 * is followed by three ordinals per call, with -1 for a null field. The renderers read the public
 * calls list directly and print a placeholder for null entries. isLegal checks that bids rise and
 * that doubles and redoubles answer an opponent's call.
 */
package com.synetro.bridgecore.infos;

import com.synetro.bridgecore.BridgeActivity;
import com.synetro.bridgecore.Enum.ContractLevel;
import com.synetro.bridgecore.Enum.Penalty;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Enum.TrumpSuit;
import com.synetro.bridgecore.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Auction implements Serializable
{
	private static final long serialVersionUID = 6600293285116513672L;

	/**
	 * Seat of the first call; readFromString derives every later seat from it.
	 */
	public Seat dealerSeat;
	public ArrayList<AuctionCall> calls;

	public static Auction valueOf(String strAuction)
	{
		Auction a = new Auction();
		a.readFromString(strAuction);
		return a;
	}

	/**
	 * Makes an independent copy by writing the auction and its calls through Java serialization
	 * and reading them back; any I/O or class-loading failure returns null, so callers must check
	 * the result.
	 */
	public static Auction deepCloneOf(Auction a)
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(a);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (Auction) ois.readObject();
		}
		catch (IOException e)
		{
			return null;
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Replaces calls with the parsed list. Input "x", or a field count that is not one dealer plus
	 * whole triples, leaves calls empty and dealerSeat as it was. For example "NORTH*0*2*-1" gives
	 * one North call with the first contract level, the third trump suit and no penalty. A field
	 * that is neither -1 nor a number throws NumberFormatException.
	 */
	public void readFromString(String strAuction)
	{
		calls = new ArrayList<AuctionCall>();
		if (strAuction.equals("x")) return;
		// The brackets make '*' a literal character in the regex split.
		String[] dump = strAuction.split("[*]");
		if (dump.length % 3!=1) return;

		dealerSeat = Seat.valueOf(dump[0]);
		int nCurrentSeatInt = dealerSeat.ordinal();

		for (int i = 1;i<dump.length;)
		{
			AuctionCall ac = new AuctionCall(Seat.values()[nCurrentSeatInt]);

			if (dump[i].equals("-1"))
				ac.contractLevel = null;
			else
				ac.contractLevel = ContractLevel.values()[Integer.valueOf(dump[i])];
			i++;

			if (dump[i].equals("-1"))
				ac.trumpSuit = null;
			else
				ac.trumpSuit = TrumpSuit.values()[Integer.valueOf(dump[i])];
			i++;

			if (dump[i].equals("-1"))
				ac.penalty = null;
			else
				ac.penalty = Penalty.values()[Integer.valueOf(dump[i])];
			i++;

			calls.add(ac);
			// Seats advance by ordinal modulo 4, so the call after the one at ordinal 3 goes back
			// to ordinal 0.
			nCurrentSeatInt = (nCurrentSeatInt+1)%4;
		}

	}

	/**
	 * An absent or empty list is written as "x", which readFromString reads back as an empty list.
	 */
	public String getHttpString()
	{
		if (calls==null) return "x";
		if (calls.size()==0) return "x";
		String strOut = dealerSeat.name();
		for (AuctionCall ac : calls)
			strOut =
				strOut+"*"+(ac.contractLevel==null ? "-1" : (""+ac.contractLevel.ordinal())
				)+"*"+(ac.trumpSuit==null ? "-1" : (""+ac.trumpSuit.ordinal()))+"*"+(ac.penalty==null ? "-1" : (""+ac.penalty.ordinal()));
		return strOut;
	}

	/**
	 * Emits one call element per non-null call, with x as the seat column and y as the row; a new
	 * row starts at each North call except the first one written. For North 1C, East pass, South
	 * 1H, West pass, North 2C the rows are 0, 0, 0, 0, 1 and nl is 2. nc also counts null entries.
	 */
	public String getXMLString()
	{
		int nUniqueCallsCount = (calls==null) ? 0 : calls.size();
		String strCalls = "";
		int nLinesCount = 0;
		int nFootNotNumber = 1;
		boolean boolFirst = true;
		for (AuctionCall ac : (calls==null) ? new ArrayList<AuctionCall>() : calls)
		{
			if (ac==null)
			{
				boolFirst = false;
				continue;
			}
			boolean boolFootNot = false;
			if (nLinesCount==0) nLinesCount = 1;
			if ((ac.seat==Seat.NORTH) && !boolFirst) nLinesCount++;
			boolFirst = false;
			boolFootNot = (ac.notes!=null && !ac.notes.trim().equals(""));
			// Only calls with non-blank notes take a footnote number, in the same order
			// getHtmlFootnotesString numbers them; every "N" in the abbreviation is swapped for
			// the localized no-trump text.
			strCalls = strCalls+String.format("  <call x=\"%d\" y=\"%d\" ni=\"%s\">\n"+
					"   <text><![CDATA[%s]]></text>"+
					"\n   <notes><![CDATA[%s]]></notes></call>\n",
				ac.seat.ordinal(),nLinesCount-1,boolFootNot ? ""+nFootNotNumber++ : "",
				ac.getHtmlAbbrev().replace("N", BridgeActivity.activity.getString(R.string.NT)),ac.notes!=null ? ac.notes : "");
		}
		return String.format(" <auction nc=\"%d\" nl=\"%d\">\n  <calls>\n%s  </calls>"+
				"\n <footnotes><![CDATA[%s]]></footnotes></auction>",
			nUniqueCallsCount,nLinesCount,strCalls,getHtmlFootnotesString());
	}

	/**
	 * Lays the calls out under an N E S W header and indents four spaces for each seat before the
	 * first caller. An encoded CR LF ends the line after every West call, and a null call prints "
	 * ?" without ever ending a line.
	 */
	public String getHtmlString()
	{
		if (calls==null) return "";
		if (calls.size()==0) return "";
		String strOut = "";
		if (calls.get(0).seat==Seat.EAST) strOut = "    ";
		else if (calls.get(0).seat==Seat.SOUTH) strOut = "        ";
		else if (calls.get(0).seat==Seat.WEST) strOut = "            ";
		for (AuctionCall ac : calls)
		{
			if (ac!=null)
			{
				if (ac.seat!=Seat.NORTH) strOut = strOut+" ";
				strOut = strOut+ac.getHtmlAbbrev();
			} else strOut = strOut+" ?";
			if (ac!=null && ac.seat==Seat.WEST) strOut = strOut+"&#13;&#10;";
		}
		strOut = "&#13;&#10; N E S W&#13;&#10;-----------&#13;&#10;"+strOut;
		return strOut;
	}

	/**
	 * Joins the non-blank notes of non-null calls as superscript-numbered entries from 1, in call
	 * order, separated by two non-breaking spaces.
	 */
	public String getHtmlFootnotesString()
	{
		String strOut = "";
		int nFootnoteNumber = 1;
		if (calls==null) return strOut;
		for (AuctionCall c : calls)
		{
			if (c==null) continue;
			if (c.notes==null) continue;
			String strNotes = c.notes.trim();
			if (!strNotes.equals(""))
			{
				strOut = String.format("%s%s<sup>%d</sup>%s",strOut,
					nFootnoteNumber==1 ? "" : "&nbsp;&nbsp;",nFootnoteNumber++,strNotes);
			}
		}
		return strOut;
	}

	/**
	 * Separates each call's short text with single spaces and uses "?" for a null entry; the
	 * empty-list check matters because substring(1), which strips the leading space, would fail on
	 * an empty result.
	 */
	public String getBridgeWebsString()
	{
		if (calls==null) return "";
		if (calls.size()==0) return "";
		String strOut = "";
		for (AuctionCall ac : calls)
		{
			if (ac!=null) strOut = strOut+" "+ac.getBridgeWebsString();
			else strOut = strOut+" ?";
		}
		return strOut.substring(1);
	}

	/**
	 * Walks the calls while tracking the last bid and the last non-pass call. A redouble must
	 * follow a double from the other axis, a double must follow a bid from the other axis, and a
	 * bid must outrank the previous bid. Calls of no recognized kind are skipped without resetting
	 * anything. Four passes are accepted only as the first four calls: P P P P is legal, but 1C P
	 * P P P fails at the fifth call.
	 */
	public boolean isLegal()
	{
		if (calls==null) return false;
		AuctionCall previousNonPass = null;
		AuctionCall acPreviousCall = null;
		int nPassCount = 0;
		for (AuctionCall call : calls)
		{
			if (call.contractLevel==ContractLevel.PASSEDOUTLEVEL)
			{
				if (nPassCount>=3)
				{
					// AuctionCall does not override equals, so indexOf finds this very call
					// object.
					if (calls.indexOf(call)!=3) return false;
				}
				nPassCount++;
				continue;
			}
			if (call.isRedouble())
			{
				if (acPreviousCall==null || !acPreviousCall.isDouble() || acPreviousCall.seat.getAxis()==call.seat.getAxis())
					return false;
			}
			else if (call.isDouble())
			{
				if (acPreviousCall==null || !acPreviousCall.isBid() || acPreviousCall.seat.getAxis()==call.seat.getAxis()) return false;
			}
			else if (call.isBid())
			{
				if (previousNonPass!=null && !call.isHigherBidThan(previousNonPass)) return false;
				previousNonPass = call;
			}
			else continue;
			acPreviousCall = call;
			// passes are counted again after each bid, double or redouble
			nPassCount = 0;
		}
		return true;
	}
}
