/*
 * Holds the state of the results-editing screen: parallel hand, round, table and board index
 * arrays, all null until filled, plus a board index starting at 0 and a play index starting at -1.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.infos.HandInfo;

public class EditResultsLayoutState
{
    public HandInfo[]        handInfos;
    public int[]             roundIndices;
    public int[]             tableIndices;
    public int[]             boardIndices;
    public int               boardIndex;
    public int               playIndex;

    public EditResultsLayoutState()
    {
        handInfos = null;
        roundIndices = null;
        tableIndices = null;
        boardIndices = null;
        boardIndex = 0;
        playIndex = -1;
    }
}
