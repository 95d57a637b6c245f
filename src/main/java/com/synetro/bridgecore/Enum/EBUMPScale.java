/*
 * Lists thirteen scales, each with a display name, an abbreviation and an integer multiplier and
 * divisor. fromString tries each constant in turn against its stripped name, that name without
 * SCALE, the display name and the abbreviation, returning the first hit. allNames gives display
 * names in declaration order.
 */
package com.synetro.bridgecore.Enum;

public enum EBUMPScale {
CLUBSCALE,DISTRICTSCALE,COUNTYSCALE,REGIONALSCALE,NATIONALSCALE,INDIVIDUALSCALE,COUNTYASSOCIATIONGREENPOINTSCALE,
CLUBQUALIFINALSCALE,DISTRICTQUALIFINALSCALE,COUNTYQUALIFINALSCALE,REGIONALQUALIFINALSCALE,NATIONALQUALIFINALSCALE,SPECIALQUALIFINALSCALE;


public static EBUMPScale fromString(String label)
{
    // constant names are matched without dashes and spaces, display names as given
    String stripped = label.replace ("-","");
    stripped = stripped.replace (" ","");
	for (EBUMPScale p : values()) {
    if (p.name().equalsIgnoreCase (stripped)) return p;
	// Dropping SCALE lets "County quali-final" match: stripped to "Countyqualifinal", it equals
	// COUNTYQUALIFINAL ignoring case.
	if (p.name().replace("SCALE","").equalsIgnoreCase (stripped)) return p;
	if (p.getName().equalsIgnoreCase (label)) return p;
	// Abbreviations are compared unstripped, so "Club qf" matches but "Clubqf" matches no constant
	// and yields null.
	if (p.getAbbrev().equalsIgnoreCase (label)) return p;
    }
	return null;
}

public String getName()
       {
       switch (this)
            {
			case CLUBSCALE: return "Club";
			case DISTRICTSCALE: return "District";
			case COUNTYSCALE: return "County";
			case REGIONALSCALE: return "Regional";
			case NATIONALSCALE: return "National";
			case INDIVIDUALSCALE: return "Individual";
			case COUNTYASSOCIATIONGREENPOINTSCALE: return "County association green point";
			case CLUBQUALIFINALSCALE: return "Club quali-final";
			case DISTRICTQUALIFINALSCALE: return "District quali-final";
			case COUNTYQUALIFINALSCALE: return "County quali-final";
			case REGIONALQUALIFINALSCALE : return "Regional quali-final";
			case NATIONALQUALIFINALSCALE: return "National quali-final";
			case SPECIALQUALIFINALSCALE : return "Special quali-final";
			}
	return null;
	}

public String getAbbrev ()
{
            // Only the green point and quali-final scales have shorter abbreviations; the rest
            // repeat getName.
            switch (this)
            {
			case CLUBSCALE: return "Club";
			case DISTRICTSCALE: return "District";
			case COUNTYSCALE: return "County";
			case REGIONALSCALE: return "Regional";
			case NATIONALSCALE: return "National";
			case INDIVIDUALSCALE: return "Individual";
			case COUNTYASSOCIATIONGREENPOINTSCALE: return "Cty assoc green";
			case CLUBQUALIFINALSCALE: return "Club qf";
			case DISTRICTQUALIFINALSCALE: return "District qf";
			case COUNTYQUALIFINALSCALE: return "County qf";
			case REGIONALQUALIFINALSCALE : return "Regional qf";
			case NATIONALQUALIFINALSCALE: return "National qf";
			case SPECIALQUALIFINALSCALE : return "Special qf";
			}
	return null;
}

public int multiplier ()
            {
			// Together with divisor the factor is 3/2 for DISTRICTSCALE, 2 for COUNTYSCALE, 3 for
			// REGIONALSCALE, 4 for NATIONALSCALE and 1 for the rest.
			switch (this)
			{
			case DISTRICTSCALE: return 3;
			case COUNTYSCALE: return 2;
			case REGIONALSCALE: return 3;
			case NATIONALSCALE: return 4;
			default: return 1;
			}
			}

public int divisor ()
            {
			switch (this)
			{
            // DISTRICTSCALE is the only case; every other constant falls out of the switch to 1.
            case DISTRICTSCALE: return 2;
			}
			return 1;
			}

public static String[] allNames()
{

String result[] = new String[values().length];
for (EBUMPScale p : values())
    {
	 // Filled by ordinal, so index i holds the display name of values()[i].
	 result[p.ordinal()] = p.getName();
	}

 return result;
}

}
