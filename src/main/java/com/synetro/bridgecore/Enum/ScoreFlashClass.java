/*
 * Whether a score flash shows a percentage or an IMP score.
 */
package com.synetro.bridgecore.Enum;

public enum ScoreFlashClass {
	SCOREFLASHPERCENTTYPE,
	SCOREFLASHIMPTYPE
}
