/*
 * Lists the styles for default player names and gives each a long and a short label. Both labels
 * are localized strings read through the static CoreBaseActivity.activity, so that field must be
 * set before either method runs.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum DefaultNameStyle {
HISTORICALTYPE,TAPTOENTERTYPE,AMERICANPRESIDENTSTYPE,FEMGREEKMYTHTYPE;

public String getFullName()
{
   switch (this)
   {
    case HISTORICALTYPE: return CoreBaseActivity.activity.getString(R.string.Historical);
	case TAPTOENTERTYPE: return CoreBaseActivity.activity.getString(R.string.Qtte);
	case AMERICANPRESIDENTSTYPE : return CoreBaseActivity.activity.getString (R.string.Dnampresfull);	
	case FEMGREEKMYTHTYPE : return CoreBaseActivity.activity.getString (R.string.Dngmwfull);	
   }
   return null;
}

public String getNickname()
{
 // HISTORICALTYPE and TAPTOENTERTYPE return the same string as getFullName; only the other two
 // have distinct short forms.
 switch (this)
   {
    case HISTORICALTYPE: return CoreBaseActivity.activity.getString(R.string.Historical);
	case TAPTOENTERTYPE: return CoreBaseActivity.activity.getString(R.string.Qtte);	
	case AMERICANPRESIDENTSTYPE : return CoreBaseActivity.activity.getString (R.string.Dnampres);
	case FEMGREEKMYTHTYPE : return CoreBaseActivity.activity.getString (R.string.Dngmw);
   }
   return null;
}
}
