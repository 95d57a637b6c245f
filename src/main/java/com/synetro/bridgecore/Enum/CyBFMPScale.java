/*
 * Holds one scale, CLUBSCALE, with its label, abbreviation and a multiplier and divisor that both
 * stay at 1. fromString maps typed or displayed text back to it, and allNames lists the labels.
 */
package com.synetro.bridgecore.Enum;

public enum CyBFMPScale {
CLUBSCALE;

public static CyBFMPScale fromString(String label)
{
    // constant names are matched without dashes and spaces, display names as given
    String stripped = label.replace ("-","");
    stripped = stripped.replace (" ","");
	for (CyBFMPScale p : values()) {
    if (p.name().equalsIgnoreCase (stripped)) return p;
	// Also accepts the name without its SCALE suffix, so "club" or "Club" matches CLUBSCALE.
	if (p.name().replace("SCALE","").equalsIgnoreCase (stripped)) return p;
	if (p.getName().equalsIgnoreCase (label)) return p;
	if (p.getAbbrev().equalsIgnoreCase (label)) return p;
    }
	// Unmatched text gives null, so callers must check; a null label throws before the loop.
	return null;
}

public String getName()
       {
       switch (this)
            {
			case CLUBSCALE: return "Club";
			}
	return null;
	}

public String getAbbrev ()
{
            switch (this)
            {
			case CLUBSCALE: return "Club";
			}
	return null;
}

public int multiplier ()
            {
			int result = 1;
			switch (this)
			{
			 default: break;
			}
			return result;
			}

public int divisor ()
            {
			int result = 1;
			switch (this)
			{
            default: break;
			}
			return result;
			}

public static String[] allNames()
{

String result[] = new String[values().length];
for (CyBFMPScale p : values())
    {
	 // Slots follow ordinals, so index i holds the name of values()[i].
	 result[p.ordinal()] = p.getName();
	}

 return result;
}

}
