package com.synetro.bridgecore.Enum;

/**
 * Two modes for picking names: by playing unit number or start table number.
 */
public enum NameSelectionMode {

PLAYINGUNITNUMBERSELECTIONMODE,STARTTABLENUMBERSELECTIONMODE

}
