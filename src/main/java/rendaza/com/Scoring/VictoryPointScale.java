/*
 * Converts a match result into a score on one of four scales, from either a signed IMP margin or a
 * percentage, plus a board count. Both paths look up the margin's magnitude in a band table chosen
 * by scale and board count. The winning side gets that value and the losing side its complement:
 * 20 minus it, or 10 minus it on SHORTTRIPLEWBFSCALE. WBFDECIMALSCALE instead reads a decimal
 * table, memoised in two static parallel lists shared by all constants, or uses a golden-mean
 * formula for sizes not in the table. getSitoutMatchPointVps feeds a built percentage into the
 * percentage path, and scale and size pairs without data score 0.
 */
package rendaza.com.Scoring;

import java.util.ArrayList;

/**
 * Each constant picks a family of band tables, and both conversion methods switch on this and
 * return a float. The 20-point scales give 10 to each side on a draw and up to 20 to a winner.
 * SHORTTRIPLEWBFSCALE runs from 0 to 10, with 5 as the draw. Not every constant is handled by both
 * methods. A board count outside a constant's tables gives 0 rather than an error, so a returned 0
 * can mean either a full loss or no data.
 */
public enum VictoryPointScale
{
    /**
     * Handled by both methods: IMP tables for 2 to 16 boards and percentage tables for any board
     * count up to 55, all on the 0 to 20 range.
     */
    DEFAULTEBUSCALE,
    /**
     * Handled only by fromImpsAndMatchSize, where it yields decimal values;
     * fromPercentageAndMatchSize returns 0 for it.
     */
    WBFDECIMALSCALE,
    /**
     * Scores run from 0 to 10 with 5 as the draw. IMP tables exist only for 3 and 4 boards, and
     * percentage tables for board counts up to 13.
     */
    SHORTTRIPLEWBFSCALE,
    /**
     * Handled only by fromImpsAndMatchSize, for 9 to 16 boards; fromPercentageAndMatchSize returns
     * 0 for it.
     */
    TOLLEMACHESCALE;

