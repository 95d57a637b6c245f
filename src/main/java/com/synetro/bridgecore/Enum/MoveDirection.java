/*
 * Two directions, up and down, with no behaviour attached.
 */
package com.synetro.bridgecore.Enum;

public enum MoveDirection

{
UP,DOWN;

}
