/*
 * Defines three playing units with short codes, localized singular, plural and "all" labels,
 * player counts and an offset. Labels are read through CoreBaseActivity.activity, which must be
 * set. lookUp reverses the short codes, accepting several spellings per unit and returning
 * TEAMTYPE on anything else. The static name arrays give the three labels in declaration order,
 * optionally followed by two Swiss labels.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum PlayingUnitType {
INDIVIDUALTYPE, PAIRTYPE, TEAMTYPE; 

public int dummy = 0;



public String getNickname()
        {
		switch (this)
		{
		// These codes round-trip through lookUp, which also takes the SI, CI and single-letter
		// variants.
		case INDIVIDUALTYPE : return new String ("IS");
		case PAIRTYPE : return new String ("PS");
		case TEAMTYPE : return new String ("TS");
		default : return null;
		}
		}

public String getFullName()
      {
	  switch (this)
	  {
	  case INDIVIDUALTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Player).toString());
	  case PAIRTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Pair).toString());
	  case TEAMTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Team).toString());
      default : return null;
	  }
	  }
public String getPluralFullName()
      {
	  switch (this)
	  {
	  case INDIVIDUALTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Players).toString());
	  case PAIRTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Pairs).toString());
	  case TEAMTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Teams).toString());
      default : return null;
	  }
	  }

public String getAllName()
     {
	  switch (this)
	  {
	  case INDIVIDUALTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Allplayers).toString());
	  case PAIRTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Allpairs).toString());
	  case TEAMTYPE : return new String (CoreBaseActivity.activity.getResources().getText(R.string.Allteams).toString());
      default : return null;
	  }
     }
     
public static final String[] getFullNames()
      {
	  // Order matches the constants, so index i names values()[i]; the first label uses Individual
	  // rather than Player.
	  return new String[]{new String (CoreBaseActivity.activity.getResources().getText(R.string.Individual).toString()),
	  new String (CoreBaseActivity.activity.getResources().getText(R.string.Pairs).toString()),
	  new String (CoreBaseActivity.activity.getResources().getText(R.string.Teams).toString())};
	  }

public static final String[] getFullNamesWithSwiss()
{
  // The first three entries equal getFullNames; indices 3 and 4 are Swiss labels with no constant
  // of their own, so they cannot index values().
  return new String[]{new String (CoreBaseActivity.activity.getResources().getText(R.string.Individual).toString()),
  new String (CoreBaseActivity.activity.getResources().getText(R.string.Pairs).toString()),
  new String (CoreBaseActivity.activity.getResources().getText(R.string.Teams).toString()),
    new String (CoreBaseActivity.activity.getResources().getText(R.string.Swisspairs).toString()),
	      new String (CoreBaseActivity.activity.getResources().getText(R.string.Swissteams).toString())};
}

public int getNumberOfPlayers ()
        {
		// All three constants have cases, so -1 only satisfies the compiler.
		switch (this)
		{
		case INDIVIDUALTYPE : return 1;
		case PAIRTYPE: return 2;
		case TEAMTYPE : return 4;
		default: return -1;
		}
		}


// unknown nicknames fall back to TEAMTYPE
public static PlayingUnitType lookUp (final String aNickname)
     {
	  try
	     {
		 // Matching is exact and case-sensitive: "IS" and "i" work, "is" and "I" fall through.
		 if ((aNickname.equals("IS")) || (aNickname.equals("SI")) || (aNickname.equals("CI")) || (aNickname.equals("i"))) return INDIVIDUALTYPE;
         if ((aNickname.equals("PS")) || (aNickname.equals("SP")) || (aNickname.equals("CP")) || (aNickname.equals("p"))) return PAIRTYPE;
		 if ((aNickname.equals("TS")) || (aNickname.equals("ST")) || (aNickname.equals("CT")) || (aNickname.equals("t"))) return TEAMTYPE;
		 // Thrown only to reach the catch below, which also catches the NullPointerException a
		 // null nickname raises, so both return TEAMTYPE.
		 throw new Exception ("nosuchplayingunit");
	     }
		 catch (Exception e)
		 {
		 // The trace is printed and swallowed; callers see no error, only TEAMTYPE.
		 e.printStackTrace();
		 return TEAMTYPE;
		 }
	 }
	
public int getInfoOffset ()
    {
	switch (this)
	{
	case INDIVIDUALTYPE : return 4;
    case PAIRTYPE : return 2;
    case TEAMTYPE : return 2;
	default : return -1;
	}
	}

}
