/*
 * Holds one score adjustment for a hand, attached to an axis or to a seat. It stores a list of
 * adjustment types alongside per-component integer parameters and float weights. Factory methods
 * build the common single-component adjustments, and isValid, isNull and the component-index
 * queries inspect the type list to decide how the adjustment applies. getHttpMessage and
 * readHttpMessage turn the whole state into a comma-separated string and back.
 * populateFromAdjustment and getAppliedToSeatOnly copy the state into another instance using fresh
 * arrays, and the plus/minus helpers build labels from string resources read through
 * CoreBaseActivity.activity.
 */
package com.synetro.bridgecore.Scoring;

import com.synetro.bridgecore.Enum.AdjustmentType;
import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.ScoreMetric;
import com.synetro.bridgecore.Enum.Seat;
import com.synetro.bridgecore.R;
import com.synetro.bridgecore.infos.HandInfo;
import com.synetro.core.CoreBaseActivity;

import java.io.Serializable;

public class Adjustment implements Serializable
{

	/**
	 * Fixed so that serialized instances stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 2359180886688918339L;
	/**
	 * Exactly one of axis and seat is expected to be set: isCompatibleWithPlayingUnit accepts only
	 * axis-only or seat-only, and getHttpMessage writes its header only in those two cases.
	 */
	public Axis axis;
	public Seat seat;
	/**
	 * Index i here lines up with the first index of adjustedScoreList and weightList, so component
	 * i's parameters are adjustedScoreList[i] weighted by weightList[i].
	 */
	public AdjustmentType[] type;
	
	// For the contract and player adjustments this stores the parameters for the calculation, which can vary according to the details of the hand. The first index is the hand shape component index. The second index is the contract number in the leaf cases. 
	public int[][] adjustedScoreList;
	
	// It looks just like the _adjustedScoreList_ array ie. its first index is the hand shape component index and the second index is the contract number in the leaf cases. We have matching float values for the percentages of contracts used. Note that we need to be consistent regarding the order of the contracts or else this will all go wrong!
	public float[][] weightList;
	// This is the host HandInfo
	HandInfo handInfo;
	
