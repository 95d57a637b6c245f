/*
 * Holds per-player results as parallel lists of names, totals, hands played and iqs, plus index
 * arrays for sorted orders and rankings that stay null until a caller assigns them.
 */
package rendaza.com.Scoring;

import java.util.ArrayList;

public class ChicagoSummary {
    public int playerCount = 0;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<Integer> totals = new ArrayList<>();
    public ArrayList<Integer> handsPlayed = new ArrayList<>();
    public ArrayList<Integer> iqs = new ArrayList<>();
    public int[] sortIndex;
    public int[] ranking;
    public int[] adjustedRanking;
    public int[] iqSortIndex;
    public int[] handsPlayedSortIndex;
    public ChicagoSummary() {
    }
}
