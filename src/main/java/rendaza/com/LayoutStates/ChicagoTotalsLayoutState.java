/*
 * Holds the sort key, sort direction and scroll position for the Chicago totals screen.
 */
package rendaza.com.LayoutStates;

public class ChicagoTotalsLayoutState
{
    public enum SortKey { SCORE, HANDSPLAYED, IQ };

    public SortKey sortKey = SortKey.SCORE;
    public boolean boolForwardSort = true;

    public int scrollYPosition = 0;
}
