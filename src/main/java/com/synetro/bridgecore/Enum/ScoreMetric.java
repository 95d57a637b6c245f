/*
 * Scoring methods: matchpoints, IMPs or aggregate totals.
 */
package com.synetro.bridgecore.Enum;

public enum ScoreMetric {
	MATCHPOINTS,
	IMPS,
	AGGREGATE
}