    /**
     * Returns the score earned by the side whose signed margin is imps, in a match of matchSize
     * boards. The magnitude picks a band or table cell giving the winner's value, and the sign
     * decides whether the caller gets that value or its complement. For a covered size, calling
     * with imps and then with -imps yields two scores that add up to the scale's total. Fractional
     * margins are accepted: the band scales compare them directly against whole-number cut-offs,
     * while WBFDECIMALSCALE truncates them before its table lookup.
     */
    public float fromImpsAndMatchSize(float imps, int matchSize)
    {
        // Bands are stored only for the winning side, so the lookup works on the magnitude and the
        // sign is applied once, at the return of each case. A margin of -20 and a margin of 20
        // reach the same band.
        float localImps = Math.abs(imps);
        // The small nudge lifts a margin that float arithmetic left a hair below a whole number,
        // such as 2.99999, to just above it (3.00009). The < cut-offs and the int cast in
        // WBFDECIMALSCALE then treat it as 3. It also turns a zero margin into 0.0001, which still
        // stays inside the first band of every band table.
        localImps += 0.0001f;
        // Every case returns from inside its own block, so none falls through into the next and
        // the order of the cases has no effect.
        switch (this)
        {
            // Eleven whole-point bands per board count, from 10 up to 20, with cut-offs that widen
            // as the margin grows. Only 9 to 16 boards have tables. Each size branch returns on
            // its own, so the mirror step is repeated in every branch rather than shared as in the
            // DEFAULTEBUSCALE case.
            case TOLLEMACHESCALE:
            {
                // Overwritten by exactly one band in every size branch; the unknown-size path
                // returns a literal 0 instead of this value.
                float scaledResult = 0.0f;
                // 9 boards: a margin of 30 IMPs becomes 30.0001, fails < 28 and passes < 38, so
                // the winner gets 14 and the loser 6.
                if (matchSize == 9)
                {
                    // The first band is the draw value: below 4 IMPs both sides get 10, since 20 -
                    // 10 is also 10.
                    if (localImps < 4)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 11)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 19)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 28)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 38)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 49)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 61)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 76)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 93)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 115)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        // The top band has no upper bound: 115 IMPs or more at 9 boards scores the
                        // full 20, leaving 0 for the other side.
                        scaledResult = 20.0f;
                    }
                    // A positive imps returns the band value, and zero or negative returns its
                    // complement. With -20 IMPs at 9 boards, the magnitude 20.0001 lands in the <
                    // 28 band for 13, and the caller gets 20 - 13 = 7. A zero margin falls in the
                    // first band, so either side gets 10.
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 10)
                {
                    // 10 boards: the cut-offs shift up against the 9-board table. Here 11 IMPs
                    // passes < 12 and scores 11, while at 9 boards 11.0001 fails < 11 and scores
                    // 12.
                    if (localImps < 4)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 20)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 29)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 40)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 51)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 64)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 80)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 98)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 121)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 11)
                {
                    // 11 boards: 45 IMPs fails < 42 and passes < 54, scoring 15 and leaving 5 for
                    // the other side.
                    if (localImps < 4)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 21)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 31)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 42)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 54)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 67)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 83)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 103)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 127)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 12)
                {
                    // 12 boards: the top band needs 132 IMPs. 132.0001 fails < 132 and scores 20,
                    // while 131 scores 19.
                    if (localImps < 4)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 22)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 32)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 43)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 56)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 70)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 87)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 107)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 132)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 13)
                {
                    // 13 boards: 60 IMPs fails < 58 and passes < 73, scoring 16 against 4.
                    if (localImps < 4)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 23)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 33)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 45)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 58)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 73)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 91)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 112)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 138)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 14)
                {
                    // From 14 boards the draw band widens to under 5 IMPs, so a 4-IMP margin
                    // scores 10 here but 11 at 13 boards.
                    if (localImps < 5)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 14)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 24)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 35)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 47)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 60)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 76)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 94)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 116)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 143)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 15)
                {
                    // 15 boards: 100 IMPs fails < 97 and passes < 120, so the winner gets 18 and
                    // the loser 2.
                    if (localImps < 5)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 14)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 25)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 36)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 48)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 63)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 79)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 97)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 120)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 148)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else if (matchSize == 16)
                {
                    // 16 boards: exactly 25 IMPs becomes 25.0001, fails < 25 and scores 13 rather
                    // than 12. Each cut-off is therefore the first margin of the next band up.
                    if (localImps < 5)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 15)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 25)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 37)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 50)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 65)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 81)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 101)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 124)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 153)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                    return imps > 0 ? scaledResult : 20 - scaledResult;
                }
                else
                {
                    // Board counts outside 9 to 16, including 0 and negatives, return 0 to both
                    // sides with no sign handling.
                    return 0.0f;
                }
            }
            // Eleven whole-point bands from 10 to 20 for 2 to 16 boards. Unlike the
            // TOLLEMACHESCALE case, each size branch only sets scaledResult, and the single return
            // after the chain applies the sign.
            case DEFAULTEBUSCALE:
            {
                float scaledResult = 0.0f;
                // 2 boards: the bands are narrowest here, so 20 IMPs already reaches the maximum.
                // 6 IMPs fails < 5, passes < 7 and scores 14.
                if (matchSize == 2)
                {
                    // A draw band of < 1 means that, for whole-number margins, only 0 scores 10
                    // each.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 2)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 3)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 9)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 11)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 16)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 20)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 3)
                {
                    // 3 boards: 9 IMPs fails < 8, passes < 10 and scores 15, against 5 for the
                    // other side.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 2)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 4)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 6)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 8)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 10)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 16)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 19)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 24)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 4)
                {
                    // 4 boards: 2 IMPs passes < 3 and scores 11 against 9.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 3)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 9)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 15)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 18)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 22)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 27)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 5)
                {
                    // 5 boards: 14 IMPs fails < 13, passes < 16 and scores 16.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 3)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 10)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 16)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 20)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 25)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 31)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 6)
                {
                    // 6 boards: 30 IMPs passes < 33 for 19, one band below the maximum, and 33 or
                    // more scores 20.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 3)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 8)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 11)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 14)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 18)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 22)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 27)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 33)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 7)
                {
                    // 7 boards: 15 IMPs becomes 15.0001, fails < 15 and scores 16.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 3)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 6)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 9)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 15)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 19)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 24)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 29)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 36)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 8)
                {
                    // 8 boards: 12 IMPs passes < 13 and scores 14, so the other side receives 6.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 4)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 10)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 17)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 21)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 26)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 31)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 39)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 9)
                {
                    // 9 boards: 21 IMPs passes < 22 and scores 16. At 8 boards the same margin
                    // scores 17, because 21.0001 fails < 21 there.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 4)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 10)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 17)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 22)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 27)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 33)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 41)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 10)
                {
                    // 10 boards: 42 IMPs passes < 43 for 19, and 43 or more scores 20.
                    if (localImps < 1)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 4)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 10)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 14)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 18)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 23)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 28)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 35)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 43)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 11)
                {
                    // From 11 boards a 1-IMP margin is also a draw, because the first cut-off
                    // moves to 2: 1.0001 passes < 2 and both sides get 10.
                    if (localImps < 2)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 8)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 11)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 15)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 19)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 24)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 30)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 37)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 45)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 12)
                {
                    // 12 boards: 10 IMPs fails < 8, passes < 12 and scores 13.
                    if (localImps < 2)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 8)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 16)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 20)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 25)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 31)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 38)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 47)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 13)
                {
                    // 13 boards: 35 IMPs fails < 32, passes < 40 and scores 18 against 2.
                    if (localImps < 2)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 8)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 16)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 21)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 26)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 32)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 40)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 49)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 14)
                {
                    // 14 boards: 8 IMPs fails < 5, passes < 9 and scores 12.
                    if (localImps < 2)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 9)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 17)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 22)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 27)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 34)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 41)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 51)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 15)
                {
                    // 15 boards: 27 IMPs fails < 22, passes < 28 and scores 16.
                    if (localImps < 2)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 9)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 17)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 22)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 28)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 35)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 43)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 53)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize == 16)
                {
                    // 16 boards: 50 IMPs fails < 44, passes < 54 and scores 19, leaving 1 to the
                    // losing side.
                    if (localImps < 2)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (localImps < 5)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (localImps < 9)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (localImps < 13)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (localImps < 18)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (localImps < 23)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (localImps < 29)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (localImps < 36)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (localImps < 44)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (localImps < 54)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else
                {
                    // Board counts outside 2 to 16 return 0 to both sides and bypass the mirror
                    // below.
                    return 0.0f;
                }
                // Shared by every size branch above: the positive side keeps the band value and
                // the other gets 20 minus it. At 8 boards, 12 IMPs gives 14 and -12 gives 6.
                return imps > 0 ? scaledResult : 20 - scaledResult;
            }

            // Six whole-point bands from 5 to 10. The mirror at the end subtracts from 10, not 20,
            // so both sides add up to 10.
            case SHORTTRIPLEWBFSCALE:
            {
                float scaledResult = 0.0f;
                // Only 3 and 4 boards have IMP tables here, although the percentage method covers
                // board counts up to 13 for this scale.
                if (matchSize == 3)
                {
                    // 3 boards: 5 IMPs fails < 4, passes < 7 and scores 7, so the other side gets
                    // 3. Under 1 IMP, both get 5.
                    if (localImps < 1)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (localImps < 4)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (localImps < 7)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (localImps < 10)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (localImps < 15)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        // 15 IMPs or more at 3 boards takes the full 10, leaving 0.
                        scaledResult = 10.0f;
                    }
                }
                else if (matchSize == 4)
                {
                    // 4 boards: the upper cut-offs widen, so 15 IMPs passes < 18 and scores 9,
                    // where at 3 boards it would reach 10.
                    if (localImps < 1)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (localImps < 4)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (localImps < 8)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (localImps < 12)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (localImps < 18)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else
                {
                    // Any other board count, such as 2 or 5, returns 0 to both sides.
                    return 0.0f;
                }
                // -15 IMPs at 4 boards gives 10 - 9 = 1.
                return imps > 0 ? scaledResult : 10 - scaledResult;
            }

            // Produces decimal scores. A board count found in wbfDecimalMatchSizes is read from a
            // table through a memo keyed by whole IMPs and size, and any other count goes through
            // a closed-form curve. A margin of 85 IMPs or more at 32 boards or fewer skips both
            // and scores 20.
            case WBFDECIMALSCALE:
            {
                float scaledResult = 0.0f;
                // The table and the formula are used for any board count above 32 whatever the
                // margin, and for 32 or fewer only while the margin is under 85. Since 32 is the
                // largest listed size, a count above 32 always ends in the formula branch. Because
                // the test is a negated >=, a NaN margin also enters here rather than taking the
                // 20 branch.
                if (matchSize > 32 || !(localImps >= 85))
                {
                    // look for our data in our lookup table
                    int sizeIndex = -1;
                    // Linear scan of the listed sizes. sizeIndex becomes the column to read, and
                    // stays -1 for counts such as 11 or 13, which sends them to the formula.
                    for (int i = 0; i < wbfDecimalMatchSizes.length; ++i)
                    {
                        if (wbfDecimalMatchSizes[i] == matchSize)
                        {
                            sizeIndex = i;
                            // The listed sizes are distinct, so the first match is the only one.
                            break;
                        }
                    }
                    if (sizeIndex != -1)
                    {
                        // Truncates toward zero, so 23.7 IMPs reads row 23. This branch is reached
                        // only with a listed size, which is at most 32. The condition above
                        // therefore guarantees the margin is under 85, so integerPart is at most
                        // 84 and stays inside the table.
                        int integerPart = (int) localImps;
                        // Packs margin and column into one int. sizeIndex fits in the low four
                        // bits, so every (integerPart, sizeIndex) pair gets a distinct key as long
                        // as wbfDecimalMatchSizes keeps fewer than 16 entries. For example, 23
                        // IMPs at 14 boards (column 6) gives 23 * 16 + 6 = 374.
                        int lookupHash = (integerPart << 4) + sizeIndex;
                        int lookupHashIndex = -1;
                        // Linear search of the memo. The position found is also the position of
                        // the matching value in wbfDecimalDataVPValues, because both lists are
                        // only appended together. At most 85 margins times 10 sizes, that is 850
                        // keys, can ever be stored.
                        for (int i = 0; i < wbfDecimalDataHashes.size(); ++i)
                        {
                            // An Integer element compared with == against an int is unboxed, so
                            // this compares values, not object identity.
                            if (wbfDecimalDataHashes.get(i) == lookupHash)
                            {
                                lookupHashIndex = i;
                                // A key is appended only after a failed search, so each appears
                                // once and the first match is the right one.
                                break;
                            }
                        }
                        // On a miss, the key is stored first and its value right after, which
                        // keeps index i of the two lists paired. The full table array is built
                        // only on this path, so later calls with the same key skip the allocation.
                        if (lookupHashIndex == -1)
                        {
                            wbfDecimalDataHashes.add(lookupHash);
                            // not found, add for future reference
                            float[][] wbfDecimalMatchResults = new float[][]{
                                    {10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f},
                                    {10.5f, 10.47f, 10.44f, 10.41f, 10.39f, 10.36f, 10.33f, 10.31f, 10.28f, 10.22f},
                                    {10.99f, 10.92f, 10.86f, 10.81f, 10.77f, 10.71f, 10.66f, 10.61f, 10.55f, 10.44f},
                                    {11.46f, 11.35f, 11.27f, 11.2f, 11.14f, 11.05f, 10.97f, 10.91f, 10.82f, 10.65f},
                                    {11.90f, 11.77f, 11.67f, 11.58f, 11.5f, 11.38f, 11.28f, 11.2f, 11.08f, 10.86f},
                                    {12.33f, 12.18f, 12.05f, 11.94f, 11.85f, 11.7f, 11.58f, 11.48f, 11.34f, 11.07f},
                                    {12.75f, 12.57f, 12.42f, 12.29f, 12.18f, 12.01f, 11.87f, 11.76f, 11.59f, 11.27f},
                                    {13.15f, 12.94f, 12.77f, 12.63f, 12.51f, 12.31f, 12.16f, 12.03f, 11.83f, 11.47f},
                                    {13.53f, 13.31f, 13.12f, 12.96f, 12.83f, 12.61f, 12.44f, 12.29f, 12.07f, 11.67f},
                                    {13.9f, 13.65f, 13.45f, 13.28f, 13.14f, 12.9f, 12.71f, 12.55f, 12.3f, 11.86f},
                                    {14.25f, 13.99f, 13.78f, 13.59f, 13.43f, 13.18f, 12.97f, 12.8f, 12.53f, 12.05f},
                                    {14.59f, 14.32f, 14.09f, 13.89f, 13.72f, 13.45f, 13.23f, 13.04f, 12.76f, 12.24f},
                                    {14.92f, 14.63f, 14.39f, 14.18f, 14.0f, 13.71f, 13.48f, 13.28f, 12.98f, 12.42f},
                                    {15.24f, 14.93f, 14.68f, 14.46f, 14.28f, 13.97f, 13.72f, 13.52f, 13.2f, 12.6f},
                                    {15.54f, 15.22f, 14.96f, 14.74f, 14.54f, 14.22f, 13.96f, 13.75f, 13.41f, 12.78f},
                                    {15.83f, 15.5f, 15.23f, 15.0f, 14.8f, 14.46f, 14.19f, 13.97f, 13.61f, 12.95f},
                                    {16.11f, 15.78f, 15.5f, 15.26f, 15.05f, 14.7f, 14.42f, 14.18f, 13.81f, 13.12f},
                                    {16.38f, 16.04f, 15.75f, 15.5f, 15.29f, 14.93f, 14.64f, 14.39f, 14.01f, 13.29f},
                                    {16.64f, 16.29f, 16.0f, 15.74f, 15.52f, 15.15f, 14.85f, 14.6f, 14.2f, 13.46f},
                                    {16.89f, 16.53f, 16.23f, 15.97f, 15.75f, 15.37f, 15.06f, 14.8f, 14.39f, 13.62f},
                                    {17.12f, 16.77f, 16.46f, 16.2f, 15.97f, 15.58f, 15.26f, 15.0f, 14.58f, 13.78f},
                                    {17.35f, 16.99f, 16.68f, 16.42f, 16.18f, 15.79f, 15.46f, 15.19f, 14.76f, 13.94f},
                                    {17.58f, 17.21f, 16.9f, 16.63f, 16.39f, 15.99f, 15.66f, 15.38f, 14.94f, 14.09f},
                                    {17.79f, 17.42f, 17.11f, 16.83f, 16.59f, 16.18f, 15.85f, 15.56f, 15.11f, 14.24f},
                                    {17.99f, 17.62f, 17.31f, 17.03f, 16.78f, 16.37f, 16.03f, 15.74f, 15.28f, 14.39f},
                                    {18.19f, 17.82f, 17.5f, 17.22f, 16.97f, 16.55f, 16.21f, 15.92f, 15.45f, 14.54f},
                                    {18.38f, 18.01f, 17.69f, 17.41f, 17.16f, 16.73f, 16.38f, 16.09f, 15.61f, 14.68f},
                                    {18.56f, 18.19f, 17.87f, 17.59f, 17.34f, 16.91f, 16.55f, 16.26f, 15.77f, 14.82f},
                                    {18.73f, 18.36f, 18.04f, 17.76f, 17.51f, 17.08f, 16.72f, 16.42f, 15.93f, 14.96f},
                                    {18.9f, 18.53f, 18.21f, 17.93f, 17.68f, 17.24f, 16.88f, 16.58f, 16.08f, 15.1f},
                                    {19.06f, 18.69f, 18.37f, 18.09f, 17.84f, 17.4f, 17.04f, 16.73f, 16.23f, 15.24f},
                                    {19.22f, 18.85f, 18.53f, 18.25f, 18.0f, 17.56f, 17.19f, 16.88f, 16.38f, 15.37f},
                                    {19.37f, 19.0f, 18.68f, 18.4f, 18.15f, 17.71f, 17.34f, 17.03f, 16.52f, 15.5f},
                                    {19.51f, 19.15f, 18.83f, 18.55f, 18.3f, 17.86f, 17.49f, 17.17f, 16.66f, 15.63f},
                                    {19.65f, 19.29f, 18.97f, 18.69f, 18.44f, 18.0f, 17.63f, 17.31f, 16.8f, 15.76f},
                                    {19.78f, 19.43f, 19.11f, 18.83f, 18.58f, 18.14f, 17.77f, 17.45f, 16.93f, 15.88f},
                                    {19.91f, 19.56f, 19.24f, 18.97f, 18.71f, 18.28f, 17.91f, 17.59f, 17.06f, 16.0f},
                                    {20.0f, 19.68f, 19.37f, 19.1f, 18.84f, 18.41f, 18.04f, 17.72f, 17.19f, 16.12f},
                                    {20.0f, 19.8f, 19.5f, 19.22f, 18.97f, 18.54f, 18.17f, 17.85f, 17.32f, 16.24f},
                                    {20.0f, 19.92f, 19.62f, 19.34f, 19.1f, 18.66f, 18.29f, 17.97f, 17.44f, 16.35f},
                                    {20.0f, 20.0f, 19.74f, 19.46f, 19.22f, 18.78f, 18.41f, 18.09f, 17.56f, 16.46f},
                                    {20.0f, 20.0f, 19.85f, 19.58f, 19.33f, 18.9f, 18.53f, 18.21f, 17.68f, 16.57f},
                                    {20.0f, 20.0f, 19.95f, 19.69f, 19.44f, 19.02f, 18.65f, 18.33f, 17.79f, 16.68f},
                                    {20.0f, 20.0f, 20.0f, 19.8f, 19.55f, 19.13f, 18.76f, 18.44f, 17.90f, 16.79f},
                                    {20.0f, 20.0f, 20.0f, 19.9f, 19.66f, 19.24f, 18.87f, 18.55f, 18.01f, 16.90f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 19.76f, 19.34f, 18.98f, 18.66f, 18.12f, 17.01f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 19.86f, 19.44f, 19.08f, 18.77f, 18.23f, 17.11f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 19.96f, 19.54f, 19.18f, 18.87f, 18.33f, 17.21f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.64f, 19.28f, 18.97f, 18.43f, 17.31f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.74f, 19.38f, 19.07f, 18.53f, 17.41f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.83f, 19.47f, 19.16f, 18.63f, 17.51f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.92f, 19.56f, 19.25f, 18.73f, 17.60f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.65f, 19.34f, 18.82f, 17.69f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.74f, 19.43f, 18.91f, 17.78f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.83f, 19.52f, 19.0f, 17.87f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.91f, 19.61f, 19.09f, 17.96f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.99f, 19.69f, 19.17f, 18.05f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.77f, 19.25f, 18.13f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.85f, 19.33f, 18.21f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.93f, 19.41f, 18.29f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.49f, 18.37f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.57f, 18.45f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.65f, 18.53f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.72f, 18.61f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.79f, 18.69f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.86f, 18.76f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.93f, 18.83f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.99f, 18.9f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 18.97f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.04f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.11f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.18f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.25f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.32f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.38f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.44f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.5f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.56f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.62f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.68f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.74f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.8f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.85f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.9f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 19.95f},
                                    {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f}
                            };
                            // Rows are whole IMP margins starting at 0, and columns follow
                            // wbfDecimalMatchSizes, so values fall along a row as the board count
                            // grows. 23 IMPs at 14 boards reads row 23, column 6, giving 15.85;
                            // the same margin at 6 boards (column 0) gives 17.79.
                            scaledResult = wbfDecimalMatchResults[integerPart][sizeIndex];
                            // Appended right after its key, so it lands at the same index the key
                            // took.
                            wbfDecimalDataVPValues.add(scaledResult);
                            // Points at the entry just appended, the last in both lists, so the
                            // read below serves hits and misses alike.
                            lookupHashIndex = wbfDecimalDataHashes.size() - 1;
                        }
                        // Reads the memoised value. On a hit this is the only source of the score;
                        // on a miss it re-reads the value just stored.
                        scaledResult = wbfDecimalDataVPValues.get(lookupHashIndex);
                    }
                    else
                    {
                        // match size not in the table, calculate the VPs
                        double c = 15.0 * Math.sqrt(matchSize);
                        // c grows with the square root of the board count, so longer matches need
                        // a larger margin for the same score; at 11 boards c is about 49.75.
                        // Together, k and c set the exponent 3 * margin / c used below.
                        double k = 3.0;
                        // goldenMean is about 0.618 and 1 - goldenMean cubed is about 0.764. At 11
                        // boards and 10 IMPs the exponent is about 0.603, goldenMean raised to it
                        // is about 0.748, and maxVP is about (1 - 0.748) / 0.764 = 0.330. maxVP
                        // reaches 1 when the exponent reaches 3, which happens when the margin
                        // equals c.
                        float maxVP = (float) ((1.0 - Math.pow(goldenMean, (k * localImps) / c)) / (1.0 - goldenMean * goldenMean * goldenMean));
                        // Maps a maxVP of 0 to 1 onto 10 to 20; the 11-board, 10-IMP example gives
                        // about 13.30.
                        scaledResult = 10.0f + 10.0f * maxVP;
                        // maxVP passes 1 once the margin exceeds c, about 49.75 IMPs at 11 boards
                        // or about 94.9 at 40 boards, and this cap holds the result at 20. For
                        // board counts above 32 the cap is the only limit, since the 85-IMP
                        // shortcut does not apply to them.
                        if (scaledResult > 20)
                        {
                            scaledResult = 20;
                        }
                    }
                }
                else
                {
                    // 85 IMPs or more in a match of up to 32 boards scores the maximum
                    scaledResult = 20.0f;
                }
                // Same mirror as the other 20-point scales: -23 IMPs at 14 boards gives 20 - 15.85
                // = 4.15.
                return imps > 0 ? scaledResult : 20 - scaledResult;
            }

            default:
                // Every declared constant has a case above, so none of the four current constants
                // reaches this line.
                return 0.0f;
        }
    }

    /**
     * Returns the score for a side with the given percentage, on a 0 to 100 scale centred on 50,
     * in a match of matchSize boards. Only DEFAULTEBUSCALE and SHORTTRIPLEWBFSCALE have tables.
     * Tables are chosen by board-count ranges rather than exact sizes, so every count inside a
     * range shares its cut-offs. The cut-offs are inclusive, unlike the strict < used in
     * fromImpsAndMatchSize.
     */
    public float fromPercentageAndMatchSize(float percentage, int matchSize)
    {
        // Works in hundredths of a percent: 53.47 becomes 5347 after rounding, so a cut-off such
        // as 93 means 0.93 percentage points away from 50.
        long rescaledPercentage = Math.round(100.0 * percentage);
        // Distance from the 50 centre in hundredths: 53.47 and 46.53 both give 347, and the side
        // is restored from percentage at the return.
        float diffFromTwentyFifty = Math.abs(rescaledPercentage - 5000);
        float scaledResult = 0.0f;
        // There is no case for WBFDECIMALSCALE or TOLLEMACHESCALE, so they leave the switch and
        // get 0 from the final return.
        switch (this)
        {
            case DEFAULTEBUSCALE:
                // Ranges are tested in ascending order, giving tables for 4 or fewer boards
                // (including 0 and negative counts), then 5–6, 7–9, 10–13, 14–19, 20–27, 28–39 and
                // 40–55.
                if (matchSize <= 4)
                {
                    // Up to 4 boards: 58.50 gives 850, which fails <= 670 and passes <= 880 for
                    // 14. 50.93 (distance 93) is still a draw at 10, while 50.94 scores 11.
                    if (diffFromTwentyFifty <= 93)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 280)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 471)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 670)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 880)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 1108)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 1363)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 1661)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 2036)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 2595)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 6)
                {
                    // 5 or 6 boards: 62 gives 1200, which fails <= 1162, passes <= 1417 and scores
                    // 17.
                    if (diffFromTwentyFifty <= 78)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 239)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 402)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 572)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 751)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 945)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 1162)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 1417)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 1737)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 2213)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 9)
                {
                    // 7 to 9 boards: 45 gives 500, which passes <= 623 for a band value of 14.
                    // Since 45 is not above 50, the caller gets 20 - 14 = 6.
                    if (diffFromTwentyFifty <= 65)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 198)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 333)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 474)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 623)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 783)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 964)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 1175)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 1440)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 1835)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 13)
                {
                    // 10 to 13 boards: 52.5 gives 250, which passes <= 278 and scores 12.
                    if (diffFromTwentyFifty <= 54)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 165)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 278)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 395)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 519)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 653)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 804)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 980)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 1201)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 1530)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 19)
                {
                    // 14 to 19 boards: 70 gives 2000, beyond the last cut-off of 1278, so it
                    // scores 20.
                    if (diffFromTwentyFifty <= 45)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 138)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 232)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 330)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 434)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 545)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 671)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 818)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 1003)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 1278)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 27)
                {
                    // 20 to 27 boards: 54 gives 400, which fails <= 363, passes <= 457 and scores
                    // 15.
                    if (diffFromTwentyFifty <= 38)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 116)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 194)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 277)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 363)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 457)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 562)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 685)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 840)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 1071)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 39)
                {
                    // 28 to 39 boards: 57.3 gives 730, which fails <= 704, passes <= 897 and
                    // scores 19.
                    if (diffFromTwentyFifty <= 32)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 97)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 163)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 232)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 304)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 383)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 471)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 574)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 704)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 897)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else if (matchSize <= 55)
                {
                    // 40 to 55 boards: 53 gives 300, which passes <= 321 and scores 15. Cut-offs
                    // shrink as the ranges cover more boards, so the same 53 scores only 12 at 4
                    // boards or fewer.
                    if (diffFromTwentyFifty <= 27)
                    {
                        scaledResult = 10.0f;
                    }
                    else if (diffFromTwentyFifty <= 81)
                    {
                        scaledResult = 11.0f;
                    }
                    else if (diffFromTwentyFifty <= 137)
                    {
                        scaledResult = 12.0f;
                    }
                    else if (diffFromTwentyFifty <= 195)
                    {
                        scaledResult = 13.0f;
                    }
                    else if (diffFromTwentyFifty <= 256)
                    {
                        scaledResult = 14.0f;
                    }
                    else if (diffFromTwentyFifty <= 321)
                    {
                        scaledResult = 15.0f;
                    }
                    else if (diffFromTwentyFifty <= 395)
                    {
                        scaledResult = 16.0f;
                    }
                    else if (diffFromTwentyFifty <= 482)
                    {
                        scaledResult = 17.0f;
                    }
                    else if (diffFromTwentyFifty <= 591)
                    {
                        scaledResult = 18.0f;
                    }
                    else if (diffFromTwentyFifty <= 753)
                    {
                        scaledResult = 19.0f;
                    }
                    else
                    {
                        scaledResult = 20.0f;
                    }
                }
                else
                {
                    return 0.0f;    // no data for larger matches
                }
                // A percentage above 50 keeps the band value; 50 or below gets 20 minus it. At
                // exactly 50 the distance is 0 and the band is 10, so both sides get 10. The raw
                // percentage is compared here while the band used the rounded one, but any value
                // that rounds to 50.00 lies in the draw band, so the two cannot disagree.
                return percentage > 50 ? scaledResult : 20 - scaledResult;

            case SHORTTRIPLEWBFSCALE:
                // Ranges are 2 or fewer boards, exactly 3, exactly 4, 5–6, 7–9 and 10–13, each
                // with six bands from 5 to 10.
                if (matchSize <= 2)
                {
                    // Up to 2 boards: 60 gives 1000, which fails <= 994, passes <= 1512 and scores
                    // 8.
                    if (diffFromTwentyFifty <= 186)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (diffFromTwentyFifty <= 570)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (diffFromTwentyFifty <= 994)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (diffFromTwentyFifty <= 1512)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (diffFromTwentyFifty <= 2375)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else if (matchSize == 3)
                {
                    // 3 boards: 55 gives 500, which fails <= 487, passes <= 848 and scores 7.
                    if (diffFromTwentyFifty <= 159)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (diffFromTwentyFifty <= 487)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (diffFromTwentyFifty <= 848)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (diffFromTwentyFifty <= 1289)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (diffFromTwentyFifty <= 1975)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else if (matchSize == 4)
                {
                    // 4 boards: 65 gives 1500, which fails <= 1070, passes <= 1638 and scores 9.
                    if (diffFromTwentyFifty <= 132)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (diffFromTwentyFifty <= 403)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (diffFromTwentyFifty <= 703)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (diffFromTwentyFifty <= 1070)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (diffFromTwentyFifty <= 1638)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else if (matchSize <= 6)
                {
                    // 5 or 6 boards: 47 gives 300, which passes <= 336 for a band value of 6, so
                    // the side below 50 receives 10 - 6 = 4.
                    if (diffFromTwentyFifty <= 109)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (diffFromTwentyFifty <= 336)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (diffFromTwentyFifty <= 586)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (diffFromTwentyFifty <= 892)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (diffFromTwentyFifty <= 1366)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else if (matchSize <= 9)
                {
                    // 7 to 9 boards: 60 gives 1000, which fails <= 745, passes <= 1141 and scores
                    // 9.
                    if (diffFromTwentyFifty <= 92)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (diffFromTwentyFifty <= 281)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (diffFromTwentyFifty <= 493)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (diffFromTwentyFifty <= 745)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (diffFromTwentyFifty <= 1141)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else if (matchSize <= 13)
                {
                    // 10 to 13 boards: 51 gives 100, which fails <= 77, passes <= 236 and scores
                    // 6.
                    if (diffFromTwentyFifty <= 77)
                    {
                        scaledResult = 5.0f;
                    }
                    else if (diffFromTwentyFifty <= 236)
                    {
                        scaledResult = 6.0f;
                    }
                    else if (diffFromTwentyFifty <= 410)
                    {
                        scaledResult = 7.0f;
                    }
                    else if (diffFromTwentyFifty <= 624)
                    {
                        scaledResult = 8.0f;
                    }
                    else if (diffFromTwentyFifty <= 956)
                    {
                        scaledResult = 9.0f;
                    }
                    else
                    {
                        scaledResult = 10.0f;
                    }
                }
                else
                {
                    return 0.0f;    // no data for larger matches
                }
                // This mirror subtracts from 10, so 60 and 40 at 7 to 9 boards give 9 and 1.
                return percentage > 50 ? scaledResult : 10 - scaledResult;
        }
        // Reached only by the two scales with no case in the switch, since both handled cases
        // return on every path.
        return 0.0f;
    }

    /**
     * Scores a side that sits out by building a percentage and passing it through
     * fromPercentageAndMatchSize with this scale. It therefore returns 0 for the two scales
     * without percentage tables. It is package-private, so only code in the same package can call
     * it. matchSize must be positive, because 0 makes the percentage 0/0.
     */
    float getSitoutMatchPointVps(int matchSize)
    {
        // a sitting-out pair is scored at 50% on half the boards and 60% on the rest
        int half = matchSize >> 1;
        // For odd counts the extra board goes to the 60 part. At 7 boards, half is 3 and (150 +
        // 240) / 7 = 55.714..., which rounds to 5571, a distance of 571. On DEFAULTEBUSCALE that
        // lands in the 7–9 table's <= 623 band, for 14. At 8 boards the result is exactly 55, a
        // distance of 500, and also scores 14.
        return (float) fromPercentageAndMatchSize((50.0f * half + 60.0f * (matchSize - half)) / matchSize, matchSize);
    }

    /**
     * Board counts that have a column in the decimal table, in column order: position i here is
     * column i of every row. Adding a count means inserting a column at the same position in every
     * row. The array must also stay under 16 entries for the hash packing to keep keys distinct.
     */
    static int[] wbfDecimalMatchSizes = new int[]{ 6, 7, 8, 9, 10, 12, 14, 16, 20, 32 };
    /**
     * Memo keys of the form (whole IMPs << 4) + column, appended in first-use order and never
     * removed. The list is static, so every constant and every call shares it.
     */
    static ArrayList<Integer> wbfDecimalDataHashes = new ArrayList<>();
    /**
     * Memo values, index-aligned with wbfDecimalDataHashes: entry i is the score for key i.
     */
    static ArrayList<Float> wbfDecimalDataVPValues = new ArrayList<>();
    /**
     * (sqrt(5) - 1) / 2, about 0.618. The formula branch raises it to a power that grows with the
     * margin, so the power shrinks towards 0 and the score climbs towards the cap.
     */
    static double goldenMean = 0.5 * (Math.sqrt(5.0) - 1.0);
}
