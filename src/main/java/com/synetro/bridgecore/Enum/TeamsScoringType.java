package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

/**
 * Ordinals are stored with a game, so the order of the constants stays. Add-then-IMP sums the
 * results of the teams of a side, so it needs higher-order teams (8, 12 or 16 players); the other
 * types suit any team size, which keeps the compatible types at the front of values().
 */
public enum TeamsScoringType {

/**
 * New constants go at the end. A type that needs big teams must come after every type that suits
 * teams of four.
 */
IMPSTYPE,AGGREGATETYPE,TOLLEMACHETYPE,POINTABOARDMPZTYPE,POINTABOARDTOZTYPE,ADDTHENIMPTYPE;
/**
 * Labels follow the locale of the activity's string resources.
 */
public String getName()
          {
		  switch (this)
		      {
		      case IMPSTYPE : return new String (CoreBaseActivity.activity.getString (R.string.IMPs));
		      case AGGREGATETYPE : return new String (CoreBaseActivity.activity.getString (R.string.Aggregatepoints));
		      case TOLLEMACHETYPE : return new String (CoreBaseActivity.activity.getString (R.string.Tollemache));
		      case POINTABOARDMPZTYPE : return new String (CoreBaseActivity.activity.getString (R.string.Pointaboardmpz));
		      case POINTABOARDTOZTYPE : return new String (CoreBaseActivity.activity.getString (R.string.Pointaboardtoz));
		      case ADDTHENIMPTYPE : return new String (CoreBaseActivity.activity.getString (R.string.Addthenimps));
		      default : return new String ("");
		      }
		  }

	/**
	 * A team size of 0 means ordinary teams of four.
	 */
	public boolean isCompatibleWithTeamSize(int teamSize) {
		// Both 0 and 4 fall below 8, so add-then-IMP is offered only for teams of 8, 12 or 16.
		if (this == ADDTHENIMPTYPE)
			return teamSize >= 8;
		return true;
	}

}
