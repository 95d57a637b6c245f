/*
 * Static checks for names typed in for pairs, individuals, teams and events. A pair name needs
 * exactly one spaced " & ", and the other kinds need no '&' at all.
 */
package rendaza.com.Validation;

public class Validation {
    /**
     * Example: "A & B" passes, "A&B" fails the spaced check, and "A & B & C" fails because the
     * first and last '&' differ. A null name throws here.
     */
    public static boolean asPairName(String checkedName) {
        int indexFirstSep, indexLastSep;
        indexFirstSep = checkedName.indexOf("&");
        if(indexFirstSep == -1)
            return false;
        indexLastSep = checkedName.lastIndexOf("&");
        if(indexFirstSep != indexLastSep)
            return false;
        int spaceSepIndex = checkedName.indexOf(" & ");
        if(spaceSepIndex == -1)
            return false;
        return true;
    }

    /**
     * Null or empty names fail, and team and event names share this rule.
     */
    public static boolean asIndividualName(String checkedName) {
        if (checkedName == null || checkedName.length() == 0)
            return false;
        if (checkedName.indexOf("&") != -1)
            return false;
        return true;
    }

    public static boolean asTeamName(String checkedName) {
        return asIndividualName(checkedName);
    }

    public static boolean asEventName(String checkedName) {
        return asIndividualName(checkedName);
    }
}
