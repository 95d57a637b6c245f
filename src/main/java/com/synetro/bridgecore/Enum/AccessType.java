/*
 * Labels four access kinds with localized strings read through CoreBaseActivity.activity, which
 * must be set before any label is requested. getFullname indexes a cached array by ordinal, while
 * getNickname picks a string per case, so the two differ for the PIN and password kinds.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

/** Enum for the type of access that is allowed for the fixture */

public enum AccessType {
	UNRESTRICTEDACCESSTYPE,
	PROHIBITEDACCESSTYPE,
	PASSWORDACCESSTYPE,
	PINACCESSTYPE;

		
	public String getFullname()
	{
		String[] result = AccessType.getAccessFullNames();
		// The array entries follow declaration order, so the ordinal selects the matching label.
		return result[this.ordinal()];
	}

static String[] result = null;

static public String[] getAccessFullNames()
{
	// Filled on first use and reused afterwards, so the labels are the resources as read at that
	// moment.
	if (result == null)
	{
		result = new String[]
		 { 
			CoreBaseActivity.activity.getString(R.string.Yes),
			CoreBaseActivity.activity.getString(R.string.No),
			CoreBaseActivity.activity.getString(R.string.Nddirpass),
			CoreBaseActivity.activity.getString(R.string.Ndpin)
		 };
	}
	return result;
}

public String getNickname()
	{
		switch (this)
		{
			case UNRESTRICTEDACCESSTYPE: 
				return CoreBaseActivity.activity.getString(R.string.Yes);
			case PROHIBITEDACCESSTYPE: 
				return CoreBaseActivity.activity.getString(R.string.No);
			case PINACCESSTYPE: 
				return CoreBaseActivity.activity.getString(R.string.WithPIN);
			case PASSWORDACCESSTYPE: 
				return CoreBaseActivity.activity.getString(R.string.Withspass);
		}
		return null;
	}
}
