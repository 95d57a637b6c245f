/*
 * Pins the rules of Adjustment and HandInfo that scoring and the results writers depend on.
 * screenAdjustment builds adjustments the way the director's screen does, and threeNoTrumps gives
 * a fixed 3NT result to apply them to. The tests cover the ADJ line round trip, validity, who
 * played after pair changes and reversals, and which NS score counts under each kind of
 * adjustment. The -200001 they expect is the same missing-result mark USEBIOGenerator tests before
 * writing points.
 */
package com.synetro.bridgecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.Scoring.Adjustment;
import com.synetro.bridgecore.infos.HandInfo;

import org.junit.Test;

/** The adjustment rules the director's jobs rest on (J29): the ADJ line, validity, who played and the score that counts. */
public class AdjustmentRulesTest {

    /** An adjustment as the director's adjustment screen builds it: one type, one value, no weights. */
    private static Adjustment screenAdjustment(Axis axis, AdjustmentType type, int... value) {
        Adjustment adjustment = new Adjustment();
        adjustment.axis = axis;
        adjustment.type = new AdjustmentType[] {type};
        if (type.hasData())
            adjustment.adjustedScoreList = new int[][] {value};
        return adjustment;
    }

    /** 3NT by North making, NS pair 0 against EW pair 2 (the line of J29's test). */
    private static HandInfo threeNoTrumps() {
        // By the message layout used in BridgeCoreRulesTest: table 0, board 0, round 0, NS pair 0,
        // EW pair 2, love all, 3NT by North with relative outcome 0, that is, made exactly, for
        // 400.
        return HandInfo.fromHttpMessage("0.0.0.0.2.LOVEALL.THREELEVEL.400.NOTRUMPS.NOPENALTY.NORTH.0.-1*-1.x");
    }

