/*
 * Subtype of UnitPlayedBoardMoreThanOnceException whose id-taking constructors record one player
 * id and a single HandInfo.
 */
package com.synetro.bridgecore.Exceptions;

import com.synetro.bridgecore.infos.HandInfo;

import java.util.ArrayList;

public class PlayerPartneredSelfException extends UnitPlayedBoardMoreThanOnceException
{
	private static final long serialVersionUID = -3937311003174769936L;

	public PlayerPartneredSelfException(String msg)
	{
		super(msg);
	}
	
	/**
	 * Starts the inherited list empty and appends hi, so handInfos holds one entry and the message
	 * stays null.
	 */
	public PlayerPartneredSelfException(int player_id, HandInfo hi)
	{
		super(player_id, new ArrayList<HandInfo>());
		handInfos.add(hi);
	}
	
	/**
	 * Same as the two-argument form but also sets the message.
	 */
	public PlayerPartneredSelfException(int player_id, HandInfo hi, String msg)
	{
		super(player_id, new ArrayList<HandInfo>(), msg);
		handInfos.add(hi);
	}
}
