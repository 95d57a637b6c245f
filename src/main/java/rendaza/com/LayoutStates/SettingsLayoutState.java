/*
 * Captures, at construction, the activity's attachment and a display name for this device's id,
 * both read from the static activity and its tournament session.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;

import rendaza.com.BrianActivity;

public class SettingsLayoutState
{
    public Attachment attachment;
    public String     idString;

    public SettingsLayoutState()
    {
        attachment = BrianActivity.activity.attachment;

        // When attached to players, the id is a pair index for pair and team games or a person
        // index for individual games. An id outside 0 up to, but excluding, numberOfPairs or
        // numberOfPersons gives a null name.
        if (attachment == Attachment.ATTACHEDTOPLAYERS)
        {
            if ((BrianActivity.activity.brianId >= 0) && (BrianActivity.activity.tournament.session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) && (BrianActivity.activity.brianId < BrianActivity.activity.tournament.session.numberOfPairs))
            {
                idString = BrianActivity.activity.tournament.getPairNickname((int) BrianActivity.activity.brianId);
            }
            else if ((BrianActivity.activity.brianId >= 0) && (BrianActivity.activity.tournament.session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) && (BrianActivity.activity.brianId < BrianActivity.activity.tournament.session.numberOfPersons))
            {
                idString = BrianActivity.activity.tournament.getPlayerNickname(BrianActivity.activity.brianId);
            }
            else
            {
                idString = null;
            }
        }
        else
        {
            // Any other attachment treats the id as a table index, so an id of 2 with 4 tables
            // names table 2, and an id of 4 gives null.
            if ((BrianActivity.activity.brianId >= 0) && (BrianActivity.activity.brianId < BrianActivity.activity.tournament.session.numberOfTables))
            {
                idString = BrianActivity.activity.tournament.getTableName((int) BrianActivity.activity.brianId);
            }
            else
            {
                idString = null;
            }
        }

    }
}
