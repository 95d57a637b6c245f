/*
 * Checked exception that only carries a message, adding no fields or behaviour.
 */
package com.synetro.bridgecore.Exceptions;

public class InvalidBoardSplitInfoException extends Exception
{
	private static final long serialVersionUID = 266879004873429057L;
	
	public InvalidBoardSplitInfoException(String msg)
	{
		super(msg);
	}
}
