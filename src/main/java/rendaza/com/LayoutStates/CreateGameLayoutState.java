/*
 * Holds the choices made while setting up a new game: playing unit, player and table counts,
 * movement hints, sections, PIN format and Swiss options. The constructor gives every field a
 * starting value, and the fields are public so the screen code reads and writes them directly.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.SwissInitialMoveProtocol;
import com.synetro.bridgecore.Enum.SwissTableAssignmentProtocol;
import com.synetro.bridgecore.Enum.SwissTripleProtocol;

import rendaza.com.Security.LetterCase;
import rendaza.com.Security.PinType;

public class CreateGameLayoutState
{
    /**
     * Static and shared by every instance; the constructor's default of 6 Swiss rounds lies within
     * these bounds of 4 and 20.
     */
    public static int swissMinRounds = 4;
    public static int swissMaxRounds = 20;

    public com.synetro.bridgecore.Enum.PlayingUnitType playingUnit;
    public int playersInt;
    public String tablesSpinnerString;
    public int fullTablesInt;
    public int remainderInt;
    public boolean boolNeubergCorrect;
    public int moveHintForIndi;
    public int moveHintForPairs;
    public int moveHintForTeams;
    public int higherOrderTeamsParameter;
    public int sectionCount;
    public int pinLength;
    public PinType pinType;
    public LetterCase pinCase;
    public boolean boolSwiss;

    public SwissTripleProtocol swissTripleProtocol;
    public SwissTableAssignmentProtocol swissTableAssignmentProtocol;
    public SwissInitialMoveProtocol swissInitialMoveProtocol;
    public int swissRounds;

    public CreateGameLayoutState()
    {
        playingUnit = null;
        // Starts at -1, a value no real player count can take, while the table counts start at 0.
        playersInt = -1;
        tablesSpinnerString = null;
        fullTablesInt = 0;
        remainderInt = 0;
        boolNeubergCorrect = true;
        moveHintForIndi = 0;
        moveHintForPairs = 0;
        moveHintForTeams = 0;
        higherOrderTeamsParameter = 0;
        sectionCount = 1;
        pinLength = 3;
        // Left null, though the PIN's letter case gets a default of mixed case and its length a
        // default of 3.
        pinType = null;
        pinCase = LetterCase.MIXEDCASE;
        boolSwiss = false;
        swissTripleProtocol = SwissTripleProtocol.SHORTTRIPLEPROTOCOL;
        swissTableAssignmentProtocol = SwissTableAssignmentProtocol.AUSTRALIANPROTOCOL;
        swissInitialMoveProtocol = SwissInitialMoveProtocol.REGULARSWISSINITIALMOVEPROTOCOL;
        swissRounds = 6;
    }
}
