package rendaza.com.Scoring;

import rendaza.com.Tournament;

public interface TournamentScoreInfo {

    /**
     * Round, unit1 and unit2 each get their own bit range in the key; the shifts must match
     * getMatchHash and any code that decodes keys.
     */
    static final int unit1ShiftCount = 12;
    static final int unit1ShiftOffset = 1 << unit1ShiftCount; // 4096
    static final int unit2ShiftCount = 24;
    static final int unit2ShiftOffset = 1 << unit2ShiftCount; // 16777216

    /**
     * Returns a key based on a round, unit1, and unit2.
     * Using the key, you can easily get the original values passed in here.
     * The key is handy for storing values into a Hashtable, for example.
     * This uses static final variables above, shifting integers to isolate their value.
     *
     * @param minRound - the round
     * @param unit1 - the unit1 number
     * @param unit2 - the unit2 number
     * @return an id that can be used in hashing to uniquely retrieve the 3 inputs with %, &, and >.
     */
    public static int getMatchHash(int minRound, int unit1, int unit2) {
        // Decoding only works while round and unit1 stay below 4096 and unit2 below 128, since
        // larger values overlap the next field or reach the sign bit. For example, round 3, unit1
        // 5, unit2 2 gives 3 + 5*4096 + 2*16777216 = 33574915.
        return minRound + (unit1 << unit1ShiftCount) + (unit2 << unit2ShiftCount);
    }

    /**
     * Recalculates the score information from the given tournament.
     */
    public void updateFromTournament(Tournament tournament) throws Exception;

    public float[][] getMatrix();

    public boolean[] getBoolHasStandings();

    public int[] getRankings();

    public float[] getScores();

    public int[] getSortedPlayerIndices();

    public float[] getGrossAdjustments();

    public int[] getGamesForPlayers();

    public int[] getGrandSlamsForPlayers();

    public int[] getSmallSlamsForPlayers();

    public int[] getOriginalPlayerNumbersForPlayers();

    public int[] getParaIndicesForPlayers();

    public float[] getHandicaps();

    public int[] getVictoryPointRankings();

    public float[] getVictoryPointScores();

    public int[] getVictoryPointSortedPlayerIndices();

    public int[] getVictoryPointSortIndex();

    public int[] getRankingsForMasterpoints();

    public float[] getScoresForMasterpoints();

    public int[] getSortedPlayerIndicesForMasterpoints();

    public int[] getVictoryPointRankingsForMasterpoints();

    public float[] getVictoryPointScoresForMasterpoints();

    public int[] getVictoryPointSortedPlayerIndicesForMasterpoints();

    public int[] getVictoryPointSortIndexForMasterpoints();

    public int[] getPlayCountsForBoards();

    public int[] getSideRankingsForSideCount(int sideCount);

    public float[] getSideScoresForSideCount(int sideCount);

    public float getVpsForUnitVsUnitInRound(int unit1, int unit2, int round);
}
