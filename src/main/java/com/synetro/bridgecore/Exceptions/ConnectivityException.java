/*
 * Checked exception that only carries a message passed to Exception, nothing else.
 */
package com.synetro.bridgecore.Exceptions;

public class ConnectivityException extends Exception
{
	private static final long serialVersionUID = -6502699577809801326L;
	
	public ConnectivityException(String msg)
	{
		super(msg);
	}
}
