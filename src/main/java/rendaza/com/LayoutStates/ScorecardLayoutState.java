/*
 * Holds the scorecard screen's sort key, sort direction and vertical scroll position, starting
 * sorted forward by score at the top.
 */
package rendaza.com.LayoutStates;

public class ScorecardLayoutState
{
    public enum SortKey
    {
        SCORE,
        HANDSPLAYED,
        IQ,
    }

    public SortKey      sortKey;
    public boolean      boolForwardSort;
    public int          scrollYPosition;

    public ScorecardLayoutState()
    {
        sortKey                 = SortKey.SCORE;
        boolForwardSort         = true;
        scrollYPosition         = 0;
    }
}
