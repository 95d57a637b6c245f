/*
 * Holds the entries of the publishing screen: spinner dialogs, which publishing sections are
 * visible, and the director, club, location and masterpoint details sent with results. The
 * constructor gives most text fields an empty string and sets the event name from the current
 * tournament. populateFromAcctSets then copies in the account settings, so it has to run after
 * construction to override those defaults. Only account values that are present and not blank
 * replace a default.
 */
package rendaza.com.LayoutStates;

import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.bridgecore.Enum.EBUMPScale;
import com.synetro.bridgecore.Enum.SBUMPScale;

import rendaza.com.BrianActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.R;
import rendaza.com.Settings.AcctSets;

public class PublishLayoutState
{
    /**
     * Three spinner dialogs for each target (Bridgewebs, BridgeCloud, EBU, SBU); none is created
     * here, so all stay null until the screen sets them.
     */
    public AlphaSpinnerDialog bridgewebsSlotAlphaSpinner;
    public AlphaSpinnerDialog bridgewebsDirectorAlphaSpinner;
    public AlphaSpinnerDialog bridgewebsScorerAlphaSpinner;

    public AlphaSpinnerDialog bridgecloudSlotAlphaSpinner;
    public AlphaSpinnerDialog bridgecloudDirectorAlphaSpinner;
    public AlphaSpinnerDialog bridgecloudScorerAlphaSpinner;

    public AlphaSpinnerDialog ebuChargeCodeAlphaSpinner;
    public AlphaSpinnerDialog ebuMpTypeAlphaSpinner;
    public AlphaSpinnerDialog ebuMpScaleAlphaSpinner;

    public AlphaSpinnerDialog sbuEventCodeAlphaSpinner;
    public AlphaSpinnerDialog sbuMpTypeAlphaSpinner;
    public AlphaSpinnerDialog sbuMpScaleAlphaSpinner;

    /**
     * Only the Bridgewebs section starts visible; populateFromAcctSets swaps it for BridgeCloud
     * when the account has a BridgeCloud id.
     */
    public boolean      boolBwVisible;
    public boolean      boolBcVisible;
    public boolean      boolEBUVisible;
    public boolean      boolSBUVisible;
    public boolean      boolEcatsVisible;

    public String       directorName;
    public String       eventName;
    public String       scorerName;
    public boolean      boolMasterPoints;
    public boolean      boolMasterPointsPerMatchWon;
    public String       directorEmail;
    public String       clubName;
    public String       clubId;
    public BridgeCountry country;
    public String       county;
    public String       town;
    public String       phoneNumber;
    public String       faxNumber;
    public String       bridgewebsSlotName;
    public String       bridgecloudSlotName;
    public EBUMPScale    ebuMasterPointScale;
    public String        ebuMasterPointType;
    public String        ebuChargeCode;
    public SBUMPScale    sbuMasterPointScale;
    public String        sbuMasterPointType;
    public String        sbuEventCode;
    public String        ecatsSessionId;

    public PublishLayoutState(BrianActivity activity)
    {
        boolBwVisible = true;
        boolBcVisible = false;
        boolEBUVisible = false;
        boolSBUVisible = false;
        boolEcatsVisible = false;

        // Text fields start as empty strings so they can be shown or trimmed without null checks;
        // bridgecloudSlotName, country and the two masterpoint scales start null instead.
        directorName = new String("");
        eventName = new String("");
        scorerName = new String("");
        boolMasterPoints = false;
        boolMasterPointsPerMatchWon = false;
        directorEmail = new String("");
        clubName = new String("");
        clubId = new String("");
        country = null;
        county = new String("");
        town = new String("");
        phoneNumber = new String("");
        faxNumber = new String("");
        bridgewebsSlotName = new String("");
        bridgecloudSlotName =  null;
        ebuMasterPointScale =  null;
        ebuMasterPointType = new String("");
        ebuChargeCode = new String("");
        sbuMasterPointScale =  null;
        sbuMasterPointType = new String("");
        sbuEventCode = new String("");
        ecatsSessionId = new String("");

        // Replaces the empty default with a copy of the tournament's event name. A name that is
        // blank after trimming becomes the localized Unnamedevent string, read through the static
        // activity rather than the parameter.
        eventName = new String(activity.tournament.eventName);
        if ((eventName == null) || eventName.trim().equals(""))
            eventName = BrianActivity.activity.getString(R.string.Unnamedevent);
    }

