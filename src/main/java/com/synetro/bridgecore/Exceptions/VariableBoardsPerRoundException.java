/*
 * Checked exception that passes its message straight to Exception, nothing more.
 */
package com.synetro.bridgecore.Exceptions;

public class VariableBoardsPerRoundException extends Exception
{
	public VariableBoardsPerRoundException(String msg)
	{
		super(msg);
	}
}
