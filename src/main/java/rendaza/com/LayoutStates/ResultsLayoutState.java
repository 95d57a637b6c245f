/*
 * Holds the results screen's view state: whether boards or a scorecard is shown, the sort key and
 * direction, and which board and player are displayed.
 */
package rendaza.com.LayoutStates;

import rendaza.com.ModeStates.ScorecardState;

public class ResultsLayoutState
{
    public enum SortKey
    {
        NSPAIR,
        EWPAIR,
        ROUND,
        TABLE,
        SCORE,
        TEAM,
    }

    public enum Shown
    {
        BOARDS,
        SCORECARD,
    }

    public ScorecardState scorecardState;
    public Shown          shown;
    public SortKey        sortKey;
    public boolean        boolForwardSort;
    public int            displayedPlayerIndex;
    public int            displayedBoard;

    /**
     * Starts on the boards view, sorted forward by score; displayedPlayerIndex is -1 and
     * scorecardState stays null until set.
     */
    public ResultsLayoutState(int _displayedBoard)
    {
        shown = Shown.BOARDS;
        sortKey                 = SortKey.SCORE;
        boolForwardSort         = true;
        displayedBoard         = _displayedBoard;
        displayedPlayerIndex    = -1;
    }
}
