/*
 * Holds the stratification results for a tournament. These are the highest stratum number, a
 * maximum stratum for each playing unit, the number of strata in each winner group, and a table of
 * playing-unit counts by winner group and stratum. The default instance comes from the EBU
 * Stratification scorer, and show() writes the values to the Android log.
 */
package rendaza.com.Stratification;

import android.util.Log;

import rendaza.com.Scoring.EBU.Stratification;
import rendaza.com.Tournament;

public class StratificationInfo {
    public int maxStratumInt;
    public int[] maxStratumIntsForPlayingUnits;
    public int[] numberOfStrataForWinnerGroups;
    public int[][] playingUnitCountInStrataInWinnerGroups;

    public static StratificationInfo defaultStratificationInfoFromTournament(Tournament t) {
        return Stratification.getStratificationInfoFromTournament(t);
    }

    /**
     * Logs under tag "I", numbering winner groups, strata and units from 1. The winner-group count
     * is taken from the length of numberOfStrataForWinnerGroups. All three arrays must be
     * non-null, or this throws NullPointerException.
     */
    public void show() {
        int w, s;
        Log.i("I", "Stratification info");
        Log.i("I", "-------------------");
        Log.i("I", "Winnner groups: " + numberOfStrataForWinnerGroups.length);
        Log.i("I", "Max stratum int: " + maxStratumInt);
        for(w = 0; w < playingUnitCountInStrataInWinnerGroups.length; w++)
            for(s = 0; s < playingUnitCountInStrataInWinnerGroups[w].length; s++)
                Log.i("I", "Pus in w" + (w+1) + " in str" + (s+1) + ": " + playingUnitCountInStrataInWinnerGroups[w][s]);
        for(w = 0; w < maxStratumIntsForPlayingUnits.length; w++)
            Log.i("I", "MSI for Pu" + (w+1) + ": " + maxStratumIntsForPlayingUnits[w]);
    }
}
