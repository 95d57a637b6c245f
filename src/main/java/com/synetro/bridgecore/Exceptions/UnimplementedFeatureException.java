/*
 * Checked exception that only carries a message, adding no fields or behaviour.
 */
package com.synetro.bridgecore.Exceptions;

public class UnimplementedFeatureException extends Exception
{
	private static final long serialVersionUID = -2907217024779551121L;
	
	public UnimplementedFeatureException(String msg)
	{
		super(msg);
	}
}
