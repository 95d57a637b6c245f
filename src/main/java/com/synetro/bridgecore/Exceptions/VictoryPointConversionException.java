package com.synetro.bridgecore.Exceptions;

/**
 * Checked exception that passes its message straight to Exception, nothing more.
 */
public class VictoryPointConversionException extends Exception
{
	public VictoryPointConversionException(String msg)
	{
		super(msg);
	}
}
