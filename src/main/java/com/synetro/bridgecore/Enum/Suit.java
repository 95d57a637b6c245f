/*
 * Defines the four suits in spades, hearts, diamonds, clubs order, along with their symbol
 * strings, display colours and classification predicates. The predicates split the four suits into
 * complementary pairs: major and minor, pointy and round, black and red.
 */
package com.synetro.bridgecore.Enum;

import android.graphics.Color;
import android.os.Build;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum Suit {
	SUITSPADES,
	SUITHEARTS,
	SUITDIAMONDS,
	SUITCLUBS;

	/**
	 * Samsung devices at API level 24 or lower get the alternative oproper symbol resources, and
	 * all other devices get the sym resources. The null check on the manufacturer keeps the equals
	 * call from throwing.
	 */
	public String getAbbrev() {
		if (Build.MANUFACTURER != null &&
                Build.MANUFACTURER.equals("samsung") &&
                Build.VERSION.SDK_INT <= 24) {
			if (this == SUITCLUBS) {
				return new String(CoreBaseActivity.activity.getString(R.string.symCoproper));
			}

			if (this == SUITDIAMONDS) {
				return new String(CoreBaseActivity.activity.getString(R.string.symDoproper));
			}
			if (this == SUITHEARTS) {
				return new String(CoreBaseActivity.activity.getString(R.string.symHoproper));
			}
			if (this == SUITSPADES) {
				return new String(CoreBaseActivity.activity.getString(R.string.symSoproper));
			}
			return new String("?");
			
		} else {

			if (this == SUITCLUBS) {
				return new String(CoreBaseActivity.activity.getString(R.string.symC));
			}
			if (this == SUITDIAMONDS) {
				return new String(CoreBaseActivity.activity.getString(R.string.symD));
			}
			if (this == SUITHEARTS) {
				return new String(CoreBaseActivity.activity.getString(R.string.symH));
			}
			if (this == SUITSPADES) {
				return new String(CoreBaseActivity.activity.getString(R.string.symS));
			}
			return new String("?");
		}
	}

	/**
	 * Always returns the dark-background colours.
	 */
	public int getColor() {
		return getColorAgainstDark();
	}

	/**
	 * Clubs use a fixed grey and spades fall to the default white, so only the two red suits read
	 * colour resources.
	 */
	public int getColorAgainstDark() {
	    switch (this) {
	        case SUITCLUBS:
	            // light grey
	            return 0xFFAAAAAA;
	        case SUITDIAMONDS:
	            return CoreBaseActivity.activity.getResources().getColor(R.color.coldi);
	        case SUITHEARTS:
                return CoreBaseActivity.activity.getResources().getColor(R.color.colhe);
	        default:
	            return Color.WHITE;
        }
    }

    /**
     * Each suit reads its own colour resource here; the white return is reached only by a constant
     * without a case.
     */
    public int getColorAgainstLight()
    {
        switch (this) {
            case SUITCLUBS:
                return CoreBaseActivity.activity.getResources().getColor(R.color.colcl);
            case SUITDIAMONDS:
                return CoreBaseActivity.activity.getResources().getColor(R.color.coldi);
            case SUITHEARTS:
                return CoreBaseActivity.activity.getResources().getColor(R.color.colhe);
            case SUITSPADES:
                return CoreBaseActivity.activity.getResources().getColor(R.color.colsp);
        }
        return Color.WHITE;
    }

    public boolean isMajorSuit() {
	    return (this == Suit.SUITHEARTS || this == Suit.SUITSPADES);
    }

    public boolean isMinorSuit() {
	    return (this == Suit.SUITCLUBS || this == Suit.SUITDIAMONDS);
    }

    public boolean isPointySuit() {
	    return (this == Suit.SUITDIAMONDS || this == Suit.SUITSPADES);
    }

    public boolean isRoundSuit() {
	    return (this == Suit.SUITCLUBS || this == Suit.SUITHEARTS);
    }

    public boolean isBlackSuit() {
	    return (this == Suit.SUITCLUBS || this == Suit.SUITSPADES);
    }

    public boolean isRedSuit() {
        return (this == Suit.SUITDIAMONDS || this == Suit.SUITHEARTS);
    }

}
