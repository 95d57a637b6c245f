/*
 * Holds a rubber-bridge session: the team names and current rubber number sit on top of the hand
 * list and the save, load and export chains inherited from ModeState. getVulnerability replays the
 * hands of the current rubber to find which side holds a game, and getExportDataXMLString wraps
 * the date, names and complete hands into export XML. The constructor sets only the mode, so reset
 * must run before the names and scoring type are filled in.
 */
package rendaza.com.ModeStates;

import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RubberState.java
 *
 */
public class RubberState extends ModeState  {

    /**
     * Fixed so that saved and autosaved rubbers stay readable; changing it makes earlier files
     * fail to deserialize.
     */
    private static final long serialVersionUID = -7052835578952318290L;

    //Persistent member variables

    //Team Names:
    public String weName;
    public String theyName;

    //Current Rubber Number
    public int currentRubber = 0;

    //Constructor:
    public RubberState() {
        mode = MajorMode.RUBBERMODE;
    }

    // Reset
    @Override
    public void reset() {
        super.reset();
        // The names come from string resources, so reset needs BrianActivity.activity to be set.
        weName = BrianActivity.activity.getString(R.string.We).toString();
        theyName = BrianActivity.activity.getString(R.string.They).toString();
        currentRubber = 0;
        scoringType = HandScoringType.RUBBERSCORINGTYPE;
        mode = MajorMode.RUBBERMODE;
    }


    //Determine vulnerability
    public Vulnerability getVulnerability() {
        //Initialize
        boolean WeGame    = false;
        boolean TheyGame  = false;
        int weTotal = 0;
        int theyTotal = 0;

        //Calculate the sum for each team:
        for(HandInfo hi: handInfos) {
            //Grab the value
            if (hi.roundNumber==currentRubber) {
                // A positive value counts as We below-the-line points and a negative one as They;
                // zero adds to neither side.
                int val = hi.getRubberBelowTheLineScore();
                if (val>0) {
                    weTotal = weTotal + val;
                    // For example, We scoring 60 and then 40 reaches 100, sets WeGame and clears
                    // both part scores.
                    if (weTotal>=100) {
                        // A second game for either side ends the rubber, so both flags reset and
                        // the result falls back to LOVEALL.
                        if (WeGame) {
                            // Second game won: the rubber is over, start afresh
                            WeGame = false;
                            TheyGame = false;
                        }
                        else {
                            WeGame = true;
                        }
                        // A game wipes out both part scores
                        weTotal = 0;
                        theyTotal = 0;
                    }
                }
                else if (val<0) {
                    theyTotal = theyTotal + (-val);
                    if (theyTotal>=100) {
                        if (TheyGame) {
                            // Second game won: the rubber is over, start afresh
                            WeGame = false;
                            TheyGame = false;
                        }
                        else {
                            TheyGame = true;
                        }
                        // A game wipes out both part scores
                        weTotal = 0;
                        theyTotal = 0;
                    }
                }
            }
        }

        //Determine the answer:
        if (WeGame) {
            if (TheyGame) {
                return Vulnerability.GAMEALL;
            }
            else {
                return Vulnerability.GAMENORTHSOUTH;
            }
        }
        else if (TheyGame) {
            return Vulnerability.GAMEEASTWEST;
        }
        return Vulnerability.LOVEALL;

    } /////////////////////////// getVulnerability

    @Override
    public String getExportDataXMLString() {
        // Initialize
        String xmlStr = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
        xmlStr += "<crsexportdata t=\"r\">\n";
        // Falls back to the current day when no date was stored.
        xmlStr += String.format(" <date><![CDATA[%s]]></date>\n", new SimpleDateFormat("yyyyMMdd").format((date != null)? date : new Date()));
        xmlStr += String.format(" <wename><![CDATA[%s]]></wename>\n", (weName == null)? "" : weName);
        xmlStr += String.format(" <theyname><![CDATA[%s]]></theyname>\n", (theyName == null)? "" : theyName);
        // Only hands whose contract is complete are exported.
        xmlStr += handInfosXML();
        xmlStr += "</crsexportdata>";
        return xmlStr;
    }

}// End of class RubberState