    /**
     * Does nothing when acctSets is null. Each text field is trimmed and copied only when the
     * account value is non-null and not blank, so a scorer of "  X  " becomes "X", while a scorer
     * of "   " keeps the previous value.
     */
    public void populateFromAcctSets(AcctSets acctSets)
    {
        if (acctSets == null)
            return;

        // Copied as is, with no presence check, unlike the fields below.
        boolMasterPoints = acctSets.maspyn;
        if ((acctSets.scorer != null) && !acctSets.scorer.trim().equals(""))
            scorerName = acctSets.scorer.trim();
        if ((acctSets.director != null) && !acctSets.director.trim().equals(""))
            directorName = acctSets.director.trim();
        if ((acctSets.accountName != null) && !acctSets.accountName.trim().equals(""))
            clubName = acctSets.accountName.trim();
        // The local clubId shadows the field, hence this.clubId below; the value comes from the
        // account's default country id.
        String clubId = acctSets.defaultCountryId();
        if ((clubId != null) && !clubId.trim().equals(""))
            this.clubId = clubId.trim();
        if ((acctSets.diremail != null) && !acctSets.diremail.trim().equals(""))
            directorEmail = acctSets.diremail.trim();
        if (acctSets.country != null)
            country = acctSets.country;
        if ((acctSets.county != null) && !acctSets.county.trim().equals(""))
            county = acctSets.county.trim();
        if ((acctSets.town != null) && !acctSets.town.trim().equals(""))
            town = acctSets.town.trim();
        if ((acctSets.principalPhone != null) && !acctSets.principalPhone.trim().equals(""))
            phoneNumber = acctSets.principalPhone.trim();
        if ((acctSets.fax != null) && !acctSets.fax.trim().equals(""))
            faxNumber = acctSets.fax.trim();
        if ((acctSets.bwacct != null) && !acctSets.bwacct.trim().equals(""))
            bridgewebsSlotName = acctSets.bwacct.trim();
        if (acctSets != null)
        {
            // Assigned even when null or blank; only a non-blank id shows the BridgeCloud section
            // and hides Bridgewebs.
            bridgecloudSlotName = acctSets.idForAssociation("BridgeCloud");
            if ((bridgecloudSlotName != null) && !bridgecloudSlotName.trim().equals(""))
            {
                boolBcVisible = true;
                boolBwVisible = false;
            }
        }

        if ((acctSets.ebumptype != null) && !acctSets.ebumptype.trim().equals(""))
            ebuMasterPointType = acctSets.ebumptype.trim();
        // A scale string that fromString does not recognise leaves the scale unchanged, which is
        // null by default.
        if ((acctSets.ebumpsc != null) && (EBUMPScale.fromString(acctSets.ebumpsc) != null))
            ebuMasterPointScale = EBUMPScale.fromString(acctSets.ebumpsc);
        if ((acctSets.ebuccode != null) && !acctSets.ebuccode.trim().equals(""))
            ebuChargeCode = acctSets.ebuccode.trim();

        if ((acctSets.sbumptype != null) && !acctSets.sbumptype.trim().equals(""))
            sbuMasterPointType = acctSets.sbumptype.trim();
        if ((acctSets.sbumpsc != null) && (SBUMPScale.fromString(acctSets.sbumpsc) != null))
            sbuMasterPointScale = SBUMPScale.fromString(acctSets.sbumpsc);
        if ((acctSets.sbucode != null) && !acctSets.sbucode.trim().equals(""))
            sbuEventCode = acctSets.sbucode.trim();
    }
}
