package com.synetro.bridgecore.Enum;

/**
 * Two naming styles, sequential and EBU, for hesitation Mitchell movements.
 */
public enum HesitationMitchellNamingStyle {

  SEQUENTIALHESITATIONMITCHELLNAMINGSTYLE,
  EBUHESITATIONMITCHELLNAMINGSTYLE 

  }
