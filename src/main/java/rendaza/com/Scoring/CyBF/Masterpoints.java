/*
 * Chooses a masterpoint award row from hard-coded tables keyed on playing-unit type, entry count
 * and, for pairs, whether there is more than one section, then scales it by the scale's multiplier
 * over its divisor with round-up integer division. Only the first row of the returned array is
 * ever filled. Element i of that row is the award for placing i+1, and an empty row means no
 * awards. Pairs are scaled and returned inside the switch, while teams and individuals leave it
 * and share the individual table and the scaling loop after it.
 */
package rendaza.com.Scoring.CyBF;

import com.synetro.bridgecore.Enum.CyBFMPScale;
import com.synetro.bridgecore.Enum.PlayingUnitType;

/**
 * <p>CyBF silver/gold masterpoint tables.</p>
 */
public class Masterpoints {
    /**
     * Looks up the masterpoint awards by placing for an event.
     *
     * @param scoringType the kind of playing unit (pairs, teams or individuals)
     * @param sections int: Number of sections in event.
     * @param entries int: Number of entries in event.
     * @param rounds int: Number of Rounds in event.
     * @param thisScale the scale applied to every award
     * @return an array whose first row holds the awards by placing
     */
    public static int[][] getSilverGoldMasterPoints(PlayingUnitType scoringType, int sections, int entries, int rounds, CyBFMPScale thisScale) {
        // Four rows are allocated but only mps[0] is assigned below, so callers must read row 0;
        // rows 1 to 3 are always null, and row 0 is null too for unit types that reach the default
        // branch.
        int[][] mps = new int[4][];

        // Scale factor applied to every table entry
        int multiplier = thisScale.multiplier();
        // Both values are read before the switch, so a null scale throws NullPointerException even
        // for unit types that return unscaled. A divisor of zero makes the integer division in the
        // scaling loops throw ArithmeticException, unless the chosen row is empty and the loop
        // body never runs.
        int divisor = thisScale.divisor();


        // Switching on a null scoringType throws NullPointerException. PAIRTYPE returns from
        // inside its case, TEAMTYPE and INDIVIDUALTYPE break out to the shared table below, and
        // any other unit type returns at once.
        switch (scoringType) {
            case PAIRTYPE:

                // More than one section selects the multi-section table, whose first-place award
                // is twice the entry count (20 entries gives 40) and which is capped at the
                // 40-entry row; zero, one or negative section counts all use the single-section
                // table.
                if (sections > 1) {
                    if (entries < 5) {
                        mps[0] = new int[]{}; // No Masterpoints for multi-section events with <5 entries
                    } else if (entries == 5) {
                        mps[0] = new int[]{10, 5};
                    } else if (entries == 6) {
                        mps[0] = new int[]{12, 6};
                    } else if (entries == 7) {
                        // In every multi-section row second place is exactly half of first, and a
                        // third placing is first paid at 7 entries.
                        mps[0] = new int[]{14, 7, 4};
                    } else if (entries == 8) {
                        mps[0] = new int[]{16, 8, 4};
                    } else if (entries == 9) {
                        mps[0] = new int[]{18, 9, 5};
                    } else if (entries == 10) {
                        mps[0] = new int[]{20, 10, 5, 3};
                    } else if (entries == 11) {
                        mps[0] = new int[]{22, 11, 6, 3};
                    } else if (entries == 12) {
                        mps[0] = new int[]{24, 12, 6, 3};
                    } else if (entries == 13) {
                        mps[0] = new int[]{26, 13, 7, 3};
                    } else if (entries == 14) {
                        mps[0] = new int[]{28, 14, 7, 4, 2};
                    } else if (entries == 15) {
                        mps[0] = new int[]{30, 15, 8, 4, 2};
                    } else if (entries == 16) {
                        mps[0] = new int[]{32, 16, 8, 4, 2};
                    } else if (entries == 17) {
                        mps[0] = new int[]{34, 17, 9, 4, 2};
                    } else if (entries == 18) {
                        mps[0] = new int[]{36, 18, 9, 5, 2};
                    } else if (entries == 19) {
                        mps[0] = new int[]{38, 19, 10, 5, 2};
                    } else if (entries == 20) {
                        mps[0] = new int[]{40, 20, 10, 5, 3};
                    } else if (entries == 21) {
                        mps[0] = new int[]{42, 21, 11, 5, 3};
                    } else if (entries == 22) {
                        mps[0] = new int[]{44, 22, 11, 6, 3};
                    } else if (entries == 23) {
                        mps[0] = new int[]{46, 23, 12, 6, 3};
                    } else if (entries == 24) {
                        mps[0] = new int[]{48, 24, 12, 6, 3, 2};
                    } else if (entries == 25) {
                        mps[0] = new int[]{50, 25, 13, 6, 3, 2};
                    } else if (entries == 26) {
                        mps[0] = new int[]{52, 26, 13, 7, 3, 2};
                    } else if (entries == 27) {
                        mps[0] = new int[]{54, 27, 14, 7, 3, 2};
                    } else if (entries == 28) {
                        mps[0] = new int[]{56, 28, 14, 7, 4, 2};
                    } else if (entries == 29) {
                        mps[0] = new int[]{58, 29, 15, 7, 4, 2};
                    } else if (entries == 30) {
                        mps[0] = new int[]{60, 30, 15, 8, 4, 2};
                    } else if (entries == 31) {
                        mps[0] = new int[]{62, 31, 16, 8, 4, 2};
                    } else if (entries == 32) {
                        mps[0] = new int[]{64, 32, 16, 8, 4, 2};
                    } else if (entries == 33) {
                        mps[0] = new int[]{66, 33, 17, 8, 4, 2};
                    } else if (entries == 34) {
                        mps[0] = new int[]{68, 34, 17, 9, 4, 2};
                    } else if (entries == 35) {
                        mps[0] = new int[]{70, 35, 18, 9, 4, 2};
                    } else if (entries == 36) {
                        mps[0] = new int[]{72, 36, 18, 9, 5, 2};
                    } else if (entries == 37) {
                        mps[0] = new int[]{74, 37, 19, 9, 5, 2};
                    } else if (entries == 38) {
                        mps[0] = new int[]{76, 38, 19, 10, 5, 2};
                    } else if (entries == 39) {
                        mps[0] = new int[]{78, 39, 20, 10, 5, 3};
                    } else if (entries >= 40) {
                        // Any count of 40 or more reuses this row, so 55 entries still gives 80 to
                        // first place before scaling.
                        mps[0] = new int[]{80, 40, 20, 10, 5, 3};
                    }

                } else {
                    // A single section pays from three entries upward, and the row grows with the
                    // field, from two placings at 3 entries to fourteen from 29 entries on.
                    if (entries < 3) {
                        mps[0] = new int[]{};
                    } else if (entries == 3) {
                        mps[0] = new int[]{8, 5};
                    } else if (entries == 4) {
                        mps[0] = new int[]{11, 8, 5};
                    } else if (entries == 5) {
                        mps[0] = new int[]{13, 9, 5, 3};
                    } else if (entries == 6) {
                        mps[0] = new int[]{16, 11, 6, 3};
                    } else if (entries == 7) {
                        mps[0] = new int[]{19, 13, 8, 5, 3};
                    } else if (entries == 8) {
                        mps[0] = new int[]{22, 15, 10, 5, 3, 2};
                    } else if (entries == 9) {
                        mps[0] = new int[]{24, 17, 11, 6, 4, 2};
                    } else if (entries == 10) {
                        mps[0] = new int[]{26, 19, 13, 8, 5, 3, 2};
                    } else if (entries == 11) {
                        mps[0] = new int[]{28, 21, 14, 8, 5, 3, 3, 2};
                    } else if (entries == 12) {
                        mps[0] = new int[]{30, 23, 15, 9, 5, 3, 3, 2};
                    } else if (entries == 13) {
                        mps[0] = new int[]{32, 25, 17, 11, 6, 4, 4, 3, 2};
                    } else if (entries == 14) {
                        // The row jumps from nine placings at 13 entries to eleven at 14.
                        mps[0] = new int[]{34, 26, 19, 14, 11, 8, 6, 5, 3, 3, 2};
                    } else if (entries == 15) {
                        mps[0] = new int[]{36, 27, 20, 15, 11, 9, 6, 5, 4, 3, 2, 2};
                    } else if (entries == 16) {
                        mps[0] = new int[]{38, 29, 21, 16, 12, 9, 7, 5, 4, 3, 2, 2};
                    } else if (entries == 17) {
                        mps[0] = new int[]{40, 30, 23, 17, 13, 9, 7, 5, 4, 3, 2, 2};
                    } else if (entries == 18) {
                        mps[0] = new int[]{42, 32, 24, 18, 13, 10, 7, 6, 4, 3, 2, 2};
                    } else if (entries == 19) {
                        mps[0] = new int[]{44, 33, 25, 19, 14, 10, 8, 6, 4, 3, 2, 2};
                    } else if (entries == 20) {
                        mps[0] = new int[]{46, 35, 26, 19, 15, 11, 8, 6, 5, 3, 2, 2};
                    } else if (entries == 21) {
                        mps[0] = new int[]{48, 36, 27, 20, 15, 11, 9, 6, 5, 4, 3, 2, 2};
                    } else if (entries == 22) {
                        mps[0] = new int[]{50, 38, 28, 21, 16, 12, 9, 7, 5, 4, 3, 2, 2};
                    } else if (entries == 23) {
                        mps[0] = new int[]{52, 39, 29, 22, 16, 12, 9, 7, 5, 4, 3, 2, 2};
                    } else if (entries == 24) {
                        mps[0] = new int[]{54, 41, 30, 23, 17, 13, 10, 7, 5, 4, 3, 2, 2};
                    } else if (entries == 25) {
                        mps[0] = new int[]{56, 42, 32, 24, 18, 13, 10, 7, 6, 4, 3, 2, 2};
                    } else if (entries == 26) {
                        mps[0] = new int[]{58, 44, 33, 24, 18, 14, 10, 8, 6, 4, 3, 2, 2};
                    } else if (entries == 27) {
                        mps[0] = new int[]{60, 45, 34, 25, 19, 14, 11, 8, 6, 5, 3, 3, 2};
                    } else if (entries == 28) {
                        mps[0] = new int[]{62, 47, 35, 26, 20, 15, 11, 8, 6, 5, 3, 3, 2};
                    } else if (entries == 29) {
                        mps[0] = new int[]{64, 48, 36, 27, 20, 15, 11, 9, 6, 5, 4, 3, 2, 2};
                    } else if (entries >= 30) {
                        // Thirty or more entries share this row.
                        mps[0] = new int[]{66, 50, 37, 28, 21, 16, 12, 9, 7, 5, 4, 3, 2, 2};
                    }
                }

                // Now apply any scaling...start by multiplying by "multiple"
                for (int i = 0; i < mps[0].length; i++) {
                    // Each entry is replaced in place by the ceiling of value times multiplier
                    // over divisor, which holds because every table value is non-negative;
                    // multiplying first keeps the division from truncating before the scale is
                    // applied.
                    mps[0][i] *= multiplier;

                    // Add divisor-1, then divide to round up
                    mps[0][i] += divisor - 1;
                    // Worked example: a value of 5 with multiplier 1 and divisor 2 becomes 5, then
                    // 5 + 1 = 6, then 6 / 2 = 3, so 2.5 rounds up to 3; an exact 10 / 2 gives (10
                    // + 1) / 2 = 5, unchanged.
                    mps[0][i] /= divisor;
                }

                // Pair events return here and never reach the table after the switch; an empty row
                // comes back empty.
                return mps;
            // Team awards depend only on the entry count; the section count is not consulted.
            case TEAMTYPE:
                // Fewer than four teams yields an empty but non-null row, which the check after
                // the switch keeps, so such events get no awards. From 4 to 32 entries first place
                // is three times the entry count and second place twice it (10 teams gives 30 and
                // 20).
                if (entries < 4) mps[0] = new int[]{};
                else if (entries == 4) mps[0] = new int[]{12, 8};
                else if (entries == 5) mps[0] = new int[]{15, 10};
                else if (entries == 6) mps[0] = new int[]{18, 12};
                else if (entries == 7) mps[0] = new int[]{21, 14, 10};
                else if (entries == 8) mps[0] = new int[]{24, 16, 11};
                else if (entries == 9) mps[0] = new int[]{27, 18, 12};
                else if (entries == 10) mps[0] = new int[]{30, 20, 14, 10};
                else if (entries == 11) mps[0] = new int[]{33, 22, 15, 10};
                else if (entries == 12) mps[0] = new int[]{36, 24, 16, 11};
                else if (entries == 13) mps[0] = new int[]{39, 26, 18, 12, 8};
                else if (entries == 14) mps[0] = new int[]{42, 28, 19, 13, 9};
                else if (entries == 15) mps[0] = new int[]{45, 30, 20, 14, 10};
                else if (entries == 16) mps[0] = new int[]{48, 32, 22, 15, 10, 7};
                else if (entries == 17) mps[0] = new int[]{51, 34, 23, 16, 11, 8};
                else if (entries == 18) mps[0] = new int[]{54, 36, 24, 16, 11, 8};
                else if (entries == 19) mps[0] = new int[]{57, 38, 26, 18, 12, 8, 6};
                else if (entries == 20) mps[0] = new int[]{60, 40, 27, 18, 12, 8, 6};
                else if (entries == 21) mps[0] = new int[]{63, 42, 28, 19, 13, 9, 6};
                else if (entries == 22) mps[0] = new int[]{66, 44, 30, 20, 14, 10, 7, 5};
                else if (entries == 23) mps[0] = new int[]{69, 46, 31, 21, 14, 10, 7, 5};
                else if (entries == 24) mps[0] = new int[]{72, 48, 32, 22, 15, 10, 7, 5};
                else if (entries == 25) mps[0] = new int[]{75, 50, 33, 23, 15, 10, 8, 5};
                else if (entries == 26) mps[0] = new int[]{78, 52, 35, 24, 16, 11, 8, 6, 4};
                else if (entries == 27) mps[0] = new int[]{81, 54, 37, 25, 17, 11, 8, 6, 4};
                else if (entries == 28) mps[0] = new int[]{84, 56, 38, 26, 18, 12, 8, 6, 4, 4};
                else if (entries == 29) mps[0] = new int[]{87, 58, 39, 26, 18, 12, 8, 6, 4, 4};
                else if (entries == 30) mps[0] = new int[]{90, 60, 40, 27, 18, 12, 8, 6, 4, 4};
                else if (entries == 31) mps[0] = new int[]{93, 62, 41, 28, 19, 13, 9, 6, 4, 4};
                else if (entries == 32) mps[0] = new int[]{96, 64, 43, 29, 20, 14, 10, 7, 5, 4, 4};

                // Leaving the switch sends team events on to the individual table, which is used
                // only when this chain assigned nothing to mps[0].
                break;
            // Individual events build nothing here; the chain after the switch assigns their row.
            case INDIVIDUALTYPE:
                break;
            // Unit types other than the three cases return without scaling, with row 0 still null.
            default:
                return mps;
        }

        // Individual table; team events also continue here and get this table only when no team table was set
        if (scoringType == PlayingUnitType.TEAMTYPE && mps[0] != null) {
            // Team events keep the table assigned in the switch; only the scaling below applies.
        } else if (entries < 8) {
            // Reached by individual events and by team events whose chain assigned nothing: a team
            // count above 32 matches no team branch, so 35 teams take the 35-entry row here,
            // starting at 53.
            mps[0] = new int[]{}; // No Masterpoints for events with <8 entries
        } else if (entries == 8) {
            // Rows start at 8 entries with three placings and grow to fifteen placings for 43 or
            // more entries.
            mps[0] = new int[]{12, 8, 6};
        } else if (entries == 9) {
            mps[0] = new int[]{14, 10, 7};
        } else if (entries == 10) {
            mps[0] = new int[]{15, 10, 7, 5};
        } else if (entries == 11) {
            mps[0] = new int[]{16, 11, 7, 5};
        } else if (entries == 12) {
            mps[0] = new int[]{18, 12, 8, 6};
        } else if (entries == 13) {
            mps[0] = new int[]{20, 14, 10, 7, 5};
        } else if (entries == 14) {
            mps[0] = new int[]{22, 15, 10, 7, 5};
        } else if (entries == 15) {
            mps[0] = new int[]{23, 16, 11, 7, 5};
        } else if (entries == 16) {
            mps[0] = new int[]{24, 16, 11, 8, 6, 4};
        } else if (entries == 17) {
            mps[0] = new int[]{26, 18, 12, 8, 6, 4};
        } else if (entries == 18) {
            mps[0] = new int[]{27, 18, 12, 8, 6, 4};
        } else if (entries == 19) {
            mps[0] = new int[]{29, 20, 14, 10, 7, 5, 4};
        } else if (entries == 20) {
            mps[0] = new int[]{30, 20, 14, 10, 7, 5, 4};
        } else if (entries == 21) {
            mps[0] = new int[]{32, 22, 15, 10, 7, 5, 4};
        } else if (entries == 22) {
            mps[0] = new int[]{33, 22, 15, 10, 7, 5, 4, 4};
        } else if (entries == 23) {
            mps[0] = new int[]{35, 24, 16, 11, 8, 6, 4, 4};
        } else if (entries == 24) {
            mps[0] = new int[]{36, 24, 16, 11, 8, 6, 4, 4};
        } else if (entries == 25) {
            mps[0] = new int[]{38, 26, 18, 12, 8, 6, 4, 4, 4};
        } else if (entries == 26) {
            mps[0] = new int[]{39, 26, 18, 12, 8, 6, 4, 4, 4};
        } else if (entries == 27) {
            mps[0] = new int[]{41, 28, 19, 13, 9, 6, 4, 4, 4};
        } else if (entries == 28) {
            mps[0] = new int[]{42, 28, 19, 13, 9, 6, 4, 4, 4, 4};
        } else if (entries == 29) {
            mps[0] = new int[]{44, 30, 20, 14, 10, 7, 5, 4, 4, 4};
        } else if (entries == 30) {
            mps[0] = new int[]{45, 30, 20, 14, 10, 7, 5, 4, 4, 4};
        } else if (entries == 31) {
            mps[0] = new int[]{47, 32, 22, 15, 10, 7, 5, 4, 4, 4, 4};
        } else if (entries == 32) {
            mps[0] = new int[]{48, 32, 22, 15, 10, 7, 5, 4, 4, 4, 4};
        } else if (entries == 33) {
            mps[0] = new int[]{50, 34, 25, 17, 12, 9, 7, 5, 4, 4, 4};
        } else if (entries == 34) {
            mps[0] = new int[]{51, 34, 26, 18, 13, 10, 8, 6, 5, 5, 4, 4};
        } else if (entries == 35) {
            mps[0] = new int[]{53, 36, 27, 19, 14, 11, 9, 7, 6, 6, 4, 4};
        } else if (entries == 36) {
            mps[0] = new int[]{54, 36, 27, 20, 15, 12, 10, 8, 7, 6, 5, 4};
        } else if (entries == 37) {
            mps[0] = new int[]{56, 38, 28, 22, 17, 14, 11, 9, 8, 7, 5, 5, 4};
        } else if (entries == 38) {
            mps[0] = new int[]{57, 38, 29, 23, 18, 15, 12, 10, 9, 8, 6, 5, 4};
        } else if (entries == 39) {
            mps[0] = new int[]{59, 40, 30, 24, 19, 16, 13, 11, 10, 9, 7, 6, 4};
        } else if (entries == 40) {
            mps[0] = new int[]{60, 40, 30, 25, 20, 17, 14, 12, 11, 9, 7, 6, 4, 4};
        } else if (entries == 41) {
            mps[0] = new int[]{62, 42, 31, 26, 21, 18, 15, 13, 11, 9, 7, 6, 4, 4};
        } else if (entries == 42) {
            mps[0] = new int[]{63, 42, 32, 27, 21, 18, 15, 13, 11, 9, 7, 6, 4, 4};
        } else if (entries >= 43) {
            // Forty-three or more entries all use this row.
            mps[0] = new int[]{65, 44, 33, 28, 22, 19, 15, 13, 11, 9, 7, 6, 5, 4, 4};
        }


        // Now apply any scaling...start by multiplying by "multiple"
        for (int i = 0; i < mps[0].length; i++) {
            // Same round-up scaling as the pair branch, applied to the team or individual row; an
            // empty row skips the loop and is returned empty.
            mps[0][i] *= multiplier;

            // Add divisor-1, then divide to round up
            mps[0][i] += divisor - 1;
            // With multiplier 3 and divisor 2, a value of 7 becomes 21, then 22, then 11, so 10.5
            // rounds up to 11.
            mps[0][i] /= divisor;
        }

        // Callers read row 0 and its length to learn how many placings are paid; rows 1 to 3 are
        // null for every unit type.
        return mps;
    }


}
