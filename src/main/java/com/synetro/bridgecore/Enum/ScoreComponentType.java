/*
 * Kinds of parts that add up to a contract's score, including bonuses and compensation.
 */
package com.synetro.bridgecore.Enum;

public enum ScoreComponentType {
	TRICKSBIDANDMADETYPE,
	OVERTRICKSTYPE,
	UNDERTRICKSTYPE,
	MAKINGADOUBLEDCONTRACTTYPE,
	GAMEBONUSTYPE,
	SLAMBONUSTYPE,
	HONOURSTYPE,
	COMPENSATIONTYPE
}
