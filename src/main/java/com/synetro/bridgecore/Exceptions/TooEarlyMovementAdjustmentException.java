/*
 * Narrower UntimelyMovementAdjustmentException that only forwards its message, so callers catching
 * the parent also catch it.
 */
package com.synetro.bridgecore.Exceptions;

public class TooEarlyMovementAdjustmentException extends UntimelyMovementAdjustmentException
{
	public TooEarlyMovementAdjustmentException(String msg)
	{
		super(msg);
	}
}
