/*
 * Four top-level modes: duplicate, rubber, Chicago and score sheet.
 */
package com.synetro.bridgecore.Enum;

public enum MajorMode {

DUPLICATEMODE, RUBBERMODE, CHICAGOMODE, SCORESHEETMODE; 


}
