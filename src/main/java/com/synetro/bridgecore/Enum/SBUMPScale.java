/*
 * Event scales with display names and abbreviations. The lenient parser fromString accepts enum
 * names, names without the SCALE suffix, display names or abbreviations, ignoring case.
 */
package com.synetro.bridgecore.Enum;

public enum SBUMPScale {
CLUBSCALE,
AREASCALE,
DISTRICTSCALE,
NATIONALSCALE,
ANNUALMINORCHAMPIONSHIPSCALE,
ANNUALMAJORCHAMPIONSHIPSCALE;

    /**
     * Scales are tried in declaration order, and the first one that passes any of the four tests
     * wins; text that matches none returns null. For example, "annual-Minor championship" strips
     * to "annualMinorchampionship", which equals ANNUALMINORCHAMPIONSHIPSCALE with SCALE removed,
     * ignoring case.
     */
    public static SBUMPScale fromString(String str) {
        // Enum names are matched without dashes and spaces; display names against the original text
        String stripped = str.replace("-", "");
        stripped = stripped.replace(" ", "");
        for (SBUMPScale scale: SBUMPScale.values()) {
            if (scale.name().equalsIgnoreCase(stripped)) {
                return scale;
            }
            if (scale.name().replace("SCALE", "").equalsIgnoreCase(stripped)) {
                return scale;
            }
            // Display names and abbreviations are compared with the unstripped input, since "Ann.
            // minor champ." contains spaces that stripping would remove.
            if (scale.getName().equalsIgnoreCase(str)) {
                return scale;
            }
            if (scale.getAbbrev().equalsIgnoreCase(str)) {
                return scale;
            }
        }
        return null;
    }

    public String getName() {
        switch (this) {
            case CLUBSCALE:
                return "Club";
            case AREASCALE:
                return "Area";
            case DISTRICTSCALE:
                return "District";
            case NATIONALSCALE:
                return "National";
            case ANNUALMINORCHAMPIONSHIPSCALE:
                return "Annual minor championship";
            case ANNUALMAJORCHAMPIONSHIPSCALE:
                return "Annual major championship";
        }
        return null;
    }

    /**
     * Identical to getName for the first four scales; only the two championship scales are
     * shortened.
     */
    public String getAbbrev() {
        switch (this) {
            case CLUBSCALE:
                return "Club";
            case AREASCALE:
                return "Area";
            case DISTRICTSCALE:
                return "District";
            case NATIONALSCALE:
                return "National";
            case ANNUALMINORCHAMPIONSHIPSCALE:
                return "Ann. minor champ.";
            case ANNUALMAJORCHAMPIONSHIPSCALE:
                return "Ann. major champ.";
        }
        return null;
    }


    /**
     * Entries are placed by ordinal, so index i holds the name of values()[i] and the array
     * follows declaration order.
     */
    public static String[] allNames()
    {
        String[] result = new String[SBUMPScale.values().length];
        for (SBUMPScale scale: SBUMPScale.values())
        {
            result[scale.ordinal()] = scale.getName();
        }
        return result;
    }

}
