/*
 * Checked exception that passes its message straight to Exception, nothing more.
 */
package com.synetro.bridgecore.Exceptions;

public class ConstructorException extends Exception
{
	public ConstructorException(String msg)
	{
		super(msg);
	}
}
