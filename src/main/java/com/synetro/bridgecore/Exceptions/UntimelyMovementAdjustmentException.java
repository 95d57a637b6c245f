/*
 * Checked exception that only carries a message; the too-early variant extends it.
 */
package com.synetro.bridgecore.Exceptions;

public class UntimelyMovementAdjustmentException extends Exception
{
	private static final long serialVersionUID = 5548928684176458842L;

	public UntimelyMovementAdjustmentException(String message)
	{
		super(message);
	}
}
