package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

/**
 * How a Swiss round with an odd team out plays a three-way match; the ordinal is stored with a game.
 */
public enum SwissTripleProtocol {

SHORTTRIPLEPROTOCOL,LONGTRIPLEPROTOCOL;
/**
 * The label comes from the current activity's string resources, so CoreBaseActivity.activity must
 * be set before this is called.
 */
public String getName()
          {
		  switch (this)
		      {
		      case SHORTTRIPLEPROTOCOL : return new String (CoreBaseActivity.activity.getString (R.string.Shorttriple));
		      case LONGTRIPLEPROTOCOL : return new String (CoreBaseActivity.activity.getString (R.string.Longtriple));
		      default : return new String ("");
		      }
		  }

}
