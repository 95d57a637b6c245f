/*
 * Lists five scoring methods for pairs events and gives each a localized name read through
 * CoreBaseActivity.activity. Constants and labels match IndividualScoringType one for one.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum PairsScoringType {

NEUBERGCORRECTEDMATCHPOINTSTYPE,UNCORRECTEDMATCHPOINTSTYPE,CROSSIMPSTYPE,BUTLERIMPSTYPE,AGGREGATETYPE; 
public String getName()
          {
		  switch (this)
		      {
		      case NEUBERGCORRECTEDMATCHPOINTSTYPE : return new String (CoreBaseActivity.activity.getString (R.string.Neubergcormp));
		      case UNCORRECTEDMATCHPOINTSTYPE : return new String (CoreBaseActivity.activity.getString (R.string.Uncormp));
		      case CROSSIMPSTYPE : return new String (CoreBaseActivity.activity.getString (R.string.CrossIMPs));
		      case BUTLERIMPSTYPE : return new String (CoreBaseActivity.activity.getString (R.string.ButlerIMPs));
              case AGGREGATETYPE : return new String (CoreBaseActivity.activity.getString (R.string.Aggregatepoints));
		      // Every constant has its own case; the default only satisfies the compiler's need
		      // for a return on each path.
		      default : return new String ("");
		      }
		  }



}
