/*
 * Checked exception that can carry a unit id and a HandInfo list; three subclasses fill the list
 * with one entry.
 */
package com.synetro.bridgecore.Exceptions;

import com.synetro.bridgecore.infos.HandInfo;

import java.util.ArrayList;

public class UnitPlayedBoardMoreThanOnceException extends Exception
{
	private static final long serialVersionUID = 3641888239028514082L;
	/**
	 * Set by the id-taking constructors; stays 0 after the message-only one.
	 */
	public int unit;
	/**
	 * Holds the caller's list itself, not a copy, and is null after the message-only constructor.
	 */
	public ArrayList<HandInfo> handInfos;
	public UnitPlayedBoardMoreThanOnceException(String msg)
	{
		super(msg);
	}
	
	public UnitPlayedBoardMoreThanOnceException(int unit_id, ArrayList<HandInfo> his, String msg)
	{
		super(msg);
		unit = unit_id;
		handInfos = his;
	}
	
	/**
	 * Calls no superclass constructor with text, so getMessage returns null.
	 */
	public UnitPlayedBoardMoreThanOnceException(int unit_id, ArrayList<HandInfo> his)
	{
		unit = unit_id;
		handInfos = his;
	}
}
