/*
 * Two orderings for result lists: by NS index or by round.
 */
package com.synetro.bridgecore.Enum;

public enum ResultsSortType {
	RESULTSSORTBYNSINDEX,
	RESULTSSORTBYROUND
}
