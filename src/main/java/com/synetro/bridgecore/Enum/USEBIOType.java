package com.synetro.bridgecore.Enum;

/**
 * The body a USEBIO results file is written for.
 */
public enum USEBIOType {
	EBU,
	SBU,
	/**
	 * Choosing SBU makes the generator score master points for Scotland.
	 */
	BRIDGEWEBS
}
