/*
 * Checked exception that only carries a message, adding no fields or behaviour.
 */
package com.synetro.bridgecore.Exceptions;

public class InvalidMovementException extends Exception
{
	private static final long serialVersionUID = 5473687355333132202L;

	public InvalidMovementException(String msg)
	{
		super(msg);
	}
}
