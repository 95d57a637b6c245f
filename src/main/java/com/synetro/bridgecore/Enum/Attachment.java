/*
 * Three ways an item can be assigned (to players, to tables, or to neither), each with a localized
 * plural label read through CoreBaseActivity.activity.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum Attachment
{
	ATTACHEDTOPLAYERS,
	ATTACHEDTOTABLE,
	UNATTACHED;
	

	public String getPluralFullName()
	{
		switch (this)
		{
			case ATTACHEDTOTABLE:
				return new String(CoreBaseActivity.activity.getResources().getText(R.string.Staywithtables).toString());
			case ATTACHEDTOPLAYERS:
				return new String(CoreBaseActivity.activity.getResources().getText(R.string.Movewithplayers).toString());
			case UNATTACHED:
				return new String(CoreBaseActivity.activity.getResources().getText(R.string.Haveadhocassignment).toString());
		}
		// Reached only if a constant is added without a case above.
		return null;
	}
}
