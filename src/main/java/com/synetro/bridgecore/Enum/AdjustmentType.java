/*
 * Describes kinds of score adjustment and what each one needs. getAdjustmentNames gives localized
 * labels indexed by ordinal, while hasData, getDefaultValue, isPreMatchPointing and getNickname
 * switch on the constant. affectsPairNumber and hasEffectOtherThanPairNumber split the kinds into
 * those that change pair numbers and those that change something else.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum AdjustmentType
	{
	
	PERCENTTYPE,
	WEIGHTEDPOINTSTYPE,
	WEIGHTEDMATCHPOINTSTYPE,
	WEIGHTEDIMPSTYPE,
	NONETYPE,
	REVERSETYPE,
	PAIRCHANGETYPE,
	BANISHTYPE;


	
	static String[] result = null;
	public static String[] getAdjustmentNames()
	{
		// Built once from resources and cached in the static field; entries follow declaration
		// order, so names[type.ordinal()] is that type's label.
		if (result == null)
		{

		result = new String[] {
		new String(CoreBaseActivity.activity.getResources().getText(R.string.Percentageadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.Pointsadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.MatchPointsadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.IMPSadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.Noneadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.Reverseadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.Changepairnoadj).toString()),
		new String(CoreBaseActivity.activity.getResources().getText(R.string.Banishadj).toString())
		};
		}
		return result;
	}
	

	/**
	 * True for the five kinds that take a value, which are exactly the kinds whose getDefaultValue
	 * is non-zero.
	 */
	public boolean hasData()
	{
		switch(this)
		{
			case PERCENTTYPE:
			case WEIGHTEDPOINTSTYPE:
			case PAIRCHANGETYPE:
			case WEIGHTEDMATCHPOINTSTYPE:
			case WEIGHTEDIMPSTYPE:
				return true;
				
			default:
				return false;
		}
	}
	
	public boolean isPreMatchPointing()
	{
		// False only for the percent, weighted match-point and weighted IMP kinds; every other
		// kind, NONETYPE included, reports true.
		switch(this)
		{
		case PERCENTTYPE:
		case WEIGHTEDMATCHPOINTSTYPE:
		case WEIGHTEDIMPSTYPE:
			return false;
			
		default:
				return true;
		}
	}
	public int getDefaultValue()
	{
		switch(this)
		{
			case PERCENTTYPE:
				return 50;
			case WEIGHTEDPOINTSTYPE:
				return 150;
			case PAIRCHANGETYPE:
				return -1;
			case WEIGHTEDMATCHPOINTSTYPE:
			case WEIGHTEDIMPSTYPE:
				return 3;
				
			default:
				return 0;
		}
	}

	public String getNickname() 
	{
		switch(this)
		{
			case PERCENTTYPE: return new String("PC");
			case WEIGHTEDPOINTSTYPE: return new String("WP");
			case PAIRCHANGETYPE: return new String("PCH");
			case WEIGHTEDMATCHPOINTSTYPE: return new String("WMP");
			case WEIGHTEDIMPSTYPE: return new String("WIMP");
			case NONETYPE: return new String("N");
			case REVERSETYPE: return new String("RV");
			case BANISHTYPE: return new String("BAN");
		}
		// Reached only if a constant is added without a case here.
		return null;
	}


	public boolean affectsPairNumber()
	{
		return (this==PAIRCHANGETYPE || this==REVERSETYPE);
	}
	
	public boolean hasEffectOtherThanPairNumber()
	{
		// True for PERCENTTYPE, the three weighted kinds and BANISHTYPE. NONETYPE fails the first
		// test, and PAIRCHANGETYPE and REVERSETYPE fail through affectsPairNumber.
		return (!(this==NONETYPE || this.affectsPairNumber()));
	}
		 
}
