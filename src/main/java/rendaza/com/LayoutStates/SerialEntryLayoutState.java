/*
 * Holds the hands shown during serial result entry, the index of the current one, the last
 * completed hand used as a paste source, and a changed flag; the lists start null.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.infos.HandInfo;

import java.util.ArrayList;

public class SerialEntryLayoutState
{
    public ArrayList<HandInfo> handInfos;
    public ArrayList<Integer>  spinnerHandInfoIndices;
    public int                 currentIndex;
    public HandInfo            lastCompleteHandInfo;
    public boolean             boolChanged;

    public SerialEntryLayoutState()
    {
        currentIndex = -1;
        boolChanged = false;
    }

    /**
     * Needs handInfos to be set and currentIndex to be inside its range; the starting index of -1
     * makes get throw IndexOutOfBoundsException.
     */
    public HandInfo getHandInfo()
    {
        HandInfo hi = handInfos.get((int)currentIndex);
        return hi;
    }

    public void pasteLastCompleteHandInfo()
    {
        HandInfo hi = getHandInfo();
        if (hi != null)
            hi.populateResultAndAdjustmentFromHandInfo(lastCompleteHandInfo);
    }

    /**
     * Builds a header line with the hand count, then one line per hand: ADD with the full message
     * for a complete result, or DEL with the preamble otherwise. Two hands therefore give three
     * lines.
     */
    public String getDumpString()
    {
        String massagedString = new String("DUMPSERIAL " + handInfos.size() + "\n");
        for (HandInfo hi : handInfos)
        {
            if (hi.isResultComplete())
                massagedString += "ADD " + hi.getHttpMessageIncludingAdjustments() + "\n";
            else
                massagedString += "DEL " + hi.getHttpPreamble() + "\n";
        }

        return massagedString;
    }
}
