package rendaza.com.LayoutStates;

import com.synetro.bridgecore.Enum.AdjustmentType;

/**
 * Keeps the adjustment screen's NS and EW adjustment types and parameter texts while it is left
 * and re-entered. The types stay null until the screen sets them.
 */
public class AdjustmentsLayoutState
{
    public AdjustmentType    nsAdjustment;
    public AdjustmentType    ewAdjustment;
    public String            nsString;
    public String            ewString;

    public AdjustmentsLayoutState()
    {
        nsAdjustment = null;
        ewAdjustment = null;
        // The texts start empty rather than null, so they can be shown or compared without a null
        // check.
        nsString = new String("");
        ewString = new String("");
    }
}
