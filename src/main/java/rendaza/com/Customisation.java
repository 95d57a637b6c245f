/*
 * Lists optional behaviours that isActive switches on for particular account groups, for the
 * isIbex check, or for session settings read from the shared BrianActivity.activity.
 */
package rendaza.com;

public enum Customisation
	{	WMIDLEADCUSTOMISATION,
		DBLREDDBLCOLOURCUSTOMISATION,
		POPASSCUSTOMISATION,
		PLTRAVSTHENHANDSCUSTOMISATION,
		UPLOADASSCORERCUSTOMISATION,
		ZOOMBBOCUSTOMISATION,
		ONLYNORTHCANSCORECUSTOMISATION
		;
	
	public boolean isActive()
		{	BrianActivity brianActivity = BrianActivity.activity;
			// WMIDLEADCUSTOMISATION is on for the wmid group. Otherwise it needs a tournament
			// whose session records and requires the lead while recording neither hands nor
			// auction, plus isIbex or membership in alexis or vil. Each check returns false as
			// soon as it fails, so the null checks guard the session reads after them.
			switch (this)
			{	case WMIDLEADCUSTOMISATION:
					if (brianActivity.isAccountGroup("wmid")) return(true);
					if (brianActivity.tournament == null) return(false);
					if (brianActivity.tournament.session == null) return(false);
					if (!brianActivity.tournament.session.boolRecordLead) return(false);
					if (!brianActivity.tournament.session.boolMustRecordLead) return(false);
					if (brianActivity.tournament.session.boolRecordHands) return(false);
					if (brianActivity.tournament.session.boolRecordAuction) return(false);
					if (!(BrianActivity.activity.isIbex() || brianActivity.isAccountGroupIn(new String[] {"alexis","vil"} ))) return(false);	
					return(true);

				case DBLREDDBLCOLOURCUSTOMISATION:
					if (BrianActivity.activity.isIbex()) return(true);
					if (brianActivity.isAccountGroupIn(new String[] {"wmid","alexis"} )) return(true);
					return(false);
					
				case POPASSCUSTOMISATION:
					if (brianActivity.isAccountGroup("wmid")) return(true);
					return(false);
					
				case PLTRAVSTHENHANDSCUSTOMISATION:
					if (BrianActivity.activity.isIbex()) return(true);
					if (brianActivity.isAccountGroup("alexis")) return(true);
					return(false);
					
				case UPLOADASSCORERCUSTOMISATION:
					if (brianActivity.isAccountGroup("wmid")) return(true);
					return(false);

				case ZOOMBBOCUSTOMISATION:
					if (brianActivity.isAccountGroupIn(new String[] {"newbury","vil"} )) return(true);
					return(false);

				case ONLYNORTHCANSCORECUSTOMISATION:
					if (brianActivity.isAccountGroupIn(new String[] {"newbury","vil"} ))	return(true);
					return(false);

				// A constant added without its own case is treated as off.
				default:	
					return(false);
			}
		}
	}
