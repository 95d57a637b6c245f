/*
 * Lists four matchup adjustments and supplies their localized labels, in declaration order, from
 * one cached array.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum MatchupAdjustmentType {
 NOADJUSTMENTMATCHUPADJUSTMENTTYPE, ARROWSWITCHMATCHUPADJUSTMENTTYPE, NOPLAYMATCHUPADJUSTMENTTYPE, REINSTATEMATCHUPADJUSTMENTTYPE; 
 private static String[] result = null;

 public static String[] getAdjustmentNames ()
 {
  // Built on first call and reused, so every caller gets the same array and a later locale change
  // is not reflected.
  if (result == null)
  {
   result = new String[]{ new String (CoreBaseActivity.activity.getString(R.string.Nochange)),new String(CoreBaseActivity.activity.getString(R.string.Arrowswitch)),
   new String(CoreBaseActivity.activity.getString(R.string.Npab)),
   new String(CoreBaseActivity.activity.getString(R.string.Rnab))
   };
  }
  return result;
 }


}
