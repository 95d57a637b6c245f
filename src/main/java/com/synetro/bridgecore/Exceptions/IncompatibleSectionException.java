/*
 * Checked exception that only carries a message, adding no fields or behaviour.
 */
package com.synetro.bridgecore.Exceptions;

public class IncompatibleSectionException extends Exception
{
	private static final long serialVersionUID = 3054141797886084775L;

	public IncompatibleSectionException(String msg)
	{
		super(msg);
	}
}
