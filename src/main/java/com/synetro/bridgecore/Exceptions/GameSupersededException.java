/*
 * Checked exception that only carries a message, adding no fields or behaviour.
 */
package com.synetro.bridgecore.Exceptions;

public class GameSupersededException extends Exception
{
	private static final long serialVersionUID = 8830666968645768810L;
	
	public GameSupersededException(String msg)
	{
		super(msg);
	}
}
