/*
 * Subtype of UnitPlayedBoardMoreThanOnceException recording a unit id plus one HandInfo.
 */
package com.synetro.bridgecore.Exceptions;

import com.synetro.bridgecore.infos.HandInfo;

import java.util.ArrayList;

public class UnitPartneredSelfException extends UnitPlayedBoardMoreThanOnceException
{
	private static final long serialVersionUID = 1967793111700366378L;

	public UnitPartneredSelfException(String msg)
	{
		super(msg);
	}
	
	/**
	 * Builds an empty list and appends hi, so handInfos ends with one entry.
	 */
	public UnitPartneredSelfException(int unit_id, HandInfo hi, String msg)
	{
		super(unit_id, new ArrayList<HandInfo>(), msg);
		handInfos.add(hi);
	}
	
	/**
	 * Same single-entry list as above, but the message stays null.
	 */
	public UnitPartneredSelfException(int unit_id, HandInfo hi)
	{
		super(unit_id, new ArrayList<HandInfo>());
		handInfos.add(hi);
	}
}
