/*
 * Enumerates bridge contract levels one to seven plus a passed-out value; each gives a label and a
 * trick count.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum ContractLevel {
	ONELEVEL,TWOLEVEL,THREELEVEL,FOURLEVEL,FIVELEVEL,SIXLEVEL,SEVENLEVEL,PASSEDOUTLEVEL;

	public String getAbbrev ()
			{
			if (this==PASSEDOUTLEVEL)
			   {
			   return new String (CoreBaseActivity.activity.getResources().getText(R.string.Passout).toString());
			   }
			   else
			{
			 return String.valueOf (this.ordinal()+1);
            }
			}

	public int getContractedTricks()
	{
	 // Level plus six, e.g. ONELEVEL gives 7 and SEVENLEVEL 13.
	 return this.ordinal()+1+6;
	}


}
