/*
 * Holds a pair's table index and axis, where table index -1 marks a sit-out, with checks comparing
 * either or both parts against another position.
 */
package rendaza.com;

import com.synetro.bridgecore.Enum.Axis;

// Representation of a pair's position
public class PairPosition
{
	public int tableIndex = -1;
	public Axis axis;

	public PairPosition()
	{
		tableIndex = -1;
	}

	public PairPosition(int _tableIndex, Axis _axis)
	{
		tableIndex = _tableIndex;
		axis = _axis;
	}

	/**
	 * Takes the same arguments as the other constructor in swapped order, so callers may pass
	 * either order; the two is overloads do the same.
	 */
	public PairPosition(Axis _axis, int _tableIndex)
	{
		tableIndex = _tableIndex;
		axis = _axis;
	}

	// Concise linear representation
	public String toString()
	{
		// A position with no axis prints "null" rather than failing.
		if(axis == null) return new String("null");
		return new String(axis.getFullName() + " " + tableIndex);
	}
	
	public boolean isAtSameTableAs(PairPosition pp)
	{
		return tableIndex == pp.tableIndex;
	}

	public boolean isSameAxisAs(PairPosition pp)
	{
		return axis == pp.axis;
	}

	public boolean isSameAs(PairPosition pp)
	{
		return tableIndex == pp.tableIndex && axis == pp.axis;
	}

	public boolean isSitOut()
	{
		return tableIndex == -1;
	}

	public boolean is(Axis axisIn, int tableIndexIn)
	{
		return axis == axisIn && tableIndex == tableIndexIn;
	}

	public boolean is(int tableIndexIn, Axis axisIn)
	{
		return axis == axisIn && tableIndex == tableIndexIn;
	}
}
