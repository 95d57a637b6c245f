/*
 * Models the three penalty states of a contract, rendering each as a plain, HTML or asterisk mark
 * and mapping it to an integer factor.
 */
package com.synetro.bridgecore.Enum;

public enum Penalty {
DOUBLED,REDOUBLED,NOPENALTY;
public String getAbbrev()
        {
		if (this == Penalty.NOPENALTY) return new String ("");
		if (this == Penalty.DOUBLED) return new String ("X");
		if (this == Penalty.REDOUBLED) return new String ("XX");
		// No current constant reaches this; it keeps a return on every path.
		return new String ("?");
		}

public String getHtmlAbbrev()
        {
		if (this == Penalty.NOPENALTY) return new String ("");
		if (this == Penalty.DOUBLED) return new String ("&times;");
		if (this == Penalty.REDOUBLED) return new String ("&times;&times;");
		return new String ("?");
		}
		
public String getStarsAbbrev()
        {
 		if (this == Penalty.NOPENALTY) return new String ("");
		if (this == Penalty.DOUBLED) return new String ("*");
		if (this == Penalty.REDOUBLED) return new String ("**");
		return new String ("?");		
		}

 /**
  * Indexed by ordinal: DOUBLED 2, REDOUBLED 4, NOPENALTY 1, so reordering the constants changes
  * the factors.
  */
 static int[] penaltyFactors={2,4,1};
 public int getPenaltyFactor ()
       {
	   return penaltyFactors[this.ordinal()];
	   }

}
