/*
 * Payment state of a slot, parsed from status text and queried through expiry and trial
 * predicates.
 */
package com.synetro.bridgecore.Enum;

public enum SlotPayState {
    SUSPENDEDSTATE,
    TRIALINGOODSTANDINGSTATE,
    TRIALEXPIREDSTATE,
    FULLINGOODSTANDINGSTATE,
    FULLEXPIREDSTATE;

    public boolean isExpired() {
        return (this == FULLEXPIREDSTATE || this == TRIALEXPIREDSTATE);
    }

    public boolean isTrial() {
        return (this == TRIALINGOODSTANDINGSTATE || this == TRIALEXPIREDSTATE);
    }

    /**
     * SUSPENDEDSTATE matches neither isTrial nor isExpired, so it counts as both paid and paid up.
     */
    public boolean isPaid() {
        return !isTrial();
    }

    public boolean isPaidUp() {
        return !isExpired();
    }

    /**
     * Prefix tests allow trailing text after susp, trialwillexpire and willexpire, while the two
     * expired forms must match exactly. Unknown text gives null, and a null argument throws.
     */
    public static SlotPayState parse(String str) {
        if (str.startsWith("susp")) {
            return SlotPayState.SUSPENDEDSTATE;
        }
        if (str.startsWith("trialwillexpire")) {
            return SlotPayState.TRIALINGOODSTANDINGSTATE;
        }
        if (str.equals("trialexpired")) {
            return SlotPayState.TRIALEXPIREDSTATE;
        }
        if (str.startsWith("willexpire")) {
            return SlotPayState.FULLINGOODSTANDINGSTATE;
        }
        if (str.equals("expired")) {
            return SlotPayState.FULLEXPIREDSTATE;
        }
        return null;
    }
}
