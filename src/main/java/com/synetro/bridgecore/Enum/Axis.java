/*
 * Names the two bridge partnership axes and builds their display strings from the single-direction
 * resources, so the translations of North, N and the other directions are reused rather than
 * stored per axis. otherAxis and getOppositeAxis both return the other constant.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

/** Enumeration representing a bridge axis. Provides simple display methods for that axis 
 */
public enum Axis
{
		NORTHSOUTH,
		EASTWEST;

	/** Display formats */
	public String getFullName()
	{
		switch (this)
		{
			// Each direction is looked up separately and joined with a slash, giving the North
			// string, "/", then the South string.
			case NORTHSOUTH: return  new String(
					CoreBaseActivity.activity.getResources().getText(R.string.North).toString()
					+ "/"
					+  CoreBaseActivity.activity.getResources().getText(R.string.South).toString() );
			case EASTWEST:  return  new String(
					CoreBaseActivity.activity.getResources().getText(R.string.East).toString()
					+ "/"
					+  CoreBaseActivity.activity.getResources().getText(R.string.West).toString() );
		}
		return null;
	}

	/** Informal names used at tables, eg N/S, E/W 
	 * */
	public String getNickname()
	{
		switch (this)
		{
			case NORTHSOUTH: return  new String(
					CoreBaseActivity.activity.getResources().getText(R.string.N).toString()
					+ "/"
					+  CoreBaseActivity.activity.getResources().getText(R.string.S).toString() );
			case EASTWEST:  return  new String(
					CoreBaseActivity.activity.getResources().getText(R.string.E).toString()
					+ "/"
					+  CoreBaseActivity.activity.getResources().getText(R.string.W).toString() );
		}
		return null;
	}
	/** Short names without separator, eg NS, EW 
	 * */
	public CharSequence getAbbreviation()
	{
		switch (this)
		{
			// The same letters as getNickname, concatenated without a separator.
			case NORTHSOUTH: return  new String(
					CoreBaseActivity.activity.getResources().getText(R.string.N).toString()
					+
					CoreBaseActivity.activity.getResources().getText(R.string.S).toString() );
			case EASTWEST:  return  new String(
					CoreBaseActivity.activity.getResources().getText(R.string.E).toString()
					+
					CoreBaseActivity.activity.getResources().getText(R.string.W).toString() );
		}
		return null;
	}

	
	public Axis otherAxis()
	{
		// Relies on there being exactly two constants: ordinal 0 maps to index 1 and ordinal 1 to
		// index 0, so a third constant would make this index the wrong value or go out of range.
		return (Axis.values()) [1-this.ordinal()];
	}
	
	public Axis getOppositeAxis()
	{
	Axis result = NORTHSOUTH;
	// Gives the same result as otherAxis, by comparison rather than ordinal arithmetic.
	return (this==result ? Axis.EASTWEST : result);		
	}
	

}
