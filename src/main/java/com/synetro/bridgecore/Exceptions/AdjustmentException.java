/*
 * Checked exception that only carries a message, with no extra fields.
 */
package com.synetro.bridgecore.Exceptions;

public class AdjustmentException extends Exception
{
	private static final long serialVersionUID = 6313264843093832963L;

	public AdjustmentException(String msg)
	{
		super(msg);
	}
}
