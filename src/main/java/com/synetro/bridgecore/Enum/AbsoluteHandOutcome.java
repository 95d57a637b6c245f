/*
 * Lists trick counts from none to thirteen, so each constant's ordinal equals its number of
 * tricks.
 */
package com.synetro.bridgecore.Enum;

public enum AbsoluteHandOutcome
{
	NOTRICKS,
	ONETRICK,
	TWOTRICKS,
	THREETRICKS,
	FOURTRICKS,
	FIVETRICKS,
	SIXTRICKS,
	SEVENTRICKS,
	EIGHTTRICKS,
	NINETRICKS,
	TENTRICKS,
	ELEVENTRICKS,
	TWELVETRICKS,
	THIRTEENTRICKS;
}
