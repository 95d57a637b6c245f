/*
 * Models the four table seats, the relations between them and several label forms. The relations
 * are partner, next seat clockwise and the axis a seat belongs to. Declaration order is north,
 * east, south, west, and seatToTheLeft and oppositeSeat step one or two places round that cycle.
 */
package com.synetro.bridgecore.Enum;

import com.synetro.bridgecore.R;
import com.synetro.core.CoreBaseActivity;

public enum Seat {
	NORTH,
	EAST,
	SOUTH,
	WEST;

	/**
	 * Gives a north, south, east, west order that differs from ordinal(): EAST has ordinal 1 but
	 * returns 2, and SOUTH has ordinal 2 but returns 1.
	 */
	public int nsewOrdinal ()
	{
        switch (this) {
            case NORTH:
                return 0;
            case SOUTH:
                return 1;
            case EAST:
                return 2;
            case WEST:
                return 3;
        }
        return -1;
	}

	public String getAbbrev() {
		if (this == NORTH) {
				return new String(CoreBaseActivity.activity.getString(R.string.N));
			}
			if (this == SOUTH) {
				return new String(CoreBaseActivity.activity.getString(R.string.S));
			}
			if (this == EAST) {
				return new String(CoreBaseActivity.activity.getString(R.string.E));
			}
			if (this == WEST) {
				return new String(CoreBaseActivity.activity.getString(R.string.W));
			}
			return new String("?");
	}

    /**
     * Fixed letters regardless of locale, unlike the resource-based getAbbrev.
     */
    public String getEnglishAbbrev() {
	    if (this == NORTH) {
	        return "N";
        }
        if (this == SOUTH) {
	        return "S";
        }
        if (this == EAST) {
	        return "E";
        }
        if (this == WEST) {
	        return "W";
        }
        return new String("?");
    }

	/**
	 * North and south both get the We label and east and west both get They, so north-south is
	 * always the We side.
	 */
	public String getWeTheyAbbrev() {
	    if (this == NORTH) {
	        return new String(CoreBaseActivity.activity.getString(R.string.We));
	    }
        if (this == SOUTH) {
            return new String(CoreBaseActivity.activity.getString(R.string.We));
        }
        if (this == EAST) {
            return new String(CoreBaseActivity.activity.getString(R.string.They));
        }
        if (this == WEST) {
            return new String(CoreBaseActivity.activity.getString(R.string.They));
        }
        return new String("?");
    }

	/**
	 * Both north-south seats use northFN and northLN, and both east-west seats use eastFN and
	 * eastLN. The result is the first character of the FN string, the symamp text and the first
	 * character of the LN string, joined by spaces. An empty string makes substring throw.
	 */
	public String getInitialsAbbrev(String northFN, String northLN, String eastFN, String eastLN) {
        if (this == NORTH || this == SOUTH) {
            return String.format(
                "%s %s %s",northFN.substring(0,1),CoreBaseActivity.activity.getString(R.string.symamp),northLN.substring(0,1));

        }
        if (this == EAST || this == WEST) {
            return String.format(
                    "%s %s %s",eastFN.substring(0,1),CoreBaseActivity.activity.getString(R.string.symamp),eastLN.substring(0,1));

        }
        return new String("?");
	}

	public String getFullName() {
        switch (this) {
            case NORTH:
                return new String(CoreBaseActivity.activity.getString(R.string.North));
            case SOUTH:
                return new String(CoreBaseActivity.activity.getString(R.string.South));
            case EAST:
                return new String(CoreBaseActivity.activity.getString(R.string.East));
            case WEST:
                return new String(CoreBaseActivity.activity.getString(R.string.West));
        }
        return null;
    }

	public Axis getAxis()
	{
		if (this == NORTH || this == SOUTH) {
			return Axis.NORTHSOUTH;
		}
		return Axis.EASTWEST;
	}

	/**
	 * Equivalent to values()[(ordinal + 1) % 4]; for example WEST, with ordinal 3, wraps round to
	 * NORTH.
	 */
	public Seat seatToTheLeft()
	{
		switch (this) {
		case NORTH:
			return Seat.EAST;
		case SOUTH:
			return Seat.WEST;
		case EAST:
			return Seat.SOUTH;
		case WEST:
			return Seat.NORTH;
		}
		return null;
	}

	/**
	 * Equivalent to two steps of seatToTheLeft, that is values()[(ordinal + 2) % 4].
	 */
	public Seat oppositeSeat()
	{
		switch (this) {
		case NORTH:
			return Seat.SOUTH;
		case SOUTH:
			return Seat.NORTH;
		case EAST:
			return Seat.WEST;
		case WEST:
			return Seat.EAST;
		}
		return null;
	}


}
