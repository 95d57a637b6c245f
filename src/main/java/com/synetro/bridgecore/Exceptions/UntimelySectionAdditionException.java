/*
 * Checked exception that only carries a message, adding no fields or behaviour.
 */
package com.synetro.bridgecore.Exceptions;

public class UntimelySectionAdditionException extends Exception
{
	private static final long serialVersionUID = -6519347360410900110L;

	public UntimelySectionAdditionException(String msg)
	{
		super(msg);
	}
}
