/*
 * Two constants telling duplicate and rubber hand scoring apart.
 */
package com.synetro.bridgecore.Enum;

public enum HandScoringType {

DUPLICATESCORINGTYPE,RUBBERSCORINGTYPE;

}