    @Test
    public void anAdjLineComesBackAsItWasSentAndABrokenOneIsRefused() {
        Adjustment sent = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.PERCENTTYPE, 60);
        // The type count, the two counts before 60 and the value must agree; "n" stands where a
        // seat's line carries its weights, as the EAST line below shows.
        assertEquals("ADJ,NORTHSOUTH,1,PERCENTTYPE,1,1,60,n", sent.getHttpMessage());
        Adjustment read = Adjustment.readHttpMessage(sent.getHttpMessage());
        assertEquals(Axis.NORTHSOUTH, read.axis);
        assertNull(read.seat);
        assertArrayEquals(new AdjustmentType[] {AdjustmentType.PERCENTTYPE}, read.type);
        assertArrayEquals(new int[] {60}, read.adjustedScoreList[0]);
        assertNull(read.weightList);
        // a seat's adjustment with its weights
        String seat = Adjustment.getFortyPercentAdjustmentForAxis(Axis.EASTWEST).getAppliedToSeatOnly(Seat.EAST).getHttpMessage();
        // Applied to one seat, the line names EAST in place of the axis and carries weights, and
        // it must read back to the same text.
        assertEquals("ADJ,EAST,1,PERCENTTYPE,1,1,40,1,1,1.0", seat);
        assertEquals(seat, Adjustment.readHttpMessage(seat).getHttpMessage());
        assertEquals(Seat.EAST, Adjustment.readHttpMessage(seat).seat);
        // counts running past the line, and lines of another kind
        assertNull(Adjustment.readHttpMessage("ADJ,NORTHSOUTH,1,PERCENTTYPE,5,1,60,n"));
        assertNull(Adjustment.readHttpMessage("ADJ,NORTHSOUTH,1,PERCENTTYPE,1,9,60,n"));
        assertNull(Adjustment.readHttpMessage("0.0.0.0.2.LOVEALL.PASSEDOUTLEVEL.0"));
    }

    @Test
    public void anAdjustmentIsValidWithOneTypeAndExactlyTheDataItNeeds() {
        assertTrue(screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.PERCENTTYPE, 60).isValid());
        assertTrue(screenAdjustment(Axis.EASTWEST, AdjustmentType.BANISHTYPE).isValid());
        // A type that needs data is invalid without it, a type without data is invalid with it,
        // and exactly one type and an axis are required.
        Adjustment noValue = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.WEIGHTEDIMPSTYPE, 3);
        noValue.adjustedScoreList = null;
        assertFalse(noValue.isValid());
        Adjustment valueWithoutData = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.REVERSETYPE);
        valueWithoutData.adjustedScoreList = new int[][] {{40}};
        assertFalse(valueWithoutData.isValid());
        Adjustment twoTypes = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.PERCENTTYPE, 60);
        twoTypes.type = new AdjustmentType[] {AdjustmentType.PERCENTTYPE, AdjustmentType.PERCENTTYPE};
        assertFalse(twoTypes.isValid());
        assertFalse(screenAdjustment(null, AdjustmentType.PERCENTTYPE, 60).isValid());
        // "none" is valid but null: the adjustment screen refuses to send none on both sides
        assertTrue(screenAdjustment(Axis.EASTWEST, AdjustmentType.NONETYPE).isValid());
        assertTrue(screenAdjustment(Axis.EASTWEST, AdjustmentType.NONETYPE).isNull());
        assertFalse(screenAdjustment(Axis.EASTWEST, AdjustmentType.PERCENTTYPE, 40).isNull());
    }

    @Test
    public void aPairChangeOrAReversalDecidesWhoPlayedAndKeepsTheResultShowable() {
        HandInfo hand = threeNoTrumps();
        assertEquals(0, hand.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH));
        assertEquals(2, hand.getPairNumberWhoPlayedAxis(Axis.EASTWEST));
        // Pair change values replace the pairs who played (0 and 2 become 1 and 3) without
        // touching the table score, so the contract can still be shown.
        hand.nsAdjustment = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.PAIRCHANGETYPE, 1);
        hand.ewAdjustment = screenAdjustment(Axis.EASTWEST, AdjustmentType.PAIRCHANGETYPE, 3);
        assertEquals(1, hand.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH));
        assertEquals(3, hand.getPairNumberWhoPlayedAxis(Axis.EASTWEST));
        assertTrue(hand.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber());
        assertEquals(400, hand.getEffectiveNsScore(Axis.NORTHSOUTH));
        // A reversal on both sides swaps who sat where: NS is now pair 2 and EW pair 0.
        hand.nsAdjustment = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.REVERSETYPE);
        hand.ewAdjustment = screenAdjustment(Axis.EASTWEST, AdjustmentType.REVERSETYPE);
        assertEquals(2, hand.getPairNumberWhoPlayedAxis(Axis.NORTHSOUTH));
        assertEquals(0, hand.getPairNumberWhoPlayedAxis(Axis.EASTWEST));
        assertTrue(hand.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber());
    }

    @Test
    public void theScoreThatCountsFollowsTheKindOfAdjustment() {
        HandInfo hand = threeNoTrumps();
        assertEquals(400, hand.getEffectiveNsScore(Axis.NORTHSOUTH));
        // an award in points replaces the table score before matchpointing
        hand.nsAdjustment = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.WEIGHTEDPOINTSTYPE, 150);
        hand.ewAdjustment = screenAdjustment(Axis.EASTWEST, AdjustmentType.WEIGHTEDPOINTSTYPE, -150);
        // The weighted award replaces 400 before matchpointing, and the result is no longer
        // complete, so USEBIOGenerator writes no contract for it.
        assertEquals(150, hand.getEffectiveNsScore(Axis.NORTHSOUTH));
        assertFalse(hand.hasPostMatchPointingAdjustment(Axis.NORTHSOUTH));
        assertFalse(hand.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber());
        // a percentage is given after matchpointing: the table score no longer counts
        hand.nsAdjustment = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.PERCENTTYPE, 60);
        hand.ewAdjustment = screenAdjustment(Axis.EASTWEST, AdjustmentType.PERCENTTYPE, 40);
        assertTrue(hand.hasPostMatchPointingAdjustment(Axis.EASTWEST));
        // After matchpointing the table score is replaced by the missing-result mark, and 60/40
        // still counts as played.
        assertEquals(-200001, hand.getEffectiveNsScore(Axis.NORTHSOUTH));
        assertFalse(hand.isNoPlay());
        // The hand holds these same Adjustment objects, so editing their values in place changes
        // the hand; 50/50 on both sides counts as no play.
        hand.nsAdjustment.adjustedScoreList[0][0] = 50;
        hand.ewAdjustment.adjustedScoreList[0][0] = 50;
        assertTrue(hand.isNoPlay());
        // a banished pair has no score on the board
        hand.nsAdjustment = screenAdjustment(Axis.NORTHSOUTH, AdjustmentType.BANISHTYPE);
        // Banishing NS alone is enough for NS to have no score.
        hand.ewAdjustment = null;
        assertTrue(hand.isBanished(Axis.NORTHSOUTH));
        assertEquals(-200001, hand.getEffectiveNsScore(Axis.NORTHSOUTH));
    }
}