	/**
	 * Gives, for each component, the type nickname followed by its values, or a count summary when
	 * a component has more than two values. Each value gets "%" for PERCENTTYPE and "x" plus its
	 * weight when the weight is not 1.0, and values are joined by "+". For example, {{60}} with
	 * weights {{0.5}} gives the nickname, a space and "60%x0.5". Expects adjustedScoreList and
	 * weightList to have entries for every type index.
	 */
	@Override
	public String toString()
	{
		String retVal;
		AdjustmentType adjType;
		
		retVal = new String("");
		for (int i = 0; i < type.length; i++) {
			adjType = type[i];
			// Puts the ", " separator in front of every component except the first.
			if (! retVal.equals("")) {
				retVal = retVal + ", ";
			}
			retVal = retVal + adjType.getNickname() + " ";
			if (adjustedScoreList[i].length > 2) {
				retVal = retVal + type[i].getNickname();
				retVal = retVal + "(" + adjustedScoreList[i].length + "):";
			}
			else {
				for (int j = 0; j < adjustedScoreList[i].length; j++) {
					retVal = retVal + adjustedScoreList[i][j];
					if (type[i] == AdjustmentType.PERCENTTYPE) retVal = retVal + "%";
					if (weightList[i][j] != 1.0f) retVal = retVal + "x" + String.valueOf(weightList[i][j]);
					if (j != adjustedScoreList[i].length - 1) retVal = retVal + "+";
				}				
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns "-" when there is nothing to show and "*" when there is more than one type, more
	 * than one value, or an unlisted type. Otherwise it returns the single value with a suffix
	 * taken from its type, so the fifty-percent factory result gives "50%" and the plus-three IMP
	 * one gives "3IMP".
	 */
	public String getNickname()
	{
		String retVal;
		
		// General dressing up function which just tries to get it right, for use in message
		
		if ((type == null) || (type.length == 0)) retVal = new String("-");
		else if (type.length > 1) retVal = new String("*"); else {
			if ((adjustedScoreList[0] == null) || (adjustedScoreList[0].length == 0)) retVal = new String("-");
			else if (adjustedScoreList[0].length > 1) retVal = new String("*"); else if (type[0] == AdjustmentType.PERCENTTYPE) {
				retVal = String.valueOf(adjustedScoreList[0][0]) + "%";
			}
			else if (type[0] == AdjustmentType.WEIGHTEDIMPSTYPE) {
				retVal = String.valueOf(adjustedScoreList[0][0]) + "IMP";
			}
			else if (type[0] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE) {
				retVal = String.valueOf(adjustedScoreList[0][0]) + "MP";
			}
			else if (type[0] == AdjustmentType.WEIGHTEDPOINTSTYPE) {
				retVal = String.valueOf(adjustedScoreList[0][0]);
			}
			else retVal = new String("*");
		}
		
		return retVal;
	}
	
	/**
	 * Same labelling as getNickname but for one component. The caller must pass an index that is
	 * valid for both type and adjustedScoreList, since neither is checked.
	 */
	public String getComponentIndexNickname(int componentIndex)
	{
		String retVal;
		
		// General dressing up function which just tries to get it right, for use in message
		
		if ((adjustedScoreList[componentIndex] == null) || (adjustedScoreList[componentIndex].length == 0)) retVal = new String("-");
		else if (adjustedScoreList[componentIndex].length > 1) retVal = new String("*"); else if (type[componentIndex] == AdjustmentType.PERCENTTYPE) {
			retVal = String.valueOf(adjustedScoreList[componentIndex][0]) + "%";
		}
		else if (type[componentIndex] == AdjustmentType.WEIGHTEDIMPSTYPE) {
			retVal = String.valueOf(adjustedScoreList[componentIndex][0]) + "IMP";
		}
		else if (type[componentIndex] == AdjustmentType.WEIGHTEDMATCHPOINTSTYPE) {
			retVal = String.valueOf(adjustedScoreList[componentIndex][0]) + "MP";
		}
		else if (type[componentIndex] == AdjustmentType.WEIGHTEDPOINTSTYPE) {
			retVal = String.valueOf(adjustedScoreList[componentIndex][0]);
		}
		else retVal = new String("*");
		
		return retVal;
	}
	
	/**
	 * Writes "ADJ", then the axis or seat and the type count, then each type's toString, which
	 * readHttpMessage reads back with valueOf. Next come the score list and the weight list, each
	 * as a count followed by either "n" or a length and its values. For example, the fifty-percent
	 * axis adjustment gives "ADJ,<axis>,1,<type>,1,1,50,1,1,1.0".
	 */
	public String getHttpMessage()
	{
		String retVal;
		
		retVal = "";
		// The header is written only when exactly one of axis and seat is set; in any other case
		// the string starts with a comma and readHttpMessage returns null for it.
		if ((axis != null) && (seat == null)) {
			retVal += "ADJ," + this.axis.toString() + "," + String.valueOf(type.length);
		}
		else if ((axis == null) && (seat != null)) {
			retVal += "ADJ," + this.seat.toString() + "," + String.valueOf(type.length);
		}
		for (int i = 0; i < type.length; i++) {
			retVal += "," + type[i].toString();
		}
		
		// A null list is written as a lone "n" so that the reader can tell it apart from an empty
		// list, which is written as "0".
		if (adjustedScoreList == null) retVal += ",n"; else {
			retVal += "," + String.valueOf(adjustedScoreList.length);
			for (int i = 0; i < adjustedScoreList.length; i++) {
				if (adjustedScoreList[i] == null) retVal += ",n"; else {
					retVal += "," + String.valueOf(adjustedScoreList[i].length);
					for (int j = 0; j < adjustedScoreList[i].length; j++) {
						retVal += "," + String.valueOf(adjustedScoreList[i][j]);
					}
				}
			}
		}
		
		if (weightList == null) retVal += ",n"; else {
			retVal += "," + String.valueOf(weightList.length);
			for (int i = 0; i < weightList.length; i++) {
				if (weightList[i] == null) retVal += ",n"; else {
					retVal += "," + String.valueOf(weightList[i].length);
					for (int j = 0; j < weightList[i].length; j++) {
						retVal += "," + String.valueOf(weightList[i][j]);
					}
				}
			}
		}
				
		return retVal;
	}
	
	/**
	 * Parses the format written by getHttpMessage, using j as the index of the component most
	 * recently consumed. It returns null if the first component is not "ADJ", if any count fails
	 * readCount, or if parsing throws because of a bad number, an unknown enum name or running
	 * past the end. handInfo is not set on the result.
	 */
	public static Adjustment readHttpMessage(String message)
	{
		Adjustment retVal;
		String[] messageComponents;
		int j, iAdjustmentCount, iIndex, iLength, iWeightListIndex;
		
		retVal = new Adjustment();
		messageComponents = message.split(",");

		try {
			j = 0;
			if (messageComponents[j].equals("ADJ") == false) {
				retVal = null;
			}
			else {
				j++;
				retVal.axis = null;
				try {
					// A seat name is tried first; if it is not a Seat, the same component must be
					// an Axis name, or else the IllegalArgumentException reaches the outer catch.
					retVal.seat = Seat.valueOf(messageComponents[j]);
				}
				catch (IllegalArgumentException e) {
					retVal.axis = Axis.valueOf(messageComponents[j]);
					retVal.seat = null;
				}

				j++;
				iLength = readCount(messageComponents, j);
				// Rejecting the count before the array is allocated keeps an oversized count from
				// creating a large array that could never be filled.
				if (iLength < 0) return null;
				retVal.type = new AdjustmentType[iLength];
				for (int i = 0; i < retVal.type.length; i++) {
					j++;
					retVal.type[i] = AdjustmentType.valueOf(messageComponents[j]);
				}

				// Each list is a count followed by, per entry, either "n" or a length and that many values
				j++;
				// An "n" here leaves adjustedScoreList null, and an "n" for an entry leaves that
				// inner array null, which mirrors what getHttpMessage writes.
				if (! messageComponents[j].equals("n")) {
					iAdjustmentCount = readCount(messageComponents, j);
					if (iAdjustmentCount < 0) return null;
					retVal.adjustedScoreList = new int[iAdjustmentCount][];
					for (iIndex = 0; iIndex < iAdjustmentCount; iIndex++) {
						j++;
						if (! messageComponents[j].equals("n")) {
							iLength = readCount(messageComponents, j);
							if (iLength < 0) return null;
							retVal.adjustedScoreList[iIndex] = new int[iLength];
							for (int i = 0; i < iLength; i++) {
								j++;
								retVal.adjustedScoreList[iIndex][i] = Integer.valueOf(messageComponents[j]);
							}
						}
					}
				}

				j++;
				// Read exactly like the score list, with the values parsed as floats.
				if (! messageComponents[j].equals("n")) {
					iWeightListIndex = readCount(messageComponents, j);
					if (iWeightListIndex < 0) return null;
					retVal.weightList = new float[iWeightListIndex][];
					for (iIndex = 0; iIndex < iWeightListIndex; iIndex++) {
						j++;
						if (! messageComponents[j].equals("n")) {
							iLength = readCount(messageComponents, j);
							if (iLength < 0) return null;
							retVal.weightList[iIndex] = new float[iLength];
							for (int i = 0; i < iLength; i++) {
								j++;
								retVal.weightList[iIndex][i] = Float.valueOf(messageComponents[j]);
							}
						}
					}
				}
			}
		}
		catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException eX) {
			retVal = null;
		}

		return retVal;
	}

	// Reads a count at the given index; every counted entry takes at least one further component, so a count outside that range gives -1
	private static int readCount(String[] components, int index)
	{
		int count = Integer.valueOf(components[index]);
		// Each counted entry takes at least one more component, so the count can be no larger than
		// the number of components after index. For example, with 10 components and a count at
		// index 4, anything above 5 gives -1.
		if ((count < 0) || (count > components.length - index - 1)) return -1;
		return count;
	}

	/**
	 * True when the adjustment is attached to neither axis nor seat, or has no type list, or its
	 * only type is NONETYPE.
	 */
	public boolean isNull()
	{
		boolean retVal;
		
		if ((this.axis == null) && (this.seat == null)) retVal = true;
		else if ((this.type == null) || ((this.type.length == 1) && (this.type[0] == AdjustmentType.NONETYPE))) retVal = true;
		else retVal = false;
		
		return retVal;
	}
	
	/**
	 * Valid needs an axis or a seat, a non-null type list and exactly one type; any other length
	 * gives false. Types that carry data need a non-null parameter array at their index. Types
	 * that do not carry data must have null or empty parameter and weight arrays there. At most
	 * one type may affect the pair number, a check that matters only if more than one type is ever
	 * allowed.
	 */
	public boolean isValid()
	{
		boolean retVal;
		boolean bPairNumberAlreadyApplied;
		
		retVal = false;
		
		if (((this.axis != null) || (this.seat != null)) && (this.type != null)) {
			if (this.type.length != 1) retVal = false; else {
				retVal = true;
				bPairNumberAlreadyApplied = false;
				for (int i = 0; i < this.type.length; i++) {
					// When hasData is true and the list or its entry is null, the adjustment is
					// rejected at once, before the pair-number check runs.
					if (this.type[i].hasData()) if ((this.adjustedScoreList == null) || (this.adjustedScoreList[i] == null)) {
						retVal = false;
						break;
					}
					if (this.type[i].affectsPairNumber()) {
						if (bPairNumberAlreadyApplied == true) {
							retVal = false;
							break;
						}
						else {
							bPairNumberAlreadyApplied = true;
						}
					}					
					if (this.type[i].hasData() == false) {
						if ((this.adjustedScoreList != null) && (this.adjustedScoreList[i] != null) && (this.adjustedScoreList[i].length > 0)) {
							retVal = false;
							break;
						}
						if ((this.weightList != null) && (this.weightList[i] != null) && (this.weightList[i].length > 0)) {
							retVal = false;
							break;
						}
					}
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Gives the index of the first type that affects the pair number. It gives -1 when there is no
	 * axis and no seat, no type list, a type count other than one, or no such type.
	 */
	public int getComponentIndexWhichAffectsPairNumber()
	{
		int retVal;
		
		retVal = -1;
		
		if (((this.axis != null) || (this.seat != null)) && (this.type != null)) {
			if (this.type.length != 1) retVal = -1; else {
				for (int i = 0; i < this.type.length; i++) {
					if (this.type[i].affectsPairNumber()) {
						retVal = i;
						break;
					}
				}
			}
		}
		
		return retVal;
	}

	/**
	 * Same conditions as getComponentIndexWhichAffectsPairNumber, but it looks for a type with any
	 * effect besides the pair number.
	 */
	public int getComponentIndexWhichAffectsScore()
	{
		int retVal;
		
		retVal = -1;
		
		if (((this.axis != null) || (this.seat != null)) && (this.type != null)) {
			if (this.type.length != 1) retVal = -1; else {
				for (int i = 0; i < this.type.length; i++) {
					if (this.type[i].hasEffectOtherThanPairNumber()) {
						retVal = i;
						break;
					}
				}
			}
		}
		
		return retVal;
	}

	public boolean affectsPairNumber()
	{
		return (getComponentIndexWhichAffectsPairNumber() != -1);
	}
	
	/**
	 * Gives false only for an adjustment with an axis or seat and exactly one type that has an
	 * effect besides the pair number. It gives true whenever the type list is null or its length
	 * is not one.
	 */
	public boolean affectsNothingOtherThanPairNumber()
	{
		boolean retVal;
		
		retVal = true;
		
		if (((this.axis != null) || (this.seat != null)) && (this.type != null)) {
			if (this.type.length != 1) retVal = true; else {
				for (int i = 0; i < this.type.length; i++) {
					if (this.type[i].hasEffectOtherThanPairNumber()) {
						retVal = false;
						break;
					}
				}
			}
		}
		
		return retVal;
	}
	
	// MARK: Parameter editing functions

	public String getParameterEditString()
	{
		String retVal;
		
		retVal = null;
		
		if (this.type[0].hasData()) {
			if ((this.adjustedScoreList != null) && (this.adjustedScoreList.length != 0) && (this.adjustedScoreList[0] != null) && (this.adjustedScoreList[0].length != 0)){
				switch (this.type[0]) {
				default:
					retVal = String.valueOf(this.adjustedScoreList[0][0]);
					break;					
				}
			}
		}
		
		return retVal;
	}
	
	// MARK: Create
	
	public static Adjustment getAverageAdjustmentForAxisAndScoreMetric(Axis iAxis, ScoreMetric scoreMetric)
	{
		switch (scoreMetric) {
		case IMPS:
			return Adjustment.getZeroImpAdjustmentForAxis(iAxis);
		case AGGREGATE:
			return Adjustment.getZeroPointsAdjustmentForAxis(iAxis);
		default:
			return Adjustment.getFiftyPercentAdjustmentForAxis(iAxis);
		}
	}

	/**
	 * Mirrors the average case one step above: +3 IMPs, +100 points, or 60 percent.
	 */
	public static Adjustment getAveragePlusAdjustmentForAxisAndScoreMetric(Axis iAxis, ScoreMetric scoreMetric)
	{
		switch (scoreMetric) {
		case IMPS:
			return Adjustment.getPlusThreeImpAdjustmentForAxis(iAxis);
		case AGGREGATE:
			return Adjustment.getPlusOneHundredPointsAdjustmentForAxis(iAxis);
		default:
			return Adjustment.getSixtyPercentAdjustmentForAxis(iAxis);
		}
	}

	/**
	 * Mirrors the average case one step below: -3 IMPs, -100 points, or 40 percent.
	 */
	public static Adjustment getAverageMinusAdjustmentForAxisAndScoreMetric(Axis iAxis, ScoreMetric scoreMetric)
	{
		switch (scoreMetric) {
		case IMPS:
			return Adjustment.getMinusThreeImpAdjustmentForAxis(iAxis);
		case AGGREGATE:
			return Adjustment.getMinusOneHundredPointsAdjustmentForAxis(iAxis);
		default:
			return Adjustment.getFortyPercentAdjustmentForAxis(iAxis);
		}
	}

	/**
	 * Each factory below builds a one-component adjustment on the given axis, with seat null, one
	 * parameter and a weight of 1.0, so it passes isValid whenever the axis is non-null and the
	 * type carries data.
	 */
	public static Adjustment getFiftyPercentAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.PERCENTTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{50}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getSixtyPercentAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.PERCENTTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{60}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getFortyPercentAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.PERCENTTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{40}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getPlusThreeImpAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.WEIGHTEDIMPSTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{3}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getZeroImpAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.WEIGHTEDIMPSTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{0}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getMinusThreeImpAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.WEIGHTEDIMPSTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{-3}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getPlusOneHundredPointsAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.WEIGHTEDPOINTSTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{100}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getZeroPointsAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.WEIGHTEDPOINTSTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{0}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	public static Adjustment getMinusOneHundredPointsAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.WEIGHTEDPOINTSTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		// This first example is contract component index = 0 behaviour involving only contract number 0
		retVal.adjustedScoreList = new int[][] {{-100}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	/**
	 * Uses the same one-component shape as the score factories, with 40 as the starting parameter
	 * for a BANISHTYPE adjustment.
	 */
	public static Adjustment getBanishAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.BANISHTYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		
		// Default parameters for a new banish adjustment
		retVal.adjustedScoreList = new int[][] {{40}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	/**
	 * Builds a REVERSETYPE adjustment with the same one-component shape and a starting parameter
	 * of 40.
	 */
	public static Adjustment getPiwoAdjustmentForAxis(Axis iAxis)
	{
		Adjustment retVal;
		
		retVal = new Adjustment();
		retVal.type = new AdjustmentType[] {AdjustmentType.REVERSETYPE};
		retVal.axis = iAxis;
		retVal.seat = null;
		
		// Default parameters for a new reverse adjustment
		retVal.adjustedScoreList = new int[][] {{40}};
		// For if there are multiple contracts
		retVal.weightList = new float[][] {{1.0f}};
		
		return retVal;
	}

	// MARK: Blat the contents of my stuff from the given instance
	
	public void populateFromAdjustment(Adjustment other)
	{	
		this.axis = other.axis;
		this.seat = other.seat;
		this.type = new AdjustmentType[other.type.length];
		for (int i = 0; i < this.type.length; i++) {
			this.type[i] = other.type[i];
		}
		this.adjustedScoreList = new int[other.adjustedScoreList.length][];
		for (int i = 0; i < this.adjustedScoreList.length; i++) {
			this.adjustedScoreList[i] = new int[other.adjustedScoreList[i].length];
			for (int j = 0; j < other.adjustedScoreList[i].length; j++) {
				this.adjustedScoreList[i][j] = other.adjustedScoreList[i][j];
			}
		}
		this.weightList = new float[other.weightList.length][];
		for (int i = 0; i < this.weightList.length; i++) {
			this.weightList[i] = new float[other.weightList[i].length];
			for (int j = 0; j < other.weightList[i].length; j++) {
				this.weightList[i][j] = other.weightList[i][j];
			}
		}
	}
	
	/**
	 * Each of the four arguments becomes "+" for 1, "-" for -1, or the symcdot resource for any
	 * other value, set after the qadjnn label and a space, with "/" between the two pairs. For
	 * example, (1, 0, -1, 1) gives the label, a space, "+", the symbol, "/", "-", "+". It requires
	 * CoreBaseActivity.activity to be set.
	 */
	public static String getPlusMinusStringForSeats(int n_W, int n_S, int m_W, int m_S)
	{
		String retVal;
		String _echar;

		_echar = new String((String) CoreBaseActivity.activity.getResources().getText(R.string.symcdot));

		retVal = new String((String) CoreBaseActivity.activity.getResources().getText(R.string.qadjnn)) + " ";
		if (n_W == 1) retVal += "+"; else if (n_W == -1) retVal += "-"; else retVal += _echar;
		if (n_S == 1) retVal += "+"; else if (n_S == -1) retVal += "-"; else retVal += _echar;
		retVal += "/";
		if (m_W == 1) retVal += "+"; else if (m_W == -1) retVal += "-"; else retVal += _echar;
		if (m_S == 1) retVal += "+"; else if (m_S == -1) retVal += "-"; else retVal += _echar;

		return retVal;
	}
	
	/**
	 * The two-value form of getPlusMinusStringForSeats, with one sign for each side of the "/".
	 */
	public static String getPlusMinusStringForAxes(int n, int m)
	{
		String retVal;
		String _echar;
		
		_echar = new String((String) CoreBaseActivity.activity.getResources().getText(R.string.symcdot));
		
		retVal = new String((String) CoreBaseActivity.activity.getResources().getText(R.string.qadjnn)) + " ";
		if (n == 1) retVal += "+"; else if (n == -1) retVal += "-"; else retVal += _echar;
		retVal += "/";
		if (m == 1) retVal += "+"; else if (m == -1) retVal += "-"; else retVal += _echar;
		
		return retVal;
	}
	
	/**
	 * Returns a copy tied to the given seat with axis cleared. The copy has fresh arrays but
	 * shares the same handInfo reference. Unlike populateFromAdjustment, it allows null lists and
	 * null entries and carries them over as null.
	 */
	public Adjustment getAppliedToSeatOnly(Seat seat)
	{
		Adjustment adjustment;
		
		adjustment = new Adjustment();
		adjustment.handInfo = this.handInfo;
		if (this.adjustedScoreList != null) {
			adjustment.adjustedScoreList = new int[this.adjustedScoreList.length][];
			for (int i = 0; i < this.adjustedScoreList.length; i++) {
				if (this.adjustedScoreList[i] != null) {
					adjustment.adjustedScoreList[i] = new int[this.adjustedScoreList[i].length];
					for (int j = 0; j < this.adjustedScoreList[i].length; j++) {
						adjustment.adjustedScoreList[i][j] = this.adjustedScoreList[i][j];
					}
				}
			}
		}
		if (this.weightList != null) {
			adjustment.weightList = new float[this.weightList.length][];
			for (int i = 0; i < this.weightList.length; i++) {
				if (this.weightList[i] != null) {
					adjustment.weightList[i] = new float[this.weightList[i].length];
					for (int j = 0; j < this.weightList[i].length; j++) {
						adjustment.weightList[i][j] = this.weightList[i][j];
					}
				}
			}
		}
		if (this.type != null) {
			adjustment.type = new AdjustmentType[this.type.length];
			for (int i = 0; i < this.type.length; i++) {
				adjustment.type[i] = this.type[i];
			}
		}
		adjustment.axis = null;
		adjustment.seat = seat;
		
		return adjustment;		
	}
	
	/**
	 * An individual playing unit needs a seat-only adjustment; every other playing unit type needs
	 * an axis-only adjustment.
	 */
	public boolean isCompatibleWithPlayingUnit(PlayingUnitType playingUnitType)
	{
		return ((playingUnitType == PlayingUnitType.INDIVIDUALTYPE) && (this.axis == null) && (this.seat != null)) || ((playingUnitType != PlayingUnitType.INDIVIDUALTYPE) && (this.axis != null) && (this.seat == null));
	}

}
