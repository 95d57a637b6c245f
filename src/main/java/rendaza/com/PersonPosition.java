/*
 * Holds a person's table index and seat, with -1 marking a sit-out, and can encode the position as
 * one integer or derive the partner's position.
 */
package rendaza.com;

import com.synetro.bridgecore.Enum.Seat;

// Representation of a person's position
public class PersonPosition
{
	public int tableIndex = -1;
	public Seat seat;

	public PersonPosition()
	{
		tableIndex = -1;
	}

	public PersonPosition(int _tableIndex, Seat _seat)
	{
		tableIndex = _tableIndex;
		seat = _seat;
	}

	public PersonPosition(Seat _seat, int _tableIndex)
	{
		tableIndex = _tableIndex;
		seat = _seat;
	}

	// Concise linear representation
	public String toString()
	{
		if(seat == null) return new String("null");
		return new String(seat.getFullName() + " " + tableIndex);
	}
	
	public boolean isAtSameTableAs(PersonPosition pp)
	{
		return tableIndex == pp.tableIndex;
	}

	public boolean isSameSeatAs(PersonPosition pp)
	{
		return seat == pp.seat;
	}

	public boolean isSameAs(PersonPosition pp)
	{
		return tableIndex == pp.tableIndex && seat == pp.seat;
	}

	public boolean isSitOut()
	{
		return tableIndex == -1;
	}

	public boolean is(Seat seatIn, int tableIndexIn)
	{
		return seat == seatIn && tableIndex == tableIndexIn;
	}

	public boolean is(int tableIndexIn, Seat seatIn)
	{
		return seat == seatIn && tableIndex == tableIndexIn;
	}
	
	public int getPositionCode()
	{
		if(tableIndex < 0)
		{
			return -1;
		}
		else
		{
			// Puts the table index in bits 2 and up, the axis ordinal in bit 1, and bit 0 as 0 for
			// NORTH or EAST, else 1; e.g. table 3 with a non-NORTH/EAST seat of axis ordinal 1
			// gives 12+2+1=15.
			return (tableIndex << 2) + (seat.getAxis().ordinal() << 1) + ((seat == Seat.NORTH || seat == Seat.EAST) ? 0 : 1);
		}
	}
	
	public PersonPosition partnerPosition()
	{
		// A sit-out returns this same object, not a new position.
		return (isSitOut() ? this : new PersonPosition(tableIndex, seat.oppositeSeat()));
	}
}
