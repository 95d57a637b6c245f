/*
 * Holds a summary of a tournament as public counters for played and total boards, round markers, a
 * winning player with a numerator and denominator, and counts of games by kind. reset returns most
 * fields to their starting values.
 */
package rendaza.com;

public class TournamentSummary {
    public int playedBoards = 0;
    public int totalBoards = 0;
    /**
     * These three fields, like firstAfterLastCompleteRound, start at -1 rather than 0.
     */
    public int winningPlayerIndex = -1;
    public int winningNumerator = -1;
    public int winningDenominator = -1;
    public int numberOfSmallSlams = 0;
    public int numberOfGrandSlams = 0;
    public int numberOfGames = 0;
    public int numberOfNTGames = 0;
    public int numberOfMajorGames = 0;
    public int numberOfMinorGames = 0;
    public int numberOfClubGames = 0;
    public int numberOfDiamondGames = 0;
    public int numberOfHeartGames = 0;
    public int numberOfSpadeGames = 0;
    public int numberOfPassOuts = 0;
    public int numberOfAdjustedBoards = 0;
    public int firstIncompleteRound = 0;
    public int firstNonTrivialEmptyRound = 0;
    public int firstAfterLastCompleteRound = -1;
    public int fiPlayedBoards = 0;
    public int fiTotalBoards = 0;
    public int falcPlayedBoards = 0;
    public int falcTotalBoards = 0;
    public int totalRounds = 0;



    /**
     * Restores each field to its declared starting value except totalBoards and the three winning
     * fields, which keep their current values.
     */
    public void reset() {
        playedBoards = 0;
        numberOfSmallSlams = 0;
        numberOfGrandSlams = 0;
        numberOfGames = 0;
        numberOfNTGames = 0;
        numberOfMajorGames = 0;
        numberOfMinorGames = 0;
        numberOfHeartGames = 0;
        numberOfSpadeGames = 0;
        numberOfDiamondGames = 0;
        numberOfClubGames = 0;
        numberOfPassOuts = 0;
        numberOfAdjustedBoards = 0;
        this.firstIncompleteRound = 0;
        this.firstNonTrivialEmptyRound = 0;
        firstAfterLastCompleteRound = -1;
        fiPlayedBoards = 0;
        fiTotalBoards = 0;
        falcPlayedBoards = 0;
        falcTotalBoards = 0;
        totalRounds = 0;
    }
}
